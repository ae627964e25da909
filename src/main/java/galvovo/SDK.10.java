package galvovo;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Calendar;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import tftp.client.SocketConnection;

public class SDK {

    public static final int HEADER_SIZE = 64;
    public static final int RETRY_LIMIT = 6;
    /**
     * HTTP/1.1 needs the Host line and the empty line that ends the headers.
     */
    public static final String GET_ROOT_REQUEST =
            "GET / HTTP/1.1\r\n"
                    + "Host: localhost\r\n"
                    + "Connection: Keep-Alive\r\n"
                    + "\r\n";
    public static final String HTTP_ENCRYPTION_PARAM_REQUEST =
            "GET /encryption_param.txt HTTP/1.1\r\n"
                    + "Host: localhost\r\n"
                    + "Connection: Keep-Alive\r\n"
                    + "\r\n";
    /**
     * Content-Length must be the body's length in encoded bytes, not its character count. The
     * placeholders are host, length and body, in that order.
     */
    public static final String HTTP_POST_TEMPLATE =
            "POST / HTTP/1.1\r\n"
                    + "Content-Type: application/soap+xml;charset=utf-8;\r\n"
                    + "Host: %s:" + SDK.httpPort + "\r\n"
                    + "Content-Length: %d\r\n"
                    + "\r\n"
                    + "%s";

    public boolean running = false;
    public boolean connected = false;
    public boolean verbose = false;
    /**
     * This is volatile so a change made on another thread is seen by the command methods that
     * check it.
     */
    public volatile boolean ready = false;
    public boolean busy2 = false;
    public boolean ready2 = false;
    public String host = null;
    public boolean alive = false;
    public int channel = 0;
    public String user = null;
    public String deviceId = null;
    public String password = null;
    public boolean debug = false;
    public String deviceId2 = null;
    public boolean autoReconnect = true;
    public int errorCode = 0;
    public int retryCount = 0;
    public int sequence = 0;
    public int commandPort = 8200;
    public int alarmPort = 8117;
    public int httpPort2 = 8000;
    public int httpPort3 = 80;
    public final int channelId;
    public final int deviceId3;
    public int state;
    public String deviceName;
    public PlateListener plateListener;
    public PlateImageListener plateImageListener;
    public FrameListener dataListener;
    public DataListener dataListener2;
    public DataCallback alarmListener;
    public BufferListener bufferListenerA;
    public BufferListener alarmListener2;
    public SocketConnection client;

    public class Response {
        public int command;
        public int status;
        public int length;
        public byte[] data;
    }

    public class Dimensions {
        public int pingId = 0;
        public int height = 0;
    }

    public int setDimensions(Dimensions dimensions) {
        // This returns 0 without sending while the connection is not ready.
        if (!ready) {
            return 0;
        }
        if (inRange(dimensions.pingId, 0, 10) && inRange(dimensions.height, 0, 10)) {
            // Only the first 8 bytes are written, and the other 16 stay zero.
            byte[] payload = new byte[24];
            writeIntLe(dimensions.pingId, payload, 0, 4);
            writeIntLe(dimensions.height, payload, 4, 4);
            try {
                Response response = sendCommand(21334, payload);
                if (response == null) {
                    return 0;
                }
                // The reply must be command 21335 with status 1. Anything else, including a
                // swallowed exception, gives 0.
                if (21335 == response.command && 1 == response.status) {
                    return 1;
                }
            } catch (Exception e) {
            }
        }
        return 0;
    }

    public int setServerParams(ServerParams params) {
        if (!ready) {
            return 0;
        }
        // All ranges are inclusive. One out-of-range field returns 0 without sending anything.
        if (inRange(params.enabled, 0, 1) && inRange(params.mode, 1, 4) && inRange(params.secondaryEnabled, 0, 1)
                && inRange(params.port, 0, 65535) && inRange(params.relayEnabled, 0, 1)
                && inRange(params.timeout, 0, 300) && inRange(params.level, 1, 3)
                && inRange(params.imageEnabled, 0, 1) && inRange(params.plateImageEnabled, 0, 1)
                && inRange(params.videoEnabled, 0, 1) && inRange(params.serverPort, 1, 65535)
                && inRange(params.heartbeatEnabled, 0, 1) && inRange(params.heartbeatInterval, 1, 900)
                && inRange(params.resendEnabled, 0, 1) && inRange(params.encoding, 0, 2)
                && inRange(params.reportEnabled, 0, 1) && inRange(params.alarmEnabled, 0, 1)
                && inRange(params.imageMode, 0, 2) && inRange(params.ackEnabled, 0, 1)) {
            // Size of the mode-specific block appended after the fixed part
            params.extraLength = 0;
            int mode = params.mode;
            // mode is already known to be 1 to 4 here, and mode 1 adds no block.
            if (2 == mode) {
                params.extraLength = 192;
            } else if (3 == mode) {
                params.extraLength = 256;
            } else if (4 == mode) {
                params.extraLength = 128;
            }
            // The fixed part is 776 bytes; mode 3 gives 776 + 256 = 1032. Bytes 532 to 771 and any
            // unfilled part of the mode block stay zero.
            byte[] payload = new byte[params.extraLength + 776];
            writeIntLe(params.enabled, payload, 0, 4);
            writeIntLe(params.mode, payload, 4, 4);
            writeIntLe(params.secondaryEnabled, payload, 8, 4);
            writeIntLe(params.port, payload, 12, 4);
            writeIntLe(params.relayEnabled, payload, 16, 4);
            writeIntLe(params.timeout, payload, 20, 4);
            writeIntLe(params.level, payload, 24, 4);
            writeIntLe(params.imageEnabled, payload, 28, 4);
            writeIntLe(params.plateImageEnabled, payload, 32, 4);
            writeIntLe(params.videoEnabled, payload, 36, 4);
            // These arrays must hold at least the copied lengths (8, 64, 128, 128 and 128 for
            // path). The copies sit outside the try, so a shorter array throws out of this method.
            System.arraycopy(params.code, 0, payload, 40, 8);
            System.arraycopy(params.name, 0, payload, 48, 64);
            System.arraycopy(params.account, 0, payload, 112, 128);
            System.arraycopy(params.secret, 0, payload, 240, 128);
            writeIntLe(params.serverPort, payload, 368, 4);
            writeIntLe(params.heartbeatEnabled, payload, 372, 4);
            writeIntLe(params.heartbeatInterval, payload, 376, 4);
            writeIntLe(params.resendEnabled, payload, 380, 4);
            writeIntLe(params.encoding, payload, 384, 4);
            System.arraycopy(params.path, 0, payload, 388, 128);
            writeIntLe(params.reportEnabled, payload, 516, 4);
            writeIntLe(params.alarmEnabled, payload, 520, 4);
            writeIntLe(params.imageMode, payload, 524, 4);
            writeIntLe(params.ackEnabled, payload, 528, 4);
            // The tail length is sent so the receiver knows how many bytes follow at 776.
            writeIntLe(params.extraLength, payload, 772, 4);
            int selectedMode = params.mode;
            if (2 == selectedMode) {
                // Mode 2 fills 64 of its 192 bytes, mode 3 fills 128 of 256, and mode 4 fills all
                // 128.
                System.arraycopy(params.modeTwoData, 0, payload, 776, 64);
            } else if (3 == selectedMode) {
                System.arraycopy(params.modeThreeFirst, 0, payload, 776, 64);
                System.arraycopy(params.modeThreeSecond, 0, payload, 840, 64);
            } else if (4 == selectedMode) {
                System.arraycopy(params.modeFourFirst, 0, payload, 776, 64);
                System.arraycopy(params.modeFourSecond, 0, payload, 840, 64);
            }
            try {
                Response response = sendCommand(21392, payload);
                if (response == null) {
                    return 0;
                }
                // Success needs the reply command 21393, one above the request, and status 1. A
                // different reply, null or an exception gives 0.
                if (21393 == response.command && 1 == response.status) {
                    return 1;
                }
            } catch (Exception e) {
            }
        }
        return 0;
    }

    private boolean inRange(int value, int min, int max) {
        // Both bounds are inclusive.
        return value >= min && value <= max;
    }

    public static int toUnsignedInt(byte value) {
        // The mask drops sign extension, so byte -1 gives 255.
        return value & 0xff;
    }

    public class ParseState {
        public int first = 0;
        public int limit = 0;
        public int[] entries = new int[16];
    }

    public class PacketDispatcher extends Thread {
        public BlockingQueue<byte[]> packetQueue = new LinkedBlockingDeque<>();

        public void enqueue(byte[] data, int length) {
            try {
                byte[] copy = new byte[length];
                // The copy lets the caller reuse its buffer once this returns. A length larger
                // than data throws, which is swallowed, and the packet is dropped.
                System.arraycopy(data, 0, copy, 0, length);
                // The deque is created without a capacity, so offer does not reject packets.
                packetQueue.offer(copy);
                SDK.logMessage(SDK.this, "queue size:" + packetQueue.size());
            } catch (Exception e) {
            }
        }

        @Override
        public void run() {
            // This runs until the started flag clears. Packets still queued at that point are not
            // delivered.
            while (SDK.isStarted(SDK.this)) {
                byte[] packet = packetQueue.poll();
                if (packet == null) {
                    try {
                        // The queue is polled without blocking, with a 30 ms back-off when it is
                        // empty.
                        Thread.sleep(30L);
                        continue;
                    } catch (Exception e) {
                    }
                }
                // Packets are still taken off the queue when no plate listener is set. They are
                // discarded rather than left to pile up.
                if (SDK.getPlateListener(SDK.this) == null && SDK.getPlateImageListener(SDK.this) == null) {
                    continue;
                }
                // This also catches a null packet left when the sleep above was interrupted, since
                // that path falls through without continue. The first 536 bytes are the fixed
                // part, and the main image starts right after them.
                if (packet == null || packet.length < 536) {
                    continue;
                }
                int plateType = SDK.readInt(packet, 364, 4);
                String plate;
                String label;
                if (1 == plateType) {
                    int plateLength = SDK.indexOfZero(SDK.this, packet, 368, 16);
                    plate = null;
                    try {
                        // The plate is at most 16 bytes from offset 368, cut at the first zero. A
                        // decode failure leaves it null, and the record is still delivered.
                        plate = new String(packet, 368, plateLength, SDK.getCharset(SDK.this));
                    } catch (Exception e) {
                    }
                    int labelLength = SDK.indexOfZero(SDK.this, packet, 332, 32);
                    label = null;
                    try {
                        // The label is decoded as GB2312 whatever the device charset is. A failure
                        // leaves it null.
                        label = new String(packet, 332, labelLength, "GB2312");
                    } catch (Exception e) {
                    }
                } else {
                    // Records of any type other than 1 get this fixed plate text and an empty
                    // label.
                    plate = "无牌车";
                    label = "";
                }
                int imageLength = SDK.readInt(packet, 532, 4);
                // The main image must fit between the 536-byte header and the end of the packet. A
                // negative or oversized length drops the packet. Example: a 60536-byte packet
                // allows imageLength up to 60000.
                if (imageLength < 0 || imageLength > packet.length - 536) {
                    continue;
                }
                int packetLength = packet.length;
                // This offset is fixed at the data of the first block after the main image, past
                // that block's 4-byte header. The close-up is reported at this offset, which
                // matches a type-0 block only when that block comes first. Example: imageLength
                // 20000 gives 20540.
                int closeupOffset = imageLength + 540;
                // remaining starts four bytes short of the space after the main image, and it
                // moves by the same step as position. So it always equals the bytes left after the
                // next block header. While it is positive, the two 2-byte header reads stay inside
                // the packet.
                int remaining = packetLength - closeupOffset;
                int position = imageLength + 536;
                int closeupLength = 0;
                int extraOffset = 0;
                // Blocks after the main image: 2-byte length, 2-byte type, then the data
                while (remaining > 0) {
                    int blockLength = SDK.readInt(packet, position, 2);
                    int blockType = SDK.readInt(packet, position + 2, 2);
                    // A block length that runs past the end of the packet stops the scan. Blocks
                    // already read keep their values.
                    if (blockLength < 0 || blockLength > packetLength - position - 4) {
                        break;
                    }
                    // The close-up is taken only for a plate of type 1 with the responded flag
                    // set. Otherwise closeupLength stays 0 and offset 0 is passed.
                    if (blockType == 0 && SDK.isResponded(SDK.this) && 1 == plateType) {
                        closeupLength = blockLength;
                    } else if (1 == blockType) {
                        // This records where the type-1 block's data starts. A non-zero value also
                        // makes imageSize come from byte 256 instead of byte 492.
                        extraOffset = position + 4;
                    }
                    // The step covers the 4-byte header as well as the data.
                    blockLength += 4;
                    remaining -= blockLength;
                    position += blockLength;
                }
                int rectLeft = SDK.readInt(packet, 384, 2);
                int rectTop = SDK.readInt(packet, 386, 2);
                int rectRight = SDK.readInt(packet, 388, 2);
                int rectBottom = SDK.readInt(packet, 390, 2);
                // These four bytes are the raw bits of a float, not an integer value.
                float confidence = Float.intBitsToFloat(SDK.readInt(packet, 476, 4));
                int imageSize = SDK.readInt(packet, 492, 4);
                if (extraOffset > 0) {
                    imageSize = SDK.readInt(packet, 256, 4);
                }
                int leftTimes = SDK.readInt(packet, 488, 4);
                int rightTimes = SDK.readInt(packet, 292, 4);
                int carType = SDK.readInt(packet, 136, 4);
                int imageLen2 = SDK.readInt(packet, 160, 4);
                // A capture time in bytes 264..278 marks data stored while offline
                boolean hasCaptureTime = false;
                // This checks bytes 264 to 278 inclusive. One non-zero byte is enough to treat the
                // record as offline and send it to the frame listener instead.
                for (int index = 264; index < 279; index++) {
                    if (packet[index] != 0) {
                        hasCaptureTime = true;
                        break;
                    }
                }
                if (!hasCaptureTime) {
                    if (SDK.getPlateListener(SDK.this) != null) {
                        SDK.getPlateListener(SDK.this)
                                .GALVOVO_Plate(SDK.getSerialNumber(SDK.this), plate, label,
                                !SDK.isEnabled(SDK.this) && !SDK.isResponded(SDK.this) ? null : packet,
                                SDK.isEnabled(SDK.this) ? 536 : 0, SDK.isEnabled(SDK.this) ? imageLength : 0,
                                closeupLength > 0 ? closeupOffset : 0, closeupLength, rectLeft, rectTop, rectRight,
                                rectBottom, confidence, imageSize, leftTimes, rightTimes, carType, extraOffset,
                                imageLen2, 0, 0);
                        SDK sdk = SDK.this;
                        // This counts live records delivered. The offline branch keeps its own
                        // counter.
                        SDK.setRetries(sdk, SDK.getRetryCount(sdk) + 1);
                        SDK.logMessage(SDK.this, "实时数据 : " + SDK.getSerialNumber(SDK.this) + ", "
                                + SDK.getRetryCount(SDK.this) + ", " + plate + ", " + label);
                    }
                } else if (SDK.getListener(SDK.this) != null) {
                    int year = SDK.readInt(packet, 264, 2);
                    int month = SDK.readInt(packet, 266, 2);
                    // Bytes 268 and 269 are not part of the date, so the day is read from 270.
                    int day = SDK.readInt(packet, 270, 2);
                    int hour = SDK.readInt(packet, 272, 2);
                    int minute = SDK.readInt(packet, 274, 2);
                    int second = SDK.readInt(packet, 276, 2);
                    Calendar captureTime = Calendar.getInstance();
                    // The packet month is 1-based while Calendar months start at 0, so 3 in the
                    // packet becomes MARCH. The time is taken in the default time zone.
                    captureTime.set(year, month - 1, day, hour, minute, second);
                    SDK.getListener(SDK.this)
                            .onFrame(SDK.getSerialNumber(SDK.this), captureTime.getTimeInMillis(), plate, label,
                            !SDK.isEnabled(SDK.this) && !SDK.isResponded(SDK.this) ? null : packet,
                            SDK.isEnabled(SDK.this) ? 536 : 0, SDK.isEnabled(SDK.this) ? imageLength : 0,
                            closeupLength > 0 ? closeupOffset : 0, closeupLength, rectLeft, rectTop, rectRight,
                            rectBottom, confidence, imageSize, leftTimes, rightTimes, carType, 0, 0, 0, 0);
                    SDK sdk = SDK.this;
                    SDK.setIndex(sdk, SDK.getIndex(sdk) + 1);
                    SDK.logMessage(SDK.this, "断网数据 : " + SDK.getSerialNumber(SDK.this) + ", "
                            + SDK.getIndex(SDK.this) + "," + plate + ", " + label + ", " + year + "," + month + ","
                            + day + "," + hour + "," + minute + "," + second + "," + captureTime.getTimeInMillis());
                }
                if (SDK.getPlateImageListener(SDK.this) != null) {
                    byte[] plateBytes;
                    // This listener gets the plate and label as raw bytes. It is called for both
                    // live and offline records.
                    if (1 == plateType) {
                        int plateLength = SDK.indexOfZero(SDK.this, packet, 368, 16);
                        plateBytes = new byte[plateLength];
                        System.arraycopy(packet, 368, plateBytes, 0, plateLength);
                    } else {
                        // This fixed six-byte plate value is sent for records whose type is not 1.
                        plateBytes = new byte[]{(byte)206, (byte)222, (byte)197, (byte)198, (byte)179, (byte)181};
                    }
                    byte[] labelBytes;
                    if (1 == plateType) {
                        int labelLength = SDK.indexOfZero(SDK.this, packet, 332, 32);
                        labelBytes = new byte[labelLength];
                        System.arraycopy(packet, 332, labelBytes, 0, labelLength);
                    } else {
                        labelBytes = new byte[0];
                    }
                    SDK.getPlateImageListener(SDK.this)
                            .onPlateImage(SDK.getSerialNumber(SDK.this), plateBytes, labelBytes,
                            !SDK.isEnabled(SDK.this) && !SDK.isResponded(SDK.this) ? null : packet,
                            SDK.isEnabled(SDK.this) ? 536 : 0, SDK.isEnabled(SDK.this) ? imageLength : 0,
                            closeupLength > 0 ? closeupOffset : 0, closeupLength, rectLeft, rectTop, rectRight,
                            rectBottom, confidence, imageSize, leftTimes, rightTimes, carType, extraOffset,
                            imageLen2, 0, 0);
                }
            }
        }
    }

    public class BinaryData {
        public byte[] bytes;
    }

    public class ServerParams {
        public int enabled = 0;
        public int mode = 0;
        public int secondaryEnabled = 0;
        public int port = 0;
        public int relayEnabled = 0;
        public int timeout = 0;
        public int level = 0;
        public int imageEnabled = 0;
        public int plateImageEnabled = 0;
        public int videoEnabled = 0;
        public byte[] code = new byte[8];
        public byte[] name = new byte[64];
        public byte[] account = new byte[128];
        public byte[] secret = new byte[128];
        public int serverPort = 0;
        public int heartbeatEnabled = 0;
        public int heartbeatInterval = 0;
        public int resendEnabled = 0;
        public int encoding = 0;
        public byte[] path = new byte[128];
        public int reportEnabled = 0;
        public int alarmEnabled = 0;
        public int imageMode = 0;
        public int ackEnabled = 0;
        public int extraLength = 0;
        public byte[] modeTwoData = new byte[64];
        public byte[] modeThreeFirst = new byte[64];
        public byte[] modeThreeSecond = new byte[64];
        public byte[] modeFourFirst = new byte[64];
        public byte[] modeFourSecond = new byte[64];
    }

    public class DeviceIds {
        public String deviceId;
        public String deviceName;
    }

    public class EncoderParam {
        public int headerD;
        public int videoQuality;
        public int resolutionRatio;
        public int framerate;
        public int encoderMode;
        public int maxStream;
    }

    public class Coordinates {
        public int frameRate;
        public int width;
        public int bitRate;
        public int height;
    }

    public class ImageParams {
        public int channelId;
        public int areaType;
        public int param2;
        public int param3;
        public int param4;
        public int height;
        public int param6;
        public int param7;
        public int endX;
        public int endY;
        public int colorR;
        public int colorG;
        public int colorB;
        public int alarmLevel;
        public int flags;
        public int[] extraValues = new int[10];
    }

    public class DeviceInfo {
        public int deviceType;
        public String plateNumber;
        public String brand;
        public String deviceName;
        public int channels;
        public String extraInfo;
        public int alarmInputs;
        public int alarmOutputs;
    }

    public class RegionInfo2 {
        public int channelIndex;
        public int height;
        public int durationSec;
        public int bitrate;
        public int[] ids = new int[10];
    }

    public class DeviceConfig {
        public int deviceId;
        public int deviceType;
        public int left;
        public String deviceName;
        public int audioInputs;
        public String address;
        public String gateway;
        public String cameraName;
        public int channelCount;
        public int alarmInputCount;
        public int alarmOutputCount;
        public int ioOutputs;
        public int port;
        public int codec;
        public int quality;
        public short hwVersion;
        public short reserved2;
        public int buildTime;
        public byte audioMode;
        public byte alarmMode;

        public static void setDeviceName(SDK.DeviceConfig config, String deviceName) {
            config.deviceName = deviceName;
        }

        public static String getDeviceName(SDK.DeviceConfig config) {
            return config.deviceName;
        }
    }

    public class ChannelConfig {
        public int channelCount;
        public int deviceType;
        public int alarmInCount;
        public int alarmOutCount;
        public int diskCount;
        public int bootVersion;
        public int audioEnabled;
        public int fsVersion;
        public String deviceModel;
        public String firmwareVersion;
        public String buildDate;
        public String serialNumber;
        public String description;
        public String channelName;
        public int mode;
        public int audioChannels;
        public int alarmInputPorts;
        public int alarmOutputPorts;
        public int flags1;
        public int flags2;
        public int fps;
        public int ioPorts;
        public int quality;
        public int hidden;
        public int reserved;
        public byte[] extra = new byte[4];
    }

    public class DeviceStatus {
        public int brightness = 0;
        public int contrast = 0;
        public int alarmEnabled = 0;
        public int buzzerEnabled = 0;
        public int mailEnabled = 0;
        public int denoise = 0;
        public int gamma = 0;
        public int exposure = 0;
        public int gain = 0;
        public int maxInterval = 0;
        public int shutter = 0;
        public int iris = 0;
        public int dhcpEnabled = 0;
        public int statusN = 0;
        public int contrast2 = 0;
        public int ddnsEnabled = 0;
        public int mirror = 0;
        public int flip = 0;
        public int p2pEnabled = 0;
        public int backlight = 0;
        public int language = 0;
    }

    public class Config {
        public int configA = 0;
        public int configB = 0;
        public int alarmOn = 0;
        public int configD = 0;
        public int configE = 0;
    }

    public class ImageParams2 {
        public int brightness = 0;
        public int imageMode = 0;
    }

    public class FirmwareInfo {
        public String label;
        public String algorithm;
        public String extension;
        public int keyLength = 0;
    }

    public class CameraInfo2 {
        public String cameraName = null;
        public int vdcType = 0;
    }

    public class DeviceInfo2 {
        public String deviceType = null;
        public String deviceMac = null;
        public String deviceVersion = null;
    }

    public class CaptureSettings {
        public int reserved1;
        public int reserved2;
        public int reserved3;
        public int reserved4;
        public int channel;
        public int contrast;
        public int hueGain;
        public int brightness;
        public int colorMode;
        public int backlight;
        public int noiseReduction;
        public int dayNight;
        public int minWidth;
        public int maxHeight;
        public int param20;
        public int frameRate;
        public int maxQuality;
        public int motionLevel;
        public int iris;
        public int bitrateMode;
        public int audioEnable;
        public int audioMode;
        public int audioCodec;
        public int audioRate;
        public int audioBitrate;
        public int audioSampleRate;
        public int osdEnable;
        public int ntpEnable;
        public int dhcpEnable;
        public int dstEnable;
    }

    public class Bitmask {
        public int[] values = new int[4];
    }

    public class ByteTriple {
        public byte colorR;
        public byte colorG;
        public byte blue;
    }

    public class Rect2 {
        public int left = 0;
        public int top = 0;
        public int right = 0;
        public int bottom = 0;
    }

    public class ShortPair {
        public short low = 0;
        public short high = 0;
    }

    public class CipherState {
        public int blockId;
        public int length;
        public int length2;
        public int flags;
        public byte[] key = new byte[32];
        public byte[] iv = new byte[32];
    }

    public class CornerPoints {
        public SDK.ShortPair[] entries = new SDK.ShortPair[4];

        /**
         * All four entries are created here so callers can set corner values without checking for
         * null.
         */
        public CornerPoints() {
            for (int index = 0; index < 4; index++) {
                this.entries[index] = new SDK.ShortPair();
            }
        }
    }

    public class Range {
        public int major;
        public int end;
    }

    public class Header {
        public byte headerType = 0;
        public int headerLength = 0;
        public int endMinute = 0;
    }

    public interface EventListener {
        void onEvent(String deviceId, int alarmType, int eventType, int eventValue, int extParam1, int extParam2);
    }

    public interface DataListener {
        void onData(String deviceId, byte[] detail);
    }

    public interface DataCallback {
        void onData(String deviceId, byte[] detail, int dataSize);
    }

    public interface PlateListener {
        void GALVOVO_Plate(String deviceId, String plate, String label, byte[] imageSequence, int bak3, int bak4,
                int bak5, int imageSequenceType, int length, int colorLabel, int carDir, int carSpeed,
                float Confidence, int ImageSize, int LeftTimes, int RightTimes, int CarType, int ImageLen,
                int ImageLen2, int ImageLen3, int ImageLen4);
    }

    public interface PlateImageListener {
        void onPlateImage(String deviceId, byte[] imageBuf, byte[] images2Buf, byte[] images3Buf, int bak3,
                int bak4, int bak5, int imageSequenceType, int length, int colorLabel, int carDir, int carSpeed,
                float confidence, int imageSize, int leftTimes, int rightTimes, int carType, int imageLen,
                int imageLen2, int imageLen3, int imageLen4);
    }

    public interface FrameListener {
        void onFrame(String deviceId, long timestamp, String plate, String label, byte[] detail, int bak3,
                int bak4, int bak5, int imageSequenceType, int length, int colorLabel, int carDir, int carSpeed,
                float confidence, int imageSize, int leftTimes, int rightTimes, int carType, int reserved1,
                int reserved2, int reserved3, int reserved4);
    }

    public interface BufferListener {
        void onData(String deviceId, byte[] data, int dataSize, int offset);
    }

    public class Capability {
        public int height;
        public int width;
        public int bitRate;
        public int frameRate;
    }

    public class Resolution {
        public int major = 0;
        public int height = 0;
    }

    public class PreviewThread extends Thread {
        /**
         * One 1 MiB buffer is reused for every frame, and readMultipartFrame is given the same
         * limit.
         */
        public byte[] previewBuffer = new byte[1048576];

        @Override
        public void run() {
            while (SDK.isStarted(SDK.this) && !SDK.isPaused(SDK.this)) {
                // The thread idles for 1 s while nobody listens or the device is not connected. It
                // ends once stopped or paused.
                if (SDK.getDataListener(SDK.this) == null && SDK.getFrameListener(SDK.this) == null
                        || !SDK.isConnected(SDK.this)) {
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                    }
                } else {
                    Socket socket = new Socket();
                    try {
                        InetAddress address = InetAddress.getByName(SDK.getSerialNumber(SDK.this));
                        // getSerialNumber must yield a host name or address text. The connect may
                        // block up to 30 s, and reads then time out after 1 s.
                        socket.connect(new InetSocketAddress(address, SDK.getStreamPort(SDK.this)), 30000);
                        socket.setSoTimeout(1000);
                        DataOutputStream output = new DataOutputStream(socket.getOutputStream());
                        BufferedInputStream input = new BufferedInputStream(socket.getInputStream());
                        output.write("GET /cgi-bin/preview.cgi HTTP/1.1\r\n\r\n".getBytes());
                        output.flush();
                        // attempts resets on every frame, so only consecutive empty reads count
                        // toward the limit of 30.
                        int attempts = 0;
                        while (SDK.isConnected(SDK.this)) {
                            int length = SDK.this.readMultipartFrame(input, previewBuffer, 1048576);
                            if (length != 0) {
                                attempts = 0;
                                // Any non-empty frame sets the enabled flag, which makes the plate
                                // callbacks include the main image.
                                SDK.setEnabled(SDK.this, true);
                                if (SDK.getFrameListener(SDK.this) != null) {
                                    // This listener receives the shared buffer itself, which the
                                    // next frame overwrites. It must use the data before
                                    // returning.
                                    SDK.getFrameListener(SDK.this)
                                            .onData(SDK.getSerialNumber(SDK.this), previewBuffer, length);
                                }
                                if (SDK.getDataListener(SDK.this) != null) {
                                    // The data listener gets its own copy, sized to the frame.
                                    byte[] frame = new byte[length];
                                    System.arraycopy(previewBuffer, 0, frame, 0, length);
                                    SDK.getDataListener(SDK.this).onData(SDK.getSerialNumber(SDK.this), frame);
                                }
                                continue;
                            }
                            // Give up on this connection after 30 empty reads in a row
                            if (++attempts > 30) {
                                break;
                            }
                            try {
                                Thread.sleep(10L);
                            } catch (InterruptedException e) {
                            }
                        }
                    } catch (Exception e) {
                    } finally {
                        try {
                            // Any failure, or giving up after empty reads, closes the socket. The
                            // outer loop then reconnects at once, unless listeners are gone or the
                            // device is not connected.
                            socket.close();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
    }

    public class NetAddress {
        public String ip;
        public String mask;
        public String gateway;
    }

    public class DeviceProfile {
        public String profileDeviceName;
        public String profileSerialNumber;
        public String location;
        public int profileType;
        public int maxBitrate;
        public int maxFramerate;
        public int portCount;
        public int channelCount;
        public String recordImage;
        public int alarmCount;
        public int ioCount;
        public int audioCount;
        public int profileSwVersion;
        public int profileHwVersion;
        public String profileMask;
        public int buildYear;
        public String profileGateway;
        public int buildMonth;
        public String profileMacAddress;
        public int ipCount;
        public String profileIPAddress;
        public int dnsCount;
        public int ntpPort;
        public int reserved1;
        public int reserved2;
        public int reserved3;
        public int reserved4;
        public int reserved5;
        public int reserved6;
    }

    public enum OsdLocation {
        ICE_OSD_LOCATION_LEFT_TOP,
        ICE_OSD_LOCATION_RIGHT_TOP,
        ICE_OSD_LOCATION_LEFT_BOTTOM,
        ICE_OSD_LOCATION_RIGHT_BOTTOM,
        ICE_OSD_LOCATION_TOP_MID,
        ICE_OSD_LOCAtiON_BOTTOM_MID;

        private OsdLocation() {
        }
    }

    public class Attributes {
        public int attrA;
        public int attrB;
        public int attrC;
        public int attrD;
        public int attrE;
        public int attrF;
        public int agcEnable;
        public Short attrShortH;
        public Short attrShortI;
        public int attrJ;
    }

    public class HeartbeatThread extends Thread {
    }
}

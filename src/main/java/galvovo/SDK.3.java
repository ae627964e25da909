package galvovo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/*
 * SDK is the main protocol class: it creates, sends and parses the binary packets used by the
 * device.
 */
public class SDK {
    public static final int HEADER_SIZE = 64;
    public static final int RETRY_LIMIT = 6;
    /**
     * The final empty CRLF line ends the request header block. Keep-Alive asks the server to hold
     * the connection open after replying.
     */
    public static final String GET_ROOT_REQUEST = "GET / HTTP/1.1\r\nHost: localhost\r\nConnection: Keep-Alive\r\n\r\n";

    public boolean running = false;
    public boolean connected = false;
    /**
     * Only ready is volatile, so a write to it from one thread is seen by readers on another. The
     * other flags carry no such guarantee.
     */
    public volatile boolean ready = false;
    public boolean busy2 = false;
    public String host = null;
    public int errorCode = 0;
    public int retryCount = 0;
    public int sequence = 0;

    public int commandPort = 8200;
    public int alarmPort = 8117;
    public int httpPort2 = 8000;
    public int httpPort3 = 80;
    /**
     * As a final field without an initializer, channelId must be assigned exactly once in every
     * constructor.
     */
    public final int channelId;

    public int state;
    public PlateListener plateListener;
    public PlateImageListener plateImageListener;
    public FrameListener dataListener;
    public DataListener dataListener2;
    public DataCallback alarmListener;
    public BufferListener bufferListenerA;
    public BufferListener alarmListener2;

    public Attributes getSettings() {
        // Every command getter follows the same pattern. It returns null unless ready is set,
        // sends the request code with no body through sendRaw, and accepts the reply only if its
        // type matches the expected reply code and its status is 1. Any exception, including an
        // index error from a short payload, also yields null, so callers cannot tell a device
        // refusal from a truncated reply.
        if (!this.ready) return null;
        try {
            Packet response = sendRaw(20585, (byte[])null);
            if (response == null) return null;
            if (20592 != response.type || 1 != response.status) return null;
            // The payload is copied before parsing, so the parsed fields come from this copy
            // rather than the packet's array.
            byte[] data = new byte[response.payload.length];
            Attributes attributes = new Attributes();
            System.arraycopy(response.payload, 0, data, 0, response.payload.length);
            attributes.attrA = readIntLE(data, 0, 4);
            attributes.attrB = readIntLE(data, 4, 4);
            attributes.attrC = readIntLE(data, 8, 4);
            attributes.attrD = readIntLE(data, 12, 4);
            attributes.attrE = readIntLE(data, 16, 4);
            attributes.attrF = readIntLE(data, 20, 4);
            attributes.agcEnable = readIntLE(data, 24, 4);
            // Two 2-byte values at 28 and 30 are narrowed to short and boxed into Short. attrJ
            // then follows at 32, so the fixed layout covers 36 bytes.
            attributes.attrShortH = (short)readIntLE(data, 28, 2);
            attributes.attrShortI = (short)readIntLE(data, 30, 2);
            attributes.attrJ = readIntLE(data, 32, 4);
            return attributes;
        } catch (Exception ex) {
            return null;
        }
    }

    public SDK.Range getVersion() {
        if (!this.ready) return null;
        try {
            Packet response = sendRaw(20801, (byte[])null);
            if (response != null && 20802 == response.type && 1 == response.status) {
                SDK.Range range = new Range();
                // Both values are read straight from payload without a copy, at offsets 0 and 4.
                range.major = readIntLE(response.payload, 0, 4);
                range.end = readIntLE(response.payload, 4, 4);
                return range;
            }
        } catch (Exception ex) {
        }
        return null;
    }

    public Config2 getConfig() {
        if (!this.ready) return null;
        try {
            Packet response = sendRaw(20625, (byte[])null);
            if (response == null) return null;
            if (20626 != response.type || 1 != response.status) return null;
            byte[] data = new byte[response.payload.length];
            System.arraycopy(response.payload, 0, data, 0, response.payload.length);
            SDK.Config2 config = new Config2();
            // Eight 4-byte values are read at offsets 0 to 28, 32 bytes in all. The last three go
            // through the Config2 static setters, which assign the fields directly.
            config.hue = readIntLE(data, 0, 4);
            config.sharpness = readIntLE(data, 4, 4);
            config.gamma = readIntLE(data, 8, 4);
            config.count = readIntLE(data, 12, 4);
            config.channel = readIntLE(data, 16, 4);
            Config2.setBrightness(config, readIntLE(data, 20, 4));
            Config2.setContrast(config, readIntLE(data, 24, 4));
            Config2.setFlags(config, readIntLE(data, 28, 4));
            return config;
        } catch (Exception ex) {
            return null;
        }
    }

    public Header getStatus() {
        if (!this.ready) return null;
        try {
            Packet response = sendRaw(21270, (byte[])null);
            if (response == null) return null;
            if (21271 != response.type || 1 != response.status) return null;
            byte[] data = new byte[response.payload.length];
            System.arraycopy(response.payload, 0, data, 0, response.payload.length);
            Header header = new Header();
            // Only the first byte holds the type. Bytes 1 to 3 are skipped and the two ints start
            // at 4.
            header.headerType = data[0];
            header.headerLength = readIntLE(data, 4, 4);
            header.endMinute = readIntLE(data, 8, 4);
            return header;
        } catch (Exception ex) {
            return null;
        }
    }

    public boolean isOnline() {
        // No request is sent here; this only reports the ready flag.
        return this.ready;
    }

    public SDK.Bounds getLocalTime() {
        if (this.ready) {
            try {
                Packet packet = sendRaw(21440, (byte[]) null);
                if (packet == null) {
                    return null;
                }

                // A reply is accepted only when its length field equals this exact constant and
                // its type and status also match. Any other length gives null before the payload
                // is read.
                if (21441 != packet.type || 1 != packet.status || 1520081562 != packet.length) {
                    return null;
                }

                byte[] data = new byte[packet.payload.length];
                System.arraycopy(packet.payload, 0, data, 0, packet.payload.length);
                // The payload is decoded with the platform default charset. fastjson's getIntValue
                // yields 0 for a missing key, so an absent field reads as 0 rather than failing.
                JSONObject jObject = JSON.parseObject(new String(data));
                if (jObject == null) {
                    return null;
                } else {
                    JSONObject jObject2 = jObject.getJSONObject("localTimeInfo");
                    if (jObject2 == null) {
                        return null;
                    } else {
                        // The fields are filled by position, not by name. Year goes into left,
                        // month and day into their own fields, hour into bottom, minute into
                        // boxWidth and second into boxHeight.
                        SDK.Bounds localTime = new Bounds();
                        localTime.left = jObject2.getIntValue("year");
                        localTime.month = jObject2.getIntValue("mon");
                        localTime.day = jObject2.getIntValue("day");
                        localTime.bottom = jObject2.getIntValue("hour");
                        localTime.boxWidth = jObject2.getIntValue("min");
                        localTime.boxHeight = jObject2.getIntValue("second");
                        return localTime;
                    }
                }
            } catch (Exception ex) {
                return null;
            }
        } else {
            return null;
        }
    }

    public EncoderParam getEncoderParam() {
        SDK.EncoderParam json2 = new EncoderParam();
        // This call goes over HTTP to httpPort2 rather than through sendRaw, and it does not check
        // ready, so it runs even when isOnline is false. A null from httpGet gives null here.
        String s0 = this.httpGet("http://" + this.host + ":" + this.httpPort2 + "/cgi-bin/get.cgi", "key=encoder_param");
        if (s0 == null) {
            return null;
        } else {
            // This method has no try block, so an exception thrown while parsing the body reaches
            // the caller instead of becoming null.
            JSONObject jObject = JSON.parseObject(s0);
            if (jObject == null) {
                return null;
            } else {
                JSONObject jObject2 = jObject.getJSONObject("encoder_param");
                if (jObject2 == null) {
                    return null;
                } else {
                    // Each key is copied only when present. A missing key leaves its field at the
                    // int default of 0, so a stored 0 cannot be told apart from an absent key.
                    if (jObject2.get("encoder_resolution_ratio") != null) {
                        json2.resolutionRatio = jObject2.getIntValue("encoder_resolution_ratio");
                    }

                    if (jObject2.get("encoder_mode") != null) {
                        json2.encoderMode = jObject2.getIntValue("encoder_mode");
                    }

                    if (jObject2.get("encoder_framerate") != null) {
                        json2.framerate = jObject2.getIntValue("encoder_framerate");
                    }

                    if (jObject2.get("encoder_vbr_cbr") != null) {
                        json2.headerD = jObject2.getIntValue("encoder_vbr_cbr");
                    }

                    if (jObject2.get("encoder_videoquality") != null) {
                        json2.videoQuality = jObject2.getIntValue("encoder_videoquality");
                    }

                    if (jObject2.get("encoder_maxstream") != null) {
                        json2.maxStream = jObject2.getIntValue("encoder_maxstream");
                    }

                    return json2;
                }
            }
        }
    }

    public SDK.CaptureSettings getParameters() {
        if (!this.ready) return null;
        try {
            Packet packet = sendRaw(20497, (byte[])null);
            if (packet == null) return null;
            if (20498 != packet.type || 1 != packet.status) return null;
            CaptureSettings settings = new CaptureSettings();

            byte[] data = new byte[packet.payload.length];
            System.arraycopy(packet.payload, 0, data, 0, packet.payload.length);
            // Thirty 4-byte values are read at offsets 0 to 116, 120 bytes in all. The wire order
            // is the one here, not the field order declared in CaptureSettings.
            settings.channel = readIntLE(data, 0, 4);
            settings.colorMode = readIntLE(data, 4, 4);
            settings.iris = readIntLE(data, 8, 4);
            settings.bitrateMode = readIntLE(data, 12, 4);
            settings.audioMode = readIntLE(data, 16, 4);
            settings.audioRate = readIntLE(data, 20, 4);
            settings.hueGain = readIntLE(data, 24, 4);
            settings.maxQuality = readIntLE(data, 28, 4);
            settings.minWidth = readIntLE(data, 32, 4);
            settings.contrast = readIntLE(data, 36, 4);
            settings.brightness = readIntLE(data, 40, 4);
            settings.maxHeight = readIntLE(data, 44, 4);
            settings.backlight = readIntLE(data, 48, 4);
            settings.audioEnable = readIntLE(data, 52, 4);
            settings.audioCodec = readIntLE(data, 56, 4);
            settings.audioBitrate = readIntLE(data, 60, 4);
            settings.audioSampleRate = readIntLE(data, 64, 4);
            settings.osdEnable = readIntLE(data, 68, 4);
            settings.dhcpEnable = readIntLE(data, 72, 4);
            settings.noiseReduction = readIntLE(data, 76, 4);
            settings.param20 = readIntLE(data, 80, 4);
            settings.dayNight = readIntLE(data, 84, 4);
            settings.frameRate = readIntLE(data, 88, 4);
            settings.ntpEnable = readIntLE(data, 92, 4);
            settings.dstEnable = readIntLE(data, 96, 4);
            settings.motionLevel = readIntLE(data, 100, 4);
            settings.param26 = readIntLE(data, 104, 4);
            settings.heartbeat = readIntLE(data, 108, 4);
            settings.param28 = readIntLE(data, 112, 4);
            settings.connectTimeout = readIntLE(data, 116, 4);
            return settings;
        } catch (Exception ex) {
            return null;
        }
    }

    public SDK.DeviceInfo getDeviceInfo2() {
        if (!this.ready) return null;
        try {
            Packet packet = sendRaw(20533, (byte[])null);
            if (packet == null) return null;
            if (20534 != packet.type || 1 != packet.status) return null;
            SDK.DeviceInfo info = new SDK.DeviceInfo();
            byte[] data = new byte[packet.payload.length];
            System.arraycopy(packet.payload, 0, data, 0, packet.payload.length);
            // The 4-byte value at offset 0 is formatted by longToIp and stored in plateNumber.
            info.plateNumber = longToIp((long)readIntLE(data, 0, 4));
            // The result of findZeroIndex is used as the byte count of the string starting at
            // offset 4. It is read within a 64-byte window that ends where brand begins at 68.
            int n = findZeroIndex(data, 4, 64);
            info.deviceName = new String(data, 4, n, "GB2312");
            int n2 = findZeroIndex(data, 68, 64);
            info.brand = new String(data, 68, n2, "GB2312");
            info.deviceType = readIntLE(data, 132, 4);
            info.channels = readIntLE(data, 136, 4);
            info.alarmInputs = readIntLE(data, 140, 4);
            info.alarmOutputs = readIntLE(data, 144, 4);
            // extraInfo uses the 108-byte window from 148 to 256, after the four ints at 132 to
            // 148.
            int n3 = findZeroIndex(data, 148, 108);
            info.extraInfo = new String(data, 148, n3, "GB2312");
            return info;
        } catch (Exception ex) {
            return null;
        }
    }

    public SDK.RegionInfo2 getStreamInfo() {
        if (!this.ready) return null;
        SDK.RegionInfo2 info = new RegionInfo2();
        try {
            Packet packet = sendRaw(20745, (byte[])null);
            if (packet == null) {
                return null;
            }

            // The expected reply type is 20752 for request 20745, so a reply code is not always
            // the request code plus one. getSettings shows the same with 20585 and 20592.
            if (20752 != packet.type || 1 != packet.status) {
                return null;
            }

            byte[] data = new byte[packet.payload.length];
            System.arraycopy(packet.payload, 0, data, 0, packet.payload.length);
            info.channelIndex = readIntLE(data, 0, 4);
            info.height = readIntLE(data, 4, 4);
            // The wire value is divided by 1000 with integer division, so 2500 becomes 2 and
            // anything below 1000 becomes 0. The ids array is never filled here.
            info.durationSec = readIntLE(data, 8, 4) / 1000;
            info.bitrate = readIntLE(data, 12, 4);
            return info;
        } catch (Exception ex) {
        }
        return null;
    }

    public SDK.DeviceConfig getDeviceConfig() {
        if (!this.ready) return null;
        try {
            Packet packet = sendRaw(20611, (byte[])null);
            if (packet == null) return null;
            if (20612 != packet.type) return null;
            if (1 != packet.status) return null;
            byte[] data = new byte[packet.payload.length];
            System.arraycopy(packet.payload, 0, data, 0, packet.payload.length);
            DeviceConfig config = new DeviceConfig();
            config.deviceId = readIntLE(data, 0, 4);
            config.deviceType = readIntLE(data, 4, 4);
            config.channelCount = readIntLE(data, 8, 4);
            // Fields have fixed windows: the name at 12 to 32, port at 32, address at 36 to 80,
            // gateway at 80 to 100 and camera name at 100 to 164. The name and gateway use the
            // platform default charset, while the other strings use GB2312.
            int len2 = findZeroIndex(data, 12, 20);
            DeviceConfig.setDeviceName(config, new String(data, 12, len2));
            config.port = readIntLE(data, 32, 4);
            int addressLength = findZeroIndex(data, 36, 44);
            config.address = new String(data, 36, addressLength, "GB2312");
            int gatewayLength = findZeroIndex(data, 80, 20);
            config.gateway = new String(data, 80, gatewayLength);
            int cameraNameLength = findZeroIndex(data, 100, 64);
            config.cameraName = new String(data, 100, cameraNameLength, "GB2312");
            config.left = readIntLE(data, 164, 4);
            config.audioInputs = readIntLE(data, 168, 4);
            config.alarmInputCount = readIntLE(data, 172, 4);
            config.alarmOutputCount = readIntLE(data, 176, 4);
            config.quality = readIntLE(data, 180, 4);
            config.codec = readIntLE(data, 184, 4);
            config.ioOutputs = readIntLE(data, 188, 4);
            config.hwVersion = (short)readIntLE(data, 192, 2);
            config.reserved2 = (short)readIntLE(data, 194, 2);
            config.buildTime = readIntLE(data, 196, 4);
            // These two are single raw bytes, so the payload must be at least 202 bytes long or
            // the method returns null.
            config.audioMode = data[200];
            config.alarmMode = data[201];
            return config;
        } catch (Exception ex) {
            return null;
        }
    }

    public SDK.ChannelConfig getSystemInfo() {
        if (!this.ready) return null;
        try {
            Packet response = sendRaw(21378, (byte[])null);
            if (response == null) return null;
            if (21379 != response.type || 1 != response.status) return null;
            byte[] data = new byte[response.payload.length];
            System.arraycopy(response.payload, 0, data, 0, response.payload.length);
            SDK.ChannelConfig config = new ChannelConfig();
            // Offset 0 is skipped and deviceType is never assigned, so it stays 0. The same holds
            // for reserved.
            config.channelCount = readIntLE(data, 4, 4);
            config.alarmInCount = readIntLE(data, 8, 4);
            config.alarmOutCount = readIntLE(data, 12, 4);
            config.diskCount = readIntLE(data, 16, 4);
            config.bootVersion = readIntLE(data, 20, 4);
            config.audioEnabled = readIntLE(data, 24, 4);
            config.fsVersion = readIntLE(data, 28, 4);
            int c = findZeroIndex(data, 32, 32);
            config.channelName = new String(data, 32, c);
            int d = findZeroIndex(data, 64, 64);
            config.deviceModel = new String(data, 64, d, "GB2312");
            int e2 = findZeroIndex(data, 128, 32);
            config.serialNumber = new String(data, 128, e2);
            int f = findZeroIndex(data, 160, 64);
            config.firmwareVersion = new String(data, 160, f, "GB2312");
            int g = findZeroIndex(data, 224, 64);
            config.description = new String(data, 224, g, "GB2312");
            int i = findZeroIndex(data, 288, 64);
            config.buildDate = new String(data, 288, i);
            config.mode = readIntLE(data, 352, 4);
            config.audioChannels = readIntLE(data, 356, 4);
            config.alarmInputPorts = readIntLE(data, 360, 4);
            config.alarmOutputPorts = readIntLE(data, 364, 4);
            config.flags1 = readIntLE(data, 368, 4);
            config.flags2 = readIntLE(data, 372, 4);
            config.fps = readIntLE(data, 376, 4);
            config.ioPorts = readIntLE(data, 380, 4);
            config.quality = readIntLE(data, 384, 4);
            config.hidden = readIntLE(data, 388, 4);

            // Bytes 392 to 395 are copied raw, so the payload must hold at least 396 bytes. A
            // shorter one throws inside the try and the method returns null.
            for(int j = 0; j < 4; ++j) {
                config.extra[j] = data[j + 392];
            }

            return config;
        } catch (Exception ex) {
            return null;
        }
    }

    public Bitmask getValues() {
        if (!this.ready) return null;
        try {
            Packet response = sendRaw(4165, (byte[])null);
            if (response == null) return null;
            if (4166 != response.type || 1 != response.status) return null;
            Bitmask bitmask = new Bitmask();

            for(int i = 0; i < 4; ++i) {
                // Each value is one byte at offsets 0 to 3, read straight from payload without a
                // copy.
                bitmask.values[i] = readIntLE(response.payload, i, 1);
            }

            return bitmask;
        } catch (Exception ex) {
            return null;
        }
    }

    public NetAddress getNetAddress() {
        if (!this.ready) return null;
        try {
            NetAddress address = new NetAddress();

            Packet response = sendRaw(20483, (byte[])null);
            if (response == null) {
                return null;
            }

            if (20484 == response.type && 1 == response.status) {
                byte[] data = new byte[response.payload.length];
                System.arraycopy(response.payload, 0, data, 0, response.payload.length);
                // ip, mask and gateway are three consecutive 4-byte values at 0, 4 and 8, each
                // formatted by longToIp.
                address.ip = longToIp((long)readIntLE(data, 0, 4));
                address.mask = longToIp((long)readIntLE(data, 4, 4));
                address.gateway = longToIp((long)readIntLE(data, 8, 4));
                return address;
            } else {
                return null;
            }
        } catch (Exception ex) {
            return null;
        }
    }

    public SDK.DeviceProfile getDeviceProfile() {
        if (!this.ready) return null;
        try {
            Packet response = sendRaw(20565, (byte[])null);
            if(response == null) return null;
            if (20566 != response.type || 1 != response.status) return null;
            SDK.DeviceProfile profile = new DeviceProfile();
            byte[] data = new byte[response.payload.length];
            System.arraycopy(response.payload, 0, data, 0, response.payload.length);
            profile.profileType = readIntLE(data, 0, 4);
            profile.profileHwVersion = readIntLE(data, 4, 4);
            profile.profileSwVersion = readIntLE(data, 8, 4);
            profile.buildYear = readIntLE(data, 12, 4);
            profile.buildMonth = readIntLE(data, 16, 4);
            // The strings use fixed 64-byte windows at 20, 104, 172, 240 and 308, each followed by
            // a 4-byte value. Shifting one window moves every later offset.
            int deviceNameLength = findZeroIndex(data, 20, 64);
            profile.profileDeviceName = new String(data, 20, deviceNameLength, "GB2312");
            profile.channelCount = readIntLE(data, 84, 4);
            profile.alarmCount = readIntLE(data, 88, 4);
            profile.ioCount = readIntLE(data, 92, 4);
            profile.recordY = readIntLE(data, 96, 4);
            profile.audioCount = readIntLE(data, 100, 4);
            int serialNumberLength = findZeroIndex(data, 104, 64);
            profile.profileSerialNumber = new String(data, 104, serialNumberLength, "GB2312");
            profile.ipCount = readIntLE(data, 168, 4);
            int macAddressLength = findZeroIndex(data, 172, 64);
            profile.profileMacAddress = new String(data, 172, macAddressLength, "GB2312");
            profile.portCount = readIntLE(data, 236, 4);
            int gatewayLength = findZeroIndex(data, 240, 64);
            profile.profileGateway = new String(data, 240, gatewayLength, "GB2312");
            profile.dnsCount = readIntLE(data, 304, 4);
            int maskLength = findZeroIndex(data, 308, 64);
            profile.profileMask = new String(data, 308, maskLength, "GB2312");
            profile.ntpPort = readIntLE(data, 372, 4);
            profile.recordB = readIntLE(data, 376, 4);
            profile.recordC = readIntLE(data, 380, 4);
            profile.recordD = readIntLE(data, 384, 4);
            profile.recordE = readIntLE(data, 388, 4);
            profile.recordF = readIntLE(data, 392, 4);
            profile.maxBitrate = readIntLE(data, 396, 4);
            profile.maxFramerate = readIntLE(data, 400, 4);
            int locationLength = findZeroIndex(data, 404, 44);
            profile.location = new String(data, 404, locationLength, "GB2312");
            int descriptionLength = findZeroIndex(data, 448, 384);
            profile.description = new String(data, 448, descriptionLength, "GB2312");
            // The last window runs from 832 to 1216 (832 + 384), the widest layout parsed in this
            // class.
            int recordImageLength = findZeroIndex(data, 832, 384);
            profile.recordImage = new String(data, 832, recordImageLength, "GB2312");
            return profile;
        } catch (Exception ex) {
            return null;
        }
    }


    /**
     * Like the other nested types, this is an inner class, so an instance can only be created
     * through an SDK instance, as in sdk.new Attributes().
     */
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

    public class Bitmask {
        public int[] values = new int[4];
    }

    public class Bounds {
        public int left = 0;
        public int month = 0;
        public int day = 0;
        public int bottom = 0;
        public int boxWidth = 0;
        public int boxHeight = 0;
    }

    public class CaptureSettings {
        public int param26;
        public int heartbeat;
        public int param28;
        public int connectTimeout;
        public int channel;
        public int colorMode;
        public int iris;
        public int bitrateMode;
        public int audioMode;
        public int audioRate;
        public int hueGain;
        public int maxQuality;
        public int minWidth;
        public int contrast;
        public int brightness;
        public int maxHeight;
        public int backlight;
        public int audioEnable;
        public int audioCodec;
        public int audioBitrate;
        public int audioSampleRate;
        public int osdEnable;
        public int dhcpEnable;
        public int noiseReduction;
        public int param20;
        public int dayNight;
        public int frameRate;
        public int ntpEnable;
        public int dstEnable;
        public int motionLevel;

        public CaptureSettings() {
        }
    }

    public class CameraInfo2 {
        public String cameraName = null;
        public int vdcType = 0;

        public CameraInfo2() {
        }
    }

    public class ChannelConfig {
        public int deviceType;
        public int channelCount;
        public int alarmInCount;
        public int alarmOutCount;
        public int diskCount;
        public int bootVersion;
        public int audioEnabled;
        public int fsVersion;
        public String channelName;
        public String deviceModel;
        public String serialNumber;
        public String firmwareVersion;
        public String description;
        public String buildDate;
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

        public ChannelConfig() {
        }
    }

    public class ByteTriple {
        public byte colorR;
        public byte colorG;
        public byte blue;

        public ByteTriple() {
        }
    }

    /**
     * key and iv are fixed 32-byte buffers created with each instance.
     */
    public class CipherState {
        public int blockId;
        public int length;
        public int length2;
        public int flags;
        public byte[] key = new byte[32];
        public byte[] iv = new byte[32];

        public CipherState() {
        }
    }

    public class Config2 {
        public int hue;
        public int sharpness;
        public int gamma;
        public int count;
        public int channel;
        public int brightness;
        public int contrast;
        public int flags;

        public Config2() {
        }

        public static void setBrightness(Config2 config, int brightness) {
            config.brightness = brightness;
        }

        public static void setContrast(Config2 config, int contrast) {
            config.contrast = contrast;
        }

        public static void setFlags(Config2 config, int flags) {
            config.flags = flags;
        }

        public static int getBrightness(Config2 config) {
            return config.brightness;
        }

        public static int getContrast(Config2 config) {
            return config.contrast;
        }

        public static int getFlags(Config2 config) {
            return config.flags;
        }
    }

    public class DeviceConfig {
        public int deviceId;
        public int deviceType;
        public int channelCount;
        public String deviceName;
        public int port;
        public String address;
        public String gateway;
        public String cameraName;
        public int left;
        public int audioInputs;
        public int alarmInputCount;
        public int alarmOutputCount;
        public int quality;
        public int codec;
        public int ioOutputs;
        public short hwVersion;
        public short reserved2;
        public int buildTime;
        public byte audioMode;
        public byte alarmMode;

        public DeviceConfig() {
        }

        public static void setDeviceName(DeviceConfig config, String deviceName) {
            config.deviceName = deviceName;
        }

        public static String getDeviceName(DeviceConfig config) {
            return config.deviceName;
        }
    }

    public class DeviceInfo {
        public int channels;
        public String plateNumber;
        public String deviceName;
        public String brand;
        public int deviceType;
        public String extraInfo;
        public int alarmInputs;
        public int alarmOutputs;

        public DeviceInfo() {
        }
    }

    public class DeviceInfo2 {
        public String deviceType = null;
        public String deviceMac = null;
        public String deviceVersion = null;

        public DeviceInfo2() {
        }
    }

    public class DeviceProfile {
        public int profileType;
        public String location;
        public String description;
        public String recordImage;
        public int recordF;
        public int profileHwVersion;
        public int profileSwVersion;
        public int buildYear;
        public int buildMonth;
        public String profileDeviceName;
        public int channelCount;
        public int alarmCount;
        public int ioCount;
        public int recordY;
        public int audioCount;
        public String profileSerialNumber;
        public int ipCount;
        public String profileMacAddress;
        public int portCount;
        public String profileGateway;
        public int dnsCount;
        public String profileMask;
        public int ntpPort;
        public int recordB;
        public int recordC;
        public int recordD;
        public int recordE;
        public int maxBitrate;
        public int maxFramerate;

        public DeviceProfile() {
        }
    }


    public class EncoderParam {
        public int resolutionRatio;
        public int encoderMode;
        public int framerate;
        public int headerD;
        public int videoQuality;
        public int maxStream;

        public EncoderParam() {
        }
    }

    public class Header {
        public byte headerType = 0;
        public int headerLength = 0;
        public int endMinute = 0;

        public Header() {
        }
    }

    public class NetAddress {
        public String ip;
        public String mask;
        public String gateway;

        public NetAddress() {
        }
    }

    public class Packet {
        public int type;
        public int status;
        public int length;
        public byte[] payload;

        public Packet() {
        }

        public Packet(Packet other) {
            this();
        }
    }

    public class Range {
        public int major;
        public int end;

        public Range() {
        }
    }

    public class RegionInfo2 {
        public int channelIndex;
        public int height;
        public int durationSec;
        public int bitrate;
        public int[] ids = new int[10];

        public RegionInfo2() {
        }
    }

    public class Rect2 {
        public int left = 0;
        public int top = 0;
        public int right = 0;
        public int bottom = 0;

        public Rect2() {
        }
    }

    public class ShortPair {
        public short low = 0;
        public short high = 0;

        public ShortPair() {
        }
    }

}

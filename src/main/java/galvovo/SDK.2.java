package galvovo;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.regex.Pattern;

public class SDK {
    /**
     * SOAP_POST_FORMAT copies this value once, when the class is initialised. A later assignment
     * changes the port that sendRequest2 connects to, but not the port written in the Host header.
     */
    public static int httpPort = 8080;
    // ONVIF SOAP request: host, body length and body are filled in with a Formatter
    public static final String SOAP_POST_FORMAT = "POST / HTTP/1.1\r\nContent-Type: application/soap+xml;charset=utf-8;\r\nHost: %s:"
            + SDK.httpPort + "\r\nContent-Length: %d\r\n\r\n%s";
    public boolean started = false;
    public boolean running = false;
    public boolean reconnecting = false;
    /**
     * This is the only volatile flag. A change made on another thread is seen by the connected
     * check at the top of each request method.
     */
    public volatile boolean connected = false;
    public boolean heartbeatReceived = false;
    public boolean autoReconnect = false;
    public String host = null;
    public boolean closing = false;
    public int channel = 0;
    public String user = null;
    public String deviceId = null;
    public String password = null;
    public boolean debug = false;
    public String version = null;
    public boolean verbose = false;
    public boolean enabled = true;
    public int retryCount = 0;
    public int state = 0;
    public int errorCount = 0;
    public int dataPort = 8200;
    public int controlPort = 8117;
    public int streamPort = 8000;
    public int webPort = 80;
    public final int sendTimeout;
    public final int receiveTimeout;
    public int sequence;
    public String serial;
    public DataCallback dataCallback;
    public ImageCallback imageCallback;
    public ImageCallback subImageCallback;
    public EventCallback eventCallback;
    public boolean streaming;
    public boolean listening;
    public byte[] recvBuffer;
    public boolean waitingForTrigger;
    /**
     * triggerCapture reads this layout: colour text at 332 (32 bytes), plate flag at 364, number
     * text at 368 (16 bytes), image length at 532, image bytes from 536.
     */
    public byte[] triggerBuffer;
    public byte[] imageBuffer;
    public ConnectThread connectThread;
    public HeartbeatThread heartbeatThread;
    public ReceiveThread receiveThread;
    public StreamThread streamThread;
    public ipc.net.TransportClient transportClient;
    public TransportHandler transportHandler;
    /**
     * queryList refills this array from index 0, and only the first rowCount entries belong to the
     * latest reply.
     */
    public ListRow[] rows;
    public int rowCount;

    public class NameNumber {
        public String name = null;
        public int number = 0;
    }

    public class StringSet {
        public String first = null;
        public String second = null;
        public String third = null;
    }

    public class ParamTable {
        public int value26;
        public int value27;
        public int value28;
        public int value29;
        public int value0;
        public int value1;
        public int value2;
        public int value3;
        public int value4;
        public int value5;
        public int value6;
        public int value7;
        public int value8;
        public int value9;
        public int value10;
        public int value11;
        public int value12;
        public int value13;
        public int value14;
        public int value15;
        public int value16;
        public int value17;
        public int value18;
        public int value19;
        public int value20;
        public int value21;
        public int value22;
        public int value23;
        public int value24;
        public int value25;
    }

    public class IntQuad {
        public int[] values = new int[4];
    }

    public class ByteTriple {
        public byte first;
        public byte second;
        public byte third;
    }

    public class FourValues {
        public int first = 0;
        public int second = 0;
        public int third = 0;
        public int fourth = 0;
    }

    public class ShortPoint {
        public short x = 0;
        public short y = 0;
    }

    public class DataRecord {
        public int first;
        public int second;
        public int third;
        public int fourth;
        public byte[] firstBytes = new byte[32];
        public byte[] secondBytes = new byte[32];
    }

    public class Quadrilateral {
        public ShortPoint[] points = new ShortPoint[4];

        public Quadrilateral() {
            for (int index = 0; index < 4; index++) {
                points[index] = new ShortPoint();
            }
        }
    }

    public class IntPair {
        public int first;
        public int second;
    }

    public interface EventCallback {
        void onEvent(String ip, int type, int arg1, int arg2, int arg3, int arg4);
    }

    public interface DataCallback {
        void onData(String ip, byte[] data);
    }

    public interface ImageCallback {
        void onImage(String ip, byte[] data, int length, int type);
    }

    public class ParamPair {
        public int first = 0;
        public int second = 0;
    }

    public class Packet {
        public int type;
        public int status;
        public int length;
        public byte[] payload;

        public Packet() {}

        /**
         * The argument's fields are not copied, so the result has the same field values as new
         * Packet().
         */
        public Packet(Packet packet) {
            this();
        }
    }

    public class PlateResult {
        public String number;
        public String color;
        public byte[] image;
    }

    public class DualConfig {
        public ChannelConfig first = new ChannelConfig();
        public ChannelConfig second = new ChannelConfig();
    }

    public class SettingPair {
        public int first = 0;
        public int second = 0;
    }

    public class ListRow {
        public String column0;
        public String column1;
        public String column2;
        public String column3;
        public String column4;
        public String column5;
        public String column6;
        public String column7;
        public String column8;
    }

    public class StreamConfig {
        public int value0;
        public int value1;
        public int value2;
        public int value3;
        public int value4;
        public int value5;
        public int value6;
        public int value7;
        public int value8;
        public int value9;
        public int value10;
        public int value11;
    }

    public static boolean isClosing(SDK sdk) {
        return sdk.closing;
    }

    public static EventCallback getEventCallback(SDK sdk) {
        return sdk.eventCallback;
    }

    public static int getDataPort(SDK sdk) {
        return sdk.dataPort;
    }

    public static boolean isAutoReconnect(SDK sdk) {
        return sdk.autoReconnect;
    }

    public static byte[] getImageBuffer(SDK sdk) {
        return sdk.imageBuffer;
    }

    public static byte[] getRecvBuffer(SDK sdk) {
        return sdk.recvBuffer;
    }

    public static ImageCallback getImageCallback(SDK sdk) {
        return sdk.imageCallback;
    }

    public static ImageCallback getSubImageCallback(SDK sdk) {
        return sdk.subImageCallback;
    }

    public static boolean isWaitingForTrigger(SDK sdk) {
        return sdk.waitingForTrigger;
    }

    /**
     * Layout: ten ints for the first channel at 0..39 and its flag byte at 40. Bytes 41..47 are
     * skipped. Ten ints for the second channel start at 48, so second.value3 is read at 48 + 12 =
     * 60, and its flag is at 88. A payload shorter than 89 bytes throws inside the try and returns
     * null.
     */
    public DualConfig queryDualConfig() {
        if (!connected) {
            return null;
        }
        try {
            Packet packet = sendRaw(20601, (byte[]) null);
            if (packet == null) {
                return null;
            }
            if (20608 == packet.type && 1 == packet.status) {
                byte[] data = new byte[packet.payload.length];
                System.arraycopy(packet.payload, 0, data, 0, packet.payload.length);
                DualConfig config = new DualConfig();
                config.first.value0 = bytesToInt(data, 0, 4);
                config.first.value1 = bytesToInt(data, 4, 4);
                config.first.value2 = bytesToInt(data, 8, 4);
                config.first.value3 = bytesToInt(data, 12, 4);
                config.first.value4 = bytesToInt(data, 16, 4);
                config.first.value5 = bytesToInt(data, 20, 4);
                config.first.value6 = bytesToInt(data, 24, 4);
                config.first.value7 = bytesToInt(data, 28, 4);
                config.first.value8 = bytesToInt(data, 32, 4);
                config.first.value9 = bytesToInt(data, 36, 4);
                config.first.flag = data[40];
                config.second.value0 = bytesToInt(data, 48, 4);
                config.second.value1 = bytesToInt(data, 52, 4);
                config.second.value2 = bytesToInt(data, 56, 4);
                config.second.value3 = bytesToInt(data, 60, 4);
                config.second.value4 = bytesToInt(data, 64, 4);
                config.second.value5 = bytesToInt(data, 68, 4);
                config.second.value6 = bytesToInt(data, 72, 4);
                config.second.value7 = bytesToInt(data, 76, 4);
                config.second.value8 = bytesToInt(data, 80, 4);
                config.second.value9 = bytesToInt(data, 84, 4);
                config.second.flag = data[88];
                return config;
            }
        } catch (Exception e) {}
        return null;
    }

    /**
     * Needs a payload of at least 8 bytes. Any other reply type, a status other than 1, or an
     * exception gives null.
     */
    public SettingPair querySettingPair() {
        if (!connected) {
            return null;
        }
        try {
            Packet packet = sendRaw(21336, (byte[]) null);
            if (packet != null && 21337 == packet.type && 1 == packet.status) {
                SettingPair pair = new SettingPair();
                pair.first = bytesToInt(packet.payload, 0, 4);
                pair.second = bytesToInt(packet.payload, 4, 4);
                return pair;
            }
        } catch (Exception e) {}
        return null;
    }

    /**
     * Sends the same request as queryStreamConfig and returns only its first int. A result of 0
     * cannot be told apart from not connected, no reply, or an error.
     */
    public int getRtspFormat() {
        if (!connected) {
            return 0;
        }
        try {
            Packet packet = sendRaw(20631, (byte[]) null);
            if (packet == null) {
                return 0;
            }
            if (20632 == packet.type && 1 == packet.status) {
                return bytesToInt(packet.payload, 0, 4);
            }
        } catch (Exception e) {}
        return 0;
    }

    /**
     * Offsets 40..43 are skipped, so value10 comes from 44 and value11 from 48. The payload must
     * hold 52 bytes, or the method returns null.
     */
    public StreamConfig queryStreamConfig() {
        if (!connected) {
            return null;
        }
        try {
            Packet packet = sendRaw(20631, (byte[]) null);
            if (packet == null) {
                return null;
            }
            if (20632 == packet.type && 1 == packet.status) {
                byte[] data = new byte[packet.payload.length];
                System.arraycopy(packet.payload, 0, data, 0, packet.payload.length);
                StreamConfig config = new StreamConfig();
                config.value0 = bytesToInt(data, 0, 4);
                config.value1 = bytesToInt(data, 4, 4);
                config.value2 = bytesToInt(data, 8, 4);
                config.value3 = bytesToInt(data, 12, 4);
                config.value4 = bytesToInt(data, 16, 4);
                config.value5 = bytesToInt(data, 20, 4);
                config.value6 = bytesToInt(data, 24, 4);
                config.value7 = bytesToInt(data, 28, 4);
                config.value8 = bytesToInt(data, 32, 4);
                config.value9 = bytesToInt(data, 36, 4);
                config.value10 = bytesToInt(data, 44, 4);
                config.value11 = bytesToInt(data, 48, 4);
                return config;
            }
        } catch (Exception e) {}
        return null;
    }

    /**
     * Reports nothing to the caller. openGateEx sends the same request and returns and logs the
     * outcome.
     */
    public void openGate() {
        if (!connected) {
            return;
        }
        try {
            Packet packet = sendRaw(20581, (byte[]) null);
            if (packet == null) {
                return;
            }
            if (20582 == packet.type) {
                int status = packet.status;
            }
        } catch (Exception e) {}
    }

    /**
     * Returns 1 only for reply type 20582 with status 1. Every other path writes a log line and
     * returns 0.
     */
    public int openGateEx() {
        if (!connected) {
            writeLog("OpenGateEx:\u8fd4\u56de\u5931\u8d25\uff0c!connected");
            return 0;
        }
        try {
            Packet packet = sendRaw(20581, (byte[]) null);
            if (packet == null) {
                writeLog("OpenGateEx:\u8fd4\u56de\u5931\u8d25\uff0cmsg==null");
                return 0;
            }
            if (20582 == packet.type && 1 == packet.status) {
                writeLog("OpenGateEx:\u8fd4\u56de\u6210\u529f");
                return 1;
            }
            writeLog("OpenGateEx:\u8fd4\u56de\u5931\u8d25\uff0ctype=" + packet.type + "status:" + packet.status);
            return 0;
        } catch (Exception e) {
            writeLog("OpenGateEx:\u8fd4\u56de\u5931\u8d25\uff0cException" + getExceptionMessage(e));
            return 0;
        }
    }

    /**
     * The text is cut at the length stringLength reports and decoded as GB2312. Any failure,
     * including decoding, gives null.
     */
    public String queryInfoString() {
        if (!connected) {
            return null;
        }
        try {
            Packet packet = sendRaw(20737, (byte[]) null);
            if (packet == null) {
                return null;
            }
            if (20738 == packet.type && 1 == packet.status) {
                int length = stringLength(packet.payload, 0, packet.payload.length);
                return new String(packet.payload, 0, length, "GB2312");
            }
        } catch (Exception e) {}
        return null;
    }

    /**
     * Goes over HTTP to httpPort rather than through sendRaw. The result of sendCommand is
     * dropped, so the caller cannot tell whether the device got the request.
     */
    public void reboot() {
        if (!connected) {
            return;
        }
        sendCommand("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n<SOAP-ENV:Envelope\r\nxmlns:SOAP-ENV=\"http://www.w3.org/2003/05/soap-envelope\"\r\nxmlns:SOAP-ENC=\"http://www.w3.org/2003/05/soap-encoding\"\r\nxmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\r\nxmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"\r\nxmlns:wsa5=\"http://www.w3.org/2005/08/addressing\"\r\nxmlns:tt=\"http://www.onvif.org/ver10/schema\"\r\nxmlns:tds=\"http://www.onvif.org/ver10/device/wsdl\">\r\n<SOAP-ENV:Header>\r\n</SOAP-ENV:Header>\r\n<SOAP-ENV:Body>\r\n<tds:SystemReboot>\r\n</tds:SystemReboot>\r\n</SOAP-ENV:Body>\r\n</SOAP-ENV:Envelope>");
    }

    public int sendControl() {
        if (!connected) {
            return 0;
        }
        try {
            Packet packet = sendRaw(4149, (byte[]) null);
            if (packet == null) {
                return 0;
            }
            if (4150 == packet.type && 1 == packet.status) {
                return 1;
            }
        } catch (Exception e) {}
        return 0;
    }

    public int sendReset() {
        if (!connected) {
            return 0;
        }
        try {
            Packet packet = sendRaw(21264, (byte[]) null);
            if (packet == null) {
                return 0;
            }
            if (21265 == packet.type && 1 == packet.status) {
                return 1;
            }
        } catch (Exception e) {}
        return 0;
    }

    /**
     * The flag is set before polling. Another thread must fill triggerBuffer and then clear the
     * flag (setWaitingForTrigger) for this method to return a result. If the wait times out, the
     * flag stays true.
     */
    public PlateResult triggerCapture() {
        if (!connected) {
            return null;
        }
        try {
            Packet packet = sendRaw(4101, (byte[]) null);
            if (packet == null) {
                return null;
            }
            if (4102 == packet.type && 1 == packet.status) {
                waitingForTrigger = true;
                // poll up to 300 times, 30 ms apart, until the result has been stored and the flag cleared
                int remaining = 300;
                while (true) {
                    int next = remaining - 1;
                    // The flag is checked 300 times with a 30 ms sleep after each check, so giving
                    // up takes at least about 9 s. After the last sleep the loop returns null
                    // without checking again.
                    if (remaining <= 0) {
                        return null;
                    }
                    if (!waitingForTrigger) {
                        PlateResult result = new PlateResult();
                        // Only a flag of exactly 1 reads the number and colour text. Any other
                        // value gives the fixed number text and an empty colour.
                        if (1 == bytesToInt(triggerBuffer, 364, 4)) {
                            int numberLength = stringLength(triggerBuffer, 368, 16);
                            result.number = new String(triggerBuffer, 368, numberLength, "GB2312");
                            int colorLength = stringLength(triggerBuffer, 332, 32);
                            result.color = new String(triggerBuffer, 332, colorLength, "GB2312");
                        } else {
                            result.number = "\u65e0\u724c\u8f66";
                            result.color = "";
                        }
                        int imageLength = bytesToInt(triggerBuffer, 532, 4);
                        // The image must fit between offset 536 and the end of the buffer. With a
                        // 10000-byte buffer the largest accepted length is 9464. A negative or
                        // larger length gives null instead of a failed copy.
                        if (imageLength < 0 || imageLength > triggerBuffer.length - 536) {
                            return null;
                        }
                        byte[] image = result.image = new byte[imageLength];
                        System.arraycopy(triggerBuffer, 536, image, 0, imageLength);
                        return result;
                    }
                    Thread.sleep(30L);
                    remaining = next;
                }
            }
        } catch (Exception e) {}
        return null;
    }

    public boolean queryState() {
        if (!connected) {
            return false;
        }
        try {
            Packet packet = sendRaw(20761, (byte[]) null);
            if (packet == null) {
                return false;
            }
            // True only for reply type 20768 with status 1.
            return 20768 == packet.type && 1 == packet.status;
        } catch (Exception e) {}
        return true;
    }

    /**
     * Returns -1 on failure, otherwise the number of non-empty lines. Both CRLF and LF line
     * endings are accepted.
     */
    public int queryList() {
        if (!connected) {
            return -1;
        }
        try {
            Packet packet = sendRaw(20741, (byte[]) null);
            if (packet == null) {
                return -1;
            }
            if (20742 == packet.type && 1 == packet.status) {
                String text = new String(packet.payload, 0, packet.payload.length, "GB2312");
                rowCount = 0;
                String[] lines = text.split("\r\n|\n");
                for (int index = 0; index < lines.length; index++) {
                    if (!lines[index].isEmpty()) {
                        // Each comma, tab or single space is one separator, so two in a row
                        // produce an empty column. Only the first six columns are kept.
                        // column6..column8 are never set here.
                        String[] columns = lines[index].split(",|\t| ");
                        rows[rowCount] = new ListRow();
                        rows[rowCount].column0 = new String(columns[0]);
                        if (columns.length > 1) {
                            rows[rowCount].column1 = new String(columns[1]);
                            if (columns.length > 2) {
                                rows[rowCount].column2 = new String(columns[2]);
                                if (columns.length > 3) {
                                    rows[rowCount].column3 = new String(columns[3]);
                                    if (columns.length > 4) {
                                        rows[rowCount].column4 = new String(columns[4]);
                                        if (columns.length > 5) {
                                            rows[rowCount].column5 = new String(columns[5]);
                                        }
                                    }
                                }
                            }
                        }
                        rowCount++;
                    }
                }
                return rowCount;
            }
        } catch (Exception e) {}
        return -1;
    }

    public static void setReconnecting(SDK sdk, boolean reconnecting) {
        sdk.reconnecting = reconnecting;
    }

    public static int getState(SDK sdk) {
        return sdk.state;
    }

    public static void setSequence(SDK sdk, int sequence) {
        sdk.sequence = sequence;
    }

    public static void setRetryCount(SDK sdk, int retryCount) {
        sdk.retryCount = retryCount;
    }

    public static void setHeartbeatReceived(SDK sdk, boolean heartbeatReceived) {
        sdk.heartbeatReceived = heartbeatReceived;
    }

    public static DataCallback getDataCallback(SDK sdk) {
        return sdk.dataCallback;
    }

    public static void setWaitingForTrigger(SDK sdk, boolean waiting) {
        sdk.waitingForTrigger = waiting;
    }

    public static boolean isConnected(SDK sdk) {
        return sdk.connected;
    }

    /**
     * Opens a new connection for each request and does a single read of at most 2048 bytes with a
     * 1 s timeout, so a longer reply is truncated. No data or any exception gives null.
     */
    private byte[] sendRequest2(String body) {
        byte[] buffer = new byte[2048];
        try {
            Socket socket = new Socket(host, httpPort);
            socket.setSoTimeout(1000);
            DataOutputStream output = new DataOutputStream(socket.getOutputStream());
            DataInputStream input = new DataInputStream(socket.getInputStream());
            Formatter formatter = new Formatter();
            // Content-Length is the body's char count. It equals the byte count sent only while
            // every char encodes to one byte in the platform default charset used by getBytes().
            formatter.format(SOAP_POST_FORMAT, host, body.length(), body);
            output.write(formatter.toString().getBytes());
            output.flush();
            formatter.close();
            int read = input.read(buffer, 0, 2048);
            socket.close();
            if (read <= 0) {
                return null;
            }
            buffer[read] = 0;
            return buffer;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns 1 whenever any reply bytes arrived. The content of the reply is not examined.
     */
    private int sendCommand(String body) {
        if (sendRequest2(body) == null) {
            return 0;
        }
        return 1;
    }

    // first address byte in the lowest 8 bits
    public static long ipToLongLE(String address) {
        long low;
        byte high;
        try {
            byte[] bytes = InetAddress.getByName(address).getAddress();
            low = (long) (bytes[0] & 0xff) | bytes[1] << 8 & 0xff00 | bytes[2] << 16 & 0xff0000;
            high = bytes[3];
        } catch (Exception e) {
            return -1L;
        }
        return low | high << 24 & ~0xffffff;
    }

    // first address byte in the highest 8 bits
    public static long ipToLongBE(String address) {
        long low;
        byte high;
        try {
            byte[] bytes = InetAddress.getByName(address).getAddress();
            low = (long) (bytes[3] & 0xff) | bytes[2] << 8 & 0xff00 | bytes[1] << 16 & 0xff0000;
            high = bytes[0];
        } catch (Exception e) {
            return -1L;
        }
        return low | high << 24 & ~0xffffff;
    }

    /**
     * Expects year/month/day with digits only. An empty part passes isDigits but fails parseInt,
     * giving false. split drops trailing empty parts, so "2020/01/" has two parts and is rejected.
     */
    private boolean isValidDate(String date) {
        if (date.split("/").length != 3) {
            return false;
        }
        String[] parts = date.split("/");
        for (int index = 0; index < parts.length; index++) {
            if (!isDigits(parts[index])) {
                return false;
            }
        }
        String yearText = parts[0];
        String monthText = parts[1];
        String dayText = parts[2];
        int year;
        int month;
        int day;
        try {
            year = Integer.parseInt(yearText);
            month = Integer.parseInt(monthText);
            day = Integer.parseInt(dayText);
            if (month > 12 || day > 31) {
                return false;
            }
            if ((month == 4 || month == 6 || month == 9 || month == 11) && day > 30) {
                return false;
            }
        } catch (NumberFormatException e) {
            return false;
        }
        // Leap years follow the Gregorian rule: 2000 allows February 29, 1900 does not.
        if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
            if (month == 2 && day > 29) {
                return false;
            }
        } else if (month == 2 && day > 28) {
            return false;
        }
        return true;
    }

    /**
     * Also matches the empty string.
     */
    public static boolean isDigits(String text) {
        return Pattern.compile("[0-9]*").matcher(text).matches();
    }

    /**
     * Expects hour:minute:second on a 24-hour clock. An hour of 24 or a minute or second of 60 is
     * rejected. Numbers too large for an int are rejected through the NumberFormatException.
     */
    private boolean isValidTime(String time) {
        if (time.split(":").length != 3) {
            return false;
        }
        String[] parts = time.split(":");
        for (int index = 0; index < parts.length; index++) {
            if (!isDigits(parts[index])) {
                return false;
            }
        }
        String hourText = parts[0];
        String minuteText = parts[1];
        String secondText = parts[2];
        try {
            int hour = Integer.parseInt(hourText);
            int minute = Integer.parseInt(minuteText);
            int second = Integer.parseInt(secondText);
            if (hour <= 23 && minute <= 59 && second <= 59) {
                return true;
            }
        } catch (NumberFormatException e) {}
        return false;
    }

    /**
     * Appends one timestamped line per call. IO errors are printed, not thrown, so logging never
     * interrupts the caller.
     */
    private void writeLog(String message) {
        Date date = new Date();
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(date);
        String line = new StringBuilder(String.valueOf(time)).append("  ").append(host).append(" ").append(message).toString();
        File file;
        // With channel 1 the field user names a directory, which is created when missing, and the
        // file ipcLog.txt inside it is used.
        if (channel == 1) {
            File dir = new File(user);
            file = new File(new StringBuilder(String.valueOf(user)).append("/ipcLog.txt").toString());
            if (!dir.exists() && !dir.isDirectory()) {
                dir.mkdirs();
            }
        } else {
            file = new File(password);
            if (!file.exists() || file.isDirectory()) {
                // After initLogPath the write still goes to the path in password, and FileWriter
                // creates that file. In debug mode the path in deviceId is used only if it already
                // exists as a file; otherwise the line is dropped.
                if (!debug) {
                    initLogPath();
                } else {
                    file = new File(deviceId);
                    if (!file.exists() || file.isDirectory()) {
                        return;
                    }
                }
            }
        }
        try {
            FileWriter writer = new FileWriter(file, true);
            BufferedWriter bufferedWriter = new BufferedWriter(writer);
            bufferedWriter.write(line);
            bufferedWriter.newLine();
            bufferedWriter.close();
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs a payload of at least 8 bytes. Any other reply type, a status other than 1, or an
     * exception gives null.
     */
    public ParamPair queryParamPair() {
        if (!connected) {
            return null;
        }
        try {
            Packet packet = sendRaw(20789, (byte[]) null);
            if (packet == null) {
                return null;
            }
            if (20790 == packet.type && 1 == packet.status) {
                byte[] data = new byte[packet.payload.length];
                System.arraycopy(packet.payload, 0, data, 0, packet.payload.length);
                ParamPair pair = new ParamPair();
                pair.first = bytesToInt(data, 0, 4);
                pair.second = bytesToInt(data, 4, 4);
                return pair;
            }
        } catch (Exception e) {}
        return null;
    }
}

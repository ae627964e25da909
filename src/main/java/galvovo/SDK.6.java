package galvovo;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import tftp.TftpClient;
import tftp.websocket.SocketConnection;

public class SDK {

    public static int httpPort = 8080;
    public static final String HTTP_ENCRYPTION_PARAM_REQUEST = "GET /encryption_param.txt HTTP/1.1\r\n" + "Host: localhost\r\n" + "Connection: Keep-Alive\r\n\r\n";//获取算法加密参数

    public boolean running = false;
    public boolean connected = false;
    public boolean verbose = false;
    public volatile boolean ready = false;
    public boolean busy2 = false;
    public boolean ready2 = false;
    public String host = null;			// 主机地址
    public int channel = 0;
    public String user = null;
    public String deviceId = null;
    public String logPath = null;
    public String deviceId2 = null;
    public boolean busy3 = false;
    public boolean autoReconnect = true;

    public int commandPort = 8200;
    public int alarmPort = 8117;
    public int httpPort2 = 8000;
    public int httpPort3 = 80;

    public final int deviceId3;
    public String deviceName;
    /***********回调函数*******************************************/
    public PlateListener plateListener;
    public PlateImageListener plateImageListener;
    public FrameListener dataListener;
    public DataListener dataListener2;
    public DataCallback alarmListener;
    public BufferListener bufferListenerA;

    /************************************************/
    /**************线程变量******************************************/
    public HeartbeatThread heartbeatThread;
    public ReaderThread heartbeatThread2;
    public ReceiverThread receiverThread;
    public WriterThread timerThread;

    public SocketConnection client;
    public WebSocketListener eventHandler;// websocket 回调

    /* 数据包 */
    public class Packet {
        public int type; 				// 类别
        public int status;			// 状态
        public byte[] payload;			// 数据
        public int length; 		// 长度

        public Packet() {
        }
    }

    public CarRecord entries[];
    public int count;

    public class Bitmask {
        public int[] values = new int[4];
    }

    public class CornerPoints {
        public ShortPair[] entries = new ShortPair[4];
        public CornerPoints() {
            for(int i = 0; i < 4; ++i) {
                entries[i] = new ShortPair();
            }
        }
    }

    public class ShortPair {
        public short low = 0;
        public short high = 0;
    }

    public class Rect2 {
        public int left = 0;
        public int top = 0;
        public int right = 0;
        public int bottom = 0;
    }

    public class ByteTriple {
        public byte colorR;
        public byte colorG;
        public byte blue;
    }

    /* 回调接口 */

    public interface DataListener {
        void onData(String text, byte[] data);
    }

    public interface DataCallback {
        void onDataReceived(String text, byte[] data, int length);
    }

    public interface PlateListener {
        void GALVOVO_Plate(String text1, String text2, String text3, byte[] data, int value1, int value2,
                int value3, int value4, int value5, int value6, int value7, int value8, float ratio, int value9,
                int value10, int value11, int value12, int value13, int value14, int value15, int value16);
    }

    public interface PlateImageListener {
        void onPlateImage(String text, byte[] data1, byte[] data2, byte[] data3, int value1, int value2,
                int value3, int value4, int value5, int value6, int value7, int value8, float ratio, int value9,
                int value10, int value11, int value12, int value13, int value14, int value15, int value16);
    }

    public interface FrameListener {
        void onFrame(String text1, long longValue, String text2, String text3, byte[] data, int value1,
                int value2, int value3, int value4, int value5, int value6, int value7, int value8, float ratio,
                int value9, int value10, int value11, int value12, int value13, int value14, int value15,
                int value16);
    }

    public interface BufferListener {
        void onBuffer(String text, byte[] data, int offset, int length);
    }

    /* 以下是所有结构体 */

    public class CarRecord {
        public String first;
        public String second;
        public String third;
        public String fourth;
        public String fifth;
        public String sixth;
        public String seventh;
        public String eighth;
        public String ninth;
    }

    public class Resolution {

        public int major = 0;
        public int height = 0;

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

    /* 在指定位置插入一条记录，先把整张列表发送给设备，成功后再更新本地列表 */
    public boolean insertEntry(int index, String first, String second, String third, String fourth, String fifth,
                               String sixth, String seventh, String eighth, String ninth) {
        if (!ready)
            return false;
        if (index >= 0 && (count > 0 || index == 0)) {
            int total = count;
            if ((total <= 0 || index <= total) && count < 4096) {
                String content = new String();
                for (int i = 0; i < count; i++) {
                    if (index == i) {
                        content += String.format("%s\t%s\t%s\t%s\t%s\r\n", first, second, third, fourth, fifth);
                    }
                    content += String.format("%s\t%s\t%s\t%s\t%s\r\n", entries[i].first, entries[i].second,
                            entries[i].third, entries[i].fourth, entries[i].fifth);
                }
                // 插入到末尾时，新记录排在最后一行
                if (index == count) {
                    content += String.format("%s\t%s\t%s\t%s\t%s\r\n", first, second, third, fourth, fifth);
                }
                if (!sendList(content.getBytes()))
                    return false;
                entries[count] = new CarRecord();
                for (int i = count - 1; i >= index; i--) {
                    entries[i + 1].first = new String(entries[i].first);
                    entries[i + 1].second = new String(entries[i].second);
                    entries[i + 1].third = new String(entries[i].third);
                    entries[i + 1].fourth = new String(entries[i].fourth);
                    entries[i + 1].fifth = new String(entries[i].fifth);
                }
                entries[index].first = new String(first);
                entries[index].second = new String(second);
                entries[index].third = new String(third);
                entries[index].fourth = new String(fourth);
                entries[index].fifth = new String(fifth);
                count++;
                return true;
            }
        }
        return false;
    }

    public static void setWebSocket(SDK sdk, SocketConnection sClient) {
        sdk.client = sClient;
    }

    /* 开始连接 */
    public void start(String hostName, PlateListener listener) {
        if (running)
            return;
        host = hostName;
        plateListener = listener;
        initLogPath();
        this.logPath = "/var/log/ipclog/" + hostName;
        // 开始读写线程
        running = true;
        heartbeatThread2 = new ReaderThread();
        heartbeatThread = new HeartbeatThread();
        receiverThread = new ReceiverThread();
        timerThread = new WriterThread();
        eventHandler = new WebSocketListener();
        heartbeatThread2.setDaemon(true);
        heartbeatThread.setDaemon(true);
        receiverThread.setDaemon(true);
        timerThread.setDaemon(true);
        heartbeatThread2.start();
        heartbeatThread.start();
        receiverThread.start();
        timerThread.start();
    }

    private boolean isTimeBefore(String time1, String time2){
        boolean flag = false;
        int[] t1 = {Integer.parseInt(time1.split(":")[0]), Integer.parseInt(time1.split(":")[1]), Integer.parseInt(time1.split(":")[2])};
        int[] t2 = {Integer.parseInt(time2.split(":")[0]), Integer.parseInt(time2.split(":")[1]), Integer.parseInt(time2.split(":")[2])};
        int t12 = t1[0] * 3600 + t1[1] * 60 + t1[2];
        int t22 = t2[0] * 3600 + t2[1] * 60 + t2[2];
        flag = (t12 < t22);
        return flag;
    }

    public ImageParams readHeader() {
        if (!ready)
            return null;
        try {
            Packet msg = sendRaw((int) 0x00005087, (byte[]) null);
            // 返回失败
            if (null == msg)
                return null;
            // 检察返回值
            if (0x00005088 == msg.type && 1 == msg.status) {
                byte b[] = new byte[msg.payload.length];
                System.arraycopy(msg.payload, 0, b, 0, msg.payload.length);
                ImageParams pic = new ImageParams();
                pic.channelId = readIntLE(b, 0, 4);
                pic.areaType = readIntLE(b, 4, 4);
                pic.param2 = readIntLE(b, 8, 4);
                pic.param3 = readIntLE(b, 12, 4);
                pic.param4 = readIntLE(b, 16, 4);
                pic.height = readIntLE(b, 20, 4);
                pic.param6 = readIntLE(b, 24, 4);
                pic.param7 = readIntLE(b, 28, 4);
                pic.endX = readIntLE(b, 32, 4);
                pic.endY = readIntLE(b, 36, 4);
                pic.colorR = readIntLE(b, 40, 4);
                pic.colorG = readIntLE(b, 44, 4);
                pic.colorB = readIntLE(b, 48, 4);
                pic.alarmLevel = readIntLE(b, 52, 4);
                pic.flags = readIntLE(b, 56, 4);

                return pic;
            }
        } catch (Exception e) {
        }

        return null;

    }

    private void sendDisplayText(int index, int speed) {
        if (!ready)
            return;
        try {
            // 检察索引
            if (index >= 0 && index < voiceFiles.length) {
                byte receive[] = voiceFiles[index].getBytes("GB2312");
                byte bs[] = new byte[256];
                System.arraycopy(receive, 0, bs, 0, receive.length);
                writeIntLe(speed, bs, 128, 4);
                // 发送请求
                Packet msg = sendRaw(0x00001039, bs);

                // 检查返回
                if (null == msg)
                    return;
                // 检察返回
                if (0x00001040 == msg.type) {
                    // 检查状态
                    final int status = msg.status;

                }
            }
        } catch (Exception e) {
        }
    }

    /* 通过 TFTP 上传文件 */
    public int queryPlate(String url) {
        if (!ready)
            return 0;
        int arg1 = 0;
        int arg2 = 0;
        String target = null;
        boolean flag = false;
        Resolution temp = getVersion2();
        if (temp != null) {
            arg1 = temp.major;
            arg2 = temp.height;
        }
        target = fetchDeviceName();
        flag = (target != null)
                && ((target.indexOf("V82DV400") != -1) || (target.indexOf("V82-DV103") != -1));
        TftpClient client = new TftpClient(host, 69, arg1, arg2, flag == true ? 1:0);
        // 发送请求
        int status = client.uploadFile(url);
        return status;
    }

    private int applyPorts(int[] ports) {
        if (ports.length < 5)
            return 0;
        alarmPort = ports[0];
        commandPort = ports[1];
        httpPort2 = ports[2];
        httpPort = ports[3];
        httpPort3 = ports[4];
        return 1;
    }

    public int queryEnabled(int clientId) {
        if (!ready)
            return 0;
        try {
            // 发送请求
            Packet msg = sendRequest(0x00001021, null, clientId, 1);
            // 返回失败
            if (null == msg)
                return 0;
            // 检查返回概况
            if (0x00001022 == msg.type && 1 == msg.status) {
                return 1;
            }
        } catch (Exception e) {
        }

        return 0;
    }

    /* HTTP POST */
    private String httpPost(String url, String param) {
        URLConnection conn = null;
        PrintWriter pw = null;
        BufferedReader br = null;
        String line = "";
        String content = "";
        boolean result = false;
        try {
            URL realUrl = new URL(url);

            conn = realUrl.openConnection();
            conn.setConnectTimeout(2000);
            conn.setReadTimeout(2000);

            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("connection", "Keep-Alive");

            // 发送POST请求必须设置如下两行
            conn.setDoOutput(true);
            conn.setDoInput(true);
            pw = new PrintWriter(conn.getOutputStream());
            // 发送请求参数
            pw.print(param);
            // 开始发送
            pw.flush();
            conn.connect();
            // 判断返回头信息是否有200 OK字样
            Map<String, List<String>> head = conn.getHeaderFields();
            Iterator<String> it = head.keySet().iterator();
            // 遍历返回头信息
            while (it.hasNext()) {
                String key = it.next();
                for (int i = 0; i < head.get(key).size(); i++) {
                    if (head.get(key).get(i).indexOf("200 OK") != -1) {
                        result = true;
                    }
                }
            }

            // 定义BufferedReader输入流来读取URL的响应
            br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            while ((line = br.readLine()) != null) {
                content += line;
            }

        } catch (Exception e) {
            // 出错时按已读到的内容和返回头处理
        } finally {
            try {
                if (pw != null) {
                    pw.close();
                }
                if (br != null) {
                    br.close();
                }
            } catch (IOException ex) {
            }
        }
        // 返回头信息没有200 OK字样时返回null
        if (result == false) {
            return null;
        }
        return content;

    }

    /* 字节转为两位大写十六进制字符串 */
    public static String byteToHex(byte value) {
        StringBuffer buffer = new StringBuffer();
        String hex = Integer.toHexString(value & 0xff);
        if (hex.length() < 2) {
            buffer.append(0);
        }
        return buffer.append(hex.toUpperCase()).toString();
    }

    /* 设置端口后连接，secondId为空时等待登录完成 */
    public int connectWithPorts(String hostName, String secondId, int[] ports, PlateListener listener) {
        if (running)
            return 0;
        if (applyPorts(ports) == 0)
            return 2;
        if (secondId == null) {
            start(hostName, listener);
            int retries = 100;
            int left;
            while (true) {
                left = retries - 1;
                if (retries <= 0)
                    break;
                try {
                    Thread.sleep(30L);
                } catch (InterruptedException e) {
                }
                if (ready)
                    break;
                retries = left;
            }
            if (left <= 0) {
                disconnect();
                return 0;
            }
            return 1;
        }
        return connectWithId(hostName, secondId, listener);
    }

    public int getChannelCount() {
        if (!ready)
            return -1;
        try {
            Packet msg = sendRaw((int) 0x00005047, (byte[]) null);
            // 返回失败
            if (null == msg)
                return -1;
            // 检察返回值
            if (0x00005048 == msg.type && 1 == msg.status) {
                return readIntLE(msg.payload, 0, 4);
            }
        } catch (Exception e) {

        }

        return -1;

    }

    public boolean registerDevice(String name, String first, String second, String third,
                                  String fourth, String fifth, String sixth, String seventh, String eighth) {
        if (!ready)
            return false;
        if (!validateEntry(first, second, third, fourth, fifth))
            return false;
        try {
            byte base[] = new byte[135];
            byte b[] = name.getBytes("GB2312");
            System.arraycopy(b, 0, base, 0, b.length);
            b = first.getBytes("GB2312");
            System.arraycopy(b, 0, base, 16, b.length);
            b = second.getBytes("GB2312");
            System.arraycopy(b, 0, base, 27, b.length);
            b = third.getBytes("GB2312");
            System.arraycopy(b, 0, base, 38, b.length);
            b = fourth.getBytes("GB2312");
            System.arraycopy(b, 0, base, 49, b.length);
            b = fifth.getBytes("GB2312");
            System.arraycopy(b, 0, base, 60, b.length);

            Packet msg = sendRaw((int) 0x00005111, base);
            // 检查返回包
            if (null == msg)
                return false;
            // 判断返回值
            return 0x00005112 == msg.type && 1 == msg.status;
        } catch (Exception e) {
        }
        return true;
    }

    private int sendBytes(byte[] msg) {
        if (!ready)
            return 0;
        try {
            // 发送请求
            Packet p = sendRaw(0x00004304, msg);
            // 返回失败
            if (null == p)
                return 0;
            if (0x00004305 == p.type && 1 == p.status) {
                return 1;
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /* 用第二个设备id连接 */
    public int connectWithId(String hostName, String id, PlateListener listener) {
        if (running)
            return 0;
        busy2 = false;
        autoReconnect = true;
        deviceId2 = id;
        busy3 = true;
        start(hostName, listener);
        try {
            Thread.sleep(500L);
        } catch (InterruptedException e) {
        }
        if (!ready || !autoReconnect) {
            disconnect();
            if (busy2 && !autoReconnect)
                return -1;
            if (!ready)
                return 0;
        }
        return 1;
    }

    public void setDeviceName(String name) {
        deviceName = name;
    }

    /* bytes 转为hex（小写） */
    private byte[] bytesToHex(byte keys[], int length) {
        final byte hex[] = new byte[64];
        // 字节转16进制
        for (int i = 0; i < length; i++) {
            // 取高4位
            byte a = (byte) (48 + ((keys[i] & 0xff) / 16));
            if (a > '9') {
                a += 39;
            }
            // 取低4位
            byte b = (byte) (48 + ((keys[i] & 0xff) % 16));
            if (b > '9') {
                b += 39;
            }
            hex[i * 2] = a;
            hex[i * 2 + 1] = b;
        }

        return hex;
    }

    public void setBufferListener(BufferListener listener) {
        bufferListenerA = listener;
    }

    /* 控制报警输出 */
    public int controlAlarmOut(int index) {
        if (!ready) {
            writeLog("ControlAlarmOut:返回失败, !connected");
            return 0;
        }
        if (!isInRange(index, 0, 3)) {
            writeLog("ControlAlarmOut:返回失败, index值不符合范围,index=" + index);
            return 0;
        }
        int command = 20581;
        if (index == 1) {
            command = 20791;
        } else if (index == 2) {
            command = 21311;
        } else if (index == 3) {
            command = 21313;
        }
        try {
            Packet msg = sendRaw(command, (byte[]) null);
            if (msg == null) {
                writeLog("ControlAlarmOut:返回失败, msg=null");
                return 0;
            }
            if ((index == 3 ? 21314 : index == 2 ? 21312 : index == 1 ? 20792 : 20582) == msg.type && 1 == msg.status) {
                writeLog("ControlAlarmOut:返回成功");
                return 1;
            }
            writeLog("ControlAlarmOut:返回失败,type=" + msg.type + "status=" + msg.status);
            return 0;
        } catch (Exception e) {
            writeLog("ControlAlarmOut:返回失败,exception" + stackTraceToString(e));
            writeLog("ControlAlarmOut:返回失败");
            return 0;
        }
    }

    /* 登录设备网页，先尝试 login.cgi，失败后尝试 pass.cgi */
    public int login(String hostName, int port, String userName, String pass) {
        Socket socket = new Socket();
        MessageDigest digest = null;
        try {
            InetAddress address = InetAddress.getByName(hostName);
            socket.connect(new InetSocketAddress(address, port), 3000);
            socket.setSoTimeout(1000);
            socket.close();
        } catch (IOException e) {
            return -1;
        }
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        digest.update(pass.getBytes());
        byte[] hex = bytesToHex(digest.digest(), 16);
        byte[] passwd = new byte[stringLength(hex, 0, 64)];
        System.arraycopy(hex, 0, passwd, 0, stringLength(hex, 0, 64));
        String result = httpPost("http://" + hostName + ":" + port + "/cgi-bin/login.cgi",
                "username=" + userName + "&passwd=" + new String(passwd));
        if (result == null) {
            String result2 = httpPost("http://" + hostName + ":" + port + "/cgi-bin/pass.cgi",
                    "username=" + userName + "&password=" + pass);
            if (result2 == null)
                return 3;
            if (result2.indexOf("passwd_error.html") != -1)
                return 4;
            return 0;
        }
        if (!isDigits(result))
            return -1;
        return Integer.parseInt(result);
    }

    public int setTimeRange(String start, String end) {
        if (!ready)
            return 0;
        try {
            byte[] bs = new byte[32];
            long first = parseTime(start);
            long second = parseTime(end);
            writeIntLe((int) first, bs, 0, 4);
            writeIntLe((int) second, bs, 4, 4);
            Packet msg = sendRaw(20777, bs);
            if (null == msg)
                return 0;
            if (20784 == msg.type && 1 == msg.status) {
                return 1;
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /* 更改通道信息 */
    public void setChannelInfo(int channel, String user) {
        this.channel = channel;
        this.user = user;
    }

    /* 按目标宽高缩放四个顶点坐标 */
    public CornerPoints scaleRegions(int desiredWidth, int desiredHeight) {
        byte data[] = fetchDeviceKey();
        if (null == data)
            return null;
        // 读取宽高
        int srcWidth, srcHeight;
        srcWidth = readIntLE(data, 268, 4);
        srcHeight = readIntLE(data, 272, 4);

        // 计算缩放比
        float ratioWidth = (float) desiredWidth / (float) srcWidth;
        float ratioHeight = (float) desiredHeight / (float) srcHeight;

        CornerPoints points = new CornerPoints();
        points.entries[0].low = (short) (ratioWidth * readIntLE(data, 42 * 4, 2));
        points.entries[0].high = (short) (ratioHeight * readIntLE(data, 42 * 4 + 2, 2));
        points.entries[1].low = (short) (ratioWidth * readIntLE(data, 43 * 4, 2));
        points.entries[1].high = (short) (ratioHeight * readIntLE(data, 43 * 4 + 2, 2));
        points.entries[2].low = (short) (ratioWidth * readIntLE(data, 44 * 4, 2));
        points.entries[2].high = (short) (ratioHeight * readIntLE(data, 44 * 4 + 2, 2));
        points.entries[3].low = (short) (ratioWidth * readIntLE(data, 45 * 4, 2));
        points.entries[3].high = (short) (ratioHeight * readIntLE(data, 45 * 4 + 2, 2));

        return points;
    }

    public void setPlateImageCallback(PlateImageListener listener) {
        this.plateImageListener = listener;
    }

    public void setPlateRecordCallback(FrameListener listener) {
        this.dataListener = listener;
    }

    public void setDataCallback(DataListener function) {
        dataListener2 = function;
        // 是否启动
        if (!running)
            return;
        else {
            if (null != client) {
                client.close();
            }
            if (null != function) {
                try {
                    client = new SocketConnection(new URI("ws://" + host + ":" + 9999));
                    client.connect();
                    client.setListener(eventHandler);
                } catch (URISyntaxException e) {
                    writeLog("webSocketClose" + stackTraceToString(e));
                }
            }
        }

    }

    public void setIntDataCallback(DataCallback function) {
        alarmListener = function;
        // 是否启动
        if (!running)
            return;
        else {
            if (null != client) {
                client.close();
            }
            if (null != function) {
                try {
                    client = new SocketConnection(new URI("ws://" + host + ":" + 9999));
                    client.connect();
                    client.setListener(eventHandler);
                } catch (URISyntaxException e) {
                    writeLog("webSocketClose" + stackTraceToString(e));
                }
            }
        }
    }

}

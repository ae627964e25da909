/*
 * Talks to a networked display device over one TCP socket, sending JSON commands and reading back
 * numeric results. Each message is a 32-byte little-endian header carrying a command number and
 * the body length, followed by the UTF-8 JSON body. start connects and launches two daemon
 * threads. RecvThread reads every reply and appends a Reply to the shared replies list.
 * sendCommand and sendCommandWithData poll that list for their own command number. KeepAliveThread
 * sends heartbeats and, after three failed ones, clears ready and reconnects every second; the
 * public setters return codeThree whenever ready is false, so start must succeed before they are
 * used.
 */
package tftp;

import com.alibaba.fastjson.JSONObject;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.FileImageInputStream;

import com.alibaba.fastjson.JSON;

public class CamSdk {
    /**
     * Pairs the command number taken from a reply header with its result code; RecvThread turns a
     * nonzero result into 2 for errMsg "noSupport" and 6 for "resolutionError", and leaves 0 as
     * success.
     */
    public class Reply {

        public int cmd =  0;           /* 命令 */
        public int result  =  0;         /* 结果 */

        public int getCmd() {
            return cmd;
        }

        public int getResult() {
            return result;
        }

        public Reply(int cmd, int result_) {
            this.cmd = cmd;
            this.result = result_;
        }

    }
    /**
     * Governs how long RecvThread, KeepAliveThread and start's duplicate-connection check run; it
     * is set only after connect succeeds and cleared by disconnect.
     */
    public boolean connected = false;
    public Socket  socket    = null;
    public String  host      = "";
    /**
     * Separate from connected: it stays false while KeepAliveThread is reconnecting, so RecvThread
     * stops reading and the setters refuse with codeThree, while both threads stay alive.
     */
    public boolean ready     = false;
    public final int port = 9117;    /* 连接使用的端口号 */
    /**
     * Holds only the body of the most recent reply; RecvThread rejects any body longer than this
     * array, so replies are limited to 4096 bytes.
     */
    public byte[] recvBuffer = new byte[4096];    /* 接收命令临时缓冲 */
    public BufferedInputStream input  = null;      /* socket输入流 */
    public DataOutputStream output = null;      /* socket输出流 */
    /**
     * Any value other than 1 selects the default path logic in log, which uses logPath and then
     * falls back to logFilePath.
     */
    public int logMode = 0;         /* 日志模块方式，0-默认方式 1-自定义路径方式 */
    public String logDir = null;    /* 自定义方式时使用，调用者提供使用的路径 */
    public String logFilePath = null; /* 启动目录下的日志文件路径 */
    public String logPath = null;    /* 默认方式使用，其值为/var/log/ipclog/<ip地址>文件 */
    public boolean useCwdLog = false; /* 启动目录日志路径是否已初始化 */
    /**
     * Written by RecvThread and read and trimmed by the two send methods, which find their entry
     * by command number and remove it.
     */
    public ArrayList<Reply> replies = new ArrayList<Reply>();      /* 设置参数回复 */
    /* codeZero~codeEight 为返回码 */
    public final int codeZero = 0;             /* 失败或超时 */
    public final int codeOne = 1;             /* 成功 */
    public final int codeTwo = 2;             /* 已连接 */
    public final int codeThree = 3;             /* 未连接 */
    public final int codeFour = 4;             /* 函数参数错误 */
    public final int codeFive = 5;             /* 入参文件不存在 */
    public final int codeSix = 6;             /* 图片分辨率错误或者传输的图片大于2M */
    public final int codeSeven = 7;             /* 函数尚未实现或硬件不支持 */
    public final int codeEight = 8;             /* 其他错误 */
    public final int presetFullWidth  = 768;    /* 预设合成全屏宽度（请配合实际硬件情况修改） */
    public final int presetHalfHeight = 684;    /* 预设单独半屏高度（请配合实际硬件情况修改） */
    public final int presetHalfWidth  = 768;    /* 预设单独半屏宽度（请配合实际硬件情况修改） */
    public final int presetFullHeight = 1366;   /* 预设合成全屏高度（请配合实际硬件情况修改） */
    /**
     * Evaluates to 2097152 bytes; uploadAdvertPic and checkAdvertPic return codeSix for any file
     * larger than this.
     */
    public final int maxImageBytes = (1024*1024*2); /* 设置图片最大支持的大小 单位字节 */
    /* 参数定义 */
    public int fullScreenWidth = presetFullWidth;    /* 合屏模式下全屏宽度 */
    /**
     * Together with the other three screen sizes these start at the presets and are read only by
     * checkAdvertPic, which requires an exact match: 768x1366 for type 1 and 768x684 otherwise.
     */
    public int fullScreenHeight = presetFullHeight;   /* 合屏模式下全屏高度 */
    public int halfScreenWidth = presetHalfWidth;    /* 分屏模式下子屏宽度 */
    public int halfScreenHeight = presetHalfHeight;   /* 分屏模式下子屏高度 */
    // 屏参
    public class ScreenParam {
        public int mode;
        public int level;

        public ScreenParam() {
            mode = 0;
            level = 1;
        }
    };
    // lcd参数定义
    public class LcdParam {
        /**
         * The constructor defaults of 10, 10 and 0 fall inside the ranges setLcdParam checks, so a
         * fresh LcdParam passes validation unchanged.
         */
        public int picSwitchTime ;  // 图片切换间隔 取值范围:1-300
        public int plateShowTime ;  // 车牌显示间隔 取值范围:1-100
        public int screenDirection ;  // 屏幕显示方向 0 - 正向显示；1 - 反向显示
        public int qrCodeBgColor ;  // 二维码背景颜色 （红绿蓝），色值范例：0xffffff

        public LcdParam() {
            picSwitchTime = 10;
            plateShowTime = 10;
            screenDirection = 0;
            qrCodeBgColor = 0;
        }
    };
    // 车牌信息
    public class PlateInfo {
        public int     textColor;  //车牌文本颜色（红绿蓝），色值范例：0xffffff
        public String plateNum;    //车牌号码，当文本显示类型为0时，才需要填写，建议使用空格分割，最大字节数为18
        public PlateInfo() {
            textColor = 0;
            plateNum = "";
        }
    };
    // 文本行描述
    public class LineText {
        public int fontSize;   // 文本字体大小 0:大字体, 1: 中字体 2：小字体
        public int textColor ;  // 文本颜色（红绿蓝），色值范例：0xffffff
        public int alignment ;	//文本对齐方式
        public String text    ;  // 文本内容，建议使用空格分割，最大字节数：大字体64，中字体84, 小字体128

        public LineText() {
            fontSize = 0;
            textColor = 0;
            alignment = 0;
            text = "";
        }
    };
    // 行数组
    public class LineArray {
        /**
         * All six entries are created up front, so the null checks in showLcdInfo pass by default;
         * showLcdInfo reads only the first 2 or 4 entries.
         */
        public LineText lines[] = new LineText[6];

        public LineArray() {
            int i;

            for (i = 0; i < 6; ++i) {
                lines[i] = new LineText();
            }

        }
    };
    // 显示信息
    public class ShowInfo {
        /**
         * Decides in showLcdInfo how many lines are sent (2 with a plate, 4 without) and whether
         * plate is validated and included.
         */
        public int textType ;	//文本显示类型 0-车牌号码加普通文本显示(plateline) 1-纯文本显示(anyline)
        public PlateInfo plate;
        public LineArray lines;
        public int showQrCode;  //是否显示相对应的二维码（0-不显示；1-显示）
        public String qrUrl;
        public int showVoice;    //是否使用语音播报（0-不播报；1-播报）
        public String voiceText;
        public ShowInfo() {
            textType = 0;
            plate = new PlateInfo();
            lines = new LineArray();
            showQrCode = 0;
            qrUrl = "";
            showVoice = 0;
            voiceText = "";
        }
    };
    // 双行数据
    public class DualLine {
        public LineText lineOne;
        public LineText lineTwo;

        public DualLine() {
            lineOne = new LineText();
            lineTwo = new LineText();
        }
    };
    //-----------------------------------------------
    // 构造
    //-----------------------------------------------
    public CamSdk() {
    };

    // 是否已连接
    public static boolean isConnected(CamSdk sdk) {
        // These static wrappers give the inner thread classes a named way to reach the outer
        // instance's fields and private methods through CamSdk.this.
        return sdk.connected;
    }

    // 获得调用栈跟踪字符串
    public static String stackTraceString(Exception e) {
        StackTraceElement[] elems;
        StringBuffer strBuf;

        strBuf = new StringBuffer();
        // Each stack frame is appended on its own line, prefixed with CRLF and a tab, so the trace
        // lines up under the log message it is joined to.
        elems = e != null ? e.getStackTrace() : null;
        if (e != null) {
            for (StackTraceElement elem : elems) {
                strBuf.append("\r\n\t");
                strBuf.append(elem);
            }
        }

        // Returns null both for a null exception and for an empty trace; callers concatenate the
        // result, which then appears as the text "null" in the log.
        return strBuf.length() == 0 ? null : strBuf.toString();
    }

    // 获得异常堆栈字符串
    public static String stackTraceOf(Exception e) {
        return stackTraceString(e);
    }

    // 是否命令就绪
    public static boolean isReady(CamSdk sdk) {
        return sdk.ready;
    }

    // 设置命令就绪
    public static void setReady(CamSdk sdk, boolean ready) {
        sdk.ready = ready;
    }

    // 获得回复集合
    public static ArrayList getReplies(CamSdk sdk) {
        return sdk.replies;
    }

    // 连接设备
    public static int doConnect(CamSdk sdk) {
        return sdk.connect();
    }

    // 发送命令
    public static int sendCommandOn(CamSdk sdk, String cmd, int cmdNo, int timeout) {
        return sdk.sendCommand(cmd, cmdNo, timeout);
    }

    // 输出日志
    public static void logTo(CamSdk sdk, String msg) {
        sdk.log(msg);
    }

    // 将字节数组按小端模式转换成整数值
    public static int readLittleEndian(byte[] buffer, int offset, int cnt) {
        int i;
        int val;

        // Byte i is masked to 0..255 and shifted left by 8*i, so bytes {0x34, 0x12} with cnt 2
        // give 0x1234. With cnt 4 and a top byte of 0x80 or above the result is negative, which
        // the length checks in connect and RecvThread reject.
        for (val = i = 0; i < cnt; ++i) {
            val += (buffer[offset + i] & 0xff) << (i*8);
        }

        return val;
    }

    // 将字节数组按小端模式转换成整数值
    public static int readInt(byte[] buffer, int offset, int cnt) {
        return readLittleEndian(buffer, offset, cnt);
    }

    // 按小端模式将整数值写入定长数组
    public static void writeLittleEndian(int val, byte[] buffer, int offset, int cnt) {
        int i;

        // Writes the lowest byte first: 300 with cnt 4 becomes 0x2C, 0x01, 0x00, 0x00. Bits beyond
        // cnt bytes are dropped.
        for (i = 0; i < cnt; ++i) {
            buffer[offset + i] = (byte)((val >> (8*i)) & 0xff);
        }
    }
    // 输出日志 使用说明：默认写入/var/log/ipclog/<监控接入IP地址>文件，该文件不存在时
    // 写入启动目录/<监控接入IP地址>.txt（该文件须已存在），可使用setLogTarget改变日志输出模式，
    // 如果是使用重定向到自定义日志路径，则格式为:指定目录/ipcCamLog.txt，同一个连接使用同一份日志，
    // 注意：指定自定义路径时传入的目录要有可写入权限
    private void log(String msg) {
        // Each call opens the chosen file, appends one line of timestamp, host and message, then
        // closes the file, so no writer is kept between calls.
        File f = null;   // 日志文件
        File fd = null;   // 日志文件存放路径

        // 获取当前时间
        Date nowTime = new Date();
        SimpleDateFormat sdFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        String dateString = sdFormatter.format(nowTime);

        // 拼接日志内容 格式：时间 IP地址 内容
        dateString += "  " + host + " " + msg;

        // 查看是否指定了目录
        if (1 == logMode) {
            // 指定了日志存放路径路径
            fd = new File(logDir);
            // In custom mode every connection shares one ipcCamLog.txt in logDir; the host field
            // in each line tells the connections apart.
            f = new File(logDir + "/ipcCamLog.txt");
            if (!fd.exists()  && !fd.isDirectory()) {
                // Creates missing parent directories so the FileWriter below can create the file;
                // this still needs write permission on logDir.
                fd.mkdirs();
            }
        } else {
            // 使用默认方式 使用默认路径
            f = new File(logPath);
            // Default mode writes to /var/log/ipclog/<host> only when that file already exists;
            // otherwise it falls back to <cwd>/<host>.txt.
            if (!f.exists() || f.isDirectory()) {
                // 若没有初始化过日志路径 进行初始化
                if (!useCwdLog) {
                    // The first fallback call only computes logFilePath and returns, so the
                    // message that triggered it is not written; later calls use the computed path.
                    initLogPath();
                    return;
                } else {
                  // CWD当前工作目录初始化了,判断文件是否可读写
                   f = new File(logFilePath);
                  // The fallback file is never created here; if it does not already exist, the
                  // message is silently dropped.
                  if (!f.exists() || f.isDirectory()) {
                      return;
                  }
                }
            }
        }

        // 输出到日志文件中
        try {
            // Opens in append mode so earlier log lines are kept.
            FileWriter filerWriter = new FileWriter(f, true);
            BufferedWriter bufWriter = new BufferedWriter(filerWriter);
            bufWriter.write(dateString);
            bufWriter.newLine();
            bufWriter.close();
            filerWriter.close();

        } catch(IOException e) {
            e.printStackTrace();
        }
    }
    // 初始化启动目录下的日志文件路径
    private void initLogPath() {
        File cwd = new File(".");
        try {
            String canonicalPath = cwd.getCanonicalPath();
            logFilePath = canonicalPath + "/" + host + ".txt";
            useCwdLog = true;
        } catch (IOException e) {

        }
    }
    //-----------------------------------------------
    // 与设备交互的API
    //-----------------------------------------------

    /*
     *  功能：发送命令
     *  参数：[in]cmd     需要发送的命令
     *       [in]cmdNo   命令号
     *       [in]timeout 等待应答的超时时间，单位毫秒
     *  返回：1成功，7硬件不支持，8失败，0超时或发送失败
     */
    private int sendCommand(String cmd, int cmdNo, int timeout) {
        // Header layout shared with connect and RecvThread: offset 0 holds ServerPorts.SEED,
        // offset 8 the command number, offset 12 the value 3, offset 24 the result (read only in
        // replies) and offset 28 the body length.
        byte[] header = new byte[32];
        int    cnt = 0;

        try {
            // 发送数据到输出流
            writeLittleEndian(ServerPorts.SEED,      header,  0, 4);
            writeLittleEndian(1,                     header,  8, 4);
            // This write replaces the 1 written to the same offset just above, so the header
            // carries cmdNo, which is the number RecvThread later matches replies against.
            writeLittleEndian(cmdNo,                 header,  8, 4);
            writeLittleEndian(3,                     header, 12, 4);
            // The length is counted in UTF-8 bytes, not characters, so it matches the bytes
            // written next even for multi-byte text.
            writeLittleEndian(cmd.getBytes("UTF-8").length, header, 28, 4);
            output.write(header);
            output.write(cmd.getBytes("UTF-8"));
            output.flush();

            // 轮循等待执行结果
            cnt = timeout/30;
            // Polls every 30 ms for timeout/30 rounds, so 3000 ms gives 100 polls of about 3 s in
            // total. A timeout below 30 gives no polls and returns codeZero at once.
            while (0 < cnt--) {
                try {
                    Thread.sleep(30);
                    if (!replies.isEmpty()){
                        for (Reply reply:replies)
                            if (reply.getCmd() == cmdNo){
                                // The matched reply is removed so a later command with the same
                                // number cannot consume it, and the method returns straight away
                                // without continuing the loop.
                                replies.remove(reply);
                                // Maps the device result: 2 (set by RecvThread for "noSupport")
                                // becomes codeSeven, 0 becomes codeOne, and any other value
                                // becomes codeEight.
                                if(2 == reply.getResult()) {
                                    return codeSeven; // 硬件不支持该特效
                                } else if(0 == reply.getResult()) {
                                    return  codeOne; // 成功
                                } else {
                                    return codeEight; // 失败
                                }
                            } // if (reply.getCmd() ==
                    } // if (!replies.isEmpty()){

                } catch(InterruptedException e) {
                    log("CamSdk SetParam InterruptedException:" + stackTraceOf(e));
                }
            }
        } catch(IOException e) {
            log("CamSdk SetParam IOException:" + stackTraceOf(e));
        }
        // Reached both when polling runs out and after a write IOException, so both cases return
        // codeZero.
        log("CamSdk SetParam timeout.");
        // 命令返回超时
        return codeZero;
    }
    // 发送附带二进制数据的命令
    private int sendCommandWithData(String cmd,int cmdNo, byte[] d, int timeout) {
        // Same header and polling as sendCommand, except the body is the JSON, one zero byte, then
        // the raw data, and the reply codes map differently.
        byte[] header = new byte[32];
        int    cnt = 0;
        int    len = 0;

        try {
            // 发送数据到输出流
            writeLittleEndian(ServerPorts.SEED,      header,  0, 4);
            writeLittleEndian(1,                     header,  8, 4);
            writeLittleEndian(cmdNo,                 header,  8, 4);
            writeLittleEndian(3,                     header, 12, 4);

            cnt   = cmd.getBytes("UTF-8").length;
            // The extra 1 counts the zero separator: a 100-byte JSON with 2000 bytes of data gives
            // a length of 2101. With null data the length is just the JSON size.
            len = d != null ? cnt + d.length + 1 : cnt;

            writeLittleEndian(len, header, 28, 4);
            output.write(header);
            output.write(cmd.getBytes("UTF-8"));

            if (null != d) {
                // The zero byte marks where the JSON text ends and the binary payload begins.
                output.write(0);
                output.write(d);
            }

            output.flush();

            // 轮循等待执行结果
            cnt = timeout/30;
            while (0 < cnt--) {
                try {
                    Thread.sleep(30);
                    if (!replies.isEmpty()){
                        for (Reply reply:replies)
                            if (reply.getCmd() == cmdNo){
                                replies.remove(reply);
                                // Only 6 ("resolutionError") has its own code here; any other
                                // nonzero result, including the noSupport value 2, returns
                                // codeZero.
                                if(6 == reply.getResult()){
                                    return codeSix; // 分辨率错误
                                } else if(0 != reply.getResult()) {
                                    return codeZero; // 失败
                                } else {
                                    return  codeOne; // 成功
                                }
                            } // if (reply.getCmd() ==
                    } // if (!replies.isEmpty()){

                } catch(InterruptedException e) {
                    log("CamSdk SetParamEx InterruptedException:" + stackTraceOf(e));
                }
            }
        } catch(IOException e) {
            log("CamSdk SetParamEx IOException:" + stackTraceOf(e));
        }
        log("CamSdk SetParamEx timeout.");
        // 命令返回超时
        return codeZero;
    }
    // 指定要输入日志文件路径
    public void setLogTarget(int mode, String path) {
        logMode = mode;
        logDir = path;
    }
    // 连接屏显
    private int connect() {
        boolean bConnected = false;

        // 重置socket
        if (null != socket) {

            try {
                // Any earlier socket is closed before a new one is opened, so a reconnect from
                // KeepAliveThread does not leave the old connection open.
                socket.close();
            } catch (IOException e) {

            }

            socket = null;
        }

        // 连接屏显
        byte[] header = new byte[32];
        byte[] response = new byte[4096];
        try {
            socket = new Socket(host, port);
            // The 3 s read timeout also applies to RecvThread, whose blocking reads throw
            // SocketTimeoutException after 3 s of silence; it logs the exception and loops.
            socket.setSoTimeout(3000);
            output = new DataOutputStream(socket.getOutputStream());
            input = new BufferedInputStream(socket.getInputStream());

            // 发送数据到输出流
            writeLittleEndian(ServerPorts.SEED,      header,  0, 4);
            writeLittleEndian(1,                     header,  8, 4);
            // Command number ServerPorts.PORT_50000 identifies the login request; this write
            // replaces the 1 written at the same offset just above.
            writeLittleEndian(ServerPorts.PORT_50000,header,  8, 4);
            writeLittleEndian(3,                     header, 12, 4);
            // The login body asks for no full or plate pictures and a 30 s keepalive; the reply
            // must satisfy obtainJsonInfo for the connection to be kept.
            String content = "{\"cmd\":\"connDev\",\n"+
                    "\"userName\":\"UserAppSDK\",\n"+
                    "\"passwd\":\"4QwoTPm4Whk+TeKD8n+WUe==\",\n"+
                    "\"fullPic\":0,\n"+
                    "\"platePic\":0,\n"+
                    "\"resultSendType\":\"together\",\n"+
                    "\"keepaliveTimeout\":30,\n"+
                    "\"version\":\"1.0\"}";
            writeLittleEndian(content.getBytes().length, header, 28, 4);
            output.write(header);
            output.write(content.getBytes());
            output.flush();

            // The reply is read here directly, before RecvThread exists or while it is paused by
            // ready being false, so this read does not compete with RecvThread.
            if (32 > input.read(response, 0, 32)) {
                bConnected = false;
            } else {
                // Only bodies of 1 to 4096 bytes are read; zero, negative or larger lengths count
                // as a failed login.
                int len = readLittleEndian(response, 28, 4);
                if (0 < len && len <= response.length) {
                    input.read(response, 0, len);

                    if ((len > 0) && obtainJsonInfo(new String(response))) {
                        bConnected = true;
                    } else {
                        bConnected = false;
                    }
                } else {
                    bConnected = false;
                }
            }
        } catch (UnknownHostException e) {
            log("CamSdk Connect UnknownHostException:" +  stackTraceOf(e));
        } catch (IOException e) {

        } finally {
            // 连接失败时关闭socket，成功时保持连接
            if (!bConnected && null != socket) {
                // On any failure the new socket is closed and cleared, but input and output still
                // refer to its streams until the next connect replaces them.
                try {
                    socket.close();
                } catch (IOException e) {
                  log("CamSdk Connect IOException:" +  stackTraceOf(e));
                }

                // 重置
                socket = null;
            }
        }

        return bConnected ? codeOne : codeZero;
    }
    // 解析JSON内容
    private boolean obtainJsonInfo(String json) {

        // Login succeeds only when the reply's cmd is "connDevRsp" and errMsg is "noerror"; a body
        // that does not parse to an object returns false.
        JSONObject jsonObj = JSON.parseObject(json);
        if (null != jsonObj) {
            String cmd = jsonObj.getString("cmd");
            String errMsg = jsonObj.getString("errMsg");
            if (cmd.equals("connDevRsp") && errMsg.equals("noerror")) {
                return true;
            } else {
                return false;
            }
        }

        return false;
    }
    //-----------------------------------------------
    // 创建连接、命令接收线程、心跳线程、初始化协议配置、关闭连接
    //-----------------------------------------------
    // 开始
    public int start(String hostIp, String authId, String authCode) {
        // Returns codeTwo without touching the live connection if start has already succeeded and
        // disconnect has not been called.
        if (isConnected(this)) {
            return codeTwo; // 已连接
        }

        host = hostIp;
        // host and logPath are set before connect so that any log line written while connecting
        // already goes to this device's file.
        logPath = "/var/log/ipclog/" + hostIp;
        if (connect() == codeZero) { // 连接设备
            return codeZero;
        }
        // 连接成功
        connected = true;

        // ready must be true before RecvThread starts, otherwise it would only sleep in its idle
        // branch.
        ready = true;
        keepAliveThread = new KeepAliveThread();
        recvThread  = new RecvThread();
        // Daemon threads do not keep the JVM alive if the caller exits without calling disconnect.
        keepAliveThread.setDaemon(true);
        recvThread.setDaemon(true);
        keepAliveThread.start();
        recvThread.start();

        return codeOne; // 连接成功
    }
    // 断开连接
    public int disconnect() {
        // Sends disconnDev, clears the flags that end both thread loops, then waits for both
        // threads to finish; it always returns codeOne whatever the device answered.
        Date nowTime = new Date();
        SimpleDateFormat sdFormatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        String dateString = sdFormatter.format(nowTime);

        String content = "{\r\n"+
                "\"cmd\":\"disconnDev\",\r\n"+
                "\"datetime\":\"" + dateString + "\"\r\n"+
                "}\r\n";
        // The disconnDev request is sent while ready is still true, so RecvThread can still pick
        // up its reply during the 3 s wait.
        sendCommand(content, ServerPorts.PORT_50001, 3000);
        connected = false;
        ready = false;
        try{
            // The join can take several seconds: RecvThread may be blocked up to the 3 s socket
            // timeout, and KeepAliveThread may be inside a heartbeat round or a sleep.
            keepAliveThread.join();
            recvThread.join();
        } catch (InterruptedException e) {

        }

        keepAliveThread = null;
        recvThread      = null;

        return codeOne;
    }
    //-----------------------------------------------
    // 连接管理
    //-----------------------------------------------
    public class RecvThread extends Thread {

        @Override
        public void run() {
            // Each loop reads one whole message: the 32-byte header, then exactly the body length
            // it announces.
            while (isConnected(CamSdk.this)) {
                // While KeepAliveThread is reconnecting, ready is false and the streams may be
                // null, so this branch only sleeps in 30 ms steps instead of reading.
                if (!isReady(CamSdk.this)) {
                    try {
                        Thread.sleep(30);
                    } catch (InterruptedException e) {

                    }

                    continue;
                }
                byte[] header = new byte[32];

                try {
                    // A short header read drops those bytes and starts a fresh header read, which
                    // can lose alignment with the stream.
                    int rLen = input.read(header, 0, 32);
                    if (rLen < 32) {
                        continue;
                    }
                    int jsonLen = readInt(header, 28, 4);
                    // Rejects zero, negative and oversized lengths, such as a value of 5000 that
                    // would not fit in recvBuffer.
                    if (0 < jsonLen && jsonLen <= recvBuffer.length) {
                        // Zeroing clears bytes left by a longer earlier reply, because the whole
                        // 4096-byte buffer is turned into a String below.
                        Arrays.fill(recvBuffer, (byte) 0);
                        int readLen = input.read(recvBuffer, 0, jsonLen);

                        if ((jsonLen > 0) && (readLen == jsonLen)) {
                            // The command number at offset 8 is what the send methods match on;
                            // the device's result code sits at offset 24.
                            int id = readInt(header,  8, 4);         // 获得命令号
                            int result = readInt(header, 24, 4);
                            // Only failures are parsed; errMsg "noSupport" becomes 2 and
                            // "resolutionError" becomes 6 so the send methods can return codeSeven
                            // or codeSix. Other nonzero codes pass through as they are.
                            if (result != 0) {
                                try {
                                    JSONObject jsonObj = JSON.parseObject(new String(CamSdk.this.recvBuffer));
                                    if (null != jsonObj) {
                                        if (jsonObj.getString("errMsg").equals("noSupport")) {
                                            result = 2;
                                        } else if (jsonObj.getString("errMsg").equals("resolutionError")) {
                                            result = 6;
                                        }
                                    }
                                } catch (Exception ex) {
                                    logTo(CamSdk.this, "CamSdk RecvThread Exception:" + stackTraceOf(ex));
                                }
                            }
                            Reply reply = new Reply(id, result);
                            // A reply is stored even if no sender is waiting for it, for example
                            // after that sender has already timed out.
                            getReplies(CamSdk.this).add(reply);
                        }
                    }
                } catch (IOException e) {
                    // Includes the SocketTimeoutException raised after 3 s without data, so idle
                    // periods produce log lines; the loop then continues.
                    logTo(CamSdk.this, "CamSdk RecvThread IOException:" + stackTraceOf(e));
                }
            }
        }
    }
    public RecvThread recvThread = null;
    public KeepAliveThread keepAliveThread = null;
    public class KeepAliveThread extends Thread {

        @Override
        public void run() {
            // Starting at 100 makes the first heartbeat go out immediately; after each round cnt
            // is reset to 0 and counts back up in 100 ms steps.
            int cnt = 100;
            int timeout = 0;
            while (isConnected(CamSdk.this)) {
                // A nonzero timeout means reconnect mode: sleep, try connect, and on success set
                // ready and return to heartbeats. Otherwise it retries every 1000 ms.
                if (0 != timeout) {
                     try {
                         Thread.sleep(timeout);
                     } catch (InterruptedException e) {
                         logTo(CamSdk.this, "CamSdk KeepAliveThread InterruptedException2:" + stackTraceOf(e));
                     }

                     // 重连成功后恢复心跳，超时时间恢复默认值
                     if (1 == doConnect(CamSdk.this)) { // 连接成功
                         setReady(CamSdk.this, true);
                         timeout = 0;
                     }
                } else {
                    int n = 0;
                    // 100 sleeps of 100 ms give about 10 s between heartbeat rounds, not counting
                    // the time the round itself takes.
                    if (cnt < 100) {
                        cnt++;
                         try {
                             Thread.sleep(100);
                         } catch (InterruptedException e) {
                         }

                         continue;
                    }

                    // Up to three attempts per round; each waits up to 3 s for a reply and then 3
                    // s more on failure, so a dead link is detected after about 18 s.
                    for (int index = 0; index < 3; index++) {
                        // 发送心跳
                        Date nowTime = new Date();
                        SimpleDateFormat sdFormatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                        String dateString = sdFormatter.format(nowTime);

                        String content = "{\r\n"+
                                "\"cmd\":\"keepalive\",\r\n"+
                                "\"datetime\":\"" + dateString + "\"\r\n"+
                                "}\r\n";
                        int ret = sendCommandOn(CamSdk.this, content, ServerPorts.PORT_50002, 3000); // 有回应，则心跳正常
                        // A failure only counts while still connected; after disconnect the else
                        // branch ends the round at once.
                        if (codeOne != ret && isConnected(CamSdk.this)) {
                            // 无回应
                            ++n;
                             try {
                                 Thread.sleep(3000);
                             } catch (InterruptedException e) {
                                 logTo(CamSdk.this, "CamSdk KeepAliveThread InterruptedException1:" + stackTraceOf(e));
                             }
                        } else {
                            // One successful heartbeat ends the round with n below 3, so no
                            // reconnect happens.
                            break;
                        }
                    }
                    // Clearing ready stops RecvThread and the setters before the streams are
                    // cleared, and timeout 1000 switches the next loop into reconnect mode.
                    if (3 == n) {
                        // 将连接就绪设置为false，进入重连
                        timeout = 1000;
                        setReady(CamSdk.this, false);

                        output = null;
                        input = null;

                    }
                    // Also runs after a reconnect is triggered, so once the connection is back the
                    // next heartbeat waits the full 10 s.
                    cnt = 0;
                }
            }
        }
    }
    //-----------------------------------------------
    // 设置屏显参数、设置模式、设置亮度、显隐控制等
    //-----------------------------------------------

    // 设置分屏模式
    public int setSplitScreen(int mode) {
        // Every device setter checks ready first and then its arguments, returning codeThree or
        // codeFour before anything is sent.
        if (!ready) {
            return codeThree; // 未连接
        }
        if ((mode < 1) || (mode > 2)) {
            return codeFour; // 参数错误
        }

        // 发送数据到输出流
        String content = "{\r\n" + "\"cmd\":\"setSplitScreen\",\r\n"
                + "\"splitScreen\":\"" + (1 == mode ? "fullScreen" : "halfScreen") + "\"\r\n" + "}";
        // Each setter uses its own command number, and sendCommand waits up to 3000 ms for the
        // matching reply.
        return sendCommand(content, ServerPorts.PORT_50052, 3000);
    }

    // 设置背光
    public int setBacklight(int light) {
        if (!ready) {
            return codeThree; // 未连接
        }
        // Backlight levels are accepted from 1 to 10 inclusive and sent as a bare JSON number.
        if ((light < 1) || (light > 10)) {
            return codeFour; // 参数错误
        }

        // 发送数据到输出流
        String content = "{\r\n" + "\"cmd\":\"setLcdBkLight\",\r\n"
                + "\"lightLevel\":" + light + "\r\n" + "}";
        return sendCommand(content, ServerPorts.PORT_50051, 3000);
    }

    // 设置屏原始图像控制模式
    public int setLcdCtrlMode(int mode) {
        if (!ready) {
            return codeThree; // 未连接
        }
        if ((mode < 1) || (mode > 2)) {
            return codeFour; // 参数错误
        }

        // 发送数据到输出流
        String content = "{\r\n" + "\"cmd\":\"setLcdCtrlMode\",\r\n"
                + "\"ctrlMode\":\"" + (1 == mode ? "active" : "passive") + "\"\r\n" + "}";
        return sendCommand(content, ServerPorts.PORT_50050, 3000);
    }

    // 设置屏显多参数
    public int setLcdParam(LcdParam p) {
        if (!ready) {
            return codeThree; // 未连接
        }
        // screenDirection has to be checked to be 0 or 1 because it indexes the two-entry
        // direction array below; qrCodeBgColor is not range-checked.
        if ((null == p) || !inRange(p.picSwitchTime, 1, 300) ||
            !inRange(p.plateShowTime, 1, 100) ||
            !inRange(p.screenDirection, 0, 1)) {
            return codeFour; // 参数错误
        }

        // 发送数据到输出流
        String screenDirection[] = {"normal", "invert"};
        // Colors are sent as uppercase hex without leading zeros: 0xffffff gives "FFFFFF" and
        // 0x00ff00 gives "FF00".
        String content = "{\r\n" + "\"cmd\":\"setLcdParam\",\r\n"
                + "\"picSwitchTime\":" + p.picSwitchTime + ",\r\n"
                + "\"plateShowTime\":" + p.plateShowTime + ",\r\n"
                + "\"screenDisplayDir\":\"" + screenDirection[p.screenDirection] + "\",\r\n"
                + "\"qrCodeBgColor\":\"" + String.format("%X", p.qrCodeBgColor)   + "\"\r\n" + "}";

        return sendCommand(content, ServerPorts.PORT_50056, 3000);
    }

    // 清除屏显各种信信息
    public int clearOsd() {
        if (!ready) {
            return codeThree; // 未连接
        }

        // 发送数据到输出流
        String content = "{\r\n" + "\"cmd\":\" clearOsd \"\r\n" + "}";
        return sendCommand(content, ServerPorts.PORT_50055, 3000);
    }

     // 清除广告图片
    public int clearAdvertPic(int type) {
        if (!ready) {
            return codeThree; // 未连接
        }
        if ((type < 1) || (type > 2)) {
            return codeFour; // 参数错误
        }

        // 发送数据到输出流
        String content = "{\r\n" + "\"cmd\":\"clearAdvertPic\",\r\n"
                + "\"advertPicType\":\"" + (1 == type ? "full" : "half") + "\"\r\n" + "}";
        return sendCommand(content, ServerPorts.PORT_50057, 3000);
    }

    // 发布广告图片
    public int uploadAdvertPic(int type, String path) {
        if (!ready) {
            return codeThree; // 未连接
        }
        // Type 1, 2 or 3 selects "full", "half" or "background" through picType[type - 1] below.
        if ((type < 1) || (type > 3) || (null == path)) {
            return codeFour; // 参数错误
        }

        // 检查图片文件
        File img = new File(path);
        if (!img.exists()) {
            return codeFive; // 无法打开文件
        }
        // The extension is the text after the last dot and must be exactly jpg or JPG, so "a.jpeg"
        // or "a.Jpg" returns codeSix. A path with no dot compares the whole path.
        String imgType = path.substring(path.lastIndexOf(".") + 1);
        if (!(imgType.equals("jpg") || imgType.equals("JPG"))) {
            return codeSix;  // 图片格式错误
        }
        // Larger than 2097152 bytes returns codeSix before the file is read into memory.
        if (img.length() > maxImageBytes) {
            return codeSix;  // 图片大小超出最大限制
        }

        int width = 0;
        int height = 0;
        // 获得图片的宽高
        ImageReader image = null;
        // The dimensions are only reported to the device; if no reader is found or reading fails,
        // width and height are sent as 0. Resolution is not checked locally, but a device
        // "resolutionError" still comes back as codeSix.
        Iterator<ImageReader> iter = ImageIO.getImageReadersBySuffix(imgType);
        if (iter.hasNext()) {
            image = iter.next();
        }
        if (null != image) {
            try {
                image.setInput(new FileImageInputStream(img));
                width = image.getWidth(image.getMinIndex());
                height = image.getHeight(image.getMinIndex());
            } catch (IOException e) {
            } finally {
                image.dispose();
            }
        }
        try {
            // The whole file is loaded into one array, which is why the 2 MiB limit is checked
            // first.
            File file=new File(path);
            FileInputStream in = new FileInputStream(file);
            int size = in.available();
            byte [] buffer=new byte[size];
            in.read(buffer);
            in.close();

            // 获得JSON头描述
            String picType[] = {"full", "half", "background", "cloud_background"};
            // picSize is the number of bytes placed after the zero separator, and picName holds
            // only the file name without its directories.
            String content = "{\r\n" + "\"cmd\":\"uploadAdvertPic\",\r\n"
                    + "\"advertPicType\":\"" + picType[type - 1] + "\", \r\n"
                    + "\"picName\":\"" + baseName(path) + "\",\r\n"
                    + "\"picSize\":" + size + ",\r\n"
                    + "\"width\":" + width + ",\r\n"
                    + "\"height\":" + height + "\r\n}";
            return sendCommandWithData(content, ServerPorts.PORT_50059, buffer,3000);

        } catch (IOException e) {

        }

        return codeZero;
    }
     // 获得文件名
    private String baseName(String path) {
        // The last backslash is tried first, then the last slash: "C:\\ads\\a.jpg" gives "a.jpg",
        // "/tmp/b.jpg" gives "b.jpg", and a path with neither is returned as it is.
        int index = path.lastIndexOf("\\");
        if (-1 != index) {
            return path.substring(++index);
        }

        index = path.lastIndexOf("/");
        if (-1 != index) {
            return path.substring(++index);
        }

        return path;
    }
    // 设置屏参
    public int setScreenParam(ScreenParam val) {
        return codeSeven; // 函数尚未实现
    }

    // 设置车牌显示信息
    public int setPlateInfo(PlateInfo p) {
        return codeSeven; // 函数尚未实现
    }

    // 双行自定义文本
    public int setLineTexts(DualLine txt) {
        return codeSeven; // 函数尚未实现
    }

    // 设置自定义文本
    public int setOsdText(String txt) {
        return codeSeven; // 函数尚未实现
    }

    // 设置补光灯
    public int setLightMode(int mode) {
        return codeSeven; // 函数尚未实现
    }

     // 屏显控制
    public int showLcdInfo(ShowInfo info) {
        if (!ready) {
            return codeThree; // 未连接
        }
        // Only the flags are range-checked here; the text contents are checked further down,
        // depending on the display type.
        if ((null == info) ||
            (!inRange(info.textType, 0, 1)) ||
            !inRange(info.showQrCode, 0, 1) || !inRange(info.showVoice, 0, 1)) {
            return codeFour; // 参数错误
        }

        // 判断是否是带车牌格式
        boolean plateline = false;
        int maxLineArrayLen = 0;
        // Type 0 sends a plate plus 2 text lines and type 1 sends 4 text lines; entries 4 and 5 of
        // the array are never sent.
        if (0 == info.textType) {
            plateline = true;
            maxLineArrayLen = 2;
        } else {
            maxLineArrayLen = 4;
        }

        if (plateline) {
            try {
                // A plate number is limited to 18 UTF-8 bytes, so six Chinese characters of 3
                // bytes each fit exactly.
                if (null == info.plate ||
                        (!inRange(info.plate.textColor, 0, 0xffffff)) ||
                        (null == info.plate.plateNum) ||
                         (info.plate.plateNum.getBytes("UTF-8")).length > 18) {
                    return codeFour;  /* 参数错误 */
                }
            } catch (UnsupportedEncodingException e) {
            }
        }

        // 检查文本
        if (null == info.lines) {
            return codeFour;
        }

        int i;
        // All required entries are checked for null first, so the validation loop below can read
        // every field.
        for (i = 0; i < maxLineArrayLen; ++i) {
            if (null == info.lines.lines[i]) {
                return codeFour;
            }
        }

        for (i = 0; i < maxLineArrayLen; ++i) {
            try{
                // Limits are in UTF-8 bytes by font size (64, 84, 128): 21 Chinese characters take
                // 63 bytes and pass in the large font, while 22 take 66 and fail.
                if (!inRange(info.lines.lines[i].fontSize, 0, 2) ||
                        !inRange(info.lines.lines[i].textColor, 0, 0xffffff) ||
                        (0 == info.lines.lines[i].fontSize && (info.lines.lines[i].text.getBytes("UTF-8")).length > 64) ||
                        (1 == info.lines.lines[i].fontSize && (info.lines.lines[i].text.getBytes("UTF-8")).length > 84) ||
                        (2 == info.lines.lines[i].fontSize && (info.lines.lines[i].text.getBytes("UTF-8")).length > 128)) {
                    return codeFour;
                }
            } catch(UnsupportedEncodingException e) {
            }
        }

        // The JSON is built by string concatenation: the textType, then plateInfo for plate mode,
        // then the lineInfo array.
        String content = "{\r\n" +
                "\"cmd\": \"lcdShowInfo\",\r\n" +
                "\"showInfo\": {\r\n" +
                "\"textType\": \"" + (info.textType == 0 ? "plateline" : "anyline") +
                "\",\r\n";
        // 车牌号
        if (1 == (plateline ? 1 : 0)) {
            content += "\"plateInfo\": {\r\n" +
                        "\"plateNum\": \"" + info.plate.plateNum + "\",\r\n" +
                        "\"textColor\": \"" + String.format("%X",info.plate.textColor) + "\"\r\n" +
                    "},\r\n";
        }

        // 文本行
        String fontSizeStr[] =  {"large", "medium", "small"};
        content += "\"lineInfo\": [";
        // A comma follows every line object except the last, so the array stays valid for both 2
        // and 4 lines.
        for (i = 0; i < maxLineArrayLen; ++i) {
            content += "{\r\n" +
                     "\"lineText\": \"" + info.lines.lines[i].text + "\",\r\n" +
                     "\"fontSize\": \"" + fontSizeStr[info.lines.lines[i].fontSize] + "\",\r\n" +
                    "\"textColor\": \"" + String.format("%X", info.lines.lines[i].textColor) + "\"\r\n";

                content += (i != (maxLineArrayLen -1) ? "},"
                    : "}");
        }

        // QRcodeUrl is added inside showInfo before its closing brace, while voiceInfo is placed
        // after it at the top level, and a comma is added only when each optional part is present.
        content += "]";

        // 二维码
        content += (1 == info.showQrCode ? ",\r\n" + "\"QRcodeUrl\": \" " + info.qrUrl + "\"" : "") +
                "}\r\n" + (1 == info.showVoice ? (",\r\n" +
                "\"voiceInfo\": {\r\n" +
                "\"voiceText\": \" " + info.voiceText + "\"\r\n" +
                "}") : "") +
                "}";

        return sendCommand(content, ServerPorts.PORT_50061, 3000);
    }

    // 检查图片参数
    private int checkAdvertPic(int type, String path) {

        // Returns codeFive when the file is missing, codeSix for a wrong extension, an oversized
        // or unreadable image or a resolution mismatch, and codeOne only when the size matches
        // exactly.
        File f = null;   // 图片文件

        // 打开文件 检查文件是否可读
        f = new File(path);
        if (f.exists()) {
            // 检查文件信息
            String extension = path.substring(path.lastIndexOf(".") + 1);
            if (!(extension.equals("jpg") || extension.equals("JPG"))) {
                return codeSix;  // 图片格式错误
            }
            if (f.length() > maxImageBytes) {
                return codeSix;  // 图片大小超出最大限制
            }

            ImageReader image = null;
            Iterator<ImageReader> iter = ImageIO.getImageReadersBySuffix(extension);
            if (iter.hasNext()) {
                image = iter.next();
            }
            if (null != image) {
                try {
                    image.setInput(new FileImageInputStream(f));
                    int width = image.getWidth(image.getMinIndex());
                    int height = image.getHeight(image.getMinIndex());
                    // Type 1 must match the full-screen size, 768x1366 by default; every other
                    // type must match the half-screen size, 768x684.
                    if (1 == type) {
                        if (width != fullScreenWidth ||
                            height != fullScreenHeight) {
                            return codeSix; // 分辨率错误
                        }
                    } else {
                        if (width != halfScreenWidth ||
                            height != halfScreenHeight) {
                            return codeSix; // 分辨率错误
                        }
                    }
                    return codeOne;
                } catch (IOException e) {
                    ;
                } finally {
                    image.dispose();
                }
            }

            // 无法读取图片尺寸
            return codeSix;
        } else {
            return codeFive; // 无法打开文件
        }
    }

    // 是否在给定范围内
    private boolean inRange(int val, int min, int max) {
        // Both bounds are inclusive, so inRange(300, 1, 300) is true and inRange(0, 1, 300) is
        // false.
        return val >= min && val <= max;
    }
};

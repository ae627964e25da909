package galvovo;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;
import websocket.client.SocketCallback;
import websocket.client.SocketConnection;

/**
 * 提供SDK调用方法
 */
public class SDK {

    /**
     * http获取加密参数
     */
    public static final String HTTP_ENCRYPTION_PARAM_REQUEST =
            "GET /encryption_param.txt HTTP/1.1\r\n" +
                    "Host: localhost\r\n" +
                    "Connection: Keep-Alive\r\n" +
                    "\r\n";

    /**
     * http获取相机信息
     */
    public static final String HTTP_CAMERA_INFO_REQUEST =
            "GET /camera_info.json HTTP/1.1\r\n" +
                    "Host: localhost\r\n" +
                    "Connection: Keep-Alive\r\n" +
                    "\r\n";

    public boolean running = false;
    public boolean connected = false;
    public boolean verbose = false;
    public boolean mic = false;
    public boolean busy2 = false;
    public String serialNumber = null;
    public boolean ready2 = false;
    public String audioUrl = null;
    public String deviceId = null;
    public boolean pause2 = false;
    public String password = null;
    public int retryCount = 0;
    public UsbCallback usbCallback;
    public BufferListener bufferListener;
    public SocketConnection socketConnection;

    public class ParseState {
        public int first = 0;
        public int limit = 0;
        public int[] entries = new int[16];
    }

    public class DeviceInfo2 {
        public String deviceType = null;
        public String deviceMac = null;
        public String deviceVersion = null;
    }

    public class HeartbeatThread extends Thread {
    }

    public class RelayOutputState {
        public byte idleState;
        public int delaySeconds;
    }

    public class Config2 {
        public int channel;
        public int flags;
        public int brightness;
        public int contrast;
        public int sharpness;
        public int hue;
        public int gamma;
        public int count;
    }

    public class Packet {
        public int type;
        public int status;
        public int length;
        public byte[] payload;
    }

    public class Bounds {
        public int left = 0;
        public int month = 0;
        public int day = 0;
        public int bottom = 0;
        public int boxWidth = 0;
        public int boxHeight = 0;
    }

    public class ReconnectThread extends Thread {
        @Override
        public void run() {
            while (SDK.isRunning(SDK.this)) {
                if (SDK.isConnected(SDK.this)) {
                    SDK.setStopped(SDK.this, true);
                }
                // 连接时若有监听，超过三十秒未收到数据则重连一次
                if (SDK.isConnected(SDK.this) && !SDK.isDebug(SDK.this) && (SDK.getDataListener(SDK.this) != null || SDK.getFrameListener(SDK.this) != null)) {
                    SDK.setState(SDK.this, SDK.getState(SDK.this) + 1);
                    // The counter rises once per one-second tick and drops back to 0 only when
                    // data arrives or a socket is rebuilt, so about thirty silent seconds trigger
                    // a reconnect. While it stays at 30 or more, every later tick tries again.
                    if (SDK.getState(SDK.this) >= 30) {
                        logMessage(SDK.this, "webSocket重连");
                        // The old connection is closed before the field is overwritten, otherwise
                        // it would stay open with nothing referring to it.
                        if (SDK.getTcpThread(SDK.this) != null) {
                            SDK.getTcpThread(SDK.this).close();
                        }
                        // A new socket is built only when port 9999 answers. Otherwise the counter
                        // is left as it is and the next tick retries.
                        if (isHostReachable(SDK.getSerialNumber(SDK.this), 9999)) {
                            logMessage(SDK.this, "webSocket重连 port 9999 connectable");
                            try {
                                SDK.setTcpThread(SDK.this, new SocketConnection(new URI("ws://" + SDK.getSerialNumber(SDK.this) + ":9999")));
                                SDK.getTcpThread(SDK.this).connect();
                                SDK.getTcpThread(SDK.this).setCallback(SDK.getEventHandler(SDK.this));
                                SDK.setState(SDK.this, 0);
                            } catch (URISyntaxException e) {
                                logMessage(SDK.this,"webSocket重连" + describeException(e));
                            }
                        }
                    }
                }
                try {
                    // This one-second pause is what makes the threshold of 30 roughly thirty
                    // seconds.
                    Thread.sleep(1000);
                } catch (InterruptedException ignored) {
                }
            }
        }
    }

    public class PlateRecord {
        public String type;
        public String name;
        public byte[] payload;
    }

    public class ChannelConfig2 {
        public byte[] header = new byte[7];
        public int x;
        public int y;
        public int width;
        public int height;
        public int format;
        public byte flag;
        public int channels;
        public int depth;
        public int stride;
        public int index;
        public int size;
    }

    public class DetectionPair {
        public ChannelConfig2 current;
        public ChannelConfig2 previous;

        /**
         * Both halves are always allocated, so neither field starts as null.
         */
        public DetectionPair() {
            current = new ChannelConfig2();
            previous = new ChannelConfig2();
        }
    }

    public class ShortPair {
        public int low = 0;
        public int high = 0;
    }

    /**
     * webSocket监听类
     */
    public class WebSocketListener implements SocketCallback {

        /**
         * One 1 MiB buffer is reused for every message. It grows to fit a larger message and never
         * shrinks.
         */
        public byte[] byteArray = new byte[1048576];

        @Override
        public void onClose(int code, String reason, boolean remote) {
            logMessage(SDK.this, "webSocketClose,code:" + code + ",reason:" + reason + "run:" + SDK.isRunning(SDK.this));
            // The connected flag is not cleared here, so when the host is unreachable
            // ReconnectThread can still retry later.
            if (!isHostReachable(SDK.getSerialNumber(SDK.this), 9999)) {
                logMessage(SDK.this, "webSocketClose port 9999 unconnectable");
                return;
            }
            // 1000 is the WebSocket normal-closure code, so only abnormal closes reconnect here,
            // and only while running and outside debug mode.
            if (1000 != code && SDK.isRunning(SDK.this) && !SDK.isDebug(SDK.this)) {
                if (SDK.getTcpThread(SDK.this) != null) {
                    SDK.getTcpThread(SDK.this).close();
                }
                try {
                    SDK.setTcpThread(SDK.this, new SocketConnection(new URI("ws://" + SDK.getSerialNumber(SDK.this) + ":9999")));
                    SDK.getTcpThread(SDK.this).connect();
                    SDK.getTcpThread(SDK.this).setCallback(SDK.getEventHandler(SDK.this));
                    SDK.setState(SDK.this, 0);
                } catch (URISyntaxException e) {
                    logMessage(SDK.this,"webSocketClose" + describeException(e));
                }
            }
        }

        @Override
        public void onOpen() {
            logMessage(SDK.this, "webSocketOpen");
            SDK.setConnected(SDK.this, true);
            SDK.setState(SDK.this, 0);
            try {
                // This blocks the open callback until the previous receiver thread ends, then
                // drops the reference to it.
                if (SDK.getReceiverThread(SDK.this) != null) {
                    SDK.getReceiverThread(SDK.this).join();
                    SDK.setReceiverThread(SDK.this, (ReceiverThread) null);
                }
            } catch (InterruptedException e) {
                logMessage(SDK.this,"webSocketClose" + describeException(e));
            }
        }

        @Override
        public void onMessage(ByteBuffer bytes) {
            // Any incoming message resets the silence counter that ReconnectThread uses to decide
            // on a reconnect.
            SDK.setState(SDK.this, 0);
            int len = bytes.remaining();
            if (len > byteArray.length) {
                byteArray = new byte[len];
            }
            bytes.get(byteArray, 0, len);

            // The frame listener gets the shared buffer plus the valid length. Its bytes are
            // overwritten by the next message, and anything past len is stale data from earlier
            // messages.
            if (SDK.getFrameListener(SDK.this) != null) {
                SDK.getFrameListener(SDK.this).onData(SDK.getSerialNumber(SDK.this), byteArray, len);
            }
            if (SDK.getDataListener(SDK.this) != null) {
                // The data listener gets its own copy, trimmed to exactly len bytes, so it may
                // keep it.
                byte[] b = new byte[len];
                System.arraycopy(byteArray, 0, b, 0, len);
                SDK.getDataListener(SDK.this).onData(SDK.getSerialNumber(SDK.this), b);
            }
        }

        @Override
        public void onError(Exception ex) {
            logMessage(SDK.this,"webSocketClose" + describeException(ex));
        }
    }

    public class CarRecord {
        public String name;
        public String serial;
        public String idNumber;
        public String color;
        public String status;
        public String address;
        public String remark;
        public String address2;
        public String extraG;
    }

    public class AlarmConfig {
        public int enabled;

        public int mode;

        public int level;

        public int min;

        public int max;

        public int threshold;

        public int autoReset;

        public int errors;
        public int invert;
        public int bytesOut;
        public int alarmOutput;

        public int average;
    }
}

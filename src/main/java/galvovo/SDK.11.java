package galvovo;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SDK {
    public final int channelId;
    public boolean started = false;
    public boolean stopped = false;
    public boolean ready = false;
    public boolean alarmEnabled = false;
    public boolean keepAlive = false;
    public String serialNumber = null;
    public boolean verbose = false;
    public int pushCount = 0;
    public int lastResult = 0;
    public int timeoutCounter = 0;
    public int commandPort = 8200;
    public int streamPort = 8117;
    public int dataPort = 8000;
    public int webPort = 80;
    public final int channelCount;
    public int connectTimeout;
    public String password;
    public PlateListener plateListener;
    public Rs485Listener rs485Listener;
    public Rs232Listener rs232Listener;
    public static final String HTTP_POST_TEMPLATE = "POST / HTTP/1.1\r\nContent-Type: application/soap+xml;charset=utf-8;\r\nHost: %s:" + SDK.httpPort + "\r\nContent-Length: %d\r\n\r\n%s";
    public static final String HTTP_ENCRYPTION_PARAM_REQUEST = "GET /encryption_param.txt HTTP/1.1\r\nHost: localhost\r\nConnection: Keep-Alive\r\n\r\n";

    public class CipherState {
        public int blockId;
        public int flags;
        public int length;
        public int length2;
        public byte[] key = new byte[32];
        public byte[] iv = new byte[32];
    }

    public class CameraInfo2 {
        public String cameraName = null;
        public int vdcType = 0;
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

    public class DeviceInfo2 {
        public String deviceType = null;
        public String deviceMac = null;
        public String deviceVersion = null;
    }

    public class Bitmask {
        public int[] values = new int[4];
    }

    public class CaptureSettings {
        public int channel;
        public int audioEnable;
        public int audioMode;
        public int audioRate;
        public int audioBitrate;
        public int audioSampleRate;
        public int audioCodec;
        public int colorMode;
        public int hueGain;
        public int brightness;
        public int contrast;
        public int saturation;
        public int maxWidth;
        public int maxHeight;
        public int minWidth;
        public int minHeight;
        public int frameRate;
        public int dayNight;
        public int backlight;
        public int noiseReduction;
        public int heartbeat;
        public int maxQuality;
        public int motionLevel;
        public int dstEnable;
        public int bitrateMode;
        public int ntpEnable;
        public int osdEnable;
        public int iris;
        public int dhcpEnable;
        public int connectTimeout;
    }

    public class ShortPair {
        public short low = 0;
        public short high = 0;
    }

    public class CornerPoints {
        public ShortPair[] entries = new ShortPair[4];

        public CornerPoints() {
            for (int i = 0; i < 4; ++i) {
                this.entries[i] = new ShortPair();
            }
        }
    }

    public class Range {
        public int major;
        public int end;
    }

    public interface EventListener {
        void onEvent(String serialNumber, int eventType, int io1, int io2, int io3, int io4);
    }

    public class HeartbeatThread extends Thread {
        @Override
        public void run() {
            MessageDigest md;
            byte[] digestBytes = new byte[16];
            if (SDK.isVerbose(SDK.this)) {
                md = null;
                try {
                    md = MessageDigest.getInstance("MD5");
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
                md.update(SDK.getDeviceName(SDK.this).getBytes());
                System.arraycopy(md.digest(), 0, digestBytes, 0, 16);
            }
            while (SDK.isStarted(SDK.this)) {
                Socket socket = new Socket();
                try {
                    InetAddress address = InetAddress.getByName(SDK.getSerialNumber(SDK.this));
                    InetSocketAddress socketAddress = new InetSocketAddress(address, SDK.getCommandPort(SDK.this));
                    socket.connect(socketAddress, 3000);
                    socket.setSoTimeout(1000);
                    DataOutputStream out = new DataOutputStream(socket.getOutputStream());
                    BufferedInputStream in = new BufferedInputStream(socket.getInputStream());
                    SDK.setReady(SDK.this, true);
                    SDK.setAlarmEnabled(SDK.this, true);
                    SDK.setStopped(SDK.this, true);
                    SDK.logMessage(SDK.this, "connected = true");
                    if (!SDK.isLoggedIn(SDK.this)) {
                        if (SDK.getRecordListener(SDK.this) != null) {
                            SDK.getRecordListener(SDK.this).onEvent(SDK.getSerialNumber(SDK.this), 1, 0, 0, 0, 0);
                        }
                        SDK.logMessage(SDK.this, "\u5728\u7ebf");
                        SDK.setAlive(SDK.this, true);
                    }
                    int lastAckId = 0;
                    int heartbeatCount = 0;
                    boolean ackReceived = false;
                    int lastSeq = 0;
                    int totalLength = 0;
                    boolean outOfSync = false;
                    while (SDK.isStarted(SDK.this)) {
                        try {
                            if (SDK.isTriggered(SDK.this)) {
                                SDK.setStopped(SDK.this, false);
                                byte[] out_buf = new byte[32];
                                SDK.encodeInt(32, out_buf, 0, 4);
                                SDK.encodeInt(4103, out_buf, 4, 4);
                                SDK.encodeInt(1, out_buf, 12, 4);
                                SDK.encodeInt(1, out_buf, 8, 4);
                                if (SDK.isVerbose(SDK.this)) {
                                    System.arraycopy(digestBytes, 0, out_buf, 16, 16);
                                    SDK.encodeInt(4161, out_buf, 4, 4);
                                }
                                out.write(out_buf);
                                out.flush();
                                if (++heartbeatCount > 15) {
                                    SDK.logMessage(SDK.this, "RecvThread1.\u79bb\u7ebf\uff0c\u539f\u56e0\uff1a\u5fc3\u8df3\u5305\u68c0\u6d4b\u5931\u8d251");
                                    break;
                                }
                            }
                            int recvd = SDK.readFullyForSdk(SDK.this, in, SDK.getSendBuffer2(SDK.this), 0, 2, 1);
                            if (recvd < 0) {
                                SDK.logMessage(SDK.this, "RecvThread2.\u79bb\u7ebf\uff0c\u539f\u56e0\uff1a\u7f51\u7edc\u5f02\u5e381\u3002");
                                break;
                            }
                            if (recvd < 2) continue;
                            int length;
                            int packetType;
                            int hdr1;
                            if (126 == SDK.getSendBuffer2(SDK.this)[0] && 90 == SDK.getSendBuffer2(SDK.this)[1]) {
                                // framed packet (0x7e 0x5a): 32-byte header, then a payload that may be one fragment of a larger message
                                recvd = SDK.readFullyForSdk(SDK.this, in, SDK.getSendBuffer2(SDK.this), 0, 32, 3);
                                if (recvd < 0) {
                                    SDK.logMessage(SDK.this, "RecvThread14, \u79bb\u7ebf\uff0c\u539f\u56e0\uff1a\u7f51\u7edc\u5f02\u5e382");
                                    break;
                                }
                                if (recvd < 32) {
                                    SDK.logMessage(SDK.this, "RecvThread3.\u63a5\u6536 " + recvd + " < 32 Byte \u6570\u636e\u4e0d\u5b8c\u6574");
                                    continue;
                                }
                                int packetSize = SDK.readInt(SDK.getSendBuffer2(SDK.this), 0, 4);
                                packetType = SDK.readInt(SDK.getSendBuffer2(SDK.this), 4, 4);
                                if (packetType < 0 || packetType > 8450 || packetSize < 0 || packetSize > 1500) {
                                    SDK.logMessage(SDK.this, "RecvThread4.(header.u32Type > 0x2102) || (header.u32Size > 1500)\u3002");
                                    SDK.drainStream(SDK.this, in);
                                    continue;
                                }
                                int seq = SDK.readInt(SDK.getSendBuffer2(SDK.this), 24, 4);
                                if (lastSeq != 0 && seq != lastSeq + 1) {
                                    outOfSync = true;
                                }
                                lastSeq = seq;
                                hdr1 = SDK.readInt(SDK.getSendBuffer2(SDK.this), 8, 4);
                                boolean hasFlag80 = (hdr1 & 0x80) == 128;
                                if (hasFlag80)
                                    totalLength = 0;
                                int end = totalLength + packetSize;
                                if (end - 30 > 1048510) {
                                    SDK.drainStream(SDK.this, in);
                                    outOfSync = true;
                                    SDK.logMessage(SDK.this, "RecvThread5.total + len - 30 > 1048510");
                                    continue;
                                }
                                int payloadLength = packetSize - 30;
                                recvd = SDK.readFullyForSdk(SDK.this, in, SDK.getRecvBuffer(SDK.this), totalLength, payloadLength, 3);
                                if (packetSize < 0) {
                                    SDK.logMessage(SDK.this, "RecvThread15, \u79bb\u7ebf\uff0c\u539f\u56e0\uff1a\u7f51\u7edc\u5f02\u5e383");
                                    break;
                                }
                                if (recvd < payloadLength) {
                                    SDK.logMessage(SDK.this, "RecvThread6.\u63a5\u6536" + recvd + " < " + payloadLength + "byte \u6570\u636e\u4e0d\u5b8c\u6574");
                                    continue;
                                }
                                if (90 != SDK.getRecvBuffer(SDK.this)[end - 32] || 126 != SDK.getRecvBuffer(SDK.this)[end - 31]) {
                                    SDK.logMessage(SDK.this, "RecvThread7.\u7ed3\u5c3e\u4e0d\u662f0x5a , 0x7e");
                                    // look for the start marker of a following packet inside the payload and resynchronize on it
                                    byte[] bufA = new byte[payloadLength];
                                    System.arraycopy(SDK.getRecvBuffer(SDK.this), totalLength, bufA, 0, payloadLength);
                                    int pos;
                                    for (pos = 0; pos < payloadLength; ++pos) {
                                        if (126 != bufA[pos] || pos >= payloadLength - 1) continue;
                                        if (90 != bufA[pos + 1]) continue;
                                        int cmdOff = pos + 2;
                                        int avail = payloadLength - cmdOff;
                                        if (avail > 0) {
                                            System.arraycopy(bufA, cmdOff, SDK.getSendBuffer2(SDK.this), 0, avail < 32 ? avail : 32);
                                        }
                                        if (avail < 32) {
                                            SDK.readFullyForSdk(SDK.this, in, SDK.getSendBuffer2(SDK.this), avail, 32 - avail, 3);
                                        }
                                        packetSize = SDK.readInt(SDK.getSendBuffer2(SDK.this), 0, 4);
                                        packetType = SDK.readInt(SDK.getSendBuffer2(SDK.this), 4, 4);
                                        if (packetType > 8450 || packetSize > 1500) continue;
                                        lastSeq = SDK.readInt(SDK.getSendBuffer2(SDK.this), 24, 4);
                                        int rem = packetSize - 30;
                                        if (avail <= 32) {
                                            avail = 0;
                                        } else {
                                            avail -= 32;
                                            System.arraycopy(bufA, pos + 34, SDK.getRecvBuffer(SDK.this), 0, avail);
                                            rem -= avail;
                                        }
                                        totalLength = avail;
                                        SDK.readFullyForSdk(SDK.this, in, SDK.getRecvBuffer(SDK.this), avail, rem, 3);
                                        break;
                                    }
                                    if (pos == payloadLength) {
                                        SDK.drainStream(SDK.this, in);
                                        outOfSync = true;
                                        continue;
                                    }
                                }
                                if (outOfSync) {
                                    if (!hasFlag80) {
                                        SDK.logMessage(SDK.this, "RecvThread8. !first");
                                        continue;
                                    }
                                    outOfSync = false;
                                }
                                totalLength += packetSize - 32;
                                // wait for the last fragment before dispatching
                                if ((hdr1 & 0x40) == 0) continue;
                                length = totalLength;
                            } else {
                                // plain packet: the two bytes already read start a 32-byte header
                                recvd = SDK.readFullyForSdk(SDK.this, in, SDK.getSendBuffer2(SDK.this), 2, 30, 3);
                                if (recvd < 0) {
                                    SDK.logMessage(SDK.this, "RecvThread16, \u79bb\u7ebf\uff0c\u539f\u56e0\uff1a\u7f51\u7edc\u5f02\u5e384");
                                    break;
                                }
                                if (recvd < 30) {
                                    SDK.logMessage(SDK.this, "RecvThread10. recvd < 30");
                                    continue;
                                }
                                length = SDK.readInt(SDK.getSendBuffer2(SDK.this), 0, 4) - 32;
                                packetType = SDK.readInt(SDK.getSendBuffer2(SDK.this), 4, 4);
                                hdr1 = SDK.readInt(SDK.getSendBuffer2(SDK.this), 8, 4);
                                if (packetType < 0 || packetType > 8450 || length < 0 || length > 1048510) {
                                    SDK.logMessage(SDK.this, "RecvThread11. type > 0x2102 || len > 1048510");
                                    int read;
                                    do {
                                        read = in.read(SDK.getRecvBuffer(SDK.this), 0, 65536);
                                    } while (read >= 65536);
                                    continue;
                                }
                                recvd = SDK.readFullyForSdk(SDK.this, in, SDK.getRecvBuffer(SDK.this), 0, length, 3);
                                if (recvd < length) {
                                    SDK.logMessage(SDK.this, "RecvThread12. \u79bb\u7ebf\uff0c\u539f\u56e0\uff1a\u63a5\u6536\u4e0d\u5b8c\u5168");
                                    break;
                                }
                            }
                            totalLength = length;
                            int frameType = SDK.readInt(SDK.getSendBuffer2(SDK.this), 12, 4);
                            if (1 == frameType) {
                                // acknowledge the packet; a repeated id is acknowledged again but not dispatched twice
                                byte[] buffer2 = new byte[32];
                                int ackId = SDK.readInt(SDK.getSendBuffer2(SDK.this), 16, 4);
                                SDK.encodeInt(32, buffer2, 0, 4);
                                SDK.encodeInt(4111, buffer2, 4, 4);
                                SDK.encodeInt(ackId, buffer2, 24, 4);
                                out.write(buffer2);
                                out.flush();
                                if (ackReceived && ackId == lastAckId) {
                                    continue;
                                }
                                lastAckId = ackId;
                                ackReceived = true;
                            }
                            if (8448 == packetType) {
                                if (SDK.getEventHandler(SDK.this) != null) {
                                    SDK.getEventHandler(SDK.this).onData(SDK.getSerialNumber(SDK.this), SDK.getRecvBuffer(SDK.this), 0, length);
                                    SDK.logMessage(SDK.this, "\u63a5\u6536\u5230rs485\u4e32\u53e3\u6570\u636e\uff0c\u957f\u5ea6\uff1a" + length);
                                }
                            } else if (8447 == packetType) {
                                if (SDK.getDataListener(SDK.this) != null) {
                                    SDK.getDataListener(SDK.this).onData(SDK.getSerialNumber(SDK.this), SDK.getRecvBuffer(SDK.this), 0, length);
                                    SDK.logMessage(SDK.this, "\u63a5\u6536\u5230rs232\u4e32\u53e3\u6570\u636e\uff0c\u957f\u5ea6\uff1a" + length);
                                }
                            } else if (8446 == packetType) {
                                if (SDK.getRecordListener(SDK.this) != null) {
                                    SDK.getRecordListener(SDK.this).onEvent(SDK.getSerialNumber(SDK.this), 2, SDK.readInt(SDK.getRecvBuffer(SDK.this), 0, 1), SDK.readInt(SDK.getRecvBuffer(SDK.this), 1, 1), SDK.readInt(SDK.getRecvBuffer(SDK.this), 2, 1), SDK.readInt(SDK.getRecvBuffer(SDK.this), 3, 1));
                                    SDK.logMessage(SDK.this, "\u63a5\u6536IO\u72b6\u6001\u53d8\u5316\uff1a" + SDK.readInt(SDK.getRecvBuffer(SDK.this), 0, 1) + SDK.readInt(SDK.getRecvBuffer(SDK.this), 1, 1) + SDK.readInt(SDK.getRecvBuffer(SDK.this), 2, 1) + SDK.readInt(SDK.getRecvBuffer(SDK.this), 3, 1));
                                }
                            } else if (4104 == packetType || 4162 == packetType) {
                                if (4162 != packetType || -1609957371 != hdr1) {
                                    heartbeatCount = 0;
                                    continue;
                                }
                                SDK.setKeepAlive(SDK.this, false);
                                SDK.logMessage(SDK.this, "RecvThread13.\u79bb\u7ebf\uff0c\u5bc6\u7801\u9a8c\u8bc1\u9519\u8bef");
                                break;
                            } else if (8194 == packetType) {
                                boolean nonZero = false;
                                for (int i = 264; i < 280; ++i) {
                                    if (SDK.getRecvBuffer(SDK.this)[i] != 0) {
                                        nonZero = true;
                                        break;
                                    }
                                }
                                if (!nonZero) {
                                    if (SDK.isReceiving(SDK.this)) {
                                        System.arraycopy(SDK.getRecvBuffer(SDK.this), 0, SDK.getSendBuffer(SDK.this), 0, length);
                                        SDK.setReceiving(SDK.this, false);
                                    }
                                }
                                String plateNumber;
                                String plateDetail;
                                if (1 == SDK.readInt(SDK.getRecvBuffer(SDK.this), 364, 4)) {
                                    int textLength = SDK.indexOfZero(SDK.this, SDK.getRecvBuffer(SDK.this), 368, 16);
                                    plateNumber = null;
                                    try {
                                        plateNumber = new String(SDK.getRecvBuffer(SDK.this), 368, textLength, "GB2312");
                                    } catch (Exception e) {
                                        // the text stays null when it cannot be decoded
                                    }
                                    textLength = SDK.indexOfZero(SDK.this, SDK.getRecvBuffer(SDK.this), 332, 32);
                                    plateDetail = null;
                                    try {
                                        plateDetail = new String(SDK.getRecvBuffer(SDK.this), 332, textLength, "GB2312");
                                    } catch (Exception e) {
                                        // the text stays null when it cannot be decoded
                                    }
                                } else {
                                    plateNumber = "\u65e0\u724c\u8f66";
                                    plateDetail = "";
                                }
                                SDK.setPushCount(SDK.this, SDK.getPushCount(SDK.this) + 1);
                                SDK.logMessage(SDK.this, "recv,push : " + SDK.getSerialNumber(SDK.this) + ", " + SDK.getPushCount(SDK.this) + ", " + plateNumber + ", " + plateDetail);
                                SDK.getReceiverThread(SDK.this).push(SDK.getRecvBuffer(SDK.this), length);
                            }
                        } catch (SocketTimeoutException e) {
                            SDK.logMessage(SDK.this, "recv SocketTimeoutException" + SDK.describeException(e));
                        } catch (Exception e) {
                            SDK.logMessage(SDK.this, "Exception1" + SDK.describeException(e));
                            break;
                        }
                    }
                }
                catch (SocketTimeoutException e) {
                    SDK.logMessage(SDK.this, "Exception2" + SDK.describeException(e));
                }
                catch (ConnectException e) {
                    SDK.logMessage(SDK.this, "Exception3" + SDK.describeException(e));
                }
                catch (Exception e) {
                    SDK.logMessage(SDK.this, "Exception4" + SDK.describeException(e));
                }
                finally {
                    SDK.setReady(SDK.this, false);
                    SDK.logMessage(SDK.this, "connected = false");
                    if (SDK.isLoggedIn(SDK.this)) {
                        if (SDK.getRecordListener(SDK.this) != null) {
                            SDK.getRecordListener(SDK.this).onEvent(SDK.getSerialNumber(SDK.this), 0, 0, 0, 0, 0);
                        }
                        SDK.logMessage(SDK.this, "\u79bb\u7ebf");
                        SDK.setAlive(SDK.this, false);
                    }
                    try {
                        socket.close();
                    }
                    catch (Exception e) {
                        SDK.logMessage(SDK.this, "Exception5" + SDK.describeException(e));
                    }
                }
            }
        }
    }
}

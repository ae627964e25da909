// Stand-in for the camera vendor's native TCP buffer (libtcpbuffer: relay, websocket and P2P stream buffers): keeps each buffer's state in memory; no socket is opened.
package com.arcsoft.fullrelayjni;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class TCPBufferProxy {
    private static final AtomicLong HANDLES = new AtomicLong(1);
    private static final Map<Long, Buffer> BUFFERS = new ConcurrentHashMap<>();
    private static TCPBufferCallback tcpBufferCallback;
    private static TCPBufferCallback webSocketCallback;
    private static boolean inited;
    private static int logLevel;

    /** One buffer: where it relays from and whether a stream is running. */
    private static final class Buffer {
        TCPBufferConfig config;
        boolean relayAsked;
        String server;
        int port;
        boolean callback;
        boolean playing;
        long startTime;
        long startedAt;
    }

    public static String AM_Tcp_Buffer_Get_Version() {
        return "stand-in";
    }

    public static void AM_Tcp_Buffer_Set_Loglevel(int level) {
        logLevel = level;
    }

    public static void SetTCPBufferCB(TCPBufferCallback callback) {
        tcpBufferCallback = callback;
    }

    public static void SetWebSocketCB(TCPBufferCallback callback) {
        webSocketCallback = callback;
    }

    public static int AM_Tcp_Buffer_Init(TCPBufferInit init) {
        inited = init != null;
        return inited ? 0 : -1;
    }

    public static int AM_Tcp_Buffer_Uninit() {
        inited = false;
        BUFFERS.clear();
        return 0;
    }

    /** A handle above 0 for a buffer to the config's server; 0 without a config. */
    public long AM_Tcp_Buffer_Create(TCPBufferConfig config, int flags) {
        if (config == null) {
            return 0;
        }
        Buffer b = new Buffer();
        b.config = config;
        b.server = config.getServername();
        b.port = config.getPort();
        long handle = HANDLES.getAndIncrement();
        BUFFERS.put(handle, b);
        return handle;
    }

    public int AM_Tcp_Buffer_Destroy(long handle) {
        return BUFFERS.remove(handle) != null ? 0 : -1;
    }

    public long AM_P2P_Buffer_Init(long clientHandle, int mode) {
        return AM_Tcp_Buffer_Create(new TCPBufferConfig(), mode);
    }

    public int AM_P2P_Buffer_Uninit(long handle) {
        return AM_Tcp_Buffer_Destroy(handle);
    }

    public void AM_Tcp_Buffer_Set_Callback(long handle, boolean enabled) {
        Buffer b = BUFFERS.get(handle);
        if (b != null) {
            b.callback = enabled;
        }
    }

    /** Starts (or with start false, stops) the live stream or the playback from startTime. */
    public int AM_Tcp_Buffer_Start_Playback(long handle, boolean start, long startTime, int channel, String reqId, String pbParam) {
        Buffer b = BUFFERS.get(handle);
        if (b == null) {
            return -1;
        }
        b.playing = start;
        b.startTime = startTime;
        b.startedAt = System.currentTimeMillis();
        if (start && !b.relayAsked && tcpBufferCallback != null) {
            askRelayAddress(handle, b);
        }
        return 0;
    }

    /** Like the library, a starting stream asks the SDK (internal event 1) for its relay address, once per buffer. */
    private static void askRelayAddress(final long handle, Buffer b) {
        b.relayAsked = true;
        TCPBufferConfig c = b.config;
        final String request;
        try {
            request = new org.json.JSONObject()
                    .put("deviceid", c.getDstdeviceid())
                    .put("streamname", c.getStreamname())
                    .put("channelname", c.getStreamname())
                    .put("channelno", c.getChannelno())
                    .put("shareid", c.getShareid() == null ? "" : c.getShareid())
                    .put("token", c.getCloudtoken() == null ? "" : c.getCloudtoken())
                    .toString();
        } catch (org.json.JSONException e) {
            return;
        }
        final TCPBufferCallback callback = tcpBufferCallback;
        Thread t = new Thread(() -> callback.HandleTCPBufferCBInternal(1, request, handle), "tcpbuffer relay");
        t.setDaemon(true);
        t.start();
    }

    public int AM_Tcp_Buffer_Start_Playback_Speed(long handle, boolean start, long startTime, int channel, String reqId, String pbParam, int speed) {
        return AM_Tcp_Buffer_Start_Playback(handle, start, startTime, channel, reqId, pbParam);
    }

    /** The camera's time of the stream: the playback position, or now when live. */
    public long AM_Tcp_Buffer_Get_IPCameTime(long handle) {
        Buffer b = BUFFERS.get(handle);
        if (b == null || !b.playing) {
            return 0;
        }
        long elapsed = System.currentTimeMillis() - b.startedAt;
        return b.startTime > 0 ? b.startTime + elapsed : System.currentTimeMillis();
    }

    public int AM_Tcp_Buffer_Update_Relay_Address(long handle, String server, int port) {
        Buffer b = BUFFERS.get(handle);
        if (b == null) {
            return -1;
        }
        b.server = server;
        b.port = port;
        return 0;
    }

    public int AM_Tcp_Buffer_Update_APMode_Param(long handle, APModeParam param) {
        return param != null ? AM_Tcp_Buffer_Update_Relay_Address(handle, param.servername, param.port) : -1;
    }

    public int AM_Tcp_Buffer_Pre_Setup_P2P_Channel(long handle, String param) {
        return BUFFERS.containsKey(handle) ? 0 : -1;
    }

    public void AM_Tcp_Buffer_Set_NetworkStatus(boolean available) {
    }

    public int AM_Tcp_Buffer_Add_Audiobuffer(long handle, long audioHandle) {
        return BUFFERS.containsKey(handle) ? 0 : -1;
    }

    public int AM_Tcp_Buffer_Remove_Audiobuffer(long handle) {
        return BUFFERS.containsKey(handle) ? 0 : -1;
    }

    public int AM_P2P_Buffer_Add_AudioBuffer(long handle, long audioHandle, String peerId) {
        return AM_Tcp_Buffer_Add_Audiobuffer(handle, audioHandle);
    }

    public int AM_P2P_Buffer_Remove_AudioBuffer(long handle) {
        return AM_Tcp_Buffer_Remove_Audiobuffer(handle);
    }

    /** Messages to the camera are accepted (0) on an open buffer; no camera is behind it to answer. */
    public int AM_Tcp_Buffer_Send_Xmpprelaymsg(long handle, String deviceId, String message, boolean relay, int timeout,
                                               boolean needResponse, int session, int channelNo, boolean flag, int mode,
                                               String event, String reqId, int msgMode) {
        return BUFFERS.containsKey(handle) ? 0 : -1;
    }

    public int AM_Tcp_Buffer_Send_APP_Message(long handle, String message, int timeout, String uid) {
        return BUFFERS.containsKey(handle) ? 0 : -1;
    }

    public int AM_Tcp_Buffer_Send_Message_Cmd(long handle, int type, int cmd, String message, byte[] data, int length, int timeout) {
        return BUFFERS.containsKey(handle) ? 0 : -1;
    }

    public int AM_Tcp_Buffer_Send_Buffermsg(long handle, byte[] data, int timeout, int length) {
        return BUFFERS.containsKey(handle) ? length : -1;
    }

    /** No SD card is behind the stand-in: the queries fail (-1). */
    public int AM_Tcp_Buffer_Query_SDCardInfo(long handle, SDCardInfo.SDCardUsage usage, String peerId, String param) {
        return -1;
    }

    public int AM_Tcp_Buffer_Get_Timeline_Section_List(long handle, String peerId, int type, TimelineDef.InTimeLineParam in,
                                                      TimelineDef.OutTimeLineParam out, String deviceId) {
        return -1;
    }

    public int AM_Tcp_Buffer_Get_Timeline_Event_List(long handle, String peerId, boolean p2p, TimelineDef.InTimeLineParam in,
                                                    TimelineDef.OutTimeLineParam out, String deviceId) {
        return -1;
    }

    public int AM_Tcp_Buffer_Stop_SDCard_Query(long handle) {
        return 0;
    }

    public byte[] AM_Tcp_Buffer_Get_Thumbnail(long handle, int width, int height, String peerId, String param) {
        return new byte[0];
    }

    public void AM_Tcp_Buffer_Relase_Thumbnail(long handle, byte[] thumbnail) {
    }
}

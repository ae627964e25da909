/*
 * Wraps a native TCP/P2P buffer so the old P2P link can act as a CLStreamSession. The constructor
 * creates a TCPBufferProxy, opens a buffer handle from the client handle, sets native logging and
 * registers a camera-message listener. That listener stores the camera's p2p start time, which
 * getCameraTime returns. Timeline queries and audio-buffer calls pass the handle and full peer id
 * to the proxy. uninit removes the listener and releases the buffer, posting that work to the
 * StreamSessionBuffer when one is set, while many other interface methods return fixed values.
 */
package com.v3.clsdk.session;

import com.arcsoft.fullrelayjni.SDCardInfo;
import com.arcsoft.fullrelayjni.TCPBufferProxy;
import com.arcsoft.fullrelayjni.TimelineDef;
import com.v2.clsdk.common.CLLog;
import com.v3.clsdk.CLMessageManager;
import com.v3.clsdk.CLXPTZType;
import com.v3.clsdk.StreamSessionBuffer;
import com.v3.clsdk.model.CLXMsgParam;
import com.v3.clsdk.model.CameraMessageInfo;
import com.v3.clsdk.model.IXmppResponse;
import com.v3.clsdk.protocol.CLStreamSession;
import com.v3.clsdk.protocol.IXmppRequest;
import com.v3.clsdk.protocol.OnCameraMessageListener;

import java.util.Map;

/**
 * Description :旧的p2p链路的实现
 */
public class P2PSession implements CLStreamSession {

    public static final String TAG = "P2PSession";

    /**
     * Camera source id; incoming camera messages are matched against it ignoring case.
     */
    public String srcId;
    /**
     * Peer id passed with every native timeline and audio-buffer call.
     */
    public String fullPeerId;
    /**
     * Native proxy; innerUninit sets it to null, and a null proxy makes isValid false.
     */
    public TCPBufferProxy mTcpBufferProxy;
    /**
     * Native buffer handle from AM_P2P_Buffer_Init; 0 means not opened or already released.
     */
    public long mP2PBufferHandle;

    /**
     * Set through setSessionBuffer; when non-null, uninit posts its teardown to it instead of
     * running it directly.
     */
    public StreamSessionBuffer streamBuffer = null;
    /**
     * Camera p2p start time from the latest parseable P2pPlayerTime message; it stays -1 until one
     * arrives.
     */
    public long p2pStartPlayingTime = -1;

    /**
     * Opens the native buffer with a second argument of 0 and registers the listener, so the
     * session gets camera messages as soon as it is built; it stays registered until innerUninit
     * runs.
     */
    public P2PSession(long clientHandle, String srcId, String fullPeerId) {
        this.srcId = srcId;
        this.fullPeerId = fullPeerId;
        mTcpBufferProxy = new TCPBufferProxy();
        mP2PBufferHandle = mTcpBufferProxy.AM_P2P_Buffer_Init(clientHandle, 0);
        // Any positive SDK log level turns native logging on, otherwise off; for example level 3
        // gives 1 and level 0 gives 0.
        int level = CLLog.getLogLevel() > 0 ? 1 : 0;
        TCPBufferProxy.AM_Tcp_Buffer_Set_Loglevel(level);
        CLMessageManager.getInstance().addMessageListener(cameraMessageListener);
        CLLog.d(TAG, "add cameraMessageListener");
    }

    /**
     * Only onCameraMessage acts; the online and offline callbacks do nothing.
     */
    public OnCameraMessageListener cameraMessageListener = new OnCameraMessageListener() {
        @Override
        public void onCameraOnline(String msg, String xml, Object object) {

        }

        @Override
        public void onCameraOffline(String msg, String xml, Object object) {

        }

        @Override
        public void onCameraMessage(OnCameraMessageListener.MessageType messageType, Object object, Map<String, String> paramMap) {
            // Other message types and payloads that are not CameraMessageInfo are dropped, so the
            // cast below cannot fail.
            if (messageType != OnCameraMessageListener.MessageType.CameraMessage || !CameraMessageInfo.class.isInstance(object)) {
                return;
            }

            CameraMessageInfo cameraMessageInfo = (CameraMessageInfo) object;
            // Messages for other cameras are dropped; because case is ignored, "ABC" and "abc"
            // match.
            if (!getSrcId().equalsIgnoreCase(cameraMessageInfo.getSrcId())) {
                CLLog.d(TAG, String.format("SrcId:%s, doesn't match %s)", getSrcId(), cameraMessageInfo.getSrcId()));
                return;
            }

            switch (cameraMessageInfo.getType()) {
                // camera p2p start time
                case CameraMessageInfo.MessageType_P2pPlayerTime:

                    try {
                        // The value goes through String.valueOf, so any payload type is accepted;
                        // for example "1700000000" becomes 1700000000L, while a non-numeric value
                        // only logs and leaves the previous time in place.
                        p2pStartPlayingTime = Long.parseLong(String.valueOf(cameraMessageInfo.getValue()));
                        CLLog.d(TAG, String.format("Receive camera p2p start time: [%s]", cameraMessageInfo.getValue()));
                    } catch (NumberFormatException e) {
                        CLLog.d(TAG, String.format("Can not parse p2p start time: msg=[%s]", e.getMessage()));
                    }
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public String getServerHost() {
        return null;
    }

    @Override
    public int getServerPort() {
        return 0;
    }

    @Override
    public int getSessionFeature() {
        // Reports a fixed feature value of 2, whatever the session state.
        return 2;
    }

    @Override
    public String getDeviceLiveCount(String channel) {
        return null;
    }

    @Override
    public void connect(String fullPeerId, String channel, String macSrc, String iceParamOffer, String iceParamAnswer, String iceCandidates) {

    }

    @Override
    public void disconnect() {

    }

    @Override
    public void setSessionBuffer(StreamSessionBuffer sessionBuffer) {
        // Stored as given; uninit reads it once into a local before deciding how to tear down.
        streamBuffer = sessionBuffer;
    }

    @Override
    public void updateRelayIPAndPort(String ip, int port) {
        // Only logs; this session keeps no relay address.
        CLLog.d(TAG, String.format("updateRelayIPAndPort of P2PSession %s, should be a mistake call", getSrcId()));
    }

    @Override
    public boolean isViaNewP2P() {
        return false;
    }

    @Override
    public boolean isViaOldP2P() {
        // Marks the session as the old P2P link; isViaNewP2P answers false.
        return true;
    }

    @Override
    public void preSetupP2PChannel(String channel) {
        CLLog.i(TAG, "preSetupP2PChannel via p2pSession, it may be a mistake call");
    }

    @Override
    public void startFaceRegister(int status) {
        CLLog.i(TAG, String.format("start face register via p2p, step=[%s], it may be an api usage error", status));
    }


    @Override
    public String getSrcId() {
        return srcId;
    }

    @Override
    public void startLiveStream(int streamType, long socketHandle, String socketPeerId, String channel) {

    }

    @Override
    public void startLiveStream(int streamType, long socketHandle, String socketPeerId, String channel, int resolution) {

    }

    @Override
    public void stopLiveStream() {

    }

    @Override
    public int setPirStatus(String channel, int status) {
        return 0;
    }

    @Override
    public int setPirSensitivity(String channel, int sensitivity) {
        return 0;
    }

    @Override
    public int setMotionSensitivity(String channel, int sensitivity) {
        return 0;
    }

    @Override
    public int setPtzPosition(String channel, CLXPTZType cLXPTZType, int step, int[] inPosition) {
        return 0;
    }

    @Override
    public int[] getPtzPosition(String channel) {
        return new int[0];
    }

    @Override
    public int getSDCardInfo(SDCardInfo.SDCardUsage sdCardInfo, String channel) {
        return -1;
    }

    @Override
    public int getSDCardInfo(String channel, SDCardInfo.SDCardUsage sdCardInfo) {
        return 0;
    }

    @Override
    public int formatSDCard(String channel) {
        return 0;
    }

    @Override
    public int setSDCardRecordDuration(String channel, int seconds) {
        return 0;
    }

    @Override
    public int setSDCardRecordMode(String channel, int mode) {
        return 0;
    }



    /**
     * Synchronized like innerUninit, so the handle cannot be released during the native query;
     * returns -1 when isValid is false, otherwise the native result.
     */
    @Override
    public synchronized int getSDCardTimelineEventList(TimelineDef.InTimeLineParam inParam, TimelineDef.OutTimeLineParam timelineParam, String deviceId) {
        if (!isValid()) {
            return -1;
        }
        return mTcpBufferProxy.AM_Tcp_Buffer_Get_Timeline_Event_List(mP2PBufferHandle, getFullPeerId(), true, inParam, timelineParam, deviceId);
    }

    @Override
    public synchronized int getSDCardTimeLineSectionList(TimelineDef.InTimeLineParam inParam, TimelineDef.OutTimeLineParam timelineParam, String deviceId) {
        CLLog.d(TAG, "getTimeLineSectionList via p2p");
        if (!isValid()) {
            return -1;
        }
        // Same guard and locking as the event-list query; only the native method and its flag
        // argument differ.
        return mTcpBufferProxy.AM_Tcp_Buffer_Get_Timeline_Section_List(mP2PBufferHandle, getFullPeerId(), 1, inParam, timelineParam, deviceId);
    }

    @Override
    public int stopSDCardSectionQuery() {
        return 0;
    }

    @Override
    public int setAntiflickerFrequency(String channel, int status) {
        return 0;
    }

    @Override
    public int switchLed(String channel, int status) {
        return 0;
    }

    @Override
    public byte[] getThumbnail(int height, int width, String channel) {
        return new byte[0];
    }

    @Override
    public void releaseThumbnail(byte[] thumbnail) {

    }

    /**
     * Not part of the interface; it returns -1 for any input.
     */
    public int sendMessage(String messageId, String srcId, int timeOut, boolean isResponse, int protocol) {
        return -1;
    }

    @Override
    public IXmppResponse sendMessageTo(String host, int timeOut, int protocol, Object message) {
        return null;
    }

    @Override
    public void setStreamCallbackEnabled(boolean enabled) {

    }

    /**
     * The proxy is copied to a local so the null check and the call use the same reference; the
     * handle itself is not checked here.
     */
    @Override
    public synchronized void addAudioBuf(long nativeAudioBufPointer) {
        TCPBufferProxy tcpBufferProxy = mTcpBufferProxy;
        if (tcpBufferProxy != null) {
            tcpBufferProxy.AM_P2P_Buffer_Add_AudioBuffer(mP2PBufferHandle, nativeAudioBufPointer, getFullPeerId());
        }
    }

    @Override
    public void removeAudioBuf() {
        // Not synchronized, unlike addAudioBuf; the local copy still avoids using a proxy that is
        // nulled between the check and the call.
        TCPBufferProxy tcpBufferProxy = mTcpBufferProxy;
        if (tcpBufferProxy != null) {
            tcpBufferProxy.AM_P2P_Buffer_Remove_AudioBuffer(mP2PBufferHandle);
        }
    }

    @Override
    public long getHandle() {
        return mP2PBufferHandle;
    }

    /**
     * Removes the listener first, so no later start-time message updates this session; returns -1
     * when the session is already invalid, so a second call releases nothing.
     */
    private synchronized int innerUninit() {
        CLMessageManager.getInstance().removeMessageListener(cameraMessageListener);
        CLLog.d(TAG, String.format("Uninit start srcId=[%s], channel=[%s], handle=[%s], session=[%s]", srcId, "OldP2P", mP2PBufferHandle, this));
        int uninitRet = -1;
        if (isValid()) {
            long bufferProxyHandle = mP2PBufferHandle;
            // The handle is copied and zeroed before the native release, so isValid turns false
            // and a repeated uninit skips this block.
            mP2PBufferHandle = 0L;
            uninitRet = mTcpBufferProxy.AM_P2P_Buffer_Uninit(bufferProxyHandle);
            // Dropping the proxy makes addAudioBuf and removeAudioBuf skip their native calls from
            // now on.
            mTcpBufferProxy = null;
        }
        CLLog.d(TAG, String.format("Uninit end, ret=[%s], srcId=[%s], channel=[%s],  session=[%s]", uninitRet, srcId, "OldP2P", this));
        return uninitRet;
    }

    @Override
    public void uninit() {
        // With a buffer set, teardown is posted and uninit returns without waiting; otherwise it
        // runs on the caller's thread, and in both paths the result of innerUninit is discarded.
        StreamSessionBuffer sessionBuffer = streamBuffer;
        if (sessionBuffer != null) {
            sessionBuffer.post(new Runnable() {
                @Override
                public void run() {
                    innerUninit();
                }
            });
        } else {
            CLLog.d(TAG, "Uninit streamBuffer is null");
            innerUninit();
        }
    }

    @Override
    public String getSDKVersion() {
        return TCPBufferProxy.AM_Tcp_Buffer_Get_Version();
    }

    @Override
    public String getFullPeerId() {
        return fullPeerId;
    }

    @Override
    public void setLogLevel(int logLevel) {
        // Same 0/1 mapping as the constructor, applied through a static call that does not use
        // this session's handle.
        TCPBufferProxy.AM_Tcp_Buffer_Set_Loglevel(logLevel > 0 ? 1 : 0);
    }

    @Override
    public boolean isValid() {
        // Both the proxy and a non-zero handle are needed; innerUninit clears both together.
        return mTcpBufferProxy != null && mP2PBufferHandle != 0;
    }

    @Override
    public long getCameraTime() {
        // Returns -1 until a matching P2pPlayerTime message has been parsed.
        return p2pStartPlayingTime;
    }



    @Override
    public void updateApModeParam(final String deviceIp, final int devicePort, final String relayIp, final String host, final String iceUserName) {
        CLLog.d(TAG, String.format("updateApModeParam of P2PSession %s, should be a mistake call", getSrcId()));
    }

    @Override
    public int sendMessage(CLXMsgParam msgParam, IXmppRequest timeOut) {
        // Returns 0 for any input and sends nothing.
        return 0;
    }
}

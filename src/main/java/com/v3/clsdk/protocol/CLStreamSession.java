package com.v3.clsdk.protocol;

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
import com.v3.clsdk.protocol.IXmppRequest;
import com.v3.clsdk.protocol.OnCameraMessageListener;
import java.util.Map;

/**
 * A stream session to one camera: live and SD-card playback, PTZ and SD-card commands, sent over
 * P2P or the relay.
 */
public interface CLStreamSession {
    void onCameraOnline(String msg, String xml, Object object);
    void onCameraOffline(String msg, String xml, Object object);
    void onCameraMessage(OnCameraMessageListener.MessageType messageType, Object object, Map<String, String> paramMap);
    String getServerHost();
    int getServerPort();
    int getSessionFeature();
    String getDeviceLiveCount(String channel);
    void connect(String fullPeerId, String channel, String macSrc, String iceParamOffer, String iceParamAnswer, String iceCandidates);
    void disconnect();
    void setSessionBuffer(StreamSessionBuffer sessionBuffer);
    void updateRelayIPAndPort(String ip, int port);
    boolean isViaNewP2P();
    boolean isViaOldP2P();
    void preSetupP2PChannel(String channel);
    void startFaceRegister(int status);
    String getSrcId();
    void startLiveStream(int streamType, long socketHandle, String socketPeerId, String channel);
    void startLiveStream(int streamType, long socketHandle, String socketPeerId, String channel, int resolution);
    void stopLiveStream();
    int setPirStatus(String channel, int status);
    int setPirSensitivity(String channel, int sensitivity);
    int setMotionSensitivity(String channel, int sensitivity);
    int setPtzPosition(String channel, CLXPTZType cLXPTZType, int step, int[] inPosition);
    int[] getPtzPosition(String channel);
    int getSDCardInfo(SDCardInfo.SDCardUsage sdCardInfo, String channel);
    int getSDCardInfo(String channel, SDCardInfo.SDCardUsage sdCardInfo);
    int formatSDCard(String channel);
    int setSDCardRecordDuration(String channel, int seconds);
    int setSDCardRecordMode(String channel, int mode);
    int getSDCardTimelineEventList(TimelineDef.InTimeLineParam inParam, TimelineDef.OutTimeLineParam timelineParam, String deviceId);
    int getSDCardTimeLineSectionList(TimelineDef.InTimeLineParam inParam, TimelineDef.OutTimeLineParam timelineParam, String deviceId);
    int stopSDCardSectionQuery();
    int setAntiflickerFrequency(String channel, int status);
    int switchLed(String channel, int status);
    byte[] getThumbnail(int height, int width, String channel);
    void releaseThumbnail(byte[] thumbnail);
    IXmppResponse sendMessageTo(String host, int timeOut, int protocol, Object message);
    void setStreamCallbackEnabled(boolean enabled);
    void addAudioBuf(long nativeAudioBufPointer);
    void removeAudioBuf();
    long getHandle();
    void uninit();
    void run();
    String getSDKVersion();
    String getFullPeerId();
    void setLogLevel(int logLevel);
    boolean isValid();
    long getCameraTime();
    void updateApModeParam(final String deviceIp, final int devicePort, final String relayIp, final String host, final String iceUserName);
    int sendMessage(CLXMsgParam msgParam, IXmppRequest timeOut);
}

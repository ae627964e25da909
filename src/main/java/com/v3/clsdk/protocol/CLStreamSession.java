/*
 * Adds stream-level calls to CLSession: live start and stop, SD-card queries and settings,
 * thumbnails, audio buffers and direct messages. Only the two default methods have bodies here.
 * Both return -1, so any implementation that does not override them reports that result for VBox
 * PTZ and image rotation.
 */
package com.v3.clsdk.protocol;

import com.arcsoft.fullrelayjni.SDCardInfo;
import com.arcsoft.fullrelayjni.TimelineDef;
import com.v3.clsdk.StreamSessionBuffer;
import com.v3.clsdk.model.IXmppResponse;

/**
 * A stream session to one camera: live and SD-card playback, PTZ and SD-card commands, sent over
 * P2P or the relay.
 */
public interface CLStreamSession extends CLSession {
    int getSessionFeature();
    String getDeviceLiveCount(String channel);
    void setSessionBuffer(StreamSessionBuffer sessionBuffer);
    void updateRelayIPAndPort(String ip, int port);
    boolean isViaNewP2P();
    boolean isViaOldP2P();
    void preSetupP2PChannel(String channel);
    void startFaceRegister(int status);
    String getSrcId();
    void startLiveStream(int streamType, long socketHandle, String socketPeerId, String channel);
    /**
     * Same call as the overload above, with an added resolution argument.
     */
    void startLiveStream(int streamType, long socketHandle, String socketPeerId, String channel, int resolution);
    void stopLiveStream();
    int setPirStatus(String channel, int status);
    int setPirSensitivity(String channel, int sensitivity);
    int setMotionSensitivity(String channel, int sensitivity);
    /**
     * Both overloads take the same two arguments in opposite order; which one runs depends only on
     * the argument order.
     */
    int getSDCardInfo(SDCardInfo.SDCardUsage sdCardInfo, String channel);
    int getSDCardInfo(String channel, SDCardInfo.SDCardUsage sdCardInfo);
    int setSDCardRecordDuration(String channel, int seconds);
    int setSDCardRecordMode(String channel, int mode);
    int getSDCardTimelineEventList(TimelineDef.InTimeLineParam inParam, TimelineDef.OutTimeLineParam timelineParam, String deviceId);
    /**
     * Takes the same arguments as the event list query; stopSDCardSectionQuery takes no device id.
     */
    int getSDCardTimeLineSectionList(TimelineDef.InTimeLineParam inParam, TimelineDef.OutTimeLineParam timelineParam, String deviceId);
    int stopSDCardSectionQuery();
    int setAntiflickerFrequency(String channel, int status);
    int switchLed(String channel, int status);
    byte[] getThumbnail(int height, int width, String channel);
    void releaseThumbnail(byte[] thumbnail);
    /**
     * The message is an Object, so the request type is not fixed by this signature; the answer
     * comes back as an IXmppResponse.
     */
    IXmppResponse sendMessageTo(String host, int timeOut, int protocol, Object message);
    void setStreamCallbackEnabled(boolean enabled);
    void addAudioBuf(long nativeAudioBufPointer);
    void removeAudioBuf();
    long getHandle();
    String getFullPeerId();
    boolean isValid();
    long getCameraTime();
    /**
     * The final modifiers on interface parameters bind no implementation.
     */
    void updateApModeParam(final String deviceIp, final int devicePort, final String relayIp, final String host, final String iceUserName);

    /** A P2P stream session cannot move a VBox PTZ; the relay session sends the command. */
    default int setVBoxPtzPosition(String deviceId, int action, int position) {
        return -1;
    }

    /** A P2P stream session cannot rotate the image; the relay session sends the command. */
    default int setImageRotate(String deviceId, int option) {
        return -1;
    }
}

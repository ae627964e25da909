/*
 * Wraps one native TCP buffer handle as both the stream session and the command session for a
 * single camera source. The constructor turns a TcpBufferParam into a TCPBufferConfig and creates
 * the handle. Stream start, stop and teardown are posted to the StreamSessionBuffer when one is
 * set, and otherwise run on the caller's thread. Device commands are built by XmppManager, wrapped
 * in a SendCmdMessageTask, and end up in the native relay-message call through sendMessage. Calls
 * on the handle check isValid, which becomes false once innerUninit clears the handle; the static
 * initTcpbuffer and uninitTcpbuffer set up and tear down library-wide state instead.
 */
package com.v3.clsdk.session;

import android.text.TextUtils;

import com.arcsoft.fullrelayjni.APModeParam;
import com.arcsoft.fullrelayjni.SDCardInfo;
import com.arcsoft.fullrelayjni.TCPBufferCallback;
import com.arcsoft.fullrelayjni.TCPBufferConfig;
import com.arcsoft.fullrelayjni.TCPBufferInit;
import com.arcsoft.fullrelayjni.TCPBufferProxy;
import com.arcsoft.fullrelayjni.TimelineDef;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.common.GlobalConfig;
import com.v2.clsdk.common.utils.CLXSoLoader;
import com.v3.clsdk.CLXPTZType;
import com.v3.clsdk.SendCmdMessageTask;
import com.v3.clsdk.StreamSessionBuffer;
import com.v3.clsdk.XmppManager;
import com.v3.clsdk.constants.SessionDef;
import com.v3.clsdk.model.CLXDeviceWifiInfo;
import com.v3.clsdk.model.CLXMsgParam;
import com.v3.clsdk.model.GetCameraWiFiListResult;
import com.v3.clsdk.model.IXmppResponse;
import com.v3.clsdk.model.PtzPositionInfo;
import com.v3.clsdk.model.TcpBufferParam;
import com.v3.clsdk.model.XmppPtzResponse;
import com.v3.clsdk.model.XmppRequest;
import com.v3.clsdk.model.XmppSettingsRequest;
import com.v3.clsdk.model.XmppSettingsResponse;
import com.v3.clsdk.protocol.CLCmdSession;
import com.v3.clsdk.protocol.CLStreamSession;
import com.v3.clsdk.protocol.IXmppRequest;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TcpBufferSession implements CLStreamSession, CLCmdSession {

    public static final String TAG = "TcpBufferSession";
    /**
     * Key handed to TCPBufferConfig only when the param has no key3; otherwise key3 takes its
     * place.
     */
    public static final String desKey = "DES_KEY_PLACEHOLDER";

    /**
     * Native handle returned by AM_Tcp_Buffer_Create; 0 means not created or already destroyed,
     * and isValid treats 0 as unusable.
     */
    public long mTCPBufferHandle;
    /**
     * Set to null by innerUninit together with zeroing the handle, which also makes isValid false.
     */
    public TCPBufferProxy mTcpBufferProxy;
    public String srcId;
    public String relayHost;
    public int relayPort;
    public String channelName;
    /**
     * A non-empty value means AP mode params were given to the config; getSessionFeature then adds
     * bit 8.
     */
    public String iv2;
    /**
     * When non-null, startLiveStream, stopLiveStream and uninit post their work to this buffer
     * instead of running it inline.
     */
    public StreamSessionBuffer streamBuffer = null;
    /**
     * Starts at -1 and is overwritten by startLiveStream; the stop call reuses it, and
     * getSessionFeature and isViaNewP2P compare it against EuChannelMode ordinals.
     */
    public int channel = -1;

    static {
        // Loads the native libraries when the class is first used, then logs the native version;
        // an Exception raised here is logged rather than propagated, so the class still
        // initializes.
        try {
            CLXSoLoader.loadLibrary("mv3_platform");
            CLXSoLoader.loadLibrary("mv3_common");
            CLXSoLoader.loadLibrary("crypto.so");
            CLXSoLoader.loadLibrary("c++_shared");
            CLXSoLoader.loadLibrary("protobuf");
            CLXSoLoader.loadLibrary("ssl.so");
            CLXSoLoader.loadLibrary("audiobuffer");
            CLXSoLoader.loadLibrary("tcpbuffer");
            CLLog.d(TAG, "TCPBUFFER version: " + TCPBufferProxy.AM_Tcp_Buffer_Get_Version());
        } catch (Exception e) {
            CLLog.info(TAG, e, "load libs for tcpbuffer error");
        }
    }

    public TcpBufferSession(TcpBufferParam param, boolean isApDeviceDownload) {
        srcId = param.srcId;
        int share_mode = param.getShareMode();
        String clientId = param.androidSrcId;
        relayHost = param.relayHost;
        relayPort = param.relayPort;
        // AP device downloads use the fixed "download" channel; other sessions take a name derived
        // from the multi flag and the camera model.
        channelName = isApDeviceDownload ? "download" : TcpBufferParam.getStreamChannel(param.isMulti, param.cameraModel);
        TCPBufferConfig config;
        // Without key3 the host is relayHost with lookupServer appended, the key is desKey and
        // client info uses account and password; with key3 the plain relayHost and key3 are used
        // and clientId fills all four client-info slots.
        if (TextUtils.isEmpty(param.key3)) {
            config = new TCPBufferConfig(share_mode, true,
                    param.relayHost + param.lookupServer, channelName,
                    param.relayPort, true, desKey);
            config.setClientInfo(param.account, param.password, clientId, clientId);
        } else {
            config = new TCPBufferConfig(share_mode, true,
                    param.relayHost, channelName,
                    param.relayPort, true, param.key3);
            config.setClientInfo(clientId, clientId, clientId, clientId);
        }
        config.setPrivateIdConf(srcId, param.unifiedId, param.token);
        config.setPurchaseInfo(param.iniFilePath, param.certFilePath);
        config.setProductInfo(param.productKey);
        config.setShareid(param.shareId);
        config.setFlowinfo(param.flowInfo);
        // A channelNo of 0 or more turns on multichannel with that number; any negative value,
        // e.g. -5, is written as -1 and multichannel stays off.
        if (param.channelNo >= 0) {
            config.setMultichannel(true);
            config.setChannelno(param.channelNo);// 设置多通道
        } else {
            config.setChannelno(-1);
        }
        iv2 = param.iv2;
        // AP mode params are set only when iv2 is non-empty, which is the same test
        // getSessionFeature uses for bit 8.
        if (!TextUtils.isEmpty(iv2)) {
            config.setAPModeParam(param.key2, param.iv2);
        }

        mTcpBufferProxy = new TCPBufferProxy();
        // Any CLLog level above 0 maps to native level 1, everything else to 0; the setting is
        // static, so it applies library-wide.
        TCPBufferProxy.AM_Tcp_Buffer_Set_Loglevel(CLLog.getLogLevel() > 0 ? 1 : 0);
        // If the returned handle is 0, isValid stays false and every guarded call on this session
        // does nothing.
        mTCPBufferHandle = mTcpBufferProxy.AM_Tcp_Buffer_Create(config, param.getFlags());
        CLLog.d(TAG, "init tcpbuffer " + srcId + " handle = " + mTCPBufferHandle);
        // Turns the native stream callback on right after creation; this has no effect when the
        // handle is 0.
        setStreamCallbackEnabled(true);
    }

    /**
     * Parses pbParam as a JSON object and forces "awaken" to false, e.g. {"a":1} becomes
     * {"a":1,"awaken":false} and an existing "awaken":true is overwritten. Null or unparsable
     * input yields null, so playback then starts with a null pbParam.
     */
    private String combinePbParam(String pbParam) {
        if (pbParam != null) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(pbParam);
                jsonObject.put("awaken", false);
                return jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void addAudioBuf(long audioHandle) {
        // Attaches the audio buffer handle only while the session is valid; otherwise the call is
        // silently dropped.
        if (isValid()) {
            mTcpBufferProxy.AM_Tcp_Buffer_Add_Audiobuffer(mTCPBufferHandle, audioHandle);
        }
    }

    @Override
    public int bindGateway(String xml, String param) {
        return 0;
    }

    @Override
    public void connect(String masterUrl, String account, String password, String srcId, String cameraModel, String clientId) {
    }

    @Override
    public IXmppResponse captureDeviceLog(String xml, int para) {
        return null;
    }

    @Override
    public int formatSDCard(String xml) {
        // The xml string is parsed into a CLXMsgParam that supplies the device id and channel for
        // the request; the response code is returned as the result.
        CLXMsgParam param = new CLXMsgParam(xml);
        IXmppResponse ret = sendCmdMessage(param, XmppManager.formatSDCard(param.getDeviceId(), param.getChannelNo()));
        return ret.getResponse();
    }

    @Override
    public void disconnect() {
    }

    @Override
    public int gbMediaCtrl(String xml, double scale, String param) {
        return 0;
    }

    @Override
    public int gbPTZCtrl(String xml, int command, int speed, String param) {
        return 0;
    }

    @Override
    public int gbSendStartPlay(String xml, String param) {
        return 0;
    }

    @Override
    public int gbSendStartPlay(String xml, String deviceId, String channelId, String streamType, String startTime, String endTime) {
        return 0;
    }

    @Override
    public long get4GSIMFlowBytesCurMonth(String xml) {
        return 0L;
    }

    @Override
    public long get4GSignalStrength(String xml) {
        return 0L;
    }

    @Override
    public long getCameraTime() {
        // -1 marks an invalid session; otherwise the camera time comes straight from the native
        // handle.
        if (!isValid()) {
            return -1L;
        }
        return mTcpBufferProxy.AM_Tcp_Buffer_Get_IPCameTime(mTCPBufferHandle);
    }

    @Override
    public GetCameraWiFiListResult getCameraWiFiList(String xml) {
        return null;
    }

    @Override
    public String getDeviceLiveCount(String xml) {
        CLXMsgParam param = new CLXMsgParam(xml);
        IXmppResponse ret = sendCmdMessage(param, XmppManager.getDeviceLiveCount(param.getChannelNo()));
        // Returns the settings response text only when a response arrived, its code is not
        // -1879048194, and it is an XmppSettingsResponse; any other case gives null.
        if (ret != null && ret.getResponse() != -1879048194 && ret instanceof XmppSettingsResponse) {
            XmppSettingsResponse response = (XmppSettingsResponse) ret;
            CLLog.d(TAG, "getDeviceLiveCount response is " + response.getMessage());
            return response.getMessage();
        }
        return null;
    }

    @Override
    public String getDoorbellPowerStatus(String param) {
        return null;
    }

    @Override
    public long getHandle() {
        return mTCPBufferHandle;
    }

    @Override
    public String getWifiStrength(String xml) {
        return null;
    }

    /**
     * Static, library-wide setup: STUN/TURN servers and the shared TCPBufferCallback are
     * registered, then AM_Tcp_Buffer_Init runs. Its return code is only logged.
     */
    public static void initTcpbuffer(String STUNIP, int STUNPort, String TURNIP, int TURNPort, TCPBufferCallback callback) {
        TCPBufferInit init = new TCPBufferInit();
        // With GlobalConfig.ALLOW_FULLRELAY set, the STUN and TURN hosts are sent as empty strings
        // while both ports are still passed through.
        init.setStunServer(GlobalConfig.ALLOW_FULLRELAY ? "" : STUNIP);
        init.setStunServerPort(STUNPort);
        init.setTurnServer(GlobalConfig.ALLOW_FULLRELAY ? "" : TURNIP);
        init.setTurnServerPort(TURNPort);
        TCPBufferProxy.AM_Tcp_Buffer_Set_Loglevel(CLLog.getLogLevel() > 0 ? 1 : 0);
        // The callback is registered before AM_Tcp_Buffer_Init so it is already in place when the
        // native init runs.
        TCPBufferProxy.SetTCPBufferCB(callback);
        CLLog.d(TAG, "initTcpbuffer start");
        int ret = TCPBufferProxy.AM_Tcp_Buffer_Init(init);
        CLLog.d(TAG, "initTcpbuffer end, ret=" + ret);
    }

    @Override
    public int getSDCardInfo(SDCardInfo.SDCardUsage usage, String param) {
        // Stays -1 when the session is invalid; the result is logged either way.
        int nRet = -1;
        if (isValid()) {
            nRet = mTcpBufferProxy.AM_Tcp_Buffer_Query_SDCardInfo(mTCPBufferHandle, usage, null, param);
        }
        CLLog.d(TAG, String.format("getSDCardInfo tcpbuffer=[%s],handle=[%s],ret=[%s]", getSrcId(), mTCPBufferHandle, nRet));
        return nRet;
    }

    @Override
    public void startLiveStream(int channel, long startTime, String reqId, String pbParam) {
        // Stored before posting so the posted task, a later stop, and getSessionFeature all see
        // the new channel mode.
        this.channel = channel;
        CLLog.d(TAG, "startLiveStream channel is " + channel + ", pbParam is " + pbParam);

        // Reads the field once into a local so the null check and the post act on the same buffer.
        StreamSessionBuffer streamBuffer = this.streamBuffer;
        if (streamBuffer != null) {
            streamBuffer.post(new Runnable() {
                                  @Override
                                  public void run() {
                                      // The awaken rewrite of pbParam runs inside the task, on
                                      // whatever thread the buffer uses.
                                      innerStartStream(startTime, reqId, combinePbParam(pbParam));
                                  }
                              }
            );
        } else {
            CLLog.d(TAG, "startLiveStream streamBuffer is null");
            innerStartStream(startTime, reqId, combinePbParam(pbParam));
        }
    }

    @Override
    public int getSDCardTimeLineSectionList(TimelineDef.InTimeLineParam input, TimelineDef.OutTimeLineParam param, String on_search) {
        int nRet = -1;
        if (isValid()) {
            // Returns -1 without a native call when invalid; the fixed null and 0 arguments are
            // passed to the native query as they are.
            nRet = mTcpBufferProxy.AM_Tcp_Buffer_Get_Timeline_Section_List(mTCPBufferHandle, null, 0, input, param, on_search);
        }
        CLLog.d(TAG, String.format("getSDCardTimeLineSectionList tcpbuffer=[%s],handle=[%s],ret=[%s]", getSrcId(), mTCPBufferHandle, nRet));
        return nRet;
    }

    @Override
    public int getSDCardTimelineEventList(TimelineDef.InTimeLineParam input, TimelineDef.OutTimeLineParam param, String on_search) {
        int nRet = -1;
        if (isValid()) {
            // Same pattern as the section list, but for events, with null and false as the fixed
            // native arguments.
            nRet = mTcpBufferProxy.AM_Tcp_Buffer_Get_Timeline_Event_List(mTCPBufferHandle, null, false, input, param, on_search);
        }
        CLLog.d(TAG, String.format("getSDCardTimelineEventList tcpbuffer=[%s],handle=[%s],ret=[%s]", getSrcId(), mTCPBufferHandle, nRet));
        return nRet;
    }

    @Override
    public int stopSDCardSectionQuery() {
        int nRet = -1;
        if (isValid()) {
            // Asks the native side to stop a running SD card query; -1 when invalid.
            nRet = mTcpBufferProxy.AM_Tcp_Buffer_Stop_SDCard_Query(mTCPBufferHandle);
        }
        CLLog.d(TAG, String.format("stopSDCardSectionQuery tcpbuffer=[%s],handle=[%s],ret=[%s]", getSrcId(), mTCPBufferHandle, nRet));
        return nRet;
    }

    @Override
    public int wakeupDevice(String xml, int count) {
        return 0;
    }

    @Override
    public boolean isConnected() {
        return false;
    }

    @Override
    public boolean isViaOldP2P() {
        return false;
    }

    @Override
    public int setCameraWiFiInfo(String xml, CLXDeviceWifiInfo info) {
        return 0;
    }

    @Override
    public int setDeviceAcoustoOptic(String xml, int status) {
        return 0;
    }

    @Override
    public int setDeviceAlarm(String xml, int alarm) {
        return 0;
    }

    @Override
    public void setDeviceCall(String xml, boolean deviceCall) {
    }

    @Override
    public IXmppResponse setDeviceSelfDef(String xml, Object obj) {
        return null;
    }

    @Override
    public int setDeviceSnapshot(String xml, String device, int width, int height, boolean bScale) {
        return 0;
    }

    @Override
    public void setNetworkStatus(boolean status) {
    }

    @Override
    public int switchLed(String xml, int status) {
        return 0;
    }

    @Override
    public int[] getPtzPosition(String xml) {
        // The xml supplies the device id and channel for the PTZ query.
        CLXMsgParam param = new CLXMsgParam(xml);
        int[] nRet = new int[2];
        IXmppResponse ret = sendCmdMessage(param, XmppManager.getPtzPosition(param.getDeviceId(), param.getChannelNo()));
        // Only code 0 with an XmppPtzResponse that carries PTZ info yields {pan, tilt}; everything
        // else returns null.
        if (ret.getResponse() == 0 && ret instanceof XmppPtzResponse) {
            XmppPtzResponse response = (XmppPtzResponse) ret;
            if (response != null && response.getPtzInfo() != null) {
                nRet[0] = response.getPtzInfo().getPan();
                nRet[1] = response.getPtzInfo().getTilt();
                return nRet;
            }
        }
        return null;
    }

    @Override
    public int setPtzPosition(String xml, CLXPTZType type, int data, int[] option) {
        CLXMsgParam param = new CLXMsgParam(xml);
        // Request built from device id, PTZ type, data, options and channel; the device's response
        // code is returned.
        IXmppResponse ret = sendCmdMessage(param, XmppManager.setPtzPosition(param.getDeviceId(), type, data, option, param.getChannelNo()));
        return ret.getResponse();
    }

    @Override
    public int setDevicePTZAutoCruise(String xml, boolean p) {
        CLXMsgParam param = new CLXMsgParam(xml);
        // The request comes from XmppManager.getDevicePTZAutoCruise with the flag p; a missing
        // response maps to -1.
        IXmppResponse ret = sendCmdMessage(param, XmppManager.getDevicePTZAutoCruise(p, param.getChannelNo()));
        if (ret != null) {
            return ret.getResponse();
        }
        return -1;
    }

    @Override
    public int setDevicePTZAutoCruisePos(String xml, List<PtzPositionInfo> position) {
        CLXMsgParam param = new CLXMsgParam(xml);
        // Sends the cruise position list for the channel; a missing response maps to -1.
        IXmppResponse ret = sendCmdMessage(param, XmppManager.getDevicePTZAutoCruisePos(position, param.getChannelNo()));
        if (ret != null) {
            return ret.getResponse();
        }
        return -1;
    }

    @Override
    public int setVBoxPtzPosition(String xml, int moveType, int distance) {
        CLXMsgParam param = new CLXMsgParam(xml);
        // VBox movement uses move type and distance in place of a PTZ type; the response code is
        // returned.
        IXmppResponse ret = sendCmdMessage(param, XmppManager.setVBoxPtzPosition(param.getDeviceId(), moveType, distance, param.getChannelNo()));
        return ret.getResponse();
    }

    @Override
    public void startFaceRegister(int index) {
        // Face registration is not handled here; the call is only logged as an error.
        CLLog.e(TAG, "not support");
    }

    @Override
    public void reconnect() {
    }

    @Override
    public void removeAudioBuf() {
        if (isValid()) {
            // Detaches the audio buffer only while the handle is valid.
            mTcpBufferProxy.AM_Tcp_Buffer_Remove_Audiobuffer(mTCPBufferHandle);
        }
    }

    @Override
    public boolean sendData(long handle, byte[] data, int length, boolean flag) {
        return false;
    }

    @Override
    public int sendData(byte[] semData) {
        return 0;
    }

    @Override
    public int sendDeviceFlowValue(Map<String, String> flowValues) {
        return 0;
    }

    @Override
    public int setAntiflickerFrequency(String xml, int state) {
        CLXMsgParam param = new CLXMsgParam(xml);
        // The request carries only the state; the CLXMsgParam is used to route the message through
        // sendCmdMessage.
        IXmppResponse ret = sendCmdMessage(param, XmppManager.setAntiflickerFrequency(state));
        return ret.getResponse();
    }

    @Override
    public int setImageRotate(String xml, int option) {
        CLXMsgParam param = new CLXMsgParam(xml);
        // Like the other setters, the request has only the option and routing comes from the
        // parsed xml.
        IXmppResponse ret = sendCmdMessage(param, XmppManager.setImageRotate(option));
        return ret.getResponse();
    }

    @Override
    public void setLogLevel(int logLevel) {
        // Static call, so the level change applies library-wide rather than only to this session.
        TCPBufferProxy.AM_Tcp_Buffer_Set_Loglevel(logLevel > 0 ? 1 : 0);
    }

    @Override
    public int setMotionSensitivity(String xml, int sensibility) {
        CLXMsgParam param = new CLXMsgParam(xml);
        // The sensitivity value is placed in the request unchanged and the device's response code
        // is returned.
        IXmppResponse ret = sendCmdMessage(param, XmppManager.setMotionSensitivity(sensibility));
        return ret.getResponse();
    }

    @Override
    public int setPirSensitivity(String xml, int sensibility) {
        CLXMsgParam param = new CLXMsgParam(xml);
        IXmppResponse ret = sendCmdMessage(param, XmppManager.setPirSensitivity(sensibility));
        return ret.getResponse();
    }

    @Override
    public int setPirStatus(String xml, int pirStatus) {
        CLXMsgParam param = new CLXMsgParam(xml);
        IXmppResponse ret = sendCmdMessage(param, XmppManager.setPirStatus(pirStatus));
        return ret.getResponse();
    }

    @Override
    public int setSDCardRecordDuration(String xml, int duration) {
        CLXMsgParam param = new CLXMsgParam(xml);
        // The duration is placed in the request unchanged and the device's response code is
        // returned.
        IXmppResponse ret = sendCmdMessage(param, XmppManager.setSDCardRecordDuration(duration));
        return ret.getResponse();
    }

    @Override
    public int setSDCardRecordMode(String xml, int sdcardRecordMode) {
        CLXMsgParam param = new CLXMsgParam(xml);
        IXmppResponse ret = sendCmdMessage(param, XmppManager.setSDCardRecordMode(sdcardRecordMode));
        return ret.getResponse();
    }

    @Override
    public void setSessionBuffer(StreamSessionBuffer streamBuffer) {
        // Affects later start, stop and uninit calls: a non-null buffer makes them post, null
        // makes them run inline.
        this.streamBuffer = streamBuffer;
    }

    @Override
    public void setStreamCallbackEnabled(boolean enabled) {
        // The constructor calls this with true; innerUninit turns the callback off itself because
        // the handle is already 0 by then.
        if (isValid()) {
            mTcpBufferProxy.AM_Tcp_Buffer_Set_Callback(mTCPBufferHandle, enabled);
        }
    }

    /**
     * Starts playback with the channel field as it is when the task runs; the true flag selects
     * start, and innerStopStream sends false to the same native call.
     */
    private void innerStartStream(long startTime, String reqId, String pbParam) {
        CLLog.d(TAG, String.format("startLiveStream start [%s] channel [%d], start=[%s], handle=[%s],pbParam=[%s],streamSession:[%s]", getSrcId(), channel, startTime, mTCPBufferHandle, pbParam, this));
        if (isValid()) {
            mTcpBufferProxy.AM_Tcp_Buffer_Start_Playback(mTCPBufferHandle, true, startTime, channel, reqId, pbParam);
        }
        CLLog.d(TAG, String.format("startLiveStream end [%s] channel [%d],handle=[%s], streamSession:[%s]", getSrcId(), channel, mTCPBufferHandle, this));
    }

    @Override
    public void stopLiveStream() {
        // Same dispatch as startLiveStream: posted to the buffer when set, otherwise run inline.
        StreamSessionBuffer streamBuffer = this.streamBuffer;
        if (streamBuffer != null) {
            streamBuffer.post(new Runnable() {
                                  @Override
                                  public void run() {
                                      innerStopStream();
                                  }
                              }
            );
        } else {
            CLLog.d(TAG, "stopLiveStream streamBuffer is null");
            innerStopStream();
        }
    }

    private void innerStopStream() {
        CLLog.d(TAG, String.format("stopLiveStream start.[%s], streamSession:[%s], handle=[%s], tcpBufferProxy [%s]",
                getSrcId(), this, mTCPBufferHandle, mTcpBufferProxy));
        if (isValid()) {
            // Stopping reuses the start call with false, start time 0, null reqId and null pbParam
            // on the last started channel.
            mTcpBufferProxy.AM_Tcp_Buffer_Start_Playback(mTCPBufferHandle, false, 0, channel, null, null);
        }
        CLLog.d(TAG, String.format("stopLiveStream end.[%s], streamSession:[%s],channel [%d]", getSrcId(), this, channel));
    }

    @Override
    public void uninit() {
        // Teardown uses the same buffer dispatch as start and stop.
        StreamSessionBuffer streamBuffer = this.streamBuffer;
        if (streamBuffer != null) {
            streamBuffer.post(new Runnable() {
                                  @Override
                                  public void run() {
                                      innerUninit();
                                  }
                              }
            );
        } else {
            CLLog.d(TAG, "Uninit streamBuffer is null");
            innerUninit();
        }
    }

    private int innerUninit() {
        // Playback is stopped first while the handle is still set; once the handle is 0,
        // innerStopStream does nothing.
        innerStopStream();
        CLLog.d(TAG, String.format("Uninit start srcId=[%s], channel=[%s], handle=[%s], session:[%s]",
                srcId, channelName, mTCPBufferHandle, this));
        int ret = -1;
        if (mTCPBufferHandle != 0) {
            // The handle is copied and the field zeroed before the native calls, so isValid is
            // already false during destroy; a second call finds 0 and returns -1.
            long handle = mTCPBufferHandle;
            mTCPBufferHandle = 0;
            if (mTcpBufferProxy != null) {
                // The native callback is switched off before the handle is destroyed.
                mTcpBufferProxy.AM_Tcp_Buffer_Set_Callback(handle, false);
                ret = mTcpBufferProxy.AM_Tcp_Buffer_Destroy(handle);
            }
            mTcpBufferProxy = null;
        }
        CLLog.d(TAG, String.format("Uninit end  ret=[%s], srcId=[%s], channel=[%s], session=[%s]", ret, srcId, channelName, this));
        return ret;
    }

    /**
     * Static counterpart of initTcpbuffer; the native result is only logged.
     */
    public static void uninitTcpbuffer() {
        int ret = TCPBufferProxy.AM_Tcp_Buffer_Uninit();
        CLLog.d(TAG, "uninitTcpbuffer ret=" + ret);
    }

    @Override
    public void updateApModeParam(String accessIp, int accessPort, String iv, String key, String deskey) {
        int nRet = -1;
        if (isValid()) {
            // Fills a fresh APModeParam from the arguments; the native result is only logged and
            // not returned.
            APModeParam param = new APModeParam();
            param.servername = accessIp;
            param.port = accessPort;
            param.iv = iv;
            param.key = key;
            param.deskey = deskey;
            nRet = mTcpBufferProxy.AM_Tcp_Buffer_Update_APMode_Param(mTCPBufferHandle, param);
        }
        CLLog.d(TAG, String.format("updateApModeParam ret=[%s],srcId=[%s], streamSession=[%s], handle=[%s], tcpBufferProxy [%s]",
                nRet, getSrcId(), this, mTCPBufferHandle, mTcpBufferProxy));
    }

    @Override
    public void updateRelayIPAndPort(String relayIp, int relayPort) {
        // An empty relayIp skips the update. The relayHost and relayPort fields keep their
        // constructor values either way, so getServerHost and getServerPort do not reflect this
        // change.
        if (isValid() && !TextUtils.isEmpty(relayIp)) {
            mTcpBufferProxy.AM_Tcp_Buffer_Update_Relay_Address(mTCPBufferHandle, relayIp, relayPort);
        }
        CLLog.d(TAG, String.format("updateRelayIPAndPort srcId:[%s], streamSession:[%s], handle=[%s], tcpBufferProxy [%s]",
                getSrcId(), this, mTCPBufferHandle, mTcpBufferProxy));
    }

    @Override
    public IXmppResponse sendMessageTo(String deviceId, int module, int cmd, Object data) {
        // The deviceId string is parsed as a CLXMsgParam, just as xml is elsewhere, and the
        // request gets a 30-second timeout (30 * 1000 ms).
        CLXMsgParam param = new CLXMsgParam(deviceId);
        XmppRequest request = new XmppSettingsRequest(module, cmd, data, param.getChannelNo());
        request.setTimeout(30 * 1000);
        return sendCmdMessage(param, request);
    }

    @Override
    public int sendMessage(CLXMsgParam param, IXmppRequest request) {
        // Maps the request onto the positional overload: the timeout is cast to int, getSession
        // fills needack, getReqId fills rspEvent and getChannelType fills msgMode.
        return sendMessage(param.getDeviceId(), request.toJsonString(),
                (int) request.getTimeout(), request.needResponse(),
                request.getSession(), request.getReqId(), request.getChannelType());
    }

    /**
     * Returns the native send result, or -1 without sending when the session is invalid; the
     * remaining native arguments are fixed constants.
     */
    public int sendMessage(String devId, String msg, int timeout, boolean needRsp, int needack, String rspEvent, int msgMode) {
        if (isValid()) {
            return mTcpBufferProxy.AM_Tcp_Buffer_Send_Xmpprelaymsg(mTCPBufferHandle,
                    devId, msg, true, timeout, needRsp, needack,
                    -1, false, 0, "", rspEvent, msgMode);
        }
        CLLog.d(TAG, "TcpBufferSession is not initialized");
        return -1;
    }

    @Override
    public int getSessionFeature() {
        // feature bits: 4 for the P2P channel modes, 1 for relay, 8 when AP mode params are set
        int feature = 0;
        // Example: the relay mode with iv2 set gives 1 | 8 = 9, a P2P mode without iv2 gives 4,
        // and channel -1 (never started) with iv2 gives 8.
        if (channel == SessionDef.EuChannelMode.CHANNELMODE_P2P_DYNAMIC.ordinal()
                || channel == SessionDef.EuChannelMode.CHANNELMODE_P2P_DIRECT.ordinal()
                || channel == SessionDef.EuChannelMode.CHANNELMODE_P2P_RETURN.ordinal()) {
            feature = 4;
        } else if (channel == SessionDef.EuChannelMode.CHANNELMODE_RELAY.ordinal()) {
            feature = 1;
        }

        if (!TextUtils.isEmpty(iv2)) {
            feature |= 8;
        }
        return feature;
    }

    @Override
    public boolean isViaNewP2P() {
        // True for the same three P2P modes that set feature bit 4; false before any
        // startLiveStream because channel is -1.
        return channel == SessionDef.EuChannelMode.CHANNELMODE_P2P_DYNAMIC.ordinal()
                || channel == SessionDef.EuChannelMode.CHANNELMODE_P2P_DIRECT.ordinal()
                || channel == SessionDef.EuChannelMode.CHANNELMODE_P2P_RETURN.ordinal();
    }

    @Override
    public String getFullPeerId() {
        return null;
    }

    @Override
    public int startCameraUpdate(String xml, String version, int fileSize, String url, String checksum, int updateType) {
        return 0;
    }

    @Override
    public String getServerHost() {
        // Returns the relay host given to the constructor, without the lookupServer suffix.
        return relayHost;
    }

    @Override
    public int getServerPort() {
        return relayPort;
    }

    @Override
    public String getSrcId() {
        return srcId;
    }

    @Override
    public int getSDCardInfo(String xml, SDCardInfo.SDCardUsage usage) {
        CLXMsgParam param = new CLXMsgParam(xml);
        // Unlike the overload above, this asks the device through a settings command rather than
        // the native SD card query.
        IXmppResponse ret = sendCmdMessage(param, XmppManager.getSDCardInfo());
        if (ret != null && ret instanceof XmppSettingsResponse) {
            XmppSettingsResponse response = (XmppSettingsResponse) ret;
            String sdcardInfo = response.getMessage();
            try {
                // Expects a JSON array whose first object has "total" and "remain" as numeric
                // strings, e.g. [{"total":"1024","remain":"512"}] sets totalsize 1024, freesize
                // 512 and returns 0.
                JSONArray objArr = new JSONArray(sdcardInfo);
                JSONObject jsonObj = (JSONObject) objArr.get(0);
                // A missing field gives "" from optString and a NumberFormatException, so -1 is
                // returned; totalsize may already be set if only "remain" fails.
                usage.totalsize = (Long.valueOf(jsonObj.optString("total")));
                usage.freesize = (Long.valueOf(jsonObj.optString("remain")));
                return 0;
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    @Override
    public String getSDKVersion() {
        // Static native version query; it does not need a valid handle.
        return TCPBufferProxy.AM_Tcp_Buffer_Get_Version();
    }

    @Override
    public void startLiveStream(int channel, long startTime, String reqId, String pbParam, int downLoadSpeed) {
        // Same flow as the four-argument startLiveStream, except downLoadSpeed is carried through
        // to the speed-aware native start.
        this.channel = channel;
        CLLog.d(TAG, "startLiveStream channel is " + channel + ", pbParam is " + pbParam);

        StreamSessionBuffer streamBuffer = this.streamBuffer;
        if (streamBuffer != null) {
            streamBuffer.post(new Runnable() {
                                  @Override
                                  public void run() {
                                      innerStartStream(startTime, reqId, combinePbParam(pbParam), downLoadSpeed);
                                  }
                              }
            );
        } else {
            CLLog.d(TAG, "startLiveStream streamBuffer is null");
            innerStartStream(startTime, reqId, combinePbParam(pbParam), downLoadSpeed);
        }
    }

    private void innerStartStream(long startTime, String reqId, String pbParam, int downLoadSpeed) {
        CLLog.d(TAG, String.format("startLiveStream start [%s] channel [%d], start=[%s], handle=[%s],pbParam=[%s],streamSession:[%s],downLoadSpeed=[%d]", getSrcId(), channel, startTime, mTCPBufferHandle, pbParam, this, downLoadSpeed));
        if (isValid()) {
            // Starts playback through the speed variant; stopping still goes through
            // innerStopStream and the plain playback call.
            mTcpBufferProxy.AM_Tcp_Buffer_Start_Playback_Speed(mTCPBufferHandle, true, startTime, channel, reqId, pbParam, downLoadSpeed);
        }
        CLLog.d(TAG, String.format("startLiveStream end [%s] channel [%d],handle=[%s], streamSession:[%s]", getSrcId(), channel, mTCPBufferHandle, this));
    }

    @Override
    public void preSetupP2PChannel(String pbParam) {
        // pbParam goes to the native pre-setup unchanged, without the awaken rewrite; an invalid
        // session only logs.
        if (isValid()) {
            CLLog.d(TAG, String.format("HolePunch start newP2P,srcId=[%s],handle=[%s]", getSrcId(), mTCPBufferHandle));
            mTcpBufferProxy.AM_Tcp_Buffer_Pre_Setup_P2P_Channel(mTCPBufferHandle, pbParam);
        } else
            CLLog.d(TAG, "TcpBufferSession is invalid");
    }

    @Override
    public byte[] getThumbnail(int nWidth, int nHeight, String pbParam) {
        // An invalid session gets an empty array rather than null.
        if (!isValid()) {
            return new byte[0];
        }

        CLLog.d(TAG, "getThumbnail tcpbuffer " + getSrcId() + " handle = " + mTCPBufferHandle);
        return mTcpBufferProxy.AM_Tcp_Buffer_Get_Thumbnail(mTCPBufferHandle, nWidth, nHeight, null, pbParam);
    }

    @Override
    public void releaseThumbnail(byte[] value) {
        // Skipped for null arrays and after uninit, so arrays from an invalid session are never
        // passed back to the native side.
        if (isValid() && null != value) {
            mTcpBufferProxy.AM_Tcp_Buffer_Relase_Thumbnail(mTCPBufferHandle, value);
        }
    }

    public IXmppResponse sendCmdMessage(CLXMsgParam xml, IXmppRequest reqeust) {
        // The callback ignores its devId argument and sends through sendMessage with the outer
        // CLXMsgParam; 3 is passed as the task's count argument and the result of start is
        // returned.
        SendCmdMessageTask task = new SendCmdMessageTask(xml, 3, this, new SendCmdMessageTask.ISendCmdCallback() {
            @Override
            public int sendMsg(String devId, IXmppRequest request) {
                return TcpBufferSession.this.sendMessage(xml, request);
            }
        }, reqeust);
        return task.start();
    }

    @Override
    public boolean isValid() {
        // Both the proxy and a non-zero handle are required, and innerUninit clears both.
        return mTcpBufferProxy != null && mTCPBufferHandle != 0;
    }

}

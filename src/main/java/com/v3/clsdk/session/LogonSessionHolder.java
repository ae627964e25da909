/*
 * Provides a LogonSession that does nothing, used by LogonSessionProxy when the reflectively
 * loaded implementation cannot be obtained. Every method is empty or returns a fixed value: -1 or
 * -1L for numbers, false for booleans, null for objects, 0 from sendDeviceFlowValue, and a
 * one-element zero array from getPtzPosition. Callers therefore get failure codes rather than
 * exceptions, and init, connect and the other void calls have no effect.
 */
package com.v3.clsdk.session;

import android.content.Context;

import com.arcsoft.fullrelayjni.SDCardInfo;
import com.arcsoft.p2p.P2PWrapper;
import com.arcsoft.p2p.P2PWrapperCallback;
import com.v2.clsdk.common.CLLog;
import com.v3.clsdk.CLXPTZType;
import com.v3.clsdk.model.CLXDeviceWifiInfo;
import com.v3.clsdk.model.CLXMsgParam;
import com.v3.clsdk.model.GetCameraWiFiListResult;
import com.v3.clsdk.model.IXmppResponse;
import com.v3.clsdk.model.LogonParam;
import com.v3.clsdk.model.PtzPositionInfo;
import com.v3.clsdk.protocol.IXmppRequest;

import java.util.List;
import java.util.Map;

public class LogonSessionHolder implements LogonSession {

    public static String TAG = "LogonSessionHolder";

    public volatile static LogonSession instance;

    public LogonSessionHolder() {
        CLLog.d(TAG, "construct init<>");
    }

    /**
     * Double-checked lazy singleton that locks on LogonSession.class rather than on this class,
     * with the field typed as the interface.
     */
    public static LogonSession getInstance() {
        if (instance == null) {
            synchronized (LogonSession.class) {
                if (instance == null) {
                    instance = new LogonSessionHolder();
                }
            }
        }
        return instance;
    }

    @Override
    public void init(Context context, LogonParam logonParam, P2PWrapperCallback callback) {

    }

    @Override
    public void uninit() {

    }

    @Override
    public void connect(String StunServerIP, String StunServerPort, String RelayInfo, String FullRelayInfo, String RelayVerify, String PushServerInfos) {

    }

    @Override
    public void reconnect() {

    }

    @Override
    public void disconnect() {

    }

    /**
     * Returns -1 without writing to pOldPosition, so the caller's array keeps whatever it already
     * held.
     */
    @Override
    public int setPtzPosition(String full_resourceid, CLXPTZType index, int newPosition, int[] pOldPosition) {
        return -1;
    }

    /**
     * Returns a fresh single-element array holding 0, not null, so callers that read index 0 get 0
     * instead of failing.
     */
    @Override
    public int[] getPtzPosition(String full_resourceid) {
        return new int[1];
    }

    @Override
    public int setVBoxPtzPosition(String full_resouceid, int index, int number) {
        return -1;
    }

    @Override
    public String getSDKVersion() {
        return null;
    }

    /**
     * Returns -1 rather than 0. HolePunchManager skips sending only when the session is 0, so this
     * value still leads it on to the sendData call through CLSessionRouter.
     */
    @Override
    public long createSession(String p2pId) {
        return -1L;
    }

    @Override
    public void setNetworkStatus(boolean status) {
    }

    @Override
    public void destroySession(long session) {
    }

    @Override
    public boolean isValidFullResourceId(String resourceId) {
        return false;
    }

    @Override
    public void setLogLevel(int level) {

    }

    @Override
    public void updateRelayIPAndPort(String relayIP, int relayPort) {

    }

    @Override
    public void setDeviceCall(String device_id, boolean status) {

    }

    @Override
    public int setDeviceAlarm(String device_id, int selfdefine) {
        return -1;
    }


    @Override
    public int setDeviceAcoustoOptic(String deviceId, int duration) {
        return -1;
    }

    @Override
    public int setDeviceSnapshot(String deviceId, String config, int quality, int cameraId, boolean cameraOverturn) {
        return -1;
    }

    @Override
    public int gbSendStartPlay(String remotePID, String channelId) {
        return -1;
    }

    @Override
    public int gbSendStartPlay(String remotePID, String channelId, String ip, String username, String password, String realm) {
        return -1;
    }

    @Override
    public int gbMediaCtrl(String remotePID, double speed, String command) {
        return -1;
    }

    @Override
    public int gbPTZCtrl(String remotePID, int flag, int speed, String command) {
        return -1;
    }

    @Override
    public int setDevicePTZAutoCruise(String deviceId, boolean ii) {
        return -1;
    }

    @Override
    public int setDevicePTZAutoCruisePos(String deviceId, List<PtzPositionInfo> infoList) {
        return -1;
    }


    /**
     * The only int method here that returns 0 instead of -1.
     */
    @Override
    public int sendDeviceFlowValue(Map<String, String> map) {
        return 0;
    }

    @Override
    public long get4GSignalStrength(String deviceId) {
        return -1L;
    }

    @Override
    public long get4GSIMFlowBytesCurMonth(String deviceId) {
        return -1L;
    }


    /**
     * Always reports disconnected.
     */
    @Override
    public boolean isConnected() {
        return false;
    }

    /**
     * Both sendData variants report failure: false for session sends and -1 for raw sends.
     */
    @Override
    public boolean sendData(long session, byte[] data, int relayType, boolean bRequest) {
        return false;
    }

    @Override
    public int sendData(byte[] data) {
        return -1;
    }

    @Override
    public String getServerHost() {
        return null;
    }

    @Override
    public int getServerPort() {
        return -1;
    }

    @Override
    public int sendMessage(CLXMsgParam msg, IXmppRequest bodyObj) {
        return -1;
    }

    /**
     * Callers receive null instead of a response object, as from the other IXmppResponse methods
     * here.
     */
    @Override
    public IXmppResponse sendMessageTo(String resourceId, int dstMsgType, int msg, Object extObj) {
        return null;
    }

    @Override
    public IXmppResponse setDeviceSelfDef(String deviceId, Object selfDef) {
        return null;
    }

    @Override
    public IXmppResponse captureDeviceLog(String deviceId, int duration) {
        return null;
    }

    @Override
    public String parseResourceId(String full_resourceId) {
        return null;
    }

    @Override
    public int formatSDCard(String deviceId) {
        return -1;
    }

    @Override
    public String getDeviceLiveCount(String deviceId) {
        return null;
    }

    @Override
    public long getHandle() {
        return -1L;
    }

    @Override
    public int bindGateway(String gw_id, String all_id) {
        return -1;
    }

    @Override
    public boolean isFriendFullResouceId(String gw_id) {
        return false;
    }

    /**
     * No P2PWrapper exists here, so callers get null.
     */
    @Override
    public P2PWrapper getP2pWrapper() {
        return null;
    }


    @Override
    public int wakeupDevice(String id, int wakeupReason) {
        return -1;
    }

    @Override
    public String getDoorbellPowerStatus(String deviceId) {
        return null;
    }

    /**
     * Returns -1 and leaves sdCardUsage unfilled.
     */
    @Override
    public int getSDCardInfo(String deviceId, SDCardInfo.SDCardUsage sdCardUsage) {
        return -1;
    }

    @Override
    public String getWifiStrength(String id) {
        return null;
    }

    @Override
    public int getP2pConnectType(String dst_device_id) {
        return -1;
    }

    @Override
    public GetCameraWiFiListResult getCameraWiFiList(String deviceId) {
        return null;
    }

    @Override
    public int setCameraWiFiInfo(String deviceId, CLXDeviceWifiInfo info) {
        return -1;
    }

    @Override
    public int startCameraUpdate(String deviceId, String updateUrl, int updateType, String updateVersion, String updateMd5, int updateFileSize) {
        return -1;
    }
}

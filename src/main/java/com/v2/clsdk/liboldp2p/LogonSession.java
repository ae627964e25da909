/*
 * Wraps a native P2P library behind the CLCmdSession interface as a process-wide singleton. It
 * starts the P2P stack, logs in to a logon (XMPP) server and sends JSON command messages to camera
 * peers. init must run before anything else: it starts a HandlerThread whose handler runs create,
 * login, login retry, logout and server-address refresh one at a time, so connect, reconnect and
 * disconnect only post messages to it. The wrapper field stays null until create succeeds, and
 * methods that check it return -1, 0, null or an empty string meanwhile. Command methods build a
 * request, send it through a SendCmdMessageTask whose callback calls sendMessage, and turn the
 * response into an int, long, string or array.
 */
package com.v2.clsdk.liboldp2p;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.arcsoft.fullrelayjni.SDCardInfo;
import com.arcsoft.p2p.P2PWrapper;
import com.arcsoft.p2p.P2PWrapperCallback;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.common.utils.CLXSoLoader;
import com.v3.clsdk.CLMessageManager;
import com.v3.clsdk.CLXPTZType;
import com.v3.clsdk.SendCmdMessageTask;
import com.v3.clsdk.XmppManager;
import com.v3.clsdk.constants.SessionDef;
import com.v3.clsdk.model.CLXDeviceWifiInfo;
import com.v3.clsdk.model.CLXMsgParam;
import com.v3.clsdk.model.GetCameraWiFiListResult;
import com.v3.clsdk.model.IXmppResponse;
import com.v3.clsdk.model.LogonIPAndPort;
import com.v3.clsdk.model.LogonParam;
import com.v3.clsdk.model.LogonPrivsInfo;
import com.v3.clsdk.model.PtzPositionInfo;
import com.v3.clsdk.model.SessionParam;
import com.v3.clsdk.model.XmppPtzResponse;
import com.v3.clsdk.model.XmppRequest;
import com.v3.clsdk.model.XmppResponse;
import com.v3.clsdk.model.XmppSettingsRequest;
import com.v3.clsdk.model.XmppSettingsResponse;
import com.v3.clsdk.model.XmppUpdateRequest;
import com.v3.clsdk.protocol.CLCmdSession;
import com.v3.clsdk.protocol.IXmppRequest;
import com.v3.clsdk.protocol.OnCameraMessageListener;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogonSession implements CLCmdSession {

    public static final String TAG = "LogonSession";

    public Context context;

    public LogonParam param;
    public String selfSrcId;

    /**
     * Set only by create when StartP2P returns 0, and cleared by uninit; most methods test it
     * before touching the native stack.
     */
    public P2PWrapper wrapper;
    public P2PWrapperCallback mP2PWrapperCallback;

    static {
        // Runs once during class initialization, so these native libraries are loaded before any
        // P2PWrapper method can be called.
        CLXSoLoader.loadLibrary("stlport_shared");
        CLXSoLoader.loadLibrary("crypto.so");
        CLXSoLoader.loadLibrary("ssl.so");
        CLXSoLoader.loadLibrary("expat");
        CLXSoLoader.loadLibrary("p2p");
        CLXSoLoader.loadLibrary("P2PWrapper");
    }

    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built object to
     * another thread.
     */
    public static volatile LogonSession instance = null;
    public HandlerThread logonThread = null;
    public Handler logonHandler = null;

    /**
     * Codes handled by logonHandler; MSG_LOGIN_RETRY is kept apart from MSG_LOGIN so a logout can
     * drop pending retries without touching other queued work.
     */
    public static final int MSG_CREATE = 1;
    public static final int MSG_LOGIN = 2;
    public static final int MSG_LOGOUT = 3;
    public static final int MSG_LOGIN_RETRY = 4;
    public static final int MSG_UPDATE_IP = 5;

    /**
     * Becomes true only when a login returns 0 or -2, and goes back to false on logout or uninit.
     */
    public boolean isConnected = false;

    /**
     * Stays null until getXmppIpAndPort gets a non-empty ip from the server-info provider; the
     * port keeps 5222 unless the provider supplies a positive one.
     */
    public String logonIpAddress = null;
    public int logonPort = 5222;

    /**
     * Double-checked locking; after uninit clears instance, the next call builds a new object,
     * which needs init again before use.
     */
    public static LogonSession getInstance() {
        if (instance == null) {
            synchronized (LogonSession.class) {
                if (instance == null) {
                    instance = new LogonSession();
                }
            }
        }
        return instance;
    }

    /**
     * Must be called before connect, otherwise postMsg drops every request because logonHandler is
     * still null; param must be a SessionParam because later code casts it.
     */
    public void init(Context context, LogonParam param, P2PWrapperCallback callback) {
        this.context = context;
        this.param = param;
        selfSrcId = param.androidSrcId;
        mP2PWrapperCallback = callback;

        // Every handler case runs on this single thread in queue order, so the create posted by
        // connect finishes before the login posted right after it.
        logonThread = new HandlerThread(TAG);
        logonThread.start();
        logonHandler = new Handler(logonThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_CREATE:
                        create();
                        break;
                    case MSG_LOGIN:
                    case MSG_LOGIN_RETRY:
                        int result = loginP2p();
                        // These codes are treated as final: they go to listeners as P2PLoginError
                        // and no retry is queued. For example, if create failed, wrapper is null,
                        // loginP2p returns -1, and no retry follows; an exception inside a login
                        // gives -20, with the same result.
                        if (result == -20 || result == -1 || result == -5 || result == -8 || result == 61440) {
                            CLMessageManager.getInstance().notifyCameraMessage(
                                    OnCameraMessageListener.MessageType.P2PLoginError, result, null);
                        } else if (result == 0 || result == -2) {
                            // 0 and -2 both count as logged in; any other code lands in the else
                            // branch and retries every 3 seconds until one of the listed codes
                            // comes back.
                            isConnected = true;
                        } else {
                            // retry the login later
                            postMsgDelay(MSG_LOGIN_RETRY, 3000L);
                        }
                        break;
                    case MSG_LOGOUT:
                        // Pending retries are removed first, so a retry queued before the logout
                        // cannot log in again after it.
                        removeMessages(MSG_LOGIN_RETRY);
                        logoutP2p();
                        break;
                    case MSG_UPDATE_IP:
                        updateXmppIP();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Returns -1 when the P2P stack has not started; otherwise returns the wrapper's answer for
     * that peer.
     */
    public int getP2pConnectType(String fullPeerId) {
        if (wrapper != null) {
            return wrapper.GetP2pConnectType(fullPeerId);
        }

        return -1;
    }

    public String getP2pId() {
        if (wrapper != null) {
            return wrapper.Getp2pId();
        }
        return null;
    }

    /**
     * True for a valid id that does not begin with this user's own unified id. Before the check,
     * '@' in that id is written as the literal text \40, and the comparison ignores case: unified
     * id "a@b" turns into "a\40b", so "A\40B..." counts as self and gives false.
     */
    public boolean isFriendFullResouceId(String fullSrcID) {
        if (isValidFullResourceId(fullSrcID) == false) {
            return false;
        }

        String uidStr = ((SessionParam) param).unifiedId;
        if (TextUtils.isEmpty(uidStr))
            return false;

        String str = uidStr.replaceAll("@", "\\\\40");
        return
                !fullSrcID.toLowerCase().startsWith(str.toLowerCase());
    }

    /**
     * Only the last 18 characters are checked. For a 30-character id, characters 12 to 29 must be
     * a camera source id (per SessionDef) or equal this device's own source id, case ignored. Ids
     * that are empty or shorter than 18 characters fail.
     */
    public boolean isValidFullResourceId(String fullSrcID) {
        if (TextUtils.isEmpty(fullSrcID) || fullSrcID.length() < 18) {
            return false;
        }

        String srcId = fullSrcID.substring(fullSrcID.length() - 18);
        if (SessionDef.isCameraSrcId(srcId)
                || srcId.equalsIgnoreCase(getSelfSrcId())) {
            return true;
        }
        return false;
    }

    /**
     * Returns the same 18-character tail that isValidFullResourceId accepted, or null when that
     * check fails.
     */
    public String parseResourceId(String fullSrcId) {
        if (!isValidFullResourceId(fullSrcId)) {
            return null;
        }

        String srcId = fullSrcId.substring(fullSrcId.length() - 18);
        return srcId;
    }

    /**
     * Stores the credentials in the shared param for the handler thread to read; the cloudUrl
     * argument goes into productKey, which create passes to StartP2P.
     */
    @Override
    public void connect(String account, String password, String unifiedId, String token, String cloudUrl,
                        String jwtToken) {
        param.account = account;
        param.password = password;
        param.unifiedId = unifiedId;
        param.token = token;
        param.productKey = cloudUrl;

        // The wrapper is non-null here only when create already succeeded on an earlier connect.
        if (wrapper != null) {
            wrapper.SetLogMode(false, false);
        }

        // Both messages go to the same handler, so the login always runs after create has set, or
        // failed to set, the wrapper.
        postMsg(MSG_CREATE);
        postMsg(MSG_LOGIN);
    }

    /**
     * Does nothing before init or after uninit, because both leave logonHandler null.
     */
    private void postMsg(int msg) {
        if (logonHandler != null) logonHandler.sendEmptyMessage(msg);
    }

    private void postMsgDelay(int msg, long delaytime) {
        if (logonHandler != null) logonHandler.sendEmptyMessageDelayed(msg, delaytime);
    }

    @Override
    public void updateRelayIPAndPort(String fromId, int toId){

    }

    @Override
    public void disconnect() {
        // Queued rather than run directly, so the logout happens on the logon thread after any
        // work already queued there.
        postMsg(MSG_LOGOUT);
    }

    @Override
    public long getHandle() {
        // Returns 0 as the no-handle value while the P2P stack is not started.
        if (wrapper != null) {
            return wrapper.GetNativeP2PHandle();
        }
        return 0;
    }

    @Override
    public String getSDKVersion() {
        return (wrapper != null ? wrapper.GetSdkVersion() : "");
    }

    @Override
    public void setNetworkStatus(boolean hasNetwork) {
        if (wrapper != null) {
            CLLog.i(TAG, "P2pManager setNetworkStatus: " + hasNetwork);
            wrapper.SetNetworkStatus(hasNetwork);
        } else {
            CLLog.i(TAG, "P2pManager setNetworkStatus: wrapper is null");
        }
    }

    @Override
    public String getServerHost() {
        return logonIpAddress;
    }

    @Override
    public int getServerPort() {
        return logonPort;
    }

    @Override
    public int sendMessage(CLXMsgParam msgParam, IXmppRequest data) {
        // Turns the request into JSON and sends it through the string overload.
        return sendMessage(msgParam, data.toJsonString());
    }

    /**
     * Returns -1 without sending when there is no wrapper, the device id is empty, or the message
     * manager knows no full peer id for it. The online flag is only logged and does not stop the
     * send.
     */
    public int sendMessage(CLXMsgParam msgParam, final String message) {
        int result = -1;
        if (wrapper == null) {
            CLLog.d(TAG, "Send xmpp message wrapper is null");
            return result;
        }

        final String srcId = msgParam.getDeviceId();
        if (TextUtils.isEmpty(srcId)) {
            CLLog.d(TAG, "srcId is " + srcId);
            return result;
        }

        String fullPeerId = CLMessageManager.getInstance().getFullPeerId(srcId);
        boolean isP2POnline = CLMessageManager.getInstance().isCameraOnline(srcId);
        CLLog.d(TAG, String.format("Send xmpp message via Logon start: srcId=[%s], fullPeerId=[%s], isP2POnline=[%s]",
                srcId, fullPeerId, isP2POnline));

        if (TextUtils.isEmpty(fullPeerId)) {
            return result;
        }

        // Blocking call into the native stack with 30000 passed as its timeout; the native result
        // code is returned to the caller unchanged.
        result = wrapper.SendMessage(fullPeerId, message, 30000, true, false);

        CLLog.d(TAG, String.format("Send xmpp message via Logon end: srcId=[%s], fullPeerId=[%s], result=[%s]",
                srcId, fullPeerId, result));

        return result;
    }

    /**
     * Login P2P Service.
     */
    private int loginP2p() {
        int result = -1;

        if (wrapper == null) {
            CLLog.e(TAG, "wrapper is null");
            return result;
        }

        getXmppIpAndPort();//获取xmpp服务器地址
        wrapper.SetXmppServerAddr(logonIpAddress, logonPort);//设置xmpp服务器地址
        wrapper.SetLogMode(false, false);//设置日志模式

        // A non-empty token selects token login, and only then is the password unused; otherwise
        // the account and password path is taken.
        if (!TextUtils.isEmpty(((SessionParam) param).token)) {
            result = loginViaToken(((SessionParam) param).account, ((SessionParam) param).unifiedId,
                    ((SessionParam) param).password, ((SessionParam) param).token);
        } else {
            result = loginViaAccount(((SessionParam) param).account, ((SessionParam) param).unifiedId,
                    ((SessionParam) param).password, ((SessionParam) param).token);
        }

        return result;
    }

    /**
     * Login P2P Service via account.
     */
    private int loginViaAccount(String account, String relayId, String password, String token) {
        int result = -20;

        try {
            CLLog.d(TAG, String.format("login start: self=[%s], account=[%s], unified=[%s], password is empty:[%s]",
                    selfSrcId, account, relayId, TextUtils.isEmpty(password)));
            if (!TextUtils.isEmpty(relayId)) {
                result = wrapper.Login(2, relayId, password, selfSrcId, selfSrcId, selfSrcId);
            } else {
                if (account.contains("@")) {
                    result = wrapper.Login(1, account, password, selfSrcId, selfSrcId, selfSrcId);
                } else {
                    result = wrapper.Login(0, account, password, selfSrcId, selfSrcId, selfSrcId);
                }
            }
            CLLog.d(TAG, "login end");
        } catch (Exception e) {
            CLLog.info(TAG, e, "login via accout occur unexpected error");
        } finally {
            CLLog.d(TAG, "login via account end, result: " + result);
        }

        return result;
    }

    /**
     * Login P2P Service.
     */
    private int loginViaToken(String account, String relayId, String password, String token) {
        int result = -20;

        try {
            CLLog.d(TAG, String.format("access token start:self=[%s], unified=[%s], token is empty:[%s]",
                    selfSrcId, relayId, TextUtils.isEmpty(token)));
            result = wrapper.AccessToken(2, relayId, token, selfSrcId);
            CLLog.d(TAG, "access token end");
        } catch (Exception e) {
            CLLog.info(TAG, e, "login via token occur unexpected error");
        } finally {
            CLLog.d(TAG, "login via token end, result: " + result);
        }

        return result;
    }

    /**
     * Logout from P2P Service.
     */
    public void logoutP2p() {
        if (wrapper == null) {
            CLLog.d(TAG, "logout wrapper is null");
            return;
        }

        CLLog.d(TAG, "logout processing");
        try {
            wrapper.Logout(false);
        } catch (Exception e) {
            CLLog.info(TAG, e, "LogoutTask unknown error");
        }
        isConnected = false;
    }

    /**
     * Runs on the logon thread. The listener is registered first so P2PError messages can trigger
     * address refreshes, and the server address is resolved before StartP2P because StartP2P
     * receives it.
     */
    private void create() {
        CLMessageManager.getInstance().addMessageListener(messageListener);
        //获取P2PWrapper的实例对象然后设置日志模式
        P2PWrapper p2pWrapper = P2PWrapper.getInstance(mP2PWrapperCallback);
        p2pWrapper.SetLogMode(false, false);
        getXmppIpAndPort();//获取xmpp服务器
        int ret = p2pWrapper.StartP2P(((SessionParam) param).iniFilePath,
                ((SessionParam) param).certFilePath, ((SessionParam) param).productKey,
                context, 1, false, logonIpAddress, logonPort);
        // Product key info goes to the new instance whether or not StartP2P succeeded.
        getPrivsInfo(p2pWrapper);

        // On failure the instance is stopped and wrapper stays null, so later logins return -1 and
        // report P2PLoginError.
        if (ret == 0) {
            wrapper = p2pWrapper;
            p2pWrapper.HideOtherProductNode(true);
            CLLog.d(TAG, "LogOn version: " + getSDKVersion());
            CLLog.d(TAG, "Init P2P successfully");
        } else {
            p2pWrapper.StopP2P();
            CLLog.d(TAG, String.format("Start p2p failed, ret=[%s]", ret));
        }
    }

    /**
     * Returns with no change when no server-info provider is set or it returns no privilege info.
     */
    private void getPrivsInfo(P2PWrapper p2pWrapper) {
        LogonPrivsInfo privsinfo = null;
        if ((param).iGetLogonServerInfo != null) {
            privsinfo = (param).iGetLogonServerInfo.getLogonPrivsInfo();
        }
        if (privsinfo == null) {
            return;
        }

        if (p2pWrapper != null) {
            boolean ret = p2pWrapper.SetProductKeyInfo(privsinfo.getOemName(),
                    privsinfo.getSoftwareId(), privsinfo.isStatus(),
                    privsinfo.getInterfaceLevel());
            CLLog.d(TAG, String.format("SetProductKeyInfo result = %s ", ret));
        }
    }

    /**
     * Resolves the configured host to a numeric address with a DNS lookup, which blocks the logon
     * thread. If lookup fails, the raw string is kept as given. Missing info leaves the previous
     * address and port in place.
     */
    private void getXmppIpAndPort() {
        LogonIPAndPort info = null;
        if (param.iGetLogonServerInfo != null) {
            info = param.iGetLogonServerInfo.getLogonServerInfo();
        }
        InetAddress address = null;
        if (info != null && !TextUtils.isEmpty(info.ip)) {
            try {
                address = InetAddress.getByName(info.ip);
                logonIpAddress = address.getHostAddress();
            } catch (UnknownHostException e) {
                e.printStackTrace();
                logonIpAddress = info.ip;
            }
        }

        if (info != null && info.port > 0) {
            logonPort = info.port;
        }

        CLLog.d(TAG, "Use XMPP ip :" + logonIpAddress + ", port:" + logonPort);
    }

    /**
     * updateIP to p2p，p2p error 会触发这个策略
     */
    private void updateXmppIP() {
        getXmppIpAndPort();
        if (wrapper != null){
            wrapper.SetXmppServerAddr(logonIpAddress, logonPort);
        }
    }

    /*
     * Listen the message from P2P lib.
     */
    public OnCameraMessageListener messageListener = new OnCameraMessageListener() {

        @Override
        public void onCameraOnline(String fullPeerId, String selfId, Object extraInfo) {

        }

        @Override
        public void onCameraOffline(String fullPeerId, String selfId, Object extraInfo) {
        }

        @Override
        public void onCameraMessage(MessageType msgType, Object param, Map<String, String> extraInfo) {
            if (msgType == OnCameraMessageListener.MessageType.P2PError){
                try {
                    // A param that is not an Integer throws here and is caught, so the message is
                    // dropped.
                    int error = (Integer)param;
                    if (error == 1){
                        CLLog.d(TAG, "receive p2p error, start set xmppIp to p2p");
                        // Posted rather than run directly, so the refresh runs on the logon thread
                        // with the other connection work.
                        postMsg(MSG_UPDATE_IP);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    };

    public P2PWrapper getP2pWrapper() {
        return wrapper;
    }

    /*
     * Creat session for send P2P data.
     */
    public long createSession(String targetSrcId) {

        targetSrcId = CLMessageManager.getInstance().getFullPeerId(targetSrcId);
        CLLog.d(TAG, "createSession fullPeerId: " + targetSrcId);
        if (!TextUtils.isEmpty(targetSrcId) && wrapper != null){
            long handle = wrapper.CreateAppObjByFullId(targetSrcId, false);
            return handle;
        }

        return 0;
    }

    /**
     * Ignores handles of 0 or less, so the 0 that createSession returns on failure is safe to
     * pass.
     */
    public void destroySession(long handle) {
        if (wrapper != null && handle > 0){
            wrapper.DestroyAppObj(handle);
        }
    }

    /*
     * Send p2p data over a session.
     */
    @Override
    public boolean sendData(long handle, byte[] bytData, int nSize, boolean bEncrypt) {
        return wrapper.SendData(handle, bytData, nSize, bEncrypt);
    }

    /*
     * Recv data form P2P.
     */
    public byte[] recvData(long handle, int nSize, int nTimeouts) {
        return wrapper.RecvData(handle, nSize, nTimeouts);
    }

    public boolean recvDataWithBuf(long handle, byte[] bytData, int nSize, int nTimeouts) {
        return wrapper.RecvDataWithBuf(handle, bytData, nSize, nTimeouts);
    }

    public String getSelfSrcId() {
        return selfSrcId;
    }

    /*
     * Reconnect LogonServer.
     */
    @Override
    public void reconnect() {
        postMsg(MSG_LOGOUT);
        postMsg(MSG_LOGIN);
    }

    /*
     * Release LogonSession resources.
     */
    @Override
    public void uninit() {
        if (logonHandler != null) {
            logonHandler.removeCallbacksAndMessages(null);
            logonHandler = null;
        }

        if (logonThread != null) {
            logonThread.quit();
            logonThread = null;
        }

        if (wrapper != null) {
            wrapper.StopP2P();
            wrapper = null;
        }

        if (instance != null) {
            instance = null;
        }

        isConnected = false;

    }

    /*
     * Is connected LogonServer.
     */
    @Override
    public boolean isConnected() {
        return isConnected;
    }

    /*
     * Send an xmpp request through a SendCmdMessageTask.
     */
    public IXmppResponse sendCmdMessage(CLXMsgParam param, IXmppRequest request) {
        SendCmdMessageTask mesT = new SendCmdMessageTask(param, 1, null,
                new SendCmdMessageTask.ISendCmdCallback() {
                    @Override
                    public int sendMsg(String destIdStr, IXmppRequest xmppParams) {
                        return sendMessage(param, xmppParams);
                    }
                }, request);
        return mesT.start();
    }

    @Override
    public void setLogLevel(int logLevel) {
        if (wrapper != null){
            wrapper.SetLogMode(false, false);
        }
    }

    @Override
    public int bindGateway(String srcId, String gateWaySrcId) {
        CLXMsgParam msgParamObj = new CLXMsgParam(srcId);
        IXmppRequest request = XmppManager.bindGateway(msgParamObj.getDeviceId(), gateWaySrcId, msgParamObj.getChannelNo());
        // Returns the response code of the bind-gateway request.
        return sendCmdMessage(msgParamObj, request).getResponse();
    }

    @Override
    public int startCameraUpdate(String srcId, String url, int port, String model, String remoteVersion, int msgSendType) {
        CLXMsgParam msgParamObj = new CLXMsgParam(srcId);
        XmppRequest request = new XmppUpdateRequest(url, port, model, remoteVersion, msgParamObj.getChannelNo());
        // The msgSendType argument is used as the request timeout.
        request.setTimeout(msgSendType);
        return sendCmdMessage(msgParamObj, request).getResponse();
    }

    @Override
    public GetCameraWiFiListResult getCameraWiFiList(String srcId) {
        CLXMsgParam msgParamObj = new CLXMsgParam(srcId);
        IXmppRequest request = XmppManager.getCameraWiFiList(msgParamObj.getDeviceId(), msgParamObj.getChannelNo());
        // The whole response is passed to GetCameraWiFiListResult.parse, which builds the result.
        return GetCameraWiFiListResult.parse(sendCmdMessage(msgParamObj, request));
    }

    @Override
    public int setCameraWiFiInfo(String srcId, CLXDeviceWifiInfo wifiInfoModel) {
        CLXMsgParam msgParamObj = new CLXMsgParam(srcId);
        IXmppRequest request = XmppManager.setCameraWiFiInfo(msgParamObj.getDeviceId(), wifiInfoModel,
                msgParamObj.getChannelNo());
        return sendCmdMessage(msgParamObj, request).getResponse();
    }

    @Override
    public int formatSDCard(String srcId) {
        CLXMsgParam msgParamObj = new CLXMsgParam(srcId);
        IXmppRequest request = XmppManager.formatSDCard(msgParamObj.getDeviceId(), msgParamObj.getChannelNo());
        return sendCmdMessage(msgParamObj, request).getResponse();
    }

    /**
     * Returns {pan, tilt} only when the response code is 0 and it carries PTZ info; otherwise
     * returns null.
     */
    @Override
    public int[] getPtzPosition(String srcId) {
        CLXMsgParam msgParamObj = new CLXMsgParam(srcId);
        int[] result = new int[2];
        IXmppRequest request = XmppManager.getPtzPosition(msgParamObj.getDeviceId(), msgParamObj.getChannelNo());
        IXmppResponse xmppResponse = sendCmdMessage(msgParamObj, request);
        if (xmppResponse.getResponse() == 0) {
            XmppPtzResponse ptzResponse = (XmppPtzResponse) xmppResponse;
            if (ptzResponse != null && ptzResponse.getPtzInfo() != null) {
                result[0] = ptzResponse.getPtzInfo().getPan();
                result[1] = ptzResponse.getPtzInfo().getTilt();
                return result;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    @Override
    public int setPtzPosition(String srcId, CLXPTZType type, int target, int[] params) {

        CLXMsgParam msgParamObj = new CLXMsgParam(srcId);
        IXmppRequest request = XmppManager.setPtzPosition(msgParamObj.getDeviceId(), type, target, params,
                msgParamObj.getChannelNo());
        return sendCmdMessage(msgParamObj, request).getResponse();
    }

    @Override
    public long get4GSIMFlowBytesCurMonth(String srcId) {
        CLXMsgParam msgParamObj = new CLXMsgParam(srcId);
        // Unlike most commands here, the request is built from srcId as given, not from the parsed
        // device id.
        IXmppRequest request = XmppManager.get4GFlowBytesCurMonth(srcId);
        IXmppResponse xmppResponse = sendCmdMessage(msgParamObj, request);
        // Returns the response parameter value only for response code 0 with parameters present;
        // every other case gives -1.
        if (xmppResponse != null) {
            if (xmppResponse.getResponse() == 0) {
                XmppResponse.MessageContent.ResponseParams responseParams = ((XmppResponse) xmppResponse).getResponseParams();
                if (responseParams != null) {
                    return responseParams.getValue();
                } else {
                    return -1;
                }
            } else {
                return -1;
            }
        } else {
            return -1;
        }
    }

    @Override
    public long get4GSignalStrength(String srcId) {
        CLXMsgParam msgParamObj = new CLXMsgParam(srcId);
        IXmppRequest request = XmppManager.get4GSignalStrength(srcId);
        IXmppResponse xmppResponse = sendCmdMessage(msgParamObj, request);
        if (xmppResponse != null) {
            if (xmppResponse.getResponse() == 0) {
                XmppResponse.MessageContent.ResponseParams responseParams =
                        ((XmppResponse) xmppResponse).getResponseParams();
                if (responseParams != null) {
                    return responseParams.getValue();
                } else {
                    return -1;
                }
            } else {
                return -1;
            }
        } else {
            return -1;
        }
    }

    @Override
    public int setDeviceAcoustoOptic(String srcId, int status) {
        CLXMsgParam msgParamObj = new CLXMsgParam(srcId);
        IXmppRequest request = XmppManager.setDeviceAcoustoOptic(status, msgParamObj.getChannelNo());
        IXmppResponse xmppResponse = sendCmdMessage(msgParamObj, request);
        if (xmppResponse != null) {
            if (xmppResponse.getResponse() == 0) {
                XmppResponse.MessageContent.ResponseParams responseParams =
                        ((XmppResponse) xmppResponse).getResponseParams();
                if (responseParams != null) {
                    return (int) responseParams.getValue();
                } else {
                    return -1;
                }
            } else {
                return -1;
            }
        } else {
            return -1;
        }
    }

    @Override
    public IXmppResponse setDeviceSelfDef(String srcId, Object settingMessage) {
        CLXMsgParam msgParamObj = new CLXMsgParam(srcId);
        IXmppRequest request = XmppManager.setDeviceSelfDef(settingMessage,
                msgParamObj.getChannelNo());
        IXmppResponse xmppResponse = sendCmdMessage(msgParamObj, request);
        return xmppResponse;
    }

    @Override
    public String getDoorbellPowerStatus(String srcId) {
        CLXMsgParam msgParamObj = new CLXMsgParam(srcId);
        IXmppRequest request = XmppManager.getDoorbellPowerStatus(
                msgParamObj.getDeviceId(), msgParamObj.getChannelNo());
        IXmppResponse xmppResponse = sendCmdMessage(msgParamObj, request);
        if (xmppResponse != null) {
            if (xmppResponse.getResponse() == -1879048194 || !(xmppResponse instanceof XmppSettingsResponse)) {
                return null;
            } else {
                try {
                    return ((XmppSettingsResponse) xmppResponse).getMessage();
                } catch (Exception e) {
                    return null;
                }
            }
        } else {
            return null;
        }
    }

    /**
     * The message must be a JSON array whose first object holds "total" and "remain" as numeric
     * strings. For example, [{"total":"1024","remain":"512"}] sets totalsize 1024 and freesize
     * 512. The response code is returned whether or not parsing works.
     */
    @Override
    public int getSDCardInfo(String srcId, SDCardInfo.SDCardUsage sdCardUsage) {
        CLXMsgParam msgParamObj = new CLXMsgParam(srcId);
        IXmppRequest request = XmppManager.getSDCardInfo();
        IXmppResponse xmppResponse = sendCmdMessage(msgParamObj, request);
        if (xmppResponse != null) {
            if (xmppResponse instanceof XmppSettingsResponse) {
                XmppSettingsResponse xmppSettings = (XmppSettingsResponse) xmppResponse;
                String message = xmppSettings.getMessage();
                try {
                    JSONArray isapicontent = new JSONArray(message);
                    JSONObject json1 = (JSONObject) isapicontent.get(0);
                    sdCardUsage.totalsize = Long.valueOf(json1.optString("total"));
                    sdCardUsage.freesize = Long.valueOf(json1.optString("remain"));
                    return xmppResponse.getResponse();
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                    return xmppResponse.getResponse();
                }
            } else {
                return xmppResponse.getResponse();
            }
        } else {
            return -1;
        }
    }

    @Override
    public int setDevicePTZAutoCruisePos(String srcId, List<PtzPositionInfo> positions) {
        return 0;
    }

    @Override
    public int setDevicePTZAutoCruise(String srcId, boolean cruiseStatus) {
        return 0;
    }

    @Override
    public int setDeviceSnapshot(String srcId, String picName, int fromType, int msgID, boolean isShanDong) {
        return 0;
    }

    @Override
    public void setDeviceCall(String srcId, boolean isWake) {

    }

    @Override
    public int wakeupDevice(String srcId, int msgSendType) {
        return 0;
    }

    @Override
    public IXmppResponse captureDeviceLog(String srcId, int msgSendType) {
        return null;
    }

    @Override
    public int sendData(final byte[] messageData) {
        return 0;
    }

    @Override
    public String getWifiStrength(String srcId) {
        return null;
    }

    @Override
    public String getDeviceLiveCount(String srcId) {
        return null;
    }

    @Override
    public int sendDeviceFlowValue(Map<String, String> param) {

        return 0;
    }

    @Override
    public IXmppResponse sendMessageTo(String srcId, int settingType, int subSettingType, Object param) {
        CLXMsgParam msgParam = new CLXMsgParam(srcId);
        XmppRequest request = new XmppSettingsRequest(settingType, subSettingType, param, msgParam.getChannelNo());
        request.setTimeout(30000);
        return sendCmdMessage(msgParam, request);
    }

    @Override
    public int gbSendStartPlay(String srcId, String callId) {
        return 0;
    }

    @Override
    public int gbSendStartPlay(String srcId, String peerIp, String peerPort, String title, String rtpPort, String ssrc) {
        return 0;
    }

    @Override
    public int gbPTZCtrl(String srcId, int command, int param1, String param2) {
        return 0;
    }

    @Override
    public int gbMediaCtrl(String srcId, double seekValue, String scale) {
        return 0;
    }

    @Override
    public int setVBoxPtzPosition(String srcId, int horizontal, int vertical) {
        return 0;
    }
}

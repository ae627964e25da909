/*
 * Keeps one shared login session that starts a native P2P engine, logs into an XMPP server through
 * it, and sends JSON command requests to cameras. The connect, reconnect and disconnect calls only
 * post message codes to a private HandlerThread, and its handler runs create, login, logout and
 * address refresh one at a time on that thread. Each login result decides between a retry after
 * 3000 ms, a P2PLoginError reported through CLMessageManager, or marking the session connected.
 * Device commands build a request with XmppManager, wrap it in a SendCmdMessageTask whose callback
 * sends the serialized JSON to the peer's full ID, then read a code or parameters from the
 * response. init must run first: it stores the param and creates the handler, and before that
 * every posted message is dropped.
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
import com.v3.clsdk.model.XmppPtzResponse;
import com.v3.clsdk.model.XmppRequest;
import com.v3.clsdk.model.XmppResponse;
import com.v3.clsdk.model.XmppSettingsRequest;
import com.v3.clsdk.model.XmppSettingsResponse;
import com.v3.clsdk.model.XmppUpdateRequest;
import com.v3.clsdk.protocol.IXmppRequest;
import com.v3.clsdk.protocol.OnCameraMessageListener;
import com.v3.clsdk.session.LogonSession;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.v3.clsdk.session.LogonSession;

/**
 * 封装登录会话
 */
public class LogonSessionImpl implements LogonSession {

	public static String TAG = "LogonSessionImpl";

	static {
		// Runs when the class is first initialised, so these native libraries are loaded before
		// any P2PWrapper call; the wrapper library is loaded last.
		CLXSoLoader.loadLibrary("stlport_shared");
		CLXSoLoader.loadLibrary("crypto.so");
		CLXSoLoader.loadLibrary("ssl.so");
		CLXSoLoader.loadLibrary("expat");
		CLXSoLoader.loadLibrary("p2p");
		CLXSoLoader.loadLibrary("P2PWrapper");
	}

	/**
	 * Volatile so the double-checked locking in getInstance publishes a fully built object; uninit
	 * sets it back to null, so the next getInstance builds a fresh session that needs init again.
	 */
	public volatile static LogonSession instance;

	public LogonSessionImpl() {
		CLLog.d(TAG, "construct init<>");
	}

	public static LogonSession getInstance() {
		if (instance == null) {
			synchronized (LogonSession.class) {
				if (instance == null) {
					instance = new LogonSessionImpl();
				}
			}
		}
		return instance;
	}

	public Context context;

	public LogonParam param;

	public String selfSrcId;

	/**
	 * Set true only on the handler thread, for a login result of 0 or -2; logoutP2p and uninit set
	 * it false.
	 */
	public boolean isConnected = false;

	/**
	 * Assigned only when StartP2P returns 0 and cleared by uninit, so null means the engine is not
	 * running; most methods check it and return a fallback value.
	 */
	public P2PWrapper wrapper;

	public P2PWrapperCallback mP2PWrapperCallback;

	public Handler logonHandler = null;
	public HandlerThread logonThread = null;

	/**
	 * Default port, kept unless the server info supplies a port greater than zero.
	 */
	public int logonPort = 5222;
	/**
	 * Stays null until the server info supplies a non-empty ip; it is passed to StartP2P and
	 * SetXmppServerAddr as it stands.
	 */
	public String logonIpAddress = null;

	/**
	 * Runs on the handler thread for MSG_CREATE. The server address is resolved before StartP2P
	 * because the start call takes it, and product key info is applied whatever the start result
	 * is.
	 */
	private void create() {
		CLMessageManager.getInstance().addMessageListener(messageListener);
		P2PWrapper _wrapper = P2PWrapper.getInstance(mP2PWrapperCallback);
		_wrapper.SetLogMode(false, false);
		// XMPP server IP地址和端口
		getXmppIpAndPort();
		int startP2pResult = _wrapper.StartP2P(param.iniFilePath,
				param.certFilePath, param.productKey, context,
				1, false, logonIpAddress,
				logonPort);

		// 对接硬件，设置产品信息
		getPrivsInfo(_wrapper);

		// On failure the engine is stopped and wrapper keeps its earlier value, which is null on a
		// first run; the MSG_LOGIN queued by connect then gets -1 from loginP2p, and the handler
		// reports P2PLoginError without retrying.
		if (startP2pResult == 0) {
			this.wrapper = _wrapper;
			// 隐藏其他产品的节点
			_wrapper.HideOtherProductNode(true);
			CLLog.d(TAG, "LogOn version: " + getSDKVersion());
			CLLog.d(TAG, "Init P2P successfully");
		} else {
			_wrapper.StopP2P();
			CLLog.d(TAG,
					String.format("Start p2p failed, ret=[%s]", startP2pResult));
		}
	}

	/**
	 * Reacts only to a P2PError whose code is 1, by queueing MSG_UPDATE_IP so the address is
	 * re-read on the handler thread; a message that is not an Integer throws on the cast and is
	 * caught here.
	 */
	public OnCameraMessageListener messageListener = new OnCameraMessageListener() {
		@Override
		public void onCameraOnline(String srcId, String fullPeerId,
				Object resourceInfo) {
		}

		@Override
		public void onCameraOffline(String srcId, String fullPeerId,
				Object resourceInfo) {
		}

		@Override
		public void onCameraMessage(MessageType type, Object message,
				Map<String, String> resourceInfo) {
			if (type == MessageType.P2PError) {
				try {
					int errorCode = (Integer) message;
					if (errorCode == 1) {
						CLLog.d(TAG,
								"receive p2p error, start set xmppIp to p2p");
						postMsg(MSG_UPDATE_IP);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * Message codes for logonHandler. MSG_LOGIN and MSG_LOGIN_RETRY run the same code but are kept
	 * apart, so a logout can remove only the queued retries.
	 */
	public static final int MSG_CREATE = 1;
	public static final int MSG_LOGIN = 2;
	public static final int MSG_LOGOUT = 3;
	public static final int MSG_LOGIN_RETRY = 4;
	public static final int MSG_UPDATE_IP = 5;

	/**
	 * Does nothing when there is no server-info provider, when it returns no privs info, or when
	 * the wrapper is null; the SetProductKeyInfo result is only logged.
	 */
	private void getPrivsInfo(P2PWrapper wrapper) {
		LogonPrivsInfo info;
		if (param.iGetLogonServerInfo != null) {
			info = param.iGetLogonServerInfo.getLogonPrivsInfo();
		} else {
			info = null;
		}
		if (info != null && wrapper != null) {
			boolean second = wrapper.SetProductKeyInfo(info.getOemName(),
					info.getSoftwareId(), info.isStatus(),
					info.getInterfaceLevel());
			CLLog.d(TAG,
					String.format("SetProductKeyInfo result = %s ", second));
		}
	}

	private void getXmppIpAndPort() {
		LogonIPAndPort ipInfo;
		if (param.iGetLogonServerInfo != null) {
			ipInfo = param.iGetLogonServerInfo.getLogonServerInfo();
		} else {
			ipInfo = null;
		}
		// 获取 用于登录的xmpp server ip
		if (ipInfo != null && !TextUtils.isEmpty(ipInfo.ip)) {
			try {
				logonIpAddress = InetAddress.getByName(ipInfo.ip)
						.getHostAddress();
			} catch (UnknownHostException e) {
				e.printStackTrace();
				logonIpAddress = ipInfo.ip;
			}
		}
		// 获取用于登录的xmpp server port
		if (ipInfo != null) {
			if (ipInfo.port > 0) {
				logonPort = ipInfo.port;
			}
		}
		CLLog.d(TAG, "Use XMPP ip :" + logonIpAddress + ", port:" + logonPort);
	}

	/**
	 * Returns -1 without a wrapper. The address is refreshed on every attempt, so a retry picks up
	 * changed server info. A non-empty token selects the token login; otherwise the account login
	 * is used.
	 */
	private int loginP2p() {
		int loginResult = -1;
		if (wrapper == null) {
			CLLog.e(TAG, "wrapper is null");
			return loginResult;
		}

		getXmppIpAndPort();
		wrapper.SetXmppServerAddr(logonIpAddress, logonPort);

		// 登录P2P服务器
		wrapper.SetLogMode(false, false);

		if (!TextUtils.isEmpty(param.token)) {
			loginResult = loginViaToken(param.account, param.unifiedId,
					param.password, param.token);
		} else {
			loginResult = loginViaAccount(param.account, param.unifiedId,
					param.password, param.token);
		}
		return loginResult;
	}

	/**
	 * The first Login argument picks the ID kind: 2 when unifiedId is non-empty, 1 when account
	 * contains '@', 0 otherwise. Example: unifiedId "" and account "a@b" gives 1. Any exception,
	 * including a null account reaching contains, leaves the result at -20, which the handler does
	 * not retry.
	 */
	private int loginViaAccount(final String account, String unifiedId,
			final String password, final String token) {
		int result = -20;
		try {
			CLLog.d(TAG, String.format(
					"login start: self=[%s], account=[%s], unified=[%s], "
							+ "password is empty:[%s]", selfSrcId, account,
					unifiedId, TextUtils.isEmpty(password)));
			if (!TextUtils.isEmpty(unifiedId)) {
				result = this.wrapper.Login(2, unifiedId,
						password, selfSrcId, selfSrcId, selfSrcId);
			} else if (account.contains("@")) {
				result = this.wrapper.Login(1, account,
						password, selfSrcId, selfSrcId, selfSrcId);
			} else {
				result = this.wrapper.Login(0, account,
						password, selfSrcId, selfSrcId, selfSrcId);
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
	 * Uses only unifiedId and token, always with kind 2; an exception leaves -20, which ends the
	 * login without a retry.
	 */
	private int loginViaToken(String account, String unifiedId,
			final String password, String token) {
		int result = -20;
		try {
			CLLog.d(TAG, String.format(
					"access token start:self=[%s], unified=[%s], "
							+ "token is empty:[%s]", selfSrcId, unifiedId,
					TextUtils.isEmpty(token)));
			result = this.wrapper.AccessToken(2, unifiedId,
					token, selfSrcId);
			CLLog.d(TAG, "access token end");
		} catch (Exception e) {
			CLLog.info(TAG, e, "login via token occur unexpected error");
		} finally {
			CLLog.d(TAG, "login via token end, result: " + result);
		}
		return result;
	}

	/**
	 * Drops the message when there is no handler, that is before init or after uninit.
	 */
	private void postMsg(int msg) {
		if (logonHandler != null) {
			logonHandler.sendEmptyMessage(msg);
		}
	}

	private void postMsgDelay(int msg, long delay) {
		if (logonHandler != null) {
			logonHandler.sendEmptyMessageDelayed(msg, delay);
		}
	}

	/**
	 * Handles MSG_UPDATE_IP: re-reads the server info and hands the address to the running engine,
	 * if there is one.
	 */
	private void updateXmppIP() {
		getXmppIpAndPort();
		if (wrapper != null) {
			wrapper.SetXmppServerAddr(logonIpAddress, logonPort);
		}
	}

	/**
	 * Returns the code of the device's response to the bind request.
	 */
	@Override
	public int bindGateway(String srcId, String gatewayId) {
		CLXMsgParam msgParam = new CLXMsgParam(srcId);
		XmppRequest request = XmppManager.bindGateway(msgParam.getDeviceId(), gatewayId,
				msgParam.getChannelNo());
		return sendCmdMessage(msgParam, request).getResponse();
	}

	/**
	 * param must already be set by init, since this writes into it. CREATE and LOGIN go to the
	 * same looper and run in that order, so the login sees the wrapper that create produced. Every
	 * connect runs create again.
	 */
	@Override
	public void connect(String account, String password, String unifiedId,
			String token, String productKey, String clientType) {
		// 由于sessionParam从LoginParam取值，所以在connect之前重新设值下
		this.param.account = account;
		this.param.password = password;
		this.param.unifiedId = unifiedId;
		this.param.token = token;
		this.param.productKey = productKey;
		if (wrapper != null) {
			wrapper.SetLogMode(false, false);
		}
		postMsg(MSG_CREATE);
		postMsg(MSG_LOGIN);
	}

	/**
	 * Returns the native handle of a new object for the peer, or 0 when the peer's full ID is
	 * unknown or the engine is not running.
	 */
	@Override
	public long createSession(String srcId) {
		String fullPeerId = CLMessageManager.getInstance().getFullPeerId(srcId);
		CLLog.d(TAG, "createSession fullPeerId: " + fullPeerId);
		if (!TextUtils.isEmpty(fullPeerId) && wrapper != null) {
			return wrapper.CreateAppObjByFullId(fullPeerId, false);
		}
		return 0l;
	}

	@Override
	public void destroySession(long handle) {
		// Handles of 0 or below are ignored, so passing back the 0 from a failed createSession
		// does nothing.
		if (wrapper != null && handle > 0l) {
			wrapper.DestroyAppObj(handle);
		}
	}

	@Override
	public void disconnect() {
		postMsg(MSG_LOGOUT);
	}

	@Override
	public int formatSDCard(String srcId) {
		XmppRequest request;
		CLXMsgParam msgParam = new CLXMsgParam(srcId);
		request = XmppManager.formatSDCard(msgParam.getDeviceId(), msgParam.getChannelNo());
		return sendCmdMessage(msgParam, request).getResponse();
	}

	/**
	 * Gives -1 when there is no response, the code is not 0, or there are no response params;
	 * otherwise it gives the reported value.
	 */
	@Override
	public long get4GSIMFlowBytesCurMonth(String srcId) {
		long bytes = -1l;
		CLXMsgParam msgParam = new CLXMsgParam(srcId);
		IXmppRequest iRequest = XmppManager.get4GFlowBytesCurMonth(srcId);
		IXmppResponse response = sendCmdMessage(msgParam, iRequest);
		if (response != null && response.getResponse() == 0) {
			XmppResponse xmppResponse = (XmppResponse) response;
				XmppResponse.MessageContent.ResponseParams responseParams = xmppResponse.getResponseParams();
				if (responseParams != null) {
					bytes = responseParams.getValue();
				}
		}
		return bytes;
	}

	@Override
	public long get4GSignalStrength(String srcId) {
		// Same pattern as get4GSIMFlowBytesCurMonth: -1 unless a 0-coded response carries params.
		long signalStrength = -1l;
		CLXMsgParam msgParam = new CLXMsgParam(srcId);
		IXmppRequest iRequest = XmppManager.get4GSignalStrength(srcId);
		IXmppResponse response = sendCmdMessage(msgParam, iRequest);
		if (response != null && response.getResponse() == 0) {
			XmppResponse xmppResponse = (XmppResponse) response;
				XmppResponse.MessageContent.ResponseParams responseParams = xmppResponse.getResponseParams();
				if (responseParams != null) {
					signalStrength = responseParams.getValue();
				}
		}
		return signalStrength;
	}

	@Override
	public GetCameraWiFiListResult getCameraWiFiList(String srcId) {
		IXmppRequest request;
		CLXMsgParam msgParam = new CLXMsgParam(srcId);
		request = XmppManager.getCameraWiFiList(msgParam.getDeviceId(), msgParam.getChannelNo());
		IXmppResponse response = sendCmdMessage(msgParam, request);
		return GetCameraWiFiListResult.parse(response);
	}

	@Override
	public String getDeviceLiveCount(String srcId) {
		return null;
	}

	@Override
	public String getDoorbellPowerStatus(String srcId) {
		XmppRequest request;
		CLXMsgParam msgParam = new CLXMsgParam(srcId);
		request = XmppManager.getDoorbellPowerStatus(msgParam.getDeviceId(), msgParam.getChannelNo());
		IXmppResponse response = sendCmdMessage(msgParam, request);
		// Returns the message text only for a settings response whose code is not this particular
		// value; otherwise, or when reading it throws, the result is null.
		if (response != null && response.getResponse() != -1879048194
				&& response instanceof XmppSettingsResponse) {
			try {
				XmppSettingsResponse xmppResponse = (XmppSettingsResponse) response;
				return xmppResponse.getMessage();
			} catch (Exception e) {
			}
		}
		return null;
	}

	@Override
	public long getHandle() {
		if (wrapper != null) {
			// Gives 0 when the engine is not running.
			return wrapper.GetNativeP2PHandle();
		}
		return 0l;
	}

	@Override
	public int getP2pConnectType(String fullPeerId) {
		if (wrapper != null) {
			// Gives -1 when the engine is not running.
			return wrapper.GetP2pConnectType(fullPeerId);
		}
		return -1;
	}

	@Override
	public P2PWrapper getP2pWrapper() {
		return wrapper;
	}

	/**
	 * Gives {pan, tilt} only for a 0-coded response that carries PTZ info; otherwise null.
	 */
	@Override
	public int[] getPtzPosition(String srcId) {
		XmppRequest request;
		CLXMsgParam msgParam = new CLXMsgParam(srcId);
		request = XmppManager.getPtzPosition(msgParam.getDeviceId(), msgParam.getChannelNo());
		int[] result = new int[2];
		IXmppResponse response = sendCmdMessage(msgParam, request);
		if (response.getResponse() == 0) {
			XmppPtzResponse xmppPtzResponse = (XmppPtzResponse) response;
			if (xmppPtzResponse != null && xmppPtzResponse.getPtzInfo() != null) {
				result[0] = xmppPtzResponse.getPtzInfo().getPan();
				result[1] = xmppPtzResponse.getPtzInfo().getTilt();
			} else {
				return null;
			}
		} else {
			return null;
		}
		return result;
	}

	/**
	 * A response that is not a settings response returns its code and leaves sdCardUsage as it
	 * was. Otherwise the message is read as a JSON array, and the first object's "total" and
	 * "remain" strings are parsed into the usage. Example: [{"total":"100","remain":"40"}] sets
	 * totalsize 100 and freesize 40. A JSONException still returns the response code. No response
	 * gives -1.
	 */
	@Override
	public int getSDCardInfo(String srcId, SDCardInfo.SDCardUsage sdCardUsage) {

		IXmppResponse response = sendCmdMessage(new CLXMsgParam(srcId),
				XmppManager.getSDCardInfo());

		if (response != null) {
			if (!(response instanceof XmppSettingsResponse)) {
				return response.getResponse();
			}

			String json = ((XmppSettingsResponse) response).getMessage();

			try {
				JSONArray jsonArray = new JSONArray(json);

				JSONObject jsonValue = (JSONObject) jsonArray.get(0);

				sdCardUsage.totalsize = Long.valueOf(jsonValue.optString(
						"total"));
				sdCardUsage.freesize = Long.valueOf(jsonValue.optString(
						"remain"));

				return response.getResponse();
			} catch (JSONException e) {
				e.printStackTrace();
				return response.getResponse();
			}
		}
		return -1;
	}

	@Override
	public String getSDKVersion() {
		if (wrapper != null)
			return wrapper.GetSdkVersion();
		return "";
	}

	public String getSelfSrcId() {
		return selfSrcId;
	}

	@Override
	public String getServerHost() {
		// The last resolved address, which stays null until the server info has supplied one.
		return logonIpAddress;
	}

	@Override
	public int getServerPort() {
		return logonPort;
	}

	/**
	 * Must be called before connect, reconnect or disconnect. It starts the thread that runs every
	 * create, login, logout and address update in order.
	 */
	@Override
	public void init(Context context, LogonParam p2pParam,
			P2PWrapperCallback callback) {
		this.context = context;
		this.param = p2pParam;
		this.selfSrcId = p2pParam.androidSrcId;
		this.mP2PWrapperCallback = callback;
		logonThread = new HandlerThread("LogonSession");
		logonThread.start();
		logonHandler = new Handler(logonThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_CREATE:
					create();
					break;
				case MSG_UPDATE_IP:
					updateXmppIP();
					break;
				case MSG_LOGIN:
				case MSG_LOGIN_RETRY:
					// Results -20 and -1 come from this class: an exception during login and a
					// missing wrapper. Those and the other listed codes end the attempt with
					// P2PLoginError. Any other non-zero code except -2 is retried after 3000 ms;
					// for example, 3 queues MSG_LOGIN_RETRY. A result of 0 or -2 marks the session
					// connected.
					int loginResult = loginP2p();

					// 这些错误不再重试，直接通知登录失败
					if (loginResult == -20
							|| loginResult == -1
							|| loginResult == -5
							|| loginResult == -8
							|| loginResult == 61440) {
						CLMessageManager.getInstance().notifyCameraMessage(
								OnCameraMessageListener.MessageType.P2PLoginError, loginResult, null);
						return;
					} else if (loginResult != 0
							&& loginResult != -2) {
						postMsgDelay(MSG_LOGIN_RETRY, 3000L);
					} else {
						isConnected = true;
					}
					break;
				case MSG_LOGOUT:
					// 清空重试队列
					removeMessages(MSG_LOGIN_RETRY);
					// Queued retries were removed first, so a pending MSG_LOGIN_RETRY cannot log
					// back in after this logout.
					logoutP2p();
					break;
				default:
					break;
				}
			}
		};
	}

	@Override
	public boolean isConnected() {
		return isConnected;
	}

	/**
	 * True only for a valid ID that does not start with this user's unifiedId, compared
	 * case-insensitively. '@' is replaced by a literal backslash followed by "40" to match the
	 * escaped form, for example "user@x" becomes "user\40x". With an empty unifiedId the result is
	 * false.
	 */
	@Override
	public boolean isFriendFullResouceId(String fullResourceId) {
		if (isValidFullResourceId(fullResourceId)) {
			String unifiedId = param.unifiedId;
			if (!TextUtils.isEmpty(unifiedId)) {
				// 资源ID中的'@'被转义为"\40"
				String escapedUnifiedId = unifiedId.replaceAll("@", "\\\\40");
				if (!fullResourceId.toLowerCase().startsWith(escapedUnifiedId.toLowerCase())) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public boolean isValidFullResourceId(String fullResourceId) {
		// IDs shorter than 18 characters are rejected. The final 18 characters must be a camera
		// srcId or equal this client's own srcId, compared case-insensitively.
		if (!TextUtils.isEmpty(fullResourceId) && fullResourceId.length() >= 18) {
			// 最后18位为srcId
			String srcId = fullResourceId.substring(fullResourceId.length() - 18);
			if (SessionDef.isCameraSrcId(srcId) || srcId.equalsIgnoreCase(getSelfSrcId())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Clears isConnected even if Logout throws, and keeps the wrapper, so a later MSG_LOGIN can
	 * log in again without MSG_CREATE.
	 */
	public void logoutP2p() {
		if (this.wrapper == null) {
			CLLog.d(TAG, "logout wrapper is null");
			return;
		}
		CLLog.d(TAG, "logout processing");
		try {
			wrapper.Logout(false);
		} catch (Exception e) {
			CLLog.info(TAG, e, "LogoutTask unknown error");
		}
		this.isConnected = false;
	}

	@Override
	public String parseResourceId(String fullResourceId) {
		// Returns the trailing 18-character srcId, or null when isValidFullResourceId rejects the
		// ID.
		if (isValidFullResourceId(fullResourceId)) {
			return fullResourceId.substring(fullResourceId.length() - 18);
		}
		return null;
	}

	/**
	 * Logout and login run in order on the handler thread. No MSG_CREATE is sent, so this depends
	 * on an engine started by an earlier connect; without one, the login reports P2PLoginError.
	 */
	@Override
	public void reconnect() {
		postMsg(MSG_LOGOUT);
		postMsg(MSG_LOGIN);
	}

	/**
	 * The task's callback sends each request through sendMessage(CLXMsgParam, IXmppRequest), which
	 * serializes it to JSON. The IXmppResponse that callers read comes from task.start.
	 */
	public IXmppResponse sendCmdMessage(CLXMsgParam msgParam,
			IXmppRequest request) {
		SendCmdMessageTask task = new SendCmdMessageTask(msgParam,
				1, null,
				new SendCmdMessageTask.ISendCmdCallback() {

					@Override
					public int sendMsg(String proc, IXmppRequest request) {
						return LogonSessionImpl.this.sendMessage(msgParam,
								request);
					}

				}, request);
		return task.start();
	}

	@Override
	public boolean sendData(long handle, byte[] data, int length, boolean flag) {
		if (wrapper == null) {
			return false;
		}
		return this.wrapper.SendData(handle, data, length, flag);
	}

	/**
	 * Returns -1 when there is no wrapper, no device ID, or no known full peer ID for the device.
	 * The online state is only logged and does not stop the send.
	 */
	public int sendMessage(CLXMsgParam msgParam, String xmppRequest) {
		if (wrapper == null) {
			CLLog.d(TAG, "Send xmpp message wrapper is null");
			return -1;
		}
		String srcId = msgParam.getDeviceId();
		if (TextUtils.isEmpty(srcId)) {
			CLLog.d(TAG, "srcId is " + srcId);
			return -1;
		}
		String fullPeerId = CLMessageManager.getInstance().getFullPeerId(srcId);
		boolean isOnline = CLMessageManager.getInstance().isCameraOnline(srcId);
		CLLog.d(TAG,
				String.format(
						"Send xmpp message via Logon start: srcId=[%s], fullPeerId=[%s], isP2POnline=[%s]",
						srcId, fullPeerId, isOnline));
		if (!TextUtils.isEmpty(fullPeerId)) {
			int result = wrapper.SendMessage(fullPeerId, xmppRequest, 30000,
					true, false);
			CLLog.d(TAG,
					String.format(
							"Send xmpp message via Logon end: srcId=[%s], fullPeerId=[%s], result=[%s]",
							srcId, fullPeerId, result));
			return result;
		}
		return -1;
	}

	@Override
	public int sendMessage(CLXMsgParam msgParam, IXmppRequest request) {
		return sendMessage(msgParam, request.toJsonString());
	}

	/**
	 * Wraps an arbitrary message ID and content in a settings request with a fixed timeout of
	 * 30000, and returns the raw response.
	 */
	@Override
	public IXmppResponse sendMessageTo(String srcId, int messageId,
			int cameraChannel, Object messageContent) {
		CLXMsgParam msgParam = new CLXMsgParam(srcId);
		XmppRequest request = new XmppSettingsRequest(messageId, cameraChannel,
				messageContent, msgParam.getChannelNo());
		request.setTimeout(30000);
		return sendCmdMessage(msgParam, request);
	}

	@Override
	public int setCameraWiFiInfo(String srcId, CLXDeviceWifiInfo cameraWiFiInfo) {
		CLXMsgParam msgParam = new CLXMsgParam(srcId);
		XmppRequest request = XmppManager.setCameraWiFiInfo(msgParam.getDeviceId(), cameraWiFiInfo, msgParam.getChannelNo());
		return sendCmdMessage(msgParam, request).getResponse();
	}

	/**
	 * Returns the value from a 0-coded response's params, cast to int, or -1 otherwise.
	 */
	@Override
	public int setDeviceAcoustoOptic(String srcId, int alarmStatus) {
		CLXMsgParam msgParam = new CLXMsgParam(srcId);
		XmppRequest request = XmppManager.setDeviceAcoustoOptic(alarmStatus, msgParam.getChannelNo());
		IXmppResponse response = sendCmdMessage(msgParam, request);
		if (response != null && response.getResponse() == 0) {
			XmppResponse xmppResponse = (XmppResponse) response;
				XmppResponse.MessageContent.ResponseParams responseParams = xmppResponse.getResponseParams();
				if (responseParams != null) {
					return (int) responseParams.getValue();
				}
		}
		return -1;
	}

	@Override
	public void setDeviceCall(String srcId, boolean isGBChannel) {
	}

	@Override
	public int setDevicePTZAutoCruise(String srcId, boolean enable) {
		return 0;
	}

	@Override
	public int setDevicePTZAutoCruisePos(String srcId,
										 List<PtzPositionInfo> listPositionInfo) {
		return 0;
	}

	@Override
	public int setDeviceSnapshot(String srcId, String snapshot, int length,
			int bigType, boolean receiveData) {
		return 0;
	}

	@Override
	public IXmppResponse setDeviceSelfDef(String srcId, Object object) {
		CLXMsgParam msgParam = new CLXMsgParam(srcId);
		XmppRequest request = XmppManager.setDeviceSelfDef(object, msgParam.getChannelNo());
		return sendCmdMessage(msgParam, request);
	}

	@Override
	public int setDeviceAlarm(String srcId, int level) {
		return 0;
	}

	@Override
	public void setLogLevel(int level) {
		if (wrapper != null) {
			wrapper.SetLogMode(false, false);
		}
	}

	@Override
	public int setPtzPosition(String srcId, CLXPTZType movementType, int movespeed,
			int[] xy) {
		CLXMsgParam msgParam = new CLXMsgParam(srcId);
		XmppRequest request = XmppManager.setPtzPosition(msgParam.getDeviceId(), movementType,
				movespeed, xy, msgParam.getChannelNo());
		return sendCmdMessage(msgParam, request).getResponse();
	}

	@Override
	public int setVBoxPtzPosition(String srcId, int y, int p) {
		CLXMsgParam msgParam = new CLXMsgParam(srcId);
		XmppRequest request = XmppManager.setVBoxPtzPosition(msgParam.getDeviceId(), y, p,
				msgParam.getChannelNo());
		return sendCmdMessage(msgParam, request).getResponse();
	}

	@Override
	public void setNetworkStatus(boolean active) {
		// Forwarded only when the engine is running; otherwise the call is only logged.
		if (wrapper != null) {
			CLLog.i(TAG, "P2pManager setNetworkStatus: " + active);
			wrapper.SetNetworkStatus(active);
		} else {
			CLLog.i(TAG, "P2pManager setNetworkStatus: wrapper is null");
		}
	}

	/**
	 * Unlike sendMessageTo, the request timeout comes from the caller.
	 */
	@Override
	public int startCameraUpdate(String srcId, String version, int updateMode, String updateUrl, String updateExtra,
			int timeout) {
		CLXMsgParam msgParam = new CLXMsgParam(srcId);
		XmppUpdateRequest request = new XmppUpdateRequest(version, updateMode, updateUrl, updateExtra, msgParam.getChannelNo());
		request.setTimeout(timeout);
		return sendCmdMessage(msgParam, request).getResponse();
	}

	/**
	 * Pending messages are removed before the thread quits, so a queued login or retry never runs.
	 * The handler is cleared first, so any later postMsg is dropped. Clearing instance makes the
	 * next getInstance return a new session that needs init again.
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
	
	@Override
	public int wakeupDevice(String srcId, int gear) {
		return 0;
	}

	@Override
	public IXmppResponse captureDeviceLog(String srcId, int type) {
		return null;
	}

	@Override
	public int gbSendStartPlay(String srcId,
							   String caller) {
		return 0;
	}

	@Override
	public int gbSendStartPlay(String srcId, String appLocalIp, String deviceIp, String caller, String server, String port) {
		return 0;
	}

	@Override
	public void updateRelayIPAndPort(String srcId, int channelNo) {
	}

	@Override
	public int gbPTZCtrl(String srcId, int i, int j, String deviceChannelId) {
		return 0;
	}

	@Override
	public int gbMediaCtrl(String srcId, double value, String deviceChannelId) {
		return 0;
	}

	@Override
	public String getWifiStrength(String srcId) {
		return null;
	}

	@Override
	public int sendDeviceFlowValue(Map<String, String> flowValueMap) {
		return 0;
	}

	@Override
	public int sendData(byte[] data){
		return 0;
	}
}

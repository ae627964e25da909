/*
 * Manages one websocket command connection over a native TCP buffer proxy and sends camera,
 * gateway and GB device commands through it. The init method must run first: it stores the
 * parameters and starts a HandlerThread whose handler runs login and logout. Because connect
 * writes into param, it needs init to have run. The connect, reconnect and disconnect methods only
 * post messages to that thread, so the connection appears later and out of line with the caller.
 * Most device commands parse the device-info JSON into a CLXMsgParam, build a request through
 * XmppManager or a request class, and hand it to sendCmdMessage, which reaches the proxy through
 * sendMessage. The shared mHandle and mTcpBufferProxy fields gate every send made on the proxy
 * instance through isValid.
 */
package com.v3.clsdk.session;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.arcsoft.fullrelayjni.SDCardInfo;
import com.arcsoft.fullrelayjni.TCPBufferCallback;
import com.arcsoft.fullrelayjni.TCPBufferConfig;
import com.arcsoft.fullrelayjni.TCPBufferProxy;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.elk.ProtoLogQueue;
import com.v3.clsdk.CLXPTZType;
import com.v3.clsdk.SendCmdMessageTask;
import com.v3.clsdk.XmppManager;
import com.v3.clsdk.model.CLXDeviceWifiInfo;
import com.v3.clsdk.model.CLXMsgParam;
import com.v3.clsdk.model.GetCameraWiFiListResult;
import com.v3.clsdk.model.IXmppResponse;
import com.v3.clsdk.model.PtzPositionInfo;
import com.v3.clsdk.model.SessionParam;
import com.v3.clsdk.model.WebsocketParam;
import com.v3.clsdk.model.XmppPtzResponse;
import com.v3.clsdk.model.XmppRequest;
import com.v3.clsdk.model.XmppResponse;
import com.v3.clsdk.model.XmppSettingsRequest;
import com.v3.clsdk.model.XmppSettingsResponse;
import com.v3.clsdk.model.XmppUpdateRequest;
import com.v3.clsdk.protocol.CLCmdSession;
import com.v3.clsdk.protocol.IXmppRequest;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基于websocket协议的连接实例。
 */
public class WebsocketSession implements CLCmdSession {

	/**
	 * 实例
	 */
	public static volatile WebsocketSession instance;

	/**
	 * Tag
	 */
	public static final String TAG = "WebsocketSession";

	/**
	 * 基于websocket协议连接时使用的流名称。
	 */
	public static final String STREAM_NAME = "websocket";
	/**
	 * 默认超时时间30000ms
	 */
	public static final int DEFAULT_TIMEOUT = 30_000;

	/**
	 * 消息-登录
	 */
	public static final int MSG_LOGIN = 1;

	/**
	 * 消息-登出
	 */
	public static final int MSG_LOGOUT = 2;

	/**
	 * 获取实例
	 */
	public static WebsocketSession getInstance() {
		// Double-checked locking on the volatile field: the outer check skips the lock once the
		// instance exists, and the inner check stops two threads that both saw null from each
		// creating an instance.
		if (instance == null) {
			synchronized (WebsocketSession.class) {
				if (instance == null) {
					instance = new WebsocketSession();
				}
			}
		}
		return instance;
	}

	/**
	 * 连接句柄，保存连接实例的信息，函数调用的重要参数。
	 */
	public long mHandle = 0L;
	/**
	 * 连接参数
	 */
	public WebsocketParam param;
	/**
	 * TCP缓存代理
	 */
	public TCPBufferProxy mTcpBufferProxy;
	/**
	 * TCP buffer 回调
	 */
	public TCPBufferCallback mTCPBufferCallback;

	/**
	 * 是否为有效连接句柄
	 */
	private boolean isValid() {
		// Both parts are needed: a proxy can exist with a zero handle after a failed create, and
		// logout zeroes the handle before destroying it, so concurrent senders see the session as
		// invalid during teardown.
		return mTcpBufferProxy != null && mHandle != 0L;
	}

	/** 在子线程中操作连接的线程的handler */
	public Handler websocketHandler = null;
	/** 子线程 */
	public HandlerThread handlerThread = null;

	/**
	 * 初始化
	 * @param param	参数
	 * @param callback SDk回调
	 */
	public void init(WebsocketParam param, TCPBufferCallback callback) {
		this.param = param;
		this.mTCPBufferCallback = callback;
		// A single looper thread runs messages in posting order, so the LOGOUT then LOGIN pair
		// posted by connect or reconnect always tears down the old handle before creating a new
		// one.
		handlerThread = new HandlerThread("WebsocketSessionHandlerThread");
		handlerThread.start();
		websocketHandler = new Handler(handlerThread.getLooper()) {
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case MSG_LOGIN:
						login();
						break;
					case MSG_LOGOUT:
						logout();
						break;
				}
			};
		};
	}

	/**
	 * Synchronized together with logout on the instance, so a logout that uninit runs on the
	 * caller's thread cannot interleave with a login running on the handler thread.
	 */
	private synchronized void login() {
		CLLog.d(TAG, String.format("init websocket start tcpbuffer=[%s], handle=[%s], isValid=[%s]", param.lookupServer, mHandle, isValid()));

		// The config is read from param at run time, so the credentials that connect stored before
		// posting MSG_LOGIN are the ones used.
		TCPBufferConfig config = new TCPBufferConfig(0, true, param.lookupServer, STREAM_NAME, param.lookupServerPort,
				true, "YOUR_DISPATCH_SERVER_KEY");
		config.setClientInfo(param.account, param.password, param.androidSrcId, param.androidSrcId);
		config.setPrivateIdConf(null, param.unifiedId, param.token);
		config.setPurchaseInfo(param.iniFilePath, param.certFilePath);
		config.setProductInfo(param.productKey);
		config.setRoomid(param.roomId);

		// A new proxy replaces any previous one on each login; the logout queued before it has
		// already destroyed the old handle.
		mTcpBufferProxy = new TCPBufferProxy();

		// Any CLLog level above 0 turns native logging on (1); 0 or below turns it off.
		TCPBufferProxy.AM_Tcp_Buffer_Set_Loglevel((CLLog.getLogLevel() > 0) ? 1 : 0);// Log级别开关，1为打开，0为关闭
		// A zero handle means creation failed, which leaves isValid false, so neither the
		// websocket callback nor the log queue is started.
		mHandle = mTcpBufferProxy.AM_Tcp_Buffer_Create(config, param.getWebsocketFlags());
		if (isValid()) {
			// 设置websocket回调
			TCPBufferProxy.SetWebSocketCB(mTCPBufferCallback);
			
			// The log queue is started only on a successful create; logout stops it only while
			// valid, so starts and stops stay paired.
			ProtoLogQueue.getInstance().start();
		}
		CLLog.d(TAG, String.format("init websocket end tcpbuffer=[%s], handle=[%s], isValid=[%s]", param.lookupServer, mHandle, isValid()));
	}

	/**
	 * 销毁
	 */
	private synchronized void logout() {
		// The param field is null-checked here because uninit can call logout even when init never
		// ran.
		CLLog.d(TAG, String.format("uninit websocket start,isValid=[%s],tcpbuffer=[%s],handle=[%s],instance=[%s]", isValid(),
				param != null ? param.lookupServer : "null", mHandle, this));
		if (isValid()) {
			// The handle is copied and the field cleared before the native destroy, so isValid is
			// already false while the native teardown runs.
			long tmpHandle = mHandle;
			mHandle = 0L;
			mTcpBufferProxy.AM_Tcp_Buffer_Destroy(tmpHandle);
			ProtoLogQueue.getInstance().stop();
		}
		// Cleared even when the session was not valid, for example after a failed create, so the
		// next login starts from an empty state.
		mTcpBufferProxy = null;
		CLLog.d(TAG, String.format("uninit websocket end,tcpbuffer=[%s],handle=[%s],instance=[%s]",
				param != null ? param.lookupServer : "null", mHandle, this));
	}

	/**
	 * The message is dropped without notice if init has not run or uninit has already cleared the
	 * handler.
	 */
	private void postMsg(int msgType) {
		if (websocketHandler != null) {
			websocketHandler.sendEmptyMessage(msgType);
		}
	}

	/**
	 * Same drop rule as postMsg, but the message is delivered after delay milliseconds.
	 */
	private void postMsgDelay(int msgType, long delay) {
		if (websocketHandler != null) {
			websocketHandler.sendEmptyMessageDelayed(msgType, delay);
		}
	}

	/**
	 * 使用AM_Tcp_Buffer_Send_Buffermsg来发送MessageCmd和Data
	 * 
	 * @param data               数据（透传）、Json(Cmd命令)
	 * @param timeoutMilli       超时时间
	 * @param sendDataLen        发送数据的总的长度
	 * @return 发送结果，未初始化或长度不大于0时返回-1
	 */
	private int sendBufferMsg(byte[] data, int timeoutMilli, int sendDataLen) {
		// The -1 default covers both an invalid session and a non-positive length. For example, an
		// empty array from sendData gives length 0 and returns -1 without a native call.
		int result = -1;
		// 参数合法性
		if (isValid()) {
			if (sendDataLen > 0) {
				result = mTcpBufferProxy.AM_Tcp_Buffer_Send_Buffermsg(mHandle, data, timeoutMilli, sendDataLen);
			}
		} else {
			CLLog.d(TAG, "sendBufferMsg WebsocketSession is not initialized");
		}
		return result;
	}



	/**
	 * 绑定网关。
	 * 
	 * @param msgJson  相关设备信息json
	 * @param gatewayId 网关ID
	 * @return 返回结果
	 */
	@Override
	public int bindGateway(String msgJson, String gatewayId) {
		CLXMsgParam msgParam = new CLXMsgParam(msgJson);
		IXmppResponse response = sendCmdMessage(msgParam, XmppManager.bindGateway(msgParam.getDeviceId(), gatewayId, msgParam.getChannelNo()));
		// The response code from the task is returned unchanged.
		return response.getResponse();
	}

	/**
	 * 获取摄像机日志。
	 * 
	 * @param msgJson  相关设备信息json
	 * @param logtime 日志捕获时间
	 * @return 返回结果
	 */
	@Override
	public IXmppResponse captureDeviceLog(String msgJson, int logtime) {
		CLXMsgParam msgParam = new CLXMsgParam(msgJson);
		return sendCmdMessage(msgParam, XmppManager.deviceLog(msgParam.getDeviceId(), logtime, msgParam.getChannelNo()));
	}

	/**
	 * 链接
	 * 
	 * @param account    账号
	 * @param password   密码
	 * @param unifiedId  统一ID
	 * @param token      签名
	 * @param productKey 产品key
	 * @param roomId     连接lookup服务时的参数
	 */
	@Override
	public void connect(String account, String password, String unifiedId, String token, String productKey, String roomId) {
		// Only stores the credentials; the actual login happens later on the handler thread, so
		// isConnected can still be false right after connect returns.
		param.account = account;
		param.password = password;
		param.unifiedId = unifiedId;
		param.token = token;
		param.productKey = productKey;
		param.roomId = roomId;

		// 登出
		postMsg(MSG_LOGOUT);
		// 登入
		postMsg(MSG_LOGIN);
	}

	/**
	 * 断开连接
	 */
	@Override
	public void disconnect() {
		// 登出
		postMsg(MSG_LOGOUT);
	}

	/**
	 * 格式化指定摄像机存储卡
	 * @param msgJson  相关设备信息json
	 * @return 返回结果
	 */
	@Override
	public int formatSDCard(String msgJson) {
		CLXMsgParam msgParam = new CLXMsgParam(msgJson);
		IXmppResponse response = sendCmdMessage(msgParam, XmppManager.formatSDCard(msgParam.getDeviceId(), msgParam.getChannelNo()));
		return response.getResponse();
	}

	/**
	 * 操作国标摄像机的播放、暂停、回放
	 * @param gbDeviceId 通道ID
	 * @param playCtrl 控制参数
	 * @param scale 接收消息的用户ID
	 * @return 返回非零：失败；0：成功
	 */
	@Override
	public int gbMediaCtrl(String gbDeviceId, double playCtrl, String scale) {
		// The GB control methods do not go through sendCmdMessage. They send an app message whose
		// recipient uid is the scale argument and return the native result, or -1 when the session
		// is invalid.
		String message = XmppManager.getGBMediaCtrl(gbDeviceId, playCtrl);
		return sendAppMessage(message, scale);
	}

	/**
	 * 操作国标摄像机的转动
	 * @param gbDeviceId 通道ID
	 * @param cmd 命令编码
	 * @param ptzId 命令ID
	 * @param scale 接收消息的用户ID
	 * @return 非零：失败 0：成功
	 */
	@Override
	public int gbPTZCtrl(String gbDeviceId, int cmd, int ptzId, String scale) {
		String message = XmppManager.getGBPTZCtrl(gbDeviceId, cmd, ptzId);
		return sendAppMessage(message, scale);
	}

	/**
	 * 发送国标指令
	 * @param gbDeviceId 通道ID
	 * @return 非零：失败 0：成功
	 */
	@Override
	public int gbSendStartPlay(String gbDeviceId, String value) {
		String message = XmppManager.getGBStarPlay(gbDeviceId);
		return sendAppMessage(message, value);
	}

	/**
	 * 获取4G SIM卡当月流量总值
	 * @param msgJson  相关设备信息json
	 * @return 返回结果，返回-1，表示获取不到
	 */
	@Override
	public long get4GSIMFlowBytesCurMonth(String msgJson) {
		CLXMsgParam msgParam = new CLXMsgParam(msgJson);
		// The whole device JSON is passed to the request builder here, not only the device ID. A
		// value is returned only for response code 0 with parameters present; any other case gives
		// -1.
		IXmppResponse response = sendCmdMessage(msgParam, XmppManager.get4GFlowBytesCurMonth(msgJson));
		if (response != null && response.getResponse() == 0) {
			XmppResponse.MessageContent.ResponseParams responseParams = ((XmppResponse) response).getResponseParams();
			if (responseParams != null) {
				return responseParams.getValue();
			}
		}

		return -1;
	}

	/**
	 * 获取4G信号强度值
	 * @param msgJson  相关设备信息json
	 * @return 返回4G信号强度值，返回-1，表示获取不到
	 */
	@Override
	public long get4GSignalStrength(String msgJson) {
		CLXMsgParam msgParam = new CLXMsgParam(msgJson);
		// Same rule as the monthly flow query: only a code-0 response that carries parameters
		// yields a value; anything else is -1.
		IXmppResponse response = sendCmdMessage(msgParam, XmppManager.get4GSignalStrength(msgJson));
		if (response != null && response.getResponse() == 0) {
			XmppResponse.MessageContent.ResponseParams responseParams = ((XmppResponse) response).getResponseParams();
			if (responseParams != null) {
				return responseParams.getValue();
			}
		}

		return -1;
	}

	/**
	 * 获取摄像机可以连接到的WiFi列表。
	 * @param msgJson  相关设备信息json
	 * @return 返回结果
	 */
	@Override
	public GetCameraWiFiListResult getCameraWiFiList(String msgJson) {
		CLXMsgParam msgParam = new CLXMsgParam(msgJson);
		IXmppResponse response = sendCmdMessage(msgParam, XmppManager.getCameraWiFiList(msgParam.getDeviceId(), msgParam.getChannelNo()));
		return GetCameraWiFiListResult.parse(response);
	}

	/**
	 * 获取设备实况观看人数
	 * @param msgJson  相关设备信息json
	 * @return 返回结果-设备实况观看人数
	 */
	@Override
	public String getDeviceLiveCount(String msgJson) {
		CLXMsgParam msgParam = new CLXMsgParam(msgJson);
		IXmppResponse response = sendCmdMessage(msgParam, XmppManager.getDeviceLiveCount(msgParam.getChannelNo()));
		// A null response, the response code -1879048194, or a response that is not an
		// XmppSettingsResponse all give null. Otherwise the settings message string is returned as
		// is.
		if (response != null
				&& response.getResponse() != -1879048194) {
			if (response instanceof XmppSettingsResponse) {
				XmppSettingsResponse settingsResponse = (XmppSettingsResponse) response;
				CLLog.d(TAG, "getDeviceLiveCount response is " + settingsResponse.getMessage());
				return settingsResponse.getMessage();
			}
		}

		return null;
	}

	/**
	 * 获取可视门铃主电源、备用电源充电状态。
	 * @param msgJson  相关设备信息json
	 * @return 返回结果 String show
	 */
	@Override
	public String getDoorbellPowerStatus(String msgJson) {
		CLXMsgParam msgParam = new CLXMsgParam(msgJson);
		IXmppResponse response = sendCmdMessage(msgParam, XmppManager.getDoorbellPowerStatus(msgParam.getDeviceId(), msgParam.getChannelNo()));
		if (response != null
				&& response.getResponse() != -1879048194) {
			// A failure inside the block gives the same null as the fall-through path.
			try {
				if (response instanceof XmppSettingsResponse) {
					XmppSettingsResponse settingsResponse = (XmppSettingsResponse) response;
					return settingsResponse.getMessage();
				}
			} catch (Exception e) {
				return null;
			}
		}
		return null;
	}

	/**
	 * 获取会话句柄。
	 * @return 返回handle
	 */
	@Override
	public long getHandle() {
		return mHandle;
	}

	/**
	 * 查询摄像机当前云台的坐标位置
	 * @param msgJson  相关设备信息json
	 * @return 返回结果。index 0=pan，index 1=tilt
	 */
	@Override
	public int[] getPtzPosition(String msgJson) {
		CLXMsgParam msgParam = new CLXMsgParam(msgJson);
		// The result array holds pan at index 0 and tilt at index 1. Null is returned when the
		// code is not 0 or the PTZ info is missing.
		int[] PtzInfos = new int[2];
		IXmppResponse response = sendCmdMessage(msgParam, XmppManager.getPtzPosition(msgParam.getDeviceId(), msgParam.getChannelNo()));
		if (response.getResponse() == 0) {
			XmppPtzResponse ptzResponse = (XmppPtzResponse) response;
			if (ptzResponse != null && ptzResponse.getPtzInfo() != null) {
				PtzInfos[0] = ptzResponse.getPtzInfo().getPan();
				PtzInfos[1] = ptzResponse.getPtzInfo().getTilt();
				return PtzInfos;
			}
		}

		return null;
	}
	/**
	 * 获取摄像机sdcard信息
	 * @param msgJson 相关设备信息json
	 * @param usage （out）容量信息 [剩余空间，总容量]
	 * @return 返回结果，无响应时返回-1
	 */
	@Override
	public int getSDCardInfo(String msgJson, SDCardInfo.SDCardUsage usage) {
		CLXMsgParam msgParam = new CLXMsgParam(msgJson);
		// The request carries no device ID; routing comes from msgParam in sendMessage. A message
		// of [{"total":"1024","remain":"512"}] sets totalsize 1024 and freesize 512. On a parse
		// failure, usage may be filled only in part, and the same response code is still returned.
		IXmppResponse response = sendCmdMessage(msgParam, XmppManager.getSDCardInfo());
		if (response != null) {
			if (response instanceof XmppSettingsResponse) {
				XmppSettingsResponse settingsResponse = (XmppSettingsResponse) response;
				String message = settingsResponse.getMessage();
				JSONArray jsonArray;
				try {
					jsonArray = new JSONArray(message);
					JSONObject spaceObject = (JSONObject) jsonArray.get(0);
					usage.totalsize = Long.valueOf(spaceObject.optString("total"));
					usage.freesize = Long.valueOf(spaceObject.optString("remain"));
					return response.getResponse();
				} catch (JSONException | NumberFormatException e) {
					e.printStackTrace();
				}
			}
			return response.getResponse();
		}
		return -1;
	}

	/**
	 * 获取当前库的版本号。
	 * @return 返回版本号
	 */
	@Override
	public String getSDKVersion() {
		// A static native call, so it works before login and after logout.
		return com.arcsoft.fullrelayjni.TCPBufferProxy.AM_Tcp_Buffer_Get_Version();
	}

	/**
	 * 获取服务器地址。
	 * @return 返回服务器地址
	 */
	@Override
	public String getServerHost() {
		// Falls back to null here, and to port 0 below, when init has not supplied parameters.
		if (param != null) {
			return param.lookupServer;
		}
		return null;
	}

	/**
	 * 获取服务器端口。
	 * @return int 返回服务器端口
	 */
	@Override
	public int getServerPort() {
		if (param != null) {
			return param.lookupServerPort;
		}
		return 0;
	}

	/**
	 * 获取摄像机的WiFi信号强度。
	 * @param msgJson 相关设备信息json
	 * @return 返回结果 (show-WiFi信号强度)
	 */
	@Override
	public String getWifiStrength(String msgJson) {
		CLXMsgParam msgParam = new CLXMsgParam(msgJson);
		IXmppResponse response = sendCmdMessage(msgParam, XmppManager.getWifiStrength(msgParam.getChannelNo()));
		if (response != null
				&& response.getResponse() != -1879048194) {
			if (response instanceof XmppSettingsResponse) {
				XmppSettingsResponse settingsResponse = (XmppSettingsResponse) response;
				CLLog.d(TAG, "getWifiStrength response is " + settingsResponse.getMessage());
				return settingsResponse.getMessage();
			}
		}

		return null;
	}

	/**
	 * 是否已连接
	 * @return true-已连接
	 */
	@Override
	public boolean isConnected() {
		// True from the moment login obtains a non-zero handle until logout clears it.
		return isValid();
	}

	/**
	 * 重连
	 */
	@Override
	public void reconnect() {
		// 登出
		postMsg(MSG_LOGOUT);
		// 登录
		postMsg(MSG_LOGIN);
	}

	/**
	 * 发送app信息
	 * @param msgJson Json数据
	 * @param uid      用户ID
	 * @return 0-成功, 其它-失败
	 */
	public int sendAppMessage(String msgJson, String uid) {
		int result = -1;
		if (isValid()) {
			// The native call waits up to DEFAULT_TIMEOUT, 30000 ms, and uid names the recipient.
			result = mTcpBufferProxy.AM_Tcp_Buffer_Send_APP_Message(mHandle, msgJson, DEFAULT_TIMEOUT, uid);
		} else {
			CLLog.d(TAG, "sendAppMessage WebsocketSession is not valid");
		}
		return result;
	}

	/**
	 * 发送app信息
	 * @param cmd 消息命令
	 * @param msgJson Json数据
	 * @return 0-成功, 其它-失败
	 */
	public int sendAppMessageCmd(int cmd, String msgJson) {
		int result = -1;
		// 参数合法性
		if (isValid() && msgJson != null) {
			// A null msgJson is rejected before the native call. The message is sent with the
			// fixed value 9, an empty byte payload of length 0 and a 30000 ms timeout.
			result = mTcpBufferProxy.AM_Tcp_Buffer_Send_Message_Cmd(mHandle, 9, cmd, msgJson, new byte[0], 0,
					DEFAULT_TIMEOUT);
		} else {
			CLLog.d(TAG, "sendAppMessageCmd WebsocketSession is not valid");
		}
		return result;
	}

	/**
	 * 发送命令消息
	 * @param msgParam  消息参数
	 * @param request 请求实例
	 * @return 回调结果
	 */
	public IXmppResponse sendCmdMessage(CLXMsgParam msgParam, IXmppRequest request) {
		// The callback ignores its string argument and sends the request it is handed through
		// sendMessage with the captured msgParam; task.start returns the resulting response.
		SendCmdMessageTask task = new SendCmdMessageTask(msgParam, 2, null, new SendCmdMessageTask.ISendCmdCallback() {
			@Override
			public int sendMsg(String param1, IXmppRequest request) {
				return sendMessage(msgParam, request);
			}
		}, request);
		return task.start();
	}

	/**
	 * 发送数据
	 * @param data 数据
	 * @return 发送结果
	 */
	@Override
	public int sendData(byte[] data) {
		// The array length is used as the send length, so an empty array returns -1.
		return sendBufferMsg(data, DEFAULT_TIMEOUT, data.length);
	}

	/**
	 * 上传摄像机流量
	 * @param msgParams 摄像机流量
	 * @return 返回结果
	 */
	@Override
	public int sendDeviceFlowValue(Map<String, String> msgParams) {
		// Sent as command 2 through sendAppMessageCmd, so it returns -1 when invalid or when the
		// built JSON is null.
		return sendAppMessageCmd(2, XmppManager.getDeviceFlowValue(msgParams));
	}

	/**
	 * 发送消息
	 * @param msgParam     消息参数
	 * @param request 请求实例
	 * @return 返回结果
	 */
	@Override
	public int sendMessage(CLXMsgParam msgParam, IXmppRequest request) {
		String message = request.toJsonString();
		int result = -1;
		// The serialized request is logged before the validity check, so it appears in the log
		// even when nothing is sent.
		CLLog.d(TAG, String.format("send Message, message detail = %s", message));
		if (isValid()) {
			// 设备类型为1时通道号固定为-2，否则通道号无效时为-1
			int channelNo = msgParam.getDeviceType() == 1 ? -2
					: msgParam.getChannelNo() >= 0 ? msgParam.getChannelNo() : -1;
			// For example, device type 1 with channel 3 sends -2; device type 0 with channel 3
			// sends 3; channel -5 sends -1. The request timeout is narrowed from long to int, and
			// the trailing arguments are fixed.
			result = mTcpBufferProxy.AM_Tcp_Buffer_Send_Xmpprelaymsg(mHandle, msgParam.getDeviceId(), message, true,
					(int) request.getTimeout(), request.needResponse(), request.getSession(), channelNo, false, 0, "",
					request.getReqId(), 2);
		} else {
			CLLog.d(TAG, "sendMessage WebsocketSession is not initialized");
		}
		return result;
	}

	/**
	 * 发送消息
	 * @param msgJson 消息内容
	 * @param settingsCmd    命令ID
	 * @param cmdId          Cmd
	 * @param data         数据
	 * @return 返回结果
	 */
	@Override
	public IXmppResponse sendMessageTo(String msgJson, int settingsCmd, int cmdId, Object data) {
		CLXMsgParam msgParam = new CLXMsgParam(msgJson);
		XmppRequest request = new XmppSettingsRequest(settingsCmd, cmdId, data, msgParam.getChannelNo());
		// Every request built here gets DEFAULT_TIMEOUT, whatever the request class would
		// otherwise hold.
		request.setTimeout(DEFAULT_TIMEOUT);
		return sendCmdMessage(msgParam, request);
	}

	/**
	 * 设置摄像机Wi-Fi，使摄像机连接到指定WiFi。
	 * @param msgJson  相关设备信息json
	 * @param wifiInfo WiFi信息
	 * @return 返回结果
	 */
	@Override
	public int setCameraWiFiInfo(String msgJson, CLXDeviceWifiInfo wifiInfo) {
		CLXMsgParam msgParam = new CLXMsgParam(msgJson);
		XmppRequest request = XmppManager.setCameraWiFiInfo(msgParam.getDeviceId(), wifiInfo, msgParam.getChannelNo());
		// Unlike sendMessageTo, this request gets a timeout of 0, which sendMessage passes on to
		// the proxy.
		request.setTimeout(0);
		IXmppResponse response = sendCmdMessage(msgParam, request);
		return response.getResponse();
	}

	/**
	 * 设置摄像机声光警号开关。
	 * @param msgJson    相关设备信息json
	 * @param acousto_optic 0-取消报警, 1-报警
	 * @return 返回结果
	 */
	@Override
	public int setDeviceAcoustoOptic(String msgJson, int acousto_optic) {
		CLXMsgParam msgParam = new CLXMsgParam(msgJson);
		IXmppResponse response = sendCmdMessage(msgParam, XmppManager.setDeviceAcoustoOptic(acousto_optic, msgParam.getChannelNo()));
		// Returns the value carried in the response parameters, not the response code. It is -1
		// when there is no response, the code is not 0, or the parameters are missing.
		if (response != null && response.getResponse() == 0) {
			XmppResponse.MessageContent.ResponseParams responseParams = ((XmppResponse) response).getResponseParams();
			if (responseParams != null) {
				return (int) responseParams.getValue();
			}
		}

		return -1;
	}

	/**
	 * 设置设备报警开关。
	 * @param msgJson    相关设备信息json
	 * @param alarm_onoff 0-关闭，非0-打开
	 * @return 返回结果，无响应时返回-1
	 */
	@Override
	public int setDeviceAlarm(String msgJson, int alarm_onoff) {
		CLXMsgParam msgParam = new CLXMsgParam(msgJson);
		// A null response maps to -1; otherwise the raw response code is returned.
		IXmppResponse response = sendCmdMessage(msgParam, XmppManager.setDeviceAlarm(alarm_onoff, msgParam.getChannelNo()));
		if (response != null) {
			return response.getResponse();
		}
		return -1;
	}

	/**
	 * 设置设备呼叫开关。
	 * @param msgJson 相关设备信息json
	 * @param onoff      开关
	 */
	@Override
	public void setDeviceCall(String msgJson, boolean onoff) {
		CLXMsgParam msgParam = new CLXMsgParam(msgJson);
		// The response is discarded, so the caller gets no result.
		sendCmdMessage(msgParam, XmppManager.getDeviceCall(onoff, msgParam.getChannelNo()));
	}

	/**
	 * 控制云台巡航
	 * @param msgJson 相关设备信息json
	 * @param onoff      true-启动云台巡航，false-取消云台巡航
	 * @return 返回结果，无响应时返回-1
	 */
	@Override
	public int setDevicePTZAutoCruise(String msgJson, boolean onoff) {
		CLXMsgParam msgParam = new CLXMsgParam(msgJson);
		// A null response maps to -1; otherwise the raw response code is returned.
		IXmppResponse response = sendCmdMessage(msgParam, XmppManager.getDevicePTZAutoCruise(onoff, msgParam.getChannelNo()));
		if (response != null) {
			return response.getResponse();
		}
		return -1;
	}

	/**
	 * 设置PTZ巡航点-坐标和每个点停留的时间
	 * @param msgJson 相关设备信息json
	 * @param posList    坐标及停留时间
	 * @return 返回结果，无响应时返回-1
	 */
	@Override
	public int setDevicePTZAutoCruisePos(String msgJson, List<PtzPositionInfo> posList) {
		CLXMsgParam msgParam = new CLXMsgParam(msgJson);
		// The position list is serialized by XmppManager. A null response gives -1; otherwise the
		// raw code is returned.
		IXmppResponse response = sendCmdMessage(msgParam, XmppManager.getDevicePTZAutoCruisePos(posList, msgParam.getChannelNo()));
		if (response != null) {
			return response.getResponse();
		}
		return -1;

	}

	/**
	 * 向摄像机发送自定义数据。
	 * @param msgJson  相关设备信息json
	 * @param selfDef   自定义数据
	 * @return 返回结果
	 */
	@Override
	public IXmppResponse setDeviceSelfDef(String msgJson, Object selfDef) {
		CLXMsgParam msgParam = new CLXMsgParam(msgJson);
		return sendCmdMessage(msgParam, XmppManager.setDeviceSelfDef(selfDef, msgParam.getChannelNo()));
	}

	/**
	 * 设置摄像机抓拍图片的分辨率和镜像反转属性。
	 * @param msgJson   相关设备信息json
	 * @param resolution  分辨率
	 * @param mirror      镜像模式
	 * @param rotation    旋转
	 * @param duration    列队设置开关
	 * @return int intInfo 返回结果，无响应时返回0
	 */
	@Override
	public int setDeviceSnapshot(String msgJson, String resolution, int mirror, int rotation, boolean duration) {
		CLXMsgParam msgParam = new CLXMsgParam(msgJson);
		IXmppResponse response = sendCmdMessage(msgParam, XmppManager.setDeviceSnapshot(resolution, mirror, rotation, duration, msgParam.getChannelNo()));
		// Here a null response maps to 0 rather than -1, the same value a response code of 0
		// returns.
		if (response != null) {
			return response.getResponse();
		}
		return 0;
	}

	/**
	 * 设置连接的Log级别
	 */
	@Override
	public void setLogLevel(int logLevel) {
		// A static setting, applied whether or not a session exists; any level above 0 turns
		// logging on.
		com.arcsoft.fullrelayjni.TCPBufferProxy.AM_Tcp_Buffer_Set_Loglevel((logLevel > 0) ? 1 : 0);// Log级别开关，1为打开，0为关闭
	}

	/**
	 * 设置网络状态
	 */
	@Override
	public void setNetworkStatus(boolean isAvaliable) {
		if (isValid()) {
			// The status is forwarded only while valid, so a change reported before login
			// completes is not passed to the proxy.
			mTcpBufferProxy.AM_Tcp_Buffer_Set_NetworkStatus(isAvaliable);
		}
	}

	/**
	 * 控制摄像机云台转动。
	 * @param msgJson  相关设备信息json
	 * @param type       云台控制类型
	 * @param preset   预置点ID号
	 * @param position 云台坐标
	 * @return 返回结果
	 */
	@Override
	public int setPtzPosition(String msgJson, CLXPTZType type, int preset, int[] position) {
		CLXMsgParam msgParam = new CLXMsgParam(msgJson);
		IXmppResponse response = sendCmdMessage(msgParam, XmppManager.setPtzPosition(msgParam.getDeviceId(), type, preset, position, msgParam.getChannelNo()));
		return response.getResponse();
	}

	/**
	 * 控制Vbox录像设备云台转动。
	 * 
	 * @param ptzX Vbox云台X位置
	 * @param ptzY Vbox云台Y位置
	 * @return 返回结果
	 * 
	 */
	@Override
	public int setVBoxPtzPosition(String msgJson, int ptzX, int ptzY) {
		CLXMsgParam msgParam = new CLXMsgParam(msgJson);
		IXmppResponse response = sendCmdMessage(msgParam, XmppManager.setVBoxPtzPosition(msgParam.getDeviceId(), ptzX, ptzY, msgParam.getChannelNo()));
		return response.getResponse();
	}

	/**
	 * 向指定摄像机发送升级请求。
	 * @param msgJson  相关设备信息json
	 * @param url        URL
	 * @param fileSize   固件包的文件尺寸
	 * @param version    新版本号
	 * @param metaInfo   升级内容(自定义)
	 * @param timeout    超时时间
	 * @return 返回结果
	 */
	@Override
	public int startCameraUpdate(String msgJson, String url, int fileSize, String version,
                                 String metaInfo, int timeout) {
		CLXMsgParam msgParam = new CLXMsgParam(msgJson);
		XmppRequest request = new XmppUpdateRequest(url, fileSize, version, metaInfo, msgParam.getChannelNo());
		// The caller's timeout replaces whatever the update request held before it is sent.
		request.setTimeout(timeout);
		IXmppResponse response = sendCmdMessage(msgParam, request);
		return response.getResponse();
	}

	/**
	 * 删除实例
	 */
	@Override
	public void uninit() {
		// The order matters here. Pending messages are removed and the thread is quit first, so a
		// queued LOGIN cannot create a handle after teardown. Then logout runs on the caller's
		// thread, and clearing instance makes the next getInstance build a fresh object that needs
		// init again.
		if (websocketHandler != null) {
			websocketHandler.removeCallbacksAndMessages(null);
			websocketHandler = null;
		}
		if (handlerThread != null) {
			handlerThread.quit();
			handlerThread = null;
		}

		logout();
		if (instance != null) {
			instance = null;
		}
	}

	/**
	 * 更新中继服务器IP及端口号。
	 * @param relayServerIP 中继服务器IP
	 * @param relayServerPort 中继服务器端口
	 */
	@Override
	public void updateRelayIPAndPort(String relayServerIP, int relayServerPort) {
		// An empty or null relay IP is ignored, as is any call made while the session is invalid.
		if (isValid() && !TextUtils.isEmpty(relayServerIP)) {
			mTcpBufferProxy.AM_Tcp_Buffer_Update_Relay_Address(mHandle, relayServerIP, relayServerPort);
		}
	}

	/**
	 * 根据类型，唤醒指定设备。
	 * @param msgJson 相关设备信息json
	 * @param type       设备类型
	 * @return 发送结果，未连接时返回-1
	 */
	@Override
	public int wakeupDevice(String msgJson, int type) {
		int ret = -1;
		CLXMsgParam msgParam = new CLXMsgParam(msgJson);
		if (isValid()) {
			// The JSON has the form {"wake_up": deviceId, "channel_no": channel, "type": "3"} for
			// type 3, with the type sent as a string. It is sent with a 50000 ms timeout and an
			// empty uid. If put throws, the partly built object is still sent.
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("wake_up", msgParam.getDeviceId());
				jsonObject.put("channel_no", msgParam.getChannelNo());
				jsonObject.put("type", type+"");

			} catch (JSONException e) {
				e.printStackTrace();
			}
			CLLog.d(TAG,jsonObject.toString());
			ret = mTcpBufferProxy.AM_Tcp_Buffer_Send_APP_Message(mHandle, jsonObject.toString(), 50000, "");
		}
		return ret;
	}

	@Override
	public int gbSendStartPlay(String gbDeviceId, String ip, String slaveStreamPort, String ssrc,
						String streamName, String value) {
		// This overload adds stream address fields to the start-play message and sends it to the
		// value argument as recipient uid.
		String message = XmppManager.getGBStarPlay(gbDeviceId, ip, slaveStreamPort, ssrc, streamName);
		return sendAppMessage(message, value);
	}

	@Override
	public boolean sendData(long dataLen, byte[] temp, int nLen, boolean isVideo) {
		// Returns false without sending anything.
		return false;
	};
}

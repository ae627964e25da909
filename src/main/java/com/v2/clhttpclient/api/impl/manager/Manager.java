/*
 * Builds signed JSON request bodies for a retail-management backend and sends them asynchronously.
 * The backend covers stores, users, roles, permissions, device events, the face library,
 * recognition records, notification settings and terminal binding. Each request method starts from
 * getCommonParams, which supplies uid, client_id, timestamp, sessionid and token. It then puts its
 * own fields, signs the JSON text built so far, adds the result as "sig", and passes the host from
 * mDns, an endpoint path and the body to requestAsync with the caller's callback. mConfig supplies
 * the product key and a fallback token, and mManagerConfig, filled through setManagerConfig, can
 * override that token. Fields must all be put before signing, because the signature covers only
 * the string as it stands at that moment.
 */
package com.v2.clhttpclient.api.impl.manager;

import android.text.TextUtils;

import com.v2.clhttpclient.CloudManager;
import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.BaseResponse;
import com.v2.clhttpclient.api.model.BatchCreateUserResult;
import com.v2.clhttpclient.api.model.CityShopResponse;
import com.v2.clhttpclient.api.model.ConfigResponse;
import com.v2.clhttpclient.api.model.CurrentPackageUseInfoResponse;
import com.v2.clhttpclient.api.model.FaceLibraryResponse;
import com.v2.clhttpclient.api.model.GetMapDeviceListResult;
import com.v2.clhttpclient.api.model.GetMapStoreListResult;
import com.v2.clhttpclient.api.model.GetShopByIdResponse;
import com.v2.clhttpclient.api.model.GetUserListResult;
import com.v2.clhttpclient.api.model.IndustryCommResult;
import com.v2.clhttpclient.api.model.NotifyListResponse;
import com.v2.clhttpclient.api.model.RecognizeListResponse;
import com.v2.clhttpclient.api.model.SMBGetEventListResponse;
import com.v2.clhttpclient.api.model.SMBGetRoleListResponse;
import com.v2.clhttpclient.api.model.SMBGetRolePrivListResponse;
import com.v2.clhttpclient.api.model.SMBRoleInfoResponse;
import com.v2.clhttpclient.api.model.SMBUpdateRoleResponse;
import com.v2.clhttpclient.api.model.ToListResponse;
import com.v2.clhttpclient.api.protocol.manager.IManager;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.common.utils.LocaleUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets mDns, mConfig, mManagerConfig, the signing helpers and requestAsync by inheritance from
 * BaseRequestWrapper, since none of them is declared here; each public request method fills in one
 * endpoint path below.
 */
public class Manager extends BaseRequestWrapper implements IManager {

	/**
	 * Log tag used when building the common parameters fails.
	 */
	public static final String TAG = "Manager";
	/**
	 * Only path here under the /inner/ prefix; the others start with /v1/.
	 */
	public static final String BINB_TERMINAL = "/inner/v1/bindTerminal";
	/************************
	 * 智能零售 --- START
	 ***************************/

    public static final String SMB_DEL_ROLE_PSH = "/v1/role/delRole";//删除角色
    public static final String SMB_ADD_UPDATE_ROLE = "/v1/role/addOrUpdateRole";//创建/编辑角色
    /**
     * Holds the same string as SMB_DELETE_USER; deleteUser posts to this constant.
     */
    public static final String SMB_DELETE_USER_PSH = "/v1/user/deleteUser";
    public static final String SMB_DELETE_USER = "/v1/user/deleteUser";
	public static final String UNBINB_TERMINAL = "/v1/user/unbindTerminal";
	public static final String SMB_GET_PRIV_LIST = "/v1/priv/getAllPrivList";//获取权限列表
    public static final String SMB_GET_ROLE_INFO = "/v1/role/getRoleInfo";//获取权限信息
	public static final String SMB_GET_CURRENT_PACKAGEINFO = "/v1/user/getCurrentPackageUseInfo";//获取当前套餐信息
	public static final String SMB_DEIVICE_EVENTLIST = "/v1/device/eventList";//获取设备上报告警信息
	public static final String SMB_FACE_LIBRARY = "/v1/faceLibrary/list";//获取当前人脸库
	public static final String SMB_GET_USER_LIST = "/v1/user/getUserList";//获取用户列表
	public static final String SMB_GET_ROLE_LIST = "/v1/role/getRoleList";//获取角色列表
	/**
	 * Holds the same string as SMB_GET_USER_LIST, which is the constant getUserList actually posts
	 * to.
	 */
	public static final String SMB_GETUSERLIST = "/v1/user/getUserList";//获取商铺管理员列表
	public static final String SMB_RECOGNIZE_LIST = "/v1/recognize/list";//获取识别记录列表
	public static final String SMB_BATCH_CRTEATE_USER = "/v1/user/batchCreateUser";//营销机用户批量导入
	public static final String SMB_SHOT_LIST = "/v1/store/shopList";//获取商铺列表
    public static final String SMB_STORE_UPDATE = "/v1/store/addOrUpdate";//创建/编辑商铺
    public static final String SMB_ADD_OR_UPDATE_PRE_USER = "/v1/user/addOrUpdatePre";//创建或编辑普通用户
    public static final String SMB_STORE_DELETE_PSH = "/v1/store/delete";//删除店铺
    /**
     * Holds the same string as SMB_BATCH_CRTEATE_USER, which batchCreateUser uses.
     */
    public static final String SMB_BATCH_CREATE_USER = "/v1/user/batchCreateUser";//批量导入用户
    public static final String GET_TERMINAL = "/v1/config/getValue";//读取服务器参数
    public static final String SMB_STORE_MAP_GET_DEVICE_LIST = "/v1/store/map/getDeviceList";//获取门店拥有的设备
	public static final String SMB_STORE_MAP_GET_STORE_LIST = "/v1/store/map/getStoreList";//获取地图上门店
	public static final String GET_NOTIFY_LIST = "/v1/config/getNotifyList";
	public static final String SET_NOTIFY_LIST = "/v1/config/setNotifyValue";
	public static final String URL_TODOLIST = "/v1/todo/list";
	public static final String URL_GET_SHOP_BY_DEVICEID = "/v1/store/getShopByDeviceId";//根据 deviceid 查询店铺

	/**
	 * Keeps the DNS source and configuration in inherited fields; mManagerConfig is left as
	 * inherited until setManagerConfig is first called.
	 */
	public Manager(IDns dns, BaseConfiguration config){
		this.mDns = dns;
		this.mConfig = config;
	}

	/**
	 * Static factory that returns the instance through the IManager interface, so callers depend
	 * only on the interface.
	 */
	public static IManager createManager(IDns dns, BaseConfiguration config) {
		return new Manager(dns, config);
	}

	/**
	 * Builds a fresh JSONObject on every call, so request methods can add fields without affecting
	 * each other; if config is null the object comes back empty, and if a put throws, the fields
	 * put so far are returned and the error is only logged.
	 */
	@Override
	public JSONObject getCommonParams(BaseConfiguration config) {
		JSONObject jsonObject = new JSONObject();
		if (config != null) {
			try {
				// Reads the current account on each call, so a session change takes effect on the
				// next request; uid is sent as text, e.g. 42 becomes "42".
				long uid = CloudManager.getInstance().getAccountInfo().getUid();
				String sessionid = CloudManager.getInstance().getAccountInfo().getSessionId();
				jsonObject.put("uid", String.valueOf(uid));
				// Only product_key comes from the config argument; the token fallback below reads
				// mConfig, not the argument, and every caller in this class passes mConfig anyway.
				jsonObject.put("client_id", config.getValue("product_key"));
				// Milliseconds since the epoch, as a string, so each body differs and so does its
				// signature.
				jsonObject.put("timestamp", String.valueOf(System.currentTimeMillis()));
				jsonObject.put("sessionid", sessionid);

				// A token set through setManagerConfig wins; mConfig's token is used only when no
				// manager config exists or it holds no "token" key.
				if (mManagerConfig == null || mManagerConfig.getValue("token") == null) {
					jsonObject.put("token", mConfig.getValue("token"));
				} else {
					jsonObject.put("token", mManagerConfig.getValue("token"));
				}
			}catch (JSONException e){
				e.printStackTrace();
				CLLog.i(TAG, "getCommonParams error");
			}
		}
		return jsonObject;
	}

	//创建或编辑门店
	@Override
	public <T extends BaseResponse> void addOrUpdateStore(boolean isStoreUpdate, String parentId, String storeId, String storeName, String latitude, String longitude, String showMap,
			String location, CLCallback<T> callback) {
		// Create and update share one endpoint: an update is identified by storeId and a create by
		// parentId, so only one of the two keys is ever put.
		JSONObject commonParams = getCommonParams(mConfig);
		try {
			if (isStoreUpdate) {
           		commonParams.put("storeId", storeId);
			} else {
				commonParams.put("parentId", parentId);
			}
            commonParams.put("storeName", storeName);
            commonParams.put("latitude", latitude);
            commonParams.put("longitude", longitude);
            commonParams.put("showMap", showMap);
            commonParams.put("location", location);
			// storeType and storeStatus are fixed here and cannot be chosen by the caller.
			commonParams.put("storeType", "3");
			commonParams.put("storeStatus", "0");
			// This is the only method that signs with signature() rather than signatureWithMD5V1;
			// the sig key is added after signing, so it is not part of the signed text.
			String sig = signature(commonParams.toString());
			commonParams.put("sig", sig);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Sent even if a put above threw, in which case the body holds only the fields put before
		// the failure and may lack "sig".
		requestAsync(mDns.getSMBDomain(), SMB_STORE_UPDATE, commonParams.toString(), callback);
	}

	@Override
	public <T extends BatchCreateUserResult> void batchCreateUser(String logoUrl, String storeId, String roleId, String locale, String password, String userList, CLCallback<T> callback) {
		// userList is put as the caller's string, so the caller must serialize the list in the
		// format the server expects.
		JSONObject commonParams = getCommonParams(mConfig);
		try {
			commonParams.put("storeId", storeId);
			commonParams.put("roleId", roleId);
			commonParams.put("locale", locale);
			commonParams.put("password", password);
			commonParams.put("userList", userList);
			// Signing runs after all five fields, so a change to any of them, e.g. a different
			// roleId, yields a different sig.
			String sig = signatureWithMD5V1(commonParams.toString());
			commonParams.put("sig", sig);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestAsync(mDns.getSMBDomain(), Manager.SMB_BATCH_CRTEATE_USER, commonParams.toString(), callback);
	}

	@Override
	public <T extends BaseResponse> void bindTermianl(String accessToken, String type, CLCallback<T> callback) {
		// accessToken is sent under "username" and type under "code", the same body shape
		// unbindTermianl uses.
		JSONObject commonParams = getCommonParams(mConfig);
		try {
			commonParams.put("username", accessToken);
			commonParams.put("code", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
        String sig = null;
        // Signing sits in its own try, so a sig is still computed and added even if one of the
        // field puts above failed.
        try {
            sig = signatureWithMD5V1(commonParams.toString());
            commonParams.put("sig", sig);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestAsync(mDns.getSMBDomain(), BINB_TERMINAL, commonParams.toString(), callback);
	}

	@Override
	public <T extends SMBUpdateRoleResponse> void createOrUpdateRole(String roleId, String roleName,
			String roleAlias, String roleList,CLCallback<T> callback) {
		// roleAlias goes out as "remark" and roleList as "privList" verbatim, so the caller passes
		// the permission list already serialized.
		JSONObject commonParams = getCommonParams(mConfig);
		try {
            commonParams.put("roleId", roleId);
            commonParams.put("roleName", roleName);
            commonParams.put("remark", roleAlias);
            commonParams.put("privList", roleList);
			String sig = signatureWithMD5V1(commonParams.toString());
			commonParams.put("sig", sig);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestAsync(mDns.getSMBDomain(), SMB_ADD_UPDATE_ROLE, commonParams.toString(), callback);
	}

	@Override
    public <T extends IndustryCommResult> void createOrUpdateUser(String avatarUrl, String userId, String password, String storeId, String roleId,
			 String userPhone, String nickname, String username, String userEmail, String userCountryCodes, String locale, CLCallback<T> callback) {
		// Every field is put unconditionally; with org.json a null value removes the key, so a
		// null argument such as userEmail simply leaves "email" out of the body and out of the
		// signed text.
		JSONObject commonParams = getCommonParams(mConfig);
        try {
            commonParams.put("userId", userId);
			commonParams.put("password", password);
			commonParams.put("storeId", storeId);
            commonParams.put("roleId", roleId);
            commonParams.put("phone", userPhone);
			commonParams.put("name", nickname);
			commonParams.put("username", username);
			commonParams.put("email", userEmail);
			commonParams.put("countryCode", userCountryCodes);
			commonParams.put("locale", locale);

			String sig = signatureWithMD5V1(commonParams.toString());
			commonParams.put("sig", sig);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestAsync(mDns.getSMBDomain(), SMB_ADD_OR_UPDATE_PRE_USER, commonParams.toString(), callback);
	}

	@Override
	public <T extends BaseResponse> void deleteRole(String roleID, CLCallback<T> callback) {
		// A bare role id plus the common fields is the whole body; the uid read on the next line
		// has its result discarded, so the uid sent is the one getCommonParams already put.
		JSONObject commonParams = getCommonParams(mConfig);
		CloudManager.getInstance().getAccountInfo().getUid();
		try {
			commonParams.put("roleId", roleID);
			String sig = signatureWithMD5V1(commonParams.toString());
			commonParams.put("sig", sig);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestAsync(mDns.getSMBDomain(), SMB_DEL_ROLE_PSH, commonParams.toString(), callback);
	}

	@Override
	public <T extends BaseResponse> void deleteStore(String storeId, CLCallback<T> callback){
		// Same body shape as deleteRole, keyed by storeId.
		JSONObject commonParams = getCommonParams(mConfig);
		CloudManager.getInstance().getAccountInfo().getUid();
		try {
			commonParams.put("storeId", storeId);
			String sig = signatureWithMD5V1(commonParams.toString());
			commonParams.put("sig", sig);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestAsync(mDns.getSMBDomain(), SMB_STORE_DELETE_PSH, commonParams.toString(), callback);
	}

	@Override
	public <T extends IndustryCommResult> void deleteUser(String userId, String userCodes, CLCallback<T> callback) {
		// The "userId" field is filled from userCodes; the userId argument itself does not appear
		// in the body.
		JSONObject commonParams = getCommonParams(mConfig);
		try {
			commonParams.put("userId", userCodes);
			String sig = signatureWithMD5V1(commonParams.toString());
			commonParams.put("sig", sig);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestAsync(mDns.getSMBDomain(), SMB_DELETE_USER_PSH, commonParams.toString(), callback);
	}

	@Override
	public <T extends SMBGetRolePrivListResponse> void getAllPrivList(CLCallback<T> callback) {
		// Body is just the common fields plus their signature; the same shape is used by
		// getNotifyList, getTodoList, requestCurrentPackageInfo and requestFaceLibrary.
		JSONObject commonParams = getCommonParams(mConfig);
		try {
			String sig = signatureWithMD5V1(commonParams.toString());
			commonParams.put("sig", sig);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestAsync(mDns.getSMBDomain(), SMB_GET_PRIV_LIST, commonParams.toString(), callback);
	}

	@Override
	public <T extends ConfigResponse> void getConfigValue(String key, CLCallback<T> callback) {
		// The requested key is sent as "name" to the config getValue path.
		JSONObject commonParams = getCommonParams(mConfig);
		try {
			commonParams.put("name", key);
			String sig = signatureWithMD5V1(commonParams.toString());
			commonParams.put("sig", sig);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestAsync(mDns.getSMBDomain(), GET_TERMINAL, commonParams.toString(), callback);
	}

	@Override
	public <T extends SMBGetEventListResponse> void getEventList(String storeId, int needChild, String type, String deviceId, long startTime, long endTime, int currentPage, int pageSize, String entryId, CLCallback<T> callback) {
		// Filters are optional: an empty or null string or a zero number means the key is left
		// out, while needChild is always sent, e.g. currentPage 0 and pageSize 20 send only
		// pageSize.
		JSONObject commonParams = getCommonParams(mConfig);
		try {
			if (!TextUtils.isEmpty(storeId)) {
				commonParams.put("storeId", storeId);
			}
			commonParams.put("needChild", needChild);
			if (!TextUtils.isEmpty(type)) {
				commonParams.put("eventType", type);
			}
			if (!TextUtils.isEmpty(deviceId)) {
				commonParams.put("deviceId", deviceId);
			}
			if (startTime != 0) {
				// Times are sent as strings, whereas currentPage and pageSize below are sent as
				// JSON numbers.
				commonParams.put("startTime", String.valueOf(startTime));
			}
			if (endTime != 0) {
				commonParams.put("endTime", String.valueOf(endTime));
			}
			if (currentPage != 0) {
				commonParams.put("currentPage", currentPage);
			}
			if (pageSize != 0) {
				commonParams.put("pageSize", pageSize);
			}
			if (!TextUtils.isEmpty(entryId)) {//报警记录详情
				commonParams.put("entryId", entryId);
			}
			String sig = signatureWithMD5V1(commonParams.toString());
			commonParams.put("sig", sig);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestAsync(mDns.getSMBDomain(), SMB_DEIVICE_EVENTLIST, commonParams.toString(), callback);
	}

	@Override
	public <T extends GetMapDeviceListResult> void getMapDeviceList(String storeId, String currentPage, String pageSize, int needChild, CLCallback<T> callback) {
		// Unlike getEventList, nothing is filtered here, and the paging values arrive and are sent
		// as strings while needChild is a number.
		JSONObject commonParams = getCommonParams(mConfig);
		try {
			commonParams.put("storeId", storeId);
			commonParams.put("currentPage", currentPage);
			commonParams.put("pageSize", pageSize);
			commonParams.put("needChild", needChild);
			String sig = signatureWithMD5V1(commonParams.toString());
			commonParams.put("sig", sig);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestAsync(mDns.getSMBDomain(), SMB_STORE_MAP_GET_DEVICE_LIST, commonParams.toString(), callback);
	}

	@Override
	public <T extends GetMapStoreListResult> void getMapStoreList(String amapcity, String key_words, CLCallback<T> callback) {
		// amapcity is sent under "storeName" and key_words under "limit".
		JSONObject commonParams = getCommonParams(mConfig);
		try {
			commonParams.put("storeName", amapcity);
			commonParams.put("limit", key_words);
			String sig = signatureWithMD5V1(commonParams.toString());
			commonParams.put("sig", sig);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestAsync(mDns.getSMBDomain(), SMB_STORE_MAP_GET_STORE_LIST, commonParams.toString(), callback);
	}

	@Override
	public <T extends NotifyListResponse> void getNotifyList(CLCallback<T> callback) {
		JSONObject commonParams = getCommonParams(mConfig);
		try {
			String sig = signatureWithMD5V1(commonParams.toString());
			commonParams.put("sig", sig);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestAsync(mDns.getSMBDomain(), GET_NOTIFY_LIST, commonParams.toString(), callback);
	}

	@Override
	public <T extends GetShopByIdResponse> void getShopByDeviceId(String deviceId, CLCallback<T> callback) {
		// Looks up the store that owns the given device; only deviceId is added to the common
		// fields.
		JSONObject commonParams = getCommonParams(mConfig);
		try {
			commonParams.put("deviceId", deviceId);
			String sig = signatureWithMD5V1(commonParams.toString());
			commonParams.put("sig", sig);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestAsync(mDns.getSMBDomain(), URL_GET_SHOP_BY_DEVICEID, commonParams.toString(), callback);
	}

	@Override
	public <T extends CityShopResponse> void getShopList(String logoUrl, String shopName, int shopStatus, int phase, CLCallback<T> callback) {
		// Keys are filled from differently named arguments: shopName as storeId, logoUrl as
		// userId, shopStatus as currentPage and phase as pageSize; each is left out when empty or
		// zero.
		JSONObject commonParams = getCommonParams(mConfig);
		try {
			if (!TextUtils.isEmpty(shopName)) {
				commonParams.put("storeId", shopName);
			}
			if (!TextUtils.isEmpty(logoUrl)) {
				commonParams.put("userId", logoUrl);
			}
			if (shopStatus != 0) {
				commonParams.put("currentPage", shopStatus);
			}
			if (phase != 0) {
				commonParams.put("pageSize", phase);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Signed in a separate try, so a failure while putting filters still leaves the body
		// signed.
		try {
			String sig = signatureWithMD5V1(commonParams.toString());
			commonParams.put("sig", sig);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestAsync(mDns.getSMBDomain(), SMB_SHOT_LIST, commonParams.toString(), callback);
	}

	@Override
	public <T extends SMBGetRoleListResponse> void getSmbGetRoleList(String userId, CLCallback<T> callback) {
		// Putting "uid" replaces the account uid that getCommonParams set, so the request and its
		// signature carry the caller's userId instead.
		JSONObject commonParams = getCommonParams(mConfig);
		try {
			commonParams.put("uid", userId);
			String sig = signatureWithMD5V1(commonParams.toString());
			commonParams.put("sig", sig);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestAsync(mDns.getSMBDomain(), SMB_GET_ROLE_LIST, commonParams.toString(), callback);
	}

	@Override
	public <T extends SMBRoleInfoResponse> void getSmbRoleInfo(String roleId, String uid, CLCallback<T> callback) {
		// Also overrides the common uid with the uid argument.
		JSONObject commonParams = getCommonParams(mConfig);
		try {
			commonParams.put("roleId", roleId);
			commonParams.put("uid", uid);
			// The language is chosen from the device locale, "zh" when LocaleUtils reports
			// domestic and "en" otherwise, not from an argument.
			commonParams.put("language", LocaleUtils.isIsDomestic() ? "zh" : "en");
			String sig = signatureWithMD5V1(commonParams.toString());
			commonParams.put("sig", sig);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestAsync(mDns.getSMBDomain(), SMB_GET_ROLE_INFO, commonParams.toString(), callback);
	}

	@Override
	public <T extends ToListResponse> void getTodoList(CLCallback<T> callback) {
		// The only request sent to the new-retail domain; all other methods use the SMB domain.
		JSONObject commonParams = getCommonParams(mConfig);
		try{
			String sig = signatureWithMD5V1(commonParams.toString());
			commonParams.put("sig", sig);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestAsync(mDns.getNewRetailDomain(), URL_TODOLIST, commonParams.toString(), callback);
	}

	@Override
	public <T extends GetUserListResult> void getUserList(String lang, String storeId, String roleId, String pageNum, String pageSize, CLCallback<T> callback) {
		// storeId is sent under "userId", and paging is sent as "page" and "pageSize" strings.
		JSONObject commonParams = getCommonParams(mConfig);
		try {
			commonParams.put("userId", storeId);
			commonParams.put("roleId", roleId);
			commonParams.put("page", pageNum);
			commonParams.put("pageSize", pageSize);
			String sig = signatureWithMD5V1(commonParams.toString());
			commonParams.put("sig", sig);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestAsync(mDns.getSMBDomain(), SMB_GET_USER_LIST, commonParams.toString(), callback);
	}

	@Override
	public <T extends CurrentPackageUseInfoResponse> void requestCurrentPackageInfo(CLCallback<T> callback) {
		// Takes no arguments: the server identifies the account from the common uid, sessionid and
		// token.
		JSONObject commonParams = getCommonParams(mConfig);
		try {
			String sig = signatureWithMD5V1(commonParams.toString());
			commonParams.put("sig", sig);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestAsync(mDns.getSMBDomain(), SMB_GET_CURRENT_PACKAGEINFO, commonParams.toString(), callback);
	}

	@Override
	public <T extends FaceLibraryResponse> void requestFaceLibrary(CLCallback<T> callback) {
		// Same minimal body as requestCurrentPackageInfo, posted to the face-library list path.
		JSONObject commonParams = getCommonParams(mConfig);
		try {
			String sig = signatureWithMD5V1(commonParams.toString());
			commonParams.put("sig", sig);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestAsync(mDns.getSMBDomain(), SMB_FACE_LIBRARY, commonParams.toString(), callback);
	}

	@Override
	public <T extends RecognizeListResponse> void requestRecognizeList(String storeId, int needChild, String startTime, String endTime, int notify, int currentPage, int pageSize, CLCallback<T> callback) {
		// Only storeId is optional here; needChild, notify, currentPage and pageSize are always
		// sent, even when zero.
		JSONObject commonParams = getCommonParams(mConfig);
		try {
			if (!TextUtils.isEmpty(storeId)) {
				commonParams.put("storeId", storeId);
			}
			commonParams.put("needChild", needChild);
			commonParams.put("notify", notify);
			commonParams.put("currentPage", currentPage);
			commonParams.put("pageSize", pageSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Signed separately so a failed put above does not stop the sig from being added.
		try {
			String sig = signatureWithMD5V1(commonParams.toString());
			commonParams.put("sig", sig);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestAsync(mDns.getSMBDomain(), SMB_RECOGNIZE_LIST, commonParams.toString(), callback);
	}

	@Override
	public boolean setConfig(String key, String value) {
		// Delegates to the inherited setConfigParams and returns its result unchanged.
		return setConfigParams(key, value);
	}

	@Override
	public boolean setManagerConfig(String key, String value) {
		// Creates the manager config lazily under this instance's lock, so two first calls cannot
		// each create one and lose a value; getCommonParams reads it without taking the lock.
		synchronized (this) {
			if (mManagerConfig == null) {
				mManagerConfig = new BaseConfiguration();
			}
			// Setting "token" here makes every later request use this token instead of mConfig's.
			mManagerConfig.setString(key, value);
		}

		// Returns true on every call; there is no failure path.
		return true;
	}

	@Override
	public <T extends BaseResponse> void setNotifyList(String listNo, String access_token, CLCallback<T> callback) {
		// listNo is sent as the setting "name" and access_token as its "value", the write
		// counterpart of getNotifyList.
		JSONObject commonParams = getCommonParams(mConfig);
		try {
			commonParams.put("name", listNo);
			commonParams.put("value", access_token);
			String sig = signatureWithMD5V1(commonParams.toString());
			commonParams.put("sig", sig);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestAsync(mDns.getSMBDomain(), SET_NOTIFY_LIST, commonParams.toString(), callback);
	}

	@Override
	public <T extends BaseResponse> void unbindTermianl(String accessToken, String type, CLCallback<T> callback) {
		// Builds exactly the same body as bindTermianl; only the path differs, and this path is
		// under /v1/ rather than /inner/v1/.
		JSONObject commonParams = getCommonParams(mConfig);
		try {
			commonParams.put("username", accessToken);
			commonParams.put("code", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String sig = null;
		try {
			sig = signatureWithMD5V1(commonParams.toString());
			commonParams.put("sig", sig);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestAsync(mDns.getSMBDomain(), UNBINB_TERMINAL, commonParams.toString(), callback);
	}

	/************************
	 * 智能零售 --- END
	 ***************************/
}

/*
 * Wraps a store-and-camera cloud service behind the ISmb interface. Each public method builds a
 * JSON body from its arguments, from the account state held by the CloudManager singleton and from
 * the product_key in mConfig. It then adds a signature computed over the body built so far and
 * passes the body to the inherited requestAsync with the caller's callback; gbPTZControl alone
 * uses the synchronous request. Hosts come from IDns, except for the camera awake, media, stop and
 * PTZ calls, which use a region gateway when RegionConfigManager has one. Login writes the session
 * id, user id and token into AccountInfo, and most later calls read them back from there. Login
 * replies are re-parsed into the callback's declared type, and the store device-count reply is
 * parsed by hand.
 */
package com.v2.clhttpclient.api.impl.smb;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.v2.clhttpclient.CloudManager;
import com.v2.clhttpclient.RegionConfigManager;
import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.AccountInfo;
import com.v2.clhttpclient.api.model.BaseResponse;
import com.v2.clhttpclient.api.model.ChangePasswordResult;
import com.v2.clhttpclient.api.model.ForgetPasswordResult;
import com.v2.clhttpclient.api.model.GBAPIResult;
import com.v2.clhttpclient.api.model.GBCameraAwakeResult;
import com.v2.clhttpclient.api.model.GBGetDeviceListResult;
import com.v2.clhttpclient.api.model.GetDeviceListGbResult;
import com.v2.clhttpclient.api.model.GetDeviceListResult;
import com.v2.clhttpclient.api.model.QuickLocationResult;
import com.v2.clhttpclient.api.model.SMBAddFollowResult;
import com.v2.clhttpclient.api.model.SMBCheckVerifyCodeResult;
import com.v2.clhttpclient.api.model.SMBDevicePlayLimit;
import com.v2.clhttpclient.api.model.SMBDevicePlayLimitNew;
import com.v2.clhttpclient.api.model.SMBGetDeviceListResult;
import com.v2.clhttpclient.api.model.SMBGetStoreAllCountResult;
import com.v2.clhttpclient.api.model.SMBGetStoreLinkListResult;
import com.v2.clhttpclient.api.model.SMBGetStoreListResult;
import com.v2.clhttpclient.api.model.SMBLoginResult;
import com.v2.clhttpclient.api.model.SMBRequestResult;
import com.v2.clhttpclient.api.model.SMBSearchChannelListResult;
import com.v2.clhttpclient.api.model.SMBSearchOrganizationStoreListResult;
import com.v2.clhttpclient.api.model.SMBSearchStoreListResult;
import com.v2.clhttpclient.api.model.SmbAddGroupResult;
import com.v2.clhttpclient.api.model.SmbDeleteGroupDeviceResult;
import com.v2.clhttpclient.api.model.SmbDeleteGroupResult;
import com.v2.clhttpclient.api.model.SmbDeviceAddGroupResult;
import com.v2.clhttpclient.api.model.SmbGroupDeviceListResult;
import com.v2.clhttpclient.api.model.SmbGroupListResult;
import com.v2.clhttpclient.api.protocol.smb.ISmb;
import com.v2.clhttpclient.utils.GsonUtils;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.common.utils.MD5Utils;
import com.v3.clsdk.constants.SessionDef;
import com.v3.httpclient.http.CLResponse;
import com.v3.httpclient.http.InnerCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides the constants, the only state the class uses is the inherited mDns and mConfig. Account
 * fields such as the session id and uid are read from CloudManager when a method runs, so a
 * request carries the values current at call time, not at callback time. In every builder, a
 * JSONException from a put is only printed, and the request is still sent with whatever fields
 * were added before the failure.
 */
public class Smb extends BaseRequestWrapper implements ISmb {
    /**
     * Tag for most CLLog calls here; smbGetStoreList, gbGetStoreList, smbGetQueryStore and the
     * deprecated gbMediaControl log their start lines under their own tags instead.
     */
    public final static String TAG = "Smb";

    //登录
    public static final String SMB_LOGIN = "/app/v1/user/login";
    //登出
    public static final String SMB_LOGOUT = "/app/v1/user/logout";
    //忘记密码
    public static final String SMB_FORGET_PASSWORD = "/app/v1/noAuth/forgetPWD";
    //重置密码
    public static final String SMB_RESET_PASSWORD = "/app/v1/noAuth/resetPWD";
    //查询子门店
    public static final String SMB_GET_STORE_LIST = "/app/v1/store/list";
    //查询门店关联列表
    public static final String SMB_GET_STORE_LINK_LIST = "/app/v1/getStoreLinkList";
    //查询门店设备数量
    public static final String SMB_GET_STORE_ALL_DEVICE_COUNT = "/app/v1/getStoreAllDeviceCount";
    //查询门店
    public static final String SMB_SEARCH_STORE_LIST = "/app/v1/store/queryStore";
    //查询门店下的设备列表
    public static final String SMB_GET_DEVICE_LIST = "/app/v1/store/deviceList";
    //添加关注
    public static final String SMB_ADD_FOLLOW = "/app/v1/star/addStarCamera";
    //删除关注
    public static final String SMB_REMOVE_FOLLOW = "/app/v1/star/deleteStarCamera";
    //获取关注列表
    public static final String SMB_GET_FOLLOW_LIST = "/app/v1/star/getAllStarCamera";
    //修改密码
    public static final String SMB_CHANGE_PASSWORD = "/app/v1/user/updatePWD";
    //物关联+查询子门店
    public static final String GB_SMB_SEARCH_STORE_LIST = "/v1/store/queryStore";
    //物关联+查询门店下的设备列表
    public static final String GB_SMB_GET_DEVICE_LIST = "/v1/store/getDeviceList";
    ///v1/sg/get/deviceInfo
    public static final String SMB_DEVICE_INFO_LIST_GB = "/v1/sg/get/deviceInfo";
    //获取虚拟分组
    public static final String SMB_GET_GROUP_LIST = "/v1/sg/get/group";
    //添加虚拟分组设备
    public static final String SMB_DEVICE_ADD_GROUP = "/v1/sg/add/device";
    //删除虚拟分组设备
    public static final String SMB_DEL_GROUP_DEVICE = "/v1/sg/del/device";
    //删除虚拟分组
    public static final String SMB_DELETE_GROUP = "/v1/sg/del/group";
    //获取虚拟分组设备列表
    public static final String SMB_GET_GROUP_DEVICE_LIST = "/v1/sg/device/list";
    //添加虚拟分组
    public static final String SMB_GET_ADD_GROUP = "/v1/sg/add/group";
    //设备录像状态查询接口
    public static final String SMB_DEVICE_PLAY_LIMIT = "/v1/store/getLimit";
    //查询门店下设备录像状态查询接口
    public static final String SMB_INNER_DEVICE_PLAY_LIMIT = "/inner/v1/device/getLimit";

    //修改密码
    public static final String SMB_GB_CHANGE_PASSWORD = "/v1/user/updatePWD";
    //校验验证码
    public static final String SMB_CHECK_VERIFY_CODE = "/inner/v1/checkVerifyCode";
    /**
     * Used by quickLocationControl against the SMB domain. Each path constant holds only the path;
     * the host is chosen per call from the SMB domain, the purchase server, or the GB API server
     * or region gateway.
     */
    public static final String URL_QUICK_LOCATION = "/v1/device/presetCoordinates";

    //物关联: 获取设备列表
    public static final String SMB_GET_DEVICE_LIST_GB = "/lecam/sigV2/device/deviceListGB";
    //物关联: 获取二级设备列表
    public static final String SMB_GET_DEVICE_SECOND_LIST = "/lecam/openapiSig/device/device2rdList";
    //物关联+根据关键字查询通道列表
    public static final String SMB_SEARCH_CHANNEL_LIST = "/v1/device/getChannelListBySearchName";
    //物关联+唤醒摄像机
    public static final String GB_CAMERA_AWAKE = "/gb/v1/ipc/awaken";
    //物关联+媒体控制
    public static final String GB_MEDIA_CONTROL = "/gb/v1/ipc/media/control";
    //物关联+云台控制
    public static final String GB_PTZ_CONTROL = "/gb/v1/ptz/control";
    //物关联+媒体关闭
    public static final String GB_IPC_STOP = "/gb/v1/ipc/media/stop";

    /**
     * Assigns the inherited mDns and mConfig fields that every request builder reads for hosts and
     * for product_key and device_uuid. A null mConfig makes setSmbParams return false, and it
     * fails any builder that calls mConfig.getValue.
     */
    public Smb(final IDns mDns, final BaseConfiguration mConfig){
        this.mDns = mDns;
        this.mConfig = mConfig;
    }

    /**
     * Factory that hands callers the ISmb interface rather than the concrete class; it only
     * forwards to the constructor.
     */
    public static ISmb createRequest(@NonNull final IDns mDns, final BaseConfiguration mConfig){
        return new Smb(mDns, mConfig);
    }

    /**
     * Joins the strings with commas and no surrounding spaces, for request fields that take a
     * comma-separated id list. For example, ["a","b","c"] becomes "a,b,c". A null or empty list
     * gives "", and a null element is appended as the text "null" by StringBuilder.
     */
    public static String listToString2(List<String> stringList) {
        StringBuilder result = new StringBuilder();
        if (stringList != null && stringList.size() > 0) {
            for (String string : stringList) {
                result.append(string).append(",");
            }
            // Every element was followed by a comma, so the last character is always a trailing
            // comma; dropping it turns "a,b," into "a,b". This step runs only when at least one
            // element was appended, so substring never sees an empty string.
            String temp = result.toString();
            result = new StringBuilder(temp.substring(0, temp.length() - 1));
        }

        return result.toString();
    }

    @Override
    public boolean setSmbParams(String key, String value){
        // Locks on this instance so that concurrent writes through this wrapper reach mConfig one
        // at a time. Returns false instead of throwing when no configuration was supplied.
        synchronized (this) {
            if (mConfig != null) {
                mConfig.setString(key, value);

                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public boolean setConfig(String key, String value) {
        // Delegates to the inherited setConfigParams; unlike setSmbParams, it takes no lock here.
        return setConfigParams(key, value);
    }

    @Override
    public JSONObject getCommonParams(BaseConfiguration config){
        // Returns an empty object when config is null, so callers such as quickLocationControl
        // still get a body to add fields to.
        JSONObject obj = new JSONObject();
        if(config != null) {
            try {
                obj.put("client_id", config.getValue("product_key"));
                // Milliseconds since the epoch as a string. quickLocationControl later overwrites
                // this key with a fresh value, and it also replaces token with its own argument.
                obj.put("timestamp", String.valueOf(System.currentTimeMillis()));
                obj.put("token", config.getValue("token"));
            } catch (JSONException e) {
                e.printStackTrace();
                CLLog.i(TAG, "getCommonParams error");
            }
        }
        return obj;
    }

    /**
     * Sends the username, the product_key as client_id and the MD5 of the password, and never the
     * plain password. The reply is first applied to the shared account state through
     * processLoginResult, and only then delivered to the callback.
     */
    @Override
    public <T extends SMBLoginResult> void smbLogin(final String username, final String password, final CLCallback<T> callback){
        CLLog.d(TAG, String.format("ExampleSmb Login, user=[%s]", username));

        JSONObject obj = new JSONObject();
        try {
            obj.put("username", username);
            obj.put("client_id", mConfig.getValue("product_key"));
            obj.put("password", MD5Utils.md5(password));
            // The signature is computed over the JSON text of the fields added before it, so sig
            // must stay the last put. Any field added after this line is not covered, and
            // reordering the earlier puts changes the text that is signed.
            obj.put("sig",signature(obj.toString()));
            CLLog.i(TAG, "smbLogin: request is ready");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The inner callback takes the reply as a plain Object, so the typed conversion can happen
        // here instead of in the transport.
        requestAsync(mDns.getSMBDomain(),SMB_LOGIN,obj.toString(), new CLCallback<Object>() {
            @Override
            public void onResponse(Object response) {
                // A null reply reaches the caller as null and leaves AccountInfo untouched;
                // without a callback the method returns silently.
                if (response == null) {
                    if (callback != null){
                        callback.onResponse(null);
                    }
                    return ;
                }
                // Round-trips the reply through JSON so that it can be parsed once as the base
                // SMBLoginResult for the account update, and again into the caller's subtype.
                String resultJson = GsonUtils.toJson(response);
                SMBLoginResult baseResponse = GsonUtils.gsonToModel(resultJson, SMBLoginResult.class);
                // Runs before the callback, so code in the callback already sees the new session
                // id and token in CloudManager's AccountInfo.
                processLoginResult(baseResponse, username, password, "");
                if (callback != null) {
                    // parse again into the result type declared by the caller's callback
                    T t = GsonUtils.gsonToModel(resultJson, (Class<T>) resolveLoginResultType(callback));
                    callback.onResponse(t);
                }
            }
        });
    }

    /**
     * Same flow as smbLogin against the same path. The differences are that client_id is put
     * first, so the signed text differs, and an optional caller-supplied timestamp is included in
     * the signature.
     */
    @Override
    public <T extends SMBLoginResult> void gbLogin(final String username, final String password, final String timestamp, final CLCallback<T> callback){
        CLLog.d(TAG, String.format("ExampleSmb Login, user=[%s]", username));

        JSONObject obj = new JSONObject();
        try {
            obj.put("client_id", mConfig.getValue("product_key"));
            obj.put("username", username);
            obj.put("password", MD5Utils.md5(password));
            // Only a non-empty timestamp is sent; null or "" leaves the key out of both the body
            // and the signed text.
            if (!TextUtils.isEmpty(timestamp)) {
                obj.put("timestamp", timestamp);
            }
            obj.put("sig",signature(obj.toString()));
            CLLog.i(TAG, "gbLogin: request is ready");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestAsync(mDns.getSMBDomain(),SMB_LOGIN,obj.toString(), new CLCallback<Object>() {
            @Override
            public void onResponse(Object response) {
                if (response == null) {
                    if (callback != null){
                        callback.onResponse(null);
                    }
                    return ;
                }
                String resultJson = GsonUtils.toJson(response);
                SMBLoginResult baseResponse = GsonUtils.gsonToModel(resultJson, SMBLoginResult.class);
                processLoginResult(baseResponse, username, password, "");
                if (callback != null) {
                    // parse again into the result type declared by the caller's callback
                    T t = GsonUtils.gsonToModel(resultJson, (Class<T>) resolveLoginResultType(callback));
                    callback.onResponse(t);
                }
            }
        });
    }

    /**
     * Finds the concrete SMBLoginResult subtype named in the callback's declaration, so that Gson
     * can build that subtype from the reply. It walks the callback's class and then each
     * superclass. At each level it checks the generic interfaces and the generic superclass, and
     * returns the first first-type-argument that is a Class assignable to SMBLoginResult. For `new
     * CLCallback<MyLoginResult>(){...}`, the anonymous class's generic interface or superclass is
     * CLCallback<MyLoginResult>, so the result is MyLoginResult.
     */
    private static Class<?> resolveLoginResultType(Object callback) {
        for (Class<?> c = callback.getClass(); c != null; c = c.getSuperclass()) {
            List<Type> types = new ArrayList<>(Arrays.asList(c.getGenericInterfaces()));
            // The generic superclass is checked as well as the interfaces, so the lookup works
            // whether CLCallback is an interface or an abstract class. For a top-level class this
            // value may be null, which fails the instanceof test and is skipped.
            types.add(c.getGenericSuperclass());
            for (Type type : types) {
                if (type instanceof ParameterizedType) {
                    Type[] args = ((ParameterizedType) type).getActualTypeArguments();
                    // Only a concrete Class argument is accepted. A type variable or wildcard,
                    // such as the T of a generic callback, is not an instance of Class and is
                    // passed over.
                    if (args.length > 0 && args[0] instanceof Class && SMBLoginResult.class.isAssignableFrom((Class<?>) args[0])) {
                        return (Class<?>) args[0];
                    }
                }
            }
        }
        // Fallback when no level names a usable subtype: the reply is parsed as the base
        // SMBLoginResult.
        return SMBLoginResult.class;
    }

    /**
     * Applies a login reply to the shared AccountInfo in CloudManager. A null result or a non-zero
     * code changes nothing, and so does code 0 without a data block. The src argument is not read.
     */
    private void processLoginResult(SMBLoginResult result, String account, String pwd, String src) {
        if (result == null)
            return;
        CLLog.d(TAG, String.format("loginT account=[%s], result code=[%s], error=[%s]", account, result.getCode(),result.getMsg()));
        if (result.getCode() == 0) {
            AccountInfo userInfo = CloudManager.getInstance().getAccountInfo();
            if (result.getData() != null) {
                // The session id and token set here are what later calls read back as sessionid
                // and token from getAccountInfo. The user id set here is what gbGetDeviceList and
                // smbGbChangePassword send as uid.
                userInfo.setUserId(result.getData().getId());
                userInfo.setSessionId(result.getData().getSessionid());
                // The user name, phone number and account fields all receive the same login
                // string.
                userInfo.setUserName(account);
                userInfo.setPhoneNumber(account);
                userInfo.setAccount(account);
                // pwd is the password exactly as the caller gave it, not the MD5 value that was
                // sent to the server.
                userInfo.setPassword(pwd);
                userInfo.setToken(result.getData().getToken());
            }
        }
    }

    /**
     * Logout variant that also sends device_id. The session id comes from the stored account info,
     * so it reflects the most recent successful login.
     */
    @Override
    public <T extends SMBRequestResult> void smbLogout(String username, String deviceId, CLCallback<T> callback) {

        JSONObject obj = new JSONObject();
        try {
            obj.put("sessionid", CloudManager.getInstance().getAccountInfo().getSessionId());
            obj.put("username",username);
            obj.put("device_id",deviceId);
            obj.put("sig",signature(obj.toString()));
            CLLog.i(TAG, String.format("smbForgetPassword: request is %s", obj.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestAsync(mDns.getSMBDomain(),SMB_LOGOUT,obj.toString(), callback);
    }

    /**
     * Logout without device_id. Because fields feed the signature in order, the signed text is
     * sessionid then username.
     */
    @Override
    public <T extends SMBRequestResult> void smbLogout(String username, CLCallback<T> callback) {

        JSONObject obj = new JSONObject();
        try {
            obj.put("sessionid", CloudManager.getInstance().getAccountInfo().getSessionId());
            obj.put("username",username);
            obj.put("sig",signature(obj.toString()));
            CLLog.i(TAG, String.format("smbForgetPassword: request is %s", obj.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestAsync(mDns.getSMBDomain(),SMB_LOGOUT,obj.toString(), callback);
    }

    /**
     * Sends the username, the stored uid as a string and client_id. It needs no session, so it can
     * run before any login; the uid is then whatever AccountInfo currently holds.
     */
    @Override
    public <T extends ForgetPasswordResult> void smbForgetPassword(String username, CLCallback<T> callback) {

        JSONObject obj = new JSONObject();
        try {
            obj.put("username",username);
            obj.put("uid", String.valueOf(CloudManager.getInstance().getAccountInfo().getUid()));
            obj.put("client_id", mConfig.getValue("product_key"));
            obj.put("sig",signature(obj.toString()));
            CLLog.i(TAG, String.format("smbForgetPassword: request is %s", obj.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestAsync(mDns.getSMBDomain(),SMB_FORGET_PASSWORD,obj.toString(), callback);
    }

    /**
     * The new password is MD5-hashed as in login, and the verifyCode is sent as given.
     */
    @Override
    public <T extends SMBRequestResult> void smbResetPassword(String username, String password, String verifyCode, CLCallback<T> callback){

        JSONObject obj = new JSONObject();
        try {
            obj.put("username",username);
            obj.put("client_id", mConfig.getValue("product_key"));
            obj.put("password",MD5Utils.md5(password));
            obj.put("verifyCode",verifyCode);
            obj.put("uid", String.valueOf(CloudManager.getInstance().getAccountInfo().getUid()));
            obj.put("sig",signature(obj.toString()));
            CLLog.i(TAG, "smbResetPassword: request is ready");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestAsync(mDns.getSMBDomain(),SMB_RESET_PASSWORD,obj.toString(), callback);
    }

    /**
     * Lists the child stores of storeID using the stored session id and uid. This request carries
     * no client_id, unlike gbGetStoreList.
     */
    @Override
    public <T extends SMBGetStoreListResult> void smbGetStoreList(String storeID, CLCallback<T> callback) {

        final String sessionId = CloudManager.getInstance().getAccountInfo().getSessionId();

        CLLog.d("getChildStoreList", String.format("start, sessionId: [%s], storeId: [%s]",sessionId, storeID));

        JSONObject obj = new JSONObject();
        try {
            obj.put("sessionid", sessionId);
            obj.put("storeId", storeID);
            obj.put("uid", String.valueOf(CloudManager.getInstance().getAccountInfo().getUid()));
            obj.put("sig",signature(obj.toString()));
            CLLog.i(TAG, String.format("smbRemoveFollow: request is %s", obj.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestAsync(mDns.getSMBDomain(),SMB_GET_STORE_LIST,obj.toString(), callback);
    }

    /**
     * Same path as smbGetStoreList, but client_id is added first, so both the body and the signed
     * text differ from that call.
     */
    @Override
    public <T extends SMBGetStoreListResult> void gbGetStoreList(String storeID, CLCallback<T> callback) {

        final String sessionId = CloudManager.getInstance().getAccountInfo().getSessionId();

        CLLog.d("getChildStoreList", String.format("start, sessionId: [%s], storeId: [%s]",sessionId, storeID));

        JSONObject obj = new JSONObject();
        try {
            obj.put("client_id", mConfig.getValue("product_key"));
            obj.put("sessionid", sessionId);
            obj.put("uid", String.valueOf(CloudManager.getInstance().getAccountInfo().getUid()));
            obj.put("storeId", storeID);
            obj.put("sig",signature(obj.toString()));
            CLLog.i(TAG, String.format("smbRemoveFollow: request is %s", obj.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestAsync(mDns.getSMBDomain(),SMB_GET_STORE_LIST,obj.toString(), callback);
    }

    /**
     * Signed with signatureWithMD5V1 instead of signature. The uid is read once into a local and
     * sent as a string.
     */
    @Override
    public <T extends SMBGetStoreLinkListResult> void getStoreLinkList(String storeId, CLCallback<T> callback) {

        JSONObject requestContent = new JSONObject();
        final String sessionId = CloudManager.getInstance().getAccountInfo().getSessionId();
        final long uid = CloudManager.getInstance().getAccountInfo().getUid();
        try {
            requestContent.put("storeId", storeId);
            requestContent.put("uid", String.valueOf(uid));
            requestContent.put("sessionid", sessionId);
            requestContent.put("client_id", mConfig.getValue("product_key"));
            requestContent.put("sig",signatureWithMD5V1(requestContent.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestAsync(mDns.getSMBDomain(), SMB_GET_STORE_LINK_LIST, requestContent.toString(), callback);
    }

    /**
     * Asks for device counts under a parent store for several store ids. Instead of forwarding the
     * caller's callback, it installs its own InnerCallback that parses the raw reply text into
     * SMBGetStoreAllCountResult.
     */
    @Override
    public <T extends SMBGetStoreAllCountResult> void getStoreAllDeviceCount(String storeId, List<String> storeIds, CLCallback<T> callback) {

        JSONObject requestContent = new JSONObject();
        final String sessionId = CloudManager.getInstance().getAccountInfo().getSessionId();
        try {
            requestContent.put("uid", String.valueOf(CloudManager.getInstance().getAccountInfo().getUid()));
            requestContent.put("parentId", storeId);
            // The store ids are sent as one comma-joined string, for example "s1,s2"; a null or
            // empty list sends "".
            requestContent.put("storeIds", listToString2(storeIds));
            requestContent.put("sessionid", sessionId);
            requestContent.put("client_id", mConfig.getValue("product_key"));
            requestContent.put("sig",signatureWithMD5V1(requestContent.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        InnerCallback requestCallback = new InnerCallback() {
            @Override
            public void onResponse(CLResponse response) {
                // With no callback, or with a null response, the method returns without invoking
                // the callback at all, so the caller hears nothing in those cases.
                if (callback == null || response == null) {
                    return;
                }
                // Only a transport-level sdkCode of 0 with a non-empty body is parsed; any other
                // outcome delivers null. A server-side error code inside a parsed body is kept in
                // the result's code.
                if (response.getSdkCode() == 0 && !TextUtils.isEmpty(response.getMessage())) {
                    SMBGetStoreAllCountResult result = parseStoreAllDeviceCountResult(response.getMessage());
                    // The object passed on is always of class SMBGetStoreAllCountResult, built by
                    // the parser below, and it is cast to T without a check.
                    callback.onResponse((T)result);
                } else {
                    callback.onResponse(null);
                }
            }
        };
        requestAsync(mDns.getSMBDomain(), SMB_GET_STORE_ALL_DEVICE_COUNT, requestContent.toString(), requestCallback);
    }

    /**
     * Builds the result by hand because data is a JSON object keyed by arbitrary strings rather
     * than a list. Each key/value pair becomes one DataInfo. For example, data
     * {"s1":{"pcDeviceCount":3,"pcDeviceOnlineCount":2,"pcCurrentDeviceCount":1,"pcCurrentDeviceOnlineCount":1}}
     * yields one entry with key "s1" and those four counts.
     */
    private SMBGetStoreAllCountResult parseStoreAllDeviceCountResult(String responseBodyStr) {
        SMBGetStoreAllCountResult result = new SMBGetStoreAllCountResult();
        try {
            List<SMBGetStoreAllCountResult.DataInfo> dataInfoList = new ArrayList<>();

            JSONObject responseBodyJsonObj = new JSONObject(responseBodyStr);
            // optInt and optString default to 0 and "" when keys are missing, so a reply without
            // code reads as code 0.
            int code = responseBodyJsonObj.optInt("code");
            String msg = responseBodyJsonObj.optString("msg");
            String dataStr = responseBodyJsonObj.optString("data");

            String key;
            JSONObject dataJsonObj;
            JSONObject valueJsonObj;
            result.setCode(code);
            result.setMsg(msg);
            // A missing data key arrives as "", which makes this constructor throw. Control then
            // jumps to the catch, which marks the whole result as failed.
            dataJsonObj = new JSONObject(dataStr);
            Iterator keys = dataJsonObj.keys();
            while (keys.hasNext()){
                SMBGetStoreAllCountResult.DataInfo dataInfo = new SMBGetStoreAllCountResult.DataInfo();
                SMBGetStoreAllCountResult.DataInfo.ValueBean valueBean = new SMBGetStoreAllCountResult.DataInfo.ValueBean();
                key = (String)keys.next();
                String value = dataJsonObj.optString(key);
                valueJsonObj = new JSONObject(value);
                valueBean.setPcDeviceCount(valueJsonObj.optInt("pcDeviceCount"));
                // The two online counts use getInt, so a missing or non-numeric value throws and
                // fails the whole parse. The other two counts use optInt and fall back to 0.
                valueBean.setPcDeviceOnlineCount(valueJsonObj.getInt("pcDeviceOnlineCount"));
                valueBean.setPcCurrentDeviceCount(valueJsonObj.optInt("pcCurrentDeviceCount"));
                valueBean.setPcCurrentDeviceOnlineCount(valueJsonObj.getInt("pcCurrentDeviceOnlineCount"));
                dataInfo.setKey(key);
                dataInfo.setValue(valueBean);
                dataInfoList.add(dataInfo);
            }
            result.setData(dataInfoList);
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
            result.setMsg("json parse has exception");
            result.setCode(-1);
        }
        return result;
    }

    /**
     * Lists the devices of a store. The context is needed only to get this client's own source id,
     * which is sent as deviceMac. Both setting-path arrays are sent so that the reply includes
     * those profile fields.
     */
    @Override
    public <T extends SMBGetDeviceListResult> void smbGetDeviceList(Context context, String storeID,  CLCallback<T> callback) {

        final String uuid = SessionDef.getSelfSrcId(context);
        final String sessionId = CloudManager.getInstance().getAccountInfo().getSessionId();

        JSONObject obj = new JSONObject();
        // Each helper call builds a fresh array, so these lists are not shared between requests.
        JSONArray cameraConfigSettingPaths = new JSONArray(Arrays.asList(getCameraConfigSettingPaths()));
        JSONArray cameraSupportSettingPaths = new JSONArray(Arrays.asList(getCameraSupportSettingPaths()));
        try {

            obj.put("sessionid",sessionId);
            obj.put("storeId",storeID);
            obj.put("deviceMac",uuid);
            obj.put("uid", String.valueOf(CloudManager.getInstance().getAccountInfo().getUid()));
            obj.put("settingPaths",cameraConfigSettingPaths);
            obj.put("supportPaths",cameraSupportSettingPaths);
            obj.put("sig",signature(obj.toString()));
            CLLog.i(TAG, String.format("smbRemoveFollow: request is %s", obj.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestAsync(mDns.getSMBDomain(),SMB_GET_DEVICE_LIST,obj.toString(), callback);
    }

    /**
     * Lists the followed cameras for the current session. It sends the same two path arrays as
     * smbGetDeviceList, and no store id.
     */
    @Override
    public <T extends SMBGetDeviceListResult> void smbGetFollowList(CLCallback<T> callback) {

        final String sessionId = CloudManager.getInstance().getAccountInfo().getSessionId();

        JSONObject obj = new JSONObject();
        JSONArray cameraConfigSettingPaths = new JSONArray(Arrays.asList(getCameraConfigSettingPaths()));
        JSONArray cameraSupportSettingPaths = new JSONArray(Arrays.asList(getCameraSupportSettingPaths()));

        try {

            obj.put("sessionid",sessionId);
            obj.put("settingPaths",cameraConfigSettingPaths);
            obj.put("supportPaths",cameraSupportSettingPaths);
            obj.put("uid", String.valueOf(CloudManager.getInstance().getAccountInfo().getUid()));
            obj.put("sig",signature(obj.toString()));
            CLLog.i(TAG, String.format("smbRemoveFollow: request is %s", obj.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestAsync(mDns.getSMBDomain(),SMB_GET_FOLLOW_LIST,obj.toString(), callback);
    }

    /**
     * Un-follows one camera for the stored session and uid.
     */
    @Override
    public <T extends SMBRequestResult> void smbRemoveFollow(String cameraId, CLCallback<T> callback) {

        JSONObject obj = new JSONObject();
        try {
            obj.put("sessionid", CloudManager.getInstance().getAccountInfo().getSessionId());
            obj.put("cameraId", cameraId);
            obj.put("uid", String.valueOf(CloudManager.getInstance().getAccountInfo().getUid()));
            obj.put("sig",signature(obj.toString()));
            CLLog.i(TAG, String.format("smbRemoveFollow: request is %s", obj.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestAsync(mDns.getSMBDomain(),SMB_REMOVE_FOLLOW,obj.toString(), callback);
    }

    /**
     * Follows a camera within a store; storeId is added after uid, which fixes its place in the
     * signed text.
     */
    @Override
    public <T extends SMBAddFollowResult> void smbAddFollow(final String cameraId, final String storeId,  CLCallback<T> callback) {

        JSONObject obj = new JSONObject();
        try {
            obj.put("sessionid", CloudManager.getInstance().getAccountInfo().getSessionId());
            obj.put("cameraId", cameraId);
            obj.put("uid", String.valueOf(CloudManager.getInstance().getAccountInfo().getUid()));
            obj.put("storeId", storeId);
            obj.put("sig",signature(obj.toString()));
            CLLog.i(TAG, String.format("smbAddFollow: request is %s", obj.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestAsync(mDns.getSMBDomain(),SMB_ADD_FOLLOW,obj.toString(), callback);
    }

    /**
     * Both passwords are MD5-hashed, and the stored session and uid identify the user.
     */
    @Override
    public <T extends ChangePasswordResult> void smbChangePassword(String oldPwd, String newPwd, CLCallback<T> callback) {

        JSONObject obj = new JSONObject();
        try {
            obj.put("sessionid", CloudManager.getInstance().getAccountInfo().getSessionId());
            obj.put("newPassword",MD5Utils.md5(newPwd));
            obj.put("client_id", mConfig.getValue("product_key"));
            obj.put("password",MD5Utils.md5(oldPwd));
            obj.put("uid", String.valueOf(CloudManager.getInstance().getAccountInfo().getUid()));
            obj.put("sig",signature(obj.toString()));
            CLLog.i(TAG, "smbResetPassword: request is ready");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestAsync(mDns.getSMBDomain(),SMB_CHANGE_PASSWORD,obj.toString(), callback);
    }

    /**
     * In this variant only newPwd is hashed; oldPwd is sent as the caller passes it. The uid here
     * is AccountInfo.getUserId(), the id stored at login, not the numeric getUid() used by most
     * other calls.
     */
    @Override
    public <T extends ChangePasswordResult> void smbGbChangePassword(String token, String oldPwd, String newPwd, CLCallback<T> callback) {

        JSONObject obj = new JSONObject();
        try {
            obj.put("uid", CloudManager.getInstance().getAccountInfo().getUserId());
            obj.put("token", token);
            obj.put("sessionid", CloudManager.getInstance().getAccountInfo().getSessionId());
            obj.put("newPassword",MD5Utils.md5(newPwd));
            obj.put("password",oldPwd);
            obj.put("client_id", mConfig.getValue("product_key"));
            obj.put("sig",signature(obj.toString()));
            CLLog.i(TAG, "smbResetPassword: request is ready");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestAsync(mDns.getSMBDomain(),SMB_GB_CHANGE_PASSWORD,obj.toString(), callback);
    }

    /**
     * Returns twelve profile paths asked for as device settings by smbGetDeviceList,
     * smbGetFollowList and smbGetDeviceSecondList. Changing the list changes what all three
     * requests ask for.
     */
    public String[] getCameraConfigSettingPaths(){
        final List<String> list = new ArrayList<>();

        list.add("profile/general/description");
        list.add("profile/general/deviceType");
        list.add("profile/general/fisheyeInstallPos");
        list.add("profile/general/viewTimeline");
        list.add("profile/general/model");
        list.add("profile/general/imageType");
        list.add("profile/general/opticalZoom");
        list.add("profile/general/mechicalShutter");
        list.add("profile/general/light");
        list.add("profile/general/acoustoOptic");
        list.add("profile/general/lightFeature");
        list.add("profile/general/acoustoOpticFeature");

        return list.toArray(new String[list.size()]);
    }

    /**
     * Returns seventeen profile paths sent as supportPaths. viewTimeline, opticalZoom, light and
     * acoustoOptic appear in both this list and the settings list.
     */
    public String[] getCameraSupportSettingPaths(){

        final List<String> list = new ArrayList<>();

        list.add("profile/general/sdCard");
        list.add("profile/general/webSocket");
        list.add("profile/general/fullDuplexTalk");
        list.add("profile/general/liveCtrl");
        list.add("profile/general/viewTimeline");
        list.add("profile/general/wifiNetWork");
        list.add("profile/general/opticalZoom");
        list.add("profile/general/personStatus");
        list.add("profile/general/personRegion");
        list.add("profile/general/personSchedules");
        list.add("profile/general/p2pthumb");
        list.add("profile/general/light");
        list.add("profile/general/acoustoOptic");
        list.add("profile/general/newp2p");
        list.add("profile/general/ptz");
        list.add("profile/general/mic");
        list.add("profile/general/speaker");


        return list.toArray(new String[list.size()]);
    }

    /**
     * Queries organization stores with a caller-supplied uid and token instead of the stored
     * session. All arguments are put even when null, and the request is signed with
     * signatureWithMD5V1.
     */
    @Override
    public <T extends SMBSearchOrganizationStoreListResult> void gbSmbGetOrganizationListWithStoreId(String token, String uid, String storeId, String channelType, String storeName,String isHasVirtualUser, CLCallback<T> callback) {
        JSONObject requestContent = new JSONObject();
        try {
            requestContent.put("uid", uid);
            requestContent.put("token", token);
            requestContent.put("storeId", storeId);
            requestContent.put("channelType", channelType);
            requestContent.put("client_id", mConfig.getValue("product_key"));
            requestContent.put("storeName", storeName);
            requestContent.put("isHasVirtualUser", isHasVirtualUser);
            requestContent.put("sig",signatureWithMD5V1(requestContent.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestAsync(mDns.getSMBDomain(), GB_SMB_SEARCH_STORE_LIST, requestContent.toString(), callback);
    }


    /**
     * Fetches device info for several devices at once; the ids travel as one comma-joined deviceId
     * string built by listToString2.
     */
    @Override
    public <T extends SMBGetDeviceListResult> void gbSmbDeviceInfoGB(String token, String uid, List<String> deviceIdList, CLCallback<T> callback) {

        JSONObject obj = new JSONObject();
        String deviceId = listToString2(deviceIdList);

        try {
            obj.put("uid", uid);
            obj.put("deviceId",deviceId);
            obj.put("token",token);
            obj.put("client_id", mConfig.getValue("product_key"));
            obj.put("sig",signatureWithMD5V1(obj.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestAsync(mDns.getSMBDomain(),SMB_DEVICE_INFO_LIST_GB, obj.toString(), callback);
    }

    /**
     * Asks for the recording status of one device, identified by device_id, for the given uid and
     * token.
     */
    @Override
    public <T extends SMBDevicePlayLimit> void gbSmbDevicePlayLimit(String token, String deviceId,  String uid,  CLCallback<T> callback) {

        JSONObject obj = new JSONObject();
        try {
            obj.put("device_id", deviceId);
            obj.put("uid",uid);
            obj.put("token",token);
            obj.put("client_id", mConfig.getValue("product_key"));
            obj.put("sig",signatureWithMD5V1(obj.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestAsync(mDns.getSMBDomain(),SMB_DEVICE_PLAY_LIMIT, obj.toString(), callback);
    }

    /**
     * Variant of the recording-status query on the inner path. It carries only device_id and
     * client_id, with no token or uid, and is signed with signatureWithMD5V1.
     */
    @Override
    public <T extends SMBDevicePlayLimitNew> void gbSmbInnerDevicePlayLimit(String deviceId, CLCallback<T> callback) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("device_id", deviceId);
            obj.put("client_id", mConfig.getValue("product_key"));
            obj.put("sig",signatureWithMD5V1(obj.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestAsync(mDns.getSMBDomain(), SMB_INNER_DEVICE_PLAY_LIMIT, obj.toString(), callback);
    }

    /**
     * Creates a virtual group named groupName. Like the other group calls, it takes the uid and
     * token as arguments and signs with signatureWithMD5V1.
     */
    @Override
    public <T extends SmbAddGroupResult> void smbAddGroup(String token, String uid, String groupName, CLCallback<T> callback) {

        JSONObject obj = new JSONObject();
        try {
            obj.put("uid", uid);
            obj.put("groupName", groupName);
            obj.put("client_id", mConfig.getValue("product_key"));
            obj.put("token", token);
            obj.put("sig",signatureWithMD5V1(obj.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestAsync(mDns.getSMBDomain(),SMB_GET_ADD_GROUP, obj.toString(), callback);
    }

    /**
     * Lists the devices in one virtual group.
     */
    @Override
    public <T extends SmbGroupDeviceListResult> void smbGetGroupDeviceList(String token, String uid, String groupId, CLCallback<T> callback) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("uid", uid);
            obj.put("groupId", groupId);
            obj.put("client_id", mConfig.getValue("product_key"));
            obj.put("token", token);
            obj.put("sig",signatureWithMD5V1(obj.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestAsync(mDns.getSMBDomain(),SMB_GET_GROUP_DEVICE_LIST, obj.toString(), callback);
    }

    /**
     * Removes one device from a virtual group; groupId comes first in the signed text.
     */
    @Override
    public <T extends SmbDeleteGroupDeviceResult> void smbDeleteGroupDevice(String token, String uid, String groupId, String deviceId, CLCallback<T> callback) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("groupId", groupId);
            obj.put("deviceId", deviceId);
            obj.put("uid", uid);
            obj.put("client_id", mConfig.getValue("product_key"));
            obj.put("token",token);
            obj.put("sig",signatureWithMD5V1(obj.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestAsync(mDns.getSMBDomain(),SMB_DEL_GROUP_DEVICE, obj.toString(), callback);
    }

    /**
     * Adds a device to a virtual group. This is the only group call that also sends storeId.
     */
    @Override
    public <T extends SmbDeviceAddGroupResult> void smbDeviceAddGroup(String token, String uid, String storeId, String groupId, String deviceId, CLCallback<T> callback) {
        JSONObject obj = new JSONObject();

        try {
            obj.put("groupId", groupId);
            obj.put("deviceId", deviceId);
            obj.put("uid", uid);
            obj.put("storeId", storeId);
            obj.put("client_id", mConfig.getValue("product_key"));
            obj.put("token", token);
            obj.put("sig",signatureWithMD5V1(obj.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestAsync(mDns.getSMBDomain(),SMB_DEVICE_ADD_GROUP, obj.toString(), callback);
    }

    /**
     * Deletes a whole virtual group. The parameter order here is token, groupId, uid, while the
     * body puts groupId before uid.
     */
    @Override
    public <T extends SmbDeleteGroupResult> void smbDeleteGroup(String token, String groupId, String uid, CLCallback<T> callback) {
        JSONObject obj = new JSONObject();

        try {
            obj.put("groupId", groupId);
            obj.put("uid", uid);
            obj.put("client_id", mConfig.getValue("product_key"));
            obj.put("token", token);
            obj.put("sig",signatureWithMD5V1(obj.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestAsync(mDns.getSMBDomain(),SMB_DELETE_GROUP, obj.toString(), callback);
    }

    /**
     * Paged search of channels by name. pageNum and pageSize are sent as numbers, not strings.
     */
    @Override
    public <T extends SMBSearchChannelListResult> void smbGetChannelListBySearchName(String token, int pageNum, int pageSize,  String searchCode, CLCallback<T> callback) {
        JSONObject obj = new JSONObject();
        // The three contains flags are fixed to true, so every search asks for entry, detail and
        // store information.
        boolean isContainsEntryInfo = true;
        boolean isContainsDetailInfo = true;
        boolean isContainsStoreInfo = true;

        try {
            obj.put("searchName", searchCode);
            obj.put("pageNum", pageNum);
            obj.put("pageSize", pageSize);
            obj.put("containsEntryInfo", isContainsEntryInfo);
            obj.put("containsDetailInfo", isContainsDetailInfo);
            obj.put("containsStoreInfo", isContainsStoreInfo);
            obj.put("uid", String.valueOf(CloudManager.getInstance().getAccountInfo().getUid()));
            obj.put("client_id", mConfig.getValue("product_key"));
            obj.put("token", token);
            obj.put("sig",signature(obj.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestAsync(mDns.getSMBDomain(),SMB_SEARCH_CHANNEL_LIST,obj.toString(), callback);
    }

    /**
     * Searches stores by name. It sends both the stored user id as userId and the numeric uid as
     * uid, along with the session id.
     */
    @Override
    public <T extends SMBSearchStoreListResult> void smbGetQueryStore(String storeName, CLCallback<T> callback) {
        final String sessionId = CloudManager.getInstance().getAccountInfo().getSessionId();
        final String userId = CloudManager.getInstance().getAccountInfo().getUserId();

        CLLog.d("smbGetQueryStore", String.format("start, sessionId: [%s], storeName: [%s]",sessionId, storeName));

        JSONObject obj = new JSONObject();
        try {
            obj.put("sessionid", sessionId);
            obj.put("userId",userId);
            obj.put("storeName",storeName);
            obj.put("uid", String.valueOf(CloudManager.getInstance().getAccountInfo().getUid()));
            obj.put("client_id", mConfig.getValue("product_key"));
            obj.put("sig",signature(obj.toString()));
            CLLog.i(TAG, String.format("smbRemoveFollow: request is %s", obj.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestAsync(mDns.getSMBDomain(),SMB_SEARCH_STORE_LIST,obj.toString(), callback);
    }

    /**
     * Asks for a camera to be woken. The body depends on type, and the host depends on region.
     */
    @Override
    public <T extends GBCameraAwakeResult> void gbCameraAwake(String region, String token, String cameraDeviceId, String type, String startTime, String endTime, CLCallback<T> callback) {

        JSONObject obj = new JSONObject();
        try {
            obj.put("client_id", mConfig.getValue("product_key"));
            obj.put("camera_id", cameraDeviceId);
            obj.put("type",type);
            if(token != null){
                obj.put("token",token);
            }
            // For any type other than "1", the time range and this client's device_uuid in lower
            // case are added. For type "1" all three are left out. type must not be null, because
            // equals is called on it.
            if(!type.equals("1")){
                obj.put("start_time",startTime);
                obj.put("end_time",endTime);
                obj.put("client_mac",String.valueOf(mConfig.getValue("device_uuid")).toLowerCase());
            }

            // Only type "3" adds a fixed downloadSpeed of "2", and it does so before sig so that
            // the value is signed.
            if ("3".equals(type)) {
                obj.put("downloadSpeed","2");
            }

            obj.put("sig",signature(obj.toString()));
            CLLog.i(TAG, String.format("gbCameraAwake: request is %s", obj.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // An empty gateway for the region falls back to the GB API server from mDns. Otherwise the
        // request goes to the gateway with "/_gbapi" appended; for example, gateway G gives host
        // G/_gbapi. The same rule is repeated in gbMediaControl, setGbIpcStop and gbPTZControl.
        String linkGateWay =RegionConfigManager.getInstance().getLinkGatewayFromRegion(region);
        String prefix = linkGateWay.equals("") ? mDns.getGBAPIServer() : (RegionConfigManager.getInstance().getLinkGatewayFromRegion(region) + "/_gbapi");
        requestAsync(prefix, GB_CAMERA_AWAKE, obj.toString(), callback);

    }

    /**
     * Lists devices. storeId, entryId, deviceId and channelParentId are each sent only when
     * non-empty, so the server sees just the filters given.
     */
    @Override
    public <T extends GBGetDeviceListResult> void gbGetDeviceList(String token, String storeId, String entryId, String deviceId, String channelParentId, CLCallback<T> callback) {
        String uid = CloudManager.getInstance().getAccountInfo().getUserId();

        JSONObject obj = new JSONObject();
        try {
            if(!TextUtils.isEmpty(channelParentId)) {
                obj.put("channelParentId", channelParentId);
            }
            if(!TextUtils.isEmpty(entryId)) {
                obj.put("entryId", entryId);
            }
            if(!TextUtils.isEmpty(storeId)) {
                obj.put("storeId", storeId);
            }
            if(!TextUtils.isEmpty(deviceId)) {
                obj.put("deviceId", deviceId);
            }
            obj.put("token", token);
            // uid is put twice. The second put replaces the first, so the request carries
            // AccountInfo.getUserId(), and it moves to the end of the signed text.
            obj.put("uid", String.valueOf(CloudManager.getInstance().getAccountInfo().getUid()));
            obj.put("client_id", mConfig.getValue("product_key"));
            obj.put("uid", uid);
            obj.put("sig",signature(obj.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestAsync(mDns.getSMBDomain(),GB_SMB_GET_DEVICE_LIST, obj.toString(), callback);
    }

    /**
     * Fetches the virtual groups for the given uid and token.
     */
    @Override
    public <T extends SmbGroupListResult> void smbGetGroupList(String token, String uid, CLCallback<T> callback) {
        JSONObject obj = new JSONObject();

        try {
            obj.put("uid", uid);
            obj.put("client_id", mConfig.getValue("product_key"));
            obj.put("token", token);
            obj.put("sig",signatureWithMD5V1(obj.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestAsync(mDns.getSMBDomain(),SMB_GET_GROUP_LIST,obj.toString(), callback);
    }

    /**
     * Media control without token or region. It always goes to mDns.getGBAPIServer() and never
     * consults the region gateway.
     */
    @Override
    @Deprecated
    public <T extends GBAPIResult> void gbMediaControl(String deviceId, String type, CLCallback<T> callback) {
        CLLog.d("gbMediaControl", String.format("start,deviceId=[%s],type=[%s]", deviceId, type));

        JSONObject obj = new JSONObject();
        try {
            obj.put("client_id", mConfig.getValue("product_key"));
            obj.put("device_id", deviceId);
            obj.put("client_mac",String.valueOf(mConfig.getValue("device_uuid")).toLowerCase());
            obj.put("type",type);
            obj.put("sig",signature(obj.toString()));
            CLLog.i(TAG, String.format("gbMediaControl: request is %s", obj.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestAsync(mDns.getGBAPIServer(), GB_MEDIA_CONTROL, obj.toString(), callback);
    }

    /**
     * Media control through the region-chosen host. speedType is sent as scale, and right is sent
     * as range only when non-null. The stored uid is added after range.
     */
    @Override
    public <T extends BaseResponse> void gbMediaControl(String region, String token, String deviceId, String type, String right, String speedType, CLCallback<T> callback) {

        JSONObject obj = new JSONObject();
        try {
            obj.put("client_id", mConfig.getValue("product_key"));
            obj.put("device_id", deviceId);
            obj.put("client_mac",String.valueOf(mConfig.getValue("device_uuid")).toLowerCase());
            obj.put("type",type);
            obj.put("token",token);
            obj.put("scale",speedType);
            if (right != null) {
                obj.put("range",right);
            }
            obj.put("uid", String.valueOf(CloudManager.getInstance().getAccountInfo().getUid()));
            obj.put("sig",signature(obj.toString()));
            CLLog.i(TAG, String.format("gbMediaControl: request is %s", obj.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String linkGateWay =RegionConfigManager.getInstance().getLinkGatewayFromRegion(region);
        String prefix = linkGateWay.equals("") ? mDns.getGBAPIServer() : (RegionConfigManager.getInstance().getLinkGatewayFromRegion(region) + "/_gbapi");

        requestAsync(prefix, GB_MEDIA_CONTROL, obj.toString(), callback);
    }

    /**
     * Stops a camera's media session through the region-chosen host. The body is the same as in
     * gbMediaControl, without type, scale or range.
     */
    @Override
    public <T extends BaseResponse> void setGbIpcStop(String region, String token, String deviceId, CLCallback<T> callback) {

        JSONObject obj = new JSONObject();
        try {
            obj.put("client_id", mConfig.getValue("product_key"));
            obj.put("device_id", deviceId);
            obj.put("client_mac",String.valueOf(mConfig.getValue("device_uuid")).toLowerCase());
            obj.put("token",token);
            obj.put("uid", String.valueOf(CloudManager.getInstance().getAccountInfo().getUid()));
            obj.put("sig",signature(obj.toString()));
            CLLog.i(TAG, String.format("gbMediaControl: request is %s", obj.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String linkGateWay =RegionConfigManager.getInstance().getLinkGatewayFromRegion(region);
        String prefix = linkGateWay.equals("") ? mDns.getGBAPIServer() : (RegionConfigManager.getInstance().getLinkGatewayFromRegion(region) + "/_gbapi");

        requestAsync(prefix, GB_IPC_STOP, obj.toString(), callback);
    }

    /**
     * PTZ command: type is sent as ctl_code and action as speed. This is the one call here that
     * uses the inherited synchronous request with an explicit BaseResponse class, and it returns
     * request's result as well as passing the callback along.
     */
    @Override
    public BaseResponse gbPTZControl(String region, String token, String deviceId, String type, String action, CLCallback<BaseResponse> callback) {

        JSONObject obj = new JSONObject();
        try {
            obj.put("client_id", mConfig.getValue("product_key"));
            obj.put("device_id", deviceId);
            obj.put("client_mac",String.valueOf(mConfig.getValue("device_uuid")).toLowerCase());
            obj.put("ctl_code",type);
            obj.put("speed",action);
            obj.put("token",token);
            // The current time is added before sig, so each PTZ request signs a different text
            // even when the other arguments repeat.
            obj.put("timestamp",System.currentTimeMillis()+"");
            obj.put("sig",signature(obj.toString()));
            CLLog.i(TAG, String.format("gbMediaControl: request is %s", obj.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String linkGateWay =RegionConfigManager.getInstance().getLinkGatewayFromRegion(region);
        String prefix = linkGateWay.equals("") ? mDns.getGBAPIServer() : (RegionConfigManager.getInstance().getLinkGatewayFromRegion(region) + "/_gbapi");

        return request(prefix, GB_PTZ_CONTROL, obj.toString(), BaseResponse.class, callback);
    }

    /**
     * Starts from getCommonParams (client_id, timestamp, token) and adds the preset fields. The
     * three preset values are sent only when non-null, and code is always sent.
     */
    @Override
    public <T extends QuickLocationResult> void quickLocationControl(String token, String deviceId, String siteId, String siteName, String preSetUrl,String code, CLCallback<T> callback) {

        JSONObject requestParams = getCommonParams(mConfig);
        try {
            requestParams.put("device_id",deviceId);
            requestParams.put("code",code);
            if (siteId != null) {
                requestParams.put("preset_id",siteId);
            }
            if (siteName != null) {
                requestParams.put("preset_name",siteName);
            }
            if (preSetUrl != null) {
                requestParams.put("preset_url",preSetUrl);
            }
            requestParams.put("token",token);
            requestParams.put("uid", String.valueOf(CloudManager.getInstance().getAccountInfo().getUid()));
            // Replaces the timestamp from getCommonParams with a new reading just before signing.
            // The token put above has likewise already replaced the config token with the
            // argument.
            requestParams.put("timestamp", System.currentTimeMillis()+"");
            requestParams.put("sig",signature(requestParams.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestAsync(mDns.getSMBDomain(),URL_QUICK_LOCATION,requestParams.toString(), callback);

    }

    /**
     * Goes to the purchase server rather than the SMB domain. This endpoint uses accessKey for the
     * product key and a "signature" field from signatureWithMD5. devicesId is sent as the single
     * string given.
     */
    @Override
    public <T extends GetDeviceListGbResult> void smbGetDeviceListGb(String token, String devicesId, CLCallback<T> callback) {

        JSONObject obj = new JSONObject();
        try {
            obj.put("token", token);
            obj.put("accessKey", mConfig.getValue("product_key"));
            obj.put("deviceIds",devicesId);
            obj.put("uid", String.valueOf(CloudManager.getInstance().getAccountInfo().getUid()));
            obj.put("signature",signatureWithMD5(obj.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestAsync(mDns.getPurchaseServer(),SMB_GET_DEVICE_LIST_GB,obj.toString(), callback);
    }

    /**
     * Second-level device list on the purchase server. It uses the same accessKey/signature scheme
     * as smbGetDeviceListGb and sends the two setting-path arrays used by the store device list.
     */
    @Override
    public <T extends GetDeviceListResult> void smbGetDeviceSecondList(String token, String deviceId, CLCallback<T> callback) {

        JSONObject obj = new JSONObject();
        JSONArray cameraConfigSettingPaths = new JSONArray(Arrays.asList(getCameraConfigSettingPaths()));
        JSONArray cameraSupportSettingPaths = new JSONArray(Arrays.asList(getCameraSupportSettingPaths()));

        try {
            obj.put("token",token);
            obj.put("uid", String.valueOf(CloudManager.getInstance().getAccountInfo().getUid()));
            obj.put("deviceId",deviceId);
            obj.put("settingPaths",cameraConfigSettingPaths);
            obj.put("supportPaths",cameraSupportSettingPaths);
            obj.put("accessKey", mConfig.getValue("product_key"));
            obj.put("signature",signatureWithMD5(obj.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestAsync(mDns.getPurchaseServer(),SMB_GET_DEVICE_SECOND_LIST,obj.toString(), callback);
    }

    /**
     * Checks a verification code for an account. The body has code, username, codeType and
     * client_id and no session field, so the call works before login. It is signed with
     * signatureWithMD5V1.
     */
    @Override
    public <T extends SMBCheckVerifyCodeResult> void checkVerifyCode(String code, String account, String codeType, CLCallback<T> callback) {
        final String sessionId = CloudManager.getInstance().getAccountInfo().getSessionId();

        JSONObject obj = new JSONObject();
        try {
            obj.put("code",code);
            obj.put("username",account);
            obj.put("codeType",codeType);
            obj.put("client_id", mConfig.getValue("product_key"));
            obj.put("sig",signatureWithMD5V1(obj.toString()));
            } catch (JSONException e) {
            e.printStackTrace();
        }
        requestAsync(mDns.getSMBDomain(),SMB_CHECK_VERIFY_CODE,obj.toString(), callback);
    }


}

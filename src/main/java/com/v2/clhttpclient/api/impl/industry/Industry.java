/*
 * Implements the industry and store-management client calls. Each call builds a JSON request body,
 * signs it and posts it asynchronously to a path on a domain supplied by the IDns instance. Most
 * methods follow one pattern: fill fields from the arguments, the configured product_key and the
 * shared CloudManager account info, add a sig computed over the JSON text built so far, then hand
 * the body and the caller's callback to requestAsync. The two login calls parse the response
 * themselves and copy the user id, token and related fields into the shared AccountInfo before
 * notifying the caller, so later calls that read the token, session id or uid from AccountInfo
 * rely on an earlier successful login. The device-list and device-count calls install their own
 * callbacks to reshape or merge responses, and two list calls make a second request for per-device
 * details.
 */
package com.v2.clhttpclient.api.impl.industry;

import android.text.TextUtils;

import com.v2.clhttpclient.CloudManager;
import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.AccountInfo;
import com.v2.clhttpclient.api.model.AddGBEntryIdResult;
import com.v2.clhttpclient.api.model.ChangePasswordResult;
import com.v2.clhttpclient.api.model.CheckUserExistResult;
import com.v2.clhttpclient.api.model.GBGetDeviceListResult;
import com.v2.clhttpclient.api.model.GetGbAddDeviceIdResult;
import com.v2.clhttpclient.api.model.GetPKPriListResult;
import com.v2.clhttpclient.api.model.GetWatermarkInfo;
import com.v2.clhttpclient.api.model.IndustryCommResult;
import com.v2.clhttpclient.api.model.IndustryDeleteDeviceResult;
import com.v2.clhttpclient.api.model.LoginResult;
import com.v2.clhttpclient.api.model.SMBCheckVerifyCodeResult;
import com.v2.clhttpclient.api.model.SMBDevicePlayLimit;
import com.v2.clhttpclient.api.model.SMBGetDeviceListResult;
import com.v2.clhttpclient.api.model.SMBGetStoreAllCountResult;
import com.v2.clhttpclient.api.model.SMBGetStoreLinkListResult;
import com.v2.clhttpclient.api.model.SMBGetStoreListResult;
import com.v2.clhttpclient.api.model.SMBLoginResult;
import com.v2.clhttpclient.api.model.SmbDeleteGroupDeviceResult;
import com.v2.clhttpclient.api.model.SmbDeviceAddGroupResult;
import com.v2.clhttpclient.api.model.SmbGroupDeviceListResult;
import com.v2.clhttpclient.api.protocol.industry.IIndustry;
import com.v2.clhttpclient.utils.GsonUtils;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.common.utils.LocaleUtils;
import com.v2.clsdk.common.utils.MD5Utils;
import com.v2.clsdk.utils.CLXEncryptUtils;
import com.v3.httpclient.http.CLResponse;
import com.v3.httpclient.http.InnerCallback;

import java.io.File;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-user state of its own beyond the IDns and configuration it is built with. User
 * values are read from CloudManager's AccountInfo at the moment each request is built, so one
 * instance reflects whatever account was last stored there.
 */
public class Industry extends BaseRequestWrapper implements IIndustry {

    /**
     * Paths appended to a domain from IDns. CHECK_USER_EXIST_BEFORE_LOGIN and
     * INDUSTRY_CHECK_USER_EXIST are separate endpoints, used by checkUserExistBeforeLogin and
     * industryCheckUserExist respectively, and their request bodies differ.
     */
    public static final String CHECK_USER_EXIST_BEFORE_LOGIN = "/inner/v1/checkUserExist";
    public static final String INDUSTRY_CHECK_USER_EXIST = "/inner/v1/user/checkExist";
    public static final String INDUSTRY_CHECK_VERIFY_CODE = "/inner/v1/checkVerifyCode";
    public static final String INDUSTRY_CREATE_ENTRY_ID = "/v1/entry/add";
    public static final String INDUSTRY_DELETE_ENTRY_ID = "/v1/entry/delete";
    public static final String INDUSTRY_DEL_GROUP_DEVICE = "/v1/sg/del/device";
    public static final String INDUSTRY_DEVICE_ADD_GROUP = "/v1/sg/add/device";
    public static final String INDUSTRY_DEVICE_INFO_LIST = "/v1/sg/get/deviceInfo";
    public static final String INDUSTRY_DEVICE_PLAY_LIMIT = "/v1/store/getLimit";
    /**
     * The only path here that is sent to the purchase server rather than the SMB domain;
     * industryDeleteDevice uses it.
     */
    public static final String INDUSTRY_DEVICE_UN_REGIST = "/lecam/sigV2/device/deviceUnregist";
    public static final String INDUSTRY_GB_CHANGE_PASSWORD = "/v1/user/updatePWD";
    public static final String INDUSTRY_GET_DEVICE_LIST = "/v1/store/getDeviceList";
    public static final String INDUSTRY_GET_FOLLOW_DEVICE_LIST = "/v1/sg/device/list";
    public static final String INDUSTRY_GET_PK_PRI = "/v1/priv/getPrivGroup";
    /**
     * Shared by both device-count calls. The body differs: one sends parentId, the other sends a
     * comma-joined storeIds string. The same parser handles both responses.
     */
    public static final String INDUSTRY_GET_STORE_ALL_DEVICE_COUNT = "/app/v1/getStoreAllDeviceCount";
    public static final String INDUSTRY_GET_STORE_LINK_LIST = "/app/v1/getStoreLinkList";
    public static final String INDUSTRY_GET_STORE_LIST = "/app/v1/store/list";
    public static final String INDUSTRY_GET_WATERMARK_INFO = "/v1/store/getWatermarkInfo";
    /**
     * Used by industryLoginWithAccount. INDUSTRY_USER_LOGIN below serves industryLogin, which uses
     * a different signing helper and response model.
     */
    public static final String INDUSTRY_LOGIN = "/app/v1/user/login";
    public static final String INDUSTRY_QUERY_ENTRY_ID = "/v1/entry/query";
    public static final String INDUSTRY_REGISTER_USER = "/inner/v1/registerUser";
    public static final String INDUSTRY_SEND_VERIFY_CODE = "/inner/v1/sendVerifyCode";
    public static final String INDUSTRY_UPDATE_ENTRY_ID = "/v1/entry/update";
    public static final String INDUSTRY_USER_LOGIN = "/v2/user/login";
    public static final String TAG = "Industry";

    /**
     * Factory with exactly the same effect as calling the constructor directly.
     */
    public static Industry createRequest(IDns dns, BaseConfiguration config) {
        return new Industry(dns, config);
    }

    /**
     * Assigns the inherited mDns and mConfig that every request reads for its domain and
     * product_key. Both must be non-null before any request method runs, because each method calls
     * mConfig.getValue and an mDns domain getter while it builds the request.
     */
    public Industry(IDns dns, BaseConfiguration config) {
        mDns = dns;
        mConfig = config;
    }

    /**
     * Turns a response whose top level is a JSON array into an object of the form {"array":
     * [...]}, so Gson can map it onto a model with an array field. An object response fails
     * JSONArray parsing, is logged and yields null, and so does an empty or null message; callers
     * then parse the original text instead.
     */
    private JSONObject convertToJsonObject(String originMsg) {
        JSONObject jsonObject = null;
        if (!TextUtils.isEmpty(originMsg)) {
            try {
                JSONArray jsonArray = new JSONArray(originMsg);
                jsonObject = new JSONObject();
                jsonObject.put("array", jsonArray);
            } catch (JSONException e) {
                CLLog.i(TAG, "NOT a array");
            }
        }
        return jsonObject;
    }

    /**
     * Reads the type argument of the first generic interface declared by the callback's own class.
     * For an anonymous new CLCallback<MyResult>(){} this is MyResult. When that interface is not
     * parameterized, or its argument is not a plain Class (for example a type variable), the
     * fallback is returned.
     */
    private static Class<?> callbackResultType(Object callback, Class<?> fallback) {
        Type[] types = callback.getClass().getGenericInterfaces();
        if (types.length > 0 && types[0] instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) types[0]).getActualTypeArguments()[0];
            if (arg instanceof Class) {
                return (Class<?>) arg;
            }
        }
        return fallback;
    }

    /**
     * Builds the client_id, uid, timestamp and token fields, which many methods below also add by
     * hand. A null configuration yields an empty object rather than an error. The uid comes from
     * the AccountInfo singleton and the timestamp is the current epoch milliseconds as a string,
     * so two calls return different bodies.
     */
    @Override
    public JSONObject getCommonParams(BaseConfiguration configuration) {
        JSONObject requestJson = new JSONObject();
        if (configuration != null) {
            try {
                requestJson.put("client_id", configuration.getValue("product_key"));
                requestJson.put("uid", String.valueOf(CloudManager.getInstance().getAccountInfo().getUid()));
                requestJson.put("timestamp", String.valueOf(System.currentTimeMillis()));
                requestJson.put("token", configuration.getValue("token"));
            } catch (JSONException e) {
                e.printStackTrace();
                CLLog.i(TAG, "getCommonParams error");
            }
        }
        return requestJson;
    }

    /**
     * Delegates to the base class's setConfigParams and returns its result unchanged.
     */
    @Override
    public boolean setConfig(String key, String value) {
        return setConfigParams(key, value);
    }

    /**
     * 账号登录
     *
     * @param account  账号
     * @param password 密码
     * @param callback 结果监听
     */
    @Override
    public <T extends SMBLoginResult> void industryLoginWithAccount(final String account, final String password, final CLCallback<T> callback) {

        CLLog.d(TAG, String.format("AcmeSmb Login, user=[%s]", account));

        // Captured once so that the value in the signed body and the value handed to
        // processLoginResult are the same.
        final String timestamp = String.valueOf(System.currentTimeMillis());

        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("client_id", mConfig.getValue("product_key"));
            requestJson.put("username", account);
            // The server receives the MD5 of the password, not the password itself.
            requestJson.put("password", MD5Utils.md5(password));
            // String.valueOf of a long is never empty, so the timestamp is included for every
            // call.
            if (!TextUtils.isEmpty(timestamp)) {
                requestJson.put("timestamp", timestamp);
            }
            // The sig is computed over the JSON text of every field put so far, so it must remain
            // the last put. A field added after this line would not be covered by the signature.
            requestJson.put("sig", signature(requestJson.toString()));
            CLLog.i("Industry", "gbLogin: request built");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The callback is typed to Object, so the response arrives as whatever the base class
        // deserialises. It is serialised again with Gson below and parsed into concrete models.
        requestAsync(mDns.getSMBDomain(), INDUSTRY_LOGIN, requestJson.toString(), new CLCallback<Object>() {
            @Override
            public void onResponse(Object data) {
                // A null response reaches the caller as null and leaves AccountInfo untouched.
                if (data == null) {
                    if (callback != null) {
                        callback.onResponse(null);
                    }
                    return;
                }

                // Turning the data back into JSON text lets the response be parsed twice: once as
                // SMBLoginResult to update the account, and once as the caller's own subtype.
                String response = GsonUtils.toJson(data);
                SMBLoginResult result = GsonUtils.gsonToModel(response, SMBLoginResult.class);
                // Account state is updated before the caller is notified, so code inside the
                // callback already sees the new token and session id.
                processLoginResult(result, account, password, "", timestamp);

                if (callback != null) {
                    // Parses into the subclass declared on an anonymous callback, so fields that
                    // exist only on that subclass get filled. Otherwise parsing falls back to
                    // SMBLoginResult, and the cast to T below is unchecked.
                    SMBLoginResult loginResult = GsonUtils.gsonToModel(response, (Class<SMBLoginResult>) callbackResultType(callback, SMBLoginResult.class));
                    callback.onResponse((T) loginResult);
                }
            }
        });
    }

    /**
     * 新登录
     *
     * @param account   账号
     * @param password  密码
     * @param token     token
     * @param timestamp 时间戳
     * @param callback  结果监听
     */
    @Override
    public <T extends LoginResult> void industryLogin(final String account, final String password, String token, String timestamp, final CLCallback<T> callback) {
        // Unlike industryLoginWithAccount, the token and timestamp come from the caller, the body
        // adds a language field, and signing uses signatureWithMD5V1. The caller must pass the
        // same timestamp that any token it supplies was made with, because nothing here generates
        // one.
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("username", account);
            requestJson.put("token", token);
            requestJson.put("password", MD5Utils.md5(password));
            requestJson.put("timestamp", timestamp);
            requestJson.put("client_id", mConfig.getValue("product_key"));
            // LocaleUtils.isIsDomestic chooses "zh"; every other locale sends "en".
            requestJson.put("language", LocaleUtils.isIsDomestic() ? "zh" : "en");
            // Put last so the signature covers every field above it.
            requestJson.put("sig", signatureWithMD5V1(requestJson.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestAsync(mDns.getSMBDomain(), INDUSTRY_USER_LOGIN, requestJson.toString(), new CLCallback<Object>() {
            @Override
            public void onResponse(Object data) {
                if (data == null) {
                    if (callback != null) {
                        callback.onResponse(null);
                    }
                    return;
                }

                String response = GsonUtils.toJson(data);
                LoginResult result = GsonUtils.gsonToModel(response, LoginResult.class);
                // Updates the shared AccountInfo before the callback below runs, as in the other
                // login call.
                processLoginResultV2(result, account, password);

                if (callback != null) {
                    // Same subtype lookup as the other login, with LoginResult as the fallback
                    // model.
                    LoginResult loginResult = GsonUtils.gsonToModel(response, (Class<LoginResult>) callbackResultType(callback, LoginResult.class));
                    callback.onResponse((T) loginResult);
                }
            }
        });

    }

    /**
     * State changes only for a non-null result with code 0 and non-null data. The shared
     * AccountInfo then receives the user id, session id and token; the account string goes into
     * user name, phone number and account; and the password field receives the argument exactly as
     * passed, not its MD5. Any other code keeps the account values from before.
     */
    private void processLoginResult(final SMBLoginResult result, final String account, final String password, final String requestTag, String timestamp) {
        if (result == null) {
            return;
        }

        CLLog.d(TAG, String.format("loginT account=[%s], result code=[%s], error=[%s]", account, result.getCode(), result.getMsg()));
        if (result.getCode() == 0) {
            AccountInfo accountInfo = CloudManager.getInstance().getAccountInfo();

            if (result.getData() != null) {
                accountInfo.setUserId(result.getData().getId());
                accountInfo.setSessionId(result.getData().getSessionid());
                accountInfo.setUserName(account);
                accountInfo.setPhoneNumber(account);
                accountInfo.setAccount(account);
                accountInfo.setPassword(password);
                accountInfo.setToken(result.getData().getToken());
            }


        }
    }

    /**
     * Follows the same rules as processLoginResult, except that the user id is read from
     * data.getUserInfo() and no session id is written. Whatever session id an earlier login stored
     * therefore stays in AccountInfo.
     */
    private void processLoginResultV2(final LoginResult result, final String account, final String password) {
        if (result == null) {
            return;
        }

        CLLog.d(TAG, String.format("loginT account=[%s], result code=[%s], error=[%s]", account, result.getCode(), result.getMsg()));
        if (result.getCode() == 0) {
            AccountInfo accountInfo = CloudManager.getInstance().getAccountInfo();

            if (result.getData() != null) {
                accountInfo.setUserId(result.getData().getUserInfo().getId());
                accountInfo.setUserName(account);
                accountInfo.setPhoneNumber(account);
                accountInfo.setAccount(account);
                accountInfo.setPassword(password);
                accountInfo.setToken(result.getData().getToken());
            }


        }
    }

    private void handlerNewInfo(final SMBLoginResult result, final String account, final String password) {
        result.getData().getProductKey();
        String secret = result.getData().getSecert();
        result.getData().getQrcode();

        try {
            String key = (account + password).substring(0, 16);
            CLXEncryptUtils.decrypt(CLXEncryptUtils.base64Decode(secret), key, "djhdGFGskjsetfsh");
        } catch (Exception e) {
            e.printStackTrace();
            CLLog.d(TAG, "industryLoginWithAccount handlerNewInfo has exception" + e.getMessage());
        }
    }

    /**
     * 根据用户名查询是否存在
     *
     * @param username 用户名 或 手机号码
     */
    @Override
    public <T extends CheckUserExistResult> void checkUserExistBeforeLogin(final String username, final CLCallback<T> callback) {
        // Sends only the username, with no client_id, token or sig, unlike the other SMB calls in
        // this class.
        JSONObject reqJson = new JSONObject();
        try {
            reqJson.put("username", username);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestAsync(mDns.getSMBDomain(), CHECK_USER_EXIST_BEFORE_LOGIN, reqJson.toString(), callback);
    }

    /**
     * 添加星标
     *
     * @param token
     * @param uid
     * @param storeId
     * @param deviceId
     */
    @Override
    public <T extends SmbDeviceAddGroupResult> void industryAddStarWithDeviceId(String token, String uid, String storeId, String deviceId, CLCallback<T> callback) {
        // The groupId "-1" is sent by all three star calls (add, delete and list), which ties them
        // to the same group. Here the storeId is also sent alongside the device.
        JSONObject object = new JSONObject();

        try {
            object.put("groupId", "-1");
            object.put("deviceId", deviceId);
            object.put("uid", uid);
            object.put("storeId", storeId);
            object.put("client_id", mConfig.getValue("product_key"));
            object.put("token", token);
            object.put("sig", signatureWithMD5V1(object.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestAsync(mDns.getSMBDomain(), INDUSTRY_DEVICE_ADD_GROUP, object.toString(), callback);
    }

    /**
     * 取消星标
     *
     * @param token
     * @param uid
     * @param deviceId
     */
    @Override
    public <T extends SmbDeleteGroupDeviceResult> void industryDelStarWithDeviceId(String token, String uid, String deviceId, CLCallback<T> callback) {
        // Builds the same body as industryAddStarWithDeviceId minus storeId, and posts it to the
        // delete-group path.
        JSONObject object = new JSONObject();

        try {
            object.put("groupId", "-1");
            object.put("deviceId", deviceId);
            object.put("uid", uid);
            object.put("client_id", mConfig.getValue("product_key"));
            object.put("token", token);
            object.put("sig", signatureWithMD5V1(object.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestAsync(mDns.getSMBDomain(), INDUSTRY_DEL_GROUP_DEVICE, object.toString(), callback);
    }

    /**
     * 删除设备
     *
     * @param deviceId
     * @param storeId
     * @param did
     * @param langCode
     * @param callback
     */
    @Override
    public <T extends IndustryDeleteDeviceResult> void industryDeleteDevice(String deviceId, String storeId, String did, String langCode, CLCallback<T> callback) {
        // Identity comes from AccountInfo. useremail is the stored user name, which a login sets
        // to the account string, and token is the stored token, so both are only filled after a
        // login has completed.
        JSONObject object = new JSONObject();
        String diff = CloudManager.getInstance().getAccountInfo().getUserName();
        String deviceToken = CloudManager.getInstance().getAccountInfo().getToken();
        try {
            // 账号
            object.put("useremail", diff);
            // 用户token
            object.put("token", deviceToken);
            // 设备did
            object.put("did", did);
            // 设备deviceid
            object.put("deviceid", deviceId);
            // 商户id
            object.put("oemcode", mConfig.getValue("product_key"));
            // 语言
            object.put("langcode", langCode);
            // 取消订阅
            object.put("unsubscribe", "0");
            // 组织id
            object.put("storeId", storeId);
            // Signed with signatureWithMD5, a different helper from the signatureWithMD5V1 used by
            // most SMB calls, to match the purchase server endpoint.
            object.put("uid", String.valueOf(CloudManager.getInstance().getAccountInfo().getUid()));
            object.put("sig", signatureWithMD5(object.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Goes to mDns.getPurchaseServer(); every other request in this class goes to the SMB
        // domain.
        requestAsync(mDns.getPurchaseServer(), INDUSTRY_DEVICE_UN_REGIST, object.toString(), callback);
    }

    /**
     * Admin 账号注册
     *
     * @param username
     * @param name
     * @param email
     * @param callback
     * @param <T>
     */
    @Override
    public <T extends IndustryCommResult> void industryAdminRegister(String username, String name, String email, String password, String storeName, String locale, String language, String telephone, String areaCode, CLCallback<T> callback) {
    }

    /**
     * 注册用户
     *
     * @param file     可为空，不为空时随请求一起上传
     * @param callback
     * @param <T>
     */
    @Override
    public <T extends IndustryCommResult> void industryRegisterUser(String username, String name, String email, String password, String storeName, String locale, String language, String telephone, String areaCode, String fileInfo, File file, CLCallback<T> callback) {
        // The token is read from AccountInfo rather than taken as an argument. The password is
        // sent exactly as given, while both login calls send its MD5.
        JSONObject requestJson = new JSONObject();
        String token = CloudManager.getInstance().getAccountInfo().getToken();

        try {
            requestJson.put("username", username);
            requestJson.put("name", name);
            requestJson.put("email", email);
            requestJson.put("password", password);
            requestJson.put("storeName", storeName);
            requestJson.put("locale", locale);
            requestJson.put("language", language);
            requestJson.put("telephone", telephone);
            requestJson.put("areaCode", areaCode);
            requestJson.put("fileInfo", fileInfo);
            requestJson.put("uid", String.valueOf(CloudManager.getInstance().getAccountInfo().getUid()));
            requestJson.put("timestamp", String.valueOf(System.currentTimeMillis()));
            requestJson.put("client_id", mConfig.getValue("product_key"));
            requestJson.put("token", token);
            requestJson.put("sig", signatureWithMD5V1(requestJson.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // With a file, the overload that also takes the "file" name and the file is used. Without
        // one, the JSON body is posted alone. The sig is computed the same way in both cases.
        if (file != null) {
            requestAsync(mDns.getSMBDomain(), INDUSTRY_REGISTER_USER, "file", file, requestJson.toString(), callback);
        } else {
            requestAsync(mDns.getSMBDomain(), INDUSTRY_REGISTER_USER, requestJson.toString(), callback);
        }
    }

    /**
     * 发送验证码
     *
     * @param username
     * @param codeType
     * @param callback
     * @param <T>
     */
    @Override
    public <T extends IndustryCommResult> void industrySendVerifyCode(String username, String codeType, CLCallback<T> callback) {
        // Signs only username, codeType and client_id; no token or uid is sent, so this call can
        // run before any login.
        JSONObject requestJson = new JSONObject();

        try {
            requestJson.put("username", username);
            requestJson.put("codeType", codeType);
            requestJson.put("client_id", mConfig.getValue("product_key"));
            requestJson.put("sig", signatureWithMD5V1(requestJson.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestAsync(mDns.getSMBDomain(), INDUSTRY_SEND_VERIFY_CODE, requestJson.toString(), callback);
    }

    /**
     * 校验验证码
     *
     * @param code
     * @param username
     * @param type
     */
    @Override
    public <T extends SMBCheckVerifyCodeResult> void industryGetCheckVerityCode(String code, String username, String type, CLCallback<T> callback) {
        JSONObject reqJson = new JSONObject();
        CloudManager.getInstance().getAccountInfo().getSessionId();

        try {
            // The uid comes from AccountInfo, while the code, username and type are taken from the
            // arguments exactly as given.
            reqJson.put("code", code);
            reqJson.put("username", username);
            reqJson.put("uid", String.valueOf(CloudManager.getInstance().getAccountInfo().getUid()));
            reqJson.put("codeType", type);
            reqJson.put("client_id", mConfig.getValue("product_key"));
            reqJson.put("sig", signatureWithMD5V1(reqJson.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestAsync(mDns.getSMBDomain(), INDUSTRY_CHECK_VERIFY_CODE, reqJson.toString(), callback);
    }

    /**
     * 检查注册用户是否存在
     *
     * @param userName
     * @param callback
     * @param <T>
     */
    @Override
    public <T extends IndustryCommResult> void industryCheckUserExist(String userName, CLCallback<T> callback) {
        JSONObject requestJson = new JSONObject();
        // Computed once because the same value must appear in the body and be passed to
        // signatureWithTime; two separate currentTimeMillis calls could differ.
        String timestamp = String.valueOf(System.currentTimeMillis());

        try {
            requestJson.put("username", userName);
            requestJson.put("timestamp", timestamp);
            requestJson.put("client_id", mConfig.getValue("product_key"));
            requestJson.put("uid", String.valueOf(CloudManager.getInstance().getAccountInfo().getUid()));

            // Signed with signatureWithTime, which receives the timestamp separately from the JSON
            // text it also contains.
            requestJson.put("sig", signatureWithTime(timestamp, requestJson.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestAsync(mDns.getSMBDomain(), INDUSTRY_CHECK_USER_EXIST, requestJson.toString(), callback);
    }

    /**
     * 用户更改密码
     *
     * @param token
     * @param oldPwd
     * @param newPwd
     * @param callback
     * @param <T>
     */
    @Override
    public <T extends ChangePasswordResult> void industryChangePassword(String token, String oldPwd, String newPwd, CLCallback<T> callback) {
        // The uid sent here is getUserId, the id stored by a login, not the numeric getUid used by
        // most other calls. The sessionid also comes from AccountInfo. Only the new password is
        // hashed with MD5; the old one is sent exactly as passed, so callers must supply it in the
        // form the server expects.
        JSONObject j = new JSONObject();
        try {
            j.put("uid", CloudManager.getInstance().getAccountInfo().getUserId());
            j.put("token", token);
            j.put("sessionid", CloudManager.getInstance().getAccountInfo().getSessionId());
            j.put("newPassword", MD5Utils.md5(newPwd));
            j.put("password", oldPwd);
            j.put("client_id", mConfig.getValue("product_key"));
            j.put("sig", signature(j.toString()));

            CLLog.i("Industry", "smbResetPassword: request built");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestAsync(mDns.getSMBDomain(), INDUSTRY_GB_CHANGE_PASSWORD, j.toString(), callback);
    }


    /**
     * 更新录入ID
     *
     * @param token
     * @param uid
     * @param entry_id
     * @param callback
     * @param <T>
     */
    @Override
    public <T extends IndustryCommResult> void industryUpdateGbAddDeviceId(String token, String uid, String entry_id, String protocol, CLCallback<T> callback) {

        // Only the fields above are signed. The token and uid are taken from the arguments, not
        // from AccountInfo.
        JSONObject j = new JSONObject();

        try {
            j.put("entryId", entry_id);
            j.put("protocol", protocol);
            j.put("token", token);
            j.put("uid", uid);
            j.put("client_id", mConfig.getValue("product_key"));
            j.put("sig", signatureWithMD5V1(j.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestAsync(mDns.getSMBDomain(), INDUSTRY_UPDATE_ENTRY_ID, j.toString(), callback);
    }

    @Override
    public <T extends SMBGetStoreLinkListResult> void industryGetOrganizationLink(String storeId, CLCallback<T> callback) {
        // Authenticates with the stored session id rather than a token; both the session id and
        // the uid are read from AccountInfo.
        JSONObject jsonObject = new JSONObject();
        String sessionId = CloudManager.getInstance().getAccountInfo().getSessionId();
        long uid = CloudManager.getInstance().getAccountInfo().getUid();

        try {
            jsonObject.put("storeId", storeId);
            jsonObject.put("uid", String.valueOf(uid));
            jsonObject.put("sessionid", sessionId);
            jsonObject.put("client_id", mConfig.getValue("product_key"));
            jsonObject.put("sig", signatureWithMD5V1(jsonObject.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestAsync(mDns.getSMBDomain(), INDUSTRY_GET_STORE_LINK_LIST, jsonObject.toString(), callback);
    }

    /**
     * 获得权限组列表
     *
     * @param token
     * @param callback
     */
    @Override
    public <T extends GetPKPriListResult> void industryGetPKPriList(String token, CLCallback<T> callback) {
        // Carries the same four fields that getCommonParams builds, but with the token passed in
        // by the caller instead of the configured token.
        JSONObject j = new JSONObject();

        try {
            j.put("client_id", mConfig.getValue("product_key"));
            j.put("uid", String.valueOf(CloudManager.getInstance().getAccountInfo().getUid()));
            j.put("timestamp", String.valueOf(System.currentTimeMillis()));
            j.put("token", token);
            j.put("sig", signatureWithMD5V1(j.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestAsync(mDns.getSMBDomain(), INDUSTRY_GET_PK_PRI, j.toString(), callback);

    }

    /**
     * GET STORE 列表
     *
     * @param storeId  storeId
     * @param callback callback
     * @param <T>
     */
    @Override
    public <T extends SMBGetStoreListResult> void industryGetOrganizationListWithStoreId(String storeId, CLCallback<T> callback) {
        // Uses the session id from AccountInfo and is signed with signature(), unlike the MD5V1
        // helper used by the organization-link call.
        String sessionId = CloudManager.getInstance().getAccountInfo().getSessionId();
        JSONObject j = new JSONObject();
        try {
            j.put("client_id", mConfig.getValue("product_key"));
            j.put("sessionid", sessionId);

            j.put("storeId", storeId);
            j.put("uid", String.valueOf(CloudManager.getInstance().getAccountInfo().getUid()));
            j.put("sig", signature(j.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestAsync(mDns.getSMBDomain(), INDUSTRY_GET_STORE_LIST, j.toString(), callback);
    }

    /**
     * Parses the count response by hand because "data" is an object keyed by store id rather than
     * a list. For example,
     * {"code":0,"msg":"ok","data":{"s1":{"pcDeviceCount":3,"pcDeviceOnlineCount":1}}} yields code
     * 0 and one DataInfo with key "s1" and counts 3 and 1. The keys come back in JSONObject
     * iteration order.
     */
    private SMBGetStoreAllCountResult parseStoreAllDeviceCountResult(String msg) {

        SMBGetStoreAllCountResult ret = new SMBGetStoreAllCountResult();

        // "data" 中每个键对应一个包含设备数和在线设备数的 JSON 字符串
        try {
            List<SMBGetStoreAllCountResult.DataInfo> datainfoList = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(msg);

            // optInt and optString return 0 and "" for absent keys, so a body with no code reads
            // as code 0.
            int code = jsonObject.optInt("code");
            String errormsg = jsonObject.optString("msg");
            String data = jsonObject.optString("data");

            ret.setCode(code);
            ret.setMsg(errormsg);
            // When data is absent or empty, setData is not called, and only the code and message
            // are filled in.
            if (!TextUtils.isEmpty(data)) {
                JSONObject contentObj = new JSONObject(data);
                Iterator<String> it = contentObj.keys();
                while (it.hasNext()) {
                    SMBGetStoreAllCountResult.DataInfo dataInfo = new SMBGetStoreAllCountResult.DataInfo();
                    SMBGetStoreAllCountResult.DataInfo.ValueBean valueBean = new SMBGetStoreAllCountResult.DataInfo.ValueBean();
                    String key = it.next();
                    String value = contentObj.optString(key);
                    // optString returns the JSON text of a nested object, and that text is parsed
                    // again here. A value that is not an object throws and ends in the catch
                    // below.
                    JSONObject valueObj = new JSONObject(value);

                    valueBean.setPcDeviceCount(valueObj.optInt("pcDeviceCount"));
                    // Unlike pcDeviceCount, which defaults to 0, a missing pcDeviceOnlineCount
                    // throws. The whole result then becomes code -1.
                    valueBean.setPcDeviceOnlineCount(valueObj.getInt("pcDeviceOnlineCount"));
                    dataInfo.setKey(key);
                    dataInfo.setValue(valueBean);
                    datainfoList.add(dataInfo);
                }
                ret.setData(datainfoList);
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
            // Any parse failure overwrites the earlier code and message with -1 and a fixed
            // message, and the partly built list is discarded.
            ret.setMsg("json parse has exception");
            ret.setCode(-1);
            return ret;
        }

        return ret;
    }

    /**
     * 根据sessionId和父通道的storeId查询下一级组织对应的设备数
     *
     * @param storeId  父通道的storeId
     * @param callback 服务器结果监听
     */
    @Override
    public <T extends SMBGetStoreAllCountResult> void industryGetStoreDeviceCountWithParentId(String storeId, CLCallback<T> callback) {
        // Reads the session id from AccountInfo into a variable named token; the value is sent as
        // sessionid.
        JSONObject j = new JSONObject();
        String token = CloudManager.getInstance().getAccountInfo().getSessionId();

        try {
            j.put("parentId", storeId);
            j.put("sessionid", token);
            j.put("uid", String.valueOf(CloudManager.getInstance().getAccountInfo().getUid()));
            j.put("client_id", mConfig.getValue("product_key"));
            j.put("sig", signatureWithMD5V1(j.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A raw InnerCallback is used so the message text can go to
        // parseStoreAllDeviceCountResult. The caller is notified only when sdkCode is 0 and the
        // message is non-empty; for any other response the callback is not called.
        requestAsync(mDns.getSMBDomain(), INDUSTRY_GET_STORE_ALL_DEVICE_COUNT, j.toString(), new InnerCallback() {
            @Override
            public void onResponse(CLResponse clResponse) {
                if (callback != null && clResponse != null && clResponse.getSdkCode() == 0 && !TextUtils.isEmpty(clResponse.getMessage())) {
                    callback.onResponse((T) parseStoreAllDeviceCountResult(clResponse.getMessage()));
                }

            }
        });

    }

    /**
     * Joins the strings with commas. For example, ["a","b"] becomes "a,b" and ["a"] becomes "a",
     * while a null or empty list gives "". Null elements are appended as the text "null".
     */
    public static String listToString2(List<String> stringList) {
        StringBuilder result = new StringBuilder();

        if (stringList != null && stringList.size() > 0) {
            for (String key : stringList) {
                result.append(key).append(",");
            }

            String finalResult = result.toString();
            // Every element was followed by a comma, so dropping the last character removes only
            // the trailing one.
            finalResult = finalResult.substring(0, finalResult.length() - 1);

            return finalResult;
        } else {
            return "";
        }
    }

    /**
     * 根据sessionId和Storeid集合查询每个通道的在线设备数和总设备数
     *
     * @param storeIds 多个子通道的集合
     * @param callback 服务器结果监听
     */
    @Override
    public <T extends SMBGetStoreAllCountResult> void industryGetStoreDeviceCountWithStoreIds(List<String> storeIds, CLCallback<T> callback) {
        JSONObject j = new JSONObject();
        String token = CloudManager.getInstance().getAccountInfo().getSessionId();

        try {
            // The server receives the ids as one comma-joined string; an empty or null list sends
            // "".
            j.put("storeIds", listToString2(storeIds));
            j.put("sessionid", token);
            j.put("client_id", mConfig.getValue("product_key"));
            j.put("uid", String.valueOf(CloudManager.getInstance().getAccountInfo().getUid()));
            j.put("sig", signatureWithMD5V1(j.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestAsync(mDns.getSMBDomain(), INDUSTRY_GET_STORE_ALL_DEVICE_COUNT, j.toString(), new InnerCallback() {
            @Override
            public void onResponse(CLResponse clResponse) {
                // Same notification rule as the parent-id variant: only a successful, non-empty
                // response reaches the caller.
                if (callback != null && clResponse != null && clResponse.getSdkCode() == 0 && !TextUtils.isEmpty(clResponse.getMessage())) {
                    callback.onResponse((T) parseStoreAllDeviceCountResult(clResponse.getMessage()));
                }
            }
        });
    }

    // 收藏列表的接口
    @Override
    public <T extends SMBGetDeviceListResult> void industryGetStarDeviceList(String token, String uid, CLCallback<T> callback) {
        // The first request lists the starred device ids (groupId "-1"). A second request through
        // industryGetDeviceList then fetches full details for those ids.
        JSONObject j = new JSONObject();

        try {
            j.put("uid", uid);
            j.put("groupId", "-1");

            j.put("client_id", mConfig.getValue("product_key"));
            j.put("token", token);
            j.put("sig", signatureWithMD5V1(j.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestAsync(mDns.getSMBDomain(), INDUSTRY_GET_FOLLOW_DEVICE_LIST, j.toString(), new InnerCallback() {
            @Override
            public void onResponse(CLResponse clResponse) {
                if (callback != null && clResponse != null && clResponse.getSdkCode() == 0 && !TextUtils.isEmpty(clResponse.getMessage())) {
                    // Handles a bare array response by wrapping it under "array" before mapping it
                    // to SmbGroupDeviceListResult; an object response is parsed as it is.
                    JSONObject jsonObject = convertToJsonObject(clResponse.getMessage());
                    SmbGroupDeviceListResult originResult;
                    if (jsonObject != null) {
                        originResult = GsonUtils.gsonToModel(jsonObject.toString(), SmbGroupDeviceListResult.class);
                    } else {
                        originResult = GsonUtils.gsonToModel(clResponse.getMessage(), SmbGroupDeviceListResult.class);
                    }
                    // Collects the device ids of the starred entries. Inside this branch the
                    // callback is already known to be non-null.
                    if (originResult != null && originResult.getData() != null) {
                        ArrayList<String> deviceTokenList = new ArrayList<>();
                        for (SmbGroupDeviceListResult.DataBean gbDeviceInfo : originResult.getData()) {
                            deviceTokenList.add(gbDeviceInfo.getDeviceId());
                        }

                        if (deviceTokenList.size() > 0) {
                            // The callback's result is the detail list from the second request,
                            // not the starred-group list.
                            industryGetDeviceList(token, uid, deviceTokenList, new CLCallback<SMBGetDeviceListResult>() {
                                @Override
                                public void onResponse(SMBGetDeviceListResult smbGetDeviceListResult) {
                                    if (smbGetDeviceListResult != null && smbGetDeviceListResult.getDevicelist() != null) {
                                        for (SMBGetDeviceListResult.SMBEsdDeviceInfo esdDeviceInfo : smbGetDeviceListResult.getDevicelist()) {
                                            // Every returned device is flagged as starred. The
                                            // online status "1" becomes "available", and any other
                                            // value becomes "unavailable".
                                            esdDeviceInfo.setStar("1");
                                            esdDeviceInfo.setOnlineStatus(esdDeviceInfo.getOnlineStatus().equals("1") ? "available" : "unavailable");
                                        }
                                        callback.onResponse((T) smbGetDeviceListResult);
                                    } else {
                                        callback.onResponse((T) smbGetDeviceListResult);
                                    }
                                }
                            });

                        } else {
                            // A starred list with no entries reports null rather than an empty
                            // result.
                            callback.onResponse(null);
                        }
                    } else {
                        callback.onResponse(null);
                    }
                } else if (callback != null) {
                    // A null or failed response, or an empty message, also reports null when a
                    // callback was given.
                    callback.onResponse(null);
                }
            }
        });
    }

    /**
     * 根据设备id列表获取设备信息
     *
     * @param token
     * @param uid
     * @param tokenList
     * @param callback
     */
    @Override
    public <T extends SMBGetDeviceListResult> void industryGetDeviceList(String token, String uid, List<String> tokenList, CLCallback<T> callback) {
        JSONObject j = new JSONObject();

        // Device ids are sent as one comma-joined string, so an id containing a comma would be
        // split by the server.
        String tokens = listToString2(tokenList);
        try {
            j.put("uid", uid);
            j.put("deviceId", tokens);
            j.put("token", token);
            j.put("client_id", mConfig.getValue("product_key"));
            j.put("sig", signatureWithMD5V1(j.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestAsync(mDns.getSMBDomain(), INDUSTRY_DEVICE_INFO_LIST, j.toString(), callback);
    }

    /**
     * 根据storeid获取设备列表
     *
     * @param token           smb token
     * @param storeId         组织id
     * @param entryId         录入id，可为空
     * @param channelParentId 父通道id，可为空
     * @param callback        CLCallback
     * @param <T>             T
     */
    @Override
    public <T extends GBGetDeviceListResult> void industryGetDeviceList(String token, String storeId, String entryId, String channelParentId, CLCallback<T> callback) {
        // Read before the body is built because it serves as the uid both in this body and in the
        // detail request inside the callback.
        String userId = CloudManager.getInstance().getAccountInfo().getUserId();
        JSONObject j = new JSONObject();
        try {
            // The two optional filters are added only when non-empty, so the signed text carries
            // no empty keys.
            if (!TextUtils.isEmpty(channelParentId)) {
                j.put("channelParentId", channelParentId);
            }
            if (!TextUtils.isEmpty(entryId)) {
                j.put("entryId", entryId);
            }
            j.put("storeId", storeId);
            j.put("token", token);
            // JSONObject.put replaces an existing key, so the later put of userId determines the
            // uid that is sent and signed.
            j.put("uid", String.valueOf(CloudManager.getInstance().getAccountInfo().getUid()));
            j.put("client_id", mConfig.getValue("product_key"));
            j.put("uid", userId);
            // Signed with signature() after both uid puts, so it covers the final uid value.
            j.put("sig", signature(j.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        InnerCallback innerCallback = new InnerCallback() {
            @Override
            public void onResponse(CLResponse response) {
                // Array responses are wrapped and parsed the same way as in
                // industryGetStarDeviceList.
                if (callback != null && response != null && response.getSdkCode() == 0 && !TextUtils.isEmpty(response.getMessage())) {
                    JSONObject jsonObject = convertToJsonObject(response.getMessage());
                    GBGetDeviceListResult originResult;
                    if (jsonObject != null) {
                        originResult = GsonUtils.gsonToModel(jsonObject.toString(), GBGetDeviceListResult.class);
                    } else {
                        originResult = GsonUtils.gsonToModel(response.getMessage(), GBGetDeviceListResult.class);
                    }
                    if (originResult != null && originResult.getData() != null) {
                        ArrayList<String> deviceTokenList = new ArrayList<>();

                        for (GBGetDeviceListResult.GBDeviceInfo gbDeviceInfo : originResult.getData()) {
                            // Only entries of type 0 whose id does not contain "gb" are looked up
                            // in the detail request; the other entries are returned exactly as the
                            // store list gave them.
                            if (gbDeviceInfo.getType() == 0 && !gbDeviceInfo.getDeviceId().contains("gb")) {
                                deviceTokenList.add(gbDeviceInfo.getDeviceId());
                            }
                        }
                        if (deviceTokenList.size() > 0) {
                            // Passes userId as the uid, the same value the store-list body ended
                            // up with.
                            industryGetDeviceList(token, userId, deviceTokenList, new CLCallback<SMBGetDeviceListResult>() {
                                @Override
                                public void onResponse(SMBGetDeviceListResult smbGetDeviceListResult) {
                                    if (smbGetDeviceListResult != null && smbGetDeviceListResult.getDevicelist() != null) {
                                        // Copies details onto each store-list entry whose
                                        // non-empty deviceId equals a detail entry's deviceid.
                                        // This compares every pair, so the work grows with the
                                        // product of the two list sizes.
                                        for (GBGetDeviceListResult.GBDeviceInfo gbDeviceInfo : originResult.getData()) {
                                            for (SMBGetDeviceListResult.SMBEsdDeviceInfo esdDeviceInfo : smbGetDeviceListResult.getDevicelist()) {
                                                if (!TextUtils.isEmpty(gbDeviceInfo.getDeviceId())
                                                        && !TextUtils.isEmpty(esdDeviceInfo.getDeviceid())
                                                        && gbDeviceInfo.getDeviceId().equals(esdDeviceInfo.getDeviceid())) {
                                                    gbDeviceInfo.setName(esdDeviceInfo.getDevicename());
                                                    gbDeviceInfo.setComment(esdDeviceInfo.getComment());
                                                    gbDeviceInfo.setModel(esdDeviceInfo.getModelId());
                                                    gbDeviceInfo.setHasPackage(esdDeviceInfo.getHasService());
                                                    // Online "1" maps to "available" and anything else
                                                    // to "unavailable"; a device status of "On" becomes
                                                    // "OK", and other statuses pass through unchanged.
                                                    gbDeviceInfo.setOnlineStatus(esdDeviceInfo.getOnlineStatus().equals("1") ? "available" : "unavailable");
                                                    gbDeviceInfo.setStatus(esdDeviceInfo.getDeviceStatus().equals("On") ? "OK" : esdDeviceInfo.getDeviceStatus());
                                                    gbDeviceInfo.setEndtime(esdDeviceInfo.getEndtime());
                                                }
                                            }
                                        }
                                        // The merged store list is returned, not the detail list.
                                        // If the detail call fails or returns no list, the store
                                        // list goes back unmerged.
                                        callback.onResponse((T) originResult);
                                    } else {
                                        callback.onResponse((T) originResult);
                                    }
                                }
                            });
                        } else {
                            // When no entry qualified for lookup, the store list is returned
                            // unchanged.
                            callback.onResponse((T) originResult);
                        }
                    } else {
                        callback.onResponse((T) originResult);
                    }
                } else if (callback != null) {
                    // A failed or empty response reports null when a callback was given.
                    callback.onResponse(null);
                }
            }
        };

        requestAsync(mDns.getSMBDomain(), INDUSTRY_GET_DEVICE_LIST, j.toString(), innerCallback);
    }

    @Override
    public <T extends SMBDevicePlayLimit> void industryGetStoreLimit(String token, String deviceId, String uid, CLCallback<T> callback) {
        JSONObject j = new JSONObject();

        try {
            // This endpoint takes the device id under the snake_case key device_id, and the token
            // and uid come from the arguments.
            j.put("device_id", deviceId);
            j.put("uid", uid);
            j.put("token", token);
            j.put("client_id", mConfig.getValue("product_key"));
            j.put("sig", signatureWithMD5V1(j.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestAsync(mDns.getSMBDomain(), INDUSTRY_DEVICE_PLAY_LIMIT, j.toString(), callback);
    }

    /**
     * 获取watermark
     *
     * @param callback
     * @param <T>
     */
    @Override
    public <T extends GetWatermarkInfo> void industryGetWatermarkInfo(CLCallback<T> callback) {
        // timestamp，uid，client_id，token
        JSONObject requestJson = new JSONObject();
        // The token and uid come from AccountInfo, so this call depends on a prior login. The
        // timestamp is included in the signed fields.
        String token = CloudManager.getInstance().getAccountInfo().getToken();

        try {
            requestJson.put("uid", String.valueOf(CloudManager.getInstance().getAccountInfo().getUid()));
            requestJson.put("timestamp", String.valueOf(System.currentTimeMillis()));
            requestJson.put("client_id", mConfig.getValue("product_key"));
            requestJson.put("token", token);

            requestJson.put("sig", signatureWithMD5V1(requestJson.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestAsync(mDns.getSMBDomain(), INDUSTRY_GET_WATERMARK_INFO, requestJson.toString(), callback);
    }

    /*
    *
    *  创建录入ID
    * */
    @Override
    public <T extends AddGBEntryIdResult> void industryCreateGbAddDeviceId(String token, String storeId, String typeNumber, String generateNumber, String entryPwd, String uid, String protocol, CLCallback<T> callback) {
        JSONObject j = new JSONObject();
        try {
            // All counts and the entry password are sent as the strings passed in; nothing here
            // checks or converts them.
            j.put("storeId", storeId);
            j.put("typeNumber", typeNumber);
            j.put("generateNumber", generateNumber);
            j.put("entryPwd", entryPwd);
            j.put("client_id", mConfig.getValue("product_key"));
            j.put("uid", uid);
            j.put("protocol", protocol);
            j.put("token", token);

            j.put("sig", signatureWithMD5V1(j.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestAsync(mDns.getSMBDomain(), INDUSTRY_CREATE_ENTRY_ID, j.toString(), callback);
    }

    /**
     * 删除录入ID
     *
     * @param token
     * @param entryId
     * @param uid
     * @param callback
     * @param <T>
     */
    @Override
    public <T extends IndustryCommResult> void industryDeleteGbAddDeviceId(String token, String entryId, String uid, CLCallback<T> callback) {
        JSONObject j = new JSONObject();
        try {
            // Sends the entry id with the caller's uid and token; the sig covers these fields plus
            // client_id.
            j.put("entryId", entryId);
            j.put("uid", uid);
            j.put("token", token);
            j.put("client_id", mConfig.getValue("product_key"));
            j.put("sig", signatureWithMD5V1(j.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestAsync(mDns.getSMBDomain(), INDUSTRY_DELETE_ENTRY_ID, j.toString(), callback);
    }

    /**
     * 根据条件查询录入的id
     *
     * @param storeId
     * @param pageNum
     * @param pageSize
     * @param uid
     * @param token
     * @param callback
     * @param <T>
     */
    @Override
    public <T extends GetGbAddDeviceIdResult> void industryQueryGbAddDeviceId(String storeId, String pageNum, String pageSize, String uid, String token, CLCallback<T> callback) {
        JSONObject j = new JSONObject();
        try {
            j.put("storeId", storeId);
            // pageNum and pageSize are sent as the strings given; the server interprets the
            // paging.
            j.put("pageNum", pageNum);
            j.put("pageSize", pageSize);

            j.put("uid", uid);
            j.put("token", token);
            j.put("client_id", mConfig.getValue("product_key"));
            j.put("sig", signatureWithMD5V1(j.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestAsync(mDns.getSMBDomain(), INDUSTRY_QUERY_ENTRY_ID, j.toString(), callback);
    }
}

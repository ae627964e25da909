/*
 * Builds account-maintenance requests: password reset by email or mobile, account deletion, mobile
 * binding, VIP setting, password recovery and update, and email change. The /core endpoints go to
 * the cloud server through requestAsync, with a sig field computed over the JSON text and added
 * last; the /lecam endpoints go to the purchase server through performWithEncryptText with no
 * signature field. Requests that start from getCommonParams carry the session token, while
 * resetPasswordByEmail, deleteAccount, resetPasswordByMobile and forgotPwd start from an empty
 * object and carry none.
 */
package com.v2.clhttpclient.api.impl.account;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.CloudRequestResult;
import com.v2.clhttpclient.api.model.EsdRequestResult;
import com.v2.clhttpclient.api.model.VipSetResult;
import com.v2.clhttpclient.api.protocol.account.IOption;
import com.v2.clsdk.common.CLLog;

import org.json.JSONException;
import org.json.JSONObject;

public class Option extends BaseRequestWrapper implements IOption {
    /**
     * Log lines from this class use the same tag as History's.
     */
    public static final String TAG = "History";

    public final String URL_CLOUD_BIND_MOBILE = "/core/v1/auth/bind";
    public final String URL_CLOUD_RESET_PASSWORD_BY_MOBILE = "/core/v1/password/resetByMobile";
    public final String URL_CLOUD_RESET_PASSWORD = "/core/v1/password/reset";
    public final String URL_CLOUD_DELETE_ACCOUNT = "/core/v1/user/close";
    public final String URL_CLOUD_VIP_SET = "/core/vip/set";

    /**
     * These three paths are sent to the purchase server; the instance paths above go to the cloud
     * server.
     */
    public static final String URL_CHANGE_EMAIL = "/lecam/service/user/changeEmail";
    public static final String URL_FORGOT_PWD = "/lecam/service/user/forgotPwd";
    public static final String URL_UPDATE_PWD = "/lecam/service/user/updatePwd";

    public Option(@NonNull IDns mDns, BaseConfiguration mConfig) {
        super();
        this.mDns = mDns;
        this.mConfig = mConfig;
    }

    /**
     * Carries only the token, with no client_id, so callers that need it add it themselves; a
     * non-empty token in mAccountConfig wins over the configured one, and a null mConfig gives an
     * empty object.
     */
    @Override
    public JSONObject getCommonParams(BaseConfiguration mConfig) {
        JSONObject json = new JSONObject();
        if (mConfig != null) {
            try {
                json.put("token", mConfig.getValue("token"));
                if (mAccountConfig != null) {
                    String token = (String) mAccountConfig.getValue("token");
                    if (!TextUtils.isEmpty(token)) {
                        json.put("token", token);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                CLLog.i(TAG, "getCommonParams error", e);
            }
        }
        return json;
    }

    /**
     * Signed with signature, not signatureWithMD5V1 as the mobile reset is, over client_id, email,
     * password and check_code.
     */
    @Override
    public <T extends CloudRequestResult> void resetPasswordByEmail(String email, String password, String code, final CLCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("client_id", mConfig.getValue("product_key"));
            jsonObject.put("email", email);
            jsonObject.put("password", password);
            jsonObject.put("check_code", code);
            jsonObject.put("sig", signature(jsonObject.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "resetPasswordByEmail error", e);
        }
        requestAsync(mDns.getCloudServer(), URL_CLOUD_RESET_PASSWORD, jsonObject.toString(), callback);
    }

    /**
     * Identifies the account by email and password alone; no token is sent.
     */
    @Override
    public <T extends CloudRequestResult> void deleteAccount(String email, String password, final CLCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("client_id", mConfig.getValue("product_key"));
            jsonObject.put("email", email);
            jsonObject.put("password", password);
            jsonObject.put("sig", signature(jsonObject.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "deleteAccount error", e);
        }
        requestAsync(mDns.getCloudServer(), URL_CLOUD_DELETE_ACCOUNT, jsonObject.toString(), callback);
    }

    @Override
    public <T extends CloudRequestResult> void resetPasswordByMobile(String account, String password, String code, int countryCode, final CLCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("client_id", mConfig.getValue("product_key"));
            jsonObject.put("mobile", account);
            jsonObject.put("password", password);
            jsonObject.put("check_code", code);
            // A countryCode of -1 means absent and leaves the field out; 86, for example, is sent
            // as the number 86 and is then covered by the signature, which here uses
            // signatureWithMD5V1.
            if (countryCode != -1) jsonObject.put("countryCode", countryCode);
            jsonObject.put("sig", signatureWithMD5V1(jsonObject.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "resetPasswordByMobile error", e);
        }
        requestAsync(mDns.getCloudServer(), URL_CLOUD_RESET_PASSWORD_BY_MOBILE, jsonObject.toString(), callback);
    }

    /**
     * Unlike the resets, this starts from the token fields, so the signature covers the token as
     * well as client_id, mobile and check_code.
     */
    @Override
    public <T extends CloudRequestResult> void bindMobile(String account, String sms, final CLCallback<T> callback) {
        JSONObject jsonObject = getCommonParams(mConfig);
        try {
            jsonObject.put("client_id", mConfig.getValue("product_key"));
            jsonObject.put("mobile", account);
            jsonObject.put("check_code", sms);
            jsonObject.put("sig", signature(jsonObject.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "bindMobile error", e);
        }
        requestAsync(mDns.getCloudServer(), URL_CLOUD_BIND_MOBILE, jsonObject.toString(), callback);
    }

    /**
     * Sends only the token, client_id and a fixed type of 1, signed with signature.
     */
    @Override
    public <T extends VipSetResult> void vipSet(final CLCallback<T> callback) {
        JSONObject jsonObject = getCommonParams(mConfig);
        try {
            jsonObject.put("client_id", mConfig.getValue("product_key"));
            jsonObject.put("type", 1);
            jsonObject.put("sig", signature(jsonObject.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "vipSet error", e);
        }
        requestAsync(mDns.getCloudServer(), URL_CLOUD_VIP_SET, jsonObject.toString(), callback);
    }

    @Override
    public boolean setConfig(String key, String value) {
        return setConfigParams(key, value);
    }

    /**
     * Goes through performWithEncryptText with no token and no signature field; the product key
     * travels under productkey rather than client_id.
     */
    @Override
    public <T extends EsdRequestResult> void forgotPwd(String email, String langCode, final CLCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("email", email);
            jsonObject.put("langcode", langCode);
            jsonObject.put("productkey", mConfig.getValue("product_key"));
            CLLog.d(TAG, String.format("forgotPwd: request is %s", jsonObject.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        performWithEncryptText(mDns.getPurchaseServer(), URL_FORGOT_PWD, jsonObject.toString(), callback);
    }

    /**
     * The username argument is sent under the key email, and countryCode is omitted when it is -1;
     * the token comes from getCommonParams.
     */
    @Override
    public <T extends EsdRequestResult> void updatePwd(String username, String newpassword, String oldpassword, String resourceid, int countryCode, final CLCallback<T> callback) {
        JSONObject jsonObject = getCommonParams(mConfig);
        try {
            jsonObject.put("email", username);
            jsonObject.put("newpassword", newpassword);
            jsonObject.put("oldpassword", oldpassword);
            jsonObject.put("resourceid", resourceid);
            if (countryCode != -1) jsonObject.put("countryCode", countryCode);
            CLLog.d(TAG, "updatePwd: request prepared");
        } catch (JSONException e) {
            // A JSON failure in these purchase-server requests is only printed, not logged through
            // CLLog, and the request still goes out with the fields added so far.
            e.printStackTrace();
        }
        performWithEncryptText(mDns.getPurchaseServer(), URL_UPDATE_PWD, jsonObject.toString(), callback);
    }

    /**
     * Sends the new address as newemail together with the current password and token; productkey
     * is added as in forgotPwd.
     */
    @Override
    public <T extends EsdRequestResult> void changeEmail(String newEmail, String password, final CLCallback<T> callback) {
        JSONObject jsonObject = getCommonParams(mConfig);
        try {
            jsonObject.put("newemail", newEmail);
            jsonObject.put("password", password);
            jsonObject.put("productkey", mConfig.getValue("product_key"));
            CLLog.d(TAG, "changeEmail: request prepared");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        performWithEncryptText(mDns.getPurchaseServer(), URL_CHANGE_EMAIL, jsonObject.toString(), callback);
    }
}

/*
 * Signs the user in and up against the cloud server and holds per-account settings. Both login
 * methods post a signed request and wrap the caller's callback: the reply is converted to JSON,
 * parsed as CloudLoginResult and passed to processLoginResult, which on success stores the token
 * and unified id, calls CloudManager logoutCloud and refills the shared AccountInfo, and only then
 * is the caller answered. register posts directly and passes the caller's callback straight
 * through. setAccountParams fills the inherited mAccountConfig.
 */
package com.v2.clhttpclient.api.impl.account;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.v2.clhttpclient.CloudManager;
import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.AccountInfo;
import com.v2.clhttpclient.api.model.CloudLoginResult;
import com.v2.clhttpclient.api.model.CloudRegisterResult;
import com.v2.clhttpclient.api.protocol.account.ISession;
import com.v2.clhttpclient.utils.GsonUtils;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.common.utils.LocaleUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class Session extends BaseRequestWrapper implements ISession {
    public static final String TAG = "Session";

    public final String URL_CLOUD_LOGIN_WITH_PASSWORD = "/core/v1/auth/login";
    public final String URL_CLOUD_LOGIN_WITH_TOKEN = "/oauth/accessToken";
    public final String URL_CLOUD_REGISTER = "/core/v1/auth/register";

    public Session(@NonNull IDns mDns, BaseConfiguration mConfig) {
        super();
        this.mDns = mDns;
        this.mConfig = mConfig;
    }

    /**
     * Returns null; none of the requests here use it, each builds its JSON from an empty object.
     */
    @Override
    public JSONObject getCommonParams(BaseConfiguration mConfig) {
        return null;
    }

    @Override
    public boolean setConfig(String key, String value) {
        return setConfigParams(key, value);
    }

    @Override
    public boolean setAccountParams(String key, String value) {
        // Creating the config and writing the pair happen under one lock, so two racing first
        // calls cannot each create a config and lose one pair. Always returns true.
        synchronized (this) {
            if (mAccountConfig == null) {
                mAccountConfig = new BaseConfiguration();
                mAccountConfig.setString(key, value);
            } else {
                mAccountConfig.setString(key, value);
            }
            return true;
        }
    }

    /**
     * device_name is filled with the device UUID as well. A negative loginType or a countryCode of
     * -1 leaves that field out, e.g. loginType 0 is sent but -1 is not.
     */
    @Override
    public <T extends CloudLoginResult> void login(String account, String password, int loginType, int countryCode, final CLCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("client_id", mConfig.getValue("product_key"));
            jsonObject.put("device_id", mConfig.getValue("device_uuid"));
            jsonObject.put("device_name", mConfig.getValue("device_uuid"));
            jsonObject.put("email", account);
            jsonObject.put("password", password);
            if (loginType >= 0) jsonObject.put("login_type", loginType);
            if (countryCode != -1) jsonObject.put("countryCode", countryCode);
            jsonObject.put("sig", signature(jsonObject.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "loginWithPassword Param error", e);
        }
        requestAsync(mDns.getCloudServer(), URL_CLOUD_LOGIN_WITH_PASSWORD, jsonObject.toString(), new CLCallback<Object>() {
            @Override
            public void onResponse(Object object) {
                // A null reply goes to the caller as null without touching stored state.
                if (object == null) {
                    if (callback != null) callback.onResponse(null);
                    return;
                }
                // The reply arrives through a CLCallback<Object>, so it is turned back into JSON
                // text to be parsed as the needed model classes.
                String json = GsonUtils.toJson(object);
                CloudLoginResult loginResult = GsonUtils.gsonToModel(json, CloudLoginResult.class);
                // Runs before the callback so the token and account info are current when the
                // caller sees the result. The re-parse below applies only to a callback from an
                // anonymous class whose first interface is CLCallback with a concrete class
                // argument.
                processLoginResult(loginResult, account, password, "");
                // Re-parse the response into the caller's concrete result type
                Type[] types = callback == null ? new Type[0] : callback.getClass().getGenericInterfaces();
                if (types.length > 0 && types[0] instanceof ParameterizedType) {
                    ParameterizedType pt = (ParameterizedType) types[0];
                    loginResult = GsonUtils.gsonToModel(json, (Class<T>) pt.getActualTypeArguments()[0]);
                }
                if (callback != null) callback.onResponse((T) loginResult);
            }
        });
    }

    /**
     * Does nothing on a null result or a nonzero code, so a failed login leaves the stored token
     * and AccountInfo as they were.
     */
    private void processLoginResult(CloudLoginResult loginResult, String account, String password, String token) {
        if (loginResult == null) return;

        CLLog.d(TAG, String.format("loginT account=[%s], result code=[%s], error=[%s]",
                account, loginResult.getCode(), loginResult.getError()));
        if (loginResult.getCode() == 0) {
            // A non-empty token argument, given by the token login, is stored in place of the one
            // in the reply; the password login passes an empty one, so the reply's token is
            // stored.
            setConfig("token", TextUtils.isEmpty(token) ? loginResult.getToken() : token);
            setConfig("unified_id", loginResult.getUnifiedId());

            // Runs after the new token and unified id are stored and before AccountInfo is
            // refilled from the result.
            CloudManager.getInstance().logoutCloud();

            final AccountInfo info = CloudManager.getInstance().getAccountInfo();
            // With an empty account, as in the token login, the reply's mobile number is recorded
            // as the account.
            info.parse(loginResult,
                    TextUtils.isEmpty(account) ? loginResult.getMobile() : account,
                    password);
            if (!TextUtils.isEmpty(token)) {
                info.setToken(token);
            }
        }
    }

    /**
     * An empty code selects email sign-up: the account goes under email, direct_activate is
     * "false" and is_send_email "1"; a code selects mobile sign-up with check_code, "true" and
     * "0".
     */
    @Override
    public <T extends CloudRegisterResult> void register(String account, String password, String code, int personTag, int countryCode, final CLCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("client_id", mConfig.getValue("product_key"));
            jsonObject.put("device_id", mConfig.getValue("device_uuid"));
            if (TextUtils.isEmpty(code)) {
                jsonObject.put("email", account);
                jsonObject.put("direct_activate", "false");
                jsonObject.put("is_send_email", "1");
            } else {
                jsonObject.put("mobile", account);
                jsonObject.put("check_code", code);
                jsonObject.put("direct_activate", "true");
                jsonObject.put("is_send_email", "0");
            }
            // A null account or one shorter than 2 or longer than 254 characters is named
            // "Undefined", e.g. "a" becomes "Undefined" while "ab" is kept.
            jsonObject.put("username", account == null || account.length() < 2 || account.length() > 254 ? "Undefined" : account);
            jsonObject.put("password", password);
            jsonObject.put("locale", LocaleUtils.getLocale());
            jsonObject.put("person_tag", personTag);
            if (countryCode != -1) jsonObject.put("countryCode", countryCode);
            jsonObject.put("sig", signature(jsonObject.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "registerNotice error", e);
        }
        // The caller's callback is passed straight through, so registering stores no token or
        // account data.
        requestAsync(mDns.getCloudServer(), URL_CLOUD_REGISTER, jsonObject.toString(), callback);
    }

    /**
     * Exchanges an access token for a session; hemu_token is sent only when non-empty.
     */
    @Override
    public <T extends CloudLoginResult> void login(String token, String hemuToken, final CLCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("client_id", mConfig.getValue("product_key"));
            jsonObject.put("access_token", token);
            jsonObject.put("device_id", mConfig.getValue("device_uuid"));
            jsonObject.put("loc", LocaleUtils.getLocale());
            if (!TextUtils.isEmpty(hemuToken)) jsonObject.put("hemu_token", hemuToken);
            jsonObject.put("sig", signature(jsonObject.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "loginWithToken error", e);
        }
        requestAsync(mDns.getCloudServer(), URL_CLOUD_LOGIN_WITH_TOKEN, jsonObject.toString(), new CLCallback<Object>() {
            @Override
            public void onResponse(Object object) {
                if (object == null) {
                    if (callback != null) callback.onResponse(null);
                    return;
                }
                String json = GsonUtils.toJson(object);
                CloudLoginResult loginResult = GsonUtils.gsonToModel(json, CloudLoginResult.class);
                // Passes the access token that was sent, so it, not the reply's token, is stored
                // and set on AccountInfo, and the empty account makes AccountInfo take the reply's
                // mobile.
                processLoginResult(loginResult, "", "", token);
                // Applies when callback is an anonymous class declaring CLCallback with a concrete
                // class argument, e.g. CloudLoginResult, into which the response is parsed.
                Type[] types = callback == null ? new Type[0] : callback.getClass().getGenericInterfaces();
                if (types.length > 0 && types[0] instanceof ParameterizedType) {
                    ParameterizedType pt = (ParameterizedType) types[0];
                    loginResult = GsonUtils.gsonToModel(json, (Class<T>) pt.getActualTypeArguments()[0]);
                }

                // Without a concrete type argument the caller gets the base CloudLoginResult
                // parse.
                if (callback != null) callback.onResponse((T) loginResult);
            }
        });
    }
}

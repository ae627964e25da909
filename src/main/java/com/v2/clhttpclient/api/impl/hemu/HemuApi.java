/*
 * Sends login and message requests for the Hemu endpoints. The two andIdLogOnByHemu methods build
 * a parameter set, sign its JSON text, post it asynchronously to the CAS server, convert the raw
 * response to CloudLoginResult with Gson and record a successful login through processLoginResult.
 * They then parse the same JSON again into the caller's own result type, which is read from the
 * callback's generic interface. postToHemu instead starts from getCommonParams, signs with
 * signatureWithMD5 and posts to the purchase server. setHemuApiParams fills the configuration
 * whose non-empty token overrides the main one in those common parameters.
 */
package com.v2.clhttpclient.api.impl.hemu;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.v2.clhttpclient.CloudManager;
import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.AccountInfo;
import com.v2.clhttpclient.api.model.CloudLoginResult;
import com.v2.clhttpclient.api.model.PostToHemuResult;
import com.v2.clhttpclient.api.protocol.hemu.IHemuApi;
import com.v2.clhttpclient.utils.GsonUtils;
import com.v2.clsdk.common.CLLog;

import java.lang.reflect.ParameterizedType;

import org.json.JSONException;
import org.json.JSONObject;

public class HemuApi extends BaseRequestWrapper implements IHemuApi {
    public static final String TAG = "HemuApi";

    public static final String URL_POST_TO_HEMU = "/lecam/sigV3/andmu/postToHemu";
    public static final String CAS_ANDIDLOGON_HEMU_V1_PATH = "/oauth/v2/auth/andIdLogOnByHeMu";
    public static final String CAS_ANDIDLOGON_HEMU_V2_PATH = "/oauth/v2/auth/andIdLogOnByHeMuV2";

    public HemuApi(IDns dns, BaseConfiguration config) {
        this.mDns = dns;
        this.mConfig = config;
    }

    public static IHemuApi createRequest(@NonNull IDns dns, BaseConfiguration config) {
        return new HemuApi(dns, config);
    }

    /**
     * Acts only on code 0. It writes the token and unified_id into the configuration and fills the
     * shared CloudManager account info. A non-empty preToken wins over the returned token in both
     * places. Both current callers pass "" for account, passid and preToken, so the token comes
     * from the response and the account falls back to the returned mobile. For example, a response
     * with mobile "138…" and token "t" stores token "t" and account "138…".
     */
    private void processLoginResult(CloudLoginResult loginResult, String account, String passid, String preToken) {
        if (loginResult == null) {
            return;
        }

        CLLog.d(TAG, String.format("loginT account=[%s], result code=[%s], error=[%s]", account, loginResult.getCode(), loginResult.getError()));

        if (loginResult.getCode() == 0) {
            String token = preToken;
            if (TextUtils.isEmpty(preToken)) {
                token = loginResult.getToken();
            }
            setConfig("token", token);
            setConfig("unified_id", loginResult.getUnifiedId());

            AccountInfo accountInfo = CloudManager.getInstance().getAccountInfo();
            account = TextUtils.isEmpty(account) ? loginResult.getMobile() : account;
            accountInfo.parse(loginResult, account, passid);
            if (!TextUtils.isEmpty(preToken)) {
                accountInfo.setToken(preToken);
            }
        }
    }

    @Override
    public <T extends CloudLoginResult> void andIdLogOnByHemuV1(String token, final String passid, CLCallback<T> callback) {
        JSONObject jsonParams = new JSONObject();
        try {
            // Unlike getCommonParams, this reads mConfig without a null check, so the instance
            // needs a configuration before logging in.
            jsonParams.put("client_id", mConfig.getValue("product_key"));
            jsonParams.put("device_id", mConfig.getValue("device_uuid"));
            // putOpt skips null values, so a null token or passid leaves its key out, while an
            // empty string is still sent.
            jsonParams.putOpt("and_id_token", token);
            jsonParams.putOpt("pass_id", passid);
            jsonParams.putOpt("login_type", "5");
            jsonParams.putOpt("mobile", Build.MODEL);
            // The signature covers only the fields put before this point. Any field added after
            // the "sig" line would be sent unsigned.
            String sigToken = signature(jsonParams.toString());
            jsonParams.put("sig", sigToken);
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.e(TAG, "andIdLogonByHemuV2 param error", e);
        }

        requestAsync(mDns.getCasServer(), CAS_ANDIDLOGON_HEMU_V1_PATH, jsonParams.toString(), new CLCallback<Object>() {
            @Override
            public void onResponse(Object ret) {
                if (ret == null) {
                    // 结果为空，直接返回调用者空结果
                    if (callback != null) {
                        callback.onResponse(null);
                    }
                    return;
                }
                String retJsonStr = GsonUtils.toJson(ret);
                // If the conversion yields null, processLoginResult returns early and nothing is
                // stored.
                CloudLoginResult loginResult = GsonUtils.gsonToModel(retJsonStr, CloudLoginResult.class);
                // 处理登录结果
                processLoginResult(loginResult, "", "", "");
                if (callback == null) {
                    return;
                }
                // Reads the callback's first implemented interface and takes its type argument as
                // the target class. The callback therefore has to be a class that directly
                // implements CLCallback with a concrete type argument as its first interface. A
                // lambda or a raw implementation would fail this cast.
                ParameterizedType pt = (ParameterizedType) callback.getClass().getGenericInterfaces()[0];
                Class<T> clazz = (Class<T>) pt.getActualTypeArguments()[0];
                T result = GsonUtils.gsonToModel(retJsonStr, clazz);
                if (callback != null) {
                    callback.onResponse(result);
                }
            }
        });
    }

    @Override
    public <T extends CloudLoginResult> void andIdLogOnByHemuV2(String token, final String passid, CLCallback<T> callback) {
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("client_id", mConfig.getValue("product_key"));
            jsonParams.put("device_id", mConfig.getValue("device_uuid"));
            jsonParams.putOpt("and_id_token", token);
            // passid为空时不传
            if (!TextUtils.isEmpty(passid)) {
                jsonParams.putOpt("pass_id", passid);
            }
            jsonParams.putOpt("login_type", "5");
            String sigToken = signature(jsonParams.toString());
            jsonParams.put("sig", sigToken);
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.e(TAG, "andIdLogonByHemuV2 param error", e);
        }

        requestAsync(mDns.getCasServer(), CAS_ANDIDLOGON_HEMU_V2_PATH, jsonParams.toString(), new CLCallback<Object>() {
            @Override
            public void onResponse(Object ret) {
                if (ret == null) {
                    // 结果为空，直接返回调用者空结果
                    if (callback != null) {
                        callback.onResponse(null);
                    }
                    return;
                }
                String retJsonStr = GsonUtils.toJson(ret);
                CloudLoginResult loginResult = GsonUtils.gsonToModel(retJsonStr, CloudLoginResult.class);
                // 处理登录结果
                processLoginResult(loginResult, "", "", "");
                // The full result is stored on the shared CloudManager even when the code is
                // non-zero, whereas processLoginResult only acts on code 0.
                CloudManager.getInstance().mLoginAndPassportResult = loginResult;

                // 将结果根据原访问对象的泛型定义转换
                if (callback == null) {
                    return;
                }
                ParameterizedType pt = (ParameterizedType) callback.getClass().getGenericInterfaces()[0];
                Class<T> clazz = (Class<T>) pt.getActualTypeArguments()[0];
                T result = GsonUtils.gsonToModel(retJsonStr, clazz);
                if (callback != null) {
                    callback.onResponse(result);
                }
            }
        });
    }

    @Override
    public JSONObject getCommonParams(BaseConfiguration config) {
        JSONObject params = new JSONObject();
        try {
            if (config != null) {
                // accessKey and token are both taken from the main configuration. A non-empty
                // token in mHemuApiConfig then replaces the token under the same key.
                params.put("accessKey", config.getValue("product_key"));
                params.put("token", config.getValue("token"));

                if (mHemuApiConfig != null) {
                    String token = (String) mHemuApiConfig.getValue("token");
                    if (!TextUtils.isEmpty(token)) {
                        params.put("token", token);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "getCommonParams error", e);
        }
        return params;
    }

    @Override
    public <T extends PostToHemuResult> void postToHemu(String msgType, String data, CLCallback<T> callback) {
        JSONObject jsonParams = getCommonParams(mConfig);
        try {
            jsonParams.put("msgType", msgType);
            jsonParams.put("data", data);
            // The MD5 signature is computed over the common parameters plus msgType and data, and
            // is then added under "signature" rather than "sig".
            String sigToken = signatureWithMD5(jsonParams.toString());
            jsonParams.put("signature", sigToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The caller's callback is handed straight to requestAsync, without the Gson re-parsing
        // that the login methods do.
        requestAsync(mDns.getPurchaseServer(), URL_POST_TO_HEMU, jsonParams.toString(), callback);
    }

    @Override
    public boolean setConfig(String key, String value) {
        return setConfigParams(key, value);
    }

    @Override
    public boolean setHemuApiParams(String key, String value) {
        // Locking on this instance keeps concurrent first calls from creating two configurations
        // and losing one of the values.
        synchronized (this) {
            if (mHemuApiConfig == null) {
                mHemuApiConfig = new BaseConfiguration();
                mHemuApiConfig.setString(key, value);
            } else {
                mHemuApiConfig.setString(key, value);
            }
        }
        // Always reports true.
        return true;
    }
}

/*
 * Sends account verification requests to the cloud server: sending and verifying a check code,
 * sending an activation mail and fetching the supported mobile countries. Each request method
 * builds a JSON body with the configured product key as client_id, signs the serialized body and
 * appends the result as "sig", then passes it to the inherited requestAsync, which reports through
 * the callback. Host and configuration come from the constructor; setCommonServiceParams fills a
 * separate, lazily created configuration under this object's lock.
 */
package com.v2.clhttpclient.api.impl.common;

import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.CloudRequestResult;
import com.v2.clhttpclient.api.model.GetCaptchaResult;
import com.v2.clhttpclient.api.model.SupportMobileCountryResult;
import com.v2.clhttpclient.api.protocol.common.IGateWay;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.common.utils.LocaleUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对外开放的接口
 */
public class GateWay extends BaseRequestWrapper implements IGateWay {

    public static final String TAG = "GateWay";

    public GateWay(IDns mDns, BaseConfiguration config) {
        this.mDns = mDns;
        this.mConfig = config;
    }

    /**
     * Request paths joined with the cloud server host in the methods below.
     */
    public final String URL_CLOUD_GET_CHECK_CODE = "/core/v1/checkcode/send";
    public final String URL_CLOUD_VERIFY_CHECK_CODE = "/core/v1/checkcode/verify";
    public final String URL_CLOUD_ACTIVATE_MAIL = "/core/v1/user/activate_mail";
    public final String URL_SUPPORT_MOILE_COUNTRY = "/support/mobile/country";

    @Override
    public boolean setConfig(String item, String value) {
        return setConfigParams(item, value);
    }

    @Override
    public <T extends GetCaptchaResult> void getAuthCode(String phoneOrEmail, int bizType, int countryCode, CLCallback<T> cb) {
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("client_id", mConfig.getValue("product_key"));
            requestBody.put("mobile", phoneOrEmail);
            requestBody.put("type", bizType);
            requestBody.put("local", LocaleUtils.getLocale());
            // -1 means no country code: the key is left out rather than sent as -1, e.g.
            // countryCode 86 adds "countryCode":86 while -1 omits the key.
            if (countryCode != -1) {
                requestBody.put("countryCode", countryCode);
            }
            // The signature covers the body as serialized before "sig" is added, so any field
            // meant to be signed must be put before this line.
            String sign = signature(requestBody.toString());
            requestBody.put("sig", sign);
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "getAuthCode error", e);
        }
        requestAsync(mDns.getCloudServer(), URL_CLOUD_GET_CHECK_CODE, requestBody.toString(), cb);
    }

    @Override
    public <T extends CloudRequestResult> void verifyAuthCode(String phoneOrEmail, String authCode, int bizType, int countyCode, CLCallback<T> cb) {
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("client_id", mConfig.getValue("product_key"));
            requestBody.put("mobile", phoneOrEmail);
            requestBody.put("type", bizType);
            requestBody.put("check_code", authCode); //验证码 ["check_code"]
            // Same rule as in getAuthCode: -1 leaves countryCode out of the signed body.
            if (countyCode != -1) {
                requestBody.put("countryCode", countyCode);
            }
            String sign = signature(requestBody.toString());
            requestBody.put("sig", sign);
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "verifyAuthCode error", e);
        }
        requestAsync(mDns.getCloudServer(), URL_CLOUD_VERIFY_CHECK_CODE, requestBody.toString(), cb);
    }

    @Override
    public <T extends SupportMobileCountryResult> void getSupportCountryList(CLCallback<T> cb) {
        // No body is sent for this lookup, and nothing is signed.
        requestAsync(mDns.getCloudServer(), URL_SUPPORT_MOILE_COUNTRY, null, cb);
    }

    @Override
    public <T extends CloudRequestResult> void sendActivateEmail(String email, CLCallback<T> cb) {
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("client_id", mConfig.getValue("product_key"));
            requestBody.put("email", email); // 待激活的邮箱 ["email"]
            requestBody.put("locale", LocaleUtils.getLocale());
            String sign = signature(requestBody.toString());
            requestBody.put("sig", sign);
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "sendActivateEmail error", e);
        }
        requestAsync(mDns.getCloudServer(), URL_CLOUD_ACTIVATE_MAIL, requestBody.toString(), cb);
    }

    @Override
    public JSONObject getCommonParams(BaseConfiguration base) {
        return null;
    }

    @Override
    public boolean setCommonServiceParams(String key, String value) {
        // Locking on this keeps two first calls from each creating their own configuration and
        // losing the other's key.
        synchronized (this) {
            if (mCommonServiceConfig == null) {
                mCommonServiceConfig = new BaseConfiguration();
                mCommonServiceConfig.setString(key, value);
            } else {
                mCommonServiceConfig.setString(key, value);
            }
            // Always true; the outcome of setString is not checked.
            return true;
        }
    }
}

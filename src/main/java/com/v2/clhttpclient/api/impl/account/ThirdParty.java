/*
 * Sends a third-party login to the CAS server: loginWithFBT packs the caller's open id and access
 * token with the configured device id into a JSON body and hands it to the inherited requestAsync,
 * which reports back through the callback. The constructor's dns supplies the host.
 */
package com.v2.clhttpclient.api.impl.account;

import androidx.annotation.NonNull;

import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.CloudLoginResult;
import com.v2.clhttpclient.api.protocol.account.IThirdParty;
import com.v2.clsdk.common.CLLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号的对外开放的接口
 */
public class ThirdParty extends BaseRequestWrapper implements IThirdParty {
    public static final String TAG = "Session";
    public static final String CAS_FB_LOGIN_PATH = "/oauth/v2/auth/fbmqLogin";

    public ThirdParty(@NonNull IDns dns, BaseConfiguration config) {
        this.mDns = dns;
        this.mConfig = config;
    }

    @Override
    public boolean setConfig(String item, String value) {
        return super.setConfigParams(item, value);
    }

    @Override
    public <T extends CloudLoginResult> void loginWithFBT(String openId, String accessToken, CLCallback<T> cb) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("open_id", openId);
            jsonObject.put("token", accessToken);
            // device_id is read from the configuration when the login is made, not when this
            // object is built.
            jsonObject.put("device_id", mConfig.getValue("device_uuid"));
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "loginWithPassword param error", e);
        }
        // A JSONException only skips the remaining puts; the request is still sent with the fields
        // added so far.
        requestAsync(mDns.getCasServer(), CAS_FB_LOGIN_PATH, jsonObject.toString(), cb);
    }

    @Override
    public JSONObject getCommonParams(BaseConfiguration base) {
        return null;
    }
}

/*
 * Builds the two login-history requests for the cloud server. Each starts from getCommonParams,
 * adds optional paging fields, signs the serialized JSON with signatureWithMD5V1 under the key
 * sign, and hands it to the inherited requestAsync, which delivers the reply to the caller's
 * callback; the two differ only in endpoint.
 */
package com.v2.clhttpclient.api.impl.account;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.UserLoginLogResult;
import com.v2.clhttpclient.api.protocol.account.IHistory;
import com.v2.clsdk.common.CLLog;

import org.json.JSONException;
import org.json.JSONObject;

public class History extends BaseRequestWrapper implements IHistory {

    public static final String TAG = "History";
    public final String URL_CLOUD_GET_LAST_LOGIN = "/user/security/getLoginDetails";
    public final String URL_CLOUD_GET_LOGIN_DETAIL = "/user/security/getDeviceLoginDetails";

    public History(@NonNull IDns mDns, BaseConfiguration mConfig) {
        super();
        this.mDns = mDns;
        this.mConfig = mConfig;
    }

    /**
     * Holds client_id and token from mConfig; a non-empty token in mAccountConfig replaces the
     * configured one, and a null mConfig yields an empty object. A value missing from the
     * configuration leaves its key out, since org.json removes a key put with null.
     */
    @Override
    public JSONObject getCommonParams(BaseConfiguration mConfig) {
        JSONObject json = new JSONObject();
        if (mConfig != null) {
            try {
                json.put("client_id", mConfig.getValue("product_key"));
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

    @Override
    public <T extends UserLoginLogResult> void getDeviceLoginDetails(long pageSize, long pageNum, final CLCallback<T> callback) {
        JSONObject request = getCommonParams(mConfig);
        try {
            // A negative size or number leaves that field out; otherwise it goes as text, e.g. 20
            // becomes "20".
            if (pageSize >= 0) {
                request.put("page_size", String.valueOf(pageSize));
            }
            if (pageNum >= 0) {
                request.put("page_num", String.valueOf(pageNum));
            }
            // The signature covers the JSON as it stands, so it has to be the last field added;
            // anything put after it would not be signed.
            request.put("sign", signatureWithMD5V1(request.toString()));
        } catch (JSONException e) {
            // On a JSON failure the request below is still sent with whatever fields were added.
            e.printStackTrace();
            CLLog.i(TAG, "loginDetail error", e);
        }

        requestAsync(mDns.getCloudServer(), URL_CLOUD_GET_LOGIN_DETAIL, request.toString(), callback);
    }

    @Override
    public <T extends UserLoginLogResult> void getLoginDetails(long pageSize, long pageNum, final CLCallback<T> callback) {
        JSONObject request = getCommonParams(mConfig);
        try {
            if (pageSize >= 0) {
                request.put("page_size", String.valueOf(pageSize));
            }
            if (pageNum >= 0) {
                request.put("page_num", String.valueOf(pageNum));
            }
            request.put("sign", signatureWithMD5V1(request.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "lastLogin error", e);
        }

        requestAsync(mDns.getCloudServer(), URL_CLOUD_GET_LAST_LOGIN, request.toString(), callback);
    }

    @Override
    public boolean setConfig(String key, String value) {
        return setConfigParams(key, value);
    }
}

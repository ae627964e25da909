/*
 * Requests an SMB product key by sending a signed JSON body to the SMB domain from mDns and
 * delivering the result to a callback as SMBProductInfo. Signing comes in two forms: the MD5
 * override keyed by product_secret, and signatureSp keyed by a secret the caller passes in, which
 * smbGetProductKeyGb uses.
 */
package com.v2.clsdk.api;

import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.CoreServiceManager;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clsdk.api.model.SMBProductInfo;
import com.v2.clsdk.common.CLLog;

import org.json.JSONException;
import org.json.JSONObject;

public class SmbProductAPI extends BaseRequestWrapper {
    public static final String TAG = "SmbProductAPI";
    public static final String URL_GET_PRODUCT_KEY = "/v1/pk/app/getPk";    // 获取productkey
    public static SmbProductAPI createSmbProductRequest(BaseConfiguration config) {
        return new SmbProductAPI(config);
    }

    public SmbProductAPI(BaseConfiguration config) {
        mConfig = config;
    }

    /**
     * Fills client_id and the current timestamp; with a null config it returns an empty object
     * rather than null.
     */
    @Override
    public JSONObject getCommonParams(BaseConfiguration config) {
        // jsobject 拼装 公共参数返回
        JSONObject params = new JSONObject();
        if (config != null) {
            try {
                params.put("client_id", config.getValue("product_key"));
                params.put("timestamp", String.valueOf(System.currentTimeMillis()));
            } catch (JSONException e) {
                e.printStackTrace();
                CLLog.i(TAG, "getCommonParams error");
            }
        }
        return params;
    }

    @Override
    public String signatureWithMD5(String original) {
        return CoreServiceManager.getInstance().signatureWithMD5((String) mConfig.getValue("product_secret")
                , original);
    }

    public String signatureSp(String secret, String original) {
        return CoreServiceManager.getInstance().signatureWithMD5V1(secret, original);
    }

    @Override
    public String signatureWithMD5V1(String original) {
        return null;
    }

    @Override
    public String signatureWithRSA(String original) {
        return null;
    }

    @Override
    public String encryptWithDES(String original) {
        return null;
    }

    public void smbGetProductKeyGb(CLCallback<SMBProductInfo> callback) {
        JSONObject params = new JSONObject();
        String timestamp = String.valueOf(System.currentTimeMillis());
        try {
            params.put("client_id", mConfig.getValue("product_key"));
            params.put("timestamp", timestamp);
            // The signing key is the timestamp string itself rather than product_secret, and that
            // same value travels in the body. sig is added after signing, so it lies outside the
            // signed JSON.
            String signature = signatureSp(timestamp, params.toString());
            params.put("sig", signature);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        request(mDns.getSMBDomain(), URL_GET_PRODUCT_KEY, params.toString(), SMBProductInfo.class, callback);
    }
}

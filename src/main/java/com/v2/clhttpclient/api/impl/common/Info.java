/*
 * Fetches product metadata and server time: bundle-id info from the cloud server with an MD5-based
 * signature, product-key info from the purchase server through the inherited encrypted-text
 * request, and UTC time from the purchase server synchronously. Each method builds a small JSON
 * body from its arguments and configuration values and picks the host through the injected dns.
 */
package com.v2.clhttpclient.api.impl.common;

import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.GetBundleIdInfoResult;
import com.v2.clhttpclient.api.model.GetProductKeyInfoResult;
import com.v2.clhttpclient.api.protocol.common.IInfo;
import com.v2.clsdk.common.CLLog;
import com.v3.httpclient.http.CLResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对外开放的接口
 */
public class Info extends BaseRequestWrapper implements IInfo {

    public static final String TAG = "Info";

    public Info(IDns mDns, BaseConfiguration config) {
        this.mDns = mDns;
        this.mConfig = config;
    }

    public static final String URL_GET_BUNDLE_ID_INFO = "/productKey/getBundleIdInfo";
    public static final String URL_GET_PRODUCTKEY_INFO = "/lecam/service/support/getProductkeyInfo";
    public static final String URL_GET_UTC_TIME = "/lecam/service/support/getUtcTime";

    @Override
    public boolean setConfig(String item, String value) {
        return setConfigParams(item, value);
    }

    @Override
    public <T extends GetBundleIdInfoResult> void getBundleIdInfo(String bundleId, CLCallback<T> cb) {
        JSONObject param = new JSONObject();
        try {
            param.put("client_id", mConfig.getValue("product_key"));
            param.put("bundle_id", bundleId);
            // Signed over client_id and bundle_id as serialized here, before "sig" is added; the
            // other services use signature() instead.
            String signMD5 = signatureWithMD5V1(param.toString());
            param.put("sig", signMD5);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestAsync(mDns.getCloudServer(), URL_GET_BUNDLE_ID_INFO, param.toString(), cb);
    }

    @Override
    public <T extends GetProductKeyInfoResult> void getProductKeyInfoT(String ProductKey, CLCallback<T> cb) {
        JSONObject body = new JSONObject();
        try {
            // productkey and secret come from configuration; the ProductKey argument is sent as
            // modelid.
            body.put("productkey", mConfig.getValue("product_key"));
            body.put("secret", mConfig.getValue("product_secret"));
            body.put("modelid", ProductKey);
            CLLog.vv(TAG, "getProductKeyInfo: request is: " + body.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Unlike the other calls, this body goes through performWithEncryptText rather than
        // requestAsync.
        performWithEncryptText(mDns.getPurchaseServer(), URL_GET_PRODUCTKEY_INFO, body.toString(), cb);
    }

    @Override
    public CLResponse getUTCTimeSync(String deviceId) {
        JSONObject json = new JSONObject();
        try {
            json.put("deviceid", deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns the response directly instead of through a callback, so the result is ready when
        // the call returns; a null deviceId leaves the key out, since org.json's put with a null
        // value removes the mapping.
        return request(mDns.getPurchaseServer(), URL_GET_UTC_TIME, json.toString());
    }

    @Override
    public JSONObject getCommonParams(BaseConfiguration base) {
        return null;
    }
}

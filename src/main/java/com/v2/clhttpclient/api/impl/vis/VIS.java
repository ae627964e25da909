/*
 * Asks the video stream service for a live play URL for one device. getCommonParams fills in the
 * current account's uid, a client id taken from "product_key", a millisecond timestamp and the
 * token. getVisPlayUrl then adds the device id, signs the JSON text with the inherited signature
 * method and attaches the result as "sig". Finally it sends the body with requestAsync to a
 * gateway chosen by region, falling back to the domain from the lookup.
 */
package com.v2.clhttpclient.api.impl.vis;

import androidx.annotation.NonNull;

import com.v2.clhttpclient.CloudManager;
import com.v2.clhttpclient.RegionConfigManager;
import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.VisPlayUrlResult;
import com.v2.clhttpclient.api.protocol.vis.IVis;
import com.v2.clsdk.common.CLLog;

import org.json.JSONException;
import org.json.JSONObject;

public class VIS extends BaseRequestWrapper implements IVis {
    public static final String TAG = "VIS";
    public static final String GET_PLAY_URL = "/vis/stream/live";

    public VIS(IDns dns, BaseConfiguration config) {
        mDns = dns;
        mConfig = config;
    }

    public static IVis createRequest(@NonNull IDns dns, BaseConfiguration config) {
        return new VIS(dns, config);
    }

    @Override
    public JSONObject getCommonParams(BaseConfiguration config) {
        JSONObject object = new JSONObject();
        if (config != null) {
            try {
                // The uid comes from the CloudManager singleton rather than from config, so it
                // reflects the account loaded at call time; a uid of 42 is sent as the string
                // "42".
                object.put("uid",
                    String.valueOf(CloudManager.getInstance().getAccountInfo().getUid()));
                object.put("client_id", config.getValue("product_key"));
                object.put("timestamp", String.valueOf(System.currentTimeMillis()));
                object.put("token", config.getValue("token"));
            } catch (JSONException e) {
                e.printStackTrace();
                CLLog.i(TAG, "getCommonParams error");
            }
        }
        return object;
    }

    @Override
    public <T extends VisPlayUrlResult> void getVisPlayUrl(String region, String deviceId,
        CLCallback<T> callback) {
        JSONObject jsonObject = getCommonParams(mConfig);
        try {
            jsonObject.put("deviceId", deviceId);
            // The signature covers the body after "deviceId" is added and before "sig" exists, so
            // any key added after this line is unsigned. With a null config the signed body holds
            // only the device id.
            String signature = signature(jsonObject.toString());
            jsonObject.put("sig", signature);
            // the request carries the token and signature, so only the device id is logged
            CLLog.i(TAG,
                String.format("smbForgetPassword: request is %s", deviceId));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only an empty string from the region table triggers the fallback to the VIS domain; a
        // null result is passed on to requestAsync unchanged.
        String visGateway = RegionConfigManager.getInstance().getVisGatewayFromRegion(region);
        if ("".equals(visGateway)) {
            visGateway = mDns.getVISDomain();
        }
        // Unlike the purchase requests, this body is sent through requestAsync rather than
        // performWithEncryptText.
        requestAsync(visGateway, GET_PLAY_URL, jsonObject.toString(), callback);
    }

    @Override
    public boolean setConfig(String key, String value) {
        return setConfigParams(key, value);
    }
}

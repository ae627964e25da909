/*
 * Builds request bodies for the operations-activity endpoints on the purchase server, starting
 * each one from a token-only set of common parameters. The H5 list is signed with signatureWithMD5
 * under "signature" and sent with requestAsync. The device list adds only the device id and is
 * handed to performWithEncryptText without a signature. A token set through setOperationParams
 * overrides the configured one for later requests.
 */
package com.v2.clhttpclient.api.impl.operation;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.GetActivityListResult;
import com.v2.clhttpclient.api.model.GetH5ActivityListResult;
import com.v2.clhttpclient.api.protocol.operation.IActivities;

import org.json.JSONException;
import org.json.JSONObject;

public class Activities extends BaseRequestWrapper implements IActivities {

    public static final String URL_H5_ACTIVITY_LIST = "/lecam/sigV2/andmu/h5ActivityList";
    public static final String URL_DEVICE_ACTIVITY_LIST = "/lecam/service/device/activityList";

    public Activities(@NonNull IDns dns, BaseConfiguration configuration) {

        mDns = dns;
        mConfig = configuration;
    }

    @Override
    public JSONObject getCommonParams(BaseConfiguration config) {
        JSONObject json = new JSONObject();

        if (config != null) {
            try {
                json.put("token", mConfig.getValue("token"));
                if (mOperationConfig != null) {
                    String token = (String) mOperationConfig.getValue("token");
                    if (!TextUtils.isEmpty(token)) { // 重新设置了token时覆盖
                        json.put("token", token);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return json;
    }


    @Override
    public <T extends GetH5ActivityListResult> void getH5ActivityList(CLCallback<T> result) {

        JSONObject json = getCommonParams(mConfig);
        try {

            // accessKey is added after the common token and before signing, so both are inside the
            // signed text.
            json.put("accessKey", mConfig.getValue("product_key"));

            json.put("signature", signatureWithMD5(json.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }


        requestAsync(mDns.getPurchaseServer(), URL_H5_ACTIVITY_LIST, json.toString(), result);
    }

    @Override
    public <T extends GetActivityListResult> void getDeviceActivityList(String deviceId, CLCallback<T> result) {
        JSONObject json = getCommonParams(mConfig);
        try {
            json.put("deviceid", deviceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // No signature is added here; the body carries only token and deviceid.
        performWithEncryptText(mDns.getPurchaseServer(), URL_DEVICE_ACTIVITY_LIST, json.toString(), result);
    }

    @Override
    public boolean setConfig(String key, String value) {
        return setConfigParams(key, value);
    }

    @Override
    public boolean setOperationParams(String key, String value) {
        // Synchronized so that two first calls cannot each create mOperationConfig and drop a
        // value; the method always returns true.
        synchronized (this) {
            if (mOperationConfig == null) {
                mOperationConfig = new BaseConfiguration();
                mOperationConfig.setString(key, value);
            } else {
                mOperationConfig.setString(key, value);
            }
            return true;
        }
    }

}

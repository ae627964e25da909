/*
 * Queries the update server's compatibility and client checks for a list of camera ids.
 * checkCompatibility and checkClient each turn the ids into a JSON array with string2Array, build
 * an inner JSON object, serialize it, and send it as the string value of "jsonObject" in an outer
 * body through requestAsync. Only checkCompatibility adds the configured product key, the sign
 * source and the bundle id.
 */
package com.v2.clhttpclient.api.impl.common;

import android.text.TextUtils;

import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.EsdCheckClientListRet;
import com.v2.clhttpclient.api.model.EsdCheckCompatibilityRet;
import com.v2.clhttpclient.api.protocol.common.IUpdate;
import com.v2.clsdk.common.CLLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对外开放的接口
 */
public class Update extends BaseRequestWrapper implements IUpdate {

    public static final String TAG = "Update";

    public Update(IDns mDns, BaseConfiguration config) {
        this.mDns = mDns;
        this.mConfig = config;
    }

    public static final String URL_CHECK_COMPATIBILITY = "/auto-update/checkCompatibility";
    public static final String URL_CHECK_CLIENT = "/auto-update/checkClient";

    @Override
    public boolean setConfig(String item, String value) {
        return super.setConfigParams(item, value);
    }

    @Override
    public JSONObject getCommonParams(BaseConfiguration base) {
        return null;
    }

    /**
     * With an empty or null key each value goes in as a plain string, otherwise each becomes a
     * one-field object; e.g. key "id" and {"a","b"} give [{"id":"a"},{"id":"b"}], key null gives
     * ["a","b"]. A null array gives [].
     */
    private JSONArray string2Array(String key, String[] values) {
        JSONArray jsonArray = new JSONArray();
        if (values != null) {
            for (int i = 0; i < values.length; i++) {
                if (TextUtils.isEmpty(key)) {
                    jsonArray.put(values[i]);
                } else {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put(key, values[i]);
                    } catch (JSONException e) {
                        // A failed put still adds the object, empty, so the array keeps one entry
                        // per value.
                        e.printStackTrace();
                    }
                    jsonArray.put(jsonObject);
                }

            }
        }
        return jsonArray;
    }

    @Override
    public <T extends EsdCheckCompatibilityRet> void checkCompatibility(String clientOs, String clientAppVersion,
                                                                        String[] cameraIds, boolean includeDisabled,
                                                                        String isFrom_sdk, String url, CLCallback<T> cb) {
        JSONObject paramsOut = new JSONObject();
        try {
            JSONObject paramsIn = new JSONObject();
            paramsIn.put("productKey", mConfig.getValue("product_key"));
            paramsIn.put("os", clientOs);
            paramsIn.put("clientAppVersion", clientAppVersion);
            // Both callers pass a null key, so cameraId is a flat array of id strings.
            paramsIn.put("cameraId", string2Array(null, cameraIds));
            // Sent as the string "true" or "false", not a JSON boolean.
            paramsIn.put("includeDisabled", String.valueOf(includeDisabled));
            paramsIn.put("signFrom", isFrom_sdk);
            // The url argument is sent under bundleId.
            paramsIn.put("bundleId", url);
            // The inner object is sent as a string, so the server receives JSON nested inside a
            // JSON string value.
            paramsOut.put("jsonObject", paramsIn.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "checkCompatibility error", e);
        }
        requestAsync(mDns.getUpdateServer(), URL_CHECK_COMPATIBILITY, paramsOut.toString(), cb);
    }

    public <T extends EsdCheckClientListRet> void checkClient(String[] cameraIds, String clientOs, String clientAppVersion,
                                                              boolean includeDisabled, CLCallback<T> cb) {
        JSONObject paramsOut = new JSONObject();
        try {
            JSONObject paramsIn = new JSONObject();
            paramsIn.put("cameraId", string2Array(null, cameraIds));
            paramsIn.put("os", clientOs);
            paramsIn.put("clientAppVersion", clientAppVersion);
            paramsIn.put("includeDisabled", String.valueOf(includeDisabled));
            // Same nesting as checkCompatibility, without productKey, signFrom or bundleId.
            paramsOut.put("jsonObject", paramsIn.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "checkCompatibility error", e);
        }
        requestAsync(mDns.getUpdateServer(), URL_CHECK_CLIENT, paramsOut.toString(), cb);
    }


}

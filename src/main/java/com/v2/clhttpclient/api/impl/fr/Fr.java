/*
 * Builds JSON request bodies for the face-list, face-property-list, picture-update, unregister and
 * modify endpoints, and sends each one through performWithEncryptText to the purchase server that
 * the DNS object returns. Every request starts from getCommonParams, which puts the token from the
 * main configuration and lets a non-empty token from the separate mFrConfig override it.
 * setFrParams creates and fills that override configuration lazily. A JSONException while adding
 * fields is only printed, and the request is still sent with whatever fields were added before the
 * failure.
 */
package com.v2.clhttpclient.api.impl.fr;

import android.text.TextUtils;

import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.EsdRequestResult;
import com.v2.clhttpclient.api.model.GetFaceInfoListResult;
import com.v2.clhttpclient.api.model.GetFacePropertyListResult;
import com.v2.clhttpclient.api.protocol.fr.IFr;
import com.v2.clsdk.common.CLLog;

import org.json.JSONException;
import org.json.JSONObject;

public class Fr extends BaseRequestWrapper implements IFr {

    public static final String TAG = "Fr";

    public static final String URL_GET_FACELIST = "/lecam/service/face/getFaceList";
    public static final String URL_GET_FACEPROPERTY_LIST = "/lecam/service/face/getFacePropertyList";
    public static final String URL_UPDATE_FACEPIC = "/lecam/service/face/faceUpdatePic";
    public static final String URL_UNREGISTER_FACE = "/lecam/service/face/faceUnregister";
    public static final String URL_UPDATE_FACEINFO = "/lecam/service/face/faceModify";

    /**
     * Stores the inherited mDns and mConfig fields that every request method reads. Each request
     * calls mDns.getPurchaseServer(), so dns has to be non-null before any request is made.
     */
    public Fr(IDns dns, BaseConfiguration config) {
        this.mDns = dns;
        this.mConfig = config;
    }

    public static Fr createRequest(IDns dns, BaseConfiguration config) {
        return new Fr(dns, config);
    }

    @Override
    public JSONObject getCommonParams(BaseConfiguration config) {
        // If config is null, the result is an empty object, so the request carries no token at
        // all.
        JSONObject params = new JSONObject();
        try {
            if (config != null) {
                // The main token is written first so that the override below replaces the same
                // key. For example, config token "a" with mFrConfig token "b" sends "b", while an
                // empty or missing mFrConfig token leaves "a".
                params.put("token", config.getValue("token"));

                if (mFrConfig != null) {
                    String token = (String) mFrConfig.getValue("token");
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
    public <T extends GetFaceInfoListResult> void getFaceInfoList(String deviceid, String personId, CLCallback<T> callback) {
        JSONObject json = this.getCommonParams(mConfig);
        try {
            // Each of personid and deviceid is left out when null or empty, so a call with both
            // empty sends only the common parameters.
            if (!TextUtils.isEmpty(personId)) {
                json.put("personid", personId);
            }

            if (!TextUtils.isEmpty(deviceid)) {
                json.put("deviceid", deviceid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.performWithEncryptText(this.mDns.getPurchaseServer(), URL_GET_FACELIST, json.toString(), callback);
    }

    @Override
    public <T extends GetFacePropertyListResult> void getFacePropertyList(String id, CLCallback<T> callback) {
        JSONObject json = this.getCommonParams(mConfig);
        try {
            // personid is put without checking it, so an empty string is sent as it is.
            json.put("personid", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.performWithEncryptText(this.mDns.getPurchaseServer(), URL_GET_FACEPROPERTY_LIST, json.toString(), callback);
    }

    @Override
    public boolean setConfig(String key, String value) {
        // Delegates to the inherited setConfigParams and returns whatever that reports.
        return setConfigParams(key, value);
    }

    @Override
    public boolean setFrParams(String key, String value) {
        // Holding the lock means two concurrent first calls cannot each create a configuration,
        // which would lose one of the values.
        synchronized (this) {
            if (mFrConfig == null) {
                mFrConfig = new BaseConfiguration();
                mFrConfig.setString(key, value);
            } else {
                mFrConfig.setString(key, value);
            }
        }
        // Always reports true, whatever key or value was given.
        return true;
    }

    @Override
    public <T extends EsdRequestResult> void unregisterFaceInfo(String personid, CLCallback<T> callback) {
        JSONObject json = this.getCommonParams(mConfig);
        try {
            json.put("personid", personid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.performWithEncryptText(this.mDns.getPurchaseServer(), URL_UNREGISTER_FACE, json.toString(), callback);
    }

    @Override
    public <T extends EsdRequestResult> void updateFaceInfo(String deviceId, String personId, String faceName, String status, CLCallback<T> callback) {
        JSONObject json = this.getCommonParams(mConfig);
        try {
            json.put("personid", personId);
            json.put("deviceid", deviceId);
            // facename is skipped when it is null, empty or only whitespace, so "  " is not sent.
            // Otherwise the original, untrimmed text is sent.
            if (!TextUtils.isEmpty(faceName) && !TextUtils.isEmpty(faceName.trim())){
                json.put("facename", faceName);
            }
            if (!TextUtils.isEmpty(status)) {
                json.put("status", status);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.performWithEncryptText(this.mDns.getPurchaseServer(), URL_UPDATE_FACEINFO, json.toString(), callback);
    }

    @Override
    public <T extends EsdRequestResult> void updateFacePic(String id, String imgToHex, CLCallback<T> callback) {
        JSONObject json = this.getCommonParams(mConfig);
        try {
            json.put("personid", id);
            // The hex text is passed through unchanged and is not checked or converted here.
            json.put("picturehex", imgToHex);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.performWithEncryptText(this.mDns.getPurchaseServer(), URL_UPDATE_FACEPIC, json.toString(), callback);
    }
}

/*
 * Turns typed settings objects into device settings requests by delegating to an ISettingsApi that
 * is built from the same DNS and configuration. On reads, getCurrentSetting rewrites the returned
 * XML text and deserializes it into the profile class named by the caller's callback type. On
 * writes, saveSettingByPath serializes the given object to XML and posts it under a settings path.
 * An empty motion-region list is answered locally with a failure result, and no request is sent.
 * Setting-config keys build up in one inherited configuration object, which is pushed to the API
 * after every change.
 */
package com.v2.settings.impl;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.impl.device.SettingsApi;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.EsdRequestResult;
import com.v2.clhttpclient.api.model.GetCurrentSettingResult;
import com.v2.clhttpclient.api.protocol.device.ISettingsApi;
import com.v2.clhttpclient.utils.GsonUtils;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.common.utils.XmlUtils;
import com.v2.settings.bean.BaseProfile;
import com.v2.settings.bean.MotionRegionValue;
import com.v2.settings.bean.MotionRegions;
import com.v2.settings.protocol.ISettings;

import java.io.StringWriter;
import java.lang.reflect.ParameterizedType;
import java.util.List;

import org.json.JSONObject;

public class Settings extends BaseRequestWrapper implements ISettings {

    /**
     * Created once in the constructor; every request method below forwards to this object.
     */
    public ISettingsApi mSettingsApi;
    public static final String TAG  =  "Settings";

    /**
     * Also stores dns and config in the inherited fields, so the wrapper and its inner API share
     * one configuration.
     */
    public Settings(IDns dns, BaseConfiguration config) {
        mSettingsApi = SettingsApi.createRequest(dns, config);
        this.mDns = dns;
        this.mConfig = config;
    }

    /**
     * Static factory that returns the ISettings interface instead of the concrete class.
     */
    public static ISettings createRequest(@NonNull IDns dns, BaseConfiguration config) {
        return new Settings(dns, config);
    }

    @Override
    public <T extends BaseProfile> void getCurrentSetting(final String peerId, final String messageId, final int channel, final CLCallback<T> outerCallback) {
        mSettingsApi.getCurrentSetting(peerId, messageId, channel, new CLCallback<GetCurrentSettingResult>() {
            @Override
            public void onResponse(GetCurrentSettingResult getCurrentSettingResult) {
                T baseProfile = null;
                // A result counts as usable only when failflag is 0 and the content is non-empty;
                // a null result, a nonzero failflag or empty content all make the callback receive
                // null.
                if (getCurrentSettingResult != null && getCurrentSettingResult.getFailflag() == 0
                        && !TextUtils.isEmpty(getCurrentSettingResult.getContent())) {
                    // Example: <scheduleValue> becomes <value>, class="java.util.ArrayList"
                    // attributes are deleted, and the exact text <motionRegions/></motionRegions>
                    // is removed. Each pattern is applied as a regex over the whole string.
                    String xml = getCurrentSettingResult.getContent()
                            .replaceAll("scheduleValue", "value")
                            .replaceAll("class=\"java.util.ArrayList\"", "")
                            .replaceAll("<motionRegions/></motionRegions>", "")
                            ;
                    // the profile type is taken from the callback's generic argument
                    // The callback must be a class whose first interface names T directly, because
                    // the type argument is read by reflection. A type or parse error is only logged,
                    // and the callback then receives null.
                    try {
                        Class<T> cls = (Class<T>) ((ParameterizedType) outerCallback.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[0];
                        baseProfile = (T) XmlUtils.getInstance().deserialize(cls, xml);
                    }catch (Exception e) {
                        CLLog.d(TAG,String.format("getCurrentSetting error: %s", e.getMessage()));
                    }
                    if (outerCallback != null) {
                        outerCallback.onResponse(baseProfile);
                    }
                } else {
                    if (outerCallback != null) {
                        outerCallback.onResponse(null);
                    }
                }
            }
        });
    }

    @Override
    public <T extends EsdRequestResult> void rebootDevice(String peerId, CLCallback<T> callback) {
        // Passes the caller's callback straight through, so the device result reaches it
        // unchanged.
        mSettingsApi.rebootDevice(peerId, callback);
    }

    @Override
    public <T extends EsdRequestResult> void saveSettingByPath(String peerId, final String messageId, int channel, final String path, Object settingInfo, final CLCallback<T> outerCallback) {
        // The local check applies only to this exact path and only when settingInfo is a
        // MotionRegions. If its value list is null or empty, the request is never sent.
        if ("profile/general/motionRegions".equals(path)) {
            if (settingInfo instanceof MotionRegions) {
                MotionRegions motionRegions = (MotionRegions) settingInfo;
                List<MotionRegionValue> list = motionRegions.getValue();
                if (list == null || list.size() == 0) {
                    T result = null;
                    try {
                        // Builds the failure result as JSON with failflag "-1" and converts it
                        // with Gson into the callback's generic type. If that conversion throws,
                        // result stays null and null is delivered.
                        Class<T> cls = (Class<T>) ((ParameterizedType) outerCallback.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[0];
                        JSONObject obj = new JSONObject();
                        obj.put("failflag", "-1");
                        obj.put("failmsg", "Motion region param ");
                        result = (T) GsonUtils.gsonToModel(obj.toString(), cls);
                    } catch (Exception e) {

                    }
                    outerCallback.onResponse(result);
                    return;
                }
            }
        }
        // Every other input is serialized to XML first. A serialization error reports null to the
        // callback and stops before any request is sent.
        StringWriter stringWriter = new StringWriter();
        try{
            XmlUtils.getInstance().serialize(settingInfo, stringWriter);
        }catch (Exception e)
        {
            e.printStackTrace();
            if (outerCallback != null) {
                outerCallback.onResponse(null);
            }
            return;
        }
        String param = stringWriter.toString();
        CLLog.d(TAG, "saveSettingByPath : " + param);
        // The XML text becomes the request body for the given path, and the API's response goes to
        // outerCallback.
        mSettingsApi.saveSettingByPath(peerId, messageId, channel, path, param.toString(), outerCallback);
    }

    @Override
    public boolean setConfig(String key, String value) {
        // Returns whatever the inner API reports for the key.
        return mSettingsApi.setConfig(key, value);
    }

    @Override
    public boolean setSettingConfig(String key, String value) {
        // The inherited mSettingConfig is created lazily and then reused, so keys from earlier
        // calls are kept. Example: setting "a" then "b" sends a configuration that holds both.
        if (mSettingConfig == null) {
            mSettingConfig = new BaseConfiguration();
            mSettingConfig.setString(key, value);
        } else {
            mSettingConfig.setString(key, value);
        }
        mSettingsApi.setSettingConfig(mSettingConfig);
        // Always returns true, even though it also pushes the whole accumulated configuration on
        // each call.
        return true;
    }

    @Override
    public JSONObject getCommonParams(BaseConfiguration config) {
        // Always returns null; this class adds no common parameters.
        return null;
    }

}

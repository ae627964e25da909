/*
 * Besides the two activity requests, which answer through CLCallback, the interface declares a
 * helper that builds a JSONObject from a BaseConfiguration and a boolean key-value setter.
 */
package com.v2.clhttpclient.api.protocol.operation;

import com.v2.clhttpclient.api.interfaces.IBaseConfig;

import android.text.TextUtils;
import androidx.annotation.NonNull;
import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.GetActivityListResult;
import com.v2.clhttpclient.api.model.GetH5ActivityListResult;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Operation activity requests: the H5 activity list and a device's activities.
 */
public interface IActivities extends IBaseConfig {
    /**
     * Builds the parameters shared by requests from the given configuration; IVis declares the
     * same signature.
     */
    JSONObject getCommonParams(BaseConfiguration config);
    <T extends GetH5ActivityListResult> void getH5ActivityList(CLCallback<T> result);
    <T extends GetActivityListResult> void getDeviceActivityList(String deviceId, CLCallback<T> result);
    /**
     * Key-value setter of this API, beside the inherited setConfig.
     */
    boolean setOperationParams(String key, String value);
}

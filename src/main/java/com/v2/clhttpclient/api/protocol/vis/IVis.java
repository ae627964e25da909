/*
 * The single request, getVisPlayUrl, takes a region together with the device id and answers
 * through a CLCallback bound to VisPlayUrlResult.
 */
package com.v2.clhttpclient.api.protocol.vis;

import com.v2.clhttpclient.api.interfaces.IBaseConfig;

import androidx.annotation.NonNull;
import com.v2.clhttpclient.CloudManager;
import com.v2.clhttpclient.RegionConfigManager;
import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.VisPlayUrlResult;
import com.v2.clsdk.common.CLLog;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests of the video service (VIS): the live play URL of a camera.
 */
public interface IVis extends IBaseConfig {
    /**
     * Builds the request parameters shared by calls from a BaseConfiguration, with the same
     * signature as in IActivities.
     */
    JSONObject getCommonParams(BaseConfiguration config);
    <T extends VisPlayUrlResult> void getVisPlayUrl(String region, String deviceId, CLCallback<T> callback);
}

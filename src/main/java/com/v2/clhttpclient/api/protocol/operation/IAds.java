/*
 * Declares advertisement, start-page, region list, activation and camera-region requests, each
 * returning void and delivering its result through a CLCallback.
 */
package com.v2.clhttpclient.api.protocol.operation;

import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IBaseConfig;
import com.v2.clhttpclient.api.model.GetActiveResultInfo;
import com.v2.clhttpclient.api.model.GetBootStrapAdvertResult;
import com.v2.clhttpclient.api.model.GetCameraRegionResult;
import com.v2.clhttpclient.api.model.RegionConfigList;
import com.v3.httpclient.http.CLResponse;

import org.json.JSONObject;

/**
 * getAds and getDeviceAdsV1 accept any CLResponse subtype, a wider bound than the other methods'
 * model types. getStartPage takes its extra parameters as a JSONObject.
 */
public interface IAds extends IBaseConfig {
    <T extends com.v3.httpclient.http.CLResponse> void getAds(String bps_alias, String osType, CLCallback<T> callBack);

    <T extends GetBootStrapAdvertResult> void getStartPage(String token, String account, JSONObject param, CLCallback<T> clCallback);

    <T extends RegionConfigList> void ggetResionList(CLCallback<T> callBack);

    <T extends GetActiveResultInfo> void getActive(String token, String ssn, long type, CLCallback<T> callBack);

    <T extends GetCameraRegionResult> void getCameraRegion(String module, CLCallback<T> callBack);

    <T extends CLResponse> void getDeviceAdsV1(String token, String ssn, CLCallback<T> callBack);
}

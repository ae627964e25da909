/*
 * Builds request bodies for advertising, region and activation endpoints and sends them
 * asynchronously to the ads, cloud or operate server taken from mDns. Most methods start from
 * getCommonParams, which adds client_id, a millisecond timestamp and token; they then add their
 * own fields and sign the JSON text as it stands. Signed bodies use the key "sign", except in
 * getDeviceAdsV1, which uses "sig". getStartPage is not signed at all and builds its body without
 * the common parameters.
 */
package com.v2.clhttpclient.api.impl.operation;

import androidx.annotation.NonNull;

import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.GetActiveResultInfo;
import com.v2.clhttpclient.api.model.GetBootStrapAdvertResult;
import com.v2.clhttpclient.api.model.GetCameraRegionResult;
import com.v2.clhttpclient.api.model.RegionConfigList;
import com.v2.clhttpclient.api.protocol.operation.IAds;
import com.v3.httpclient.http.CLResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class Ads extends BaseRequestWrapper implements IAds {

    /**
     * The paths are final instance constants; the V1 and V2 device advert paths differ only in the
     * version segment and in the signature key their methods use.
     */
    public final String URL_USER_ADVERT = "/ms/v1/ads/page/start"; //获取启动页广告
    public final String URL_DEIVCE_ADVERT_V1 = "/app/v1/ads/adv/common";
    public final String URL_DEIVCE_ADVERT_V2 = "/app/v2/ads/adv/common";

    //激活登录接口
    public final String URL_GET_ACTIVE = "/operate/login/getActive";

    //获取区域配置列表
    public final String URL_GET_REGION_LIST_ALL = "/ms/v1/region/config/list";

    //获取设备的区域信息
    public final String URL_GET_CAMERA_REGION = "/ms/v1/region/assign";

    public Ads(@NonNull IDns dns, BaseConfiguration configuration) {

        mDns = dns;
        mConfig = configuration;
    }


    @Override
    public JSONObject getCommonParams(BaseConfiguration config) {
        JSONObject json = new JSONObject();

        if (config != null) {
            try {
                json.put("client_id", config.getValue("product_key"));
                // The timestamp is taken at each call, so two otherwise identical requests are
                // signed over different text.
                json.put("timestamp", String.valueOf(System.currentTimeMillis()));
                json.put("token", config.getValue("token"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return json;
    }

    @Override
    public boolean setConfig(String key, String value) {
        return setConfigParams(key, value);
    }


    @Override
    public <T extends GetCameraRegionResult> void getCameraRegion(String device_id, CLCallback<T> result) {

        JSONObject json = getCommonParams(mConfig);

        try {
            json.put("device_id", device_id);
            // sign is added last, so it covers client_id, timestamp, token and device_id.
            json.put("sign", signature(json.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestAsync(mDns.getCloudServer(), URL_GET_CAMERA_REGION, json.toString(), result);
    }


    @Override
    public <T extends GetBootStrapAdvertResult> void getStartPage(String useremail, String bundle_id, JSONObject extra, CLCallback<T> result) {

        // Starts from a new object instead of getCommonParams, so no client_id or timestamp is
        // sent, and the product key goes under productKey.
        JSONObject json = new JSONObject();
        try {
            json.put("token", mConfig.getValue("token"));
            json.put("useremail", useremail);
            json.put("bundle_id", bundle_id);
            // A null extra removes the key; otherwise it is nested as a JSON object.
            json.put("extra", extra);

            json.put("productKey", mConfig.getValue("product_key"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestAsync(mDns.getAdsServer(), URL_USER_ADVERT, json.toString(), result);
    }

    @Override
    public <T extends GetActiveResultInfo> void getActive(String bundle_id, String brand, long ts, CLCallback<T> result) {
        JSONObject json = getCommonParams(mConfig);
        try {
            // The arguments are stored under keys that differ from their names: bundle_id goes to
            // type, brand to bundle_id, and ts to id.
            json.put("type", bundle_id);
            json.put("bundle_id", brand);
            json.put("id", ts);

            json.put("sign", signature(json.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestAsync(mDns.getOperateServer(), URL_GET_ACTIVE, json.toString(), result);
    }

    @Override
    public <T extends RegionConfigList> void ggetResionList(CLCallback<T> result) {
        // Only client_id and timestamp are included, so the configured token never enters this
        // request.
        JSONObject json = new JSONObject();

        try {
            json.put("client_id", mConfig.getValue("product_key"));
            json.put("timestamp", String.valueOf(System.currentTimeMillis()));

            json.put("sign", signature(json.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestAsync(mDns.getCloudServer(), URL_GET_REGION_LIST_ALL, json.toString(), result);
    }

    @Override
    public <T extends CLResponse> void getDeviceAdsV1(String device_id, String function, CLCallback<T> result) {
        JSONObject json = getCommonParams(mConfig);

        try {
            json.put("device_id", device_id);
            json.put("function", function);

            // This endpoint is signed under sig, while getAds uses sign for the same fields.
            json.put("sig", signature(json.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestAsync(mDns.getAdsServer(), URL_DEIVCE_ADVERT_V1, json.toString(), result);
    }

    @Override
    public <T extends CLResponse> void getAds(String device_id, String function, CLCallback<T> result) {
        JSONObject json = getCommonParams(mConfig);

        try {
            json.put("device_id", device_id);
            json.put("function", function);

            json.put("sign", signature(json.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestAsync(mDns.getAdsServer(), URL_DEIVCE_ADVERT_V2, json.toString(), result);
    }


}

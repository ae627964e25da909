/*
 * Supplies the class whose interfaces and class loader the IOperation proxy is built from.
 * createRequest returns that proxy, not an Operation, so calls reach the Ads and Activities
 * objects held by CLInvocationHandler. Apart from createRequest and setConfig, the methods here do
 * nothing or return null or false when called on an Operation instance directly.
 */
package com.v2.clhttpclient.api.impl.operation;

import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.GetActiveResultInfo;
import com.v2.clhttpclient.api.model.GetActivityListResult;
import com.v2.clhttpclient.api.model.GetBootStrapAdvertResult;
import com.v2.clhttpclient.api.model.GetCameraRegionResult;
import com.v2.clhttpclient.api.model.GetH5ActivityListResult;
import com.v2.clhttpclient.api.model.RegionConfigList;
import com.v2.clhttpclient.api.protocol.operation.IOperation;
import com.v3.httpclient.http.CLResponse;

import org.json.JSONObject;

public class Operation extends BaseRequestWrapper implements IOperation {

    /**
     * Stores dns and configuration in this instance only; createRequest never calls this
     * constructor, so the proxy does not see these values.
     */
    public Operation(IDns dns, BaseConfiguration configuration) {
        mDns = dns;
        mConfig = configuration;
    }

    public static IOperation createRequest(IDns dns, BaseConfiguration configuration){

        // Each call replaces the shared Ads and Activities objects, so earlier proxies start using
        // the new dns and configuration too.
        return CLInvocationHandler.createInstance(Operation.class, dns, configuration);
    }

    @Override
    public boolean setConfig(String key, String value) {

        // Forwards to the static handler, updating whichever Ads and Activities the last
        // createRequest built rather than this instance's mConfig.
        return CLInvocationHandler.setConfig(key, value);
    }

    // 由CLInvocationHandler代理处理
    @Override
    public JSONObject getCommonParams(BaseConfiguration config) {

        return null;
    }

    // 由CLInvocationHandler代理处理
    @Override
    public boolean setOperationParams(String key, String value) {

        return false;
    }

    //运营活动，由CLInvocationHandler代理处理

    @Override
    public <T extends GetH5ActivityListResult> void getH5ActivityList(CLCallback<T> callback) {

    }

    @Override
    public <T extends GetActivityListResult> void getDeviceActivityList(String deviceId, CLCallback<T> callback) {

    }

    //ads，由CLInvocationHandler代理处理

    @Override
    public <T extends GetCameraRegionResult> void getCameraRegion(String deviceId, CLCallback<T> callback) {

    }

    @Override
    public <T extends GetBootStrapAdvertResult> void getStartPage(String mail, String bundleId, JSONObject extra, CLCallback<T> callback) {

    }

    @Override
    public <T extends GetActiveResultInfo> void getActive(String productKey, String bundleId, long cameraId, CLCallback<T> callback) {

    }

    @Override
    public <T extends RegionConfigList> void ggetResionList(CLCallback<T> callback) {

    }

    @Override
    public <T extends CLResponse> void getDeviceAdsV1(String deviceId, String cate, CLCallback<T> callback) {

    }

    @Override
    public <T extends CLResponse> void getAds(String deviceId, String cate, CLCallback<T> callback) {

    }

}

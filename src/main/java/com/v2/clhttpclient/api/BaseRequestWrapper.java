/*
 * Turns API calls into CLRequest objects and runs them through the CLHttpClientManager singleton,
 * either blocking with perform or through performAsync and an InnerCallback. Every request builder
 * reads the user agent and flow info from mConfig, so mConfig must be set before any request or
 * product-secret signature call. The typed overloads choose async when a CLCallback is given
 * (returning null right away) and sync otherwise. A response counts as success only when its sdk
 * code is 0 and its message is non-empty. A JSON array body is then wrapped as {"array": [...]}
 * before Gson maps it onto the target class. Signing and DES encryption go to CoreServiceManager,
 * keyed by the product secret from mConfig or by PRIVATE_KEY.
 */
package com.v2.clhttpclient.api;

import android.text.TextUtils;

import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.utils.GsonUtils;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.common.utils.XmlUtils;
import com.v3.httpclient.CLHttpClientManager;
import com.v3.httpclient.http.CLRequest;
import com.v3.httpclient.http.CLResponse;
import com.v3.httpclient.http.InnerCallback;

import java.io.File;
import java.lang.reflect.ParameterizedType;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequestWrapper implements IBaseRequest {

    /**
     * Lookup keys into BaseConfiguration. product_key and product_secret are answered by its data
     * source, not its map.
     */
    public static final String KEY_USER_AGENT         = "user_agent";
    public static final String KEY_UNIFIED_ID         = "unified_id";
    public static final String KEY_PRODUCT_KEY        = "product_key";
    public static final String KEY_PRODUCT_SECRET     = "product_secret";
    public static final String KEY_FLOW_INFO          = "flow_info";
    public static final String KEY_DEVICE_UUID        = "device_uuid";
    public static final String KEY_TOKEN              = "token";
    public static final String KEY_CERT_PATH          = "cert_path";


    public static final String TAG                    = "BaseRequestWrapper";

    /**
     * DES key given to CoreServiceManager by encryptWithDES and performWithEncryptTextAsync.
     */
    public static final String PRIVATE_KEY            = "YOUR_DES_KEY";

    /**
     * Defaults to 60 and is replaced by setRequestTimeout.
     */
    public int REQUEST_TIMEOUT = 60;
    /**
     * Domain used by the overloads that take no domain. It stays empty until setRequestDomain is
     * called.
     */
    public String REQUEST_DOMAIN = "";

    public IDns mDns;

    /**
     * Passed into the CLRequest built by the map-based and file builders. The XML and encrypted
     * builders do not pass it.
     */
    public String requestId;

    /**
     * Only mConfig is read by the request and signature methods of this class.
     */
    public BaseConfiguration mConfig;
    public BaseConfiguration mAccountConfig;
    public BaseConfiguration mCommonServiceConfig;
    public BaseConfiguration mDeviceConfig;
    public BaseConfiguration mDeviceDataConfig;
    public BaseConfiguration mFrConfig;
    public BaseConfiguration mHemuApiConfig;
    public BaseConfiguration mManagerConfig;
    public BaseConfiguration mNotificationConfig;
    public BaseConfiguration mOperationConfig;
    public BaseConfiguration mPurchaseConfig;
    public BaseConfiguration mSettingConfig;
    public BaseConfiguration mSmbConfig;

    public void setRequestTimeout(int value) {
        REQUEST_TIMEOUT = value;
    }

    public void setRequestDomain(String domain, IDns dns) {
        REQUEST_DOMAIN = domain;
        mDns = dns;
    }

    /**
     * Merges all entries into mConfig, overwriting existing keys. It returns false and drops the
     * params when mConfig is not yet set.
     */
    public boolean setConfigParams(final Map params) {
        if (mConfig != null) {
            mConfig.setString(params);
            return true;
        }
        return false;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getRequestId() {
        return requestId;
    }

    /**
     * Same as the map form, but for a single key. It returns false when mConfig is null.
     */
    public boolean setConfigParams(final String key, final String value) {
        if (mConfig != null) {
            mConfig.setString(key, value);
            return true;
        }
        return false;
    }

    @Override
    public <T> T request(String api, String params, Class<T> classz, CLCallback<T> iCallback) {
        return request(REQUEST_DOMAIN, api, params, classz, iCallback);
    }

    @Override
    public <T> T request(String domain, String api, String params, Class<T> classz, CLCallback<T> iCallback) {
        if (iCallback != null) {
            requestAsync(domain, api, params, classz, iCallback);
            return null;
        } else {
            return requestSync(domain, api, params,classz);
        }
    }

    /**
     * 同步阻塞方法
     */
    private <T> T requestSync(String domain, String api, String params,Class<T> classz) {
        // Goes through the three-argument request, so params become the header map and the entity
        // content is null.
        CLResponse response = request(domain,api, params.toString());
        if (response != null) {
            // A non-zero sdk code or an empty message yields null rather than a partly parsed
            // model.
            if (response.getSdkCode() == 0 && !TextUtils.isEmpty(response.getMessage())) {
                JSONObject jsonObject = convertToJsonObject(response.getMessage());
                // Example: a body of [1,2] becomes {"array":[1,2]}, so classz needs an "array"
                // field. A body like {"a":1} fails the array parse and is mapped unchanged below.
                if (jsonObject!=null){
                    return GsonUtils.gsonToModel(jsonObject.toString(), classz);
                }
                return GsonUtils.gsonToModel(response.getMessage(), classz);
            }
        }
        return null;
    }

    /**
     * Returns null for empty text and for any text that does not parse as a JSON array. Null tells
     * the callers to map the raw message instead.
     */
    private JSONObject convertToJsonObject(String response){
        JSONObject entireReturn = null;
        if(!TextUtils.isEmpty(response)){
            try{
                JSONArray jsonArray = new JSONArray(response);
                entireReturn = new JSONObject();
                entireReturn.put("array",jsonArray);
            } catch (JSONException e) {
                CLLog.i(TAG, "NOT a array");
            }
        }
        return entireReturn;
    }

    private <T> void requestAsync(String domain, String api, String params, final Class<T> classz, final CLCallback<T> iCallback) {
        requestAsync(domain, api, params.toString(), new InnerCallback() {
            @Override
            public void onResponse(CLResponse response) {
                // When the response is null, the CLCallback is not called at all. On a failed sdk
                // code or an empty message it is called with null.
                if (iCallback != null) {
                    if (response != null) {
                        T t = null;
                        if (response.getSdkCode() == 0 && !TextUtils.isEmpty(response.getMessage())) {
                            JSONObject jsonObject = convertToJsonObject(response.getMessage());
                            if (jsonObject!=null){
                                t = GsonUtils.gsonToModel(jsonObject.toString(), classz);
                            }else{
                                t = GsonUtils.gsonToModel(response.getMessage(), classz);
                            }
                        }
                        iCallback.onResponse(t);
                    }
                }
            }
        });
    }

    @Override
    public CLResponse request(String api, String params) {
        return request(REQUEST_DOMAIN, api, params);
    }

    @Override
    public CLResponse request(String domain, String api, String params) {
        return request(domain, api, null, params);
    }

    @Override
    public CLResponse request(String domain, String api, String entityContent, String params) {
        // params is a JSON string converted into the header map, and entityContent becomes the
        // body parameter map. For example, params "{\"a\":\"1\"}" sends header a=1.
        String userAgent = (String) mConfig.getValue(KEY_USER_AGENT);
        String flowInfo = (String) mConfig.getValue(KEY_FLOW_INFO);
        HashMap<String, String> header = GsonUtils.convertToHashMap(params);
        HashMap<String, String> paramsMap = GsonUtils.convertToHashMap(entityContent);
        CLRequest wrapperRequest = new CLRequest(domain, api, "", userAgent, flowInfo, paramsMap, header, "", null, requestId);
        // Blocks the calling thread until the client manager returns.
        return CLHttpClientManager.getInstance().perform(wrapperRequest);
    }

    @Override
    public void requestAsync(String api, String params, final InnerCallback iCallback){
        requestAsync(REQUEST_DOMAIN, api, params, iCallback);
    }

    @Override
    public void requestAsync(String domain, String api, String params, final InnerCallback iCallback) {
        requestAsync(domain, api, null,params, iCallback);
    }

    @Override
    public void requestAsync(String domain, String api, String entityContent, String params, final InnerCallback iCallback) {
        // Builds the same request as the sync four-argument version, but hands the raw CLResponse
        // to the InnerCallback.
        String userAgent = (String) mConfig.getValue(KEY_USER_AGENT);
        String flowInfo = (String) mConfig.getValue(KEY_FLOW_INFO);
        HashMap<String, String> header = GsonUtils.convertToHashMap(params);
        HashMap<String, String> map = GsonUtils.convertToHashMap(entityContent);
        CLRequest wrapperRequest = new CLRequest(domain, api, "", userAgent, flowInfo,
                map, header, "", null, requestId);
        CLHttpClientManager.getInstance().performAsync(wrapperRequest, iCallback);
    }


    @Override
    public void requestAsync(String domain, String api, String params, File file, String entityContent, InnerCallback iCallback) {
        String userAgent = (String) mConfig.getValue(KEY_USER_AGENT);
        String flowInfo = (String) mConfig.getValue(KEY_FLOW_INFO);
        HashMap<String, String> paramsMap = GsonUtils.convertToHashMap(entityContent);
        CLRequest wrapperRequest = new CLRequest(domain, api, "", userAgent, flowInfo,
                paramsMap, params, file, requestId);
        CLHttpClientManager.getInstance().performAsync(wrapperRequest, iCallback);
    }

    @Override
    public String encryptWithDES(String content) {
        // Uses the fixed PRIVATE_KEY, not the product secret from mConfig.
        return CoreServiceManager.getInstance().encryptWithDES(PRIVATE_KEY, content);
    }

    @Override
    public String signature(String key) {
        // Produces the same result as signatureWithMD5V1: MD5 V1 with the product secret as key.
        return CoreServiceManager.getInstance().signatureWithMD5V1((String) mConfig.getValue(KEY_PRODUCT_SECRET), key);
    }

    @Override
    public String signatureWithTime(String key, String useTime) {
        // Needs no configuration: the caller's key is the signing key and useTime is the signed
        // content.
        return CoreServiceManager.getInstance().signatureWithMD5V1(key, useTime);
    }

    /**
     * Sends params in the CLRequest slot that the other builders leave empty. There are no header
     * or body maps and no requestId.
     */
    private CLResponse requestXmlSync(String domain, String api, String params){
        String userAgent = (String) mConfig.getValue(KEY_USER_AGENT);
        String flowInfo = (String) mConfig.getValue(KEY_FLOW_INFO);
        CLRequest wrapperRequest = new CLRequest(domain, api, params, userAgent, flowInfo,null,"",null);
        return CLHttpClientManager.getInstance().perform(wrapperRequest);
    }

    public <T> T requestXmlSync(String domain, String api, String params,Class<T> classz) {
        CLResponse response = requestXmlSync(domain,api, params);
        if (response != null) {
            if (response.getSdkCode() == 0 && !TextUtils.isEmpty(response.getMessage())) {
                try {
                    // Any deserialization error is printed and results in null, the same as a
                    // failed request.
                    return XmlUtils.getInstance().deserialize(classz,response.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }


    @Override
    public String signatureWithMD5(String key) {
        return CoreServiceManager.getInstance().signatureWithMD5((String) mConfig.getValue(KEY_PRODUCT_SECRET),key);
    }

    @Override
    public String signatureWithRSA(String key) {
        return CoreServiceManager.getInstance().signatureWithRSA((String) mConfig.getValue(KEY_PRODUCT_SECRET),key);
    }

    @Override
    public String signatureWithMD5V1(String key){
        return CoreServiceManager.getInstance().signatureWithMD5V1((String) mConfig.getValue(KEY_PRODUCT_SECRET),key);
    }

    @Override
    public String signatureWithMD5V2(String key){
        return CoreServiceManager.getInstance().signatureWithMD5V2((String) mConfig.getValue(KEY_PRODUCT_SECRET),key);
    }



    public <T> void performWithEncryptText(final String requestDomain,
                                           final String apiPath,
                                           final String jsonContent,
                                           final Class <T> classz,
                                           final CLCallback<T> iCallback){
        // With a null callback no request is sent at all.
        if (iCallback != null) {
            performWithEncryptTextAsync(requestDomain,apiPath,jsonContent, new InnerCallback() {
                @Override
                public void onResponse(CLResponse response){
                    // Unlike requestAsync, the callback is invoked even when the response itself
                    // is null, receiving null.
                    T t = null;
                    if (response != null) {
                        if (response.getSdkCode() == 0 && !TextUtils.isEmpty(response.getMessage())) {
                            JSONObject jsonObject = convertToJsonObject(response.getMessage());
                            if (jsonObject!=null){
                                t = GsonUtils.gsonToModel(jsonObject.toString(), classz);
                            }else{
                                t = GsonUtils.gsonToModel(response.getMessage(), classz);
                            }

                        }
                    }
                    iCallback.onResponse(t);
                }
            });
        }



    }



    @Override
    public <T> T request(String domain, String api, String params, String entityContent,
                         Class<T> classz, CLCallback<T> iCallback) {
        if (iCallback != null) {
            // Note the argument order: the private requestAsync takes entityContent before params.
            requestAsync(domain, api, entityContent,params, classz, iCallback);
            return null;
        } else {
            return requestSync(domain, api, params, entityContent,classz);
        }
    }

    private <T> T requestSync(String domain, String api, String params,String entityContent, Class<T> classz) {
        CLResponse response = request(domain,api, params,entityContent.toString());
        if (response != null) {
            if (response.getSdkCode() == 0 && !TextUtils.isEmpty(response.getMessage())) {

                JSONObject jsonObject = convertToJsonObject(response.getMessage());
                if (jsonObject!=null){
                    return GsonUtils.gsonToModel(jsonObject.toString(), classz);
                }
                return GsonUtils.gsonToModel(response.getMessage(), classz);
            }
        }
        return null;
    }


    /**
     * This variant maps the message straight to classz without the array wrapping used elsewhere.
     */
    private <T> void requestAsync(String domain, String api, String entityContent,String params, final Class<T> classz,
                                  final CLCallback<T> iCallback) {
        requestAsync(domain,api, entityContent,params.toString(), new InnerCallback() {
            @Override
            public void onResponse(CLResponse response) {
                if (iCallback != null) {
                    if (response != null) {
                        T t = null;
                        if (response.getSdkCode() == 0 && !TextUtils.isEmpty(response.getMessage())) {
                            t = GsonUtils.gsonToModel(response.getMessage(), classz);
                        }
                        iCallback.onResponse(t);
                    }
                }
            }
        });
    }

    public <T> void performWithEncryptText(final String requestDomain,
                                           final String apiPath,
                                           final String jsonContent,
                                           final CLCallback<T> iCallback){
        if (iCallback != null) {
            performWithEncryptTextAsync(requestDomain,apiPath,jsonContent, new InnerCallback() {
                @Override
                public void onResponse(CLResponse response) {
                    // The target class comes from the callback's first generic interface. The
                    // callback must be an instance of a class that directly implements CLCallback
                    // with a concrete class argument: for example, new CLCallback<Foo>(){...}
                    // yields Foo.class. Otherwise these casts throw inside the response thread.
                    ParameterizedType type = (ParameterizedType) iCallback.getClass().getGenericInterfaces()[0];
                    final Class<T> classz = (Class<T>) type.getActualTypeArguments()[0];

                    T t = null;
                    if (response != null) {
                    if (response.getSdkCode() == 0 && !TextUtils.isEmpty(response.getMessage())) {

                        JSONObject jsonObject = convertToJsonObject(response.getMessage());
                        if (jsonObject!=null){
                            t = GsonUtils.gsonToModel(jsonObject.toString(), classz);
                        }
                        else{
                            t = GsonUtils.gsonToModel(response.getMessage(), classz);
                        }

                    }
                    }
                    iCallback.onResponse(t);
                }
            });
        }
    }

    public void performWithEncryptTextAsync(final String requestDomain,
                                            final String apiPath,
                                            final String jsonContent,
                                            final InnerCallback iCallback){
        String userAgent = (String) mConfig.getValue(KEY_USER_AGENT);
        String flowInfo = (String) mConfig.getValue(KEY_FLOW_INFO);

        // Logs the plaintext JSON before encryption.
        CLLog.vv(TAG, String.format("request before encrypt is: %s", jsonContent));

        // The body is "jsonObject=" followed by the DES ciphertext of jsonContent under
        // PRIVATE_KEY. The plain JSON is also passed as the last constructor argument.
        CLRequest wrapperRequest = new CLRequest(requestDomain, apiPath,
                "jsonObject=" + CoreServiceManager.getInstance().encryptWithDES(PRIVATE_KEY,jsonContent),
                userAgent, flowInfo,
                jsonContent);

        CLHttpClientManager.getInstance().performAsync(wrapperRequest, iCallback);
    }

    /**
     * 异步回调，实际调用是异步的
     */
    public <T> void requestAsync(String domain,String api, String params, final CLCallback<T> iCallback) {

        // Resolves the model class by reflection on the callback, with the same precondition as
        // performWithEncryptText without a class: the first generic interface must carry a
        // concrete class argument.
        InnerCallback callback = new InnerCallback() {
            @Override
            public void onResponse(CLResponse response) {
                if (iCallback != null) {
                    if (response != null) {
                        ParameterizedType type = (ParameterizedType) iCallback.getClass().getGenericInterfaces()[0];
                        final Class<T> classz = (Class<T>) type.getActualTypeArguments()[0];
                        T t = null;
                        if (response.getSdkCode() == 0 && !TextUtils.isEmpty(response.getMessage())) {

                            JSONObject jsonObject = convertToJsonObject(response.getMessage());
                            if (jsonObject!=null){
                                t = GsonUtils.gsonToModel(jsonObject.toString(), classz);
                            }else{
                                t = GsonUtils.gsonToModel(response.getMessage(), classz);
                            }
                        }
                        iCallback.onResponse(t);
                    }
                }
            }
        };

        // A null params is sent as an empty string so that toString is never called on null. The
        // params string becomes the header map in the four-argument requestAsync.
        if (params == null)
            requestAsync(domain, api, "", callback);
        else
            requestAsync(domain, api, params.toString(),callback);

    }

    /**
     * 异步回调，实际调用是异步的
     */

    public <T> void requestAsync(String domain, String api, String params, File file, String entityContent, final CLCallback<T> iCallback) {

        // Uses the same reflective class lookup and success rules as the params-only variant
        // above.
        InnerCallback callback = new InnerCallback() {
            @Override
            public void onResponse(CLResponse response) {
                if (iCallback != null) {
                    if (response != null) {
                        ParameterizedType type = (ParameterizedType) iCallback.getClass().getGenericInterfaces()[0];
                        final Class<T> classz = (Class<T>) type.getActualTypeArguments()[0];
                        T t = null;
                        if (response.getSdkCode() == 0 && !TextUtils.isEmpty(response.getMessage())) {

                            JSONObject jsonObject = convertToJsonObject(response.getMessage());
                            if (jsonObject!=null){
                                t = GsonUtils.gsonToModel(jsonObject.toString(), classz);
                            }else{
                                t = GsonUtils.gsonToModel(response.getMessage(), classz);
                            }
                        }
                        iCallback.onResponse(t);
                    }
                }
            }
        };

        // A null entityContent is replaced with an empty string before reaching the file builder,
        // which turns it into the body parameter map.
        if (entityContent == null)
            requestAsync(domain, api, params, file, "", callback);
        else
            requestAsync(domain, api, params, file, entityContent.toString(), callback);

    }
}

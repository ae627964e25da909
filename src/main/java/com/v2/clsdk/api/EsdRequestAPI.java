/*
 * Builds JSON request bodies for device, account, face, sharing, group, relay and purchase calls
 * and sends them by one of two routes. Most methods DES-encrypt the JSON under PRIVATE_KEY and
 * post it as a jsonObject form field through the v3 HTTP client. Group, batch-share, postToHemu
 * and assignRelayIp instead add an MD5 signature keyed with the product secret and go through the
 * inherited request method. Every public call takes an optional callback: with one it runs
 * asynchronously and returns null, without one it blocks and returns the parsed model or null.
 * Hosts come from REQUEST_BASE_URL, which setRequestDomain fills, or from the purchase server of
 * mDns.
 */
package com.v2.clsdk.api;

import android.text.TextUtils;

import com.v2.clhttpclient.CloudManager;
import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.CoreServiceManager;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.model.AddOrUpdateResult;
import com.v2.clhttpclient.api.model.BindWiredCameraInfoResult;
import com.v2.clhttpclient.api.model.CheckTrialAllowResult;
import com.v2.clhttpclient.api.model.EsdRequestResult;
import com.v2.clhttpclient.api.model.GetActivityListResult;
import com.v2.clhttpclient.api.model.GetDeviceListResult;
import com.v2.clhttpclient.api.model.GetFaceInfoListResult;
import com.v2.clhttpclient.api.model.GetFacePropertyListResult;
import com.v2.clhttpclient.api.model.GetGroupListResult;
import com.v2.clhttpclient.api.model.GetH5ActivityListResult;
import com.v2.clhttpclient.api.model.GetMissedEventCountResult;
import com.v2.clhttpclient.api.model.GetPrivateShareListResult;
import com.v2.clhttpclient.api.model.GetProductKeyInfoResult;
import com.v2.clhttpclient.api.model.GetPurchaseInfoListResult;
import com.v2.clhttpclient.api.model.GetRelayIpInfoListResult;
import com.v2.clhttpclient.api.model.GetServiceInfoListResult;
import com.v2.clhttpclient.api.model.PostToHemuResult;
import com.v2.clhttpclient.api.model.ShareDeviceByBatchResult;
import com.v2.clhttpclient.api.model.ShareDeviceResult;
import com.v2.clhttpclient.utils.GsonUtils;
import com.v2.clsdk.api.model.AssignRelayIpResult;
import com.v2.clsdk.common.CLLog;
import com.v3.httpclient.CLHttpClientManager;
import com.v3.httpclient.http.CLRequest;
import com.v3.httpclient.http.CLResponse;
import com.v3.httpclient.http.InnerCallback;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 包含ESD接口和Purchase接口请求方法
 */
public class EsdRequestAPI extends BaseRequestWrapper {
    public static final String TAG = "EsdRequestAPI";
    /**
     * Host for every call except the two bindWiredCameraInfo overloads, getRelayIpInfoList and
     * assignRelayIp. It starts empty and is per instance, so setRequestDomain has to run on each
     * instance before its first request, or every CLRequest is built with an empty host.
     */
    public String REQUEST_BASE_URL = "";
    /**
     * DES key used by both encrypting helpers for every encrypted call; the server has to decrypt
     * with the matching key, so changing it affects all of those requests at once.
     */
    public static final String PRIVATE_KEY = "YOUR_DES_KEY";

    // ESD URL
    public static final String URL_UNREGISTER_DEVICE = "/lecam/service/device/deviceUnregist";
    public static final String URL_GET_PURCHASEINFO_LIST = "/lecam/service/serviceInfo/serviceListInfo";
    public static final String URL_GET_DEVICELIST = "/lecam/service/device/deviceListApp";
    public static final String URL_SERVICE_CHECK = "/lecam/service/check/serviceCheck";
    public static final String URL_APPPAY_CHECK_IOS = "/lecam/service/apppay/checkInfo";
    public static final String URL_APPPAY_CHECK_ANDROID = "/lecam/service/payment/appPaymentInfo";
    public static final String URL_PRICE_CHECK = "/lecam/service/price/priceCheck";
    public static final String URL_GET_SERVICEINFO_LIST = "/lecam/service/service/serviceList";
    public static final String URL_GET_ACTIVITY_LIST = "/lecam/service/device/activityList";
    public static final String URL_CANCEL_SHAREDEVICE = "/lecam/service/device/deviceShareCancel";
    public static final String URL_UNREGISTER_FACE = "/lecam/service/face/faceUnregister";
    public static final String URL_UPDATE_PWD = "/lecam/service/user/updatePwd";
    public static final String URL_CHANGE_EMAIL = "/lecam/service/user/changeEmail";
    public static final String URL_FORGOT_PWD = "/lecam/service/user/forgotPwd";
    public static final String URL_SHAREDEVICE = "/lecam/service/device/devicePrivateShare";
    /**
     * Paths with a signature segment (openapiSig, sigV2, sigV3) are exactly the ones sent through
     * the signed request route below; the oem and other service paths use the DES route.
     */
    public static final String URL_SHAREDEVICE_BY_BATCH = "/lecam/openapiSig/device/privateShareBatch";
    public static final String URL_UPDATE_FACEPIC = "/lecam/service/face/faceUpdatePic";
    public static final String URL_UPDATE_FACEINFO = "/lecam/service/face/faceModify";
    public static final String URL_GET_FACEPROPERTY_LIST = "/lecam/service/face/getFacePropertyList";
    public static final String URL_GET_FACELIST = "/lecam/service/face/getFaceList";
    public static final String URL_GET_PRIVATE_SHARELIST = "/lecam/service/device/getPrivateShareList";
    public static final String URL_GET_PRODUCTKEY_INFO = "/lecam/service/support/getProductkeyInfo";
    public static final String URL_ADD_OR_UPDATE_GROUP = "/lecam/sigV3/group/addOrUpdate";
    public static final String URL_GET_GROUP_LIST = "/lecam/sigV3/group/list";
    public static final String URL_DELETE_GROUP = "/lecam/sigV3/group/delete";
    public static final String URL_GET_H5ACTIVITY_LIST = "/lecam/sigV2/andmu/h5ActivityList";
    public static final String URL_POST_TO_HEMU = "/lecam/sigV2/andmu/postToHemu";
    public static final String URL_BIND_WIRED_CAMERAINFO = "/lecam/oem/andmu/bindWiredCameraInfo";
    /**
     * Although listed with the ESD paths and using a /lookup prefix, getMissedEventCount sends
     * this to REQUEST_BASE_URL, not to the purchase server.
     */
    public static final String URL_GET_MISSED_EVENTCOUNT = "/lookup/v1/event/count";

    // Lookup URL
    public static final String URL_GET_RELAYIPINFOLIST = "/lookup/getRelayIPList";

    /**
     * Unlike the encrypted relay list above, this path is called through the signed route, with
     * its data nested as a string.
     */
    public static final String URL_GET_ASSIGN_RELAYIP = "/lookup/sigV2/assignRelayIp";

    // Purchase URL
    public static final String URL_CHECK_TRIAL_ALLOW ="/lecam/component/purchase/trial/allow";

    /**
     * Holds the configuration that later calls read product_key, product_secret, token, user_agent
     * and flow_info from; no network work happens here.
     */
    public EsdRequestAPI(BaseConfiguration config) {
        mConfig = config;
    }

    /**
     * Same as the constructor; each call yields a separate instance with its own empty
     * REQUEST_BASE_URL.
     */
    public static EsdRequestAPI createEsdRequest(BaseConfiguration config) {
        return new EsdRequestAPI(config);
    }

    /**
     * 带加密参数的request
     *
     * @param serverHost
     * @param serverPath
     * @param params
     * @return
     */
    private CLResponse requestWithsEncryptText(String serverHost, String serverPath, String params) {
        // Header values are read on every call, so configuration changes apply from the next
        // request; a non-String value fails the cast with ClassCastException.
        String user_agent = (String) mConfig.getValue("user_agent");
        String flow_info = (String) mConfig.getValue("flow_info");
        // The body is jsonObject= followed by the DES ciphertext of params, while the plain params
        // are also handed to CLRequest as its last argument.
        CLRequest request = new CLRequest(serverHost, serverPath,
                "jsonObject=" + CoreServiceManager.getInstance().encryptWithDES(PRIVATE_KEY, params), user_agent, flow_info, params);
        // The returned response, possibly null, is checked by the generic overload before any
        // parsing.
        return CLHttpClientManager.getInstance().perform(request);
    }

    /**
     * 带加密参数的async request
     *
     * @param serverHost
     * @param serverPath
     * @param params
     * @param internalCallBack
     */
    private void requestWithsEncryptTextAsync(String serverHost, String serverPath, String params, InnerCallback internalCallBack) {
        // Builds the same request as the blocking helper; only the dispatch differs, so a change
        // to the body format has to be made in both.
        String user_agent = (String) mConfig.getValue("user_agent");
        String flow_info = (String) mConfig.getValue("flow_info");
        CLRequest request = new CLRequest(serverHost, serverPath,
                "jsonObject=" + CoreServiceManager.getInstance().encryptWithDES(PRIVATE_KEY, params), user_agent, flow_info, params);
        // The response arrives later through internalCallBack rather than as a return value.
        CLHttpClientManager.getInstance().performAsync(request, internalCallBack);
    }

    /**
     * Shared by every encrypted call. A non-null callback selects the async route and the method
     * returns null at once, with the parsed model or null delivered to the callback later. A null
     * callback selects the blocking route and the model is returned directly. Overloading picks
     * the helper by arity, so the call at the end is not recursive.
     */
    private  <T> T requestWithsEncryptText(String serverHost, String serverPath, String params, final Class<T> classOfT, final CLCallback<T> callback){
        if(callback != null){
            requestWithsEncryptTextAsync(serverHost, serverPath, params, new InnerCallback() {
                @Override
                public void onResponse(CLResponse response) {
                    T result = null;
                    // A model is parsed only when a response exists, its SDK code is 0 and its
                    // message is non-empty; for example SDK code -1, or code 0 with an empty body,
                    // gives null, so null stands for every kind of failure.
                    if(null != response &&  response.getSdkCode() == 0 && !TextUtils.isEmpty(response.getMessage())){
                        result = GsonUtils.gsonToModel(response.getMessage(),classOfT);
                    }
                    // Fires for each onResponse, null result included, so callers must handle
                    // null.
                    if(callback!=null)callback.onResponse(result);
                }
            });
        }else{
            CLResponse response = requestWithsEncryptText(serverHost,serverPath,params);
            if(null != response &&  response.getSdkCode() == 0 && !TextUtils.isEmpty(response.getMessage())){
                return GsonUtils.gsonToModel(response.getMessage(),classOfT);
            }
        }
        // Reached on the async route and on any blocking request that failed the checks above.
        return null;
    }

    // ----------------------- ESD API Methods----------------------------------------------------------

    /**
     * 获取Product Key对应的产品信息
     *  Model ID modelId
     *
     * @return API result
     */
    @SuppressWarnings("unchecked")
    public GetProductKeyInfoResult getProductKeyInfo(String modelId, CLCallback<GetProductKeyInfoResult> callback) {
        // Sends no user token; the request is identified only by the product key and secret from
        // the configuration plus the model id.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("productkey", mConfig.getValue("product_key"));
            jsonObject.put("secret", mConfig.getValue("product_secret"));
            jsonObject.put("modelid", modelId);
        } catch (JSONException e) {
            // A JSONException is only printed; the object built so far is still serialized and
            // sent, so a failed put yields a shorter body rather than an error.
            e.printStackTrace();
        }
        return requestWithsEncryptText(REQUEST_BASE_URL, URL_GET_PRODUCTKEY_INFO, jsonObject.toString(), GetProductKeyInfoResult.class, callback);
    }


    /**
     * 获取设备信息
     *
     * @param token
     * @param did        获取指定did的设备信息
     * @param userEmail
     * @param deviceId   获取指定deviceid的设备信息
     * @param setPaths   指定需要获取CPP设置字段
     * @param querysPath 指定需要获取CPP查询字段
     * @return Device List Result
     */
    @SuppressWarnings("unchecked")
    public GetDeviceListResult getDeviceList(String token, String did, String userEmail, String deviceId, String[] setPaths, String[] querysPath, CLCallback<GetDeviceListResult> callback) {
        JSONObject jsonObject = new JSONObject();
        // Both arrays must be non-null: Arrays.asList throws NullPointerException on a null array,
        // and these lines run outside the try block, so the exception reaches the caller.
        JSONArray setJsonArray = new JSONArray(Arrays.asList(setPaths));
        JSONArray querysJsonArray = new JSONArray(Arrays.asList(querysPath));
        try {
            jsonObject.put("useremail", userEmail);
            jsonObject.put("token", token);
            // The product key goes under oemcode in this body, not productkey as in other calls.
            jsonObject.put("oemcode", mConfig.getValue("product_key"));
            // With Android's org.json, put with a null value removes the key, so a null did or
            // deviceid is left out of the body instead of being sent as null.
            jsonObject.put("did", did);
            jsonObject.put("deviceid", deviceId);
            jsonObject.put("settingPaths", setJsonArray);
            jsonObject.put("supportPaths", querysJsonArray);
            // the request carries the token, so it is not logged
            CLLog.d(TAG, "getDeviceList: request built");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestWithsEncryptText(REQUEST_BASE_URL, URL_GET_DEVICELIST, jsonObject.toString(), GetDeviceListResult.class, callback);
    }

    /**
     * 获取购买信息
     *
     * @param did
     * @param userEmail
     * @return
     */
    @SuppressWarnings("unchecked")
    public GetPurchaseInfoListResult getPurchseInfoList(String did, String userEmail, CLCallback<GetPurchaseInfoListResult> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // getToken prefers the configuration token and falls back to the cloud manager,
            // whereas getDeviceList takes its token from the caller.
            jsonObject.put("token", getToken());
            jsonObject.put("did", did);
            jsonObject.put("useremail", userEmail);
            // Fixed action flag the server reads; getServiceInfoList sends a different one,
            // user_service_list.
            jsonObject.put("actionflag", "user_service_purchase_info");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestWithsEncryptText(REQUEST_BASE_URL, URL_GET_PURCHASEINFO_LIST, jsonObject.toString(), GetPurchaseInfoListResult.class, callback);
    }

    /**
     * service check
     *
     * @param did
     * @param userEmail
     * @param serviceId
     * @return Esd request result
     */
    @SuppressWarnings("unchecked")
    public EsdRequestResult serviceCheck(String did, String userEmail, int serviceId, CLCallback<EsdRequestResult> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Like the other token-based calls, an empty token from both sources still gets sent;
            // no check stops the request.
            jsonObject.put("token", getToken());
            jsonObject.put("did", did);
            jsonObject.put("useremail", userEmail);
            jsonObject.put("serviceid", serviceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestWithsEncryptText(REQUEST_BASE_URL, URL_SERVICE_CHECK, jsonObject.toString(), EsdRequestResult.class, callback);
    }

    /**
     * iOS app paid Info
     *
     * @param token
     * @param did
     * @param userEmail
     * @param receipt
     * @param billingAmount
     * @param serviceId
     * @param orderItem
     * @return Esd request result
     */
    @SuppressWarnings("unchecked")
    public EsdRequestResult appPayCheckiOS(String token, String did, String userEmail, String receipt, String billingAmount, int serviceId, String orderItem, CLCallback<EsdRequestResult> callback) {
        // Unlike appPayCheckAndroid, the token comes from the caller and the store data goes under
        // receipt instead of appresult.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("did", did);
            jsonObject.put("useremail", userEmail);
            jsonObject.put("receipt", receipt);
            jsonObject.put("billingamount", billingAmount);
            jsonObject.put("serviceid", serviceId);
            jsonObject.put("orderitem", orderItem);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestWithsEncryptText(REQUEST_BASE_URL, URL_APPPAY_CHECK_IOS, jsonObject.toString(), EsdRequestResult.class, callback);
    }

    /**
     * Android app paid Info
     *
     * @param did
     * @param userEmail
     * @param appResult
     * @param billingAmount
     * @param serviceId
     * @param orderItem
     * @return Esd request result
     */
    @SuppressWarnings("unchecked")
    public EsdRequestResult appPayCheckAndroid(String did, String userEmail, String appResult, String billingAmount, int serviceId, String orderItem, CLCallback<EsdRequestResult> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The token comes from getToken, not from an argument as in the iOS variant.
            jsonObject.put("token", getToken());
            jsonObject.put("did", did);
            jsonObject.put("useremail", userEmail);
            jsonObject.put("appresult", appResult);
            jsonObject.put("billingamount", billingAmount);
            jsonObject.put("serviceid", serviceId);
            jsonObject.put("orderitem", orderItem);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestWithsEncryptText(REQUEST_BASE_URL, URL_APPPAY_CHECK_ANDROID, jsonObject.toString(), EsdRequestResult.class, callback);
    }

    /**
     * price check
     *
     * @param did
     * @param userEmail
     * @param price
     * @param coupon1
     * @param coupon2
     * @param serviceId
     * @return Esd request result
     */
    @SuppressWarnings("unchecked")
    public EsdRequestResult priceCheck(String did, String userEmail, double price, String coupon1, String coupon2, int serviceId, CLCallback<EsdRequestResult> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", getToken());
            jsonObject.put("did", did);
            jsonObject.put("useremail", userEmail);
            jsonObject.put("serviceid", serviceId);
            // put(double) throws JSONException for NaN or infinity; then coupon1 and coupon2 are
            // skipped and the body holds only token, did, useremail and serviceid, which is still
            // sent.
            jsonObject.put("price", price);
            jsonObject.put("coupon1", coupon1);
            jsonObject.put("coupon2", coupon2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestWithsEncryptText(REQUEST_BASE_URL, URL_PRICE_CHECK, jsonObject.toString(), EsdRequestResult.class, callback);
    }

    /**
     * 获取服务信息
     *
     * @param serviceId
     * @return Service Info List result
     */
    @SuppressWarnings("unchecked")
    public GetServiceInfoListResult getServiceInfoList(int serviceId, CLCallback<GetServiceInfoListResult> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", getToken());
            jsonObject.put("serviceid", serviceId);
            // No did or email is sent here, so the result depends only on the token, serviceId and
            // this flag.
            jsonObject.put("actionflag", "user_service_list");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestWithsEncryptText(REQUEST_BASE_URL, URL_GET_SERVICEINFO_LIST, jsonObject.toString(), GetServiceInfoListResult.class, callback);
    }

    /**
     * get activity list
     *
     * @param deviceId
     * @return Activity list result
     */
    @SuppressWarnings("unchecked")
    public GetActivityListResult getActivityList(String deviceId, CLCallback<GetActivityListResult> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", getToken());
            jsonObject.put("deviceid", deviceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestWithsEncryptText(REQUEST_BASE_URL, URL_GET_ACTIVITY_LIST, jsonObject.toString(), GetActivityListResult.class, callback);
    }

    /**
     * get private share list
     *
     * @param deviceId
     * @return Private Share List
     */
    @SuppressWarnings("unchecked")
    public GetPrivateShareListResult getPrivateShareList(String deviceId, CLCallback<GetPrivateShareListResult> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", getToken());
            jsonObject.put("deviceid", deviceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestWithsEncryptText(REQUEST_BASE_URL, URL_GET_PRIVATE_SHARELIST, jsonObject.toString(), GetPrivateShareListResult.class, callback);
    }

    /**
     * get facial registraton info list
     *
     * @param personId 获取指定人脸的属性信息
     * @return facial registration info list
     */
    @SuppressWarnings("unchecked")
    public GetFacePropertyListResult getFacePropertyList(String personId, CLCallback<GetFacePropertyListResult> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", getToken());
            jsonObject.put("personid", personId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestWithsEncryptText(REQUEST_BASE_URL, URL_GET_FACEPROPERTY_LIST, jsonObject.toString(), GetFacePropertyListResult.class, callback);
    }

    /**
     * get facial recognition info list
     *
     * @param deviceId 获取指定设备的人脸识别列表
     * @param personId 获取指定人脸的属性信息
     * @return facial recognition info list
     */
    @SuppressWarnings("unchecked")
    public GetFaceInfoListResult getFaceInfoList(String deviceId, String personId, CLCallback<GetFaceInfoListResult> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", getToken());
            // Empty or null filters are left out rather than sent blank; with both empty the body
            // carries the token alone.
            if (!TextUtils.isEmpty(personId)) {
                jsonObject.put("personid", personId);
            }
            if (!TextUtils.isEmpty(deviceId)) {
                jsonObject.put("deviceid", deviceId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestWithsEncryptText(REQUEST_BASE_URL, URL_GET_FACELIST, jsonObject.toString(), GetFaceInfoListResult.class, callback);
    }

    /**
     * get group list
     *
     * @return Get device group list
     */
    public GetGroupListResult getGroupList(CLCallback<GetGroupListResult> callback) {
        // Common params hold accessKey and token. The signature is computed over exactly that JSON
        // and added afterwards, so the signature field is never part of what it signs.
        JSONObject jsonObject = getCommonParams(mConfig);
        try {
            jsonObject.put("signature", signature(jsonObject.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signed calls go through the inherited request method, so the body is the plain signed
        // JSON rather than DES ciphertext.
        return request(REQUEST_BASE_URL, URL_GET_GROUP_LIST, jsonObject.toString(), GetGroupListResult.class, callback);
    }

    /**
     * get H5 activity list
     *
     * @return H5 activity List result
     */
    public GetH5ActivityListResult getH5ActivityList(CLCallback<GetH5ActivityListResult> callback) {
        // Same signed pattern as getGroupList, with nothing beyond the common fields.
        JSONObject jsonObject = getCommonParams(mConfig);
        try {
            jsonObject.put("signature", signature(jsonObject.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request(REQUEST_BASE_URL, URL_GET_H5ACTIVITY_LIST, jsonObject.toString(), GetH5ActivityListResult.class, callback);
    }

    /**
     * get missed event count
     *
     * @param deviceId
     * @return GetMissedEventCountResult
     */
    @SuppressWarnings("unchecked")
    public GetMissedEventCountResult getMissedEventCount(String deviceId, CLCallback<GetMissedEventCountResult> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Only the device id is sent, under camelCase deviceId, with no token in the body.
            jsonObject.put("deviceId", deviceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestWithsEncryptText(REQUEST_BASE_URL, URL_GET_MISSED_EVENTCOUNT, jsonObject.toString(), GetMissedEventCountResult.class, callback);
    }

    /**
     * 用户重置密码
     *
     * @param email
     * @param langCode 语言代码
     * @return Esd request result
     */
    @SuppressWarnings("unchecked")
    public EsdRequestResult forgotPwd(String email, String langCode, CLCallback<EsdRequestResult> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // No token is sent; the product key from the configuration goes along with the email
            // and language code.
            jsonObject.put("email", email);
            jsonObject.put("langcode", langCode);
            jsonObject.put("productkey", mConfig.getValue("product_key"));
            CLLog.d(TAG, String.format("forgotPwd: request is %s", jsonObject.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestWithsEncryptText(REQUEST_BASE_URL, URL_FORGOT_PWD, jsonObject.toString(), EsdRequestResult.class, callback);
    }

    /**
     * 用户修改密码
     *
     * @param email
     * @param newPwd
     * @param oldPwd
     * @param resourceid
     * @param countryCode 为-1时不发送
     * @return Esd request result
     */
    @SuppressWarnings("unchecked")
    public EsdRequestResult updatePwd(String email, String newPwd, String oldPwd, String resourceid, int countryCode, CLCallback<EsdRequestResult> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", getToken());
            jsonObject.put("email", email);
            jsonObject.put("newpassword", newPwd);
            jsonObject.put("oldpassword", oldPwd);
            jsonObject.put("resourceid", resourceid);
            // -1 is the only value that leaves countryCode out; any other value, 0 and negatives
            // included, is sent.
            if (countryCode != -1) {
                jsonObject.put("countryCode", countryCode);
            }
            // the request carries the passwords, so it is not logged
            CLLog.d(TAG, "updatePwd: request built");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestWithsEncryptText(REQUEST_BASE_URL, URL_UPDATE_PWD, jsonObject.toString(), EsdRequestResult.class, callback);
    }

    /**
     * 设备反注册
     *
     * @param did
     * @param userEmail
     * @param deviceId
     * @param unSubscribe
     * @return Esd request result
     */
    @SuppressWarnings("unchecked")
    public EsdRequestResult unregisterDevice(String did, String userEmail, String deviceId, int unSubscribe, CLCallback<EsdRequestResult> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", getToken());
            jsonObject.put("did", did);
            jsonObject.put("useremail", userEmail);
            jsonObject.put("deviceid", deviceId);
            // unSubscribe is passed through as a number with no range check.
            jsonObject.put("unsubscribe", unSubscribe);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestWithsEncryptText(REQUEST_BASE_URL, URL_UNREGISTER_DEVICE, jsonObject.toString(), EsdRequestResult.class, callback);
    }

    /**
     * 更改邮箱
     *
     * @param newEmail
     * @param password
     * @return Esd request result
     */
    @SuppressWarnings("unchecked")
    public EsdRequestResult changeEmail(String newEmail, String password, CLCallback<EsdRequestResult> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", getToken());
            jsonObject.put("newemail", newEmail);
            jsonObject.put("password", password);
            // The user is identified by token and the app by productkey, with the password in the
            // same body.
            jsonObject.put("productkey", mConfig.getValue("product_key"));
            // the request carries the password, so it is not logged
            CLLog.d(TAG, "changeEmail: request built");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestWithsEncryptText(REQUEST_BASE_URL, URL_CHANGE_EMAIL, jsonObject.toString(), EsdRequestResult.class, callback);
    }

    /**
     * 取消用户对该设备的分享
     *
     * @param deviceId
     * @param shareId    为null时发送空字符串
     * @param cancelType
     * @return Esd request result
     */
    @SuppressWarnings("unchecked")
    public EsdRequestResult cancelDeviceShare(String deviceId, String shareId, int cancelType, CLCallback<EsdRequestResult> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", getToken());
            jsonObject.put("deviceid", deviceId);
            // Mapping null to an empty string keeps the shareid key present, since put with null
            // would remove it; null and an empty string therefore reach the server identically.
            jsonObject.put("shareid", shareId == null ? "" : shareId);
            jsonObject.put("canceltype", cancelType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestWithsEncryptText(REQUEST_BASE_URL, URL_CANCEL_SHAREDEVICE, jsonObject.toString(), EsdRequestResult.class, callback);
    }

    /**
     * 将设备分享给其它用户
     *
     * @param token
     * @param deviceId
     * @param userEmail
     * @return Share Device result
     */
    @SuppressWarnings("unchecked")
    public ShareDeviceResult shareDevice(String token, String deviceId, String userEmail, CLCallback<ShareDeviceResult> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The token comes from the caller, not from getToken.
            jsonObject.put("token", token);
            jsonObject.put("deviceid", deviceId);
            jsonObject.put("useremail", userEmail);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestWithsEncryptText(REQUEST_BASE_URL, URL_SHAREDEVICE, jsonObject.toString(), ShareDeviceResult.class, callback);
    }

    /**
     * 将设备分享给多个其它用户
     *
     * @param deviceId
     * @param mobiles    为空时不发送
     * @param shareInfos 为空时不发送
     * @return Share Device Batch Result
     */
    @SuppressWarnings("unchecked")
    public ShareDeviceByBatchResult shareDeviceByBatch(String deviceId, String mobiles, String shareInfos, CLCallback<ShareDeviceByBatchResult> callback) {
        // Starts from the common params, so the token here comes from getToken and the accessKey
        // from the product key.
        JSONObject jsonObject = getCommonParams(mConfig);
        try {
            jsonObject.put("deviceId", deviceId);
            if (!TextUtils.isEmpty(mobiles)) {
                jsonObject.put("mobiles", mobiles);
            }
            if (!TextUtils.isEmpty(shareInfos)) {
                jsonObject.put("shareInfos", shareInfos);
            }
            // The signature has to be the last field added; a key put after this line would be
            // sent without being covered by it.
            jsonObject.put("signature", signature(jsonObject.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request(REQUEST_BASE_URL, URL_SHAREDEVICE_BY_BATCH, jsonObject.toString(), ShareDeviceByBatchResult.class, callback);
    }

    /**
     * 创建或更新设备分组
     *
     * @param groupName 分组名称，为空时不发送
     * @param groupId   为空时不发送
     * @param details   分组描述，为空时不发送
     * @return AddOrUpdateResult
     */
    @SuppressWarnings("unchecked")
    public AddOrUpdateResult addOrUpdateGroup(String groupName, String groupId, String details, CLCallback<AddOrUpdateResult> callback) {
        JSONObject jsonObject = getCommonParams(mConfig);
        try {
            // All three fields are optional, so a call with all of them empty sends only
            // accessKey, token and signature.
            if (!TextUtils.isEmpty(groupName)) {
                jsonObject.put("groupName", groupName);
            }
            if (!TextUtils.isEmpty(groupId)) {
                jsonObject.put("groupId", groupId);
            }
            if (!TextUtils.isEmpty(details)) {
                jsonObject.put("details", details);
            }
            jsonObject.put("signature", signature(jsonObject.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request(REQUEST_BASE_URL, URL_ADD_OR_UPDATE_GROUP, jsonObject.toString(), AddOrUpdateResult.class, callback);
    }


    /**
     * 更新人脸图片
     *
     * @param personId
     * @param facePic
     * @return Esd request result
     */
    @SuppressWarnings("unchecked")
    public EsdRequestResult updateFacePic(String personId, String facePic, CLCallback<EsdRequestResult> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", getToken());
            jsonObject.put("personid", personId);
            // The picture string goes under picturehex exactly as passed; no encoding or size
            // check happens here.
            jsonObject.put("picturehex", facePic);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestWithsEncryptText(REQUEST_BASE_URL, URL_UPDATE_FACEPIC, jsonObject.toString(), EsdRequestResult.class, callback);
    }

    /**
     * 修改人脸信息
     *
     * @param deviceId
     * @param personId
     * @param faceName
     * @param status
     * @return Esd request result
     */
    @SuppressWarnings("unchecked")
    public EsdRequestResult updateFaceInfo(String deviceId, String personId, String faceName, String status, CLCallback<EsdRequestResult> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", getToken());
            jsonObject.put("personid", personId);
            jsonObject.put("deviceid", deviceId);
            // Whitespace-only names are dropped: a name of two spaces fails the trimmed check and
            // is left out, while a name with spaces around letters passes and is sent untrimmed.
            if (!TextUtils.isEmpty(faceName) && !TextUtils.isEmpty(faceName.trim())) {
                jsonObject.put("facename", faceName);
            }
            if (!TextUtils.isEmpty(status)) {
                jsonObject.put("status", status);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestWithsEncryptText(REQUEST_BASE_URL, URL_UPDATE_FACEINFO, jsonObject.toString(), EsdRequestResult.class, callback);
    }

    /**
     * 删除人脸信息
     *
     * @param personId
     * @return Esd request result
     */
    @SuppressWarnings("unchecked")
    public EsdRequestResult unregisterFaceInfo(String personId, CLCallback<EsdRequestResult> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", getToken());
            jsonObject.put("personid", personId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestWithsEncryptText(REQUEST_BASE_URL, URL_UNREGISTER_FACE, jsonObject.toString(), EsdRequestResult.class, callback);
    }

    /**
     * 删除分组
     *
     * @param groupId
     * @return Esd request result
     */
    public EsdRequestResult deleteGroup(String groupId, CLCallback<EsdRequestResult> callback) {
        JSONObject jsonObject = getCommonParams(mConfig);
        try {
            // An empty groupId is omitted, leaving a signed body with just accessKey and token.
            if (!TextUtils.isEmpty(groupId)) {
                jsonObject.put("groupId", groupId);
            }
            jsonObject.put("signature", signature(jsonObject.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request(REQUEST_BASE_URL, URL_DELETE_GROUP, jsonObject.toString(), EsdRequestResult.class, callback);
    }

    /**
     * 转发消息数据给河马
     *
     * @param msgType
     * @param data
     * @return Post To HeMu Result
     */
    @SuppressWarnings("unchecked")
    public PostToHemuResult postToHemu(String msgType, String data, CLCallback<PostToHemuResult> callback) {
        JSONObject jsonObject = getCommonParams(mConfig);
        try {
            // A null msgType or data removes that key before signing, so the signature covers only
            // the keys present.
            jsonObject.put("msgType", msgType);
            jsonObject.put("data", data);
            jsonObject.put("signature", signature(jsonObject.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request(REQUEST_BASE_URL, URL_POST_TO_HEMU, jsonObject.toString(), PostToHemuResult.class, callback);
    }


    /**
     * 拿到用于绑定有线设备的账号和密码
     *
     * @param flag       大于0时用户名加上"_CD_"前缀
     * @param deviceId
     * @param appShortPK
     * @param locale
     * @return Bind Wired Camera Result
     */
    @SuppressWarnings("unchecked")
    public BindWiredCameraInfoResult bindWiredCameraInfo(int flag, String deviceId, String appShortPK, String locale, CLCallback<BindWiredCameraInfoResult> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Uses the cloud manager's short token rather than getToken, so any token in the
            // configuration is ignored here.
            jsonObject.put("token", CloudManager.getInstance().getShortToken());
            jsonObject.put("deviceid", deviceId);
            if (flag > 0) {
                // %06d zero-pads the flag to six digits: flag 42 with account abc gives
                // _CD_000042abc; flags of seven or more digits print in full, and flag 0 or below
                // sends the bare account.
                jsonObject.put("username", String.format("_CD_%06d%s", flag, CloudManager.getInstance().getAccount()));
            } else {
                jsonObject.put("username", CloudManager.getInstance().getAccount());
            }
            if (!TextUtils.isEmpty(appShortPK)) {
                jsonObject.put("appShortPK", appShortPK);
            }
            jsonObject.put("locale", locale);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Encrypted like the ESD calls but sent to the purchase server from mDns, so
        // setRequestDomain has no effect on it.
        return requestWithsEncryptText(mDns.getPurchaseServer(), URL_BIND_WIRED_CAMERAINFO, jsonObject.toString(), BindWiredCameraInfoResult.class, callback);
    }

    /**
     * 拿到用于绑定有线设备的账号和密码
     *
     * @param flag       大于0时用户名加上"_CD_"前缀
     * @param deviceId
     * @param account    为空时使用当前登录账号
     * @param appShortPK
     * @param locale
     * @return Bind Wired Camera Result
     */
    @SuppressWarnings("unchecked")
    public BindWiredCameraInfoResult bindWiredCameraInfo(int flag, String deviceId, String account, String appShortPK, String locale, CLCallback<BindWiredCameraInfoResult> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", CloudManager.getInstance().getShortToken());
            jsonObject.put("deviceid", deviceId);
            // An empty or null account falls back to the logged-in account, which makes this
            // overload behave like the one above when no account is given.
            if (TextUtils.isEmpty(account)) {
                account = CloudManager.getInstance().getAccount();
            }
            if (flag > 0) {
                jsonObject.put("username", String.format("_CD_%06d%s", flag, account));
            } else {
                jsonObject.put("username", account);
            }
            if (!TextUtils.isEmpty(appShortPK)) {
                jsonObject.put("appShortPK", appShortPK);
            }
            jsonObject.put("locale", locale);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestWithsEncryptText(mDns.getPurchaseServer(), URL_BIND_WIRED_CAMERAINFO, jsonObject.toString(), BindWiredCameraInfoResult.class, callback);
    }

    // Purchase API methods

    /**
     * 获取Relay IP信息
     *
     * @param token
     * @param sharedId
     * @param deviceId
     * @param channelName
     * @param channelNo
     * @return RelayIP info list
     */
    @SuppressWarnings("unchecked")
    public GetRelayIpInfoListResult getRelayIpInfoList(String token, String sharedId, String deviceId, String channelName, int channelNo, CLCallback<GetRelayIpInfoListResult> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            if (!TextUtils.isEmpty(sharedId)) {
                jsonObject.put("shareid", sharedId);
            }
            if (!TextUtils.isEmpty(deviceId)) {
                jsonObject.put("deviceid", deviceId);
            }
            if (!TextUtils.isEmpty(channelName)) {
                jsonObject.put("channelName", channelName);
            }
            // channelNo 0 is sent; any negative value, such as -1, leaves the key out.
            if (channelNo >= 0) {
                jsonObject.put("channelNo", channelNo);
            }
            // The key is camelCase productKey here, unlike the lower-case productkey of other
            // calls.
            jsonObject.put("productKey", mConfig.getValue("product_key"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Goes to the purchase server from mDns, not to REQUEST_BASE_URL.
        return requestWithsEncryptText(mDns.getPurchaseServer(), URL_GET_RELAYIPINFOLIST, jsonObject.toString(), GetRelayIpInfoListResult.class, callback);
    }

    /**
     * get Assign RelayIP
     *
     * @return AssignRelayIP
     */
    @SuppressWarnings("unchecked")
    public AssignRelayIpResult assignRelayIp(String token, String channelName, String channelNo, String deviceId, CLCallback<AssignRelayIpResult> callback) {
        JSONObject requestJson = new JSONObject();
        JSONObject dataJson = new JSONObject();
        try {
            // The stored token wins: the token argument is used only when both the configuration
            // token and the cloud manager token are empty.
            if (!TextUtils.isEmpty(getToken())) {
                dataJson.put("token", getToken());
            } else {
                dataJson.put("token", token);
            }

            dataJson.put("deviceid", deviceId);
            dataJson.put("channelName", channelName);
            // channelNo is a String in this method, so it is sent as a JSON string, while
            // getRelayIpInfoList sends it as a number.
            dataJson.put("channelNo", channelNo);

            requestJson.put("accessKey", mConfig.getValue("product_key"));
            // The data object is embedded as its serialized text, not as a nested object, so the
            // signature below covers that exact text.
            requestJson.put("jsonObject", dataJson.toString());
            // Signed over accessKey plus that string; this body has no top-level token, unlike the
            // getCommonParams bodies.
            requestJson.put("signature", signature(requestJson.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent through the signed route to the purchase server.
        return request(mDns.getPurchaseServer(), URL_GET_ASSIGN_RELAYIP, requestJson.toString(), AssignRelayIpResult.class, callback);
    }


    /**
     * check Trial Allow
     *
     * @param token
     * @param deviceIds
     * @return
     */
    @SuppressWarnings("unchecked")
    public CheckTrialAllowResult checkTrialAllow(String token, String[] deviceIds,CLCallback<CheckTrialAllowResult> callback) {

        JSONObject jsonObject = new JSONObject();
        // deviceIds must be non-null, because Arrays.asList throws before the try block; an empty
        // array sends deviceIds as [].
        JSONArray jsonArray = new JSONArray(Arrays.asList(deviceIds));

        try {
            jsonObject.put("token", token);
            jsonObject.put("deviceIds", jsonArray);
            // the request carries the token, so it is not logged
            CLLog.i(TAG, "checkTrialAllow: request built");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return requestWithsEncryptText(REQUEST_BASE_URL,URL_CHECK_TRIAL_ALLOW,jsonObject.toString(),CheckTrialAllowResult.class, callback);
    }


    // ----------------------- Methods----------------------------------------------------------

    /**
     * Set request base URL
     *
     * @param host
     */
    public void setRequestDomain(String host) {
        // Only affects later calls on this instance; the purchase-server calls ignore it.
        REQUEST_BASE_URL = host;
    }

    /**
     * MD5 signature of the request, keyed with the product secret
     *
     * @param postJsonString
     * @return signature
     */
    @Override
    public String signature(String postJsonString) {
        // The secret is read on each call, so every signed body uses the current product_secret; a
        // non-String value fails the cast.
        String secret = (String) mConfig.getValue("product_secret");
        return CoreServiceManager.getInstance().signatureWithMD5(secret, postJsonString);
    }

    /**
     * Get the common request parameters.
     */
    @Override
    public JSONObject getCommonParams(BaseConfiguration configuration) {
        JSONObject jsonObject = new JSONObject();
        // A null configuration yields an empty object, which the callers then sign and send as is.
        if (configuration != null) {
            try {
                jsonObject.put("accessKey", configuration.getValue("product_key"));
                jsonObject.put("token", getToken());
            } catch (JSONException e) {
                // On a JSONException the object keeps whatever keys were already put, and it is
                // still returned.
                e.printStackTrace();
                CLLog.i(TAG, "getCommonParams error");
            }
        }
        return jsonObject;
    }

    @Override
    public String signatureWithRSA(String postJsonString) {
        return null;
    }

    @Override
    public String signatureWithMD5V1(String postJsonString) {
        return null;
    }

    @Override
    public String signatureWithMD5(String postJsonString) {
        return null;
    }

    @Override
    public String encryptWithDES(String postJsonString) {
        return null;
    }

    /**
     * get token from configuration or cloudmanager
     * @return
     */
    private String getToken(){
        // Configuration token first; when that is empty or null the cloud manager token is
        // returned as is, even if it is empty too.
        String token = (String) mConfig.getValue("token");
        if(TextUtils.isEmpty(token)){
            token =CloudManager.getInstance().getToken();
        }
        return token;
    }

}

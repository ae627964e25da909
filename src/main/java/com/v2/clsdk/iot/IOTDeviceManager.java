/*
 * Wraps the IoT cloud endpoints for smart devices and gateways as blocking calls. Each call builds
 * a JSON body from the product key, a cloud token, the current timestamp and its own fields, then
 * adds a "sig" computed over those fields. The body goes through IOTServiceUtils to the domain
 * from CLDNS. If the product key or token is empty, a call returns early with no network access,
 * and most of those results carry code "-1". List, detail and event calls map the reply's data
 * with Gson only when the code equals RESPONSE_OK, then copy the code and message onto their
 * result objects.
 */
package com.v2.clsdk.iot;

import android.text.TextUtils;

import com.v2.clhttpclient.CloudManager;
import com.v2.clhttpclient.utils.GsonUtils;
import com.v2.clsdk.BaseSDK;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.common.utils.ClSDKUtils;
import com.v2.clsdk.dns.CLDNS;
import com.v2.clsdk.iot.model.IOTDeviceDatailInfo;
import com.v2.clsdk.iot.model.IOTDeviceInfo;
import com.v2.clsdk.iot.model.IOTDeviceType;
import com.v2.clsdk.iot.model.IOTGateWayInfo;
import com.v2.clsdk.iot.model.IOTGetEventListInfo;
import com.v2.clsdk.iot.model.IOTHttpResponse;
import com.v2.clsdk.iot.result.IOTDeviceDatailResult;
import com.v2.clsdk.iot.result.IOTDeviceTypeListResult;
import com.v2.clsdk.iot.result.IOTGateWayListResult;
import com.v2.clsdk.iot.result.IOTGetDeviceListResult;
import com.v2.clsdk.iot.result.IOTGetEventListResult;

import org.json.JSONException;
import org.json.JSONObject;

public class IOTDeviceManager {

    /**
     * Shared instance created on the first getInstance call; it is public and non-final, so code
     * outside this class can replace or clear it.
     */
    public static IOTDeviceManager mDeviceManager;
    public static int STATUS_CLOSE = 0;
    public static int STATUS_OPEN = 1;
    /**
     * Type codes sent as the "type" field: updateSmartDeviceInfo passes TYPE_SMART_DEVICE (0) and
     * updateGatewayName passes TYPE_GATEWAY (1) to updateDeviceStatus.
     */
    public static int TYPE_SMART_DEVICE = 0;
    public static int TYPE_GATEWAY = 1;
    public static final String TAG = "IOTDeviceManager";
    /**
     * Endpoint paths appended to the IoT domain from CLDNS; each request method posts to one of
     * them, and bindGateway and addDoorLock share URL_BIND_MAC.
     */
    public static final String URL_ADD_IOT_DEVICE = "/iot/v1/sd/add.json";
    public static final String URL_GET_IOT_DEVICE_LIST = "/iot/v1/sd/list.json";
    public static final String URL_GET_DEVICE_DETAIL = "/iot/v1/sd/detail.json";
    public static final String URL_DEVICE_TYPES = "/iot/v1/device/types.json";
    public static final String URL_DELETE_URL = "/iot/v1/device/delete.json";
    public static final String URL_EVENT_LIST = "/iot/v1/gw/event/list.json";
    public static final String URL_GATEWAY_LIST = "/iot/v1/gw/list.json";
    public static final String URL_UPDATE_DEVICE_DEFENSE = "/iot/v1/device/defense.json";
    public static final String URL_GET_EVENT_LIST = "/iot/v1/sd/event/list.json";
    public static final String URL_BIND_MAC = "/iot/v1/gw/wired/bind.json";
    public static final String URL_GET_ALL_DEVICE_LIST = "/iot/v1/device/list.json";
    public static final String URL_UPDATE_DEVICE = "/iot/v1/device/update.json";
    /**
     * Success value of the server "code"; it is compared as a string because parseIOTHttpResponse
     * reads the code with optString.
     */
    public static final String RESPONSE_OK = "0";

    /**
     * Returns the shared manager, creating it on the first call; the manager has no instance
     * fields, so each request reads SDK and cloud state fresh at call time.
     */
    public static IOTDeviceManager getInstance() {
        if (mDeviceManager == null) {
            mDeviceManager = new IOTDeviceManager();
        }
        return mDeviceManager;
    }


    public IOTHttpResponse addIOTDevice(String deviceTypeId, String gwMac) {
        IOTHttpResponse response = new IOTHttpResponse();
        // Preset to "-1" so the early returns below report failure with a message; a server reply
        // replaces this object entirely at the end.
        response.setCode("-1");
        String productKey = BaseSDK.getProductKey();
        if (TextUtils.isEmpty(productKey)) {
            CLLog.d(TAG, "productKey is null");
            response.setMsg("productKey is null");
            return response;
        }
        String token = CloudManager.getInstance().getToken();
        if (TextUtils.isEmpty(token)) {
            CLLog.d(TAG, "token is null");
            response.setMsg("token is null");
            return response;
        }

        // The timestamp is part of the signed body, so it must be in place before the signature is
        // computed.
        String time = ClSDKUtils.getCurrentTimeStamp();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("accessKey", productKey);
            jsonObject.putOpt("token", token);
            jsonObject.putOpt("time", time);
            jsonObject.putOpt("deviceTypeCode", deviceTypeId);
            jsonObject.putOpt("gwMac", gwMac);
            // The signature covers every field put so far, so it must come last: a field added
            // after this line would be sent but not signed. putOpt skips null values, so a null
            // gwMac is left out of both the body and the signature.
            String sig = IOTServiceUtils.signatureWithMD5V1(jsonObject);
            jsonObject.putOpt("sig", sig);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply is parsed into a new IOTHttpResponse; if the body is empty or not JSON, its
        // fields keep their defaults instead of the "-1" set above.
        response = IOTServiceUtils.parseDataFromServer(CLDNS.getIotDomain(), URL_ADD_IOT_DEVICE, jsonObject);
        return response;
    }


    /**
     * Lists the smart devices under one gateway, scoped to the account from CloudManager through
     * "userMail"; the early returns carry code "-1" and no message.
     */
    public IOTGetDeviceListResult getDeviceList(String gwMac) {
        IOTGetDeviceListResult result = new IOTGetDeviceListResult();
        result.setCode("-1");
        String productKey = BaseSDK.getProductKey();
        if (TextUtils.isEmpty(productKey)) {
            CLLog.d(TAG, "productKey is null");
            return result;
        }
        String token = CloudManager.getInstance().getToken();
        if (TextUtils.isEmpty(token)) {
            CLLog.d(TAG, "token is null");
            return result;
        }

        String time = ClSDKUtils.getCurrentTimeStamp();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("accessKey", productKey);
            jsonObject.putOpt("token", token);
            jsonObject.putOpt("time", time);
            jsonObject.putOpt("userMail", CloudManager.getInstance().getAccount());
            jsonObject.putOpt("gwMac", gwMac);
            String sig = IOTServiceUtils.signatureWithMD5V1(jsonObject);
            jsonObject.putOpt("sig", sig);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        IOTHttpResponse response = IOTServiceUtils.parseDataFromServer(CLDNS.getIotDomain(), URL_GET_IOT_DEVICE_LIST, jsonObject);
        // The list is set only on success, so after a failure the device list is left unset and
        // callers must check the code before reading it.
        if (RESPONSE_OK.equals(response.getCode())) {
            result.setDeviceInfoList(GsonUtils.gsonToList(response.getData(), IOTDeviceInfo[].class));
        }
        // Code and message are taken from the reply whenever a request was sent, overwriting the
        // "-1" preset.
        result.setMessage(response.getMsg());
        result.setCode(response.getCode());
        return result;

    }

    /**
     * Follows the same flow as getDeviceList but with no gateway or account field: only the key,
     * token and time are signed and sent.
     */
    public IOTGetDeviceListResult getAllDeviceList() {
        IOTGetDeviceListResult result = new IOTGetDeviceListResult();
        result.setCode("-1");
        String productKey = BaseSDK.getProductKey();
        if (TextUtils.isEmpty(productKey)) {
            CLLog.i(TAG, "productKey is null");
            return result;
        }
        String token = CloudManager.getInstance().getToken();
        if (TextUtils.isEmpty(token)) {
            CLLog.i(TAG, "token is null");
            return result;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("accessKey", productKey);
            jsonObject.putOpt("token", token);
            jsonObject.putOpt("time", ClSDKUtils.getCurrentTimeStamp());
            jsonObject.putOpt("sig", IOTServiceUtils.signatureWithMD5V1(jsonObject));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        IOTHttpResponse response = IOTServiceUtils.parseDataFromServer(CLDNS.getIotDomain(), URL_GET_ALL_DEVICE_LIST, jsonObject);
        if (RESPONSE_OK.equals(response.getCode())) {
            result.setDeviceInfoList(GsonUtils.gsonToList(response.getData(), IOTDeviceInfo[].class));
        }
        result.setMessage(response.getMsg());
        result.setCode(response.getCode());
        return result;

    }


    /**
     * Fetches one smart device by gateway and device MAC and maps data to a single model with
     * gsonToModel instead of a list. It does not preset code "-1", so an early return leaves the
     * result's default code.
     */
    public IOTDeviceDatailResult getDeviceDetail(String gwMac, String sdMac) {
        IOTDeviceDatailResult result = new IOTDeviceDatailResult();
        String productKey = BaseSDK.getProductKey();
        if (TextUtils.isEmpty(productKey)) {
            CLLog.d(TAG, "productKey is null");
            return result;
        }
        String token = CloudManager.getInstance().getToken();
        if (TextUtils.isEmpty(token)) {
            CLLog.d(TAG, "token is null");
            return result;
        }
        String time = ClSDKUtils.getCurrentTimeStamp();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("accessKey", productKey);
            jsonObject.putOpt("token", token);
            jsonObject.putOpt("time", time);
            jsonObject.putOpt("gwMac", gwMac);
            jsonObject.putOpt("sdMac", sdMac);
            String sig = IOTServiceUtils.signatureWithMD5V1(jsonObject);
            jsonObject.putOpt("sig", sig);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        IOTHttpResponse response = IOTServiceUtils.parseDataFromServer(CLDNS.getIotDomain(), URL_GET_DEVICE_DETAIL, jsonObject);
        if (RESPONSE_OK.equals(response.getCode())) {
            result.setDeviceDatailInfo(GsonUtils.gsonToModel(response.getData(), IOTDeviceDatailInfo.class));
        }
        result.setMessage(response.getMsg());
        result.setCode(response.getCode());
        return result;
    }


    /**
     * Requests the catalogue of device types using only the product key; no token is checked or
     * sent, so the signature covers just the key and time.
     */
    public IOTDeviceTypeListResult getDeviceTypeList() {
        IOTDeviceTypeListResult result = new IOTDeviceTypeListResult();
        result.setCode("-1");
        String productKey = BaseSDK.getProductKey();
        if (TextUtils.isEmpty(productKey)) {
            CLLog.d(TAG, "productKey is null");
            result.setMessage("productKey is null");
            return result;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("accessKey", productKey);
            jsonObject.putOpt("time", ClSDKUtils.getCurrentTimeStamp());
            jsonObject.putOpt("sig", IOTServiceUtils.signatureWithMD5V1(jsonObject));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        IOTHttpResponse response = IOTServiceUtils.parseDataFromServer(CLDNS.getIotDomain(), URL_DEVICE_TYPES, jsonObject);
        if (RESPONSE_OK.equals(response.getCode())) {
            result.setDeviceTypeList(GsonUtils.gsonToList(response.getData(), IOTDeviceType[].class));
        }
        result.setMessage(response.getMsg());
        result.setCode(response.getCode());
        return result;
    }


    /**
     * Updates a smart device's name and settings; settings is sent as the "status" field, and
     * passing null for either value leaves that field out of the request.
     */
    public IOTHttpResponse updateSmartDeviceInfo(String sdMac, String sdName, String settings) {
        return updateDeviceStatus(sdMac, TYPE_SMART_DEVICE, sdName, settings);
    }

    /**
     * Renames a gateway; settings is passed as null, so the request carries no "status" field.
     */
    public IOTHttpResponse updateGatewayName(String gwMac, String gwName) {
        return updateDeviceStatus(gwMac, TYPE_GATEWAY, gwName, null);
    }

    /**
     * Shared by the two update methods. The type tells the server whether mac names a smart device
     * or a gateway, and only non-null name and settings are added before signing.
     */
    private IOTHttpResponse updateDeviceStatus(String mac, int type, String name, String settings) {
        IOTHttpResponse response = new IOTHttpResponse();
        response.setCode("-1");
        String productKey = BaseSDK.getProductKey();
        if (TextUtils.isEmpty(productKey)) {
            CLLog.d(TAG, "productKey is null");
            response.setMsg("productKey is null");
            return response;
        }
        String token = CloudManager.getInstance().getToken();
        if (TextUtils.isEmpty(token)) {
            CLLog.d(TAG, "cloud token is null");
            response.setMsg("token is null");
            return response;
        }
        String time = ClSDKUtils.getCurrentTimeStamp();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("accessKey", productKey);
            jsonObject.putOpt("token", token);
            jsonObject.putOpt("time", time);
            jsonObject.putOpt("mac", mac);
            jsonObject.putOpt("type", type);
            if (name != null) {
                jsonObject.putOpt("name", name);
            }
            if (settings != null) {
                jsonObject.putOpt("status", settings);
            }

            // Signed after the optional fields, so the signature matches whichever of "name" and
            // "status" were actually added.
            String sig = IOTServiceUtils.signatureWithMD5V1(jsonObject);
            jsonObject.putOpt("sig", sig);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return IOTServiceUtils.parseDataFromServer(CLDNS.getIotDomain(), URL_UPDATE_DEVICE, jsonObject);
    }


    /**
     * Sets a device's defense flag. deviceType and onOff are sent as JSON numbers without any
     * range check, and the raw server response is returned for the caller to test against
     * RESPONSE_OK.
     */
    public IOTHttpResponse updateDeviceDefenseStatus(int deviceType, String mac, int onOff) {
        IOTHttpResponse response = new IOTHttpResponse();
        response.setCode("-1");
        String productKey = BaseSDK.getProductKey();
        if (TextUtils.isEmpty(productKey)) {
            CLLog.d(TAG, "productKey is null");
            response.setMsg("productKey is null");
            return response;
        }
        String token = CloudManager.getInstance().getToken();
        if (TextUtils.isEmpty(token)) {
            CLLog.d(TAG, "token is null");
            response.setMsg("token is null");
            return response;
        }
        String time = ClSDKUtils.getCurrentTimeStamp();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("accessKey", productKey);
            jsonObject.putOpt("token", token);
            jsonObject.putOpt("time", time);
            jsonObject.putOpt("type", deviceType);
            jsonObject.putOpt("mac", mac);
            jsonObject.putOpt("defense", onOff);
            String sign = IOTServiceUtils.signatureWithMD5V1(jsonObject);
            jsonObject.putOpt("sig", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return IOTServiceUtils.parseDataFromServer(CLDNS.getIotDomain(), URL_UPDATE_DEVICE_DEFENSE, jsonObject);

    }


    /**
     * Deletes a device by type code and MAC; only the raw server response is returned, so success
     * means its code equals RESPONSE_OK.
     */
    public IOTHttpResponse deleteDevice(int device_type, String mac) {
        IOTHttpResponse response = new IOTHttpResponse();
        response.setCode("-1");
        String productKey = BaseSDK.getProductKey();
        if (TextUtils.isEmpty(productKey)) {
            CLLog.d(TAG, "productKey is null");
            response.setMsg("productKey is null");
            return response;
        }
        String token = CloudManager.getInstance().getToken();
        if (TextUtils.isEmpty(token)) {
            CLLog.d(TAG, "cloud token is null");
            response.setMsg("token is null");
            return response;
        }

        String time = ClSDKUtils.getCurrentTimeStamp();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("accessKey", productKey);
            jsonObject.putOpt("token", token);
            jsonObject.putOpt("time", time);
            jsonObject.putOpt("type", device_type);
            jsonObject.putOpt("mac", mac);
            String sig = IOTServiceUtils.signatureWithMD5V1(jsonObject);
            jsonObject.putOpt("sig", sig);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return IOTServiceUtils.parseDataFromServer(CLDNS.getIotDomain(), URL_DELETE_URL, jsonObject);
    }


    /**
     * Pages the events of one smart device between startTime and endTime, returning the page model
     * only when the reply succeeds.
     */
    public IOTGetEventListResult getEventList(String sdMac, long startTime, long endTime, int pageSize) {
        IOTGetEventListResult result = new IOTGetEventListResult();
        result.setCode("-1");
        String productKey = BaseSDK.getProductKey();
        if (TextUtils.isEmpty(productKey)) {
            CLLog.d(TAG, "productKey is null");
            return result;
        }
        String token = CloudManager.getInstance().getToken();
        if (TextUtils.isEmpty(token)) {
            CLLog.d(TAG, "token is null");
            return result;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("accessKey", productKey);
            jsonObject.putOpt("token", token);
            jsonObject.putOpt("time", ClSDKUtils.getCurrentTimeStamp());
            jsonObject.putOpt("sdMac", sdMac);
            // Times are sent as decimal strings while pageSize stays a JSON number; for example,
            // startTime 1500 goes out as "1500". Because the signature is computed over the JSON
            // text, changing either form changes "sig".
            jsonObject.putOpt("startTime", String.valueOf(startTime));
            jsonObject.putOpt("endTime", String.valueOf(endTime));
            jsonObject.putOpt("pageSize", pageSize);
            jsonObject.putOpt("sig", IOTServiceUtils.signatureWithMD5V1(jsonObject));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        IOTHttpResponse response = IOTServiceUtils.parseDataFromServer(CLDNS.getIotDomain(), URL_GET_EVENT_LIST, jsonObject);
        if (RESPONSE_OK.equals(response.getCode())) {
            result.setEventListInfo(GsonUtils.gsonToModel(response.getData(), IOTGetEventListInfo.class));
        }
        result.setMessage(response.getMsg());
        result.setCode(response.getCode());
        return result;
    }


    /**
     * Works like getEventList but is keyed by gateway MAC and posts to URL_EVENT_LIST instead of
     * URL_GET_EVENT_LIST.
     */
    public IOTGetEventListResult getEventListByGwMac(String gwMac, long startTime, long endTime, int pageSize) {
        IOTGetEventListResult result = new IOTGetEventListResult();
        result.setCode("-1");
        String productKey = BaseSDK.getProductKey();
        if (TextUtils.isEmpty(productKey)) {
            CLLog.d(TAG, "productKey is null");
            return result;
        }
        String token = CloudManager.getInstance().getToken();
        if (TextUtils.isEmpty(token)) {
            CLLog.d(TAG, "token is null");
            return result;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("accessKey", productKey);
            jsonObject.putOpt("token", token);
            jsonObject.putOpt("time", ClSDKUtils.getCurrentTimeStamp());
            jsonObject.putOpt("gwMac", gwMac);
            jsonObject.putOpt("startTime", String.valueOf(startTime));
            jsonObject.putOpt("endTime", String.valueOf(endTime));
            jsonObject.putOpt("pageSize", pageSize);
            jsonObject.putOpt("sig", IOTServiceUtils.signatureWithMD5V1(jsonObject));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        IOTHttpResponse response = IOTServiceUtils.parseDataFromServer(CLDNS.getIotDomain(), URL_EVENT_LIST, jsonObject);
        if (RESPONSE_OK.equals(response.getCode())) {
            result.setEventListInfo(GsonUtils.gsonToModel(response.getData(), IOTGetEventListInfo.class));
        }
        result.setMessage(response.getMsg());
        result.setCode(response.getCode());
        return result;
    }

    /**
     * Lists the account's gateways, sending the account as "userMail"; unlike getDeviceList, it
     * also sets a message on its early returns.
     */
    public IOTGateWayListResult getGateWayList() {
        IOTGateWayListResult result = new IOTGateWayListResult();
        result.setCode("-1");
        String productKey = BaseSDK.getProductKey();
        if (TextUtils.isEmpty(productKey)) {
            CLLog.d(TAG, "productKey is null");
            result.setMessage("productKey is null");
            return result;
        }
        String token = CloudManager.getInstance().getToken();
        if (TextUtils.isEmpty(token)) {
            CLLog.d(TAG, "cloud token is null");
            result.setMessage("token is null");
            return result;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("accessKey", productKey);
            jsonObject.putOpt("token", token);
            jsonObject.putOpt("time", ClSDKUtils.getCurrentTimeStamp());
            jsonObject.putOpt("userMail", CloudManager.getInstance().getAccount());
            jsonObject.putOpt("sig", IOTServiceUtils.signatureWithMD5V1(jsonObject));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        IOTHttpResponse response = IOTServiceUtils.parseDataFromServer(CLDNS.getIotDomain(), URL_GATEWAY_LIST, jsonObject);
        result.setCode(response.getCode());
        if (RESPONSE_OK.equals(response.getCode())) {
            // The gateway list is filled only when the code is RESPONSE_OK; otherwise callers get
            // the code and message with no list.
            result.setGateWayList(GsonUtils.gsonToList(response.getData(), IOTGateWayInfo[].class));
        }
        result.setMessage(response.getMsg());
        result.setCode(response.getCode());
        return result;
    }


    /**
     * Binds a gateway to the account by MAC. It authenticates with CloudManager's short token
     * instead of the regular token, sends the account as "userName", and returns the raw server
     * response.
     */
    public IOTHttpResponse bindGateway(String gwMac, String appShortPk) {
        IOTHttpResponse response = new IOTHttpResponse();
        response.setCode("-1");
        String productKey = BaseSDK.getProductKey();
        if (TextUtils.isEmpty(productKey)) {
            CLLog.d(TAG, "productKey is null");
            response.setMsg("productKey is null");
            return response;
        }
        // Only the short token is checked here; a missing regular token does not stop this call.
        String token = CloudManager.getInstance().getShortToken();
        if (TextUtils.isEmpty(token)) {
            CLLog.d(TAG, "short token is null");
            response.setMsg("short token is null");
            return response;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("accessKey", productKey);
            jsonObject.putOpt("token", token);
            jsonObject.putOpt("time", ClSDKUtils.getCurrentTimeStamp());
            jsonObject.putOpt("userName", CloudManager.getInstance().getAccount());
            jsonObject.putOpt("gwMac", gwMac);
            jsonObject.putOpt("appShortPk", appShortPk);
            jsonObject.putOpt("sig", IOTServiceUtils.signatureWithMD5V1(jsonObject));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        response = IOTServiceUtils.parseDataFromServer(CLDNS.getIotDomain(), URL_BIND_MAC, jsonObject);
        return response;
    }

    // Binds a door lock to the gateway with the given MAC
    public IOTHttpResponse addDoorLock(String gwMac, String appShortPk) {
        IOTHttpResponse response = new IOTHttpResponse();
        response.setCode("-1");
        String productKey = BaseSDK.getProductKey();
        if (TextUtils.isEmpty(productKey)) {
            CLLog.d(TAG, "productKey is null");
            response.setMsg("productKey is null");
            return response;
        }
        String token = CloudManager.getInstance().getShortToken();
        if (TextUtils.isEmpty(token)) {
            CLLog.d(TAG, "short token is null");
            response.setMsg("short token is null");
            return response;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("accessKey", productKey);
            jsonObject.putOpt("token", token);
            jsonObject.putOpt("time", ClSDKUtils.getCurrentTimeStamp());
            jsonObject.putOpt("userName", CloudManager.getInstance().getAccount());
            jsonObject.putOpt("gwMac", gwMac);
            jsonObject.putOpt("appShortPk", appShortPk);
            // Adds the regular cloud token as "appToken" next to the short token. Nothing checks
            // it first, and putOpt drops it from the body and the signature if it is null.
            jsonObject.putOpt("appToken", CloudManager.getInstance().getToken());
            // "type" is sent as the string "1", not a number, and that changes the JSON text being
            // signed. This field and "appToken" are what set this request apart from bindGateway's
            // request to the same endpoint.
            jsonObject.putOpt("type", "1");
            jsonObject.putOpt("sig", IOTServiceUtils.signatureWithMD5V1(jsonObject));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        response = IOTServiceUtils.parseDataFromServer(CLDNS.getIotDomain(), URL_BIND_MAC, jsonObject);
        return response;
    }
}

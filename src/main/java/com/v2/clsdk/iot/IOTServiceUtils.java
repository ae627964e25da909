/*
 * Handles transport for IOTDeviceManager. It signs request bodies with the product secret,
 * flattens the JSON body into a string map, and sends it through the shared CLHttpClientManager
 * with the user agent and flow info from FlowUtils. It then reads "code", "msg" and "data" from
 * the reply text.
 */
package com.v2.clsdk.iot;

import android.text.TextUtils;

import com.v2.clhttpclient.api.CoreServiceManager;
import com.v2.clhttpclient.utils.GsonUtils;
import com.v2.clsdk.BaseSDK;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.common.utils.FlowUtils;
import com.v2.clsdk.iot.model.IOTHttpResponse;
import com.v3.httpclient.CLHttpClientManager;
import com.v3.httpclient.http.CLRequest;
import com.v3.httpclient.http.CLResponse;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class IOTServiceUtils {

    public static final String TAG = "CoreServiceBaseApi";

    /**
     * Sends the request and parses the reply body held in the CLResponse message. The transport
     * code is only logged, so a transport failure shows up only through what parseIOTHttpResponse
     * makes of that message.
     */
    public static IOTHttpResponse parseDataFromServer(String domain, String path, JSONObject jsonData) {

        IOTHttpResponse sdkResult = null;
        CLResponse clResponse = IOTServiceUtils.parseSDKResultFromServer(domain, path, jsonData);
        CLLog.d(TAG, "User-Agent = " + FlowUtils.mUserAgent);
        CLLog.d(TAG, String.format("the IOTSDKResult.sdkCode=%s, sdkData=%s", clResponse.getCode(), clResponse.getMessage()));

        sdkResult = IOTServiceUtils.parseIOTHttpResponse(clResponse.getMessage());

        return sdkResult;
    }

    /**
     * If the text is empty or not JSON, the fields keep their defaults. optString turns missing
     * keys into empty strings, and "data" is kept as raw JSON text for Gson to map later.
     */
    public static IOTHttpResponse parseIOTHttpResponse(String result) {
        IOTHttpResponse response = new IOTHttpResponse();
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                response.setCode(jsonObject.optString("code"));
                response.setMsg(jsonObject.optString("msg"));
                response.setData(jsonObject.optString("data"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return response;
    }

    /**
     * The signed JSON is turned into a HashMap through Gson before it is wrapped in a CLRequest.
     */
    public static CLResponse parseSDKResultFromServer(String domain, String path, JSONObject jsonData) {
        HashMap<String, String> paramMap = GsonUtils.convertToHashMap(jsonData.toString());
        CLRequest clRequest = new CLRequest(domain, path, "", FlowUtils.mUserAgent, FlowUtils.mFlowInfo, paramMap, "", null);
        return CLHttpClientManager.getInstance().perform(clRequest);
    }

    /**
     * Signs the JSON text exactly as toString produces it, so key order and value types change the
     * result.
     */
    public static String signatureWithMD5V1(JSONObject json) {
        return CoreServiceManager.getInstance().signatureWithMD5V1(BaseSDK.getProductSecret(), json.toString());
    }

}

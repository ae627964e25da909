/*
 * Parses a settings reply. The base class reads the envelope first, then this class reads
 * msgContent again into its own response fields. It then chooses how to read "responseParams" from
 * the request and subrequest codes: as a wifi scan list, as plain text, or as base64 text.
 * Failures are logged and the fields keep their defaults. The raw JSON is kept for toString.
 */
package com.v3.clsdk.model;

import android.text.TextUtils;
import android.util.Base64;

import com.v2.clsdk.common.CLLog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class XmppSettingsResponse extends XmppResponse {

    public static final String TAG = "XMPPSETTINGSRESPONSE";

    /**
     * These hide the base-class fields of the same names. Java runs their initializers after
     * super(...) returns, so they start at these defaults and are then filled by parseFromJson.
     */
    public int response = -1879048193;
    public int responseRequest = -1;
    public int responseSubrequest = -1;

    /**
     * Hides XmppResponse.message. Here it holds the parsed responseParams text, not the raw JSON.
     */
    public String message;
    public List<CLXDeviceWifiInfo> wifiList;

    /**
     * Raw reply text, returned by toString.
     */
    public String toString;


    public XmppSettingsResponse(String srcId, String msg) {
        super(srcId, msg);

        toString = msg;

        try {

            JSONObject root = new JSONObject(msg);

            parseFromJson(root.optJSONObject("msgContent"));


        } catch (Exception e) {
            CLLog.info(TAG, e, "XmppSettingsResponse error");
        }


    }


    public String getMessage() {
        return message;
    }

    public List<CLXDeviceWifiInfo> getWifiList() {
        return wifiList;
    }

    private void parseFromJson(JSONObject json) {
        if (json == null) {
            return;
        }

        response = json.optInt("response", -1879048193);
        responseRequest = json.optInt("responseRequest", -1);
        // The key read is "responseSubRequest"; the base class does not read a subrequest at all.
        responseSubrequest = json.optInt("responseSubRequest", -1);


        CLLog.d(TAG, String.format("%s, %s", response, responseRequest));

        // This pair must be tested before the plain 1792 case below, which would otherwise read
        // the array as text.
        if (responseRequest == 1792 && responseSubrequest == 16) {

            JSONArray wifiArray = json.optJSONArray("responseParams");
            parseWifiListFromJsonArray(wifiArray);

        } else if (responseRequest == 1793 && responseSubrequest == 152) {
            // optString gives "" when the key is missing, so message is never null on this path or
            // on the plain 1792 path.
            message = json.optString("responseParams");
        } else if (responseRequest == 8193) {

            parseJsonParam(json.optJSONObject("responseParams"));

        } else if (responseRequest == 1792) {
            message = json.optString("responseParams");
        }
    }

    private void parseJsonParam(JSONObject json) {
        if (json == null) {
            return;
        }
        String base64Str = json.optString("value");
        if (!TextUtils.isEmpty(base64Str)) {
            try {
                // Decoded with NO_WRAP and read as UTF-8. Invalid base64 throws
                // IllegalArgumentException, which the constructor's catch logs.
                message = new String(Base64.decode(base64Str, Base64.NO_WRAP), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                CLLog.info(TAG, e, "ResponseParams parseFromJsonn() error");
            }
        }
    }

    private void parseWifiListFromJsonArray(JSONArray array) {
        if (array == null) {
            return;
        }

        // The list is created only when the array exists, so getWifiList returns null otherwise.
        // Elements that are not objects are skipped.
        wifiList = new ArrayList<CLXDeviceWifiInfo>();

        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            if (json != null) {
                String bssid = json.optString("bssid");
                String ssid = json.optString("ssid");
                int signal = json.optInt("signal");
                String encryption = json.optString("encryption");
                int connected = json.optInt("bConnected");
                wifiList.add(new CLXDeviceWifiInfo(bssid, ssid, signal, encryption, connected));
            }
        }
    }

    @Override
    public int getResponse() {
        return response;
    }

    @Override
    public int getResponseRequest() {
        return responseRequest;
    }

    @Override
    public int getResponseSubrequest() {
        return responseSubrequest;
    }

    @Override
    public String toString() {
        return TextUtils.isEmpty(toString) ? "" : toString;
    }
}

/*
 * Turns a settings response into a result code plus, on success, the camera's Wi-Fi list.
 */
package com.v3.clsdk.model;

import java.util.List;

public class GetCameraWiFiListResult {
    public int mCode;
    public List<CLXDeviceWifiInfo> mWiFiList;

    public int getCode() {
        return mCode;
    }

    public List<CLXDeviceWifiInfo> getWiFiList() {
        return mWiFiList;
    }

    /**
     * A null response gives null, and a non-zero code leaves the list null. On code 0 the response
     * must be an XmppSettingsResponse, or the cast throws ClassCastException.
     */
    public static GetCameraWiFiListResult parse(IXmppResponse response) {
        if (response != null) {
            GetCameraWiFiListResult result = new GetCameraWiFiListResult();
            result.mCode = response.getResponse();
            // 0 means success; only then the Wi-Fi list is available
            if (response.getResponse() == 0) {
                result.mWiFiList = ((XmppSettingsResponse) response).getWifiList();
            }
            return result;
        }
        return null;
    }
}

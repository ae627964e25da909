/*
 * Packs a channel number, device id and device type into a JSON message parameter and reads one
 * back; a string that is not a JSON object is kept whole as the device id.
 */
package com.v3.clsdk.model;

import org.json.JSONException;
import org.json.JSONObject;

public class CLXMsgParam {
    public CLXMsgParam() {
    }

    // Parses a JSON parameter string; a non-JSON string is taken as the device id
    public CLXMsgParam(String msgParam) {
        // Field initializers run before this body, so a non-JSON input such as "abcd" keeps
        // channelNo -2 and deviceType 1, while a JSON object without these keys gets channelNo -1,
        // deviceId "" and deviceType 0 from the opt defaults.
        try {
            JSONObject jsonObject = new JSONObject(msgParam);
            channelNo = jsonObject.optInt("channelNo", -1);
            deviceId = jsonObject.optString("deviceId");
            deviceType = jsonObject.optInt("deviceType");
        } catch (Exception e) {
            deviceId = msgParam;
        }
    }

    public int channelNo = -2;
    public String deviceId;
    public int deviceType = 1;

    /**
     * A null deviceId leaves that key out, since JSONObject.put removes a key when given null.
     */
    public String convertToJsonString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("channelNo", channelNo);
            jsonObject.put("deviceId", deviceId);
            jsonObject.put("deviceType", deviceType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public int getChannelNo() {
        return channelNo;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    @Override
    public String toString() {
        return "CLXMsgParam{" +
                "channelNo=" + channelNo +
                ", deviceId='" + deviceId + '\'' +
                ", deviceType=" + deviceType +
                '}';
    }
}

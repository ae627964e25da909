package com.v3.clsdk.model;

import com.v2.clsdk.common.CLLog;

import org.json.JSONObject;

/**
 * A camera's answer to a PTZ position query: the settings answer plus the pan and tilt it reports
 * in responseParams.
 */
public class XmppPtzResponse extends XmppSettingsResponse {
    public PtzPositionInfo ptzInfo;

    public XmppPtzResponse(String srcId, String msg) {
        super(srcId, msg);
        try {
            JSONObject content = new JSONObject(msg).optJSONObject("msgContent");
            JSONObject params = content == null ? null : content.optJSONObject("responseParams");
            if (params != null && params.has("pan")) {
                ptzInfo = new PtzPositionInfo(params.optInt("id"), params.optInt("pan"), params.optInt("tilt"));
            }
        } catch (Exception e) {
            CLLog.info(TAG, e, "XmppPtzResponse error");
        }
    }

    public PtzPositionInfo getPtzInfo() {
        return ptzInfo;
    }
}

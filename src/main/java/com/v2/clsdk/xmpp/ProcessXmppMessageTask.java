package com.v2.clsdk.xmpp;

import com.v2.clsdk.common.CLLog;
import com.v3.clsdk.CLMessageManager;
import com.v3.clsdk.model.XmppPtzResponse;
import com.v3.clsdk.model.XmppResponse;
import com.v3.clsdk.model.XmppSettingsResponse;
import com.v3.clsdk.model.XmppUpdateResponse;
import com.v3.clsdk.protocol.OnCameraMessageListener;

import org.json.JSONObject;

/**
 * Turns a camera's answer (msgCategory "camera") into the response of the command it answers, off
 * the receiving thread, and hands it to the message listeners (the waiting command among them).
 */
public class ProcessXmppMessageTask extends Thread {
    public static final String TAG = "ProcessXmppMessageTask";
    /** The request code of firmware update commands. */
    public static final int REQUEST_UPDATE = 4097;
    /** The sub-request of PTZ position commands. */
    public static final int SUBREQUEST_PTZ = 0x51;

    public final String deviceId;
    public final String message;

    public ProcessXmppMessageTask(String deviceId, String message) {
        super(TAG);
        this.deviceId = deviceId;
        this.message = message;
    }

    @Override
    public void run() {
        try {
            JSONObject content = new JSONObject(message).optJSONObject("msgContent");
            int request = content == null ? -1 : content.optInt("responseRequest", -1);
            int subRequest = content == null ? -1 : content.optInt("responseSubRequest", content.optInt("subRequest", -1));
            XmppResponse response;
            OnCameraMessageListener.MessageType type = OnCameraMessageListener.MessageType.Setting;
            if (request == REQUEST_UPDATE) {
                response = new XmppUpdateResponse(deviceId, message);
                type = OnCameraMessageListener.MessageType.UpdatingCamera;
            } else if (subRequest == SUBREQUEST_PTZ) {
                response = new XmppPtzResponse(deviceId, message);
            } else {
                response = new XmppSettingsResponse(deviceId, message);
            }
            CLMessageManager.getInstance().notifyCameraMessage(type, response, null);
        } catch (Exception e) {
            CLLog.info(TAG, e, "process camera message failed: " + message);
        }
    }
}

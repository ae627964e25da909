/*
 * Builds typed statistics event messages and forwards any event payload to the protobuf statistics
 * pipeline. newEventMsg turns one of five event id strings into a fresh message. The message is
 * stamped with the shared action id, the current time and, once CLStatistic has a context, the
 * phone type. onEvent serializes any value to JSON and wraps it as the single key/value property
 * of an APP_OPEN DeviceAction, which CLStatistic hands to ProtoLogManager. CLStatistic.init must
 * run first, both for the phone type and for the event to be queued.
 */
package com.v2.clsdk.elk;

import android.content.Context;
import android.text.TextUtils;

import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.common.utils.ClSDKUtils;
import com.v2.clsdk.elk.RelayServerMessage.DeviceAction;
import com.v2.clsdk.model.CLGPAPIReqMessage;
import com.v2.clsdk.model.CLGPAVFluencyMessage;
import com.v2.clsdk.model.CLGPBaseMessage;
import com.v2.clsdk.model.CLGPNetworkMessage;
import com.v2.clsdk.model.CLGPPTZMessage;
import com.v2.clsdk.model.CLGPSessionCmdMessage;

public class CLGPManager {
    public static final String TAG = "CLGPManager";

    public static CLGPManager INSTANCE;

    public static CLGPManager getInstance() {
        if (INSTANCE == null) {
            synchronized (CLGPManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CLGPManager();
                }
            }
        }
        return INSTANCE;
    }

    //app 唯一id
    public String actionId;

    public CLGPManager() {
        // The action id is the construction time in milliseconds. Every message built by this
        // instance shares it, and it changes only when a new manager is created.
        this.actionId = String.valueOf(System.currentTimeMillis());
    }

    public static final String EVENT_ID_API_REQUEST = "70010";//API接口请求耗时
    public static final String EVENT_ID_PTZ = "70025";//云台控制
    public static final String EVENT_ID_AV_FLUENCY = "70004";//解码流畅
    public static final String EVENT_CMD_MESSAGE = "71000";//信令数量
    public static final String EVENT_NETWORK_MESSAGE = "71001";//网络切换

    public String getActionId() {
        return actionId;
    }

    public CLGPBaseMessage newEventMsg(String eventId) {
        CLGPBaseMessage message = null;
        // The event id string is first mapped to an index from 0 to 4, and the index then picks
        // the message class; for example 70025 gives index 1 and a CLGPPTZMessage.
        int eid = -1;
        switch (eventId) {
            case EVENT_ID_API_REQUEST:
                eid = 0;
                break;
            case EVENT_ID_PTZ:
                eid = 1;
                break;
            case EVENT_ID_AV_FLUENCY:
                eid = 2;
                break;
            case EVENT_CMD_MESSAGE:
                eid = 3;
                break;
            case EVENT_NETWORK_MESSAGE:
                eid = 4;
                break;
        }

        switch (eid) {
            case 0: {
                message = new CLGPAPIReqMessage();
            }break;
            case 1: {
                message = new CLGPPTZMessage();
            }break;
            case 2: {
                message = new CLGPAVFluencyMessage();
            }break;
            case 3: {
                message = new CLGPSessionCmdMessage();
            }break;
            case 4: {
                message = new CLGPNetworkMessage();
            }break;
            default:
                break;
        }

        // acitonid
        message.setActionId(actionId);
        // clack time
        message.setClackTime(System.currentTimeMillis());
        //phone type
        if(CLStatistic.mContext != null) {
            // Phone type is filled in only after CLStatistic.init has stored a context.
            message.setPhoneType(ClSDKUtils.getTid(CLStatistic.mContext));
        }

        // end time
        message.setEndTime(message.getClackTime());

        // The message is returned with end time equal to clack time, so its span is zero until a
        // caller sets the end time again.
        return message;
    }

    /**
     * 上报事件
     *
     * @param id 事件id
     * @param value 事件结果
     * @param reqId 请求id
     */
    public <T> void onEvent(String id, T value, String reqId) {
        // Nothing is reported when the id is empty or the value is null.
        if (!TextUtils.isEmpty(id) && value != null) {
            String data = Utils.toJson(value);

            CLLog.vv(TAG, String.format("on event, key = [%s], value=[%s]", id, data));

            // The event id becomes the property key and the JSON text becomes its value; for
            // example id 70025 with a PTZ message yields one entry keyed 70025.
            RelayServerMessage.MapFieldEntry mapFieldEntry = RelayServerMessage.MapFieldEntry.newBuilder()
                    .setKey(id)
                    .setValue(data).build();

            RelayServerMessage.DeviceAction deviceAction = RelayServerMessage.DeviceAction.newBuilder()
                    .setActiontype(RelayServerMessage.DeviceAction.ACTIONTYPE.APP_OPEN)
                    .addProperties(mapFieldEntry)
                    .build();
            // getEventLog ignores the action type passed here and records only PROTOBUF. An empty
            // reqId is replaced by a generated one in ProtoLogManager.
            CLStatisticLog<DeviceAction> cLStatisticLog = CLStatistic.getEventLog(RelayServerMessage.DeviceAction.ACTIONTYPE.APP_OPEN, CLStatisticType.PROTOBUF);
            cLStatisticLog.setReqId(reqId);
            cLStatisticLog.setContents(deviceAction);
            CLStatistic.onEvent(cLStatisticLog);
        }
    }

}

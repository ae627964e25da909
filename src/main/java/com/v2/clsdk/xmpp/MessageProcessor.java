/*
 * Parses JSON push messages and turns each one into a callback on the CLMessageManager singleton.
 * processTCPBufferCommon unwraps the relay envelope, picks a device id and passes the inner
 * message text to processCommonMessage. processCommonMessage first forwards the raw text to origin
 * listeners, then walks a first-match if/else chain over the action, server, eventType,
 * messageType and msgCategory fields. Each branch calls a handler that copies chosen fields into a
 * model object or a string map and notifies the manager, and several handlers first ask the
 * manager whether that event kind is enabled. The class keeps no mutable state of its own, since
 * every field is a static constant.
 */
package com.v2.clsdk.xmpp;

import android.text.TextUtils;

import com.v2.clsdk.common.CLLog;
import com.v3.clsdk.CLMessageManager;
import com.v3.clsdk.model.CameraNotificationInfo;
import com.v3.clsdk.model.MessageDoorbellActive;
import com.v3.clsdk.model.MessageOnline;
import com.v3.clsdk.model.XmppSettingsRequest;
import com.v3.clsdk.protocol.OnCameraMessageListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageProcessor {
    public static final String TAG = "MessageProcessor";
    /**
     * Action names are compared case-insensitively with the message's "action" field, so "Online"
     * and "ONLINE" both match ACTION_ONLINE.
     */
    public static final String ACTION_ONLINE = "online";
    public static final String ACTION_OFFLINE = "offline";
    public static final String ACTION_CHPWD = "changePassword";
    public static final String ACTION_RING_CALL = "ring";
    public static final String ACTION_ABNORNAL_LOGIN = "abnormalLogin";
    public static final String ACTION_UPNS = "upnsNoti";
    public static final String ACTION_ADD = "insert";
    public static final String ACTION_ADD_ERROR = "insert_error";
    public static final String ACTION_DELETE = "delete";
    public static final String ACTION_DOORBELL_ACTIVE = "doorbell_active";
    public static final String ACTION_DOORBELL_WAKEUP = "app_wakeup";
    public static final String ACTION_DOORBELL_PIR = "doorbell_pir";
    public static final String ACTION_REMOVE_ACCOUNT = "closeAccount";
    public static final String ACTION_DVR_EXPIRED = "expired";
    public static final String ACTION_DVR_UPGRADE = "upgrade";
    public static final String ACTION_SLEEP_ON = "sleepOn";
    public static final String ACTION_SLEEP_OFF = "sleepOff";

    public static final String GET_BATTERY_VALUE = "XXX";

    /**
     * Numeric codes compared with the message's "eventType" field. Online, offline, add and delete
     * can match either by action name or by these codes, and a match by code also triggers the
     * field copy in processCommonEventTypeMessage.
     */
    public static final int ACTION_ONLINE_EVENT_TYPE = 200;
    public static final int ACTION_OFFLINE_EVENT_TYPE = 201;
    public static final int ACTION_ADD_EVENT_TYPE = 300;
    public static final int ACTION_DELETE_EVENT_TYPE = 301;
    public static final int ACTION_TURN_ON_EVENT_TYPE = 302;
    public static final int ACTION_TURN_OFF_EVENT_TYPE = 303;

    /**
     * Compared case-insensitively with "messageType" in isHemuSMBChangePassword, which routes a
     * message to the change-password handler even when its action is not ACTION_CHPWD.
     */
    public static final String MESSAGE_TYPE_SMB_CHANGE_PASSWORD = "smbChangePwd";

    /**
     * Key of the outer envelope field whose string value is the inner message;
     * processTCPBufferCommon ignores any buffer where this field is missing or empty.
     */
    public static final String RELAY_XMPP_MSG = "relayxmppmsg";

    /**
     * Lower-case key read by the online, offline, add, delete, doorbell and service handlers; the
     * abnormal-event handlers read the camel-case "deviceId" instead.
     */
    public static final String DEVICE_ID = "deviceid";
    public static final String EVENT_FROM = "eventfrom";
    public static final int ACTION_FACE_MESSAGE = 3;

    /**
     * ACTION_ABNORMAL_MOVE and ACTION_ABNORMAL_GB_MANUALVA share the value 1, and the dispatch
     * chain has no branch for ACTION_ABNORMAL_MOVE, so an eventType of 1 always takes the ManualVA
     * branch.
     */
    public static final int ACTION_ABNORMAL_MOVE = 1;
    public static final int ACTION_ABNORMAL_GB_MANUALVA = 1501;
    public static final int ACTION_ABNORMAL_GB_MOVE = 1502;
    public static final int ACTION_ABNORMAL_GB_REMNANT = 1503;
    public static final int ACTION_ABNORMAL_GB_TAKE = 1504;
    public static final int ACTION_ABNORMAL_GB_CROSSLINE = 1505;
    public static final int ACTION_ABNORMAL_GB_INTRUSION = 1506;
    public static final int ACTION_ABNORMAL_GB_MASK_DETECTION = 66;
    public static final int ACTION_ABNORMAL_GB_HELMET_DETECTION = 67;
    public static final int ACTION_ABNORMAL_GB_FLOATING_OBJECT_DETECTION = 68;
    public static final int ACTION_ABNORMAL_GB_WATER_LEVEL_DETECTION = 69;
    public static final int ACTION_ABNORMAL_GB_LINGER = 1508;
    public static final int ACTION_ABNORMAL_GB_VIDEOANOMALY = 1511;
    public static final int ACTION_ABNORMAL_PERSON_IDENTIFICATION = 1411; /*行人识别*/
    public static final int ACTION_ABNORMAL_HUMANOID = 1414; /*类人追踪*/
    public static final int ACTION_ABNORMAL_OCCUPATION_FIRE_PASSAGE = 9000;
    public static final int ACTION_ABNORMAL_NON_MOTOR_VEHICLE_DETECTION = 9001;
    public static final int ACTION_ABNORMAL_ITEMS_LEFT_OVER2 = 9002;
    public static final int ACTION_ABNORMAL_OCCUPY_ROAD = 9003;
    public static final int ACTION_ABNORMAL_ABNORMAL_PARKING = 9004;
    public static final int ACTION_ABNORMAL_GARBAGE_DETECTION = 9005;
    /**
     * Compared case-insensitively with the message's "server" field. The check sits after the
     * action checks, so a message whose action is known is never routed here.
     */
    public static final String SERVER_IOT = "iot";

    /**
     * Returns true once an inner message has been found and handed to processCommonMessage,
     * whatever happens inside it, because that method catches its own exceptions. It returns false
     * when the relay field is empty or when the outer or inner text fails to parse as JSON.
     */
    public static boolean processTCPBufferCommon(String jsonBuffer, String serverId) {

        boolean isSupportMessage = false;
        try {
            JSONObject jsonTemp = new JSONObject(jsonBuffer);

            String eventTypeString;
            String messageString;
            eventTypeString = RELAY_XMPP_MSG;
            // optString yields an empty string when the field is absent, which the isEmpty check
            // below treats like a missing relay field.
            messageString = jsonTemp.optString(eventTypeString);

            if (!TextUtils.isEmpty(messageString)) {
                String deviceid = "";
                // The inner text must itself be a JSON object; if it is not, the constructor
                // throws, the catch below logs it, and the method returns false without
                // dispatching anything.
                JSONObject deviceidJson = new JSONObject(messageString);
                deviceid = deviceidJson.optString("deviceid");
                // fall back to other id fields when the id lacks the expected prefix
                if (TextUtils.isEmpty(deviceid)
                        || !deviceid.startsWith("xxxxS_")) {
                    // Order of lookup: inner "deviceid", then outer "eventfrom", then outer
                    // "deviceid". The last candidate is used without a prefix check, so it may be
                    // empty or lack the prefix. For example, an inner id "cam1" and no "eventfrom"
                    // leave the outer "deviceid" as the result.
                    deviceid = jsonTemp.optString("eventfrom");
                    if (TextUtils.isEmpty(deviceid)
                            || !deviceid.startsWith("xxxxS_")) {
                        deviceid = jsonTemp.optString("deviceid");
                    }
                }
                // The inner message text is dispatched, not the outer envelope, so fields such as
                // "action" and "eventType" must sit inside the relay payload.
                MessageProcessor.processCommonMessage(messageString, deviceid, serverId);
                isSupportMessage = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isSupportMessage;
    }


    /**
     * Conditions are tested in a fixed order and only the first match runs. Action-name checks
     * come before the numeric eventType checks, so a message with action "online" and eventType
     * 1502 is treated only as an online event. A missing eventType defaults to -1, which matches
     * none of the numeric codes.
     */
    public static void processCommonMessage(String msgString, String deviceId, String currServerId) {
        // Runs before the JSON parse, so origin listeners get the raw text even when it is not
        // valid JSON and no typed callback follows.
        processOriginMessageString(deviceId, msgString, currServerId);
        try {
            JSONObject jsonObject = new JSONObject(msgString);
            String action = jsonObject.optString("action");
            String server = jsonObject.optString("server");
            int eventType = jsonObject.optInt("eventType", -1);
            String messageType = jsonObject.optString("messageType");
            // processCommonEventTypeMessage must run before the online handler, because it copies
            // "deviceId" and "startTime" into the "deviceid" and "timestamp" keys that
            // processCameraOnline reads when the event arrived by numeric code.
            if (ACTION_ONLINE.equalsIgnoreCase(action) || eventType == ACTION_ONLINE_EVENT_TYPE) {
                processCommonEventTypeMessage(eventType, jsonObject);
                processCameraOnline(jsonObject, currServerId);

            } else if (ACTION_OFFLINE.equalsIgnoreCase(action) || eventType == ACTION_OFFLINE_EVENT_TYPE) {
                processCommonEventTypeMessage(eventType, jsonObject);
                processCameraOffline(jsonObject, currServerId);

            } else if (ACTION_DOORBELL_ACTIVE.equalsIgnoreCase(action)) {
                // All five doorbell actions share one handler and differ only in the MessageType
                // passed, so the listener tells them apart by type alone.
                processDoorbellMsg(jsonObject,
                        OnCameraMessageListener.MessageType.DoorbellActive, currServerId);

            } else if (ACTION_DOORBELL_PIR.equalsIgnoreCase(action)) {
                processDoorbellMsg(jsonObject,
                        OnCameraMessageListener.MessageType.DoorbellPIR, currServerId);

            } else if (ACTION_DOORBELL_WAKEUP.equalsIgnoreCase(action)) {
                processDoorbellMsg(jsonObject,
                        OnCameraMessageListener.MessageType.DoorbellWakeup, currServerId);
            } else if (ACTION_SLEEP_ON.equalsIgnoreCase(action)) {
                processDoorbellMsg(jsonObject,
                        OnCameraMessageListener.MessageType.DoorbellSleepOn, currServerId);
            } else if (ACTION_SLEEP_OFF.equalsIgnoreCase(action)) {
                processDoorbellMsg(jsonObject,
                        OnCameraMessageListener.MessageType.DoorbellSleepOff, currServerId);
            } else if (ACTION_ADD.equalsIgnoreCase(action) || eventType == ACTION_ADD_EVENT_TYPE) {
                processCommonEventTypeMessage(eventType, jsonObject);
                processActionAdd(jsonObject, currServerId);

            } else if (ACTION_ADD_ERROR.equalsIgnoreCase(action)) {
                processActionAddError(jsonObject, currServerId);

            } else if (ACTION_DELETE.equalsIgnoreCase(action) || eventType == ACTION_DELETE_EVENT_TYPE) {
                processCommonEventTypeMessage(eventType, jsonObject);
                processActionDelete(jsonObject, currServerId);

            } else if (ACTION_CHPWD.equalsIgnoreCase(action) || isHemuSMBChangePassword(jsonObject)) {
                processChPWD(jsonObject, currServerId);

            } else if (ACTION_DVR_EXPIRED.equalsIgnoreCase(action)) {
                processDvrExpired(jsonObject, currServerId);

            } else if (ACTION_DVR_UPGRADE.equalsIgnoreCase(action)) {
                processDvrUpgrade(jsonObject, currServerId);

            } else if (ACTION_REMOVE_ACCOUNT.equalsIgnoreCase(action)) {
                processAccountRemove(jsonObject, currServerId);

            } else if (ACTION_UPNS.equalsIgnoreCase(action)) {
                processUPNS(jsonObject, currServerId);

            } else if (ACTION_RING_CALL.equalsIgnoreCase(action)) {
                // Ring, abnormal-login and IoT messages are passed on as the unparsed message text
                // rather than as extracted fields.
                processRawMessageEvent(OnCameraMessageListener.MessageType.RingCall, msgString, currServerId);

            } else if (ACTION_ABNORNAL_LOGIN.equalsIgnoreCase(action)) {
                processRawMessageEvent(OnCameraMessageListener.MessageType.AbnormalLogin, msgString, currServerId);

            } else if (SERVER_IOT.equalsIgnoreCase(server)) {
                processRawMessageEvent(OnCameraMessageListener.MessageType.IotDeviceOperation, msgString, currServerId);

            } else if ((eventType == ACTION_TURN_ON_EVENT_TYPE) || (eventType == ACTION_TURN_OFF_EVENT_TYPE)) {
                // Both codes go to one handler, which turns 302 into a value of 1 and 303 into 0.
                processTurnOnOffMessage(eventType, jsonObject);

            } else if (eventType == ACTION_ABNORMAL_GB_MOVE) {
                processAbnormalCommon("Motion", OnCameraMessageListener.MessageType.AbnormalMovie, jsonObject, currServerId);

            } else if (eventType == ACTION_ABNORMAL_GB_CROSSLINE) {
                processAbnormalCommon("CrossLine", OnCameraMessageListener.MessageType.CrossLine, jsonObject, currServerId);

            } else if (eventType == ACTION_ABNORMAL_GB_INTRUSION) {
                processAbnormalCommon("Instrusion", OnCameraMessageListener.MessageType.Intrusion, jsonObject, currServerId);

            } else if (eventType == ACTION_ABNORMAL_GB_MASK_DETECTION) {/*口罩识别*/
                // These branches read the camel-case "deviceId" key, not DEVICE_ID.
                String intentString = jsonObject.optString("deviceId");
                Map<String, String> infoMap = new HashMap<>();
                infoMap.put("startTime", jsonObject.optString("startTime"));
                infoMap.put("eventType", "MaskDetection");
                infoMap.put("message", jsonObject.optString("message"));
                CLMessageManager.getInstance().notifyCameraMessage(OnCameraMessageListener.MessageType.MaskDetection, intentString, infoMap);

            } else if (eventType == ACTION_ABNORMAL_GB_HELMET_DETECTION) {/*安全帽检测*/
                String intentString = jsonObject.optString("deviceId");
                Map<String, String> infoMap = new HashMap<>();
                infoMap.put("startTime", jsonObject.optString("startTime"));
                infoMap.put("eventType", "HelmetDetection");
                infoMap.put("message", jsonObject.optString("message"));
                CLMessageManager.getInstance().notifyCameraMessage(OnCameraMessageListener.MessageType.HelmetDetection, intentString, infoMap);

            } else if (eventType == ACTION_ABNORMAL_GB_FLOATING_OBJECT_DETECTION) {/*游离物滞留检测*/
                String intentString = jsonObject.optString("deviceId");
                Map<String, String> infoMap = new HashMap<>();
                infoMap.put("startTime", jsonObject.optString("startTime"));
                infoMap.put("eventType", "FloatingObjectDetection");
                infoMap.put("message", jsonObject.optString("message"));
                CLMessageManager.getInstance().notifyCameraMessage(OnCameraMessageListener.MessageType.FloatingObjectDetection, intentString, infoMap);

            } else if (eventType == ACTION_ABNORMAL_GB_WATER_LEVEL_DETECTION) {/*水位识别*/
                String intentString = jsonObject.optString("deviceId");
                Map<String, String> infoMap = new HashMap<>();
                infoMap.put("startTime", jsonObject.optString("startTime"));
                infoMap.put("eventType", "WaterLevelDetection");
                infoMap.put("message", jsonObject.optString("message"));
                CLMessageManager.getInstance().notifyCameraMessage(OnCameraMessageListener.MessageType.WaterLevelDetection, intentString, infoMap);

            } else if (eventType == ACTION_ABNORMAL_GB_LINGER) {
                // Each processAbnormalCommon call passes a label that serves both as the
                // enable-check key and as the "eventType" value in the map, so renaming a label
                // changes which setting gates it.
                processAbnormalCommon("Linger", OnCameraMessageListener.MessageType.Linger, jsonObject, currServerId);

            } else if (eventType == ACTION_ABNORMAL_GB_MANUALVA) {
                processAbnormalCommon("ManualVA", OnCameraMessageListener.MessageType.ManualVA, jsonObject, currServerId);

            } else if (eventType == ACTION_ABNORMAL_GB_VIDEOANOMALY) {
                processAbnormalCommon("VideoAnomaly", OnCameraMessageListener.MessageType.VideoAnomaly, jsonObject, currServerId);

            } else if (eventType == ACTION_ABNORMAL_GB_TAKE) {
                processAbnormalCommon("Take", OnCameraMessageListener.MessageType.Take, jsonObject, currServerId);

            } else if (eventType == ACTION_ABNORMAL_GB_REMNANT) {
                processAbnormalCommon("Remnant", OnCameraMessageListener.MessageType.Remnant, jsonObject, currServerId);
            } else if (eventType == ACTION_ABNORMAL_PERSON_IDENTIFICATION) {/*行人识别*/
                processAbnormalCommon("PersonIdentification", OnCameraMessageListener.MessageType.personIdentification, jsonObject, currServerId);

            } else if (eventType == ACTION_ABNORMAL_HUMANOID) {/*人形追踪*/
                processAbnormalCommon("Humanoid", OnCameraMessageListener.MessageType.humanoid, jsonObject, currServerId);
            } else if (eventType == ACTION_ABNORMAL_OCCUPATION_FIRE_PASSAGE) {
                processAbnormalCommon("OccupationFirePassage", OnCameraMessageListener.MessageType.occupationFirePassage, jsonObject, currServerId);

            } else if (eventType == ACTION_ABNORMAL_NON_MOTOR_VEHICLE_DETECTION) {
                processAbnormalCommon("NonMotorVehicleDetection", OnCameraMessageListener.MessageType.nonMotorVehicleDetection, jsonObject, currServerId);

            } else if (eventType == ACTION_ABNORMAL_ITEMS_LEFT_OVER2) {
                processAbnormalCommon("ItemsLeftOver2", OnCameraMessageListener.MessageType.itemsLeftOver2, jsonObject, currServerId);

            } else if (eventType == ACTION_ABNORMAL_OCCUPY_ROAD) {
                processAbnormalCommon("OccupyRoad", OnCameraMessageListener.MessageType.occupyRoad, jsonObject, currServerId);

            } else if (eventType == ACTION_ABNORMAL_ABNORMAL_PARKING) {
                processAbnormalCommon("AbnormalParking", OnCameraMessageListener.MessageType.abnormalParking, jsonObject, currServerId);

            } else if (eventType == ACTION_ABNORMAL_GARBAGE_DETECTION) {
                processAbnormalCommon("GarbageDetection", OnCameraMessageListener.MessageType.garbageDetection, jsonObject, currServerId);

            } else if (eventType == ACTION_FACE_MESSAGE) {
                CLLog.d(TAG, "FaceMessage" + jsonObject.toString());
                // The face branch passes no server id, and its enabling check uses the fixed label
                // "Person".
                processFaceMessage("Person", OnCameraMessageListener.MessageType.FaceMessage, jsonObject);
            } else if ("userInfoUpdate".equals(messageType)
                    || "userDelete".equals(messageType)
                    || "userExpire".equals(messageType)) {
                CLLog.d(TAG, "userInfoUpdate");
                Map<String, String> infoMap = new HashMap<>();
                CLMessageManager.getInstance().notifyCameraMessage(OnCameraMessageListener.MessageType.userInfoUpdate, null, infoMap);

            } else if ("multiTerminalLimit".equals(messageType)) {
                CLLog.d(TAG, "multiTerminalLimit");
                Map<String, String> infoMap = new HashMap<>();
                CLMessageManager.getInstance().notifyCameraMessage(OnCameraMessageListener.MessageType.multiTerminalLimit, null, infoMap);
            } else if ("retailWaitRectification".equals(messageType)) {
                CLLog.d(TAG, "retailWaitRectification");
                Map<String, String> infoMap = new HashMap<>();
                CLMessageManager.getInstance().notifyCameraMessage(OnCameraMessageListener.MessageType.retailWaitRectification, null, infoMap);
            } else if ("retailWaitAccept".equals(messageType)) {
                CLLog.d(TAG, "retailWaitAccept");
                Map<String, String> infoMap = new HashMap<>();
                CLMessageManager.getInstance().notifyCameraMessage(OnCameraMessageListener.MessageType.retailWaitAccept, null, infoMap);
            } else if ("retailVideoTask".equals(messageType)) {
                CLLog.d(TAG, "retailVideoTask");
                Map<String, String> infoMap = new HashMap<>();
                CLMessageManager.getInstance().notifyCameraMessage(OnCameraMessageListener.MessageType.retailVideoTask, null, infoMap);
            } else if ("camera".equalsIgnoreCase(jsonObject.optString("msgCategory"))) {
                ProcessXmppMessageTask messageTask = new ProcessXmppMessageTask(deviceId, msgString);
                messageTask.start();

            } else {
                // Anything that reaches here is only logged; no listener is told.
                CLLog.w(TAG, String.format("%s unsupported action: %s", currServerId, action));
            }
        } catch (Exception e) {
            CLLog.info(TAG, e, "processCommonMessage occur unexpected exception");
        }
    }

    /**
     * Sends the connection-state text itself as the message payload with no info map.
     */
    public static void processConnectionMessage(String content, String currServerId) {

        CLLog.d(TAG, String.format("%s invoke callback for connection state msg=[%s]", currServerId, content));

        CLMessageManager.getInstance().notifyCameraMessage(
                OnCameraMessageListener.MessageType.ConnectionState,
                content,
                null);
    }

    /**
     * Called by processCommonMessage for every message before any parsing, giving listeners the
     * unfiltered text along with the device id picked by the caller.
     */
    public static void processOriginMessageString(String deviceId, String content, String currServerId) {

        CLLog.d(TAG, String.format("%s invoke callback for event msg=[%s]", currServerId, content));

        CLMessageManager.getInstance().notifyCameraOriginMessage(deviceId, content);
    }

    /**
     * The device id is passed twice to notifyCameraOnlineStatus, and the manager's own
     * online-camera map and listener are handed back to it, so the status update works on the
     * manager's shared state. A missing "port" reads as 0.
     */
    public static void processCameraOnline(JSONObject jsonObject, String currServerId) {
        String intentString = jsonObject.optString(DEVICE_ID);
        String ip = jsonObject.optString("ip");
        int port = jsonObject.optInt("port");
        String timestamp = jsonObject.optString("timestamp");
        String channelNo = jsonObject.optString("channelNo");

        CLLog.d(TAG, String.format("%s invoke callback for CameraOnline did: %s , channelNo: %s", currServerId, intentString, channelNo));

        MessageOnline information = new MessageOnline(intentString, ip, port, timestamp, channelNo);
        CLMessageManager.getInstance().notifyCameraOnlineStatus(
                intentString,
                intentString,
                information,
                true,
                CLMessageManager.getInstance().getOnlineCameraMap(),
                CLMessageManager.getInstance().getMessageListener());
    }

    /**
     * Same as processCameraOnline except that the status flag passed is false; keep the two in
     * step when the fields change.
     */
    public static void processCameraOffline(JSONObject jsonObject, String currServerId) {
        String intentString = jsonObject.optString(DEVICE_ID);
        String ip = jsonObject.optString("ip");
        int port = jsonObject.optInt("port");
        String timestamp = jsonObject.optString("timestamp");
        String channelNo = jsonObject.optString("channelNo");

        CLLog.d(TAG, String.format("%s invoke callback for CameraOffline did: %s , channelNo: %s", currServerId, intentString, channelNo));

        MessageOnline information = new MessageOnline(intentString, ip, port, timestamp, channelNo);
        CLMessageManager.getInstance().notifyCameraOnlineStatus(
                intentString,
                intentString,
                information,
                false,
                CLMessageManager.getInstance().getOnlineCameraMap(),
                CLMessageManager.getInstance().getMessageListener());
    }

    /**
     * Notifies only when the manager reports the "Motion" event kind as enabled, and puts only
     * "startTime" in the map. processCommonMessage never calls it, since ManualVA takes eventType
     * 1.
     */
    public static void processAbnormalMove(JSONObject jsonObject, String currServerId) throws JSONException {

        CLLog.d(TAG, String.format("%s invoke callback for abnormal motion", currServerId));

        String intentString = jsonObject.optString("deviceId");
        if (CLMessageManager.getInstance().getSocketEventState("Motion")) {
            Map<String, String> infoMap = new HashMap<>();
            infoMap.put("startTime", jsonObject.optString("startTime"));
            CLMessageManager.getInstance().notifyCameraMessage(OnCameraMessageListener.MessageType.AbnormalMovie, intentString, infoMap);
        } else {
            CLLog.d(TAG, String.format("%s invoke callback for abnormal motion but not found ", currServerId));
        }
    }


    /**
     * The eventType label is both the key for the manager's enable check and the "eventType" entry
     * in the map. When the check fails, only a debug line is logged and no callback is sent.
     * Missing "startTime" or "message" fields become empty strings.
     */
    public static void processAbnormalCommon(String eventType, OnCameraMessageListener.MessageType action, JSONObject jsonObject, String currServerId) throws JSONException {

        CLLog.d(TAG, String.format("%s invoke callback for abnormal motion", currServerId));

        String intentString = jsonObject.optString("deviceId");
        if (CLMessageManager.getInstance().getSocketEventState(eventType)) {
            Map<String, String> infoMap = new HashMap<>();
            infoMap.put("startTime", jsonObject.optString("startTime"));
            infoMap.put("eventType", eventType);
            infoMap.put("message", jsonObject.optString("message"));

            CLMessageManager.getInstance().notifyCameraMessage(action, intentString, infoMap);
        } else {
            CLLog.d(TAG, String.format("%s invoke callback for abnormal motion but not found ", currServerId));
        }
    }

    /**
     * Builds a settings request from the device id and a flag that is 1 only for
     * ACTION_TURN_ON_EVENT_TYPE. Any other code gives 0, though the dispatcher only sends 302 or
     * 303. No info map is attached.
     */
    public static void processTurnOnOffMessage(int eventType, JSONObject jsonObject) throws JSONException {
        String intentString = jsonObject.optString("deviceId");
        XmppSettingsRequest settingsRequest = new XmppSettingsRequest(1816,
                eventType == ACTION_TURN_ON_EVENT_TYPE ? 1 : 0, intentString);
        CLMessageManager.getInstance().notifyCameraMessage(OnCameraMessageListener.MessageType.CameraMessage, settingsRequest, null);
    }

    /**
     * The payload is the "username" field, not a device id, and the channel fields travel in the
     * map.
     */
    public static void processChPWD(JSONObject jsonObject, String currServerId) {

        CLLog.d(TAG, String.format("%s invoke callback for change password", currServerId));

        Map<String, String> infoMap = new HashMap<>();
        infoMap.put("channelNo", jsonObject.optString("channelNo"));
        infoMap.put("msgChannelNo", jsonObject.optString("msgChannelNo"));

        String intentString = jsonObject.optString("username");
        CLMessageManager.getInstance().notifyCameraMessage(
                OnCameraMessageListener.MessageType.ChangePassword, intentString, infoMap);
    }

    /**
     * Passes the whole message text as the payload with a null map, so listeners must parse it
     * themselves.
     */
    public static void processRawMessageEvent(OnCameraMessageListener.MessageType eventType, String content, String currServerId) {

        CLLog.d(TAG, String.format("%s invoke callback for event type=[%s],msg=[%s]", currServerId, eventType, content));

        CLMessageManager.getInstance().notifyCameraMessage(eventType, content, null);
    }

    /**
     * The "context" field is passed as the notification's message text and the capitalised
     * "DeviceID" field as its source id. A missing "msgDateTime" gives a time of 0.
     */
    public static void processUPNS(JSONObject jsonObject, String currServerId) {
        String intentString = jsonObject.optString("context");

        String referName = jsonObject.optString("DeviceID");
        String title = jsonObject.optString("title");
        long time = jsonObject.optLong("msgDateTime");

        Map<String, String> infoMap = new HashMap<>();
        infoMap.put("channelNo", jsonObject.optString("channelNo"));
        infoMap.put("msgChannelNo", jsonObject.optString("msgChannelNo"));

        CLLog.d(TAG, String.format("%s received notification: srcId=[%s], title=[%s], message=[%s], time=[%s]",
                currServerId, referName, title, intentString, time));
        CameraNotificationInfo notificationInfo = new CameraNotificationInfo(
                referName, title, intentString, time);
        CLMessageManager.getInstance().notifyCameraMessage(
                OnCameraMessageListener.MessageType.CameraNotification, notificationInfo, infoMap);
    }

    /**
     * The payload is the "unifiedId" field, paired with the channel fields in the map.
     */
    public static void processAccountRemove(JSONObject jsonObject, String currServerId) {
        String intentString = jsonObject.optString("unifiedId");
        Map<String, String> infoMap = new HashMap<>();
        infoMap.put("channelNo", jsonObject.optString("channelNo"));
        infoMap.put("msgChannelNo", jsonObject.optString("msgChannelNo"));

        CLLog.d(TAG, String.format("%s  invoke callback for account remove: %s", currServerId, intentString));
        CLMessageManager.getInstance().notifyCameraMessage(
                OnCameraMessageListener.MessageType.RemoveAccount, intentString, infoMap);
    }

    public static void processActionAdd(JSONObject jsonObject, String currServerId) {
        String intentString = jsonObject.optString(DEVICE_ID);
        Map<String, String> infoMap = new HashMap<>();
        infoMap.put("channelNo", jsonObject.optString("channelNo"));
        infoMap.put("msgChannelNo", jsonObject.optString("msgChannelNo"));

        CLLog.d(TAG, String.format("%s invoke callback for insert did: %s", currServerId, intentString));
        CLMessageManager.getInstance().notifyCameraMessage(
                OnCameraMessageListener.MessageType.AddNewCamera, intentString, infoMap);
    }

    /**
     * The error code is read only for the log; the listener gets the whole JSONObject as payload
     * and must read "errorcode" from it.
     */
    public static void processActionAddError(JSONObject jsonObject, String currServerId) {
        String intentString = jsonObject.optString("errorcode");
        Map<String, String> infoMap = new HashMap<>();
        infoMap.put("channelNo", jsonObject.optString("channelNo"));
        infoMap.put("msgChannelNo", jsonObject.optString("msgChannelNo"));

        CLLog.d(TAG, String.format("%s invoke callback for add new camera error: %s", currServerId, intentString));
        CLMessageManager.getInstance().notifyCameraMessage(
                OnCameraMessageListener.MessageType.AddNewCameraError, jsonObject, infoMap);
    }

    /**
     * Reads DEVICE_ID, which for messages matched by eventType 301 was copied from "deviceId" by
     * processCommonEventTypeMessage just before.
     */
    public static void processActionDelete(JSONObject jsonObject, String currServerId) {
        String intentString = jsonObject.optString(DEVICE_ID);
        Map<String, String> infoMap = new HashMap<>();
        infoMap.put("channelNo", jsonObject.optString("channelNo"));
        infoMap.put("msgChannelNo", jsonObject.optString("msgChannelNo"));

        CLLog.d(TAG, String.format("%s invoke callback for delete deviceId: %s", currServerId, intentString));
        CLMessageManager.getInstance().notifyCameraMessage(
                OnCameraMessageListener.MessageType.DeleteCamera, intentString, infoMap);
    }

    /**
     * Builds the same MessageDoorbellActive model for every doorbell-type action, including
     * wakeup, PIR and sleep on/off. The listener therefore gets the device id, ip, port and
     * timestamp, with port 0 when it is absent.
     */
    public static void processDoorbellMsg(JSONObject jsonObject,
                                           OnCameraMessageListener.MessageType action, String currServerId) {
        String intentString = jsonObject.optString(DEVICE_ID);
        String ip = jsonObject.optString("ip");
        int port = jsonObject.optInt("port");
        String timestamp = jsonObject.optString("timestamp");

        Map<String, String> infoMap = new HashMap<>();
        infoMap.put("channelNo", jsonObject.optString("channelNo"));
        infoMap.put("msgChannelNo", jsonObject.optString("msgChannelNo"));

        CLLog.d(TAG, String.format("%s invoke callback for Doorbell %s did: %s", currServerId, action, intentString));

        MessageDoorbellActive information = new MessageDoorbellActive(intentString, ip, port, timestamp);
        CLMessageManager.getInstance().notifyCameraMessage(action, information, infoMap);
    }

    /**
     * Sends the device id with the channel fields as a service-expired callback.
     */
    public static void processDvrExpired(JSONObject jsonObject, String currServerId) {
        String intentString = jsonObject.optString(DEVICE_ID);

        Map<String, String> infoMap = new HashMap<>();
        infoMap.put("channelNo", jsonObject.optString("channelNo"));
        infoMap.put("msgChannelNo", jsonObject.optString("msgChannelNo"));

        CLLog.d(TAG, String.format("%s invoke callback for dvr expired: %s", currServerId, intentString));
        CLMessageManager.getInstance().notifyCameraMessage(
                OnCameraMessageListener.MessageType.ServiceExpired, intentString, infoMap);
    }

    public static void processDvrUpgrade(JSONObject jsonObject, String currServerId) {
        String intentString = jsonObject.optString(DEVICE_ID);
        // The service id is only written to the log; the callback carries just the device id and
        // the channel fields.
        String dvrPackageID = jsonObject.optString("serviceid");

        Map<String, String> infoMap = new HashMap<>();
        infoMap.put("channelNo", jsonObject.optString("channelNo"));
        infoMap.put("msgChannelNo", jsonObject.optString("msgChannelNo"));

        CLLog.d(TAG, String.format("%s invoke callback for dvr upgrade: did=%s, serviceId = %s", currServerId, intentString, dvrPackageID));
        CLMessageManager.getInstance().notifyCameraMessage(
                OnCameraMessageListener.MessageType.ServiceUpgraded, intentString, infoMap);
    }

    /**
     * Notifies only when the manager reports the eventType label as enabled. The "message" field
     * is parsed twice, in separate try blocks, so a failure in one still lets the other add its
     * keys. If "message" is empty or not JSON, both blocks fail and the map keeps only eventType,
     * startTime, endTime, message and datajson.
     */
    public static void processFaceMessage(String eventType, OnCameraMessageListener.MessageType action, JSONObject jsonObject) {
        CLLog.d(TAG, String.format("%s invoke callback for processFaceMessage", jsonObject));
        if (CLMessageManager.getInstance().getSocketEventState(eventType)) {
            String deviceId = jsonObject.optString("deviceId");

            Map<String, String> infoMap = new HashMap<>();
            infoMap.put("eventType", eventType);
            infoMap.put("startTime", jsonObject.optString("startTime"));
            infoMap.put("endTime", jsonObject.optString("endTime"));
            String messageStr = jsonObject.optString("message");
            // "datajson" holds the full message JSON as text, so listeners can read fields that
            // were not copied into the map.
            String dataJson = jsonObject.toString();
            infoMap.put("message", messageStr);
            infoMap.put("datajson", dataJson);

            try {
                JSONObject messageObj = new JSONObject(messageStr);
                JSONArray jsonArray = messageObj.optJSONArray("faceList");
                if (jsonArray != null && jsonArray.length() > 0) {
                    // Only the first faceList entry's time is used. getString throws when that
                    // entry lacks "time", and the catch then skips "deviceName" too, since it is
                    // put after "time".
                    infoMap.put("time", jsonArray.optJSONObject(0).getString("time"));
                    infoMap.put("deviceName", messageObj.optString("deviceName"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                JSONObject messageObj = new JSONObject(messageStr).optJSONObject("personInfo");
                if (messageObj != null && messageObj.length() > 0) {
                    infoMap.put("name", messageObj.getString("name"));
                }
                // With no personInfo object, library is null and the two builders stay empty, so
                // "libraryName" and "libraryCode" are still put as empty strings.
                JSONArray library = messageObj != null ? messageObj.optJSONArray("library") : null;
                StringBuilder libraryName = new StringBuilder();
                StringBuilder libraryCode = new StringBuilder();
                if (library != null) {
                    // Names and codes are joined with "." between entries, so [{A,1},{B,2}] gives
                    // "A.B" and "1.2". An entry missing either key throws, and neither joined
                    // value is put.
                    for (int i = 0; i < library.length(); i++) {
                        JSONObject item = (JSONObject) library.get(i);
                        CLLog.d("processFaceMessage", item.get("libraryName").toString());
                        libraryName.append(item.get("libraryName"));
                        libraryCode.append(item.get("libraryCode"));
                        if (i < library.length() - 1) {
                            libraryName.append(".");
                            libraryCode.append(".");
                        }
                    }
                }
                infoMap.put("libraryName", libraryName.toString());
                infoMap.put("libraryCode", libraryCode.toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }
            CLLog.d("ProcessFaceMessage", infoMap.toString());
            CLMessageManager.getInstance().notifyCameraMessage(action, deviceId, infoMap);
        } else {
            CLLog.d(TAG, String.format("invoke callback for Face motion but not found"));
        }
    }

    /**
     * Returns true only when "messageType" equals MESSAGE_TYPE_SMB_CHANGE_PASSWORD, ignoring case;
     * the username is read only for the log, and null input gives false.
     */
    public static boolean isHemuSMBChangePassword(JSONObject jsonObject) {
        if (jsonObject == null) {
            return false;
        }

        String messageType = jsonObject.optString("messageType");
        String changedUserName = jsonObject.optString("username");
        CLLog.d(TAG, "changed user account is " + changedUserName);

        if (MESSAGE_TYPE_SMB_CHANGE_PASSWORD.equalsIgnoreCase(messageType)) {
            return true;
        }

        return false;
    }


    /**
     * For codes 200, 201, 300 and 301, copies the camel-case "deviceId" and "startTime" fields
     * into "deviceid" and "timestamp", the keys the online, offline, add and delete handlers read.
     * For example, {eventType:200, deviceId:"d1", startTime:"t"} gains deviceid "d1" and timestamp
     * "t". Other codes, including the default -1 from an action-name match, leave the object
     * unchanged.
     */
    public static void processCommonEventTypeMessage(int eventType, JSONObject jsonObject) throws JSONException {
        if (eventType == ACTION_ONLINE_EVENT_TYPE
                || eventType == ACTION_OFFLINE_EVENT_TYPE
                || eventType == ACTION_ADD_EVENT_TYPE
                || eventType == ACTION_DELETE_EVENT_TYPE) {
            jsonObject.putOpt("deviceid", jsonObject.optString("deviceId"));
            jsonObject.putOpt("timestamp", jsonObject.optString("startTime"));
        }
    }
}

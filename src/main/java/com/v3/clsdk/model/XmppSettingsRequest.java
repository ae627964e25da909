/*
 * Builds a device settings request and serialises it, or parses one from incoming JSON. The
 * constructors set request and subrequest first and then store optional parameters in the nested
 * MessageContent and RequestParams. toJsonString adds these to the envelope from XmppRequest.
 * RequestParams.parseParams picks one parameter layout, based on which fields were set and on the
 * request and subrequest codes. Both nested classes are inner classes, because RequestParams reads
 * the outer msgContent to decide how to parse and store values, so msgContent's codes must be set
 * before any parameter is stored or parsed.
 */
package com.v3.clsdk.model;

import android.text.TextUtils;

import com.v2.clsdk.common.CLLog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class XmppSettingsRequest extends XmppRequest {

    public static final String TAG = "XmppSettingsRequest";

    /**
     * 60 seconds, in milliseconds.
     */
    public static final int DEFAULT_TIMEOUT = 60 * 1000;

    public String srcId;
    public MessageContent msgContent = new MessageContent();

    /**
     * Only the request code is set here; subrequest and msgChannelNo keep -1.
     */
    public XmppSettingsRequest(int request) {
        super.setTimeout(DEFAULT_TIMEOUT);
        msgContent.request = request;
    }

    public XmppSettingsRequest(int request, int subRequest) {
        super.setTimeout(DEFAULT_TIMEOUT);
        // subrequest 87 needs a longer timeout
        if (subRequest == 87) {
            super.setTimeout(180000);
        }
        msgContent.request = request;
        msgContent.subrequest = subRequest;
    }

    /**
     * Delegates with subRequest -1. With that subrequest, setParamsValue never matches its
     * timezone case, so the value always lands in value.
     */
    public XmppSettingsRequest(int request, Object value, String srcId) {
        this(request, -1);
        this.srcId = srcId;
        msgContent.requestParams.setParamsValue(value);
    }

    /**
     * this(...) must run first: setParamsValue reads the request and subrequest it sets to choose
     * between timezone and value.
     */
    public XmppSettingsRequest(int request, int subRequest, Object optionalValue, int chanel) {
        this(request, subRequest);

        msgContent.msgChannelNo = chanel;

        msgContent.requestParams.setParamsValue(optionalValue);
    }

    public XmppSettingsRequest(int request, int subRequest, int value, int angle, int stand, int channel) {
        this(request, subRequest);

        // For subrequest 153, parseParams sends these as "value", "stand" and "angle", unless
        // pan/tilt, personID or the earlier checks match first.
        msgContent.requestParams.value = value;
        msgContent.requestParams.angle = angle;
        msgContent.requestParams.stand = stand;

        msgContent.msgChannelNo = channel;
    }

    public XmppSettingsRequest(int request, int subRequest, int channel) {
        this(request, subRequest);

        msgContent.msgChannelNo = channel;
    }

    public XmppSettingsRequest(int request, int subRequest, String deviceId, Object value, int channel) {
        this(request, subRequest);
        msgContent.msgChannelNo = channel;
        msgContent.requestParams.deviceId = deviceId;
        msgContent.requestParams.setParamsValue(value);
    }

    public XmppSettingsRequest(int request, int subRequest, CLXDeviceWifiInfo wifiAccountInfo, int channel) {
        this(request, subRequest);

        msgContent.msgChannelNo = channel;
        // A non-null wifiAccountInfo takes priority over every other check in parseParams.
        msgContent.requestParams.wifiAccountInfo = wifiAccountInfo;
    }

    /**
     * Setting pan and tilt makes parseParams emit {"pan":…,"tilt":…} before any subrequest check;
     * for example panStep 5 and radionStep -3 give {"pan":5,"tilt":-3}.
     */
    public XmppSettingsRequest(int request, int subRequest, int panStep, int radionStep, int cameraChannel) {
        this(request, subRequest);

        msgContent.msgChannelNo = cameraChannel;
        msgContent.requestParams.pan = panStep;
        msgContent.requestParams.tilt = radionStep;
    }


    /**
     * bid is always sent. When isIR is false, pan and tilt stay at Integer.MIN_VALUE, so
     * parseParams falls through to its later branches.
     */
    public XmppSettingsRequest(int request, int subRequest, int panStep, int radionStep, String cameraDevId, boolean isIR, int channel) {
        this(request, subRequest);

        msgContent.msgChannelNo = channel;

        msgContent.bid = cameraDevId;

        if (isIR) {
            msgContent.requestParams.pan = panStep;
            msgContent.requestParams.tilt = radionStep;
        }
    }


    /**
     * speed is stored as ptzDirect. The ptz triple is sent only for subrequest 310, and only when
     * pan and tilt are still unset.
     */
    public XmppSettingsRequest(int request, int subRequest, String deviceId, int ptzAction, int speed, int channelNo) {
        this(request, subRequest);

        msgContent.msgChannelNo = channelNo;

        msgContent.requestParams.deviceId = deviceId;
        msgContent.requestParams.ptzAction = ptzAction;
        msgContent.requestParams.ptzDirect = speed;
    }

    /**
     * Fixed codes 1793/163. Subrequest 163 makes parseParams turn the list into a "pos" array of
     * {id, pan, tilt} objects.
     */
    public XmppSettingsRequest(List<PtzPositionInfo> reqList, int channelNo) {
        this(1793, 163);

        msgContent.msgChannelNo = channelNo;

        msgContent.requestParams.ptzAutoCruiseList = reqList;
    }

    /**
     * Parses an incoming request. This constructor sets no timeout, and on bad JSON it only logs,
     * so the codes stay -1.
     */
    public XmppSettingsRequest(String srcId, String message) {
        this.srcId = srcId;

        try {
            JSONObject root = new JSONObject(message);
            msgContent.parseFromJson(root.optJSONObject("msgContent"));
        } catch (Exception e) {

            CLLog.info(TAG, e, TAG);
        }

    }

    /**
     * The runtime type depends on how it was filled: String[] for request -268435455, the JSON
     * text for 4099, otherwise any JSON value or what a constructor stored.
     */
    public Object getParamValue() {
        return msgContent.requestParams.value;
    }

    @Override
    public int getRequest() {
        return msgContent.getRequest();
    }

    public String getPersonId() {
        return msgContent.requestParams.personID;
    }

    @Override
    public int getSubrequest() {
        return msgContent.getSubrequest();
    }

    @Override
    public String toJsonString() {
        JSONObject root = super.toJsonObject();
        JSONObject content = new JSONObject();
        try {
            content.put("request", msgContent.request);


            content.put("subRequest", msgContent.subrequest);
            // msgChannelNo defaults to -1, so it is written unless it was set to exactly -2.
            if (msgContent.msgChannelNo != -2) {
                content.put("msgChannelNo", msgContent.msgChannelNo);
            }

            // org.json's put with a null value removes the key, so a null bid leaves "bid" out.
            content.put("bid", msgContent.bid);


            // parseParams returns null after an exception, or when a pass-through value is null;
            // the key is then left out.
            content.put("requestParams", msgContent.requestParams.parseParams());


            root.put("msgContent", content);
        } catch (Exception e) {
            CLLog.info(TAG, e, "toJsonString");
        }
        return root.toString();
    }


    public String getSrcId() {
        return srcId;
    }

    public class MessageContent {
        public int request = -1;
        public int subrequest = -1;
        /**
         * 音视频头通道号
         */
        public int msgChannelNo = -1;
        public String bid;
        public RequestParams requestParams;

        private MessageContent() {
            requestParams = new RequestParams();
        }

        public int getRequest() {
            return request;
        }

        public int getSubrequest() {
            return subrequest;
        }


        /**
         * request must be assigned before requestParams.parseFromJson, because that method
         * branches on msgContent.request.
         */
        public void parseFromJson(JSONObject json) {
            if (json != null) {
                this.request = json.optInt("request", -1);
                this.subrequest = json.optInt("subRequest", -1);
                this.msgChannelNo = json.optInt("msgChannelNo", -1);
                this.bid = json.optString("bid");
                this.requestParams.parseFromJson(json.optJSONObject("requestParams"));
            }
        }
    }


    /**
     * The pan, tilt and ptz fields use Integer.MIN_VALUE to mean "not set"; parseParams tests for
     * that.
     */
    public class RequestParams {
        public Object value;
        public String filePath;
        public String fileName;
        public String personID;
        public String timezone;
        public int angle;
        public int stand;
        /**
         * pan
         */
        public int pan = Integer.MIN_VALUE;
        /**
         * tilt
         */
        public int tilt = Integer.MIN_VALUE;
        /**
         * ptz action
         */
        public int ptzAction = Integer.MIN_VALUE;
        /**
         * ptz direct
         */
        public int ptzDirect = Integer.MIN_VALUE;

        public String deviceId;

        public CLXDeviceWifiInfo wifiAccountInfo = null;
        public List<PtzPositionInfo> ptzAutoCruiseList = null;

        private RequestParams() {

        }

        /**
         * In the last branch, missing "pan" and "tilt" become 0 rather than Integer.MIN_VALUE, and
         * parseParams treats 0 as set.
         */
        public void parseFromJson(JSONObject json) {
            if (json != null) {
                if (msgContent.request == 1827) {
                    personID = json.optString("personID");
                } else if (msgContent.request == -268435455) {
                    // A two-element array: account first, then password.
                    value = new String[]{json.optString("account"), json.optString("password")};
                } else if (msgContent.request == 4099) {
                    value = json.toString();
                    CLLog.d(TAG, "Request_BatteryStatus value is " + value);
                } else {
                    value = json.opt("value");
                    pan = json.optInt("pan");
                    tilt = json.optInt("tilt");
                }
            }
        }

        /**
         * Requires request and subrequest to be set already. Subrequest 18, or request 1824 with
         * subrequest 1, routes the value to timezone as text, e.g. 8 becomes "8".
         */
        public void setParamsValue(Object value) {

            if (msgContent.getSubrequest() == 18
                    || (msgContent.getRequest() == 1824 && msgContent.getSubrequest() == 1)) {
                this.timezone = String.valueOf(value);
            } else {
                this.value = value;
            }
        }

        /**
         * The first matching check wins, in this order: wifi info, request 1825, pan/tilt set,
         * subrequest 310, non-empty personID, a JSONObject value with nonzero "step", then
         * subrequests 98, 128, 163, 153 and 71, then the default shape.
         */
        public Object parseParams() {
            JSONObject requestParameter;
            Object requestParams = null;
            try {
                if (this.wifiAccountInfo != null) {
                    requestParameter = new JSONObject();
                    // putOpt skips null values, so missing wifi fields are left out rather than
                    // written as null.
                    requestParameter.putOpt("bssid", wifiAccountInfo.getBssid());
                    requestParameter.putOpt("ssid", wifiAccountInfo.getSsid());
                    requestParameter.putOpt("encryption", wifiAccountInfo.getEncryption());
                    requestParameter.putOpt("key", wifiAccountInfo.getPassword());
                    return requestParameter;
                }

                if (msgContent.request == 1825) {
                    requestParameter = new JSONObject();
                    requestParameter.put("path", filePath);
                    requestParameter.put("name", fileName);
                    return requestParameter;
                }

                //ptz param set position
                if ((this.pan > Integer.MIN_VALUE) || (this.tilt > Integer.MIN_VALUE)) {
                    requestParameter = new JSONObject();
                    requestParameter.put("pan", this.pan);
                    requestParameter.put("tilt", this.tilt);
                    requestParams = requestParameter;
                } else if (msgContent.subrequest == 310) {
                    requestParameter = new JSONObject();
                    requestParameter.put("deviceId", deviceId);
                    requestParameter.put("ptzAction", this.ptzAction);
                    requestParameter.put("ptzDirect", this.ptzDirect);
                    requestParams = requestParameter;

                } else if (!TextUtils.isEmpty(personID)) {
                    requestParameter = new JSONObject();
                    requestParameter.put("personID", personID);
                    requestParams = requestParameter;
                } else if (((value != null) && value instanceof JSONObject) && ((JSONObject) value).optInt("step") != 0) {
                    // Such a JSONObject value is sent as it is, not wrapped in a "value" key.
                    requestParams = value;
                    CLLog.i("SLIDEPTZ", "the request toJsonString, step = " + Integer.toString(((JSONObject) value).optInt("step")));

                } else if (msgContent.getSubrequest() == 98) {
                    // Subrequest 98 also passes value through unwrapped, whatever its type.
                    requestParams = value;

                } else if (msgContent.subrequest == 128) {
                    requestParameter = new JSONObject();
                    requestParameter.putOpt("appid", value);
                    requestParameter.putOpt("timezone", timezone);
                    requestParams = requestParameter;
                } else if (msgContent.subrequest == 163) {
                    requestParameter = new JSONObject();

                    JSONArray array = new JSONArray();

                    if (ptzAutoCruiseList != null) {
                        for (PtzPositionInfo info : ptzAutoCruiseList) {
                            JSONObject temp = new JSONObject();
                            temp.putOpt("id", info.getId());
                            temp.putOpt("pan", info.getPan());
                            temp.putOpt("tilt", info.getTilt());
                            array.put(temp);
                        }

                    }

                    requestParameter.putOpt("pos", array);

                    requestParams = requestParameter;
                } else if (msgContent.subrequest == 153) {
                    requestParameter = new JSONObject();

                    requestParameter.putOpt("value", value);
                    requestParameter.putOpt("stand", stand);
                    requestParameter.putOpt("angle", angle);
                    requestParams = requestParameter;
                } else if (msgContent.subrequest == 71) {
                    requestParameter = new JSONObject();

                    requestParameter.putOpt("value", value);
                    if (value != null) {
                        // len is the length of the value's text, e.g. value "abcd" gives len 4.
                        requestParameter.putOpt("len", value.toString().length());
                    }
                    requestParams = requestParameter;
                } else {
                    // Default shape {"value":…,"timezone":…}; putOpt leaves out whichever is null.
                    requestParameter = new JSONObject();
                    requestParameter.putOpt("value", value);
                    requestParameter.putOpt("timezone", timezone);
                    requestParams = requestParameter;
                }

            } catch (Exception e) {
                CLLog.info(TAG, e, "parseParams");
            }
            return requestParams;
        }
    }


}

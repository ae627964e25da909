/*
 * Turns a JSON message into a parsed reply and exposes its codes through the IXmppResponse
 * getters. Each constructor reads the same envelope fields (session, sequence, timestamp,
 * category) and then hands the "msgContent" object to the nested MessageContent. One constructor
 * reads it as a request shape, with the response code supplied by the caller. The other reads it
 * as a response shape and keeps the sender id and raw text. A parse failure is only logged, so the
 * object is always built, with whatever fields were read before the failure.
 */
package com.v3.clsdk.model;

import android.text.TextUtils;

import com.v2.clsdk.common.CLLog;

import org.json.JSONException;
import org.json.JSONObject;

public class XmppResponse implements IXmppResponse {

    public static final String TAG = "XMPPRESPONSE";

    /**
     * Created when the object is created, so the delegating getters below work even when the JSON
     * cannot be parsed; the constructors fill it in place.
     */
    public MessageContent msgContent = new MessageContent();

    public int msgSession;
    public int msgSequence;
    public long msgTimestamp;
    public String srcId;
    public String msgCategory;

    public String message;

    /**
     * Used when msgContent carries "request" and "subRequest" instead of response keys; the
     * response code comes from the caller. srcId and message are never set on this path, so the
     * debug line logs null and toString rebuilds JSON.
     */
    public XmppResponse(int response, String message) {
        try {
            JSONObject root = new JSONObject(message);

            msgSession = root.optInt("msgSession");
            msgSequence = root.optInt("msgSequence");
            // The key read is "msgTimeStamp", while toString writes "msgTimestamp". If the key is
            // missing, the local clock is used. If the JSON itself fails to parse, this line never
            // runs and the timestamp stays 0.
            msgTimestamp = root.optLong("msgTimeStamp", System.currentTimeMillis());
            msgCategory = root.optString("msgCategory");

            msgContent.parseFromRequestJson(response, root.optJSONObject("msgContent"));

            CLLog.d(TAG, String.format("%s, %s, %s, %s, %s", srcId, msgSession, msgSequence, msgTimestamp, msgCategory));

        } catch (Exception e) {
            CLLog.info(TAG, e, "XmppResponse construct exception");
        }

    }

    public XmppResponse(String srcId, String message) {
        // Stored before parsing so that toString can still return the raw text when the JSON is
        // invalid.
        this.message = message;

        try {
            JSONObject root = new JSONObject(message);

            this.srcId = srcId;
            msgSession = root.optInt("msgSession");
            msgSequence = root.optInt("msgSequence");
            msgTimestamp = root.optLong("msgTimeStamp", System.currentTimeMillis());
            msgCategory = root.optString("msgCategory");

            // This path reads no subrequest, so getResponseSubrequest keeps returning -1.
            msgContent.parseFromJson(root.optJSONObject("msgContent"));

            CLLog.d(TAG, String.format("%s, %s, %s, %s, %s", srcId, msgSession, msgSequence, msgTimestamp, msgCategory));

        } catch (Exception e) {
            CLLog.info(TAG, e, "XmppResponse construct exception");
        }
    }

    @Override
    public int getResponse() {
        return msgContent.getResponse();
    }

    @Override
    public int getSession() {
        return msgSession;
    }

    @Override
    public int getSequence() {
        return msgSequence;
    }

    @Override
    public int getResponseRequest() {
        return msgContent.getResponseRequest();
    }

    @Override
    public int getResponseSubrequest() {
        return msgContent.getResponseSubrequest();
    }

    public MessageContent.ResponseParams getResponseParams() {
        return msgContent == null ? null : msgContent.responseParams;
    }

    public String getSrcId() {
        return srcId;
    }

    @Override
    public String toString() {

        JSONObject json = new JSONObject();


        try {
            json.put("msgSession", msgSession);
            json.put("msgSequence", msgSequence);
            json.put("msgTimestamp", msgTimestamp);
            json.put("srcId", srcId);
            json.put("msgContent", msgContent.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }


        // A stored raw message wins. Otherwise the rebuilt object carries msgContent only as the
        // text of responseParams.value, e.g. "42".
        return TextUtils.isEmpty(message) ? json.toString() : message;
    }

    public static class MessageContent {


        /**
         * Fallback response code, the same number used as the optInt default in parseFromJson.
         */
        public int response = -1879048193;
        public int responseRequest = -1;
        public int responseSubreqeust = -1;
        public ResponseParams responseParams;

        public MessageContent() {
            this.responseParams = new ResponseParams();
        }

        public int getResponse() {
            return response;
        }

        public int getResponseRequest() {
            return responseRequest;
        }

        public int getResponseSubrequest() {
            return responseSubreqeust;
        }

        /**
         * With a null object nothing changes. When responseParams is absent, value keeps 0; when
         * it is present without "value", value becomes -1.
         */
        public void parseFromJson(JSONObject json) {
            if (json != null) {
                response = json.optInt("response", -1879048193);
                responseRequest = json.optInt("responseRequest", -1);


                responseParams.parseFromJson(json.optJSONObject("responseParams"));

            }

            CLLog.d(TAG, String.format("%s", responseRequest));

        }

        /**
         * Fields change only for a non-null object, so a missing msgContent leaves response at its
         * default even though the caller passed one.
         */
        public void parseFromRequestJson(int response, JSONObject json) {
            if (json != null) {
                this.response = response;
                this.responseRequest = json.optInt("request", -1);
                responseSubreqeust = json.optInt("subRequest", -1);
            }
        }

        @Override
        public String toString() {
            return responseParams == null ? "-1" : "" + responseParams.value;
        }

        public static class ResponseParams {
            public long value;

            public long getValue() {
                return value;
            }

            public void parseFromJson(JSONObject json) {
                if (json == null) {
                    return;
                }

                value = json.optLong("value", -1L);


            }

            /**
             * The int argument is widened to the long field.
             */
            public void setValue(int value) {
                this.value = value;
            }
        }

    }

}

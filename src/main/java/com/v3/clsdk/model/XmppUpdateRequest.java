/*
 * Builds a service update request for one channel. The constructor fills the nested MessageContent
 * and RequestParams with the update url, service type, version and checksum. toJsonString places
 * them under "msgContent" in the envelope from XmppRequest. It sets the timeout to DEFAULT_TIMEOUT
 * and the request code to ProcessXmppMessageTask.REQUEST_UPDATE.
 */
package com.v3.clsdk.model;

import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.xmpp.ProcessXmppMessageTask;

import org.json.JSONObject;

public class XmppUpdateRequest extends XmppRequest {

    public static final String TAG = "XmppUpdateRequest";
    /**
     * Passed as it is to setTimeout; what 0 means is up to XmppRequest.
     */
    public static final int DEFAULT_TIMEOUT = 0;

    public MessageContent msgContent = new MessageContent();

    public XmppUpdateRequest(String url, int type, String newServiceVersion, String checksum, int channel) {

        super.setTimeout(DEFAULT_TIMEOUT);

        msgContent.request = ProcessXmppMessageTask.REQUEST_UPDATE;

        msgContent.requestParams.url = url;
        msgContent.requestParams.serviceType = type;
        msgContent.requestParams.newServiceVersion = newServiceVersion;
        msgContent.requestParams.checksum = checksum;

        msgContent.msgChannelNo = channel;
    }

    @Override
    public int getRequest() {
        return msgContent.request;
    }

    @Override
    public String toJsonString() {
        JSONObject json = super.toJsonObject();

        try {
            JSONObject requestParams = new JSONObject();

            requestParams.put("serviceType", msgContent.requestParams.serviceType);
            requestParams.put("newServiceVersion", msgContent.requestParams.newServiceVersion);
            requestParams.put("url", msgContent.requestParams.url);
            requestParams.put("checkSum", msgContent.requestParams.checksum);
            // The checksum is written under both key spellings, "checkSum" and "checksum".
            requestParams.put("checksum", msgContent.requestParams.checksum);

            // This local hides the field, so the field is reached through this.msgContent below.
            JSONObject msgContent = new JSONObject();
            msgContent.put("request", this.msgContent.request);
            msgContent.put("requestParams", requestParams);

            // The default -2 fails this check. The constructor always assigns the channel, so the
            // key is left out only when a caller passes -2 or less.
            if (this.msgContent.msgChannelNo >= -1) {
                msgContent.put("msgChannelNo", this.msgContent.msgChannelNo);
            }

            json.put("msgContent", msgContent);
        } catch (Exception e) {
            CLLog.info(TAG, e, "toJsonString error");
        }

        return json.toString();
    }

    public class MessageContent {
        public int request = -1;
        /**
         * -2 means "no channel" here. This differs from XmppSettingsRequest, which also uses -2 to
         * drop the key but defaults to -1.
         */
        public int msgChannelNo = -2;
        public RequestParams requestParams = new RequestParams();

        private MessageContent() {
        }
    }

    public class RequestParams {
        public int serviceType;
        public String newServiceVersion;
        public String url;
        public String checksum;

        private RequestParams() {
        }
    }
}

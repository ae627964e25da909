/*
 * Parses an update progress reply. The base class reads the envelope, then this class reads
 * msgContent again into its own response code, request code and channel. It also reads the
 * downloaded and total sizes from "responseParams". A parse error is only logged and leaves the
 * defaults in place.
 */
package com.v3.clsdk.model;

import com.v2.clsdk.common.CLLog;

import org.json.JSONObject;

public class XmppUpdateResponse extends XmppResponse {

    public static final String TAG = "XMPPUPDATERESPONSE";

    /**
     * These hide the XmppResponse fields of the same names. They are initialised after super(...)
     * returns and then overwritten by parseFromJson.
     */
    public int response = -1879048193;
    public int responseRequest = -1;
    public int msgChannelNo = -1;
    public int size;
    public int totalSize;


    public XmppUpdateResponse(String srcId, String message) {
        super(srcId, message);

        try {
            JSONObject root = new JSONObject(message);
            parseFromJson(root.optJSONObject("msgContent"));
        } catch (Exception e) {
            CLLog.info(TAG, e, "XmppUpdateResponse error");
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

    public int getChannelNo() {
        return msgChannelNo;
    }

    public int getDownloadSize() {
        return size;
    }

    public int getDownloadTotalSize() {
        return totalSize;
    }

    /**
     * Public, so it can be called again with new content; each call overwrites the codes and
     * channel.
     */
    public void parseFromJson(JSONObject json) {
        if (json != null) {
            this.response = json.optInt("response", -1879048193);
            this.responseRequest = json.optInt("responseRequest", -1);
            this.msgChannelNo = json.optInt("msgChannelNo", -1);

            CLLog.d(TAG, String.format("%s, %s, %s", response, responseRequest, msgChannelNo));

            JSONObject responseParams = json.optJSONObject("responseParams");

            // size and totalSize stay 0 when responseParams is absent, and each is 0 when its key
            // is missing.
            if (responseParams != null) {
                size = responseParams.optInt("size");
                totalSize = responseParams.optInt("totalSize");
                CLLog.d(TAG, String.format("size: %s, totalSize: %s", size, totalSize));
            }
        }
    }
}

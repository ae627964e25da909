package com.v3.clsdk.model;

import com.v2.clsdk.common.CLLog;
import com.v3.clsdk.protocol.IXmppRequest;

import org.json.JSONObject;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base of the camera commands: the envelope (session, sequence, time, category) every command
 * carries; subclasses add their msgContent in toJsonString.
 */
public abstract class XmppRequest implements IXmppRequest {
    public static final String TAG = "XmppRequest";
    public static final AtomicInteger SESSION = new AtomicInteger(1);

    public int msgSession = SESSION.getAndIncrement();
    public int msgSequence = 0;
    public String msgCategory = "camera";
    public String reqId = UUID.randomUUID().toString().replace("-", "");
    public int timeout;
    /** The relay's message mode; 2 as the websocket session sends every message. */
    public int channelType = 2;

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    @Override
    public int getChannelType() {
        return channelType;
    }

    @Override
    public int getTimeout() {
        return timeout;
    }

    @Override
    public int getSession() {
        return msgSession;
    }

    @Override
    public String getReqId() {
        return reqId;
    }

    /** A command sent with no timeout is not answered. */
    @Override
    public boolean needResponse() {
        return timeout > 0;
    }

    @Override
    public int getSubrequest() {
        return -1;
    }

    public JSONObject toJsonObject() {
        JSONObject root = new JSONObject();
        try {
            root.put("msgSession", msgSession);
            root.put("msgSequence", msgSequence);
            root.put("msgTimeStamp", System.currentTimeMillis());
            root.put("msgCategory", msgCategory);
        } catch (Exception e) {
            CLLog.info(TAG, e, "toJsonObject");
        }
        return root;
    }
}

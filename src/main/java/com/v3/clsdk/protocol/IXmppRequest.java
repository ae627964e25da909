package com.v3.clsdk.protocol;

/**
 * A command to a camera, sent as JSON; the answer is matched to it by session.
 */
public interface IXmppRequest {
    int getRequest();

    int getSubrequest();

    int getSession();

    String getReqId();

    int getTimeout();

    boolean needResponse();

    String toJsonString();

    /** How the relay carries the message (its message mode). */
    int getChannelType();
}

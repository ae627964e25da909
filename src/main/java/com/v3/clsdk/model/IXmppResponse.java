package com.v3.clsdk.model;

/**
 * A camera's answer to a command: its result code and which request it answers.
 */
public interface IXmppResponse {
    int getResponse();

    int getSession();

    int getSequence();

    int getResponseRequest();

    int getResponseSubrequest();
}

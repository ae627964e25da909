/*
 * Pairs a source device ID with a message text. The constructor is the only method that sets them,
 * although both fields are public.
 */
package com.v2.clsdk.model;

/**
 * 用户自定义消息内容
 */


public class CustomizedMessageInfo {
    public String srcId; //设备ID
    public String message; //消息内容

    public CustomizedMessageInfo(String srcId, String message) {
        this.srcId = srcId;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public String getSrcId() {
        return srcId;
    }
}

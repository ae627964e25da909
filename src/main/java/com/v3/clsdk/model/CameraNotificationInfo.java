/*
 * Holds one notification from a camera: its source id, title, message text and a time value as a
 * long. The constructor stores the time through setMsgTime, the only setter, so the other fields
 * change only when written directly as public fields.
 */
package com.v3.clsdk.model;

public class CameraNotificationInfo {
    public String srcId;
    public String title;
    public String message;

    public long msgTime;

    public CameraNotificationInfo(String srcId, String title, String message, long msgTime) {
        this.srcId = srcId;
        this.title = title;
        this.message = message;
        setMsgTime(msgTime);
    }


    public String getMessage() {
        return message;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public String getSrcId() {
        return srcId;
    }

    public String getTitle() {
        return title;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }
}

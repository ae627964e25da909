package com.v3.clsdk.model;

/**
 * A camera's online/offline notice: where it is reached and when it said so.
 */
public class MessageOnline {
    public String srcId;
    public String ip;
    public int port;
    public String timestamp;
    public String channelNo;

    public MessageOnline(String srcId, String ip, int port, String timestamp, String channelNo) {
        this.srcId = srcId;
        this.ip = ip;
        this.port = port;
        this.timestamp = timestamp;
        this.channelNo = channelNo;
    }
}

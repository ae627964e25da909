package com.v3.clsdk.model;

/**
 * A doorbell's wake/sleep/press notice: where it is reached and when it said so.
 */
public class MessageDoorbellActive {
    public String srcId;
    public String ip;
    public int port;
    public String timestamp;

    public MessageDoorbellActive(String srcId, String ip, int port, String timestamp) {
        this.srcId = srcId;
        this.ip = ip;
        this.port = port;
        this.timestamp = timestamp;
    }
}

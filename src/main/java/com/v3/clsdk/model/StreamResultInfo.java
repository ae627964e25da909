/*
 * Carries the outcome of a stream request for one device: the device id, stream name, share id and
 * a result string. Build it in one step with the four-argument constructor, or start empty and
 * fill it through the setters. toString prints all four fields in brackets, e.g.
 * deviceId=[d1],streamName=[720p],shareId=[],result=[ok].
 */
package com.v3.clsdk.model;

public class StreamResultInfo {
    public String deviceId;
    public String streamName;
    public String shareId;
    public String result;

    public StreamResultInfo(String deviceId, String streamName, String shareId, String result) {
        this.deviceId = deviceId;
        this.streamName = streamName;
        this.shareId = shareId;
        this.result = result;
    }

    public StreamResultInfo() {
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getResult() {
        return result;
    }

    public String getShareId() {
        return shareId;
    }

    public String getStreamName() {
        return streamName;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public void setStreamName(String streamName) {
        this.streamName = streamName;
    }

    @Override
    public String toString() {
        return String.format("StreamResultInfo:deviceId=[%s],streamName=[%s],shareId=[%s],result=[%s]"
                , deviceId, streamName, shareId, result);
    }
}

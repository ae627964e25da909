/*
 * Holds a device-list reply of a different shape: a failure flag and message as strings, and a
 * list of DataBean entries, each carrying one channel's status and feature values. Every field is
 * a public String or list with a plain getter and setter, so nothing is parsed or checked.
 * DataBean is static, so an entry can be created without an outer instance.
 */
package com.v2.clhttpclient.api.model;

import java.util.List;

public class GetDeviceListsResult {

    /**
     * A String here, unlike the int flag in GetDeviceListResult, so it is null when absent and
     * must be compared as text.
     */
    public String failflag;
    public String failmsg;
    /**
     * May be null; the getter returns this same list, not a copy.
     */
    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public String getFailflag() {
        return failflag;
    }

    public String getFailmsg() {
        return failmsg;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setFailflag(String failflag) {
        this.failflag = failflag;
    }

    public void setFailmsg(String failmsg) {
        this.failmsg = failmsg;
    }

    /**
     * Each entry describes one channel; channelNo and deviceId together tell which device and
     * channel it refers to.
     */
    public static class DataBean {

        public String channelNo;
        public String onlineStatus;
        public String deviceStatus;
        /**
         * The feature values (mic, fullDuplexTalk, ptz, speaker) are raw strings; callers decide
         * what counts as supported.
         */
        public String mic;
        public String HDVideo;
        public String fullDuplexTalk;
        public String ptz;
        public String speaker;
        public String timeZone;
        public String description;
        public String deviceName;
        public String deviceId;

        public String getChannelNo() {
            return channelNo;
        }

        public String getDescription() {
            return description;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public String getDeviceStatus() {
            return deviceStatus;
        }

        public String getFullDuplexTalk() {
            return fullDuplexTalk;
        }

        public String getHDVideo() {
            return HDVideo;
        }

        public String getMic() {
            return mic;
        }

        public String getOnlineStatus() {
            return onlineStatus;
        }

        public String getPtz() {
            return ptz;
        }

        public String getSpeaker() {
            return speaker;
        }

        public String getTimeZone() {
            return timeZone;
        }

        public void setChannelNo(String channelNo) {
            this.channelNo = channelNo;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public void setDeviceStatus(String deviceStatus) {
            this.deviceStatus = deviceStatus;
        }

        public void setFullDuplexTalk(String fullDuplexTalk) {
            this.fullDuplexTalk = fullDuplexTalk;
        }

        public void setHDVideo(String HDVideo) {
            this.HDVideo = HDVideo;
        }

        public void setMic(String mic) {
            this.mic = mic;
        }

        public void setOnlineStatus(String onlineStatus) {
            this.onlineStatus = onlineStatus;
        }

        public void setPtz(String ptz) {
            this.ptz = ptz;
        }

        public void setSpeaker(String speaker) {
            this.speaker = speaker;
        }

        public void setTimeZone(String timeZone) {
            this.timeZone = timeZone;
        }
    }

}

/*
 * Response type for Purchase.checkTrialAllow: a string fail flag and message, plus data that holds
 * a trial-service element and one TrialItem per device.
 */
package com.v2.clhttpclient.api.model;

import com.google.gson.JsonElement;

import java.util.List;

public class CheckTrialAllowResult {

    /**
     * A String here, whereas CheckDeviceUpdateResult stores its failflag as an int that defaults
     * to -1.
     */
    public String failflag;
    public String failmsg;
    public ResultData data;

    public String getFailflag() {
        return failflag;
    }

    public void setFailflag(String failflag) {
        this.failflag = failflag;
    }

    public String getFailmsg() {
        return failmsg;
    }

    public void setFailmsg(String failmsg) {
        this.failmsg = failmsg;
    }

    public ResultData getData() {
        return data;
    }

    public void setData(ResultData data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so creating one in code needs an enclosing CheckTrialAllowResult
     * instance; the same holds for TrialItem.
     */
    public class ResultData {
        /**
         * Kept as a Gson JsonElement, so any JSON shape can be held without a fixed class; callers
         * inspect its type before reading it.
         */
        public JsonElement trailService;
        public List<TrialItem> deviceList;

        public JsonElement getTrailService() {
            return trailService;
        }

        public void setTrailService(JsonElement trailService) {
            this.trailService = trailService;
        }

        public List<TrialItem> getDeviceList() {
            return deviceList;
        }

        public void setDeviceList(List<TrialItem> deviceList) {
            this.deviceList = deviceList;
        }
    }

    public class TrialItem {
        public String deviceId;
        /**
         * Held as text rather than a boolean, so callers compare the string value.
         */
        public String trialAllow;
        public JsonElement trailService;

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getTrialAllow() {
            return trialAllow;
        }

        public void setTrialAllow(String trialAllow) {
            this.trialAllow = trialAllow;
        }

        public JsonElement getTrailService() {
            return trailService;
        }

        public void setTrailService(JsonElement trailService) {
            this.trailService = trailService;
        }
    }
}

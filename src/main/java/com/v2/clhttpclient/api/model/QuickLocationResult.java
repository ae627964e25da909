/*
 * Holds a preset-location response: a string code and message plus a QuickLocationData with a
 * device id, a count and a list of PresetListItem entries, each an id, name and URL. Everything is
 * public and passed through accessors unchanged, and no code here checks that the count matches
 * the list length.
 */
package com.v2.clhttpclient.api.model;

import java.util.List;

public class QuickLocationResult {

    public String code;
    public QuickLocationData data;
    public String msg;

    public String getCode() {
        return code;
    }

    public QuickLocationData getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(QuickLocationData data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class QuickLocationData {

        /**
         * A boxed Integer, so it is null rather than 0 when never set; unboxing it into an int
         * without a check throws NullPointerException.
         */
        public Integer SumNum;
        public String deviceId;
        /**
         * Capitalized field names are kept exactly as written, and the getters and setters take
         * their names from them, e.g. getPresetList for PresetList.
         */
        public List<PresetListItem> PresetList;

        public String getDeviceId() {
            return deviceId;
        }

        public List<PresetListItem> getPresetList() {
            return PresetList;
        }

        public Integer getSumNum() {
            return SumNum;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setPresetList(List<PresetListItem> PresetList) {
            this.PresetList = PresetList;
        }

        public void setSumNum(Integer SumNum) {
            this.SumNum = SumNum;
        }
    }

    /**
     * Static nested and separate from QuickLocationData, so it can be built on its own without any
     * outer instance.
     */
    public static class PresetListItem {

        public String PresetID;
        public String PresetName;
        public String PresetUrl;

        public String getPresetID() {
            return PresetID;
        }

        public String getPresetName() {
            return PresetName;
        }

        public String getPresetUrl() {
            return PresetUrl;
        }

        public void setPresetID(String PresetID) {
            this.PresetID = PresetID;
        }

        public void setPresetName(String PresetName) {
            this.PresetName = PresetName;
        }

        public void setPresetUrl(String PresetUrl) {
            this.PresetUrl = PresetUrl;
        }
    }
}

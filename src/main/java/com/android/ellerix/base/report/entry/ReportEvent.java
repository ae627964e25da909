/*
 * Holds one report upload: device and user facts at the top level and a list of event records in
 * data. Both classes are plain Serializable beans with a getter and setter per field and no
 * checks, so any field left unset stays null. DataBean must itself be Serializable for an event
 * holding a list of them to serialize under Java serialization.
 */
package com.android.ellerix.base.report.entry;

import java.io.Serializable;
import java.util.List;

/**
 * Body of POST /analysis/user/report: device facts and the stored report beans.
 */
public class ReportEvent implements Serializable {

    /**
     * Every field is a String, so versions, ids and the channel are passed on exactly as the
     * caller formats them.
     */
    private String appVersion;
    private String osVersion;
    private String deviceModel;
    private String deviceId;
    private String channel;
    private String userId;
    /**
     * Null until setData is called; there is no empty default.
     */
    private List<DataBean> data;

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Returns the held list, not a copy, so changes made through it show in this event.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Stores the given reference, so the caller's later changes to that list reach this event too.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One event record; none of its fields is parsed or checked here.
     */
    public static class DataBean implements Serializable {

        private String onPage;
        private String prevPage;
        private String type;
        private String eventName;
        private String triggerId;
        /**
         * Kept as a String, so the time format is whatever the caller writes.
         */
        private String triggerTime;
        private String remark;
        private String targetType;
        private String targetId;
        private String context;
        /**
         * Also a plain String; nothing here links it to another record's triggerId.
         */
        private String relationTriggerId;

        /**
         * No accessor transforms its value: each getter returns the field and each setter
         * overwrites it.
         */
        public String getOnPage() {
            return onPage;
        }

        public void setOnPage(String onPage) {
            this.onPage = onPage;
        }

        public String getPrevPage() {
            return prevPage;
        }

        public void setPrevPage(String prevPage) {
            this.prevPage = prevPage;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getEventName() {
            return eventName;
        }

        public void setEventName(String eventName) {
            this.eventName = eventName;
        }

        public String getTriggerId() {
            return triggerId;
        }

        public void setTriggerId(String triggerId) {
            this.triggerId = triggerId;
        }

        public String getTriggerTime() {
            return triggerTime;
        }

        public void setTriggerTime(String triggerTime) {
            this.triggerTime = triggerTime;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getTargetType() {
            return targetType;
        }

        public void setTargetType(String targetType) {
            this.targetType = targetType;
        }

        public String getTargetId() {
            return targetId;
        }

        public void setTargetId(String targetId) {
            this.targetId = targetId;
        }

        public String getContext() {
            return context;
        }

        public void setContext(String context) {
            this.context = context;
        }

        public String getRelationTriggerId() {
            return relationTriggerId;
        }

        public void setRelationTriggerId(String relationTriggerId) {
            this.relationTriggerId = relationTriggerId;
        }
    }
}

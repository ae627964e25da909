/*
 * Represents a device list response: an int status code, a message, a starStore count and a list
 * of GBDeviceInfo entries. Each entry describes one device channel with tokens, ids, manufacturer
 * and model text, timestamps kept as strings, and several int fields such as deviceType,
 * hasPackage, ptzType, star and type. Every field in both types is public with plain pass-through
 * accessors, so nothing validates, copies or defaults values beyond Java's own: null for strings
 * and lists, 0 for ints.
 */
package com.v2.clhttpclient.api.model;

import java.util.List;

public class GBGetDeviceListResult {
    /**
     * An int, so a response whose code was never filled reads as 0 and cannot be told apart from
     * an actual 0.
     */
    public int code;
    /**
     * Null until set; the setter and getter store and return the same list reference, so changes
     * made through it show up in this object.
     */
    public List<GBDeviceInfo> data;
    public String msg;
    /**
     * Like code, defaults to 0 when unset.
     */
    public int starStore;


    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<GBDeviceInfo> getData() {
        return data;
    }

    public void setData(List<GBDeviceInfo> data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getStarStore() {
        return starStore;
    }

    public void setStarStore(int starStore) {
        this.starStore = starStore;
    }

    /**
     * Static nested, so instances can be created without an enclosing GBGetDeviceListResult.
     */
    public static class GBDeviceInfo {
        /**
         * cameraToken and token are two separate fields; setting one leaves the other untouched.
         */
        public String cameraToken;
        public String channelId;
        public String comment;
        /**
         * createTime, modifyTime and endtime are strings, so ordering them needs parsing; plain
         * string comparison matches time order only when all share one fixed-width format.
         */
        public String createTime;
        public String deviceId;
        public int deviceType;
        public String endtime;
        public String entryId;
        public int hasPackage;
        public String id;
        public String manufacturer;
        public String model;
        public String modifyTime;
        public String name;
        /**
         * onlineStatus and status are separate strings; nothing here links their values or checks
         * them.
         */
        public String onlineStatus;
        /**
         * parentChannelid differs in case from channelId, and its getter and setter keep that
         * spelling, so name-based lookups must match it exactly.
         */
        public String parentChannelid;
        public int ptzType;
        public int star;
        public String status;
        public String token;
        public int type;

        public String getCameraToken() {
            return cameraToken;
        }

        public void setCameraToken(String cameraToken) {
            this.cameraToken = cameraToken;
        }

        public String getChannelId() {
            return channelId;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public int getDeviceType() {
            return deviceType;
        }

        public void setDeviceType(int deviceType) {
            this.deviceType = deviceType;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public String getEntryId() {
            return entryId;
        }

        public void setEntryId(String entryId) {
            this.entryId = entryId;
        }

        public int getHasPackage() {
            return hasPackage;
        }

        public void setHasPackage(int hasPackage) {
            this.hasPackage = hasPackage;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getManufacturer() {
            return manufacturer;
        }

        public void setManufacturer(String manufacturer) {
            this.manufacturer = manufacturer;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public String getModifyTime() {
            return modifyTime;
        }

        public void setModifyTime(String modifyTime) {
            this.modifyTime = modifyTime;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getOnlineStatus() {
            return onlineStatus;
        }

        public void setOnlineStatus(String onlineStatus) {
            this.onlineStatus = onlineStatus;
        }

        public String getParentChannelid() {
            return parentChannelid;
        }

        public void setParentChannelid(String parentChannelid) {
            this.parentChannelid = parentChannelid;
        }

        public int getPtzType() {
            return ptzType;
        }

        public void setPtzType(int ptzType) {
            this.ptzType = ptzType;
        }

        public int getStar() {
            return star;
        }

        public void setStar(int star) {
            this.star = star;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}

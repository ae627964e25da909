/*
 * Holds one store-list response: a string status code, a message and a list of per-store records,
 * each kept in a nested DataBean. Every field is public and also has a plain getter and setter
 * that read or write it directly, with no checks, copying or conversion, so callers may use either
 * form. Nothing is computed here; parsing the string coordinates or interpreting the codes is left
 * to callers.
 */
package com.v2.clhttpclient.api.model;

import java.util.List;

public class GetMapStoreListResult {

    public String code;
    public String msg;
    /**
     * Holds the list reference as given and stays null until set, so callers must check for null
     * as well as for an empty list before iterating.
     */
    public List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Static nested, so it can be created without an enclosing GetMapStoreListResult instance;
     * each one is a single element of the data list.
     */
    public static class DataBean {

        /**
         * The two int counts default to 0 when never set, so a 0 cannot be told apart from a
         * missing value.
         */
        public int deviceOnlineCount;
        public int devicecount;
        /**
         * Latitude and longitude are kept as strings, so converting them to numbers, and handling
         * null or malformed text, is up to whoever reads them.
         */
        public String latitude;
        public String location;
        public String longitude;
        public String parentId;
        public String productKey;
        public String region;
        public String remark;
        public String shortToken;
        public String storeCode;
        public String storeId;
        public String storeName;
        /**
         * Defaults to 0 when not set; no mapping of status values to meanings is defined here.
         */
        public int storeStatus;
        public String type;
        public String unifiedId;
        public String userToken;
        public String username;

        /**
         * Like every accessor in this class, returns the field unchanged, so reading it and
         * reading the public field give the same value.
         */
        public int getDeviceOnlineCount() {
            return deviceOnlineCount;
        }

        public int getDevicecount() {
            return devicecount;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLocation() {
            return location;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getParentId() {
            return parentId;
        }

        public String getProductKey() {
            return productKey;
        }

        public String getRegion() {
            return region;
        }

        public String getRemark() {
            return remark;
        }

        public String getShortToken() {
            return shortToken;
        }

        public String getStoreCode() {
            return storeCode;
        }

        public String getStoreId() {
            return storeId;
        }

        public String getStoreName() {
            return storeName;
        }

        public int getStoreStatus() {
            return storeStatus;
        }

        public String getType() {
            return type;
        }

        public String getUnifiedId() {
            return unifiedId;
        }

        public String getUserToken() {
            return userToken;
        }

        public String getUsername() {
            return username;
        }

        public void setDeviceOnlineCount(int deviceOnlineCount) {
            this.deviceOnlineCount = deviceOnlineCount;
        }

        public void setDevicecount(int devicecount) {
            this.devicecount = devicecount;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }

        public void setProductKey(String productKey) {
            this.productKey = productKey;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setShortToken(String shortToken) {
            this.shortToken = shortToken;
        }

        public void setStoreCode(String storeCode) {
            this.storeCode = storeCode;
        }

        public void setStoreId(String storeId) {
            this.storeId = storeId;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public void setStoreStatus(int storeStatus) {
            this.storeStatus = storeStatus;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUnifiedId(String unifiedId) {
            this.unifiedId = unifiedId;
        }

        public void setUserToken(String userToken) {
            this.userToken = userToken;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}

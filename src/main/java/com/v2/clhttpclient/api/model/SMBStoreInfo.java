/*
 * Holds one store node as a mutable bean with public fields and plain getters and setters. Further
 * nodes of the same type nest through child, so one object can stand for a whole tree of stores.
 * No method derives or checks anything, so the counts, the parent link and the hasChild flag agree
 * with child only if whoever fills the object keeps them in line.
 */
package com.v2.clhttpclient.api.model;

import java.util.ArrayList;

public class SMBStoreInfo {

    /**
     * allChildcount and childcount are stored values, not computed from child, so either can
     * differ from the size of that list.
     */
    public int allChildcount;
    public int childcount;
    /**
     * devicecount and deviceOnlineCount are independent ints that read 0 when never set; nothing
     * keeps the online count at or below the total.
     */
    public int devicecount;
    public int deviceOnlineCount;
    public int eventCount;
    /**
     * hasChild can be true while child is null or empty, and false while child holds entries.
     */
    public boolean hasChild;
    public int level;
    public String parentId;
    public String remark;
    public String shortToken;
    public int showMap;
    public String storeCode;
    public String storeId;
    //位置和地图相关
    public String latitude;//纬度
    /**
     * Coordinates are Strings, so no parsing or range check happens here; a caller needing numbers
     * must parse them and handle null or malformed text.
     */
    public String longitude;//经度
    public String location;
    public String region;
    public String storeName;
    public String storeOrder;
    public int storeStatus;
    public String storeType;
    public int type;
    public String unifiedId;
    public String userToken;
    public String username;

    /**
     * child is null until set and may nest to any depth, so a recursive walk must check for null
     * at every level.
     */
    public ArrayList<SMBStoreInfo> child;

    public int getAllChildcount() {
        return allChildcount;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries changes this
     * node's children.
     */
    public ArrayList<SMBStoreInfo> getChild() {
        return child;
    }

    public int getChildcount() {
        return childcount;
    }

    public int getDeviceOnlineCount() {
        return deviceOnlineCount;
    }

    public int getDevicecount() {
        return devicecount;
    }

    public int getEventCount() {
        return eventCount;
    }

    /**
     * Named hasChild, without a get or is prefix, so JavaBeans introspection does not report it as
     * a property reader.
     */
    public boolean hasChild() {
        return hasChild;
    }

    public String getLatitude() {
        return latitude;
    }

    public int getLevel() {
        return level;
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

    public String getRegion() {
        return region;
    }

    public String getRemark() {
        return remark;
    }

    public String getShortToken() {
        return shortToken;
    }

    public int getShowMap() {
        return showMap;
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

    public String getStoreOrder() {
        return storeOrder;
    }

    public int getStoreStatus() {
        return storeStatus;
    }

    public String getStoreType() {
        return storeType;
    }

    public int getType() {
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

    public void setAllChildcount(int allChildcount) {
        this.allChildcount = allChildcount;
    }

    public void setChild(ArrayList<SMBStoreInfo> child) {
        this.child = child;
    }

    public void setChildcount(int childcount) {
        this.childcount = childcount;
    }

    public void setDeviceOnlineCount(int deviceOnlineCount) {
        this.deviceOnlineCount = deviceOnlineCount;
    }

    public void setDevicecount(int devicecount) {
        this.devicecount = devicecount;
    }

    public void setEventCount(int eventCount) {
        this.eventCount = eventCount;
    }

    public void setHasChild(boolean hasChild) {
        this.hasChild = hasChild;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLevel(int level) {
        this.level = level;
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

    public void setRegion(String region) {
        this.region = region;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setShortToken(String shortToken) {
        this.shortToken = shortToken;
    }

    public void setShowMap(int showMap) {
        this.showMap = showMap;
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

    public void setStoreOrder(String storeOrder) {
        this.storeOrder = storeOrder;
    }

    public void setStoreStatus(int storeStatus) {
        this.storeStatus = storeStatus;
    }

    public void setStoreType(String storeType) {
        this.storeType = storeType;
    }

    public void setType(int type) {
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

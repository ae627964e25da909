/*
 * Holds a city and store list response: a status code, a message and a list of store entries that
 * can nest further entries as children. Each entry has an index character, which drives its sort
 * order through compareTo, and an expand flag, so the list can be sorted by letter and shown as a
 * collapsible tree. The outer class and DateBean are plain mutable holders with public fields and
 * matching accessors, so a JSON mapper or the caller can fill them either way.
 */
package com.v2.clhttpclient.api.model;

import java.util.ArrayList;
import java.util.List;

public class CityShopResponse {

    /**
     * Status code of the response, kept as read.
     */
    public int code;
    public String msg;
    /**
     * Top-level entries; stays null unless a value is set, unlike the children list of each entry.
     */
    public List<DateBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DateBean> getData() {
        return data;
    }

    public void setData(List<DateBean> data) {
        this.data = data;
    }

    /**
     * Implements raw Comparable, so compareTo takes an Object and casts it; sorting a list that
     * mixes in other types fails with ClassCastException.
     */
    public static class DateBean implements Comparable {
        public String latitude;
        public String longitude;
        public String storeId;
        public String showMap;
        public String storeName;
        public String parentId;
        public String parentName;
        public int pcDeviceCount;
        public int pcDeviceOnlineCount;
        public char index;
        /**
         * Expanded or collapsed state for tree display; it belongs to each entry, so a parent and
         * its children keep their own states.
         */
        public boolean isExpand;
        /**
         * Starts as an empty list so children can be added without a null check, but setChildren
         * can replace it with null.
         */
        public List<DateBean> children = new ArrayList<>();

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getStoreId() {
            return storeId;
        }

        public void setStoreId(String storeId) {
            this.storeId = storeId;
        }

        public String getShowMap() {
            return showMap;
        }

        public void setShowMap(String showMap) {
            this.showMap = showMap;
        }

        public String getStoreName() {
            return storeName;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public String getParentId() {
            return parentId;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }

        public String getParentName() {
            return parentName;
        }

        public void setParentName(String parentName) {
            this.parentName = parentName;
        }

        public int getPcDeviceCount() {
            return pcDeviceCount;
        }

        public void setPcDeviceCount(int pcDeviceCount) {
            this.pcDeviceCount = pcDeviceCount;
        }

        public int getPcDeviceOnlineCount() {
            return pcDeviceOnlineCount;
        }

        public void setPcDeviceOnlineCount(int pcDeviceOnlineCount) {
            this.pcDeviceOnlineCount = pcDeviceOnlineCount;
        }

        public List<DateBean> getChildren() {
            return children;
        }

        public void setChildren(List<DateBean> children) {
            this.children = children;
        }

        public char getIndex() {
            return index;
        }

        public void setIndex(char index) {
            this.index = index;
        }

        public boolean isExpand() {
            return isExpand;
        }

        public void setExpand(boolean expand) {
            isExpand = expand;
        }

        // '#' sorts after the letters by treating it as '|'
        @Override
        public int compareTo(Object o) {
            // Only DateBean arguments are supported; anything else throws ClassCastException here.
            DateBean bean = (DateBean) o;
            char a = index;
            char b = bean.getIndex();
            // '|' is 124, above 'Z' (90) and 'z' (122), so a '#' entry ranks after every ASCII
            // letter; the change affects only the local copy and leaves the entry's index field as
            // it was.
            if ('#' == a) {
                a = '|';
            }
            if ('#' == b) {
                b = '|';
            }
            // Char difference as the result; for example 'A' (65) against '#' mapped to '|' (124)
            // gives -59, so 'A' comes first. Two '#' entries both become 124 and compare equal,
            // and a char difference always fits in an int.
            return a - b;
        }
    }
}

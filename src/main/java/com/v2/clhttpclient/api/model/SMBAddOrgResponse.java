/*
 * Holds the reply to adding an organization node: an int code, a message and a StoreInfo record
 * with counts, times, coordinates, codes and the parent id of the store. StoreInfo has getters for
 * all twenty of its fields but setters for only nine, so the rest can be filled only through the
 * public fields.
 */
package com.v2.clhttpclient.api.model;

public class SMBAddOrgResponse {

    /**
     * The outer fields have no accessors and are read and written directly.
     */
    public int code;
    public StoreInfo data;
    public String msg;

    /**
     * An inner, non-static class, so each StoreInfo belongs to an enclosing SMBAddOrgResponse
     * instance.
     */
    public class StoreInfo {

        public int allChildcount;
        public int childcount;
        /**
         * createTime and modifyTime are longs that stay 0 when not set; this class does not fix
         * their unit.
         */
        public long createTime;
        public int devicecount;
        public int eventCount;
        public String id;
        public String latitude;
        public int level;
        public String location;
        public String longitude;
        public long modifyTime;
        public String parentId;
        public String region;
        public String remark;
        public String storeCode;
        public String storeName;
        public String storeOrder;
        public int storeStatus;
        public String storeType;
        public int type;

        /**
         * Several getters declare Object as their return type: int and long fields come back
         * autoboxed as Integer or Long, so a caller must cast, for example (Integer)
         * info.getAllChildcount(), before doing arithmetic.
         */
        public Object getAllChildcount() {
            return allChildcount;
        }

        public Object getChildcount() {
            return childcount;
        }

        public Object getCreateTime() {
            return createTime;
        }

        public Object getDevicecount() {
            return devicecount;
        }

        public int getEventCount() {
            return eventCount;
        }

        public String getId() {
            return id;
        }

        /**
         * Returns the String field typed as Object, so callers must cast it or call toString to
         * use it as text.
         */
        public Object getLatitude() {
            return latitude;
        }

        public Object getLevel() {
            return level;
        }

        public Object getLocation() {
            return location;
        }

        public Object getLongitude() {
            return longitude;
        }

        public Object getModifyTime() {
            return modifyTime;
        }

        public String getParentId() {
            return parentId;
        }

        public String getRegion() {
            return region;
        }

        public Object getRemark() {
            return remark;
        }

        public String getStoreCode() {
            return storeCode;
        }

        public String getStoreName() {
            return storeName;
        }

        public Object getStoreOrder() {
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

        /**
         * Setters exist only for the fields they name; allChildcount, createTime, latitude and the
         * other fields without one can be changed only through the public field.
         */
        public void setEventCount(int eventCount) {
            this.eventCount = eventCount;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public void setStoreCode(String storeCode) {
            this.storeCode = storeCode;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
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
    }
}

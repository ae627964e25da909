/*
 * Carries a list of device entries with a response code and a message. Each DataBean entry mixes
 * device, store, account and channel fields in one flat object. Nothing here converts or
 * validates: every value except checkedStatus is a String and passes in or out unchanged through
 * plain getters and setters. The two toString methods nest, so printing the outer object prints
 * every entry with all of its fields.
 */
package com.v2.clhttpclient.api.model;

import java.util.List;

public class SmbDeviceInfoListGB {

    /**
     * code is a String, not an int as in TimelineRegionResult, so callers compare it with equals;
     * a missing value leaves it null.
     */
    public String code;
    public String msg;
    /**
     * data is null when never set and may also be an empty list, so callers check for both before
     * iterating.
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

    @Override
    public String toString() {
        // data prints through List.toString, which calls DataBean.toString for each entry; a null
        // list prints as null.
        return "SmbDeviceInfoListGB{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * One entry of data. Its members carry no annotations, so under Gson's default field naming,
     * JSON keys must match these names exactly, including case, as in deviceid against
     * deviceStatus.
     */
    public static class DataBean {
        public String deviceid;
        public String devicename;
        public String region;
        public String deviceStatus;
        public String msgProtoType;
        public String productkey;
        public String modelId;
        public String deviceTag;
        /**
         * channelNo is a String, like the other number-like or time-like members, so ordering or
         * arithmetic needs parsing first; compared as text, "10" sorts before "9".
         */
        public String channelNo;
        public String onlineStatus;
        /**
         * iplist is a single String; this class does not split it into separate addresses.
         */
        public String iplist;
        public String servicename;
        public String serviceid;
        /**
         * The field iDVRDays has accessors getIDVRDays and setIDVRDays. JavaBeans introspection
         * leaves a name whose first two letters are capitals unchanged, so it reports the property
         * as IDVRDays, which differs from the field name in its first letter.
         */
        public String iDVRDays;
        public String status;
        /**
         * starttime and endtime are text with no format fixed here; nothing compares them or
         * checks that the start comes before the end.
         */
        public String starttime;
        public String endtime;
        public String comment;
        public String star;
        /**
         * settingValues and supportValues are each one opaque String; this class does not parse
         * any structure inside them.
         */
        public String settingValues;
        public String supportValues;
        /**
         * token, username, unifiedId and shortToken travel with each device entry, and toString
         * prints them along with the rest.
         */
        public String token;
        public String username;
        public String unifiedId;
        public String shortToken;
        /**
         * checkedStatus is the only int member, so it reads 0 when absent while every other member
         * reads null; code that checks for a missing value must treat the two kinds differently.
         */
        public int checkedStatus;
        public String storeId;
        public String storeName;
        /**
         * Despite their names, thumbnailFileIdList and thumbnailUrlList each hold one String, not
         * a collection; no splitting is done in this class.
         */
        public String thumbnailFileIdList;
        public String thumbnailUrlList;

        /**
         * The members from id onward sit beside deviceid, channelNo and onlineStatus with no link
         * between them; for example, channelId and channelNo, or gbCamStatus and onlineStatus, are
         * set independently and can disagree.
         */
        public String id;
        public String entryId;
        public String channelId;
        /**
         * parentChannelid names another channel as text; this class holds no reference to that
         * entry and never looks it up.
         */
        public String parentChannelid;
        public String gbCamStatus;
        /**
         * level is a String here, while SMBStoreInfo keeps its level as an int, so values moved
         * between the two need conversion.
         */
        public String level;
        public String name;
        public String manufacturer;
        public String model;
        public String type;
        public String ptzType;
        public String createTime;
        public String modifyTime;
        public String hasService;
        /**
         * expireat is kept as text; nothing here parses it or compares it with the current time.
         */
        public String expireat;

        public String getChannelId() {
            return channelId;
        }

        public String getChannelNo() {
            return channelNo;
        }

        public int getCheckedStatus() {
            return checkedStatus;
        }

        public String getComment() {
            return comment;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getDeviceStatus() {
            return deviceStatus;
        }

        public String getDeviceTag() {
            return deviceTag;
        }

        public String getDeviceid() {
            return deviceid;
        }

        public String getDevicename() {
            return devicename;
        }

        public String getEndtime() {
            return endtime;
        }

        public String getEntryId() {
            return entryId;
        }

        public String getExpireat() {
            return expireat;
        }

        public String getGbCamStatus() {
            return gbCamStatus;
        }

        public String getHasService() {
            return hasService;
        }

        public String getIDVRDays() {
            return iDVRDays;
        }

        public String getId() {
            return id;
        }

        public String getIplist() {
            return iplist;
        }

        public String getLevel() {
            return level;
        }

        public String getManufacturer() {
            return manufacturer;
        }

        public String getModel() {
            return model;
        }

        public String getModelId() {
            return modelId;
        }

        public String getModifyTime() {
            return modifyTime;
        }

        public String getMsgProtoType() {
            return msgProtoType;
        }

        public String getName() {
            return name;
        }

        public String getOnlineStatus() {
            return onlineStatus;
        }

        public String getParentChannelid() {
            return parentChannelid;
        }

        public String getProductkey() {
            return productkey;
        }

        public String getPtzType() {
            return ptzType;
        }

        public String getRegion() {
            return region;
        }

        public String getServiceid() {
            return serviceid;
        }

        public String getServicename() {
            return servicename;
        }

        public String getSettingValues() {
            return settingValues;
        }

        public String getShortToken() {
            return shortToken;
        }

        public String getStar() {
            return star;
        }

        public String getStarttime() {
            return starttime;
        }

        public String getStatus() {
            return status;
        }

        public String getStoreId() {
            return storeId;
        }

        public String getStoreName() {
            return storeName;
        }

        public String getSupportValues() {
            return supportValues;
        }

        public String getThumbnailFileIdList() {
            return thumbnailFileIdList;
        }

        public String getThumbnailUrlList() {
            return thumbnailUrlList;
        }

        public String getToken() {
            return token;
        }

        public String getType() {
            return type;
        }

        public String getUnifiedId() {
            return unifiedId;
        }

        public String getUsername() {
            return username;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public void setChannelNo(String channelNo) {
            this.channelNo = channelNo;
        }

        /**
         * Takes any int with no range check, so negatives are stored as given.
         */
        public void setCheckedStatus(int checkedStatus) {
            this.checkedStatus = checkedStatus;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setDeviceStatus(String deviceStatus) {
            this.deviceStatus = deviceStatus;
        }

        public void setDeviceTag(String deviceTag) {
            this.deviceTag = deviceTag;
        }

        public void setDeviceid(String deviceid) {
            this.deviceid = deviceid;
        }

        public void setDevicename(String devicename) {
            this.devicename = devicename;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public void setEntryId(String entryId) {
            this.entryId = entryId;
        }

        public void setExpireat(String expireat) {
            this.expireat = expireat;
        }

        public void setGbCamStatus(String gbCamStatus) {
            this.gbCamStatus = gbCamStatus;
        }

        public void setHasService(String hasService) {
            this.hasService = hasService;
        }

        public void setIDVRDays(String iDVRDays) {
            this.iDVRDays = iDVRDays;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIplist(String iplist) {
            this.iplist = iplist;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setManufacturer(String manufacturer) {
            this.manufacturer = manufacturer;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public void setModelId(String modelId) {
            this.modelId = modelId;
        }

        public void setModifyTime(String modifyTime) {
            this.modifyTime = modifyTime;
        }

        public void setMsgProtoType(String msgProtoType) {
            this.msgProtoType = msgProtoType;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOnlineStatus(String onlineStatus) {
            this.onlineStatus = onlineStatus;
        }

        public void setParentChannelid(String parentChannelid) {
            this.parentChannelid = parentChannelid;
        }

        public void setProductkey(String productkey) {
            this.productkey = productkey;
        }

        public void setPtzType(String ptzType) {
            this.ptzType = ptzType;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public void setServiceid(String serviceid) {
            this.serviceid = serviceid;
        }

        public void setServicename(String servicename) {
            this.servicename = servicename;
        }

        public void setSettingValues(String settingValues) {
            this.settingValues = settingValues;
        }

        public void setShortToken(String shortToken) {
            this.shortToken = shortToken;
        }

        public void setStar(String star) {
            this.star = star;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setStoreId(String storeId) {
            this.storeId = storeId;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public void setSupportValues(String supportValues) {
            this.supportValues = supportValues;
        }

        public void setThumbnailFileIdList(String thumbnailFileIdList) {
            this.thumbnailFileIdList = thumbnailFileIdList;
        }

        public void setThumbnailUrlList(String thumbnailUrlList) {
            this.thumbnailUrlList = thumbnailUrlList;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUnifiedId(String unifiedId) {
            this.unifiedId = unifiedId;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        @Override
        public String toString() {
            // Lists the fields in declaration order, with each String wrapped in single quotes and
            // checkedStatus left bare. A null String prints as 'null' inside the quotes, so it
            // cannot be told apart from the literal text null.
            return "DataBean{" +
                    "deviceid='" + deviceid + '\'' +
                    ", devicename='" + devicename + '\'' +
                    ", region='" + region + '\'' +
                    ", deviceStatus='" + deviceStatus + '\'' +
                    ", msgProtoType='" + msgProtoType + '\'' +
                    ", productkey='" + productkey + '\'' +
                    ", modelId='" + modelId + '\'' +
                    ", deviceTag='" + deviceTag + '\'' +
                    ", channelNo='" + channelNo + '\'' +
                    ", onlineStatus='" + onlineStatus + '\'' +
                    ", iplist='" + iplist + '\'' +
                    ", servicename='" + servicename + '\'' +
                    ", serviceid='" + serviceid + '\'' +
                    ", iDVRDays='" + iDVRDays + '\'' +
                    ", status='" + status + '\'' +
                    ", starttime='" + starttime + '\'' +
                    ", endtime='" + endtime + '\'' +
                    ", comment='" + comment + '\'' +
                    ", star='" + star + '\'' +
                    ", settingValues='" + settingValues + '\'' +
                    ", supportValues='" + supportValues + '\'' +
                    ", token='" + token + '\'' +
                    ", username='" + username + '\'' +
                    ", unifiedId='" + unifiedId + '\'' +
                    ", shortToken='" + shortToken + '\'' +
                    ", checkedStatus=" + checkedStatus +
                    ", storeId='" + storeId + '\'' +
                    ", storeName='" + storeName + '\'' +
                    ", thumbnailFileIdList='" + thumbnailFileIdList + '\'' +
                    ", thumbnailUrlList='" + thumbnailUrlList + '\'' +
                    ", id='" + id + '\'' +
                    ", entryId='" + entryId + '\'' +
                    ", channelId='" + channelId + '\'' +
                    ", parentChannelid='" + parentChannelid + '\'' +
                    ", gbCamStatus='" + gbCamStatus + '\'' +
                    ", level='" + level + '\'' +
                    ", name='" + name + '\'' +
                    ", manufacturer='" + manufacturer + '\'' +
                    ", model='" + model + '\'' +
                    ", type='" + type + '\'' +
                    ", ptzType='" + ptzType + '\'' +
                    ", createTime='" + createTime + '\'' +
                    ", modifyTime='" + modifyTime + '\'' +
                    ", hasService='" + hasService + '\'' +
                    ", expireat='" + expireat + '\'' +
                    '}';
        }
    }
}

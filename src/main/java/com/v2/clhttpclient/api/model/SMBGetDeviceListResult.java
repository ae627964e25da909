/*
 * Models the reply to a device-list request: an int status code, a message, and a list of
 * per-device records, each with nested lists of relay entries and thumbnail references. Every
 * value sits in a public field, and most getters and setters pass a value straight through. Four
 * getters compute something: getDeviceid falls back from one id field to another spelled with the
 * same letters in a different case, and the three JsonObject getters return the object's JSON text
 * or null. The nested record types are inner classes, so each instance belongs to an enclosing
 * instance of the type it is declared in.
 */
package com.v2.clhttpclient.api.model;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Result wrapper: code and msg carry the request outcome and data carries the device records. The
 * accessors for data are named devicelist, but the field itself is named data.
 */
public class SMBGetDeviceListResult {
    /**
     * Primitive, so it reads 0 when never assigned; an unset code and a code of 0 look the same.
     */
    public int code;
    public String msg;
    /**
     * Stays null until set; getDevicelist returns this reference directly, and toString checks it
     * for null before rendering it.
     */
    public ArrayList<SMBEsdDeviceInfo> data;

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

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this result;
     * returns null when data was never set.
     */
    public ArrayList<SMBEsdDeviceInfo> getDevicelist() {
        return data;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list are seen
     * here.
     */
    public void setDevicelist(ArrayList<SMBEsdDeviceInfo> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // The labels are failflag, failmsg and devicelist, although the fields are code, msg and
        // data. For example, code 0, msg "ok" and no list give [failflag=0, failmsg=ok,
        // devicelist=null]. A present list is rendered by ArrayList.toString, which calls each
        // element's toString; SMBEsdDeviceInfo declares none, so its elements appear in the Object
        // default form of class name and hash.
        return String.format(Locale.CHINA, "[failflag=%s, failmsg=%s, devicelist=%s]",
                code,
                msg,
                data != null ? data.toString() : null
        );
    }
    /**
     * One device record. Because it is a non-static inner class, code that builds one with new
     * needs an enclosing SMBGetDeviceListResult, written as outer.new SMBEsdDeviceInfo(). The
     * nested ThumbnailUrl, ThumbnailFileId and IpInfo types likewise need an enclosing device
     * record.
     */
    public class SMBEsdDeviceInfo {
        /**
         * The two id fields, deviceid and deviceId, differ only in letter case and are set
         * separately. getDeviceid returns this one when it is non-null and otherwise the other, so
         * read the id through that getter rather than through either field.
         */
        public String deviceid;
        public String realmac;
        public String deviceId;
        public String modelId;
        public String did;
        public String serialNumber;
        public String channelNo;
        public String devicename;
        public String devicetitle;
        public String status;
        public String aliveStatus;
        public String timeZone;
        public String deviceSource;
        public String iDVRDays;
        public String deviceTag;
        public String deviceType;
        public String token;
        public String username;
        public String sysdate;
        /**
         * Relay host and port entries for the device. Each IpInfo carries its own deviceid,
         * separate from the record's deviceid.
         */
        public ArrayList<IpInfo> iplist;
        public String productkey;

        public String billingamount;
        public String paymenttype;
        public String serviceid;
        public String servicename;
        public String autopayment;
        public String currentprice;
        public String comment;
        public String createtime;
        public String starttime;
        public String endtime;
        public String purchaseStatus;
        /**
         * hasService, disableStatus and checkedStatus are the record's int fields. Each reads 0
         * when never assigned, the same value an explicit 0 gives.
         */
        public int hasService;
        public String serviceStatus;
        public String limit;
        public String purchaseMethod;            //购买方式
        public String orderStatus;               //订单状态
        public String expireRecordingWhiteList;  //录制视频白名单
        public String expireAllowPlayback;       //服务过期时是否允许回放
        public String remainingDaysToBeExpire;   //服务过期时剩余可服务的天数

        public String rateStatus;
        public String deviceAddSource;  //设备添加来源
        public String downloadserver;
        public String shareid;
        public String shareStatus;      //分享状态
        public String privView;         //用户权限组
        public String star;

        /**
         * Null until set; each element is a ThumbnailUrl whose toString shows only its url.
         */
        public ArrayList<ThumbnailUrl> thumbnailUrlList;     //缩略图路径
        public ArrayList<ThumbnailFileId> thumbnailFileIdList; //缩略图id
        public String HDVideo;          //是否高清视频
        public String standby;          //是否支持备用服务
        public String standbyStarttime; //备用服务开始时间
        public String standbyEndtime;   //备用服务到期时间
        public String standbyServiceid; //备用服务ID
        public String rateURL;

        /**
         * The field name starts with a capital letter, like HDVideo. The setter's parameter,
         * cameraToken, differs from the field only in case.
         */
        public String CameraToken;
        public String shortToken;

        public String unifiedId;        //门店统一Id
        public String storeId;          //门店id
        public String storeName;        //门店名称
        public String deviceStatus;     //设备在线状态

        public int disableStatus;           //注销状态
        public String serviceStatusNew;

        /**
         * These three are held as JsonObject but are exposed only as strings through their getters.
         */
        public JsonObject settingValues; //设备特性设置
        /**
         * Kept as a JsonObject; getSupportValues turns it into its JSON text.
         */
        public JsonObject supportValues; //设备是否支持该特性
        /**
         * Also a JsonObject, but getWhiteListConfig returns its text without the "null" text
         * comparison that the other two getters make.
         */
        public JsonObject whiteListConfig;

        public int checkedStatus;
        public String devicePrice;
        public String onlineStatus;
        public String region;
        public String shareToOtherCount;
        public String videoQuality;

        public String getAliveStatus() {
            return aliveStatus;
        }

        public String getAutopayment() {
            return autopayment;
        }

        public String getBillingamount() {
            return billingamount;
        }

        public String getCameraToken() {
            return CameraToken;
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

        public String getCreatetime() {
            return createtime;
        }

        public String getCurrentprice() {
            return currentprice;
        }

        public String getDeviceAddSource() {
            return deviceAddSource;
        }

        public String getDevicePrice() {
            return devicePrice;
        }

        public String getDeviceSource() {
            return deviceSource;
        }

        public String getDeviceStatus() {
            return deviceStatus;
        }

        public String getDeviceTag() {
            return deviceTag;
        }

        public String getDeviceType() {
            return deviceType;
        }

        /**
         * Prefers deviceid and falls back to deviceId only when deviceid is null. For example,
         * deviceid null and deviceId "A1" give "A1"; deviceid "B2" and deviceId "A1" give "B2";
         * both null give null.
         */
        public String getDeviceid() {
            if (deviceid != null) {
                return deviceid;
            } else {
                return deviceId;
            }
        }

        public String getDevicename() {
            return devicename;
        }

        public String getDevicetitle() {
            return devicetitle;
        }

        public String getDid() {
            return did;
        }

        public int getDisableStatus() {
            return disableStatus;
        }

        public String getDownloadserver() {
            return downloadserver;
        }

        public String getEndtime() {
            return endtime;
        }

        public String getExpireAllowPlayback() {
            return expireAllowPlayback;
        }

        public String getExpireRecordingWhiteList() {
            return expireRecordingWhiteList;
        }

        public String getHDVideo() {
            return HDVideo;
        }

        public int getHasService() {
            return hasService;
        }

        public ArrayList<IpInfo> getIplist() {
            return iplist;
        }

        public String getLimit() {
            return limit;
        }

        public String getModelId() {
            return modelId;
        }

        public String getOnlineStatus() {
            return onlineStatus;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public String getPaymenttype() {
            return paymenttype;
        }

        public String getPrivView() {
            return privView;
        }

        public String getProductkey() {
            return productkey;
        }

        public String getPurchaseMethod() {
            return purchaseMethod;
        }

        public String getPurchaseStatus() {
            return purchaseStatus;
        }

        public String getRateStatus() {
            return rateStatus;
        }

        public String getRateURL() {
            return rateURL;
        }

        public String getRealmac() {
            return realmac;
        }

        public String getRegion() {
            return region;
        }

        public String getRemainingDaysToBeExpire() {
            return remainingDaysToBeExpire;
        }

        public String getSerialNumber() {
            return serialNumber;
        }

        public String getServiceStatus() {
            return serviceStatus;
        }

        public String getServiceStatusNew() {
            return serviceStatusNew;
        }

        public String getServiceid() {
            return serviceid;
        }

        public String getServicename() {
            return servicename;
        }

        /**
         * Returns the JsonObject's JSON text, or null when the field is null or that text equals
         * "null" ignoring case. An object holding key k with value 1 comes back as {"k":1}, and an
         * empty object comes back as {}. Each call builds a new string from the object.
         */
        public String getSettingValues() {
            if (settingValues != null && !settingValues.toString().equalsIgnoreCase("null"))
                return settingValues.toString();
            return null;
        }

        public String getShareStatus() {
            return shareStatus;
        }

        public String getShareToOtherCount() {
            return shareToOtherCount;
        }

        public String getShareid() {
            return shareid;
        }

        public String getShortToken() {
            return shortToken;
        }

        public String getStandby() {
            return standby;
        }

        public String getStandbyEndtime() {
            return standbyEndtime;
        }

        public String getStandbyServiceid() {
            return standbyServiceid;
        }

        public String getStandbyStarttime() {
            return standbyStarttime;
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

        /**
         * Same rule as getSettingValues, applied to supportValues: null for a null field or for
         * text equal to "null" in any case, otherwise the JSON text.
         */
        public String getSupportValues() {
            if (supportValues != null && !supportValues.toString().equalsIgnoreCase("null"))
                return supportValues.toString();
            return null;
        }

        public String getSysdate() {
            return sysdate;
        }

        public ArrayList<ThumbnailFileId> getThumbnailFileIdList() {
            return thumbnailFileIdList;
        }

        public ArrayList<ThumbnailUrl> getThumbnailUrlList() {
            return thumbnailUrlList;
        }

        public String getTimeZone() {
            return timeZone;
        }

        public String getToken() {
            return token;
        }

        public String getUnifiedId() {
            return unifiedId;
        }

        public String getUsername() {
            return username;
        }

        public String getVideoQuality() {
            return videoQuality;
        }

        /**
         * Returns null only when the field itself is null; any present object comes back as its
         * JSON text.
         */
        public String getWhiteListConfig() {
            if (whiteListConfig != null)
                return whiteListConfig.toString();
            return null;
        }

        public String getiDVRDays() {
            return iDVRDays;
        }

        public void setAliveStatus(String aliveStatus) {
            this.aliveStatus = aliveStatus;
        }

        public void setAutopayment(String autopayment) {
            this.autopayment = autopayment;
        }

        public void setBillingamount(String billingamount) {
            this.billingamount = billingamount;
        }

        /**
         * The parameter differs from the field only in case, so the assignment reaches the field
         * without needing this.
         */
        public void setCameraToken(String cameraToken) {
            CameraToken = cameraToken;
        }

        public void setChannelNo(String channelNo) {
            this.channelNo = channelNo;
        }

        public void setCheckedStatus(int checkedStatus) {
            this.checkedStatus = checkedStatus;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public void setCurrentprice(String currentprice) {
            this.currentprice = currentprice;
        }

        public void setDeviceAddSource(String deviceAddSource) {
            this.deviceAddSource = deviceAddSource;
        }

        /**
         * Writes deviceId, the fallback that getDeviceid reads. While deviceid is non-null, this
         * value does not change what that getter returns.
         */
        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setDevicePrice(String devicePrice) {
            this.devicePrice = devicePrice;
        }

        public void setDeviceSource(String deviceSource) {
            this.deviceSource = deviceSource;
        }

        public void setDeviceStatus(String deviceStatus) {
            this.deviceStatus = deviceStatus;
        }

        public void setDeviceTag(String deviceTag) {
            this.deviceTag = deviceTag;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        /**
         * Writes deviceid, which getDeviceid returns ahead of deviceId whenever it is non-null;
         * passing null here makes the getter fall back to deviceId.
         */
        public void setDeviceid(String deviceid) {
            this.deviceid = deviceid;
        }

        public void setDevicename(String devicename) {
            this.devicename = devicename;
        }

        public void setDevicetitle(String devicetitle) {
            this.devicetitle = devicetitle;
        }

        public void setDid(String did) {
            this.did = did;
        }

        public void setDisableStatus(int disableStatus) {
            this.disableStatus = disableStatus;
        }

        public void setDownloadserver(String downloadserver) {
            this.downloadserver = downloadserver;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public void setExpireAllowPlayback(String expireAllowPlayback) {
            this.expireAllowPlayback = expireAllowPlayback;
        }

        public void setExpireRecordingWhiteList(String expireRecordingWhiteList) {
            this.expireRecordingWhiteList = expireRecordingWhiteList;
        }

        public void setHDVideo(String HDVideo) {
            this.HDVideo = HDVideo;
        }

        public void setHasService(int hasService) {
            this.hasService = hasService;
        }

        public void setIplist(ArrayList<IpInfo> iplist) {
            this.iplist = iplist;
        }

        public void setLimit(String limit) {
            this.limit = limit;
        }

        public void setModelId(String modelId) {
            this.modelId = modelId;
        }

        public void setOnlineStatus(String onlineStatus) {
            this.onlineStatus = onlineStatus;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public void setPaymenttype(String paymenttype) {
            this.paymenttype = paymenttype;
        }

        public void setPrivView(String privView) {
            this.privView = privView;
        }

        public void setProductkey(String productkey) {
            this.productkey = productkey;
        }

        public void setPurchaseMethod(String purchaseMethod) {
            this.purchaseMethod = purchaseMethod;
        }

        public void setPurchaseStatus(String purchaseStatus) {
            this.purchaseStatus = purchaseStatus;
        }

        public void setRateStatus(String rateStatus) {
            this.rateStatus = rateStatus;
        }

        public void setRateURL(String rateURL) {
            this.rateURL = rateURL;
        }

        public void setRealmac(String realmac) {
            this.realmac = realmac;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public void setRemainingDaysToBeExpire(String remainingDaysToBeExpire) {
            this.remainingDaysToBeExpire = remainingDaysToBeExpire;
        }

        public void setSerialNumber(String serialNumber) {
            this.serialNumber = serialNumber;
        }

        public void setServiceStatus(String serviceStatus) {
            this.serviceStatus = serviceStatus;
        }

        public void setServiceStatusNew(String serviceStatusNew) {
            this.serviceStatusNew = serviceStatusNew;
        }

        public void setServiceid(String serviceid) {
            this.serviceid = serviceid;
        }

        public void setServicename(String servicename) {
            this.servicename = servicename;
        }

        public void setSettingValues(String settingValues) {
        }

        public void setShareStatus(String shareStatus) {
            this.shareStatus = shareStatus;
        }

        public void setShareToOtherCount(String shareToOtherCount) {
            this.shareToOtherCount = shareToOtherCount;
        }

        public void setShareid(String shareid) {
            this.shareid = shareid;
        }

        public void setShortToken(String shortToken) {
            this.shortToken = shortToken;
        }

        public void setStandby(String standby) {
            this.standby = standby;
        }

        public void setStandbyEndtime(String standbyEndtime) {
            this.standbyEndtime = standbyEndtime;
        }

        public void setStandbyServiceid(String standbyServiceid) {
            this.standbyServiceid = standbyServiceid;
        }

        public void setStandbyStarttime(String standbyStarttime) {
            this.standbyStarttime = standbyStarttime;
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
        }

        public void setSysdate(String sysdate) {
            this.sysdate = sysdate;
        }

        public void setThumbnailFileIdList(ArrayList<ThumbnailFileId> thumbnailFileIdList) {
            this.thumbnailFileIdList = thumbnailFileIdList;
        }

        public void setThumbnailUrlList(ArrayList<ThumbnailUrl> thumbnailUrlList) {
            this.thumbnailUrlList = thumbnailUrlList;
        }

        public void setTimeZone(String timeZone) {
            this.timeZone = timeZone;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setUnifiedId(String unifiedId) {
            this.unifiedId = unifiedId;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setVideoQuality(String videoQuality) {
            this.videoQuality = videoQuality;
        }

        public void setWhiteListConfig(String whiteListConfig) {
        }

        public void setiDVRDays(String iDVRDays) {
            this.iDVRDays = iDVRDays;
        }

        /**
         * Single-field holder for one thumbnail address, kept in thumbnailUrlList.
         */
        public class ThumbnailUrl {
            public String url;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            @Override
            public String toString() {
                // Renders as [url=value]; a null url prints as [url=null].
                return String.format("[url=%s]", url);
            }
        }

        /**
         * Single-field holder for one thumbnail file id, kept in thumbnailFileIdList.
         */
        public class ThumbnailFileId {
            public String fileId;

            public String getFileId() {
                return fileId;
            }

            public void setFileId(String fileId) {
                this.fileId = fileId;
            }

            @Override
            public String toString() {
                // Renders as [fileId=value], with a null id printed as null.
                return String.format("[fileId=%s]", fileId);
            }
        }

        /**
         * One relay entry from iplist. Its own deviceid field shadows the enclosing record's
         * deviceid, so inside this class the name deviceid always means the entry's field. The
         * record's field would have to be reached as SMBEsdDeviceInfo.this.deviceid.
         */
        public class IpInfo {
            /**
             * Returns this entry's own deviceid, not the enclosing record's, because of the
             * shadowing.
             */
            public String getDeviceid() {
                return deviceid;
            }

            public void setDeviceid(String deviceid) {
                this.deviceid = deviceid;
            }

            public String getRelayhost() {
                return relayhost;
            }

            public void setRelayhost(String relayhost) {
                this.relayhost = relayhost;
            }

            /**
             * The port is kept as a string and returned exactly as stored.
             */
            public String getRelayport() {
                return relayport;
            }

            public String getChannelname() {
                return channelname;
            }

            public void setChannelname(String channelname) {
                this.channelname = channelname;
            }

            public void setRelayport(String relayport) {
                this.relayport = relayport;
            }

            /**
             * These fields are declared after the accessors that use them; in Java, field order
             * does not affect how those accessors resolve them.
             */
            public String deviceid;
            public String channelname;
            public String relayhost;
            public String relayport;

            @Override
            public String toString() {
                // Example: deviceid "d1", channelname "ch", relayhost "h" and relayport "80" give
                // [deviceid=d1, channelname=ch, relayhost=h, relayport=80]; any null field prints
                // as null.
                return String.format("[deviceid=%s, channelname=%s, relayhost=%s, relayport=%s]",
                        deviceid,
                        channelname,
                        relayhost,
                        relayport

                );
            }
        }

    }
}

/*
 * Holds the parsed reply to a device-list request: a failure flag and message, plus one
 * EsdDeviceInfo per device with nested relay-address and thumbnail lists. The outer class,
 * EsdDeviceInfo and the three classes inside EsdDeviceInfo are plain holders with public fields
 * and matching getters and setters, so values can be set either way and are never checked or
 * converted. Every list and object field may be null, and the getters hand back the stored
 * references. The toString methods build one-line log strings and tolerate null lists and objects.
 * The inner classes are non-static, so creating one in code needs an instance of the class that
 * encloses it.
 */
package com.v2.clhttpclient.api.model;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 获取设备列表返回结果
 */
public class GetDeviceListResult {

    /**
     * Primitive int, so it reads 0 when the reply never sets it. A missing flag and an explicit 0
     * therefore look the same to callers.
     */
    public int failflag;
    /**
     * May be null when the reply carries no message; toString then prints "failmsg=null".
     */
    public String failmsg;
    /**
     * Null when the reply has no device list, so callers must check before iterating. An empty
     * list and a null list are both possible and are handled differently by toString.
     */
    public ArrayList<EsdDeviceInfo> devicelist;

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries changes this
     * result object.
     */
    public ArrayList<EsdDeviceInfo> getDevicelist() {
        return devicelist;
    }

    public int getFailflag() {
        return failflag;
    }

    public String getFailmsg() {
        return failmsg;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * here too.
     */
    public void setDevicelist(ArrayList<EsdDeviceInfo> devicelist) {
        this.devicelist = devicelist;
    }

    public void setFailflag(int failflag) {
        this.failflag = failflag;
    }

    public void setFailmsg(String failmsg) {
        this.failmsg = failmsg;
    }

    @Override
    public String toString() {
        // The fixed locale keeps %d formatting the same whatever the device's default locale is. A
        // null list prints as "devicelist=null" rather than throwing. Each entry prints through
        // EsdDeviceInfo.toString, so two devices give "[failflag=0, failmsg=ok, devicelist=[[...],
        // [...]]]".
        return String.format(Locale.CHINA, "[failflag=%d, failmsg=%s, devicelist=%s]", failflag, failmsg,
                devicelist != null ? devicelist.toString() : null);
    }

    //设备列表
    public class EsdDeviceInfo {
        /**
         * Nearly every scalar field here is a String, including values that look numeric or
         * boolean. Callers must parse them themselves and must expect null for any key the reply
         * omits.
         */
        public String status;
        public String devicename;// 设备名称
        /**
         * Both did and deviceid are kept as sent, with nothing here tying one to the other.
         * toString prints both so a log shows which of them was filled.
         */
        public String did;// 设备id
        public String deviceid;// 设备id
        /**
         * serviceid and servicename are stored side by side, but nothing here checks that they
         * belong together.
         */
        public String serviceid;// 视频云id
        public String autopayment;
        public String paymenttype;
        public String servicename;// 视频云
        public String standby;
        /**
         * Null unless the reply includes relay entries; each entry is an IpInfo holding its own
         * deviceid and relay host/port pair.
         */
        public ArrayList<IpInfo> iplist;
        /**
         * The two thumbnail lists are separate and unrelated in code. One entry in the URL list
         * does not have to match the entry at the same index in the file-id list.
         */
        public ArrayList<ThumbnailUrl> thumbnailUrlList;
        public ArrayList<ThumbnailFileId> thumbnailFileIdList;
        /**
         * Time values are raw strings as received; no parsing, time zone conversion or format
         * check happens here.
         */
        public String createtime;
        public String starttime;// 开始时间
        public String endtime;// 结束时间
        public String sysdate;
        public String deviceStatus;
        public String deviceTag;
        public String purchaseStatus;
        public String iDVRDays;
        public String timeZone;// 时区
        public String productkey;// 产品
        public String modelId;
        public String comment;// 设备备注
        public String devicetitle;
        public String downloadserver;// 下载调用服务器地址
        public String shareStatus;
        public String deviceSource;
        public String deviceAddSource;
        public String onlineStatus;
        public String aliveStatus;
        public String HDVideo;
        public String orderStatus;
        public String videoQuality;
        public String shareid;
        public String unifiedId;
        /**
         * Stored exactly as given, with no normalisation of case or separators.
         */
        public String realmac;// 设备MAC地址
        public String region;// 服务区域
        /**
         * Money fields (billingamount, currentprice, devicePrice) are strings, so a caller doing
         * arithmetic must parse them and handle null or malformed text.
         */
        public String billingamount;// 扣支金额
        public String currentprice;// 当前服务价格
        public String channelNo;
        public String limit;
        public String rateStatus;
        public String rateURL;
        public String devicePrice;// 设备金额
        /**
         * The three standby fields mirror serviceid, starttime and endtime for the standby cloud
         * and are likewise unvalidated strings.
         */
        public String standbyServiceid;// 备用云ID
        public String standbyStarttime;// 备用云服务开始时间
        public String standbyEndtime;// 备用云服务结束时间
        public String purchaseMethod;
        public String serviceStatus;
        public String serviceStatusNew;
        /**
         * A day count held as text; for example "7" must be turned into an int by the caller
         * before any comparison.
         */
        public String remainingDaysToBeExpire;
        public String expireAllowPlayback;
        public String expireRecordingWhiteList;
        public String privView;
        public String privPTZ;
        public String shareToOtherCount;
        public String hadAddSubRelays;
        public String serviceRelayNumbs;
        public String relayNumbs;
        public String settingExtends;
        public String serialNumber;

        /**
         * These four fields keep their JSON trees. Their getters return the JSON text, or "" when
         * null. The String setters leave them untouched, so in this code they change only through
         * direct field assignment.
         */
        public JsonObject deviceAbilities;// 设备支持能力
        public JsonObject settingValues;// 设备参数
        public JsonObject supportValues;// 支持值
        public JsonObject whiteListConfig;// 事件通知白名单配置
        /**
         * The channel count arrives as a string; a caller needing the number must parse it and
         * handle null.
         */
        public String nvrChannelCount;// 通道数量

        public String getAliveStatus() {
            return aliveStatus;
        }

        public String getAutopayment() {
            return autopayment;
        }

        public String getBillingamount() {
            return billingamount;
        }

        public String getChannelNo() {
            return channelNo;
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

        /**
         * A null tree gives "" instead of null, so callers can test with isEmpty(). A tree holding
         * {"ptz":1} comes back as the compact text {"ptz":1}, not as an object.
         */
        public String getDeviceAbilities() {
            return deviceAbilities == null ? "" : deviceAbilities.toString();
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

        public String getDeviceid() {
            return deviceid;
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

        public String getHadAddSubRelays() {
            return hadAddSubRelays;
        }

        /**
         * Returns the stored list reference, which may be null; changes to it affect this device
         * entry.
         */
        public ArrayList<IpInfo> getIplist() {
            return iplist;
        }

        public String getLimit() {
            return limit;
        }

        public String getModelId() {
            return modelId;
        }

        public String getNvrChannelCount() {
            return nvrChannelCount;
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

        public String getPrivPTZ() {
            return privPTZ;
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

        public String getRelayNumbs() {
            return relayNumbs;
        }

        public String getRemainingDaysToBeExpire() {
            return remainingDaysToBeExpire;
        }

        public String getSerialNumber() {
            return serialNumber;
        }

        public String getServiceRelayNumbs() {
            return serviceRelayNumbs;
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

        public String getSettingExtends() {
            return settingExtends;
        }

        /**
         * Same conversion as getDeviceAbilities: "" for null, otherwise the compact JSON text of
         * the tree.
         */
        public String getSettingValues() {
            return settingValues == null ? "" : settingValues.toString();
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

        public String getStarttime() {
            return starttime;
        }

        public String getStatus() {
            return status;
        }

        /**
         * Returns "" when no tree is stored; each call builds the text again from the current
         * tree.
         */
        public String getSupportValues() {
            return supportValues == null ? "" : supportValues.toString();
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

        public String getUnifiedId() {
            return unifiedId;
        }

        public String getVideoQuality() {
            return videoQuality;
        }

        /**
         * The ternary is written the other way round from the neighbouring JSON getters but gives
         * the same result: "" when null, JSON text otherwise.
         */
        public String getWhiteListConfig() {
            return whiteListConfig != null ? whiteListConfig.toString() : "";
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

        public void setChannelNo(String channelNo) {
            this.channelNo = channelNo;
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

        // String value is ignored
        public void setDeviceAbilities(String deviceAbilities) {
        }

        public void setDeviceAddSource(String deviceAddSource) {
            this.deviceAddSource = deviceAddSource;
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

        public void setHadAddSubRelays(String hadAddSubRelays) {
            this.hadAddSubRelays = hadAddSubRelays;
        }

        /**
         * Stores the caller's list reference directly, with no copy and no null check.
         */
        public void setIplist(ArrayList<IpInfo> iplist) {
            this.iplist = iplist;
        }

        public void setLimit(String limit) {
            this.limit = limit;
        }

        public void setModelId(String modelId) {
            this.modelId = modelId;
        }

        public void setNvrChannelCount(String nvrChannelCount) {
            this.nvrChannelCount = nvrChannelCount;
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

        public void setPrivPTZ(String privPTZ) {
            this.privPTZ = privPTZ;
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

        public void setRelayNumbs(String relayNumbs) {
            this.relayNumbs = relayNumbs;
        }

        public void setRemainingDaysToBeExpire(String remainingDaysToBeExpire) {
            this.remainingDaysToBeExpire = remainingDaysToBeExpire;
        }

        public void setSerialNumber(String serialNumber) {
            this.serialNumber = serialNumber;
        }

        public void setServiceRelayNumbs(String serviceRelayNumbs) {
            this.serviceRelayNumbs = serviceRelayNumbs;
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

        public void setSettingExtends(String settingExtends) {
            this.settingExtends = settingExtends;
        }

        // String value is ignored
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

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        // String value is ignored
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

        public void setUnifiedId(String unifiedId) {
            this.unifiedId = unifiedId;
        }

        public void setVideoQuality(String videoQuality) {
            this.videoQuality = videoQuality;
        }

        // String value is ignored
        public void setWhiteListConfig(String whiteListConfig) {
        }

        public void setiDVRDays(String iDVRDays) {
            this.iDVRDays = iDVRDays;
        }

        @Override
        public String toString() {
            // Concatenation turns null strings into "null", and the explicit checks on lists and
            // JSON trees do the same, so no null here ever throws. deviceAbilities,
            // settingExtends, serviceStatusNew and nvrChannelCount are not part of this string, so
            // changes to them do not show in logs built from it. Nested lists print through the
            // toString of IpInfo, ThumbnailUrl and ThumbnailFileId.
            return "[" +
                    "status=" + status + "," +
                    "serviceid= " + serviceid + "," +
                    "autopayment=" + autopayment + "," +
                    "deviceStatus=" + deviceStatus + "," +
                    "createtime=" + createtime + "," +
                    "starttime=" + starttime + "," +
                    "endtime=" + endtime + "," +
                    "sysdate=" + sysdate + "," +
                    "devicetitle=" + devicetitle + "," +
                    "deviceAddSource=" + deviceAddSource + "," +
                    "deviceid=" + deviceid + "," +
                    "did=" + did + "," +
                    "servicename=" + servicename + "," +
                    "standby=" + standby + "," +
                    "productkey=" + productkey + "," +
                    "modelId=" + modelId + "," +
                    "comment=" + comment + "," +
                    "downloadserver=" + downloadserver + "," +
                    "devicename=" + devicename + "," +
                    "timeZone=" + timeZone + "," +
                    "iDVRDays=" + iDVRDays + "," +
                    "shareStatus=" + shareStatus + "," +
                    "deviceSource=" + deviceSource + "," +
                    "onlineStatus=" + onlineStatus + "," +
                    "aliveStatus=" + aliveStatus + "," +
                    "HDVideo=" + HDVideo + "," +
                    "orderStatus=" + orderStatus + "," +
                    "videoQuality=" + videoQuality + "," +
                    "shareid=" + shareid + "," +
                    "unifiedId=" + unifiedId + "," +
                    "realmac=" + realmac + "," +
                    "billingamount=" + billingamount + "," +
                    "currentprice=" + currentprice + "," +
                    "region=" + region + "," +
                    "paymenttype=" + paymenttype + "," +
                    "limit=" + limit + "," +
                    "rateStatus=" + rateStatus + "," +
                    "devicePrice=" + devicePrice + "," +
                    "standbyServiceid=" + standbyServiceid + "," +
                    "standbyStarttime=" + standbyStarttime + "," +
                    "standbyEndtime=" + standbyEndtime + "," +
                    "purchaseStatus=" + purchaseStatus + "," +
                    "deviceTag=" + deviceTag + "," +
                    "channelNo=" + channelNo + "," +
                    "purchaseMethod=" + purchaseMethod + "," +
                    "serviceStatus=" + serviceStatus + "," +
                    "remainingDaysToBeExpire=" + remainingDaysToBeExpire + "," +
                    "expireAllowPlayback=" + expireAllowPlayback + "," +
                    "expireRecordingWhiteList=" + expireRecordingWhiteList + "," +
                    "privView=" + privView + "," +
                    "privPTZ=" + privPTZ + "," +
                    "shareToOtherCount=" + shareToOtherCount + "," +
                    "thumbnailUrlList=" + (thumbnailUrlList != null ? thumbnailUrlList.toString() : null) + "," +
                    "thumbnailFileIdList=" + (thumbnailFileIdList != null ? thumbnailFileIdList.toString() : null) + "," +
                    "iplist=" + (iplist != null ? iplist.toString() : null) +
                    ",settingValues=" + (settingValues != null ? settingValues.toString() : null)
                    + ",supportValues=" + (supportValues != null ? supportValues.toString() : null) + ","
                    + "whiteListConfig=" + (whiteListConfig != null ? whiteListConfig.toString() : null) + ","
                    + "rateURL=" + rateURL + "," + "relayNumbs" + relayNumbs + "," + "hadAddSubRelays" + hadAddSubRelays
                    + "," + "serviceRelayNumbs" + serviceRelayNumbs + "," + "serialNumber=" + serialNumber + "]";
        }

        /**
         * One relay address for a device channel. The port is text, so a caller opening a socket
         * must parse it, for example "8080" to 8080, and handle null.
         */
        public class IpInfo {
            public String deviceid;
            public String channelname;
            public String relayhost;
            public String relayport;

            public String getChannelname() {
                return channelname;
            }

            public String getDeviceid() {
                return deviceid;
            }

            public String getRelayhost() {
                return relayhost;
            }

            public String getRelayport() {
                return relayport;
            }

            public void setChannelname(String channelname) {
                this.channelname = channelname;
            }

            public void setDeviceid(String deviceid) {
                this.deviceid = deviceid;
            }

            public void setRelayhost(String relayhost) {
                this.relayhost = relayhost;
            }

            public void setRelayport(String relayport) {
                this.relayport = relayport;
            }

            @Override
            public String toString() {
                // Only %s conversions are used, so the default locale has no effect here. Null
                // fields print as "null".
                return String.format("[deviceid=%s, channelname=%s, relayhost=%s, relayport=%s]", deviceid, channelname,
                        relayhost, relayport);
            }

        }

        /**
         * Wraps one thumbnail address as an unvalidated string.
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
                // Prints "[url=null]" when the address is unset.
                return String.format("[url=%s]", url);
            }
        }

        /**
         * Wraps one thumbnail file identifier; it is not linked in code to any ThumbnailUrl entry.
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
                // Prints "[fileId=null]" when the identifier is unset.
                return String.format("[fileId=%s]", fileId);
            }
        }

    }
}

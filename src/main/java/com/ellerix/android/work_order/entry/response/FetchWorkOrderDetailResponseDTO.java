/*
 * Mirrors a reply envelope whose data is one DataBean holding the full record of a single order,
 * all as Strings, plus a nested SaasCsUserVoBean with the fields of one service user. Getters and
 * setters copy references only; no field is parsed, trimmed or defaulted, so absent values stay
 * null. The DataBean shares many names with the create request, adds server-side fields such as
 * id, code, status, times and park and channel names, and carries cancelReason, textDesc and
 * pictureDesc under the same names as FetchWorkOrderOperationRequestDTO.
 */
package com.ellerix.android.work_order.entry.response;

import java.io.Serializable;

/**
 * Reply of GET /manager/work/order/detail.
 */
public class FetchWorkOrderDetailResponseDTO implements Serializable {

    private String code;
    private String msg;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * Same names and types as the create request's deviceType and channelCode; their accessors
         * sit at the end of the class.
         */
        private String deviceType;
        private String channelCode;

        /**
         * Named id here but workOrderId in the create and operation requests, so any copy between
         * them has to map the name by hand.
         */
        private String id;
        /**
         * A field of DataBean, separate from the envelope's own code one level up: getCode() on
         * the reply and getData().getCode() return different values.
         */
        private String code;
        private String type;
        private String priority;
        private String status;
        private String userName;
        private String phone;
        /**
         * Times stay Strings in the format the server sends; nothing here parses or compares them.
         */
        private String createTime;
        private String updateTime;
        /**
         * The record names its park by parkCode and parkName; it has no parkId field, which the
         * create request, the list request and the list rows all carry.
         */
        private String parkCode;
        private String parkName;
        private String channelName;
        private String productModel;
        /**
         * Same name as in the create request; the device-list rows call the matching value
         * firmwareVersion.
         */
        private String deviceVersion;
        private String serialNumber;
        private String softwareOption;
        private String remark;
        /**
         * These three share names with FetchWorkOrderOperationRequestDTO fields and are kept as
         * the server sends them, null when absent.
         */
        private String cancelReason;
        private String textDesc;
        private String pictureDesc;
        /**
         * Named imageUrlStr here but imageUrl in the create request; as one String it can be split
         * with ListUtils.stringToList, which turns " a, ,b" into [a, b] and null into an empty
         * list.
         */
        private String imageUrlStr;
        /**
         * A nested user record; null when the reply carries none, and nothing here creates an
         * empty one.
         */
        private SaasCsUserVoBean saasCsUserVo;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getPriority() {
            return priority;
        }

        public void setPriority(String priority) {
            this.priority = priority;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getParkCode() {
            return parkCode;
        }

        public void setParkCode(String parkCode) {
            this.parkCode = parkCode;
        }

        public String getParkName() {
            return parkName;
        }

        public void setParkName(String parkName) {
            this.parkName = parkName;
        }

        public String getChannelName() {
            return channelName;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public String getProductModel() {
            return productModel;
        }

        public void setProductModel(String productModel) {
            this.productModel = productModel;
        }

        public String getDeviceVersion() {
            return deviceVersion;
        }

        public void setDeviceVersion(String deviceVersion) {
            this.deviceVersion = deviceVersion;
        }

        public String getSerialNumber() {
            return serialNumber;
        }

        public void setSerialNumber(String serialNumber) {
            this.serialNumber = serialNumber;
        }

        public String getSoftwareOption() {
            return softwareOption;
        }

        public void setSoftwareOption(String softwareOption) {
            this.softwareOption = softwareOption;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getCancelReason() {
            return cancelReason;
        }

        public void setCancelReason(String cancelReason) {
            this.cancelReason = cancelReason;
        }

        public String getTextDesc() {
            return textDesc;
        }

        public void setTextDesc(String textDesc) {
            this.textDesc = textDesc;
        }

        public String getPictureDesc() {
            return pictureDesc;
        }

        public void setPictureDesc(String pictureDesc) {
            this.pictureDesc = pictureDesc;
        }

        public String getImageUrlStr() {
            return imageUrlStr;
        }

        public void setImageUrlStr(String imageUrlStr) {
            this.imageUrlStr = imageUrlStr;
        }

        public SaasCsUserVoBean getSaasCsUserVo() {
            return saasCsUserVo;
        }

        public void setSaasCsUserVo(SaasCsUserVoBean saasCsUserVo) {
            this.saasCsUserVo = saasCsUserVo;
        }

        /**
         * The service user handling the order.
         */
        public static class SaasCsUserVoBean implements Serializable {

            /**
             * A separate field from DataBean.id, which belongs to the order.
             */
            private String id;
            private String username;
            private String name;
            private String phone;
            /**
             * A String, not a boolean, so its getter is getIsCs and any check compares text; the
             * server-list DataBean holds a field named cs in its place.
             */
            private String isCs;
            private String csCode;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getIsCs() {
                return isCs;
            }

            public void setIsCs(String isCs) {
                this.isCs = isCs;
            }

            public String getCsCode() {
                return csCode;
            }

            public void setCsCode(String csCode) {
                this.csCode = csCode;
            }
        }

        public String getDeviceType() {
            return deviceType;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        public String getChannelCode() {
            return channelCode;
        }

        public void setChannelCode(String channelCode) {
            this.channelCode = channelCode;
        }
    }
}

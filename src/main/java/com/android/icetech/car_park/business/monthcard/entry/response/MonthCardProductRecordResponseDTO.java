/*
 * A product record list as plain Java beans: the reply holds code, msg and data, data holds the
 * rows, and each row holds string fields with getter and setter pairs. Getters return the stored
 * reference, and setters store what they get, null included, with no check or copy. These classes
 * do not override equals or hashCode, so two beans with equal fields are still unequal, unlike the
 * Kotlin data classes beside them.
 */
package com.android.icetech.car_park.business.monthcard.entry.response;

import java.io.Serializable;
import java.util.List;

/**
 * The reply wrapper. code, msg and data each stay null until their setter is called.
 */
public class MonthCardProductRecordResponseDTO implements Serializable {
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

    /**
     * Replaces data wholesale; passing null clears it.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Wraps the rows. getDataList returns null until setDataList runs, so callers check for null
     * before iterating.
     */
    public static class DataBean implements Serializable {
        private List<DataListBean> dataList;

        /**
         * Returns the stored list itself, or null; it never builds an empty list.
         */
        public List<DataListBean> getDataList() {
            return dataList;
        }

        /**
         * Keeps the given list itself, so later changes to that list show through getDataList.
         */
        public void setDataList(List<DataListBean> dataList) {
            this.dataList = dataList;
        }

        /**
         * One row of the record list. It shares field names such as addTime, buyWay, checkStatus
         * and renewAlscope with the product rows of MonthCardComboManagerResponseDTO, and adds
         * afterStatus, operTime, operType, protime and remark, but it carries no region list.
         */
        public static class DataListBean implements Serializable {
            /**
             * Every field is a String, times and duration included, so callers parse them and
             * handle null.
             */
            private String addTime;
            /**
             * afterStatus sits beside productStatus as a separate string; this class never sets
             * one from the other.
             */
            private String afterStatus;
            private String buyWay;
            private String checkStatus;
            private String duration;
            private String endDate;
            private String operAccount;
            private String operTime;
            private String operType;
            private String parkName;
            private String productName;
            private String productStatus;
            private String protime;
            private String remark;
            private String renewAlscope;
            private String startDate;

            public String getAddTime() {
                return addTime;
            }

            public void setAddTime(String addTime) {
                this.addTime = addTime;
            }

            public String getAfterStatus() {
                return afterStatus;
            }

            public void setAfterStatus(String afterStatus) {
                this.afterStatus = afterStatus;
            }

            public String getBuyWay() {
                return buyWay;
            }

            public void setBuyWay(String buyWay) {
                this.buyWay = buyWay;
            }

            public String getCheckStatus() {
                return checkStatus;
            }

            public void setCheckStatus(String checkStatus) {
                this.checkStatus = checkStatus;
            }

            public String getDuration() {
                return duration;
            }

            public void setDuration(String duration) {
                this.duration = duration;
            }

            public String getEndDate() {
                return endDate;
            }

            public void setEndDate(String endDate) {
                this.endDate = endDate;
            }

            public String getOperAccount() {
                return operAccount;
            }

            public void setOperAccount(String operAccount) {
                this.operAccount = operAccount;
            }

            public String getOperTime() {
                return operTime;
            }

            public void setOperTime(String operTime) {
                this.operTime = operTime;
            }

            public String getOperType() {
                return operType;
            }

            public void setOperType(String operType) {
                this.operType = operType;
            }

            public String getParkName() {
                return parkName;
            }

            public void setParkName(String parkName) {
                this.parkName = parkName;
            }

            public String getProductName() {
                return productName;
            }

            public void setProductName(String productName) {
                this.productName = productName;
            }

            public String getProductStatus() {
                return productStatus;
            }

            public void setProductStatus(String productStatus) {
                this.productStatus = productStatus;
            }

            public String getProtime() {
                return protime;
            }

            public void setProtime(String protime) {
                this.protime = protime;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            /**
             * The getter keeps the field's spelling, so a Kotlin caller reads it as renewAlscope.
             */
            public String getRenewAlscope() {
                return renewAlscope;
            }

            public void setRenewAlscope(String renewAlscope) {
                this.renewAlscope = renewAlscope;
            }

            public String getStartDate() {
                return startDate;
            }

            public void setStartDate(String startDate) {
                this.startDate = startDate;
            }
        }
    }
}

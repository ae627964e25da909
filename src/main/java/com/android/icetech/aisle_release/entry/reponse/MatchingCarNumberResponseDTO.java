/*
 * Holds the reply of the plate-match lookup: the platform's code and msg plus a list of candidate
 * entry records. Each record carries plate, car type, type, entry time, order number and picture
 * URL as Strings. The reply and its rows are plain Serializable beans with getters and setters, so
 * they can be passed inside an Intent or Bundle.
 */
package com.android.icetech.aisle_release.entry.reponse;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of POST /manager/enterMatch.
 */
public class MatchingCarNumberResponseDTO implements Serializable {

    private String code;
    private String msg;
    /**
     * Null until set, and nothing here replaces it with an empty list.
     */
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One candidate car. It has the same six fields as MatchingCarNumberDataDTO, the type used to
     * send a chosen car over EventBus.
     */
    public static class DataBean implements Serializable {

        private String plateNumber;
        private String carType;
        private String type;
        /**
         * The entry time is kept as a String, and the adapter shows it unchanged.
         */
        private String enterTime;
        private String orderNum;
        private String imgUrl;

        public String getPlateNumber() {
            return plateNumber;
        }

        public void setPlateNumber(String plateNumber) {
            this.plateNumber = plateNumber;
        }

        public String getCarType() {
            return carType;
        }

        public void setCarType(String carType) {
            this.carType = carType;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getEnterTime() {
            return enterTime;
        }

        public void setEnterTime(String enterTime) {
            this.enterTime = enterTime;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }
    }
}

/*
 * Holds a server reply for an entrance car record, with a code and msg envelope around a DataBean.
 * The DataBean carries the plate, park, order, image address and two int type fields. Both classes
 * are plain mutable beans with public fields plus getters and setters. Both implement
 * Serializable, so the whole reply can be serialized together.
 */
package com.android.ellerix.base.voice.entry.response;

import java.io.Serializable;

public class EntranceCarDetailResponseDTO implements Serializable{


    public String code;
    /**
     * Stays null until assigned, so readers must check it before reaching the nested fields.
     */
    public DataBean data;
    public String msg;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Must itself be Serializable, because serializing the outer object also serializes this
     * field, which would otherwise fail with NotSerializableException.
     */
    public static class DataBean implements Serializable{

        public int carType;
        public String imgUrl;
        public String orderNum;
        public String parkName;
        public String plateNumber;
        /**
         * An int that is never set reads 0, so a missing carType or type cannot be told apart from
         * an explicit 0.
         */
        public int type;

        public int getCarType() {
            return carType;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public String getParkName() {
            return parkName;
        }

        public String getPlateNumber() {
            return plateNumber;
        }

        public int getType() {
            return type;
        }

        public void setCarType(int carType) {
            this.carType = carType;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        public void setParkName(String parkName) {
            this.parkName = parkName;
        }

        public void setPlateNumber(String plateNumber) {
            this.plateNumber = plateNumber;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}

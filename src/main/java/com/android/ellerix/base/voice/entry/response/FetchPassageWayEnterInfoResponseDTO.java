/*
 * Holds a server reply with entry information for a passage, in the code, data and msg envelope
 * used across these response classes. Its DataBean matches the entrance car detail bean field for
 * field, except for an extra specialCar string. Here every field has both a getter and a setter.
 */
package com.android.ellerix.base.voice.entry.response;

import java.io.Serializable;

public class FetchPassageWayEnterInfoResponseDTO implements Serializable {

    public String code;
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
     * Serializable because it is the type of the outer class's data field, which is serialized
     * with it.
     */
    public static class DataBean implements Serializable{

        /**
         * carType and type are ints, so when never set they read 0 rather than null and cannot
         * show that a value was missing.
         */
        public int carType;
        public String imgUrl;
        public String orderNum;
        public String parkName;
        public String plateNumber;
        /**
         * Free text, unlike the two numeric type fields.
         */
        public String specialCar;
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

        public String getSpecialCar() {
            return specialCar;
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

        public void setSpecialCar(String specialCar) {
            this.specialCar = specialCar;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}

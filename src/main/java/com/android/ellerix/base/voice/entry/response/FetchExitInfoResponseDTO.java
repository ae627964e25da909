/*
 * Holds a server reply with exit information for a car, in the code, data and msg envelope shared
 * by the other response classes. Its DataBean largely matches the exit detail bean, adds a
 * special-car string and a month end time, and keeps parkTime as an int. Getters exist for most
 * fields and setters for fewer. enterNum, monthEndTime, hasEnter, tags and hasSon have neither, so
 * they are read and written through the public fields.
 */
package com.android.ellerix.base.voice.entry.response;

import java.io.Serializable;
import java.util.List;

public class FetchExitInfoResponseDTO implements Serializable {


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
     * Serializable because it is the type of the outer data field, which is serialized along with
     * the reply.
     */
    public static class DataBean implements Serializable{

        public int carType;
        public String enterTime;
        public String exitTime;
        public String imgUrl;
        public String orderNum;
        public String parkName;
        public int type;
        public String parkTimeStr;
        public String enterImgUrl;
        /**
         * Held as free text, unlike carType and type, which are numeric.
         */
        public String specialCar;
        /**
         * An int here, so a value copied from the exit detail reply's long parkTime must be cast,
         * and it would wrap if it were above Integer.MAX_VALUE.
         */
        public int parkTime;
        public String exitNum;
        public String enterNum;
        public String monthEndTime;
        /**
         * Read by the exit screens: hasEnter 0 shows the no-entry text, the first tag picks the
         * plate badge, and hasSon is passed on as text.
         */
        public int hasEnter;
        /**
         * Null until assigned, so the first tag can only be read after checking for both null and
         * an empty list.
         */
        public List<String> tags;
        public String hasSon;

        public int getCarType() {
            return carType;
        }

        public String getEnterImgUrl() {
            return enterImgUrl;
        }

        public String getEnterTime() {
            return enterTime;
        }

        public String getExitNum() {
            return exitNum;
        }

        public String getExitTime() {
            return exitTime;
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

        public int getParkTime() {
            return parkTime;
        }

        public String getParkTimeStr() {
            return parkTimeStr;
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

        public void setEnterTime(String enterTime) {
            this.enterTime = enterTime;
        }

        public void setExitTime(String exitTime) {
            this.exitTime = exitTime;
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

        public void setSpecialCar(String specialCar) {
            this.specialCar = specialCar;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}

/*
 * Holds a server reply that describes an exiting car, with a DataBean inside the same code, data
 * and msg envelope as the other response classes. The bean carries entry and exit times, numbers
 * and images, and the parking duration both as a long and as a preformatted string. Only some bean
 * fields have accessors. enterImgUrl, enterNum and exitNum have getters but no setters, and
 * hasEnter, tags and hasSon have neither, so code elsewhere uses the public fields directly.
 */
package com.android.ellerix.base.voice.entry.response;

import java.io.Serializable;
import java.util.List;

public class ExitCarDetailResponseDTO implements Serializable{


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
     * Serializable like the outer class, so serializing a reply includes its data.
     */
    public static class DataBean implements Serializable{

        public int carType;
        public String enterImgUrl;
        public String enterNum;
        public String enterTime;
        public String exitNum;
        public String exitTime;
        public String imgUrl;
        public String orderNum;
        public String parkName;
        /**
         * Held as a long here, while the fetch-exit reply stores parkTime as an int, so copying
         * from this class to that one needs a narrowing cast.
         */
        public long parkTime;
        public String parkTimeStr;
        public int type;
        /**
         * Read by the exit screens: hasEnter 0 shows the no-entry text, the first tag picks the
         * plate badge, and hasSon is passed on as text.
         */
        public int hasEnter;
        /**
         * Null until assigned, so a reader that takes the first tag must check for both null and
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

        public String getEnterNum() {
            return enterNum;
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

        public long getParkTime() {
            return parkTime;
        }

        public String getParkTimeStr() {
            return parkTimeStr;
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

        public void setType(int type) {
            this.type = type;
        }
    }
}

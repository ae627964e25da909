/*
 * Plain serializable Java bean with getters and setters for code, msg and a list of DataBean
 * records, each holding seven strings that ProcessRecordAdapter shows. Kotlin reads these getters
 * as properties, which is how the adapter can write data.parkName and the like. No setter checks
 * its argument, and no getter copies what it returns.
 */
package com.android.icetech.car_park.basis.stuck.entry.response;

import java.io.Serializable;
import java.util.List;

public class FetchStuckVehicleProcessRecordResponseDTO implements Serializable {
    private String code;
    private String msg;
    /**
     * Stays null when the reply has no data; getData returns the same list that setData was given.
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
     * Static, so instances hold no outer reference and can be built on their own; the adapter
     * passes alarmTime and handlerTime through formatDateSlash and hands image to Glide.
     */
    public static class DataBean implements Serializable {
        private String image;
        private String parkName;
        private String aisleName;
        private String plateNum;
        private String alarmTime;
        private String handlerTime;
        private String handler;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getParkName() {
            return parkName;
        }

        public void setParkName(String parkName) {
            this.parkName = parkName;
        }

        public String getAisleName() {
            return aisleName;
        }

        public void setAisleName(String aisleName) {
            this.aisleName = aisleName;
        }

        public String getPlateNum() {
            return plateNum;
        }

        public void setPlateNum(String plateNum) {
            this.plateNum = plateNum;
        }

        public String getAlarmTime() {
            return alarmTime;
        }

        public void setAlarmTime(String alarmTime) {
            this.alarmTime = alarmTime;
        }

        public String getHandlerTime() {
            return handlerTime;
        }

        public void setHandlerTime(String handlerTime) {
            this.handlerTime = handlerTime;
        }

        public String getHandler() {
            return handler;
        }

        public void setHandler(String handler) {
            this.handler = handler;
        }
    }
}

/*
 * Java bean tree for a barrier fault answer: code and msg give the outcome, DataBean holds a page
 * of rows and a total, and each RowsBean describes one fault that BrakeErrorAdapter shows. Every
 * field is a private reference with a plain getter and setter, so each one is null until set.
 */
package com.android.icetech.car_park.operational.arrears.entry.response;

import java.io.Serializable;
import java.util.List;

public class BrakeErrorResponseDTO implements Serializable {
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

    /**
     * The nested static classes implement Serializable themselves, so the data page and its rows
     * can be serialized along with the envelope.
     */
    public static class DataBean implements Serializable {
        /**
         * Named rowsList, not rows as in the refund response, so code reading either shape must
         * use the matching getter.
         */
        private List<RowsBean> rowsList;
        /**
         * total is a String, so a caller parses it before any arithmetic, for example before
         * comparing it with the size of rowsList.
         */
        private String total;

        public List<RowsBean> getRowsList() {
            return rowsList;
        }

        public void setRowsList(List<RowsBean> rowsList) {
            this.rowsList = rowsList;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        /**
         * Each getter here feeds one view in BrakeErrorAdapter.
         */
        public static class RowsBean implements Serializable {
            /**
             * exceptionImage is handed straight to Glide as the picture to load.
             */
            private String exceptionImage;
            private String parkName;
            private String plateNum;
            private String channelName;
            /**
             * alarmTime is a String and is shown without formatting, unlike the Long times in the
             * Kotlin responses.
             */
            private String alarmTime;
            private String remark;

            public String getExceptionImage() {
                return exceptionImage;
            }

            public void setExceptionImage(String exceptionImage) {
                this.exceptionImage = exceptionImage;
            }

            public String getParkName() {
                return parkName;
            }

            public void setParkName(String parkName) {
                this.parkName = parkName;
            }

            public String getPlateNum() {
                return plateNum;
            }

            public void setPlateNum(String plateNum) {
                this.plateNum = plateNum;
            }

            public String getChannelName() {
                return channelName;
            }

            public void setChannelName(String channelName) {
                this.channelName = channelName;
            }

            public String getAlarmTime() {
                return alarmTime;
            }

            public void setAlarmTime(String alarmTime) {
                this.alarmTime = alarmTime;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }
        }
    }
}

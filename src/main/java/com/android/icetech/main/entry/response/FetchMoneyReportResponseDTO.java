/*
 * Maps the takings report: code, msg and a DataBean with the amount, its unit, a user name and two
 * times. The amount and the start time are primitives, while the end time is text.
 */
package com.android.icetech.main.entry.response;

import java.io.Serializable;

/**
 * Reply of GET /manager/moneyReport: the amount taken, with its unit.
 */
public class FetchMoneyReportResponseDTO implements Serializable {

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
         * A primitive double, so a missing amount reads as 0.0. Binary doubles can't represent
         * most decimal fractions exactly; for example, 0.1 + 0.2 gives 0.30000000000000004, so the
         * value needs formatting before display.
         */
        private double totalPrice;
        private String units;
        private String userName;
        /**
         * workOnTime is a long while endTime is a String, so the two can't be compared without
         * converting one; this class fixes no unit for workOnTime.
         */
        private long workOnTime;
        private String endTime;

        public double getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(double totalPrice) {
            this.totalPrice = totalPrice;
        }

        public String getUnits() {
            return units;
        }

        public void setUnits(String units) {
            this.units = units;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public long getWorkOnTime() {
            return workOnTime;
        }

        public void setWorkOnTime(long workOnTime) {
            this.workOnTime = workOnTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }
    }
}

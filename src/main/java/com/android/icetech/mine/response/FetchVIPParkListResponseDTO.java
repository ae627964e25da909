/*
 * Maps the park list reply: a code and a message, then data with one page of rows. Each row
 * carries a park's code, name, status, expiry time, a dataCollection string and its report money.
 * The statement adapter reads parkName and reportMoney from a row. Missing keys leave null strings
 * and a 0.0 amount.
 */
package com.android.icetech.mine.response;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of POST /app/vip/parkList and /app/vip/parkMoneyList.
 */
public class FetchVIPParkListResponseDTO implements Serializable {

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
         * rows is null when the reply has no rows key, so callers check it before handing it to an
         * adapter.
         */
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        public static class RowsBean implements Serializable {

            private String parkCode;
            private String parkName;
            /**
             * status and expirationTime stay as raw strings. No date or code parsing happens here.
             */
            private String status;
            private String expirationTime;
            private String dataCollection;
            /**
             * A primitive double, so a missing amount reads 0.0 and the statement row shows it
             * that way.
             */
            private double reportMoney;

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

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getExpirationTime() {
                return expirationTime;
            }

            public void setExpirationTime(String expirationTime) {
                this.expirationTime = expirationTime;
            }

            public String getDataCollection() {
                return dataCollection;
            }

            public void setDataCollection(String dataCollection) {
                this.dataCollection = dataCollection;
            }

            public double getReportMoney() {
                return reportMoney;
            }

            public void setReportMoney(double reportMoney) {
                this.reportMoney = reportMoney;
            }
        }
    }
}

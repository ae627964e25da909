/*
 * Maps one page of the purchase record reply: a code and a message, then a data object with this
 * page's rows and the overall total. The record screen appends rows across pages and compares
 * their count with total to decide whether another page exists.
 */
package com.android.icetech.membership.record.entry.response;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of GET /app/vip/vipRecord: one page of the user's membership purchases.
 */
public class FetchVIPBuyRecordResponseDTO implements Serializable {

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
         * rows is null when the key is absent. The record screen then adds nothing for that page.
         */
        private List<RowsBean> rows;
        /**
         * total is the count across all pages, not this page's size. A missing key leaves it 0, so
         * any number of listed rows reaches it and paging ends.
         */
        private int total;

        public List<RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }

    public static class RowsBean implements Serializable {

        private String parkName;
        /**
         * This is a code string that the record row maps to a plan label. Only "1" and "2" are
         * told apart there.
         */
        private String productType;
        private String payMoney;
        private String payTime;

        public String getParkName() {
            return parkName;
        }

        public void setParkName(String parkName) {
            this.parkName = parkName;
        }

        public String getProductType() {
            return productType;
        }

        public void setProductType(String productType) {
            this.productType = productType;
        }

        public String getPayMoney() {
            return payMoney;
        }

        public void setPayMoney(String payMoney) {
            this.payMoney = payMoney;
        }

        public String getPayTime() {
            return payTime;
        }

        public void setPayTime(String payTime) {
            this.payTime = payTime;
        }
    }
}

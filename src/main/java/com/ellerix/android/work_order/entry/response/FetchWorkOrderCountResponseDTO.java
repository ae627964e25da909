/*
 * Mirrors a reply whose data is a list of DataBean pairs, each an orderStatus String with its
 * orderCount. Both are Strings with plain accessors.
 */
package com.ellerix.android.work_order.entry.response;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of POST /manager/work/order/count: one count per order status.
 */
public class FetchWorkOrderCountResponseDTO implements Serializable {

    private String code;
    private String msg;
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

    public static class DataBean implements Serializable {

        private String orderStatus;
        /**
         * Kept as a String, so adding or comparing counts needs parsing first; an empty value
         * would throw there, as Integer.parseInt("") raises NumberFormatException.
         */
        private String orderCount;

        public String getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public String getOrderCount() {
            return orderCount;
        }

        public void setOrderCount(String orderCount) {
            this.orderCount = orderCount;
        }
    }
}

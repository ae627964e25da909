/*
 * Mirrors a reply envelope whose data is one DataBean holding a page of RowsBean rows, each a
 * short summary of one order. Rows keep eleven Strings, fewer than the detail record, so fields
 * such as phone, productModel or remark beyond those listed are not present here. All members are
 * plain accessors, and a null data or null rows passes through as null.
 */
package com.ellerix.android.work_order.entry.response;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of POST /manager/work/order/page.
 */
public class FetchWorkOrderListResponseDTO implements Serializable {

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
         * No total or page number comes with the rows, so this object alone can't tell whether
         * more pages exist.
         */
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        public static class RowsBean implements Serializable {
            /**
             * A row field, separate from the envelope's code that carries the reply status.
             */
            private String code;
            private String type;
            private String priority;
            private String status;
            private String remark;
            private String userName;
            /**
             * A String, so sorting rows by it compares text, which follows time order only when
             * every value has the same fixed-width format.
             */
            private String createTime;
            private String id;
            /**
             * parkId sits beside parkCode and parkName here; the detail record has only the latter
             * two, while the list and create requests use parkId.
             */
            private String parkId;
            private String parkCode;
            private String parkName;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getParkId() {
                return parkId;
            }

            public void setParkId(String parkId) {
                this.parkId = parkId;
            }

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

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getPriority() {
                return priority;
            }

            public void setPriority(String priority) {
                this.priority = priority;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }
        }
    }
}

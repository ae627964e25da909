/*
 * Mirrors a reply envelope: a code and a msg String plus a data list of DataBean rows, each row a
 * step with its operator, time and several state Strings, and a nested SaasCsUserVoBean holding
 * only a csCode. All members are plain accessors with no parsing, so code stays text and a check
 * such as code == "200" compares Strings. A missing data list stays null rather than becoming
 * empty.
 */
package com.ellerix.android.work_order.entry.response;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of GET /manager/work/order/transition/record: one row per step of the order.
 */
public class FetchFlowDetailResponseDTO implements Serializable {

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

        private String operator;
        private String createTime;
        /**
         * Four separate state Strings; nothing in this class relates them, so each is read as
         * given.
         */
        private String status;
        private String currentStatus;
        private String updateState;
        private String processState;
        /**
         * A primitive boolean and the only non-String field of a row, so it is false until
         * something sets it.
         */
        private boolean select;
        private SaasCsUserVoBean saasCsUserVo;

        public String getOperator() {
            return operator;
        }

        public void setOperator(String operator) {
            this.operator = operator;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getCurrentStatus() {
            return currentStatus;
        }

        public void setCurrentStatus(String currentStatus) {
            this.currentStatus = currentStatus;
        }

        public String getUpdateState() {
            return updateState;
        }

        public void setUpdateState(String updateState) {
            this.updateState = updateState;
        }

        public String getProcessState() {
            return processState;
        }

        public void setProcessState(String processState) {
            this.processState = processState;
        }

        /**
         * getSelect and isSelect both read the same field, so code or bean tools using either name
         * see one value.
         */
        public boolean getSelect() {
            return select;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public SaasCsUserVoBean getSaasCsUserVo() {
            return saasCsUserVo;
        }

        public void setSaasCsUserVo(SaasCsUserVoBean saasCsUserVo) {
            this.saasCsUserVo = saasCsUserVo;
        }

        /**
         * Holds only csCode; the detail reply's class of the same simple name has six fields, and
         * the two are distinct nested types that can't be assigned to each other.
         */
        public static class SaasCsUserVoBean implements Serializable {

            private String csCode;

            public String getCsCode() {
                return csCode;
            }

            public void setCsCode(String csCode) {
                this.csCode = csCode;
            }
        }
    }
}

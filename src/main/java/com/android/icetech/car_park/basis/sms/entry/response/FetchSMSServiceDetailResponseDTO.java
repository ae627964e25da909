/*
 * Java bean for a response holding a page of operation log rows: code and msg sit beside a
 * DataBean that wraps dataList, and each row gives who acted, what was done and when. Every field
 * starts null and is reached only through its getter and setter, so a missing data or dataList
 * must be checked before rows are read.
 */
package com.android.icetech.car_park.basis.sms.entry.response;

import java.io.Serializable;
import java.util.List;

public class FetchSMSServiceDetailResponseDTO implements Serializable {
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
     * Declared static so it can be created on its own, without an enclosing response.
     */
    public static class DataBean implements Serializable {
        private List<DataListBean> dataList;

        public List<DataListBean> getDataList() {
            return dataList;
        }

        public void setDataList(List<DataListBean> dataList) {
            this.dataList = dataList;
        }

        /**
         * One log row: operUser, operContent and operTime, all strings.
         */
        public static class DataListBean implements Serializable {
            private String operUser;
            private String operContent;
            private String operTime;

            public String getOperUser() {
                return operUser;
            }

            public void setOperUser(String operUser) {
                this.operUser = operUser;
            }

            public String getOperContent() {
                return operContent;
            }

            public void setOperContent(String operContent) {
                this.operContent = operContent;
            }

            public String getOperTime() {
                return operTime;
            }

            public void setOperTime(String operTime) {
                this.operTime = operTime;
            }
        }
    }
}

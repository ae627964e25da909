/*
 * Holds the lane list reply: code and msg describe the result, and data holds one DataBean per
 * lane. setData stores the list it is given rather than a copy, so later changes to that list show
 * through getData.
 */
package com.android.icetech.base.scan.entry.response;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of GET /manager/getAisleList: the lanes of a park.
 */
public class FetchAisleListResponseDTO implements Serializable {

    private String code;
    private String msg;
    /**
     * Null until setData is called, so callers must check it before iterating.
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
     * One lane. Its id, code and name come from the reply, while isCheck only records the
     * on-screen pick.
     */
    public static class DataBean implements Serializable {

        private String id;
        private String aisleCode;
        private String aisleName;
        /** picked on the screen, not sent by the server */
        private boolean isCheck;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAisleCode() {
            return aisleCode;
        }

        public void setAisleCode(String aisleCode) {
            this.aisleCode = aisleCode;
        }

        public String getAisleName() {
            return aisleName;
        }

        public void setAisleName(String aisleName) {
            this.aisleName = aisleName;
        }

        public boolean isCheck() {
            return isCheck;
        }

        /**
         * Only this lane's flag changes; nothing clears the others, so several lanes can be
         * checked at once unless the caller resets them.
         */
        public void setCheck(boolean isCheck) {
            this.isCheck = isCheck;
        }
    }
}

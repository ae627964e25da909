/*
 * Holds the reply as plain fields: code, msg, and a DataBean with three counts. The counts are
 * strings, so callers that add or compare them must parse them first, and a count that is never
 * set is null.
 */
package com.android.icetech.main.entry.response;

import java.io.Serializable;

/**
 * Reply of GET /app/vip/parkNum: how many parks the account has, by kind.
 */
public class FetchParkNumberResponseDTO implements Serializable {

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
     * No relation between the total and the other two counts is checked here.
     */
    public static class DataBean implements Serializable {

        /**
         * The getter and setter keep the capital U of this field's name, so callers use
         * getTotalParkNUm.
         */
        private String totalParkNUm;
        private String generalParkNum;
        private String vipParkNum;

        public String getTotalParkNUm() {
            return totalParkNUm;
        }

        public void setTotalParkNUm(String totalParkNUm) {
            this.totalParkNUm = totalParkNUm;
        }

        public String getGeneralParkNum() {
            return generalParkNum;
        }

        public void setGeneralParkNum(String generalParkNum) {
            this.generalParkNum = generalParkNum;
        }

        public String getVipParkNum() {
            return vipParkNum;
        }

        public void setVipParkNum(String vipParkNum) {
            this.vipParkNum = vipParkNum;
        }
    }
}

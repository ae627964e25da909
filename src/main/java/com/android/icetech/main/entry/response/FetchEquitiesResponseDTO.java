/*
 * Maps the VIP rights usage reply: code, msg and a DataBean of five counters. The counters are
 * strings, so they must be parsed before any arithmetic.
 */
package com.android.icetech.main.entry.response;

import java.io.Serializable;

/**
 * Reply of GET /app/vip/getEquities: how often each VIP right was used.
 */
public class FetchEquitiesResponseDTO implements Serializable {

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
         * Kept as text. For example, Integer.parseInt("12") gives 12, while a null or non-numeric
         * value makes parseInt throw NumberFormatException.
         */
        private String totalCount;
        private String alarmCount;
        private String distinguishCount;
        private String callCount;
        /**
         * callCount and phoneCount are separate counters; each is held as received, and neither is
         * derived from another.
         */
        private String phoneCount;

        public String getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(String totalCount) {
            this.totalCount = totalCount;
        }

        public String getAlarmCount() {
            return alarmCount;
        }

        public void setAlarmCount(String alarmCount) {
            this.alarmCount = alarmCount;
        }

        public String getDistinguishCount() {
            return distinguishCount;
        }

        public void setDistinguishCount(String distinguishCount) {
            this.distinguishCount = distinguishCount;
        }

        public String getCallCount() {
            return callCount;
        }

        public void setCallCount(String callCount) {
            this.callCount = callCount;
        }

        public String getPhoneCount() {
            return phoneCount;
        }

        public void setPhoneCount(String phoneCount) {
            this.phoneCount = phoneCount;
        }
    }
}

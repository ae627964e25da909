/*
 * Mirrors a reply envelope whose data is a list of DataBean users, each six Strings with plain
 * accessors. The rows match the detail reply's SaasCsUserVoBean field for field except that its
 * isCs is named cs here, so they are separate classes and values move between them only by copying
 * each field.
 */
package com.ellerix.android.work_order.entry.response;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of GET /manager/work/order/cs/user/park: the service staff of a park.
 */
public class FetchWorkOrderServerResponseDTO implements Serializable {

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

        private String id;
        private String username;
        private String name;
        private String phone;
        /**
         * A String, not a boolean, so any check on it compares text.
         */
        private String cs;
        /**
         * The same field name as in both SaasCsUserVoBean classes of the detail and flow replies.
         */
        private String csCode;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getCs() {
            return cs;
        }

        public void setCs(String cs) {
            this.cs = cs;
        }

        public String getCsCode() {
            return csCode;
        }

        public void setCsCode(String csCode) {
            this.csCode = csCode;
        }
    }
}

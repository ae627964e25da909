/*
 * Maps the reply that lists the phone number and the accounts already set up: a code and a
 * message, then a data object with the phone number and a list of items. Each item is one account
 * with its status. The nested beans mirror the JSON nesting, so a parser fills them level by
 * level.
 */
package com.android.icetech.membership.setting.response;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of GET /app/vip/editAuthUser: the phone and the accounts set up so far.
 */
public class FetchEditAuthUserResponseDTO implements Serializable {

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

        private String phoneNum;
        /**
         * items is null when the reply has no items key, so readers must check it before
         * iterating.
         */
        private List<ItemsBean> items;

        public String getPhoneNum() {
            return phoneNum;
        }

        public void setPhoneNum(String phoneNum) {
            this.phoneNum = phoneNum;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        public static class ItemsBean implements Serializable {

            private String account;
            /**
             * status is kept as the raw string the server sends. No codes are interpreted in this
             * class.
             */
            private String status;

            public String getAccount() {
                return account;
            }

            public void setAccount(String account) {
                this.account = account;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }
        }
    }
}

/*
 * Mirrors the detail reply: a code and msg pair and a nested data object with a contact name and
 * number. ArrearsSupplierOpenVM receives this reply as a raw String and reads code and msg through
 * JSONObject. The field names here match those keys.
 */
package com.android.icetech.vas.arrears.entry.response;

import java.io.Serializable;

/**
 * Reply of GET /manager/recovery/detail: the supplier contact of a park.
 */
public class FetchRecoveryDetailResponseDTO implements Serializable {

    private String code;
    private String msg;
    /**
     * null when the reply carries no data object, so reading a contact needs a check on getData()
     * first.
     */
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

        private String contacts;
        private String contactsNumber;

        public String getContacts() {
            return contacts;
        }

        public void setContacts(String contacts) {
            this.contacts = contacts;
        }

        public String getContactsNumber() {
            return contactsNumber;
        }

        public void setContactsNumber(String contactsNumber) {
            this.contactsNumber = contactsNumber;
        }
    }
}

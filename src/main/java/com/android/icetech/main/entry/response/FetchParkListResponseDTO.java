/*
 * Holds the reply as plain fields: code and msg, plus a list of DataBean entries, one per park,
 * each keeping id, parkName, parkCode and dataCollection as strings. The accessors store and
 * return references as given, so getData() hands out the live list, and a list that is never set
 * stays null rather than empty.
 */
package com.android.icetech.main.entry.response;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of /manager/getParkList and /boss/getParkByname: the parks of the account.
 */
public class FetchParkListResponseDTO implements Serializable {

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

    /**
     * Every field, including the id, is a String, and nothing here converts or validates them.
     */
    public static class DataBean implements Serializable {

        private String id;
        private String parkName;
        private String parkCode;
        private String dataCollection;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getParkName() {
            return parkName;
        }

        public void setParkName(String parkName) {
            this.parkName = parkName;
        }

        public String getParkCode() {
            return parkCode;
        }

        public void setParkCode(String parkCode) {
            this.parkCode = parkCode;
        }

        public String getDataCollection() {
            return dataCollection;
        }

        public void setDataCollection(String dataCollection) {
            this.dataCollection = dataCollection;
        }
    }
}

/*
 * Holds a reply made of an int code, a message and a list of key/value entries, where each value
 * carries four int device counts. All state is in public fields, and the plain accessors return
 * and store references as given, with no computed values.
 */
package com.v2.clhttpclient.api.model;

import java.util.List;

/**
 * data stays null until set, and getData hands back the stored list itself rather than a copy.
 */
public class SMBGetStoreAllCountResult {

    public int code;
    public String msg;
    public List<DataInfo> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataInfo> getData() {
        return data;
    }

    public void setData(List<DataInfo> data) {
        this.data = data;
    }

    /**
     * Static nested, so entries can be built without an enclosing result; each entry pairs one
     * string key with one ValueBean of counts.
     */
    public static class DataInfo {

        public String key;
        public ValueBean value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public ValueBean getValue() {
            return value;
        }

        public void setValue(ValueBean value) {
            this.value = value;
        }

        public static class ValueBean {

            /**
             * Four int counters, each 0 when never assigned, so a missing count and a real zero
             * look the same. No relation between them, such as an online count staying within a
             * total, is enforced here.
             */
            public int pcCurrentDeviceCount;
            public int pcCurrentDeviceOnlineCount;
            public int pcDeviceCount;
            public int pcDeviceOnlineCount;

            public int getPcCurrentDeviceCount() {
                return pcCurrentDeviceCount;
            }

            public void setPcCurrentDeviceCount(int pcCurrentDeviceCount) {
                this.pcCurrentDeviceCount = pcCurrentDeviceCount;
            }

            public int getPcCurrentDeviceOnlineCount() {
                return pcCurrentDeviceOnlineCount;
            }

            public void setPcCurrentDeviceOnlineCount(int pcCurrentDeviceOnlineCount) {
                this.pcCurrentDeviceOnlineCount = pcCurrentDeviceOnlineCount;
            }

            public int getPcDeviceCount() {
                return pcDeviceCount;
            }

            public void setPcDeviceCount(int pcDeviceCount) {
                this.pcDeviceCount = pcDeviceCount;
            }

            public int getPcDeviceOnlineCount() {
                return pcDeviceOnlineCount;
            }

            public void setPcDeviceOnlineCount(int pcDeviceOnlineCount) {
                this.pcDeviceOnlineCount = pcDeviceOnlineCount;
            }
        }
    }
}

/*
 * Response holder for a user-existence check: an int code, a message and a DataInfo whose flag
 * holds the boolean result.
 */
package com.v2.clhttpclient.api.model;

public class CheckUserExistResult {
    /**
     * code and msg have getters but no setters; only data can be replaced through a method.
     */
    public int code;
    public String msg;
    public DataInfo data;

    public int getCode() {
        return code;
    }

    public DataInfo getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setData(DataInfo data) {
        this.data = data;
    }

    public static class DataInfo {
        public boolean flag;

        public boolean getFlag() {
            return flag;
        }

        public void setFlag(boolean flag) {
            this.flag = flag;
        }
    }
}

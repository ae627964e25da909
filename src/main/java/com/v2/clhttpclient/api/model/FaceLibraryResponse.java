/*
 * Carries a face library listing response: a status code and message, both strings, plus a list of
 * library entries, each with a numeric database id, a code, a type and a name. Fields are public
 * and the accessors pass values through unchanged.
 */
package com.v2.clhttpclient.api.model;

import java.util.List;

public class FaceLibraryResponse {

    public String code; //状态码
    public String msg; //请求状态提醒
    /**
     * Stays null until set, so iterating it without a check throws NullPointerException.
     */
    public List<DateBean> data; //数据

    public String getCode() {
        return this.code;
    }

    public List<DateBean> getData() {
        return this.data;
    }

    public String getMsg() {
        return this.msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(List<DateBean> data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class DateBean {
        /**
         * A primitive int, so an entry whose id was never set reads as 0.
         */
        public int id; //数据库id
        public String libraryCode; //库id
        public String libraryType;
        public String name; //人脸库的名称

        public int getId() {
            return this.id;
        }

        public String getLibraryCode() {
            return this.libraryCode;
        }

        public String getLibraryType() {
            return this.libraryType;
        }

        public String getName() {
            return this.name;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLibraryCode(String libraryCode) {
            this.libraryCode = libraryCode;
        }

        public void setLibraryType(String libraryType) {
            this.libraryType = libraryType;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}

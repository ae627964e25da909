/*
 * Maps the current user reply into code, msg and one DataBean describing a user: identifiers,
 * contact details, an image address and two seat fields. Every DataBean field is a string with a
 * plain getter and setter, and data stays null when the reply has none.
 */
package com.android.icetech.main.entry.response;

import java.io.Serializable;

/**
 * Reply of GET /manager/currentUser.
 */
public class FetchCurrentUserResponseDTO implements Serializable {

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
         * id is a String, so no numeric range or overflow applies to it here.
         */
        private String id;
        private String username;
        private String name;
        /**
         * The phone number is held as text, so a leading plus sign or leading zeros are kept.
         */
        private String phone;
        /**
         * Only the address text is stored; nothing here loads or checks the image.
         */
        private String imgUrl;
        /**
         * seatType and seatNumber are text whose values are not checked here;
         * FetchAuthUserResponseDTO returns seat numbers as a list of strings, so a seatNumber can
         * be looked up in that list with List.contains.
         */
        private String seatType;
        private String seatNumber;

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

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getSeatType() {
            return seatType;
        }

        public void setSeatType(String seatType) {
            this.seatType = seatType;
        }

        public String getSeatNumber() {
            return seatNumber;
        }

        public void setSeatNumber(String seatNumber) {
            this.seatNumber = seatNumber;
        }
    }
}

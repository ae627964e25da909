/*
 * Holds the reply as plain fields: code, msg, and a DataBean with two strings, imageUrl and
 * imagePath. MatchingPictureObserver parses the JSON of this reply into this class with Gson and
 * loads imageUrl, while imagePath is not read there.
 */
package com.android.icetech.main.entry.response;

import java.io.Serializable;

/**
 * Reply of GET /manager/takePicture: the picture just taken at a lane.
 */
public class FetchTakePictureResponseDTO implements Serializable {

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
         * When imageUrl is null, the observer's toString() turns it into the text "null", which is
         * then stored in the list and loaded.
         */
        private String imageUrl;
        private String imagePath;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }
    }
}

/*
 * Maps the notice reply: code, msg and one DataBean with a title, body lines, an optional button
 * and a flag. The body is a list of strings, and nothing here joins them.
 */
package com.android.icetech.main.entry.response;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of GET /boss/notice: the notice shown once after start.
 */
public class FetchNotificationResponseDTO implements Serializable {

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

        private String title;
        /**
         * content is a list rather than one string; it may be null or empty and is returned as the
         * same list that was set.
         */
        private List<String> content;
        private String buttonName;
        /**
         * buttonName and buttonUrl are independent strings; either can be null, and nothing checks
         * that a name comes with a URL.
         */
        private String buttonUrl;
        /**
         * A primitive boolean, so a reply without it reads as false; its getter uses the get
         * prefix rather than is.
         */
        private boolean nextShow;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<String> getContent() {
            return content;
        }

        public void setContent(List<String> content) {
            this.content = content;
        }

        public String getButtonName() {
            return buttonName;
        }

        public void setButtonName(String buttonName) {
            this.buttonName = buttonName;
        }

        public String getButtonUrl() {
            return buttonUrl;
        }

        public void setButtonUrl(String buttonUrl) {
            this.buttonUrl = buttonUrl;
        }

        public boolean getNextShow() {
            return nextShow;
        }

        public void setNextShow(boolean nextShow) {
            this.nextShow = nextShow;
        }
    }
}

/*
 * Maps the reply to a pay order request: a code and a message for the outcome, and a nested data
 * object. That object's only value, payInfo, is the payload the client reads next.
 */
package com.android.icetech.membership.buy.entry.response;

import java.io.Serializable;

/**
 * Reply of POST /app/vip/order: the pay order for WeChat or Alipay.
 */
public class FetchOrderInfoResponseDTO implements Serializable {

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

    /**
     * payInfo is kept as a plain string rather than a structured object, so whoever receives it
     * decodes its contents separately.
     */
    public static class DataBean implements Serializable {

        private String payInfo;

        public String getPayInfo() {
            return payInfo;
        }

        public void setPayInfo(String payInfo) {
            this.payInfo = payInfo;
        }
    }
}

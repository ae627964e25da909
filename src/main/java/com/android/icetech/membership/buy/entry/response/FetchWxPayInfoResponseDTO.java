/*
 * Maps a pay-info payload onto one payParams object whose seven strings are the fields a WeChat
 * Pay request is built from. A JSON parser fills it through the setters or the fields, and the
 * payment code then reads each value out unchanged.
 */
package com.android.icetech.membership.buy.entry.response;

import java.io.Serializable;

/**
 * The payInfo of a WeChat order, parsed by PayForVipActivity.
 */
public class FetchWxPayInfoResponseDTO implements Serializable {

    private PayParamsBean payParams;

    public PayParamsBean getPayParams() {
        return payParams;
    }

    public void setPayParams(PayParamsBean payParams) {
        this.payParams = payParams;
    }

    /**
     * Every value is kept as a string, timeStamp included, so no number parsing happens here. An
     * absent key leaves its field null.
     */
    public static class PayParamsBean implements Serializable {

        private String appId;
        private String partnerId;
        private String prepayId;
        private String nonceStr;
        private String timeStamp;
        /**
         * The field is spelled packageValue because package is a reserved word in Java and cannot
         * name a field.
         */
        private String packageValue;
        /**
         * This is the signature over the other parameters. It is passed on as received, and
         * nothing here computes or checks it.
         */
        private String sign;

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getPartnerId() {
            return partnerId;
        }

        public void setPartnerId(String partnerId) {
            this.partnerId = partnerId;
        }

        public String getPrepayId() {
            return prepayId;
        }

        public void setPrepayId(String prepayId) {
            this.prepayId = prepayId;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public void setNonceStr(String nonceStr) {
            this.nonceStr = nonceStr;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public void setTimeStamp(String timeStamp) {
            this.timeStamp = timeStamp;
        }

        public String getPackageValue() {
            return packageValue;
        }

        public void setPackageValue(String packageValue) {
            this.packageValue = packageValue;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}

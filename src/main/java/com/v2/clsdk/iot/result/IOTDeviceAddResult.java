/*
 * Carries the reply to adding a device: a code, a msg and an addSuccessInfo object holding a
 * product key, a secret and a token. getMessage and setMessage read and write the msg field, so
 * the accessor names differ from the field name.
 */
package com.v2.clsdk.iot.result;

import com.google.gson.annotations.SerializedName;

public class IOTDeviceAddResult {

    public String code;
    public String msg;
    public IOTDeviceAddSuccessInfo addSuccessInfo;


    public IOTDeviceAddSuccessInfo getAddSuccessInfo() {
        return addSuccessInfo;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return msg;
    }

    public void setAddSuccessInfo(IOTDeviceAddSuccessInfo addSuccessInfo) {
        this.addSuccessInfo = addSuccessInfo;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.msg = message;
    }

    public static class IOTDeviceAddSuccessInfo {

        /**
         * With Gson, this field is read from and written to the JSON key newProductKey, not
         * productKye; renaming the Java field does not change that key.
         */
        @SerializedName("newProductKey")
        public String productKye;
        /**
         * Likewise mapped to the JSON key newProductSecret.
         */
        @SerializedName("newProductSecret")
        public String productSecret;
        public String token;

        public String getProductKye() {
            return productKye;
        }

        public void setProductKye(String productKye) {
            this.productKye = productKye;
        }

        public String getProductSecret() {
            return productSecret;
        }

        public void setProductSecret(String productSecret) {
            this.productSecret = productSecret;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }

}

/*
 * Carries one API request report on top of the shared CLGPBaseMessage fields: the request path and
 * region, an SDK result code, and free-text body and message strings. It has no logic; each
 * accessor reads or writes its public field directly.
 */
package com.v2.clsdk.model;

public class CLGPAPIReqMessage extends CLGPBaseMessage {
    public String path;//请求的地址

    public String region;//请求的域

    /**
     * Starts at 0 until setSdkCode is called, so an unset code reads the same as a real 0.
     */
    public int sdkCode;//sdk返回码

    public String body;

    public String msg;

    public String getBody() {
        return body;
    }

    public String getMsg() {
        return msg;
    }

    public String getPath() {
        return path;
    }

    public String getRegion() {
        return region;
    }

    public int getSdkCode() {
        return sdkCode;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setSdkCode(int sdkCode) {
        this.sdkCode = sdkCode;
    }
}

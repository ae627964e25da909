package com.v2.clhttpclient.api.model;

/**
 * The region a camera is served from; code "0" on success.
 */
public class GetCameraRegionResult {
    public String code;
    public String msg;
    public String data;

    public String getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}

package com.v2.clhttpclient.api.model;

/**
 * Whether a device's live play is limited; data is null when the server gives no answer.
 */
public class SMBDevicePlayLimitNew {
    public String code;
    public String msg;
    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public boolean flag;

        public boolean isFlag() {
            return flag;
        }
    }
}

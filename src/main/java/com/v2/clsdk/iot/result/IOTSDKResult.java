/*
 * Pairs an int sdkCode with a String sdkData; setSdkData stores its data argument in sdkData, and
 * the two start as 0 and null.
 */
package com.v2.clsdk.iot.result;

public class IOTSDKResult {
    public int sdkCode;
    public String sdkData;

    public int getSdkCode() {
        return sdkCode;
    }

    public String getSdkData() {
        return sdkData;
    }

    public void setSdkCode(int sdkCode) {
        this.sdkCode = sdkCode;
    }

    public void setSdkData(String data) {
        this.sdkData = data;
    }
}

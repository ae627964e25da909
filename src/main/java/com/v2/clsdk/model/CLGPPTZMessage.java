/*
 * Adds an error text and a MAC address string to the shared CLGPBaseMessage fields, with plain
 * accessors and no logic.
 */
package com.v2.clsdk.model;

public class CLGPPTZMessage extends CLGPBaseMessage{
    public String error;
    public String mac;

    public String getError() {
        return error;
    }

    public String getMac() {
        return mac;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}

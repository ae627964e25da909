/*
 * Holds the device description that Gson reads from the "DeviceInfo" object of a discovery reply.
 * No field has @SerializedName, so each public field is filled from the JSON key of exactly the
 * same name, and renaming a field stops it from being filled. CLXApDeviceManager overwrites ip
 * after parsing with the address UDPSender reports.
 */
package com.v2.clsdk.apdevice.model;

public class CLXApDeviceInfo {
    public String encrypt;
    public String mac;
    public String ip;
    /**
     * Stays 0 when the reply omits it; verifyUserId and changePassword reject a port of 0.
     */
    public int port;
    public String module;
    public String sn;
    public String appver;
    public String fwver;
    /**
     * Left at 0 by Gson when the key is absent, so a missing value reads the same as 0.
     */
    public int wifistatus;

    public String wifiname;

    public String getEncrypt() {
        return encrypt;
    }

    public void setEncrypt(String encrypt) {
        this.encrypt = encrypt;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getAppver() {
        return appver;
    }

    public void setAppver(String appver) {
        this.appver = appver;
    }

    public String getFwver() {
        return fwver;
    }

    public void setFwver(String fwver) {
        this.fwver = fwver;
    }

    public int getWifistatus() {
        return wifistatus;
    }

    public void setWifistatus(int wifistatus) {
        this.wifistatus = wifistatus;
    }

    public String getWifiname() {
        return wifiname;
    }

    public void setWifiname(String wifiname) {
        this.wifiname = wifiname;
    }

    /**
     * Prints every field, including the ip set after parsing, for logging.
     */
    @Override
    public String toString() {
        return "CLXApDeviceInfo{" +
                "encrypt='" + encrypt + '\'' +
                ", mac='" + mac + '\'' +
                ", ip='" + ip + '\'' +
                ", port=" + port +
                ", module='" + module + '\'' +
                ", sn='" + sn + '\'' +
                ", appver='" + appver + '\'' +
                ", fwver='" + fwver + '\'' +
                ", wifistatus=" + wifistatus +
                ", wifiname=" + wifiname +
                '}';
    }
}

/*
 * Models the decrypted discovery reply parsed in getDeviceInfoWithTimeOffset: device description,
 * settings, result code, a supported list and per-device crypto strings. @SerializedName maps the
 * JSON keys DeviceInfo, iv2 and key2 onto differently named fields; every other field uses its own
 * name as the key.
 */
package com.v2.clsdk.apdevice.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CLXApGetDeviceInfoResult {
    @SerializedName("DeviceInfo")
    public CLXApDeviceInfo deviceInfo;
    /**
     * Starts at -1 and keeps it when the reply has no code key, because Gson runs this initializer
     * through the implicit no-argument constructor. A missing code therefore differs from an
     * explicit 0.
     */
    public int code = -1;
    /**
     * Read from "iv2" and "key2", not "iv" and "key"; a reply using the plain names leaves both
     * null.
     */
    @SerializedName("iv2")
    public String iv;
    @SerializedName("key2")
    public String key;
    public int response;
    public String sessionid;

    public CLXApDeviceSettings setting;

    public String time;

    /**
     * Filled from the "surport" key exactly as spelled; null when the reply lacks it.
     */
    public List<String> surport;

    public CLXApDeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(CLXApDeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getIv() {
        return iv;
    }

    public void setIv(String iv) {
        this.iv = iv;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getResponse() {
        return response;
    }

    public void setResponse(int response) {
        this.response = response;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public CLXApDeviceSettings getSetting() {
        return setting;
    }

    public void setSetting(CLXApDeviceSettings setting) {
        this.setting = setting;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<String> getSurport() {
        return surport;
    }

    public void setSurport(List<String> surport) {
        this.surport = surport;
    }

    @Override
    public String toString() {
        return "CLXApGetDeviceInfoResult{" +
                "deviceInfo=" + deviceInfo +
                ", code=" + code +
                ", iv='" + iv + '\'' +
                ", key='" + key + '\'' +
                ", response=" + response +
                ", sessionid='" + sessionid + '\'' +
                ", setting=" + setting +
                ", time='" + time + '\'' +
                ", surport=" + surport +
                '}';
    }
}

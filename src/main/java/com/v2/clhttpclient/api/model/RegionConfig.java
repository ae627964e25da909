/*
 * Holds one string per named region, seven in all, and prints them for logs. Six fields carry
 * @SerializedName because their keys contain hyphens, which cannot appear in Java identifiers;
 * Gson maps, for example, the key hz-ali to the field hzali. The getters and setters use the Java
 * names, not the keys.
 */
package com.v2.clhttpclient.api.model;

import com.google.gson.annotations.SerializedName;

public class RegionConfig {

    /**
     * With no annotation, only the exact key china fills this field.
     */
    public String china;
    @SerializedName("hz-ali") public String hzali;
    @SerializedName("bj-hw") public String bjhw;
    @SerializedName("wx-cm") public String wxcm;
    @SerializedName("hk-ali")public String hkali;
    @SerializedName("gz-cm") public String gzcm;
    @SerializedName("fs-cm") public String fscm;

    public String getChina() {
        return china;
    }

    public String getBjhw() {
        return bjhw;
    }

    public String getFscm() {
        return fscm;
    }

    public String getGzcm() {
        return gzcm;
    }

    public String getHkali() {
        return hkali;
    }

    public String getHzali() {
        return hzali;
    }

    public String getWxcm() {
        return wxcm;
    }

    public void setChina(String china) {
        this.china = china;
    }

    public void setBjhw(String bjhw) {
        this.bjhw = bjhw;
    }

    public void setFscm(String fscm) {
        this.fscm = fscm;
    }

    public void setGzcm(String gzcm) {
        this.gzcm = gzcm;
    }

    public void setHkali(String hkali) {
        this.hkali = hkali;
    }

    public void setHzali(String hzali) {
        this.hzali = hzali;
    }

    public void setWxcm(String wxcm) {
        this.wxcm = wxcm;
    }

    @Override
    public String toString() {
        // Prints the Java field names rather than the hyphenated keys, and shows a null value as
        // 'null'.
        return "RegionConfig{" +
                "china='" + china + '\'' +
                ", hzali='" + hzali + '\'' +
                ", bjhw='" + bjhw + '\'' +
                ", wxcm='" + wxcm + '\'' +
                ", hkali='" + hkali + '\'' +
                ", gzcm='" + gzcm + '\'' +
                ", fscm='" + fscm + '\'' +
                '}';
    }
}

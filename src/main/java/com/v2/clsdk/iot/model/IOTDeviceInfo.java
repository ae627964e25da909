/*
 * Holds one entry of the list in IOTGetDeviceListResult: a device keyed by a numeric deviceId,
 * together with a gwMac string and the device's own sdMac, name, type code and status ints. Every
 * accessor reads or writes its field directly, so the public fields and the getters and setters
 * can be used interchangeably.
 */
package com.v2.clsdk.iot.model;

public class IOTDeviceInfo {

    /**
     * 子设备ID
     */
    public long deviceId;
    /**
     * 网关Mac
     */
    public String gwMac;
    /**
     * 子设备mac
     */
    public String sdMac;
    /**
     * 子设备名称
     */
    public String sdName;
    /**
     * 模块ID
     */
    public String modelId;
    /**
     * 设备类型编码
     */
    public String deviceTypeCode;
    /**
     * 在线状态
     */
    public int onlineStatus;
    /**
     * 子设备状态
     */
    public int sdStatus;
    /**
     * 撤防状态
     */
    public int defence;
    /**
     * 子设备备注
     */
    public String comment;

    /**
     * comment is a plain data field carried with the record and has no effect on any other member.
     */
    public String getComment() {
        return comment;
    }

    public int getDefence() {
        return defence;
    }

    /**
     * deviceId is a long here, while IOTDeviceDatailInfo and IOTEventInfo hold deviceId as a
     * String, so matching records across these types needs a conversion.
     */
    public long getDeviceId() {
        return deviceId;
    }

    public String getDeviceTypeCode() {
        return deviceTypeCode;
    }

    public String getGwMac() {
        return gwMac;
    }

    public String getModelId() {
        return modelId;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public String getSdMac() {
        return sdMac;
    }

    public String getSdName() {
        return sdName;
    }

    public int getSdStatus() {
        return sdStatus;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setDefence(int defence) {
        this.defence = defence;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceTypeCode(String deviceTypeCode) {
        this.deviceTypeCode = deviceTypeCode;
    }

    public void setGwMac(String gwMac) {
        this.gwMac = gwMac;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public void setSdMac(String sdMac) {
        this.sdMac = sdMac;
    }

    public void setSdName(String sdName) {
        this.sdName = sdName;
    }

    public void setSdStatus(int sdStatus) {
        this.sdStatus = sdStatus;
    }
}

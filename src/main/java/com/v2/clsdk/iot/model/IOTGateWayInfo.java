/*
 * Holds one gateway entry of IOTGateWayListResult: its gwMac address, name, model and product key,
 * plus int flags for defense and online state. The fields are public and each accessor just reads
 * or writes one of them, so no value is checked or derived.
 */
package com.v2.clsdk.iot.model;

public class IOTGateWayInfo {
    /**
     * 撤防状态
     */
    public int defense;
    /**
     * 网关mac地址
     */
    public String gwMac;
    /**
     * 网关名称
     */
    public String gwName;
    /**
     * 模块ID
     */
    public String modelId;
    /**
     * 在线状态
     */
    public int online;
    /**
     * 产品key
     */
    public String productKey;
    /**
     * 网关备注
     */
    public String remark;

    public int getDefense() {
        return defense;
    }

    /**
     * IOTDeviceInfo carries a field of the same name and type, so records of the two classes can
     * be compared on it.
     */
    public String getGwMac() {
        return gwMac;
    }

    public String getGwName() {
        return gwName;
    }

    public String getModelId() {
        return modelId;
    }

    public int getOnline() {
        return online;
    }

    public String getProductKey() {
        return productKey;
    }

    public String getRemark() {
        return remark;
    }

    public void setDefense(int defense) {
        this.defense = defense;
    }

    public void setGwMac(String gwMac) {
        this.gwMac = gwMac;
    }

    public void setGwName(String gwName) {
        this.gwName = gwName;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}

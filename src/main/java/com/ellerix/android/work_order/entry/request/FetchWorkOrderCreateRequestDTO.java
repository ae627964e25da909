/*
 * Holds the fields of one work order as a mutable bean: a caller sets each value through its
 * setter, then hands the whole object on as a request body. Every field is a String with a plain
 * getter and setter, so nothing is checked, trimmed or converted here, and any field that is never
 * set stays null. Because it implements Serializable and holds only Strings, a filled instance can
 * also go through Java serialization as it is.
 */
package com.ellerix.android.work_order.entry.request;

import java.io.Serializable;

/**
 * Body of POST /manager/work/order/create and /edit.
 */
public class FetchWorkOrderCreateRequestDTO implements Serializable {

    private String workOrderId;
    private String parkId;
    /**
     * A String, not a number or enum, so any value the caller sets goes out unchanged; the list
     * filter's PriorityTypesBean.priority and the list rows' priority use the same String form.
     */
    private String priority;
    private String type;
    private String deviceType;
    private String channelCode;
    private String productModel;
    private String deviceVersion;
    private String softwareOption;
    /**
     * Kept as text, so a leading zero or a plus sign survives as entered.
     */
    private String phone;
    private String remark;
    private String imageUrl;
    /**
     * A String, so letters and leading zeros in a serial are kept exactly.
     */
    private String serialNumber;

    public String getWorkOrderId() {
        return workOrderId;
    }

    public void setWorkOrderId(String workOrderId) {
        this.workOrderId = workOrderId;
    }

    public String getParkId() {
        return parkId;
    }

    public void setParkId(String parkId) {
        this.parkId = parkId;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getProductModel() {
        return productModel;
    }

    public void setProductModel(String productModel) {
        this.productModel = productModel;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public String getSoftwareOption() {
        return softwareOption;
    }

    public void setSoftwareOption(String softwareOption) {
        this.softwareOption = softwareOption;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }
}

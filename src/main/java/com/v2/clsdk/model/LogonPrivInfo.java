/*
 * Holds one privilege entry from a logon response, bound by the Simple XML library. Each field
 * reads the child element with the same name as the field.
 */
package com.v2.clsdk.model;

import org.simpleframework.xml.Element;

public class LogonPrivInfo {
    /**
     * Every element here is optional. A missing element leaves its field at its starting value, so
     * an absent content or adid reads as 0, an absent keyStatus reads as -1, and the string fields
     * stay null.
     */
    @Element(required = false)
    public String category;//主功能号
    @Element(required = false)
    public String softwareId;//从功能号
    /**
     * 键值有效性
     */
    @Element(required = false)
    public int content;//键值有效性
    /**
     * 实际有效期剩余时间
     */
    @Element(required = false)
    public int adid = 0;//实际有效期(剩余时间)
    /**
     * 厂商信息串
     */
    @Element(required = false)
    public String oemInformation;
    /**
     * 授权功能状态信息
     */
    @Element(required = false)
    public int keyStatus = -1;//授权功能状态信息


    public int getAdid() {
        return adid;
    }

    public String getCategory() {
        return category;
    }

    public int getContent() {
        return content;
    }

    public int getKeyStatus() {
        return keyStatus;
    }

    public String getOemInformation() {
        return oemInformation;
    }

    public String getSoftwareId() {
        return softwareId;
    }

    public void setAdid(int adid) {
        this.adid = adid;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setContent(int content) {
        this.content = content;
    }

    public void setKeyStatus(int keyStatus) {
        this.keyStatus = keyStatus;
    }

    public void setOemInformation(String oemInformation) {
        this.oemInformation = oemInformation;
    }

    public void setSoftwareId(String softwareId) {
        this.softwareId = softwareId;
    }
}

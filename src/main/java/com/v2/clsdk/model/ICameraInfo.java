/*
 * Describes one camera for display: its source and share IDs, a name, an online flag and a status
 * code that drives isScheduleOn. The update and public-camera checks always return false here.
 * Because the class implements Serializable, instances can be Java-serialized.
 */
package com.v2.clsdk.model;

import java.io.Serializable;

public class ICameraInfo implements Serializable {

    public String srcId;// m_szSrcID;
    public String shareId;// m_szShareID;
    public String name = "";// m_szName
    public boolean online = true;// m_dwLinkState;
    public int deviceStatus = 1;// m_dwAlertAction;

    public String getName() {
        // Never returns null or empty: a missing or empty name comes back as a single space, so
        // callers can display the result directly.
        if (this.name == null || this.name.isEmpty()) {
            return " ";
        } else {
            return this.name;
        }
    }

    public String getShareId() {
        return shareId;
    }

    public String getSrcId() {
        return srcId;
    }


    public boolean isForceUpdate() {
        return false;
    }

    /**
     * 是否有最新版本可以更新
     */
    public boolean isHaveUpdate() {
        return false;
    }

    public boolean isOnline() {
        return online;
    }

    public boolean isPublicCamera() {
        return false;
    }

    public boolean isScheduleOn() {
        // Only the value 1 counts as on. Because deviceStatus starts at 1, a new object reports
        // the schedule as on until setDeviceStatus changes it.
        return deviceStatus == 1;
    }

    public void setDeviceStatus(int deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public void setSrcId(String srcId) {
        this.srcId = srcId;
    }
}

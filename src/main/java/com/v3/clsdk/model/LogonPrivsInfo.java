/*
 * Holds logon privilege details: a status flag, an interface level, a software id and an OEM name.
 * It is a plain bean with public fields and getter/setter pairs, handed out by
 * SessionDef.IGetLogonServerInfo through getLogonPrivsInfo.
 */
package com.v3.clsdk.model;

public class LogonPrivsInfo {
    public boolean status;
    public int interfaceLevel;
    public String softwareId;
    public String oemName;

    public boolean isStatus() {
        return status;
    }

    public int getInterfaceLevel() {
        return interfaceLevel;
    }

    public String getSoftwareId() {
        return softwareId;
    }

    /**
     * oem厂商标识
     */
    public String getOemName() {
        return oemName;

    }

    public void setInterfaceLevel(int interfaceLevel) {
        this.interfaceLevel = interfaceLevel;
    }

    public void setOemName(String oemName) {
        this.oemName = oemName;
    }

    public void setSoftwareId(String softwareId) {
        this.softwareId = softwareId;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}

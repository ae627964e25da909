/*
 * Describes a device by its ID, a type code and a service status, each with a plain getter and
 * setter.
 */
package com.v2.clsdk.model;

/**
 * 设备数据
 */
public class CLGPDevice {

    //设备类型
    public static final int CLGPDEVICE_TYPE_IPC = 0;    //IPC
    public static final int CLGPDEVICE_TYPE_IPC_G = 1;  //IPC G单品
    public static final int CLGPDEVICE_TYPE_GATEWAY = 2;//网关
    public static final int CLGPDEVICE_TYPE_SENSOR = 3;//传感器
    public static final int CLGPDEVICE_TYPE_DOORBELL = 4;//门铃

    public String deviceId;    //设备id
    /**
     * Defaults to 0, the same value as CLGPDEVICE_TYPE_IPC, so a device whose type was never set
     * reads as an IPC.
     */
    public int type;   //设备类型
    public int serviceStatus;  //服务状态 0-不可使用服务 1-可用服务

    public String getDeviceId() {
        return deviceId;
    }

    public int getServiceStatus() {
        return serviceStatus;
    }

    public int getType() {
        return type;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setServiceStatus(int serviceStatus) {
        this.serviceStatus = serviceStatus;
    }

    public void setType(int type) {
        this.type = type;
    }
}

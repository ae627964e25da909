/*
 * Mirrors the reply of the device-command history query: a code, a message and a list of DataBean
 * records. Every DataBean field is a String. DeviceCompileRecordAdapter shows all seven of them in
 * one row, so a field added here only appears on screen once the adapter binds it.
 */
package com.android.icetech.disaster_plan.entry.response;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of POST park/handler/device/record: the device commands sent so far (a page of them).
 */
public class FetchDeviceCompileHistoryResponseDTO implements Serializable {

    private String code;
    private String msg;
    /**
     * Null until set, and getData returns the stored list itself, not a copy.
     */
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /** One command sent to a device (the history screens' rows). */
    public static class DataBean implements Serializable {

        private String parkName;
        /**
         * Shown in the adapter's aisle column.
         */
        private String inandoutName;
        private String serialNumber;
        /**
         * A code, which the adapter turns into a device name with
         * DeviceCompileTypeScreenEnum.findDeviceTypeByCode.
         */
        private String type;
        /**
         * A String code, unlike the int status of FetchDeviceListResponseDTO.DataBean; the adapter
         * shows it through the screen's stateLabel function.
         */
        private String status;
        /**
         * Shown exactly as received, since nothing here parses or formats it.
         */
        private String createTime;
        private String operAccount;

        public String getParkName() {
            return parkName;
        }

        public void setParkName(String parkName) {
            this.parkName = parkName;
        }

        public String getInandoutName() {
            return inandoutName;
        }

        public void setInandoutName(String inandoutName) {
            this.inandoutName = inandoutName;
        }

        public String getSerialNumber() {
            return serialNumber;
        }

        public void setSerialNumber(String serialNumber) {
            this.serialNumber = serialNumber;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getOperAccount() {
            return operAccount;
        }

        public void setOperAccount(String operAccount) {
            this.operAccount = operAccount;
        }
    }
}

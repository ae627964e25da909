/*
 * Mirrors a reply envelope whose data is one DataBean wrapping a list of RowsBean device rows.
 * Each row holds seven Strings: a type, a device name, an inandoutCode and inandoutName pair, a
 * model, a firmware version and a serial number. Everything is a plain accessor, and a null data
 * or a null rows list is passed through unchanged, so readers have to handle both levels.
 */
package com.ellerix.android.work_order.entry.response;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of POST /manager/getUserDeviceList.
 */
public class FetchUserDeviceListResponseDTO implements Serializable {

    private String code;
    private String msg;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /** One page of the devices of a park. */
    public static class DataBean implements Serializable {
        /**
         * Only the rows are kept; no total comes with them, so this object alone can't tell
         * whether more pages exist.
         */
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        public static class RowsBean implements Serializable {
            private String type;
            private String deviceName;
            /**
             * inandoutCode and inandoutName arrive as a pair of Strings with no link enforced
             * between them.
             */
            private String inandoutCode;
            private String inandoutName;
            private String productModel;
            /**
             * The row names this firmwareVersion, while FetchWorkOrderCreateRequestDTO has
             * deviceVersion and no field of this name, so copying a row into that request has to
             * map the name by hand; productModel and serialNumber match directly.
             */
            private String firmwareVersion;
            private String serialNumber;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getDeviceName() {
                return deviceName;
            }

            public void setDeviceName(String deviceName) {
                this.deviceName = deviceName;
            }

            public String getInandoutCode() {
                return inandoutCode;
            }

            public void setInandoutCode(String inandoutCode) {
                this.inandoutCode = inandoutCode;
            }

            public String getInandoutName() {
                return inandoutName;
            }

            public void setInandoutName(String inandoutName) {
                this.inandoutName = inandoutName;
            }

            public String getProductModel() {
                return productModel;
            }

            public void setProductModel(String productModel) {
                this.productModel = productModel;
            }

            public String getFirmwareVersion() {
                return firmwareVersion;
            }

            public void setFirmwareVersion(String firmwareVersion) {
                this.firmwareVersion = firmwareVersion;
            }

            public String getSerialNumber() {
                return serialNumber;
            }

            public void setSerialNumber(String serialNumber) {
                this.serialNumber = serialNumber;
            }
        }
    }
}

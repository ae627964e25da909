/*
 * Mirrors the reply of the park lookup: a code, a message and a list of parks, each described by
 * three Strings.
 */
package com.android.icetech.disaster_plan.entry.response;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of GET park/by/name.
 */
public class FetchParkListResponseDTO implements Serializable {

    private String code;
    private String msg;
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

    /**
     * One park. parkId and parkCode are separate values, and the request bodies here differ in
     * which one they take: the record and device queries carry a parkId, while
     * AllowEnterRequestDTO carries a parkCode.
     */
    public static class DataBean implements Serializable {

        private String parkId;
        private String parkCode;
        private String parkName;

        public String getParkId() {
            return parkId;
        }

        public void setParkId(String parkId) {
            this.parkId = parkId;
        }

        public String getParkCode() {
            return parkCode;
        }

        public void setParkCode(String parkCode) {
            this.parkCode = parkCode;
        }

        public String getParkName() {
            return parkName;
        }

        public void setParkName(String parkName) {
            this.parkName = parkName;
        }
    }
}

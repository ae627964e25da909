/*
 * Describes how much of the current package is in use. The outer object holds a status code, a
 * message and one DataBean with channel counts, bandwidth and two end times, all as long values.
 * Nothing is computed here; the fields are read and written directly or through accessors.
 */
package com.v2.clhttpclient.api.model;

public class CurrentPackageUseInfoResponse {

    public int code;
    public String msg;
    /**
     * Null until set, so callers reading usage figures must check it first.
     */
    public DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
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

    /**
     * Static nested class, so it can be created on its own without an outer response instance.
     */
    public static class DataBean {

        /**
         * Compared with allChannelCount only by callers; nothing here requires it to be less than
         * or equal to that total.
         */
        public long currentChannelCount;
        public long allChannelCount;
        public long bandWidth;
        /**
         * End times are raw longs with no unit or epoch stated here; both stay 0 until set.
         */
        public long serviceEndTime;
        public long bandWidthEndTime;

        public long getCurrentChannelCount() {
            return currentChannelCount;
        }

        public void setCurrentChannelCount(long currentChannelCount) {
            this.currentChannelCount = currentChannelCount;
        }

        public long getAllChannelCount() {
            return allChannelCount;
        }

        public void setAllChannelCount(long allChannelCount) {
            this.allChannelCount = allChannelCount;
        }

        public long getBandWidth() {
            return bandWidth;
        }

        public void setBandWidth(long bandWidth) {
            this.bandWidth = bandWidth;
        }

        public long getServiceEndTime() {
            return serviceEndTime;
        }

        public void setServiceEndTime(long serviceEndTime) {
            this.serviceEndTime = serviceEndTime;
        }

        public long getBandWidthEndTime() {
            return bandWidthEndTime;
        }

        public void setBandWidthEndTime(long bandWidthEndTime) {
            this.bandWidthEndTime = bandWidthEndTime;
        }
    }
}

/*
 * Wraps a device list reply: code, msg and a GetDeviceDate that holds total, onlineDeviceCount and
 * a list of DeviceInfoResponse. The outer fields have no accessors and are read directly.
 */
package com.v2.clhttpclient.api.model;

import java.util.List;

public class GetDeviceListResponse {

    public int code;
    public String msg;
    public GetDeviceDate data;

    public static class GetDeviceDate {
        /**
         * total and onlineDeviceCount are stored as given; nothing here ties them to the size of
         * results.
         */
        public int total;
        public int onlineDeviceCount;
        public List<DeviceInfoResponse> results;

        public int getOnlineDeviceCount() {
            return onlineDeviceCount;
        }

        public List<DeviceInfoResponse> getResults() {
            return results;
        }

        public int getTotal() {
            return total;
        }

        public void setOnlineDeviceCount(int onlineDeviceCount) {
            this.onlineDeviceCount = onlineDeviceCount;
        }

        public void setResults(List<DeviceInfoResponse> results) {
            this.results = results;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}

/*
 * Each device id is wrapped in its own DataBean entry, and getData returns null until the list is
 * assigned.
 */
package com.v2.clhttpclient.api.model;

import java.util.List;

/**
 * The devices of a store group.
 */
public class SmbGroupDeviceListResult {
    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        public String deviceId;

        public String getDeviceId() {
            return deviceId;
        }
    }
}

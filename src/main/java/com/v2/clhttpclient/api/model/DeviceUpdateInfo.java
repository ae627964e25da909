/*
 * Describes an available update for a device: source id, service type code, target version, the
 * versions now installed, a checksum, a download URL, an update type and a description. The class
 * and its nested CurrentServiceVersion both implement Serializable, so an instance can be passed
 * along through Java serialization. The ServiceType enum lists the numeric codes that the int
 * serviceType fields use, but nothing here converts between the two. toString prints every field.
 */
package com.v2.clhttpclient.api.model;

import java.io.Serializable;
import java.util.List;

public class DeviceUpdateInfo implements Serializable {

    public String srcId;
    /**
     * Plain int code; ServiceType.value gives 1, 2 or 3 for comparison, and other numbers are kept
     * as they are.
     */
    public int serviceType;
    public String newServiceVersion;
    /**
     * Null until set; it holds one entry for each installed component.
     */
    public List<CurrentServiceVersion> currentServiceVersionList;
    public String checksum;
    public String updateUrl;
    /**
     * Null until set, which is separate from the Unknown constant.
     */
    public UpdateType updateType;
    public String deviceDesc;

    public String getSrcId() {
        return srcId;
    }

    public void setSrcId(String srcId) {
        this.srcId = srcId;
    }

    public int getServiceType() {
        return serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public String getNewServiceVersion() {
        return newServiceVersion;
    }

    public void setNewServiceVersion(String newServiceVersion) {
        this.newServiceVersion = newServiceVersion;
    }

    public List<CurrentServiceVersion> getCurrentServiceVersionList() {
        return currentServiceVersionList;
    }

    public void setCurrentServiceVersionList(List<CurrentServiceVersion> currentServiceVersionList) {
        this.currentServiceVersionList = currentServiceVersionList;
    }

    public String getChecksum() {
        return checksum;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public UpdateType getUpdateType() {
        return updateType;
    }

    public void setUpdateType(UpdateType updateType) {
        this.updateType = updateType;
    }

    public String getDeviceDesc() {
        return deviceDesc;
    }

    public void setDeviceDesc(String deviceDesc) {
        this.deviceDesc = deviceDesc;
    }

    @Override
    public String toString() {
        // The list prints through each element's toString; CurrentServiceVersion has none of its
        // own, so entries appear as class name and hash.
        return "DeviceUpdateInfo{" +
                "srcId='" + srcId + '\'' +
                ", serviceType=" + serviceType +
                ", newServiceVersion='" + newServiceVersion + '\'' +
                ", currentServiceVersionList=" + currentServiceVersionList +
                ", checksum='" + checksum + '\'' +
                ", updateUrl='" + updateUrl + '\'' +
                ", updateType=" + updateType +
                ", deviceDesc='" + deviceDesc + '\'' +
                '}';
    }

    /**
     * Ties each kind to a numeric code through value, so the codes do not depend on declaration
     * order: Firmware 1, App 2, Andlink 3.
     */
    public static enum ServiceType {
        Firmware(1),
        App(2),
        Andlink(3);

        public int value;

        private ServiceType(int v) {
            value = v;
        }
    }

    /**
     * No explicit codes, so ordinal() follows declaration order: NotAvailable 0 through Unknown 3;
     * reordering the constants changes these numbers.
     */
    public static enum UpdateType {
        NotAvailable,
        Available,
        ForceUpdate,
        Unknown;
    }

    /**
     * Serializable so a DeviceUpdateInfo holding these entries can be serialized as a whole.
     */
    public static class CurrentServiceVersion implements Serializable {
        public int serviceType;
        public String serviceVersion;

        /**
         * The only constructor needs both values; there is no no-argument form.
         */
        public CurrentServiceVersion(int serviceType, String serviceVersion) {
            this.serviceType = serviceType;
            this.serviceVersion = serviceVersion;
        }
    }

}

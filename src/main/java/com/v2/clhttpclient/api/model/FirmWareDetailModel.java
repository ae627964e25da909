/*
 * Collects firmware and hardware identifiers for one device: MAC, unit type, serial, and separate
 * version strings for the device, its firmware, NB-IoT, Bluetooth and fingerprint modules. All
 * eight fields are public strings with pass-through accessors, so no format is enforced on any
 * version or address.
 */
package com.v2.clhttpclient.api.model;

public class FirmWareDetailModel {
    public String mac;
    public String deviceUnitType;
    public String nbIotVersion;
    public String deviceVersion;
    public String bluetoothVersion;
    public String deviceSerial;
    /**
     * Keeps the spelling deviceFirewareVersion, as do its getter and setter, so any code that
     * refers to this member by name must use the same spelling.
     */
    public String deviceFirewareVersion;
    public String fingerprintVersion;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getDeviceUnitType() {
        return deviceUnitType;
    }

    public void setDeviceUnitType(String deviceUnitType) {
        this.deviceUnitType = deviceUnitType;
    }

    public String getNbIotVersion() {
        return nbIotVersion;
    }

    public void setNbIotVersion(String nbIotVersion) {
        this.nbIotVersion = nbIotVersion;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public String getBluetoothVersion() {
        return bluetoothVersion;
    }

    public void setBluetoothVersion(String bluetoothVersion) {
        this.bluetoothVersion = bluetoothVersion;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public String getDeviceFirewareVersion() {
        return deviceFirewareVersion;
    }

    public void setDeviceFirewareVersion(String deviceFirewareVersion) {
        this.deviceFirewareVersion = deviceFirewareVersion;
    }

    public String getFingerprintVersion() {
        return fingerprintVersion;
    }

    public void setFingerprintVersion(String fingerprintVersion) {
        this.fingerprintVersion = fingerprintVersion;
    }

    @Override
    public String toString() {
        // Lists all eight fields in declaration order, each inside quotes, so an unset field shows
        // as 'null' in quotes, for example mac='null'.
        return "FirmWareDetailModel{" +
                "mac='" + mac + '\'' +
                ", deviceUnitType='" + deviceUnitType + '\'' +
                ", nbIotVersion='" + nbIotVersion + '\'' +
                ", deviceVersion='" + deviceVersion + '\'' +
                ", bluetoothVersion='" + bluetoothVersion + '\'' +
                ", deviceSerial='" + deviceSerial + '\'' +
                ", deviceFirewareVersion='" + deviceFirewareVersion + '\'' +
                ", fingerprintVersion='" + fingerprintVersion + '\'' +
                '}';
    }
}

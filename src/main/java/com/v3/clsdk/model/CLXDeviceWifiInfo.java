/*
 * Carries one Wi-Fi network as seen by or sent to a device: its identity, security type, signal,
 * connection state and password. The first constructor suits a network to join and leaves signal
 * and bConnected at 0; the second suits a scan result and leaves password null. toString prints
 * every field but masks the password, so instances can be logged.
 */
package com.v3.clsdk.model;

public class CLXDeviceWifiInfo {
    public String bssid;
    public String ssid;
    public String encryption;
    public int signal;
    /**
     * Kept as an int rather than a boolean and read through getConnected.
     */
    public int bConnected;
    public String password;

    public CLXDeviceWifiInfo(String bssid, String ssid, String encryption, String password) {
        super();
        this.bssid = bssid;
        this.ssid = ssid;
        this.encryption = encryption;
        this.password = password;
    }

    public CLXDeviceWifiInfo(String bssid, String ssid, int signal, String encryption, int bConnected){
        super();
        this.bssid = bssid;
        this.ssid = ssid;
        this.signal = signal;
        this.encryption = encryption;
        this.bConnected = bConnected;
    }

    public String getBssid() {
        return bssid;
    }

    public int getConnected() {
        return bConnected;
    }

    public String getEncryption() {
        return encryption;
    }

    public String getPassword() {
        return password;
    }

    public int getSignal() {
        return signal;
    }

    public String getSsid() {
        return ssid;
    }

    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("[");
        buffer.append(String.format("bssid: %s, ", bssid));
        buffer.append(String.format("ssid: %s, ", ssid));
        buffer.append(String.format("encryption: %s, ", encryption));
        buffer.append(String.format("password: %s, ", "******"));
        buffer.append(String.format("signal: %d, ", signal));
        buffer.append(String.format("connected: %d", bConnected));
        buffer.append("]");
        return buffer.toString();
    }
}

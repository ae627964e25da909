/*
 * Process-wide holder of one SDK object used to talk to a device. connect and connectTo close any
 * previous SDK before opening a new one, and the other methods forward to the current SDK,
 * returning a fallback when none exists: 0 for getStatus and send, -1 for login, null for
 * getCachedInfo.
 */
package base.p2p.sdk;

import galvovo.SDK;

public class SdkManager {
    public static volatile SdkManager instance = null;
    public SDK.ServerParams cachedInfo;
    public SDK sdk = null;

    /**
     * Double-checked locking; it depends on instance being volatile so other threads never see a
     * partly built object.
     */
    public static SdkManager getInstance() {
        if (instance == null)
            synchronized (SdkManager.class) {
                if (instance == null)
                    instance = new SdkManager();
            }
        return instance;
    }

    /**
     * Starts a new SDK at a fixed address with the given plate listener, closing any earlier one
     * first.
     */
    public void connect(SDK.PlateListener listener) {
        if (this.sdk != null) {
            this.sdk.close();
            this.sdk = null;
        }
        this.sdk = new SDK();
        this.sdk.start("192.168.100.2", listener);
    }

    public int getStatus() {
        SDK current = this.sdk;
        int result = 0;
        if (current != null)
            result = current.openGateEx();
        return result;
    }

    public void shutdown() {
        if (this.sdk != null)
            this.sdk.reboot();
    }

    /**
     * Like connect, but with a caller-given address and port list.
     */
    public void connectTo(String address, int[] ports, SDK.PlateListener listener) {
        if (this.sdk != null) {
            this.sdk.close();
            this.sdk = null;
        }
        this.sdk = new SDK();
        this.sdk.connectWithPorts(address, null, ports, listener);
    }

    public int login(String address, int port, String user, String password) {
        int result;
        if (this.sdk == null) {
            result = -1;
        } else {
            result = this.sdk.login(address, port, user, password);
        }
        return result;
    }

    public int send(SDK.ServerParams info) {
        SDK current = this.sdk;
        int result = 0;
        if (current != null)
            result = current.setServerParams(info);
        return result;
    }

    public SDK.ServerParams getCachedInfo() {
        try {
            if (this.sdk != null) {
                // The first result is kept and returned as is; later calls query the device again.
                if (this.cachedInfo == null)
                    return this.cachedInfo = this.sdk.getServerParams();
                return this.sdk.getServerParams();
            }
            return null;
        } catch (Exception exception) {
            return null;
        }
    }
}

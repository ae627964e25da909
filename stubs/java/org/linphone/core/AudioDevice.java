// Stand-in for liblinphone (org.linphone.core), the SIP engine: a plain engine on this machine that reaches no SIP server.
package org.linphone.core;

public class AudioDevice {
    public enum Type {
        Earpiece, Speaker, Bluetooth, Headset, Headphones
    }

    public enum Capabilities {
        CapabilityPlay
    }

    private final String deviceName;
    private final Type type;

    public AudioDevice(String deviceName, Type type) {
        this.deviceName = deviceName;
        this.type = type;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDriverName() {
        return "stand-in";
    }

    public Type getType() {
        return type;
    }

    public boolean hasCapability(Capabilities capability) {
        return true;
    }
}

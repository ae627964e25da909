/*
 * Lists the audio outputs the SDK offers and maps each to a linphone AudioDevice type for
 * Midevel's routing; mValue is only stored. toType throws NullPointerException for null and
 * RuntimeException for any constant it does not list.
 */
package midevel.sdk;

import org.linphone.core.AudioDevice;

public enum YeAudioType {
    Earpiece(2),
    Speaker(3),
    Bluetooth(4),
    Headset(9),
    Headphones(10);

    public final int mValue;
    YeAudioType(int value) {
        mValue = value;
    }

    static public AudioDevice.Type toType(YeAudioType type) throws RuntimeException {
        switch (type) {
            case Earpiece:
                return AudioDevice.Type.Earpiece;
            case Speaker:
                return AudioDevice.Type.Speaker;
            case Bluetooth:
                return AudioDevice.Type.Bluetooth;
            case Headset:
                return AudioDevice.Type.Headset;
            case Headphones:
                return AudioDevice.Type.Headphones;

        }
        throw new RuntimeException("Unhandled enum value " + type + " for YeAudioType");
    }
}

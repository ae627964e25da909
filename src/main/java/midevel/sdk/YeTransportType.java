/*
 * Lists the SIP transports an app can pass to registerSip. fromInt maps 0 to 3 to these constants,
 * for example 2 to Tls, and throws otherwise; toInt returns the same numbers.
 */
package midevel.sdk;

public enum YeTransportType {
    Udp(0),
    Tcp(1),
    Tls(2),
    Dtls(3);

    public final int mValue;

    YeTransportType(int value) {
        mValue = value;
    }

    static public YeTransportType fromInt(int value) throws RuntimeException {
        switch (value) {
            case 0:
                return Udp;
            case 1:
                return Tcp;
            case 2:
                return Tls;
            case 3:
                return Dtls;
        }
        throw new RuntimeException("Unhandled enum value " + value + " for TransportType");
    }

    public int toInt() {
        return mValue;
    }

}

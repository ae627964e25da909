/*
 * Holds the video size names that setVideoSize hands to linphone's definition lookup. fromStr
 * matches only the exact lowercase names, so "VGA" throws RuntimeException and null throws
 * NullPointerException.
 */
package midevel.sdk;

public enum YeVideoSize {
    P720("720p"),
    VGA("vga"),
    CIF("cif"),
    QVGA("qvga"),
    QCIF("qcif");

    public final String mValue;

    YeVideoSize(String value) {
        mValue = value;
    }

    static public YeVideoSize fromStr(String str) throws RuntimeException {
        switch (str) {
            case "720p":
                return P720;
            case "vga":
                return VGA;
            case "cif":
                return CIF;
            case "qvga":
                return QVGA;
            case "qcif":
                return QCIF;
        }
        throw new RuntimeException("Unhandled enum value " + str + " for VideoSize ");
    }

    public String toStr() {
        return mValue;
    }
}

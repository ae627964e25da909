/*
 * Classifies camera control request codes and tests single capability bits in a 16-bit support
 * bitmask. Each MASK constant is 65535 with one bit cleared, and that bit matches one of the FLAG
 * fields, so OR-ing a support value with a mask gives 65535 only when that bit is set.
 */
package com.v2.clsdk.utils;

public class CameraFeatureUtils {
    public static boolean viaStreamSession(int IoCtrlType) {
        return IoCtrlType == 0x98;
    }

    /**
     * True only for the eight listed request codes.
     */
    public static boolean isPtzRequest(int requestType) {
        if (requestType == 5 || requestType == 24 || requestType == 7 || requestType == 11 || requestType == 12
                || requestType == 82 || requestType == 81 || requestType == 153) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 65533 is 0xFFFD, that is 0xFFFF without the 0x02 bit of FLAG_IMAGE_FLIP_MIRROR.
     */
    public static final int MASK_IMAGE_FLIP_MIRROR = 65533;

    public static boolean isSupportImageFlipMirror(int support) {
        // For support 0x12 the OR gives 0xFFFF, so true; for 0x10 it gives 0xFFFD, so false. Any
        // bit above the low 16 makes the OR exceed 65535, and then every mask test returns false.
        return (support | MASK_IMAGE_FLIP_MIRROR) == 65535;
    }

    public static final int MASK_IMAGE_ROTATE = 65531;

    public static boolean isSupportImageRotate(int support) {
        return (support | MASK_IMAGE_ROTATE) == 65535;
    }

    public static final int MASK_LENS_PAN = 65519;

    public static boolean isSupportLensPan(int support) {
        return (support | MASK_LENS_PAN) == 65535;
    }

    public static final int MASK_LENS_PATROL = 65407;

    public static boolean isSupportLensPatrol(int support) {
        return (support | MASK_LENS_PATROL) == 65535;
    }

    public static final int MASK_LENS_TILT = 65503;

    public static boolean isSupportLensTilt(int support) {
        return (support | MASK_LENS_TILT) == 65535;
    }

    public static final int MASK_LENS_ZOOM = 65471;

    public static boolean isSupportLensZoom(int support) {
        return (support | MASK_LENS_ZOOM) == 65535;
    }

    public static final int MASK_LENS_MAGIC_ZOOM = 65279;

    public static boolean isSupportMagicZoom(int support) {
        return (support | MASK_LENS_MAGIC_ZOOM) == 65535;
    }

    public static final int MASK_WIFI = 65534;

    public static boolean isSupportWifi(int support) {
        return (support | MASK_WIFI) == 65535;
    }

    public static boolean isSupportPTZ(int support) {
        // PTZ support is decided by the pan bit alone; the tilt and zoom bits are not consulted.
        return isSupportLensPan(support);
    }

    public static final int MASK_SUPPORT_ZIGBEEHUB = 61439;

    public static boolean isSupportZigbeehub(int support) {
        return (support | MASK_SUPPORT_ZIGBEEHUB) == 65535;
    }
    
    /**
     * These are instance fields, so reading them needs an object; the static mask checks do not
     * use them.
     */
    public final int FLAG_WIFI = 0x01;
    public final int FLAG_IMAGE_FLIP_MIRROR = 0x02;
    public final int FLAG_IMAGE_ROTATE = 0x04;
    public final int FLAG_LENS_PAN = 0x10;
    public final int FLAG_LENS_TILT = 0x20;
    public final int FLAG_LEN_ZOOM = 0x40;
    public final int FLAG_LENS_PATROL = 0x80;
    public final int FLAG_LENS_MAGIC_ZOOM = 0x100;
    public final int FLAG_SUPPORT_ZIGBEEHUB = 0x1000;

}

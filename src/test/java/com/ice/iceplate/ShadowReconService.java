// Stand-in for the plate-recognition engine's native libraries (bitanswer-jni, icevlprjavaDL) behind ReconService.
package com.ice.iceplate;

import android.content.Context;

import com.ice.entity.IceRects;
import com.ice.entity.IceVlprInitParas;
import com.ice.entity.IceVlprOutputs;
import com.ice.entity.IceVlprProcParas;
import com.ice.entity.IceVlprRults;
import com.ice.entity.IceYUV422pImages;

import java.util.HashSet;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * The engine holds no licence: authorisation answers 0x7546 (no local licence data) and an
 * unlicensed instance does not initialise. Only test code may set licensed. A licensed instance
 * reads plate from any frame, inside the recognition area it is given.
 */
@Implements(ReconService.class)
public class ShadowReconService {
    /**
     * Read by IceVlprAuth and IceVlprInit; reset sets it back to false.
     */
    public static boolean licensed;
    /**
     * Returned as the plate text of every result.
     */
    public static String plate = "粤B12345";
    /**
     * Handles count up from 1, so no created handle is 0, the value IceVlprInit refuses.
     */
    private static long next = 1;
    /**
     * Handles initialised while licensed; only these can be processed, and IceVlprRelease drops
     * them.
     */
    private static final Set<Long> ready = new HashSet<>();
    /**
     * Recognition rectangle of the last successful IceVlprProcess; IceVlprGetResult needs such a
     * call to have run first.
     */
    private static IceRects area;

    /**
     * Leaves the handle counter and the last area as they are.
     */
    @Resetter
    public static void reset() {
        licensed = false;
        plate = "粤B12345";
        ready.clear();
    }

    /**
     * The arguments are ignored: 0 when licensed, else 0x7546.
     */
    @Implementation
    protected static int IceVlprAuth(String licpath, int type, Context ctx, String serial) {
        return licensed ? 0 : 0x7546;
    }

    @Implementation
    protected static long IceVlprCreat() {
        return next++;
    }

    /**
     * 1 marks success, which needs a licensed engine and a nonzero handle; anything else gives 0.
     */
    @Implementation
    protected static int IceVlprInit(long climodel, IceVlprInitParas iceVlprInitParas) {
        if (!licensed || climodel == 0) {
            return 0;
        }
        ready.add(climodel);
        return 1;
    }

    /**
     * Gives 0 for a handle that was not initialised or an image without Y data.
     */
    @Implementation
    protected static int IceVlprProcess(long climodel, IceYUV422pImages inputImageData, IceVlprProcParas iceVlprProcParas) {
        if (!ready.contains(climodel) || inputImageData.getPu8YData() == null) {
            return 0;
        }
        area = iceVlprProcParas.getStRecRect();
        return 1;
    }

    @Implementation
    protected static IceVlprRults IceVlprGetResult(long climodel) {
        IceRects rect = new IceRects(area.getS16Left(), area.getS16Top(), area.getS16Right(), area.getS16Bottom());
        // One plate at confidence 95, with a copy of the processed area as its rectangle, so
        // callers get back the corners they passed in.
        IceVlprOutputs output = new IceVlprOutputs(plate, rect, new IceRects[0], new float[0], 95f, 0, 1, 1, 3, 0, 0);
        return new IceVlprRults(1, new IceVlprOutputs[]{output});
    }

    @Implementation
    protected static byte[] IceVlprGetVersion(long climodel) {
        return "IceVLPR stand-in".getBytes();
    }

    /**
     * Returns 0 whether or not the handle was known.
     */
    @Implementation
    protected static int IceVlprRelease(long climodel) {
        ready.remove(climodel);
        return 0;
    }

    @Implementation
    protected static int IceAutoRelease() {
        return 0;
    }
}

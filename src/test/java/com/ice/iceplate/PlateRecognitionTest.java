/*
 * Drives RecogService through the binder its onBind returns, with ShadowReconService answering for
 * the engine, and checks what doRecogDetail reports for a blank portrait frame. The licensed case
 * reads ShadowReconService.plate back along with the area's corners. The unlicensed case gets an
 * init error and an empty plate, and ActivateService's login reports the engine's 0x7546.
 */
package com.ice.iceplate;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.ice.entity.PlateRecognitionParameter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The plate scan screen's recognition: RecogService reached through its binder, as the screen binds it. */
@RunWith(RobolectricTestRunner.class)
public class PlateRecognitionTest {

    /**
     * Each call builds and creates a new service, so each test gets a binder of its own.
     */
    private static RecogService.MyBinder bind() {
        RecogService service = Robolectric.buildService(RecogService.class).create().get();
        return (RecogService.MyBinder) service.onBind(new Intent(RuntimeEnvironment.getApplication(), RecogService.class));
    }

    /** A portrait preview: the 640x480 frame is turned by 90 degrees, the area is the middle. */
    private static PlateRecognitionParameter frame() {
        PlateRecognitionParameter prp = new PlateRecognitionParameter();
        prp.width = 640;
        prp.height = 480;
        // 640 * 480 * 3 / 2 = 460800 bytes, the size of a 12-bit-per-pixel YUV 4:2:0 frame; every
        // byte stays zero.
        prp.picByte = new byte[640 * 480 * 3 / 2];
        prp.plateIDCfg.bRotate = 1;
        prp.plateIDCfg.left = 140;
        prp.plateIDCfg.right = 340;
        prp.plateIDCfg.top = 220;
        prp.plateIDCfg.bottom = 420;
        return prp;
    }

    @Test
    public void readsThePlateWhenLicensed() {
        // Set before binding so that the engine both authorises and initialises.
        ShadowReconService.licensed = true;
        RecogService.MyBinder binder = bind();
        assertEquals(0, binder.getInitPlateIDSDK());
        String[] result = binder.doRecogDetail(frame());
        assertEquals(ShadowReconService.plate, result[0]);
        assertEquals("蓝底白字", result[1]);
        // 140 and 420 are the area's left and bottom, which the shadow copies into the plate's
        // rectangle.
        assertEquals("140", result[5]);
        assertEquals("420", result[8]);
        assertEquals("蓝色", result[9]);
    }

    @Test
    public void withoutLicenceNothingIsRead() {
        RecogService.MyBinder binder = bind();
        assertEquals(-10003, binder.getInitPlateIDSDK());
        assertEquals("", binder.doRecogDetail(frame())[0]);
        ActivateService activate = Robolectric.buildService(ActivateService.class).create().get();
        assertEquals(0x7546, activate.myBinder.login("YOUR_PLATE_LICENSE_KEY"));
    }
}

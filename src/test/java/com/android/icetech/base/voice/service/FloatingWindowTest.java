/*
 * Starts the floating window service with the extras that the stuck-vehicle monitor fills, then
 * confirms through its companion flag that it is running. It then posts the close event on
 * EventBus and checks that the flag clears and that the service stopped itself. StartedServices
 * keeps the created service so that the @After hook can destroy it whatever the outcome.
 */
package com.android.icetech.base.voice.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import com.android.icetech.base.StartedServices;
import com.android.icetech.base.event.EventDoubleStringDTO;
import com.android.icetech.base.voice.StuckVehicleManagerActivity;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The floating call window the stuck-vehicle monitor shrinks to, and its closing by the app's event. */
@RunWith(RobolectricTestRunner.class)
public class FloatingWindowTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds each service brought up through run(), so that stop() can destroy them after the test.
     */
    private final StartedServices services = new StartedServices();

    @After
    public void stop() {
        services.destroyAll();
    }

    @Test
    public void theMonitorsWindowStaysUpUntilTheCloseEvent() {
        Intent intent = new Intent(app, FloatingWindowService.class); // as the monitor's startFloatingWindow fills it
        // Each string key receives "x". The assertions below look only at the running flag, not at
        // these values.
        for (String key : new String[]{StuckVehicleManagerActivity.AISLE_CODE, StuckVehicleManagerActivity.AISLE_TYPE,
                StuckVehicleManagerActivity.AISLE_NAME, StuckVehicleManagerActivity.PARK_CODE, StuckVehicleManagerActivity.PARK_ID,
                StuckVehicleManagerActivity.PARK_NAME, StuckVehicleManagerActivity.DEVICE_SN}) {
            intent.putExtra(key, "x");
        }
        intent.putExtra(StuckVehicleManagerActivity.IS_SUPPORT_CALL, true);
        // Under Robolectric, startService records the intent, and run() on the next line is what
        // yields the live service instance checked at the end.
        app.startService(intent);
        FloatingWindowService window = services.run(FloatingWindowService.class);
        // Idles the main looper so that work the service queued while starting runs before the
        // running flag is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(FloatingWindowService.Companion.isRunning());

        EventBus.getDefault().post(new EventDoubleStringDTO("CLOSE_FLOATING_WINDOW", "")); // as the main screen posts it
        // Idling again lets the close event's handling run before the flag and isStoppedBySelf are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(FloatingWindowService.Companion.isRunning());
        assertTrue(shadowOf(window).isStoppedBySelf());
    }
}

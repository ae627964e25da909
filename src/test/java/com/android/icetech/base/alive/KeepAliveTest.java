/*
 * Drives the keep-alive flow through service starts and system broadcasts under Robolectric.
 * Starting the call service leads to the music service being started. Then screen-off and
 * screen-on broadcasts open and finish KeepAliveActivity. StartedServices turns the queued starts
 * into running services, and stop() destroys them after each test.
 */
package com.android.icetech.base.alive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import com.android.icetech.base.StartedServices;
import com.android.icetech.base.alive.service.KeepAlivePlayMusicService;
import com.android.icetech.base.voice.service.CallEventService;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** With the call service up, the screen going off opens the one-pixel window and coming on closes it. */
@RunWith(RobolectricTestRunner.class)
public class KeepAliveTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Keeps the controllers of the services run here, so stop() can destroy them newest first.
     */
    private final StartedServices services = new StartedServices();

    @After
    public void stop() {
        services.destroyAll();
    }

    @Test
    public void theScreenGoingOffAndOnOpensAndClosesTheKeepAliveWindow() {
        app.startService(new Intent(app, CallEventService.class)); // as the main screen does
        // run() starts every queued service in turn. It returns the music service only if starting
        // the call service queued it during that same loop.
        assertTrue(services.run(KeepAlivePlayMusicService.class) != null); // the call service starts the music

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Broadcasts are delivered on the main looper. It is drained before the started activity
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(KeepAliveActivity.class.getName(), opened.getComponent().getClassName());
        // The window is set up as the system would, so it is resumed when the screen-on broadcast
        // arrives.
        ActivityController<KeepAliveActivity> window = Robolectric.buildActivity(KeepAliveActivity.class, opened).setup();

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(window.get().isFinishing());
        // The window's controller is destroyed here, because stop() only covers the services.
        window.destroy();
    }
}

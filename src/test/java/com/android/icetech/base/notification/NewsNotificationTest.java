/*
 * Checks the news service end to end. With an access token set, the service is started by intent
 * and run. The test then waits until the notification manager holds a notification. Its text must
 * name the park and the exit, and its tap intent must point at the empty activity with the lane's
 * channel code. StartedServices runs the queued service and destroys it after the test.
 */
package com.android.icetech.base.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import com.android.icetech.base.StartedServices;
import com.android.icetech.base.manager.ParkInfoManager;
import com.android.icetech.base.notification.service.NewsNotificationService;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A channel alarm pushed over the news WebSocket becomes a notification whose tap carries the lane to the relay screen. */
@RunWith(RobolectricTestRunner.class)
public class NewsNotificationTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final StartedServices services = new StartedServices();

    @After
    public void stop() {
        services.destroyAll();
    }

    @Test
    public void anAlarmFromTheServerIsNotifiedWithItsLane() {
        // The token is set before the service runs, so it is already in place when the service
        // starts.
        ParkInfoManager.getInstance().setAccessToken("seed-token-admin01");
        app.startService(new Intent(app, NewsNotificationService.class)); // as the main screen does
        services.run(NewsNotificationService.class);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // await drains the main looper and sleeps 10 ms per round, for up to 1000 rounds. It fails
        // naming "the alarm" if no notification shows.
        StartedServices.await("the alarm", () -> !shadowOf(manager).getAllNotifications().isEmpty());
        Notification alarm = shadowOf(manager).getAllNotifications().get(0);
        String text = alarm.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        assertTrue(text, text.contains("东门停车场") && text.contains("东门出口"));

        // The shadow exposes the intent the PendingIntent wraps. Its target and extras can be read
        // without sending it.
        Intent tap = shadowOf(alarm.contentIntent).getSavedIntent();
        assertEquals(NotificationEmptyActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("A0102", tap.getStringExtra("CHANNEL_CODE"));
    }
}

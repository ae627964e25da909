/*
 * Sets up the call service in post-login order: report manager, access token, seat number, SIP
 * SDK, and then the started CallEventService. Two paths are checked. An incoming intercom call
 * must open CallResultActivity showing the entrance name, and tapping hang-up must end the call
 * and record the hang-up event type. Separately, posting the stop action on EventBus must make the
 * running service stop itself. Every service started in setup is destroyed after each test through
 * StartedServices.
 */
package com.android.icetech.base.voice.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import com.android.icetech.parking.R;
import com.android.icetech.base.StartedServices;
import com.android.icetech.base.event.BaseEventData;
import com.android.icetech.base.manager.ParkInfoManager;
import com.android.icetech.base.report.ReportManager;
import com.android.icetech.base.voice.CallResultActivity;
import com.android.icetech.base.voice.sdk.YunEasySDKUtils;
import java.time.Duration;
import midevel.sdk.Midevel;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** An intercom call from a lane, as the main screen sets the call service up after login. */
@RunWith(RobolectricTestRunner.class)
public class IntercomCallTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final StartedServices services = new StartedServices();
    /**
     * The service instance from setup, kept so that the stop-event test can call isStoppedBySelf
     * on it.
     */
    private CallEventService callService;

    @Before
    public void signedInWithACallSeat() {
        ReportManager.INSTANCE.initReportManager(app); // at privacy consent
        // The token and seat number go into ParkInfoManager before the SDK and service start. The
        // first test's opening assertion then expects SIP registration to have happened in setup.
        ParkInfoManager.getInstance().setAccessToken("seed-token-admin01");
        ParkInfoManager.getInstance().setSeatNumber("8001");
        // the main screen's openCallService: the SIP SDK, then the call service
        YunEasySDKUtils.getInstance().initSdk(app);
        app.startService(new Intent(app, CallEventService.class));
        callService = services.run(CallEventService.class);
    }

    @After
    public void stop() {
        services.destroyAll();
    }

    @Test
    public void aCallFromTheLaneOpensTheCallScreenAndHangingUpEndsIt() {
        assertTrue("registered with the seat", Midevel.isRegisterSip());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the call monitor joins a second later

        Midevel.getCore().incomingCall("YE0101"); // the east entrance's intercom
        // Waits until any activity start has been recorded, then takes it off the queue. The
        // class-name assert below proves it is the call screen and not some other launch.
        StartedServices.await("the call screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(CallResultActivity.class.getName(), opened.getComponent().getClassName());
        // The recorded intent is passed to a real activity controller so that the screen runs with
        // the call's extras. Its area field is read only after setup has completed.
        ActivityController<CallResultActivity> screen = Robolectric.buildActivity(CallResultActivity.class, opened).setup();
        assertEquals("东门入口", ((TextView) screen.get().findViewById(R.id.tv_area)).getText().toString());

        screen.get().findViewById(R.id.lin_hang_up).performClick();
        // Both conditions must hold before the screen is checked: the SIP core reports zero calls,
        // and the shared event type reads hang-up.
        StartedServices.await("the hang-up", () -> Midevel.getCore().getCallsNb() == 0
                && "EVENT_TYPE_HANG_UP".equals(ParkInfoManager.getInstance().getEventType()));
        assertTrue(screen.get().isFinishing());
        // Destroying the controller ends the screen's lifecycle before the services are destroyed
        // in stop().
        screen.destroy();
    }

    @Test
    public void theStartedCallServiceHearsTheStopEvent() {
        // The event carries the service's stop action, with 0 and true as its other fields. Idling
        // the main looper delivers it before isStoppedBySelf is read.
        EventBus.getDefault().post(new BaseEventData(CallEventService.ACTION_CALL_EVENT_STOP, 0, true));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(callService).isStoppedBySelf());
    }
}

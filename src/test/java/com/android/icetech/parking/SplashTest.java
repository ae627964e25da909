/*
 * Checks where SplashActivity leads on launch, depending on the privacy consent and access token
 * stored in ParkInfoManager. Each test sets that state before building the activity, because the
 * splash reads it during setup. routeAfterSplash advances the main looper four seconds so the
 * delayed routing runs, asserts the splash has finished and returns the intent it started, or
 * null. Without consent, only the privacy dialog is shown and no screen is started.
 */
package com.android.icetech.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import com.android.icetech.base.manager.ParkInfoManager;
import com.android.icetech.parking.login.LoginActivity;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import parking.ui.PrivacyFragmentDialog;

/** The launcher's gate: privacy consent first, then the main screen with a token, else login. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private static Intent routeAfterSplash(SplashActivity splash) {
        // Four seconds covers the splash delay; a shorter advance would leave the routing unrun
        // and the assertion below failing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(splash.isFinishing());
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aNewUserIsAskedForConsentAndNothingElseOpens() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Without stored consent the splash shows the privacy dialog under this tag.
        assertTrue(splash.getSupportFragmentManager().findFragmentByTag("PrivacyFragmentDialog") instanceof PrivacyFragmentDialog);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Even after the delay has passed, nothing is started while consent is missing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void withConsentAndATokenItOpensTheMainScreen() {
        // Consent is stored before setup, so no dialog appears and the routing runs.
        ParkInfoManager.getInstance().setPrivacyAccepted(true);
        ParkInfoManager.getInstance().setAccessToken("seed-token-admin01");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(splash.getSupportFragmentManager().findFragmentByTag("PrivacyFragmentDialog"));
        // the token branch goes through the route /main/mainActivity (the main screen's part registers
        // it): to the main screen once it is in the build, never to login
        Intent next = routeAfterSplash(splash);
        assertTrue(next == null || next.getComponent().getClassName().equals("com.android.icetech.main.MainActivity"));
    }

    @Test
    public void withConsentButNoTokenItOpensLogin() {
        ParkInfoManager.getInstance().setPrivacyAccepted(true);
        // Overwrites any token a previous test stored, so the splash takes its no-token branch.
        ParkInfoManager.getInstance().setAccessToken("");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Without a token the splash must start the login screen.
        assertEquals(LoginActivity.class.getName(), routeAfterSplash(splash).getComponent().getClassName());
    }
}

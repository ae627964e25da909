/*
 * Builds the splash screen, clicks one of the privacy dialog's buttons and checks what follows.
 * Agreeing stores consent, registers push, installs the app's XUpdate HTTP service, finishes the
 * splash and starts login. Disagreeing finishes the splash with nothing stored or started. The
 * policy link starts PrivacyActivity, whose web view loads the privacy page.
 */
package parking.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.os.Looper;
import app.net.http.UpdateHttpService;
import base.config2.GlobalConfig2;
import com.android.icetech.base.manager.ParkInfoManager;
import com.android.icetech.parking.R;
import com.android.icetech.parking.SplashActivity;
import com.android.icetech.parking.login.LoginActivity;
import com.android.icetech.parking.privacy.PrivacyActivity;
import com.tencent.android.tpush.XGPushManager;
import com.xuexiang.xupdate.XUpdate;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The privacy dialog the splash shows a new user: agree sets up the SDKs and opens login, disagree leaves. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyConsentTest {

    private static SplashActivity splashWithDialog(int button) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Finds the dialog by the tag PrivacyFragmentDialog that setup showed it under.
        PrivacyFragmentDialog dialog = (PrivacyFragmentDialog) splash.getSupportFragmentManager().findFragmentByTag("PrivacyFragmentDialog");
        dialog.requireView().findViewById(button).performClick();
        // Runs the work the click posted to the main looper, such as starting the next screen,
        // before the caller's checks.
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    @Test
    public void agreeStoresConsentSetsUpTheSdksAndOpensLogin() {
        Application app = RuntimeEnvironment.getApplication();
        // as on a device, the installed app has a native-library folder (the video SDK's loader reads it)
        app.getApplicationInfo().nativeLibraryDir = new File("target/native-libs").getAbsolutePath();
        SplashActivity splash = splashWithDialog(R.id.tv_yes);
        assertTrue(ParkInfoManager.getInstance().isPrivacyAgreed());
        // A push token shows that registration ran on agreement.
        assertNotNull("push registered", XGPushManager.getToken(app));
        assertTrue(XUpdate.get().getIUpdateHttpService() instanceof UpdateHttpService);
        assertTrue(splash.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void disagreeClosesTheAppWithoutConsent() {
        SplashActivity splash = splashWithDialog(R.id.tv_no);
        assertFalse(ParkInfoManager.getInstance().isPrivacyAgreed());
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void thePolicyLinkOpensThePolicyPageAndTheDialogStays() {
        SplashActivity splash = splashWithDialog(R.id.tv_privacy);
        // The link leaves the splash, and with it the dialog, running.
        assertFalse(splash.isFinishing());
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), link.getComponent().getClassName());
        // The page is built from the intent the link started.
        PrivacyActivity page = Robolectric.buildActivity(PrivacyActivity.class, link).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.view_web)).getLastLoadedUrl();
        // Only the grey H5 base and the privacy path before the query are checked; the URL serves
        // as the failure message.
        assertTrue(url, url.startsWith(GlobalConfig2.INSTANCE.getGreyH5Url() + "mgview/#/pages/commons/privacy?"));
    }
}

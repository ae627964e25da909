/*
 * Signs in through the real login screen, filling the user name and password and ticking the
 * agreement box before the login tap. It then waits until the push manager lists the user name as
 * an account. After AppCleaner.resetAll it waits for the account to disappear and checks that the
 * token is cleared.
 */
package app.push;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.EditText;
import app.startup.AppCleaner;
import com.android.icetech.base.StartedServices;
import com.android.icetech.parking.R;
import com.android.icetech.parking.login.LoginActivity;
import com.tencent.android.tpush.XGPushManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The push account follows the session: bound when the login screen signs in, dropped at logout. */
@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {

    @Test
    public void loginBindsThePushAccountAndLogoutDropsIt() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_username)).setText("single01");
        ((EditText) login.findViewById(R.id.edit_psw)).setText("park654321");
        login.findViewById(R.id.check_user_agreement).performClick();
        login.findViewById(R.id.btn_login).performClick();
        // The binding follows the login answer, which arrives later, so the test polls the
        // condition instead of asserting at once.
        StartedServices.await("the push account", () -> XGPushManager.getAccounts().contains("single01"));

        AppCleaner.INSTANCE.resetAll(); // the logout every screen's sign-out runs
        StartedServices.await("the push account to go", () -> !XGPushManager.getAccounts().contains("single01"));
        assertNull(XGPushManager.getToken(RuntimeEnvironment.getApplication()));
    }
}

/*
 * Checks login both through LoginVM alone and through LoginActivity's fields and button. Results
 * come back through LiveData and Retrofit callbacks, so every check idles the main looper in a
 * bounded loop until a value appears. One test stores the returned token in ParkInfoManager and
 * shows that the next Retrofit request is accepted with it. The screen tests read the outcome from
 * the latest toast, and the field test checks each local rule in turn on one screen.
 */
package com.android.icetech.parking.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import androidx.lifecycle.LiveData;
import app.network.RetrofitProvider;
import com.android.icetech.base.manager.ParkInfoManager;
import com.android.icetech.parking.R;
import com.android.icetech.parking.login.viewmodel.LoginVM;
import com.tencent.android.tpush.XGPushManager;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Login against the stand-in platform, and the token it hands out opening the next request. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Waits for the first non-null value of a LiveData that has no lifecycle owner.
     */
    private static <T> T await(LiveData<T> data) {
        AtomicReference<T> seen = new AtomicReference<>();
        // observeForever delivers a value already held at once, so an answer that came before this
        // call is not missed.
        data.observeForever(seen::set);
        // Up to 500 rounds of idling then sleeping 10 ms, so a missing answer fails after about
        // five seconds plus idling time.
        for (int i = 0; i < 500 && seen.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
        assertNotNull("no answer", seen.get());
        return seen.get();
    }

    @Test
    public void loginAnswersWithATokenThatOpensTheParkList() {
        LoginVM vm = new LoginVM();
        vm.requestLogin("admin01", "park123456", false);
        // The success answer carries the token inside its data object.
        String token = await(vm.getLoginSuccess()).getData().getAccessToken();
        assertTrue(token != null && !token.isEmpty());

        // stored as the login screen stores it, the token goes out with the next request
        ParkInfoManager.getInstance().setAccessToken(token);
        AtomicReference<String> body = new AtomicReference<>();
        // Both callbacks set the holder, so the loop below ends on a failure too and the assertion
        // message shows it.
        RetrofitProvider.getInstance().provideService(true).getParkList().enqueue(new Callback<String>() {
            @Override public void onResponse(Call<String> call, Response<String> response) { body.set(response.body()); }
            @Override public void onFailure(Call<String> call, Throwable t) { body.set("failure " + t); }
        });
        // The same bounded polling as await, here for a plain callback.
        for (int i = 0; i < 500 && body.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
        // The body is the assertion message, so a failure prints what the server sent; the status
        // is matched with its quotes.
        assertTrue(body.get(), body.get().contains("P20240001") && body.get().contains("\"200\""));
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() {
        LoginVM vm = new LoginVM();
        vm.requestLogin("admin01", "wrong-password", false);
        // The error LiveData carries the server's message text unchanged.
        assertEquals("用户名或密码错误", await(vm.getLoginError()));
    }

    /** Fills the login screen and taps "Log in"; returns the toast it shows. */
    private static String submit(LoginActivity screen, String user, String password, boolean agreed) {
        ((EditText) screen.findViewById(R.id.edit_username)).setText(user);
        ((EditText) screen.findViewById(R.id.edit_psw)).setText(password);
        // performClick toggles the box, so it is clicked only when agreement is wanted and the box
        // starts unchecked.
        if (agreed) screen.findViewById(R.id.check_user_agreement).performClick();
        screen.findViewById(R.id.btn_login).performClick();
        // The wait runs only when the input passes the screen's own checks (agreed, user at least
        // 5 characters, password at least 6); otherwise the toast is read at once. It stops early
        // when the screen finishes or a token is stored.
        for (int i = 0; i < 500 && !screen.isFinishing() && ParkInfoManager.getInstance().getToken() == null && agreed
                && user.length() >= 5 && password.length() >= 6; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
        // One more idle lets the toast posted with the last answer appear before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The text is taken from the toast's custom layout; if no toast was shown this throws.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString();
    }

    @Test
    public void theLoginScreenStoresTheTokenAndRegistersPush() {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(screen.getString(R.string.str_login_success), submit(screen, "admin01", "park123456", true));
        String token = ParkInfoManager.getInstance().getToken();
        assertTrue(token != null && !token.isEmpty());
        // The account must be registered with the push service under the user name.
        assertTrue(XGPushManager.getAccounts().contains("admin01"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theLoginScreenChecksItsFieldsBeforeAsking() {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each call breaks one rule on the same screen: empty user, empty password, user "adm" (3
        // < 5), password "park1" (5 < 6), then valid fields without the agreement box.
        assertEquals(screen.getString(R.string.str_login_no_input_username), submit(screen, "", "park123456", false));
        assertEquals(screen.getString(R.string.str_login_no_input_psw), submit(screen, "admin01", "", false));
        assertEquals(screen.getString(R.string.str_login_rule_username), submit(screen, "adm", "park123456", false));
        assertEquals(screen.getString(R.string.str_login_rule_psw), submit(screen, "admin01", "park1", false));
        assertEquals(screen.getString(R.string.str_read), submit(screen, "admin01", "park123456", false));
        assertFalse(screen.isFinishing());
        // None of the attempts may store a token or close the screen.
        assertNull(ParkInfoManager.getInstance().getToken());
    }
}

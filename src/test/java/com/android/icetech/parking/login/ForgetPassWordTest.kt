/*
 * Drives the forgotten-password flow through the real screens, then proves the new password works
 * by logging in with it. Each screen is built from the intent the previous one started, taken from
 * the application's shadow, so the test follows the app's own navigation. Answers arrive later
 * than the clicks, so each step waits with waitFor on a visible effect: a started screen, a toast
 * or a finishing screen. A refused code is sent before the right one, so the refusal and the
 * success are both checked on one screen.
 */
package com.android.icetech.parking.login

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import basics.Basics.waitFor
import com.android.icetech.parking.R
import com.android.icetech.parking.login.viewmodel.LoginVM
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Forgot password from the login screen: account, SMS code, new password, then log in with it. */
@RunWith(RobolectricTestRunner::class)
class ForgetPassWordTest {

    /**
     * Returns null while no toast has been shown or its view has no tv_toast, so waitFor keeps
     * polling instead of throwing.
     */
    private fun toast(): String? =
        ShadowToast.getLatestToast()?.view?.findViewById<TextView>(base.R.id.tv_toast)?.text?.toString()

    @Test
    fun resetWithTheSmsCodeLetsTheUserLogInWithTheNewPassword() {
        val app = RuntimeEnvironment.getApplication()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.tv_forget_psw).performClick()
        // nextStartedActivity takes the intent off the queue, so the later read after the next
        // click sees only intents started after this one.
        val first = Robolectric.buildActivity(ForgetPassWordActivity::class.java,
            shadowOf(app).nextStartedActivity).setup().get()
        first.findViewById<EditText>(R.id.ed_input_new_pws).setText("single01")
        first.findViewById<View>(R.id.btn_next).performClick()
        var next: Intent? = null
        // The intent is assigned inside the block because it is started only once the account
        // check is answered.
        waitFor("reset screen") { next = shadowOf(app).nextStartedActivity; next != null }
        assertEquals(CheckForgetPasswordActivity::class.java.name, next!!.component!!.className)

        val reset = Robolectric.buildActivity(CheckForgetPasswordActivity::class.java, next).setup().get()
        // The reset screen must show the account's phone number, 13800000002 for single01.
        assertTrue(reset.findViewById<TextView>(R.id.tv_fetch_current_num).text.contains("13800000002"))
        reset.findViewById<View>(R.id.btn_timer).performClick()
        waitFor("code sent") { toast() == app.getString(R.string.str_forget_send_code) }

        reset.findViewById<EditText>(R.id.ed_input_auth_code).setText("000000")
        reset.findViewById<EditText>(R.id.ed_input_new_pws).setText("park654321")
        reset.findViewById<EditText>(R.id.ed_input_again_new_pws).setText("park654321")
        reset.findViewById<View>(R.id.btn_confirm).performClick()
        // A refused code must leave the screen open and show this toast.
        waitFor("wrong code refused") { toast() == "验证码错误" }

        reset.findViewById<EditText>(R.id.ed_input_auth_code).setText("123456")
        reset.findViewById<View>(R.id.btn_confirm).performClick()
        // A correct code finishes the reset screen, and the account screen must be finishing too.
        waitFor("reset") { reset.isFinishing }
        assertTrue(first.isFinishing)

        // A bare LoginVM checks the new password; observeForever is used because there is no
        // lifecycle owner, and a non-null token means the login was accepted.
        val vm = LoginVM()
        var token: String? = null
        vm.loginSuccess.observeForever(Observer { token = it.data?.accessToken })
        vm.requestLogin("single01", "park654321", false)
        waitFor("login") { token != null }
    }
}

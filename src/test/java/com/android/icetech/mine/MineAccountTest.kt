/*
 * Exercises the mine tab's account features: the tab itself hosted in a bare FragmentActivity, My
 * parks, statements, the password change and logout. Each test first calls logIn(), which points
 * ARouter at this test's application, clears any stored token and waits for a fresh one from
 * LoginVM. Screens are started through open(), which records each controller in opened so close()
 * can tear them down after the test. routed() turns an ARouter path into an explicit intent,
 * because clicks in Robolectric only record start requests and the test opens the target itself.
 */
package com.android.icetech.mine

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import basics.Basics.waitFor
import app.main.mine.MineFragment
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.android.icetech.base.manager.ParkInfoManager
import com.android.icetech.mine.park.MineParkActivity
import com.android.icetech.mine.setting.SettingActivity
import com.android.icetech.mine.setting.safety.UpdatePasswordActivity
import com.android.icetech.mine.setting.safety.UserSafetyActivity
import com.android.icetech.mine.statement.MoreParkStatementActivity
import com.android.icetech.parking.R
import com.android.icetech.parking.login.LoginActivity
import com.android.icetech.parking.login.viewmodel.LoginVM
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The mine tab with a signed-in user: its page, settings and logout, safety, parks, statements. */
@RunWith(RobolectricTestRunner::class)
class MineAccountTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun logIn(user: String, password: String) {
        // ARouter keeps the context of its first init; each test has an application of its own
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.set(null, app)
        // Clearing first means the waitFor below can only pass on the token from this login, not
        // one left by an earlier test.
        ParkInfoManager.getInstance().clearToken()
        val login = LoginVM()
        login.loginSuccess.observeForever { ParkInfoManager.getInstance().setAccessToken(it.data?.accessToken) }
        login.requestLogin(user, password, false)
        waitFor("login") { ParkInfoManager.getInstance().getAccessToken() != null }
    }

    /**
     * Every controller built by open(), in creation order, so close() can end each one.
     */
    private val opened = mutableListOf<ActivityController<*>>()

    /**
     * setup() takes the activity through create, start and resume, so its views exist and its
     * first requests have been sent when open() returns.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(type, intent).also { opened.add(it) }.setup().get()

    /** Closes the screens, so that their late answers (images, toasts) end with them. */
    @After
    fun close() {
        // Runs each screen back through pause, stop and destroy, then idles the main looper so
        // callbacks posted during teardown run now and not in the next test.
        opened.forEach { it.pause().stop().destroy() }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Paths are resolved without extras, since every screen reached this way here needs none.
     */
    private fun routed(path: String): Intent {
        val postcard: Postcard = ARouter.getInstance().build(path)
        LogisticsCenter.completion(postcard)
        return Intent(app, postcard.destination).putExtras(postcard.extras)
    }

    private fun toast(): String? =
        ShadowToast.getLatestToast()?.view?.findViewById<TextView>(base.R.id.tv_toast)?.text?.toString()

    @Test
    fun mineTabShowsTheUserAndTheParkCountsForManyParks() {
        logIn("admin01", "park123456")
        // The fragment is placed into android.R.id.content with commitNow, so its views exist as
        // soon as this line returns and the waits below can find them.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().replace(android.R.id.content, MineFragment()).commitNow()
        // Three matches the number of parks the My parks test expects for admin01.
        waitFor("park counts") { host.findViewById<TextView>(R.id.tv_all_park)?.text == "3" }
        waitFor("user") { host.findViewById<TextView>(R.id.tv_username).text == "admin01" }
        host.findViewById<View>(R.id.rel_statement).performClick()
        // The click only records a start request, so the statement screen is opened from its
        // route.
        val statements = open(MoreParkStatementActivity::class.java, routed("/mine/moreParkStatementActivity"))
        val list = statements.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor("statement list") { list.adapter!!.itemCount == 3 }
        // A RecyclerView creates no view holders until it is measured and laid out; without this
        // the lookup of position 0 returns null.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tv_statement).performClick()
        // The first park has no report account, so its statement button answers with this toast
        // instead of opening a report.
        assertEquals(app.getString(R.string.str_mine_no_report_account), toast())
    }

    @Test
    fun myParksListsTheUsersParks() {
        logIn("admin01", "park123456")
        val screen = open(MineParkActivity::class.java, routed("/mine/mineParkActivity"))
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor("parks") { list.adapter!!.itemCount == 3 }
    }

    @Test
    fun wrongCurrentPasswordIsRefusedByThePlatform() {
        logIn("admin01", "park123456")
        val settings = open(SettingActivity::class.java, routed("/mine/settingActivity"))
        settings.findViewById<View>(R.id.rel_user_safety).performClick()
        val safety = open(UserSafetyActivity::class.java, shadowOf(app).nextStartedActivity)
        var next: Intent? = null
        // The row starts nothing until the screen knows the current user, so the click is repeated
        // inside the wait until an intent appears.
        waitFor("current user") {
            safety.findViewById<View>(R.id.rel_update_psw).performClick()
            next = shadowOf(app).nextStartedActivity; next != null
        }
        val update = open(UpdatePasswordActivity::class.java, next!!)
        // The password screen receives the signed-in user's name, and the label shows it.
        assertTrue(update.findViewById<TextView>(R.id.tv_current_username).text.contains("admin01"))
        update.findViewById<EditText>(R.id.ed_input_old_psw).setText("nope12345")
        update.findViewById<EditText>(R.id.ed_input_new_pws).setText("park123457")
        update.findViewById<EditText>(R.id.ed_input_again_psw).setText("park123457")
        update.findViewById<View>(R.id.btn_confirm).performClick()
        val reminder = update.findViewById<TextView>(R.id.tv_reminder)
        // The platform rejects the wrong old password, and the screen shows the refusal in its
        // reminder text.
        waitFor("refusal") { reminder.text == "原密码错误" }
    }

    @Test
    fun logoutEndsTheSessionAndLeavesSettings() {
        logIn("admin01", "park123456")
        val settings = open(SettingActivity::class.java, routed("/mine/settingActivity"))
        settings.findViewById<View>(R.id.rel_login_out).performClick()
        // Logout asks for confirmation in a popup; only its confirm button ends the session.
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.btn_confirm).performClick()
        waitFor("logout") { settings.isFinishing }
        // The token is cleared and the login screen is started, so a relaunch would land on login.
        assertNull(ParkInfoManager.getInstance().getAccessToken())
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }
}

/*
 * Tests MainActivity under Robolectric through an ActivityController stored in main. close can
 * then tear the screen down after each test, and a test can recreate it. Lane.device runs before
 * each test. Most tests open the screen with the intent that Lane.mainScreenIntent builds for a
 * login, while others first set ParkInfoManager state and read it back afterwards.
 */
package com.android.icetech.main

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import basics.Basics.waitFor
import com.android.icetech.base.manager.ParkInfoManager
import com.android.icetech.mine.setting.safety.UpdatePasswordActivity
import com.android.icetech.parking.R
import com.android.icetech.parking.login.LoginActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import lane.Lane

/** The main screen as login opens it: its three tabs, an expired session, a password that must change. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Null until open builds the controller. The safe calls in close allow for that.
     */
    private var main: ActivityController<MainActivity>? = null

    @Before
    fun device() = Lane.device()

    @After
    fun close() {
        // The controller walks the activity through pause, stop and destroy. Idling the main
        // looper then runs whatever those steps posted, so no queued work leaks into the next
        // test.
        main?.pause()?.stop()?.destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Fails early if the intent targets another class. setup() then drives the activity through
     * create, start and resume before its views are searched.
     */
    private fun open(intent: Intent): MainActivity {
        assertEquals(MainActivity::class.java.name, intent.component?.className)
        main = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        return main!!.get()
    }

    private fun logIn(): Intent = Lane.mainScreenIntent("admin01", "park123456")

    /**
     * Expects three pager pages. The parking radio selects page 1 and the mine radio page 2, where
     * the user name shows, and the seat number "8001" stays in ParkInfoManager.
     */
    @Test
    fun loginLandsOnTheMainScreenWithItsThreeTabs() {
        val screen = open(logIn())
        val pager = screen.findViewById<ViewPager>(R.id.vp_no_scroll)
        assertEquals(3, pager.adapter!!.count)
        screen.findViewById<View>(R.id.rb_parking_manager).performClick()
        assertEquals(1, pager.currentItem)
        waitFor("the parking tab's pages") { screen.findViewById<TextView>(R.id.tv_business_transaction)?.isShown == true }
        screen.findViewById<View>(R.id.rb_mine).performClick()
        assertEquals(2, pager.currentItem)
        waitFor("the user on the mine tab") { screen.findViewById<TextView>(R.id.tv_username)?.text == "admin01" }
        // the current user's seat is kept
        assertEquals("8001", ParkInfoManager.getInstance().getSeatNumber())
    }

    @Test
    fun theParkingTabShowsItsPageOnceAfterTheScreenIsRecreated() {
        open(logIn()).findViewById<View>(R.id.rb_parking_manager).performClick()
        waitFor("the parking tab's pages") { main!!.get().findViewById<TextView>(R.id.tv_business_transaction)?.isShown == true }
        main!!.recreate()
        val screen = main!!.get()
        screen.findViewById<View>(R.id.rb_parking_manager).performClick()
        waitFor("the parking tab's pages again") { screen.findViewById<TextView>(R.id.tv_business_transaction)?.isShown == true }
        // Counts 1 for a matching view plus the counts of all its children, recursively. One page
        // gives 1, while a second copy added after recreate would give 2.
        fun pages(v: View): Int = (if (v.id == R.id.tv_business_transaction) 1 else 0) +
            ((v as? ViewGroup)?.let { g -> (0 until g.childCount).sumOf { pages(g.getChildAt(it)) } } ?: 0)
        assertEquals(1, pages(screen.window.decorView))
    }

    @Test
    fun anExpiredSessionReturnsToLogin() {
        ParkInfoManager.getInstance().setAccessToken("expired-token")
        ParkInfoManager.getInstance().setUpdateFlag("0")
        val screen = open(Intent(app, MainActivity::class.java))
        var next: Intent? = null
        // nextStartedActivity removes what it returns, so the lambda keeps each polled start in
        // next for the assertion below.
        waitFor("login") { next = shadowOf(app).nextStartedActivity; next != null }
        assertEquals(LoginActivity::class.java.name, next!!.component?.className)
        assertTrue(screen.isFinishing)
        assertNull(ParkInfoManager.getInstance().getAccessToken())
    }

    @Test
    fun aPasswordThatMustChangeOpensTheChangeScreen() {
        val intent = logIn()
        // The flag is set after logIn builds its intent and before the screen opens.
        ParkInfoManager.getInstance().setUpdateFlag("1")
        val screen = open(intent)
        // Window focus is delivered by hand, since the prompt checked below is read only after
        // this call.
        screen.onWindowFocusChanged(true)
        val prompt = shadowOf(app).latestPopupWindow
        prompt.contentView.findViewById<View>(R.id.btn_single).performClick()
        val next = shadowOf(app).nextStartedActivity
        assertEquals(UpdatePasswordActivity::class.java.name, next.component?.className)
        assertEquals("admin01", next.getStringExtra("USER_INFO_USER_NAME"))
    }
}

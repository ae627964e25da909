/*
 * Opens each park test screen the way a user does: the simulator menu is resolved from its ARouter
 * route, an entry is clicked, and the started intent is checked for the expected screen before
 * that screen is built. Each screen loads the park's lanes after it opens, so fromMenu waits until
 * the first lane's device code is shown. Every test then presses a send button and expects the
 * success toast. The token and park code are stored before each test instead of logging in.
 */
package com.ellerix.android.simulator

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import basics.Basics.waitFor
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.android.icetech.base.manager.ParkInfoManager
import com.ellerix.android.simulator.enter.EnterTestActivity
import com.ellerix.android.simulator.exit.ExitTestActivity
import com.ellerix.android.simulator.pay.PayTestActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The park test screens, each opened from the simulator menu (the basics grid's route), against the
 * stand-in platform: the park's lane and its device come in, a test command is sent and answered.
 */
@RunWith(RobolectricTestRunner::class)
class SimulatorTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * entry is the menu view's id; the returned screen already shows its first lane's device.
     */
    private fun <T : Activity> fromMenu(entry: Int, type: Class<T>): T {
        val postcard = ARouter.getInstance().build("/simulator/simulatorMainActivity")
        LogisticsCenter.completion(postcard)
        val menu = Robolectric.buildActivity(SimulatorMainActivity::class.java, Intent(app, postcard.destination)).setup().get()
        menu.findViewById<View>(entry).performClick()
        val intent = shadowOf(app).nextStartedActivity
        // Fails early if the menu started a different screen than the one the test expects.
        assertEquals(type.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(type, intent).setup().get()
        // An empty device code means the lane answer has not arrived yet.
        waitFor("device of the first lane") { screen.findViewById<TextView>(R.id.tv_device_code).text.isNotEmpty() }
        return screen
    }

    /**
     * Presses a send button and expects the success toast as the answer.
     */
    private fun answered(screen: Activity, button: Int) {
        // Clearing toasts first keeps a toast from an earlier step from ending the wait.
        ShadowToast.reset()
        screen.findViewById<View>(button).performClick()
        waitFor("answer") { ShadowToast.getLatestToast() != null }
        // The toast's layout comes from the parking module, so its id is taken from that module's
        // R.
        assertEquals(app.getString(R.string.str_compile_success), ShadowToast.getLatestToast().view!!.findViewById<TextView>(com.android.icetech.parking.R.id.tv_toast).text)
    }

    @Before
    fun logIn() {
        // The session is set directly, so each test starts with a token and park code already
        // stored.
        ParkInfoManager.getInstance().setAccessToken("seed-token-admin01")
        ParkInfoManager.getInstance().parkCode = "P20240001"
    }

    @Test
    fun entryTestDrivesACarIn() {
        val screen = fromMenu(R.id.lin_enter_test, EnterTestActivity::class.java)
        // The entry screen shows the first lane's area and its device serial.
        assertEquals("东门入口", screen.findViewById<TextView>(R.id.tv_area).text.toString())
        assertEquals("SN-CAM-0101", screen.findViewById<TextView>(R.id.tv_device_code).text.toString())
        answered(screen, R.id.tv_car_in)
    }

    @Test
    fun exitTestDrivesACarOut() {
        val screen = fromMenu(R.id.lin_exit_test, ExitTestActivity::class.java)
        assertEquals("东门出口", screen.findViewById<TextView>(R.id.tv_area).text.toString())
        // The exit screen uses the same tv_car_in id for its send button.
        answered(screen, R.id.tv_car_in)
    }

    @Test
    fun payTestPaysAtTheExit() {
        val screen = fromMenu(R.id.lin_pay_test, PayTestActivity::class.java)
        assertEquals("SN-CAM-0102", screen.findViewById<TextView>(R.id.tv_device_code).text.toString())
        // The pay command needs a plate and an amount before it is sent.
        screen.findViewById<EditText>(R.id.ed_plate_num).setText("测A00001")
        screen.findViewById<EditText>(R.id.ed_price).setText("5.00")
        answered(screen, R.id.tv_pay)
    }
}

package com.android.icetech.base.voice

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import basics.Basics
import com.alibaba.android.arouter.launcher.ARouter
import com.android.icetech.base.R
import lane.Lane
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowInstrumentation
import server.SeedRows

@RunWith(RobolectricTestRunner::class)
class StuckVehicleManagerActivityTest {

    private fun openAtTheEntrance(): StuckVehicleManagerActivity {
        Lane.signIn()
        Lane.pickSeedPark()
        ARouter.getInstance().build("/base/stuckVehicleManagerActivity")
            .withString(StuckVehicleManagerActivity.AISLE_CODE, "A0101")
            .withString(StuckVehicleManagerActivity.AISLE_TYPE, "1")
            .withString(StuckVehicleManagerActivity.AISLE_NAME, "东门入口")
            .withString(StuckVehicleManagerActivity.PARK_NAME, "东门停车场")
            .withString(StuckVehicleManagerActivity.PARK_CODE, "P20240001")
            .withString(StuckVehicleManagerActivity.PARK_ID, "101")
            .withString(StuckVehicleManagerActivity.DEVICE_SN, "SN-CAM-0101")
            .withBoolean(StuckVehicleManagerActivity.IS_SUPPORT_CALL, false)
            .navigation(RuntimeEnvironment.getApplication())
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val activity = Robolectric.buildActivity(StuckVehicleManagerActivity::class.java, intent).setup().get()
        Lane.waitFor("the car") { activity.findViewById<TextView>(R.id.ed_car_number).text.toString() == "京A12345" }
        return activity
    }

    /** Opened by route for a stuck entrance, as the lane pages open it: the car is shown and let in. */
    @Test
    fun stuckCarAtTheEntranceIsLetIn() {
        val activity = openAtTheEntrance()

        Lane.click(R.id.btn_allow_entrance)
        Lane.click(R.id.btn_confirm)
        Lane.waitFor("the answer") { Lane.toast() == activity.getString(R.string.str_release_in_success) }
    }

    /** The monitor's gate button: a reason is picked in its dialog and the gate opens. */
    @Test
    fun gateOpensForAReason() {
        val activity = openAtTheEntrance()
        // the screen opens the gate dialog only once the park's brake reasons have come in
        Lane.waitFor("the brake reasons") { activity.brakeReasonNames.isNotEmpty() }
        Lane.click(R.id.btn_cut_off)
        Lane.click(R.id.rel_input_cause)
        Lane.click(R.id.tv_confirm)
        Lane.click(R.id.btn_confirm)
        Lane.waitFor("the gate") { Lane.toast() == activity.getString(R.string.str_base_cut_off_success) }
    }

    /**
     * After login, a stuck-vehicle call pushed for a lane with an intercom (a park with VIP, the user's
     * seat among those that answer it) opens the monitor with its call controls, whatever the push's
     * event type (the skip type alone names the screen).
     */
    @Test
    fun pushedCallOpensTheMonitorWithItsCallControls() {
        SeedRows.membership("P20240001", "2")
        val main = Lane.logIn()
        Lane.waitFor("the lane") { Lane.text(main.window.decorView, R.id.tv_aisle_name) == "东门入口" }

        val target = "{\"serialNumber\":\"SN-CAM-0101\",\"yuneasyNumber\":\"YE0101\",\"parkCode\":\"P20240001\",\"parkName\":\"东门停车场\"}"
        for (eventType in listOf("1", "2")) {
            while (shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity != null) continue
            val push = Uri.Builder().scheme("icetech").authority("push").appendQueryParameter("eventType", eventType)
                .appendQueryParameter("skipType", "stuckVehicleManager").appendQueryParameter("skipTarget", target).build()
            // the push notification opens the running main screen again with its link
            ShadowInstrumentation.getInstrumentation().callActivityOnNewIntent(main, Intent(Intent.ACTION_VIEW, push))
            val monitor = Basics.next(StuckVehicleManagerActivity::class.java)
            assertTrue(monitor.intent.getBooleanExtra(StuckVehicleManagerActivity.IS_SUPPORT_CALL, false))
            Lane.waitFor("the call controls") { monitor.findViewById<View>(R.id.iv_hang_up).isShown }
        }
    }
}

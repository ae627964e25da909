package com.android.icetech.base.voice

import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.android.icetech.base.R
import lane.Lane
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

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
}

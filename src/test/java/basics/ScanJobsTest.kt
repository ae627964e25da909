package basics

import android.Manifest
import android.widget.TextView
import basics.Basics.click
import basics.Basics.find
import basics.Basics.next
import basics.Basics.waitFor
import basics.Basics.waitText
import com.android.icetech.base.scan.PlateScanActivity
import com.android.icetech.car_park.basis.inventory.InventoryClearRecordActivity
import com.android.icetech.car_park.basis.inventory.InventoryRegistrationRecordActivity
import com.android.icetech.car_park.basis.inventory.InventoryScanResultActivity
import com.android.icetech.car_park.basis.inventory.InventoryStartClearActivity
import com.android.icetech.car_park.basis.inventory.VehicleInventoryRecommendActivity
import com.android.icetech.car_park.basis.power.OperationResultActivity
import com.android.icetech.car_park.basis.power.PlateScanResultActivity
import com.android.icetech.car_park.basis.power.SelectChannelActivity
import com.android.icetech.parking.R
import lane.Lane
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The basics jobs that start from a plate scan, from the login screen on, as a new user tries them. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class ScanJobsTest {

    @Before
    fun logIn() {
        // the permissions the main screen and the scan ask for, granted
        shadowOf(Basics.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE)
        Lane.logIn().findViewById<android.view.View>(R.id.rb_parking_manager).performClick()
    }

    @Test
    fun manualExitShowsTheCarAndTakesTheFeeInCash() {
        click(R.id.lin_blackout_emergency)
        next(SelectChannelActivity::class.java)
        click(R.id.rel_out)
        Lane.scan(next(PlateScanActivity::class.java), "京B66666")
        next(PlateScanResultActivity::class.java)
        waitFor("the fee") { find<TextView>(R.id.tv_need_pay)?.text?.toString() == "10.00" }
        // the car's entry (the seed's 京B66666 came in at the east entrance), the park's free spaces
        assertEquals("2025-06-01 07:00:00", find<TextView>(R.id.tv_in_time)!!.text.toString())
        assertEquals("东门入口", find<TextView>(R.id.tv_in_aisle_name)!!.text.toString())
        assertEquals(Basics.app.getString(R.string.str_remaining_berth, "120"), find<TextView>(R.id.tv_num)!!.text.toString())
        // the park's pay ways answered (electronic pay offered first), then cash chosen
        waitFor("the pay ways") { find<TextView>(R.id.tv_confirm_pay)?.text?.toString() == Basics.app.getString(R.string.str_go_pay) }
        click(R.id.rel_cash_pay)
        click(R.id.tv_confirm_pay)
        next(OperationResultActivity::class.java)
        waitText(Basics.app.getString(R.string.str_release_allow_out_success))
    }

    @Test
    fun aCarRegisteredFromTheScanIsListedAndStaysAfterAClear() {
        click(R.id.lin_vehicle_inventory)
        next(VehicleInventoryRecommendActivity::class.java)
        click(R.id.tv_scan)
        // a car not in the park is refused, with the reason
        Lane.scan(next(PlateScanActivity::class.java), "沪Z00000")
        next(InventoryScanResultActivity::class.java)
        click(R.id.tv_scan)
        waitFor("the refusal") { Lane.toast() == "未找到该车在场记录，无法登记" }
        click(R.id.tv_scan_renew)
        Lane.scan(next(PlateScanActivity::class.java), "京B66666")
        val result = next(InventoryScanResultActivity::class.java)
        waitFor("the car found in the park") { Basics.texts(result.window.decorView).contains("东门入口") }
        click(R.id.tv_scan)
        next(PlateScanActivity::class.java)
        click(R.id.tv_right_title)
        val records = next(InventoryRegistrationRecordActivity::class.java)
        waitFor("the car registered") { Basics.texts(records.window.decorView).contains("京B66666") }
        click(R.id.tv_start_inventory)
        next(InventoryStartClearActivity::class.java)
        click(R.id.tv_finish_inventory)
        click(R.id.btn_confirm)
        // the clear's answer turns the button into the way to the cleared cars
        waitText(Basics.app.getString(R.string.str_select_record))
        click(R.id.tv_finish_inventory)
        val cleared = next(InventoryClearRecordActivity::class.java)
        waitFor("the unregistered car cleared") { Basics.texts(cleared.window.decorView).contains("京D23456") }
        val shown = Basics.texts(cleared.window.decorView)
        assertFalse(shown, shown.contains("京B66666"))
        // each clear's time reads as a date of this era
        assertTrue(shown, Regex("\\d{5,}/").find(shown) == null && Regex("\\d{4}/\\d{2}/\\d{2}").containsMatchIn(shown))
    }
}

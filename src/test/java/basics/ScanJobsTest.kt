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

    /** The manual exit's screen for [plate], scanned from the parking tab's manual release (or [again] from the last scan's screen). */
    private fun exitScan(plate: String, again: Boolean = false): PlateScanResultActivity {
        if (again) click(R.id.iv_scan_reset) else {
            click(R.id.lin_blackout_emergency)
            next(SelectChannelActivity::class.java)
            click(R.id.rel_out)
        }
        Lane.scan(next(PlateScanActivity::class.java), plate)
        return next(PlateScanResultActivity::class.java)
    }

    /** The fee and the stay the manual exit shows, once the fee has come. */
    private fun feeAndStay(screen: PlateScanResultActivity): List<String> {
        val shown = { id: Int -> screen.findViewById<TextView>(id).text.toString() }
        waitFor("the fee") { shown(R.id.tv_need_pay).matches(Regex("\\d+\\.\\d\\d")) }
        return listOf(shown(R.id.tv_need_pay), shown(R.id.tv_count_time))
    }

    @Test
    fun manualExitShowsTheCarAndTakesTheFeeInCash() {
        val before = feeAndStay(exitScan("京D23456"))
        // a car that came in later owes for its own stay
        val after = feeAndStay(exitScan("京B66666", again = true))
        assertTrue("$before / $after", before[0] != after[0] && before[1] != after[1])
        // the car's entry (the seed's 京B66666 came in at the east entrance), the park's free spaces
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
    fun manualExitOfACarNotInTheParkSaysSo() {
        exitScan("沪Z00000")
        waitFor("the not-in-park message") { Lane.toast() == Basics.app.getString(R.string.str_no_in_parking) }
    }

    @Test
    fun aCarLetInTakesAFreeSpace() {
        click(R.id.lin_blackout_emergency)
        next(SelectChannelActivity::class.java)
        waitText(Basics.app.getString(R.string.str_remaining_berth, "120"))
        click(R.id.rel_in)
        Lane.scan(next(PlateScanActivity::class.java), "京Z12345")
        next(PlateScanResultActivity::class.java)
        waitText("东门入口")
        click(R.id.tv_allow_entrance)
        next(OperationResultActivity::class.java)
        waitText(Basics.app.getString(R.string.str_release_in_success))
        waitText(Basics.app.getString(R.string.str_remaining_berth, "119"))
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
        // the clear's answer turns the button into the way to the cleared cars; the cleared car's space is free again
        waitText(Basics.app.getString(R.string.str_select_record))
        waitText(Basics.app.getString(R.string.str_inventory_individual, "121"))
        click(R.id.tv_finish_inventory)
        val cleared = next(InventoryClearRecordActivity::class.java)
        waitFor("the unregistered car cleared") { Basics.texts(cleared.window.decorView).contains("京D23456") }
        val shown = Basics.texts(cleared.window.decorView)
        assertFalse(shown, shown.contains("京B66666"))
        // each clear's time reads as a date of this era
        assertTrue(shown, Regex("\\d{5,}/").find(shown) == null && Regex("\\d{4}/\\d{2}/\\d{2}").containsMatchIn(shown))
    }
}

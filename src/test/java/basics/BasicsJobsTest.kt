/*
 * Each test signs in, opens a basics screen through its ARouter path or directly, and drives it
 * with the Basics helpers. The helpers wait for text, tap by id or by shown text, and open the
 * next started screen from its intent. Results are judged by the seed's texts and by toasts. The
 * tall qualifiers give the window room to lay out more rows, since the helpers only see views that
 * are shown.
 */
package basics

import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import basics.Basics.click
import basics.Basics.clickText
import basics.Basics.find
import basics.Basics.next
import basics.Basics.route
import basics.Basics.waitFor
import basics.Basics.waitText
import com.android.icetech.base.manager.ParkInfoManager
import com.android.icetech.car_park.basis.inventory.InventoryClearRecordActivity
import com.android.icetech.car_park.basis.inventory.InventoryStartClearActivity
import com.android.icetech.car_park.basis.parking.DeviceManagerActivity
import com.android.icetech.car_park.basis.parking.DeviceRebootActivity
import com.android.icetech.car_park.basis.parking.SelectDeviceActivity
import com.android.icetech.car_park.basis.sms.SMSModeActivity
import com.android.icetech.car_park.basis.sms.SMSModeSettingActivity
import com.android.icetech.car_park.basis.stuck.ProcessRecordActivity
import com.android.icetech.main.fragment.parking.common.BasisManagerFragment
import com.android.icetech.parking.R
import lane.Lane
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The parking tab's basics screens, opened as the app opens them, against the stand-in platform's seed. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class BasicsJobsTest {

    /**
     * Runs before every test: it logs in, stores the token and the park's name, id and code, and
     * points ARouter at this test's application.
     */
    @Before
    fun signIn() = Basics.signIn()

    @Test
    fun gridOpensItsScreens() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow adds the fragment at once, so its grid views can be found and clicked in the
        // loop below.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, BasisManagerFragment()).commitNow()
        // Each pair is a grid item's id and the simple class name of the screen its tap should
        // start.
        for ((id, screen) in listOf(R.id.lin_device_manager to "DeviceManagerActivity", R.id.rel_device_alarm to "DeviceAlarmActivity",
                R.id.rel_stuck_vehicle to "StuckVehicleActivity", R.id.lin_update_parking_space to "ParkSpaceUpdateActivity",
                R.id.lin_sms to "SMSServiceDescActivity", R.id.lin_blackout_emergency to "SelectChannelActivity",
                R.id.lin_vehicle_inventory to "VehicleInventoryRecommendActivity", R.id.lin_work_manager to "WorkOrderManagerActivity", R.id.lin_test to "SimulatorMainActivity")) {
            host.findViewById<View>(id).performClick()
            var started: android.content.Intent? = null
            // nextStartedActivity takes the intent off Robolectric's queue, so each round reads
            // only what its own tap started.
            waitFor(screen) { shadowOf(Basics.app).nextStartedActivity?.also { started = it } != null }
            // shortClassName can be relative to the package, starting with a dot, so only the text
            // after the last dot is compared.
            assertEquals(screen, started!!.component!!.shortClassName.substringAfterLast('.'))
        }
    }

    @Test
    fun deviceAlarmsListToday() {
        route<android.app.Activity>("/parking/deviceAlarmActivity")
        waitText("相机抓拍异常")
    }

    @Test
    fun deviceDebugLoadsTheLaneTabsPage() {
        val url = "http://127.0.0.1:1/h5/h5index.html"
        // Only the URL handed to the WebView is checked, through Robolectric's record of the last
        // load, so nothing needs to answer at that address.
        val screen = route<android.app.Activity>("/parking/deviceDebugActivity") { it.withString("DEVICE_DEBUG_URL", url) }
        // firstNotNullOf throws when no window holds a WebView, which fails the test.
        val web = Basics.windows().firstNotNullOf { w -> findWeb(w) }
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        screen.finish()
    }

    private fun findWeb(v: View): WebView? = when (v) {
        is WebView -> v
        is android.view.ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { findWeb(v.getChildAt(it)) }
        else -> null
    }

    /** The device list in its edit mode with the first camera checked. */
    private fun cameraChecked(): DeviceManagerActivity {
        val screen = route<DeviceManagerActivity>("/parking/deviceManagerActivity")
        waitText("SN-CAM-0101")
        // The right title switches the list into edit mode, and the check boxes appear only after
        // that, hence the wait.
        click(R.id.tv_right_title)
        waitFor("check boxes") { find<View>(R.id.iv_check) != null }
        click(R.id.iv_check)
        return screen
    }

    @Test
    fun deviceManagerRebootsACamera() {
        val screen = cameraChecked()
        // The reboot action is looked up inside lin_compile on this screen rather than with find,
        // which searches every window.
        screen.findViewById<View>(R.id.lin_compile).findViewById<View>(R.id.lin_reboot).performClick()
        click(R.id.btn_confirm)
        // next fails unless DeviceRebootActivity was started, then opens it with that intent.
        next(DeviceRebootActivity::class.java)
        click(R.id.rel_normal)
        waitText("SN-CAM-0101")
    }

    @Test
    fun deviceRebootRefusedIsNotShownAsDone() {
        val screen = cameraChecked()
        // the session has lapsed: the platform refuses the reboot with a code in its answer
        ParkInfoManager.getInstance().setAccessToken("lapsed")
        screen.findViewById<View>(R.id.lin_compile).findViewById<View>(R.id.lin_reboot).performClick()
        click(R.id.btn_confirm)
        waitFor("the refusal") { Lane.toast() == "登录已过期，请重新登录" }
        // No intent on the queue shows the reboot screen was not opened after the refusal.
        assertEquals(null, shadowOf(Basics.app).nextStartedActivity)
    }

    @Test
    fun rebootRecordsByState() {
        Basics.open(DeviceRebootActivity::class.java)
        waitText("SN-CAM-0101")
        // After switching to the offline tab, the list shows SN-CAM-0102.
        click(R.id.rel_offline)
        waitText("SN-CAM-0102")
    }

    @Test
    fun selectDeviceNarrowsTheManagerList() {
        val manager = route<DeviceManagerActivity>("/parking/deviceManagerActivity")
        waitText("SN-BRK-0101")
        click(R.id.tv_search)
        // The manager activity stays alive behind the search screen, so its list can be read after
        // the pick.
        val select = next(SelectDeviceActivity::class.java)
        find<EditText>(R.id.ed_search)!!.setText("BRK")
        click(R.id.btn_search)
        // the manager behind shows the same device: tap it once the search lists it
        waitFor("the device found") { Basics.texts(select.window.decorView).contains("SN-BRK-0101") }
        // clickText climbs from the matching text view to the nearest parent with a click listener
        // and taps that.
        clickText("SN-BRK-0101")
        // The list counts as narrowed once the camera no longer appears among the manager's shown
        // texts.
        waitFor("the list narrowed") { !Basics.texts(manager.window.decorView).contains("SN-CAM-0101") }
    }

    @Test
    fun selectDeviceSearchesOnTheKeyboardsSendKey() {
        route<DeviceManagerActivity>("/parking/deviceManagerActivity")
        waitText("SN-BRK-0101")
        click(R.id.tv_search)
        val select = next(SelectDeviceActivity::class.java)
        val search = find<EditText>(R.id.ed_search)!!
        search.setText("BRK")
        // the soft keyboard's send key hands the action over with no key event
        search.onEditorAction(EditorInfo.IME_ACTION_SEND)
        // btn_search is never tapped here, so finding the device proves the editor action ran the
        // search.
        waitFor("the device found") { Basics.texts(select.window.decorView).contains("SN-BRK-0101") }
    }

    @Test
    fun selectDeviceSearchRefusedShowsWhy() {
        route<DeviceManagerActivity>("/parking/deviceManagerActivity")
        waitText("SN-BRK-0101")
        click(R.id.tv_search)
        next(SelectDeviceActivity::class.java)
        // the session has lapsed: the platform answers the search with a code in its answer
        ParkInfoManager.getInstance().setAccessToken("lapsed")
        find<EditText>(R.id.ed_search)!!.setText("BRK")
        click(R.id.btn_search)
        waitText("登录已过期，请重新登录")
    }

    @Test
    fun inventoryFinishClearsUnregisteredCars() {
        route<android.app.Activity>("/parking/registrationRecordActivity")
        click(R.id.tv_start_inventory)
        next(InventoryStartClearActivity::class.java)
        // Trimmed before comparing, so spaces around the count do not matter.
        waitFor("two cars to clear") { find<android.widget.TextView>(R.id.tv_clean_car_num)?.text?.trim() == "2" }
        click(R.id.tv_finish_inventory)
        click(R.id.btn_confirm)
        // the clear's answer turns the button into the way to the cleared cars
        waitText(Basics.app.getString(R.string.str_select_record))
        // The same button, tapped again after the clear, now starts the clear record screen.
        click(R.id.tv_finish_inventory)
        next(InventoryClearRecordActivity::class.java)
        waitText("京D23456")
    }

    @Test
    fun smsSwitchAndRules() {
        route<android.app.Activity>("/parking/sMSServiceDescActivity")
        waitText("880")
        click(R.id.iv_check_vip)
        // The switch's state is read through Robolectric's shadow from the resource id its
        // drawable was created from, since the ImageView has no checked state.
        waitFor("the VIP notice on") { shadowOf(find<ImageView>(R.id.iv_check_vip)!!.drawable).createdFromResId == R.drawable.ic_green_switch_true }
        click(R.id.lin_mode)
        next(SMSModeActivity::class.java)
        waitText("收费软件异常")
        click(R.id.tv_sms_setting)
        val setting = next(SMSModeSettingActivity::class.java)
        find<EditText>(R.id.ed_phone)!!.setText("13800000009")
        click(R.id.tv_save)
        // isFinishing turns true once the screen closes itself after the save.
        waitFor("saved and closed") { setting.isFinishing }
    }

    @Test
    fun spaceEditShowsTheNewFreeCount() {
        val screen = route<android.app.Activity>("/parking/ParkSpaceUpdateActivity")
        waitText("地下区")
        // the park counts month-card cars among its spaces
        waitFor("the month-card setting") {
            // The text must equal the yes string exactly before the update is tapped.
            screen.findViewById<TextView>(R.id.tv_month_card_car_space).text.toString() == Basics.app.getString(R.string.str_release_yes)
        }
        click(R.id.tv_update)
        find<EditText>(R.id.ed_num)!!.setText("66")
        click(R.id.btn_confirm)
        // Any shown text on the whole screen that contains "66" satisfies this.
        waitFor("66 free") { Basics.texts(screen.window.decorView).contains("66") }
    }

    @Test
    fun regionSpaceEditIsConfirmed() {
        val screen = route<android.app.Activity>("/parking/ParkSpaceUpdateActivity")
        // row returns the list child showing the region name, so that row's own tv_update is
        // tapped rather than whichever tv_update find reaches first.
        Basics.row(screen, "地下区").findViewById<View>(R.id.tv_update).performClick()
        waitFor("the number to type") { find<EditText>(R.id.ed_num) != null }
        find<EditText>(R.id.ed_num)!!.setText("12")
        click(R.id.btn_confirm)
        waitFor("the edit confirmed") { Lane.toast() == Basics.app.getString(R.string.str_compile_success) }
    }

    @Test
    fun stuckVehiclesAndTheirRecords() {
        route<android.app.Activity>("/parking/stuckVehicleActivity")
        waitText("京B66666")
        click(R.id.tv_right_title)
        // next fails unless the right title started ProcessRecordActivity.
        next(ProcessRecordActivity::class.java)
    }

    @Test
    fun voiceRecordsTabs() {
        route<android.app.Activity>("/parking/voiceRecordActivity")
        val missed = Basics.app.getString(R.string.str_basics_missed_calls)
        clickText(missed)
        waitText(missed)
    }
}

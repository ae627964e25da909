/*
 * Walks the arrears hub and its tabs, detail screens, deleted-records screen and evidence video
 * screen, plus the zombie-car clear records and the exit lane's back-order picker. Every test
 * starts from login and the main screen's tabs. The helpers chain: operations logs in and taps
 * through to a tile, hub opens the arrears hub from that tile, and laneDetail taps a hub row and
 * waits for its detail to name the entrance lane. Several tests add a recovery-service row to the
 * seed before tapping the video link, so the video screen opens instead of the not-opened notice.
 * Checks read texts across all windows, toasts and the extras of started intents.
 */
package com.android.icetech.car_park.operational

import android.content.Intent
import android.os.SystemClock
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import basics.Basics
import com.android.icetech.car_park.operational.arrears.ArrearsDeleteRecordActivity
import com.android.icetech.car_park.operational.arrears.ArrearsRecordActivity
import com.android.icetech.car_park.operational.arrears.FalsePlateDetailActivity
import com.android.icetech.car_park.operational.arrears.PullBackDetailActivity
import com.android.icetech.car_park.operational.arrears.SelectBackOrderActivity
import com.android.icetech.car_park.operational.arrears.VideoActivity
import com.android.icetech.car_park.operational.statement.StatementDataActivity
import com.android.icetech.car_park.operational.zombie.ZombieCarClearRecordActivity
import com.android.icetech.parking.R
import lane.Lane
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.LocalDateTime

/** The arrears and zombie-car screens from the start (login, the main screen's tabs), read as the screens lay them out. */
@RunWith(RobolectricTestRunner::class)
class ArrearsScreensTest {

    /** A tile of the parking tab's operations page, tapped after login. */
    private fun operations(tile: Int) {
        // Logs in afresh on each call, which is why tests call operations or hub once, at their
        // start.
        Lane.logIn()
        Basics.click(R.id.rb_parking_manager)
        Basics.click(R.id.tv_operational_data)
        Basics.click(tile)
    }

    /** The arrears hub, opened from the parking tab's operations page. */
    private fun hub(): ArrearsRecordActivity {
        operations(R.id.lin_arrears)
        return Basics.next(ArrearsRecordActivity::class.java)
    }

    /** The detail a row of the hub opens, once it names the row's entrance lane. */
    private fun <T : android.app.Activity> laneDetail(hub: ArrearsRecordActivity, plate: String, type: Class<T>): T {
        // The row is looked up by its plate in the hub's current tab, so the caller must first
        // switch to the tab holding that plate.
        Basics.row(hub, plate).performClick()
        val detail = Basics.next(type)
        // Waits on the lane name because the detail fills in only after its request answers;
        // returning earlier would hand callers an empty detail.
        Basics.waitFor("$plate's entrance lane") { Lane.text(detail.window.decorView, R.id.tv_in_aisle_name) == "东门入口" }
        return detail
    }

    /**
     * Searches every window, so a text in a dialog or popup counts as shown just as one in an
     * activity does.
     */
    private fun shown(text: String) = Basics.windows().any { Basics.texts(it).contains(text) }

    @Test
    fun eachTabShowsItsRowsAndADeletedRowLeaves() {
        val hub = hub()
        Basics.waitText("京B66666")
        Basics.click(R.id.tv_paid_up)
        Basics.waitText("京P44444")
        Basics.click(R.id.rel_pull_back)
        laneDetail(hub, "京Q12345", PullBackDetailActivity::class.java).finish()
        Basics.click(R.id.rel_brake_error)
        Basics.waitText("京S11111")
        Basics.click(R.id.rel_false_plate)
        val detail = laneDetail(hub, "京R00000", FalsePlateDetailActivity::class.java)
        // If any field were filled from a missing value, the window's text would contain the word
        // null, so it must not appear anywhere.
        assertFalse(Basics.texts(detail.window.decorView), Basics.texts(detail.window.decorView).contains("null"))
        detail.finish()

        Basics.click(R.id.rel_car_following)
        // Back on the car-following tab, whose first seed row is 京B66666. Its delete button asks
        // for a reason in ed_content before btn_confirm sends it.
        Basics.row(hub, "京B66666").findViewById<View>(R.id.tv_delete_record).performClick()
        Basics.find<EditText>(R.id.ed_content)!!.setText("重复订单")
        Basics.click(R.id.btn_confirm)
        // the next row takes its place
        Basics.waitFor("the deleted row to leave") { !shown("京B66666") && shown("京N55555") }
    }

    @Test
    fun aFalsePlatesPlateOpensItsStatement() {
        val hub = hub()
        Basics.click(R.id.rel_false_plate)
        laneDetail(hub, "京R00000", FalsePlateDetailActivity::class.java).findViewById<View>(R.id.tv_plate).performClick()
        val statement = Basics.next(StatementDataActivity::class.java)
        // The plate tap passes the row's order number to the statement screen as the WEB_ORDER_NUM
        // extra.
        assertEquals("SP1201", statement.intent.getStringExtra("WEB_ORDER_NUM"))
    }

    @Test
    fun thePaidUpCountFollowsThePayTypeFilter() {
        hub()
        Basics.click(R.id.tv_paid_up)
        Basics.waitText("京P44444")
        Basics.click(R.id.tv_all_screen)
        Basics.click(R.id.tv_add_person) // a pay type the seed's paid-up order does not have
        Basics.click(R.id.tv_confirm)
        // Both parts must hold: the plate is gone from every window, and the count reads 0 instead
        // of the earlier total.
        Basics.waitFor("the filtered list and a count of none") {
            !shown("京P44444") && Basics.find<TextView>(R.id.tv_car_num)!!.text.toString() == "0"
        }
    }

    @Test
    fun theDeletedRecordsDateFieldTakesATap() {
        hub()
        Basics.click(R.id.tv_right_title)
        val deleted = Basics.next(ArrearsDeleteRecordActivity::class.java)
        deleted.findViewById<View>(R.id.tv_start_time).performClick()
        // Passes as long as the tap leaves the screen running rather than finishing it.
        assertFalse(deleted.isFinishing)
    }

    @Test
    fun evidenceVideoOpensOnceTheParkHasTheRecoveryService() {
        val hub = hub()
        Basics.row(hub, "京B66666").findViewById<View>(R.id.tv_chain_video).performClick()
        val notOpened = Basics.app.getString(R.string.str_arrears_no_open)
        // Without a recovery row for the park, the tap brings up the not-opened notice;
        // btn_dismiss closes it before the second tap.
        Basics.waitText(notOpened)
        Basics.click(R.id.btn_dismiss)

        server.SeedRows.recovery("P20240001", "1") // the park has the service, for this test only
        Basics.row(hub, "京B66666").findViewById<View>(R.id.tv_chain_video).performClick()
        val video = Basics.next(VideoActivity::class.java)
        // The second tap opens the video screen with its address in the VIDEO_URL extra, checked
        // here only by its ending.
        assertTrue(video.intent.getStringExtra("VIDEO_URL")!!.endsWith("h5/video/1/1001"))
    }

    @Test
    fun evidenceVideoStaysOpenWhenItsSaveStarts() {
        val hub = hub()
        server.SeedRows.recovery("P20240001", "1") // the park has the service, for this test only
        Basics.row(hub, "京B66666").findViewById<View>(R.id.tv_chain_video).performClick()
        Basics.next(VideoActivity::class.java)
        val main = Thread.currentThread()
        // The runner's own handler is kept so the finally block can restore it; while it is
        // swapped, an uncaught exception on the main thread lands in crash instead of ending the
        // run.
        val handler = main.uncaughtExceptionHandler
        var crash: Throwable? = null
        main.setUncaughtExceptionHandler { _, e -> crash = e } // on a phone this ends the app
        val saveStarted = SystemClock.uptimeMillis() + 1500 // the save starts a second after opening
        try {
            // Polls until uptime passes the mark; crash stays null only if nothing thrown on the
            // main thread during that wait reached the handler.
            Basics.waitFor("the save to start") { SystemClock.uptimeMillis() > saveStarted }
        } finally {
            main.uncaughtExceptionHandler = handler
        }
        assertNull(crash)
    }

    @Test
    fun evidenceVideoSharesWithoutACoverFrame() {
        val hub = hub()
        server.SeedRows.recovery("P20240001", "1") // the park has the service, for this test only
        Basics.row(hub, "京B66666").findViewById<View>(R.id.tv_chain_video).performClick()
        val video = Basics.next(VideoActivity::class.java) // no frame of this video can be read here
        video.findViewById<View>(R.id.iv_share).performClick()
        // iv_share opens the share choices and lin_wx_share picks one; the shown code checks only
        // the toast that follows.
        video.findViewById<View>(R.id.lin_wx_share).performClick()
        assertEquals(Basics.app.getString(R.string.str_share_error), Lane.toast()) // no WeChat on this machine
    }

    @Test
    fun evidenceVideoTimerEndsWhenTheScreenCloses() {
        val hub = hub()
        server.SeedRows.recovery("P20240001", "1") // the park has the service, for this test only
        Basics.row(hub, "京B66666").findViewById<View>(R.id.tv_chain_video).performClick()
        // Lists live threads named the way java.util.Timer names its worker threads, Timer-0,
        // Timer-1 and so on.
        val timers = { Thread.getAllStackTraces().keys.filter { it.name.startsWith("Timer-") && it.isAlive } }
        // Timers already running form the baseline, so only threads started after this point are
        // counted.
        val before = timers()
        var intent: Intent? = null
        // Takes the intent the row tap started, polling until one with a component appears, so the
        // screen can be built and driven through its lifecycle by hand.
        Basics.waitFor("VideoActivity started") { shadowOf(Basics.app).nextStartedActivity?.also { intent = it }?.component != null }
        // Takes the screen from creation through destroy; the wait below then expects every timer
        // thread started since the baseline to have ended.
        Robolectric.buildActivity(VideoActivity::class.java, intent).setup().pause().stop().destroy()
        Basics.waitFor("the screen's timer to end") { (timers() - before).isEmpty() }
    }

    @Test
    fun zombieCarClearRecordsShowTheirDates() {
        operations(R.id.lin_zombie)
        val list = Basics.next(ZombieCarClearRecordActivity::class.java).findViewById<RecyclerView>(R.id.recycler_view)
        // Exactly one row is expected, since the seed holds a single cleared car.
        Basics.waitFor("the cleared car") { list.childCount == 1 }
        // the seed's car was cleared two hours ago, after fifty hours in the park
        val shown = Basics.texts(list.getChildAt(0))
        // The date shown must be that of two hours ago (a run at 01:00 expects the previous day's
        // date), and the epoch year 1970 must not appear, as it would for a zero timestamp.
        assertTrue(shown, shown.contains(LocalDateTime.now().minusHours(2).toLocalDate().toString()) && !shown.contains("1970"))
    }

    @Test
    fun backOrdersAtTheExitShowTheirAmountAndAnEmptySelectionIsNamed() {
        Lane.logIn()
        // On the exit lane, the select-detail button opens the back-order picker.
        Basics.click(R.id.rel_out)
        Basics.click(R.id.iv_select_detail)
        val orders = Basics.next(SelectBackOrderActivity::class.java).findViewById<RecyclerView>(R.id.recycler_view)
        Basics.waitFor("its back order") { orders.childCount == 1 }
        assertEquals("欠费金额：20.0", Lane.text(orders.getChildAt(0), R.id.tv_paid_price))
        Basics.click(R.id.tv_all_check)
        Basics.click(R.id.btn_delete)
        // The toast is compared exactly, so it must match the app's wording for a delete with
        // nothing selected.
        assertEquals("请选择要删除的欠费订单", Lane.toast())
    }
}

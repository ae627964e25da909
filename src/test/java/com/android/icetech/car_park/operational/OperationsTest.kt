/*
 * Opens the operations, arrears, plate-review and finance screens the way the app routes to them,
 * either building the intent from an ARouter path or hosting the tab fragment, then drives them
 * with taps and Lane's waits. The helpers share the application object: route turns a path into an
 * explicit intent, open starts it, and next picks up whichever screen the last tap started from
 * the shadow application's queue of started activities. Lists are read through their adapter's
 * item count, and they are laid out by hand before a row is fetched. Some tests add seed rows or a
 * canned server answer before opening a screen. One subscribes to EventBus to record what the
 * release path posts.
 */
package com.android.icetech.car_park.operational

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.webkit.WebView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import basics.Basics.open
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.android.icetech.car_park.operational.arrears.ArrearsDeleteDetailActivity
import com.android.icetech.car_park.operational.arrears.ArrearsDeleteRecordActivity
import com.android.icetech.car_park.operational.arrears.ArrearsRecordActivity
import com.android.icetech.base.event.EventFetchAisleIDAndRefreshView
import com.android.ellerix.main.fragment.parking.common.FinancialManagerFragment
import com.android.icetech.main.fragment.parking.common.OperationalDataFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertTrue
import com.android.icetech.parking.R
import lane.Lane
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The parking tab's operations screens against the stand-in platform, opened as their callers open them. */
@RunWith(RobolectricTestRunner::class)
class OperationsTest {

    /**
     * One application per test. signIn hands it to ARouter, and route and next use it for every
     * intent and shadow lookup.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun signIn() {
        // ARouter keeps the context of its first init; each test has an application of its own
        val context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
        context.isAccessible = true
        context.set(null, app)
        Lane.signIn()
    }

    private fun route(path: String, build: Postcard.() -> Postcard = { this }): Intent {
        // completion fills in the postcard's destination class and extras, which the explicit
        // intent below is built from.
        val postcard = ARouter.getInstance().build(path).build()
        LogisticsCenter.completion(postcard)
        // The intent names its class directly, so open can start the activity without going
        // through ARouter's own navigation.
        return Intent(app, postcard.destination).putExtras(postcard.extras)
    }

    private fun row(list: RecyclerView, position: Int): View {
        // A RecyclerView binds view holders only once it is measured and laid out; 1080 by 4000
        // pixels leaves room for row 0, the only row any caller asks for.
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Zero while no adapter is attached, so waits on a count keep polling instead of throwing.
     */
    private fun count(list: RecyclerView) = list.adapter?.itemCount ?: 0

    /** The list the hub's current tab shows (each tab brings its own). */
    private fun list(screen: Activity): RecyclerView = screen.findViewById(R.id.recycler_view)

    /** The screen the last tap started (ARouter starts it through the main looper). */
    private fun <T : Activity> next(): T {
        // peek leaves the intent queued and nextStartedActivity then removes it, so a later call
        // waits for a newer start.
        Lane.waitFor("a screen to start") { shadowOf(app).peekNextStartedActivity() != null }
        return open(shadowOf(app).nextStartedActivity)
    }

    /**
     * Empty while the page has loaded nothing, so the contains checks fail and the waits retry.
     */
    private fun loaded(web: WebView): String = shadowOf(web).lastLoadedUrl ?: ""

    @Test
    fun unpaidOrderDeletedFromTheHubShowsAmongDeletedRecords() {
        val hub = open<ArrearsRecordActivity>(route("/parking/ArrearsRecordActivity"))
        val list = hub.findViewById<RecyclerView>(R.id.recycler_view)
        Lane.waitFor("unpaid orders") { count(list) == 2 }
        // The header count must agree with the two seed orders the list holds.
        assertEquals("2", hub.findViewById<TextView>(R.id.tv_car_num).text.toString())

        row(list, 0).findViewById<View>(R.id.tv_delete_record).performClick()
        Lane.find<EditText>(R.id.ed_content)!!.setText("重复订单")
        Lane.click(R.id.btn_confirm)
        // Deleting the first row leaves one, e.g. 2 becomes 1 once the server accepts the reason.
        Lane.waitFor("the list without it") { count(list) == 1 }

        // Calls the title bar's right action directly; it starts the deleted-records screen, which
        // is taken straight off the queue.
        hub.rightTitleOnClick()
        val deleted = open<ArrearsDeleteRecordActivity>(shadowOf(app).nextStartedActivity)
        val deletedList = deleted.findViewById<RecyclerView>(R.id.recycler_view)
        Lane.waitFor("deleted order") { count(deletedList) == 1 }
        // a tap on the plate search brings up the screen's plate keyboard
        Lane.touch(deleted.findViewById(R.id.ed_car_number), 5f, 5f)
        Lane.waitFor("the plate keyboard") { deleted.findViewById<View>(R.id.keyboard_view).isShown }
        row(deletedList, 0).performClick()
        val detail = open<ArrearsDeleteDetailActivity>(shadowOf(app).nextStartedActivity)
        // The detail shows the reason typed when deleting, so the deleted record carries it.
        Lane.waitFor("its reason") { detail.findViewById<TextView>(R.id.tv_remark).text.toString() == "重复订单" }
    }

    @Test
    fun pullBackReviewedFromTheHub() {
        val hub = open<ArrearsRecordActivity>(route("/parking/ArrearsRecordActivity"))
        hub.findViewById<View>(R.id.rel_pull_back).performClick()
        Lane.waitFor("pull-backs") { count(list(hub)) == 1 }
        row(list(hub), 0).findViewById<View>(R.id.tv_car_review).performClick()
        Lane.click(R.id.tv_sure_enter)
        // The review is confirmed with tv_sure_enter and answered by a toast of the app's
        // edit-success string.
        Lane.waitFor("review answer") { Lane.toast() == app.getString(R.string.str_compile_success) }
    }

    @Test
    fun pullBackAndFalsePlateDetailsOpenFromTheirTabs() {
        val hub = open<ArrearsRecordActivity>(route("/parking/ArrearsRecordActivity"))
        hub.findViewById<View>(R.id.rel_pull_back).performClick()
        Lane.waitFor("pull-backs") { count(list(hub)) == 1 }
        row(list(hub), 0).performClick()
        // Only the plate is checked, so next is asked for a plain Activity.
        val pullBack = next<Activity>()
        Lane.waitFor("pull-back plate") { pullBack.findViewById<TextView>(R.id.tv_plate_num).text.toString() == "京Q12345" }

        // The hub stays open underneath the detail, so its tabs can still be switched.
        hub.findViewById<View>(R.id.rel_false_plate).performClick()
        Lane.waitFor("false plates") { count(list(hub)) == 1 }
        row(list(hub), 0).performClick()
        val falsePlate = next<Activity>()
        Lane.waitFor("false plate") { falsePlate.findViewById<TextView>(R.id.tv_plate).text.toString() == "京R00000" }
    }

    @Test
    fun backOrdersOfAPlateDeletedAtRelease() {
        val posted = mutableListOf<String>()
        // An object with one @Subscribe method is enough to register; the type of every
        // EventFetchAisleIDAndRefreshView posted while it is registered is recorded.
        val subscriber = object {
            @Subscribe
            fun onEvent(event: EventFetchAisleIDAndRefreshView) { posted.add(event.type) }
        }
        EventBus.getDefault().register(subscriber)
        try {
            // as the exit lane of the picked park opens it for the plate it is letting out
            Lane.pickSeedPark()
            val screen = open<Activity>(route("/parking/selectBackOrderActivity").apply {
                // The extras the screen is opened with: the plate, an empty order number,
                // FROM_TYPE 2, no paid orders and the lane code A0102.
                putExtra("PLATE_NUM", "京B66666"); putExtra("ORDER_NUM", ""); putExtra("FROM_TYPE", "2")
                putStringArrayListExtra("PAID_ORDERS", arrayListOf()); putExtra("AISLE_CODE", "A0102")
            })
            Lane.waitFor("its unpaid order") { count(screen.findViewById(R.id.recycler_view)) == 1 }
            screen.findViewById<View>(R.id.btn_delete).performClick()
            Lane.click(R.id.btn_confirm)
            // The screen finishes once the delete answer arrives; by then exactly one event, of
            // type EVENT_REFRESH_PAID_PRICE, must have been posted.
            Lane.waitFor("delete answer") { screen.isFinishing }
            assertEquals(listOf("EVENT_REFRESH_PAID_PRICE"), posted)
        } finally {
            // Unregistered in finally so that a failed wait does not leave the subscriber on the
            // shared default bus for later tests.
            EventBus.getDefault().unregister(subscriber)
        }
    }

    @Test
    fun evidenceVideoOfAnUnpaidOrderPlaysAndItsLinkCopies() {
        server.SeedRows.recovery("P20240001", "1") // the park has the recovery service, for this test only
        val hub = open<ArrearsRecordActivity>(route("/parking/ArrearsRecordActivity"))
        Lane.waitFor("unpaid orders") { count(list(hub)) == 2 }
        row(list(hub), 0).findViewById<View>(R.id.tv_chain_video).performClick()
        Lane.waitFor("the video's address") { shadowOf(app).peekNextStartedActivity() != null }
        val video = next<Activity>()
        video.findViewById<View>(R.id.lin_clip_link).performClick()
        // Reads the clipboard's text; the copied link must hold the video path.
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).text.toString()
        assertTrue(clip, clip.contains("h5/video/1/100"))
    }

    /** The plate review list of the seed park or of all parks, with the first plate's editor open. */
    private fun plateEditorOpen(allParks: Boolean): Activity {
        Lane.pickSeedPark()
        server.SeedRows.membership("P20240001", "2") // bought for this test only
        val screen = open<Activity>(route("/parking/plateManualReviewListActivity").putExtra("SELECT_ALL_PARKING", allParks))
        Lane.waitFor("plates to review") { count(screen.findViewById(R.id.recycler_view)) == 1 }
        row(screen.findViewById(R.id.recycler_view), 0).findViewById<View>(R.id.tv_revise).performClick()
        // tv_revise opens the editor over the list; Lane.find looks for view_license in the open
        // windows.
        Lane.waitFor("plate editor") { Lane.find<View>(R.id.view_license) != null }
        return screen
    }

    @Test
    fun plateRevisedFromTheReviewListShowsAmongRecords() {
        val screen = plateEditorOpen(allParks = false)
        Lane.find<EditText>(R.id.ed_plate)!!.setText("7") // typed over the selected last character
        Lane.click(R.id.tv_select)
        Lane.waitFor("revise answer") { Lane.toast() == app.getString(R.string.str_compile_success) }
        // A revised plate leaves the review list, so the count goes from 1 to 0.
        Lane.waitFor("the list without it") { count(screen.findViewById(R.id.recycler_view)) == 0 }

        (screen as com.android.icetech.base.ui.title.view.OnRightTitleClickListener).rightTitleOnClick()
        val records = next<Activity>()
        Lane.waitFor("its record") { count(records.findViewById(R.id.recycler_view)) == 1 }
        // The record must show the plate with its last character typed as 7.
        assertTrue(Lane.texts(row(records.findViewById(R.id.recycler_view), 0)).contains("京D23457"))
    }

    @Test
    fun aReviewListRefusalWithoutAMessageShowsTheServerError() {
        Lane.pickSeedPark()
        // The list path answers with code 500 and no message field, so the screen has to fall back
        // to the generic server-error string.
        server.SeedRows.answer("manager/plate/recheck/list", "{\"code\":\"500\"}") // a refusal without a message
        open<Activity>(route("/parking/plateManualReviewListActivity").putExtra("SELECT_ALL_PARKING", false))
        Lane.waitFor("the refusal") { Lane.toast() == app.getString(R.string.str_http_server_error) }
    }

    @Test
    fun editingAPlateOfAllParksKeepsAllParksSelected() {
        val screen = plateEditorOpen(allParks = true)

        // the records open for the screen's selection, all parks
        (screen as com.android.icetech.base.ui.title.view.OnRightTitleClickListener).rightTitleOnClick()
        // With all parks selected, the records open with an empty FETCH_PARKING_CODE.
        assertEquals("", shadowOf(app).nextStartedActivity.getStringExtra("FETCH_PARKING_CODE"))
    }

    @Test
    fun operationsTilesOpenTheirPagesForThePark() {
        Lane.pickSeedPark()
        val tab = Lane.host(OperationalDataFragment())
        // The token is read after the park is picked; the statement page's URL must carry it as
        // accessToken.
        val token = com.android.icetech.base.manager.ParkInfoManager.getInstance().accessToken
        tab.findViewById<View>(R.id.lin_manager_car_in).performClick()
        val statement = next<Activity>()
        Lane.waitFor("statement page") { loaded(statement.findViewById(R.id.view_web)).contains("pages/commons/list") }
        assertTrue(loaded(statement.findViewById(R.id.view_web)).contains("accessToken=$token"))

        tab.findViewById<View>(R.id.lin_statistics_flow).performClick()
        val statistics = next<Activity>()
        Lane.waitFor("statistics page") { loaded(statistics.findViewById(R.id.view_web)).contains("parkId=101") }

        tab.findViewById<View>(R.id.lin_zombie).performClick()
        val zombies = next<Activity>()
        // The same hosted fragment serves all three taps, and each next takes the screen of the
        // latest tap in turn.
        Lane.waitFor("cleared zombie cars") { count(zombies.findViewById(R.id.recycler_view)) == 1 }
    }

    @Test
    fun financialReportsAndRefundsOpenFromTheFinanceTab() {
        Lane.pickSeedPark()
        val tab = Lane.host(FinancialManagerFragment())
        tab.findViewById<View>(R.id.lin_month).performClick()
        val report = next<Activity>()
        Lane.waitFor("month report") { loaded(report.findViewById(R.id.view_web)).contains("financial-statements") }
        // The month tile's report page must carry type=2 in its URL.
        assertTrue(loaded(report.findViewById(R.id.view_web)).contains("type=2"))

        tab.findViewById<View>(R.id.lin_refund).performClick()
        val refunds = next<Activity>()
        Lane.waitFor("refunds") { count(refunds.findViewById(R.id.recycler_view)) == 1 }
        // Only contains is checked, so any formatting of the amount that includes 5 passes.
        assertTrue(refunds.findViewById<TextView>(R.id.tv_money).text.toString().contains("5"))
    }
}

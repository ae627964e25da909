/*
 * Drives the disaster-plan screens under Robolectric, opening each one the way its caller does. A
 * hub or picker is opened from an ARouter path that routed turns into an intent. Each later screen
 * is taken from shadowOf(app).nextStartedActivity in the order the clicks started them, so a test
 * must click before it reads the next start. Rows are read only after rows lays out their list,
 * and answers are checked through the text of the latest custom toast.
 */
package com.android.icetech.disaster_plan

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import basics.Basics.open
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.android.icetech.base.event.EventThirdStringDTO
import com.android.icetech.disaster_plan.opened.ContingencyOpenBrakeActivity
import com.android.icetech.disaster_plan.opened.ContingencyOpenBrakeListActivity
import com.android.icetech.parking.R
import lane.Lane
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The disaster plan against the stand-in platform, each screen opened as its caller opens it. */
@RunWith(RobolectricTestRunner::class)
class DisasterPlanTest {

    /**
     * The application gives the context for intents and strings. Its shadow records every activity
     * start that the tests read back.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Runs before each test, so every screen below opens after Lane.signIn.
     */
    @Before
    fun signIn() = Lane.signIn()

    /**
     * completion looks up the postcard's path in the route table and sets its destination class.
     * Only then can the intent name a class. The postcard's extras travel with the intent, such as
     * the three values given in parkPickerPostsThePickedPark.
     */
    private fun routed(postcard: Postcard): Intent {
        LogisticsCenter.completion(postcard)
        return Intent(app, postcard.destination).putExtras(postcard.extras)
    }

    /** The text of the newest toast (the app's toasts carry their own view). */
    private fun toast(): String? =
        ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.tv_toast)?.text?.toString()

    /**
     * A RecyclerView binds no view holders until it is measured and laid out. measure(0, 0) passes
     * UNSPECIFIED specs, and the 1080×1920 layout leaves room for the first rows, so
     * findViewHolderForAdapterPosition returns them instead of null.
     */
    private fun rows(list: RecyclerView): RecyclerView {
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        return list
    }

    /**
     * Opens the hub, goes to the opening screen, and selects the first of three cameras in batch
     * mode. It confirms the open and waits for the success toast, then expects the record list to
     * show that camera's serial number.
     */
    @Test
    fun emergencyOpeningSendsTheCommandAndListsIt() {
        val hub = open<ContingencyPlanActivity>(routed(ARouter.getInstance().build("/disaster/contingencyPlanActivity")))
        // one seed camera is offline
        Lane.waitFor("fault count") { hub.findViewById<View>(R.id.lin_fault_count).visibility == View.VISIBLE }
        hub.findViewById<View>(R.id.lin_open_brake).performClick()
        // nextStartedActivity removes and returns the oldest recorded start, which here is the
        // screen the click just launched.
        val screen = open<ContingencyOpenBrakeActivity>(shadowOf(app).nextStartedActivity)
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        // The cameras load after the screen opens, so the test polls until all three are in the
        // adapter.
        Lane.waitFor("cameras") { list.adapter!!.itemCount == 3 }

        screen.rightTitleOnClick() // batch mode, as the title's right text does
        rows(list).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv_select).performClick()
        // The expected text keeps its trailing space because assertEquals compares the whole
        // string.
        assertEquals("1 ", screen.findViewById<TextView>(R.id.tv_size).text.toString())
        screen.findViewById<View>(R.id.lin_single_open).performClick()
        Lane.click(R.id.btn_confirm)
        Lane.waitFor("open answer") { toast() == app.getString(R.string.str_open_brake_success) }

        // The record list is the next start after the open succeeds. It must be read after the
        // toast appears, or the start may not yet be recorded.
        val records = open<ContingencyOpenBrakeListActivity>(shadowOf(app).nextStartedActivity)
        val recordList = records.findViewById<RecyclerView>(R.id.recycler_view)
        Lane.waitFor("the command's record") { recordList.adapter!!.itemCount == 1 }
        assertEquals("SN-CAM-0101", rows(recordList).findViewHolderForAdapterPosition(0)!!.itemView
            .findViewById<TextView>(R.id.tv_serial_number).text.toString())
    }

    /** A park picked and then cleared: the record list is for all parks, and says so. */
    @Test
    fun clearedParkOpensTheRecordsOfAllParks() {
        val hub = open<ContingencyPlanActivity>(routed(ARouter.getInstance().build("/disaster/contingencyPlanActivity")))
        hub.findViewById<View>(R.id.lin_open_brake).performClick()
        val screen = open<ContingencyOpenBrakeActivity>(shadowOf(app).nextStartedActivity)
        screen.findViewById<View>(R.id.tv_search).performClick()
        // Only the picker's views are used, so its class is left as Activity.
        val picker = open<Activity>(shadowOf(app).nextStartedActivity)
        val parks = picker.findViewById<RecyclerView>(R.id.view_recycler)
        Lane.waitFor("parks") { parks.adapter!!.itemCount == 3 }
        // Position 1 is the second park. Its name then fills the opening screen's search field.
        rows(parks).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        Lane.click(R.id.btn_confirm)
        assertEquals("西区停车场", screen.findViewById<TextView>(R.id.tv_search).text.toString())

        // Clearing the park before opening the records is what makes the list title read all
        // parks.
        screen.findViewById<View>(R.id.iv_clear).performClick()
        screen.findViewById<View>(R.id.lin_sign_select_device_list).performClick()
        val records = open<ContingencyOpenBrakeListActivity>(shadowOf(app).nextStartedActivity)
        assertEquals(app.getString(R.string.str_ops_all_park), records.findViewById<TextView>(R.id.tv_park_name).text.toString())
    }

    /**
     * Opens the park picker directly with an empty name and code and NEED_PARK_CODE set to true.
     * It picks the second park, confirms, and expects one posted event carrying that park's code,
     * with the picker finishing.
     */
    @Test
    fun parkPickerPostsThePickedPark() {
        val picked = mutableListOf<EventThirdStringDTO>()
        // EventBus finds subscriber methods by the @Subscribe annotation, so an anonymous object
        // with one such method is enough to collect the events.
        val subscriber = object {
            @Subscribe
            fun onEvent(event: EventThirdStringDTO) { picked.add(event) }
        }
        // Registered before the picker opens, so the post made on confirm is caught.
        EventBus.getDefault().register(subscriber)
        try {
            val picker = open<Activity>(routed(ARouter.getInstance().build("/disaster/disasterSelectParkingActivity")
                .withString("FETCH_PARKING_NAME", "").withString("FETCH_PARKING_CODE", "").withBoolean("NEED_PARK_CODE", true)))
            val list = picker.findViewById<RecyclerView>(R.id.view_recycler)
            Lane.waitFor("parks") { list.adapter!!.itemCount == 3 }
            rows(list).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
            Lane.click(R.id.btn_confirm)
            // single fails if no event, or more than one, has this key. value2 holds the code of
            // the park at position 1.
            assertEquals("P20240002", picked.single { it.key == "EVENT_UPDATE_PARK_NAME" }.value2)
            assertEquals(true, picker.isFinishing)
        } finally {
            EventBus.getDefault().unregister(subscriber)
        }
    }
}

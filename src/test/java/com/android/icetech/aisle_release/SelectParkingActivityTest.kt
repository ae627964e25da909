/*
 * Tests the park picker, opened by its route after signing in. With three parks, a name search
 * narrows the list to one. Picking and confirming that park posts a refresh event on EventBus and
 * stores its code and name in ParkInfoManager. For an account without parks, a no-data fragment
 * replaces the list. Each test builds the activity from the intent the route recorded.
 */
package com.android.icetech.aisle_release

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.android.icetech.base.event.BaseEventData
import com.android.icetech.base.manager.ParkInfoManager
import lane.Lane
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SelectParkingActivityTest {

    /**
     * Holds the last event delivered while the test is registered, or null if none arrived.
     */
    private var event: BaseEventData? = null

    @Subscribe
    fun onEvent(e: BaseEventData) {
        event = e
    }

    /** Opened by route from the lane tab: search a name, pick the park, the choice comes back. */
    @Test
    fun searchedParkIsPickedAndAnnounced() {
        Lane.signIn()
        ARouter.getInstance().build("/aisle/selectParkingActivity").navigation(RuntimeEnvironment.getApplication())
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val activity = Robolectric.buildActivity(SelectParkingActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.view_recycler)
        // Before any search, the signed-in account's list holds three parks.
        Lane.waitFor("the park list") { list.adapter!!.itemCount == 3 }

        // The search is answered later, not at once, so the test waits for the count to drop to 1
        // instead of asserting right away.
        activity.findViewById<EditText>(R.id.ed_search).setText("西区")
        Lane.click(R.id.btn_search)
        Lane.waitFor("the search result") { list.adapter!!.itemCount == 1 }
        // Registering before the row tap and the confirm means the event the confirm posts is
        // caught.
        EventBus.getDefault().register(this)
        list.measure(0, 0)
        // Measuring and laying out give the list its rows. Without them the holder at position 0
        // would be null.
        list.layout(0, 0, 1000, 1000)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        Lane.click(R.id.btn_confirm)

        // The choice is checked twice: through the event type on the bus, and through the park
        // code and name now held by ParkInfoManager.
        assertEquals(SelectParkingActivity.REFRESH_PARKING_INFO, event?.type)
        assertEquals("P20240002", ParkInfoManager.getInstance().parkCode)
        assertEquals("西区停车场", ParkInfoManager.getInstance().parkName)
        EventBus.getDefault().unregister(this)
    }

    /** Opened by route for an account without parks: the no-data page takes the list's place. */
    @Test
    fun noParksShowTheNoDataPage() {
        // This runs before the screen opens, so the park list request finds nothing for this
        // account.
        server.SeedRows.noParks("admin01")
        Lane.signIn()
        ARouter.getInstance().build("/aisle/selectParkingActivity").navigation(RuntimeEnvironment.getApplication())
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val activity = Robolectric.buildActivity(SelectParkingActivity::class.java, intent).setup().get()
        // The no-data page is found by its PARKING_LIST fragment tag. The list itself is hidden
        // with GONE.
        Lane.waitFor("the no-data page") { activity.supportFragmentManager.findFragmentByTag(SelectParkingActivity.PARKING_LIST) != null }
        assertEquals(View.GONE, activity.findViewById<RecyclerView>(R.id.view_recycler).visibility)
    }
}

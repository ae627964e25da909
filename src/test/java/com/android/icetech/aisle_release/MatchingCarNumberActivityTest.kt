/*
 * Checks the plate-matching screen. An entry for a plate is recorded through the entrance view
 * model first. The screen, opened by route with the park code and that plate, then lists exactly
 * that one car. Tapping its row posts an EventBus event carrying the plate and finishes the
 * screen. The test subscribes to the bus only around the tap, and matched holds what it receives.
 */
package com.android.icetech.aisle_release

import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.android.icetech.base.event.EventMatchingCarNumberData
import com.android.icetech.main.viewmodel.EntranceVM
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
class MatchingCarNumberActivityTest {

    /**
     * Holds the last matching event delivered. It stays null if none arrives, which fails the
     * plate assertion.
     */
    private var matched: EventMatchingCarNumberData? = null

    @Subscribe
    fun onEvent(e: EventMatchingCarNumberData) {
        matched = e
    }

    /** Opened by route from the exit page: the car that entered today under that plate is matched. */
    @Test
    fun carThatEnteredTodayIsMatchedToTheExitPlate() {
        Lane.signIn()
        Lane.pickSeedPark()
        val entrance = EntranceVM()
        // The entry comes first so the matching list has a car to find. The wait ends once the
        // view model's live data holds an answer.
        entrance.requestAllowEnter("P20240001", "A0103", "京E55555", 1, 1, "", "", "", "")
        Lane.waitFor("the entry") { entrance.fetchAllowEnterSuccess.value != null }

        ARouter.getInstance().build("/aisle/matchingCarNumberActivity")
            .withString(MatchingCarNumberActivity.FETCH_MATCHING_CAR_NUMBER, "P20240001")
            .withString(MatchingCarNumberActivity.FETCH_MATCHING_CAR_NUMBER_PLATE, "京E55555")
            .navigation(RuntimeEnvironment.getApplication())
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val activity = Robolectric.buildActivity(MatchingCarNumberActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.view_recycler)
        Lane.waitFor("the car") { list.adapter!!.itemCount == 1 }

        EventBus.getDefault().register(this)
        // A RecyclerView built under Robolectric has no size or children until it is measured and
        // laid out. Without these calls the view holder lookup returns null.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The default bus is shared across the process, so the test is removed from it right after
        // the tap.
        EventBus.getDefault().unregister(this)
        assertEquals("京E55555", matched?.matchingData?.plateNumber)
        assertEquals(true, activity.isFinishing)
    }
}

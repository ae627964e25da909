package com.ellerix.android.work_order

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.android.icetech.base.manager.ParkInfoManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.content.Intent
import basics.Basics.waitFor
import com.android.icetech.base.event.EventFourStringDTO
import org.greenrobot.eventbus.EventBus

/** The work-order list as the basics grid opens it: each tab shows the seed orders of its status. */
@RunWith(RobolectricTestRunner::class)
class WorkOrderListTest {

    private fun codes(list: RecyclerView): List<String> {
        list.measure(0, 0)
        list.layout(0, 0, 1080, 5000)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_work_order_code).text.toString() }
    }

    @Test
    fun eachTabShowsTheSeedOrdersOfItsStatus() {
        ParkInfoManager.getInstance().setAccessToken("seed-token-admin01")
        val postcard = ARouter.getInstance().build("/work_order/workOrderManagerActivity")
        LogisticsCenter.completion(postcard)
        val app = RuntimeEnvironment.getApplication()
        val screen = Robolectric.buildActivity(WorkOrderManagerActivity::class.java, Intent(app, postcard.destination)).setup().get()
        val tabs = mapOf(R.id.lin_work_order_all to listOf("WO1501", "WO1502", "WO1503", "WO1504"),
            R.id.lin_work_order_pending to listOf("WO1501"), R.id.lin_work_order_process to listOf("WO1502"),
            R.id.lin_work_order_finish to listOf("WO1503"), R.id.lin_work_order_cancel to listOf("WO1504"))
        for ((tab, expected) in tabs) {
            screen.findViewById<View>(tab).performClick()
            // the previous tab's rows stay until this tab's answer comes
            waitFor("rows of tab $tab: $expected") { codes(screen.findViewById(R.id.recycler_view)) == expected }
        }
        assertEquals("4", screen.findViewById<TextView>(R.id.tv_work_order_all).text.toString())
        assertEquals("1", screen.findViewById<TextView>(R.id.tv_work_order_cancel).text.toString())

        // the filter popup's "very urgent", then the park the park picker answers with
        screen.findViewById<View>(R.id.lin_work_order_all).performClick()
        screen.findViewById<View>(R.id.tv_all_screen).performClick()
        val filter = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        filter.findViewById<View>(R.id.tv_very_urgent).performClick()
        filter.findViewById<View>(R.id.tv_confirm).performClick()
        val all = screen.findViewById<TextView>(R.id.tv_work_order_all)
        waitFor("filtered rows") { codes(screen.findViewById(R.id.recycler_view)) == listOf("WO1502") && all.text.toString() == "1" }
        filter.findViewById<View>(R.id.tv_reset).performClick()
        // the reset's answers are in before the park is picked, as a user picks it on another screen
        waitFor("all rows again") { codes(screen.findViewById(R.id.recycler_view)) == tabs.values.first() && all.text.toString() == "4" }
        EventBus.getDefault().post(EventFourStringDTO("EVENT_UPDATE_PARK_NAME", "西区停车场", "102", "P20240002"))
        waitFor("park's rows") { codes(screen.findViewById(R.id.recycler_view)) == listOf("WO1503") }
        // the count comes with an answer of its own
        waitFor("park's count") { all.text.toString() == "1" }
    }
}

package com.android.icetech.main.fragment.mine

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import basics.Basics
import com.android.icetech.car_park.financial.FinancialManagerActivity
import com.android.icetech.disaster_plan.ContingencyPlanActivity
import com.android.icetech.disaster_plan.parking.DisasterSelectParkingActivity
import com.android.icetech.main.MainActivity
import com.android.icetech.mine.park.MineParkActivity
import com.android.icetech.mine.statement.SingleParkStatementActivity
import com.android.icetech.parking.R
import lane.Lane
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate

/** The mine tab and the finance page as each seed account reaches them from the login screen. */
@RunWith(RobolectricTestRunner::class)
class MineTabTest {

    private fun mineTab(user: String, password: String): MainActivity {
        val main = Lane.logIn(user, password)
        main.findViewById<View>(R.id.rb_mine).performClick()
        Lane.waitFor("$user on the mine tab") { main.findViewById<TextView>(R.id.tv_username)?.text.toString() == user }
        return main
    }

    /** The daily report from the parking tab's finance page. */
    private fun dailyReport(user: String, password: String): FinancialManagerActivity {
        Lane.logIn(user, password).findViewById<View>(R.id.rb_parking_manager).performClick()
        Lane.click(R.id.tv_manager_financial)
        Lane.click(R.id.lin_day)
        return Basics.next(FinancialManagerActivity::class.java)
    }

    /** A one-park account: the main screen, its one-park mine page and the statement it opens. */
    @Test
    fun oneParkAccountSeesItsMinePageAndStatement() {
        val main = mineTab("single01", "park654321")
        Lane.waitFor("the park") { main.findViewById<TextView>(R.id.tv_park_name)?.text.toString() == "东门停车场" }
        Lane.click(R.id.tv_statement)
        val statement = Basics.next(SingleParkStatementActivity::class.java).window.decorView
        assertEquals("single01", Lane.text(statement, R.id.tv_employee))
        assertEquals("${LocalDate.now()} 08:00:00", Lane.text(statement, R.id.tv_work_time))
    }

    @Test
    fun pickingAParkInMyParksLeavesOnlyThatPark() {
        mineTab("admin01", "park123456")
        Lane.click(R.id.lin_all_park)
        val parks = Basics.next(MineParkActivity::class.java)
        val list = parks.findViewById<RecyclerView>(R.id.recycler_view)
        Lane.waitFor("the three parks") { list.adapter!!.itemCount == 3 }
        Lane.click(R.id.tv_search)
        Basics.next(DisasterSelectParkingActivity::class.java)
        Basics.clickText("西区停车场")
        Lane.click(R.id.btn_confirm)
        Lane.waitFor("the picked park alone") { list.adapter!!.itemCount == 1 }
        assertTrue(Basics.texts(list).contains("西区停车场"))
        assertFalse(Basics.texts(list).contains("东门停车场"))
    }

    /** admin01 has the disaster plan on its mine tab and the finance reports. */
    @Test
    fun theDisasterPlanOpensFromTheMineTab() {
        mineTab("admin01", "park123456")
        Lane.click(R.id.rel_contingency_plan)
        assertNotNull(Basics.next(ContingencyPlanActivity::class.java))
    }

    /** staff01's seat type 1 is stored as the park type: its all-parks mine page hides the plan. */
    @Test
    fun parkTypeOneHidesTheDisasterPlan() {
        val main = mineTab("staff01", "park111111")
        assertFalse(main.findViewById<View>(R.id.rel_contingency_plan).isShown)
        assertTrue(main.findViewById<View>(R.id.lin_all_park).isShown)
    }

    @Test
    fun theFinanceReportsOpen() {
        val report = dailyReport("admin01", "park123456")
        val web = report.findViewById<WebView>(R.id.view_web)
        assertTrue(web.isShown)
        assertTrue(shadowOf(web).lastLoadedUrl.contains("financial-statements"))
    }

    /** single01's role may not see the finance reports: the page says so in their place. */
    @Test
    fun aRoleWithoutFinanceSeesTheNoPermissionPage() {
        val report = dailyReport("single01", "park654321")
        assertFalse(report.findViewById<WebView>(R.id.view_web).isShown)
        assertTrue(report.supportFragmentManager.findFragmentByTag("FRAGMENT_EXCEPTION")!!.requireView().isShown)
    }
}

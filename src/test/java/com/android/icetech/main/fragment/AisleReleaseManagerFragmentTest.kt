package com.android.icetech.main.fragment

import android.view.View
import androidx.viewpager.widget.ViewPager
import androidx.recyclerview.widget.RecyclerView
import app.main.factory.FragmentFactory
import basics.Basics
import com.android.icetech.aisle_release.SelectParkingActivity
import com.android.icetech.base.manager.ParkInfoManager
import com.android.icetech.car_park.basis.stuck.StuckVehicleActivity
import com.android.icetech.car_park.operational.review.PlateManualReviewListActivity
import com.android.icetech.main.R
import com.android.icetech.membership.trial.MembershipTrialActivity
import lane.Lane
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.SeedRows

@RunWith(RobolectricTestRunner::class)
class AisleReleaseManagerFragmentTest {

    /** First start after login: the park comes from the park list, then its first lane's page. */
    @Test
    fun firstStartShowsTheFirstParkAndItsFirstLane() {
        Lane.signIn()
        val activity = Lane.host(AisleReleaseManagerFragment())
        val root = activity.window.decorView
        Lane.waitFor("the lane name") { Lane.text(root, R.id.tv_aisle_name) == "东门入口" }
        assertEquals("东门停车场", Lane.text(root, R.id.tv_parking_name))
        assertEquals("P20240001", ParkInfoManager.getInstance().parkCode)
    }

    /** Right after login, the tiles of a park whose VIP service is in use open the stuck-vehicle list and plate review. */
    @Test
    fun afterLoginTheTilesOpenStuckVehiclesAndPlateReview() {
        SeedRows.membership("P20240001", "2")
        val main = Lane.logIn()
        Lane.waitFor("the park's VIP state") { Lane.find<View>(R.id.iv_stuck_use) != null }
        // the main screen's own start (permission requests) is not the tiles' doing
        while (shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity != null) continue

        Lane.click(R.id.rel_stuck_vehicle)
        Basics.next(StuckVehicleActivity::class.java)
        Lane.click(R.id.rel_plate_manual_review)
        Basics.next(PlateManualReviewListActivity::class.java)
    }

    /** Picks a park on the picker the lane tab opens, as a user taps it. */
    private fun pick(name: String) {
        Lane.click(R.id.iv_cut)
        val picker = Basics.next(SelectParkingActivity::class.java)
        val list = picker.findViewById<RecyclerView>(R.id.view_recycler)
        Lane.waitFor("the parks") { list.childCount == 3 }
        Basics.clickText(name)
        Lane.click(R.id.btn_confirm)
    }

    /** A fresh login toasts nothing; after a capture at the entrance, each of two parks picked shows its lanes and car and no error. */
    @Test
    fun pickingAParkShowsItsLanesWithoutError() {
        val main = Lane.logIn()
        val root = main.window.decorView
        Lane.waitFor("the lane's car") { Lane.text(root, R.id.ed_car_number) == "京A12345" }
        // the login's toast is the last one
        assertEquals(main.getString(R.string.str_login_success), Lane.toast())
        // the capture (抓拍): the camera's picture joins the car's
        Lane.click(R.id.btn_take_catch)
        Lane.waitFor("the capture") { Lane.find<ViewPager>(R.id.vp_show_image_in)?.adapter?.count == 2 }
        while (shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity != null) continue
        // the west park's VIP service is in use: its tiles show the "in use" badge once its state is in
        SeedRows.membership("P20240002", "2")
        for ((park, badge) in listOf("西区停车场" to R.id.iv_stuck_use, "东门停车场" to R.id.iv_stuck_try_out)) {
            ShadowToast.reset()
            pick(park)
            Lane.waitFor("the park and its VIP state") { Lane.text(root, R.id.tv_parking_name) == park && Lane.find<View>(badge) != null }
            Lane.waitFor("its lanes") { Lane.text(root, R.id.tv_aisle_name).startsWith(park.substring(0, 2)) }
            assertNull(Lane.toast())
        }
        Lane.waitFor("the park's car") { Lane.text(root, R.id.ed_car_number) == "京A12345" }
        assertNull(Lane.toast())
    }

    /** The VIP state the lane tab is given also steers the parking tab: without VIP its stuck-vehicle tile offers the trial. */
    @Test
    fun aParkWithoutVipSendsTheParkingTabsTileToTheTrial() {
        val main = Lane.logIn()
        Lane.waitFor("the park's VIP state") { Lane.find<View>(R.id.iv_stuck_try_out) != null }
        while (shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity != null) continue
        main.findViewById<View>(R.id.rb_parking_manager).performClick()
        Lane.waitFor("the parking tab") { FragmentFactory.fragments[1]?.view?.findViewById<View>(R.id.rel_stuck_vehicle)?.isShown == true }
        FragmentFactory.fragments[1]!!.view!!.findViewById<View>(R.id.rel_stuck_vehicle).performClick()
        Basics.next(MembershipTrialActivity::class.java)
    }
}

package com.android.icetech.main.fragment.aislerelease

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.android.icetech.aisle_release.ImageDetailActivity
import com.android.icetech.main.R
import com.android.icetech.main.fragment.AisleReleaseManagerFragment
import basics.Basics
import lane.Lane
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EntranceFragmentTest {

    /** The car at the park's first entrance: its data, then "allow entry" lets it in. */
    @Test
    fun carAtTheEntranceIsShownAndLetIn() {
        Lane.signIn()
        Lane.pickSeedPark()
        val root = Lane.host(AisleReleaseManagerFragment()).window.decorView
        Lane.waitFor("the car at the entrance") { Lane.text(root, R.id.ed_car_number) == "京A12345" }

        Lane.click(R.id.btn_allow_entrance2)
        Lane.click(R.id.btn_confirm)
        Lane.waitFor("the answer") { Lane.toast() != null }
        assertEquals(root.context.getString(R.string.str_release_in_success), Lane.toast())
    }

    /** After login, a tap on the entrance's plate field opens the plate keyboard; a typed plate is checked, then looked up. */
    @Test
    fun plateTypedOnTheKeyboardIsCheckedAndLookedUp() {
        val main = Lane.logIn()
        val root = main.window.decorView
        Lane.waitFor("the car at the entrance") { Lane.text(root, R.id.ed_car_number) == "京A12345" }
        Lane.click(R.id.iv_clear)
        Lane.type(main, "京C")
        Lane.waitFor("the check") { Lane.toast() == main.getString(R.string.str_release_input_car_num_error) }
        Lane.type(main, "11111")
        // the month-card car of the park: its detail names its type
        Lane.waitFor("the car's detail") { Lane.text(root, R.id.tv_car_type) == main.getString(R.string.str_month_card_car) }
    }

    /** After login, the entrance car's photo is on its page, and a tap on it opens the picture. */
    @Test
    fun entrancePhotoShowsAndOpensItsDetail() {
        val main = Lane.logIn()
        val root = main.window.decorView
        Lane.waitFor("the car at the entrance") { Lane.text(root, R.id.ed_car_number) == "京A12345" }
        val pager = Lane.find<ViewPager>(R.id.vp_show_image_in)!!
        Lane.waitFor("the photo") { pager.childCount == 1 }
        assertEquals(1, pager.adapter!!.count)
        // the placeholder (shown for a lane without live video) lies under the photo, not over it
        val frame = pager.parent as ViewGroup
        assertTrue("the placeholder over the photo", frame.indexOfChild(frame.findViewById<View>(R.id.iv_default)) < frame.indexOfChild(pager))

        pager.getChildAt(0).findViewById<ImageView>(R.id.iv_photo).performClick()
        val detail = Basics.next(ImageDetailActivity::class.java)
        assertEquals(1, detail.findViewById<ViewPager>(R.id.vp_image_detail).adapter!!.count)
    }
}

/*
 * Checks that the image detail screen, opened by its ARouter route with an aisle type and a list
 * of two picture URLs, shows one pager page per URL and labels the first page as one of two. The
 * route only records an activity start on the application, so the test takes that intent and runs
 * the activity from it through Robolectric.
 */
package com.android.icetech.aisle_release

import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.main.adapter.ViewPagerEntranceAdapter
import com.alibaba.android.arouter.launcher.ARouter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.Serializable

@RunWith(RobolectricTestRunner::class)
class ImageDetailActivityTest {

    /** Opened by route as the lane pages open it: the pictures passed, one page each. */
    @Test
    fun showsThePicturesPassed() {
        // Navigating with the application context records the start, so the intent is read back on
        // the next line.
        ARouter.getInstance().build("/aisle/imageDetailActivity")
            .withInt(ViewPagerEntranceAdapter.AISLE_TYPE_KEY, 1)
            .withSerializable(ViewPagerEntranceAdapter.IMAGE_LIST_KEY, arrayListOf("http://127.0.0.1/a.png", "http://127.0.0.1/b.png") as Serializable)
            .navigation(RuntimeEnvironment.getApplication())
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // setup() runs create, start and resume, so the pager and the page label are filled before
        // the checks.
        val activity = Robolectric.buildActivity(ImageDetailActivity::class.java, intent).setup().get()
        assertEquals(2, activity.findViewById<ViewPager>(R.id.vp_image_detail).adapter!!.count)
        // The label is the current page counted from one, then the adapter's count: the first of 2
        // pages reads "1 / 2".
        assertEquals("1 / 2", activity.findViewById<TextView>(R.id.tv_page_size).text.toString())
    }
}

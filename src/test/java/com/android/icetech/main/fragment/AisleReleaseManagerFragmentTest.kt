package com.android.icetech.main.fragment

import com.android.icetech.base.manager.ParkInfoManager
import com.android.icetech.main.R
import lane.Lane
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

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
}

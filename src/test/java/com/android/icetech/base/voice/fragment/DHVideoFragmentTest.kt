package com.android.icetech.base.voice.fragment

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.android.icetech.base.R
import com.android.icetech.base.voice.StuckVehicleManagerActivity
import com.android.icetech.main.fragment.AisleReleaseManagerFragment
import lane.Lane
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DHVideoFragmentTest {

    private fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }

    /** The entrance page plays its lane's camera (the GB camera its H5 address names). */
    @Test
    fun entranceHostsItsLanesLiveVideo() {
        Lane.signIn()
        Lane.pickSeedPark()
        val activity = Lane.host(AisleReleaseManagerFragment())
        Lane.waitFor("the live video") { all(activity.supportFragmentManager).any { it is DHVideoFragment } }
        val video = all(activity.supportFragmentManager).first { it is DHVideoFragment }
        assertEquals("SN-CAM-0101_gb", video.arguments!!.getString(StuckVehicleManagerActivity.VIDEO_DEVICE_ID))
        Lane.waitFor("the stream playing") { video.view!!.findViewById<View>(R.id.player_loading).visibility == View.GONE }
    }
}

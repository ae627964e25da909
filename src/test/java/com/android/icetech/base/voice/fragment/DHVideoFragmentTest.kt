package com.android.icetech.base.voice.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.android.ellerix.base.ui.video.CLXPlayerView
import com.android.icetech.base.R
import com.android.icetech.base.voice.StuckVehicleManagerActivity
import com.android.icetech.main.fragment.AisleReleaseManagerFragment
import com.v2.clhttpclient.RegionConfigManager
import com.v3.clsdk.session.LogonSessionProxy
import java.net.ServerSocket
import lane.Lane
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import utils.dh.SDKInstance

/** The live video of the west park's entrance, the lane the platform marks for live play (isSupportH5Live). */
@RunWith(RobolectricTestRunner::class)
class DHVideoFragmentTest {

    private lateinit var activity: FragmentActivity
    /** Whether the video showed its loading state when its view was made. */
    private var loadingAtStart: Int? = null

    private fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }

    /** The lane tab as the main screen adds it, on the park the picker left: its entrance opens the live video; [atVideo] runs as its view is made. */
    private fun entranceVideo(atVideo: () -> Unit = {}): DHVideoFragment {
        Lane.signIn()
        Lane.pickSeedPark("102", "P20240002", "西区停车场")
        activity = Lane.host(AisleReleaseManagerFragment())
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, state: Bundle?) {
                if (f is DHVideoFragment) {
                    loadingAtStart = v.findViewById<View>(R.id.player_loading).visibility
                    atVideo()
                }
            }
        }, true)
        Lane.waitFor("the live video") { all(activity.supportFragmentManager).any { it is DHVideoFragment } }
        return all(activity.supportFragmentManager).first { it is DHVideoFragment } as DHVideoFragment
    }

    @After
    fun close() {
        // the tab goes (the video's polling and events stop) and the SDK stops, as the app ends
        activity.supportFragmentManager.beginTransaction().remove(activity.supportFragmentManager.findFragmentByTag("tab")!!).commitNow()
        if (SDKInstance.isSdkInited()) SDKInstance.uninitSdk()
        SDKInstance.oemInfo = null
    }

    /** SDK start, camera login, the lane's camera from the device list, its session, then loading and playing. */
    @Test
    fun theEntrancePlaysItsLanesCamera() {
        val video = entranceVideo()
        val view = video.requireView()
        assertEquals("SN-CAM-0201_gb", video.requireArguments().getString(StuckVehicleManagerActivity.VIDEO_DEVICE_ID))
        assertEquals("loading first", View.VISIBLE, loadingAtStart)

        Lane.waitFor("the stream playing") { view.findViewById<View>(R.id.player_loading).visibility == View.GONE }
        assertEquals("parking-camera", SDKInstance.getSdkProductKey())
        // the regions and the session's connection come on the SDK's own threads
        Lane.waitFor("regions") { RegionConfigManager.getInstance().getLinkGatewayFromRegion("china").isNotEmpty() }
        assertTrue("the login's token", SDKInstance.getToken().startsWith("cam-"))
        assertEquals("the login's decrypted secret", "parking-camera-secret", SDKInstance.getProductSecret())
        val player = view.findViewById<CLXPlayerView>(R.id.clx_player)
        assertEquals("西区入口", player.cameraInfo.name)
        assertTrue(player.cameraInfo.isGBDevice)
        Lane.waitFor("the camera session") { LogonSessionProxy.getInstance().isConnected }
        assertTrue("a live stream", player.streamSession.handle > 0)
        Lane.waitFor("the camera's time") { view.findViewById<TextView>(R.id.player_current_time).text.isNotEmpty() }
        assertEquals(View.GONE, view.findViewById<View>(R.id.tv_load_error).visibility)
    }

    /** A login the camera cloud refuses: the error takes the loading's place and no camera is looked up. */
    @Test
    fun aRefusedLoginShowsTheError() {
        SDKInstance.oemInfo = SDKInstance.loadOemInfo(RuntimeEnvironment.getApplication(), SDKInstance.OEM_INFO_FILE)
        SDKInstance.setPassword("wrong")
        val view = entranceVideo().requireView()
        Lane.waitFor("the error") { view.findViewById<View>(R.id.tv_load_error).visibility == View.VISIBLE }
        assertEquals(View.GONE, view.findViewById<View>(R.id.player_loading).visibility)
        assertEquals(null, view.findViewById<CLXPlayerView>(R.id.clx_player).cameraInfo)
    }

    /** The camera cloud out of reach (its address a closed port): the error takes the loading's place. */
    @Test
    fun anUnreachableCameraCloudShowsTheError() {
        val server = System.getProperty("parking.server")
        val closed = "http://127.0.0.1:" + ServerSocket(0).use { it.localPort } + "/"
        try {
            // the lane's answers are in; from the video's view on (its login not yet sent) the camera cloud is the closed port
            val view = entranceVideo { System.setProperty("parking.server", closed) }.requireView()
            Lane.waitFor("the error") { view.findViewById<View>(R.id.tv_load_error).visibility == View.VISIBLE }
            assertEquals(View.GONE, view.findViewById<View>(R.id.player_loading).visibility)
        } finally {
            System.setProperty("parking.server", server)
        }
    }
}

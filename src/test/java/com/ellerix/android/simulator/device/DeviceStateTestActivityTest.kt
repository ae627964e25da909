/*
 * Logs in through LoginVM and stores the token, then sets the park id and code before any screen
 * opens. The device screen is built from the intent the menu's device-state entry starts, and the
 * test passes once its list holds at least one device.
 */
package com.ellerix.android.simulator.device

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import basics.Basics.waitFor
import com.android.icetech.base.manager.ParkInfoManager
import com.android.icetech.parking.R
import com.android.icetech.parking.login.viewmodel.LoginVM
import com.ellerix.android.simulator.SimulatorMainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The simulator's device-state screen, opened from the simulator's menu, lists the park's devices. */
@RunWith(RobolectricTestRunner::class)
class DeviceStateTestActivityTest {

    @Test
    fun theDeviceStateScreenListsTheParksDevices() {
        val login = LoginVM()
        login.loginSuccess.observeForever { ParkInfoManager.getInstance().setAccessToken(it.data?.accessToken) }
        login.requestLogin("admin01", "park123456", false)
        // The stored token is polled because the login answer arrives later.
        waitFor("login") { ParkInfoManager.getInstance().getAccessToken() != null }
        ParkInfoManager.getInstance().parkId = "101"
        ParkInfoManager.getInstance().parkCode = "P20240001"

        // The menu is built without an intent, unlike the routed screens elsewhere.
        val menu = Robolectric.buildActivity(SimulatorMainActivity::class.java).setup().get()
        menu.findViewById<View>(R.id.lin_device_state).performClick()
        val screen = Robolectric.buildActivity(DeviceStateTestActivity::class.java,
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        // The adapter can be null before the first answer, which counts as zero rows.
        waitFor("devices") { (list.adapter?.itemCount ?: 0) > 0 }
    }
}

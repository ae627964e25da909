package com.android.icetech.base.voice

import android.os.Looper
import com.android.icetech.base.R
import com.android.icetech.base.StartedServices
import com.android.icetech.base.voice.service.CallEventService
import com.android.icetech.base.voice.service.FloatingWindowService
import basics.Basics
import lane.Lane
import midevel.sdk.Midevel
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.SeedRows
import java.time.Duration

/** An intercom call taken by an authorised seat, on a park whose VIP service is in use. */
@RunWith(RobolectricTestRunner::class)
class AnsweredCallTest {

    private val services = StartedServices()

    @After
    fun stop() = services.destroyAll()

    @Test
    fun anAnsweredCallOpensTheMonitorAndLeavingItShowsTheFloatingWindow() {
        SeedRows.membership("P20240001", "2")
        Lane.logIn("admin01", "park123456")
        // the call service the main screen starts once it has the user's seat
        Lane.waitFor("the call service") { services.run(CallEventService::class.java) != null }
        Lane.waitFor("the seat's registration") { Midevel.isRegisterSip() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the call monitor joins a second later
        Midevel.getCore().incomingCall("YE0101") // the east entrance's intercom
        val call = Basics.next(CallResultActivity::class.java)
        Lane.waitFor("the park's VIP state") { call.singleParkInfo != null }
        Lane.click(R.id.lin_answer_call)
        val monitor = Basics.next(StuckVehicleManagerActivity::class.java)
        Lane.click(R.id.rel_back)
        services.run(FloatingWindowService::class.java)
        Lane.waitFor("the floating window") { FloatingWindowService.isRunning() }
        assertTrue(monitor.isFinishing)
    }
}

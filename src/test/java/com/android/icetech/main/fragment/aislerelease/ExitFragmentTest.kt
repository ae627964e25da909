package com.android.icetech.main.fragment.aislerelease

import android.view.View
import com.android.icetech.main.R
import com.android.icetech.main.fragment.AisleReleaseManagerFragment
import lane.Lane
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ExitFragmentTest {

    private fun exitOf(parkId: String, parkCode: String, parkName: String): View {
        Lane.signIn()
        Lane.pickSeedPark(parkId, parkCode, parkName)
        val root = Lane.host(AisleReleaseManagerFragment()).window.decorView
        Lane.click(R.id.rel_out)
        return root
    }

    /** The car at the exit owes its fee and a back order: both are taken in cash, the gate opens. */
    @Test
    fun carThatOwesPaysInCashAndTheGateOpens() {
        val root = exitOf("101", "P20240001", "东门停车场")
        Lane.waitFor("the car and its fee") { Lane.text(root, R.id.tv_need_pay) == "10.0" }
        assertEquals("京B66666", Lane.text(root, R.id.ed_car_number))
        assertEquals("2025-06-01 07:00:00", Lane.text(root, R.id.tv_in_time))
        Lane.waitFor("its back order") { root.findViewById<View>(R.id.lin_paid).isShown }

        Lane.click(R.id.btn_go_out2)
        Lane.click(R.id.btn_confirm)
        Lane.waitFor("the gate") { Lane.toast() == root.context.getString(R.string.str_release_brake_open) }
    }

    /** A car that owes nothing is let out. */
    @Test
    fun carThatOwesNothingIsLetOut() {
        val root = exitOf("102", "P20240002", "西区停车场")
        Lane.waitFor("the car") { Lane.text(root, R.id.ed_car_number) == "沪A88888" }
        Lane.waitFor("its fee") { Lane.text(root, R.id.tv_need_pay) == "0.0" }

        Lane.click(R.id.btn_go_out2)
        Lane.click(R.id.btn_confirm)
        Lane.waitFor("the exit") { Lane.toast() == root.context.getString(R.string.str_release_allow_out_success) }
    }
}

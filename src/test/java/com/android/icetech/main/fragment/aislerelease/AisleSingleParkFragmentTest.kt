/*
 * After signing in, picking the seed park and waiting for its first lane, the test opens the
 * lane's device menu and turns on fleet mode. It passes once the success toast appears.
 */
package com.android.icetech.main.fragment.aislerelease

import com.android.icetech.main.R
import com.android.icetech.main.fragment.AisleReleaseManagerFragment
import lane.Lane
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AisleSingleParkFragmentTest {

    /** The lane's device menu turns on its fleet mode (offline gate opening) at the platform. */
    @Test
    fun deviceMenuTurnsOnFleetMode() {
        Lane.signIn()
        Lane.pickSeedPark()
        val root = Lane.host(AisleReleaseManagerFragment()).window.decorView
        Lane.waitFor("the lane") { Lane.text(root, R.id.tv_aisle_name) == "东门入口" }

        // The menu must open before its fleet-mode item can be tapped, and the confirm button
        // appears only after that tap.
        Lane.click(R.id.iv_load_more)
        Lane.click(R.id.rel_open_broken)
        Lane.click(R.id.btn_confirm)
        Lane.waitFor("the answer") { Lane.toast() == root.context.getString(R.string.str_compile_success) }
    }
}

package com.android.icetech.main.fragment.aislerelease

import com.android.icetech.main.R
import com.android.icetech.main.fragment.AisleReleaseManagerFragment
import lane.Lane
import org.junit.Assert.assertEquals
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
}

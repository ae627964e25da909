/*
 * Checks the channel total on the fragment's more-park view. The fragment is hosted after signing
 * in and picking the seed park. The total reads 3 channels for that park, 5 once all parks are
 * selected, and 2 after the search narrows the list to the one park matching "西区".
 */
package com.android.icetech.main.fragment.aislerelease

import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.android.icetech.main.R
import com.android.icetech.main.fragment.AisleReleaseManagerFragment
import lane.Lane
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AisleMoreParkFragmentTest {

    /** The chosen park's channels, then all parks' channels; the park search narrows them to one park's. */
    @Test
    fun allParksChannelsNarrowToTheSearchedPark() {
        Lane.signIn()
        Lane.pickSeedPark()
        val root = Lane.host(AisleReleaseManagerFragment()).window.decorView
        // Formats the expected total the same way the label does, so channels(3) is str_aisle_num
        // filled with 3.
        val channels = { n: Int -> root.context.getString(R.string.str_aisle_num, n) }
        Lane.click(R.id.lin_mobile_reclined)
        Lane.waitFor("the park's channels") { Lane.text(root, R.id.tv_total_channel) == channels(3) }
        Lane.click(R.id.tv_select_all)
        Lane.waitFor("all channels") { Lane.text(root, R.id.tv_total_channel) == channels(5) }

        Lane.click(R.id.tv_search)
        Lane.waitFor("the search") { Lane.find<EditText>(R.id.ed_park) != null }
        Lane.find<EditText>(R.id.ed_park)!!.setText("西区")
        val parks = Lane.find<RecyclerView>(R.id.recycler_view)!!
        Lane.waitFor("the park found") { parks.adapter!!.itemCount == 1 }
        // The found park's row gets a view holder only after the list is measured and laid out.
        parks.measure(0, 0)
        parks.layout(0, 0, 1000, 1000)
        parks.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        Lane.waitFor("its channels") { Lane.text(root, R.id.tv_total_channel) == channels(2) }
    }
}

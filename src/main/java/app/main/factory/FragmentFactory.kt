/*
 * Lazily builds one fragment per tab position and caches it in a shared map, so each position
 * yields the same instance on later calls.
 */
package app.main.factory

import android.annotation.SuppressLint
import androidx.fragment.app.Fragment
import app.main.mine.MineFragment
import app.main.mine.ParkingManagerFragment
import com.android.icetech.main.fragment.AisleReleaseManagerFragment
import java.util.HashMap

object FragmentFactory {
    @SuppressLint("UseSparseArrays")
    val fragments: MutableMap<Int, Fragment?> = HashMap()

    fun getFragment(position: Int): Fragment? {
        var fragment = fragments[position]
        if (fragment != null) {
            return fragment
        }
        when (position) {
            0 -> {
                fragment = AisleReleaseManagerFragment()
            }
            1 -> {
                fragment = ParkingManagerFragment()
            }
            2 -> {
                fragment = MineFragment()
            }
        }
        // Positions other than 0, 1 or 2 store and return null, so such lookups miss the cache
        // every time.
        fragments[position] = fragment
        return fragment
    }
}

/*
 * Feeds a fixed list of fragments to a ViewPager. Each position returns the fragment at that index
 * in the list, and the page count is the list's size.
 */
package app.fragment.pager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class FragmentListPagerAdapter(fm: FragmentManager,private val fragments: ArrayList<Fragment>)
    : FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }
}

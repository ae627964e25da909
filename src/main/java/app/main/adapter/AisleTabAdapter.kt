/*
 * Supplies exactly three pager pages, asking FragmentFactory for each fragment by position and
 * throwing if it returns null.
 */
package app.main.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.main.factory.FragmentFactory
import androidx.fragment.app.FragmentPagerAdapter

class AisleTabAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        return FragmentFactory.getFragment(position)!!
    }

    override fun getCount(): Int {
        return 3
    }
}

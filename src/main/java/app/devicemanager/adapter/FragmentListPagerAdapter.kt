/*
 * Serves a fixed list of fragments to a pager: each page position maps directly to the list index,
 * and the page count is the list size.
 */
package app.devicemanager.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import java.util.ArrayList

class FragmentListPagerAdapter(fm: FragmentManager, private val fragmentList: ArrayList<Fragment>) :
    FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }


    override fun getCount(): Int {
        return fragmentList.size
    }
}

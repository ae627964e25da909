/*
 * Serves a fixed list of fragments to a pager and supplies tab titles from a parallel list;
 * getItemPosition and instantiateItem only pass through to the base class.
 */
package app.sms.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import java.util.ArrayList

/**
 * app.sms.adapter.TitledFragmentPagerAdapter
 * @brief 支持显示title的fragment
 */
class TitledFragmentPagerAdapter(fm: FragmentManager, private val fragmentList: ArrayList<Fragment>, private val mPageTitleList: List<String>) : FragmentPagerAdapter(fm) {
    override fun getItem(i: Int): Fragment {
        return fragmentList[i]
    }

    override fun getCount(): Int {
        return fragmentList.size
    }

    override fun getItemPosition(obj: Any): Int {
        return super.getItemPosition(obj)
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // Titles appear only for one to five entries. With three titles, position 1 returns the
        // second title; an empty list or six titles gives an empty string.
        return if (mPageTitleList.isEmpty()) "" else if (mPageTitleList.size > 5) "" else mPageTitleList[position]
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        return super.instantiateItem(container, position)
    }
}

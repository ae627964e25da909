package app.fragment.pager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import b.p.b.o_2

class FragmentListPagerAdapter(fm: FragmentManager,private val fragments: ArrayList<Fragment>)
    : o_2(fm) {
    /**
     * Returns the fragment at this position; an index outside the list throws.
     */
    override fun a(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }
}

package app.main.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import b.p.b.o_2

class FragmentListAdapter(fm: FragmentManager, fragmentList: ArrayList<Fragment>) : o_2(fm) {
    /**
     * Keeps the caller's list itself, so later changes to it show up in getCount.
     */
    private val fragments: ArrayList<Fragment> = fragmentList
    override fun a(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

}

package app.main.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.main.factory.FragmentFactory
import b.p.b.t

class AisleTabAdapter(fm: FragmentManager) : t(fm) {
    override fun a(position: Int): Fragment {
        // Throws if FragmentFactory returns no fragment for this position.
        return FragmentFactory.getFragment(position)!!
    }

    override fun getCount(): Int {
        return 3
    }
}

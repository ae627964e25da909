/*
 * Shows a static screen from its layout and does no view model work. Every hook is empty, and this
 * class sets no click listener.
 */
package arrears.service.fragment

import android.view.View
import app.ui.base.BaseFragment
import com.android.icetech.vas.arrears.service.viewmodel.ArrearsServiceVM
import com.ice.im.membership_system.R

class KeepOutServiceFragment : BaseFragment<ArrearsServiceVM>() {
    override fun getLayoutId(): Int = R.layout.fragment_keep_out_service

    override fun initView(inflate: View) {}

    override fun initArguments() {}

    override fun onViewClick(view: View) {}

    override fun initData() {}

    override fun observeViewModel() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

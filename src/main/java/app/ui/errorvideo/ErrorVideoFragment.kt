/*
 * Shows a fragment with a fixed layout whose only behaviour is starting the loading image's
 * rotation once its view is inflated; every other hook is empty.
 */
package app.ui.errorvideo

import android.view.View
import android.widget.ImageView
import app.exit.api.MonitorApi
import app.ui.base.BaseFragment
import com.android.icetech.parking.R
import com.android.icetech.base.frame.BaseNoneVM

class ErrorVideoFragment : BaseFragment<BaseNoneVM>(){


    override fun getLayoutId(): Int {
        return R.layout.fragment_error_video
    }


    override fun initArguments() {
    }

    override fun initData() {
    }

    override fun onViewClick(view: View) {
    }

    override fun observeViewModel() {
    }
    override fun initView(inflate: View) {
        // The image is looked up in the view passed to initView, so fragment_error_video must
        // contain iv_loading.
        val imageView = inflate.findViewById<ImageView>(R.id.iv_loading)
        MonitorApi.startRotateAnimation(imageView)

    }



}

/*
 * Loads and opens a clip for this screen in the same way as the other video fragments. Registering
 * the observers shows a loading indicator, requests the clip at a fixed path, and saves the URL
 * parsed from a reply in videoUrl. Errors clear the indicator and appear as a toast. Tapping the
 * row opens the video route with the saved URL, or shows a toast when no URL is stored yet.
 */
package arrears.service.fragment

import android.annotation.SuppressLint
import android.view.View
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import app.ui.ResourceUtils
import app.ui.base.BaseFragment
import app.util.log.ToastUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.android.icetech.vas.arrears.service.entry.FetchVideoUrlResponseDTO
import com.android.icetech.vas.arrears.service.viewmodel.ArrearsServiceVM
import com.google.gson.Gson
import com.ice.im.membership_system.R

class PullBackServiceFragment : BaseFragment<ArrearsServiceVM>() {
    /**
     * An empty value means no URL has been received. The click handler checks this before it
     * navigates.
     */
    private var videoUrl = ""
    override fun getLayoutId(): Int = R.layout.fragment_pull_back_service

    override fun initView(inflate: View) {
        relOpenVideo = inflate.findViewById(R.id.rel_video)
    }

    override fun initArguments() {
    }

    override fun initData() {
        // Needs relOpenVideo, which initView assigns, or the lateinit access throws.
        relOpenVideo.setOnClickListener(this)
    }

    override fun observeViewModel() {
        showLoading()
        viewModel.fetchVideo("public/mp4/2-backpark.mp4")
        viewModel.videoLiveData().observe(this, Observer { data ->
            dismissLoading()
            data?.let {
                // Converts the JSON string into the DTO. Nested nulls skip the assignment, so an
                // earlier URL is kept.
                val responseDTO = Gson().fromJson(it, FetchVideoUrlResponseDTO::class.java)
                responseDTO.data?.videoUrl?.let { url ->
                    videoUrl = url
                }
            }
        })
        viewModel.errorLiveData().observe(this, Observer { err ->
            dismissLoading()
            // The toast is skipped when activity is null, which is the case while the fragment is
            // not attached.
            err?.let {
                activity?.let { ac ->
                    ToastUtils.showToast(ac, it)
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun onViewClick(view: View) {
        when (view.id) {
            R.id.rel_video -> {
                if (ResourceUtils.isNotEmpty(videoUrl)) {
                    // The extra names are shared from CarFollowingServiceFragment, and save and
                    // share are both passed as false.
                    ARouter.getInstance().build("/parking/videoActivity")
                            .withBoolean(CarFollowingServiceFragment.needSaveVideoKey, false)
                            .withBoolean(CarFollowingServiceFragment.supportShareKey, false)
                            .withString(CarFollowingServiceFragment.videoUrlKey, videoUrl)
                            .navigation()
                } else activity?.let { ToastUtils.showToast(it, ResourceUtils.getString(activity!!, R.string.str_feature18)) }
            }
        }
    }

    private lateinit var relOpenVideo: RelativeLayout
}

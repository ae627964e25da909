/*
 * Shows a screen with one tappable video row and loads the address of a clip for it. When the
 * observers are registered, it shows a loading indicator, asks the view model for the clip at a
 * fixed path, and stores the URL parsed from the reply in videoUrl. An error reply also clears the
 * indicator and appears as a toast. A tap on the row opens the video route with the stored URL, or
 * shows a toast while no URL has arrived.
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

class CarFollowingServiceFragment : BaseFragment<ArrearsServiceVM>() {
    /**
     * Stays empty until a reply supplies a URL, and onViewClick treats empty as not loaded, so
     * taps before that only show a toast.
     */
    private var videoUrl = ""
    override fun getLayoutId(): Int = R.layout.fragment_car_following_service

    override fun initView(inflate: View) {
        relOpenVideo = inflate.findViewById(R.id.rel_video)
    }

    override fun initArguments() {
    }

    override fun initData() {
        // relOpenVideo is lateinit, so this needs initView to have run first, or Kotlin throws
        // UninitializedPropertyAccessException.
        relOpenVideo.setOnClickListener(this)
    }

    override fun observeViewModel() {
        showLoading()
        viewModel.fetchVideo("public/mp4/1-genche.mp4")
        viewModel.videoLiveData().observe(this, Observer { data ->
            dismissLoading()
            data?.let {
                // The live data carries raw JSON, which is parsed here. A reply with no data or no
                // videoUrl leaves the earlier value unchanged.
                val responseDTO = Gson().fromJson(it, FetchVideoUrlResponseDTO::class.java)
                responseDTO.data?.videoUrl?.let { url ->
                    videoUrl = url
                }
            }
        })
        viewModel.errorLiveData().observe(this, Observer { err ->
            dismissLoading()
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

    companion object {
        /**
         * Extra keys for the video route; the other service fragments reuse these constants, so
         * renaming one changes what every screen sends.
         */
        const val videoUrlKey = "VIDEO_URL"
        const val supportShareKey = "IS_SUPPORT_SHARE"
        const val needSaveVideoKey = "IS_NEED_SAVE_VIDEO"
    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun onViewClick(view: View) {
        when (view.id) {
            R.id.rel_video -> {
                if (ResourceUtils.isNotEmpty(videoUrl)) {
                    // The route gets the URL and false for both the save flag and the share flag.
                    ARouter.getInstance().build("/parking/videoActivity")
                            .withBoolean(needSaveVideoKey, false)
                            .withBoolean(supportShareKey, false)
                            .withString(videoUrlKey, videoUrl)
                            .navigation()
                } else activity?.let { ToastUtils.showToast(it, ResourceUtils.getString(activity!!, R.string.str_feature18)) }
            }
        }
    }

    private lateinit var relOpenVideo: RelativeLayout
}

/*
 * Follows the same flow as the car-following screen but for its own clip path. Registering the
 * observers shows a loading indicator, requests the clip, and keeps the URL parsed from a reply in
 * videoUrl. An error reply clears the indicator and appears as a toast. Tapping the video row
 * opens the video route with the stored URL, or shows a toast if none has arrived.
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

class FalsePlateServiceFragment : BaseFragment<ArrearsServiceVM>() {
    /**
     * Holds the last URL parsed from a reply, and stays empty if every reply so far failed or had
     * no URL.
     */
    private var videoUrl = ""
    override fun getLayoutId(): Int = R.layout.fragment_false_plate_service

    override fun initView(inflate: View) {
        relOpenVideo = inflate.findViewById(R.id.rel_video)
    }

    override fun initArguments() {
    }

    override fun initData() {
        // relOpenVideo is lateinit, so initView must have assigned it before this runs.
        relOpenVideo.setOnClickListener(this)
    }

    override fun observeViewModel() {
        showLoading()
        viewModel.fetchVideo("public/mp4/3-shamplate.mp4")
        viewModel.videoLiveData().observe(this, Observer { data ->
            dismissLoading()
            data?.let {
                // Parses the raw JSON reply and keeps videoUrl unchanged when the data or the URL
                // field is null.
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

    @SuppressLint("UseRequireInsteadOfGet")
    override fun onViewClick(view: View) {
        when (view.id) {
            R.id.rel_video -> {
                if (ResourceUtils.isNotEmpty(videoUrl)) {
                    // The extra keys come from CarFollowingServiceFragment's companion, so a
                    // change there also changes what this screen sends.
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

/*
 * Shares a web link card, with a title, description and optional thumbnail, through the UMeng
 * social SDK to WeChat Work or WeChat. Both share methods store the calling activity in a single
 * field, which the one shared listener reads when it shows result toasts. The two methods differ
 * only in the target platform.
 */
package d.c.a.b.r.share

import android.annotation.SuppressLint
import android.graphics.Bitmap
import androidx.fragment.app.FragmentActivity
import com.android.icetech.parking.R
import app.util.log.AppLogger
import app.util.log.ToastUtils
import app.ui.ResourceUtils
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

/**
 * shareSDKUtils
 */
@SuppressLint("StaticFieldLeak")
object ShareSDKUtils {

    /**
     * Holds the activity from the latest share call and must be set before share() runs, because
     * the listener reads it. A newer share replaces it, even for callbacks from an earlier share.
     * Because it is lateinit, reading it before any share call throws.
     */
    private lateinit var mActivity: FragmentActivity

    private val shareListener = object : UMShareListener {
        // onStart only logs, while cancel, result and error each also show a localized toast on
        // mActivity.
        override fun onStart(platform: SHARE_MEDIA) {
            AppLogger.instance.debug("fetch share sdk state", "on start")
        }

        override fun onCancel(platform: SHARE_MEDIA) {
            AppLogger.instance.debug("fetch share sdk state", "on cancel")
            ToastUtils.instance.showToast(
                mActivity,
                ResourceUtils.instance.getString(mActivity, R.string.str_share_dismiss)
            )
        }

        override fun onResult(platform: SHARE_MEDIA) {
            AppLogger.instance.debug("fetch share sdk state", "on result")
            ToastUtils.instance.showToast(
                mActivity,
                ResourceUtils.instance.getString(mActivity, R.string.str_share_success)
            )
        }

        override fun onError(platform: SHARE_MEDIA, t: Throwable) {
            AppLogger.instance.debug("fetch share sdk state", "on error")
            ToastUtils.instance.showToast(
                mActivity,
                ResourceUtils.instance.getString(mActivity, R.string.str_share_error)
            )
        }

    }


    fun shareWorkWXSDK(
        activity: FragmentActivity,
        title: String,
        description: String,
        bitmap: Bitmap?,
        urlContent: String
    ) {
        ShareSDKUtils.mActivity = activity
        val umWeb = UMWeb(urlContent)
        umWeb.title = title
        umWeb.description = description
        // Without a bitmap, the link is shared with no thumbnail.
        bitmap?.let { umWeb.setThumb(UMImage(mActivity, it)) }
        // SHARE_MEDIA.WXWORK targets WeChat Work, and shareWXSDK below differs only by using
        // SHARE_MEDIA.WEIXIN.
        ShareAction(activity)
            .setPlatform(SHARE_MEDIA.WXWORK).withMedia(umWeb)
            .setCallback(shareListener).share()
    }


    fun shareWXSDK(
        activity: FragmentActivity,
        title: String,
        description: String,
        bitmap: Bitmap?,
        urlContent: String
    ) {
        ShareSDKUtils.mActivity = activity
        val umWeb = UMWeb(urlContent)
        umWeb.title = title
        umWeb.description = description
        bitmap?.let { umWeb.setThumb(UMImage(mActivity, it)) }
        ShareAction(activity)
            .setPlatform(SHARE_MEDIA.WEIXIN).withMedia(umWeb)
            .setCallback(shareListener).share()
    }
}

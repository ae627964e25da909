/*
 * Shows a full-screen popup anchored at the bottom of the given root view. It has a
 * half-transparent backdrop, a dismiss button, a confirm button and an image loaded from a URL.
 * builder() must run first, because it inflates the layout and creates the PopupWindow that the
 * other methods reach through lateinit fields. Calling show or setOnCloseBrakeListener before it
 * throws UninitializedPropertyAccessException. builder and the setters return the same instance,
 * so calls can be chained. Confirm dismisses the popup and then notifies the listener, a tap on
 * the image only notifies it, and the dismiss button and backdrop only close the popup.
 */
package com.android.ellerix.main.ui.popup

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.android.icetech.parking.R
import app.ui.ResourceUtils

class CloseBrakePopUpWindow(private val mContext: Context, private val mRootView: View) {

    private lateinit var mIvImage: ImageView
    private lateinit var mViewBg: View
    private lateinit var mTvDismiss: TextView
    private lateinit var mTvConfirm: TextView
    private lateinit var mPopUpWindow: PopupWindow

    fun builder(): CloseBrakePopUpWindow {
        val contentView = View.inflate(mContext, R.layout.pop_close_brake, null)
        mIvImage = contentView.findViewById(R.id.iv_image)
        mViewBg = contentView.findViewById(R.id.view_bg)
        // The backdrop is drawn at 50% opacity, and a tap on it closes the popup just as the
        // dismiss button does.
        mViewBg.alpha = 0.5f
        mTvDismiss = contentView.findViewById(R.id.btn_dismiss)
        mTvConfirm = contentView.findViewById(R.id.btn_confirm)
        mTvDismiss.setOnClickListener { dismiss() }
        mViewBg.setOnClickListener { dismiss() }
        mPopUpWindow = PopupWindow(
                contentView, ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.MATCH_PARENT)
        // A transparent window background leaves only the inflated layout visible. With clipping
        // disabled, the window may also extend beyond the screen bounds.
        mPopUpWindow.setBackgroundDrawable(ResourceUtils.instance.getDrawable(mContext, android.R.color.transparent))
        mPopUpWindow.isClippingEnabled = false
        mPopUpWindow.isOutsideTouchable = true

        return this
    }

    /**
     * The window is shown only when not already showing, so repeated calls do not add it again.
     * The return type is nullable, but the method always returns this.
     */
    fun show(): CloseBrakePopUpWindow? {
        if (!mPopUpWindow.isShowing)
            mPopUpWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0)
        return this
    }

    /**
     * The isShowing check makes a call on a hidden popup do nothing.
     */
    private fun dismiss() {
        if (mPopUpWindow.isShowing)
            mPopUpWindow.dismiss()
    }

    fun setImage(imageUrl: String): CloseBrakePopUpWindow {
        // The load starts 1500 ms later on the main thread. GlobalScope ties the job to no
        // lifecycle, so it runs even if the popup was dismissed meanwhile, but it skips the load
        // once the activity is finishing or destroyed.
        GlobalScope.launch(Dispatchers.Main) {
            delay(1500)
            // Only an Activity context is checked for finishing or destroyed; any other context
            // goes straight to Glide.
            if (mContext is Activity && (mContext.isFinishing || mContext.isDestroyed)) return@launch
            // Both the memory cache and the disk cache are skipped, so each setImage call fetches
            // the URL again.
            Glide.with(mContext)
                    .load(imageUrl)                          //图片
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .error(R.drawable.ic_load_img_error)
                    .placeholder(R.drawable.ic_default_image) //占位符
                    .dontAnimate()
                    .listener(object : RequestListener<String, GlideDrawable> {
                        override fun onException(e: Exception?, model: String?, target: Target<GlideDrawable>?,
                                                 isFirstResource: Boolean): Boolean {
                            // Returning false lets Glide set the error drawable itself.
                            return false
                        }

                        override fun onResourceReady(resource: GlideDrawable?, model: String?, target: Target<GlideDrawable>?,
                                                     isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
                            // Returning false lets Glide place the loaded image into mIvImage
                            // itself.
                            return false
                        }

                    })
                    .into(mIvImage)
        }

        return this
    }

    interface CloseBrakeListener {
        fun onConfirm()
        fun onImageClick()
    }

    /**
     * Each call replaces the click handlers set by any earlier call on the confirm button and the
     * image.
     */
    fun setOnCloseBrakeListener(listener: CloseBrakeListener): CloseBrakePopUpWindow {
        mTvConfirm.setOnClickListener {
            dismiss()
            listener.onConfirm()
        }
        mIvImage.setOnClickListener {
            listener.onImageClick()
        }

        return this
    }
}

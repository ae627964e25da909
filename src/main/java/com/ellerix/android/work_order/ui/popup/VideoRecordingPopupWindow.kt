/*
 * Shows a dropdown popup under an anchor view that offers two video choices and passes taps on to
 * caller-supplied listeners. Use it in this order: construct, call builder() to inflate the layout
 * and create the PopupWindow, set the listeners, then call show(). Calling show or a setter before
 * builder throws, because the fields are lateinit. A choice runs its listener and then closes the
 * popup; the dimmed background and the dismiss text only close it.
 */
package com.ellerix.android.work_order.ui.popup

import android.content.Context
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import app.ui.ResourceUtils
import com.example.android.work_order.R

class VideoRecordingPopupWindow(
    private val mContext: Context,
    private val mRootView: View
) {

    /**
     * These lateinit fields are assigned only in builder and initPopup.
     */
    private lateinit var mPopUpWindow: PopupWindow
    private lateinit var mViewBg: View
    private lateinit var mTvDismiss: TextView
    private lateinit var mTvRecordVideo: TextView
    private lateinit var mTvLocalVideo: TextView

    private fun dismiss() {
        if (mPopUpWindow.isShowing) {
            mPopUpWindow.dismiss()
        }
    }

    fun show(): VideoRecordingPopupWindow {
        // The guard keeps repeated show() calls from opening the window again. showAsDropDown
        // places it below mRootView.
        if (!mPopUpWindow.isShowing) {
            mPopUpWindow.showAsDropDown(mRootView)
        }
        return this
    }

    /**
     * Each call inflates a new layout and creates a new PopupWindow, replacing the old ones.
     * Listeners set before a second call stay on the old views.
     */
    fun builder(): VideoRecordingPopupWindow {

        // 自定义布局文件
        val inflate = View.inflate(mContext, R.layout.pop_video_recording, null)

        mViewBg = inflate.findViewById(R.id.view_bg)
        mViewBg.alpha = 0.5f
        // The view is at half opacity so content behind shows through, and tapping it closes the
        // popup.
        mViewBg.setOnClickListener { dismiss() }

        mTvDismiss = inflate.findViewById(R.id.tv_dismiss)
        mTvDismiss.setOnClickListener { dismiss() }
        mTvRecordVideo = inflate.findViewById(R.id.tv_record_video)
        mTvLocalVideo = inflate.findViewById(R.id.tv_local_video)

        initPopup(inflate)

        return this@VideoRecordingPopupWindow
    }

    fun setOnVideoRecordingClickListener(listener: VideoRecordingListener): VideoRecordingPopupWindow {
        // The listener runs before dismiss, so the popup is still showing while the callback
        // executes. A later call replaces this listener.
        mTvRecordVideo.setOnClickListener {
            listener.onRecordVideoClick()
            dismiss()
        }
        return this@VideoRecordingPopupWindow
    }

    fun setOnVideoLocalClickListener(listener: VideoLocalListener): VideoRecordingPopupWindow {
        mTvLocalVideo.setOnClickListener {
            listener.onLocalVideoClick()
            dismiss()
        }
        return this@VideoRecordingPopupWindow
    }

    private fun initPopup(inflate: View?) {
        mPopUpWindow = PopupWindow(inflate, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        mPopUpWindow.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, android.R.color.transparent))
        mPopUpWindow.isOutsideTouchable = true
        // The popup does not take focus, so key events stay with the window below. Because a
        // background drawable is set and outside touches are enabled, a touch outside the popup
        // closes it.
        mPopUpWindow.isFocusable = false
    }

    interface VideoRecordingListener {
        fun onRecordVideoClick()
    }

    interface VideoLocalListener {
        fun onLocalVideoClick()
    }
}

/*
 * Shows a full-screen popup with two image buttons for choosing between the monitoring and
 * identification-camera video sources. builder() must be chained first, because it inflates the
 * layout and creates the PopupWindow that every other method reads through lateinit fields.
 * Callers then set the current type and the click listener, then call show(). A tap on the dimmed
 * background or on either icon closes the popup.
 */
package app.ui.stucklist

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import app.ui.ResourceUtils
import app.util.log.AppLogger
import com.android.icetech.parking.R
/**
 * pop for cut video source
 */
class CutVideoSourcePopUpWindow(private val mContext: Context, private val mRootView: View) {

    private lateinit var mView: View
    private lateinit var mPopUpWindow: PopupWindow

    private lateinit var mIvMonitoring: ImageView
    private lateinit var mIvIdentificationCamera: ImageView

    fun builder(): CutVideoSourcePopUpWindow {
        val view = View.inflate(mContext, R.layout.pop_cut_video_source, null)
        mView = view.findViewById(R.id.view_bg)
        mView.alpha = 0.5f
        mIvMonitoring = view.findViewById(R.id.iv_monitoring)
        mIvIdentificationCamera = view.findViewById(R.id.iv_identification_camera)
        initPopUpWindow(view)

        mView.setOnClickListener { dismiss() }
        return this
    }

    /**
     * The isShowing check stops repeated calls from showing the window again; it is placed at the
     * bottom of mRootView's window with no offset.
     */
    fun show(): CutVideoSourcePopUpWindow? {
        if (!mPopUpWindow.isShowing) {
            mPopUpWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0)
        }
        return this
    }

    private fun dismiss() {
        if (mPopUpWindow.isShowing) {
            mPopUpWindow.dismiss()
        }
    }

    private fun initPopUpWindow(inflate: View?) {

        // The content fills the whole screen, so the transparent background and the
        // half-transparent view_bg together form the overlay.
        mPopUpWindow = PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // 设置背景为透明色
        mPopUpWindow.setBackgroundDrawable(ResourceUtils.getInstance().getDrawable(mContext, android.R.color.transparent))

        // 设置点击外部可关闭
        mPopUpWindow.isOutsideTouchable = true
    }

    interface VideoSourceClickListener {
        fun onMonitoringSelected()
        fun onIdentificationCameraSelected()
    }

    /**
     * Type 1 marks the identification camera as selected, and 2 and 3 both mark monitoring. Any
     * other value leaves both icons unchanged, and the type is logged in every case.
     */
    fun setSelectVideoType(type: Int): CutVideoSourcePopUpWindow {
        when (type) {
            1 -> {
                mIvIdentificationCamera.setImageResource(R.drawable.ic_select_identification_camera)
                mIvMonitoring.setImageResource(R.drawable.ic_un_select_monitoring)
            }
            2, 3 -> {
                mIvMonitoring.setImageResource(R.drawable.ic_select_monitoring)
                mIvIdentificationCamera.setImageResource(R.drawable.ic_un_select_identification_camera)
            }
        }
        AppLogger.instance.debug("fetch video type","tupe=${type}")
        return this
    }

    fun setOnVideoSourceClickListener(listener: VideoSourceClickListener): CutVideoSourcePopUpWindow {
        // Each click updates both icons, notifies the listener and then closes the popup, so the
        // listener runs while the window is still open.
        mIvMonitoring.setOnClickListener {
            mIvMonitoring.setImageResource(R.drawable.ic_un_select_monitoring)
            mIvIdentificationCamera.setImageResource(R.drawable.ic_select_identification_camera)
            listener.onMonitoringSelected()
            dismiss()
        }

        mIvIdentificationCamera.setOnClickListener {
            mIvMonitoring.setImageResource(R.drawable.ic_select_monitoring)
            mIvIdentificationCamera.setImageResource(R.drawable.ic_un_select_identification_camera)
            listener.onIdentificationCameraSelected()
            dismiss()
        }
        return this
    }
}

/*
 * Shows a full-screen panel, anchored at the bottom, with four service-provider detail fields, a
 * confirm area and two ways to close. The usual order is inflate(), then setEntry and
 * setRightOnClickListener as needed, then show(). Only the confirm area calls the caller's
 * listener; the background and the dismiss button just close the panel. All setters return the
 * instance, so calls can be chained.
 */
package com.ellerix.android.work_order.ui.popup

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import app.ui.ResourceUtils
import com.example.android.work_order.R

/**
 * inflate() must run before any other method. Until then every lateinit field throws
 * UninitializedPropertyAccessException.
 */
class WorkOrderServerInfoPopupWindow(
    private val mContext: Context,
    private val mRootView: View
) {

    /**
     * These fields are assigned only in inflate(). Calling it again replaces the window and views.
     */
    private lateinit var mPopUpWindow: PopupWindow
    private lateinit var mViewBg: View
    private lateinit var mTvServerName: TextView
    private lateinit var mTvServerCode: TextView
    private lateinit var mTvServerOrganization: TextView
    private lateinit var mTvServerTel: TextView
    private lateinit var mTvDismiss: TextView
    private lateinit var mRelConfirm: RelativeLayout

    private fun dismiss() {
        if (mPopUpWindow.isShowing) {
            mPopUpWindow.dismiss()
        }
    }

    /**
     * Reports the live state of the window, so it becomes false again after any dismiss path has
     * run.
     */
    fun isShowing(): Boolean {
        return mPopUpWindow.isShowing
    }

    /**
     * The return type is nullable, but every path returns this. Kotlin callers chaining on it must
     * use ?. or !!.
     */
    fun show(): WorkOrderServerInfoPopupWindow? {
        if (mContext != null) {
            if (!mPopUpWindow.isShowing) {
                // Gravity.BOTTOM with offsets 0,0 places the window at the bottom of the window
                // that holds mRootView. Since both dimensions are MATCH_PARENT, it fills that
                // area.
                mPopUpWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0)
            }
        }
        return this@WorkOrderServerInfoPopupWindow
    }

    fun inflate(): WorkOrderServerInfoPopupWindow {

        // 自定义布局文件
        val inflate = View.inflate(mContext, R.layout.pop_work_order_server_info, null)

        mViewBg = inflate.findViewById(R.id.view_bg)
        mViewBg.alpha = 0.5f
        mTvServerName = inflate.findViewById(R.id.tv_server_name)
        mTvServerCode = inflate.findViewById(R.id.tv_server_code)
        mTvServerOrganization = inflate.findViewById(R.id.tv_server_organization)
        mTvServerTel = inflate.findViewById(R.id.tv_server_tel)
        mTvDismiss = inflate.findViewById(R.id.btn_dismiss)
        mRelConfirm = inflate.findViewById(R.id.rel_confirm)

        mPopUpWindow = PopupWindow(inflate, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        mPopUpWindow.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, android.R.color.transparent))
        // Turning clipping off lets the window extend past the screen bounds instead of being
        // fitted inside them.
        mPopUpWindow.isClippingEnabled = false
        mPopUpWindow.isOutsideTouchable = true

        mViewBg.setOnClickListener { dismiss() }
        mTvDismiss.setOnClickListener { dismiss() }

        return this@WorkOrderServerInfoPopupWindow
    }

    fun setRightOnClickListener(listener: OnRightClickListener): WorkOrderServerInfoPopupWindow {
        // The listener runs before dismiss. Calling this method again replaces the previous
        // listener.
        mRelConfirm.setOnClickListener {
            listener.onRightClick()
            dismiss()
        }
        return this@WorkOrderServerInfoPopupWindow
    }

    fun setEntry(
        serverName: String?,
        serverCode: String?,
        serverOrganization: String?,
        serverTel: String?
    ): WorkOrderServerInfoPopupWindow {
        // Only non-null arguments overwrite text. For example, setEntry("A", null, null, "1")
        // updates the name and tel fields and keeps the code and organization text. An empty
        // string is not null, so it clears the field.
        if (serverName != null) mTvServerName.text = serverName
        if (serverCode != null) mTvServerCode.text = serverCode
        if (serverOrganization != null) mTvServerOrganization.text = serverOrganization
        if (serverTel != null) mTvServerTel.text = serverTel
        return this@WorkOrderServerInfoPopupWindow
    }

    interface OnRightClickListener {
        fun onRightClick()
    }
}

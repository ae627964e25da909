/*
 * Shows a full-screen popup anchored at the bottom of rootView with a plate number and a time,
 * plus actions to confirm the entry or delete it. builder() must run first, because it inflates
 * the layout, binds every lateinit view and creates the PopupWindow. All other methods use those
 * fields and throw if called before it. setData and the two listener setters return this so they
 * can be chained before show().
 */
package app.ui.popup

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import app.R
import app.ui.DeviceUiHelper
import app.ui.ResourceUtils

/**
 * rootView is used only as the anchor passed to showAtLocation.
 */
class ArrearsVehicleEntryReviewPopupWindow(private val context: Context, private val rootView: View) {

    private lateinit var viewBg: View
    private lateinit var btnSingle:Button
    private lateinit var tvPlate: TextView
    private lateinit var tvTime: TextView
    private lateinit var ivClose: ImageView
    private lateinit var popUpWindow: PopupWindow
    private lateinit var tvSureEnter: TextView
    private lateinit var relSingleBtn: RelativeLayout

    /**
     * 构建弹窗内容
     */
    fun builder(): ArrearsVehicleEntryReviewPopupWindow {
        val contentView = View.inflate(context, R.layout.pop_arrears_vehicle_entry_review, null)
        viewBg = contentView.findViewById(R.id.view_bg)
        tvPlate = contentView.findViewById(R.id.tv_plate)
        // The background layer is drawn at half opacity, and a tap on it closes the popup.
        viewBg.alpha = 0.5f
        tvTime = contentView.findViewById(R.id.tv_time)
        ivClose = contentView.findViewById(R.id.iv_close)
        tvSureEnter = contentView.findViewById(R.id.tv_sure_enter)
        btnSingle=contentView.findViewById(R.id.btn_single)
        relSingleBtn =contentView.findViewById(R.id.rel_single_btn)
        popUpWindow = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // A background drawable is set so the window takes outside touches and back presses for
        // dismissal without drawing anything visible.
        popUpWindow.setBackgroundDrawable( ResourceUtils.instance.getDrawable(context, android.R.color.transparent))
        // With clipping off, the full-screen window may extend past the screen bounds.
        popUpWindow.isClippingEnabled = false
        popUpWindow.isOutsideTouchable = true
        ivClose.setOnClickListener {
            dismiss()
        }
        viewBg.setOnClickListener {
            dismiss()
        }
        return this
    }

    /**
     * 关闭弹窗
     */
    fun dismiss() {
        // The guard means a second call, for example after a listener already closed the popup,
        // does nothing.
        if (popUpWindow.isShowing) {
            popUpWindow.dismiss()
        }
    }

    /**
     * 弹窗是否显示
     */
    fun isShowing(): Boolean {
        return popUpWindow.isShowing
    }

    /**
     * 显示弹窗
     */
    fun show(): ArrearsVehicleEntryReviewPopupWindow {
        // Calling show while the popup is visible leaves it as is, so only one window is ever
        // added.
        if (!popUpWindow.isShowing) {
            popUpWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0)
        }
        return this
    }

    /**
     * 数据设置
     */
    fun setData(plateNum: String, time: String): ArrearsVehicleEntryReviewPopupWindow {
        tvPlate.text = DeviceUiHelper.instance.nullToEmpty(plateNum)
        tvTime.text = DeviceUiHelper.instance.nullToEmpty(time)
        return this
    }

    /**
     * 车辆进场点击
     */
    fun setOnEnterClickListener(listener: OnEnterClickListener): ArrearsVehicleEntryReviewPopupWindow {
        // The listener runs before dismiss, so it still sees the popup showing. Setting a new
        // listener replaces the old one.
        tvSureEnter.setOnClickListener {
            listener.onEnterClick()
            dismiss()
        }
        return this
    }

    /**
     * 删除进场点击
     */
    fun setOnDeleteEnterClickListener(listener: OnDeleteEnterClickListener): ArrearsVehicleEntryReviewPopupWindow {
        btnSingle.setOnClickListener {
            listener.onDeleteEnterClick()
            dismiss()
        }
        return this
    }

    interface OnDeleteEnterClickListener {
        /**
         * 点击事件
         */
        fun onDeleteEnterClick()
    }

    interface OnEnterClickListener {
        /**
         * 点击事件
         */
        fun onEnterClick()
    }
}

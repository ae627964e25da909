/*
 * Shows a full-screen, bottom-anchored dialog for entering a parking space count and hands the
 * typed text to a confirm callback. builder() inflates the layout and creates the PopupWindow, and
 * it must run before show() or setOnConfirmClickListener(), which use its lateinit fields. Only
 * the dismiss button closes the dialog without confirming, since the backdrop has no click handler
 * here.
 */
package app.ui.popup2

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import app.config2.R
import app.ui.ResourceUtils

/**
 * 更新车位数量弹窗
 */
class ParkSpaceUpdatePopUpWindow constructor(private val context: Context, private val rootView: View) {

    private lateinit var viewBg: View
    private lateinit var tvDismiss: TextView
    private lateinit var tvConfirm: TextView
    private lateinit var edNum: EditText
    private lateinit var popUpWindow: PopupWindow

    private fun dismissPopUp() {
        if (popUpWindow.isShowing) {
            popUpWindow.dismiss()
        }
    }


    /**
     * 显示弹窗
     */
    fun show(): ParkSpaceUpdatePopUpWindow {
        if (!popUpWindow.isShowing) {
            popUpWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0)
        }
        return this
    }

    /**
     * 初始化弹窗大小布局
     */
    fun builder(): ParkSpaceUpdatePopUpWindow {
        val popContentView = View.inflate(context, R.layout.pop_park_space_update, null)
        viewBg = popContentView.findViewById(R.id.view_bg)
        viewBg.alpha = 0.5F
        tvDismiss = popContentView.findViewById(R.id.btn_dismiss)
        edNum = popContentView.findViewById(R.id.ed_num)
        tvConfirm = popContentView.findViewById(R.id.btn_confirm)
        popUpWindow = PopupWindow(popContentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        popUpWindow.setBackgroundDrawable(ResourceUtils.getDrawable(context, android.R.color.transparent))
        popUpWindow.isFocusable = true
        popUpWindow.isOutsideTouchable = true
        tvDismiss.setOnClickListener { dismissPopUp() }
        return this
    }

    /**
     * A plain interface rather than a fun interface, so Kotlin callers pass an object expression,
     * not a lambda.
     */
    interface OnConfirmClickListener {
        fun onConfirm(num: String)
    }

    /**
     * 确认按钮事件监听
     */
    fun setOnConfirmClickListener(listener: OnConfirmClickListener): ParkSpaceUpdatePopUpWindow {
        tvConfirm.setOnClickListener {
            // Passes the raw text without any check, so an empty string reaches the listener as it
            // is; the dialog then closes.
            listener.onConfirm(edNum.text.toString())
            dismissPopUp()
        }
        return this
    }

}

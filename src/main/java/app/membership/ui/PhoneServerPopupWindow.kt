/*
 * Shows a full-screen customer-service dial prompt at the bottom of mRootView. builder() inflates
 * the layout, finds the views, creates the PopupWindow and wires the clicks, and it must run
 * before show(). Tapping the backdrop, the close button or the confirm button closes the prompt,
 * and confirm then passes a fixed number to DeviceInfo.dialPhone.
 */
package app.membership.ui

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import app.ui.ResourceUtils
import app.ui.activity.DeviceInfo
import com.ice.im.membership_system.R

/**
 *    desc   : 拨号客服
 */
class PhoneServerPopupWindow(private val mContext: Context, private val mRootView: View) {
    private lateinit var viewBg: View     //背景
    private lateinit var btnDismiss: TextView   //关闭
    private lateinit var btnConfirm: TextView  //确认按钮
    private lateinit var popUpWindow: PopupWindow

    /**
     * 初始化
     */
    fun builder(): PhoneServerPopupWindow {
        val contentView =
            View.inflate(mContext, R.layout.pop_phone_server, null)
        viewBg = contentView.findViewById(R.id.view_bg)
        btnDismiss = contentView.findViewById(R.id.btn_dismiss)
        btnConfirm = contentView.findViewById(R.id.btn_confirm)

        viewBg.alpha = 0.5f
        popUpWindow = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        popUpWindow.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, android.R.color.transparent))
        // With clipping off, the window may extend past the screen edges, so the dimmed backdrop
        // can cover the whole display.
        popUpWindow.isClippingEnabled = false
        // The window matches its parent, so almost every tap lands on the backdrop view, whose
        // listener closes the prompt.
        popUpWindow.isOutsideTouchable = true

        viewBg.setOnClickListener {
            dismiss()
        }

        btnDismiss.setOnClickListener {
           dismiss()
        }

        btnConfirm.setOnClickListener {
            // The prompt closes before the dialer is started, so it is not left open behind it.
            dismiss()
            //拨打电话
            DeviceInfo.dialPhone(mContext,"01000000000")
        }

        return this
    }

    /**
     * 显示
     */
    fun show(): PhoneServerPopupWindow? {
        // Calling show() again while the prompt is showing does nothing.
        if (popUpWindow.isShowing.not()) {
            popUpWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0)
        }
        // The return type is nullable, but this method always returns this.
        return this
    }



    /**
     * 关闭界面
     */
    private fun dismiss() {
        if (popUpWindow.isShowing) {
            popUpWindow.dismiss()
        }
    }
}

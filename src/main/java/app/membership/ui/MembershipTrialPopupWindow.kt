/*
 * Shows a full-screen membership trial popup over a half-transparent backdrop, with the current
 * date and time and two actions. Call builder() before show() or setOpenVipClickListener(): it
 * inflates the layout and assigns the lateinit views and the PopupWindow, so calling the others
 * first throws UninitializedPropertyAccessException. Tapping the backdrop, the agreement button or
 * the open-VIP button closes the popup first; the last two then open the clause screen or call the
 * listener.
 */
package app.membership.ui

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import app.ui.ResourceUtils
import app.util.time.DateUtils
import com.android.icetech.membership.clause.VIPClauseServiceActivity
import com.ice.im.membership_system.R

/**
 *    desc   : 会员管理试用界面
 */
class MembershipTrialPopupWindow(private val mContext: Context, private val mRootView: View) {
    private lateinit var viewBg: View                //背景
    private lateinit var tvStartTime: TextView       //开通时间
    private lateinit var linServiceAgreement: LinearLayout    //用户协议按钮
    private lateinit var linOpenVip: LinearLayout             //开通会员按钮
    private lateinit var popUpWindow: PopupWindow

    /**
     * 初始化
     */
    fun builder(): MembershipTrialPopupWindow {
        val contentView =
            View.inflate(mContext, R.layout.pop_membership_trial, null)
        viewBg = contentView.findViewById(R.id.view_bg)
        viewBg.alpha = 0.5f

        tvStartTime = contentView.findViewById(R.id.tv_start_time)
        // The time shown is taken when builder() runs, not when show() is called, so a popup built
        // early shows an older time.
        tvStartTime.text = DateUtils.getCurrentDateTime()

        linServiceAgreement = contentView.findViewById(R.id.lin_service_agreement)
        linOpenVip = contentView.findViewById(R.id.lin_open_vip)

        popUpWindow = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        popUpWindow.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, android.R.color.transparent))
        popUpWindow.isOutsideTouchable = false
        // Because the window is not focusable it gets no key events such as back, so tapping the
        // backdrop is the way to close it.
        popUpWindow.isFocusable = false  //设置焦点无法操作
        viewBg.setOnClickListener {
            dismiss()
        }

        linServiceAgreement.setOnClickListener {
            dismiss()

            val intent = Intent(mContext, VIPClauseServiceActivity::class.java)
            mContext.startActivity(intent)
        }

        return this
    }


    /**
     * 显示
     */
    fun show(): MembershipTrialPopupWindow {
        // This guard makes a repeated show() do nothing instead of showing the window again.
        if (popUpWindow.isShowing.not()) {
            popUpWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0)
        }
        return this
    }

    /**
     * 开通会员的点击
     */
    fun setOpenVipClickListener(listener: OnOpenVipClickListener): MembershipTrialPopupWindow{
        // Until this is called, the open-VIP button has no click handler and tapping it does
        // nothing.
        linOpenVip.setOnClickListener {
            // The popup closes before the callback runs, so the listener sees it already gone.
            dismiss()
            listener.onOpenVipClick()
        }

        return this
    }

    /**
     * 关闭界面
     */
    private fun dismiss() {
        // This guard makes a call on a popup that is already closed do nothing.
        if (popUpWindow.isShowing) {
            popUpWindow.dismiss()
        }
    }

    /**
     * 开通会员点击回调
     */
    interface OnOpenVipClickListener{
        fun onOpenVipClick()
    }
}

/*
 * Builds and shows a full-screen popup that reports the issue state of one month-card record.
 * initViews inflates the layout, binds every view and creates the PopupWindow, so it must run
 * before any other method; otherwise the lateinit fields throw. The setters and show return this
 * so calls can be chained, e.g. initViews, setEntry, setOnDismissClickListener, then show. Tapping
 * the dimmed backdrop or the close button dismisses through dismissIfShowing.
 */
package app.ui.popup2

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import app.config2.R2
import app.ui.DeviceUiHelper
import app.ui.ResourceUtils
import com.android.ellerix.base.ui.pop.entry.enum_.MonthCardIssueStateScreenEnum
import com.android.ellerix.base.ui.pop.entry.enum_.TerminalTypeScreenEnum
import com.android.icetech.car_park.business.monthcard.entry.response.MonthCardSendStateResponseDTO

/**
 * describe：月卡下发状态PopUp
 */
class MonthCardIssueStatePopup(
    private val mContext: Context,
    private val mRootView: View
) {

    /**
     * Full-screen backdrop view; a tap on it dismisses the popup without notifying any
     * OnDismissClickListener.
     */
    private lateinit var mViewBg: View
    /**
     * Created only in initViews and reused by show and dismissIfShowing, so one instance maps to
     * one window.
     */
    private lateinit var mPopUpWindow: PopupWindow
    //关闭
    private lateinit var mBtnClose: Button
    //下发值班时间
    private lateinit var mTvIssueTime: TextView
    //当前下发状态/操作者
    private lateinit var mTvSendState: TextView
    //下发时间标识
    private lateinit var mIvIssueEndTime: ImageView
    //下发时间
    private lateinit var mTvIssueEndTime: TextView
    //下发结果
    private lateinit var mTvIssueState: TextView
    //问题说明标题
    private lateinit var mTvProblem: TextView
    //问题说明
    private lateinit var mTvDesc: TextView
    //下发终端类型
    private lateinit var mTvTerminalType: TextView

    /**
     * Anchored to mRootView at the bottom with no offset. Because the content is MATCH_PARENT, the
     * content covers the whole window.
     */
    fun show(): MonthCardIssueStatePopup {
        // A repeated call while the window is open leaves it as it is.
        if (!mPopUpWindow.isShowing) {
            mPopUpWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0)
        }
        return this
    }

    fun initViews(): MonthCardIssueStatePopup {
        // Inflated with a null parent, so the PopupWindow size set below decides the layout size.
        val contentView = View.inflate(mContext, R2.layout.pop_month_card_check, null)
        mViewBg = contentView.findViewById(R2.id.view_bg)
        mBtnClose = contentView.findViewById(R2.id.btn_close)
        mTvIssueTime = contentView.findViewById(R2.id.tv_issue_time)
        mTvSendState = contentView.findViewById(R2.id.tv_send_state)
        mIvIssueEndTime = contentView.findViewById(R2.id.iv_issue_end_time)
        mTvIssueEndTime = contentView.findViewById(R2.id.tv_issue_end_time)
        mTvIssueState = contentView.findViewById(R2.id.tv_issue_state)
        mTvProblem = contentView.findViewById(R2.id.tv_problem)
        mTvDesc = contentView.findViewById(R2.id.tv_desc)
        mTvTerminalType = contentView.findViewById(R2.id.tv_terminal_type)

        // At half opacity, the backdrop lets the underlying screen show through dimmed.
        mViewBg.alpha = 0.5f

        mPopUpWindow = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        //设置setBackgroundDrawable,点击空白处consume该事件，inside：确保点击空白处，popup消失
        mPopUpWindow.setBackgroundDrawable(ResourceUtils.instance.getDrawable(mContext, android.R.color.transparent))
        // With clipping disabled, the window may extend past the screen bounds, for example under
        // system bars.
        mPopUpWindow.isClippingEnabled = false
        // Works together with the background drawable set above, so touches outside the content
        // dismiss the window.
        mPopUpWindow.isOutsideTouchable = true

        mViewBg.setOnClickListener { dismissIfShowing() }

        return this
    }

    /**
     * 设置关闭响应
     */
    fun setOnDismissClickListener(listener: OnDismissClickListener): MonthCardIssueStatePopup {
        // The listener runs before the window is dismissed. Until this setter is called, the close
        // button has no click handler.
        mBtnClose.setOnClickListener {
            listener.onDismiss()
            dismissIfShowing()
        }
        return this
    }

    /**
     * Being a fun interface, a Kotlin lambda can be passed to setOnDismissClickListener.
     */
    fun interface OnDismissClickListener {
        fun onDismiss()
    }


    /**
     * 设置关闭按钮文字
     */
    fun setCloseBtnText(msg: String): MonthCardIssueStatePopup {
        // Overrides whatever label the layout gives the close button.
        mBtnClose.text = msg
        return this
    }


    /**
     * The duty time prefers operationTime when it is non-null and its string passes isNotEmpty.
     * Otherwise it uses operaTime's string, or an empty string when both are absent. For example,
     * operationTime null and operaTime set shows operaTime. A null sendStatus leaves the result
     * text null.
     */
    fun setEntry(data: MonthCardSendStateResponseDTO.DataBean): MonthCardIssueStatePopup {
        //操作时间
        //下发值班时间
        mTvIssueTime.text = DeviceUiHelper.instance.nullToEmpty(if (data.operationTime != null && ResourceUtils.instance.isNotEmpty(data.operationTime.toString())) data.operationTime.toString() else data.operaTime?.toString())
        //下发时间
        mTvIssueEndTime.text = DeviceUiHelper.instance.nullToEmpty(data.sendTime)
        //下发终端类型
        mTvTerminalType.text = DeviceUiHelper.instance.
                nullToEmpty(data.terminalType?.let { TerminalTypeScreenEnum.getStateByCode(it) })
        //下发结果
        mTvIssueState.text = data.sendStatus?.let { MonthCardIssueStateScreenEnum.getTypeByCode(it) }

        // Each branch sets the icon, the result color and the problem section together. A
        // sendStatus that matches no code changes none of these, so values from the layout or an
        // earlier setEntry stay in place.
        if (data.sendStatus == MonthCardIssueStateScreenEnum.TYPE_WAIT.code) {
            //待下发
            mIvIssueEndTime.setImageResource(R2.drawable.ic_issue_delay)
            mTvIssueState.setTextColor(ResourceUtils.instance.getColor(mContext, R2.color.color_yellow_FF8F40))
            mTvProblem.visibility = View.GONE
            mTvDesc.visibility = View.GONE
        } else if (data.sendStatus == MonthCardIssueStateScreenEnum.TYPE_DELAY.code) {
            //延迟下发
            mIvIssueEndTime.setImageResource(R2.drawable.ic_issue_delay)
            mTvIssueState.setTextColor(ResourceUtils.instance.getColor(mContext, R2.color.color_yellow_FF8F40))
            mTvProblem.text = ResourceUtils.instance.getString(mContext, R2.string.str_delay_desc)
            mTvDesc.text = data.reason
            mTvProblem.visibility = View.VISIBLE
            mTvDesc.visibility = View.VISIBLE
        } else if (data.sendStatus == MonthCardIssueStateScreenEnum.TYPE_SUCCESS.code) {
            //下发成功
            mIvIssueEndTime.setImageResource(R2.drawable.ic_issue_success)
            mTvIssueState.setTextColor(ResourceUtils.instance.getColor(mContext, R2.color.color_green_00AA44))
            mTvProblem.visibility = View.GONE
            mTvDesc.visibility = View.GONE
        } else if (data.sendStatus == MonthCardIssueStateScreenEnum.TYPE_NO.code) {
            //不需下发
            mIvIssueEndTime.setImageResource(R2.drawable.ic_issue_do_without)
            mTvIssueState.setTextColor(ResourceUtils.instance.getColor(mContext, R2.color.color_blue_008AE6))
            // For the no-issue state, the problem title and description appear only when a reason
            // is present. A null reason or one failing isNotEmpty hides both.
            if (data.reason == null || !ResourceUtils.instance.isNotEmpty(data.reason!!)) {
                mTvProblem.visibility = View.GONE
                mTvDesc.visibility = View.GONE
            } else {
                mTvProblem.text = ResourceUtils.instance.getString(mContext, R2.string.str_no_send_desc)
                mTvProblem.visibility = View.VISIBLE
                mTvDesc.visibility = View.VISIBLE
                mTvDesc.text = data.reason
            }
        } else if (data.sendStatus == MonthCardIssueStateScreenEnum.TYPE_ERROR.code) {
            //下发错误
            mIvIssueEndTime.setImageResource(R2.drawable.ic_issue_error)
            mTvIssueState.setTextColor(ResourceUtils.instance.getColor(mContext, R2.color.color_red_D93026))
            mTvProblem.text = ResourceUtils.instance.getString(mContext, R2.string.str_error_msg)
            mTvDesc.text = data.reason
            mTvProblem.visibility = View.VISIBLE
            mTvDesc.visibility = View.VISIBLE
        }

        // Returning this lets show be chained directly after filling the data.
        return this
    }


    /**
     * 关闭窗口
     */
    private fun dismissIfShowing() {
        // Guarding on isShowing makes both the backdrop tap and the close button safe to trigger
        // on an already closed window.
        if (mPopUpWindow.isShowing) {
            mPopUpWindow.dismiss()
        }
    }
}

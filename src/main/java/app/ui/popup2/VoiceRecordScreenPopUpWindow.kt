/*
 * Implements a filter popup that lets the user pick at most one of four preset ranges (today,
 * yesterday, seven days, one month) and report it back. builder() inflates the layout, binds the
 * views and wires the four toggle buttons. It must run before any of the listener setters, because
 * those attach click handlers to lateinit views assigned in builder(). Each button tap updates the
 * shared flags, timeCount and fastTip, and updateConfirmText then copies timeCount into
 * selectCount and the confirm label. On confirm, fastTip is turned into a time string through
 * FastTipsScreenEnum and sent with selectCount; reset clears all state and notifies its listener.
 */
package app.ui.popup2

import android.content.Context
import android.view.View
import android.widget.TextView
import app.R
import com.android.icetech.base.ui.pop.BaseScreenPopUpWindow
import app.ui.ResourceUtils
import com.android.ellerix.base.ui.pop.entry.enum_.FastTipsScreenEnum

/**
 * Callers chain builder() and the listener setters, each returning this; calling a setter again
 * replaces the click handler that view had before.
 */
class VoiceRecordScreenPopUpWindow(private val mContext: Context, private val mRootView: View) :
    BaseScreenPopUpWindow<VoiceRecordScreenPopUpWindow>() {

    private lateinit var mViewBg: View
    private lateinit var mTvToday: TextView
    private lateinit var mTvYesterday: TextView
    private lateinit var mTvSevenDay: TextView
    private lateinit var mTvOneMonth: TextView
    private lateinit var mTvConfirm: TextView
    private lateinit var mTvReset: TextView
    /**
     * Number of chosen ranges, copied from timeCount. It is shown in the confirm label and passed
     * to onConfirm, so it is only ever 0 or 1.
     */
    private var selectCount = 0
    /**
     * At most one of these four flags is true, because every selecting branch calls
     * clearSelectFlags first.
     */
    private var isToday = false
    private var isYesterday = false
    private var isSevenDay = false
    private var isOneMonth = false
    /**
     * Holds 1 while a range is selected, and 0 after deselecting or resetting.
     */
    private var timeCount = 0
    /**
     * Visible text of the selected button, or empty when none is selected.
     */
    private var fastTip = ""
    private var time = ""


    /**
     * Full reset used by the reset button: besides calling resetDate, it also clears selectCount
     * and time. resetDate already zeroes timeCount, so each following setButtonStatus call keeps
     * selectCount at 0 and the confirm label at str_finish.
     */
    private fun resetData() {
        /**重置全部控件*/
        selectCount = 0
        time = ""
        mTvConfirm.text = ResourceUtils.getString(mContext, R.string.str_finish)
        resetDate()
        setButtonStatus(mTvToday, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvYesterday, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvSevenDay, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvOneMonth, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
    }

    private fun clearSelectFlags() {
        isToday = false
        isYesterday = false
        isSevenDay = false
        isOneMonth = false
    }

    /**
     * Clears the selection state and greys all four buttons, but leaves selectCount and the
     * confirm label untouched. Callers follow it with updateConfirmText or setButtonStatus to
     * bring those back in line.
     */
    private fun resetDate() {
        fastTip = ""
        timeCount = 0
        clearSelectFlags()
        mTvToday.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, R.drawable.ic_screen_btn_un_select))
        mTvToday.setTextColor(ResourceUtils.getColor(mContext, R.color.color_grey_888888))
        mTvYesterday.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, R.drawable.ic_screen_btn_un_select))
        mTvYesterday.setTextColor(ResourceUtils.getColor(mContext, R.color.color_grey_888888))
        mTvSevenDay.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, R.drawable.ic_screen_btn_un_select))
        mTvSevenDay.setTextColor(ResourceUtils.getColor(mContext, R.color.color_grey_888888))
        mTvOneMonth.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, R.drawable.ic_screen_btn_un_select))
        mTvOneMonth.setTextColor(ResourceUtils.getColor(mContext, R.color.color_grey_888888))
    }


    fun builder(): VoiceRecordScreenPopUpWindow {
        // Inflated with a null parent; setup from the base class then receives this view together
        // with mRootView.
        val inflate = View.inflate(mContext, R.layout.pop_voice_record_screen, null)
        mViewBg = inflate.findViewById(R.id.view_bg)
        mViewBg.alpha = 0.5f
        mTvToday = inflate.findViewById(R.id.tv_today)
        mTvYesterday = inflate.findViewById(R.id.tv_yesterday)
        mTvSevenDay = inflate.findViewById(R.id.tv_seven_day)
        mTvOneMonth = inflate.findViewById(R.id.tv_one_month)
        mTvConfirm = inflate.findViewById(R.id.tv_confirm)
        mTvReset = inflate.findViewById(R.id.tv_reset)
        setup(mContext, inflate, mRootView)
        /**今天*/
        mTvToday.setOnClickListener {
            // Tapping the already selected button toggles it off. resetDate clears every flag and
            // timeCount, so updateConfirmText sets the label back to str_finish. Example: tap
            // Today, timeCount becomes 1 and the label shows str_finished_num with 1; tap Today
            // again, timeCount becomes 0 and the label shows str_finish.
            if (isToday) {
                isToday = false
                fastTip = ""
                resetDate()
                updateConfirmText()
            } else {
                // Flags are cleared before this one is set, so a previous choice such as Yesterday
                // is dropped and the selection stays single.
                clearSelectFlags()
                isToday = true
                timeCount = 1
                fastTip = mTvToday.text.toString()
                setSelectButtonState(mTvToday, mTvYesterday, mTvSevenDay, mTvOneMonth)
                updateConfirmText()
            }
        }
        /**昨天*/
        mTvYesterday.setOnClickListener {
            // Same toggle logic as the first button, with this button highlighted and the other
            // three greyed.
            if (isYesterday) {
                isYesterday = false
                fastTip = ""
                resetDate()
                updateConfirmText()
            } else {
                clearSelectFlags()
                isYesterday = true
                timeCount = 1
                fastTip = mTvYesterday.text.toString()
                setSelectButtonState(mTvYesterday, mTvToday, mTvSevenDay, mTvOneMonth)
                updateConfirmText()
            }
        }
        /**七天*/
        mTvSevenDay.setOnClickListener {
            if (isSevenDay) {
                isSevenDay = false
                fastTip = ""
                resetDate()
                updateConfirmText()
            } else {
                clearSelectFlags()
                isSevenDay = true
                timeCount = 1
                fastTip = mTvSevenDay.text.toString()
                setSelectButtonState(mTvSevenDay, mTvToday, mTvYesterday, mTvOneMonth)
                updateConfirmText()
            }
        }
        /**一个月*/
        mTvOneMonth.setOnClickListener {
            if (isOneMonth) {
                isOneMonth = false
                fastTip = ""
                resetDate()
                updateConfirmText()
            } else {
                clearSelectFlags()
                isOneMonth = true
                timeCount = 1
                fastTip = mTvOneMonth.text.toString()
                setSelectButtonState(mTvOneMonth, mTvToday, mTvYesterday, mTvSevenDay)
                updateConfirmText()
            }
        }
        return this
    }

    /**
     * 切换选中状态
     */
    private fun setSelectButtonState(
        selectTextView: TextView,
        unSelectTextView1: TextView,
        unSelectTextView2: TextView,
        unSelectTextView3: TextView
    ) {
        // Highlights the selected button with the select drawable and white text, and greys the
        // other three. It also rewrites fastTip, which every caller has already set to the same
        // text.
        fastTip = selectTextView.text.toString()
        selectTextView.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, R.drawable.ic_screen_btn_select))
        selectTextView.setTextColor(ResourceUtils.getColor(mContext, R.color.color_white_FFFFFF))
        unSelectTextView1.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, R.drawable.ic_screen_btn_un_select))
        unSelectTextView1.setTextColor(ResourceUtils.getColor(mContext, R.color.color_grey_888888))
        unSelectTextView2.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, R.drawable.ic_screen_btn_un_select))
        unSelectTextView2.setTextColor(ResourceUtils.getColor(mContext, R.color.color_grey_888888))
        unSelectTextView3.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, R.drawable.ic_screen_btn_un_select))
        unSelectTextView3.setTextColor(ResourceUtils.getColor(mContext, R.color.color_grey_888888))
    }


    /**
     * Fired when the dimmed background is tapped, just before the popup is dismissed.
     */
    interface OnDismissClickListener {
        fun onDismissClick()
    }

    /**
     * count is selectCount (0 or 1). time is the looked-up range, or empty when nothing is
     * selected or the lookup finds nothing.
     */
    interface OnConfirmListener {
        fun onConfirm(count: Int, time: String)
    }

    interface OnResetListener {
        fun onReset()
    }

    /**
     * 取消 回调
     */
    fun setOnDismissClickListener(listener: OnDismissClickListener): VoiceRecordScreenPopUpWindow {
        // Needs builder() to have run first, since mViewBg is lateinit and assigned there.
        mViewBg.setOnClickListener {
            listener.onDismissClick()
            dismiss()
        }
        return this
    }

    fun setConfirmListener(listener: OnConfirmListener): VoiceRecordScreenPopUpWindow {
        mTvConfirm.setOnClickListener {
            // The popup is dismissed before the lookup and callback run; the computed string is
            // also kept in the time field.
            dismiss()
            // The lookup key is the selected button's visible text, so changing a label in the
            // layout changes what is looked up. If the lookup returns empty, time is cleared.
            if (ResourceUtils.isNotEmpty(FastTipsScreenEnum.formatTimeRange(fastTip))) {
                time = FastTipsScreenEnum.formatTimeRange(fastTip)
            } else {
                time = ""
            }
            listener.onConfirm(selectCount, time)
        }
        return this
    }

    fun setResetListener(listener: OnResetListener): VoiceRecordScreenPopUpWindow {
        // State is cleared before onReset runs, so the listener sees the default selection; the
        // popup closes afterwards.
        mTvReset.setOnClickListener {
            resetData()
            listener.onReset()
            dismiss()
        }
        return this
    }

    /**
     * Applies the given text colour and drawable resource to one button. It then updates
     * selectCount and the confirm label from timeCount, exactly as updateConfirmText does.
     */
    private fun setButtonStatus(textView: TextView, textColor: Int, backgroundColor: Int) {
        textView.setTextColor(ResourceUtils.getColor(mContext, textColor))
        textView.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, backgroundColor))
        selectCount = timeCount
        if (selectCount > 0) {
            mTvConfirm.text =
                ResourceUtils.getFormattedString(mContext, R.string.str_finished_num, selectCount)
        } else {
            mTvConfirm.text = ResourceUtils.getString(mContext, R.string.str_finish)
        }
    }

    /**
     * Derives the confirm label from timeCount: with 1 it shows str_finished_num formatted with 1,
     * and with 0 the plain str_finish.
     */
    private fun updateConfirmText() {
        selectCount = timeCount
        if (selectCount > 0) {
            mTvConfirm.text =
                ResourceUtils.getFormattedString(mContext, R.string.str_finished_num, selectCount)
        } else {
            mTvConfirm.text = ResourceUtils.getString(mContext, R.string.str_finish)
        }
    }
}

/*
 * Builds a single-choice date-range filter popup with four toggle buttons, a confirm button and a
 * reset button, inflated from a layout and passed to the BasePopUpWindow setup. builder() must run
 * first, because it assigns every lateinit view that the listener setters use, and each setter
 * returns the same instance for chaining. Each toggle click updates shared state (the four flags,
 * timeCount and the chosen label in time), then repaints the buttons and the confirm label.
 * Confirm turns the label into a quick-filter value and reports it with the count, while reset
 * clears the state and notifies before dismissing.
 */
package app.ui.popup2

import android.content.Context
import android.view.View
import android.widget.TextView

import com.android.ellerix.base.ui.pop.entry.enum_.FastTipsScreenEnum

import app.picker.BasePopUpWindow
import app.ui.ResourceUtils
import app.config2.R2

/**
 * 日期筛选弹窗（今天、昨天、七天、一个月）
 */
class DateFilterPopUpWindow2(private val mContext: Context, private val mRootView: View) : BasePopUpWindow<DateFilterPopUpWindow2>() {
    /**
     * Copied from timeCount whenever the confirm label is refreshed, and passed as the count to
     * onConfirm.
     */
    private var selectCount = 0
    private lateinit var mViewBg: View

    private lateinit var mTvConfirm: TextView
    private lateinit var mTvReset: TextView
    /**
     * At most one of these four flags is true, because setSelectButtonState sets all four from a
     * single comparison.
     */
    private var isToday: Boolean = false
    private var isYesterday: Boolean = false
    private var isSevenDay: Boolean = false
    private var isOneMonth: Boolean = false
    private lateinit var mTvToday: TextView
    private lateinit var mTvYesterday: TextView
    private lateinit var mTvSevenDay: TextView
    private lateinit var mTvOneMonth: TextView
    /**
     * Either 0 or 1: a toggle click sets it to 1, and resetButtons sets it back to 0.
     */
    private var timeCount: Int = 0
    /**
     * Holds the visible text of the selected button, or "" when nothing is selected; confirm
     * converts this text.
     */
    private var time: String = ""
    private var fastTip: String = ""

    /**
     * Used by the reset button. resetButtons zeroes timeCount before the setButtonStatus calls, so
     * each of those calls leaves the confirm label at the plain finish text.
     */
    private fun resetData() {
        selectCount = 0
        isToday = false
        isYesterday = false
        isSevenDay = false
        isOneMonth = false
        mTvConfirm.text = ResourceUtils.instance.getString(mContext, R2.string.str_finish)
        resetButtons()
        setButtonStatus(mTvToday, R2.color.color_grey_888888, R2.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvYesterday, R2.color.color_grey_888888, R2.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvSevenDay, R2.color.color_grey_888888, R2.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvOneMonth, R2.color.color_grey_888888, R2.drawable.ic_screen_btn_un_select)
    }

    /**
     * Clears the selection and timeCount and paints all four buttons as unselected, but leaves the
     * isX flags unchanged for the caller to handle.
     */
    private fun resetButtons(){
        time = ""
        timeCount = 0
        mTvToday.background = ResourceUtils.instance.getDrawable(mContext, R2.drawable.ic_screen_btn_un_select)
        mTvToday.setTextColor(ResourceUtils.instance.getColor(mContext, R2.color.color_grey_888888))
        mTvYesterday.background = ResourceUtils.instance.getDrawable(mContext, R2.drawable.ic_screen_btn_un_select)
        mTvYesterday.setTextColor(ResourceUtils.instance.getColor(mContext, R2.color.color_grey_888888))
        mTvSevenDay.background = ResourceUtils.instance.getDrawable(mContext, R2.drawable.ic_screen_btn_un_select)
        mTvSevenDay.setTextColor(ResourceUtils.instance.getColor(mContext, R2.color.color_grey_888888))
        mTvOneMonth.background = ResourceUtils.instance.getDrawable(mContext, R2.drawable.ic_screen_btn_un_select)
        mTvOneMonth.setTextColor(ResourceUtils.instance.getColor(mContext, R2.color.color_grey_888888))
    }
    /**
     * Example: after selecting Today, timeCount is 1, so the label becomes str_finished_num
     * formatted with 1. After that button is tapped again, timeCount is 0 and the label shows
     * str_finish.
     */
    private fun updateConfirmText() {
        selectCount = timeCount
        if (selectCount > 0) {
            mTvConfirm.text = ResourceUtils.instance.getFormattedString(mContext, R2.string.str_finished_num, selectCount)
        } else {
            mTvConfirm.text = ResourceUtils.instance.getString(mContext, R2.string.str_finish)
        }
    }

    /**
     * Inflates the layout and binds the views. It must be called before any listener setter, or
     * accessing a lateinit view throws UninitializedPropertyAccessException.
     */
    fun builder(): DateFilterPopUpWindow2 {
        val inflate = View.inflate(mContext, R2.layout.pop_review_record_screen, null)

        mViewBg = inflate.findViewById(R2.id.view_bg)
        mViewBg.alpha = 0.5f
        mTvToday = inflate.findViewById<TextView>(R2.id.tv_today)
        mTvYesterday = inflate.findViewById<TextView>(R2.id.tv_yesterday)
        mTvSevenDay = inflate.findViewById<TextView>(R2.id.tv_seven_day)
        mTvOneMonth = inflate.findViewById<TextView>(R2.id.tv_one_month)
        mTvConfirm = inflate.findViewById<TextView>(R2.id.tv_confirm)
        mTvReset = inflate.findViewById<TextView>(R2.id.tv_reset)

        setup(mContext, inflate, mRootView)

        // The four click handlers follow the same pattern. Tapping the selected button clears
        // everything, and tapping another button selects it and deselects the rest.
        mTvToday.setOnClickListener {
            // Only this flag can be true here, so clearing it plus resetButtons leaves no
            // selection.
            if (isToday) {
                isToday = false
                time = ""
                resetButtons()
                updateConfirmText()
            } else {
                isToday = true
                timeCount = 1
                time = mTvToday.text.toString()
                setSelectButtonState(mTvToday, mTvYesterday, mTvSevenDay, mTvOneMonth)
                updateConfirmText()
            }
        }
        mTvYesterday.setOnClickListener {
            if (isYesterday) {
                isYesterday = false
                time = ""
                resetButtons()
                updateConfirmText()
            } else {
                isYesterday = true
                timeCount = 1
                time = mTvYesterday.text.toString()
                setSelectButtonState(mTvYesterday, mTvToday, mTvSevenDay, mTvOneMonth)
                updateConfirmText()
            }
        }
        mTvSevenDay.setOnClickListener {
            if (isSevenDay) {
                isSevenDay = false
                time = ""
                resetButtons()
                updateConfirmText()
            } else {
                isSevenDay = true
                timeCount = 1
                time = mTvSevenDay.text.toString()
                setSelectButtonState(mTvSevenDay, mTvToday, mTvYesterday, mTvOneMonth)
                updateConfirmText()
            }
        }
        mTvOneMonth.setOnClickListener {
            if (isOneMonth) {
                isOneMonth = false
                time = ""
                resetButtons()
                updateConfirmText()
            } else {
                isOneMonth = true
                timeCount = 1
                time = mTvOneMonth.text.toString()
                setSelectButtonState(mTvOneMonth, mTvToday, mTvYesterday, mTvSevenDay)
                updateConfirmText()
            }
        }

        return this
    }

    /**
     * Makes the given view the only selected one. With Today selected, tapping Yesterday sets
     * isToday to false and isYesterday to true, and repaints Today grey.
     */
    private fun setSelectButtonState(
        selectTextView: TextView,
        unSelectTextView1: TextView,
        unSelectTextView2: TextView,
        unSelectTextView3: TextView
    ) {
        time = selectTextView.text.toString()
        // Comparing view references derives all four flags at once, so this one button's flag is
        // kept and every other flag is cleared.
        isToday = selectTextView == mTvToday
        isYesterday = selectTextView == mTvYesterday
        isSevenDay = selectTextView == mTvSevenDay
        isOneMonth = selectTextView == mTvOneMonth
        selectTextView.background = ResourceUtils.instance.getDrawable(mContext,R2.drawable.ic_screen_btn_select)
        selectTextView.setTextColor(ResourceUtils.instance.getColor(mContext,R2.color.color_white_FFFFFF))
        unSelectTextView1.background = ResourceUtils.instance.getDrawable(mContext,R2.drawable.ic_screen_btn_un_select)
        unSelectTextView1.setTextColor(ResourceUtils.instance.getColor(mContext,R2.color.color_grey_888888))
        unSelectTextView2.background = ResourceUtils.instance.getDrawable(mContext,R2.drawable.ic_screen_btn_un_select)
        unSelectTextView2.setTextColor(ResourceUtils.instance.getColor(mContext,R2.color.color_grey_888888))
        unSelectTextView3.background = ResourceUtils.instance.getDrawable(mContext,R2.drawable.ic_screen_btn_un_select)
        unSelectTextView3.setTextColor(ResourceUtils.instance.getColor(mContext,R2.color.color_grey_888888))
    }

    /**
     * Tapping the dimmed background notifies the listener first and then dismisses the popup.
     */
    fun setOnDismissClickListener(listener: OnDismissClickListener): DateFilterPopUpWindow2 {
        mViewBg.setOnClickListener {
            listener.onDismiss()
            dismiss()
        }
        return this
    }

    /**
     * Dismisses first and then reports the result. With no selection, time is "", and onConfirm
     * receives selectCount 0.
     */
    fun setConfirmListener(listener: OnConfirmListener): DateFilterPopUpWindow2 {
        mTvConfirm.setOnClickListener {
            dismiss()
            // 将选中的日期文字转换为快捷筛选值
            fastTip = ""
            // fastTip keeps "" unless the converted value is non-empty, so the listener never gets
            // the raw conversion result when that result is empty.
            if (ResourceUtils.instance.isNotEmpty(FastTipsScreenEnum.formatTimeRange(time))) {
                fastTip = FastTipsScreenEnum.formatTimeRange(time)
            }
            listener.onConfirm(selectCount, fastTip)
        }
        return this
    }

    /**
     * The reset order is: clear the state and labels, notify the listener, then close the popup.
     */
    fun setResetListener(listener: OnResetListener): DateFilterPopUpWindow2 {
        mTvReset.setOnClickListener {
            resetData()
            listener.onReset()
            dismiss()
        }
        return this
    }

    /**
     * Besides painting one button, this also recomputes selectCount and the confirm label from the
     * current timeCount.
     */
    private fun setButtonStatus(textView: TextView, textColor: Int, backgroundColor: Int): Unit {
        textView.setTextColor(ResourceUtils.instance.getColor(mContext, textColor))
        textView.background = ResourceUtils.instance.getDrawable(mContext, backgroundColor)
        selectCount = timeCount
        if (selectCount > 0) {
            mTvConfirm.text = ResourceUtils.instance.getFormattedString(mContext, R2.string.str_finished_num, selectCount)
        } else {
            mTvConfirm.text = ResourceUtils.instance.getString(mContext, R2.string.str_finish)
        }
    }

    /**
     * Called from the background tap, before the popup dismisses.
     */
    interface OnDismissClickListener {
        fun onDismiss()
    }

    /**
     * selectCount is 0 or 1, and fastTip is the converted date-range value, or "" when there is
     * none.
     */
    interface OnConfirmListener {
        fun onConfirm(selectCount: Int, fastTip: String)
    }

    /**
     * Called after the popup state has been cleared and before it dismisses.
     */
    interface OnResetListener {
        fun onReset()
    }
}

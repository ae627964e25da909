/*
 * A pop-up that offers four quick date ranges (today, yesterday, seven days, one month), of which
 * at most one can be selected at a time; tapping the selected one again clears it. build() must
 * run first: it inflates the layout, binds the lateinit views and wires the four range buttons.
 * The listener setters attach handlers to those views, so calling them before build() throws on
 * the uninitialized properties. The selection is held in the four flags plus fastTip, the chosen
 * button's label, and timeCount. On confirm, fastTip is mapped to a time string that is passed on
 * together with the count.
 */
package app.ui.popup2

import android.content.Context
import android.view.View
import android.widget.TextView
import app.config2.R2
import app.picker.BasePopUpWindow
import app.ui.ResourceUtils
import com.android.ellerix.base.ui.pop.entry.enum_.FastTipsScreenEnum

class DateFilterPopUpWindow(private val mContext: Context, private val mRootView: View) : BasePopUpWindow<DateFilterPopUpWindow>() {
    /**
     * Mirrors timeCount for the confirm label and onConfirm; since only one range can be chosen it
     * is only ever 0 or 1.
     */
    private var selectCount = 0
    private lateinit var viewBg: View
    private lateinit var tvConfirm: TextView
    private lateinit var tvReset: TextView
    private var isToday = false
    private lateinit var tvToday: TextView
    private var isYesterday = false
    private lateinit var tvYesterday: TextView
    private var isSevenDay = false
    private lateinit var tvSevenDay: TextView
    private var isOneMonth = false
    private lateinit var tvOneMonth: TextView

    /**
     * Set to 1 by a click handler that selects a range and zeroed by resetDate.
     */
    private var timeCount = 0
    /**
     * Label text of the selected button, or empty when nothing is selected.
     */
    private var fastTip = ""
    /**
     * Set on confirm only when the mapping is non-empty, otherwise it keeps its last value;
     * resetDate empties it.
     */
    private var time = ""

    /**
     * Used by the reset button. resetDate zeroes timeCount first, so each setButtonStatus call
     * leaves the confirm button with the plain finish text.
     */
    private fun resetData() {
        selectCount = 0
        tvConfirm.text = ResourceUtils.getString(mContext, R2.string.str_finish)
        resetDate()
        setButtonStatus(tvToday, R2.color.color_grey_888888, R2.drawable.ic_screen_btn_un_select)
        setButtonStatus(tvYesterday, R2.color.color_grey_888888, R2.drawable.ic_screen_btn_un_select)
        setButtonStatus(tvSevenDay, R2.color.color_grey_888888, R2.drawable.ic_screen_btn_un_select)
        setButtonStatus(tvOneMonth, R2.color.color_grey_888888, R2.drawable.ic_screen_btn_un_select)
    }

    /**
     * Clears all selection state and paints every button unselected but leaves the confirm label
     * alone, so callers follow it with updateConfirmText or setButtonStatus.
     */
    private fun resetDate(){
        isToday = false; isYesterday = false; isSevenDay = false; isOneMonth = false
        fastTip = ""
        timeCount = 0
        time = ""
        tvToday.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, R2.drawable.ic_screen_btn_un_select))
        tvToday.setTextColor(ResourceUtils.getColor(mContext, R2.color.color_grey_888888))
        tvYesterday.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, R2.drawable.ic_screen_btn_un_select))
        tvYesterday.setTextColor(ResourceUtils.getColor(mContext, R2.color.color_grey_888888))
        tvSevenDay.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, R2.drawable.ic_screen_btn_un_select))
        tvSevenDay.setTextColor(ResourceUtils.getColor(mContext, R2.color.color_grey_888888))
        tvOneMonth.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, R2.drawable.ic_screen_btn_un_select))
        tvOneMonth.setTextColor(ResourceUtils.getColor(mContext, R2.color.color_grey_888888))
    }

    /**
     * Example: after tapping Today, timeCount is 1, so the button shows str_finished_num formatted
     * with 1; after tapping Today again, timeCount is 0 and it shows str_finish.
     */
    private fun updateConfirmText() {
        selectCount = timeCount
        if (selectCount > 0) {
            tvConfirm.text = ResourceUtils.getFormattedString(mContext, R2.string.str_finished_num, selectCount)
        } else {
            tvConfirm.text = ResourceUtils.getString(mContext, R2.string.str_finish)
        }
    }

    fun build(): DateFilterPopUpWindow {
        val view = View.inflate(mContext, R2.layout.pop_device_reboot_screen, null)
        viewBg = view.findViewById<View>(R2.id.view_bg)
        // The background view sits at half opacity; tapping it dismisses the pop-up once
        // setOnDismissClickListener is called.
        viewBg.alpha = 0.5f //设置透明度
        tvToday = view.findViewById(R2.id.tv_today)
        tvYesterday = view.findViewById(R2.id.tv_yesterday)
        tvSevenDay = view.findViewById(R2.id.tv_seven_day)
        tvOneMonth = view.findViewById(R2.id.tv_one_month)
        tvConfirm = view.findViewById(R2.id.tv_confirm)
        tvReset = view.findViewById(R2.id.tv_reset)
        setup(mContext, view, mRootView)

        tvToday.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // A tap on the already-selected range deselects it, and resetDate returns every
                // field to its empty state.
                if (isToday) {
                    isToday = false
                    fastTip = ""
                    resetDate()
                    updateConfirmText()
                } else {
                    // Clearing first turns off whichever other range was on, so at most one flag
                    // is true after this branch.
                    resetDate()
                    isToday = true
                    timeCount = 1
                    fastTip = tvToday.text.toString()
                    selectButtonState(tvToday, tvYesterday, tvSevenDay, tvOneMonth)
                    updateConfirmText()
                }
            }
        })
        // Same toggle pattern as Today, with Yesterday as the selected button.
        tvYesterday.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (isYesterday) {
                    isYesterday = false
                    fastTip = ""
                    resetDate()
                    updateConfirmText()
                } else {
                    resetDate()
                    isYesterday = true
                    timeCount = 1
                    fastTip = tvYesterday.text.toString()
                    selectButtonState(tvYesterday, tvToday, tvSevenDay, tvOneMonth)
                    updateConfirmText()
                }
            }
        })
        // Same toggle pattern, with the seven-day button selected.
        tvSevenDay.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (isSevenDay) {
                    isSevenDay = false
                    fastTip = ""
                    resetDate()
                    updateConfirmText()
                } else {
                    resetDate()
                    isSevenDay = true
                    timeCount = 1
                    fastTip = tvSevenDay.text.toString()
                    selectButtonState(tvSevenDay, tvToday, tvYesterday, tvOneMonth)
                    updateConfirmText()
                }
            }
        })
        // Same toggle pattern, with the one-month button selected.
        tvOneMonth.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (isOneMonth) {
                    isOneMonth = false
                    fastTip = ""
                    resetDate()
                    updateConfirmText()
                } else {
                    resetDate()
                    isOneMonth = true
                    timeCount = 1
                    fastTip = tvOneMonth.text.toString()
                    selectButtonState(tvOneMonth, tvToday, tvYesterday, tvSevenDay)
                    updateConfirmText()
                }
            }
        })
        return this
    }


    /**
     * The first view gets the selected style and the other three get the unselected style, so
     * callers pass the tapped button first. fastTip is set again from that view's text, the same
     * value the caller just stored.
     */
    private fun selectButtonState(
        view: TextView, view1: TextView, view2: TextView, view3: TextView
    ) {
        fastTip = view.text.toString()
        view.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, R2.drawable.ic_screen_btn_select))
        view.setTextColor(ResourceUtils.getColor(mContext, R2.color.color_white_FFFFFF))
        view1.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, R2.drawable.ic_screen_btn_un_select))
        view1.setTextColor(ResourceUtils.getColor(mContext, R2.color.color_grey_888888))
        view2.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, R2.drawable.ic_screen_btn_un_select))
        view2.setTextColor(ResourceUtils.getColor(mContext, R2.color.color_grey_888888))
        view3.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, R2.drawable.ic_screen_btn_un_select))
        view3.setTextColor(ResourceUtils.getColor(mContext, R2.color.color_grey_888888))
    }


    interface OnDismissClickListener {
        fun onDismiss()
    }

    /**
     * The listener runs before dismiss(), so it still sees the pop-up showing.
     */
    fun setOnDismissClickListener(listener: OnDismissClickListener): DateFilterPopUpWindow {
        viewBg.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                listener.onDismiss()
                dismiss()
            }
        })
        return this
    }

    interface OnConfirmListener {
        fun onConfirm(count: Int, time: String)
    }

    /**
     * The pop-up is dismissed before the time string is worked out. formatTimeRange is called
     * twice on the same fastTip. The count passed is selectCount, which is 1 while a range is
     * selected.
     */
    fun setConfirmListener(listener: OnConfirmListener): DateFilterPopUpWindow {
        tvConfirm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                dismiss()
                // map the selected quick tip text to its time value
                if (ResourceUtils.isNotEmpty(FastTipsScreenEnum.formatTimeRange(fastTip))) {
                    time = FastTipsScreenEnum.formatTimeRange(fastTip)
                }
                listener.onConfirm(selectCount, time)
            }
        })
        return this
    }

    interface OnResetListener {
        fun onReset()
    }

    /**
     * State is cleared before the listener runs, so the listener sees no range selected; dismiss()
     * comes last.
     */
    fun setResetListener(listener: OnResetListener): DateFilterPopUpWindow {
        tvReset.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                resetData()
                listener.onReset()
                dismiss()
            }
        })
        return this
    }

    /**
     * Despite its name, the third parameter is a drawable resource id. Besides styling the view,
     * it resyncs selectCount from timeCount and refreshes the confirm label the same way
     * updateConfirmText does.
     */
    private fun setButtonStatus(textView: TextView, textColor: Int, backgroundColor: Int) {
        textView.setTextColor(ResourceUtils.getColor(mContext, textColor))
        textView.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, backgroundColor))
        selectCount = timeCount
        if (selectCount > 0) {
            tvConfirm.text = ResourceUtils.getFormattedString(mContext, R2.string.str_finished_num, selectCount)
        } else {
            tvConfirm.text = ResourceUtils.getString(mContext, R2.string.str_finish)
        }
    }
}

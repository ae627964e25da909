/*
 * A filter pop-up where the user toggles two brake-state buttons and picks at most one of four
 * date shortcuts, then gets the choice back through callbacks. builder inflates the layout, binds
 * the views and installs the toggle handlers, and the set*Listener methods then attach the
 * confirm, reset and backdrop actions. brakeStateList holds the chosen state texts, fastTip and
 * timeCount hold the date pick, and the confirm label shows their combined count. On confirm the
 * texts are mapped to codes and a time range before the callback fires.
 */
package app.jalrozo.openbrake

import android.content.Context
import android.view.View
import android.widget.TextView

import app.jalrozo.R
import app.picker.BasePopUpWindow
import app.ui.ResourceUtils

import com.android.ellerix.base.ui.pop.entry.enum_.FastTipsScreenEnum
import com.android.ellerix.base.ui.pop.entry.enum_.OpenBrakeStateScreenEnum

class ContingencyOpenBrakeListPopUpWindow(private val mContext: Context, private val mRootView: View) :
    BasePopUpWindow<ContingencyOpenBrakeListPopUpWindow?>() {
    private lateinit var viewBg: View
    private lateinit var tvReset: TextView
    private lateinit var tvConfirm: TextView
    private lateinit var tvSuccess: TextView
    private lateinit var tvError: TextView
    private lateinit var tvToday: TextView
    private lateinit var tvYesterday: TextView
    private lateinit var tvSevenDay: TextView
    private lateinit var tvOneMonth: TextView

    /**
     * Number shown on the confirm button: one per selected state button, plus one if a date
     * shortcut is on. It is recomputed in both updateConfirmButtonText and setButtonStatus, and
     * passed unchanged to onConfirm.
     */
    private var selectCount: Int = 0
    private var isSuccess: Boolean = false
    private var isError: Boolean = false
    /**
     * At most one of the four date flags is true at a time, because setSelectButtonState assigns
     * all four together.
     */
    private var isToday: Boolean = false
    private var isYesterday: Boolean = false
    private var isSevenDay: Boolean = false
    private var isOneMonth: Boolean = false
    /**
     * Only ever 0 or 1. A date pick sets it to 1, and resetDate or resetData sets it back to 0, so
     * a date counts once however often the shortcuts are switched.
     */
    private var timeCount: Int = 0

    /**
     * Holds the visible texts of the selected state buttons. The same text is used to remove an
     * entry on deselect and to look up its code on confirm.
     */
    private var brakeStateList: MutableList<String> = mutableListOf()
    /**
     * Rebuilt from brakeStateList on every confirm. Entries whose lookup gives an empty code are
     * left out.
     */
    private var selectTypeList: MutableList<String> = mutableListOf()
    /**
     * Text of the selected date shortcut, or empty when none is selected; confirm turns it into
     * time.
     */
    private var fastTip: String = ""
    private var time: String = ""

    //更新机统列表确认条目数
    private fun updateConfirmButtonText() {
        // Example: success and error selected plus a seven-day pick gives 2 + 1 = 3, so the button
        // shows the formatted finished-count string with 3. With nothing selected it falls back to
        // the plain finish string.
        selectCount = brakeStateList.size + timeCount
        if (selectCount > 0) {
            tvConfirm.text =
                ResourceUtils.getFormattedString(mContext, R.string.str_finished_num, selectCount)
        } else {
            tvConfirm.text = ResourceUtils.getString(mContext, R.string.str_finish)
        }
    }

    //重置
    private fun resetData() {
        // fastTip and time are cleared here as well, so no earlier date survives a reset.
        fastTip = ""
        time = ""
        // The counters and the list must be cleared before the setButtonStatus calls below,
        // because each of those recomputes the count and rewrites the confirm label, which must
        // come out as zero.
        selectCount = 0
        timeCount = 0
        isSuccess = false
        isError = false
        isToday = false
        isYesterday = false
        isSevenDay = false
        isOneMonth = false
        brakeStateList.clear()
        selectTypeList.clear()
        tvConfirm.text = ResourceUtils.getString(mContext, R.string.str_finish)
        setButtonStatus(
            tvSuccess,
            R.color.color_grey_888888,
            R.drawable.ic_screen_btn_un_select
        )
        setButtonStatus(tvError, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStatus(tvToday, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStatus(tvYesterday, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStatus(tvSevenDay, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStatus(tvOneMonth, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)

    }
    //重置日期选择
    private fun resetDate() {
        // Clears only the date part and repaints all four shortcuts as unselected. The is* flags
        // are not touched here, so each caller clears the flag of the shortcut it handles; the
        // other flags are already false because setSelectButtonState keeps at most one true.
        fastTip = ""
        timeCount = 0
        tvToday.background =
            ResourceUtils.getDrawable(mContext, R.drawable.ic_screen_btn_un_select)
        tvToday.setTextColor(ResourceUtils.getColor(mContext, R.color.color_grey_888888))
        tvYesterday.background =
            ResourceUtils.getDrawable(mContext, R.drawable.ic_screen_btn_un_select)
        tvYesterday.setTextColor(ResourceUtils.getColor(mContext, R.color.color_grey_888888))
        tvSevenDay.background =
            ResourceUtils.getDrawable(mContext, R.drawable.ic_screen_btn_un_select)
        tvSevenDay.setTextColor(ResourceUtils.getColor(mContext, R.color.color_grey_888888))
        tvOneMonth.background =
            ResourceUtils.getDrawable(mContext, R.drawable.ic_screen_btn_un_select)
        tvOneMonth.setTextColor(ResourceUtils.getColor(mContext, R.color.color_grey_888888))

    }

    /**
     * Must run before any set*Listener method, since it assigns the lateinit views those methods
     * use; calling them earlier throws on the unassigned property. It returns this for chaining.
     */
    fun builder(): ContingencyOpenBrakeListPopUpWindow {
        val view: View = View.inflate(mContext, R.layout.pop_contingency_open_brake_list, null)
        viewBg = view.findViewById(R.id.view_bg)
        // Half-transparent backdrop; a tap on it is what setOnDismissClickListener handles.
        viewBg.setAlpha(0.5f)
        tvReset = view.findViewById(R.id.tv_reset)
        tvConfirm = view.findViewById(R.id.tv_confirm)
        tvSuccess = view.findViewById(R.id.tv_success)
        tvError = view.findViewById(R.id.tv_error)
        tvToday = view.findViewById(R.id.tv_today)
        tvYesterday = view.findViewById(R.id.tv_yesterday)
        tvSevenDay = view.findViewById(R.id.tv_seven_day)
        tvOneMonth = view.findViewById(R.id.tv_one_month)
        setup(mContext, view, mRootView)
        // The two state buttons are independent toggles. Each click flips its flag, adds or
        // removes its text in brakeStateList, and repaints through setButtonStatus, which also
        // refreshes the confirm count.
        tvSuccess.setOnClickListener {
            if (isSuccess) {
                isSuccess = false
                brakeStateList.remove(tvSuccess.text.toString())
                setButtonStatus(
                    tvSuccess,
                    R.color.color_grey_888888,
                    R.drawable.ic_screen_btn_un_select
                )
            } else {
                isSuccess = true
                brakeStateList.add(tvSuccess.text.toString())
                setButtonStatus(
                    tvSuccess,
                    R.color.color_white_FFFFFF,
                    R.drawable.ic_screen_btn_select
                )
            }
        }

        tvError.setOnClickListener {
            if (isError) {
                isError = false
                brakeStateList.remove(tvError.text.toString())
                setButtonStatus(
                    tvError,
                    R.color.color_grey_888888,
                    R.drawable.ic_screen_btn_un_select
                )
            } else {
                isError = true
                brakeStateList.add(tvError.text.toString())
                setButtonStatus(
                    tvError,
                    R.color.color_white_FFFFFF,
                    R.drawable.ic_screen_btn_select
                )
            }
        }

        // The four date shortcuts act as a single choice. Clicking the selected one clears the
        // date; clicking another selects it and unselects the other three.
        tvToday.setOnClickListener {
            if (isToday) {
                isToday = false
                fastTip = ""
                resetDate()
                updateConfirmButtonText()
            } else {
                isToday = true
                // Switching from, say, today to yesterday leaves timeCount at 1, so the count does
                // not grow.
                timeCount = 1
                fastTip = tvToday.text.toString()
                setSelectButtonState(tvToday, tvYesterday, tvSevenDay, tvOneMonth)
                updateConfirmButtonText()
            }
        }

        tvYesterday.setOnClickListener {
            if (isYesterday) {
                isYesterday = false
                fastTip = ""
                resetDate()
                updateConfirmButtonText()
            } else {
                isYesterday = true
                timeCount = 1
                fastTip = tvYesterday.text.toString()
                setSelectButtonState(tvYesterday, tvToday, tvSevenDay, tvOneMonth)
                updateConfirmButtonText()
            }
        }

        tvSevenDay.setOnClickListener {
            if (isSevenDay) {
                isSevenDay = false
                fastTip = ""
                resetDate()
                updateConfirmButtonText()
            } else {
                isSevenDay = true
                timeCount = 1
                fastTip = tvSevenDay.text.toString()
                setSelectButtonState(tvSevenDay, tvToday, tvYesterday, tvOneMonth)
                updateConfirmButtonText()
                //更新行为已完成的条数
            }
        }

        tvOneMonth.setOnClickListener {
            if (isOneMonth) {
                isOneMonth = false
                fastTip = ""
                resetDate()
                updateConfirmButtonText()
            } else {
                isOneMonth = true
                timeCount = 1
                fastTip = tvOneMonth.text.toString()
                setSelectButtonState(tvOneMonth, tvToday, tvYesterday, tvSevenDay)
                updateConfirmButtonText()
            }
        }

        return this
    }

    private fun setSelectButtonState(
        selectTextView: TextView,
        unSelectTextView1: TextView,
        unSelectTextView2: TextView,
        unSelectTextView3: TextView
    ) {
        // Comparing each view by reference sets exactly one flag true, which also clears the flag
        // of the shortcut selected before.
        isToday = selectTextView == tvToday
        isYesterday = selectTextView == tvYesterday
        isSevenDay = selectTextView == tvSevenDay
        isOneMonth = selectTextView == tvOneMonth
        fastTip = selectTextView.text.toString()
        selectTextView.background =
            ResourceUtils.getDrawable(mContext, R.drawable.ic_screen_btn_select)
        selectTextView.setTextColor(ResourceUtils.getColor(mContext, R.color.color_white_FFFFFF))

        unSelectTextView1.background =
            ResourceUtils.getDrawable(mContext, R.drawable.ic_screen_btn_un_select)
        unSelectTextView1.setTextColor(ResourceUtils.getColor(mContext, R.color.color_grey_888888))

        unSelectTextView2.background =
            ResourceUtils.getDrawable(mContext, R.drawable.ic_screen_btn_un_select)
        unSelectTextView2.setTextColor(ResourceUtils.getColor(mContext, R.color.color_grey_888888))

        unSelectTextView3.background =
            ResourceUtils.getDrawable(mContext, R.drawable.ic_screen_btn_un_select)
        unSelectTextView3.setTextColor(ResourceUtils.getColor(mContext, R.color.color_grey_888888))
    }

    /**
     * Only a backdrop tap calls onDismiss. Confirm and reset close the window without calling it.
     */
    fun setOnDismissClickListener(listener: OnDismissClickListener): ContingencyOpenBrakeListPopUpWindow {
        viewBg.setOnClickListener {
            listener.onDismiss()
            dismiss()
        }
        return this
    }

    fun setConfirmListener(listener: OnConfirmListener): ContingencyOpenBrakeListPopUpWindow {
        tvConfirm.setOnClickListener {
            // dismiss is called before the selection is converted, so the callback runs after the
            // pop-up has been asked to close.
            this.dismiss()
            // time takes the mapped range when the shortcut text maps to a non-empty value.
            // Otherwise it is cleared.
            if (ResourceUtils.isNotEmpty(FastTipsScreenEnum.formatTimeRange(fastTip))) {
                time = FastTipsScreenEnum.formatTimeRange(fastTip)
            } else {
                time = ""
            }
            // The same list is reused on every confirm, so the previous codes are dropped before
            // rebuilding.
            if (selectTypeList.size > 0) {
                selectTypeList.clear()
            }
            // Example: with both state buttons selected, each text is looked up. If only one gives
            // a non-empty code, selectTypeList has one entry while selectCount still counts two.
            for (i in brakeStateList.indices) {
                if (ResourceUtils.isNotEmpty(
                        OpenBrakeStateScreenEnum.findCodeByType(
                            brakeStateList[i]
                        )
                    )
                ) {
                    selectTypeList.add(
                        OpenBrakeStateScreenEnum.findCodeByType(
                            brakeStateList[i]
                        )
                    )
                }
            }
            // The listener receives the window's own selectTypeList, which the next confirm clears
            // and refills. A listener that keeps it past this call should copy it.
            listener.onConfirm(selectCount, time, selectTypeList)
        }
        return this
    }

    fun setResetListener(listener: OnResetListener): ContingencyOpenBrakeListPopUpWindow {
        tvReset.setOnClickListener {
            // All selections, flags and button colours are cleared first, then the listener is
            // notified and the window closes.
            resetData()
            listener.onReset()
            this.dismiss()

        }
        return this
    }

    private fun setButtonStatus(textView: TextView, textColor: Int, backgroundColor: Int) {
        textView.setTextColor(ResourceUtils.getColor(mContext, textColor))
        textView.background = ResourceUtils.getDrawable(mContext, backgroundColor)
        // The count is recomputed here so every state-button toggle also refreshes the confirm
        // label. The date handlers call updateConfirmButtonText for the same purpose.
        selectCount = timeCount + brakeStateList.size
        if (selectCount > 0) {
            tvConfirm.text =
                ResourceUtils.getFormattedString(mContext, R.string.str_finished_num, selectCount)
        } else {
            tvConfirm.text = ResourceUtils.getString(mContext, R.string.str_finish)
        }
    }

    /**
     * selectCount is the count shown on the button, and selectTypeList holds only the state codes
     * that mapped to non-empty values.
     */
    interface OnConfirmListener {
        /**
         * time is empty unless the confirm has a date shortcut whose text maps to a non-empty value.
         */
        fun onConfirm(selectCount: Int, time: String, selectTypeList: MutableList<String>)
    }

    interface OnDismissClickListener {
        fun onDismiss()
    }

    /**
     * Called after every selection has been cleared and before the window is dismissed.
     */
    interface OnResetListener {
        fun onReset()
    }
}

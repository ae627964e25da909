/*
 * Builds a filter pop-up with two state buttons that toggle on their own and four time-range
 * buttons of which at most one stays selected, then reports the chosen filter through listener
 * interfaces. A click on a state button adds or removes that button's label in selectTypeList. A
 * click on a time button stores its label in fastTip and sets timeCount to 1 or 0. After every
 * change, updateConfirmText shows the number of selections on the confirm button. builder() must
 * run first, because it assigns the lateinit views that the setXListener methods attach handlers
 * to.
 */
package app.jalrozo.openbrake

import android.content.Context
import android.view.View
import android.widget.TextView

import com.android.icetech.base.ui.pop.BaseScreenPopUpWindow
import com.android.ellerix.base.ui.pop.entry.enum_.FastTipsScreenEnum
import com.android.ellerix.base.ui.pop.entry.enum_.SwitchStateScreenEnum
import app.ui.ResourceUtils
import com.android.icetech.disaster_plan.R

class CutCommunicationProtocolListPopUpWindow : BaseScreenPopUpWindow<CutCommunicationProtocolListPopUpWindow> {
    private val mContext: Context
    private val mRootView: View
    private lateinit var mViewBg: View
    private lateinit var mTvReset: TextView
    private lateinit var mTvConfirm: TextView
    private lateinit var mTvSuccess: TextView
    private lateinit var mTvError: TextView
    private lateinit var mTvToday: TextView
    private lateinit var mTvYesterday: TextView
    private lateinit var mTvSevenDay: TextView
    private lateinit var mTvOneMonth: TextView

    /**
     * Keeps the context for inflation and resource lookups, and the root view that builder()
     * passes to setup.
     */
    constructor(mContext: Context, mRootView: View) : super() {
        this.mContext = mContext
        this.mRootView = mRootView
    }

    /**
     * Number of active selections, shown on the confirm button and passed to onConfirm; only
     * updateConfirmText recomputes it.
     */
    private var selectCount = 0

    /**
     * Toggle flags for the state buttons; each one decides whether the next click adds or removes
     * that button's label.
     */
    private var isSuccess = false

    private var isError = false

    /**
     * Flags for the time buttons; setSelectButtonState sets all four, so at most one is true.
     */
    private var isToday = false

    private var isYesterday = false

    private var isSevenDay = false

    private var isOneMonth = false
    /**
     * Either 0 or 1, so the time buttons add at most one to selectCount.
     */
    private var timeCount = 0

    /**
     * Labels of the selected state buttons in click order, taken from the button text.
     */
    private var selectTypeList: MutableList<String> = ArrayList()
    /**
     * Codes rebuilt from selectTypeList on confirm; the same instance goes to onConfirm and is
     * cleared on the next confirm or reset, so a listener that keeps it sees it change.
     */
    private var switchStateList: MutableList<String> = ArrayList()
    private var fastTip = ""
    /**
     * Time range derived from fastTip on confirm; it is empty when no time button is selected or
     * the label maps to nothing.
     */
    private var time = ""
    /**
     * Inflates the layout, finds each button and wires the toggle handlers, then returns this so
     * the listener setters can be chained. Calling those setters before builder() would touch
     * uninitialized lateinit views.
     */
    fun builder(): CutCommunicationProtocolListPopUpWindow {
        val view = View.inflate(mContext, R.layout.pop_cut_communication_protocoll_list, null)
        mViewBg = view.findViewById<View>(R.id.view_bg)
        // Dims the backdrop, which setOnDismissClickListener also uses as the outside-click area.
        mViewBg.alpha = 0.5f
        mTvReset = view.findViewById<TextView>(R.id.tv_reset)
        mTvConfirm = view.findViewById<TextView>(R.id.tv_confirm)
        mTvSuccess = view.findViewById<TextView>(R.id.tv_success)
        mTvError = view.findViewById<TextView>(R.id.tv_error)
        mTvToday = view.findViewById<TextView>(R.id.tv_today)
        mTvYesterday = view.findViewById<TextView>(R.id.tv_yesterday)
        mTvSevenDay = view.findViewById<TextView>(R.id.tv_seven_day)
        mTvOneMonth = view.findViewById<TextView>(R.id.tv_one_month)
        // Hands the inflated view and the root view to the base class before any handlers are
        // attached.
        setup(mContext, view, mRootView)
        mTvSuccess.setOnClickListener { v: View? ->
            if (isSuccess) {
                isSuccess = false
                // Removal matches on label text, so the label must not change between the add and
                // the remove.
                selectTypeList.remove(mTvSuccess.text.toString())
                setButtonStatus(mTvSuccess, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
            } else {
                isSuccess = true
                selectTypeList.add(mTvSuccess.text.toString())
                setButtonStatus(mTvSuccess, R.color.color_white_FFFFFF, R.drawable.ic_screen_btn_select)
            }
        }
        // Same toggle as the success button, sharing the same list.
        mTvError.setOnClickListener { v: View? ->
            if (isError) {
                isError = false
                selectTypeList.remove(mTvError.text.toString())
                setButtonStatus(mTvError, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
            } else {
                isError = true
                selectTypeList.add(mTvError.text.toString())
                setButtonStatus(mTvError, R.color.color_white_FFFFFF, R.drawable.ic_screen_btn_select)
            }
        }
        // The time buttons share a single selection, stored as the button label in fastTip
        mTvToday.setOnClickListener { v: View? ->
            if (isToday) {
                // Clicking the selected time button clears the time choice: resetDate empties
                // fastTip, zeroes timeCount and greys all four buttons.
                isToday = false
                fastTip = ""
                resetDate()
                updateConfirmText()
            } else {
                isToday = true
                timeCount = 1
                fastTip = mTvToday.text.toString()
                // Switching from one time button to another needs no deselect first, because
                // setSelectButtonState clears the other three flags and greys their buttons.
                setSelectButtonState(mTvToday, mTvYesterday, mTvSevenDay, mTvOneMonth)
                updateConfirmText()
            }
        }
        mTvYesterday.setOnClickListener { v: View? ->
            if (isYesterday) {
                isYesterday = false
                fastTip = ""
                resetDate()
                updateConfirmText()
            } else {
                isYesterday = true
                timeCount = 1
                fastTip = mTvYesterday.text.toString()
                setSelectButtonState(mTvYesterday, mTvToday, mTvSevenDay, mTvOneMonth)
                updateConfirmText()
            }
        }
        mTvSevenDay.setOnClickListener { v: View? ->
            if (isSevenDay) {
                isSevenDay = false
                fastTip = ""
                resetDate()
                updateConfirmText()
            } else {
                isSevenDay = true
                timeCount = 1
                fastTip = mTvSevenDay.text.toString()
                setSelectButtonState(mTvSevenDay, mTvToday, mTvYesterday, mTvOneMonth)
                updateConfirmText()
            }
        }
        mTvOneMonth.setOnClickListener { v: View? ->
            if (isOneMonth) {
                isOneMonth = false
                fastTip = ""
                resetDate()
                updateConfirmText()
            } else {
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
     * Highlights the first argument and greys the other three; the flags are set by identity, so
     * the caller must pass the chosen button first.
     */
    private fun setSelectButtonState(view: TextView, view1: TextView, view2: TextView, view3: TextView) {
        fastTip = view.text.toString()
        isToday = view === mTvToday
        isYesterday = view === mTvYesterday
        isSevenDay = view === mTvSevenDay
        isOneMonth = view === mTvOneMonth
        view.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, R.drawable.ic_screen_btn_select))
        view.setTextColor(ResourceUtils.getColor(mContext, R.color.color_white_FFFFFF))
        view1.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, R.drawable.ic_screen_btn_un_select))
        view1.setTextColor(ResourceUtils.getColor(mContext, R.color.color_grey_888888))
        view2.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, R.drawable.ic_screen_btn_un_select))
        view2.setTextColor(ResourceUtils.getColor(mContext, R.color.color_grey_888888))
        view3.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, R.drawable.ic_screen_btn_un_select))
        view3.setTextColor(ResourceUtils.getColor(mContext, R.color.color_grey_888888))
    }

    fun setConfirmListener(listener: OnConfirmListener): CutCommunicationProtocolListPopUpWindow {
        // The pop-up is dismissed first, then time and codes are rebuilt from the current state,
        // and only then is the listener called.
        mTvConfirm.setOnClickListener { v: View? ->
            dismiss()
            // time takes the value the selected label maps to. With no time button selected, it
            // is cleared.
            if (ResourceUtils.isNotEmpty(FastTipsScreenEnum.formatTimeRange(fastTip))) {
                time = FastTipsScreenEnum.formatTimeRange(fastTip)
            } else {
                time = ""
            }
            // Clearing first stops codes from an earlier confirm from piling up.
            if (switchStateList.size > 0) {
                switchStateList.clear()
            }
            // Convert the selected state labels to their enum values
            val size = selectTypeList.size
            // Labels that getCodeByState maps to an empty value are skipped, but selectCount still
            // counts them.
            for (i in 0 until size) {
                if (ResourceUtils.isNotEmpty(SwitchStateScreenEnum.getCodeByState(selectTypeList[i]))) {
                    switchStateList.add(SwitchStateScreenEnum.getCodeByState(selectTypeList[i]))
                }
            }
            listener.onConfirm(selectCount, time, switchStateList)
        }
        return this
    }

    private fun updateConfirmText() {
        // For example, Success and Error plus Seven Day gives 2 + 1 = 3, shown through
        // str_finished_num; with nothing selected it falls back to str_finish.
        selectCount = selectTypeList.size + timeCount
        if (selectCount > 0) {
            mTvConfirm.text = ResourceUtils.getFormattedString(mContext, R.string.str_finished_num, selectCount)
        } else {
            mTvConfirm.text = ResourceUtils.getString(mContext, R.string.str_finish)
        }
    }

    fun setResetListener(listener: OnResetListener): CutCommunicationProtocolListPopUpWindow {
        mTvReset.setOnClickListener { v: View? ->
            resetData()
            // State is cleared before onReset runs, so the listener sees an empty filter; the
            // window is dismissed last.
            listener.onReset()
            dismiss()
        }
        return this
    }

    /**
     * Returns every flag, count, list and button to the unselected state; each setButtonStatus
     * call reruns updateConfirmText, which now yields 0.
     */
    private fun resetData() {
        selectCount = 0
        timeCount = 0
        fastTip = ""
        time = ""
        isSuccess = false
        isError = false
        isToday = false
        isYesterday = false
        isSevenDay = false
        isOneMonth = false
        selectTypeList.clear()
        switchStateList.clear()
        mTvConfirm.text = ResourceUtils.getString(mContext, R.string.str_finish)
        setButtonStatus(mTvSuccess, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvError, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvToday, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvYesterday, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvSevenDay, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvOneMonth, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
    }

    /**
     * Clears only the time choice and leaves all four flags as they are, so each caller clears the
     * flag of the clicked button itself.
     */
    private fun resetDate() {
        fastTip = ""
        timeCount = 0
        mTvToday.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, R.drawable.ic_screen_btn_un_select))
        mTvToday.setTextColor(ResourceUtils.getColor(mContext, R.color.color_grey_888888))
        mTvYesterday.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, R.drawable.ic_screen_btn_un_select))
        mTvYesterday.setTextColor(ResourceUtils.getColor(mContext, R.color.color_grey_888888))
        mTvSevenDay.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, R.drawable.ic_screen_btn_un_select))
        mTvSevenDay.setTextColor(ResourceUtils.getColor(mContext, R.color.color_grey_888888))
        mTvOneMonth.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, R.drawable.ic_screen_btn_un_select))
        mTvOneMonth.setTextColor(ResourceUtils.getColor(mContext, R.color.color_grey_888888))
    }

    fun setOnDismissClickListener(listener: OnDismissClickListener): CutCommunicationProtocolListPopUpWindow {
        // A click on the dimmed background notifies the listener and then closes the pop-up.
        mViewBg.setOnClickListener { v: View? ->
            listener.onDismissClick()
            dismiss()
        }
        return this
    }

    /**
     * The third argument is used as a drawable resource for the background. The method ends with
     * updateConfirmText, so every state-button toggle refreshes the count.
     */
    private fun setButtonStatus(view: TextView, textColor: Int, backgroundColor: Int) {
        view.setTextColor(ResourceUtils.getColor(mContext, textColor))
        view.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, backgroundColor))
        updateConfirmText()
    }

    /**
     * Receives the count, the time range and the state codes when confirm is clicked.
     */
    interface OnConfirmListener {
        fun onConfirm(selectCount: Int, time: String, switchStateList: MutableList<String>)
    }

    /**
     * Called after the reset button has cleared all selections.
     */
    interface OnResetListener {
        fun onReset()
    }

    /**
     * Called when the background is tapped, before the pop-up is dismissed.
     */
    interface OnDismissClickListener {
        fun onDismissClick()
    }
}

/*
 * Builds a filter pop-up for month-card combos in which the user picks at most one date range and
 * any number of status labels, then reports the choices through callbacks. builder() must run
 * first: it inflates the layout, binds every lateinit view and wires the toggle listeners, so the
 * set…Listener methods can only be called on what builder() returns. Each toggle updates a boolean
 * flag and either the shared time string or selectTypeList, then recomputes selectCount so the
 * confirm button shows how many filters are active. On confirm, the selected labels are mapped to
 * codes through three enum lookups and passed to ConfirmListener with the count and a date hint.
 * Reset clears all state and styling before ResetListener is called.
 */
package app.ui.popup2

import android.content.Context
import android.view.View
import android.widget.TextView
import app.ui.ResourceUtils
import com.android.icetech.base.ui.pop.BaseScreenPopUpWindow
import com.android.ellerix.base.ui.pop.entry.enum_.DeviceCompileTypeScreenEnum
import com.android.ellerix.base.ui.pop.entry.enum_.FastTipsScreenEnum
import com.android.ellerix.base.ui.pop.entry.enum_.MonthCardAuditStateScreenEnum
import com.android.ellerix.base.ui.pop.entry.enum_.MonthCardShellStateEnum
import com.android.icetech.car_park.R

/**
 * @ desc   : 月卡套餐弹窗
 */
class MonthCardComboManagerPopUpWindow(private val mContext: Context, private val mRootView: View) : BaseScreenPopUpWindow<MonthCardComboManagerPopUpWindow>() {

    /**
     * Semi-transparent backdrop behind the panel; tapping it dismisses the pop-up, and
     * setClosePopUpListener replaces that listener.
     */
    private lateinit var mViewBg: View
    private lateinit var mTvConfirm: TextView

    private lateinit var mTvReset: TextView

    private lateinit var mTvNoCheck: TextView

    private lateinit var mTvCheckSuccess: TextView

    private lateinit var mTvNoCheckSuccess: TextView

    private lateinit var mTvInSelf: TextView

    private lateinit var mTvOnSelf: TextView

    private lateinit var mTvStopSelf: TextView

    private lateinit var mTvOutOfDate: TextView

    private lateinit var mTvToday: TextView

    private lateinit var mTvYesterday: TextView

    private lateinit var mTvSevenDay: TextView

    private lateinit var mTvOneMonth: TextView

    /**
     * 0 when no date button is selected and 1 when one is, so a date choice counts as exactly one
     * filter in selectCount.
     */
    private var timeCount = 0
    /**
     * Number of active filters, timeCount plus selectTypeList.size; it is recomputed on each
     * toggle and passed to ConfirmListener.
     */
    private var selectCount = 0

    /**
     * Each flag mirrors whether the matching status button is highlighted, so the next click on it
     * knows whether to remove or add its label.
     */
    private var isNoCheck = false
    private var isCheckSuccess = false
    private var isNoCheckSuccess = false
    private var isInSelf = false
    private var isOnSelf = false
    private var isStopSelf = false
    private var isOutOfDate = false

    /**
     * Date flags; setSelectButtonState keeps at most one of them true and resetDate clears all
     * four.
     */
    private var isToday = false
    private var isYesterday = false
    private var isSevenDay = false
    private var isOneMonth = false

    /**
     * Filled on confirm with codes from DeviceCompileTypeScreenEnum for labels that match it;
     * cleared at the start of each confirm.
     */
    private var compileTypeList: MutableList<String> = arrayListOf()
    /**
     * Display texts of the selected status buttons in click order; confirm maps these labels, not
     * codes, to codes.
     */
    private var selectTypeList: MutableList<String> = arrayListOf()
    /**
     * Audit-state codes built on confirm and handed to ConfirmListener as this same list object,
     * so a later confirm or reset clears what the listener received unless it made a copy.
     */
    private var comboStateList: MutableList<String> = arrayListOf()
    /**
     * Sale-state codes built on confirm; passed by reference to ConfirmListener like
     * comboStateList.
     */
    private var comboSaleStateList: MutableList<String> = arrayListOf()

    /**
     * Text of the selected date button, or empty when none is selected; confirm turns it into
     * fastTip.
     */
    private var time: String = ""
    /**
     * Date hint sent to ConfirmListener; rebuilt from time on each confirm.
     */
    private var fastTip: String = ""

    fun builder(): MonthCardComboManagerPopUpWindow {
        // The layout is inflated without a parent and later handed, together with mRootView, to
        // setup.
        val contentView: View = View.inflate(mContext, R.layout.pop_month_card_combo_manager, null)

        mViewBg = contentView.findViewById(R.id.view_bg)
        mViewBg.setAlpha(0.5f)
        mTvToday = contentView.findViewById(R.id.tv_today)
        mTvYesterday = contentView.findViewById(R.id.tv_yesterday)
        mTvSevenDay = contentView.findViewById(R.id.tv_seven_day)
        mTvOneMonth = contentView.findViewById(R.id.tv_one_month)
        mTvNoCheck = contentView.findViewById(R.id.tv_no_check)
        mTvCheckSuccess = contentView.findViewById(R.id.tv_check_success)
        mTvNoCheckSuccess = contentView.findViewById(R.id.tv_no_check_success)
        mTvInSelf = contentView.findViewById(R.id.tv_in_self)
        mTvOnSelf = contentView.findViewById(R.id.tv_on_self)
        mTvStopSelf = contentView.findViewById(R.id.tv_stop_self)
        mTvOutOfDate = contentView.findViewById(R.id.tv_out_of_date)
        mTvConfirm = contentView.findViewById(R.id.tv_confirm)
        mTvReset = contentView.findViewById(R.id.tv_reset)
        // Default backdrop behaviour is a plain dismiss; setClosePopUpListener overrides it to
        // also notify a listener.
        mViewBg.setOnClickListener {
            dismiss()
        }
        //日期
        mTvToday.setOnClickListener {
            // Deselect path: resetDate also zeroes timeCount, so refreshConfirmText lowers the
            // count by one, e.g. from 3 to 2.
            if (isToday) {
                isToday = false
                time = ""
                resetDate()
                refreshConfirmText()
            } else {
                isToday = true
                // timeCount is set to 1 rather than incremented, so switching from one date to
                // another leaves the count unchanged.
                timeCount = 1
                time = mTvToday.text.toString()
                // setSelectButtonState clears the other date flags; without that, a later click on
                // a formerly selected button would take the deselect branch.
                setSelectButtonState(mTvToday, mTvYesterday, mTvSevenDay, mTvOneMonth)
                refreshConfirmText()
            }
        }
        // Same toggle as the today button, with this button as the selected one.
        mTvYesterday.setOnClickListener {
            if (isYesterday) {
                isYesterday = false
                time = ""
                resetDate()
                refreshConfirmText()
            } else {
                isYesterday = true
                timeCount = 1
                time = mTvYesterday.text.toString()
                setSelectButtonState(mTvYesterday, mTvToday, mTvSevenDay, mTvOneMonth)
                refreshConfirmText()
            }
        }
        // Same toggle as the today button, with this button as the selected one.
        mTvSevenDay.setOnClickListener {
            if (isSevenDay) {
                isSevenDay = false
                time = ""
                resetDate()
                refreshConfirmText()
            } else {
                isSevenDay = true
                timeCount = 1
                time = mTvSevenDay.text.toString()
                setSelectButtonState(mTvSevenDay, mTvToday, mTvYesterday, mTvOneMonth)
                refreshConfirmText()
            }
        }
        // Same toggle as the today button, with this button as the selected one.
        mTvOneMonth.setOnClickListener {
            if (isOneMonth) {
                isOneMonth = false
                time = ""
                resetDate()
                refreshConfirmText()
            } else {
                isOneMonth = true
                timeCount = 1
                time = mTvOneMonth.text.toString()
                setSelectButtonState(mTvOneMonth, mTvToday, mTvYesterday, mTvSevenDay)
                refreshConfirmText()
            }
        }
        // Status buttons toggle independently: selecting adds the button text to selectTypeList,
        // deselecting removes it, and setButtonStatus restyles the button and refreshes the
        // confirm count.
        mTvNoCheck.setOnClickListener {
            if (isNoCheck) {
                isNoCheck = false
                // remove drops only the first equal string, so each label must appear at most
                // once; the flag ensures it is only added while unselected.
                selectTypeList.remove(mTvNoCheck.text.toString())
                setButtonStatus(mTvNoCheck, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
            } else {
                isNoCheck = true
                selectTypeList.add(mTvNoCheck.text.toString())
                setButtonStatus(mTvNoCheck, R.color.color_white_FFFFFF, R.drawable.ic_screen_btn_select)
            }
        }
        // Same toggle as the no-check button.
        mTvCheckSuccess.setOnClickListener {
            if (isCheckSuccess) {
                isCheckSuccess = false
                selectTypeList.remove(mTvCheckSuccess.text.toString())
                setButtonStatus(mTvCheckSuccess, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
            } else {
                isCheckSuccess = true
                selectTypeList.add(mTvCheckSuccess.text.toString())
                setButtonStatus(mTvCheckSuccess, R.color.color_white_FFFFFF, R.drawable.ic_screen_btn_select)
            }
        }
        mTvNoCheckSuccess.setOnClickListener {
            if (isNoCheckSuccess) {
                isNoCheckSuccess = false
                selectTypeList.remove(mTvNoCheckSuccess.text.toString())
                setButtonStatus(mTvNoCheckSuccess, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
            } else {
                isNoCheckSuccess = true
                selectTypeList.add(mTvNoCheckSuccess.text.toString())
                setButtonStatus(mTvNoCheckSuccess, R.color.color_white_FFFFFF, R.drawable.ic_screen_btn_select)
            }
        }
        // Same toggle as the no-check button.
        mTvInSelf.setOnClickListener {
            if (isInSelf) {
                isInSelf = false
                selectTypeList.remove(mTvInSelf.text.toString())
                setButtonStatus(mTvInSelf, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
            } else {
                isInSelf = true
                selectTypeList.add(mTvInSelf.text.toString())
                setButtonStatus(mTvInSelf, R.color.color_white_FFFFFF, R.drawable.ic_screen_btn_select)
            }

        }
        mTvOnSelf.setOnClickListener {
            if (isOnSelf) {
                isOnSelf = false
                selectTypeList.remove(mTvOnSelf.text.toString())
                setButtonStatus(mTvOnSelf, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
            } else {
                isOnSelf = true
                selectTypeList.add(mTvOnSelf.text.toString())
                setButtonStatus(mTvOnSelf, R.color.color_white_FFFFFF, R.drawable.ic_screen_btn_select)
            }
        }
        // Same toggle as the no-check button.
        mTvStopSelf.setOnClickListener {
            if (isStopSelf) {
                isStopSelf = false
                selectTypeList.remove(mTvStopSelf.text.toString())
                setButtonStatus(mTvStopSelf, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
            } else {
                isStopSelf = true
                selectTypeList.add(mTvStopSelf.text.toString())
                setButtonStatus(mTvStopSelf, R.color.color_white_FFFFFF, R.drawable.ic_screen_btn_select)
            }
        }
        mTvOutOfDate.setOnClickListener {
            if (isOutOfDate) {
                isOutOfDate = false
                selectTypeList.remove(mTvOutOfDate.text.toString())
                setButtonStatus(mTvOutOfDate, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
            } else {
                isOutOfDate = true
                selectTypeList.add(mTvOutOfDate.text.toString())
                setButtonStatus(mTvOutOfDate, R.color.color_white_FFFFFF, R.drawable.ic_screen_btn_select)
            }
        }

        // Hands the finished content view and the root view to the base pop-up's setup after every
        // view is bound and every listener is set.
        setup(mContext, contentView, mRootView)

        // Returning this lets callers chain the set…Listener methods, which rely on the views
        // bound above.
        return this
    }

    /**
     * Replaces the default backdrop listener from builder so the listener is notified before
     * dismiss; calling this before builder fails because mViewBg is not yet initialized.
     */
    fun setClosePopUpListener(listener: ClosePopUpListener): MonthCardComboManagerPopUpWindow {
        mViewBg.setOnClickListener {
            listener.onClose()
            dismiss()
        }
        return this
    }

    /**
     * 完成
     */
    fun setConfirmListener(listener: ConfirmListener): MonthCardComboManagerPopUpWindow {
        // The pop-up is dismissed first, then the selection is converted; flags and selectTypeList
        // are not cleared here, so the selection survives confirm.
        mTvConfirm.setOnClickListener { v: View? ->
            dismiss()
            // The output lists are cleared so that repeated confirms rebuild them from
            // selectTypeList instead of appending duplicates.
            if (compileTypeList.size > 0) {
                compileTypeList.clear()
            }
            if (comboStateList.size > 0) {
                comboStateList.clear()
            }
            if (comboSaleStateList.size > 0) {
                comboSaleStateList.clear()
            }
            val size = selectTypeList.size
            for (i in 0 until size) {
                // Each label is tried against three enums in order and goes to the first whose
                // lookup gives a non-empty code; a label matching none is skipped but still
                // counted in selectCount. Example: a label with an audit code but no device code
                // lands only in comboStateList.
                if (ResourceUtils.isNotEmpty(DeviceCompileTypeScreenEnum.findCodeByDeviceType(selectTypeList[i]))) {
                    compileTypeList.add(DeviceCompileTypeScreenEnum.findCodeByDeviceType(selectTypeList[i]))
                } else if (ResourceUtils.isNotEmpty(MonthCardAuditStateScreenEnum.codeFromType(selectTypeList[i]))) {
                    comboStateList.add(MonthCardAuditStateScreenEnum.codeFromType(selectTypeList[i]))
                } else if (ResourceUtils.isNotEmpty(MonthCardShellStateEnum.getCodeByType(selectTypeList[i]))) {
                    comboSaleStateList.add(MonthCardShellStateEnum.getCodeByType(selectTypeList[i]))
                }
            }
            // fastTip is cleared first and only set when the chosen date label maps to a non-empty
            // name; if it maps to nothing, it stays empty.
            fastTip = ""
            if (ResourceUtils.isNotEmpty(FastTipsScreenEnum.formatTimeRange(time))) {
                fastTip = FastTipsScreenEnum.formatTimeRange(time)
            }

            // selectCount comes from the last toggle, not from the lists built here, so it
            // includes the date and any unmapped labels.
            listener.onConfirm(selectCount, fastTip, comboStateList, comboSaleStateList)
        }
        return this
    }

    /**
     * 重置
     */
    fun setResetListener(listener: ResetListener): MonthCardComboManagerPopUpWindow {
        // State is cleared before the listener runs, so the listener sees a cleared pop-up; the
        // window closes last.
        mTvReset.setOnClickListener {
            resetData()
            listener.onReset()
            dismiss()
        }
        return this
    }

    /**
     * 清空条件数据
     */
    private fun resetData() {
        // Returns the pop-up to its initial state: counters, date, labels and all status buttons
        // are cleared, and the confirm text goes back to plain finish.
        timeCount = 0
        time = ""
        fastTip = ""
        selectCount = 0
        mTvConfirm.text = ResourceUtils.getString(mContext, R.string.str_finish)
        selectTypeList.clear()
        comboStateList.clear()
        compileTypeList.clear()
        // resetDate also clears the date flags and restyles the four date buttons.
        resetDate()
        isNoCheck = false
        isCheckSuccess = false
        isNoCheckSuccess = false
        isInSelf = false
        isOnSelf = false
        isStopSelf = false
        isOutOfDate = false
        // setButtonStatus recomputes selectCount on each call; both counters are already zero
        // here, so each call yields 0 and keeps the plain finish text.
        setButtonStatus(mTvNoCheck, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvCheckSuccess, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvNoCheckSuccess, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvInSelf, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvOnSelf, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvStopSelf, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvOutOfDate, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
    }

    /**
     * 重置日期
     */
    private fun resetDate() {
        // Unlike refreshConfirmText, this touches neither selectCount nor the confirm text, so
        // callers must refresh them afterwards.
        time = ""
        timeCount = 0
        isToday = false
        isYesterday = false
        isSevenDay = false
        isOneMonth = false
        mTvToday.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, R.drawable.ic_screen_btn_un_select))
        mTvToday.setTextColor(ResourceUtils.getColor(mContext, R.color.color_grey_888888))
        mTvYesterday.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, R.drawable.ic_screen_btn_un_select))
        mTvYesterday.setTextColor(ResourceUtils.getColor(mContext, R.color.color_grey_888888))
        mTvSevenDay.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, R.drawable.ic_screen_btn_un_select))
        mTvSevenDay.setTextColor(ResourceUtils.getColor(mContext, R.color.color_grey_888888))
        mTvOneMonth.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, R.drawable.ic_screen_btn_un_select))
        mTvOneMonth.setTextColor(ResourceUtils.getColor(mContext, R.color.color_grey_888888))
    }

    /**
     * 刷新完成按钮上的已选数量
     */
    private fun refreshConfirmText() {
        // Example: a date chosen (timeCount 1) and two status labels give 1 + 2 = 3, shown through
        // the str_finished_num format; 0 shows the plain finish text.
        selectCount = timeCount + selectTypeList.size
        if (selectCount > 0) {
            mTvConfirm.text = ResourceUtils.getFormattedString(mContext, R.string.str_finished_num, selectCount)
        } else {
            mTvConfirm.text = ResourceUtils.getString(mContext, R.string.str_finish)
        }
    }

    /**
     * 选中一个日期按钮，其余置为未选中
     */
    private fun setSelectButtonState(
        selectTextView: TextView,
        unSelectTextView1: TextView,
        unSelectTextView2: TextView,
        unSelectTextView3: TextView
    ) {
        // Sets time and all four flags again by comparing against the date views, so only the
        // passed button ends up marked selected, whichever was selected before.
        time = selectTextView.text.toString()
        isToday = selectTextView == mTvToday
        isYesterday = selectTextView == mTvYesterday
        isSevenDay = selectTextView == mTvSevenDay
        isOneMonth = selectTextView == mTvOneMonth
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
     * 设置按钮的状态
     */
    private fun setButtonStatus(textView: TextView, textColor: Int, backgroundColor: Int) {
        // The backgroundColor parameter is a drawable resource id, passed to getDrawable.
        textView.setTextColor(ResourceUtils.getColor(mContext, textColor))
        textView.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, backgroundColor))
        // Recomputes the count with the same rule as refreshConfirmText, which is why status
        // clicks do not call that method separately.
        selectCount = timeCount + selectTypeList.size
        if (selectCount > 0) {
            mTvConfirm.text = ResourceUtils.getFormattedString(mContext, R.string.str_finished_num, selectCount)
        } else {
            mTvConfirm.text = ResourceUtils.getString(mContext, R.string.str_finish)
        }
    }


    /**
     * 关闭弹出框监听
     */
    interface ClosePopUpListener {
        /**
         * Called when the backdrop is tapped, before the pop-up is dismissed.
         */
        fun onClose()
    }

    /**
     * 确定监听
     */
    interface ConfirmListener {
        /**
         * Receives the active filter count, the date hint (empty when no date is chosen or it has
         * no mapping) and the two code lists; the lists belong to the pop-up and are cleared on
         * the next confirm.
         */
        fun onConfirm(selectCount: Int, fastTip: String, comboStateList: MutableList<String>, comboSaleStateList: MutableList<String>)
    }

    /**
     * 重置监听
     */
    interface ResetListener {
        /**
         * Called after the pop-up's state is cleared and before dismiss.
         */
        fun onReset()
    }

}

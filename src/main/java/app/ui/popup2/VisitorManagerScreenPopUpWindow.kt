/*
 * Drives a filter popup for the visitor list. builder() inflates the layout, binds every chip and
 * time tab and wires their toggle handlers, so it must run before any listener setter or the
 * lateinit views are still unset. Toggling a chip adds or removes its visible label in
 * selectTypeList. The four time tabs act as a single-choice group tracked by time and timeCount,
 * and both paths refresh the confirm button with the combined count. On confirm, stored labels are
 * sorted into visitor type, review state and channel codes through enum lookups, and the time
 * label becomes a fast tip before the caller's listener receives them.
 */
package app.ui.popup2

import android.content.Context
import android.view.View
import android.widget.TextView

import app.ui.ResourceUtils

import com.android.icetech.base.ui.pop.BaseScreenPopUpWindow
import com.android.ellerix.base.ui.pop.entry.enum_.FastTipsScreenEnum
import com.android.icetech.car_park.R
import com.android.ellerix.car_park.business.visitor.entry.VisitChannelEnum
import com.android.ellerix.car_park.business.visitor.entry.VisitEnum
import com.android.ellerix.car_park.business.visitor.entry.VisitorCheckEnum

/**
 * 访客管理筛选弹窗
 */
class VisitorManagerScreenPopUpWindow(private val mContext: Context, private val mRootView: View) : BaseScreenPopUpWindow<VisitorManagerScreenPopUpWindow>() {

    /**
     * Dimmed backdrop behind the panel; tapping it closes the popup, and setClosePopUpListener
     * swaps in a handler that notifies before closing.
     */
    private lateinit var mViewBg: View
    /**
     * Its text shows the current selection count; it gets a click handler only once
     * setConfirmListener is called.
     */
    private lateinit var mTvConfirm: TextView
    private lateinit var mTvReset: TextView

    private lateinit var mTvDeleteCombo: TextView // 套餐删除
    private lateinit var mTvExceed: TextView // 套餐超限

    private lateinit var mTvUpdateCombo: TextView // 套餐更新
    private lateinit var mTvUpdateComboInfo: TextView // 套餐变更
    private lateinit var mTvNoCheck: TextView // 待审核
    private lateinit var mTvCheckSuccess: TextView // 通过
    private lateinit var mTvNoCheckSuccess: TextView // 拒绝
    private lateinit var mTvInSelf: TextView
    private lateinit var mTvOnSelf: TextView
    private lateinit var mTvOutOfDate: TextView
    private lateinit var mTvApp: TextView // APP
    private lateinit var mTvSan: TextView

    private lateinit var mTvToday: TextView // 今天
    private lateinit var mTvYesterday: TextView // 昨天
    private lateinit var mTvSevenDay: TextView // 最近7天
    private lateinit var mTvOneMonth: TextView // 最近1个月


    /**
     * Equals selectTypeList.size plus timeCount as of the last updateConfirmText or
     * setButtonStatus call, or 0 after resetData; the confirm handler does not recompute it.
     */
    private var selectCount = 0 // 选中总数
    /**
     * Per-chip flags mirror whether each chip's label is currently in selectTypeList; a chip adds
     * its label only while its flag is false, so one chip never adds its label twice.
     */
    private var isDeleteCombo = false
    private var isUpdateCombo = false
    private var isApp = false
    private var isUpdateComboInfo = false
    private var isNoCheck = false
    private var isCheckSuccess = false
    private var isNoCheckSuccess = false
    private var isInSelf = false
    private var isOnSelf = false
    private var isStopSelf = false
    private var isOutOfDate = false

    /**
     * At most one of the four time flags is true, because selectTab sets all four by identity
     * against the tapped view.
     */
    private var isToday = false
    private var isYesterday = false
    private var isSevenDay = false
    private var isOneMonth = false

    private var isExceed = false // 套餐超限
    private var isSan = false

    /**
     * Holds the display text of each toggled chip in tap order; these labels, not codes, are
     * matched against the enums on confirm, so changing a chip's text changes what it maps to.
     */
    private var selectTypeList: MutableList<String> = ArrayList() // 已选中的筛选项集合
    /**
     * Filled only inside the confirm handler and passed to the listener as these same list
     * objects, so a caller that keeps them sees them cleared on the next confirm or reset.
     */
    private var visitList: MutableList<String> = ArrayList() // 访客类型集合
    private var checkStateList: MutableList<String> = ArrayList() // 审核状态集合
    private var channelStateList: MutableList<String> = ArrayList() // 渠道集合
    /**
     * Only ever 0 or 1, since the time tabs allow a single choice; it adds to the confirm count
     * alongside the chip labels.
     */
    private var timeCount = 0 // 时间段选中总数
    /**
     * Text of the selected time tab, or empty when none is selected; it is turned into fastTip
     * only on confirm.
     */
    private var time = ""
    private var fastTip = ""


    /**
     * Must be called once before any setter, since it initialises every lateinit view; it returns
     * this so the setters can be chained after it.
     */
    fun builder(): VisitorManagerScreenPopUpWindow {
        val contentView = View.inflate(mContext, R.layout.pop_visitor_manager_screen, null)
        mViewBg = contentView.findViewById(R.id.view_bg)
        // Half alpha lets the screen underneath show through the backdrop.
        mViewBg.alpha = 0.5f
        mTvToday = contentView.findViewById(R.id.tv_today)
        mTvYesterday = contentView.findViewById(R.id.tv_yesterday)
        mTvSevenDay = contentView.findViewById(R.id.tv_seven_day)
        mTvOneMonth = contentView.findViewById(R.id.tv_one_month)
        mTvDeleteCombo = contentView.findViewById(R.id.tv_delete_combo)
        mTvExceed = contentView.findViewById(R.id.tv_exceed)
        mTvUpdateCombo = contentView.findViewById(R.id.tv_update_combo)
        mTvUpdateComboInfo = contentView.findViewById(R.id.tv_update_combo_info)
        mTvNoCheck = contentView.findViewById(R.id.tv_no_check)
        mTvCheckSuccess = contentView.findViewById(R.id.tv_check_success)
        mTvNoCheckSuccess = contentView.findViewById(R.id.tv_no_check_success)
        mTvInSelf = contentView.findViewById(R.id.tv_in_self)
        mTvOnSelf = contentView.findViewById(R.id.tv_on_self)
        mTvOutOfDate = contentView.findViewById(R.id.tv_out_of_date)
        mTvApp = contentView.findViewById(R.id.tv_app)
        mTvSan = contentView.findViewById(R.id.tv_out_of_date)
        mTvConfirm = contentView.findViewById(R.id.tv_confirm)
        mTvReset = contentView.findViewById(R.id.tv_reset)
        // Default backdrop tap closes without confirming; the current selections stay in memory
        // for the next time the popup is shown.
        mViewBg.setOnClickListener {
            dismiss()
        }

        // Tapping the active tab clears the time choice: resetDate zeroes timeCount and greys all
        // four tabs, so the count drops by one. Tapping an inactive tab selects it and greys the
        // others.
        mTvToday.setOnClickListener {
            if (isToday) {
                isToday = false
                time = ""
                resetDate()
                updateConfirmText()
            } else {
                isToday = true
                // Assigned rather than incremented, so switching from another tab keeps the count
                // at 1; for example, two chips plus any tab give 3 either way.
                timeCount = 1
                time = mTvToday.text.toString()
                selectTab(mTvToday, mTvYesterday, mTvSevenDay, mTvOneMonth)
                updateConfirmText()
            }
        }

        // Same single-choice toggle as the today tab; selectTab also clears isToday and the other
        // flags when this tab becomes active.
        mTvYesterday.setOnClickListener {
            if (isYesterday) {
                isYesterday = false
                time = ""
                resetDate()
                updateConfirmText()
            } else {
                isYesterday = true
                timeCount = 1
                time = mTvYesterday.text.toString()
                selectTab(mTvYesterday, mTvToday, mTvSevenDay, mTvOneMonth)
                updateConfirmText()
            }
        }

        // Same toggle pattern; the three views passed after this one are the tabs that get greyed
        // out.
        mTvSevenDay.setOnClickListener {
            if (isSevenDay) {
                isSevenDay = false
                time = ""
                resetDate()
                updateConfirmText()
            } else {
                isSevenDay = true
                timeCount = 1
                time = mTvSevenDay.text.toString()
                selectTab(mTvSevenDay, mTvToday, mTvYesterday, mTvOneMonth)
                updateConfirmText()
            }
        }

        // Same toggle pattern as the other three time tabs.
        mTvOneMonth.setOnClickListener {
            if (isOneMonth) {
                isOneMonth = false
                time = ""
                resetDate()
                updateConfirmText()
            } else {
                isOneMonth = true
                timeCount = 1
                time = mTvOneMonth.text.toString()
                selectTab(mTvOneMonth, mTvToday, mTvYesterday, mTvSevenDay)
                updateConfirmText()
            }
        }

        // Chip toggle: the flag, list membership and colours flip together, and setButtonStatus
        // refreshes the confirm count, so these handlers need no separate updateConfirmText call.
        mTvDeleteCombo.setOnClickListener {
            if (isDeleteCombo) {
                isDeleteCombo = false
                // Removes the entry this chip added earlier, matched by its text; the list change
                // must come before setButtonStatus, which counts the list.
                selectTypeList.remove(mTvDeleteCombo.text.toString())
                setButtonStatus(mTvDeleteCombo, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
            } else {
                isDeleteCombo = true
                selectTypeList.add(mTvDeleteCombo.text.toString())
                setButtonStatus(mTvDeleteCombo, R.color.color_white_FFFFFF, R.drawable.ic_screen_btn_select)
            }
        }

        mTvExceed.setOnClickListener {
            if (isExceed) {
                isExceed = false
                selectTypeList.remove(mTvExceed.text.toString())
                setButtonStatus(mTvExceed, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
            } else {
                isExceed = true
                selectTypeList.add(mTvExceed.text.toString())
                setButtonStatus(mTvExceed, R.color.color_white_FFFFFF, R.drawable.ic_screen_btn_select)
            }
        }

        mTvSan.setOnClickListener {
            if (isSan) {
                isSan = false
                selectTypeList.remove(mTvSan.text.toString())
                setButtonStatus(mTvSan, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
            } else {
                isSan = true
                selectTypeList.add(mTvSan.text.toString())
                setButtonStatus(mTvSan, R.color.color_white_FFFFFF, R.drawable.ic_screen_btn_select)
            }
        }

        mTvUpdateCombo.setOnClickListener {
            if (isUpdateCombo) {
                isUpdateCombo = false
                selectTypeList.remove(mTvUpdateCombo.text.toString())
                setButtonStatus(mTvUpdateCombo, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
            } else {
                isUpdateCombo = true
                selectTypeList.add(mTvUpdateCombo.text.toString())
                setButtonStatus(mTvUpdateCombo, R.color.color_white_FFFFFF, R.drawable.ic_screen_btn_select)
            }
        }

        mTvApp.setOnClickListener {
            if (isApp) {
                isApp = false
                selectTypeList.remove(mTvApp.text.toString())
                setButtonStatus(mTvApp, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
            } else {
                isApp = true
                selectTypeList.add(mTvApp.text.toString())
                setButtonStatus(mTvApp, R.color.color_white_FFFFFF, R.drawable.ic_screen_btn_select)
            }
        }

        mTvUpdateComboInfo.setOnClickListener {
            if (isUpdateComboInfo) {
                isUpdateComboInfo = false
                selectTypeList.remove(mTvUpdateComboInfo.text.toString())
                setButtonStatus(mTvUpdateComboInfo, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
            } else {
                isUpdateComboInfo = true
                selectTypeList.add(mTvUpdateComboInfo.text.toString())
                setButtonStatus(mTvUpdateComboInfo, R.color.color_white_FFFFFF, R.drawable.ic_screen_btn_select)
            }
        }

        mTvNoCheck.setOnClickListener {
            if (isNoCheck) {
                isNoCheck = false
                selectTypeList.remove(mTvNoCheck.text.toString())
                setButtonStatus(mTvNoCheck, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
            } else {
                isNoCheck = true
                selectTypeList.add(mTvNoCheck.text.toString())
                setButtonStatus(mTvNoCheck, R.color.color_white_FFFFFF, R.drawable.ic_screen_btn_select)
            }
        }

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

        // Hands the inflated content and the root view to the base popup class's setup after all
        // handlers are attached.
        setup(mContext, contentView, mRootView)
        return this
    }

    /**
     * Returns every filter to its empty state: count, fast tip, lists, time choice, and all chip
     * flags and colours. Each setButtonStatus call recomputes the count from the already-cleared
     * list and zero timeCount, so the confirm text ends as the plain finish string.
     */
    private fun resetData() {
        selectCount = 0
        fastTip = ""
        mTvConfirm.text = ResourceUtils.getString(mContext, R.string.str_finish)
        selectTypeList.clear()
        visitList.clear()
        checkStateList.clear()
        channelStateList.clear()
        // Only clears the tab visuals, time and timeCount, so the four time flags are cleared
        // separately just below.
        resetDate()
        isToday = false
        isYesterday = false
        isSevenDay = false
        isOneMonth = false
        isDeleteCombo = false
        isUpdateCombo = false
        isUpdateComboInfo = false
        isNoCheck = false
        isCheckSuccess = false
        isNoCheckSuccess = false
        isInSelf = false
        isOnSelf = false
        isStopSelf = false
        isOutOfDate = false
        isExceed = false
        isApp = false
        isSan = false

        setButtonStatus(mTvSan, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvDeleteCombo, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvApp, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvUpdateCombo, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvUpdateComboInfo, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvNoCheck, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvCheckSuccess, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvNoCheckSuccess, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvInSelf, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvOnSelf, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvOutOfDate, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvExceed, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
    }

    /**
     * Clears the time choice and greys all four tabs but leaves the four time flags unchanged;
     * each caller flips the relevant flag itself.
     */
    private fun resetDate() {
        time = ""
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


    /**
     * 更新确认按钮文本
     */
    private fun updateConfirmText() {
        // For example, two chips and one time tab give 2 + 1 = 3, shown through the formatted
        // finished string; with nothing chosen, the plain finish text is used.
        selectCount = selectTypeList.size + timeCount
        if (selectCount > 0) {
            mTvConfirm.text = ResourceUtils.getFormattedString(mContext, R.string.str_finished_num, selectCount)
        } else {
            mTvConfirm.text = ResourceUtils.getString(mContext, R.string.str_finish)
        }
    }

    /**
     * 设置按钮选中状态
     */
    private fun selectTab(selectTextView: TextView, unSelectTextView1: TextView, unSelectTextView2: TextView, unSelectTextView3: TextView) {
        // Repeats the assignment the click handlers make, so time always matches the highlighted
        // tab.
        time = selectTextView.text.toString()
        selectTextView.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, R.drawable.ic_screen_btn_select))
        selectTextView.setTextColor(ResourceUtils.getColor(mContext, R.color.color_white_FFFFFF))
        unSelectTextView1.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, R.drawable.ic_screen_btn_un_select))
        unSelectTextView1.setTextColor(ResourceUtils.getColor(mContext, R.color.color_grey_888888))

        unSelectTextView2.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, R.drawable.ic_screen_btn_un_select))
        unSelectTextView2.setTextColor(ResourceUtils.getColor(mContext, R.color.color_grey_888888))
        unSelectTextView3.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, R.drawable.ic_screen_btn_un_select))
        unSelectTextView3.setTextColor(ResourceUtils.getColor(mContext, R.color.color_grey_888888))
        // Identity checks set exactly one flag true and the other three false, which keeps the
        // group single-choice.
        isToday = selectTextView === mTvToday
        isYesterday = selectTextView === mTvYesterday
        isSevenDay = selectTextView === mTvSevenDay
        isOneMonth = selectTextView === mTvOneMonth
    }

    /**
     * 设置按钮选中状态
     */
    private fun setButtonStatus(textView: TextView, textColor: Int, backgroundColor: Int) {
        textView.setTextColor(ResourceUtils.getColor(mContext, textColor))
        // The third parameter holds a drawable resource id, loaded through getDrawable as the
        // background.
        textView.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, backgroundColor))
        // Recomputes the count the same way as updateConfirmText; chip handlers rely on this, so
        // selectTypeList must already hold the new state when this runs.
        selectCount = selectTypeList.size + timeCount
        if (selectCount > 0) {
            mTvConfirm.text = ResourceUtils.getFormattedString(mContext, R.string.str_finished_num, selectCount)
        } else {
            mTvConfirm.text = ResourceUtils.getString(mContext, R.string.str_finish)
        }
    }

    //region 关闭弹窗按钮点击事件
    interface ClosePopUpListener {
        /**
         * Invoked from the backdrop tap installed by setClosePopUpListener, just before the popup
         * closes.
         */
        fun onClose()
    }

    /**
     * Replaces the default backdrop handler from builder, so only the last listener set here is
     * kept.
     */
    fun setClosePopUpListener(listener: ClosePopUpListener): VisitorManagerScreenPopUpWindow {
        mViewBg.setOnClickListener {
            listener.onClose()
            dismiss()
        }
        return this
    }
    //endregion

    //region 完成点击事件
    interface ConfirmListener {
        /**
         * Receives the count, the fast tip for the chosen time and the three code lists built from
         * the selected labels.
         */
        fun onConfirm(selectCount: Int, fastTip: String, visitList: List<String>, checkStateList: List<String>, channelStateList: List<String>)
    }

    /**
     * Requires builder() first, since it binds to mTvConfirm.
     */
    fun setConfirmListener(listener: ConfirmListener): VisitorManagerScreenPopUpWindow {
        mTvConfirm.setOnClickListener {
            // Dismisses first, then builds the results and calls the listener, so the listener
            // runs while the popup is already closing.
            dismiss()
            // Clears earlier results so the codes are rebuilt from scratch on each confirm rather
            // than appended to the last ones.
            if(visitList.size > 0) {
                visitList.clear()
            }
            if(checkStateList.size > 0) {
                checkStateList.clear()
            }
            if(channelStateList.size > 0) {
                channelStateList.clear()
            }

            val size = selectTypeList.size
            // Each label goes to the first enum that yields a non-empty code, checked in the order
            // visitor type, review state, channel; a label none of them recognise lands in no list
            // but is still counted in selectCount.
            for (i in 0 until size) {
                // 是否选中该访客类型
                if(ResourceUtils.isNotEmpty(VisitEnum.getCodeByType(selectTypeList[i]))) {
                    visitList.add(VisitEnum.getCodeByType(selectTypeList[i]))
                    // 是否选中该审核状态
                } else if(ResourceUtils.isNotEmpty(VisitorCheckEnum.getCodeByType(selectTypeList[i]))) {
                    checkStateList.add(VisitorCheckEnum.getCodeByType(selectTypeList[i]))
                } else if(ResourceUtils.isNotEmpty(VisitChannelEnum.getCodeByType(selectTypeList[i]))) {
                    channelStateList.add(VisitChannelEnum.getCodeByType(selectTypeList[i]))
                }
            }

            // fastTip takes the tip for time, or is emptied when time maps to no tip.
            if(ResourceUtils.isNotEmpty(FastTipsScreenEnum.formatTimeRange(time))) {
                fastTip = FastTipsScreenEnum.formatTimeRange(time)
            } else {
                fastTip = ""
            }
            // selectCount comes from the last toggle, not from the sizes of the lists just built.
            listener.onConfirm(selectCount, fastTip, visitList, checkStateList, channelStateList)
        }
        return this
    }
    //endregion

    //region 重置点击事件
    interface ResetListener {
        /**
         * Called from the reset button after all filter state has been cleared.
         */
        fun onReset()
    }

    fun setResetListener(listener: ResetListener): VisitorManagerScreenPopUpWindow {
        // Clears the state before notifying, so the listener sees an empty filter; only then is
        // the popup closed.
        mTvReset.setOnClickListener {
            resetData()
            listener.onReset()
            dismiss()
        }
        return this
    }
    //endregion
}

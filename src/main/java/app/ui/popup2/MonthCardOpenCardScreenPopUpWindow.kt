/*
 * Builds a drop-down filter panel for month cards and reports the chosen filters to listeners.
 * builder() must run first: it inflates the layout, binds the views, wires the click handlers and
 * creates the PopupWindow, and the listener setters, show, dismiss and isShowing all use what it
 * fills in. Each input keeps its own counter: a list of selected state labels, plus 0/1 flags for
 * days, plate, name and time. Handlers rebuild selectCount from the same five-term sum to label
 * the confirm button. On confirm, labels become codes through two enums and go to ConfirmListener
 * with the raw text.
 */
package app.ui.popup2

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import app.config2.R2 as R
import app.picker.ClipHelperPopUpWindow
import app.picker.PickerViewPopUpWindow
import app.ui.ResourceUtils
import com.android.ellerix.base.ui.pop.entry.enum_.FastTipsScreenEnum
import com.android.ellerix.base.ui.pop.entry.enum_.MonthCardStateScreenEnum
import com.android.ellerix.car_park.business.monthcard.MonthCardSearchNameActivity

/**
 * Implements TextWatcher so the instance itself can be registered on the plate field; only
 * afterTextChanged does any work.
 */
class MonthCardOpenCardScreenPopUpWindow(private val mContext: Context, private val mRootView: View): TextWatcher {

    private lateinit var mViewBg: View
    private lateinit var mTvToday: TextView
    private lateinit var mTvYesterday: TextView
    private lateinit var mTvSevenDay: TextView
    private lateinit var mTvOneMonth: TextView

    private lateinit var mRelSearchName: RelativeLayout
    private lateinit var mTvEffectiveDate: TextView
    private lateinit var mTvToBeEffective: TextView
    private lateinit var mTvHaveExpired: TextView
    private lateinit var mTvReturnPremium: TextView
    private lateinit var mTvFreeze: TextView
    private lateinit var mTvStop: TextView
    private lateinit var mEditPlate: EditText
    private lateinit var mTvDays: TextView
    private lateinit var mTvConfirm: TextView
    private lateinit var mTvReset: TextView

    private lateinit var mTvName: TextView
    private lateinit var mIvClear: ImageView
    private lateinit var mIvArrow: ImageView

    private lateinit var mPopUpWindow: PopupWindow

    /**
     * selectCount is always recomputed as compileTypeList.size + effectiveDaysCount +
     * editPlateCount + nameCount + timeCount, never incremented in place. Each of the four other
     * counters is 0 or 1.
     */
    private var selectCount = 0
    private var effectiveDaysCount = 0
    private var editPlateCount = 0
    private var nameCount = 0
    private var timeCount = 0

    /**
     * At most one of the four time flags is true at a time, because every time button calls
     * resetDate() before setting its own flag.
     */
    private var isToday = false
    private var isYesterday = false
    private var isSevenDay = false
    private var isOneMonth = false
    private var isEffectiveDate = false
    private var isToBeEffective = false
    private var isHaveExpired = false
    private var isReturnPremium = false
    private var isFreeze = false
    private var isStop = false

    /**
     * Visible text of the selected time button, or empty when none is selected. On confirm it is
     * turned into fastTip through FastTipsScreenEnum.formatTimeRange.
     */
    private var time = ""
    private var fastTip = ""

    /**
     * Holds the displayed text of each selected state button. Removal matches on that same text,
     * so a label must not change while its button is selected.
     */
    private var compileTypeList: MutableList<String> = mutableListOf()
    /**
     * Codes derived from compileTypeList. The list is only filled on confirm and cleared on
     * confirm and reset.
     */
    private var monthCardStateList: MutableList<String> = mutableListOf()

    /**
     * Wheel entries for the remaining-days picker, as strings.
     */
    private val dayList = listOf("1", "2", "3", "4", "5", "6", "7", "8","9", "10")


    /**
     * Must be called once before any other method, because the lateinit views and mPopUpWindow are
     * assigned only here. Returns the same instance so the listener setters can be chained.
     */
    fun builder(): MonthCardOpenCardScreenPopUpWindow {
        val inflate = View.inflate(mContext, R.layout.pop_open_card_screen, null)

        mViewBg = inflate.findViewById(R.id.view_bg)
        // Half opacity lets the content behind the dim background show through; taps on this view
        // close the panel once setClosePopUpListener is set.
        mViewBg.alpha = 0.5f

        mTvToday = inflate.findViewById(R.id.tv_today)
        mTvYesterday = inflate.findViewById(R.id.tv_yesterday)
        mTvSevenDay = inflate.findViewById(R.id.tv_seven_day)
        mTvOneMonth = inflate.findViewById(R.id.tv_one_month)

        mRelSearchName = inflate.findViewById(R.id.rel_search_name)

        mTvEffectiveDate = inflate.findViewById(R.id.tv_effective_date)
        mTvToBeEffective = inflate.findViewById(R.id.tv_to_be_effective)
        mTvHaveExpired = inflate.findViewById(R.id.tv_have_expired)
        mTvReturnPremium = inflate.findViewById(R.id.tv_return_premium)
        mTvFreeze = inflate.findViewById(R.id.tv_freeze)
        mTvStop = inflate.findViewById(R.id.tv_stop)

        mEditPlate = inflate.findViewById(R.id.edit_plate)
        mTvDays = inflate.findViewById(R.id.tv_days)

        mTvReset = inflate.findViewById(R.id.tv_reset)
        mTvConfirm = inflate.findViewById(R.id.tv_confirm)

        mIvArrow = inflate.findViewById(R.id.iv_arrow)

        mTvName = inflate.findViewById(R.id.tv_name)
        mIvClear = inflate.findViewById(R.id.iv_clear)

        //当天
        mTvToday.setOnClickListener(object : View.OnClickListener{
            // The time buttons act as a single-choice group that can be emptied. Tapping the
            // selected button clears it. Tapping another clears all four through resetDate and
            // selects the new one. Example: with Today selected, tapping Yesterday sets timeCount
            // to 0 and then back to 1, so the confirm count stays the same.
            override fun onClick(v: View?) {
                if (isToday) {
                    isToday = false
                    time = ""
                    resetDate() // 恢复日期按钮状态
                    timeCount() // 刷新确认按钮文本
                }else {
                    resetDate()
                    isToday = true
                    timeCount = 1
                    time = mTvToday.text.toString()
                    setSelectButtonState(mTvToday, mTvYesterday, mTvSevenDay, mTvOneMonth)
                    timeCount() // 刷新确认按钮文本
                }
            }
        })

        //昨天
        mTvYesterday.setOnClickListener(object : View.OnClickListener{
            // Same single-choice toggle as Today, applied to the Yesterday button.
            override fun onClick(v: View?) {
                if (isYesterday) {
                    isYesterday = false
                    time = ""
                    resetDate() // 恢复日期按钮状态
                    timeCount() // 刷新确认按钮文本
                }else {
                    resetDate()
                    isYesterday = true
                    timeCount = 1
                    time = mTvYesterday.text.toString()
                    setSelectButtonState(mTvYesterday, mTvToday, mTvSevenDay, mTvOneMonth)
                    timeCount() // 刷新确认按钮文本
                }
            }
        })

        //近七天
        mTvSevenDay.setOnClickListener(object : View.OnClickListener{
            // Same single-choice toggle, applied to the seven-day button.
            override fun onClick(v: View?) {
                if (isSevenDay) {
                    isSevenDay = false
                    time = ""
                    resetDate() // 恢复日期按钮状态
                    timeCount() // 刷新确认按钮文本
                }else {
                    resetDate()
                    isSevenDay = true
                    timeCount = 1
                    time = mTvSevenDay.text.toString()
                    setSelectButtonState(mTvSevenDay, mTvToday, mTvYesterday, mTvOneMonth)
                    timeCount() // 刷新确认按钮文本
                }
            }
        })

        //近一月
        mTvOneMonth.setOnClickListener(object : View.OnClickListener{
            // Same single-choice toggle, applied to the one-month button.
            override fun onClick(v: View?) {
                if (isOneMonth) {
                    isOneMonth = false
                    time = ""
                    resetDate() // 恢复日期按钮状态
                    timeCount() // 刷新确认按钮文本
                }else {
                    resetDate()
                    isOneMonth = true
                    timeCount = 1
                    time = mTvOneMonth.text.toString()
                    setSelectButtonState(mTvOneMonth, mTvToday, mTvYesterday, mTvSevenDay)
                    timeCount() // 刷新确认按钮文本
                }
            }
        })

        //搜索拥有人
        mRelSearchName.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Only opens the search screen. No result is read here; a chosen name comes back
                // through setCompanyName.
                mContext.startActivity(Intent(mContext, MonthCardSearchNameActivity::class.java))
            }
        })

        //当前有效
        mTvEffectiveDate.setOnClickListener(object : View.OnClickListener{
            // The state buttons are independent multi-select toggles. The list is changed before
            // setButtonStatus, because that call recomputes the count from compileTypeList.size.
            override fun onClick(v: View?) {
                if(isEffectiveDate) {
                    isEffectiveDate = false
                    compileTypeList.remove(mTvEffectiveDate.text.toString())
                    setButtonStatus(mTvEffectiveDate, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
                }else {
                    isEffectiveDate = true
                    compileTypeList.add(mTvEffectiveDate.text.toString())
                    setButtonStatus(mTvEffectiveDate, R.color.color_white_FFFFFF, R.drawable.ic_screen_btn_select)
                }
            }
        })

        //即将生效
        mTvToBeEffective.setOnClickListener(object : View.OnClickListener{
            // Multi-select toggle for the to-be-effective state, following the same
            // add/remove-then-recount order.
            override fun onClick(v: View?) {
                if(isToBeEffective) {
                    isToBeEffective = false
                    compileTypeList.remove(mTvToBeEffective.text.toString())
                    setButtonStatus(mTvToBeEffective, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
                }else {
                    isToBeEffective = true
                    compileTypeList.add(mTvToBeEffective.text.toString())
                    setButtonStatus(mTvToBeEffective, R.color.color_white_FFFFFF, R.drawable.ic_screen_btn_select)
                }
            }
        })

        //已过期
        mTvHaveExpired.setOnClickListener(object : View.OnClickListener{
            // Multi-select toggle for the expired state.
            override fun onClick(v: View?) {
                if(isHaveExpired) {
                    isHaveExpired = false
                    compileTypeList.remove(mTvHaveExpired.text.toString())
                    setButtonStatus(mTvHaveExpired, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
                }else {
                    isHaveExpired = true
                    compileTypeList.add(mTvHaveExpired.text.toString())
                    setButtonStatus(mTvHaveExpired, R.color.color_white_FFFFFF, R.drawable.ic_screen_btn_select)
                }
            }
        })

        //已退款
        mTvReturnPremium.setOnClickListener(object : View.OnClickListener{
            // Multi-select toggle for the return-premium state.
            override fun onClick(v: View?) {
                if(isReturnPremium) {
                    isReturnPremium = false
                    compileTypeList.remove(mTvReturnPremium.text.toString())
                    setButtonStatus(mTvReturnPremium, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
                }else {
                    isReturnPremium = true
                    compileTypeList.add(mTvReturnPremium.text.toString())
                    setButtonStatus(mTvReturnPremium, R.color.color_white_FFFFFF, R.drawable.ic_screen_btn_select)
                }
            }
        })

        //已冻结
        mTvFreeze.setOnClickListener(object : View.OnClickListener{
            // Multi-select toggle for the frozen state.
            override fun onClick(v: View?) {
                if(isFreeze) {
                    isFreeze = false
                    compileTypeList.remove(mTvFreeze.text.toString())
                    setButtonStatus(mTvFreeze, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
                }else {
                    isFreeze = true
                    compileTypeList.add(mTvFreeze.text.toString())
                    setButtonStatus(mTvFreeze, R.color.color_white_FFFFFF, R.drawable.ic_screen_btn_select)
                }
            }
        })

        //已停用
        mTvStop.setOnClickListener(object : View.OnClickListener{
            // Multi-select toggle for the stopped state.
            override fun onClick(v: View?) {
                if(isStop) {
                    isStop = false
                    compileTypeList.remove(mTvStop.text.toString())
                    setButtonStatus(mTvStop, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
                }else {
                    isStop = true
                    compileTypeList.add(mTvStop.text.toString())
                    setButtonStatus(mTvStop, R.color.color_white_FFFFFF, R.drawable.ic_screen_btn_select)
                }
            }
        })

        //初始化popupwindow
        initPopUp(mContext, inflate)

        //车辆剩余有效天数
        mTvDays.setOnClickListener {
            // A new picker is built on each tap, offering the values 1 to 10 from dayList.
            PickerViewPopUpWindow(mContext, mRootView).build()
                .setTitleMsg(ResourceUtils.getString(mContext, R.string.str_time_out_date))
                .setFocusable(true)
                .setOnConfirmClickListener(object : PickerViewPopUpWindow.OnConfirmListener{
                    override fun onConfirm(itemName: String) {
                        mTvDays.text = itemName
                        // Any pick counts as one filter, including "1". Even though mTvDays
                        // already shows "1" after a reset, a days value is reported only once
                        // effectiveDaysCount is 1.
                        effectiveDaysCount = 1
                        mIvArrow.setImageResource(R.drawable.ic_up_arrow_doc)
                        // effectiveDaysCount is now 1, so the sum is at least 1 and the formatted
                        // count text is always used here.
                        selectCount = compileTypeList.size + effectiveDaysCount + editPlateCount + nameCount + timeCount
                        mTvConfirm.text = ResourceUtils.getFormattedString(mContext, R.string.str_finished_num, selectCount)
                    }

                })
                .setWheelEntries(dayList.toTypedArray<CharSequence>())
                .show()
        }

        //车牌号
        mEditPlate.addTextChangedListener(this)

        //清除姓名
        mIvClear.setOnClickListener(object : View.OnClickListener{
            // Clears only the shown name and its flag. The plate, days, states and time keep their
            // values in the recomputed count.
            override fun onClick(v: View?) {
                mIvClear.visibility = View.GONE
                mTvName.text = ""
                nameCount = 0
                selectCount = compileTypeList.size + effectiveDaysCount + editPlateCount + nameCount + timeCount
                if (selectCount > 0)
                    mTvConfirm.text = ResourceUtils.getFormattedString(mContext, R.string.str_finished_num, selectCount)
                else
                    mTvConfirm.text = ResourceUtils.getString(mContext, R.string.str_finish)
            }

        })

        // Long-pressing the plate field opens a copy/paste helper. The copy action receives the
        // plate text as it stands at the moment of the press.
        mEditPlate.setOnLongClickListener(object : View.OnLongClickListener{
            override fun onLongClick(v: View?): Boolean {
                ClipHelperPopUpWindow(mContext, mRootView).builder()
                    .setCopyClickListener(mEditPlate.text.toString())
                    .setPastClickListener(object : ClipHelperPopUpWindow.PastListener{
                        override fun onPastText(content: String) {
                            // setText fires afterTextChanged, so the plate flag and the confirm
                            // label update without extra code here.
                            mEditPlate.setText(content)
                            // Moves the cursor to the end of the pasted text.
                            mEditPlate.setSelection(content.length)
                        }

                    })
                    .show(25, mEditPlate.top - 80)

                // Returning true marks the long press as consumed, so the view does not also run
                // its default long-click handling.
                return true
            }
        })

        // Returns the instance for chaining with the listener setters.
        return this@MonthCardOpenCardScreenPopUpWindow
    }


    /**
     * Width fills the parent and height wraps the layout. Focusable is set so the plate EditText
     * can receive keyboard input inside the popup.
     */
    fun initPopUp(mContext: Context, inflate: View?) {
        mPopUpWindow = PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            setBackgroundDrawable(ResourceUtils.getDrawable(mContext, android.R.color.transparent))
            isOutsideTouchable = false
            isFocusable = true
        }
    }

    /**
     * The first argument is highlighted and the other three are greyed, so callers pass the tapped
     * button first. It also stores the tapped text in time.
     */
    private fun setSelectButtonState(
        selectTextView: TextView,
        unSelectTextView1: TextView,
        unSelectTextView2: TextView,
        unSelectTextView3: TextView
    ) {
        // 获取选中的文本值
        time = selectTextView.text.toString()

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
     * The third argument is used as a drawable resource for the background. Every call also
     * recomputes selectCount and the confirm label. With nothing selected the label is the plain
     * finish text; otherwise it is the formatted count.
     */
    private fun setButtonStatus(textView: TextView, textColor: Int, backgroundColor: Int) {
        textView.setTextColor(ResourceUtils.getColor(mContext, textColor))
        textView.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, backgroundColor))

        selectCount = compileTypeList.size + effectiveDaysCount + editPlateCount + nameCount + timeCount
        // 根据选择数量更新确认按钮文本
        if (selectCount > 0) {
            mTvConfirm.text = ResourceUtils.getFormattedString(mContext, R.string.str_finished_num, selectCount)
        } else {
            mTvConfirm.text = ResourceUtils.getString(mContext, R.string.str_finish)
        }
    }

    /**
     * Clears the time selection state and styles only. It does not touch the confirm label, so
     * callers follow it with timeCount() or a later recount.
     */
    private fun resetDate() {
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

    // 重新计算选中数量并刷新确认按钮文本
    private fun timeCount() {
        // The method shares its name with the timeCount field; the sum reads the field. Example:
        // two states plus a plate gives 2+0+1+0+0 = 3, which goes into the formatted string. A sum
        // of 0 shows the plain finish text.
        selectCount = compileTypeList.size + effectiveDaysCount + editPlateCount + nameCount + timeCount
        if (selectCount > 0)
            mTvConfirm.text = ResourceUtils.getFormattedString(mContext, R.string.str_finished_num, selectCount)
        else
            mTvConfirm.text = ResourceUtils.getString(mContext, R.string.str_finish)
    }

    /**
     * Restores every input to its initial state. The setButtonStatus calls come after all counters
     * and lists are cleared, so their recount yields 0. setText("") then fires afterTextChanged,
     * which keeps editPlateCount at 0.
     */
    private fun resetData() {
        mIvArrow.setImageResource(R.drawable.ic_down_arrow_doc)
        mIvClear.visibility = View.GONE
        mTvName.text = ""
        resetDate()
        selectCount = 0
        effectiveDaysCount = 0 // 重置有效天数标志
        editPlateCount = 0 // 重置车牌号标志
        nameCount = 0 // 重置姓名标志
        isEffectiveDate = false
        isToBeEffective = false
        isHaveExpired = false
        isReturnPremium = false
        isFreeze = false
        isStop = false
        compileTypeList.clear()
        monthCardStateList.clear()
        mTvConfirm.text = ResourceUtils.getString(mContext, R.string.str_finish)
        setButtonStatus(mTvEffectiveDate, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvToBeEffective, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvHaveExpired, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvReturnPremium, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvFreeze, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvStop, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        mEditPlate.setText("")
        // The days view shows "1" again, but effectiveDaysCount is 0, so a later confirm sends an
        // empty days value until the picker is used.
        mTvDays.text = "1"
    }


    /**
     * Throws if builder() has not run, because mPopUpWindow is lateinit.
     */
    fun isShowing(): Boolean {
        return mPopUpWindow.isShowing
    }

    /**
     * Anchors the panel below mRootView; the guard keeps a second call from showing it again while
     * it is open.
     */
    fun show(): MonthCardOpenCardScreenPopUpWindow {
        if (!mPopUpWindow.isShowing) {
            mPopUpWindow.showAsDropDown(mRootView)
        }
        return this
    }

    /**
     * Safe to call repeatedly; it only acts while the panel is showing.
     */
    fun dismiss() {
        if (mPopUpWindow.isShowing) {
            mPopUpWindow.dismiss()
        }
    }

    /**
     * 回显名称
     */
    fun setCompanyName(name: String?) {
        // A null name is ignored. Any non-null value, even an empty one, shows the clear icon and
        // counts as one filter, so the formatted count branch is taken.
        if (name != null) {
            mTvName.text = name
            mIvClear.visibility = View.VISIBLE
            nameCount = 1
            selectCount = compileTypeList.size + effectiveDaysCount + editPlateCount + nameCount + timeCount
            if (selectCount > 0)
                mTvConfirm.text = ResourceUtils.getFormattedString(mContext, R.string.str_finished_num, selectCount)
            else
                mTvConfirm.text = ResourceUtils.getString(mContext, R.string.str_finish)
        }
    }

    /**
     * Tapping the dimmed background notifies the listener first and then hides the panel. Until
     * this setter runs, that tap has no handler.
     */
    fun setClosePopUpListener(listener: ClosePopUpListener): MonthCardOpenCardScreenPopUpWindow {
        mViewBg.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                listener.onClosePopUp()
                dismiss()
            }
        })
        return this
    }

    /**
     * Data is reset before onReset, so the listener sees an empty panel state. The panel is
     * dismissed afterwards.
     */
    fun setResetListener(listener: ResetListener): MonthCardOpenCardScreenPopUpWindow {
        mTvReset.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                //恢复初始数据逻辑
                resetData()
                listener.onReset()
                dismiss()
            }
        })
        return this
    }

    /**
     * Tapping confirm hides the panel first, then converts the current selections and reports
     * them.
     */
    fun setConfirmListener(listener: ConfirmListener): MonthCardOpenCardScreenPopUpWindow {
        mTvConfirm.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                dismiss()
                // The list handed to the listener is this same instance, which is cleared on the
                // next confirm or reset. A listener that keeps it sees those changes.
                if (monthCardStateList.size > 0)
                    monthCardStateList.clear()
                //月卡状态转为string类型
                for (i in 0 until compileTypeList.size) {
                    // Labels whose enum code is empty are dropped. Example: two states selected
                    // and one without a code gives a list of size 1, while selectCount still
                    // counts 2.
                    if (ResourceUtils.isNotEmpty(MonthCardStateScreenEnum.findCodeByType(compileTypeList[i])))
                        monthCardStateList.add(MonthCardStateScreenEnum.findCodeByType(compileTypeList[i]))

                }
                // Cleared each time so a time shortcut from an earlier confirm is not reported
                // again after being deselected.
                fastTip = ""
                //快捷入口转为string类型
                if (ResourceUtils.isNotEmpty(FastTipsScreenEnum.formatTimeRange(time)))
                    fastTip = FastTipsScreenEnum.formatTimeRange(time)

                // selectCount is whatever the last handler computed. The days text is sent only
                // when a value was picked, while name and plate are sent as displayed, possibly
                // empty.
                listener.onConfirm(
                    selectCount,
                    fastTip,
                    monthCardStateList,
                    if (effectiveDaysCount == 1) mTvDays.text.toString() else "",
                    mTvName.text.toString(),
                    mEditPlate.text.toString()
                )
            }

        })
        return this
    }

    /**
     * Not used; required by TextWatcher.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    /**
     * Not used; required by TextWatcher.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    /**
     * Any non-empty plate text counts as exactly one filter, whatever its length. Clearing the
     * field drops the flag back to 0 and recounts.
     */
    override fun afterTextChanged(edit: Editable?) {
        if (ResourceUtils.isNotEmpty(edit.toString())) {
            editPlateCount = 1
            selectCount = compileTypeList.size + effectiveDaysCount + editPlateCount + nameCount + timeCount
        } else {
            editPlateCount = 0
            selectCount = compileTypeList.size + effectiveDaysCount + editPlateCount + nameCount + timeCount
        }
        if (selectCount > 0)
            mTvConfirm.text = ResourceUtils.getFormattedString(mContext, R.string.str_finished_num, selectCount)
        else
            mTvConfirm.text = ResourceUtils.getString(mContext, R.string.str_finish)
    }

    /**
     * Receives the count shown on the button, the time-range string, the state codes, the days
     * text (empty when not picked), the owner name and the plate text.
     */
    interface ConfirmListener
    {
        fun onConfirm(
            selectCount: Int,
            fastTip: String,
            monthCardStateList: List<String>,
            effectiveDays: String,
            name: String,
            plate: String
        )
    }

    /**
     * Called after the panel's own state is reset and before it is dismissed.
     */
    interface ResetListener {
        fun onReset()
    }

    /**
     * Called when the dimmed background is tapped, just before the panel is dismissed.
     */
    interface ClosePopUpListener
    {
        fun onClosePopUp()
    }
}

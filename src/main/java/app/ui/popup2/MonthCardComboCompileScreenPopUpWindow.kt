/*
 * Builds a filter pop-up for month-card combos, where the user taps chips to pick at most one date
 * range and any number of status filters, then confirms or resets. builder() inflates the layout,
 * caches every chip and wires its click handler. The setXxxListener methods must run after
 * builder(), because they attach to views that builder() assigns. Date chips share the flags
 * isToday to isOneMonth, fastTip and timeCount, while status chips add or remove their own text in
 * selectTypeList; both paths refresh selectCount and the confirm label. On confirm, the collected
 * texts are mapped to codes through the screen enums and handed to ConfirmListener, and reset
 * clears all of this state.
 */
package app.ui.popup2

import android.content.Context
import android.view.View
import android.widget.TextView

import com.android.ellerix.base.ui.pop.entry.enum_.FastTipsScreenEnum
import com.android.ellerix.base.ui.pop.entry.enum_.MonthCardAuditStateScreenEnum
import com.android.ellerix.base.ui.pop.entry.enum_.MonthCardComboCompileStateScreenEnum
import com.android.ellerix.base.ui.pop.entry.enum_.MonthCardShellStateEnum

import app.config2.R2
import com.android.icetech.base.ui.pop.BaseScreenPopUpWindow
import app.ui.ResourceUtils

/**
 * mContext is used for inflation and for every colour, drawable and string lookup; mRootView is
 * handed, with the inflated layout, to the base class's setup at the end of builder().
 */
class MonthCardComboCompileScreenPopUpWindow(
    private val mContext: Context,
    private val mRootView: View
) : BaseScreenPopUpWindow<MonthCardComboCompileScreenPopUpWindow>() {
    /**
     * Each of these flags records whether its status chip is selected. Its click handler reads the
     * flag to choose between adding and removing the chip's text, so each text sits in
     * selectTypeList at most once.
     */
    private var isInSelf: Boolean = false
    private var isOnSelf: Boolean = false
    private var isStopSelf: Boolean = false
    private var isOutOfDate: Boolean = false
    /**
     * The four date flags exclude each other: every date handler calls resetDate(), which clears
     * all four, before setting its own.
     */
    private var isToday: Boolean = false
    private var isYesterday: Boolean = false
    private var isSevenDay: Boolean = false
    private var isOneMonth: Boolean = false
    /**
     * Either 0 or 1, the number of date chips selected; it is added to selectTypeList.size to give
     * selectCount.
     */
    private var timeCount: Int = 0
    /**
     * The count shown on the confirm label and passed to onConfirm; for example, two status chips
     * plus one date chip give 2 + 1 = 3.
     */
    private var selectCount: Int = 0
    private var isDeleteCombo: Boolean = false
    private var isUpdateCombo: Boolean = false
    private var isUpdateComboInfo: Boolean = false
    private var isNoCheck: Boolean = false
    private var isCheckSuccess: Boolean = false
    private var isNoCheckSuccess: Boolean = false
    /**
     * Display texts of the selected status chips, in tap order; they are turned into codes only
     * when confirm is tapped.
     */
    private var selectTypeList: MutableList<String> = mutableListOf()
    /**
     * These three lists hold the codes sent to ConfirmListener and are rebuilt from selectTypeList
     * on each confirm. The listener receives these same list objects, which the next confirm or
     * reset clears.
     */
    private var checkStateList: MutableList<String> = mutableListOf()
    private var productStatusList: MutableList<String> = mutableListOf()
    private var compileStatusList: MutableList<String> = mutableListOf()
    /**
     * Text of the selected date chip, or empty when none is selected; confirm maps it to the time
     * code.
     */
    private var fastTip: String = ""
    /**
     * Time code last sent to onConfirm, empty when fastTip maps to no code.
     */
    private var time: String = ""

    private lateinit var mViewBg: View
    private lateinit var mTvConfirm: TextView
    private lateinit var mTvReset: TextView
    private lateinit var mTvDeleteCombo: TextView
    private lateinit var mTvUpdateCombo: TextView
    private lateinit var mTvUpdateComboInfo: TextView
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

    fun builder(): MonthCardComboCompileScreenPopUpWindow {
        // Views are looked up in this freshly inflated layout, so the lateinit fields can only be
        // used after builder() has run.
        val rootView = View.inflate(mContext, R2.layout.pop_moth_card_combo_copile, null)
        mViewBg = rootView.findViewById(R2.id.view_bg)
        // Half-transparent backdrop behind the filter panel.
        mViewBg.alpha = 0.5f
        mTvToday = rootView.findViewById(R2.id.tv_today)
        mTvYesterday = rootView.findViewById(R2.id.tv_yesterday)
        mTvSevenDay = rootView.findViewById(R2.id.tv_seven_day)
        mTvOneMonth = rootView.findViewById(R2.id.tv_one_month)
        mTvDeleteCombo = rootView.findViewById(R2.id.tv_delete_combo)
        mTvUpdateCombo = rootView.findViewById(R2.id.tv_update_combo)
        mTvUpdateComboInfo = rootView.findViewById(R2.id.tv_update_combo_info)
        mTvNoCheck = rootView.findViewById(R2.id.tv_no_check)
        mTvCheckSuccess = rootView.findViewById(R2.id.tv_check_success)
        mTvNoCheckSuccess = rootView.findViewById(R2.id.tv_no_check_success)
        mTvInSelf = rootView.findViewById(R2.id.tv_in_self)
        mTvOnSelf = rootView.findViewById(R2.id.tv_on_self)
        mTvStopSelf = rootView.findViewById(R2.id.tv_stop_self)
        mTvOutOfDate = rootView.findViewById(R2.id.tv_out_of_date)
        mTvConfirm = rootView.findViewById(R2.id.tv_confirm)
        mTvReset = rootView.findViewById(R2.id.tv_reset)

        // The default backdrop tap only closes the pop-up; setClosePopUpListener replaces this
        // handler so that its listener is told as well.
        mViewBg.setOnClickListener { view ->
            dismiss()
        }

        // Tapping the selected date chip clears it, and tapping any other selects it alone. In the
        // select branch resetDate() must come first, because it zeroes timeCount and fastTip and
        // clears all date flags, which the following lines then set.
        mTvToday.setOnClickListener { view ->
            if(isToday){
                isToday = false
                fastTip = ""
                resetDate()
                // resetDate() leaves the label alone, so timeCount() recomputes selectCount with
                // timeCount now 0 and refreshes the confirm text.
                timeCount()
            }else{
                resetDate()
                isToday = true
                // Set before timeCount() so that the chosen date counts exactly once toward
                // selectCount.
                timeCount = 1
                fastTip = mTvToday.text.toString()
                // Paints this chip as selected and the other three as unselected; it also sets
                // fastTip to this same text.
                setSelectButtonState(mTvToday, mTvYesterday, mTvSevenDay, mTvOneMonth)
                timeCount()
            }
        }

        // Same select and deselect logic as the today chip, with this chip as the one selected;
        // the seven-day and one-month chips below follow it too.
        mTvYesterday.setOnClickListener { view ->
            if(isYesterday){
                isYesterday = false
                fastTip = ""
                resetDate()
                timeCount()
            }else{
                resetDate()
                isYesterday = true
                timeCount = 1
                fastTip = mTvYesterday.text.toString()
                setSelectButtonState(mTvYesterday, mTvToday, mTvSevenDay, mTvOneMonth)
                timeCount()
            }
        }
        mTvSevenDay.setOnClickListener { view ->
            if(isSevenDay){
                isSevenDay = false
                fastTip = ""
                resetDate()
                timeCount()
            }else{
                resetDate()
                isSevenDay = true
                timeCount = 1
                fastTip = mTvSevenDay.text.toString()
                setSelectButtonState(mTvSevenDay, mTvToday, mTvYesterday, mTvOneMonth)
                timeCount()
            }
        }
        mTvOneMonth.setOnClickListener { view ->
            if(isOneMonth){
                isOneMonth = false
                fastTip = ""
                resetDate()
                timeCount()
            }else{
                resetDate()
                isOneMonth = true
                timeCount = 1
                fastTip = mTvOneMonth.text.toString()
                setSelectButtonState(mTvOneMonth, mTvToday, mTvYesterday, mTvSevenDay)
                timeCount()
            }
        }

        // Status chips toggle independently of each other. The list is changed before
        // setButtonStatus, because that call recomputes selectCount from selectTypeList.size; with
        // the order reversed the label would lag one tap behind.
        mTvDeleteCombo.setOnClickListener { view ->
            if(isDeleteCombo){
                isDeleteCombo = false
                // remove drops the first entry equal to this text, which is the one added when the
                // chip was selected.
                selectTypeList.remove(mTvDeleteCombo.text.toString())
                setButtonStatus(mTvDeleteCombo, R2.color.color_grey_888888, R2.drawable.ic_screen_btn_un_select)
            }else{
                isDeleteCombo = true
                selectTypeList.add(mTvDeleteCombo.text.toString())
                setButtonStatus(mTvDeleteCombo, R2.color.color_white_FFFFFF, R2.drawable.ic_screen_btn_select)
            }
        }

        mTvUpdateCombo.setOnClickListener { view ->
            if(isUpdateCombo){
                isUpdateCombo = false
                selectTypeList.remove(mTvUpdateCombo.text.toString())
                setButtonStatus(mTvUpdateCombo, R2.color.color_grey_888888, R2.drawable.ic_screen_btn_un_select)
            }else{
                isUpdateCombo = true
                selectTypeList.add(mTvUpdateCombo.text.toString())
                setButtonStatus(mTvUpdateCombo, R2.color.color_white_FFFFFF, R2.drawable.ic_screen_btn_select)
            }
        }

        mTvUpdateComboInfo.setOnClickListener { view ->
            if(isUpdateComboInfo){
                isUpdateComboInfo = false
                selectTypeList.remove(mTvUpdateComboInfo.text.toString())
                setButtonStatus(mTvUpdateComboInfo, R2.color.color_grey_888888, R2.drawable.ic_screen_btn_un_select)
            }else{
                isUpdateComboInfo = true
                selectTypeList.add(mTvUpdateComboInfo.text.toString())
                setButtonStatus(mTvUpdateComboInfo, R2.color.color_white_FFFFFF, R2.drawable.ic_screen_btn_select)
            }
        }

        mTvNoCheck.setOnClickListener { view ->
            if(isNoCheck){
                isNoCheck = false
                selectTypeList.remove(mTvNoCheck.text.toString())
                setButtonStatus(mTvNoCheck, R2.color.color_grey_888888, R2.drawable.ic_screen_btn_un_select)
            }else{
                isNoCheck = true
                selectTypeList.add(mTvNoCheck.text.toString())
                setButtonStatus(mTvNoCheck, R2.color.color_white_FFFFFF, R2.drawable.ic_screen_btn_select)
            }
        }

        mTvCheckSuccess.setOnClickListener { view ->
            if(isCheckSuccess){
                isCheckSuccess = false
                selectTypeList.remove(mTvCheckSuccess.text.toString())
                setButtonStatus(mTvCheckSuccess, R2.color.color_grey_888888, R2.drawable.ic_screen_btn_un_select)
            }else{
                isCheckSuccess = true
                selectTypeList.add(mTvCheckSuccess.text.toString())
                setButtonStatus(mTvCheckSuccess, R2.color.color_white_FFFFFF, R2.drawable.ic_screen_btn_select)
            }
        }

        mTvNoCheckSuccess.setOnClickListener { view ->
            if(isNoCheckSuccess){
                isNoCheckSuccess = false
                selectTypeList.remove(mTvNoCheckSuccess.text.toString())
                setButtonStatus(mTvNoCheckSuccess, R2.color.color_grey_888888, R2.drawable.ic_screen_btn_un_select)
            }else{
                isNoCheckSuccess = true
                selectTypeList.add(mTvNoCheckSuccess.text.toString())
                setButtonStatus(mTvNoCheckSuccess, R2.color.color_white_FFFFFF, R2.drawable.ic_screen_btn_select)
            }
        }

        mTvInSelf.setOnClickListener { view ->
            if(isInSelf){
                isInSelf = false
                selectTypeList.remove(mTvInSelf.text.toString())
                setButtonStatus(mTvInSelf, R2.color.color_grey_888888, R2.drawable.ic_screen_btn_un_select)
            }else{
                isInSelf = true
                selectTypeList.add(mTvInSelf.text.toString())
                setButtonStatus(mTvInSelf, R2.color.color_white_FFFFFF, R2.drawable.ic_screen_btn_select)
            }
        }

        mTvOnSelf.setOnClickListener { view ->
            if(isOnSelf){
                isOnSelf = false
                selectTypeList.remove(mTvOnSelf.text.toString())
                setButtonStatus(mTvOnSelf, R2.color.color_grey_888888, R2.drawable.ic_screen_btn_un_select)
            }else{
                isOnSelf = true
                selectTypeList.add(mTvOnSelf.text.toString())
                setButtonStatus(mTvOnSelf, R2.color.color_white_FFFFFF, R2.drawable.ic_screen_btn_select)
            }
        }

        mTvStopSelf.setOnClickListener { view ->
            if(isStopSelf){
                isStopSelf = false
                selectTypeList.remove(mTvStopSelf.text.toString())
                setButtonStatus(mTvStopSelf, R2.color.color_grey_888888, R2.drawable.ic_screen_btn_un_select)
            }else{
                isStopSelf = true
                selectTypeList.add(mTvStopSelf.text.toString())
                setButtonStatus(mTvStopSelf, R2.color.color_white_FFFFFF, R2.drawable.ic_screen_btn_select)
            }
        }

        mTvOutOfDate.setOnClickListener { view ->
            if(isOutOfDate){
                isOutOfDate = false
                selectTypeList.remove(mTvOutOfDate.text.toString())
                setButtonStatus(mTvOutOfDate, R2.color.color_grey_888888, R2.drawable.ic_screen_btn_un_select)
            }else{
                isOutOfDate = true
                selectTypeList.add(mTvOutOfDate.text.toString())
                setButtonStatus(mTvOutOfDate, R2.color.color_white_FFFFFF, R2.drawable.ic_screen_btn_select)
            }
        }

        // Runs once every view is found and every handler attached; builder() then returns this so
        // the setXxxListener calls can be chained onto it.
        setup(mContext, rootView, mRootView)

        return this

    }

    /**
     * Must be called after builder(), since mViewBg is assigned there. It overwrites the
     * close-only handler, so a backdrop tap calls onClose before dismissing.
     */
    fun setClosePopUpListener(listener: ClosePopUpListener): MonthCardComboCompileScreenPopUpWindow {
        mViewBg.setOnClickListener { view ->
            listener.onClose()
            dismiss()
        }
        return this
    }

    /**
     * Until this is called, the confirm chip has no click handler in this class; it must follow
     * builder(), which assigns mTvConfirm.
     */
    fun setConfirmListener(listener: ConfirmListener): MonthCardComboCompileScreenPopUpWindow {
        mTvConfirm.setOnClickListener { view ->
            dismiss()
            if (checkStateList.size > 0) {//审核状态筛选
                checkStateList.clear()
            }
            if (productStatusList.size > 0) {//上架状态筛选
                productStatusList.clear()
            }
            if (compileStatusList.size > 0) {//套餐编辑状态筛选
                compileStatusList.clear()
            }
            // Each selected text goes to the first enum that yields a non-empty code for it: audit
            // state first, then shelf state, then compile state. A text that none of them maps is
            // dropped, although it was still counted in selectCount.
            for (i in 0 until selectTypeList.size) {
                if (ResourceUtils.instance.isNotEmpty(MonthCardAuditStateScreenEnum.codeFromType(selectTypeList[i]))) {
                    checkStateList.add(MonthCardAuditStateScreenEnum.codeFromType(selectTypeList[i]))
                } else if (ResourceUtils.instance.isNotEmpty(MonthCardShellStateEnum.getCodeByType(selectTypeList[i]))) {
                    productStatusList.add(MonthCardShellStateEnum.getCodeByType(selectTypeList[i]))
                } else if (ResourceUtils.instance.isNotEmpty(
                        MonthCardComboCompileStateScreenEnum.codeFromType(
                            selectTypeList[i]
                        )
                    )
                ) {
                    compileStatusList.add(MonthCardComboCompileStateScreenEnum.codeFromType(selectTypeList[i]))
                }
            }
            // time takes the code that fastTip maps to. Otherwise it is cleared, so no date
            // filter is sent.
            if (ResourceUtils.instance.isNotEmpty(FastTipsScreenEnum.formatTimeRange(fastTip))) {
                time = FastTipsScreenEnum.formatTimeRange(fastTip)
            } else {
                time = ""
            }
            // selectCount counts chips, not codes, so it can be larger than the three lists
            // together when a text maps to no code.
            listener.onConfirm(
                selectCount,
                time,
                checkStateList,
                productStatusList,
                compileStatusList
            )
        }
        return this
    }

    /**
     * The reset chip clears all selections, then notifies the listener and closes; like the other
     * setters, this needs builder() to have run first.
     */
    fun setResetListener(listener: ResetListener): MonthCardComboCompileScreenPopUpWindow {
        mTvReset.setOnClickListener { view ->
            resetData()
            listener.onReset()
            dismiss()
        }
        return this
    }

    /**
     * Returns every chip and field to its unselected state. selectCount and the label are set
     * directly at the start, and each setButtonStatus call below then recomputes 0 + 0 = 0 and
     * keeps the plain finish label.
     */
    private fun resetData() {
        selectCount = 0
        time = ""
        mTvConfirm.text = ResourceUtils.instance.getString(mContext, R2.string.str_finish)
        selectTypeList.clear()
        checkStateList.clear()
        productStatusList.clear()
        compileStatusList.clear()
        // resetDate() zeroes timeCount before the setButtonStatus calls, so their recount sees no
        // date selected.
        resetDate()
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

        setButtonStatus(
            mTvDeleteCombo,
            R2.color.color_grey_888888,
            R2.drawable.ic_screen_btn_un_select
        )
        setButtonStatus(
            mTvUpdateCombo,
            R2.color.color_grey_888888,
            R2.drawable.ic_screen_btn_un_select
        )
        setButtonStatus(
            mTvUpdateComboInfo,
            R2.color.color_grey_888888,
            R2.drawable.ic_screen_btn_un_select
        )
        setButtonStatus(
            mTvNoCheck,
            R2.color.color_grey_888888,
            R2.drawable.ic_screen_btn_un_select
        )
        setButtonStatus(
            mTvCheckSuccess,
            R2.color.color_grey_888888,
            R2.drawable.ic_screen_btn_un_select
        )
        setButtonStatus(
            mTvNoCheckSuccess,
            R2.color.color_grey_888888,
            R2.drawable.ic_screen_btn_un_select
        )
        setButtonStatus(
            mTvInSelf,
            R2.color.color_grey_888888,
            R2.drawable.ic_screen_btn_un_select
        )
        setButtonStatus(
            mTvOnSelf,
            R2.color.color_grey_888888,
            R2.drawable.ic_screen_btn_un_select
        )
        setButtonStatus(
            mTvStopSelf,
            R2.color.color_grey_888888,
            R2.drawable.ic_screen_btn_un_select
        )
        setButtonStatus(
            mTvOutOfDate,
            R2.color.color_grey_888888,
            R2.drawable.ic_screen_btn_un_select
        )
    }

    /**
     * This resets only the date chips, their flags, fastTip and timeCount. The confirm label is left as it was.
     */
    private fun resetDate() {
        fastTip = ""
        timeCount = 0
        isToday = false
        isYesterday = false
        isSevenDay = false
        isOneMonth = false
        // Every date chip is painted unselected here, including one that was just tapped; the
        // select branch repaints that chip afterwards through setSelectButtonState.
        mTvToday.setBackgroundDrawable(ResourceUtils.instance.getDrawable(mContext, R2.drawable.ic_screen_btn_un_select))
        mTvToday.setTextColor(ResourceUtils.instance.getColor(mContext, R2.color.color_grey_888888))
        mTvYesterday.setBackgroundDrawable(ResourceUtils.instance.getDrawable(mContext, R2.drawable.ic_screen_btn_un_select))
        mTvYesterday.setTextColor(ResourceUtils.instance.getColor(mContext, R2.color.color_grey_888888))
        mTvSevenDay.setBackgroundDrawable(ResourceUtils.instance.getDrawable(mContext, R2.drawable.ic_screen_btn_un_select))
        mTvSevenDay.setTextColor(ResourceUtils.instance.getColor(mContext, R2.color.color_grey_888888))
        mTvOneMonth.setBackgroundDrawable(ResourceUtils.instance.getDrawable(mContext, R2.drawable.ic_screen_btn_un_select))
        mTvOneMonth.setTextColor(ResourceUtils.instance.getColor(mContext, R2.color.color_grey_888888))
    }

    /**
     * Recomputes selectCount as the selected status chips plus timeCount and shows it on the
     * confirm chip. For example, 2 + 1 gives the formatted finished-num string with 3, while a
     * count of 0 shows the plain finish string.
     */
    private fun timeCount() {
        selectCount = selectTypeList.size + timeCount
        if(selectCount > 0){
            mTvConfirm.text = ResourceUtils.instance.getFormattedString(mContext, R2.string.str_finished_num, selectCount)
        }else{
            mTvConfirm.text = ResourceUtils.instance.getString(mContext, R2.string.str_finish)
        }
    }

    /**
     * Marks the first view as the selected date chip, with white text on the select drawable, and
     * the other three as unselected, with grey text on the unselected drawable. It does not touch
     * the date flags or timeCount; callers set those themselves.
     */
    private fun setSelectButtonState(
        selectTextView: TextView,
        unSelectTextView1: TextView,
        unSelectTextView2: TextView,
        unSelectTextView3: TextView
    ) {
        fastTip = selectTextView.text.toString()
        selectTextView.setBackgroundDrawable(
            ResourceUtils.instance.getDrawable(mContext, R2.drawable.ic_screen_btn_select)
        )
        selectTextView.setTextColor(
            ResourceUtils.instance.getColor(
                mContext,
                R2.color.color_white_FFFFFF
            )
        )

        unSelectTextView1.setBackgroundDrawable(
            ResourceUtils.instance.getDrawable(mContext, R2.drawable.ic_screen_btn_un_select)
        )
        unSelectTextView1.setTextColor(
            ResourceUtils.instance.getColor(
                mContext,
                R2.color.color_grey_888888
            )
        )
        unSelectTextView2.setBackgroundDrawable(
            ResourceUtils.instance.getDrawable(mContext, R2.drawable.ic_screen_btn_un_select)
        )
        unSelectTextView2.setTextColor(
            ResourceUtils.instance.getColor(
                mContext,
                R2.color.color_grey_888888
            )
        )
        unSelectTextView3.setBackgroundDrawable(
            ResourceUtils.instance.getDrawable(mContext, R2.drawable.ic_screen_btn_un_select)
        )
        unSelectTextView3.setTextColor(
            ResourceUtils.instance.getColor(
                mContext,
                R2.color.color_grey_888888
            )
        )
    }

    /**
     * The third argument is used as a drawable resource for the background. After restyling the
     * chip, it repeats the count-and-label logic of timeCount(), so callers must update
     * selectTypeList before calling it.
     */
    private fun setButtonStatus(textView: TextView, textColor: Int, backgroundColor: Int) {
        textView.setTextColor(ResourceUtils.instance.getColor(mContext, textColor))
        textView.setBackgroundDrawable(ResourceUtils.instance.getDrawable(mContext, backgroundColor))
        selectCount = selectTypeList.size + timeCount
        if(selectCount > 0){
            mTvConfirm.text = ResourceUtils.instance.getFormattedString(mContext, R2.string.str_finished_num, selectCount)
        }else{
            mTvConfirm.text = ResourceUtils.instance.getString(mContext, R2.string.str_finish)
        }
    }

    /**
     * Called by the reset chip after all selections are cleared and before dismiss.
     */
    interface ResetListener {
        fun onReset()
    }

    /**
     * Called on a backdrop tap, before dismiss, once setClosePopUpListener has replaced the
     * default handler.
     */
    interface ClosePopUpListener {
        fun onClose()
    }

    /**
     * Receives the chip count, the time code (empty when no date applies) and the audit, shelf and
     * compile status codes built on confirm.
     */
    interface ConfirmListener {
        fun onConfirm(
            selectCount: Int,
            time: String,
            checkStateList: MutableList<String>,
            productStatusList: MutableList<String>,
            compileStatusList: MutableList<String>
        );

    }
}

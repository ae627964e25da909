/*
 * Builds a filter pop-up for zombie-car clear records, with four mutually exclusive date-range
 * buttons and eight type chips that toggle on their own. Each click flips a boolean flag, keeps
 * the chosen date label in time or the chosen chip labels in selectTypeList, repaints the button
 * and recounts the selection into the confirm button text. builder() must run first, because it
 * inflates the layout and fills every lateinit view that the listener setters and click handlers
 * read. On confirm, the chip labels are split into car-type codes and clear-type codes through two
 * enum lookups, and the date label becomes a time-range code. All of it is handed to
 * OnConfirmListener, while reset clears the state and notifies OnResetListener.
 */
package com.android.icetech.car_park.ui.pop

import android.content.Context
import android.view.View
import android.widget.TextView
import com.android.icetech.base.ui.pop.BaseScreenPopUpWindow
import com.android.ellerix.base.ui.pop.entry.enum_.FastTipsScreenEnum
import app.ui.ResourceUtils
import com.android.ellerix.base.voice.entry.CarTypeEnum
import com.android.icetech.car_park.R
import com.android.icetech.car_park.operational.zombie.entry.ClearTypeEnum

/**
 * The class passes itself as the type argument of BaseScreenPopUpWindow, and every public setter
 * returns this, so the listener setters can be chained after builder().
 */
class ZombieCarClearRecordScreenPopUpWindow(mContext: Context, mRootView: View) : BaseScreenPopUpWindow<ZombieCarClearRecordScreenPopUpWindow>() {
    /**
     * Each type-chip flag is true exactly while that chip's label is in selectTypeList, because
     * every chip handler flips the flag and adds or removes the label in the same branch.
     */
    private var isReductionTime = false   //减时
    private var isDiscountReduction = false   //优惠减免
    private var isFree = false   //免费
    private var isCardCar = false   //包月/会员
    private var isBatch = false   //批量
    private var isInventory = false   //库存
    private var isAuto = false   //自动
    /**
     * timeCount is 1 while a date button is selected and 0 otherwise, so the date group adds at
     * most one to selectCount however many date buttons are tapped.
     */
    private var timeCount = 0
    /**
     * Holds the visible text of the selected date button and is cleared when the date is
     * deselected or reset; only the confirm handler reads it.
     */
    private var time = ""
    /**
     * Written only in the confirm handler, just before it is passed to onConfirm.
     */
    private var fastTip = ""
    private val mContext: Context = mContext
    private val mRootView: View = mRootView
    private lateinit var mViewBg: View
    private lateinit var mTvConfirm: TextView
    private lateinit var mTvReset: TextView

    private lateinit var mTvToday: TextView
    private lateinit var mTvYesterday: TextView
    private lateinit var mTvSevenDay: TextView
    private lateinit var mTvOneMonth: TextView

    private lateinit var mTvCreditAmount: TextView
    private lateinit var mTvReductionTime: TextView
    private lateinit var mTvDiscountReduction: TextView
    private lateinit var mTvFree: TextView
    private lateinit var mTvCardCar: TextView
    private lateinit var mTvBatch: TextView
    private lateinit var mTvInventory: TextView
    private lateinit var mTvAuto: TextView

    /**
     * Always derived as timeCount plus selectTypeList.size, for example one date plus two chips
     * gives 3.
     */
    private var selectCount = 0  // 选中个数
    /**
     * At most one of the four date flags is true, because setSelectButtonState rewrites all four
     * from the identity of the tapped view.
     */
    private var isToday = false   //是否选中今天
    private var isYesterday = false   //是否选中昨天
    private var isSevenDay = false   //是否选中7天
    private var isOneMonth = false   //是否选中一个月

    private var isCreditAmount = false   //是否选中信用金额

    /**
     * Stores chip display text rather than codes, so the confirm mapping works only for texts that
     * CarTypeEnum.selectCarCode or ClearTypeEnum.getTypeCode turn into a non-empty code.
     */
    private var selectTypeList: MutableList<String> = mutableListOf()
    /**
     * carTypeList and clearTypeList are cleared and refilled on each confirm and passed to the
     * listener as these same list objects, so a listener that keeps the reference sees them change
     * on the next confirm.
     */
    private var carTypeList: MutableList<String> = mutableListOf()
    private var clearTypeList: MutableList<String> = mutableListOf()


    /**
     * 重置
     */
    private fun resetData() {
        // All flags and selectTypeList are emptied before the repaint calls below, because each
        // setButtonStatus call recounts selectCount from timeCount and selectTypeList.size, and
        // that count must come out 0. clearTypeList is not touched here, because confirm clears it
        // before refilling.
        selectCount = 0
        isToday = false
        isYesterday = false
        isSevenDay = false
        isOneMonth = false
        isCreditAmount = false
        isReductionTime = false
        isDiscountReduction = false
        isFree = false
        isCardCar = false
        isBatch = false
        isInventory = false
        isAuto = false
        time = ""
        timeCount = 0

        selectTypeList.clear()
        carTypeList.clear()
        mTvConfirm.text = ResourceUtils.getString(mContext, R.string.str_finish)
        // resetDate paints the date buttons unselected; the setButtonStatus calls that follow
        // paint them again and also every type chip.
        resetDate()
        setButtonStatus(
            mTvToday,
            R.color.color_grey_888888,
            R.drawable.ic_screen_btn_un_select
        )
        setButtonStatus(
            mTvYesterday,
            R.color.color_grey_888888,
            R.drawable.ic_screen_btn_un_select
        )
        setButtonStatus(
            mTvSevenDay,
            R.color.color_grey_888888,
            R.drawable.ic_screen_btn_un_select
        )
        setButtonStatus(
            mTvOneMonth,
            R.color.color_grey_888888,
            R.drawable.ic_screen_btn_un_select
        )
        setButtonStatus(
            mTvCreditAmount,
            R.color.color_grey_888888,
            R.drawable.ic_screen_btn_un_select
        )
        setButtonStatus(
            mTvReductionTime,
            R.color.color_grey_888888,
            R.drawable.ic_screen_btn_un_select
        )
        setButtonStatus(
            mTvDiscountReduction,
            R.color.color_grey_888888,
            R.drawable.ic_screen_btn_un_select
        )
        setButtonStatus(
            mTvFree,
            R.color.color_grey_888888,
            R.drawable.ic_screen_btn_un_select
        )
        setButtonStatus(
            mTvCardCar,
            R.color.color_grey_888888,
            R.drawable.ic_screen_btn_un_select
        )
        setButtonStatus(
            mTvBatch,
            R.color.color_grey_888888,
            R.drawable.ic_screen_btn_un_select
        )
        setButtonStatus(
            mTvInventory,
            R.color.color_grey_888888,
            R.drawable.ic_screen_btn_un_select
        )
        setButtonStatus(
            mTvAuto,
            R.color.color_grey_888888,
            R.drawable.ic_screen_btn_un_select
        )
    }

    /**
     * Clears only time and timeCount and paints the four date buttons unselected. It leaves the
     * date flags as they are, so each caller clears its own flag, and it does not recount, so
     * callers call timeCount() afterwards.
     */
    private fun resetDate(){
        time = ""
        timeCount = 0
        mTvToday.setBackgroundDrawable(
            ResourceUtils.getDrawable(mContext, R.drawable.ic_screen_btn_un_select)
        )
        mTvToday.setTextColor(
            ResourceUtils.getColor(mContext, R.color.color_grey_888888)
        )
        mTvYesterday.setBackgroundDrawable(
            ResourceUtils.getDrawable(mContext, R.drawable.ic_screen_btn_un_select)
        )
        mTvYesterday.setTextColor(
                ResourceUtils.getColor(mContext, R.color.color_grey_888888)
        )
        mTvSevenDay.setBackgroundDrawable(
            ResourceUtils.getDrawable(mContext, R.drawable.ic_screen_btn_un_select)
        )
        mTvSevenDay.setTextColor(
            ResourceUtils.getColor(mContext, R.color.color_grey_888888)
        )
        mTvOneMonth.setBackgroundDrawable(
            ResourceUtils.getDrawable(mContext, R.drawable.ic_screen_btn_un_select)
        )
        mTvOneMonth.setTextColor(
            ResourceUtils.getColor(mContext, R.color.color_grey_888888)
        )

    }

    // 重新计算选中个数并刷新确认按钮文字
    private fun timeCount() {
        // The bare name timeCount here is the Int field, while timeCount() elsewhere calls this
        // function. With a date selected and two chips this gives 1 + 2 = 3, shown through
        // str_finished_num; at 0 the plain str_finish text comes back.
        selectCount = timeCount + selectTypeList.size
        if (selectCount > 0) {
            mTvConfirm.text = ResourceUtils.getFormattedString(mContext,R.string.str_finished_num,selectCount)
        } else {
            mTvConfirm.text = ResourceUtils.getString(mContext, R.string.str_finish)
        }
    }

    /**
     * Inflates the pop-up layout, binds every view field and wires the date and chip click
     * handlers. The dismiss, confirm and reset handlers are attached later by their own setters.
     */
    fun builder(): ZombieCarClearRecordScreenPopUpWindow {
        val contentView = View.inflate(
            mContext,
            R.layout.pop_zombie_car_clear_record_screen, null
        )
        mViewBg = contentView.findViewById(R.id.view_bg)
        // The half-transparent background view is also the tap target that
        // setOnDismissClickListener wires for closing.
        mViewBg.alpha = 0.5f
        mTvToday = contentView.findViewById(R.id.tv_today)
        mTvYesterday = contentView.findViewById(R.id.tv_yesterday)
        mTvSevenDay = contentView.findViewById(R.id.tv_seven_day)
        mTvOneMonth = contentView.findViewById(R.id.tv_one_month)

        mTvCreditAmount = contentView.findViewById(R.id.tv_credit_amount)
        mTvReductionTime = contentView.findViewById(R.id.tv_reduction_time)
        mTvDiscountReduction = contentView.findViewById(R.id.tv_discount_reduction)
        mTvFree = contentView.findViewById(R.id.tv_free)
        mTvCardCar = contentView.findViewById(R.id.tv_card_car)
        mTvBatch = contentView.findViewById(R.id.tv_batch)
        mTvInventory = contentView.findViewById(R.id.tv_inventory)
        mTvAuto = contentView.findViewById(R.id.tv_auto)


        mTvConfirm = contentView.findViewById(R.id.tv_confirm)
        mTvReset = contentView.findViewById(R.id.tv_reset)
        // The base class receives the inflated content and the anchor root view before any handler
        // is attached.
        this.setup(mContext, contentView, mRootView)


        //今天
        mTvToday.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // Tapping the already selected date button deselects it, so the date group can go
                // back to no selection.
                if (isToday) {
                    isToday = false
                    time = ""
                    resetDate()
                    timeCount()
                } else {
                    // timeCount is set to 1 before the recount. Because setSelectButtonState
                    // clears the other date flags, switching from another date keeps the count at
                    // 1 instead of adding to it.
                    isToday = true
                    timeCount = 1
                    time=mTvToday.text.toString()
                    setSelectButtonState(mTvToday,mTvYesterday,mTvSevenDay,mTvOneMonth)
                    timeCount()
                }
            }

        })

        //昨天
        mTvYesterday.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // Same toggle as the today handler, with this button passed first to
                // setSelectButtonState as the selected one.
                if (isYesterday) {
                    isYesterday = false
                    time = ""
                    resetDate()
                    timeCount()
                } else {
                    isYesterday = true
                    timeCount = 1
                    time=mTvYesterday.text.toString()
                    setSelectButtonState(mTvYesterday,mTvToday,mTvSevenDay,mTvOneMonth)
                    timeCount()
                }
            }

        })

        //7天
        mTvSevenDay.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // Same toggle pattern; the seven-day button is the selected argument and the other
                // three are unselected.
                if (isSevenDay) {
                    isSevenDay = false
                    time = ""
                    resetDate()
                    timeCount()
                } else {
                    isSevenDay = true
                    timeCount = 1
                    time=mTvSevenDay.text.toString()
                    setSelectButtonState(mTvSevenDay,mTvToday,mTvYesterday,mTvOneMonth)
                    timeCount()
                }
            }

        })

        //一个月
        mTvOneMonth.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // Same toggle pattern for the one-month button.
                if (isOneMonth) {
                    isOneMonth = false
                    time = ""
                    resetDate()
                    timeCount()
                } else {
                    isOneMonth = true
                    timeCount = 1
                    time=mTvOneMonth.text.toString()
                    setSelectButtonState(mTvOneMonth,mTvToday,mTvYesterday,mTvSevenDay)
                    timeCount()
                }
            }

        })


        //信用金额
        mTvCreditAmount.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // The label is removed or added before setButtonStatus, because that call reads
                // selectTypeList.size to recount. The flag stops a second add of the same label,
                // and remove drops only one occurrence.
                if (isCreditAmount) {
                    isCreditAmount = false
                    selectTypeList.remove(mTvCreditAmount.text.toString())
                    setButtonStatus(mTvCreditAmount,R.color.color_grey_888888,R.drawable.ic_screen_btn_un_select)
                } else {
                    isCreditAmount = true
                    selectTypeList.add(mTvCreditAmount.text.toString())
                    setButtonStatus(mTvCreditAmount,R.color.color_white_FFFFFF,R.drawable.ic_screen_btn_select)
                }
            }

        })

        //减时
        mTvReductionTime.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // Same add/remove toggle as the credit-amount chip, keyed by this chip's text.
                if (isReductionTime) {
                    isReductionTime = false
                    selectTypeList.remove(mTvReductionTime.text.toString())
                    setButtonStatus(mTvReductionTime,R.color.color_grey_888888,R.drawable.ic_screen_btn_un_select)
                } else {
                    isReductionTime = true
                    selectTypeList.add(mTvReductionTime.text.toString())
                    setButtonStatus(mTvReductionTime,R.color.color_white_FFFFFF,R.drawable.ic_screen_btn_select)
                }
            }

        })


        //优惠减免
        mTvDiscountReduction.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // Same toggle; the list entry is this chip's visible text.
                if (isDiscountReduction) {
                    isDiscountReduction = false
                    selectTypeList.remove(mTvDiscountReduction.text.toString())
                    setButtonStatus(mTvDiscountReduction,R.color.color_grey_888888,R.drawable.ic_screen_btn_un_select)
                } else {
                    isDiscountReduction = true
                    selectTypeList.add(mTvDiscountReduction.text.toString())
                    setButtonStatus(mTvDiscountReduction,R.color.color_white_FFFFFF,R.drawable.ic_screen_btn_select)
                }
            }

        })


        //免费
        mTvFree.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // Same toggle pattern for the free chip.
                if (isFree) {
                    isFree = false
                    selectTypeList.remove(mTvFree.text.toString())
                    setButtonStatus(mTvFree,R.color.color_grey_888888,R.drawable.ic_screen_btn_un_select)
                } else {
                    isFree = true
                    selectTypeList.add(mTvFree.text.toString())
                    setButtonStatus(mTvFree,R.color.color_white_FFFFFF,R.drawable.ic_screen_btn_select)
                }
            }

        })


        //包月/会员
        mTvCardCar.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // Same toggle pattern for the card-car chip.
                if (isCardCar) {
                    isCardCar = false
                    selectTypeList.remove(mTvCardCar.text.toString())
                    setButtonStatus(mTvCardCar,R.color.color_grey_888888,R.drawable.ic_screen_btn_un_select)
                } else {
                    isCardCar = true
                    selectTypeList.add(mTvCardCar.text.toString())
                    setButtonStatus(mTvCardCar,R.color.color_white_FFFFFF,R.drawable.ic_screen_btn_select)
                }
            }

        })

        //批量
        mTvBatch.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // Same toggle pattern for the batch chip.
                if (isBatch) {
                    isBatch = false
                    selectTypeList.remove(mTvBatch.text.toString())
                    setButtonStatus(mTvBatch,R.color.color_grey_888888,R.drawable.ic_screen_btn_un_select)
                } else {
                    isBatch = true
                    selectTypeList.add(mTvBatch.text.toString())
                    setButtonStatus(mTvBatch,R.color.color_white_FFFFFF,R.drawable.ic_screen_btn_select)
                }
            }

        })

        //库存
        mTvInventory.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // Same toggle pattern for the inventory chip.
                if (isInventory) {
                    isInventory = false
                    selectTypeList.remove(mTvInventory.text.toString())
                    setButtonStatus(mTvInventory,R.color.color_grey_888888,R.drawable.ic_screen_btn_un_select)
                } else {
                    isInventory = true
                    selectTypeList.add(mTvInventory.text.toString())
                    setButtonStatus(mTvInventory,R.color.color_white_FFFFFF,R.drawable.ic_screen_btn_select)
                }
            }

        })


        //自动
        mTvAuto.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // Same toggle pattern for the auto chip.
                if (isAuto) {
                    isAuto = false
                    selectTypeList.remove(mTvAuto.text.toString())
                    setButtonStatus(mTvAuto,R.color.color_grey_888888,R.drawable.ic_screen_btn_un_select)
                } else {
                    isAuto = true
                    selectTypeList.add(mTvAuto.text.toString())
                    setButtonStatus(mTvAuto,R.color.color_white_FFFFFF,R.drawable.ic_screen_btn_select)
                }
            }

        })


        return this

    }


    /**
     * A tap on the background view calls the listener first and then dismisses, so the listener
     * runs while the window is still showing.
     */
    fun setOnDismissClickListener(listener: OnDismissClickListener): ZombieCarClearRecordScreenPopUpWindow {
        mViewBg.setOnClickListener(View.OnClickListener {
            listener.onDismissClick()
            dismiss()
        })
        return this
    }


    fun setConfirmListener(listener: OnConfirmListener): ZombieCarClearRecordScreenPopUpWindow {
        mTvConfirm.setOnClickListener(object : View.OnClickListener{

            override fun onClick(v: View?) {

                // The window is dismissed first, but the lists are still built and the listener
                // still called within the same click.
                dismiss()
                clearTypeList.clear()
                carTypeList.clear()
                // Each label is tried as a car type first and only falls back to the clear-type
                // lookup when that code is empty. A label matching neither adds to no list,
                // although it still counts in selectCount.
                for (i in selectTypeList.indices) {

                    if (ResourceUtils.isNotEmpty(CarTypeEnum.selectCarCode(selectTypeList[i]))) {
                        carTypeList.add(CarTypeEnum.selectCarCode(selectTypeList[i]))
                    } else {
                        if (ResourceUtils.isNotEmpty(ClearTypeEnum.getTypeCode(selectTypeList[i]))) {
                            clearTypeList.add(ClearTypeEnum.getTypeCode(selectTypeList[i]))
                        }
                    }
                }
                // fastTip takes the code of the chosen time label, or is emptied when none maps.
                if (ResourceUtils.isNotEmpty(FastTipsScreenEnum.formatTimeRange(time))) {
                    fastTip=FastTipsScreenEnum.formatTimeRange(time)

                } else {
                    fastTip = ""
                }
                // selectCount is the on-screen count (timeCount plus chips), not carTypeList.size
                // plus clearTypeList.size. For example, a date and one chip that maps to no code
                // give 2 while both lists can be empty.
                listener.onConfirm(selectCount,fastTip,carTypeList, clearTypeList)

            }

        })


        return this
    }


    /**
     * Reset clears all selection state and the button looks, then notifies the listener and
     * dismisses, in that order.
     */
    fun setResetListener(listener: OnResetListener): ZombieCarClearRecordScreenPopUpWindow {
        mTvReset.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                resetData()
                listener.onReset()
                dismiss()
            }

        })
        return this
    }

    /**
     * Callback fired by a tap on the dimmed background before the window closes.
     */
    interface OnDismissClickListener {
        fun onDismissClick()
    }


    /**
     * Receives the results built by the confirm handler.
     */
    interface OnConfirmListener {
        /**
         * The parameters are, in order, the on-screen selection count, the time-range code or an
         * empty string, the car-type codes, and the clear-type codes.
         */
        fun onConfirm(
            selectCount: Int,
            fastTip: String,
            carTypeList: List<String>,
            clearTypeList: List<String>
        )
    }

    /**
     * Callback fired after resetData has cleared the selection.
     */
    interface OnResetListener {
        fun onReset()
    }


    /**
     * Paints one button, where backgroundColor is a drawable resource id given to getDrawable. It
     * then repeats the same recount that timeCount() does, so every chip toggle also refreshes the
     * confirm text.
     */
    private fun setButtonStatus(textView: TextView, textColor: Int, backgroundColor: Int){
        textView.setTextColor(ResourceUtils.getColor(mContext,textColor))
        textView.setBackgroundDrawable(ResourceUtils.getDrawable(mContext,backgroundColor))
        selectCount = timeCount + selectTypeList.size
        if (selectCount > 0) {
            mTvConfirm.text = ResourceUtils.getFormattedString(mContext,R.string.str_finished_num,selectCount)
        } else {
            mTvConfirm.text = ResourceUtils.getString(mContext, R.string.str_finish)
        }
    }

    /**
     * The first argument is the tapped button and the other three are the rest of the date group.
     * The four flags are set by reference identity (===), so the tapped one becomes true and the
     * one selected before becomes false. The caller sets timeCount and calls timeCount() itself.
     */
    private fun setSelectButtonState(selectTextView: TextView, unSelectTextView1: TextView,unSelectTextView2: TextView,unSelectTextView3: TextView){
        time=selectTextView.text.toString()
        isToday = selectTextView === mTvToday
        isYesterday = selectTextView === mTvYesterday
        isSevenDay = selectTextView === mTvSevenDay
        isOneMonth = selectTextView === mTvOneMonth
        selectTextView.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, R.drawable.ic_screen_btn_select))
        selectTextView.setTextColor(ResourceUtils.getColor(mContext,R.color.color_white_FFFFFF))
        unSelectTextView1.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, R.drawable.ic_screen_btn_un_select))
        unSelectTextView1.setTextColor(ResourceUtils.getColor(mContext,R.color.color_grey_888888))
        unSelectTextView2.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, R.drawable.ic_screen_btn_un_select))
        unSelectTextView2.setTextColor(ResourceUtils.getColor(mContext,R.color.color_grey_888888))
        unSelectTextView3.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, R.drawable.ic_screen_btn_un_select))
        unSelectTextView3.setTextColor(ResourceUtils.getColor(mContext,R.color.color_grey_888888))

    }


}

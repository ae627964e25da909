/*
 * Builds a filter popup with four mutually exclusive time buttons and four label buttons that
 * toggle on their own, and reports the picks through three listener interfaces. build() inflates
 * the layout, binds the views and wires the toggle handlers. The set...Listener methods then
 * attach the confirm, background and reset handlers, so they must run after build() because they
 * touch lateinit views. Clicks update shared state: selectedTime holds the chosen time text and
 * selectedLabels holds the chosen label texts. timeCount plus the label count drives the confirm
 * caption, and confirm turns the state into codes and a time string through two enums before
 * calling back.
 */
package app.ui.popup2

import android.content.Context
import android.view.View
import android.widget.TextView
import app.config2.R
import app.picker.BasePopUpWindow
import app.ui.ResourceUtils
import com.android.ellerix.base.ui.pop.entry.enum_.FastTipsScreenEnum
import com.android.ellerix.base.ui.pop.entry.enum_.VIPDisCountScreenEnum

/**
 * Each public builder method returns this so calls can chain, e.g. VipCarTypePopUp(ctx,
 * anchor).build().setConfirmListener(l).setResetListener(r).
 */
class VipCarTypePopUp(
    private val context: Context,
    private val anchorView: View
) : BasePopUpWindow<VipCarTypePopUp>() {
    /**
     * All view fields are bound only in build(); touching one earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var tvToday: TextView
    private lateinit var tvYesterday: TextView
    private lateinit var tvSevenDay: TextView
    private lateinit var tvOneMonth: TextView
    private lateinit var tvCreditAmount: TextView
    private lateinit var tvReductionTime: TextView
    private lateinit var tvDiscountReduction: TextView
    private lateinit var tvFree: TextView
    private lateinit var tvConfirm: TextView
    private lateinit var tvReset: TextView

    private lateinit var bgView: View
    /**
     * At most one of the four time flags is true, because setSelectButtonState assigns all four
     * and resetDate clears all four.
     */
    private var today: Boolean = false
    private var yesterday: Boolean = false
    private var sevenDay: Boolean = false
    private var oneMonth: Boolean = false
    /**
     * Each label flag mirrors whether that button's text is currently in selectedLabels.
     */
    private var creditAmount: Boolean = false
    private var reductionTime: Boolean = false
    private var discountReduction: Boolean = false
    private var free: Boolean = false
    /**
     * Always timeCount plus selectedLabels.size, recomputed by updateConfirmText and
     * setButtonStatus, and passed to onConfirm as the count.
     */
    private var selectCount: Int = 0
    /**
     * Delivered to onConfirm as selectTime.
     */
    private var fastTip : String = ""


    /**
     * Either 0 or 1: any chosen time counts as a single item, whichever button it is.
     */
    private var timeCount: Int = 0
    private var selectedLabels: MutableList<String> = mutableListOf()
    private var selectedTime = ""
    /**
     * This same list instance is handed to onConfirm, and it is cleared at the next confirm and in
     * resetData, so a listener that keeps the reference sees it change.
     */
    private var discountTypeList  = mutableListOf<String>()

    fun build(): VipCarTypePopUp {

        // Inflated with no parent; the half-transparent bgView dims what lies behind the panel.
        val view = View.inflate(context, R.layout.pop_vip_car_type_manager, null)
        bgView = view.findViewById(R.id.view_bg)
        bgView.alpha = 0.5f
        tvToday = view.findViewById(R.id.tv_today)
        tvYesterday = view.findViewById(R.id.tv_yesterday)
        tvSevenDay = view.findViewById(R.id.tv_seven_day)
        tvOneMonth = view.findViewById(R.id.tv_one_month)
        tvCreditAmount = view.findViewById(R.id.tv_credit_amount)
        tvReductionTime = view.findViewById(R.id.tv_reduction_time)
        tvDiscountReduction = view.findViewById(R.id.tv_discount_reduction)
        tvFree = view.findViewById(R.id.tv_free)
        tvConfirm = view.findViewById(R.id.tv_confirm)
        tvReset = view.findViewById(R.id.tv_reset)
        // Hands the inflated view and the anchor to the base popup.
        setup(context, view, anchorView)
        // A second click on the selected time button clears every time choice. A click on an
        // unselected one selects it and greys out the other three.
        tvToday.setOnClickListener {
            if (today) {
                today = false
                selectedTime = ""
                // resetDate zeroes timeCount before updateConfirmText recomputes, so the caption
                // count drops by one.
                resetDate()
                updateConfirmText()
            } else {
                today = true
                // Switching straight from one time to another keeps timeCount at 1, e.g. today
                // plus two labels shows 3, and after tapping seven day it still shows 3.
                timeCount = 1
                selectedTime = tvToday.text.toString()
                setSelectButtonState(tvToday, tvYesterday, tvSevenDay, tvOneMonth)
                updateConfirmText()
            }
        }

        tvYesterday.setOnClickListener {
            if (yesterday) {
                yesterday = false
                selectedTime = ""
                resetDate()
                updateConfirmText()
            } else {
                yesterday = true
                timeCount = 1
                selectedTime = tvYesterday.text.toString()
                setSelectButtonState(tvYesterday, tvToday, tvSevenDay, tvOneMonth)
                updateConfirmText()
            }
        }

        tvSevenDay.setOnClickListener {
            if (sevenDay) {
                sevenDay = false
                selectedTime = ""
                resetDate()
                updateConfirmText()
            } else {
                sevenDay = true
                timeCount = 1
                selectedTime = tvSevenDay.text.toString()
                setSelectButtonState(tvSevenDay, tvToday, tvYesterday, tvOneMonth)
                updateConfirmText()
            }
        }

        tvOneMonth.setOnClickListener {
            if (oneMonth) {
                oneMonth = false
                selectedTime = ""
                resetDate()
                updateConfirmText()
            } else {
                oneMonth = true
                timeCount = 1
                selectedTime = tvOneMonth.text.toString()
                setSelectButtonState(tvOneMonth, tvToday, tvYesterday, tvSevenDay)
                updateConfirmText()
            }
        }

        // Label buttons toggle on their own. Their visible text is added to or removed from
        // selectedLabels, and setButtonStatus recolours the button and refreshes the caption.
        tvCreditAmount.setOnClickListener {
            if (creditAmount) {
                creditAmount = false
                // remove deletes only the first equal string and does nothing if it is absent.
                selectedLabels.remove(tvCreditAmount.getText().toString())
                setButtonStatus(
                    tvCreditAmount,
                    R.color.color_grey_888888,
                    R.drawable.ic_screen_btn_un_select
                )
            } else {
                creditAmount = true
                selectedLabels.add(tvCreditAmount.getText().toString())
                setButtonStatus(
                    tvCreditAmount,
                    R.color.color_white_FFFFFF,
                    R.drawable.ic_screen_btn_select
                )
            }
        }

        tvReductionTime.setOnClickListener {
            if (reductionTime) {
                reductionTime = false
                selectedLabels.remove(tvReductionTime.getText().toString())
                setButtonStatus(
                    tvReductionTime,
                    R.color.color_grey_888888,
                    R.drawable.ic_screen_btn_un_select
                )
            } else {
                reductionTime = true
                selectedLabels.add(tvReductionTime.getText().toString())
                setButtonStatus(
                    tvReductionTime,
                    R.color.color_white_FFFFFF,
                    R.drawable.ic_screen_btn_select
                )
            }
        }

        tvDiscountReduction.setOnClickListener {
            if (discountReduction) {
                discountReduction = false
                selectedLabels.remove(tvDiscountReduction.getText().toString())
                setButtonStatus(
                    tvDiscountReduction,
                    R.color.color_grey_888888,
                    R.drawable.ic_screen_btn_un_select
                )
            } else {
                discountReduction = true
                selectedLabels.add(tvDiscountReduction.getText().toString())
                setButtonStatus(
                    tvDiscountReduction,
                    R.color.color_white_FFFFFF,
                    R.drawable.ic_screen_btn_select
                )
            }
        }

        tvFree.setOnClickListener {
            if (free) {
                free = false
                selectedLabels.remove(tvFree.getText().toString())
                setButtonStatus(tvFree, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
            } else {
                free = true
                selectedLabels.add(tvFree.getText().toString())
                setButtonStatus(tvFree, R.color.color_white_FFFFFF, R.drawable.ic_screen_btn_select)
            }
        }


        return this
    }

    fun setConfirmListener(listener: OnConfirmListener): VipCarTypePopUp {
        tvConfirm.setOnClickListener {
            // The popup is dismissed before the listener runs.
            dismiss()
            // Clearing first stops codes from an earlier confirm from piling up.
            if (discountTypeList.size>0){
                discountTypeList.clear()
            }
            for (i in selectedLabels.indices) {
                // Labels whose code is empty are skipped. With three labels chosen and one mapping
                // to an empty code, tagList holds two codes while count still says 3, since
                // selectCount counts labels, not codes.
                if (ResourceUtils.isNotEmpty(VIPDisCountScreenEnum.codeForType(selectedLabels[i]))) {
                    discountTypeList.add(VIPDisCountScreenEnum.codeForType(selectedLabels[i]))
                }
            }
            // fastTip is set when selectedTime maps to a non-empty type. Otherwise it is
            // cleared.
            if (ResourceUtils.isNotEmpty(FastTipsScreenEnum.formatTimeRange(selectedTime))) {
                fastTip =FastTipsScreenEnum.formatTimeRange(selectedTime)
            } else {
                fastTip = ""
            }
            // count is the selectCount left by the last caption refresh, not the size of
            // discountTypeList.
            listener.onConfirm(selectCount, fastTip,discountTypeList)
        }
        return this
    }

    fun setOnDismissClickListener(listener: OnDismissClickListener): VipCarTypePopUp {
        // Tapping the dimmed background calls the listener before dismissing, the reverse of the
        // confirm order.
        bgView.setOnClickListener {
            listener.onDismissClick()
            dismiss()
        }
        return this
    }

    fun setResetListener(listener: OnResetListener): VipCarTypePopUp {
        // Local state is wiped before onReset runs, and the popup closes afterwards.
        tvReset.setOnClickListener {
            resetData()
            listener.onReset()
            dismiss()
        }
        return this
    }

    /**
     * Label flags are cleared here and time flags through resetDate. The closing setButtonStatus
     * calls also leave selectCount at 0 and the caption at str_finish.
     */
    private fun resetData() {
        selectCount = 0
        creditAmount = false
        reductionTime = false
        discountReduction = false
        free = false
        selectedTime = ""
        timeCount = 0
        selectedLabels.clear()
        discountTypeList.clear()
        tvConfirm.text = ResourceUtils.getString(context, R.string.str_finish)
        resetDate()
        setButtonStatus(tvToday, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStatus(tvYesterday, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStatus(tvSevenDay, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStatus(tvOneMonth, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStatus(tvCreditAmount, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStatus(tvReductionTime, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStatus(tvDiscountReduction, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStatus(tvFree, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
    }

    /**
     * Clears only the time choice; labels are untouched, so the caller must refresh the caption
     * afterwards, as the time handlers do with updateConfirmText.
     */
    private fun resetDate() {
        selectedTime = ""
        timeCount = 0
        today = false
        yesterday = false
        sevenDay = false
        oneMonth = false
        tvToday.setBackgroundDrawable(ResourceUtils.getDrawable(context, R.drawable.ic_screen_btn_un_select))
        tvToday.setTextColor(ResourceUtils.getColor(context, R.color.color_grey_888888))
        tvYesterday.setBackgroundDrawable(ResourceUtils.getDrawable(context, R.drawable.ic_screen_btn_un_select))
        tvYesterday.setTextColor(ResourceUtils.getColor(context, R.color.color_grey_888888))
        tvSevenDay.setBackgroundDrawable(ResourceUtils.getDrawable(context, R.drawable.ic_screen_btn_un_select))
        tvSevenDay.setTextColor(ResourceUtils.getColor(context, R.color.color_grey_888888))
        tvOneMonth.setBackgroundDrawable(ResourceUtils.getDrawable(context, R.drawable.ic_screen_btn_un_select))
        tvOneMonth.setTextColor(ResourceUtils.getColor(context, R.color.color_grey_888888))
    }

    private fun updateConfirmText() {
        // Example: one time plus two labels gives 3 and str_finished_num formatted with 3, while
        // nothing chosen gives 0 and the plain str_finish text.
        selectCount = timeCount + selectedLabels.size
        if (selectCount > 0) {
            tvConfirm.text = ResourceUtils.getFormattedString(context, R.string.str_finished_num, selectCount)
        } else {
            tvConfirm.text = ResourceUtils.getString(context, R.string.str_finish)
        }
    }


    /**
     * Besides recolouring, it recomputes selectCount and the caption with the same formula as
     * updateConfirmText, so the label handlers need no separate update call.
     */
    private fun setButtonStatus(view: TextView, textColorRes: Int, bgRes: Int) {
        view.setTextColor(ResourceUtils.getColor(context, textColorRes))
        view.setBackgroundDrawable(ResourceUtils.getDrawable(context, bgRes))
        if (timeCount + selectedLabels.size > 0) {
            selectCount = timeCount + selectedLabels.size
            tvConfirm.text = ResourceUtils.getFormattedString(context, R.string.str_finished_num, selectCount)
        } else {
            selectCount = timeCount + selectedLabels.size
            tvConfirm.text = ResourceUtils.getString(context, R.string.str_finish)
        }
    }

    private fun setSelectButtonState(
        tvSelect: TextView,
        tvUnselect1: TextView,
        tvUnselect2: TextView,
        tvUnselect3: TextView
    ) {
        // The time flags are set by identity comparison, so only the button passed as tvSelect
        // ends up true; timeCount and the caption are left to the caller.
        selectedTime = tvSelect.getText().toString()
        today = tvSelect === tvToday
        yesterday = tvSelect === tvYesterday
        sevenDay = tvSelect === tvSevenDay
        oneMonth = tvSelect === tvOneMonth
        tvSelect.setBackgroundDrawable(ResourceUtils.getDrawable(context, R.drawable.ic_screen_btn_select))
        tvSelect.setTextColor(ResourceUtils.getColor(context, R.color.color_white_FFFFFF))
        tvUnselect1.setBackgroundDrawable(
            ResourceUtils.getDrawable(
                context,
                R.drawable.ic_screen_btn_un_select
            )
        )
        tvUnselect1.setTextColor(ResourceUtils.getColor(context, R.color.color_grey_888888))
        tvUnselect2.setBackgroundDrawable(
            ResourceUtils.getDrawable(
                context,
                R.drawable.ic_screen_btn_un_select
            )
        )
        tvUnselect2.setTextColor(ResourceUtils.getColor(context, R.color.color_grey_888888))
        tvUnselect3.setBackgroundDrawable(
            ResourceUtils.getDrawable(
                context,
                R.drawable.ic_screen_btn_un_select
            )
        )
        tvUnselect3.setTextColor(ResourceUtils.getColor(context, R.color.color_grey_888888))
    }

    // Listeners
    interface OnConfirmListener {
        /**
         * selectTime carries fastTip, the formatted range or an empty string; tagList is the
         * popup's own discountTypeList.
         */
        fun onConfirm(count: Int, selectTime: String, tagList: MutableList<String>)
    }

    interface OnDismissClickListener {
        /**
         * Called on a background tap, before the popup is dismissed.
         */
        fun onDismissClick()
    }

    interface OnResetListener {
        /**
         * Called after the popup's selections are cleared and before it is dismissed.
         */
        fun onReset()
    }
}

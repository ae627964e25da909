/*
 * Shows a pop-up with four mutually exclusive quick date-range buttons plus confirm and reset, and
 * reports the result through the nested callback interfaces. create must run first: it inflates
 * the layout, assigns the lateinit views and wires the toggles, and the listener setters then
 * attach handlers to those views, each returning this so calls can be chained. A toggle stores the
 * tapped button's label in fastTip and sets timeCount, and updateConfirmText copies timeCount into
 * selectCount for the confirm label. Confirm maps the label to a time string through
 * FastTipsScreenEnum and sends it with selectCount; reset clears all state and styling.
 */
package app.ui.popup2

import android.content.Context
import android.view.View
import android.widget.TextView
import app.config2.R2
import app.picker.BasePopUpWindow
import app.ui.ResourceUtils
import com.android.ellerix.base.ui.pop.entry.enum_.FastTipsScreenEnum

/**
 * The view fields are lateinit and assigned only in create, so touching any listener setter before
 * create throws UninitializedPropertyAccessException.
 */
class DateFilterPopUp(private val context: Context, private val parentView: View) : BasePopUpWindow<DateFilterPopUp>() {

    private lateinit var viewBg: View
    private lateinit var todayButton: TextView
    private lateinit var yesterdayButton: TextView
    private lateinit var sevenDayButton: TextView
    private lateinit var oneMonthButton: TextView
    private lateinit var confirmButton: TextView
    private lateinit var resetButton: TextView

    /**
     * At most one of these flags is true; highlightSelected sets all four together by comparing
     * the chosen view against each button, and resetDate clears them all.
     */
    private var todaySelected = false
    private var yesterdaySelected = false
    private var sevenDaySelected = false
    private var oneMonthSelected = false

    /**
     * Set to 1 when a range is chosen and to 0 by resetDate, so the count shown and reported is 0
     * or 1.
     */
    private var timeCount = 0
    /**
     * Label text of the chosen button, or empty when nothing is chosen; it is the key passed to
     * FastTipsScreenEnum.formatTimeRange on confirm.
     */
    private var fastTip = ""
    private var selectCount = 0
    /**
     * Holds the last mapped range string; only resetDate empties it.
     */
    private var time = ""

    fun create(): DateFilterPopUp {
        val contentView = View.inflate(context, R2.layout.pop_device_reboot_screen, null)
        viewBg = contentView.findViewById(R2.id.view_bg)
        viewBg.alpha = 0.5f

        todayButton = contentView.findViewById(R2.id.tv_today)
        yesterdayButton = contentView.findViewById(R2.id.tv_yesterday)
        sevenDayButton = contentView.findViewById(R2.id.tv_seven_day)
        oneMonthButton = contentView.findViewById(R2.id.tv_one_month)
        confirmButton = contentView.findViewById(R2.id.tv_confirm)
        resetButton = contentView.findViewById(R2.id.tv_reset)

        setup(context, contentView, parentView)

        // Each quick button toggles. Tapping the already selected one clears the whole selection
        // through resetDate, so timeCount drops to 0 and the confirm label returns to the plain
        // finish text. Tapping another one selects it and unselects the rest; for example, with
        // today selected, tapping seven days leaves only sevenDaySelected true and the confirm
        // label shows the formatted count 1.
        todayButton.setOnClickListener {
            if (todaySelected) {
                todaySelected = false
                fastTip = ""
                resetDate()
                updateConfirmText()
            } else {
                todaySelected = true
                timeCount = 1
                fastTip = todayButton.text.toString()
                highlightSelected(todayButton, yesterdayButton, sevenDayButton, oneMonthButton)
                updateConfirmText()
            }
        }

        yesterdayButton.setOnClickListener {
            if (yesterdaySelected) {
                yesterdaySelected = false
                fastTip = ""
                resetDate()
                updateConfirmText()
            } else {
                yesterdaySelected = true
                timeCount = 1
                fastTip = yesterdayButton.text.toString()
                highlightSelected(yesterdayButton, todayButton, sevenDayButton, oneMonthButton)
                updateConfirmText()
            }
        }

        sevenDayButton.setOnClickListener {
            if (sevenDaySelected) {
                sevenDaySelected = false
                fastTip = ""
                resetDate()
                updateConfirmText()
            } else {
                sevenDaySelected = true
                timeCount = 1
                fastTip = sevenDayButton.text.toString()
                highlightSelected(sevenDayButton, todayButton, yesterdayButton, oneMonthButton)
                updateConfirmText()
            }
        }

        oneMonthButton.setOnClickListener {
            if (oneMonthSelected) {
                oneMonthSelected = false
                fastTip = ""
                resetDate()
                updateConfirmText()
            } else {
                oneMonthSelected = true
                timeCount = 1
                fastTip = oneMonthButton.text.toString()
                highlightSelected(oneMonthButton, todayButton, yesterdayButton, sevenDayButton)
                updateConfirmText()
            }
        }

        return this
    }

    /**
     * The first argument is the chosen button and the other three are restyled as unselected, so
     * callers must pass all four buttons with the chosen one first or a button would keep stale
     * styling.
     */
    private fun highlightSelected(
        selectTextView: TextView,
        unSelectTextView1: TextView,
        unSelectTextView2: TextView,
        unSelectTextView3: TextView
    ) {
        fastTip = selectTextView.text.toString()
        todaySelected = selectTextView == todayButton
        yesterdaySelected = selectTextView == yesterdayButton
        sevenDaySelected = selectTextView == sevenDayButton
        oneMonthSelected = selectTextView == oneMonthButton
        selectTextView.setBackgroundDrawable(ResourceUtils.instance.getDrawable(context, R2.drawable.ic_screen_btn_select))
        selectTextView.setTextColor(ResourceUtils.instance.getColor(context, R2.color.color_white_FFFFFF))
        unSelectTextView1.setBackgroundDrawable(ResourceUtils.instance.getDrawable(context, R2.drawable.ic_screen_btn_un_select))
        unSelectTextView1.setTextColor(ResourceUtils.instance.getColor(context, R2.color.color_grey_888888))
        unSelectTextView2.setBackgroundDrawable(ResourceUtils.instance.getDrawable(context, R2.drawable.ic_screen_btn_un_select))
        unSelectTextView2.setTextColor(ResourceUtils.instance.getColor(context, R2.color.color_grey_888888))
        unSelectTextView3.setBackgroundDrawable(ResourceUtils.instance.getDrawable(context, R2.drawable.ic_screen_btn_un_select))
        unSelectTextView3.setTextColor(ResourceUtils.instance.getColor(context, R2.color.color_grey_888888))
    }

    /**
     * Tapping the dimmed background tells the listener before the pop-up closes.
     */
    fun setOnDismissClickListener(listener: OnDismissClickListener): DateFilterPopUp {
        viewBg.setOnClickListener {
            listener.onDismiss()
            dismiss()
        }
        return this
    }

    fun setConfirmListener(listener: OnConfirmListener): DateFilterPopUp {
        confirmButton.setOnClickListener {
            // The window is dismissed before the listener runs, so the callback sees the pop-up
            // already closing.
            dismiss()
            // Translate the selected quick tip into its time value, if it has one
            if (ResourceUtils.instance.isNotEmpty(FastTipsScreenEnum.formatTimeRange(fastTip))) {
                time = FastTipsScreenEnum.formatTimeRange(fastTip)
            }
            // time is replaced only when the tip maps to a non-empty value. Otherwise the value
            // kept from an earlier confirm is passed on until a reset path clears time.
            listener.onConfirm(selectCount, time)
        }
        return this
    }

    fun setResetListener(listener: OnResetListener): DateFilterPopUp {
        // State is cleared before the listener is told, so the callback runs after the selection
        // and confirm label have been reset.
        resetButton.setOnClickListener {
            resetData()
            listener.onReset()
            dismiss()
        }
        return this
    }

    /**
     * Unlike resetDate, this also resets selectCount and the confirm label, so the pop-up looks
     * untouched afterwards.
     */
    private fun resetData() {
        selectCount = 0
        confirmButton.text = ResourceUtils.instance.getString(context, R2.string.str_finish)
        resetDate()
        // Each setButtonStatus call also recomputes the confirm label from timeCount, which
        // resetDate has just set to 0, so the label ends as the plain finish text.
        setButtonStatus(todayButton, R2.color.color_grey_888888, R2.drawable.ic_screen_btn_un_select)
        setButtonStatus(yesterdayButton, R2.color.color_grey_888888, R2.drawable.ic_screen_btn_un_select)
        setButtonStatus(sevenDayButton, R2.color.color_grey_888888, R2.drawable.ic_screen_btn_un_select)
        setButtonStatus(oneMonthButton, R2.color.color_grey_888888, R2.drawable.ic_screen_btn_un_select)
    }

    /**
     * Clears the selection, fastTip, timeCount and time and greys all four buttons, but leaves
     * selectCount and the confirm label alone; the toggle handlers call updateConfirmText right
     * after to bring them in line.
     */
    private fun resetDate() {
        fastTip = ""
        timeCount = 0
        time = ""
        todaySelected = false
        yesterdaySelected = false
        sevenDaySelected = false
        oneMonthSelected = false
        todayButton.setBackgroundDrawable(ResourceUtils.instance.getDrawable(context, R2.drawable.ic_screen_btn_un_select))
        todayButton.setTextColor(ResourceUtils.instance.getColor(context, R2.color.color_grey_888888))
        yesterdayButton.setBackgroundDrawable(ResourceUtils.instance.getDrawable(context, R2.drawable.ic_screen_btn_un_select))
        yesterdayButton.setTextColor(ResourceUtils.instance.getColor(context, R2.color.color_grey_888888))
        sevenDayButton.setBackgroundDrawable(ResourceUtils.instance.getDrawable(context, R2.drawable.ic_screen_btn_un_select))
        sevenDayButton.setTextColor(ResourceUtils.instance.getColor(context, R2.color.color_grey_888888))
        oneMonthButton.setBackgroundDrawable(ResourceUtils.instance.getDrawable(context, R2.drawable.ic_screen_btn_un_select))
        oneMonthButton.setTextColor(ResourceUtils.instance.getColor(context, R2.color.color_grey_888888))
    }

    /**
     * selectCount always mirrors timeCount here, so it is the value the confirm listener later
     * receives; a positive count uses the formatted string with the number, zero uses the plain
     * one.
     */
    private fun updateConfirmText() {
        selectCount = timeCount
        if (selectCount > 0) {
            confirmButton.text = ResourceUtils.instance.getFormattedString(context, R2.string.str_finished_num, selectCount)
        } else {
            confirmButton.text = ResourceUtils.instance.getString(context, R2.string.str_finish)
        }
    }

    /**
     * Besides styling the button, this refreshes selectCount and the confirm label from timeCount
     * as a side effect.
     */
    private fun setButtonStatus(button: TextView, colorRes: Int, drawableRes: Int) {
        button.setTextColor(ResourceUtils.instance.getColor(context, colorRes))
        button.setBackgroundDrawable(ResourceUtils.instance.getDrawable(context, drawableRes))
        selectCount = timeCount
        if (selectCount > 0) {
            confirmButton.text = ResourceUtils.instance.getFormattedString(context, R2.string.str_finished_num, selectCount)
        } else {
            confirmButton.text = ResourceUtils.instance.getString(context, R2.string.str_finish)
        }
    }

    interface OnDismissClickListener {
        fun onDismiss()
    }

    interface OnResetListener {
        fun onReset()
    }

    /**
     * count is the selectCount at confirm time, 0 or 1 with the code above; time is empty unless a
     * range label mapped to a value.
     */
    interface OnConfirmListener {
        fun onConfirm(count: Int, time: String)
    }
}

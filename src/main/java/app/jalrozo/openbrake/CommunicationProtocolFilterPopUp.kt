/*
 * Shows a filter pop-up with two protocol chips, two connection-state chips and four mutually
 * exclusive time-window chips, and reports the choice as enum codes. build inflates the layout,
 * binds the views and wires click handlers. These handlers toggle per-chip flags, keep the
 * highlighted labels in selectedList and the time label in selectedTime, and refresh the confirm
 * label with the running count. The set*Listener methods must run after build, since they attach
 * to views that build assigns. On confirm the labels are mapped to protocol, situation and heart
 * codes for the listener; reset clears every selection flag and list.
 */
package app.jalrozo.openbrake

import android.content.Context
import android.view.View
import android.widget.TextView
import app.picker.BasePopUpWindow
import app.ui.ResourceUtils
import com.android.ellerix.base.ui.pop.entry.enum_.CommunicationProtocolScreenEnum
import com.android.ellerix.base.ui.pop.entry.enum_.CommunicationSituationScreenEnum
import com.android.ellerix.base.ui.pop.entry.enum_.DeviceHeartScreenEnum
import com.android.icetech.parking.R

/**
 * Owns the chip views and selection state for one pop-up; the chained setters return this so build
 * and listener setup can be written as one expression.
 */
class CommunicationProtocolFilterPopUp(
    val context: Context,
    val anchorView: View
) :BasePopUpWindow<CommunicationProtocolFilterPopUp>() {
    /** 清除筛选按钮  */
    private lateinit var resetButton: TextView
    /** 完成按钮  */
    private lateinit var confirmButton: TextView
    /** 背景图  */
    private lateinit var bgView: View

    /**
     * Chips for the two protocols, two connection states and four time windows, all bound in
     * build.
     */
    private lateinit var wsButton: TextView
    private lateinit var iotButton: TextView
    private lateinit var stateNormalButton: TextView
    private lateinit var stateErrorButton: TextView
    private lateinit var thirtyMinButton: TextView
    private lateinit var oneHourButton: TextView
    private lateinit var twentyFourHourButton: TextView
    private lateinit var sevenDayButton: TextView

    /**
     * Last computed total shown on the confirm button and passed to OnConfirmListener; written
     * only by updateConfirmText and setButtonStyle.
     */
    private var selectCount = 0
    /**
     * 0 or 1, depending on whether a time window is highlighted.
     */
    private var timeCount = 0
    /**
     * Per-chip toggle flags; selectTimeButton keeps at most one of the four time flags true at
     * once.
     */
    private var wsSelected = false
    private var iotSelected = false
    private var stateNormalSelected = false
    private var stateErrorSelected = false
    private var thirtyMinSelected = false
    private var oneHourSelected = false
    private var twentyFourHourSelected = false
    private var sevenDaySelected = false

    /**
     * Labels of the highlighted non-time chips in tap order; protocolList and situationList are
     * derived from it only on confirm.
     */
    private var selectedList = mutableListOf<String>()
    private var protocolList = mutableListOf<String>()
    private var situationList = mutableListOf<String>()
    /**
     * Text of the highlighted time chip, or empty when none is highlighted.
     */
    private var selectedTime = ""
    private var deviceHeart = ""

    /**
     * Flags, time and lists are cleared before the setButtonStyle calls, so each of those calls
     * recomputes selectCount as 0 and the confirm label ends as plain finish text; deviceHeart
     * keeps its last value until the next confirm.
     */
    private fun resetData() {
        timeCount = 0
        selectedTime = ""
        wsSelected = false
        iotSelected = false
        stateNormalSelected = false
        stateErrorSelected = false
        thirtyMinSelected = false
        oneHourSelected = false
        twentyFourHourSelected = false
        sevenDaySelected = false
        selectedList.clear()
        protocolList.clear()
        situationList.clear()
        confirmButton.text = ResourceUtils.getString(context, R.string.str_finish)
        setButtonStyle(wsButton, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStyle(iotButton, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStyle(stateNormalButton, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStyle(stateErrorButton, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStyle(thirtyMinButton, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStyle(stateNormalButton, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStyle(twentyFourHourButton, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStyle(oneHourButton, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStyle(sevenDayButton, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
    }

    /**
     * Greys all four time chips and zeroes timeCount but leaves the time flags alone; each time
     * handler clears its own flag before calling this, which suffices because only one flag can be
     * true.
     */
    private fun resetTimeButtons() {
        selectedTime = ""
        timeCount = 0
        thirtyMinButton.background = ResourceUtils.getDrawable(context, R.drawable.ic_screen_btn_un_select)
        thirtyMinButton.setTextColor(ResourceUtils.getColor(context, R.color.color_grey_888888))
        oneHourButton.background = ResourceUtils.getDrawable(context, R.drawable.ic_screen_btn_un_select)
        oneHourButton.setTextColor(ResourceUtils.getColor(context, R.color.color_grey_888888))
        twentyFourHourButton.background = ResourceUtils.getDrawable(context, R.drawable.ic_screen_btn_un_select)
        twentyFourHourButton.setTextColor(ResourceUtils.getColor(context, R.color.color_grey_888888))
        sevenDayButton.background = ResourceUtils.getDrawable(context, R.drawable.ic_screen_btn_un_select)
        sevenDayButton.setTextColor(ResourceUtils.getColor(context, R.color.color_grey_888888))
    }

    /**
     * Count is chip labels plus the time window, e.g. WS and normal chosen with 1 hour gives 2 + 1
     * = 3, shown through str_finished_num; with nothing chosen it falls back to str_finish.
     */
    private fun updateConfirmText() {
        selectCount = selectedList.size + timeCount
        if (selectCount > 0) {
            confirmButton.text =
                ResourceUtils.getFormattedString(context, R.string.str_finished_num, selectCount)
        } else {
            confirmButton.text = ResourceUtils.getString(context, R.string.str_finish)
        }
    }

    /**
     * 构建弹出窗
     * @return  return a BasePopUpWindow object
     */
    fun build(): CommunicationProtocolFilterPopUp {
        // A new view tree is inflated on every build call, and all view fields and handlers refer
        // to the latest one.
        val contentView = View.inflate(context, R.layout.pop_cut_communication_protocoll, null)

        bgView = contentView.findViewById(R.id.view_bg)
        // Half-transparent background view; setDismissClickListener makes taps on it close the
        // pop-up.
        bgView.alpha = 0.5f
        /* 清除筛选按钮*/
        resetButton = contentView.findViewById(R.id.tv_reset)
        /* 完成按钮*/
        confirmButton = contentView.findViewById(R.id.tv_confirm)

        wsButton = contentView.findViewById(R.id.tv_ws)
        iotButton = contentView.findViewById(R.id.tv_iot)
        stateNormalButton = contentView.findViewById(R.id.tv_state_normal)
        stateErrorButton = contentView.findViewById(R.id.tv_state_error)
        thirtyMinButton = contentView.findViewById(R.id.tv_thirty_min)
        oneHourButton = contentView.findViewById(R.id.tv_one_hour)
        twentyFourHourButton = contentView.findViewById(R.id.tv_twenty_four_hour)
        sevenDayButton = contentView.findViewById(R.id.tv_seven_day)

        setup(context, contentView, anchorView)

        // The four label chips share one pattern: the flag keeps a label from being added twice,
        // the chip text itself is what goes into selectedList, and setButtonStyle both restyles
        // the chip and refreshes the confirm count.
        wsButton.setOnClickListener {
            if (wsSelected) {
                wsSelected = false
                selectedList.remove(wsButton.text.toString())
                setButtonStyle(wsButton, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
            } else {
                wsSelected = true
                selectedList.add(wsButton.text.toString())
                setButtonStyle(wsButton, R.color.color_white_FFFFFF, R.drawable.ic_screen_btn_select)
            }
        }
        iotButton.setOnClickListener {
            if (iotSelected) {
                iotSelected = false
                selectedList.remove(iotButton.text.toString())
                setButtonStyle(iotButton, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
            } else {
                iotSelected = true
                selectedList.add(iotButton.text.toString())
                setButtonStyle(iotButton, R.color.color_white_FFFFFF, R.drawable.ic_screen_btn_select)
            }
        }
        stateNormalButton.setOnClickListener {
            if (stateNormalSelected) {
                stateNormalSelected = false
                selectedList.remove(stateNormalButton.text.toString())
                setButtonStyle(stateNormalButton, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
            } else {
                stateNormalSelected = true
                selectedList.add(stateNormalButton.text.toString())
                setButtonStyle(stateNormalButton, R.color.color_white_FFFFFF, R.drawable.ic_screen_btn_select)
            }
        }
        stateErrorButton.setOnClickListener {
            if (stateErrorSelected) {
                stateErrorSelected = false
                selectedList.remove(stateErrorButton.text.toString())
                setButtonStyle(stateErrorButton, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
            } else {
                stateErrorSelected = true
                selectedList.add(stateErrorButton.text.toString())
                setButtonStyle(stateErrorButton, R.color.color_white_FFFFFF, R.drawable.ic_screen_btn_select)
            }
        }
        // Time chips act as a single choice: selecting one sets timeCount to 1 and lets
        // selectTimeButton grey and unflag the other three, while tapping the highlighted one
        // again clears the window. These call updateConfirmText directly because they bypass
        // setButtonStyle.
        thirtyMinButton.setOnClickListener {
            if (thirtyMinSelected) {
                thirtyMinSelected = false
                selectedTime = ""
                resetTimeButtons()
                updateConfirmText()
            } else {
                thirtyMinSelected = true
                timeCount = 1
                selectedTime = thirtyMinButton.text.toString()
                selectTimeButton(thirtyMinButton, oneHourButton, twentyFourHourButton, sevenDayButton)
                updateConfirmText()
            }
        }
        oneHourButton.setOnClickListener {
            if (oneHourSelected) {
                oneHourSelected = false
                selectedTime = ""
                resetTimeButtons()
                updateConfirmText()
            } else {
                oneHourSelected = true
                timeCount = 1
                selectedTime = oneHourButton.text.toString()
                selectTimeButton(oneHourButton, thirtyMinButton, twentyFourHourButton, sevenDayButton)
                updateConfirmText()
            }
        }
        twentyFourHourButton.setOnClickListener {
            if (twentyFourHourSelected) {
                twentyFourHourSelected = false
                selectedTime = ""
                resetTimeButtons()
                updateConfirmText()
            } else {
                twentyFourHourSelected = true
                timeCount = 1
                // selectTimeButton overwrites selectedTime with this chip's own text, so the value
                // assigned here does not survive.
                selectedTime = oneHourButton.text.toString()
                selectTimeButton(twentyFourHourButton, thirtyMinButton, oneHourButton, sevenDayButton)
                updateConfirmText()
            }
        }
        sevenDayButton.setOnClickListener {
            if (sevenDaySelected) {
                sevenDaySelected = false
                selectedTime = ""
                resetTimeButtons()
                updateConfirmText()
            } else {
                sevenDaySelected = true
                timeCount = 1
                // As with the 24-hour chip, selectTimeButton replaces this value with the
                // seven-day chip's text.
                selectedTime = oneHourButton.text.toString()
                selectTimeButton(sevenDayButton, thirtyMinButton, oneHourButton, twentyFourHourButton)
                updateConfirmText()
            }
        }

        return this
    }

    /**
     * Highlights one time button and greys the other three. It also sets selectedTime from the
     * highlighted button's text and marks only that button's time flag as selected.
     */
    private fun selectTimeButton(selected: TextView, first: TextView, second: TextView, third: TextView) {
        // Identity comparison against the four fields sets exactly one flag true, which is what
        // lets each handler's deselect branch clear only its own flag.
        thirtyMinSelected = selected === thirtyMinButton
        oneHourSelected = selected === oneHourButton
        twentyFourHourSelected = selected === twentyFourHourButton
        sevenDaySelected = selected === sevenDayButton
        selectedTime = selected.text.toString()
        selected.background = ResourceUtils.getDrawable(context, R.drawable.ic_screen_btn_select)
        selected.setTextColor(ResourceUtils.getColor(context, R.color.color_white_FFFFFF))
        first.background = ResourceUtils.getDrawable(context, R.drawable.ic_screen_btn_un_select)
        first.setTextColor(ResourceUtils.getColor(context, R.color.color_grey_888888))
        second.background = ResourceUtils.getDrawable(context, R.drawable.ic_screen_btn_un_select)
        second.setTextColor(ResourceUtils.getColor(context, R.color.color_grey_888888))
        third.background = ResourceUtils.getDrawable(context, R.drawable.ic_screen_btn_un_select)
        third.setTextColor(ResourceUtils.getColor(context, R.color.color_grey_888888))
    }


    /**
     * Besides styling, recomputes selectCount and the confirm label the same way updateConfirmText
     * does, so every label-chip toggle and every resetData step leaves the count current.
     */
    private fun setButtonStyle(view: TextView, colorRes: Int, drawableRes: Int) {
        view.setTextColor(ResourceUtils.getColor(context, colorRes))
        view.background = ResourceUtils.getDrawable(context, drawableRes)
        selectCount = selectedList.size + timeCount
        if (selectCount > 0) {
            confirmButton.text =
                ResourceUtils.getFormattedString(context, R.string.str_finished_num, selectCount)
        } else {
            confirmButton.text = ResourceUtils.getString(context, R.string.str_finish)
        }
    }

    /**
     * Callback for taps on the background view; it runs before the pop-up is dismissed.
     */
    interface OnDismissClickListener {
        /** 点击空白区域关闭弹出窗  */
        fun onDismissClick()
    }

    /**
     * Must be called after build, because bgView is lateinit and assigned there; calling it
     * earlier throws UninitializedPropertyAccessException.
     */
    fun setDismissClickListener(listener: OnDismissClickListener): CommunicationProtocolFilterPopUp {
        bgView.setOnClickListener {
            listener.onDismissClick()
            dismiss()
        }
        return this
    }

    /**
     * Receives the selection as codes: selectCount is the last value shown on the confirm button,
     * the lists hold codes rather than chip labels, and deviceHeart is empty when no time window
     * maps to a code.
     */
    interface OnConfirmListener {
        fun onConfirm(
            selectCount: Int,
            protocolList: List<String>,
            situationList: List<String>,
            deviceHeart: String
        )
    }

    /**
     * Requires build first, since confirmButton is assigned there.
     */
    fun setConfirmListener(listener: OnConfirmListener): CommunicationProtocolFilterPopUp {
        confirmButton.setOnClickListener {
            // The pop-up is dismissed before codes are computed; both code lists are emptied and
            // rebuilt from selectedList on each tap so earlier confirmations do not accumulate.
            dismiss()
            if (protocolList.size > 0) {
                protocolList.clear()
            }
            if (situationList.size > 0) {
                situationList.clear()
            }
            // Each label is tried as a protocol first and as a situation only if that lookup is
            // empty, so a label matching both enums counts once as a protocol; a label matching
            // neither is dropped from the lists but still counted in selectCount.
            for (i in selectedList.indices){
                if(ResourceUtils.isNotEmpty(CommunicationProtocolScreenEnum.getCodeByProtocol(selectedList[i]))){
                    protocolList.add(CommunicationProtocolScreenEnum.getCodeByProtocol(selectedList[i]))
                }else if(ResourceUtils.isNotEmpty(CommunicationSituationScreenEnum.getCodeBySituation(selectedList[i]))){
                    situationList.add(CommunicationSituationScreenEnum.getCodeBySituation(selectedList[i]))
                }
            }
            // An empty time selection and a time label with no heart code both yield an empty
            // deviceHeart.
            deviceHeart =  if(ResourceUtils.isNotEmpty(DeviceHeartScreenEnum.findCodeByHeart(selectedTime))) DeviceHeartScreenEnum.findCodeByHeart(selectedTime) else ""
            // The listener gets the same list objects this class keeps, so the next confirm or
            // reset clears what it received.
            listener.onConfirm(selectCount, protocolList, situationList, deviceHeart)
        }
        return this
    }

    /**
     * Requires build first for resetButton. State and styles are cleared before onReset is called,
     * and the pop-up closes last.
     */
    fun setResetListener(listener: OnResetListener):CommunicationProtocolFilterPopUp{
        resetButton.setOnClickListener {
            resetData()
            listener.onReset()
            dismiss()
        }
        return this
    }

    /**
     * Fired from the reset button after the selection has been cleared.
     */
    interface OnResetListener {
        fun onReset()
    }
}

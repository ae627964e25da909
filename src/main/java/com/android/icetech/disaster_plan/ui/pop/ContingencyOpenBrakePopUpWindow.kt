/*
 * A pop-up with two toggle buttons keeps a list of the labels the user has picked and passes their
 * protocol codes on confirm. Each toggle adds or removes the button's current text in
 * selectedLabels and then calls setButtonStatus, which restyles the button and updates the confirm
 * text from the list size. builder() must run before any listener setter, because it inflates the
 * layout and assigns the lateinit views that the setters use. On confirm, the labels are turned
 * into codes through CommunicationProtocolScreenEnum; reset clears all selection state.
 */
package com.android.icetech.disaster_plan.ui.pop

import android.content.Context
import android.view.View
import android.widget.TextView
import com.android.icetech.base.ui.pop.BaseScreenPopUpWindow
import com.android.ellerix.base.ui.pop.entry.enum_.CommunicationProtocolScreenEnum
import app.ui.ResourceUtils
import com.android.icetech.disaster_plan.R

class ContingencyOpenBrakePopUpWindow(
    private val context: Context,
    private val anchorView: View,
) : BaseScreenPopUpWindow<ContingencyOpenBrakePopUpWindow>() {

    /**
     * Copy of selectedLabels.size. It is refreshed only inside setButtonStatus.
     */
    private var selectCount = 0
    private var wsSelected = false
    private var iotSelected = false

    /**
     * Holds button texts, not codes, in the order they were clicked.
     */
    private var selectedLabels = mutableListOf<String>()
    /**
     * Reused on every confirm and cleared before it is filled again.
     */
    private var selectedProtocols = mutableListOf<String>()

    private lateinit var backgroundView: View
    private lateinit var resetButton: TextView
    private lateinit var confirmButton: TextView
    private lateinit var wsButton: TextView
    private lateinit var iotButton: TextView

    /**
     * Clears the lists before calling setButtonStatus, so the recount inside it sets selectCount
     * to 0.
     */
    private fun resetData() {
        wsSelected = false
        iotSelected = false

        selectedLabels.clear()
        selectedProtocols.clear()

        confirmButton.text = ResourceUtils.getString(context, R.string.str_finish)

        setButtonStatus(wsButton, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStatus(iotButton, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
    }

    fun builder(): ContingencyOpenBrakePopUpWindow {
        val root = View.inflate(context, R.layout.pop_contingency_open_brake, null)
        backgroundView = root.findViewById(R.id.view_bg)
        backgroundView.alpha = 0.5f
        resetButton = root.findViewById(R.id.tv_reset)
        confirmButton = root.findViewById(R.id.tv_confirm)
        wsButton = root.findViewById(R.id.tv_ws)
        iotButton = root.findViewById(R.id.tv_iot)
        setup(context, root, anchorView)

        wsButton.setOnClickListener {
            if (wsSelected) {
                wsSelected = false
                // Removal matches on the button's current text, so the text must be the same as
                // when it was added.
                selectedLabels.remove(wsButton.text.toString())
                setButtonStatus(wsButton, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
            } else {
                wsSelected = true
                selectedLabels.add(wsButton.text.toString())
                setButtonStatus(wsButton, R.color.color_white_FFFFFF, R.drawable.ic_screen_btn_select)
            }
        }

        iotButton.setOnClickListener {
            if (iotSelected) {
                iotSelected = false
                selectedLabels.remove(iotButton.text.toString())
                setButtonStatus(iotButton, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
            } else {
                iotSelected = true
                selectedLabels.add(iotButton.text.toString())
                setButtonStatus(iotButton, R.color.color_white_FFFFFF, R.drawable.ic_screen_btn_select)
            }
        }

        return this
    }

    fun setOnDismissClickListener(listener: OnDismissClickListener): ContingencyOpenBrakePopUpWindow {
        backgroundView.setOnClickListener {
            listener.onDismiss()
            dismiss()
        }
        return this
    }

    fun setConfirmListener(listener: OnConfirmListener): ContingencyOpenBrakePopUpWindow {
        confirmButton.setOnClickListener {
            dismiss()

            // Drops codes left over from an earlier confirm, because the same list instance is
            // refilled.
            if (selectedProtocols.isNotEmpty()) {
                selectedProtocols.clear()
            }

            // Map each selected label to its protocol code, skipping empty codes
            for (i in selectedLabels.indices) {
                // A label whose code is empty is left out. selectCount still counts labels, so
                // with two labels and one empty code, onConfirm receives 2 and a one-element list.
                if (ResourceUtils.isNotEmpty(
                        CommunicationProtocolScreenEnum.getCodeByProtocol(
                            selectedLabels[i]
                        )
                    )
                ) {
                    selectedProtocols.add(
                        CommunicationProtocolScreenEnum.getCodeByProtocol(
                            selectedLabels[i]
                        )
                    )
                }
            }

            listener.onConfirm(selectCount, selectedProtocols)
        }
        return this
    }

    fun setResetListener(listener: OnResetListener): ContingencyOpenBrakePopUpWindow {
        resetButton.setOnClickListener {
            // Resets the state before onReset runs, so the listener sees an empty selection.
            resetData()
            listener.onReset()
            dismiss()
        }
        return this
    }

    /**
     * Every toggle and reset goes through here, so the confirm text always tracks the label count.
     */
    private fun setButtonStatus(button: TextView, textColorRes: Int, iconRes: Int) {
        button.setTextColor(ResourceUtils.getColor(context, textColorRes))
        button.setBackgroundDrawable(ResourceUtils.getDrawable(context, iconRes))
        selectCount = selectedLabels.size
        // For example, after one button is selected, selectCount is 1 and the text becomes
        // str_finished_num formatted with 1. With zero selected, it falls back to str_finish.
        if (selectCount > 0) {
            confirmButton.text =
                ResourceUtils.getFormattedString(context, R.string.str_finished_num, selectCount)
        } else {
            confirmButton.text = ResourceUtils.getString(context, R.string.str_finish)
        }
    }

    interface OnDismissClickListener {
        fun onDismiss()
    }

    interface OnConfirmListener {
        /**
         * selectCount is the number of selected labels, while protocolList holds only the
         * non-empty codes.
         */
        fun onConfirm(selectCount: Int, protocolList: List<String>)
    }

    interface OnResetListener {
        fun onReset()
    }
}

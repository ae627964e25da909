/*
 * Shows a filter overlay with four device-state toggles and reports the chosen states when the
 * user confirms. builder must run first: it inflates the layout, binds the lateinit views, passes
 * them to the base class through setup and installs the toggle handlers, and the listener setters
 * rely on those views. Each toggle flips its flag, adds or removes its visible label in
 * communicationProtocolList, then refreshes the confirm caption through setButtonStatus. Confirm
 * maps labels to codes via DeviceStateScreenEnum, reset clears every selection, and a background
 * tap dismisses.
 */
package simulator.ui

import android.content.Context
import android.view.View
import android.widget.TextView
import app.ui.ResourceUtils
import com.android.icetech.base.ui.pop.BaseScreenPopUpWindow
import com.android.ellerix.base.ui.pop.entry.enum_.DeviceStateScreenEnum
import simulator.R

/**
 *
 * @describe:测试模拟器设备状态筛选蒙版
 */
class DeviceStateTestScreenPopupWindow(private val context: Context, rootView: View) : BaseScreenPopUpWindow<DeviceStateTestScreenPopupWindow>() {

    init {
        this.rootView = rootView
    }
    
    private lateinit var viewBg: View
    private lateinit var stateNormalText: TextView
    private lateinit var stateOffLineText: TextView
    private lateinit var stateErrorText: TextView
    private lateinit var stateNoClientText: TextView
    private lateinit var resetText: TextView
    private lateinit var confirmText: TextView

    /**
     * Only ever set inside setButtonStatus, where it is copied from
     * communicationProtocolList.size.
     */
    private var selectCount: Int = 0
    private var isStateNormal = false
    private var isStateOffLine = false
    private var isStateError = false
    private var isStateNoClient = false
    /**
     * Labels of the currently toggled buttons, in the order they were selected.
     */
    private var communicationProtocolList: MutableList<String> = ArrayList<String>()
    private var selectTypeList: MutableList<String> = ArrayList()


    /**
     * Returns this so the listener setters can be chained after it; calling a setter before this
     * throws because the views are still lateinit.
     */
    fun builder(): DeviceStateTestScreenPopupWindow {
        val view = View.inflate(context, R.layout.pop_device_state_test, null)
        viewBg = view.findViewById<View>(R.id.view_bg)
        // Drawn at half opacity; the same view is the tap target wired in
        // setOnDismissClickListener.
        viewBg.alpha = 0.5f
        resetText = view.findViewById<View>(R.id.tv_reset) as TextView
        confirmText = view.findViewById<View>(R.id.tv_confirm) as TextView
        stateNormalText = view.findViewById<View>(R.id.tv_state_normal) as TextView
        stateOffLineText = view.findViewById<View>(R.id.tv_state_off_line) as TextView
        stateErrorText = view.findViewById<View>(R.id.tv_state_error) as TextView
        stateNoClientText = view.findViewById<View>(R.id.tv_state_no_client) as TextView
        setup(context, view, rootView)

        // The list holds the label text, not a code, and is changed before setButtonStatus so
        // selectCount sees the new size; the flag guard keeps each label in the list at most once.
        // Example: tapping normal then error gives size 2 and a caption numbered 2, and tapping
        // normal again drops it to 1.
        stateNormalText.setOnClickListener {

            if (isStateNormal) {
                isStateNormal = false
                communicationProtocolList.remove(stateNormalText.text.toString())
                setButtonStatus(stateNormalText, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
            } else {
                isStateNormal = true
                communicationProtocolList.add(stateNormalText.text.toString())
                setButtonStatus(stateNormalText, R.color.color_white_FFFFFF, R.drawable.ic_screen_btn_select)
            }
        }
        stateOffLineText.setOnClickListener {

            if (isStateOffLine) {
                isStateOffLine = false
                communicationProtocolList.remove(stateOffLineText.text.toString())
                setButtonStatus(stateOffLineText, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
            } else {
                isStateOffLine = true
                communicationProtocolList.add(stateOffLineText.text.toString())
                setButtonStatus(stateOffLineText, R.color.color_white_FFFFFF, R.drawable.ic_screen_btn_select)
            }
        }
        stateErrorText.setOnClickListener {

            if (isStateError) {
                isStateError = false
                communicationProtocolList.remove(stateErrorText.text.toString())
                setButtonStatus(stateErrorText, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
            } else {
                isStateError = true
                communicationProtocolList.add(stateErrorText.text.toString())
                setButtonStatus(stateErrorText, R.color.color_white_FFFFFF, R.drawable.ic_screen_btn_select)
            }
        }
        stateNoClientText.setOnClickListener {

            if (isStateNoClient) {
                isStateNoClient = false
                communicationProtocolList.remove(stateNoClientText.text.toString())
                setButtonStatus(stateNoClientText, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
            } else {
                isStateNoClient = true
                communicationProtocolList.add(stateNoClientText.text.toString())
                setButtonStatus(stateNoClientText, R.color.color_white_FFFFFF, R.drawable.ic_screen_btn_select)
            }
        }
        return this
    }

    /**
     * The callback runs before dismiss, and no selection is cleared here.
     */
    fun setOnDismissClickListener(listener: OnDismissClickListener): DeviceStateTestScreenPopupWindow {
        viewBg.setOnClickListener {
            listener.onDismissClick()
            dismiss()
        }
        return this
    }
    fun setConfirmListener(listener: OnConfirmListener): DeviceStateTestScreenPopupWindow {
        confirmText.setOnClickListener {
            // selectTypeList is rebuilt from the labels on each confirm. Labels whose code
            // result is empty are skipped, so selectCount can exceed the list size.
            dismiss()
            // The same list object goes to the listener on every confirm, so a listener that
            // stores it will see it cleared and refilled on the next confirm or reset.
            if (selectTypeList.isNotEmpty())
                selectTypeList.clear()
            for (i in communicationProtocolList.indices) {
                // codeFromDeviceState is called twice per label; the first result only decides
                // whether the code is non-empty.
                if (ResourceUtils.isNotEmpty(DeviceStateScreenEnum.codeFromDeviceState(communicationProtocolList[i]))) {
                    selectTypeList.add(DeviceStateScreenEnum.codeFromDeviceState(communicationProtocolList[i]))
                }
            }
            listener.onConfirm(selectCount,selectTypeList)
        }
        return this
    }
    fun setResetListener(listener: OnResetListener): DeviceStateTestScreenPopupWindow {
        // resetData runs first, so selections are already cleared when onReset is called, and the
        // popup closes last.
        resetText.setOnClickListener {
            resetData()
            listener.onReset()
            dismiss()
        }

        return this
    }

    private fun resetData() {
        isStateNormal = false
        isStateOffLine = false
        isStateError = false
        isStateNoClient = false
        // Lists are cleared before the setButtonStatus calls below, so each call recomputes
        // selectCount as 0 and leaves the plain finish caption.
        communicationProtocolList.clear()
        selectTypeList.clear()
        confirmText.text = ResourceUtils.getString(context, R.string.str_finish)
        setButtonStatus(stateNormalText, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStatus(stateOffLineText, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStatus(stateErrorText, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStatus(stateNoClientText, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
    }

    /**
     * Besides restyling the button, recomputes selectCount from communicationProtocolList and
     * rewrites the confirm caption, so callers must update the list first. With 3 labels selected
     * the caption is str_finished_num formatted with 3; with none it falls back to str_finish.
     */
    private fun setButtonStatus(textView: TextView, textColor: Int, backgroundId: Int) {
        textView.setTextColor(ResourceUtils.getColor(context,textColor))
        textView.setBackgroundDrawable(ResourceUtils.getDrawable(context,backgroundId))
        selectCount = communicationProtocolList.size
        if (selectCount > 0) {
            confirmText.text = ResourceUtils.getFormattedString(context, R.string.str_finished_num, selectCount)
        } else {
            confirmText.text = ResourceUtils.getString(context, R.string.str_finish)
        }
    }
    interface OnResetListener {
        fun onReset()
    }

    interface OnConfirmListener {
        fun onConfirm(selectCount: Int, selectTypeList: List<String>)
    }

    /**
     * Invoked on a background tap, just before the popup dismisses.
     */
    interface OnDismissClickListener {
        fun onDismissClick()
    }
}

/*
 * Builds and runs a filter pop-up for a work-order list. It is a dropdown PopupWindow with a
 * work-order code field and toggle buttons for three priorities and eleven types. builder()
 * inflates the layout, binds every view and wires the toggles. It must run before show(),
 * dismiss(), isShowing() or any set…Listener call, because those read lateinit fields that
 * builder() assigns. Each toggle flips a Boolean flag, adds or removes the button's label in
 * selectedItems and restyles the button. Restyles and text edits both recompute selectCount for
 * the confirm caption. Choosing a priority reveals its group of type buttons, and clearing it
 * drops that group's choices. On confirm the labels are mapped to type or priority codes and
 * passed to the caller with the typed code.
 */
package com.ellerix.android.work_order.ui.popup

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.android.icetech.base.ui.pop.entry.enum_.WorkOrderPriorityScreenEnum
import com.android.ellerix.base.ui.pop.entry.enum_.WorkOrderTypeEnum
import app.ui.ResourceUtils
import com.ellerix.android.work_order.R

/**
 * Implements TextWatcher itself so builder() can register this instance on the code field; only
 * afterTextChanged does any work. mContext supplies resources and the input-method service, and
 * mRootView is the anchor the window drops below in show().
 */
class WorkOrderManagerScreenPopUpWindow(private val mContext: Context, private val mRootView: View) :
    TextWatcher {

    /**
     * Selection flags for the type buttons. Each flag mirrors whether that button's label
     * currently sits in selectedItems, and the click handlers read it to choose between adding and
     * removing the label.
     */
    private var isSystemError = false
    private var isNetworkCommunicationFailure = false
    private var isSoftwareProblem = false
    private var isFieldInstallation = false
    private var isBillingError = false
    private var isUserTrainingAndGuidance = false
    private var isFieldMaintenance = false
    private var isRemoteSupport = false
    private var isRemoteControlSwitch = false

    /**
     * Priority flags. Each one also decides whether its group of type buttons is shown, and
     * goneWorkOrderType reads all three to decide which groups to clear.
     */
    private var isVeryUrgent = false
    private var isUrgent = false
    private var isOrdinary = false

    /**
     * Although declared apart from the other type flags, goneWorkOrderType treats the first as
     * part of the very-urgent group and the second as part of the urgent group.
     */
    private var isEquipmentFailureRepair = false
    private var isEquipmentUpgradeAndCommissioning = false

    /**
     * Number shown on the confirm button and passed as total to onConfirm. It is editCodeCount
     * plus selectedItems.size, so priorities and types both count. Example: very urgent plus
     * system error selected, with text in the code field, gives 1 + 2 = 3.
     */
    private var selectCount: Int = 0
    /**
     * Either 0 or 1: the code field counts as a single selection whenever it holds text, however
     * long that text is.
     */
    private var editCodeCount: Int = 0

    /**
     * Every view below is lateinit and assigned in builder(); touching any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewBg: View
    private lateinit var popUpWindow: PopupWindow
    private lateinit var editWorkOrderCode: EditText
    private lateinit var tvSystemError: TextView
    private lateinit var tvEquipmentFailureRepair: TextView
    private lateinit var tvNetworkCommunicationFailure: TextView
    private lateinit var tvSoftwareProblem: TextView
    private lateinit var tvFieldInstallation: TextView
    private lateinit var tvEquipmentUpgradeAndCommissioning: TextView
    private lateinit var tvBillingError: TextView
    private lateinit var tvUserTrainingAndGuidance: TextView
    private lateinit var tvFieldMaintenance: TextView
    private lateinit var tvRemoteSupport: TextView
    private lateinit var tvRemoteControlSwitch: TextView
    private lateinit var tvVeryUrgent: TextView
    private lateinit var tvUrgent: TextView
    private lateinit var tvOrdinary: TextView
    /**
     * tvConfirm doubles as the count display: afterTextChanged and setButtonStatus both rewrite
     * its caption.
     */
    private lateinit var tvReset: TextView
    private lateinit var tvConfirm: TextView
    /**
     * Containers for the type-button groups. Their visibility follows the priority toggles, and
     * the ordinary priority drives both linNormal and linNormal2.
     */
    private lateinit var linVeryUrgent: LinearLayout
    private lateinit var linUrgent: LinearLayout
    private lateinit var linNormal: LinearLayout
    private lateinit var linNormal2: LinearLayout
    /**
     * Heading above the type groups. It is shown when any priority is selected and hidden only
     * once all three are cleared.
     */
    private lateinit var tvType: TextView


    /**
     * Labels (the button text) of every selected priority and type button, in click order. The
     * confirm handler maps these labels back to codes, so the displayed text decides what is
     * reported.
     */
    private var selectedItems = mutableListOf<String>()
    /**
     * Output buffers, filled only in the confirm handler and cleared on the next confirm or in
     * resetData. The same list instances are handed to onConfirm, so a caller that keeps them will
     * later see them emptied.
     */
    private var workOrderPriorityList = mutableListOf<String>()
    private var workOrderTypeList = mutableListOf<String>()

    // 监听文本输入变化
    override fun afterTextChanged(edit: Editable?) {
        // Recomputes the count on every edit, because setButtonStatus only runs on toggles and
        // would otherwise ignore typing. Example: with two buttons selected, typing the first
        // character moves the caption from 2 to 3, and clearing the field drops it back to 2.
        if (ResourceUtils.instance.isNotEmpty(edit.toString())) {
            editCodeCount = 1
            selectCount = editCodeCount + selectedItems.size
        } else {
            editCodeCount = 0
            selectCount = editCodeCount + selectedItems.size
        }
        // A positive count uses the str_finished_num format with the number filled in; zero falls
        // back to the plain str_finish caption, the same rule setButtonStatus applies.
        if (selectCount > 0) {
            tvConfirm.text = ResourceUtils.instance.getFormattedString(
                mContext,
                R.string.str_finished_num, selectCount
            )
        } else {
            tvConfirm.text = ResourceUtils.instance.getString(mContext, R.string.str_finish)
        }
    }

    /**
     * Required by TextWatcher; this and onTextChanged do nothing, and all work happens in
     * afterTextChanged.
     */
    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * Runs after a priority is deselected, once its flag is already false. It hides the type
     * heading when no priority remains. Then, for each priority that is off, it clears that
     * priority's fixed group of type buttons. Very urgent owns system error, equipment failure
     * repair and network communication failure. Urgent owns software problem, field installation
     * and equipment upgrade. Ordinary owns the remaining five. Groups whose priority is still on
     * are left untouched, so deselecting urgent keeps the very-urgent choices.
     */
    private fun goneWorkOrderType() {
        if (!isVeryUrgent && !isUrgent && !isOrdinary) {
            tvType.visibility = View.GONE
        }

        if (!isVeryUrgent) {
            isSystemError = false
            isEquipmentFailureRepair = false
            isNetworkCommunicationFailure = false
            // Removal by label drops the first matching entry and does nothing when the label is
            // absent, so unselected buttons pass through harmlessly.
            selectedItems.remove(tvSystemError.text.toString())
            selectedItems.remove(tvEquipmentFailureRepair.text.toString())
            selectedItems.remove(tvNetworkCommunicationFailure.text.toString())
            // Each setButtonStatus call also recomputes selectCount from the already-shrunk list,
            // so the caption reflects the removals above.
            setButtonStatus(
                tvSystemError,
                R.color.color_grey_888888,
                R.drawable.ic_screen_btn_un_select
            )
            setButtonStatus(
                tvEquipmentFailureRepair,
                R.color.color_grey_888888,
                R.drawable.ic_screen_btn_un_select
            )
            setButtonStatus(
                tvNetworkCommunicationFailure,
                R.color.color_grey_888888,
                R.drawable.ic_screen_btn_un_select
            )
        }
        if (!isUrgent) {
            isSoftwareProblem = false
            isFieldInstallation = false
            isEquipmentUpgradeAndCommissioning = false
            selectedItems.remove(tvSoftwareProblem.text.toString())
            selectedItems.remove(tvFieldInstallation.text.toString())
            selectedItems.remove(tvEquipmentUpgradeAndCommissioning.text.toString())
            setButtonStatus(
                tvSoftwareProblem,
                R.color.color_grey_888888,
                R.drawable.ic_screen_btn_un_select
            )
            setButtonStatus(
                tvFieldInstallation,
                R.color.color_grey_888888,
                R.drawable.ic_screen_btn_un_select
            )
            setButtonStatus(
                tvEquipmentUpgradeAndCommissioning,
                R.color.color_grey_888888,
                R.drawable.ic_screen_btn_un_select
            )
        }
        if (!isOrdinary) {
            isBillingError = false
            isUserTrainingAndGuidance = false
            isFieldMaintenance = false
            isRemoteSupport = false
            isRemoteControlSwitch = false
            selectedItems.remove(tvBillingError.text.toString())
            selectedItems.remove(tvUserTrainingAndGuidance.text.toString())
            selectedItems.remove(tvFieldMaintenance.text.toString())
            selectedItems.remove(tvRemoteSupport.text.toString())
            selectedItems.remove(tvRemoteControlSwitch.text.toString())
            setButtonStatus(
                tvBillingError,
                R.color.color_grey_888888,
                R.drawable.ic_screen_btn_un_select
            )
            setButtonStatus(
                tvUserTrainingAndGuidance,
                R.color.color_grey_888888,
                R.drawable.ic_screen_btn_un_select
            )
            setButtonStatus(
                tvFieldMaintenance,
                R.color.color_grey_888888,
                R.drawable.ic_screen_btn_un_select
            )
            setButtonStatus(
                tvRemoteSupport,
                R.color.color_grey_888888,
                R.drawable.ic_screen_btn_un_select
            )
            setButtonStatus(
                tvRemoteControlSwitch,
                R.color.color_grey_888888,
                R.drawable.ic_screen_btn_un_select
            )
        }

    }

    /**
     * Returns every flag, list, button style and group visibility to the state builder() leaves,
     * and empties the code field.
     */
    private fun resetData() {
        selectCount = 0
        selectedItems.clear()
        workOrderPriorityList.clear()
        workOrderTypeList.clear()
        tvConfirm.text = ResourceUtils.instance.getString(mContext, R.string.str_finish)

        // These restyles run after selectedItems.clear(), so each one recomputes selectCount from
        // editCodeCount alone. If the field holds text, the caption briefly reads 1 at this point.
        setButtonStatus(tvSystemError, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStatus(
            tvEquipmentFailureRepair,
            R.color.color_grey_888888,
            R.drawable.ic_screen_btn_un_select
        )
        setButtonStatus(
            tvNetworkCommunicationFailure,
            R.color.color_grey_888888,
            R.drawable.ic_screen_btn_un_select
        )
        setButtonStatus(tvSoftwareProblem, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStatus(tvFieldInstallation, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStatus(
            tvEquipmentUpgradeAndCommissioning,
            R.color.color_grey_888888,
            R.drawable.ic_screen_btn_un_select
        )
        setButtonStatus(tvBillingError, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStatus(
            tvUserTrainingAndGuidance,
            R.color.color_grey_888888,
            R.drawable.ic_screen_btn_un_select
        )
        setButtonStatus(tvFieldMaintenance, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStatus(tvRemoteSupport, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStatus(
            tvRemoteControlSwitch,
            R.color.color_grey_888888,
            R.drawable.ic_screen_btn_un_select
        )
        setButtonStatus(tvVeryUrgent, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStatus(tvUrgent, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStatus(tvOrdinary, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)

        isSystemError = false
        isEquipmentFailureRepair = false
        isNetworkCommunicationFailure = false
        isSoftwareProblem = false
        isFieldInstallation = false
        isEquipmentUpgradeAndCommissioning = false
        isBillingError = false
        isUserTrainingAndGuidance = false
        isFieldMaintenance = false
        isRemoteSupport = false
        isRemoteControlSwitch = false
        isVeryUrgent = false
        isUrgent = false
        isOrdinary = false

        tvType.visibility = View.GONE
        linVeryUrgent.visibility = View.GONE
        linUrgent.visibility = View.GONE
        linNormal.visibility = View.GONE
        linNormal2.visibility = View.GONE
        // Clearing the field fires afterTextChanged, which zeroes editCodeCount and restores the
        // plain caption. Nothing else in this method resets editCodeCount, so this line must stay
        // last.
        editWorkOrderCode.setText("")
    }

    /**
     * Anchors the window below mRootView, and the isShowing check stops a second call from showing
     * it again. Returns this so it can be chained after builder() and the listener setters.
     */
    fun show(): WorkOrderManagerScreenPopUpWindow {
        if (!popUpWindow.isShowing) popUpWindow.showAsDropDown(mRootView)
        return this
    }

    /**
     * Only dismisses an open window, so calling it on a closed window does nothing.
     */
    fun dismiss() {
        if (popUpWindow.isShowing) popUpWindow.dismiss()
    }

    fun isShowing(): Boolean {
        return popUpWindow.isShowing
    }

    /**
     * Must be the first call. It inflates pop_work_order_manager_screen, creates the window
     * through initPopUp, binds every view and installs all toggle handlers. Calling it again
     * builds a fresh view and window and rebinds the fields. Listeners set earlier stay attached
     * to the old views, so the setters must be called again.
     */
    fun builder(): WorkOrderManagerScreenPopUpWindow {
        val popUpView: View = View.inflate(mContext, R.layout.pop_work_order_manager_screen, null)
        viewBg = popUpView.findViewById(R.id.view_bg)
        // Half-transparent backdrop; tapping it closes the window only after setClosePopUpListener
        // has been called.
        viewBg.alpha = 0.5f
        initPopUp(popUpView)

        editWorkOrderCode = popUpView.findViewById(R.id.ed_work_order_code)
        // Hide the soft keyboard on an IME action or the Enter key
        editWorkOrderCode.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE ||
                actionId == EditorInfo.IME_ACTION_SEND ||
                actionId == EditorInfo.IME_ACTION_SEARCH ||
                actionId == EditorInfo.IME_ACTION_GO ||
                actionId == EditorInfo.IME_ACTION_NEXT ||
                (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER)
            ) {
                // Returning true consumes the action after hiding the keyboard; any other action
                // or key returns false and gets its normal handling.
                val imm: InputMethodManager =
                    mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(editWorkOrderCode.windowToken, 0)
                true
            } else {
                false
            }
        }
        // From here on every edit to the field, including the setText in resetData, updates the
        // count through afterTextChanged.
        editWorkOrderCode.addTextChangedListener(this)


        tvSystemError = popUpView.findViewById(R.id.tv_system_error)
        tvEquipmentFailureRepair = popUpView.findViewById(R.id.tv_equipment_failure_repair)
        tvNetworkCommunicationFailure = popUpView.findViewById(R.id.tv_network_communication_failure)
        tvSoftwareProblem = popUpView.findViewById(R.id.tv_software_problem)
        tvFieldInstallation = popUpView.findViewById(R.id.tv_field_installation)
        tvEquipmentUpgradeAndCommissioning =
            popUpView.findViewById(R.id.tv_equipment_upgrade_and_commissioning)
        tvBillingError = popUpView.findViewById(R.id.tv_billing_error)
        tvUserTrainingAndGuidance = popUpView.findViewById(R.id.tv_user_training_and_guidance)
        tvFieldMaintenance = popUpView.findViewById(R.id.tv_field_maintenance)
        tvRemoteSupport = popUpView.findViewById(R.id.tv_remote_support)
        tvRemoteControlSwitch = popUpView.findViewById(R.id.tv_remote_control_switch)
        tvVeryUrgent = popUpView.findViewById(R.id.tv_very_urgent)
        tvUrgent = popUpView.findViewById(R.id.tv_urgent)
        tvOrdinary = popUpView.findViewById(R.id.tv_ordinary)
        tvReset = popUpView.findViewById(R.id.tv_reset)
        tvConfirm = popUpView.findViewById(R.id.tv_confirm)
        linVeryUrgent = popUpView.findViewById(R.id.lin_very_urgent)
        linUrgent = popUpView.findViewById(R.id.lin_urgent)
        linNormal = popUpView.findViewById(R.id.lin_normal)
        linNormal2 = popUpView.findViewById(R.id.lin_normal2)
        tvType = popUpView.findViewById(R.id.tv_type)

        // The type groups and their heading start hidden until a priority is chosen.
        tvType.visibility = View.GONE
        linVeryUrgent.visibility = View.GONE
        linUrgent.visibility = View.GONE
        linNormal.visibility = View.GONE
        linNormal2.visibility = View.GONE


        // Each type button toggles the same way: the flag picks add or remove, the label goes into
        // or out of selectedItems, and setButtonStatus restyles the button and recomputes the
        // count. The list change must come before setButtonStatus, or the count would lag one
        // click behind.
        tvSystemError.setOnClickListener {
            if (isSystemError) {
                isSystemError = false
                selectedItems.remove(tvSystemError.text.toString())
                setButtonStatus(
                    tvSystemError,
                    R.color.color_grey_888888,
                    R.drawable.ic_screen_btn_un_select
                )
            } else {
                isSystemError = true
                selectedItems.add(tvSystemError.text.toString())
                setButtonStatus(tvSystemError, R.color.color_white_FFFFFF, R.drawable.ic_screen_btn_select)
            }
        }
        tvEquipmentFailureRepair.setOnClickListener {
            if (isEquipmentFailureRepair) {
                isEquipmentFailureRepair = false
                selectedItems.remove(tvEquipmentFailureRepair.text.toString())
                setButtonStatus(
                    tvEquipmentFailureRepair,
                    R.color.color_grey_888888,
                    R.drawable.ic_screen_btn_un_select
                )
            } else {
                isEquipmentFailureRepair = true
                selectedItems.add(tvEquipmentFailureRepair.text.toString())
                setButtonStatus(
                    tvEquipmentFailureRepair,
                    R.color.color_white_FFFFFF,
                    R.drawable.ic_screen_btn_select
                )
            }
        }
        tvNetworkCommunicationFailure.setOnClickListener {
            if (isNetworkCommunicationFailure) {
                isNetworkCommunicationFailure = false
                selectedItems.remove(tvNetworkCommunicationFailure.text.toString())
                setButtonStatus(
                    tvNetworkCommunicationFailure,
                    R.color.color_grey_888888,
                    R.drawable.ic_screen_btn_un_select
                )
            } else {
                isNetworkCommunicationFailure = true
                selectedItems.add(tvNetworkCommunicationFailure.text.toString())
                setButtonStatus(
                    tvNetworkCommunicationFailure,
                    R.color.color_white_FFFFFF,
                    R.drawable.ic_screen_btn_select
                )
            }
        }
        tvSoftwareProblem.setOnClickListener {
            if (isSoftwareProblem) {
                isSoftwareProblem = false
                selectedItems.remove(tvSoftwareProblem.text.toString())
                setButtonStatus(
                    tvSoftwareProblem,
                    R.color.color_grey_888888,
                    R.drawable.ic_screen_btn_un_select
                )
            } else {
                isSoftwareProblem = true
                selectedItems.add(tvSoftwareProblem.text.toString())
                setButtonStatus(
                    tvSoftwareProblem,
                    R.color.color_white_FFFFFF,
                    R.drawable.ic_screen_btn_select
                )
            }
        }
        tvFieldInstallation.setOnClickListener {
            if (isFieldInstallation) {
                isFieldInstallation = false
                selectedItems.remove(tvFieldInstallation.text.toString())
                setButtonStatus(
                    tvFieldInstallation,
                    R.color.color_grey_888888,
                    R.drawable.ic_screen_btn_un_select
                )
            } else {
                isFieldInstallation = true
                selectedItems.add(tvFieldInstallation.text.toString())
                setButtonStatus(
                    tvFieldInstallation,
                    R.color.color_white_FFFFFF,
                    R.drawable.ic_screen_btn_select
                )
            }
        }
        tvEquipmentUpgradeAndCommissioning.setOnClickListener {
            if (isEquipmentUpgradeAndCommissioning) {
                isEquipmentUpgradeAndCommissioning = false
                selectedItems.remove(tvEquipmentUpgradeAndCommissioning.text.toString())
                setButtonStatus(
                    tvEquipmentUpgradeAndCommissioning,
                    R.color.color_grey_888888,
                    R.drawable.ic_screen_btn_un_select
                )
            } else {
                isEquipmentUpgradeAndCommissioning = true
                selectedItems.add(tvEquipmentUpgradeAndCommissioning.text.toString())
                setButtonStatus(
                    tvEquipmentUpgradeAndCommissioning,
                    R.color.color_white_FFFFFF,
                    R.drawable.ic_screen_btn_select
                )
            }
        }
        tvBillingError.setOnClickListener {
            if (isBillingError) {
                isBillingError = false
                selectedItems.remove(tvBillingError.text.toString())
                setButtonStatus(
                    tvBillingError,
                    R.color.color_grey_888888,
                    R.drawable.ic_screen_btn_un_select
                )
            } else {
                isBillingError = true
                selectedItems.add(tvBillingError.text.toString())
                setButtonStatus(
                    tvBillingError,
                    R.color.color_white_FFFFFF,
                    R.drawable.ic_screen_btn_select
                )
            }
        }
        tvUserTrainingAndGuidance.setOnClickListener {
            if (isUserTrainingAndGuidance) {
                isUserTrainingAndGuidance = false
                selectedItems.remove(tvUserTrainingAndGuidance.text.toString())
                setButtonStatus(
                    tvUserTrainingAndGuidance,
                    R.color.color_grey_888888,
                    R.drawable.ic_screen_btn_un_select
                )
            } else {
                isUserTrainingAndGuidance = true
                selectedItems.add(tvUserTrainingAndGuidance.text.toString())
                setButtonStatus(
                    tvUserTrainingAndGuidance,
                    R.color.color_white_FFFFFF,
                    R.drawable.ic_screen_btn_select
                )
            }
        }
        tvFieldMaintenance.setOnClickListener {
            if (isFieldMaintenance) {
                isFieldMaintenance = false
                selectedItems.remove(tvFieldMaintenance.text.toString())
                setButtonStatus(
                    tvFieldMaintenance,
                    R.color.color_grey_888888,
                    R.drawable.ic_screen_btn_un_select
                )
            } else {
                isFieldMaintenance = true
                selectedItems.add(tvFieldMaintenance.text.toString())
                setButtonStatus(
                    tvFieldMaintenance,
                    R.color.color_white_FFFFFF,
                    R.drawable.ic_screen_btn_select
                )
            }
        }
        tvRemoteSupport.setOnClickListener {
            if (isRemoteSupport) {
                isRemoteSupport = false
                selectedItems.remove(tvRemoteSupport.text.toString())
                setButtonStatus(
                    tvRemoteSupport,
                    R.color.color_grey_888888,
                    R.drawable.ic_screen_btn_un_select
                )
            } else {
                isRemoteSupport = true
                selectedItems.add(tvRemoteSupport.text.toString())
                setButtonStatus(
                    tvRemoteSupport,
                    R.color.color_white_FFFFFF,
                    R.drawable.ic_screen_btn_select
                )
            }
        }
        tvRemoteControlSwitch.setOnClickListener {
            if (isRemoteControlSwitch) {
                isRemoteControlSwitch = false
                selectedItems.remove(tvRemoteControlSwitch.text.toString())
                setButtonStatus(
                    tvRemoteControlSwitch,
                    R.color.color_grey_888888,
                    R.drawable.ic_screen_btn_un_select
                )
            } else {
                isRemoteControlSwitch = true
                selectedItems.add(tvRemoteControlSwitch.text.toString())
                setButtonStatus(
                    tvRemoteControlSwitch,
                    R.color.color_white_FFFFFF,
                    R.drawable.ic_screen_btn_select
                )
            }
        }
        // Priority toggles also put their own label in selectedItems, so they count toward
        // selectCount and reach the confirm mapping. Selecting a priority shows the heading and
        // its group. Deselecting hides the group and calls goneWorkOrderType to drop that group's
        // type choices.
        tvVeryUrgent.setOnClickListener {
            if (isVeryUrgent) {
                isVeryUrgent = false
                selectedItems.remove(tvVeryUrgent.text.toString())
                setButtonStatus(
                    tvVeryUrgent,
                    R.color.color_grey_888888,
                    R.drawable.ic_screen_btn_un_select
                )
                linVeryUrgent.visibility = View.GONE
                // Must come after the flag is set to false, because goneWorkOrderType only clears
                // groups whose priority flag is off.
                goneWorkOrderType()
            } else {
                isVeryUrgent = true
                selectedItems.add(tvVeryUrgent.text.toString())
                setButtonStatus(tvVeryUrgent, R.color.color_white_FFFFFF, R.drawable.ic_screen_btn_select)
                tvType.visibility = View.VISIBLE
                linVeryUrgent.visibility = View.VISIBLE
            }
        }
        tvUrgent.setOnClickListener {
            if (isUrgent) {
                isUrgent = false
                selectedItems.remove(tvUrgent.text.toString())
                setButtonStatus(tvUrgent, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
                linUrgent.visibility = View.GONE
                goneWorkOrderType()
            } else {
                isUrgent = true
                selectedItems.add(tvUrgent.text.toString())
                setButtonStatus(tvUrgent, R.color.color_white_FFFFFF, R.drawable.ic_screen_btn_select)
                tvType.visibility = View.VISIBLE
                linUrgent.visibility = View.VISIBLE
            }
        }
        tvOrdinary.setOnClickListener {
            if (isOrdinary) {
                isOrdinary = false
                selectedItems.remove(tvOrdinary.text.toString())
                setButtonStatus(tvOrdinary, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
                // Ordinary controls both containers, so they are hidden and shown together.
                linNormal.visibility = View.GONE
                linNormal2.visibility = View.GONE
                goneWorkOrderType()
            } else {
                isOrdinary = true
                selectedItems.add(tvOrdinary.text.toString())
                setButtonStatus(tvOrdinary, R.color.color_white_FFFFFF, R.drawable.ic_screen_btn_select)
                tvType.visibility = View.VISIBLE
                linNormal.visibility = View.VISIBLE
                linNormal2.visibility = View.VISIBLE
            }
        }
        return this
    }

    /**
     * The third argument is a drawable resource id passed to getDrawable. Because this method also
     * recomputes selectCount from editCodeCount and selectedItems, every restyle doubles as a
     * caption refresh, which is why callers update selectedItems first.
     */
    private fun setButtonStatus(textView: TextView, textColor: Int, backgroundColor: Int) {
        textView.setTextColor(ResourceUtils.instance.getColor(mContext, textColor))
        textView.setBackgroundDrawable(
            ResourceUtils.instance.getDrawable(
                mContext,
                backgroundColor
            )
        )
        selectCount = editCodeCount + selectedItems.size
        if (selectCount > 0) {
            tvConfirm.text = ResourceUtils.instance.getFormattedString(
                mContext,
                R.string.str_finished_num, selectCount
            )
        } else {
            tvConfirm.text = ResourceUtils.instance.getString(mContext, R.string.str_finish)
        }
    }

    /**
     * Full-width, content-height window. Outside-touchable plus focusable lets a touch outside
     * close it and lets the code field take keyboard focus.
     */
    private fun initPopUp(contentView: View?) {
        popUpWindow = PopupWindow(
            contentView,
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        popUpWindow.isOutsideTouchable = true
        popUpWindow.isFocusable = true
    }


    /**
     * Both a tap on the backdrop and any dismissal of the window report onClose. Confirm and reset
     * call dismiss(), so the caller hears about those closes too.
     */
    fun setClosePopUpListener(listener: ClosePopUpListener): WorkOrderManagerScreenPopUpWindow {
        viewBg.setOnClickListener {
            listener.onClose()
            dismiss()
        }
        popUpWindow.setOnDismissListener {
            listener.onClose()
            dismiss()
        }
        return this
    }

    fun setConfirmListener(listener: ConfirmListener): WorkOrderManagerScreenPopUpWindow {
        // Rebuilds the code lists from scratch on each tap. Each selected label is first looked up
        // as a type; only when that lookup is empty is it tried as a priority. Labels matching
        // neither are left out of both lists but are still included in total. Example: very urgent
        // plus system error yields one priority code, one type code and a total of 2, or 3 with
        // text typed.
        tvConfirm.setOnClickListener {
            if (workOrderPriorityList.size > 0) {
                workOrderPriorityList.clear()
            }
            if (workOrderTypeList.size > 0) {
                workOrderTypeList.clear()
            }
            for (i in selectedItems.indices) {
                if (ResourceUtils.instance.isNotEmpty(WorkOrderTypeEnum.getCodeByType(selectedItems[i]))) {
                    workOrderTypeList.add(WorkOrderTypeEnum.getCodeByType(selectedItems[i]))
                } else if (ResourceUtils.instance.isNotEmpty(
                        WorkOrderPriorityScreenEnum.findCode(
                            selectedItems[i]
                        )
                    )
                ) {
                    workOrderPriorityList.add(WorkOrderPriorityScreenEnum.findCode(selectedItems[i]))
                }
            }
            // selectCount is passed as last computed rather than recounted from the lists, and the
            // code is passed as the raw field text.
            listener.onConfirm(selectCount, workOrderPriorityList, workOrderTypeList, editWorkOrderCode.text.toString())
            dismiss()
        }
        return this
    }

    /**
     * Reset clears all state before notifying the listener, so the popup is already empty when
     * onReset runs; the window then closes.
     */
    fun setResetListener(listener: ResetListener): WorkOrderManagerScreenPopUpWindow {
        tvReset.setOnClickListener {
            resetData()
            listener.onReset()
            dismiss()
        }
        return this
    }

    /**
     * Callback for any close of the window; setClosePopUpListener wires it.
     */
    interface ClosePopUpListener {
        fun onClose()
    }

    /**
     * total is selectCount. The two lists are the popup's own buffers, reused and cleared on the
     * next confirm or reset. workOrderCodeKey is the raw field text and is empty when nothing was
     * typed.
     */
    interface ConfirmListener {
        fun onConfirm(
            total: Int,
            workOrderPriorityCodeList: MutableList<String>,
            workOrderTypeCodeList: MutableList<String>,
            workOrderCodeKey: String
        )
    }

    /**
     * Runs after resetData has already cleared every selection and the code field.
     */
    interface ResetListener {
        fun onReset()
    }
}

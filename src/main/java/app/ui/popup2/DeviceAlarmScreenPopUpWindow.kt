/*
 * Builds a filter popup for device alarms with four mutually exclusive date tabs and four
 * device-type buttons that toggle independently, then reports the choice through callback
 * interfaces. createView inflates the layout, binds every view and wires the click handlers. It
 * has to run before the three set...Listener methods, which touch lateinit views and would
 * otherwise throw. Each click updates the flags, fastTip, timeCount and compileTypeList, recolours
 * the buttons and recomputes the selectCount shown on the confirm button. Confirm turns the chosen
 * labels into codes and a time range for OnConfirmListener, while reset clears all state and
 * notifies OnResetListener.
 */
package app.ui.popup2

import android.content.Context
import android.view.View
import android.widget.TextView
import app.config2.R
import app.picker.BasePopUpWindow
import app.ui.ResourceUtils
import com.android.ellerix.base.ui.pop.entry.enum_.DeviceCompileTypeScreenEnum
import com.android.ellerix.base.ui.pop.entry.enum_.FastTipsScreenEnum

/**
 * mRootView is only handed to the inherited setup call. Nothing in this class clears selections
 * when the window is dismissed; only the reset button does.
 */
class DeviceAlarmScreenPopUpWindow(
    private val mContext: Context,
    private val mRootView: View
) : BasePopUpWindow<DeviceAlarmScreenPopUpWindow>() {

    /**
     * One flag per device-type button; true means its label is currently in compileTypeList, which
     * keeps the list from getting the same label twice.
     */
    private var isIdentificationCamera = false
    private var isSpeakDevice = false
    private var isRobot = false
    private var isSurveillanceCameras = false
    /**
     * Date-tab flags; clearDateFlags and the tab handlers keep at most one of these true at a
     * time.
     */
    private var isToday = false
    private var isYesterday = false
    private var isSevenDay = false
    private var isOneMonth = false
    /**
     * Time range sent to the confirm callback, rebuilt from fastTip on each confirm and emptied by
     * reset.
     */
    private var time = ""
    /**
     * Sum of timeCount and compileTypeList.size, recomputed after each click; for example, a
     * selected date tab plus two device types gives 1 + 2 = 3.
     */
    private var selectCount = 0
    /**
     * Either 0 or 1: a selected date tab counts as a single selection, whichever tab it is.
     */
    private var timeCount = 0
    /**
     * Visible text of the selected date tab, or empty when no tab is selected; FastTipsScreenEnum
     * turns it into time on confirm.
     */
    private var fastTip = ""
    /**
     * Codes sent to the confirm callback. The callback gets this same list object, which is
     * cleared and refilled on the next confirm and cleared by reset.
     */
    private val selectTypeList = ArrayList<String>()
    /**
     * Display labels of the selected device-type buttons, in the order they were switched on.
     */
    private val compileTypeList = ArrayList<String>()

    /**
     * All views below are bound in createView; touching any of them before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mViewBg: View
    private lateinit var mTvToday: TextView
    private lateinit var mTvYesterday: TextView
    private lateinit var mTvSevenDay: TextView
    private lateinit var mTvOneMonth: TextView
    private lateinit var mTvIdentificationCamera: TextView
    private lateinit var mTvRobot: TextView
    private lateinit var mTvSpeakDevice: TextView
    private lateinit var mTvSurveillanceCameras: TextView

    private lateinit var mTvConfirm: TextView
    private lateinit var mTvReset: TextView


    fun createView(): DeviceAlarmScreenPopUpWindow {
        val view = View.inflate(mContext, R.layout.pop_device_alarm_screen, null)
        mViewBg = view.findViewById<View>(R.id.view_bg)
        // Half-transparent background layer; clicks on it are wired by setOnDismissClickListener.
        mViewBg!!.alpha = 0.5f
        mTvToday = view.findViewById(R.id.tv_today)
        mTvYesterday = view.findViewById(R.id.tv_yesterday)
        mTvSevenDay = view.findViewById(R.id.tv_seven_day)
        mTvOneMonth = view.findViewById(R.id.tv_one_month)
        mTvIdentificationCamera = view.findViewById(R.id.tv_identification_camera)
        mTvRobot = view.findViewById(R.id.tv_robot)
        mTvSpeakDevice = view.findViewById(R.id.tv_speak_device)
        mTvSurveillanceCameras = view.findViewById(R.id.tv_surveillance_cameras)
        mTvConfirm = view.findViewById(R.id.tv_confirm)
        mTvReset = view.findViewById(R.id.tv_reset)
        setup(mContext, view, mRootView)
        // Tapping the selected tab deselects it and greys all four tabs. Tapping another tab
        // clears the other date flags first so only one stays true, sets timeCount to 1 and
        // highlights it.
        mTvToday.setOnClickListener {
            if (isToday) {
                isToday = false
                fastTip = ""
                resetDate()
                updateConfirmText()
            } else {
                clearDateFlags()
                isToday = true
                timeCount = 1
                fastTip = mTvToday.text.toString()
                updateTabSelectionState(mTvToday!!, mTvYesterday!!, mTvSevenDay!!, mTvOneMonth!!)
                updateConfirmText()
            }
        }

        // Same toggle as the today tab, with yesterday highlighted and the other three tabs
        // greyed.
        mTvYesterday.setOnClickListener {
            if (isYesterday) {
                isYesterday = false
                fastTip = ""
                resetDate()
                updateConfirmText()
            } else {
                clearDateFlags()
                isYesterday = true
                timeCount = 1
                fastTip = mTvYesterday.text.toString()
                updateTabSelectionState(mTvYesterday!!, mTvToday!!, mTvSevenDay!!, mTvOneMonth!!)
                updateConfirmText()
            }
        }

        mTvSevenDay.setOnClickListener {
            if (isSevenDay) {
                isSevenDay = false
                fastTip = ""
                resetDate()
                updateConfirmText()
            } else {
                clearDateFlags()
                isSevenDay = true
                timeCount = 1
                fastTip = mTvSevenDay.text.toString()
                updateTabSelectionState(mTvSevenDay!!, mTvToday!!, mTvYesterday!!, mTvOneMonth!!)
                updateConfirmText()
            }
        }

        mTvOneMonth.setOnClickListener {
            if (isOneMonth) {
                isOneMonth = false
                fastTip = ""
                resetDate()
                updateConfirmText()
            } else {
                clearDateFlags()
                isOneMonth = true
                timeCount = 1
                fastTip = mTvOneMonth.text.toString()
                updateTabSelectionState(mTvOneMonth!!, mTvToday!!, mTvYesterday!!, mTvSevenDay!!)
                updateConfirmText()
            }
        }

        // Device-type toggles are independent: each adds or removes its label in compileTypeList,
        // and setButtonStatus both recolours the button and refreshes the count on the confirm
        // button.
        mTvIdentificationCamera.setOnClickListener {
            if (isIdentificationCamera) {
                isIdentificationCamera = false
                // remove drops the first equal label; the flag ensures the label was added exactly
                // once.
                compileTypeList.remove(mTvIdentificationCamera.text.toString())
                setButtonStatus(mTvIdentificationCamera, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
            } else {
                isIdentificationCamera = true
                compileTypeList.add(mTvIdentificationCamera.text.toString())
                setButtonStatus(mTvIdentificationCamera, R.color.color_white_FFFFFF, R.drawable.ic_screen_btn_select)
            }
        }
        mTvRobot.setOnClickListener {
            if (isRobot) {
                isRobot = false
                compileTypeList.remove(mTvRobot.text.toString())
                setButtonStatus(mTvRobot, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
            } else {
                isRobot = true
                compileTypeList.add(mTvRobot!!.text.toString())
                setButtonStatus(mTvRobot!!, R.color.color_white_FFFFFF, R.drawable.ic_screen_btn_select)
            }
        }
        mTvSpeakDevice.setOnClickListener {
            if (isSpeakDevice) {
                isSpeakDevice = false
                compileTypeList.remove(mTvSpeakDevice.text.toString())
                setButtonStatus(mTvSpeakDevice, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
            } else {
                isSpeakDevice = true
                compileTypeList.add(mTvSpeakDevice.text.toString())
                setButtonStatus(mTvSpeakDevice, R.color.color_white_FFFFFF, R.drawable.ic_screen_btn_select)
            }
        }
        mTvSurveillanceCameras.setOnClickListener {
            if (isSurveillanceCameras) {
                isSurveillanceCameras = false
                compileTypeList.remove(mTvSurveillanceCameras!!.text.toString())
                setButtonStatus(mTvSurveillanceCameras, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
            } else {
                isSurveillanceCameras = true
                compileTypeList.add(mTvSurveillanceCameras.text.toString())
                setButtonStatus(mTvSurveillanceCameras, R.color.color_white_FFFFFF, R.drawable.ic_screen_btn_select)
            }
        }
        // Returns this so the listener setters can be chained after creation.
        return this
    }

    /**
     * Restores the state of a freshly created window: all flags off, counts 0, lists and strings
     * empty, every button greyed.
     */
    private fun resetData() {
        selectCount = 0
        compileTypeList.clear()
        selectTypeList.clear()
        isIdentificationCamera = false
        isSpeakDevice = false
        isRobot = false
        isSurveillanceCameras = false
        clearDateFlags()
        timeCount = 0
        fastTip = ""
        time = ""
        //选中数量设置为0
        mTvConfirm.text = ResourceUtils.getString(mContext, R.string.str_finish)
        resetDate()
        // Each setButtonStatus call recomputes selectCount from the already cleared timeCount and
        // list, so it stays 0 and the confirm text stays str_finish.
        setButtonStatus(mTvToday!!, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvYesterday!!, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvSevenDay!!, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvOneMonth!!, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvIdentificationCamera!!, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvRobot!!, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvSpeakDevice!!, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvSurveillanceCameras!!, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
    }

    /**
     * Clears only the date part: fastTip, timeCount and the four tab colours. The date flags are
     * left to the caller, which sets or clears them itself.
     */
    private fun resetDate() {
        fastTip = ""
        timeCount = 0
        //默认日期都要不选中
        mTvToday!!.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, R.drawable.ic_screen_btn_un_select))
        mTvToday!!.setTextColor(ResourceUtils.getColor(mContext, R.color.color_grey_888888))
        mTvYesterday!!.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, R.drawable.ic_screen_btn_un_select))
        mTvYesterday!!.setTextColor(ResourceUtils.getColor(mContext, R.color.color_grey_888888))
        mTvSevenDay!!.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, R.drawable.ic_screen_btn_un_select))
        mTvSevenDay!!.setTextColor(ResourceUtils.getColor(mContext, R.color.color_grey_888888))
        mTvOneMonth!!.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, R.drawable.ic_screen_btn_un_select))
        mTvOneMonth!!.setTextColor(ResourceUtils.getColor(mContext, R.color.color_grey_888888))
    }

    private fun clearDateFlags() {
        isToday = false
        isYesterday = false
        isSevenDay = false
        isOneMonth = false
    }

    /**
     * Example: yesterday selected and one device type on gives 1 + 1 = 2, shown through the
     * formatted str_finished_num string; at 0 the plain str_finish text is shown instead.
     */
    private fun updateConfirmText() {
        selectCount = timeCount + compileTypeList.size
        if (selectCount > 0) {
            mTvConfirm!!.text = ResourceUtils.getFormattedString(mContext, R.string.str_finished_num, selectCount)
        } else {
            mTvConfirm!!.text = ResourceUtils.getString(mContext, R.string.str_finish)
        }
    }

    /**
     * backgroundColor is a drawable resource id, not a colour. After recolouring, this repeats the
     * same count and confirm-text update that updateConfirmText performs.
     */
    private fun setButtonStatus(textView: TextView, textColor: Int, backgroundColor: Int) {
        textView.setTextColor(ResourceUtils.getColor(mContext, textColor))
        textView.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, backgroundColor))
        selectCount = timeCount + compileTypeList.size
        if (selectCount > 0) {
            mTvConfirm!!.text = ResourceUtils.getFormattedString(mContext, R.string.str_finished_num, selectCount)
        } else {
            mTvConfirm!!.text = ResourceUtils.getString(mContext, R.string.str_finish)
        }
    }

    /**
     * Highlights selectedView and greys the other three; callers may pass the remaining tabs in
     * any order. It also writes fastTip, the same value the click handlers already set.
     */
    private fun updateTabSelectionState(selectedView: TextView, otherView1: TextView, otherView2: TextView, otherView3: TextView) {
        fastTip = selectedView.text.toString()
        selectedView.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, R.drawable.ic_screen_btn_select))
        selectedView.setTextColor(ResourceUtils.getColor(mContext, R.color.color_white_FFFFFF))
        otherView1.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, R.drawable.ic_screen_btn_un_select))
        otherView1.setTextColor(ResourceUtils.getColor(mContext, R.color.color_grey_888888))
        otherView2.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, R.drawable.ic_screen_btn_un_select))
        otherView2.setTextColor(ResourceUtils.getColor(mContext, R.color.color_grey_888888))
        otherView3.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, R.drawable.ic_screen_btn_un_select))
        otherView3.setTextColor(ResourceUtils.getColor(mContext, R.color.color_grey_888888))
    }


    /**
     * 设置popup 取消监听
     */
    fun setOnDismissClickListener(listener: OnDismissClickListener): DeviceAlarmScreenPopUpWindow {
        // Background taps call onDismissClick before dismissing and leave all selections as they
        // are.
        mViewBg!!.setOnClickListener {
            listener.onDismissClick()
            dismiss()
        }
        return this
    }

    /**
     * 设置 popup 的筛选
     */
    fun setConfirmListener(listener: OnConfirmListener): DeviceAlarmScreenPopUpWindow {
        // Dismisses first, then builds the result from the current state. selectCount is not
        // recomputed here; it holds the value from the last click or reset.
        mTvConfirm!!.setOnClickListener {
            dismiss()
            if (selectTypeList.size > 0) {
                selectTypeList.clear()
            }
            // Each selected label is converted to a code. Labels whose findCodeByDeviceType result
            // fails ResourceUtils.isNotEmpty are skipped, so selectTypeList can be shorter than
            // compileTypeList.
            for (i in compileTypeList.indices) {
                if (ResourceUtils.isNotEmpty(DeviceCompileTypeScreenEnum.findCodeByDeviceType(compileTypeList[i]))) {
                    selectTypeList.add(DeviceCompileTypeScreenEnum.findCodeByDeviceType(compileTypeList[i]))
                }
            }
            // time takes the value fastTip maps to through FastTipsScreenEnum. When it maps to
            // nothing, time is cleared.
            if (ResourceUtils.isNotEmpty(FastTipsScreenEnum.formatTimeRange(fastTip))) {
                time = FastTipsScreenEnum.formatTimeRange(fastTip)
            } else {
                time = ""
            }

            //  selectCount  数量    time  时间     selectTypeList  命令名称集合
            listener.onConfirm(selectCount, time, selectTypeList)
        }
        return this
    }

    /**
     * 设置 popup的重置
     */
    fun setResetListener(listener: OnResetListener): DeviceAlarmScreenPopUpWindow {
        // Clears state before calling onReset, so the listener sees the popup already reset, and
        // only then closes the window.
        mTvReset!!.setOnClickListener {
            resetData()
            listener.onReset()
            dismiss()
        }
        return this
    }

    /**
     * Each setter replaces the click listener on its view, so only the latest listener of each
     * kind is attached.
     */
    interface OnDismissClickListener {
        fun onDismissClick()
    }

    interface OnConfirmListener {
        /**
         * selectCount includes the date tab; time is empty when no tab maps to a range;
         * selectTypeList holds codes, not labels.
         */
        fun onConfirm(selectCount: Int, time: String, selectTypeList: List<String>)
    }

    interface OnResetListener {
        fun onReset()
    }


}

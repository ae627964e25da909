/*
 * Shows a filter popup for a device list. builder() inflates the layout, binds the buttons and
 * wires their toggle handlers, and the set...Listener methods then attach the confirm, reset and
 * backdrop actions, so builder() must run first or the lateinit views are still unset. Type and
 * state buttons toggle on their own and all record their displayed labels in one shared selection
 * list. The four time buttons act as a single choice, tracked by time and timeCount. Each toggle
 * recomputes selectCount for the confirm button, and on confirm the labels are turned into
 * device-type, device-state and offline-heartbeat codes through enum lookups and passed to the
 * listener.
 */
package app.ui.popup2

import android.content.Context
import android.view.View
import android.widget.TextView
import app.config2.R2
import app.ui.ResourceUtils
import com.android.icetech.base.ui.pop.BaseScreenPopUpWindow
import com.android.ellerix.base.ui.pop.entry.enum_.DeviceCompileTypeScreenEnum
import com.android.ellerix.base.ui.pop.entry.enum_.DeviceHeartScreenEnum
import com.android.ellerix.base.ui.pop.entry.enum_.DeviceStateScreenEnum

//设备管理 - 筛选popup
class DeviceManagerScreenPopUpWindow(
    private val mContext: Context,
    private val mRootView: View
) :
    BaseScreenPopUpWindow<DeviceManagerScreenPopUpWindow>() {
    /**
     * Backdrop view behind the filter content. It is drawn at half opacity, and once
     * setOnDismissClickListener has run, a tap on it closes the popup.
     */
    private lateinit var mViewBg: View
    private lateinit var mTvIdentificationCamera: TextView
    private lateinit var mTvBrake: TextView
    private lateinit var mTvRobot: TextView
    private lateinit var mTvSurveillanceCameras: TextView
    private lateinit var mTvIntercomEquipment: TextView
    private lateinit var mTvStateNormal: TextView
    private lateinit var mTvStateOffLine: TextView
    private lateinit var mTvStateError: TextView
    private lateinit var mTvStateNoClient: TextView
    /**
     * Confirm button. Its text also works as the live counter of chosen filters, and its click
     * handler is only installed by setConfirmListener.
     */
    private lateinit var mTvConfirm: TextView
    /**
     * Reset button. It has no click handler until setResetListener is called.
     */
    private lateinit var mTvReset: TextView
    private lateinit var mTvThirtyMin: TextView
    private lateinit var mTvOneHour: TextView
    private lateinit var mTvTwentyFour: TextView
    private lateinit var mTvSevenDay: TextView
    private lateinit var mTvSpeakPay: TextView

    /**
     * Selection flags, one per toggle button. Each is flipped by its own click handler and decides
     * whether the next click adds or removes that button's label.
     */
    private var isSpeakPay = false
    private var isSurveillanceCameras = false
    private var isIntercomEquipment = false
    private var isStateNormal = false
    private var isStateOffLine = false
    private var isStateError = false
    private var isStateNoClient = false
    /**
     * The four time flags are kept mutually exclusive, because selecting one of them clears the
     * other three.
     */
    private var isThirtyMin = false
    private var isOneHour = false
    private var isTwentyFour = false
    private var isSevenDay = false
    /**
     * Only ever 0 or 1. A time button sets it to 1, and resetDate or resetData set it back to 0,
     * so at most one time range counts toward selectCount.
     */
    private var timeCount = 0
    /**
     * Number shown on the confirm button and passed to the confirm listener, equal to
     * selectTypeList.size plus timeCount. For example, two type buttons plus the one-hour button
     * give 2 + 1 = 3.
     */
    private var selectCount = 0
    private var isIdentificationCamera = false
    private var isBrake = false
    private var isRobot = false
    /**
     * Displayed labels of the chosen type and state buttons, in click order. Both groups share
     * this list and are only told apart at confirm time by the enum lookups.
     */
    private var selectTypeList = mutableListOf<String>()
    /**
     * Filled with device-type codes on confirm. The same list objects go to the listener and are
     * emptied again on the next confirm or reset.
     */
    private var compileTypeList = mutableListOf<String>()
    /**
     * Filled with device-state codes on confirm. It follows the same sharing and clearing rule as
     * compileTypeList.
     */
    private var deviceStateList = mutableListOf<String>()
    /**
     * Label of the chosen time button, or empty when none is chosen. Confirm maps it to a
     * heartbeat code.
     */
    private var time = ""
    /**
     * Heartbeat code derived from time on confirm. It is empty when time has no matching code, and
     * resetData clears it.
     */
    private var offLine = ""

    /**
     * 重置数据
     */
    private fun resetData() {
        // Clears every flag, list and time choice so that the next click on any button starts from
        // the unselected state.
        isIdentificationCamera = false
        isBrake = false
        isRobot = false
        isSpeakPay = false
        isSurveillanceCameras = false
        isIntercomEquipment = false
        isStateNormal = false
        isStateOffLine = false
        isStateError = false
        isStateNoClient = false
        isThirtyMin =false
        isOneHour = false
        isTwentyFour = false
        isSevenDay = false
        selectTypeList.clear()
        compileTypeList.clear()
        deviceStateList.clear()
        offLine = ""
        time = ""
        timeCount = 0
        // The confirm text is set to the plain finish text first. Each setButtonStatus call below
        // then recomputes selectCount from the now empty list and zero timeCount, which gives 0
        // and keeps that plain text.
        mTvConfirm.text = ResourceUtils.getString(mContext, R2.string.str_finish)
        // Every button is greyed and given the unselected background. Because setButtonStatus also
        // updates selectCount, that field ends at 0 as well.
        setButtonStatus(mTvIdentificationCamera,R2.color.color_grey_888888, R2.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvBrake,R2.color.color_grey_888888, R2.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvRobot,R2.color.color_grey_888888, R2.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvSpeakPay,R2.color.color_grey_888888, R2.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvSurveillanceCameras,R2.color.color_grey_888888, R2.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvIntercomEquipment,R2.color.color_grey_888888, R2.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvStateNormal,R2.color.color_grey_888888, R2.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvStateOffLine,R2.color.color_grey_888888, R2.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvStateError,R2.color.color_grey_888888, R2.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvStateNoClient,R2.color.color_grey_888888, R2.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvThirtyMin,R2.color.color_grey_888888, R2.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvStateNormal,R2.color.color_grey_888888, R2.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvTwentyFour,R2.color.color_grey_888888, R2.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvOneHour,R2.color.color_grey_888888, R2.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvSevenDay,R2.color.color_grey_888888, R2.drawable.ic_screen_btn_un_select)
    }

    /**
     * 重置日期
     */
    private fun resetDate(){
        // Clears only the time choice and greys all four time buttons. Callers clear their own
        // flag first, and under the single-choice rule the other three flags are already false, so
        // all time flags end up false. The confirm text is left alone, so each caller recomputes
        // selectCount afterwards.
        time = ""
        timeCount = 0
        mTvThirtyMin.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, R2.drawable.ic_screen_btn_un_select))
        mTvThirtyMin.setTextColor(ResourceUtils.getColor(mContext, R2.color.color_grey_888888))
        mTvOneHour.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, R2.drawable.ic_screen_btn_un_select))
        mTvOneHour.setTextColor(ResourceUtils.getColor(mContext, R2.color.color_grey_888888))
        mTvTwentyFour.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, R2.drawable.ic_screen_btn_un_select))
        mTvTwentyFour.setTextColor(ResourceUtils.getColor(mContext, R2.color.color_grey_888888))
        mTvSevenDay.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, R2.drawable.ic_screen_btn_un_select))
        mTvSevenDay.setTextColor(ResourceUtils.getColor(mContext, R2.color.color_grey_888888))
    }

    fun builder(): DeviceManagerScreenPopUpWindow {
        // Inflates a new content view, and every view field below is bound from it. Calling
        // builder again therefore rebinds the fields and handlers to a new layout.
        val mContentView = View.inflate(mContext, R2.layout.pop_device_manager_screen, null)
        mViewBg =    mContentView.findViewById(R2.id.view_bg)
        // Half transparent, so the screen underneath stays visible behind the filter panel.
        mViewBg.alpha = 0.5f
        mTvIdentificationCamera = mContentView.findViewById(R2.id.tv_identification_camera)
        mTvBrake = mContentView.findViewById(R2.id.tv_brake)
        mTvRobot = mContentView.findViewById(R2.id.tv_robot)
        mTvSurveillanceCameras = mContentView.findViewById(R2.id.tv_surveillance_cameras)
        mTvIntercomEquipment = mContentView.findViewById(R2.id.tv_intercom_equipment)
        mTvStateNormal = mContentView.findViewById(R2.id.tv_state_normal)
        mTvStateOffLine = mContentView.findViewById(R2.id.tv_state_off_line)
        mTvStateError = mContentView.findViewById(R2.id.tv_state_error)
        mTvStateNoClient = mContentView.findViewById(R2.id.tv_state_no_client)
        mTvConfirm = mContentView.findViewById(R2.id.tv_confirm)
        mTvReset = mContentView.findViewById(R2.id.tv_reset)
        mTvThirtyMin = mContentView.findViewById(R2.id.tv_thirty_min)
        mTvOneHour = mContentView.findViewById(R2.id.tv_one_hour)
        mTvTwentyFour = mContentView.findViewById(R2.id.tv_twenty_four_hour)
        mTvSevenDay = mContentView.findViewById(R2.id.tv_seven_day)
        mTvSpeakPay = mContentView.findViewById(R2.id.tv_speak_pay)
        // The base class receives the context, the inflated content and the root view before any
        // handler is wired.
        setup(mContext, mContentView, mRootView)

        /**
         * 识别摄像头事件
         */
        mTvIdentificationCamera.setOnClickListener(object : View.OnClickListener {
            // Type toggle. Each click flips the flag and adds or removes the button's current text
            // in selectTypeList. setButtonStatus then recolours the button and refreshes the
            // counter, so the list has to change before that call or the count would be one click
            // behind.
            override fun onClick(view: View) {
                if (isIdentificationCamera) { // 显示false;
                    isIdentificationCamera = false
                    // remove drops only the first entry equal to this label. The flag makes sure a
                    // label is added once before it is removed.
                    selectTypeList.remove(mTvIdentificationCamera.text.toString())
                    setButtonStatus(mTvIdentificationCamera,R2.color.color_grey_888888,R2.drawable.ic_screen_btn_un_select) //背景，文字颜色修改
                } else {
                    isIdentificationCamera = true
                    selectTypeList.add(mTvIdentificationCamera.text.toString())
                    setButtonStatus(mTvIdentificationCamera,R2.color.color_white_FFFFFF,R2.drawable.ic_screen_btn_select)
                }
            }
        })

        /**
         * 闸机事件
         */
        mTvBrake.setOnClickListener(object : View.OnClickListener {
            // Same toggle pattern as the identification camera: the label goes into or out of
            // selectTypeList before setButtonStatus refreshes the counter.
            override fun onClick(view: View) {
                if (isBrake) { // 显示false;
                    isBrake = false
                    selectTypeList.remove(mTvBrake.text.toString())
                    setButtonStatus(mTvBrake,R2.color.color_grey_888888,R2.drawable.ic_screen_btn_un_select) //背景，文字颜色修改
                } else {
                    isBrake = true
                    selectTypeList.add(mTvBrake.text.toString())
                    setButtonStatus(mTvBrake,R2.color.color_white_FFFFFF,R2.drawable.ic_screen_btn_select)
                }
            }
        })
        /**
         * 机器人事件
         */
        mTvRobot.setOnClickListener(object : View.OnClickListener {
            // Same toggle pattern, with the robot label in selectTypeList.
            override fun onClick(view: View) {
                if (isRobot) { // 显示false;
                    isRobot = false
                    selectTypeList.remove(mTvRobot.text.toString())
                    setButtonStatus(mTvRobot,R2.color.color_grey_888888,R2.drawable.ic_screen_btn_un_select) //背景，文字颜色修改
                } else {
                    isRobot = true
                    selectTypeList.add(mTvRobot.text.toString())
                    setButtonStatus(mTvRobot,R2.color.color_white_FFFFFF,R2.drawable.ic_screen_btn_select)
                }
            }
        })
        /**
         * 语音播报事件
         */
        mTvSpeakPay.setOnClickListener(object : View.OnClickListener {
            // Same toggle pattern, with the speak-pay label in selectTypeList.
            override fun onClick(view: View) {
                if (isSpeakPay) { // 显示false;
                    isSpeakPay = false
                    selectTypeList.remove(mTvSpeakPay.text.toString())
                    setButtonStatus(mTvSpeakPay,R2.color.color_grey_888888,R2.drawable.ic_screen_btn_un_select) //背景，文字颜色修改
                } else {
                    isSpeakPay = true
                    selectTypeList.add(mTvSpeakPay.text.toString())
                    setButtonStatus(mTvSpeakPay,R2.color.color_white_FFFFFF,R2.drawable.ic_screen_btn_select)
                }
            }
        })
        /**
         * 监控摄像头事件
         */
        mTvSurveillanceCameras.setOnClickListener(object : View.OnClickListener {
            // Same toggle pattern, with the surveillance camera label in selectTypeList.
            override fun onClick(view: View) {
                if (isSurveillanceCameras) { // 显示false;
                    isSurveillanceCameras = false
                    selectTypeList.remove(mTvSurveillanceCameras.text.toString())
                    setButtonStatus(mTvSurveillanceCameras,R2.color.color_grey_888888,R2.drawable.ic_screen_btn_un_select) //背景，文字颜色修改
                } else {
                    isSurveillanceCameras = true
                    selectTypeList.add(mTvSurveillanceCameras.text.toString())
                    setButtonStatus(mTvSurveillanceCameras,R2.color.color_white_FFFFFF,R2.drawable.ic_screen_btn_select)
                }
            }
        })
        /**
         * 对讲设备事件
         */
        mTvIntercomEquipment.setOnClickListener(object : View.OnClickListener {
            // Same toggle pattern, with the intercom label in selectTypeList.
            override fun onClick(view: View) {
                if (isIntercomEquipment) { // 显示false;
                    isIntercomEquipment = false
                    selectTypeList.remove(mTvIntercomEquipment.text.toString())
                    setButtonStatus(mTvIntercomEquipment,R2.color.color_grey_888888,R2.drawable.ic_screen_btn_un_select) //背景，文字颜色修改
                } else {
                    isIntercomEquipment = true
                    selectTypeList.add(mTvIntercomEquipment.text.toString())
                    setButtonStatus(mTvIntercomEquipment,R2.color.color_white_FFFFFF,R2.drawable.ic_screen_btn_select)
                }
            }
        })
        /**
         * 状态 - 正常
         */
        mTvStateNormal.setOnClickListener(object : View.OnClickListener {
            // State buttons use the same toggle and the same selectTypeList as the type buttons.
            // On confirm each label is tried against the device-type lookup first and only then
            // against the device-state lookup.
            override fun onClick(view: View) {
                if (isStateNormal) { // 显示false;
                    isStateNormal = false
                    selectTypeList.remove(mTvStateNormal.text.toString())
                    setButtonStatus(mTvStateNormal,R2.color.color_grey_888888,R2.drawable.ic_screen_btn_un_select) //背景，文字颜色修改
                } else {
                    isStateNormal = true
                    selectTypeList.add(mTvStateNormal.text.toString())
                    setButtonStatus(mTvStateNormal,R2.color.color_white_FFFFFF,R2.drawable.ic_screen_btn_select)
                }
            }
        })
        /**
         * 状态 - 离线
         */
        mTvStateOffLine.setOnClickListener(object : View.OnClickListener {
            // Same state toggle, with the offline label in selectTypeList.
            override fun onClick(view: View) {
                if (isStateOffLine) { // 显示false;
                    isStateOffLine = false
                    selectTypeList.remove(mTvStateOffLine.text.toString())
                    setButtonStatus(mTvStateOffLine,R2.color.color_grey_888888,R2.drawable.ic_screen_btn_un_select) //背景，文字颜色修改
                } else {
                    isStateOffLine = true
                    selectTypeList.add(mTvStateOffLine.text.toString())
                    setButtonStatus(mTvStateOffLine,R2.color.color_white_FFFFFF,R2.drawable.ic_screen_btn_select)
                }
            }
        })
        /**
         * 状态 - 故障
         */
        mTvStateError.setOnClickListener(object : View.OnClickListener {
            // Same state toggle, with the error label in selectTypeList.
            override fun onClick(view: View) {
                if (isStateError) { // 显示false;
                    isStateError = false
                    selectTypeList.remove(mTvStateError.text.toString())
                    setButtonStatus(mTvStateError,R2.color.color_grey_888888,R2.drawable.ic_screen_btn_un_select) //背景，文字颜色修改
                } else {
                    isStateError = true
                    selectTypeList.add(mTvStateError.text.toString())
                    setButtonStatus(mTvStateError,R2.color.color_white_FFFFFF,R2.drawable.ic_screen_btn_select)
                }
            }
        })
        /**
         * 状态 - 未连接
         */
        mTvStateNoClient.setOnClickListener(object : View.OnClickListener {
            // Same state toggle, with the no-client label in selectTypeList.
            override fun onClick(view: View) {
                if (isStateNoClient) { // 显示false;
                    isStateNoClient = false
                    selectTypeList.remove(mTvStateNoClient.text.toString())
                    setButtonStatus(mTvStateNoClient,R2.color.color_grey_888888,R2.drawable.ic_screen_btn_un_select) //背景，文字颜色修改
                } else {
                    isStateNoClient = true
                    selectTypeList.add(mTvStateNoClient.text.toString())
                    setButtonStatus(mTvStateNoClient,R2.color.color_white_FFFFFF,R2.drawable.ic_screen_btn_select)
                }
            }
        })
        /**
         * 30分钟事件
         */
        mTvThirtyMin.setOnClickListener(object : View.OnClickListener {
            // Time buttons behave as a single choice. Clicking the active one clears the choice
            // through resetDate, and clicking another one makes it the only active choice. These
            // handlers do not call setButtonStatus, so they update the counter themselves.
            override fun onClick(view: View) {
                if (isThirtyMin) { // 显示false;
                    isThirtyMin = false
                    time = ""
                    resetDate()
                    // Needed here because resetDate does not touch the confirm text. For example,
                    // one chosen type with the time just cleared gives 1 + 0 = 1, so the formatted
                    // count shows 1.
                    selectCount = selectTypeList.size + timeCount
                    if (selectCount >0 )  mTvConfirm.text = ResourceUtils.getFormattedString(mContext, R2.string.str_finished_num,selectCount) else mTvConfirm.text = ResourceUtils.getString(mContext, R2.string.str_finish)
                } else {
                    // Clearing the other flags keeps at most one time flag true, so a later click
                    // on one of them counts as a new selection, not a deselect.
                    isOneHour = false; isTwentyFour = false; isSevenDay = false
                    isThirtyMin = true
                    // Set to 1 instead of incremented, so switching straight from one time button
                    // to another leaves the count unchanged.
                    timeCount = 1
                    // time takes this button's displayed label, which confirm later looks up in
                    // the heart enum.
                    time = mTvThirtyMin.text.toString()
                    time = mTvThirtyMin.text.toString()
                    //背景，文字颜色修改 选中tvThirtyMin
                    mTvThirtyMin.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, R2.drawable.ic_screen_btn_select))
                    mTvThirtyMin.setTextColor(ResourceUtils.getColor(mContext, R2.color.color_white_FFFFFF))
                    //其他按钮修改
                    mTvOneHour.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, R2.drawable.ic_screen_btn_un_select))
                    mTvOneHour.setTextColor(ResourceUtils.getColor(mContext, R2.color.color_grey_888888))
                    mTvTwentyFour.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, R2.drawable.ic_screen_btn_un_select))
                    mTvTwentyFour.setTextColor(ResourceUtils.getColor(mContext, R2.color.color_grey_888888))
                    mTvSevenDay.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, R2.drawable.ic_screen_btn_un_select))
                    mTvSevenDay.setTextColor(ResourceUtils.getColor(mContext, R2.color.color_grey_888888))
                    // For example, no types chosen and this time picked gives 0 + 1 = 1, so the
                    // confirm text shows the formatted count instead of the plain finish text.
                    selectCount = selectTypeList.size + timeCount
                    if (selectCount >0 )  mTvConfirm.text = ResourceUtils.getFormattedString(mContext, R2.string.str_finished_num,selectCount) else mTvConfirm.text = ResourceUtils.getString(mContext, R2.string.str_finish)

                }
            }
        })
        /**
         * 一小时事件
         */
        mTvOneHour.setOnClickListener(object : View.OnClickListener {
            // One-hour toggle, same single-choice logic as the thirty-minute button.
            override fun onClick(view: View) {
                if (isOneHour) { // 显示false;
                    isOneHour = false
                    time = ""
                    resetDate()
                    selectCount = selectTypeList.size + timeCount
                    if (selectCount >0 )  mTvConfirm.text = ResourceUtils.getFormattedString(mContext, R2.string.str_finished_num,selectCount) else mTvConfirm.text = ResourceUtils.getString(mContext, R2.string.str_finish)
                } else {
                    // Clearing the three other time flags keeps the one-hour choice exclusive.
                    isThirtyMin = false; isTwentyFour = false; isSevenDay = false
                    isOneHour = true
                    timeCount = 1
                    time = mTvOneHour.text.toString()
                    time = mTvOneHour.text.toString()
                    //背景，文字颜色修改 选中tvOneHour
                    mTvOneHour.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, R2.drawable.ic_screen_btn_select))
                    mTvOneHour.setTextColor(ResourceUtils.getColor(mContext, R2.color.color_white_FFFFFF))
                    //其他按钮修改
                    mTvThirtyMin.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, R2.drawable.ic_screen_btn_un_select))
                    mTvThirtyMin.setTextColor(ResourceUtils.getColor(mContext, R2.color.color_grey_888888))
                    mTvTwentyFour.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, R2.drawable.ic_screen_btn_un_select))
                    mTvTwentyFour.setTextColor(ResourceUtils.getColor(mContext, R2.color.color_grey_888888))
                    mTvSevenDay.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, R2.drawable.ic_screen_btn_un_select))
                    mTvSevenDay.setTextColor(ResourceUtils.getColor(mContext, R2.color.color_grey_888888))
                    selectCount = selectTypeList.size + timeCount
                    if (selectCount >0 )  mTvConfirm.text = ResourceUtils.getFormattedString(mContext, R2.string.str_finished_num,selectCount) else mTvConfirm.text = ResourceUtils.getString(mContext, R2.string.str_finish)
                }
            }
        })
        /**
         * 24小时事件
         */
        mTvTwentyFour.setOnClickListener(object : View.OnClickListener {
            // Twenty-four-hour toggle, same single-choice logic as the thirty-minute button.
            override fun onClick(view: View) {
                if (isTwentyFour) { // 显示false;
                    isTwentyFour = false
                    time = ""
                    resetDate()
                    selectCount = selectTypeList.size + timeCount
                    if (selectCount >0 )  mTvConfirm.text = ResourceUtils.getFormattedString(mContext, R2.string.str_finished_num,selectCount) else mTvConfirm.text = ResourceUtils.getString(mContext, R2.string.str_finish)
                } else {
                    isThirtyMin = false; isOneHour = false; isSevenDay = false
                    isTwentyFour = true
                    timeCount = 1
                    time = mTvOneHour.text.toString()
                    // time ends up holding this button's own label, which confirm maps to a
                    // heartbeat code.
                    time = mTvTwentyFour.text.toString()
                    //背景，文字颜色修改 选中tvTwentyFour
                    mTvTwentyFour.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, R2.drawable.ic_screen_btn_select))
                    mTvTwentyFour.setTextColor(ResourceUtils.getColor(mContext, R2.color.color_white_FFFFFF))
                    //其他按钮修改
                    mTvThirtyMin.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, R2.drawable.ic_screen_btn_un_select))
                    mTvThirtyMin.setTextColor(ResourceUtils.getColor(mContext, R2.color.color_grey_888888))
                    mTvOneHour.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, R2.drawable.ic_screen_btn_un_select))
                    mTvOneHour.setTextColor(ResourceUtils.getColor(mContext, R2.color.color_grey_888888))
                    mTvSevenDay.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, R2.drawable.ic_screen_btn_un_select))
                    mTvSevenDay.setTextColor(ResourceUtils.getColor(mContext, R2.color.color_grey_888888))
                    selectCount = selectTypeList.size + timeCount
                    if (selectCount >0 )  mTvConfirm.text = ResourceUtils.getFormattedString(mContext, R2.string.str_finished_num,selectCount) else mTvConfirm.text = ResourceUtils.getString(mContext, R2.string.str_finish)
                }
            }
        })
        /**
         * 七天事件
         */
        mTvSevenDay.setOnClickListener(object : View.OnClickListener {
            // Seven-day toggle, same single-choice logic as the thirty-minute button.
            override fun onClick(view: View) {
                if (isSevenDay) { // 显示false;
                    isSevenDay = false
                    time = ""
                    resetDate()
                    selectCount = selectTypeList.size + timeCount
                    if (selectCount >0 )  mTvConfirm.text = ResourceUtils.getFormattedString(mContext, R2.string.str_finished_num,selectCount) else mTvConfirm.text = ResourceUtils.getString(mContext, R2.string.str_finish)
                } else {
                    isThirtyMin = false; isOneHour = false; isTwentyFour = false
                    isSevenDay = true
                    timeCount = 1
                    time = mTvOneHour.text.toString()
                    // time ends up holding the seven-day label for the heartbeat lookup on
                    // confirm.
                    time = mTvSevenDay.text.toString()
                    //背景，文字颜色修改 选中mTvSevenDay
                    mTvSevenDay.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, R2.drawable.ic_screen_btn_select))
                    mTvSevenDay.setTextColor(ResourceUtils.getColor(mContext, R2.color.color_white_FFFFFF))
                    //其他按钮修改
                    mTvThirtyMin.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, R2.drawable.ic_screen_btn_un_select))
                    mTvThirtyMin.setTextColor(ResourceUtils.getColor(mContext, R2.color.color_grey_888888))
                    mTvOneHour.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, R2.drawable.ic_screen_btn_un_select))
                    mTvOneHour.setTextColor(ResourceUtils.getColor(mContext, R2.color.color_grey_888888))
                    mTvTwentyFour.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, R2.drawable.ic_screen_btn_un_select))
                    mTvTwentyFour.setTextColor(ResourceUtils.getColor(mContext, R2.color.color_grey_888888))
                    selectCount = selectTypeList.size + timeCount
                    if (selectCount >0 )  mTvConfirm.text = ResourceUtils.getFormattedString(mContext, R2.string.str_finished_num,selectCount) else mTvConfirm.text = ResourceUtils.getString(mContext, R2.string.str_finish)
                }
            }
        })

        // Returns the same popup so that the set...Listener calls can be chained after builder().
        return this@DeviceManagerScreenPopUpWindow
    }


    /**
     * 设置按钮状态
     */
    private fun setButtonStatus(textView: TextView, textColor:Int, backgroundColor:Int) {
        // Applies the colour resource to the text and resolves the third argument with getDrawable
        // for the background. It then refreshes the counter, so every type or state toggle and
        // every call from resetData also updates the confirm text.
        textView.setTextColor(ResourceUtils.getColor(mContext, textColor))
        textView.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, backgroundColor))
        selectCount = selectTypeList.size+timeCount
        // A count of zero shows the plain finish text, and any positive count uses the formatted
        // string with that number. For example, two labels plus a chosen time give 3.
        if (selectCount > 0 )  mTvConfirm.text = ResourceUtils.getFormattedString(
            mContext,
            R2.string.str_finished_num,
            selectCount
        ) else mTvConfirm.text = ResourceUtils.getString(mContext, R2.string.str_finish)
    }


    /**
     * 选款完成
     */
    interface OnConfirmListener {
        /**
         * Receives the counter from the last refresh, the device-type and device-state codes built
         * from the chosen labels, and the heartbeat code or an empty string.
         */
        fun onConfirm(selectCount: Int, compileTypeList: MutableList<String>,deviceStateList:MutableList<String>,offLine:String)
    }

    /**
     * Must be called after builder() because it attaches to the bound confirm button. Calling it
     * again replaces the earlier click handler on that button.
     */
    fun setConfirmListener(listener: OnConfirmListener):DeviceManagerScreenPopUpWindow{
        mTvConfirm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The popup is dismissed before the codes are built, so the listener runs after
                // dismissal.
                dismiss()
                // Both result lists are emptied first so that codes from an earlier confirm are
                // not carried into this one.
                if (compileTypeList.size>0){
                    compileTypeList.clear()
                }
                if (deviceStateList.size>0){
                    deviceStateList.clear()
                }
                // Each label is tried as a device type first. Only when that code is empty is it
                // tried as a device state, and a label with no code from either lookup is dropped.
                for (i in 0 until selectTypeList.size) {
                    //判断设备类型
                    if (ResourceUtils.isNotEmpty(DeviceCompileTypeScreenEnum.findCodeByDeviceType(selectTypeList[i]))) {
                        compileTypeList.add(DeviceCompileTypeScreenEnum.findCodeByDeviceType(selectTypeList[i])) //上传数据
                    }else  if(ResourceUtils.isNotEmpty(DeviceStateScreenEnum.codeFromDeviceState(selectTypeList[i]))){
                        deviceStateList.add(DeviceStateScreenEnum.codeFromDeviceState(selectTypeList[i])) //设备状态
                    }
                }
                //离线心跳时间
                offLine = if (ResourceUtils.isNotEmpty(DeviceHeartScreenEnum.findCodeByHeart(time))) {
                    DeviceHeartScreenEnum.findCodeByHeart(time)
                } else {
                    ""
                }
                // selectCount is not recomputed here. It is the value left by the last toggle or
                // reset, so it can differ from the number of codes when a label has no code.
                listener.onConfirm(selectCount,compileTypeList,deviceStateList,offLine)
            }
        })
        return this@DeviceManagerScreenPopUpWindow
    }

    /**
     * 设置关闭
     */
    interface OnDismissClickListener {
        fun onDismissClick()
    }

    /**
     * Backdrop taps call the listener first and then dismiss. Only the backdrop gets this handler,
     * so closing the popup in other ways does not call it.
     */
    fun setOnDismissClickListener(listener: OnDismissClickListener): DeviceManagerScreenPopUpWindow {
        mViewBg.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                listener.onDismissClick()
                dismiss()
            }
        })
        return this@DeviceManagerScreenPopUpWindow
    }

    /**
     * 重置
     */
    interface OnResetListener {
        fun onReset()
    }

    /**
     * Reset clears all selections and restores the plain confirm text, then calls the listener and
     * dismisses. The lists handed out on an earlier confirm are the same objects, so they are
     * emptied too.
     */
    fun setResetListener(listener: OnResetListener): DeviceManagerScreenPopUpWindow {
        mTvReset.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                resetData()
                listener.onReset()
                dismiss()
            }
        })
        return this@DeviceManagerScreenPopUpWindow
    }
}

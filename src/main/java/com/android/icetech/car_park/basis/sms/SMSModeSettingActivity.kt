/*
 * Android screen for editing one of several SMS alert settings, picked by the MODE_TYPE intent
 * extra ("1" to "5"). inject stores the mode; vmAfterCreate then runs chooseType, which shows
 * either the phone-and-interval layout or the days-frequency-time layout and asks SMSModeSettingVM
 * for the saved settings. The fetchSMSDetailSuccess observer parses that JSON with Gson into the
 * draft fields and their labels. Picker popups opened from viewClick overwrite the same draft
 * fields, and the save button sends them to the matching ViewModel setter. A successful save posts
 * a REFRESH_DATA event on EventBus and closes the screen; a failure only shows a toast.
 */
package com.android.icetech.car_park.basis.sms

import android.annotation.SuppressLint
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import text.format.NumberFormatter
import com.android.icetech.base.manager.ParkInfoManager
import com.android.icetech.base.event.BaseEventData
import com.android.icetech.base.frame.BaseMVVMActivity
import app.picker.PickerViewPopUpWindow
import app.picker.RemindPopUpWindow
import com.android.ellerix.base.ui.pop.entry.enum_.TimeCycleEnum
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import com.android.icetech.base.utils.keyboard.inject.ActivityInjector
import app.ui.DeviceUiHelper
import app.ui.ResourceUtils
import app.util.log.ToastUtils
import com.android.icetech.car_park.R
import com.android.icetech.car_park.basis.sms.entry.response.FetchSMSDetailResponseDTO
import com.android.icetech.car_park.basis.sms.viewmodel.SMSModeSettingVM
import app.ui.popup2.TimePickerDialog
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus

/**
 * @description 短信模式设置的集合
 */
class SMSModeSettingActivity : BaseMVVMActivity<SMSModeSettingVM>(), OnTitleClickListener {


    /**
     * Holds the intent extra key that callers use to choose which SMS setting this screen edits.
     */
    companion object {
        /**
         * Its value is read as a string, and only "1" to "5" change the layout or trigger a fetch
         * in chooseType.
         */
        const val MODE_TYPE = "MODE_TYPE"
    }

    /**
     * Reads the mode before the keyboard injector runs. modeType must hold its value before
     * vmAfterCreate calls chooseType, or no fetch is made.
     */
    override fun inject() {
        // If the extra is absent, modeType stays empty and chooseType falls into its empty else
        // branch.
        intent.getStringExtra(MODE_TYPE)?.let {
            modeType = it
        }
        ActivityInjector.inject(this)

    }


    /**
     * The layout holds both the double-mode and single-mode containers; chooseType hides whichever
     * one the current mode does not use.
     */
    override val layoutId: Int
        get() = R.layout.activity_sms_mode_setting

    /**
     * All views below are bound once in initView; any method that touches them before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mTitleBarView: TitleBarView
    private lateinit var mLinDoubleMode: LinearLayout
    private lateinit var mLinSingleMode: LinearLayout
    private lateinit var mTvAlarmFrequencyTime: TextView
    private lateinit var mTvMoreAlarm: TextView
    private lateinit var mIvType: ImageView
    private lateinit var mIvTypeDevice: ImageView
    private lateinit var mTvAdvent: TextView
    private lateinit var mTvSendSMS: TextView
    private lateinit var mTvSendTime: TextView
    private lateinit var mIvParkType: ImageView
    private lateinit var mTvTips: TextView
    private lateinit var mTvSendCount: TextView
    private lateinit var mEdPhone: EditText
    private lateinit var mTvParkName: TextView

    /**
     * Selects the branch in chooseType, in the fetch observer and in the save handler; all three
     * must stay in step for each mode value.
     */
    private var modeType: String = ""

    /**
     * Alert interval in minutes, sent as a string. The default of "60" is what gets saved if
     * neither the fetch nor the picker replaces it.
     */
    private var firstInterval: String = "60"

    /**
     * Repeat-alert interval in minutes; the picker only offers whole hours, so the value it stores
     * is always a multiple of 60.
     */
    private var holdInterval: String = "60"

    /**
     * Largest number of messages sent, chosen from 1 to 5 in maxSendSMSList.
     */
    private var maxCount: String = "1"

    /**
     * Days before expiry when the message is sent, used only by modes "2" and "3".
     */
    private var beforeExpireDays: String = "7"

    /**
     * Frequency code sent to the server: "0", "1" or "2". The rel_send_sms picker sets it from the
     * chosen label, and the fetch observer maps it back to a label.
     */
    private var frequency: String = "1"

    /**
     * Send time as "hour:minute", shown as-is in mTvSendTime and passed unchanged to the month and
     * VIP setters.
     */
    private var sendTime: String = "20:00"

    /**
     * Wheel entries for the first alert interval: 10 single-minute steps, then 15, 30 and 45
     * minutes, then 1 to 24 hours, so 37 entries in all.
     */
    private var alarmList = mutableListOf<String>()
    /**
     * Wheel entries for the repeat interval: 1 to 24 hours.
     */
    private var alarmList2 = mutableListOf<String>()
    /**
     * Wheel entries for the days before expiry: 1 to 31 days.
     */
    private var adventList = mutableListOf<String>()
    /**
     * The three frequency labels. Their text must match the labels compared in the rel_send_sms
     * handler, or every choice maps to "2".
     */
    private var sendSMSList = mutableListOf<String>()
    /**
     * Wheel entries for the message count: 1 to 5.
     */
    private var maxSendSMSList = mutableListOf<String>()


    /**
     * Sets the title, tip text and icon for the current mode, shows the layout it needs and starts
     * the matching fetch. Modes "1", "4" and "5" use the double (phone and interval) layout; modes
     * "2" and "3" use the single (days, frequency and time) layout.
     */
    @SuppressLint("SetTextI18n")
    private fun chooseType() {
        when (modeType) {
            "1" -> {
                //设备离线
                mTitleBarView.setTitleMessage(ResourceUtils.instance.getString(this, R.string.str_sms_device_offline_setting))
                mLinDoubleMode.visibility = View.VISIBLE
                mLinSingleMode.visibility = View.GONE
                mIvTypeDevice.setImageResource(R.drawable.ic_sms_tips_a)
                mTvTips.text = ResourceUtils.instance.getString(this, R.string.str_sms_device_offline_setting1)
                // The loading dialog is hidden by the fetchSMSDetailSuccess or fetchRequestError
                // observer, whichever answer arrives.
                showLoadingDialog()
                getViewModel().requestFetchDeviceData()
            }
            "2" -> {
                //月卡到期
                mTitleBarView.setTitleMessage(ResourceUtils.instance.getString(this, R.string.str_sms_device_offline_setting2))
                // Hiding the double layout also hides mEdPhone, which is why saving in modes "2"
                // and "3" skips the phone check.
                mLinDoubleMode.visibility = View.GONE
                mLinSingleMode.visibility = View.VISIBLE
                mIvType.setImageResource(R.drawable.ic_sms_month_setting)
                mTvTips.text = ResourceUtils.instance.getString(this, R.string.str_sms_device_offline_setting3)
                showLoadingDialog()
                getViewModel().requestFetchMonthData()
            }
            "3" -> {
                //VIP
                mTitleBarView.setTitleMessage(ResourceUtils.instance.getString(this, R.string.str_sms_device_offline_setting4))
                mLinDoubleMode.visibility = View.GONE
                mLinSingleMode.visibility = View.VISIBLE
                mIvType.setImageResource(R.drawable.ic_sms_vip_setting)
                mTvTips.text = ResourceUtils.instance.getString(this, R.string.str_sms_device_offline_setting5)
                showLoadingDialog()
                getViewModel().requestFetchVIPData()
            }
            "4" -> {
                //物业服务中心
                mTitleBarView.setTitleMessage(ResourceUtils.instance.getString(this, R.string.str_sms_device_offline_setting6))
                mLinDoubleMode.visibility = View.VISIBLE
                mLinSingleMode.visibility = View.GONE
                mIvTypeDevice.setImageResource(R.drawable.ic_sms_center_service)
                mTvTips.text = ResourceUtils.instance.getString(this, R.string.str_sms_device_offline_setting7)
                showLoadingDialog()
                getViewModel().requestFetchCenterServiceData()
            }
            "5" -> {
                //软件异常，故障
                mTitleBarView.setTitleMessage(ResourceUtils.instance.getString(this, R.string.str_sms_device_offline_setting8))
                mLinDoubleMode.visibility = View.VISIBLE
                mLinSingleMode.visibility = View.GONE
                mIvTypeDevice.setImageResource(R.drawable.ic_sms_soft_error)
                mTvTips.text = ResourceUtils.instance.getString(this, R.string.str_sms_device_offline_setting9)
                showLoadingDialog()
                getViewModel().requestFetchFreeServiceData()
            }
            else -> {
            }

        }
    }


    /**
     * Handles every click registered in initListener. Info icons open a one-button
     * RemindPopUpWindow; rows open a picker whose confirm callback updates both a draft field and
     * its label; tv_save dispatches by modeType.
     */
    override fun viewClick(view: View) {
        when (view.id) {
            // The single button's listener body is empty here, so tapping it does nothing beyond
            // what RemindPopUpWindow does itself.
            R.id.tv_device_tips -> {
                RemindPopUpWindow(this, mTitleBarView).initView()
                        .setContentMsg(ResourceUtils.instance.getString(this, R.string.str_sms_setting_error1))
                        .setRemindMsg(ResourceUtils.instance.getString(this, R.string.str_sms_setting_error2))
                        .setFocusable(true).showSingleBtn(true).setSingleOnClickListener(object : RemindPopUpWindow.OnSingleClickListener {
                            override fun onClick() {
                            }


                        }).setSingleBtnContent(ResourceUtils.instance.getString(this, R.string.str_parking_know)).show()

            }
            R.id.tv_alarm_frequency -> {

                RemindPopUpWindow(this, mTitleBarView).initView().setContentMsg(ResourceUtils.instance.getString(this, R.string.str_sms_setting_error4))
                        .setRemindMsg(ResourceUtils.instance.getString(this, R.string.str_sms_setting_error3)).setFocusable(true).showSingleBtn(true)
                        .setSingleBtnContent(ResourceUtils.instance.getString(this, R.string.str_parking_know))
                        .setSingleOnClickListener(object : RemindPopUpWindow.OnSingleClickListener {
                            override fun onClick() {
                            }
                        })
                        .show()
            }


            // The picker returns the chosen label, not an index, so the draft value has to be
            // rebuilt from the label text.
            R.id.rel_alarm_frequency -> {

                PickerViewPopUpWindow(this, mTitleBarView).build().setFocusable(false)
                        .setTitleMsg(ResourceUtils.instance.getString(this, R.string.str_sms_setting_error5)).setWheelEntries(alarmList.toTypedArray<CharSequence>())
                        .setOnConfirmClickListener(object : PickerViewPopUpWindow.OnConfirmListener {
                            // A label with the hour unit is turned into minutes. If extractDigits
                            // gives "2" for the 2-hour label, firstInterval becomes "120"; a
                            // 15-minute label keeps "15".
                            override fun onConfirm(key: String) {
                                //转换成分钟
                                firstInterval = if (key.contains(ResourceUtils.instance.getString(this@SMSModeSettingActivity, R.string.str_hour_time))) {
                                    "${NumberFormatter.instance.extractDigits(key).toInt() * 60}"
                                } else {
                                    // toInt is applied only in the hour branch; here the extracted
                                    // digits are stored as they come.
                                    NumberFormatter.instance.extractDigits(key)
                                }
                                mTvAlarmFrequencyTime.setText(key)
                            }
                        })
                        .show()
            }

            // Every entry in alarmList2 is in hours, so the digits are always multiplied by 60: a
            // 3-hour choice stores "180".
            R.id.rel_more_alarm -> {

                PickerViewPopUpWindow(this, mTitleBarView).build().setFocusable(false)
                        .setTitleMsg(ResourceUtils.instance.getString(this, R.string.str_sms_setting_error5)).setWheelEntries(alarmList2.toTypedArray<CharSequence>())
                        .setOnConfirmClickListener(object : PickerViewPopUpWindow.OnConfirmListener {
                            override fun onConfirm(key: String) {
                                //转换成分钟
                                holdInterval = "${NumberFormatter.instance.extractDigits(key).toInt() * 60}"
                                mTvMoreAlarm.setText(key)
                            }
                        })
                        .show()
            }

            R.id.rel_advent -> {
                PickerViewPopUpWindow(this, mTitleBarView).build().setFocusable(false)
                        .setTitleMsg(ResourceUtils.instance.getString(this, R.string.str_sms_setting_error6))
                        .setWheelEntries(adventList.toTypedArray<CharSequence>())
                        .setOnConfirmClickListener(object : PickerViewPopUpWindow.OnConfirmListener {
                            // The label is shown first and the number is stored after. toInt then
                            // toString normalises the digits: "7" for a 7-day label.
                            override fun onConfirm(key: String) {
                                mTvAdvent.setText(key)
                                beforeExpireDays = NumberFormatter.instance.extractDigits(key).toInt().toString()
                            }
                        })
                        .show()
            }

            // The text depends on the mode: "2" gets its own content and remind strings, and every
            // other mode gets the second pair.
            R.id.tv_advent_time -> {
                RemindPopUpWindow(this, mTitleBarView).initView()
                        .setContentMsg(if (modeType == "2") ResourceUtils.instance.getString(this, R.string.str_sms_setting_error7) else ResourceUtils.instance.getString(this, R.string.str_sms_setting_error8))
                        .setRemindMsg(if (modeType == "2") ResourceUtils.instance.getString(this, R.string.str_sms_setting_error9) else ResourceUtils.instance.getString(this, R.string.str_sms_setting_error10))
                        .setFocusable(true).showSingleBtn(true)
                        .setSingleBtnContent(ResourceUtils.instance.getString(this, R.string.str_parking_know))
                        .setSingleOnClickListener(object : RemindPopUpWindow.OnSingleClickListener {
                            override fun onClick() {
                            }

                        }).show()
            }

            // Frequency is chosen from sendSMSList, whose labels are mapped back to codes by
            // matching their text.
            R.id.rel_send_sms -> {
                PickerViewPopUpWindow(this, mTitleBarView).build().setFocusable(false)
                        .setTitleMsg(ResourceUtils.instance.getString(this, R.string.str_sms_setting_error11))
                        .setWheelEntries(sendSMSList.toTypedArray<CharSequence>())
                        .setOnConfirmClickListener(object : PickerViewPopUpWindow.OnConfirmListener {
                            override fun onConfirm(key: String) {

                                mTvSendSMS.setText(key)
                                // The str_sms_setting3 label gives "0" and str_sms_setting1 gives
                                // "1"; anything else, in practice str_sms_setting2, gives "2". The
                                // fetch observer applies the reverse mapping.
                                frequency = when (key) {
                                    ResourceUtils.instance.getString(this@SMSModeSettingActivity, R.string.str_sms_setting3) -> {
                                        "0"
                                    }
                                    ResourceUtils.instance.getString(this@SMSModeSettingActivity, R.string.str_sms_setting1) -> {
                                        "1"
                                    }
                                    else -> {
                                        "2"
                                    }
                                }
                            }
                        })
                        .show()
            }

            // TimePickerDialog gives a time-of-day group, an hour and a minute; they are joined
            // into the sendTime string.
            R.id.rel_send_time -> {
                TimePickerDialog(this, mTitleBarView).initView().setTitleMsg(ResourceUtils.instance.getString(this, R.string.str_sms_send_time2))
                        .setOnTimeSelectListener(object : TimePickerDialog.TimeSelectListener {

                            @SuppressLint("SetTextI18n")
                            override fun onTimeSelect(timeQuantum: String, hour: String, minute: String) {
                                // The hour part comes from TimeCycleEnum.findTimeResult, using the
                                // group and the picked hour; the minute is appended after a colon
                                // as it comes.
                                sendTime = "${TimeCycleEnum.findTimeResult(timeQuantum, hour)}:$minute"
                                mTvSendTime.text = sendTime
                            }

                        }).show()
            }

            // Count labels run from 1 to 5, so maxCount becomes "1" to "5".
            R.id.rel_send_count -> {
                PickerViewPopUpWindow(this, mTitleBarView).build().setFocusable(false)
                        .setTitleMsg(ResourceUtils.instance.getString(this, R.string.str_sms_send_count))
                        .setWheelEntries(maxSendSMSList.toTypedArray<CharSequence>())
                        .setOnConfirmClickListener(object : PickerViewPopUpWindow.OnConfirmListener {
                            override fun onConfirm(key: String) {
                                // Stores the number in string form because requestSetDeviceData
                                // and its siblings take strings.
                                maxCount = NumberFormatter.instance.extractDigits(key).toInt().toString()
                                mTvSendCount.text = key
                            }
                        })
                        .show()
            }

            // Sends the current draft fields, whether they came from the fetch, a picker or the
            // defaults. The loading dialog is hidden by the fetchSetDeviceDataSuccess or
            // fetchRequestError observer.
            R.id.tv_save -> {

                when (modeType) {
                    "1" -> {
                        // Phone-based modes refuse to save while the phone box is empty, showing a
                        // toast instead of sending a request.
                        if (!ResourceUtils.instance.isNotEmpty(mEdPhone.text.toString())) {
                            ToastUtils.instance.showToast(this, ResourceUtils.instance.getString(this, R.string.str_sms_send_number))
                        } else {
                            showLoadingDialog()
                            getViewModel().requestSetDeviceData(mEdPhone.text.toString(), firstInterval, holdInterval, maxCount)
                        }
                    }
                    "2" -> {
                        // Month and VIP modes have no phone box visible, so they send days,
                        // frequency and time without any check.
                        showLoadingDialog()
                        getViewModel().requestSetMonthData(beforeExpireDays, frequency, sendTime)
                    }
                    "3" -> {
                        showLoadingDialog()
                        getViewModel().requestSetVIPData(beforeExpireDays, frequency, sendTime)
                    }
                    "4" -> {
                        if (!ResourceUtils.instance.isNotEmpty(mEdPhone.text.toString())) {
                            ToastUtils.instance.showToast(this, ResourceUtils.instance.getString(this, R.string.str_sms_send_number))
                        } else {
                            showLoadingDialog()
                            getViewModel().requestSetCenterData(mEdPhone.text.toString(), firstInterval, holdInterval, maxCount)
                        }
                    }
                    else -> {
                        // Any mode value other than "1" to "4", including "5", goes to
                        // requestSetFreeData.
                        if (!ResourceUtils.instance.isNotEmpty(mEdPhone.text.toString())) {
                            ToastUtils.instance.showToast(this, ResourceUtils.instance.getString(this, R.string.str_sms_send_number))
                        } else {
                            showLoadingDialog()
                            getViewModel().requestSetFreeData(mEdPhone.text.toString(), firstInterval, holdInterval, maxCount)
                        }
                    }
                }


            }

            // Closes the screen without saving; draft changes are dropped.
            R.id.tv_dismiss -> {
                finish()
            }
            // Info popup for the send-time row, built the same way as the other one-button tips.
            R.id.tv_send_time2 -> {
                RemindPopUpWindow(this, mTitleBarView).initView().setContentMsg(ResourceUtils.instance.getString(this, R.string.str_sms_setting_error12))
                        .setRemindMsg(ResourceUtils.instance.getString(this, R.string.str_sms_setting_error13)).setFocusable(true).showSingleBtn(true)
                        .setSingleBtnContent(ResourceUtils.instance.getString(this, R.string.str_parking_know))
                        .setSingleOnClickListener(object : RemindPopUpWindow.OnSingleClickListener {
                            override fun onClick() {
                            }
                        })
                        .show()
            }
            else -> {
            }
        }
    }

    /**
     * Each id registered here has a matching branch in viewClick; a new clickable row needs both a
     * registration here and a branch there.
     */
    override fun initListener() {
        mTitleBarView.setOnLeftReturnClick(this)
        findViewById<TextView>(R.id.tv_device_tips).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_alarm_frequency).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rel_alarm_frequency).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rel_more_alarm).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rel_advent).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_advent_time).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rel_send_sms).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rel_send_time).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rel_send_count).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_save).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_dismiss).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_send_time2).setOnClickListener(this)

    }

    /**
     * Binds all lateinit views and fills the picker lists; viewClick and the fetch observer depend
     * on these views being set.
     */
    @SuppressLint("SetTextI18n")
    override fun initView() {

        mTitleBarView = findViewById(R.id.title_bar)
        mLinDoubleMode = findViewById(R.id.lin_double_mode)
        mLinSingleMode = findViewById(R.id.lin_single_mode)
        mTvAlarmFrequencyTime = findViewById(R.id.tv_alarm_frequency_time)
        mTvMoreAlarm = findViewById(R.id.tv_more_alarm)
        mIvType = findViewById(R.id.iv_type)
        mIvTypeDevice = findViewById(R.id.iv_type_device)
        mTvAdvent = findViewById(R.id.tv_advent)
        mTvSendSMS = findViewById(R.id.tv_send_sms)
        mTvSendTime = findViewById(R.id.tv_send_time)
        mTvParkName = findViewById(R.id.tv_park_name)
        mTvParkName.text = ParkInfoManager.getInstance().getParkName()
        mIvParkType = findViewById(R.id.iv_park_type)
        mTvTips = findViewById(R.id.tv_tips)
        mTvSendCount = findViewById(R.id.tv_send_count)
        mEdPhone = findViewById(R.id.ed_phone)

        // The park-type icon is chosen from ParkInfoManager: type "1" gets ic_duanyun and every
        // other value gets ic_duanwangyun.
        if (ParkInfoManager.getInstance().getParkType() == "1") {
            mIvParkType.setImageResource(R.drawable.ic_duanyun)
        } else {
            mIvParkType.setImageResource(R.drawable.ic_duanwangyun)
        }
        // initPickerData appends to the lists without clearing them, so it must run only once per
        // activity instance; calling it again would duplicate every wheel entry.
        initPickerData()

    }

    /**
     * Builds the wheel labels from resource strings. The confirm callbacks in viewClick read
     * numbers back out of these labels, so label text and parsing must stay in step.
     */
    private fun initPickerData() {
        // i + 1 gives the values 1 to 10; this loop's labels put a space before the unit, unlike
        // the ones after it.
        for (i in 0..9) {
            alarmList.add("${i + 1} ${ResourceUtils.instance.getString(this, R.string.str_min_time)}")
        }
        // Fixed steps of 15, 30 and 45 minutes come after the 1 to 10 range.
        alarmList.add("15${ResourceUtils.instance.getString(this, R.string.str_min_time)}")
        alarmList.add("30${ResourceUtils.instance.getString(this, R.string.str_min_time)}")
        alarmList.add("45${ResourceUtils.instance.getString(this, R.string.str_min_time)}")
        // Hour labels 1 to 24 contain the str_hour_time text, which the rel_alarm_frequency
        // callback checks to choose minute conversion.
        for (i in 0..23) {
            alarmList.add("${i + 1}${ResourceUtils.instance.getString(this, R.string.str_hour_time)}")
        }

        // Repeat interval offers hours only, so its callback multiplies every choice by 60.
        for (i in 0..23) {
            alarmList2.add("${i + 1}${ResourceUtils.instance.getString(this, R.string.str_hour_time)}")
        }

        // 0..30 gives 31 labels, 1 to 31 days.
        for (i in 0..30) {
            adventList.add("${i + 1}${ResourceUtils.instance.getString(this, R.string.str_days)}")
        }

        // 0..4 gives 5 labels, 1 to 5 messages.
        for (i in 0..4) {
            maxSendSMSList.add("${i + 1}${ResourceUtils.instance.getString(this, R.string.str_base_count2)}")
        }
        // The order here sets the wheel order: str_sms_setting1 (code "1"), str_sms_setting2 (code
        // "2"), str_sms_setting3 (code "0").
        sendSMSList.add(ResourceUtils.instance.getString(this, R.string.str_sms_setting1))
        sendSMSList.add(ResourceUtils.instance.getString(this, R.string.str_sms_setting2))
        sendSMSList.add(ResourceUtils.instance.getString(this, R.string.str_sms_setting3))

    }

    /**
     * Starts the mode-specific fetch and connects the three ViewModel LiveData streams. The
     * observers are bound to this activity's lifecycle, so they stop when it is destroyed.
     */
    @SuppressLint("SetTextI18n")
    override fun vmAfterCreate() {

        // chooseType runs before the observers are attached; the fetch is asynchronous, and
        // LiveData hands an observer a value that was already set, so an early answer is still
        // delivered.
        chooseType()

        // Receives the fetched settings as a JSON string and loads them into the draft fields and
        // labels for the current mode.
        getViewModel().fetchSMSDetailSuccess.observe(this, Observer { json ->
            hideLoading()
            json?.let {
                // Gson may return null for empty input, which the safe calls on dto and data then
                // skip.
                val dto = Gson().fromJson(it, FetchSMSDetailResponseDTO::class.java)
                // Inside this block "it" is the parsed data object, not the JSON string.
                dto?.data?.let {
                    // The branch must match the mode that chooseType fetched, since each mode
                    // reads a different set of fields.
                    when (modeType) {
                        "1" -> {
                            //设备离线
                            firstInterval = it.firstInterval!!.toString()
                            // The !! operators throw NullPointerException if the server leaves a
                            // field out, which ends this callback with an exception.
                            holdInterval = it.holdInterval!!.toString()
                            maxCount = it.maxCount!!.toString()
                            mEdPhone.setText(it.recvPhones)
                            // Minutes are shown in hours from 60 upward, using integer division:
                            // 90 shows as 1 hour, while 45 shows as 45 minutes. The stored
                            // firstInterval keeps the exact minutes.
                            mTvAlarmFrequencyTime.setText(
                                    if (it.firstInterval!! >= 60) {
                                        DeviceUiHelper.instance.nullToEmpty("${it.firstInterval!! / 60}${ResourceUtils.instance.getString(this@SMSModeSettingActivity, R.string.str_hour_time)}")
                                    } else {
                                        DeviceUiHelper.instance.nullToEmpty("${it.firstInterval!!}${ResourceUtils.instance.getString(this@SMSModeSettingActivity, R.string.str_min_time)}")
                                    }
                            )
                            // The repeat interval is always shown in hours: 120 minutes shows as
                            // 2.
                            mTvMoreAlarm.setText(DeviceUiHelper.instance.nullToEmpty("${it.holdInterval!! / 60}${ResourceUtils.instance.getString(this@SMSModeSettingActivity, R.string.str_hour_time)}"))
                            // maxCount is joined without !!, so a null count shows as the text
                            // "null" followed by the unit.
                            mTvSendCount.setText(DeviceUiHelper.instance.nullToEmpty("${it.maxCount}${ResourceUtils.instance.getString(this@SMSModeSettingActivity, R.string.str_base_count2)}"))


                        }
                        "2" -> {
                            //月卡到期
                            beforeExpireDays = dto.data?.beforeExpireDays!!
                            // Month mode takes days, frequency and send time as strings straight
                            // from the response, with no conversion.
                            frequency = dto.data?.frequency!!
                            sendTime = dto.data?.sendTime!!
                            mTvAdvent.setText("${beforeExpireDays}${ResourceUtils.instance.getString(this@SMSModeSettingActivity, R.string.str_days)}")
                            // Reverse of the rel_send_sms mapping: "0" gives str_sms_setting3, "1"
                            // gives str_sms_setting1, and any other code gives str_sms_setting2.
                            when (frequency) {
                                "0" -> {
                                    mTvSendSMS.setText(ResourceUtils.instance.getString(this@SMSModeSettingActivity, R.string.str_sms_setting3))
                                }
                                "1" -> {
                                    mTvSendSMS.setText(ResourceUtils.instance.getString(this@SMSModeSettingActivity, R.string.str_sms_setting1))
                                }
                                else -> {
                                    mTvSendSMS.setText(ResourceUtils.instance.getString(this@SMSModeSettingActivity, R.string.str_sms_setting2))
                                }
                            }
                            // sendTime is shown as the server sent it, with no reformatting.
                            mTvSendTime.setText(sendTime)

                        }
                        "3" -> {
                            //VIP
                            beforeExpireDays = dto.data?.beforeExpireDays!!
                            frequency = dto.data?.frequency!!
                            sendTime = dto.data?.sendTime!!
                            mTvAdvent.setText("${beforeExpireDays}${ResourceUtils.instance.getString(this@SMSModeSettingActivity, R.string.str_days)}")
                            when (frequency) {
                                "0" -> {
                                    mTvSendSMS.setText(ResourceUtils.instance.getString(this@SMSModeSettingActivity, R.string.str_sms_setting3))
                                }
                                "1" -> {
                                    mTvSendSMS.setText(ResourceUtils.instance.getString(this@SMSModeSettingActivity, R.string.str_sms_setting1))
                                }
                                else -> {
                                    mTvSendSMS.setText(ResourceUtils.instance.getString(this@SMSModeSettingActivity, R.string.str_sms_setting2))
                                }
                            }
                            mTvSendTime.setText(sendTime)
                        }
                        "4" -> {
                            //物业服务中心
                            firstInterval = it.firstInterval!!.toString()
                            // Service-centre mode ("4") loads the same phone and interval fields
                            // as mode "1", with the same display rules.
                            holdInterval = it.holdInterval!!.toString()
                            maxCount = it.maxCount!!.toString()
                            mEdPhone.setText(it.recvPhones)
                            mTvAlarmFrequencyTime.setText(
                                    if (it.firstInterval!! >= 60) {
                                        DeviceUiHelper.instance.nullToEmpty("${it.firstInterval!! / 60}${ResourceUtils.instance.getString(this@SMSModeSettingActivity, R.string.str_hour_time)}")
                                    } else {
                                        DeviceUiHelper.instance.nullToEmpty("${it.firstInterval!!}${ResourceUtils.instance.getString(this@SMSModeSettingActivity, R.string.str_min_time)}")
                                    }
                            )
                            mTvMoreAlarm.setText(DeviceUiHelper.instance.nullToEmpty("${it.holdInterval!! / 60}${ResourceUtils.instance.getString(this@SMSModeSettingActivity, R.string.str_hour_time)}"))
                            mTvSendCount.setText(DeviceUiHelper.instance.nullToEmpty("${it.maxCount}${ResourceUtils.instance.getString(this@SMSModeSettingActivity, R.string.str_base_count2)}"))

                        }
                        else -> {
                            //软件异常
                            firstInterval = it.firstInterval!!.toString()
                            holdInterval = it.holdInterval!!.toString()
                            maxCount = it.maxCount!!.toString()
                            mEdPhone.setText(it.recvPhones)
                            mTvAlarmFrequencyTime.setText(
                                    if (it.firstInterval!! >= 60) {
                                        DeviceUiHelper.instance.nullToEmpty("${it.firstInterval!! / 60}${ResourceUtils.instance.getString(this@SMSModeSettingActivity, R.string.str_hour_time)}")
                                    } else {
                                        DeviceUiHelper.instance.nullToEmpty("${it.firstInterval!!}${ResourceUtils.instance.getString(this@SMSModeSettingActivity, R.string.str_min_time)}")
                                    }
                            )
                            mTvMoreAlarm.setText(DeviceUiHelper.instance.nullToEmpty("${it.holdInterval!! / 60}${ResourceUtils.instance.getString(this@SMSModeSettingActivity, R.string.str_hour_time)}"))
                            mTvSendCount.setText(DeviceUiHelper.instance.nullToEmpty("${it.maxCount}${ResourceUtils.instance.getString(this@SMSModeSettingActivity, R.string.str_base_count2)}"))

                        }
                    }

                }

            }
        })


        // Save result: a true data flag shows a success toast, notifies listeners and closes the
        // screen; false keeps the screen open so the user can retry.
        getViewModel().fetchSetDeviceDataSuccess.observe(this, Observer { it ->
            hideLoading()

            it?.let {
                // The flag is read as a non-null Boolean here; a null result object is skipped by
                // the let above.
                if (it.data) {
                    ToastUtils.instance.showToast(this, ResourceUtils.instance.getString(this, R.string.str_sms_setting_success))
                    // Other screens subscribed to EventBus get "REFRESH_DATA" with 0 and true, and
                    // the post happens before finish.
                    EventBus.getDefault().post(BaseEventData("REFRESH_DATA", 0, true))
                    finish()
                } else {
                    ToastUtils.instance.showToast(this, ResourceUtils.instance.getString(this, R.string.str_sms_setting_error))
                }
            }

        })

        // Shared error stream for both fetch and save: it hides the loading dialog and shows the
        // message as a toast, leaving all draft fields as they were.
        getViewModel().fetchRequestError.observe(this, Observer { it ->
            hideLoading()
            it?.let {
                ToastUtils.instance.showToast(this@SMSModeSettingActivity, it)
            }
        })

    }

    /**
     * Title-bar back button, registered through setOnLeftReturnClick in initListener; it closes
     * the screen without saving, like tv_dismiss.
     */
    override fun leftReturnOnClick() {
        finish()
    }

}

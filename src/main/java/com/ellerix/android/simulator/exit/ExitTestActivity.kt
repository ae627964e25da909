/*
 * Runs the exit-simulation test screen. On creation it asks the view model for the park's aisle
 * list, builds a name-to-code map and a picker list from it, selects the first aisle and requests
 * that aisle's device state. The area row, refresh icon, car-type row and three action buttons
 * then reuse the shared fields currentAisleCode, plateNum and carTypePost. Each request shows a
 * loading dialog first, and the matching LiveData observer in vmAfterCreate hides it and updates
 * the views or shows a toast. The lateinit views are assigned only in initView, so that must run
 * before any listener or observer touches them.
 */
package com.ellerix.android.simulator.exit

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.android.icetech.base.manager.ParkInfoManager
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.scan.entry.response.FetchAisleListResponseDTO
import app.picker.PickerViewPopUpWindow
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import app.ui.activity.DeviceInfo
import app.util.log.AppLogger
import app.util.log.ToastUtils
import app.ui.ResourceUtils
import app.util.time.DateUtils
import com.google.gson.Gson
import com.ellerix.android.simulator.R
import com.ellerix.android.simulator.device.entry.response.FetchCompileBrakeResponseDTO
import com.ellerix.android.simulator.enter.entry.response.FetchEnterDebugResponseDTO
import com.ellerix.android.simulator.enter.entry.response.FetchShowSayResponseDTO
import com.ellerix.android.simulator.exit.viewmodel.ExitTestVM
import com.ellerix.android.simulator.pay.entry.response.FetchDeviceStateResponseDTO

/**
 * 出场模拟测试界面
 */
class ExitTestActivity : BaseMVVMActivity<ExitTestVM>(), OnTitleClickListener {

    private lateinit var titleBarView: TitleBarView
    private lateinit var relArea: RelativeLayout
    private lateinit var tvArea: TextView
    private lateinit var tvDeviceCode: TextView
    private lateinit var ivState: ImageView
    private lateinit var ivRefresh: ImageView
    private lateinit var tvTime: TextView
    private lateinit var relCarType: RelativeLayout
    private lateinit var tvPlateNum: TextView
    private lateinit var tvCarType: TextView
    private lateinit var tvSpeaker: TextView
    private lateinit var tvCloseBrake: TextView
    private lateinit var tvCarIn: TextView
    private lateinit var tvClose: TextView

    /**
     * Entries for the car-type picker. The confirm handler cuts each entry at fixed positions,
     * using characters 0–6 as the plate and index 8 to the end as the type, so every entry needs
     * at least 8 characters.
     */
    private val carSpecialTypeList: List<String> = listOf(
        ResourceUtils.getString(DeviceInfo.getAppContext(), R.string.str_simulator_test1),
        ResourceUtils.getString(DeviceInfo.getAppContext(), R.string.str_simulator_test2),
        ResourceUtils.getString(DeviceInfo.getAppContext(), R.string.str_simulator_test3),
        ResourceUtils.getString(DeviceInfo.getAppContext(), R.string.str_simulator_test4),
        ResourceUtils.getString(DeviceInfo.getAppContext(), R.string.str_simulator_test5)
    )

    private var currentAisleCode: String = ""//当前选中的AisleCode
    private var currentAisleName: String = ""//当前选中的通道名字
    /**
     * plateNum and carType hold the values used by the speaker and car-in requests until the
     * car-type picker overwrites them.
     */
    private var plateNum: String = ResourceUtils.getString(DeviceInfo.getAppContext(), R.string.str_simulator_test6)
    private var carType: String = ResourceUtils.getString(DeviceInfo.getAppContext(), R.string.str_simulator_test7)
    /**
     * Starts as "1" because the default carType string is str_simulator_test7, which the picker
     * handler also maps to "1".
     */
    private var carTypePost: String = "1"

    //通道code和name的map集合
    private var aisleMap: MutableMap<String, String> = HashMap()
    private var aisleList: MutableList<String> = ArrayList()//当前设备通道列表
    /**
     * Routes clicks by view id. Each branch that talks to the server shows the loading dialog
     * before calling the view model, and the matching observer hides it.
     */
    override fun viewClick(view: View) {
        when (view.id) {
            R.id.rel_area -> {
                // An empty list means the aisle response has not arrived or had no data, so no
                // picker is opened.
                if (aisleList.isEmpty()) {
                    return
                }
                PickerViewPopUpWindow(this, titleBarView).build().setFocusable(false)
                    .setTitleMsg(
                        ResourceUtils.getString(
                            this,
                            R.string.str_release_select_aisle
                        )
                    )
                    .setWheelEntries(aisleList.toTypedArray<CharSequence>())
                    .setOnConfirmClickListener(object :
                        PickerViewPopUpWindow.OnConfirmListener {
                        override fun onConfirm(itemName: String) {
                            tvArea.text = itemName
                            //根据通道名字获取指定通道code
                            for ((key, value) in aisleMap) {
                                if (itemName == key) {
                                    currentAisleCode = value
                                    currentAisleName = key
                                    showLoadingDialog()
                                    mViewModel.requestDeviceState(currentAisleCode)
                                    //模拟场景每当选中时间的时候，进入时间一直是当前时间
                                    tvTime.text = DateUtils.getCurrentDateTime()
                                }
                            }
                        }
                    })
                    .show()
            }
            R.id.iv_refresh -> {
                // Same guard as the area picker. Once the list is filled, currentAisleCode holds
                // at least the first aisle's code.
                if (aisleList.isEmpty()) {
                    return
                }
                showLoadingDialog()
                mViewModel.requestDeviceState(currentAisleCode)
            }
            R.id.rel_car_type -> {
                PickerViewPopUpWindow(this, titleBarView).build().setFocusable(false)
                    .setTitleMsg(ResourceUtils.getString(this, R.string.str_release_select_special_car_type))
                    .setWheelEntries(carSpecialTypeList.toTypedArray<CharSequence>())
                    .setOnConfirmClickListener(object :
                        PickerViewPopUpWindow.OnConfirmListener {
                        override fun onConfirm(itemName: String) {
                            // Example: a 10-character entry "ABCDEFG XY" gives plate "ABCDEFG" and
                            // type "XY", and the character at index 7 is skipped.
                            plateNum = itemName.substring(0, 7)
                            carType = itemName.substring(8, itemName.length)
                            tvPlateNum.text = itemName.substring(0, 7)
                            tvCarType.text = itemName.substring(8, itemName.length)
                            // Turns the type text into the posted code "1" to "5". If no string
                            // matches, carTypePost keeps its previous value.
                            when (tvCarType.text.toString()) {
                                ResourceUtils.getString(this@ExitTestActivity, R.string.str_simulator_test7) -> carTypePost = "1"
                                ResourceUtils.getString(this@ExitTestActivity, R.string.str_simulator_test8) -> carTypePost = "2"
                                ResourceUtils.getString(this@ExitTestActivity, R.string.str_simulator_test9) -> carTypePost = "3"
                                ResourceUtils.getString(this@ExitTestActivity, R.string.str_simulator_test10) -> carTypePost = "4"
                                ResourceUtils.getString(this@ExitTestActivity, R.string.str_simulator_test11) -> carTypePost = "5"
                            }
                        }
                    })
                    .show()
            }
            R.id.tv_speaker -> {
                showLoadingDialog()
                // Sends the current aisle code and plate. The result arrives through
                // fetchShowSaySuccess as a success toast.
                mViewModel.requestShowSay(currentAisleCode, plateNum)
            }
            R.id.tv_close_brake -> {
                //控制道闸
                showLoadingDialog()
                mViewModel.requestCompileBrake(currentAisleCode)
            }
            R.id.tv_car_in -> {
                //模拟场景每当选中时间的时候，进入时间一直是当前时间
                tvTime.text = DateUtils.getCurrentDateTime()
                showLoadingDialog()
                // Posts the numeric carTypePost rather than the displayed type text.
                mViewModel.requestExitDebug(currentAisleCode, plateNum, carTypePost)
            }
        }
    }

    override val layoutId: Int
        get() = R.layout.activity_exit_test

    override fun inject() {

    }

    override fun initListener() {
        // The activity itself is the listener for each clickable view. tvClose is looked up in
        // initView but gets no listener here.
        titleBarView.setOnLeftReturnClick(this)
        relArea.setOnClickListener(this)
        ivRefresh.setOnClickListener(this)
        relCarType.setOnClickListener(this)
        tvSpeaker.setOnClickListener(this)
        tvCloseBrake.setOnClickListener(this)
        tvCarIn.setOnClickListener(this)
    }

    override fun initView() {
        titleBarView = findViewById(R.id.title_bar)
        relArea = findViewById(R.id.rel_area)
        tvArea = findViewById(R.id.tv_area)
        tvDeviceCode = findViewById(R.id.tv_device_code)
        ivState = findViewById(R.id.iv_state)
        ivRefresh = findViewById(R.id.iv_refresh)
        tvTime = findViewById(R.id.tv_time)
        tvTime.text = DateUtils.getCurrentDateTime()
        relCarType = findViewById(R.id.rel_car_type)
        tvPlateNum = findViewById(R.id.tv_plate_num)
        tvCarType = findViewById(R.id.tv_car_type)
        tvSpeaker = findViewById(R.id.tv_speaker)
        tvCloseBrake = findViewById(R.id.tv_close_brake)
        tvCarIn = findViewById(R.id.tv_car_in)
        tvClose = findViewById(R.id.tv_close)

    }

    /**
     * The aisle request is sent before the observers are attached. LiveData still hands its latest
     * value to an observer once it becomes active, so an early response is not lost.
     */
    override fun vmAfterCreate() {
        showLoadingDialog()
        mViewModel.requestAisleList(ParkInfoManager.getInstance().parkCode.toString())
        mViewModel.fetchDefaultAisleSuccess.observe(this, Observer<String?> {
            hideLoading()
            if (it != null) {
                // The aisle list arrives as a JSON string and is parsed here with Gson.
                val aisleListDTO = Gson().fromJson(it, FetchAisleListResponseDTO::class.java)
                if (aisleListDTO.data != null && aisleListDTO.data!!.isNotEmpty()) {
                    // The first aisle in the response becomes the default selection and label.
                    currentAisleCode = aisleListDTO?.data!![0].aisleCode.toString()
                    currentAisleName = aisleListDTO?.data!![0].aisleName.toString()
                    tvArea.text = aisleListDTO?.data!![0].aisleName.toString()
                    //创建通道名字和code的对应
                    if (aisleMap.isNotEmpty()) {
                        aisleMap.clear()
                    }
                    if (aisleList.size > 0) {
                        aisleList.clear()
                    }
                    for (i in 0 until aisleListDTO?.data!!.size) {
                        // The !! on aisleName and aisleCode means an aisle missing either field
                        // throws here.
                        aisleMap.put(
                            aisleListDTO.data!![i].aisleName!!,
                            aisleListDTO.data!![i].aisleCode!!
                        )
                    }
                    //获取通道名字
                    for ((key, _) in aisleMap) {
                        try {
                            aisleList.add(key)
                        } catch (e: Exception) {
                            AppLogger.log("map put key exception", "exception=" + e.message)
                        }
                    }
                    // Chains the device-state request for the default aisle. The first dialog was
                    // already hidden at the top of this observer, so a new one is shown.
                    showLoadingDialog()
                    mViewModel.requestDeviceState(currentAisleCode)
                } else {
                    tvArea.text = ResourceUtils.getString(this, R.string.str_no_area)
                }
            }
        })

        mViewModel.fetchDeviceStateSuccess.observe(this, Observer<String?> {
            hideLoading()
            if (it != null) {
                val deviceStateDto = Gson().fromJson(it, FetchDeviceStateResponseDTO::class.java)
                // Only the first device in the response is shown.
                if (deviceStateDto.data != null && deviceStateDto.data!!.isNotEmpty()) {
                    tvDeviceCode.text = deviceStateDto.data!![0].deviceCode.toString()
                    // A status of "1" shows the normal icon. Any other status, or an empty device
                    // list, shows the online icon.
                    if (deviceStateDto.data!![0].status == "1") {
                        ivState.setImageResource(R.drawable.ic_test_state_normal)
                    } else {
                        ivState.setImageResource(R.drawable.ic_test_state_online)
                    }
                } else {
                    ivState.setImageResource(R.drawable.ic_test_state_online)
                }
            }
        })

        // The speaker, brake and car-in results below all show the same success toast and carry no
        // other handling.
        mViewModel.fetchShowSaySuccess.observe(this, Observer<FetchShowSayResponseDTO> {
            hideLoading()
            if (it != null) {
                ToastUtils.showToast(this, ResourceUtils.getString(this, R.string.str_compile_success))
            }
        })

        mViewModel.fetchCompileBrakeSuccess.observe(this, Observer<FetchCompileBrakeResponseDTO> {
            hideLoading()
            if (it != null) {
                ToastUtils.showToast(this, ResourceUtils.getString(this, R.string.str_compile_success))
            }
        })

        mViewModel.fetchEnterDebugSuccess.observe(this, Observer<FetchEnterDebugResponseDTO?> {
            hideLoading()
            if (it != null) {
                ToastUtils.showToast(this, ResourceUtils.getString(this, R.string.str_compile_success))
            }
        })


        // Request errors show the message carried by the LiveData value.
        mViewModel.fetchRequestError.observe(this, Observer<String?> {
            hideLoading()
            if (it != null) {
                ToastUtils.showToast(this, it)
            }
        })

        // Data errors reset the area label to the no-area text and show the same text as a toast.
        mViewModel.fetchDataError.observe(this, Observer<String?> {
            hideLoading()
            if (it != null) {
                tvArea.text = ResourceUtils.getString(this, R.string.str_no_area)
                ToastUtils.showToast(this, ResourceUtils.getString(this, R.string.str_no_area))
            }
        })
    }

    override fun leftReturnOnClick() {
        // Back on the title bar closes the screen.
        finish()
    }
}

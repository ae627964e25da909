/*
 * Drives an entry test against the parking-lot devices at one aisle of the current park. On start
 * it requests the park's aisle list, makes the first aisle current and then asks for that aisle's
 * device state. The user can pick another aisle, refresh the state, and pick a test vehicle (plate
 * plus type). With those, the user can trigger a voice prompt, a brake release, or an entry-debug
 * call sent with flag "1" or "0". Each click shows a loading dialog and calls the view model. The
 * LiveData observers registered in vmAfterCreate hide the dialog and update views or show a toast.
 * The requests read the shared fields currentAisleCode, plateNum and carTypePost, so they use
 * whatever aisle and vehicle were last chosen.
 */
package com.ellerix.android.simulator.enter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.manager.ParkInfoManager
import com.android.icetech.base.scan.entry.response.FetchAisleListResponseDTO
import app.picker.PickerViewPopUpWindow
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import app.ui.activity.DeviceInfo
import app.util.log.AppLogger
import app.util.log.ToastUtils
import app.ui.ResourceUtils
import app.util.time.DateUtils
import com.ellerix.android.simulator.R
import com.ellerix.android.simulator.device.entry.response.FetchCompileBrakeResponseDTO
import com.ellerix.android.simulator.enter.entry.response.FetchEnterDebugResponseDTO
import com.ellerix.android.simulator.enter.entry.response.FetchShowSayResponseDTO
import com.ellerix.android.simulator.enter.viewmodel.EnterTestVM
import com.ellerix.android.simulator.pay.entry.response.FetchDeviceStateResponseDTO

import com.google.gson.Gson

/**
 * @Description：入场测试
 */
class EnterTestActivity : BaseMVVMActivity<EnterTestVM>(), OnTitleClickListener {
    /** 跟视图*/
    private lateinit var relRootView: RelativeLayout
    /** 标题*/
    private lateinit var titleBarView: TitleBarView
    /** 选择区域*/
    private lateinit var relArea: RelativeLayout
    /** 区域名*/
    private lateinit var tvArea: TextView
    /** 设备编号*/
    private lateinit var tvDeviceCode: TextView
    /** 设备状态*/
    private lateinit var ivState: ImageView
    /** 刷新*/
    private lateinit var ivRefresh: ImageView
    /** 时间*/
    private lateinit var tvTime: TextView
    /** 选择车辆类型*/
    private lateinit var relCarType: RelativeLayout
    /** 车牌号*/
    private lateinit var tvPlateNum: TextView
    /** 车类型名*/
    private lateinit var tvCarType: TextView
    /** 语音提示*/
    private lateinit var tvSpeaker: TextView
    /** 关闭禁行*/
    private lateinit var tvCloseBrake: TextView
    /** 出入场*/
    private lateinit var tvCarIn: TextView
    /** 关闭*/
    private lateinit var tvClose: TextView

    /** 当前通道编码*/
    private var currentAisleCode: String = ""
    /** 当前通道名称*/
    private var currentAisleName: String = ""
    /** 车牌号*/
    private var plateNum: String = "测A00001"
    /** 车类型*/
    private var carType: String = "临时车"
    /** 车类型*/
    private var carTypePost: String = "1"
    /** 获取通道集合*/
    private var aisleMap: MutableMap<String, String> = HashMap()
    /**
     * Aisle names, copied from the keys of aisleMap (name to code) and used as the aisle picker's
     * wheel entries. Both collections are rebuilt on each successful aisle-list response. Because
     * aisleMap is a HashMap, the list order follows hash order, not server order. Two aisles with
     * the same name collapse into one entry, and the last code read wins.
     */
    private var aisleList: MutableList<String> = ArrayList()

    override fun inject() {

    }

    /**
     * Single click dispatcher for every listener set in initListener. Branches that call the view
     * model first open the loading dialog, and the matching success or error observer closes it.
     */
    override fun viewClick(view: View) {
        when (view.id) {
            R.id.rel_area -> {//选择区域
                // An empty list means no aisle data has arrived yet (or the park has none), so the
                // picker is not opened.
                if (aisleList.isEmpty()) return
                PickerViewPopUpWindow(this, relRootView)
                    .build()
                    .setFocusable(false)
                    .setTitleMsg(ResourceUtils.getString(this, R.string.str_release_select_aisle))
                    .setWheelEntries(aisleList.toTypedArray<CharSequence>())
                    .setOnConfirmClickListener(object : PickerViewPopUpWindow.OnConfirmListener {
                        override fun onConfirm(itemName: String) {
                            tvArea.text = itemName
                            // Looks up the chosen name among the map keys to find its aisle code.
                            // Names are keys, so at most one entry matches, and that match
                            // triggers the device-state request and time stamp.
                            for ((key, value) in aisleMap) {
                                if (itemName == key) {
                                    currentAisleCode = value
                                    currentAisleName = key
                                    showLoadingDialog()
                                    mViewModel.requestDeviceState(currentAisleCode)
                                    tvTime.text = DateUtils.getCurrentDateTime()
                                }
                            }
                        }

                    })
                    .show()
            }
            R.id.iv_refresh -> {//刷新
                // Refresh is ignored until aisles are loaded; otherwise it re-queries the state of
                // the current aisle.
                if (aisleList.isEmpty()) return
                showLoadingDialog()
                mViewModel.requestDeviceState(currentAisleCode)
            }
            // Wheel entries come from carSpecialTypeList, which is resolved through the
            // application context when the activity is constructed.
            R.id.rel_car_type -> {//选择特色车类型
                PickerViewPopUpWindow(this, relRootView)
                    .build()
                    .setFocusable(false)
                    .setTitleMsg(ResourceUtils.getString(this, R.string.str_release_select_special_car_type))
                    .setWheelEntries(carSpecialTypeList.toTypedArray<CharSequence>())
                    .setOnConfirmClickListener(object : PickerViewPopUpWindow.OnConfirmListener {
                        override fun onConfirm(itemName: String) {
                            // Splitting assumes each entry holds a 7-character plate, one
                            // separator character, then the type name. For example, "测A00001 临时车"
                            // gives plate "测A00001" and type "临时车". An entry shorter than 8
                            // characters makes substring throw.
                            plateNum = itemName.substring(0, 7)
                            carType = itemName.substring(8, itemName.length)
                            tvPlateNum.text = itemName.substring(0, 7)
                            tvCarType.text = itemName.substring(8, itemName.length)
                            val carTypeCurrent = tvCarType.text.toString()
                            // Maps the displayed type name to the code sent in entry-debug
                            // requests: test7 to test11 become "1" to "5". A name matching none of
                            // them leaves carTypePost at its previous value, which starts as "1".
                            when (carTypeCurrent) {
                                ResourceUtils.getString(this@EnterTestActivity, R.string.str_simulator_test7) -> {
                                    carTypePost = "1"
                                }
                                ResourceUtils.getString(this@EnterTestActivity, R.string.str_simulator_test8) -> {
                                    carTypePost = "2"
                                }
                                ResourceUtils.getString(this@EnterTestActivity, R.string.str_simulator_test9) -> {
                                    carTypePost = "3"
                                }
                                ResourceUtils.getString(this@EnterTestActivity, R.string.str_simulator_test10) -> {
                                    carTypePost = "4"
                                }
                                ResourceUtils.getString(this@EnterTestActivity, R.string.str_simulator_test11) -> {
                                    carTypePost = "5"
                                }
                            }
                        }

                    })
                    .show()
            }
            // Voice prompt for the current aisle and the currently chosen plate; success shows the
            // shared success toast.
            R.id.tv_speaker -> {//语音提示
                showLoadingDialog()
                mViewModel.requestShowSay(currentAisleCode, plateNum)
            }
            R.id.tv_close_brake -> {//关闭禁行
                showLoadingDialog()
                mViewModel.requestCompileBrake(currentAisleCode)
            }
            // This and the tv_close branch send the same entry-debug request and differ only in
            // the last argument: "1" here, "0" there.
            R.id.tv_car_in -> {//出入场
                tvTime.text = DateUtils.getCurrentDateTime()
                showLoadingDialog()
                mViewModel.requestEnterDebug(currentAisleCode, plateNum, carTypePost, "1")
            }
            R.id.tv_close -> {//关闭
                tvTime.text = DateUtils.getCurrentDateTime()
                showLoadingDialog()
                mViewModel.requestEnterDebug(currentAisleCode, plateNum, carTypePost, "0")
            }
        }
    }

    /**
     * Layout inflated for this screen by the base activity.
     */
    override val layoutId: Int
        get() {
            return R.layout.activity_enter_test
        }

    /**
     * Every view passes this activity as its listener, so all clicks end in viewClick. The fields
     * used here are lateinit, so initView must have run first, or access throws
     * UninitializedPropertyAccessException.
     */
    override fun initListener() {
        titleBarView.setOnLeftReturnClick(this)
        relArea.setOnClickListener(this)
        ivRefresh.setOnClickListener(this)
        relCarType.setOnClickListener(this)
        tvSpeaker.setOnClickListener(this)
        tvCloseBrake.setOnClickListener(this)
        tvCarIn.setOnClickListener(this)
        tvClose.setOnClickListener(this)
    }

    /**
     * Binds every lateinit view field and seeds the time label with the current date and time.
     */
    override fun initView() {
        relRootView = findViewById(R.id.rel_root_view)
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

    override fun vmAfterCreate() {
        showLoadingDialog()
        // The park code is converted to a string before the aisle list is requested. Observers are
        // registered right after this call.
        mViewModel.requestAisleList(ParkInfoManager.getInstance().getParkCode().toString())
        // The aisle list arrives as a raw JSON string and is parsed with Gson. A non-empty list
        // makes its first aisle current and rebuilds the aisle map and list. The !! operators
        // require every aisle to carry a non-null name and code, or a NullPointerException is
        // thrown.
        mViewModel.fetchDefaultAisleSuccess.observe(this, Observer<String> {
            hideLoading()
            it?.let {
                val fetchAisleListDto =
                    Gson().fromJson(it, FetchAisleListResponseDTO::class.java)
                if (fetchAisleListDto.data != null && fetchAisleListDto.data!!.isNotEmpty()) {
                    currentAisleCode = "${fetchAisleListDto.data!![0].aisleCode}"
                    currentAisleName = "${fetchAisleListDto.data!![0].aisleName}"
                    tvArea.text =
                        "${fetchAisleListDto.data!![0].aisleName}"
                    // Clearing first keeps aisles from an earlier response from surviving into the
                    // new picker entries.
                    if (aisleMap.isNotEmpty()) {
                        aisleMap.clear()
                    }
                    if (aisleList.isNotEmpty()) {
                        aisleList.clear()
                    }

                    for (i in fetchAisleListDto.data!!.indices) {
                        aisleMap[fetchAisleListDto.data!![i].aisleName!!] =
                            fetchAisleListDto.data!![i].aisleCode!!
                    }
                    for ((key, _) in aisleMap) {
                        try {
                            aisleList.add(key)
                        } catch (ex: Exception) {
                            AppLogger.instance.log(
                                "map put key exception",
                                "exception=" + ex.message
                            )
                        }
                    }
                    // Chains straight into the device-state request for the first aisle, reopening
                    // the loading dialog that was just hidden.
                    showLoadingDialog()
                    mViewModel.requestDeviceState(currentAisleCode)
                } else {
                    // With missing or empty data the area shows the no-area text; aisleMap and
                    // aisleList keep their old contents.
                    tvArea.text = ResourceUtils.getString(this, R.string.str_no_area)
                }
            }

        })
        // Only the first device in the response is shown. Status "1" selects the normal icon; any
        // other status, or no device data, selects the online icon.
        mViewModel.fetchDeviceStateSuccess.observe(this, Observer<String> {
            hideLoading()
            it?.let {
                val fetchDeviceStateDto =
                    Gson().fromJson(it, FetchDeviceStateResponseDTO::class.java)
                if (fetchDeviceStateDto.data != null && fetchDeviceStateDto.data!!.isNotEmpty()) {
                    tvDeviceCode.text =
                        "${fetchDeviceStateDto.data!![0].deviceCode}"

                    if (fetchDeviceStateDto.data!![0].status == "1") {
                        ivState.setImageResource(R.drawable.ic_test_state_normal)
                    } else {
                        ivState.setImageResource(R.drawable.ic_test_state_online)
                    }
                } else {
                    ivState.setImageResource(R.drawable.ic_test_state_online)
                }
            }
        })
        // Voice-prompt, brake and entry-debug successes all show the same success toast and ignore
        // the response contents.
        mViewModel.fetchShowSaySuccess.observe(this, Observer<FetchShowSayResponseDTO> {
            hideLoading()
            it?.let {
                ToastUtils.instance.showToast(this@EnterTestActivity, ResourceUtils.getString(this@EnterTestActivity, R.string.str_compile_success))
            }
        })
        mViewModel.fetchCompileBrakeSuccess.observe(this, Observer<FetchCompileBrakeResponseDTO> {
            hideLoading()
            it?.let {
                ToastUtils.instance.showToast(this@EnterTestActivity, ResourceUtils.getString(this@EnterTestActivity, R.string.str_compile_success))
            }

        })
        mViewModel.fetchEnterDebugSuccess.observe(this, Observer<FetchEnterDebugResponseDTO> {
            hideLoading()
            it?.let {
                ToastUtils.instance.showToast(this@EnterTestActivity, ResourceUtils.getString(this@EnterTestActivity, R.string.str_compile_success))
            }

        })
        // Request failures toast the error text supplied by the view model.
        mViewModel.fetchRequestError.observe(this, Observer<String> {
            hideLoading()
            it?.let {
                ToastUtils.instance.showToast(this@EnterTestActivity, it)
            }
        })
        // A data error resets the area label to the no-area text and toasts the same text, without
        // clearing the stored aisles.
        mViewModel.fetchDataError.observe(this, Observer<String> {
            hideLoading()
            it?.let {
                tvArea.text = ResourceUtils.getString(this@EnterTestActivity, R.string.str_no_area)
                ToastUtils.instance.showToast(
                    this@EnterTestActivity,
                    ResourceUtils.getString(this@EnterTestActivity, R.string.str_no_area)
                )
            }
        })
    }

    /**
     * The title bar's back arrow closes the activity.
     */
    override fun leftReturnOnClick() {
        finish()
    }

    /**
     * 获取所有特色车类型数据源
     */
    private val carSpecialTypeList: List<String> = listOf(
        ResourceUtils.getString(
            DeviceInfo.getAppContext(),
            R.string.str_simulator_test1
        ),
        ResourceUtils.getString(
            DeviceInfo.getAppContext(),
            R.string.str_simulator_test2
        ),
        ResourceUtils.getString(
            DeviceInfo.getAppContext(),
            R.string.str_simulator_test3
        ),
        ResourceUtils.getString(
            DeviceInfo.getAppContext(),
            R.string.str_simulator_test4
        ),
        ResourceUtils.getString(
            DeviceInfo.getAppContext(),
            R.string.str_simulator_test5
        )
    )
}

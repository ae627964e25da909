/*
 * Runs a lane test screen. On start it asks the view model for the park's lanes and fills aisleMap
 * with name-to-code pairs. It selects the first lane and requests that lane's device state. The
 * user can then switch lanes with a wheel picker, refresh the state, send a simulated payment with
 * plate and price, or send a brake command, all for currentAisleCode. Every request opens a
 * loading dialog, and every observer in vmAfterCreate hides it again, whether the result is
 * success or error.
 */
package com.ellerix.android.simulator.pay

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import app.picker.PickerViewPopUpWindow
import app.ui.ResourceUtils
import app.util.log.ToastUtils
import app.util.time.DateUtils
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.manager.ParkInfoManager
import com.android.icetech.base.scan.entry.response.FetchAisleListResponseDTO
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import com.ellerix.android.simulator.R
import com.ellerix.android.simulator.device.entry.response.FetchCompileBrakeResponseDTO
import com.ellerix.android.simulator.pay.entry.response.FetchDeviceStateResponseDTO
import com.ellerix.android.simulator.pay.entry.response.FetchPayDebugResponseDTO
import com.ellerix.android.simulator.pay.viewmodel.PayTestVM
import com.google.gson.Gson

/**
 * 支付测试：选择出口，模拟车辆缴费，放行
 */
class PayTestActivity : BaseMVVMActivity<PayTestVM>(), OnTitleClickListener {

    /**
     * Passed with the activity to each PickerViewPopUpWindow that the lane picker opens.
     */
    private lateinit var relRootView: RelativeLayout
    private lateinit var titleBarView: TitleBarView
    private lateinit var relArea: RelativeLayout
    private lateinit var tvArea: TextView
    private lateinit var tvDeviceCode: TextView
    /**
     * Shows one of two drawables, chosen from the status of the first device in the lane's state
     * reply.
     */
    private lateinit var ivState: ImageView
    private lateinit var ivRefresh: ImageView
    private lateinit var tvTime: TextView
    private lateinit var edPlateNum: EditText
    private lateinit var edPrice: EditText
    private lateinit var tvPay: TextView
    private lateinit var tvCloseBrake: TextView

    /** 当前出口通道 */
    private var currentAisleCode = ""
    /** 出口名称与编码 */
    private var aisleMap: MutableMap<String, String> = LinkedHashMap()

    /**
     * Supplies the layout that holds every view looked up in initView.
     */
    override val layoutId: Int
        get() = R.layout.activity_pay_test

    override fun initView() {
        relRootView = findViewById(R.id.rel_root_view)
        titleBarView = findViewById(R.id.title_bar)
        relArea = findViewById(R.id.rel_area)
        tvArea = findViewById(R.id.tv_area)
        tvDeviceCode = findViewById(R.id.tv_device_code)
        ivState = findViewById(R.id.iv_state)
        ivRefresh = findViewById(R.id.iv_refresh)
        tvTime = findViewById(R.id.tv_time)
        // Set once here and again on each accepted pay tap, so it shows the time of the latest
        // payment request.
        tvTime.text = DateUtils.getCurrentDateTime()
        edPlateNum = findViewById(R.id.ed_plate_num)
        edPrice = findViewById(R.id.ed_price)
        tvPay = findViewById(R.id.tv_pay)
        tvCloseBrake = findViewById(R.id.tv_close_brake)
    }

    override fun initListener() {
        titleBarView.setOnLeftReturnClick(this)
        // Every one of these views sends its clicks to viewClick, which tells them apart by view
        // id.
        relArea.setOnClickListener(this)
        ivRefresh.setOnClickListener(this)
        tvPay.setOnClickListener(this)
        tvCloseBrake.setOnClickListener(this)
    }

    override fun viewClick(view: View) {
        when (view.id) {
            R.id.rel_area -> {
                // The map is empty until a non-empty lane list has arrived, so the picker opens
                // only when there is something to choose.
                if (aisleMap.isEmpty()) return
                PickerViewPopUpWindow(this, relRootView).build().setFocusable(false)
                    .setTitleMsg(ResourceUtils.getString(this, R.string.str_release_select_aisle))
                    .setWheelEntries(aisleMap.keys.toTypedArray<CharSequence>())
                    .setOnConfirmClickListener(object : PickerViewPopUpWindow.OnConfirmListener {
                        override fun onConfirm(value: String) {
                            tvArea.text = value
                            // The wheel shows lane names, and the confirmed name is mapped back to
                            // its code; a name absent from the map gives an empty code.
                            currentAisleCode = aisleMap[value].orEmpty()
                            showLoadingDialog()
                            mViewModel.requestDeviceState(currentAisleCode)
                        }
                    })
                    .show()
            }
            R.id.iv_refresh -> {
                // Re-asks for the current lane's state; with no lanes loaded there is no lane code
                // to ask about, so the tap is ignored.
                if (aisleMap.isEmpty()) return
                showLoadingDialog()
                mViewModel.requestDeviceState(currentAisleCode)
            }
            R.id.tv_pay -> {
                val price = edPrice.text.toString().trim()
                // Price is the only field checked, and only for being blank after trimming; the
                // plate is sent as typed, even when empty.
                if (price.isEmpty()) {
                    ToastUtils.showToast(this, ResourceUtils.getString(this, R.string.str_simulator_input_price))
                    return
                }
                tvTime.text = DateUtils.getCurrentDateTime()
                showLoadingDialog()
                // The price goes on as the trimmed text, so an entry of "12.50" is passed as that
                // exact string.
                mViewModel.requestPayDebug(currentAisleCode, edPlateNum.text.toString().trim(), price)
            }
            R.id.tv_close_brake -> {
                showLoadingDialog()
                // Sends the brake command for whichever lane is selected at the moment.
                mViewModel.requestCompileBrake(currentAisleCode)
            }
        }
    }

    override fun vmAfterCreate() {
        showLoadingDialog()
        mViewModel.requestAisleList(ParkInfoManager.getInstance().parkCode.toString())
        mViewModel.fetchDefaultAisleSuccess.observe(this, Observer<String> {
            hideLoading()
            // The reply arrives as raw JSON text, and Gson parses it into the lane list DTO.
            val aisles = Gson().fromJson(it, FetchAisleListResponseDTO::class.java).data
            // A null or empty lane list shows the no-area text and leaves aisleMap and
            // currentAisleCode unchanged.
            if (aisles.isNullOrEmpty()) {
                tvArea.text = ResourceUtils.getString(this, R.string.str_no_area)
                return@Observer
            }
            // Clearing before refilling drops lanes from an earlier reply. The LinkedHashMap keeps
            // the reply's order for the wheel, and a repeated name keeps the code of its last
            // occurrence.
            aisleMap.clear()
            for (aisle in aisles) aisleMap[aisle.aisleName.toString()] = aisle.aisleCode.toString()
            // The first lane becomes the default selection, and its device state is requested at
            // once, so a second loading dialog follows the first.
            currentAisleCode = aisles[0].aisleCode.toString()
            tvArea.text = aisles[0].aisleName.toString()
            showLoadingDialog()
            mViewModel.requestDeviceState(currentAisleCode)
        })
        mViewModel.fetchDeviceStateSuccess.observe(this, Observer<String> {
            hideLoading()
            val states = Gson().fromJson(it, FetchDeviceStateResponseDTO::class.java).data
            // Only the first device of the lane is shown. A status of "1" picks
            // ic_test_state_normal; any other value, null included, picks ic_test_state_online.
            if (!states.isNullOrEmpty()) {
                tvDeviceCode.text = states[0].deviceCode.toString()
                ivState.setImageResource(if (states[0].status == "1") R.drawable.ic_test_state_normal else R.drawable.ic_test_state_online)
            } else {
                // With no devices, the code text is cleared and the same icon as a non-"1" status
                // is shown.
                tvDeviceCode.text = ""
                ivState.setImageResource(R.drawable.ic_test_state_online)
            }
        })
        // Payment and brake replies end the same way: the dialog closes and the same success toast
        // is shown.
        mViewModel.fetchPayDebugSuccess.observe(this, Observer<FetchPayDebugResponseDTO> {
            hideLoading()
            ToastUtils.showToast(this, ResourceUtils.getString(this, R.string.str_compile_success))
        })
        mViewModel.fetchCompileBrakeSuccess.observe(this, Observer<FetchCompileBrakeResponseDTO> {
            hideLoading()
            ToastUtils.showToast(this, ResourceUtils.getString(this, R.string.str_compile_success))
        })
        // Request errors show the error text they carry.
        mViewModel.fetchRequestError.observe(this, Observer<String> {
            hideLoading()
            ToastUtils.showToast(this, it)
        })
        // A data error is shown as having no lanes, both in the area text and in a toast.
        mViewModel.fetchDataError.observe(this, Observer<String> {
            hideLoading()
            tvArea.text = ResourceUtils.getString(this, R.string.str_no_area)
            ToastUtils.showToast(this, ResourceUtils.getString(this, R.string.str_no_area))
        })
    }

    /**
     * The title bar's back action only closes the screen.
     */
    override fun leftReturnOnClick() {
        finish()
    }
}

/*
 * Shows the exit screen for one scanned plate and drives it to either a registered exit or an
 * electronic payment. Plate, image path and free-space count come from the fragment arguments.
 * vmAfterCreate attaches ExitScanVM observers that form a chain: the aisle list picks a default
 * aisle, requestCarInfoByPlateNumber looks up the entry record, a fee request follows, and then a
 * pay-way request. When the lookup code is not "200", the chain instead goes through a car-type
 * request before the fee request. Later requests read the shared current* fields (aisle code,
 * order number, car type, amount due, trade number) that earlier steps fill in. The confirm
 * button's label decides whether the exit image is uploaded before a register-out request or
 * before a bind-order request.
 */
package com.android.icetech.car_park.basis.power.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.launcher.ARouter
import com.android.icetech.base.config.AppConfig
import com.android.icetech.base.event.BaseEventData
import com.android.icetech.base.event.EventMatchingCarNumberData
import com.android.icetech.base.event.MatchingCarNumberDataDTO
import com.android.icetech.base.frame.BaseMVVMFragment
import app.camera.Utils
import com.android.icetech.base.scan.PlateScanActivity
import com.android.icetech.base.scan.entry.response.FetchAisleListResponseDTO
import app.util.time.DateUtils
import app.ui.activity.DeviceInfo
import com.android.icetech.base.utils.http.exception.ApiException
import app.util.log.AppLogger
import app.util.log.ToastUtils
import com.android.icetech.base.utils.oss.OSSUtils
import app.ui.ResourceUtils
import com.android.icetech.base.voice.StuckVehicleManagerActivity
import com.android.ellerix.base.voice.entry.CarSpecialTypeEnum
import com.android.ellerix.base.voice.entry.CarTypeDetailEnum
import com.android.ellerix.base.voice.entry.CarTypeEnum
import com.android.icetech.main.entry.response.ErrorDataResponseDTO
import app.picker.PickerViewPopUpWindow
import com.android.icetech.car_park.R
import com.android.icetech.car_park.basis.power.BigImageActivity
import com.android.icetech.car_park.basis.power.ElectronicPaymentActivity
import com.android.icetech.car_park.basis.power.entry.response.FetchCarInfoByPlateNumberResponseDTO
import com.android.icetech.base.scan.entry.response.FetchRegisterEnterResponseDTO
import com.android.icetech.car_park.basis.power.viewmodel.ExitScanVM
import com.android.icetech.car_park.business.monthcard.entry.response.FetchPayWayResponseDTO
import app.config2.http.ParkingManagerHttp
import com.bumptech.glide.Glide
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File
import java.io.Serializable

/**
 * The views wired in initListener each have a branch in viewClick keyed by view id. Results of
 * ExitScanVM requests arrive as LiveData observed in vmAfterCreate. The car lookup is the one
 * request made here directly through a Retrofit callback.
 */
class ExitScanFragment : BaseMVVMFragment<ExitScanVM>() {
    private lateinit var mTvParkName: TextView
    private lateinit var mTvPlateNumber: TextView
    private lateinit var mIvExit: ImageView
    private lateinit var mIvScanRest: ImageView
    private lateinit var mTvConfirmPay: TextView
    private lateinit var mRelCarTypeDetail: RelativeLayout
    private lateinit var mTvCarTypeDetail: TextView
    private lateinit var mTvOutAisleName: TextView
    private lateinit var mRbYes: RadioButton
    private lateinit var mRbNo: RadioButton
    private lateinit var mRelSpecialType: RelativeLayout
    private lateinit var mTvSpecialType: TextView
    private lateinit var mTvCarType: TextView
    private lateinit var mTvInTime: TextView
    private lateinit var mTvOutTime: TextView
    private lateinit var mTvCountTime: TextView
    private lateinit var mTvReceivable: TextView
    private lateinit var mTvReal: TextView
    private lateinit var mTvPreferential: TextView
    private lateinit var mTvNeedPay: TextView
    private lateinit var mTvPayMoney: TextView
    private lateinit var mTvNum: TextView
    private lateinit var mTvInAisleName: TextView
    private lateinit var mTvMatchingCarNumber: TextView
    private lateinit var mIvEntrance: ImageView
    private lateinit var mIvWXPay: ImageView
    private lateinit var mRelWXPay: RelativeLayout
    private lateinit var mIvCashPay: ImageView
    private lateinit var mRelCashPay: RelativeLayout
    /**
     * Starts from the PLATE_NUMBER argument and is replaced when an EVENT_MATCHING_DATA event
     * carries a plate. Every lookup, fee, exit and bind request sends it. mTvPlateNumber is set
     * from it only in initView.
     */
    private var plateNumber: String = ""
    /**
     * File path from the PLATE_IMAGE argument. It is decoded for the exit thumbnail and handed
     * unchanged to BigImageActivity.
     */
    private var imagePath: String = ""
    /**
     * Remaining-space count shown through str_remaining_berth. "0" is shown when this is empty.
     */
    private var freeSpace: String = ""
    /**
     * Maps aisle name to aisle code and is rebuilt from each aisle list response. Duplicate names
     * keep the code of the later row. Being a HashMap, its iteration order is not the response
     * order.
     */
    private var aisleMap: MutableMap<String, String> = HashMap()
    /**
     * Picker entries copied from aisleMap keys, so they follow the map's iteration order rather
     * than the server's row order.
     */
    private var aisleList = mutableListOf<String>()
    /**
     * Each pay-way response is appended here with addAll. The isSupport flags are derived by
     * scanning the whole list.
     */
    private var payWayList = mutableListOf<String>()
    /**
     * Holds the entrance image of the last successful lookup, cleared before each add so it has at
     * most one entry. The entrance view opens the image screen only when this is non-empty.
     */
    private var mList = mutableListOf<String>()
    /**
     * Selected exit aisle. It is set from the first aisle row or from the aisle picker.
     * currentAisleCode is sent with the lookup, car type, fee, exit and bind requests.
     */
    private var currentAisleName: String = ""
    private var currentAisleCode: String = ""
    /**
     * Special-car code from CarSpecialTypeEnum, or empty when the car is not special. It is
     * recomputed from the radio buttons and the shown label on every confirm click.
     */
    private var currentSpecialCar: String = ""
    /**
     * Numeric car type, sent as a string in fee, exit and bind requests. It defaults to 1. It is
     * replaced by the lookup response, by the car type response, or by the picker through
     * CarTypeDetailEnum.selectCarIdByType.
     */
    private var currentCarType: Int = 1
    /**
     * Order number from the lookup or fee response. carInfoByPlateNumberError resets it to empty
     * before the car-type fallback, so that fallback's fee request carries no order.
     */
    private var currentOrderNum: String = ""
    private var isSupportWX: Boolean = false
    private var isSupportCash: Boolean = false
    private var isSupportALI: Boolean = false
    /**
     * Trade number from the fee response. After a bind succeeds, ElectronicPaymentActivity is
     * opened only when this is non-empty.
     */
    private var currentTradeNo: String = ""
    /**
     * Amount due, parsed from needPayPrice. Being above zero affects the button label, the
     * selected pay option and the flag sent to requestRegisterOut; for example "5.00" gives 5.0
     * and flag "1", while "0" gives 0.0 and flag "0".
     */
    private var currentNeedPay: Double = 0.00
    private var payType: Int = 2
    /**
     * Set to imagePath only when the bitmap decodes. The upload reads this path, so a failed
     * decode leaves it at its initial value.
     */
    private var newFilePath: String = ""
    /**
     * Labels for the car-type picker, resolved from the application context when the fragment is
     * constructed. The car type observer always shows entry 0.
     */
    private val carTypeList = listOf(ResourceUtils.getString(DeviceInfo.getAppContext(), R.string.str_little_car),
            ResourceUtils.getString(DeviceInfo.getAppContext(), R.string.str_large_car))
    /**
     * Labels for the special-type picker. A chosen label is turned back into a code with
     * CarSpecialTypeEnum.checkCodeByName.
     */
    private val carSpecialTypeList: List<String> = listOf(ResourceUtils.getString(DeviceInfo.getAppContext(), R.string.str_police_car),
            ResourceUtils.getString(DeviceInfo.getAppContext(), R.string.str_embassy_car),
            ResourceUtils.getString(DeviceInfo.getAppContext(), R.string.str_garbage_car),
            ResourceUtils.getString(DeviceInfo.getAppContext(), R.string.str_medical_car),
            ResourceUtils.getString(DeviceInfo.getAppContext(), R.string.str_ambulance_car),
            ResourceUtils.getString(DeviceInfo.getAppContext(), R.string.str_other))

    companion object {
        // Extra key under which the matching-plate screen receives the plate text currently shown.
        const val FETCH_MATCHING_CAR_NUMBER_PLATE = "FETCH_MATCHING_CAR_NUMBER_PLATE"
    }

    override val layoutId: Int
        get() = R.layout.fragment_scan_exit

    /**
     * Every view here is lateinit and assigned in initView. Calling this before initView throws
     * UninitializedPropertyAccessException.
     */
    override fun initListener() {
        mIvExit.setOnClickListener(this)
        mIvScanRest.setOnClickListener(this)
        mTvConfirmPay.setOnClickListener(this)
        mTvOutAisleName.setOnClickListener(this)
        mRbYes.setOnClickListener(this)
        mRbNo.setOnClickListener(this)
        mRelSpecialType.setOnClickListener(this)
        mRelCarTypeDetail.setOnClickListener(this)
        mTvMatchingCarNumber.setOnClickListener(this)
        mRelWXPay.setOnClickListener(this)
        mRelCashPay.setOnClickListener(this)
        mIvEntrance.setOnClickListener(this)
    }

    /**
     * Registers for EventBus events; the registration is undone in onDestroy. initView reads
     * plateNumber, imagePath and freeSpace, so these must be copied from the arguments before it
     * runs.
     */
    override fun inject() {
        EventBus.getDefault().register(this)
        // A missing Bundle or missing key leaves the field at its default.
        arguments?.apply {
            getString("PLATE_NUMBER")?.let {
                plateNumber = it
            }
        }
        arguments?.apply {
            getString("PLATE_IMAGE")?.let {
                imagePath = it
            }
        }
        arguments?.apply {
            getString("FREE_SPACE")?.let {
                freeSpace = it
            }
        }
    }

    override fun initView(inflate: View) {
        mTvParkName = inflate.findViewById(R.id.tv_park_name)
        mTvParkName.text = AppConfig.ParkInfoManager.getInstance().getParkName().toString()
        mTvPlateNumber = inflate.findViewById(R.id.tv_plate_number)
        mTvPlateNumber.text = plateNumber
        mIvExit = inflate.findViewById(R.id.iv_exit)
        // decodeFile returns null for a missing or unreadable file. In that case no thumbnail is
        // set and newFilePath keeps its initial value.
        val bitmap = BitmapFactory.decodeFile(imagePath)
        // Copies the full region starting at (0, 0), so the copy has the same size as the decoded
        // bitmap.
        val newBitmap = bitmap?.let { Bitmap.createBitmap(it, 0, 0, it.width, it.height) }
        newBitmap?.let {
            mIvExit.setImageBitmap(it)
            newFilePath = imagePath
        }
        mIvScanRest = inflate.findViewById(R.id.iv_scan_reset)
        mTvConfirmPay = inflate.findViewById(R.id.tv_confirm_pay)
        mRelCarTypeDetail = inflate.findViewById(R.id.rel_car_type_detail)
        mTvCarTypeDetail = inflate.findViewById(R.id.tv_car_type_detail)
        mTvOutAisleName = inflate.findViewById(R.id.tv_out_aisle_name)
        mRbYes = inflate.findViewById(R.id.rb_yes)
        mRbNo = inflate.findViewById(R.id.rb_no)
        mRelSpecialType = inflate.findViewById(R.id.rel_special_type)
        mTvSpecialType = inflate.findViewById(R.id.tv_special_type)
        mTvCarType = inflate.findViewById(R.id.tv_car_type)
        mTvInTime = inflate.findViewById(R.id.tv_in_time)
        mTvOutTime = inflate.findViewById(R.id.tv_out_time)
        mTvCountTime = inflate.findViewById(R.id.tv_count_time)
        mTvReceivable = inflate.findViewById(R.id.tv_receivable)
        mTvReal = inflate.findViewById(R.id.tv_real)
        mTvPreferential = inflate.findViewById(R.id.tv_preferential)
        mTvNeedPay = inflate.findViewById(R.id.tv_need_pay)
        mTvPayMoney = inflate.findViewById(R.id.tv_pay_money)
        mTvMatchingCarNumber = inflate.findViewById(R.id.tv_matching_car_number)
        mIvEntrance = inflate.findViewById(R.id.iv_entrance)
        mIvWXPay = inflate.findViewById(R.id.iv_wx_pay)
        mRelWXPay = inflate.findViewById(R.id.rel_wx_pay)
        mIvCashPay = inflate.findViewById(R.id.iv_cash_pay)
        mRelCashPay = inflate.findViewById(R.id.rel_cash_pay)
        mTvNum = inflate.findViewById(R.id.tv_num)
        mTvInAisleName = inflate.findViewById(R.id.tv_in_aisle_name)
        // For example, freeSpace "12" is formatted into the remaining-berth text, while an empty
        // value is formatted as "0". When the fragment has no activity, the text is set to null.
        mTvNum.text = activity?.let {
            ResourceUtils.getFormattedString(it, R.string.str_remaining_berth,
                    if (ResourceUtils.isNotEmpty(freeSpace)) freeSpace else "0")
        }
    }

    /**
     * Starts the loading dialog and the aisle request, then attaches one observer per ViewModel
     * result. Each observer or callback that ends a step dismisses the loading dialog. Steps that
     * start another request show it again only where the code calls showLoading.
     */
    @SuppressLint("SetTextI18n")
    override fun vmAfterCreate() {
        showLoading()
        // Asks for the park's aisles with the fixed argument 2. The JSON answer arrives on
        // fetchDefaultAisleSuccess.
        viewModel.requestAisleList(AppConfig.ParkInfoManager.getInstance().getParkCode().toString(), 2)
        viewModel.fetchDefaultAisleSuccess.observe(this, Observer {
            it?.let {
                val aisleResponseDTO = Gson().fromJson(it, FetchAisleListResponseDTO::class.java)
                aisleResponseDTO?.apply {
                    data?.let { rows ->
                        if (aisleMap.isNotEmpty()) {
                            aisleMap.clear()
                        }
                        if (aisleList.size > 0) {
                            aisleList.clear()
                        }
                        // The !! operators throw a NullPointerException if any row lacks a name or
                        // code. A later row with the same name overwrites the earlier code.
                        rows.forEachIndexed { index, _ ->
                            aisleMap[rows[index].aisleName!!] = rows[index].aisleCode!!
                        }
                        // The try only wraps a list add. The names end up in the map's iteration
                        // order.
                        for (map in aisleMap) {
                            val aisleName = map.key
                            try {
                                aisleList.add(aisleName)
                            } catch (e: Exception) {
                                AppLogger.debug("map put key exception", "exception=${e.message}")
                            }
                        }
                        // The first row is the default aisle and starts the car lookup. With no
                        // rows, no lookup is made.
                        if (rows.isNotEmpty()) {
                            currentAisleName = rows[0].aisleName.toString()
                            currentAisleCode = rows[0].aisleCode.toString()
                            requestCarInfoByPlateNumber(plateNumber, currentAisleCode)
                            mTvOutAisleName.text = currentAisleName
                        } else {
                            dismissLoading()
                        }
                    }
                }
            }
        })

        // Derives the support flags and the selected pay option from the pay-way codes. The fee
        // observer issues this request, so currentNeedPay is normally already set from that
        // response. For example, codes ["2", "3"] with 5.0 due select the isSupportWX option and
        // label the button "go pay". With ["3"] and 0 due, the cash option is selected and the
        // button reads "register out".
        viewModel.fetchPayWaySuccess.observe(this, Observer {
            dismissLoading()
            it?.let {
                val payWayDTO = Gson().fromJson(it, FetchPayWayResponseDTO::class.java)
                // data!! throws when the response has no list. addAll appends to whatever earlier
                // responses left in the list.
                payWayList.addAll(payWayDTO.data!!)
                // The flags only ever turn true here. Among codes "2", "3" and "0", the last one
                // in the list decides payType before the branch below overrides it.
                for (index in payWayList.indices) {
                    if (payWayList[index] == "2") {
                        isSupportWX = true
                        payType = 2
                    }
                    if (payWayList[index] == "3") {
                        isSupportCash = true
                        payType = 3
                    }
                    if (payWayList[index] == "0") {
                        isSupportALI = true
                        payType = 0
                    }
                }
                // When neither the cash nor the isSupportWX option is supported, the cash box is
                // shown checked and the button falls back to registering the exit.
                if (!isSupportCash && !isSupportWX) {
                    mIvCashPay.setImageResource(R.drawable.ic_select_check_box)
                    mIvWXPay.setImageResource(R.drawable.ic_un_select_check_box)
                    payType = 0
                    mTvConfirmPay.text = ResourceUtils.getString(activity!!, R.string.str_register_out)
                } else {
                    // This uses the amount due from the latest fee response, or 0.0 after a fee
                    // error.
                    if (currentNeedPay > 0) {
                        mIvWXPay.setImageResource(R.drawable.ic_select_check_box)
                        mIvCashPay.setImageResource(R.drawable.ic_un_select_check_box)
                        mTvConfirmPay.text = ResourceUtils.getString(activity!!, R.string.str_go_pay)
                    } else {
                        mIvWXPay.setImageResource(R.drawable.ic_un_select_check_box)
                        mIvCashPay.setImageResource(R.drawable.ic_select_check_box)
                        mTvConfirmPay.text = ResourceUtils.getString(activity!!, R.string.str_register_out)
                    }
                    payType = 2
                }

            }
        })

        // Reached only through carInfoByPlateNumberError. It resets the amount and label for a car
        // with no entry record, then requests a fee with the empty order number. type.toInt()
        // throws NumberFormatException for a non-numeric type.
        viewModel.fetchCarTypeSuccess.observe(this, Observer {
            dismissLoading()
            it?.let {
                val registerEnterDTO = Gson().fromJson(it, FetchRegisterEnterResponseDTO::class.java)

                registerEnterDTO?.apply {
                    data?.let { registerOut ->
                        registerOut.type?.let { type ->
                            currentCarType = type.toInt()
                            mTvPayMoney.text = "￥0.00"
                            mTvConfirmPay.text = ResourceUtils.getString(activity!!, R.string.str_register_out)
                            mTvCarType.text = CarTypeEnum.selectCarType(type.toInt())
                            // Always shows the first car-type label, whatever type was returned.
                            mTvCarTypeDetail.text = carTypeList[0]
                            viewModel.requestFindFree(currentAisleCode, currentOrderNum, plateNumber, currentCarType.toString())
                        }
                    }
                }
            }
        })

        // Fills the price fields and chooses the button label. The pay-way request is issued
        // before the fields below are set, but its observer reads currentNeedPay, which is
        // assigned further down in this same callback.
        viewModel.fetchFindFreeSuccess.observe(this, Observer {
            dismissLoading()
            it?.let {
                it.data?.let { findFreeData ->
                    viewModel.requestPayWay(AppConfig.ParkInfoManager.getInstance().getParkCode().toString())
                    findFreeData.orderNum?.let { orderNum ->
                        currentOrderNum = orderNum
                    }
                    // Each price below is shown as returned, or as "-" when it is null or empty.
                    currentTradeNo = if (findFreeData.tradeNo != null) findFreeData.tradeNo!! else ""
                    mTvReceivable.text = if (findFreeData.totalPrice != null && ResourceUtils.isNotEmpty(findFreeData.totalPrice!!))
                        findFreeData.totalPrice else "-"
                    mTvReal.text = if (findFreeData.paidPrice != null && ResourceUtils.isNotEmpty(findFreeData.paidPrice!!))
                        findFreeData.paidPrice else "-"
                    mTvPreferential.text = if (findFreeData.discountPrice != null && ResourceUtils.isNotEmpty(findFreeData.discountPrice!!))
                        findFreeData.discountPrice else "-"
                    mTvNeedPay.text = if (findFreeData.needPayPrice != null && ResourceUtils.isNotEmpty(findFreeData.needPayPrice!!))
                        findFreeData.needPayPrice else "-"
                    mTvPayMoney.text = if (findFreeData.needPayPrice != null && ResourceUtils.isNotEmpty(findFreeData.needPayPrice!!))
                        "￥" + findFreeData.needPayPrice else "￥0.00"
                    mTvConfirmPay.text = if (findFreeData.needPayPrice != null && ResourceUtils.isNotEmpty(findFreeData.needPayPrice!!)) {
                        currentNeedPay = findFreeData.needPayPrice!!.toDouble()
                        // With this precedence, isSupportWX alone is enough for "go pay". For
                        // example, 0 due with isSupportWX gives "go pay", 3.0 due with only cash
                        // gives "go pay", and 0 due with only cash gives "register out". The flags
                        // come from earlier pay-way responses, since this callback requests the
                        // next one.
                        if ((currentNeedPay > 0 && isSupportCash) || isSupportWX)
                            ResourceUtils.getString(activity!!, R.string.str_go_pay) else ResourceUtils.getString(activity!!,
                                R.string.str_register_out)
                    } else ResourceUtils.getString(activity!!, R.string.str_register_out)
                }
            }
        })

        // Success and error of the exit registration both open the same result route, with the
        // server's code and message, and then close the host activity.
        viewModel.fetchRegisterOutSuccess.observe(this, Observer {
            dismissLoading()
            it?.let { dataExit ->
                ARouter.getInstance().build("/parking/operationResultActivity")
                        .withString("CHANNEL_TYPE", "2")
                        .withString("FROM_SOURCE", "1")
                        .withString("PLATE_NUMBER", plateNumber)
                        .withString("COMPILE_CODE", dataExit.code)
                        .withString("COMPILE_MSG", dataExit.msg)
                        .withString("CAR_TYPE", currentCarType.toString())
                        .navigation()
                activity?.finish()
            }
        })

        // Electronic payment needs a trade number from the fee response. Without one, a toast asks
        // the user to refresh instead of opening the payment screen.
        viewModel.fetchBindOrderSuccess.observe(this, Observer {
            dismissLoading()
            it?.data?.let { data ->
                if (ResourceUtils.isNotEmpty(currentTradeNo)) {
                    val intent = Intent(activity, ElectronicPaymentActivity::class.java)
                    intent.putExtra("TRADE_NO", currentTradeNo)
                    intent.putExtra("NEED_PAY", currentNeedPay.toString())
                    intent.putExtra("QR_CODE_URL", data.qrCodeUrl)
                    intent.putExtra("PLATE_NUMBER", plateNumber)
                    intent.putExtra("CAR_TYPE", currentCarType.toString())
                    startActivity(intent)
                } else {
                    ToastUtils.showToast(activity!!,
                            ResourceUtils.getString(activity!!, R.string.str_flush_payment))
                }
            }
        })

        // Builds the same result route as the success observer, so the result screen shows the
        // outcome from code and message.
        viewModel.fetchRegisterOutError.observe(this, Observer {
            dismissLoading()
            it?.let { dataExit ->
                ARouter.getInstance().build("/parking/operationResultActivity")
                        .withString("CHANNEL_TYPE", "2")
                        .withString("FROM_SOURCE", "1")
                        .withString("PLATE_NUMBER", plateNumber)
                        .withString("COMPILE_CODE", dataExit.code)
                        .withString("COMPILE_MSG", dataExit.msg)
                        .withString("CAR_TYPE", currentCarType.toString())
                        .navigation()
                activity?.finish()
            }
        })

        // Treats the car as having no fee. Prices are reset, the amount due becomes 0.0 and the
        // label falls back to registering the exit. The pay-way request still runs so the pay
        // options are recomputed with 0 due.
        viewModel.fetchFindFreeError.observe(this, Observer {
            dismissLoading()
            mTvReceivable.text = "-"
            mTvReal.text = "-"
            mTvPreferential.text = "-"
            mTvNeedPay.text = "-"
            mTvPayMoney.text = "￥0.00"
            mTvConfirmPay.text = ResourceUtils.getString(activity!!, R.string.str_register_out)
            currentNeedPay = 0.00
            viewModel.requestPayWay(AppConfig.ParkInfoManager.getInstance().getParkCode().toString())
            ToastUtils.showToast(activity!!, ResourceUtils.getString(activity!!
                    , R.string.str_no_in_parking))
        })

        // Applies the same reset as fetchFindFreeError, but toasts the server's message instead of
        // the fixed not-in-parking text.
        viewModel.fetchFindFreeOtherError.observe(this, Observer {
            dismissLoading()
            it?.let { error ->
                dismissLoading()
                mTvReceivable.text = "-"
                mTvReal.text = "-"
                mTvPreferential.text = "-"
                mTvNeedPay.text = "-"
                mTvPayMoney.text = "￥0.00"
                mTvConfirmPay.text = ResourceUtils.getString(activity!!, R.string.str_register_out)
                currentNeedPay = 0.00
                viewModel.requestPayWay(AppConfig.ParkInfoManager.getInstance().getParkCode().toString())
                ToastUtils.showToast(activity!!, error)
            }
        })

        // The error payload is JSON and is interpreted by commonRequestError.
        viewModel.fetchDataError.observe(this, Observer {
            dismissLoading()
            it?.let {
                commonRequestError(it)
            }
        })

        viewModel.fetchRequestError.observe(this, Observer {
            dismissLoading()
            it?.let { error ->
                ToastUtils.showToast(activity!!, error)
            }
        })
    }

    /**
     * Code "404" shows a fixed no-area text. Any other code shows the server's msg field.
     */
    private fun commonRequestError(errorData: String) {
        val errorDataResponseDTO = Gson().fromJson(errorData, ErrorDataResponseDTO::class.java)
        when (errorDataResponseDTO.code) {
            "404" -> {
                ToastUtils.showToast(activity!!, ResourceUtils.getString(activity!!, R.string.str_no_area_no_feature))
            }
            else -> {
                ToastUtils.showToast(activity!!, errorDataResponseDTO.msg)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        onEvent(BaseEventData("", 0, false))
        onEvent(EventMatchingCarNumberData("", MatchingCarNumberDataDTO()))
        // Pairs with the register call in inject, so no event reaches the fragment after
        // destruction.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread. Only EVENT_CLOSE_PAGE has an effect: it finishes the host
     * activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n", "SimpleDateFormat")
    fun onEvent(eventMsg: BaseEventData) {
        when (eventMsg.type) {
            "EVENT_CLOSE_PAGE" -> {
                activity?.finish()
            }
        }
    }

    /**
     * Receives the plate picked on the matching-car screen. It re-runs the lookup for the current
     * aisle with that plate, which restarts the fee and pay-way chain. A null plate is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n", "SimpleDateFormat")
    fun onEvent(eventMsg: EventMatchingCarNumberData) {
        when (eventMsg.type) {
            "EVENT_MATCHING_DATA" -> {
                eventMsg.matchingData.plateNumber?.let {
                    plateNumber = it
                    showLoading()
                    requestCarInfoByPlateNumber(it, currentAisleCode)
                }
            }
        }
    }


    override fun viewClick(view: View) {
        when (view.id) {
            R.id.iv_exit -> {
                val intent = Intent(activity, BigImageActivity::class.java)
                intent.putExtra("PLATE_IMAGE", imagePath)
                startActivity(intent)
            }
            // Returns to plate scanning with the same CHANNEL_TYPE and FROM_SOURCE values used for
            // the result route, and closes this screen.
            R.id.iv_scan_reset -> {
                val intent = Intent(activity, PlateScanActivity::class.java)
                intent.putExtra("CHANNEL_TYPE", "2")
                intent.putExtra("FROM_SOURCE", "1")
                startActivity(intent)
                activity?.finish()
            }
            R.id.tv_out_aisle_name -> {
                // The picker lists aisleList and is anchored to mTvParkName.
                PickerViewPopUpWindow(activity!!, mTvParkName).build().setFocusable(false)
                        .setTitleMsg(ResourceUtils.getString(activity!!, R.string.str_release_select_aisle))
                        .setWheelEntries(aisleList.toTypedArray())
                        .setOnConfirmClickListener(object : PickerViewPopUpWindow.OnConfirmListener {
                            override fun onConfirm(itemName: String) {
                                // Linear search for the picked name. If no key matches, the
                                // previous aisle code stays while the label still changes.
                                for (index in aisleMap) {
                                    val name = index.key
                                    val code = index.value
                                    if (itemName == name) {
                                        currentAisleCode = code
                                        currentAisleName = name
                                    }
                                }
                                mTvOutAisleName.text = itemName
                                showLoading()
                                // Changing the aisle re-runs the whole lookup, so the order, fee
                                // and pay options are recalculated for the new aisle.
                                requestCarInfoByPlateNumber(plateNumber, currentAisleCode)
                            }
                        }).show()
            }
            // These radio handlers only toggle the special-type row. The code is read at confirm
            // time.
            R.id.rb_yes -> {
                mRbYes.isChecked = true
                mRbNo.isChecked = false
                mRelSpecialType.visibility = View.VISIBLE
            }

            R.id.rb_no -> {
                mRbYes.isChecked = false
                mRbNo.isChecked = true
                mRelSpecialType.visibility = View.GONE
            }

            R.id.rel_special_type -> {
                PickerViewPopUpWindow(activity!!, mTvParkName).build().setFocusable(false)
                        .setTitleMsg(ResourceUtils.getString(activity!!, R.string.str_release_select_special_car_type))
                        .setWheelEntries(carSpecialTypeList.toTypedArray())
                        .setOnConfirmClickListener(object : PickerViewPopUpWindow.OnConfirmListener {
                            override fun onConfirm(itemName: String) {
                                mTvSpecialType.text = itemName
                                currentSpecialCar = CarSpecialTypeEnum.checkCodeByName(itemName).toString()
                            }
                        }).show()
            }

            // Changing the car type recalculates only the fee, using the current order number. No
            // new lookup is made.
            R.id.rel_car_type_detail -> {
                PickerViewPopUpWindow(activity!!, mTvParkName).build().setFocusable(false)
                        .setTitleMsg(ResourceUtils.getString(activity!!, R.string.str_release_car_type))
                        .setWheelEntries(carTypeList.toTypedArray())
                        .setOnConfirmClickListener(object : PickerViewPopUpWindow.OnConfirmListener {
                            override fun onConfirm(itemName: String) {
                                mTvCarTypeDetail.text = itemName
                                currentCarType = CarTypeDetailEnum.selectCarIdByType(itemName)
                                showLoading()
                                viewModel.requestFindFree(currentAisleCode, currentOrderNum, plateNumber, currentCarType.toString())
                            }
                        }).show()
            }
            // The path is chosen by comparing the button label with str_register_out. The
            // observers and pay-option clicks that set the label therefore decide between
            // registering the exit and binding an order.
            R.id.tv_confirm_pay -> {
                // When "no" is checked, the special type is cleared even if the lookup had filled
                // it.
                currentSpecialCar = if (!mRbYes.isChecked) "" else CarSpecialTypeEnum
                        .checkCodeByName(mTvSpecialType.text.toString()).toString()
                if (mTvConfirmPay.text.toString() == ResourceUtils.getString(activity!!, R.string.str_register_out)) {
                    showLoading()
                    // 上传出场图片后登记出场
                    GlobalScope.launch(Dispatchers.Main) {
                        val file = File(newFilePath)
                        // Builds an object key of the form
                        // parkCode/image/dateDir/plate_out_millis.jpg. It uses the shown plate
                        // text and the current time in milliseconds, so two uploads in the same
                        // millisecond would share a key.
                        val opsFilePath = AppConfig.ParkInfoManager.getInstance().getParkCode().toString() + "/image/" + DateUtils
                                .getCurrentDateDir() + "/" + mTvPlateNumber.text + "_out_" + System.currentTimeMillis() + ".jpg"
                        val uri = Utils.forceGetFileUri(file)
                        // Upload success and failure both continue with the registration. A failed
                        // upload therefore still registers the exit, passing the path the listener
                        // reports.
                        OSSUtils.uploadFile(opsFilePath, uri, object : OSSUtils.UpLoadListener {
                            override fun onSuccess(opsFilePath: String) {
                                // The last argument is "1" when an amount is due and "0"
                                // otherwise. For example, 2.5 due gives "1".
                                viewModel.requestRegisterOut(currentAisleCode, currentOrderNum, opsFilePath,
                                        currentCarType.toString(), currentSpecialCar, plateNumber,
                                        if (currentNeedPay > 0) "1" else "0")
                            }

                            override fun onFailure(opsFilePath: String, errorMsg: String) {
                                viewModel.requestRegisterOut(currentAisleCode, currentOrderNum, opsFilePath,
                                        currentCarType.toString(), currentSpecialCar, plateNumber,
                                        if (currentNeedPay > 0) "1" else "0")
                            }

                        })
                    }
                } else {
                    // Reached when the label reads "go pay". The order is bound for electronic
                    // payment after the same image upload.
                    showLoading()
                    // 上传出场图片后绑定订单
                    GlobalScope.launch(Dispatchers.Main) {
                        val file = File(newFilePath)
                        val opsFilePath = AppConfig.ParkInfoManager.getInstance().getParkCode().toString() + "/image/" + DateUtils
                                .getCurrentDateDir() + "/" + mTvPlateNumber.text + "_out_" + System.currentTimeMillis() + ".jpg"

                        val uri = Utils.forceGetFileUri(file)
                        // As with registration, the bind request is sent whether the upload
                        // succeeds or fails.
                        OSSUtils.uploadFile(opsFilePath, uri, object : OSSUtils.UpLoadListener {
                            override fun onSuccess(opsFilePath: String) {
                                viewModel.requestBindOrder(currentAisleCode, currentOrderNum, opsFilePath,
                                        currentCarType.toString(), currentSpecialCar, plateNumber)
                            }

                            override fun onFailure(opsFilePath: String, errorMsg: String) {
                                viewModel.requestBindOrder(currentAisleCode, currentOrderNum, opsFilePath,
                                        currentCarType.toString(), currentSpecialCar, plateNumber)
                            }

                        })
                    }
                }
            }
            // Opens plate matching for this park with the shown plate. The chosen plate comes back
            // as an EVENT_MATCHING_DATA event.
            R.id.tv_matching_car_number -> {
                ARouter.getInstance().build("/aisle/matchingCarNumberActivity")
                        .withString(StuckVehicleManagerActivity.FETCH_MATCHING_CAR_NUMBER, AppConfig.ParkInfoManager.getInstance().getParkCode())
                        .withString(FETCH_MATCHING_CAR_NUMBER_PLATE, mTvPlateNumber.text.toString())
                        .navigation()
            }
            // Selecting this option needs both support for it and an amount above zero. With 0
            // due, the cash box stays selected and a toast explains why.
            R.id.rel_wx_pay -> {
                if (isSupportWX) {
                    if (currentNeedPay > 0) {
                        mIvWXPay.setImageResource(R.drawable.ic_select_check_box)
                        mIvCashPay.setImageResource(R.drawable.ic_un_select_check_box)
                        payType = 2
                        mTvConfirmPay.text = ResourceUtils.getString(activity!!, R.string.str_go_pay)
                    } else {
                        mIvWXPay.setImageResource(R.drawable.ic_un_select_check_box)
                        mIvCashPay.setImageResource(R.drawable.ic_select_check_box)
                        mTvConfirmPay.text = ResourceUtils.getString(activity!!, R.string.str_register_out)
                        //当支持微信支付,但金额不大于 0 元时,弹出提示
                        ToastUtils.showToast(activity!!, ResourceUtils.getString(activity!!, R.string.str_payment_must_big_zero))
                    }

                } else {
                    //当不支持电子支付时,弹出提示
                    activity?.let {
                        ToastUtils.showToast(it, ResourceUtils.getString(it, R.string.str_tip_no_support_electronic_pay))
                    }
                }
            }
            // Selecting cash always switches the button to registering the exit, whatever the
            // support flags say.
            R.id.rel_cash_pay -> {
                mIvCashPay.setImageResource(R.drawable.ic_select_check_box)
                mIvWXPay.setImageResource(R.drawable.ic_un_select_check_box)
                payType = 0
                mTvConfirmPay.text = ResourceUtils.getString(activity!!, R.string.str_register_out)
            }
            // Opens the image screen only after a successful lookup has stored the entrance image.
            R.id.iv_entrance -> {
                if (mList.size > 0) {
                    ARouter.getInstance().build("/aisle/imageDetailActivity")
                            .withSerializable("IMAGE_LIST", mList as Serializable)
                            .navigation()
                }
            }
        }
    }

    /**
     * Handles a lookup whose code is not "200" as a car without an entry record. The order number
     * is cleared and the fee chain continues through requestCarType and its observer.
     */
    private fun carInfoByPlateNumberError() {
        dismissLoading()
        currentOrderNum = ""
        viewModel.requestCarType(plateNumber, currentAisleCode)
        mTvInAisleName.text = ResourceUtils.getString(activity!!, R.string.str_no_in_parking)
    }

    /**
     * Fills the entry details and starts the fee request. A response with no data changes nothing
     * and makes no fee request.
     */
    private fun carInfoByPlateNumberSuccess(data: String) {
        dismissLoading()
        val enterCarInfo = Gson().fromJson(data, FetchCarInfoByPlateNumberResponseDTO::class.java)
        enterCarInfo?.let {
            it.data?.let { info ->
                currentOrderNum = if (info.orderNum != null && ResourceUtils.isNotEmpty(info.orderNum!!)) info.orderNum!! else ""
                mTvInAisleName.text =
                        if (info.enterNo != null && ResourceUtils.isNotEmpty(info.enterNo!!)) info.enterNo!! else ResourceUtils.getString(activity!!,
                                R.string.str_no_in_parking)
                mList.clear()
                // A null enterImage becomes the text "null" through Kotlin's toString, so the list
                // still gets one entry.
                mList.add(info.enterImage.toString())
                Glide.with(activity).load(info.enterImage).error(R.drawable.ic_default_image)
                    .placeholder(R.drawable.ic_default_image).into(mIvEntrance)
                // A null or empty type falls back to 1. A non-numeric type throws
                // NumberFormatException.
                currentCarType = if (info.type != null && ResourceUtils.isNotEmpty(info.type!!)) info.type!!.toInt() else 1
                // The fee request carries the type read from this response.
                viewModel.requestFindFree(currentAisleCode, currentOrderNum, plateNumber, currentCarType.toString())
                currentSpecialCar = if (info.specialCar != null) info.specialCar!! else ""
                mTvCarType.text = CarTypeEnum.selectCarType(currentCarType)
                // carType!! throws a NullPointerException when the response has no carType.
                mTvCarTypeDetail.text = CarTypeDetailEnum.selectCarType(info.carType!!.toInt())

                // A non-empty specialCar code selects "yes", shows the special-type row and maps
                // the code to its label. An empty code selects "no".
                if (info.specialCar != null && ResourceUtils.isNotEmpty(info.specialCar!!)) {
                    mRbYes.isChecked = true
                    mRbNo.isChecked = false
                    mRelSpecialType.visibility = View.VISIBLE
                    mTvSpecialType.text = CarSpecialTypeEnum.checkNameByCode(info.specialCar!!.toInt())
                } else {
                    mRbYes.isChecked = false
                    mRbNo.isChecked = true
                    mRelSpecialType.visibility = View.GONE
                }
                // enterTime and currTime are seconds, multiplied by 1000 to get milliseconds.
                // parkTime goes to formatDuration unchanged. Each !! throws if the field is null.
                mTvInTime.text = if (ResourceUtils.isNotEmpty(info.enterTime!!))
                    DateUtils.formatDateTime(info.enterTime!!.toLong() * 1000) else "-"
                mTvOutTime.text = if (ResourceUtils.isNotEmpty(info.currTime!!))
                    DateUtils.formatDateTime(info.currTime!!.toLong() * 1000) else "-"
                mTvCountTime.text = if (ResourceUtils.isNotEmpty(info.parkTime!!))
                    DateUtils.formatDuration(info.parkTime!!.toLong()) else "-"
            }
        }
    }


    /**
     *  根据车牌号查车
     */
    private fun requestCarInfoByPlateNumber(plateNum: String, aisleCode: String?) {
        // Uses its own Retrofit callback instead of a ViewModel LiveData. On Android, Retrofit
        // delivers callbacks on the main thread, so the handlers update views directly.
        ParkingManagerHttp.getInstance().provideNormalService(true)
                .fetchCarInfoByPlateNumber(AppConfig.ParkInfoManager.getInstance().getParkCode().toString(), plateNum, aisleCode)
                .enqueue(object : Callback<String> {
                    override fun onFailure(call: Call<String>, t: Throwable) {
                        dismissLoading()
                        // A network failure only shows a toast. Neither the car-type fallback nor
                        // the fee request runs.
                        ToastUtils.showToast(activity!!, ApiException.handleException(t, t.hashCode()).toString())
                    }

                    override fun onResponse(call: Call<String>, response: Response<String>) {
                        try {
                            AppLogger.debug("fetch car info by plate number success", "response = " + response.body())
                            // A null body makes the JSONObject constructor throw. That case, like
                            // a missing "code" field, lands in the catch block with the HTTP
                            // status.
                            val jsonObject = JSONObject(response.body())
                            when (jsonObject.getString("code")) {
                                "200" -> carInfoByPlateNumberSuccess(response.body().toString())
                                else -> carInfoByPlateNumberError()

                            }
                        } catch (e: Exception) {
                            dismissLoading()
                            ToastUtils.showToast(activity!!, ApiException.handleException(e, response.code()).toString())
                        }
                    }
                })
    }

}

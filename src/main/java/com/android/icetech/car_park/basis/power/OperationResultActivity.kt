/*
 * Shows the outcome of an entry or exit release for one plate and reloads the lot's remaining
 * spaces. inject copies the channel type, plate, result code, message and car type from the
 * launching Intent into fields. initView reads those fields to pick the title, status text and
 * success or error icon, so it depends on inject having filled them first. vmAfterCreate shows a
 * loading dialog, asks the view model for free spaces and observes its success and error LiveData.
 * Tapping re-recognition sends the channel type back to PlateScanActivity and closes this page.
 */
package com.android.icetech.car_park.basis.power

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.android.icetech.base.manager.ParkInfoManager
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.scan.PlateScanActivity
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import app.ui.ResourceUtils
import app.util.log.ToastUtils
import com.android.ellerix.base.voice.entry.CarTypeEnum
import com.android.icetech.car_park.R
import com.android.icetech.base.scan.entry.response.FetchFreeSpaceResponseDTO
import com.android.icetech.car_park.basis.power.viewmodel.OperationResultVM
import com.google.gson.Gson

/**
 * 放行页面
 */
@Route(path = "/parking/operationResultActivity")
class OperationResultActivity : BaseMVVMActivity<OperationResultVM>(), OnTitleClickListener {
    private lateinit var titleBarView: TitleBarView
    private lateinit var tvParkName: TextView
    private lateinit var tvNum: TextView
    private lateinit var ivState: ImageView
    private lateinit var tvPlateNum: TextView
    private lateinit var tvCarState: TextView
    private lateinit var tvRenewRecognition: TextView

    /**
     * Channel type "1" means entrance and "2" means exit; it defaults to entrance when the Intent
     * carries no CHANNEL_TYPE.
     */
    private var channelType: String = "1"
    private var plateNumber: String = ""
    /**
     * Result code kept as a string; initView treats only "200" as success, and any other value,
     * including empty, shows compileMsg as the reason instead.
     */
    private var compileCode: String = ""
    private var compileMsg: String = ""
    /**
     * Car type code as text; initView converts it with toInt for CarTypeEnum.selectCarType, so
     * CAR_TYPE is expected to hold a whole number.
     */
    private var carType: String = ""

    override fun viewClick(v: View) {
        when (v.id) {
            R.id.tv_renew_recognition -> {
                // The channel type is passed back so the scan reopens for the same direction, and
                // the finish() call below keeps this result page off the back stack.
                val intent = Intent(this, PlateScanActivity::class.java)
                intent.putExtra("CHANNEL_TYPE", channelType)
                intent.putExtra("FROM_SOURCE", "1")
                startActivity(intent)
                this.finish()
            }
            else -> {
            }
        }
    }

    override val layoutId: Int
        get() = R.layout.activity_operation_result;

    override fun initListener() {
        titleBarView.setOnLeftReturnClick(this)
        tvRenewRecognition.setOnClickListener(this)
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        titleBarView = findViewById(R.id.title_bar)
        tvParkName = findViewById(R.id.tv_park_name)
        tvParkName.text = ParkInfoManager.getInstance().parkName
        tvNum = findViewById(R.id.tv_num)
        ivState = findViewById(R.id.iv_state)
        tvPlateNum = findViewById(R.id.tv_plate_num)
        tvPlateNum.text = plateNumber
        tvCarState = findViewById(R.id.tv_car_state)

        tvRenewRecognition = findViewById(R.id.tv_renew_recognition)

        // Example: channelType "2" with compileCode "200" sets the exit title, the text "<car
        // type>,<allow-out success text>" and the out-success icon. With code "500" and message
        // "X" it shows "<car type>,X" and the out-error icon. Any other channel type leaves the
        // title, status and icon unset.
        when(channelType){
            "1" -> {
                titleBarView.setTitleMessage(ResourceUtils.getString(this, R.string.str_register_in))
                if (compileCode == "200") {
                    tvCarState.text = CarTypeEnum.selectCarType(carType.toInt()) + "," + ResourceUtils.getString(this, R.string.str_release_in_success)
                    ivState.setImageResource(R.drawable.ic_result_in_success)
                } else {
                    tvCarState.text = CarTypeEnum.selectCarType(carType.toInt()) + "," + compileMsg
                    ivState.setImageResource(R.drawable.ic_result_in_error)
                }
            }
            "2" -> {
                titleBarView.setTitleMessage(ResourceUtils.getString(this, R.string.str_register_out))
                if (compileCode == "200") {
                    tvCarState.text = CarTypeEnum.selectCarType(carType.toInt())  + "," + ResourceUtils.getString(this, R.string.str_release_allow_out_success)
                    ivState.setImageResource(R.drawable.ic_result_out_success)
                } else {
                    tvCarState.text = CarTypeEnum.selectCarType(carType.toInt()) + "," + compileMsg
                    ivState.setImageResource(R.drawable.ic_result_out_error)
                }
            }
            else -> {
            }
        }

    }

    override fun inject() {
        // Each extra replaces its field only when present, so a missing extra keeps the initial
        // value declared above.
        intent.getStringExtra("CHANNEL_TYPE")?.let {
            channelType = it
        }
        intent.getStringExtra("PLATE_NUMBER")?.let {
            plateNumber = it
        }
        intent.getStringExtra("COMPILE_CODE")?.let {
            compileCode = it
        }
        intent.getStringExtra("COMPILE_MSG")?.let {
            compileMsg = it
        }
        intent.getStringExtra("CAR_TYPE")?.let {
            carType = it
        }
    }

    override fun vmAfterCreate() {
        showLoadingDialog()
        viewModel.requestFreeSpace()
        // The success payload is a raw JSON string parsed here with Gson; if data or freeSpace is
        // null, the let yields null and the count text is cleared.
        viewModel.fetchFreeSpaceSuccess.observe(this, Observer<String> {
            hideLoading()
            it?.let { resultData ->
                val respData = Gson().fromJson(resultData, FetchFreeSpaceResponseDTO::class.java)
                tvNum.text = respData.data?.freeSpace?.let {
                    ResourceUtils.getFormattedString(
                        this@OperationResultActivity, R.string.str_remaining_berth, it)
                }
            }
        })
        // Errors appear as a toast; both observers hide the loading dialog, so it closes on either
        // outcome.
        viewModel.fetchRequestError.observe(this, Observer<String> {
            hideLoading()
            it?.let { resultString ->
                ToastUtils.showToast(this@OperationResultActivity, resultString)
            }

        })
    }

    override fun leftReturnOnClick() {
        this.finish()
    }
}

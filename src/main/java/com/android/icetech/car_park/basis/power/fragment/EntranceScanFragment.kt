/*
 * Shows the entry-registration screen for one scanned plate and lets the operator confirm it. The
 * plate, image path and free-space count come from the fragment arguments, and the view model is
 * asked for the park's aisle list. The operator can pick an aisle, a car type and, optionally, a
 * special-vehicle type. Confirming uploads the plate image to OSS and then asks the view model to
 * register the entry. The view model's LiveData results either open the operation-result screen
 * and finish the host activity, or surface an error.
 */
package com.android.icetech.car_park.basis.power.fragment

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.launcher.ARouter
import app.camera.Utils
import com.android.icetech.base.config.AppConfig
import com.android.icetech.base.event.BaseEventData
import com.android.icetech.base.frame.BaseMVVMFragment
import com.android.icetech.base.scan.PlateScanActivity
import com.android.icetech.base.scan.entry.response.FetchAisleListResponseDTO
import com.android.icetech.base.scan.entry.response.FetchRegisterEnterResponseDTO
import com.android.icetech.base.ui.image.RoundCornerImageView
import app.ui.activity.DeviceInfo
import app.util.log.AppLogger
import app.util.log.ToastUtils
import com.android.icetech.base.utils.oss.OSSUtils
import app.ui.ResourceUtils
import app.util.time.DateUtils
import com.android.ellerix.base.voice.entry.CarSpecialTypeEnum
import com.android.ellerix.base.voice.entry.CarTypeDetailEnum
import com.android.icetech.main.entry.response.ErrorDataResponseDTO
import app.picker.PickerViewPopUpWindow
import com.android.icetech.car_park.R
import com.android.icetech.car_park.basis.power.BigImageActivity
import com.android.icetech.car_park.basis.power.viewmodel.EntranceScanVM
import com.google.gson.Gson
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class EntranceScanFragment : BaseMVVMFragment<EntranceScanVM>() {

    private lateinit var mTvParkName: TextView
    private lateinit var mTvPlateNumber: TextView
    private lateinit var mTvRenewRecognition: TextView
    private lateinit var mRelArea: RelativeLayout
    private lateinit var mTvArea: TextView
    private lateinit var mTvCarTypeDetail: TextView
    private lateinit var mRbYes: RadioButton
    private lateinit var mRbNo: RadioButton
    private lateinit var mRelSpecialType: RelativeLayout
    private lateinit var mTvSpecialType: TextView
    private lateinit var mTvNum: TextView
    private lateinit var mTvAllowEnhance: TextView
    private lateinit var mRelCarTypeDetail: RelativeLayout
    private lateinit var mIvEntrance: RoundCornerImageView

    /**
     * Maps aisle name to aisle code, filled from the aisle-list response. Because it is keyed by
     * name, duplicate names keep the last code.
     */
    private var aisleMap: MutableMap<String, String> = HashMap()
    /**
     * Holds the picker entries, taken from aisleMap's keys. Its order therefore follows HashMap
     * iteration, not the server's order.
     */
    private var aisleList = mutableListOf<String>()

    private var plateNumber = ""
    private var imagePath = ""
    private var currentAisleName = ""
    private var currentAisleCode = ""
    private var currentSpecialCar = ""
    /**
     * Numeric car-type id sent on registration as a string. It stays 1 unless the operator picks a
     * type in the car-type picker.
     */
    private var currentCarType = 1
    private var freeSpace = ""
    /**
     * Set to imagePath only when the image decodes in initView. If decoding fails, it stays empty
     * and that empty path is what gets uploaded.
     */
    private var newFilePath = ""

    /**
     * Wheel entries for the car-type picker, resolved once from the application context when the
     * fragment is constructed.
     */
    private val carTypeList = listOf(
        ResourceUtils.getString(DeviceInfo.getAppContext(), R.string.str_little_car),
        ResourceUtils.getString(DeviceInfo.getAppContext(), R.string.str_large_car)
    )
    /**
     * Wheel entries for the special-vehicle picker, resolved once when the fragment is
     * constructed.
     */
    private val carSpecialTypeList = listOf(
        ResourceUtils.getString(DeviceInfo.getAppContext(), R.string.str_police_car),
        ResourceUtils.getString(DeviceInfo.getAppContext(), R.string.str_embassy_car),
        ResourceUtils.getString(DeviceInfo.getAppContext(), R.string.str_garbage_car),
        ResourceUtils.getString(DeviceInfo.getAppContext(), R.string.str_medical_car),
        ResourceUtils.getString(DeviceInfo.getAppContext(), R.string.str_ambulance_car),
        ResourceUtils.getString(DeviceInfo.getAppContext(), R.string.str_other)
    )

    override val layoutId: Int
        get() = R.layout.fragment_scan_entrance

    /**
     * Binds the views and shows the values that inject copies from the arguments, so inject must
     * have filled them before this runs.
     */
    override fun initView(inflate: View) {
        mTvParkName = inflate.findViewById(R.id.tv_park_name)
        mTvParkName.text = AppConfig.getInstance().getParkName().toString()
        mTvPlateNumber = inflate.findViewById(R.id.tv_plate_number)
        mTvPlateNumber.text = plateNumber
        mTvRenewRecognition = inflate.findViewById(R.id.tv_renew_recognition)
        mTvArea = inflate.findViewById(R.id.tv_area)
        mRelArea = inflate.findViewById(R.id.rel_area)
        mTvCarTypeDetail = inflate.findViewById(R.id.tv_car_type_detail)
        mRbYes = inflate.findViewById(R.id.rb_yes)
        mRbNo = inflate.findViewById(R.id.rb_no)
        mRelSpecialType = inflate.findViewById(R.id.rel_special_type)
        mTvSpecialType = inflate.findViewById(R.id.tv_special_type)
        mRelCarTypeDetail = inflate.findViewById(R.id.rel_car_type_detail)
        mTvNum = inflate.findViewById(R.id.tv_num)

        mTvAllowEnhance = inflate.findViewById(R.id.tv_allow_entrance)
        // An empty freeSpace is shown as "0" in the remaining-berth text. If the fragment has no
        // activity, the text is set to null.
        mTvNum.text = activity?.let {
            ResourceUtils.getFormattedString(
                it,
                R.string.str_remaining_berth,
                if (ResourceUtils.isNotEmpty(freeSpace)) freeSpace else "0"
            )
        }
        mIvEntrance = inflate.findViewById(R.id.iv_entrance)

        // decodeFile returns null for a missing or undecodable file, so bmp stays null and neither
        // the preview nor newFilePath is set.
        var originalBitmap: Bitmap? = BitmapFactory.decodeFile(imagePath)
        // Makes a full-size copy of the decoded bitmap (offset 0,0 with its own width and height).
        var bmp = originalBitmap?.let { Bitmap.createBitmap(it, 0, 0, it.width, it.height) }

        if (bmp != null) {
            newFilePath = imagePath
            mIvEntrance.setImageBitmap(bmp)
        }
    }

    /**
     * Copies the plate, image path and free space from the arguments. Any key that is absent
     * leaves the field at its empty default.
     */
    override fun inject() {
        arguments?.getString("PLATE_NUMBER")?.let { plateNumber = it }
        arguments?.getString("PLATE_IMAGE")?.let { imagePath = it }
        arguments?.getString("FREE_SPACE")?.let { freeSpace = it }
    }

    /**
     * Each listener is the fragment itself, so every click is dispatched through viewClick by view
     * id.
     */
    override fun initListener() {
        mIvEntrance.setOnClickListener(this)
        mTvRenewRecognition.setOnClickListener(this)
        mRelArea.setOnClickListener(this)
        mRelCarTypeDetail.setOnClickListener(this)
        mRbYes.setOnClickListener(this)
        mRbNo.setOnClickListener(this)
        mRelSpecialType.setOnClickListener(this)
        mTvAllowEnhance.setOnClickListener(this)
    }

    override fun viewClick(view: View) {
        when (view.id) {
            R.id.iv_entrance -> {
                // Opens the full-size image from imagePath, not newFilePath, so it works even if
                // the preview decode failed.
                val intent = Intent(activity, BigImageActivity::class.java)
                intent.putExtra("PLATE_IMAGE", imagePath)
                startActivity(intent)
            }

            R.id.tv_renew_recognition -> {
                // Restarts the scanner with channel type "1" and source "1". The host activity is
                // then finished, so the next scan result replaces this screen instead of stacking
                // on it.
                val intent = Intent(activity, PlateScanActivity::class.java)
                intent.putExtra("CHANNEL_TYPE", "1")
                intent.putExtra("FROM_SOURCE", "1")
                startActivity(intent)
                activity?.finish()
            }

            R.id.rel_area -> {
                // The picker is anchored on the park-name view; the same anchor is used by all
                // three pickers.
                val pickerViewPopUpWindow = PickerViewPopUpWindow(activity!!, mTvParkName)
                pickerViewPopUpWindow.build()
                    .setFocusable(false)
                    .setTitleMsg(
                        ResourceUtils.getString(
                            activity!!, R.string.str_release_select_aisle
                        )
                    )
                    .setWheelEntries(aisleList.toTypedArray())
                    .setOnConfirmClickListener(object : PickerViewPopUpWindow.OnConfirmListener {
                        override fun onConfirm(itemName: String) {
                            // Keys are unique, so at most one entry matches. If nothing matches,
                            // the aisle name and code keep their previous values while the label
                            // still changes.
                            for ((k, v) in aisleMap) {
                                if (itemName == k) {
                                    currentAisleCode = v
                                    currentAisleName = k
                                }
                            }
                            mTvArea.text = itemName
                        }
                    })
                    .show()
            }

            R.id.rel_car_type_detail -> {
                val pickerViewPopUpWindow = PickerViewPopUpWindow(activity!!, mTvParkName)
                pickerViewPopUpWindow.build()
                    .setFocusable(false)
                    .setTitleMsg(
                        ResourceUtils.getString(
                            activity!!, R.string.str_release_car_type
                        )
                    )
                    .setWheelEntries(carTypeList.toTypedArray())
                    .setOnConfirmClickListener(object : PickerViewPopUpWindow.OnConfirmListener {
                        override fun onConfirm(itemName: String) {
                            mTvCarTypeDetail.text = itemName
                            // Converts the chosen label into the numeric id that registration
                            // sends.
                            currentCarType = CarTypeDetailEnum.selectCarIdByType(itemName)
                        }
                    })
                    .show()
            }

            // The two radio buttons are toggled by hand. Yes reveals the special-type row and No
            // hides it.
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
                val pickerViewPopUpWindow = PickerViewPopUpWindow(activity!!, mTvParkName)
                pickerViewPopUpWindow.build()
                    .setFocusable(false)
                    .setTitleMsg(
                        ResourceUtils.getString(
                            activity!!, R.string.str_release_select_special_car_type
                        )
                    )
                    .setWheelEntries(carSpecialTypeList.toTypedArray())
                    .setOnConfirmClickListener(object : PickerViewPopUpWindow.OnConfirmListener {
                        override fun onConfirm(itemName: String) {
                            mTvSpecialType.text = itemName
                            // This value is only a preview; it is recomputed from the label at
                            // submit time.
                            currentSpecialCar = CarSpecialTypeEnum.checkCodeByName(itemName).toString()
                        }
                    })
                    .show()
            }

            R.id.tv_allow_entrance -> {
                // With Yes checked and the label still equal to the select-special-car prompt, no
                // type has been picked. A toast shows that prompt and nothing is submitted.
                if (mRbYes.isChecked && mTvSpecialType.text == ResourceUtils.getString(
                        activity!!,
                        R.string.str_release_select_special_car
                    )
                ) {
                    ToastUtils.showToast(
                        activity!!,
                        ResourceUtils.getString(activity!!, R.string.str_release_select_special_car)
                    )
                    return
                }
                // The loading indicator is dismissed by the registration observers in
                // vmAfterCreate.
                showLoading()
                // Picking a type and then switching to No still sends an empty special code,
                // because the code is derived from the radio state here.
                currentSpecialCar = if (mRbNo.isChecked) {
                    ""
                } else {
                    CarSpecialTypeEnum.checkCodeByName(mTvSpecialType.text.toString()).toString()
                }
                GlobalScope.launch(Dispatchers.Main) {
                    val filePath = File(newFilePath)
                    // Builds an OSS key from the park code, a date directory, the displayed plate
                    // and the current millis. For example, plate X at millis T gives
                    // <parkCode>/image/<dateDir>/X_in_T.jpg, so repeated submits never collide.
                    val opsFilePath =
                        "${AppConfig.getInstance().getParkCode()}/image/${DateUtils.getCurrentDateDir()}/${mTvPlateNumber.text}_in_${System.currentTimeMillis()}.jpg"
                    val uri = Utils.forceGetFileUri(filePath)
                    // The entry is registered whether or not the image upload succeeds
                    OSSUtils.uploadFile(opsFilePath, uri, object : OSSUtils.UpLoadListener {
                        // The callback's filePath, not the local OSS key, is what registration
                        // records.
                        override fun onSuccess(filePath: String) {
                            viewModel.requestRegisterEnter(
                                mTvPlateNumber.text.toString(),
                                filePath,
                                currentAisleCode,
                                currentCarType.toString(),
                                currentSpecialCar
                            )
                        }

                        override fun onFailure(filePath: String, errorMsg: String) {
                            viewModel.requestRegisterEnter(
                                mTvPlateNumber.text.toString(),
                                filePath,
                                currentAisleCode,
                                currentCarType.toString(),
                                currentSpecialCar
                            )
                        }
                    })
                }
            }
        }
    }

    /**
     * Requests the aisle list for the current park with type 1, then wires observers for the aisle
     * list, the registration outcome and the generic errors. Each observer dismisses the loading
     * indicator first.
     */
    override fun vmAfterCreate() {
        showLoading()
        viewModel.requestAisleList(
            AppConfig.getInstance().getParkCode().toString(),
            1
        )

        viewModel.fetchDefaultAisleSuccess.observe(this, Observer {
            dismissLoading()
            if (it != null) {
                // The aisle list arrives as a JSON string and is parsed here. An aisle with a null
                // name or code throws on the non-null assertions below.
                val response = Gson().fromJson(it, FetchAisleListResponseDTO::class.java)
                response?.data?.let { data ->
                    if (!aisleMap.isEmpty()) {
                        aisleMap.clear()
                    }

                    if (aisleList.size > 0) {
                        aisleList.clear()
                    }

                    for (i in data.indices) {
                        aisleMap[data[i].aisleName!!] = data[i].aisleCode!!
                    }
                    for ((k, _) in aisleMap) {
                        try {
                            aisleList.add(k)
                        } catch (e: Exception) {
                            AppLogger.log("map put key exception", "exception=${e.message}")
                        }
                    }

                    // The server's first aisle becomes the default selection. With data [A→1, B→2,
                    // A→3] the default is A with code 1, while the map holds A→3 after the loop.
                    if (data.isNotEmpty()) {
                        currentAisleName = data[0].aisleName.toString()
                        currentAisleCode = data[0].aisleCode.toString()
                        mTvArea.text = currentAisleName
                    }
                }
            }
        })

        viewModel.fetchRegisterEnterSuccess.observe(this, Observer {
            dismissLoading()
            if (it != null) {
                // A successful registration opens the result screen with the response code,
                // message and returned car type, then finishes the host activity.
                ARouter.getInstance()
                    .build("/parking/operationResultActivity")
                    .withString("CHANNEL_TYPE", "1")
                    .withString("FROM_SOURCE", "1")
                    .withString("PLATE_NUMBER", plateNumber)
                    .withString("COMPILE_CODE", it.code)
                    .withString("COMPILE_MSG", it.msg)
                    .withString("CAR_TYPE", it.data?.type)
                    .navigation()
                activity?.finish()
            }
        })
        viewModel.fetchRegisterEnterError.observe(this, Observer {
            dismissLoading()
            if (it != null) {
                // A registration error also opens the result screen, but with the car type fixed
                // to "1" because no response data is used.
                ARouter.getInstance()
                    .build("/parking/operationResultActivity")
                    .withString("CHANNEL_TYPE", "1")
                    .withString("FROM_SOURCE", "1")
                    .withString("PLATE_NUMBER", plateNumber)
                    .withString("COMPILE_CODE", it.code)
                    .withString("COMPILE_MSG", it.msg)
                    .withString("CAR_TYPE", "1")
                    .navigation()
                activity?.finish()
            }
        })
        viewModel.fetchDataError.observe(this, Observer {
            dismissLoading()
            if (it != null) {
                // Error payloads are JSON strings handled by commonRequestError; request errors
                // below are plain messages shown as a toast.
                commonRequestError(it)
            }
        })
        viewModel.fetchRequestError.observe(this, Observer {
            dismissLoading()
            if (it != null) {
                ToastUtils.showToast(activity!!, it)
            }
        })
    }

    /**
     * Parses an error payload and decides how to report it. Codes "3003" and "3005" are dropped
     * silently. "404" is broadcast on EventBus as BaseEventData("404", 1, true) with no toast. Any
     * other code shows its message, but only while the fragment is attached to an activity.
     */
    private fun commonRequestError(errorData: String) {
        val gson: ErrorDataResponseDTO = Gson().fromJson(errorData, ErrorDataResponseDTO::class.java)
        when (gson.code) {
            "3003" -> return
            "3005" -> return
            "404" -> {
                EventBus.getDefault().post(BaseEventData("404", 1, true))
                return
            }
        }
        val activity = activity
        if (activity != null) {
            ToastUtils.showToast(activity, gson.msg)
        }
    }
}

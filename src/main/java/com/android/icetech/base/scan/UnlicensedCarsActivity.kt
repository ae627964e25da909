/*
 * Lets an operator register a vehicle with no readable plate, starting from a camera image path
 * and a channel type ("1" entry, "2" exit) read from the intent. initView relies on inject having
 * already filled imagePath and channelType, since it branches on the type and decodes the image
 * into a compressed copy for preview and upload. For entry, vmAfterCreate loads the park's aisles,
 * and the list observer and the aisle picker share aisleMap, aisleList and the current aisle name
 * and code. On register, entry uploads the photo and asks the view model to record the entry,
 * while exit forwards the plate and the original image to a scan result screen.
 */
package com.android.icetech.base.scan

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.launcher.ARouter
import com.android.icetech.base.R
import com.android.icetech.base.frame.BaseFeatureActivity
import com.android.icetech.base.frame.BaseMVVMActivity
import app.picture.PictureUtils
import com.android.icetech.base.manager.ParkInfoManager
import com.android.icetech.base.scan.entry.response.FetchAisleListResponseDTO
import com.android.icetech.base.scan.view.LicensePlateView
import com.android.icetech.base.scan.viewmodel.UnlicensedCarsVM
import com.android.icetech.base.ui.image.RoundCornerImageView
import app.picker.PickerViewPopUpWindow
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import app.utils.KeyboardDoneUtil
import app.ui.ResourceUtils
import app.image.BitmapUtils
import app.util.log.AppLogger
import app.util.log.ToastUtils
import com.android.icetech.base.utils.oss.OSSUtils
import app.util.time.DateUtils
import com.android.icetech.base.utils.plate.CarNumberValidator
import com.google.gson.Gson
import java.io.File

/**
 * @description:无牌车
 */
class UnlicensedCarsActivity : BaseMVVMActivity<UnlicensedCarsVM>(), OnTitleClickListener {

    private lateinit var unlicensedImage: RoundCornerImageView
    private lateinit var carTypeImage: ImageView
    private lateinit var registerText: TextView
    private lateinit var renewRecognitionText: TextView
    private lateinit var licenseView: LicensePlateView
    private lateinit var areaLayout: RelativeLayout
    private lateinit var titleBar: TitleBarView
    private lateinit var lineView: View
    private lateinit var areaText: TextView

    /**
     * Decoded camera picture shown in the image view; recycled in onDestroy.
     */
    private var bitmap: Bitmap? = null
    private var imagePath = ""
    private var channelType = "1" //通道类型：1表示进场，2表示出场
    /**
     * Keeps its initial value unless the camera image decodes; otherwise it becomes the path of
     * the saved compressed copy, used by the big-image preview and the entry upload.
     */
    private var newFilePath = "1"
    private var currentAisleName = ""//当前选中车道名称
    private var currentAisleCode = ""//当前选中车道编号
    /**
     * Set in initView to "in" or "out" and embedded in the upload object key; stays empty for any
     * other channel type.
     */
    private var channelFileName = ""//远程存储文件名中的进出标识
    private var aisleMap: MutableMap<String, String> = HashMap()//所有车道数据 key-车道名  Value-ChannelCode
    /**
     * Aisle names for the picker wheel, filled from aisleMap keys, so each name appears once.
     */
    private var aisleList = mutableListOf<String>()

    override val layoutId: Int
        get() = R.layout.activity_unlicensed_cars

    /**
     * The activity itself is the click listener for the image, register button, re-recognition
     * button and aisle row; the title bar's return goes to leftReturnOnClick.
     */
    override fun initListener() {
        titleBar.setOnLeftReturnClick(this)
        unlicensedImage.setOnClickListener(this)
        registerText.setOnClickListener(this)
        renewRecognitionText.setOnClickListener(this)
        areaLayout.setOnClickListener(this)
    }

    override fun initView() {
        titleBar = findViewById(R.id.title_bar)
        unlicensedImage = findViewById(R.id.iv_unlicensed)
        carTypeImage = findViewById(R.id.iv_car_type)
        licenseView = findViewById(R.id.view_license)
        registerText = findViewById(R.id.tv_register)
        renewRecognitionText = findViewById(R.id.tv_renew_recognition)
        areaLayout = findViewById(R.id.rel_area)
        lineView = findViewById(R.id.view_line)
        areaText = findViewById(R.id.tv_area)
        // A channelType other than "1" or "2" matches no branch, leaving the layout's default
        // title, icon and visibility.
        when (channelType) {
            "1" -> {
                titleBar.setTitleMessage(ResourceUtils.getString(this, R.string.str_no_plate_car_in))
                carTypeImage.setImageResource(R.drawable.ic_in_car)
                registerText.text = ResourceUtils.getString(this, R.string.str_register_in)
                areaLayout.visibility = View.VISIBLE
                lineView.visibility = View.VISIBLE
                channelFileName = "in"
            }
            "2" -> {
                titleBar.setTitleMessage(ResourceUtils.getString(this, R.string.str_no_plate_car_out))
                carTypeImage.setImageResource(R.drawable.ic_out_car)
                registerText.text = ResourceUtils.getString(this, R.string.str_register_out)
                areaLayout.visibility = View.GONE
                lineView.visibility = View.GONE
                channelFileName = "out"
            }
        }
        // An imagePath that decodes to nothing leaves bitmap null, so no picture is shown.
        bitmap = BitmapFactory.decodeFile(imagePath)
        bitmap = bitmap?.let { Bitmap.createBitmap(it, 0, 0, it.width, it.height) }

        bitmap?.let {
            // Only the compressed copy is previewed and uploaded; the exit branch still forwards
            // the original imagePath.
            newFilePath = PictureUtils.saveBitmap(BitmapUtils.compressBitmap(it, 20), "")
            unlicensedImage.setImageBitmap(it)
        }
        initKeyboardUtils()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initKeyboardUtils() {
        licenseView.getEditText().setOnTouchListener(object : View.OnTouchListener {
            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                keyboardUtil = KeyboardDoneUtil(this@UnlicensedCarsActivity, licenseView.getEditText(), licenseView)
                keyboardUtil?.hideSoftInputMethod()
                keyboardUtil?.showKeyboard()
                return false
            }
        })
    }

    override fun inject() {
        intent.getStringExtra("CAMERA_DATA")?.let { imagePath = it }
        intent.getStringExtra("CHANNEL_TYPE")?.let { channelType = it }
    }

    /**
     * Only entry requests aisles, because the exit layout hides the aisle row and exit
     * registration needs no aisle code.
     */
    override fun vmAfterCreate() {
        if (channelType == "1") {
            showLoadingDialog()
            mViewModel.requestAisleList(
                ParkInfoManager.getInstance().parkId.toString(),
                1
            )
        }
        mViewModel.fetchDefaultAisleSuccess.observe(this, Observer {
            hideLoading()
            if (null != it) {
                // The observed value is a raw JSON string parsed here into the response DTO.
                val dto = Gson().fromJson(it, FetchAisleListResponseDTO::class.java)
                if (null != dto) {
                    val defaultDto = dto.data
                    if (null != defaultDto) {
                        // Clearing first means a repeated response replaces the aisles instead of
                        // adding to them.
                        if (!aisleMap.isEmpty()) aisleMap.clear()
                        if (aisleList.size > 0) aisleList.clear()

                        var i = 0
                        val size = defaultDto.size
                        while (i < size) {
                            // Keyed by name, so duplicates collapse: aisles ("A","01") then
                            // ("A","02") leave A→02, while the default selection below still takes
                            // "01" from the first item.
                            aisleMap[defaultDto[i].aisleName!!] = defaultDto[i].aisleCode!!
                            i++
                        }

                        // HashMap iteration order is not response order, so the picker may list
                        // aisles differently from the server.
                        for ((key, _) in aisleMap) {
                            try {
                                aisleList.add(key)
                            } catch (e: Exception) {
                                AppLogger.debug("map put key exception", "exception=" + e.message)
                            }
                        }

                        // The first item of the response becomes the default selection when
                        // data holds at least one aisle.
                        if (defaultDto.isNotEmpty()) {
                            currentAisleName = "${defaultDto[0].aisleName}"
                            currentAisleCode = "${defaultDto[0].aisleCode}"
                            areaText.text = currentAisleName
                        }
                    }
                }
            }
        })
        // A successful registration opens the operation result screen with the response code,
        // message and the type from its data, then closes this screen.
        mViewModel.fetchRegisterEnterSuccess.observe(this, Observer {
            hideLoading()
            if (null != it) {
                ARouter.getInstance().build("/parking/operationResultActivity")
                    .withString("CHANNEL_TYPE", channelType)
                    .withString("PLATE_NUMBER", licenseView.getLicenseContent())
                    .withString("COMPILE_CODE", it.code)
                    .withString("COMPILE_MSG", it.msg)
                    .withString("CAR_TYPE", it.data?.type)
                    .navigation()
                finish()
            }
        })
        // The error path opens the same result screen but always passes CAR_TYPE "1".
        mViewModel.fetchRegisterEnterError.observe(this, Observer {
            hideLoading()
            if (null != it) {
                ARouter.getInstance().build("/parking/operationResultActivity")
                    .withString("CHANNEL_TYPE", channelType)
                    .withString("PLATE_NUMBER", licenseView.getLicenseContent())
                    .withString("COMPILE_CODE", it.code)
                    .withString("COMPILE_MSG", it.msg)
                    .withString("CAR_TYPE", "1")
                    .navigation()
                finish()
            }
        })
        // Request errors show the received message as is, whereas data errors below always show
        // the fixed no-area string.
        mViewModel.fetchRequestError.observe(this, Observer {
            hideLoading()
            if (null != it) ToastUtils.showToast(this@UnlicensedCarsActivity, it)
        })
        mViewModel.fetchDataError.observe(this, Observer {
            hideLoading()
            if (null != it) ToastUtils.showToast(this@UnlicensedCarsActivity, ResourceUtils.getString(this@UnlicensedCarsActivity, R.string.str_no_area_no_feature))
        })
    }

    override fun viewClick(view: View) {
        when (view.id) {
            R.id.iv_unlicensed -> ARouter.getInstance().build("/parking/bigImageActivity").withString("PLATE_IMAGE", newFilePath).navigation()
            // Checks run in order: empty plate, then CarNumberValidator, then the channel branch;
            // each failure shows its own toast and stops.
            R.id.tv_register ->
                if (ResourceUtils.isNotEmpty(licenseView.getLicenseContent())) {
                    if (CarNumberValidator.isValid(licenseView.getLicenseContent())) {
                        when (channelType) {
                            "1" -> {
                                // The loading dialog stays up until one of the registration
                                // observers calls hideLoading.
                                showLoadingDialog()
                                setIOThread(object : BaseFeatureActivity.IOThreadListener {
                                    override fun onIOThread() {
                                        val file = File(newFilePath)
                                        // Example: park id 100, plate ABC123, entry gives
                                        // "100/image/<date dir>/ABC123_in_<millis>.jpg".
                                        val fileName = ParkInfoManager.getInstance().parkId
                                            .toString() + "/image/" + DateUtils.getCurrentDateDir() + "/" + licenseView.getLicenseContent() + "_" + channelFileName + "_" + System.currentTimeMillis() + ".jpg"
                                        val uri = PictureUtils.getFileUri(file)
                                        OSSUtils.uploadFile(fileName, uri,
                                                object : OSSUtils.UpLoadListener {
                                                    override fun onSuccess(opsFilePath: String) {
                                                        // currentAisleCode is still empty if no aisle list
                                                        // has arrived, and is sent as is.
                                                        mViewModel.requestRegisterEnter(licenseView.getLicenseContent(), opsFilePath, currentAisleCode)
                                                    }

                                                    //图片上传失败也继续登记
                                                    override fun onFailure(opsFilePath: String, errorMsg: String) {
                                                        mViewModel.requestRegisterEnter(licenseView.getLicenseContent(), opsFilePath, currentAisleCode)
                                                    }
                                                })
                                    }
                                })
                            }
                            "2" -> {
                                // Exit uploads nothing here; it passes the plate, the original
                                // image path and the channel type on, then finishes.
                                ARouter.getInstance().build("/parking/plateScanResultActivity")
                                        .withString("PLATE_NUMBER", licenseView.getLicenseContent())
                                        .withString("PLATE_IMAGE", imagePath)
                                        .withString("CHANNEL_TYPE", channelType).navigation()
                                finish()
                            }
                        }
                    } else {
                        ToastUtils.showToast(this@UnlicensedCarsActivity, ResourceUtils.getString(this@UnlicensedCarsActivity, R.string.str_input_true_plate_num))
                    }
                } else {
                    ToastUtils.showToast(this@UnlicensedCarsActivity, ResourceUtils.getString(this@UnlicensedCarsActivity, R.string.str_no_plate_num))
                }
            R.id.tv_renew_recognition -> {
                // Restarts plate scanning for the same channel with FROM_SOURCE "1" and finishes,
                // so this screen is not left on the back stack.
                val intent = Intent(this@UnlicensedCarsActivity, PlateScanActivity::class.java)
                intent.putExtra("CHANNEL_TYPE", channelType)
                intent.putExtra("FROM_SOURCE", "1")
                startActivity(intent)
                finish()
            }
            R.id.rel_area -> {
                // The picker is anchored to the title bar and offers the names collected in
                // aisleList.
                val pickerPopUp = PickerViewPopUpWindow(this, titleBar)
                    .build()
                    .setFocusable(false)
                    .setTitleMsg(ResourceUtils.getString(this, R.string.str_release_select_aisle))
                pickerPopUp.setWheelEntries(aisleList.toTypedArray<CharSequence>())
                        .setOnConfirmClickListener(object : PickerViewPopUpWindow.OnConfirmClickListener {
                            override fun onConfirm(itemName: String) {
                                // The chosen name is looked up in aisleMap to set both the current
                                // code and name; the whole map is scanned even after a match.
                                for ((key, value) in aisleMap) {
                                    if (itemName == key) {
                                        currentAisleCode = value
                                        currentAisleName = key
                                    }
                                }
                                areaText.setText(itemName)
                            }
                        })
                        .show()
            }
            else -> return
        }
    }

    override fun leftReturnOnClick() {
        finish()
    }

    /**
     * Besides recycling the bitmap, clearing the static keyboardUtil drops the reference to this
     * activity that the keyboard helper was built with.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (bitmap != null) bitmap!!.recycle()
        keyboardUtil = null
    }

    /**
     * The string constants equal the extra keys passed to the operation result screen;
     * keyboardUtil is static and so shared by every instance of this activity.
     */
    companion object {
        const val CAR_TYPE = "CAR_TYPE"
        const val COMPILE_CODE = "COMPILE_CODE"
        const val COMPILE_MSG = "COMPILE_MSG"
        @SuppressLint("StaticFieldLeak")
        var keyboardUtil: KeyboardDoneUtil? = null
    }
}

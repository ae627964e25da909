/*
 * Runs a live camera preview that reads vehicle plates and sends the first accepted result to a
 * result page. inject, initView and vmAfterCreate read the intent, size the screen and pick the
 * camera orientation. surfaceCreated opens the camera and starts a repeating autofocus task, and
 * onPreviewFrame binds RecogService, crops each third focused frame to the viewfinder and passes
 * the recognizer output to getResult. The isSuccess and isSupportScan flags let only one flow
 * leave the screen, and onResume resets them. A separate no-plate button takes a full photo and
 * opens UnlicensedCarsActivity.
 */
package com.android.icetech.base.scan

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.hardware.Camera
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.os.Vibrator
import android.util.DisplayMetrics
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.launcher.ARouter
import com.android.icetech.base.R
import com.android.icetech.base.camera.picture.PictureProcessor
import app.picture.PictureUtils
import com.android.icetech.base.manager.ParkInfoManager
import com.android.icetech.base.frame.BaseFeatureActivity
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.scan.entry.response.FetchFreeSpaceResponseDTO
import com.android.ellerix.base.scan.view.ViewfinderView
import com.android.icetech.base.scan.viewmodel.PlateScanVM
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnRightTitleClickListener
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import app.utils.ServiceUtil
import file.delete.FileDeleteScheduler
import app.image.BitmapUtils
import app.util.log.AppLogger
import app.util.log.ToastUtils
import app.ui.ResourceUtils
import com.google.gson.Gson
import com.ice.entity.PlateRecognitionParameter
import com.ice.iceplate.RecogService
import java.io.File
import java.io.IOException
import java.util.Timer
import java.util.TimerTask

/**
 * 车牌扫描页面
 */
class PlateScanActivity : BaseMVVMActivity<PlateScanVM>(), OnTitleClickListener,
    SurfaceHolder.Callback, Camera.PreviewCallback, OnRightTitleClickListener {
    private var titleBar: TitleBarView? = null
    private var tvParkName: TextView? = null
    private var tvNum: TextView? = null
    private var surfaceView: SurfaceView? = null
    private var finderView: ViewfinderView? = null
    private var linFlash: LinearLayout? = null
    private var linTakePhoto: LinearLayout? = null
    private var ivNoPlateCar: ImageView? = null
    private var ivFlash: ImageView? = null
    private var tvNoPlateCarInfo: TextView? = null
    private var tvFlash: TextView? = null
    private var tvBerthNum: TextView? = null
    private var surfaceHolder: SurfaceHolder? = null
    private var camera: Camera? = null
    /**
     * One parameter object is reused for every recognition call; its size, frame bytes, rotation
     * and crop box are overwritten on each recognized frame.
     */
    private val prp: PlateRecognitionParameter = PlateRecognitionParameter()
    private var recognitionBinder: RecogService.MyBinder? = null
    private var bitmap: Bitmap? = null
    private var vibrator: Vibrator? = null
    /**
     * Display orientation in degrees, passed to setDisplayOrientation; onPreviewFrame also uses it
     * to pick bRotate and the crop formula.
     */
    private var tempUiRot = 0
    /**
     * Screen size in pixels, refreshed on rotation; it is the denominator when the viewfinder half
     * size is scaled into preview coordinates.
     */
    private var width = 0
    private var height = 0
    /**
     * Preview size chosen in initCamera; it is the size of every frame and of the bitmap decoded
     * in getResult.
     */
    private var preWidth = 0
    private var preHeight = 0
    /**
     * Last seen Surface rotation constant (0 to 3); onPreviewFrame compares the live value against
     * it to detect a turn.
     */
    private var rotation = 0
    /**
     * Stays -1 until the service connects, and frames are skipped while it is -1; 0 lets
     * recognition run, and any other value is only reported by getResult.
     */
    private var iInitPlateIDSDK = -1
    /**
     * Frame counter; starting at 1, the first recognition runs on the second counted frame and
     * then on every third (1, 2, 3, reset to 0).
     */
    private var num = 1
    /**
     * Bytes of the last frame sent to the recognizer, decoded into the snapshot bitmap by
     * getResult.
     */
    private var tempData: ByteArray? = null
    /**
     * True only when width*3 equals height*4, e.g. 1024x768 gives 3072 == 3072; it changes how
     * initCamera picks the preview size.
     */
    private var isFatty = false
    /**
     * Cleared at the start of each autofocus cycle and set again in its callback; frames are
     * ignored while it is false.
     */
    private var isFocus = false
    /**
     * Limits the check for a running service and the bind attempt to the first focused frame.
     */
    private var isFirstPic = true
    private var isBound = false;
    private var isSupportIntent = true//判断是否支持免牌进场
    /**
     * Cleared once a result page is opened so later frames cannot navigate again.
     */
    private var isSuccess = true
    /**
     * Cleared while the no-plate photo is being taken so a recognition result cannot navigate at
     * the same time.
     */
    private var isSupportScan = true
    /**
     * Plate text forwarded as PLATE_NUMBER; the multi-plate branch appends to it instead of
     * replacing it.
     */
    private var number: String = ""
    private var channelType = "1" //入口
    private var fromSource = "1"
    /**
     * Set by the free-space observer and forwarded as FREE_SPACE to the entry result page.
     */
    private var currentFreeSpace = "" //当前空闲车位

    /**
     * Autofocus task and the Timer that runs it; surfaceCreated creates them, and surfaceDestroyed
     * and onDestroy cancel them and set them to null.
     */
    private var timer: TimerTask? = null
    private var scheduler: Timer? = null

    companion object {
        const val CHANNEL_TYPE = "CHANNEL_TYPE"
        const val CHANNEL_NAME = "CHANNEL_NAME"
        const val PLATE_NUMBER = "PLATE_NUMBER" //车牌扫描结果页面，入参名称
        const val PLATE_IMAGE = "PLATE_IMAGE" //车牌扫描结果页面，入参图片
        const val CHANNEL_CODE = "CHANNEL_CODE" //车牌扫描结果页面，入参通道编码
        const val DATA_COLLECTION = "DATA_COLLECTION"
        const val FREE_SPACE = "FREE_SPACE" //车牌扫描结果页面，入参当前空闲车位
        const val CAMERA_DATA = "CAMERA_DATA"//传递给无牌车报备页面，入参名称
        const val FROM_SOURCE = "FROM_SOURCE" //判断当前车牌扫描是入口之用还是车辆盘点用  1：入场扫描，2：车辆盘点
    }

    //屏幕旋转后按新的角度重新初始化相机
    @SuppressLint("HandlerLeak")
    private val handler: Handler = object : Handler() {
        // msg.what holds a Surface rotation constant sent by onPreviewFrame and maps it with the
        // same table as initView. Width and height are read again first because they swap when the
        // device turns.
        override fun handleMessage(msg: Message) {
            val dm = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(dm)
            width = dm.widthPixels
            height = dm.heightPixels
            when (msg.what) {
                0 -> tempUiRot = 90
                1 -> tempUiRot = 0
                2 -> tempUiRot = 270
                3 -> tempUiRot = 180
            }
            // surfaceHolder is set by initSurfaceView in initView, before any preview frame can
            // post this message.
            initCamera(surfaceHolder!!, tempUiRot)
            super.handleMessage(msg)
        }
    }

    /**
     * 初始化surfaceView
     */
    private fun initSurfaceView() {
        //获取surfaceHolder子类，主要用于预览显示
        surfaceHolder = this.surfaceView!!.holder
        //添加回调，实现SurfaceHolder.Callback接口
        surfaceHolder!!.addCallback(this)
    }

    /**
     * 识别服务连接回调
     */
    private var recognitionConn: ServiceConnection? = object : ServiceConnection {
        // Keeps the binder and reads the SDK init result once. A non-zero code goes straight to
        // getResult, which only reports the code, so the array content is not read on that path.
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            if (service != null) {
                recognitionBinder = service as RecogService.MyBinder
                iInitPlateIDSDK = (recognitionBinder?.initPlateIDSDK)!!
                if (iInitPlateIDSDK != 0) {
                    val ss = arrayOf(iInitPlateIDSDK.toString() + "")
                    getResult(ss)
                }
            }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            // After a disconnect the connection is null, so the bind check in onPreviewFrame skips
            // bindService.
            recognitionConn = null
        }
    }

    @RequiresApi(Build.VERSION_CODES.N)
    override fun viewClick(view: View) {
        // Flash toggle: turning the torch on also sets exposure compensation to -1, and turning it
        // off sets it back to 0. The icon and label switch to match.
        when (view.getId()) {
            R.id.lin_flash -> {
                if (!packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                    ToastUtils.showToast(
                        this,
                        ResourceUtils.getString(this, R.string.str_device_no_flash)
                    )
                } else {
                    if (camera != null) {
                        val parameters: Camera.Parameters = camera!!.getParameters()
                        if (parameters.getFlashMode() == Camera.Parameters.FLASH_MODE_TORCH) {
                            parameters.flashMode = Camera.Parameters.FLASH_MODE_OFF
                            parameters.exposureCompensation = 0
                            ivFlash!!.setImageResource(R.drawable.ic_flash_close)
                            tvFlash!!.text =
                                ResourceUtils.getString(
                                    this,
                                    R.string.str_open_flash
                                )
                        } else {
                            parameters.flashMode = Camera.Parameters.FLASH_MODE_TORCH
                            parameters.exposureCompensation = -1
                            ivFlash!!.setImageResource(R.drawable.ic_flash_open)
                            tvFlash!!.text =
                                ResourceUtils.getString(
                                    this,
                                    R.string.str_close_flash
                                )
                        }
                        // If the parameters are rejected, a toast is shown; the preview is
                        // restarted either way.
                        try {
                            camera!!.setParameters(parameters)
                        } catch (e: Exception) {
                            ToastUtils.showToast(
                                this,
                                resources.getString(resources.getIdentifier("no_flash", "string", getPackageName()))
                            )
                        }
                        camera!!.startPreview()
                    }
                }
            }
            // No-plate entry: only allowed while isSupportIntent is true. Scanning is paused, and
            // the callback decodes the JPEG, compresses it at quality 20, saves it under a name
            // with a timestamp and opens UnlicensedCarsActivity with the file path and channel
            // type.
            R.id.lin_no_plate_car -> if (isSupportIntent) {//免牌进场
                if (null != camera) {
                    showLoadingDialog()
                    isSupportScan = false
                    try {
                        camera!!.takePicture(null, null, object : Camera.PictureCallback {
                            override fun onPictureTaken(
                                data: ByteArray,
                                camera: Camera
                            ) {
                                setIOThread(
                                    object : BaseFeatureActivity.IOThreadListener {
                                        override fun onIOThread() {
                                            val fileSaver = PictureProcessor.FileSaver()
                                            PictureProcessor.decode(data)
                                            // Moves back to the main thread, where the bitmap is
                                            // decoded again and the intent and activity change are
                                            // done; if decoding returns null, the loading dialog
                                            // stays up and nothing opens.
                                            setGlobalScopeThread(0, object : BaseFeatureActivity.MainThreadListener {
                                                override fun onMainThread() {
                                                    val bitmap: Bitmap? =
                                                        PictureProcessor.decode(data)
                                                    if (null != bitmap) {
                                                        val file = fileSaver.save(
                                                            BitmapUtils.compressBitmap(bitmap, 20),
                                                            "iceImage" + System.currentTimeMillis()
                                                        )
                                                        val intent =
                                                            Intent(
                                                                this@PlateScanActivity,
                                                                UnlicensedCarsActivity::class.java
                                                            )
                                                        intent.putExtra(CAMERA_DATA, file.path.toString())
                                                        intent.putExtra(CHANNEL_TYPE, channelType)
                                                        hideLoading()
                                                        startActivity(intent)
                                                        finish()
                                                    }
                                                }
                                            })
                                        }
                                    })
                                // takePicture stops the preview, so it is restarted here while the
                                // saving runs.
                                this@PlateScanActivity.camera?.startPreview()
                            }
                        })
                    } catch (e: RuntimeException) {
                        hideLoading()
                        e.printStackTrace()
                        isSupportScan = true
                        return
                    }
                    // Set false only after takePicture was accepted, so repeated taps cannot start
                    // a second capture; onResume sets it true again.
                    isSupportIntent = false
                }
            }
        }
    }

    override val layoutId: Int
        get() = R.layout.activity_plate_scan

    /**
     * Back arrow, flash button and no-plate button all report to this activity; the two buttons
     * are handled in viewClick.
     */
    override fun initListener() {
        titleBar!!.setOnLeftReturnClick(this)
        linFlash!!.setOnClickListener(this)
        linTakePhoto!!.setOnClickListener(this)
    }

    /**
     * 初始化视图
     */
    @SuppressLint("CutPasteId")
    override fun initView() {
        titleBar = findViewById(R.id.title_bar)
        tvParkName = findViewById(R.id.tv_park_name)
        tvParkName!!.text =
            ParkInfoManager.getInstance().parkName.toString()
        tvNum = findViewById(R.id.tv_num)
        surfaceView = findViewById(R.id.view_surface)
        finderView = findViewById(R.id.view_finder)
        linFlash = findViewById(R.id.lin_flash)
        linTakePhoto = findViewById(R.id.lin_no_plate_car)
        ivNoPlateCar = findViewById(R.id.iv_no_plate_car)
        tvNoPlateCarInfo = findViewById(R.id.tv_ic_no_plate_info)
        ivFlash = findViewById(R.id.iv_flash)
        tvFlash = findViewById(R.id.tv_flash)
        // Uses the same id as tvNum, so both fields point to one view.
        tvBerthNum = findViewById(R.id.tv_num)

        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        width = dm.widthPixels
        height = dm.heightPixels
        // Maps the display rotation to camera orientation: ROTATION_0 to 90 degrees, ROTATION_90
        // to 0, ROTATION_270 to 180, ROTATION_180 to 270. The handler uses the same table when the
        // device turns.
        when (windowManager.defaultDisplay.rotation) {
            Surface.ROTATION_0 -> {
                rotation = Surface.ROTATION_0
                tempUiRot = 90
            }
            Surface.ROTATION_90 -> {
                rotation = Surface.ROTATION_90
                tempUiRot = 0
            }
            Surface.ROTATION_270 -> {
                rotation = Surface.ROTATION_270
                tempUiRot = 180
            }
            Surface.ROTATION_180 -> {
                rotation = Surface.ROTATION_180
                tempUiRot = 270
            }
        }
        //初始化相机扫码画面
        initSurfaceView()
        // For example, 1024x768 matches, while the portrait 768x1024 gives 2304 and 4096 and does
        // not.
        if (width * 3 == height * 4) {
            isFatty = true
        }

        // FROM_SOURCE "1" is entry scanning, and the no-plate button shows the in or out style for
        // channel "1" or "2". Any other value is inventory mode: a record link appears on the
        // right of the title and the no-plate button is hidden.
        when (fromSource) {
            "1" -> {
                when (channelType) {
                    "1" -> {
                        ivNoPlateCar!!.setImageResource(R.drawable.ic_no_plate_in)
                        tvNoPlateCarInfo!!.text =
                            ResourceUtils.getString(
                                this,
                                R.string.str_no_plate_car_in
                            )
                    }

                    "2" -> {
                        ivNoPlateCar!!.setImageResource(R.drawable.ic_no_plate_out)
                        tvNoPlateCarInfo!!.text =
                            ResourceUtils.getString(
                                this,
                                R.string.str_no_plate_car_out
                            )
                    }
                }
            }

            else -> {
                titleBar!!.setRightTitleMessage(
                    ResourceUtils.getString(
                        this,
                        R.string.str_car_record
                    )
                )
                titleBar!!.setOnRightTitleClick(this)
                linTakePhoto!!.setVisibility(View.GONE)
            }
        }
    }

    /**
     * initView reads channelType and fromSource, so they must be set before it runs; missing
     * extras keep the default "1".
     */
    override fun inject() {
        intent.getStringExtra(CHANNEL_TYPE)?.let {
            channelType = it
        }
        intent.getStringExtra(FROM_SOURCE)?.let {
            fromSource = it
        }
    }

    override fun vmAfterCreate() {
        // Parses the JSON with Gson and shows the remaining count. If data or freeSpace is null,
        // the let returns null, so the label is cleared and currentFreeSpace keeps its old value.
        viewModel.fetchFreeSpaceSuccess.observe(this, Observer<String> {
            hideLoading()
            if (null != it) {
                val fetchFreeSpaceResponseDTO = Gson().fromJson(it, FetchFreeSpaceResponseDTO::class.java)
                tvBerthNum!!.text = fetchFreeSpaceResponseDTO.data?.freeSpace?.let {
                    currentFreeSpace = it
                    ResourceUtils.getFormattedString(
                        this, R.string.str_remaining_berth,
                        it
                    )
                }
            }
        })
        //车位信息请求失败
        viewModel.fetchRequestError.observe(this, Observer<String> {
            // Both observers hide the loading dialog opened in onResume.
            hideLoading()
            if (null != it) {
                ToastUtils.showToast(this, it)
            }
        })

        //模型文件不足429KB时删除本地模型
        val length =
            File(Environment.getExternalStorageDirectory().toString() + "/Download/iceData/icevlprmodel_cn.bin").length()
        val fileSize = length / 1024
        AppLogger.debug("fetch", "模型文件长度" + fileSize)
        if (fileSize < 429) {
            val file = File(Environment.getExternalStorageDirectory().toString() + "/Download/iceData/")
            if (file.exists()) {
                FileDeleteScheduler.scheduleDelete(
                    file.getAbsolutePath(),
                    false,
                    ".bin"
                )
                AppLogger.debug("fetch", "delete local bin model ")
            }
        }
    }

    /**
     * OnTitleClickListener 左侧返回点击
     */
    override fun leftReturnOnClick() {
        finish()
    }

    /**
     * Cleans up even if surfaceDestroyed already ran. The service is unbound only when this
     * activity bound it and the service is still running, and the viewfinder task, autofocus timer
     * and camera are stopped.
     */
    override fun onDestroy() {
        super.onDestroy()
        //关闭识别服务
        if (isBound) {
            if (ServiceUtil.isServiceRunning(
                    "com.ice.iceplate.RecogService",
                    this
                )
            ) unbindService(recognitionConn!!)
            isBound = false
        }
        finderView!!.scanTask.cancel()
        if (timer != null) {
            timer!!.cancel()
        }
        timer = null
        scheduler?.cancel()
        scheduler = null
        if (camera != null) {
            camera!!.release()
            camera = null
        }
    }

    /**
     * Runs on each preview frame, but only once autofocus has completed. A rotation change is
     * posted to the handler, which sets the camera up again. The first frame binds the recognition
     * service, and frames are dropped until the init result arrives.
     */
    override fun onPreviewFrame(data: ByteArray?, camera: Camera?) {
        if (data != null && isFocus) {
            val display = windowManager.defaultDisplay
            val rotation = display.rotation
            if (rotation != this.rotation) {
                val message = Message()
                message.what = rotation
                handler.sendMessage(message)
                this.rotation = rotation
            }
            if (isFirstPic) {
                //启动识别服务
                if (!ServiceUtil.isServiceRunning(
                        "com.ice.iceplate.RecogService",
                        this
                    )
                ) {
                    val intentRecog = Intent(this, RecogService::class.java)
                    if (recognitionConn != null) {
                        isBound = bindService(intentRecog, recognitionConn!!, BIND_AUTO_CREATE)
                    }
                }
                isFirstPic = false
            }
            if (iInitPlateIDSDK == -1) {
                return
            }
            num++
            if (iInitPlateIDSDK == 0) {
                if (num == 3) {
                    num = 0
                    tempData = data
                    prp.height = preHeight
                    prp.width = preWidth
                    prp.picByte = data
                    // The crop box is the centre square of the viewfinder scaled into preview
                    // pixels, multiplied before dividing in integer math. For 0 and 180, with
                    // preview 1280x720, screen 1920x1080 and half size 300: left =
                    // 640-300*1280/1920 = 440, right = 840, top = 360-300*720/1080 = 160, bottom =
                    // 560.
                    when (tempUiRot) {
                        0 -> {
                            val i = finderView!!.frameHalfSize
                            prp.plateIDCfg.bRotate = 0
                            prp.plateIDCfg.left = preWidth / 2 - i * preWidth / width
                            prp.plateIDCfg.right = preWidth / 2 + i * preWidth / width
                            prp.plateIDCfg.top = preHeight / 2 - i * preHeight / height
                            prp.plateIDCfg.bottom = preHeight / 2 + i * preHeight / height
                        }
                        // Portrait orientations swap the axes because the rotated preview fills
                        // the screen sideways. With preview 1280x720, screen 1080x1920 and half
                        // size 300: left = 360-300*720/1080 = 160, right = 560, top =
                        // 640-300*1280/1920 = 440, bottom = 840.
                        90 -> {
                            val i = finderView!!.frameHalfSize
                            prp.plateIDCfg.bRotate = 1
                            prp.plateIDCfg.left = preHeight / 2 - i * preHeight / width
                            prp.plateIDCfg.right = preHeight / 2 + i * preHeight / width
                            prp.plateIDCfg.top = preWidth / 2 - i * preWidth / height
                            prp.plateIDCfg.bottom = preWidth / 2 + i * preWidth / height
                        }
                        180 -> {
                            val i = finderView!!.frameHalfSize
                            prp.plateIDCfg.bRotate = 2
                            prp.plateIDCfg.left = preWidth / 2 - i * preWidth / width
                            prp.plateIDCfg.right = preWidth / 2 + i * preWidth / width
                            prp.plateIDCfg.top = preHeight / 2 - i * preHeight / height
                            prp.plateIDCfg.bottom = preHeight / 2 + i * preHeight / height
                        }
                        270 -> {
                            val i = finderView!!.frameHalfSize
                            prp.plateIDCfg.bRotate = 3
                            prp.plateIDCfg.left = preHeight / 2 - i * preHeight / width
                            prp.plateIDCfg.right = preHeight / 2 + i * preHeight / width
                            prp.plateIDCfg.top = preWidth / 2 - i * preWidth / height
                            prp.plateIDCfg.bottom = preWidth / 2 + i * preWidth / height
                        }
                    }
                    // The returned string array is parsed by getResult.
                    val recogResult = recognitionBinder?.doRecogDetail(prp)
                    getResult(recogResult!!)
                }
            }
        }
    }

    /**
     * Coming back to this screen enables scanning, no-plate capture and navigation again, then
     * fetches the free-space count behind a loading dialog.
     */
    override fun onResume() {
        super.onResume()
        isSupportScan = true
        isSupportIntent = true
        isSuccess = true
        showLoadingDialog()
        viewModel.requestFreeSpace()
    }

    /**
     * OnRightTitleClickListener 右侧按钮点击事件
     */
    override fun rightTitleOnClick() {
        // Only reachable in inventory mode, where initView adds this title action.
        ARouter.getInstance().build("/parking/registrationRecordActivity").navigation()
    }

    // 如果surface发生变化的时候的响应函数
    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        if (camera != null) {
            if (null != camera) {
                // Focuses first, then applies size and orientation again through initCamera only
                // if focus succeeded.
                camera!!.autoFocus { success, _ ->
                    // 对焦成功后重新初始化相机
                    if (success) {
                        initCamera(holder, tempUiRot)
                    }
                }
            }
        }
    }

    // 第一次创建surface的时候的响应函数
    override fun surfaceCreated(holder: SurfaceHolder) {
        // Camera.open() opens the first back-facing camera. If it throws, the method returns with
        // camera null, so no preview and no autofocus timer start.
        if (camera == null) {
            camera = try {
                // 如果surface初始化并且camera为空的时候执行
                Camera.open()
            } catch (e: Exception) {
                e.printStackTrace()
                return
            }
        }
        try {
            // 设置camera预览显示的surface
            camera!!.setPreviewDisplay(holder)
            // 初始化相机一些参数
            initCamera(holder, tempUiRot)

            //The initial delay is 500ms, the repeat interval is 2500ms
            scheduler?.cancel()
            // Any old Timer is cancelled before a new one is made. The task runs first after 500
            // ms and then every 2500 ms.
            scheduler = Timer()
            if (timer == null) {
                timer = object : TimerTask() {
                    override fun run() {
                        // Frames are dropped from the start of each cycle until the focus callback
                        // runs. The callback sets isFocus true whether focus succeeded or not.
                        isFocus = false
                        if (camera != null) {
                            try {
                                camera!!.autoFocus(Camera.AutoFocusCallback { success, camera ->
                                    isFocus = success
                                    if (!isFocus) {
                                        isFocus = true //自动对焦失败时仍按已对焦处理
                                    }
                                })
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }
            scheduler!!.schedule(timer, 500, 2500)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * 关闭相机和停止识别
     *
     * @param holder
     */
    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // The timer stops first so no autofocus call reaches a released camera. The preview
        // callback is cleared before stopPreview so no frame arrives after release.
        scheduler?.cancel()
        scheduler = null
        timer?.cancel()
        timer = null
        try {
            if (camera != null) {
                camera!!.setPreviewCallback(null)
                camera!!.stopPreview()
                camera!!.release()
                camera = null
            }
        } catch (e: Exception) {
            AppLogger.debug("fetch camera exception", "e=" + e.message)
        }
    }

    /**
     * 初始化相机
     *
     * @param holder
     * @param outRot 屏幕的旋转角度
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private fun initCamera(holder: SurfaceHolder, outRot: Int) {
        // Picks the preview size with 640x480 as the default. Sizes with height over 960 and width
        // over 1280 are skipped. On a 4:3 screen the last size left is taken; otherwise the widest
        // is taken, and on ties the later one wins. For the list 1920x1080, 1280x720, 640x480, the
        // first is skipped, the normal case picks 1280x720 and the 4:3 case picks 640x480.
        var w = 640
        var h = 480
        if (camera != null) {
            val parameters: Camera.Parameters = camera!!.getParameters()
            val previewSizes: List<Camera.Size>? = parameters.getSupportedPreviewSizes()
            val psize = previewSizes?.size
            if (psize == null || psize != 1) {
                for (i in 0 until psize!!) {
                    val size: Camera.Size = previewSizes?.get(i)!!
                    if (isFatty) {
                        if (size.height > 960 && size.width > 1280) continue
                        w = size.width
                        h = size.height
                    } else {
                        if (size.height > 960 && size.width > 1280) continue
                        if (w <= size.width) {
                            w = size.width
                            h = size.height
                        }
                    }
                }
            } else {
                // 只有一种预览尺寸时直接使用
                val size: Camera.Size = previewSizes!![0]
                w = size.width
                h = size.height
            }
            preWidth = w
            preHeight = h
            // JPEG is the format of the photo in the no-plate flow.
            parameters.pictureFormat = ImageFormat.JPEG
            parameters.setPreviewSize(preWidth, preHeight)
            if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO)
            }
            // Routes preview frames to onPreviewFrame.
            camera!!.setPreviewCallback(this)
            camera!!.setParameters(parameters)
            camera!!.setDisplayOrientation(outRot)
            try {
                camera!!.setPreviewDisplay(holder)
            } catch (e: IOException) {
                e.printStackTrace()
            }
            camera!!.startPreview()
            // In portrait on screens narrower than 1080 px, the preview callback is set a second
            // time after startPreview.
            if ((tempUiRot == 90 || tempUiRot == 270) && width < 1080) {
                camera!!.setPreviewCallback(this)
            }
            // Cancels any focus in progress; the periodic task starts a new one.
            camera!!.cancelAutoFocus()
        }
    }

    /**
     * 识别结果接收方法
     *
     * @param fieldValue
     */
    @SuppressLint("MissingPermission")
    private fun getResult(fieldValue: Array<String>) {
        // A non-zero init code is only reported, as a toast: five codes map to their own messages,
        // and any other code is shown in a formatted message. Otherwise fieldValue[0] holds plates
        // separated by ";", fieldValue[4] holds ";"-separated values, and fieldValue[6] holds an
        // integer.
        if (iInitPlateIDSDK != 0) {
            when (iInitPlateIDSDK.toString() + "") {
                "-10002" -> {
                    ToastUtils.showToast(this, getString(R.string.failed_noAuth))
                }
                "-10003" -> {
                    ToastUtils.showToast(this, getString(R.string.failed_init_error))
                }
                "-10004" -> {
                    ToastUtils.showToast(this, getString(R.string.failed_File_error))
                }
                "276" -> {
                    ToastUtils.showToast(this, getString(R.string.failed_noFile_find))
                }
                "1793" -> {
                    ToastUtils.showToast(this, getString(R.string.failed_file_timeout))
                }
                else -> {
                    val hintMsg = ResourceUtils.getFormattedString(
                        this,
                        R.string.str_plate_scan_error_msg,
                        iInitPlateIDSDK
                    )
                    ToastUtils.showToast(this, hintMsg)
                }
            }
        } else if (ResourceUtils.isNotEmpty(fieldValue[0])) {
            val splitNumber = fieldValue[0].split(";")
            val debugInfo = fieldValue[4]

            val length = splitNumber.size
            if (length > 0) {
                val debugInfoArr = debugInfo.split(";")
                // The first value in fieldValue[4] must be above 14, or the frame is ignored.
                if (debugInfoArr[0].toFloat() > 14) {
                    if (tempData != null) {
                        var rgb: IntArray? = null
                        // 解码RGB值
                        rgb = PictureUtils.decodeNV21(tempData!!, preWidth, preHeight)
                        val options = BitmapFactory.Options()
                        options.inInputShareable = true
                        options.inPurgeable = true

                        // 根据RGB值创建Bitmap对象
                        bitmap = Bitmap.createBitmap(rgb, preWidth, preHeight, Bitmap.Config.ARGB_8888)
                    }
                    // One plate: the snapshot is turned 90 degrees clockwise whatever the screen
                    // orientation. It is then compressed at quality 30, saved and recycled, and
                    // the plate text is sent to the entry or inventory result page before this
                    // screen closes.
                    if (length == 1) {
                        val matrix = Matrix() // 创建操作图片用的矩阵对象
                        matrix.reset() // 重置转换矩阵。
                        matrix.setRotate(90f) // 执行图片的旋转动作
                        bitmap = Bitmap.createBitmap(
                            bitmap!!,
                            0,
                            0,
                            bitmap!!.width,
                            bitmap!!.height,
                            matrix,
                            true
                        ) // 创建并返回旋转后的位图对象
                        if (isSuccess && isSupportScan) {
                            val plateImage: String =
                                PictureUtils.saveBitmap(
                                    BitmapUtils.compressBitmap(bitmap!!, 30),
                                    ""
                                )
                            if (null != bitmap) {
                                if (!bitmap!!.isRecycled) {
                                    bitmap!!.recycle()
                                    bitmap = null
                                }
                            }
                            number = fieldValue[0]
                            val plateColor = fieldValue[6].toInt()
                            // Cleared before navigating so frames already queued cannot open a
                            // second result page.
                            isSuccess = false
                            if (fromSource == "1") {
                                // 如果 fromSource 是车辆进出
                                ARouter.getInstance().build("/parking/plateScanResultActivity")
                                    .withString(PLATE_NUMBER, number)
                                    .withString(PLATE_IMAGE, plateImage)
                                    .withString(CHANNEL_TYPE, channelType)
                                    .withString(FREE_SPACE, currentFreeSpace).navigation()
                            } else {
                                // 如果 fromSource 是车辆盘点
                                ARouter.getInstance().build("/parking/inventoryScanResultActivity")
                                    .withString(PLATE_NUMBER, number)
                                    .withString(PLATE_IMAGE, plateImage)
                                    .navigation()
                            }
                            finish()
                        }
                    } else {
                        val matrix = Matrix() // 创建操作图片用的矩阵对象
                        matrix.reset() // 重置转换矩阵。
                        matrix.setRotate(90f) // 执行图片的旋转动作
                        bitmap = Bitmap.createBitmap(
                            bitmap!!,
                            0,
                            0,
                            bitmap!!.width,
                            bitmap!!.height,
                            matrix,
                            true
                        ) // 创建并返回旋转后的位图对象
                        if (isSuccess && isSupportScan) {
                            val plateImage: String =
                                PictureUtils.saveBitmap(
                                    BitmapUtils.compressBitmap(bitmap!!, 30),
                                    ""
                                )
                            if (null != bitmap) {
                                if (!bitmap!!.isRecycled) {
                                    bitmap!!.recycle()
                                    bitmap = null
                                }
                            }
                            vibrator = getApplication()
                                .getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                            vibrator!!.vibrate(100)
                            // Each plate is added to number, followed by ";" and a line break. For
                            // "A;B" and an empty number, the text becomes "A;\nB;\n".
                            for (i in 0 until length) {
                                val plates = fieldValue[0].split(";")
                                number += plates[i].toString() + ";\n"
                            }
                            isSuccess = false
                            if (fromSource == "1") {
                                // 如果 fromSource 是车辆进出
                                ARouter.getInstance().build("/parking/plateScanResultActivity")
                                    .withString(PLATE_NUMBER, number)
                                    .withString(PLATE_IMAGE, plateImage)
                                    .withString(CHANNEL_TYPE, channelType)
                                    .withString(FREE_SPACE, currentFreeSpace).navigation()
                            } else {
                                // 如果 fromSource 是车辆盘点
                                ARouter.getInstance().build("/parking/inventoryScanResultActivity")
                                    .withString(PLATE_NUMBER, number)
                                    .withString(PLATE_IMAGE, plateImage)
                                    .navigation()
                            }
                            finish()
                        }
                    }
                }
            }
        }
    }
}

/*
 * Lets the user pick the entry or exit side of the current park and, once the server returns a
 * non-empty lane list and four runtime permissions are held, opens PlateScanActivity with that
 * choice. A tap in viewClick records channelType and asks the view model for lanes. The
 * fetchDefaultAisleSuccess observer then reads the JSON and either launches the scan screen, shows
 * a toast, or shows a permission popup whose request ends in onRequestPermissionsResult.
 * channelType is the state shared across these steps, so it must be set before the request is
 * sent. Separately, onResume requests the free-space count shown in tvBerthNum.
 */
package com.android.icetech.car_park.basis.power

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.android.icetech.base.config.AppConfig
import com.android.icetech.base.frame.BaseMVVMActivity
import app.common.permission.PermissionConstants
import app.common.permission.PermissionHelper
import com.android.icetech.base.report.ReportManager
import com.android.ellerix.base.report.entry.SelectPageReportEnum
import com.android.icetech.base.scan.PlateScanActivity
import com.android.icetech.base.scan.entry.response.FetchAisleListResponseDTO
import app.picker.RemindPopUpWindow
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import app.ui.activity.DeviceInfo
import app.ui.ResourceUtils
import app.util.log.ToastUtils
import com.android.icetech.main.entry.response.ErrorDataResponseDTO
import com.android.icetech.car_park.R
import com.android.icetech.base.scan.entry.response.FetchFreeSpaceResponseDTO
import com.android.icetech.car_park.basis.power.viewmodel.SelectChannelVM
import com.google.gson.Gson

@Route(path = "/parking/selectChannelActivity")
class SelectChannelActivity : BaseMVVMActivity<SelectChannelVM>(), OnTitleClickListener {

    private lateinit var titleBarView: TitleBarView

    private lateinit var tvParkName: TextView

    /**
     * 剩余车位数
     */
    private lateinit var tvBerthNum: TextView

    /**
     * 入口
     */
    private lateinit var relIn: RelativeLayout

    /**
     * 出口
     */
    private lateinit var relOut: RelativeLayout

    /**
     * 出入口类型
     */
    private var channelType: String = "1"

    override val layoutId: Int
        get() = R.layout.activity_select_channel

    override fun vmAfterCreate() {
    }


    /**
     * Uses the lateinit views assigned in initView; calling this before initView would throw
     * UninitializedPropertyAccessException.
     */
    override fun initListener() {
        titleBarView.setOnLeftReturnClick(this)
        relIn.setOnClickListener(this)
        relOut.setOnClickListener(this)
    }

    /**
     * Looks up every view and fills the park name once; the free-space text is filled later by the
     * fetchFreeSpaceSuccess observer.
     */
    override fun initView() {
        titleBarView = findViewById(R.id.title_bar)
        tvParkName = findViewById(R.id.tv_park_name)
        tvParkName.text = AppConfig.getParkInfoManager().parkName.toString()
        relIn = findViewById(R.id.rel_in)
        relOut = findViewById(R.id.rel_out)
        tvBerthNum = findViewById(R.id.tv_berth_num)
    }

    /**
     * Binds this activity to the view model's four result streams; each handler first closes the
     * loading dialog opened by viewClick or onResume.
     */
    override fun inject() {
        //默认出入口数据
        vm.fetchDefaultAisleSuccess.observe(this, Observer {
            hideLoading()
            // A null emission is ignored, so the dialog is closed but nothing else happens.
            it?.let { response ->
                val aisleResponse: FetchAisleListResponseDTO =
                    Gson().fromJson(response, FetchAisleListResponseDTO::class.java)
                val list = aisleResponse.data
                // A non-empty lane list leads on to the permission check; an empty list only shows
                // the no-area toast.
                if (list!!.isNotEmpty()) {

                    // All four permissions must already be held to go straight to the scan screen;
                    // if any one is missing, the explanatory popup is shown instead.
                    if (PermissionHelper.hasPermissions(
                            this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                        && PermissionHelper.hasPermissions(
                            this,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                        && PermissionHelper.hasPermissions(
                            this,
                            Manifest.permission.READ_PHONE_STATE
                        )
                        && PermissionHelper.hasPermissions(
                            this,
                            Manifest.permission.CAMERA
                        )
                    ) {
                        val intent =
                            Intent(this, PlateScanActivity::class.java)
                        // channelType still holds the value set by the last viewClick, "1" for
                        // rel_in or "2" for rel_out, so the scan screen receives the side the user
                        // tapped; FROM_SOURCE is always "1" here.
                        intent.putExtra("CHANNEL_TYPE", channelType)
                        intent.putExtra("FROM_SOURCE", "1")
                        startActivity(intent)
                    } else {
                        // The popup is anchored on the title bar; its left button keeps the
                        // default behaviour, and only its right button starts the permission
                        // request.
                        RemindPopUpWindow(this, titleBarView)
                            .initView()
                            .setRemindMsg(ResourceUtils.getString(this, R.string.str_app_permission))
                            .setContentMsg(
                                "1.读写权限：用于读取本地的相册数据。\n" +
                                        "2.读取手机状态权限：用于读取本地的相册数据。\n" +
                                        " 3.相机权限:调用系统相机进行拍照。"
                            )
                            .setDefaultLeftClick()
                            .setFocusable(false)
                            .setRightBtnMsg(ResourceUtils.getString(this, R.string.str_request_permission))
                            .setRightOnClickListener(object : RemindPopUpWindow.OnRightClickListener {
                                override fun onRightClick() {
                                    // Asks for all four permissions under REQUEST_CODE_PERMISSION,
                                    // the same code onRequestPermissionsResult checks before
                                    // acting.
                                    PermissionHelper.requestPermissions(this@SelectChannelActivity,
                                        PermissionConstants.REQUEST_CODE_PERMISSION,
                                        arrayOf(
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                            Manifest.permission.READ_EXTERNAL_STORAGE,
                                            Manifest.permission.READ_PHONE_STATE,
                                            Manifest.permission.CAMERA
                                        ),
                                        object : PermissionHelper.PermissionCallback {
                                            @SuppressLint("NewApi")
                                            override fun onGranted() {
                                                // On grant, builds the same intent with the same two
                                                // extras as the direct launch path.
                                                val intent =
                                                    Intent(
                                                        this@SelectChannelActivity,
                                                        PlateScanActivity::class.java
                                                    )
                                                intent.putExtra(
                                                    "CHANNEL_TYPE",
                                                    channelType
                                                )
                                                intent.putExtra("FROM_SOURCE", "1")
                                                startActivity(intent)
                                            }

                                            // Denial has no handling in this callback.
                                            override fun onDenied() {
                                            }
                                        })
                                }
                            })
                            .show()
                    }
                } else {
                    //默认提示
                    ToastUtils.showToast(this, ResourceUtils.getString(this, R.string.str_no_area_no_feature))
                }
            }
        })

        //剩余车位
        vm.fetchFreeSpaceSuccess.observe(this, Observer {
            hideLoading()
            it?.let { response ->
                val freeSpaceResponse: FetchFreeSpaceResponseDTO =
                    Gson().fromJson(response, FetchFreeSpaceResponseDTO::class.java)
                val data = freeSpaceResponse.data
                // If data or freeSpace is null, the text becomes null and the view shows nothing.
                // With freeSpace 12, the value is formatted into str_remaining_berth.
                tvBerthNum.text = data?.freeSpace?.let { freeSpace ->
                    ResourceUtils.getFormattedString(this, R.string.str_remaining_berth, freeSpace)
                }
            }
        })

        //服务请求错误
        vm.fetchRequestError.observe(this, Observer {
            hideLoading()
            // Server-side request failures carry a plain message that is shown as-is.
            it?.let { message -> ToastUtils.showToast(this, message) }
        })
        //数据请求错误
        vm.fetchDataError.observe(this, Observer {
            hideLoading()
            // Data errors carry a JSON body, which commonRequestError decodes.
            it?.let { response ->
                commonRequestError(response)
            }
        })


        //上报页面
        ReportManager.put(
            SelectPageReportEnum.create(
                "SELECT_DETERMINE_EMERGENCY_TRAFFIC_PAGE",
                AppConfig.getParkInfoManager().parkId.toString()
            )
        )
    }

    /**
     * The title bar's back arrow closes this screen.
     */
    override fun leftReturnOnClick() {
        finish()
    }

    /**
     * Tapping rel_in sets channelType to "1" and requests lanes of type 1; tapping rel_out uses
     * "2" and 2. Clicks on any other view do nothing. The type is stored before the request so the
     * async observer can use it.
     */
    override fun viewClick(view: View) {
        if (view.id == R.id.rel_in) {
            channelType = "1"
            showLoadingDialog()
            vm.requestAisleList(
                AppConfig.getParkInfoManager().parkId.toString(),
                1
            )
        } else if (view.id == R.id.rel_out) {
            channelType = "2"
            showLoadingDialog()
            vm.requestAisleList(
                AppConfig.getParkInfoManager().parkId.toString(),
                2
            )
        }
    }


    @SuppressLint("NewApi")
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The code must match the request code passed to requestPermissions; a result under any other
        // code is ignored here.
        if (requestCode == PermissionConstants.REQUEST_CODE_PERMISSION) {
            // Re-checks all four permissions through PermissionHelper instead of reading
            // grantResults. When all are held, the scan screen opens with the stored channelType;
            // otherwise the user is sent to the app's system settings page.
            if (PermissionHelper.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && PermissionHelper.hasPermissions(
                    this,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
                && PermissionHelper.hasPermissions(this, Manifest.permission.READ_PHONE_STATE)
                && PermissionHelper.hasPermissions(this, Manifest.permission.CAMERA)
            ) {
                val intent =
                    Intent(this, PlateScanActivity::class.java)
                intent.putExtra("CHANNEL_TYPE", channelType)
                intent.putExtra("FROM_SOURCE", "1")
                startActivity(intent)
            } else {
                //权限未授予，跳转应用设置
                DeviceInfo.openAppSettings(this)
            }
        }
    }

    /**
     * 请求失败，错误处理
     */
    private fun commonRequestError(it: String) {
        // Decodes the error body into code and msg. A code of "404" is shown as the fixed no-area
        // message; any other code shows the server's msg text.
        val errorDTO: ErrorDataResponseDTO =
            Gson().fromJson(it, ErrorDataResponseDTO::class.java)
        when (errorDTO.code) {
            "404" -> {
                ToastUtils.showToast(this, ResourceUtils.getString(this, R.string.str_no_area_no_feature))
            }
            else -> {
                ToastUtils.showToast(this, errorDTO.msg)
            }
        }
    }

    /**
     * Asks for the free-space count each time the screen resumes, including on return from the
     * scan screen, so the remaining-space number is refreshed.
     */
    override fun onResume() {
        super.onResume()
        vm.run {
            showLoadingDialog()
            requestFreeSpace()
        }
    }
}

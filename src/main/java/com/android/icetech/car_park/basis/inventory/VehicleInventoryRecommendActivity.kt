/*
 * Shows the vehicle inventory page, where the scan button asks the view model for a count and the
 * answer decides the next step. If the count is over 2000, a reminder popup is shown. Otherwise
 * the plate scan screen opens with FROM_SOURCE "2", provided the storage, phone state and camera
 * permissions are all held. If they are not, a popup lets the user request them, and
 * onRequestPermissionsResult re-checks them after the request. The video image, record text and
 * right title each open another screen. All views are lateinit and are assigned in initView, so
 * any use of them before that throws.
 */
package com.android.icetech.car_park.basis.inventory

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.manager.ParkInfoManager
import app.common.permission.PermissionConstants
import app.common.permission.PermissionHelper
import com.android.icetech.base.report.ReportManager
import com.android.ellerix.base.report.entry.SelectPageReportEnum
import com.android.icetech.base.scan.PlateScanActivity
import app.picker.RemindPopUpWindow
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnRightTitleClickListener
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import app.ui.activity.DeviceInfo
import app.ui.ResourceUtils
import app.util.log.ToastUtils
import com.android.icetech.car_park.R
import com.android.icetech.car_park.basis.inventory.viewmodel.VehicleInventoryRecommend
import org.json.JSONObject

/**
 *  @explain  盘产推荐页面
 */
@Route(path = "/parking/vehicleInventoryActivity")
class VehicleInventoryRecommendActivity : BaseMVVMActivity<VehicleInventoryRecommend>(),
    OnTitleClickListener,  OnRightTitleClickListener{

    /**
     * Holds the integer "data" field of the last count response; it is compared against 2000 to
     * choose between the popup and scanning.
     */
    private var liveCount: Int = 0
    private lateinit var mTitleBarView: TitleBarView
    private lateinit var mIvWebView: ImageView
    private lateinit var mTvScan: TextView
    private lateinit var mTvCarRecord: TextView


    override val layoutId: Int
        get() = R.layout.activity_vehicle_inventory_recommend


    /**
     * Routes the scan and record clicks through this activity's viewClick, and routes the title
     * bar's back and right actions to leftReturnOnClick and rightTitleOnClick.
     */
    override fun initListener() {
        mTitleBarView.setOnLeftReturnClick(this)
        mTvScan.setOnClickListener(this)
        mTvCarRecord.setOnClickListener(this)
        mTitleBarView.setOnRightTitleClick(this)
    }

    override fun initView() {
        mTitleBarView = findViewById(R.id.title_bar)
        mIvWebView = findViewById(R.id.iv_video)
        mTvScan = findViewById(R.id.tv_scan)
        mTvCarRecord = findViewById(R.id.tv_car_record)
        // The image click is handled by this lambda rather than by viewClick, because it is never
        // registered with this activity as its listener.
        mIvWebView.setOnClickListener {
            startActivity(Intent(this, WebVideoActivity::class.java))
        }

    }

    override fun inject() {
    }

    override fun vmAfterCreate() {
        // Hides the loading dialog that viewClick showed, then parses the response as JSON. For
        // example, {"data":2500} shows the over-limit popup and {"data":150} goes on to the
        // permission check. A null string, or a missing or null "data", only hides the dialog.
        viewModel.fetchInventoryNumSuccess.observe(this, Observer<String?> {
            hideLoading()
            if (it != null) {
                val jsonObject = JSONObject(it)
                if (!jsonObject.isNull("data") && jsonObject.has("data")) {
                    liveCount = jsonObject.getInt("data")
                    if (liveCount > 2000) {
                        // This popup only informs: its right button does nothing, and its message
                        // is formatted with liveCount.
                        RemindPopUpWindow(this, mTitleBarView)
                            .initView()
                            .setFocusable(true)
                            .setDefaultLeftClick()
                            .setContentMsg(
                                ResourceUtils.getFormattedString(this, R.string.str_delete_more,
                                    liveCount
                                )
                            )
                            .setRightOnClickListener { }
                            .show()
                    } else {
                        //判断是否有读写、手机状态和相机权限
                        if (PermissionHelper.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                            PermissionHelper.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE) &&
                            PermissionHelper.hasPermissions(this, Manifest.permission.READ_PHONE_STATE) &&
                            PermissionHelper.hasPermissions(this, Manifest.permission.CAMERA)
                        ) {

                            // The same "FROM_SOURCE" value "2" is set in all three places that
                            // open PlateScanActivity, so a change must be made in each of them.
                            val intent = Intent(this, PlateScanActivity::class.java)
                            intent.putExtra("FROM_SOURCE", "2")
                            startActivity(intent)
                        } else {
                            RemindPopUpWindow(this, mTitleBarView)
                                .initView()
                                .setRemindMsg(ResourceUtils.getString(this, R.string.str_app_permission))
                                .setContentMsg(
                                    "1.读写权限：用于读取本地的相册数据。\n" +
                                            "2.读取手机状态权限：用于读取本地的相册数据。\n " +
                                            "3.相机权限:调用系统相机进行拍照。"
                                )
                                .setDefaultLeftClick()
                                .setFocusable(false)
                                .setRightBtnMsg("申请权限")
                                .setRightOnClickListener {
                                    // Asks for all four permissions with REQUEST_CODE_PERMISSION,
                                    // which is the code that onRequestPermissionsResult matches
                                    // before re-checking them.
                                    PermissionHelper.requestPermissions(
                                        this, PermissionConstants.REQUEST_CODE_PERMISSION,
                                        arrayOf(
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                                            Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA
                                        ),
                                        object : PermissionHelper.PermissionCallback {
                                            @SuppressLint("NewApi")
                                            override fun onGranted() {
                                                val intent = Intent(this@VehicleInventoryRecommendActivity, PlateScanActivity::class.java)
                                                intent.putExtra("FROM_SOURCE", "2")
                                                startActivity(intent)
                                            }

                                            override fun onDenied() {

                                            }

                                        })
                                }
                                .show()
                        }
                    }
                }
            }
        })
        // A failed count request also clears the loading dialog. A non-null message is shown as a
        // toast, and a null one is dropped silently.
        viewModel.fetchRequestError.observe(this, Observer<String?> {
            hideLoading()
            it?.let { message ->  ToastUtils.showToast(this, message) }
        })
        // Saves a page-view report each time vmAfterCreate runs, tagged with the current park id
        // as a string.
        ReportManager.saveReportData(
            SelectPageReportEnum.create(
                "SELECT_VEHICLE_INVENTORY_RECOMMEND_PAGE",
                ParkInfoManager.getInstance().getParkId().toString()
            )
        )
    }


    @SuppressLint("SetJavaScriptEnabled")
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun viewClick(view: View) {
        // Handles only the ids registered in initListener; any other id falls through the when and
        // does nothing.
        when (view.id) {
            R.id.tv_scan -> {
                showLoadingDialog()
                // The result arrives later through fetchInventoryNumSuccess or fetchRequestError,
                // and both observers hide the dialog shown here.
                viewModel.requestLiveCount()
            }
            R.id.tv_car_record -> {
                startActivity(Intent(this, InventoryRegistrationRecordActivity::class.java))
            }
        }

    }


    /**
     * The back arrow simply closes this screen.
     */
    override fun leftReturnOnClick() {
        finish()
    }

    @SuppressLint("NewApi")
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The code must match the request code passed to requestPermissions. All four permissions are
        // re-checked here instead of reading grantResults.
        if (requestCode == PermissionConstants.REQUEST_CODE_PERMISSION) {
            // The scan opens only when all four permissions are held. If any one is still missing,
            // the user is sent to DeviceInfo.openAppSettings instead of being prompted again.
            when {
                PermissionHelper.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                        PermissionHelper.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE) &&
                        PermissionHelper.hasPermissions(this, Manifest.permission.READ_PHONE_STATE) &&
                        PermissionHelper.hasPermissions(this, Manifest.permission.CAMERA)
                -> {
                    val intent = Intent(this, PlateScanActivity::class.java)
                    intent.putExtra("FROM_SOURCE", "2")
                    startActivity(intent)
                }

                else -> {
                    DeviceInfo.openAppSettings(this)
                }
            }
        }
    }

    /**
     * The right title action opens InventoryClearRecordActivity.
     */
    override fun rightTitleOnClick() {
        startActivity(Intent(this,InventoryClearRecordActivity::class.java))
    }

}

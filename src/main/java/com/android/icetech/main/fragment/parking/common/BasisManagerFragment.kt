/*
 * Shows a menu of parking management entries and routes each tap to another screen through ARouter
 * paths. initView binds every view and hides the cloud-info row when the config mode is "1".
 * initListener attaches click handling, and routing by view id happens in viewClick. Some entries
 * are blocked with a toast when DeviceInfo.isMode3() is true. On each resume the fragment asks the
 * view model for device-alarm and stuck-vehicle counts, and the observers in vmAfterCreate turn
 * the results into red-dot badges, open the SaaS page, or show an error toast.
 */
package com.android.icetech.main.fragment.parking.common

import android.annotation.SuppressLint
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.launcher.ARouter
import com.android.icetech.base.config.AppConfig
import com.android.icetech.base.frame.BaseMVVMFragment
import com.android.icetech.base.ui.msg.MsgView
import com.android.icetech.base.ui.pop.entry.enum_.MembershipStateScreenEnum
import app.ui.activity.DeviceInfo
import app.net.http.NetworkUtils
import app.ui.ResourceUtils
import app.util.log.ToastUtils
import com.android.icetech.base.voice.StuckVehicleManagerActivity
import com.android.icetech.main.R
import com.android.icetech.main.entry.response.FetchDeviceAlarmCountResponseDTO
import com.android.icetech.main.entry.response.FetchOpenSassResponseDTO
import com.android.icetech.main.viewmodel.BasisManagerVM
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 基本管理
 */
class BasisManagerFragment : BaseMVVMFragment<BasisManagerVM>() {

    /**
     * These lateinit views are assigned only in initView, and initListener and the observers read
     * them, so initView must run first or access throws UninitializedPropertyAccessException.
     */
    private lateinit var mLinDeviceManager: LinearLayout
    private lateinit var mRelDeviceAlarm: RelativeLayout
    private lateinit var mRelStuckVehicle: RelativeLayout
    private lateinit var mLinParkingSpace: LinearLayout


    /**
     * The alarm badge only switches visibility and never shows a number, while the stuck badge
     * also shows the count.
     */
    private lateinit var mMsgViewDeviceAlarm: MsgView //设备报警红点
    private lateinit var mMsgViewStuck: MsgView //滞留车红点


    /**
     * 跳转后的一些配置
     */
    companion object {
        /**
         * Extra key passed as false to both the device-alarm and stuck-vehicle screens.
         */
        const val SELECT_ALL_PARKING = "SELECT_ALL_PARKING"
    }

    /**
     * Cloud-info row and its default text, shown only when the config mode is not "1".
     */
    private lateinit var mLinCloudInfo: RelativeLayout
    private lateinit var mTvDefaultCloudInfo: TextView
    private lateinit var mLinBlackoutEmergency: LinearLayout
    private lateinit var mLinVehicleInventory: LinearLayout
    private lateinit var mLinParkingTest: LinearLayout
    private lateinit var mLinWorkManager: LinearLayout
    private lateinit var mLinWorkServer: LinearLayout
    private lateinit var mLinSMS: LinearLayout

    /**
     * The fragment itself is the listener for every row, so a newly added row needs a listener
     * here and a matching id branch in viewClick.
     */
    override fun initListener() {
        mLinDeviceManager.setOnClickListener(this)
        mRelDeviceAlarm.setOnClickListener(this)
        mRelStuckVehicle.setOnClickListener(this)
        mLinParkingSpace.setOnClickListener(this)
        mLinCloudInfo.setOnClickListener(this)
        mLinBlackoutEmergency.setOnClickListener(this)
        mLinVehicleInventory.setOnClickListener(this)
        mLinParkingTest.setOnClickListener(this)
        mLinWorkManager.setOnClickListener(this)
        mLinWorkServer.setOnClickListener(this)
        mLinSMS.setOnClickListener(this)

    }

    @SuppressLint("SetTextI18n", "UseRequireInsteadOfGet")
    override fun vmAfterCreate() {
        // A count above zero shows the alarm dot and zero or less hides it; a null response or
        // null data leaves the dot as it was.
        viewModel.fetchDeviceAlarmCountSuccess.observe(viewLifecycleOwner, Observer<FetchDeviceAlarmCountResponseDTO> {
            it?.let { response ->

                response.data?.let {
                    if (it.count > 0) {

                        mMsgViewDeviceAlarm.visibility = View.VISIBLE
                    } else {

                        mMsgViewDeviceAlarm.visibility = View.GONE
                    }
                }
            }
        })
        // The stuck count arrives as a raw JSON string and is parsed here with Gson into the same
        // DTO type that the alarm count uses.
        viewModel.fetchStuckVehicleCountSuccess.observe(viewLifecycleOwner, Observer<String> {
            it?.let { response ->
                val responseDTO = Gson().fromJson(response, FetchDeviceAlarmCountResponseDTO::class.java)
                responseDTO.data?.let {
                    if (it.count > 0) {

                        mMsgViewStuck.visibility = View.VISIBLE
                        // The badge text is capped, so 150 shows "99", 42 shows "42", and 0 hides
                        // the badge.
                        if (it.count >= 99) {
                            mMsgViewStuck.text = "99"
                        } else {

                            mMsgViewStuck.text = it.count.toString()
                        }
                    } else {

                        mMsgViewStuck.visibility = View.GONE
                    }
                }
            }
        })
        // Loading is dismissed before the null checks, so the spinner started by the cloud-info
        // tap stops even when data or saasUrl is null.
        viewModel.fetchOpenSassSuccess.observe(viewLifecycleOwner, Observer<FetchOpenSassResponseDTO> {
            dismissLoading()
            it?.let { response ->

                response.data?.let {
                    it.saasUrl?.let {
                        // activity!! throws if the fragment is no longer attached when the
                        // response arrives.
                        DeviceInfo.openUrl(activity!!, it)
                    }
                }
            }
        })
        // This error channel is shared by the requests, so it also dismisses loading and toasts
        // any non-null message.
        viewModel.fetchRequestError.observe(viewLifecycleOwner, Observer<String> {
            dismissLoading()
            it?.let {
                ToastUtils.showToast(activity!!, it)
            }
        })
    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun onResume() {
        super.onResume()
        // Runs setFullScreen(false) 200 ms later on the main thread. GlobalScope is not tied to
        // the fragment lifecycle, so the call still happens if the fragment pauses within that
        // window.
        GlobalScope.launch(Dispatchers.Main) {
            delay(200)
            setFullScreen(false)
        }
        // -1 means no network is available
        if (NetworkUtils.getNetworkType(activity!!) != -1
            && AppConfig.getInstance().parkCode != null && ResourceUtils.isNotEmpty(AppConfig.getInstance().parkCode!!)) {
            // Both counts are refreshed on every resume. With no network or an empty park code the
            // requests are skipped and the badges keep their last state. A null parkId would be
            // sent as "null".
            viewModel.requestDeviceAlarmCount(AppConfig.getInstance().parkId.toString(), AppConfig.getInstance().parkCode!!)
            viewModel.requestStuckVehicleCount()
        }
    }

    override val layoutId: Int
        get() = R.layout.fragment_basis_manager

    override fun inject() {

    }

    override fun initView(inflate: View) {

        mLinDeviceManager = inflate.findViewById(R.id.lin_device_manager)
        mRelDeviceAlarm = inflate.findViewById(R.id.rel_device_alarm)
        mRelStuckVehicle = inflate.findViewById(R.id.rel_stuck_vehicle)
        mLinParkingSpace = inflate.findViewById(R.id.lin_update_parking_space)
        mMsgViewDeviceAlarm = inflate.findViewById(R.id.view_msg_device_alarm)
        mMsgViewStuck = inflate.findViewById(R.id.view_msg_stuck)
        mLinCloudInfo = inflate.findViewById(R.id.lin_cloud_info)
        mTvDefaultCloudInfo = inflate.findViewById(R.id.tv_default_cloud_info)
        mLinBlackoutEmergency = inflate.findViewById(R.id.lin_blackout_emergency)
        mLinVehicleInventory = inflate.findViewById(R.id.lin_vehicle_inventory)
        mLinParkingTest = inflate.findViewById(R.id.lin_test)
        mLinWorkManager = inflate.findViewById(R.id.lin_work_manager)
        mLinWorkServer = inflate.findViewById(R.id.lin_work_server)
        mLinSMS = inflate.findViewById(R.id.lin_sms)
        // Any mode other than "1", including a null mode, shows the cloud-info row.
        if (AppConfig.getInstance().mode != "1") {

            mLinCloudInfo.visibility = View.VISIBLE
            mTvDefaultCloudInfo.visibility = View.VISIBLE
        } else {

            mLinCloudInfo.visibility = View.GONE
            mTvDefaultCloudInfo.visibility = View.GONE
        }

    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun viewClick(view: View) {
        when (view.id) {
            //设备管理
            R.id.lin_device_manager -> {
                // In mode 3 a toast replaces the navigation and the return ends the click.
                if (DeviceInfo.isMode3()) {

                    ToastUtils.showToast(activity!!, ResourceUtils.getString(activity!!, R.string.str_cloud_mode_tip))
                    return
                }
                ARouter.getInstance().build("/parking/deviceManagerActivity").navigation()
            }
            //设备报警
            R.id.rel_device_alarm -> {

                ARouter.getInstance().build("/parking/deviceAlarmActivity").withBoolean(SELECT_ALL_PARKING, false).navigation()
            }
            //滞留车
            R.id.rel_stuck_vehicle -> {
                // The membership state chooses the destination. Not opened goes to the trial
                // screen, overdue goes to the apply screen, and any other state goes to the
                // stuck-vehicle list. The mode-3 block applies only to that last case.
                val membershipState = AppConfig.getInstance().membershipState
                if (membershipState == MembershipStateScreenEnum.TYPE_NO_OPEN.code) {

                    // toString on a null parkCode or parkName passes the text "null" as the extra.
                    ARouter.getInstance()
                            .build("/membership/membershipTrialActivity")
                            .withString("PARK_CODE", AppConfig.getInstance().parkCode.toString())
                            .withString(StuckVehicleManagerActivity.PARK_NAME, AppConfig.getInstance().parkName.toString())
                            .withString(StuckVehicleManagerActivity.PARK_DATA_COLLECTION, AppConfig.getInstance().parkDataCollection)
                            .navigation()
                }else if (membershipState == MembershipStateScreenEnum.TYPE_OVERDUE.code) {

                    ARouter.getInstance()
                            .build("/membership/memberShipApplyActivity")
                            .withString("PARK_CODE", AppConfig.getInstance().parkCode.toString())
                            .withString(StuckVehicleManagerActivity.PARK_NAME, AppConfig.getInstance().parkName.toString())
                            .withString(StuckVehicleManagerActivity.PARK_DATA_COLLECTION, AppConfig.getInstance().parkDataCollection)
                            .navigation()
                } else {
                    if (DeviceInfo.isMode3()) {

                        ToastUtils.showToast(activity!!, ResourceUtils.getString(activity!!, R.string.str_cloud_mode_tip))
                        return
                    }

                    ARouter.getInstance().build("/parking/stuckVehicleActivity").withBoolean(SELECT_ALL_PARKING, false).navigation()
                }
            }
            //修改车位数
            R.id.lin_update_parking_space -> {

                ARouter.getInstance().build("/parking/ParkSpaceUpdateActivity").navigation()
            }
            //云平台信息
            R.id.lin_cloud_info -> {
                // The loading started here is cleared by either the fetchOpenSassSuccess or the
                // fetchRequestError observer.
                showLoading()
                viewModel.requestOpenSass()
            }
            //紧急断电
            R.id.lin_blackout_emergency -> {

                ARouter.getInstance().build("/parking/selectChannelActivity").navigation()
            }
            //车场盘库
            R.id.lin_vehicle_inventory -> {

                ARouter.getInstance().build("/parking/vehicleInventoryActivity").navigation()
            }
            //车场测试
            R.id.lin_test -> {

                // Like device management, the simulator screen is refused in mode 3 with the
                // cloud-mode toast.
                if (DeviceInfo.isMode3()) {

                    ToastUtils.showToast(activity!!, ResourceUtils.getString(activity!!, R.string.str_cloud_mode_tip))
                    return
                }
                ARouter.getInstance().build("/simulator/simulatorMainActivity").navigation()
            }
            //工单主页
            R.id.lin_work_server -> {
                ARouter.getInstance().build("/work_order/workOrderServerActivity").navigation()
            }
            //工单管理
            R.id.lin_work_manager -> {
                ARouter.getInstance().build("/work_order/workOrderManagerActivity").navigation()
            }
            //短信服务
            R.id.lin_sms->{
                // The SMS entry opens its description screen with no mode or membership check.
                ARouter.getInstance().build("/parking/sMSServiceDescActivity").navigation()
            }
        }
    }
}

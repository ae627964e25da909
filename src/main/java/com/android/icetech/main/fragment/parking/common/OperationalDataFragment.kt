/*
 * Shows a parking lot's operational-data menu and sends each tile tap to a report, statistics,
 * membership or plate-review screen through ARouter, often with an int code that picks the
 * screen's variant. initView must bind the views before initListener registers this fragment as
 * their click listener, and viewClick then branches on the tapped view's id. On every resume, if a
 * network and a non-empty parking code are present, the view model is asked for the plate-review
 * count. The observed result shows or hides a badge, and request errors dismiss the loading
 * indicator and show a toast.
 */
package com.android.icetech.main.fragment.parking.common

import android.annotation.SuppressLint
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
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
import com.android.icetech.main.viewmodel.OperationalDataVM
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The view model type given to BaseMVVMFragment is the source of both LiveData streams observed in
 * vmAfterCreate.
 */
class OperationalDataFragment : BaseMVVMFragment<OperationalDataVM>() {

    /**
     * Every view field is lateinit and set only in initView, so touching one before initView has
     * run throws UninitializedPropertyAccessException.
     */
    private lateinit var mLinCarIn : LinearLayout
    private lateinit var mLinCarOut : LinearLayout
    private lateinit var mLinPayDetail : LinearLayout
    private lateinit var mLinStatisticsTemporaryPay : LinearLayout
    private lateinit var mLinStatisticsOptionalFormula : LinearLayout
    private lateinit var mLinStatisticsParkingTime : LinearLayout
    private lateinit var mLinStatisticsFlow : LinearLayout
    private lateinit var mLinArrears : LinearLayout
    private lateinit var mLinZombie : LinearLayout
    /**
     * The review row is the tap target; the MsgView inside it is the badge whose visibility
     * follows the review count.
     */
    private lateinit var mRelPlateManualReview : RelativeLayout
    private lateinit var mMsgViewPlateReview : MsgView

    companion object{

        /**
         * Extra key under which viewClick sends 1, 2 or 3 to the "/parking/statementDataActivity"
         * route.
         */
        const val WEB_KEY_TYPE_ARG = "WEB_KEY_TYPE"

        /**
         * Extra key under which viewClick sends 1 to 4 to the "/parking/statisticsActivity" route.
         */
        const val STATISTICS_TYPE_ARG = "STATISTICS_TYPE"

    }

    /**
     * The ids looked up in initView are read from this layout.
     */
    override val layoutId: Int
        get() = R.layout.fragment_operational_data

    override fun inject() {
    }

    override fun initView(inflate: View) {
        mLinCarIn = inflate.findViewById(R.id.lin_manager_car_in)
        mLinCarOut = inflate.findViewById(R.id.lin_manager_car_out)
        mLinPayDetail = inflate.findViewById(R.id.lin_manager_pay_detail)
        mLinStatisticsTemporaryPay = inflate.findViewById(R.id.lin_statistics_temporary_pay)
        mLinStatisticsOptionalFormula = inflate.findViewById(R.id.lin_statistics_optional_formula)
        mLinStatisticsParkingTime = inflate.findViewById(R.id.lin_statistics_parking_time)
        mLinStatisticsFlow = inflate.findViewById(R.id.lin_statistics_flow)
        mRelPlateManualReview = inflate.findViewById(R.id.rel_plate_manual_review)
        mMsgViewPlateReview = inflate.findViewById(R.id.view_msg_plate_review)
        mLinArrears = inflate.findViewById(R.id.lin_arrears)
        mLinZombie = inflate.findViewById(R.id.lin_zombie)
    }

    /**
     * Ten views are registered here, but the badge view is not one of them. Taps on the badge are
     * handled through its parent review row.
     */
    override fun initListener() {
        mLinCarIn.setOnClickListener(this)
        mLinCarOut.setOnClickListener(this)
        mLinPayDetail.setOnClickListener(this)
        mLinStatisticsTemporaryPay.setOnClickListener(this)
        mLinStatisticsOptionalFormula.setOnClickListener(this)
        mLinStatisticsParkingTime.setOnClickListener(this)
        mLinStatisticsFlow.setOnClickListener(this)
        mRelPlateManualReview.setOnClickListener(this)
        mLinZombie.setOnClickListener(this)
        mLinArrears.setOnClickListener(this)
    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun vmAfterCreate() {
        // A count above zero shows the badge: count 3 gives VISIBLE, while 0 or a negative count
        // gives GONE. If dto or its data is null, the badge keeps whatever visibility it already
        // had.
        viewModel.fetchPlateReviewCountSuccess.observe(viewLifecycleOwner,object : Observer<FetchDeviceAlarmCountResponseDTO> {
            override fun onChanged(dto: FetchDeviceAlarmCountResponseDTO?) {
                if (dto != null) {
                    if (dto.data != null) {
                        if (dto.data!!.count > 0) {
                            mMsgViewPlateReview.visibility = View.VISIBLE
                        } else {
                            mMsgViewPlateReview.visibility = View.GONE
                        }
                    }
                }
            }
        })

        // dismissLoading runs for every error emission, including a null one, but only a non-null
        // message is toasted. Because the observer is bound to viewLifecycleOwner, it stops
        // receiving once the view is destroyed.
        viewModel.fetchRequestError.observe(viewLifecycleOwner,object : Observer<String> {
            override fun onChanged(s: String?) {
                dismissLoading()
                if (s != null) {
                    ToastUtils.showToast(activity!!, s);
                }
            }
        })
    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun onResume() {
        super.onResume()
        // After a 200 ms delay on the main thread, full-screen mode is turned off. GlobalScope
        // ties this coroutine to no lifecycle, so it runs even if the fragment is paused before
        // the delay ends.
        GlobalScope.launch(Dispatchers.Main) {
            delay(200);
            setFullScreen(false)
        }
        // refresh the plate review count only when a network is available
        if (NetworkUtils.getNetworkType(activity!!) != -1) {
            // The request is made only when the parking code is neither null nor empty. A null
            // token is sent as an empty string.
            if (AppConfig.instance.getParkingCode() != null && ResourceUtils.isNotEmpty(AppConfig.instance.getParkingCode()!!)) {
                viewModel.requestPlateReviewCount(
                    AppConfig.instance.getToken() ?: "",
                    AppConfig.instance.getParkingCode()!!
                )
            }
        }
    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun viewClick(view: View) {
        // The first three branches all open the statement-data route and differ only in
        // WEB_KEY_TYPE_ARG: car in is 1, car out is 2 and pay detail is 3.
        if (view.id == R.id.lin_manager_car_in) {
            ARouter.getInstance().build("/parking/statementDataActivity")
                .withInt(WEB_KEY_TYPE_ARG, 1)
                .navigation();
        } else if (view.id == R.id.lin_manager_car_out) {
            ARouter.getInstance().build("/parking/statementDataActivity")
                .withInt(WEB_KEY_TYPE_ARG, 2)
                .navigation();
        } else if (view.id == R.id.lin_manager_pay_detail) {
            ARouter.getInstance().build("/parking/statementDataActivity")
                .withInt(WEB_KEY_TYPE_ARG, 3)
                .navigation();
        } else if (view.id == R.id.lin_statistics_temporary_pay) {
            // The four statistics tiles share one route and are told apart by STATISTICS_TYPE_ARG:
            // temporary pay 1, optional formula 2, parking time 3, flow 4.
            ARouter.getInstance().build("/parking/statisticsActivity")
                .withInt(STATISTICS_TYPE_ARG, 1)
                .navigation();
        } else if (view.id == R.id.lin_statistics_optional_formula) {
            ARouter.getInstance().build("/parking/statisticsActivity")
                .withInt(STATISTICS_TYPE_ARG, 2)
                .navigation();
        } else if (view.id == R.id.lin_statistics_parking_time) {
            ARouter.getInstance().build("/parking/statisticsActivity")
                .withInt(STATISTICS_TYPE_ARG, 3)
                .navigation();
        } else if (view.id == R.id.lin_statistics_flow) {
            ARouter.getInstance().build("/parking/statisticsActivity")
                .withInt(STATISTICS_TYPE_ARG, 4)
                .navigation();
        } else if(view.id == R.id.rel_plate_manual_review) {
                // The membership state chooses the target. TYPE_NO_OPEN opens the trial screen,
                // TYPE_OVERDUE opens the apply screen, and any other value leads to the
                // manual-review list. Both membership screens get the same three extras: park
                // code, park name and data collection.
                var state = AppConfig.instance.getMembershipState();
                if(state == MembershipStateScreenEnum.TYPE_NO_OPEN.code){
                    ARouter.getInstance().build("/membership/membershipTrialActivity")
                        .withString("PARK_CODE",java.lang.String.valueOf(AppConfig.instance.getParkingCode()))
                        .withString(StuckVehicleManagerActivity.PARK_NAME,java.lang.String.valueOf(AppConfig.instance.getParkingName()))
                        .withString(StuckVehicleManagerActivity.PARK_DATA_COLLECTION,AppConfig.instance.getParkingDataCollection())
                        .navigation()
                }else if(state == MembershipStateScreenEnum.TYPE_OVERDUE.code){
                    ARouter.getInstance().build("/membership/memberShipApplyActivity")
                        .withString("PARK_CODE",java.lang.String.valueOf(AppConfig.instance.getParkingCode()))
                        .withString(StuckVehicleManagerActivity.PARK_NAME,java.lang.String.valueOf(AppConfig.instance.getParkingName()))
                        .withString(StuckVehicleManagerActivity.PARK_DATA_COLLECTION,AppConfig.instance.getParkingDataCollection())
                        .navigation()
                }else{
                    // in cloud mode only a tip is shown
                    if(DeviceInfo.isMode3()){
                        ToastUtils.showToast(activity!!, ResourceUtils.getString(
                            activity!!, R.string.str_cloud_mode_tip));
                        return
                    }
                    // Reached only when membership is neither unopened nor overdue and the device
                    // is not in mode 3. The list is opened with SELECT_ALL_PARKING set to false.
                    ARouter.getInstance().build("/parking/plateManualReviewListActivity")
                        .withBoolean("SELECT_ALL_PARKING",false)
                        .navigation()
                }
        } else if (view.id == R.id.lin_zombie) {
            // The zombie-car record screen opens with no extras and no mode or membership check.
            ARouter.getInstance().build("/parking/zombieCarClearRecordActivity")
                .navigation()
        } else if (view.id == R.id.lin_arrears) {
            // The arrears tile uses the same mode-3 check as plate review: in that mode it toasts
            // the cloud-mode tip and returns before navigating.
            if(DeviceInfo.isMode3()){
                ToastUtils.showToast(activity!!, ResourceUtils.getString(
                    activity!!, R.string.str_cloud_mode_tip));
               return
            }
            ARouter.getInstance().build("/parking/ArrearsRecordActivity")
                .navigation()
        }

    }

}

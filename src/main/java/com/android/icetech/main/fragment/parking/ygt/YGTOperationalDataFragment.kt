/*
 * Fragment for a parking site's operational data: it shows clickable rows that each open another
 * screen through ARouter, plus a badge on the plate manual review row. initView binds the lateinit
 * view fields, and initListener then registers the fragment as their click handler, so initView
 * must run first. vmAfterCreate observes the view model's review-count and error results, and
 * onResume starts the count request when there is a network and a park code. All clicks go to
 * viewClick, where the review and arrears rows are gated by membership state or by
 * DeviceInfo.isMode3().
 */
package com.android.icetech.main.fragment.parking.ygt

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
import com.android.icetech.main.viewmodel.OperationalDataVM
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 营维数据页面
 */
class YGTOperationalDataFragment : BaseMVVMFragment<OperationalDataVM>() {
    /**
     * These lateinit fields are set only in initView; reading one before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mLinCarIn : LinearLayout
    private lateinit var mLinCarOut : LinearLayout
    private lateinit var mRelPlateManualReview : RelativeLayout
    /**
     * Badge whose visibility is switched by the review-count observer in vmAfterCreate.
     */
    private lateinit var mMsgViewPlateReview : MsgView
    private lateinit var mLinZombie :LinearLayout
    private lateinit var mLinArrears :LinearLayout

    @SuppressLint("UseRequireInsteadOfGet")
    override fun viewClick(view: View) {
        when(view.id){
            R.id.lin_manager_car_in ->{
                // The three statement rows open the same route and differ only in the WEB_KEY_TYPE
                // extra, 1, 2 or 3.
                ARouter.getInstance().build("/parking/statementDataActivity").withInt(webKeyType,1).navigation()
            }
            R.id.lin_manager_car_out->{
                ARouter.getInstance().build("/parking/statementDataActivity").withInt(webKeyType,2).navigation()
            }
            R.id.lin_manager_pay_detail ->{
                ARouter.getInstance().build("/parking/statementDataActivity").withInt(webKeyType,3).navigation()
            }
            R.id.rel_plate_manual_review ->{
                // The membership state picks the target: not opened goes to the trial page,
                // overdue goes to the apply page, and any other state goes to the review list
                // unless the device is in mode 3.
                val membershipState = AppConfig.instance.membershipState
                if(membershipState==MembershipStateScreenEnum.TYPE_NO_OPEN.code){
                    // The trial and apply pages get the same park code, park name and
                    // data-collection extras, and the null code and name become strings through
                    // templates.
                    ARouter.getInstance().build("/membership/membershipTrialActivity")
                        .withString(
                            "PARK_CODE",
                            "${AppConfig.instance.parkCode}"
                        )
                        .withString(
                            StuckVehicleManagerActivity.PARK_NAME,
                            "${AppConfig.instance.parkName}"
                        )
                        .withString(
                            StuckVehicleManagerActivity.PARK_DATA_COLLECTION,
                            AppConfig.instance.parkDataCollection
                        )
                        .navigation()
                }else if(membershipState==MembershipStateScreenEnum.TYPE_OVERDUE.code){
                    ARouter.getInstance().build("/membership/memberShipApplyActivity")
                        .withString(
                            "PARK_CODE",
                            "${AppConfig.instance.parkCode}"
                        )
                        .withString(
                            StuckVehicleManagerActivity.PARK_NAME,
                            "${AppConfig.instance.parkName}"
                        )
                        .withString(
                            StuckVehicleManagerActivity.PARK_DATA_COLLECTION,
                            AppConfig.instance.parkDataCollection
                        )
                        .navigation()
                }else{
                    if (!DeviceInfo.isMode3()){
                        ARouter.getInstance().build("/parking/plateManualReviewListActivity").withBoolean(
                            "SELECT_ALL_PARKING",false).navigation()
                    }else{
                        // In mode 3 a cloud-mode toast is shown instead of navigating, and
                        // viewClick returns at once.
                        ToastUtils.showToast(activity!!, ResourceUtils.getString(activity!!,
                            R.string.str_cloud_mode_tip))
                        return
                    }
                }
            }
            R.id.lin_zombie->{
                ARouter.getInstance().build("/parking/zombieCarClearRecordActivity").navigation()
            }
            R.id.lin_arrears->{
                // The arrears record list is open only outside mode 3; in mode 3 the same
                // cloud-mode toast is shown.
                if (!DeviceInfo.isMode3()){
                    ARouter.getInstance().build("/parking/ArrearsRecordActivity").navigation()
                }else{
                    ToastUtils.showToast(activity!!, ResourceUtils.getString(activity!!,
                        R.string.str_cloud_mode_tip))
                }
            }
        }
    }

    override val layoutId: Int
        get() = R.layout.fragment_ygt_operational_data

    override fun inject() {

    }

    override fun initListener() {
        mLinCarIn.setOnClickListener(this)
        mLinCarOut.setOnClickListener(this)
        mRelPlateManualReview.setOnClickListener(this)
        mLinZombie.setOnClickListener(this)
        mLinArrears.setOnClickListener(this)
    }

    override fun initView(inflate: View) {
        mLinCarIn = inflate.findViewById<LinearLayout>(R.id.lin_manager_car_in)
        mLinCarOut = inflate.findViewById<LinearLayout>(R.id.lin_manager_car_out)
        mRelPlateManualReview = inflate.findViewById<RelativeLayout>(R.id.rel_plate_manual_review)
        mMsgViewPlateReview = inflate.findViewById<MsgView>(R.id.view_msg_plate_review)
        mLinZombie = inflate.findViewById<LinearLayout>(R.id.lin_zombie)
        mLinArrears = inflate.findViewById<LinearLayout>(R.id.lin_arrears)
    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun vmAfterCreate() {
        // Bound to viewLifecycleOwner, so updates stop once the view is destroyed. A null result
        // or null data leaves the badge as it is, and a count of 0 or below hides it, so for
        // example 3 shows it.
        mViewModel.fetchPlateReviewCountSuccess.observe(viewLifecycleOwner, Observer {
            it?.let {
                it.data?.let {
                    if (it.count > 0) {
                        mMsgViewPlateReview.visibility = View.VISIBLE
                    } else {
                        mMsgViewPlateReview.visibility = View.GONE
                    }
                }
            }
        })


        // Any request error first dismisses the loading indicator, then shows the message as a
        // toast if it is not null.
        mViewModel.fetchRequestError.observe(viewLifecycleOwner, Observer {
            dismissLoading()
            it?.let {
                ToastUtils.showToast(activity!!, it)
            }
        })
    }


    @SuppressLint("UseRequireInsteadOfGet")
    override fun onResume() {
        super.onResume()
        // After a 200 ms delay, setFullScreen(false) runs on the main thread. It runs in
        // GlobalScope, so it is not cancelled with this fragment, and it is launched before the
        // early returns below.
        GlobalScope.launch(Dispatchers.Main) {
            delay(200L)
            setFullScreen(false);
        }
        // When getNetworkType reports -1, no count request is made.
        if (NetworkUtils.getNetworkType(activity!!)==-1)return
        if(AppConfig.instance.parkCode==null) return
        // A request is made only for a non-null, non-empty park code; a null parkId is sent as an
        // empty string.
        if (ResourceUtils.isNotEmpty(AppConfig.instance.parkCode!!)){
            mViewModel.requestPlateReviewCount(AppConfig.instance.parkId ?: "",AppConfig.instance.parkCode!!)
        }
    }

    companion object {
        /**
         * Extra key read by the statement data screen to tell the three statement rows apart.
         */
        const val webKeyType = "WEB_KEY_TYPE"
    }

}

/*
 * Shows one VIP operation record and drives a send-state query and a possible resend. inject puts
 * the extra into vipData, initView binds the views and fills them from it, and viewClick sends the
 * send-state request through the view model. Results come back on three LiveData values observed
 * in vmAfterCreate: the send-state result, the resend result and a shared error. Both requests
 * open the loading dialog, and each of the three observers closes it.
 */
package com.android.icetech.car_park.business.vip

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import app.ui.DeviceUiHelper
import app.ui.ResourceUtils
import app.ui.popup2.MonthCardIssueStatePopup
import app.util.log.ToastUtils
import com.android.ellerix.base.ui.pop.entry.enum_.MonthCardIssueStateScreenEnum
import com.android.ellerix.base.ui.pop.entry.enum_.VIPDisCountScreenEnum
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.manager.ParkInfoManager
import com.android.icetech.base.ui.pop.entry.enum_.VIPDiscountCompileScreenEnum
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import com.android.icetech.car_park.R
import com.android.icetech.car_park.business.vip.entry.response.VIPCompileRecordResponseDTO
import com.android.icetech.car_park.business.vip.viewmodel.VIPCarManagerCompileDetailVM

/**
 * One VIP operation record, as the record list hands it over (VIP_DATA): what was done to which
 * car, by whom and when, and whether the cameras got it. Its send state opens the send popup; a
 * failed send is sent again when the popup closes.
 */
class VIPCarManagerCompileDetailActivity : BaseMVVMActivity<VIPCarManagerCompileDetailVM>(), OnTitleClickListener {

    /**
     * Bound in initView; reading any of these views earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mTitleBarView: TitleBarView
    private lateinit var mTvPlateNum: TextView
    private lateinit var mTvOperType: TextView
    private lateinit var mRelSendState: RelativeLayout
    private lateinit var mTvSendState: TextView
    private lateinit var mTvParkName: TextView
    private lateinit var mTvOwnerName: TextView
    private lateinit var mTvPhone: TextView
    private lateinit var mTvTypeName: TextView
    private lateinit var mTvBilling: TextView
    private lateinit var mTvValidityTime: TextView
    private lateinit var mTvCompilePerson: TextView
    private lateinit var mTvCompileTime: TextView

    /**
     * Null when the VIP_DATA extra is missing; initView then sets no text and a tap on the
     * send-state row sends nothing.
     */
    private var vipData: VIPCompileRecordResponseDTO.DataBean.DataListBean? = null

    override val layoutId: Int
        get() = R.layout.activity_vip_car_manager_compile_detail

    /**
     * The cast to a nullable type turns a missing extra into null, while an extra of another type
     * would throw ClassCastException. initView reads vipData, so this has to run first.
     */
    override fun inject() {
        vipData = intent.getSerializableExtra(VIP_DATA) as VIPCompileRecordResponseDTO.DataBean.DataListBean?
    }

    override fun initView() {
        mTitleBarView = findViewById(R.id.title_bar)
        mTvPlateNum = findViewById(R.id.tv_plate_num)
        mTvOperType = findViewById(R.id.tv_oper_type)
        mRelSendState = findViewById(R.id.rel_send_state)
        mTvSendState = findViewById(R.id.tv_send_state)
        mTvParkName = findViewById(R.id.tv_park_name)
        mTvOwnerName = findViewById(R.id.tv_owner_name)
        mTvPhone = findViewById(R.id.tv_phone)
        mTvTypeName = findViewById(R.id.tv_type_name)
        mTvBilling = findViewById(R.id.tv_billing)
        mTvValidityTime = findViewById(R.id.tv_validity_time)
        mTvCompilePerson = findViewById(R.id.tv_compile_person)
        mTvCompileTime = findViewById(R.id.tv_compile_time)
        vipData?.let {
            mTvPlateNum.text = DeviceUiHelper.nullToEmpty(it.plateNum)
            // Operation type and send status arrive as codes and are shown through enum lookups; a
            // null code skips the lookup.
            mTvOperType.text = DeviceUiHelper.nullToEmpty(it.vipOpertype?.let { type -> VIPDiscountCompileScreenEnum.findType(type) })
            mTvSendState.text = DeviceUiHelper.nullToEmpty(it.sendStatus?.let { state -> MonthCardIssueStateScreenEnum.getTypeByCode(state) })
            mTvParkName.text = DeviceUiHelper.nullToEmpty(it.parkName)
            mTvOwnerName.text = DeviceUiHelper.nullToEmpty(it.owner)
            mTvPhone.text = DeviceUiHelper.nullToEmpty(it.phone)
            mTvTypeName.text = DeviceUiHelper.nullToEmpty(it.typeName)
            // The label depends on discountType. The free type shows a fixed string, and the other
            // three append a unit to discountAmount: a time reduction of 30 shows 30 followed by
            // the minutes string. Any other or null type shows an empty label.
            mTvBilling.text = when (it.discountType) {
                VIPDisCountScreenEnum.TYPE_FREE.code -> ResourceUtils.getString(this, R.string.str_all_time_free)
                VIPDisCountScreenEnum.TYPE_REDUCTION_TIME.code -> DeviceUiHelper.nullToEmpty(it.discountAmount) + ResourceUtils.getString(this, R.string.str_min_time)
                VIPDisCountScreenEnum.TYPE_CREDIT_AMOUNT.code -> DeviceUiHelper.nullToEmpty(it.discountAmount) + ResourceUtils.getString(this, R.string.str_unit_yuan)
                VIPDisCountScreenEnum.TYPE_DISCOUNT_REDUCTION.code -> DeviceUiHelper.nullToEmpty(it.discountAmount) + ResourceUtils.getString(this, R.string.str_unit_zhe)
                else -> ""
            }
            // Built as start date, the localized "to" word and end date, joined by single spaces.
            mTvValidityTime.text = DeviceUiHelper.nullToEmpty(it.startDate) + " " + ResourceUtils.getString(this, R.string.str_to) + " " +
                    DeviceUiHelper.nullToEmpty(it.endDate)
            mTvCompilePerson.text = DeviceUiHelper.nullToEmpty(it.operAccount)
            mTvCompileTime.text = DeviceUiHelper.nullToEmpty(it.operTime)
        }
    }

    override fun initListener() {
        // The send-state row uses this activity as its click listener; viewClick picks it out by
        // id.
        mTitleBarView.setOnLeftReturnClick(this)
        mRelSendState.setOnClickListener(this)
    }

    override fun vmAfterCreate() {
        // The loading dialog is hidden first so it closes even when the response has no data; with
        // no data no popup opens.
        mViewModel.fetchVIPSendStateSuccess.observe(this, Observer {
            hideLoading()
            val data = it?.data ?: return@Observer
            // True when the record's own send status is the error code. It is fixed per response
            // and captured by the dismiss listener. It picks the close button's label and decides
            // whether dismissing resends.
            val failed = vipData?.sendStatus == MonthCardIssueStateScreenEnum.TYPE_ERROR.code
            MonthCardIssueStatePopup(this, mTitleBarView).initViews()
                .setCloseBtnText(ResourceUtils.getString(this, if (failed) R.string.str_reset_send else R.string.str_close))
                .setEntry(data)
                .setOnDismissClickListener(object : MonthCardIssueStatePopup.OnDismissClickListener {
                    // A resend runs only for a failed record with a known id. The resend-success
                    // or error observer hides the loading dialog opened here.
                    override fun onDismiss() {
                        val id = vipData?.vipRecordId
                        if (failed && id != null) {
                            showLoadingDialog()
                            mViewModel.requestResetSendState(id)
                        }
                    }
                })
                .show()
        })
        // A non-null result shows the issued-success toast; null only hides the loading dialog.
        mViewModel.fetchVIPResetSendStateSuccess.observe(this, Observer {
            hideLoading()
            if (it != null) {
                ToastUtils.showToast(this, ResourceUtils.getString(this, R.string.str_issued_success))
            }
        })
        // Both requests report errors here. The dialog is hidden and a toast appears only when a
        // message came with the error.
        mViewModel.fetchRequestError.observe(this, Observer {
            hideLoading()
            it?.let { msg -> ToastUtils.showToast(this, msg) }
        })
    }

    /**
     * Without a record id, no request is made and no loading dialog appears. The park code is read
     * from ParkInfoManager at tap time.
     */
    override fun viewClick(view: View) {
        if (view.id == R.id.rel_send_state) {
            vipData?.vipRecordId?.let {
                showLoadingDialog()
                mViewModel.requestVIPSendState(ParkInfoManager.getInstance().getParkCode().toString(), it)
            }
        }
    }

    override fun leftReturnOnClick() {
        finish()
    }

    companion object {
        /**
         * Key of the intent extra read in inject; its value must be a
         * VIPCompileRecordResponseDTO.DataBean.DataListBean.
         */
        const val VIP_DATA = "VIP_DATA"
    }
}

/*
 * Shows the details of one VIP vehicle record passed in through the launching intent, then asks
 * the view model for the record's VIP type so it can fill in the billing rule and per-region
 * charges. inject reads the record, initView binds views and fills the fields that come straight
 * from it, and vmAfterCreate starts the network request and observes its success and error
 * results. A tap on the plate number copies it to the clipboard, and the title bar's back action
 * closes the screen.
 */
package com.android.icetech.car_park.business.vip

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.ellerix.base.ui.pop.entry.enum_.VIPDisCountScreenEnum
import com.android.icetech.base.ui.pop.entry.enum_.VIPStateScreenEnum
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import app.clipboard.ClipboardHelper
import app.net.http.NetworkUtils
import app.ui.ResourceUtils
import app.util.log.ToastUtils
import com.android.icetech.car_park.R
import app.vip.region.VIPDetailRegionAdapter
import com.android.icetech.car_park.business.vip.entry.response.VIPCarManagerListResponseDTO
import com.android.icetech.car_park.business.vip.entry.response.VIPTypeListResponseDTO
import com.android.icetech.car_park.business.vip.viewmodel.VIPCarManagerDetailVM

/**
 * VIP车辆详情页面
 */
class VIPCarManagerDetailActivity : BaseMVVMActivity<VIPCarManagerDetailVM>(), OnTitleClickListener {

    private lateinit var mTitleBarView: TitleBarView
    private lateinit var mTvPlateNumber: TextView
    private lateinit var mTvValidityTime: TextView
    private lateinit var mTvState: TextView
    private lateinit var mTvParkName: TextView
    private lateinit var mTvOwnerName: TextView
    private lateinit var mTvPhone: TextView
    private lateinit var mTvTypeName: TextView
    private lateinit var mTvBilling: TextView
    private lateinit var mTvCompilePerson: TextView
    private lateinit var mTvCompileTime: TextView

    private lateinit var mRecyclerArea: RecyclerView
    /**
     * Created in initView; it stays empty until a successful detail response supplies region
     * charges.
     */
    private var vipDetailRegionAdapter: VIPDetailRegionAdapter? = null

    /**
     * Set only by inject; every field shown by setData and the type id used for the request come
     * from here.
     */
    private var vipDataBean: VIPCarManagerListResponseDTO.DataBean.DataListBean? = null

    @SuppressLint("SetTextI18n")
    private fun setData(){
        vipDataBean?.let {
            // Only the first plate of the record is displayed and copied.
            mTvPlateNumber.text = it.plateNumData?.get(0)?.plateNum
            // Builds one line from the validity label, start date, connector and end date.
            mTvValidityTime.text = ResourceUtils.getString(this@VIPCarManagerDetailActivity, R.string.str_parking_validity_time) + it.startDate + ResourceUtils.getString(this@VIPCarManagerDetailActivity, R.string.str_to) + it.endDate
            // The numeric status is turned into display text by the enum; a null status leaves the
            // view without text.
            mTvState.text = it.status?.let { status -> VIPStateScreenEnum.findType(status) }
            mTvParkName.text = it.parkName
            mTvOwnerName.text = it.owner
            mTvPhone.text = it.phone
            mTvTypeName.text = it.typeName
            mTvCompilePerson.text = it.operAccount
            mTvCompileTime.text = it.operTime
        }
    }

    override fun viewClick(view: View) {
        when(view.id){
            R.id.tv_plate_num -> {
                val clipboard = ClipboardHelper(this)
                // Copies whatever text the plate view currently shows, so it matches what the user
                // sees.
                clipboard.text = mTvPlateNumber.text.toString()
                ToastUtils.showToast(this@VIPCarManagerDetailActivity, "文本已复制")
            }
        }
    }

    override val layoutId: Int
        get() = R.layout.activity_vip_car_manager_detail

    override fun initListener() {
        // Routes the title bar's back button to leftReturnOnClick.
        mTitleBarView.setOnLeftReturnClick(this@VIPCarManagerDetailActivity)
        mTvPlateNumber.setOnClickListener(this@VIPCarManagerDetailActivity)
    }

    override fun initView() {
        mTitleBarView = findViewById(R.id.title_bar)
        mTvPlateNumber = findViewById(R.id.tv_plate_num)
        mTvValidityTime = findViewById(R.id.tv_validity_time)
        mTvState = findViewById(R.id.tv_state)
        mTvParkName = findViewById(R.id.tv_park_name)
        mTvOwnerName = findViewById(R.id.tv_owner_name)
        mTvPhone = findViewById(R.id.tv_phone)
        mTvTypeName = findViewById(R.id.tv_type_name)
        mTvBilling = findViewById(R.id.tv_billing)
        mTvCompilePerson = findViewById(R.id.tv_compile_person)
        mTvCompileTime = findViewById(R.id.tv_compile_time)

        mRecyclerArea = findViewById(R.id.recycler_area)
        mRecyclerArea.layoutManager = LinearLayoutManager(this@VIPCarManagerDetailActivity)
        vipDetailRegionAdapter = VIPDetailRegionAdapter(this@VIPCarManagerDetailActivity)
        mRecyclerArea.adapter = vipDetailRegionAdapter

        setData()
    }

    override fun inject() {
        // The launcher must put a record of exactly this type under VIP_CAR_MANAGER_DETAIL_DATA,
        // because the cast is to a non-null type.
        vipDataBean = intent.getSerializableExtra(VIP_CAR_MANAGER_DETAIL_DATA) as VIPCarManagerListResponseDTO.DataBean.DataListBean
    }

    override fun vmAfterCreate() {
        mViewModel.run {
            // The request and the loading dialog happen only when the network check passes;
            // otherwise the billing and region views stay empty.
            if (NetworkUtils.getNetworkType(this@VIPCarManagerDetailActivity) != -1) {
                // 有网络
                showLoadingDialog()
                vipDataBean?.vipTypeId?.let { requestVIPDetail(it) }
            }

            fetchVIPDetailSuccess.observe(this@VIPCarManagerDetailActivity, Observer{
                hideLoading()
                // Only the first entry of the response is used; a null or empty list returns after
                // the loading dialog is already hidden.
                val dto = it?.data?.dataList?.firstOrNull() ?: return@Observer
                // Each discount type adds its own unit after the amount. For example, a time
                // reduction with amount "30" shows "30" followed by the minutes string. A type
                // that matches no case leaves the billing text unchanged.
                when(dto.discountType){
                    VIPDisCountScreenEnum.TYPE_FREE.code -> mTvBilling.text = ResourceUtils.getString(this@VIPCarManagerDetailActivity, R.string.str_all_time_free)
                    //减时
                    VIPDisCountScreenEnum.TYPE_REDUCTION_TIME.code -> mTvBilling.text = dto.discountAmount?.let { amount -> amount + ResourceUtils.getString(this@VIPCarManagerDetailActivity, R.string.str_min_time) }
                    //减免
                    VIPDisCountScreenEnum.TYPE_CREDIT_AMOUNT.code -> mTvBilling.text = dto.discountAmount?.let { amount -> amount + ResourceUtils.getString(this@VIPCarManagerDetailActivity, R.string.str_unit_yuan) }
                    //打折
                    VIPDisCountScreenEnum.TYPE_DISCOUNT_REDUCTION.code -> mTvBilling.text = dto.discountAmount?.let { amount -> amount + ResourceUtils.getString(this@VIPCarManagerDetailActivity, R.string.str_unit_zhe) }
                }
                // The adapter gets the new list and then a full refresh, since setData alone does
                // not redraw the list.
                dto.regionCharge?.let { vipDetailRegionAdapter?.setData(it); vipDetailRegionAdapter?.notifyDataSetChanged() }
            })

            // Errors also close the loading dialog; a toast appears only when the message is
            // non-null.
            fetchRequestError.observe(this@VIPCarManagerDetailActivity, Observer {
                hideLoading()
                it?.let { message -> ToastUtils.showToast(this@VIPCarManagerDetailActivity, message) }
            })
        }
    }

    override fun leftReturnOnClick() {
        finish()
    }

    companion object {
        /**
         * Intent extra key; callers must use it when passing the record that inject reads.
         */
        const val VIP_CAR_MANAGER_DETAIL_DATA = "VIP_CAR_MANAGER_DETAIL_DATA"
    }
}

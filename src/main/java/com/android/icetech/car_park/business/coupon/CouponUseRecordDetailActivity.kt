/*
 * Shows the details of one coupon use record. inject takes the coupon id from the launching
 * intent, and initView binds the text views and puts a copy icon beside the plate number.
 * vmAfterCreate shows a loading dialog, asks the view model for the record, and observes two
 * results. On success, a JSON string is parsed with Gson and copied field by field into the views.
 * On error, the message is shown as a toast. Both paths close the dialog. Tapping the plate number
 * copies it to the clipboard.
 */
package com.android.icetech.car_park.business.coupon

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.ellerix.base.ui.pop.entry.enum_.CouponChannelScreenEnum
import com.android.ellerix.base.ui.pop.entry.enum_.CouponStateScreenEnum
import com.android.ellerix.base.ui.pop.entry.enum_.CouponTypeScreenEnum
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import app.ui.activity.AppUtils
import app.clipboard.ClipboardHelper
import app.ui.DeviceUiHelper
import app.ui.ResourceUtils
import app.util.log.ToastUtils
import com.android.icetech.car_park.R
import com.android.icetech.car_park.business.coupon.entry.response.FetchCouponUseRecordDetailResponseDTO
import com.android.icetech.car_park.business.coupon.viewmodel.CouponUseRecordDetailVM
import com.google.gson.Gson

class CouponUseRecordDetailActivity : BaseMVVMActivity<CouponUseRecordDetailVM>(), OnTitleClickListener {

    private lateinit var mTitleBarView: TitleBarView
    private lateinit var mTvName: TextView
    private lateinit var mTvState: TextView
    private lateinit var mTvParkName: TextView
    private lateinit var mTvPlateNum: TextView
    private lateinit var mTvInTime: TextView
    private lateinit var mTvStopTime: TextView
    private lateinit var mTvOutTime: TextView
    private lateinit var mTVCheckState: TextView
    private lateinit var mTvType: TextView
    private lateinit var mTvChannel: TextView
    private lateinit var mTvMoney: TextView
    private lateinit var mTvTime: TextView
    private lateinit var mTvUseTime: TextView

    /**
     * Coupon id passed to the view model's request. It keeps this default when the intent has no
     * "COUPON_ID" extra.
     */
    private var id: String = ""

    override val layoutId: Int
        get() = R.layout.activity_coupon_send_use_detail

    override fun initListener() {

        mTitleBarView.setOnLeftReturnClick(this)
        // Only the plate number gets a click listener, which matches the single tv_plate_num
        // branch in viewClick.
        mTvPlateNum.setOnClickListener(this)
    }

    override fun initView() {
        mTitleBarView = findViewById(R.id.title_bar)

        mTvName = findViewById(R.id.tv_name)
        mTvState = findViewById(R.id.tv_shell_state)
        mTvParkName = findViewById(R.id.tv_park_name)
        mTvPlateNum = findViewById(R.id.tv_plate_num)
        mTvInTime = findViewById(R.id.tv_in_time)
        mTvStopTime = findViewById(R.id.tv_stop_time)
        mTvOutTime = findViewById(R.id.tv_out_time)
        mTVCheckState = findViewById(R.id.tv_check_state)
        mTvType = findViewById(R.id.tv_type)
        mTvChannel = findViewById(R.id.tv_channel)
        mTvMoney = findViewById(R.id.tv_money)
        mTvTime = findViewById(R.id.tv_time)
        mTvUseTime = findViewById(R.id.tv_use_time)

        // Copy icon shown to the right of the plate number
        var drawable: Drawable = AppUtils.fetchAppContext().resources.getDrawable(R.drawable.ic_copy)
        // The icon's size comes from two dimension resources rather than the drawable's own size.
        val width = ResourceUtils.getDimensionPixelSize2(this, R.dimen.dimen_80_dip)
        val height = ResourceUtils.getDimensionPixelSize2(this, R.dimen.dimen_36_dip)
        // setCompoundDrawables draws with the drawable's current bounds, so without setBounds the
        // icon would have no size and not appear.
        drawable.setBounds(0, 0, width, height)
        mTvPlateNum.setCompoundDrawables(null, null, drawable, null)
    }

    override fun inject() {
        intent.getStringExtra("COUPON_ID")?.let {
            id = it
        }
    }

    @SuppressLint("SetTextI18n")
    override fun vmAfterCreate() {


        // The dialog stays up until either the success or the error observer fires.
        showLoadingDialog()

        mViewModel.requestCouponUseRecordDetail(id)
        // The observers are registered after the request is sent. LiveData hands the latest value
        // to a newly active observer, so a result that arrives first still reaches this code.
        mViewModel.fetchCouponUseDetailSuccess.observe(this, Observer { fetchCouponUseRecordDetailResponseJson ->
            hideLoading()
            fetchCouponUseRecordDetailResponseJson?.let {
                var gson = Gson()
                // The payload is a raw JSON string mapped onto the response DTO. A null data field
                // skips every view update below, leaving the views as the layout defined them.
                val fetchChargeListResponse = gson.fromJson<FetchCouponUseRecordDetailResponseDTO>(it, FetchCouponUseRecordDetailResponseDTO::class.java)
                val datas = fetchChargeListResponse.data
                datas?.let {
                    mTvName.text = DeviceUiHelper.nullToEmpty(it.merchantName)
                    // status, type and from are converted to strings before the enum lookups, and
                    // each lookup result goes through nullToEmpty like the plain fields.
                    mTvState.text = DeviceUiHelper.nullToEmpty(CouponStateScreenEnum.findTypeByCode(it.status.toString()))
                    mTvParkName.text = DeviceUiHelper.nullToEmpty(it.parkName)
                    mTvPlateNum.text = DeviceUiHelper.nullToEmpty(it.plateNum)
                    mTvInTime.text = DeviceUiHelper.nullToEmpty(it.enterTime)
                    mTvStopTime.text = DeviceUiHelper.nullToEmpty(it.parkTime)
                    mTvOutTime.text = DeviceUiHelper.nullToEmpty(it.exitTime)
                    mTVCheckState.text = DeviceUiHelper.nullToEmpty(it.discountName)
                    mTvType.text = DeviceUiHelper.nullToEmpty(CouponTypeScreenEnum.findTypeByCode(it.type.toString()))
                    mTvChannel.text = DeviceUiHelper.nullToEmpty(CouponChannelScreenEnum.getTypeByCode(it.from.toString()))
                    mTvMoney.text = DeviceUiHelper.nullToEmpty(it.amount)
                    // mTvTime shows getAmount with the yuan unit string appended, while mTvMoney
                    // shows amount with no unit.
                    var time = DeviceUiHelper.nullToEmpty(it.getAmount) + ResourceUtils.getString(this, R.string.str_unit_yuan)
                    mTvTime.text = time
                    mTvUseTime.text = DeviceUiHelper.nullToEmpty(it.useTime)
                }
            }
        })

        // Error path: it hides the dialog and shows the message as a toast only when the message
        // is not null.
        mViewModel.fetchRequestError.observe(this, Observer {
            hideLoading()
            it?.let { ToastUtils.showToast(this, it) }
        })

    }

    override fun viewClick(view: View) {
        when (view.id) {
            R.id.tv_plate_num -> {
                val util = ClipboardHelper(this)
                // Copies whatever text the view currently holds, including its layout text if no
                // record has loaded.
                util.setText(mTvPlateNum.text.toString())
                ToastUtils.showToast(this, ResourceUtils.getString(this, R.string.str_copy_success))
            }
        }
    }

    override fun leftReturnOnClick() {
        // The title bar's left return button closes the screen.
        finish()
    }

}

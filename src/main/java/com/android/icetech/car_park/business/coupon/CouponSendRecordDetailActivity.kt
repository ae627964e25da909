/*
 * Shows the details of one coupon sending record, fetched by the id passed in the starting intent.
 * inject copies the COUPON_ID extra into id, initView binds the text views and puts a copy icon
 * beside the plate number, and vmAfterCreate shows a loading dialog, asks the view model for the
 * record and observes two results. A success result is a JSON string parsed with Gson into
 * FetchCouponSendRecordDetailResponseDTO whose data fills the views, with numeric codes turned
 * into labels by the screen enums. An error result is shown as a toast. Tapping the plate number
 * copies it to the clipboard, and the title bar's return button closes the screen.
 */
package com.android.icetech.car_park.business.coupon

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.ellerix.base.ui.pop.entry.enum_.CouponCarStateScreenEnum
import com.android.ellerix.base.ui.pop.entry.enum_.CouponChannelScreenEnum
import com.android.ellerix.base.ui.pop.entry.enum_.CouponStateScreenEnum
import com.android.ellerix.base.ui.pop.entry.enum_.CouponTypeScreenEnum
import com.android.ellerix.base.ui.pop.entry.enum_.MonthCardIssueStateScreenEnum
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import app.ui.activity.AppUtils
import app.clipboard.ClipboardHelper
import app.ui.DeviceUiHelper
import app.ui.ResourceUtils
import app.util.log.ToastUtils
import com.android.icetech.car_park.R
import com.android.icetech.car_park.business.coupon.entry.response.FetchCouponSendRecordDetailResponseDTO
import com.android.icetech.car_park.business.coupon.viewmodel.CouponSendRecordDetailVM
import com.google.gson.Gson

/**
 * @Description Coupon delivery record details
 */
class CouponSendRecordDetailActivity : BaseMVVMActivity<CouponSendRecordDetailVM>(), OnTitleClickListener {

    companion object {
        /**
         * Intent extra key whose string value becomes id; callers must put the coupon id under
         * this key.
         */
        const val COUPON_ID = "COUPON_ID"
    }
    private lateinit var titleBarView: TitleBarView
    //Merchant name
    private lateinit var tvName:TextView
    //Car park name
    private lateinit var tvParkName:TextView
    //License plate number
    private lateinit var tvPlateNum:TextView
    //car status
    private lateinit var tvCarState:TextView
    //coupon name
    private lateinit var tvCouponName:TextView
    //market type
    private lateinit var tvType:TextView
    //Marketing channels
    private lateinit var tvChannel:TextView
    //discount amount
    private lateinit var tvMoney:TextView
    //marketing time
    private lateinit var tvTime:TextView
    //state
    private lateinit var tvState:TextView
    //Combo deduction amount
    private lateinit var tvComboSale:TextView
    //send time
    private lateinit var tvSendTime:TextView
    //Delivery status
    private lateinit var tvSendState:TextView
    //Coupon code ID
    private var id: String = ""

    /**
     * Assigns every lateinit view field; reading any of them before this runs throws
     * UninitializedPropertyAccessException.
     */
    override fun initView() {
        titleBarView = findViewById(R.id.title_bar)
        tvName = findViewById(R.id.tv_name)
        tvParkName = findViewById(R.id.tv_park_name)
        tvPlateNum = findViewById(R.id.tv_plate_num)
        tvCarState = findViewById(R.id.tv_car_state)
        tvCouponName = findViewById(R.id.tv_coupon_name)
        tvType = findViewById(R.id.tv_type)
        tvChannel = findViewById(R.id.tv_channel)
        tvMoney = findViewById(R.id.tv_money)
        tvTime = findViewById(R.id.tv_time)
        tvState = findViewById(R.id.tv_state)
        tvComboSale = findViewById(R.id.tv_combo_sale)
        tvSendTime = findViewById(R.id.tv_send_time)
        tvSendState = findViewById(R.id.tv_send_state)
        val drawable= AppUtils.fetchAppContext().resources.getDrawable(R.drawable.ic_copy)
        /// This must be set, otherwise the picture will not be displayed
        drawable.setBounds(0, 0, ResourceUtils.instance.getDimensionPixelSize2(this, R.dimen.dimen_80_dip),
            ResourceUtils.instance.getDimensionPixelSize2(this, R.dimen.dimen_36_dip))
        // setCompoundDrawables uses the drawable's own bounds, which is why setBounds above is
        // required; the icon sits right of the text, sized by the two dimension resources.
        tvPlateNum.setCompoundDrawables(null,
            null,
            drawable,
            null); // Set the picture on the right side of the plate number

    }

    override fun inject() {
        // When the extra is missing, id keeps its initial value and the request below is still
        // sent with it.
        intent.getStringExtra(COUPON_ID)?.let {
            id = it

        }
    }

    @SuppressLint("SetTextI18n")
    override fun vmAfterCreate() {
        // Both observers call hideLoading, so the dialog is dismissed on success and on error
        // alike.
        showLoadingDialog()
        // The request is issued before the observers are registered; LiveData hands its latest
        // value to an observer once it becomes active, so a result posted in between is still
        // delivered.
        mViewModel.requestCouponSendRecordDetail(id)
        /**
         * Coupon send record detail fetched successfully
         */
        mViewModel.fetchCouponSendRecordDetailSuccess.observe(this, androidx.lifecycle.Observer { it->
            /// 隐藏弹框
            hideLoading()
            if (it != null){
                // Gson returns null for an empty JSON string, which the null check below covers.
                val fetchPaymentDetailsResponseDTO = Gson().fromJson(it, FetchCouponSendRecordDetailResponseDTO::class.java)
                if (fetchPaymentDetailsResponseDTO!=null) {
                    // If data is null nothing is updated and the views keep their layout text.
                    fetchPaymentDetailsResponseDTO.data?.let {
                        /// Merchant Name
                        tvName.text= DeviceUiHelper.instance.nullToEmpty(it.merchantName)
                        /// Car park name
                        tvParkName.text= DeviceUiHelper.instance.nullToEmpty(it.parkName)
                        /// Car number
                        tvPlateNum.text= DeviceUiHelper.instance.nullToEmpty(it.plateNum)
                        /// car status
                        tvCarState.text= DeviceUiHelper.instance.nullToEmpty(CouponCarStateScreenEnum.getTypeByCode(it.carStatus.toString()))
                        /// Coupon name
                        tvCouponName.text= DeviceUiHelper.instance.nullToEmpty(it.discountName)
                        /// market type
                        tvType.text= DeviceUiHelper.instance.nullToEmpty(CouponTypeScreenEnum.findTypeByCode(it.type.toString()))
                        /// Marketing channels
                        tvChannel.text= DeviceUiHelper.instance.nullToEmpty(CouponChannelScreenEnum.getTypeByCode(it.from.toString()))
                        /// discount amount
                        tvMoney.text= DeviceUiHelper.instance.nullToEmpty(it.amount)
                        /// marketing time
                        if (it.startTime!=null&& ResourceUtils.instance.isNotEmpty(it.startTime.toString())&&it.endTime!=null&& ResourceUtils.instance.isNotEmpty(it.endTime.toString())){
                            // Both ends present gives "start to end" with the localized str_to
                            // word between them, e.g. "A" and "B" become "A <str_to> B".
                            tvTime.text= it.startTime + " " +ResourceUtils.instance.getString(this,R.string.str_to) +" "+it.endTime
                        }else{
                            // If either end is null or empty, a dash placeholder is shown instead
                            // of a half range.
                            tvTime.text=" - "
                        }
                        /// state
                        tvState.text= DeviceUiHelper.instance.nullToEmpty(CouponStateScreenEnum.findTypeByCode(it.status.toString()))
                        /// Combo deduction amount
                        tvComboSale.text=DeviceUiHelper.instance.nullToEmpty(it.deductMoney)
                        /// Sending time
                        tvSendTime.text=DeviceUiHelper.instance.nullToEmpty(it.sendTime)
                        /// Delivery status
                        tvSendState.text=DeviceUiHelper.instance.nullToEmpty(MonthCardIssueStateScreenEnum.getTypeByCode(it.sendStatus.toString()))
                    }
                }
            }
        })
        /**
         * Exceptional abnormal request information
         */
        mViewModel.fetchRequestError.observe(this, androidx.lifecycle.Observer { it->
            /// 隐藏弹框
            hideLoading()
            if (it!=null) {
                // The error value is shown as the toast text as it arrives; nothing else on the
                // screen changes.
                ToastUtils.instance.showToast(this, it)
            }
        })
    }

    override val layoutId: Int
        get() = R.layout.activity_coupon_send_record_detail

    override fun initListener() {
        /// Return to top navigation bar event
        titleBarView.setOnLeftReturnClick(this)
        // Makes the plate number tappable for copying; the tap is handled in viewClick, which
        // checks the view id.
        tvPlateNum.setOnClickListener(this)
    }

    override fun viewClick(view: View) {
        // Only the plate number view reacts; clicks from any other view fall through with no
        // effect.
        if (view.id==R.id.tv_plate_num){
            // Copies what the view currently shows, so before data arrives, or when plateNum was
            // null, the copied text is the layout text or an empty string.
            ClipboardHelper(this).setText(tvPlateNum.text.toString())
            ToastUtils.instance.showToast(this,ResourceUtils.instance.getString(this,R.string.str_copy_success))
        }

    }
    /**
     * @Description Left return click event
     */
    override fun leftReturnOnClick() {
        // Closes this screen and returns to the previous one in the back stack.
        finish()
    }
}

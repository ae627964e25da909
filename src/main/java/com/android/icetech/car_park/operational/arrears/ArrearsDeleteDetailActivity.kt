/*
 * Shows the details of one arrears order, identified by a park code and an order id taken from the
 * launching intent. vmAfterCreate asks ArrearsDetailVM for the record, then observes two streams:
 * the success stream carries a JSON string that Gson parses into FetchArrearsDetailResponseDTO,
 * and the error stream carries a message shown as a toast. The parsed data fills the text views,
 * and Glide loads the entry and exit photos. The photo URLs are also kept in imageList, so tapping
 * either photo can open an image viewer route. initView must run before initListener, because the
 * lateinit view fields are read there.
 */
package com.android.icetech.car_park.operational.arrears

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.launcher.ARouter
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import app.util.image.RoundTransform
import app.util.log.ToastUtils
import app.util.time.DateUtils
import app.ui.DeviceUiHelper
import com.android.ellerix.base.voice.entry.CarTypeEnum
import com.android.icetech.car_park.R
import com.android.icetech.car_park.operational.arrears.entry.response.FetchArrearsDetailResponseDTO
import com.android.icetech.car_park.operational.arrears.viewmodel.ArrearsDetailVM
import com.bumptech.glide.Glide
import com.google.gson.Gson
import java.io.Serializable

class ArrearsDeleteDetailActivity : BaseMVVMActivity<ArrearsDetailVM>(), OnTitleClickListener {

    companion object {
        /**
         * Intent extra key for the order id; inject reads it next to the literal "PARK_CODE" key.
         */
        const val ORDER_ID: String = "ORDER_ID"
    }

    private lateinit var mTitleBarView: TitleBarView
    private lateinit var mIvPicture: ImageView
    private lateinit var mIvPicture2: ImageView
    private lateinit var mTvPlateNum: TextView
    private lateinit var mTvType: TextView
    private lateinit var mTvInCar: TextView
    private lateinit var mTvStopTime: TextView
    private lateinit var mTvOutTime: TextView
    private lateinit var mTvTotalPrice: TextView
    private lateinit var mTvDiscountPrice: TextView
    private lateinit var mTvOperTime: TextView
    private lateinit var mTvOperAccount: TextView
    private lateinit var mTvRemark: TextView
    private lateinit var mTvParkName: TextView

    /**
     * Entry URL first, then exit URL, when present; entries are appended on each success emission
     * and never removed.
     */
    private val imageList: MutableList<String> = mutableListOf()

    /**
     * Both stay empty when the matching extra is absent, and requestArrearsDetail is then called
     * with that value.
     */
    private var parkCode: String = ""
    private var id: String = ""


    override val layoutId: Int
        get() = R.layout.activity_arrears_detail

    override fun initListener() {
        mTitleBarView.setOnLeftReturnClick(this)
        mIvPicture.setOnClickListener(this)
        mIvPicture2.setOnClickListener(this)
    }

    override fun initView() {
        mTitleBarView = findViewById(R.id.title_bar)
        mIvPicture = findViewById(R.id.iv_picture)
        mIvPicture2 = findViewById(R.id.iv_picture2)
        mTvPlateNum = findViewById(R.id.tv_plate_num)
        mTvType = findViewById(R.id.tv_type)
        mTvInCar = findViewById(R.id.tv_in_car)
        mTvStopTime = findViewById(R.id.tv_stop_time)
        mTvOutTime = findViewById(R.id.tv_out_time)
        mTvTotalPrice = findViewById(R.id.tv_total_price)
        mTvDiscountPrice = findViewById(R.id.tv_discount_price)
        mTvOperTime = findViewById(R.id.tv_oper_time)
        mTvOperAccount = findViewById(R.id.tv_oper_account)
        mTvRemark = findViewById(R.id.tv_remark)
        mTvParkName = findViewById(R.id.tv_park_name)
    }

    /**
     * getStringExtra returns null for a missing key, so a missing extra leaves the field at its
     * default.
     */
    override fun inject() {
        intent.getStringExtra("PARK_CODE")?.let { parkCode = it }
        intent.getStringExtra(ORDER_ID)?.let { id = it }
    }
    @SuppressLint("SetTextI18n")
    override fun vmAfterCreate() {
        //请求欠费详情
        showLoadingDialog()
        getViewModel().requestArrearsDetail(parkCode, id)

        getViewModel().fetchUnpaidArrearsDetailSuccess.observe(this, Observer {
           hideLoading()

            // A null emission only dismisses the loading dialog; the views keep their layout text.
            if (it == null) return@Observer
            val response = Gson().fromJson(it, FetchArrearsDetailResponseDTO::class.java)

            val data = response.data?:return@Observer

            // If enterImg is null, the exit URL becomes the first entry of imageList.
            data.enterImg?.let { url ->
                imageList.add(url)
                Glide.with(this)
                    .load(url)
                    .error(R.drawable.ic_list_image_error)
                    .placeholder(R.drawable.ic_list_image_normal)
                    .transform(RoundTransform(this,4))
                    .into(mIvPicture)
            }

            data.exitImg?.let { url ->
                imageList.add(url)
                Glide.with(this)
                    .load(url)
                    .error(R.drawable.ic_list_image_error)
                    .placeholder(R.drawable.ic_list_image_normal)
                    .transform(RoundTransform(this,4))
                    .into(mIvPicture2)
            }

            mTvParkName.text = data.parkName

            mTvPlateNum.text = DeviceUiHelper.nullToEmpty(data.plateNum)
            // type is a string turned into an Int before the CarTypeEnum lookup, so a non-numeric
            // value throws NumberFormatException here.
            mTvType.text = DeviceUiHelper.nullToEmpty(data.type?.let { type -> CarTypeEnum.selectCarType(type.toInt()) })
            // enterTime is in seconds and is scaled to milliseconds for formatting; zero or
            // negative shows "--".
            mTvInCar.text = if (data.enterTime > 0L) DeviceUiHelper.nullToEmpty(DateUtils.formatDateTime(data.enterTime.times(1000)))
            else "--"
            mTvStopTime.text = DeviceUiHelper.nullToEmpty(data.parkingTimeStr)
            // The duration is the raw difference in seconds, not scaled: exitTime 7200 and
            // enterTime 3600 pass 3600 to formatDuration. The server's parkingTimeStr is used only
            // when either timestamp is not positive.
            if (data.enterTime > 0L&&data.exitTime>0L)
                mTvStopTime.text = DeviceUiHelper.nullToEmpty(DateUtils.formatDuration(data.exitTime.minus(data.enterTime)))
            else mTvStopTime.text = DeviceUiHelper.nullToEmpty(data.parkingTimeStr)
            mTvOutTime.text = if (data.exitTime>0L) DeviceUiHelper.nullToEmpty(DateUtils.formatDateTime(data.exitTime.times(1000)))
            else("--")

            mTvTotalPrice.text = DeviceUiHelper.nullToEmpty(data.totalPrice)
            mTvDiscountPrice.text = DeviceUiHelper.nullToEmpty(data.discountPrice)
            // operTime already comes in milliseconds.
            mTvOperTime.text = if (data.operTime > 0L) DeviceUiHelper.nullToEmpty(DateUtils.formatDateTime(data.operTime))
            else "--"
            mTvOperAccount.text = DeviceUiHelper.nullToEmpty(data.operAccount)
            mTvRemark.text = DeviceUiHelper.nullToEmpty(data.operReason)

        })


        // The error path also hides the loading dialog, so a failed request does not leave the
        // spinner showing.
        getViewModel().fetchRequestError.observe(this, Observer {
            hideLoading()
            if (it != null) {
                ToastUtils.showToast(this@ArrearsDeleteDetailActivity, it)
            }
        })


    }

    /**
     * The local id shadows the order-id field, and both photos open the same full list, whichever
     * one was tapped.
     */
    override fun viewClick(view: View) {
        val id = view.id
        when (id) {
            R.id.iv_picture, R.id.iv_picture2 -> {
                if (imageList.isEmpty()) return
                // mutableListOf creates an ArrayList, which implements Serializable, so the cast
                // succeeds at runtime.
                ARouter.getInstance().build("/aisle/imageDetailActivity")
                    .withSerializable("IMAGE_LIST", imageList as Serializable)
                    .navigation()
            }
        }
    }

    /**
     * Closing the activity is the only action of the title bar's back button.
     */
    override fun leftReturnOnClick() {
        this.finish()
    }
}

/*
 * Shows the details of one arrears record that arrives through the intent. inject reads the
 * serialized record and a type string. initView binds the views, hides the operation-info section,
 * then calls setView, which fills in the entry and exit photos, park, plate, vehicle type, times,
 * parking duration and amounts. setView also collects both photo URLs into imageList, which a tap
 * on either photo sends to the image viewer route. The paid-amount row is shown only when the type
 * extra is "2".
 */
package com.android.icetech.car_park.operational.arrears

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.frame.BaseViewModel
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import com.android.ellerix.base.voice.entry.CarTypeEnum
import com.android.icetech.car_park.operational.arrears.entry.response.FetchNotPayRecordResponseDTO
import com.bumptech.glide.Glide
import app.util.image.RoundTransform
import app.util.time.DateUtils
import app.ui.DeviceUiHelper
import app.ui.ResourceUtils
import app.common.core.res.R
import java.io.Serializable

/**
 * Serves as its own title-bar listener and click listener, so leftReturnOnClick and viewClick
 * receive the back press and the photo taps.
 */
class ArrearsDetailActivity : BaseMVVMActivity<BaseViewModel>(),
    OnTitleClickListener {

    override val layoutId: Int
        get() = R.layout.activity_arrears_detail2

    /**
     * Set only in inject from the "ARREARS_DATA" extra; setView reads it and requires enterTime
     * and exitTime to be non-null.
     */
    private var arrearsData: FetchNotPayRecordResponseDTO.DataBean.RowsBean? = null

    /**
     * Stays empty unless the intent carries "ARREARS_TYPE"; only the value "2" changes the layout.
     */
    private var arrearsType: String = ""
    /**
     * Holds the entry URL then the exit URL, in that order, and is passed whole to the image
     * viewer.
     */
    private val imageList = mutableListOf<String>()

    /**
     * Needs arrearsData already set by inject and the views bound by initView; each call appends
     * two more URLs to imageList.
     */
    @SuppressLint("SetTextI18n")
    private fun setView() {
        //进场照片
        Glide.with(this)
            .load(arrearsData?.enterImg.toString())
            .error(R.mipmap.ic_list_image_error)
            .placeholder(R.mipmap.ic_list_image_normal)
            .transform(RoundTransform(this, 4))
            .into(mIvPicture)
        //出场照片
        Glide.with(this)
            .load(arrearsData?.exitImg.toString())
            .error(R.mipmap.ic_list_image_error)
            .placeholder(R.mipmap.ic_list_image_normal)
            .transform(RoundTransform(this, 4))
            .into(mIvPicture2)

        // A null URL becomes the text "null" through toString, so two entries are added even when
        // photos are missing.
        imageList.add(arrearsData?.enterImg.toString())
        imageList.add(arrearsData?.exitImg.toString())

        //车场名称
        mTvParkName.text = arrearsData?.parkName.toString()
        //车牌号
        mTvPlateNum.text = arrearsData?.plateNum.toString()
        //车辆类型
        mTvType.text = DeviceUiHelper.nullToEmpty(
            arrearsData?.type?.let {
                // The type code is a string parsed to Int before the enum lookup; a null type
                // skips the lookup and passes null to nullToEmpty.
                CarTypeEnum.selectCarType(it.toInt())
            }
        )
        //车辆入场  * 1000
        mTvInCar.text = DeviceUiHelper.nullToEmpty(
            DateUtils.formatDateTime(
                arrearsData?.enterTime!! * 1000
            )
        )
        //停车时长
        when {
            // Times are in seconds, which is why the entry and exit labels multiply by 1000. A
            // non-positive entry or exit time shows "0" plus the seconds label instead of a
            // computed span.
            arrearsData?.enterTime!! <= 0 -> {
                mTvStopTime.text =
                    DeviceUiHelper.nullToEmpty("0" + ResourceUtils.getString(this,
                        R.string.str_main_second
                    ))
            }
            arrearsData?.exitTime!! <= 0 -> {
                mTvStopTime.text =
                    DeviceUiHelper.nullToEmpty("0" + ResourceUtils.getString(this,
                        R.string.str_main_second
                    ))
            }
            else -> {
                // The duration is the raw difference in seconds. For example, entry 1000 and exit
                // 4600 pass 3600 to formatDuration.
                val duration: String = DateUtils.formatDuration(arrearsData?.exitTime!! - arrearsData?.enterTime!!)
                mTvStopTime.text = DeviceUiHelper.nullToEmpty(duration)
            }
        }
        //车辆出场
        mTvOutTime.text = DeviceUiHelper.nullToEmpty(
            DateUtils.formatDateTime(
                arrearsData?.exitTime!! * 1000
            )
        )
        //折扣金额
        mTvDiscountPrice.text = DeviceUiHelper.nullToEmpty(arrearsData?.discountPrice)
        //应收金额
        mTvTotalPrice.text = arrearsData?.totalPrice
        //应补金额
        if (arrearsType == "2") {
            // Type "2" shows the paid row and fills it with paidPrice.
            mRelPaid.visibility = View.VISIBLE
            mTvTotalRelyPrice.text = arrearsData?.paidPrice
        } else {
            // For every other type, GONE removes the row from the layout instead of leaving an
            // empty gap.
            mRelPaid.visibility = View.GONE
        }
    }

    /**
     * Left empty because this page makes no ViewModel calls; all of its data comes from the
     * intent.
     */
    override fun vmAfterCreate() {
    }

    /**
     * Every lateinit view must be bound here before setView or initListener touch it.
     */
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
        mTvTotalRelyPrice = findViewById(R.id.tv_total_rely_price)
        mRelPaid = findViewById(R.id.rel_paid)

        mTitleBarView.setTitleMessage(ResourceUtils.getString(this, R.string.str_arrears_record_detail))

        //隐藏操作信息
        mTvCompileInfo = findViewById(R.id.tv_compile_info)
        mLinCompileInfo = findViewById(R.id.lin_compile_info)

        // The operation time, account and remark views are bound, but their section stays hidden
        // and is never filled.
        mTvCompileInfo.visibility = View.GONE
        mLinCompileInfo.visibility = View.GONE

        // Filling the views here, after binding, keeps setView from reading unbound lateinit
        // views.
        setView()//填充页面

    }

    override fun inject() {
        // The cast assumes the extra holds a RowsBean.
        arrearsData = intent.getSerializableExtra("ARREARS_DATA") as FetchNotPayRecordResponseDTO.DataBean.RowsBean
        arrearsData = intent.getSerializableExtra("ARREARS_DATA") as FetchNotPayRecordResponseDTO.DataBean.RowsBean
        // A missing type extra keeps the empty default, so the paid row stays hidden.
        intent.getStringExtra("ARREARS_TYPE")?.let {
            arrearsType = it
        }

    }

    /**
     * The photo taps are routed to viewClick through this listener.
     */
    override fun initListener() {
        mTitleBarView.setOnLeftReturnClick(this)
        mIvPicture.setOnClickListener(this)
        mIvPicture2.setOnClickListener(this)
    }

    override fun leftReturnOnClick() {
        finish()
    }

    /**
     * Both photos open the same viewer with the same two-URL list, so either tap shows both
     * images.
     */
    override fun viewClick(view: View) {
        when (view.id) {
            R.id.iv_picture -> {
                if (imageList.isNotEmpty()) {
                    ARouter.getInstance().build("/aisle/imageDetailActivity")
                        .withSerializable("IMAGE_LIST", imageList as Serializable)
                        .navigation()
                }
            }
            R.id.iv_picture2 -> {
                if (imageList.isNotEmpty()) {
                    ARouter.getInstance().build("/aisle/imageDetailActivity")
                        .withSerializable("IMAGE_LIST", imageList as Serializable)
                        .navigation()
                }
            }
        }
    }

    /**
     * Bound in initView.
     */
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
    private lateinit var mTvCompileInfo: TextView
    private lateinit var mLinCompileInfo: LinearLayout
    private lateinit var mTvParkName: TextView
    private lateinit var mTvTotalRelyPrice: TextView
    private lateinit var mRelPaid: RelativeLayout
}

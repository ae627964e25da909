/*
 * Shows the details of one inventory clear record. The record id is read from the launching
 * intent. The view model is then asked for that record, and the JSON string it publishes is parsed
 * with Gson into a response DTO whose fields fill the text views and the car image. clearDetailId
 * must be set by inject, and the views bound by initView, before vmAfterCreate sends the request
 * and its observer writes to them. A non-empty entry image URL is kept in imageList, so tapping
 * the image can open an image detail screen with it.
 */
package com.android.icetech.car_park.basis.inventory

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.launcher.ARouter
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.manager.ParkInfoManager
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import app.util.image.RoundTransform
import app.ui.ResourceUtils
import app.ui.DeviceUiHelper
import app.util.time.DateUtils
import app.util.log.ToastUtils
import com.android.ellerix.base.voice.entry.CarTypeEnum
import com.android.icetech.car_park.R
import com.android.icetech.car_park.basis.inventory.entry.response.FetchInventoryClearDetailResponseDTO
import com.android.icetech.car_park.basis.inventory.viewmodel.InventoryClearRecordDetailVM
import com.bumptech.glide.Glide
import com.google.gson.Gson
import java.io.Serializable

/**
 * Description: 库存清场记录详情
 */
class InventoryClearRecordDetailActivity : BaseMVVMActivity<InventoryClearRecordDetailVM>(),
        OnTitleClickListener {

    /**
     * Stays empty unless the intent carries a non-empty id, in which case the request goes out
     * with that empty string.
     */
    private var clearDetailId = ""
    /**
     * Only the success observer appends to this list, once per emission that carries a non-empty
     * entry image.
     */
    private var imageList: MutableList<String> = ArrayList()
    private lateinit var mTitleBarView: TitleBarView
    private lateinit var mTvClearCompilePerson: TextView
    private lateinit var mTvClearTime: TextView
    private lateinit var mIvCarInfo: ImageView
    private lateinit var mTvParkName: TextView
    private lateinit var mTvPlateNum: TextView
    private lateinit var mTvState: TextView
    private lateinit var mTvCarInTime: TextView
    private lateinit var mTvStopTime: TextView

    override fun leftReturnOnClick() {
        finish()
    }

    override val layoutId: Int
        get() = R.layout.activity_inventory_clear_record_detail

    override fun vmAfterCreate() {
        showLoadingDialog()
        //请求
        viewModel.requestInventoryClearRecordDetail(clearDetailId)
        // Hides the loading dialog on every emission, but fills views only when the JSON is
        // non-null and its data field is present.
        viewModel.fetchClearDetailSuccess.observe(this, Observer {
            hideLoading()
            if (it != null) {
                val result = Gson().fromJson(it, FetchInventoryClearDetailResponseDTO::class.java)
                result.data?.run {
                    //填充View
                    mTvClearCompilePerson.text = DeviceUiHelper.nullToEmpty(userName)
                    // createTime is treated as seconds and scaled to milliseconds before
                    // formatting, e.g. 60 becomes 60000; the !! throws if the field is null.
                    mTvClearTime.text = DeviceUiHelper.nullToEmpty(DateUtils.formatDateTime(createTime!!.toLong().times(1000)))
                    Glide.with(this@InventoryClearRecordDetailActivity)
                            .load(enterImage)
                            .error(R.drawable.ic_compile_error)
                            .placeholder(R.drawable.ic_compile_normal)
                            .transform(RoundTransform(this@InventoryClearRecordDetailActivity, 4))
                            .into(mIvCarInfo)

                    // Only a present, non-empty URL is stored, so without one a tap on the image
                    // does nothing.
                    if (enterImage != null && ResourceUtils.isNotEmpty(enterImage!!)) {
                        imageList.add(enterImage!!)
                    }
                    mTvPlateNum.text = DeviceUiHelper.nullToEmpty(plateNum)
                    mTvCarInTime.text = DeviceUiHelper.nullToEmpty(DateUtils.formatDateTime(enterTime!!.toLong().times(1000)))
                    // Assigned as received, without the null-to-empty conversion used by the other
                    // fields.
                    mTvStopTime.text = parkTime
                    // The car type string is converted to an Int and mapped through CarTypeEnum; a
                    // null carType throws at the !!.
                    mTvState.text = DeviceUiHelper.nullToEmpty(CarTypeEnum.selectCarType(carType?.toInt()!!))
                }
            }
        })
        // Errors also clear the loading dialog, and a non-null message is shown as a toast.
        viewModel.fetchRequestError.observe(this, Observer {
            hideLoading()
            it?.run {
                ToastUtils.instance.showToast(this@InventoryClearRecordDetailActivity, it)
            }
        })
    }

    override fun initListener() {
        mTitleBarView.setOnLeftReturnClick(this)
        // Registers this activity as the image's click listener; viewClick handles the iv_car_info
        // id.
        mIvCarInfo.setOnClickListener(this)
    }

    override fun initView() {
        mTitleBarView = findViewById(R.id.title_bar)
        mTvClearCompilePerson = findViewById(R.id.tv_clear_compile_person)
        mTvClearTime = findViewById(R.id.tv_clear_time)
        mIvCarInfo = findViewById(R.id.iv_car_info)
        mTvParkName = findViewById(R.id.tv_park_name)
        mTvPlateNum = findViewById(R.id.tv_plate_num)
        mTvState = findViewById(R.id.tv_state)
        mTvCarInTime = findViewById(R.id.tv_car_in_time)
        mTvStopTime = findViewById(R.id.tv_stop_time)
        // The park name comes from ParkInfoManager, not from the fetched record.
        mTvParkName.text = ParkInfoManager.getInstance().getParkName().toString()
    }

    override fun inject() {
        // The extra is read again for the emptiness check and the assignment rather than using the
        // run receiver.
        intent.getStringExtra(InventoryClearRecordDetailActivity.CLEAR_DETAIL_ID)?.run {
            if (ResourceUtils.isNotEmpty(intent.getStringExtra(
                            InventoryClearRecordDetailActivity.CLEAR_DETAIL_ID
                    )!!)) {
                clearDetailId = intent.getStringExtra(InventoryClearRecordDetailActivity.CLEAR_DETAIL_ID)!!
            }
        }
    }

    override fun viewClick(view: View) {
        when (view.id) {
            R.id.iv_car_info -> {
                if (imageList.isNotEmpty()) {
                    // Passes the collected URLs as a Serializable under the IMAGE_LIST key.
                    ARouter.getInstance().build("/aisle/imageDetailActivity")
                            .withSerializable("IMAGE_LIST", imageList as Serializable)
                            .navigation()
                }
            }
        }
    }

    companion object {
        /**
         * Intent extra key that callers use to pass the record id read in inject.
         */
        const val CLEAR_DETAIL_ID = "CLEAR_DETAIL_ID" //清场记录id
    }

}

/*
 * Shows the details of a false-plate alarm and lets the user open its images or a related record.
 * inject copies the park, order and state strings from the launching Intent, and vmAfterCreate
 * sends them to the view model and observes its two LiveData results. The success result is a JSON
 * string that is parsed here, shown in the views, and used to set the plate and image URL fields.
 * viewClick later reads those fields. The lateinit views must be assigned by initView before
 * initListener runs or an observer fires, or Kotlin throws UninitializedPropertyAccessException.
 */
package com.android.icetech.car_park.operational.arrears

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.facade.annotation.Route
import com.android.icetech.base.frame.BaseMVVMActivity
import app.picker.RemindPopUpWindow
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import app.util.image.RoundTransform
import app.util.log.ToastUtils
import app.ui.ResourceUtils
import app.ui.DeviceUiHelper
import app.util.time.DateUtils
import com.android.ellerix.base.voice.entry.CarTypeEnum
import com.android.icetech.car_park.R
import com.android.icetech.car_park.basis.inventory.InventoryClearRecordActivity
import com.android.icetech.car_park.operational.arrears.entry.response.FetchFalsePlateDetailResponseDTO
import com.android.icetech.car_park.operational.arrears.viewmodel.FalsePlateDetailVM
import com.android.icetech.car_park.operational.statement.StatementDataActivity
import com.bumptech.glide.Glide
import com.google.gson.Gson
import java.io.Serializable

/**
 * 假车牌告警详情
 */
@Route(path = "/parking/falsePlateDetailActivity")
class FalsePlateDetailActivity : BaseMVVMActivity<FalsePlateDetailVM>(), OnTitleClickListener {
    private lateinit var mTitleBarView: TitleBarView
    private lateinit var mTvParkName: TextView
    private lateinit var mTvInAisleName: TextView
    private lateinit var mTvPlate: TextView
    private lateinit var mTvCarType: TextView
    private lateinit var mTvStartTime: TextView
    private lateinit var mTvInAisleName2: TextView
    private lateinit var mIvPicture: ImageView
    private lateinit var mIvPicture2: ImageView
    private lateinit var mTvMaybeCar: TextView
    private lateinit var mTvMaybeCar2: TextView

    /**
     * These string fields start empty, so any Intent extra that is missing, or any detail field
     * never filled by a response, stays "" instead of null.
     */
    private var parkId: String = ""                                //车场ID
    private var id: String = ""                                    //ID
    private var orderNum: String = ""                              //订单号
    private var hasSon: String = ""                                //是否有子订单
    private var serviceState: String = ""                          //服务状态
    /**
     * Set by the success observer, then read by the tv_plate and image click handlers; a tap
     * before the response arrives uses "".
     */
    private var currentPlate: String = ""                          //当前车牌
    private var currentCarImage: String = ""                       //车辆图像
    private var currentRelCarImage: String = ""                    //车辆关联图像

    /**
     * This one list is reused for every image tap and is cleared each time, so it always holds
     * exactly two URLs, with the tapped image first.
     */
    private var imageList: MutableList<String> = arrayListOf()

    override val layoutId: Int
        get() = R.layout.activity_false_plate_detail

    /**
     * Every view gets this activity as its listener, so viewClick tells the taps apart by view id;
     * mTvMaybeCar2 gets no listener.
     */
    override fun initListener() {
        mTitleBarView.setOnLeftReturnClick(this)
        mTvMaybeCar.setOnClickListener(this)
        mTvPlate.setOnClickListener(this)
        mIvPicture.setOnClickListener(this)
        mIvPicture2.setOnClickListener(this)
    }

    override fun initView() {
        mTitleBarView = findViewById(R.id.title_bar)
        mTvParkName = findViewById(R.id.tv_park_name)
        mTvInAisleName = findViewById(R.id.tv_in_aisle_name)
        mTvPlate = findViewById(R.id.tv_plate)
        mTvCarType = findViewById(R.id.tv_car_type)
        mTvStartTime = findViewById(R.id.tv_start_time)
        mTvInAisleName2 = findViewById(R.id.tv_in_aisle_name2)
        mIvPicture = findViewById(R.id.iv_picture)
        mIvPicture2 = findViewById(R.id.iv_picture2)
        mTvMaybeCar = findViewById(R.id.tv_maybe_car)
        mTvMaybeCar2 = findViewById(R.id.tv_maybe_car2)
    }

    override fun inject() {
        // A missing extra is skipped by the safe call, leaving the field's "" default.
        intent.getStringExtra("PARK_ID")?.let { parkId = it }
        intent.getStringExtra("ID")?.let { id = it }
        intent.getStringExtra("ORDER_NUM")?.let { orderNum = it }
        intent.getStringExtra("HAS_SON")?.let { hasSon = it }
        intent.getStringExtra("SERVICE_STATE")?.let { serviceState = it }
    }

    override fun vmAfterCreate() {
        // The request goes out before the observers are attached, and hideLoading is called on
        // both the success and the error path.
        showLoadingDialog()
        viewModel.requestFalsePlate(parkId, id, orderNum)

        viewModel.fetchFalsePlateDetailSuccess.observe(this, Observer {
            hideLoading()
            // A null result still ends with the loader hidden, because hideLoading runs first; the
            // views keep their current contents.
            if (it == null) return@Observer
            // The view model delivers raw JSON, so the Gson parse is done here; a response without
            // data leaves the screen unchanged.
            val data = Gson().fromJson(it, FetchFalsePlateDetailResponseDTO::class.java).data
            if (data != null) {
                mTvParkName.text = DeviceUiHelper.nullToEmpty("${data.parkName}")       //车场名称
                mTvInAisleName.text = "${data.enterNo}"                              //通道名称
                mTvCarType.text = CarTypeEnum.selectCarType(data.type)               //车辆类型
                mTvPlate.text = data.plateNum                                        //当前车牌
                // The template gives a non-null String for the tv_plate click handler even when
                // plateNum is null.
                currentPlate = "${data.plateNum}"                                    //车牌
                mTvStartTime.text = DateUtils.formatDateTime(data.alarmTime)         //告警时间
                mTvMaybeCar2.text = data.relPlateNum                                 //关联车牌
                mTvInAisleName2.text = "${data.channelName}"                         //通道名称
                currentCarImage = "${data.carImage}"                                 //车辆图像
                currentRelCarImage = "${data.relCarImage}"                           //车辆关联图像

                // Glide loads each image asynchronously with the activity's lifecycle, shows the
                // default drawable while loading or on failure, and rounds the corners with
                // RoundTransform at a value of 4.
                Glide.with(this)
                    .load(data.carImage)
                    .error(R.drawable.ic_default_image)
                    .placeholder(R.drawable.ic_default_image)
                    .transform(RoundTransform(this, 4))
                    .into(mIvPicture)
                Glide.with(this)
                    .load(data.relCarImage)
                    .error(R.drawable.ic_default_image)
                    .placeholder(R.drawable.ic_default_image)
                    .transform(RoundTransform(this, 4))
                    .into(mIvPicture2)
            }
        })

        // Error messages are shown as a toast only when non-null; the loader is hidden in either
        // case.
        viewModel.fetchDataError.observe(this, Observer {
            hideLoading()
            if (it != null) {
                ToastUtils.showToast(this, it)
            }
        })
    }

    override fun leftReturnOnClick() {
        finish()
    }

    override fun viewClick(view: View) {
        when (view.id) {
            R.id.tv_maybe_car -> {
                // A one-button notice with the alarm-time text; the button callback does nothing
                // itself.
                RemindPopUpWindow(this, mTitleBarView).initView()
                    .setFocusable(true)
                    .setContentMsg(ResourceUtils.getString(this, R.string.str_alarm_time3))
                    .showSingleBtn(true)
                    .setSingleBtnContent(ResourceUtils.getString(this, R.string.str_i_know))
                    .setSingleOnClickListener(object : RemindPopUpWindow.OnSingleClickListener {
                        override fun onSingleClick() {
                        }
                    })
                    .show()
            }

            //车牌详情图像
            R.id.iv_picture -> {
                imageList.clear()                                           //清空数据
                imageList.add(currentCarImage)                              //当前车辆图像
                imageList.add(currentRelCarImage)                           //关联车辆图像
                // ArrayList is Serializable, but the declared MutableList type is not, so the cast
                // is needed for withSerializable.
                ARouter.getInstance().build("/aisle/imageDetailActivity") //图片详情页
                    .withSerializable("IMAGE_LIST", imageList as Serializable)
                    .navigation()
            }

            //关联车牌详情图像
            R.id.iv_picture2 -> {
                imageList.clear()                                           //清空数据
                // The order is reversed from the iv_picture case, so the related image opens
                // first. For example, the list is [relCarImage, carImage].
                imageList.add(currentRelCarImage)                           //关联车辆图像
                imageList.add(currentCarImage)                              //当前车辆图像
                ARouter.getInstance().build("/aisle/imageDetailActivity") //图片详情页
                    .withSerializable("IMAGE_LIST", imageList as Serializable)
                    .navigation()
            }

            //当前车牌
            R.id.tv_plate -> {
                // The service state from the Intent picks the target screen. "1" opens the
                // statement page with key type 7, and "3" opens the inventory clear record for the
                // current plate. Anything else, including the "" default when the extra was
                // missing, opens the statement page with key type 6.
                when (serviceState) {
                    "1" -> {
                        startActivity(Intent(this, StatementDataActivity::class.java).apply {
                            putExtra("WEB_KEY_TYPE", 7)
                            putExtra("WEB_HAS_SON", hasSon)
                            putExtra("WEB_ORDER_NUM", orderNum)
                            putExtra("WEB_PARK_ID", parkId)
                        })
                    }
                    "3" -> {
                        // Only the plate is passed here; the order and park values are not used on
                        // this path.
                        startActivity(Intent(this, InventoryClearRecordActivity::class.java).apply {
                            putExtra("PLATE_NUM", currentPlate)
                        })
                    }
                    else -> {
                        // This has the same extras as the "1" case; only WEB_KEY_TYPE differs, 6
                        // instead of 7.
                        startActivity(Intent(this, StatementDataActivity::class.java).apply {
                            putExtra("WEB_KEY_TYPE", 6)
                            putExtra("WEB_HAS_SON", hasSon)
                            putExtra("WEB_ORDER_NUM", orderNum)
                            putExtra("WEB_PARK_ID", parkId)
                        })
                    }
                }
            }
        }
    }
}

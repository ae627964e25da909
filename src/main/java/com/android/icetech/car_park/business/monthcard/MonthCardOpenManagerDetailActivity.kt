/*
 * Shows the full details of one month-card opening record, which the caller passes in as a
 * serialized list row, and lets the user copy its plate numbers. inject reads the row from the
 * intent into listData. initView looks up every text view and then calls bindData, which fills the
 * views from listData. vmAfterCreate may then ask the view model for the card product's combo
 * list. If that succeeds, the first combo overwrites the duration and money fields that bindData
 * filled. Tapping the plate field copies its text to the clipboard.
 */
package com.android.icetech.car_park.business.monthcard

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.ellerix.base.ui.pop.entry.enum_.MonthCardStateScreenEnum
import com.android.ellerix.base.ui.pop.entry.enum_.PayChannelScreenEnum
import com.android.ellerix.base.ui.pop.entry.enum_.PayTypeScreenEnum
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import app.ui.activity.AppUtils
import app.clipboard.ClipboardHelper
import app.ui.DeviceUiHelper
import app.ui.ResourceUtils
import app.net.http.NetworkUtils
import app.util.log.ToastUtils
import com.android.icetech.car_park.R
import com.android.icetech.car_park.business.monthcard.entry.response.MonthCardOpenManagerResponseDTO
import com.android.icetech.car_park.business.monthcard.viewmodel.MonthCardOpenManagerDetailVM

/**
 * Acts as its own title-bar listener so that the back arrow closes the screen. Plate clicks are
 * handled in viewClick.
 */
class MonthCardOpenManagerDetailActivity : BaseMVVMActivity<MonthCardOpenManagerDetailVM>(),
    OnTitleClickListener {
    companion object {
        /**
         * Intent extra key under which the caller must store a DataListBean; inject reads it back
         * under the same key.
         */
        const val MONTH_CARD_OPEN_MANAGER_DETAIL = "MONTH_CARD_OPEN_MANAGER_DETAIL"
    }

    /**
     * The record being shown. It is only set in inject, and it stays null when the extra is
     * missing, in which case bindData writes nothing and no combo request is made.
     */
    private var listData: MonthCardOpenManagerResponseDTO.DataBean.DataListBean? =
        null

    // 头部标题栏
    private lateinit var titleBar: TitleBarView

    // 公司名称
    private lateinit var companyName: TextView

    // 状态
    private lateinit var state: TextView

    // 有效时间
    private lateinit var validityTime: TextView

    // 停车场名称
    private lateinit var parkName: TextView

    // 车牌
    private lateinit var plateNum: TextView

    // 固定区域
    private lateinit var area: TextView

    // 联系方式
    private lateinit var phone: TextView

    // 车卡产品
    private lateinit var productName: TextView

    // 时长
    private lateinit var duration: TextView

    // 金额
    private lateinit var money: TextView

    // 购买数量
    private lateinit var buyNum: TextView

    // 小区数量
    private lateinit var plotCount: TextView

    // 续充增加天数
    private lateinit var moreDay: TextView

    // 需要缴费
    private lateinit var needPay: TextView

    // 有效期2
    private lateinit var validityTime2: TextView

    // 付款金额
    private lateinit var payMoney: TextView

    // 支付渠道
    private lateinit var payChannel: TextView

    // 支付方式
    private lateinit var payMethod: TextView

    // 编制人员
    private lateinit var compilePerson: TextView

    // 编制时间
    private lateinit var compileTime: TextView

    // 备注
    private lateinit var remark: TextView

    // 车位号
    private lateinit var spaceNum: TextView

    /**
     * Layout that must contain every id looked up in initView.
     */
    override val layoutId: Int
        get() = R.layout.activity_month_card_open_manager_detail

    override fun initListener() {
        // The back arrow goes to leftReturnOnClick. The plate view gets this activity as its click
        // listener, and its copy action lives in viewClick under tv_plate_num.
        titleBar.setOnLeftReturnClick(this)
        plateNum.setOnClickListener(this)
    }

    override fun initView() {
        titleBar = findViewById(R.id.title_bar)
        companyName = findViewById(R.id.tv_company_name)
        state = findViewById(R.id.tv_state)
        validityTime = findViewById(R.id.tv_validity_time)
        parkName = findViewById(R.id.tv_park_name)
        plateNum = findViewById(R.id.tv_plate_num)
        area = findViewById(R.id.tv_area)
        phone = findViewById(R.id.tv_phone)
        productName = findViewById(R.id.tv_product_name)
        duration = findViewById(R.id.tv_duration)
        money = findViewById(R.id.tv_money)
        buyNum = findViewById(R.id.tv_buy_num)
        plotCount = findViewById(R.id.tv_plot_count)
        moreDay = findViewById(R.id.tv_more_day)
        needPay = findViewById(R.id.tv_need_pay)
        validityTime2 = findViewById(R.id.tv_validity_time2)
        payMoney = findViewById(R.id.tv_pay_money)
        payChannel = findViewById(R.id.tv_pay_channel)
        payMethod = findViewById(R.id.tv_pay_method)
        compilePerson = findViewById(R.id.tv_compile_person)
        compileTime = findViewById(R.id.tv_compile_time)
        remark = findViewById(R.id.tv_remark)
        spaceNum = findViewById(R.id.tv_space_num)
        // setCompoundDrawables draws a drawable at the bounds already set on it, so the copy icon
        // is given explicit 80 by 36 dip bounds first. Without them it would have empty bounds and
        // would not show.
        val drawable: Drawable =
            AppUtils.fetchAppContext().getResources().getDrawable(R.drawable.ic_copy);
        // 设置drawable尺寸大小
        drawable.setBounds(
            0,
            0,
            ResourceUtils.getDimensionPixelSize2(this, R.dimen.dimen_80_dip),
            ResourceUtils.getDimensionPixelSize2(this, R.dimen.dimen_36_dip)
        );
        // 设置drawable位置如：通过setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom)
        plateNum.setCompoundDrawables(null, null, drawable, null)
        // Runs last because bindData writes to every lateinit view above; calling it earlier would
        // throw UninitializedPropertyAccessException. It also reads listData, so fields are only
        // filled if inject has already set it.
        bindData()
    }

    override fun inject() {
        // The value is cast without a check, so an extra of another Serializable type would throw
        // ClassCastException here.
        if (intent.getSerializableExtra(MONTH_CARD_OPEN_MANAGER_DETAIL) != null) {
            listData =
                intent.getSerializableExtra(MONTH_CARD_OPEN_MANAGER_DETAIL) as MonthCardOpenManagerResponseDTO.DataBean.DataListBean
        }
    }

    override fun vmAfterCreate() {
        // The combo request is only sent when getNetworkType returns something other than -1 and
        // the record has a non-empty productId. Otherwise no loading dialog is shown and duration
        // and money keep what bindData wrote.
        if (NetworkUtils.getNetworkType(this) != -1) {
            if (listData != null) {
                if (listData!!.productId != null && ResourceUtils.isNotEmpty(
                        listData!!.productId!!
                    )
                ) {
                    showLoadingDialog()
                    getViewModel().requestMonthCardComboList(listData!!.productId!!)
                }
            }
        }
        // The observer is registered whether or not a request was sent. On success it hides the
        // loading dialog and, only if the result list has at least one entry, uses entry 0.
        getViewModel().fetchMonthCardComboCompileSuccess.observe(this, Observer {
            hideLoading()
            if (it.data != null && it.data!!.dataList != null && it.data!!.dataList!!.isNotEmpty()) {
                if (it.data!!.dataList != null) {
                    // This replaces the duration text from bindData with the combo's own duration,
                    // formatted through str_duration_time. A null duration becomes empty text.
                    duration.text = DeviceUiHelper.nullToEmpty(
                        if (it.data!!.dataList!![0].duration != null) ResourceUtils.getFormattedString(
                            this,
                            R.string.str_duration_time,
                            it.data!!.dataList!![0].duration!!
                        ) else null
                    )
                    // The amount is the combo's payMoney followed by the yuan unit string, so a
                    // payMoney of 100 shows as "100" plus that unit.
                    money.text =
                        DeviceUiHelper.nullToEmpty(it.data!!.dataList!![0].payMoney.toString() + ResourceUtils.getString(
                            this,
                            R.string.str_unit_yuan
                        ))
                }
            }
        })

        // On failure it hides the loading dialog and shows the error message as a toast, but only
        // when the message is non-null.
        getViewModel().fetchRequestError.observe(this, Observer {
            hideLoading()
            if (it != null) {
                ToastUtils.showToast(this, it)
            }
        })
    }

    override fun leftReturnOnClick() {
        finish()
    }

    /**
     * Copies exactly what the plate view shows, which is the joined text from joinPlateNums, so
     * two plates A and B are copied as "A、B". It then shows a toast.
     */
    override fun viewClick(view: View) {
        when (view.id) {
            R.id.tv_plate_num -> {
                // 创建剪切板工具
                val clipboardHelper = ClipboardHelper(this)

                // 将数据写入剪切板
                clipboardHelper.setText(plateNum.text.toString())

                // 显示消息
                ToastUtils.showToast(this, "文本已复制")
            }
        }
    }

    /**
     * 拼装车牌
     */
    private fun joinPlateNums(list: List<MonthCardOpenManagerResponseDTO.DataBean.DataListBean.PlateNumDataBean>): String {
        // Joins plate numbers with "、" between them and none after the last one. For example, [A,
        // B, C] gives "A、B、C", [A] gives "A", and an empty list gives "".
        val builder: StringBuilder = StringBuilder()
        if (list.isNotEmpty()) {
            for (i: Int in 0 until list.size) {
                if (i < list.size - 1) {
                    builder.append(list[i].plateNum + "、")
                } else {
                    builder.append(list[i].plateNum)
                }
            }
        }
        return builder.toString()
    }

    /**
     * 拼装固定区域
     */
    private fun joinRegionNames(list: List<MonthCardOpenManagerResponseDTO.DataBean.DataListBean.RegionDataBean>): String {
        // Joins region names the same way as joinPlateNums, with "、" only between entries. An
        // empty list gives "".
        val builder: StringBuilder = StringBuilder()
        if (list.isNotEmpty()) {
            for (i: Int in 0 until list.size) {
                if (i < list.size - 1) {
                    builder.append(list[i].regionName + "、")
                } else {
                    builder.append(list[i].regionName)
                }
            }
        }
        return builder.toString()
    }

    @SuppressLint("SetTextI18n")
    /**
     * 绑定数据
     */
    private fun bindData() {
        // Every field is read with !! inside this null check. Fields that may be absent are passed
        // through DeviceUiHelper.nullToEmpty or given a fallback, so a missing value does not
        // leave a view unset.
        if (listData != null) {
            // 公司名称
            companyName.text = DeviceUiHelper.nullToEmpty(listData!!.cardOwner)
            // 状态
            state.text =
                DeviceUiHelper.nullToEmpty(listData!!.cardStatus?.let {
                    // The raw cardStatus code is turned into display text by
                    // MonthCardStateScreenEnum.findTypeByCode. A null code skips the lookup and
                    // passes null on.
                    MonthCardStateScreenEnum.findTypeByCode(
                        it
                    )
                })
            // 有效时间
            validityTime.text = DeviceUiHelper.nullToEmpty(
                ResourceUtils.getFormattedString(
                    this,
                    R.string.str_month_card_date,
                    listData!!.startDate + " " + ResourceUtils.getString(
                        this,
                        R.string.str_to
                    ) + " " + listData!!.endDate
                )
            )
            // 车位号
            spaceNum.text = DeviceUiHelper.nullToEmpty(listData!!.spaceNum)
            // 停车场名称
            parkName.text = DeviceUiHelper.nullToEmpty(listData!!.parkName)
            // 车牌
            plateNum.text =
                DeviceUiHelper.nullToEmpty(if (listData!!.plateNumData != null) joinPlateNums(
                    listData!!.plateNumData!!
                ) else null)
            // 固定区域
            area.text =
                DeviceUiHelper.nullToEmpty(if (listData!!.regionData != null) joinRegionNames(
                    listData!!.regionData!!
                ) else null)
            // 联系方式
            phone.text = DeviceUiHelper.nullToEmpty(listData!!.phone)
            // 车卡产品
            productName.text = DeviceUiHelper.nullToEmpty(listData!!.productName)
            // 时长
            duration.text = DeviceUiHelper.nullToEmpty(
                if (listData!!.duration != null) ResourceUtils.getFormattedString(
                    this,
                    R.string.str_duration_time, listData!!.duration!!
                ) else null
            )
            // 购买数量
            buyNum.text =
                DeviceUiHelper.nullToEmpty(listData!!.buyNum.toString() + ResourceUtils.getString(
                    this,
                    R.string.str_num
                ))
            // 小区数量
            plotCount.text =
                DeviceUiHelper.nullToEmpty(listData!!.plotCount.toString() + ResourceUtils.getString(
                    this,
                    R.string.str_num
                ))
            // 续充增加天数
            moreDay.text =
                DeviceUiHelper.nullToEmpty(listData!!.addDay.toString() + ResourceUtils.getString(
                    this,
                    R.string.str_add_day
                ))
            // 需要缴费
            needPay.text =
                DeviceUiHelper.nullToEmpty(listData!!.addAmount.toString() + ResourceUtils.getString(
                    this,
                    R.string.str_unit_yuan
                ))
            // 备注
            remark.text = listData!!.remark?.toString() ?: ""
            // 有效期2
            validityTime2.text = listData!!.startDate + " " + ResourceUtils.getString(
                this,
                R.string.str_to
            ) + " " + listData!!.endDate
            // 付款金额
            payMoney.text =
                DeviceUiHelper.nullToEmpty(listData!!.payMoney.toString() + ResourceUtils.getString(
                    this,
                    R.string.str_unit_yuan
                ))
            // 支付渠道
            payChannel.text =
                DeviceUiHelper.nullToEmpty(listData!!.payChannel?.let {
                    // The payChannel code is mapped by PayChannelScreenEnum.findTypeByCode. A null
                    // code skips the lookup.
                    PayChannelScreenEnum.findTypeByCode(
                        it
                    )
                })
            // 支付方式
            payMethod.text =
                DeviceUiHelper.nullToEmpty(listData!!.payMethod?.let {
                    // The payMethod code is mapped by PayTypeScreenEnum.findTypeByCode. A null
                    // code skips the lookup.
                    PayTypeScreenEnum.findTypeByCode(
                        it
                    )
                })
            // 编制人员
            compilePerson.text = DeviceUiHelper.nullToEmpty(listData!!.operAccount)
            // 编制时间
            compileTime.text = DeviceUiHelper.nullToEmpty(listData!!.operTime)

        }
    }
}

/*
 * Shows a read-only detail screen for one month-card combo record handed over in the launching
 * Intent. inject copies the Serializable extra into listData, and initView looks up every view and
 * then calls setData, which copies that record's fields into the TextViews. Because setData
 * returns early when listData is null, the extra has to be read by inject before initView runs, or
 * the views keep their layout text. Coded string fields such as "0" and "1" are turned into string
 * resources, status codes go through enum lookups, and region names are joined into one line. The
 * title bar's back arrow closes the screen.
 */
package com.android.icetech.car_park.business.monthcard

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.frame.BaseNoneVM
import com.android.ellerix.base.ui.pop.entry.enum_.MonthCardAuditStateScreenEnum
import com.android.ellerix.base.ui.pop.entry.enum_.MonthCardShellStateEnum
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import app.ui.DeviceUiHelper
import app.ui.ResourceUtils
import com.android.icetech.car_park.R
import com.android.icetech.car_park.business.monthcard.entry.response.MonthCardComboManagerResponseDTO

/**
 * 月卡组管理详情
 */

class MonthCardComboManagerDetailActivity : BaseMVVMActivity<BaseNoneVM>(),
    OnTitleClickListener {


    /**
     * All view fields are lateinit and only assigned in initView, so touching any of them before
     * initView throws UninitializedPropertyAccessException.
     */
    private lateinit var titleBarView: TitleBarView
    private lateinit var tvName: TextView
    private lateinit var tvShellState: TextView
    private lateinit var tvProductName: TextView
    private lateinit var tvMoney: TextView
    private lateinit var tvParkName: TextView
    private lateinit var tvComboName: TextView
    private lateinit var tvDuration: TextView
    private lateinit var tvShellMoney: TextView
    private lateinit var tvDate: TextView
    private lateinit var tvCardType: TextView
    private lateinit var tvCheckState: TextView
    private lateinit var tvSupport: TextView
    private lateinit var tvRenewPerson: TextView
    private lateinit var tvRenew: TextView
    private lateinit var tvAddTime: TextView
    private lateinit var tvAddPerson: TextView
    private lateinit var relComboSaleOpen: RelativeLayout
    private lateinit var tvComboSaleOpen: TextView
    private lateinit var tvPublicCodeSale: TextView
    private lateinit var tvComboSale: TextView
    private lateinit var tvComboArea: TextView

    override val layoutId: Int
        get() = R.layout.activity_month_card_combo_manager_detail

    override fun vmAfterCreate() {
    }

    /**
     * Callback from OnTitleClickListener, registered in initListener; pressing the title bar's
     * back arrow simply closes this screen.
     */
    override fun leftReturnOnClick() {
        finish()
    }

    override fun initListener() {
        // Uses titleBarView, so this depends on initView having already assigned it.
        titleBarView.setOnLeftReturnClick(this)
    }

    override fun initView() {
        titleBarView = findViewById(R.id.title_bar)
        tvName = findViewById(R.id.tv_name)
        tvShellState = findViewById(R.id.tv_shell_state)
        tvProductName = findViewById(R.id.tv_product_name)
        tvMoney = findViewById(R.id.tv_money)
        tvParkName = findViewById(R.id.tv_park_name)
        tvComboName = findViewById(R.id.tv_combo_name)
        tvDuration = findViewById(R.id.tv_duration)
        tvShellMoney = findViewById(R.id.tv_shell_money)
        tvDate = findViewById(R.id.tv_date)
        tvCardType = findViewById(R.id.tv_card_type)
        tvCheckState = findViewById(R.id.tv_check_state)
        tvSupport = findViewById(R.id.tv_support)
        tvRenewPerson = findViewById(R.id.tv_renew_person)
        tvRenew = findViewById(R.id.tv_renew)
        tvAddTime = findViewById(R.id.tv_add_time)
        tvAddPerson = findViewById(R.id.tv_add_person)
        relComboSaleOpen = findViewById(R.id.rel_combo_sale_open)
        tvComboSaleOpen = findViewById(R.id.tv_combo_sale_open)
        tvPublicCodeSale = findViewById(R.id.tv_public_code_sale)
        tvComboSale = findViewById(R.id.tv_combo_sale)
        tvComboArea = findViewById(R.id.tv_combo_area)
        // Called last because setData writes into every field assigned above.
        setData();
    }

    /**
     * The record being shown; it stays null when the Intent carries no extra under the key read in
     * inject.
     */
    private var listData: MonthCardComboManagerResponseDTO.DataBean.DataListBean? = null
    override fun inject() {
        // The extra under this key holds the whole DataListBean row, not a single id; the
        // unchecked cast throws ClassCastException if some other Serializable type is stored
        // there.
        if (intent.getSerializableExtra("MONTH_CARD_PRODUCT_ID") != null) {
            listData =
                intent.getSerializableExtra("MONTH_CARD_PRODUCT_ID") as MonthCardComboManagerResponseDTO.DataBean.DataListBean
        }
    }


    private fun setData() {
        // Without a record nothing is written, so each view keeps whatever text the layout gives
        // it.
        if (listData == null) {
            return
        }

        // apply makes bare names like parkName resolve to the record's properties, which is why
        // the Context has to be named as this@MonthCardComboManagerDetailActivity.
        listData?.apply {
            tvName.text = DeviceUiHelper.nullToEmpty(parkName)
            // A null productStatus skips the enum lookup and passes null on to nullToEmpty.
            tvShellState.text =
                DeviceUiHelper.nullToEmpty(productStatus?.let {
                    MonthCardShellStateEnum.getTypeByCode(it);
                })
            tvProductName.text = DeviceUiHelper.nullToEmpty(productName)
            // Prefixes the fullwidth yen sign, so a payMoney of "300" is shown as "￥300".
            tvMoney.text = DeviceUiHelper.nullToEmpty(payMoney?.let { "\uffe5$it" })
            tvParkName.text = DeviceUiHelper.nullToEmpty(parkName)
            tvComboName.text = DeviceUiHelper.nullToEmpty(productName)
            // The duration value is substituted into the str_duration_time format; a null duration
            // skips formatting.
            tvDuration.text =
                DeviceUiHelper.nullToEmpty(duration?.let {
                    ResourceUtils.getFormattedString(
                        this@MonthCardComboManagerDetailActivity,
                        R.string.str_duration_time,
                        it
                    )
                })
            // Same payMoney as tvMoney, but shown raw without the currency sign.
            tvShellMoney.text = DeviceUiHelper.nullToEmpty(payMoney)
            // Builds "start, space, str_to text, space, end"; if both dates are null the result is
            // still the separator text between two spaces, never an empty string.
            tvDate.text =
                DeviceUiHelper.nullToEmpty(DeviceUiHelper.nullToEmpty(startDate) + " " + ResourceUtils.getString(
                    this@MonthCardComboManagerDetailActivity,
                    R.string.str_to
                ) + " " + DeviceUiHelper.nullToEmpty(endDate))
            // Only the exact string "1" gives the all-day label; null or any other code falls
            // through to the custom-time label.
            tvCardType.text =
                if (cardType == "1") ResourceUtils.getString(
                    this@MonthCardComboManagerDetailActivity,
                    R.string.str_all_day
                ) else ResourceUtils.getString(
                    this@MonthCardComboManagerDetailActivity,
                    R.string.str_custom_time
                )
            // Unlike the other fields this is not wrapped in nullToEmpty, so a null checkStatus
            // sets the text to null.
            tvCheckState.text =
                checkStatus?.let {
                    MonthCardAuditStateScreenEnum.typeFromCode(it)
                }
            // buyWay "1" means supported; every other value, null included, shows the
            // not-supported text.
            tvSupport.text =
                if (buyWay == "1") ResourceUtils.getString(
                    this@MonthCardComboManagerDetailActivity,
                    R.string.str_support_success
                ) else ResourceUtils.getString(
                    this@MonthCardComboManagerDetailActivity,
                    R.string.str_no_success
                )
            // Same "1" rule as tvSupport, applied to accountSales.
            tvPublicCodeSale.text =
                if (accountSales == "1") ResourceUtils.getString(
                    this@MonthCardComboManagerDetailActivity,
                    R.string.str_support_success
                ) else ResourceUtils.getString(
                    this@MonthCardComboManagerDetailActivity,
                    R.string.str_no_success
                )
            // renewAlscope "1" selects the process-renew-person label; anything else selects the
            // all-renew-person label.
            tvRenewPerson.text =
                if (renewAlscope == "1") ResourceUtils.getString(
                    this@MonthCardComboManagerDetailActivity,
                    R.string.str_process_renew_person
                ) else ResourceUtils.getString(
                    this@MonthCardComboManagerDetailActivity,
                    R.string.str_all_renew_person
                )
            // This label is derived from checkStatus, the same field shown in tvCheckState: "0"
            // gives manual check, any other value or null gives auto check.
            tvRenew.text =
                if (checkStatus == "0") ResourceUtils.getString(
                    this@MonthCardComboManagerDetailActivity,
                    R.string.str_person_check
                ) else ResourceUtils.getString(
                    this@MonthCardComboManagerDetailActivity,
                    R.string.str_auto_check
                )
            // Here the test is reversed from the "1" checks above: renewstatusValid "0" gives the
            // pay-sale-open text, anything else the check-sale-open text.
            tvComboSaleOpen.text =
                if (renewstatusValid == "0") ResourceUtils.getString(
                    this@MonthCardComboManagerDetailActivity,
                    R.string.str_pay_sale_open
                ) else ResourceUtils.getString(
                    this@MonthCardComboManagerDetailActivity,
                    R.string.str_check_sale_open
                )
            // Same "0" rule as tvComboSaleOpen, applied to addstatusValid.
            tvComboSale.text =
                if (addstatusValid == "0") ResourceUtils.getString(
                    this@MonthCardComboManagerDetailActivity,
                    R.string.str_pay_sale_open
                ) else ResourceUtils.getString(
                    this@MonthCardComboManagerDetailActivity,
                    R.string.str_check_sale_open
                )
            // An empty regionData means the combo covers every area, so the all-park text is
            // shown. A null regionData is treated the same way.
            if (regionData?.isNotEmpty() == true) {
                // This branch is reached only when regionData is non-null and non-empty, so the
                // let always runs.
                tvComboArea.text =
                    DeviceUiHelper.nullToEmpty(regionData?.let { regionNamesToString(it) })
            } else {
                tvComboArea.text = ResourceUtils.getString(
                    this@MonthCardComboManagerDetailActivity,
                    R.string.str_all_park
                )
            }

            // addTime and operAccount are shown as received, with no date or name formatting.
            tvAddTime.text = DeviceUiHelper.nullToEmpty(addTime)
            tvAddPerson.text = DeviceUiHelper.nullToEmpty(operAccount)
        }


    }

    /**
     * Joins the region names with the ideographic comma U+3001 between entries and none after the
     * last; for regions A, B and C the result is "A、B、C".
     */
    private fun regionNamesToString(list: List<MonthCardComboManagerResponseDTO.DataBean.DataListBean.RegionDataBean>): String {
        val builder = StringBuilder()
        // An empty list leaves the builder untouched, so the result is an empty string.
        if (list.isNotEmpty()) {
            for (i in list.indices) {
                // Every entry except the last gets the separator appended, which keeps a trailing
                // comma off the end.
                if (i < list.size - 1) {
                    builder.append(list[i].regionName + "\u3001")
                } else {
                    builder.append(list[i].regionName)
                }
            }
        }
        return builder.toString()

    }

    override fun viewClick(view: View) {

    }

}

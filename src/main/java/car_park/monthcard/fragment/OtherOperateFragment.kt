/*
 * Shows the details of one month-card operation record, with extra rows depending on whether the
 * operation was a freeze, thaw, stop, restore or delete. The record comes in through the fragment
 * arguments in inject and is held in listData, which both initView and vmAfterCreate read.
 * initView fills every static field from that record in one pass. vmAfterCreate asks the view
 * model for the product's combo list and observes the result, so the package duration is filled in
 * later through the mTvDuration field. Request errors go to a toast through a second observer.
 */
package car_park.monthcard.fragment

import android.annotation.SuppressLint
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.android.icetech.car_park.R
import app.ui.DeviceUiHelper
import app.ui.ResourceUtils
import com.android.icetech.base.frame.BaseMVVMFragment
import app.net.http.NetworkUtils
import app.util.log.ToastUtils
import app.util.time.DateUtils
import com.android.ellerix.base.ui.pop.entry.enum_.MonthCardCompileTypeScreenEnum
import com.android.ellerix.base.ui.pop.entry.enum_.MonthCardIssueStateScreenEnum
import com.android.ellerix.base.ui.pop.entry.enum_.PayChannelScreenEnum
import com.android.ellerix.base.ui.pop.entry.enum_.PayType2ScreenEnum
import com.android.icetech.car_park.business.monthcard.entry.response.MonthCardComboManagerResponseDTO
import com.android.icetech.car_park.business.monthcard.entry.response.MonthCardCompileRecordResponseDTO
import com.android.icetech.car_park.business.monthcard.viewmodel.MonthCardCompileDetailVM

/**启用停用的其他操作记录详情
 */

class OtherOperateFragment :BaseMVVMFragment<MonthCardCompileDetailVM>(){
    /**
     * Kept as a field, unlike the other views, because the combo response observer writes to it
     * after initView has run; as lateinit, any response delivered before initView assigns it would
     * throw.
     */
    private lateinit var mTvDuration: TextView
    /**
     * The record being displayed; stays null when the argument is missing, and then initView
     * leaves every view as laid out and no combo request is made.
     */
    private var listData: MonthCardCompileRecordResponseDTO.DataBean.DataListBean? = null

    override val layoutId: Int
        get() = R.layout.fragment_other_operate

    /**
     * Reads the argument twice: once to test it for null, then again to cast it, so a non-null
     * value of another type fails the cast here.
     */
    override fun inject() {
        if(arguments?.getSerializable("MONTH_CARD_COMPILE_DETAIL") != null){
            listData = arguments?.getSerializable("MONTH_CARD_COMPILE_DETAIL") as MonthCardCompileRecordResponseDTO.DataBean.DataListBean
        }
    }

    /**
     * Starts the duration lookup and registers the success and error observers; both observers end
     * the loading indicator that the request started.
     */
    override fun vmAfterCreate() {
        // Skip the combo request when the check on the attached activity returns -1
        if (activity == null || NetworkUtils.checkNetwork(activity!!) != -1){
            // A blank or missing productId means nothing is requested, and no loading indicator is
            // shown.
            if (listData?.productId != null && ResourceUtils.isNotEmpty(listData?.productId!!)){
                showLoading()
                mViewModel.requestMonthCardComboList(listData?.productId!!)
            }
        }

        // Only the first combo entry is used; its duration is formatted into str_duration_time,
        // and a null duration or detached activity passes null on to nullToEmpty.
        mViewModel.fetchMonthCardComboCompileSuccess.observe(this, Observer<MonthCardComboManagerResponseDTO>{
            dismissLoading()
            if (it.data != null && it.data?.dataList?.isNotEmpty() == true){
                if (it.data?.dataList != null){
                    mTvDuration.text = DeviceUiHelper.nullToEmpty(it.data!!.dataList!![0].duration?.let {
                        activity?.let { hostActivity ->
                            ResourceUtils.getFormattedString(hostActivity, R.string.str_duration_time,
                                it
                            )
                        }
                    })
                }
            }
        })

        // Every error clears the loading state, but the toast appears only for a non-null message
        // while an activity is attached.
        mViewModel.fetchRequestError.observe(this, Observer<String>{ error ->
            dismissLoading()
            if (error != null) {
                activity?.let { ToastUtils.showToast(it, error) }
            }
        })
    }

    @SuppressLint("SetTextI18n")
    override fun initView(inflate: View) {
        val tvCardOwner = inflate.findViewById<TextView>(R.id.tv_card_owner)
        val tvParkName = inflate.findViewById<TextView>(R.id.tv_park_name)
        val tvState = inflate.findViewById<TextView>(R.id.tv_state)
        val relFreezeTime = inflate.findViewById<RelativeLayout>(R.id.rel_freeze_time)
        val tvFreezeTime = inflate.findViewById<TextView>(R.id.tv_freeze_time)
        val relThaw = inflate.findViewById<RelativeLayout>(R.id.rel_thaw)
        val tvThaw = inflate.findViewById<TextView>(R.id.tv_thaw)
        val relStop = inflate.findViewById<RelativeLayout>(R.id.rel_stop)
        val tvStop = inflate.findViewById<TextView>(R.id.tv_stop)
        val relStopTime = inflate.findViewById<RelativeLayout>(R.id.rel_stop_time)
        val tvStopTime = inflate.findViewById<TextView>(R.id.tv_stop_time)
        val relStopDay = inflate.findViewById<RelativeLayout>(R.id.rel_stop_day)
        val tvStopDay = inflate.findViewById<TextView>(R.id.tv_stop_day)
        val relRestore = inflate.findViewById<RelativeLayout>(R.id.rel_restore)
        val tvRestore = inflate.findViewById<TextView>(R.id.tv_restore)
        val relRestoreTime = inflate.findViewById<RelativeLayout>(R.id.rel_restore_time)
        val tvRestoreTime = inflate.findViewById<TextView>(R.id.tv_restore_time)
        val relRestoreTime2 = inflate.findViewById<RelativeLayout>(R.id.rel_restore_time2)
        val tvRestoreTime2 = inflate.findViewById<TextView>(R.id.tv_restore_time2)
        val relDeleteTime = inflate.findViewById<RelativeLayout>(R.id.rel_delete_time)
        val tvDeleteTime = inflate.findViewById<TextView>(R.id.tv_delete_time)
        val tvCompilePerson = inflate.findViewById<TextView>(R.id.tv_compile_person)
        val tvCompileTime = inflate.findViewById<TextView>(R.id.tv_compile_time)
        val tvSendState = inflate.findViewById<TextView>(R.id.tv_send_state)
        val tvCardProperty = inflate.findViewById<TextView>(R.id.tv_card_property)
        val tvPlateNum = inflate.findViewById<TextView>(R.id.tv_plate_num)
        val tvArea = inflate.findViewById<TextView>(R.id.tv_area)
        val tvPhone = inflate.findViewById<TextView>(R.id.tv_phone)
        val tvProductName = inflate.findViewById<TextView>(R.id.tv_product_name)
        mTvDuration = inflate.findViewById<TextView>(R.id.tv_duration)
        val tvMoney = inflate.findViewById<TextView>(R.id.tv_money)
        val tvBuyNum = inflate.findViewById<TextView>(R.id.tv_buy_num)
        val tvPlotCount = inflate.findViewById<TextView>(R.id.tv_plot_count)
        val tvMoreDay = inflate.findViewById<TextView>(R.id.tv_more_day)
        val tvNeedPay = inflate.findViewById<TextView>(R.id.tv_need_pay)
        val tvPeriodTime = inflate.findViewById<TextView>(R.id.tv_period_time)
        val tvPayMoney = inflate.findViewById<TextView>(R.id.tv_pay_money)
        val tvPayMethod = inflate.findViewById<TextView>(R.id.tv_pay_method)
        val tvPayChannel = inflate.findViewById<TextView>(R.id.tv_pay_channel)
        val tvWaterCode = inflate.findViewById<TextView>(R.id.tv_water_code)
        val tvRemark = inflate.findViewById<TextView>(R.id.tv_remark)

        // Every value below comes from listData; the duration row is the only one filled
        // asynchronously.
        if (listData != null){
            tvCardOwner.text = DeviceUiHelper.nullToEmpty(listData?.cardOwner)
            tvParkName.text = DeviceUiHelper.nullToEmpty(listData?.parkName)
            // The operation code is turned into display text through
            // MonthCardCompileTypeScreenEnum, and the same code picks the branch of rows below.
            tvState.text = DeviceUiHelper.nullToEmpty(listData?.cardOpertype?.let {
                MonthCardCompileTypeScreenEnum.getTypeByCode(
                    it
                )
            })
            // At most one branch runs, so only the rows for the matching operation type are made
            // visible here, and each branch shows operTime in its own row.
            if (listData?.cardOpertype == MonthCardCompileTypeScreenEnum.TYPE_FREEZE.code){
                relFreezeTime.visibility = View.VISIBLE
                tvFreezeTime.text = listData?.operTime
            }else if (listData?.cardOpertype == MonthCardCompileTypeScreenEnum.TYPE_THAW.code){
                relThaw.visibility = View.VISIBLE
                tvThaw.text = listData?.operTime
            }else if (listData?.cardOpertype == MonthCardCompileTypeScreenEnum.TYPE_STOP.code){
                relStop.visibility = View.VISIBLE
                relStopTime.visibility = View.VISIBLE
                relStopDay.visibility = View.VISIBLE
                tvStop.text = listData?.operTime
                // The planned stop range is shown as start, the separator 至, then end.
                tvStopTime.text = "${listData?.cardstopStart}至${listData?.cardstopEnd}"
                if (ResourceUtils.isNotEmpty(listData?.cardstopEnd.toString()) && ResourceUtils.isNotEmpty(listData?.cardstopStart.toString())) {
                    // Both stop dates are parsed with the yyyy-MM-dd pattern, and the day count
                    // gets the 天 suffix.
                    tvStopDay.text = DateUtils.daysBetweenWithFormat(
                        listData?.cardstopStart.toString(),
                        listData?.cardstopEnd.toString(),
                        "yyyy-MM-dd"
                    ).toString() + "天"
                }
            }else if (listData?.cardOpertype == MonthCardCompileTypeScreenEnum.TYPE_RESTORE.code){
                relRestore.visibility = View.VISIBLE
                relRestoreTime.visibility = View.VISIBLE
                relRestoreTime2.visibility = View.VISIBLE
                tvRestore.text = listData?.operTime
                // For a restore, the count runs to cardstopRealyend rather than to the planned
                // cardstopEnd used in the stop branch.
                if (ResourceUtils.isNotEmpty(listData?.cardstopRealyend.toString()) && ResourceUtils.isNotEmpty(listData?.cardstopStart.toString())){
                    tvRestoreTime.text = DateUtils.daysBetweenWithFormat(listData?.cardstopStart.toString(),
                        listData?.cardstopRealyend.toString(), "yyyy-MM-dd").toString() + "天"
                }
                // The card's validity range after the restore, with the localized str_to text
                // between the dates.
                tvRestoreTime2.text = DeviceUiHelper.nullToEmpty(listData?.startDate) + " " + activity?.let { hostActivity -> ResourceUtils.getString(hostActivity, R.string.str_to) } + " " + DeviceUiHelper.nullToEmpty(listData?.endDate)
            }else if (listData?.cardOpertype == MonthCardCompileTypeScreenEnum.TYPE_DELETE.code){
                relDeleteTime.visibility = View.VISIBLE
                tvDeleteTime.text = listData?.operTime
            }
            // These rows are filled for every operation type, whichever branch ran above.
            tvCompilePerson.text = DeviceUiHelper.nullToEmpty(listData?.operAccount)
            tvCompileTime.text = DeviceUiHelper.nullToEmpty(listData?.operTime)
            tvSendState.text = DeviceUiHelper.nullToEmpty(listData?.sendStatus?.let {
                MonthCardIssueStateScreenEnum.getTypeByCode(
                    it
                )
            })
            // Only the exact string "1" shows the personal label; every other value, null
            // included, shows the company label.
            tvCardProperty.text = if (listData?.cardProperty == "1") activity?.let { hostActivity -> ResourceUtils.getString(hostActivity, R.string.str_personal) } else activity?.let { hostActivity -> ResourceUtils.getString(hostActivity, R.string.str_company) }
            tvPlateNum.text = DeviceUiHelper.nullToEmpty(listData?.plateNum)
            // A null or empty regionData shows the all-park text instead of
            // region names.
            if (listData!!.regionData?.isNotEmpty() == true){
                tvArea.text = listToString(listData!!.regionData!!)
            }else{
                tvArea.text = activity?.let { hostActivity -> ResourceUtils.getString(hostActivity, R.string.str_all_park) }
            }
            tvPhone.text = DeviceUiHelper.nullToEmpty(listData?.phone)
            tvProductName.text = DeviceUiHelper.nullToEmpty(listData?.productName)
            // Each amount or count is followed by its unit text from resources: yuan for money,
            // str_num for counts.
            tvMoney.text = DeviceUiHelper.nullToEmpty(listData?.proPayMoney + activity?.let { hostActivity -> ResourceUtils.getString(hostActivity, R.string.str_unit_yuan) })
            tvBuyNum.text = DeviceUiHelper.nullToEmpty(listData?.buyNum + activity?.let { hostActivity -> ResourceUtils.getString(hostActivity, R.string.str_num) })
            tvPlotCount.text = DeviceUiHelper.nullToEmpty(listData?.plotCount + activity?.let { hostActivity -> ResourceUtils.getString(hostActivity, R.string.str_num) })
            // addDay counts as present only when it is non-null and not the literal text "null";
            // for example "5" shows 5 plus the add-day unit, while a missing value shows 0 plus
            // the same unit.
            tvMoreDay.text = if (ResourceUtils.isNotEmpty(listData?.addDay.toString()) && listData?.addDay != "null" && listData?.addDay != null){
                DeviceUiHelper.nullToEmpty(listData?.addDay + activity?.let { hostActivity -> ResourceUtils.getString(hostActivity, R.string.str_add_day) })}
            else{
                StringBuilder("0").append(activity?.let { hostActivity -> ResourceUtils.getString(hostActivity, R.string.str_add_day) }).toString()
            }
            // Same rule as addDay, applied to the extra amount with the yuan unit, so a missing
            // value shows 0 yuan.
            tvNeedPay.text = if (ResourceUtils.isNotEmpty(listData?.addAmount.toString()) && listData?.addAmount != "null" && listData?.addAmount != null){
                DeviceUiHelper.nullToEmpty(listData?.addAmount + activity?.let { hostActivity -> ResourceUtils.getString(hostActivity, R.string.str_unit_yuan) })}
            else{
                StringBuilder("0").append(activity?.let { hostActivity -> ResourceUtils.getString(hostActivity, R.string.str_unit_yuan) }).toString()
            }

            // Both ends of the period are passed through nullToEmpty and joined with the str_to
            // text.
            tvPeriodTime.text = DeviceUiHelper.nullToEmpty(listData?.startDate) + " " + activity?.let { hostActivity -> ResourceUtils.getString(hostActivity, R.string.str_to) } + " " + DeviceUiHelper.nullToEmpty(listData?.endDate)
            tvPayMoney.text = DeviceUiHelper.nullToEmpty(listData?.payMoney + activity?.let { hostActivity -> ResourceUtils.getString(hostActivity, R.string.str_unit_yuan) })
            // Pay method and pay channel codes are each turned into display text by their own enum
            // lookup.
            tvPayMethod.text = DeviceUiHelper.nullToEmpty(listData?.payMethod?.let {
                PayType2ScreenEnum.findTypeByCode(
                    it
                )
            })
            tvPayChannel.text = DeviceUiHelper.nullToEmpty(listData?.payChannel?.let {
                PayChannelScreenEnum.findTypeByCode(
                    it
                )
            })
            // The trade number is written only when present; otherwise the view keeps whatever
            // text the layout gives it.
            if (ResourceUtils.isNotEmpty(listData?.outTradeNo.toString()) && listData?.outTradeNo != null) {
                tvWaterCode.text = listData?.outTradeNo.toString()
            }
            // Set directly; TextView shows a null remark as empty text.
            tvRemark.text = listData?.remark
        }

    }

    /**
     * Joins region names with 、 and adds no separator after the last one, so regions A, B, C give
     * "A、B、C" and an empty list gives an empty string.
     */
    private fun listToString(list: List<MonthCardCompileRecordResponseDTO.DataBean.DataListBean.RegionDataBean>): String {
        val result = StringBuilder()
        if (list.isNotEmpty()) {
            for (i in list.indices) {
                // Every index except the last gets a trailing separator.
                if (i < list.size - 1) {
                    result.append(list[i].regionName + "、")
                } else {
                    result.append(list[i].regionName)
                }
            }
        }
        return result.toString()
    }

    /**
     * This fragment sets up no click handling, so the override is empty.
     */
    override fun viewClick(view: View) {}

    /**
     * No listeners are registered here.
     */
    override fun initListener() {}
}

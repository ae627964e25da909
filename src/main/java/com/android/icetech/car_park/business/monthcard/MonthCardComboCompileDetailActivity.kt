/*
 * Shows one month card combo compile record that another screen passes in as a serializable intent
 * extra under the companion key. inject reads that extra into listData, and initView binds every
 * view and then calls setData. setData turns code fields into labels through enum lookups, picks
 * resource strings for flag fields, and shows or hides two sections depending on the operation
 * type. The title bar's left return button closes the screen.
 */
package com.android.icetech.car_park.business.monthcard

import android.annotation.SuppressLint
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.frame.BaseNoneVM
import com.android.ellerix.base.ui.pop.entry.enum_.MonthCardAuditStateScreenEnum
import com.android.ellerix.base.ui.pop.entry.enum_.MonthCardComboCompileStateScreenEnum
import com.android.ellerix.base.ui.pop.entry.enum_.MonthCardShellStateEnum
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import app.ui.DeviceUiHelper
import app.ui.ResourceUtils
import com.android.icetech.car_park.R
import com.android.icetech.car_park.business.monthcard.entry.response.MonthCardProductRecordResponseDTO

/**
 * 月卡套餐编制记录详情
 */
class MonthCardComboCompileDetailActivity : BaseMVVMActivity<BaseNoneVM>(), OnTitleClickListener {

    private lateinit var mTitleBarView: TitleBarView
    private lateinit var mTvState: TextView
    private lateinit var mTvUpdateInfo: TextView
    private lateinit var mTvUpdateInfoDesc: TextView
    private lateinit var mRelUpdateShell: RelativeLayout
    private lateinit var mTvShellState: TextView
    private lateinit var mTvCompilePerson: TextView
    private lateinit var mTvCompileTime:  TextView
    private lateinit var mTvParkName: TextView
    private lateinit var mTvComboName: TextView
    private lateinit var mTvDuration: TextView
    private lateinit var mTvComboTime: TextView
    private lateinit var mTvTimePeriods: TextView
    private lateinit var mTvShellState2: TextView
    private lateinit var mTvCheckState: TextView
    private lateinit var mTvBuyWay: TextView
    private lateinit var mTvRenewPerson: TextView
    private lateinit var mTvComboTop: TextView
    private lateinit var mTvComboAddTime: TextView
    private  lateinit var mTvComboAddPerson: TextView
    /**
     * Holds the record read in inject and is only read by setData. It stays null when the extra is
     * absent, and then no view is filled.
     */
    private var listData:MonthCardProductRecordResponseDTO.DataBean.DataListBean? = null
    override val layoutId: Int
        get() = R.layout.activity_month_card_combo_compile_detail

    override fun vmAfterCreate() {

    }

    override fun initListener() {
        // Wires only the left return button, so leftReturnOnClick is the only title callback with
        // behaviour.
        mTitleBarView.setOnLeftReturnClick(this)
    }

    override fun initView() {
        mTitleBarView = findViewById(R.id.title_bar)

        mTvState =  findViewById(R.id.tv_state)
        mTvUpdateInfo = findViewById(R.id.tv_update_info)
        mTvUpdateInfoDesc = findViewById(R.id.tv_update_info_desc)
        mRelUpdateShell = findViewById(R.id.rel_update_shell)
        mTvShellState = findViewById(R.id.tv_shell_state)

        mTvCompilePerson = findViewById(R.id.tv_compile_person)
        mTvCompileTime = findViewById(R.id.tv_compile_time)
        mTvParkName = findViewById(R.id.tv_park_name)
        mTvComboName = findViewById(R.id.tv_combo_name)
        mTvDuration = findViewById(R.id.tv_duration)
        mTvComboTime = findViewById(R.id.tv_combo_time)
        mTvTimePeriods = findViewById(R.id.tv_time_periods)
        mTvShellState2 = findViewById(R.id.tv_shell_state2)
        mTvCheckState = findViewById(R.id.tv_check_state)
        mTvBuyWay = findViewById(R.id.tv_buyWay)
        mTvRenewPerson = findViewById(R.id.tv_renew_person)
        mTvComboTop = findViewById(R.id.tv_combo_top)
        mTvComboAddTime = findViewById(R.id.tv_combo_add_time)
        mTvComboAddPerson = findViewById(R.id.tv_combo_add_person)

        // Runs only after every lateinit view above is assigned, because setData writes to all of
        // them.
        setData()
    }

    @SuppressLint("SetTextI18n")
    private fun setData() {
        // The whole block is skipped when listData is null, leaving each view with its layout
        // content.
        this.listData?.let{
            // The operType code is looked up only when it is non-null; otherwise null goes
            // straight to nullToEmpty.
            mTvState.text = DeviceUiHelper.nullToEmpty(it.operType?.let { operType ->
                MonthCardComboCompileStateScreenEnum.typeFromCode(
                    operType
                )
            })
            // Both branches set visibility explicitly, so the update-info section depends only on
            // operType and not on the layout default. In the remark, each "<br/>" becomes a real
            // line break.
            if (it.operType ==MonthCardComboCompileStateScreenEnum.TYPE_UPDATE_INFO.code) {
                mTvUpdateInfo.visibility = View.VISIBLE
                mTvUpdateInfoDesc.visibility = View.VISIBLE
                mTvUpdateInfoDesc.text =DeviceUiHelper.nullToEmpty(it.remark?.replace("<br/>", "\n"))
            }else {
                mTvUpdateInfo.visibility = View.GONE
                mTvUpdateInfoDesc.visibility = View.GONE
            }
            // The shell-state row appears only for the update-state operation, and it then shows
            // afterStatus, the status after the change. productStatus is shown separately below.
            if (it.operType ==MonthCardComboCompileStateScreenEnum.TYPE_UPDATE_STATE.code) {
                mRelUpdateShell.visibility = View.VISIBLE
                mTvShellState.text =DeviceUiHelper.nullToEmpty(it.afterStatus?.let { afterStatus ->
                    MonthCardShellStateEnum.getTypeByCode(
                        afterStatus
                    )
                })
            }else {
                mRelUpdateShell.visibility = View.GONE
            }

            mTvCompilePerson.text =DeviceUiHelper.nullToEmpty(it.operAccount)
            mTvCompileTime.text =DeviceUiHelper.nullToEmpty(it.operTime)
            mTvParkName.text =DeviceUiHelper.nullToEmpty(it.parkName)
            mTvComboName.text =DeviceUiHelper.nullToEmpty(it.productName)
            // R.string.str_duration_time is formatted with duration only when duration is
            // non-null.
            mTvDuration.text =DeviceUiHelper.nullToEmpty(it.duration?.let { duration ->
                ResourceUtils.getFormattedString(
                    this,
                    R.string.str_duration_time,
                    duration
                )
            })
            // Each date is null-checked on its own, but the separator is always added. For
            // example, startDate "A" with a null endDate gives "A " + str_to + " ".
            mTvComboTime.text = DeviceUiHelper.nullToEmpty(it.startDate)+" "+ResourceUtils.getString(this,
                R.string.str_to)+" "+ DeviceUiHelper.nullToEmpty(it.endDate)
            mTvTimePeriods.text =DeviceUiHelper.nullToEmpty(it.protime)
            mTvShellState2.text =DeviceUiHelper.nullToEmpty(it.productStatus?.let { productStatus ->
                MonthCardShellStateEnum.getTypeByCode(
                    productStatus
                )
            })
            mTvCheckState.text =DeviceUiHelper.nullToEmpty(it.checkStatus?.let { checkStatus ->
                MonthCardAuditStateScreenEnum.typeFromCode(
                    checkStatus
                )
            })
            // Only the exact string "1" selects str_support_success. Null, "0" or any other value
            // falls to str_no_success.
            mTvBuyWay.text =if(it.buyWay =="1"){
                ResourceUtils.getString(this,
                    R.string.str_support_success)
            }else{
                ResourceUtils.getString(this,
                    R.string.str_no_success)
            }

            // Only "0" selects the all-renew-person text. Any other renewAlscope, null included,
            // selects the process text.
            mTvRenewPerson.text =if(it.renewAlscope =="0"){
                ResourceUtils.getString(this,
                    R.string.str_all_renew_person)
            }else{
                ResourceUtils.getString(this,
                    R.string.str_process_renew_person)
            }
            // The text is picked from checkStatus, the same field behind mTvCheckState. "0" gives
            // str_person_check, and everything else, including null, gives str_auto_check.
            mTvComboTop.text =if(it.checkStatus =="0"){
                ResourceUtils.getString(this,
                    R.string.str_person_check)
            }else{
                ResourceUtils.getString(this,
                    R.string.str_auto_check)
            }

            mTvComboAddTime.text =DeviceUiHelper.nullToEmpty(it.addTime)
            // Fills the added-by field from operAccount, the same value shown in mTvCompilePerson.
            mTvComboAddPerson.text =DeviceUiHelper.nullToEmpty(it.operAccount)

        }
    }

    override fun inject() {
        // The extra is fetched twice, once for the null check and once for the cast. A non-null
        // extra of another Serializable type makes the cast throw ClassCastException.
        if (intent.getSerializableExtra(MONTH_CARD_COMBO_COMPILE_DETAIL)!= null) {
            this.listData =
                intent.getSerializableExtra(MONTH_CARD_COMBO_COMPILE_DETAIL) as MonthCardProductRecordResponseDTO.DataBean.DataListBean

        }
    }

    override fun leftReturnOnClick() {
        // Closing the screen returns no result to the caller.
        finish()
    }

    override fun viewClick(view: View) {

    }

    companion object {
        /**
         * Callers must put the record under this key, since inject reads only this name.
         */
        const val MONTH_CARD_COMBO_COMPILE_DETAIL= "MONTH_CARD_COMBO_COMPILE_DETAIL"
    }

}

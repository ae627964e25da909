/*
 * Shows the details of one month-card operation record. The record arrives as a serializable
 * intent extra and is kept in listData; its operation type picks which of five detail fragments
 * fills the frame layout. inject reads the extra, and initView binds the views and then places the
 * fragment, so listData must already be set when initView runs or the frame stays empty. The
 * chosen fragment gets the same record in a Bundle.
 */
package com.android.icetech.car_park.business.monthcard

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.ellerix.base.ui.pop.entry.enum_.MonthCardCompileTypeScreenEnum
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import app.util.log.AppLogger
import com.android.icetech.car_park.R
import com.android.icetech.car_park.business.monthcard.entry.response.MonthCardCompileRecordResponseDTO
import com.android.icetech.car_park.business.monthcard.fragment.ShortenTimeOperateFragment as MonthCardCompileDetailFragment
import car_park.monthcard.fragment.OpenOperateFragment
import car_park.monthcard.fragment.OtherOperateFragment
import car_park.monthcard.fragment.RefundOperateFragment
import car_park.monthcard.fragment.RenewOperateFragment
import com.android.icetech.car_park.business.monthcard.viewmodel.MonthCardCompileDetailVM
import com.google.gson.Gson

/**
 * 展示月卡操作详情
 */
class MonthCardCompileDetailNewActivity : BaseMVVMActivity<MonthCardCompileDetailVM>(),
    OnTitleClickListener {


    private lateinit var titleBar: TitleBarView
    private lateinit var frameLayout: FrameLayout

    /**
     * Stays null until inject finds the extra; while it is null, showOperateFragment adds no
     * fragment.
     */
    private var listData: MonthCardCompileRecordResponseDTO.DataBean.DataListBean? = null

    override val layoutId: Int
        get() = R.layout.activity_month_card_compile_detail_new

    override fun initListener() {

        // titleBar is only assigned in initView, so this must run after initView or the lateinit
        // access throws.
        titleBar.setOnLeftReturnClick(this)
    }

    override fun initView() {
        titleBar = findViewById(R.id.title_bar)
        frameLayout = findViewById(R.id.frame_layout)

        //判断显示的fragment布局
        showOperateFragment()
    }

    override fun inject() {
        //获取显示数据
        if (intent.getSerializableExtra(MONTH_CARD_COMPILE_DETAIL) != null) {
            // Reads the extra a second time and casts it; a Serializable of any other type would
            // throw ClassCastException here.
            listData =
                intent.getSerializableExtra(MONTH_CARD_COMPILE_DETAIL) as MonthCardCompileRecordResponseDTO.DataBean.DataListBean
            AppLogger.instance.debug("fetch", "当前详情的数据" + Gson().toJson(listData))
        }
    }

    override fun vmAfterCreate() {

    }

    override fun viewClick(view: View) {

    }

    /**
     * Tapping the title bar's left return closes only this activity.
     */
    override fun leftReturnOnClick() {
        finish()
    }

    companion object {
        /**
         * The same key serves for the incoming intent extra and for the Bundle handed to each
         * fragment, so callers and fragments must use this name.
         */
        const val MONTH_CARD_COMPILE_DETAIL = "MONTH_CARD_COMPILE_DETAIL"

        /**
         * This and the four constants below are fragment tags passed to replaceFragment, one per
         * operation type.
         */
        const val OPEN_OPERATE = "OPEN_OPERATE"

        const val RENEW_OPERATE = "RENEW_OPERATE"

        const val REFUND_OPERATE = "REFUND_OPERATE"

        const val SHORTEN_TIME_OPERATE = "SHORTEN_TIME_OPERATE"

        const val OTHER_OPERATE = "OTHER_OPERATE"

    }

    /**
     * 显示操作详情对应的fragment
     */
    private fun showOperateFragment() {
        if (listData != null) {
            val bundle = Bundle()
            // Every branch below receives this one bundle, so each fragment reads the record under
            // the same key.
            bundle.putSerializable(MONTH_CARD_COMPILE_DETAIL, listData)

            // Matches the record's operation type against the enum codes; a type that is none of
            // open, renew, refund or shorten-time, such as an unknown code, falls to the else
            // branch and shows OtherOperateFragment.
            when (listData!!.cardOpertype) {

                //开卡
                MonthCardCompileTypeScreenEnum.TYPE_OPEN.code -> {
                    replaceFragment(
                        supportFragmentManager,
                        R.id.frame_layout,
                        OpenOperateFragment(),
                        OPEN_OPERATE,
                        bundle
                    )
                }

                //续费
                MonthCardCompileTypeScreenEnum.TYPE_RENEW.code -> {
                    replaceFragment(
                        supportFragmentManager,
                        R.id.frame_layout,
                        RenewOperateFragment(),
                        RENEW_OPERATE,
                        bundle
                    )
                }

                // 退卡
                MonthCardCompileTypeScreenEnum.TYPE_REFUND.code -> {
                    replaceFragment(
                        supportFragmentManager,
                        R.id.frame_layout,
                        RefundOperateFragment(),
                        REFUND_OPERATE,
                        bundle
                    )
                }

                // 缩短时间
                MonthCardCompileTypeScreenEnum.TYPE_SHORTEN_TIME.code -> {
                    // The shorten-time case uses ShortenTimeOperateFragment through its import
                    // alias MonthCardCompileDetailFragment.
                    replaceFragment(
                        supportFragmentManager,
                        R.id.frame_layout,
                        MonthCardCompileDetailFragment(),
                        SHORTEN_TIME_OPERATE,
                        bundle
                    )
                }

                //其他
                else -> {
                    replaceFragment(
                        supportFragmentManager,
                        R.id.frame_layout,
                        OtherOperateFragment(),
                        OTHER_OPERATE,
                        bundle
                    )
                }
            }

        }
    }

}

/*
 * Shows four tappable rows and turns each tap into an ARouter navigation. The day, month and year
 * rows open the same financial route, passing 1, 2 or 3 under WEB_KEY_TYPE, while the refund row
 * opens a separate route with no extra. initView must bind the lateinit rows before initListener
 * uses them, and onResume turns off full-screen mode after a short delay.
 */
package com.android.ellerix.main.fragment.parking.common

import android.view.View
import android.widget.LinearLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.android.icetech.base.frame.BaseMVVMFragment
import com.android.icetech.base.frame.BaseNoneVM
import com.android.ellerix.main.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 类的描述： 财务管理
 */
class FinancialManagerFragment : BaseMVVMFragment<BaseNoneVM>() {

    companion object {
        /**
         * Extra key under which viewClick passes the period number 1, 2 or 3.
         */
        const val WEB_KEY_TYPE = "WEB_KEY_TYPE"
    }

    private lateinit var mLinDay :LinearLayout
    private lateinit var mLinMonth :LinearLayout
    private lateinit var mLinYear :LinearLayout
    private lateinit var mLinRefund :LinearLayout

    override val layoutId: Int
        get() = R.layout.fragment_financial_manager

    override fun inject() {

    }

    override fun initView(inflate: View) {
        mLinDay  = inflate.findViewById(R.id.lin_day)
        mLinMonth  = inflate.findViewById(R.id.lin_month)
        mLinYear  = inflate.findViewById(R.id.lin_year)
        mLinRefund  = inflate.findViewById(R.id.lin_refund)
    }

    override fun initListener() {
        // Reading an unbound lateinit field throws, so initView has to run before this.
        mLinDay.setOnClickListener(this)
        mLinMonth.setOnClickListener(this)
        mLinYear.setOnClickListener(this)
        mLinRefund.setOnClickListener(this)
    }

    override fun vmAfterCreate() {
    }

    override fun viewClick(view: View) {
        // Ids other than the four rows match no branch and cause no navigation.
        when (view.id) {
            R.id.lin_day -> {
                ARouter.getInstance().build("/parking/financialManagerActivity").withInt(WEB_KEY_TYPE,1).navigation()
            }
            R.id.lin_month -> {
                ARouter.getInstance().build("/parking/financialManagerActivity").withInt(WEB_KEY_TYPE,2).navigation()
            }

            R.id.lin_year -> {
                ARouter.getInstance().build("/parking/financialManagerActivity").withInt(WEB_KEY_TYPE,3).navigation()
            }

            R.id.lin_refund -> {
                ARouter.getInstance().build("/parking/refundReportFormsActivity").navigation()
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // GlobalScope is not tied to this fragment's lifecycle, so the 200 ms wait and
        // setFullScreen(false) still run if the fragment is paused or destroyed before the delay
        // ends.
        GlobalScope.launch (Dispatchers.Main){
            delay(200)
            setFullScreen(false)
        }

    }


}

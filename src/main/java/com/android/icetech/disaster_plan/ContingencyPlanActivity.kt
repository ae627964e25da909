package com.android.icetech.disaster_plan

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import app.ui.ResourceUtils
import app.util.log.ToastUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.android.ellerix.obverex.viewmodel.ContingencyPlanVM
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import com.android.icetech.disaster_plan.communication.CutCommunicationProtocolActivity
import com.android.icetech.disaster_plan.opened.ContingencyOpenBrakeActivity

/**
 * 应急预案: the hub of the disaster plan (emergency gate opening, cut communication), with the
 * count of faulty devices over the user's parks. Reached by route from the mine tab, a push and
 * a server-error answer.
 */
@Route(path = "/disaster/contingencyPlanActivity")
class ContingencyPlanActivity : BaseMVVMActivity<ContingencyPlanVM>(), OnTitleClickListener {

    private lateinit var mTitleBarView: TitleBarView
    private lateinit var mLinOpenBrake: LinearLayout
    private lateinit var mLinCutCommunication: LinearLayout
    private lateinit var mLinFaultCount: LinearLayout
    private lateinit var mTvFaultCount: TextView

    override val layoutId: Int
        get() = R.layout.activity_contingency_plan

    override fun initView() {
        mTitleBarView = findViewById(R.id.title_bar)
        mLinOpenBrake = findViewById(R.id.lin_open_brake)
        mLinCutCommunication = findViewById(R.id.lin_cut_communication)
        mLinFaultCount = findViewById(R.id.lin_fault_count)
        mTvFaultCount = findViewById(R.id.tv_fault_count)
    }

    override fun initListener() {
        mTitleBarView.setOnLeftReturnClick(this)
        mLinOpenBrake.setOnClickListener(this)
        mLinCutCommunication.setOnClickListener(this)
    }

    override fun vmAfterCreate() {
        mViewModel.fetchFaultDeviceCountSuccess.observe(this, Observer {
            // The same banner as the two device screens: hidden when no device is faulty.
            if (it != null && ResourceUtils.isNotEmpty(it) && it != "0") {
                mTvFaultCount.text = ResourceUtils.getFormattedString(this, R.string.str_error_aisle, " $it ")
                mLinFaultCount.visibility = View.VISIBLE
            } else {
                mLinFaultCount.visibility = View.GONE
            }
        })
        mViewModel.fetchRequestError.observe(this, Observer {
            if (it != null) ToastUtils.showToast(this, it)
        })
    }

    override fun onResume() {
        super.onResume()
        // Counted again on each return, since the device screens change what is faulty.
        mViewModel.requestFaultDeviceCount()
    }

    override fun viewClick(view: View) {
        when (view.id) {
            R.id.lin_open_brake -> startActivity(Intent(this, ContingencyOpenBrakeActivity::class.java))
            R.id.lin_cut_communication -> startActivity(Intent(this, CutCommunicationProtocolActivity::class.java))
        }
    }

    override fun leftReturnOnClick() {
        finish()
    }
}

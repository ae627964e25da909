/*
 * Shows one of four work-order operation screens in a single frame. inject copies the Intent
 * extras into fields, and each field keeps "" when its extra is absent. initView then finds the
 * title bar and the container, picks a title and a fragment by the work order type, and passes the
 * work order id to the fragment in a Bundle. The return screen also receives the parking name,
 * operation type and operation time. The back arrow closes the activity, and activity results are
 * forwarded to every attached fragment.
 */
package com.ellerix.android.work_order

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.frame.BaseNoneVM
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import app.ui.ResourceUtils
import app.workorder.fragment.WorkOrderOrganizationAcceptFragment
import app.workorder.fragment.WorkOrderOrganizationDismissFragment
import app.workorder.fragment.WorkOrderOrganizationFinishFragment
import app.workorder.fragment.WorkOrderOrganizationReturnFragment

/**
 * 工单操作界面
 */
class WorkOrderOperationActivity : BaseMVVMActivity<BaseNoneVM>(), OnTitleClickListener {

    /**
     * Container that receives the chosen fragment; it is assigned in initView.
     */
    private lateinit var mFragmentLayout: FrameLayout

    /**
     * These fields are filled by inject and read by initView, so inject has to run before initView
     * for the Intent values to reach the fragment.
     */
    private var workOrderType: String = ""
    private var workOrderId: String = ""
    private var parkingName: String = ""
    private var operationType: String = ""
    private var operationTime: String = ""

    companion object {
        /**
         * Because it lives in the companion object, one reference is shared by every instance, and
         * each initView overwrites it. Reading it before the first initView throws
         * UninitializedPropertyAccessException.
         */
        lateinit var mTitleBarView: TitleBarView

        /**
         * The same keys name the incoming Intent extras and the Bundle entries given to the
         * fragment, so sender, activity and fragment all use one set of names.
         */
        const val WORK_ORDER_TYPE = "WORK_ORDER_TYPE"
        const val WORK_ORDER_ID = "WORK_ORDER_ID"
        const val PARKING_NAME = "PARKING_NAME"
        const val WORK_ORDER_OPERATION_TYPE = "WORK_ORDER_OPERATION_TYPE"
        const val WORK_ORDER_OPERATION_TIME = "WORK_ORDER_OPERATION_TIME"

    }

    override val layoutId: Int
        get() = R.layout.activity_work_order_operation

    override fun initListener() {
        // Uses the title bar looked up in initView, so initView has to run before this.
        mTitleBarView.setOnLeftReturnClick(this)
    }


    override fun initView() {
        mTitleBarView = findViewById(R.id.title_bar)
        mFragmentLayout = findViewById(R.id.frame_layout)

        // Every fragment gets WORK_ORDER_ID. Any type other than "1" to "4", including "" when the
        // extra is missing, matches no branch, so no fragment is added and the frame stays empty.
        val bundle = Bundle()
        bundle.putString(WORK_ORDER_ID, workOrderId)
        // 按工单操作类型显示对应的标题和页面
        when (workOrderType) {
            "1" -> {
                mTitleBarView.setTitleMessage(ResourceUtils.getString(this, R.string.str_work_order1))
                // Each branch tags its fragment with the fragment's class name.
                addFragment(supportFragmentManager, R.id.frame_layout, WorkOrderOrganizationDismissFragment(), "WorkOrderOrganizationDismissFragment", bundle)
            }
            "2" -> {
                mTitleBarView.setTitleMessage(ResourceUtils.getString(this, R.string.str_work_order2))
                addFragment(supportFragmentManager, R.id.frame_layout, WorkOrderOrganizationFinishFragment(), "WorkOrderOrganizationFinishFragment", bundle)
            }

            "3" -> {
                mTitleBarView.setTitleMessage(ResourceUtils.getString(this, R.string.str_acceptance_work_order))
                addFragment(supportFragmentManager, R.id.frame_layout, WorkOrderOrganizationAcceptFragment(), "WorkOrderOrganizationAcceptFragment", bundle)
            }
            "4" -> {
                mTitleBarView.setTitleMessage(ResourceUtils.getString(this, R.string.str_return_work_order))
                // Only type "4" adds these three values. For example, type "2" gets a Bundle
                // holding WORK_ORDER_ID alone.
                bundle.putString(PARKING_NAME, parkingName)
                bundle.putString(WORK_ORDER_OPERATION_TYPE, operationType)
                bundle.putString(WORK_ORDER_OPERATION_TIME, operationTime)
                addFragment(supportFragmentManager, R.id.frame_layout, WorkOrderOrganizationReturnFragment(), "WorkOrderOrganizationReturnFragment", bundle)
            }
        }
    }

    override fun inject() {
        // let assigns only when the extra is present, so a missing extra leaves the field as "".
        intent.getStringExtra(WORK_ORDER_TYPE)?.let {
            workOrderType = it
        }

        intent.getStringExtra(WORK_ORDER_ID)?.let {
            workOrderId = it
        }

        intent.getStringExtra(PARKING_NAME)?.let {
            parkingName = it
        }

        intent.getStringExtra(WORK_ORDER_OPERATION_TYPE)?.let {
            operationType = it
        }

        intent.getStringExtra(WORK_ORDER_OPERATION_TIME)?.let {
            operationTime = it
        }

    }

    override fun vmAfterCreate() {
    }

    override fun viewClick(view: View) {
    }


    override fun leftReturnOnClick() {
        // Closes the screen without setting a result.
        finish()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // super runs first. Then the same request code, result code and data go to every fragment
        // in supportFragmentManager, so each fragment has to ignore request codes that are not its
        // own.
        super.onActivityResult(requestCode, resultCode, data)
        // 将结果转发给当前的所有 Fragment
        val fragmentManager = supportFragmentManager
        if (!fragmentManager.fragments.isEmpty()) {
            for (fragment in fragmentManager.fragments) {
                fragment.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

}

/*
 * Lets a user send a work order back. The order id, parking name, operation type and time come
 * from the fragment arguments, and the last three are shown read-only. The right button sends the
 * id and typed reason through the view model, and the left button only closes the activity.
 * Results come back through the operation and error observers, which close the loading dialog and
 * either finish with a refresh event or show the error text.
 */
package app.workorder.fragment

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import com.android.icetech.base.event.BaseEventData
import com.android.icetech.base.frame.BaseMVVMFragment
import app.util.log.ToastUtils
import com.ellerix.android.work_order.R
import com.ellerix.android.work_order.viewmodel.WorkOrderOrganizationVM
import org.greenrobot.eventbus.EventBus

//区域组织-待受理-退回工单
class WorkOrderOrganizationReturnFragment : BaseMVVMFragment<WorkOrderOrganizationVM>() {

    private var id = ""
    private var parkName = ""
    private var currentType = ""
    private var time = ""

    override val layoutId: Int
        get() = R.layout.fragment_work_order_organization_return

    private lateinit var mTvContent1: TextView
    private lateinit var mTvContent2: TextView
    private lateinit var mTvContent3: TextView
    private lateinit var mEdContent: EditText
    private lateinit var mTvLeft: TextView
    private lateinit var mTvRight: TextView

    override fun initView(inflate: View) {
        mTvContent1 = inflate.findViewById(R.id.tv_content1)
        mTvContent2 = inflate.findViewById(R.id.tv_content2)
        mTvContent3 = inflate.findViewById(R.id.tv_content3)
        // These fields are filled only in inject, so if inject has not run before initView, the
        // three labels show empty strings.
        mTvContent1.text = parkName
        mTvContent2.text = currentType
        mTvContent3.text = time
        mEdContent = inflate.findViewById(R.id.ed_content)
        mTvLeft = inflate.findViewById(R.id.btn_special)
        mTvRight = inflate.findViewById(R.id.btn_go_out2)
    }

    override fun initListener() {
        mTvLeft.setOnClickListener(this)
        mTvRight.setOnClickListener(this)
    }

    override fun inject() {
        arguments?.getString("WORK_ORDER_ID")?.let { id = it }
        arguments?.getString("PARKING_NAME")?.let { parkName = it }
        arguments?.getString("WORK_ORDER_OPERATION_TYPE")?.let { currentType = it }
        arguments?.getString("WORK_ORDER_OPERATION_TIME")?.let { time = it }
    }

    override fun viewClick(view: View) {
        when (view.id) {
            R.id.btn_special -> activity?.finish()

            R.id.btn_go_out2 -> {
                showLoading()
                // The same call as on the accept screen, with "2" in place of "1"; the typed
                // reason may be empty, because nothing here checks it.
                viewModel.operateWorkOrder(id, "2", "", mEdContent.text.toString(), "")
            }
        }
    }

    override fun vmAfterCreate() {
        //操作工单
        viewModel.operationResult.observe(this, Observer {

            // Dismisses before the null check, so the dialog closes even when a null value
            // arrives.
            dismissLoading()

            it?.let {
                activity?.let { v ->
                    ToastUtils.instance.showToast(v, "退单成功")
                }
                // Posted before finishing, so listeners get the refresh signal while this activity
                // still exists.
                EventBus.getDefault().post(BaseEventData("EVENT_REFRESH_DATA", 0, true))
                activity?.finish()
            }
        })
        viewModel.errorMessage.observe(this, Observer {

            // A failed request never finishes the activity, so the user can edit the reason and
            // press the button again.
            dismissLoading()

            it?.let {
                activity?.let { v ->
                    ToastUtils.instance.showToast(v, it)
                }
            }
        })
    }
}

/*
 * Lets a user accept a work order: the id comes from the fragment arguments, and confirm sends it
 * with the typed remark through the view model. Each of the two observers hides the loading that
 * confirm shows. On success, a refresh event goes out on the default EventBus before the activity
 * closes.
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

//区域组织-待受理-受理工单
class WorkOrderOrganizationAcceptFragment : BaseMVVMFragment<WorkOrderOrganizationVM>() {

    /**
     * Stays empty when the WORK_ORDER_ID argument is absent, and is then sent as an empty string.
     */
    private var id = ""

    override val layoutId: Int
        get() = R.layout.fragment_work_order_organization_accept

    private lateinit var mEdContent: EditText
    private lateinit var mTvDismiss: TextView
    private lateinit var mTvConfirm: TextView

    override fun initView(inflate: View) {
        mEdContent = inflate.findViewById(R.id.ed_content)
        mTvDismiss = inflate.findViewById(R.id.tv_dismiss)
        mTvConfirm = inflate.findViewById(R.id.tv_confirm)
    }

    override fun initListener() {
        mTvDismiss.setOnClickListener(this)
        mTvConfirm.setOnClickListener(this)
    }

    override fun inject() {
        arguments?.getString("WORK_ORDER_ID")?.let { id = it }
    }

    override fun viewClick(view: View) {
        when (view.id) {
            R.id.tv_dismiss -> activity?.finish()

            R.id.tv_confirm -> {
                showLoading()
                // The literal "1" is the only argument that differs from the return screen's call;
                // the remark goes fourth and the other slots are empty strings.
                viewModel.operateWorkOrder(id, "1", "", mEdContent.text.toString(), "")
            }
        }
    }

    override fun vmAfterCreate() {
        //操作工单
        viewModel.operationResult.observe(this, Observer {

            // Runs before the null check, so the loading also clears when a null value arrives.
            dismissLoading()

            it?.let {
                activity?.let { v ->
                    ToastUtils.instance.showToast(v, "受理成功")
                }
                EventBus.getDefault().post(BaseEventData("EVENT_REFRESH_DATA", 0, true))
                activity?.finish()
            }
        })
        viewModel.errorMessage.observe(this, Observer {

            dismissLoading()

            it?.let {
                activity?.let { v ->
                    ToastUtils.instance.showToast(v, it)
                }
            }
        })
    }
}

/*
 * Collects a cancellation reason for a work order and submits it through WorkOrderOrganizationVM.
 * The user picks one of four category views; the first category offers four preset sub-options as
 * radio buttons, and the others take free text. Clicks update the shared cancelReason and textDesc
 * fields, and the submit button reads them to resolve the final description. The fragment then
 * calls dismissWorkOrder and watches the view model's result and error LiveData, which shows a
 * toast, posts a refresh event and closes the host activity. inject must set workOrderId and
 * initView must bind the views before initListener and the click handling use them.
 */
package app.workorder.fragment

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.android.icetech.base.event.BaseEventData
import com.android.icetech.base.frame.BaseMVVMFragment
import com.android.icetech.base.utils.keyboard.KeyboardUtils
import app.ui.ResourceUtils
import app.util.log.ToastUtils
import com.ellerix.android.work_order.R
import com.ellerix.android.work_order.utils.KeyboardListener
import com.ellerix.android.work_order.viewmodel.WorkOrderOrganizationVM
import org.greenrobot.eventbus.EventBus

class WorkOrderOrganizationDismissFragment : BaseMVVMFragment<WorkOrderOrganizationVM>() {

    private lateinit var scrollView: ScrollView
    private lateinit var lineType: LinearLayout
    private lateinit var tvType1: TextView
    private lateinit var tvType2: TextView
    private lateinit var tvType3: TextView
    private lateinit var tvType4: TextView
    private lateinit var rgGroup: RadioGroup
    private lateinit var rgBtn1: RadioButton
    private lateinit var rgBtn2: RadioButton
    private lateinit var rgBtn3: RadioButton
    private lateinit var rgBtn4: RadioButton
    private lateinit var edContent: EditText
    private lateinit var tvClose: TextView
    private lateinit var tvDismiss: TextView

    // 软键盘
    private var keyboardListener: KeyboardListener? = null

    /**
     * Stays empty if the arguments carry no WORK_ORDER_ID, and is then sent to the view model
     * unchanged.
     */
    private var workOrderId: String = ""
    /**
     * These defaults match category 1 with its first sub-option, so submitting without tapping
     * anything sends that pair.
     */
    private var cancelReason: String = "本人原因"
    private var textDesc: String = "信息填写错误，需要重新填写"

    override fun initView(inflate: View) {
        scrollView = inflate.findViewById(R.id.scroll_view)
        lineType = inflate.findViewById(R.id.line_type)
        tvType1 = inflate.findViewById(R.id.tv_type1)
        tvType2 = inflate.findViewById(R.id.tv_type2)
        tvType3 = inflate.findViewById(R.id.tv_type3)
        tvType4 = inflate.findViewById(R.id.tv_type4)
        rgGroup = inflate.findViewById(R.id.rg_group)
        rgBtn1 = inflate.findViewById(R.id.rb_btn1)
        rgBtn2 = inflate.findViewById(R.id.rb_btn2)
        rgBtn3 = inflate.findViewById(R.id.rb_btn3)
        rgBtn4 = inflate.findViewById(R.id.rb_btn4)
        tvClose = inflate.findViewById(R.id.btn_special)
        tvDismiss = inflate.findViewById(R.id.btn_go_out2)
        edContent = inflate.findViewById(R.id.ed_content)
        // Hidden at start because the default sub-option uses preset text rather than typed input.
        edContent.visibility = View.GONE

        // 软键盘
        keyboardListener = KeyboardListener(edContent, scrollView)
        // The listener stays registered on the view tree until onDestroyView removes it.
        edContent.viewTreeObserver.addOnGlobalLayoutListener(keyboardListener)
    }

    override fun viewClick(view: View) {
        when (view.id) {
            R.id.tv_type1 -> {
                // Re-selecting category 1 resets everything to its first sub-option, including
                // both fields, whatever was chosen before.
                settingTypeBg(tvType1, tvType2, tvType3, tvType4)
                rgBtn1.setButtonDrawable(R.drawable.ic_select_check_box)
                rgBtn2.setButtonDrawable(R.drawable.ic_un_select_check_box)
                rgBtn3.setButtonDrawable(R.drawable.ic_un_select_check_box)
                rgBtn4.setButtonDrawable(R.drawable.ic_un_select_check_box)
                activity?.let { KeyboardUtils.hideKeyboard(edContent, it) }
                rgGroup.visibility = View.VISIBLE
                edContent.visibility = View.GONE
                cancelReason = "本人原因"
                textDesc = "信息填写错误，需要重新填写"
            }

            // Categories 2 to 4 leave textDesc untouched, because on submit their description is
            // always read from edContent.
            R.id.tv_type2 -> {
                settingTypeBg(tvType2, tvType1, tvType3, tvType4)
                rgGroup.visibility = View.GONE
                edContent.visibility = View.VISIBLE
                cancelReason = "无效工单"
            }

            R.id.tv_type3 -> {
                settingTypeBg(tvType3, tvType1, tvType2, tvType4)
                rgGroup.visibility = View.GONE
                edContent.visibility = View.VISIBLE
                cancelReason = "无法解决的问题"
            }

            R.id.tv_type4 -> {
                settingTypeBg(tvType4, tvType1, tvType2, tvType3)
                rgGroup.visibility = View.GONE
                edContent.visibility = View.VISIBLE
                cancelReason = "无需处理"
            }

            R.id.rb_btn1 -> {
                rgBtn1.setButtonDrawable(R.drawable.ic_select_check_box)
                rgBtn2.setButtonDrawable(R.drawable.ic_un_select_check_box)
                rgBtn3.setButtonDrawable(R.drawable.ic_un_select_check_box)
                rgBtn4.setButtonDrawable(R.drawable.ic_un_select_check_box)
                activity?.let { KeyboardUtils.hideKeyboard(edContent, it) }
                edContent.visibility = View.GONE
                textDesc = "信息填写错误，需要重新填写"
            }

            R.id.rb_btn2 -> {
                rgBtn2.setButtonDrawable(R.drawable.ic_select_check_box)
                rgBtn1.setButtonDrawable(R.drawable.ic_un_select_check_box)
                rgBtn3.setButtonDrawable(R.drawable.ic_un_select_check_box)
                rgBtn4.setButtonDrawable(R.drawable.ic_un_select_check_box)
                activity?.let { KeyboardUtils.hideKeyboard(edContent, it) }
                edContent.visibility = View.GONE
                textDesc = "重复工单"
            }

            R.id.rb_btn3 -> {
                rgBtn3.setButtonDrawable(R.drawable.ic_select_check_box)
                rgBtn1.setButtonDrawable(R.drawable.ic_un_select_check_box)
                rgBtn2.setButtonDrawable(R.drawable.ic_un_select_check_box)
                rgBtn4.setButtonDrawable(R.drawable.ic_un_select_check_box)
                activity?.let { KeyboardUtils.hideKeyboard(edContent, it) }
                edContent.visibility = View.GONE
                textDesc = "问题已经解决"
            }

            // This value matches none of the three presets checked on submit, so it routes
            // submission to the typed text.
            R.id.rb_btn4 -> {
                rgBtn4.setButtonDrawable(R.drawable.ic_select_check_box)
                rgBtn1.setButtonDrawable(R.drawable.ic_un_select_check_box)
                rgBtn2.setButtonDrawable(R.drawable.ic_un_select_check_box)
                rgBtn3.setButtonDrawable(R.drawable.ic_un_select_check_box)
                activity?.let { KeyboardUtils.hideKeyboard(edContent, it) }
                edContent.visibility = View.VISIBLE
                textDesc = "其他"
            }

            // Closes the host activity without calling the API.
            R.id.btn_special -> {
                activity?.finish()
            }

            R.id.btn_go_out2 -> {

                // For example, category 1 with rb_btn3 keeps the third preset, while category 1
                // with rb_btn4 falls to the else branch and sends the edContent text. Every other
                // category sends edContent text as typed, even when it is empty.
                if (cancelReason == "本人原因") {
                    textDesc = when (textDesc) {
                        "信息填写错误，需要重新填写" -> "信息填写错误，需要重新填写"
                        "重复工单" -> "重复工单"
                        "问题已经解决" -> "问题已经解决"
                        else -> {
                            edContent.text.toString()
                        }
                    }
                } else {
                    textDesc = edContent.text.toString()
                }

                // 调用解散接口
                showLoading()
                // The loading shown above is cleared by whichever observer fires next, on success
                // or on error. The second and fifth arguments are fixed constants.
                viewModel.dismissWorkOrder(
                    workOrderId,
                    "4",
                    cancelReason,
                    textDesc,
                    ""
                )
            }
        }
    }

    override val layoutId: Int
        get() = R.layout.fragment_work_order_organization_dismiss

    /**
     * Both observers use this fragment as lifecycle owner, so updates arrive only while it is
     * active.
     */
    override fun vmAfterCreate() {
        // 观察解散结果
        viewModel.dismissResult.observe(this, Observer { result ->
            dismissLoading()
            // A null result only hides the loading indicator; success handling needs a non-null
            // value.
            result?.let {
                // 解散成功，显示成功反馈
                activity?.let { activity ->
                    ToastUtils.showToast(activity, "取消成功")
                }
                // 通知其他页面刷新数据
                EventBus.getDefault().post(
                    BaseEventData("EVENT_REFRESH_DATA", 0, true)
                )

                activity?.finish()
            }
        })

        // 观察错误信息
        viewModel.errorMessage.observe(this, Observer { message ->
            dismissLoading()
            // A null message just clears loading with no toast.
            message?.let {
                activity?.let { activity ->
                    ToastUtils.showToast(activity, it)
                }
            }
        })
    }

    /**
     * All ten views route to viewClick. This has to run after initView, because the lateinit
     * fields would otherwise throw.
     */
    override fun initListener() {
        tvType1.setOnClickListener(this)
        tvType2.setOnClickListener(this)
        tvType3.setOnClickListener(this)
        tvType4.setOnClickListener(this)
        rgBtn1.setOnClickListener(this)
        rgBtn2.setOnClickListener(this)
        rgBtn3.setOnClickListener(this)
        rgBtn4.setOnClickListener(this)
        tvClose.setOnClickListener(this)
        tvDismiss.setOnClickListener(this)
    }

    override fun inject() {
        // A missing or null argument leaves the empty default in place.
        arguments?.getString("WORK_ORDER_ID")?.let {
            workOrderId = it
        }
    }

    override fun onDestroyView() {
        // Removes the listener added in initView, so it does not outlive the view.
        edContent.viewTreeObserver.removeOnGlobalLayoutListener(keyboardListener)
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * The first argument gets the selected background and blue text, and the other three are
     * greyed. If the fragment has no activity, only the backgrounds change, and the text colors
     * and keyboard are left as they were.
     */
    private fun settingTypeBg(tv1: TextView, tv2: TextView, tv3: TextView, tv4: TextView) {
        tv1.setBackgroundResource(R.drawable.ic_base_stock_selector)
        tv2.setBackgroundResource(R.drawable.ic_base_stock_un_select_grey_bg)
        tv3.setBackgroundResource(R.drawable.ic_base_stock_un_select_grey_bg)
        tv4.setBackgroundResource(R.drawable.ic_base_stock_un_select_grey_bg)
        activity?.let {
            tv1.setTextColor(ResourceUtils.getColor(it, R.color.color_blue_007EE6))
            tv2.setTextColor(ResourceUtils.getColor(it, R.color.color_grey_767676))
            tv3.setTextColor(ResourceUtils.getColor(it, R.color.color_grey_767676))
            tv4.setTextColor(ResourceUtils.getColor(it, R.color.color_grey_767676))

            KeyboardUtils.hideKeyboard(edContent, it)
        }
    }

}

/*
 * Shows a full-screen, bottom-anchored review dialog where the user picks pass or reject, may type
 * feedback, and confirms through a callback. builder() inflates the layout, binds every view and
 * creates the PopupWindow, so it must run before show(), setTitle() or
 * setOnConfirmClickListener(); otherwise the lateinit fields throw. Both choice rows write the
 * shared checkState, which the confirm handler reads at click time. A reject with empty feedback
 * is refused with a toast and the dialog stays open; any accepted confirm closes it.
 */
package app.ui.popup2

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import app.config2.R
import app.ui.ResourceUtils
import app.util.log.ToastUtils

/**
 *  审核弹窗
 */
class MonthCardCheckPopUpWindow constructor(private val context: Context, private val rootView: View) {

    private lateinit var viewBg: View
    private lateinit var tvDismiss: TextView
    private lateinit var tvConfirm: TextView
    private lateinit var ivCheckSuccess: ImageView
    private lateinit var ivCheckError: ImageView
    private lateinit var relCheckSuccess: RelativeLayout
    private lateinit var relCheckError: RelativeLayout
    private lateinit var edFeedBack: EditText
    private lateinit var tvTitle: TextView
    private lateinit var popUpWindow: PopupWindow

    /**
     * Starts true, so confirming without touching either row reports a pass; only the two row
     * click handlers change it.
     */
    private var checkState = true

    /**
     * The isShowing check lets the dismiss button, the backdrop tap and confirm all call this,
     * even after the window has closed.
     */
    private fun dismissPopUp() {
        if (popUpWindow.isShowing) {
            popUpWindow.dismiss()
        }
    }


    /**
     * 显示弹窗
     */
    fun show(): MonthCardCheckPopUpWindow? {
        // The check stops a second show() from re-showing a window that is already visible; the
        // method always returns this, despite the nullable type.
        if (!popUpWindow.isShowing) {
            popUpWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0)
        }
        return this
    }

    /**
     * 弹窗大小和布局
     */
    fun builder(): MonthCardCheckPopUpWindow {
        val popContentView = View.inflate(context, R.layout.pop_month_card_check_state, null)
        viewBg = popContentView.findViewById(R.id.view_bg)
        tvDismiss = popContentView.findViewById(R.id.btn_dismiss)
        tvConfirm = popContentView.findViewById(R.id.btn_confirm)
        viewBg.alpha = 0.5F
        ivCheckSuccess = popContentView.findViewById(R.id.iv_check_success)
        ivCheckError = popContentView.findViewById(R.id.iv_check_error)
        relCheckSuccess = popContentView.findViewById(R.id.rel_check_success)
        relCheckError = popContentView.findViewById(R.id.rel_check_error)
        edFeedBack = popContentView.findViewById(R.id.ed_feedback)
        tvTitle = popContentView.findViewById(R.id.tv_title)
        tvDismiss.setOnClickListener { dismissPopUp() }
        // Tapping the half-transparent backdrop closes the dialog the same way the dismiss button
        // does.
        viewBg.setOnClickListener { dismissPopUp() }
        relCheckSuccess.setOnClickListener {
            checkState = true
            ivCheckSuccess.setImageResource(R.drawable.ic_select_check_box)
            ivCheckError.setImageResource(R.drawable.ic_un_select_check_box)
        }
        relCheckError.setOnClickListener {
            checkState = false
            ivCheckError.setImageResource(R.drawable.ic_select_check_box)
            ivCheckSuccess.setImageResource(R.drawable.ic_un_select_check_box)
        }
        popUpWindow = PopupWindow(popContentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        popUpWindow.isFocusable = true
        // Focusable plus resize mode lets the feedback field take keyboard input and lets the
        // content shrink when the keyboard opens.
        popUpWindow.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        popUpWindow.setBackgroundDrawable(ResourceUtils.getDrawable(context, android.R.color.transparent))
        popUpWindow.isClippingEnabled = false
        popUpWindow.isOutsideTouchable = true
        return this
    }

    /**
     * 弹窗副标题
     */
    fun setTitle(title: String?): MonthCardCheckPopUpWindow {
        // A null title leaves the layout's existing text unchanged.
        title?.let {
            tvTitle.text = it
        }
        return this
    }



    fun interface ConfirmClickListener {
        fun onConfirm(checkState: Boolean, feedback: String)
    }

    /**
     * 确认按钮事件监听
     */
    fun setOnConfirmClickListener(listener: ConfirmClickListener): MonthCardCheckPopUpWindow {
        tvConfirm.setOnClickListener {
            // Feedback is required only for a reject: with checkState false and an empty field,
            // the toast shows and the handler returns without calling the listener or dismissing.
            if (!checkState && TextUtils.isEmpty(edFeedBack.text.toString())) {
                ToastUtils.showToast(context, ResourceUtils.getString(context, R.string.str_input_feedback))
                return@setOnClickListener
            }
            listener.onConfirm(checkState, edFeedBack.text.toString())
            dismissPopUp()
        }
        return this
    }

}

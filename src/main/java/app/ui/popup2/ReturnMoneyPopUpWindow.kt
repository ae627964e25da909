/*
 * Shows a full-screen popup anchored to the bottom of a root view that displays a card owner's
 * name and phone, collects a return amount and feedback, and passes both to a caller-supplied
 * listener. builder() must run first, because it inflates the layout and assigns every lateinit
 * view; setContent, setOnSaveClickListener and show throw if called before it. Each of these calls
 * returns the same instance, so they can be chained. The popup closes from the dimmed background,
 * the dismiss label or a confirm with a non-empty amount.
 */
package app.ui.popup2

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import app.config2.R2
import app.ui.ResourceUtils
import app.util.log.ToastUtils
import com.android.icetech.base.utils.edit.EditTextHelper

class ReturnMoneyPopUpWindow(
    private val mContext: Context,
    private val mRootView: View
) {
    private lateinit var popUpWindow: PopupWindow
    private lateinit var viewBg: View
    private lateinit var nameView: TextView
    private lateinit var phoneView: TextView
    private lateinit var moneyInput: EditText
    private lateinit var feedbackInput: EditText
    private lateinit var dismissView: TextView
    private lateinit var confirmView: TextView

    interface OnSaveClickListener {
        fun onSaveClick(money: String, feedback: String)
    }

    fun builder() = apply {
        val content =
            View.inflate(mContext, R2.layout.pop_return_money, null)
        viewBg = content.findViewById(R2.id.view_bg)
        viewBg.alpha = 0.5f
        nameView = content.findViewById(R2.id.tv_name)
        phoneView = content.findViewById(R2.id.tv_phone)
        moneyInput = content.findViewById(R2.id.ed_money)
        EditTextHelper.process(moneyInput)
        feedbackInput = content.findViewById(R2.id.ed_feedback)
        dismissView = content.findViewById(R2.id.tv_dismiss)
        confirmView = content.findViewById(R2.id.tv_confirm)
        viewBg.setOnClickListener { dismiss() }
        dismissView.setOnClickListener { dismiss() }
        popUpWindow = PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT)
        // Focus lets the two EditText fields take keyboard input, and ADJUST_RESIZE shrinks the
        // content when the soft keyboard opens.
        popUpWindow.isFocusable = true
        popUpWindow.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        popUpWindow.setBackgroundDrawable(
            ResourceUtils.getDrawable(
                mContext,
                android.R.color.transparent))
        popUpWindow.isOutsideTouchable = true
    }

    fun show(): ReturnMoneyPopUpWindow? = apply {
        // The guard keeps a repeated show() call from opening the window a second time.
        if (!popUpWindow.isShowing) popUpWindow.showAtLocation(
            mRootView,
            Gravity.BOTTOM,
            0,
            0)
    }

    fun setContent(cardOwner: String, phone: String) = apply {
        nameView.text = cardOwner
        phoneView.text = phone
    }

    fun setOnSaveClickListener(listener: OnSaveClickListener) = apply {
        confirmView.setOnClickListener {
            // Only an empty amount is rejected: it shows a toast and leaves the popup open.
            // Feedback may be empty.
            if (TextUtils.isEmpty(moneyInput.text.toString())) {
                ToastUtils.showToast(
                    mContext,
                    ResourceUtils.getString(
                        mContext,
                        R2.string.str_input_return_money))
            } else {
                // The listener runs before the popup is closed.
                listener.onSaveClick(moneyInput.text.toString(), feedbackInput.text.toString())
                dismiss()
            }
        }
    }

    private fun dismiss() {
        if (popUpWindow.isShowing) popUpWindow.dismiss()
    }

}

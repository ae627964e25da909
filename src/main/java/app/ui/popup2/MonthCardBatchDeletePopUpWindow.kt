/*
 * Shows a full-screen, bottom-anchored delete popup with a message and remove-all, remove-one and
 * cancel choices. It is built in chained calls: builder() inflates the layout and creates the
 * window, the setters configure it, and show() displays it. Remove taps call the
 * DeleteMonthCardInfo listener and then close the popup; background or cancel taps only close it.
 */
package app.ui.popup2

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import app.config2.R2
import app.ui.ResourceUtils

/**
 * describe:删除对话框
 */
class MonthCardBatchDeletePopUpWindow(private val context: Context, private val rootView: View) {

    /**
     * Set only in builder(); calling any other method first throws because this lateinit field is
     * still uninitialized.
     */
    private lateinit var popUpWindow: PopupWindow

    private lateinit var viewBg: View
    private lateinit var tvContent: TextView
    private lateinit var tvRemoveAll: TextView
    private lateinit var tvRemove: TextView
    @Suppress("unused")
    private lateinit var tvDismiss: TextView
    private lateinit var viewLine1: View

    /**
     * 加载布局并创建弹窗，需在其他方法之前调用
     */
    fun builder(): MonthCardBatchDeletePopUpWindow {
        val contentView =
            View.inflate(context, R2.layout.pop_month_card_batch_delete, null)
        viewBg = contentView.findViewById(R2.id.view_bg)
        // The background view fills the whole window, so at half alpha it dims the screen behind
        // the dialog and catches taps outside it.
        viewBg.alpha = 0.5f
        tvContent = contentView.findViewById(R2.id.tv_content)
        tvRemoveAll = contentView.findViewById(R2.id.tv_remove_all)
        tvRemove = contentView.findViewById(R2.id.tv_remove)
        tvDismiss = contentView.findViewById(R2.id.tv_dismiss)
        viewLine1 = contentView.findViewById(R2.id.view_line1)

        // Matching the parent in both directions makes the window cover the screen, so the
        // background view can receive those outside taps.
        popUpWindow = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT)
        popUpWindow.setBackgroundDrawable(ResourceUtils.getDrawable(context, android.R.color.transparent))

        // Turning clipping off lets the window extend past the screen bounds instead of being
        // pushed inside them.
        popUpWindow.isClippingEnabled = false
        popUpWindow.isOutsideTouchable = true
        viewBg.setOnClickListener { dismiss() }
        contentView.findViewById<TextView>(R2.id.tv_dismiss).setOnClickListener {
            dismiss()
        }
        return this
    }

    fun setContent(msg: String): MonthCardBatchDeletePopUpWindow {
        tvContent.text = msg
        return this
    }

    /**
     * 设置“删除1个”项显示状态所需的参数
     */
    fun isParking(visible: Boolean): MonthCardBatchDeletePopUpWindow {
        // The remove-one item and its divider are shown or hidden together.
        if (visible) {
            tvRemove.visibility = View.VISIBLE
            viewLine1.visibility = View.VISIBLE
        } else {
            tvRemove.visibility = View.GONE
            viewLine1.visibility = View.GONE
        }
        return this
    }

    /**
     * 点击事件
     */
    fun setRemoveClickListener(listener: DeleteMonthCardInfo): MonthCardBatchDeletePopUpWindow {
        // The listener runs before dismiss(), so its callback happens while the popup is still
        // showing.
        tvRemoveAll.setOnClickListener {
            listener.onRemoveAll()
            dismiss()
        }
        tvRemove.setOnClickListener {
            listener.onRemove()
            dismiss()
        }
        return this
    }

    fun show(): MonthCardBatchDeletePopUpWindow {
        // The isShowing check skips a second showAtLocation call on a window that is already open.
        if (!popUpWindow.isShowing) {
            popUpWindow.showAtLocation(rootView, Gravity.BOTTOM,
                0, 0)
        }
        return this
    }

    /**取消弹窗
     */
    private fun dismiss() {
        if (popUpWindow.isShowing) {
            popUpWindow.dismiss()
        }
    }

     interface DeleteMonthCardInfo {
         fun onRemoveAll()
         fun onRemove()
    }
}

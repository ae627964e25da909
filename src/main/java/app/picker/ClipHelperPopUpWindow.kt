/*
 * Shows a small copy/paste popup below an anchor view, shifted by an offset. builder must run
 * first, because it inflates the layout, binds the two text views and creates the PopupWindow that
 * every other method reads through lateinit fields. The two listener setters add click handlers
 * that write or read the clipboard through ClipboardHelper, show a toast and close the popup. Each
 * builder-style method returns this, so the calls can be chained.
 */
package app.picker

import android.content.Context
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import app.R
import app.clipboard.ClipboardHelper
import app.ui.ResourceUtils
import app.util.log.ToastUtils

class ClipHelperPopUpWindow(private val context: Context, private val rootView: View) {

    private lateinit var popUpWindow: PopupWindow
    private lateinit var tvCopy: TextView
    private lateinit var tvPast: TextView

    fun builder(): ClipHelperPopUpWindow {
        val view = View.inflate(context, R.layout.pop_clip_helper, null)
        tvCopy = view.findViewById(R.id.tv_copy)
        tvPast = view.findViewById(R.id.tv_past)
        popUpWindow = PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
        popUpWindow.isOutsideTouchable = true
        // Being focusable, the popup takes input focus while it shows, unlike the popups built by
        // BasePopUpWindow.
        popUpWindow.isFocusable = true
        return this
    }

    fun isShowing() = popUpWindow.isShowing

    fun show(x: Int, y: Int): ClipHelperPopUpWindow {
        if (!popUpWindow.isShowing) {
            // x and y shift the popup from the anchor's lower-left corner.
            popUpWindow.showAsDropDown(rootView, x, y)
        }
        return this
    }


    fun dismiss() {
        if (popUpWindow.isShowing) {
            popUpWindow.dismiss()
        }
    }

    fun setCopyClickListener(content: String): ClipHelperPopUpWindow {
        tvCopy.setOnClickListener {
            // content is fixed when the listener is set, so later changes to the source text are
            // not copied. A value that ResourceUtils.isNotEmpty rejects shows the error toast, and
            // the popup closes either way.
            if (ResourceUtils.isNotEmpty(content)) {
                ClipboardHelper(context).text = content
                ToastUtils.showToast(context, ResourceUtils.getString(context, R.string.str_copy_success))
                dismiss()
            } else {
                ToastUtils.showToast(context, ResourceUtils.getString(context, R.string.str_copy_error))
                dismiss()
            }
        }
        return this
    }

    fun setPastClickListener(listener: PastListener): ClipHelperPopUpWindow {
        tvPast.setOnClickListener {
            // The clipboard is read when the button is tapped, not when the listener is set.
            listener.onPastText("${ClipboardHelper(context).text}")
            ToastUtils.showToast(context, ResourceUtils.getString(context, R.string.str_copy_value_succes))
            dismiss()
        }
        return this
    }

    interface PastListener {
        fun onPastText(text: String)
    }
}

/*
 * Builds and shows a popup at the bottom of the root view that holds a 3D wheel picker with title,
 * dismiss and confirm controls. Every view field is lateinit and is set only in build(), so
 * build() must run before the setters and show(); calling any of them first throws. Each setter
 * returns the same instance, so calls can be chained. The dimmed background, the dismiss text,
 * confirm and, optionally, the root layout all close the window through dismissPopUp.
 */
package app.picker

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import app.R
import app.net.http.NetworkUtils
import app.ui.ResourceUtils
import com.android.icetech.base.ui.wheelview.Wheel3DView

/**
 * Full-screen popup with a 3D wheel picker shown at the bottom of the root view.
 */
class PickerViewPopUpWindow(
    private val context: Context,
    private val rootView: View
) {

    private lateinit var popUpWindow: PopupWindow
    private lateinit var relRootView: RelativeLayout
    private lateinit var viewBg: View
    private lateinit var tvDismiss: TextView
    private lateinit var tvTitle: TextView
    private lateinit var tvConfirm: TextView
    private lateinit var wheelView: Wheel3DView

    /**
     * Checks isShowing first, so a second tap after the window has closed does nothing.
     */
    private fun dismissPopUp() {
        if (popUpWindow.isShowing) {
            popUpWindow.dismiss()
        }
    }

    fun show(): PickerViewPopUpWindow? {
        // Shows the window only when it is not already visible; the return type is nullable, but
        // this method never returns null.
        if (!popUpWindow.isShowing) {
            popUpWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0)
        }
        return this
    }

    fun build(): PickerViewPopUpWindow {
        val view = View.inflate(context, R.layout.pop_bottom_piker, null)
        relRootView = view.findViewById(R.id.rel_piker_pop_root)
        viewBg = view.findViewById(R.id.view_bg)
        viewBg.alpha = 0.5f
        tvDismiss = view.findViewById(R.id.tv_dismiss)
        tvTitle = view.findViewById(R.id.tv_title)
        tvConfirm = view.findViewById(R.id.tv_confirm)
        wheelView = view.findViewById(R.id.view_wheel)

        tvDismiss.setOnClickListener {
            dismissPopUp()
        }
        // MATCH_PARENT in both directions makes the window fill the screen; the half-transparent
        // viewBg inside it gives the dimmed look.
        popUpWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        popUpWindow.setBackgroundDrawable(ResourceUtils.getDrawable(context, android.R.color.transparent))
        viewBg.setOnClickListener { dismissPopUp() }
        popUpWindow.isOutsideTouchable = true
        popUpWindow.isFocusable = true
        return this
    }

    fun setOnConfirmClickListener(listener: OnConfirmListener): PickerViewPopUpWindow {
        tvConfirm.setOnClickListener {
            // The listener fires only when NetworkUtils reports a network type other than -1; the
            // popup closes either way.
            if (NetworkUtils.getNetworkType(context) != -1) {
                listener.onConfirm(wheelView.currentItem.toString())
            }
            dismissPopUp()
        }
        return this
    }

    fun setTitleMsg(title: String): PickerViewPopUpWindow {
        // An empty title leaves the text that the layout already has.
        if (ResourceUtils.isNotEmpty(title)) {
            tvTitle.text = title
        }
        return this
    }

    fun setWheelEntries(entries: Array<CharSequence>): PickerViewPopUpWindow {
        wheelView.entries = entries
        return this
    }

    interface OnConfirmListener {
        fun onConfirm(value: String)
    }

    /**
     * The name some screens implement; it is the same callback.
     */
    interface OnConfirmClickListener : OnConfirmListener

    fun setFocusable(isCanClick: Boolean): PickerViewPopUpWindow {
        // Passing false adds nothing and does not remove a listener set by an earlier call with
        // true; the PopupWindow's own isFocusable flag is not changed here.
        if (isCanClick) {
            relRootView.setOnClickListener {
                dismissPopUp()
            }
        }
        return this
    }
}

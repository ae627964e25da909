/*
 * Wraps a PopupWindow that spans the full width, takes its content's height and drops down below
 * an anchor view. setup must run first, because isShowing, show and dismiss read the lateinit
 * fields it assigns.
 */
package app.picker

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import app.ui.ResourceUtils

open class BasePopUpWindow<T> {

    lateinit var popUpWindow: PopupWindow
    lateinit var rootView: View

    fun setup(context: Context, view: View?, rootView: View) {
        this.rootView = rootView
        popUpWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        popUpWindow.setBackgroundDrawable(ResourceUtils.getDrawable(context, android.R.color.transparent))
        // With both flags off, touches outside the popup do not close it and it takes no focus, so
        // only dismiss closes it.
        popUpWindow.isOutsideTouchable = false
        popUpWindow.isFocusable = false
    }

    fun isShowing() = popUpWindow.isShowing

    fun show(): BasePopUpWindow<T> {
        if (!popUpWindow.isShowing) {
            // The isShowing check makes repeated show calls do nothing.
            popUpWindow.showAsDropDown(rootView)
        }
        return this
    }

    fun dismiss() {
        if (popUpWindow.isShowing) {
            popUpWindow.dismiss()
        }
    }
}

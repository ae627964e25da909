package com.android.icetech.base.utils.keyboard

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * 软键盘工具：shows the soft keyboard for an edit field and hides it again.
 */
object KeyboardUtils {

    private fun manager(context: Context): InputMethodManager? =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?

    /** Hides the soft keyboard that [view] holds. */
    fun hideKeyboard(view: View, context: Context) {
        manager(context)?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun hideSoftInput(view: View, context: Context) = hideKeyboard(view, context)

    fun hideSoftKeyboard(view: View, context: Context) = hideKeyboard(view, context)

    /** Gives [view] the focus and shows the soft keyboard for it. */
    fun showSoftInput(view: View, context: Context) {
        view.isFocusable = true
        view.isFocusableInTouchMode = true
        view.requestFocus()
        manager(context)?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /** Ties the soft keyboard to [view]: touching the field brings the keyboard up for it. */
    fun bindEdit(view: View, context: Context) = showSoftInput(view, context)
}

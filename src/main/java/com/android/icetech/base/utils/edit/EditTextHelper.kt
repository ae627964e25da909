package com.android.icetech.base.utils.edit

import android.text.InputFilter
import android.text.InputType
import android.widget.EditText

/**
 * Input rules of the amount fields: money and discounts take digits with at most two decimals,
 * counts and minutes take whole numbers. The callers name the money rule four ways.
 */
object EditTextHelper {

    private val MONEY = Regex("\\d*(\\.\\d{0,2})?")

    @JvmStatic
    fun limitDecimalInput(edit: EditText) {
        edit.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        // The text the edit would give is checked whole; a change that breaks the form is refused.
        edit.filters = arrayOf(InputFilter { source, start, end, dest, dstart, dend ->
            val result = dest.substring(0, dstart) + source.subSequence(start, end) + dest.substring(dend)
            if (MONEY.matches(result)) null else ""
        })
    }

    @JvmStatic
    fun setup(edit: EditText) = limitDecimalInput(edit)

    @JvmStatic
    fun setupFilter(edit: EditText) = limitDecimalInput(edit)

    @JvmStatic
    fun process(edit: EditText) = limitDecimalInput(edit)

    @JvmStatic
    fun limitIntegerInput(edit: EditText) {
        edit.inputType = InputType.TYPE_CLASS_NUMBER
        edit.filters = arrayOf(InputFilter { source, start, end, _, _, _ ->
            if (source.subSequence(start, end).all { it.isDigit() }) null else ""
        })
    }
}

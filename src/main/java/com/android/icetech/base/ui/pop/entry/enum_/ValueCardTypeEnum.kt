/*
 * Lists four value-card operations, each with a resource label and a code from "1" to "4", and
 * converts a label to its code or a code to its label. Input that matches nothing gives an empty
 * string.
 */
package com.android.icetech.base.ui.pop.entry.enum_

import com.android.icetech.base.R
import com.android.icetech.base.utils.app.ContextHolder
import app.ui.ResourceUtils

enum class ValueCardTypeEnum(val type: String, val code: String) {
    TYPE_ADD(ResourceUtils.getString(ContextHolder.getContext(), R.string.str_coupons5), "1"),

    TYPE_CHANGE(ResourceUtils.getString(ContextHolder.getContext(), R.string.str_coupons6), "2"),

    TYPE_EDIT(ResourceUtils.getString(ContextHolder.getContext(), R.string.str_edit), "3"),

    TYPE_DELETE(ResourceUtils.getString(ContextHolder.getContext(), R.string.str_delete), "4")
    ;

    companion object {
        /**
         * Branches are checked in order, so if two resources held the same text, the earlier
         * entry's code would win.
         */
        fun findCode(typeName: String) = when (typeName) {
            TYPE_ADD.type -> TYPE_ADD.code
            TYPE_CHANGE.type -> TYPE_CHANGE.code
            TYPE_EDIT.type -> TYPE_EDIT.code
            TYPE_DELETE.type -> TYPE_DELETE.code
            else -> ""
        }

        /**
         * Codes are compared as text, so "04" or " 4" do not match TYPE_DELETE.
         */
        fun findType(code: String) = when (code) {
            TYPE_ADD.code -> TYPE_ADD.type
            TYPE_CHANGE.code -> TYPE_CHANGE.type
            TYPE_EDIT.code -> TYPE_EDIT.type
            TYPE_DELETE.code -> TYPE_DELETE.type
            else -> ""
        }
    }
}

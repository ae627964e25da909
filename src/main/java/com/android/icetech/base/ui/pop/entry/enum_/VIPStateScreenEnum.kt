/*
 * Maps the two VIP states between their resource labels and the codes "1" and "2". For example,
 * findType("2") returns TYPE_OVERDUE's label, and any other code returns an empty string.
 */
package com.android.icetech.base.ui.pop.entry.enum_

import com.android.icetech.base.R
import com.android.icetech.base.utils.app.ContextHolder
import app.ui.ResourceUtils

enum class VIPStateScreenEnum(val type: String, val code: String) {
    TYPE_NORMAL(ResourceUtils.getString(ContextHolder.getContext(), R.string.str_dev_normal), "1"),

    TYPE_OVERDUE(ResourceUtils.getString(ContextHolder.getContext(), R.string.str_overdue), "2"),
    ;

    companion object {
        /**
         * Matching is exact string equality, so a label with extra spaces returns the empty
         * string.
         */
        fun findCode(typeName: String) = when (typeName) {
            TYPE_NORMAL.type -> TYPE_NORMAL.code
            TYPE_OVERDUE.type -> TYPE_OVERDUE.code
            else -> ""
        }

        fun findType(code: String) = when (code) {
            TYPE_NORMAL.code -> TYPE_NORMAL.type
            TYPE_OVERDUE.code -> TYPE_OVERDUE.type
            else -> ""
        }
    }
}

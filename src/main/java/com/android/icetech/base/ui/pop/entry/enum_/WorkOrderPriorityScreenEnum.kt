/*
 * Defines three work-order priority levels, each with a label from string resources and a code. A
 * lower code marks higher urgency. Lookups between label and code return an empty string when
 * nothing matches.
 */
package com.android.icetech.base.ui.pop.entry.enum_

import com.android.icetech.base.R
import com.android.icetech.base.utils.app.ContextHolder
import app.ui.ResourceUtils

enum class WorkOrderPriorityScreenEnum(val type: String, val code: String) {

    /**
     * The label is read through ContextHolder while the enum initializes, so first use must come
     * after the context is set up.
     */
    TYPE_VERY_URGENT(ResourceUtils.getString(ContextHolder.getContext(), R.string.str_very_urgent), "1"),

    TYPE_URGENT(ResourceUtils.getString(ContextHolder.getContext(), R.string.str_urgent), "2"),

    TYPE_ORDINARY(ResourceUtils.getString(ContextHolder.getContext(), R.string.str_ordinary), "3")

    ;

    companion object {
        fun findCode(typeName: String) = when (typeName) {
            TYPE_VERY_URGENT.type -> TYPE_VERY_URGENT.code
            TYPE_URGENT.type -> TYPE_URGENT.code
            TYPE_ORDINARY.type -> TYPE_ORDINARY.code
            else -> ""
        }

        fun findType(code: String) = when (code) {
            TYPE_VERY_URGENT.code -> TYPE_VERY_URGENT.type
            TYPE_URGENT.code -> TYPE_URGENT.type
            TYPE_ORDINARY.code -> TYPE_ORDINARY.type
            else -> ""
        }
    }
}

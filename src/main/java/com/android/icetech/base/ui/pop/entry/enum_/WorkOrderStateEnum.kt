/*
 * Enumerates five work-order states, each with a resource label and a code from "0" to "4". Labels
 * are translated to codes and back, and anything unknown gives an empty string.
 */
package com.android.icetech.base.ui.pop.entry.enum_

import com.android.icetech.base.R
import com.android.icetech.base.utils.app.ContextHolder
import app.ui.ResourceUtils

enum class WorkOrderStateEnum(val type: String, val code: String) {

    /**
     * Codes here begin at "0", unlike the neighbouring screen enums, which start at "1". Because
     * "0" is a real state, callers cannot treat it as unset.
     */
    TYPE_PENDING(ResourceUtils.getString(ContextHolder.getContext(), R.string.str_work_order_pending), "0"),

    TYPE_PROCESS(ResourceUtils.getString(ContextHolder.getContext(), R.string.str_work_order_process), "1"),

    TYPE_FINISH(ResourceUtils.getString(ContextHolder.getContext(), R.string.str_work_order_finish), "2"),

    TYPE_DISMISS(ResourceUtils.getString(ContextHolder.getContext(), R.string.str_work_order_cancel), "3"),

    TYPE_RETURN(ResourceUtils.getString(ContextHolder.getContext(), R.string.str_work_order_return), "4"),
    ;

    companion object {
        fun findCode(typeName: String) = when (typeName) {
            TYPE_PENDING.type -> TYPE_PENDING.code
            TYPE_PROCESS.type -> TYPE_PROCESS.code
            TYPE_FINISH.type -> TYPE_FINISH.code
            TYPE_DISMISS.type -> TYPE_DISMISS.code
            TYPE_RETURN.type -> TYPE_RETURN.code
            else -> ""
        }

        /**
         * For example, findType("4") returns TYPE_RETURN's label, and findType("5") returns an
         * empty string.
         */
        fun findType(code: String) = when (code) {
            TYPE_PENDING.code -> TYPE_PENDING.type
            TYPE_PROCESS.code -> TYPE_PROCESS.type
            TYPE_FINISH.code -> TYPE_FINISH.type
            TYPE_DISMISS.code -> TYPE_DISMISS.type
            TYPE_RETURN.code -> TYPE_RETURN.type
            else -> ""
        }
    }

}

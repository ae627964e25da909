/*
 * Pairs each VIP-car action with a label read from string resources and a numeric string code, and
 * converts between the two in both directions. Unknown input yields an empty string rather than
 * null or an exception.
 */
package com.android.icetech.base.ui.pop.entry.enum_

import com.android.icetech.base.R
import com.android.icetech.base.utils.app.ContextHolder
import app.ui.ResourceUtils

enum class VIPDiscountCompileScreenEnum(val type: String, val code: String) {
    /**
     * Each label is read once, when the enum is first used, so ContextHolder must already hold a
     * context by then.
     */
    TYPE_ADD_VIP(ResourceUtils.getString(ContextHolder.getContext(), R.string.str_add_vip_car), "1"),

    TYPE_EDIT_VIP(ResourceUtils.getString(ContextHolder.getContext(), R.string.str_edit_vip_car), "2"),

    TYPE_DELETE_VIP(ResourceUtils.getString(ContextHolder.getContext(), R.string.str_delete_vip_car), "3"),
    ;

    companion object {
        fun findCode(typeName: String) = when (typeName) {
            TYPE_ADD_VIP.type -> TYPE_ADD_VIP.code
            TYPE_EDIT_VIP.type -> TYPE_EDIT_VIP.code
            TYPE_DELETE_VIP.type -> TYPE_DELETE_VIP.code
            else -> ""
        }

        fun findType(code: String) = when (code) {
            TYPE_ADD_VIP.code -> TYPE_ADD_VIP.type
            TYPE_EDIT_VIP.code -> TYPE_EDIT_VIP.type
            TYPE_DELETE_VIP.code -> TYPE_DELETE_VIP.type
            else -> ""
        }
    }
}

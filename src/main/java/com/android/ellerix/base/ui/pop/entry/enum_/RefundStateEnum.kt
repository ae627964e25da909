/*
 * Converts refund-state filter labels to their status codes and back. Each lookup tries the three
 * entries in order and returns "" for an unmatched value.
 */
package com.android.ellerix.base.ui.pop.entry.enum_

/**
 * 描述：退款状态筛选枚举
 */
enum class RefundStateEnum(val type: String, val code: String) {
    /**
     * Codes run 3, 4, 2 rather than in declaration order, so getTypeByCode("2") yields
     * TYPE_REFUNDING's label and ordinal gives no code.
     */
    TYPE_REFUND_SUCCESS("退款成功", "3"),
    TYPE_REFUND_ERROR("退款失败", "4"),
    TYPE_REFUNDING("退款中", "2"),
    ;

    companion object {
        /**
         * 根据code获取type
         */
        fun getTypeByCode(code: String): String {
            when (code) {
                TYPE_REFUND_SUCCESS.code -> return TYPE_REFUND_SUCCESS.type
                TYPE_REFUND_ERROR.code -> return TYPE_REFUND_ERROR.type
                TYPE_REFUNDING.code -> return TYPE_REFUNDING.type
                else -> {}
            }
            return ""
        }

        /**
         * 根据type获取code
         */
        fun getCodeByType(typeName: String): String {
            when (typeName) {
                TYPE_REFUND_SUCCESS.type -> return TYPE_REFUND_SUCCESS.code
                TYPE_REFUND_ERROR.type -> return TYPE_REFUND_ERROR.code
                TYPE_REFUNDING.type -> return TYPE_REFUNDING.code
                else -> {}
            }
            return ""
        }
    }
}

/*
 * Translates refund-report business labels to codes and back for a filter. Both directions are
 * exact, case-sensitive matches, and anything unknown, including an empty string, gives "".
 */
package com.android.ellerix.base.ui.pop.entry.enum_

/**
 * 描述：退款报表业务筛选枚举
 */
enum class RefundReportFormsBusinessEnum (val type:String, val code:String) {
    TYPE_MONTH_CARD("月卡","1"),
    /**
     * Codes do not follow declaration order: getTypeByCode("0") returns this entry's label
     * although it is listed second, so ordinal cannot stand in for code.
     */
    TYPE_TEMPORARY_STOP("临停","0"),
    TYPE_MERCHANT("商户","2"),
    ;

    companion object {
        /**
         * 根据code获取business
         */
        fun getTypeByCode(code: String): String {
            when (code) {
                TYPE_MONTH_CARD.code -> return TYPE_MONTH_CARD.type
                TYPE_TEMPORARY_STOP.code -> return TYPE_TEMPORARY_STOP.type
                TYPE_MERCHANT.code -> return TYPE_MERCHANT.type
                else -> {}
            }
            return ""
        }
        /**
         * 根据type获取code
         */
        fun getCodeByType(typeName: String): String {
            when (typeName) {
                TYPE_MONTH_CARD.type -> return TYPE_MONTH_CARD.code
                TYPE_TEMPORARY_STOP.type -> return TYPE_TEMPORARY_STOP.code
                TYPE_MERCHANT.type -> return TYPE_MERCHANT.code
                else -> {}
            }
            return ""
        }
    }
}

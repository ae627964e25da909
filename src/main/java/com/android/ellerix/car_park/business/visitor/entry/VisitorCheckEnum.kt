/*
 * Holds three status labels with codes 1 to 3 and converts between label and code through two
 * companion lookups that mirror each other. Both lookups return an empty string for any input they
 * do not recognise.
 */
package com.android.ellerix.car_park.business.visitor.entry

/**
 * Adding a constant needs a branch in both lookups below. Without one, its label and code map to
 * an empty string.
 */
enum class VisitorCheckEnum(val type: String, val code: String) {
    TYPE_NO_CHECK("未审核", "1"),//未审核
    TYPE_CHECK_SUCCESS("审核通过", "2"),//审核通过
    TYPE_CHECK_ERROR("审核拒绝", "3");//审核拒绝

    companion object {
        /**
         * Label to code: for example, the TYPE_CHECK_SUCCESS label gives "2".
         */
        fun getCodeByType(typeName: String): String {
            when (typeName) {
                TYPE_NO_CHECK.type -> {
                    return TYPE_NO_CHECK.code
                }
                TYPE_CHECK_SUCCESS.type -> {
                    return TYPE_CHECK_SUCCESS.code
                }
                TYPE_CHECK_ERROR.type -> {
                    return TYPE_CHECK_ERROR.code
                }
                else -> {
                    return ""
                }
            }
        }

        /**
         * Code to label: "0", or any code other than "1" to "3", gives an empty string.
         */
        fun getTypeByCode(code: String): String {
            when (code) {
                TYPE_NO_CHECK.code -> {
                    return TYPE_NO_CHECK.type
                }
                TYPE_CHECK_SUCCESS.code -> {
                    return TYPE_CHECK_SUCCESS.type
                }
                TYPE_CHECK_ERROR.code -> {
                    return TYPE_CHECK_ERROR.type
                }
                else -> {
                    return ""
                }
            }
        }
    }
}

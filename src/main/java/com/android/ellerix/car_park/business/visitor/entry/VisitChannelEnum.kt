/*
 * Pairs each constant's label text, held in type, with a digit code, and converts between the two
 * through the companion functions. Both lookups compare with exact string equality and return an
 * empty string instead of throwing when nothing matches.
 */
package com.android.ellerix.car_park.business.visitor.entry

/**
 * The codes do not follow declaration order: they run 1, 5, 4, 2, and no constant has code 3.
 */
enum class VisitChannelEnum(val type: String, val code: String) {
    TYPE_VISIT_CLOUD("云平台", "1"),//云平台
    TYPE_VISIT_APP("车场帮", "5"),//车场帮
    TYPE_VISIT_SAN("第三方接口", "4"),//第三方接口
    TYPE_VISIT_CODE("公众号", "2");//公众号

    companion object {
        /**
         * Compares typeName with each label in turn. A label with an extra space, or any unknown
         * text, falls to the else branch, so callers get an empty string and must treat it as no
         * match.
         */
        fun getCodeByType(typeName: String): String {
            when (typeName) {
                TYPE_VISIT_CLOUD.type -> {
                    return TYPE_VISIT_CLOUD.code
                }
                TYPE_VISIT_CODE.type -> {
                    return TYPE_VISIT_CODE.code
                }
                TYPE_VISIT_SAN.type -> {
                    return TYPE_VISIT_SAN.code
                }
                TYPE_VISIT_APP.type -> {
                    return TYPE_VISIT_APP.code
                }
                else -> {
                    return ""
                }
            }
        }

        /**
         * Reverse lookup by code. For example, "4" returns the TYPE_VISIT_SAN label, while "3" or
         * "04" returns an empty string because no constant holds that exact code.
         */
        fun getTypeByCode(code: String): String {
            when (code) {
                TYPE_VISIT_CLOUD.code -> {
                    return TYPE_VISIT_CLOUD.type
                }
                TYPE_VISIT_CODE.code -> {
                    return TYPE_VISIT_CODE.type
                }
                TYPE_VISIT_SAN.code -> {
                    return TYPE_VISIT_SAN.type
                }
                TYPE_VISIT_APP.code -> {
                    return TYPE_VISIT_APP.type
                }
                else -> {
                    return ""
                }
            }
        }
    }
}

/*
 * Maps four state labels to digit codes 1 to 4 in declaration order. The companion functions
 * translate a label to its code and a code back to its label. Unmatched input yields an empty
 * string, which is neither a code nor a label here, so callers can test for it.
 */
package com.android.ellerix.car_park.business.visitor.entry

/**
 * Each label and each code is unique, so at most one when branch can match and the order of the
 * branches does not change results.
 */
enum class VisitEnum(val type: String, val code: String) {
    TYPE_VISIT_STATE("未来访", "1"),//未来访
    TYPE_VISITED_STATE("已来访", "2"),//已来访
    TYPE_GO_OUT("已出场", "3"),//已出场
    TYPE_EXCEED("已过期", "4");//已过期

    companion object {
        /**
         * For example, the TYPE_GO_OUT label returns "3". Matching is exact, including case and
         * whitespace.
         */
        fun getCodeByType(typeName: String): String {
            when (typeName) {
                TYPE_VISIT_STATE.type -> {
                    return TYPE_VISIT_STATE.code
                }
                TYPE_VISITED_STATE.type -> {
                    return TYPE_VISITED_STATE.code
                }
                TYPE_GO_OUT.type -> {
                    return TYPE_GO_OUT.code
                }
                TYPE_EXCEED.type -> {
                    return TYPE_EXCEED.code
                }
                else -> {
                    return ""
                }
            }
        }

        /**
         * Code "4" returns the TYPE_EXCEED label, while "5" or an empty code falls through to the
         * empty-string result.
         */
        fun getTypeByCode(code: String): String {
            when (code) {
                TYPE_VISIT_STATE.code -> {
                    return TYPE_VISIT_STATE.type
                }
                TYPE_VISITED_STATE.code -> {
                    return TYPE_VISITED_STATE.type
                }
                TYPE_GO_OUT.code -> {
                    return TYPE_GO_OUT.type
                }
                TYPE_EXCEED.code -> {
                    return TYPE_EXCEED.type
                }
                else -> {
                    return ""
                }
            }
        }
    }
}

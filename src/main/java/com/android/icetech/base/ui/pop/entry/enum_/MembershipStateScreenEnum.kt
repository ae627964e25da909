package com.android.icetech.base.ui.pop.entry.enum_

/**
 * 会员(VIP)状态: the park's VIP service state as the server sends it in `status`. Callers only
 * compare codes, which are strings.
 */
enum class MembershipStateScreenEnum(val code: String) {
    //未开通
    TYPE_NO_OPEN("0"),

    //试用中
    TYPE_IN_TRIAL("1"),

    //使用中
    TYPE_USING("2"),

    //已过期
    TYPE_OVERDUE("3"),
}

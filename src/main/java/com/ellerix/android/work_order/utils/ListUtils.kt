package com.ellerix.android.work_order.utils

/**
 * Picture lists travel to and from the platform as one text, the paths joined by commas.
 */
object ListUtils {

    /**
     * "a,b,c" to [a, b, c]; blank parts are dropped, so null or "" gives an empty list.
     */
    fun stringToList(text: String?): List<String> {
        if (text.isNullOrBlank()) return emptyList()
        return text.split(",").map { it.trim() }.filter { it.isNotEmpty() }
    }

    /**
     * [a, b, c] to "a,b,c"; an empty list gives "".
     */
    fun listToString1(list: List<String>?): String {
        return list?.joinToString(",") ?: ""
    }
}

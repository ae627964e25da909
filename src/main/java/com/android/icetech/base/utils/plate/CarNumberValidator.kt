package com.android.icetech.base.utils.plate

/**
 * 车牌号校验: a mainland plate is a province abbreviation, a letter, then four or five letters or
 * digits and a last letter, digit or special character (挂学警港澳); new-energy plates are one
 * character longer. Letters I and O are not used.
 */
object CarNumberValidator {

    private val PLATE = Regex(
        "^[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领]" +
                "[A-HJ-NP-Z][A-HJ-NP-Z0-9]{4,5}[A-HJ-NP-Z0-9挂学警港澳]$"
    )

    fun isValid(carNumber: String?): Boolean {
        return carNumber != null && PLATE.matches(carNumber.trim().uppercase())
    }
}

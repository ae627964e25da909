/*
 * Maps zombie-car clear types between an integer code and a display name in both directions, using
 * two lookups in the companion object that compare against each constant in turn.
 */
package com.android.icetech.car_park.operational.zombie.entry

/**
 * 僵尸车清理类型
 */

enum class ClearTypeEnum(private val typeCode: Int, private val typeName: String) {

    CLEAR_TYPE_AUTO(2, "系统自动删除的僵尸车"),
    CLEAR_TYPE_INVENTORY(1, "车辆盘点清理"),
    CLEAR_TYPE_BATCH(3, "在场车辆批量删除");

    companion object {

        /**
         * Any code that matches no constant falls back to the auto-delete name, so 0 or 4 display
         * the same as 2.
         */
        fun getTypeName(typeCode: Int): String {
            return when {
                typeCode == CLEAR_TYPE_AUTO.typeCode -> CLEAR_TYPE_AUTO.typeName
                typeCode == CLEAR_TYPE_INVENTORY.typeCode -> CLEAR_TYPE_INVENTORY.typeName
                typeCode == CLEAR_TYPE_BATCH.typeCode -> CLEAR_TYPE_BATCH.typeName
                else -> CLEAR_TYPE_AUTO.typeName
            }
        }

        /**
         * Despite the parameter name, this takes a display name and returns its code as text, so
         * the batch name gives "3". Unlike getTypeName, an unmatched name has no fallback code.
         */
        fun getTypeCode(typeCode: String): String {
            return when {
                typeCode == CLEAR_TYPE_AUTO.typeName -> CLEAR_TYPE_AUTO.typeCode.toString()
                typeCode == CLEAR_TYPE_INVENTORY.typeName -> CLEAR_TYPE_INVENTORY.typeCode.toString()
                typeCode == CLEAR_TYPE_BATCH.typeName -> CLEAR_TYPE_BATCH.typeCode.toString()
                else -> ""
            }
        }
    }
}

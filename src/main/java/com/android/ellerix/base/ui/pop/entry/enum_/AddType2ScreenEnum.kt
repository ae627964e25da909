/*
 * Maps two localized add-type labels to the codes "1" and "2" and back, using the two companion
 * lookups. Each label is read from string resources when the enum class is first used, so it stays
 * in the language active at that moment. Input that matches nothing returns an empty string.
 */
package com.android.ellerix.base.ui.pop.entry.enum_

import com.android.icetech.parking.R
import app.ui.activity.DeviceInfo
import app.ui.ResourceUtils

enum class AddType2ScreenEnum(val type: String,val code: String) {

    TYPE_ADD_PERSON(ResourceUtils.instance.getString(DeviceInfo.instance.context,
        R.string.str_add_system2), "2"),
    TYPE_ADD_SYSTEM(ResourceUtils.instance.getString(DeviceInfo.instance.context,
        R.string.str_add_person2), "1");

    companion object {
        /**
         * TYPE_ADD_SYSTEM is checked first, so "1" returns its label and "2" returns
         * TYPE_ADD_PERSON's label. Any other code, including a blank one, returns "".
         */
        fun getTypeByCode(code: String): String {
            if (code == TYPE_ADD_SYSTEM.code) {
                return TYPE_ADD_SYSTEM.type
            } else if (code == TYPE_ADD_PERSON.code) {
                return TYPE_ADD_PERSON.type
            }
            return ""
        }

        /**
         * Input must be the exact resolved label text. If both labels resolved to the same string,
         * TYPE_ADD_SYSTEM's code "1" would be returned, because it is checked first.
         */
        fun getCodeByType(typeName: String): String {
            if (typeName == TYPE_ADD_SYSTEM.type) {
                return TYPE_ADD_SYSTEM.code
            } else if (typeName == TYPE_ADD_PERSON.type) {
                return TYPE_ADD_PERSON.code
            }
            return ""
        }
    }
}

/*
 * Converts add-type labels to codes and back, like AddType2ScreenEnum, but here TYPE_ADD_PERSON
 * carries "1" and TYPE_ADD_SYSTEM carries "2", and the labels come from different string
 * resources. Labels are fixed once, when the enum class first loads. Lookups return "" when
 * nothing matches.
 */
package com.android.ellerix.base.ui.pop.entry.enum_

import com.android.icetech.parking.R
import app.ui.activity.DeviceInfo
import app.ui.ResourceUtils

enum class AddTypeScreenEnum(val type: String,val code: String) {

    TYPE_ADD_PERSON(ResourceUtils.instance.getString(DeviceInfo.instance.context,
        R.string.str_add_system), "1"),
    TYPE_ADD_SYSTEM(ResourceUtils.instance.getString(DeviceInfo.instance.context,
        R.string.str_add_person), "2");

    companion object {
        /**
         * For example, "2" matches TYPE_ADD_SYSTEM and returns its label, "1" returns
         * TYPE_ADD_PERSON's label, and unknown codes return "".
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
         * Matching on the resolved label is exact and case-sensitive. If both labels were equal,
         * TYPE_ADD_SYSTEM's code "2" would be returned.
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

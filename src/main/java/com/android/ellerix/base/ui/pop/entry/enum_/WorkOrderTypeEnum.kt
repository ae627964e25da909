/*
 * Maps each work order category between a localized display label and a two-digit code. This lets
 * a label chosen in the UI become a code, and a stored code turn back into a label. Labels are
 * read from string resources through the app context once, when the enum class is first
 * initialized. That context must therefore be ready before any entry or lookup is touched, and a
 * later locale change does not refresh the labels. Both lookups compare plain strings and fall
 * back to an empty string.
 */
package com.android.ellerix.base.ui.pop.entry.enum_

import app.ui.ResourceUtils
import app.ui.activity.DeviceInfo
import com.android.icetech.parking.R
/**故障号 1字头
* 1-1为系统故障
* 1-2为设备维修
* 1-3网络通信故障
* 维护编码 2字头
* 2-1为软件问题
* 2-2 为现场安装
* 2-3设备升级和调试
* 其他 3字头
* 3-1 结算异常
* 3-2用户培训指导
* 3-3现场维护
* 3-4 远程协助
* 3-5远程控制
*/
enum class WorkOrderTypeEnum(val type:String,val code:String){

    /**
     * Each code joins the category digit and the item digit of the scheme above, so 1-1 becomes
     * "11" and 3-5 becomes "35".
     */
    TYPE_SYSTEM_ERROR(
        ResourceUtils.getString(
            DeviceInfo.getAppContext(),
            R.string.str_system_error
        ),
        "11"
    ),
    TYPE_EQUIPMENT_FAILURE_REPAIR(ResourceUtils.getString(DeviceInfo.getAppContext(),
        R.string.str_equipment_failure_repair),"12"),
    TYPE_NETWORK_COMMUNICATION_FAILURE(ResourceUtils.getString(DeviceInfo.getAppContext(),
        R.string.str_network_communication_failure),"13"),
    TYPE_SOFTWARE_PROBLEM(ResourceUtils.getString(DeviceInfo.getAppContext(),
        R.string.str_software_problem),"21"),
    TYPE_FIELD_INSTALLATION(ResourceUtils.getString(DeviceInfo.getAppContext(),
        R.string.str_field_installation),"22"),
    TYPE_EQUIPMENT_UPGRADE_AND_COMMISSIONING(ResourceUtils.getString(DeviceInfo.getAppContext(),
        R.string.str_equipment_upgrade_and_commissioning),"23"),
    TYPE_BILLING_ERROR(ResourceUtils.getString(DeviceInfo.getAppContext(),
        R.string.str_equipment_upgrade_and_commissioning2),"31"),
    TYPE_USER_TRAINING_AND_GUIDANCE(ResourceUtils.getString(DeviceInfo.getAppContext(),
        R.string.str_equipment_upgrade_and_commissioning3),"32"),
    TYPE_FIELD_MAINTENANCE(ResourceUtils.getString(DeviceInfo.getAppContext(),
        R.string.str_field_maintenance),"33"),
    TYPE_REMOTE_SUPPORT(ResourceUtils.getString(DeviceInfo.getAppContext(),
        R.string.str_remote_support),"34"),
    TYPE_REMOTE_CONTROL_SWITCH(ResourceUtils.getString(DeviceInfo.getAppContext(),
        R.string.str_remote_control_switch),"35");

    /**
     * The lookups are hand-written when chains rather than loops over values(), so a new entry
     * must be added to both chains or it will map to "".
     */
    companion object {
        /**
         * Matches the exact label text, not the entry name. Because when takes the first equal
         * branch, if two resources resolved to the same text, the earlier entry's code would be
         * returned. Text matching no label returns "".
         */
        fun getCodeByType(typeName:String):String{
            return when(typeName){
                TYPE_SYSTEM_ERROR.type-> TYPE_SYSTEM_ERROR.code
                TYPE_EQUIPMENT_FAILURE_REPAIR.type-> TYPE_EQUIPMENT_FAILURE_REPAIR.code
                TYPE_NETWORK_COMMUNICATION_FAILURE.type-> TYPE_NETWORK_COMMUNICATION_FAILURE.code
                TYPE_SOFTWARE_PROBLEM.type-> TYPE_SOFTWARE_PROBLEM.code
                TYPE_FIELD_INSTALLATION.type-> TYPE_FIELD_INSTALLATION.code
                TYPE_EQUIPMENT_UPGRADE_AND_COMMISSIONING.type-> TYPE_EQUIPMENT_UPGRADE_AND_COMMISSIONING.code
                TYPE_BILLING_ERROR.type->TYPE_BILLING_ERROR.code
                TYPE_USER_TRAINING_AND_GUIDANCE.type-> TYPE_USER_TRAINING_AND_GUIDANCE.code
                TYPE_FIELD_MAINTENANCE.type-> TYPE_FIELD_MAINTENANCE.code
                TYPE_REMOTE_SUPPORT.type->TYPE_REMOTE_SUPPORT.code
                TYPE_REMOTE_CONTROL_SWITCH.type->TYPE_REMOTE_CONTROL_SWITCH.code
                else->""
            }

        }

        /**
         * Reverse of getCodeByType. For example, getTypeByCode("23") returns the label of
         * TYPE_EQUIPMENT_UPGRADE_AND_COMMISSIONING, while a code outside the eleven listed, such
         * as "14", returns "".
         */
        fun  getTypeByCode(code:String):String{
            return when(code){
                TYPE_SYSTEM_ERROR.code-> TYPE_SYSTEM_ERROR.type
                TYPE_EQUIPMENT_FAILURE_REPAIR.code-> TYPE_EQUIPMENT_FAILURE_REPAIR.type
                TYPE_NETWORK_COMMUNICATION_FAILURE.code-> TYPE_NETWORK_COMMUNICATION_FAILURE.type
                TYPE_SOFTWARE_PROBLEM.code-> TYPE_SOFTWARE_PROBLEM.type
                TYPE_FIELD_INSTALLATION.code-> TYPE_FIELD_INSTALLATION.type
                TYPE_EQUIPMENT_UPGRADE_AND_COMMISSIONING.code-> TYPE_EQUIPMENT_UPGRADE_AND_COMMISSIONING.type
                TYPE_BILLING_ERROR.code-> TYPE_BILLING_ERROR.type
                TYPE_USER_TRAINING_AND_GUIDANCE.code-> TYPE_USER_TRAINING_AND_GUIDANCE.type
                TYPE_FIELD_MAINTENANCE.code-> TYPE_FIELD_MAINTENANCE.type
                TYPE_REMOTE_SUPPORT.code->TYPE_REMOTE_SUPPORT.type
                TYPE_REMOTE_CONTROL_SWITCH.code->TYPE_REMOTE_CONTROL_SWITCH.type
                else->""
            }
        }

    }
}

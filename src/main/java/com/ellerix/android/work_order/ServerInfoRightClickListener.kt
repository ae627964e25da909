/*
 * Handles the right button of the server info popup for one entry of the activity's serverList.
 * When the entry has a phone number and all four storage, phone-state and call permissions are
 * held, it dials at once. Otherwise it shows a reminder popup explaining the permissions, whose
 * right button hands the number to PhoneCallPermissionListener to request them. This object is
 * passed along so that listener can reach the activity through serverItem.
 */
package com.ellerix.android.work_order

import android.Manifest
import com.android.icetech.base.permission.PermissionModule
import app.picker.RemindPopUpWindow
import app.ui.activity.DeviceInfo
import app.ui.ResourceUtils
import com.ellerix.android.work_order.ui.popup.WorkOrderServerInfoPopupWindow

class ServerInfoRightClickListener(val serverItem: ServerItemClickListener, val position: Int) : WorkOrderServerInfoPopupWindow.OnRightClickListener {

    override fun onRightClick() {
        // position is the list index captured when the row was tapped; the list is read at click
        // time, so whatever entry sits at that index then is used.
        val phone = serverItem.activity.serverList[position].phone
        // A null phone ends the handler with no dial and no popup.
        phone?.let {
            if (PermissionModule.hasPermissions(serverItem.activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && PermissionModule.hasPermissions(serverItem.activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                    && PermissionModule.hasPermissions(serverItem.activity, Manifest.permission.READ_PHONE_STATE)
                    && PermissionModule.hasPermissions(serverItem.activity, Manifest.permission.CALL_PHONE)) {
                DeviceInfo.dialPhone(serverItem.activity, phone)
            } else {
                RemindPopUpWindow(serverItem.activity, serverItem.activity.mTitleBarView).initView()
                        .setRemindMsg(ResourceUtils.getString(serverItem.activity, R.string.str_app_permission))
                        .setContentMsg(ResourceUtils.getString(serverItem.activity, R.string.str_work_order_type36) + "\n"
                                + ResourceUtils.getString(serverItem.activity, R.string.str_work_order_type37) + "\n"
                                + ResourceUtils.getString(serverItem.activity, R.string.str_work_order_type38))
                        .setDefaultLeftClick()
                        .setFocusable(false)
                        .setRightBtnMsg(ResourceUtils.getString(serverItem.activity, R.string.str_work_order_type39))
                        .setRightOnClickListener(PhoneCallPermissionListener(phone, this))
                        .show()
            }
        }
    }

}

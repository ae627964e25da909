/*
 * Right-button handler of the permission reminder shown by ServerInfoRightClickListener. It
 * requests storage, phone-state and call permissions on the server item's activity and dials the
 * stored number once they are granted.
 */
package com.ellerix.android.work_order

import android.Manifest
import android.annotation.SuppressLint
import app.common.permission.PermissionConstants
import com.android.icetech.base.permission.PermissionModule
import app.picker.RemindPopUpWindow
import app.ui.activity.DeviceInfo

class PhoneCallPermissionListener(private val phone: String, private val serverInfo: ServerInfoRightClickListener) : RemindPopUpWindow.OnRightClickListener {

    override fun onRightClick() {
        // These are the same four permissions that ServerInfoRightClickListener checks, so after a
        // grant its check passes and it dials without showing the reminder.
        PermissionModule.requestPermissions(serverInfo.serverItem.activity
                , PermissionConstants.REQUEST_CODE_PERMISSION
                , arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE)
                , object : PermissionModule.OnPermissionListener {
            @SuppressLint("NewApi")
            override fun onPermissionGranted() {
                DeviceInfo.dialPhone(serverInfo.serverItem.activity, phone)
            }

            override fun onPermissionDenied() {}
        })
    }

}

/*
 * Handles the right button of a reminder popup by requesting storage, phone-state and camera
 * permissions for one image slot. It passes a CameraPermissionListener that holds this object, so
 * the slot position and activity stay reachable.
 */
package com.ellerix.android.work_order

import android.Manifest
import app.common.permission.PermissionConstants
import com.android.icetech.base.permission.PermissionModule
import app.picker.RemindPopUpWindow

class CameraPermissionRightClickListener(val activity: WorkOrderCreateActivity, val position: Int) : RemindPopUpWindow.OnRightClickListener {

    override fun onRightClick() {
        PermissionModule.requestPermissions(activity, PermissionConstants.REQUEST_CODE_PERMISSION
                , arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA)
                , CameraPermissionListener(this))
    }

}

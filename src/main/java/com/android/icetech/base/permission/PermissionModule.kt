package com.android.icetech.base.permission

import android.app.Activity
import app.common.permission.PermissionHelper

/**
 * 权限请求: PermissionHelper's request under the listener names the main screen uses.
 */
object PermissionModule {

    interface OnPermissionListener {
        fun onPermissionGranted()

        fun onPermissionDenied()
    }

    fun hasPermissions(activity: Activity?, permission: String): Boolean {
        return activity != null && PermissionHelper.hasPermissions(activity, permission)
    }

    /** The same request from a fragment, whose activity may be gone (then nothing is asked). */
    fun requestPermissions2(activity: Activity?, requestCode: Int, permissions: Array<String>, listener: OnPermissionListener?) {
        if (activity != null) requestPermissions(activity, requestCode, permissions, listener)
    }

    fun requestPermissions(activity: Activity, requestCode: Int, permissions: Array<String>, listener: OnPermissionListener?) {
        PermissionHelper.requestPermissions(activity, requestCode, permissions, object : PermissionHelper.PermissionCallback {
            override fun onGranted() {
                listener?.onPermissionGranted()
            }

            override fun onDenied() {
                listener?.onPermissionDenied()
            }
        })
    }
}

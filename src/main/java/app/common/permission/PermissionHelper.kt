package app.common.permission

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * 运行时权限: checks permissions and asks for the missing ones. The answer reaches the activity's
 * onRequestPermissionsResult under the caller's request code; the callback is told when the
 * activity comes back from the system dialog (granted only when every permission is held).
 */
object PermissionHelper {

    interface PermissionCallback {
        fun onGranted()

        fun onDenied()
    }

    fun hasPermissions(context: Context, permission: String): Boolean {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }

    fun requestPermissions(activity: Activity, requestCode: Int, permissions: Array<String>, callback: PermissionCallback) {
        if (permissions.all { hasPermissions(activity, it) }) {
            callback.onGranted()
            return
        }
        activity.application.registerActivityLifecycleCallbacks(PendingRequest(activity, permissions, callback))
        ActivityCompat.requestPermissions(activity, permissions, requestCode)
    }

    /** Waits for the activity to resume after the system dialog, then tells the callback once. */
    private class PendingRequest(
        private val activity: Activity,
        private val permissions: Array<String>,
        private val callback: PermissionCallback
    ) : Application.ActivityLifecycleCallbacks {
        private var paused = false

        override fun onActivityPaused(a: Activity) {
            if (a === activity) paused = true
        }

        override fun onActivityResumed(a: Activity) {
            if (a !== activity || !paused) return
            finish()
            if (permissions.all { hasPermissions(activity, it) }) callback.onGranted() else callback.onDenied()
        }

        override fun onActivityDestroyed(a: Activity) {
            if (a === activity) finish()
        }

        private fun finish() {
            activity.application.unregisterActivityLifecycleCallbacks(this)
        }

        override fun onActivityCreated(a: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(a: Activity) {}
        override fun onActivityStopped(a: Activity) {}
        override fun onActivitySaveInstanceState(a: Activity, outState: Bundle) {}
    }
}

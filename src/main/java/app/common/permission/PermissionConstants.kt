/*
 * Holds Android permission name strings and the integer request codes used when asking for them,
 * so callers share one set of values.
 */
package app.common.permission

import android.os.Build
import androidx.annotation.RequiresApi

object PermissionConstants {

    const val READ_PHONE_STATE = "android.permission.READ_PHONE_STATE"
    const val WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE"

    /**
     * The annotation makes lint require API level 16 (Jelly Bean) or higher wherever this constant
     * is used.
     */
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    const val READ_EXTERNAL_STORAGE = "android.permission.READ_EXTERNAL_STORAGE"
    const val RECORD_AUDIO = "android.permission.RECORD_AUDIO"
    const val CAMERA = "android.permission.CAMERA"

    // 权限请求码
    const val REQUEST_CODE_PERMISSION = 200
    // 相机权限请求码
    const val REQUEST_CODE_CAMERA = 127
    // 相册权限请求码
    const val REQUEST_CODE_ALBUM = 128

}

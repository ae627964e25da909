/*
 * Decides whether a server version string is newer than the installed app's version by comparing
 * dot-separated numeric segments from left to right.
 */
package app.version

import android.content.Context
import android.text.TextUtils
import app.ui.activity.DeviceInfo

object VersionChecker {
    fun isNewerVersion(context: Context, versionService: String): Boolean {
        try {
            val versionLocal = DeviceInfo.instance.getVersionName(context)
            if (!TextUtils.isEmpty(versionService)
                && !TextUtils.isEmpty(versionLocal)
            ) {
                val arrService = versionService.split(".").dropLastWhile { it.isEmpty() }.toTypedArray()
                val arrLocal = versionLocal?.split(".")!!.dropLastWhile { it.isEmpty() }.toTypedArray()
                // Only the server's segments are walked, and missing local segments are read as 0.
                // Local 1.2 against server 1.2.1 returns true at the third segment, while equal
                // versions or extra local segments end with false.
                for (i in arrService.indices) {
                    val serviceInt = arrService[i].toInt()
                    // 本地版本段数较少时，缺少的段按0比较
                    val localInt = if (i < arrLocal.size) arrLocal[i].toInt() else 0
                    if (localInt > serviceInt) {
                        return false
                    } else if (localInt < serviceInt) {
                        return true
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }
}

/*
 * Reports whether a service with the given class name is among the first 200 running services.
 */
package app.utils

import android.app.ActivityManager
import android.content.Context

public object ServiceUtil {

    public fun isServiceRunning(serviceName: String, context: Context): Boolean {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (runningInfo in activityManager.getRunningServices(200)) {
            // Needs an exact, fully qualified class name match.
            if (runningInfo.service.className == serviceName) {
                return true
            }
        }
        return false
    }
}

/*
 * Checks whether the running app is exempt from the system's battery optimizations and, when
 * asked, opens the system prompt to exempt it. requestIgnoreBatteryOptimizations only forwards to
 * the private opener, which starts that prompt for this app's own package.
 */
package d.c.a.b.r.battery

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import androidx.annotation.RequiresApi

object BatteryUtils {

    @RequiresApi(api = Build.VERSION_CODES.M)
    fun isIgnoringBatteryOptimizations2(context: Context): Boolean {

        // Requires API 23 (M). The exemption is checked for this app's own package.
        val manager = context.getSystemService(Context.POWER_SERVICE) as PowerManager

        val packageName = context.packageName

        // The PowerManager's answer for the app's package is returned unchanged.
        if (manager.isIgnoringBatteryOptimizations(packageName)) {

            return true

        }

        return false

    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    fun requestIgnoreBatteryOptimizations(context: Context) {
        openBatteryOptimizationSettings(context)
    }

    /**
     * 打开系统电池优化设置页面
     */
    @SuppressLint("BatteryLife")
    private fun openBatteryOptimizationSettings(context: Context) {

        try {

            // The "package:" URI tells the system prompt which app it applies to. Any failure to
            // start it, such as no activity handling the action, is printed and swallowed, so
            // callers get no signal.
            val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)

            intent.data = Uri.parse("package:" + context.packageName)

            context.startActivity(intent)

        } catch (e: Exception) {

            e.printStackTrace()


        }

    }
}

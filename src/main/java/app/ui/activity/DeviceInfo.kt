/*
 * Holds the Context saved by init and offers helpers that read this package's version name and
 * code and the real screen height, start the settings, browser and call screens, and change how an
 * activity's status bar is drawn. The three Context accessors all read mContext, which is
 * lateinit, so init must run before any of them or they throw. Both status bar methods overwrite
 * the whole systemUiVisibility value, so whichever runs last decides those flags.
 */
package app.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.WindowManager
import com.android.icetech.base.manager.ParkInfoManager

@SuppressLint("StaticFieldLeak")
object DeviceInfo {

    // 保存的 Context
    lateinit var mContext: Context
        /**
         * Only init assigns the saved Context.
         */
        private set

    /** The saved Context, as callers name it: appContext, getAppContext(), context. */
    val appContext: Context @JvmName("appContextValue") get() = mContext

    fun getAppContext(): Context = mContext

    val context: Context get() = mContext

    @JvmField
    val instance: DeviceInfo = this

    /** 获取版本名称字符串 */
    fun getVersionName(context: Context): String? {
        try {
            // Flags 0 asks for no extra package details; any failure is logged and the method
            // returns null.
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            return packageInfo.versionName
        } catch (e: Exception) {
            Log.e("VersionInfo", "Exception", e)
        }
        return null
    }

    /** 获取屏幕高度 */
    fun getScreenHeight(context: Context): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val outMetrics = Point()
        // getRealSize reports the full display including system bars, in pixels for the current
        // rotation, so y is the whole screen height rather than the app window's.
        display.getRealSize(outMetrics)
        return outMetrics.y
    }

    /**
     * 打开本应用的系统设置界面
     * @param context 上下文对象
     */
    fun openAppSettings(context: Context) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // Builds a package:<name> URI, which the details settings screen uses to pick the app.
        val uri = Uri.fromParts("package", context.packageName, null)
        intent.data = uri
        context.startActivity(intent)
    }

    /**
     * 保存 Context
     * @param context 上下文对象
     */
    fun init(context: Context) {
        mContext = context
    }

    /**
     * 打开html页面
     * @param context 上下文对象
     */
    fun openUrl(context : Context , url : String) {
        val uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        context.startActivity(intent)
    }

    /**
     * 状态栏透明
     */
    @SuppressLint("ObsoleteSdkInt")
    fun makeStatusBarTransparent(activity: Activity) {
        activity.run {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.apply {
                    // Clears the translucent flags, lets content lay out under the status bar and
                    // asks the window to draw bar backgrounds, without which the transparent
                    // statusBarColor would not take effect.
                    clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
                    decorView.systemUiVisibility =
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    statusBarColor = Color.TRANSPARENT
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }
        }
    }

    /**
     * 拨打指定的电话号码
     */
    fun dialPhone(context: Context, number: String) {
        val intent = Intent()
        // ACTION_CALL places the call at once instead of opening the dialer, and needs the
        // CALL_PHONE permission.
        intent.action = Intent.ACTION_CALL
        intent.data = Uri.parse("tel:$number")
        context.startActivity(intent)
    }

    /**
     * 返回当前是否为模式三
     */
    fun isMode3(): Boolean {
        return ParkInfoManager.getInstance().mode == "3"
    }

    /**
     * 设置状态栏图标为深色或浅色
     */
    fun setStatusBarDark(dark: Boolean, activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val window = activity.window
            val view = window.decorView
            // LIGHT_STATUS_BAR draws dark icons for a light background; either branch replaces all
            // flags, so LAYOUT_STABLE from makeStatusBarTransparent is dropped.
            view.systemUiVisibility = if (dark) {
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            } else {
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
        }
    }


    /**
     * 获取版本号
     */
    @Suppress("DEPRECATION")
    fun getVersionCode(context: Context): Long {
        var versionCode: Long = 0
        try {
            val manager = context.applicationContext.packageManager
            val info = manager.getPackageInfo(context.packageName, 0)
            // From P on, longVersionCode also carries versionCodeMajor in its upper 32 bits; a
            // missing package leaves 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                versionCode = info.longVersionCode
            } else {
                versionCode = info.versionCode.toLong()
            }
        } catch (e: PackageManager.NameNotFoundException) {
            Log.e("", e.message!!)
        }
        return versionCode
    }
}

package com.android.icetech.parking

import android.app.Application
import app.ui.activity.DeviceInfo
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.android.icetech.base.manager.ParkInfoManager
import com.android.icetech.base.report.ReportManager
import com.android.icetech.base.utils.app.ContextHolder
import com.android.icetech.base.utils.http.exception.ApiException

/**
 * The app's start: the shared context for the park state and helpers, then the router.
 */
open class ParkingApplication : Application() {

    companion object {
        /**
         * The route tables the ARouter compiler wrote for each module (roots, providers and
         * ARouter's own). ARouter finds them by scanning the APK's dex files; where there are none
         * (the app running on the JVM) the app hands them over itself, through the registration
         * entry ARouter's register plugin calls. A table not in the build is skipped.
         */
        private val ROUTE_TABLES = listOf(
            "ARouter\$\$Root\$\$arouterapi",
            "ARouter\$\$Providers\$\$arouterapi",
            "ARouter\$\$Root\$\$app",
            "ARouter\$\$Root\$\$main",
            "ARouter\$\$Root\$\$mine",
            "ARouter\$\$Root\$\$base",
            "ARouter\$\$Providers\$\$base",
            "ARouter\$\$Root\$\$aislerelease",
            "ARouter\$\$Providers\$\$aislerelease",
            "ARouter\$\$Root\$\$carparkmanager",
            "ARouter\$\$Providers\$\$carparkmanager",
            "ARouter\$\$Root\$\$jalrozo",
            "ARouter\$\$Providers\$\$jalrozo",
            "ARouter\$\$Root\$\$membershipsystem",
            "ARouter\$\$Providers\$\$membershipsystem",
            "ARouter\$\$Root\$\$simulator",
            "ARouter\$\$Providers\$\$simulator",
            "ARouter\$\$Root\$\$workorder"
        )

        private fun registerRouteTables() {
            val register = LogisticsCenter::class.java.getDeclaredMethod("register", String::class.java)
            register.isAccessible = true
            for (table in ROUTE_TABLES) {
                val name = "com.alibaba.android.arouter.routes.$table"
                val present = try {
                    Class.forName(name)
                    true
                } catch (e: ClassNotFoundException) {
                    false
                }
                if (present) {
                    register.invoke(null, name)
                }
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        ContextHolder.init(this)
        DeviceInfo.init(this)
        // The failure texts of every request are looked up with this context.
        ApiException.mContext = this
        registerRouteTables()
        ARouter.init(this)
        // The report store is set up when the privacy consent is given; later starts set it up here.
        if (ParkInfoManager.getInstance().isPrivacyAgreed()) {
            ReportManager.initReportManager(this)
        }
    }
}

package com.android.icetech.base.config

import com.android.icetech.base.manager.ParkInfoManager as Manager

/**
 * The app's runtime configuration: the way most screens reach the park and user state
 * ([Manager]), as `AppConfig.instance`, `AppConfig.getInstance()`, `AppConfig.parkInfoManager`,
 * `AppConfig.mParkInfoManager`, `AppConfig.ParkInfoManager`, `AppConfig.getParkInfoManager()` ...
 * They all lead to the one ParkInfoManager.
 */
object AppConfig {

    /** Java reaches it as `AppConfig.Companion.getInstance()`. */
    @JvmField
    val Companion: AppConfig = this

    @JvmField
    val ParkInfoManager: Manager = Manager

    @JvmField
    val mParkInfoManager: Manager = Manager

    val parkInfoManager: Manager @JvmName("parkInfoManagerValue") get() = Manager

    fun getParkInfoManager(): Manager = Manager

    fun getParkInfoManagerInstance(): Manager = Manager

    @JvmField
    val instance: Manager = Manager

    @JvmStatic
    fun getInstance(): Manager = Manager

    val currentParkInfo: Manager get() = Manager

    /**
     * Switches of the app itself, kept with the park state.
     */
    object Settings {
        val instance: Settings get() = this

        /** Reports are sent to the platform, not written to a file. */
        fun isSaveToFile(): Boolean = false
    }
}

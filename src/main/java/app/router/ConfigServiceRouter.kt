/*
 * Looks up SDK configuration services through ARouter by interface class and exposes each one as a
 * read-only property. Each property getter runs a fresh lookup on every read, so ARouter must
 * already be initialized before any of them is accessed.
 */
package app.router

import com.alibaba.android.arouter.launcher.ARouter
import com.android.icetech.base.impl.router.DHVideoSDKConfigService
import com.android.icetech.base.impl.router.P2PSDKConfigService
import com.android.icetech.base.impl.router.PhotoPickerSDKConfigService
import com.android.icetech.base.impl.router.UMConfigService
import com.android.icetech.base.impl.router.XGPushSDKConfigService
import com.android.icetech.base.impl.router.YunEasySDKConfigService

object ConfigServiceRouter {

    /**
     * Fetched on every use rather than stored, so this object holds no ARouter instance before
     * initialization.
     */
    private val router: ARouter
        get() = ARouter.getInstance()

    /**
     * navigation(Class) finds the provider by its type, so the strings in RoutePaths are not used
     * for these lookups.
     */
    private fun <T> findService(cls: Class<T>): T = router.navigation(cls)

    // Read as properties (ConfigServiceRouter.xGPushSDKConfigService); the JVM getters keep
    // their getXxx() names.
    val uMConfigService: UMConfigService get() = findService(UMConfigService::class.java)

    val xGPushSDKConfigService: XGPushSDKConfigService get() = findService(XGPushSDKConfigService::class.java)

    val dHVideoSDKConfigService: DHVideoSDKConfigService get() = findService(DHVideoSDKConfigService::class.java)

    val photoPickerSDKConfigService: PhotoPickerSDKConfigService get() = findService(PhotoPickerSDKConfigService::class.java)

    val yunEasySDKConfigService: YunEasySDKConfigService get() = findService(YunEasySDKConfigService::class.java)

    val p2PSDKConfigService: P2PSDKConfigService get() = findService(P2PSDKConfigService::class.java)
}

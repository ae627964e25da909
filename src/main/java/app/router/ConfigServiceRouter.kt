package app.router

import com.alibaba.android.arouter.launcher.ARouter
import com.android.icetech.base.impl.router.DHVideoSDKConfigService
import com.android.icetech.base.impl.router.P2PSDKConfigService
import com.android.icetech.base.impl.router.PhotoPickerSDKConfigService
import com.android.icetech.base.impl.router.UMConfigService
import com.android.icetech.base.impl.router.XGPushSDKConfigService
import com.android.icetech.base.impl.router.YunEasySDKConfigService

/**
 * Each getter asks ARouter on every call; ARouter must be initialised first, and navigation
 * returns null when no provider is registered for the class.
 */
object ConfigServiceRouter {

    /**
     * Read through a getter, so the singleton is never held in this object.
     */
    private val router: ARouter
        get() = ARouter.getInstance()

    private fun <T> findService(cls: Class<T>): T = router.navigation(cls)

    fun getUMConfigService() = findService(UMConfigService::class.java)

    fun getXGPushSDKConfigService() = findService(XGPushSDKConfigService::class.java)

    fun getDHVideoSDKConfigService() = findService(DHVideoSDKConfigService::class.java)

    fun getPhotoPickerSDKConfigService() = findService(PhotoPickerSDKConfigService::class.java)

    fun getYunEasySDKConfigService() = findService(YunEasySDKConfigService::class.java)

    fun getP2PSDKConfigService() = findService(P2PSDKConfigService::class.java)
}

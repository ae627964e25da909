package vas.http

import com.android.icetech.vas.api.VASApiService
import com.android.icetech.vas.http.VASHttp

/**
 * The value-added services' entry to the platform: getApiService(true) answers raw text (GET),
 * getApiService(false) DTOs (POST). The services come from VASHttp.
 */
class VasHttpProvider private constructor() {

    companion object {
        val instance: VasHttpProvider by lazy { VasHttpProvider() }
    }

    fun getApiService(isGet: Boolean): VASApiService = VASHttp.getInstance.provideNormalService(isGet)
}

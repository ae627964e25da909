/*
 * Adds four headers to each request passing through this interceptor: language, access token, JSON
 * content type and app version. The two branches differ only in the token value. HttpClientFactory
 * registers it as a network interceptor, so it runs again for each network attempt the client
 * makes.
 */
package app.net.http

import app.ui.ResourceUtils
import com.android.icetech.base.config.AppConfig
import base.config2.GlobalConfig2
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

class HeaderInterceptor : Interceptor {

    // The stored access token is sent only when it is present and non-empty; otherwise an empty one is sent.
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val resp: Response
        // The token is read again for each use. The !! depends on the null check just before it.
        if (AppConfig.ParkInfoManager.getInstance().getAccessToken() != null && ResourceUtils.instance.isNotEmpty(
                AppConfig.ParkInfoManager.getInstance().getAccessToken()!!)
        ) {
            // addHeader appends rather than replaces, so a header the request already carries is
            // sent twice.
            val request: Request =
                chain.request().newBuilder()
                    .addHeader("Accept-Language", "zh-CN,zh")//区域设置
                    .addHeader("accessToken", AppConfig.ParkInfoManager.getInstance().getAccessToken())//token
                    .addHeader("Content-Type", "application/Json;charset=UTF-8")
                    .addHeader("Ice-Version", GlobalConfig2.Constants.getVersion())//版本号
                    .build()

            resp = chain.proceed(request)
        } else {
            // Without a token, the header is still sent with an empty value rather than left out.
            val request: Request =
                chain.request().newBuilder()
                    .addHeader("Accept-Language", "zh-CN,zh")//区域设置
                    .addHeader("accessToken", "")//token
                    .addHeader("Content-Type", "application/Json;charset=UTF-8")
                    .addHeader("Ice-Version", GlobalConfig2.Constants.getVersion())//版本号
                    .build()

            resp = chain.proceed(request)
        }


        // The response passes back up the chain unchanged.
        return resp;
    }
}

/*
 * Builds Retrofit proxies for JalroZoApiService against GlobalConfig2.baseUrl in two flavours: a
 * scalars converter for GET calls returning raw strings, and a Gson converter for POST calls with
 * DTO bodies. Every provideService call builds a new Retrofit and calls createOkHttpClient again,
 * sharing only the callback executor. The instance itself comes from getInstance.
 */
package jalrozo.http

import app.net.http.HttpClientFactory
import app.net.http.GsonFactory
import base.config2.GlobalConfig2
import jalrozo.api.JalroZoApiService
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.converter.gson.GsonConverterFactory

class JalroZoHttp {

    constructor()

    private fun createGetRetrofit(): Retrofit {
        return Retrofit.Builder()
            .baseUrl(GlobalConfig2.baseUrl)
            .client(HttpClientFactory.createOkHttpClient())
            .addConverterFactory(ScalarsConverterFactory.create())
            .callbackExecutor(HttpClientFactory.callbackExecutor)
            .build()
    }

    private fun createPostRetrofit(): Retrofit {
        return Retrofit.Builder()
            .baseUrl(GlobalConfig2.baseUrl)
            .client(HttpClientFactory.createOkHttpClient())
            .addConverterFactory(GsonConverterFactory.create(GsonFactory.createGson()))
            .callbackExecutor(HttpClientFactory.callbackExecutor)
            .build()
    }

    // GET 请求按字符串解析响应，POST 请求使用 Gson 解析
    fun provideService(isGetRequest: Boolean): JalroZoApiService {
        // Taking the wrong flavour makes a method fail when called, since the scalars service
        // cannot convert DTO bodies.
        return if (isGetRequest) {
            createGetRetrofit().create(JalroZoApiService::class.java)
        } else {
            createPostRetrofit().create(JalroZoApiService::class.java)
        }
    }


    companion object {
        private var instance: JalroZoHttp? = null

        /**
         * Synchronized on the companion, so concurrent first calls create only one instance.
         */
        @Synchronized
        fun getInstance(): JalroZoHttp {
            return getOrCreateInstance()
        }

        private fun getOrCreateInstance(): JalroZoHttp {
            if (instance == null) {
                setInstance(JalroZoHttp())
            }
            return instance!!
        }

        private fun setInstance(newInstance: JalroZoHttp?) {
            instance = newInstance
        }
    }
}

/*
 * Hands out one shared VASHttp and builds Retrofit services for the VASApiService interface.
 * Callers pick GET or POST in provideNormalService. Each call builds a fresh Retrofit with the
 * current base URL, the client and callback executor from HttpClientFactory, and a converter
 * suited to the request kind.
 */
package com.android.icetech.vas.http

import app.net.http.GsonFactory
import app.net.http.HttpClientFactory
import base.config2.GlobalConfig2
import com.android.icetech.vas.api.VASApiService
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

class VASHttp {
    companion object {

        private var instance: VASHttp? = null

        /**
         * The getter is synchronized, so concurrent first reads create only one instance.
         */
        val getInstance: VASHttp
            @Synchronized get() = ensureInstance()!!

        private fun ensureInstance(): VASHttp? {
            if (instance == null) {
                setInstance(VASHttp())
            }
            return instance
        }

        private fun setInstance(instance: VASHttp) {
            VASHttp.instance = instance
        }
    }

    /**
     * The scalars converter maps bodies to String and primitives rather than to JSON objects.
     */
    private fun createGetRetrofit(): Retrofit = Retrofit.Builder().baseUrl(GlobalConfig2.baseUrl)
        .client(HttpClientFactory.createOkHttpClient())
        .callbackExecutor(HttpClientFactory.callbackExecutor)
        .addConverterFactory(ScalarsConverterFactory.create())
        .build()

    /**
     * The Gson converter uses the instance from GsonFactory to turn request and response bodies
     * into objects.
     */
    private fun createPostRetrofit(): Retrofit = Retrofit.Builder().baseUrl(GlobalConfig2.baseUrl)
        .client(HttpClientFactory.createOkHttpClient())
        .callbackExecutor(HttpClientFactory.callbackExecutor)
        .addConverterFactory(GsonConverterFactory.create(GsonFactory.createGson()))
        .build()

    /**
     * Nothing is cached, so a changed GlobalConfig2.baseUrl takes effect on the next service
     * built.
     */
    fun provideNormalService(isGetRequest: Boolean): VASApiService {
        return if (isGetRequest) createGetRetrofit().create(VASApiService::class.java) else createPostRetrofit().create(
            VASApiService::class.java)
    }
}

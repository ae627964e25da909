/*
 * Builds WorkOrderApiService proxies on top of Retrofit, reached through one lazily created shared
 * holder. The holder keeps no Retrofit or service between calls. Each provide*Service call builds
 * a new Retrofit with a client from HttpClientFactory.createOkHttpClient(), then asks it to create
 * the service. Callbacks for async calls go to HttpClientFactory.callbackExecutor.
 */
package com.ellerix.android.work_order.http

import base.config2.GlobalConfig2
import app.net.http.GsonFactory
import app.net.http.HttpClientFactory
import com.example.android.work_order.api.WorkOrderApiService
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.Retrofit

class WorkOrderHttp {

    companion object {
        private var instance: WorkOrderHttp? = null

        @Synchronized
        fun getInstance(): WorkOrderHttp {
            ensureInstance()
            // Cannot throw here, because ensureInstance has just set a non-null value while the
            // lock is held, and setInstance is private.
            return instance!!
        }

        private fun setInstance(instance: WorkOrderHttp?) {
            this.instance = instance
        }

        // Lazily creates the shared instance
        private fun ensureInstance() {
            if (WorkOrderHttp.instance == null) {
                setInstance(WorkOrderHttp())
            }
        }
    }

    /**
     * With only the scalars converter, services built from this Retrofit can turn request and
     * response bodies into String, primitives or boxed primitives, but no other types.
     */
    private fun provideNormalGetRetrofit(): Retrofit =
        Retrofit.Builder()
            .baseUrl(GlobalConfig2.opsUrl)
            .client(HttpClientFactory.createOkHttpClient())
            .callbackExecutor(HttpClientFactory.callbackExecutor)
            .addConverterFactory(ScalarsConverterFactory.create())
            .build()

    /**
     * Gson serializes request bodies and parses responses, using the Gson configured by
     * GsonFactory.
     */
    private fun provideNormalPostRetrofit(): Retrofit =
        Retrofit.Builder()
            .baseUrl(GlobalConfig2.opsUrl)
            .client(HttpClientFactory.createOkHttpClient())
            .callbackExecutor(HttpClientFactory.callbackExecutor)
            .addConverterFactory(GsonConverterFactory.create(GsonFactory.createGson()))
            .build()

    /**
     * Same setup as provideNormalGetRetrofit; only the base URL source differs.
     */
    private fun provideDisasterGetRetrofit(): Retrofit =
        Retrofit.Builder()
            .baseUrl(GlobalConfig2.baseUrl)
            .client(HttpClientFactory.createOkHttpClient())
            .callbackExecutor(HttpClientFactory.callbackExecutor)
            .addConverterFactory(ScalarsConverterFactory.create())
            .build()

    private fun provideDisasterPostRetrofit(): Retrofit =
        Retrofit.Builder()
            .baseUrl(GlobalConfig2.baseUrl)
            .client(HttpClientFactory.createOkHttpClient())
            .callbackExecutor(HttpClientFactory.callbackExecutor)
            .addConverterFactory(GsonConverterFactory.create(GsonFactory.createGson()))
            .build()

    /**
     * Uses GlobalConfig2.baseUrl; provideNormalService uses opsUrl. Both are read on each call.
     * GET services use the scalars converter and POST services use Gson with GsonFactory's Gson.
     */
    fun provideDisasterService(isGetRequest: Boolean): WorkOrderApiService =
        if (isGetRequest)
            provideDisasterGetRetrofit().create(WorkOrderApiService::class.java)
        else
            provideDisasterPostRetrofit().create(WorkOrderApiService::class.java)

    /**
     * The opsUrl counterpart of provideDisasterService. The flag chooses the same way: true gives
     * the scalars build, false gives the Gson build.
     */
    fun provideNormalService(isGetRequest: Boolean): WorkOrderApiService =
        if (isGetRequest)
            provideNormalGetRetrofit().create(WorkOrderApiService::class.java)
        else
            provideNormalPostRetrofit().create(WorkOrderApiService::class.java)

}

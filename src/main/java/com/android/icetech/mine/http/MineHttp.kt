/*
 * Builds Retrofit implementations of MineApiService against the base URL from GlobalConfig2. A
 * lazily created shared instance is reached through the companion object. Callers pass
 * isGetRequest to choose between two Retrofit setups. One uses a scalars converter for String
 * responses, and the other uses Gson for DTO bodies. Every provideService call assembles a new
 * Retrofit object.
 */
package com.android.icetech.mine.http

import base.config2.GlobalConfig2
import app.net.http.GsonFactory
import app.net.http.HttpClientFactory
import com.android.icetech.mine.api.MineApiService
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * Description: 网络请求
 */
class MineHttp {

    companion object {

        private var instance: MineHttp? = null

        private fun setInstance(mineHttp: MineHttp?) {
            instance = mineHttp
        }

        // Creates the shared instance on first access
        fun getInstance(): MineHttp {
            if (instance == null) {
                setInstance(MineHttp())
            }
            return instance!!
        }

        /**
         * Synchronized on the companion, so two callers using this method cannot both create an
         * instance. It simply delegates to getInstance().
         */
        @Synchronized
        fun getInstanceOrCreate(): MineHttp {
            return getInstance()!!
        }
    }

    /**
     * The scalars converter turns bodies into plain Strings, which matches the Call<String> return
     * type of the GET methods.
     */
    private fun provideGetRetrofit(): Retrofit {
        return Retrofit.Builder()
                .baseUrl(GlobalConfig2.getBaseUrl())
                .client(HttpClientFactory.createOkHttpClient())
                .callbackExecutor(HttpClientFactory.callbackExecutor)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build()
    }

    /**
     * Gson serializes the request DTOs and parses the response DTOs of the POST methods, using the
     * shared GsonFactory configuration.
     */
    private fun providePostRetrofit(): Retrofit {
        return Retrofit.Builder()
                .baseUrl(GlobalConfig2.getBaseUrl())
                .client(HttpClientFactory.createOkHttpClient())
                .callbackExecutor(HttpClientFactory.callbackExecutor)
                .addConverterFactory(GsonConverterFactory.create(GsonFactory.createGson()))
                .build()
    }

    /**
     * Pass true for the String-returning GET methods and false for the DTO-based POST methods. The
     * wrong choice leaves a method without a suitable converter.
     */
    fun provideService(isGetRequest: Boolean): MineApiService {
        return if (isGetRequest) {
            provideGetRetrofit().create(MineApiService::class.java)
        } else {
            providePostRetrofit().create(MineApiService::class.java)
        }
    }
}

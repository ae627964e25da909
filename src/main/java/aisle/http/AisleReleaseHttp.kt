/*
 * Builds Retrofit proxies of AisleReleaseApi against GlobalConfig2.baseUrl. It picks a
 * scalars-converting setup for GET calls and a Gson-converting one for POST calls. Both use the
 * shared callback executor and a client from HttpClientFactory. A companion object keeps one
 * lazily made AisleReleaseHttp, reached through getInstance.
 */
package aisle.http

import aisle.api.AisleReleaseApi
import app.net.http.GsonFactory
import app.net.http.HttpClientFactory
import base.config2.GlobalConfig2
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

class AisleReleaseHttp {


    /**
     * Each call builds a new Retrofit with its own client. Pass true for calls that return plain
     * strings and false for calls that decode JSON DTOs.
     */
    fun provideService(isGetRequest: Boolean): AisleReleaseApi {
        return if (isGetRequest) {
            provideGetRetrofit2().create(AisleReleaseApi::class.java)
        } else {
            providePostRetrofit2().create(AisleReleaseApi::class.java)
        }
    }

    private fun provideGetRetrofit2(): Retrofit {
        return Retrofit.Builder()
            .baseUrl(GlobalConfig2.baseUrl)
            .client(HttpClientFactory.createOkHttpClient())
            .callbackExecutor(HttpClientFactory.callbackExecutor)
            .addConverterFactory(ScalarsConverterFactory.create())
            .build()
    }

    private fun providePostRetrofit2(): Retrofit {
        return Retrofit.Builder()
            .baseUrl(GlobalConfig2.baseUrl)
            .client(HttpClientFactory.createOkHttpClient())
            .callbackExecutor(HttpClientFactory.callbackExecutor)
            .addConverterFactory(GsonConverterFactory.create(GsonFactory.createGson()))
            .build()
    }

    companion object {
        // Lazily created shared instance
        private var iceHttp: AisleReleaseHttp? = null
            get() {
                // The getter creates the instance on first read, so the !! in getInstance cannot
                // fail. Because that read happens only inside the @Synchronized getInstance, the
                // check and the creation run under one lock.
                if (field == null) {
                    field = AisleReleaseHttp()
                }
                return field
            }

        @Synchronized
        fun getInstance(): AisleReleaseHttp {
            return iceHttp!!
        }
    }
}

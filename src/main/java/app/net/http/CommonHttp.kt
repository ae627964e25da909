/*
 * Builds a CommonApiService backed by Retrofit for one of two base URLs from GlobalConfig2: the
 * ops URL through provideDisasterService and the general base URL through provideNormalService.
 * For GET it uses the scalars converter, so response bodies come back as raw strings; otherwise it
 * uses Gson from GsonFactory. Every call builds a new Retrofit and a new OkHttpClient from
 * HttpClientFactory, so each service gets the header interceptor and delivers its callbacks on the
 * main thread. The shared instance is created lazily through getInstance.
 */
package app.net.http

import app.net.api.CommonApiService
import base.config2.GlobalConfig2
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

class CommonHttp {

    constructor()

    companion object {

        private var instance: CommonHttp? = null
        // ensureInstance is only reached through this synchronized method, which stops two threads
        // from each creating an instance. The !! cannot fail because ensureInstance has just
        // assigned the field.
        @Synchronized
        fun getInstance(): CommonHttp {
            return ensureInstance()!!
        }

        private fun ensureInstance(): CommonHttp? {
            if(instance == null) {
                instance = CommonHttp()
            }
            return instance
        }

        private fun setInstance(globalNameManage: CommonHttp) {
            instance = globalNameManage
        }
    }

    private fun provideDisasterGetRetrofit(): Retrofit {
        return Retrofit.Builder().baseUrl(GlobalConfig2.opsUrl).client(HttpClientFactory.createOkHttpClient()).callbackExecutor(HttpClientFactory.callbackExecutor).addConverterFactory(
            ScalarsConverterFactory.create()).build()
    }

    private fun provideDisasterPostRetrofit(): Retrofit {
        return Retrofit.Builder().baseUrl(GlobalConfig2.opsUrl).client(HttpClientFactory.createOkHttpClient()).callbackExecutor(HttpClientFactory.callbackExecutor).addConverterFactory(
            GsonConverterFactory.create(GsonFactory.createGson())).build()
    }

    private fun provideNormalGetRetrofit(): Retrofit {
        return Retrofit.Builder().baseUrl(GlobalConfig2.baseUrl).client(HttpClientFactory.createOkHttpClient()).callbackExecutor(HttpClientFactory.callbackExecutor).addConverterFactory(
            ScalarsConverterFactory.create()).build()
    }

    private fun provideNormalPostRetrofit(): Retrofit {
        return Retrofit.Builder().baseUrl(GlobalConfig2.baseUrl).client(HttpClientFactory.createOkHttpClient()).callbackExecutor(HttpClientFactory.callbackExecutor).addConverterFactory(
            GsonConverterFactory.create(GsonFactory.createGson())).build()
    }

    /**
     * Passing true returns raw strings from the ops URL; passing false parses bodies through Gson,
     * which writes null fields and uses the yyyyMMddHHmmss date pattern.
     */
    fun provideDisasterService(isGetRequest: Boolean): CommonApiService {
        return if (isGetRequest) {
            provideDisasterGetRetrofit().create(
                CommonApiService::class.java)
        } else {
            provideDisasterPostRetrofit().create(
                CommonApiService::class.java)
        }
    }

    /**
     * This works like provideDisasterService but against GlobalConfig2.baseUrl; each call also
     * builds a new client.
     */
    fun provideNormalService(isGetRequest: Boolean): CommonApiService {
        return if (isGetRequest) {
            provideNormalGetRetrofit().create(
                CommonApiService::class.java)
        } else {
            provideNormalPostRetrofit().create(
                CommonApiService::class.java)
        }
    }
}

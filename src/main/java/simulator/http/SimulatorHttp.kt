/*
 * Builds Retrofit instances that turn SimulatorApiService into callable HTTP clients, choosing the
 * base URL by service kind and the body converter by request kind. Get variants use the scalars
 * converter, so bodies map to and from plain strings, while post variants use Gson from
 * GsonFactory for JSON. All four builders share the OkHttp client factory and callback executor
 * from HttpClientFactory. One shared instance is held in the companion object.
 */
package simulator.http

import app.net.http.GsonFactory
import app.net.http.HttpClientFactory
import base.config2.GlobalConfig2
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import simulator.api.SimulatorApiService

class SimulatorHttp {

    /**
     * 提供灾难模拟故障接口
     */
    fun provideDisasterService(isGetRequest: Boolean): SimulatorApiService {
        // Nothing is cached: each call builds a fresh Retrofit and service proxy, so
        // GlobalConfig2.disasterBaseUrl is read at call time.
        val api: SimulatorApiService
        if (isGetRequest) {
            api = provideDisasterGetRetrofit().create(SimulatorApiService::class.java)
        } else {
            api = provideDisasterPostRetrofit().create(SimulatorApiService::class.java)
        }
        return api
    }

    /**
     * 灾难模拟的get请求Retrofit
     */
    private fun provideDisasterGetRetrofit(): Retrofit {
        return Retrofit.Builder()
                .baseUrl(GlobalConfig2.disasterBaseUrl)
                .client(HttpClientFactory.createOkHttpClient())
                .callbackExecutor(HttpClientFactory.callbackExecutor)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build()
    }

    /**
     * 灾难模拟的post请求Retrofit
     */
    private fun provideDisasterPostRetrofit(): Retrofit {
        return Retrofit.Builder()
                .baseUrl(GlobalConfig2.disasterBaseUrl)
                .client(HttpClientFactory.createOkHttpClient())
                .callbackExecutor(HttpClientFactory.callbackExecutor)
                .addConverterFactory(GsonConverterFactory.create(GsonFactory.createGson()))
                .build()
    }

    /**
     * 提供普通模拟故障接口
     */
    fun provideNormalService(isGetRequest: Boolean): SimulatorApiService {
        // Same selection as provideDisasterService but against GlobalConfig2.baseUrl; true picks
        // the scalars converter, false the Gson converter.
        val api: SimulatorApiService
        if (isGetRequest) {
            api = provideNormalGetRetrofit().create(SimulatorApiService::class.java)
        } else {
            api = provideNormalPostRetrofit().create(SimulatorApiService::class.java)
        }
        return api
    }

    /**
     * 普通的get请求Retrofit
     */
    private fun provideNormalGetRetrofit(): Retrofit {
        return Retrofit.Builder()
                .baseUrl(GlobalConfig2.baseUrl)
                .client(HttpClientFactory.createOkHttpClient())
                .callbackExecutor(HttpClientFactory.callbackExecutor)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build()
    }

    /**
     * 普通的post请求Retrofit
     */
    private fun provideNormalPostRetrofit(): Retrofit {
        return Retrofit.Builder()
                .baseUrl(GlobalConfig2.baseUrl)
                .client(HttpClientFactory.createOkHttpClient())
                .callbackExecutor(HttpClientFactory.callbackExecutor)
                .addConverterFactory(GsonConverterFactory.create(GsonFactory.createGson()))
                .build()
    }


    companion object {
        @JvmField
        val instance: SimulatorHttp = SimulatorHttp()

        @Synchronized
        fun getInstance(): SimulatorHttp {
            return instance
        }
    }
}

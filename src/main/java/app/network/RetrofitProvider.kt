/*
 * Hands out MainApiService instances for three servers: GlobalConfig2.baseUrl, opsUrl and saasUrl.
 * Each provide*Service call picks the GET or POST builder for its server, builds a new Retrofit
 * from it and creates the service. Only the provider itself is kept between calls. GET builds add
 * the RxJava2 adapter and the scalars converter, and POST builds add a Gson converter. All six
 * builders take their OkHttp client and callback executor from HttpClientFactory.
 */
package app.network

import app.main.api.MainApiService
import app.net.http.GsonFactory
import app.net.http.HttpClientFactory
import base.config2.GlobalConfig2
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

class RetrofitProvider {
    /**
     * The property getter is renamed to instanceValue on the JVM so it does not clash with the
     * getInstance() function below. by lazy builds the provider once, under the default
     * synchronized lazy mode.
     */
    companion object {
        // Lazily created on first access
        @get:JvmName("instanceValue")
        val instance: RetrofitProvider by lazy { RetrofitProvider() }

        /**
         * Callers reach the one provider as RetrofitProvider.getInstance() and .instance.
         */
        @Synchronized
        @JvmStatic
        fun getInstance(): RetrofitProvider {
            // Returns the same lazily built object as the instance property; whichever of the two
            // is read first creates it.
            return instance
        }
    }


    /**
     * Same GET setup as provideGetRetrofit, but aimed at opsUrl.
     */
    private fun provideDisasterGetRetrofit(): Retrofit {
        return Retrofit.Builder()
            .baseUrl(GlobalConfig2.opsUrl)
            .client(HttpClientFactory.createOkHttpClient())
            .callbackExecutor(HttpClientFactory.callbackExecutor)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(ScalarsConverterFactory.create())
            .build()
    }
    /**
     * POST counterpart for opsUrl: a Gson converter and no call adapter.
     */
    private fun provideDisasterPostRetrofit(): Retrofit {
        return Retrofit.Builder()
            .baseUrl(GlobalConfig2.opsUrl)
            .client(HttpClientFactory.createOkHttpClient())
            .callbackExecutor(HttpClientFactory.callbackExecutor)
            .addConverterFactory(GsonConverterFactory.create(GsonFactory.createGson()))
            .build()
    }


    /**
     * GET builders add the RxJava2 call adapter and the scalars converter, so their service
     * methods can return Rx types and Call<String> bodies.
     */
    private fun provideGetRetrofit(): Retrofit {
        // createOkHttpClient is called on every build, so each Retrofit gets whatever client that
        // factory returns at that moment.
        return Retrofit.Builder()
            .baseUrl(GlobalConfig2.baseUrl)
            .client(HttpClientFactory.createOkHttpClient())
            .callbackExecutor(HttpClientFactory.callbackExecutor)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(ScalarsConverterFactory.create())
            .build()
    }

    /**
     * POST builders add Gson but no call adapter, so their service methods must return Call.
     */
    private fun providePostRetrofit(): Retrofit {
        return Retrofit.Builder()
            .baseUrl(GlobalConfig2.baseUrl)
            .client(HttpClientFactory.createOkHttpClient())
            .callbackExecutor(HttpClientFactory.callbackExecutor)
            .addConverterFactory(GsonConverterFactory.create(GsonFactory.createGson()))
            .build()
    }

    /**
     * Same GET setup as provideGetRetrofit, but aimed at saasUrl.
     */
    private fun provideSassGetRetrofit(): Retrofit {
        return Retrofit.Builder()
            .baseUrl(GlobalConfig2.saasUrl)
            .client(HttpClientFactory.createOkHttpClient())
            .callbackExecutor(HttpClientFactory.callbackExecutor)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(ScalarsConverterFactory.create())
            .build()
    }

    /**
     * POST counterpart for saasUrl: a Gson converter and no call adapter.
     */
    private fun provideSassPostRetrofit(): Retrofit {
        return Retrofit.Builder()
            .baseUrl(GlobalConfig2.saasUrl)
            .client(HttpClientFactory.createOkHttpClient())
            .callbackExecutor(HttpClientFactory.callbackExecutor)
            .addConverterFactory(GsonConverterFactory.create(GsonFactory.createGson()))
            .build()
    }


    /**
     * Builds a new Retrofit and service on every call; isGetRequest picks which builder, and so
     * which return types work.
     */
    fun provideService(isGetRequest: Boolean): MainApiService {
        // True selects the Rx/scalars builder and false the Gson builder; the base URL is baseUrl
        // either way.
        if (isGetRequest){
            return provideGetRetrofit().create(MainApiService::class.java)
        }else{
            return providePostRetrofit().create(MainApiService::class.java)
        }
    }

    /**
     * Same switch as provideService, against opsUrl.
     */
    fun provideDisasterService(isGetRequest: Boolean): MainApiService {
        if (isGetRequest){
            return provideDisasterGetRetrofit().create(MainApiService::class.java)
        }else{
            return provideDisasterPostRetrofit().create(MainApiService::class.java)
        }
    }

    /**
     * Same switch as provideService, against saasUrl.
     */
    fun provideSassService(isGetRequest: Boolean): MainApiService {
        if (isGetRequest){
            return provideSassGetRetrofit().create(MainApiService::class.java)
        }else{
            return provideSassPostRetrofit().create(MainApiService::class.java)
        }
    }
}

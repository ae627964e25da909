package app.network

import app.main.api.MainApiService
import app.net.http.GsonFactory
import app.net.http.HttpClientFactory
import base.config2.GlobalConfig2
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class MainHttp {
    companion object {
        // Lazily created on first access
        private var instance: MainHttp? = null
            get() {
                if (field == null) {
                    field = MainHttp()
                }
                return field
            }


        /**
         * Synchronized so the null check and creation in the getter run one thread at a time,
         * giving one MainHttp; the getter always fills the field, so the !! never throws.
         */
        @Synchronized
        fun getInstance(): MainHttp {
            return instance!!
        }
    }


    private fun provideDisasterGetRetrofit(): Retrofit {
        return Retrofit.Builder()
            .baseUrl(GlobalConfig2.opsUrl)
            .client(HttpClientFactory.createOkHttpClient())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }
    private fun provideDisasterPostRetrofit(): Retrofit {
        return Retrofit.Builder()
            .baseUrl(GlobalConfig2.opsUrl)
            .client(HttpClientFactory.createOkHttpClient())
            .addConverterFactory(GsonConverterFactory.create(GsonFactory.createGson()))
            .build()
    }


    /**
     * GET builders add only the RxJava2 call adapter and no converter, so their service methods
     * can return Rx types but only bodies Retrofit converts by default, such as ResponseBody.
     */
    private fun provideGetRetrofit(): Retrofit {
        return Retrofit.Builder()
            .baseUrl(GlobalConfig2.baseUrl)
            .client(HttpClientFactory.createOkHttpClient())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    /**
     * POST builders add Gson but no call adapter, so their service methods must return Call.
     */
    private fun providePostRetrofit(): Retrofit {
        return Retrofit.Builder()
            .baseUrl(GlobalConfig2.baseUrl)
            .client(HttpClientFactory.createOkHttpClient())
            .addConverterFactory(GsonConverterFactory.create(GsonFactory.createGson()))
            .build()
    }

    private fun provideSassGetRetrofit(): Retrofit {
        return Retrofit.Builder()
            .baseUrl(GlobalConfig2.opsUrl)
            .client(HttpClientFactory.createOkHttpClient())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    private fun provideSassPostRetrofit(): Retrofit {
        return Retrofit.Builder()
            .baseUrl(GlobalConfig2.saasUrl)
            .client(HttpClientFactory.createOkHttpClient())
            .addConverterFactory(GsonConverterFactory.create(GsonFactory.createGson()))
            .build()
    }


    /**
     * Builds a new Retrofit and service on every call; isGetRequest picks which builder, and so
     * which return types work.
     */
    fun provideService(isGetRequest: Boolean): MainApiService {
        if (isGetRequest){
            return provideGetRetrofit().create(MainApiService::class.java)
        }else{
            return providePostRetrofit().create(MainApiService::class.java)
        }
    }

    fun provideDisasterService(isGetRequest: Boolean): MainApiService {
        if (isGetRequest){
            return provideDisasterGetRetrofit().create(MainApiService::class.java)
        }else{
            return provideDisasterPostRetrofit().create(MainApiService::class.java)
        }
    }

    fun provideSassService(isGetRequest: Boolean): MainApiService {
        if (isGetRequest){
            return provideSassGetRetrofit().create(MainApiService::class.java)
        }else{
            return provideSassPostRetrofit().create(MainApiService::class.java)
        }
    }
}

/*
 * Builds VipApiService clients from Retrofit against the base URL held in GlobalConfig2. A single
 * instance is reached through getInstance, and provideNormalService picks one of two builders: the
 * GET one reads bodies as plain strings, the POST one converts with Gson. Each call to
 * provideNormalService builds a new Retrofit and asks HttpClientFactory for a client again. Only
 * the singleton itself is kept.
 */
package membership.http

import base.config2.GlobalConfig2
import app.net.http.GsonFactory
import app.net.http.HttpClientFactory
import membership.vip.api.VipApiService
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

class MemberShipHttp {

    companion object{
        private var instance: MemberShipHttp? = null
            private set

        private val orCreateInstance: MemberShipHttp?
            get() {
                if (instance == null) {
                    instance = MemberShipHttp()
                }
                return instance
            }

        @Synchronized
        fun getInstance(): MemberShipHttp {
            return orCreateInstance!!
        }
    }

    private fun provideNormalGetRetrofit(): Retrofit {
        // Only the scalars converter is registered, so this suits Call<String> results but cannot
        // serialize @Body DTOs.
        return Retrofit.Builder()
            .baseUrl(GlobalConfig2.getBaseUrl())
            .client(HttpClientFactory.createOkHttpClient())
            .callbackExecutor(HttpClientFactory.callbackExecutor)
            .addConverterFactory(ScalarsConverterFactory.create())
            .build();
    }

    private fun provideNormalPostRetrofit(): Retrofit {
        // Gson converts both the @Body DTOs and the typed responses here.
        return Retrofit.Builder()
            .baseUrl(GlobalConfig2.getBaseUrl())
            .client(
                HttpClientFactory.createOkHttpClient()
            )
            .callbackExecutor(HttpClientFactory.callbackExecutor)
            .addConverterFactory(GsonConverterFactory.create(GsonFactory.createGson()))
            .build();
    }

    fun provideNormalService(isGetRequest: Boolean): VipApiService {
        // Both branches give the same interface and differ only in converter, so the flag must
        // match the method called: true for the String GET methods, false for the DTO POST
        // methods.
        return if(isGetRequest)provideNormalGetRetrofit().create(VipApiService::class.java) else provideNormalPostRetrofit().create(VipApiService::class.java)
    }

}

/*
 * Builds Retrofit services of type ParkingMangerApiService for three back ends, each reached
 * through a different GlobalConfig2 URL getter. Each public provider picks one of two private
 * builders by the isGetRequest flag: the GET builder returns a Retrofit with the scalars
 * converter, and the POST builder returns one with the Gson converter. Every builder shares
 * HttpClientFactory's client factory and callback executor. A single instance is kept in the
 * companion object and is reached through either getInstance() or instance.
 */
package app.config2.http

import app.net.http.GsonFactory
import app.net.http.HttpClientFactory
import app.evdarel.ParkingMangerApiService
import base.config2.GlobalConfig2
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

class ParkingManagerHttp {
    /**
     * Each call builds a fresh Retrofit and client; nothing here is cached between calls.
     */
    fun provideDisasterService(isGetRequest: Boolean): ParkingMangerApiService {
        // Disaster services use GlobalConfig2.getBaseUrl(). The flag only selects the converter,
        // so a service made with true can decode String or primitive bodies but not Gson-mapped
        // objects.
        return if (isGetRequest) {
            provideDisasterGetRetrofit().create(ParkingMangerApiService::class.java)
        } else {
            provideDisasterPostRetrofit().create(ParkingMangerApiService::class.java)
        }
    }

    /**
     * Normal services point at GlobalConfig2.getOpsUrl().
     */
    fun provideNormalService(isGetRequest: Boolean): ParkingMangerApiService {
        return if (isGetRequest) {
            provideNormalGetRetrofit().create(ParkingMangerApiService::class.java)
        } else {
            provideNormalPostRetrofit().create(ParkingMangerApiService::class.java)
        }
    }

    /**
     * PHP services point at GlobalConfig2.getIparkUrl().
     */
    fun providePHPService(isGetRequest: Boolean): ParkingMangerApiService {
        return if (isGetRequest) {
            providePHPGetRetrofit().create(ParkingMangerApiService::class.java)
        } else {
            providePHPPostRetrofit().create(ParkingMangerApiService::class.java)
        }
    }

    /**
     * GET builders use the scalars converter; POST builders use the Gson converter around the Gson
     * from GsonFactory.
     */
    private fun provideNormalGetRetrofit(): Retrofit {
        // The URL getter is read on every build, so the service created next uses whatever value
        // it returns at that moment. Retrofit rejects a base URL whose path does not end in "/"
        // with IllegalArgumentException.
        return Retrofit.Builder().baseUrl(GlobalConfig2.getOpsUrl())
                .client(HttpClientFactory.createOkHttpClient())
                .callbackExecutor(HttpClientFactory.callbackExecutor)
                .addConverterFactory(ScalarsConverterFactory.create()).build()
    }

    private fun provideNormalPostRetrofit(): Retrofit {
        return Retrofit.Builder().baseUrl(GlobalConfig2.getOpsUrl())
                .client(HttpClientFactory.createOkHttpClient())
                .callbackExecutor(HttpClientFactory.callbackExecutor)
                .addConverterFactory(GsonConverterFactory.create(GsonFactory.createGson())).build()
    }

    private fun provideDisasterGetRetrofit(): Retrofit {
        return Retrofit.Builder().baseUrl(GlobalConfig2.getBaseUrl())
                .client(HttpClientFactory.createOkHttpClient())
                .callbackExecutor(HttpClientFactory.callbackExecutor)
                .addConverterFactory(ScalarsConverterFactory.create()).build()
    }

    private fun provideDisasterPostRetrofit(): Retrofit {
        return Retrofit.Builder().baseUrl(GlobalConfig2.getBaseUrl())
                .client(HttpClientFactory.createOkHttpClient())
                .callbackExecutor(HttpClientFactory.callbackExecutor)
                .addConverterFactory(GsonConverterFactory.create(GsonFactory.createGson())).build()
    }

    private fun providePHPGetRetrofit(): Retrofit {
        return Retrofit.Builder().baseUrl(GlobalConfig2.getIparkUrl())
                .client(HttpClientFactory.createOkHttpClient())
                .callbackExecutor(HttpClientFactory.callbackExecutor)
                .addConverterFactory(ScalarsConverterFactory.create()).build()
    }

    private fun providePHPPostRetrofit(): Retrofit {
        return Retrofit.Builder().baseUrl(GlobalConfig2.getIparkUrl())
                .client(HttpClientFactory.createOkHttpClient())
                .callbackExecutor(HttpClientFactory.callbackExecutor)
                .addConverterFactory(GsonConverterFactory.create(GsonFactory.createGson())).build()
    }

    /** The names other screens use for the normal service. */
    fun provideService(isGetRequest: Boolean): ParkingMangerApiService = provideNormalService(isGetRequest)

    /**
     * This method and provideApiService match provideService exactly: each returns a fresh normal
     * service.
     */
    fun getApiService(isGetRequest: Boolean): ParkingMangerApiService = provideNormalService(isGetRequest)

    fun provideApiService(isGetRequest: Boolean): ParkingMangerApiService = provideNormalService(isGetRequest)

    companion object {
        // This field is only assigned inside getInstance(), under the companion's lock.
        private var parkingManagerHttp: ParkingManagerHttp? = null

        // Lazily created singleton, guarded by the companion's lock; callers use both
        // ParkingManagerHttp.getInstance() and ParkingManagerHttp.instance
        val instance: ParkingManagerHttp
            // Without the JvmName, the property getter would compile to getInstance() and clash
            // with the function below on the JVM.
            @JvmName("instanceValue") get() = getInstance()

        @Synchronized
        @JvmStatic
        fun getInstance(): ParkingManagerHttp {
            // The check and the assignment run under @Synchronized, so concurrent first calls
            // still create only one instance. The !! below reads a value that was assigned under
            // the same lock.
            if (parkingManagerHttp == null) {
                parkingManagerHttp = ParkingManagerHttp()
            }
            return parkingManagerHttp!!
        }
    }

}

package app.config2.http

import app.net.http.GsonFactory
import app.net.http.HttpClientFactory
import app.evdarel.ParkingMangerApiService
import base.config2.GlobalConfig2
import l.q
import l.w.a.a_2
import l.w.b.c_2

/**
 * Serves three base URLs (ops, base and ipark), each in a GET and a POST form that differ only in
 * the converter.
 */
class ParkingManagerHttp {
    /**
     * Each call builds a fresh q and client; nothing here is cached between calls.
     */
    fun provideDisasterService(isGetRequest: Boolean): ParkingMangerApiService {
        return if (isGetRequest) {
            provideDisasterGetRetrofit().a(ParkingMangerApiService::class.java)
        } else {
            provideDisasterPostRetrofit().a(ParkingMangerApiService::class.java)
        }
    }

    fun provideNormalService(isGetRequest: Boolean): ParkingMangerApiService {
        return if (isGetRequest) {
            provideNormalGetRetrofit().a(ParkingMangerApiService::class.java)
        } else {
            provideNormalPostRetrofit().a(ParkingMangerApiService::class.java)
        }
    }

    fun providePHPService(isGetRequest: Boolean): ParkingMangerApiService {
        return if (isGetRequest) {
            providePHPGetRetrofit().a(ParkingMangerApiService::class.java)
        } else {
            providePHPPostRetrofit().a(ParkingMangerApiService::class.java)
        }
    }

    /**
     * GET builders use the c_2 converter; POST builders use a_2 wrapped around the Gson from
     * GsonFactory.
     */
    private fun provideNormalGetRetrofit(): q {
        return q.b_2().a(GlobalConfig2.getOpsUrl())
                .a(HttpClientFactory.createOkHttpClient())
                .a(c_2.a()).a()
    }

    private fun provideNormalPostRetrofit(): q {
        return q.b_2().a(GlobalConfig2.getOpsUrl())
                .a(HttpClientFactory.createOkHttpClient())
                .a(a_2.a(GsonFactory.createGson())).a()
    }

    private fun provideDisasterGetRetrofit(): q {
        return q.b_2().a(GlobalConfig2.getBaseUrl())
                .a(HttpClientFactory.createOkHttpClient())
                .a(c_2.a()).a()
    }

    private fun provideDisasterPostRetrofit(): q {
        return q.b_2().a(GlobalConfig2.getBaseUrl())
                .a(HttpClientFactory.createOkHttpClient())
                .a(a_2.a(GsonFactory.createGson())).a()
    }

    private fun providePHPGetRetrofit(): q {
        return q.b_2().a(GlobalConfig2.getIparkUrl())
                .a(HttpClientFactory.createOkHttpClient())
                .a(c_2.a()).a()
    }

    private fun providePHPPostRetrofit(): q {
        return q.b_2().a(GlobalConfig2.getIparkUrl())
                .a(HttpClientFactory.createOkHttpClient())
                .a(a_2.a(GsonFactory.createGson())).a()
    }

    companion object {
        private var instance: ParkingManagerHttp? = null

        // Lazily created singleton, guarded by the companion's lock
        val getInstance: ParkingManagerHttp
            @Synchronized get() {
                if (instance == null) {
                    instance = ParkingManagerHttp()
                }
                return instance!!
            }
    }

}

package login.http

import app.net.http.GsonFactory
import app.net.http.HttpClientFactory
import base.config2.GlobalConfig2
import l.q
import l.w.a.a_2
import l.w.b.c_2
import login.api.LoginServiceApi

class LoginHttp {
    private fun provideGetRetrofit(): q {
        val builder = q.b_2()
        builder.a(GlobalConfig2.baseUrl)
        val client = HttpClientFactory.createOkHttpClient()
        return builder.a(client)
                .a(c_2.a())
                .a()
    }

    private fun providePostRetrofit(): q {
        val builder = q.b_2()
        builder.a(GlobalConfig2.baseUrl)
        val client = HttpClientFactory.createOkHttpClient()
        val gson = GsonFactory.createGson()
        return builder.a(client)
                .a(a_2.a(gson))
                .a()
    }

    /**
     * Each call builds a new client and builder from the current GlobalConfig2.baseUrl. The GET
     * and POST variants differ only in the converter argument passed; the POST one uses the Gson
     * from GsonFactory.
     */
    fun provideService(isGetRequest: Boolean): LoginServiceApi {
        return if (isGetRequest) {
            provideGetRetrofit().a(LoginServiceApi::class.java)
        } else {
            providePostRetrofit().a(LoginServiceApi::class.java)
        }
    }

    companion object {
        private var instance: LoginHttp? = null

        private fun setInstance(loginHttp: LoginHttp?) {
            instance = loginHttp
        }

        private fun ensureInstance(): LoginHttp {
            if (instance == null) {
                setInstance(LoginHttp())
            }
            return instance!!
        }

        /**
         * Synchronized so that two first callers cannot each create an instance. Once set, the
         * instance is never cleared.
         */
        @Synchronized
        fun getInstance(): LoginHttp {
            return ensureInstance()
        }
    }
}

/*
 * Builds Retrofit-backed LoginServiceApi instances against the base URL from GlobalConfig2, and a
 * boolean chooses between a plain-text scalars converter and a Gson converter. A lazily created
 * shared LoginHttp is reached through getInstance. Each provideService call builds a new Retrofit
 * with an OkHttpClient and callback executor taken from HttpClientFactory.
 */
package login.http

import app.net.http.GsonFactory
import app.net.http.HttpClientFactory
import base.config2.GlobalConfig2
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import login.api.LoginServiceApi

class LoginHttp {
    /**
     * Only the scalars converter is added here, so service methods used through this Retrofit
     * exchange strings and primitives rather than Gson-mapped objects.
     */
    private fun provideGetRetrofit(): Retrofit {
        val builder = Retrofit.Builder()
        builder.baseUrl(GlobalConfig2.baseUrl)
        val client = HttpClientFactory.createOkHttpClient()
        return builder.client(client)
                .callbackExecutor(HttpClientFactory.callbackExecutor)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build()
    }

    private fun providePostRetrofit(): Retrofit {
        val builder = Retrofit.Builder()
        builder.baseUrl(GlobalConfig2.baseUrl)
        val client = HttpClientFactory.createOkHttpClient()
        val gson = GsonFactory.createGson()
        return builder.client(client)
                .callbackExecutor(HttpClientFactory.callbackExecutor)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
    }

    /**
     * True selects the scalars Retrofit and false the Gson one. Both share the same base URL,
     * client factory and callback executor.
     */
    fun provideService(set_token: Boolean): LoginServiceApi {
        return if (set_token) {
            provideGetRetrofit().create(LoginServiceApi::class.java)
        } else {
            providePostRetrofit().create(LoginServiceApi::class.java)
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
         * Synchronized so that the null check and assignment in ensureInstance run for one caller
         * at a time; instance is set only through this path.
         */
        @Synchronized
        fun getInstance(): LoginHttp {
            return ensureInstance()
        }
    }
}

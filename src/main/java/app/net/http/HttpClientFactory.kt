package app.net.http

import android.os.Handler
import android.os.Looper
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

object HttpClientFactory {
    /**
     * Retrofit answers on the main thread, where the screens' observers and views live; the
     * builders name it, so it holds wherever Retrofit runs.
     */
    val callbackExecutor: Executor = Executor { Handler(Looper.getMainLooper()).post(it) }

    /**
     * Every call returns a separate client. Its pool keeps up to 5 idle connections for 10 s (10 *
     * 1000 ms).
     */
    fun createOkHttpClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .readTimeout(30L, TimeUnit.SECONDS)
            .writeTimeout(30L, TimeUnit.SECONDS)
            .connectTimeout(30L, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .addNetworkInterceptor(HeaderInterceptor())//Header重写
            .connectionPool(ConnectionPool(5, 10 * 1000L, TimeUnit.MILLISECONDS))
            .build()
    }
}

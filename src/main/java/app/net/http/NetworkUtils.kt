package app.net.http

import android.content.Context
import android.net.ConnectivityManager

/**
 * 网络状态工具：the screens ask it before a request, and show the no-network page when it
 * answers -1.
 */
object NetworkUtils {

    @JvmField
    val instance: NetworkUtils = this

    /**
     * The type of the connected network (ConnectivityManager.TYPE_*), or -1 when there is none.
     */
    @Suppress("DEPRECATION")
    fun getNetworkType(context: Context): Int {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val info = manager?.activeNetworkInfo
        return if (info != null && info.isConnected) info.type else -1
    }

    /** The same answer under the other names the screens use. */
    fun getNetworkState(context: Context): Int = getNetworkType(context)

    fun networkType(context: Context): Int = getNetworkType(context)

    fun checkNetwork(context: Context): Int = getNetworkType(context)
}

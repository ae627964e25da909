package base.config2

import app.config.AppConfig

/**
 * The platform's addresses and the build's switches. Every address comes from one setting: the
 * `parking.server` system property (the base URL of the platform's server, ending in "/"), and the
 * news socket from `parking.ws`. The other services hang off the base URL under their prefixes.
 *
 * Kotlin reads these both as properties (`GlobalConfig2.baseUrl`) and as getters
 * (`GlobalConfig2.getBaseUrl()`), Java as `GlobalConfig2.INSTANCE.getBaseUrl()`: the getter
 * functions carry the JVM names, the properties' getters are renamed so the two don't clash.
 */
object GlobalConfig2 {

    /** Used when the setting is not given: the platform's server on this machine. */
    private const val DEFAULT_SERVER = "http://127.0.0.1:18080/"
    private const val DEFAULT_WS = "ws://127.0.0.1:18081/"

    private val server: String
        get() = System.getProperty("parking.server")?.takeIf { it.isNotBlank() }
            ?.let { if (it.endsWith("/")) it else "$it/" } ?: DEFAULT_SERVER

    val baseUrl: String @JvmName("baseUrlValue") get() = server
    val opsUrl: String @JvmName("opsUrlValue") get() = server + "ops/"
    val saasUrl: String @JvmName("saasUrlValue") get() = server + "saas/"
    val iparkUrl: String @JvmName("iparkUrlValue") get() = server + "ipark/"
    val disasterBaseUrl: String @JvmName("disasterBaseUrlValue") get() = server + "disaster/"
    val greyH5Url: String @JvmName("greyH5UrlValue") get() = server + "h5/"
    val wsURL: String @JvmName("wsURLValue") get() = System.getProperty("parking.ws")?.takeIf { it.isNotBlank() } ?: DEFAULT_WS

    /** The test platform (UAT) is never the one set here. */
    val isUat: Boolean = false

    fun getBaseUrl(): String = baseUrl
    fun getOpsUrl(): String = opsUrl
    fun getSaasUrl(): String = saasUrl
    fun getIparkUrl(): String = iparkUrl
    fun getDisasterBaseUrl(): String = disasterBaseUrl
    fun getGreyH5Url(): String = greyH5Url
    fun getWsURL(): String = wsURL

    /**
     * The build's switches, from the build constants.
     */
    object Constants {
        val isDebug: Boolean = AppConfig.DEBUG
        val isReleaseMode: Boolean = AppConfig.BUILD_TYPE == "release"
        val version: String @JvmName("versionValue") get() = AppConfig.VERSION_NAME
        val iceVersion: String @JvmName("iceVersionValue") get() = AppConfig.VERSION_NAME

        fun getVersion(): String = version
        fun getIceVersion(): String = iceVersion
        fun getAppVersion(): String = AppConfig.VERSION_NAME

        /** The object store's bucket (OSSUtils): objects are kept on this machine (stand-in). */
        val port: String = "parking"

        /** The object store's endpoint (OSSUtils): the platform's server setting. */
        fun getRelease(): String = GlobalConfig2.baseUrl
    }
}

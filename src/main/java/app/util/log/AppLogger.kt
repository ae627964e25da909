package app.util.log

import android.util.Log
import app.ui.ResourceUtils
import base.config2.GlobalConfig2

/**
 * 日志打印
 */
object AppLogger {

    // 默认的日志打印标签
    const val DEFAULT_TAG = "ICE_PARKING_MANAGER"

    /**
     * 日志打印头
     */
    const val SEPARATOR_TOP = "---------------------------------------\n"

    /**
     * 日志打印尾
     */
    const val SEPARATOR_BOTTOM = "\n---------------------------------------"

    /** Callers reach the logger as AppLogger, AppLogger.instance, AppLogger.getInstance() and, from Java, AppLogger.Companion. */
    @JvmField
    val Companion: AppLogger = this

    @JvmField
    val instance: AppLogger = this

    @JvmStatic
    fun getInstance(): AppLogger = this

    /**
     * 进行包装，最外层用分隔符包起来
     */
    private fun wrapWithSeparators(message: String): String {
        // Empty text is returned unframed. For example, "a" becomes the top separator line, then
        // "a", then the bottom separator line.
        return if (ResourceUtils.isNotEmpty(message)) SEPARATOR_TOP + message + SEPARATOR_BOTTOM else message
    }

    /**
     * 日志打印
     * @param message 要打印的日志内容
     */
    fun debug(message: String?) {
        // Uses DEFAULT_TAG. error and info without a tag do the same.
        debug(DEFAULT_TAG, message)
    }

    /**
     * 错误日志打印
     * @param message 要打印的日志内容
     */
    fun error(message: String?) {
        error(DEFAULT_TAG, message)
    }

    /**
     * 信息日志打印
     * @param message 要打印的日志内容
     */
    fun info(message: String?) {
        info(DEFAULT_TAG, message)
    }

    /**
     * 日志打印
     * @param event 要打印的日志标签
     * @param msg 要打印的日志内容
     */
    fun debug(event: String?, msg: String?) {
        // The message is wrapped before the isDebug check, so wrapping runs even when nothing is
        // logged. Output appears only when isDebug is true.
        val wrappedMessage = msg?.let { wrapWithSeparators(it) }
        if (GlobalConfig2.Constants.isDebug) {
            Log.d(event, wrappedMessage ?: "null")
        }
    }

    /** The short names callers also use: d and log for debug, i for info. */
    fun d(tag: String?, message: String?) = debug(tag, message)

    fun log(tag: String?, message: String?) = debug(tag, message)

    fun i(tag: String?, message: String?) = info(tag, message)

    /**
     * 打印错误日志
     * @param tag 要打印的日志标签
     * @param message 要打印的日志内容
     */
    fun error(tag: String?, message: String?) {
        val wrappedMessage = message?.let { wrapWithSeparators(it) }
        if (GlobalConfig2.Constants.isDebug) {
            Log.e(tag, wrappedMessage ?: "null")
        }
    }

    /**
     * 打印信息日志
     * @param tag 要打印的日志标签
     * @param message 要打印的日志内容
     */
    fun info(tag: String?, message: String?) {
        val wrappedMessage = message?.let { wrapWithSeparators(it) }
        if (GlobalConfig2.Constants.isDebug) {
            Log.i(tag, wrappedMessage ?: "null")
        }
    }
}

package app.ui.activity

import android.content.Context
import com.android.icetech.base.utils.app.ContextHolder

/**
 * The application context for code that has none at hand (the name its callers use for
 * ContextHolder's).
 */
object AppUtils {

    @JvmStatic
    fun fetchAppContext(): Context = ContextHolder.getContext()
}

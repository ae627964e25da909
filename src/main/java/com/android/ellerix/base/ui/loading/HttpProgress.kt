/*
 * Keeps one shared loading dialog: showLoading builds a non-cancelable dialog on first use, stores
 * the context and shows the dialog if hidden; hideLoading dismisses it and clears both fields.
 */
package com.android.ellerix.base.ui.loading

import android.content.Context
import app.ui.loading.LoadingDialog
import app.util.log.AppLogger
import kotlin.LazyThreadSafetyMode

class HttpProgress private constructor() {

    companion object {
        /**
         * SYNCHRONIZED mode makes concurrent first reads create only one instance.
         */
        private val lazyInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            HttpProgress()
        }

        @JvmStatic
        val instance by lazyInstance

        /**
         * The same single instance; callers reach it under this name too.
         */
        fun getLazyInstance(): HttpProgress = instance
    }

    private var waitDialog: LoadingDialog? = null
    private var context: Context? = null

    fun showLoading(context: Context?) {
        if (context == null) {
            return
        }
        this.context = context
        // An existing dialog is reused even if a different context is passed; only the stored
        // context changes.
        if (waitDialog != null) {
            AppLogger.debug("HttpProgress"," mWaitDialog is exist ")
        } else {
            waitDialog = LoadingDialog(context)
            waitDialog!!.setCancelable(false)
        }


        if (this.context != null && waitDialog != null && !waitDialog!!.isShowing) {
            waitDialog?.show()
        }
    }

    fun hideLoading() {
        try {
            if ((context == null)
                || waitDialog == null
            ) {
                return
            }
            if (waitDialog != null && waitDialog!!.isShowing) {
                waitDialog!!.hideLoading()
                waitDialog!!.dismiss()
                context = null
                waitDialog = null
            }
        } catch (e: Exception) {
            AppLogger.debug("loading exception$e")
        } finally {
            // Runs even after the early return or an exception, so every call leaves both fields
            // null and the next show builds a new dialog.
            waitDialog = null
            context = null
        }
    }
}

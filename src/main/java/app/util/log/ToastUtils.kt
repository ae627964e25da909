package app.util.log

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import app.ui.ResourceUtils
import base.R

@SuppressLint("StaticFieldLeak")
object ToastUtils {

    /** Callers reach it as ToastUtils, ToastUtils.instance, ToastUtils.getInstance() and, from Java, ToastUtils.Companion. */
    @JvmField
    val Companion: ToastUtils = this

    @JvmField
    val instance: ToastUtils = this

    @JvmStatic
    fun getInstance(): ToastUtils = this

    /**
     * One Toast is reused across calls, built from the application context of the first context
     * passed in.
     */
    private var mToast : Toast ?= null

    private lateinit var mTvToast : TextView

    /**
     * Handler() binds to the looper of the thread that first initializes this object.
     */
    private val mHandler = Handler()
    private val dismissTask: Runnable = ToastDismissTask

    private object ToastDismissTask : Runnable {
        override fun run() {
            mToast!!.cancel()
        }
    }

    @SuppressLint("InflateParams")
    fun showToast(mContext : Context , text : String) {
        val toastView: View = LayoutInflater.from(mContext.applicationContext).inflate(R.layout.view_toast, null)
        mTvToast  = toastView.findViewById(R.id.tv_toast)
        if (mToast == null) {
            mToast = Toast(mContext.applicationContext)
        }
        // Empty text shows nothing, although the view was already inflated.
        if (ResourceUtils.isNotEmpty(text)) {
            mToast?.view = toastView
            mTvToast.text = text
            mToast?.setGravity(Gravity.CENTER, 0, 0)
            mToast?.duration = Toast.LENGTH_SHORT
            // A cancel runs 5000 ms after the latest show, replacing any pending one.
            mHandler.removeCallbacks(dismissTask)
            mHandler.postDelayed(dismissTask, 5000)
            mToast?.show()
        }
    }
}

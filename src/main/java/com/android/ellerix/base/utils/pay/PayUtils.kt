/*
 * Wraps the Alipay and WeChat SDKs for payments, WeChat mini program launches and install checks,
 * all through one shared instance from getInstance. For Alipay, goALIPay stores a context and runs
 * the blocking payV2 call on a new thread. It then posts the result map to mHandler, which reads
 * the status and opens PayResultActivity with SUCCESS or ERROR. The WeChat calls build a request
 * and send it straight away, and the install checks only query the device.
 */
package com.android.ellerix.base.utils.pay

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import app.common.core.base.utils.alipay.AliPayResult
import app.util.log.AppLogger
import com.alipay.sdk.app.PayTask
import com.google.gson.Gson
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PayUtils {


    companion object {

        /**
         * Message code that links the payment thread's message to the matching branch in mHandler.
         */
        const val PAY_RESULT_FLAG = 1000

        @SuppressLint("StaticFieldLeak")
        private var sInstance: PayUtils? = null

        /**
         * Creates the instance lazily under the lock, so every caller shares the same mContext and
         * mHandler.
         */
        @Synchronized
        fun getInstance(): PayUtils = getOrCreateInstance()!!

        private fun setInstance(payUtils: PayUtils) {
            sInstance = payUtils
        }


        private fun getOrCreateInstance(): PayUtils? {
            if (sInstance == null) {
                setInstance(PayUtils())
            }
            return sInstance
        }


    }


    /**
     * 支付宝
     */
    fun goALIPay(activity: FragmentActivity, orderInfo: String, context: Context) {
        // Kept for mHandler, which starts the result screen later; each call replaces the context
        // from the previous call.
        this.mContext = context

        // payV2 blocks until the user finishes in Alipay, so it runs here, off the calling thread,
        // and its result map returns by Message.
        val payRunnable = Runnable {
            // 构造PayTask 对象
            val alipay = PayTask(activity)
            // 调用支付接口，获取支付结果
            val result = alipay.payV2(orderInfo, true)

            val msg = Message()
            msg.what = PAY_RESULT_FLAG
            msg.obj = result

            // The no-argument Handler is bound to the Looper of the thread that built this
            // instance, so that thread's loop handles the message.
            mHandler.sendMessage(msg)
        }

        // 必须异步调用
        Thread(payRunnable).start()
    }


    /**
     * 微信小程序
     */
    fun goWxApplet(context: Context, appId: String, path: String) {

        // A fresh API object is made on every call, and the result of sendReq is not used.
        val api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID")

        val req = WXLaunchMiniProgram.Req()
        req.userName = appId // 填小程序原始id
        req.path = path  // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
        // Always opens the release build of the mini program.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE// 可选打开 开发版，体验版和正式版
        api.sendReq(req)
    }


    /**
     * 微信APP 支付
     */
    fun goWXPay(
            context: Context,
            appId: String,
            partnerId: String,
            prepayId: String,
            nonceStr: String,
            timeStamp: String,
            packageValue: String,
            sign: String
    ) {


        // Runs on the main dispatcher and returns at once, so the caller gets no outcome; it is
        // only logged.
        GlobalScope.launch(Dispatchers.Main) {
            val api: IWXAPI = WXAPIFactory.createWXAPI(context,
                    "YOUR_WECHAT_PAY_APP_ID")
            // The appId is registered with the API before the payment request is sent.
            api.registerApp(appId)

            val request = PayReq()
            request.appId = appId
            request.partnerId = partnerId
            request.prepayId = prepayId
            request.nonceStr = nonceStr
            request.timeStamp = timeStamp
            request.packageValue = packageValue
            request.sign = sign
            val answer = api.sendReq(request)

            // Logs the full request as JSON together with the boolean that sendReq returned.
            AppLogger.debug("fetch pay state", "pay params = ${Gson().toJson(request)} and pay state = $answer")
        }
    }


    @SuppressLint("HandlerLeak")
    private val mHandler = object : Handler() {
        @SuppressLint("SetTextI18n")
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

            when (msg.what) {
                PAY_RESULT_FLAG -> {
                    // msg.obj is the map from payV2; only status "9000" counts as success. Any
                    // other value, e.g. "6001", or null (TextUtils.equals accepts null) leads to
                    // ERROR.
                    val payResult = AliPayResult(msg.obj as Map<String, String>)
                    val resultStatus = payResult.resultStatus()
                    if (TextUtils.equals(resultStatus, "9000")) {
                        mContext.startActivity(Intent(mContext, PayResultActivity::class.java).apply {
                            putExtra("PAY_RESULT_STATE", "SUCCESS")
                        })
                    } else {
                        mContext.startActivity(Intent(mContext, PayResultActivity::class.java).apply {
                            putExtra("PAY_RESULT_STATE", "ERROR")
                        })
                    }
                }
            }
        }
    }

    /**
     * Set by goALIPay before its thread starts, so it is assigned before a PAY_RESULT_FLAG message
     * can arrive.
     */
    private lateinit var mContext: Context


    /**
     * 检查支付宝是否安装
     */
    fun isAliPayInstall(context: Context): Boolean {
        val uri = Uri.parse("alipays://platformapi/startApp")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // Counts Alipay as installed when any activity resolves a VIEW intent for this alipays
        // URI.
        val componentName = intent.resolveActivity(context.packageManager)
        return componentName != null
    }


    /**
     * 判断微信是否安装
     */
    fun isWxAppInstalled(context: Context): Boolean {
        val api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID")
        // When the SDK check fails, the code falls back to scanning every installed package for
        // the name com.tencent.mm.
        if (api.isWXAppInstalled && api.isWXAppInstalled) {
            return true
        }

        val packageManager = context.packageManager// 获取所有已安装应用信息
        val packageInfoList = packageManager.getInstalledPackages(0)
        for (i in packageInfoList.indices) {
            val pn = packageInfoList[i].packageName
            if (pn == "com.tencent.mm") {
                return true
            }
        }
        return false
    }


}

/*
 * Uploads a file to Alibaba Cloud OSS synchronously and reports the outcome through
 * UpLoadListener. Each uploadFile call builds a fresh OSSClient whose credentials come from an STS
 * provider pointed at the app's base URL plus /manager/appToken, then calls the blocking
 * putObject. Because the upload blocks, callers must run it off the Android main thread, and the
 * listener is invoked on that same calling thread.
 */
package com.android.icetech.base.utils.oss

import android.net.Uri
import base.config2.GlobalConfig2
import base.config2.GlobalConfig2.Constants
import app.ui.activity.DeviceInfo
import app.util.log.AppLogger
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.model.PutObjectRequest

object OSSUtils {
    private fun ossHttp(stsServer: String): OSSClient {
        // 自定义获取Token
        val credentialProvider = StsCredentialProvider(stsServer)
        val conf = ClientConfiguration()
        // Both timeouts are given in milliseconds, so each is 15 seconds.
        conf.setConnectionTimeout(15 * 1000) // 连接超时
        conf.setSocketTimeout(15 * 1000) // socket超时
        conf.setMaxConcurrentRequest(5) // 最大并发请求数
        conf.setMaxErrorRetry(2) // 失败后最大重试次数
        return OSSClient(DeviceInfo.instance.appContext,
            Constants.getRelease(), credentialProvider, conf
        )
    }

    //同步上传
    fun uploadFile(fileName: String, fileUri: Uri, listener: UpLoadListener) {
        // The bucket name comes from Constants.port and fileName is the object key; the same
        // fileName is handed back to the listener in both outcomes.
        val put = PutObjectRequest(Constants.port,fileName,fileUri)
        try {
            val ossClient = ossHttp(GlobalConfig2.getBaseUrl() + "/manager/appToken")
            val result = ossClient.putObject(put)
            listener.onSuccess(fileName)
            AppLogger.instance.debug(
                "fetch upload file",
                "success path =" +fileName +" ---- " +result.eTag
            )

        } catch (e: ClientException) { //客户端异常，例如网络异常等
            e.printStackTrace()
            // A null exception message reaches the listener as the text "null".
            listener.onFailure(fileName,e.message.toString())
            AppLogger.instance.debug(
                "fetch upload file", "error path = " +fileName )
        } catch (e: ServiceException) {
            listener.onFailure(fileName,e.message.toString())
            AppLogger.instance.debug(
                "fetch upload file",
                "error path = " +fileName
            )
        }
    }

    interface UpLoadListener{
        fun onSuccess(path: String)
        fun onFailure(path: String, error: String)
    }
}

/*
 * Logs in to the Closeli industry service, decrypts the returned product secret, and resolves a
 * camera's device information for a CLX session. loginDH sends the credentials held by SDKInstance
 * together with the current time in milliseconds. On success, handleLoginResult stores the product
 * key and decrypts the base64 secret with aesDecrypt, using a key built from that same timestamp
 * and the user id, before the listener is told. fetchCameraInfo builds a CameraInfo whose GB and
 * VIS flags follow its source id. connectClx opens the session with DHDataSource and fetches the
 * device list, which DeviceListCallback narrows to one CameraInfo for the listener.
 */
package utils.dh

import app.util.log.AppLogger
import com.arcsoft.closeli.Closeli
import com.v2.clhttpclient.api.interfaces.CLCallback
import com.v2.clhttpclient.api.model.GetDeviceListResult
import com.v2.clhttpclient.api.model.LoginResult
import com.v2.clsdk.model.CameraInfo
import com.v2.clsdk.utils.CLXEncryptUtils
import com.v3.clsdk.console.CLXSessionConsole
import com.v3.clsdk.console.CLXSessionConsoleDataSourceGb
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class DHSDKUtils {

    companion object {
        private var instance: DHSDKUtils? = null

        /**
         * Creates the single shared instance on first use; synchronizing stops two threads from
         * each creating one.
         */
        @Synchronized
        fun getInstance(): DHSDKUtils {
            return createInstance()!!
        }

        private fun setInstance(d: DHSDKUtils) {
            instance = d
        }

        private fun createInstance(): DHSDKUtils? {
            if (instance == null) {
                setInstance(DHSDKUtils())
            }
            return instance
        }
    }



    @Throws(Exception::class)
    fun getKey(strKey: String): SecretKeySpec? {
        val bytes = strKey.toByteArray()
        // 16-byte AES key: leading bytes of strKey, zero-padded
        val bs = ByteArray(16)
        var i = 0
        while (i < bytes.size && i < 16) {
            bs[i] = bytes[i]
            i++
        }
        return SecretKeySpec(bs, "AES")
    }

    fun loginDH(listener: DHLoginListener) {
        // The same timestamp string is sent with the login and later forms the decryption key, so
        // both steps must use this one value.
        val timeMillis = System.currentTimeMillis().toString()



        Closeli.getInstance().industryLogin(SDKInstance.getUserId(), SDKInstance.getPassword(), SDKInstance.getProductKey(), timeMillis,object : CLCallback<LoginResult?> {
            override fun onResponse(loginResult: LoginResult?) {
                // A result counts as success only when it is non-null with code 0. The secret is
                // decrypted before any login info is saved, and a decryption failure reports code
                // -1 and returns without saving.
                if (null != loginResult && 0 == loginResult.code) {
                    try {
                        handleLoginResult(loginResult, timeMillis, SDKInstance.getUserId())
                    } catch (e: Exception) {
                        listener.onLoginFailure(-1, "product secret unavailable")
                        return
                    }
                    SDKInstance.saveLoginInfo()
                    SDKInstance.setUserId(SDKInstance.getUserId())
                    SDKInstance.setPassword(SDKInstance.getPassword())
                    listener.onLoginSuccess(loginResult.code,"success")
                    AppLogger.instance.debug("fetch DH ", "登录成功" + SDKInstance.getProductKeyNew())
                } else if (null != loginResult) {
                    AppLogger.instance.debug("fetch DH ", "登录失败" + loginResult.code + "错误" + loginResult.msg)
                    listener.onLoginFailure(loginResult.code,loginResult.msg)
                } else {
                    listener.onLoginFailure(-1, "no login result")
                }
            }
        })
    }

    private fun handleLoginResult(loginResult: LoginResult, timeMillis: String, userId: String) {
        val resultData = loginResult.getData()
        val product_key = resultData.getProductKey()
        val secret = resultData.getSecret()
        Closeli.getInstance().setConfig("product_key", product_key)
        SDKInstance.setProductKey(product_key)
        try {
            // substring throws if timestamp plus user id is shorter than 16 characters. With a
            // 13-digit millisecond timestamp, the key is those digits followed by the first three
            // characters of the user id.
            val strKey = (timeMillis + userId).substring(0, 16)
            val strIv = "djhdGFGskjsetfsh"
            val secret_decode = CLXEncryptUtils.base64Decode(secret)!!
            val decrypedSecret = aesDecrypt(secret_decode, strKey, strIv)
            SDKInstance.getConfig().setConfig("product_secret", decrypedSecret)
            SDKInstance.setProductSecret(decrypedSecret)
        } catch (e: Exception) {
            // Rethrown so that loginDH reports the failure instead of completing the login.
            e.printStackTrace()
            throw e
        }
    }

    @Throws(Exception::class)
    fun aesDecrypt(content: ByteArray?, strKey: String?, strIv: String): String? {
        val key: SecretKeySpec = getKey(strKey.toString())!!
        val cipher: Cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(strIv.toByteArray()))
        val original = cipher.doFinal(content)
        return String(original)
    }
    interface DHLoginListener{
        fun onLoginSuccess(code:Int,msg:String)
        fun onLoginFailure(code:Int,msg:String)
    }
    /**
     * Builds a CameraInfo from only an id, with an empty channel number and one fixed string as
     * both camera token and token.
     */
    fun fetchCameraInfo(id: String):CameraInfo{
        val mCameraInfo=CameraInfo(id)
        var mChannelNo=""
        mCameraInfo.setChannelNo(mChannelNo)
        var token="YOUR_CAMERA_TOKEN"
        mCameraInfo.setCameraToken(token)
        mCameraInfo.setToken(token)
        // "_gb" is checked first, so a source id containing both markers is flagged GB only;
        // "_vis" sets both the VIS and GB flags.
        if(mCameraInfo.getSrcId() != null){
            if(mCameraInfo.getSrcId().contains("_gb")){
                mCameraInfo.setIsGBDevice(true)
            }else if(mCameraInfo.getSrcId().contains("_vis")){
                mCameraInfo.setIsVISDevice(true)
                mCameraInfo.setIsGBDevice(true)
            }
        }
        return mCameraInfo
    }

    /**
     * Connects the CLX session before setting the token config and requesting the device list for
     * the camera's source id. The listener hears back only through DeviceListCallback.
     */
    fun connectClx(cameraInfo: CameraInfo,listener: DHDeviceListListener) {
        CLXSessionConsole.connect(DHDataSource(cameraInfo))
        Closeli.getInstance().setConfig("token", cameraInfo.getToken())
        Closeli.getInstance().getDeviceList(cameraInfo.getSrcId(), DeviceListCallback(cameraInfo,listener))
    }




    interface DHDeviceListListener{
        fun onDeviceListLoaded(camera: CameraInfo)
    }

    private class DeviceListCallback(val mCameraInfo:CameraInfo,val listener: DHDeviceListListener) :
        CLCallback<GetDeviceListResult?> {
        override fun onResponse(getDeviceListResult: GetDeviceListResult?) {
            // With no result or an empty list, the listener receives the caller's CameraInfo
            // unchanged.
            if (getDeviceListResult == null
                || getDeviceListResult.devicelist == null
                || getDeviceListResult.devicelist.size <= 0
            ) {
                listener.onDeviceListLoaded(mCameraInfo)
            } else {
                var info: GetDeviceListResult.EsdDeviceInfo? = null
                // Channel matching runs only for a non-empty channel number other than "-1". The
                // loop does not stop at a hit, so with duplicate channel numbers the last match
                // wins, and with no match the first device is used.
                if (mCameraInfo.getChannelNo() != null && mCameraInfo.getChannelNo()
                        .length > 0 && "-1" != mCameraInfo.getChannelNo()
                ) {
                    for (esdDeviceInfo in getDeviceListResult.devicelist) {
                        if (mCameraInfo.getChannelNo() == esdDeviceInfo.channelNo) {
                            info = esdDeviceInfo
                        }
                    }
                }
                if (info == null) {
                    info = getDeviceListResult.devicelist[0]
                }
                // The CameraInfo built from the device entry gets the request's token, channel
                // number and VIS/GB flags copied over, so values set by the caller carry through.
                val result = CameraInfo(info)
                result.token = mCameraInfo.getToken()
                if (mCameraInfo.getChannelNo() != null) {
                    result.channelNo = mCameraInfo.getChannelNo()
                }
                result.setIsVISDevice(mCameraInfo.isVISDevice())
                result.setIsGBDevice(mCameraInfo.isGBDevice())
                listener.onDeviceListLoaded(result)
            }
        }
    }

        /**
         * Supplies the CLX session with the account and password from SDKInstance, the wrapped
         * camera's token, and the product key from SDKInstance.getProductKeyNew.
         */
        class DHDataSource(val mCameraInfo:CameraInfo) : CLXSessionConsoleDataSourceGb {

            override fun getUnifiledId(): String {
                return ""
            }

            override fun getAccount(): String {
                return SDKInstance.getUserId()
            }

            override fun getPassword(): String {
                return SDKInstance.getPassword()
            }

            override fun getToken(): String {
                return mCameraInfo.getToken()
            }

            override fun getProductKey(): String {
                return SDKInstance.getProductKeyNew()
            }

        }

}

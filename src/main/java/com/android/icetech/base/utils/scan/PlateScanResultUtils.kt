/*
 * Manages the binding to the plate recognition ActivateService and its license login.
 * registerAuthorization binds the service, onServiceConnected stores the binder,
 * startAuthorization logs the login result, and unRegisterAuthorization unbinds.
 * startAuthorization only logs a real result after the connection callback has run; before that it
 * logs "null".
 */
package com.android.icetech.base.utils.scan

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import app.util.log.AppLogger
import com.ice.iceplate.ActivateService

object PlateScanResultUtils {

    var registerConnection: ServiceConnection? = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
            registerBinder = iBinder as ActivateService.ActivateBinder
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            // Once this is cleared, registerAuthorization and unRegisterAuthorization both do
            // nothing until something reassigns registerConnection.
            registerConnection = null
        }
    }

    var registerBinder: ActivateService.ActivateBinder? = null

    /**
     * 使用授权码登录，并记录返回码
     */
    fun startAuthorization() {
        AppLogger.instance.debug(
            "fetch plate scan result code =",
            registerBinder?.login("YOUR_PLATE_LICENSE_KEY").toString()
        )
    }

    fun unRegisterAuthorization(activity: Context) {
        if (registerBinder != null && registerConnection != null) {
            activity.unbindService(registerConnection!!)
        }
    }

    fun registerAuthorization(activity: Context) {
        //绑定授权服务
        val activateIntent = Intent(activity, ActivateService::class.java)
        if (registerConnection != null) {
            activity.bindService(activateIntent, registerConnection!!, Context.BIND_AUTO_CREATE)
        }
    }

}

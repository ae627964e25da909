/*
 * Binds and unbinds a user account with the Tencent XG push service through XGPushManager.
 * Registration upserts one account of type UNKNOWN, keyed by the user name. It is skipped when
 * ResourceUtils reports the name as empty. Unregistration stops push for the device, then deletes
 * the account held by AppConfig's ParkInfoManager if one is present. Every callback body is empty,
 * so success and failure are not reported to callers.
 */
package app.push

import android.content.Context
import app.ui.ResourceUtils
import com.android.icetech.base.config.AppConfig
import com.tencent.android.tpush.XGIOperateCallback
import com.tencent.android.tpush.XGPushManager

object XgPushUtils {

    fun registerXGPush(context: Context,userName : String){
        if (ResourceUtils.isNotEmpty(userName)) {
            val accounts = ArrayList<XGPushManager.AccountInfo>()
            val simpleName =
                XGPushManager.AccountInfo(XGPushManager.AccountType.UNKNOWN.value, userName)
            accounts.add(simpleName)
            XGPushManager.upsertAccounts(
                context, accounts,
                object : XGIOperateCallback {
                    override fun onSuccess(data: Any?, flag: Int) {
                    }

                    override fun onFail(data: Any?, errCode: Int, msg: String?) {
                    }
                })
        }
    }

    fun unRegisterXGPush(context : Context){
        XGPushManager.unregisterPush(context,object :XGIOperateCallback{
            override fun onSuccess(data: Any, flag: Int) {

            }

            override fun onFail(data: Any, errCode: Int, msg: String) {

            }

        })
        // The account is read from the shared singleton rather than passed in, so it must still
        // hold the registered name when this runs.
        if (AppConfig.ParkInfoManager.instance.account != null) {
            if (ResourceUtils.isNotEmpty(AppConfig.ParkInfoManager.instance.account!!)) {
                XGPushManager.delAccount(context,
                    AppConfig.ParkInfoManager.instance.account,
                    object : XGIOperateCallback {
                        override fun onSuccess(data: Any?, flag: Int) {
                        }

                        override fun onFail(data: Any?, errCode: Int, msg: String?) {
                        }
                    })
            }
        }
    }

}

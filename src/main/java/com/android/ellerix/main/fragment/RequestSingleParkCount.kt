/*
 * Copies park name, status and code from ParkInfoManager into the view model, then fetches
 * single-park data when a non-empty code exists. Otherwise it retries once, on the main thread,
 * after two seconds.
 */
package com.android.ellerix.main.fragment

import com.android.icetech.base.manager.ParkInfoManager
import app.ui.ResourceUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun AisleReleaseManagerFragment.requestSingleParkCount() {
    // A null parkCode becomes an empty string in all three updates.
    getViewModel().updateParkName(ParkInfoManager.getInstance().parkName, "${ParkInfoManager.getInstance().parkCode ?: ""}")
    getViewModel().updateParkStatus(ParkInfoManager.getInstance().parkStatus, "${ParkInfoManager.getInstance().parkCode ?: ""}")
    getViewModel().updateParkCode("${ParkInfoManager.getInstance().parkCode ?: ""}")

    //判断有没有值
    if (ParkInfoManager.getInstance().parkCode != null &&
        ResourceUtils.isNotEmpty(ParkInfoManager.getInstance().parkCode!!)
    ) {
        getViewModel().fetchSinglePark("${ParkInfoManager.getInstance().parkCode}") //重新加载车道/停车信息
    } else {
        //2秒后再请求一次数据
        GlobalScope.launch(Dispatchers.Main) {
            delay(2000)
            // The code may have arrived during the delay; if still missing, nothing further is
            // tried.
            if (ParkInfoManager.getInstance().parkCode != null &&
                ResourceUtils.isNotEmpty(ParkInfoManager.getInstance().parkCode!!)
            ) {
                getViewModel().fetchSinglePark("${ParkInfoManager.getInstance().parkCode}") //重新加载车道/停车信息
            }
        }
    }
}

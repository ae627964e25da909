/*
 * Rebuilds the fragment's aisle name-to-code map and name list from a JSON aisle list, then picks
 * which aisle the screen shows. A saved aisle with name, code and extra all set restores the saved
 * name while isShowData is true, and switches to the entrance or exit page by currentPage. A saved
 * name alone makes the saved aisle current, requests its channel feature, posts REFRESH_AISLE_CODE
 * and then clears the saved values. Without a saved name, the first aisle in the response becomes
 * current. The observer reads and writes the fragment's fields directly and shares that state with
 * it.
 */
package com.android.icetech.main.fragment.aislerelease

import android.view.View
import androidx.lifecycle.Observer
import com.android.icetech.base.config.AppConfig
import com.android.icetech.base.event.EventFetchAisleIDAndRefreshView
import app.util.log.AppLogger
import app.ui.ResourceUtils
import com.android.icetech.base.scan.entry.response.FetchAisleListResponseDTO
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class AisleSingleParkAisleListObserver(private val fragment: AisleSingleParkFragment): Observer<String> {
    override fun onChanged(it: String?) {
        val fetchAisleListResponse = Gson().fromJson(
            it,
            FetchAisleListResponseDTO::class.java
        )
        fragment.mRelCloseKeyBoard.visibility = View.VISIBLE
        // Both collections are cleared first, so each emission replaces the previous list instead
        // of adding to it.
        if (fragment.aisleMap.isNotEmpty()) fragment.aisleMap.clear()
        if (fragment.aisleList.size > 0) fragment.aisleList.clear()
        // A null response or null data list leaves the map and list empty; entries without a
        // name or code are skipped.
        fetchAisleListResponse?.data?.forEach { aisle ->
            val name = aisle?.aisleName ?: return@forEach
            val code = aisle.aisleCode ?: return@forEach
            // Names are map keys, so a duplicate name keeps the last code. For example, two
            // entries named A with codes 1 and 2 leave A mapped to 2.
            fragment.aisleMap[name] = code
        }
        // The list gets one entry per distinct name, in the map's iteration order.
        val iterator = fragment.aisleMap.entries.iterator()
        while (iterator.hasNext()) {
            val (key) = iterator.next()
            try {
                fragment.aisleList.add(key)
            }catch (e: Exception){
                AppLogger.debug("map put key exception", "exception=${e.message}")
            }
        }
        // An aisle never saved reads as null, which counts as empty in these checks.
        if (ResourceUtils.isNotEmpty(AppConfig.ParkInfoManager.getInstance().aisleName) &&
            ResourceUtils.isNotEmpty(AppConfig.ParkInfoManager.getInstance().aisleCode) &&
            ResourceUtils.isNotEmpty(AppConfig.ParkInfoManager.getInstance().aisleExtra) &&
            fragment.isShowData) {
            fragment.mTvAisleName.text = "${AppConfig.ParkInfoManager.getInstance().aisleName}"
            // A currentPage other than 1 or 2 only sets the name label and clears isShowData.
            when(fragment.currentPage){
                1 -> {
                    fragment.dismissLoading()
                    // The page switch and keyboard disabling wait 1000 ms on the main thread, but
                    // the keyboards are hidden right away, so hiding happens before disabling.
                    GlobalScope.launch(Dispatchers.Main) {
                        delay(1000)
                        fragment.selectPage(fragment.mTvIn, fragment.mViewInLine, fragment.mTvOut, fragment.mViewOutLine, 1)
                        EntranceFragment.setKeyboardEnabled(false)
                        ExitFragment.setKeyboardEnabled(false)
                    }
                    EntranceFragment.keyboardHelper?.hideKeyboard()
                    ExitFragment.keyboardHelper?.hideKeyboard()
                }
                2 -> {
                    fragment.dismissLoading()
                    fragment.selectPage(fragment.mTvOut, fragment.mViewOutLine, fragment.mTvIn, fragment.mViewInLine, 2)
                    EntranceFragment.setKeyboardEnabled(false)
                    ExitFragment.setKeyboardEnabled(false)
                    EntranceFragment.keyboardHelper?.hideKeyboard()
                    ExitFragment.keyboardHelper?.hideKeyboard()
                    EventBus.getDefault().post(
                        EventFetchAisleIDAndRefreshView(
                            "EVENT_GONE_EDITED_TEXT",
                            ""
                        )
                    )
                }
            }
            // Once cleared, a later emission skips this branch. Because the saved values are still
            // set, that emission goes to the next branch, which clears them.
            fragment.isShowData = false
        } else if (ResourceUtils.isNotEmpty(AppConfig.ParkInfoManager.getInstance().aisleName)){
            // The saved aisle wins here, but only if the response has a non-null first entry; that
            // entry's own values are not used.
            if (fetchAisleListResponse?.data?.getOrNull(0) != null){
                if (fetchAisleListResponse.data?.getOrNull(0) != null){
                    // A missing saved code becomes an empty string, which then blocks the channel
                    // feature request below.
                    fragment.currentAisleCode = AppConfig.ParkInfoManager.getInstance().aisleCode ?: ""
                    fragment.currentAisleName = "${AppConfig.ParkInfoManager.getInstance().aisleName}"
                    fragment.mTvAisleName.text = fragment.currentAisleName
                    if (AppConfig.ParkInfoManager.getInstance().parkCode != null){
                        // The channel feature is requested only when both the park code and the
                        // current aisle code are non-empty.
                        if (ResourceUtils.isNotEmpty(
                                AppConfig.ParkInfoManager.getInstance().parkCode!!) &&
                            ResourceUtils.isNotEmpty(fragment.currentAisleCode)){
                            fragment.requestChannelFeature(
                                AppConfig.ParkInfoManager.getInstance().parkCode!!,
                                fragment.currentAisleCode)
                        }
                    }
                    EventBus.getDefault().post(
                        EventFetchAisleIDAndRefreshView(
                            "REFRESH_AISLE_CODE",
                            fragment.currentAisleCode
                        )
                    )
                }
            }
            // The saved aisle is cleared even when the response was empty, so the next emission
            // takes the last branch and uses the first listed aisle.
            AppConfig.ParkInfoManager.getInstance().aisleCode = ""
            AppConfig.ParkInfoManager.getInstance().aisleExtra = ""
            AppConfig.ParkInfoManager.getInstance().aisleName = ""
        } else {
            // This uses the response's first entry, not the map, so it can be an entry that was
            // left out of the map for lacking a name or code.
            if (fetchAisleListResponse?.data?.getOrNull(0) != null){
                fetchAisleListResponse.data?.getOrNull(0)?.let {
                    // A null name or code becomes an empty string for the fragment fields. The
                    // event below still carries the raw it.aisleCode.
                    fragment.currentAisleCode = it.aisleCode ?: ""
                    fragment.currentAisleName = it.aisleName ?: ""
                    fragment.mTvAisleName.text = fragment.currentAisleName
                    if (AppConfig.ParkInfoManager.getInstance().parkCode != null){
                        if (ResourceUtils.isNotEmpty(
                                AppConfig.ParkInfoManager.getInstance().parkCode!!) &&
                            ResourceUtils.isNotEmpty(fragment.currentAisleCode)){
                            fragment.requestChannelFeature(
                                AppConfig.ParkInfoManager.getInstance().parkCode!!,
                                fragment.currentAisleCode)
                        }
                    }
                    EventBus.getDefault().post(
                        EventFetchAisleIDAndRefreshView(
                            "REFRESH_AISLE_CODE",
                            it.aisleCode)
                    )
                }
            }
        }
    }

}

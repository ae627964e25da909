/*
 * Handles a pick from the aisle picker by finding the chosen name among the map's keys. On a match
 * it hides the video area, makes that aisle current and requests its channel feature. After a 200
 * ms delay on the main thread, it shows loading, reselects the shown fragment and posts
 * REFRESH_AISLE_CODE.
 */
package com.android.icetech.main.fragment.aislerelease

import android.view.View
import com.android.icetech.base.config.AppConfig
import com.android.icetech.base.event.EventFetchAisleIDAndRefreshView
import com.android.icetech.base.ui.pop.IOSPickerViewPopUpWindow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class AisleSingleParkViewClickListener(private val fragment: AisleSingleParkFragment) :
        IOSPickerViewPopUpWindow.OnConfirmListener {
    override fun confirmListener(itemName: String) {
        fragment.tvAisleName.text = itemName
        fragment.invokeSelectShowFragment()
        // Names are unique map keys, so at most one entry matches. A name not in the map only
        // updates the label and calls invokeSelectShowFragment once.
        val iterator = fragment.aisleMap.entries.iterator()
        while (iterator.hasNext()) {
            val (key, value) = iterator.next()
            if (itemName == key) {
                fragment.relVideo.visibility = View.GONE
                fragment.currentAisleCode = value
                fragment.currentAisleName = key
                // The saved park code is asserted non-null here, so picking an aisle with no park
                // code saved throws NullPointerException.
                fragment.requestChannelFeature(
                    AppConfig.ParkInfoManager.getInstance().parkCode!!,
                    fragment.currentAisleCode
                )
                // The posted code is read from the fragment when the coroutine runs. If a second
                // pick lands within 200 ms, both events carry the later code.
                GlobalScope.launch(Dispatchers.Main) {
                    delay(200)
                    fragment.showLoading()
                    fragment.invokeSelectShowFragment()
                    EventBus.getDefault().post(
                        EventFetchAisleIDAndRefreshView(
                            "REFRESH_AISLE_CODE",
                            fragment.currentAisleCode
                        )
                    )
                }
            }
        }
    }
}

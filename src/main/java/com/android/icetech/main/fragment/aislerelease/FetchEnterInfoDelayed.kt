/*
 * Waits one second, gives mDataList to the adapter and refreshes it, hides mTvPageSize, and then
 * writes the index over size text into it.
 */
package com.android.icetech.main.fragment.aislerelease

import android.view.View
import com.android.ellerix.base.voice.entry.response.FetchPassageWayEnterInfoResponseDTO
import kotlinx.coroutines.delay

suspend fun EntranceFragment.fetchEnterInfoDelayed(dto: FetchPassageWayEnterInfoResponseDTO) {
    delay(1000L)
    mAdapter.setData(mDataList)
    mAdapter.notifyDataSetChanged()
    mTvPageSize.visibility = View.GONE
    // With currentIndex 2 and five items the text reads "2 / 5".
    mTvPageSize.text = "$currentIndex / ${mDataList.size}"
    // The pager then shows page 0 and setNoScroll(true) is called.
    mViewPager.setCurrentItem(0)
    setNoScroll(true)
}

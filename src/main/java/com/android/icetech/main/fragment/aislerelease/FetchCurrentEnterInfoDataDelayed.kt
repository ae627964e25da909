/*
 * Waits one second, hands mDataList to the adapter and refreshes it, writes the index over size
 * counter into mTvCarType, then shows pager page 1 and calls setNoScroll(true).
 */
package com.android.icetech.main.fragment.aislerelease

import com.android.ellerix.base.voice.entry.response.FetchPassageWayEnterInfoResponseDTO
import kotlinx.coroutines.delay

suspend fun EntranceFragment.fetchCurrentEnterInfoDataDelayed(dto: FetchPassageWayEnterInfoResponseDTO) {
    delay(1000L)
    mAdapter.setData(mDataList)
    mAdapter.notifyDataSetChanged()
    mTvCarType.text = "$currentIndex / ${mDataList.size}"
    mViewPager.setCurrentItem(1)
    setNoScroll(true)
}

/*
 * Waits one second, hides mTvPageSize, writes the index over list size into mTvCarType, moves the
 * pager to its first page and calls setNoScroll(true).
 */
package com.android.icetech.main.fragment.aislerelease

import android.view.View
import com.android.ellerix.base.voice.entry.response.FetchPassageWayEnterInfoResponseDTO
import kotlinx.coroutines.delay

suspend fun EntranceFragment.fetchEnterInfo2Delayed(dto: FetchPassageWayEnterInfoResponseDTO) {
    delay(1000L)
    mTvPageSize.visibility = View.GONE
    mTvCarType.text = "$currentIndex / ${mDataList.size}"
    mViewPager.setCurrentItem(0)
    setNoScroll(true)
}

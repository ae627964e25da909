/*
 * After a one-second suspend, writes the current index over the list size into mTvCarType, moves
 * the pager to its second page and calls setNoScroll(true).
 */
package com.android.icetech.main.fragment.aislerelease

import com.android.ellerix.base.voice.entry.response.FetchPassageWayEnterInfoResponseDTO
import kotlinx.coroutines.delay

suspend fun EntranceFragment.fetchCurrentEnterInfoData2Delayed(dto: FetchPassageWayEnterInfoResponseDTO) {
    delay(1000L)
    mTvCarType.text = "$currentIndex / ${mDataList.size}"
    mViewPager.setCurrentItem(1)
    setNoScroll(true)
}

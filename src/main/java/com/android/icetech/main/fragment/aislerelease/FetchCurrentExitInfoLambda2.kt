/*
 * After a one-second delay, refreshes the page counter, moves the existing pager to index 1 and
 * flags the fragment for refresh.
 */
package com.android.icetech.main.fragment.aislerelease

import com.android.ellerix.base.voice.entry.response.FetchExitInfoResponseDTO
import kotlinx.coroutines.delay

internal suspend  fun ExitFragment.fetchCurrentExitInfoLambda2(fetchExitInfoResponseDTO: FetchExitInfoResponseDTO) {
    delay(1000L)
    tvPageSize.text = "$pageIndex / ${imageUrlList.size}"
    viewPager.currentItem = 1
    setNeedRefresh(true)
}

/*
 * Waits one second, then rebuilds the exit image pager from imageUrlList, refreshes the page
 * counter, selects page index 1 and marks the fragment for refresh.
 */
package com.android.icetech.main.fragment.aislerelease

import app.main.adapter.ExitImagePagerAdapter
import com.android.ellerix.base.voice.entry.response.FetchExitInfoResponseDTO
import kotlinx.coroutines.delay

internal suspend  fun ExitFragment.fetchCurrentExitInfoLambda(fetchExitInfoResponseDTO: FetchExitInfoResponseDTO) {
    delay(1000L)
    // When the fragment has no activity the adapter is left as it was, but the counter and page
    // still update.
    activity?.let {
        viewPagerEntranceAdapter =
            ExitImagePagerAdapter(it,2,  imageUrlList, it)
        viewPager.adapter = viewPagerEntranceAdapter
    }
    tvPageSize.text = "$pageIndex / ${imageUrlList.size}"
    viewPager.currentItem = 1
    setNeedRefresh(true)
}

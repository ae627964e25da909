/*
 * After a one-second delay, hides the default image, updates the page counter, selects the first
 * pager page and flags the fragment for refresh.
 */
package com.android.icetech.main.fragment.aislerelease

import android.view.View
import com.android.ellerix.base.voice.entry.response.FetchExitInfoResponseDTO
import kotlinx.coroutines.delay

internal suspend fun ExitFragment.fetchExitInfoFirstLambda2(fetchExitInfoResponseDTO: FetchExitInfoResponseDTO) {
    delay(1000L)
    ivDefault.visibility = View.GONE
    tvPageSize.text = "$pageIndex / ${imageUrlList.size}"
    viewPager.currentItem = 0
    setNeedRefresh(true)
}

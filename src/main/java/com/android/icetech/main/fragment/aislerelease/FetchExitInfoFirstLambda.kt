/*
 * After a one-second delay, ends loading and shows the first image page in place of the default
 * image, then flags the fragment for refresh.
 */
package com.android.icetech.main.fragment.aislerelease

import android.view.View
import com.android.ellerix.base.voice.entry.response.FetchExitInfoResponseDTO
import kotlinx.coroutines.delay

internal suspend fun ExitFragment.fetchExitInfoFirstLambda(fetchExitInfoResponseDTO: FetchExitInfoResponseDTO) {
    delay(1000L)
    dismissLoading()
    viewPager.adapter = viewPagerEntranceAdapter
    viewPagerEntranceAdapter.notifyDataSetChanged()
    ivDefault.visibility = View.GONE
    // For example, pageIndex 1 with three URLs shows "1 / 3".
    tvPageSize.text = "$pageIndex / ${imageUrlList.size}"
    viewPager.currentItem = 0
    setNeedRefresh(true)
}

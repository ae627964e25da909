/*
 * Waits 200 ms and then refreshes the fragment's exception view. Because invoke suspends, it must
 * be called from a coroutine.
 */
package com.android.icetech.main.fragment.aislerelease

import com.android.icetech.main.entry.response.ErrorDataResponseDTO
import kotlinx.coroutines.delay

class AisleSingleParkErrorDelay(
    private val fragment: AisleSingleParkFragment,
    private val errorDataResponseDTO: ErrorDataResponseDTO
) {
    // Waits briefly before refreshing the exception view.
    suspend fun invoke() {
        delay(200)
        fragment.exceptionFragment.refresh()
    }

}

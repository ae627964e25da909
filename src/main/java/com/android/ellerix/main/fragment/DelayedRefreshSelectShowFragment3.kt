/*
 * Waits 200 ms, then refreshes the fragment from getExceptionFragment.
 */
package com.android.ellerix.main.fragment

import kotlinx.coroutines.delay

suspend fun AisleReleaseManagerFragment.delayedRefreshSelectShowFragment3() {
    delay(200)
    getExceptionFragment().refresh()
}

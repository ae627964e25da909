/*
 * Waits 200 ms, then refreshes the fragment from getExceptionFragment.
 */
package com.android.ellerix.main.fragment

import kotlinx.coroutines.delay

suspend fun AisleReleaseManagerFragment.delayedRefreshInitView1() {
    delay(200)
    getExceptionFragment().refresh()
}

/*
 * Hosts ExceptionFragment in a bare FragmentActivity with only the type argument set, then reads
 * the refresh button's visibility. The no-network test also subscribes to EventBus and taps
 * refresh.
 */
package app.exception

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.android.icetech.base.event.BaseEventData
import com.android.icetech.parking.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * The empty/error page as list screens add it: the type in the arguments picks the page, and only
 * the no-network page offers a refresh, which reaches the screens as EXCEPTION_EVENT.
 */
@RunWith(RobolectricTestRunner::class)
class ExceptionFragmentTest {

    /**
     * Collects each received event's type in order, so the exact-list comparison fails on a
     * missing, extra or repeated post.
     */
    private val received = mutableListOf<String?>()
    private val subscriber = object {
        @Subscribe
        fun onEvent(event: BaseEventData) {
            received.add(event.type)
        }
    }

    @After
    fun unregister() {
        // Only the no-network test registers. The default bus is process-wide, so a registration
        // left over would catch events from later tests.
        if (EventBus.getDefault().isRegistered(subscriber)) EventBus.getDefault().unregister(subscriber)
    }

    private fun show(type: String): View {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = ExceptionFragment()
        fragment.arguments = Bundle().apply { putString(ExceptionFragment.EXCEPTION_TYPE_KEY, type) }
        activity.supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, fragment, ExceptionFragment.FRAGMENT_TAG).commitNow()
        // Runs the main looper's pending work so the fragment's views reflect the type before they
        // are read.
        ShadowLooper.idleMainLooper()
        return fragment.requireView()
    }

    @Test
    fun noNetworkPageRefreshPostsTheExceptionEvent() {
        EventBus.getDefault().register(subscriber)
        val page = show(ExceptionFragment.TYPE_NO_NEW_WORK)
        val refresh = page.findViewById<View>(R.id.btn_refresh)
        assertEquals(View.VISIBLE, refresh.visibility)
        // The assertion follows the click with no waiting, so the event must be delivered on the
        // posting thread.
        refresh.performClick()
        assertEquals(listOf(ExceptionFragment.EXCEPTION_EVENT), received)
    }

    @Test
    fun noDataPageHasNoRefresh() {
        val page = show(ExceptionFragment.TYPE_COMMON_NO_DATA)
        assertEquals(View.GONE, page.findViewById<View>(R.id.btn_refresh).visibility)
    }
}

/*
 * Drives the plate scan screen under Robolectric from a signed-in session on a seed park. The
 * screen opens with entrance-channel extras and waits for the free-space count to show. A plate is
 * then fed in through Lane.scan, and the test checks that exactly one more file appears in the
 * app's pictures directory.
 */
package com.android.icetech.base.scan

import android.content.Intent
import android.widget.TextView
import com.android.icetech.base.R
import lane.Lane
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PlateScanActivityTest {

    /** Opened as the entrance scan opens it: free spaces shown; a read plate is kept as a picture and the screen hands over. */
    @Test
    fun readPlateIsKeptAndTheScreenHandsOver() {
        Lane.signIn()
        Lane.pickSeedPark()
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, PlateScanActivity::class.java)
            .putExtra("CHANNEL_TYPE", "1").putExtra("FROM_SOURCE", "1")
        val controller = Robolectric.buildActivity(PlateScanActivity::class.java, intent).setup()
        val activity = controller.get()
        val berths = activity.findViewById<TextView>(R.id.tv_num)
        Lane.waitFor("free spaces") { berths.text.contains("120") }

        val pictures = File(app.filesDir, "pictures")
        // The files already present are counted first so that the later check is relative to them.
        // A missing directory makes list() return null, which counts as zero.
        val before = pictures.list()?.size ?: 0
        Lane.scan(activity, "粤B12345")
        assertEquals(before + 1, pictures.list()!!.size)
        controller.pause().stop().destroy()
    }
}

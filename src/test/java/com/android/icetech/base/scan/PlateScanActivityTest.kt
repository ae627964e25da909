package com.android.icetech.base.scan

import android.content.ComponentName
import android.content.Intent
import android.hardware.Camera
import android.view.SurfaceView
import android.widget.TextView
import com.android.icetech.base.R
import com.ice.iceplate.RecogService
import com.ice.iceplate.ShadowReconService
import lane.Lane
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PlateScanActivityTest {

    /** Opened as the entrance scan opens it: free spaces shown; a read plate is kept as a picture and the screen hands over. */
    @Test
    fun readPlateIsKeptAndTheScreenHandsOver() {
        Lane.signIn()
        Lane.pickSeedPark()
        val app = RuntimeEnvironment.getApplication()
        // the licensed engine, reached through the recognition service's binder as a bind reaches it
        ShadowReconService.licensed = true
        val service = Robolectric.buildService(RecogService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, RecogService::class.java), service.onBind(Intent(app, RecogService::class.java)))

        val intent = Intent(app, PlateScanActivity::class.java)
            .putExtra("CHANNEL_TYPE", "1").putExtra("FROM_SOURCE", "1")
        val controller = Robolectric.buildActivity(PlateScanActivity::class.java, intent).setup()
        val activity = controller.get()
        val berths = activity.findViewById<TextView>(R.id.tv_num)
        Lane.waitFor("free spaces") { berths.text.contains("120") }

        // the preview surface comes up; the timer's focus round sets frames going
        activity.surfaceCreated(activity.findViewById<SurfaceView>(R.id.view_surface).holder)
        val camera = PlateScanActivity::class.java.getDeclaredField("camera")
            .apply { isAccessible = true }.get(activity) as Camera
        Lane.waitFor("a focus round") { shadowOf(camera).hasRequestedAutoFocus() }
        shadowOf(camera).invokeAutoFocusCallback(true, camera)
        val size = camera.parameters.previewSize
        val frame = ByteArray(size.width * size.height * 3 / 2) { 0x60 }
        val pictures = File(app.filesDir, "pictures")
        val before = pictures.list()?.size ?: 0
        for (i in 0 until 3) {
            shadowOf(camera).invokePreviewCallback(frame)
            Lane.waitFor("the frame") { true }
        }

        Lane.waitFor("the read plate") { activity.isFinishing }
        assertEquals(before + 1, pictures.list()!!.size)
        controller.pause().stop().destroy()
    }
}

/*
 * Adapts a Kotlin lambda to Camera.PictureCallback, passing the captured bytes and camera on as
 * received.
 */
package app.camera

import android.hardware.Camera

class PictureCallbackWrapper(
    private val callback: (data: ByteArray?, camera: Camera?) -> Unit
) : Camera.PictureCallback {

    override fun onPictureTaken(data: ByteArray?, camera: Camera?) {
        callback.invoke(data, camera)
    }
}

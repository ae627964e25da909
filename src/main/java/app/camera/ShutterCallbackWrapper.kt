/*
 * Adapts a no-argument lambda to Camera.ShutterCallback, running it on each onShutter call.
 */
package app.camera

import android.hardware.Camera

class ShutterCallbackWrapper(
    private val action: () -> Unit
) : Camera.ShutterCallback {

    override fun onShutter() {
        action.invoke()
    }
}

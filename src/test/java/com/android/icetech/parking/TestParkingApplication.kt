// Test host: the app's Application as Robolectric starts it for every test (Robolectric picks Test<name of the manifest's application>), with the native-library folder an installed app has.
package com.android.icetech.parking

import android.app.Activity
import android.os.Bundle
import android.view.WindowManagerGlobal
import com.android.ellerix.base.ui.loading.HttpProgress
import org.robolectric.shadows.ShadowInstrumentation
import java.io.File

/**
 * Robolectric's app has no nativeLibraryDir. The camera SDK's library loader (SoLoader) reads it to
 * word its "library not found" error, holding its lock; with none it throws there and the lock stays
 * held, so the next SoLoader.init (the next live video) waits for ever. That happens when a camera
 * thread of an earlier test loads its libraries during a later test. Every test's app has one here.
 */
class TestParkingApplication : ParkingApplication() {

    /** The screens of this test that are not destroyed, each with how far it came: 1 created, 2 started, 3 resumed. */
    private val open = LinkedHashMap<Activity, Int>()

    override fun onCreate() {
        applicationInfo.nativeLibraryDir = File(applicationInfo.dataDir, "lib").path
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(a: Activity, b: Bundle?) { open[a] = 1 }
            override fun onActivityStarted(a: Activity) { open[a] = 2 }
            override fun onActivityResumed(a: Activity) { open[a] = 3 }
            override fun onActivityPaused(a: Activity) { open[a] = 2 }
            override fun onActivityStopped(a: Activity) { open[a] = 1 }
            override fun onActivitySaveInstanceState(a: Activity, b: Bundle) {}
            override fun onActivityDestroyed(a: Activity) { open.remove(a) }
        })
        super.onCreate()
    }

    /**
     * Robolectric ends every test here but closes none of its screens. Left open, they stay on the
     * app-wide EventBus, keep their observers, polls and windows (the shared loading dialog among
     * them) and act on the next test's events and answers; a window of theirs closed then removes
     * the looper's traversal barrier of the same number (the tokens restart each test), and the
     * new screen's traversal fails. Leaving closes them, newest first, as the system does.
     */
    override fun onTerminate() {
        HttpProgress.getLazyInstance().hideLoading()
        val instrumentation = ShadowInstrumentation.getInstrumentation()
        for ((a, state) in open.entries.reversed()) {
            if (state == 3) instrumentation.callActivityOnPause(a)
            if (state >= 2) instrumentation.callActivityOnStop(a)
            instrumentation.callActivityOnDestroy(a)
        }
        val windows = WindowManagerGlobal.getInstance()
        for (name in windows.viewRootNames.reversed()) windows.removeView(windows.getRootView(name), true)
        super.onTerminate()
    }
}

// Test host: the app's Application as Robolectric starts it for every test (Robolectric picks Test<name of the manifest's application>), with the native-library folder an installed app has.
package com.android.icetech.parking

import java.io.File

/**
 * Robolectric's app has no nativeLibraryDir. The camera SDK's library loader (SoLoader) reads it to
 * word its "library not found" error, holding its lock; with none it throws there and the lock stays
 * held, so the next SoLoader.init (the next live video) waits for ever. That happens when a camera
 * thread of an earlier test loads its libraries during a later test. Every test's app has one here.
 */
class TestParkingApplication : ParkingApplication() {

    override fun onCreate() {
        applicationInfo.nativeLibraryDir = File(applicationInfo.dataDir, "lib").path
        super.onCreate()
    }
}

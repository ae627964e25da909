/*
 * Registers a car without a readable plate at an entrance, then confirms the registration through
 * the car-matching view model. A blank JPEG in the cache is handed to the screen as the camera
 * photo, and the entrance name is awaited. A plate is typed one character at a time into the plate
 * view, and the register button is pressed until the screen finishes. Finally a plate-match query
 * for the park over today's date must return the typed plate as its first row.
 */
package com.android.icetech.base.scan

import android.content.Intent
import android.graphics.Bitmap
import android.widget.TextView
import com.android.icetech.aisle_release.viewmodle.MatchingCarNumberVM
import com.android.icetech.base.R
import com.android.icetech.base.scan.view.LicensePlateView
import lane.Lane
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class UnlicensedCarsActivityTest {

    /** Opened as the plate scan opens it after its photo: the car is registered in at the first entrance. */
    @Test
    fun unlicensedCarIsRegisteredIn() {
        Lane.signIn()
        Lane.pickSeedPark()
        val app = RuntimeEnvironment.getApplication()
        val photo = File(app.cacheDir, "iceImage.jpg")
        // The file is written before the activity is built because the screen receives only its
        // path, through the CAMERA_DATA extra. The 64 by 48 size and quality 80 just give a
        // decodable image.
        photo.outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, it) }

        val intent = Intent(app, UnlicensedCarsActivity::class.java)
            .putExtra(PlateScanActivity.CAMERA_DATA, photo.path).putExtra(PlateScanActivity.CHANNEL_TYPE, "1")
        val activity = Robolectric.buildActivity(UnlicensedCarsActivity::class.java, intent).setup().get()
        val area = activity.findViewById<TextView>(R.id.tv_area)
        Lane.waitFor("the entrances") { area.text.toString() == "东门入口" }

        val plate = activity.findViewById<LicensePlateView>(R.id.view_license)
        // Appending one character at a time feeds the plate view as separate keystrokes rather
        // than one setText. The assert then reads back the joined content.
        for (c in "沪N12345") plate.getEditText().append(c.toString())
        assertEquals("沪N12345", plate.getLicenseContent())
        activity.findViewById<TextView>(R.id.tv_register).performClick()
        Lane.waitFor("the registration") { activity.isFinishing }

        val match = MatchingCarNumberVM()
        val today = LocalDate.now().toString()
        // Today's ISO date, for example 2024-05-01, is passed as both bounds, so the query covers
        // the day the registration was just made.
        match.requestMatchingCarNumber("P20240001", "沪N12345", today, today, false, 1)
        Lane.waitFor("the car in the park") { match.fetchMatchingCarNumberSuccess.value != null }
        assertEquals("沪N12345", match.fetchMatchingCarNumberSuccess.value!!.data!![0].plateNumber)
    }
}

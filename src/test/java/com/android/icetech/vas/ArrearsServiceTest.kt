/*
 * Logs in before each test through LoginVM, storing the token as the login screen does, then walks
 * the arrears recovery flow from its ARouter route. The introduction leads to the supplier form,
 * whose park field opens the park list; picking a park returns its name to the form. Submitting
 * shows a popup, and a fresh park list is then checked to still show the chosen park as not
 * opened. Lists are measured and laid out by hand so their rows exist as views.
 */
package com.android.icetech.vas

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import basics.Basics.open
import basics.Basics.waitFor
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.android.icetech.base.manager.ParkInfoManager
import com.android.icetech.parking.login.viewmodel.LoginVM
import com.android.icetech.vas.arrears.open.ArrearsSupplierOpenActivity
import com.android.icetech.vas.arrears.parking.ArrearsParkingActivity
import com.ice.im.membership_system.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The arrears recovery service, from its route to the supplier application, against the stand-in platform. */
@RunWith(RobolectricTestRunner::class)
class ArrearsServiceTest {

    /**
     * Used to read the intents the screens start.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun logIn() {
        val login = LoginVM()
        // Stores the token as it arrives; the wait below polls the stored value.
        login.loginSuccess.observeForever { ParkInfoManager.getInstance().setAccessToken(it.data?.accessToken) }
        login.requestLogin("admin01", "park123456", false)
        waitFor("login") { ParkInfoManager.getInstance().getAccessToken() != null }
    }

    @Test
    fun trialApplicationPicksAParkAndReachesThePlatform() {
        // completion resolves the route to its destination class without navigating, so the test
        // builds the intent and opens the screen itself.
        val postcard = ARouter.getInstance().build("/vas/arrearsServiceIntroductionActivity")
        LogisticsCenter.completion(postcard)
        val intro = open<Activity>(Intent(app, postcard.destination))
        intro.findViewById<View>(R.id.tv_try).performClick()
        val supplier = open<ArrearsSupplierOpenActivity>(shadowOf(app).nextStartedActivity)
        // The contact name is filled in only after the platform answers.
        waitFor("recovery contact") { supplier.findViewById<EditText>(R.id.ed_name).text.toString() == "追缴服务专员" }

        supplier.findViewById<View>(R.id.rel_parking).performClick()
        val parking = open<ArrearsParkingActivity>(shadowOf(app).nextStartedActivity)
        val list = parking.findViewById<RecyclerView>(R.id.view_recycler)
        // RecyclerView makes no row views until it is measured and laid out, so
        // findViewHolderForAdapterPosition would return null without the layout call.
        waitFor("park list") { list.adapter!!.itemCount == 3 }
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        // Position 1 is the second park; picking it closes the list and puts its name on the form.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        waitFor("picked park") { parking.isFinishing }
        assertEquals("西区停车场", supplier.findViewById<TextView>(R.id.tv_park_name).text.toString())

        supplier.findViewById<View>(R.id.tv_try).performClick()
        // latestPopupWindow is null until a popup is shown, hence the null-safe check.
        waitFor("reminder") { shadowOf(app).latestPopupWindow?.isShowing == true }

        // the application waits for the staff: the platform still lists that park's recovery as not opened
        val again = open<ArrearsParkingActivity>(Intent(app, ArrearsParkingActivity::class.java))
        val rows = again.findViewById<RecyclerView>(R.id.view_recycler)
        waitFor("park list") { rows.adapter!!.itemCount == 3 }
        rows.measure(0, 0); rows.layout(0, 0, 1080, 1920)
        // A hidden tv_opened marks the park's recovery as not yet opened.
        assertEquals(View.GONE, rows.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.tv_opened).visibility)
    }
}

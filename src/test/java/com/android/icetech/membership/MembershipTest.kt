package com.android.icetech.membership

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.android.icetech.base.manager.ParkInfoManager
import com.android.icetech.membership.clause.VIPClauseServiceActivity
import com.android.icetech.parking.login.viewmodel.LoginVM
import com.ice.im.membership_system.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The membership screens, each opened as its caller opens it, against the stand-in platform. */
@RunWith(RobolectricTestRunner::class)
class MembershipTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun waitFor(what: String, done: () -> Boolean) {
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("no $what")
    }

    private fun <T : Activity> open(intent: Intent): T {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** The intent ARouter builds for the route (its table's screen and the postcard's extras). */
    private fun routed(postcard: Postcard): Intent {
        LogisticsCenter.completion(postcard)
        return Intent(app, postcard.destination).putExtras(postcard.extras)
    }

    @Before
    fun logIn() {
        val login = LoginVM()
        login.loginSuccess.observeForever { ParkInfoManager.getInstance().setAccessToken(it.data?.accessToken) }
        login.requestLogin("admin01", "park123456", false)
        waitFor("login") { ParkInfoManager.getInstance().getAccessToken() != null }
    }

    @Test
    fun buyRecordsFromTheMineTabShowTheUsersPurchases() {
        val screen = open<Activity>(routed(ARouter.getInstance().build("/membership/vIPBuyRecordActivity")))
        // the platform has no purchase of this user
        waitFor("empty record list") { screen.findViewById<View>(R.id.lin_no_data).visibility == View.VISIBLE }
    }

    @Test
    fun clausePageLoadsTheAgreement() {
        val screen = open<VIPClauseServiceActivity>(Intent(app, VIPClauseServiceActivity::class.java))
        val url = shadowOf(screen.findViewById<WebView>(R.id.view_web)).lastLoadedUrl
        assertTrue(url, url.startsWith(System.getProperty("parking.server") + "h5/mgview/#/pages/members/user-agreement?ice_version="))
    }
}

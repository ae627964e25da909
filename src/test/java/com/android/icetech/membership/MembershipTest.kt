/*
 * Drives the membership screens under Robolectric, after a real login through LoginVM before each
 * test. Screens open in one of two ways. routed() completes an ARouter postcard into an intent
 * that open() starts, and myPark() clicks through the mine tab's park list. Asynchronous answers
 * are awaited with waitFor, and outcomes are read from views, started intents, popups and the
 * latest toast. home() is the shared entry point, so its park code and name decide which seeded
 * plans and membership the home, purchase and rights flows see.
 */
package com.android.icetech.membership

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.android.icetech.base.manager.ParkInfoManager
import com.android.ellerix.base.utils.pay.PayResultActivity
import basics.Basics
import basics.Basics.open
import basics.Basics.waitFor
import com.android.icetech.membership.apply.MemberShipApplyActivity
import com.android.icetech.membership.buy.PayForVipActivity
import com.android.icetech.membership.clause.VIPClauseServiceActivity
import com.android.icetech.membership.inviolable.UserInviolableRightsActivity
import com.android.icetech.membership.setting.OperationServiceSettingActivity
import com.android.icetech.mine.park.MineParkActivity
import com.android.icetech.parking.login.viewmodel.LoginVM
import com.ice.im.membership_system.R
import lane.Lane
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The membership screens, each opened as its caller opens it, against the stand-in platform. */
@RunWith(RobolectricTestRunner::class)
class MembershipTest {

    /**
     * The Robolectric application serves as the intent context and as the source of resource
     * strings, so expected texts taken with getString follow the app's own resources.
     */
    private val app = RuntimeEnvironment.getApplication()

    /** The intent ARouter builds for the route (its table's screen and the postcard's extras). */
    private fun routed(postcard: Postcard): Intent {
        // completion resolves the path against ARouter's route table and fills in destination; a
        // path with no registered route fails at this call instead of yielding an intent without a
        // target.
        LogisticsCenter.completion(postcard)
        // Building the intent by hand lets open() control the lifecycle; the withString values set
        // on the postcard, such as FROM_TYPE "1", arrive as ordinary intent extras.
        return Intent(app, postcard.destination).putExtras(postcard.extras)
    }

    /**
     * Null when no toast was shown or its view lacks tv_toast, so a comparison with an expected
     * text fails as a mismatch rather than throwing.
     */
    private fun toast(): String? = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(base.R.id.tv_toast)?.text?.toString()

    /**
     * Opens the apply screen for park code P20240001. The two plans and the park name asserted
     * later depend on what the server holds for that code.
     */
    private fun home(): Activity = open(routed(ARouter.getInstance().build("/membership/memberShipApplyActivity")
        .withString("FROM_TYPE", "1").withString("PARK_CODE", "P20240001").withString("PARK_NAME", "东门停车场")))

    /**
     * The observer copies the token into ParkInfoManager, and waitFor holds the test until it is
     * there, so every screen's requests carry a session. observeForever is used because a plain
     * test has no lifecycle owner, and the observer is never removed.
     */
    @Before
    fun logIn() {
        val login = LoginVM()
        login.loginSuccess.observeForever { ParkInfoManager.getInstance().setAccessToken(it.data?.accessToken) }
        login.requestLogin("admin01", "park123456", false)
        waitFor("login") { ParkInfoManager.getInstance().getAccessToken() != null }
    }

    @Test
    fun homeShowsTheParksMembershipAndPlans() {
        val screen = home()
        val plans = screen.findViewById<RecyclerView>(R.id.recycler_view)
        // The plan list fills when the request answers; waiting for the count keeps later clicks
        // from acting on an empty list.
        waitFor("plans") { plans.adapter!!.itemCount == 2 }
        // The park name is displayed shortened with an ellipsis, so the expected text is the
        // truncated form of the name passed in home().
        waitFor("park's membership") { screen.findViewById<TextView>(R.id.tv_park_name).text.toString() == "东门..." }
        assertEquals(app.getString(R.string.str_now_open), screen.findViewById<TextView>(R.id.tv_pay).text.toString())
        screen.findViewById<View>(R.id.lin_mine_vip).performClick()
        // Runs the work the click posted to the main looper, so the screen is settled before the
        // call-server click.
        shadowOf(Looper.getMainLooper()).idle()
        screen.findViewById<View>(R.id.rel_call_server).performClick()
        // The call-server row shows a PopupWindow; isShowing proves it was displayed, not just
        // created.
        assertTrue(shadowOf(app).latestPopupWindow.isShowing)
    }

    @Test
    fun alipayPurchaseReachesThePayStandInAndStaysUnpaid() {
        val home = home()
        waitFor("plans") { home.findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount == 2 }
        home.findViewById<View>(R.id.tv_pay).performClick()
        // In Robolectric the pay click only records the start request; open() builds
        // PayForVipActivity from that intent, so the chosen plan's extras reach it and set the
        // amount shown.
        val pay = open<PayForVipActivity>(shadowOf(app).nextStartedActivity)
        assertEquals("1599.00", pay.findViewById<TextView>(R.id.tv_money).text.toString())
        // WeChat (the default) is not on the device: no order is made
        pay.findViewById<View>(R.id.lin_go_pay).performClick()
        // With no WeChat app resolvable, the click ends at this toast and nothing else starts.
        assertEquals(app.getString(R.string.str_please_install_wx), toast())
        // an Alipay app on the device (the payment itself is Alipay's stand-in)
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp")),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "alipay"; name = "alipay.Cashier" } })
        // Selects the Alipay row before paying, so the second pay click takes the Alipay branch
        // instead of the default.
        pay.findViewById<View>(R.id.rel_ali_pay).performClick()
        pay.findViewById<View>(R.id.lin_go_pay).performClick()
        var result: Intent? = null
        // nextStartedActivity removes the intent it returns, so the first non-null value is kept
        // in result, where a later read would find nothing.
        waitFor("pay result") { result = shadowOf(app).nextStartedActivity; result != null }
        val screen = open<PayResultActivity>(result!!)
        // The payment never completes here, so the result screen shows the error label.
        assertEquals(app.getString(R.string.str_pay_error), screen.findViewById<TextView>(R.id.tv_pay_type).text.toString())
    }

    /** The row of a park on the mine tab's "My parks" page. */
    private fun myPark(name: String): View {
        // Logs in through the login screen with Lane's default account, then walks the mine tab to
        // My parks; the returned row's buttons open the per-park screens.
        Lane.logIn()
        Basics.click(R.id.rb_mine)
        Basics.click(R.id.lin_all_park)
        return Basics.row(Basics.next(MineParkActivity::class.java), name)
    }

    @Test
    fun anAddedSeatIsThereOnReopening() {
        server.SeedRows.membership("P20240001", "2") // bought for this test only
        val park = myPark("东门停车场")
        park.findViewById<View>(R.id.tv_setting_service).performClick()
        val screen = Basics.next(OperationServiceSettingActivity::class.java)
        // Waits until the screen has filled in the fetched seats before typing, so the edit is
        // made on the loaded data.
        Basics.waitFor("seats") { Lane.text(screen.window.decorView, R.id.ed_setting_service_two) == "single01" }
        screen.findViewById<EditText>(R.id.ed_setting_service_three).setText("admin02")
        screen.findViewById<View>(R.id.tv_save).performClick()
        // The screen finishes once the save is answered; only then is the success toast asserted.
        Basics.waitFor("saved") { screen.isFinishing }
        assertEquals(app.getString(R.string.str_compile_success), toast())

        // Clicking the same row again opens a fresh screen that fetches the seats anew, so admin02
        // appearing shows the save reached the server.
        park.findViewById<View>(R.id.tv_setting_service).performClick()
        val again = Basics.next(OperationServiceSettingActivity::class.java)
        Basics.waitFor("the added seat") { Lane.text(again.window.decorView, R.id.ed_setting_service_three) == "admin02" }
    }

    @Test
    fun theYearlyPlanIsLabelledAYear() {
        myPark("东门停车场").findViewById<View>(R.id.tv_open_vip).performClick()
        // The plan row is found by its price text, and its combo type must read as the yearly
        // label.
        val yearly = Basics.row(Basics.next(MemberShipApplyActivity::class.java), "1599.00")
        assertEquals(app.getString(R.string.str_vip_year), Lane.text(yearly, R.id.tv_combo_type))
    }

    @Test
    fun trialRequestIsRefused() {
        val screen = open<Activity>(routed(ARouter.getInstance().build("/membership/membershipTrialActivity")
            .withString("PARK_CODE", "P20240001").withString("PARK_NAME", "东门停车场").withString("PARK_DATA_COLLECTION", "1")))
        // The free-trial button opens a popup; its open button sends the trial request.
        screen.findViewById<View>(R.id.tv_free).performClick()
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.lin_open_vip).performClick()
        waitFor("trial answer") { toast() == "当前车场暂不支持试用" }
        // A refused trial leaves the screen open rather than finishing it.
        assertTrue(!screen.isFinishing)
    }

    @Test
    fun buyRecordsFromTheMineTabShowTheUsersPurchases() {
        // The route carries no extras; the screen asks for the signed-in user's records on its
        // own.
        val screen = open<Activity>(routed(ARouter.getInstance().build("/membership/vIPBuyRecordActivity")))
        // the platform has no purchase of this user
        waitFor("empty record list") { screen.findViewById<View>(R.id.lin_no_data).visibility == View.VISIBLE }
    }

    @Test
    fun clauseAndRightsPagesLoadTheirH5Pages() {
        // System.getProperty gives null when parking.server is unset, and concatenation then
        // produces a "null" prefix, so both startsWith checks fail. The property must end with a
        // slash for the path to join.
        val h5 = System.getProperty("parking.server") + "h5/mgview/#/pages/members/"
        val clause = open<VIPClauseServiceActivity>(Intent(app, VIPClauseServiceActivity::class.java))
        // Only the prefix up to ice_version= is checked, so the app version appended to the URL
        // does not matter.
        assertTrue(shadowOf(clause.findViewById<WebView>(R.id.view_web)).lastLoadedUrl.startsWith(h5 + "user-agreement?ice_version="))
        home().findViewById<View>(R.id.rel_discern).performClick()
        // The rights page is reached the way users reach it, from the home screen's rel_discern
        // row, not by a direct launch.
        val rights = open<UserInviolableRightsActivity>(shadowOf(app).nextStartedActivity)
        assertTrue(shadowOf(rights.findViewById<WebView>(R.id.view_web)).lastLoadedUrl.startsWith(h5 + "cloudrecognition?ice_version="))
    }
}

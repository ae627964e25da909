/*
 * Checks the mine tab's settings and information screens one by one, each as a signed-in admin01
 * after the @Before login. Where a screen reflects device state, the test sets that state first
 * through Robolectric shadows: a granted permission or disabled notifications. Then it opens the
 * screen and reads the views or the intent a click records. open() tracks every controller so
 * close() can end the screens and drain their late callbacks. routed() resolves an ARouter
 * postcard, with its extras, into an explicit intent.
 */
package com.android.icetech.mine

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import basics.Basics.waitFor
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.android.icetech.base.manager.ParkInfoManager
import com.android.icetech.mine.setting.about.AboutAppActivity
import com.android.icetech.mine.setting.permission.SystemPermissionActivity
import com.android.icetech.mine.setting.push.NewsNotificationActivity
import com.android.icetech.mine.user.PersonalInformationActivity
import com.android.icetech.parking.R
import com.android.icetech.parking.login.viewmodel.LoginVM
import com.android.icetech.parking.wxapi.WXEntryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The mine tab's screens, each opened as its caller opens it, against the stand-in platform. */
@RunWith(RobolectricTestRunner::class)
class MineScreensTest {

    private val app = RuntimeEnvironment.getApplication()

    private val opened = mutableListOf<ActivityController<*>>()

    /**
     * Screens that need no extras default to a plain explicit intent.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent = Intent(app, type)): T =
        Robolectric.buildActivity(type, intent).also { opened.add(it) }.setup().get()

    /** Closes the screens, so that their late answers (images, toasts) end with them. */
    @After
    fun close() {
        opened.forEach { it.pause().stop().destroy() }
        shadowOf(Looper.getMainLooper()).idle()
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
    fun personalInformationListsTheUsersParks() {
        val screen = open(PersonalInformationActivity::class.java, routed(ARouter.getInstance()
            .build("/mine/personalInformationActivity").withString("USER_INFO_USER_NAME", "admin01")
            .withString("USER_INFO_NAME", "王建国").withString("USER_INFO_PHONE_NUMBER", "13800000001")))
        // The name comes straight from the extras, so no waiting is needed, unlike the park count
        // below.
        assertEquals("王建国", screen.findViewById<TextView>(R.id.tv_name).text.toString())
        // tv_num is filled only when the park list request answers; an empty text means it has not
        // arrived.
        waitFor("park list") { screen.findViewById<TextView>(R.id.tv_num).text.isNotEmpty() }
        // The arrow expands the park list, which holds the three parks.
        screen.findViewById<View>(R.id.rel_arrow).performClick()
        val list = screen.findViewById<RecyclerView>(R.id.view_recycler)
        assertEquals(View.VISIBLE, list.visibility)
        assertEquals(3, list.adapter!!.itemCount)
    }

    @Test
    fun systemPermissionsShowTheGrantedGroupsAndOpenTheAppSettings() {
        // Only the camera is granted, so the camera row shows and the save row stays hidden.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA)
        val screen = open(SystemPermissionActivity::class.java)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.lin_photo).visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.lin_save).visibility)
        screen.findViewById<View>(R.id.tv_go_system).performClick()
        // The button records a start of the app's details settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).nextStartedActivity.action)
    }

    @Test
    fun newsNotificationsShowTheSystemSwitch() {
        // Notifications are turned off before the screen opens, because it reads the system switch
        // when created.
        shadowOf(app.getSystemService(android.app.NotificationManager::class.java)).setNotificationsEnabled(false)
        val screen = open(NewsNotificationActivity::class.java)
        val icon = screen.findViewById<ImageView>(R.id.iv_push)
        // createdFromResId names the drawable resource the icon was built from, so the off-state
        // icon is checked exactly.
        assertEquals(R.drawable.ic_switch_un_select, shadowOf(icon.drawable).createdFromResId)
        screen.findViewById<View>(R.id.rel_open_push).performClick()
        // The switch row hands the user over to the system notification settings rather than
        // toggling anything itself.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(app).nextStartedActivity.action)
    }

    @Test
    fun aboutChecksTheServersVersion() {
        val screen = open(AboutAppActivity::class.java)
        // The update check asks the server for its latest version.
        screen.findViewById<View>(R.id.rel_check_update).performClick()
        // the stand-in's latest version is older than the installed one
        waitFor("version answer") {
            ShadowToast.getLatestToast()?.view?.findViewById<TextView>(base.R.id.tv_toast)?.text ==
                app.getString(R.string.str_mine_latest_version)
        }
    }

    @Test
    fun weChatCallbackClosesAfterTheAnswer() {
        // The callback screen finishes during setup, leaving no screen behind.
        assertTrue(open(WXEntryActivity::class.java).isFinishing)
    }
}

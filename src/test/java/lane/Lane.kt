package lane

import android.content.ComponentName
import android.content.Intent
import android.hardware.Camera
import android.os.Looper
import android.view.SurfaceView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.main.factory.FragmentFactory
import com.android.icetech.base.manager.ParkInfoManager
import com.android.icetech.base.report.ReportManager
import com.android.icetech.base.scan.PlateScanActivity
import com.android.icetech.main.MainActivity
import com.android.icetech.parking.R
import com.android.icetech.parking.login.LoginActivity
import com.android.icetech.parking.login.viewmodel.LoginVM
import com.ice.iceplate.ActivateService
import com.ice.iceplate.RecogService
import com.ice.iceplate.ShadowReconService
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The lane tests' steps: sign in at the stand-in, host a screen, wait for its answers. */
object Lane {

    /** Signs in as the seed's operator, as the login screen does, and keeps the token. */
    fun signIn() {
        // set up at the privacy consent, as the start path does
        val app = RuntimeEnvironment.getApplication()
        ReportManager.initReportManager(app)
        // a device has a native library folder; the camera SDK's loader reads it
        app.applicationInfo.nativeLibraryDir = app.filesDir.path
        val vm = LoginVM()
        vm.requestLogin("admin01", "park123456", false)
        waitFor("login") { vm.loginSuccess.value != null }
        ParkInfoManager.getInstance().setAccessToken(vm.loginSuccess.value!!.data!!.accessToken)
    }

    /**
     * Logs in on the login screen as a user does (name, password, the agreement ticked, the login
     * button) and opens the main screen the login starts, in a new process's state.
     */
    fun logIn(user: String = "admin01", password: String = "park123456"): MainActivity {
        val app = RuntimeEnvironment.getApplication()
        ReportManager.initReportManager(app)
        FragmentFactory.fragments.clear()
        // ARouter keeps the context of its first init; each test has an application of its own
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.set(null, app)
        // what the system hands a bind to the plate engine's licence service
        val licence = Robolectric.buildService(ActivateService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, ActivateService::class.java), licence.onBind(Intent()))
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.edit_username).setText(user)
        login.findViewById<EditText>(R.id.edit_psw).setText(password)
        login.findViewById<View>(R.id.check_user_agreement).performClick()
        login.findViewById<View>(R.id.btn_login).performClick()
        var next: Intent? = null
        waitFor("the main screen") { shadowOf(app).nextStartedActivity?.also { next = it } != null }
        return Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
    }

    /**
     * The plate scan that [screen] is, reading [plate] with the engine licensed for this scan: the
     * preview comes up, a focus round sets frames going and the frames are read until the screen
     * hands over.
     */
    fun scan(screen: PlateScanActivity, plate: String) {
        val app = RuntimeEnvironment.getApplication()
        ShadowReconService.licensed = true
        ShadowReconService.plate = plate
        val service = Robolectric.buildService(RecogService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, RecogService::class.java), service.onBind(Intent(app, RecogService::class.java)))
        screen.surfaceCreated(screen.findViewById<SurfaceView>(R.id.view_surface).holder)
        val camera = PlateScanActivity::class.java.getDeclaredField("camera").apply { isAccessible = true }.get(screen) as Camera
        waitFor("a focus round") { shadowOf(camera).hasRequestedAutoFocus() }
        shadowOf(camera).invokeAutoFocusCallback(true, camera)
        val size = camera.parameters.previewSize
        val frame = ByteArray(size.width * size.height * 3 / 2) { 0x60 }
        waitFor("the read plate") {
            shadowOf(camera).invokePreviewCallback(frame)
            screen.isFinishing
        }
        // the engine unlicensed again for the tests that follow (Robolectric calls no resetter of a test's own shadow)
        ShadowReconService.reset()
    }

    /** A seed park as the park picker leaves it (the first one by default). */
    fun pickSeedPark(id: String = "101", code: String = "P20240001", name: String = "东门停车场") {
        ParkInfoManager.getInstance().parkName = name
        ParkInfoManager.getInstance().parkId = id
        ParkInfoManager.getInstance().parkCode = code
        ParkInfoManager.getInstance().dataCollection = "1"
    }

    /** A tab of the main screen, added as the main screen's pager adds it. */
    fun host(fragment: Fragment): FragmentActivity {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment, "tab").commitNow()
        return activity
    }

    /** Runs the main looper (and its clock) until the condition holds; the stand-in answers on its own threads. */
    fun waitFor(what: String, condition: () -> Boolean) {
        for (i in 0 until 600) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (condition()) return
            Thread.sleep(10)
        }
        assertTrue("timed out waiting for $what", condition())
    }

    /** The texts a screen shows, for a failing test's message. */
    fun texts(root: View): String {
        if (root.visibility != View.VISIBLE) return ""
        if (root is TextView) return root.text.toString() + " | "
        if (root is android.view.ViewGroup) return (0 until root.childCount).joinToString("") { texts(root.getChildAt(it)) }
        return ""
    }

    /** Every window's root, the newest (a popup or dialog over the screen) first. */
    @Suppress("UNCHECKED_CAST")
    fun windows(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }
        return (views.get(global.getMethod("getInstance").invoke(null)) as List<View>).reversed()
    }

    /** The shown view with this id in the newest window that has one. */
    fun <T : View> find(id: Int): T? = windows().firstNotNullOfOrNull { w -> w.findViewById<T>(id)?.takeIf { it.isShown } }

    /** Taps the shown view with this id (in a popup, when one is over the screen). */
    fun click(id: Int) {
        waitFor("a view to tap") { find<View>(id) != null }
        find<View>(id)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The text of the last toast (the app's toasts carry their own view). */
    fun toast(): String? = org.robolectric.shadows.ShadowToast.getLatestToast()?.view?.let { texts(it).removeSuffix(" | ") }

    fun text(root: View, id: Int): String = root.findViewById<TextView>(id).text.toString()
}

package lane

import android.content.ComponentName
import android.content.Intent
import android.hardware.Camera
import android.inputmethodservice.KeyboardView
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.main.factory.FragmentFactory
import basics.Basics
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
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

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

    /** The device as a start after the privacy consent finds it, in a new process. */
    fun device() {
        val app = RuntimeEnvironment.getApplication()
        ReportManager.initReportManager(app)
        app.applicationInfo.nativeLibraryDir = app.filesDir.path
        // a new process builds the main screen's tabs anew
        FragmentFactory.fragments.clear()
        // ARouter keeps the context of its first init; each test has an application of its own
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.set(null, app)
        // what the system hands a bind to the plate engine's licence service
        val licence = Robolectric.buildService(ActivateService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, ActivateService::class.java), licence.onBind(Intent()))
    }

    /**
     * Logs in on the login screen as a user does (name, password, the agreement ticked, the login
     * button); the intent of the main screen the login starts.
     */
    fun mainScreenIntent(user: String = "admin01", password: String = "park123456"): Intent {
        val app = RuntimeEnvironment.getApplication()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.edit_username).setText(user)
        login.findViewById<EditText>(R.id.edit_psw).setText(password)
        login.findViewById<View>(R.id.check_user_agreement).performClick()
        login.findViewById<View>(R.id.btn_login).performClick()
        var next: Intent? = null
        waitFor("the main screen") { next = shadowOf(app).nextStartedActivity; next != null }
        return next!!
    }

    /** A new process's login on the login screen, and the main screen it opens. */
    fun logIn(user: String = "admin01", password: String = "park123456"): MainActivity {
        device()
        return Robolectric.buildActivity(MainActivity::class.java, mainScreenIntent(user, password)).setup().get()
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

    fun waitFor(what: String, condition: () -> Boolean) = Basics.waitFor(what, condition)

    /** A tap at a point of a view, as a finger gives it. */
    fun touch(view: View, x: Float, y: Float) {
        val at = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Types on the shown plate field with the lane pages' plate keyboard, as a finger does: a tap at
     * the field's end opens the keyboard, each character's key ('\b' its delete key; a key on the
     * other keyboard after the switch key), then the done key.
     */
    fun type(screen: android.app.Activity, text: String) {
        val field = Basics.find<View>(com.android.icetech.main.R.id.ed_car_number)!!
        touch(field, field.width - 5f, field.height / 2f)
        val keyboard = screen.findViewById<KeyboardView>(com.android.icetech.main.R.id.keyboard_view)
        waitFor("the plate keyboard") { keyboard.isShown }
        for (c in text.map { if (it == '\b') -3 else it.code } + (-10)) {
            for (code in listOf(-1, c)) {
                val key = keyboard.keyboard.keys.firstOrNull { it.codes[0] == c } ?: keyboard.keyboard.keys.first { it.codes[0] == code }
                touch(keyboard, key.x + key.width / 2f, key.y + key.height / 2f)
                if (key.codes[0] == c) break
            }
        }
    }

    fun texts(root: View): String = Basics.texts(root)

    fun <T : View> find(id: Int): T? = Basics.find(id)

    fun click(id: Int) = Basics.click(id)

    /** The text of the last toast (the app's toasts carry their own view). */
    fun toast(): String? = org.robolectric.shadows.ShadowToast.getLatestToast()?.view?.let { texts(it).removeSuffix(" | ") }

    fun text(root: View, id: Int): String = root.findViewById<TextView>(id).text.toString()
}

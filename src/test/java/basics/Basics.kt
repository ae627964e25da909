package basics

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.android.icetech.base.manager.ParkInfoManager
import com.android.icetech.base.report.ReportManager
import com.android.icetech.parking.login.viewmodel.LoginVM
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The basics tests' steps: sign in at the stand-in on the seed's first park, open a screen as the app does, wait for answers. */
object Basics {

    /** This test's application (each test has one of its own). */
    val app: android.app.Application get() = RuntimeEnvironment.getApplication()

    fun signIn() {
        // the report store is set up at the privacy consent, as the start path does
        ReportManager.initReportManager(app)
        // ARouter keeps the context of its first init; each test has an application of its own
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.set(null, app)
        val vm = LoginVM()
        vm.requestLogin("admin01", "park123456", false)
        waitFor("login") { vm.loginSuccess.value != null }
        ParkInfoManager.getInstance().setAccessToken(vm.loginSuccess.value!!.data!!.accessToken)
        ParkInfoManager.getInstance().parkName = "东门停车场"
        ParkInfoManager.getInstance().parkId = "101"
        ParkInfoManager.getInstance().parkCode = "P20240001"
    }

    /** The screen a route names, opened with the postcard's extras as ARouter opens it. */
    fun <T : Activity> route(path: String, extras: (Postcard) -> Unit = {}): T {
        val postcard = ARouter.getInstance().build(path)
        extras(postcard)
        LogisticsCenter.completion(postcard)
        @Suppress("UNCHECKED_CAST")
        return open(postcard.destination as Class<T>, Intent(app, postcard.destination).putExtras(postcard.extras))
    }

    fun <T : Activity> open(type: Class<T>, intent: Intent = Intent(app, type)): T = Robolectric.buildActivity(type, intent).setup().get()

    /** The screen the intent names. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> open(intent: Intent): T = open(Class.forName(intent.component!!.className) as Class<T>, intent)

    /** The screen the last one started (an intent or a route), opened with that intent. */
    fun <T : Activity> next(type: Class<T>): T {
        var intent: Intent? = null
        // a system screen the app asks for (a permission dialog) has no component; the app's screen stays
        waitFor("${type.simpleName} started") { shadowOf(app).nextStartedActivity?.also { intent = it }?.component != null }
        assertEquals(type.name, intent!!.component!!.className)
        return open(type, intent!!)
    }

    /**
     * Runs the main looper (and its clock) until the condition holds, at least 15 s and 600 rounds
     * of 50 ms; the stand-in answers on its own threads. A condition that throws does not hold yet
     * (a list that is reloading, emptied then filled, has no rows to read).
     */
    fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        var rounds = 0
        while (System.currentTimeMillis() < deadline || rounds++ < 600) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (runCatching(condition).getOrDefault(false)) return
            Thread.sleep(10)
        }
        assertTrue("timed out waiting for $what; shown: " + windows().joinToString(" || ") { texts(it) }, condition())
    }

    /** The shown row (a list's child) of this screen that shows the text. */
    fun row(screen: Activity, text: String): View {
        fun hit(v: View): View? = when {
            !v.isShown -> null
            v is RecyclerView -> (0 until v.childCount).map { v.getChildAt(it) }.firstOrNull { texts(it).contains(text) }
            v is android.view.ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { hit(v.getChildAt(it)) }
            else -> null
        }
        waitFor("a row showing \"$text\"") { hit(screen.window.decorView) != null }
        return hit(screen.window.decorView)!!
    }

    /** Waits until the screen (or a popup over it) shows this text. */
    fun waitText(text: String) = waitFor("\"$text\"") { windows().any { texts(it).contains(text) } }

    fun texts(root: View): String = when {
        root.visibility != View.VISIBLE -> ""
        root is TextView -> root.text.toString() + " | "
        root is android.view.ViewGroup -> (0 until root.childCount).joinToString("") { texts(root.getChildAt(it)) }
        else -> ""
    }

    /** Every window's root, the newest (a popup or dialog over the screen) first. */
    @Suppress("UNCHECKED_CAST")
    fun windows(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }
        return (views.get(global.getMethod("getInstance").invoke(null)) as List<View>).reversed()
    }

    /** The first shown view with this id, the newest window first. */
    fun <T : View> find(id: Int): T? = windows().firstNotNullOfOrNull { shown(it, id) }

    @Suppress("UNCHECKED_CAST")
    private fun <T : View> shown(v: View, id: Int): T? = when {
        !v.isShown -> null
        v.id == id -> v as T
        v is android.view.ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { shown<T>(v.getChildAt(it), id) }
        else -> null
    }

    /** Taps the shown view with this id (in a popup, when one is over the screen). */
    fun click(id: Int) {
        waitFor("a view to tap") { find<View>(id) != null }
        find<View>(id)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Taps the shown view that reads this text. */
    fun clickText(text: String) {
        fun hit(v: View): View? = when {
            !v.isShown -> null
            v is TextView && v.text.toString() == text -> v
            v is android.view.ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { hit(v.getChildAt(it)) }
            else -> null
        }
        waitFor("\"$text\" to tap") { windows().any { hit(it) != null } }
        var v: View? = windows().firstNotNullOf { hit(it) }
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        v!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun toast(): String? = org.robolectric.shadows.ShadowToast.getTextOfLatestToast()?.toString()
        ?: org.robolectric.shadows.ShadowToast.getLatestToast()?.view?.let { texts(it) }
}

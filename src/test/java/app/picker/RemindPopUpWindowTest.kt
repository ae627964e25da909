/*
 * Builds each popup against a Robolectric activity's decor view and reads the shown window through
 * Robolectric's record of the latest popup. Each test taps its buttons and checks which listener
 * ran and whether the popup closed. The last test checks the starred-text formatting.
 */
package app.picker

import android.graphics.Typeface
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.android.icetech.parking.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The reminder popup as screens build it: initView(), one or two buttons, and the listener method
 * each screen implements.
 */
@RunWith(RobolectricTestRunner::class)
class RemindPopUpWindowTest {

    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val anchor: View = activity.window.decorView

    /**
     * The application keeps the most recently shown popup, so this returns the one the test just
     * opened.
     */
    private fun shownPopup(): PopupWindow = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow

    @Test
    fun singleButtonClosesThenCallsTheMethodTheScreenImplements() {
        // A string rather than a counter, so a second call would show as "singlesingle".
        var calls = ""
        val popup = RemindPopUpWindow(activity, anchor).initView().setFocusable(false)
            .showSingleBtn(true).setContentMsg("Login expired")
            .setSingleOnClickListener(object : RemindPopUpWindow.OnSingleClickListener {
                override fun onSingleClick() {
                    calls += "single"
                }
            }).show()!!
        val content = shownPopup().contentView
        assertEquals(View.VISIBLE, content.findViewById<View>(R.id.rel_single_btn).visibility)
        assertEquals(View.GONE, content.findViewById<View>(R.id.lin_double_btn).visibility)

        content.findViewById<View>(R.id.btn_single).performClick()
        assertEquals("single", calls)
        assertFalse(popup.isShowing)
    }

    @Test
    fun doubleButtonsReachRightListenerAndDefaultLeftOnlyCloses() {
        var confirmed = 0
        val popup = RemindPopUpWindow(activity, anchor).initView().setFocusable(true)
            .setContentMsg("Delete?").setDefaultLeftClick()
            .setRightOnClickListener(object : RemindPopUpWindow.OnRightClickListener {
                override fun onClick() {
                    confirmed++
                }
            }).show()!!
        val content = shownPopup().contentView
        assertEquals(View.VISIBLE, content.findViewById<View>(R.id.lin_double_btn).visibility)

        // setDefaultLeftClick gives the left button only the closing, so the right listener's
        // count stays at zero.
        content.findViewById<View>(R.id.btn_dismiss).performClick()
        assertEquals(0, confirmed)
        assertFalse(popup.isShowing)

        // Showing again reuses the same content view, so the buttons found earlier still work on
        // the reshown popup.
        popup.show()
        assertTrue(popup.isShowing)
        content.findViewById<View>(R.id.btn_confirm).performClick()
        assertEquals(1, confirmed)
        assertFalse(popup.isShowing)
    }

    @Test
    fun starredTextIsShownBoldWithoutItsMarkers() {
        RemindPopUpWindow(activity, anchor).initView().setContentMsg("Pay **12.50** now").show()
        val text = shownPopup().contentView.findViewById<TextView>(R.id.tv_content).text
        assertEquals("Pay 12.50 now", text.toString())
        // single() fails unless exactly one StyleSpan covers the text.
        val span = (text as Spanned).getSpans(0, text.length, StyleSpan::class.java).single()
        assertEquals(Typeface.BOLD, span.style)
        // Worked through: dropping the two pairs of stars from "Pay **12.50** now" leaves "Pay
        // 12.50 now". "Pay " is 4 characters, so the span starts at 4, and the 5 characters of
        // "12.50" end it at 9, exclusive.
        assertEquals(4, text.getSpanStart(span))
        assertEquals(9, text.getSpanEnd(span))
    }
}

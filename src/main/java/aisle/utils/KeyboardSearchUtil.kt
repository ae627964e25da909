/*
 * Runs an on-screen KeyboardView in the activity as the input for one EditText, using two layouts
 * loaded from XML: a province layout shown at start and a number layout. Key codes are inserted at
 * the cursor or deleted before it, and isChange records which layout the next manual switch shows.
 * When the field holds exactly one character in a fixed Unicode range, the number layout appears;
 * deleting the last remaining character brings back the province layout. hideSoftInputMethod keeps
 * the system keyboard from opening for the field, and a press of code -10 posts a search event on
 * EventBus.
 */
package aisle.utils

import aisle.R
import android.inputmethodservice.Keyboard
import android.inputmethodservice.KeyboardView
import android.os.Build
import android.text.InputType
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.android.icetech.base.event.BaseEventData
import org.greenrobot.eventbus.EventBus
import java.lang.reflect.InvocationTargetException

class KeyboardSearchUtil(private val activity: FragmentActivity, private val editText: EditText) {

    /**
     * keyboard_view must already be in the activity's layout when this object is built, or
     * construction fails on the missing view.
     */
    private val keyboardView: KeyboardView = activity.findViewById(R.id.keyboard_view)
    private val provinceKeyboard: Keyboard = Keyboard(activity, R.xml.province_search)
    private val numberKeyboard: Keyboard = Keyboard(activity, R.xml.number_search)
    /**
     * When true, the next switchKeyboard shows the number layout. changeKeyboard keeps it in step
     * by setting the opposite of the layout it shows.
     */
    private var isChange = true

    val isShow: Boolean
        get() = keyboardView.visibility == View.VISIBLE

    fun showKeyboard() {
        val visibility = keyboardView.visibility
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            keyboardView.visibility = View.VISIBLE
        }
    }

    fun hideKeyboard() {
        if (keyboardView.visibility == View.VISIBLE) {
            // Hiding uses INVISIBLE, so the view keeps its space in the layout; showKeyboard
            // accepts both GONE and INVISIBLE.
            keyboardView.visibility = View.INVISIBLE
        }
    }

    fun hideSoftInputMethod() {
        activity.window
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        val methodName: String?
        val currentVersion = Build.VERSION.SDK_INT
        // The name of the method looked up by reflection depends on the SDK level. Below 14 no
        // method is tried, and the input type is cleared instead.
        methodName = if (currentVersion >= 16) {
            "setShowSoftInputOnFocus"
        } else if (currentVersion >= 14) {
            "setSoftInputShownOnFocus"
        } else {
            null
        }
        if (methodName == null) {
            editText.inputType = InputType.TYPE_NULL
        } else {
            try {
                val setShowSoftInputOnFocus = EditText::class.java
                        .getMethod(methodName, Boolean::class.javaPrimitiveType)
                setShowSoftInputOnFocus.isAccessible = true
                // Passing false stops focus from opening the soft keyboard. Only a missing method
                // falls back to TYPE_NULL; other reflection failures are just logged, leaving the
                // field as it was.
                setShowSoftInputOnFocus.invoke(editText, false)
            } catch (e: NoSuchMethodException) {
                editText.inputType = InputType.TYPE_NULL
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            } catch (e: InvocationTargetException) {
                e.printStackTrace()
            }
        }
    }

    private val listener = object : KeyboardView.OnKeyboardActionListener {
        override fun onKey(primaryCode: Int, keyCodes: IntArray) {
            val editable = editText.text
            val start = editText.selectionStart

            if (primaryCode == -1) { // 切换键盘
                switchKeyboard()
            } else if (primaryCode == -3) { // 回退键
                if (editable != null && editable.isNotEmpty()) {
                    // This check runs before the delete, so the layout goes back to province while
                    // one character remains. With the cursor at 0 nothing is deleted, but the
                    // layout can still change.
                    if (editable.length == 1) {
                        changeKeyboard(false)
                    }
                    if (start > 0) {
                        editable.delete(start - 1, start)
                    }
                }
            } else { // 输入键
                // The key code is inserted as a character at the cursor; for example, code 65
                // inserts "A".
                editable!!.insert(start, primaryCode.toChar().toString())
                val inputData = editText.text.toString()
                val pattern = "[\\u4e00-\\u9fa5]"
                // matches() needs the whole text to be one character in the range. So the switch
                // happens only when the field holds that single character, as right after typing
                // it into an empty field.
                if (inputData.matches(pattern.toRegex())) {
                    changeKeyboard(true)
                }
            }
        }

        override fun onText(text: CharSequence) {

        }

        override fun onRelease(primaryCode: Int) {

        }

        override fun onPress(primaryCode: Int) {
            // The search event is sent on press, not on release.
            if (primaryCode == -10) {
                EventBus.getDefault().post(BaseEventData("EVENT_KEYBOARD_SEARCH", 0, true))
            }
        }

        override fun swipeUp() {

        }

        override fun swipeRight() {

        }

        override fun swipeLeft() {

        }

        override fun swipeDown() {

        }

    }

    init {
        // Starting on the province layout matches isChange being true, so the first switch goes to
        // numbers.
        keyboardView.keyboard = provinceKeyboard
        keyboardView.isEnabled = true
        keyboardView.isPreviewEnabled = false
        keyboardView.setOnKeyboardActionListener(listener)
    }

    private fun changeKeyboard(isNumber: Boolean) {
        isChange = !isNumber
        if (isNumber) {
            keyboardView.keyboard = numberKeyboard
        } else {
            keyboardView.keyboard = provinceKeyboard
        }
    }

    /**
     * Shows the layout that isChange points to, then flips the flag, so repeated calls alternate
     * between the two layouts.
     */
    fun switchKeyboard() {
        if (isChange) {
            keyboardView.keyboard = numberKeyboard
        } else {
            keyboardView.keyboard = provinceKeyboard
        }
        isChange = !isChange
    }
}

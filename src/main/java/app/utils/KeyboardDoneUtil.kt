/*
 * Drives an on-screen licence plate keyboard that types into one EditText and switches between a
 * province layout and a number layout. The constructor finds the KeyboardView in the activity,
 * loads both layouts, starts on the province one and attaches the key listener. The isChange flag
 * is shared by changeKeyboard, toggleKeyboard and the listener, and it decides which layout the
 * next toggle shows. hideSoftInputMethod stops the system keyboard from opening for the field, so
 * only this view takes input.
 */
package app.utils

import android.inputmethodservice.Keyboard
import android.inputmethodservice.KeyboardView
import android.os.Build
import android.text.InputType
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import app.R
import com.android.icetech.base.scan.view.LicensePlateView
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

public class KeyboardDoneUtil {
    private val keyboardView: KeyboardView
    private val provinceKeyboard: Keyboard
    private val numberKeyboard: Keyboard
    private val editText: EditText
    private val licenseView: LicensePlateView
    /**
     * True while the province layout is showing, so the next toggle moves to numbers.
     */
    private var isChange = true
    private val activity: FragmentActivity

    public constructor(activity: FragmentActivity, editText: EditText, licenseView: LicensePlateView) {
        this.activity = activity
        // The activity's layout must hold a KeyboardView with this id, or the cast throws.
        this.keyboardView = activity.findViewById<View>(R.id.keyboard_view) as KeyboardView
        provinceKeyboard = Keyboard(activity, R.xml.base_province_done)
        numberKeyboard = Keyboard(activity, R.xml.base_number_done)
        this.editText = editText
        this.licenseView = licenseView
        keyboardView.setKeyboard(provinceKeyboard)
        keyboardView.setEnabled(true)
        keyboardView.setPreviewEnabled(false)
        keyboardView.setOnKeyboardActionListener(listener)
    }

    public fun hideSoftInputMethod() {
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        var methodName: String? = null
        val currentVersion = Build.VERSION.SDK_INT
        // SDK 16 and up uses one method name and 14–15 use the older one. Below 14 the name stays
        // null and the field falls back to TYPE_NULL.
        if (currentVersion >= 16) {
            methodName = "setShowSoftInputOnFocus"
        } else if (currentVersion >= 14) {
            methodName = "setSoftInputShownOnFocus"
        }
        if (methodName == null) {
            editText.inputType = InputType.TYPE_NULL
        } else {
            val cls = EditText::class.java
            val setShowSoftInputOnFocus: Method
            try {
                // Looks the method up with a primitive boolean parameter. Only a missing method
                // falls back to TYPE_NULL. Other failures are just printed, and the field is left
                // as it was.
                setShowSoftInputOnFocus = cls.getMethod(methodName, Boolean::class.javaPrimitiveType)
                setShowSoftInputOnFocus.isAccessible = true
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

    public fun showKeyboard() {
        val visibility = keyboardView.visibility
        // Changes visibility only when the view is hidden, so repeated calls do nothing.
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            keyboardView.visibility = View.VISIBLE
        }
    }

    /**
     * Also sets isChange, so a later toggleKeyboard follows the layout shown here.
     */
    public fun changeKeyboard(yes: Boolean) {
        isChange = !yes
        if (yes) {
            keyboardView.setKeyboard(numberKeyboard)
        } else {
            keyboardView.setKeyboard(provinceKeyboard)
        }
    }

    public fun hideKeyboard() {
        val visibility = keyboardView.visibility
        if (visibility == View.VISIBLE) {
            // INVISIBLE keeps the view's layout space, unlike GONE.
            keyboardView.visibility = View.INVISIBLE
        }
    }

    public fun toggleKeyboard() {
        if (isChange) {
            keyboardView.setKeyboard(numberKeyboard)
        } else {
            keyboardView.setKeyboard(provinceKeyboard)
        }
        // Flips after the switch, so calls alternate: province, number, province.
        isChange = !isChange
    }

    private val listener = object : KeyboardView.OnKeyboardActionListener {

        override fun onKey(primaryCode: Int, keyCodes: IntArray) {
            val editable = editText.text
            // Typed characters go in at the cursor, not at the end of the text.
            val start = editText.selectionStart
            // The shift code switches layouts. The cancel code deletes through licenseView instead
            // of editing the text here.
            if (primaryCode == Keyboard.KEYCODE_SHIFT) {
                // 切换键
                toggleKeyboard()
            } else if (primaryCode == Keyboard.KEYCODE_CANCEL) {
                //删除键
                licenseView.onKeyDelete()
            } else {
                // The key code is used as a character code, for example 65 inserts "A".
                editable!!.insert(start, primaryCode.toChar().toString())
                val number = editText.text.toString()
                // The pattern must match the whole text, so the layout switches to numbers only
                // when the field holds exactly one CJK character, for example after the first
                // province character is typed into an empty field.
                if (Regex("[\\u4e00-\\u9fa5]").matches(number)) {
                    changeKeyboard(true)
                }
            }
        }

        override fun onText(text: CharSequence) {
        }

        override fun swipeUp() {
        }

        override fun swipeRight() {
        }

        override fun swipeLeft() {
        }

        override fun swipeDown() {
        }

        override fun onPress(primaryCode: Int) {
            // This reacts on press, not on release, for the key with code -10.
            if (primaryCode == -10) {
                hideKeyboard()
            }
        }

        override fun onRelease(primaryCode: Int) {
        }
    }

}

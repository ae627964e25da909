/*
 * Drives an in-app KeyboardView for an EditText, switching between a province keyboard and a
 * number keyboard. The constructor binds the view from the activity layout, starts on the province
 * keyboard and installs the key listener. The listener edits the text at the cursor and changes
 * layout automatically, while useNumberKeyboard records which layout the shift key shows next.
 * hideSoftInputMethod keeps the system keyboard from opening over this one, and showKeyboard and
 * hideKeyboard only change visibility.
 */
package app.keyboard.image

import android.inputmethodservice.Keyboard
import android.inputmethodservice.KeyboardView
import android.os.Build
import android.text.InputType
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.android.icetech.base.event.EventFetchAisleIDAndRefreshView
import com.android.ellerix.main.R
import org.greenrobot.eventbus.EventBus
import java.lang.reflect.InvocationTargetException

class KeyboardDoneHelper  constructor(private val activity: FragmentActivity, private val editText: EditText) {
    // 输入框对应的键盘
    private val keyboardView: KeyboardView;
    // 数字键盘
    private val numberKeyboard: Keyboard
    // 为 true 时切换到数字键盘，否则切换到省份键盘
    private var useNumberKeyboard = true
    private val provinceKeyboard: Keyboard
    private val keyListener: KeyboardView.OnKeyboardActionListener = object : KeyboardView.OnKeyboardActionListener {


        override fun onKey(primaryCode: Int, keyCodes: IntArray) {
            var editable = editText!!.text
            val start = editText!!.selectionStart
            if (primaryCode == Keyboard.KEYCODE_SHIFT) { // 切换键盘
                toggleKeyboard()
            } else if (primaryCode == Keyboard.KEYCODE_CANCEL) { // 回退
                if (editable != null && editable.length > 0) {
                    // Deleting the only remaining character returns to the province keyboard and
                    // resets the flag, so the next shift shows numbers again.
                    if (editable.length==1) {
                        applyKeyboard(false)
                        useNumberKeyboard = true
                    }
                    // With the cursor at position 0 there is nothing before it, so nothing is
                    // deleted.
                    if (start > 0) {
                        editable.delete(start - 1, start)
                    }
                }
            } else { // 输入键盘值
                editable!!.insert(start, primaryCode.toChar().toString())
                val newStr = editText!!.text.toString()
                val regex = Regex("[\\u4e00-\\u9fa5]")
                // matches needs the whole text to be a single character in this CJK range, so only
                // the first province character switches layouts. For example, "京" switches to
                // numbers, but after "京A" the text no longer matches.
                if (newStr.matches(regex)) {
                    applyKeyboard(true)
                    useNumberKeyboard = false

                }
            }

        }

        override fun onPress(primaryCode: Int) {
            // 完成键：通知键盘输入完成
            if (primaryCode == -10) {
                EventBus.getDefault().post(EventFetchAisleIDAndRefreshView("EVENT_KEYBOARD_DONE", ""))
            }
        }

        override fun onRelease(primaryCode: Int) {
        }

        override fun onText(text: CharSequence) {
        }

        override fun swipeDown() {
        }

        override fun swipeLeft() {

        }

        override fun swipeRight() {
        }

        override fun swipeUp() {

        }
    }
 init {
     // The view must exist in the activity's current layout; if findViewById returns null, the
     // cast throws.
     keyboardView  =  activity!!.findViewById<View>(R.id.keyboard_view) as KeyboardView
     provinceKeyboard = Keyboard(activity, R.xml.base_province_done)
     numberKeyboard = Keyboard(activity, R.xml.base_number_done)
     // Starting on the province keyboard matches useNumberKeyboard being true, so the first shift
     // switches to numbers.
     keyboardView!!.keyboard = provinceKeyboard
     keyboardView!!.isEnabled = true
     keyboardView!!.isPreviewEnabled = false
     keyboardView!!.setOnKeyboardActionListener(keyListener)





 }


    //隐藏系统自带的软键盘
    fun hideSoftInputMethod() {


        // The window-level mode covers the initial state; the call below stops the system keyboard
        // from appearing when the field gains focus.
        activity!!.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)


        var methodName: String? = null

        val currentVersion = Build.VERSION.SDK_INT

        if (currentVersion >= 16) {

            // 4.1
            methodName = "setShowSoftInputOnFocus"

        } else if (currentVersion >= 14) {

            // 4.0
            methodName = "setSoftInputShownOnFocus"

        }


        // Below API 14 neither method name is set, so TYPE_NULL is used instead to keep the system
        // keyboard closed.
        if (methodName == null) {

            editText!!.inputType = InputType.TYPE_NULL

        } else {
            try {
                val setShowSoftInputOnFocus = EditText::class.java.getMethod(methodName, Boolean::class.javaPrimitiveType!!!!)
                setShowSoftInputOnFocus.isAccessible = true
                setShowSoftInputOnFocus.invoke(editText, false)
            } catch (e0: NoSuchMethodException) {
                // If the named method is absent, fall back to TYPE_NULL; the other reflection
                // failures are only logged and leave the field unchanged.
                editText!!.inputType = InputType.TYPE_NULL
                e0.printStackTrace()
            } catch (e1: IllegalAccessException) {
                e1.printStackTrace()

            } catch (e1: IllegalArgumentException) {
                e1.printStackTrace()

            } catch (e1: InvocationTargetException) {
                e1.printStackTrace()

            }

        }


    }


    fun isShowing(): Boolean {
        return keyboardView!!.visibility == View.VISIBLE
    }

    /**
     * 显示键盘
     */
    fun showKeyboard() {
        val visibility = keyboardView!!.visibility
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            keyboardView!!.visibility = View.VISIBLE
        }
    }

    fun hideKeyboard() {
        if (keyboardView!!.visibility == View.VISIBLE) {
            // INVISIBLE keeps the view's layout space, unlike GONE.
            keyboardView!!.visibility = View.INVISIBLE
        }


    }

    private fun applyKeyboard(boolean: Boolean) {
        if (boolean) {
                keyboardView!!.keyboard = numberKeyboard
        } else {
            keyboardView!!.keyboard = provinceKeyboard;
        }

    }
    /**
     * 在省份键盘与数字键盘之间切换
     */
    fun toggleKeyboard() {
        // The flag names the layout this call shows and is then flipped, so repeated shifts
        // alternate: true shows numbers and becomes false.
        if (useNumberKeyboard) {
            keyboardView!!.keyboard = numberKeyboard
        } else {
            keyboardView!!.keyboard = provinceKeyboard;
        }
        useNumberKeyboard = !useNumberKeyboard
    }

}

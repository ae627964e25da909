/*
 * Drives a custom on-screen KeyboardView bound to one EditText, switching it between a province
 * layout and a number layout. The constructor finds the view, loads both layouts, shows the
 * province board and attaches a listener. The listener edits the EditText at the cursor and
 * switches layouts as text is typed or deleted. Both changeKeyboard overloads share the isChange
 * flag, which decides what the next plain toggle shows. hideSoftInputMethod stops the system input
 * method so that only this board appears, and the show/hide methods switch the view between
 * VISIBLE and INVISIBLE.
 */
package app.sdk.manager

import android.inputmethodservice.Keyboard
import android.inputmethodservice.KeyboardView
import android.os.Build
import android.text.InputType
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.android.icetech.base.R
import com.android.icetech.base.event.EventFetchAisleIDAndRefreshView
import org.greenrobot.eventbus.EventBus
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

/**
 * 描述：键盘管理类
 */
class KeyboardDoneUtil(private val activity: FragmentActivity, private val edit: EditText) {

    /**
     * The view is looked up once, at construction, so it must already be in the activity's current
     * layout by then.
     */
    private val keyboardView: KeyboardView = activity.findViewById(R.id.keyboard_view)
    private val provinceKeyboard: Keyboard = Keyboard(activity, R.xml.base_province_done)
    private val numberKeyboard: Keyboard = Keyboard(activity, R.xml.base_number_done)
    /**
     * True means the next no-argument toggle switches to numbers. That toggle flips this flag;
     * the explicit overload sets it to match the board it shows.
     */
    private var isChange: Boolean = true

    private val listener = object : KeyboardView.OnKeyboardActionListener {
        override fun onKey(primaryCode: Int, keyCodes: IntArray) {
            val editable = edit.text
            val start = edit.selectionStart

            when (primaryCode) {
                Keyboard.KEYCODE_SHIFT -> {
                    changeKeyboard()
                }
                // Acts as backspace on the character before the cursor. When the field holds
                // exactly one character, it switches back to the province board, since the field
                // is about to become empty. For example, "京" with the cursor at 1 becomes "" with
                // the province board shown.
                Keyboard.KEYCODE_CANCEL -> {
                    if (editable != null && editable.isNotEmpty()) {
                        if (editable.length == 1) {
                            changeKeyboard(false)
                        }
                        if (start > 0) editable.delete(start - 1, start)
                    }
                }
                else -> {
                    // Each other key code is inserted at the cursor as a single character.
                    editable.insert(start, primaryCode.toChar().toString())
                    val result = edit.text.toString()

                    //只有一个汉字时切换到数字键盘
                    val regex = "[\\u4e00-\\u9fa5]"
                    // matches() tests the whole string, so the board switches to numbers only when
                    // the field contains exactly one character in U+4E00–U+9FA5. Typing "京" into
                    // an empty field switches it; typing a second character does not.
                    if (result.matches(regex.toRegex())) {
                        changeKeyboard(true)
                    }
                }
            }
        }

        override fun onRelease(primaryCode: Int) {
        }

        override fun swipeRight() {
        }

        override fun onPress(primaryCode: Int) {
            // This event is posted when the key is pressed, so it is sent before onKey runs for
            // the same key.
            if (primaryCode == -10) {
                EventBus.getDefault().post(EventFetchAisleIDAndRefreshView("EVENT_BASE_KEYBOARD_DONE", ""))
            }
        }

        override fun onText(text: CharSequence) {
        }

        override fun swipeUp() {
        }

        override fun swipeLeft() {
        }

        override fun swipeDown() {
        }
    }

    init {
        // The board starts on the province layout, which agrees with isChange = true, so the first
        // toggle shows numbers.
        keyboardView.keyboard = provinceKeyboard
        keyboardView.isEnabled = true
        keyboardView.isPreviewEnabled = false
        keyboardView.setOnKeyboardActionListener(listener)
    }

    /**
     * 隐藏虚拟键盘
     */
    fun hideKeyboard() {
        if (keyboardView.visibility == View.VISIBLE) {
            // INVISIBLE keeps the view's layout space. showKeyboard also accepts GONE, in case
            // other code set it.
            keyboardView.visibility = View.INVISIBLE
        }
    }

    /**
     * 隐藏系统键盘
     */
    fun hideSoftInputMethod() {
        // The window mode only affects the initial state. The reflective call below stops this
        // EditText from opening the system keyboard on focus. Below API 14 the code sets no input
        // type instead.
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        val methodName: String?
        val currentVersion = Build.VERSION.SDK_INT
        when {
            currentVersion >= 16 ->
                methodName = "setShowSoftInputOnFocus"
            currentVersion >= 14 ->
                methodName = "setSoftInputShownOnFocus"
            else -> {
                edit.inputType = InputType.TYPE_NULL
                return
            }
        }
        val setShowSoftInputOnFocus: Method
        try {
            // getMethod finds public methods only. If the method is missing, the code falls back
            // to TYPE_NULL. The other failures are only logged, and the system keyboard may still
            // appear.
            setShowSoftInputOnFocus = EditText::class.java.getMethod(methodName, Boolean::class.javaPrimitiveType)
            setShowSoftInputOnFocus.isAccessible = true
            setShowSoftInputOnFocus.invoke(edit, false)
        } catch (e: NoSuchMethodException) {
            edit.inputType = InputType.TYPE_NULL
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        }
    }

    /**
     * 判断当前键盘状态是显示还是隐藏
     */
    val isShow: Boolean
        get() = keyboardView.visibility == View.VISIBLE

    /**
     * 显示键盘
     */
    fun showKeyboard() {
        val vis = keyboardView.visibility
        if (vis == View.GONE || vis == View.INVISIBLE) {
            keyboardView.visibility = View.VISIBLE
        }
    }

    fun changeKeyboard(isNumber: Boolean) {
        // The flag is set to the opposite board, so a later no-argument toggle goes the other way.
        // For example, changeKeyboard(true) sets isChange to false, and the next changeKeyboard()
        // shows provinces.
        isChange = !isNumber
        if (isNumber) {
            keyboardView.keyboard = numberKeyboard
        }else{
            keyboardView.keyboard = provinceKeyboard
        }

    }

    /**
     * 切换省份/数字键盘
     */
    fun changeKeyboard() {
        if (isChange) {
            keyboardView.keyboard = numberKeyboard
        } else {
            keyboardView.keyboard = provinceKeyboard
        }
        isChange = !isChange
    }


}

/*
 * Provides the same province and number on-screen keyboard as KeyboardDoneUtil, but for a search
 * field, and edits mEdit itself on delete. Construction binds the activity's keyboard_view to the
 * province layout and attaches keyboardListener. Typed keys insert into mEdit and may switch
 * layouts, and deletion removes the character before the cursor. The hide key only posts an
 * EventBus event and does not change visibility itself, while isShow, showKeyboard and
 * hideKeyboard read and set visibility.
 */
package app.keyboard

import android.inputmethodservice.Keyboard
import android.inputmethodservice.KeyboardView
import android.os.Build
import android.text.InputType
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.android.icetech.base.event.BaseEventData
import com.android.icetech.car_park.R
import org.greenrobot.eventbus.EventBus
import java.lang.reflect.InvocationTargetException

/**
 * 搜索键盘 province + number
 */
class KeyboardSearchUtil(
        private val mActivity: FragmentActivity,
        private val mEdit: EditText
) {
    /**
     * 自定义键盘view
     */
    private val keyboardView: KeyboardView = mActivity.findViewById(R.id.keyboard_view)
    /**
     * 省份键盘
     */
    private val provinceKeyboard: Keyboard = Keyboard(mActivity, R.xml.province_search)
    /**
     * 数字键盘
     */
    private val numberKeyboard: Keyboard = Keyboard(mActivity, R.xml.number_search)

    private var isChange = true

    /**
     * True only for VISIBLE; hideKeyboard sets INVISIBLE, which keeps the view's layout space.
     */
    val isShow: Boolean
        get() = keyboardView.visibility == View.VISIBLE

    private val keyboardListener = object : KeyboardView.OnKeyboardActionListener {
        override fun onPress(primaryCode: Int) {
            //隐藏按钮
            if (primaryCode == -10) {
                // Code -10 is handled on press and only posts BaseEventData with
                // EVENT_KEYBOARD_SEARCH, 0 and true; the keyboard view is left as it is here.
                EventBus.getDefault().post(BaseEventData("EVENT_KEYBOARD_SEARCH", 0, true))
            }
        }

        override fun swipeRight() {}

        override fun onRelease(primaryCode: Int) {}

        override fun swipeLeft() {}

        override fun onKey(primaryCode: Int, keyCodes: IntArray) {
            val editable = mEdit.text
            val start = mEdit.selectionStart
            when {
                primaryCode == Keyboard.KEYCODE_SHIFT -> { //切换键盘
                    changeKeyboard()
                }
                primaryCode == Keyboard.KEYCODE_CANCEL -> { //删除
                    // Empty or null text makes delete a no-op. With exactly one character left,
                    // the layout returns to provinces before that character is removed, e.g.
                    // deleting from "京" leaves an empty field on the province keyboard.
                    if (editable != null && editable.isNotEmpty()) {
                        if (editable.length == 1) {
                            changeKeyboard(false)
                        }
                        // Removes the character before the cursor; with the cursor at 0 nothing is
                        // removed, though the layout switch above may already have happened. For
                        // "京A" with the cursor at 2, the range 1..2 goes and "京" remains.
                        if (start > 0) {
                            editable.delete(start - 1, start)
                        }
                    }
                }
                else -> {
                    editable.insert(start, primaryCode.toChar().toString())
                    val value = mEdit.text.toString()
                    val regex = Regex("[\\u4e00-\\u9fa5]")
                    // The whole text must be a single character in the range, so only the first
                    // province character moves to the number layout.
                    if (value.matches(regex)) {
                        changeKeyboard(true)
                    }
                }
            }
        }

        override fun swipeUp() {}

        override fun onText(text: CharSequence) {}

        override fun swipeDown() {}
    }

    init {
        keyboardView.keyboard = provinceKeyboard
        keyboardView.isEnabled = true
        keyboardView.isPreviewEnabled = false
        keyboardView.setOnKeyboardActionListener(keyboardListener)
    }

    fun hideSoftInputMethod() {
        mActivity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        //禁止输入框获取焦点时弹出系统软键盘
        val methodName = when {
            Build.VERSION.SDK_INT >= 16 -> "setShowSoftInputOnFocus"
            Build.VERSION.SDK_INT >= 14 -> "setSoftInputShownOnFocus"
            else -> null
        }
        if (methodName == null) {
            mEdit.inputType = InputType.TYPE_NULL
        } else {
            try {
                // Turns off showing the system keyboard on focus through reflection; a missing
                // method falls back to TYPE_NULL, other reflection errors are only logged.
                val setShowSoftInputOnFocus = EditText::class.java.getMethod(methodName, Boolean::class.javaPrimitiveType)
                setShowSoftInputOnFocus.isAccessible = true
                setShowSoftInputOnFocus.invoke(mEdit, false)
            } catch (ex: NoSuchMethodException) {
                mEdit.inputType = InputType.TYPE_NULL
                ex.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            } catch (e: InvocationTargetException) {
                e.printStackTrace()
            }
        }
    }

    fun showKeyboard() {
        val visibility = keyboardView.visibility
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            keyboardView.visibility = View.VISIBLE
        }
    }

    /**
     * Private here, so outside code can only toggle with the no-argument form.
     */
    private fun changeKeyboard(isNumber: Boolean) {
        when {
            isNumber -> keyboardView.keyboard = numberKeyboard
            else -> keyboardView.keyboard = provinceKeyboard
        }
    }

    fun hideKeyboard() {
        if (keyboardView.visibility == View.VISIBLE) {
            keyboardView.visibility = View.INVISIBLE
        }
    }

    fun changeKeyboard() {
        // Uses identity (!==) against numberKeyboard to pick the other layout; isChange then ends
        // false on numbers and true on provinces.
        isChange = keyboardView.keyboard !== numberKeyboard
        if (isChange) {
            keyboardView.keyboard = numberKeyboard
        } else {
            keyboardView.keyboard = provinceKeyboard
        }
        isChange = !isChange
    }
}

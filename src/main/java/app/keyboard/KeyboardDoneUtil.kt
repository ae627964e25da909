/*
 * Drives an on-screen keyboard for entering a license plate into an EditText, swapping between a
 * province layout and a number layout. Construction binds the activity's keyboard_view to the
 * province layout and routes key events through keyboardListener. The listener inserts characters
 * into mEdit, passes deletion to the LicensePlateView and switches layouts. Callers use
 * hideSoftInputMethod to keep the system keyboard from appearing on focus, and showKeyboard and
 * hideKeyboard to set visibility.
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
import com.android.icetech.car_park.R
import com.android.icetech.car_park.ui.LicensePlateView
import java.lang.reflect.InvocationTargetException

/**
 * 选择完成键盘
 * province + number
 */
class KeyboardDoneUtil(
        private val mActivity: FragmentActivity,
        private val mEdit: EditText,
        private val mLicenseView: LicensePlateView
) {
    /**
     * 自定义键盘view
     */
    private val keyboardView: KeyboardView = mActivity.findViewById(R.id.keyboard_view)
    /**
     * 省份键盘
     */
    private val provinceKeyboard: Keyboard = Keyboard(mActivity, R.xml.base_province_done)
    /**
     * 数字键盘
     */
    private val numberKeyboard: Keyboard = Keyboard(mActivity, R.xml.base_number_done)

    /**
     * Written only by the no-argument changeKeyboard; afterwards it is false when the number
     * layout shows and true when the province layout shows.
     */
    private var isChange = true

    private val keyboardListener = object : KeyboardView.OnKeyboardActionListener {
        override fun onPress(primaryCode: Int) {
            //隐藏按钮
            if (primaryCode == -10) {
                hideKeyboard()
            }
        }

        override fun swipeRight() {}

        override fun onRelease(primaryCode: Int) {}

        override fun swipeLeft() {}

        override fun onKey(primaryCode: Int, keyCodes: IntArray) {
            val editable = mEdit.text
            val start = mEdit.selectionStart
            when {
                // -1 and -3 equal Keyboard.KEYCODE_SHIFT and Keyboard.KEYCODE_CANCEL.
                primaryCode == -1 -> { //切换键盘
                    changeKeyboard()
                }
                primaryCode == -3 -> { //删除
                    mLicenseView.onKeyDelete()
                }
                else -> {
                    // Any other code is inserted at the cursor as the character with that code,
                    // e.g. 65 becomes A.
                    editable.insert(start, primaryCode.toChar().toString())
                    val value = mEdit.text.toString()
                    val regex = Regex("[\\u4e00-\\u9fa5]")
                    // matches needs the whole text to be one character of that range, so only a
                    // lone first province character flips to numbers: "京" matches, "京A" does not.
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
        // The activity must already hold a view with id keyboard_view when this class is built,
        // and the view starts on the province layout.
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
            // getMethod finds only public methods; if the name is missing the field falls back to
            // TYPE_NULL, while other failures are just logged.
            try {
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

    fun changeKeyboard(isNumber: Boolean) {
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
        // Compares the live layout with numberKeyboard, so the toggle stays right even after
        // changeKeyboard(Boolean) or onKey switched layouts.
        isChange = keyboardView.keyboard != numberKeyboard
        if (isChange) {
            keyboardView.keyboard = numberKeyboard
        } else {
            keyboardView.keyboard = provinceKeyboard
        }
        isChange = !isChange
    }
}

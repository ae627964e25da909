/*
 * A filter pop-up for arrears lets the user toggle two add-type buttons and type a plate number on
 * a custom province/number keyboard, then confirm, reset or close. build() must run before any
 * setter, since it fills the lateinit views that the listener setters and setShowFreePay touch.
 * Selected button texts collect in compileTypeList. On confirm they are mapped through
 * AddTypeScreenEnum.getCodeByType into monthCardStateList and handed to the listener with
 * totalCount and the plate text. setButtonStatus and afterTextChanged both recompute totalCount
 * and show it on the confirm button.
 */
package app.ui.popup2

import android.annotation.SuppressLint
import android.content.Context
import android.inputmethodservice.Keyboard
import android.inputmethodservice.KeyboardView
import android.os.Build
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.R
import app.picker.BasePopUpWindow
import app.ui.ResourceUtils
import com.android.ellerix.base.ui.pop.entry.enum_.AddTypeScreenEnum
import com.android.icetech.base.voice.ui.DIYDoneKeyboardView
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

class ArrearsScreenPopUpWindow : BasePopUpWindow<ArrearsScreenPopUpWindow>, TextWatcher {
    private val context: Context
    private val anchorView: View
    private lateinit var viewBg: View
    private lateinit var addSystemView: TextView
    private lateinit var addPersonView: TextView
    private lateinit var freePayView: TextView
    private lateinit var plateEdit: EditText
    private lateinit var resetButton: TextView
    private lateinit var confirmButton: TextView
    private lateinit var keyboardView: DIYDoneKeyboardView
    /**
     * Sum of compileTypeList.size and the four per-field counters. For example, both buttons
     * selected and a non-empty plate give 2 + 0 + 1 + 0 + 0 = 3.
     */
    private var totalCount = 0
    private var effectiveDaysCount = 0
    private var editPlateCount = 0
    private var nameCount = 0
    private var selectCount = 0
    private var isAddPerson = false
    private var isAddSystem = false
    /**
     * Holds the visible texts of the selected buttons. monthCardStateList holds their mapped codes
     * and is rebuilt on every confirm.
     */
    private var compileTypeList: MutableList<String> = ArrayList()
    private var monthCardStateList: MutableList<String> = ArrayList()
    private val activity: FragmentActivity

    /**
     * Both keyboards are vals loaded here, so they exist before build() calls initKeyboard, which
     * installs provinceKeyboard.
     */
    constructor(context: Context, rootView: View, activity: FragmentActivity) : super() {
        this.context = context
        this.anchorView = rootView
        this.activity = activity
        provinceKeyboard = Keyboard(context, R.xml.base_province_done)
        numberKeyboard = Keyboard(context, R.xml.base_number_done)
    }

    fun build(): ArrearsScreenPopUpWindow {
        // plateEdit must be found before initKeyboard, because initKeyboard attaches the touch
        // listener to it.
        val layout_bg = View.inflate(context, R.layout.pop_arrears, null)
        viewBg = layout_bg.findViewById(R.id.view_bg)
        viewBg.alpha = 0.5f
        addSystemView = layout_bg.findViewById(R.id.tv_add_system)
        addPersonView = layout_bg.findViewById(R.id.tv_add_person)
        freePayView = layout_bg.findViewById(R.id.tv_free_pay)
        plateEdit = layout_bg.findViewById(R.id.edit_plate)
        resetButton = layout_bg.findViewById(R.id.tv_reset)
        confirmButton = layout_bg.findViewById(R.id.tv_confirm)
        initKeyboard(layout_bg)
        setup(context, layout_bg, anchorView)
        // The pop-up is its own TextWatcher, so each plate edit updates editPlateCount and the
        // confirm label.
        plateEdit.addTextChangedListener(this)
        addSystemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (isAddSystem) {
                    isAddSystem = false
                    // The button's visible text is the key in compileTypeList, and
                    // AddTypeScreenEnum.getCodeByType maps it later. The list must change before
                    // setButtonStatus, which recounts from its size.
                    compileTypeList.remove(addSystemView.getText().toString())
                    setButtonStatus(
                        addSystemView, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select
                    )
                } else {
                    isAddSystem = true
                    // Adding the text before setButtonStatus makes the recount include this
                    // selection.
                    compileTypeList.add(addSystemView.getText().toString())
                    setButtonStatus(
                        addSystemView, R.color.color_white_FFFFFF, R.drawable.ic_screen_btn_select
                    )
                }
            }
        })
        // Same toggle logic as the system button, keyed on this button's own text and flag.
        addPersonView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (isAddPerson) {
                    isAddPerson = false
                    compileTypeList.remove(addPersonView.getText().toString())
                    setButtonStatus(
                        addPersonView, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select
                    )
                } else {
                    isAddPerson = true
                    compileTypeList.add(addPersonView.getText().toString())
                    setButtonStatus(
                        addPersonView, R.color.color_white_FFFFFF, R.drawable.ic_screen_btn_select
                    )
                }
            }
        })
        return this
    }

    /**
     * True while the province keyboard is showing, meaning the next toggle moves to
     * numberKeyboard. It starts true to match initKeyboard installing provinceKeyboard.
     */
    private var isChange = true
    private val provinceKeyboard: Keyboard
    private val numberKeyboard: Keyboard

    interface ConfirmListener {
        fun onConfirm(count: Int, stateList: List<String>, carNumber: String)
    }

    /**
     * Must be called after build(), since it sets the click handler on confirmButton.
     */
    fun setConfirmListener(listener: ConfirmListener): ArrearsScreenPopUpWindow {
        confirmButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The code list is cleared and rebuilt from compileTypeList, and texts whose code
                // is empty are skipped. So two selections with one unmapped text pass one code,
                // while totalCount still counts both.
                dismiss()
                if (monthCardStateList.size > 0) {
                    monthCardStateList.clear()
                }
                for (i in compileTypeList.indices) {
                    if (ResourceUtils.isNotEmpty(AddTypeScreenEnum.getCodeByType(compileTypeList[i]))) {
                        monthCardStateList.add(AddTypeScreenEnum.getCodeByType(compileTypeList[i]))
                    }
                }
                // The same monthCardStateList object is passed each time, so the next confirm or
                // reset clears the list the listener received.
                listener.onConfirm(
                    totalCount, monthCardStateList, plateEdit.text.toString()
                )
            }
        })
        return this
    }

    interface ClosePopUpListener {
        fun onClose()
    }

    fun setClosePopUpListener(listener: ClosePopUpListener): ArrearsScreenPopUpWindow {
        // Tapping the dimmed background closes without resetting, so selections and plate text
        // stay for the next showing.
        viewBg.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                listener.onClose()
                dismiss()
            }
        })
        return this
    }

    interface ResetListener {
        fun onReset()
    }

    /**
     * 重置
     */
    fun setResetListener(listener: ResetListener): ArrearsScreenPopUpWindow {
        resetButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // State is cleared before onReset runs, so the listener sees the emptied fields.
                resetData()
                listener.onReset()
                dismiss()
            }
        })
        return this
    }

    /**
     * Clearing the plate text at the end fires afterTextChanged, which sets editPlateCount to 0
     * and rewrites the confirm label from the zeroed counters.
     */
    private fun resetData() {
        totalCount = 0
        effectiveDaysCount = 0
        editPlateCount = 0
        nameCount = 0
        isAddPerson = false
        isAddSystem = false
        compileTypeList.clear()
        monthCardStateList.clear()
        confirmButton.setText(ResourceUtils.getString(context, R.string.str_finish))
        setButtonStatus(addPersonView, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStatus(addSystemView, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        // Returns to the province keyboard, because a plate starts with a province character.
        switchKeyboard(false)
        plateEdit.setText("")
    }

    /**
     * 显示键盘
     */
    private fun showKeyboard() {
        // Both GONE and INVISIBLE are treated as hidden, while hideKeyboard only ever sets
        // INVISIBLE, which keeps the keyboard's layout space.
        val visibility: Int = keyboardView.getVisibility()
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            keyboardView.setVisibility(View.VISIBLE)
        }
    }

    /**
     * Flips between the two layouts and inverts isChange, so repeated presses alternate.
     */
    fun toggleKeyboard() {
        if (isChange) {
            keyboardView.setKeyboard(numberKeyboard)
        } else {
            keyboardView.setKeyboard(provinceKeyboard)
        }
        isChange = !isChange
    }

    /** 隐藏键盘  */
    fun hideKeyboard() {
        val visibility: Int = keyboardView.getVisibility()
        if (visibility == View.VISIBLE) {
            keyboardView.setVisibility(View.INVISIBLE)
        }
    }

    //切换键盘
    private fun switchKeyboard(isNumber: Boolean) {
        if (isNumber) {
            keyboardView.setKeyboard(numberKeyboard)
        } else {
            keyboardView.setKeyboard(provinceKeyboard)
        }
        // Keeps isChange in step with the layout just set, so a later toggleKeyboard flips the
        // right way.
        isChange = !isNumber
    }

    private val keyboardListener: KeyboardView.OnKeyboardActionListener = object : KeyboardView.OnKeyboardActionListener {
        override fun onKey(primaryCode: Int, keyCodes: IntArray) {
            // Edits go in at the cursor position rather than at the end of the text.
            val editable: Editable? = plateEdit.getText()
            val start: Int = plateEdit.getSelectionStart()
            // The shift key swaps layouts by hand.
            if (primaryCode == Keyboard.KEYCODE_SHIFT) {
                toggleKeyboard()
            } else if (primaryCode == Keyboard.KEYCODE_CANCEL) {
                // 删除键
                if (editable != null && editable.length > 0) {
                    // When one character is left, the province keyboard comes back before the
                    // delete. The check is on length, not on whether the cursor allows a deletion.
                    if (editable.length == 1) {
                        switchKeyboard(false)
                    }
                    // With the cursor at 0 there is nothing before it, so nothing is deleted.
                    if (start > 0) {
                        editable.delete(start - 1, start)
                    }
                }
            } else {
                // primaryCode is the key's character code, turned into a one-character string.
                editable!!.insert(start, primaryCode.toChar().toString())
                val s: String = plateEdit.getText().toString()
                // The regex must match the whole text, so it fires only when the field is exactly
                // one character in U+4E00–U+9FA5. This happens after the first province character
                // is typed, and the number keyboard then follows.
                if (s.matches(Regex("[\u4E00-\u9FA5]"))) {
                    switchKeyboard(true)
                }
            }
        }

        override fun onPress(primaryCode: Int) {
            // 自定义完成键
            if (primaryCode == -10) {
                hideKeyboard()
            }
        }

        override fun onRelease(primaryCode: Int) {}
        override fun onText(text: CharSequence) {}
        override fun swipeLeft() {}
        override fun swipeRight() {}
        override fun swipeDown() {}
        override fun swipeUp() {}
    }

    /**
     * All three views switch together. GONE also frees their layout space.
     */
    fun setShowFreePay(isShow: Boolean): ArrearsScreenPopUpWindow {
        if (isShow) {
            addSystemView.visibility = View.VISIBLE
            addPersonView.visibility = View.VISIBLE
            freePayView.visibility = View.VISIBLE
        } else {
            addSystemView.visibility = View.GONE
            addPersonView.visibility = View.GONE
            freePayView.visibility = View.GONE
        }
        return this
    }

    /** 禁止弹出系统软键盘 */
    private fun disableSoftInput() {
        // Runs on every touch of plateEdit. The window mode hides the system keyboard, and the
        // reflective call stops it opening on focus while the field stays editable.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        val methodName: String?
        if (Build.VERSION.SDK_INT >= 16) {
            methodName = "setShowSoftInputOnFocus"
        } else if (Build.VERSION.SDK_INT >= 14) {
            methodName = "setSoftInputShownOnFocus"
        } else {
            methodName = null
        }
        if (methodName == null) {
            plateEdit.inputType = InputType.TYPE_NULL
        } else {
            val method: Method
            try {
                method = EditText::class.java.getMethod(methodName, Boolean::class.javaPrimitiveType)
                method.setAccessible(true)
                method.invoke(plateEdit, false)
            } catch (e: NoSuchMethodException) {
                plateEdit.inputType = InputType.TYPE_NULL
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

    @SuppressLint("ClickableViewAccessibility")
    private fun initKeyboard(view: View) {
        keyboardView = view.findViewById<DIYDoneKeyboardView>(R.id.keyboard_view)
        keyboardView.setKeyboard(provinceKeyboard)
        keyboardView.setEnabled(true)
        keyboardView.setPreviewEnabled(false)
        keyboardView.setOnKeyboardActionListener(keyboardListener)
        // Returning false lets the EditText still handle the touch, so focus and cursor placement
        // work as usual.
        plateEdit.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                disableSoftInput()
                showKeyboard()
                return false
            }
        })
    }

    /**
     * The third argument is used as a drawable resource id, not a colour. The recount reads
     * compileTypeList, so callers change the list first.
     */
    private fun setButtonStatus(textView: TextView, textColor: Int, backgroundColor: Int) {
        textView.setTextColor(ResourceUtils.getColor(context, textColor))
        textView.setBackgroundDrawable(ResourceUtils.getDrawable(context, backgroundColor))
        totalCount = compileTypeList.size + effectiveDaysCount + editPlateCount + nameCount + selectCount
        if (totalCount > 0) {
            // Shows the formatted count when any filter is set, otherwise the plain finish label.
            confirmButton.setText(
                ResourceUtils.getFormattedString(
                    context, R.string.str_finished_num, totalCount
                )
            )
        } else {
            confirmButton.setText(ResourceUtils.getString(context, R.string.str_finish))
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    /**
     * Any non-empty text counts as one filter whatever its length, so editPlateCount is only ever
     * 0 or 1.
     */
    override fun afterTextChanged(s: Editable?) {
        if (ResourceUtils.isNotEmpty(s.toString())) {
            editPlateCount = 1
            totalCount = compileTypeList.size + effectiveDaysCount + editPlateCount + nameCount + selectCount
        } else {
            editPlateCount = 0
            totalCount = compileTypeList.size + effectiveDaysCount + editPlateCount + nameCount + selectCount
        }
        if (totalCount > 0) {
            confirmButton.setText(
                ResourceUtils.getFormattedString(
                    context, R.string.str_finished_num, totalCount
                )
            )
        } else {
            confirmButton.setText(ResourceUtils.getString(context, R.string.str_finish))
        }
    }
}

/*
 * A filter popup for a blacklist screen. It inflates its own layout, lets the user toggle two
 * category buttons and type a plate number on a keyboard drawn inside the popup, and shows the
 * number of active filters on the confirm button. build() must run before any listener setter,
 * because the setters attach to views that build() assigns. monthCardStateList holds the labels of
 * the selected buttons, and totalCount is recomputed from that list plus the per-field counts
 * whenever a button or the plate text changes. On confirm the labels are mapped to codes through
 * AddType2ScreenEnum and passed to the caller with the count.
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
import android.widget.EditText
import android.widget.TextView
import app.config2.R2
import app.picker.BasePopUpWindow
import app.ui.ResourceUtils
import com.android.ellerix.base.ui.pop.entry.enum_.AddType2ScreenEnum
import com.android.icetech.base.voice.ui.DIYDoneKeyboardView
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

class BlackListScreenPopUpWindow(mContext: Context, mRootView: View) : BasePopUpWindow<BlackListScreenPopUpWindow>(), TextWatcher {
    private val context: Context
    private val anchorView: View
    /**
     * Sum of selected labels, nameCount, plateCount, selectCount and timeCount; for example two
     * selected buttons plus a typed plate give 2 + 0 + 1 + 0 + 0 = 3.
     */
    private var totalCount = 0
    private var nameCount = 0
    private var plateCount = 0
    private var selectCount = 0
    private val timeCount = 0
    /**
     * These two flags track whether each button's label is currently in monthCardStateList, so a
     * second click removes what the first one added.
     */
    private var isAddPerson = false
    private var isAddSystem = false
    private lateinit var viewBg: View
    private lateinit var tvAddSystem: TextView
    private lateinit var tvAddPerson: TextView
    private lateinit var tvFreePay: TextView
    private lateinit var editPlate: EditText
    private lateinit var tvReset: TextView
    private lateinit var tvConfirm: TextView
    /**
     * Labels of the selected buttons, in click order; its size is the buttons' share of
     * totalCount.
     */
    private var monthCardStateList: MutableList<String> = ArrayList()
    /**
     * Rebuilt from monthCardStateList on every confirm and cleared on reset.
     */
    private var compileTypeList: MutableList<String> = ArrayList()
    /**
     * 软键盘区
     */
    private val provinceKeyboard: Keyboard
    private val numberKeyboard: Keyboard
    private lateinit var keyboardView: DIYDoneKeyboardView
    private val listener: KeyboardView.OnKeyboardActionListener = object : KeyboardView.OnKeyboardActionListener {
        override fun onKey(primaryCode: Int, keyCodes: IntArray) {
            val inputlEditable = editPlate.text
            val start = editPlate.selectionStart
            // Shift only flips between the two layouts; toggleKeyboard decides which one from
            // isChange.
            if (primaryCode == Keyboard.KEYCODE_SHIFT) { //切换键盘
                toggleKeyboard()
            } else if (primaryCode == Keyboard.KEYCODE_CANCEL) { //删除
                if (inputlEditable != null && inputlEditable.length > 0) {
                    // Deleting the last remaining character empties the plate, so the province
                    // layout comes back for the next first character.
                    if (inputlEditable.length == 1) {
                        changeKeyboard(false)
                    }
                    // With the cursor at position 0 there is nothing before it to delete, and
                    // start - 1 would be an invalid index.
                    if (start > 0) {
                        inputlEditable.delete(start - 1, start)
                    }
                }
            } else { //其他
                // Every other key code is taken as a character and inserted at the cursor.
                inputlEditable!!.insert(start, primaryCode.toChar().toString())
                val input = editPlate.text.toString()
                // matches() needs the whole text to be exactly one Han character in that range, so
                // only the first province character switches to the number layout; with two
                // characters it is false and the layout stays as is.
                val result = input.matches("[\\u4e00-\\u9fa5]".toRegex())
                if (result) {
                    changeKeyboard(true)
                }
            }
        }

        override fun onPress(primaryCode: Int) {
            if (primaryCode == -10) { //点击隐藏键盘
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
     * True means the next toggle shows the number layout; changeKeyboard stores the opposite of
     * the layout it sets.
     */
    private var isChange = true

    fun build(): BlackListScreenPopUpWindow {
        val inflate = View.inflate(context, R2.layout.pop_black_list, null)
        viewBg = inflate.findViewById(R2.id.view_bg)
        viewBg.setAlpha(0.5f)

        tvAddSystem = inflate.findViewById(R2.id.tv_add_system)
        tvAddPerson = inflate.findViewById(R2.id.tv_add_person)
        tvFreePay = inflate.findViewById(R2.id.tv_free_pay)
        editPlate = inflate.findViewById(R2.id.edit_plate)
        tvReset = inflate.findViewById(R2.id.tv_reset)
        tvConfirm = inflate.findViewById(R2.id.tv_confirm)

        // editPlate must already be assigned here, because this call attaches the touch listener
        // to it.
        initKeyBordUtils(inflate)
        setup(context, inflate, anchorView)
        // The watcher is added last, so nothing counted during setup triggers a recount.
        editPlate.addTextChangedListener(this)

        tvAddSystem.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (isAddSystem) {
                    isAddSystem = false
                    // The button label itself is stored as the entry and later mapped to a type by
                    // AddType2ScreenEnum.getCodeByType, so the label text must match an enum name.
                    monthCardStateList.remove(tvAddSystem.getText().toString())
                    setButtonStatus(tvAddSystem, R2.color.color_grey_888888, R2.drawable.ic_screen_btn_un_select)
                } else {
                    isAddSystem = true
                    monthCardStateList.add(tvAddSystem.getText().toString())
                    setButtonStatus(tvAddSystem, R2.color.color_white_FFFFFF, R2.drawable.ic_screen_btn_select)
                }
            }
        })

        tvAddPerson.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (isAddPerson) {
                    isAddPerson = false
                    monthCardStateList.remove(tvAddPerson.getText().toString())
                    setButtonStatus(tvAddPerson, R2.color.color_grey_888888, R2.drawable.ic_screen_btn_un_select)
                } else {
                    isAddPerson = true
                    monthCardStateList.add(tvAddPerson.getText().toString())
                    setButtonStatus(tvAddPerson, R2.color.color_white_FFFFFF, R2.drawable.ic_screen_btn_select)
                }
            }
        })

        return this
    }

    /**
     * plateCount is 1 for any non-empty text, whatever its length: a seven-character plate still
     * adds 1 to totalCount.
     */
    override fun afterTextChanged(editable: Editable?) {
        if (ResourceUtils.isNotEmpty(editable.toString())) {
            plateCount = 1
            totalCount = monthCardStateList.size + nameCount + plateCount + selectCount + timeCount
        } else {
            plateCount = 0
            totalCount = monthCardStateList.size + nameCount + plateCount + selectCount + timeCount
        }
        if (totalCount > 0) {
            tvConfirm.setText(ResourceUtils.getFormattedString(this.context, R2.string.str_finished_num, totalCount))
        } else {
            tvConfirm.setText(ResourceUtils.getString(this.context, R2.string.str_finish))
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    /**
     * setText("") at the end fires afterTextChanged, which recounts to 0 and resets the confirm
     * label a further time after setButtonStatus has done so.
     */
    private fun resetData() { //所有数据归零，按钮重置
        nameCount = 0
        plateCount = 0
        selectCount = 0
        isAddPerson = false
        isAddSystem = false
        totalCount = 0
        monthCardStateList!!.clear()
        compileTypeList!!.clear()
        tvConfirm.setText(ResourceUtils.getString(this.context, R2.string.str_finish))
        setButtonStatus(tvAddPerson, R2.color.color_grey_888888, R2.drawable.ic_screen_btn_un_select)
        setButtonStatus(tvAddSystem, R2.color.color_grey_888888, R2.drawable.ic_screen_btn_un_select)
        changeKeyboard(false)
        editPlate.setText("")
    }

    private fun showKeyboard() {
        val i = keyboardView.getVisibility()
        if (i == View.GONE || i == View.INVISIBLE) {
            keyboardView.setVisibility(View.VISIBLE)
        }
    }

    /**
     * 切换键盘
     * */
    fun toggleKeyboard() {
        // isChange starts true, so the first toggle shows the number layout. changeKeyboard keeps
        // this flag in step with the layout it sets.
        if (isChange) {
            keyboardView.setKeyboard(numberKeyboard)
        } else {
            keyboardView.setKeyboard(provinceKeyboard)
        }
        isChange = !isChange
    }

    /**
     * 隐藏键盘
     * */
    fun hideKeyboard() {
        // INVISIBLE keeps the keyboard's space in the layout, so the popup does not change size
        // when it hides.
        if (keyboardView.getVisibility() == View.VISIBLE) {
            keyboardView.setVisibility(View.INVISIBLE)
        }
    }

    /**
     * Besides restyling the button, this recomputes totalCount and the confirm label; callers add
     * or remove the label before calling, so the count already includes the change.
     */
    private fun setButtonStatus(v: TextView, color: Int, colorId: Int) {
        v.setTextColor(ResourceUtils.getColor(this.context, color))
        v.setBackgroundDrawable(ResourceUtils.getDrawable(this.context, colorId))

        totalCount = monthCardStateList.size + nameCount + plateCount + selectCount + timeCount
        if (totalCount > 0) {
            tvConfirm.setText(ResourceUtils.getFormattedString(this.context, R2.string.str_finished_num, totalCount))
        } else {
            tvConfirm.setText(ResourceUtils.getString(this.context, R2.string.str_finish))
        }
    }

    /**
     * 软键盘初始化
     * */
    @SuppressLint("ClickableViewAccessibility")
    private fun initKeyBordUtils(view: View) {
        keyboardView = view.findViewById(R2.id.keyboard_view)
        keyboardView.setKeyboard(provinceKeyboard)
        keyboardView.setEnabled(true)
        keyboardView.setPreviewEnabled(false)
        keyboardView.setOnKeyboardActionListener(listener)
        // Returning false lets the EditText still handle the touch (focus, cursor placement) after
        // the system keyboard is suppressed and the in-popup one is shown.
        editPlate.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                hideSoftInputMethod()
                showKeyboard()
                return false
            }
        })
    }


    /**
     * Picks a focus-related EditText method by SDK level and calls it through reflection with
     * false; below level 14 it only sets TYPE_NULL.
     */
    private fun hideSoftInputMethod() {
        val version = Build.VERSION.SDK_INT
        var methodName: String? = null
        methodName = if (version >= 16) { // 4.1
            "setShowSoftInputOnFocus"
        } else if (version >= 14) { // 4.0
            "setSoftInputShownOnFocus"
        } else {
            editPlate.setInputType(InputType.TYPE_NULL)
            return
        }
        var setShowSoftInputOnFocus: Method
        try {
            setShowSoftInputOnFocus = EditText::class.java.getMethod(methodName, java.lang.Boolean.TYPE)
            setShowSoftInputOnFocus.setAccessible(true)
            setShowSoftInputOnFocus.invoke(editPlate, false)
        } catch (e: NoSuchMethodException) {
            editPlate.setInputType(InputType.TYPE_NULL)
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
     * 为 true 时切换为数字键盘，否则切换为省份键盘
     */
    private fun changeKeyboard(result: Boolean) {
        if (result) keyboardView.setKeyboard(numberKeyboard)
        else keyboardView.setKeyboard(provinceKeyboard)
        // After switching to numbers isChange becomes false, so the next shift key goes back to
        // the province layout, and the reverse.
        isChange = !result
    }

    /**
     *事件区域
     */
    fun setClosePopUpListener(closeListener: ClosePopUpListener): BlackListScreenPopUpWindow {
        // A tap on the dimmed background notifies the caller before the popup is dismissed.
        viewBg.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                closeListener.onClose()
                dismiss()
            }
        })
        return this
    }

    fun setConfirmListener(confirmListener: ConfirmListener): BlackListScreenPopUpWindow {
        tvConfirm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The popup is dismissed before the codes are built, so the callback runs with the
                // window already closed.
                dismiss()
                if (compileTypeList!!.size > 0) {
                    compileTypeList!!.clear()
                }
                for (i in monthCardStateList!!.indices) {
                    // Labels whose code is empty are skipped, so the list can be shorter than
                    // monthCardStateList while totalCount still counts every selected label.
                    if (ResourceUtils.isNotEmpty(AddType2ScreenEnum.getCodeByType(monthCardStateList!![i]))) {
                        compileTypeList!!.add(AddType2ScreenEnum.getCodeByType(monthCardStateList!![i]))
                    }
                }
                // The caller receives this popup's own list object, which the next confirm or
                // reset clears.
                confirmListener.onConfirm(totalCount, compileTypeList)
            }
        })
        return this
    }

    fun setResetListener(resetListener: ResetListener): BlackListScreenPopUpWindow {
        tvReset.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // State is cleared before onReset, so the caller sees a popup already at zero.
                resetData()
                resetListener.onReset()
                dismiss()
            }
        })
        return this
    }


    interface ClosePopUpListener {
        fun onClose()
    }

    interface ConfirmListener {
        /**
         * simpleCount is totalCount, and simpleList holds the non-empty codes for the selected
         * buttons.
         */
        fun onConfirm(simpleCount: Int, simpleList: List<String>)
    }

    interface ResetListener {
        fun onReset()
    }

    /**
     * Both keyboard layouts are built here from XML, before build() sets the province one on the
     * keyboard view.
     */
    init {
        context = mContext
        anchorView = mRootView
        /**
         * 软键盘区
         */
        provinceKeyboard = Keyboard(context, R2.xml.base_province_done)
        numberKeyboard = Keyboard(context, R2.xml.base_number_done)
    }
}

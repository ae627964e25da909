/*
 * A filter popup lets the user toggle two entry-type buttons and type a plate on a custom keyboard
 * inside the popup, then reports the result to listeners supplied by the caller. inflate() must
 * run first, because it assigns the lateinit views that setShowFreePay and every set...Listener
 * method use; each of these returns this, so the calls can be chained. Each selection change or
 * plate edit recomputes finishedCount as a sum of counters and shows it on the confirm button.
 * Confirm maps the selected button labels to codes through AddTypeScreenEnum and hands over the
 * count, the codes and the plate. Reset clears all state first, and both confirm and reset dismiss
 * the popup.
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

import app.config2.R2
import app.picker.BasePopUpWindow
import app.picker.ClipHelperPopUpWindow
import app.ui.ResourceUtils

import com.android.ellerix.base.ui.pop.entry.enum_.AddTypeScreenEnum
import com.android.icetech.base.voice.ui.DIYDoneKeyboardView

import java.lang.reflect.InvocationTargetException

import kotlin.text.Regex

/**
 * 欠费车辆 筛选后
 */
class ArrearsUnPaidScreenPopUpWindow(
    private val mContext: Context,
    private val mRootView: View,
    private val activity: FragmentActivity
) : BasePopUpWindow<ArrearsUnPaidScreenPopUpWindow>(), TextWatcher {

    /**
     * These views are assigned in inflate(). Touching any of them before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mViewBg: View
    private lateinit var mTvAddSystem: TextView
    private lateinit var mTvAddPerson: TextView
    private lateinit var mTvFreePay: TextView
    private lateinit var mEditPlate: EditText
    private lateinit var mTvReset: TextView
    private lateinit var mTvConfirm: TextView
    private lateinit var mKeyboardView: DIYDoneKeyboardView

    /**
     * This is the sum compileTypeList.size + editPlateCount + validPlateCount + selectCount +
     * timeCount. setButtonStatus and afterTextChanged recompute it, and confirm passes it on
     * unchanged.
     */
    private var finishedCount = 0
    private var editPlateCount = 0//车牌
    /**
     * This is 1 while the plate field holds any text and 0 while it is empty.
     */
    private var validPlateCount = 0//有效车牌
    private var selectCount = 0//筛选条件
    private var timeCount = 0//筛选时间
    /**
     * These two flags mirror whether each type button is selected, so each click can flip the
     * state and add or remove that button's label.
     */
    private var isAddPerson = false
    private var isAddSystem = false
    /**
     * This holds the label text of each selected type button, and its size feeds finishedCount.
     */
    private var compileTypeList: MutableList<String> = mutableListOf()
    /**
     * This list is rebuilt on each confirm from compileTypeList. The same instance goes to the
     * listener, so it is cleared again by the next confirm or by resetData.
     */
    private var monthCardStateList: MutableList<String> = mutableListOf()

    interface ClosePopUpListener {
        fun onClose()
    }

    interface ResetListener {
        fun onReset()
    }

    interface ConfirmListener {
        fun onConfirm(finishedCount: Int, monthCardStateList: MutableList<String>, plate: String)
    }

    /**
     * mEditPlate is assigned before initKeyboardView, which attaches touch and long-click
     * listeners to it. The keyboard fields it reads are already built, because property
     * initializers run in the constructor.
     */
    fun inflate(): ArrearsUnPaidScreenPopUpWindow {
        val rootView = View.inflate(mContext, R2.layout.pop_arrears_un_pay, null)
        mViewBg = rootView.findViewById(R2.id.view_bg)
        mViewBg.alpha = 0.5f
        mTvAddSystem = rootView.findViewById(R2.id.tv_add_system)
        mTvAddPerson = rootView.findViewById(R2.id.tv_add_person)
        mTvFreePay = rootView.findViewById(R2.id.tv_free_pay)
        mEditPlate = rootView.findViewById(R2.id.edit_plate)
        mTvReset = rootView.findViewById(R2.id.tv_reset)
        mTvConfirm = rootView.findViewById(R2.id.tv_confirm)
        initKeyboardView(rootView)
        setup(mContext, rootView, mRootView)
        mEditPlate.addTextChangedListener(this)

        mTvAddSystem.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                when (isAddSystem) {
                    true -> {
                        isAddSystem = false
                        // Selections are stored by the button's label text. The same text is later
                        // passed to AddTypeScreenEnum.getCodeByType on confirm.
                        compileTypeList.remove(mTvAddSystem.text.toString())
                        setButtonStatus(
                            mTvAddSystem,
                            R2.color.color_grey_888888,
                            R2.drawable.ic_screen_btn_un_select
                        )
                    }
                    false -> {
                        isAddSystem = true
                        compileTypeList.add(mTvAddSystem.text.toString())
                        setButtonStatus(
                            mTvAddSystem,
                            R2.color.color_white_FFFFFF,
                            R2.drawable.ic_screen_btn_select
                        )
                    }
                }
            }

        })
        // This mirrors the system button handler, with its own flag and label.
        mTvAddPerson.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                when (isAddPerson) {
                    true -> {
                        isAddPerson = false
                        compileTypeList.remove(mTvAddPerson.text.toString())
                        setButtonStatus(
                            mTvAddPerson,
                            R2.color.color_grey_888888,
                            R2.drawable.ic_screen_btn_un_select
                        )
                    }
                    false -> {
                        isAddPerson = true
                        compileTypeList.add(mTvAddPerson.text.toString())
                        setButtonStatus(
                            mTvAddPerson,
                            R2.color.color_white_FFFFFF,
                            R2.drawable.ic_screen_btn_select
                        )
                    }
                }
            }

        })

        return this
    }

    /**
     * The setButtonStatus calls recompute finishedCount from the cleared list. setText("") then
     * fires afterTextChanged, which sets validPlateCount to 0 and updates the button text again.
     */
    private fun resetData() {
        finishedCount = 0
        editPlateCount = 0//车牌
        validPlateCount = 0//有效车牌
        selectCount = 0//筛选条件
        isAddPerson = false
        isAddSystem = false
        compileTypeList.clear()
        monthCardStateList.clear()

        mTvConfirm.text =
            ResourceUtils.instance.getString(mContext, R2.string.str_finish)
        setButtonStatus(mTvAddPerson, R2.color.color_grey_888888, R2.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvAddSystem, R2.color.color_grey_888888, R2.drawable.ic_screen_btn_un_select)
        changeKeyboard(false)
        mEditPlate.setText("")
    }

    /**
     * The count is recomputed here because every caller has just changed compileTypeList. For
     * example, selecting one type with an empty plate gives 1 + 0 + 0 + 0 + 0 = 1, so the button
     * shows str_finished_num with 1. With a total of 0 it falls back to str_finish.
     */
    private fun setButtonStatus(textView: TextView, textColor: Int, drawable: Int) {
        textView.setTextColor(ResourceUtils.instance.getColor(mContext, textColor))
        textView.setBackgroundDrawable(
            ResourceUtils.instance.getDrawable(mContext, drawable)
        )
        finishedCount =
            compileTypeList.size + editPlateCount + validPlateCount + selectCount + timeCount
        if (finishedCount > 0) {
            mTvConfirm.text = ResourceUtils.instance.getFormattedString(
                mContext,
                R2.string.str_finished_num,
                finishedCount
            )
        } else {
            mTvConfirm.text =
                ResourceUtils.instance.getString(mContext, R2.string.str_finish)
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * Any text sets validPlateCount to 1, so the first branch always shows a count of at least 1.
     * For example, two selected types plus the plate "A" give 2 + 0 + 1 + 0 + 0 = 3.
     */
    override fun afterTextChanged(editable: Editable?) {
        if (ResourceUtils.instance.isNotEmpty(editable.toString())) {
            validPlateCount = 1
            finishedCount =
                compileTypeList.size + editPlateCount + validPlateCount + selectCount + timeCount
            mTvConfirm.text = ResourceUtils.instance.getFormattedString(
                mContext,
                R2.string.str_finished_num,
                finishedCount
            )
        } else {
            validPlateCount = 0
            finishedCount =
                compileTypeList.size + editPlateCount + validPlateCount + selectCount + timeCount
            if (finishedCount > 0) {
                mTvConfirm.text = ResourceUtils.instance.getFormattedString(
                    mContext,
                    R2.string.str_finished_num,
                    finishedCount
                )
            } else {
                this.mTvConfirm.text =
                    ResourceUtils.instance.getString(mContext, R2.string.str_finish)
            }
        }
    }

    /**
     * This reveals the keyboard whether it was GONE or INVISIBLE, and does nothing if it is
     * already visible.
     */
    private fun showKeyboard() {
        val visibility: Int = mKeyboardView.getVisibility()
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            mKeyboardView.setVisibility(View.VISIBLE)
        }
    }

    /**
     * This runs on every touch of the plate field. It keeps the system soft keyboard hidden for
     * the activity window, then turns off show-on-focus for the field by reflection, using the
     * method name that matches the API level.
     */
    private fun initKeyboardUtils() {
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        var methodName: String? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            methodName = "setShowSoftInputOnFocus"
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            methodName = "setSoftInputShownOnFocus"
        }
        // Below API 14 no method name is chosen, so TYPE_NULL is the only way to suppress the
        // system keyboard here.
        if (methodName == null) {
            mEditPlate.inputType = InputType.TYPE_NULL
        } else {
            try {
                val setShowSoftInputOnFocus = EditText::class.java.getMethod(
                    methodName,
                    java.lang.Boolean.TYPE
                )
                setShowSoftInputOnFocus.setAccessible(true)
                setShowSoftInputOnFocus.invoke(mEditPlate, false)
            } catch (e: NoSuchMethodException) {
                mEditPlate.inputType = InputType.TYPE_NULL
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
    private fun initKeyboardView(rootView: View) {
        mKeyboardView = rootView.findViewById(R2.id.keyboard_view)
        mKeyboardView.keyboard = provinceKeyboard
        mKeyboardView.isEnabled = true
        mKeyboardView.isPreviewEnabled = false
        mKeyboardView.setOnKeyboardActionListener(keyboardActionListener)
        mEditPlate.setOnTouchListener(object : View.OnTouchListener {
            // Returning false lets the EditText still handle the touch itself, so focus and cursor
            // placement keep working.
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                initKeyboardUtils()
                showKeyboard()
                return false
            }
        })
        mEditPlate.setOnLongClickListener(object : View.OnLongClickListener {
            // Long press opens a copy and paste helper seeded with the current text. Paste
            // replaces the whole text and moves the cursor to its end, and returning true consumes
            // the long click.
            override fun onLongClick(v: View?): Boolean {
                ClipHelperPopUpWindow(
                    mContext,
                    mRootView
                ).builder()
                    .setCopyClickListener(mEditPlate.text.toString())
                    .setPastClickListener(object : ClipHelperPopUpWindow.PastListener {
                        override fun onPastText(content: String) {
                            mEditPlate.setText(content)
                            mEditPlate.setSelection(content.length)
                        }
                    })
                    .show(25, -60)
                return true
            }
        })
    }

    /**
     * The popup always starts on the province layout, and isNumberKeyboard = true means the next
     * toggle switches to the number layout.
     */
    private val provinceKeyboard: Keyboard =
        Keyboard(mContext, R2.xml.base_province_done)
    private val numberKeyboard: Keyboard = Keyboard(mContext, R2.xml.base_number_done)
    private var isNumberKeyboard = true

    private val keyboardActionListener: KeyboardView.OnKeyboardActionListener =
        object : KeyboardView.OnKeyboardActionListener {
            override fun onPress(primaryCode: Int) {
                // A key with code -10 hides the keyboard as soon as it is pressed, before any key
                // event.
                if (primaryCode == -10) {
                    hideKeyboard()
                }
            }

            override fun onRelease(primaryCode: Int) {}
            // Keys act at the cursor position. Shift swaps layouts, and cancel deletes the
            // character before the cursor, which does nothing when the cursor is at 0.
            override fun onKey(primaryCode: Int, keyCodes: IntArray) {
                val editable = mEditPlate.text
                val start = mEditPlate.selectionStart
                if (primaryCode == Keyboard.KEYCODE_SHIFT) {
                    toggleKeyboardType()
                } else if (primaryCode == Keyboard.KEYCODE_CANCEL) {
                    if (editable != null && editable.isNotEmpty()) {
                        // Deleting the only remaining character returns to the province layout,
                        // ready for a new plate to be typed from the start.
                        if (editable.length == 1) {
                            changeKeyboard(false)
                        }
                        if (start > 0) {
                            editable.delete(start - 1, start)
                        }
                    }
                } else {
                    editable!!.insert(start, Character.toString(primaryCode.toChar()))
                    //判断输入是否是汉字 变成字母和数字键盘
                    val content = mEditPlate.text.toString()
                    val patter = "[\\u4e00-\\u9fa5]"
                    // Regex.matches must match the whole text, so this fires only when the field
                    // is exactly one character from the pattern's range. For example, typing that
                    // first character into an empty field switches to the number layout, while
                    // longer text never switches.
                    if (Regex(patter).matches(content)) {
                        changeKeyboard(true)
                    }
                }
            }

            override fun onText(text: CharSequence) {}
            override fun swipeLeft() {}
            override fun swipeRight() {}
            override fun swipeDown() {}
            override fun swipeUp() {}
        }

    /**
     * The flag records which layout the next toggle will show, so it is inverted after each swap.
     */
    fun toggleKeyboardType() {
        if (isNumberKeyboard) {
            mKeyboardView.keyboard = numberKeyboard
        } else {
            mKeyboardView.keyboard = provinceKeyboard
        }
        isNumberKeyboard = !isNumberKeyboard
    }

    /**
     * INVISIBLE keeps the keyboard's space in the layout, and showKeyboard can make it visible
     * again.
     */
    fun hideKeyboard() {
        if (mKeyboardView.visibility == View.VISIBLE) {
            mKeyboardView.visibility = View.INVISIBLE
        }
    }

    /**
     * This sets the requested layout and sets the toggle flag to the opposite one. A later shift
     * key therefore swaps away from what was chosen here.
     */
    private fun changeKeyboard(isNumberKeyboard: Boolean) {
        if (isNumberKeyboard) {
            mKeyboardView.keyboard = numberKeyboard
        } else {
            mKeyboardView.keyboard = provinceKeyboard
        }
        this.isNumberKeyboard = !isNumberKeyboard
    }

    //免费支付-系统录入以及人工录入
    fun setShowFreePay(isShow: Boolean): ArrearsUnPaidScreenPopUpWindow {
        // Hiding the buttons does not clear any selection already stored in compileTypeList.
        if (isShow) {
            mTvAddSystem.visibility = View.VISIBLE
            mTvAddPerson.visibility = View.VISIBLE
            mTvFreePay.visibility = View.VISIBLE
        } else {
            mTvAddSystem.visibility = View.GONE
            mTvAddPerson.visibility = View.GONE
            mTvFreePay.visibility = View.GONE
        }
        return this
    }


    fun setClosePopUpListener(listener: ClosePopUpListener): ArrearsUnPaidScreenPopUpWindow {
        // A click on the dimmed background notifies the listener first and then dismisses the
        // popup.
        mViewBg.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                listener.onClose()
                dismiss()
            }
        })
        return this
    }

    fun setConfirmListener(listener: ConfirmListener): ArrearsUnPaidScreenPopUpWindow {
        mTvConfirm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
                if (monthCardStateList.size > 0) {
                    monthCardStateList.clear()
                }
                // Each selected label is looked up as a code. Labels whose code is empty are
                // skipped, so the list can be shorter than the number of selections.
                for (i in compileTypeList.indices) {
                    if (ResourceUtils.instance.isNotEmpty(
                            AddTypeScreenEnum.getCodeByType(compileTypeList[i])
                        )
                    ) {
                        monthCardStateList.add(
                            AddTypeScreenEnum.getCodeByType(compileTypeList[i])
                        )
                    }
                }
                listener.onConfirm(
                    finishedCount,
                    monthCardStateList,
                    this@ArrearsUnPaidScreenPopUpWindow.mEditPlate.text.toString()
                )
            }
        })
        return this
    }

    fun setResetListener(listener: ResetListener): ArrearsUnPaidScreenPopUpWindow {
        // State is cleared before onReset runs, so the listener already sees the popup in its
        // empty state.
        mTvReset.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                resetData()
                listener.onReset()
                dismiss()
            }
        })
        return this
    }
}

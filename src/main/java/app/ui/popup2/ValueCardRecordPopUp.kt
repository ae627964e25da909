/*
 * A filter panel for stored-value card records, shown as a pop-up over an anchor view. Four toggle
 * buttons add or remove their own label text in compileTypeList, the plate field fills from a
 * custom on-screen keyboard, and a company name arrives through setCompanyName. Each change
 * recomputes totalCount and writes it into the confirm button's label. On confirm, the selected
 * labels are mapped to codes through ValueCardTypeEnum.findCode and handed to the listener with
 * the name and plate text. inflate() assigns every lateinit view, so it must run before any
 * listener setter or setCompanyName.
 */
package app.ui.popup2

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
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
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.android.icetech.base.ui.pop.entry.enum_.ValueCardTypeEnum
import com.android.ellerix.car_park.business.monthcard.MonthCardSearchNameActivity
import com.android.icetech.base.voice.ui.DIYDoneKeyboardView

import app.config2.R2
import app.picker.BasePopUpWindow
import app.picker.ClipHelperPopUpWindow
import app.ui.ResourceUtils

import java.lang.reflect.InvocationTargetException

/**
 * 功能：储值卡筛选面板
 *
 */
class ValueCardRecordPopUp(private val context: Context, private val anchorView: View, private val activity:FragmentActivity) : BasePopUpWindow<ValueCardRecordPopUp>(), TextWatcher {

    /**
     * Always recomputed as compileTypeList.size + nameCount + editPlateCount + timeCount, never
     * adjusted step by step. Example: two status buttons on, plate text "A" and a company name set
     * gives 2 + 1 + 1 + 0 = 4.
     */
    private var totalCount: Int = 0//完成数量
    private var nameCount: Int = 0//车牌号数量
    private var editPlateCount: Int = 0//公司名字数量
    private var timeCount: Int = 0

    private var isEffectiveDate: Boolean = false//是否选择生效日期
    private var isToBeEffective: Boolean = false//是否选择待生效
    private var isHaveExpired: Boolean = false//是否选择已过期
    private var isUpdate: Boolean = false//是否选择更新
    /**
     * Holds the display text of each toggled-on status button, one entry per button, since each
     * button's flag stops a second add.
     */
    private var compileTypeList: MutableList<String> = ArrayList()//月卡状态的List
    /**
     * Rebuilt from compileTypeList on every confirm and cleared on reset; it holds codes, not
     * labels.
     */
    private var monthCardStateList: MutableList<String> = ArrayList()//月卡状态的List


    private lateinit var viewBg: View//背景
    private lateinit var tvEffectiveDate: TextView//生效日期
    private lateinit var tvToBeEffective: TextView//待生效
    private lateinit var tvHaveExpired: TextView//已过期
    private lateinit var tvUpdate: TextView//更新
    private lateinit var editPlate: EditText//车牌号


    private lateinit var ivClear: ImageView

    private lateinit var relSearchName: RelativeLayout//搜索公司名称
    private lateinit var tvName: TextView//公司名称
    private lateinit var tvReset: TextView//重置
    private lateinit var tvConfirm: TextView//确定


    /**
     * Starts true while the province layout is the one shown, so the first shift brings up the
     * number layout.
     */
    private var isNumberKeyboard = true
    /**
     * Both layouts are built once, at construction, from the context, and are swapped in place on
     * keyboardView.
     */
    private val provinceKeyboard: Keyboard = Keyboard(context, R2.xml.base_province_done)
    private val numberKeyboard: Keyboard = Keyboard(context, R2.xml.base_number_done)
    private lateinit var keyboardView: DIYDoneKeyboardView

    /**
     * Edits editPlate directly at its cursor position rather than going through an input
     * connection, so every change still reaches afterTextChanged.
     */
    private val keyboardListener = object : KeyboardView.OnKeyboardActionListener{
        override fun onKey(primaryCode: Int, keyCodes: IntArray) {
            // The cursor position is read before the edit and used both to delete the character
            // before it and to insert at it.
            val text: Editable? = editPlate.getText();
            val start = editPlate.getSelectionStart();
            if (primaryCode == Keyboard.KEYCODE_SHIFT) {
                toggleKeyboard()
            } else if (primaryCode == Keyboard.KEYCODE_DELETE) {
                if (text != null && text.length > 0) {
                    // If one character is left before the delete, the field is about to become
                    // empty, so the province layout is brought back. This happens even when the
                    // cursor is at 0 and nothing is removed.
                    if (text.length == 1){
                        switchKeyboard(false)
                    }
                    // A cursor at 0 has nothing before it, so no delete is made.
                    if (start > 0) {
                        text.delete(start - 1, start);
                    }
                }
            } else {
                text!!.insert(start, primaryCode.toChar().toString())
                val input = editPlate.getText().toString()
                // matches needs the whole text to be that one character, so the switch to numbers
                // happens only when the field holds just that single character, typically the
                // first key typed.
                val containsChinese = input.matches(Regex("[\\u4e00-\\u9fa5]")) // 判断输入是否为单个中文字符
                if (containsChinese){
                    switchKeyboard(true)
                }
            }
        }

        override fun onPress(primaryCode: Int) {
            // A press on the key whose code is -10 hides the keyboard at press time; onKey still
            // runs for it afterwards.
            if (primaryCode == -10) {
                hideKeyboard()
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


    /**
     * Runs for every text change in editPlate, including setText calls from reset and paste, and
     * sets nameCount to 1 or 0 from whether the plate text is empty.
     */
    override fun afterTextChanged(edit: Editable?) {

        if (ResourceUtils.isNotEmpty(edit.toString())) {
            nameCount = 1
            totalCount = compileTypeList.size + nameCount + editPlateCount + timeCount
        } else {
            nameCount = 0
            totalCount = compileTypeList.size + nameCount + editPlateCount + timeCount
        }

        // With no criteria the button shows the plain finish label; otherwise the formatted label
        // carries the count.
        if (totalCount > 0) {
            tvConfirm.text = ResourceUtils.getFormattedString(context, R2.string.str_finished_num, totalCount)
        } else {
            tvConfirm.text = ResourceUtils.getString(context, R2.string.str_finish)
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    /**
     * Runs on every touch of the plate field, so the system input method stays away and only the
     * in-panel keyboard is used.
     */
    private fun disableSoftInputOnFocus() {
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        var method: String? = null
        // The method name is chosen by platform level. Below 14 no name is set and the field falls
        // back to TYPE_NULL.
        if (Build.VERSION.SDK_INT >= 16) {
            method = "setShowSoftInputOnFocus"
        } else if (Build.VERSION.SDK_INT >= 14) {
            method = "setSoftInputShownOnFocus"
        }
        if (method == null) {
            editPlate.inputType = InputType.TYPE_NULL
        } else {
            try {
                val cls = EditText::class.java
                // Looked up by reflection with a primitive boolean parameter and called with
                // false, so focusing the field does not raise the soft keyboard.
                val setShowSoftInputOnFocus = cls.getMethod(method, Boolean::class.javaPrimitiveType)
                setShowSoftInputOnFocus.isAccessible = true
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

    }


    // 重置所有数据
    private fun resetData() {
        // Clears the company-name part on screen; editPlateCount is zeroed just below to match.
        ivClear.visibility = View.GONE
        tvName.text = ""
        totalCount = 0
        nameCount = 0
        editPlateCount = 0
        isEffectiveDate = false
        isToBeEffective = false
        isHaveExpired = false
        isUpdate = false
        compileTypeList.clear()
        monthCardStateList.clear()
        tvConfirm.text = ResourceUtils.getString(context, R2.string.str_finish)
        setButtonStatus(tvEffectiveDate, R2.color.color_grey_888888, R2.drawable.ic_screen_btn_un_select)
        setButtonStatus(tvToBeEffective, R2.color.color_grey_888888, R2.drawable.ic_screen_btn_un_select)
        setButtonStatus(tvHaveExpired, R2.color.color_grey_888888, R2.drawable.ic_screen_btn_un_select)
        setButtonStatus(tvUpdate, R2.color.color_grey_888888, R2.drawable.ic_screen_btn_un_select)
        // Cleared last: setText triggers afterTextChanged, which sets nameCount to 0 and rewrites
        // the confirm label once more.
        editPlate.setText("")
    }

    /**
     * Visibility is only raised, never toggled, so repeated touches leave the keyboard shown.
     */
    private fun showKeyboard() {
        when (keyboardView.visibility) {
            View.GONE, View.INVISIBLE -> {
                keyboardView.visibility = View.VISIBLE
            }
        }
    }


    /**
     * Uses INVISIBLE rather than GONE, so the keyboard keeps its space in the layout.
     */
    fun hideKeyboard() {
        if (keyboardView.visibility == View.VISIBLE) {
            keyboardView.visibility = View.INVISIBLE
        }
    }

    /**
     * Flips between the two layouts on shift. isNumberKeyboard is read before it is flipped, and
     * switchKeyboard keeps it in step with the layout it shows.
     */
    fun toggleKeyboard(){
        if (isNumberKeyboard) {
            keyboardView.keyboard = numberKeyboard
        } else {
            keyboardView.keyboard = provinceKeyboard
        }
        isNumberKeyboard = !isNumberKeyboard
    }


    /**
     * Builds the views, wires the keyboard and all click handling, and returns this so the
     * listener setters can be chained after it.
     */
    fun inflate(): ValueCardRecordPopUp {
        val inflate = View.inflate(context, R2.layout.pop_value_card_record, null)
        viewBg = inflate.findViewById(R2.id.view_bg)
        viewBg.alpha = 0.5f//设置半透明度
        tvEffectiveDate = inflate.findViewById(R2.id.tv_effective_date)
        tvToBeEffective = inflate.findViewById(R2.id.tv_to_be_effective)
        tvHaveExpired = inflate.findViewById(R2.id.tv_have_expired)
        tvUpdate = inflate.findViewById(R2.id.tv_update)
        editPlate = inflate.findViewById(R2.id.edit_plate)
        relSearchName = inflate.findViewById(R2.id.rel_search_name)
        tvName = inflate.findViewById(R2.id.tv_name)
        ivClear = inflate.findViewById(R2.id.iv_clear)
        tvReset = inflate.findViewById(R2.id.tv_reset)
        tvConfirm = inflate.findViewById(R2.id.tv_confirm)
        initKeyboardView(inflate)
        setup(context, inflate, anchorView)

        // The four toggle handlers share one pattern: flip the flag, add or remove the button's
        // text in compileTypeList, then restyle. setButtonStatus recomputes the count after the
        // list has changed.
        tvEffectiveDate.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                if (isEffectiveDate) {
                    isEffectiveDate = false
                    // Removes by the text value, so the button's label must not change while it is
                    // selected or the entry will not be found.
                    compileTypeList.remove(tvEffectiveDate.text.toString())
                    setButtonStatus(tvEffectiveDate, R2.color.color_grey_888888, R2.drawable.ic_screen_btn_un_select)
                } else {
                    isEffectiveDate = true
                    compileTypeList.add(tvEffectiveDate.text.toString())
                    setButtonStatus(tvEffectiveDate, R2.color.color_white_FFFFFF, R2.drawable.ic_screen_btn_select)
                }
            }

        })

        tvToBeEffective.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                if (isToBeEffective) {
                    isToBeEffective = false
                    compileTypeList.remove(tvToBeEffective.text.toString())
                    setButtonStatus(tvToBeEffective, R2.color.color_grey_888888, R2.drawable.ic_screen_btn_un_select)
                } else {
                    isToBeEffective = true
                    compileTypeList.add(tvToBeEffective.text.toString())
                    setButtonStatus(tvToBeEffective, R2.color.color_white_FFFFFF, R2.drawable.ic_screen_btn_select)
                }
            }

        })

        tvHaveExpired.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                if (isHaveExpired) {
                    isHaveExpired = false
                    compileTypeList.remove(tvHaveExpired.text.toString())
                    setButtonStatus(tvHaveExpired, R2.color.color_grey_888888, R2.drawable.ic_screen_btn_un_select)
                } else {
                    isHaveExpired = true
                    compileTypeList.add(tvHaveExpired.text.toString())
                    setButtonStatus(tvHaveExpired, R2.color.color_white_FFFFFF, R2.drawable.ic_screen_btn_select)
                }
            }

        })
        tvUpdate.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                if (isUpdate) {
                    isUpdate = false
                    compileTypeList.remove(tvUpdate.text.toString())
                    setButtonStatus(tvUpdate, R2.color.color_grey_888888, R2.drawable.ic_screen_btn_un_select)
                } else {
                    isUpdate = true
                    compileTypeList.add(tvUpdate.text.toString())
                    setButtonStatus(tvUpdate, R2.color.color_white_FFFFFF, R2.drawable.ic_screen_btn_select)
                }
            }
        })

        // The panel itself is the TextWatcher, so plate edits drive nameCount through
        // afterTextChanged.
        editPlate.addTextChangedListener(this)

        // Clears only the company-name part of the filter; the plate text and status toggles stay
        // as they are.
        ivClear.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                ivClear.visibility = View.GONE
                tvName.text = ""
                editPlateCount = 0
                totalCount = compileTypeList.size + nameCount + editPlateCount + timeCount
                if (totalCount > 0) {
                    tvConfirm.text = ResourceUtils.getFormattedString(context, R2.string.str_finished_num, totalCount)
                } else {
                    tvConfirm.text = ResourceUtils.getString(context, R2.string.str_finish)
                }
            }
        })

        // Opens a copy/paste helper for the plate field with the current text as the copy source.
        editPlate.setOnLongClickListener(object : View.OnLongClickListener{
            override fun onLongClick(view: View): Boolean {
                ClipHelperPopUpWindow(context, anchorView).builder()

                    .setCopyClickListener(editPlate.text.toString())
                    .setPastClickListener(object :ClipHelperPopUpWindow.PastListener{
                        override fun onPastText(text: String) {
                            editPlate.setText(text)
                            // Paste replaces the whole field rather than inserting, then puts the
                            // cursor at the end so keyboard edits continue from there.
                            editPlate.setSelection(text.length)
                        }

                    })
                    .show(25, editPlate.top - 80)

                // Returning true consumes the long press, so the field's own long-press handling
                // does not also run.
                return true
            }


        })
        // Starts the name search screen from the given context with no extras; the panel does not
        // wait for a result here.
        relSearchName.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View) {
               val intent = Intent(context,MonthCardSearchNameActivity::class.java)
                context.startActivity(intent)
            }

        })
        return this
    }

    /**
     * A null name is ignored and leaves the current name and count unchanged. Any non-null name,
     * even an empty one, shows the clear icon and counts as one criterion.
     */
    fun setCompanyName(name: String?) {
        name?.let {
            tvName.text = name
            ivClear.visibility= View.VISIBLE
            editPlateCount = 1
            totalCount = compileTypeList.size + nameCount + editPlateCount + timeCount
            if (totalCount > 0) {
                tvConfirm.text = ResourceUtils.getFormattedString(context, R2.string.str_finished_num, totalCount)
            } else {
                tvConfirm.text = ResourceUtils.getString(context, R2.string.str_finish)
            }
        }
    }

    /**
     * Must run after editPlate is assigned in inflate, because it attaches the touch listener to
     * that field.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initKeyboardView(inflate: View) {
        keyboardView = inflate.findViewById(R2.id.keyboard_view)
        // The province layout is shown first, matching isNumberKeyboard starting as true.
        keyboardView.setKeyboard(provinceKeyboard)
        keyboardView.isEnabled = true
        keyboardView.isPreviewEnabled = false
        keyboardView.setOnKeyboardActionListener(keyboardListener)

        editPlate.setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                disableSoftInputOnFocus()
                showKeyboard()
                // Returns false so the EditText still handles the touch itself, for focus and
                // cursor placement.
                return false
            }

        })
    }



    /**
     * Stores the opposite of the shown layout in isNumberKeyboard, so that a later shift in
     * toggleKeyboard moves away from the layout set here.
     */
    private fun switchKeyboard(isNumber: Boolean) {
        isNumberKeyboard = !isNumber
        if (isNumber) {
            keyboardView.keyboard = numberKeyboard
        } else {
            keyboardView.keyboard = provinceKeyboard
        }
    }

    /**
     * Besides restyling one button, this is where a status toggle updates the count and confirm
     * label. A caller must change compileTypeList before calling it.
     */
    private fun setButtonStatus(view: TextView, textColor: Int, backgroundColor: Int) {
        view.setTextColor(ResourceUtils.getColor(context, textColor))
        view.setBackgroundDrawable(ResourceUtils.getDrawable(context, backgroundColor))
        totalCount = compileTypeList.size + nameCount + editPlateCount + timeCount
        if (totalCount > 0) {
            tvConfirm.text = ResourceUtils.getFormattedString(context, R2.string.str_finished_num, totalCount)
        } else {
            tvConfirm.text = ResourceUtils.getString(context, R2.string.str_finish)
        }
    }


    /**
     * Only a tap on the dimmed background closes through this path, notifying the listener before
     * dismissing.
     */
    fun setClosePopUpListener(listener: ClosePopUpListener): ValueCardRecordPopUp {
        viewBg.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                listener.onClose()
                dismiss()
            }

        })
        return this
    }



    /**
     * The panel is dismissed first, and the listener then gets the state as it stood; nothing is
     * reset here.
     */
    fun setConfirmListener(listener: ConfirmListener): ValueCardRecordPopUp {
        tvConfirm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                dismiss()
                if (monthCardStateList.size > 0) {
                    monthCardStateList.clear()
                }
                // Labels that findCode maps to an empty value are skipped, so the code list can be
                // shorter than compileTypeList while totalCount still counts them.
                for (i in compileTypeList.indices) {
                    if (ResourceUtils.isNotEmpty((ValueCardTypeEnum.findCode(compileTypeList[i])))) {
                        monthCardStateList.add(ValueCardTypeEnum.findCode(compileTypeList[i]))
                    }
                }
                // Both the name and the plate text are passed as they stand, empty strings when
                // not set.
                listener.onConfirm(totalCount, monthCardStateList, tvName.text.toString(),editPlate.text.toString())

            }

        })
        return this
    }

    /**
     * Reset clears all filter state before the listener is told, and the panel then closes.
     */
    fun setResetListener(listener: ResetListener): ValueCardRecordPopUp {
        tvReset.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                resetData()
                listener.onReset()
                dismiss()
            }
        })
        return this
    }

    interface ClosePopUpListener {
        fun onClose()
    }


    /**
     * count is the same totalCount shown on the button; list holds state codes, not button labels.
     */
    interface ConfirmListener {
        fun onConfirm(count: Int, list: List<String>, name:String,carNumber:String)
    }

    interface ResetListener {
        fun onReset()
    }


}

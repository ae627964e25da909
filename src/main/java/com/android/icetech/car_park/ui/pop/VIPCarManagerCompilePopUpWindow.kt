/*
 * Implements a filter pop-up for a VIP car list. The user can pick one of four date ranges, toggle
 * any of three status buttons, set a name, and type a plate on an in-window keyboard. After every
 * change, the confirm button shows how many criteria are active, computed as timeCount +
 * selectTypeList.size + nameCount + editPlateCount. builder() inflates and wires the views and
 * must run before setCompanyName or any set*Listener call, because those touch lateinit views. On
 * confirm, the selected texts are mapped to codes and a time tip, which are handed to
 * OnConfirmListener together with the name and plate.
 */
package com.android.icetech.car_park.ui.pop

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.inputmethodservice.Keyboard
import android.inputmethodservice.KeyboardView
import android.os.Build
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.android.icetech.base.ui.pop.BaseScreenPopUpWindow
import com.android.ellerix.base.ui.pop.entry.enum_.FastTipsScreenEnum
import com.android.icetech.base.ui.pop.entry.enum_.VIPDiscountCompileScreenEnum
import app.ui.ResourceUtils
import com.android.icetech.car_park.R
import com.android.icetech.car_park.business.vip.VIPCarSearchNameActivity
import com.android.icetech.base.voice.ui.DIYDoneKeyboardView

import java.lang.reflect.InvocationTargetException

/**
 * Passes itself as the base class's type parameter and watches the plate field as its own
 * TextWatcher. The builder() and set*Listener methods return this so they can be chained.
 */
class VIPCarManagerCompilePopUpWindow(
    private val mContext: Context, private val mRootView: View, private val activity: FragmentActivity
) : BaseScreenPopUpWindow<VIPCarManagerCompilePopUpWindow>(), TextWatcher {
    private lateinit var mViewBg: View
    private lateinit var mTvConfirm: TextView
    private lateinit var mTvReset: TextView
    /**
     * At most one of the four date flags (isToday, isYesterday, isSevenDay, isOneMonth) is true at
     * a time; setSelectButtonState and resetDate keep them that way.
     */
    private var isToday = false
    private lateinit var mTvToday: TextView
    private var isYesterday = false
    private lateinit var mTvYesterday: TextView
    private var isSevenDay = false
    private lateinit var mTvSevenDay: TextView
    private var isOneMonth = false
    private lateinit var mTvOneMonth: TextView
    private var isCreditAmount = false
    /**
     * Each status flag is an independent toggle, and while it is true the button's display text
     * sits in selectTypeList.
     */
    private var isNormalTime = false
    private lateinit var mTvNormal: TextView
    private var isOutOfTime = false
    private lateinit var mTvOutOfTime: TextView
    private var isDeleteVIP = false
    private lateinit var mTvDeleteVIP: TextView
    private lateinit var mRelSearchName: RelativeLayout
    private lateinit var mTvName: TextView
    private lateinit var mIvClear: ImageView
    private lateinit var mEditPlate: EditText
    /**
     * True while the province keyboard is showing; changeKeyboard() flips it and
     * changeKeyboard(Boolean) sets it to match.
     */
    private var isChange = true
    private lateinit var mKeyboardView: DIYDoneKeyboardView

    /**
     * timeCount, nameCount and editPlateCount are each 0 or 1, so selectCount ranges from 0 to 6.
     * For example, a date, two statuses and a plate give 1 + 2 + 0 + 1 = 4.
     */
    private var timeCount = 0
    private var selectCount = 0
    private var nameCount = 0
    private var editPlateCount = 0
    /**
     * selectTypeList holds button display texts. channelTypeList is rebuilt from it on confirm and
     * holds the mapped codes instead.
     */
    private var selectTypeList: MutableList<String> = ArrayList()
    private var channelTypeList: MutableList<String> = ArrayList()
    /**
     * time holds the text of the selected date button, or "" when none is selected; fastTip is
     * derived from it on confirm.
     */
    private var time = ""
    private var fastTip = ""

    /**
     * Both layouts are built once at construction from mContext, and the keyboard view swaps
     * between these two instances.
     */
    private val provinceKeyboard = Keyboard(mContext, R.xml.base_province_done)
    private val numberKeyboard = Keyboard(mContext, R.xml.base_number_done)
    private val listener = object : KeyboardView.OnKeyboardActionListener {
        // The key with code -10 hides the keyboard as soon as it is pressed.
        override fun onPress(primaryCode: Int) {
            // custom key code of the "done" key
            if (primaryCode == -10) {
                hideKeyboard()
            }
        }

        override fun onRelease(primaryCode: Int) {}
        // Edits mEditPlate at its cursor: shift toggles the layout, cancel deletes the character
        // before the cursor, and every other code is inserted as a character.
        override fun onKey(primaryCode: Int, keyCodes: IntArray) {
            val editable = mEditPlate.text
            val start = mEditPlate.selectionStart
            when (primaryCode) {
                Keyboard.KEYCODE_SHIFT -> changeKeyboard()
                // The length is checked before deleting, so removing the only character switches
                // back to the province layout. If the cursor is at 0, the layout still switches
                // but nothing is deleted.
                Keyboard.KEYCODE_CANCEL -> if (editable != null && editable.isNotEmpty()) {
                    if (editable.length == 1) {
                        changeKeyboard(false)
                    }
                    if (start > 0) {
                        editable.delete(start - 1, start)
                    }
                }
                else -> {
                    editable!!.insert(start, primaryCode.toChar().toString())
                    val result = mEditPlate.text.toString()
                    // The regex must match the whole text, so only a field holding exactly one CJK
                    // ideograph switches to the number layout. For example, one ideograph
                    // switches, but that ideograph plus "A" (length 2) leaves the layout as it is.
                    if (result.matches(Regex("[\\u4e00-\\u9fa5]"))) {
                        changeKeyboard(true)
                    }
                }
            }
        }

        override fun onText(text: CharSequence) {}
        override fun swipeLeft() {}
        override fun swipeRight() {}
        override fun swipeDown() {}
        override fun swipeUp() {}
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * The plate counts as one criterion whenever it is non-empty. This also runs when resetData
     * clears the field with setText("").
     */
    override fun afterTextChanged(s: Editable?) {
        if (ResourceUtils.isNotEmpty(s.toString())) {
            editPlateCount = 1
            selectCount = timeCount + selectTypeList.size + nameCount + editPlateCount
        } else {
            editPlateCount = 0
            selectCount = timeCount + selectTypeList.size + nameCount + editPlateCount
        }
        // With a count above zero, the label uses the formatted "finished" string with that count;
        // at zero it falls back to the plain string.
        if (selectCount > 0) {
            mTvConfirm.text = ResourceUtils.getFormattedString(mContext, R.string.str_finished_num, selectCount)
        } else {
            mTvConfirm.text = ResourceUtils.getString(mContext, R.string.str_finish)
        }
    }

    /**
     * INVISIBLE keeps the keyboard's space in the layout. showKeyboard brings it back from either
     * GONE or INVISIBLE.
     */
    fun hideKeyboard() {
        if (mKeyboardView.visibility == View.VISIBLE) {
            mKeyboardView.visibility = View.INVISIBLE
        }
    }

    private fun showKeyboard() {
        val visibility: Int = mKeyboardView.visibility
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            mKeyboardView.visibility = View.VISIBLE
        }
    }

    /**
     * Starting from the initial province layout (isChange true), the first shift shows numbers,
     * and each later shift swaps again.
     */
    fun changeKeyboard() {
        if (isChange) {
            mKeyboardView.keyboard = numberKeyboard
        } else {
            mKeyboardView.keyboard = provinceKeyboard
        }
        isChange = !isChange
    }

    /**
     * Invoked from the background tap before the pop-up is dismissed.
     */
    interface OnDismissClickListener {
        fun onDismissClick()
    }

    /**
     * Invoked by the reset button after all selections have been cleared.
     */
    interface OnResetListener {
        fun onReset()
    }

    /**
     * Receives the count, the time tip, the mapped codes, the name text and the plate text.
     */
    interface OnConfirmListener {
        fun onConfirm(
            selectCount: Int, fastTip: String, channelType: List<String>, name: String, plate: String
        )
    }

    /**
     * mEditPlate must be found before initKeyBordUtils, which attaches a touch listener to it.
     * setup hands the inflated view and mRootView to the base class.
     */
    fun builder(): VIPCarManagerCompilePopUpWindow {
        val view = View.inflate(mContext, R.layout.pop_vip_car_manager_compile, null)
        mViewBg = view.findViewById(R.id.view_bg)
        mViewBg.alpha = 0.5f
        mTvToday = view.findViewById(R.id.tv_today)
        mTvYesterday = view.findViewById(R.id.tv_yesterday)
        mTvSevenDay = view.findViewById(R.id.tv_seven_day)
        mTvOneMonth = view.findViewById(R.id.tv_one_month)
        mTvNormal = view.findViewById(R.id.tv_normal)
        mTvOutOfTime = view.findViewById(R.id.tv_out_of_date)
        mTvDeleteVIP = view.findViewById(R.id.tv_delete_vip)
        mTvConfirm = view.findViewById(R.id.tv_confirm)
        mTvReset = view.findViewById(R.id.tv_reset)

        mRelSearchName = view.findViewById(R.id.rel_search_name)
        mTvName = view.findViewById(R.id.tv_name)
        mIvClear = view.findViewById(R.id.iv_clear)
        mEditPlate = view.findViewById(R.id.edit_plate)
        initKeyBordUtils(view)
        setup(mContext, view, mRootView)

        // This only opens the search screen. mTvName and nameCount change through setCompanyName.
        mRelSearchName.setOnClickListener {
            mContext.startActivity(Intent(mContext, VIPCarSearchNameActivity::class.java))
        }
        mEditPlate.addTextChangedListener(this)
        // All four date buttons follow the same pattern. Tapping the selected button clears the
        // date; tapping another selects it and greys the other three. timeCount is set before
        // timeCount() so the recomputed total includes it.
        mTvToday.setOnClickListener {
            if (isToday) {
                isToday = false
                time = ""
                resetDate()
                timeCount()
            } else {
                isToday = true
                timeCount = 1
                time = mTvToday.text.toString()
                setSelectButtonState(mTvToday, mTvYesterday, mTvSevenDay, mTvOneMonth)
                timeCount()
            }
        }
        mTvYesterday.setOnClickListener {
            if (isYesterday) {
                isYesterday = false
                time = ""
                resetDate()
                timeCount()
            } else {
                isYesterday = true
                timeCount = 1
                time = mTvYesterday.text.toString()
                setSelectButtonState(mTvYesterday, mTvToday, mTvSevenDay, mTvOneMonth)
                timeCount()
            }
        }
        mTvSevenDay.setOnClickListener {
            if (isSevenDay) {
                isSevenDay = false
                time = ""
                resetDate()
                timeCount()
            } else {
                isSevenDay = true
                timeCount = 1
                time = mTvSevenDay.text.toString()
                setSelectButtonState(mTvSevenDay, mTvToday, mTvYesterday, mTvOneMonth)
                timeCount()
            }
        }
        mTvOneMonth.setOnClickListener {
            if (isOneMonth) {
                isOneMonth = false
                time = ""
                resetDate()
                timeCount()
            } else {
                isOneMonth = true
                timeCount = 1
                time = mTvOneMonth.text.toString()
                setSelectButtonState(mTvOneMonth, mTvToday, mTvYesterday, mTvSevenDay)
                timeCount()
            }
        }
        // The list must be changed before setButtonStatus, because setButtonStatus recomputes
        // selectCount from selectTypeList.size.
        mTvNormal.setOnClickListener {
            if (isNormalTime) {
                isNormalTime = false
                selectTypeList.remove(mTvNormal.text.toString())
                setButtonStatus(mTvNormal, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
            } else {
                isNormalTime = true
                selectTypeList.add(mTvNormal.text.toString())
                setButtonStatus(mTvNormal, R.color.color_white_FFFFFF, R.drawable.ic_screen_btn_select)
            }
        }
        mTvOutOfTime.setOnClickListener {
            if (isOutOfTime) {
                isOutOfTime = false
                selectTypeList.remove(mTvOutOfTime.text.toString())
                setButtonStatus(mTvOutOfTime, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
            } else {
                isOutOfTime = true
                selectTypeList.add(mTvOutOfTime.text.toString())
                setButtonStatus(mTvOutOfTime, R.color.color_white_FFFFFF, R.drawable.ic_screen_btn_select)
            }
        }
        mTvDeleteVIP.setOnClickListener {
            if (isDeleteVIP) {
                isDeleteVIP = false
                selectTypeList.remove(mTvDeleteVIP.text.toString())
                setButtonStatus(mTvDeleteVIP, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
            } else {
                isDeleteVIP = true
                selectTypeList.add(mTvDeleteVIP.text.toString())
                setButtonStatus(mTvDeleteVIP, R.color.color_white_FFFFFF, R.drawable.ic_screen_btn_select)
            }
        }
        // Clears only the name criterion, then recomputes the total with nameCount at 0.
        mIvClear.setOnClickListener {
            mIvClear.visibility = View.GONE
            mTvName.text = ""
            nameCount = 0
            selectCount = timeCount + selectTypeList.size + nameCount + editPlateCount
            if (selectCount > 0) {
                mTvConfirm.text = ResourceUtils.getFormattedString(mContext, R.string.str_finished_num, selectCount)
            } else {
                mTvConfirm.text = ResourceUtils.getString(mContext, R.string.str_finish)
            }
        }
        return this
    }

    /**
     * A null name is ignored and leaves the current name and count as they are.
     */
    fun setCompanyName(name: String?) {
        name ?: return
        mTvName.text = name
        mIvClear.visibility = View.VISIBLE
        nameCount = 1
        selectCount = timeCount + selectTypeList.size + nameCount + editPlateCount
        if (selectCount > 0) {
            mTvConfirm.text = ResourceUtils.getFormattedString(mContext, R.string.str_finished_num, selectCount)
        } else {
            mTvConfirm.text = ResourceUtils.getString(mContext, R.string.str_finish)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initKeyBordUtils(view: View) {
        mKeyboardView = view.findViewById(R.id.keyboard_view)
        mKeyboardView.keyboard = provinceKeyboard
        mKeyboardView.isEnabled = true
        mKeyboardView.isPreviewEnabled = false
        mKeyboardView.setOnKeyboardActionListener(listener)
        // Returning false lets the EditText still handle the touch itself. The system keyboard is
        // suppressed on every touch, before the custom one is shown.
        mEditPlate.setOnTouchListener { _, _ ->
            hideSoftInputMethod()
            showKeyboard()
            false
        }
    }

    /**
     * Hides the window's soft input, then disables showing it on focus. On API 16 and above it
     * calls setShowSoftInputOnFocus(false) through reflection, on 14–15 it calls
     * setSoftInputShownOnFocus, and below that it sets TYPE_NULL instead.
     */
    private fun hideSoftInputMethod() {
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        val methodName: String?
        val currentVersion: Int = Build.VERSION.SDK_INT
        methodName = when {
            currentVersion >= 16 -> "setShowSoftInputOnFocus"
            currentVersion >= 14 -> "setSoftInputShownOnFocus"
            else -> null
        }
        if (methodName == null) {
            mEditPlate.inputType = InputType.TYPE_NULL
        } else {
            val cls: Class<*> = EditText::class.java
            try {
                // getMethod looks up the public method on EditText with a single boolean
                // parameter.
                val setShowSoftInputOnFocus = cls.getMethod(methodName, Boolean::class.javaPrimitiveType)
                setShowSoftInputOnFocus.isAccessible = true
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

    /**
     * Sets a layout directly and keeps isChange in step with it.
     */
    private fun changeKeyboard(isNumber: Boolean) {
        // isChange is the opposite of isNumber so that the next shift in changeKeyboard() swaps to
        // the other layout.
        isChange = !isNumber
        if (isNumber) {
            mKeyboardView.keyboard = numberKeyboard
        } else {
            mKeyboardView.keyboard = provinceKeyboard
        }
    }

    /**
     * Dismisses first, then rebuilds channelTypeList from the current selection. Texts whose
     * findCode result is empty are dropped. The listener receives this same list object, which the
     * next confirm or reset clears.
     */
    fun setConfirmListener(listener: OnConfirmListener): VIPCarManagerCompilePopUpWindow {
        mTvConfirm.setOnClickListener {
            dismiss()
            if (channelTypeList.size > 0) {
                channelTypeList.clear()
            }
            for (i in selectTypeList.indices) {
                if (ResourceUtils.isNotEmpty(VIPDiscountCompileScreenEnum.findCode(selectTypeList[i]))) {
                    channelTypeList.add(VIPDiscountCompileScreenEnum.findCode(selectTypeList[i]))
                }
            }
            // fastTip takes the tip of the chosen date, or is emptied when no date maps to one.
            if (ResourceUtils.isNotEmpty(FastTipsScreenEnum.formatTimeRange(time))) {
                fastTip = FastTipsScreenEnum.formatTimeRange(time)
            } else {
                fastTip = ""
            }
            listener.onConfirm(
                selectCount, fastTip, channelTypeList, mTvName.text.toString(), mEditPlate.text.toString()
            )
        }
        return this
    }

    /**
     * The listener runs before dismiss().
     */
    fun setOnDismissClickListener(listener: OnDismissClickListener): VIPCarManagerCompilePopUpWindow {
        mViewBg.setOnClickListener {
            listener.onDismissClick()
            dismiss()
        }
        return this
    }

    /**
     * Clears all state before notifying, so the listener sees empty selections.
     */
    fun setResetListener(listener: OnResetListener): VIPCarManagerCompilePopUpWindow {
        mTvReset.setOnClickListener {
            resetData()
            listener.onReset()
            dismiss()
        }
        return this
    }

    /**
     * Restyles one button and recomputes the confirm label from the current counts.
     */
    private fun setButtonStatus(textView: TextView, textColor: Int, backgroundColor: Int) {
        textView.setTextColor(ResourceUtils.getColor(mContext, textColor))
        textView.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, backgroundColor))
        selectCount = timeCount + selectTypeList.size + nameCount + editPlateCount
        if (selectCount > 0) {
            mTvConfirm.text = ResourceUtils.getFormattedString(mContext, R.string.str_finished_num, selectCount)
        } else {
            mTvConfirm.text = ResourceUtils.getString(mContext, R.string.str_finish)
        }
    }

    /**
     * Each flag is set by identity with the selected view, so exactly one date flag ends up true.
     */
    private fun setSelectButtonState(
        selectTextView: TextView,
        unSelectTextView1: TextView,
        unSelectTextView2: TextView,
        unSelectTextView3: TextView
    ) {
        time = selectTextView.text.toString()
        isToday = selectTextView === mTvToday
        isYesterday = selectTextView === mTvYesterday
        isSevenDay = selectTextView === mTvSevenDay
        isOneMonth = selectTextView === mTvOneMonth
        selectTextView.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, R.drawable.ic_screen_btn_select))
        selectTextView.setTextColor(ResourceUtils.getColor(mContext, R.color.color_white_FFFFFF))
        unSelectTextView1.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, R.drawable.ic_screen_btn_un_select))
        unSelectTextView1.setTextColor(ResourceUtils.getColor(mContext, R.color.color_grey_888888))
        unSelectTextView2.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, R.drawable.ic_screen_btn_un_select))
        unSelectTextView2.setTextColor(ResourceUtils.getColor(mContext, R.color.color_grey_888888))
        unSelectTextView3.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, R.drawable.ic_screen_btn_un_select))
        unSelectTextView3.setTextColor(ResourceUtils.getColor(mContext, R.color.color_grey_888888))
    }

    /**
     * The same total and label logic as the other handlers, used after a date change.
     */
    private fun timeCount() {
        selectCount = timeCount + selectTypeList.size + nameCount + editPlateCount
        if (selectCount > 0) {
            mTvConfirm.text = ResourceUtils.getFormattedString(
                mContext,
                R.string.str_finished_num,
                selectCount
            )
        } else {
            mTvConfirm.text = ResourceUtils.getString(mContext, R.string.str_finish)
        }
    }


    /**
     * setText("") fires afterTextChanged while selectTypeList still holds entries, so the label is
     * briefly out of date. The setButtonStatus calls below run after the lists are cleared and
     * leave it at the plain "finish" string.
     */
    private fun resetData() {
        selectCount = 0
        nameCount = 0
        editPlateCount = 0
        isCreditAmount = false
        isNormalTime = false
        isOutOfTime = false
        isDeleteVIP = false
        mTvName.text = ""
        mEditPlate.setText("")
        time = ""
        timeCount = 0
        selectTypeList.clear()
        channelTypeList.clear()
        mTvConfirm.text = ResourceUtils.getString(mContext, R.string.str_finish)
        resetDate()
        setButtonStatus(mTvToday, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvYesterday, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvSevenDay, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvOneMonth, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvOutOfTime, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvDeleteVIP, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvNormal, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
    }

    /**
     * Clears only the date choice (time, timeCount and the isToday-style flags) and greys the four
     * date buttons.
     */
    private fun resetDate() {
        // Unlike resetData, this leaves the status, name and plate selections untouched.
        time = ""
        timeCount = 0
        isToday = false
        isYesterday = false
        isSevenDay = false
        isOneMonth = false
        mTvToday.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, R.drawable.ic_screen_btn_un_select))
        mTvToday.setTextColor(ResourceUtils.getColor(mContext, R.color.color_grey_888888))
        mTvYesterday.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, R.drawable.ic_screen_btn_un_select))
        mTvYesterday.setTextColor(ResourceUtils.getColor(mContext, R.color.color_grey_888888))
        mTvSevenDay.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, R.drawable.ic_screen_btn_un_select))
        mTvSevenDay.setTextColor(ResourceUtils.getColor(mContext, R.color.color_grey_888888))
        mTvOneMonth.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, R.drawable.ic_screen_btn_un_select))
        mTvOneMonth.setTextColor(ResourceUtils.getColor(mContext, R.color.color_grey_888888))
    }
}

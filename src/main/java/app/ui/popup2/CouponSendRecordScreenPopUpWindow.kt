/*
 * Shows a filter popup for coupon send records in which coupon type, channel, coupon state and
 * in-lot state are multi-select toggle buttons and the plate number is typed on an in-popup
 * keyboard. Each toggle keeps a boolean flag and adds or removes its own label text in
 * selectedNameList, and setButtonStatus then recounts the selections for the confirm button. On
 * confirm the labels are turned into codes through four enum lookups and handed to the listener
 * with the plate text. build() assigns every lateinit view, so it must run before the listener
 * setters, isShowStates or hideKeyboard.
 */
package app.ui.popup2

import android.annotation.SuppressLint
import android.content.Context
import android.inputmethodservice.Keyboard
import android.inputmethodservice.KeyboardView
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.picker.BasePopUpWindow
import app.config2.R
import app.ui.ResourceUtils
import com.android.ellerix.base.ui.pop.entry.enum_.CouponCarStateScreenEnum
import com.android.ellerix.base.ui.pop.entry.enum_.CouponChannelScreenEnum
import com.android.ellerix.base.ui.pop.entry.enum_.CouponStateScreenEnum
import com.android.ellerix.base.ui.pop.entry.enum_.CouponTypeScreenEnum
import com.android.icetech.base.voice.ui.DIYDoneKeyboardView
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

class CouponSendRecordScreenPopUpWindow(private val mContext: Context, private val mRootView: View, private val activity: FragmentActivity) :
        BasePopUpWindow<CouponSendRecordScreenPopUpWindow>(), TextWatcher {

    //-----------------------------------------------------------------------------------------
    //公用
    private lateinit var mViewBg: View
    /**
     * Its text shows the running selection count, rewritten by setButtonStatus, afterTextChanged
     * and resetData.
     */
    private lateinit var mTvConfirm: TextView
    private lateinit var mTvReset: TextView

    //已选择优惠券类型
    private lateinit var mTvCouponType1: TextView
    private lateinit var mTvCouponType2: TextView
    private lateinit var mTvCouponType3: TextView
    private lateinit var mTvCouponType4: TextView
    private lateinit var mTvCouponType5: TextView

    //已选取优惠券渠道
    private lateinit var mTvChannel1: TextView
    private lateinit var mTvChannel2: TextView
    private lateinit var mTvChannel3: TextView

    //优惠券状态
    private lateinit var mTvState1: TextView
    private lateinit var mTvState2: TextView
    private lateinit var mTvState3: TextView
    private lateinit var mTvCouponState: TextView
    private lateinit var mLinState: LinearLayout

    //在场状态
    private lateinit var mTvIn: TextView
    private lateinit var mTvOut: TextView
    private lateinit var mTvCarState: TextView
    private lateinit var mLinInState: LinearLayout

    //车牌号码
    private lateinit var mEditPlate: EditText
    /**
     * Always recomputed as selectedNameList.size + editPlateCount, so a non-empty plate counts as
     * exactly one selection however long it is.
     */
    private var selectCount = 0 //已选择(车牌号码也计数)
    /**
     * Only ever 0 or 1: set to 1 by afterTextChanged when the plate field has text, and to 0 when
     * it is empty.
     */
    private var editPlateCount = 0 //车牌号码计数
    //-----------------------------------------------------------------------------------------
    //【车牌键盘工具】
    //省份简称键盘视图
    private val provinceKeyboard: Keyboard = Keyboard(mContext, R.xml.base_province_done)
    private val numberKeyboard: Keyboard = Keyboard(mContext, R.xml.base_number_done)
    private lateinit var mKeyboardView: DIYDoneKeyboardView

    //是否省份简称键盘
    private var isChange = true
    //-----------------------------------------------------------------------------------------
    /**
     * 各个状态的集合-多选
     */
    private var selectedNameList: ArrayList<String> = ArrayList()

    //优惠券类型
    private var couponTypeList: ArrayList<String> = ArrayList()

    //优惠券渠道
    private var channelList: ArrayList<String> = ArrayList()

    //优惠券状态
    private var stateList: ArrayList<String> = ArrayList()

    //在场状态
    private var compileTypeList: ArrayList<String> = ArrayList()

    //-----------------------------------------------------------------------------------------
    //【已选取优惠券类型】
    private var isCouponType1 = false
    private var isCouponType2 = false
    private var isCouponType3 = false
    private var isCouponType4 = false
    private var isCouponType5 = false

    //【已选取优惠券渠道】
    private var isChannel1 = false
    private var isChannel2 = false
    private var isChannel3 = false

    //已选取优惠券状态
    private var isState1 = false
    private var isState2 = false
    private var isState3 = false

    //在场状态
    private var isIn = false
    private var isOut = false

    //----------------------------------------------------------------------------------------
    //弹框关闭
    interface OnDismissClickListener {
        fun onDismissClick()
    }

    /**
     * Replaces the background view's click listener, so only the most recently set listener fires;
     * it is called before the popup is dismissed.
     */
    fun setOnDismissClickListener(listener: OnDismissClickListener): CouponSendRecordScreenPopUpWindow {
        mViewBg.setOnClickListener {
            listener.onDismissClick()
            dismiss()
        }
        return this
    }

    //----------------------------------------------------------------------------------------
    //重置
    interface OnResetListener {
        fun onReset()
    }

    /**
     * resetData runs before the callback, so the listener already sees cleared selections, an
     * empty plate and the plain finish label.
     */
    fun setResetListener(listener: OnResetListener): CouponSendRecordScreenPopUpWindow {
        mTvReset.setOnClickListener {
            //1 重置此弹框的选择
            resetData()
            //2 回调
            listener.onReset()
            dismiss()
        }
        return this
    }

    //----------------------------------------------------------------------------------------
    //完成筛选
    interface OnConfirmListener {
        fun onConfirm(selectCount: Int, screenList: List<String>, screenList1: List<String>, channelList: List<String>, compileTypeList: List<String>, editPlate: String)
    }

    /**
     * Confirm converts the chosen labels to codes, passes them to the listener and then dismisses
     * the popup.
     */
    fun setConfirmListener(listener: OnConfirmListener): CouponSendRecordScreenPopUpWindow {
        mTvConfirm.setOnClickListener {
            //先清空再重新添加,选中的筛选项(汉字)
            if (couponTypeList.count() > 0) {
                couponTypeList.clear()
            }
            if (channelList.count() > 0) {
                channelList.clear()
            }
            if (stateList.count() > 0) {
                stateList.clear()
            }
            if (compileTypeList.count() > 0) {
                compileTypeList.clear()
            }
            //将选中的中文label转换为对应的值
            var s = 0
            while (s < selectedNameList.size) {
                if (ResourceUtils.isNotEmpty(CouponTypeScreenEnum.findCodeByType(selectedNameList[s]))) {
                    couponTypeList.add(CouponTypeScreenEnum.findCodeByType(selectedNameList[s]))
                } else if (ResourceUtils.isNotEmpty(CouponChannelScreenEnum.getCodeByType(selectedNameList[s]))) {
                    channelList.add(CouponChannelScreenEnum.getCodeByType(selectedNameList[s]))
                } else if (ResourceUtils.isNotEmpty(CouponStateScreenEnum.findCodeByType(selectedNameList[s]))) {
                    stateList.add(CouponStateScreenEnum.findCodeByType(selectedNameList[s]))

                } else if (ResourceUtils.isNotEmpty(CouponCarStateScreenEnum.getCodeByType(selectedNameList[s]))) {
                    compileTypeList.add(CouponCarStateScreenEnum.getCodeByType(selectedNameList[s]))
                }
                s++
            }
            // Arguments go in this order: count, type codes, channel codes, state codes, in-lot
            // codes, plate text. The lists are the popup's own fields and are passed without
            // copying, so a later confirm or reset clears the same objects the listener received.
            listener.onConfirm(selectCount, couponTypeList, channelList, stateList, compileTypeList, mEditPlate.text.toString())
            dismiss()
        }
        return this
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    /**
     * Runs after every plate edit, including the setText("") in resetData. Example: two buttons
     * selected and plate text present give 2 + 1 = 3, and the confirm button shows the formatted
     * str_finished_num string with 3.
     */
    override fun afterTextChanged(edit: Editable?) {
        if (ResourceUtils.isNotEmpty(edit.toString())) {
            editPlateCount = 1
            selectCount = selectedNameList.size + editPlateCount
        } else {
            editPlateCount = 0
            selectCount = selectedNameList.size + editPlateCount
        }
        if (selectCount > 0) {
            mTvConfirm.text = ResourceUtils.getFormattedString(mContext, R.string.str_finished_num, selectCount)
        } else {
            mTvConfirm.text = ResourceUtils.getString(mContext, R.string.str_finish)
        }
    }

    /**
     * 隐藏系统键盘
     */
    private fun hideSoftInputMethod() {
        // Keeps the system input method hidden so that only the in-popup plate keyboard appears.
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        var methodName: String? = null //反射中方法的名字
        // The method name for turning off the soft keyboard on focus depends on the API level;
        // below 14 no name is set and the branch below falls back to a null input type.
        if (Build.VERSION.SDK_INT >= 16) {
            methodName = "setShowSoftInputOnFocus"
        } else if (Build.VERSION.SDK_INT >= 14) {
            methodName = "setSoftInputShownOnFocus"
        }
        if (null == methodName) {
            //4.0以下版本
            mEditPlate.inputType = EditorInfo.TYPE_NULL
        } else {
            var cls = EditText::class.java
            var setShowSoftInputOnFocus: Method?
            try {
                // getMethod also finds public methods that EditText inherits; passing false stops
                // the system keyboard from opening when the field gains focus.
                setShowSoftInputOnFocus = cls.getMethod(methodName, Boolean::class.javaPrimitiveType)
                setShowSoftInputOnFocus.isAccessible = true
                setShowSoftInputOnFocus.invoke(mEditPlate, false)
            } catch (e: NoSuchMethodException) {
                // Only a missing method falls back to TYPE_NULL; the other failures are printed
                // and leave the field's input type unchanged.
                mEditPlate.inputType = EditorInfo.TYPE_NULL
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
     * 重置数据
     */
    private fun resetData() { //公用
        // Counters and lists are cleared first, so every setButtonStatus call below recomputes a
        // count of 0 and leaves the plain finish label.
        selectCount = 0
        editPlateCount = 0
        selectedNameList.clear()
        couponTypeList.clear()
        channelList.clear()
        stateList.clear()
        compileTypeList.clear()
        //完成按钮复原
        mTvConfirm.text = ResourceUtils.getString(mContext, R.string.str_finish)
        //已选取优惠券类型
        isCouponType1 = false
        isCouponType2 = false
        isCouponType3 = false
        isCouponType4 = false
        isCouponType5 = false

        //已选取优惠券渠道
        isChannel1 = false
        isChannel2 = false
        isChannel3 = false

        //已选取优惠券状态
        isState1 = false
        isState2 = false
        isState3 = false

        //在场状态
        isIn = false
        isOut = false

        //优惠券类型复原
        setButtonStatus(mTvCouponType1, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvCouponType2, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvCouponType3, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvCouponType4, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvCouponType5, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)

        //复原已选择优惠券渠道
        setButtonStatus(mTvChannel1, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvChannel2, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvChannel3, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)

        //复原已选择优惠券状态
        setButtonStatus(mTvState1, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvState2, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvState3, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)

        //在场状态复原
        setButtonStatus(mTvIn, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvOut, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        // Puts the province keyboard back, and through changeKeyboard sets isChange to true, so
        // the next shift key toggles to the number keyboard.
        changeKeyboard(false)
        //车牌号码复原
        mEditPlate.setText("")
    }

    /**
     * 显示键盘
     */
    private fun showKeyboard() {
        // Only GONE or INVISIBLE is switched to VISIBLE; a view that is already visible is left as
        // it is.
        val visibility = mKeyboardView.visibility
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            mKeyboardView.visibility = View.VISIBLE
        }
    }

    /**
     * 隐藏键盘
     */
    fun hideKeyboard() {
        // INVISIBLE rather than GONE keeps the keyboard's layout space, so the popup's layout does
        // not shift when it hides.
        val visibility = mKeyboardView.visibility
        if (visibility == View.VISIBLE) {
            mKeyboardView.visibility = View.INVISIBLE
        }
    }

    /**
     * 根据车牌号长度，由简写切换为完全
     */
    private fun changeKeyboard(isNumberType: Boolean) {
        // This also updates isChange, so toggleKeyboard follows the keyboard on screen.
        isChange = !isNumberType
        // Called when the plate text becomes a single ideograph (number keyboard) and when it is
        // about to become empty or is reset (province keyboard).
        if (isNumberType) {
            mKeyboardView.keyboard = numberKeyboard
        } else {
            mKeyboardView.keyboard = provinceKeyboard
        }
    }

    /**
     * Edits the plate field directly at the cursor, because the system input method is kept off
     * this field.
     */
    private val keyboardActionListener: KeyboardView.OnKeyboardActionListener = object : KeyboardView.OnKeyboardActionListener {
        override fun onKey(primaryCode: Int, keyCodes: IntArray) {
            val editable = mEditPlate.text
            // Inserts and deletions use the selection start, so typing happens where the cursor
            // sits rather than only at the end.
            val start = mEditPlate.selectionStart
            // The shift key code serves as the switch between the province and number keyboards.
            if (primaryCode == Keyboard.KEYCODE_SHIFT) { //切换键盘
                toggleKeyboard()
            } else if (primaryCode == Keyboard.KEYCODE_DELETE) {
                // The keyboard switch depends only on the text length before the delete, so a
                // one-character plate brings back the province keyboard whatever the cursor
                // position.
                if (editable != null && editable.isNotEmpty()) {
                    if (editable.length == 1) {
                        changeKeyboard(false)
                    }
                    if (start > 0) {
                        // Deletes the character just before the cursor; with the cursor at 0
                        // nothing is removed.
                        editable.delete(start - 1, start)
                    }
                }
            } else {
                // The key's primary code is taken as the character code of the inserted text.
                editable!!.insert(start, primaryCode.toChar().toString() + "")
                //当输入内容为一个汉字时，由简写切换为完全
                val str = mEditPlate.text.toString()
                val patternChinese = Regex("[\\u4e00-\\u9fa5]")
                // matches() needs the whole text to be one character in the range, so it fires
                // only for the first province character. Example: after that character the text
                // matches and the number keyboard appears; after a letter is added the
                // two-character text no longer matches and the keyboard is not switched again.
                if (patternChinese.matches(str)) {
                    changeKeyboard(true)
                }
            }
        }

        override fun onPress(primaryCode: Int) { //隐藏键盘
            // A press of the key with code -10 hides the keyboard view instead of inserting
            // anything.
            if (primaryCode == -10) {
                hideKeyboard()
            }
        }

        override fun onRelease(primaryCode: Int) {}
        override fun onText(text: CharSequence) {}
        override fun swipeLeft() {}
        override fun swipeRight() {}
        override fun swipeUp() {}
        override fun swipeDown() {}
    }

    //在省份简称键盘与数字键盘之间切换
    fun toggleKeyboard() {
        // isChange true means the province keyboard is on screen, so the number keyboard comes
        // next.
        if (isChange) {
            mKeyboardView.keyboard = numberKeyboard
        } else {
            mKeyboardView.keyboard = provinceKeyboard
        }
        isChange = !isChange
    }

    /**
     * Inflates the layout, binds each view, wires the toggles and the keyboard, and hands the view
     * to setup; it returns this so that calls can be chained.
     */
    fun build(): CouponSendRecordScreenPopUpWindow {
        val view = View.inflate(mContext, R.layout.pop_coupon_send_record, null)
        //公用
        mViewBg = view.findViewById(R.id.view_bg)
        // Half alpha on the background view dims the screen behind the popup; that view also takes
        // the dismiss click.
        mViewBg.alpha = 0.5f
        mTvCouponType1 = view.findViewById(R.id.tv_coupon_type1)
        mTvCouponType2 = view.findViewById(R.id.tv_coupon_type2)
        mTvCouponType3 = view.findViewById(R.id.tv_coupon_type3)
        mTvCouponType4 = view.findViewById(R.id.tv_coupon_type4)
        mTvCouponType5 = view.findViewById(R.id.tv_coupon_type5)
        mTvConfirm = view.findViewById(R.id.tv_confirm)
        mTvReset = view.findViewById(R.id.tv_reset)
        // Every toggle below follows the same pattern: flip the flag, add or remove the button's
        // label in selectedNameList, then restyle it. The list must change before setButtonStatus
        // runs, because that call recounts from the list size.
        mTvCouponType1.setOnClickListener {
            if (isCouponType1) {
                isCouponType1 = false
                // Removal is by label text, so a button's text must not change between selecting
                // and deselecting it, or the old label stays in the list.
                selectedNameList.remove(mTvCouponType1.text.toString())
                setButtonStatus(mTvCouponType1, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
            } else {
                isCouponType1 = true
                selectedNameList.add(mTvCouponType1.text.toString())
                setButtonStatus(mTvCouponType1, R.color.color_white_FFFFFF, R.drawable.ic_screen_btn_select)
            }
        }
        mTvCouponType2.setOnClickListener {
            if (isCouponType2) {
                isCouponType2 = false
                selectedNameList.remove(mTvCouponType2.text.toString())
                setButtonStatus(mTvCouponType2, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
            } else {
                isCouponType2 = true
                selectedNameList.add(mTvCouponType2.text.toString())
                setButtonStatus(mTvCouponType2, R.color.color_white_FFFFFF, R.drawable.ic_screen_btn_select)
            }
        }
        mTvCouponType3.setOnClickListener {
            if (isCouponType3) {
                isCouponType3 = false
                selectedNameList.remove(mTvCouponType3.text.toString())
                setButtonStatus(mTvCouponType3, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
            } else {
                isCouponType3 = true
                selectedNameList.add(mTvCouponType3.text.toString())
                setButtonStatus(mTvCouponType3, R.color.color_white_FFFFFF, R.drawable.ic_screen_btn_select)
            }
        }
        mTvCouponType4.setOnClickListener {
            if (isCouponType4) {
                isCouponType4 = false
                selectedNameList.remove(mTvCouponType4.text.toString())
                setButtonStatus(mTvCouponType4, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
            } else {
                isCouponType4 = true
                selectedNameList.add(mTvCouponType4.text.toString())
                setButtonStatus(mTvCouponType4, R.color.color_white_FFFFFF, R.drawable.ic_screen_btn_select)
            }
        }
        mTvCouponType5.setOnClickListener {
            if (isCouponType5) {
                isCouponType5 = false
                selectedNameList.remove(mTvCouponType5.text.toString())
                setButtonStatus(mTvCouponType5, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
            } else {
                isCouponType5 = true
                selectedNameList.add(mTvCouponType5.text.toString())
                setButtonStatus(mTvCouponType5, R.color.color_white_FFFFFF, R.drawable.ic_screen_btn_select)
            }
        }
        // Channel toggles add their labels to the same shared list; they are sorted into channel
        // codes only at confirm.
        mTvChannel1 = view.findViewById(R.id.tv_channel1)
        mTvChannel2 = view.findViewById(R.id.tv_channel2)
        mTvChannel3 = view.findViewById(R.id.tv_channel3)
        mTvChannel1.setOnClickListener {
            if (isChannel1) {
                isChannel1 = false
                selectedNameList.remove(mTvChannel1.text.toString())
                setButtonStatus(mTvChannel1, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
            } else {
                isChannel1 = true
                selectedNameList.add(mTvChannel1.text.toString())
                setButtonStatus(mTvChannel1, R.color.color_white_FFFFFF, R.drawable.ic_screen_btn_select)
            }
        }
        mTvChannel2.setOnClickListener {
            if (isChannel2) {
                isChannel2 = false
                selectedNameList.remove(mTvChannel2.text.toString())
                setButtonStatus(mTvChannel2, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
            } else {
                isChannel2 = true
                selectedNameList.add(mTvChannel2.text.toString())
                setButtonStatus(mTvChannel2, R.color.color_white_FFFFFF, R.drawable.ic_screen_btn_select)
            }
        }
        mTvChannel3.setOnClickListener {
            if (isChannel3) {
                isChannel3 = false
                selectedNameList.remove(mTvChannel3.text.toString())
                setButtonStatus(mTvChannel3, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
            } else {
                isChannel3 = true
                selectedNameList.add(mTvChannel3.text.toString())
                setButtonStatus(mTvChannel3, R.color.color_white_FFFFFF, R.drawable.ic_screen_btn_select)
            }
        }
        // The coupon-state header and container are bound here so that isShowStates can hide them
        // together with the buttons.
        mTvState1 = view.findViewById(R.id.tv_state1)
        mTvState2 = view.findViewById(R.id.tv_state2)
        mTvState3 = view.findViewById(R.id.tv_state3)
        mTvCouponState = view.findViewById(R.id.tv_coupon_state)
        mLinState = view.findViewById(R.id.lin_state)
        mTvState1.setOnClickListener {

            if (isState1) {
                isState1 = false
                selectedNameList.remove(mTvState1.text.toString())
                setButtonStatus(mTvState1, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
            } else {
                isState1 = true
                selectedNameList.add(mTvState1.text.toString())
                setButtonStatus(mTvState1, R.color.color_white_FFFFFF, R.drawable.ic_screen_btn_select)
            }
        }
        mTvState2.setOnClickListener {
            if (isState2) {
                isState2 = false
                selectedNameList.remove(mTvState2.text.toString())
                setButtonStatus(mTvState2, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
            } else {
                isState2 = true
                selectedNameList.add(mTvState2.text.toString())
                setButtonStatus(mTvState2, R.color.color_white_FFFFFF, R.drawable.ic_screen_btn_select)
            }
        }
        mTvState3.setOnClickListener {
            if (isState3) {
                isState3 = false
                selectedNameList.remove(mTvState3.text.toString())
                setButtonStatus(mTvState3, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
            } else {
                isState3 = true
                selectedNameList.add(mTvState3.text.toString())
                setButtonStatus(mTvState3, R.color.color_white_FFFFFF, R.drawable.ic_screen_btn_select)
            }
        }
        // The in-lot header and container are bound here for the same reason as the state views.
        mTvIn = view.findViewById(R.id.tv_in)
        mTvOut = view.findViewById(R.id.tv_out)
        mTvCarState = view.findViewById(R.id.tv_car_state)
        mLinInState = view.findViewById(R.id.lin_in_state)
        mTvIn.setOnClickListener {
            if (isIn) {
                isIn = false
                selectedNameList.remove(mTvIn.text.toString())
                setButtonStatus(mTvIn, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
            } else {
                isIn = true
                selectedNameList.add(mTvIn.text.toString())
                setButtonStatus(mTvIn, R.color.color_white_FFFFFF, R.drawable.ic_screen_btn_select)
            }
        }
        mTvOut.setOnClickListener {
            if (isOut) {
                isOut = false
                selectedNameList.remove(mTvOut.text.toString())
                setButtonStatus(mTvOut, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
            } else {
                isOut = true
                selectedNameList.add(mTvOut.text.toString())
                setButtonStatus(mTvOut, R.color.color_white_FFFFFF, R.drawable.ic_screen_btn_select)
            }
        }
        // The plate field must be bound before initKeyBordUtils, which puts its touch listener on
        // mEditPlate.
        mEditPlate = view.findViewById(R.id.edit_plate)
        initKeyBordUtils(view)
        // The popup itself is the TextWatcher, so afterTextChanged keeps the count in step with
        // the plate text.
        mEditPlate.addTextChangedListener(this)
        //设置视图
        setup(mContext, view, mRootView)
        return this
    }

    /**
     * 不显示时隐藏在场状态及优惠券状态相关的视图
     */
    fun isShowStates(isShow: Boolean): CouponSendRecordScreenPopUpWindow {
        // Only hides: passing true leaves the views as they are and does not show them again once
        // hidden.
        if (!isShow) {
            mTvCarState.visibility = View.GONE
            mTvIn.visibility = View.GONE
            mTvOut.visibility = View.GONE
            mLinState.visibility = View.GONE
            mTvCouponState.visibility = View.GONE
            mTvState1.visibility = View.GONE
            mTvState2.visibility = View.GONE
            mTvState3.visibility = View.GONE
            mLinInState.visibility = View.GONE
        }
        return this
    }

    /**
     * The lint warning is suppressed because the touch listener does not call performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initKeyBordUtils(view: View) {
        mKeyboardView = view.findViewById(R.id.keyboard_view)
        mKeyboardView.keyboard = provinceKeyboard
        //键盘是否可用
        mKeyboardView.isEnabled = true
        //是否显示预览
        mKeyboardView.isPreviewEnabled = false
        //设置键盘监听
        mKeyboardView.setOnKeyboardActionListener(keyboardActionListener)
        // Every touch on the plate field hides the system input method and shows the custom
        // keyboard. Returning false lets the EditText still handle the touch for focus and cursor
        // placement.
        mEditPlate.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                hideSoftInputMethod()
                showKeyboard()
                return false
            }
        })
    }

    //设置文本状态
    private fun setButtonStatus(textView: TextView, colorResId: Int, drawableResId: Int) {
        // Restyles the button and then recomputes selectCount from the list size plus
        // editPlateCount, so callers must update selectedNameList first. Example: one label in the
        // list and an empty plate gives 1, and the confirm text uses str_finished_num; zero gives
        // the plain str_finish label.
        textView.setTextColor(ResourceUtils.getColor(mContext, colorResId))
        textView.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, drawableResId))
        selectCount = selectedNameList.size + editPlateCount
        if (selectCount > 0) {
            mTvConfirm.text = ResourceUtils.getFormattedString(mContext, R.string.str_finished_num, selectCount)
        } else {
            mTvConfirm.text = ResourceUtils.getString(mContext, R.string.str_finish)
        }
    }
}

/*
 * A filter popup for a VIP car list, with four time buttons of which at most one is chosen, two
 * status buttons that toggle on their own, a name row, and a plate field. The plate field takes
 * input from its own province and letter keyboard instead of the system keyboard. inflate() has to
 * run first, because it assigns every lateinit view that the setters and handlers use. Each
 * criterion changes a shared count, which the confirm button shows as a number. On confirm, the
 * chosen status labels are turned into codes and the time label is formatted before both go to
 * OnConfirmListener.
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
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.config2.R
import app.picker.BasePopUpWindow
import app.picker.ClipHelperPopUpWindow
import app.ui.ResourceUtils
import com.android.ellerix.base.ui.pop.entry.enum_.FastTipsScreenEnum
import com.android.icetech.base.ui.pop.entry.enum_.VIPStateScreenEnum
import com.android.icetech.car_park.business.vip.VIPCarSearchNameActivity
import com.android.icetech.base.voice.ui.DIYDoneKeyboardView
import java.lang.reflect.InvocationTargetException

/**
 * mRootView is passed to setup() and is the anchor for the clipboard helper popup. activity is
 * used only so its window can keep the system soft keyboard hidden.
 */
class VIPCarManagerScreenPopUpWindow(private val mContext: Context, private val mRootView: View,
                                     private val activity: FragmentActivity) : BasePopUpWindow<VIPCarManagerScreenPopUpWindow>(), TextWatcher {

    private lateinit var mViewBg: View
    private lateinit var mTvConfirm: TextView
    private lateinit var mTvReset: TextView
    private lateinit var mTvToday: TextView
    private lateinit var mTvYesterday: TextView
    private lateinit var mTvSevenDay: TextView
    private lateinit var mTvOneMonth: TextView
    private lateinit var mTvNormal: TextView
    private lateinit var mTvOutOfTime: TextView

    private lateinit var mRelSearchName: RelativeLayout
    private lateinit var mTvName: TextView
    private lateinit var mIvClear: ImageView


    private lateinit var mEditPlate: EditText//车牌编辑框
    private lateinit var mKeyboardView: DIYDoneKeyboardView//自定义键盘
    /**
     * Both keyboards are built once in init from XML layouts and are only swapped on
     * mKeyboardView, never rebuilt.
     */
    private val provinceKeyboard: Keyboard//省份简称键盘
    private val numberKeyboard: Keyboard//字母数字键盘

    /**
     * Holds the shown label text of each status button that is switched on, not a code. It has at
     * most two entries, because each button adds its label once and removes it when switched off.
     */
    private var selectTypeList: MutableList<String> = mutableListOf()//选择的类型
    /**
     * Rebuilt from selectTypeList on every confirm, so its contents are only meaningful right
     * after a confirm.
     */
    private var channelTypeList: MutableList<String> = mutableListOf()//选择的渠道
    /**
     * True while the province keyboard is showing, which matches the province keyboard set in
     * initKeyBordUtils. toggleKeyboard and changeKeyboard keep it in step with the keyboard
     * actually shown.
     */
    private var isChange = true//键盘切换标识

    private var isSevenDay: Boolean = false//一周独立点击
    private var isOneMonth: Boolean = false//30天
    private var isCreditAmount: Boolean = false//信用金额
    /**
     * Holds the label text of the chosen time button, or empty when none is chosen. It is
     * converted by FastTipsScreenEnum only at confirm time.
     */
    private var time: String//快捷提示
    private var fastTip: String//快捷提示

    private var isNormalTime: Boolean = false
    private var isOutOfTime: Boolean = false//即将过期

    /**
     * selectCount is always recomputed as timeCount + selectTypeList.size + nameCount +
     * editPlateCount, and each of the other three counts is 0 or 1. So it ranges from 0 to 5; for
     * example, today plus both statuses plus a plate gives 1 + 2 + 0 + 1 = 4.
     */
    private var selectCount: Int = 0
    private var nameCount: Int = 0
    private var editPlateCount: Int = 0
    private var timeCount: Int = 0
    private var isToday: Boolean = false//今天点击
    private var isYesterday: Boolean = false//昨天点击

    init {
        provinceKeyboard = Keyboard(mContext, R.xml.base_province_done)
        numberKeyboard = Keyboard(mContext, R.xml.base_number_done)
        time = ""
        fastTip = ""
    }

    /**
     * Clears every criterion but does not notify anyone. setText("") runs afterTextChanged while
     * selectTypeList still has its old entries, so the confirm label can briefly show a stale
     * count. The setButtonStatus calls at the end recompute it from the cleared state, so the
     * label ends as the plain finish text.
     */
    private fun resetData() {
        selectCount = 0
        nameCount = 0
        editPlateCount = 0
        isCreditAmount = false
        isNormalTime = false
        isOutOfTime = false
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
        setButtonStatus(mTvNormal, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
    }

    /**
     * Clears only the time group: flags, label and timeCount. It does not refresh the confirm
     * text, so callers follow it with refreshConfirmText.
     */
    private fun resetDate() {
        time = ""
        timeCount = 0
        isToday = false
        isYesterday = false
        isSevenDay = false
        isOneMonth = false
        mTvToday!!.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, R.drawable.ic_screen_btn_un_select))
        mTvToday!!.setTextColor(ResourceUtils.getColor(mContext, R.color.color_grey_888888))
        mTvYesterday!!.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, R.drawable.ic_screen_btn_un_select))
        mTvYesterday!!.setTextColor(ResourceUtils.getColor(mContext, R.color.color_grey_888888))
        mTvSevenDay!!.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, R.drawable.ic_screen_btn_un_select))
        mTvSevenDay!!.setTextColor(ResourceUtils.getColor(mContext, R.color.color_grey_888888))
        mTvOneMonth!!.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, R.drawable.ic_screen_btn_un_select))
        mTvOneMonth!!.setTextColor(ResourceUtils.getColor(mContext, R.color.color_grey_888888))
    }


    /**
     * 车牌编辑框点击之后，显示键盘
     */
    private fun showKeyboard() {
        // Only changes visibility when the view is hidden, so repeated touches on the plate field
        // do nothing extra.
        val visibility = mKeyboardView!!.visibility
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            mKeyboardView!!.visibility = View.VISIBLE
        }
    }

    private fun refreshConfirmText() {
        // The same formula is repeated in afterTextChanged, setCompanyName, the clear icon handler
        // and setButtonStatus, so a new criterion must be added to all of them.
        selectCount = timeCount + selectTypeList.size + nameCount + editPlateCount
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
        // Runs on every touch of the plate field. It stops the system keyboard from opening while
        // the field keeps focus and a cursor. It does this by calling the EditText focus setter
        // through reflection with false, using the setter name that matches the API level. Below
        // API 14, or if the method is missing, the field falls back to InputType.TYPE_NULL. Other
        // reflection failures are only printed, so the field keeps its input type.
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        var methodName: String? = null
        val currentVersion = Build.VERSION.SDK_INT
        methodName = when {
            currentVersion >= 16 -> {
                "setShowSoftInputOnFocus"
            }
            currentVersion >= 14 -> {
                // 4.0
                "setSoftInputShownOnFocus"
            }
            else -> {
                null
            }
        }
        if (methodName == null) {
            mEditPlate.inputType = InputType.TYPE_NULL
        } else {
            try {
                // The setter takes a primitive boolean, so javaPrimitiveType is needed to match
                // its signature; the boxed Boolean class would not be found.
                val setShowSoftInputOnFocus = EditText::class.java.getMethod(methodName, Boolean::class.javaPrimitiveType!!)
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
     * 键盘切换
     */
    fun toggleKeyboard() {
        // When isChange is true the province keyboard is showing, so this switches to letters and
        // numbers, and the other way round.
        if (isChange) {
            mKeyboardView!!.keyboard = numberKeyboard
        } else {
            mKeyboardView!!.keyboard = provinceKeyboard
        }
        // isChange records which keyboard the next toggle shows; changeKeyboard keeps it in step.
        isChange = !isChange
    }

    /**
     * 按键实现
     */
    private val keyboardListener = object : KeyboardView.OnKeyboardActionListener {
        // Key codes are handled in three ways. Shift swaps keyboards, cancel deletes the character
        // before the cursor, and any other code is inserted at the cursor as the character with
        // that code.
        override fun onKey(primaryCode: Int, keyCodes: IntArray) {
            val text = mEditPlate!!.text
            val start = mEditPlate!!.selectionStart
            if (primaryCode == Keyboard.KEYCODE_SHIFT) {
                //切换键盘
                toggleKeyboard()
            } else if (primaryCode == Keyboard.KEYCODE_CANCEL) {
                if (text != null && text.length > 0) {
                    // When the last character is deleted the field becomes empty, so the province
                    // keyboard comes back for the first plate character. This check runs before
                    // the delete, while the length is still 1.
                    if (text.length == 1) {
                        changeKeyboard(false)
                    }
                    if (start > 0) {
                        text.delete(start - 1, start)
                    }
                }
            } else {
                text!!.insert(start, primaryCode.toChar().toString())
                val string = mEditPlate.text.toString()
                // matches() needs the whole text to be one character in the U+4E00 to U+9FA5
                // range. So this fires only when the field holds exactly that single Chinese
                // character, such as right after typing a province into an empty field. A longer
                // text, such as a province plus one letter, does not match, and the keyboard is
                // left alone.
                if (string.matches("[\\u4e00-\\u9fa5]".toRegex())) {
                    changeKeyboard(true) //点击汉字是弹出字母数字键盘
                }
            }
        }

        override fun onPress(primaryCode: Int) {
            // This is handled on press rather than through onKey.
            if (primaryCode == -10) {
                //隐藏键盘按钮
                hideKeyboard()
            }
        }

        // The rest of the callbacks are required by the interface and do nothing here.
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
     * 隐藏键盘
     */
    fun hideKeyboard() {
        // INVISIBLE, not GONE, so the keyboard's space in the layout is kept while it is hidden.
        if (mKeyboardView!!.visibility == View.VISIBLE) {
            mKeyboardView!!.visibility = View.INVISIBLE
        }
    }


    /**
     * All lateinit views are assigned here, and initKeyBordUtils runs after mEditPlate is found
     * because it attaches a touch listener to it. Every setter and listener below depends on these
     * assignments.
     */
    fun inflate(): VIPCarManagerScreenPopUpWindow {
        val contentView = View.inflate(mContext, R.layout.pop_vip_car_manager, null)
        mViewBg = contentView.findViewById(R.id.view_bg)
        // The background view is drawn half transparent over the content behind the popup.
        mViewBg.alpha = 0.5f
        mTvToday = contentView.findViewById(R.id.tv_today)
        mTvYesterday = contentView.findViewById(R.id.tv_yesterday)
        mTvSevenDay = contentView.findViewById(R.id.tv_seven_day)
        mTvOneMonth = contentView.findViewById(R.id.tv_one_month)
        mTvNormal = contentView.findViewById(R.id.tv_normal)
        mTvOutOfTime = contentView.findViewById(R.id.tv_out_of_date)
        mTvConfirm = contentView.findViewById(R.id.tv_confirm)
        mTvReset = contentView.findViewById(R.id.tv_reset)
        mRelSearchName = contentView.findViewById(R.id.rel_search_name)
        mTvName = contentView.findViewById(R.id.tv_name)
        mIvClear = contentView.findViewById(R.id.iv_clear)
        mEditPlate = contentView.findViewById(R.id.edit_plate)
        initKeyBordUtils(contentView)
        setup(mContext, contentView, mRootView!!)


        mRelSearchName.setOnClickListener {
            // Only starts the search screen; the name row is filled in through setCompanyName.
            mContext.startActivity(Intent(mContext, VIPCarSearchNameActivity::class.java))
        }

        // This popup is its own TextWatcher, so editPlateCount follows the plate text. That
        // includes text set by code, such as a paste or a reset.
        mEditPlate.addTextChangedListener(this)

        //今天
        mTvToday.setOnClickListener {
            // The four time handlers share one pattern. Tapping the chosen button clears the whole
            // time group. Tapping another button selects it and greys out the other three, and
            // timeCount stays at 1, so switching between time buttons never counts twice.
            if (isToday) {
                isToday = false
                time = ""
                resetDate()
                refreshConfirmText()
            } else {
                isToday = true
                timeCount = 1
                time = mTvToday!!.text.toString()
                setSelectButtonState(mTvToday!!, mTvYesterday!!, mTvSevenDay!!, mTvOneMonth!!)
                refreshConfirmText()
            }
        }


        //昨天
        mTvYesterday.setOnClickListener {
            if (isYesterday) {
                isYesterday = false
                time = ""
                resetDate()
                refreshConfirmText()
            } else {
                isYesterday = true
                timeCount = 1
                time = mTvYesterday!!.text.toString()
                setSelectButtonState(mTvYesterday!!, mTvToday!!, mTvSevenDay!!, mTvOneMonth!!)
                refreshConfirmText()
            }
        }

        mTvSevenDay.setOnClickListener {
            if (isSevenDay) {
                isSevenDay = false
                time = ""
                resetDate()
                refreshConfirmText()
            } else {
                isSevenDay = true
                timeCount = 1
                time = mTvSevenDay!!.text.toString()
                setSelectButtonState(mTvSevenDay!!, mTvToday!!, mTvYesterday!!, mTvOneMonth!!)
                refreshConfirmText()
            }
        }

        mTvOneMonth.setOnClickListener {
            if (isOneMonth) {
                isOneMonth = false
                time = ""
                resetDate()
                refreshConfirmText()
            } else {
                isOneMonth = true
                timeCount = 1
                time = mTvOneMonth!!.text.toString()
                setSelectButtonState(mTvOneMonth!!, mTvToday!!, mTvYesterday!!, mTvSevenDay!!)
                refreshConfirmText()
            }
        }

        /**
         * 状态选择器
         */
        mTvNormal.setOnClickListener {
            // Status buttons are independent. The label is added to or removed from selectTypeList
            // before setButtonStatus runs, because setButtonStatus recomputes the count from the
            // list's current size.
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

        mIvClear.setOnClickListener {
            // Hides the clear icon and drops the name from the count; the search screen can fill
            // it again through setCompanyName.
            mIvClear!!.visibility = View.GONE
            mTvName!!.text = ""
            nameCount = 0
            selectCount = timeCount + selectTypeList.size + nameCount + editPlateCount
            if (selectCount > 0) {
                mTvConfirm.text = ResourceUtils.getFormattedString(mContext, R.string.str_finished_num, selectCount)
            } else {
                mTvConfirm.text = ResourceUtils.getString(mContext, R.string.str_finish)
            }

        }

        //输入框长按监听
        mEditPlate.setOnLongClickListener {
            // Copy takes the current plate text. Paste replaces the whole field and puts the
            // cursor at the end, which also goes through afterTextChanged. The popup is placed
            // relative to the field's top.
            ClipHelperPopUpWindow(mContext, mRootView).builder().setCopyClickListener(mEditPlate.text.toString())
                    .setPastClickListener(object : ClipHelperPopUpWindow.PastListener {
                        override fun onPastText(content: String) {
                            mEditPlate.setText(content)
                            mEditPlate.setSelection(content.length)
                        }
                    })
                    .show(25, mEditPlate.top - 80)
            // Returning true consumes the long press, so the field's own selection handling does
            // not also start.
            true

        }




        return this
    }

    override fun afterTextChanged(s: Editable?) {
        // A non-empty plate counts as one criterion whatever its length.
        if (ResourceUtils.isNotEmpty(s.toString())) {
            editPlateCount = 1
            selectCount = timeCount + selectTypeList.size + nameCount + editPlateCount
        } else {
            editPlateCount = 0
            selectCount = timeCount + selectTypeList.size + nameCount + editPlateCount
        }
        if (selectCount > 0) {
            mTvConfirm.text = ResourceUtils.getFormattedString(mContext, R.string.str_finished_num, selectCount)
        } else {
            mTvConfirm.text = ResourceUtils.getString(mContext, R.string.str_finish)
        }
    }

    /**
     * A null name is ignored, and the earlier name and count stay. Any other value, even an empty
     * string, sets nameCount to 1 and shows the clear icon.
     */
    fun setCompanyName(name: String?) {
        if (name != null) {
            mTvName!!.text = name
            mIvClear!!.visibility = View.VISIBLE
            nameCount = 1
            selectCount = timeCount + selectTypeList.size + nameCount + editPlateCount
            if (selectCount > 0) {
                mTvConfirm.text = ResourceUtils.getFormattedString(mContext, R.string.str_finished_num, selectCount)
            } else {
                mTvConfirm.text = ResourceUtils.getString(mContext, R.string.str_finish)
            }
        }


    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }


    fun setOnDismissClickListener(listener: OnDismissClickListener): VIPCarManagerScreenPopUpWindow {
        // A tap on the dimmed background counts as a cancel: the listener is told first, then the
        // popup closes. Criteria chosen so far are kept.
        mViewBg.setOnClickListener {
            listener.onDismissClick()
            dismiss()
        }
        return this
    }

    /**
     * 取消点击监听器
     */
    interface OnDismissClickListener {
        fun onDismissClick()
    }

    fun setConfirmListener(listener: OnConfirmListener): VIPCarManagerScreenPopUpWindow {
        // The popup closes before the listener runs. Each status label is mapped through
        // VIPStateScreenEnum.findCode, and labels whose code is empty are dropped. The list passed
        // on is the channelTypeList field itself, so it is cleared and refilled on the next
        // confirm.
        mTvConfirm.setOnClickListener { v ->
            dismiss()
            if (channelTypeList.size > 0) {
                channelTypeList.clear()
            }
            for (i in selectTypeList.indices) {
                if (ResourceUtils.isNotEmpty(VIPStateScreenEnum.findCode(selectTypeList[i]))) {
                    channelTypeList.add(VIPStateScreenEnum.findCode(selectTypeList[i]))
                }
            }
            // With no time chosen, time is empty and fastTip ends up empty unless formatTimeRange
            // returns text for it.
            if (ResourceUtils.isNotEmpty(FastTipsScreenEnum.formatTimeRange(time))) {
                fastTip = FastTipsScreenEnum.formatTimeRange(time)
            } else {
                fastTip = ""
            }
            // The count passed is the last recomputed value, the same number shown on the button.
            // It counts status labels even if findCode dropped some of them from channelTypeList.
            listener.onConfirm(selectCount, fastTip, channelTypeList, mTvName.text.toString(), mEditPlate.text.toString())
        }
        return this
    }

    interface OnConfirmListener {
        fun onConfirm(count: Int, fastTip: String, channelTypeList: List<String>, name: String, plate: String)
    }


    fun setResetListener(listener: OnResetListener): VIPCarManagerScreenPopUpWindow {
        // Local state is cleared before the listener runs, so the listener sees the popup already
        // reset.
        mTvReset.setOnClickListener { v ->
            //重置数据
            resetData()
            listener.onReset()
            dismiss()
        }
        return this
    }

    interface OnResetListener {
        fun onReset()
    }

    /**
     * 设置控件状态
     */
    private fun setButtonStatus(textView: TextView, textColor: Int, drawableId: Int) {
        // Besides styling the button, this refreshes the count label. The status toggles and
        // resetData rely on this call for their count update.
        textView.setTextColor(ResourceUtils.getColor(mContext, textColor))
        textView.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, drawableId))
        selectCount = timeCount + selectTypeList.size + nameCount + editPlateCount
        if (selectCount > 0) {
            mTvConfirm.text = ResourceUtils.getFormattedString(mContext, R.string.str_finished_num, selectCount)
        } else {
            mTvConfirm.text = ResourceUtils.getString(mContext, R.string.str_finish)
        }
    }

    /**
     * 设置控件状态
     */
    private fun setSelectButtonState(secletButton: TextView, unSeltButton1: TextView, unSeltButton2: TextView, unSeltButton3: TextView) {
        // The flags are set by identity so that only the chosen button's flag is true. The click
        // handlers set only their own flag. Without this step, a button chosen earlier would keep
        // its flag, and its next tap would be taken as a deselect. For example, tapping today and
        // then seven days leaves isToday false and isSevenDay true.
        time = secletButton.text.toString()
        isToday = secletButton === mTvToday
        isYesterday = secletButton === mTvYesterday
        isSevenDay = secletButton === mTvSevenDay
        isOneMonth = secletButton === mTvOneMonth
        secletButton.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, R.drawable.ic_screen_btn_select))
        secletButton.setTextColor(ResourceUtils.getColor(mContext, R.color.color_white_FFFFFF))
        unSeltButton1.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, R.drawable.ic_screen_btn_un_select))
        unSeltButton1.setTextColor(ResourceUtils.getColor(mContext, R.color.color_grey_888888))
        unSeltButton2.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, R.drawable.ic_screen_btn_un_select))
        unSeltButton2.setTextColor(ResourceUtils.getColor(mContext, R.color.color_grey_888888))
        unSeltButton3.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, R.drawable.ic_screen_btn_un_select))
        unSeltButton3.setTextColor(ResourceUtils.getColor(mContext, R.color.color_grey_888888))
    }


    /**
     * 初始化键盘管理类
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initKeyBordUtils(contentView: View) {
        // The view starts on the province keyboard, which agrees with the starting value of
        // isChange, and key preview is turned off.
        mKeyboardView = contentView.findViewById(R.id.keyboard_view)
        mKeyboardView.setKeyboard(provinceKeyboard)
        mKeyboardView.isEnabled = true//设置可用
        mKeyboardView.isPreviewEnabled = false //关闭按键预览
        mKeyboardView.setOnKeyboardActionListener(keyboardListener)//设置实现接口
        //设置车牌编辑框点击监听
        mEditPlate!!.setOnTouchListener { v, event ->
            //让系统键盘隐藏
            hideSoftInputMethod()
            //显示我们自定义键盘
            showKeyboard()
            // Returning false lets the EditText still handle the touch itself, so it gets focus
            // and places the cursor.
            false
        }
    }


    /**
     * 切换键盘
     *
     * @param isNumber true表示字母数字键盘 false表示省份键盘
     */
    private fun changeKeyboard(isNumber: Boolean) {
        // isChange is set to the opposite of isNumber so the next toggleKeyboard flips the right
        // way. After changeKeyboard(true), isChange is false, so a shift key returns to the
        // province keyboard.
        isChange = !isNumber
        if (isNumber) {
            mKeyboardView!!.keyboard = numberKeyboard
        } else {
            mKeyboardView!!.keyboard = provinceKeyboard
        }
    }

}

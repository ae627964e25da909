/*
 * Shows a full-screen popup at the bottom of a root view for entering a licence plate with an
 * in-app keyboard that switches between a province-character layout and a number layout. builder()
 * must run first: it inflates the layout, binds the lateinit views, points the shared companion
 * keyboard view at this window's keyboard and creates the PopupWindow. setDefaultPlate,
 * setOnSaveOnClickListener and show are then chained on the returned instance. Key presses flow
 * through keyboardListener into the plate view's edit text, and isChange together with isOnce()
 * tracks which layout is showing.
 */
package app.picker

import android.annotation.SuppressLint
import android.content.Context
import android.inputmethodservice.Keyboard
import android.inputmethodservice.KeyboardView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import app.ui.ResourceUtils
import app.util.log.ToastUtils
import com.android.icetech.base.utils.plate.CarNumberValidator
import com.android.icetech.parking.R
import com.android.ellerix.base.ui.keyboard.DIYKeyboardView
import com.android.icetech.base.ui.license.BaseLicensePlateView
import com.android.icetech.base.utils.http.exception.ApiException

/**
 * 车牌输入弹框 自定义弹出框
 */
@Suppress("DEPRECATED_IDENTITY_EQUALS")
class LicensePlatePopUpWindow constructor(private val mContext: Context, private val mRootView: View) {

    private lateinit var viewBg: View
    private lateinit var tvCancel: TextView
    private lateinit var tvTitle: TextView
    private lateinit var tvConfirm: TextView
    private lateinit var viewLicense: BaseLicensePlateView
    private lateinit var popUpWindow: PopupWindow

    /**
     * True means the next changeKeyboard() shows the number keyboard. changeKeyboard() flips it;
     * isOnce() leaves it as it is, so onKey clears it when the first character switches to numbers.
     */
    private var isChange = true

    companion object {
        /**
         * Shared by every instance: each builder() call points it at its own view, so
         * isOnce() acts on the most recently built window. Calling isOnce() before
         * any builder() throws.
         */
        lateinit var mKeyboardView: DIYKeyboardView
        /**
         * Both layouts are built once, from ApiException.mContext, when the companion is first
         * used, and every window reuses them, so that context has to be usable at that moment.
         */
        private val numberKeyboard = Keyboard(ApiException.mContext, R.xml.base_number_done)
        private val provinceKeyboard = Keyboard(ApiException.mContext, R.xml.base_province_done)

        /**
         * 切换键盘
         * @param isNumber true：切换到数字键盘
         */
        fun isOnce(isNumber: Boolean) {
            // Unlike changeKeyboard(), this sets the layout straight from the argument and does
            // not read or flip isChange.
            if (isNumber) {
                mKeyboardView.keyboard = numberKeyboard
            } else {
                mKeyboardView.keyboard = provinceKeyboard
            }
        }
    }

    /**
     * 初始化弹框
     */
    @Suppress("deprecation")
    fun builder(): LicensePlatePopUpWindow {
        // Each call inflates and binds afresh, replacing the views and popup of an earlier call;
        // every other public method reads these lateinit fields, so calling them before builder()
        // throws UninitializedPropertyAccessException.
        val contentView = View.inflate(mContext, R.layout.pop_license_plate, null)
        viewBg = contentView.findViewById(R.id.view_bg)
        viewBg.alpha = 0.5f
        tvCancel = contentView.findViewById(R.id.tv_cancel)
        tvTitle = contentView.findViewById(R.id.tv_title)
        tvConfirm = contentView.findViewById(R.id.tv_select)
        viewLicense = contentView.findViewById(R.id.view_license)
        // Has to be assigned before initKeyboard(), which configures this shared view and attaches
        // the listener.
        mKeyboardView = contentView.findViewById(R.id.keyboard_view)
        initKeyboard()
        initPopUpWindow(contentView)
        return this
    }

    /**
     * 设置默认车牌号
     */
    fun setDefaultPlate(plate: String): LicensePlatePopUpWindow {
        // A plate that ResourceUtils counts as empty is passed on as an empty string.
        if (ResourceUtils.isNotEmpty(plate)) {
            viewLicense.setDefaultPlateText(plate)
        } else {
            viewLicense.setDefaultPlateText("")
        }
        return this
    }

    /**
     * 保存按钮点击事件
     */
    fun setOnSaveOnClickListener(listener: OnSaveClickListener): LicensePlatePopUpWindow {
        // Replaces any earlier click listener. onSave runs only when the text is non-empty and
        // passes CarNumberValidator, and otherwise a toast names the problem; the window is
        // dismissed in every case, so an invalid plate also closes it.
        tvConfirm.setOnClickListener {
            if (ResourceUtils.isNotEmpty(viewLicense.licenseContent)) {
                if (CarNumberValidator.isValid(viewLicense.licenseContent)) {//正则表达式判断车牌号输入是否正确
                    listener.onSave(viewLicense.licenseContent)
                } else {
                    ToastUtils.showToast(mContext, ResourceUtils.getString(mContext, R.string.str_input_true_plate_num))
                }
            } else {
                ToastUtils.showToast(mContext, ResourceUtils.getString(mContext, R.string.str_no_plate_num))
            }
            dismissWindow()
        }
        return this
    }

    /**
     * 显示弹框
     */
    @Suppress("deprecation")
    fun show(): LicensePlatePopUpWindow? {
        // Anchored at the bottom of mRootView with zero offsets, and a window that is already
        // showing is left as it is.
        if (!popUpWindow.isShowing) {
            popUpWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0)
        }
        return this
    }

    /**
     * 根据输入框焦点 显示同时键盘
     */
    fun showKeyboard() {
        // Only ever makes the keyboard visible; nothing here hides it again.
        val visibility: Int = mKeyboardView.visibility
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            mKeyboardView.visibility = View.VISIBLE
        }
    }

    /**
     * 初始化popUpWindow
     */
    @Suppress("deprecation")
    private fun initPopUpWindow(contentView: View) {
        // Full-screen in both directions; the transparent background drawable gives the popup a
        // background so outside touches can dismiss it.
        popUpWindow = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        popUpWindow.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, android.R.color.transparent))
        viewBg.setOnClickListener {
            dismissWindow()
        }
        tvCancel.setOnClickListener {
            dismissWindow()
        }
        popUpWindow.isOutsideTouchable = true
    }

    private fun dismissWindow() {
        if (popUpWindow.isShowing) {
            popUpWindow.dismiss()
        }
    }

    /**
     * 切换键盘
     */
    fun changeKeyboard() {
        // Trace from the start state: isChange is true and provinces show; a SHIFT loads numbers
        // and sets false, and the next SHIFT loads provinces and sets true again.
        if (isChange) {
            mKeyboardView.keyboard = numberKeyboard
        } else {
            mKeyboardView.keyboard = provinceKeyboard
        }
        isChange = !isChange
    }

    /**
     * 初始化键盘
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initKeyboard() {
        // A new window starts on the province layout, which matches isChange being true so the
        // first SHIFT moves to numbers.
        mKeyboardView.keyboard = provinceKeyboard//初始化键盘
        mKeyboardView.isEnabled = true//设置是否允许此视图处理输入事件
        // 禁用键盘预览
        mKeyboardView.isPreviewEnabled = false
        // 为键盘视图设置自定义操作监听器
        // 设置点击键盘按键监听器
        mKeyboardView.setOnKeyboardActionListener(keyboardListener)
    }

    /**
     * 键盘点击监听器
     */
    private val keyboardListener: KeyboardView.OnKeyboardActionListener = object : KeyboardView.OnKeyboardActionListener {
        override fun onPress(primaryCode: Int) {

        }

        override fun onRelease(primaryCode: Int) {}

        // SHIFT toggles the layout, CANCEL deletes through the plate view, and any other code is
        // typed as a character.
        override fun onKey(primaryCode: Int, keyCodes: IntArray) {
            val editable = viewLicense.editText.text//获取输入框内容
            val start: Int = viewLicense.editText.selectionStart//获取光标位置
            if (primaryCode == Keyboard.KEYCODE_SHIFT) {
                changeKeyboard()
            } else if (primaryCode == Keyboard.KEYCODE_CANCEL) {
                viewLicense.onKeyDelete()
            } else {
                // The key code is taken as the character itself, so each key's code in the layouts
                // is the character it types.
                val string = primaryCode.toChar().toString()
                // Throws if the edit text's content is null; the insert goes at the cursor, not at
                // the end.
                editable!!.insert(start, string)//将字符插入到指定位置
                val inputStr = viewLicense.editText.text.toString()
                // matches() tests the whole text, so it holds only when the field is exactly one
                // character in U+4E00–U+9FA5; typing a province into an empty field gives one such
                // character and switches to numbers, while a second character leaves the layout
                // alone.
                val regex = Regex("[\\u4e00-\\u9fa5]")
                val result = regex.matches(inputStr)
                if (result) {
                    isOnce(true)
                    // So that the next SHIFT brings back the province layout instead of reloading
                    // numbers.
                    isChange = false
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
     * 保存编辑后车牌
     */
    interface OnSaveClickListener {
        /**
         * Receives the plate text only after it has passed the non-empty and CarNumberValidator
         * checks.
         */
        fun onSave(licensePlate: String)
    }
}

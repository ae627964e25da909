/*
 * Builds and drives a filter popup for month-card records. The user may pick one date range, any
 * number of operation, channel and payment chips, a company name, and a plate typed on an in-popup
 * keyboard, and the popup hands these choices to a listener. inflate must run before any other
 * public method, because it assigns every lateinit view and wires all click, touch and text
 * listeners. Each chip toggle flips a boolean flag and adds or removes the chip's label in
 * selectedButtonTexts. Every change recomputes finishedCount (selected chips + non-empty plate +
 * chosen name + chosen date), which the confirm button shows. On confirm the labels are sorted
 * into three code lists through the enum lookups and the date label becomes fastTip; reset clears
 * all of this state and the views.
 */
package app.ui.popup2

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.inputmethodservice.Keyboard
import android.inputmethodservice.KeyboardView
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.config2.R2
import app.picker.BasePopUpWindow
import app.picker.ClipHelperPopUpWindow
import app.ui.ResourceUtils
import com.android.ellerix.base.ui.pop.entry.enum_.FastTipsScreenEnum
import com.android.ellerix.base.ui.pop.entry.enum_.MonthCardCompileTypeScreenEnum
import com.android.ellerix.base.ui.pop.entry.enum_.PayChannelScreenEnum
import com.android.ellerix.base.ui.pop.entry.enum_.PayTypeScreenEnum
import com.android.ellerix.car_park.business.monthcard.MonthCardSearchNameActivity
import com.android.icetech.base.voice.ui.DIYDoneKeyboardView
import java.lang.reflect.InvocationTargetException

/**
 * mContext supplies resources and starts the name search activity, and mRootView is passed to
 * setup and to the clipboard popup. activity's window has its soft input mode changed whenever the
 * plate field is touched. The class is its own TextWatcher on the plate field, so afterTextChanged
 * keeps the plate's share of finishedCount current.
 */
class MonthCardCompileCardScreenPopUpWindow constructor(
    private val mContext: Context,
    private val mRootView: View,
    private val activity: FragmentActivity
) : BasePopUpWindow<MonthCardCompileCardScreenPopUpWindow>(), TextWatcher {

    /** 空白处控件 **/
    private lateinit var mViewBg: View

    /** 今天 **/
    private lateinit var mTvToday: TextView

    /** 昨天 **/
    private lateinit var mTvYesterday: TextView

    /** 近七天 **/
    private lateinit var mTvSevenDay: TextView

    /** 一个月以上 **/
    private lateinit var mTvOneMonth: TextView

    /** 开卡 **/
    private lateinit var mTvOpenCard: TextView

    /** 续费 **/
    private lateinit var mTvRenewal: TextView

    /** 退款 **/
    private lateinit var mTvReturnPremium: TextView

    /** 修改 **/
    private lateinit var mTvEdit: TextView

    /** 冻结 **/
    private lateinit var mTvFreeze: TextView

    /** 解除冻结 **/
    private lateinit var mTvDismissFreeze: TextView

    /** 修改有效期 **/
    private lateinit var mTvShorten: TextView

    /** 停卡 **/
    private lateinit var mTvStop: TextView

    /** 恢复 **/
    private lateinit var mTvRecover: TextView

    /** 注销 **/
    private lateinit var mTvDelete: TextView

    /** 云端 **/
    private lateinit var mTvCloud: TextView

    /** 车主APP **/
    private lateinit var mTvApp: TextView

    /** 公众号 **/
    private lateinit var mTvPublicCode: TextView

    /** 微信 **/
    private lateinit var mTvWx: TextView

    /** 支付宝 **/
    private lateinit var mTvAli: TextView

    /** 现金 **/
    private lateinit var mTvCash: TextView

    /** 重置 **/
    private lateinit var mTvReset: TextView

    /** 完成 **/
    private lateinit var mTvConfirm: TextView

    /** 支付方式 **/
    private lateinit var mLinPay: LinearLayout

    /** 移除搜索的公司名称 **/
    private lateinit var mIvClear: ImageView

    /** 搜索搜到的名称 **/
    private lateinit var mTvName: TextView

    /** 搜索公司名称 **/
    private lateinit var mRelSearchName: RelativeLayout

    /** 搜索车牌EditText **/
    private lateinit var mEditPlate: EditText

    /** 车牌键盘 **/
    private lateinit var mKeyboardView: DIYDoneKeyboardView

    /** 下次切换时是否切换到数字键盘 **/
    private var isNumberKeyboard = true

    /**
     * Both keyboards are built from XML while the object is constructed, before inflate runs, so
     * toggleKeyboard and changeKeyboard only swap ready objects and never parse layouts again.
     */
    private val provinceKeyboard: Keyboard =
        Keyboard(mContext, R2.xml.base_province_done)
    /**
     * Shown after the first character of a plate has been typed, and whenever the shift key
     * toggles away from the province layout.
     */
    private val numberKeyboard: Keyboard =
        Keyboard(mContext, R2.xml.base_number_done)

    /** 选中的个数 **/
    private var finishedCount = 0

    /** 车牌筛选计数 **/
    private var editPlateCount = 0

    /** 名称筛选计数 **/
    private var nameCount = 0

    /** 时间个数 **/
    private var timeCount = 0

    /** 选中的时间 **/
    private var time = ""

    /** 全局筛选类型 **/
    private var fastTip = ""

    /** 开卡 **/
    private var isOpenCard = false

    /** 续费 **/
    private var isRenewal = false

    /** 退款 **/
    private var isReturnPremium = false

    /** 修改 **/
    private var isEdit = false

    /** 冻结 **/
    private var isFreeze = false

    /** 解除冻结 **/
    private var isDismissFreeze = false

    /** 停卡 **/
    private var isStop = false

    /** 恢复 **/
    private var isRecover = false

    /** 注销 **/
    private var isDelete = false

    /** 云端 **/
    private var isCloud = false

    /** 车主APP **/
    private var isApp = false

    /** 公众号 **/
    private var isPublicCode = false

    /** 修改有效期 **/
    private var isShorten = false

    /** 微信 **/
    private var isWX = false

    /** 支付宝 **/
    private var isAli = false

    /** 现金 **/
    private var isCash = false

    /** 今天 **/
    private var isToday = false

    /** 昨天 **/
    private var isYesterday = false

    /** 近七天 **/
    private var isSevenDay = false

    /** 一个月以上 **/
    private var isOneMonth = false

    /** 选中按钮的文本 **/
    private var selectedButtonTexts: MutableList<String> = ArrayList()

    /** 包月车操作类型 **/
    private var monthCardCompileTypeList: MutableList<String> = ArrayList()

    /** 支付渠道类型 **/
    private var monthCardPayChannelTypeList: MutableList<String> = ArrayList()

    /** 支付方式 **/
    private var monthCardPayMethodTypeList: MutableList<String> = ArrayList()

    /**
     * Keeps the system keyboard from appearing for the plate field, so only the in-popup keyboard
     * is used. It first sets the activity window to keep soft input hidden, then turns off
     * show-on-focus for the field itself.
     */
    private fun hideSoftInputMethod() {
        // SOFT_INPUT_STATE_ALWAYS_HIDDEN asks the window to keep the soft keyboard hidden when it
        // gains focus; it acts on the whole activity window, not only on the plate field.
        this.activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        // The focus method is found by name through reflection. API 16 and later use
        // setShowSoftInputOnFocus, API 14 and 15 use setSoftInputShownOnFocus, and older versions
        // get null, which leads to the input type fallback below.
        val methodName: String? = if (android.os.Build.VERSION.SDK_INT >= 16) {
            "setShowSoftInputOnFocus"
        } else if (android.os.Build.VERSION.SDK_INT >= 14) {
            "setSoftInputShownOnFocus"
        } else {
            null
        }
        if (methodName == null) {
            // With TYPE_NULL the field takes no input from an input method; the custom keyboard
            // still edits the Editable directly in onKey.
            mEditPlate.setInputType(InputType.TYPE_NULL)
        } else {
            val setShowSoftInputOnFocus: java.lang.reflect.Method
            try {
                // getMethod looks up a public method taking one primitive boolean; the boxed
                // Boolean class would not match that signature.
                setShowSoftInputOnFocus = EditText::class.java.getMethod(
                    methodName,
                    *arrayOf<Class<*>>(Boolean::class.javaPrimitiveType!!)
                )
                setShowSoftInputOnFocus.isAccessible = true
                // Invoking with false keeps the field focusable and editable but stops focus from
                // raising the system keyboard.
                setShowSoftInputOnFocus.invoke(mEditPlate, false)
            } catch (e: NoSuchMethodException) {
                // Only a missing method falls back to TYPE_NULL; the other reflection failures
                // below just print the trace and leave the field as it is.
                mEditPlate.setInputType(InputType.TYPE_NULL)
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
     * Returns every filter to its empty state, both in the fields and on screen. The reset button
     * calls it before the ResetListener is told, so the listener observes the cleared popup.
     */
    private fun resetData() {
        finishedCount = 0
        editPlateCount = 0
        nameCount = 0
        fastTip = ""
        isOpenCard = false
        isRenewal = false
        isReturnPremium = false
        isShorten = false
        isEdit = false
        isFreeze = false
        isDismissFreeze = false
        isStop = false
        isRecover = false
        isDelete = false
        isCloud = false
        isApp = false
        isPublicCode = false
        isWX = false
        isAli = false
        isCash = false
        // The code lists are cleared too. These are the same list objects last passed to
        // ConfirmListener, so those become empty as well.
        selectedButtonTexts.clear()
        monthCardCompileTypeList.clear()
        monthCardPayChannelTypeList.clear()
        monthCardPayMethodTypeList.clear()
        // The plain finish label is shown because every count above is back to zero.
        mTvConfirm.text = ResourceUtils.getString(mContext, R2.string.str_finish)
        // resetDate clears time, timeCount and the four date chips, so with the counts above
        // finishedCount is now zero.
        resetDate()
        setButtonStatus(mTvOpenCard, R2.color.color_grey_888888, R2.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvRenewal, R2.color.color_grey_888888, R2.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvShorten, R2.color.color_grey_888888, R2.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvReturnPremium, R2.color.color_grey_888888, R2.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvEdit, R2.color.color_grey_888888, R2.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvFreeze, R2.color.color_grey_888888, R2.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvDismissFreeze, R2.color.color_grey_888888, R2.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvStop, R2.color.color_grey_888888, R2.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvRecover, R2.color.color_grey_888888, R2.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvDelete, R2.color.color_grey_888888, R2.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvCloud, R2.color.color_grey_888888, R2.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvApp, R2.color.color_grey_888888, R2.drawable.ic_screen_btn_un_select)
        setButtonStatus(
            mTvPublicCode,
            R2.color.color_grey_888888,
            R2.drawable.ic_screen_btn_un_select
        )
        setButtonStatus(mTvWx, R2.color.color_grey_888888, R2.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvAli, R2.color.color_grey_888888, R2.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvCash, R2.color.color_grey_888888, R2.drawable.ic_screen_btn_un_select)
        // changeKeyboard(false) shows the province layout and stores isNumberKeyboard = true, so
        // the next shift press goes to the number layout.
        changeKeyboard(false)
        // Clearing the text fires afterTextChanged, which sets editPlateCount to 0 and rewrites
        // the confirm label from the already zeroed counts.
        mEditPlate.setText("")
        mTvName.text = ""
        // The clear icon is hidden because no name is chosen; setCompanyName shows it again.
        mIvClear.visibility = View.GONE
    }

    /**
     * Clears the chosen date and its count, clears the per-chip boolean flags and greys all four
     * date chips.
     */
    private fun resetDate() {
        time = ""
        timeCount = 0
        isToday = false
        isYesterday = false
        isSevenDay = false
        isOneMonth = false
        mTvToday.background = ResourceUtils.getDrawable(mContext, R2.drawable.ic_screen_btn_un_select)
        mTvToday.setTextColor(ResourceUtils.getColor(mContext, R2.color.color_grey_888888))
        mTvYesterday.background = ResourceUtils.getDrawable(mContext, R2.drawable.ic_screen_btn_un_select)
        mTvYesterday.setTextColor(ResourceUtils.getColor(mContext, R2.color.color_grey_888888))
        mTvSevenDay.background = ResourceUtils.getDrawable(mContext, R2.drawable.ic_screen_btn_un_select)
        mTvSevenDay.setTextColor(ResourceUtils.getColor(mContext, R2.color.color_grey_888888))
        mTvOneMonth.background = ResourceUtils.getDrawable(mContext, R2.drawable.ic_screen_btn_un_select)
        mTvOneMonth.setTextColor(ResourceUtils.getColor(mContext, R2.color.color_grey_888888))
    }

    /**
     * Only afterTextChanged is used; this and beforeTextChanged are required by TextWatcher and do
     * nothing.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        // Any non-empty plate counts as one filter, whatever its length. Example: one operation
        // chip, the plate "A1" and a chosen date give 1 + 1 + 0 + 1 = 3, so the label uses
        // str_finished_num with 3.
        if (ResourceUtils.isNotEmpty(s.toString())) {
            editPlateCount = 1
            finishedCount =
                selectedButtonTexts.size + editPlateCount + nameCount + timeCount
        } else {
            editPlateCount = 0
            finishedCount =
                selectedButtonTexts.size + editPlateCount + nameCount + timeCount
        }
        // Same rule as updateConfirmText: a positive count is shown in the label, and zero shows
        // the plain finish text.
        if (finishedCount > 0) {
            mTvConfirm.text = ResourceUtils.getFormattedString(
                mContext,
                R2.string.str_finished_num,
                finishedCount
            )
        } else {
            mTvConfirm.text = ResourceUtils.getString(mContext, R2.string.str_finish)
        }
    }

    /**
     * Marks one date chip as selected, greys the other three, and stores the chosen chip's label
     * in time. The caller must pass the three chips that are not being selected, or two chips
     * could end up highlighted.
     */
    private fun setSelectButtonState(
        selectTextView: TextView,
        unSelectTextView1: TextView,
        unSelectTextView2: TextView,
        unSelectTextView3: TextView
    ) {
        time = selectTextView.text.toString()
        selectTextView.background =
            ResourceUtils.getDrawable(mContext, R2.drawable.ic_screen_btn_select)
        selectTextView.setTextColor(ResourceUtils.getColor(mContext, R2.color.color_white_FFFFFF))
        unSelectTextView1.background =
            ResourceUtils.getDrawable(mContext, R2.drawable.ic_screen_btn_un_select)
        unSelectTextView1.setTextColor(
            ResourceUtils.getColor(
                mContext,
                R2.color.color_grey_888888
            )
        )
        unSelectTextView2.background =
            ResourceUtils.getDrawable(mContext, R2.drawable.ic_screen_btn_un_select)
        unSelectTextView2.setTextColor(
            ResourceUtils.getColor(
                mContext,
                R2.color.color_grey_888888
            )
        )
        unSelectTextView3.background =
            ResourceUtils.getDrawable(mContext, R2.drawable.ic_screen_btn_un_select)
        unSelectTextView3.setTextColor(
            ResourceUtils.getColor(
                mContext,
                R2.color.color_grey_888888
            )
        )
    }

    /**
     * Makes the plate keyboard visible whether it was hidden with GONE or INVISIBLE; it is called
     * from the plate field's touch listener.
     */
    private fun showKeyboard() {
        val visibility = mKeyboardView.visibility
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            mKeyboardView.visibility = View.VISIBLE
        }
    }

    /**
     * 更新按钮文本
     */
    private fun updateConfirmText() {
        // Sum of the four filter sources. Each selected chip label adds one, and the plate, the
        // name and the date add at most one each. Example: two chips, no plate, a name and no date
        // give 2 + 0 + 1 + 0 = 3.
        finishedCount =
            selectedButtonTexts.size + editPlateCount + nameCount + timeCount
        if (finishedCount > 0) {
            mTvConfirm.text = ResourceUtils.getFormattedString(
                mContext,
                R2.string.str_finished_num,
                finishedCount
            )
        } else {
            mTvConfirm.text = ResourceUtils.getString(mContext, R2.string.str_finish)
        }
    }

    /**
     * Inflates the layout, binds all views, wires every listener and calls setup, then returns
     * this so the set*Listener calls can be chained. It must run before those setters and before
     * setCompanyName: they use lateinit views, which throw UninitializedPropertyAccessException if
     * read before assignment.
     */
    fun inflate(): MonthCardCompileCardScreenPopUpWindow {
        val view = View.inflate(mContext, R2.layout.pop_compile_card_screen, null)
        mViewBg = view.findViewById(R2.id.view_bg)
        // The background view is half transparent; tapping it closes the popup once
        // setClosePopUpListener has been called.
        mViewBg.alpha = 0.5f
        mTvToday = view.findViewById(R2.id.tv_today)
        mTvYesterday = view.findViewById(R2.id.tv_yesterday)
        mTvSevenDay = view.findViewById(R2.id.tv_seven_day)
        mTvOneMonth = view.findViewById(R2.id.tv_one_month)
        mTvOpenCard = view.findViewById(R2.id.tv_open_card)
        mTvRenewal = view.findViewById(R2.id.tv_renewal)
        mTvReturnPremium = view.findViewById(R2.id.tv_return_premium)
        mTvEdit = view.findViewById(R2.id.tv_edit)
        mTvFreeze = view.findViewById(R2.id.tv_freeze)
        mTvDismissFreeze = view.findViewById(R2.id.tv_dismiss_freeze)
        mTvShorten = view.findViewById(R2.id.tv_shorten)
        mTvStop = view.findViewById(R2.id.tv_stop)
        mTvRecover = view.findViewById(R2.id.tv_recover)
        mTvDelete = view.findViewById(R2.id.tv_delete)
        mTvCloud = view.findViewById(R2.id.tv_cloud)
        mTvApp = view.findViewById(R2.id.tv_app)
        mTvPublicCode = view.findViewById(R2.id.tv_public_code)
        mTvWx = view.findViewById(R2.id.tv_wx)
        mTvAli = view.findViewById(R2.id.tv_ali)
        mTvCash = view.findViewById(R2.id.tv_cash)
        mRelSearchName = view.findViewById(R2.id.rel_search_name)
        mTvName = view.findViewById(R2.id.tv_name)
        mEditPlate = view.findViewById(R2.id.edit_plate)
        mTvReset = view.findViewById(R2.id.tv_reset)
        mTvConfirm = view.findViewById(R2.id.tv_confirm)
        mLinPay = view.findViewById(R2.id.lin_pay)
        mIvClear = view.findViewById(R2.id.iv_clear)
        // Opens the name search screen; the name chosen there reaches this popup only when
        // setCompanyName is called.
        mRelSearchName.setOnClickListener {
            mContext.startActivity(
                Intent(
                    mContext,
                    MonthCardSearchNameActivity::class.java
                )
            )
        }
        // The four date chips form a single-choice group that can also be cleared. Tapping the
        // selected chip clears the date; tapping another chip first resets all four and then
        // selects the tapped one. Example: with Today selected, tapping Yesterday clears isToday
        // and timeCount in resetDate, then sets isYesterday and timeCount back to 1, so the date
        // still adds exactly one to finishedCount.
        mTvToday.setOnClickListener {
            if (isToday) {
                isToday = false
                time = ""
                // resetDate also zeroes timeCount, so the date no longer counts toward
                // finishedCount.
                resetDate()
                updateConfirmText()
            } else {
                resetDate()
                isToday = true
                // timeCount is set after resetDate, which would otherwise zero it again.
                timeCount = 1
                time = mTvToday.text.toString()
                setSelectButtonState(mTvToday, mTvYesterday, mTvSevenDay, mTvOneMonth)
                updateConfirmText()
            }
        }
        mTvYesterday.setOnClickListener {
            if (isYesterday) {
                isYesterday = false
                time = ""
                resetDate()
                updateConfirmText()
            } else {
                resetDate()
                isYesterday = true
                timeCount = 1
                time = mTvYesterday.text.toString()
                setSelectButtonState(mTvYesterday, mTvToday, mTvSevenDay, mTvOneMonth)
                updateConfirmText()
            }
        }
        mTvSevenDay.setOnClickListener {
            if (isSevenDay) {
                isSevenDay = false
                time = ""
                resetDate()
                updateConfirmText()
            } else {
                resetDate()
                isSevenDay = true
                timeCount = 1
                time = mTvSevenDay.text.toString()
                setSelectButtonState(mTvSevenDay, mTvToday, mTvYesterday, mTvOneMonth)
                updateConfirmText()
            }
        }
        mTvOneMonth.setOnClickListener {
            if (isOneMonth) {
                isOneMonth = false
                time = ""
                resetDate()
                updateConfirmText()
            } else {
                resetDate()
                isOneMonth = true
                timeCount = 1
                time = mTvOneMonth.text.toString()
                setSelectButtonState(mTvOneMonth, mTvToday, mTvYesterday, mTvSevenDay)
                updateConfirmText()
            }
        }
        // Operation, channel and payment chips are independent toggles. Each keeps a boolean flag
        // and adds or removes its displayed label in selectedButtonTexts; setButtonStatus then
        // repaints the chip and refreshes the count.
        mTvOpenCard.setOnClickListener {
            if (isOpenCard) {
                isOpenCard = false
                // remove drops the first entry equal to this label, so the chip's flag and its
                // presence in the list stay in step as long as each chip has its own label.
                selectedButtonTexts.remove(mTvOpenCard.text.toString())
                setButtonStatus(
                    mTvOpenCard,
                    R2.color.color_grey_888888,
                    R2.drawable.ic_screen_btn_un_select
                )
            } else {
                isOpenCard = true
                // The displayed label is stored, not an id. On confirm it is looked up in the
                // enums to find its code, so a label yields a code only if one of those lookups
                // recognises it.
                selectedButtonTexts.add(mTvOpenCard.text.toString())
                setButtonStatus(
                    mTvOpenCard,
                    R2.color.color_white_FFFFFF,
                    R2.drawable.ic_screen_btn_select
                )
            }
        }
        mTvRenewal.setOnClickListener {
            if (isRenewal) {
                isRenewal = false
                selectedButtonTexts.remove(mTvRenewal.text.toString())
                setButtonStatus(
                    mTvRenewal,
                    R2.color.color_grey_888888,
                    R2.drawable.ic_screen_btn_un_select
                )
            } else {
                isRenewal = true
                selectedButtonTexts.add(mTvRenewal.text.toString())
                setButtonStatus(
                    mTvRenewal,
                    R2.color.color_white_FFFFFF,
                    R2.drawable.ic_screen_btn_select
                )
            }
        }
        mTvReturnPremium.setOnClickListener {
            if (isReturnPremium) {
                isReturnPremium = false
                selectedButtonTexts.remove(mTvReturnPremium.text.toString())
                setButtonStatus(
                    mTvReturnPremium,
                    R2.color.color_grey_888888,
                    R2.drawable.ic_screen_btn_un_select
                )
            } else {
                isReturnPremium = true
                selectedButtonTexts.add(mTvReturnPremium.text.toString())
                setButtonStatus(
                    mTvReturnPremium,
                    R2.color.color_white_FFFFFF,
                    R2.drawable.ic_screen_btn_select
                )
            }
        }
        mTvEdit.setOnClickListener {
            if (isEdit) {
                isEdit = false
                selectedButtonTexts.remove(mTvEdit.text.toString())
                setButtonStatus(
                    mTvEdit,
                    R2.color.color_grey_888888,
                    R2.drawable.ic_screen_btn_un_select
                )
            } else {
                isEdit = true
                selectedButtonTexts.add(mTvEdit.text.toString())
                setButtonStatus(
                    mTvEdit,
                    R2.color.color_white_FFFFFF,
                    R2.drawable.ic_screen_btn_select
                )
            }
        }
        mTvShorten.setOnClickListener {
            if (isShorten) {
                isShorten = false
                selectedButtonTexts.remove(mTvShorten.text.toString())
                setButtonStatus(
                    mTvShorten,
                    R2.color.color_grey_888888,
                    R2.drawable.ic_screen_btn_un_select
                )
            } else {
                isShorten = true
                selectedButtonTexts.add(mTvShorten.text.toString())
                setButtonStatus(
                    mTvShorten,
                    R2.color.color_white_FFFFFF,
                    R2.drawable.ic_screen_btn_select
                )
            }
        }
        mTvFreeze.setOnClickListener {
            if (isFreeze) {
                isFreeze = false
                selectedButtonTexts.remove(mTvFreeze.text.toString())
                setButtonStatus(
                    mTvFreeze,
                    R2.color.color_grey_888888,
                    R2.drawable.ic_screen_btn_un_select
                )
            } else {
                isFreeze = true
                selectedButtonTexts.add(mTvFreeze.text.toString())
                setButtonStatus(
                    mTvFreeze,
                    R2.color.color_white_FFFFFF,
                    R2.drawable.ic_screen_btn_select
                )
            }
        }
        mTvDismissFreeze.setOnClickListener {
            if (isDismissFreeze) {
                isDismissFreeze = false
                selectedButtonTexts.remove(mTvDismissFreeze.text.toString())
                setButtonStatus(
                    mTvDismissFreeze,
                    R2.color.color_grey_888888,
                    R2.drawable.ic_screen_btn_un_select
                )
            } else {
                isDismissFreeze = true
                selectedButtonTexts.add(mTvDismissFreeze.text.toString())
                setButtonStatus(
                    mTvDismissFreeze,
                    R2.color.color_white_FFFFFF,
                    R2.drawable.ic_screen_btn_select
                )
            }
        }
        mTvStop.setOnClickListener {
            if (isStop) {
                isStop = false
                selectedButtonTexts.remove(mTvStop.text.toString())
                setButtonStatus(
                    mTvStop,
                    R2.color.color_grey_888888,
                    R2.drawable.ic_screen_btn_un_select
                )
            } else {
                isStop = true
                selectedButtonTexts.add(mTvStop.text.toString())
                setButtonStatus(
                    mTvStop,
                    R2.color.color_white_FFFFFF,
                    R2.drawable.ic_screen_btn_select
                )
            }
        }
        mTvRecover.setOnClickListener {
            if (isRecover) {
                isRecover = false
                selectedButtonTexts.remove(mTvRecover.text.toString())
                setButtonStatus(
                    mTvRecover,
                    R2.color.color_grey_888888,
                    R2.drawable.ic_screen_btn_un_select
                )
            } else {
                isRecover = true
                selectedButtonTexts.add(mTvRecover.text.toString())
                setButtonStatus(
                    mTvRecover,
                    R2.color.color_white_FFFFFF,
                    R2.drawable.ic_screen_btn_select
                )
            }
        }
        mTvDelete.setOnClickListener {
            if (isDelete) {
                isDelete = false
                selectedButtonTexts.remove(mTvDelete.text.toString())
                setButtonStatus(
                    mTvDelete,
                    R2.color.color_grey_888888,
                    R2.drawable.ic_screen_btn_un_select
                )
            } else {
                isDelete = true
                selectedButtonTexts.add(mTvDelete.text.toString())
                setButtonStatus(
                    mTvDelete,
                    R2.color.color_white_FFFFFF,
                    R2.drawable.ic_screen_btn_select
                )
            }
        }
        mTvCloud.setOnClickListener {
            if (isCloud) {
                isCloud = false
                selectedButtonTexts.remove(mTvCloud.text.toString())
                setButtonStatus(
                    mTvCloud,
                    R2.color.color_grey_888888,
                    R2.drawable.ic_screen_btn_un_select
                )
            } else {
                isCloud = true
                selectedButtonTexts.add(mTvCloud.text.toString())
                setButtonStatus(
                    mTvCloud,
                    R2.color.color_white_FFFFFF,
                    R2.drawable.ic_screen_btn_select
                )
            }
        }
        mTvApp.setOnClickListener {
            if (isApp) {
                isApp = false
                selectedButtonTexts.remove(mTvApp.text.toString())
                setButtonStatus(
                    mTvApp,
                    R2.color.color_grey_888888,
                    R2.drawable.ic_screen_btn_un_select
                )
            } else {
                isApp = true
                selectedButtonTexts.add(mTvApp.text.toString())
                setButtonStatus(
                    mTvApp,
                    R2.color.color_white_FFFFFF,
                    R2.drawable.ic_screen_btn_select
                )
            }
        }
        mTvPublicCode.setOnClickListener {
            if (isPublicCode) {
                isPublicCode = false
                selectedButtonTexts.remove(mTvPublicCode.text.toString())
                setButtonStatus(
                    mTvPublicCode,
                    R2.color.color_grey_888888,
                    R2.drawable.ic_screen_btn_un_select
                )
            } else {
                isPublicCode = true
                selectedButtonTexts.add(mTvPublicCode.text.toString())
                setButtonStatus(
                    mTvPublicCode,
                    R2.color.color_white_FFFFFF,
                    R2.drawable.ic_screen_btn_select
                )
            }
        }
        // Payment chips follow the same pattern; their labels go into the same selectedButtonTexts
        // list and are separated from the other groups only on confirm.
        mTvWx.setOnClickListener {
            if (isWX) {
                isWX = false
                selectedButtonTexts.remove(mTvWx.text.toString())
                setButtonStatus(
                    mTvWx,
                    R2.color.color_grey_888888,
                    R2.drawable.ic_screen_btn_un_select
                )
            } else {
                isWX = true
                selectedButtonTexts.add(mTvWx.text.toString())
                setButtonStatus(
                    mTvWx,
                    R2.color.color_white_FFFFFF,
                    R2.drawable.ic_screen_btn_select
                )
            }
        }
        mTvAli.setOnClickListener {
            if (isAli) {
                isAli = false
                selectedButtonTexts.remove(mTvAli.text.toString())
                setButtonStatus(
                    mTvAli,
                    R2.color.color_grey_888888,
                    R2.drawable.ic_screen_btn_un_select
                )
            } else {
                isAli = true
                selectedButtonTexts.add(mTvAli.text.toString())
                setButtonStatus(
                    mTvAli,
                    R2.color.color_white_FFFFFF,
                    R2.drawable.ic_screen_btn_select
                )
            }
        }
        mTvCash.setOnClickListener {
            if (isCash) {
                isCash = false
                selectedButtonTexts.remove(mTvCash.text.toString())
                setButtonStatus(
                    mTvCash,
                    R2.color.color_grey_888888,
                    R2.drawable.ic_screen_btn_un_select
                )
            } else {
                isCash = true
                selectedButtonTexts.add(mTvCash.text.toString())
                setButtonStatus(
                    mTvCash,
                    R2.color.color_white_FFFFFF,
                    R2.drawable.ic_screen_btn_select
                )
            }
        }
        // initKeyBordUtils runs after all views are bound, because its touch listener uses
        // mEditPlate.
        view.apply { initKeyBordUtils(view) }
        // setup comes from BasePopUpWindow and receives the inflated view and the root view.
        apply { setup(mContext, view, mRootView) }
        // Registered once the views exist. From here on every change to the plate text, including
        // setText in resetData and a paste, updates editPlateCount.
        mEditPlate.addTextChangedListener(this)
        // A long press opens the clipboard popup with the current plate text for copying. A paste
        // replaces the whole text and moves the cursor to its end.
        mEditPlate.setOnLongClickListener {
            ClipHelperPopUpWindow(mContext, mRootView)
                .builder()
                .setCopyClickListener(mEditPlate.text.toString())
                .setPastClickListener(object : ClipHelperPopUpWindow.PastListener {
                    override fun onPastText(content: String) {
                        mEditPlate.setText(content)
                        mEditPlate.setSelection(content.length)
                    }
                })
                .show(25, mEditPlate.top - 300)
            // Returning true consumes the long press, so the field's default long-press handling
            // does not also run.
            true
        }
        // Clearing the name removes its single count and hides the icon; the plate, date and chips
        // are left as they are.
        mIvClear.setOnClickListener {
            mTvName.text = ""
            nameCount = 0
            mIvClear.visibility = View.GONE
            updateConfirmText()
        }
        return this
    }

    /**
     * 在省份键盘与数字键盘之间切换
     */
    fun toggleKeyboard() {
        // The choice follows the isNumberKeyboard flag, which changeKeyboard keeps in step with
        // the keyboard shown.
        if (isNumberKeyboard) {
            mKeyboardView.keyboard = numberKeyboard
        } else {
            mKeyboardView.keyboard = provinceKeyboard
        }
        isNumberKeyboard = !isNumberKeyboard
    }

    /**
     * 隐藏键盘
     */
    fun hideKeyboard() {
        // INVISIBLE keeps the keyboard's layout space, unlike GONE; showKeyboard brings it back
        // from either state.
        if (mKeyboardView.visibility == View.VISIBLE) {
            mKeyboardView.visibility = View.INVISIBLE
        }
    }

    /**
     * 切换键盘
     */
    private fun changeKeyboard(isNumberKeyboard: Boolean) {
        // This sets the keyboard directly and updates isNumberKeyboard, so the next
        // toggleKeyboard switches to the other layout.
        if (isNumberKeyboard) {
            mKeyboardView.keyboard = numberKeyboard
        } else {
            mKeyboardView.keyboard = provinceKeyboard
        }
        // Example: changeKeyboard(true) shows the number layout and stores false, so the next
        // shift press returns to the province layout.
        this.isNumberKeyboard = !isNumberKeyboard
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initKeyBordUtils(view: View) {
        // The keyboard starts on the province layout while isNumberKeyboard starts true, so the
        // first shift press shows the number layout.
        mKeyboardView = view.findViewById(R2.id.keyboard_view)
        //初始化为省份键盘
        mKeyboardView.keyboard = provinceKeyboard
        mKeyboardView.isEnabled = true
        mKeyboardView.isPreviewEnabled = false
        // keyboardActionListener is a property initialised during construction, so it is already
        // set when inflate calls this method.
        mKeyboardView.setOnKeyboardActionListener(keyboardActionListener)
        // 触摸输入框时隐藏系统软键盘并显示车牌键盘
        mEditPlate.setOnTouchListener { v, event ->
            hideSoftInputMethod()
            // hideSoftInputMethod runs on every touch, before the custom keyboard is shown.
            showKeyboard()
            // Returning false lets the field handle the touch too, so it still gains focus and
            // places the cursor.
            false
        }
    }

    private val keyboardActionListener: KeyboardView.OnKeyboardActionListener =
        object : KeyboardView.OnKeyboardActionListener {
            // Edits the plate at the cursor. Shift toggles layouts, cancel deletes the character
            // before the cursor, and any other key code is inserted as a character.
            override fun onKey(primaryCode: Int, keyCodes: IntArray) {
                val editable = mEditPlate.text
                // selectionStart is read before any edit, so insert and delete both act at the
                // current cursor position.
                val start = mEditPlate.selectionStart
                if (primaryCode == Keyboard.KEYCODE_SHIFT) { // 切换键盘
                    toggleKeyboard()
                } else if (primaryCode == Keyboard.KEYCODE_CANCEL) { // 按了删除键
                    if (editable != null && editable.isNotEmpty()) {
                        // Deleting the only character leaves the field empty, so the province
                        // layout returns for the next first character.
                        if (editable.length == 1) {
                            changeKeyboard(false)
                        }
                        // With the cursor at 0 there is nothing before it to delete.
                        if (start > 0) {
                            editable.delete(start - 1, start)
                        }
                    }
                } else {
                    // The key code itself is converted to the character that is inserted.
                    editable.insert(start, primaryCode.toChar().toString())
                    val plate = mEditPlate.text.toString()
                    val regex = "[\\u4e00-\\u9fa5]"
                    if (Regex(regex).matches(plate)) {
                        changeKeyboard(true)
                    }
                }
            }

            override fun onPress(primaryCode: Int) {
                // The key with code -10 is handled on press, not in onKey, and hides the keyboard.
                if (primaryCode == -10) {
                    hideKeyboard()
                }
            }

            // The remaining callbacks are required by the interface and do nothing.
            override fun onRelease(primaryCode: Int) {}
            override fun onText(text: CharSequence) {}
            override fun swipeDown() {}
            override fun swipeLeft() {}
            override fun swipeRight() {}
            override fun swipeUp() {}
        }

    fun setClosePopUpListener(clickPop: ClosePopUpListener): MonthCardCompileCardScreenPopUpWindow {
        // Tapping the dim background notifies onClose first, then dismisses.
        mViewBg.setOnClickListener {
            clickPop.onClose()
            dismiss()
        }
        return this
    }


    fun setConfirmListener(clickPop: ConfirmListener): MonthCardCompileCardScreenPopUpWindow {
        mTvConfirm.setOnClickListener {
            // The popup is dismissed first; the code lists are then rebuilt from the current
            // selection and passed to the listener.
            dismiss()
            // Clearing first keeps a second confirm from appending the same codes again on top of
            // the previous ones.
            if (monthCardCompileTypeList.size > 0) {
                monthCardCompileTypeList.clear()
            }
            if (monthCardPayChannelTypeList.size > 0) {
                monthCardPayChannelTypeList.clear()
            }
            if (monthCardPayMethodTypeList.size > 0) {
                monthCardPayMethodTypeList.clear()
            }
            for (i in 0 until selectedButtonTexts.size) {
                // Each label goes into at most one list, tried in order: operation type, then pay
                // channel, then pay type. A label for which all three lookups give an empty result
                // joins no list, but it is still counted in finishedCount.
                if (ResourceUtils.isNotEmpty(MonthCardCompileTypeScreenEnum.getCodeByType(selectedButtonTexts[i]))) {
                    monthCardCompileTypeList.add(
                        MonthCardCompileTypeScreenEnum.getCodeByType(selectedButtonTexts[i])
                    )
                } else if (ResourceUtils.isNotEmpty(PayChannelScreenEnum.findCodeByType(selectedButtonTexts[i]))) {
                    monthCardPayChannelTypeList.add(
                        PayChannelScreenEnum.findCodeByType(selectedButtonTexts[i])
                    )
                } else if (ResourceUtils.isNotEmpty(PayTypeScreenEnum.findCodeByType(selectedButtonTexts[i]))) {
                    monthCardPayMethodTypeList.add(
                        PayTypeScreenEnum.findCodeByType(selectedButtonTexts[i])
                    )
                }
            }
            // An empty or unmapped date clears fastTip.
            if (ResourceUtils.isNotEmpty(FastTipsScreenEnum.formatTimeRange(time))) {
                fastTip = FastTipsScreenEnum.formatTimeRange(time)
            } else {
                fastTip = ""
            }
            // finishedCount is the last computed value, and name and plate are the current texts,
            // either possibly empty. The three lists are this popup's own fields, so resetData and
            // the next confirm clear what the listener received.
            clickPop.onConfirm(
                finishedCount,
                fastTip,
                monthCardCompileTypeList,
                monthCardPayChannelTypeList,
                monthCardPayMethodTypeList,
                mTvName.text.toString(),
                mEditPlate.text.toString()
            )
        }
        return this
    }


    fun setResetListener(clickPop: ResetListener): MonthCardCompileCardScreenPopUpWindow {
        mTvReset.setOnClickListener {
            // The filters are cleared before onReset, so the listener sees the cleared state; the
            // popup is dismissed afterwards.
            resetData()
            clickPop.onReset()
            dismiss()
        }
        return this
    }

    fun setCompanyName(companyName: String?) {
        // A null name changes nothing. Any non-null name, even an empty one, is shown with the
        // clear icon and counts as one filter.
        companyName?.let {
            mTvName.text = it
            mIvClear.visibility = View.VISIBLE
            nameCount = 1
            updateConfirmText()
        }
    }


    /**
     * Receives the filter result: the number of active filters, the date code from
     * FastTipsScreenEnum or an empty string, the three code lists, and the name and plate texts.
     */
    interface ConfirmListener {
        fun onConfirm(
            finishedCount: Int,
            fastTip: String,
            monthCardCompileTypeList: List<String>,
            monthCardPayChannelTypeList: List<String>,
            monthCardPayMethodTypeList: List<String>,
            companyName: String,
            editPlate: String
        )
    }

    /**
     * Called by the reset button after the popup's state has been cleared and before it is
     * dismissed.
     */
    interface ResetListener {
        fun onReset()
    }

    /**
     * Called when the background is tapped, just before the popup is dismissed.
     */
    interface ClosePopUpListener {
        fun onClose()
    }

    /**
     * The third parameter is passed to getDrawable, and every caller passes a drawable resource.
     * Each call also runs updateConfirmText, which is how chip toggles refresh the count without
     * doing so themselves.
     */
    private fun setButtonStatus(textView: TextView, textColor: Int, backgroundColor: Int) {
        textView.setTextColor(ResourceUtils.getColor(mContext, textColor))
        textView.background = ResourceUtils.getDrawable(mContext, backgroundColor)
        updateConfirmText()
    }
}

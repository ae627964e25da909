/*
 * Builds and runs a drop-down filter panel for a refund report, with two free-text fields and nine
 * toggle buttons whose label texts are collected into one list. The caller must call inflate
 * first, because it assigns every lateinit view and creates the PopupWindow in initPopup; only
 * then can the chained setters and show be used. Each toggle, text change or pay-code prefill
 * recomputes selectCount as the number of selected buttons plus one for each non-empty field, and
 * the confirm button label shows that count. On confirm the collected texts are mapped to codes
 * through three enum lookups and handed to OnConfirmListener together with both field texts, while
 * reset clears everything and notifies OnResetListener.
 */
package app.ui.popup2

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import app.config2.R
import app.picker.ClipHelperPopUpWindow
import app.ui.ResourceUtils
import com.android.ellerix.base.ui.pop.entry.enum_.PayTypeScreenEnum
import com.android.ellerix.base.ui.pop.entry.enum_.RefundReportFormsBusinessEnum
import com.android.ellerix.base.ui.pop.entry.enum_.RefundStateEnum

/**
 * 退款报表筛选
 */
class RefundReportFormsScreenPopUpWindow(private val mContext: Context, private val mRootView: View) {

    /**
     * 属性
     */
    private lateinit var mPopUpWindow: PopupWindow

    /**
     * Dimmed view inside the popup content; clicking it runs the listener set by
     * setOnDismissClickListener.
     */
    private lateinit var mViewBg: View
    /**
     * Its text is passed to onConfirm as refundNo, and a long press opens the clipboard helper.
     */
    private lateinit var mEdSearch: EditText
    /**
     * Its text is passed to onConfirm as cardNo, and setPayCode can prefill it.
     */
    private lateinit var mEdSearch2: EditText
    /**
     * Nine toggle buttons in three rows; the label text of each, not an id, is what gets stored
     * and later mapped to a code.
     */
    private lateinit var mTvCardType1: TextView
    private lateinit var mTvCardType2: TextView
    private lateinit var mTvCardType3: TextView
    private lateinit var mTvRefundState1: TextView
    private lateinit var mTvRefundState2: TextView
    private lateinit var mTvRefundState3: TextView
    private lateinit var mTvRefundType1: TextView
    private lateinit var mTvRefundType2: TextView
    private lateinit var mTvRefundType3: TextView
    private lateinit var mTvReset: TextView
    private lateinit var mTvConfirm: TextView

    /**
     * Total shown on the confirm button and passed to onConfirm: cardTypeList.size +
     * edSearchCount1 + edSearchCount2. For example, two selected buttons and a non-empty first
     * field give 3.
     */
    private var selectCount = 0

    /**
     * Each is 0 or 1 and is set by the matching field's text watcher (and by setPayCode for the
     * second), so a field counts once however long its text is.
     */
    private var edSearchCount1 = 0
    private var edSearchCount2 = 0
    /**
     * Selection flags that each click handler reads to decide whether to add or remove its button
     * text; resetData clears them all.
     */
    private var isCardType1 = false
    private var isCardType2 = false
    private var isCardType3 = false
    private var isRefundState1 = false
    private var isRefundState2 = false
    private var isRefundState3 = false
    private var isRefundType1 = false
    private var isRefundType2 = false
    private var isRefundType3 = false

    /**
     * Texts of every selected button from all three rows, in click order; its size drives
     * selectCount.
     */
    private var cardTypeList: MutableList<String> = ArrayList()
    /**
     * Output lists filled only when confirm is clicked, by classifying the cardTypeList entries;
     * these same instances are passed to onConfirm.
     */
    private var refundTypeList: MutableList<String> = ArrayList()
    private var refundStateList: MutableList<String> = ArrayList()
    private var selectTypeList: MutableList<String> = ArrayList()

    /**
     * 显示
     */
    fun show(): RefundReportFormsScreenPopUpWindow {
        // Skips the call when the popup is already visible; showAsDropDown places the popup below
        // mRootView.
        if (!mPopUpWindow.isShowing) {
            mPopUpWindow.showAsDropDown(mRootView)
        }
        return this
    }

    /**
     * 显示状态
     */
    fun isShowing(): Boolean {
        return mPopUpWindow.isShowing
    }

    /**
     * 销毁
     */
    fun dismiss() {
        // Does nothing when the popup is not showing.
        if (mPopUpWindow.isShowing) {
            mPopUpWindow.dismiss()
        }
    }

    /**
     * 加载布局并初始化控件
     */
    fun inflate(): RefundReportFormsScreenPopUpWindow {
        // Inflated with no parent; initPopup later wraps this view at full width and content
        // height.
        val view: View =
            View.inflate(mContext, R.layout.pop_refund_report_forms_screen, null);
        mViewBg = view.findViewById(R.id.view_bg)
        // Half opacity makes this view appear dimmed over the screen behind it.
        mViewBg.alpha = 0.5f
        mEdSearch = view.findViewById(R.id.ed_search)
        mEdSearch2 = view.findViewById(R.id.ed_search2)
        mTvCardType1 = view.findViewById(R.id.tv_card_type1)
        mTvCardType2 = view.findViewById(R.id.tv_card_type2)
        mTvCardType3 = view.findViewById(R.id.tv_card_type3)
        mTvRefundState1 = view.findViewById(R.id.tv_refund_state1)
        mTvRefundState2 = view.findViewById(R.id.tv_refund_state2)
        mTvRefundState3 = view.findViewById(R.id.tv_refund_state3)
        mTvRefundType1 = view.findViewById(R.id.tv_refund_type1)
        mTvRefundType2 = view.findViewById(R.id.tv_refund_type2)
        mTvRefundType3 = view.findViewById(R.id.tv_refund_type3)
        mTvReset = view.findViewById(R.id.tv_reset)
        mTvConfirm = view.findViewById(R.id.tv_confirm)
        // Each of the nine handlers follows the same toggle: when its button is selected it
        // removes the text and greys the button, otherwise it adds the text and whitens it. The
        // list changes before setButtonStatus runs, so the recomputed count already includes this
        // click.
        mTvCardType1.setOnClickListener {
            if (isCardType1) {
                isCardType1 = false
                // remove deletes the first string in the list that equals this label.
                cardTypeList.remove(mTvCardType1.text.toString())
                setButtonStatus(
                    mTvCardType1,
                    R.color.color_grey_888888,
                    R.drawable.ic_screen_btn_un_select
                )
            } else {
                isCardType1 = true
                cardTypeList.add(mTvCardType1.text.toString())
                setButtonStatus(mTvCardType1, R.color.color_white_FFFFFF, R.drawable.ic_screen_btn_select)
            }
        }
        mTvCardType2.setOnClickListener {
            if (isCardType2) {
                isCardType2 = false
                cardTypeList.remove(mTvCardType2.text.toString())
                setButtonStatus(
                    mTvCardType2,
                    R.color.color_grey_888888,
                    R.drawable.ic_screen_btn_un_select
                )
            } else {
                isCardType2 = true
                cardTypeList.add(mTvCardType2.text.toString())
                setButtonStatus(mTvCardType2, R.color.color_white_FFFFFF, R.drawable.ic_screen_btn_select)
            }
        }
        mTvCardType3.setOnClickListener {
            if (isCardType3) {
                isCardType3 = false
                cardTypeList.remove(mTvCardType3.text.toString())
                setButtonStatus(
                    mTvCardType3,
                    R.color.color_grey_888888,
                    R.drawable.ic_screen_btn_un_select
                )
            } else {
                isCardType3 = true
                cardTypeList.add(mTvCardType3.text.toString())
                setButtonStatus(mTvCardType3, R.color.color_white_FFFFFF, R.drawable.ic_screen_btn_select)
            }
        }
        // The refund-state and refund-type buttons also store their texts in cardTypeList;
        // setConfirmListener tells the rows apart by which enum recognizes each text.
        mTvRefundState1.setOnClickListener {
            if (isRefundState1) {
                isRefundState1 = false
                cardTypeList.remove(mTvRefundState1.text.toString())
                setButtonStatus(
                    mTvRefundState1,
                    R.color.color_grey_888888,
                    R.drawable.ic_screen_btn_un_select
                )
            } else {
                isRefundState1 = true
                cardTypeList.add(mTvRefundState1.text.toString())
                setButtonStatus(
                    mTvRefundState1,
                    R.color.color_white_FFFFFF,
                    R.drawable.ic_screen_btn_select
                )
            }
        }
        mTvRefundState2.setOnClickListener {
            if (isRefundState2) {
                isRefundState2 = false
                cardTypeList.remove(mTvRefundState2.text.toString())
                setButtonStatus(
                    mTvRefundState2,
                    R.color.color_grey_888888,
                    R.drawable.ic_screen_btn_un_select
                )
            } else {
                isRefundState2 = true
                cardTypeList.add(mTvRefundState2.text.toString())
                setButtonStatus(
                    mTvRefundState2,
                    R.color.color_white_FFFFFF,
                    R.drawable.ic_screen_btn_select
                )
            }
        }
        mTvRefundState3.setOnClickListener {
            if (isRefundState3) {
                isRefundState3 = false
                cardTypeList.remove(mTvRefundState3.text.toString())
                setButtonStatus(
                    mTvRefundState3,
                    R.color.color_grey_888888,
                    R.drawable.ic_screen_btn_un_select
                )
            } else {
                isRefundState3 = true
                cardTypeList.add(mTvRefundState3.text.toString())
                setButtonStatus(
                    mTvRefundState3,
                    R.color.color_white_FFFFFF,
                    R.drawable.ic_screen_btn_select
                )
            }
        }
        mTvRefundType1.setOnClickListener {
            if (isRefundType1) {
                isRefundType1 = false
                cardTypeList.remove(mTvRefundType1.text.toString())
                setButtonStatus(
                    mTvRefundType1,
                    R.color.color_grey_888888,
                    R.drawable.ic_screen_btn_un_select
                )
            } else {
                isRefundType1 = true
                cardTypeList.add(mTvRefundType1.text.toString())
                setButtonStatus(
                    mTvRefundType1,
                    R.color.color_white_FFFFFF,
                    R.drawable.ic_screen_btn_select
                )
            }
        }
        mTvRefundType2.setOnClickListener {
            if (isRefundType2) {
                isRefundType2 = false
                cardTypeList.remove(mTvRefundType2.text.toString())
                setButtonStatus(
                    mTvRefundType2,
                    R.color.color_grey_888888,
                    R.drawable.ic_screen_btn_un_select
                )
            } else {
                isRefundType2 = true
                cardTypeList.add(mTvRefundType2.text.toString())
                setButtonStatus(
                    mTvRefundType2,
                    R.color.color_white_FFFFFF,
                    R.drawable.ic_screen_btn_select
                )
            }
        }
        mTvRefundType3.setOnClickListener {
            if (isRefundType3) {
                isRefundType3 = false
                cardTypeList.remove(mTvRefundType3.text.toString())
                setButtonStatus(
                    mTvRefundType3,
                    R.color.color_grey_888888,
                    R.drawable.ic_screen_btn_un_select
                )
            } else {
                isRefundType3 = true
                cardTypeList.add(mTvRefundType3.text.toString())
                setButtonStatus(
                    mTvRefundType3,
                    R.color.color_white_FFFFFF,
                    R.drawable.ic_screen_btn_select
                )
            }
        }
        // Only onTextChanged does work; the other two callbacks are required by TextWatcher and
        // left empty.
        mEdSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // The field adds at most 1 to the count: empty text gives 0, any text gives 1.
                edSearchCount1 = if (charSequence.toString().isNotEmpty()) 1 else 0
                // Uses the same formula and label update as setButtonStatus, so typing refreshes
                // the confirm label without a button click. With no buttons selected, typing one
                // character gives 1 and the formatted str_finished_num label, and deleting it
                // returns the label to str_finish.
                selectCount = cardTypeList.size + edSearchCount1 + edSearchCount2
                if (selectCount > 0) {
                    mTvConfirm.text = ResourceUtils.getFormattedString(mContext, R.string.str_finished_num,selectCount)
                } else {
                    mTvConfirm.text = ResourceUtils.getString(mContext, R.string.str_finish)
                }
            }

            override fun afterTextChanged(editable: Editable?) {}
        })
        // Mirrors the first field's watcher but writes edSearchCount2; it also fires when
        // setPayCode or resetData calls setText.
        mEdSearch2.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                edSearchCount2 = if (charSequence.toString().isNotEmpty()) 1 else 0
                selectCount = cardTypeList.size + edSearchCount1 + edSearchCount2
                if (selectCount > 0) {
                    mTvConfirm.text = ResourceUtils.getFormattedString(mContext, R.string.str_finished_num,selectCount)
                } else {
                    mTvConfirm.text = ResourceUtils.getString(mContext, R.string.str_finish)
                }
            }

            override fun afterTextChanged(editable: Editable?) {}
        })

        // Called after every view is found and wired, so the PopupWindow wraps the finished
        // content view.
        initPopup(view)
        // A long press builds a ClipHelperPopUpWindow that offers the field's current text for
        // copying. Pasting replaces the whole text and moves the cursor to the end, which in turn
        // fires the text watcher.
        mEdSearch.setOnLongClickListener {
            ClipHelperPopUpWindow(mContext, mRootView).builder()
                .setCopyClickListener(mEdSearch.text.toString())
                .setPastClickListener(object : ClipHelperPopUpWindow.PastListener {
                    override fun onPastText(content: String) {
                        mEdSearch.setText(content)
                        mEdSearch.setSelection(content.length)
                    }
                }).show(25, mEdSearch.top)
            // Returning true consumes the long click, so the EditText's own long-press handling
            // does not also run.
            true
        }
        // Same clipboard helper for the second field; its vertical argument is 50 more than the
        // field's top.
        mEdSearch2.setOnLongClickListener {
            ClipHelperPopUpWindow(mContext, mRootView).builder()
                .setCopyClickListener(mEdSearch2.text.toString())
                .setPastClickListener(object : ClipHelperPopUpWindow.PastListener {
                    override fun onPastText(content: String) {
                        mEdSearch2.setText(content)
                        mEdSearch2.setSelection(content.length)
                    }
                }).show(25, mEdSearch2.top+50)
            true
        }
        return this
    }

    /**
     * 背景点击事件
     */
    fun setOnDismissClickListener(listener: OnDismissClickListener): RefundReportFormsScreenPopUpWindow {
        // Only a click on this dimmed view calls onDismiss; dismiss() alone never reaches the
        // listener.
        mViewBg.setOnClickListener {
            listener.onDismiss()
            dismiss()
        }

        return this
    }

    /**
     * 重置
     */
    fun setResetListener(listener: OnResetListener): RefundReportFormsScreenPopUpWindow {
        // Data is cleared first, so the listener sees an empty state; the popup then closes.
        mTvReset.setOnClickListener {

            resetData()
            listener.onReset()
            dismiss()
        }
        return this
    }

    /**
     * 确认
     */
    fun setConfirmListener(listener: OnConfirmListener): RefundReportFormsScreenPopUpWindow {
        // The three output lists are cleared first, so repeated confirms rebuild them instead of
        // appending to the previous result.
        mTvConfirm.setOnClickListener {

            if (refundTypeList.size > 0) {
                refundTypeList.clear()
            }
            if (refundStateList.size > 0) {
                refundStateList.clear()
            }
            if (selectTypeList.size > 0) {
                selectTypeList.clear()
            }
            // Each stored text is tried against RefundReportFormsBusinessEnum, then
            // RefundStateEnum, then PayTypeScreenEnum. The first non-empty code wins, and a text
            // that no enum recognizes is dropped. For example, a refund-state label lands in
            // refundStateList only when the business lookup returns empty for it.
            for (i in 0 until cardTypeList.size) {
                if (ResourceUtils.isNotEmpty(RefundReportFormsBusinessEnum.getCodeByType(cardTypeList[i]))) {
                    refundTypeList.add(RefundReportFormsBusinessEnum.getCodeByType(cardTypeList[i]))

                } else if (ResourceUtils.isNotEmpty(RefundStateEnum.getCodeByType(cardTypeList[i]))) {
                    refundStateList.add(RefundStateEnum.getCodeByType(cardTypeList[i]))
                } else if (ResourceUtils.isNotEmpty(PayTypeScreenEnum.findCodeByType(cardTypeList[i]))) {
                    selectTypeList.add(PayTypeScreenEnum.findCodeByType(cardTypeList[i]))
                }
            }
            // selectCount is the last recomputed value, which counts every stored text and
            // non-empty field regardless of how many codes were mapped. The lists are passed by
            // reference and are cleared on the next confirm or reset.
            listener.onConfirm(
                selectCount, mEdSearch.text.toString(), mEdSearch2.text.toString(),
                refundTypeList, refundStateList, selectTypeList
            )
            dismiss()
        }
        return this
    }

    /**
     * 设置支付码
     */
    fun setPayCode(
        payCode: String,
        listener: OnPayCodeListener
    ): RefundReportFormsScreenPopUpWindow {
        // An empty payCode leaves the field and the count untouched and does not call the
        // listener.
        if (ResourceUtils.isNotEmpty(payCode)) {
            // setText also fires the second field's watcher, which already sets edSearchCount2 and
            // the confirm label; the next lines repeat the count so it can be reported.
            mEdSearch2.setText(payCode)
            edSearchCount2 = 1
            selectCount = cardTypeList.size + edSearchCount1 + edSearchCount2
            // Reports the new total; for example, one selected button plus the prefilled code
            // gives 2 when the first field is empty.
            listener.onPayCode(selectCount)
        }
        return this
    }

    /**
     * 更新按钮样式并刷新已选数量
     */
    private fun setButtonStatus(view: TextView, textcolor: Int, bgcolor: Int) {
        // Both arguments are resource ids resolved through ResourceUtils; callers pass either grey
        // with the unselected drawable or white with the selected one.
        view.setTextColor(ResourceUtils.getColor(mContext, textcolor));
        view.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, bgcolor));
        // Recomputed after the caller has updated cardTypeList, so every toggle and every reset
        // step refreshes the confirm label.
        selectCount = cardTypeList.size + edSearchCount1 + edSearchCount2
        if (selectCount > 0) {
            mTvConfirm.text = ResourceUtils.getFormattedString(mContext, R.string.str_finished_num,selectCount)
        } else {
            mTvConfirm.text = ResourceUtils.getString(mContext, R.string.str_finish)
        }
    }

    /**
     * 初始化 PopupWindow
     */
    private fun initPopup(view: View) {
        // The popup spans the full width at content height and is anchored under mRootView by
        // show.
        mPopUpWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        mPopUpWindow.apply {
            // 获取焦点
            isFocusable = true
            // 输入法弹出时调整布局
            softInputMode = SOFT_INPUT_ADJUST_RESIZE
            // 背景透明
            setBackgroundDrawable(ResourceUtils.getDrawable(mContext, android.R.color.transparent))
            // 允许外部触摸
            isOutsideTouchable = true
        }
    }

    /**
     * 重置
     */
    private fun resetData() {
        selectCount = 0
        // The lists are cleared before the fields are emptied, so the watchers fired by setText
        // compute their counts from an empty list.
        cardTypeList.clear()
        refundTypeList.clear()
        refundStateList.clear()
        selectTypeList.clear()
        mTvConfirm.text = ResourceUtils.getString(mContext, R.string.str_finish)
        // setText fires the watchers, which set edSearchCount1 and edSearchCount2 back to 0;
        // resetData does not zero them directly.
        mEdSearch.setText("")
        mEdSearch2.setText("")
        isCardType1 = false
        isCardType2 = false
        isCardType3 = false
        isRefundState1 = false
        isRefundState2 = false
        isRefundState3 = false
        isRefundType1 = false
        isRefundType2 = false
        isRefundType3 = false
        // Each call greys one button and recomputes selectCount, which is 0 by this point.
        setButtonStatus(mTvCardType1, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvCardType2, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvCardType3, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStatus(
            mTvRefundState1,
            R.color.color_grey_888888,
            R.drawable.ic_screen_btn_un_select
        )
        setButtonStatus(
            mTvRefundState2,
            R.color.color_grey_888888,
            R.drawable.ic_screen_btn_un_select
        )
        setButtonStatus(
            mTvRefundState3,
            R.color.color_grey_888888,
            R.drawable.ic_screen_btn_un_select
        )
        setButtonStatus(
            mTvRefundType1,
            R.color.color_grey_888888,
            R.drawable.ic_screen_btn_un_select
        )
        setButtonStatus(
            mTvRefundType2,
            R.color.color_grey_888888,
            R.drawable.ic_screen_btn_un_select
        )
        setButtonStatus(
            mTvRefundType3,
            R.color.color_grey_888888,
            R.drawable.ic_screen_btn_un_select
        )
    }

    /**
     * 回调
     */
    interface OnDismissClickListener {
        /**
         * Called before the popup is dismissed by a background click.
         */
        fun onDismiss()
    }

    /**
     * Called after resetData and before the popup is dismissed.
     */
    interface OnResetListener {
        fun onReset()
    }

    /**
     * refundNo carries the first field's text and cardNo the second; the three lists hold codes
     * from the business, refund-state and pay-type enums, in that order.
     */
    interface OnConfirmListener {
        fun onConfirm(
            selectCount: Int,
            refundNo: String,
            cardNo: String,
            refundBusiness: List<String>,
            refundState: List<String>,
            selectType: List<String>
        )
    }

    /**
     * Receives selectCount after setPayCode prefills a non-empty code.
     */
    interface OnPayCodeListener {
        fun onPayCode(count: Int)
    }
}

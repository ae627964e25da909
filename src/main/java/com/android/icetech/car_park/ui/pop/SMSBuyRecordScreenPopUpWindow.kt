/*
 * Shows a filter popup with two toggleable payment-type labels and reports the chosen types on
 * confirm. builder inflates the layout, binds the views and wires the toggles, so it must run
 * before any set...Listener method, because those touch lateinit views. Each toggle flips a flag,
 * adds or removes the label's text in selectTypeList and refreshes the confirm label's count.
 * Confirm maps those texts to codes through SMSPayTypeEnum, reset clears all selection state, and
 * a background tap only dismisses, so the selection stays for the next showing.
 */
package com.android.icetech.car_park.ui.pop

import android.content.Context
import android.view.View
import android.widget.TextView
import com.android.icetech.base.ui.pop.BaseScreenPopUpWindow
import com.android.ellerix.base.ui.pop.entry.enum_.SMSPayTypeEnum
import app.ui.ResourceUtils
import com.android.icetech.car_park.R

/**
 *短信购买记录筛选弹窗
 */
class SMSBuyRecordScreenPopUpWindow(private val mContext: Context, private val mRootView: View) : BaseScreenPopUpWindow<SMSBuyRecordScreenPopUpWindow>() {

    private lateinit var viewBg: View
    private lateinit var wxPayLabel: TextView
    private lateinit var aliPayLabel: TextView
    private lateinit var confirmLabel: TextView
    private lateinit var resetLabel: TextView

    //已选的个数
    private var selectCount: Int = 0
    /**
     * These flags decide whether a click adds or removes the label text, so they must stay in step
     * with selectTypeList.
     */
    private var isWXPay: Boolean = false
    private var isALiPay: Boolean = false
    //选中的标签
    private var selectTypeList: MutableList<String> = mutableListOf()
    //确认后回传的支付类型
    private var payList: MutableList<String> = mutableListOf()

    /**
     * 创建并设置视图
     */
    fun builder(): SMSBuyRecordScreenPopUpWindow {
        val view = View.inflate(mContext, R.layout.pop_sms_buy_record, null)

        viewBg = view.findViewById(R.id.view_bg)
        //控制透明度
        viewBg.alpha = 0.5f

        wxPayLabel = view.findViewById(R.id.tv_wx)
        aliPayLabel = view.findViewById(R.id.tv_ali)

        confirmLabel = view.findViewById(R.id.tv_confirm)

        resetLabel = view.findViewById(R.id.tv_reset)

        // The label's visible text is the list entry, so remove only finds it while the text is
        // unchanged; selecting WeChat then Alipay leaves two entries and the confirm label shows
        // the formatted count 2.
        wxPayLabel.setOnClickListener {
            if (isWXPay) {
                isWXPay = false
                selectTypeList.remove(wxPayLabel.text.toString())
                setButtonStatus(wxPayLabel, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)

            } else {
                isWXPay = true
                selectTypeList.add(wxPayLabel.text.toString())
                setButtonStatus(wxPayLabel, R.color.color_white_FFFFFF, R.drawable.ic_screen_btn_select)
            }
        }
        aliPayLabel.setOnClickListener {
            if (isALiPay) {
                isALiPay = false
                selectTypeList.remove(aliPayLabel.text.toString())
                setButtonStatus(aliPayLabel, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)

            } else {
                isALiPay = true
                selectTypeList.add(aliPayLabel.text.toString())
                setButtonStatus(aliPayLabel, R.color.color_white_FFFFFF, R.drawable.ic_screen_btn_select)
            }
        }

        //设置视图
        setup(mContext, view, mRootView)
        return this
    }

    /**
     * The count is re-read from selectTypeList after styling, so callers must update the list
     * first for the confirm label to match.
     */
    private fun setButtonStatus(tv: TextView, textColor: Int, background: Int) {
        tv.setTextColor(ResourceUtils.getColor(mContext, textColor))

        tv.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, background))

        selectCount = selectTypeList.size
        //-------------------完成筛选 文本状态----------------------------------------------------------------------
        if (selectCount > 0) {
            confirmLabel.text = ResourceUtils.getFormattedString(mContext, R.string.str_finished_num, selectCount)
        } else {
            confirmLabel.text = ResourceUtils.getString(mContext, R.string.str_finish)
        }
    }

    //-----------------回调----PopUpWindow----------------------------------------------------------------------------------

    interface OnConfirmListener {
        fun onConfirm(selectCount: Int, payList: List<String>)
    }

    /**
     * payList is cleared and refilled on each confirm, and that same instance goes to the
     * listener, so a caller holding it sees it change on the next confirm or reset.
     */
    fun setConfirmListener(listener: OnConfirmListener): SMSBuyRecordScreenPopUpWindow {
        confirmLabel.setOnClickListener {
            if (payList.size > 0) {
                payList.clear()
            }
            // Each selected text is looked up as a code, and a code is kept only when
            // ResourceUtils.isNotEmpty accepts it, so payList can be shorter than selectCount.
            for (index in selectTypeList.indices) {
                //查找对应的标签
                if (ResourceUtils.isNotEmpty(SMSPayTypeEnum.getCodeByDeviceType(selectTypeList[index]))) {
                    payList.add(SMSPayTypeEnum.getCodeByDeviceType(selectTypeList[index]))
                }
            }
            // selectCount comes from the last toggle, not from payList.size.
            listener.onConfirm(selectCount, payList)
            dismiss()
        }
        return this
    }

    interface OnDismissClickListener {
        fun onDismissClick()
    }

    fun setOnDismissClickListener(listener: OnDismissClickListener): SMSBuyRecordScreenPopUpWindow {
        viewBg.setOnClickListener {
            listener.onDismissClick()
            dismiss()
        }
        return this
    }

    interface OnResetListener {
        fun onReset()
    }

    fun setResetListener(listener: OnResetListener): SMSBuyRecordScreenPopUpWindow {
        // State is cleared before onReset runs, so the listener sees an empty selection.
        resetLabel.setOnClickListener {
            resetData()
            listener.onReset()
            dismiss()
        }
        return this
    }

    /**
     * Restores the state builder starts from: both flags false, both lists empty and both labels
     * unselected; the setButtonStatus calls also recompute selectCount as zero.
     */
    private fun resetData() {
        selectCount = 0
        selectTypeList.clear()
        payList.clear()
        confirmLabel.text = ResourceUtils.getString(mContext, R.string.str_finish)
        isWXPay = false
        isALiPay = false
        setButtonStatus(wxPayLabel, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
        setButtonStatus(aliPayLabel, R.color.color_grey_888888, R.drawable.ic_screen_btn_un_select)
    }
}

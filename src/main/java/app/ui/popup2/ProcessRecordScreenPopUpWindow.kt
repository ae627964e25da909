/*
 * A filter pop-up that lets the user pick at most one quick date range and any of two channel
 * directions, keeps that choice in flags and lists, and shows a running count on the confirm
 * button. builder() must run first: it inflates the layout, binds the lateinit views and wires the
 * toggle handlers; the set…Listener methods then attach callbacks to views bound there, and each
 * returns this so calls can be chained. Every toggle ends in updateConfirmText or setButtonStatus,
 * which both recompute selectCount as timeCount plus the number of selected channel labels. On
 * confirm the chosen button texts are mapped to codes through the two enums and passed out; reset
 * clears all state and restyles every button.
 */
package app.ui.popup2

import android.content.Context
import android.view.View
import android.widget.TextView
import app.config2.R
import app.ui.ResourceUtils
import com.android.icetech.base.ui.pop.BaseScreenPopUpWindow
import com.android.ellerix.base.ui.pop.entry.enum_.ChannelTypeScreenEnum
import com.android.ellerix.base.ui.pop.entry.enum_.FastTipsScreenEnum

class ProcessRecordScreenPopUpWindow(private val mContext: Context, private val mRootView: View): BaseScreenPopUpWindow<ProcessRecordScreenPopUpWindow>() {

    /**
     * Backdrop view; tapping it dismisses the pop-up only after setOnDismissClickListener has
     * attached a handler.
     */
    private lateinit var mViewBg : View
    private lateinit var mTvConfirm : TextView
    private lateinit var mTvReset : TextView
    private lateinit var mTvToday : TextView
    private lateinit var mTvYesterday : TextView
    private lateinit var mTvSevenDay : TextView
    private lateinit var mTvOneMonth : TextView
    private lateinit var mTvChannelIn : TextView
    private lateinit var mTvChannelOut : TextView

    /**筛选数量*/
    private var selectCount = 0
    /**日期筛选*/
    private var isToday = false
    /**
     * The four date flags stay mutually exclusive because setSelectButtonState rewrites all four
     * whenever one date is chosen.
     */
    private var isYesterday = false
    private var isSevenDay = false
    private var isOneMonth = false
    /**进场筛选*/
    private var isChannelIn = false
    private var isChannelOut = false
    /** 一级筛选条件 时间*/
    private var timeCount = 0
    /**
     * Holds the visible texts of the selected channel buttons, not codes; each flag guards its
     * label so it is added once and later removed by value.
     */
    private var selectTypeList: MutableList<String> = ArrayList()
    /**
     * Filled only on confirm; this same list instance goes to the confirm listener and is cleared
     * by the next confirm or by reset.
     */
    private var channelTypeList: MutableList<String> = ArrayList()
    /**
     * Text of the chosen date button, or empty when no date is chosen; it is turned into time on
     * confirm.
     */
    private var fastTip : String = ""
    private var time : String = ""

    fun builder(): ProcessRecordScreenPopUpWindow {
        val mView = View.inflate(mContext, R.layout.pop_process_record_screen,null)
        mViewBg = mView.findViewById(R.id.view_bg)
        mViewBg.alpha = 0.5f

        mTvToday = mView.findViewById(R.id.tv_today)
        mTvYesterday = mView.findViewById(R.id.tv_yesterday)
        mTvSevenDay = mView.findViewById(R.id.tv_seven_day)
        mTvOneMonth = mView.findViewById(R.id.tv_one_month)

        mTvChannelIn = mView.findViewById(R.id.tv_channel_in)
        mTvChannelOut = mView.findViewById(R.id.tv_channel_out)
        mTvConfirm = mView.findViewById(R.id.tv_confirm)
        mTvReset = mView.findViewById(R.id.tv_reset)

        // Hands the inflated content and the root view to the base class before any click handler
        // is attached.
        setup(mContext,mView,mRootView)

        // Each date button toggles: tapping the active one clears the whole date group, tapping
        // another selects it and greys the other three, so at most one date is chosen;
        // updateConfirmText then refreshes the count.
        mTvToday.setOnClickListener {
            if (isToday) {
                isToday = false
                fastTip = ""
                // resetDate also zeroes timeCount, so the count drops by one here.
                resetDate()
                updateConfirmText()
            }else{
                isToday = true
                timeCount=1
                fastTip = mTvToday.text.toString()
                // The first argument is the button to highlight; the other three are only greyed.
                setSelectButtonState(mTvToday,mTvYesterday,mTvSevenDay,mTvOneMonth)
                updateConfirmText()
            }
        }

        mTvYesterday.setOnClickListener {
            if (isYesterday) {
                isYesterday = false
                fastTip = ""
                resetDate()
                updateConfirmText()
            }else{
                isYesterday = true
                timeCount = 1
                fastTip = mTvYesterday.text.toString()
                setSelectButtonState(mTvYesterday,mTvToday,mTvSevenDay,mTvOneMonth)
                updateConfirmText()
            }
        }

        mTvSevenDay.setOnClickListener {
            if (isSevenDay) {
                isSevenDay = false
                fastTip = ""
                resetDate()
                updateConfirmText()
            }else{
                isSevenDay = true
                timeCount = 1
                fastTip = mTvSevenDay.text.toString()
                setSelectButtonState(mTvSevenDay,mTvToday,mTvYesterday,mTvOneMonth)
                updateConfirmText()
            }
        }

        mTvOneMonth.setOnClickListener {
            if (isOneMonth) {
                isOneMonth = false
                fastTip = ""
                resetDate()
                updateConfirmText()
            }else{
                isOneMonth = true
                timeCount = 1
                fastTip = mTvOneMonth.text.toString()
                setSelectButtonState(mTvOneMonth,mTvToday,mTvYesterday,mTvSevenDay)
                updateConfirmText()
            }
        }
        
        // Channel buttons toggle independently, so both can be on at once; they skip
        // updateConfirmText because setButtonStatus recounts by itself.
        mTvChannelIn.setOnClickListener{
            if (isChannelIn) {
                isChannelIn = false
                selectTypeList.remove(mTvChannelIn.text.toString())
                //////单选状态空间恢复
                setButtonStatus(mTvChannelIn,R.color.color_grey_888888,R.drawable.ic_screen_btn_un_select)
            }else{
                isChannelIn = true
                selectTypeList.add(mTvChannelIn.text.toString())
                //////单选状态空间选中
                setButtonStatus(mTvChannelIn,R.color.color_white_FFFFFF,R.drawable.ic_screen_btn_select)
            }
        }

        mTvChannelOut.setOnClickListener {
            if (isChannelOut) {
                isChannelOut = false
                selectTypeList.remove(mTvChannelOut.text.toString())
                //////单选状态空间恢复
                setButtonStatus(mTvChannelOut,R.color.color_grey_888888,R.drawable.ic_screen_btn_un_select)
            }else{
                isChannelOut = true
                selectTypeList.add(mTvChannelOut.text.toString())
                //////单选状态空间选中
                setButtonStatus(mTvChannelOut,R.color.color_white_FFFFFF,R.drawable.ic_screen_btn_select)
            }
        }

        return this
    }

    /**
     * Restyles one button and also recomputes selectCount and the confirm text; the third
     * parameter is a drawable resource id despite its name.
     */
    private fun setButtonStatus(textView: TextView, textColor: Int, backgroundColor: Int) {
        textView.setTextColor(ResourceUtils.instance.getColor(mContext,textColor))
        textView.setBackgroundDrawable(ResourceUtils.instance.getDrawable(mContext,backgroundColor))
        selectCount = timeCount + selectTypeList.size
        if (selectCount > 0) {
            mTvConfirm.setText(ResourceUtils.instance.getFormattedString(mContext,R.string.str_finished_num,selectCount))
        }else{
            mTvConfirm.setText(ResourceUtils.instance.getString(mContext,R.string.str_finish))
        }
    }

    /**
     * -----------------------------------------------------------------------------------------------------------------
     * 每一次设置监听都需要一个接口，所以先创建接口，用于数据传递
     * ----------------------------------------------------------------------------------------------------------------
     */
    interface OnDismissClickListener{
        fun onDismissClick()
    }

    /**
     * Needs builder() to have run, since mViewBg is lateinit; the listener is told before the
     * pop-up closes.
     */
    fun setOnDismissClickListener(listener : OnDismissClickListener) : ProcessRecordScreenPopUpWindow {
        mViewBg.setOnClickListener {
            listener.onDismissClick()
            dismiss()
        }
        return this
    }


    interface OnConfirmListener{
        fun onConfirm(selectCount : Int, time: String, channelTypeList: List<String>)
    }

    fun setConfirmListener(listener : OnConfirmListener) : ProcessRecordScreenPopUpWindow {
        // Closes first, then rebuilds channelTypeList from scratch so codes from an earlier
        // confirm never pile up.
        mTvConfirm.setOnClickListener{
            dismiss()
            if (channelTypeList.size > 0) {
                channelTypeList.clear()
            }
            //把选中的通道文字转换为对应的值
            for (index in 0 until selectTypeList.size) {
                // A label whose code isNotEmpty rejects is skipped, so the list can be shorter
                // than selectTypeList.
                if (ResourceUtils.instance.isNotEmpty( ChannelTypeScreenEnum.getCodeByChannelType(selectTypeList.get(index)))) {
                    channelTypeList.add(ChannelTypeScreenEnum.getCodeByChannelType(selectTypeList.get(index)))
                }
            }
            //把选中的时间文字转换为对应的值
            time = ""
            if (ResourceUtils.instance.isNotEmpty(FastTipsScreenEnum.formatTimeRange(fastTip))) {
                time = FastTipsScreenEnum.formatTimeRange(fastTip)
            }
            // selectCount is the value computed by the most recent toggle, not recounted here.
            listener.onConfirm(selectCount, time, channelTypeList)
        }
        return this
    }

    interface OnResetListener{
        fun onReset()
    }

    fun setResetListener(listener : OnResetListener) : ProcessRecordScreenPopUpWindow {
        mTvReset.setOnClickListener{
            // State is cleared before onReset, so the listener sees an empty filter; the pop-up
            // then closes.
            resetData()
            listener.onReset()
            dismiss()
        }
        return this
    }

    private fun resetData() {
        selectCount = 0
        isChannelOut = false
        isChannelIn = false
        isToday = false
        isYesterday = false
        isSevenDay = false
        isOneMonth = false
        fastTip = ""
        timeCount = 0
        selectTypeList.clear()
        channelTypeList.clear()
        mTvConfirm.text = ResourceUtils.instance.getString(mContext,R.string.str_finish)
        resetDate()

        // Each call recounts selectCount; with timeCount and selectTypeList already cleared it
        // stays 0 and the confirm text stays the plain finish string.
        setButtonStatus(mTvToday,R.color.color_grey_888888,R.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvYesterday,R.color.color_grey_888888,R.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvSevenDay,R.color.color_grey_888888,R.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvOneMonth,R.color.color_grey_888888,R.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvChannelIn,R.color.color_grey_888888,R.drawable.ic_screen_btn_un_select)
        setButtonStatus(mTvChannelOut,R.color.color_grey_888888,R.drawable.ic_screen_btn_un_select)
    }

    /**
     * Resets only the date group's text, count and styling; the four date flags are left for the
     * caller to clear.
     */
    private fun resetDate() {
        fastTip = ""
        timeCount = 0
        mTvToday.setBackgroundDrawable(ResourceUtils.instance.getDrawable(mContext,R.drawable.ic_screen_btn_un_select))
        mTvToday.setTextColor(ResourceUtils.instance.getColor(mContext,R.color.color_grey_888888))
        mTvYesterday.setBackgroundDrawable(ResourceUtils.instance.getDrawable(mContext,R.drawable.ic_screen_btn_un_select))
        mTvYesterday.setTextColor(ResourceUtils.instance.getColor(mContext,R.color.color_grey_888888))
        mTvSevenDay.setBackgroundDrawable(ResourceUtils.instance.getDrawable(mContext,R.drawable.ic_screen_btn_un_select))
        mTvSevenDay.setTextColor(ResourceUtils.instance.getColor(mContext,R.color.color_grey_888888))
        mTvOneMonth.setBackgroundDrawable(ResourceUtils.instance.getDrawable(mContext,R.drawable.ic_screen_btn_un_select))
        mTvOneMonth.setTextColor(ResourceUtils.instance.getColor(mContext,R.color.color_grey_888888))
    }

    private fun updateConfirmText() {
        // For example Today alone gives 1 + 0 = 1 and shows the numbered string with 1; with
        // nothing chosen the total is 0 and the plain finish string is shown.
        selectCount = timeCount + selectTypeList.size
        if (selectCount > 0) {
            mTvConfirm.setText(ResourceUtils.instance.getFormattedString(mContext,R.string.str_finished_num,selectCount))
        }else{
            mTvConfirm.setText(ResourceUtils.instance.getString(mContext,R.string.str_finish))
        }
    }

    /**
     * 设置选中的按钮状态
     * */
    private fun setSelectButtonState(selectTextView : TextView, unSelectTextView1: TextView,unSelectTextView2: TextView,unSelectTextView3: TextView ) {
        // Compares by view identity so only the flag matching the chosen button is true, whichever
        // of the four it is.
        fastTip = selectTextView.text.toString()
        isToday = selectTextView == mTvToday
        isYesterday = selectTextView == mTvYesterday
        isSevenDay = selectTextView == mTvSevenDay
        isOneMonth = selectTextView == mTvOneMonth
        selectTextView.setBackgroundDrawable(ResourceUtils.instance.getDrawable(mContext,R.drawable.ic_screen_btn_select))
        selectTextView.setTextColor(ResourceUtils.instance.getColor(mContext,R.color.color_white_FFFFFF))
        unSelectTextView1.setBackgroundDrawable(ResourceUtils.instance.getDrawable(mContext,R.drawable.ic_screen_btn_un_select))
        unSelectTextView1.setTextColor(ResourceUtils.instance.getColor(mContext,R.color.color_grey_888888))
        unSelectTextView2.setBackgroundDrawable(ResourceUtils.instance.getDrawable(mContext,R.drawable.ic_screen_btn_un_select))
        unSelectTextView2.setTextColor(ResourceUtils.instance.getColor(mContext,R.color.color_grey_888888))
        unSelectTextView3.setBackgroundDrawable(ResourceUtils.instance.getDrawable(mContext,R.drawable.ic_screen_btn_un_select))
        unSelectTextView3.setTextColor(ResourceUtils.instance.getColor(mContext,R.color.color_grey_888888))
    }
}

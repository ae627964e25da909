/*
 * Shows a paged list of SMS purchase records with a summary of message count and total amount,
 * filtered by buyer text, order text, payment types and a time span. initView binds the views,
 * sets the default span and builds the time picker and filter popups. initListener wires the
 * listeners, and vmAfterCreate fires the first requests and observes the view model's results.
 * Each filter change leads to the same pair of view-model calls, and the shared fields startTime,
 * endTime, payTypeList and index supply the query. Results come back through the list, count and
 * error observers, which hide the loading dialog and update the list, the totals or the empty
 * view.
 */
package com.android.icetech.car_park.basis.sms

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.exception.ExceptionFragment
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.ui.msg.MsgView
import com.android.icetech.base.ui.pop.OptionalTimePickerPopUpWindow
import app.picker.TimeRangePopup
import app.ui.smart.SmartRefreshUtils
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import app.util.time.DateUtils
import com.android.icetech.base.utils.keyboard.KeyboardUtils
import com.android.icetech.base.utils.keyboard.inject.ActivityInjector
import app.ui.ResourceUtils
import app.util.log.ToastUtils
import com.android.icetech.car_park.R
import com.android.icetech.car_park.basis.sms.adapter.SMSBuyRecordAdapter
import com.android.icetech.car_park.basis.sms.entry.response.FetchSMSBuyRecordResponseDTO
import com.android.icetech.car_park.basis.sms.viewmodel.SMSBuyRecordVM
import com.android.icetech.car_park.ui.pop.SMSBuyRecordScreenPopUpWindow
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * 短信购买记录
 */
class SMSBuyRecordActivity :
    BaseMVVMActivity<SMSBuyRecordVM>(),
    OnTitleClickListener,
    SmartRefreshUtils.RefreshListener,
    SmartRefreshUtils.LoadMoreListener {

    /**
     * All lateinit views below are bound in initView, and reading any of them before that runs
     * throws, so the listeners and requests rely on initView having finished.
     */
    private lateinit var mTitleBarView: TitleBarView
    private lateinit var mEdSearch: EditText
    private lateinit var mEdSearchOrder: EditText
    private lateinit var mIvClear: ImageView
    private lateinit var mIvClearOrder: ImageView
    private lateinit var mTvStartTime: TextView
    private lateinit var mIvRightDoc: ImageView
    private lateinit var mTvAllScreen: TextView //筛选
    /**
     * Badge showing how many payment types are chosen; it replaces mIvRightDoc while the count is
     * above zero.
     */
    private lateinit var mViewMsg: MsgView
    private lateinit var mSmartRefreshLayout: SmartRefreshLayout
    private lateinit var mSmartRefreshUtils: SmartRefreshUtils
    private lateinit var mRecyclerView: RecyclerView
    /**
     * Holds the ExceptionFragment placed by addEmptyView; addEmptyView and the list observer
     * toggle it against mSmartRefreshLayout so only one of the two is visible.
     */
    private lateinit var mFrameLayout: FrameLayout
    private lateinit var mTvNum: TextView //短信数量
    private lateinit var mTvMoney: TextView //总金额
    private lateinit var mRelScreen: RelativeLayout //筛选布局

    //时间选择
    private var optionalTimePickerPopUpWindow: TimeRangePopup? = null

    //支付方式
    private var smsBuyRecordScreenPopUpWindow: SMSBuyRecordScreenPopUpWindow? = null

    //购买记录适配器
    private var smsBuyRecordAdapter: SMSBuyRecordAdapter? = null

    //支付列表
    private var payTypeList: MutableList<String> = mutableListOf()
    /**
     * Records accumulated across loaded pages; the adapter is handed this same list, so each clear
     * here is paired with a notify call on the adapter.
     */
    private var mSmsBuyRecordList: MutableList<FetchSMSBuyRecordResponseDTO.DataBean.DataListBean> =
        mutableListOf()

    //开始时间  结束时间
    private var startTime = ""
    /**
     * Both bounds go out with every request: initTime fills them as date-only strings, the month
     * picker as full timestamps, and the range picker with the text it returns.
     */
    private var endTime = ""

    //操作页码
    private var index = 1

    //是否是月份时间
    private var isShowMonthDate: Boolean = true

    /**
     * Layout inflated by the base class; it must contain every id looked up in initView.
     */
    override val layoutId: Int
        get() = R.layout.activity_sms_buy_record

    /**
     * 空布局
     */
    private fun addEmptyView() {
        // The bundle tells ExceptionFragment which exception view to show; the fragment is placed
        // in frame_layout even when that container stays hidden.
        val bundle = Bundle()
        bundle.putString("EXCEPTION_TYPE", "EXCEPTION_TYPE_COMMON_NO_DATA")
        replaceFragment(
            supportFragmentManager,
            R.id.frame_layout,
            ExceptionFragment(),
            "FRAGMENT_EXCEPTION",
            bundle
        )
        // The choice depends on the page. At index 2 or more an empty response means paging has
        // ended, so the loaded rows stay visible and the footer is marked as having no more data.
        // On page one there is nothing to show, so the list is hidden and the empty fragment
        // shown.
        if (index >= 2) {
            mSmartRefreshLayout.visibility = View.VISIBLE
            mFrameLayout.visibility = View.GONE
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData()
        } else {
            mSmartRefreshLayout.visibility = View.GONE
            mFrameLayout.visibility = View.VISIBLE
        }
    }

    /**
     * 初始化selector
     */
    private fun initDatePicker() {
        // The picker is anchored to the title bar, and its latest selectable value is today plus
        // 90 days with dashes converted to slashes. Each confirm callback writes startTime and
        // endTime, updates the label and reloads page one.
        optionalTimePickerPopUpWindow = OptionalTimePickerPopUpWindow(
            this, mTitleBarView,
            OptionalTimePickerPopUpWindow.DEFAULT_START_TIME,
            DateUtils.addDays(DateUtils.getCurrentDateTime(), 90).replace("-", "/"), isShowMonthDate
        )
            .setTips(ResourceUtils.getString(this, R.string.str_more_half_90))
            .setMaxRangeType(2)
            .setQuickButtonsVisible(true, true, false, false)
            .setLoop(false)
            .setOnCloseListener(object : OptionalTimePickerPopUpWindow.OnCloseListener {
                // Closing only dismisses the popup; the current span and the loaded list stay as
                // they were.
                override fun onClose() {
                    optionalTimePickerPopUpWindow?.dismiss()
                }
            })
            .setOnConfirmListener(object : OptionalTimePickerPopUpWindow.OnConfirmListener {
                @SuppressLint("SetTextI18n")
                override fun onSingleConfirm(time: String?, isSingle: Boolean) {
                    //赋值显示时间
                    isShowMonthDate = true
                    //设置显示数据  例：yyyy年MM月
                    mTvStartTime.text = "${time?.substring(
                        0,
                        4
                    )}${ResourceUtils.getString(
                        this@SMSBuyRecordActivity,
                        R.string.str_year
                    )}${time?.substring(5, 7)}" +
                            ResourceUtils.getString(this@SMSBuyRecordActivity, R.string.str_month)

                    //根据选择时间判段是哪一个月
                    val days = DateUtils.daysInMonth(time?.substring(0, 4)!!.toInt(), time!!.substring(5, 7).toInt())
                    // The month is read by fixed positions in time: characters 0 to 4 as the year
                    // and 5 to 7 as the month. The span runs from day one at midnight to the last
                    // day at 23:59:59. For a month where daysInMonth returns 29, startTime becomes
                    // YYYY-MM-01 00:00:00 and endTime becomes YYYY-MM-29 23:59:59.
                    startTime = "${time.substring(0, 4)}-${time.substring(5, 7)}-01 00:00:00"
                    // Only the results 28 to 31 are handled; any other value leaves endTime as it
                    // was.
                    when (days) {
                        28 -> {
                            endTime = "${time.substring(0, 4)}-${time.substring(5, 7)}-28 23:59:59"
                        }
                        29 -> {
                            endTime = "${time.substring(0, 4)}-${time.substring(5, 7)}-29 23:59:59"
                        }
                        30 -> {
                            endTime = "${time.substring(0, 4)}-${time.substring(5, 7)}-30 23:59:59"
                        }
                        31 -> {
                            endTime = "${time.substring(0, 4)}-${time.substring(5, 7)}-31 23:59:59"
                        }
                    }
                    //刷新数据
                    refreshData()
                }

                @SuppressLint("SetTextI18n")
                override fun onRangeConfirm(s: String?, e: String?, isSingle: Boolean) {
                    // The two bounds are stored as the picker returns them, and the label shows
                    // them joined by the localized word for "to".
                    startTime = s.toString()
                    endTime = e.toString()
                    // In the shown code this flag is read only when the picker is built in
                    // initDatePicker.
                    isShowMonthDate = false
                    mTvStartTime.text = "$startTime ${ResourceUtils.getString(
                        this@SMSBuyRecordActivity, R.string.str_to
                    )} $endTime"
                    //刷新数据
                    refreshData()
                }
            })
    }


    /**
     * 支付方式
     */
    private fun initSMSBuyRecordPopUpWindow() {
        //创建筛选弹窗并设置监听
        smsBuyRecordScreenPopUpWindow = SMSBuyRecordScreenPopUpWindow(
            this,
            mRelScreen
        )
            .builder()
            .setResetListener(object : SMSBuyRecordScreenPopUpWindow.OnResetListener {
                // Reset clears every chosen payment type, swaps the count badge back to the arrow
                // and reloads page one with no payment filter.
                override fun onReset() {
                    mViewMsg.visibility = View.GONE
                    mIvRightDoc.visibility = View.VISIBLE
                    //恢复样式
                    resetScreenColor()
                    payTypeList.clear()
                    refreshData()
                }
            }).setOnDismissClickListener(object : SMSBuyRecordScreenPopUpWindow.OnDismissClickListener {
                // Dismissal only restores the closed-state look; payTypeList keeps the last
                // confirmed selection.
                override fun onDismissClick() {
                    //恢复样式
                    resetScreenColor()
                }
            })
            .setConfirmListener(object : SMSBuyRecordScreenPopUpWindow.OnConfirmListener {
                override fun onConfirm(selectCount: Int, payList: List<String>) {
                    // payTypeList is replaced, not merged, so it ends up exactly equal to payList;
                    // an empty payList leaves no payment filter.
                    payTypeList.clear()
                    if(payList.isNotEmpty()){
                        payTypeList.addAll(payList)
                    }
                    //刷新数据
                    refreshData()
                    //选择的数量
                    if (selectCount > 0) {
                        // selectCount drives the badge: for 3 the badge shows 3 and the arrow is
                        // hidden; for 0 the arrow returns in its closed style.
                        mViewMsg.text = selectCount.toString()
                        mViewMsg.visibility = View.VISIBLE
                        mIvRightDoc.visibility = View.GONE
                    } else {
                        mViewMsg.visibility = View.GONE
                        mIvRightDoc.visibility = View.VISIBLE
                        //恢复样式
                        resetScreenColor()
                    }
                }
            })
    }

    /**
     * 初始时间
     */
    @SuppressLint("SetTextI18n")
    private fun initTime() {
        // The current date-time is put in dash form and given a :00 seconds suffix before 30 days
        // are subtracted. Keeping the first 10 characters leaves only the date, so the default
        // span runs from the date 30 days back to today's date.
        startTime = DateUtils.addDays(
            "${DateUtils.getCurrentDateTime().replace("/", "-")}:00",
            -30
        ).substring(0, 10)
        endTime = DateUtils.getCurrentDateTime().substring(0, 10)
        mTvStartTime.text =
            "$startTime ${ResourceUtils.getString(this@SMSBuyRecordActivity, R.string.str_to)} $endTime"
    }


    /**
     * 刷新数据
     */
    private fun refreshData() {
        // The removal count must be read before the clear below, because it is the number of rows
        // the adapter still shows. index returns to 1 so that the list observer replaces the list
        // rather than appending to it.
        smsBuyRecordAdapter?.notifyItemRangeRemoved(0, mSmsBuyRecordList.size)
        mSmsBuyRecordList.clear()
        index = 1
        // The list and the totals are requested with the same filters; the totals call takes no
        // page number.
        showLoadingDialog()
        mViewModel.requestBuyRecordList(
            mEdSearch.text.toString(),
            mEdSearchOrder.text.toString(),
            payTypeList,
            startTime, endTime, index
        )
        mViewModel.requestBuyRecordNum(
            mEdSearch.text.toString(),
            mEdSearchOrder.text.toString(),
            payTypeList,
            startTime, endTime
        )
    }

    /**
     * 恢复样式
     */
    private fun resetScreenColor() {
        // Grey text with a down arrow is the closed state of the filter control; viewClick sets
        // blue text with an up arrow while the popup is open.
        mTvAllScreen.setTextColor(
            ResourceUtils.getColor(
                this,
                R.color.color_grey_333333
            )
        )
        mIvRightDoc.setImageDrawable(
            ResourceUtils.getDrawable(
                this,
                R.drawable.ic_down_arrow_doc
            )
        )
    }

    override fun viewClick(view: View) {
        when (view.id) {
            // Tapping the time label hides the keyboard for both search boxes, then dismisses and
            // restyles the filter popup before the picker is toggled.
            R.id.tv_start_time -> {//时间
                KeyboardUtils.hideSoftKeyboard(mEdSearch, this)
                KeyboardUtils.hideSoftKeyboard(mEdSearchOrder, this)
                smsBuyRecordScreenPopUpWindow?.dismiss()
                //恢复样式
                resetScreenColor()
                // A tap while the picker is showing dismisses it; otherwise the picker is given
                // the current date-time in slash form through setDate.
                if (optionalTimePickerPopUpWindow!!.isShowing()) {
                    optionalTimePickerPopUpWindow?.dismiss()
                } else {
                    optionalTimePickerPopUpWindow?.setDate(
                        DateUtils.getCurrentDateTime().replace(
                            "-",
                            "/"
                        )
                    )
                }
            }
            R.id.tv_all_screen -> {//筛选
                KeyboardUtils.hideSoftKeyboard(mEdSearch, this)
                KeyboardUtils.hideSoftKeyboard(mEdSearchOrder, this)
                // The filter label toggles the popup and switches the text colour and arrow along
                // with it.
                if (smsBuyRecordScreenPopUpWindow!!.isShowing()) {
                    smsBuyRecordScreenPopUpWindow?.dismiss()
                    //恢复样式
                    resetScreenColor()
                } else {
                    smsBuyRecordScreenPopUpWindow?.show()
                    mTvAllScreen.setTextColor(
                        ResourceUtils.getColor(
                            this,
                            R.color.color_blue_007EE6
                        )
                    )
                    mIvRightDoc.setImageDrawable(
                        ResourceUtils.getDrawable(
                            this,
                            R.drawable.ic_up_arrow_doc
                        )
                    )
                }
            }
            R.id.iv_clear -> { //购买人清除
                // Clearing the text passes through the text watcher, which reloads page one.
                showLoadingDialog()
                mEdSearch.setText("")
            }
            R.id.iv_clear_order -> {//订单号清除
                showLoadingDialog()
                // As with the buyer box, the watcher on the order box performs the reload.
                mEdSearchOrder.setText("")
            }
            else -> {
            }
        }
    }

    override fun inject() {}

    /**
     * All click targets route to viewClick, and the pull and load-more gestures route to onRefresh
     * and onLoadMore through this activity.
     */
    override fun initListener() {
        mTitleBarView.setOnLeftReturnClick(this)
        mTvStartTime.setOnClickListener(this)
        mTvAllScreen.setOnClickListener(this)
        mSmartRefreshUtils.setRefreshListener(this)
        mSmartRefreshUtils.setLoadMoreListener(this)
        mIvClear.setOnClickListener(this)
        mIvClearOrder.setOnClickListener(this)
        //购买人输入框事件
        mEdSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Runs on every text change, including the setText from the clear buttons. The clear
            // icon follows whether the box has text, then page one is requested with the current
            // text of both boxes. No loading dialog is shown here, so only the clear-button path
            // shows one.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null && ResourceUtils.isNotEmpty(s.toString())) {
                    mIvClear.visibility = View.VISIBLE
                } else {
                    mIvClear.visibility = View.GONE
                }
                smsBuyRecordAdapter?.notifyItemRangeRemoved(0, mSmsBuyRecordList.size)
                mSmsBuyRecordList.clear()
                index = 1
                mViewModel.requestBuyRecordList(
                    mEdSearch.text.toString(),
                    mEdSearchOrder.text.toString(),
                    payTypeList,
                    startTime, endTime, index
                )
                mViewModel.requestBuyRecordNum(
                    mEdSearch.text.toString(),
                    mEdSearchOrder.text.toString(),
                    payTypeList,
                    startTime, endTime
                )
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        //订单号输入框事件
        mEdSearchOrder.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Mirrors the buyer-box watcher for the order box; a change in either box sends the
            // text of both boxes, so the two search filters always combine.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null && ResourceUtils.isNotEmpty(s.toString())) {
                    mIvClearOrder.visibility = View.VISIBLE
                } else {
                    mIvClearOrder.visibility = View.GONE
                }
                smsBuyRecordAdapter?.notifyItemRangeRemoved(0, mSmsBuyRecordList.size)
                mSmsBuyRecordList.clear()
                index = 1
                mViewModel.requestBuyRecordList(
                    mEdSearch.text.toString(),
                    mEdSearchOrder.text.toString(),
                    payTypeList,
                    startTime, endTime, index
                )
                mViewModel.requestBuyRecordNum(
                    mEdSearch.text.toString(),
                    mEdSearchOrder.text.toString(),
                    payTypeList,
                    startTime, endTime
                )
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    override fun initView() {
        mTitleBarView = findViewById(R.id.title_bar)
        mEdSearch = findViewById(R.id.ed_search)
        mEdSearchOrder = findViewById(R.id.ed_search_order)
        mIvClear = findViewById(R.id.iv_clear)
        mIvClearOrder = findViewById(R.id.iv_clear_order)
        mEdSearch.hint = ResourceUtils.getString(this, R.string.str_sms_input_buy_name)
        mEdSearchOrder.hint = ResourceUtils.getString(this, R.string.str_sms_input_order)

        mTvStartTime = findViewById(R.id.tv_start_time)
        mIvRightDoc = findViewById(R.id.iv_right_doc)
        mTvAllScreen = findViewById(R.id.tv_all_screen)
        mViewMsg = findViewById(R.id.view_msg)

        //刷新
        mSmartRefreshLayout = findViewById(R.id.view_smart_refresh)
        // The refresh helper is put in pureScrollMode here; its refresh and load-more callbacks
        // are attached later in initListener.
        mSmartRefreshUtils = SmartRefreshUtils.create(mSmartRefreshLayout, this).pureScrollMode()

        //列表
        mRecyclerView = findViewById(R.id.recycler_view)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        // The adapter starts empty and receives the whole accumulated list from the list observer.
        smsBuyRecordAdapter = SMSBuyRecordAdapter(this)
        mRecyclerView.adapter = smsBuyRecordAdapter

        mFrameLayout = findViewById(R.id.frame_layout)

        mTvNum = findViewById(R.id.tv_num)
        mTvMoney = findViewById(R.id.tv_money)

        //筛选布局
        mRelScreen = findViewById(R.id.lin_screen)

        // initTime must run before the first request so that startTime and endTime are set. The
        // two popups are built here because they need mTitleBarView and mRelScreen, which are
        // bound above.
        initTime()
        initDatePicker()
        initSMSBuyRecordPopUpWindow()

        ActivityInjector.inject(this)
    }

    override fun vmAfterCreate() {

        // The first load uses the default span from initTime, empty search text, no payment types
        // and page 1.
        showLoadingDialog()

        mViewModel.requestBuyRecordList(
            mEdSearch.text.toString(),
            mEdSearchOrder.text.toString(),
            payTypeList,
            startTime, endTime, index
        )
        mViewModel.requestBuyRecordNum(
            mEdSearch.text.toString(),
            mEdSearchOrder.text.toString(),
            payTypeList,
            startTime, endTime
        )
        // Interpolating a null field produces the text "null", so both that text and an empty
        // string fall back to 0 for the count and 0.0 for the amount.
        mViewModel.fetchSmsBuyRecordNumSuccess.observe(this) { data ->
            hideLoading()
            data?.let {

                //短信数量
                val smsCount = "${it.data?.smsCount}"
                mTvNum.text = if (ResourceUtils.isNotEmpty(smsCount) && smsCount != "null") smsCount else "0"
                //总金额
                val moneyText = "${it.data?.totalAmount}"
                mTvMoney.text =
                    if (ResourceUtils.isNotEmpty(moneyText) && moneyText != "null") moneyText else "0.0"
            }

        }
        mViewModel.fetchSmsBuyRecordSuccess.observe(this) {
            hideLoading()
            // Any non-null response clears the no-more-data state first, so an earlier end of
            // paging does not block a new query. An empty dataList then calls fail and
            // addEmptyView, which may set that state again.
            it?.let { data ->
                mSmartRefreshLayout.setNoMoreData(false)
                // A non-empty later page is appended to the list built up so far; a first page
                // replaces it. The whole list is then handed back to the adapter and redrawn.
                if (data.data?.dataList != null && (data.data?.dataList)!!.isNotEmpty()) {
                    mSmartRefreshUtils.success()
                    if (index == 1) mSmsBuyRecordList.clear()
                    mSmsBuyRecordList.addAll(data.data?.dataList!!)
                    smsBuyRecordAdapter?.setDataList(mSmsBuyRecordList)
                    smsBuyRecordAdapter?.notifyDataSetChanged()
                    mSmartRefreshLayout.visibility = View.VISIBLE
                    mFrameLayout.visibility = View.GONE
                } else {
                    mSmartRefreshUtils.fail()
                    addEmptyView()
                }
            }
        }

        // A failed later page rolls index back by one, so the next load-more asks for the same
        // page again; page 1 never drops below 1. Any message is shown as a toast.
        mViewModel.fetchRequestError.observe(this) {
            hideLoading()
            if (index > 1) {
                index--
            }
            it?.let { msg ->
                ToastUtils.instance.showToast(this, msg)
            }
        }
    }


    /**
     * The title bar's back arrow closes the screen.
     */
    override fun leftReturnOnClick() {
        finish()
    }

    /**
     * Only the list is requested for later pages, so the totals from the last refresh stay on
     * screen. index is advanced before the request and rolled back by the error observer if the
     * request fails.
     */
    override fun onLoadMore() {
        index += 1
        showLoadingDialog()
        mViewModel.requestBuyRecordList(
            mEdSearch.text.toString(),
            mEdSearchOrder.text.toString(),
            payTypeList,
            startTime, endTime, index
        )
    }

    /**
     * Pull-to-refresh goes through the same reset to page one as every filter change.
     */
    override fun onRefresh() {
        refreshData()
    }

}

/*
 * Shows a paged, filterable list of refund records with their total amount, and opens a detail
 * view for a tapped record. Every filter change goes back to page 1 and calls
 * requestRefundReportFormsData with the same twelve arguments, all read from shared fields: plate
 * and search text, startTime/endTime, refundCode, payCode, the three filter lists, index and
 * orderNum. Results come back through the LiveData observers set up in vmAfterCreate, which fill
 * refundList, set the total amount, or swap in an empty-state fragment. startTime from the intent
 * is only kept if inject runs before initView, because initTime reformats it.
 */
package com.android.icetech.car_park.financial

import app.picker.TimeRangePopup
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.android.icetech.base.event.BaseEventData
import app.exception.ExceptionFragment
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.manager.ParkInfoManager
import com.android.icetech.base.ui.msg.MsgView
import com.android.icetech.base.ui.pop.OptionalTimePickerPopUpWindow
import com.android.ellerix.base.ui.pop.entry.enum_.RefundReportFormsBusinessEnum
import app.ui.smart.SmartRefreshUtils
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import app.util.time.DateUtils
import com.android.icetech.base.utils.keyboard.KeyboardUtils
import app.ui.ResourceUtils
import app.util.log.ToastUtils
import com.android.icetech.car_park.R
import com.android.icetech.car_park.business.monthcard.MonthCardCompileDetailNewActivity
import com.android.icetech.car_park.business.monthcard.entry.response.MonthCardCompileRecordResponseDTO
import com.android.icetech.car_park.financial.adapter.RefundReportFormsAdapter
import com.android.icetech.car_park.financial.entry.response.FetchRefundDetailResponseDTO
import com.android.icetech.car_park.financial.viewmodel.RefundReportFormsVM
import app.ui.popup2.RefundReportFormsScreenPopUpWindow
import app.keyboard.KeyboardSearchUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList

/**
 * 退单报表
 */
@Route(path = "/parking/refundReportFormsActivity")
class RefundReportFormsActivity : BaseMVVMActivity<RefundReportFormsVM>(), OnTitleClickListener, SmartRefreshUtils.LoadMoreListener, SmartRefreshUtils.RefreshListener, View.OnFocusChangeListener, RefundReportFormsAdapter.OnItemClickListener {

    private lateinit var mTitleBarView: TitleBarView
    private lateinit var mEdPlate: EditText
    private lateinit var mIvPlate: ImageView
    private lateinit var mEdSearch: EditText
    private lateinit var mIvClear: ImageView
    private lateinit var mTvStartTime: TextView
    private lateinit var mTvAllScreen: TextView
    private lateinit var mMsgView: MsgView
    private lateinit var mLinScreen: RelativeLayout
    private lateinit var mIvRightDoc: ImageView
    private lateinit var mViewLine: View
    private lateinit var mTvMoney: TextView
    private lateinit var mSmartRefresh: SmartRefreshLayout
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mFrameLayout: FrameLayout
    private var refundReportFormsAdapter: RefundReportFormsAdapter? = null
    private var mSmartRefreshUtils: SmartRefreshUtils? = null
    private var keyboardUtil: KeyboardSearchUtil? = null
    /**
     * Built once in initDatePicker. viewClick dereferences it with !!, so initDatePicker must have
     * run before the time view can be clicked.
     */
    private var optionalTimePickerPopUpWindow: TimeRangePopup? = null                        //时间日期选择
    private var refundReportFormsScreenPopUpWindow: RefundReportFormsScreenPopUpWindow? = null
    /**
     * Formats differ by source. initTime stores a 10-character date. A single-month pick stores
     * "yyyy-MM-01 00:00:00". A range pick stores the picker's strings as they are.
     */
    private var startTime: String = ""
    private var endTime: String = ""
    /**
     * refundCode and payCode are set only by the screen popup's confirm and cleared by its reset.
     * The empty string means no filter of that kind.
     */
    private var refundCode = ""
    private var payCode = ""
    /**
     * Filled from the PAY_TRADE_NO extra in inject. Nothing in this activity changes it
     * afterwards, so it narrows every request.
     */
    private var orderNum = ""
    /**
     * 1-based page number. Every filter change resets it to 1 and onLoadMore raises it. The error
     * observer lowers it only when the failing request was a load-more.
     */
    private var index = 1
    /**
     * Marks that the request in flight came from onLoadMore, so the error observer knows whether
     * to roll index back.
     */
    private var isLoadingMore = false
    /**
     * Read only when the picker is built in initDatePicker. Later assignments in the confirm
     * callbacks do not reach the existing picker.
     */
    private var isShowMonthDate = true
    /**
     * The three filter lists are cleared and refilled in place by the screen popup listeners. The
     * same list instances therefore go into every request.
     */
    private var mCardTypeList: MutableList<String> = ArrayList()
    private var mRefundStateList: MutableList<String> = ArrayList()
    private var mRefundTypeList: MutableList<String> = ArrayList()
    /**
     * The adapter gets this same list through setData. onItemClickListener indexes it by adapter
     * position, so it must stay in step with what is displayed.
     */
    private var refundList: MutableList<FetchRefundDetailResponseDTO.DataBean.RowsBean> = ArrayList()
    private var monthCardCompileList: MutableList<MonthCardCompileRecordResponseDTO.DataBean.DataListBean> = ArrayList()

    override val layoutId: Int
        get() = R.layout.activity_refund_report_forms

    /**
     * Needs the views, mSmartRefreshUtils and the adapter from initView. The safe calls silently
     * skip any of these that are still null.
     */
    override fun initListener() {
        mTitleBarView.setOnLeftReturnClick(this)
        mSmartRefreshUtils?.setLoadMoreListener(this)
        mSmartRefreshUtils?.setRefreshListener(this)
        // Both views are handled by id in viewClick.
        mTvAllScreen.setOnClickListener(this)
        mTvStartTime.setOnClickListener(this)
        mEdSearch.onFocusChangeListener = this
        refundReportFormsAdapter?.setOnItemClickListener(this)
        // Every keystroke in the plate field starts a new page-1 query. Unlike refreshData, no
        // loading dialog is shown.
        mEdPlate.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (refundList.size > 0) {
                    // The removed range is computed before the clear, while the size is still
                    // non-zero; clearing first would notify an empty range.
                    refundReportFormsAdapter?.notifyItemRangeRemoved(0, refundList.size)
                    refundList.clear()
                }
                index = 1
                mViewModel.requestRefundReportFormsData(ParkInfoManager.getInstance().parkId.toString(), mEdPlate.text.toString(), mEdSearch.text.toString(), startTime, endTime, refundCode, payCode, mCardTypeList, mRefundStateList, mRefundTypeList, index, orderNum)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        // Same reset-and-query as the plate watcher, so both fields always go into each request
        // together.
        mEdSearch.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (refundList.size > 0) {
                    refundReportFormsAdapter?.notifyItemRangeRemoved(0, refundList.size)
                    refundList.clear()
                }
                index = 1
                mViewModel.requestRefundReportFormsData(ParkInfoManager.getInstance().parkId.toString(), mEdPlate.text.toString(), mEdSearch.text.toString(), startTime, endTime, refundCode, payCode, mCardTypeList, mRefundStateList, mRefundTypeList, index, orderNum)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    /**
     * The order matters. mTvStartTime must be found before initTime writes to it. The adapter must
     * exist before initListener registers its item click. The popups are built last because they
     * are anchored to mTitleBarView and mViewLine.
     */
    override fun initView() {
        mTitleBarView = findViewById(R.id.title_bar)
        mEdPlate = findViewById(R.id.ed_search_plate)
        mIvPlate = findViewById(R.id.iv_clear_plate)
        mEdSearch = findViewById(R.id.ed_search)
        mIvClear = findViewById(R.id.iv_clear)
        mEdSearch.hint = ResourceUtils.getString(this, R.string.str_coupon_company_name)
        mTvStartTime = findViewById(R.id.tv_start_time)
        mTvAllScreen = findViewById(R.id.tv_all_screen)
        mMsgView = findViewById(R.id.view_msg)
        mLinScreen = findViewById(R.id.lin_screen)
        mIvRightDoc = findViewById(R.id.iv_right_doc)
        mViewLine = findViewById(R.id.view_line)
        mTvMoney = findViewById(R.id.tv_money)
        mSmartRefresh = findViewById(R.id.view_smart_refresh)
        // pureScrollMode is applied to the helper that initListener later gives the refresh and
        // load-more listeners.
        mSmartRefreshUtils = SmartRefreshUtils.create(mSmartRefresh, this).pureScrollMode()
        mRecyclerView = findViewById(R.id.recycler_view)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        refundReportFormsAdapter = RefundReportFormsAdapter(this)
        mRecyclerView.adapter = refundReportFormsAdapter
        mFrameLayout = findViewById(R.id.frame_layout)
        initTime()
        initKeyBordUtils()
        initDatePicker()
        initRefundReportFormsScreenPopUpWindow()
    }

    /**
     * Registers with EventBus; onDestroy unregisters. A START_TIME extra is cut to its first 10
     * characters by initTime.
     */
    override fun inject() {
        EventBus.getDefault().register(this)
        intent.getStringExtra("PAY_TRADE_NO")?.let {
            orderNum = it
        }
        intent.getStringExtra("START_TIME")?.let {
            startTime = it
        }
    }

    /**
     * The first page-1 request is sent before the observers are attached. LiveData hands its
     * latest value to an observer when it becomes active, so an early result is still delivered.
     */
    override fun vmAfterCreate() {
        showLoadingDialog()
        mViewModel.requestRefundReportFormsData(ParkInfoManager.getInstance().parkId.toString(), mEdPlate.text.toString(), mEdSearch.text.toString(), startTime, endTime, refundCode, payCode, mCardTypeList, mRefundStateList, mRefundTypeList, index, orderNum)
        // Answers the month-card lookup started in onItemClickListener. An empty dataList only
        // hides the loading dialog, and no screen opens.
        mViewModel.fetchMonthCardCompileRecordSuccess.observe(this, Observer {
            hideLoading()
            // Only the first record of dataList is passed to the detail screen.
            if (it != null && it.data != null && !it.data!!.dataList.isNullOrEmpty()) {
                if (it.data?.dataList != null) {
                    monthCardCompileList.clear()
                    monthCardCompileList.addAll(it.data!!.dataList!!)
                    val intent = Intent(this, MonthCardCompileDetailNewActivity::class.java)
                    intent.putExtra("MONTH_CARD_COMPILE_DETAIL", monthCardCompileList[0])
                    startActivity(intent)
                }
            }

        })
        // Handles both page-1 and load-more responses. A null payload only hides the loading
        // dialog and clears isLoadingMore; the list and total stay as they were.
        mViewModel.fetchRefundListSuccess.observe(this, Observer {
            hideLoading()
            isLoadingMore = false
            if (it != null && it.data != null) {
                // toString on a null total gives the text "null", so a missing amount shows as
                // "0.0" instead.
                if (it.data?.totalRefundAmount.toString() != "null") {
                    mTvMoney.text = it.data?.totalRefundAmount.toString()
                } else {
                    mTvMoney.text = "0.0"
                }
                // Re-enables load-more on every response. A later empty page turns it off again
                // through addEmptyView.
                mSmartRefresh.setNoMoreData(false)
                if (it.data != null && !it.data!!.rows.isNullOrEmpty()) {
                    if (it.data?.rows != null) {
                        mSmartRefreshUtils?.success()
                        // Pages accumulate here. A page-1 result replaces whatever the list held,
                        // so overlapping page-1 requests do not pile up.
                        if (index == 1) {
                            refundList.clear()
                        }
                        refundList.addAll(it.data!!.rows!!)
                        // The adapter is handed the same refundList instance and fully redrawn,
                        // not partially notified.
                        refundReportFormsAdapter?.setData(refundList)
                        refundReportFormsAdapter?.notifyDataSetChanged()
                        mSmartRefresh.visibility = View.VISIBLE
                        mFrameLayout.visibility = View.GONE
                    }
                } else {
                    mSmartRefreshUtils?.autoRefresh()
                    addEmptyView()
                }
            }
        })
        // Example: if the third page fails during load-more, index drops from 3 back to 2, so the
        // next load-more asks for page 3 again. A failing page-1 request leaves index at 1.
        mViewModel.fetchRequestError.observe(this, Observer {
            hideLoading()
            if (isLoadingMore) {
                isLoadingMore = false
                if (index > 1) index--
            }
            if (it != null) {
                ToastUtils.showToast(this, it)
            }
        })
    }

    /**
     * Each branch first closes the soft keyboard, the custom plate keyboard and the other popup,
     * so at most one of the two popups is open at a time.
     */
    override fun viewClick(v: View) {
        when (v.id) {
            R.id.tv_start_time -> {
                KeyboardUtils.hideSoftInput(mEdSearch, this)
                keyboardUtil?.hideKeyboard()
                refundReportFormsScreenPopUpWindow?.dismiss()
                resetColor(mIvRightDoc, mTvAllScreen)
                // Toggles the picker. When closed, it is only given the current date-time with
                // dashes turned into slashes.
                optionalTimePickerPopUpWindow!!.run {
                    if (isShowing)
                        dismiss()
                    else
                        setDate(DateUtils.getCurrentDateTime().replace("-", "/"))
                }
            }
            R.id.tv_all_screen -> {
                KeyboardUtils.hideSoftInput(mEdSearch, this)
                optionalTimePickerPopUpWindow?.dismiss()
                keyboardUtil?.hideKeyboard()
                // While the screen popup is open, the label turns blue with an up arrow. Closing
                // it here restores grey with a down arrow.
                refundReportFormsScreenPopUpWindow!!.run {
                    if (isShowing()) {
                        dismiss()
                        resetScreenColor()
                    } else {
                        show()
                        mTvAllScreen.setTextColor(ResourceUtils.getColor(this@RefundReportFormsActivity, R.color.color_blue_007EE6))
                        mIvRightDoc.setImageDrawable(ResourceUtils.getDrawable(this@RefundReportFormsActivity, R.drawable.ic_up_arrow_doc))
                    }
                }
            }
        }
    }

    override fun leftReturnOnClick() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread. Only EVENT_KEYBOARD_SEARCH is acted on: the custom keyboard is
     * hidden if showing, then page 1 is reloaded with the loading dialog. Other event types are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    fun onEvent(eventMsg: BaseEventData) {
        when (eventMsg.type) {
            "EVENT_KEYBOARD_SEARCH" -> {
                keyboardUtil?.run {
                    if (isShow)
                        hideKeyboard()
                }
                refreshData()
            }
        }
    }

    /**
     * Registered only on mEdSearch. Gaining focus hides the custom plate keyboard before showing
     * the system one, so the two never overlap; losing focus hides the system keyboard.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            keyboardUtil?.hideKeyboard()
            KeyboardUtils.showSoftInput(mEdSearch, this)
        } else {
            KeyboardUtils.hideSoftInput(mEdSearch, this)
        }
    }

    /**
     * 列表item
     * @param view View
     * @param position Int
     */
    override fun onItemClickListener(view: View, position: Int) {
        // Month-card rows and rows of type "3" take the same path. The orderNum is looked up, and
        // the fetchMonthCardCompileRecordSuccess observer opens the detail screen.
        if (refundList[position].type == RefundReportFormsBusinessEnum.TYPE_MONTH_CARD.code) {
            if (refundList[position].orderNum != null) {
                showLoadingDialog()
                mViewModel.requestMonthCardCompileRecord(refundList[position].orderNum.toString())
            } else {
                ToastUtils.showToast(this, "未查询到当前订单信息")
            }
        } else if (refundList[position].type == "3") {
            if (refundList[position].orderNum != null) {
                showLoadingDialog()
                mViewModel.requestMonthCardCompileRecord(refundList[position].orderNum.toString())
            } else {
                ToastUtils.showToast(this, "未查询到当前订单信息")
            }
        } else if (refundList[position].type == RefundReportFormsBusinessEnum.TYPE_MERCHANT.code) {
            ToastUtils.showToast(this, "APP当前无法查看，请到云平台查看。")
        } else {
            // Any other type is routed to the statement screen with WEB_KEY_TYPE 8, the order
            // number and the formatted detailTime.
            ARouter.getInstance()
                    .build("/parking/statementDataActivity")
                    .withInt("WEB_KEY_TYPE", 8)
                    .withString("WEB_PAY_TRADE_NO", refundList[position].orderNum.toString())
                    .withString("WEB_START_TIME", DateUtils.formatDateTime(refundList[position].detailTime))
                    .navigation()
        }
    }

    /**
     * index is raised before the request, so the error observer can undo it when isLoadingMore is
     * set.
     */
    override fun onLoadMore() {
        index += 1
        isLoadingMore = true
        mViewModel.requestRefundReportFormsData(ParkInfoManager.getInstance().parkId.toString(), mEdPlate.text.toString(), mEdSearch.text.toString(), startTime, endTime, refundCode, payCode, mCardTypeList, mRefundStateList, mRefundTypeList, index, orderNum)
    }

    /**
     * Pull-to-refresh goes through the same page-1 reset as the filters.
     */
    override fun onRefresh() {
        refreshData()
    }

    /**
     * 重置状态
     * @param imageView ImageView
     * @param textView TextView
     */
    private fun resetColor(imageView: ImageView, textView: TextView) {
        imageView.setImageDrawable(ResourceUtils.getDrawable(this, R.drawable.ic_down_arrow_doc))
        textView.setTextColor(ResourceUtils.getColor(this, R.color.color_grey_333333))
    }

    /**
     * 重置更多筛选条件
     */
    private fun resetScreenColor() {
        mTvAllScreen.setTextColor(ResourceUtils.getColor(this@RefundReportFormsActivity, R.color.color_grey_333333))
        mIvRightDoc.setImageDrawable(ResourceUtils.getDrawable(this@RefundReportFormsActivity, R.drawable.ic_down_arrow_doc))
    }

    /**
     * The exception fragment replaces frame_layout's content on every empty page, even when the
     * frame stays hidden.
     */
    private fun addEmptyView() {
        val bundle = Bundle()
        bundle.putString("EXCEPTION_TYPE", "EXCEPTION_TYPE_COMMON_NO_DATA")
        replaceFragment(
                supportFragmentManager,
                R.id.frame_layout,
                ExceptionFragment(),
                "FRAGMENT_EXCEPTION",
                bundle
        )
        // index below 2 means page 1 came back empty, so the list is swapped for the empty state.
        // A later empty page keeps the list visible and stops further load-more.
        if (index < 2) {
            mSmartRefresh.visibility = View.GONE
            mFrameLayout.visibility = View.VISIBLE
        } else {
            mSmartRefresh.visibility = View.VISIBLE
            mFrameLayout.visibility = View.GONE
            mSmartRefresh.finishLoadMoreWithNoMoreData()
        }
    }

    /**
     * 刷新数据
     */
    private fun refreshData() {
        if (refundList.size > 0) {
            refundReportFormsAdapter?.notifyItemRangeRemoved(0, refundList.size)
            refundList.clear()
        }
        showLoadingDialog()
        index = 1
        mViewModel.requestRefundReportFormsData(ParkInfoManager.getInstance().parkId.toString(), mEdPlate.text.toString(), mEdSearch.text.toString(), startTime, endTime, refundCode, payCode, mCardTypeList, mRefundStateList, mRefundTypeList, index, orderNum)
    }

    /**
     * 键盘特殊处理
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initKeyBordUtils() {

        mEdPlate.setOnTouchListener { v, event ->
            KeyboardUtils.hideSoftInput(mEdSearch, this@RefundReportFormsActivity)
            if (keyboardUtil == null) {
                keyboardUtil = KeyboardSearchUtil(this, mEdPlate)
                keyboardUtil?.hideSoftInputMethod()
                KeyboardUtils.hideSoftInput(mEdSearch, this)
                keyboardUtil?.showKeyboard()
            }else{
                keyboardUtil?.showKeyboard()
            }
            false
        }
    }
    /**
     * 时间日期选择
     */
    private fun initDatePicker() {
        // The picker is anchored to the title bar, bounded by DEFAULT_START_TIME and
        // CURRENT_DATE_TIME, and does not loop.
        optionalTimePickerPopUpWindow = OptionalTimePickerPopUpWindow(
                this,
                mTitleBarView,
                OptionalTimePickerPopUpWindow.DEFAULT_START_TIME,
                OptionalTimePickerPopUpWindow.CURRENT_DATE_TIME,
                isShowMonthDate
        )
                .setTips(ResourceUtils.getString(this,R.string.str_more_one_year_record))
                .setLoop(false)

                //关闭事件监听
                .setOnCloseListener(object : OptionalTimePickerPopUpWindow.OnCloseListener {
                    override fun onClose() {
                        optionalTimePickerPopUpWindow?.dismiss()
                    }
                })

                //日期选择事件监听
                .setOnConfirmListener(object : OptionalTimePickerPopUpWindow.OnConfirmListener {
                    @SuppressLint("SetTextI18n")
                    override fun onSingleConfirm(date: String?, type: Boolean) {
                        isShowMonthDate = true
                        mTvStartTime.text = "${date?.substring(0, 4)}${ResourceUtils.getString(this@RefundReportFormsActivity, R.string.str_year)}${date?.substring(5, 7)}${ResourceUtils.getString(this@RefundReportFormsActivity, R.string.str_month)}"
                        val lastYear = date?.substring(0, 4)!!.toInt()
                        val mondayNum = DateUtils.daysInMonth(lastYear, date.substring(5, 7).toInt())
                        startTime = "${date.substring(0, 4)}-${date.substring(5, 7)}-01 00:00:00"
                        when (mondayNum) {
                            28 -> {
                                endTime = "${date.substring(0, 4)}-${date.substring(5, 7)}-28 23:59:59"
                            }
                            29 -> {
                                endTime = "${date.substring(0, 4)}-${date.substring(5, 7)}-29 23:59:59"
                            }
                            30 -> {
                                endTime = "${date.substring(0, 4)}-${date.substring(5, 7)}-30 23:59:59"
                            }
                            31 -> {
                                endTime = "${date.substring(0, 4)}-${date.substring(5, 7)}-31 23:59:59"
                            }
                        }
                        refreshData()
                    }

                    @SuppressLint("SetTextI18n")
                    override fun onRangeConfirm(startDate: String?, endDate: String?, type: Boolean) {
                        startTime = startDate.toString()
                        endTime = endDate.toString()
                        isShowMonthDate = false
                        mTvStartTime.text = "$startTime ${ResourceUtils.getString(this@RefundReportFormsActivity, R.string.str_to)} $endTime"
                        refreshData()
                    }
                })
    }

    /**
     * 更多筛选条件
     */
    private fun initRefundReportFormsScreenPopUpWindow() {
        // Anchored below mViewLine. onPayCode updates the count badge while the popup is still
        // open, before anything is confirmed.
        refundReportFormsScreenPopUpWindow = RefundReportFormsScreenPopUpWindow(this, mViewLine)
                .inflate()
                .setPayCode(payCode, object : RefundReportFormsScreenPopUpWindow.OnPayCodeListener {
                    override fun onPayCode(num: Int) {
                        if (num > 0) {
                            mMsgView.text = num.toString()
                            mMsgView.visibility = View.VISIBLE
                            mIvRightDoc.visibility = View.GONE
                            mTvAllScreen.setTextColor(ResourceUtils.getColor(this@RefundReportFormsActivity, R.color.color_blue_007EE6))
                            mIvRightDoc.setImageDrawable(ResourceUtils.getDrawable(this@RefundReportFormsActivity, R.drawable.ic_up_arrow_doc))
                        } else {
                            mMsgView.visibility = View.GONE
                            mIvRightDoc.visibility = View.VISIBLE
                            resetScreenColor()
                        }

                    }
                })
                /**
                 * [cardTypeList] 卡类型，多选
                 * [refundStateList] 退单状态，多选
                 * [refundTypeList] 退单类型，多选
                 */
                .setConfirmListener(object : RefundReportFormsScreenPopUpWindow.OnConfirmListener {
                    // Each list is cleared and refilled in place, then the codes are stored, and
                    // only then does refreshData run, so the request sees the new filters. The
                    // badge shows num when it is above zero; at zero the arrow and grey look come
                    // back.
                    override fun onConfirm(num: Int, refundCodes: String, payCodes: String, cardTypeList: List<String>, refundStateList: List<String>, refundTypeList: List<String>) {
                        if (mCardTypeList.isNotEmpty()) {
                            mCardTypeList.clear()
                        }
                        if (cardTypeList.isNotEmpty()) {
                            mCardTypeList.addAll(cardTypeList)
                        }
                        if (mRefundStateList.isNotEmpty()) {
                            mRefundStateList.clear()
                        }
                        if (refundStateList.isNotEmpty()) {
                            mRefundStateList.addAll(refundStateList)
                        }
                        if (mRefundTypeList.isNotEmpty()) {
                            mRefundTypeList.clear()
                        }
                        if (refundTypeList.isNotEmpty()) {
                            mRefundTypeList.addAll(refundTypeList)
                        }
                        refundCode = refundCodes
                        payCode = payCodes
                        refreshData()
                        if (num > 0) {
                            mMsgView.text = num.toString()
                            mMsgView.visibility = View.VISIBLE
                            mIvRightDoc.visibility = View.GONE
                        } else {
                            mMsgView.visibility = View.GONE
                            mIvRightDoc.visibility = View.VISIBLE
                            resetScreenColor()
                        }
                    }
                })
                .setOnDismissClickListener(object : RefundReportFormsScreenPopUpWindow.OnDismissClickListener {
                    // Dismissal only resets the label colour and arrow. The badge and stored
                    // filters stay as they were.
                    override fun onDismiss() {
                        resetColor(mIvRightDoc, mTvAllScreen)
                    }
                })
                .setResetListener(object : RefundReportFormsScreenPopUpWindow.OnResetListener {
                    // Clears every filter the popup set, hides the badge and reloads page 1.
                    // startTime, endTime and the typed text are not touched.
                    override fun onReset() {
                        mMsgView.visibility = View.GONE
                        mIvRightDoc.visibility = View.VISIBLE
                        resetScreenColor()
                        if (mCardTypeList.isNotEmpty()) {
                            mCardTypeList.clear()
                        }
                        if (mRefundStateList.isNotEmpty()) {
                            mRefundStateList.clear()
                        }
                        if (mRefundTypeList.isNotEmpty()) {
                            mRefundTypeList.clear()
                        }
                        refundCode = ""
                        payCode = ""
                        refreshData()
                    }
                })
    }

    /**
     * 初始化时间
     */
    @SuppressLint("SetTextI18n")
    private fun initTime() {
        // A START_TIME from the intent is cut to its date part. Otherwise the current date-time,
        // with dashes and ":00" appended, is moved back 30 days by addDays and also cut to 10
        // characters.
        startTime = when {
            ResourceUtils.isNotEmpty(startTime) -> {
                startTime.substring(0, 10)
            }
            else -> {
                DateUtils.addDays(DateUtils.getCurrentDateTime().replace("/", "-") + ":00", -30).substring(0, 10)
            }
        }
        // endTime holds only a date here, unlike the "23:59:59" ends set by a single-month pick.
        endTime = DateUtils.getCurrentDateTime().substring(0, 10)
        mTvStartTime.text = "$startTime ${ResourceUtils.getString(this@RefundReportFormsActivity, R.string.str_to)} $endTime"
    }
}

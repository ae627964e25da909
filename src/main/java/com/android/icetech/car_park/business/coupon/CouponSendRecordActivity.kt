/*
 * Shows a paged list of coupon send records, filtered by park, company-name text, a date range or
 * month, and a pop-up of type, channel, state, car-state and plate filters. Each filter change
 * goes through refreshData or onTextChanged. Both clear the rows, set pageIndex to 1 and ask
 * CouponSendRecordVM for page 1 with every current filter, while onLoadMore asks for the next
 * page. The observers in vmAfterCreate fill the adapter or show an empty fragment. Row taps open
 * detail screens or fetch a send state, whose pop-up can resend the row held in currentPosition.
 */
package com.android.icetech.car_park.business.coupon

import app.picker.DateRangePicker
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.android.icetech.base.event.EventFourStringDTO
import app.exception.ExceptionFragment
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.manager.ParkInfoManager
import com.android.icetech.base.report.ReportManager
import com.android.ellerix.base.report.entry.SelectPageReportEnum
import com.android.icetech.base.ui.msg.MsgView
import com.android.icetech.base.ui.pop.OptionalTimePickerPopUpWindow2
import com.android.ellerix.base.ui.pop.entry.enum_.CouponStateScreenEnum
import com.android.ellerix.base.ui.pop.entry.enum_.MonthCardIssueStateScreenEnum
import app.ui.smart.SmartRefreshUtils
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import app.ui.DeviceUiHelper
import app.ui.ResourceUtils
import app.util.time.DateUtils
import app.util.log.ToastUtils
import com.android.icetech.car_park.R
import app.coupon.adapter.CouponSendRecordAdapter
import com.android.icetech.car_park.business.coupon.entry.response.FetchCouponSendRecordResponseDTO
import com.android.icetech.car_park.business.coupon.viewmodel.CouponSendRecordVM
import com.android.icetech.car_park.business.monthcard.entry.response.MonthCardSendStateResponseDTO
import app.ui.popup2.CouponSendRecordScreenPopUpWindow
import app.ui.popup2.MonthCardIssueStatePopup
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @desc: 优惠券发送记录
 */
@Route(path = "/parking/couponSendRecordActivity")
class CouponSendRecordActivity : BaseMVVMActivity<CouponSendRecordVM>(), OnTitleClickListener,
    CouponSendRecordAdapter.OnItemClickListener, SmartRefreshUtils.RefreshListener,
    SmartRefreshUtils.LoadMoreListener,TextWatcher {
    /**
     * Built once in initDatePicker; its confirm callbacks rewrite startTime and endTime and then
     * reload page 1.
     */
    private var optionalTimePickerPopUpWindow: DateRangePicker? = null
    /**
     * Built once in initCouponSendRecordScreenPopUpWindow; viewClick dereferences it with !!, so
     * it must exist before the screen button is tapped.
     */
    private var couponSendRecordScreenPopUpWindow: CouponSendRecordScreenPopUpWindow? = null
    /**
     * Backing list for the adapter; click callbacks look rows up by adapter position, so its order
     * must match what the adapter shows.
     */
    private var couponSendList = mutableListOf<FetchCouponSendRecordResponseDTO.DataBean>()
    private var couponSendRecordAdapter: CouponSendRecordAdapter? = null
    /**
     * Park name, set by the EVENT_UPDATE_PARK_NAME event and cleared by iv_clear; it is shown in
     * the search text and passed to the park picker, but only parkCode goes into the request.
     */
    private var parkName = ""
    private var parkCode = ""
    /**
     * Request range bounds; initTime fills both with the first ten characters of date-time
     * strings, while onSingleConfirm uses full day bounds ending in 00:00:00 and 23:59:59.
     */
    private var startTime = ""
    private var endTime = ""
    /**
     * Screen pop-up selections, cleared and refilled on confirm and emptied on reset; these same
     * list objects go into every request.
     */
    private var currentTypeList = mutableListOf<String>()
    private var currentChannelList = mutableListOf<String>()
    private var currentStateList = mutableListOf<String>()
    private var currentCarStateList = mutableListOf<String>()
    private var plateNumber = ""
    /**
     * 1-based page number sent with each request; every reload sets it to 1, onLoadMore increments
     * it and the error observer steps it back after a failed load-more.
     */
    private var pageIndex = 1
    // True while a load-more page is in flight, so a failed page is asked for again next time.
    private var isLoadingMore = false
    /**
     * Row index of the last send-state request, read later by SendStateActionListener to choose
     * the record to resend.
     */
    private var currentPosition = 0
    /**
     * Passed to the date picker's constructor once in initDatePicker; set true after a
     * single-month confirm and false after a range confirm.
     */
    private var isShowMonthDate = true
    //title_bar
    private lateinit var mTitleBarView: TitleBarView
    //搜索框
    private lateinit var mTvSearch: TextView
    //清空按钮
    private lateinit var mIvClear: ImageView
    //清空按钮
    private lateinit var mIvClear2: ImageView
    //全部筛选
    private lateinit var mTvAllScreen: TextView
    //图标
    private lateinit var mIvDoc: ImageView
    //信息
    private lateinit var mViewMsg: MsgView
    //日期
    private lateinit var mTvStartTime: TextView
    //刷新
    private lateinit var mSmartRefreshLayout: SmartRefreshLayout
    //刷新工具
    private lateinit var mSmartRefreshUtils: SmartRefreshUtils
    //优惠券列表
    private lateinit var mRecyclerView: RecyclerView
    //异常页面
    private lateinit var mFrameLayout: FrameLayout
    //搜索框
    private lateinit var mEdSearch: EditText

    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    /**
     * Each text change in the company-name box toggles the second clear icon and reloads page 1
     * with the new text. It repeats refreshData's reset steps but shows no loading dialog.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // when(true) takes the first branch whose condition holds, so the icon is visible only for
        // non-empty text.
        when (true) {
            (s != null && ResourceUtils.instance.isNotEmpty(s.toString())) -> {
                mIvClear2.visibility = View.VISIBLE
            }
            else -> {
                mIvClear2.visibility = View.GONE
            }
        }
        // Removal is notified before clearing while the old size is still known; with 5 rows it
        // reports positions 0 to 4 as removed.
        if (couponSendList.size > 0) {
            couponSendRecordAdapter?.notifyItemRangeRemoved(0, couponSendList.size)
            couponSendList.clear()
        }
        pageIndex = 1
        mViewModel.requestCouponSendList(
            parkCode,
            mEdSearch.text.toString(),
            plateNumber,
            startTime,
            endTime,
            currentTypeList,
            currentStateList,
            currentChannelList,
            currentCarStateList,
            pageIndex
        )
    }

    /**
     * Builds the filter pop-up anchored to the title bar and wires its three callbacks; both the
     * confirm and reset paths end in refreshData, so the list follows the new filter set.
     */
    private fun initCouponSendRecordScreenPopUpWindow() {
        couponSendRecordScreenPopUpWindow = CouponSendRecordScreenPopUpWindow(
            this,
            mTitleBarView,
            this
        )
            .build()
            .setOnDismissClickListener(object :
                CouponSendRecordScreenPopUpWindow.OnDismissClickListener {
                // Dismissing without confirming only restores the screen button's normal colour
                // and arrow; the filters stay as they were.
                override fun onDismissClick() {
                    resetScreenColor()
                }
            })
            .setResetListener(object : CouponSendRecordScreenPopUpWindow.OnResetListener {
                // Reset empties every pop-up filter and the plate number, hides the count badge
                // and reloads; park, company text and dates are kept.
                override fun onReset() {
                    mViewMsg.visibility = View.GONE
                    mIvDoc.visibility = View.VISIBLE
                    resetScreenColor()
                    plateNumber = ""
                    currentTypeList.clear()
                    currentChannelList.clear()
                    currentStateList.clear()
                    currentCarStateList.clear()
                    refreshData()
                }
            })
            .setConfirmListener(object : CouponSendRecordScreenPopUpWindow.OnConfirmListener {
                override fun onConfirm(
                    screenCount: Int,
                    typeList: List<String>,
                    channelList: List<String>,
                    stateList: List<String>,
                    carStateList: List<String>,
                    plateNumber: String
                ) {
                    // The lists are cleared and refilled rather than reassigned, so the same list
                    // objects keep going to the view model.
                    currentTypeList.clear()
                    currentTypeList.addAll(typeList)
                    currentChannelList.clear()
                    currentChannelList.addAll(channelList)
                    currentStateList.clear()
                    currentStateList.addAll(stateList)
                    currentCarStateList.clear()
                    currentCarStateList.addAll(carStateList)
                    // The qualified this is needed because the parameter plateNumber shadows the
                    // field.
                    this@CouponSendRecordActivity.plateNumber = plateNumber
                    refreshData()
                    // screenCount drives the badge: with 3 chosen filters the badge reads 3 and
                    // the arrow hides, while 0 hides the badge and restores the arrow and colour.
                    when {
                        screenCount > 0 -> {
                            mViewMsg.text = screenCount.toString()
                            mViewMsg.visibility = View.VISIBLE
                            mIvDoc.visibility = View.GONE
                        }
                        else -> {
                            mViewMsg.visibility = View.GONE
                            mIvDoc.visibility = View.VISIBLE
                            resetScreenColor()
                        }
                    }
                }
            })
    }

    /**
     * Builds the date picker with a tips text, range type 1, all four quick options and no
     * looping; its confirm callbacks set the request range and reload.
     */
    private fun initDatePicker() {
        optionalTimePickerPopUpWindow = OptionalTimePickerPopUpWindow2(
            this@CouponSendRecordActivity,
            mTitleBarView,
            OptionalTimePickerPopUpWindow2.DEFAULT_TIME,
            OptionalTimePickerPopUpWindow2.CURRENT_TIME,
            isShowMonthDate
        )
            .setTipsText(ResourceUtils.instance.getString(this, R.string.str_more_half_60))
            .setRangeType(1)
            .setQuickVisibility(true, true, true, true)
            .setLoop(false)
            .setCloseListener(object : OptionalTimePickerPopUpWindow2.CloseListener {
                override fun onClose() {
                    // Closing only dismisses the picker; the current range and list are left
                    // unchanged.
                    optionalTimePickerPopUpWindow?.dismiss()
                }
            })
            .setConfirmListener(object : OptionalTimePickerPopUpWindow2.ConfirmListener {
                // A single pick is read as a whole month. For input shaped YYYY-MM, characters 0-3
                // give the year and 5-6 the month, and the label joins them with the localized
                // year and month texts.
                @SuppressLint("SetTextI18n")
                override fun onSingleConfirm(dateSelect: String?, isHourSeltect: Boolean) {
                    isShowMonthDate = true
                    mTvStartTime.text =
                        dateSelect?.substring(
                            0,
                            4
                        ) + ResourceUtils.instance.getString(
                            this@CouponSendRecordActivity,
                            R.string.str_year
                        ) +
                                dateSelect?.substring(
                                    5,
                                    7
                                ) + ResourceUtils.instance.getString(
                            this@CouponSendRecordActivity,
                            R.string.str_month
                        )
                    // daysInMonth gives the last day number of the chosen month, which becomes the
                    // end bound; dateSelect must be non-null here, because the !! throws
                    // otherwise.
                    val days = DateUtils.daysInMonth(
                        Integer.parseInt(
                            dateSelect?.substring(
                                0,
                                4
                            )!!
                        ), Integer.parseInt(dateSelect.substring(5, 7))
                    )
                    // The range starts at 00:00:00 on day 01 of the chosen month.
                    startTime = dateSelect.substring(
                        0,
                        4
                    ) + "-" + dateSelect.substring(5, 7) + "-01 00:00:00"
                    // Only 28 to 31 are matched. A month of 30 days gets an end of day 30 at
                    // 23:59:59, and any other value leaves endTime as it was.
                    when (days) {
                        28 -> endTime = dateSelect.substring(
                            0,
                            4
                        ) + "-" + dateSelect.substring(5, 7) + "-28 23:59:59"
                        29 -> endTime = dateSelect.substring(
                            0,
                            4
                        ) + "-" + dateSelect.substring(5, 7) + "-29 23:59:59"
                        30 -> endTime = dateSelect.substring(
                            0,
                            4
                        ) + "-" + dateSelect.substring(5, 7) + "-30 23:59:59"
                        31 -> endTime = dateSelect.substring(
                            0,
                            4
                        ) + "-" + dateSelect.substring(5, 7) + "-31 23:59:59"
                    }
                    // Reloads page 1 with the new month bounds.
                    refreshData()
                }
                // A range pick takes both bounds as given; toString turns a null bound into the
                // text "null".
                @SuppressLint("SetTextI18n")
                override fun onRangeConfirm(
                    startTimeConfirm: String?,
                    endTimeConfirm: String?,
                    isHourSeltect: Boolean
                ) {
                    this@CouponSendRecordActivity.startTime = startTimeConfirm.toString()
                    this@CouponSendRecordActivity.endTime = endTimeConfirm.toString()
                    isShowMonthDate = false
                    // The label shows the raw bounds joined by the localized "to" text.
                    mTvStartTime.text = startTime + " " +
                            ResourceUtils.instance.getString(
                                this@CouponSendRecordActivity,
                                R.string.str_to
                            ) + " " + endTime
                    refreshData()
                }
            })
    }

    /**
     * Default range: the start is seven days before now and the end is now, both cut to their
     * first ten characters and shown joined by the "to" text.
     */
    @SuppressLint("SetTextI18n")
    private fun initTime() {
        // Slashes become dashes and ":00" is appended before addDays, whose result is then trimmed
        // to its first ten characters.
        startTime = DateUtils.addDays(DateUtils.getCurrentDateTime().replace("/", "-") + ":00", -7).substring(
            0,
            10
        )
        endTime = DateUtils.getCurrentDateTime().substring(0, 10)
        mTvStartTime.text = startTime + " " +
                ResourceUtils.instance.getString(this@CouponSendRecordActivity, R.string.str_to) +
                " " + endTime
    }

    /**
     * Restores the screen button's grey text and down-arrow icon after the pop-up is dismissed or
     * reset, or is confirmed with no filters.
     */
    private fun resetScreenColor() {
        mTvAllScreen.setTextColor(
            ResourceUtils.instance.getColor(
                this,
                R.color.color_grey_333333
            )
        )
        mIvDoc.setImageDrawable(
            ResourceUtils.instance.getDrawable(
                this,
                R.drawable.ic_down_arrow_doc
            )
        )
    }

    /**
     * Layout resource used by the base activity for this screen.
     */
    override val layoutId: Int get() = R.layout.activity_coupon_send_record

    /**
     * Binds views, attaches the list adapter, sets the default range and builds both pop-ups.
     * viewClick later dereferences the pop-ups with !!, so clicks rely on this having run first.
     */
    override fun initView() {
        mTitleBarView = findViewById(R.id.title_bar)
        mTvSearch = findViewById(R.id.tv_search)
        mTvSearch.hint =
            ResourceUtils.instance.getString(this, R.string.str_input_park_names)
        mIvClear = findViewById(R.id.iv_clear)
        mTvStartTime = findViewById(R.id.tv_start_time)
        mTvAllScreen = findViewById(R.id.tv_all_screen)
        mIvDoc = findViewById(R.id.iv_right_doc)
        mViewMsg = findViewById(R.id.view_msg)
        mEdSearch = findViewById(R.id.ed_search)
        mEdSearch.hint = ResourceUtils.instance.getString(this, R.string.str_coupon_company_name)
        mIvClear2 = findViewById(R.id.iv_clear2)
        mSmartRefreshLayout = findViewById(R.id.view_smart_refresh)
        // SmartRefreshUtils wraps the layout, and the listeners set in initListener route its
        // refresh and load-more back to onRefresh and onLoadMore.
        mSmartRefreshUtils = SmartRefreshUtils.create(mSmartRefreshLayout, this)
        mRecyclerView = findViewById(R.id.recycler_view)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        couponSendRecordAdapter = CouponSendRecordAdapter(this)
        mRecyclerView.adapter = couponSendRecordAdapter
        mFrameLayout = findViewById(R.id.frame_layout)
        initTime()
        initDatePicker()
        initCouponSendRecordScreenPopUpWindow()
    }

    /**
     * Every click is routed to viewClick through this activity. The text watcher is attached here
     * and is detached and reattached around the programmatic clear in viewClick.
     */
    override fun initListener() {
        mTitleBarView.setOnLeftReturnClick(this)
        mTvSearch.setOnClickListener(this)
        mTvStartTime.setOnClickListener(this)
        mIvClear.setOnClickListener(this)
        mTvAllScreen.setOnClickListener(this)
        couponSendRecordAdapter?.setOnItemClickListener(this)
        mSmartRefreshUtils.setRefreshListener(this)
        mSmartRefreshUtils.setLoadMoreListener(this)
        mEdSearch.addTextChangedListener(this)
        mIvClear2.setOnClickListener(this)
    }

    /**
     * Routes clicks by view id. Each filter change ends in refreshData, except park selection,
     * whose reload happens in onEvent when the picker reports back.
     */
    override fun viewClick(v: View) {
        when (v.id) {
            R.id.tv_search -> {
                // Opens the park picker with the current park; the chosen park comes back as an
                // EVENT_UPDATE_PARK_NAME event handled in onEvent.
                ARouter.getInstance()
                    .build("/disaster/disasterSelectParkingActivity")
                    .withString("FETCH_PARKING_NAME", parkName)
                    .withString("FETCH_PARKING_CODE", parkCode)
                    .withBoolean("NEED_PARK_CODE", false).navigation()
            }
            R.id.tv_start_time -> {
                when {
                    // A tap while the picker is open closes it; otherwise only setDefaultTime is
                    // called, with the current time and dashes turned into slashes.
                    optionalTimePickerPopUpWindow!!.isShowing -> optionalTimePickerPopUpWindow!!.dismiss()
                    else -> optionalTimePickerPopUpWindow?.setDefaultTime(
                        DateUtils.getCurrentDateTime().replace("-", "/")
                    )
                }
            }
            // Clearing the park drops both name and code, so the next request carries no park
            // filter.
            R.id.iv_clear -> {
                mTvSearch.text = ""
                parkName = ""
                parkCode = ""
                mIvClear.visibility = View.GONE
                refreshData()
            }
            R.id.tv_all_screen -> {
                when {
                    // Toggles the filter pop-up between shown and dismissed.
                    couponSendRecordScreenPopUpWindow!!.isShowing() -> couponSendRecordScreenPopUpWindow!!.dismiss()
                    else -> couponSendRecordScreenPopUpWindow!!.show()
                }
            }
            R.id.iv_clear2 -> {
                // The watcher is detached while the text is cleared so onTextChanged does not fire
                // its own request; refreshData then makes the single reload.
                mEdSearch.removeTextChangedListener(this)
                mEdSearch.setText("")
                mEdSearch.addTextChangedListener(this)
                mIvClear2.visibility = View.GONE
                refreshData()
            }
        }
    }
    /**
     * Registers for EventBus park events; paired with the unregister in onDestroy.
     */
    override fun inject() {
        EventBus.getDefault().register(this)
    }

    /**
     * Sends the first page request, then attaches the observers for the list, send state, repeat
     * send and errors, and reports the page view.
     */
    override fun vmAfterCreate() {
        showLoadingDialog()
        mViewModel.requestCouponSendList(
            parkCode,
            mEdSearch.text.toString(),
            plateNumber,
            startTime,
            endTime,
            currentTypeList,
            currentStateList,
            currentChannelList,
            currentCarStateList,
            pageIndex
        )
        // Each successful later page is appended to couponSendList; page 1 replaces the list.
        mViewModel.fetchCouponSendListSuccess.observe(this, Observer { t ->
            hideLoading()
            // A finished response ends any load-more, so a later error will not step pageIndex
            // back for this page.
            isLoadingMore = false
            if (t != null) {
                // Clears any earlier no-more-data flag before this page is judged.
                mSmartRefreshLayout.setNoMoreData(false)
                when {
                    // A non-empty page is added to the list and shown. An empty or null data list
                    // ends paging and shows the empty view, or on later pages the no-more footer.
                    t.data != null && t.data?.isNotEmpty()!! -> {
                        mSmartRefreshUtils.success()
                        t.data?.let { records ->
                            if (pageIndex == 1) couponSendList.clear()
                            couponSendList.addAll(records)
                            couponSendRecordAdapter?.setEntry(couponSendList)
                            couponSendRecordAdapter?.notifyDataSetChanged()
                            mSmartRefreshLayout.visibility = View.VISIBLE
                            mFrameLayout.visibility = View.GONE
                        }
                    }
                    else -> {
                        mSmartRefreshUtils.finishLoadMoreWithNoMoreData()
                        addEmptyView()
                    }
                }
            }
        })
        // Send-state answers are parsed and shown by SendStateObserver.
        mViewModel.fetchSendStateSuccess.observe(
            this, SendStateObserver()
        )
        // A non-null repeat-send result only shows the success toast; the list is not reloaded.
        mViewModel.fetchRepeatSendListSuccess.observe(this, Observer { t ->
            hideLoading()
            if (t != null) {
                ToastUtils.instance.showToast(
                    this,
                    ResourceUtils.instance.getString(
                        this@CouponSendRecordActivity,
                        R.string.str_compile_success
                    )
                )
            }
        })
        // The page step is undone only for a load-more: if page 3 fails, pageIndex returns to 2,
        // so the next load-more asks for page 3 again; a failed page 1 keeps pageIndex at 1.
        mViewModel.fetchRequestError.observe(this, Observer{ t->
            hideLoading()
            if (isLoadingMore) {
                isLoadingMore = false
                if (pageIndex > 1) pageIndex--
                mSmartRefreshLayout.finishLoadMore(false)
            }
            if(t != null){
                ToastUtils.instance.showToast(this@CouponSendRecordActivity, t)
            }
        })
        //上报页面
        ReportManager.put(SelectPageReportEnum.create("SELECT_COUPON_SEND_RECORD", ParkInfoManager.getInstance().getUserId().toString()))
    }

    /**
     * Runs on the main thread and handles only EVENT_UPDATE_PARK_NAME, taking value1 as the park
     * name and value3 as the park code, with null turned into empty text.
     */
    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventMsg: EventFourStringDTO) {
        when (eventMsg.key) {
            "EVENT_UPDATE_PARK_NAME" -> {
                parkName = DeviceUiHelper.instance.nullToEmpty(eventMsg.value1)
                parkCode = DeviceUiHelper.instance.nullToEmpty(eventMsg.value3)
                mTvSearch.text = parkName
                mIvClear.visibility = View.VISIBLE
                refreshData()
            }
        }
    }

    /**
     * Puts a no-data ExceptionFragment into frame_layout, then chooses between the list and the
     * frame by page number.
     */
    private fun addEmptyView() {
        val bundle = Bundle()
        bundle.putString(
            "EXCEPTION_TYPE",
            "EXCEPTION_TYPE_COMMON_NO_DATA"
        )
        replaceFragment(
            supportFragmentManager,
            R.id.frame_layout,
            ExceptionFragment(),
            "FRAGMENT_EXCEPTION",
            bundle
        )
        // Past page 1 the list stays visible with a no-more footer, so an empty page 2 keeps page
        // 1's rows on screen; on page 1 the frame replaces the list.
        if (pageIndex >= 2) {
            mSmartRefreshLayout.visibility = View.VISIBLE
            mFrameLayout.visibility = View.GONE
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData()
        } else {
            mSmartRefreshLayout.visibility = View.GONE
            mFrameLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Common reload path: clears the rows, goes back to page 1, shows the loading dialog and sends
     * every current filter.
     */
    private fun refreshData() {
        if (couponSendList.size > 0) {
            couponSendRecordAdapter?.notifyItemRangeRemoved(0, couponSendList.size)
            couponSendList.clear()
        }
        pageIndex = 1
        showLoadingDialog()
        mViewModel.requestCouponSendList(
            parkCode,
            mEdSearch.text.toString(),
            plateNumber,
            startTime,
            endTime,
            currentTypeList,
            currentStateList,
            currentChannelList,
            currentCarStateList,
            pageIndex
        )
    }

    override fun leftReturnOnClick() {
        finish()
    }

    /**
     * Saves the row before asking for its send state, because the state pop-up's resend action
     * later reads the row again through currentPosition.
     */
    override fun onSelectClickListener(view: View, position: Int) {
    currentPosition = position
    showLoadingDialog()
    mViewModel.requestSendState(couponSendList[position].parkId.toString(),
                                couponSendList[position].id.toString())
    }

    override fun onUseClickListener(view: View, position: Int) {
    // Only a coupon whose status equals TYPE_YES_TIME opens the use-record detail; other states do
    // nothing.
    when(couponSendList[position].status){
        CouponStateScreenEnum.TYPE_YES_TIME.code -> {
            val intent = Intent(this, CouponUseRecordDetailActivity::class.java)
            intent.putExtra("COUPON_ID",couponSendList[position].id.toString())
            startActivity(intent)
        }
    }
    }

    override fun onReturnClickListener(view: View, position: Int) {
    // Only TYPE_RETURN rows open the return detail, keyed by park id and discount number; other
    // states do nothing.
    when(couponSendList[position].status){
        CouponStateScreenEnum.TYPE_RETURN.code -> {
            val intent = Intent(this, CouponReturnDetailActivity::class.java)
            intent.putExtra("COUPON_PARK_ID",couponSendList[position].parkId.toString())
            intent.putExtra("COUPON_DISCOUNT_NO",couponSendList[position].discountNo.toString())
            startActivity(intent)
        }
    }
    }

    /**
     * Any row tap opens its send-record detail by coupon id.
     */
    override fun onItemClickListener(view: View, position: Int) {
    val intent = Intent(this@CouponSendRecordActivity,CouponSendRecordDetailActivity::class.java)
    intent.putExtra("COUPON_ID",couponSendList[position].id.toString())
    startActivity(intent)
    }

    /**
     * Asks for the next page with the filters unchanged; the success observer adds the rows and
     * the error observer undoes the increment.
     */
    override fun onLoadMore() {
        pageIndex++
        isLoadingMore = true
        showLoadingDialog()
        mViewModel.requestCouponSendList(
            parkCode,
            mEdSearch.text.toString(),
            plateNumber,
            startTime,
            endTime,
            currentTypeList,
            currentStateList,
            currentChannelList,
            currentCarStateList,
            pageIndex
        )
    }

    /**
     * Pull-to-refresh is a full reload from page 1.
     */
    override fun onRefresh() {
        refreshData()
    }

    /**
     * Unregisters from EventBus, so no later park events reach this activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Observes the send-state answer, a MonthCardSendStateResponseDTO JSON string. Gson throws on
     * malformed JSON and returns null for empty input. The pop-up appears only when data is present.
     */
    inner class SendStateObserver : Observer<String> {
        /**
         * Hides the loading dialog, parses the answer and shows the issue-state pop-up; the close
         * button reads the reset-send text for TYPE_ERROR and the close text otherwise.
         */
        override fun onChanged(t: String?) {
            hideLoading()
            if (t != null) {
                val bean = Gson().fromJson(t, MonthCardSendStateResponseDTO::class.java)
                if (bean != null) {
                    val data = bean.data
                    if(data != null) {
                        MonthCardIssueStatePopup(this@CouponSendRecordActivity, mTitleBarView)
                            .initViews()
                            .setCloseBtnText(
                                when (data.sendStatus) {
                                    MonthCardIssueStateScreenEnum.TYPE_ERROR.code ->
                                        ResourceUtils.instance.getString(
                                            this@CouponSendRecordActivity,
                                            R.string.str_reset_send
                                        )
                                    else -> ResourceUtils.instance.getString(
                                        this@CouponSendRecordActivity,
                                        R.string.str_close
                                    )
                                }
                            )
                            .setEntry(data).setOnDismissClickListener(
                                SendStateActionListener(data)
                            )
                            .show()
                    }
                }
            }
        }
        /**
         * Runs when the pop-up is dismissed. For a TYPE_ERROR state it asks the view model to
         * resend the row at currentPosition, skipping rows with no id; other states do nothing.
         */
        inner class SendStateActionListener(private val bean: MonthCardSendStateResponseDTO.DataBean) :
            MonthCardIssueStatePopup.OnDismissClickListener {
            override fun onDismiss() {
                when(bean.sendStatus){
                    MonthCardIssueStateScreenEnum.TYPE_ERROR.code -> {
                        val id = couponSendList[currentPosition].id
                        if(id != null) {
                            showLoadingDialog()
                            mViewModel.requestRepeatSend(
                                couponSendList[currentPosition].parkId.toString(),
                                id
                            )
                        }
                    }
                }
            }
        }
    }
}

/*
 * Shows a paged list of VIP supplementary-entry records for the current park and lets the user
 * filter them, open a record's detail, or view and reset its issue state. The filter values live
 * in fields: parkCode, startTime, endTime, plateNumber, vipName and vipDisCountTypeList. Every
 * list request to the view model sends all of them together with the page index. Results come back
 * through the LiveData observers set up in vmAfterCreate, which append each page to
 * vipCompileRecordList and hand the whole list to the adapter. refreshData restarts from page 1,
 * and onLoadMore moves to the next page. EventBus is registered in inject and unregistered in
 * onDestroy.
 */
package com.android.icetech.car_park.business.vip

import app.picker.TimeRangePopup
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.android.icetech.base.event.BaseEventData
import com.android.icetech.base.event.EventDoubleStringDTO
import app.exception.ExceptionFragment
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.manager.ParkInfoManager
import com.android.icetech.base.ui.msg.MsgView
import com.android.icetech.base.ui.pop.DatePickerYMDHMPopUpWindow
import com.android.icetech.base.ui.pop.OptionalTimePickerPopUpWindow
import com.android.ellerix.base.ui.pop.entry.enum_.MonthCardIssueStateScreenEnum
import app.ui.smart.SmartRefreshUtils
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import app.ui.DeviceUiHelper
import app.ui.ResourceUtils
import app.util.time.DateUtils
import app.net.http.NetworkUtils
import app.util.log.ToastUtils
import com.android.icetech.car_park.R
import app.vip.region.VIPCarManagerCompileAdapter
import com.android.icetech.car_park.business.vip.entry.response.VIPCompileRecordResponseDTO
import com.android.icetech.car_park.business.vip.viewmodel.VIPCarManagerCompileVM
import app.ui.popup2.MonthCardIssueStatePopup
import com.android.icetech.car_park.ui.pop.VIPCarManagerCompilePopUpWindow
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 会员车补录
 */
@Route(path = "/parking/vIPCarManagerCompileActivity")
class VIPCarManagerCompileActivity :
    BaseMVVMActivity<VIPCarManagerCompileVM>(),
    OnTitleClickListener,
    VIPCarManagerCompileAdapter.OnItemClickListener,
    SmartRefreshUtils.RefreshListener, SmartRefreshUtils.LoadMoreListener {

    // region 变量、对象初始化
    private var currentPosition = 0

    /**
     * 标题栏组件
     */
    private lateinit var mTitleBarView: TitleBarView

    /**
     * 筛选布局
     */
    private lateinit var mLinScreen: RelativeLayout

    /**
     * 全部筛选文档
     */
    private lateinit var mIvRightDoc: ImageView

    /**
     * 赛选线
     */
    private lateinit var mViewLine: View

    /**
     * 开始时间标识
     */
    private lateinit var mIvStartDoc: ImageView

    /**
     * 结束日标识
     */
    private lateinit var mIvEndDoc: ImageView

    /**
     * 刷新列表组件
     */
    private lateinit var mSmartRefreshLayout: SmartRefreshLayout

    /**
     * 列表
     */
    private lateinit var mRecyclerView: RecyclerView

    /**
     * 异常view布局
     */
    private lateinit var mFrameLayout: FrameLayout

    /**
     * 刷新列表工具类
     */
    private lateinit var mSmartRefreshUtils: SmartRefreshUtils

    /**
     * 开始日
     */
    private lateinit var mTvStartTime: TextView

    /**
     * 结束日
     */
    private lateinit var mTvEndTime: TextView

    /**
     * 全部筛选
     */
    private lateinit var mTvAllScreen: TextView

    /**
     * 筛选布局左线
     */
    private lateinit var mTvLine: TextView

    /**
     * 筛选消息组件
     */
    private lateinit var mMsgView: MsgView

    /**
     * 开始日期弹窗
     */
    private var startTimeCustomDatePicker: DatePickerYMDHMPopUpWindow? = null

    /**
     * 结束日期弹窗
     */
    private var endTimeCustomDatePicker: DatePickerYMDHMPopUpWindow? = null

    /**
     * vip补录筛选PopUpWindow
     */
    private var vIPCarManagerCompilePopUpWindow: VIPCarManagerCompilePopUpWindow? = null

    /**
     * 适配器
     */
    private var vipCarManagerCompileAdapter: VIPCarManagerCompileAdapter? = null

    /**
     * 可选支持起止时间窗口
     */
    private var optionalTimePickerPopUpWindow: TimeRangePopup? = null

    /**
     * vip补录车辆数据集合
     */
    private var vipCompileRecordList: MutableList<VIPCompileRecordResponseDTO.DataBean.DataListBean> =
        mutableListOf()
    /**
     * Discount-type codes chosen in the filter popup. They are sent with every list request,
     * replaced as a whole on each confirm and emptied on reset.
     */
    private var vipDisCountTypeList: MutableList<String> = mutableListOf()

    /**
     * 开始时间
     */
    private var startTime = ""

    /**
     * 结束时间
     */
    private var endTime = ""

    /**
     * index
     */
    private var index = 1
    /**
     * True only between onLoadMore and its response. Both the success and the error observers set
     * it back to false, and the error observer uses it to know whether to roll the page index
     * back.
     */
    private var isLoadingMore = false

    /**
     * 停车场code
     */
    private var parkCode = ""

    /**
     * 停车场名称
     */
    private var parkName = ""

    /**
     * 车牌
     */
    private var plateNumber = ""

    /**
     * 车主
     */
    private var vipName = ""

    /**
     * 是否为按月选择的日期
     */
    private var isShowMonthDate: Boolean = true

    // endregion


    override fun inject() {
        // This registration is paired with the unregister in onDestroy. Between the two calls,
        // both onEvent methods receive posted events on the main thread.
        ARouter.getInstance().inject(this)
        //注册EventBus
        EventBus.getDefault().register(this)
    }

    override val layoutId: Int
        get() = R.layout.activity_vip_car_manager_compile

    /**
     * Clicks on the three filter views are routed to this activity, and viewClick picks the action
     * by view id. The adapter line depends on initView having created the adapter already;
     * otherwise the ?. call does nothing and item clicks are never delivered.
     */
    override fun initListener() {
        mTitleBarView.setOnLeftReturnClick(this)
        mTvStartTime.setOnClickListener(this)
        mTvEndTime.setOnClickListener(this)
        mTvAllScreen.setOnClickListener(this)
        mSmartRefreshUtils.setRefreshListener(this)
        mSmartRefreshUtils.setLoadMoreListener(this)
        vipCarManagerCompileAdapter?.setOnItemClickListener(this)
    }

    override fun initView() {
        mTitleBarView = findViewById(R.id.title_bar)
        mLinScreen = findViewById(R.id.lin_screen)
        mIvRightDoc = findViewById(R.id.iv_right_doc)
        mViewLine = findViewById(R.id.view_line)
        mIvStartDoc = findViewById(R.id.iv_start_doc)
        mIvEndDoc = findViewById(R.id.iv_end_doc)
        mSmartRefreshLayout = findViewById(R.id.view_smart_refresh)
        // The helper wraps the refresh layout and reports pull-down and pull-up gestures to
        // onRefresh and onLoadMore once initListener has set the listeners.
        mSmartRefreshUtils = SmartRefreshUtils.create(mSmartRefreshLayout, this)
        mRecyclerView = findViewById(R.id.recycler_view)
        // Rows are laid out in a single vertical list. The adapter is created here so that
        // initListener can attach the item click listener to it.
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        vipCarManagerCompileAdapter = VIPCarManagerCompileAdapter(this)
        mRecyclerView.adapter = vipCarManagerCompileAdapter
        mFrameLayout = findViewById(R.id.frame_layout)
        mTvStartTime = findViewById(R.id.tv_start_time)
        mTvEndTime = findViewById(R.id.tv_end_time)
        //隐藏结束日
        mTvEndTime.visibility = View.GONE
        mIvEndDoc.visibility = View.GONE
        mTvAllScreen = findViewById(R.id.tv_all_screen)
        mMsgView = findViewById(R.id.view_msg)
        mTvLine = findViewById(R.id.tv_line)
        //隐藏筛选布局左线
        mTvLine.visibility = View.GONE

        // These calls need the views found above. initTime writes into mTvStartTime, the pickers
        // anchor on mTitleBarView and mViewLine, and parkCode must be set before vmAfterCreate
        // sends the first request.
        initParkName()
        initTime()
        initDatePicker()
        initVIPCarManagerCompilePopUpWindow()
    }


    /**
     * addEmptyView sends the first page request, or shows the no-network view. The observers below
     * are attached in the same main-thread pass, so the first response still reaches them.
     */
    override fun vmAfterCreate() {
        addEmptyView()
        // Success handler for a list page. A non-empty page is appended to the accumulated list,
        // and the whole list is re-sent to the adapter. An empty or missing page calls autoRefresh
        // and shows the exception view instead.
        mViewModel.fetchVIPCompileRecordSuccess.observe(this, Observer {
            hideLoading()
            isLoadingMore = false
            // Each response re-enables pulling up for more. Only showExceptionView, on a later
            // page, marks the list as finished.
            mSmartRefreshLayout.setNoMoreData(false)
            if (null != it.data && it.data?.dataList?.isNotEmpty() == true) {
                if (null != it.data?.dataList) {
                    mSmartRefreshUtils.success()
                    vipCompileRecordList.addAll(it.data?.dataList!!)
                    vipCarManagerCompileAdapter?.setData(vipCompileRecordList)
                    vipCarManagerCompileAdapter?.notifyDataSetChanged()
                    mSmartRefreshLayout.visibility = View.VISIBLE
                    mFrameLayout.visibility = View.GONE
                } else {
                    mSmartRefreshUtils.autoRefresh()
                    showExceptionView()
                }
            } else {
                //无数据列表
                mSmartRefreshUtils.autoRefresh()
                showExceptionView()
            }
        })
        // Issue-state response. It builds a popup anchored on the title bar whose close button
        // reads "reset send" when the record at currentPosition has the error status code, and
        // "close" otherwise. currentPosition is set in onSelectSendStateClickListener before the
        // request, so the list should not be reloaded between that click and this response.
        mViewModel.fetchVIPSendStateSuccess.observe(this, Observer {
            hideLoading()
            if (null != it) {
                if (null != it.data) {
                    val monthCardIssueStateEntry = MonthCardIssueStatePopup(
                        this,
                        mTitleBarView
                    ).initViews().setCloseBtnText(
                        if (vipCompileRecordList[currentPosition].sendStatus == MonthCardIssueStateScreenEnum.TYPE_ERROR.code)
                            ResourceUtils.getString(
                                this,
                                R.string.str_reset_send
                            ) else ResourceUtils.getString(this, R.string.str_close)
                    ).setEntry(it.data!!).setOnDismissClickListener(object :
                        MonthCardIssueStatePopup.OnDismissClickListener {
                        override fun onDismiss() {
                            // On dismiss, only a record in the error state sends a reset request,
                            // using its vipRecordId. A null id sends nothing.
                            if (vipCompileRecordList[currentPosition].sendStatus == MonthCardIssueStateScreenEnum.TYPE_ERROR.code) {
                                showLoadingDialog()
                                vipCompileRecordList[currentPosition].vipRecordId?.let { recordId ->
                                    mViewModel.requestResetSendState(
                                        recordId
                                    )
                                }
                            }
                        }
                    })
                    //显示
                    monthCardIssueStateEntry.show()
                }
            }
        })
        // After a successful reset, a toast is shown and the list reloads from page 1, so the
        // record's new status is displayed.
        mViewModel.fetchVIPResetSendStateSuccess.observe(this, Observer {
            hideLoading()
            if (null != it) {
                ToastUtils.showToast(
                    this,
                    ResourceUtils.getString(
                        this,
                        R.string.str_compile_success
                    )
                )
                refreshData()
            }
        })
        // Error handler shared by every request. When the failed call was a load-more, the page
        // counter is rolled back so the next pull-up asks for the same page again. For example,
        // index 3 becomes 4 in onLoadMore; the error brings it back to 3, and a retry requests 4
        // again. The index > 1 check keeps it from going below 1.
        mViewModel.fetchRequestError.observe(this, Observer {
            hideLoading()
            if (isLoadingMore) {
                isLoadingMore = false
                if (index > 1) index--
            }
            it?.let { message ->
                ToastUtils.showToast(
                    this,
                    message
                )
            }
        })
    }

    /**
     * 刷新数据
     */
    private fun refreshData() {
        // The removal is announced with the old size before the list is cleared, so the adapter
        // drops exactly the rows it had. The index returns to 1, and the success handler then
        // appends page 1 onto the empty list.
        if (vipCompileRecordList.size > 0) {
            vipCarManagerCompileAdapter?.notifyItemRangeRemoved(0, vipCompileRecordList.size)
            vipCompileRecordList.clear()
        }
        index = 1
        showLoadingDialog()
        mViewModel.requestVIPCompileRecord(
            parkCode,
            startTime,
            endTime,
            plateNumber,
            vipName,
            vipDisCountTypeList,
            index
        )
    }

    /**
     * 添加异常弹窗
     */
    private fun addEmptyView() {
        // A network state of -1 is treated as no network: the list is hidden and the no-network
        // fragment fills frame_layout. Unlike refreshData, this path does not clear
        // vipCompileRecordList, so a page returned here is appended after any rows already held.
        if (NetworkUtils.getNetworkState(this) == -1) {
            //无网络
            mSmartRefreshLayout.visibility = View.GONE
            mFrameLayout.visibility = View.VISIBLE
            initExceptionView()
        } else {
            //有网络
            mSmartRefreshLayout.visibility = View.VISIBLE
            mFrameLayout.visibility = View.GONE
            index = 1
            showLoadingDialog()
            mViewModel.requestVIPCompileRecord(
                parkCode,
                startTime,
                endTime,
                plateNumber,
                vipName,
                vipDisCountTypeList,
                index
            )
        }
    }

    // region 视图点击事件处理
    override fun viewClick(view: View) {
        val viewId: Int = view.id
        when (viewId) {
            //选择停车场
            R.id.tv_search -> {
                // Opens the park-selection screen through ARouter, passing the current park name
                // and code and asking for a park code.
                ARouter.getInstance().build("/disaster/disasterSelectParkingActivity")
                    .withString("FETCH_PARKING_NAME", parkName)
                    .withString("FETCH_PARKING_CODE", parkCode)
                    .withBoolean(
                        "NEED_PARK_CODE", true
                    ).navigation()

            }
            //开始时间
            R.id.tv_start_time -> {
                // Opening the time control first closes the other popups and resets their arrow
                // and colour. Then the range picker toggles: if it is showing, it is dismissed;
                // otherwise it is given the current date-time with dashes turned to slashes. The
                // !! throws if initDatePicker has not assigned the picker.
                endTimeCustomDatePicker?.dismiss()
                vIPCarManagerCompilePopUpWindow?.dismiss()
                resetColor(mIvEndDoc, mTvEndTime)
                resetColor(mIvRightDoc, mTvAllScreen)
                if (optionalTimePickerPopUpWindow!!.isShowing()) {
                    optionalTimePickerPopUpWindow?.dismiss()
                } else {
                    optionalTimePickerPopUpWindow?.setDate(
                        DateUtils.getCurrentDateTime().replace("-", "/")
                    )
                }
            }
            //结束时间
            R.id.tv_end_time -> {
                // Closes the start picker and the filter popup, then toggles the end picker and
                // switches this control's arrow and colour between selected and normal.
                startTimeCustomDatePicker?.dismiss()
                vIPCarManagerCompilePopUpWindow?.dismiss()
                resetColor(mIvStartDoc, mTvStartTime)
                if (endTimeCustomDatePicker!!.isShowing()) {
                    endTimeCustomDatePicker?.dismiss()
                    resetColor(mIvEndDoc, mTvEndTime)
                } else {
                    endTimeCustomDatePicker?.setDate(
                        DateUtils.getCurrentDateTime().replace("-", "/")
                    )
                    selectColor(mIvEndDoc, mTvEndTime)
                }
            }
            //全部筛选
            R.id.tv_all_screen -> {
                // Both date pickers are closed before the filter popup toggles. The arrow points
                // up and the text turns blue while the popup is open.
                startTimeCustomDatePicker?.dismiss()
                endTimeCustomDatePicker?.dismiss()
                resetColor(mIvStartDoc, mTvStartTime)
                resetColor(mIvEndDoc, mTvEndTime)
                if (vIPCarManagerCompilePopUpWindow!!.isShowing()) {
                    vIPCarManagerCompilePopUpWindow?.dismiss()
                    resetColor(mIvRightDoc, mTvAllScreen)
                } else {
                    vIPCarManagerCompilePopUpWindow?.show()
                    selectColor(mIvRightDoc, mTvAllScreen)
                }

            }
            else -> {
            }
        }
    }

    /**
     * 标题栏左侧返回按钮点击事件
     */
    override fun leftReturnOnClick() {
        // The back button on the title bar simply finishes the activity.
        finish()
    }
    // endregion

    // region 获取并设置初始化参数

    /**
     * 初始化停车场名称
     *
     */
    private fun initParkName() {
        // The park is read once here, and every later request uses these stored values.
        parkCode = ParkInfoManager.getInstance().getParkCode().toString()
        parkName = ParkInfoManager.getInstance().getParkName().toString()
    }

    /**
     * 初始化时间
     *
     */
    @SuppressLint("SetTextI18n")
    private fun initTime() {
        //开始时间默认为当前时间的前180天
        val threeBeforeTime: String =
            DateUtils.addDays(
                DateUtils.getCurrentDateTime().replace("/", "-") + ":00", -180
            )
        // The current date-time has its slashes turned to dashes and ":00" appended before being
        // shifted back 180 days. The first ten characters, the yyyy-MM-dd part, become the start.
        // The end is the first ten characters of the current date-time.
        startTime = threeBeforeTime.substring(0, 10)
        //结束时间默认为当天时间
        endTime = DateUtils.getCurrentDateTime().substring(0, 10)

        // The end-time view is hidden, so this single view shows both ends joined by the localized
        // "to" string.
        mTvStartTime.text =
            startTime + " " + ResourceUtils.getString(this, R.string.str_to) + " " + endTime

    }
    // endregion

    // region 初始化弹窗

    /**
     * 创建vip补录车辆PopUpWindow
     *
     */
    private fun initVIPCarManagerCompilePopUpWindow() {
        // The filter popup is anchored on mViewLine. Each of its three callbacks writes the filter
        // fields and then reloads from page 1.
        vIPCarManagerCompilePopUpWindow =
            VIPCarManagerCompilePopUpWindow(this, mViewLine, this).builder()
                .setConfirmListener(object : VIPCarManagerCompilePopUpWindow.OnConfirmListener {
                    override fun onConfirm(
                        count: Int,
                        fastTip: String,
                        preferentialTypeList: List<String>,
                        companyName: String,
                        plateName: String
                    ) {
                        // A non-empty quick-time choice overrides the range. The start is the
                        // quick value with dashes turned to slashes. The end is the first 16
                        // characters of the current date-time, also with slashes.
                        if (ResourceUtils.isNotEmpty(fastTip)) {
                            startTime = fastTip.replace("-", "/")
                            endTime = DateUtils.getCurrentDateTime().substring(0, 16)
                                .replace("-", "/")
                            mTvStartTime.text = startTime
                            mTvEndTime.text = endTime
                        }

                        vipName = companyName
                        plateNumber = plateName
                        // Discount types are replaced, not merged. An empty selection leaves the
                        // list empty, and the next request is sent without type filters.
                        if (vipDisCountTypeList.isNotEmpty()) {
                            vipDisCountTypeList.clear()
                        }
                        if (preferentialTypeList.isNotEmpty()) {
                            vipDisCountTypeList.addAll(preferentialTypeList)
                        }
                        //筛选
                        refreshData()
                        //筛选条件数量
                        if (count > 0) {
                            mMsgView.text = count.toString()
                            mMsgView.visibility = View.VISIBLE
                            mIvRightDoc.visibility = View.GONE
                        } else {
                            mMsgView.visibility = View.GONE
                            mIvRightDoc.visibility = View.VISIBLE
                            resetScreenColor()
                        }
                    }
                }).setOnDismissClickListener(object :
                    VIPCarManagerCompilePopUpWindow.OnDismissClickListener {
                    // Dismissing the popup only restores the control's colour. The filter values
                    // stay unchanged.
                    override fun onDismissClick() {
                        resetScreenColor()
                    }

                }).setResetListener(object : VIPCarManagerCompilePopUpWindow.OnResetListener {
                    // Reset clears the owner, plate and discount types but keeps the current time
                    // range, then reloads from page 1.
                    override fun onReset() {
                        mMsgView.visibility = View.GONE
                        mIvRightDoc.visibility = View.VISIBLE
                        resetScreenColor()
                        vipName = ""
                        plateNumber = ""
                        vipDisCountTypeList.clear()
                        refreshData()
                    }
                })
    }

    /**
     * 初始化日期
     *
     */
    private fun initDatePicker() {
        val startDate: String = OptionalTimePickerPopUpWindow.DEFAULT_START_TIME
        val endDate = OptionalTimePickerPopUpWindow.CURRENT_DATE_TIME
        // The range picker is anchored on the title bar and built with default bounds and
        // isShowMonthDate as its starting mode. Its confirm callbacks write startTime and endTime
        // and reload.
        optionalTimePickerPopUpWindow = OptionalTimePickerPopUpWindow(
            this,
            mTitleBarView,
            startDate,
            endDate,
            isShowMonthDate
        )
            .setTips(ResourceUtils.getString(this, R.string.str_more_half_one_year_record))
            .setMaxRangeType(2)
            .setQuickButtonsVisible(
                true,
                true,
                true,
                false
            )
            .setLoop(false)
            .setOnCloseListener(object : OptionalTimePickerPopUpWindow.OnCloseListener {
                // Closing the picker only dismisses it, and the current range remains in effect.
                override fun onClose() {
                    optionalTimePickerPopUpWindow?.dismiss()
                }
            })
            .setOnConfirmListener(object : OptionalTimePickerPopUpWindow.OnConfirmListener {
                @SuppressLint("SetTextI18n")
                override fun onSingleConfirm(dateTime: String?, isQuick: Boolean) {
                    // A single pick selects a whole month. The year is read from characters 0–4
                    // and the month from 5–7, and the view shows them with the localized year and
                    // month labels.
                    isShowMonthDate = true
                    mTvStartTime.text =
                        dateTime?.substring(0, 4) + ResourceUtils.getString(
                            this@VIPCarManagerCompileActivity,
                            R.string.str_year
                        ) + dateTime?.substring(
                            5,
                            7
                        ) + ResourceUtils.getString(
                            this@VIPCarManagerCompileActivity,
                            R.string.str_month
                        )
                    // The day count decides the last day of the month. For example, a value whose
                    // month part is "02" in a leap year yields 29, so the range ends on the 29th
                    // at 23:59:59.
                    val dayCount = DateUtils.daysInMonth(
                        dateTime?.substring(0, 4)!!.toInt(),
                        dateTime.substring(5, 7).toInt()
                    )
                    // The start is always the first day of the picked month at 00:00:00.
                    startTime =
                        dateTime.substring(0, 4) + "-" + dateTime.substring(
                            5,
                            7
                        ) + "-" + "01" + " " + "00:00:00"
                    // Only counts from 28 to 31 are handled. Any other value leaves endTime as it
                    // was.
                    when (dayCount) {
                        28 -> {
                            endTime =
                                dateTime.substring(0, 4) + "-" + dateTime.substring(
                                    5,
                                    7
                                ) + "-" + "28" + " " + "23:59:59"
                        }

                        29 -> {
                            endTime =
                                dateTime.substring(0, 4) + "-" + dateTime.substring(
                                    5,
                                    7
                                ) + "-" + "29" + " " + "23:59:59"
                        }

                        30 -> {
                            endTime =
                                dateTime.substring(0, 4) + "-" + dateTime.substring(
                                    5,
                                    7
                                ) + "-" + "30" + " " + "23:59:59"
                        }

                        31 -> {
                            endTime =
                                dateTime.substring(0, 4) + "-" + dateTime.substring(
                                    5,
                                    7
                                ) + "-" + "31" + " " + "23:59:59"
                        }
                    }
                    refreshData()
                }

                @SuppressLint("SetTextI18n")
                override fun onRangeConfirm(start: String?, end: String?, isQuick: Boolean) {
                    startTime = start.toString()
                    endTime = end.toString()
                    isShowMonthDate = false
                    mTvStartTime.text =
                        "$startTime ${ResourceUtils.getString(
                            this@VIPCarManagerCompileActivity,
                            R.string.str_to
                        )} $endTime"
                    refreshData()
                }
            })
    }
    // endregion


    //获取事件结果
    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventMsg: BaseEventData) { // 可以是UI线程
        // Only "EXCEPTION EVENT" triggers an action. It retries the load through addEmptyView,
        // which checks the network again and requests page 1.
        when (eventMsg.type) { // 显示结果
            "EXCEPTION EVENT" -> {
                addEmptyView()
            }
            else -> {
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        onEvent(BaseEventData("", 0, false))
        //反注册EventBus
        EventBus.getDefault().unregister(this)

    }

    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventMsg: EventDoubleStringDTO) { // 可以是UI线程
        // The received value1 becomes the owner filter and is mirrored into the filter popup. No
        // reload happens here; the next confirm or refresh uses it.
        when (eventMsg.key) {
            "EVENT_UPDATE_PARK_NAME" -> {
                vipName = DeviceUiHelper.nullToEmpty(eventMsg.value1)
                vIPCarManagerCompilePopUpWindow?.setCompanyName(vipName)
            }
            else -> {
            }
        }
    }


    /**
     * Pull-down always reloads from page 1 with the current filters.
     */
    override fun onRefresh() {
        refreshData()
    }

    /**
     * The page index is advanced before the request, and isLoadingMore marks the call so the error
     * handler can undo the increment.
     */
    override fun onLoadMore() {
        showLoadingDialog()
        index++
        isLoadingMore = true
        mViewModel.requestVIPCompileRecord(
            parkCode,
            startTime,
            endTime,
            plateNumber,
            vipName,
            vipDisCountTypeList,
            index
        )
    }


    /**
     * The tapped row's record is passed whole to the detail screen under "VIP_DATA". The position
     * indexes vipCompileRecordList, which the adapter was last given.
     */
    override fun onSelectDetailClickListener(view: View, position: Int) {
        val data: VIPCompileRecordResponseDTO.DataBean.DataListBean =
            vipCompileRecordList[position]
        val intent: Intent = Intent(this, VIPCarManagerCompileDetailActivity::class.java)
        intent.putExtra("VIP_DATA", data)
        startActivity(intent)
    }

    //查看发行状态
    override fun onSelectSendStateClickListener(view: View, position: Int) {
        //获取发行状态
        val vipRecordId = vipCompileRecordList[position].vipRecordId
        // Only records with an id send a request. The position is stored so the response observer
        // can read that record's send status.
        vipRecordId?.let {
            currentPosition = position
            showLoadingDialog()
            mViewModel.requestVIPSendState(parkCode, vipRecordId)
        }
    }

    /**
     * 暂无补录数据时显示异常视图
     */
    private fun showExceptionView() {
        //暂无补录数据的显示
        val bundle: Bundle = Bundle()
        // The no-data fragment is placed in frame_layout under the same tag used by
        // initExceptionView, so it replaces whichever exception fragment is there.
        bundle.putString(
            "EXCEPTION_TYPE",
            "EXCEPTION_NO_COMPILE_DEVICE"
        )
        val fragmentManager: FragmentManager = supportFragmentManager
        replaceFragment(
            fragmentManager,
            R.id.frame_layout,
            ExceptionFragment(),
            "FRAGMENT_EXCEPTION",
            bundle
        )
        //隐藏上拉刷新
        if (index >= 2) {
            // An empty result on page 2 or later means the end of the data: the list stays visible
            // and load-more is marked finished. On page 1, the exception view replaces the list.
            mSmartRefreshLayout.visibility = View.VISIBLE
            mFrameLayout.visibility = View.GONE
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData()
        } else {
            mSmartRefreshLayout.visibility = View.GONE
            mFrameLayout.visibility = View.VISIBLE
        }
    }

    /**
     * 初始化异常弹窗
     */
    private fun initExceptionView() {
        // Shows the no-network variant of the exception fragment. It is called only from
        // addEmptyView when no network is found.
        val bundle = Bundle()
        bundle.putString(
            "EXCEPTION_TYPE",
            "EXCEPTION_TYPE_NO_NEW_WORK"
        )
        val fragmentManager: FragmentManager = supportFragmentManager
        replaceFragment(
            fragmentManager,
            R.id.frame_layout,
            ExceptionFragment(),
            "FRAGMENT_EXCEPTION",
            bundle
        )
    }


    /**
     * 重置筛选图标以及文字颜色
     *
     */
    private fun resetScreenColor() {
        // Restores the "all filters" control to grey text with a down arrow. It is used after
        // confirm with no conditions, on dismiss and on reset.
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

    /**
     * 筛选控件重置颜色
     *
     */
    private fun resetColor(imageView: ImageView, textView: TextView) {
        // Puts any filter control back to its normal look: down arrow and grey text.
        imageView.setImageDrawable(
            ResourceUtils.getDrawable(this,
                R.drawable.ic_down_arrow_doc
            )
        )
        textView.setTextColor(ResourceUtils.getColor(this, R.color.color_grey_333333))
    }

    /**
     * 筛选控件选择颜色
     *
     */
    private fun selectColor(imageView: ImageView, textView: TextView) {
        // Marks a filter control as open: up arrow and blue text. viewClick pairs it with
        // resetColor when toggling.
        imageView.setImageDrawable(
            ResourceUtils.getDrawable(this,
                R.drawable.ic_up_arrow_doc
            )
        )
        textView.setTextColor(ResourceUtils.getColor(this, R.color.color_blue_007EE6))
    }

}

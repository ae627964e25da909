/*
 * Lists a park's devices page by page from the view model, lets the user tick devices that allow
 * it, and sends a long-open or single-open request for the ticked serial numbers. Each reload path
 * (park change, park clear, filter confirm or reset, pull refresh, open success, exception event)
 * follows the same order: empty selectList and deviceList, set index back to 1, then call
 * requestDeviceList with the current park id, protocol filter and status filter. The LiveData
 * observers set up in vmAfterCreate then append each page, redraw the adapter and recompute the
 * select-all state. EventBus events and the filter pop-up start reloads from outside the list.
 * Polling asks for the handled-device count every 10 seconds, and only between onResume and
 * onPause.
 */
package com.android.icetech.disaster_plan.opened

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.android.icetech.base.config.AppConfig
import com.android.icetech.base.event.BaseEventData
import com.android.icetech.base.event.EventThirdStringDTO
import app.exception.ExceptionFragment
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.report.ReportManager
import com.android.ellerix.base.report.entry.SelectPageReportEnum
import com.android.icetech.base.ui.msg.MsgView
import app.picker.RemindPopUpWindow
import app.ui.smart.SmartRefreshUtils
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnLeftAttributeClickListener
import com.android.icetech.base.ui.title.view.OnRightTitleClickListener
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import app.startup.AppCleaner
import app.ui.ResourceUtils
import app.ui.DeviceUiHelper
import app.net.http.NetworkUtils
import com.android.icetech.base.utils.poll.PollingUtils
import app.util.log.ToastUtils
import com.android.icetech.disaster_plan.R
import com.android.icetech.disaster_plan.entry.response.FetchDeviceListResponseDTO
import contingency.openbrake.adapter.ContingencyOpenBrakeAdapter
import com.android.icetech.disaster_plan.opened.viewmodel.ContingencyOpenBrakeVM
import com.android.icetech.disaster_plan.parking.DisasterSelectParkingActivity
import com.android.icetech.disaster_plan.ui.pop.ContingencyOpenBrakePopUpWindow
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Screen controller. It is the listener for the title bar, the refresh layout and the adapter's
 * row callbacks, so every user action arrives at one of its override methods and changes the
 * shared lists below.
 */
class ContingencyOpenBrakeActivity : BaseMVVMActivity<ContingencyOpenBrakeVM>(),
        OnTitleClickListener,
        OnLeftAttributeClickListener,
        OnRightTitleClickListener,
        SmartRefreshUtils.LoadMoreListener,
        SmartRefreshUtils.RefreshListener,
        ContingencyOpenBrakeAdapter.OnItemClickListener{

    /**
     * Route extra keys and the edit type passed to the p2PCompleteCompileActivity route when a
     * single row's open action is tapped.
     */
    companion object {
        /**
         * Key-设备SN
         */
        const val P2P_COMPILE_SN = "P2P_COMPILE_SN"
        /**
         * Key-资源类型
         */
        const val P2P_COMPILE_TYPE = "P2P_COMPILE_TYPE"
        /**
         * P2P编辑类型 - 开闸
         */
        const val RESOURCE_OPEN_BRAKE = "RESOURCE_OPEN_BRAKE"
    }

    /**
     * 标题
     */
    private lateinit var mTitleBarView: TitleBarView
    /**
     * 搜索
     */
    private lateinit var mTvSearch: TextView
    /**
     * 根布局
     */
    private lateinit var mRelRoot: RelativeLayout
    /**
     * 设备筛选
     */
    private lateinit var mLinScreen: LinearLayout
    /**
     * 筛选文字
     */
    private lateinit var mTvScreen: TextView
    /**
     * 筛选箭头
     */
    private lateinit var mIvDoc: ImageView
    /**
     * 清除停车场
     */
    private lateinit var mIvClear: ImageView
    /**
     * 筛选数量
     */
    private lateinit var mMsgView: MsgView
    /**
     * 列表刷新
     */
    private lateinit var mSmartRefreshLayout: SmartRefreshLayout
    /**
     * 刷新工具类
     */
    private lateinit var mSmartRefreshUtils: SmartRefreshUtils
    /**
     * 设备列表
     */
    private lateinit var mRecyclerView: RecyclerView
    /**
     * 壳布局
     */
    private lateinit var mFrameLayout: FrameLayout
    /**
     * 底部选中总数
     */
    private lateinit var mLinSelectNum: LinearLayout
    /**
     * 跳转开闸列表
     */
    private lateinit var mLinSignSelectDeviceList: LinearLayout
    /**
     * 长开
     */
    private lateinit var mLinLongOpen: LinearLayout
    /**
     * 单开
     */
    private lateinit var mLinSingleOpen: LinearLayout
    /**
     * 批量操作布局
     */
    private lateinit var mLinCompile: LinearLayout
    /**
     * 跳转开闸列表
     */
    private lateinit var mRelDeviceList: RelativeLayout
    /**
     * 线
     */
    private lateinit var mViewLine: View
    /**
     * 数量角标
     */
    private lateinit var mDoubleMsgView: MsgView
    /**
     * 数量角标
     */
    private lateinit var mSingleMsgView: MsgView
    /**
     * 故障展示
     */
    private lateinit var mTvFaultCount: TextView
    /**
     * 故障数量布局
     */
    private lateinit var mLinFaultCount: LinearLayout

    /**
     * Filter pop-up. It is built once in initView and is dereferenced with !! in viewClick and
     * onDestroy, so it must exist before any click or teardown.
     */
    private var mContingencyOpenBrakePopUpWindow: ContingencyOpenBrakePopUpWindow? = null

    /**
     * Row adapter. It is created in initView and is fed deviceList through setEntry after each
     * change.
     */
    private var contingencyOpenBrakeAdapter: ContingencyOpenBrakeAdapter? = null

    /**
     * 设备列表请求条件集合
     */
    private var protocolTypesList: MutableList<String> = arrayListOf()

    /**
     * 勾选设备集合
     */
    private var selectList: MutableList<FetchDeviceListResponseDTO.DataBean> = arrayListOf()

    /**
     * 勾选设备SN集合
     */
    private var selectSnList: MutableList<String> = arrayListOf()

    /**
     * 设备状态请求条件集合
     */
    private var statusList: MutableList<String> = arrayListOf()

    /**
     * 设备列表集合
     */
    private var deviceList: MutableList<FetchDeviceListResponseDTO.DataBean> = arrayListOf()

    /**
     * 不可勾选全选列表集合
     */
    private var nonClickList: MutableList<FetchDeviceListResponseDTO.DataBean> = arrayListOf()

    /**
     * 右上角批量开闸切换状态
     */
    private var isShowAllSelect: Boolean = true
    /**
     * 当前默认显示的停车场名称
     */
    private var currentParkName = ""
    /**
     * 当前默认显示的停车场ID
     */
    private var currentParkId = ""
    /**
     * 页码
     */
    private var index: Int = 1
    /**
     * Set only by onLoadMore. The error observers read it so they can undo that call's page
     * increment, and the success observer clears it.
     */
    private var isLoadingMore = false
    /**
     * 全选按钮状态
     */
    private var isShowNormal: Boolean = true
    /**
     * 底部选择数量
     */
    private lateinit var mTvSelectSize: TextView

    /**
     * Sends a failed list response to one of three outcomes by its code. "404" shows the empty
     * view, "401" shows a one-button dialog that resets the app and opens the login route, and any
     * other code shows the message as a toast.
     */
    private fun commonErrorResponseData(data: FetchDeviceListResponseDTO) {
        when (data.code) {
            "404" -> addEmptyView()
            "401" -> {
                // The dialog is not focusable and offers only one button, so the user's only way
                // forward is the reset-and-login path.
                RemindPopUpWindow(this, mRelRoot).initView()
                        .setContentMsg(data.msg!!)
                        .setFocusable(false)
                        .showSingleBtn(true)
                        .setSingleBtnContent(ResourceUtils.getString(this, R.string.str_base_ok))
                        .setSingleOnClickListener(object : RemindPopUpWindow.OnSingleClickListener {
                            override fun onClick() {
                                // Resets app state before navigating, so the login screen starts
                                // from a cleared session, and then finishes this screen.
                                AppCleaner.resetAll()
                                ARouter.getInstance().build("/login/loginActivity").navigation()
                                finish()
                            }
                        })
                        .show()
            }
            else -> ToastUtils.showToast(this, data.msg!!)
        }
    }

    /**
     * Puts the "no client device" exception fragment into frame_layout. Whether the fragment or
     * the list is shown depends on the page being loaded.
     */
    private fun addEmptyView() {
        val bundle = Bundle().apply { putString("EXCEPTION_TYPE", "EXCEPTION_TYPE_NO_CLIENT_DEVICE") }
        replaceFragment(supportFragmentManager, R.id.frame_layout, ExceptionFragment(), "FRAGMENT_EXCEPTION", bundle)
        // On a later page (index 2 or more) an empty result means the list has ended. The loaded
        // rows stay visible and the footer is marked as having no more data. On page 1 the list is
        // hidden and the exception fragment is shown instead.
        if (index >= 2) {
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData()
            mSmartRefreshLayout.visibility = View.VISIBLE
            mFrameLayout.visibility = View.GONE
        } else {
            mSmartRefreshLayout.visibility = View.GONE
            mFrameLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Builds the filter pop-up, anchored under mViewLine, and wires its dismiss, confirm and reset
     * callbacks to the header style and to list reloads.
     */
    private fun initContingencyOpenBrakePopUpWindow() {
        mContingencyOpenBrakePopUpWindow = ContingencyOpenBrakePopUpWindow(this, mViewLine).builder()
                .setOnDismissClickListener(object : ContingencyOpenBrakePopUpWindow.OnDismissClickListener {
                    override fun onDismiss() {
                        resetScreenColor()
                    }
                })
                .setConfirmListener(object : ContingencyOpenBrakePopUpWindow.OnConfirmListener {
                    // sum is the number of filter choices picked and sets the badge.
                    // communicationProtocolList becomes the new protocolTypesList for the reload.
                    // For example, sum = 2 shows "2" in mMsgView and hides the arrow, while sum =
                    // 0 hides the badge, brings the arrow back and greys the header.
                    override fun onConfirm(sum: Int, communicationProtocolList: List<String>) {
                        when {
                            sum > 0 -> {
                                mMsgView.text = sum.toString()
                                mMsgView.visibility = View.VISIBLE
                                mIvDoc.visibility = View.GONE
                            }
                            else -> {
                                mMsgView.visibility = View.GONE
                                mIvDoc.visibility = View.VISIBLE
                                resetScreenColor()
                            }
                        }
                        if (selectList.size > 0) {
                            selectList.clear()
                        }
                        if (deviceList.size > 0) {
                            // The row count is taken from deviceList before it is cleared, so the
                            // removal range covers every row that was shown.
                            contingencyOpenBrakeAdapter?.notifyItemRangeRemoved(0, deviceList.size)
                            deviceList.clear()
                        }
                        if (protocolTypesList.size > 0) {
                            protocolTypesList.clear()
                        }
                        // The filter changed, so paging starts again at page 1. Keeping the old
                        // index would ask for a later page of a different result set.
                        index = 1
                        protocolTypesList.addAll(communicationProtocolList)
                        showLoadingDialog()
                        mViewModel.requestDeviceList(currentParkId, protocolTypesList, statusList, index)
                    }
                })
                .setResetListener(object : ContingencyOpenBrakePopUpWindow.OnResetListener {
                    // Reset drops every protocol filter, so the reload below sends an empty
                    // protocolTypesList with the same park and status filters.
                    override fun onReset() {
                        mMsgView.visibility = View.GONE
                        mIvDoc.visibility = View.VISIBLE
                        resetScreenColor()
                        if (selectList.size > 0) {
                            selectList.clear()
                        }
                        if (deviceList.size > 0) {
                            contingencyOpenBrakeAdapter?.notifyItemRangeRemoved(0, deviceList.size)
                            deviceList.clear()
                        }
                        if (protocolTypesList.size > 0) {
                            protocolTypesList.clear()
                        }
                        index = 1
                        showLoadingDialog()
                        mViewModel.requestDeviceList(currentParkId, protocolTypesList, statusList, index)
                    }
                })
    }

    /**
     * Shows the no-network exception fragment. It only swaps the fragment; showExceptionView
     * handles which container is visible.
     */
    private fun initExceptionView() {
        val bundle = Bundle().apply { putString("EXCEPTION_TYPE", "EXCEPTION_TYPE_NO_NEW_WORK") }
        replaceFragment(supportFragmentManager, R.id.frame_layout, ExceptionFragment(), "FRAGMENT_EXCEPTION", bundle)
    }

    /**
     * Returns the filter header to its closed look: grey text and a down arrow. It is the reverse
     * of the blue text and up arrow set when the pop-up opens.
     */
    private fun resetScreenColor() {
        mTvScreen.setTextColor(ResourceUtils.getColor(this, R.color.color_grey_333333))
        mIvDoc.setImageDrawable(ResourceUtils.getDrawable(this, R.drawable.ic_down_arrow_doc))
    }

    /**
     * 根据勾选情况刷新标题栏全选按钮状态
     */
    private fun settingAllSelect() {
        // Sets the title's select-all toggle from the current selection, and stores in
        // isShowNormal what the next tap will do (true means select all, false means dismiss).
        when {
            selectList.size > 0 && deviceList.size > 0 -> {
                if (nonClickList.size > 0) {
                    nonClickList.clear()
                }
                // Counts the devices that are neither openable (wsOpening false) nor ticked. They
                // are left out of the total that select-all has to match.
                for (i in 0 until deviceList.size) {
                    if (!deviceList[i].wsOpening && !deviceList[i].isSelect) {
                        nonClickList.add(deviceList[i])
                    }
                }
                // For example, with 5 devices of which 2 cannot be ticked, ticking the other 3
                // gives 3 == 5 - 2, so the toggle shows the checked dismiss state. Ticking only 2
                // leaves it as select-all.
                if (selectList.size == deviceList.size - nonClickList.size) {
                    mTitleBarView.setLeftAttribute(ResourceUtils.getString(this, R.string.str_base_dismiss), R.drawable.ic_check_true)
                    isShowNormal = false
                } else {
                    mTitleBarView.setLeftAttribute(ResourceUtils.getString(this, R.string.str_all_choose), R.drawable.ic_check_false)
                    isShowNormal = true
                }
            }
            else -> {
                mTitleBarView.setLeftAttribute(ResourceUtils.getString(this, R.string.str_all_choose), R.drawable.ic_check_false)
                isShowNormal = true
            }
        }
    }

    /**
     * Entry point for the first load and for the "EXCEPTION EVENT" bus event. It checks the
     * network first, then resets the list and status filter and loads page 1 together with the
     * fault count.
     */
    private fun showExceptionView() {
        // -1 表示无网络
        if (NetworkUtils.getNetworkType(this) == -1) {
            // With no network, no request is made. The list is hidden and only the exception
            // fragment is shown.
            mSmartRefreshLayout.visibility = View.GONE
            mFrameLayout.visibility = View.VISIBLE
            initExceptionView()
        } else {
            mSmartRefreshLayout.visibility = View.VISIBLE
            mFrameLayout.visibility = View.GONE
            showLoadingDialog()
            if (selectList.size > 0) {
                selectList.clear()
            }
            if (deviceList.size > 0) {
                contingencyOpenBrakeAdapter?.notifyItemRangeRemoved(0, deviceList.size)
                deviceList.clear()
            }
            // The status filter is rebuilt to exactly "1", "2", "3" each time, so repeated calls
            // never add duplicate entries.
            index = 1
            statusList.clear()
            statusList.add("1")
            statusList.add("2")
            statusList.add("3")
            mViewModel.requestDeviceList(currentParkId, protocolTypesList, statusList, index)
            // The fault count is requested only here, not on the other reload paths, so the fault
            // banner only changes on a first load or an exception event.
            mViewModel.requestFaultDeviceCount()
        }
    }

    override val layoutId: Int
        get() = R.layout.activity_contingency_open_brake

    /**
     * Needs initView to have run first: every view field here is lateinit, and the adapter is
     * created there. Clicks go to viewClick, and title, refresh and row callbacks go to the
     * override methods below.
     */
    override fun initListener() {
        mTitleBarView.setOnLeftReturnClick(this)
        mTvSearch.setOnClickListener(this)
        mLinScreen.setOnClickListener(this)
        mLinSignSelectDeviceList.setOnClickListener(this)
        mRelDeviceList.setOnClickListener(this)
        mTitleBarView.setOnLeftAttributeOnClickListener(this)
        mTitleBarView.setOnRightTitleClick(this)
        mLinLongOpen.setOnClickListener(this)
        mLinSingleOpen.setOnClickListener(this)
        mIvClear.setOnClickListener(this)
        mSmartRefreshUtils.setRefreshListener(this)
        mSmartRefreshUtils.setLoadMoreListener(this)
        contingencyOpenBrakeAdapter?.setOnItemClickListener(this)
    }

    /**
     * Finds every view, sets up the RecyclerView with a vertical LinearLayoutManager and a new
     * adapter, then builds the filter pop-up. The pop-up is built last because it needs mViewLine
     * as its anchor.
     */
    override fun initView() {
        mTitleBarView = findViewById(R.id.title_bar)
        mTitleBarView.setLeftAttribute(ResourceUtils.getString(this, R.string.str_all_choose), R.drawable.ic_check_false)
        mTvSearch = findViewById(R.id.tv_search)
        mTvSearch.hint = ResourceUtils.getString(this, R.string.str_input_park_names)
        mRelRoot = findViewById(R.id.rel_root)
        mLinScreen = findViewById(R.id.lin_screen)
        mTvScreen = findViewById(R.id.tv_screen)
        mIvDoc = findViewById(R.id.iv_doc)
        mIvClear = findViewById(R.id.iv_clear)
        mMsgView = findViewById(R.id.view_msg)
        mSmartRefreshLayout = findViewById(R.id.view_smart_refresh)
        // The refresh layout is wrapped in pureScrollMode, and this activity is given as the
        // listener owner. onRefresh and onLoadMore are reached through this wrapper.
        mSmartRefreshUtils = SmartRefreshUtils.create(mSmartRefreshLayout, this).pureScrollMode()
        mRecyclerView = findViewById(R.id.recycler_view)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        contingencyOpenBrakeAdapter = ContingencyOpenBrakeAdapter(this)
        mRecyclerView.adapter = contingencyOpenBrakeAdapter
        mFrameLayout = findViewById(R.id.frame_layout)
        mLinSelectNum = findViewById(R.id.lin_select_num)
        mLinSignSelectDeviceList = findViewById(R.id.lin_sign_select_device_list)
        mLinLongOpen = findViewById(R.id.lin_long_open)
        mLinSingleOpen = findViewById(R.id.lin_single_open)
        mLinCompile = findViewById(R.id.lin_compile)
        mRelDeviceList = findViewById(R.id.rel_device_list)
        mViewLine = findViewById(R.id.view_line)
        mDoubleMsgView = findViewById(R.id.view_double_msg)
        mSingleMsgView = findViewById(R.id.view_single_msg)
        mTvFaultCount = findViewById(R.id.tv_fault_count)
        mLinFaultCount = findViewById(R.id.lin_fault_count)
        mTvSelectSize = findViewById(R.id.tv_size)
        initContingencyOpenBrakePopUpWindow()
    }

    /**
     * Registers for the bus events handled by the two onEvent methods. The matching unregister is
     * in onDestroy.
     */
    override fun inject() {
        EventBus.getDefault().register(this)
    }

    @SuppressLint("SetTextI18n")
    override fun vmAfterCreate() {
        // The first request is sent here, before the observers below are attached. Their results
        // still reach this screen because LiveData delivers a value to an observer that attaches
        // after it was set.
        showExceptionView()
        // Each successful page is appended to deviceList, so the list grows across load-more
        // calls. Reload paths must clear it first, or rows would be repeated.
        mViewModel.fetchDeviceListSuccess.observe(this, Observer {
            hideLoading()
            isLoadingMore = false
            it?.apply {
                // Clears the no-more-data flag on every response, so the footer can load more
                // again after a refresh.
                mSmartRefreshLayout.setNoMoreData(false)
                val dataList = data
                when {
                    dataList != null && dataList.isNotEmpty() -> {
                        mSmartRefreshUtils.success()
                        deviceList.addAll(dataList)
                        contingencyOpenBrakeAdapter?.setEntry(deviceList)
                        contingencyOpenBrakeAdapter?.notifyDataSetChanged()
                        mSmartRefreshLayout.visibility = View.VISIBLE
                        mFrameLayout.visibility = View.GONE
                        // The bottom count bar is shown only while at least one device is ticked.
                        // After appending, the select-all state is recomputed, because new rows
                        // change the total that select-all has to match.
                        when {
                            selectList.size > 0 -> mLinSelectNum.visibility = View.VISIBLE
                            else -> mLinSelectNum.visibility = View.GONE
                        }
                        settingAllSelect()
                    }
                    else -> {
                        // An empty or null page gives the empty view. Whether the list or the
                        // fragment is shown depends on index, as described in addEmptyView.
                        mSmartRefreshUtils.autoRefresh()
                        addEmptyView()
                    }
                }
            }
        })
        // The handled-device count arrives as a string. An empty value or "0" hides both badges;
        // any other value is shown on both the single and double badges.
        mViewModel.fetchHandlerDeviceNowCountSuccess.observe(this, Observer {
            hideLoading()
            it?.apply {
                when {
                    ResourceUtils.isNotEmpty(this) && this != "0" -> {
                        when {
                            // Badges are capped at two digits. For example, "150" and "100" both
                            // show "99", while "42" shows "42".
                            this.toLong() >= 100 -> {
                                mSingleMsgView.text = "99"
                                mDoubleMsgView.text = "99"
                            }
                            else -> {
                                mSingleMsgView.text = this
                                mDoubleMsgView.text = this
                            }
                        }
                        mSingleMsgView.visibility = View.VISIBLE
                        mDoubleMsgView.visibility = View.VISIBLE
                    }
                    else -> {
                        mSingleMsgView.visibility = View.GONE
                        mDoubleMsgView.visibility = View.GONE
                    }
                }
            }
        })
        // Fault count: an empty value or "0" hides the banner. Any other value is padded with
        // spaces and put into the str_error_aisle text.
        mViewModel.fetchFaultDeviceCountSuccess.observe(this, Observer {
            hideLoading()
            it?.apply {
                when {
                    ResourceUtils.isNotEmpty(this) && this != "0" -> {
                        mTvFaultCount.text = ResourceUtils.getFormattedString(this@ContingencyOpenBrakeActivity, R.string.str_error_aisle, " $this ")
                        mLinFaultCount.visibility = View.VISIBLE
                    }
                    else -> mLinFaultCount.visibility = View.GONE
                }
            }
        })
        // After an open request succeeds: show a success toast, refresh the badge count, reload
        // page 1 with the same filters, then open ContingencyOpenBrakeListActivity for the current
        // park.
        mViewModel.fetchOpenBrakeSuccess.observe(this, Observer {
            hideLoading()
            it?.apply {
                ToastUtils.showToast(this@ContingencyOpenBrakeActivity, ResourceUtils.getString(this@ContingencyOpenBrakeActivity, R.string.str_open_brake_success))
                mViewModel.requestHandlerDeviceNowCount()
                // The selection is cleared here. The ticked flags on the old rows disappear with
                // deviceList, because the rows are replaced by the fresh page.
                if (selectList.size > 0) {
                    selectList.clear()
                }
                if (deviceList.size > 0) {
                    contingencyOpenBrakeAdapter?.notifyItemRangeRemoved(0, deviceList.size)
                    deviceList.clear()
                }
                index = 1
                showLoadingDialog()
                mViewModel.requestDeviceList(currentParkId, protocolTypesList, statusList, index)
                startActivity(Intent(this@ContingencyOpenBrakeActivity, ContingencyOpenBrakeListActivity::class.java).apply {
                    putExtra("FETCH_PARKING_NAME", currentParkName)
                    putExtra("FETCH_PARKING_ID", currentParkId)
                })
            }
        })
        mViewModel.fetchDataError.observe(this, Observer {
            hideLoading()
            // A null error body shows nothing.
            if (it != null) commonErrorResponseData(it)
            // A failed load-more gives back its page. For example, if page 3 fails, index returns
            // to 2 and the next load-more asks for page 3 again. The guard stops index from going
            // below 1.
            if (isLoadingMore) {
                isLoadingMore = false
                if (index > 1) index--
            }
        })
        // Same page rollback as fetchDataError, for request-level failures that come with a
        // message string instead of a response object.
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
        // Records a page report, tagged with the park id from AppConfig, once the observers are in
        // place.
        ReportManager.put(SelectPageReportEnum.create("SELECT_OPEN_BRAKE_PAGE", AppConfig.getInstance().getParkId().toString()))
    }

    @SuppressLint("SetTextI18n")
    override fun leftAttributeOnClick() {
        when {
            deviceList.size > 0 -> {
                // Cleared before either branch, so after a dismiss selectList is empty. After a
                // select-all it holds only the devices ticked in the loop.
                if (selectList.size > 0) {
                    selectList.clear()
                }
                when {
                    isShowNormal -> {
                        for (i in 0 until deviceList.size) {
                            // Select-all picks the devices that can be ticked (wsOpening). selectList
                            // was cleared just above, so it holds exactly those.
                            if (deviceList[i].wsOpening) {
                                deviceList[i].isSelect = true
                                selectList.add(deviceList[i])
                            }
                        }
                        // If no device is openable, the tap only shows the str_no_click toast. The
                        // label stays on select-all, but isShowNormal is still set to false, so
                        // the next tap goes down the untick branch.
                        if (selectList.size == 0) {
                            ToastUtils.showToast(this, ResourceUtils.getString(this, R.string.str_no_click))
                        }
                        if (selectList.size > 0) {
                            mTvSelectSize.text = "${selectList.size} "
                            mTitleBarView.setLeftAttribute(ResourceUtils.getString(this, R.string.str_base_dismiss), R.drawable.ic_check_true)
                        } else {
                            mTitleBarView.setLeftAttribute(ResourceUtils.getString(this, R.string.str_all_choose), R.drawable.ic_check_false)
                        }
                        isShowNormal = false
                    }
                    else -> {
                        // Unticks every row, including rows ticked by hand, because selectList was
                        // already emptied above.
                        for (i in 0 until deviceList.size) {
                            deviceList[i].isSelect = false
                        }
                        mTitleBarView.setLeftAttribute(ResourceUtils.getString(this, R.string.str_all_choose), R.drawable.ic_check_false)
                        isShowNormal = true
                    }
                }
                when {
                    selectList.size > 0 -> mLinSelectNum.visibility = View.VISIBLE
                    else -> mLinSelectNum.visibility = View.GONE
                }
                contingencyOpenBrakeAdapter?.setEntry(deviceList)
                contingencyOpenBrakeAdapter?.notifyDataSetChanged()
            }
            else -> {
                ToastUtils.showToast(this, ResourceUtils.getString(this, R.string.str_no_device))
                mTitleBarView.setLeftAttribute(ResourceUtils.getString(this, R.string.str_all_choose), R.drawable.ic_check_false)
            }
        }
    }

    /**
     * The left back button closes the screen. rightTitleOnClick hides this button while batch mode
     * is on.
     */
    override fun leftReturnOnClick() {
        finish()
    }

    @SuppressLint("SetTextI18n")
    override fun onCheckBoxClickListener(view: View, position: Int) {
        when {
            deviceList[position].wsOpening -> {
                when {
                    deviceList[position].isSelect -> {
                        deviceList[position].isSelect = false
                        selectList.remove(deviceList[position])
                        mTvSelectSize.text = "${selectList.size} "
                    }
                    else -> {
                        deviceList[position].isSelect = true
                        selectList.add(deviceList[position])
                        mTvSelectSize.text = "${selectList.size} "
                    }
                }
                when {
                    selectList.size > 0 -> mLinSelectNum.visibility = View.VISIBLE
                    else -> mLinSelectNum.visibility = View.GONE
                }
                // Recomputed after every toggle, so ticking the last openable row by hand switches
                // the title to dismiss just as select-all would.
                settingAllSelect()
                contingencyOpenBrakeAdapter?.setEntry(deviceList)
                contingencyOpenBrakeAdapter?.notifyDataSetChanged()
            }
            else -> ToastUtils.showToast(this, ResourceUtils.getString(this, R.string.str_no_click))
        }
    }

    /**
     * Closes the pop-up if it is still showing, sends two empty events to this screen's own
     * handlers, then unregisters from the bus that inject registered with.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mContingencyOpenBrakePopUpWindow!!.isShowing()) {
            mContingencyOpenBrakePopUpWindow?.dismiss()
        }
        onEvent(BaseEventData("", 0, false))
        onEvent(EventThirdStringDTO("", "", ""))
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    fun onEvent(eventMsg: BaseEventData) {
        when (eventMsg.type) {
            "EXCEPTION EVENT" -> showExceptionView()
        }
    }

    /**
     * Moves to the next page and marks it as a load-more, so an error observer can step index back
     * if this request fails.
     */
    override fun onLoadMore() {
        index++
        isLoadingMore = true
        showLoadingDialog()
        mViewModel.requestDeviceList(currentParkId, protocolTypesList, statusList, index)
    }

    /**
     * Single-row open action. A device whose dataCollection is "3" only gets the
     * str_cloud_mode_tip toast. Any other device opens the p2PCompleteCompileActivity route with
     * the open-brake edit type and the row's serial number.
     */
    override fun onOpenBrakeClickListener(view: View, position: Int) {
        when (deviceList[position].dataCollection) {
            "3" -> ToastUtils.showToast(this, ResourceUtils.getString(this, R.string.str_cloud_mode_tip))
            else -> ARouter.getInstance().build("/base/p2PCompleteCompileActivity")
                    .withString(P2P_COMPILE_TYPE, RESOURCE_OPEN_BRAKE)
                    .withString(P2P_COMPILE_SN, deviceList[position].serialNumber)
                    .navigation()
        }
    }

    /**
     * Stops the 10-second badge polling started in onResume, so no count requests are sent while
     * the screen is not in the foreground.
     */
    override fun onPause() {
        super.onPause()
        PollingUtils.getInstance().stopPolling()
    }

    /**
     * Pull refresh keeps the current park and filters. It clears the selection and rows and asks
     * again for page 1.
     */
    override fun onRefresh() {
        if (selectList.size > 0) {
            selectList.clear()
        }
        if (deviceList.size > 0) {
            contingencyOpenBrakeAdapter?.notifyItemRangeRemoved(0, deviceList.size)
            deviceList.clear()
        }
        index = 1
        showLoadingDialog()
        mViewModel.requestDeviceList(currentParkId, protocolTypesList, statusList, index)
    }

    /**
     * Polls the handled-device count every 10000 ms while resumed. The badges are updated by the
     * fetchHandlerDeviceNowCountSuccess observer.
     */
    override fun onResume() {
        super.onResume()
        PollingUtils.getInstance().startPolling(object : PollingUtils.PollingCallBack {
            override fun onPoll() {
                mViewModel.requestHandlerDeviceNowCount()
            }
        }, 10000L)
    }

    /**
     * Switches batch mode. In batch mode the back button and the list shortcut are hidden, the
     * long/single open bar is shown, and the count bar appears only if something is ticked.
     * Leaving batch mode reverses this. Either way, the adapter is told the new mode and redraws.
     */
    override fun rightTitleOnClick() {
        when {
            isShowAllSelect -> {
                mTitleBarView.setRightTitleMessage(ResourceUtils.getString(this, R.string.str_base_dismiss))
                mTitleBarView.hideLeftBack()
                isShowAllSelect = false
                mLinSignSelectDeviceList.visibility = View.GONE
                when {
                    selectList.size > 0 -> mLinSelectNum.visibility = View.VISIBLE
                    else -> mLinSelectNum.visibility = View.GONE
                }
                mLinCompile.visibility = View.VISIBLE
            }
            else -> {
                mTitleBarView.setRightTitleMessage(ResourceUtils.getString(this, R.string.str_some_open_brake))
                mTitleBarView.showLeftBack()
                isShowAllSelect = true
                mLinSignSelectDeviceList.visibility = View.VISIBLE
                mLinSelectNum.visibility = View.GONE
                mLinCompile.visibility = View.GONE
            }
        }
        // isShowAllSelect is true outside batch mode, so the adapter gets true for the normal row
        // look and false for the batch look.
        contingencyOpenBrakeAdapter?.setShowNormal(isShowAllSelect)
        contingencyOpenBrakeAdapter?.notifyDataSetChanged()
    }

    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventMsg: EventThirdStringDTO) {
        when (eventMsg.key) {
            "EVENT_UPDATE_PARK_NAME" -> {
                currentParkName = DeviceUiHelper.nullToEmpty(eventMsg.value1)
                currentParkId = DeviceUiHelper.nullToEmpty(eventMsg.value2)
                mTvSearch.text = currentParkName
                mIvClear.visibility = View.VISIBLE
                if (selectList.size > 0) {
                    selectList.clear()
                }
                if (deviceList.size > 0) {
                    contingencyOpenBrakeAdapter?.notifyItemRangeRemoved(0, deviceList.size)
                    deviceList.clear()
                }
                index = 1
                showLoadingDialog()
                mViewModel.requestDeviceList(currentParkId, protocolTypesList, statusList, index)
            }
        }
    }

    /**
     * Handles the plain clicks registered in initListener.
     */
    override fun viewClick(view: View) {
        when (view.id) {
            // Opens park selection with the current park. This screen only changes its park in the
            // EVENT_UPDATE_PARK_NAME handler.
            R.id.tv_search -> startActivity(Intent(this, DisasterSelectParkingActivity::class.java).apply {
                putExtra("FETCH_PARKING_NAME", currentParkName)
                putExtra("FETCH_PARKING_ID", currentParkId)
            })
            R.id.lin_screen -> {
                when {
                    // The header works as a toggle: a tap closes an open pop-up and greys the
                    // header, and a tap on a closed pop-up opens it and turns the header blue with
                    // an up arrow.
                    mContingencyOpenBrakePopUpWindow!!.isShowing() -> {
                        mContingencyOpenBrakePopUpWindow?.dismiss()
                        resetScreenColor()
                    }
                    else -> {
                        mContingencyOpenBrakePopUpWindow?.show()
                        mTvScreen.setTextColor(ResourceUtils.getColor(this, R.color.color_blue_007EE6))
                        mIvDoc.setImageDrawable(ResourceUtils.getDrawable(this, R.drawable.ic_up_arrow_doc))
                    }
                }
            }
            R.id.rel_device_list, R.id.lin_sign_select_device_list -> startActivity(Intent(this, ContingencyOpenBrakeListActivity::class.java).apply {
                putExtra("FETCH_PARKING_NAME", currentParkName)
                putExtra("FETCH_PARKING_ID", currentParkId)
            })
            R.id.lin_long_open -> {
                when {
                    // Asks for confirmation, showing the ticked count. With nothing ticked it only
                    // shows the str_check_device toast.
                    selectList.size > 0 -> RemindPopUpWindow(this, mRelRoot).initView()
                            .setFocusable(true)
                            .setDefaultLeftClick()
                            .setContentMsg(ResourceUtils.getFormattedString(this, R.string.str_is_sure_long_single_open, " ${selectList.size} "))
                            .setRightOnClickListener(object : RemindPopUpWindow.OnRightClickListener {
                                override fun onClick() {
                                    when {
                                        // selectSnList is cleared and rebuilt from selectList on
                                        // each confirm, so it never carries serial numbers from an
                                        // earlier request.
                                        selectSnList.size > 0 -> selectSnList.clear()
                                    }
                                    when {
                                        selectList.size > 0 -> {
                                            for (i in 0 until selectList.size) {
                                                selectSnList.add(selectList[i].serialNumber)
                                            }
                                            showLoadingDialog()
                                            // 2：长开
                                            mViewModel.requestOpenBrake(selectSnList, "2")
                                        }
                                    }
                                }
                            })
                            .show()
                    else -> ToastUtils.showToast(this, ResourceUtils.getString(this, R.string.str_check_device))
                }
            }
            // Same confirm-then-send flow as long open, with a different prompt text and open
            // type.
            R.id.lin_single_open -> {
                when {
                    selectList.size > 0 -> RemindPopUpWindow(this, mRelRoot).initView()
                            .setFocusable(true)
                            .setDefaultLeftClick()
                            .setContentMsg(ResourceUtils.getFormattedString(this, R.string.str_is_sure_single_open, " ${selectList.size} "))
                            .setRightOnClickListener(object : RemindPopUpWindow.OnRightClickListener {
                                override fun onClick() {
                                    when {
                                        selectSnList.size > 0 -> selectSnList.clear()
                                    }
                                    when {
                                        selectList.size > 0 -> {
                                            for (i in 0 until selectList.size) {
                                                selectSnList.add(selectList[i].serialNumber)
                                            }
                                            showLoadingDialog()
                                            // 1：单开
                                            mViewModel.requestOpenBrake(selectSnList, "1")
                                        }
                                    }
                                }
                            })
                            .show()
                    else -> ToastUtils.showToast(this, ResourceUtils.getString(this, R.string.str_check_device))
                }
            }
            // Drops the chosen park. Name and id become empty, the search text is cleared, the
            // clear button is hidden, and page 1 is reloaded with an empty park id and the current
            // filters.
            R.id.iv_clear -> {
                if (selectList.size > 0) {
                    selectList.clear()
                }
                if (deviceList.size > 0) {
                    contingencyOpenBrakeAdapter?.notifyItemRangeRemoved(0, deviceList.size)
                    deviceList.clear()
                }
                currentParkId = ""
                currentParkName = ""
                mTvSearch.text = currentParkId
                mIvClear.visibility = View.GONE
                index = 1
                showLoadingDialog()
                mViewModel.requestDeviceList(currentParkId, protocolTypesList, statusList, index)
            }
        }
    }
}

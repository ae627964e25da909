/*
 * Shows a paged list of devices loaded through DeviceStateTestVM, filtered by a device SN picked
 * on another screen and by statuses picked in a screening popup, with per-row buttons that send an
 * open or close command. Every filter change (SN event, clear, popup confirm or reset,
 * pull-to-refresh) runs the same steps: announce removal of the current rows, clear deviceList,
 * set index to 1, show loading, then call requestDeviceList with deviceSN, statusList,
 * deviceTypesList and index. Load-more raises index and sets isLoadingMore. The observers append
 * returned rows, or move index back down on failure. The EventBus registration made in inject is
 * dropped in onDestroy.
 */
package com.ellerix.android.simulator.device

import android.annotation.SuppressLint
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
import com.android.icetech.base.event.EventDoubleStringDTO
import app.exception.ExceptionFragment
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.ui.msg.MsgView
import app.picker.RemindPopUpWindow
import app.ui.smart.SmartRefreshUtils
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import app.startup.AppCleaner
import app.net.http.NetworkUtils
import app.ui.ResourceUtils
import app.util.log.ToastUtils
import com.ellerix.android.simulator.R
import com.ellerix.android.simulator.device.adapter.DeviceStateTestAdapter
import com.ellerix.android.simulator.device.entry.response.FetchCompileBrakeResponseDTO
import com.android.icetech.disaster_plan.entry.response.FetchDeviceListResponseDTO
import com.ellerix.android.simulator.device.viewmodel.DeviceStateTestVM
import simulator.ui.DeviceStateTestScreenPopupWindow
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The activity passes itself as the listener for the title bar, the refresh helper and the adapter
 * rows, and plain view clicks are handled in viewClick.
 */
class DeviceStateTestActivity : BaseMVVMActivity<DeviceStateTestVM>(), OnTitleClickListener, SmartRefreshUtils.LoadMoreListener, SmartRefreshUtils.RefreshListener, DeviceStateTestAdapter.OnItemClickListener {
    private lateinit var mTitleBarView: TitleBarView
    private lateinit var mTvSearch: TextView
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mSmartRefreshLayout: SmartRefreshLayout
    private lateinit var mSmartRefreshUtils: SmartRefreshUtils
    private lateinit var mFrameLayout: FrameLayout

    private lateinit var mRelRootView: RelativeLayout
    private lateinit var mViewLine: View

    private lateinit var mTvScreen: TextView
    private lateinit var mIvDoc: ImageView
    private lateinit var mMsgView: MsgView
    private lateinit var mLinScreen: LinearLayout
    private lateinit var mIvClear: ImageView

    /**
     * Created in initView. initListener attaches the row listener through a safe call, so the
     * listener is only set when the adapter already exists.
     */
    private var deviceStateTestAdapter: DeviceStateTestAdapter? = null
    private var deviceStateTestScreenPopupWindow: DeviceStateTestScreenPopupWindow? = null

    /**
     * SN filter sent with every list request. It is set from the selection event and becomes an
     * empty string when cleared.
     */
    private var deviceSN = ""
    /**
     * Page number of the last request, starting at 1. A new query sets it back to 1, onLoadMore
     * raises it, and a failed load-more lowers it again.
     */
    private var index = 1
    /**
     * True only from onLoadMore until the next response or error arrives. The error observers use
     * it to decide whether to roll index back.
     */
    private var isLoadingMore = false

    /**
     * Sent with each request but never changed in this class. statusList is refilled by popup
     * confirm and emptied by popup reset.
     */
    private var deviceTypesList: MutableList<String> = ArrayList()
    /**
     * Holds every page loaded so far. Row positions from the adapter index into it, so it must
     * stay in step with what the adapter shows.
     */
    private var deviceList: MutableList<FetchDeviceListResponseDTO.DataBean> = ArrayList()
    private var statusList: MutableList<String> = ArrayList()

    override val layoutId: Int
        get() = R.layout.activity_device_state_test

    override fun initListener() {
        mTitleBarView.setOnLeftReturnClick(this)
        mLinScreen.setOnClickListener(this)
        mSmartRefreshUtils.setLoadMoreListener(this)
        mSmartRefreshUtils.setRefreshListener(this)
        mTvSearch.setOnClickListener(this)
        mIvClear.setOnClickListener(this)
        // Depends on initView having created the adapter, or the safe call does nothing.
        deviceStateTestAdapter?.setOnItemClickListener(this)
    }

    override fun initView() {
        mTitleBarView = findViewById<View>(R.id.title_bar) as TitleBarView
        mTvSearch = findViewById<View>(R.id.tv_search) as TextView
        mTvSearch.hint = ResourceUtils.getString(this, R.string.str_input_device_code)

        mRecyclerView = findViewById<View>(R.id.recycler_view) as RecyclerView
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        deviceStateTestAdapter = DeviceStateTestAdapter(this@DeviceStateTestActivity)
        mRecyclerView.adapter = deviceStateTestAdapter

        mSmartRefreshLayout = findViewById<View>(R.id.view_smart_refresh) as SmartRefreshLayout
        // Refresh and load-more callbacks from this layout reach onRefresh and onLoadMore through
        // the listeners registered in initListener.
        mSmartRefreshUtils = SmartRefreshUtils.create(mSmartRefreshLayout, this)
        mFrameLayout = findViewById<View>(R.id.frame_layout) as FrameLayout

        mRelRootView = findViewById<View>(R.id.rel_root_view) as RelativeLayout
        mViewLine = findViewById(R.id.view_line)

        mTvScreen = findViewById<View>(R.id.tv_screen) as TextView
        mIvDoc = findViewById<View>(R.id.iv_doc) as ImageView
        mMsgView = findViewById<View>(R.id.view_msg) as MsgView
        mLinScreen = findViewById<View>(R.id.lin_screen) as LinearLayout
        mIvClear = findViewById<View>(R.id.iv_clear) as ImageView

        // Built here because viewClick uses the popup with a non-null assertion.
        initDeviceStateTestPopUpWindow()
    }

    override fun inject() {
        // Paired with the unregister in onDestroy so the bus keeps no reference to a destroyed
        // activity.
        EventBus.getDefault().register(this)
    }

    override fun vmAfterCreate() {
        // 加载网络请求
        showExceptionView()

        // Appends a non-empty page and hands the whole accumulated list back to the adapter. A
        // null or empty page goes to the empty-view path, where index decides whether the list
        // stays visible.
        mViewModel.fetchDeviceListSuccess.observe(this, object : Observer<FetchDeviceListResponseDTO?> {
            override fun onChanged(response: FetchDeviceListResponseDTO?) {
                hideLoading()
                isLoadingMore = false
                if (response != null) {
                    // Cleared on every response so a no-more-data footer from an earlier query
                    // does not carry into a new one.
                    mSmartRefreshLayout.setNoMoreData(false)
                    if (response.data != null && !response.data!!.isEmpty()) {
                        mSmartRefreshUtils.success()
                        deviceList.addAll(response.data!!)

                        deviceStateTestAdapter?.setEntry(deviceList)
                        deviceStateTestAdapter?.notifyDataSetChanged()

                        mSmartRefreshLayout.setVisibility(View.VISIBLE)
                        mFrameLayout.setVisibility(View.GONE)
                    } else {
                        mSmartRefreshUtils.autoRefresh()
                        addEmptyView()
                    }
                }
            }
        })

        mViewModel.fetchCompileBrakeSuccess.observe(this, object : Observer<FetchCompileBrakeResponseDTO?> {
            override fun onChanged(response: FetchCompileBrakeResponseDTO?) {
                hideLoading()
                if (response != null) {
                    ToastUtils.showToast(this@DeviceStateTestActivity, ResourceUtils.getString(this@DeviceStateTestActivity, R.string.str_compile_success))
                }
            }
        })

        // Failures that arrive as plain text. If a load-more was in flight, index rolls back but
        // never below 1. For example, onLoadMore moves index from 2 to 3, the failure returns it
        // to 2, and the next load-more asks for page 3 again.
        mViewModel.fetchRequestError.observe(this, object : Observer<String?> {
            override fun onChanged(response: String?) {
                hideLoading()
                if (isLoadingMore) {
                    isLoadingMore = false
                    if (index > 1) index--
                }
                ToastUtils.showToast(this@DeviceStateTestActivity, response.toString())
            }
        })

        // Failures that arrive as a list response with a code. They are shown by code first, then
        // get the same load-more rollback as text errors.
        mViewModel.fetchDataError.observe(this, object : Observer<FetchDeviceListResponseDTO?> {
            override fun onChanged(response: FetchDeviceListResponseDTO?) {
                hideLoading()
                response?.let { commonErrorResponseData(it) }
                if (isLoadingMore) {
                    isLoadingMore = false
                    if (index > 1) index--
                }
            }
        })
    }

    /**
     * Dispatches on the response code string. "401" opens a single-button notice that logs the
     * user out, "404" counts as an empty result, and anything else shows msg as a toast.
     */
    private fun commonErrorResponseData(response: FetchDeviceListResponseDTO) {
        when {
            "401".equals(response.code) -> {
                // Anchored on the root layout and not focusable, with one confirm button.
                RemindPopUpWindow(this@DeviceStateTestActivity, mRelRootView).initView()
                        .setContentMsg(response.msg!!)
                        .setFocusable(false)
                        .showSingleBtn(true)
                        ?.setSingleBtnContent(ResourceUtils.getString(this@DeviceStateTestActivity, R.string.str_base_ok))
                        ?.setSingleOnClickListener(object : RemindPopUpWindow.OnSingleClickListener {
                            override fun onSingleClick() {
                                // App state is reset before the login route opens, and finish then
                                // removes this screen so the user cannot go back to it.
                                AppCleaner.resetAll()
                                // 跳转到登陆
                                ARouter.getInstance()
                                        .build("/login/loginActivity")
                                        .navigation()
                                finish()
                            }
                        })?.show()
            }

            "404".equals(response.code) -> {
                // The current index decides whether the placeholder replaces the list or the list
                // just stops loading more.
                addEmptyView()
            }

            else -> {
                ToastUtils.showToast(this@DeviceStateTestActivity, response.msg!!)
            }

        }

    }

    override fun leftReturnOnClick() {
        finish()
    }

    /**
     * Runs on the main thread. Only the EVENT_FETCH_DEVICE_LIST key acts, with value1 carrying the
     * chosen SN, which starts a fresh query from page 1 and shows the clear icon.
     */
    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventMsg: EventDoubleStringDTO) {
        when (eventMsg.key) {
            "EVENT_FETCH_DEVICE_LIST" -> {
                if (deviceList.size > 0) {
                    // The count is read before clear so the removal range matches the rows the
                    // adapter was showing.
                    deviceStateTestAdapter?.notifyItemRangeRemoved(0, deviceList.size)
                    deviceList.clear()
                }
                deviceSN = if (ResourceUtils.isNotEmpty(eventMsg.value1!!)) eventMsg.value1!! else ""
                index = 1
                mTvSearch.text = deviceSN
                mIvClear.visibility = View.VISIBLE

                showLoadingDialog()
                mViewModel.requestDeviceList(deviceSN, statusList, deviceTypesList, index)
            }
        }

    }

    /**
     * lin_screen toggles the screening popup and its header styling. tv_search opens the device
     * selection route with the current SN. iv_clear drops the SN and reloads from page 1.
     */
    override fun viewClick(view: View) {
        when (view.id) {
            R.id.lin_screen -> {
                // Opening the popup turns the header blue with an up arrow. Closing it restores
                // the grey style through resetScreenColor.
                if (deviceStateTestScreenPopupWindow!!.isShowing()) {
                    deviceStateTestScreenPopupWindow?.dismiss()
                    resetScreenColor()
                } else {
                    deviceStateTestScreenPopupWindow?.show()
                    mTvScreen.setTextColor(ResourceUtils.getColor(this, R.color.color_blue_007EE6))
                    mIvDoc.setImageDrawable(ResourceUtils.getDrawable(this, R.drawable.ic_up_arrow_doc))
                }
            }

            R.id.tv_search -> {
                ARouter.getInstance().build("/parking/selectDeviceActivity")
                        .withString(CURRENT_SELECT_DEVICE, deviceSN)
                        .navigation()
            }

            R.id.iv_clear -> {
                deviceSN = ""
                mTvSearch.text = deviceSN
                // INVISIBLE keeps the icon's layout space, so the search field does not shift.
                mIvClear.visibility = View.INVISIBLE
                if (deviceList.size > 0) {
                    deviceStateTestAdapter?.notifyItemRangeRemoved(0, deviceList.size)
                    deviceList.clear()
                }
                index = 1

                showLoadingDialog()
                mViewModel.requestDeviceList(deviceSN, statusList, deviceTypesList, index)
            }

            else -> {}
        }
    }

    /**
     * Next page with the same filters. The success observer appends it, and the error observers
     * undo the increment.
     */
    override fun onLoadMore() {
        index++
        isLoadingMore = true
        showLoadingDialog()
        mViewModel.requestDeviceList(deviceSN, statusList, deviceTypesList, index)
    }

    /**
     * Keeps the SN and status filters and reloads from page 1.
     */
    override fun onRefresh() {
        if (deviceList.size > 0) {
            deviceStateTestAdapter?.notifyItemRangeRemoved(0, deviceList.size)
            deviceList.clear()
        }
        index = 1

        showLoadingDialog()
        mViewModel.requestDeviceList(deviceSN, statusList, deviceTypesList, index)
    }

    override fun onCloseBrakeClickListener(view: View, position: Int) {
        showLoadingDialog()
        // "0" closes the barrier for this row's inandoutCode, and the open handler below sends
        // "1". A success toast is shown by the fetchCompileBrakeSuccess observer. Failures arrive as text through
        // fetchRequestError.
        mViewModel.requestCompileBrake(deviceList[position].inandoutCode.toString(), "0")
    }

    /**
     * Same request as closing, but with "1". position comes from the adapter and indexes
     * deviceList directly.
     */
    override fun onOpenBrakeClickListener(view: View, position: Int) {
        showLoadingDialog()
        mViewModel.requestCompileBrake(deviceList[position].inandoutCode.toString(), "1")
    }

    /**
     * Puts the no-device exception fragment into the frame. With index 2 or more, earlier pages
     * exist, so the list stays visible and the footer reports no more data. With index 1, the list
     * is hidden and the placeholder shown. For example, an empty first response leaves index at 1,
     * so only the placeholder shows.
     */
    private fun addEmptyView() {
        val excTypBundle = Bundle()
        excTypBundle.putString("EXCEPTION_TYPE", "EXCEPTION_TYPE_NO_CLIENT_DEVICE")
        replaceFragment(supportFragmentManager, R.id.frame_layout,
                ExceptionFragment(), "FRAGMENT_EXCEPTION", excTypBundle)

        if (index >= 2) {
            mSmartRefreshLayout.setVisibility(View.VISIBLE)
            mFrameLayout.setVisibility(View.GONE)
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData()
        } else {
            mSmartRefreshLayout.setVisibility(View.GONE)
            mFrameLayout.setVisibility(View.VISIBLE)
        }
    }

    /**
     * Unregisters after the base teardown so no further bus events reach this activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        onEvent(EventDoubleStringDTO("", ""))
        EventBus.getDefault().unregister(this)
    }

    /**
     * 无网络连接时显示的异常界面
     */
    private fun initExceptionView() {
        // Uses addFragment rather than replaceFragment, with the same FRAGMENT_EXCEPTION tag used
        // by addEmptyView.
        val excTypBundle = Bundle()
        excTypBundle.putString("EXCEPTION_TYPE", "EXCEPTION_TYPE_NO_NEW_WORK")
        addFragment(supportFragmentManager, R.id.frame_layout,
                ExceptionFragment(), "FRAGMENT_EXCEPTION", excTypBundle)
    }

    private fun initDeviceStateTestPopUpWindow() {
        // Dismissing the popup restores the header style. Confirm applies the chosen statuses and
        // reloads from page 1. Reset drops all statuses and reloads from page 1.
        deviceStateTestScreenPopupWindow = DeviceStateTestScreenPopupWindow(this@DeviceStateTestActivity, mViewLine)
                .builder()
                .setOnDismissClickListener(object : DeviceStateTestScreenPopupWindow.OnDismissClickListener { // PopupWindow消失事件
                    override fun onDismissClick() {
                        resetScreenColor()
                    }
                })?.setConfirmListener(object : DeviceStateTestScreenPopupWindow.OnConfirmListener { // 确定事件
                    override fun onConfirm(count: Int, communicationProtocolList: List<String>) {
                        // A positive count replaces the arrow with a number badge. For example,
                        // two chosen statuses show "2". A count of 0 brings the arrow back in
                        // grey.
                        if (count > 0) {
                            mMsgView.text = count.toString()
                            mMsgView.visibility = View.VISIBLE

                            mIvDoc.visibility = View.GONE
                        } else {
                            mMsgView.visibility = View.GONE

                            mIvDoc.visibility = View.VISIBLE
                            resetScreenColor()
                        }

                        // Contents are replaced in place, so the same list object is passed to
                        // every later requestDeviceList call.
                        statusList.clear()
                        if (!communicationProtocolList.isEmpty()) {
                            statusList.addAll(communicationProtocolList)
                        }

                        if (deviceList.size > 0) {
                            deviceStateTestAdapter?.notifyItemRangeRemoved(0, deviceList.size)
                            deviceList.clear()
                        }
                        index = 1

                        showLoadingDialog()
                        mViewModel.requestDeviceList(deviceSN, statusList, deviceTypesList, index)
                    }
                })?.setResetListener(object : DeviceStateTestScreenPopupWindow.OnResetListener { // 重置事件
                    override fun onReset() {
                        mMsgView.visibility = View.GONE
                        mIvDoc.visibility = View.VISIBLE
                        resetScreenColor()

                        // The list is emptied in place before the reload, so the request goes out
                        // with no status filter.
                        if (statusList.size > 0) {
                            statusList.clear()
                        }
                        if (deviceList.size > 0) {
                            deviceStateTestAdapter?.notifyItemRangeRemoved(0, deviceList.size)
                            deviceList.clear()
                        }
                        index = 1
                        showLoadingDialog()
                        mViewModel.requestDeviceList(deviceSN, statusList, deviceTypesList, index)
                    }
                })
    }

    /**
     * Grey text with a down arrow, the closed-popup look that undoes the blue styling from
     * viewClick.
     */
    private fun resetScreenColor() {
        mTvScreen.setTextColor(ResourceUtils.getColor(this, R.color.color_grey_333333))
        mIvDoc.setImageDrawable(ResourceUtils.getDrawable(this, R.drawable.ic_down_arrow_doc))
    }

    /**
     * A networkType of -1 counts as no connection, so the no-network placeholder is shown instead
     * of the list. Otherwise the first page is requested with the initial empty SN, the current
     * statuses and index 1.
     */
    private fun showExceptionView() {
        // 先判断是否有网络连接，再去显示缺省页
        if (NetworkUtils.networkType(this) == -1) {
            mSmartRefreshLayout.setVisibility(View.GONE)
            mFrameLayout.setVisibility(View.VISIBLE)
            initExceptionView()
        } else {
            mSmartRefreshLayout.setVisibility(View.VISIBLE)
            mFrameLayout.setVisibility(View.GONE)
            showLoadingDialog()
            mViewModel.requestDeviceList(deviceSN, statusList, deviceTypesList, index)
        }
    }

    /**
     * Extra key under which the current SN is passed to the device selection route.
     */
    companion object {
        /**
         * 当前选中的道闸设备
         */
        const val CURRENT_SELECT_DEVICE = "CURRENT_SELECT_DEVICE_TYPE"
    }
}

/*
 * Shows a paged list of offline devices for one device serial number, which arrives as an intent
 * extra. Page requests go through DeviceOffLineVM, and the activity observes three LiveData
 * streams: one for successful JSON, one for business errors and one for transport errors. The
 * `index` page counter and `offlineList` are shared by every path. Refresh resets them, load-more
 * advances the page, and either error path steps the page back. With no network, or when no
 * devices come back, an exception fragment is shown in the frame layout instead of the list.
 */
package com.android.icetech.car_park.basis.parking

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.android.icetech.base.event.BaseEventData
import app.exception.ExceptionFragment
import com.android.icetech.base.frame.BaseMVVMActivity
import app.picker.RemindPopUpWindow
import app.ui.smart.SmartRefreshUtils
import app.ui.smart.SmartRefreshUtils.LoadMoreListener
import app.ui.smart.SmartRefreshUtils.RefreshListener
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import app.net.http.NetworkUtils
import app.ui.ResourceUtils
import app.startup.AppCleaner
import app.util.log.ToastUtils
import com.android.icetech.car_park.R
import app.devicemanager.adapter.DeviceOfflineAdapter
import com.android.icetech.car_park.basis.parking.entry.response.FetchDeviceOfflineResponseDTO
import com.android.icetech.car_park.basis.parking.viewmodel.DeviceOffLineVM
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *   desc: 设备列表界面
 */
class DeviceOffLineActivity : BaseMVVMActivity<DeviceOffLineVM>(),
    OnTitleClickListener, RefreshListener, LoadMoreListener {

    private lateinit var mTitleBarView: TitleBarView
    private lateinit var mSmartRefreshLayout: SmartRefreshLayout
    private lateinit var mSmartRefreshUtils: SmartRefreshUtils
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mFrameLayout: FrameLayout
    private lateinit var mLinRootView: LinearLayout

    private lateinit var deviceOfflineAdapter: DeviceOfflineAdapter

    /**
     * Used only by initExceptionView for the no-network case; the empty-list case creates a new
     * ExceptionFragment each time.
     */
    private val exceptionFragment = ExceptionFragment()
    /**
     * Collects every page loaded since the last refresh, and the same list object is passed to the
     * adapter after each page.
     */
    private var offlineList: MutableList<FetchDeviceOfflineResponseDTO.DataBean> = mutableListOf()

    /**
     * Set in inject and sent with every page request.
     */
    private var sn = ""
    /**
     * One-based page number; onRefresh sets it back to 1, and the error observers only decrement
     * it while it is above 1.
     */
    private var index = 1
    override val layoutId: Int
        get() = R.layout.activity_device_off_line

    override fun inject() {
        EventBus.getDefault().register(this)
        // The `!!` throws if the launching intent lacks DEVICE_OFF_LINE_SN, so callers must always
        // put that extra.
        sn = intent.getStringExtra(DEVICE_OFF_LINE_SN)!!
    }

    override fun initView() {
        mTitleBarView = findViewById(R.id.title_bar)
        mSmartRefreshLayout = findViewById(R.id.view_smart_refresh)
        mSmartRefreshUtils = SmartRefreshUtils.create(mSmartRefreshLayout, this).pureScrollMode()

        mRecyclerView = findViewById(R.id.recycler_view)
        mFrameLayout = findViewById(R.id.frame_layout)
        mLinRootView = findViewById(R.id.lin_root_view)

        mRecyclerView.layoutManager = LinearLayoutManager(this)
        deviceOfflineAdapter = DeviceOfflineAdapter(this)
        mRecyclerView.adapter = deviceOfflineAdapter
    }

    override fun initListener() {
        mTitleBarView.setOnLeftReturnClick(this)
        mSmartRefreshUtils.setRefreshListener(this)
        mSmartRefreshUtils.setLoadMoreListener(this)
    }

    override fun vmAfterCreate() {
        // Sends the first request for the current page, or shows the no-network view instead.
        showExceptionView()
        getViewModel().fetchDeviceListSuccess.observe(this, Observer<String> { response ->
            hideLoading()
            response?.let {
                // If parsing yields null or `data` is null, nothing changes and the list stays as
                // it was.
                Gson().fromJson(response, FetchDeviceOfflineResponseDTO::class.java)?.let { offlineResponse ->
                    offlineResponse.data?.let {
                        // Clears any earlier no-more-data state so that load-more works again
                        // after a non-empty page.
                        mSmartRefreshLayout.setNoMoreData(false)
                        if (it.isNotEmpty()) {
                            mSmartRefreshUtils.success()
                            // Appends instead of replacing, so page 3 is added after pages 1 and
                            // 2.
                            offlineList.addAll(offlineResponse.data!!)
                            deviceOfflineAdapter.setData(offlineList)
                            deviceOfflineAdapter.notifyDataSetChanged()
                            mSmartRefreshLayout.visibility = View.VISIBLE
                            mFrameLayout.visibility = View.GONE
                        } else {
                            // An empty page goes to addEmptyView, which tells a first page with no
                            // devices apart from a later page that ran out.
                            mSmartRefreshUtils.autoRefresh()
                            addEmptyView()
                        }
                    }
                }
            }
        })

        getViewModel().fetchDataError.observe(this, Observer<String> { response ->
            hideLoading()
            response?.let { commonErrorResponseData(it) }
            // Business-error rollback: if page 3 fails, index goes back to 2, so the next
            // load-more asks for page 3 again.
            if (index > 1) {
                index--
            }
        })

        // Transport failures only toast the message. The list is left as it was, and a failed
        // load-more steps the page index back.
        getViewModel().fetchRequestError.observe(this, Observer<String> { error ->
            hideLoading()
            if (index > 1) {
                index--
            }
            ToastUtils.instance.showToast(this@DeviceOffLineActivity, error)
        })

    }

    override fun viewClick(view: View) {
    }

    override fun leftReturnOnClick() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        onEvent(BaseEventData("", 0, false))
        // Matches the registration done in inject.
        EventBus.getDefault().unregister(this)
    }

    /**
     * 添加空布局
     */
    private fun addEmptyView() {
        val bundle = Bundle()
        bundle.putString("EXCEPTION_TYPE", "EXCEPTION_NO_OFFLINE_DEVICE")
        replaceFragment(
            supportFragmentManager,
            R.id.frame_layout,
            ExceptionFragment(),
            "FRAGMENT_EXCEPTION",
            bundle
        )
        // An index of 2 or more means a later page came back empty, so the list stays visible and
        // its footer is marked finished. On page 1 there are no devices at all, so only the
        // exception container is shown.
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
     * 初始化异常界面
     */
    private fun initExceptionView() {
        val bundle = Bundle()
        bundle.putString("EXCEPTION_TYPE", "EXCEPTION_TYPE_NO_NEW_WORK")
        addFragment(
            supportFragmentManager,
            R.id.frame_layout,
            exceptionFragment,
            "FRAGMENT_EXCEPTION",
            bundle
        )
    }

    private fun showExceptionView() {
        // A network type of -1 is treated as no connection, and in that case no request is sent.
        if (NetworkUtils.getNetworkType(this@DeviceOffLineActivity) == -1) {
            mSmartRefreshLayout.visibility = View.GONE
            mFrameLayout.visibility = View.VISIBLE
            initExceptionView()
        } else {
            mSmartRefreshLayout.visibility = View.VISIBLE
            mFrameLayout.visibility = View.GONE
            showLoadingDialog()
            // Asks for the current index, which is not always 1 when this runs again through
            // onEvent.
            getViewModel().requestOfflineRecord(sn, index)
        }
    }

    /**
     * Runs on the main thread, and only the "EXCEPTION EVENT" type is acted on, by retrying
     * through showExceptionView. Every other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    fun onEvent(eventMsg: BaseEventData) {
        when (eventMsg.type) {
            "EXCEPTION EVENT" -> {
                showExceptionView()
            }

        }
    }

    private fun commonErrorResponseData(response: String) {
        Gson().fromJson(response, FetchDeviceOfflineResponseDTO::class.java)?.let {
            // Code "401" shows a single-button popup, and its button resets app state, opens the
            // login route and closes this screen. Any other code shows `msg` as a toast. Both
            // branches use `msg!!`, so a response without `msg` throws.
            when (it.code) {
                "401" -> {
                    val remindPopUpWindow =
                        RemindPopUpWindow(this@DeviceOffLineActivity, mLinRootView).initView()
                    remindPopUpWindow.setContentMsg(it.msg!!)
                        .setFocusable(false)
                        .showSingleBtn(true)
                        .setSingleBtnContent(ResourceUtils.instance
                            .getString(this@DeviceOffLineActivity, R.string.str_base_ok))
                        .setSingleOnClickListener { // 登录状态失效、退出
                            AppCleaner.resetAll()
                            ARouter.getInstance().build("/login/loginActivity").navigation()
                            finish()
                        }.show()
                }
                else -> {
                    ToastUtils.instance.showToast(this@DeviceOffLineActivity, it.msg!!)
                }
            }
        }
    }

    override fun onLoadMore() {
        // The page advances before the request, so either error observer can step it back if that
        // page fails.
        index++
        showLoadingDialog()
        getViewModel().requestOfflineRecord(sn, index)
    }

    override fun onRefresh() {
        if (offlineList.size > 0) {
            // The removal is reported while the list still holds its items, so the adapter is told
            // the old size before clearing.
            deviceOfflineAdapter.notifyItemRangeRemoved(0, offlineList.size)
            offlineList.clear()
        }
        index = 1
        showLoadingDialog()
        getViewModel().requestOfflineRecord(sn, index)
    }

    companion object {
        const val DEVICE_OFF_LINE_SN = "DEVICE_OFF_LINE_SN"
    }

}

/*
 * Shows a paged list of parks with their report amounts, optionally filtered to one park, and lets
 * the user report a park's account. Every load goes through requestMineParkList(currentParkCode,
 * index). The fetchMineParkListSuccess observer appends rows to parkList and pushes it to the
 * adapter, or shows an empty state in frame_layout. A park picked on the selection screen comes
 * back as an EventBus event, not as an activity result. It sets the filter and reloads from page
 * 1. A confirmed report that succeeds resets the app through AppCleaner and navigates to the login
 * screen.
 */
package com.android.icetech.mine.statement

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import app.exception.ExceptionFragment
import app.net.http.NetworkUtils
import app.picker.RemindPopUpWindow
import app.startup.AppCleaner
import app.ui.DeviceUiHelper
import app.ui.ResourceUtils
import app.ui.smart.SmartRefreshUtils
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import app.util.log.ToastUtils
import com.android.icetech.base.event.BaseEventData
import com.android.icetech.base.event.EventThirdStringDTO
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.mine.R
import com.android.icetech.mine.adapter.MoreParkStatementAdapter
import com.android.icetech.mine.response.FetchVIPParkListResponseDTO
import com.android.icetech.mine.viewmodel.MoreParkStatementVM
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 更多车场
 */
@Route(path = "/mine/moreParkStatementActivity")
class MoreParkStatementActivity : BaseMVVMActivity<MoreParkStatementVM>(), OnTitleClickListener,
    SmartRefreshUtils.LoadMoreListener, SmartRefreshUtils.RefreshListener,
    MoreParkStatementAdapter.OnItemClickListener {

    private lateinit var titleBarView: TitleBarView
    private lateinit var tvSearch: TextView
    private lateinit var ivClear: ImageView
    private lateinit var smartRefresh: SmartRefreshLayout
    private lateinit var smartRefreshUtils: SmartRefreshUtils
    private lateinit var recyclerView: RecyclerView
    /**
     * Nullable because initView creates it; the ?. calls before then do nothing.
     */
    private var moreParkStatementAdapter: MoreParkStatementAdapter? = null
    /**
     * Holds the rows of every page loaded since the last refresh, and the whole list is passed to
     * the adapter each time.
     */
    private var parkList: MutableList<FetchVIPParkListResponseDTO.DataBean.RowsBean> = ArrayList()
    private lateinit var frameLayout: FrameLayout

    //当前车场名称
    private var currentParkName = ""

    //当前车场code
    private var currentParkCode = ""

    companion object {
        //点击车场，需要回设车场赋值
        const val NEED_PARK_CODE = "NEED_PARK_CODE"

        //标题类型
        const val FETCH_TITLE_TYPE = "FETCH_TITLE_TYPE"

        //车场的名称
        const val FETCH_PARKING_NAME = "FETCH_PARKING_NAME"

        //车场的code
        const val FETCH_PARKING_CODE = "FETCH_PARKING_CODE"
    }

    /**
     * Page number sent with each request. It starts at 1, refreshData resets it to 1, onLoadMore
     * raises it, and a failed load-more lowers it again.
     */
    private var index = 1
    /**
     * Marks that the pending request came from onLoadMore, so the error observer knows whether to
     * roll back index.
     */
    private var isLoadingMore = false

    override fun viewClick(view: View) {
        when (view.id) {
            R.id.tv_search -> {
                // Opens the park picker with the current name and code and NEED_PARK_CODE set to
                // true; the choice returns through onEvent(EventThirdStringDTO).
                ARouter.getInstance()
                    .build("/disaster/disasterSelectParkingActivity")
                    .withString(FETCH_PARKING_NAME, currentParkName)
                    .withString(FETCH_PARKING_CODE, currentParkCode)
                    .withBoolean(NEED_PARK_CODE, true).navigation()
            }

            // Removes the park filter by blanking the code, then reloads page 1 for all parks;
            // currentParkName keeps its old value and is still passed to the picker.
            R.id.iv_clear -> {
                ivClear.visibility = View.GONE
                tvSearch.text = ""
                currentParkCode = ""
                refreshData()
            }

        }
    }

    override val layoutId: Int
        get() = R.layout.activity_more_park_statement

    override fun initListener() {
        titleBarView.setOnLeftReturnClick(this)
        tvSearch.setOnClickListener(this)
        ivClear.setOnClickListener(this)
        smartRefreshUtils.setLoadMoreListener(this)
        smartRefreshUtils.setRefreshListener(this)
        // Attaches only if initView has already created the adapter; otherwise the ?. call skips
        // it and item clicks never reach this activity.
        moreParkStatementAdapter?.setOnItemClickListener(this)
    }

    override fun initView() {
        titleBarView = findViewById(R.id.view_title)
        tvSearch = findViewById(R.id.tv_search)
        tvSearch.hint = ResourceUtils.getString(this, R.string.str_input_park_names)
        ivClear = findViewById(R.id.iv_clear)
        smartRefresh = findViewById(R.id.view_smart_refresh)
        smartRefreshUtils = SmartRefreshUtils.create(smartRefresh, this)
        recyclerView = findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        moreParkStatementAdapter = MoreParkStatementAdapter(this)
        recyclerView.adapter = moreParkStatementAdapter
        frameLayout = findViewById(R.id.frame_layout)
    }

    override fun inject() {
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun vmAfterCreate() {
        // Either sends the first request or shows the no-network fragment, depending on the
        // network check.
        showExceptionView()
        mViewModel.fetchMineParkListSuccess.observe(
            this, Observer<FetchVIPParkListResponseDTO>
            {
                hideLoading()
                isLoadingMore = false
                // Clears any earlier no-more-data flag so that pull-up loading works again after a
                // refresh or a filter change.
                smartRefresh.setNoMoreData(false)
                // For example, page 1 returning 10 rows and page 2 returning 5 leaves parkList
                // with 15 rows in the adapter.
                if (it.data != null && it.data!!.rows!!.isNotEmpty()) {
                    smartRefreshUtils.success()
                    parkList.addAll(it.data!!.rows!!)
                    moreParkStatementAdapter?.setData(parkList)
                    moreParkStatementAdapter?.notifyDataSetChanged()
                    smartRefresh.visibility = View.VISIBLE
                    frameLayout.visibility = View.GONE
                } else {
                    // On an empty or missing result, addEmptyView uses index to tell the end of
                    // the list apart from having no results at all.
                    smartRefreshUtils.fail()
                    addEmptyView()
                }
            })
        mViewModel.reportAccountsSuccess.observe(this, Observer<String>
        {
            hideLoading()
            ToastUtils.showToast(
                this,
                ResourceUtils.getString(
                    this,
                    R.string.str_mine_no_report_success
                )
            )
            // After a successful report, app state is reset and the user goes to login; this
            // screen is closed.
            AppCleaner.resetAll()
            ARouter.getInstance().build("/login/loginActivity").navigation()
            finish()
        })
        mViewModel.fetchRequestError.observe(this, Observer<String>
        {
            hideLoading()
            // Only load-more failures roll back the page. For example, a failed request for page 3
            // leaves index at 2, so the next pull-up asks for page 3 again.
            if (isLoadingMore) {
                isLoadingMore = false
                if (index > 1) index--
            }
            it?.let {
                ToastUtils.showToast(this, it)
            }
        })
    }

    override fun leftReturnOnClick() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Both calls pass an empty key or type, which matches no branch in either handler.
        onEvent(EventThirdStringDTO("", "", ""))
        onEvent(BaseEventData("", 0, false))
    }

    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventMsg: EventThirdStringDTO) {
        // value1 carries the park name and value2 the park code. Both are stored, shown, and then
        // used to reload from page 1.
        when (eventMsg.key) {
            "EVENT_UPDATE_PARK_NAME" -> {
                currentParkName =
                    DeviceUiHelper.nullToEmpty(eventMsg.value1)
                currentParkCode =
                    DeviceUiHelper.nullToEmpty(eventMsg.value2)
                tvSearch.text = currentParkName
                ivClear.visibility = View.VISIBLE
                refreshData()
            }
        }
    }

    override fun onLoadMore() {
        // Raised before the request; fetchRequestError undoes this if the request fails.
        index++
        isLoadingMore = true
        showLoadingDialog()
        mViewModel.requestMineParkList(currentParkCode, index)
    }

    override fun onRefresh() {
        refreshData()
    }

    private fun refreshData() {
        if (parkList.size > 0) {
            // Notifies the removal before clearing, because the count comes from parkList.size.
            moreParkStatementAdapter?.notifyItemRangeRemoved(0, parkList.size)
            parkList.clear()
        }
        index = 1
        showLoadingDialog()
        // The new request uses currentParkCode, so an active filter stays applied across
        // refreshes.
        mViewModel.requestMineParkList(currentParkCode, index)
    }

    override fun onStatementClickListener(view: View, position: Int) {
        // An empty list or a reportMoney of zero or less shows the same no-account toast. Only a
        // positive amount opens the confirmation popup.
        if (parkList.size <= 0) {
            ToastUtils.showToast(
                this,
                ResourceUtils.getString(
                    this,
                    R.string.str_mine_no_report_account
                )
            )
        } else {
            if (parkList[position].reportMoney > 0) {
                RemindPopUpWindow(
                    this,
                    titleBarView
                ).initView().setFocusable(true)
                    .setContentMsg(
                        ResourceUtils.getFormattedString(
                            this,
                            R.string.str_mine_is_pay,
                            parkList[position].reportMoney
                        )
                    )
                    .setDefaultLeftClick().setRightOnClickListener(object :
                        RemindPopUpWindow.OnRightClickListener {
                        override fun onRightClick() {
                            showLoadingDialog()
                            // The click-time position is captured by the listener, and the park's
                            // code is sent as text.
                            mViewModel.requestReportAccounts(parkList[position].parkCode.toString())
                        }

                    }).show()
            } else {
                ToastUtils.showToast(
                    this,
                    ResourceUtils.getString(
                        this,
                        R.string.str_mine_no_report_account
                    )
                )
            }
        }
    }
    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventMsg: BaseEventData) {
        // Reruns the network check and, if online, resends the request with the current code and
        // index.
        when (eventMsg.type) {
            "EXCEPTION EVENT" -> {
                showExceptionView()
            }
        }
    }

    /**
     * 展示异常界面
     */
    private fun showExceptionView() {
        // A state of -1 is treated as having no network.
        if (NetworkUtils.getNetworkState(this) == -1) {
            //无网络
            smartRefresh.visibility = View.GONE
            frameLayout.visibility = View.VISIBLE
            initExceptionView()
        } else {
            smartRefresh.visibility = View.VISIBLE
            frameLayout.visibility = View.GONE
            // Uses the current index rather than resetting it, so a retry resends the same page.
            showLoadingDialog()
            //获取更多车场
            mViewModel.requestMineParkList(currentParkCode, index)
        }
    }

    /**
     * 无网络异常
     */
    private fun initExceptionView() {
        val exceptionBundle = Bundle()
        exceptionBundle.putString(
            "EXCEPTION_TYPE",
            "EXCEPTION_TYPE_NO_NEW_WORK"
        )
        supportFragmentManager?.let {
            // Puts the no-network ExceptionFragment into frame_layout under the tag
            // FRAGMENT_EXCEPTION.
            replaceFragment(
                it, R.id.frame_layout,
                ExceptionFragment(),
                "FRAGMENT_EXCEPTION", exceptionBundle
            )
        }
    }

    /**
     * 无数据异常
     */
    private fun addEmptyView() {
        val exceptionBundle = Bundle()
        exceptionBundle.putString(
            "EXCEPTION_TYPE",
            "EXCEPTION_TYPE_COMMON_NO_DATA"
        )
        replaceFragment(
            supportFragmentManager, R.id.frame_layout,
            ExceptionFragment(),
            "FRAGMENT_EXCEPTION", exceptionBundle
        )
        when {
            // An empty page at index 2 or more came from a load-more. In that case the list stays
            // visible and is marked as having no more data. An empty first page hides the list and
            // shows the empty fragment instead.
            index >= 2 -> {
                smartRefresh.visibility = View.VISIBLE
                frameLayout.visibility = View.GONE
                smartRefresh.finishLoadMoreWithNoMoreData()
            }
            else -> {
                smartRefresh.visibility = View.GONE
                frameLayout.visibility = View.VISIBLE
            }
        }
    }
}

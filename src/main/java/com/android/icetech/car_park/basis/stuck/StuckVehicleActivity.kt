/*
 * Shows a paged list of stuck vehicles, either for one park or for all parks, together with a
 * waiting-count banner, pull-to-refresh and load-more. Each row's process action first checks the
 * park's membership before it opens the vehicle manager screen. User actions (search, clear,
 * refresh, load more, row clicks) and EventBus events start StuckVehicleVM requests. The results
 * come back through the LiveData observers registered in vmAfterCreate, which parse JSON strings
 * with Gson and update the list, the banner or the popups. Those paths share mutable state
 * (stuckVehicleList, pageNumber, isLoadingMore, currentParkCode, currentPosition), and initView
 * applies the single-park default only if inject has already read SELECT_ALL_PARKING.
 */
package com.android.icetech.car_park.basis.stuck

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.android.icetech.base.event.BaseEventData
import com.android.icetech.base.event.EventThirdStringDTO
import app.exception.ExceptionFragment
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.manager.ParkInfoManager
import com.android.icetech.base.report.ReportManager
import com.android.ellerix.base.report.entry.ClickReportEnum
import com.android.ellerix.base.report.entry.SelectPageReportEnum
import com.android.icetech.base.voice.sdk.YunEasySDKUtils
import app.picker.RemindPopUpWindow
import app.picker.RemindPopUpWindow.OnSingleClickListener
import com.android.icetech.base.ui.pop.entry.enum_.MembershipStateScreenEnum
import app.ui.smart.SmartRefreshUtils
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnRightTitleClickListener
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import app.startup.AppCleaner
import app.ui.DeviceUiHelper
import app.ui.ResourceUtils
import app.net.http.NetworkUtils
import app.util.log.ToastUtils
import com.android.icetech.base.voice.StuckVehicleManagerActivity
import com.android.icetech.car_park.R
import com.android.icetech.car_park.basis.stuck.adapter.StuckVehicleAdapter
import com.android.icetech.main.entry.response.FetchAuthUserResponseDTO
import com.android.icetech.main.entry.response.FetchDeviceAlarmCountResponseDTO
import com.android.icetech.main.entry.response.FetchSingleParkResponseDTO
import com.android.icetech.car_park.basis.stuck.entry.response.FetchStuckVehicleResponseDTO
import com.android.icetech.car_park.basis.stuck.viewmodel.StuckVehicleVM
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import java.io.Serializable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 卡车管理
 * */
@Route(path = "/parking/stuckVehicleActivity")
class StuckVehicleActivity : BaseMVVMActivity<StuckVehicleVM>(), OnTitleClickListener,
    OnRightTitleClickListener, StuckVehicleAdapter.OnItemClickListener,
    SmartRefreshUtils.LoadMoreListener, SmartRefreshUtils.RefreshListener {
    private lateinit var titleBarView: TitleBarView
    private lateinit var tvSearch: TextView
    private lateinit var ivClear: ImageView
    private lateinit var smartRefreshLayout: SmartRefreshLayout
    private lateinit var smartRefreshUtils: SmartRefreshUtils
    private lateinit var recyclerView: RecyclerView
    private lateinit var frameLayout: FrameLayout
    private lateinit var linFaultCount: LinearLayout //故障数量
    private lateinit var tvFaultCount: TextView //故障数量

    /**
     * Created in initView, so initListener can attach the item click listener only after initView
     * has run.
     */
    private var stuckVehicleAdapter: StuckVehicleAdapter? = null
    private var singleParkInfo: FetchSingleParkResponseDTO? = null
    /**
     * A reused buffer for the big-image viewer: it is emptied on each image click and holds at
     * most one URL.
     */
    private var imageList: MutableList<String> = mutableListOf()
    /**
     * Accumulates every page loaded so far. Each successful response appends to it, and refresh,
     * clear and park change empty it. The adapter is handed this same list object.
     */
    private var stuckVehicleList: MutableList<FetchStuckVehicleResponseDTO.DataBean> =
        mutableListOf()
    private var currentParkName: String = "" //当前车场名称
    private var currentParkCode: String = "" //当前车场编码
    /**
     * A 1-based page index sent with requestStuckVehicle. onLoadMore increments it before
     * requesting, and a request error during load more rolls it back: if page 2 fails it returns
     * to 1, so the next load more asks for page 2 again.
     */
    private var pageNumber = 1
    /**
     * Set to true by onLoadMore and cleared by the success or request-error observer. Only the
     * request-error path reads it, to decide whether to undo the page increment.
     */
    private var isLoadingMore = false
    /**
     * Read from the intent in inject. When true, initView leaves the park name and code empty, so
     * the first request carries an empty park code.
     */
    private var selectAllParking = false
    /**
     * The row index of the last process click. The VIP info observer reads it later, when the
     * response arrives, to pick the row to act on.
     */
    private var currentPosition = 0
    override val layoutId: Int
        get() = R.layout.activity_stuck_vehicle

    /**
     * Every view field used here is assigned in initView, so this must run after it. Clicks on
     * tvSearch and ivClear are handled by id in viewClick.
     */
    override fun initListener() {
        titleBarView.setOnLeftReturnClick(this)
        titleBarView.setOnRightTitleClick(this)
        tvSearch.setOnClickListener(this)
        ivClear.setOnClickListener(this)
        stuckVehicleAdapter?.setOnItemClickListener(this)
        smartRefreshUtils.setLoadMoreListener(this) //加载更多
        smartRefreshUtils.setRefreshListener(this)//下拉刷新
    }

    override fun initView() {
        titleBarView = findViewById(R.id.title_bar)
        tvSearch = findViewById(R.id.tv_search)
        //添加搜索框 输入框的提示
        @StringRes val resId: Int =
            R.string.str_input_park_names
        tvSearch.hint = ResourceUtils.instance.getString(this, resId)
        ivClear = findViewById(R.id.iv_clear)
        smartRefreshLayout = findViewById(R.id.view_smart_refresh)
        // The refresh and load-more callbacks are attached later, in initListener, not at
        // creation.
        smartRefreshUtils = SmartRefreshUtils.create(smartRefreshLayout, this).pureScrollMode()
        recyclerView = findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        stuckVehicleAdapter = StuckVehicleAdapter(this)
        recyclerView.adapter = stuckVehicleAdapter
        frameLayout = findViewById(R.id.frame_layout)
        linFaultCount = findViewById(R.id.lin_fault_count)
        tvFaultCount = findViewById(R.id.tv_fault_count)
        // Defaults to the park held by ParkInfoManager; the !! throws if parkName or parkCode is
        // null. The visible clear icon lets the user drop this filter.
        if (!selectAllParking) {
            currentParkName = ParkInfoManager.instance.parkName!!
            currentParkCode = ParkInfoManager.instance.parkCode!!
            tvSearch.text = currentParkName
            ivClear.visibility = View.VISIBLE
        }
    }

    /**
     * The EventBus registration here is matched by unregister in onDestroy. The intent flag must
     * be read before initView uses it.
     */
    override fun inject() {
        ARouter.getInstance().inject(this)
        EventBus.getDefault().register(this)
        selectAllParking = intent.getBooleanExtra("SELECT_ALL_PARKING", false)
    }

    override fun vmAfterCreate() {
        // Starts the first load before the observers below are attached; the responses arrive
        // later through them.
        loadStuckVehicles()

        // On non-empty data the page is appended and the list is shown. On null or empty data,
        // autoRefresh is asked of the refresh helper and showNoVehicleView decides the layout.
        // Example: page 1 returns 10 rows, so the list holds 10; page 2 returns 5, making 15; an
        // empty page 3 keeps those 15 rows and closes load more.
        getViewModel().fetchStuckVehicleSuccess.observe(this@StuckVehicleActivity) {
            hideLoading()
            isLoadingMore = false
            it?.let {
                val resultBean = Gson().fromJson(it, FetchStuckVehicleResponseDTO::class.java)
                // Resets the no-more-data flag on every parsed response, so only
                // showNoVehicleView's finishLoadMoreWithNoMoreData can set it again.
                smartRefreshLayout.setNoMoreData(false)
                val data = resultBean.data
                if (data != null && data.size > 0) {
                    smartRefreshUtils.success()
                    stuckVehicleList.addAll(data)
                    // The whole accumulated list is passed and fully redrawn, not just the
                    // appended page.
                    stuckVehicleAdapter?.setData(stuckVehicleList)
                    stuckVehicleAdapter?.notifyDataSetChanged()
                    smartRefreshLayout.visibility = View.VISIBLE
                    frameLayout.visibility = View.GONE
                } else {
                    smartRefreshUtils.autoRefresh()
                    showNoVehicleView()
                }
            }
        }

        // Chooses the popup message by the number of authorised users returned. Null or empty data
        // and 1 to 3 users show str_open_vip_tips, while 4 or more show str_not_open_vip_tips.
        // Each popup has a single OK button whose handler does nothing, so tapping it only
        // dismisses the popup.
        getViewModel().fetchAuthUserSuccess
            .observe(this@StuckVehicleActivity) {
                hideLoading()
                it?.apply {
                val resultBean =
                    Gson().fromJson(this, FetchAuthUserResponseDTO::class.java)
                val userDatum = resultBean?.data
                if (userDatum != null && userDatum.isNotEmpty()) {
                    val grantedUserSize = userDatum.size
                    // Example: 3 users falls in this branch; 4 users goes to the else below.
                    if (grantedUserSize <= 3) {
                        val popUpWindow =
                            RemindPopUpWindow(this@StuckVehicleActivity, titleBarView)
                        popUpWindow.initView()
                            .setFocusable(false)
                            .setContentMsg(
                                ResourceUtils.instance.getString(
                                    this@StuckVehicleActivity,
                                    R.string.str_open_vip_tips
                                )
                            )
                            .showSingleBtn(true)
                            .setSingleOnClickListener(object :
                                OnSingleClickListener {
                                override fun onClick() {
                                }
                            })
                            .setSingleBtnContent(
                                ResourceUtils.instance.getString(
                                    this@StuckVehicleActivity,
                                    R.string.str_base_ok
                                )
                            )
                            .show()
                    } else {

                        val popUpWindow =
                            RemindPopUpWindow(this@StuckVehicleActivity, titleBarView)
                        popUpWindow.initView()
                            .setFocusable(false)
                            .setContentMsg(
                                ResourceUtils.instance.getString(
                                    this@StuckVehicleActivity,
                                    R.string.str_not_open_vip_tips
                                )
                            )
                            .showSingleBtn(true)
                            .setSingleBtnContent(
                                ResourceUtils.instance.getString(
                                    this@StuckVehicleActivity, R.string.str_base_ok
                                )
                            )
                            .setSingleOnClickListener(object :
                                OnSingleClickListener {
                                override fun onClick() {
                                }
                            })
                            .show()
                    }
                } else {
                    val popUpWindow =
                        RemindPopUpWindow(this@StuckVehicleActivity, titleBarView)
                    popUpWindow.initView()
                        .setFocusable(false)
                        .setContentMsg(
                            ResourceUtils.instance.getString(
                                this@StuckVehicleActivity,
                                R.string.str_open_vip_tips
                            )
                        )
                        .showSingleBtn(true)
                        .setSingleOnClickListener(object :
                            OnSingleClickListener {
                            override fun onClick() {
                            }
                        })
                        .setSingleBtnContent(
                            ResourceUtils.instance.getString(
                                this@StuckVehicleActivity, R.string.str_base_ok
                            )
                        )
                        .show()
                }
            } }

        // Unlike the other observers, this one does not hide the loading dialog. A count of 3
        // shows the banner with str_stuck_wait formatted with 3, a count of 0 hides it, and null
        // data leaves the banner unchanged.
        getViewModel().fetchStuckVehicleCountSuccess.observe(this@StuckVehicleActivity) {
            it?.let {
                val resultBean = Gson().fromJson(it, FetchDeviceAlarmCountResponseDTO::class.java)
                val facilityExceptionDatum = resultBean.data
                if (facilityExceptionDatum != null) {
                    if (facilityExceptionDatum.count > 0) {
                        linFaultCount.visibility = View.VISIBLE
                        val content = ResourceUtils.instance.getFormattedString(
                            this@StuckVehicleActivity,
                            R.string.str_stuck_wait,
                            facilityExceptionDatum.count
                        )

                        //显示故障数量
                        tvFaultCount.text = content
                    } else {
                        linFaultCount.visibility = View.GONE
                    }
                }
            }
        }

        // Handles the response to a row's process click. The parsed result is kept in
        // singleParkInfo; a null data or null status stops after hiding the loading dialog. The
        // status is checked in order: not opened leads to the trial screen, overdue leads to the
        // apply screen, and any other status goes on to the SDK check below.
        getViewModel().fetchSingleParkVIPInfoSuccess.observe(this@StuckVehicleActivity) {
            hideLoading()
            it?.let {
                singleParkInfo =
                    Gson().fromJson(it, FetchSingleParkResponseDTO::class.java)
                val simpleParkInfoDatum = singleParkInfo?.data
                if (simpleParkInfoDatum != null) {
                    val status = simpleParkInfoDatum.status
                    if (status != null) {
                        // Reads stuckVehicleList[currentPosition] when the response arrives; if a
                        // refresh or park change cleared the list in between, nothing happens.
                        if (currentPosition !in stuckVehicleList.indices) return@observe
                        // All three values sent to the membership screens come from the clicked
                        // row, not from ParkInfoManager.
                        if (status == MembershipStateScreenEnum.TYPE_NO_OPEN.code) { //未开通
                            ARouter.getInstance()
                                .build("/membership/membershipTrialActivity")
                                .withString(
                                    StuckVehicleManagerActivity.PARK_CODE,
                                    stuckVehicleList[currentPosition].parkCode
                                )
                                .withString(
                                    StuckVehicleManagerActivity.PARK_NAME,
                                    stuckVehicleList[currentPosition].parkName
                                )
                                .withString(
                                    StuckVehicleManagerActivity.PARK_DATA_COLLECTION,
                                    stuckVehicleList[currentPosition].dataCollection
                                )
                                .navigation()
                            return@observe
                        }
                        // Returns after navigating, so an overdue park never reaches the call
                        // path.
                        if (status == MembershipStateScreenEnum.TYPE_OVERDUE.code) { //已过期
                            ARouter.getInstance()
                                .build("/membership/memberShipApplyActivity")
                                .withString(
                                    StuckVehicleManagerActivity.PARK_CODE,
                                    stuckVehicleList[currentPosition].parkCode
                                )
                                .withString(
                                    StuckVehicleManagerActivity.PARK_NAME,
                                    stuckVehicleList[currentPosition].parkName
                                )
                                .withString(
                                    StuckVehicleManagerActivity.PARK_DATA_COLLECTION,
                                    stuckVehicleList[currentPosition].dataCollection
                                )
                                .navigation()
                            return@observe
                        }
                        // With an SDK app id, the vehicle manager opens directly. Without one, the
                        // app requests the park's authorised users, and the fetchAuthUserSuccess
                        // observer then shows a popup in place of navigating.
                        if (ResourceUtils.instance.isNotEmpty(ParkInfoManager.instance.sdkAppId)) {
                            navigateToVehicleManager(currentPosition)
                        } else {
                            showLoadingDialog()
                            getViewModel().requestAuthUser(
                                stuckVehicleList[currentPosition].parkCode.toString()
                            )
                        }
                    }
                }
            }
        }

        // This error carries a full list response DTO, which handleErrorResponse dispatches by its
        // code.
        getViewModel().fetchDataError.observe(this@StuckVehicleActivity) {
            hideLoading()
            it?.let { dto ->
                handleErrorResponse(dto)
            }
        }

        // Network-level failures undo the page increment only when they follow a load more; a
        // failed refresh keeps pageNumber at 1.
        getViewModel().fetchRequestError.observe(this@StuckVehicleActivity) {
            hideLoading()
            if (isLoadingMore) {
                isLoadingMore = false
                if (pageNumber > 1) pageNumber--
            }
            it?.let { errorMsg ->
                ToastUtils.instance.showToast(this@StuckVehicleActivity, errorMsg)
            }
        }

        // Records the page view under ParkInfoManager's park code, even when the list is showing
        // all parks or another selected park.
        ReportManager.saveReportData(
            SelectPageReportEnum.create(
                "SELECT_STUCK_VEHICLE_LIST_PAGE",
                ParkInfoManager.instance.parkCode.toString()
            )
        )
    }


    override fun viewClick(view: View) {
        when (view.id) {
            R.id.tv_search -> {
                // Opens the park picker preloaded with the current selection. A chosen park is
                // applied by the EVENT_UPDATE_PARK_NAME branch of onEvent.
                ARouter.getInstance().build("/disaster/disasterSelectParkingActivity")
                    .withString("FETCH_PARKING_NAME", currentParkName)
                    .withString("FETCH_PARKING_CODE", currentParkCode)
                    .withBoolean("NEED_PARK_CODE", true)
                    .navigation()
            }

            // Drops the park filter: the code and search text become empty, the list and page
            // reset, and both the list and the count are requested again with an empty park code.
            // The name in currentParkName is left as it was.
            R.id.iv_clear -> {
                currentParkCode = ""
                tvSearch.text = currentParkCode
                ivClear.visibility = View.GONE
                if (stuckVehicleList.size > 0) {
                    // The removal is announced using the size before the list is emptied; clearing
                    // first would report a range of 0.
                    stuckVehicleAdapter?.notifyItemRangeRemoved(
                        0,
                        stuckVehicleList.size
                    )
                    stuckVehicleList.clear()
                }
                pageNumber = 1
                showLoadingDialog()
                getViewModel().requestStuckVehicle(currentParkCode, pageNumber)
                getViewModel().requestStuckVehicleCount(currentParkCode)
            }
        }
    }

    override fun leftReturnOnClick() {
        finish()
    }

    override fun rightTitleOnClick() {
        // Passes the current park filter to the process record screen through plain intent extras.
        val intent = Intent(this, ProcessRecordActivity::class.java)
        intent.putExtra("FETCH_PARKING_NAME", currentParkName)
        intent.putExtra("FETCH_PARKING_CODE", currentParkCode)
        startActivity(intent)
    }

    override fun onProcessClickListener(view: View, position: Int) {
        // Stored before the asynchronous VIP request, because the observer has only this index to
        // find the row. The !! throws if the row's parkCode is null.
        currentPosition = position
        showLoadingDialog()
        getViewModel().requestSingleParkVIPInfo(stuckVehicleList[position].parkCode!!)
    }

    override fun onBigImageClickListener(view: View, position: Int) {
        // Reusing one list means the viewer always receives exactly the clicked row's image. A
        // null or empty image opens nothing.
        if (imageList.size > 0) imageList.clear()
        val image = stuckVehicleList[position].image
        image?.let {
            if (ResourceUtils.instance.isNotEmpty(it)) {
                imageList.add(it)
                ARouter.getInstance().build("/aisle/imageDetailActivity")
                    .withSerializable("IMAGE_LIST", imageList as Serializable).navigation()
            }
        }
    }

    override fun onLoadMore() {
        // Incremented before the request, so the page sent is the next unseen one. The count
        // banner is refetched alongside it.
        pageNumber++
        isLoadingMore = true
        showLoadingDialog()
        getViewModel().requestStuckVehicle(currentParkCode, pageNumber)
        getViewModel().requestStuckVehicleCount(currentParkCode)
    }

    /**
     * Same reset as clearing the filter or changing the park, but it keeps currentParkCode.
     */
    override fun onRefresh() {
        if (stuckVehicleList.size > 0) {
            stuckVehicleAdapter?.notifyItemRangeRemoved(
                0,
                stuckVehicleList.size
            )
            stuckVehicleList.clear()
        }
        pageNumber = 1
        showLoadingDialog()
        getViewModel().requestStuckVehicle(currentParkCode, pageNumber)
        getViewModel().requestStuckVehicleCount(currentParkCode)
    }

    override fun onDestroy() {
        super.onDestroy()
        onEvent(BaseEventData("", 0, false))
        onEvent(EventThirdStringDTO("", "", ""))
        // Pairs with the register in inject, so no events reach this activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this)
    }

    /**
     * 没有网络时显示无网络提示，否则请求卡车列表和数量
     * */
    private fun loadStuckVehicles() {
        // A network type of -1 is treated as no connection. In that case the exception fragment
        // replaces the list and no request is sent.
        val networkType = NetworkUtils.getNetworkType(this)
        if (networkType == -1) { //没有网络
            smartRefreshLayout.visibility = View.GONE
            frameLayout.visibility = View.VISIBLE
            showNoNewWorkView()
        } else {
            smartRefreshLayout.visibility = View.VISIBLE
            frameLayout.visibility = View.GONE
            showLoadingDialog()
            // Uses the current pageNumber rather than resetting it, so a retry from the exception
            // event asks for the same page.
            getViewModel().requestStuckVehicle(currentParkCode, pageNumber)
            getViewModel().requestStuckVehicleCount(currentParkCode)
        }
    }

    /**
     * 网络无连接的时候,提示
     */
    private fun showNoNewWorkView() {
        // Tells ExceptionFragment which state to show through the EXCEPTION_TYPE argument.
        val bundle = Bundle()
        bundle.putString(
            "EXCEPTION_TYPE",
            "EXCEPTION_TYPE_NO_NEW_WORK"
        )
        //fragment跳转
        addFragment(supportFragmentManager, R.id.frame_layout, ExceptionFragment(),
            "FRAGMENT_EXCEPTION", bundle)
    }

    /**
     * 没有数据时显示提示Fragment
     * */
    private fun showNoVehicleView() {
        // Used both for an empty success response and for a 404 error code.
        val bundle = Bundle()
        bundle.putString(
            "EXCEPTION_TYPE",
            "EXCEPTION_NO_STUCK_VEHICLE"
        )
        replaceFragment(
            supportFragmentManager,
            R.id.frame_layout,
            ExceptionFragment(),
            "FRAGMENT_EXCEPTION",
            bundle
        )
        // A page of 2 or more means a later page came back empty, so the rows already loaded stay
        // visible and load more is closed. On page 1 the list is hidden and the empty-state
        // fragment is shown.
        if (pageNumber >= 2) {
            smartRefreshLayout.visibility = View.VISIBLE
            frameLayout.visibility = View.GONE
            smartRefreshLayout.finishLoadMoreWithNoMoreData()
        } else {
            smartRefreshLayout.visibility = View.GONE
            frameLayout.visibility = View.VISIBLE
        }
    }

    /**
     * A 401 shows the server message with an OK button that resets app state through AppCleaner,
     * opens the login screen and finishes this activity. A 404 shows the empty state, and any
     * other code shows msg in a toast. The !! on msg throws if the server sent none.
     */
    private fun handleErrorResponse(itemResult: FetchStuckVehicleResponseDTO) {
        when (itemResult.code) {
            "401" -> {
                val msg = itemResult.msg
                RemindPopUpWindow(this@StuckVehicleActivity, titleBarView)
                    .initView()
                    .setContentMsg(msg!!)
                    .setFocusable(false)
                    .showSingleBtn(true)
                    .setSingleBtnContent(
                        ResourceUtils.instance.getString(
                            this,
                            R.string.str_base_ok
                        )
                    )
                    .setSingleOnClickListener(object : OnSingleClickListener {
                        override fun onClick() {
                            //跳转到登录页
                            AppCleaner.resetAll()
                            ARouter.getInstance().build("/login/loginActivity").navigation()
                            finish()
                        }

                    })
                    .show()
            }

            "404" -> { //没有卡车
                showNoVehicleView()
            }

            else -> {
                val msg = itemResult.msg
                ToastUtils.instance.showToast(this, msg!!)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventMsg: BaseEventData) {
        // Only the EXCEPTION EVENT type does anything: it retries the load through
        // loadStuckVehicles, which rechecks the network first.
        when (eventMsg.type) {
            "EXCEPTION EVENT" -> {
                loadStuckVehicles()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventMsg: EventThirdStringDTO) {
        // A new park replaces the filter. Null values become empty strings through nullToEmpty,
        // then the list and page reset as in onRefresh and both requests are sent for the new
        // code. Keys other than EVENT_UPDATE_PARK_NAME are ignored.
        when (eventMsg.key) {
            "EVENT_UPDATE_PARK_NAME" -> {
                currentParkName = DeviceUiHelper.instance.nullToEmpty(eventMsg.value1)
                currentParkCode = DeviceUiHelper.instance.nullToEmpty(eventMsg.value2)
                tvSearch.text = currentParkName
                ivClear.visibility = View.VISIBLE
                if (stuckVehicleList.size > 0) {
                    stuckVehicleAdapter?.notifyItemRangeRemoved(
                        0,
                        stuckVehicleList.size
                    )
                    stuckVehicleList.clear()
                }
                pageNumber = 1
                showLoadingDialog()
                getViewModel().requestStuckVehicle(currentParkCode, pageNumber)
                getViewModel().requestStuckVehicleCount(currentParkCode)
            }

            else -> {}
        }
    }

    /**
     * 导航到车辆管理
     * @param position 位置
     */
    private fun navigateToVehicleManager(position: Int) {
        // Navigation requires aisleCode, aisleType, parkCode and parkId to each be non-null and
        // non-empty; if any of them fails, the method does nothing. The outgoing call is a
        // separate, optional step inside these checks.
        val bean = stuckVehicleList[position]
        val aisleCode = bean.aisleCode
        if (aisleCode != null && ResourceUtils.instance.isNotEmpty(aisleCode)) {
            val aisleType = bean.aisleType
            if (aisleType != null && ResourceUtils.instance.isNotEmpty(aisleType)) {
                val parkCode = bean.parkCode
                if (parkCode != null && ResourceUtils.instance.isNotEmpty(parkCode)) {
                    val parkId = bean.parkId
                    if (parkId != null && ResourceUtils.instance.isNotEmpty(parkId)) {
                        val yuneasyNumber = bean.yuneasyNumber
                        // A call is placed only when the row has a yuneasyNumber and callType
                        // reads as 3, and, in the next check, both the SDK app id and token are
                        // present. The navigation below runs either way.
                        if (yuneasyNumber != null && ResourceUtils.instance.isNotEmpty(yuneasyNumber) && ResourceUtils.instance.isNotEmpty(
                                ParkInfoManager.instance.callType?.toString()
                            )
                            && ParkInfoManager.instance.callType?.toString()
                                .equals("3")
                        ) {
                            if (ResourceUtils.instance.isNotEmpty(ParkInfoManager.instance.sdkAppId) && ResourceUtils.instance.isNotEmpty(
                                    ParkInfoManager.instance.sdkToken
                                )
                            ) {
                                YunEasySDKUtils.getInstance().makeCall(yuneasyNumber)
                                // toggleSpeaker flips the speaker's state, so it is called only
                                // when the speaker is off, turning it on.
                                if (!YunEasySDKUtils.getInstance().isSpeakerEnabled()) {
                                    YunEasySDKUtils.getInstance().toggleSpeaker()
                                }
                                // Reads currentPosition rather than the parameter. The only caller
                                // here passes currentPosition, so both point at the same row.
                                getViewModel().requestCountEquities(
                                    stuckVehicleList[currentPosition].parkCode.toString(),
                                    ParkInfoManager.instance.userId.toString()
                                )
                                ReportManager.saveReportData(
                                    ClickReportEnum.buildData(
                                        "CLICK_STUCK_VEHICLE_BACK_PHONE",
                                        ParkInfoManager.instance.parkCode.toString()
                                    )
                                )
                            }
                        }
                        // IS_SUPPORT_CALL depends only on a non-empty yuneasyNumber, so it can be
                        // true even when callType or the SDK credentials prevented the call above.
                        ARouter.getInstance().build("/base/stuckVehicleManagerActivity")
                            .withString(StuckVehicleManagerActivity.AISLE_CODE, bean.aisleCode)
                            .withString(StuckVehicleManagerActivity.AISLE_TYPE, bean.aisleType)
                            .withString(StuckVehicleManagerActivity.AISLE_NAME, bean.aisleName)
                            .withString(StuckVehicleManagerActivity.PARK_CODE, bean.parkCode)
                            .withString(StuckVehicleManagerActivity.PARK_ID, bean.parkId)
                            .withString(StuckVehicleManagerActivity.PARK_NAME, bean.parkName)
                            .withString(StuckVehicleManagerActivity.DEVICE_SN, bean.serialNumber)
                            .withBoolean(StuckVehicleManagerActivity.IS_SUPPORT_CALL,
                                yuneasyNumber != null && ResourceUtils.instance.isNotEmpty(
                                    yuneasyNumber)).navigation()
                    }
                }
            }
        }
    }
}

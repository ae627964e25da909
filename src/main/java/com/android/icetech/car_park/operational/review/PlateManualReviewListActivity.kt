/*
 * Shows a paged list of plate records awaiting manual review, filtered by a time range and an
 * optional park code, and lets the user correct a row's plate. inject reads the all-parks flag and
 * registers with EventBus; initView binds the views, sets the default park and time range and
 * builds the three filter pop-ups; vmAfterCreate fires the first load and wires every ViewModel
 * observer. Every filter change (time, screen pop-up, park, clear, refresh, successful revise)
 * runs the same steps: notify removal and clear plateReviewList, set index to 1, show loading,
 * then request the page and the total count. A correction goes revise click, then park VIP status,
 * then either a membership screen or the plate editor, and a saved plate reloads page one.
 */
package com.android.icetech.car_park.operational.review

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.Gson
import com.android.icetech.base.config.AppConfig
import com.android.icetech.base.event.BaseEventData
import com.android.icetech.base.event.EventThirdStringDTO
import app.exception.ExceptionFragment
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.report.ReportManager
import com.android.ellerix.base.report.entry.SelectPageReportEnum
import com.android.icetech.base.ui.msg.MsgView
import com.android.icetech.base.ui.pop.DatePickerYMDHMPopUpWindow
import app.picker.LicensePlatePopUpWindow
import app.picker.RemindPopUpWindow
import com.android.icetech.base.ui.pop.entry.enum_.MembershipStateScreenEnum
import app.ui.smart.SmartRefreshUtils
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnRightTitleClickListener
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import app.util.time.DateUtils
import app.startup.LoginUtils
import app.net.http.NetworkUtils
import app.ui.ResourceUtils
import app.ui.DeviceUiHelper
import app.util.log.ToastUtils
import com.android.icetech.base.voice.StuckVehicleManagerActivity
import com.android.icetech.car_park.R
import com.android.icetech.main.entry.response.FetchAuthUserResponseDTO
import com.android.icetech.main.entry.response.FetchSingleParkResponseDTO
import com.android.icetech.car_park.operational.review.adapter.PlateManualReviewListAdapter
import com.android.icetech.car_park.operational.review.entry.response.FetchPlateReviewResponseDTO
import com.android.icetech.car_park.operational.review.viewmodel.PlateManualReviewVM
import app.ui.popup2.DateFilterPopUp
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Registered as an ARouter route. The activity passes itself as the title, row-click, refresh and
 * load-more listener, so all those callbacks land in its own overrides below.
 */
@Route(path = "/parking/plateManualReviewListActivity")
class PlateManualReviewListActivity : BaseMVVMActivity<PlateManualReviewVM>(),
    OnTitleClickListener, OnRightTitleClickListener,
    PlateManualReviewListAdapter.OnItemClickListener,
    SmartRefreshUtils.RefreshListener, SmartRefreshUtils.LoadMoreListener {

    override val layoutId: Int
        get() = R.layout.activity_plate_manual_review_list

    /**
     * Filled from the SELECT_ALL_PARKING intent extra in inject; initView only pre-fills the park
     * from AppConfig when it is false.
     */
    private var selectAllParking = false
    /**
     * Last parsed VIP status response for the park of the row whose revise button was tapped.
     */
    private var fetchSingleParkResponseDTO: FetchSingleParkResponseDTO? = null
    /**
     * Row index of the last revise tap. The VIP observer reads plateReviewList at this index when
     * the answer arrives later, so that row must still be in the list then.
     */
    private var currentPosition = 0
    /**
     * Intent and route extra keys for the park name and code and the all-parks flag, shared with
     * ReviewRecordActivity and the park picker route.
     */
    companion object {
        const val FETCH_PARKING_NAME = "FETCH_PARKING_NAME"
        const val FETCH_PARKING_CODE = "FETCH_PARKING_CODE"
        const val SELECT_ALL_PARKING = "SELECT_ALL_PARKING"
    }
    private lateinit var mLinRootView: LinearLayout
    private lateinit var mTitleBarView : TitleBarView
    private lateinit var mTvSearch : TextView
    private lateinit var mIvClear : ImageView
    private lateinit var mTvStartTime : TextView
    private lateinit var mIvStartDoc : ImageView
    private lateinit var mTvEndTime : TextView
    private lateinit var mIvEndDoc : ImageView
    private lateinit var mTvScreen : TextView
    private lateinit var mIvScreenDoc : ImageView
    private lateinit var mMsgView : MsgView
    private lateinit var mLinFaultCount : LinearLayout
    private lateinit var mTvFaultCount : TextView
    private lateinit var mSmartRefreshLayout : SmartRefreshLayout
    private lateinit var mSmartRefreshUtils: SmartRefreshUtils
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mFrameLayout: FrameLayout
    private lateinit var mViewLine : View
    /**
     * Pickers and the screen pop-up are built in initView; viewClick dereferences them with !!, so
     * they must exist before any tab is tapped.
     */
    private var startTimeCustomDatePicker: DatePickerYMDHMPopUpWindow? = null
    private var endTimeCustomDatePicker: DatePickerYMDHMPopUpWindow? = null
    private var mDeviceRebootScreenPopUpWindow : DateFilterPopUp? = null

    private var mPlateManualReviewListAdapter : PlateManualReviewListAdapter? = null

    /**
     * Range bounds in slash form with minutes, as built by initTime and the pickers; both are sent
     * unchanged with every page and count request.
     */
    private var startTime = ""
    private var endTime = ""
    /**
     * Park filter for requests. iv_clear sets the code to an empty string, and requests then carry
     * that empty code.
     */
    private var currentParkName = ""
    private var currentParkCode = ""
    /**
     * One-based page number. onLoadMore raises it before requesting; every filter change sets it
     * back to 1; the error observers lower it again after a failed load-more.
     */
    private var index = 1
    /**
     * True only from onLoadMore until the next page response or error, so the error observers know
     * whether to roll index back.
     */
    private var isLoadingMore = false

    /**
     * Rows gathered across all pages loaded so far; each page response appends to it and hands it
     * to the adapter again.
     */
    private var plateReviewList : ArrayList<FetchPlateReviewResponseDTO.DataBean> = ArrayList()
    /**
     * Reused for the image viewer route; cleared before each use, so it holds at most one URL.
     */
    private val imageList = ArrayList<String>()
    /**
     * Closed look of a filter tab: down arrow and grey text.
     */
    private fun resetColor(imageView: ImageView, textView: TextView) {
        imageView.setImageDrawable(ResourceUtils.instance.getDrawable(this,R.drawable.ic_down_arrow_doc))
        textView.setTextColor(ResourceUtils.instance.getColor(this,R.color.color_grey_333333))
    }
    /**
     * Open look of a filter tab: up arrow and blue text.
     */
    private fun selectColor(imageView: ImageView, textView: TextView) {
        imageView.setImageDrawable(ResourceUtils.instance.getDrawable(this,R.drawable.ic_up_arrow_doc))
        textView.setTextColor(ResourceUtils.instance.getColor(this,R.color.color_blue_007EE6))
    }
    /**
     * Puts the no-review-plate fragment into frame_layout, then picks what to show by page. If
     * index is 2 or more, earlier pages already showed rows, so the list stays visible with a
     * no-more-data footer; for example, an empty page 3 keeps pages 1 and 2 on screen. On page 1
     * the list is hidden and the fragment shown.
     */
    private fun showExceptionView() {
        val bundle = Bundle()
        bundle.putString("EXCEPTION_TYPE", "EXCEPTION_TYPE_NO_REVIEW_PLATE")
        replaceFragment(supportFragmentManager, R.id.frame_layout, ExceptionFragment(), "FRAGMENT_EXCEPTION", bundle)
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
     * Builds the start and end pickers, both anchored at mViewLine. Each select listener checks
     * the picked time against the other bound, stores it, and reloads from page 1.
     */
    private fun initDatePicker() {
        val startTimeOnTimeSelectListener = object : DatePickerYMDHMPopUpWindow.OnTimeSelectListener {
            override fun onTimeSelect(time: String) {
                resetColor(mIvStartDoc, mTvStartTime)
                // The start check only runs once an end exists. An invalid pair shows a toast and
                // returns before startTime is changed, so the old start and list stay.
                if (ResourceUtils.instance.isNotEmpty(endTime)) {
                    if (ResourceUtils.instance.isNotEmpty(time) && !DateUtils.isTimeRangeValid(time, mTvEndTime.text.toString())) {
                        ToastUtils.instance.showToast(this@PlateManualReviewListActivity,
                            ResourceUtils.instance.getString(this@PlateManualReviewListActivity,
                                R.string.str_start_time_more_end_time))
                        return
                    }
                }
                startTime = time
                mTvStartTime.text = startTime
                // notifyItemRangeRemoved runs before clear so it still reads the old row count;
                // clearing first would report a zero-length removal.
                if (plateReviewList.size > 0) {
                    mPlateManualReviewListAdapter?.notifyItemRangeRemoved(0, plateReviewList.size)
                    plateReviewList.clear()
                }
                index = 1
                showLoadingDialog()
                // Page and total count are requested separately; their observers update the list
                // and the count banner independently.
                viewModel.requestPlateReview(index, startTime, endTime, currentParkCode)
                viewModel.requestPlateReviewCount(currentParkCode, startTime, endTime)
            }
        }
        startTimeCustomDatePicker = DatePickerYMDHMPopUpWindow(this, mViewLine, startTimeOnTimeSelectListener,
            DatePickerYMDHMPopUpWindow.DEFAULT_START_DATE, DatePickerYMDHMPopUpWindow.DEFAULT_END_DATE)
            .setTitle(ResourceUtils.instance.getString(this, R.string.str_start_date))
            .setCancelable(true)
            .setOnDismissListener(object : DatePickerYMDHMPopUpWindow.OnDismissListener {
                // Closing the picker by any route puts the tab back in its closed look.
                override fun onDismiss() {
                    resetColor(mIvStartDoc, mTvStartTime)
                }
            })
            .setOnCancelListener(object : DatePickerYMDHMPopUpWindow.OnCancelListener {
                override fun onCancel() {
                    resetColor(mIvStartDoc, mTvStartTime)
                }
            })

        val endTimeOnTimeSelectListener = object : DatePickerYMDHMPopUpWindow.OnTimeSelectListener {
            override fun onTimeSelect(time: String) {
                resetColor(mIvEndDoc, mTvEndTime)
                // Only a result of 2 or 3 from DateUtils.compareDateTime, comparing the shown
                // start text with the picked time, is accepted. Any other result shows the
                // end-before-start toast and returns with endTime unchanged.
                if (!(DateUtils.compareDateTime(mTvStartTime.text.toString(), time) == 2
                            || DateUtils.compareDateTime(mTvStartTime.text.toString(), time) == 3)) {
                    ToastUtils.instance.showToast(this@PlateManualReviewListActivity,
                        ResourceUtils.instance.getString(this@PlateManualReviewListActivity,
                            R.string.str_end_time_more_start_time))
                    return
                }
                endTime = time
                mTvEndTime.text = endTime
                if (plateReviewList.size > 0) {
                    mPlateManualReviewListAdapter?.notifyItemRangeRemoved(0, plateReviewList.size)
                    plateReviewList.clear()
                }
                index = 1
                showLoadingDialog()
                viewModel.requestPlateReview(index, startTime, endTime, currentParkCode)
                viewModel.requestPlateReviewCount(currentParkCode, startTime, endTime)
            }
        }
        endTimeCustomDatePicker = DatePickerYMDHMPopUpWindow(this, mViewLine, endTimeOnTimeSelectListener,
            DatePickerYMDHMPopUpWindow.DEFAULT_START_DATE, DatePickerYMDHMPopUpWindow.DEFAULT_END_DATE)
            .setTitle(ResourceUtils.instance.getString(this, R.string.str_end_date))
            .setCancelable(true)
            .setOnDismissListener(object : DatePickerYMDHMPopUpWindow.OnDismissListener {
                override fun onDismiss() {
                    resetColor(mIvEndDoc, mTvEndTime)
                }
            })
            .setOnCancelListener(object: DatePickerYMDHMPopUpWindow.OnCancelListener {
                override fun onCancel() {
                    resetColor(mIvEndDoc, mTvEndTime)
                }
            })
    }
    /**
     * Puts the no-network fragment into frame_layout; the caller sets the list and frame
     * visibility.
     */
    private fun addEmptyView() {
        val bundle = Bundle()
        bundle.putString("EXCEPTION_TYPE", "EXCEPTION_TYPE_NO_NEW_WORK")
        replaceFragment(supportFragmentManager, R.id.frame_layout, ExceptionFragment(), "FRAGMENT_EXCEPTION", bundle)
    }
    /**
     * Builds the screen pop-up. Confirm can replace the range and show a badge; reset hides the
     * badge. Both reload from page 1.
     */
    private fun initPlateManualReviewListScreenPopUpWindow() {
        mDeviceRebootScreenPopUpWindow = DateFilterPopUp(this, mViewLine).create()
            .setOnDismissClickListener(object : DateFilterPopUp.OnDismissClickListener {
                override fun onDismiss() {
                    resetColor(mIvScreenDoc, mTvScreen)
                }
            })
            .setConfirmListener(object : DateFilterPopUp.OnConfirmListener {
                override fun onConfirm(num: Int, fastTip: String) {
                    // A non-empty fastTip replaces the whole range: start becomes fastTip with
                    // slashes, end becomes the current minute. An empty fastTip keeps the current
                    // range.
                    if (ResourceUtils.instance.isNotEmpty(fastTip)) {
                        startTime = fastTip.replace("-", "/")
                        endTime = DateUtils.getCurrentDateTime().substring(0, 16).replace("-", "/")
                        mTvStartTime.text = startTime
                        mTvEndTime.text = endTime
                    }
                    resetColor(mIvScreenDoc, mTvScreen)
                    // num above zero replaces the arrow with a badge showing num; zero or less
                    // brings the arrow back.
                    if (num > 0) {
                        mMsgView.text = num.toString()
                        mMsgView.visibility = View.VISIBLE
                        mIvScreenDoc.visibility = View.GONE
                    } else {
                        mMsgView.visibility = View.GONE
                        mIvScreenDoc.visibility = View.VISIBLE
                    }
                    if (plateReviewList.size > 0) {
                        mPlateManualReviewListAdapter?.notifyItemRangeRemoved(0, plateReviewList.size)
                        plateReviewList.clear()
                    }
                    index = 1
                    showLoadingDialog()
                    viewModel.requestPlateReview(index, startTime, endTime, currentParkCode)
                    viewModel.requestPlateReviewCount(currentParkCode, startTime, endTime)
                }
            })
            .setResetListener(object : DateFilterPopUp.OnResetListener {
                // Reset only hides the badge and reloads; startTime and endTime are left as they
                // are.
                override fun onReset() {
                    resetColor(mIvScreenDoc, mTvScreen)
                    mMsgView.visibility = View.GONE
                    mIvScreenDoc.visibility = View.VISIBLE
                    if (plateReviewList.size > 0) {
                        mPlateManualReviewListAdapter?.notifyItemRangeRemoved(0, plateReviewList.size)
                        plateReviewList.clear()
                    }

                    index = 1
                    showLoadingDialog()
                    viewModel.requestPlateReview(index, startTime, endTime, currentParkCode)
                    viewModel.requestPlateReviewCount(currentParkCode, startTime, endTime)
                }
            })
    }

    /**
     * Start is midnight of today, built from the first 10 characters of the current date-time with
     * dashes turned to slashes plus " 00:00"; end is the first 16 characters, the current minute.
     * The dash-form current minute is also cached in AppConfig.cachedTime.
     */
    private fun initTime() {
        AppConfig.getInstance().cachedTime = DateUtils.getCurrentDateTime().substring(0, 16)
        startTime = DateUtils.getCurrentDateTime().substring(0, 10).replace("-", "/") + " 00:00"
        endTime = DateUtils.getCurrentDateTime().substring(0, 16).replace("-", "/")
        mTvStartTime.text = startTime
        mTvEndTime.text = endTime
    }

    /**
     * Offline, it shows the no-network fragment and sends nothing. Online, it shows the list and
     * requests the current index with the current filters. It also runs on the "EXCEPTION EVENT"
     * bus message.
     */
    private fun initExceptionView() {
        // -1 means no network connection
        if (NetworkUtils.getNetworkType(this) == -1) {
            mSmartRefreshLayout.visibility = View.GONE
            mFrameLayout.visibility = View.VISIBLE
            addEmptyView()
        } else {
            mSmartRefreshLayout.visibility = View.VISIBLE
            mFrameLayout.visibility = View.GONE
            showLoadingDialog()
            viewModel.requestPlateReview(index, startTime, endTime, currentParkCode)
            viewModel.requestPlateReviewCount(currentParkCode, startTime, endTime)
        }
    }

    override fun initListener() {
        mTitleBarView.setOnLeftReturnClick(this)
        mTitleBarView.setOnRightTitleClick(this)
        mTvStartTime.setOnClickListener(this)
        mTvEndTime.setOnClickListener(this)
        mTvSearch.setOnClickListener(this)
        mIvClear.setOnClickListener(this)
        mTvScreen.setOnClickListener(this)
        // The adapter is created in initView, so this only attaches if initView ran first.
        mPlateManualReviewListAdapter?.setOnItemClickListener(this)
        mSmartRefreshUtils.setRefreshListener(this)
        mSmartRefreshUtils.setLoadMoreListener(this)
    }

    /**
     * Order matters: views are bound before initTime writes the time texts, and mViewLine is bound
     * before the pop-ups that anchor to it are built.
     */
    override fun initView() {
        mLinRootView = findViewById(R.id.lin_root_view)
        mTitleBarView = findViewById(R.id.title_bar)
        mTvSearch = findViewById(R.id.tv_search)
        mTvSearch.hint = ResourceUtils.instance.getString(this, R.string.str_input_park_names)
        mIvClear = findViewById(R.id.iv_clear)
        mTvStartTime = findViewById(R.id.tv_start_time)
        mIvStartDoc = findViewById(R.id.iv_start_doc)
        mTvEndTime = findViewById(R.id.tv_end_time)
        mIvEndDoc = findViewById(R.id.iv_end_doc)
        mTvScreen = findViewById(R.id.tv_all_screen)
        mIvScreenDoc = findViewById(R.id.iv_right_doc)
        mViewLine = findViewById(R.id.view_line)
        mMsgView = findViewById(R.id.view_msg)
        mLinFaultCount = findViewById(R.id.lin_fault_count)
        mTvFaultCount = findViewById(R.id.tv_fault_count)
        mSmartRefreshLayout = findViewById(R.id.view_smart_refresh)
        mSmartRefreshUtils = SmartRefreshUtils.create(mSmartRefreshLayout, this).pureScrollMode()
        mRecyclerView = findViewById(R.id.recycler_view)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mPlateManualReviewListAdapter = PlateManualReviewListAdapter(this)
        mRecyclerView.adapter = mPlateManualReviewListAdapter
        mFrameLayout = findViewById(R.id.frame_layout)
        // When not showing all parks, AppConfig must hold a park name and code; the !! throws if
        // either is null.
        if (!selectAllParking) {
           currentParkName = AppConfig.getInstance().parkName!!
            currentParkCode = AppConfig.getInstance().parkCode!!
            mTvSearch.text = currentParkName
            mIvClear.visibility = View.VISIBLE
        }
        initTime()
        initDatePicker()
        initPlateManualReviewListScreenPopUpWindow()
    }

    override fun inject() {
        ARouter.getInstance().inject(this)
        EventBus.getDefault().register(this)
        selectAllParking = intent.getBooleanExtra(SELECT_ALL_PARKING, false)
    }

    /**
     * Fires the first load, then wires the observers that turn each ViewModel result into list,
     * banner, dialog or navigation changes.
     */
    override fun vmAfterCreate() {
        initExceptionView()
        // A non-empty page is appended and the adapter is fully refreshed. A null or empty page
        // ends load-more with no more data and calls showExceptionView, which uses index to choose
        // between footer and empty screen.
        viewModel.fetchPlateReviewSuccess.observe(this, Observer {
            hideLoading()
            isLoadingMore = false
            it?.run {
                // Clears any earlier no-more-data state before this page decides it again.
                mSmartRefreshLayout.setNoMoreData(false)
                val dataList = data
                if (dataList != null && dataList.isNotEmpty()) {
                    mSmartRefreshUtils.finishLoadMore()
                    plateReviewList.addAll(dataList)
                    mPlateManualReviewListAdapter?.setData(plateReviewList)
                    mPlateManualReviewListAdapter?.notifyDataSetChanged()
                    mSmartRefreshLayout.visibility = View.VISIBLE
                    mFrameLayout.visibility = View.GONE
                } else {
                    mSmartRefreshUtils.finishLoadMoreWithNoMoreData()
                    showExceptionView()
                }
            }
        })
        // Parses the raw JSON. A data list of 1 to 3 entries shows the open-VIP tip, more than 3
        // the not-open-VIP tip, and a null or empty list the open-VIP tip. For example, 4 entries
        // picks str_not_open_vip_tips. The button listeners are empty.
        viewModel.fetchAuthUserSuccess.observe(this, Observer {
            hideLoading()
            it?.let {
                val authUserResponseDTO = Gson().fromJson(it, FetchAuthUserResponseDTO::class.java)
                val countEquities = authUserResponseDTO?.data
                if (countEquities != null && countEquities.isNotEmpty()) {
                    val countEquitiesSize = countEquities.size
                    if (countEquitiesSize <= 3) {
                        RemindPopUpWindow(this@PlateManualReviewListActivity, mTitleBarView).initView()
                            .setFocusable(false)
                            .setContentMsg(ResourceUtils.instance
                                .getString(this@PlateManualReviewListActivity, R.string.str_open_vip_tips))
                            .showSingleBtn(true)
                            .setSingleOnClickListener(object : RemindPopUpWindow.OnSingleClickListener {
                                override fun onClick() {

                                }
                            })
                            .setSingleBtnContent(ResourceUtils.instance.getString(this@PlateManualReviewListActivity, R.string.str_base_ok))
                            .show()
                    } else {
                        RemindPopUpWindow(this@PlateManualReviewListActivity, mTitleBarView).initView()
                            .setFocusable(false)
                            .setContentMsg(ResourceUtils.instance.getString(this@PlateManualReviewListActivity, R.string.str_not_open_vip_tips))
                            .showSingleBtn(true)
                            .setSingleBtnContent(ResourceUtils.instance.getString(this@PlateManualReviewListActivity, R.string.str_base_ok))
                            .setSingleOnClickListener(object : RemindPopUpWindow.OnSingleClickListener {
                                override fun onClick() {

                                }
                            })
                            .show()
                    }
                } else {
                    RemindPopUpWindow(this@PlateManualReviewListActivity, mTitleBarView).initView()
                        .setFocusable(false)
                        .setContentMsg(ResourceUtils.instance.getString(this@PlateManualReviewListActivity, R.string.str_open_vip_tips))
                        .showSingleBtn(true)
                        .setSingleOnClickListener(object : RemindPopUpWindow.OnSingleClickListener {
                            override fun onClick() {

                            }
                        })
                        .setSingleBtnContent(ResourceUtils.instance.getString(this@PlateManualReviewListActivity, R.string.str_base_ok))
                        .show()
                }
            }
        })
        // A count above zero shows the banner with the formatted count; zero hides it. A null
        // response or null data leaves the banner as it was.
        viewModel.fetchPlateReviewCountSuccess.observe(this, Observer {
            it?.apply {
                data?.apply {
                    if (count > 0) {
                        mLinFaultCount.visibility = View.VISIBLE
                        mTvFaultCount.text =
                            ResourceUtils.instance.getFormattedString(this@PlateManualReviewListActivity, R.string.plate_maybe_error, count)
                    } else {
                        mLinFaultCount.visibility = View.GONE
                    }
                }
            }
        })
        // Parses the VIP status for the row at currentPosition. Not opened goes to the trial
        // screen and overdue to the apply screen, both with the row's park code, name and
        // dataCollection. Any other status opens the plate editor if a user token exists,
        // otherwise requests the auth user. A null status does nothing beyond hiding loading.
        viewModel.fetchSingleParkVIPInfoSuccess.observe(this, Observer {
            hideLoading()
            it?.apply {
                fetchSingleParkResponseDTO = Gson().fromJson(this, FetchSingleParkResponseDTO::class.java)
                fetchSingleParkResponseDTO?.apply {
                    data?.apply {
                        status?.let { parkStatus ->
                            when (parkStatus) {
                                MembershipStateScreenEnum.TYPE_NO_OPEN.code -> {
                                    ARouter.getInstance().build("/membership/membershipTrialActivity")
                                        .withString(StuckVehicleManagerActivity.PARK_CODE,plateReviewList[currentPosition].parkCode)
                                        .withString(StuckVehicleManagerActivity.PARK_NAME,plateReviewList[currentPosition].parkName)
                                        .withString(StuckVehicleManagerActivity.PARK_DATA_COLLECTION, plateReviewList[currentPosition].dataCollection)
                                        .navigation()
                                }
                                MembershipStateScreenEnum.TYPE_OVERDUE.code -> {
                                    ARouter.getInstance().build("/membership/memberShipApplyActivity")
                                        .withString(StuckVehicleManagerActivity.PARK_CODE,plateReviewList[currentPosition].parkCode)
                                        .withString(StuckVehicleManagerActivity.PARK_NAME,plateReviewList[currentPosition].parkName)
                                        .withString(StuckVehicleManagerActivity.PARK_DATA_COLLECTION, plateReviewList[currentPosition].dataCollection)
                                        .navigation()
                                }
                                else -> {
                                    if (ResourceUtils.instance.isNotEmpty(AppConfig.getInstance().userToken)) {
                                        reviseOn(currentPosition)
                                    } else {
                                        showLoadingDialog()
                                        // The auth request uses the park code from AppConfig, not
                                        // the tapped row's park.
                                        viewModel.requestAuthUser("${AppConfig.getInstance().parkCode}")
                                    }
                                }
                            }
                        }
                    }
                }
            }
        })
        // After a plate is saved, a toast confirms it and the list reloads from page 1, so the
        // changed row shows its new state.
        viewModel.fetchRevisePlateSuccess.observe(this, Observer {
            hideLoading()
            it?.apply {
                ToastUtils.instance.showToast(this@PlateManualReviewListActivity,
                    ResourceUtils.instance.getString(this@PlateManualReviewListActivity, R.string.str_compile_success))
                if (plateReviewList.size > 0) {
                    mPlateManualReviewListAdapter?.notifyItemRangeRemoved(0, plateReviewList.size)
                    plateReviewList.clear()
                }
                index = 1
                showLoadingDialog()
                viewModel.requestPlateReview(index, startTime, endTime, currentParkCode)
                viewModel.requestPlateReviewCount(currentParkCode, startTime, endTime)
            }
        })
        // The response goes to commonErrorResponseData. If a load-more failed, index goes back
        // one; for example, onLoadMore moved it from 2 to 3, it returns to 2 and the next pull
        // asks for page 3 again.
        viewModel.fetchDataError.observe(this, Observer {
            hideLoading()
            it?.let { errorResponse ->
                commonErrorResponseData(errorResponse)
            }
            if (isLoadingMore) {
                isLoadingMore = false
                if (index > 1) index--
            }
        })
        // Same page rollback as the data-error observer, then the transport error message is
        // toasted.
        viewModel.fetchRequestError.observe(this, Observer {
            hideLoading()
            if (isLoadingMore) {
                isLoadingMore = false
                if (index > 1) index--
            }
            it?.let { message->
                ToastUtils.instance.showToast(this, message)
            }
        })
        // Records a page-view report tagged with the AppConfig park code.
        val selectPageReport = SelectPageReportEnum.create(
            "SELECT_PLATE_REVIEW_PAGE","${AppConfig.getInstance().parkCode}")
        ReportManager.put(selectPageReport)
    }

    override fun leftReturnOnClick() {
        finish()
    }

    /**
     * Unregisters from EventBus so no further events reach this finished activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        onEvent(BaseEventData("", 0, false))
        onEvent(EventThirdStringDTO("", "", ""))
        EventBus.getDefault().unregister(this)
    }

    /**
     * Opens the image viewer with the row's image URL, only when it is non-null and non-empty.
     */
    override fun onEntranceBigImageClickListener(view: View, position: Int) {
        if (imageList.size > 0) imageList.clear()
        plateReviewList[position].image?.let {
            if (ResourceUtils.instance.isNotEmpty(it)) {
                imageList.add(it)
                ARouter.getInstance().build("/aisle/imageDetailActivity")
                    .withSerializable("IMAGE_LIST",imageList)
                    .navigation()
            }
        }
    }

    /**
     * Handles bus messages by type; only "EXCEPTION EVENT" acts, re-running the network check and
     * load without resetting index.
     */
    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false, priority = 0)
    fun onEvent(eventMsg: BaseEventData) {
        eventMsg.type.let {
            when (it) {
                "EXCEPTION EVENT" -> {
                    initExceptionView()
                }
            }
        }
    }

    /**
     * Same as the entrance handler, but it sends the row's smallEnterImage URL.
     */
    override fun onExitBigImageClickListener(view: View, position: Int) {
        if (imageList.size > 0) imageList.clear()
        plateReviewList[position].smallEnterImage?.let {
            if (ResourceUtils.instance.isNotEmpty(it)) {
                imageList.add(it)
                ARouter.getInstance().build("/aisle/imageDetailActivity")
                    .withSerializable("IMAGE_LIST",imageList)
                    .navigation()
            }
        }
    }
    /**
     * Asks for the next page with the current filters; a failure rolls index back through the
     * error observers.
     */
    override fun onLoadMore() {
        index += 1
        isLoadingMore = true
        showLoadingDialog()
        viewModel.requestPlateReview(index, startTime, endTime, currentParkCode)
        viewModel.requestPlateReviewCount(currentParkCode, startTime, endTime)
    }

    /**
     * Besides the page-1 reload, this sets the title bar's left item back to its unchecked
     * all-choose label and icon.
     */
    override fun onRefresh() {
        if (plateReviewList.size > 0) {
            mPlateManualReviewListAdapter?.notifyItemRangeRemoved(0, plateReviewList.size)
            plateReviewList.clear()
        }
        mTitleBarView.setLeftAttribute(ResourceUtils.instance.getString(this,
            R.string.str_all_choose),R.drawable.ic_check_false)
        index = 1
        showLoadingDialog()
        viewModel.requestPlateReview(index, startTime, endTime, currentParkCode)
        viewModel.requestPlateReviewCount(currentParkCode, startTime, endTime)
    }

    /**
     * Remembers the row, then asks for its park's VIP status; the row must have a park code, or
     * the !! throws.
     */
    override fun onReviseClickListener(view: View, position: Int) {
        currentPosition = position
        showLoadingDialog()
        viewModel.requestSingleParkVIPInfo(plateReviewList[position].parkCode!!)
    }

    /**
     * Opens the review records screen with the current park name and code as extras.
     */
    override fun rightTitleOnClick() {
        val intentAlarmRecord = Intent(this, ReviewRecordActivity::class.java)
        intentAlarmRecord.putExtra(FETCH_PARKING_NAME, currentParkName)
        intentAlarmRecord.putExtra(FETCH_PARKING_CODE, currentParkCode)
        startActivity(intentAlarmRecord)
    }

    /**
     * On "EVENT_UPDATE_PARK_NAME", value1 becomes the park name and value2 the code, both passed
     * through DeviceUiHelper.nullToEmpty, and the list reloads from page 1.
     */
    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false, priority = 0)
    fun onEvent(eventMsg: EventThirdStringDTO) {
        eventMsg.key?.apply {
            when(this) {
                "EVENT_UPDATE_PARK_NAME" -> {
                    currentParkName = DeviceUiHelper.nullToEmpty(eventMsg.value1)
                    currentParkCode = DeviceUiHelper.nullToEmpty(eventMsg.value2)
                    mTvSearch.text = currentParkName
                    mIvClear.visibility = View.VISIBLE
                    if (plateReviewList.size > 0) {
                        mPlateManualReviewListAdapter?.notifyItemRangeRemoved(0, plateReviewList.size)
                        plateReviewList.clear()
                    }
                    index = 1
                    showLoadingDialog()
                    viewModel.requestPlateReview(index, startTime, endTime, currentParkCode)
                    viewModel.requestPlateReviewCount(currentParkCode, startTime, endTime)
                }
            }
        }
    }

    /**
     * 404 shows the empty state and 401 forces a re-login. Every other code, including a null
     * code, ends in a toast of the message, or of the server-error text when there is none.
     */
    private fun commonErrorResponseData(responseData: FetchPlateReviewResponseDTO) {
        responseData.code?.let {
            when (it) {
                "404" -> {
                    showExceptionView()
                    // Returning here stops the general toast at the end from also showing.
                    return
                }
                "401" -> {
                    val reloginPopUp = RemindPopUpWindow(this@PlateManualReviewListActivity, mTitleBarView).initView()
                    // A 401 response without a message shows the re-login text other screens use.
                    reloginPopUp.setContentMsg(responseData.msg ?: ResourceUtils.instance.getString(this@PlateManualReviewListActivity, R.string.str_reset_login))
                        .setFocusable(false)
                        .showSingleBtn(true)
                        .setSingleBtnContent(ResourceUtils.instance.getString(this@PlateManualReviewListActivity,
                            R.string.str_base_ok))
                        .setSingleOnClickListener(object : RemindPopUpWindow.OnSingleClickListener{
                            override fun onClick() {
                                // Logs out, opens login and finishes this screen, so the user
                                // cannot come back to it with the old session.
                                LoginUtils.logout()
                                ARouter.getInstance().build("/login/loginActivity").navigation()
                                this@PlateManualReviewListActivity.finish()
                            }
                        })
                        .show()
                    return
                }
            }
        }
        // A response without a message shows the server-error text.
        ToastUtils.instance.showToast(this, responseData.msg ?: ResourceUtils.instance.getString(this, R.string.str_http_server_error))
    }

    /**
     * Each filter tab toggles its own pop-up and first closes and resets the other two, so at most
     * one filter pop-up is open at a time.
     */
    override fun viewClick(view: View) {
        when (view.id) {
            R.id.tv_start_time -> {
                endTimeCustomDatePicker?.dismiss()
                mDeviceRebootScreenPopUpWindow?.dismiss()
                resetColor(mIvEndDoc, mTvEndTime)
                resetColor(mIvScreenDoc, mTvScreen)
                if (startTimeCustomDatePicker!!.isShowing()) {
                    startTimeCustomDatePicker?.dismiss()
                    resetColor(mIvStartDoc, mTvStartTime)
                } else {
                    // Opening primes the picker with the current date-time in slash form and marks
                    // the tab open; the picker's listeners put it back in its closed look.
                    startTimeCustomDatePicker?.setDate(DateUtils.getCurrentDateTime().replace("-", "/"))
                    selectColor(mIvStartDoc, mTvStartTime)
                }
            }
            R.id.tv_end_time -> {
                startTimeCustomDatePicker?.dismiss()
                mDeviceRebootScreenPopUpWindow?.dismiss()
                resetColor(mIvStartDoc, mTvStartTime)
                resetColor(mIvScreenDoc, mTvScreen)
                if (endTimeCustomDatePicker!!.isShowing()) {
                    endTimeCustomDatePicker?.dismiss()
                    resetColor(mIvEndDoc, mTvEndTime)
                } else {
                    endTimeCustomDatePicker?.setDate(DateUtils.getCurrentDateTime().replace("-", "/"))
                    selectColor(mIvEndDoc, mTvEndTime)
                }
            }
            R.id.tv_search -> {
                // Opens the park picker with the current park and asks it to return a park code.
                ARouter.getInstance().build("/disaster/disasterSelectParkingActivity")
                    .withString(FETCH_PARKING_NAME,currentParkName)
                    .withString(FETCH_PARKING_CODE, currentParkCode)
                    .withBoolean("NEED_PARK_CODE",true)
                    .navigation()
            }
            R.id.iv_clear -> {
                // The search text is set from the now-empty code, so it shows blank;
                // currentParkName is not cleared.
                currentParkCode = ""
                mTvSearch.text = currentParkCode
                mIvClear.visibility = View.GONE
                if (plateReviewList.size > 0) {
                    mPlateManualReviewListAdapter?.notifyItemRangeRemoved(0, plateReviewList.size)
                    plateReviewList.clear()
                }
                index = 1
                showLoadingDialog()
                viewModel.requestPlateReview(index, startTime, endTime, currentParkCode)
                viewModel.requestPlateReviewCount(currentParkCode, startTime, endTime)
            }
            R.id.tv_all_screen -> {
                startTimeCustomDatePicker?.dismiss()
                endTimeCustomDatePicker?.dismiss()
                resetColor(mIvStartDoc, mTvStartTime)
                resetColor(mIvEndDoc, mTvEndTime)
                // The pop-up was built in initView, so the !! assumes that already ran.
                if (mDeviceRebootScreenPopUpWindow!!.isShowing()) {
                    mDeviceRebootScreenPopUpWindow?.dismiss()
                    resetColor(mIvScreenDoc, mTvScreen)
                } else {
                    mDeviceRebootScreenPopUpWindow?.show()
                    selectColor(mIvScreenDoc, mTvScreen)
                }
            }
        }
    }

    /**
     * Only a row with a non-empty plate opens the plate editor, prefilled with that plate. Saving
     * sends the revise request for the row's order number together with an equities request for
     * the row's park and the AppConfig user id.
     */
    private fun reviseOn(position: Int) {
        val plateNumber = plateReviewList[position].plateNum
        plateNumber?.let {
            if (ResourceUtils.instance.isNotEmpty(it)) {
                // The row's park is for the equities request; the screen's park filter stays.
                val rowParkCode = plateReviewList[position].parkCode.toString()
                LicensePlatePopUpWindow(this@PlateManualReviewListActivity, mLinRootView).builder()
                    .setDefaultPlate(it)
                    .setOnSaveOnClickListener(object : LicensePlatePopUpWindow.OnSaveClickListener {
                        override fun onSave(newPlate: String) {
                            // The order number is read when Save is tapped, so plateReviewList
                            // must still hold the row at position then; an empty or null order
                            // number sends nothing.
                            val orderNum = plateReviewList[position].orderNum
                            orderNum?.let { reviewOrderNum ->
                                if (ResourceUtils.instance.isNotEmpty(reviewOrderNum)) {
                                    showLoadingDialog()
                                    viewModel.requestRevisePlate(reviewOrderNum,newPlate)
                                    viewModel.requestCountEquities(rowParkCode,"${AppConfig.getInstance().userId}")
                                }
                            }
                        }
                    })
                    .show()
            }
        }
    }
}

/*
 * Shows a paged list of review records, filtered by park code and by a start and end time, in an
 * activity backed by ReviewRecordVM. The park name and code come from intent extras, and startTime
 * and endTime default to today's midnight through the current minute. vmAfterCreate registers the
 * result observers and sends the first request. Most filter changes (date pickers, the filter
 * popup, the park event and the clear icon) empty reviewRecordList, reset pageIndex to 1 and
 * request again. Load-more raises pageIndex, and each successful response is appended to the same
 * list. vmAfterCreate uses views assigned in initView, so that method must have run first.
 */
package com.android.icetech.car_park.operational.review

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.android.icetech.base.event.BaseEventData
import com.android.icetech.base.event.EventThirdStringDTO
import app.exception.ExceptionFragment
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.ui.msg.MsgView
import com.android.icetech.base.ui.pop.DatePickerYMDHMPopUpWindow
import app.picker.RemindPopUpWindow
import app.ui.smart.SmartRefreshUtils
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import app.startup.AppCleaner
import app.ui.ResourceUtils
import app.ui.DeviceUiHelper
import app.util.time.DateUtils
import app.net.http.NetworkUtils
import app.util.log.ToastUtils
import com.android.icetech.car_park.R
import com.android.icetech.car_park.operational.review.adapter.ReviewRecordAdapter
import com.android.icetech.car_park.operational.review.entry.response.FetchReviewRecordListResponseDTO
import com.android.icetech.car_park.operational.review.viewmodel.ReviewRecordVM
import app.ui.popup2.DateFilterPopUpWindow2
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.Serializable

/**
 * Acts as the title-bar, refresh/load-more and adapter-item listener itself, so all callbacks land
 * on this one instance and share its fields.
 */
class ReviewRecordActivity : BaseMVVMActivity<ReviewRecordVM>(),
    OnTitleClickListener,
    SmartRefreshUtils.LoadMoreListener,
    SmartRefreshUtils.RefreshListener,
    ReviewRecordAdapter.OnItemClickListener {

    private lateinit var titleBar: TitleBarView
    private lateinit var tvSearch: TextView
    private lateinit var ivClear: ImageView
    private lateinit var tvStartTime: TextView
    private lateinit var ivStartDoc: ImageView
    private lateinit var tvEndTime: TextView
    private lateinit var ivEndDoc: ImageView
    private lateinit var tvScreen: TextView
    private lateinit var ivScreenDoc: ImageView
    private lateinit var msgView: MsgView
    private lateinit var smartRefreshLayout: SmartRefreshLayout
    private lateinit var smartRefreshUtils: SmartRefreshUtils
    private lateinit var recyclerView: RecyclerView
    private lateinit var frameLayout: FrameLayout
    private lateinit var viewLine: View
    /**
     * The three popups are built in initView and are nullable only until then; viewClick
     * dereferences them with !!.
     */
    private var screenPopUpWindow: DateFilterPopUpWindow2? = null
    private var startTimeDatePicker: DatePickerYMDHMPopUpWindow? = null
    private var endTimeDatePicker: DatePickerYMDHMPopUpWindow? = null
    private var reviewRecordAdapter: ReviewRecordAdapter? = null
    /**
     * Holds every page loaded since the last reset. Success responses append to it, and each
     * reload path clears it before requesting page 1.
     */
    private var reviewRecordList: MutableList<FetchReviewRecordListResponseDTO.DataBean> =
        ArrayList()
    /**
     * Reused buffer for the image viewer; it is rebuilt with a single entry on each image tap.
     */
    private var imageList: MutableList<String> = ArrayList()
    /**
     * Both times are kept in the slash form shown in tvStartTime and tvEndTime and are sent to the
     * request unchanged.
     */
    private var startTime = ""
    private var endTime = ""
    private var currentParkName = ""
    private var currentParkCode = ""
    /**
     * One-based page number. showExceptionView reads it to tell an empty first page from an empty
     * later page, so it must be updated before the response arrives.
     */
    private var pageIndex = 1

    override val layoutId: Int
        get() = R.layout.activity_review_record

    /**
     * Runs before the views exist. It reads the park extras and subscribes to EventBus, which
     * onDestroy balances with unregister.
     */
    override fun inject() {
        ARouter.getInstance().inject(this)
        EventBus.getDefault().register(this)
        // A missing or empty extra leaves the empty-string default in place, so a blank name never
        // overwrites the field.
        if (intent.getStringExtra("FETCH_PARKING_NAME") != null) {
            val nameString = intent.getStringExtra("FETCH_PARKING_NAME")!!
            if (ResourceUtils.isNotEmpty(nameString)) {
                currentParkName = intent.getStringExtra("FETCH_PARKING_NAME")!!
            }
        }
        if (intent.getStringExtra("FETCH_PARKING_CODE") != null) {
            val codeString = intent.getStringExtra("FETCH_PARKING_CODE")!!
            if (ResourceUtils.isNotEmpty(codeString)) {
                currentParkCode = intent.getStringExtra("FETCH_PARKING_CODE")!!
            }
        }
    }

    override fun initView() {
        titleBar = findViewById(R.id.title_bar)
        tvSearch = findViewById(R.id.tv_search)
        tvSearch.hint = ResourceUtils.getString(this, R.string.str_input_park_names)
        ivClear = findViewById(R.id.iv_clear)
        tvStartTime = findViewById(R.id.tv_start_time)
        ivStartDoc = findViewById(R.id.iv_start_doc)
        tvEndTime = findViewById(R.id.tv_end_time)
        ivEndDoc = findViewById(R.id.iv_end_doc)
        tvScreen = findViewById(R.id.tv_all_screen)
        ivScreenDoc = findViewById(R.id.iv_right_doc)
        viewLine = findViewById(R.id.view_line)
        msgView = findViewById(R.id.view_msg)
        smartRefreshLayout = findViewById(R.id.view_smart_refresh)
        // The activity is passed as the listener owner, and pure-scroll mode is set on the same
        // utility whose load-more and refresh listeners initListener installs.
        smartRefreshUtils =
            SmartRefreshUtils.create(
                smartRefreshLayout,
                this
            ).pureScrollMode()
        recyclerView = findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        reviewRecordAdapter = ReviewRecordAdapter(this)
        recyclerView.adapter = reviewRecordAdapter
        frameLayout = findViewById(R.id.frame_layout)
        // initTime must run first so startTime and endTime are filled before the popups and the
        // first request use them.
        initTime()
        initDatePicker()
        initReviewRecordScreenPopUpWindow()
        // The search box only shows the park when both name and code arrived, because a name
        // without a code cannot filter the request.
        if (ResourceUtils.isNotEmpty(currentParkName) && ResourceUtils.isNotEmpty(currentParkCode)) {
            tvSearch.text = currentParkName
            ivClear.visibility = View.VISIBLE
        }
    }

    /**
     * The five filter views share this activity as their click listener, so each id needs a branch
     * in viewClick.
     */
    override fun initListener() {
        titleBar.setOnLeftReturnClick(this)
        tvStartTime.setOnClickListener(this)
        tvEndTime.setOnClickListener(this)
        tvSearch.setOnClickListener(this)
        ivClear.setOnClickListener(this)
        tvScreen.setOnClickListener(this)
        smartRefreshUtils.setLoadMoreListener(this)
        smartRefreshUtils.setRefreshListener(this)
        reviewRecordAdapter?.setOnItemClickListener(this)
    }

    /**
     * initExceptionView sends the first request when online. The observers registered below then
     * handle its success, business-error and request-failure outcomes.
     */
    override fun vmAfterCreate() {
        initExceptionView()
        mViewModel.fetchReviewRecordSuccess.observe(this, object : Observer<FetchReviewRecordListResponseDTO> {
            override fun onChanged(it: FetchReviewRecordListResponseDTO?) {
                hideLoading()
                it?.let { data ->
                    smartRefreshLayout.setNoMoreData(false)
                    // A null or empty page ends paging and hands the view choice to
                    // showExceptionView, which keeps the list for later pages and shows the empty
                    // fragment for page 1.
                    if (data.data == null || data.data!!.isEmpty()) {
                        smartRefreshUtils.finishLoadMoreWithNoMoreData()
                        showExceptionView()
                    } else {
                        smartRefreshUtils.success()
                        // Appends instead of replacing. For example, page 1 with 10 rows followed
                        // by page 2 with 10 rows leaves 20 rows, and the adapter is given the
                        // whole list again.
                        reviewRecordList.addAll(it.data!!)
                        reviewRecordAdapter?.setData(reviewRecordList)
                        reviewRecordAdapter?.notifyDataSetChanged()
                        smartRefreshLayout.visibility = View.VISIBLE
                        frameLayout.visibility = View.GONE
                    }
                }
            }
        })
        // Responses that carry a business error code rather than data go to
        // commonErrorResponseData.
        mViewModel.fetchDataError.observe(this, object : Observer<FetchReviewRecordListResponseDTO> {
            override fun onChanged(it: FetchReviewRecordListResponseDTO?) {
                hideLoading()
                it?.let { data ->
                    commonErrorResponseData(data)
                }
            }
        })
        // Request failures toast the message. The list and the visible views are left as they
        // were, and a failed load-more steps pageIndex back.
        mViewModel.fetchRequestError.observe(this, object : Observer<String> {
            override fun onChanged(it: String?) {
                hideLoading()
                // For example, load-more moves pageIndex from 2 to 3. If that request fails,
                // pageIndex returns to 2, so the next load-more asks for page 3 again. Page 1 is
                // never stepped below 1.
                if (pageIndex > 1) {
                    pageIndex--
                }
                it?.let { msg ->
                    ToastUtils.showToast(this@ReviewRecordActivity, msg)
                }
            }
        })
    }

    /**
     * Maps the response code to a reaction. 401 forces a return to login, 404 is treated like an
     * empty result, and any other code only shows its message.
     */
    private fun commonErrorResponseData(dto: FetchReviewRecordListResponseDTO) {
        when (dto.code) {
            "401" -> {
                // A single-button, non-focusable reminder anchored to the title bar. Its only
                // action is to reset app state, open the login route and close this screen.
                RemindPopUpWindow(
                    this,
                    titleBar
                )
                    .initView()
                    .setContentMsg(dto.msg!!)
                    .setFocusable(false)
                    .showSingleBtn(true)
                    .setSingleBtnContent(ResourceUtils.getString(this, R.string.str_base_ok))
                    .setSingleOnClickListener(object : RemindPopUpWindow.OnSingleClickListener {
                        override fun onSingleClick() {
                            // 跳转至登录页面
                            AppCleaner.resetAll()
                            ARouter.getInstance().build("/login/loginActivity").navigation()
                            finish()
                        }
                    })
                    .show()
            }
            "404" -> {
                showExceptionView()
            }
            else -> {
                ToastUtils.showToast(this, dto.msg!!)
            }
        }
    }

    /**
     * Closed look for a filter header: down arrow and grey text. It pairs with selectColor, which
     * marks the header open.
     */
    private fun resetColor(imageView: ImageView, textView: TextView) {
        imageView.setImageDrawable(
            ResourceUtils.getDrawable(
                this,
                R.drawable.ic_down_arrow_doc
            )
        )
        textView.setTextColor(ResourceUtils.getColor(this, R.color.color_grey_333333))
    }

    /**
     * Open look for a filter header: up arrow and blue text.
     */
    private fun selectColor(imageView: ImageView, textView: TextView) {
        imageView.setImageDrawable(
            ResourceUtils.getDrawable(
                this,
                R.drawable.ic_up_arrow_doc
            )
        )
        textView.setTextColor(ResourceUtils.getColor(this, R.color.color_blue_007EE6))
    }

    /**
     * Reloads from page 1 with the current filters. The removal is signalled with the old size
     * before clearing, so the adapter hears about every row that was shown.
     */
    override fun onRefresh() {
        if (reviewRecordList.isNotEmpty()) {
            reviewRecordAdapter?.notifyItemRangeRemoved(
                0,
                reviewRecordList.size
            )
            reviewRecordList.clear()
        }
        pageIndex = 1
        showLoadingDialog()
        mViewModel.requestReviewRecord(pageIndex, currentParkCode, startTime, endTime)
    }

    /**
     * Installs the no-record exception fragment in frame_layout under the shared tag, then decides
     * whether the list or that frame is visible.
     */
    private fun showExceptionView() {
        val bundle = Bundle()
        bundle.putString("EXCEPTION_TYPE", "EXCEPTION_NO_RECORD")
        replaceFragment(
            supportFragmentManager,
            R.id.frame_layout, ExceptionFragment(),
            "FRAGMENT_EXCEPTION", bundle
        )
        // An empty page 2 or later means the end of the data. The rows already loaded stay visible
        // and load-more is closed, and the fragment just installed stays hidden.
        if (pageIndex >= 2) {
            smartRefreshLayout.visibility = View.VISIBLE
            frameLayout.visibility = View.GONE
            smartRefreshLayout.finishLoadMoreWithNoMoreData()
        } else {
            smartRefreshLayout.visibility = View.GONE
            frameLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Handles the park-selection event. value1 is the park name and value2 the code. Events with
     * any other key are ignored.
     */
    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventMsg: EventThirdStringDTO) {
        if (eventMsg.key == "EVENT_UPDATE_PARK_NAME") {
            currentParkName = DeviceUiHelper.nullToEmpty(eventMsg.value1)
            currentParkCode = DeviceUiHelper.nullToEmpty(eventMsg.value2)
            tvSearch.text = currentParkName
            // The clear icon is shown even if the code arrived empty.
            ivClear.visibility = View.VISIBLE
            if (reviewRecordList.isNotEmpty()) {
                reviewRecordAdapter?.notifyItemRangeRemoved(
                    0,
                    reviewRecordList.size
                )
                reviewRecordList.clear()
            }
            pageIndex = 1
            showLoadingDialog()
            mViewModel.requestReviewRecord(pageIndex, currentParkCode, startTime, endTime)
        }
    }

    /**
     * Offline, the screen shows the network fragment and sends no request. Online, it requests the
     * current pageIndex without clearing the list, so when reached from the exception event the
     * response is appended to rows already held.
     */
    private fun initExceptionView() {
        // -1 表示无网络
        if (NetworkUtils.getNetworkType(this) == -1) {
            smartRefreshLayout.visibility = View.GONE
            frameLayout.visibility = View.VISIBLE
            addEmptyView()
        } else {
            smartRefreshLayout.visibility = View.VISIBLE
            frameLayout.visibility = View.GONE
            showLoadingDialog()
            mViewModel.requestReviewRecord(pageIndex, currentParkCode, startTime, endTime)
        }
    }

    /**
     * Uses the same fragment tag as showExceptionView, so the two exception states replace each
     * other in frame_layout.
     */
    private fun addEmptyView() {
        val bundle = Bundle()
        bundle.putString(
            "EXCEPTION_TYPE",
            "EXCEPTION_TYPE_NO_NEW_WORK"
        )
        // The network-error fragment is installed without any check on pageIndex, so it fully
        // replaces the list area.
        supportFragmentManager?.let {
            replaceFragment(
                it,
                R.id.frame_layout,
                ExceptionFragment(),
                "FRAGMENT_EXCEPTION",
                bundle
            )
        }
    }

    /**
     * Only the "EXCEPTION EVENT" type reacts; it re-runs the network check and, when online, a
     * request. Other types fall through.
     */
    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventMsg: BaseEventData) {
        when (eventMsg.type) {
            "EXCEPTION EVENT" -> {
                initExceptionView()
            }
        }
    }

    /**
     * Builds the filter popup anchored to viewLine. Its reset and confirm callbacks both reload
     * from page 1. Only startTime, endTime and the park code reach the request, so the popup
     * affects results through the times it writes.
     */
    private fun initReviewRecordScreenPopUpWindow() {
        screenPopUpWindow =
            DateFilterPopUpWindow2(this, viewLine)
                .builder()
                .setResetListener(object : DateFilterPopUpWindow2.OnResetListener {
                    // Reset clears the count badge and reloads, while the current start and end
                    // times are kept as they were.
                    override fun onReset() {
                        resetColor(ivScreenDoc, tvScreen)
                        msgView.visibility = View.GONE
                        ivScreenDoc.visibility = View.VISIBLE
                        if (reviewRecordList.size > 0) {
                            reviewRecordAdapter?.notifyItemRangeRemoved(
                                0,
                                reviewRecordList.size
                            )
                            reviewRecordList.clear()
                        }
                        pageIndex = 1
                        showLoadingDialog()
                        mViewModel.requestReviewRecord(pageIndex, currentParkCode, startTime, endTime)
                    }
                })
                .setOnDismissClickListener(object : DateFilterPopUpWindow2.OnDismissClickListener {
                    override fun onDismiss() {
                        resetColor(ivScreenDoc, tvScreen)
                    }
                })
                .setConfirmListener(object : DateFilterPopUpWindow2.OnConfirmListener {
                    // msgCount is shown as a badge in place of the arrow when positive. A
                    // non-empty fastTip sets a quick range: start becomes fastTip with '-' turned
                    // to '/', and end becomes the current time cut to 16 characters.
                    override fun onConfirm(msgCount: Int, fastTip: String) {
                        // 快捷时间段
                        if (ResourceUtils.isNotEmpty(fastTip)) {
                            startTime = fastTip.replace("-", "/")
                            endTime =
                                DateUtils.getCurrentDateTime().substring(0, 16)
                                    .replace("-", "/")
                            tvStartTime.text = startTime
                            tvEndTime.text = endTime
                        }
                        resetColor(ivScreenDoc, tvScreen)
                        // Zero or a negative count hides the badge and brings the arrow back.
                        if (msgCount > 0) {
                            msgView.text = msgCount.toString()
                            msgView.visibility = View.VISIBLE
                            ivScreenDoc.visibility = View.GONE
                        } else {
                            msgView.visibility = View.GONE
                            ivScreenDoc.visibility = View.VISIBLE
                        }
                        if (reviewRecordList.size > 0) {
                            reviewRecordAdapter?.notifyItemRangeRemoved(
                                0,
                                reviewRecordList.size
                            )
                            reviewRecordList.clear()
                        }
                        pageIndex = 1
                        showLoadingDialog()
                        mViewModel.requestReviewRecord(pageIndex, currentParkCode, startTime, endTime)
                    }
                })
    }

    /**
     * Default range. Start is the first 10 characters of the current date-time with '-' turned to
     * '/', plus " 00:00", which is midnight today. End keeps the first 16 characters, so any
     * seconds are dropped.
     */
    private fun initTime() {
        startTime =
            (DateUtils.getCurrentDateTime().substring(0, 10)
                .replace("-", "/")).toString() + " 00:00"
        endTime =
            DateUtils.getCurrentDateTime().substring(0, 16).replace("-", "/")
        tvStartTime.text = startTime
        tvEndTime.text = endTime
    }

    /**
     * Two pickers share viewLine as anchor. Each selection, dismiss or cancel restores the closed
     * header style, and a selection that passes the range check reloads from page 1.
     */
    private fun initDatePicker() {
        startTimeDatePicker = DatePickerYMDHMPopUpWindow(
            this,
            viewLine, object :
                DatePickerYMDHMPopUpWindow.OnTimeSelectListener {
                // The start picker checks the chosen time against the end text only when both are
                // non-empty. If the check fails, a toast is shown and the earlier start stays in
                // place with no request.
                override fun onTimeSelect(time: String) {
                    resetColor(ivStartDoc, tvStartTime)
                    if (ResourceUtils.isNotEmpty(endTime)) {
                        if (ResourceUtils.isNotEmpty(time) && !DateUtils.isTimeRangeValid(
                                time,
                                tvEndTime.text.toString()
                            )
                        ) {
                            ToastUtils.showToast(
                                this@ReviewRecordActivity,
                                ResourceUtils.getString(
                                    this@ReviewRecordActivity,
                                    R.string.str_start_time_more_end_time
                                )
                            )
                            return
                        }
                    }
                    // Commits the start time only after validation, so startTime and tvStartTime
                    // stay equal.
                    startTime = time
                    tvStartTime.text = startTime
                    if (reviewRecordList.isNotEmpty()) {
                        reviewRecordAdapter?.notifyItemRangeRemoved(
                            0,
                            reviewRecordList.size
                        )
                        reviewRecordList.clear()
                    }
                    pageIndex = 1
                    showLoadingDialog()
                    mViewModel.requestReviewRecord(
                        pageIndex,
                        currentParkCode,
                        startTime,
                        endTime
                    )
                }
            },
            DatePickerYMDHMPopUpWindow.DEFAULT_START_DATE,
            DatePickerYMDHMPopUpWindow.DEFAULT_END_DATE
        )
            .setTitle(
                ResourceUtils.getString(
                    this,
                    R.string.str_start_date
                )
            )
            .setLoop(true)
            .setCancelable(false)
            .setOnDismissListener(object :
                DatePickerYMDHMPopUpWindow.OnDismissListener {
                override fun onDismiss() {
                    resetColor(ivStartDoc, tvStartTime)
                }
            })
            .setOnCancelListener(object :
                DatePickerYMDHMPopUpWindow.OnCancelListener {
                override fun onCancel() {
                    resetColor(ivStartDoc, tvStartTime)
                }
            })

        endTimeDatePicker = DatePickerYMDHMPopUpWindow(
            this,
            viewLine,
            object : DatePickerYMDHMPopUpWindow.OnTimeSelectListener {
                // The end picker accepts the chosen time only when compareDateTime(start, chosen)
                // returns 2 or 3. Any other result shows a toast and keeps the earlier end time.
                override fun onTimeSelect(time: String) {
                    resetColor(ivEndDoc, tvEndTime)
                    // 开始时间不能大于结束时间
                    if (DateUtils.compareDateTime(tvStartTime.text.toString(), time) == 2 ||
                        DateUtils.compareDateTime(tvStartTime.text.toString(), time) == 3
                    ) {
                        endTime = time
                        tvEndTime.text = endTime
                        if (reviewRecordList.isNotEmpty()) {
                            reviewRecordAdapter?.notifyItemRangeRemoved(
                                0,
                                reviewRecordList.size
                            )
                            reviewRecordList.clear()
                        }
                        pageIndex = 1
                        showLoadingDialog()
                        mViewModel.requestReviewRecord(
                            pageIndex,
                            currentParkCode,
                            startTime,
                            endTime
                        )
                    } else {
                        ToastUtils.showToast(
                            this@ReviewRecordActivity,
                            ResourceUtils.getString(
                                this@ReviewRecordActivity,
                                R.string.str_end_time_more_start_time
                            )
                        )
                    }
                }
            },
            DatePickerYMDHMPopUpWindow.DEFAULT_START_DATE,
            DatePickerYMDHMPopUpWindow.DEFAULT_END_DATE
        )
            .setTitle(
                ResourceUtils.getString(
                    this,
                    R.string.str_end_date
                )
            )
            .setLoop(true)
            .setCancelable(false)
            .setOnDismissListener(object :
                DatePickerYMDHMPopUpWindow.OnDismissListener {
                override fun onDismiss() {
                    resetColor(ivEndDoc, tvEndTime)
                }
            })
            .setOnCancelListener(object :
                DatePickerYMDHMPopUpWindow.OnCancelListener {
                override fun onCancel() {
                    resetColor(ivEndDoc, tvEndTime)
                }
            })
    }

    /**
     * pageIndex is raised before the request. The request-error observer lowers it again, and an
     * empty reply makes showExceptionView close paging.
     */
    override fun onLoadMore() {
        pageIndex++
        showLoadingDialog()
        mViewModel.requestReviewRecord(pageIndex, currentParkCode, startTime, endTime)
    }

    /**
     * The three filter headers behave as one group. Opening one closes the other two popups and
     * resets their style, and tapping an open one closes it.
     */
    override fun viewClick(view: View) {
        when (view.id) {
            R.id.tv_start_time -> {
                endTimeDatePicker?.dismiss()
                screenPopUpWindow?.dismiss()
                resetColor(ivEndDoc, tvEndTime)
                resetColor(ivScreenDoc, tvScreen)
                // The !! relies on initDatePicker having built the picker in initView.
                if (startTimeDatePicker!!.isShowing()) {
                    startTimeDatePicker?.dismiss()
                    resetColor(ivStartDoc, tvStartTime)
                } else {
                    // When closed, the tap seeds the picker with the current time in slash form
                    // and marks the header open.
                    startTimeDatePicker?.setDate(
                        DateUtils.getCurrentDateTime().replace("-", "/")
                    )
                    selectColor(ivStartDoc, tvStartTime)
                }
            }
            R.id.tv_end_time -> {
                startTimeDatePicker?.dismiss()
                screenPopUpWindow?.dismiss()
                resetColor(ivStartDoc, tvStartTime)
                resetColor(ivScreenDoc, tvScreen)
                if (endTimeDatePicker!!.isShowing()) {
                    endTimeDatePicker?.dismiss()
                    resetColor(ivEndDoc, tvEndTime)
                } else {
                    endTimeDatePicker?.setDate(
                        DateUtils.getCurrentDateTime().replace("-", "/")
                    )
                    selectColor(ivEndDoc, tvEndTime)
                }
            }
            // Opens the park-selection route with the current name and code. No result is read
            // here; the EVENT_UPDATE_PARK_NAME handler is the shown path that changes the park.
            R.id.tv_search -> {
                ARouter.getInstance().build("/disaster/disasterSelectParkingActivity")
                    .withString("FETCH_PARKING_NAME", currentParkName)
                    .withString("FETCH_PARKING_CODE", currentParkCode)
                    .withBoolean("NEED_PARK_CODE", true)
                    .navigation()
            }
            // Only the code is cleared; currentParkName keeps its old value, and the search text
            // is set from the now-empty code. The reload then runs with no park filter.
            R.id.iv_clear -> {
                currentParkCode = ""
                tvSearch.text = currentParkCode
                ivClear.visibility = View.GONE
                if (reviewRecordList.isNotEmpty()) {
                    reviewRecordAdapter?.notifyItemRangeRemoved(
                        0,
                        reviewRecordList.size
                    )
                    reviewRecordList.clear()
                }
                pageIndex = 1
                showLoadingDialog()
                mViewModel.requestReviewRecord(pageIndex, currentParkCode, startTime, endTime)
            }
            R.id.tv_all_screen -> {
                startTimeDatePicker?.dismiss()
                endTimeDatePicker?.dismiss()
                resetColor(ivStartDoc, tvStartTime)
                resetColor(ivEndDoc, tvEndTime)
                // A second tap on an open filter popup closes it and returns early, so it is not
                // shown again.
                if (screenPopUpWindow!!.isShowing()) {
                    screenPopUpWindow?.dismiss()
                    resetColor(ivScreenDoc, tvScreen)
                    return
                }
                screenPopUpWindow?.show()
                selectColor(ivScreenDoc, tvScreen)
            }
        }
    }

    /**
     * Sends the tapped row's image as a one-item list to the image detail route. A null or empty
     * image does nothing. The ArrayList is cast to Serializable so it can go into the route
     * bundle.
     */
    override fun onBigImageClickListener(view: View, position: Int) {
        if (imageList.size > 0) {
            imageList.clear()
        }
        if (reviewRecordList[position].image != null) {
            if (ResourceUtils.isNotEmpty(
                    reviewRecordList[position].image!!
                )
            ) {
                imageList.add(reviewRecordList[position].image!!)
                val postcard = ARouter.getInstance().build("/aisle/imageDetailActivity")
                postcard.withSerializable(
                    "IMAGE_LIST", imageList as Serializable
                ).navigation()
            }
        }
    }

    /**
     * The title-bar back arrow closes the screen.
     */
    override fun leftReturnOnClick() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        onEvent(BaseEventData("", 0, false))
        onEvent(
            EventThirdStringDTO(
                "", "", ""
            )
        )
        // Balances the register call in inject, so no events reach this instance after it is
        // destroyed.
        EventBus.getDefault().unregister(this)
    }

}

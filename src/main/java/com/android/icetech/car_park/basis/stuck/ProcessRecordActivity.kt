/*
 * Shows a paged list of processing records, filtered by park, a start/end time window and a set of
 * channel types, and reloads the list whenever any of these filters changes. Each reload clears
 * processRecordList, resets index to 1, shows the loading dialog and calls
 * mViewModel.requestProcessRecord with the current filter fields, while load-more only advances
 * index and appends. Results arrive through three LiveData observers set up in vmAfterCreate,
 * which append rows, swap frame_layout to an exception fragment, or step index back after a
 * failure. The park choice comes back from the park picker screen as an EventBus event, and the
 * two time pickers and the screen panel call local listeners. Opening any of the three popups
 * dismisses the other two and resets their arrow and text colours.
 */
package com.android.icetech.car_park.basis.stuck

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
import com.android.icetech.car_park.basis.stuck.adapter.ProcessRecordAdapter
import com.android.icetech.car_park.basis.stuck.entry.response.FetchStuckVehicleProcessRecordResponseDTO
import com.android.icetech.car_park.basis.stuck.entry.response.FetchStuckVehicleProcessRecordResponseDTO.DataBean
import com.android.icetech.car_park.basis.stuck.viewmodel.ProcessRecordVM
import app.ui.popup2.ProcessRecordScreenPopUpWindow
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.Serializable

/**
 * DESCRIPTION：处理记录
 */
class ProcessRecordActivity : BaseMVVMActivity<ProcessRecordVM>(), OnTitleClickListener,
    SmartRefreshUtils.LoadMoreListener, SmartRefreshUtils.RefreshListener,
    ProcessRecordAdapter.OnItemClickListener {

    /**
     * These views are bound by findViewById in initView, so no view field may be touched before
     * initView has run.
     */
    lateinit var titleBarView: TitleBarView
    lateinit var tvSearch: TextView
    lateinit var ivClear: ImageView
    lateinit var tvStartTime: TextView
    lateinit var ivStartDoc: ImageView
    lateinit var tvEndTime: TextView
    lateinit var ivEndDoc: ImageView
    lateinit var tvScreen: TextView
    lateinit var ivScreenDoc: ImageView
    lateinit var msgView: MsgView
    lateinit var smartRefreshLayout: SmartRefreshLayout
    /**
     * Wraps smartRefreshLayout and sends pull-down and pull-up gestures to onRefresh and
     * onLoadMore once initListener has registered them.
     */
    lateinit var smartRefreshUtils: SmartRefreshUtils
    lateinit var recyclerView: RecyclerView
    lateinit var frameLayout: FrameLayout
    lateinit var viewLine: View

    //开始时间选择器，结束时间选择器
    private var startTimeCustomDatePicker: DatePickerYMDHMPopUpWindow? = null
    /**
     * Both pickers are built in initDatePicker and used with !! in viewClick, so initView must
     * build them before any click can arrive.
     */
    private var endTimeCustomDatePicker: DatePickerYMDHMPopUpWindow? = null
    private var processRecordScreenPopUpWindow: ProcessRecordScreenPopUpWindow? =
        null    //处理记录大筛选面板-筛选

    /**
     * Created in initView, so initListener must run after initView or the safe call skips the item
     * click registration.
     */
    private var processRecordAdapter: ProcessRecordAdapter? = null                    //适配器

    /**
     * Holds the channel types chosen in the screen panel; the same list object is passed on every
     * request and is cleared or refilled in place.
     */
    private val areaTypeList: MutableList<String> = mutableListOf()                   //筛选通道参数
    /**
     * Reused for each big-image tap and holds only the tapped row's image.
     */
    private val imageList: MutableList<String> = mutableListOf()                      //查看大图图片列表
    /**
     * Holds every page loaded since the last reset; the adapter is given this list again after
     * each appended page.
     */
    private val processRecordList: MutableList<DataBean> = mutableListOf()            //处理记录列表

    /**
     * Start and end are kept in slash-separated form and sent to every request exactly as stored.
     */
    private var startTime = ""                                                        //开始时间
    private var endTime = ""                                                          //结束时间
    /**
     * Park name and code are filled from the launching intent, from the picker event, or cleared
     * to empty by the clear icon.
     */
    private var currentParkName = ""                                                  //当前停车场名称
    private var currentParkCode = ""                                                  //当前停车场编号
    /**
     * One-based page number; load-more increments it and both error observers step it back so a
     * failed page is asked for again.
     */
    private var index = 1                                                             //页码

    override val layoutId: Int
        get() = R.layout.activity_process_record

    /**
     * The activity itself is the click listener for all five views, and viewClick dispatches on
     * view id.
     */
    override fun initListener() {
        titleBarView.setOnLeftReturnClick(this)
        tvStartTime.setOnClickListener(this)
        tvEndTime.setOnClickListener(this)
        tvSearch.setOnClickListener(this)
        ivClear.setOnClickListener(this)
        tvScreen.setOnClickListener(this)
        smartRefreshUtils.apply {
            setRefreshListener(this@ProcessRecordActivity)
            setLoadMoreListener(this@ProcessRecordActivity)
        }
        processRecordAdapter?.setOnItemClickListener(this)
    }

    /**
     * Binds views, sets up the list and builds the popups, then restores the park filter that
     * inject read from the intent.
     */
    override fun initView() {
        titleBarView = findViewById(R.id.title_bar)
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
        // pureScrollMode is applied right after create, before the listeners are set in
        // initListener.
        smartRefreshUtils = SmartRefreshUtils.create(smartRefreshLayout, this).pureScrollMode()
        recyclerView = findViewById(R.id.recycler_view)
        recyclerView.run {
            layoutManager = LinearLayoutManager(this@ProcessRecordActivity)
            processRecordAdapter = ProcessRecordAdapter(this@ProcessRecordActivity)
            adapter = processRecordAdapter
        }
        frameLayout = findViewById(R.id.frame_layout)
        // initTime runs before the pickers and the first request, so startTime and endTime already
        // hold today's range when the first page is asked for.
        initTime()
        initDatePicker()
        initProcessRecordScreenPopUpWindow()

        // 设置停车场名称和编号
        if (ResourceUtils.isNotEmpty(currentParkName) && ResourceUtils.isNotEmpty(currentParkCode)) {
            tvSearch.text = currentParkName
            ivClear.visibility = View.VISIBLE
        }
    }

    /**
     * Registers for EventBus and copies the park name and code from the intent, keeping the empty
     * defaults when an extra is missing or empty. initView reads these fields, so the prefill
     * appears only if this runs before initView.
     */
    override fun inject() {
        EventBus.getDefault().register(this)
        if (intent.getStringExtra("FETCH_PARKING_NAME") != null) {
            val parkName = intent.getStringExtra("FETCH_PARKING_NAME")!!
            if (ResourceUtils.isNotEmpty(parkName)) {
                currentParkName = intent.getStringExtra("FETCH_PARKING_NAME")!!
            }
        }
        if (intent.getStringExtra("FETCH_PARKING_CODE") != null) {
            val parkCode = intent.getStringExtra("FETCH_PARKING_CODE")!!
            if (ResourceUtils.isNotEmpty(parkCode)) {
                currentParkCode = intent.getStringExtra("FETCH_PARKING_CODE")!!
            }
        }
    }

    /**
     * initExceptionView sends the first request, or shows the exception view when there is no
     * network, before the observers are attached.
     */
    override fun vmAfterCreate() {
        initExceptionView()
        mViewModel.fetchProcessRecordSuccess
            .observe(this, Observer<FetchStuckVehicleProcessRecordResponseDTO?> {
                hideLoading()
                if (it != null) {
                    // Any non-null response clears the no-more-data flag, so a later empty page
                    // can set it again through showExceptionView.
                    smartRefreshLayout.setNoMoreData(false)
                    if (it.data != null && it.data!!.isNotEmpty()) {
                        smartRefreshUtils.success()
                        // New rows are appended rather than replaced; each reset path has already
                        // cleared the list, so page 1 begins from empty.
                        processRecordList.addAll(it.data!!)
                        processRecordAdapter?.apply {
                            setData(processRecordList)
                            notifyDataSetChanged()
                        }
                        smartRefreshLayout.visibility = View.VISIBLE
                        frameLayout.visibility = View.GONE
                    } else {
                        // An empty page leads to showExceptionView, which keeps the list when
                        // index is at least 2 and shows the no-record fragment when it is 1.
                        smartRefreshUtils.autoRefresh()
                        showExceptionView()
                    }
                }
            })
        // Error responses with a body are sent to commonErrorResponseData; the index rollback then
        // lets the next load-more ask for the same page again.
        mViewModel.fetchDataError.observe(this, Observer<FetchStuckVehicleProcessRecordResponseDTO?> {
            hideLoading()
            it?.let { response ->
                commonErrorResponseData(response)
            }
            // The guard keeps index at 1 or above. If loading page 3 fails, index drops back to 2
            // and the next pull asks for 3 again.
            if (index > 1) {
                index--
            }
        })
        // Request-level failures carry only a message, shown as a toast after the same index
        // rollback.
        mViewModel.fetchRequestError.observe(this, Observer<String?> {
            hideLoading()
            if (index > 1) {
                index--
            }
            if (it != null) {
                ToastUtils.showToast(this, it)
            }
        })
    }

    /**
     * Each popup button closes the other two popups and resets their colours first, then toggles
     * its own popup and sets its own colour.
     */
    override fun viewClick(view: View) {
        when (view.id) {
            R.id.tv_start_time -> {
                // 选择开始时间
                endTimeCustomDatePicker?.dismiss()
                processRecordScreenPopUpWindow?.dismiss()
                resetColor(ivEndDoc, tvEndTime)
                resetColor(ivScreenDoc, tvScreen)
                // When the picker is already showing, a second tap closes it. Otherwise the picker
                // is given the current date-time with dashes changed to slashes, and the label
                // turns to the selected colour.
                if (startTimeCustomDatePicker!!.isShowing()) {
                    startTimeCustomDatePicker?.dismiss()
                    resetColor(ivStartDoc, tvStartTime)
                } else {
                    startTimeCustomDatePicker?.setDate(
                        DateUtils.getCurrentDateTime().replace("-", "/")
                    )
                    selectColor(ivStartDoc, tvStartTime)
                }
            }
            R.id.tv_end_time -> {
                // 选择结束时间
                startTimeCustomDatePicker?.dismiss()
                processRecordScreenPopUpWindow?.dismiss()
                resetColor(ivStartDoc, tvStartTime)
                resetColor(ivScreenDoc, tvScreen)
                if (endTimeCustomDatePicker!!.isShowing()) {
                    endTimeCustomDatePicker?.dismiss()
                    resetColor(ivEndDoc, tvEndTime)
                } else {
                    endTimeCustomDatePicker?.setDate(
                        DateUtils.getCurrentDateTime().replace("-", "/")
                    )
                    selectColor(ivEndDoc, tvEndTime)
                }
            }
            // Opens the park picker with the current selection and NEED_PARK_CODE; the chosen park
            // returns through the EVENT_UPDATE_PARK_NAME event, not through a result.
            R.id.tv_search -> {
                // 筛选停车场
                ARouter.getInstance()
                    .build("/disaster/disasterSelectParkingActivity")
                    .withString(
                        "FETCH_PARKING_NAME", currentParkName
                    ).withString(
                        "FETCH_PARKING_CODE", currentParkCode
                    ).withBoolean(
                        "NEED_PARK_CODE", true
                    ).navigation()
            }
            // Removes the park filter and reloads from page 1 with an empty park code.
            R.id.iv_clear -> {
                // 清空停车场名称和编号
                currentParkName = ""
                currentParkCode = ""
                tvSearch.text = currentParkCode
                ivClear.visibility = View.GONE
                if (processRecordList.size > 0) {
                    // The removal is announced before clear because the count comes from the list
                    // size, which would be 0 once the list is cleared.
                    processRecordAdapter?.notifyItemRangeRemoved(0, processRecordList.size)
                    processRecordList.clear()
                }
                index = 1
                showLoadingDialog()
                mViewModel.requestProcessRecord(currentParkCode, areaTypeList, startTime, endTime, index)
            }
            // Same toggle pattern as the time labels, using the screen panel's own show instead of
            // setDate.
            R.id.tv_all_screen -> {
                // 大筛选
                startTimeCustomDatePicker?.dismiss()
                endTimeCustomDatePicker?.dismiss()
                resetColor(ivStartDoc, tvStartTime)
                resetColor(ivEndDoc, tvEndTime)
                if (processRecordScreenPopUpWindow!!.isShowing()) {
                    processRecordScreenPopUpWindow?.dismiss()
                    resetColor(ivScreenDoc, tvScreen)
                } else {
                    processRecordScreenPopUpWindow?.show()
                    selectColor(ivScreenDoc, tvScreen)
                }
            }
        }
    }

    /**
     * 左边返回键点击
     */
    override fun leftReturnOnClick() {
        finish()
    }

    /**
     * 大图点击事件
     *
     * @param view     视图
     * @param position 位置
     */
    override fun onBigImageClickListener(view: View, position: Int) {
        if (imageList.size > 0) {
            // Cleared first so that an image from an earlier tap is never sent again.
            imageList.clear()
        }
        if (processRecordList[position].image != null && ResourceUtils.isNotEmpty(
                processRecordList[position].image!!
            )
        ) {
            imageList.add(processRecordList[position].image!!)
            ARouter.getInstance().build("/aisle/imageDetailActivity")
                .withSerializable(IMAGE_LIST, imageList as Serializable)
                .navigation()
        }
    }

    /**
     * On the EXCEPTION EVENT type the activity runs the network check again and requests the
     * current page, so another screen can trigger a retry.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    fun onEvent(eventMsg: BaseEventData) {
        when (eventMsg.type) {
            "EXCEPTION EVENT" -> {
                initExceptionView()
            }
        }
    }

    /**
     * 下拉刷新
     */
    override fun onRefresh() {
        if (processRecordList.size > 0) {
            processRecordAdapter?.notifyItemRangeRemoved(0, processRecordList.size)
            processRecordList.clear()
        }
        index = 1
        showLoadingDialog()
        mViewModel.requestProcessRecord(currentParkCode, areaTypeList, startTime, endTime, index)
    }

    /**
     * 上拉加载
     */
    override fun onLoadMore() {
        index++
        showLoadingDialog()
        mViewModel.requestProcessRecord(currentParkCode, areaTypeList, startTime, endTime, index)
    }

    /**
     * Both event handlers are called with blank events before unregistering from EventBus.
     */
    override fun onDestroy() {
        super.onDestroy()
        onEvent(BaseEventData("", 0, false))
        onEvent(EventThirdStringDTO("", "", ""))
        EventBus.getDefault().unregister(this)
    }

    companion object {
        /**
         * Extra key under which the image list is sent to the detail screen.
         */
        const val IMAGE_LIST = "IMAGE_LIST"
    }

    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventMsg: EventThirdStringDTO) {
        when (eventMsg.key) {
            "EVENT_UPDATE_PARK_NAME" -> {                                       //设置停车场名称搜索停车场
                // nullToEmpty keeps the fields non-null even when the event leaves a value unset.
                currentParkName = DeviceUiHelper.nullToEmpty(eventMsg.value1)
                currentParkCode = DeviceUiHelper.nullToEmpty(eventMsg.value2)
                tvSearch.text = currentParkName
                ivClear.visibility = View.VISIBLE
                if (processRecordList.size > 0) {
                    processRecordAdapter?.notifyItemRangeRemoved(0, processRecordList.size)
                    processRecordList.clear()
                }
                index = 1
                showLoadingDialog()
                mViewModel.requestProcessRecord(currentParkCode, areaTypeList, startTime, endTime, index)
            }
        }
    }

    /**
     * Code "404" shows the no-record view, "401" shows a one-button dialog that resets app state
     * and goes to login, and any other code shows the message as a toast. Each branch assumes msg
     * is present where it reads it.
     */
    private fun commonErrorResponseData(response: FetchStuckVehicleProcessRecordResponseDTO) {
        when (response.code) {
            "404" -> {
                showExceptionView()
            }
            "401" -> {
                // The dialog is not focusable and has a single confirm button; only that button
                // finishes this screen.
                RemindPopUpWindow(this@ProcessRecordActivity, titleBarView)
                    .initView().setContentMsg(response.msg!!)
                    .setFocusable(false)
                    .showSingleBtn(true)
                    .setSingleBtnContent(ResourceUtils.getString(this, R.string.str_base_ok))
                    .setSingleOnClickListener(object : RemindPopUpWindow.OnSingleClickListener {
                        override fun onSingleClick() {
                            // AppCleaner.resetAll runs before the login screen is opened, and
                            // finish then removes this screen.
                            AppCleaner.resetAll()
                            ARouter.getInstance()
                                .build("/login/loginActivity")
                                .navigation()
                            finish()
                        }
                    })
                    .show()
            }
            else -> {
                ToastUtils.showToast(this@ProcessRecordActivity, response.msg!!)
            }
        }
    }

    /**
     * Down arrow with grey text marks a closed popup; selectColor sets the up arrow and blue text
     * for an open one.
     */
    private fun resetColor(imageView: ImageView, textView: TextView) {
        imageView.setImageDrawable(ResourceUtils.getDrawable(this, R.drawable.ic_down_arrow_doc))
        textView.setTextColor(ResourceUtils.getColor(this, R.color.color_grey_333333))
    }

    private fun selectColor(imageView: ImageView, textView: TextView) {
        imageView.setImageDrawable(ResourceUtils.getDrawable(this, R.drawable.ic_up_arrow_doc))
        textView.setTextColor(ResourceUtils.getColor(this, R.color.color_blue_007EE6))
    }

    /**
     * Always puts the no-record exception fragment into frame_layout and then chooses which
     * container is visible.
     */
    private fun showExceptionView() {
        val bundle = Bundle()
        bundle.putString("EXCEPTION_TYPE", "EXCEPTION_NO_RECORD")
        replaceFragment(supportFragmentManager, R.id.frame_layout, ExceptionFragment(),
            "FRAGMENT_EXCEPTION", bundle)
        // From page 2 on, an empty page means the end of the list, so the loaded rows stay visible
        // and load-more is stopped. On page 1 the list is hidden and the fragment shown.
        if (index >= 2) {
            smartRefreshLayout.visibility = View.VISIBLE
            frameLayout.visibility = View.GONE
            smartRefreshLayout.finishLoadMoreWithNoMoreData()
        } else {
            smartRefreshLayout.visibility = View.GONE
            frameLayout.visibility = View.VISIBLE
        }
    }

    /**
     * 开始/结束时间选择器
     */
    private fun initDatePicker() {
        // 开始时间选择器
        val startTimeListener = object : DatePickerYMDHMPopUpWindow.OnTimeSelectListener {
            // A start time is refused with a toast only when an end time exists and
            // isTimeRangeValid fails against the end label. Otherwise it is stored and the list
            // reloads from page 1.
            override fun onTimeSelect(time: String) {
                resetColor(ivStartDoc, tvStartTime)
                if (ResourceUtils.isNotEmpty(endTime)
                    && ResourceUtils.isNotEmpty(time)
                    && !DateUtils.isTimeRangeValid(time, tvEndTime.text.toString())
                ) {
                    ToastUtils.showToast(this@ProcessRecordActivity,
                        ResourceUtils.getString(this@ProcessRecordActivity, R.string.str_start_time_more_end_time))
                    return
                }
                startTime = time
                tvStartTime.text = startTime
                if (processRecordList.size > 0) {
                    processRecordAdapter?.notifyItemRangeRemoved(0, processRecordList.size)
                    processRecordList.clear()
                }
                index = 1
                showLoadingDialog()
                mViewModel.requestProcessRecord(currentParkCode, areaTypeList, startTime, endTime, index)
            }
        }
        // Both pickers share the same date bounds and anchor on viewLine. Dismiss and cancel both
        // reset the start label, so the colour recovers however the picker closes.
        startTimeCustomDatePicker = DatePickerYMDHMPopUpWindow(
            this@ProcessRecordActivity, viewLine, startTimeListener,
            DatePickerYMDHMPopUpWindow.DEFAULT_START_DATE, DatePickerYMDHMPopUpWindow.DEFAULT_END_DATE
        )
            .setTitle(ResourceUtils.getString(this, R.string.str_start_date))
            .setCancelable(true)
            .setOnDismissListener(object : DatePickerYMDHMPopUpWindow.OnDismissListener {
                override fun onDismiss() {
                    resetColor(ivStartDoc, tvStartTime)
                }
            })
            .setOnCancelListener(object : DatePickerYMDHMPopUpWindow.OnCancelListener {
                override fun onCancel() {
                    resetColor(ivStartDoc, tvStartTime)
                }
            })

        //结束时间选择器
        val endTimeListener = object : DatePickerYMDHMPopUpWindow.OnTimeSelectListener {
            // The end time is accepted only when compareDateTime of the current start label and
            // the picked time returns 2 or 3. Any other result shows a toast and leaves endTime
            // unchanged.
            override fun onTimeSelect(time: String) {
                resetColor(ivEndDoc, tvEndTime)
                if (DateUtils.compareDateTime(
                        tvStartTime.text.toString(), time) == 2
                    || DateUtils.compareDateTime(tvStartTime.text.toString(), time) == 3
                ) {
                    endTime = time
                    tvEndTime.text = endTime
                    if (processRecordList.size > 0) {
                        processRecordAdapter?.notifyItemRangeRemoved(0, processRecordList.size)
                        processRecordList.clear()
                    }
                    index = 1
                    showLoadingDialog()
                    mViewModel.requestProcessRecord(currentParkCode, areaTypeList, startTime, endTime, index)
                } else {
                    ToastUtils.showToast(this@ProcessRecordActivity,
                        ResourceUtils.getString(this@ProcessRecordActivity, R.string.str_end_time_more_start_time))
                }
            }
        }
        // Built the same way as the start picker, with the end listener and title; its dismiss and
        // cancel reset the end label.
        endTimeCustomDatePicker = DatePickerYMDHMPopUpWindow(
            this@ProcessRecordActivity, viewLine, endTimeListener,
            DatePickerYMDHMPopUpWindow.DEFAULT_START_DATE, DatePickerYMDHMPopUpWindow.DEFAULT_END_DATE
        )
            .setTitle(ResourceUtils.getString(this, R.string.str_end_date))
            .setCancelable(true)
            .setOnDismissListener(object : DatePickerYMDHMPopUpWindow.OnDismissListener {
                override fun onDismiss() {
                    resetColor(ivEndDoc, tvEndTime)
                }
            })
            .setOnCancelListener(object : DatePickerYMDHMPopUpWindow.OnCancelListener {
                override fun onCancel() {
                    resetColor(ivEndDoc, tvEndTime)
                }
            })
    }

    /**
     * 添加空视图
     */
    private fun addEmptyView() {
        val bundle = Bundle()
        bundle.putString("EXCEPTION_TYPE", "EXCEPTION_TYPE_NO_NEW_WORK")
        supportFragmentManager?.let {
            replaceFragment(it, R.id.frame_layout, ExceptionFragment(),
                "FRAGMENT_EXCEPTION", bundle)
        }
    }

    /**
     * 初始化筛选选择器
     */
    private fun initProcessRecordScreenPopUpWindow() {
        // The panel's three callbacks drive the filter. Dismiss only resets colours, reset empties
        // the channel filter and reloads, and confirm applies the picked count, quick time and
        // channel types, then reloads.
        processRecordScreenPopUpWindow = ProcessRecordScreenPopUpWindow(this@ProcessRecordActivity, viewLine)
            .builder()
            .setOnDismissClickListener(object : ProcessRecordScreenPopUpWindow.OnDismissClickListener {
                override fun onDismissClick() {
                    resetScreenColor()
                }
            })
            .setResetListener(object : ProcessRecordScreenPopUpWindow.OnResetListener {
                // Hides the count badge, shows the arrow again and reloads page 1 with an empty
                // channel list, keeping the time and park filters.
                override fun onReset() {
                    msgView.visibility = View.GONE
                    ivScreenDoc.visibility = View.VISIBLE
                    resetScreenColor()
                    if (areaTypeList.size > 0) {
                        areaTypeList.clear()
                    }
                    if (processRecordList.size > 0) {
                        processRecordAdapter?.notifyItemRangeRemoved(0, processRecordList.size)
                        processRecordList.clear()
                    }
                    index = 1
                    showLoadingDialog()
                    mViewModel.requestProcessRecord(currentParkCode, areaTypeList, startTime, endTime, index)
                }
            })
            .setConfirmListener(object : ProcessRecordScreenPopUpWindow.OnConfirmListener {
                // A non-empty fastTip replaces the start time and sets the end time to now, cut to
                // minutes; an empty fastTip leaves both times as they were.
                override fun onConfirm(count: Int, fastTip: String, channelTypeList: List<String>) {
                    // 重新设置开始/结束时间
                    if (ResourceUtils.isNotEmpty(fastTip)) {
                        startTime = fastTip.replace("-", "/")
                        endTime = DateUtils.getCurrentDateTime().substring(0, 16).replace("-", "/")
                        tvStartTime.text = startTime
                        tvEndTime.text = endTime
                    }
                    resetColor(ivScreenDoc, tvScreen)
                    // 设置筛选个数
                    if (count > 0) {
                        msgView.text = "$count"
                        msgView.visibility = View.VISIBLE
                        ivScreenDoc.visibility = View.GONE
                    } else {
                        msgView.visibility = View.GONE
                        ivScreenDoc.visibility = View.VISIBLE
                        resetScreenColor()
                    }
                    // The channel list is cleared and refilled in place, so the same list object
                    // stays in use for the next request.
                    if (areaTypeList.size > 0) {
                        areaTypeList.clear()
                    }
                    if (processRecordList.size > 0) {
                        processRecordAdapter?.notifyItemRangeRemoved(0, processRecordList.size)
                        processRecordList.clear()
                    }
                    if (channelTypeList.isNotEmpty()) {
                        areaTypeList.addAll(channelTypeList)
                    }
                    index = 1
                    showLoadingDialog()
                    mViewModel.requestProcessRecord(currentParkCode, areaTypeList, startTime, endTime, index)
                }
            })
    }

    /**
     * 初始化时间：年-月-日 00:00 - 年-月-日 时-分
     */
    private fun initTime() {
        // The first 10 characters of the current date-time, with dashes turned to slashes and
        // 00:00 appended, give a start at midnight of the current day. The first 16 characters
        // give an end at the current minute.
        startTime = "${(DateUtils.getCurrentDateTime().substring(0, 10)
            .replace("-", "/"))} 00:00"
        endTime = DateUtils.getCurrentDateTime().substring(0, 16).replace("-", "/")
        tvStartTime.text = startTime
        tvEndTime.text = endTime
    }

    /**
     * 重置大筛选字体图片颜色
     */
    private fun resetScreenColor() {
        tvScreen.setTextColor(ResourceUtils.getColor(this, R.color.color_grey_333333))
        ivScreenDoc.setImageDrawable(ResourceUtils.getDrawable(this@ProcessRecordActivity, R.drawable.ic_down_arrow_doc))
    }

    /**
     * 初始化异常视图
     */
    private fun initExceptionView() {
        // A network type of -1 shows the exception view without a request. Any other value shows
        // the list, the loading dialog and a request for the current index.
        if (NetworkUtils.getNetworkType(this@ProcessRecordActivity) == -1) {
            smartRefreshLayout.visibility = View.GONE
            frameLayout.visibility = View.VISIBLE
            addEmptyView()
        } else {
            smartRefreshLayout.visibility = View.VISIBLE
            frameLayout.visibility = View.GONE
            showLoadingDialog()
            mViewModel.requestProcessRecord(currentParkCode, areaTypeList, startTime, endTime, index)
        }
    }
}

/*
 * Shows a paged list of device alarms for one park, filtered by a start/end time range and a set
 * of device types. inject reads the all-parks flag and registers for EventBus; initView binds the
 * views, fills in the park and today's time range, and builds the two date pickers and the filter
 * popup; vmAfterCreate sends the first request and observes the view model's result streams. Every
 * filter change (time pickers, filter popup, park event, clear button) follows one pattern: empty
 * deviceAlarmList, set index to 1, show loading, and call requestDeviceAlarmData with the shared
 * fields deviceTypeList, startTime, endTime, index and currentParkCode. Successful pages are
 * appended to deviceAlarmList, and errors roll index back by one.
 */
package com.android.icetech.car_park.basis.alarm

import android.annotation.SuppressLint
import android.content.Intent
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
import com.android.icetech.base.event.BaseEventData
import com.android.icetech.base.event.EventThirdStringDTO
import app.exception.ExceptionFragment
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.manager.ParkInfoManager
import com.android.icetech.base.report.ReportManager
import com.android.ellerix.base.report.entry.SelectPageReportEnum
import com.android.icetech.base.ui.msg.MsgView
import com.android.icetech.base.ui.pop.DatePickerYMDHMPopUpWindow
import app.picker.RemindPopUpWindow
import app.ui.smart.SmartRefreshUtils
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import app.startup.AppCleaner
import app.ui.DeviceUiHelper
import app.ui.ResourceUtils
import app.net.http.NetworkUtils
import app.util.time.DateUtils
import app.util.log.ToastUtils
import com.android.icetech.car_park.R
import com.android.icetech.car_park.basis.alarm.adapter.DeviceAlarmAdapter
import com.android.icetech.car_park.basis.alarm.entry.response.FetchDeviceAlarmListResponseDTO
import com.android.icetech.car_park.basis.alarm.viewmodel.DeviceAlarmVM
import com.android.icetech.car_park.basis.parking.DeviceManagerActivity
import app.ui.popup2.DeviceAlarmScreenPopUpWindow
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * desc ：设备告警
 */
@Route(path = "/parking/deviceAlarmActivity")
class DeviceAlarmActivity : BaseMVVMActivity<DeviceAlarmVM>(), OnTitleClickListener,
        SmartRefreshUtils.RefreshListener, SmartRefreshUtils.LoadMoreListener, DeviceAlarmAdapter.OnItemClickListener {

    /**所有停车场*/
    private var selectAllParking: Boolean = false

    /**标题*/
    private lateinit var mTitleBarView: TitleBarView

    /**模糊搜索*/
    private lateinit var mTvSearch: TextView

    /**清空按钮*/
    private lateinit var mIvClear: ImageView

    /**开始时间*/
    private lateinit var mTvStartTime: TextView

    /**开始箭头*/
    private lateinit var mIvStartDoc: ImageView

    /**结束时间*/
    private lateinit var mTvEndTime: TextView

    /**结束箭头*/
    private lateinit var mIvEndDoc: ImageView

    /**筛选*/
    private lateinit var mTvScreen: TextView

    /**筛选箭头*/
    private lateinit var mIvScreenDoc: ImageView

    /**筛选角标，数字*/
    private lateinit var mMsgView: MsgView

    /**底部刷新框*/
    private lateinit var mSmartRefreshLayout: SmartRefreshLayout

    /**刷新类*/
    private lateinit var mSmartRefreshUtils: SmartRefreshUtils

    /**底部数据容器*/
    private lateinit var mRecyclerView: RecyclerView

    /**异常页面*/
    private lateinit var mFrameLayout: FrameLayout

    /**分隔线*/
    private lateinit var mViewLine: View

    /**开始时间弹框*/
    private var startTimeCustomDatePicker: DatePickerYMDHMPopUpWindow? = null

    /**结束时间弹框*/
    private var endTimeCustomDatePicker: DatePickerYMDHMPopUpWindow? = null

    /**筛选弹框*/
    private var mDeviceAlarmScreenPopUpWindow: DeviceAlarmScreenPopUpWindow? = null

    /**底部数据*/
    private var deviceAlarmAdapter: DeviceAlarmAdapter? = null

    /**设备类型列表*/
    private var deviceTypeList: MutableList<String> = arrayListOf()

    /**设备告警列表*/
    private var deviceAlarmList: MutableList<FetchDeviceAlarmListResponseDTO.DataBean> = arrayListOf()

    /**开始时间*/
    private var startTime: String = ""

    /**结束时间*/
    private var endTime: String = ""

    /**停车场名字*/
    private var currentParkName: String = ""

    /**停车场ID*/
    private var currentParkCode: String = ""

    /**页码*/
    private var index: Int = 1

    override val layoutId: Int
        get() = R.layout.activity_device_alarm

    /**
     * Clicks on the time, search, clear and filter views all go to viewClick through this
     * activity. The views and mSmartRefreshUtils must already be assigned by initView.
     * deviceAlarmAdapter is nullable, so if it is null the item listener is not set.
     */
    override fun initListener() {
        mTitleBarView.setOnLeftReturnClick(this)
        mTvStartTime.setOnClickListener(this)
        mTvEndTime.setOnClickListener(this)
        mTvSearch.setOnClickListener(this)
        mIvClear.setOnClickListener(this)
        mTvScreen.setOnClickListener(this)
        mSmartRefreshUtils.setRefreshListener(this)
        mSmartRefreshUtils.setLoadMoreListener(this)
        deviceAlarmAdapter?.setOnItemClickListener(this)
    }

    /**
     * Binds every view, then wires the refresh helper to the refresh layout and attaches a
     * vertical LinearLayoutManager and the adapter to the list. initTime, initDatePicker and
     * initDeviceAlarmScreenPopUpWindow run last because they write to, or anchor on, the views
     * bound above.
     */
    override fun initView() {
        mTitleBarView = findViewById(R.id.title_bar)
        mTvSearch = findViewById(R.id.tv_search)
        mTvSearch.hint = ResourceUtils.getString(this, R.string.str_input_park_names)
        mIvClear = findViewById(R.id.iv_clear)
        mTvStartTime = findViewById(R.id.tv_start_time)
        mIvStartDoc = findViewById(R.id.iv_start_doc)
        mTvEndTime = findViewById(R.id.tv_end_time)
        mIvEndDoc = findViewById(R.id.iv_end_doc)
        mTvScreen = findViewById(R.id.tv_all_screen)
        mIvScreenDoc = findViewById(R.id.iv_right_doc)
        mViewLine = findViewById(R.id.view_line)
        mMsgView = findViewById(R.id.view_msg)
        mSmartRefreshLayout = findViewById(R.id.view_smart_refresh)
        mSmartRefreshUtils = SmartRefreshUtils
                .create(mSmartRefreshLayout, this)
                .pureScrollMode()
        mRecyclerView = findViewById(R.id.recycler_view)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        deviceAlarmAdapter = DeviceAlarmAdapter(this)
        mRecyclerView.adapter = deviceAlarmAdapter
        mFrameLayout = findViewById(R.id.frame_layout)
        // selectAllParking comes from inject. When it is false, the list starts on the park stored
        // in ParkInfoManager, and both parkName and parkCode must be non-null there. When it is
        // true, currentParkCode stays empty, the search box keeps its hint and the clear icon
        // stays hidden.
        if (!selectAllParking) {
            currentParkName = ParkInfoManager.getInstance().parkName!!
            currentParkCode = ParkInfoManager.getInstance().parkCode!!
            mTvSearch.text = currentParkName
            mIvClear.visibility = View.VISIBLE
        }
        initTime()
        initDatePicker()
        initDeviceAlarmScreenPopUpWindow()
    }

    /**
     *初始化时间
     **/
    private fun initTime() {
        // Builds the default range from one formatted timestamp. For a value shaped like
        // yyyy-MM-dd HH:mm:ss, startTime becomes yyyy/MM/dd 00:00 (the first ten characters with
        // slashes, plus midnight) and endTime becomes yyyy/MM/dd HH:mm (the first sixteen
        // characters with slashes).
        val parkInfoManager = ParkInfoManager.getInstance()
        val time = DateUtils.getCurrentDateTime().substring(0, 16)
        // ParkInfoManager gets the first sixteen characters with their dashes kept, not the slash
        // form shown on screen.
        parkInfoManager.setCurrentTime(time)
        startTime = "${DateUtils.getCurrentDateTime().substring(0, 10).replace("-", "/")} 00:00"
        endTime = DateUtils.getCurrentDateTime().substring(0, 16).replace("-", "/")
        mTvStartTime.text = startTime
        mTvEndTime.text = endTime
    }

    /**
     * Registration here is matched by the unregister call in onDestroy. initView reads
     * selectAllParking, so the extra only takes effect if this method runs before initView.
     */
    override fun inject() {
        ARouter.getInstance().inject(this)
        EventBus.getDefault().register(this)
        selectAllParking = intent.getBooleanExtra(SELECT_ALL_PARKING, false)
    }

    /**
     * The first request is sent before the observers are attached. LiveData still delivers a
     * result that arrives earlier once the observer becomes active.
     */
    override fun vmAfterCreate() {
        loadOrShowError()
        // A non-null result turns load-more back on. A non-empty page is appended to the
        // accumulated list, the whole list is handed to the adapter, and the list is shown. An
        // empty page triggers the layout's auto refresh and showExceptionView, which uses index to
        // choose between a no-more-data footer and the empty-record page.
        mViewModel.fetchDeviceAlarmListSuccess.observe(this, Observer {
            hideLoading()
            if (it != null) {
                mSmartRefreshLayout.setNoMoreData(false)
                val data = it.data
                if (data?.isNotEmpty() == true) {
                    mSmartRefreshUtils.success()
                    deviceAlarmList.addAll(data)
                    deviceAlarmAdapter?.setData(deviceAlarmList)
                    deviceAlarmAdapter?.notifyDataSetChanged()
                    mSmartRefreshLayout.visibility = View.VISIBLE
                    mFrameLayout.visibility = View.GONE
                } else {
                    mSmartRefreshUtils.autoRefresh()
                    showExceptionView()
                }
            }
        })
        // Server-side failures go to commonErrorResponseData. index is rolled back so a failed
        // page is asked for again. For example, a load-more that set index to 3 and failed drops
        // it back to 2, and the next onLoadMore requests page 3 again. Page 1 is never
        // decremented.
        mViewModel.fetchDataError.observe(this, Observer {
            hideLoading()
            if (it != null) {
                commonErrorResponseData(it)
            }
            if (index > 1) {
                index--
            }
        })
        // Request-level failures use the same index rollback as fetchDataError and show the
        // message as a toast.
        mViewModel.fetchRequestError.observe(this, Observer {
            hideLoading()
            if (index > 1) {
                index--
            }
            if (it != null) {
                ToastUtils.instance.showToast(this, it)
            }
        })
        // Records the page visit under the park code from ParkInfoManager, not currentParkCode.
        // Calling toString on a null code gives the text "null".
        ReportManager.saveReportData(SelectPageReportEnum.create("SELECT_DEVICE_ALARM_PAGE",
                ParkInfoManager.getInstance().parkCode.toString()))
    }

    override fun leftReturnOnClick() {
        finish()
    }

    /**
     * Each handler is called with a blank event before unregistering. Neither blank value matches
     * a when branch, so these calls change no state.
     */
    override fun onDestroy() {
        super.onDestroy()
        onEvent(BaseEventData("", 0, false))
        onEvent(EventThirdStringDTO("", "", ""))
        EventBus.getDefault().unregister(this)
    }

    /**
     * Handles only the EXCEPTION EVENT type by rerunning loadOrShowError. That reruns the network
     * check and requests again with the current filters and the current index.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    fun onEvent(eventMsg: BaseEventData) {
        when (eventMsg.type) {
            "EXCEPTION EVENT" -> {//网络错误重新加载数据
                loadOrShowError()
            }
            else -> {
            }
        }
    }

    /**
     * index is raised before the request is sent. If the request fails, the error observers lower
     * it again so the page number stays consistent.
     */
    override fun onLoadMore() {
        //加载更多，，往后递增一页数据
        index += 1
        showLoadingDialog()
        mViewModel.requestDeviceAlarmData(deviceTypeList, startTime, endTime, index = index,
                parkCode = currentParkCode)

    }

    /**
     * Pull-to-refresh throws away all loaded pages. The adapter is told the rows are removed while
     * the list still holds them, then the list is emptied and page 1 is requested.
     */
    override fun onRefresh() {
        if (deviceAlarmList.size > 0) {
            deviceAlarmAdapter?.notifyItemRangeRemoved(0, deviceAlarmList.size)
            deviceAlarmList.clear()
        }
        index = 1
        showLoadingDialog()
        mViewModel.requestDeviceAlarmData(deviceTypeList, startTime, endTime, index = index,
                parkCode = currentParkCode)
    }

    /**
     * Items with dataCollection "3" only show the cloud-mode toast. Otherwise deviceCode must be
     * non-null and non-empty, and then DeviceManagerActivity opens with the item's serialNumber
     * under the DEVICE_CODE extra.
     */
    override fun onSnClickListener(view: View, position: Int) {
        val data = deviceAlarmList[position]
        if (data.dataCollection == "3") {
            ToastUtils.instance.showToast(this, ResourceUtils.getString(this, R.string.str_cloud_mode_tip))
        } else {
            if (ResourceUtils.isNotEmpty(deviceAlarmList[position].deviceCode!!)) {
                val mIntent = Intent(this, DeviceManagerActivity::class.java)
                mIntent.putExtra("DEVICE_CODE", data.serialNumber)
                startActivity(mIntent)
            }
        }
    }

    /**
     * On EVENT_UPDATE_PARK_NAME, value1 becomes the park name and value2 the park code, both
     * passed through nullToEmpty. The park filter is replaced, the clear icon is shown, and the
     * list restarts from page 1 with the new code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    fun onEvent(eventMsg: EventThirdStringDTO) {
        when (eventMsg.key) {
            "EVENT_UPDATE_PARK_NAME" -> {//更新停车场
                currentParkName = DeviceUiHelper.instance.nullToEmpty(eventMsg.value1)
                currentParkCode = DeviceUiHelper.instance.nullToEmpty(eventMsg.value2)
                mTvSearch.text = currentParkName
                mIvClear.visibility = View.VISIBLE
                if (deviceAlarmList.size > 0) {
                    deviceAlarmAdapter?.notifyItemRangeRemoved(0, deviceAlarmList.size)
                    deviceAlarmList.clear()
                }
                index = 1
                showLoadingDialog()
                mViewModel.requestDeviceAlarmData(deviceTypeList, startTime, endTime, index = index,
                        parkCode = currentParkCode)
            }
            else -> {
            }
        }
    }

    /**
     * 错误过滤
     */
    private fun commonErrorResponseData(dto: FetchDeviceAlarmListResponseDTO) {
        // Maps the response code to a reaction. 401 shows a non-focusable single-button dialog
        // anchored on the title bar; confirming runs AppCleaner.resetAll, routes to the login
        // screen and finishes this activity. 404 shows the empty-record page. Any other code shows
        // msg as a toast. msg must be non-null for every branch except 404.
        when (dto.code) {
            "401" -> {//重新登录
                val remindPopUpWindow = RemindPopUpWindow(this, mTitleBarView).initView()
                remindPopUpWindow.setContentMsg(dto.msg!!)
                        .setFocusable(false)
                        .showSingleBtn(true)
                        .setSingleBtnContent(ResourceUtils.getString(this, R.string.str_base_ok))
                        .setSingleOnClickListener(object : RemindPopUpWindow.OnSingleClickListener {
                            override fun onSingleClick() {
                                AppCleaner.resetAll()
                                ARouter.getInstance().build("/login/loginActivity").navigation()
                                finish()
                            }
                        }).show()
            }
            "404" -> {
                showExceptionView()
            }
            else -> {
                ToastUtils.instance.showToast(this, dto.msg!!)
            }
        }
    }

    /**
     *重置颜色
     **/
    private fun resetColor(ic: ImageView, tv: TextView) {
        // A down arrow with grey text marks a closed dropdown trigger. selectColor sets the
        // opposite state, an up arrow with blue text.
        ic.setImageDrawable(ResourceUtils.getDrawable(this, R.drawable.ic_down_arrow_doc))
        tv.setTextColor(ResourceUtils.getColor(this, R.color.color_grey_333333))
    }

    /**
     *选中颜色
     **/
    private fun selectColor(ic: ImageView, tv: TextView) {
        ic.setImageDrawable(ResourceUtils.getDrawable(this, R.drawable.ic_up_arrow_doc))
        tv.setTextColor(ResourceUtils.getColor(this, R.color.color_blue_007EE6))
    }

    /**
     *显示异常页面
     **/
    private fun showExceptionView() {
        // The no-record fragment is always put into the frame container, but index decides what is
        // visible. On page 1 (index 1) the list is hidden and the empty page is shown. On a later
        // page (for example index 3) the list stays visible and only a no-more-data footer is
        // shown.
        val bundle = Bundle()
        bundle.putString("EXCEPTION_TYPE", "EXCEPTION_NO_RECORD")
        replaceFragment(supportFragmentManager, R.id.frame_layout, ExceptionFragment(),
                "FRAGMENT_EXCEPTION", bundle)//添加进入容器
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
     *初始化时间组件
     **/
    private fun initDatePicker() {
        // On selection, if endTime is non-empty, the picked start is checked against the end text
        // on screen with isTimeRangeValid. An invalid range shows a toast and returns early, so
        // startTime and the list stay as they were. Otherwise the new start is stored and
        // displayed, and the list restarts from page 1.
        startTimeCustomDatePicker = DatePickerYMDHMPopUpWindow(this, mViewLine, object : DatePickerYMDHMPopUpWindow.OnTimeSelectListener {
            override fun onTimeSelect(time: String) {
                resetColor(mIvStartDoc, mTvStartTime)
                if (ResourceUtils.isNotEmpty(endTime)) {
                    if (ResourceUtils.isNotEmpty(time)) {
                        if (!DateUtils.isTimeRangeValid(time!!, mTvEndTime.text.toString())) {
                            ToastUtils.instance.showToast(this@DeviceAlarmActivity,
                                    ResourceUtils.getString(this@DeviceAlarmActivity, R.string.str_start_time_more_end_time))
                            return
                        }
                    }
                }
                startTime = time!!
                mTvStartTime.text = startTime
                if (deviceAlarmList.size > 0) {
                    deviceAlarmAdapter?.notifyItemRangeRemoved(0, deviceAlarmList.size)
                    deviceAlarmList.clear()
                }
                index = 1
                showLoadingDialog()
                mViewModel.requestDeviceAlarmData(deviceTypeList, startTime, endTime, index = index,
                        parkCode = currentParkCode)
            }
        }, DatePickerYMDHMPopUpWindow.DEFAULT_START_DATE, DatePickerYMDHMPopUpWindow.DEFAULT_END_DATE).setTitle(ResourceUtils.getString(this, R.string.str_start_date))
                .setCancelable(true)
                .setOnDismissListener(object : DatePickerYMDHMPopUpWindow.OnDismissListener {
                    // Dismissing or cancelling the picker resets the start trigger, so it is not
                    // left highlighted after the popup closes without a selection.
                    override fun onDismiss() {
                        resetColor(mIvStartDoc, mTvStartTime)
                    }
                }).setOnCancelListener(object : DatePickerYMDHMPopUpWindow.OnCancelListener {
                    override fun onCancel() {
                        resetColor(mIvStartDoc, mTvStartTime)
                    }
                })
        // The new end is accepted only when compareDateTime(start text, picked time) returns 2 or
        // 3. In that case endTime is updated and the list reloads from page 1. Any other result
        // shows a toast and leaves endTime and the list unchanged.
        endTimeCustomDatePicker = DatePickerYMDHMPopUpWindow(this, mViewLine, object : DatePickerYMDHMPopUpWindow.OnTimeSelectListener {
            override fun onTimeSelect(time: String) {
                resetColor(mIvEndDoc, mTvEndTime)
                if (DateUtils.compareDateTime(mTvStartTime.text.toString(), time!!) == 2 ||
                        DateUtils.compareDateTime(mTvStartTime.text.toString(), time) == 3) {
                    endTime = time
                    mTvEndTime.text = endTime
                    if (deviceAlarmList.size > 0) {
                        deviceAlarmAdapter?.notifyItemRangeRemoved(0, deviceAlarmList.size)
                        deviceAlarmList.clear()
                    }
                    index = 1
                    showLoadingDialog()
                    mViewModel.requestDeviceAlarmData(deviceTypeList, startTime, endTime, index = index,
                            parkCode = currentParkCode)
                } else {
                    ToastUtils.instance.showToast(this@DeviceAlarmActivity,
                            ResourceUtils.getString(this@DeviceAlarmActivity, R.string.str_end_time_more_start_time))
                }
            }
        }, DatePickerYMDHMPopUpWindow.DEFAULT_START_DATE, DatePickerYMDHMPopUpWindow.DEFAULT_END_DATE).setTitle(ResourceUtils.getString(this, R.string.str_end_date))
                .setCancelable(true)
                .setOnDismissListener(object : DatePickerYMDHMPopUpWindow.OnDismissListener {
                    // Same as for the start picker: closing without a selection returns the end
                    // trigger to its grey, down-arrow state.
                    override fun onDismiss() {
                        resetColor(mIvEndDoc, mTvEndTime)
                    }
                }).setOnCancelListener(object : DatePickerYMDHMPopUpWindow.OnCancelListener {
                    override fun onCancel() {
                        resetColor(mIvEndDoc, mTvEndTime)
                    }
                })
    }

    /**
     *初始化设备告警筛选
     **/
    private fun initDeviceAlarmScreenPopUpWindow() {
        // The filter popup owns the device-type selection. Dismissing it only restores the trigger
        // colours, while reset and confirm both rebuild deviceTypeList and reload the list from
        // page 1.
        mDeviceAlarmScreenPopUpWindow = DeviceAlarmScreenPopUpWindow(this, mViewLine).createView()
                .setOnDismissClickListener(object : DeviceAlarmScreenPopUpWindow.OnDismissClickListener {
                    override fun onDismissClick() {
                        resetScreenColor()
                    }
                })
                .setResetListener(object : DeviceAlarmScreenPopUpWindow.OnResetListener {
                    // Reset hides the count badge, shows the arrow again, empties both the loaded
                    // alarms and deviceTypeList, and requests page 1 with no device types.
                    override fun onReset() {
                        mMsgView.visibility = View.GONE
                        mIvScreenDoc.visibility = View.VISIBLE
                        resetScreenColor()
                        if (deviceAlarmList.size > 0) {
                            deviceAlarmAdapter?.notifyItemRangeRemoved(0, deviceAlarmList.size)
                            deviceAlarmList.clear()
                        }
                        if (deviceTypeList.isNotEmpty()) {
                            deviceTypeList.clear()
                        }
                        index = 1
                        showLoadingDialog()
                        mViewModel.requestDeviceAlarmData(deviceTypeList, startTime, endTime, index = index,
                                parkCode = currentParkCode)
                    }
                }).setConfirmListener(object : DeviceAlarmScreenPopUpWindow.OnConfirmListener {
                    // If fastTip is non-empty it replaces the start time (dashes become slashes),
                    // and the end time is set to the current minute. deviceTypeList is replaced by
                    // compileTypeList. A positive count, such as 2, shows "2" on the badge in
                    // place of the arrow; a count of 0 hides the badge and shows the arrow.
                    override fun onConfirm(count: Int, fastTip: String, compileTypeList: List<String>) {
                        if (ResourceUtils.isNotEmpty(fastTip)) {
                            startTime = fastTip.replace("-", "/")
                            endTime = DateUtils.getCurrentDateTime().substring(0, 16).replace("-", "/")
                            mTvStartTime.text = startTime
                            mTvEndTime.text = endTime
                        }
                        if (deviceAlarmList.size > 0) {
                            deviceAlarmAdapter?.notifyItemRangeRemoved(0, deviceAlarmList.size)
                            deviceAlarmList.clear()
                        }
                        if (deviceTypeList.isNotEmpty()) {
                            deviceTypeList.clear()
                        }
                        if (compileTypeList.isNotEmpty()) {
                            deviceTypeList.addAll(compileTypeList)
                        }
                        resetColor(mIvScreenDoc, mTvScreen)
                        if (count > 0) {
                            mMsgView.text = count.toString()
                            mMsgView.visibility = View.VISIBLE
                            mIvScreenDoc.visibility = View.GONE
                        } else {
                            mMsgView.visibility = View.GONE
                            mIvScreenDoc.visibility = View.VISIBLE
                            resetScreenColor()
                        }
                        index = 1
                        showLoadingDialog()
                        mViewModel.requestDeviceAlarmData(deviceTypeList, startTime, endTime, index = index,
                                parkCode = currentParkCode)
                    }
                })
    }

    /**
     *重置筛选按钮颜色
     **/
    private fun resetScreenColor() {
        // Same effect as resetColor applied to the filter arrow and text.
        mTvScreen.setTextColor(ResourceUtils.getColor(this, R.color.color_grey_333333))
        mIvScreenDoc.setImageDrawable(ResourceUtils.getDrawable(this, R.drawable.ic_down_arrow_doc))
    }

    /**
     * 添加无网络异常页面
     */
    private fun addEmptyView() {
        // Uses the same container and fragment tag as showExceptionView, differing only in the
        // EXCEPTION_TYPE value passed to ExceptionFragment.
        val bundle = Bundle()
        bundle.putString("EXCEPTION_TYPE", "EXCEPTION_TYPE_NO_NEW_WORK")
        replaceFragment(supportFragmentManager, R.id.frame_layout, ExceptionFragment(),
                "FRAGMENT_EXCEPTION", bundle)//添加进入容器
    }

    /**
     * 加载页面或显示错误页面
     */
    private fun loadOrShowError() {
        //判断是否有网络
        if (NetworkUtils.getNetworkType(this) == -1) {
            // When getNetworkType returns -1, the list is hidden and the no-network page is shown
            // without sending a request. Any other value shows the list and requests data.
            mSmartRefreshLayout.visibility = View.GONE
            mFrameLayout.visibility = View.VISIBLE
            addEmptyView()
        } else {
            mSmartRefreshLayout.visibility = View.VISIBLE
            mFrameLayout.visibility = View.GONE

            // The request uses the current index without resetting it, so a retry after an error
            // asks for the same page number again.
            showLoadingDialog()
            mViewModel.requestDeviceAlarmData(deviceTypeList, startTime, endTime, index = index,
                    parkCode = currentParkCode)
        }
    }

    /**
     * The three dropdowns (start, end, filter) are mutually exclusive. Opening one dismisses the
     * other two and resets their triggers, and clicking a trigger whose popup is showing closes
     * it. The popups are created in initView and must be non-null here.
     */
    override fun viewClick(v: View) {
        when (v.id) {
            R.id.tv_start_time -> {
                endTimeCustomDatePicker?.dismiss()
                mDeviceAlarmScreenPopUpWindow?.dismiss()
                resetColor(mIvEndDoc, mTvEndTime)
                resetColor(mIvScreenDoc, mTvScreen)
                if (startTimeCustomDatePicker!!.isShowing()) {
                    startTimeCustomDatePicker?.dismiss()
                    resetColor(mIvStartDoc, mTvStartTime)
                } else {
                    // Before the picker opens it is set to the current date-time with slashes in
                    // place of dashes, and the trigger is highlighted.
                    startTimeCustomDatePicker?.setDate(DateUtils.getCurrentDateTime().replace("-", "/"))
                    selectColor(mIvStartDoc, mTvStartTime)
                }
            }
            R.id.tv_end_time -> {
                startTimeCustomDatePicker?.dismiss()
                mDeviceAlarmScreenPopUpWindow?.dismiss()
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
            // Opens the park selection route with the current name and code and NEED_PARK_CODE set
            // to true.
            R.id.tv_search -> {
                ARouter.getInstance().build("/disaster/disasterSelectParkingActivity")
                        .withString(FETCH_PARKING_NAME, currentParkName)
                        .withString(FETCH_PARKING_CODE, currentParkCode)
                        .withBoolean(NEED_PARK_CODE, true)
                        .navigation()
            }
            // Clearing empties only currentParkCode, then shows that empty code in the search box
            // so the hint appears. currentParkName is kept and is still sent by the search click.
            // The list restarts from page 1 with an empty park code.
            R.id.iv_clear -> {
                currentParkCode = ""
                mTvSearch.text = currentParkCode
                mIvClear.visibility = View.GONE
                if (deviceAlarmList.size > 0) {
                    deviceAlarmAdapter?.notifyItemRangeRemoved(0, deviceAlarmList.size)
                    deviceAlarmList.clear()
                }
                index = 1
                showLoadingDialog()
                mViewModel.requestDeviceAlarmData(deviceTypeList, startTime, endTime, index = index,
                        parkCode = currentParkCode)
            }
            R.id.tv_all_screen -> {
                startTimeCustomDatePicker?.dismiss()
                endTimeCustomDatePicker?.dismiss()
                resetColor(mIvStartDoc, mTvStartTime)
                resetColor(mIvEndDoc, mTvEndTime)
                if (mDeviceAlarmScreenPopUpWindow!!.isShowing()) {
                    mDeviceAlarmScreenPopUpWindow?.dismiss()
                    resetColor(mIvScreenDoc, mTvScreen)
                } else {
                    mDeviceAlarmScreenPopUpWindow?.show()
                    selectColor(mIvScreenDoc, mTvScreen)
                }
            }
        }
    }

    /**
     * SELECT_ALL_PARKING is the extra read in inject. FETCH_PARKING_NAME, FETCH_PARKING_CODE and
     * NEED_PARK_CODE are the extras sent to the park selection route.
     */
    companion object {
        /**所有停车场*/
        const val SELECT_ALL_PARKING: String = "SELECT_ALL_PARKING"

        /**请求列表的停车场名字*/
        const val FETCH_PARKING_NAME: String = "FETCH_PARKING_NAME"

        /**请求列表的停车场code*/
        const val FETCH_PARKING_CODE: String = "FETCH_PARKING_CODE"

        /**是否需要去重*/
        const val NEED_DUPLICATE_REMOVAL: String = "NEED_DUPLICATE_REMOVAL"

        /**返回结果是否需要parkCode*/
        const val NEED_PARK_CODE: String = "NEED_PARK_CODE"
    }

}

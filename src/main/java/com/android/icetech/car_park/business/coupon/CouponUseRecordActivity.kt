/*
 * Shows a paged list of coupon use records that can be filtered by car park, typed search text, a
 * time range or single month, plate number and type and channel lists. Every filter lives in a
 * field of the activity, and each change goes through refreshData, which empties the list, resets
 * the page index to 1 and asks the view model for page 1 again. Results arrive through the view
 * model's observers, which append each page to couponUseList and switch between the list and an
 * empty-state fragment. Load-more raises index before requesting, and the error observer lowers it
 * again. The park filter comes back from a separate selection screen as an EventBus event, so the
 * activity is registered in inject and unregistered in onDestroy.
 */
package com.android.icetech.car_park.business.coupon

import app.picker.DateRangePicker
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.android.icetech.base.event.EventFourStringDTO
import app.exception.ExceptionFragment
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.manager.ParkInfoManager
import com.android.icetech.base.report.ReportManager
import com.android.ellerix.base.report.entry.SelectPageReportEnum
import com.android.icetech.base.ui.msg.MsgView
import com.android.icetech.base.ui.pop.OptionalTimePickerPopUpWindow2
import app.ui.smart.SmartRefreshUtils
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import app.ui.ResourceUtils
import app.ui.DeviceUiHelper
import app.util.time.DateUtils
import app.util.log.ToastUtils
import com.android.icetech.car_park.R
import com.android.icetech.car_park.business.coupon.adapter.CouponUseRecordAdapter
import com.android.icetech.car_park.business.coupon.entry.response.FetchCouponUseRecordResponseDTO
import com.android.icetech.car_park.business.coupon.viewmodel.CouponUseRecordVM
import app.ui.popup2.CouponSendRecordScreenPopUpWindow
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 优惠券使用记录
 */
@Route(path = "/parking/couponUseRecordActivity")
class CouponUseRecordActivity : BaseMVVMActivity<CouponUseRecordVM>(), OnTitleClickListener,
    CouponUseRecordAdapter.OnItemClickListener, SmartRefreshUtils.LoadMoreListener, SmartRefreshUtils.RefreshListener,
    TextWatcher {

    /**
     * 标题栏
     */
    private lateinit var titleBarView: TitleBarView

    /**
     *  搜索框
     */
    private lateinit var tvSearch: TextView

    /**
     *  清除按钮
     */
    private lateinit var ivClear: ImageView

    /**
     *  清除按钮
     */
    private lateinit var ivClear2: ImageView

    /**
     *  筛选
     */
    private lateinit var tvAllScreen: TextView

    /**
     * 筛选图标
     */
    private lateinit var ivDoc: ImageView

    /**
     * 筛选数量
     */
    private lateinit var msgView: MsgView

    /**
     * 开始时间
     */
    private lateinit var tvStartTime: TextView

    /**
     * 下拉刷新
     */
    private lateinit var smartRefreshLayout: SmartRefreshLayout

    /**
     * 加载更多辅助类
     */
    private lateinit var smartRefreshUtils: SmartRefreshUtils

    /**
     * 列表
     */
    private lateinit var recyclerView: RecyclerView

    /**
     * 空布局容器
     */
    private lateinit var frameLayout: FrameLayout

    /**
     * 搜索输入框
     */
    private lateinit var edSearch: EditText

    /**
     * 时间筛选器
     */
    private var optionalTimePickerPopUpWindow: DateRangePicker? = null

    /**
     * 筛选弹窗
     */
    private var couponSendRecordScreenPopUpWindow: CouponSendRecordScreenPopUpWindow? = null

    /**
     * 适配器
     */
    private var couponUseRecordAdapter: CouponUseRecordAdapter? = null

    /**
     * 当前选中类型集合
     */
    private var currentTypeList = mutableListOf<String>()

    /**
     * 当前选中渠道集合
     */
    private var currentChannelList = mutableListOf<String>()

    /**
     * 优惠券使用记录列表
     */
    private var couponUseList = mutableListOf<FetchCouponUseRecordResponseDTO.DataBean>()

    /**
     * 停车场名称
     */
    private var parkName = ""

    /**
     * 停车场CODE
     */
    private var parkCode = ""

    /**
     * 开始时间
     */
    private var startTime = ""

    /**
     * 结束时间
     */
    private var endTime = ""

    /**
     * 车牌号
     */
    private var plateNumber = ""

    /**
     * 是否显示月份
     */
    private var isShowMonthDate = true

    /**
     * 当前页码
     */
    private var index = 1

    override val layoutId: Int
        get() = R.layout.activity_coupon_use_record

    /**
     * Registers for EventBus so onEvent can receive the park picked on the selection screen opened
     * from tv_search; onDestroy undoes this.
     */
    override fun inject() {
        EventBus.getDefault().register(this)
    }

    /**
     * 空布局
     */
    private fun addEmptyView() {
        // The bundle tells ExceptionFragment to show its common no-data state inside frame_layout.
        val bundle = Bundle()
        bundle.putString(
            "EXCEPTION_TYPE", "EXCEPTION_TYPE_COMMON_NO_DATA"
        )
        replaceFragment(supportFragmentManager, R.id.frame_layout, ExceptionFragment(), "FRAGMENT_EXCEPTION", bundle)
        // An empty response on page 2 or later means the pages already shown are all there is, so
        // the list stays visible and load-more is closed. An empty page 1 means there are no
        // records at all, so the list is hidden and the empty container is shown.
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
     * The order matters: tvStartTime must be found before initTime writes to it, and both pop-ups
     * are anchored to titleBarView, so they are built only after all views are bound.
     */
    override fun initView() {

        titleBarView = findViewById(R.id.title_bar)

        tvSearch = findViewById(R.id.tv_search)
        tvSearch.hint = ResourceUtils.getString(this, R.string.str_input_park_names)

        ivClear = findViewById(R.id.iv_clear)

        tvStartTime = findViewById(R.id.tv_start_time)
        tvAllScreen = findViewById(R.id.tv_all_screen)
        ivDoc = findViewById(R.id.iv_right_doc)
        msgView = findViewById(R.id.view_msg)

        edSearch = findViewById(R.id.ed_search)
        edSearch.hint = ResourceUtils.getString(this, R.string.str_coupon_company_name)

        ivClear2 = findViewById(R.id.iv_clear2)


        smartRefreshLayout = findViewById(R.id.view_smart_refresh)
        // SmartRefreshUtils wraps the layout; its refresh and load-more callbacks are attached in
        // initListener.
        smartRefreshUtils = SmartRefreshUtils.create(smartRefreshLayout, this)
        recyclerView = findViewById(R.id.recycler_view)
        frameLayout = findViewById(R.id.frame_layout)
        recyclerView.layoutManager = LinearLayoutManager(this)
        // The activity is passed to the adapter and is also set as its item click listener in
        // initListener.
        couponUseRecordAdapter = CouponUseRecordAdapter(this)
        recyclerView.adapter = couponUseRecordAdapter
        //初始化时间
        initTime()

        //初始化时间选择器
        initDatePicker()

        //初始化筛选弹窗
        initCouponSendRecordScreenPopUpWindow()
    }

    /**
     * The activity is the click listener for every view here, and viewClick dispatches on the view
     * id. The text watcher on edSearch starts a new page-1 request on every change.
     */
    override fun initListener() {
        titleBarView.setOnLeftReturnClick(this)
        tvSearch.setOnClickListener(this)
        tvStartTime.setOnClickListener(this)
        ivClear.setOnClickListener(this)
        tvAllScreen.setOnClickListener(this)
        couponUseRecordAdapter?.setOnItemClickListener(this)
        smartRefreshUtils.setLoadMoreListener(this)
        smartRefreshUtils.setRefreshListener(this)
        edSearch.addTextChangedListener(this)
        ivClear2.setOnClickListener(this)
    }

    /**
     * The first request uses the last-seven-days range that initTime set and empty park, plate,
     * type and channel filters.
     */
    override fun vmAfterCreate() {
        showLoadingDialog()
        getViewModel().requestCouponSendList(
            parkCode, edSearch.text.toString(), plateNumber, startTime, endTime, currentTypeList, currentChannelList, index
        )
        getViewModel().fetchCouponSendListSuccess.observe(this, Observer {
            hideLoading()
            it?.let {
                // The no-more-data flag is cleared on every response so load-more works again
                // after a refresh. An empty response sets it again just below.
                smartRefreshLayout.setNoMoreData(false)
                val responseData = it.data
                if (responseData == null || responseData.isEmpty()) {
                    //数据空布局
                    smartRefreshUtils.finishLoadMoreWithNoMoreData()
                    addEmptyView()
                } else {
                    smartRefreshUtils.finishLoadMore()
                    // Pages are appended, not replaced. This relies on refreshData or
                    // onTextChanged having cleared couponUseList before page 1 is requested.
                    couponUseList.addAll(responseData)
                    couponUseRecordAdapter?.setData(couponUseList)
                    couponUseRecordAdapter?.notifyDataSetChanged()
                    smartRefreshLayout.visibility = View.VISIBLE
                    frameLayout.visibility = View.GONE
                }
            }
        })
        getViewModel().fetchRequestError.observe(this, Observer {
            hideLoading()
            // Undoes the increment from onLoadMore so the next load-more asks for the same page
            // again; index never drops below 1 here.
            if (index > 1) {
                index--
            }
            // The error value is shown as a toast only when it is not null.
            it?.let { ToastUtils.showToast(this, it) }
        })

        //上报
        ReportManager.put(
            SelectPageReportEnum.create(
                "SELECT_COUPON_USE_RECORD", ParkInfoManager.getInstance().getParkId().toString()
            )
        )
    }

    override fun leftReturnOnClick() {
        this.finish()
    }

    /**
     * Handles clicks from every view registered in initListener, switching on the view id.
     */
    override fun viewClick(view: View) {
        when (view.id) {
            //搜索
            R.id.tv_search -> {
                // Opens the park selection screen with the current name and code. The chosen park
                // comes back through onEvent, not as an activity result.
                ARouter.getInstance().build("/disaster/disasterSelectParkingActivity").withString("FETCH_PARKING_NAME", parkName)
                    .withString("FETCH_PARKING_CODE", parkCode).withBoolean("NEED_PARK_CODE", false).navigation()
            }

            //选择开始时间
            R.id.tv_start_time -> {
                // Assumes initView has already built the picker through initDatePicker, otherwise
                // the non-null assertion throws.
                if (optionalTimePickerPopUpWindow!!.isShowing()) {
                    optionalTimePickerPopUpWindow!!.dismiss()
                } else {
                    // When the picker is not showing, it is given the current date-time with every
                    // "-" replaced by "/".
                    optionalTimePickerPopUpWindow!!.setDefaultTime(DateUtils.getCurrentDateTime().replace("-", "/"))
                }
            }

            // Clears the park filter. A blank parkCode is then sent with the next request.
            R.id.iv_clear -> {
                tvSearch.text = ""
                parkName = ""
                parkCode = ""
                ivClear.visibility = View.GONE
                //刷新数据
                refreshData()
            }

            R.id.tv_all_screen -> {
                // Toggles the filter pop-up. Its confirm and reset callbacks, set in
                // initCouponSendRecordScreenPopUpWindow, apply the filters.
                if (couponSendRecordScreenPopUpWindow!!.isShowing()) {
                    couponSendRecordScreenPopUpWindow!!.dismiss()
                } else {
                    couponSendRecordScreenPopUpWindow!!.show()
                }
            }

            // Clearing the text also fires onTextChanged, which hides this button and starts its
            // own page-1 request.
            R.id.iv_clear2 -> {
                edSearch.setText("")
                ivClear2.visibility = View.GONE
                //刷新数据
                refreshData()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventMsg: EventFourStringDTO) {
        // Only EVENT_UPDATE_PARK_NAME is handled. value1 holds the park name and value3 the code,
        // and any other key is ignored.
        when (eventMsg.key) {
            //停车场信息
            "EVENT_UPDATE_PARK_NAME" -> {
                parkName = DeviceUiHelper.nullToEmpty(eventMsg.value1)
                parkCode = DeviceUiHelper.nullToEmpty(eventMsg.value3)
                tvSearch.text = parkName
                ivClear.visibility = View.VISIBLE
                //刷新数据
                refreshData()
            }
        }
    }

    /**
     * The page number is raised before the request. If the request fails, the error observer rolls
     * it back.
     */
    override fun onLoadMore() {
        index++
        showLoadingDialog()
        getViewModel().requestCouponSendList(
            parkCode, edSearch.text.toString(), plateNumber, startTime, endTime, currentTypeList, currentChannelList, index
        )
    }

    override fun onRefresh() {
        refreshData()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    /**
     * Every text change shows or hides the clear button and reloads page 1 with the new search
     * text. Unlike refreshData, it shows no loading dialog.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (s != null && ResourceUtils.isNotEmpty(s.toString())) {
            ivClear2.visibility = View.VISIBLE
        } else {
            ivClear2.visibility = View.GONE
        }
        //刷新数据
        if (couponUseList.size > 0) {
            // The removed range is reported before clear(), while couponUseList.size still holds
            // the old count.
            couponUseRecordAdapter?.notifyItemRangeRemoved(0, couponUseList.size)
            couponUseList.clear()
        }
        index = 1
        getViewModel().requestCouponSendList(
            parkCode, edSearch.text.toString(), plateNumber, startTime, endTime, currentTypeList, currentChannelList, index
        )
    }

    override fun afterTextChanged(s: Editable?) {

    }

    override fun onItemClickListener(view: View, position: Int) {
        // position indexes couponUseList directly, so the adapter's rows must stay in the same
        // order as this list.
        startActivity(Intent(this, CouponUseRecordDetailActivity::class.java).apply {
            putExtra("COUPON_ID", couponUseList[position].id)
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 初始化时间选择器
     * isShowMonthDate    :true(显示月份)
     * false(显示时间范围)
     */
    private fun initDatePicker() {
        // The picker starts in month mode because isShowMonthDate is true. The rest of its setup,
        // including range type 1 and the quick-select flags, goes straight to
        // OptionalTimePickerPopUpWindow2.
        optionalTimePickerPopUpWindow = OptionalTimePickerPopUpWindow2(
            this, titleBarView, OptionalTimePickerPopUpWindow2.DEFAULT_TIME, OptionalTimePickerPopUpWindow2.CURRENT_TIME, isShowMonthDate
        ).setTipsText(ResourceUtils.getString(this, R.string.str_more_half_60)).setRangeType(1).setQuickVisibility(true, true, true, true)
            .setCloseListener(object : OptionalTimePickerPopUpWindow2.CloseListener {
                override fun onClose() {
                    optionalTimePickerPopUpWindow?.dismiss()
                }
            }).setConfirmListener(object : OptionalTimePickerPopUpWindow2.ConfirmListener {
                @SuppressLint("SetTextI18n")
                override fun onSingleConfirm(date: String?, isFinal: Boolean) {
                    // A single pick always means a whole month, so the flag goes back to month
                    // mode.
                    isShowMonthDate = true
                    // The date string is read by position: characters 0–3 give the year and
                    // characters 5–6 give the month, so the separator at index 4 is skipped.
                    val timeStartYear = date?.substring(0, 4)
                    val timeStartMonth = date?.substring(5, 7)
                    tvStartTime.text = timeStartYear + ResourceUtils.getString(this@CouponUseRecordActivity, R.string.str_year) + timeStartMonth + ResourceUtils.getString(
                        this@CouponUseRecordActivity, R.string.str_month
                    )

                    val parseIntYear = date!!.substring(0, 4).toInt()
                    val parseIntMonth = date.substring(5, 7).toInt()

                    // The month length sets the last day of the range. For example, month 02 of a
                    // leap year gives 29, so endTime ends in "-29 23:59:59".
                    val daysInMonth = DateUtils.daysInMonth(parseIntYear, parseIntMonth)


                    // The range always runs from the first day at 00:00:00 to the last day at
                    // 23:59:59.
                    startTime = "$timeStartYear-$timeStartMonth-01 00:00:00"
                    // Only a result of 28 to 31 replaces endTime. Any other value leaves the
                    // previous endTime in place.
                    when (daysInMonth) {
                        28, 29, 30, 31 -> {
                            endTime = "$timeStartYear-$timeStartMonth-$daysInMonth 23:59:59"
                        }
                        else -> {
                        }
                    }
                    //刷新数据
                    refreshData()
                }

                /**
                 * 选择时间范围
                 *
                 * @param start 开始时间
                 * @param end   结束时间
                 */
                @SuppressLint("SetTextI18n")
                override fun onRangeConfirm(start: String?, end: String?, isFinal: Boolean) {
                    // Range mode stores the picker's strings as given and shows them joined by the
                    // localized "to" word.
                    startTime = start.toString()
                    endTime = end.toString()
                    isShowMonthDate = false
                    tvStartTime.text = startTime + " " + ResourceUtils.getString(this@CouponUseRecordActivity, R.string.str_to) + " " + endTime
                    //刷新数据
                    refreshData()
                }
            })
    }

    /**
     * 初始化筛选弹窗
     */
    private fun initCouponSendRecordScreenPopUpWindow() {

        // build() creates the pop-up before the listeners are chained on. Dismissing it only
        // restores the filter label's color and icon.
        couponSendRecordScreenPopUpWindow = CouponSendRecordScreenPopUpWindow(this, titleBarView, this).build()
            .setOnDismissClickListener(object : CouponSendRecordScreenPopUpWindow.OnDismissClickListener {
                override fun onDismissClick() {
                    resetScreenColor()
                }
            }).setResetListener(object : CouponSendRecordScreenPopUpWindow.OnResetListener {
                // A reset clears the plate, type and channel filters and hides the count badge.
                // The park, search text and time range are kept.
                override fun onReset() {
                    //恢复初始状态
                    msgView.visibility = View.GONE
                    ivDoc.visibility = View.VISIBLE
                    resetScreenColor()
                    plateNumber = ""
                    currentTypeList.clear()
                    currentChannelList.clear()
                    //刷新数据
                    refreshData()
                }
            }).setConfirmListener(object : CouponSendRecordScreenPopUpWindow.OnConfirmListener {
                // Replaces the type and channel filters with the pop-up's selections and takes its
                // plate number, then reloads page 1.
                override fun onConfirm(
                    screenNumber: Int, typeList: List<String>, channelList: List<String>, stateList: List<String>, carStateList: List<String>, carPlate: String
                ) {

                    // The lists are cleared and refilled rather than reassigned, so the same list
                    // objects stay held in these fields.
                    currentTypeList.clear()
                    currentTypeList.addAll(typeList)

                    currentChannelList.clear()
                    currentChannelList.addAll(channelList)

                    plateNumber = carPlate

                    //刷新数据
                    refreshData()

                    // screenNumber is the count shown in the badge. Any value above 0 shows the
                    // badge in place of the icon, and 0 or less restores the default label look.
                    if (screenNumber > 0) {
                        msgView.text = screenNumber.toString()
                        msgView.visibility = View.VISIBLE
                        ivDoc.visibility = View.GONE
                    } else {
                        msgView.visibility = View.GONE
                        ivDoc.visibility = View.VISIBLE
                        resetScreenColor()
                    }
                }
            })
    }

    /**
     * 重置筛选文字颜色和图标
     */
    private fun resetScreenColor() {
        // Restores the default grey text and down-arrow icon. It runs on dismiss, on reset and on
        // a confirm with no active filters.
        tvAllScreen.setTextColor(ResourceUtils.getColor(this, R.color.color_grey_333333))
        ivDoc.setImageDrawable(ResourceUtils.getDrawable(this, R.drawable.ic_down_arrow_doc))
    }

    /**
     * 初始化时间
     */
    @SuppressLint("SetTextI18n")
    private fun initTime() {
        //获取七天前的日期
        startTime = DateUtils.addDays(DateUtils.getCurrentDateTime().replace("/", "-") + ":00", -7).substring(0, 10)
        // The start is computed from the current date-time, with "/" turned into "-" and ":00"
        // appended, moved back 7 days. Both bounds then keep only their first 10 characters, and
        // the label shows them joined by the localized "to" word.
        endTime = DateUtils.getCurrentDateTime().substring(0, 10)
        tvStartTime.text = startTime + " " + ResourceUtils.getString(this@CouponUseRecordActivity, R.string.str_to) + " " + endTime
    }

    /**
     * 刷新数据
     */
    private fun refreshData() {
        // The removed range is reported before clearing, so the adapter is given the old item
        // count.
        if (couponUseList.size > 0) {
            couponUseRecordAdapter?.notifyItemRangeRemoved(0, couponUseList.size)
            couponUseList.clear()
        }
        // Every filter change starts again from page 1; the observer then appends to the emptied
        // list.
        index = 1
        showLoadingDialog()
        getViewModel().requestCouponSendList(
            parkCode, edSearch.text.toString(), plateNumber, startTime, endTime, currentTypeList, currentChannelList, index
        )
    }


}

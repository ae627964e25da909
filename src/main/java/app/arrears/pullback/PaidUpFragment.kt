/*
 * Shows a paged list of paid-up arrears records for one park, with a total count and amount above
 * it, and opens detail pages, exit images and monitoring video from each row. The filter state
 * lives in fields: park code, plate number, start and end time, type list and page index.
 * refreshData, onLoadMore and observeViewModel send these fields to the view model as both a list
 * request and a count request. LiveData observers then fill the list, update the totals, route the
 * video result and roll back paging on errors. The date picker and the filter popup write into the
 * same fields before calling refreshData. initView must run before the click handlers and the
 * first request, because they use the views, popups and default dates it sets.
 */
package app.arrears.pullback

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.android.icetech.base.ui.msg.MsgView
import com.android.icetech.base.voice.StuckVehicleManagerActivity
import com.android.icetech.car_park.operational.arrears.ArrearsRecordActivity
import com.android.icetech.car_park.operational.arrears.VideoActivity
import com.android.icetech.car_park.operational.arrears.entry.response.FetchChainVideoResponseDTO
import com.android.icetech.car_park.operational.arrears.entry.response.FetchNotPayRecordResponseDTO
import com.android.icetech.car_park.operational.arrears.viewmodel.PaidUpVM
import com.android.icetech.car_park.operational.statement.StatementDataActivity
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import app.park.manager.carpark.R
import app.arrears.adapter.PaidUpAdapter
import app.ui.popup2.ArrearsScreenPopUpWindow
import app.ui.base.BaseFragment
import app.exception.ExceptionFragment
import app.picker.RemindPopUpWindow
import app.picker.TimeRangePopup
import app.ui.smart.SmartRefreshUtils
import app.util.log.ToastUtils
import app.ui.ResourceUtils
import app.util.time.DateUtils
import java.io.Serializable

/**
 * 已追缴
 */
class PaidUpFragment :
    BaseFragment<PaidUpVM>(),
    SmartRefreshUtils.LoadMoreListener, SmartRefreshUtils.RefreshListener,
    PaidUpAdapter.OnItemClickListener {

    /**
     * Constant keys kept on the companion so other code can refer to them without an instance of
     * the fragment.
     */
    companion object {

        /**
         * ARREARS_TYPE_KEY
         */
        const val ARREARS_TYPE_KEY = "ARREARS_TYPE"

        /**
         * ARREARS_DATA_KEY
         */
        const val ARREARS_DATA_KEY = "ARREARS_DATA"
    }

    /**
     * 开始时间
     */
    private lateinit var startTimeView: TextView

    /**
     * 三角按钮
     */
    private lateinit var startDocImage: ImageView

    /**
     * 全部筛选按钮
     */
    private lateinit var allScreenView: TextView

    /**
     * 右侧图片
     */
    private lateinit var rightDocImage: ImageView

    /**
     * msg
     */
    private lateinit var msgView: MsgView

    /**
     * 车辆数量（笔）
     */
    private lateinit var carNumView: TextView

    /**
     * 车辆金额
     */
    private lateinit var carMoneyView: TextView

    /**
     * SmartRefreshLayout
     */
    private lateinit var smartRefreshLayout: SmartRefreshLayout

    /**
     * SmartRefreshUtils
     */
    private lateinit var smartRefreshUtils: SmartRefreshUtils

    /**
     * RecyclerView
     */
    private lateinit var recyclerView: RecyclerView

    /**
     * 空布局
     */
    private lateinit var frameLayout: FrameLayout

    /**
     * 追缴提醒布局
     */
    private lateinit var arrearsReminderLayout: RelativeLayout

    /**
     * 问号
     */
    private lateinit var helpImage: ImageView

    /**
     * 关闭
     */
    private lateinit var closeView: TextView

    /**
     * 开启
     */
    private lateinit var openView: TextView


    /**
     * 时间弹窗
     */
    private var datePickerPopUpWindow: TimeRangePopup? = null

    /**
     * 筛选弹窗
     */
    private var arrearsScreenPopUpWindow: ArrearsScreenPopUpWindow? = null

    /**
     * 适配器
     */
    private var paidUpAdapter: PaidUpAdapter? = null

    /**
     * 图片集合
     */
    private var imageList: MutableList<String> = ArrayList()

    /**
     * 停车场code
     */
    private var parkCode: String = ""

    /**
     * 停车场名称
     */
    private var parkName: String = ""

    /**
     * 开始日期
     */
    private var startTime: String = ""

    /**
     * 结束时间
     */
    private var endTime: String = ""

    /**
     * 车牌号
     */
    private var plateNumber: String = ""


    /**
     * 页数
     */
    private var pageIndex: Int = 1
    /**
     * Set by onLoadMore and cleared by the list-success observer. The error observer reads it to
     * undo the page increment, so a failed page 2 drops pageIndex back to 1 and the next pull asks
     * for page 2 again.
     */
    private var isLoadingMore = false

    /**
     * 是否显示年月
     */
    private var showMonthDate: Boolean = true

    /**
     * 类型
     */
    private var typeList: MutableList<String> = ArrayList()

    /**
     * 未缴列表
     */
    private var notPayRecordList: MutableList<FetchNotPayRecordResponseDTO.DataBean.RowsBean> =
        ArrayList()

    /**
     * 监控
     */
    override fun onChainVideoClickListener(view: View, position: Int) {
        // A row without an id does nothing: no loading indicator is shown and no request is sent.
        val id = notPayRecordList[position].id

        if (id != null) {
            // When the row's hasMorCamera flag equals "0", the handler returns before showing
            // loading, so no video request is made for that row.
            val hasMorCamera = notPayRecordList[position].hasMorCamera

            if (hasMorCamera == "0") {
                return
            }

            // Kept in a field because the video-success observer puts it into the VideoActivity
            // intent, and the response itself carries no park name; a null name becomes the text
            // "null".
            parkName = notPayRecordList[position].parkName.toString()
            // The video-success observer or the error observer dismisses this loading indicator.
            showLoading()

            //请求监控
            viewModel.requestChainVideo("1", id)
        }
    }

    /**
     * 详情点击
     */
    override fun onDetailClickListener(view: View, position: Int) {
        // The adapter position indexes notPayRecordList directly, which works because the same
        // list is handed to the adapter through setEntry in the list observer.
        val data = notPayRecordList[position]

        val intent = Intent(activity, StatementDataActivity::class.java)
        // The detail screen gets a fixed type value plus the record's sub-record flag, order
        // number and park id as extras.
        intent.putExtra("WEB_KEY_TYPE", 6)
        intent.putExtra("WEB_HAS_SON", data.hasSon)
        intent.putExtra("WEB_ORDER_NUM", data.orderNum)
        intent.putExtra("WEB_PARK_ID", data.parkId)
        startActivity(intent)
    }

    /**
     * 加载更多
     */
    override fun onLoadMore() {
        // The page number is raised before the request. If the request fails, the error observer
        // lowers it again while isLoadingMore is set.
        pageIndex++
        isLoadingMore = true
        // The list is not cleared here, so the list observer appends the next page's rows after
        // the existing ones. The count is requested again with the same filters.
        showLoading()

        //请求列表
        viewModel.requestArrearsRecordList(
            parkCode,
            plateNumber,
            startTime,
            endTime,
            typeList,
            pageIndex.toString()
        )

        //请求统计
        viewModel.requestArrearsRecordCount(
            parkCode,
            plateNumber,
            startTime,
            endTime,
            typeList
        )
    }

    /**
     * 刷新
     */
    override fun onRefresh() {
        // Pull-to-refresh goes through refreshData, which clears the rows and restarts at page 1.
        refreshData()
    }

    /**
     * 出场大图
     */
    override fun onSelectBigImageClickListener(view: View, position: Int) {
        // The shared image list is cleared first, so only the tapped record's exit image is passed
        // on.
        imageList.clear()
        val exitImg = notPayRecordList[position].exitImg

        // A record without an exit image opens nothing.
        if (exitImg != null) {
            imageList.add(exitImg)
            // The image page is opened by route path, with the list passed as a Serializable
            // extra; the cast holds because the field is an ArrayList.
            ARouter.getInstance()
                .build("/aisle/imageDetailActivity")
                .withSerializable("IMAGE_LIST", imageList as Serializable)
                .navigation()
        }
    }

    /**
     * 添加空布局
     */
    private fun addEmptyView() {
        // The bundle tells ExceptionFragment to show its common no-data state inside the recycler
        // frame.
        var bundle = Bundle()
        bundle.putString("EXCEPTION_TYPE", "EXCEPTION_TYPE_COMMON_NO_DATA")

        // If fragmentManager is null, no empty fragment is placed, but the visibility switch below
        // still runs.
        fragmentManager?.let {
            replaceFragment(
                it, R.id.frame_layout_recycler,
                ExceptionFragment(),
                "FRAGMENT_EXCEPTION", bundle
            )
        }

        // An empty page at index 2 or above means earlier pages already loaded. The list stays
        // visible and its footer is marked as having no more data. Only an empty first page hides
        // the list and shows the empty frame.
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
     * 初始化筛选弹窗
     */
    private fun initArrearsPopUpWindow() {
        // Without an attached activity the popup stays null, and the !! in onViewClick for the
        // filter button would throw.
        activity?.let {

            // The anchor comes from a static field on ArrearsRecordActivity; !! throws if that
            // activity has not set it yet.
            val anchorView = ArrearsRecordActivity.viewLine!!

            arrearsScreenPopUpWindow = ArrearsScreenPopUpWindow(it, anchorView, it)
                .build()
                .setShowFreePay(true)
                .setClosePopUpListener(object : ArrearsScreenPopUpWindow.ClosePopUpListener {
                    override fun onClose() {
                        resetScreenColor()
                    }
                })
                .setConfirmListener(object : ArrearsScreenPopUpWindow.ConfirmListener {
                    override fun onConfirm(
                        count: Int,
                        arrearsData: List<String>,
                        plateNumber: String
                    ) {
                        // typeList is changed in place rather than replaced, and its current
                        // contents are read by every later list and count request.
                        if (typeList.isNotEmpty()) {
                            typeList.clear()
                        }
                        if (arrearsData.isNotEmpty()) {
                            typeList.addAll(arrearsData)
                        }

                        // Qualified with the fragment label because the callback parameter of the
                        // same name shadows the field.
                        this@PaidUpFragment.plateNumber = plateNumber

                        refreshData()

                        // A positive count replaces the arrow with a numeric badge, so 2 selected
                        // filters shows "2". Zero hides the badge and restores the closed colours.
                        if (count > 0) {
                            msgView.setText(count.toString())
                            msgView.visibility = View.VISIBLE
                            rightDocImage.visibility = View.GONE
                        } else {
                            msgView.visibility = View.GONE
                            rightDocImage.visibility = View.VISIBLE
                            resetScreenColor()
                        }
                    }
                })
                .setResetListener(object : ArrearsScreenPopUpWindow.ResetListener {
                    // Reset clears the type and plate filters and reloads, but leaves the chosen
                    // start and end time as they are.
                    override fun onReset() {
                        msgView.visibility = View.GONE
                        rightDocImage.visibility = View.VISIBLE
                        resetScreenColor()

                        if (typeList.isNotEmpty()) {
                            typeList.clear()
                        }

                        plateNumber = ""
                        refreshData()
                    }
                })
        }
    }

    /**
     * 初始化时间弹窗
     */
    @SuppressLint("UseRequireInsteadOfGet")
    private fun initDatePicker() {
        // Read without !!, so a null anchor is passed straight to the popup constructor.
        val anchorView = ArrearsRecordActivity.viewLine

        // showMonthDate is passed by value when the popup is built. The popup is built only from
        // initView, so later changes to the field made by the confirm callbacks do not reach this
        // popup.
        datePickerPopUpWindow = TimeRangePopup(
            activity, anchorView, TimeRangePopup.DEFAULT_START_TIME,
            TimeRangePopup.CURRENT_DATE_TIME, showMonthDate
        )
            .setTips(
                ResourceUtils.getString(activity!!, R.string.str_more_half_90)
            )
            .setMaxRangeType(2)
            .setQuickButtonsVisible(
                true, true,
                false, false
            )
            .setLoop(false)
            .setOnCloseListener(object : TimeRangePopup.OnCloseListener {
                // Closing only dismisses the popup; the filter fields and the list stay unchanged.
                override fun onClose() {
                    datePickerPopUpWindow?.dismiss()
                }
            })
            .setOnConfirmListener(object : TimeRangePopup.OnConfirmListener {

                // Month selection: year is read from characters 0–4 and month from 5–7 of
                // dateTime, and the label reads year plus month text. A null dateTime makes the
                // label contain "null".
                @SuppressLint("SetTextI18n")
                override fun onSingleConfirm(dateTime: String?, isShowMillisecond: Boolean) {

                    showMonthDate = true

                    startTimeView.text =
                        dateTime?.substring(0, 4) + ResourceUtils.getString(
                            activity!!,
                            R.string.str_year
                        ) + dateTime?.substring(
                            5,
                            7
                        ) + ResourceUtils.getString(activity!!, R.string.str_month)

                    // The !! throws on a null dateTime, so the time fields are only set when a
                    // value was picked.
                    val year = dateTime?.substring(0, 4)!!.toInt()
                    val month = dateTime.substring(5, 7).toInt()

                    // The day count of the picked month decides the last day of the range below.
                    val totalDays: Int = DateUtils.daysInMonth(year, month)

                    // The start is always the first day of the picked month at midnight.
                    startTime = dateTime.substring(0, 4) + "-" + dateTime.substring(
                        5,
                        7
                    ) + "-01" + " 00:00:00"

                    // Each of the four cases writes the day count as the last day at 23:59:59, so
                    // a month with 30 days gives yyyy-MM-30 23:59:59. Any other count leaves
                    // endTime at its previous value.
                    when (totalDays) {
                        28 -> {
                            //28
                            endTime = dateTime.substring(0, 4) + "-" + dateTime.substring(
                                5,
                                7
                            ) + "-28" + " 23:59:59"
                        }
                        29 -> {
                            //29
                            endTime = dateTime.substring(0, 4) + "-" + dateTime.substring(
                                5,
                                7
                            ) + "-29" + " 23:59:59"
                        }
                        30 -> {
                            //30
                            endTime = dateTime.substring(0, 4) + "-" + dateTime.substring(
                                5,
                                7
                            ) + "-30" + " 23:59:59"
                        }
                        31 -> {
                            //31
                            endTime = dateTime.substring(0, 4) + "-" + dateTime.substring(
                                5,
                                7
                            ) + "-31" + " 23:59:59"
                        }
                        else -> {

                        }
                    }

                    // Reloads from page 1 with the new month bounds.
                    refreshData()
                }

                // Range selection stores the picker's strings exactly as given; a null value
                // becomes the text "null".
                @SuppressLint("SetTextI18n")
                override fun onRangeConfirm(
                    startDateTime: String?, endDateTime: String?,
                    isShowMillisecond: Boolean
                ) {
                    startTime = startDateTime.toString()
                    endTime = endDateTime.toString()

                    // Marks that the last pick was a free range rather than a month.
                    showMonthDate = false

                    startTimeView.text =
                        startTime + " " + ResourceUtils.getString(
                            activity!!,
                            R.string.str_to
                        ) + " " + endTime

                    // Reloads from page 1 with the new range.
                    refreshData()
                }
            })
    }

    /**
     * 初始化时间
     */
    @SuppressLint("SetTextI18n", "UseRequireInsteadOfGet")
    private fun initTime() {
        //获取七天前的
        val sevenTime =
            DateUtils.addDays(DateUtils.getCurrentDateTime().replace("/", "-") + ":00", -6)
        // Going back 6 days makes a seven-day window that includes today. Only the first ten
        // characters are kept, so the first requests send plain dates while a month pick sends
        // full times.
        startTime = sevenTime.substring(0, 10)

        // The end is today, again cut to its first ten characters.
        endTime =
            DateUtils.getCurrentDateTime().substring(0, 10)

        // The label shows the default range as start, the localised "to" word, and end.
        startTimeView.text =
            startTime + " " + ResourceUtils.getString(
                activity!!,
                R.string.str_to
            ) + " " + endTime
    }

    /**
     * 刷新数据
     */
    private fun refreshData() {

        // The removal is announced with the size before clearing. Clearing first would report a
        // range of zero and leave stale rows on screen.
        if (notPayRecordList.size > 0) {
            //清空数据
            paidUpAdapter?.notifyItemRangeRemoved(0, notPayRecordList.size)
            notPayRecordList.clear()
        }

        // Every refresh restarts paging, so the next load more asks for page 2.
        pageIndex = 1
        // Both observers call dismissLoading, so whichever response arrives first hides this
        // indicator.
        showLoading()

        //请求统计
        viewModel.requestArrearsRecordCount(
            parkCode,
            plateNumber,
            startTime,
            endTime,
            typeList
        )

        //请求列表
        viewModel.requestArrearsRecordList(
            parkCode,
            plateNumber,
            startTime,
            endTime,
            typeList,
            pageIndex.toString()
        )
    }

    /**
     * 重置颜色
     */
    @SuppressLint("UseRequireInsteadOfGet")
    private fun resetScreenColor() {
        // Restores the closed look of the filter button (grey text and a down arrow), the opposite
        // of the state set when the popup opens in onViewClick.
        allScreenView.setTextColor(
            ResourceUtils.getColor(
                activity!!,
                R.color.color_grey_333333
            )
        )
        rightDocImage.setImageDrawable(
            ResourceUtils.getDrawable(
                activity!!,
                R.drawable.ic_down_arrow_doc
            )
        )
    }

    /**
     * 初始化监听
     */
    override fun initData() {
        // The fragment is registered as the click listener for these views, and onViewClick
        // switches on the same view ids.
        startTimeView.setOnClickListener(this)
        allScreenView.setOnClickListener(this)

        smartRefreshUtils.setRefreshListener(this)
        smartRefreshUtils.setLoadMoreListener(this)

        // The adapter is created in initView; if it is still null here, row clicks are simply not
        // wired.
        paidUpAdapter?.setOnItemClickListener(this)

        helpImage.setOnClickListener(this)
        closeView.setOnClickListener(this)
        openView.setOnClickListener(this)

        // Any scroll state change hides the reminder banner, which initView makes visible at
        // start.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                arrearsReminderLayout.visibility = View.GONE
            }
        })
    }

    /**
     * 初始化参数
     */
    override fun initArguments() {
        // With no arguments or no park code, parkCode stays empty and requests are sent with an
        // empty park code.
        arguments?.let {
            it.getString(StuckVehicleManagerActivity.PARK_CODE)?.let { code ->
                parkCode = code
            }
        }
    }

    /**
     * 初始化ViewModel
     */
    override fun observeViewModel() {
        // The first page is requested with the defaults set by initView before the observers below
        // are attached.
        showLoading()

        //请求列表
        viewModel.requestArrearsRecordList(
            parkCode,
            plateNumber,
            startTime,
            endTime,
            typeList,
            pageIndex.toString()
        )

        //请求统计数量
        viewModel.requestArrearsRecordCount(
            parkCode,
            plateNumber,
            startTime,
            endTime,
            typeList
        )

        // The totals come from the count response; a null data object makes both labels read
        // "null".
        viewModel.fetchUnpaidArrearsRecordCountSuccess.observe(this, Observer {
            dismissLoading()
            it?.let { dto ->
                carNumView.text = dto.data?.totalNum.toString()
                carMoneyView.text = dto.data?.paidPrice.toString()
            }
        })

        //列表请求成功
        viewModel.fetchPaidUpArrearsRecordListSuccess.observe(this, Observer {

            //隐藏页面加载状态
            dismissLoading()
            // Any list response ends the load-more state, so a later error no longer rolls the
            // page back.
            isLoadingMore = false

            it?.let { dto ->

                dto.data?.let { dataBean ->
                    smartRefreshLayout.setNoMoreData(false)

                    // Non-empty rows are appended and the list is shown. Null or empty rows go to
                    // the empty-state handling, which depends on pageIndex.
                    dataBean.rows.let { rowsBean ->
                        if (rowsBean != null && rowsBean.isNotEmpty()) {
                            // Tells the refresh helper the load succeeded before the rows are
                            // shown.
                            smartRefreshUtils.success()

                            notPayRecordList.addAll(rowsBean)
                            // The whole accumulated list is handed over again and redrawn, not
                            // just the new page.
                            paidUpAdapter?.setEntry(notPayRecordList)
                            paidUpAdapter?.notifyDataSetChanged()

                            smartRefreshLayout.visibility = View.VISIBLE
                            frameLayout.visibility = View.GONE
                        } else {
                            smartRefreshUtils.autoRefresh()
                            addEmptyView()
                        }
                    }
                }
            }
        })

        //请求视频成功
        viewModel.fetchChainVideoSuccess.observe(this, Observer { json ->

            //隐藏API请求 Loading
            dismissLoading()

            json?.let {
                // The video response arrives as a raw JSON string and is parsed here with Gson.
                val dto = Gson().fromJson(json, FetchChainVideoResponseDTO::class.java)

                if (dto != null) {
                    dto.data.let { dataBean ->
                        if (dataBean != null) {

                            // A non-empty video URL opens the player. Otherwise exactly one popup
                            // is shown, chosen by the first match in this order: recovery not
                            // opened ("0"), no camera ("0"), video expired ("1"), or the generic
                            // no-data message.
                            if (ResourceUtils.isNotEmpty(dataBean.videoUrl)) {
                                //跳转至监控页面
                                val intent = Intent(activity, VideoActivity::class.java)
                                intent.putExtra("IS_NEED_SAVE_VIDEO", true)
                                intent.putExtra("IS_SUPPORT_SHARE", true)
                                intent.putExtra("VIDEO_URL", dataBean.videoUrl.toString())
                                intent.putExtra("PLATE_NUMBER", dataBean.plateNum)
                                intent.putExtra("PARK_NAME", parkName)
                                intent.putExtra("CHANNEL_NAME", dataBean.channelName.toString())
                                startActivity(intent)
                            } else {

                                activity?.let { fragmentActivity ->

                                    //弹出Popup
                                    if (dataBean.isOpenRecovery == "0") {
                                        // The popup anchor is another static field on
                                        // ArrearsRecordActivity; !! throws if it is null.
                                        val titleBar = ArrearsRecordActivity.titleBar!!

                                        RemindPopUpWindow(fragmentActivity, titleBar)
                                            .initView()
                                            .setFocusable(true)
                                            .setContentMsg(
                                                ResourceUtils.getString(
                                                    fragmentActivity,
                                                    R.string.str_arrears_no_open
                                                )
                                            )
                                            .setDefaultLeftClick()
                                            .setRightBtnMsg(
                                                ResourceUtils.getString(
                                                    fragmentActivity,
                                                    R.string.str_arrears_go_open
                                                )
                                            )
                                            .setRightOnClickListener(object :
                                                RemindPopUpWindow.OnRightClickListener {
                                                // The right button opens the same service
                                                // introduction route as the open button in
                                                // onViewClick.
                                                override fun onRightClick() {
                                                    ARouter.getInstance()
                                                        .build("/vas/arrearsServiceIntroductionActivity")
                                                        .navigation()
                                                }
                                            })
                                            .show()
                                    } else if (dataBean.hasMorCamera == "0") {
                                        val titleBar = ArrearsRecordActivity.titleBar!!

                                        RemindPopUpWindow(fragmentActivity, titleBar)
                                            .initView()
                                            .setFocusable(true)
                                            .showSingleBtn(true)
                                            .setContentMsg(
                                                ResourceUtils.getString(
                                                    fragmentActivity,
                                                    R.string.str_arrears_no_device
                                                )
                                            )
                                            .setSingleOnClickListener(object :
                                                RemindPopUpWindow.OnSingleClickListener {
                                                override fun onSingleClick() {

                                                }
                                            })
                                            .show()
                                    } else if (dataBean.videoExpire == "1") {
                                        val titleBar = ArrearsRecordActivity.titleBar!!

                                        RemindPopUpWindow(fragmentActivity, titleBar)
                                                .initView()
                                                .setFocusable(true)
                                                .showSingleBtn(true)
                                                .setContentMsg(
                                                        ResourceUtils.getString(
                                                                fragmentActivity,
                                                                R.string.str_arrears_more_7day
                                                        )
                                                )
                                                .setSingleOnClickListener(object :
                                                        RemindPopUpWindow.OnSingleClickListener {
                                                    override fun onSingleClick() {

                                                    }
                                                })
                                                .show()
                                    }else {
                                        val titleBar = ArrearsRecordActivity.titleBar!!

                                        RemindPopUpWindow(fragmentActivity, titleBar)
                                            .initView()
                                            .setFocusable(true)
                                            .showSingleBtn(true)
                                            .setContentMsg(
                                                ResourceUtils.getString(
                                                    fragmentActivity,
                                                    R.string.str_arrears_no_data
                                                )
                                            )
                                            .setSingleOnClickListener(object :
                                                RemindPopUpWindow.OnSingleClickListener {
                                                override fun onSingleClick() {

                                                }
                                            })
                                            .show()
                                    }
                                }

                            }
                        }
                    }
                }
            }
        })

        //请求错误
        viewModel.fetchRequestError.observe(this, Observer {

            //隐藏页面加载状态
            dismissLoading()
            // Only a failed load more rolls the page back. A failed refresh keeps page 1, and the
            // check stops the page from going below 1.
            if (isLoadingMore) {
                isLoadingMore = false
                if (pageIndex > 1) pageIndex--
            }

            it?.let { message ->

                activity?.let {
                    // The error message is shown as a toast only while the fragment is attached to
                    // an activity.
                    ToastUtils.instance.showToast(it, message)
                }
            }
        })
    }

    /**
     * 获取布局ID
     */
    override fun getLayoutId(): Int {
        // The layout inflated by the base class and passed to initView.
        return R.layout.fragment_paid_up
    }

    /**
     * View点击事件
     */
    @SuppressLint("UseRequireInsteadOfGet")
    override fun onViewClick(view: View) {
        // Click routing for the views registered in initData.
        when (view.id) {
            R.id.tv_start_time -> {
                // The !! throws if initDatePicker never built the popup. When it is not showing,
                // the current time is passed with "-" changed to "/".
                if (datePickerPopUpWindow!!.isShowing) {
                    datePickerPopUpWindow?.dismiss()
                } else {
                    datePickerPopUpWindow?.setDate(
                        DateUtils.getCurrentDateTime().replace("-", "/")
                    )
                }
            }
            R.id.tv_all_screen -> {
                // Opening the filter popup turns the button blue with an up arrow. Closing it from
                // here restores the grey look.
                if (arrearsScreenPopUpWindow!!.isShowing()) {
                    arrearsScreenPopUpWindow?.dismiss()
                    resetScreenColor()
                } else {
                    arrearsScreenPopUpWindow?.show()

                    allScreenView.setTextColor(
                        ResourceUtils.getColor(
                            activity!!,
                            R.color.color_blue_007EE6
                        )
                    )
                    rightDocImage.setImageDrawable(
                        ResourceUtils.getDrawable(
                            activity!!,
                            R.drawable.ic_up_arrow_doc
                        )
                    )
                }
            }
            R.id.iv_help -> {
                // The help icon brings back the reminder banner that scrolling or the close button
                // hides.
                arrearsReminderLayout.visibility = View.VISIBLE
            }
            R.id.tv_close -> {
                arrearsReminderLayout.visibility = View.GONE
            }
            // The open button routes to the arrears service introduction page by path.
            R.id.tv_open -> {
                ARouter.getInstance()
                    .build("/vas/arrearsServiceIntroductionActivity")
                    .navigation()
            }
        }
    }

    /**
     * 初始化View
     */
    @SuppressLint("UseRequireInsteadOfGet")
    override fun initView(inflate: View) {
        // Views are found first, then the default time and the popups are set up. initTime writes
        // into startTimeView, and the popup callbacks use the other views, so these calls must
        // stay after the lookups.
        inflate.let {
            startTimeView = it.findViewById(R.id.tv_start_time)
            startDocImage = it.findViewById(R.id.iv_start_doc)
            allScreenView = it.findViewById(R.id.tv_all_screen)
            rightDocImage = it.findViewById(R.id.iv_right_doc)
            msgView = it.findViewById(R.id.view_msg)
            carNumView = it.findViewById(R.id.tv_car_num)
            carMoneyView = it.findViewById(R.id.tv_car_money)
            smartRefreshLayout = it.findViewById(R.id.view_smart_refresh)

            // activity!! throws if the fragment is not attached when its view is created.
            smartRefreshUtils = SmartRefreshUtils.create(smartRefreshLayout, activity!!)

            recyclerView = it.findViewById(R.id.recycler_view)
            recyclerView.layoutManager = LinearLayoutManager(activity)

            // The adapter is created here, so initData can only register row clicks after this has
            // run.
            paidUpAdapter = PaidUpAdapter(activity!!)
            recyclerView.adapter = paidUpAdapter


            frameLayout = it.findViewById(R.id.frame_layout_recycler)

            arrearsReminderLayout = it.findViewById(R.id.rel_arrears_reminder)
            // The reminder banner starts visible on every view creation.
            arrearsReminderLayout.visibility = View.VISIBLE

            helpImage = it.findViewById(R.id.iv_help)
            closeView = it.findViewById(R.id.tv_close)
            openView = it.findViewById(R.id.tv_open)

            //初始化时间（默认获取七天前的时间 - 到今天）
            initTime()

            //初始化时间弹窗
            initDatePicker()

            //初始化筛选弹窗
            initArrearsPopUpWindow()
        }
    }

}

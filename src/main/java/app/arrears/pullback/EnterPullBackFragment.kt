/*
 * Shows a park's vehicles flagged as suspected pull-back entries, with a date range, filters,
 * paging, a review action and playback of chain video. initView binds the views and builds the
 * date and filter popups, and inject takes parkCode from the arguments. vmAfterCreate sends the
 * first list and count requests and subscribes to the view-model results. Confirming a date or
 * filter, pulling to refresh, or a successful review goes through refreshData, which empties
 * pullBackList and restarts at page 1; onLoadMore requests the next page instead. The adapter's
 * item callbacks give positions into pullBackList, and the chain-video result reads parkName,
 * which onChainVideoClickListener stores just before its request.
 */
package app.arrears.pullback

import app.picker.TimeRangePopup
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
import app.exception.ExceptionFragment
import com.android.icetech.base.frame.BaseMVVMFragment
import com.android.icetech.base.ui.msg.MsgView
import com.android.icetech.base.ui.pop.OptionalTimePickerPopUpWindow
import app.picker.RemindPopUpWindow
import app.ui.smart.SmartRefreshUtils
import app.util.time.DateUtils
import app.ui.ResourceUtils
import app.util.log.ToastUtils
import com.android.icetech.base.voice.StuckVehicleManagerActivity
import com.android.icetech.car_park.R
import com.android.icetech.car_park.operational.arrears.ArrearsRecordActivity
import com.android.icetech.car_park.operational.arrears.PullBackDetailActivity
import com.android.icetech.car_park.operational.arrears.VideoActivity
import com.android.icetech.car_park.operational.arrears.adapter.EnterPullBackAdapter
import com.android.icetech.car_park.operational.arrears.entry.response.FetchArrearsCountResponseDTO
import com.android.icetech.car_park.operational.arrears.entry.response.FetchChainVideoResponseDTO
import com.android.icetech.car_park.operational.arrears.entry.response.FetchFalsePlateListResponseDTO
import com.android.icetech.car_park.operational.arrears.entry.response.OrderBackReviewResponseDTO
import com.android.icetech.car_park.operational.arrears.viewmodel.PullBackVM
import com.android.icetech.car_park.operational.statement.StatementDataActivity
import app.ui.popup.ArrearsVehicleEntryReviewPopupWindow
import app.ui.popup2.ArrearsUnPaidScreenPopUpWindow
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import java.io.Serializable

/**
 * 入场图片 - 疑似折返
 */
class EnterPullBackFragment : BaseMVVMFragment<PullBackVM>(),
        SmartRefreshUtils.LoadMoreListener,
        SmartRefreshUtils.RefreshListener,
        EnterPullBackAdapter.OnItemClickListener {

    private lateinit var mTvStartTime: TextView
    private lateinit var mIvStartDoc: ImageView
    private lateinit var mTvAllScreen: TextView
    private lateinit var mIvRightDoc: ImageView
    private lateinit var mViewMsg: MsgView
    private lateinit var mTvCarNum: TextView
    private lateinit var mTvLoginCar: TextView
    private lateinit var mTvType: TextView
    private lateinit var mRelArrearsReminder: RelativeLayout
    private lateinit var mSmartRefreshLayout: SmartRefreshLayout
    private lateinit var mSmartRefreshUtils: SmartRefreshUtils
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mFrameLayout: FrameLayout
    private lateinit var mIvHelp: ImageView
    private lateinit var mTvClose: TextView
    private lateinit var mTvOpen: TextView

    /**
     * Created in initView with the activity. The adapter is given pullBackList itself through
     * setData, so the positions it reports in its callbacks are positions in that list.
     */
    private var pullBackAdapter: EnterPullBackAdapter? = null
    private var optionalTimePickerPopUpWindow: TimeRangePopup? = null
    private var arrearsScreenPopUpWindow: ArrearsUnPaidScreenPopUpWindow? = null

    /**
     * 车牌号
     */
    private var plateNumb = ""

    /**
     * 车场编码
     */
    private var parkCode = ""

    /**
     * startTime
     */
    private var startTime = ""

    /**
     * 停车场名称
     */
    private var parkName = ""

    /**
     * endTime
     */
    private var endTime = ""

    /**
     * index
     */
    private var index = 1
    /**
     * Set by onLoadMore and cleared by either the list result or the error result. The error
     * observer reads it to tell a failed next-page load apart from a failed first load, so it can
     * step index back only in the first case.
     */
    private var isLoadingMore = false

    /**
     * 是否显示整月时间
     */
    private var isShowMonthDate = true

    /**
     * typeList
     */
    private var typeList: MutableList<String> = ArrayList()

    /**
     * imageList
     */
    private var imageList: MutableList<String> = ArrayList()

    /**
     * pullBackList
     */
    private var pullBackList: MutableList<FetchFalsePlateListResponseDTO.DataBean.RowsBean> = ArrayList()

    override val layoutId: Int
        get() = R.layout.fragment_pull_back

    /**
     * Binds the views and sets the fixed reminder texts. The reminder panel starts visible and
     * hides on the first scroll. The three init calls come last because initTime writes into
     * mTvStartTime, which must already be bound. SmartRefreshUtils.create and the adapter take
     * activity!!, so this needs an attached activity.
     */
    override fun initView(inflate: View) {
        this.mTvStartTime = inflate.findViewById(R.id.tv_start_time)
        this.mIvStartDoc = inflate.findViewById(R.id.iv_start_doc)
        this.mTvAllScreen = inflate.findViewById(R.id.tv_all_screen)
        this.mIvRightDoc = inflate.findViewById(R.id.iv_right_doc)
        this.mViewMsg = inflate.findViewById(R.id.view_msg)
        this.mTvCarNum = inflate.findViewById(R.id.tv_car_num)
        this.mTvLoginCar = inflate.findViewById(R.id.tv_login_car)
        this.mTvLoginCar.text = "疑似折返车辆共计："
        this.mTvType = inflate.findViewById(R.id.tv_type)
        this.mTvType.text = "开通逃费追缴服务的项目，如果有车辆逃费，可显示详细的逃费记录，快去开通吧 !\n使用须知：如想查看车辆折返视频证据链，须加装示例追缴分析摄像机。"

        //提醒
        this.mRelArrearsReminder = inflate.findViewById(R.id.rel_arrears_reminder)
        this.mRelArrearsReminder.visibility = View.VISIBLE
        this.mSmartRefreshLayout = inflate.findViewById(R.id.view_smart_refresh)
        // The helper wraps the refresh layout. The list observer later calls success or
        // autoRefresh on it, and initListener registers this fragment as its refresh and load-more
        // listener.
        this.mSmartRefreshUtils = SmartRefreshUtils.create(mSmartRefreshLayout, activity!!)

        //recyclerView
        this.mRecyclerView = inflate.findViewById(R.id.recycler_view)
        this.mRecyclerView.layoutManager = LinearLayoutManager(activity)
        this.pullBackAdapter = EnterPullBackAdapter(activity!!)
        this.mRecyclerView.adapter = this.pullBackAdapter

        this.mFrameLayout = inflate.findViewById(R.id.frame_layout_recycler)

        //逃费提示
        this.mIvHelp = inflate.findViewById(R.id.iv_help)
        this.mTvClose = inflate.findViewById(R.id.tv_close)
        this.mTvOpen = inflate.findViewById(R.id.tv_open)

        // initTime fills startTime and endTime before vmAfterCreate sends its first request, so
        // the first page covers the default seven-day window.
        initTime()
        initDatePicker()
        initArrearsPopUpWindow()
    }

    private fun initArrearsPopUpWindow() {
        activity?.let {
            // The popup is only built when the fragment has an activity.
            // ArrearsRecordActivity.viewLine has to be set by then, or the `!!` throws.
            arrearsScreenPopUpWindow = ArrearsUnPaidScreenPopUpWindow(it, ArrearsRecordActivity.viewLine!!, it)
                    .inflate()
                    .setShowFreePay(false)
                    .setClosePopUpListener(object : ArrearsUnPaidScreenPopUpWindow.ClosePopUpListener {
                        override fun onClose() {
                            resetScreenColor()
                        }
                    })
                    .setConfirmListener(object : ArrearsUnPaidScreenPopUpWindow.ConfirmListener {
                        // The selected types replace typeList instead of being merged with it.
                        // plateNumber always overwrites plateNumb, so an empty plate clears that
                        // filter. A positive i is shown as text in the badge in place of the down
                        // arrow. Zero hides the badge, restores the arrow and resets the label
                        // colour.
                        override fun onConfirm(i: Int, arrearsData: MutableList<String>, plateNumber: String) {
                            if (typeList.isNotEmpty()) {
                                typeList.clear()
                            }
                            if (arrearsData.isNotEmpty()) {
                                typeList.addAll(arrearsData)
                            }
                            plateNumb = plateNumber
                            refreshData()
                            if (i > 0) {
                                mViewMsg.text = i.toString()
                                mViewMsg.visibility = View.VISIBLE
                                mIvRightDoc.visibility = View.GONE
                            } else {
                                mViewMsg.visibility = View.GONE
                                mIvRightDoc.visibility = View.VISIBLE
                                resetScreenColor()
                            }
                        }
                    })
                    .setResetListener(object : ArrearsUnPaidScreenPopUpWindow.ResetListener {
                        // Reset clears the badge, the colours, the type selection and the plate
                        // filter, then reloads page 1. The date range stays as it was.
                        override fun onReset() {
                            mViewMsg.visibility = View.GONE
                            mIvRightDoc.visibility = View.VISIBLE
                            resetScreenColor()
                            if (typeList.isNotEmpty()) {
                                typeList.clear()
                            }
                            plateNumb = ""
                            refreshData()
                        }
                    })
        }
    }

    @SuppressLint("UseRequireInsteadOfGet")
    private fun initDatePicker() {
        optionalTimePickerPopUpWindow = OptionalTimePickerPopUpWindow(activity, ArrearsRecordActivity.viewLine,
                OptionalTimePickerPopUpWindow.DEFAULT_START_TIME, OptionalTimePickerPopUpWindow.CURRENT_DATE_TIME, isShowMonthDate)
                .setTips(ResourceUtils.getString(activity!!, R.string.str_more_half_90))
                .setMaxRangeType(2)
                .setQuickButtonsVisible(true, true, false, false)
                .setLoop(false)
                .setOnCloseListener(object : OptionalTimePickerPopUpWindow.OnCloseListener {
                    override fun onClose() {
                        optionalTimePickerPopUpWindow?.dismiss()
                    }
                })
                .setOnConfirmListener(object : OptionalTimePickerPopUpWindow.OnConfirmListener {
                    @SuppressLint("SetTextI18n")
                    override fun onSingleConfirm(time: String?, isStop: Boolean) {
                        // Single mode picks a whole month. The label is year plus month, the start
                        // is the 1st at 00:00:00, and the end is the month's last day at 23:59:59.
                        isShowMonthDate = true
                        // Only the characters at positions 0–3 (year) and 5–6 (month) of time are
                        // read, so the separator at position 4 can be anything. time must be at
                        // least 7 characters long, or substring throws.
                        this@EnterPullBackFragment.mTvStartTime.text = time?.substring(0, 4) +
                                ResourceUtils.getString(activity!!, R.string.str_year) + time?.substring(5, 7) +
                                ResourceUtils.getString(activity!!, R.string.str_month)

                        //当前月有多少天
                        val daysCount = DateUtils.daysInMonth(time!!.substring(0, 4).toInt(), time.substring(5, 7).toInt())

                        this@EnterPullBackFragment.startTime = time.substring(0, 4) + "-" + time.substring(5, 7) + "-01" + " 00:00:00"
                        // daysInMonth picks the last day. For a 30-day month the 30 branch sets
                        // endTime to YYYY-MM-30 23:59:59, and a February with 28 days ends on the
                        // 28th. A count outside 28–31 matches no branch and leaves endTime as it
                        // was.
                        when (daysCount) {
                            28 -> {
                                this@EnterPullBackFragment.endTime = time.substring(0, 4) + "-" + time.substring(5, 7) + "-28" + " 23:59:59"
                            }
                            29 -> {
                                this@EnterPullBackFragment.endTime = time.substring(0, 4) + "-" + time.substring(5, 7) + "-29" + " 23:59:59"
                            }
                            30 -> {
                                this@EnterPullBackFragment.endTime = time.substring(0, 4) + "-" + time.substring(5, 7) + "-30" + " 23:59:59"
                            }
                            31 -> {
                                this@EnterPullBackFragment.endTime = time.substring(0, 4) + "-" + time.substring(5, 7) + "-31" + " 23:59:59"
                            }
                        }
                        refreshData()
                    }

                    @SuppressLint("SetTextI18n")
                    override fun onRangeConfirm(startTime: String?, endTime: String?, isStop: Boolean) {
                        // Range mode takes the two strings as the picker delivers them. toString
                        // on a null gives the text "null". The label shows both ends joined by the
                        // localized "to".
                        this@EnterPullBackFragment.startTime = startTime.toString()
                        this@EnterPullBackFragment.endTime = endTime.toString()
                        isShowMonthDate = false
                        this@EnterPullBackFragment.mTvStartTime.text = this@EnterPullBackFragment.startTime + " " +
                                ResourceUtils.getString(activity!!, R.string.str_to) + " " + this@EnterPullBackFragment.endTime
                        refreshData()
                    }
                })
    }

    @SuppressLint("SetTextI18n", "UseRequireInsteadOfGet")
    private fun initTime() {
        // The current date-time gets its slashes turned into dashes and ":00" appended before it
        // is passed to addDays. The start is moved back six days and cut to its first 10
        // characters. Together with today's date, also cut to 10 characters, this gives seven
        // calendar days including today.
        startTime = DateUtils.addDays((DateUtils.getCurrentDateTime().replace("/", "-") + ":00"), -6).substring(0, 10)
        endTime = DateUtils.getCurrentDateTime().substring(0, 10)
        this.mTvStartTime.text = "$startTime " + ResourceUtils.getString(activity!!, R.string.str_to) + " $endTime"
    }

    /**
     * This is the shared restart path for date confirm, filter confirm, reset, pull-to-refresh and
     * a successful review.
     */
    private fun refreshData() {
        if (pullBackList.size > 0) {
            // The adapter is told about the removal while pullBackList still has its old size;
            // once the list is cleared, that size is zero. Page 1 rows are then appended to the
            // emptied list by the list observer.
            pullBackAdapter?.notifyItemRangeRemoved(0, pullBackList.size)
            pullBackList.clear()
        }
        // Setting index back to 1 also decides how addEmptyView treats an empty answer: on page 1
        // it shows the no-data page.
        index = 1
        showLoading()
        viewModel.requestPullBack(parkCode, plateNumb, startTime, endTime, index, "1")
        viewModel.requestPullBackCount(parkCode, plateNumb, startTime, endTime, "1")
    }

    /**
     * 重置筛选按钮色值
     */
    private fun resetScreenColor() {
        // The colour and drawable lookups need a context. Without an activity the method does
        // nothing, so the popup close callback cannot crash after the fragment has detached.
        activity ?: return
        mTvAllScreen.setTextColor(ResourceUtils.getColor(activity!!, R.color.color_grey_333333))
        mIvRightDoc.setImageDrawable(ResourceUtils.getDrawable(activity!!, R.drawable.ic_down_arrow_doc))
    }

    override fun inject() {
        // parkCode keeps its empty default when the arguments or this key are absent. Each request
        // is then sent with an empty park code.
        arguments?.getString(StuckVehicleManagerActivity.PARK_CODE)?.let {
            this.parkCode = it
        }
    }

    /**
     * Clicks on the time label, the filter label, the help icon, and the close and open buttons
     * all go to viewClick through this fragment as the listener.
     */
    override fun initListener() {
        this.mTvStartTime.setOnClickListener(this)
        this.mTvAllScreen.setOnClickListener(this)
        this.mIvHelp.setOnClickListener(this)
        this.mTvClose.setOnClickListener(this)
        this.mTvOpen.setOnClickListener(this)
        this.pullBackAdapter?.setOnItemClickListener(this)
        this.mSmartRefreshUtils.setRefreshListener(this)
        this.mSmartRefreshUtils.setLoadMoreListener(this)
        this.mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Any scroll state change hides the reminder, including the start of a drag. It
                // comes back only through the help icon.
                mRelArrearsReminder.visibility = View.GONE
            }
        })
    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun vmAfterCreate() {
        showLoading()
        viewModel.requestPullBack(parkCode, plateNumb, startTime, endTime, index, "1")
        viewModel.requestPullBackCount(parkCode, plateNumb, startTime, endTime, "1")
        viewModel.fetchChainVideoSuccess.observe(this, object : Observer<String> {
            override fun onChanged(t: String?) {
                dismissLoading()
                t?.let {
                    // The chain-video answer arrives as a JSON string. It is parsed as
                    // FetchChainVideoResponseDTO, and the branches below are tried in order, so
                    // only the first matching reason is shown.
                    val fetchChainVideoResponseDTO = Gson().fromJson<FetchChainVideoResponseDTO>(it, FetchChainVideoResponseDTO::class.java)
                    fetchChainVideoResponseDTO?.data?.run {
                        // Only a non-empty videoUrl opens the player. parkName was stored by
                        // onChainVideoClickListener just before this request, so the player shows
                        // the park of the row that was tapped.
                        if (this.videoUrl != null && ResourceUtils.isNotEmpty(this.videoUrl.toString())) {
                            val intent = Intent(activity, VideoActivity::class.java)
                            intent.putExtra("IS_NEED_SAVE_VIDEO", true)
                            intent.putExtra("IS_SUPPORT_SHARE", true)
                            intent.putExtra("VIDEO_URL", this.videoUrl.toString())
                            intent.putExtra("PLATE_NUMBER", this.plateNum)
                            intent.putExtra("PARK_NAME", this@EnterPullBackFragment.parkName)
                            intent.putExtra("CHANNEL_NAME", this.channelName.toString())
                            startActivity(intent)
                        } else {
                            activity?.let {
                                // These checks run in order: recovery service not opened, then no
                                // camera, then video expired (the code's note says outside 7
                                // days), then an unknown state. The first check offers navigation
                                // to the service introduction; the others show a single-button
                                // notice whose click does nothing.
                                if (this.isOpenRecovery == "0") { //是否开通追缴服务
                                    RemindPopUpWindow(it, ArrearsRecordActivity.titleBar!!).initView()
                                            .setFocusable(true)
                                            .setContentMsg(ResourceUtils.getString(it, R.string.str_arrears_no_open))
                                            .setDefaultLeftClick()
                                            .setRightBtnMsg(ResourceUtils.getString(it, R.string.str_arrears_go_open))
                                            .setRightOnClickListener(object : RemindPopUpWindow.OnRightClickListener {
                                                override fun onRightClick() {
                                                    ARouter.getInstance().build("/vas/arrearsServiceIntroductionActivity").navigation()
                                                }
                                            })
                                            .show()
                                } else if (this.hasMorCamera == "0") { //摄像头是否添加
                                    RemindPopUpWindow(it, ArrearsRecordActivity.titleBar!!).initView().setFocusable(true).showSingleBtn(true)
                                            .setContentMsg(ResourceUtils.getString(it, R.string.str_arrears_no_device))
                                            .setSingleOnClickListener(object : RemindPopUpWindow.OnSingleClickListener {
                                                override fun onSingleClick() {
                                                }
                                            })
                                            .show()
                                } else if (videoExpire == "1") { //是否是7天外
                                    RemindPopUpWindow(it, ArrearsRecordActivity.titleBar!!).initView().setFocusable(true).showSingleBtn(true)
                                            .setContentMsg(ResourceUtils.getString(it, R.string.str_arrears_more_7day))
                                            .setSingleOnClickListener(object : RemindPopUpWindow.OnSingleClickListener {
                                                override fun onSingleClick() {
                                                }
                                            })
                                            .show()
                                } else { //无法判断数据
                                    RemindPopUpWindow(it, ArrearsRecordActivity.titleBar!!).initView().setFocusable(true).showSingleBtn(true)
                                            .setContentMsg(ResourceUtils.getString(it, R.string.str_arrears_no_data))
                                            .setSingleOnClickListener(object : RemindPopUpWindow.OnSingleClickListener {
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
        })

        viewModel.fetchFalsePlateCountSuccess.observe(this, object : Observer<FetchArrearsCountResponseDTO> {
            override fun onChanged(t: FetchArrearsCountResponseDTO?) {
                dismissLoading()
                t?.run {
                    // Writes the total into the counter label. onLoadMore also asks for the count
                    // again, so the label is refreshed on every page load.
                    mTvCarNum.text = this.data?.totalNum.toString()
                }
            }
        })

        viewModel.fetchFalsePlateListSuccess.observe(this, object : Observer<FetchFalsePlateListResponseDTO> {
            override fun onChanged(t: FetchFalsePlateListResponseDTO?) {
                dismissLoading()
                // Clears the load-more flag before the result is checked, so a later error is not
                // read as a failed next page.
                isLoadingMore = false
                t?.run {
                    this.data?.run {
                        // Resets the no-more-data state each time. If an earlier page ended the
                        // list, a new result can re-enable loading more.
                        mSmartRefreshLayout.setNoMoreData(false)
                        // An empty page goes to addEmptyView, which uses index to choose between
                        // the no-data page and the end-of-list footer.
                        if (this.rowsList.isNullOrEmpty()) {
                            mSmartRefreshUtils.autoRefresh()
                            addEmptyView()
                        } else {
                            mSmartRefreshUtils.success()
                            // Rows are appended, so page 2 follows page 1 in the same list.
                            // Setting the whole list on the adapter and notifying a full change
                            // redraws every row.
                            pullBackList.addAll(this.rowsList!!)
                            pullBackAdapter?.setData(pullBackList)
                            pullBackAdapter?.notifyDataSetChanged()
                            mSmartRefreshLayout.visibility = View.VISIBLE
                            mFrameLayout.visibility = View.GONE
                        }
                    }
                }
            }
        })

        viewModel.fetchOrderBackReviewSuccess.observe(this, object : Observer<OrderBackReviewResponseDTO> {
            override fun onChanged(t: OrderBackReviewResponseDTO?) {
                // A review result only gets a success toast and a reload from page 1, so the
                // reviewed row shows its new state or disappears as the server decides.
                dismissLoading()
                t?.let {
                    ToastUtils.showToast(activity!!, ResourceUtils.getString(activity!!, R.string.str_compile_success))
                    refreshData()
                }
            }
        })

        // The failure channel delivers a text message, which is shown as a toast. Playback is
        // started from the fetchChainVideoSuccess observer.
        viewModel.fetchRequestError.observe(this, object : Observer<String>{
            override fun onChanged(t: String?) {
                dismissLoading()
                // Undoes the page step made by onLoadMore. For example, index 2 becomes 3 on load
                // more; if that fails it goes back to 2, so the next load more asks for page 3
                // again.
                if (isLoadingMore) {
                    isLoadingMore = false
                    if (index > 1) index -= 1
                }
                t?.let {
                    activity?.let {context->
                        ToastUtils.showToast(context, it)
                    }
                }
            }
        })
    }

    /**
     * 显示无数据页面
     */
    private fun addEmptyView() {
        // The exception fragment is put in the frame container with a common no-data type, whether
        // or not it is shown next.
        val bundle = Bundle()
        bundle.putString("EXCEPTION_TYPE", "EXCEPTION_TYPE_COMMON_NO_DATA")
        fragmentManager?.let {
            replaceFragment(it, R.id.frame_layout_recycler, ExceptionFragment(), "FRAGMENT_EXCEPTION", bundle)
        }
        // An empty page at index 2 or higher means the end of the list: the loaded rows stay
        // visible and the footer shows no more data. An empty page 1 hides the list and shows the
        // no-data frame.
        if (index >= 2) {
            mSmartRefreshLayout.visibility = View.VISIBLE
            mFrameLayout.visibility = View.GONE
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData()
        } else {
            mSmartRefreshLayout.visibility = View.GONE
            mFrameLayout.visibility = View.VISIBLE
        }
    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun viewClick(view: View) {
        // Dispatch for the buttons registered in initListener. Both popup branches use !!, so they
        // rely on the popups built in initView.
        when (view.id) {
            R.id.tv_start_time -> {
                if (optionalTimePickerPopUpWindow!!.isShowing) {
                    optionalTimePickerPopUpWindow?.dismiss()
                } else {
                    // When the date popup is not showing, setDate is called with the current
                    // date-time with its dashes turned into slashes.
                    optionalTimePickerPopUpWindow?.setDate(DateUtils.getCurrentDateTime().replace("-", "/"))
                }
            }
            R.id.tv_all_screen -> {
                // Toggles the filter popup. The label turns blue with an up arrow while it is open
                // and goes back to grey with a down arrow on close.
                if (arrearsScreenPopUpWindow!!.isShowing()) {
                    arrearsScreenPopUpWindow?.dismiss()
                    resetScreenColor()
                } else {
                    arrearsScreenPopUpWindow?.show()
                    mTvAllScreen.setTextColor(ResourceUtils.getColor(activity!!, R.color.color_blue_007EE6))
                    mIvRightDoc.setImageDrawable(ResourceUtils.getDrawable(activity!!, R.drawable.ic_up_arrow_doc))
                }
            }
            R.id.iv_help -> {
                mRelArrearsReminder.visibility = View.VISIBLE
            }
            R.id.tv_close -> {
                mRelArrearsReminder.visibility = View.GONE
            }
            R.id.tv_open -> {
                ARouter.getInstance().build("/vas/arrearsServiceIntroductionActivity").navigation()
            }
        }
    }

    /**
     * Moves to the next page and marks the load so a failure can step index back. Filters and
     * dates are unchanged, and the count is requested again too.
     */
    override fun onLoadMore() {
        index += 1
        isLoadingMore = true
        showLoading()
        viewModel.requestPullBack(parkCode, plateNumb, startTime, endTime, index, "1")
        viewModel.requestPullBackCount(parkCode, plateNumb, startTime, endTime, "1")
    }

    override fun onRefresh() {
        refreshData()
    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun onCarReviewClickListener(view: View, position: Int) {
        ArrearsVehicleEntryReviewPopupWindow(activity!!, mSmartRefreshLayout).builder()
                .setData(pullBackList[position].plateNum.toString(), DateUtils.formatDateTime(pullBackList[position].createTime))
                .setOnEnterClickListener(object : ArrearsVehicleEntryReviewPopupWindow.OnEnterClickListener {
                    override fun onEnterClick() {
                        showLoading()
                        viewModel.requestEnterReview(pullBackList[position].id.toString(), "1")
                    }
                })
                .setOnDeleteEnterClickListener(object : ArrearsVehicleEntryReviewPopupWindow.OnDeleteEnterClickListener {
                    override fun onDeleteEnterClick() {
                        showLoading()
                        viewModel.requestEnterReview(pullBackList[position].id.toString(), "0")
                    }
                })
                .show()
    }

    /**
     * Opens the statement page with type 7 and the row's sub-order flag, order number and park id.
     */
    override fun onCarInfoClickListener(view: View, position: Int) {
        val rowsBean = pullBackList[position]
        val intent = Intent(activity, StatementDataActivity::class.java)
        intent.putExtra("WEB_KEY_TYPE", 7)
        intent.putExtra("WEB_HAS_SON", rowsBean.hasSon)
        intent.putExtra("WEB_ORDER_NUM", rowsBean.orderNum)
        intent.putExtra("WEB_PARK_ID", rowsBean.parkId)
        startActivity(intent)
    }

    /**
     * Opens the detail page with the row's identifiers and status, marked with source "1".
     */
    override fun onItemClickListener(view: View, position: Int) {
        val rowsBean = pullBackList[position]
        val intent = Intent(activity, PullBackDetailActivity::class.java)
        intent.putExtra("PARK_CODE", rowsBean.parkCode) //PARK_CODE
        intent.putExtra("ID", rowsBean.id) //ID
        intent.putExtra("ORDER_NUM", rowsBean.orderNum) //ORDER_NUM
        intent.putExtra("SERVICE_STATE", rowsBean.serviceStatus) //SERVICE_STATE 服务状态
        intent.putExtra("HAS_SON", rowsBean.hasSon) //HAS_SON 是否有子订单
        intent.putExtra("PARK_ID", rowsBean.parkId) //park_id
        intent.putExtra("FROM_SOURCE", "1")
        startActivity(intent)
    }

    /**
     * 出入场图片
     */
    override fun onEnterImageClickListener(view: View, position: Int) {
        // imageList is reused for each tap and holds only this row's entry image, wrapped as
        // Serializable for the route extra.
        if (imageList.isNotEmpty()) {
            imageList.clear()
        }
        val rowsBean = pullBackList[position]
        imageList.add(rowsBean.enterImg.toString())
        ARouter.getInstance().build("/aisle/imageDetailActivity")
                .withSerializable("IMAGE_LIST", imageList as Serializable).navigation()
    }

    /**
     * 查看折返监控点击
     */
    override fun onChainVideoClickListener(view: View, position: Int) {
        // Rows without an id, or marked with hasMorCamera "0", send no request and show nothing.
        // Otherwise parkName is stored for the video result observer, and the request goes out
        // with type "2".
        val id = pullBackList[position].id
        id?.let {
            if (pullBackList[position].hasMorCamera == "0") {
                return
            }
            parkName = pullBackList[position].parkName.toString()
            showLoading()
            viewModel.requestChainVideo("2", it)
        }
    }
}

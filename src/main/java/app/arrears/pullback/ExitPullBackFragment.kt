/*
 * Shows a paged list of exit pull-back records for one park, fetched through PullBackVM and
 * filtered by time range, plate number and a screening popup. initArguments takes the park code,
 * initView binds the views, sets a default seven-day range and builds both popups, initData
 * attaches the listeners, and observeViewModel sends the first page and count requests and then
 * renders each LiveData result. Every change of filter goes through refreshData, which empties the
 * list and requests page 1 again. Load-more appends later pages to pullBackList, and the adapter
 * positions used by the click callbacks index into that same list.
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
import app.arrears.adapter.ExitPullBackAdapter
import app.config2.R2
import app.exception.ExceptionFragment
import app.picker.RemindPopUpWindow
import app.picker.TimeRangePopup
import app.ui.base.BaseFragment
import app.ui.popup2.ArrearsUnPaidScreenPopUpWindow
import app.ui.ResourceUtils
import app.ui.smart.SmartRefreshUtils
import app.util.log.ToastUtils
import app.util.time.DateUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.android.icetech.base.ui.msg.MsgView
import com.android.icetech.base.voice.StuckVehicleManagerActivity
import com.android.icetech.car_park.operational.arrears.ArrearsRecordActivity
import com.android.icetech.car_park.operational.arrears.PullBackDetailActivity
import com.android.icetech.car_park.operational.arrears.entry.response.FetchArrearsCountResponseDTO
import com.android.icetech.car_park.operational.arrears.entry.response.FetchFalsePlateListResponseDTO
import com.android.icetech.car_park.operational.arrears.viewmodel.PullBackVM
import com.android.icetech.car_park.operational.statement.StatementDataActivity
import com.android.icetech.car_park.operational.zombie.ZombieCarClearRecordActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import java.io.Serializable

/**
 * @Name      ExitPullBackFragment
 * @Package   app.arrears.pullback
 * 出场折返记录
 */
class ExitPullBackFragment: BaseFragment<PullBackVM>() , ExitPullBackAdapter.OnItemClickListener,
    SmartRefreshUtils.LoadMoreListener, SmartRefreshUtils.RefreshListener{
    /**
     * View references assigned only in initView; initData, the popups' callbacks and the observers
     * all read them, so they must not run before initView.
     */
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

    private var exitPullBackAdapter: ExitPullBackAdapter? = null
    private var optionalTimePickerPopUpWindow: TimeRangePopup? = null
    private var arrearsScreenPopUpWindow: ArrearsUnPaidScreenPopUpWindow? = null
    /**
     * Filter values sent with every list and count request; plateNumb and parkCode start empty and
     * plateNumb goes back to empty on reset.
     */
    private var plateNumb: String = ""
    private var parkCode: String = ""
    /**
     * The format depends on the last setter: initTime stores a date only (first 10 characters), a
     * single-month confirm stores full "... 00:00:00"/"... 23:59:59" datetimes, and a range
     * confirm stores whatever strings the popup returns.
     */
    private var startTime: String = ""
    private var endTime: String = ""
    /**
     * One-based page number: refreshData sets it to 1, onLoadMore raises it, and the error
     * observer lowers it again when a load-more fails.
     */
    private var index = 1
    /**
     * True only between onLoadMore and the next list result or error, so the error observer can
     * tell a failed load-more from other failures.
     */
    private var isLoadingMore = false
    /**
     * Read once, when initDatePicker builds the popup; the confirm callbacks later set it to
     * record whether a month or a range was last chosen.
     */
    private var isShowMonthDate = true
    private var typeList: MutableList<String> = ArrayList()
    private var imageList: MutableList<String> = ArrayList()
    /**
     * Backing list for the adapter; pages are appended here, so a click position from the adapter
     * maps directly to an entry.
     */
    private var pullBackList: MutableList<FetchFalsePlateListResponseDTO.DataBean.RowsBean> = ArrayList()

    /**
     * Opens the detail screen for the tapped row, passing its identifying fields as extras;
     * position must be within pullBackList.
     */
    override fun onItemClickListener(view: View, position: Int) {
        val bean = pullBackList[position]
        val intent = Intent(
            activity,
            PullBackDetailActivity::class.java
        )
        intent.putExtra("PARK_CODE", bean.parkCode)
        intent.putExtra("ID", bean.id)
        intent.putExtra("ORDER_NUM", bean.orderNum)
        intent.putExtra("SERVICE_STATE", bean.serviceStatus)
        intent.putExtra("HAS_SON", bean.hasSon)
        intent.putExtra("FROM_SOURCE", "2")
        intent.putExtra("PARK_ID", bean.parkId)
        startActivity(intent)
    }

    /**
     * Raises the page before requesting it and marks the load as in flight; the total count is
     * requested again with the same filters.
     */
    override fun onLoadMore() {
        index++
        isLoadingMore = true
        showLoading()
        viewModel.requestPullBack(parkCode,plateNumb,startTime,endTime,index, "2")
        viewModel.requestPullBackCount(parkCode,plateNumb,startTime,endTime, "2")
    }

    override fun onRefresh() {
        refreshData()
    }

    /**
     * 添加空视图
     */
    private fun addEmptyView() {
        // Places the common no-data ExceptionFragment into the frame, then picks what to show from
        // the page that came back empty. With index 2 or more, earlier rows exist, so the list
        // stays visible and the footer switches to no-more-data. With index 1 nothing matched, so
        // the list is hidden and the empty frame is shown.
        val bundle = Bundle()
        bundle.putString("EXCEPTION_TYPE", "EXCEPTION_TYPE_COMMON_NO_DATA")
        fragmentManager?.run {
            replaceFragment(
                this, R2.id.frame_layout_recycler,
                ExceptionFragment(), "FRAGMENT_EXCEPTION", bundle
            )
        }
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
     * 初始化筛选弹窗
     */
    private fun initArrearsPopUpWindow() {
        // Built only while the fragment has an activity; ArrearsRecordActivity.viewLine is
        // force-unwrapped and throws if it is null.
        activity?.let {
            arrearsScreenPopUpWindow = ArrearsUnPaidScreenPopUpWindow(
                it, ArrearsRecordActivity.viewLine!!,it)
                .inflate()
                .setShowFreePay(false)
                .setClosePopUpListener(object : ArrearsUnPaidScreenPopUpWindow.ClosePopUpListener{
                    override fun onClose() {
                        resetScreenColor()
                    }

                })
                .setConfirmListener(object : ArrearsUnPaidScreenPopUpWindow.ConfirmListener{
                    // The index parameter shadows the page field and is shown as the badge count:
                    // 2 shows "2" and hides the arrow, 0 hides the badge, restores the arrow and
                    // resets the colours. refreshData runs first and still uses the page field.
                    override fun onConfirm(index: Int, arrearsData: MutableList<String>, plateNumber: String) {
                        if (!typeList.isNullOrEmpty()) {
                            typeList.clear()
                        }
                        if (!arrearsData.isNullOrEmpty()) {
                            typeList.addAll(arrearsData)
                        }
                        plateNumb = plateNumber
                        refreshData()
                        if (index > 0) {
                            mViewMsg.text = index.toString()
                            mViewMsg.visibility = View.VISIBLE
                            mIvRightDoc.visibility = View.GONE
                        } else {
                            mViewMsg.visibility = View.GONE
                            mIvRightDoc.visibility = View.VISIBLE
                            resetScreenColor()
                        }
                    }
                })
                .setResetListener(object : ArrearsUnPaidScreenPopUpWindow.ResetListener{
                    // Clears every screening choice and the plate filter, restores the collapsed
                    // look and reloads page 1.
                    override fun onReset() {
                        mViewMsg.visibility = View.GONE
                        mIvRightDoc.visibility = View.VISIBLE
                        resetScreenColor()
                        if (!typeList.isNullOrEmpty()) {
                            typeList.clear()
                        }
                        plateNumb = ""
                        refreshData()
                    }
                })
        }
    }

    /**
     * 初始化时间插件
     */
    @SuppressLint("UseRequireInsteadOfGet")
    private fun initDatePicker() {
        // The popup is built once, anchored to ArrearsRecordActivity.viewLine; the initial
        // month/range mode comes from isShowMonthDate at this point.
        optionalTimePickerPopUpWindow = TimeRangePopup(
            activity, ArrearsRecordActivity.viewLine,
            TimeRangePopup.DEFAULT_START_TIME,
            TimeRangePopup.CURRENT_DATE_TIME,
            isShowMonthDate
        )
            .setTips(ResourceUtils.getString(activity!!, R2.string.str_more_half_90))
            .setMaxRangeType(2)
            .setQuickButtonsVisible(true, true, false, false)
            .setLoop(false).setOnCloseListener(object : TimeRangePopup.OnCloseListener{
                override fun onClose() {
                    optionalTimePickerPopUpWindow?.dismiss()
                }
            })
            .setOnConfirmListener(object : TimeRangePopup.OnConfirmListener{
                @SuppressLint("SetTextI18n")
                override fun onSingleConfirm(date: String?, b: Boolean) {
                    isShowMonthDate = true
                    mTvStartTime.text =
                        date?.substring(
                            0,
                            4
                        ) + ResourceUtils.getString(
                            activity!!,
                            R2.string.str_year
                        ) + date?.substring(5, 7) + ResourceUtils.getString(
                            activity!!,
                            R2.string.str_month
                        )
                    // DateUtils.daysInMonth supplies the month length that picks the last day
                    // below; for a month of 29 days the range runs from day 01 00:00:00 to day 29
                    // 23:59:59.
                    val iYear = DateUtils.daysInMonth(date!!.substring(0, 4).toInt(), date.substring(5, 7).toInt())
                    startTime = date?.substring(0, 4) + "-" + date?.substring(5, 7) + "-01 00:00:00"
                    // Only lengths 28 to 31 set endTime; any other value leaves the previous
                    // endTime in place.
                    when (iYear) {
                        31 -> {
                            endTime = date?.substring(0, 4) + "-" + date?.substring(5, 7) + "-31 23:59:59"
                        }
                        30 -> {
                            endTime = date?.substring(0, 4) + "-" + date?.substring(5, 7) + "-30 23:59:59"
                        }
                        29 -> {
                            endTime = date?.substring(0, 4) + "-" + date?.substring(5, 7) + "-29 23:59:59"
                        }
                        28 -> {
                            endTime = date?.substring(0, 4) + "-" + date?.substring(5, 7) + "-28 23:59:59"
                        }
                    }
                    refreshData()
                }

                @SuppressLint("SetTextI18n")
                override fun onRangeConfirm(startDate: String?, endDate: String?, b: Boolean) {
                    // The range is taken as given, and the label shows both ends joined by the
                    // localized "to" string.
                    startTime = startDate.toString()
                    endTime = endDate.toString()
                    isShowMonthDate = false
                    mTvStartTime.text = "$startTime ${ResourceUtils.getString(activity!!, R2.string.str_to)} $endTime"
                    refreshData()
                }

            })
    }

    /**
     * 初始化默认时间
     */
    @SuppressLint("SetTextI18n", "UseRequireInsteadOfGet")
    private fun initTime() {
        //初始化近七天
        startTime = DateUtils.addDays(DateUtils.getCurrentDateTime().replace("/", "-")+":00",-6).substring(0,10)
        // Both ends keep only their first 10 characters, the date part, and the start is six days
        // before now, so today plus six earlier days give a seven-day range.
        endTime = DateUtils.getCurrentDateTime().substring(0,10)
        mTvStartTime.text = "$startTime ${ResourceUtils.getString(activity!!, R2.string.str_to)} $endTime"
    }

    /**
     * 刷新数据
     */
    private fun refreshData() {
        // The adapter is told about the removal before the list is cleared, while the size is
        // still known; then the page resets to 1 and both page and count are requested.
        if (pullBackList.size>0){
            exitPullBackAdapter?.notifyItemRangeRemoved(0, pullBackList.size)
            pullBackList.clear()
        }
        index = 1
        showLoading()
        viewModel.requestPullBack(parkCode,plateNumb,startTime,endTime,index, "2")
        viewModel.requestPullBackCount(parkCode,plateNumb,startTime,endTime, "2")
    }

    /**
     * 重置筛选颜色
     */
    private fun resetScreenColor() {
        // Restores the grey text and down arrow that onViewClick sets to blue and up while the
        // screening popup is open; nothing happens if the fragment is detached.
        activity?.let {
            mTvAllScreen.setTextColor(ResourceUtils.getColor(it,R2.color.color_grey_333333))
            mIvRightDoc.setImageDrawable(ResourceUtils.getDrawable(it,R2.drawable.ic_down_arrow_doc))
        }
    }

    override fun getLayoutId(): Int = R2.layout.fragment_pull_back

    /**
     * activity!! is used throughout and throws if the fragment is detached. The reminder banner
     * starts visible and is hidden by the first scroll. initTime must run before any request so
     * the default range is set.
     */
    override fun initView(inflate: View) {
        mTvStartTime = inflate.findViewById(R2.id.tv_start_time)
        mIvStartDoc = inflate.findViewById(R2.id.iv_start_doc)
        mTvAllScreen = inflate.findViewById(R2.id.tv_all_screen)
        mIvRightDoc = inflate.findViewById(R2.id.iv_right_doc)
        mViewMsg = inflate.findViewById(R2.id.view_msg)
        mTvCarNum = inflate.findViewById(R2.id.tv_car_num)
        mTvLoginCar = inflate.findViewById(R2.id.tv_login_car)
        mTvLoginCar.text = ResourceUtils.getString(activity!!, R2.string.str_brake_broken7)
        mTvType = inflate.findViewById(R2.id.tv_type)
        mTvType.text = ResourceUtils.getString(activity!!, R2.string.str_open_arrears_desc4)
        mRelArrearsReminder = inflate.findViewById(R2.id.rel_arrears_reminder)
        mRelArrearsReminder.visibility = View.VISIBLE
        mSmartRefreshLayout = inflate.findViewById(R2.id.view_smart_refresh)
        mSmartRefreshUtils = SmartRefreshUtils.create(mSmartRefreshLayout,activity!!)
        mRecyclerView = inflate.findViewById(R2.id.recycler_view)
        mRecyclerView.layoutManager = LinearLayoutManager(activity)
        exitPullBackAdapter = ExitPullBackAdapter(activity!!)
        mRecyclerView.adapter = exitPullBackAdapter
        mFrameLayout = inflate.findViewById(R2.id.frame_layout_recycler)
        mIvHelp = inflate.findViewById(R2.id.iv_help)
        mTvClose = inflate.findViewById(R2.id.tv_close)
        mTvOpen = inflate.findViewById(R2.id.tv_open)
        initTime()
        initDatePicker()
        initArrearsPopUpWindow()
    }

    /**
     * Any scroll state change hides the reminder banner; iv_help shows it again and tv_close hides
     * it.
     */
    override fun initData() {
        mTvStartTime.setOnClickListener(this)
        mTvAllScreen.setOnClickListener(this)
        mIvHelp.setOnClickListener(this)
        mTvClose.setOnClickListener(this)
        mTvOpen.setOnClickListener(this)
        exitPullBackAdapter?.setOnItemClickListener(this)
        mSmartRefreshUtils.setRefreshListener(this)
        mSmartRefreshUtils.setLoadMoreListener(this)
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                mRelArrearsReminder.visibility = View.GONE
            }
        })
    }

    /**
     * parkCode stays empty when the arguments or the PARK_CODE entry are absent.
     */
    override fun initArguments() {
        if (arguments != null) {
            arguments!!.getString(StuckVehicleManagerActivity.PARK_CODE)?.let { parkCode = it }
        }
    }

    /**
     * Sends the first page and count requests with the default range, then registers observers
     * with this fragment as owner. Each result or message also dismisses the loading indicator
     * opened by the request.
     */
    override fun observeViewModel() {
        showLoading()
        viewModel.requestPullBack(parkCode,plateNumb,startTime,endTime,index, "2")
        viewModel.requestPullBackCount(parkCode,plateNumb,startTime,endTime, "2")
        viewModel.fetchFalsePlateCountSuccess.observe(this, object : Observer<FetchArrearsCountResponseDTO?>{
            override fun onChanged(responseDTO: FetchArrearsCountResponseDTO?) {
                dismissLoading()
                if (responseDTO != null) {
                    // Only the total is shown; a null response leaves the previous text in place.
                    mTvCarNum.text = responseDTO.data?.totalNum.toString()
                }
            }

        })
        // A non-null result ends any load-more. Rows are appended and the whole adapter is
        // redrawn; an empty or null row list leads to the empty-view handling instead. A response
        // with null data changes nothing beyond dismissing the loading indicator.
        viewModel.fetchFalsePlateListSuccess.observe(this, object : Observer<FetchFalsePlateListResponseDTO?>{
            override fun onChanged(responseDTO: FetchFalsePlateListResponseDTO?) {
                dismissLoading()
                isLoadingMore = false
                if (responseDTO != null) {
                    val data = responseDTO.data
                    data?.let {
                        // The no-more-data state is cleared on every result, so a footer set by an
                        // earlier empty page does not carry over to later pages.
                        mSmartRefreshLayout.setNoMoreData(false)
                        if (data.rowsList != null && data.rowsList!!.isNotEmpty()) {
                            mSmartRefreshUtils.success()
                            data.rowsList?.let {
                                pullBackList.addAll(it)
                                exitPullBackAdapter?.setEntry(pullBackList)
                                exitPullBackAdapter?.notifyDataSetChanged()
                                mSmartRefreshLayout.visibility = View.VISIBLE
                                mFrameLayout.visibility = View.GONE
                            }
                        } else {
                            // Empty page: autoRefresh is called on the refresh helper, then
                            // addEmptyView picks between the empty frame and a no-more-data footer
                            // from the current page.
                            mSmartRefreshUtils.autoRefresh()
                            addEmptyView()
                        }
                    }
                }
            }

        })
        // Shows the delivered message as a toast when one arrives and the fragment is attached.
        viewModel.fetchChainVideoSuccess.observe(this, object : Observer<String?>{
            override fun onChanged(msg: String?) {
                dismissLoading()
                if (msg != null) {
                    activity?.let { ToastUtils.showToast(it, msg) }
                }
            }

        })
        // A failed load-more steps the page back, so the next load-more asks for it again.
        viewModel.fetchRequestError.observe(this, object : Observer<String?>{
            override fun onChanged(msg: String?) {
                if (isLoadingMore) {
                    isLoadingMore = false
                    // The index > 1 check keeps the page at 1 or more; a failed load-more of page
                    // 3 sets index back to 2.
                    if (index > 1) index--
                }
            }

        })
    }

    /**
     * Both popups are force-unwrapped here, so they must have been built in initView before any
     * click arrives.
     */
    override fun onViewClick(view: View) {
        when (view.id) {
            R2.id.tv_start_time -> {
                // A second tap on the time label dismisses the open picker; otherwise setDate is
                // called with the current time, with '-' replaced by '/'.
                if (optionalTimePickerPopUpWindow!!.isShowing) {
                    optionalTimePickerPopUpWindow?.dismiss()
                } else {
                    optionalTimePickerPopUpWindow?.setDate(DateUtils.getCurrentDateTime().replace("-", "/"))
                }
            }
            R2.id.tv_all_screen -> {
                // Toggles the screening popup; while it is open the label turns blue with an up
                // arrow, and closing it from here or through its close listener restores the grey
                // look.
                if (arrearsScreenPopUpWindow!!.isShowing()) {
                    arrearsScreenPopUpWindow?.dismiss()
                    resetScreenColor()
                } else {
                    arrearsScreenPopUpWindow?.show()
                    mTvAllScreen.setTextColor(ResourceUtils.getColor(activity!!,R2.color.color_blue_007EE6))
                    mIvRightDoc.setImageDrawable(ResourceUtils.getDrawable(activity!!,R2.drawable.ic_up_arrow_doc))
                }
            }
            R2.id.iv_help -> {
                mRelArrearsReminder.visibility = View.VISIBLE
            }
            R2.id.tv_close -> {
                mRelArrearsReminder.visibility = View.GONE
            }
            R2.id.tv_open -> {
                // Opens the service-introduction screen by route path through ARouter.
                ARouter.getInstance().build("/vas/arrearsServiceIntroductionActivity")
                    .navigation()
            }
        }
    }

    override fun onEnterImageClick(view: View, position: Int) {
        // imageList is reused across clicks, so it is cleared first. The tapped image goes first
        // and the other one second, which is skipped when it is null.
        imageList.clear()
        val bean = pullBackList[position]
        imageList.add(bean.enterImg.toString())
        bean.exitImg?.let { imageList.add(it) }
        ARouter.getInstance().build("/aisle/imageDetailActivity")
            .withSerializable("IMAGE_LIST", imageList as Serializable)
            .navigation()
    }

    /**
     * Mirrors onEnterImageClick: the exit image goes first and the entry image follows when it is
     * not null.
     */
    override fun onExitImageClick(view: View, position: Int) {
        imageList.clear()
        val bean = pullBackList[position]
        imageList.add(bean.exitImg.toString())
        bean.enterImg?.let { imageList.add(it) }
        ARouter.getInstance().build("/aisle/imageDetailActivity")
            .withSerializable("IMAGE_LIST", imageList as Serializable)
            .navigation()
    }

    /**
     * Branches on the row's serviceStatus. "1" and "2"/"4" open the statement screen with
     * different WEB_KEY_TYPE values, "3" opens the zombie-car record for the plate, and any other
     * value shows a single-button reminder. That reminder appears only when the fragment has an
     * activity and ArrearsRecordActivity.titleBar is not null.
     */
    override fun onPlateCopy(view: View, position: Int) {
        val bean = pullBackList[position]
        when (bean.serviceStatus) {
            "1" -> {
                val intent =
                    Intent(activity, StatementDataActivity::class.java)
                intent.putExtra("WEB_KEY_TYPE", 7)
                intent.putExtra("WEB_HAS_SON", bean.hasSon)
                intent.putExtra("WEB_ORDER_NUM", bean.orderNum)
                intent.putExtra("WEB_PARK_ID", bean.parkId)
                startActivity(intent)
            }
            "2", "4" -> {
                val intent =
                    Intent(activity, StatementDataActivity::class.java)
                intent.putExtra("WEB_KEY_TYPE", 6)
                intent.putExtra("WEB_HAS_SON", bean.hasSon)
                intent.putExtra("WEB_ORDER_NUM", bean.orderNum)
                intent.putExtra("WEB_PARK_ID", bean.parkId)
                startActivity(intent)
            }
            "3" -> {
                //僵尸车详情
                val intent = Intent(
                    activity,
                    ZombieCarClearRecordActivity::class.java
                )
                intent.putExtra("PLATE_NUM", bean.plateNum)
                startActivity(intent)
            }
            else -> {
                activity?.let { hostActivity ->
                    ArrearsRecordActivity.titleBar?.let {
                        RemindPopUpWindow(hostActivity, it).initView()
                            .showSingleBtn(true)
                            .setContentMsg(
                                "折返车辆不让报入场记录，如需上报，请在云平台高级配置  开启无入场权限的车辆，相机识别后记录在场开关。"
                            )
                            .setSingleOnClickListener(object : RemindPopUpWindow.OnSingleClickListener{
                                // The single button's callback is empty, so tapping it runs no
                                // action in this fragment.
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

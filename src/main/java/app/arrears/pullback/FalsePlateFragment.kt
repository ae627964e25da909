/*
 * Shows a paged list of false-plate records for one park, with their total count above it,
 * filtered by a time window and by a plate number chosen in a screen popup. The filters (parkCode,
 * plateNumb, startTime, endTime) and the page counter index are shared fields. Every filter change
 * goes through refreshData, which empties the list, resets index to 1 and asks the view model for
 * both the count and the first page. Load-more raises index and asks for the next page, and the
 * list observer appends each page to falsePlateList, which the adapter and every row handler read
 * by position. A failed load-more moves index back one page, so the next pull asks for the same
 * page again.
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
import com.android.icetech.car_park.operational.arrears.FalsePlateDetailActivity
import com.android.icetech.car_park.operational.arrears.adapter.FalsePlateAdapter
import com.android.icetech.car_park.operational.arrears.entry.response.FetchArrearsCountResponseDTO
import com.android.icetech.car_park.operational.arrears.entry.response.FetchFalsePlateListResponseDTO
import com.android.icetech.car_park.operational.arrears.viewmodel.FalsePlateVM
import com.android.icetech.car_park.operational.statement.StatementDataActivity
import com.android.icetech.car_park.operational.zombie.ZombieCarClearRecordActivity
import app.ui.popup2.ArrearsUnPaidScreenPopUpWindow
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import java.io.Serializable

/**
 * Serves as the adapter's row listener and as the refresh and load-more listener for
 * SmartRefreshUtils. viewClick handles the views that initListener registers with this fragment as
 * their click listener.
 */
class FalsePlateFragment : BaseMVVMFragment<FalsePlateVM>(),
    FalsePlateAdapter.OnItemClickListener,
    SmartRefreshUtils.RefreshListener, SmartRefreshUtils.LoadMoreListener {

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
    private var falsePlateAdapter: FalsePlateAdapter? = null
    private lateinit var mFrameLayout: FrameLayout
    private lateinit var mIvHelp: ImageView
    private lateinit var mTvClose: TextView
    private lateinit var mTvOpen: TextView

    private var optionalTimePickerPopUpWindow: TimeRangePopup? = null
    private var arrearsScreenPopUpWindow: ArrearsUnPaidScreenPopUpWindow? = null

    /**
     * Plate filter sent with every request: the screen popup's confirm sets it and its reset
     * clears it.
     */
    private var plateNumb: String = ""
    /**
     * Filled from the PARK_CODE argument in inject, and left as initialised if that argument is
     * absent.
     */
    private var parkCode: String = ""
    /**
     * Time window sent with every request. initTime sets date-only values, the month picker sets
     * full start-of-day and end-of-day timestamps, and the range picker stores its strings as
     * given.
     */
    private var startTime: String = ""
    private var endTime: String = ""
    /**
     * One-based page number. refreshData sets it to 1, onLoadMore raises it, and the error
     * observer lowers it, but never below 1.
     */
    private var index: Int = 1
    /**
     * True from onLoadMore until the next list or error callback, so the error observer can tell
     * whether index was advanced.
     */
    private var isLoadingMore = false
    private var isShowMonthDate: Boolean = true

    private var typeList: MutableList<String> = mutableListOf()
    private var imageList: MutableList<String> = mutableListOf()
    /**
     * Holds every page loaded since the last refresh. Adapter positions index into it, and every
     * click handler reads rows from it.
     */
    private var falsePlateList: MutableList<FetchFalsePlateListResponseDTO.DataBean.RowsBean> =
        mutableListOf()

    override val layoutId: Int
        get() = R.layout.fragment_pull_back

    @SuppressLint("SetTextI18n", "UseRequireInsteadOfGet")
    override fun initView(inflate: View) {
        mTvStartTime = inflate.findViewById(R.id.tv_start_time)
        mIvStartDoc = inflate.findViewById(R.id.iv_start_doc)
        mTvAllScreen = inflate.findViewById(R.id.tv_all_screen)
        mIvRightDoc = inflate.findViewById(R.id.iv_right_doc)
        mViewMsg = inflate.findViewById(R.id.view_msg)
        mTvCarNum = inflate.findViewById(R.id.tv_car_num)
        mTvLoginCar = inflate.findViewById(R.id.tv_login_car)
        mTvLoginCar.setText(ResourceUtils.getString(activity!!, R.string.str_brake_broken5))
        mTvType = inflate.findViewById(R.id.tv_type)
        mTvType.setText(ResourceUtils.getString(activity!!, R.string.str_open_arrears_desc2))
        mRelArrearsReminder = inflate.findViewById(R.id.rel_arrears_reminder)
        // The reminder banner starts visible. Any scroll, or the close button, hides it, and the
        // help icon shows it again.
        mRelArrearsReminder.visibility = View.VISIBLE
        mSmartRefreshLayout = inflate.findViewById(R.id.view_smart_refresh)
        // The !! makes initView throw if the fragment has no host activity at this point.
        mSmartRefreshUtils = activity?.let { SmartRefreshUtils.create(mSmartRefreshLayout, it) }!!
        mRecyclerView = inflate.findViewById(R.id.recycler_view)
        mRecyclerView.layoutManager = LinearLayoutManager(activity)
        falsePlateAdapter = FalsePlateAdapter(activity!!)
        mRecyclerView.adapter = falsePlateAdapter
        mFrameLayout = inflate.findViewById(R.id.frame_layout_recycler)
        mIvHelp = inflate.findViewById(R.id.iv_help)
        mTvClose = inflate.findViewById(R.id.tv_close)
        mTvOpen = inflate.findViewById(R.id.tv_open)
        // Sets the default seven-day window and its label, then builds the date picker and the
        // screen popup without showing either.
        initTime()
        initDatePicker()
        initArrearsPopUpWindow()
    }

    override fun inject() {
        arguments?.let {
            it.getString(StuckVehicleManagerActivity.PARK_CODE)?.let { parkCode = it }
        }
    }

    override fun initListener() {
        mTvStartTime.setOnClickListener(this)
        mTvAllScreen.setOnClickListener(this)
        falsePlateAdapter?.setOnItemClickListener(this)
        mIvHelp.setOnClickListener(this)
        mTvClose.setOnClickListener(this)
        mTvOpen.setOnClickListener(this)
        // Any scroll state change, including the start of a drag, hides the reminder banner.
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                mRelArrearsReminder.visibility = View.GONE
            }
        })

        mSmartRefreshUtils.setRefreshListener(this)
        mSmartRefreshUtils.setLoadMoreListener(this)
    }

    override fun vmAfterCreate() {
        showLoading()
        // Page 1 and the total count are requested with the same filters; only the list request
        // carries the page number.
        viewModel.requestFalsePlateList(parkCode, plateNumb, startTime, endTime, index)
        viewModel.requestFalsePlateCount(parkCode, plateNumb, startTime, endTime)
        viewModel.fetchFalsePlateListSuccess.observe(this, object :
            Observer<FetchFalsePlateListResponseDTO> {
            override fun onChanged(dto: FetchFalsePlateListResponseDTO?) {
                dismissLoading()
                isLoadingMore = false
                // If data is null, the callback only clears the loading state and the load-more
                // flag.
                dto?.data?.let { data ->
                    mSmartRefreshLayout.setNoMoreData(false)
                    if (data.rowsList != null && data.rowsList!!.isNotEmpty()){
                        mSmartRefreshUtils.finishLoadMore()
                        data.rowsList?.let { it ->
                            falsePlateList.addAll(it)
                            falsePlateAdapter?.setData(falsePlateList)
                            falsePlateAdapter?.notifyDataSetChanged()
                            mSmartRefreshLayout.visibility = View.VISIBLE
                            mFrameLayout.visibility = View.GONE
                        }
                    } else {
                        // An empty or null page ends paging. addEmptyView then decides, from
                        // index, whether this means no records at all or just the end of the list.
                        mSmartRefreshUtils.finishLoadMoreWithNoMoreData()
                        addEmptyView()
                    }
                }
            }
        })

        viewModel.fetchFalsePlateCountSuccess.observe(this, object : Observer<FetchArrearsCountResponseDTO> {
            override fun onChanged(dto: FetchArrearsCountResponseDTO?) {
                dismissLoading()
                dto?.let {
                    // Shows the server's total for the current filters, independent of how many
                    // pages have been loaded.
                    mTvCarNum.text = it.data?.totalNum.toString()
                }
            }
        })

        viewModel.fetchRequestError.observe(this, object : Observer<String> {
            override fun onChanged(msg: String?) {
                dismissLoading()
                // Only a failed load-more undoes the page step. For example, after two load-mores
                // index is 3; if that page fails it drops to 2, so the next pull asks for page 3
                // again.
                if (isLoadingMore) {
                    isLoadingMore = false
                    if (index > 1) index--
                }
                msg?.let { activity?.let { hostActivity -> ToastUtils.showToast(hostActivity, it) } }
            }
        })
    }

    /**
     * 显示无数据的异常页
     */
    private fun addEmptyView() {
        // Places an ExceptionFragment of the common no-data type into frame_layout_recycler on
        // each call. This is skipped if fragmentManager is null.
        val bundle = Bundle()
        bundle.putString("EXCEPTION_TYPE", "EXCEPTION_TYPE_COMMON_NO_DATA")
        fragmentManager?.let {
            replaceFragment(it, R.id.frame_layout_recycler,
                ExceptionFragment(), "FRAGMENT_EXCEPTION", bundle)
        }

        // From page 2 on, an empty page only marks the end of the list, so loaded rows stay
        // visible and the empty view stays hidden. On page 1 the list is hidden and the empty view
        // is shown instead.
        if (index >= 2) {
            mSmartRefreshLayout.visibility = View.VISIBLE
            mFrameLayout.visibility = View.GONE
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData()
        } else {
            mSmartRefreshLayout.visibility = View.GONE
            mFrameLayout.visibility = View.VISIBLE
        }
    }

    private fun initArrearsPopUpWindow() {
        activity?.let {
            // ArrearsRecordActivity.viewLine must be set before this runs, or the !! throws. The
            // popup is built with the free-pay option turned off.
            arrearsScreenPopUpWindow = ArrearsUnPaidScreenPopUpWindow(it, ArrearsRecordActivity.viewLine!!, it).inflate()
                .setShowFreePay(false)
                .setClosePopUpListener(object : ArrearsUnPaidScreenPopUpWindow.ClosePopUpListener {
                    override fun onClose() {
                        resetScreenColor()
                    }
                })
                .setConfirmListener(object : ArrearsUnPaidScreenPopUpWindow.ConfirmListener {
                    override fun onConfirm(count: Int, arrearsData: MutableList<String>, plateNumber: String) {
                        // The confirmed selection replaces typeList rather than adding to it.
                        if (typeList.isNotEmpty()) {
                            typeList.clear()
                        }
                        if (arrearsData.isNotEmpty()) {
                            typeList.addAll(arrearsData)
                        }
                        // The new plate filter goes through refreshData, so paging restarts at 1
                        // and the count is fetched again.
                        plateNumb = plateNumber
                        refreshData()
                        // A positive count replaces the arrow with a badge showing it, so 2 shows
                        // "2". Zero or less hides the badge and restores the arrow and the grey
                        // label.
                        if (count > 0) {
                            mViewMsg.text = count.toString()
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
                    // Clears the badge, the selection and the plate filter, then reloads from page
                    // 1.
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
        // Built once, with isShowMonthDate as it is at this moment; later writes to that field are
        // not passed into this popup. The tips text, maximum range type and quick-button
        // visibility are fixed here.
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
                override fun onSingleConfirm(yearMonth: String?, isTimeOut: Boolean) {
                    isShowMonthDate = true
                    // yearMonth is read as the year in characters 0 to 3 and the month in
                    // characters 5 and 6. The !! in the next statement throws if yearMonth is
                    // null.
                    mTvStartTime.text = yearMonth?.substring(0, 4) + ResourceUtils.getString(activity!!, R.string.str_year) + yearMonth?.substring(5, 7) +
                            ResourceUtils.getString(activity!!, R.string.str_month)

                    val month = DateUtils.daysInMonth(yearMonth!!.substring(0, 4).toInt(),
                        yearMonth.substring(5, 7).toInt())
                    // The start is always the first day of the chosen month at 00:00:00.
                    startTime = "${yearMonth.substring(0, 4)}-${yearMonth.substring(5, 7)}-01 00:00:00"
                    // The last day comes from daysInMonth, so a 30-day month gives an endTime on
                    // day 30 at 23:59:59. Any result outside 28 to 31 leaves endTime at its
                    // previous value.
                    when (month) {
                        28 -> endTime = "${yearMonth.substring(0, 4)}-${yearMonth.substring(5, 7)}-28 23:59:59"
                        29 -> endTime = "${yearMonth.substring(0, 4)}-${yearMonth.substring(5, 7)}-29 23:59:59"
                        30 -> endTime = "${yearMonth.substring(0, 4)}-${yearMonth.substring(5, 7)}-30 23:59:59"
                        31 -> endTime = "${yearMonth.substring(0, 4)}-${yearMonth.substring(5, 7)}-31 23:59:59"
                    }
                    refreshData()
                }

                @SuppressLint("SetTextI18n")
                override fun onRangeConfirm(startTimeStamp: String?, endTimeStamp: String?, isTimeOut: Boolean) {
                    // The range strings are stored as the picker returns them and shown joined by
                    // the localized word for "to".
                    startTime = startTimeStamp.toString()
                    endTime = endTimeStamp.toString()
                    isShowMonthDate = false
                    mTvStartTime.text = "$startTime ${ResourceUtils.getString(activity!!, R.string.str_to)} $endTime"
                    refreshData()
                }
            })
    }

    @SuppressLint("SetTextI18n", "UseRequireInsteadOfGet")
    private fun initTime() {
        // Start is six days before now, so together with today the window covers seven days. The
        // current time has "/" turned into "-" and ":00" appended before addDays, and both ends
        // keep only their first ten characters, the date part.
        startTime = DateUtils.addDays("${DateUtils.getCurrentDateTime().replace("/", "-")}:00", -6).substring(0, 10)
        endTime = DateUtils.getCurrentDateTime().substring(0, 10)
        mTvStartTime.text = startTime + " " + ResourceUtils.getString(activity!!, R.string.str_to) + " " + endTime
    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun viewClick(view: View) {
        val id = view.id
        when (id) {
            // Acts as a toggle: a showing picker is dismissed; otherwise setDate is called with
            // the current time, with "-" turned into "/".
            R.id.tv_start_time -> {
                optionalTimePickerPopUpWindow!!.run {
                    if (isShowing()) dismiss() else {
                        setDate(DateUtils.getCurrentDateTime().replace("-", "/"))
                    }
                }
            }

            R.id.tv_all_screen -> {
                // Opening the screen popup turns the label blue and shows an up arrow. Closing it,
                // here or through the popup's close callback, restores grey and the down arrow
                // through resetScreenColor.
                arrearsScreenPopUpWindow!!.run {
                    if (isShowing()) {
                        dismiss()
                        resetScreenColor()
                    } else {
                        show()
                        mTvAllScreen.setTextColor(ResourceUtils.getColor(activity!!, R.color.color_blue_007EE6))
                        mIvRightDoc.setImageDrawable(ResourceUtils.getDrawable(activity!!, R.drawable.ic_up_arrow_doc))
                    }
                }
            }

            R.id.iv_help -> {
                mRelArrearsReminder.visibility = View.VISIBLE
            }

            R.id.tv_close -> {
                mRelArrearsReminder.visibility = View.GONE
            }

            R.id.tv_open -> {
                // Opens the routed service introduction screen without passing extras.
                ARouter.getInstance().build("/vas/arrearsServiceIntroductionActivity").navigation()
            }
        }
    }

    /**
     * Raises the page before the request and sets isLoadingMore, so a failure can undo the step.
     * The count is requested again along with the next page.
     */
    override fun onLoadMore() {
        index++
        isLoadingMore = true
        showLoading()
        viewModel.requestFalsePlateCount(parkCode, plateNumb, startTime, endTime)
        viewModel.requestFalsePlateList(parkCode, plateNumb, startTime, endTime, index)
    }

    override fun onRefresh() {
        refreshData()
    }

    override fun onItemClickListener(view: View, position: Int) {
        // Reads the row by adapter position and passes its id, park id, hasSon, order number and
        // service status to the detail screen.
        val bean = falsePlateList[position]
        val intent = Intent(activity, FalsePlateDetailActivity::class.java)
        intent.putExtra("ID", falsePlateList[position].id)
        intent.putExtra("PARK_ID", falsePlateList[position].parkId)
        intent.putExtra("HAS_SON", bean.hasSon)
        intent.putExtra("ORDER_NUM", bean.orderNum)
        intent.putExtra("SERVICE_STATE", bean.serviceStatus)
        startActivity(intent)
    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun onHelpClickListener(view: View, position: Int) {
        // Shows an information popup anchored to the time label, with one acknowledge button whose
        // listener does nothing extra.
        RemindPopUpWindow(activity!!, mTvStartTime)
            .initView()
            .setFocusable(true)
            .setContentMsg(ResourceUtils.getString(activity!!, R.string.str_alarm_time3))
            .showSingleBtn(true)
            .setSingleBtnContent(ResourceUtils.getString(activity!!, R.string.str_i_know))
            .setSingleOnClickListener(AlarmTimeDismissListener())
            .show()
    }

    class AlarmTimeDismissListener : RemindPopUpWindow.OnSingleClickListener {
        override fun onSingleClick() {
        }
    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun onCarInfoClickListener(view: View, position: Int) {
        val bean = falsePlateList[position]
        // Chooses where the car info tap leads. Status "1" opens the statement web screen with
        // type 7, "2" or "4" opens it with type 6, "3" opens the zombie clear record screen for
        // the plate, and any other value shows a notice popup.
        when(bean.serviceStatus) {
            "1" -> {
                val intent = Intent(activity, StatementDataActivity::class.java)
                intent.putExtra("WEB_KEY_TYPE", 7)
                intent.putExtra("WEB_HAS_SON", bean.hasSon)
                intent.putExtra("WEB_ORDER_NUM", bean.orderNum)
                intent.putExtra("WEB_PARK_ID", bean.parkId)
                startActivity(intent)
            }
            "2", "4" -> {
                val intent = Intent(activity, StatementDataActivity::class.java)
                intent.putExtra("WEB_KEY_TYPE", 6)
                intent.putExtra("WEB_HAS_SON", bean.hasSon)
                intent.putExtra("WEB_ORDER_NUM", bean.orderNum)
                intent.putExtra("WEB_PARK_ID", bean.parkId)
                startActivity(intent)
            }

            "3" -> {
                val intent = Intent(activity, ZombieCarClearRecordActivity::class.java)
                intent.putExtra("PLATE_NUM", bean.plateNum)
                startActivity(intent)
            }

            else -> {
                // The notice appears only when both the host activity and
                // ArrearsRecordActivity.titleBar exist; otherwise the tap does nothing.
                activity?.let {
                    ArrearsRecordActivity.titleBar?.let { titleBar ->
                        RemindPopUpWindow(it, titleBar)
                            .initView()
                            .showSingleBtn(true)
                            .setContentMsg(ResourceUtils.getString(activity!!, R.string.str_brake_broken6))
                            .setSingleOnClickListener(BrakeBrokenDismissListener())
                            .show()
                    }
                }
            }
        }
    }

    class BrakeBrokenDismissListener : RemindPopUpWindow.OnSingleClickListener {
        override fun onSingleClick() {
        }
    }

    override fun onEnterImageClickListener(view: View, position: Int) {
        imageList.run {
            // imageList is reused: it is cleared on each tap, and the entry image is always added
            // first.
            clear()
            val bean = falsePlateList[position]
            add(bean.carImage.toString())
            bean.relCarImage?.let { add(it) }
            // mutableListOf() returns an ArrayList, which is Serializable, so the cast holds. A
            // null second image is skipped.
            ARouter.getInstance().build("/aisle/imageDetailActivity").withSerializable("IMAGE_LIST", this as Serializable).navigation()
        }
    }

    override fun onExitImageClickListener(view: View, position: Int) {
        // Mirrors the entry handler with the order reversed: the related image is added first and
        // carImage second, if present.
        imageList.run {
            clear()
            val bean = falsePlateList[position]
            add(bean.relCarImage.toString())
            bean.carImage?.let { add(it) }
            ARouter.getInstance().build("/aisle/imageDetailActivity").withSerializable("IMAGE_LIST", this as Serializable).navigation()
        }
    }

    private fun refreshData() {
        // Notifies the adapter that the whole current range was removed, then empties the list so
        // the next response starts a fresh list.
        if (falsePlateList.size > 0) {
            falsePlateAdapter?.notifyItemRangeRemoved(0, falsePlateList.size)
            falsePlateList.clear()
        }

        // Resetting to page 1 here is what lets every filter change, refresh and popup action
        // start paging over.
        index = 1
        showLoading()
        viewModel.requestFalsePlateCount(parkCode, plateNumb, startTime, endTime)
        viewModel.requestFalsePlateList(parkCode, plateNumb, startTime, endTime, index)
    }

    private fun resetScreenColor() {
        // Restores the idle grey label and the down arrow; does nothing if the fragment has no
        // activity.
        activity?.let {
            mTvAllScreen.setTextColor(ResourceUtils.getColor(it, R.color.color_grey_333333))
            mIvRightDoc.setImageDrawable(ResourceUtils.getDrawable(it, R.drawable.ic_down_arrow_doc))
        }
    }
}

/*
 * Shows one park's unpaid arrears records as a paged list, with totals, filtered by a time range
 * and by plate number. The first page and the totals are requested in observeViewModel. Results
 * arrive through view-model observers, which append each page to notPayRecordList and hand that
 * list to the adapter. The date picker and the filter popup update startTime, endTime and
 * plateNumb and then call refreshData, while pull-to-refresh and load-more reset or advance
 * pageIndex. Row clicks use the row position to look up a record in notPayRecordList and open
 * details, images or video, or delete it. initView has to run before initData and
 * observeViewModel, because those use the views it binds and the default times it sets.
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
import com.android.icetech.car_park.operational.arrears.viewmodel.UnPaidArrearsRecordVM
import com.android.icetech.car_park.operational.statement.StatementDataActivity
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import app.arrears.adapter.UnpaidAdapter
import app.config2.R2
import app.exception.ExceptionFragment
import app.picker.RemindPopUpWindow
import app.picker.TimeRangePopup
import app.ui.base.BaseFragment
import app.ui.popup2.ArrearsDeletePopUpWindow
import app.ui.popup2.ArrearsUnPaidScreenPopUpWindow
import app.ui.ResourceUtils
import app.ui.smart.SmartRefreshUtils
import app.util.log.ToastUtils
import app.util.time.DateUtils
import java.io.Serializable

/**
 * Acts as the adapter's row-click listener and as the refresh and load-more listener, so every
 * list interaction comes back to the callbacks at the end of the class.
 */
class UnpaidFragment : BaseFragment<UnPaidArrearsRecordVM>(), UnpaidAdapter.OnItemClickListener, SmartRefreshUtils.LoadMoreListener, SmartRefreshUtils.RefreshListener {
    private lateinit var tvStartTime: TextView
    private lateinit var ivStartDoc: ImageView
    private lateinit var tvAllScreen: TextView
    private lateinit var ivRightDoc: ImageView
    private lateinit var viewMsg: MsgView
    private lateinit var tvCarNum: TextView
    private lateinit var tvCarMoney: TextView
    private lateinit var smartRefreshLayout: SmartRefreshLayout
    private lateinit var smartRefresh: SmartRefreshUtils
    private lateinit var recyclerView: RecyclerView
    /**
     * Created in initView; it receives notPayRecordList through setEntry each time a page arrives.
     */
    private var unpaidAdapter: UnpaidAdapter? = null
    /**
     * Built in initDatePicker. onViewClick dereferences it with !!, so a click on the time label
     * before initView has run would throw.
     */
    private var optionalTimePickerPopUpWindow: TimeRangePopup? = null
    /**
     * Built in initArrearsPopUpWindow only when the fragment has an activity. onViewClick uses !!
     * on it.
     */
    private var arrearsScreenPopUpWindow: ArrearsUnPaidScreenPopUpWindow? = null
    /**
     * Stays "" unless the arguments carry a park code, and it is sent with every list, count and
     * delete request.
     */
    private var parkCode = ""
    /**
     * Its format depends on the setter: initTime stores a 10-character date, a month pick stores
     * the first day at 00:00:00, and a range pick stores whatever the picker returned.
     */
    private var startTime = ""
    private var endTime = ""
    /**
     * Set by the filter popup's confirm and cleared to "" by its reset, then sent as the plate
     * filter.
     */
    private var plateNumb = ""
    /**
     * Copied from the tapped row before the video request, because the video response is read
     * later in an observer and has no park name of its own.
     */
    private var parkName = ""
    /**
     * A 1-based page number. refreshData resets it to 1, onLoadMore raises it, and the error
     * observer lowers it again when a load-more fails.
     */
    private var pageIndex = 1
    /**
     * Read only once, when initDatePicker builds the picker. Later assignments in the confirm
     * callbacks change this field and nothing else.
     */
    private var isShowMonthDate = true
    /**
     * Stays true from onLoadMore until the next list result or error, so the error observer knows
     * whether to roll back pageIndex.
     */
    private var isLoadingMore = false
    private lateinit var frameLayout: FrameLayout
    private lateinit var relArrearsReminder: RelativeLayout
    private lateinit var ivHelp: ImageView
    private lateinit var tvClose: TextView
    private lateinit var tvOpen: TextView
    /**
     * Holds the gate selection from the last filter confirm and is emptied on reset.
     */
    private val typeList: MutableList<String> = ArrayList()
    /**
     * A shared buffer for the image viewer, cleared before each fill so images from an earlier row
     * never carry over.
     */
    private val imageList: MutableList<String> = ArrayList()
    /**
     * Holds the single id of the row being deleted, sent as the list the delete request expects.
     */
    private val idList: MutableList<Int> = ArrayList()
    /**
     * Holds all rows loaded since the last refresh, across pages. Adapter positions passed to the
     * click callbacks are used directly as indexes into it.
     */
    private val notPayRecordList: MutableList<FetchNotPayRecordResponseDTO.DataBean.RowsBean> = ArrayList()

    /**
     * With no arguments or no park-code entry, parkCode keeps its previous value.
     */
    override fun initArguments() {
        arguments?.let {
            it.getString(StuckVehicleManagerActivity.PARK_CODE)?.let { code ->
                parkCode = code
            }
        }
    }

    /**
     * Binds the views, builds the refresh helper and the adapter, then sets the default time range
     * and creates both popups.
     */
    @SuppressLint("UseRequireInsteadOfGet")
    override fun initView(view: View) {
        tvStartTime = view.findViewById(R2.id.tv_start_time) as TextView
        ivStartDoc = view.findViewById(R2.id.iv_start_doc) as ImageView
        tvAllScreen = view.findViewById(R2.id.tv_all_screen) as TextView
        ivRightDoc = view.findViewById(R2.id.iv_right_doc) as ImageView
        viewMsg = view.findViewById(R2.id.view_msg) as MsgView
        tvCarNum = view.findViewById(R2.id.tv_car_num) as TextView
        tvCarMoney = view.findViewById(R2.id.tv_car_money) as TextView
        smartRefreshLayout = view.findViewById(R2.id.view_smart_refresh) as SmartRefreshLayout
        // The trailing !! throws if the fragment has no activity, so this must run while attached.
        smartRefresh = activity?.let { SmartRefreshUtils.create(smartRefreshLayout, it) }!!
        recyclerView = view.findViewById(R2.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        unpaidAdapter = UnpaidAdapter(activity!!)
        recyclerView.adapter = unpaidAdapter
        frameLayout = view.findViewById(R2.id.frame_layout_recycler)
        relArrearsReminder = view.findViewById(R2.id.rel_arrears_reminder)
        // The reminder banner starts visible on every view creation. It hides on scrolling or
        // tv_close and comes back only through iv_help.
        relArrearsReminder.visibility = View.VISIBLE
        ivHelp = view.findViewById(R2.id.iv_help) as ImageView
        tvClose = view.findViewById(R2.id.tv_close) as TextView
        tvOpen = view.findViewById(R2.id.tv_open) as TextView
        // Runs before observeViewModel, whose first request reads startTime and endTime.
        initTime()
        initDatePicker()
        initArrearsPopUpWindow()
    }

    /**
     * Attaches every click, refresh and load-more listener after initView has created the views
     * and the adapter.
     */
    override fun initData() {
        tvStartTime.setOnClickListener(this)
        tvAllScreen.setOnClickListener(this)
        unpaidAdapter?.setOnItemClickListener(this)
        smartRefresh.setLoadMoreListener(this)
        smartRefresh.setRefreshListener(this)
        ivHelp.setOnClickListener(this)
        tvClose.setOnClickListener(this)
        tvOpen.setOnClickListener(this)

        // Any scroll-state change, including the return to idle, hides the reminder banner.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                relArrearsReminder.visibility = View.GONE
            }
        })
    }

    /**
     * Sends the first list page and the totals before registering observers. Both requests share
     * one loading indicator, which the first response to arrive dismisses.
     */
    @SuppressLint("UseRequireInsteadOfGet")
    override fun observeViewModel() {
        showLoading()
        viewModel.requestArrearsRecordList(parkCode, plateNumb, startTime, endTime, pageIndex.toString())
        viewModel.requestArrearsRecordCount(parkCode, plateNumb, startTime, endTime)

        // Fills the car count and the money total. If data or a field is null, Kotlin's toString
        // shows the text "null".
        viewModel.fetchUnpaidArrearsRecordCountSuccess.observe(this, Observer { t ->
            dismissLoading()
            t?.let {
                tvCarNum.text = it.data?.totalNum.toString()
                tvCarMoney.text = it.data?.totalPrice.toString()
            }
        })

        // Any list result, even an empty one, ends a load-more and clears the no-more-data flag
        // before the rows are checked.
        viewModel.fetchUnpaidArrearsRecordListSuccess.observe(this, Observer { t ->
            dismissLoading()
            isLoadingMore = false
            t?.let {
                it.data?.let { dataBean ->
                    smartRefreshLayout.setNoMoreData(false)
                    // Pages are appended to notPayRecordList, so every page after the first adds
                    // to the rows already shown. A null or empty page ends loading through
                    // finishLoadMoreWithNoMoreData.
                    if (dataBean.rows != null && dataBean.rows!!.isNotEmpty()) {
                        smartRefresh.success()
                        dataBean.rows?.let { rowsBean ->
                            //设置值
                            notPayRecordList.addAll(rowsBean)
                            // The whole accumulated list is passed again and every row is redrawn,
                            // not only the new page.
                            unpaidAdapter?.setEntry(notPayRecordList)
                            unpaidAdapter?.notifyDataSetChanged()
                            // Switches from the empty-state container back to the list once rows
                            // exist.
                            smartRefreshLayout.visibility = View.VISIBLE
                            frameLayout.visibility = View.GONE
                        }
                    } else {
                        smartRefresh.finishLoadMoreWithNoMoreData()
                        // On page 1 this replaces the list with the empty view. On later pages it
                        // keeps the loaded rows and marks the end.
                        addEmptyView()
                    }
                }
            }
        })

        // After a successful delete, the toast confirms it and refreshData reloads from page 1, so
        // the deleted row disappears with the totals updated.
        viewModel.fetchNotPayDeleteListSuccess.observe(this, Observer { t ->
            dismissLoading()
            t?.let {
                activity?.let { activity ->
                    ToastUtils.showToast(activity, ResourceUtils.getString(this.activity!!, R2.string.str_compile_success))
                }
                refreshData()
            }
        })

        // The response is a JSON string parsed with Gson. A non-empty videoUrl opens the player;
        // otherwise a message is chosen in this order: recovery not open, no camera, expired
        // video, no data. Example: empty url, isOpenRecovery "1", hasMorCamera "0" gives the
        // no-device popup.
        viewModel.fetchChainVideoSuccess.observe(this, Observer {
            dismissLoading()
            it?.let {
                val fetchChainVideoResponseDTO = Gson().fromJson(it, FetchChainVideoResponseDTO::class.java)

                fetchChainVideoResponseDTO?.let {
                    fetchChainVideoResponseDTO.data?.let {
                        if (ResourceUtils.isNotEmpty(fetchChainVideoResponseDTO.data!!.videoUrl)) {
                            val intent = Intent(activity, VideoActivity::class.java)
                            intent.putExtra("IS_NEED_SAVE_VIDEO", true)
                            intent.putExtra("IS_SUPPORT_SHARE", true)
                            // videoUrl and channelName go through toString, so a null channelName
                            // arrives as the text "null".
                            intent.putExtra("VIDEO_URL", fetchChainVideoResponseDTO.data!!.videoUrl.toString())
                            intent.putExtra("PLATE_NUMBER", fetchChainVideoResponseDTO.data!!.plateNum)
                            intent.putExtra("PARK_NAME", parkName)
                            intent.putExtra("CHANNEL_NAME", fetchChainVideoResponseDTO.data!!.channelName.toString())
                            startActivity(intent)
                        } else {
                            activity?.let { activity ->
                                if (fetchChainVideoResponseDTO.data!!.isOpenRecovery == "0") {
                                    // Every popup here is anchored on the host activity's static
                                    // titleBar, and !! throws if it is null.
                                    RemindPopUpWindow(activity, ArrearsRecordActivity.titleBar!!).initView().setFocusable(true).setContentMsg(ResourceUtils.getString(activity, R2.string.str_arrears_no_open)).setDefaultLeftClick().setRightBtnMsg(ResourceUtils.getString(activity, R2.string.str_arrears_go_open)).setRightOnClickListener(object : RemindPopUpWindow.OnRightClickListener {
                                        override fun onRightClick() {
                                            // Uses the same route as the tv_open button, the
                                            // service introduction page.
                                            ARouter.getInstance().build("/vas/arrearsServiceIntroductionActivity").navigation()
                                        }

                                    }).show()
                                } else if (fetchChainVideoResponseDTO.data!!.hasMorCamera == "0") {
                                    RemindPopUpWindow(activity, ArrearsRecordActivity.titleBar!!).initView().setFocusable(true)
                                            .showSingleBtn(true).setContentMsg(ResourceUtils.getString(activity, R2.string.str_arrears_no_device)).setSingleOnClickListener(object : RemindPopUpWindow.OnSingleClickListener {
                                                override fun onSingleClick() {

                                                }

                                            }).show()
                                } else {
                                    // Only the value "1" counts as expired; any other value falls
                                    // through to the no-data message.
                                    if (fetchChainVideoResponseDTO.data!!.videoExpire == "1") {
                                        RemindPopUpWindow(activity, ArrearsRecordActivity.titleBar!!).initView().setFocusable(true)
                                                .showSingleBtn(true).setContentMsg(ResourceUtils.getString(activity, R2.string.str_arrears_more_7day)).setSingleOnClickListener(object : RemindPopUpWindow.OnSingleClickListener {
                                                    override fun onSingleClick() {

                                                    }
                                                }).show()
                                    } else {
                                        RemindPopUpWindow(activity, ArrearsRecordActivity.titleBar!!).initView().setFocusable(true).showSingleBtn(true).setContentMsg(
                                                ResourceUtils.getString(activity, R2.string.str_arrears_no_data)).setSingleOnClickListener(object : RemindPopUpWindow.OnSingleClickListener {
                                            override fun onSingleClick() {

                                            }
                                        }).show()
                                    }

                                }
                            }

                        }
                    }

                }
            }
        })

        // When a load-more fails, pageIndex goes back one so the next load-more asks for the same
        // page again. Example: a failure on page 3 resets it to 2, and the following onLoadMore
        // asks for page 3 again.
        viewModel.fetchRequestError.observe(this, Observer { t ->
            dismissLoading()
            if (isLoadingMore) {
                isLoadingMore = false
                pageIndex -= 1
            }
            t?.let {
                activity?.let { active ->
                    ToastUtils.showToast(active, it)
                }
            }
        })
    }

    /**
     * Layout that holds every view id bound in initView.
     */
    override fun getLayoutId(): Int = R2.layout.fragment_unpaid

    @SuppressLint("UseRequireInsteadOfGet")
    override fun onViewClick(view: View) {
        // Dispatches clicks on the views registered in initData by their ids; other ids are
        // ignored.
        when (view.id) {
            // A second tap closes the picker. Otherwise the picker is handed the current date,
            // with '-' replaced by '/'.
            R2.id.tv_start_time -> {
                if (optionalTimePickerPopUpWindow!!.isShowing) {
                    optionalTimePickerPopUpWindow?.dismiss()
                } else {
                    optionalTimePickerPopUpWindow?.setDate(DateUtils.getCurrentDateTime().replace("-", "/"))
                }
            }
            // Toggles the filter popup. While it is open, the label is blue with an up arrow, and
            // resetScreenColor restores grey with a down arrow.
            R2.id.tv_all_screen -> {
                if (arrearsScreenPopUpWindow!!.isShowing()) {
                    arrearsScreenPopUpWindow?.dismiss()
                    resetScreenColor()
                } else {
                    arrearsScreenPopUpWindow?.show()
                    tvAllScreen.setTextColor(ResourceUtils.getColor(activity!!, R2.color.color_blue_007EE6))
                    ivRightDoc.setImageDrawable(ResourceUtils.getDrawable(activity!!, R2.drawable.ic_up_arrow_doc))
                }
            }
            R2.id.iv_help -> {
                relArrearsReminder.visibility = View.VISIBLE
            }
            R2.id.tv_close -> {
                relArrearsReminder.visibility = View.GONE
            }
            R2.id.tv_open -> {
                ARouter.getInstance().build("/vas/arrearsServiceIntroductionActivity").navigation()
            }
        }
    }

    /**
     * Places a common no-data ExceptionFragment in the frame container. pageIndex then decides
     * whether the empty container or the existing list stays visible.
     */
    private fun addEmptyView() {
        val bundle = Bundle()
        bundle.putString("EXCEPTION_TYPE", "EXCEPTION_TYPE_COMMON_NO_DATA")
        fragmentManager?.let {
            replaceFragment(it, R2.id.frame_layout_recycler, ExceptionFragment(), "FRAGMENT_EXCEPTION", bundle)
        }
        // Past page 1 the rows already loaded stay on screen, and the layout is told no more data
        // exists.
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
     * Builds the filter popup anchored on the host activity's static viewLine, with free-pay
     * hidden. Confirm and reset both reload from page 1.
     */
    private fun initArrearsPopUpWindow() {
        activity?.let {
            arrearsScreenPopUpWindow = ArrearsUnPaidScreenPopUpWindow(it, ArrearsRecordActivity.viewLine!!, it).inflate().setShowFreePay(false).setClosePopUpListener(object : ArrearsUnPaidScreenPopUpWindow.ClosePopUpListener {
                override fun onClose() {
                    resetScreenColor()
                }
            }).setConfirmListener(object : ArrearsUnPaidScreenPopUpWindow.ConfirmListener {
                override fun onConfirm(screenNumb: Int, gateList: MutableList<String>, plateNum: String) {
                    // Clearing before adding makes typeList mirror only the latest selection.
                    if (typeList.isNotEmpty()) {
                        typeList.clear()
                    }
                    if (gateList.isNotEmpty()) {
                        typeList.addAll(gateList)
                    }
                    plateNumb = plateNum
                    // Reloads first, then updates the badge. Example: screenNumb 2 shows a badge
                    // "2" in place of the arrow; 0 hides the badge and restores the arrow and the
                    // grey colour.
                    refreshData()
                    if (screenNumb > 0) {
                        viewMsg.text = screenNumb.toString()
                        viewMsg.visibility = View.VISIBLE
                        ivRightDoc.visibility = View.GONE
                    } else {
                        viewMsg.visibility = View.GONE
                        ivRightDoc.visibility = View.VISIBLE
                        resetScreenColor()
                    }
                }
            }).setResetListener(object : ArrearsUnPaidScreenPopUpWindow.ResetListener {
                // Undoes every filter: badge hidden, colours reset, gates and plate cleared, then
                // data reloaded.
                override fun onReset() {
                    viewMsg.visibility = View.GONE
                    ivRightDoc.visibility = View.VISIBLE
                    resetScreenColor()
                    if (typeList.isNotEmpty()) {
                        typeList.clear()
                    }
                    plateNumb=""
                    refreshData()
                }

            })
        }
    }

    /**
     * Builds the time picker with quick buttons and a tip text. A single-month pick and a range
     * pick each set the times and the label, then reload.
     */
    @SuppressLint("UseRequireInsteadOfGet")
    private fun initDatePicker() {
        optionalTimePickerPopUpWindow =
                TimeRangePopup(activity, ArrearsRecordActivity.viewLine,
                TimeRangePopup.DEFAULT_START_TIME, TimeRangePopup.CURRENT_DATE_TIME, isShowMonthDate)
                .setTips(ResourceUtils.getString(activity!!,
                R2.string.str_more_half_90))
                .setMaxRangeType(2)
                .setQuickButtonsVisible(true,
                        true, false, false)
                .setLoop(false)
                .setOnCloseListener(object : TimeRangePopup.OnCloseListener {
                    override fun onClose() {
                        optionalTimePickerPopUpWindow?.dismiss()
                    }
                }).setOnConfirmListener(object : TimeRangePopup.OnConfirmListener {
                    @SuppressLint("SetTextI18n")
                    override fun onSingleConfirm(dateTime: String?, b: Boolean) {
                        isShowMonthDate = true
                        tvStartTime.text = dateTime?.substring(0,
                                4) + ResourceUtils.getString(activity!!,
                                R2.string.str_year) + dateTime?.substring(5,
                                7) + ResourceUtils.getString(activity!!,
                                R2.string.str_month)
                        // Both parts are parsed as ints, so a non-numeric year or month throws
                        // NumberFormatException.
                        val daysInMonth = DateUtils.daysInMonth(dateTime?.substring(0,
                                4)!!.toInt(), dateTime.substring(5,
                                7).toInt())

                        // The month query starts on day 01 at midnight, and the when below picks
                        // the matching last day at 23:59:59.
                        startTime = "${dateTime.substring(0,
                                4)}-${dateTime.substring(5,
                                7)}-01 00:00:00"
                        // Only month lengths of 28 to 31 set endTime; any other value from
                        // daysInMonth leaves the previous endTime in place while startTime has
                        // already moved to the new month.
                        when (daysInMonth) {
                            28 -> {
                                endTime = "${dateTime.substring(0,
                                        4)}-${dateTime.substring(5,
                                        7)}-28 23:59:59"
                            }
                            29 -> {
                                endTime = "${dateTime.substring(0,
                                        4)}-${dateTime.substring(5,
                                        7)}-29 23:59:59"
                            }
                            30 -> {
                                endTime = "${dateTime.substring(0,
                                        4)}-${dateTime.substring(5,
                                        7)}-30 23:59:59"
                            }
                            31 -> {
                                endTime = "${dateTime.substring(0,
                                        4)}-${dateTime.substring(5,
                                        7)}-31 23:59:59"
                            }
                        }
                        // Reloads page 1 with the new month bounds.
                        refreshData()
                    }

                    @SuppressLint("SetTextI18n")
                    override fun onRangeConfirm(startDateTime: String?, endDateTime: String?, b: Boolean) {
                        startTime = startDateTime.toString()
                        endTime = endDateTime.toString()
                        isShowMonthDate = false
                        tvStartTime.text =
                                startTime + " ${ResourceUtils.getString(activity!!, R2.string.str_to)} " + endTime
                        refreshData()
                    }
                }
                )
    }

    /**
     * The default range runs from six days before today through today, seven calendar days. Only
     * the first 10 characters, the date part, are kept for both ends.
     */
    @SuppressLint("SetTextI18n", "UseRequireInsteadOfGet")
    private fun initTime() {
        startTime = DateUtils.addDays(DateUtils.getCurrentDateTime().replace("/", "-") + ":00", -6).substring(0, 10)
        endTime = DateUtils.getCurrentDateTime().substring(0, 10)
        tvStartTime.text = "$startTime ${ResourceUtils.getString(activity!!, R2.string.str_to)} " + endTime
    }

    /**
     * Tells the adapter the old rows are gone before clearing the list, then sends the totals and
     * page 1 under the current filters.
     */
    private fun refreshData() {
        if (notPayRecordList.size > 0) {
            unpaidAdapter?.notifyItemRangeRemoved(0, notPayRecordList.size)
            notPayRecordList.clear()
        }
        pageIndex = 1
        isLoadingMore = false
        showLoading()
        viewModel.requestArrearsRecordCount(parkCode, plateNumb, startTime, endTime)
        viewModel.requestArrearsRecordList(parkCode, plateNumb, startTime, endTime, pageIndex.toString())
    }

    /**
     * Does nothing once the fragment has no activity.
     */
    private fun resetScreenColor() {
        activity?.let {
            tvAllScreen.setTextColor(ResourceUtils.getColor(it, R2.color.color_grey_333333))
            ivRightDoc.setImageDrawable(ResourceUtils.getDrawable(it, R2.drawable.ic_down_arrow_doc))
        }
    }

    /**
     * Opens the statement screen with type 6 and the row's order number, park id and son flag.
     */
    override fun onDetailClickListener(view: View, i: Int) {
        val recordsBean = notPayRecordList[i]
        val intent = Intent(activity, StatementDataActivity::class.java)
        intent.putExtra("WEB_KEY_TYPE", 6)
        intent.putExtra("WEB_HAS_SON", recordsBean.hasSon)
        intent.putExtra("WEB_ORDER_NUM", recordsBean.orderNum)
        intent.putExtra("WEB_PARK_ID", recordsBean.parkId)
        startActivity(intent)
    }

    /**
     * Does nothing when the row has no id or its hasMorCamera is "0". Otherwise it stores the park
     * name and asks for the chain video with type "1".
     */
    override fun onChainVideoClickListener(view: View, i: Int) {
        notPayRecordList[i].id?.let {
            if (notPayRecordList[i].hasMorCamera == "0") {
                return
            }
            parkName = notPayRecordList[i].parkName.toString()
            showLoading()
            viewModel.requestChainVideo("1", it)
        }

    }

    /**
     * Puts the entry image first, then the exit image if present. A row without an entry image
     * opens nothing, even if it has an exit image.
     */
    override fun onSelectBigImageClickListener(view: View, i: Int) {
        imageList.clear()
        notPayRecordList[i].enterImg?.let { image ->
            imageList.add(image)
            notPayRecordList[i].exitImg?.let { imageList.add(it) }
            val postcard = ARouter.getInstance().build("/aisle/imageDetailActivity")
            postcard.withSerializable("IMAGE_LIST", imageList as Serializable).navigation()
        }
    }

    /**
     * The delete popup opens only while the host activity's titleBar is set. The text it returns
     * goes with the row's park code and id.
     */
    @SuppressLint("UseRequireInsteadOfGet")
    override fun onDeleteClickListener(view: View, i: Int) {
        ArrearsRecordActivity.titleBar?.let {
            val arrearsDeletePopUpWindow =
                    ArrearsDeletePopUpWindow(activity!!, it).builder()
            arrearsDeletePopUpWindow.setOnDeleteClickListener(object :
                    ArrearsDeletePopUpWindow.OnDeleteClickListener {
                override fun onDeleteClick(content: String) {
                    idList.clear()
                    // A row without an id sends no request, and the loading indicator is never
                    // shown.
                    notPayRecordList[i].id?.let { id ->
                        idList.add(id.toInt())
                        showLoading()
                        viewModel.requestNotPayDelete(notPayRecordList[i].parkCode.toString(),
                                content,
                                idList)
                    }
                }

            }).show()
        }
    }

    /**
     * Mirrors the entry-image handler with the exit image first, so the viewer opens on the image
     * that was tapped.
     */
    override fun onPlateImage2Click(view: View, i: Int) {
        imageList.clear()
        notPayRecordList[i].exitImg?.let { image ->
            imageList.add(image)
            notPayRecordList[i].enterImg?.let { imageList.add(it) }
            val postcard = ARouter.getInstance().build("/aisle/imageDetailActivity")
            postcard.withSerializable("IMAGE_LIST", imageList as Serializable).navigation()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Pull-to-refresh takes the same path as a filter change and starts again from page 1.
     */
    override fun onRefresh() {
        refreshData()
    }

    /**
     * Advances the page before requesting it, and asks for the totals again. A failure is rolled
     * back by the error observer through isLoadingMore.
     */
    override fun onLoadMore() {
        pageIndex += 1
        isLoadingMore = true
        showLoading()
        viewModel.requestArrearsRecordCount(parkCode, plateNumb, startTime, endTime)
        viewModel.requestArrearsRecordList(parkCode, plateNumb, startTime, endTime, pageIndex.toString())
    }

}

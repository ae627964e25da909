/*
 * Shows a paged, pull-to-refresh list of clear records for the current park, filtered by a date
 * range and an optional plate number. The filters live in startTime, endTime and the text of
 * mEdCarNumber, and the page number lives in index. refreshData resets to page 1 and empties the
 * list, while onLoadMore moves to the next page; both call viewModel.requestClearPage. The
 * fetchClearPageSuccess observer parses the JSON reply with Gson, appends rows to clearPageList
 * and hands that list to the adapter, or shows an exception fragment when a page is empty.
 * EventBus events from the keyboard search button and the exception page start a new search or a
 * retry.
 */
package com.android.icetech.car_park.basis.inventory

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.icetech.base.event.BaseEventData
import app.exception.ExceptionFragment
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.manager.ParkInfoManager
import com.android.icetech.base.ui.pop.OptionalTimePickerPopUpWindow
import app.picker.TimeRangePopup
import app.ui.smart.SmartRefreshUtils
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import app.util.time.DateUtils
import app.net.http.NetworkUtils
import com.android.icetech.base.utils.plate.CarNumberValidator
import app.ui.ResourceUtils
import app.util.log.ToastUtils
import com.android.icetech.car_park.R
import com.android.icetech.car_park.basis.inventory.adapter.InventoryClearRecordAdapter
import com.android.icetech.car_park.basis.inventory.entry.response.FetchInventoryClearRecordResponseDTO
import com.android.icetech.car_park.basis.inventory.viewmodel.InventoryClearRecordVM
import app.keyboard.KeyboardSearchUtil
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The activity is its own listener for title, pull-to-refresh, load-more and item clicks, and
 * initListener wires each of these to this instance.
 */
class InventoryClearRecordActivity : BaseMVVMActivity<InventoryClearRecordVM>(), OnTitleClickListener,
    SmartRefreshUtils.RefreshListener,
    SmartRefreshUtils.LoadMoreListener,InventoryClearRecordAdapter.OnItemClickListener {

    private lateinit var mTitleBarView: TitleBarView

    private lateinit var mSmartRefreshLayout: SmartRefreshLayout

    private lateinit var mSmartRefreshUtils: SmartRefreshUtils

    private lateinit var mRecyclerView: RecyclerView

    private lateinit var mTvTime: TextView

    private lateinit var mTvClearData: TextView

    private lateinit var mEdCarNumber: EditText

    private lateinit var mFrameLayout: FrameLayout

    /**
     * Assigned once in initView through initDataPicker, and viewClick dereferences it with !!, so
     * it relies on initView having run.
     */
    private var optionalTimePickerPopUpWindow: TimeRangePopup? = null

    private var inventoryClearRecordAdapter: InventoryClearRecordAdapter? = null

    private var keyboardUtil: KeyboardSearchUtil? = null

    /**
     * Holds the rows of every page loaded so far. refreshData empties it, and each successful
     * reply appends to it, so an adapter position maps straight to an index here.
     */
    private var clearPageList = mutableListOf<FetchInventoryClearRecordResponseDTO.DataBean.RowsBean>()

    /**
     * Passed to the picker when it is built, then set to true by a single-month pick and to false
     * by a range pick.
     */
    private var isShowMonthDate: Boolean = true

    /**
     * Query bounds sent with every page request. initTime sets them to ten-character date strings,
     * a month pick sets full day-start and day-end timestamps, and a range pick stores whatever
     * the picker returns.
     */
    private var startTime: String = ""
    private var endTime: String = ""

    private var plateNum: String = ""
    /**
     * One-based page number, sent as a string. onLoadMore raises it before requesting, refreshData
     * resets it to 1, and the error observer lowers it again when it is above 1.
     */
    private var index =1

    /**
     * 当前页面的异常分布
     */
    private fun initExceptionView() {
        val bundle = Bundle()
        bundle.putString(
            "EXCEPTION_TYPE",
            "EXCEPTION_TYPE_NO_HISTORY_REGISTER_DATA"
        )
        replaceFragment(
            supportFragmentManager,R.id.frame_layout,
            ExceptionFragment(),"FRAGMENT_EXCEPTION",bundle
        )
        // An empty page after the first one only means the data has run out, so the list stays
        // visible and load-more is marked finished. For example, an empty page 3 keeps the rows
        // from pages 1 and 2. On page 1 the list is hidden, and the no-data fragment in
        // frame_layout is shown instead.
        if (index >= 2) {
            mSmartRefreshLayout.visibility = View.VISIBLE
            mFrameLayout.visibility = View.GONE
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData()
        }else{
            mSmartRefreshLayout.visibility = View.GONE
            mFrameLayout.visibility = View.VISIBLE
        }
    }

    /**
     * 时间选择
     */
    private fun initDataPicker() {
        // The picker is anchored to the title bar and spans from its default start time to the
        // current date-time. Closing it only dismisses it and leaves the filters unchanged.
        optionalTimePickerPopUpWindow =
            OptionalTimePickerPopUpWindow(
                this,
                mTitleBarView,
                OptionalTimePickerPopUpWindow.DEFAULT_START_TIME,
                OptionalTimePickerPopUpWindow.CURRENT_DATE_TIME,
                isShowMonthDate
            )
                .setTips(
                    ResourceUtils.getString(
                        this,
                        R.string.str_more_one_year_record
                    )
                )
                .setLoop(false)
                .setOnCloseListener(object : OptionalTimePickerPopUpWindow.OnCloseListener {
                    override fun onClose() {
                        optionalTimePickerPopUpWindow?.dismiss()
                    }
                })
                .setOnConfirmListener(object : OptionalTimePickerPopUpWindow.OnConfirmListener {
                    @SuppressLint("SetTextI18n")
                    override fun onSingleConfirm(time: String?, isChange: Boolean) {
                        isShowMonthDate = true
                        mTvTime.text = "${time?.substring(0, 4)}${
                            ResourceUtils.getString(
                                this@InventoryClearRecordActivity,
                                R.string.str_year
                            )
                        }${time?.substring(5, 7)}${
                            ResourceUtils.getString(
                                this@InventoryClearRecordActivity,
                                R.string.str_month
                            )
                        }"
                        // The substrings assume the year at 0..3 and a two-digit month at 5..6.
                        // For example, a 30-day month gives startTime at day 01 00:00:00 and endTime
                        // at day 30 23:59:59.
                        val days = DateUtils.daysInMonth(
                            time?.substring(0, 4)!!.toInt(),
                            time.substring(5, 7).toInt()
                        )
                        startTime = "${time.substring(0, 4)}-${time.substring(5, 7)}-01 00:00:00"
                        // daysInMonth chooses the month's last day, so a leap-year February gives
                        // 29 and endTime ends at day 29. A count outside 28 to 31 matches no
                        // branch, and endTime keeps its previous value.
                        when (days) {
                            28 -> endTime =
                                "${time.substring(0, 4)}-${time.substring(5, 7)}-28 23:59:59"
                            29 -> endTime =
                                "${time.substring(0, 4)}-${time.substring(5, 7)}-29 23:59:59"
                            30 -> endTime =
                                "${time.substring(0, 4)}-${time.substring(5, 7)}-30 23:59:59"
                            31 -> endTime =
                                "${time.substring(0, 4)}-${time.substring(5, 7)}-31 23:59:59"
                        }
                        // Starts a fresh page-1 query with the new month bounds.
                        refreshData()
                    }

                    @SuppressLint("SetTextI18n")
                    override fun onRangeConfirm(
                        startTime: String?,
                        endTime: String?,
                        isChange: Boolean
                    ) {
                        // The parameters shadow the fields, so the qualified this is needed to
                        // write the fields. A null argument becomes the text "null" through
                        // toString.
                        this@InventoryClearRecordActivity.startTime = startTime.toString()
                        this@InventoryClearRecordActivity.endTime = endTime.toString()
                        isShowMonthDate = false
                        mTvTime.text =
                            "${this@InventoryClearRecordActivity.startTime} ${
                                ResourceUtils.getString(
                                    this@InventoryClearRecordActivity,
                                    R.string.str_to
                                )
                            } ${this@InventoryClearRecordActivity.endTime}"
                        refreshData()
                    }
                })
    }

    /**
     * 无网络时的异常页面
     */
    private fun addEmptyView(){
        val bundle = Bundle()
        bundle.putString(
            "EXCEPTION_TYPE",
            "EXCEPTION_TYPE_NO_NEW_WORK"
        )
        // Uses addFragment with the same FRAGMENT_EXCEPTION tag and container that
        // initExceptionView fills with replaceFragment.
        addFragment(
            supportFragmentManager,
            R.id.frame_layout,
            ExceptionFragment(),
            "FRAGMENT_EXCEPTION",
            bundle
        )
    }

    /**
     * 模糊搜索的软件盘管理
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initKeyBordUtils() {
        // On the first touch this builds the KeyboardSearchUtil for this field and calls
        // hideSoftInputMethod before showKeyboard. Later touches only call showKeyboard.
        mEdCarNumber.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                if (keyboardUtil == null) {
                    keyboardUtil = KeyboardSearchUtil(
                        this@InventoryClearRecordActivity,
                        mEdCarNumber
                    )
                    keyboardUtil?.hideSoftInputMethod()
                    keyboardUtil?.showKeyboard()
                } else {
                    keyboardUtil?.showKeyboard()
                }
                // Returning false leaves the touch unconsumed, so the EditText still handles it
                // normally.
                return false
            }
        })
    }

    /**
     * 初始化时间
     */
    @SuppressLint("SetTextI18n")
    private fun initTime() {
        // The current date-time has its slashes turned into dashes and ":00" appended before it is
        // passed to addDays with -365. Only the first ten characters of each bound are kept.
        val yearAgo: String =DateUtils.addDays(
            DateUtils.getCurrentDateTime().replace("/", "-") + ":00",
            -365
        )
        startTime = yearAgo.substring(0, 10)
        val now: String = DateUtils.getCurrentDateTime()
        endTime = now.substring(0, 10)
        mTvTime.text = "$startTime ${
            ResourceUtils.getString(
                this@InventoryClearRecordActivity,
                R.string.str_to
            )
        } $endTime"
    }

    /**
     * 刷新数据
     */
    private fun refreshData() {
        // notifyItemRangeRemoved needs the old size, so it must run before clear. Resetting index
        // means the next successful reply appends page 1 into an empty list.
        if (clearPageList.size > 0) {
            inventoryClearRecordAdapter?.notifyItemRangeRemoved(0, clearPageList.size)
            clearPageList.clear()
        }
        index = 1
        showLoadingDialog()
        // The plate filter is read from the field at call time, not from plateNum.
        viewModel.requestClearPage(
            ParkInfoManager.getInstance().getParkId().toString(),
            mEdCarNumber.text.toString(),index.toString(),
            startTime, endTime
        )
    }

    /**
     * 根据网络状态显示异常页面或请求数据
     */
    private fun showExceptionView() {
        // The -1 case hides the list and adds the network exception page. Any other value shows
        // the list and requests the current page.
        when (NetworkUtils.getNetworkType(this@InventoryClearRecordActivity)) {
            -1 -> {
                mSmartRefreshLayout.visibility = View.GONE
                mFrameLayout.visibility = View.VISIBLE
                addEmptyView()
            }
            else -> {
                mSmartRefreshLayout.visibility = View.VISIBLE
                mFrameLayout.visibility = View.GONE
                showLoadingDialog()
                // Unlike refreshData, this neither clears the list nor resets index, so a retry
                // asks again for whatever page index holds.
                viewModel.requestClearPage(
                    ParkInfoManager.getInstance().getParkId().toString(),
                    mEdCarNumber.text.toString(),index.toString(),
                    startTime, endTime
                )
            }
        }
    }


    override fun viewClick(view: View) {
        if (view.id == R.id.tv_time) {
            // The custom keyboard is hidden before the picker is toggled. When the picker is
            // already showing it is dismissed; otherwise setDate gets the current date-time with
            // dashes turned into slashes.
            if (keyboardUtil != null && keyboardUtil!!.isShow) {
                keyboardUtil!!.hideKeyboard()
            }
            if (optionalTimePickerPopUpWindow!!.isShowing()) {
                optionalTimePickerPopUpWindow?.dismiss()
            } else {
                optionalTimePickerPopUpWindow?.setDate(DateUtils.getCurrentDateTime().replace("-", "/"))
            }
        }
    }

    override val layoutId: Int
        get() = R.layout.activity_inventory_clear_record

    /**
     * The adapter is created in initView. If it were still null, the safe call would register no
     * item listener.
     */
    override fun initListener() {
        mTitleBarView.setOnLeftReturnClick(this)
        mTvTime.setOnClickListener(this)
        mSmartRefreshUtils.setRefreshListener(this)
        mSmartRefreshUtils.setLoadMoreListener(this)
        inventoryClearRecordAdapter?.setOnItemClickListener(this)
    }

    override fun initView() {
        mTitleBarView = findViewById(R.id.title_bar)
        mSmartRefreshLayout = findViewById(R.id.view_smart_refresh)
        mSmartRefreshUtils =
            SmartRefreshUtils.create(mSmartRefreshLayout, this@InventoryClearRecordActivity)
        mRecyclerView = findViewById(R.id.recycler_view)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        inventoryClearRecordAdapter = InventoryClearRecordAdapter(this)
        mRecyclerView.adapter = inventoryClearRecordAdapter
        mFrameLayout = findViewById(R.id.frame_layout)
        mTvTime = findViewById(R.id.tv_time)
        mTvClearData = findViewById(R.id.tv_clear_data)
        mEdCarNumber = findViewById(R.id.ed_car_number)
        // plateNum comes from the PLATE_NUM extra in inject and only prefills the field. Every
        // request reads the field's current text.
        mEdCarNumber.setText(plateNum)
        initKeyBordUtils()
        initTime()
        // Building the picker uses mTitleBarView and isShowMonthDate, so this call follows the
        // findViewById calls above.
        initDataPicker()
    }

    override fun inject() {
        // Pairs with the unregister in onDestroy. While registered, onEvent receives BaseEventData
        // on the main thread.
        EventBus.getDefault().register(this)
        intent.getStringExtra("PLATE_NUM")?.let {
            plateNum = it
        }
    }

    override fun vmAfterCreate() {
        // Starts the first request at page 1, or shows the network exception page, before the
        // observers below are attached.
        showExceptionView()
        viewModel.fetchClearPageSuccess.observe(this@InventoryClearRecordActivity, Observer {
            hideLoading()
            if(it!=null){
                // The reply arrives as a JSON string. setNoMoreData(false) clears the no-more-data
                // state that initExceptionView may have set on an earlier empty page. A missing
                // total is shown as the text "null".
                val fetchInventoryClearRecordResponseDTO = Gson().fromJson(it, FetchInventoryClearRecordResponseDTO::class.java)
                mSmartRefreshLayout.setNoMoreData(false)
                mTvClearData.text = ResourceUtils.getFormattedString(this@InventoryClearRecordActivity,R.string.str_clear_car,fetchInventoryClearRecordResponseDTO.data?.total.toString())
                val rows = fetchInventoryClearRecordResponseDTO.data?.rows
                // A non-empty page is appended, and the whole accumulated list goes to the
                // adapter, which then redraws every item.
                if (rows != null && rows.isNotEmpty()) {
                    mSmartRefreshUtils.success()
                    clearPageList.addAll(rows)
                    inventoryClearRecordAdapter?.setData(clearPageList)
                    inventoryClearRecordAdapter?.notifyDataSetChanged()
                    mSmartRefreshLayout.visibility = View.VISIBLE
                    mFrameLayout.visibility = View.GONE
                }else {
                    // On an empty page, autoRefresh is called on the refresh helper, and
                    // initExceptionView then chooses between the end-of-data state and the no-data
                    // page by index.
                    mSmartRefreshUtils.autoRefresh()
                    initExceptionView()
                }
            }
        })
        viewModel.fetchRequestError.observe(this@InventoryClearRecordActivity, Observer {
            hideLoading()
            // Rolling index back makes the next load-more ask for the same page again. A non-null
            // error message is shown as a toast.
            if (index > 1) {
                index--
            }
            it?.let {
                ToastUtils.showToast(this@InventoryClearRecordActivity, it)
            }
        })
    }

    override fun leftReturnOnClick() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventMsg: BaseEventData) {
        // A keyboard search hides the custom keyboard. An empty field refreshes with no plate
        // filter, and a non-empty field refreshes only if CarNumberValidator accepts it; otherwise
        // a toast asks for a valid plate. "EXCEPTION EVENT" retries through showExceptionView, and
        // other types are ignored.
        when (eventMsg.type) {
            "EVENT_KEYBOARD_SEARCH" -> {
                if (keyboardUtil != null && keyboardUtil!!.isShow) {
                    keyboardUtil!!.hideKeyboard()
                }
                if (ResourceUtils.isNotEmpty(mEdCarNumber.text.toString())) {
                    if (CarNumberValidator.isValid(mEdCarNumber.text.toString())) {
                        refreshData()
                    } else {
                        ToastUtils.showToast(
                            this@InventoryClearRecordActivity,
                            ResourceUtils.getString(this,
                                com.android.icetech.base.R.string.str_input_true_plate_num
                            )
                        )
                    }
                } else {
                    refreshData()
                }
            }
            "EXCEPTION EVENT" -> showExceptionView()
        }
    }

    override fun onItemClickListener(view: View, position: Int) {
        // The position indexes clearPageList, the same list given to the adapter. A row without an
        // id opens nothing, and otherwise the id is passed to the detail screen as
        // CLEAR_DETAIL_ID.
        if(clearPageList[position].id != null) {
            startActivity(Intent(this@InventoryClearRecordActivity,InventoryClearRecordDetailActivity::class.java).apply { putExtra(
                "CLEAR_DETAIL_ID",
                clearPageList[position].id
            ) })
        }
    }

    override fun onLoadMore() {
        // The page number goes up before the request. If the request fails, the error observer
        // lowers it again.
        index++
        showLoadingDialog()
        viewModel.requestClearPage(
            ParkInfoManager.getInstance().getParkId().toString(),
            mEdCarNumber.text.toString(),
            index.toString(),
            startTime, endTime
        )
    }

    /**
     * Pull-to-refresh goes through the same reset path as a new search.
     */
    override fun onRefresh() {
        refreshData()
    }

}

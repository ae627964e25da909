/*
 * Drives a paged record list: the subclass supplies the texts, the popup and the request, and this
 * class keeps the filter state, the page counter and the shown rows. Every load goes through
 * request(), which shows the loading dialog and asks for startTime to now at the current page.
 * reload() restarts at page one, and load-more advances the page first. Answers arrive through the
 * subclass's events, observed in vmAfterCreate: success replaces or extends the rows, and either
 * error undoes the page advance. The popup's callbacks update the filter bar and, for a filter or
 * a reset, reload.
 */
package com.android.icetech.disaster_plan

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.exception.ExceptionFragment
import app.picker.BasePopUpWindow
import app.ui.DeviceUiHelper
import app.ui.ResourceUtils
import app.ui.smart.SmartRefreshUtils
import app.util.log.ToastUtils
import app.util.time.DateUtils
import app.ui.base.SingleLiveEvent
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.frame.BaseViewModel
import com.android.icetech.base.ui.msg.MsgView
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import com.android.icetech.disaster_plan.R
import com.android.icetech.disaster_plan.adapter.DeviceCompileRecordAdapter
import com.android.icetech.disaster_plan.entry.response.FetchDeviceCompileHistoryResponseDTO
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * A record list of the disaster plan's device commands, opened from the device screen (its record bar, and after a
 * command) with the park shown there (FETCH_PARKING_NAME / FETCH_PARKING_ID); filtered by state and by a start time
 * from the popup's shortcuts, the last thirty days by default. Each kind of command gives its title, state names,
 * filter popup, events and request.
 */
abstract class DeviceCompileRecordActivity<VM : BaseViewModel> : BaseMVVMActivity<VM>(), OnTitleClickListener,
    SmartRefreshUtils.RefreshListener, SmartRefreshUtils.LoadMoreListener {

    /**
     * String resource id for the title bar, read in initView.
     */
    protected abstract val titleId: Int
    /**
     * Events the subclass's view model fires with each page's answer, observed once in
     * vmAfterCreate: listSuccess carries the rows, dataError an answer whose msg is toasted,
     * requestError a plain message.
     */
    protected abstract val listSuccess: SingleLiveEvent<FetchDeviceCompileHistoryResponseDTO>
    protected abstract val dataError: SingleLiveEvent<FetchDeviceCompileHistoryResponseDTO>
    protected abstract val requestError: SingleLiveEvent<String>

    /**
     * Turns a record's status code into display text; it is handed to the adapter as its lambda,
     * so it is called for each row while binding.
     */
    protected abstract fun stateName(code: String): String

    /** The filter popup under [anchor], reporting through [onFilterDismiss], [onFilter] and [onFilterReset]. */
    protected abstract fun createPopUp(anchor: View): BasePopUpWindow<*>

    /**
     * pageNo counts from 1. endTime is the current time cut to 16 characters with dashes turned
     * into slashes, and parkId is empty when no park extra was passed.
     */
    protected abstract fun request(startTime: String, endTime: String, statusList: List<String>, parkId: String, pageNo: Int)

    private lateinit var mTitleBarView: TitleBarView
    private lateinit var mTvParkName: TextView
    private lateinit var mLinScreen: LinearLayout
    private lateinit var mTvScreen: TextView
    private lateinit var mIvDoc: ImageView
    private lateinit var mMsgView: MsgView
    private lateinit var mViewLine: View
    private lateinit var mSmartRefreshLayout: SmartRefreshLayout
    private lateinit var mSmartRefreshUtils: SmartRefreshUtils
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mFrameLayout: FrameLayout
    /**
     * Created once in initView by the subclass, anchored under the divider line; the filter bar
     * shows and dismisses it.
     */
    private lateinit var mPopUpWindow: BasePopUpWindow<*>
    private lateinit var mAdapter: DeviceCompileRecordAdapter

    /**
     * The rows shown; the adapter is given this same list, so it is changed in place and never
     * replaced.
     */
    private val recordList: MutableList<FetchDeviceCompileHistoryResponseDTO.DataBean> = ArrayList()
    private var parkName = ""
    private var parkId = ""
    private var startTime = ""
    /**
     * The states chosen in the popup, as a copy of what onFilter received; empty by default and
     * after a reset.
     */
    private var statusList: List<String> = ArrayList()
    /**
     * The page last requested, counting from 1; raised before a load-more request and lowered
     * again if that request fails.
     */
    private var index = 1

    override val layoutId: Int
        get() = R.layout.activity_device_compile_record

    override fun inject() {
        parkName = DeviceUiHelper.nullToEmpty(intent.getStringExtra("FETCH_PARKING_NAME"))
        parkId = DeviceUiHelper.nullToEmpty(intent.getStringExtra("FETCH_PARKING_ID"))
        // The default filter is the last thirty days, set here so the first load already uses it.
        startTime = monthAgo()
    }

    override fun initView() {
        mTitleBarView = findViewById(R.id.title_bar)
        mTitleBarView.setTitleMessage(ResourceUtils.getString(this, titleId))
        mTvParkName = findViewById(R.id.tv_park_name)
        // initView reads parkName, so it relies on inject having run first; without a park name
        // the bar shows the all-parks text.
        mTvParkName.text = if (ResourceUtils.isNotEmpty(parkName)) parkName else ResourceUtils.getString(this, R.string.str_ops_all_park)
        mLinScreen = findViewById(R.id.lin_screen)
        mTvScreen = findViewById(R.id.tv_screen)
        mIvDoc = findViewById(R.id.iv_doc)
        mMsgView = findViewById(R.id.view_msg)
        mViewLine = findViewById(R.id.view_line)
        mSmartRefreshLayout = findViewById(R.id.view_smart_refresh)
        mSmartRefreshUtils = SmartRefreshUtils.create(mSmartRefreshLayout, this)
        mRecyclerView = findViewById(R.id.recycler_view)
        mFrameLayout = findViewById(R.id.frame_layout)
        mAdapter = DeviceCompileRecordAdapter(this) { stateName(it) }
        mAdapter.setEntry(recordList)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = mAdapter
        mPopUpWindow = createPopUp(mViewLine)
    }

    protected fun onFilterDismiss() {
        resetScreenColor()
    }

    /**
     * selectCount drives the badge. An empty time falls back to thirty days back, and the states
     * are copied so that later changes to the popup's list do not alter the query. Either way the
     * list reloads from page one.
     */
    protected fun onFilter(selectCount: Int, time: String, states: List<String>) {
        showFilterCount(selectCount)
        startTime = if (ResourceUtils.isNotEmpty(time)) time else monthAgo()
        statusList = ArrayList(states)
        reload()
    }

    /**
     * Returns every filter to its default and reloads from page one; showFilterCount(0) also
     * restores the bar's colours.
     */
    protected fun onFilterReset() {
        showFilterCount(0)
        startTime = monthAgo()
        statusList = ArrayList()
        reload()
    }

    override fun initListener() {
        mTitleBarView.setOnLeftReturnClick(this)
        mLinScreen.setOnClickListener(this)
        mSmartRefreshUtils.setRefreshListener(this)
        mSmartRefreshUtils.setLoadMoreListener(this)
    }

    override fun vmAfterCreate() {
        listSuccess.observe(this, Observer {
            hideLoading()
            // A missing data list counts as an empty page.
            val page = it?.data ?: ArrayList()
            // Page one replaces the rows (a refresh or a new filter); later pages append.
            if (index == 1) {
                mAdapter.notifyItemRangeRemoved(0, recordList.size)
                recordList.clear()
            }
            recordList.addAll(page)
            mAdapter.notifyDataSetChanged()
            // Example: an empty first page shows the no-data fragment, and an empty third page
            // after 40 shown rows stops load-more with no more data. Any non-empty page counts as
            // success and shows the list again. A short page alone does not end load-more; only an
            // empty one does.
            when {
                recordList.isEmpty() -> showEmpty()
                page.isEmpty() -> mSmartRefreshUtils.finishLoadMoreWithNoMoreData()
                else -> {
                    mSmartRefreshUtils.success()
                    mSmartRefreshLayout.visibility = View.VISIBLE
                    mFrameLayout.visibility = View.GONE
                }
            }
        })
        dataError.observe(this, Observer {
            hideLoading()
            mSmartRefreshUtils.fail()
            // Undoes the advance made by onLoadMore, so the next load-more asks for the same page
            // again; on page one it stays 1.
            if (index > 1) index--
            it?.msg?.let { msg -> ToastUtils.showToast(this, msg) }
        })
        requestError.observe(this, Observer {
            hideLoading()
            mSmartRefreshUtils.fail()
            // The same rollback as for dataError, so a failed request also leaves the page counter
            // where it was.
            if (index > 1) index--
            if (it != null) ToastUtils.showToast(this, it)
        })
        // The first load runs only after all three observers are attached, so its answer has an
        // observer.
        reload()
    }

    override fun viewClick(view: View) {
        if (view.id == R.id.lin_screen) {
            // The bar toggles the popup, and its colour and arrow show whether the popup is open;
            // dismissing here restores them directly.
            if (mPopUpWindow.isShowing()) {
                mPopUpWindow.dismiss()
                resetScreenColor()
            } else {
                mPopUpWindow.show()
                mTvScreen.setTextColor(ResourceUtils.getColor(this, R.color.color_blue_007EE6))
                mIvDoc.setImageDrawable(ResourceUtils.getDrawable(this, R.drawable.ic_up_arrow_doc))
            }
        }
    }

    override fun onRefresh() {
        reload()
    }

    override fun onLoadMore() {
        // Advanced before the request so that request() sends the next page; the error observers
        // step it back on failure.
        index++
        request()
    }

    override fun leftReturnOnClick() {
        finish()
    }

    private fun reload() {
        // Used for pull-to-refresh, every filter change and the first load.
        index = 1
        request()
    }

    private fun request() {
        showLoadingDialog()
        // The end of the range is always the moment of this request. substring(0, 16) keeps the
        // date, hour and minute and needs at least 16 characters.
        val now = DateUtils.getCurrentDateTime().substring(0, 16).replace("-", "/")
        request(startTime, now, statusList, parkId, index)
    }

    /** The start of the default range: thirty days back, in the popup's "yyyy/MM/dd HH:mm" form. */
    private fun monthAgo(): String =
        DateUtils.addDays(DateUtils.getCurrentDateTime(), -30).substring(0, 16).replace("-", "/")

    private fun showFilterCount(count: Int) {
        // A positive count replaces the arrow with a badge; zero or less hides the badge, brings
        // the arrow back and restores the default colours.
        if (count > 0) {
            mMsgView.text = count.toString()
            mMsgView.visibility = View.VISIBLE
            mIvDoc.visibility = View.GONE
        } else {
            mMsgView.visibility = View.GONE
            mIvDoc.visibility = View.VISIBLE
            resetScreenColor()
        }
    }

    private fun resetScreenColor() {
        mTvScreen.setTextColor(ResourceUtils.getColor(this, R.color.color_grey_333333))
        mIvDoc.setImageDrawable(ResourceUtils.getDrawable(this, R.drawable.ic_down_arrow_doc))
    }

    private fun showEmpty() {
        // The no-data fragment takes the list's place: the refresh layout is hidden and the frame
        // holding the fragment is shown, and the success branch reverses this.
        val bundle = Bundle().apply { putString("EXCEPTION_TYPE", "EXCEPTION_TYPE_NO_DATA") }
        replaceFragment(supportFragmentManager, R.id.frame_layout, ExceptionFragment(), "FRAGMENT_EXCEPTION", bundle)
        mSmartRefreshLayout.visibility = View.GONE
        mFrameLayout.visibility = View.VISIBLE
    }
}

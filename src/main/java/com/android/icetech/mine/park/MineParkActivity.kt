/*
 * Shows the signed-in user's parks as a paged list that can be filtered by one selected park and
 * by a set of park types, loaded through MineParkVM. Each fresh load goes through refreshData,
 * which empties parkList, sets index back to page 1 and requests again. Load-more raises index,
 * and each successful response appends its rows to parkList. A park picked on another screen
 * arrives as an EventBus event, while the filter popup's confirm and reset callbacks rewrite
 * parkTypeList, and both paths then refresh. initListener uses mineParkAdapter and
 * mSmartRefreshUtils, which initView creates, so it depends on initView running first.
 */
package com.android.icetech.mine.park

import android.annotation.SuppressLint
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
import com.android.icetech.base.event.EventThirdStringDTO
import app.exception.ExceptionFragment
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.ui.msg.MsgView
import app.ui.smart.SmartRefreshUtils
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import app.ui.DeviceUiHelper
import app.ui.ResourceUtils
import app.util.log.ToastUtils
import com.android.icetech.base.voice.StuckVehicleManagerActivity
import com.android.icetech.mine.R
import mine.park.adapter.MineParkAdapter
import com.android.icetech.mine.response.FetchVIPParkListResponseDTO
import app.update.popup.MineParkScreenPopUpWindow
import com.android.icetech.mine.viewmodel.MineParkVM
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * ARouter path that other modules use to open this screen.
 */
@Route(path = "/mine/mineParkActivity")
class MineParkActivity : BaseMVVMActivity<MineParkVM>(), OnTitleClickListener, MineParkAdapter.OnItemClickListener, SmartRefreshUtils.RefreshListener, SmartRefreshUtils.LoadMoreListener {

    private lateinit var mTvSearch: TextView
    private lateinit var mIvClear: ImageView
    private lateinit var mTvScreen: TextView
    private lateinit var mTitleBarView: TitleBarView
    private lateinit var mIvDoc: ImageView
    private lateinit var mMsgView: MsgView
    private lateinit var mSmartRefresh: SmartRefreshLayout
    private lateinit var mViewLine: View
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mFrameLayout: FrameLayout
    private lateinit var mSmartRefreshUtils: SmartRefreshUtils

    private var mineParkAdapter: MineParkAdapter? = null

    private var mineParkScreenPopUpWindow: MineParkScreenPopUpWindow? = null

    /**
     * Collects rows across all loaded pages. Adapter positions in the item callbacks index
     * directly into this list.
     */
    private var parkList: MutableList<FetchVIPParkListResponseDTO.DataBean.RowsBean> = arrayListOf()

    /**
     * The same list instance is passed to every request. The popup callbacks change its contents
     * in place and never reassign it.
     */
    private var parkTypeList: MutableList<String> = arrayListOf()

    private var currentParkName: String = ""

    /**
     * An empty value means no single-park filter. onEvent sets it, and the clear icon empties it
     * again.
     */
    private var currentParkCode: String = ""

    /**
     * One-based page number. refreshData resets it to 1, onLoadMore adds one, and a failed request
     * takes one off if it is above 1.
     */
    private var index: Int = 1

/*********************************************************************
 **********************************内部公开方法*************************
 *********************************************************************/

    override val layoutId: Int
        get() = R.layout.activity_mine_park

    override fun initListener() {
        mTvSearch.setOnClickListener(this)
        mTvScreen.setOnClickListener(this)
        mIvClear.setOnClickListener(this)
        mTitleBarView.setOnLeftReturnClick(this)
        // mineParkAdapter is non-null only once initView has built it.
        mineParkAdapter?.setOnItemClickListener(this)
        mSmartRefreshUtils.setLoadMoreListener(this)
        mSmartRefreshUtils.setRefreshListener(this)
    }

    override fun initView() {
        mTitleBarView = findViewById(R.id.title_bar)
        mTvSearch = findViewById(R.id.tv_search)
        mTvSearch.hint = ResourceUtils.getString(this, R.string.str_input_park_names)
        mIvClear = findViewById(R.id.iv_clear)
        mTvScreen = findViewById(R.id.tv_screen)
        mIvDoc = findViewById(R.id.iv_doc)
        mMsgView = findViewById(R.id.view_msg)
        mSmartRefresh = findViewById(R.id.view_smart_refresh)
        mViewLine = findViewById(R.id.view_line)
        mFrameLayout = findViewById(R.id.frame_layout)
        mSmartRefreshUtils = SmartRefreshUtils.create(mSmartRefresh, this)

        mRecyclerView = findViewById(R.id.recycler_view)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mineParkAdapter = MineParkAdapter(this)
        mRecyclerView.adapter = mineParkAdapter
        initMineParkScreenPopupWindow()
    }

    override fun viewClick(view: View) {
        when (view.id) {
            R.id.tv_search -> {
                // Passes the current selection to the park picker. onEvent's
                // EVENT_UPDATE_PARK_NAME branch sets these same two fields and refreshes.
                ARouter.getInstance().build("/disaster/disasterSelectParkingActivity")
                        .withString("FETCH_PARKING_NAME", currentParkName)
                        .withString("FETCH_PARKING_CODE", currentParkCode)
                        .withBoolean("FETCH_TITLE_TYPE", true)
                        .withBoolean("NEED_PARK_CODE", true)
                        .navigation()
            }
            R.id.tv_screen -> {
                // The popup is built in initView through initMineParkScreenPopupWindow, so the
                // non-null assertion relies on that call having run.
                val isShow = mineParkScreenPopUpWindow!!.isShowing()
                if (isShow) {
                    mineParkScreenPopUpWindow?.dismiss()
                    resetScreenColor()
                } else {
                    mineParkScreenPopUpWindow?.show()
                    // While the popup is open, the filter label turns blue and shows an up arrow.
                    // resetScreenColor sets them back to grey and a down arrow.
                    mTvScreen.setTextColor(ResourceUtils.getColor(this, R.color.color_blue_007EE6))
                    mIvDoc.setImageDrawable(ResourceUtils.getDrawable(this, R.drawable.ic_up_arrow_doc))
                }
            }
            R.id.iv_clear -> {
                // Clears only the park filter. parkTypeList is kept, so the refresh still applies
                // any chosen types.
                mIvClear.visibility = View.GONE
                currentParkName = ""
                currentParkCode = ""
                mTvSearch.text = ""
                refreshData()
            }
        }
    }

    override fun inject() {
        EventBus.getDefault().register(this)
    }

    override fun vmAfterCreate() {
        showLoadingDialog()
        // The first request uses page 1 with an empty park code and empty types. The observers are
        // attached just after it, and LiveData still delivers a value set before observe once the
        // activity is active.
        viewModel.requestMineParkList(parkCode = currentParkCode, index = index, parkTypes = parkTypeList)
        viewModel.fetchMineParkListSuccess.observe(this, Observer {
            hideLoading()
            if (null == it) return@Observer
            // Turns load-more back on after every response, so a earlier no-more-data state does
            // not stick after a refresh.
            mSmartRefresh.setNoMoreData(false)
            // A null data object, null rows or an empty rows list all count as an empty result.
            if (null == it.data || null == it.data!!.rows || it.data!!.rows!!.isEmpty()) {
                mSmartRefreshUtils.autoRefresh()
                addEmptyView()
                return@Observer
            }
            mSmartRefreshUtils.success()
            // Pages accumulate here. For example, two loads of 20 rows give parkList 40 entries,
            // and the whole list is handed to the adapter again.
            parkList.addAll(it.data!!.rows!!)
            mineParkAdapter?.setEntry(parkList)
            mineParkAdapter?.notifyDataSetChanged()
            mSmartRefresh.visibility = View.VISIBLE
            mFrameLayout.visibility = View.GONE
        })
        // An error hides the loading dialog and shows the message as a toast. parkList is left
        // unchanged, and a failed load-more steps index back.
        viewModel.fetchRequestError.observe(this, Observer {
            hideLoading()
            if (index > 1) {
                index--
            }
            if (null == it) return@Observer
            it.apply {
                ToastUtils.showToast(this@MineParkActivity, this)
            }
        })

    }

/*********************************************************************
 **********************************内部私有方法*************************
 *********************************************************************/

    /**
     * 添加空页面
     */
    private fun addEmptyView() {
        val value = Bundle()
        value.putString("EXCEPTION_TYPE", "EXCEPTION_TYPE_NO_DATA")
        replaceFragment(supportFragmentManager, R.id.frame_layout, ExceptionFragment(), "FRAGMENT_EXCEPTION", value)
        // An index of 2 or more means the empty result came from load-more. In that case the
        // loaded rows stay visible and the footer is marked as having no more data. On page 1 the
        // exception fragment takes the place of the list.
        if (index >= 2){
            mSmartRefresh.visibility = View.VISIBLE
            mFrameLayout.visibility = View.GONE
            mSmartRefresh.finishLoadMoreWithNoMoreData()
        }else{
            mSmartRefresh.visibility = View.GONE
            mFrameLayout.visibility = View.VISIBLE
        }

    }

    /**
     * 初始化停车场分组筛选弹框
     */
    private fun initMineParkScreenPopupWindow() {
        mineParkScreenPopUpWindow = MineParkScreenPopUpWindow(this, mViewLine)
                .builder()
                .setOnDismissClickListener(object : MineParkScreenPopUpWindow.OnDismissClickListener {
                    override fun onDismissClick() {
                        resetScreenColor()
                    }
                })
                .setConfirmListener(object : MineParkScreenPopUpWindow.OnConfirmListener {
                    override fun onConfirm(count: Int, compileTypeList: List<String>) {
                        // A positive count replaces the arrow with a badge. For example,
                        // confirming 3 types shows "3".
                        if (count > 0) {
                            mMsgView.text = count.toString()
                            mMsgView.visibility = View.VISIBLE
                            mIvDoc.visibility = View.GONE
                        } else {
                            mMsgView.visibility = View.GONE
                            mIvDoc.visibility = View.VISIBLE
                            resetScreenColor()
                        }
                        // The previous selection is always dropped first, so confirming with an
                        // empty list leaves no type filter.
                        if (parkTypeList.isNotEmpty()) parkTypeList.clear()
                        if (compileTypeList.isNotEmpty()) parkTypeList.addAll(compileTypeList)
                        refreshData()
                    }
                })
                .setResetListener(object : MineParkScreenPopUpWindow.OnResetListener {
                    // Reset clears the type filter and the badge but keeps the selected park code.
                    override fun onReset() {
                        mMsgView.visibility = View.GONE
                        mIvDoc.visibility = View.VISIBLE
                        resetScreenColor()
                        parkTypeList.clear()
                        refreshData()
                    }
                })

    }

    /**
     * 刷新数据
     */
    private fun refreshData() {
        // Tells the adapter that rows 0 to size-1 are being removed before clearing the backing
        // list. With 20 rows, the removed range starts at 0 and has a count of 20.
        if (parkList.size > 0) {
            mineParkAdapter?.notifyItemRangeRemoved(0, parkList.size)
            parkList.clear()
        }
        showLoadingDialog()
        // A refresh always restarts at page 1, no matter how many pages were loaded before.
        index = 1
        viewModel.requestMineParkList(parkCode = currentParkCode, index = index, parkTypes = parkTypeList)
    }

    /**
     * 重置筛选按钮颜色
     */
    private fun resetScreenColor() {
        mTvScreen.setTextColor(ResourceUtils.getColor(this, R.color.color_grey_333333))
        mIvDoc.setImageDrawable(ResourceUtils.getDrawable(this, R.drawable.ic_down_arrow_doc))
    }

/*********************************************************************
 **********************************内部公开回调方法*********************
 *********************************************************************/

    override fun leftReturnOnClick() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        onEvent(EventThirdStringDTO("", "", ""))
        // Matches the register call in inject. Without it the bus would keep a reference to this
        // destroyed activity and keep delivering events to it.
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN delivery runs the handler on the UI thread, so it can update the views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    fun onEvent(eventMsg: EventThirdStringDTO) {
        when (eventMsg.key) {
            "EVENT_UPDATE_PARK_NAME" -> {
                currentParkName = DeviceUiHelper.nullToEmpty(eventMsg.value1)
                currentParkCode = DeviceUiHelper.nullToEmpty(eventMsg.value2)
                mTvSearch.text = currentParkName
                // Shows the clear icon once a park is chosen. Tapping it runs the iv_clear branch
                // of viewClick.
                mIvClear.visibility = View.VISIBLE
                refreshData()
            }
        }
    }

    companion object{
        /**
         * Intent extra key that tells the membership apply screen which entry point opened it.
         */
        const val FROM_TYPE = "FROM_TYPE"
    }

    override fun onLoadMore() {
        // The page is raised before the request is sent. If the request fails, the
        // fetchRequestError observer takes it back down.
        index++
        showLoadingDialog()
        viewModel.requestMineParkList(parkCode = currentParkCode, index = index, parkTypes = parkTypeList)
    }

    override fun onOpenVIPClickListener(view: View, position: Int) {
        // The position is used without a bounds check. It assumes the adapter shows exactly the
        // rows in parkList.
        val rowsBean = parkList[position]
        ARouter.getInstance().build("/membership/memberShipApplyActivity")
                .withString(FROM_TYPE,"1")
                .withString(StuckVehicleManagerActivity.PARK_CODE,rowsBean.parkCode)
                .withString(StuckVehicleManagerActivity.PARK_NAME,rowsBean.parkName)
                .withString(StuckVehicleManagerActivity.PARK_DATA_COLLECTION,rowsBean.dataCollection)
                .navigation()
    }

    override fun onRefresh() {
        // A pull-to-refresh follows the same path as a filter change: the list is cleared and page
        // 1 is requested.
        refreshData()
    }

    override fun onRenewVIPClickListener(view: View, position: Int) {
        val rowsBean = parkList[position]
        // A row whose dataCollection equals "3" gets the cloud-mode toast instead of opening the
        // renew screen, which is opened with FROM_TYPE "2".
        if (rowsBean.dataCollection == "3") {
            ToastUtils.showToast(this, ResourceUtils.getString(this, R.string.str_cloud_mode_tip))
        } else {
            ARouter.getInstance().build("/membership/memberShipApplyActivity")
                    .withString(FROM_TYPE, "2")
                    .withString(StuckVehicleManagerActivity.PARK_CODE, rowsBean.parkCode)
                    .withString(StuckVehicleManagerActivity.PARK_NAME, rowsBean.parkName)
                    .navigation()
        }
    }

    override fun onSettingServiceClickListener(view: View, position: Int) {
        val rowsBean = parkList[position]
        // Uses the same dataCollection check as renew before it opens the service settings screen.
        if (rowsBean.dataCollection == "3") {
            ToastUtils.showToast(this, ResourceUtils.getString(this, R.string.str_cloud_mode_tip))
        } else {
            ARouter.getInstance().build("/membership/operationServiceSettingActivity")
                    .withString(StuckVehicleManagerActivity.PARK_CODE, rowsBean.parkCode)
                    .withString(StuckVehicleManagerActivity.PARK_NAME, rowsBean.parkName)
                    .navigation()
        }
    }


}

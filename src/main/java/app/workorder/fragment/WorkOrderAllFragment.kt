/*
 * Shows one paged list of work orders, filtered by the fragment arguments, and opens other screens
 * for the row that is tapped. inject copies the filters into fields, initView builds the views and
 * the adapter, and vmAfterCreate sends the first request and observes the view model's success and
 * error results. Each request uses the same filters and differs only in pageIndex: onLoadMore
 * raises it and onRefresh resets it to 1. Successful rows are appended to workOrderList, which the
 * adapter is given, and the click handlers use that list's positions. The observers use views set
 * in initView, so initView must run before any result arrives.
 */
package app.workorder.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.exception.ExceptionFragment
import com.android.icetech.base.frame.BaseMVVMFragment
import app.ui.smart.SmartRefreshUtils
import app.util.log.ToastUtils
import com.ellerix.android.work_order.R
import com.ellerix.android.work_order.WorkOrderCreateActivity
import com.ellerix.android.work_order.WorkOrderDetailActivity
import com.ellerix.android.work_order.WorkOrderOperationActivity
import app.workorder.adapter.WorkOrderAllAdapter
import com.android.icetech.base.ui.pop.entry.enum_.WorkOrderStateEnum
import com.ellerix.android.work_order.entry.response.FetchWorkOrderListResponseDTO
import com.ellerix.android.work_order.viewmodel.WorkOrderManagerVM
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * @Description: 全部工单页面
 */
class WorkOrderAllFragment :
    BaseMVVMFragment<WorkOrderManagerVM>(),
    WorkOrderAllAdapter.OnItemClickListener,
    SmartRefreshUtils.LoadMoreListener,
    SmartRefreshUtils.RefreshListener {
    /**
     * These lateinit views are assigned in initView; reading one before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var smartRefreshLayout: SmartRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var smartRefreshUtils: SmartRefreshUtils
    private lateinit var frameLayout: FrameLayout
    /**
     * The adapter is created only when an activity is attached, so every use goes through ?. and
     * is skipped when it is null.
     */
    private var adapter: WorkOrderAllAdapter? = null
    /**
     * The filter fields stay empty strings unless inject finds the matching argument, and every
     * request sends them unchanged.
     */
    private var startTime = ""
    private var endTime = ""
    private var parkId = ""
    private var workOrderCode = ""
    private var workOrderOwner = ""
    /**
     * The page number starts at 1. onLoadMore increments it, refreshData resets it, and a failed
     * request steps it back while it is above 1.
     */
    private var pageIndex = 1
    private var workOrderTypeList: MutableList<String> = ArrayList()
    private var workOrderPriorityList: MutableList<String> = ArrayList()
    /**
     * Rows from every loaded page accumulate here, so a row's adapter position is also its index
     * in this list.
     */
    private var workOrderList: MutableList<FetchWorkOrderListResponseDTO.DataBean.RowsBean> = ArrayList()

    /**
     * description ：显示空数据页面
     */
    private fun addEmptyView() {
        // The exception fragment is given this bundle and replaces whatever is in the list's frame
        // container.
        val bundle = Bundle()
        bundle.putString("EXCEPTION_TYPE", "EXCEPTION_TYPE_COMMON_NO_DATA")
        fragmentManager?.let {
            replaceFragment(
                it,
                R.id.frame_layout_recycler,
                ExceptionFragment(),
                "FRAGMENT_EXCEPTION",
                bundle
            )
        }
        // 加载更多无数据时保留已有列表
        if (pageIndex >= 2) {
            // For example, if page 2 comes back empty, the page-1 rows stay visible and the footer
            // switches to the no-more-data state. An empty page 1 hides the refresh layout and
            // shows the frame instead.
            smartRefreshLayout.visibility = View.VISIBLE
            frameLayout.visibility = View.GONE
            smartRefreshLayout.finishLoadMoreWithNoMoreData()
        } else {
            smartRefreshLayout.visibility = View.GONE
            frameLayout.visibility = View.VISIBLE
        }
    }

    /**
     * 刷新数据
     *
     */
    private fun refreshData() {
        // The removal is reported with the current size before clearing. For example, 20 rows are
        // reported as removed from range 0 to 19.
        if (workOrderList.size > 0) {
            adapter?.notifyItemRangeRemoved(0, workOrderList.size)
            workOrderList.clear()
        }
        // With the list empty and the page set to 1, the next success fills the list with page 1
        // alone.
        pageIndex = 1
        showLoading()
        viewModel.requestWorkOrderList(
            pageIndex,
            "",
            parkId,
            workOrderCode,
            workOrderOwner,
            startTime,
            endTime,
            workOrderTypeList,
            workOrderPriorityList
        )
    }

    /**
     * 初始化监听
     *
     */
    override fun initListener() {
        adapter?.setOnItemClickListener(this)
        smartRefreshUtils.setLoadMoreListener(this)
        smartRefreshUtils.setRefreshListener(this)
    }

    /**
     * 读取传入参数
     *
     */
    override fun inject() {
        // Each filter is overwritten only when its key is present; a missing key keeps the
        // default.
        arguments?.getString("WORK_ORDER_START_TIME")?.let {
            startTime = it
        }
        arguments?.getString("WORK_ORDER_END_TIME")?.let {
            endTime = it
        }
        arguments?.getString("FETCH_PARKING_ID")?.let {
            parkId = it
        }
        arguments?.getString("WORK_ORDER_CODE")?.let {
            workOrderCode = it
        }
        arguments?.getString("WORK_ORDER_OWNER_LIST")?.let {
            workOrderOwner = it
        }
        // Calling addAll appends, so running inject twice on the same instance would repeat the
        // type and priority entries.
        arguments?.getSerializable("WORK_ORDER_TYPE_LIST")?.let {
            workOrderTypeList.addAll(it as MutableList<String>)
        }
        arguments?.getSerializable("WORK_ORDER_PRIORITY_LIST")?.let {
            workOrderPriorityList.addAll(it as MutableList<String>)
        }
    }

    /**
     * 描述：关闭工单
     *
     */
    @SuppressLint("UseRequireInsteadOfGet")
    override fun onItemCloseClickListener(view: View, position: Int) {
        // The operation screen receives type "1" and the id of the row at the tapped position.
        val intent = Intent(activity, WorkOrderOperationActivity::class.java)
        intent.putExtra(
            "WORK_ORDER_TYPE",
            "1"
        )
        intent.putExtra(
            "WORK_ORDER_ID",
            workOrderList[position].id
        )
        startActivity(intent)
    }

    /**
     * 请求数据并观察ViewModel
     *
     */
    override fun vmAfterCreate() {
        // On first creation pageIndex is still 1, so this loads the first page with the injected
        // filters.
        showLoading()
        viewModel.requestWorkOrderList(
            pageIndex,
            "",
            parkId,
            workOrderCode,
            workOrderOwner,
            startTime,
            endTime,
            workOrderTypeList,
            workOrderPriorityList
        )
        // The observer is tied to the fragment's lifecycle. A null response or a null data field
        // only dismisses the loading state.
        viewModel.fetchWorkOrderListSuccess.observe(
            this,
            Observer<FetchWorkOrderListResponseDTO?> { fetchResponse ->
                dismissLoading()
                if (fetchResponse != null) {
                    val data = fetchResponse.data
                    if (data != null) {
                        // The no-more-data state set by an earlier empty page is cleared whenever
                        // a page arrives with data.
                        smartRefreshLayout.setNoMoreData(false)
                        // For example, if page 1 and page 2 each return 10 rows, the list holds 20
                        // and the adapter is handed all of them.
                        if (data.rows != null && !data.rows!!.isEmpty()) {
                            smartRefreshUtils.success()
                            data.rows?.let { rows ->
                                workOrderList.addAll(rows)
                                adapter?.setData(workOrderList)
                                adapter?.notifyDataSetChanged()
                                smartRefreshLayout.visibility = View.VISIBLE
                                frameLayout.visibility = View.GONE
                            }
                        } else {
                            // Missing or empty rows end in addEmptyView, which uses pageIndex to
                            // choose between keeping the list and showing the empty page.
                            smartRefreshUtils.autoRefresh()
                            addEmptyView()
                        }
                    }
                }
            })
        // A failed request hides the loading state and shows the message; the list stays as it
        // was, and a failed load-more steps pageIndex back.
        viewModel.fetchRequestError.observe(this, Observer<String?> { message ->
            dismissLoading()
            if (pageIndex > 1) {
                pageIndex--
            }
            // A null message shows no toast, and the toast is also skipped when no activity is
            // attached.
            if (message != null) {
                activity?.let { hostActivity ->
                    ToastUtils.instance.showToast(hostActivity, message)
                }
            }
        })
    }

    /**
     * 详情
     *
     */
    override fun onItemClickListener(view: View, position: Int) {
        // The detail screen gets only the id. It is started through the activity, so nothing opens
        // while the fragment is detached.
        val intent = Intent(activity, WorkOrderDetailActivity::class.java)
        intent.putExtra(
            "WORK_ORDER_ID",
            workOrderList[position].id
        )
        activity?.startActivity(intent)
    }

    /**
     * 上拉加载回调
     *
     */
    override fun onLoadMore() {
        // The page is raised before the request, so the success observer appends the next page; if
        // the request fails, the error observer undoes the increment.
        pageIndex++
        showLoading()
        viewModel.requestWorkOrderList(
            pageIndex,
            "",
            parkId,
            workOrderCode,
            workOrderOwner,
            startTime,
            endTime,
            workOrderTypeList,
            workOrderPriorityList
        )
    }

    /**
     * 下拉刷新回调
     *
     */
    override fun onRefresh() {
        // Pull-to-refresh discards the loaded rows and starts again from page 1.
        refreshData()
    }

    /**
     * The fragment inflates this layout.
     */
    override val layoutId: Int
        /**
         * 绑定布局
         */
        get() = R.layout.fragment_work_order_all

    /**
     * 编辑
     *
     */
    @SuppressLint("UseRequireInsteadOfGet")
    override fun onItemEditClickListener(view: View, position: Int) {
        // An order in progress shows "取消工单" on this button, which closes it.
        if (workOrderList[position].status == WorkOrderStateEnum.TYPE_PROCESS.code) {
            // Returning here keeps the edit screen from also opening for an order in progress.
            onItemCloseClickListener(view, position)
            return
        }
        // The create screen receives type "2" plus the row's id and park name, id and code, so it
        // edits that order for its park.
        val intent = Intent(activity, WorkOrderCreateActivity::class.java)
        intent.putExtra(
            "WORK_ODER_TYPE",
            "2"
        )
        intent.putExtra(
            "WORK_ORDER_ID",
            workOrderList[position].id
        )
        intent.putExtra(
            "FETCH_PARKING_NAME",
            workOrderList[position].parkName
        )
        intent.putExtra(
            "FETCH_PARKING_ID",
            workOrderList[position].parkId
        )
        intent.putExtra(
            "FETCH_PARKING_CODE",
            workOrderList[position].parkCode
        )
        startActivity(intent)
    }

    /**
     * 初始化布局
     *
     */
    override fun initView(inflate: View) {
        smartRefreshLayout = inflate.findViewById(R.id.view_smart_refresh)
        activity?.let {
            // The refresh helper is built in pure-scroll mode and only when an activity is
            // attached.
            smartRefreshUtils = SmartRefreshUtils.create(smartRefreshLayout, it).pureScrollMode()
        }
        recyclerView = inflate.findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        activity?.let {
            adapter = WorkOrderAllAdapter(it)
        }
        recyclerView.adapter = adapter
        // This is the same container that addEmptyView fills with the exception fragment.
        frameLayout = inflate.findViewById(R.id.frame_layout_recycler)
    }

    /**
     * 点击事件
     *
     */
    override fun viewClick(view: View) {}
}

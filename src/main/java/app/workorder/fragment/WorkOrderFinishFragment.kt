/*
 * Shows a paged list of work orders, requested with status "2" and with the filter values passed
 * in as fragment arguments. The user can pull to refresh, load more pages and tap a row to open
 * that order's detail screen. observeViewModel sends the first request and registers observers for
 * success and error. Each successful page is appended to workOrderList, which both the adapter and
 * item clicks read. An empty page shows a placeholder instead, and a failed request moves the page
 * counter back.
 */
package app.workorder.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.exception.ExceptionFragment
import app.ui.base.BaseFragment
import app.ui.smart.SmartRefreshUtils
import app.util.log.ToastUtils
import app.workorder.R
import app.workorder.adapter.WorkOrderAllAdapter
import com.ellerix.android.work_order.WorkOrderDetailActivity
import com.ellerix.android.work_order.entry.response.FetchWorkOrderListResponseDTO
import com.ellerix.android.work_order.viewmodel.WorkOrderManagerVM
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class WorkOrderFinishFragment : BaseFragment<WorkOrderManagerVM>(),
        WorkOrderAllAdapter.OnItemClickListener,
        SmartRefreshUtils.LoadMoreListener,
        SmartRefreshUtils.RefreshListener {

    private lateinit var refreshLayout: SmartRefreshLayout

    private lateinit var recyclerView: RecyclerView

    private lateinit var smartRefreshUtils: SmartRefreshUtils

    private var workOrderPendingAdapter: WorkOrderAllAdapter? = null

    private lateinit var frameLayout: FrameLayout

    /**
     * The filter strings stay empty when the matching argument is absent; all of them are sent
     * unchanged with every request.
     */
    private var startTime: String = ""

    private var endTime: String = ""

    private var workOrderCode: String = ""

    private var workOrderOwner: String = ""

    private var parkId: String = ""

     /**
      * Page number sent with each request, starting at 1. onLoadMore raises it, refreshData resets
      * it to 1, and the error observer lowers it but never below 1.
      */
     private var index: Int = 1

    private var workOrderTypeList: MutableList<String> = mutableListOf()

    private var workOrderPriorityList: MutableList<String> = mutableListOf()

    /**
     * Rows from every page loaded so far, in arrival order; onItemClickListener looks up the
     * tapped position in this list.
     */
    private var workOrderList: MutableList<FetchWorkOrderListResponseDTO.DataBean.RowsBean> = mutableListOf()

    // Puts the no-data placeholder into the list container; on later pages the list stays visible
    private fun addEmptyView() {
        val bundle = Bundle()
        bundle.putString("EXCEPTION_TYPE", "EXCEPTION_TYPE_COMMON_NO_DATA")
        fragmentManager?.run {
            replaceFragment(this, R.id.frame_layout_recycler, ExceptionFragment(), "FRAGMENT_EXCEPTION", bundle)
        }
        // An index of 2 or more means the empty page came from loading more, so rows already
        // loaded stay visible and further loading stops. For example, if page 3 is empty, the list
        // remains shown and the layout enters its no-more-data state.
        if (index >= 2) {
            refreshLayout.visibility = View.VISIBLE
            frameLayout.visibility = View.GONE
            refreshLayout.finishLoadMoreWithNoMoreData()
        } else {
            refreshLayout.visibility = View.GONE
            frameLayout.visibility = View.VISIBLE
        }
    }

    private fun refreshData() {
            // The adapter is told about the removal while the old size is still known, and only
            // then is the list cleared.
            if (workOrderList.size > 0) {
                workOrderPendingAdapter?.notifyItemRangeRemoved(0, workOrderList.size)
                workOrderList.clear()
        }
        index = 1
        showLoading()
        // Every request passes the same status value "2" with the current filters; only the page
        // number changes between calls.
        viewModel.requestWorkOrderList(index, "2", parkId, workOrderCode, workOrderOwner, startTime, endTime, workOrderTypeList, workOrderPriorityList)
    }

    override fun initData() {
    }

    override fun initListener() {
         // If no activity was attached when initView ran, the adapter is null and no click
         // listener is registered.
         this.workOrderPendingAdapter?.setOnItemClickListener(this)
        this.smartRefreshUtils.setLoadMoreListener(this)
        this.smartRefreshUtils.setRefreshListener(this)
    }

    override fun initArguments() {
            this.arguments?.getString("WORK_ORDER_START_TIME")?.let {
                this.startTime = it
            }
            this.arguments?.getString("WORK_ORDER_END_TIME")?.let {
                this.endTime = it
            }
            this.arguments?.getString("FETCH_PARKING_ID")?.let {
                this.parkId = it
            }
            this.arguments?.getString("WORK_ORDER_CODE")?.let {
                this.workOrderCode = it
            }
            this.arguments?.getString("WORK_ORDER_OWNER_LIST")?.let {
                this.workOrderOwner = it
            }
            // Deserialized values are appended to the existing lists rather than replacing them.
            this.arguments?.getSerializable("WORK_ORDER_TYPE_LIST")?.let {
                workOrderTypeList.addAll(it as MutableList<String>)
            }
        this.arguments?.getSerializable("WORK_ORDER_PRIORITY_LIST")?.let {
                this.workOrderPriorityList.addAll(it as MutableList<String>)
            }
    }

    override fun observeViewModel() {
        // The first page is requested before the observers are added. LiveData hands its latest
        // value to an observer when it starts observing, so an early result is still delivered.
        showLoading()
        viewModel.requestWorkOrderList(index, "2", parkId, workOrderCode, workOrderOwner, startTime, endTime, workOrderTypeList, workOrderPriorityList)
        viewModel.fetchWorkOrderListSuccess.observe(this, object : Observer<FetchWorkOrderListResponseDTO?> {
            override fun onChanged(fetchWorkOrderListResponseDTO: FetchWorkOrderListResponseDTO?) {
                dismissLoading()
                if (fetchWorkOrderListResponseDTO != null) {
                    val dataBean = fetchWorkOrderListResponseDTO.data
                    if (dataBean != null) {
                        // Clears any earlier no-more-data state, so loading more works again after
                        // a refresh.
                        refreshLayout.setNoMoreData(false)
                        val rows = dataBean.rows
                        // A null or empty row list counts as no data and goes to the placeholder
                        // path.
                        if (rows == null || rows.isEmpty()) {
                            smartRefreshUtils.autoRefresh()
                            addEmptyView()
                        } else {
                            smartRefreshUtils.success()
                            // New rows are added to those already held, so page 2 follows page 1,
                            // and the whole adapter is redrawn.
                            workOrderList.addAll(rows)
                            workOrderPendingAdapter?.setData(workOrderList)
                            workOrderPendingAdapter?.notifyDataSetChanged()
                            refreshLayout.visibility = View.VISIBLE
                            frameLayout.visibility = View.GONE
                        }
                    }
                }
            }
        })
        viewModel.fetchRequestError.observe(this, object : Observer<String?> {
            override fun onChanged(s: String?) {
                dismissLoading()
                // Undoes the increment from onLoadMore, so retrying requests the same page again.
                if (index > 1) {
                    index--
                }
                if (s != null) {
                    activity?.let {
                        ToastUtils.showToast(it, s)
                    }
                }
            }
        })
    }

    override fun onItemClickListener(view: View, position: Int) {
        val intent = Intent(activity, WorkOrderDetailActivity::class.java)
        // The position indexes workOrderList, and that order's id is passed to the detail screen
        // as WORK_ORDER_ID.
        intent.putExtra("WORK_ORDER_ID", workOrderList[position].id)
        activity?.startActivity(intent)
    }

    override fun onItemEditClickListener(view: View, position: Int) {

    }

    override fun onItemCloseClickListener(view: View, position: Int) {

    }

    override fun onLoadMore() {
        // The page number advances before the request and is moved back if the request fails.
        index++
        showLoading()
        viewModel.requestWorkOrderList(index, "2", parkId, workOrderCode, workOrderOwner, startTime, endTime, workOrderTypeList, workOrderPriorityList)
    }

    /**
     * Pulling to refresh always restarts from page 1 with an emptied list.
     */
    override fun onRefresh() {
            refreshData()
    }

    override fun onViewClick(view: View) {

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_work_order_all
    }

    override fun initView(inflate: View) {
        this.refreshLayout = inflate.findViewById(R.id.view_smart_refresh)
        activity?.let {
            // The refresh helper is created only when an activity is present, and initListener and
            // the success observer both rely on it.
            this.smartRefreshUtils = SmartRefreshUtils.create(refreshLayout, it).pureScrollMode()
        }
        this.recyclerView = inflate.findViewById(R.id.recycler_view)
        this.recyclerView.layoutManager = LinearLayoutManager(activity)
        this.workOrderPendingAdapter = activity?.let { WorkOrderAllAdapter(it) }
        this.recyclerView.adapter = workOrderPendingAdapter
        // This container is also where addEmptyView places the placeholder fragment.
        this.frameLayout = inflate.findViewById(R.id.frame_layout_recycler)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}

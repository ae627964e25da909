/*
 * Shows a paged list of work orders, filtered by values from the fragment arguments and fetched
 * through WorkOrderManagerVM, always with the status argument "1". initArguments fills the filter
 * fields, initView builds the refresh layout, list and placeholder frame, and initData wires the
 * listeners. observeViewModel requests page 1 and observes the success and error LiveData. Each
 * non-empty page is appended to workOrderList; an empty page shows the no-data placeholder.
 * Load-more advances index, refresh resets it to 1 through initViewModel, and an error steps it
 * back.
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
import com.ellerix.android.work_order.WorkOrderOperationActivity
import com.ellerix.android.work_order.entry.response.FetchWorkOrderListResponseDTO
import com.ellerix.android.work_order.viewmodel.WorkOrderManagerVM
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class WorkOrderProcessFragment : BaseFragment<WorkOrderManagerVM>(),
    SmartRefreshUtils.LoadMoreListener,
    SmartRefreshUtils.RefreshListener,
    WorkOrderAllAdapter.OnItemClickListener {

    private lateinit var smartRefreshLayout: SmartRefreshLayout

    private lateinit var recyclerView: RecyclerView

    private lateinit var smartRefreshUtils: SmartRefreshUtils

    private var workOrderPendingAdapter: WorkOrderAllAdapter? = null

    private lateinit var frameLayout: FrameLayout

    /**
     * The filter fields below keep their empty defaults when the matching argument is absent.
     */
    private var startTime = ""

    private var endTime = ""

    private var workOrderCode = ""

    private var parkId = ""

    private var workOrderOwner = ""

    /**
     * One-based page number sent with every request.
     */
    private var index = 1

    private var workOrderTypeList = mutableListOf<String>()

    private var workOrderPriorityList = mutableListOf<String>()

    /**
     * Rows from all pages loaded so far; adapter positions index into this list, so it must match
     * what the adapter shows.
     */
    private var workOrderList = mutableListOf<FetchWorkOrderListResponseDTO.DataBean.RowsBean>()

    override fun getLayoutId(): Int = R.layout.fragment_work_order_all

    override fun initView(inflate: View) {
        smartRefreshLayout = inflate.findViewById(R.id.view_smart_refresh)
        // smartRefreshUtils is assigned only when an activity is attached; initData reads this
        // lateinit field, so it must run after this with an activity present, or it throws.
        activity?.let { smartRefreshLayout.let { refreshLayout -> SmartRefreshUtils.create(refreshLayout, it).pureScrollMode() } }?.let { smartRefreshUtils = it }

        recyclerView = inflate.findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        // Without an activity the adapter stays null, which is why every later adapter call uses
        // ?.
        activity?.let { workOrderPendingAdapter = WorkOrderAllAdapter(it) }
        recyclerView.adapter = workOrderPendingAdapter

        frameLayout = inflate.findViewById(R.id.frame_layout_recycler)
    }

    override fun initData() {
        workOrderPendingAdapter?.setOnItemClickListener(this)
        smartRefreshUtils.setLoadMoreListener(this)
        smartRefreshUtils.setRefreshListener(this)
    }

    override fun initArguments() {
        arguments?.getString("WORK_ORDER_START_TIME")?.let { startTime = it }
        arguments?.getString("WORK_ORDER_END_TIME")?.let { endTime = it }
        arguments?.getString("FETCH_PARKING_ID")?.let { parkId = it }
        arguments?.getString("WORK_ORDER_CODE")?.let { workOrderCode = it }
        arguments?.getString("WORK_ORDER_OWNER_LIST")?.let { workOrderOwner = it }
        // The cast is unchecked, so a serialized value that is not a list throws
        // ClassCastException; addAll appends, so these lists grow if the arguments are read twice.
        arguments?.getSerializable("WORK_ORDER_TYPE_LIST")?.let { workOrderTypeList.addAll(
            it as MutableList<String>
        ) }
        arguments?.getSerializable("WORK_ORDER_PRIORITY_LIST")?.let { workOrderPriorityList.addAll(
            it as MutableList<String>
        ) }
    }

    override fun onViewClick(view: View) {

    }

    override fun observeViewModel() {
        showLoading()
        viewModel.requestWorkOrderList(index, "1", parkId, workOrderCode, workOrderOwner, startTime, endTime, workOrderTypeList, workOrderPriorityList)
        viewModel.fetchWorkOrderListSuccess.observe(this, Observer<FetchWorkOrderListResponseDTO?> {
            dismissLoading()
            if (it?.data != null){
                // Clears an earlier no-more-data state so load-more works again after a non-empty
                // response.
                smartRefreshLayout.setNoMoreData(false)
                val rows = it.data?.rows
                if (rows != null && rows.isNotEmpty()){
                    smartRefreshUtils.success()

                    // Pages accumulate: 10 rows from page 1 plus 5 from page 2 give 15 rows, and
                    // the whole list is rebound and redrawn.
                    workOrderList.addAll(rows)
                    workOrderPendingAdapter?.setData(workOrderList)
                    workOrderPendingAdapter?.notifyDataSetChanged()

                    smartRefreshLayout.visibility = View.VISIBLE
                    frameLayout.visibility = View.GONE
                    return@Observer
                }
                // Reached when data is present but rows are null or empty; a null data object does
                // nothing beyond hiding the loading view.
                smartRefreshUtils.autoRefresh()
                setTransparentStatusBar()
            }
        })

        viewModel.fetchRequestError.observe(this, Observer<String?> {
            dismissLoading()
            // If load-more raised index to 3 and that request fails, index returns to 2, so the
            // next load-more asks for page 3 again; page 1 is never lowered.
            if (index > 1) {
                index--
            }
            it?.let {message ->
                activity?.let { hostActivity ->
                    ToastUtils.showToast(hostActivity, message)
                }
            }
        })
    }

    override fun onItemClickListener(view: View, position: Int) {
        val intent = Intent(activity, WorkOrderDetailActivity::class.java)
        // position is used directly as an index into workOrderList.
        intent.putExtra("WORK_ORDER_ID", workOrderList[position].id)
        activity?.startActivity(intent)
    }

    override fun onItemCloseClickListener(view: View, position: Int) {

    }

    override fun onItemEditClickListener(view: View, position: Int) {
        val intent = Intent(activity, WorkOrderOperationActivity::class.java)
        // Opens the operation screen with type "1" and the row's id.
        intent.putExtra("WORK_ORDER_TYPE", "1")
        intent.putExtra("WORK_ORDER_ID", workOrderList[position].id)
        startActivity(intent)
    }


    override fun onLoadMore() {
        // Incremented before the request; the error observer undoes this.
        index++
        showLoading()
        viewModel.requestWorkOrderList(index, "1", parkId, workOrderCode, workOrderOwner, startTime, endTime, workOrderTypeList, workOrderPriorityList)
    }

    override fun onRefresh() {
        initViewModel()
    }

    // Shows the no-data placeholder; on later pages the list stays visible.
    private fun setTransparentStatusBar(){
        val bundle = Bundle()
        bundle.putString("EXCEPTION_TYPE", "EXCEPTION_TYPE_COMMON_NO_DATA")
        // The placeholder fragment is added under the same tag on every empty response; nothing is
        // added when fragmentManager is null.
        fragmentManager?.let {
            addFragment(it, R.id.frame_layout_recycler, ExceptionFragment(),
                "FRAGMENT_EXCEPTION", bundle)
        }

        // index 2 or more means an empty page came after rows were already shown, so the list
        // stays and further loading is disabled; on page 1 the placeholder frame replaces the
        // list.
        if (index >= 2){
            smartRefreshLayout.visibility = View.VISIBLE
            frameLayout.visibility = View.GONE
            smartRefreshLayout.finishLoadMoreWithNoMoreData()
        }else{
            smartRefreshLayout.visibility = View.GONE
            frameLayout.visibility = View.VISIBLE
        }
    }

    private fun initViewModel(){
        if (workOrderList.size > 0){
            // Removal is announced before clearing, while the size still matches what the adapter
            // shows.
            workOrderPendingAdapter?.notifyItemRangeRemoved(0, workOrderList.size)
            workOrderList.clear()
        }
        index = 1
        showLoading()
        viewModel.requestWorkOrderList(index, "1", parkId, workOrderCode, workOrderOwner, startTime, endTime, workOrderTypeList, workOrderPriorityList)
    }

}

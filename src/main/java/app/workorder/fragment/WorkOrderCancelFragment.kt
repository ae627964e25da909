/*
 * Shows a paged list of work orders requested with the fixed status argument "3" and filter values
 * taken from the fragment arguments, inside a layout that supports refresh and load-more. inject
 * fills the filters, initView builds the views and helper, and initListener wires listeners onto
 * that helper, so it needs initView to have run first. vmAfterCreate sends the first request and
 * observes success and error. The page counter index and workOrderList are shared: success appends
 * rows, refresh clears them and resets to page 1, and error rolls the counter back. An empty
 * response shows an ExceptionFragment placeholder in the list's frame container.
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
import com.android.icetech.base.frame.BaseMVVMFragment
import app.ui.smart.SmartRefreshUtils
import app.util.log.ToastUtils
import app.workorder.R
import app.workorder.adapter.WorkOrderAllAdapter
import com.ellerix.android.work_order.WorkOrderDetailActivity
import com.ellerix.android.work_order.entry.response.FetchWorkOrderListResponseDTO
import com.ellerix.android.work_order.viewmodel.WorkOrderManagerVM
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class WorkOrderCancelFragment : BaseMVVMFragment<WorkOrderManagerVM>(), WorkOrderAllAdapter.OnItemClickListener, SmartRefreshUtils.LoadMoreListener, SmartRefreshUtils.RefreshListener {

    private lateinit var smartRefreshLayout: SmartRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var smartRefreshUtils: SmartRefreshUtils
    /**
     * Stays null if no activity was attached when initView ran; every use goes through a null-safe
     * call.
     */
    private var workOrderPendingAdapter: WorkOrderAllAdapter? = null
    private lateinit var frameLayout: FrameLayout

    /**
     * Filter values default to empty strings and keep those defaults when an argument key is
     * absent.
     */
    private var startTime = ""
    private var endTime = ""
    private var workOrderCode = ""
    private var workOrderOwner = ""
    private var parkId = ""
    /**
     * 1-based page number sent with every request.
     */
    private var index = 1

    private var workOrderTypeList: MutableList<String> = mutableListOf()
    private var workOrderPriorityList: MutableList<String> = mutableListOf()

    /**
     * Rows from all loaded pages; the adapter is given this same list, so adapter positions index
     * into it.
     */
    private var workOrderList: MutableList<FetchWorkOrderListResponseDTO.DataBean.RowsBean> = mutableListOf()

    override val layoutId: Int
        get() = R.layout.fragment_work_order_all

    override fun initView(inflate: View) {
        smartRefreshLayout = inflate.findViewById(R.id.view_smart_refresh)
        activity?.let {
            // initListener reads this lateinit helper, so it must be assigned before listeners are
            // set.
            smartRefreshUtils = SmartRefreshUtils.create(smartRefreshLayout, it).pureScrollMode()
        }

        recyclerView = inflate.findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        activity?.let {
            workOrderPendingAdapter = WorkOrderAllAdapter(it)
        }
        recyclerView.adapter = workOrderPendingAdapter

        frameLayout = inflate.findViewById(R.id.frame_layout_recycler)
    }

    override fun viewClick(view: View) {

    }

    /**
     * Always installs the no-data placeholder, but only shows it when the first page is empty.
     */
    private fun triggerAddEmptyView() {
        val argument: Bundle = Bundle()
        argument.putString("EXCEPTION_TYPE", "EXCEPTION_TYPE_COMMON_NO_DATA")
        fragmentManager?.let {
            replaceFragment(it, R.id.frame_layout_recycler, ExceptionFragment(), "FRAGMENT_EXCEPTION", argument)
        }
        // a later page came back empty: keep the loaded list visible
        if (index >= 2) {
            smartRefreshLayout.visibility = View.VISIBLE
            frameLayout.visibility = View.GONE
            smartRefreshLayout.finishLoadMoreWithNoMoreData()
        } else {
            smartRefreshLayout.visibility = View.GONE
            frameLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Refresh path: after pages 1 to 3 were loaded, index 3 goes back to 1, the rows are dropped
     * and page 1 is requested again with the same filters.
     */
    private fun initViewModel() {
        if(workOrderList.size > 0) {
            workOrderPendingAdapter?.notifyItemRangeRemoved(0, workOrderList.size)
            workOrderList.clear()
        }
        index = 1
        showLoading()
        // Same arguments as the other two request calls; only the page number differs.
        viewModel.requestWorkOrderList(index, "3", parkId, workOrderCode, workOrderOwner, startTime, endTime, workOrderTypeList, workOrderPriorityList)
    }

    override fun initListener() {
        workOrderPendingAdapter?.setOnItemClickListener(this)
        smartRefreshUtils.setLoadMoreListener(this)
        smartRefreshUtils.setRefreshListener(this)
    }

    override fun inject() {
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

        // The serialized value is cast to a string list and its items are appended to the filter
        // list.
        arguments?.getSerializable("WORK_ORDER_TYPE_LIST")?.let {
            workOrderTypeList.addAll(it as MutableList<String>)
        }

        arguments?.getSerializable("WORK_ORDER_PRIORITY_LIST")?.let {
            workOrderPriorityList.addAll(it as MutableList<String>)
        }
    }

    override fun vmAfterCreate() {
        // The first request uses the initial page, 1.
        showLoading()
        viewModel.requestWorkOrderList(index, "3", parkId, workOrderCode, workOrderOwner, startTime, endTime, workOrderTypeList, workOrderPriorityList)
        viewModel.fetchWorkOrderListSuccess.observe(this, Observer { fetchWorkOrderListResponseDTO ->
            dismissLoading()
            fetchWorkOrderListResponseDTO?.let {
                it.data?.let {
                    // Clears any earlier end-of-list state so load-more works again after a later
                    // response.
                    smartRefreshLayout.setNoMoreData(false)
                    // A null or empty rows list takes the placeholder path, which hides the list
                    // only when index is 1.
                    if (it.rows == null || it.rows!!.isEmpty()) {
                        //工单为空
                        smartRefreshUtils.autoRefresh()
                        triggerAddEmptyView()
                    } else {
                        smartRefreshUtils.success()
                        it.rows?.let { item ->
                            workOrderList.addAll(item)
                            workOrderPendingAdapter?.setData(workOrderList)
                            workOrderPendingAdapter?.notifyDataSetChanged()
                            smartRefreshLayout.visibility = View.VISIBLE
                            frameLayout.visibility = View.GONE
                        }
                    }
                }
            }
        })

        viewModel.fetchRequestError.observe(this, Observer { error ->
            dismissLoading()
            // Rolls back a failed load-more, so the next one asks for the same page again: a
            // failed page 3 leaves index at 2, and the next load-more requests 3 again. Page 1 is
            // never decremented.
            if (index > 1) {
                index--
            }
            error?.let {
                activity?.let { pActivity ->
                    ToastUtils.showToast(pActivity, it)
                }
            }
        })
    }

    override fun onItemClickListener(view: View, position: Int) {
        val intent: Intent = Intent(activity, WorkOrderDetailActivity::class.java);
        // Reads the clicked row from workOrderList, the list the adapter displays.
        intent.putExtra("WORK_ORDER_ID", workOrderList.get(position).id)
        activity?.startActivity(intent)
    }

    override fun onItemEditClickListener(view: View, position: Int) {

    }

    override fun onItemCloseClickListener(view: View, position: Int) {

    }

    override fun onLoadMore() {
        // Incremented before the request; the error observer undoes this if the request fails.
        index++
        showLoading()
        viewModel.requestWorkOrderList(index, "3", parkId, workOrderCode, workOrderOwner, startTime, endTime, workOrderTypeList, workOrderPriorityList)
    }

    override fun onRefresh() {
        initViewModel()
    }
}

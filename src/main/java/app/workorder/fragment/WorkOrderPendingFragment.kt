/*
 * Shows a paged list of work orders requested with status "0" and filtered by values passed in the
 * fragment arguments. inject copies the filters into fields, initView builds the refresh layout,
 * its helper and the adapter, and initListener wires the click and refresh callbacks. initListener
 * needs initView to have run first, because mSmartRefreshUtils is lateinit. vmAfterCreate requests
 * page 1 and observes the view model's success and error LiveData. Successful pages are appended
 * to mWorkOrderList, whose positions the click handlers use, while index tracks the current page
 * across refresh, load-more and error rollback.
 */
package app.workorder.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.lifecycle.Observer
import app.exception.ExceptionFragment
import com.android.icetech.base.frame.BaseMVVMFragment
import app.ui.smart.SmartRefreshUtils
import app.util.log.ToastUtils
import com.ellerix.android.work_order.R
import com.ellerix.android.work_order.WorkOrderCreateActivity
import com.ellerix.android.work_order.WorkOrderDetailActivity
import com.ellerix.android.work_order.WorkOrderOperationActivity
import app.workorder.adapter.WorkOrderAllAdapter
import com.ellerix.android.work_order.entry.response.FetchWorkOrderListResponseDTO
import com.ellerix.android.work_order.viewmodel.WorkOrderManagerVM
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * 待处理工单
 */
class WorkOrderPendingFragment : BaseMVVMFragment<WorkOrderManagerVM>(),WorkOrderAllAdapter.OnItemClickListener,
    SmartRefreshUtils.LoadMoreListener, SmartRefreshUtils.RefreshListener {

    private lateinit var mSmartRefreshLayout: SmartRefreshLayout
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mSmartRefreshUtils: SmartRefreshUtils

    private var workOrderPendingAdapter: WorkOrderAllAdapter? = null
    private lateinit var mFrameLayout: FrameLayout

    private var startTime = ""
    private var endTime = ""
    private var workOrderCode = ""
    private var parkId = ""
    private var workOrderOwner = ""
    /**
     * Page number sent with every request. It starts at 1, onLoadMore raises it, refreshData
     * resets it to 1, and the error observer lowers it again when it is above 1.
     */
    private var index = 1
    private var mWorkOrderTypeList: MutableList<String> = ArrayList()
    private var mWorkOrderPriorityList: MutableList<String> = ArrayList()

    /**
     * Holds the rows of every page loaded since the last refresh. Click positions index into it,
     * so it must match what the adapter shows.
     */
    private var mWorkOrderList = mutableListOf<FetchWorkOrderListResponseDTO.DataBean.RowsBean>()
    override val layoutId: Int
        get() = R.layout.fragment_work_order_all

    override fun viewClick(view: View) {
    }

    override fun initView(inflate: View) {
        mSmartRefreshLayout = inflate.findViewById(R.id.view_smart_refresh)
        activity?.let {
            mSmartRefreshUtils = SmartRefreshUtils
                .create(mSmartRefreshLayout, it)
                .pureScrollMode()
        }
        mRecyclerView = inflate.findViewById(R.id.recycler_view)
        mRecyclerView.layoutManager = LinearLayoutManager(activity)
        activity?.let {
            workOrderPendingAdapter = WorkOrderAllAdapter(it)
        }
        mRecyclerView.adapter = workOrderPendingAdapter
        mFrameLayout = inflate.findViewById(R.id.frame_layout_recycler)
    }

    override fun initListener() {
        workOrderPendingAdapter?.setOnItemClickListener(this)
        mSmartRefreshUtils.setLoadMoreListener(this)
        mSmartRefreshUtils.setRefreshListener(this)
    }

    /**
     * Keys missing from the arguments leave the defaults in place: empty strings and empty lists.
     */
    override fun inject() {
        this.arguments?.getString("WORK_ORDER_START_TIME")?.let {
            this.startTime  = it
        }
        this.arguments?.getString("WORK_ORDER_END_TIME")?.let {
            this.endTime  = it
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
        // The serializable is cast to a string list, so any value that is not a list throws
        // ClassCastException. Entries are appended to what the list already holds.
        this.arguments?.getSerializable("WORK_ORDER_TYPE_LIST")?.let {
            this.mWorkOrderTypeList.addAll(it as MutableList<String>)
        }
        this.arguments?.getSerializable("WORK_ORDER_PRIORITY_LIST")?.let {
            this.mWorkOrderPriorityList.addAll(it as MutableList<String>)
        }
    }

    /**
     * Opens the operation screen with type "1" for the row at this position.
     */
    override fun onItemCloseClickListener(view: View, position: Int) {
        val intent = Intent(activity, WorkOrderOperationActivity::class.java)
        intent.putExtra("WORK_ORDER_TYPE", "1")
        val workOrderId = mWorkOrderList[position].getId()
        intent.putExtra("WORK_ORDER_ID", workOrderId)
        this.startActivity(intent)
    }

    override fun vmAfterCreate() {
        showLoading()
        // The first page is requested before the observers below are registered, so they must be
        // in place before the result is posted.
        viewModel.requestWorkOrderList(
            index, "0", parkId,
            workOrderCode, workOrderOwner, startTime,endTime,
            mWorkOrderTypeList, mWorkOrderPriorityList)
        viewModel.fetchWorkOrderListSuccess.observe(this, Observer<FetchWorkOrderListResponseDTO> {
            dismissLoading()
            if (it != null) {
                val data = it.data
                if (data != null) {
                    // Clears any earlier end-of-list state, so load-more works again after a
                    // refresh.
                    mSmartRefreshLayout.setNoMoreData(false)
                    // An empty page goes to addEmptyView, which uses index to tell "nothing at
                    // all" from "no further pages".
                    if (data.rows.isNullOrEmpty()) {
                        mSmartRefreshUtils.autoRefresh()
                        addEmptyView()
                    }else{
                        mSmartRefreshUtils.success()
                        data.rows?.let {
                            // Rows are appended rather than replaced. refreshData empties the list
                            // first, so page 1 does not stack on older pages.
                            mWorkOrderList.addAll(it)
                            workOrderPendingAdapter?.setWorkOrderList(mWorkOrderList)
                            workOrderPendingAdapter?.notifyDataSetChanged()
                            mSmartRefreshLayout.visibility = View.VISIBLE
                            mFrameLayout.visibility = View.GONE
                        }
                    }
                }
            }
        })

        viewModel.fetchRequestError.observe(this, Observer<String> { message ->
            dismissLoading()
            // Undoes the increment from onLoadMore. For example, if loading page 3 fails, index
            // goes back to 2 and the next load-more asks for 3 again. Page 1 is never lowered.
            if (index > 1) {
                index--
            }
            if (message != null) {
                activity?.let {
                    ToastUtils.showToast(it, message)
                }
            }
        })
    }

    /**
     * 添加缺省页
     */
    private fun addEmptyView() {
        //缺省页
        val bundle = Bundle()
        // Tells ExceptionFragment to show its common no-data state inside frame_layout_recycler.
        bundle.putString("EXCEPTION_TYPE", "EXCEPTION_TYPE_COMMON_NO_DATA")
        fragmentManager?.let {
            replaceFragment(it, R.id.frame_layout_recycler, ExceptionFragment(),
                "FRAGMENT_EXCEPTION", bundle)
        }
        // An empty page at index 2 or above means earlier pages exist. The list stays visible and
        // is marked as having no more data. At index 1 nothing was found, so the list is hidden
        // and the exception frame is shown.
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
     * Opens the detail screen for the tapped row. It is started through activity, so nothing
     * happens when the fragment is detached.
     */
    override fun onItemClickListener(view: View, position: Int) {
        val intent = Intent(activity, WorkOrderDetailActivity::class.java)
        val workOrderId = mWorkOrderList[position].getId()
        intent.putExtra("WORK_ORDER_ID", workOrderId)
        activity?.startActivity(intent)
    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun onItemEditClickListener(view: View, position: Int) {
        val intent = Intent(activity, WorkOrderCreateActivity::class.java)
        // Type "2" goes under the key WORK_ODER_TYPE, spelled as it stands. The row's id and its
        // park name, id and code are passed along with it.
        intent.putExtra("WORK_ODER_TYPE", "2")
        intent.putExtra("WORK_ORDER_ID", mWorkOrderList[position].getId())//工单id
        intent.putExtra("FETCH_PARKING_NAME", mWorkOrderList[position].parkName)//停车场名称
        intent.putExtra("FETCH_PARKING_ID", mWorkOrderList[position].parkId)//停车场id
        intent.putExtra("FETCH_PARKING_CODE", mWorkOrderList[position].parkCode)//停车场code
        startActivity(intent)
    }

    override fun onLoadMore() {
        // Incremented before the request so that a failure can roll it back in the error observer.
        index++
        showLoading()
        viewModel.requestWorkOrderList(index, "0", parkId,
            workOrderCode, workOrderOwner, startTime,endTime,
            mWorkOrderTypeList, mWorkOrderPriorityList)
    }

    override fun onRefresh() {
        refreshData()
    }

    /**
     * 刷新
     */
    private fun refreshData() {
        // The removal is reported with the old size before clearing. Clearing first would report a
        // range of zero.
        if (mWorkOrderList.size>0) {
            workOrderPendingAdapter?.notifyItemRangeRemoved(0, mWorkOrderList.size)
            mWorkOrderList.clear()
        }
        // Resets paging so the next success starts from page 1 in an empty list.
        index = 1
        showLoading()
        viewModel.requestWorkOrderList(index, "0", parkId,
            workOrderCode, workOrderOwner, startTime,endTime,
            mWorkOrderTypeList, mWorkOrderPriorityList)
    }
}

/*
 * Shows a paged list of the user's membership purchase records. The view model fetches a page by
 * number and answers through two LiveData streams: one carries the raw JSON, the other an error
 * message. recordList is shared by reference with the adapter, so changing it in place and
 * notifying the adapter redraws the rows. pageNo is the single cursor: refresh resets it to 1,
 * load-more advances it, and a failed load-more steps it back.
 */
package com.android.icetech.membership.record

import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.smart.SmartRefreshUtils
import app.util.log.ToastUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import com.android.icetech.membership.record.adapter.VIPBuyRecordAdapter
import com.android.icetech.membership.record.entry.response.FetchVIPBuyRecordResponseDTO
import com.android.icetech.membership.record.viewmodel.VIPBuyRecordVM
import com.google.gson.Gson
import com.ice.im.membership_system.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * 会员购买记录: the user's membership purchases, page by page (pull to refresh, scroll for more).
 */
@Route(path = "/membership/vIPBuyRecordActivity")
class VIPBuyRecordActivity : BaseMVVMActivity<VIPBuyRecordVM>(), OnTitleClickListener,
    SmartRefreshUtils.RefreshListener, SmartRefreshUtils.LoadMoreListener {

    private lateinit var mTitleBarView: TitleBarView
    private lateinit var mSmartRefresh: SmartRefreshLayout
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mLinNoData: LinearLayout
    private lateinit var mSmartRefreshUtils: SmartRefreshUtils
    private var recordAdapter: VIPBuyRecordAdapter? = null
    /**
     * The adapter is given this same list instance, so it must be changed in place and never
     * reassigned, or the rows stop following it.
     */
    private var recordList: MutableList<FetchVIPBuyRecordResponseDTO.RowsBean> = ArrayList()
    /**
     * Holds the page most recently requested. A value of 1 makes the next success replace the list
     * instead of appending to it.
     */
    private var pageNo = 1

    override val layoutId: Int
        get() = R.layout.activity_vip_buy_record

    override fun initView() {
        mTitleBarView = findViewById(R.id.title_bar)
        mSmartRefresh = findViewById(R.id.view_smart_refresh)
        mRecyclerView = findViewById(R.id.recycler_view)
        mLinNoData = findViewById(R.id.lin_no_data)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        recordAdapter = VIPBuyRecordAdapter(this)
        recordAdapter?.setData(recordList)
        mRecyclerView.adapter = recordAdapter
        mSmartRefreshUtils = SmartRefreshUtils.create(mSmartRefresh, this)
    }

    override fun initListener() {
        mTitleBarView.setOnLeftReturnClick(this)
        mSmartRefreshUtils.setRefreshListener(this)
        mSmartRefreshUtils.setLoadMoreListener(this)
    }

    override fun vmAfterCreate() {
        // The first page is requested before the observers are attached. LiveData hands its latest
        // value to an observer when it becomes active, so an early reply still arrives.
        showLoadingDialog()
        viewModel.requestVIPBuyRecord(pageNo)
        viewModel.fetchVIPRecordSuccess.observe(this, Observer {
            hideLoading()
            mSmartRefreshUtils.success()
            it?.let {
                // The reply is parsed here, not in the view model. A missing data object leaves
                // data null and adds no rows.
                val data = Gson().fromJson(it, FetchVIPBuyRecordResponseDTO::class.java)?.data
                // For example, a refresh after three pages sets pageNo to 1, so the old rows are
                // dropped before the first page is added back.
                if (pageNo == 1) recordList.clear()
                data?.rows?.let { rows -> recordList.addAll(rows) }
                // After the redraw, the footer is settled. With total 25 and two pages of 10
                // listed, size 20 is below 25, so more loading stays on. The third page brings
                // size to 25 and closes load-more.
                recordAdapter?.notifyDataSetChanged()
                // The last page is reached once every record the server counts is listed.
                if (data == null || recordList.size >= data.total) mSmartRefreshUtils.finishLoadMoreWithNoMoreData()
                else mSmartRefreshUtils.finishLoadMore()
            }
            // This runs for every success, even a null payload, so the empty view tracks the list
            // after a refresh that returned no rows.
            mLinNoData.visibility = if (recordList.isEmpty()) View.VISIBLE else View.GONE
        })
        // A failure stops both the refresh and the load-more indicators, whichever gesture started
        // the request.
        viewModel.fetchRequestError.observe(this, Observer {
            hideLoading()
            mSmartRefreshUtils.fail()
            mSmartRefreshUtils.finishLoadMore()
            // A failed page is asked for again on the next scroll.
            if (pageNo > 1) pageNo--
            it?.let { msg -> ToastUtils.showToast(this, msg) }
        })
    }

    /**
     * Resets the cursor so the success observer clears the list before it adds the first page.
     */
    override fun onRefresh() {
        pageNo = 1
        viewModel.requestVIPBuyRecord(pageNo)
    }

    /**
     * Advances the cursor before asking. If the request fails, the error observer undoes this
     * step.
     */
    override fun onLoadMore() {
        pageNo++
        viewModel.requestVIPBuyRecord(pageNo)
    }

    override fun viewClick(view: View) {
    }

    override fun leftReturnOnClick() {
        finish()
    }
}

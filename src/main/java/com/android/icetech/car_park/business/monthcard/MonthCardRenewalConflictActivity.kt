/*
 * Shows a paged list of month-card renewal conflicts for one task, and lets the user open a
 * conflict or confirm removing all conflicts of the task. The task id comes from the "TASK_ID"
 * extra and is sent with every view-model request. The first page is requested as the view model
 * is ready; refresh and load-more reuse the same request with a page index. One observer parses
 * each JSON page with Gson and appends its rows to the shared list. Removal success broadcasts a
 * renew event and closes the screen, and errors undo a pending page increment.
 */
package com.android.icetech.car_park.business.monthcard

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.icetech.base.event.BaseEventData
import com.android.icetech.base.frame.BaseMVVMActivity
import app.ui.smart.SmartRefreshUtils
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import app.util.log.ToastUtils
import com.android.icetech.car_park.R
import car.park.monthcard.adapter.MonthCardRenewalConflictAdapter
import com.android.icetech.car_park.business.monthcard.entry.response.FetchCardConflictResponseDTO
import com.android.icetech.car_park.business.monthcard.viewmodel.MonthCardRenewalConflictVM
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus

/**
 * 类描述：月卡续期页面
 */
class MonthCardRenewalConflictActivity :
    BaseMVVMActivity<MonthCardRenewalConflictVM>(),
    OnTitleClickListener,
    MonthCardRenewalConflictAdapter.OnItemClickListener,
    SmartRefreshUtils.RefreshListener,
    SmartRefreshUtils.LoadMoreListener {
    private lateinit var tvSize: TextView
    private lateinit var tvSize2: TextView

    private lateinit var titleBarView: TitleBarView
    private lateinit var smartRefreshLayout: SmartRefreshLayout
    private var smartRefreshUtils: SmartRefreshUtils? = null
    private lateinit var recyclerView: RecyclerView

    private var monthCardRenewalConflictAdapter: MonthCardRenewalConflictAdapter? = null
    /**
     * Rows accumulated across pages; only onRefresh clears it, and the adapter is handed this same
     * list.
     */
    private var cardList: MutableList<FetchCardConflictResponseDTO.DataBean.RowsBean> = ArrayList()
    /**
     * Rebuilt on every item tap with exactly two entries, monthId first and card2Id second.
     */
    private var cardIdArrayList: MutableList<String> = mutableListOf()

    /**
     * Stays empty if the launching intent has no "TASK_ID" extra.
     */
    private var taskId: String = ""
    /**
     * One-based page number: onLoadMore raises it, onRefresh resets it to 1, and the error
     * observer rolls it back.
     */
    private var index: Int = 1
    /**
     * Marks a load-more request in flight so the error observer knows whether index was just
     * incremented.
     */
    private var isLoadingMore = false
    override val layoutId: Int
        get() = R.layout.activity_month_card_renewal_conflict

    override fun initView() {
        titleBarView = findViewById(R.id.title_bar)
        tvSize = findViewById(R.id.tv_size)
        tvSize2 = findViewById(R.id.tv_size2)

        smartRefreshLayout = findViewById(R.id.view_smart_refresh)
        smartRefreshUtils = SmartRefreshUtils.create(smartRefreshLayout, this)

        recyclerView = findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        monthCardRenewalConflictAdapter = MonthCardRenewalConflictAdapter(this)
        recyclerView.adapter = monthCardRenewalConflictAdapter
    }

    override fun initListener() {
        titleBarView.setOnLeftReturnClick(this)
        findViewById<TextView>(R.id.tv_dismiss).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener(this)
        monthCardRenewalConflictAdapter?.setOnItemClickListener(this)

        smartRefreshUtils?.setRefreshListener(this)
        smartRefreshUtils?.setLoadMoreListener(this)
    }

    override fun inject() {
        intent.getStringExtra("TASK_ID")?.let { taskId = it }
    }

    @SuppressLint("SetTextI18n")
    override fun vmAfterCreate() {
        showLoadingDialog()
        viewModel.requestConflict(taskId, index)
        viewModel.fetchCardConflictSuccess.observe(this, Observer {
            hideLoading()
            isLoadingMore = false
            if (it != null) {
                val bean = Gson().fromJson(it, FetchCardConflictResponseDTO::class.java)
                // Both labels show the same total, with a leading space; a missing data block
                // shows " null".
                tvSize.text = " ${bean.data?.total}"
                tvSize2.text = " ${bean.data?.total}"

                // Cleared on every response so that a later empty page can set the no-more-data
                // state again through addEmptyView.
                smartRefreshLayout.setNoMoreData(false)
                if (bean.data != null) {
                    if (!bean.data?.rows.isNullOrEmpty()) {
                        smartRefreshUtils?.success()
                        // Appended rather than replaced, so page 2 rows follow page 1 rows; the
                        // adapter always receives the full accumulated list.
                        cardList.addAll(bean.data?.rows!!)
                        monthCardRenewalConflictAdapter?.setData(cardList)
                        monthCardRenewalConflictAdapter?.notifyDataSetChanged()
                    } else {
                        smartRefreshUtils?.autoRefresh()
                        addEmptyView()
                    }
                } else {
                    smartRefreshUtils?.autoRefresh()
                    addEmptyView()
                }
            }
        })

        viewModel.fetchRemoveConflictDataSuccess.observe(this, Observer {
            hideLoading()
            if (it != null) {
                // Event type EVENT_TYPE_RENEW with values 0 and false tells listeners the
                // conflicts were removed before this screen closes.
                EventBus.getDefault()
                    .post(BaseEventData(EVENT_TYPE_RENEW, 0, false))
                finish()
            }
        })

        viewModel.fetchRequestError.observe(this, Observer {
            hideLoading()
            if (isLoadingMore) {
                isLoadingMore = false
                // Example: a load-more from page 2 to page 3 fails, index returns to 2 and the
                // next load-more asks for page 3 again; it never drops below 1.
                if (index > 1) index--
            }
            if (it != null)
                ToastUtils.showToast(this, it)
        })

    }

    override fun viewClick(view: View) {
        when (view.id) {
            R.id.tv_dismiss -> finish()
            R.id.tv_confirm -> {
                showLoadingDialog()
                viewModel.requestRemoveConflictData(taskId)
            }
        }
    }

    override fun leftReturnOnClick() {
        finish()
    }

    override fun onItemClickListener(view: View, position: Int) {
        cardIdArrayList.clear()
        cardIdArrayList.add(cardList[position].monthId.toString())
        cardIdArrayList.add(cardList[position].card2Id.toString())
        val intent = Intent(this, MonthCardOpenManagerActivity::class.java)
        intent.putExtra(START_TIME, cardList[position].originalStartTime.toString())
        intent.putExtra(END_TIME, cardList[position].afterEndTime.toString())
        // The cast makes putExtra pick its Serializable overload; the list built by mutableListOf
        // is an ArrayList, which is serializable.
        intent.putExtra(CARD_ID_ARRAY, cardIdArrayList as java.io.Serializable)
        startActivity(intent)
    }

    override fun onLoadMore() {
        /*分页*/
        index += 1
        isLoadingMore = true
        showLoadingDialog()
        viewModel.requestConflict(taskId, index)
    }

    override fun onRefresh() {
        index = 1
        if (cardList.size > 0) {
            // Uses the size before clearing; with 25 rows, positions 0 to 24 are reported removed,
            // then the list is emptied.
            monthCardRenewalConflictAdapter?.notifyItemRangeRemoved(0, cardList.size)
            cardList.clear()
        }
        showLoadingDialog()
        viewModel.requestConflict(taskId, index)
    }

    private fun addEmptyView() {
        // Only an empty page 2 or later ends loading with the no-more-data state; an empty first
        // page leaves the footer as it is.
        if (index >= 2) {
            smartRefreshLayout.finishLoadMoreWithNoMoreData()
        }
    }

    companion object {
        /**
         * Intent extra keys for launching MonthCardOpenManagerActivity, plus the event type posted
         * after removal.
         */
        const val START_TIME = "START_TIME"
        const val END_TIME = "END_TIME"
        const val CARD_ID_ARRAY = "CARD_ID_ARRAY"
        const val EVENT_TYPE_RENEW = "EVENT_TYPE_RENEW"
    }
}

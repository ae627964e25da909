/*
 * Searches month-card owners by the typed text, page by page, and posts the tapped owner over
 * EventBus before closing. A text change, a search tap or a pull-to-refresh goes through
 * refreshData, which empties nameList, resets index to 1 and requests page 1. Load-more raises
 * index and requests the next page. Replies come back through the three view-model observers set
 * in vmAfterCreate. A successful reply appends its rows to nameList, and either failure path steps
 * index back. nameList and index are the state these paths share, and adapter positions index into
 * nameList.
 */
package com.android.ellerix.car_park.business.monthcard

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import app.exception.ExceptionFragment
import app.ui.ResourceUtils
import app.ui.smart.SmartRefreshUtils
import app.util.log.ToastUtils
import car.park.monthcard.adapter.SearchNameAdapter
import com.android.icetech.base.event.EventDoubleStringDTO
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import com.android.icetech.base.utils.keyboard.KeyboardUtils
import com.android.icetech.car_park.R
import com.android.icetech.car_park.business.monthcard.entry.response.MonthCardCompanyNameListResponseDTO
import com.android.icetech.car_park.business.monthcard.viewmodel.SearchNameVM
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus

/**
 * Picks a month-card owner for the filters of the card, record and value-card lists: the owners
 * of the park's cards are searched page by page, and a tap hands the owner back as
 * EVENT_TYPE_REFRESH_MONTH_COMPANY_NAME.
 */
class MonthCardSearchNameActivity : BaseMVVMActivity<SearchNameVM>(), OnTitleClickListener, TextWatcher,
    SmartRefreshUtils.RefreshListener, SmartRefreshUtils.LoadMoreListener, SearchNameAdapter.OnItemClickListener {

    private lateinit var titleBarView: TitleBarView
    private lateinit var edSearch: EditText
    private lateinit var btnSearch: Button
    private lateinit var ivClear: ImageView
    private lateinit var smartRefreshLayout: SmartRefreshLayout
    private lateinit var smartRefreshUtils: SmartRefreshUtils
    private lateinit var recyclerView: RecyclerView
    private lateinit var frameLayout: FrameLayout
    private lateinit var searchNameAdapter: SearchNameAdapter

    /** Rows of all pages loaded for the current text; adapter positions index into it. */
    private val nameList: MutableList<MonthCardCompanyNameListResponseDTO.DataBean.DataListBean> = mutableListOf()
    /**
     * The page last requested, starting at 1. onLoadMore raises it before the request, and both
     * error observers lower it again when a later page fails.
     */
    private var index = 1

    override val layoutId: Int
        get() = R.layout.activity_vip_car_search_name

    override fun initView() {
        titleBarView = findViewById(R.id.view_title)
        edSearch = findViewById(R.id.ed_search)
        edSearch.hint = ResourceUtils.getString(this, R.string.str_deleta_all4)
        btnSearch = findViewById(R.id.btn_search)
        ivClear = findViewById(R.id.iv_clear)
        smartRefreshLayout = findViewById(R.id.view_smart_refresh)
        smartRefreshUtils = SmartRefreshUtils.create(smartRefreshLayout, this)
        recyclerView = findViewById(R.id.view_recycler)
        recyclerView.layoutManager = LinearLayoutManager(this)
        searchNameAdapter = SearchNameAdapter(this)
        recyclerView.adapter = searchNameAdapter
        frameLayout = findViewById(R.id.frame_layout)
    }

    override fun initListener() {
        titleBarView.setOnLeftReturnClick(this)
        btnSearch.setOnClickListener(this)
        ivClear.setOnClickListener(this)
        edSearch.addTextChangedListener(this)
        smartRefreshUtils.setRefreshListener(this)
        smartRefreshUtils.setLoadMoreListener(this)
        searchNameAdapter.setOnItemClickListener(this)
    }

    override fun vmAfterCreate() {
        mViewModel.fetchSearNameSuccess.observe(this, Observer { dto ->
            hideLoading()
            // The no-more-data flag is cleared on every reply, so a list that ended during an
            // earlier search can load more again after a new one.
            smartRefreshLayout.setNoMoreData(false)
            val rows = dto?.data?.dataList
            // A null reply, null data, a null list and an empty list all take this branch.
            if (rows.isNullOrEmpty()) {
                // An empty later page only ends the list; an empty first page shows the no-data view.
                if (index >= 2) {
                    smartRefreshLayout.finishLoadMoreWithNoMoreData()
                } else {
                    showNoDataView()
                }
            } else {
                smartRefreshUtils.success()
                // Rows are appended, not replaced. refreshData has already emptied nameList for
                // page 1, so after page 3 the list holds pages 1, 2 and 3 in the order they
                // arrived.
                nameList.addAll(rows)
                searchNameAdapter.setEntry(nameList)
                searchNameAdapter.notifyDataSetChanged()
                smartRefreshLayout.visibility = View.VISIBLE
                frameLayout.visibility = View.GONE
            }
        })
        mViewModel.fetchDataError.observe(this, Observer { dto ->
            hideLoading()
            // When a later page fails, for example with index 3, index drops back to 2 and the
            // load-more spinner stops as failed, so the next pull asks for page 3 again. A failed
            // page 1 leaves index at 1.
            if (index > 1) { index--; smartRefreshLayout.finishLoadMore(false) }
            dto?.msg?.let { ToastUtils.showToast(this, it) }
        })
        mViewModel.fetchRequestError.observe(this, Observer { msg ->
            hideLoading()
            if (index > 1) { index--; smartRefreshLayout.finishLoadMore(false) }
            msg?.let { ToastUtils.showToast(this, it) }
        })
        // The first request goes out on open with whatever text the field holds at that point.
        refreshData()
    }

    /** Asks for page 1 of the owners matching the text. */
    private fun refreshData() {
        // The adapter is told the old rows are removed before the list is cleared, so the next
        // reply starts from an empty list.
        if (nameList.size > 0) {
            searchNameAdapter.notifyItemRangeRemoved(0, nameList.size)
            nameList.clear()
        }
        index = 1
        showLoadingDialog()
        // The text is sent exactly as typed, and an empty field sends an empty string.
        mViewModel.requestCompanyName(edSearch.text.toString(), index)
    }

    /**
     * Hides the list and puts the no-data ExceptionFragment into frame_layout. A later non-empty
     * reply reverses both visibilities.
     */
    private fun showNoDataView() {
        smartRefreshLayout.visibility = View.GONE
        frameLayout.visibility = View.VISIBLE
        val bundle = Bundle()
        bundle.putString("EXCEPTION_TYPE", "EXCEPTION_TYPE_COMMON_NO_DATA")
        replaceFragment(supportFragmentManager, R.id.frame_layout, ExceptionFragment(), "FRAGMENT_EXCEPTION", bundle)
    }

    override fun viewClick(view: View) {
        when (view.id) {
            R.id.btn_search -> refreshData()
            // Clearing the text fires afterTextChanged, which starts the refresh itself.
            R.id.iv_clear -> edSearch.setText("")
        }
    }

    override fun leftReturnOnClick() {
        KeyboardUtils.hideKeyboard(edSearch, this)
        finish()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    /**
     * Every edit, including clearing the field, starts a fresh page-1 request. The clear icon
     * shows only while there is text.
     */
    override fun afterTextChanged(s: Editable?) {
        ivClear.visibility = if (s.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
        refreshData()
    }

    override fun onRefresh() {
        refreshData()
    }

    override fun onLoadMore() {
        // Raising index first lets the reply handlers know a later page is in flight, because
        // index is then at least 2.
        index++
        showLoadingDialog()
        mViewModel.requestCompanyName(edSearch.text.toString(), index)
    }

    override fun onItemClickListener(view: View, postion: Int) {
        // The owner at the tapped position goes out as value1 of the event. The position comes
        // from the adapter, whose rows mirror nameList.
        EventBus.getDefault().post(EventDoubleStringDTO("EVENT_TYPE_REFRESH_MONTH_COMPANY_NAME", nameList[postion].cardOwner))
        KeyboardUtils.hideKeyboard(edSearch, this)
        finish()
    }
}

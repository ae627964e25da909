/*
 * Lets the user search VIP car records by text and pick an owner name, which it posts over
 * EventBus before closing. Each new query (typing, the search button, the keyboard action, the
 * clear icon or pull-to-refresh) empties vipSearchNameList, resets index to 1 and asks
 * VIPCarSearchNameVM for that page, while load-more raises index and asks for the next page. The
 * two LiveData observers set in vmAfterCreate either append each returned page to the list or put
 * an exception fragment into frame_layout, and they roll index back after a failure. The activity
 * registers with EventBus in inject, unregisters in onDestroy, and re-runs the first load when an
 * "EXCEPTION EVENT" arrives.
 */
package com.android.icetech.car_park.business.vip

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.icetech.base.event.BaseEventData
import com.android.icetech.base.event.EventDoubleStringDTO
import app.exception.ExceptionFragment
import com.android.icetech.base.frame.BaseMVVMActivity
import app.ui.smart.SmartRefreshUtils
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import com.android.icetech.base.utils.keyboard.KeyboardUtils
import app.net.http.NetworkUtils
import app.ui.ResourceUtils
import app.util.log.ToastUtils
import com.android.icetech.car_park.R
import app.vip.region.VIPCarSearchNameAdapter
import com.android.icetech.car_park.business.vip.entry.response.VIPCarManagerListResponseDTO
import com.android.icetech.car_park.business.vip.viewmodel.VIPCarSearchNameVM
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * ================================================
 * 选择车辆车主姓名
 * ================================================
 */
class VIPCarSearchNameActivity : BaseMVVMActivity<VIPCarSearchNameVM>(),
    TextView.OnEditorActionListener,
    TextWatcher,
    OnTitleClickListener,
    SmartRefreshUtils.RefreshListener,
    SmartRefreshUtils.LoadMoreListener,
    VIPCarSearchNameAdapter.OnItemClickListener {

    private lateinit var titleBarView: TitleBarView
    private lateinit var edSearch: EditText
    private lateinit var btnSearch: Button
    private lateinit var ivClear: ImageView
    private lateinit var smartRefreshLayout: SmartRefreshLayout
    private lateinit var smartRefreshUtils: SmartRefreshUtils
    private lateinit var recyclerView: RecyclerView
    private lateinit var frameLayout: FrameLayout
    private lateinit var vipCarSearchNameAdapter: VIPCarSearchNameAdapter

    /**
     * Holds every page loaded for the current query. The adapter is handed this same list and item
     * clicks index into it, so positions must stay in step with what the adapter shows.
     */
    private var vipSearchNameList: MutableList<VIPCarManagerListResponseDTO.DataBean.DataListBean> = mutableListOf()
    /**
     * One-based number of the last page requested. Each new query resets it to 1, onLoadMore
     * raises it, and a failed request lowers it again.
     */
    private var index = 1

    override val layoutId: Int
        get() = R.layout.activity_vip_car_search_name

    override fun inject() {
        // This registration pairs with the unregister in onDestroy, and onEvent only receives
        // events between the two.
        EventBus.getDefault().register(this)
    }

    override fun initView() {
        titleBarView = findViewById(R.id.view_title)
        edSearch = findViewById(R.id.ed_search)
        edSearch.hint = ResourceUtils.getString(this, R.string.str_search_phone_name)
        btnSearch = findViewById(R.id.btn_search)
        ivClear = findViewById(R.id.iv_clear)

        smartRefreshLayout = findViewById(R.id.view_smart_refresh)
        smartRefreshUtils = SmartRefreshUtils.create(smartRefreshLayout, this)

        recyclerView = findViewById(R.id.view_recycler)
        recyclerView.layoutManager = LinearLayoutManager(this)
        vipCarSearchNameAdapter = VIPCarSearchNameAdapter(this)
        recyclerView.adapter = vipCarSearchNameAdapter

        frameLayout = findViewById(R.id.frame_layout)
    }

    override fun initListener() {
        titleBarView.setOnLeftReturnClick(this)
        btnSearch.setOnClickListener(this)
        ivClear.setOnClickListener(this)
        edSearch.setOnEditorActionListener(this)
        edSearch.addTextChangedListener(this)
        smartRefreshUtils.setRefreshListener(this)
        smartRefreshUtils.setLoadMoreListener(this)
        vipCarSearchNameAdapter.setOnItemClickListener(this)
    }

    override fun vmAfterCreate() {
        checkNetworkAndLoad()
        viewModel.fetchVIPCarSearchNameSuccess.observe(this, Observer { dto ->
            hideLoading()
            // Cleared on every answer, so a new query can load more again after an earlier query
            // reached its end.
            smartRefreshLayout.setNoMoreData(false)
            // An empty or missing page means one of two things. With index 1 the query matched
            // nothing, so the list is hidden and frame_layout shows the no-data fragment. With
            // index 2 or more, load-more ran past the end, so the loaded rows stay visible and
            // further load-more is disabled.
            if (dto.data == null || dto.data?.dataList == null || dto.data?.dataList!!.isEmpty()) {
                smartRefreshUtils.autoRefresh()
                showNoDeviceView()
                if (index >= 2) {
                    smartRefreshLayout.visibility = View.VISIBLE
                    frameLayout.visibility = View.GONE
                    smartRefreshLayout.finishLoadMoreWithNoMoreData()
                } else {
                    smartRefreshLayout.visibility = View.GONE
                    frameLayout.visibility = View.VISIBLE
                }
            } else {
                smartRefreshUtils.success()
                // Pages are appended here. Every new search clears this list and resets index to 1
                // before requesting, and the view model drops an answer to a search that a later
                // one superseded, so results from different queries never mix.
                vipSearchNameList.addAll(dto.data?.dataList!!)
                // The adapter gets the whole accumulated list, and notifyDataSetChanged redraws
                // every row, not just the appended ones.
                vipCarSearchNameAdapter.setData(vipSearchNameList)
                vipCarSearchNameAdapter.notifyDataSetChanged()
                smartRefreshLayout.visibility = View.VISIBLE
                frameLayout.visibility = View.GONE
            }
        })
        viewModel.fetchRequestError.observe(this, Observer { message ->
            hideLoading()
            // Undoes the increment from onLoadMore, so the next load-more asks for the same page
            // again. For example, a failure on page 3 leaves index at 2, and the next onLoadMore
            // requests page 3 once more. Index 1 is never lowered.
            if (index > 1) {
                index--
            }
            message?.let {
                ToastUtils.showToast(this@VIPCarSearchNameActivity, message)
            }
        })
    }

    private fun checkNetworkAndLoad() {
        // A network type of -1 takes the no-network branch: the list is hidden, frame_layout shows
        // the no-network fragment, and no request is sent.
        if (NetworkUtils.getNetworkType(this) == -1) {
            smartRefreshLayout.visibility = View.GONE
            frameLayout.visibility = View.VISIBLE
            showNoNewWorkView()
        } else {
            smartRefreshLayout.visibility = View.VISIBLE
            frameLayout.visibility = View.GONE
            showLoadingDialog()
            index = 1
            viewModel.requestVIPList(edSearch.text.toString(), index)
        }
    }

    /**
     * 刷新数据
     */
    private fun refreshData() {
        showLoadingDialog()
        // Rows are reported as removed before the list is cleared, because notifyItemRangeRemoved
        // needs the old count. This step is skipped when the list is already empty.
        if (vipSearchNameList.size > 0) {
            vipCarSearchNameAdapter.notifyItemRangeRemoved(0, vipSearchNameList.size)
            vipSearchNameList.clear()
        }
        index = 1
        viewModel.requestVIPList(edSearch.text.toString(), index)
    }

    override fun viewClick(view: View) {
        when (view.id) {
            R.id.btn_search -> {
                // Without a network the button does nothing, and no message or fragment is shown.
                if (NetworkUtils.getNetworkType(this) != -1) {
                    refreshData()
                }
            }
            R.id.iv_clear -> {
                ivClear.visibility = View.INVISIBLE
                // The watcher is detached while the text is emptied, so onTextChanged does not
                // send its own request. refreshData then sends the single page-1 request for the
                // empty query.
                edSearch.removeTextChangedListener(this)
                edSearch.setText("")
                edSearch.addTextChangedListener(this)
                refreshData()
            }
            else -> {
            }
        }
    }

    override fun leftReturnOnClick() {
        KeyboardUtils.hideKeyboard(edSearch, this)
        finish()
    }

    // Search on the keyboard's send action or the Enter key
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEND
            || event != null && event.keyCode == KeyEvent.KEYCODE_ENTER
        ) {
            // Returning true marks the action as handled, so the keyboard's default handling for
            // it does not run.
            refreshData()
            return true
        }
        return false
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Each text change starts a fresh page-1 search for the current text, so typing sends one
        // request per keystroke, and unlike refreshData no loading dialog is shown. With no
        // network, neither the clear icon nor the list is touched.
        if (NetworkUtils.getNetworkType(this) != -1) {
            if (s != null && ResourceUtils.isNotEmpty(s.toString())) {
                ivClear.visibility = View.VISIBLE
            } else {
                ivClear.visibility = View.INVISIBLE
            }

            if (vipSearchNameList.size > 0) {
                vipCarSearchNameAdapter.notifyItemRangeRemoved(0, vipSearchNameList.size)
                vipSearchNameList.clear()
            }
            index = 1
            viewModel.requestVIPList(edSearch.text.toString(), index)
        }
    }

    override fun afterTextChanged(s: Editable?) {

    }

    override fun onRefresh() {
        refreshData()
    }

    override fun onLoadMore() {
        showLoadingDialog()
        // The page number is raised before the request, and the error observer lowers it again if
        // the request fails.
        index++
        viewModel.requestVIPList(edSearch.text.toString(), index)
    }

    /**
     * 无数据展示界面
     */
    private fun showNoDeviceView() {
        val bundle = Bundle()
        bundle.putString("EXCEPTION_TYPE", "EXCEPTION_NO_COMPILE_DEVICE")
        replaceFragment(supportFragmentManager, R.id.frame_layout, ExceptionFragment(), "FRAGMENT_EXCEPTION", bundle)
    }

    /**
     * 显示没有网络界面
     */
    private fun showNoNewWorkView() {
        val bundle = Bundle()
        bundle.putString("EXCEPTION_TYPE", "EXCEPTION_TYPE_NO_NEW_WORK")
        supportFragmentManager?.let {
            replaceFragment(it, R.id.frame_layout, ExceptionFragment(), "FRAGMENT_EXCEPTION", bundle)
        }
    }

    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventMsg: BaseEventData) {
        // Only the "EXCEPTION EVENT" type is acted on. It re-runs the network check and the page-1
        // load.
        when (eventMsg.type) {
            "EXCEPTION EVENT" -> checkNetworkAndLoad()
            else -> { }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        onEvent(BaseEventData("", 0, false))
        EventBus.getDefault().unregister(this)
    }

    override fun onItemClickListener(view: View, position: Int) {
        // Posts the chosen row's owner under EVENT_UPDATE_PARK_NAME and then closes. The adapter's
        // position indexes vipSearchNameList directly.
        EventBus.getDefault().post(EventDoubleStringDTO("EVENT_UPDATE_PARK_NAME", vipSearchNameList[position].owner))
        finish()
    }
}

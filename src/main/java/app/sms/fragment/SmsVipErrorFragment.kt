/*
 * Shows a paged list of SMS service detail records, requested with the type argument "3", under a
 * label that reports whether the service is switched on. observeViewModel shows the loader, fires
 * the status and first-page requests and subscribes to three LiveData results. The pull-to-refresh
 * and load-more callbacks change pageIndex and request again. Each non-empty page is appended to
 * serviceDetailList, which the adapter shows. initData uses smartRefreshUtils, so initView must
 * run first.
 */
package app.sms.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.exception.ExceptionFragment
import app.sms.adapter.SMSServiceNoticeAdapter
import app.ui.ResourceUtils
import app.ui.base.BaseFragment
import app.ui.smart.SmartRefreshUtils
import app.util.log.ToastUtils
import com.android.icetech.car_park.basis.sms.entry.response.FetchSMSServiceDescResponseDTO
import com.android.icetech.car_park.basis.sms.entry.response.FetchSMSServiceDetailResponseDTO
import com.android.icetech.car_park.basis.sms.entry.response.FetchSMSServiceDetailResponseDTO.DataBean.DataListBean
import com.android.icetech.car_park.basis.sms.viewmodel.SMSServiceNoticeVM
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * 异常短信
 */
class SmsVipErrorFragment : BaseFragment<SMSServiceNoticeVM>(), SmartRefreshUtils.LoadMoreListener,
        SmartRefreshUtils.RefreshListener {

    private lateinit var smartRefreshUtils: SmartRefreshUtils
    private lateinit var smartRefreshLayout: SmartRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var tvState: TextView
    private lateinit var frameLayout: FrameLayout
    /**
     * Stays null when the fragment has no host activity, so every adapter call is null-safe.
     */
    private var adapter: SMSServiceNoticeAdapter? = null
    /**
     * Holds every page loaded since the last refresh and is handed to the adapter as one list.
     */
    private val serviceDetailList = ArrayList<DataListBean>()
    override fun getLayoutId(): Int = R.layout.fragment_sms_service_type
    /**
     * Starts at 1 and counts pages: load-more adds one, refresh resets it to 1, and a failed
     * request steps it back.
     */
    private var pageIndex = 1

    override fun initData() {
        smartRefreshUtils.setLoadMoreListener(this)
        smartRefreshUtils.setRefreshListener(this)
    }

    override fun initArguments() {
    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun initView(rootView: View) {
        tvState = rootView.findViewById(R.id.tv_state)
        recyclerView = rootView.findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.isScrollbarFadingEnabled = false
        smartRefreshLayout = rootView.findViewById(R.id.view_smart_refresh)
        // activity!! throws if the fragment is not attached when the view is built.
        smartRefreshUtils = SmartRefreshUtils.create(smartRefreshLayout, activity!!).pureScrollMode()
        frameLayout = rootView.findViewById(R.id.frame_layout)
        activity?.let { adapter = SMSServiceNoticeAdapter(it) }
        recyclerView.adapter = adapter
        // The field outlives the view, so a rebuilt view clears the rows kept from before; the
        // removal is announced before clear() so the old size is still known.
        adapter?.notifyItemRangeRemoved(0, serviceDetailList.size)
        serviceDetailList.clear()
    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun observeViewModel() {
        showLoading()
        viewModel.requestServiceState()
        viewModel.requestServiceDetail(pageIndex, "3")
        viewModel.fetchSMSConfigInfoSuccess.observe(this, Observer<String?> {
            dismissLoading()
            it?.let { msg ->
                val fetchSMSServiceDescResponseDTO = Gson().fromJson(msg, FetchSMSServiceDescResponseDTO::class.java)
                // Only "0" shows the closed state in red; any other flag value shows the open
                // state in green.
                fetchSMSServiceDescResponseDTO?.data?.let { data ->
                    if (data.vipEnableFlag == "0") {
                        tvState.text = ResourceUtils.getString(activity!!, R.string.str_sms_close)
                        tvState.setTextColor(ResourceUtils.getColor(activity!!, R.color.color_red_F24E44))
                    } else {
                        tvState.text = ResourceUtils.getString(activity!!, R.string.str_sms_open)
                        tvState.setTextColor(ResourceUtils.getColor(activity!!, R.color.color_green_00AA44))
                    }
                }
            }
        })

        viewModel.fetchSmsServiceDetailSuccess.observe(this, Observer<FetchSMSServiceDetailResponseDTO?> { it ->
            dismissLoading()
            it?.let {
                // Re-enables load-more, since a page with no data may have switched it off with
                // finishLoadMoreWithNoMoreData.
                smartRefreshLayout.setNoMoreData(false)
                val dataList = it.data?.dataList
                // A null or empty list goes to the no-data handling and adds nothing to the list.
                if (dataList == null || dataList.isEmpty()) {
                    smartRefreshUtils.autoRefresh()
                    setTransparentStatusBar()
                    return@Observer
                }
                smartRefreshUtils.success()
                // Pages add up: 10 rows on page 1 and 5 on page 2 give 15 rows.
                serviceDetailList.addAll(dataList)
                adapter?.setData(serviceDetailList)
                adapter?.notifyDataSetChanged()
                smartRefreshLayout.visibility = View.VISIBLE
                frameLayout.visibility = View.GONE
            }
        })
        viewModel.fetchRequestError.observe(this, Observer<String?> {
            dismissLoading()
            // The step back makes the next load-more ask for the same page again: a failure on
            // page 3 leaves pageIndex at 2, so the next load-more requests 3. On page 1 the index
            // stays at 1.
            if (pageIndex > 1) {
                pageIndex--
            }
            it?.let { msg ->
                activity?.let { hostActivity -> ToastUtils.showToast(hostActivity, msg) }
            }
        })
    }

    override fun onLoadMore() {
        pageIndex++
        showLoading()
        viewModel.requestServiceDetail(pageIndex, "3")
    }

    override fun onRefresh() {
        // The removal uses the size before clear(); after clear() the range would be empty.
        adapter?.notifyItemRangeRemoved(0, serviceDetailList.size)
        serviceDetailList.clear()
        pageIndex = 1
        showLoading()
        viewModel.requestServiceDetail(pageIndex, "3")
    }

    override fun onViewClick(view: View) {
    }

    /**
     * Shows the "no data" exception page; on later pages the list stays visible instead.
     */
    private fun setTransparentStatusBar() {
        val bundle = Bundle()
        bundle.putString("EXCEPTION_TYPE", "EXCEPTION_TYPE_COMMON_NO_DATA")
        replaceFragment(childFragmentManager, R.id.frame_layout, ExceptionFragment(), "FRAGMENT_EXCEPTION", bundle)
        // At pageIndex 2 or more, earlier pages are already on screen, so the list stays visible
        // and only the footer shows that no more data remains.
        if (pageIndex >= 2) {
            smartRefreshLayout.visibility = View.VISIBLE
            frameLayout.visibility = View.GONE
            smartRefreshLayout.finishLoadMoreWithNoMoreData()
        } else {
            smartRefreshLayout.visibility = View.GONE
            frameLayout.visibility = View.VISIBLE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

/*
 * Shows a paged list of month-card failure SMS notices and whether that SMS service is switched
 * on. On first observation it requests the service state and page 1 of details with type "2", then
 * listens to three view-model streams: config text, detail pages and errors. Each non-empty detail
 * page is appended to serviceDetailList and handed to the adapter. An empty page shows an
 * ExceptionFragment in place of the list on page 1, and ends load-more on later pages. pageIndex
 * is shared by refresh, load-more and the error handler, which rolls it back when a later page
 * fails.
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
import app.config2.R2
import app.exception.ExceptionFragment
import app.sms.adapter.SMSServiceNoticeAdapter
import app.ui.ResourceUtils
import app.ui.base.BaseFragment
import app.ui.smart.SmartRefreshUtils
import app.util.log.ToastUtils
import com.android.icetech.car_park.basis.sms.entry.response.FetchSMSServiceDescResponseDTO
import com.android.icetech.car_park.basis.sms.entry.response.FetchSMSServiceDetailResponseDTO
import com.android.icetech.car_park.basis.sms.viewmodel.SMSServiceNoticeVM
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * 月卡失败通知
 */
class SMSMonthCardErrorFragment : BaseFragment<SMSServiceNoticeVM>(), SmartRefreshUtils.LoadMoreListener, SmartRefreshUtils.RefreshListener {
    private lateinit var tvState: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var smartRefreshLayout: SmartRefreshLayout
    private lateinit var smartRefreshUtils: SmartRefreshUtils
    private lateinit var frameLayout: FrameLayout
    private var adapter: SMSServiceNoticeAdapter? = null
    /**
     * Holds every loaded page in order. Only initView and onRefresh clear it, so each successful
     * load-more appends to it.
     */
    private var serviceDetailList: MutableList<FetchSMSServiceDetailResponseDTO.DataBean.DataListBean> =
        ArrayList()
    /**
     * 1-based number of the last requested page. onLoadMore raises it before requesting and
     * onRefresh resets it to 1.
     */
    private var pageIndex = 1

    override fun getLayoutId(): Int {
        return R2.layout.fragment_sms_service_type
    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun initView(inflate: View) {
        tvState = inflate.findViewById(R2.id.tv_state)

        recyclerView = inflate.findViewById(R2.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.isScrollbarFadingEnabled = false
        smartRefreshLayout = inflate.findViewById(R2.id.view_smart_refresh)
        smartRefreshUtils = SmartRefreshUtils.create(smartRefreshLayout, activity!!).pureScrollMode()
        frameLayout = inflate.findViewById(R2.id.frame_layout)
        activity?.let {
            adapter = SMSServiceNoticeAdapter(it)
        }
        recyclerView.adapter = adapter
        // Reads the old size before clear() so the removal notice covers the rows the adapter may
        // still show.
        adapter?.notifyItemRangeRemoved(0, serviceDetailList.size)
        serviceDetailList.clear()
    }

    override fun initArguments() {

    }

    override fun initData() {
        // Registers this fragment so that pull-to-refresh and load-more call onRefresh and
        // onLoadMore, which drive the paging.
        smartRefreshUtils.setLoadMoreListener(this)
        smartRefreshUtils.setRefreshListener(this)
    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun observeViewModel() {
        // One loading indicator covers both requests below, and each observer dismisses it.
        showLoading()
        viewModel.requestServiceState()

        viewModel.requestServiceDetail(pageIndex, "2")

        // The config reply is read as a JSON service-description object. A null or unparsable
        // body, or one without data, leaves tvState unchanged.
        viewModel.fetchSMSConfigInfoSuccess.observe(this, Observer { t: String? ->
            dismissLoading()
            t?.let {
                val fetchSMSServiceDescResponseDTO: FetchSMSServiceDescResponseDTO? =
                    Gson().fromJson(
                        t,
                        FetchSMSServiceDescResponseDTO::class.java
                    )
                fetchSMSServiceDescResponseDTO?.data?.let {
                    // Only the exact string "0" shows the closed text in red. Any other value,
                    // including null, shows the open text in green.
                    if (it.monthEnableFlag == "0") {
                        tvState.text =
                            ResourceUtils.getString(activity!!, R2.string.str_sms_close)
                        tvState.setTextColor(
                            ResourceUtils.getColor(activity!!, R2.color.color_red_F24E44)
                        )
                    } else {
                        tvState.text =
                            ResourceUtils.getString(activity!!, R2.string.str_sms_open)
                        tvState.setTextColor(
                            ResourceUtils.getColor(activity!!, R2.color.color_green_00AA44)
                        )
                    }
                }

            }
        })
        /**
         * 请求短信服务详情返回
         */
        viewModel.fetchSmsServiceDetailSuccess.observe(this, Observer { response: FetchSMSServiceDetailResponseDTO? ->
            dismissLoading()
            response?.let {
                // Clears an earlier no-more-data mark so load-more works again after a refresh.
                smartRefreshLayout.setNoMoreData(false)
                // A missing data object, a null dataList or an empty dataList all count as no
                // rows. Nothing is appended, and the empty-view handling in addEmptyView decides
                // the layout.
                if (it.data == null || it.data!!.dataList == null || it.data!!.dataList!!.isEmpty()) {
                    smartRefreshUtils.autoRefresh()
                    addEmptyView()
                    return@Observer
                }
                smartRefreshUtils.success()
                // Pages accumulate. For example, page 1 with 10 rows and then page 2 with 10 rows
                // gives the adapter 20 items, and the whole list is re-set and redrawn.
                serviceDetailList.addAll(it.data!!.dataList!!)
                adapter?.setData(
                    serviceDetailList
                )
                adapter?.notifyDataSetChanged()
                smartRefreshLayout.visibility = View.VISIBLE
                frameLayout.visibility = View.GONE

            }

        })
        viewModel.fetchRequestError.observe(
            this,
            Observer<String?> { response: String? ->
                dismissLoading()
                // Undoes the increment from onLoadMore so the next load-more asks for the same
                // page again. For example, a failed page 3 leaves pageIndex at 2. Page 1 stays at
                // 1.
                if (pageIndex > 1) {
                    pageIndex--
                }
                // A null message still rolls the page back but shows no toast.
                if (response == null) {
                    return@Observer
                }
                activity?.let {
                    ToastUtils.showToast(
                        it,
                        response
                    )
                }
            })
    }

    private fun addEmptyView() {
        val bundle = Bundle()
        bundle.putString("EXCEPTION_TYPE",
            "EXCEPTION_TYPE_COMMON_NO_DATA"
        )
        addFragment(childFragmentManager, R2.id.frame_layout, ExceptionFragment(),
            "FRAGMENT_EXCEPTION", bundle)
        // On page 2 or later, an empty page keeps the loaded list visible and marks that there is
        // no more data. On page 1, the frame holding the exception fragment replaces the list.
        if (pageIndex >= 2) {
            smartRefreshLayout.visibility = View.VISIBLE
            frameLayout.visibility = View.GONE
            smartRefreshLayout.finishLoadMoreWithNoMoreData()
        } else {
            smartRefreshLayout.visibility = View.GONE
            frameLayout.visibility = View.VISIBLE
        }
    }

    override fun onViewClick(view: View) {

    }

    override fun onLoadMore() {
        // Incremented before the request, and fetchRequestError reverts it if the request fails.
        pageIndex++
        showLoading()
        viewModel.requestServiceDetail(pageIndex, "2")
    }

    override fun onRefresh() {
        // Notifies removal before clearing so the count matches the shown rows, then restarts from
        // page 1.
        adapter?.notifyItemRangeRemoved(0, serviceDetailList.size)
        serviceDetailList.clear()
        pageIndex = 1
        showLoading()
        viewModel.requestServiceDetail(pageIndex, "2")
    }
}

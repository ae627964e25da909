/*
 * Shows the SMS service's open or closed state and a paged list of service notices, loaded through
 * the view model. Pages are requested by number with the fixed type "4". Each successful page is
 * appended to serviceDetailList, which the adapter renders. The index field is shared by
 * load-more, refresh and the error observer: load-more advances it, refresh resets it, and a
 * failed request rolls it back. Empty results either end paging or swap in an ExceptionFragment,
 * depending on the page number.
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
import app.exception.ExceptionFragment
import com.android.icetech.base.frame.BaseMVVMFragment
import app.ui.smart.SmartRefreshUtils
import app.util.log.ToastUtils
import app.ui.ResourceUtils
import com.android.icetech.car_park.R
import app.sms.adapter.SMSServiceNoticeAdapter
import com.android.icetech.car_park.basis.sms.entry.response.FetchSMSServiceDescResponseDTO
import com.android.icetech.car_park.basis.sms.entry.response.FetchSMSServiceDetailResponseDTO
import com.android.icetech.car_park.basis.sms.viewmodel.SMSServiceNoticeVM
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class SMSCenterServiceFragment : BaseMVVMFragment<SMSServiceNoticeVM>(), SmartRefreshUtils.LoadMoreListener, SmartRefreshUtils.RefreshListener {
    private lateinit var tvState: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var smartRefreshLayout: SmartRefreshLayout
    private lateinit var smartRefreshUtils: SmartRefreshUtils
    private lateinit var frameLayout: FrameLayout
    private var serviceNoticeAdapter: SMSServiceNoticeAdapter? = null
    /**
     * Holds every page loaded so far and is handed to the adapter. It is cleared only by initView
     * and onRefresh.
     */
    private var serviceDetailList = mutableListOf<FetchSMSServiceDetailResponseDTO.DataBean.DataListBean>()
    /**
     * The page to request next, starting at 1. For example, two load-mores followed by one error
     * leave it at 2.
     */
    private var index = 1

    override val layoutId: Int
        get() = R.layout.fragment_sms_service_type

    override fun inject() {}
    override fun initListener() {
        smartRefreshUtils.setLoadMoreListener(this)
        smartRefreshUtils.setRefreshListener(this)
    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun initView(rootView: View) {
        tvState = rootView.findViewById(R.id.tv_state)
        recyclerView = rootView.findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.isScrollbarFadingEnabled = false
        smartRefreshLayout = rootView.findViewById(R.id.view_smart_refresh)
        // The activity!! call throws if the fragment is not attached when its view is built.
        smartRefreshUtils = SmartRefreshUtils.create(smartRefreshLayout, activity!!).pureScrollMode()
        frameLayout = rootView.findViewById(R.id.frame_layout)
        activity?.let {
            serviceNoticeAdapter = SMSServiceNoticeAdapter(it)
        }
        recyclerView.adapter = serviceNoticeAdapter
        // The removal is announced before clearing because the item count must be read while the
        // list still holds items. This also drops rows kept from an earlier view of the same
        // fragment instance.
        serviceNoticeAdapter?.notifyItemRangeRemoved(0, serviceDetailList.size)
        serviceDetailList.clear()
    }

    override fun viewClick(clickView: View) {}

    private fun showEmptyView() {
        var emptyBundle = Bundle()
        emptyBundle.putString("EXCEPTION_TYPE", "EXCEPTION_TYPE_COMMON_NO_DATA")
        replaceFragment(childFragmentManager,
            R.id.frame_layout,
            ExceptionFragment(),
            "FRAGMENT_EXCEPTION",
            emptyBundle)
        // An empty page after page 1 means paging has run out, so the list stays visible and
        // load-more is closed. An empty first page instead hides the list and shows the no-data
        // fragment. The index is not rolled back here, so an empty page 3 leaves index at 3.
        if (index >= 2) {
            smartRefreshLayout.visibility = View.VISIBLE
            frameLayout.visibility = View.GONE
            smartRefreshLayout.finishLoadMoreWithNoMoreData()
        } else {
            smartRefreshLayout.visibility = View.GONE
            frameLayout.visibility = View.VISIBLE
        }
    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun vmAfterCreate() {
        // Both requests are started before the observers are attached. This relies on LiveData
        // handing its latest value to a new observer, so a reply that arrives first is not lost.
        showLoading()
        viewModel.requestServiceState()
        viewModel.requestServiceDetail(index, "4")
        viewModel.fetchSMSConfigInfoSuccess.observe(this, Observer { errorMsg ->
            dismissLoading()
            errorMsg?.let {
                val fetchSMSConfigInfoResponseDTO: FetchSMSServiceDescResponseDTO? = Gson()
                    .fromJson(errorMsg,
                        FetchSMSServiceDescResponseDTO::class.java)
                // The config reply is parsed as a service description. When it carries data,
                // deviceEnableFlag "0" shows the closed state and any other value shows the open
                // state. A payload without data leaves tvState unchanged.
                if (fetchSMSConfigInfoResponseDTO?.data != null) {
                    fetchSMSConfigInfoResponseDTO.data!!.let { data ->
                        if (data.deviceEnableFlag == "0") {
                            tvState.text = ResourceUtils.instance.getString(activity!!, R.string.str_sms_close)
                            tvState.setTextColor(ResourceUtils.instance.getColor(activity!!, R.color.color_red_F24E44))
                        } else {
                            tvState.text = ResourceUtils.instance.getString(activity!!, R.string.str_sms_open)
                            tvState.setTextColor(ResourceUtils.instance.getColor(activity!!, R.color.color_green_00AA44))
                        }
                    }
                }
            }
        })
        viewModel.fetchSmsServiceDetailSuccess.observe(this, Observer {
            dismissLoading()
            it?.let {
                // Re-opens load-more on every reply. The empty branch may close it again through
                // showEmptyView.
                smartRefreshLayout.setNoMoreData(false)
                if (it.data != null && it.data!!.dataList != null && it.data!!.dataList!!.isNotEmpty()) {
                    smartRefreshUtils.success()
                    serviceDetailList.addAll(it.data!!.dataList!!)
                    // The adapter receives the same accumulated list, and then the whole view is
                    // redrawn rather than only the appended range.
                    serviceNoticeAdapter?.setData(serviceDetailList)
                    serviceNoticeAdapter?.notifyDataSetChanged()
                    smartRefreshLayout.visibility = View.VISIBLE
                    frameLayout.visibility = View.GONE
                } else {
                    smartRefreshUtils.autoRefresh()
                    showEmptyView()
                }
            }
        })
        viewModel.fetchRequestError.observe(this, Observer {
            dismissLoading()
            // Undoes the load-more increment so the next load-more asks for the same page again.
            // For example, index 2 goes to 3 on load-more, a failure brings it back to 2, and the
            // retry requests 3. Page 1 is never decremented below 1.
            if (index > 1) {
                index--
            }
            it?.let { message ->
                activity?.let { hostActivity ->
                    ToastUtils.instance.showToast(hostActivity, message)
                }
            }
        })
    }

    override fun onLoadMore() {
        // Advances before requesting, so the reply is appended after the pages already shown.
        index += 1
        showLoading()
        viewModel.requestServiceDetail(index, "4")
    }

    override fun onRefresh() {
        // Clears the old rows and restarts from page 1, so the reply replaces the list instead of
        // extending it.
        serviceNoticeAdapter?.notifyItemRangeRemoved(0, serviceDetailList.size)
        serviceDetailList.clear()
        index = 1
        showLoading()
        viewModel.requestServiceDetail(index, "4")
    }

}

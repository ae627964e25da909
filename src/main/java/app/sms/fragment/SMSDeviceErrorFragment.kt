/*
 * Shows a paged list of SMS service detail records and an on/off status label, fed by
 * SMSServiceNoticeVM. vmAfterCreate requests the status and the first page, then observes three
 * LiveData results. Status JSON is parsed with Gson to set the label. Each detail page is appended
 * to mServiceDetailList and pushed to the adapter. Errors roll back the page counter and show a
 * toast. Pull-to-refresh restarts at page 1 and load-more advances the page, so index is shared
 * state that the error observer and addEmptyView read to tell the first page from later ones.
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
import app.ui.ResourceUtils
import app.util.log.ToastUtils
import com.android.icetech.base.frame.BaseMVVMFragment
import app.ui.smart.SmartRefreshUtils
import com.android.icetech.car_park.R
import app.sms.adapter.SMSServiceNoticeAdapter
import com.android.icetech.car_park.basis.sms.entry.response.FetchSMSServiceDescResponseDTO
import com.android.icetech.car_park.basis.sms.entry.response.FetchSMSServiceDetailResponseDTO
import com.android.icetech.car_park.basis.sms.viewmodel.SMSServiceNoticeVM
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class SMSDeviceErrorFragment : BaseMVVMFragment<SMSServiceNoticeVM>(), SmartRefreshUtils.LoadMoreListener, SmartRefreshUtils.RefreshListener {
    override fun onRefresh() {
        // Removal is notified before clear() because afterwards the size would be 0 and the
        // notified range would be empty.
        smsServiceNoticeAdapter?.notifyItemRangeRemoved(0, mServiceDetailList.size)
        mServiceDetailList.clear()
        index = 1
        showLoading()
        viewModel.requestServiceDetail(index, "1")
    }

    override fun onLoadMore() {
        // The page is advanced before the request; if it fails, the error observer steps index
        // back, so the next load-more asks for the same page again.
        index++
        showLoading()
        viewModel.requestServiceDetail(index, "1")
    }

    private lateinit var mTvState: TextView
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mSmartRefreshLayout: SmartRefreshLayout
    private lateinit var mSmartRefreshUtils: SmartRefreshUtils
    private lateinit var mFrameLayout: FrameLayout
    private var smsServiceNoticeAdapter: SMSServiceNoticeAdapter? = null
    /**
     * Holds the rows of every page loaded since the last refresh; the adapter receives this same
     * list through setData.
     */
    private var mServiceDetailList: MutableList<FetchSMSServiceDetailResponseDTO.DataBean.DataListBean> = arrayListOf()
    /**
     * 1-based number of the page most recently requested.
     */
    private var index = 1

    override val layoutId: Int
        get() {
            return R.layout.fragment_sms_service_type
        }

    override fun initListener() {
        mSmartRefreshUtils.setLoadMoreListener(this)
        mSmartRefreshUtils.setRefreshListener(this)
    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun initView(inflate: View) {
        mTvState = inflate.findViewById(R.id.tv_state)
        mRecyclerView = inflate.findViewById(R.id.recycler_view)
        mRecyclerView.layoutManager = LinearLayoutManager(activity)
        mRecyclerView.isScrollbarFadingEnabled = false
        mSmartRefreshLayout = inflate.findViewById(R.id.view_smart_refresh)
        // activity!! throws if the fragment is not attached when the views are built.
        mSmartRefreshUtils = SmartRefreshUtils.create(mSmartRefreshLayout, activity!!)
                .pureScrollMode()
        mFrameLayout = inflate.findViewById(R.id.frame_layout)
        activity?.let {
            smsServiceNoticeAdapter = SMSServiceNoticeAdapter(it)
        }
        mRecyclerView.adapter = smsServiceNoticeAdapter
        smsServiceNoticeAdapter?.notifyItemRangeRemoved(0, mServiceDetailList.size)
        mServiceDetailList.clear()
    }

    override fun inject() {
    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun vmAfterCreate() {
        showLoading()
        viewModel.requestServiceState()
        viewModel.requestServiceDetail(index, "1")
        viewModel.fetchSMSConfigInfoSuccess.observe(this, Observer { data ->
            dismissLoading()
            data?.let {
                val fetchSMSServiceDescResponseDTO = Gson().fromJson(it, FetchSMSServiceDescResponseDTO::class.java)
                fetchSMSServiceDescResponseDTO?.data?.let {
                    // Only the exact string "0" selects the closed text in red; any other value,
                    // including null, shows the open text in green.
                    if (it.deviceEnableFlag == "0") {
                        mTvState.text = ResourceUtils.instance.getString(activity!!, R.string.str_sms_close)
                        mTvState.setTextColor(ResourceUtils.instance.getColor(activity!!, R.color.color_red_F24E44))
                    } else {
                        mTvState.text = ResourceUtils.instance.getString(activity!!, R.string.str_sms_open)
                        mTvState.setTextColor(ResourceUtils.instance.getColor(activity!!, R.color.color_green_00AA44))
                    }
                }
            }
        })
        viewModel.fetchSmsServiceDetailSuccess.observe(this, Observer { data ->
            dismissLoading()
            data?.let {
                // Clears any earlier no-more-data state so that load-more works again after a
                // refresh.
                mSmartRefreshLayout.setNoMoreData(false)
                if (it.data != null && it.data!!.dataList != null && it.data!!.dataList!!.isNotEmpty()) {
                    mSmartRefreshUtils.success()
                    // Pages accumulate: a 10-row page 2 arriving after a 10-row page 1 leaves 20
                    // rows.
                    mServiceDetailList.addAll(it.data!!.dataList!!)
                    smsServiceNoticeAdapter?.setData(mServiceDetailList)
                    smsServiceNoticeAdapter?.notifyDataSetChanged()
                    mSmartRefreshLayout.visibility = View.VISIBLE
                    mFrameLayout.visibility = View.GONE
                } else {
                    // A missing data object, a null dataList or an empty dataList all end here.
                    mSmartRefreshUtils.fail()
                    addEmptyView()
                }
            }
        })
        viewModel.fetchRequestError.observe(this, Observer { data ->
            dismissLoading()
            // The guard keeps a failed first page at index 1 instead of letting it drop to 0.
            if (index > 1) {
                index--
            }
            data?.let {
                activity?.let { context ->
                    ToastUtils.instance.showToast(context, it)
                }
            }
        })
    }

    override fun viewClick(view: View) {
    }

    /**
     * Shows the no-data placeholder; on later pages the list stays visible.
     */
    private fun addEmptyView() {
        val bundle = Bundle()
        bundle.putString("EXCEPTION_TYPE", "EXCEPTION_TYPE_COMMON_NO_DATA")
        // The placeholder fragment is placed in frame_layout every time, even when the branch
        // below keeps that frame hidden.
        replaceFragment(childFragmentManager, R.id.frame_layout, ExceptionFragment(), "FRAGMENT_EXCEPTION", bundle)
        // With index 2 or more, an empty page means the earlier rows remain. For example, if page
        // 3 is empty after two 10-row pages, the 20 rows stay shown and load-more is switched off.
        if (index >= 2) {
            mSmartRefreshLayout.visibility = View.VISIBLE
            mFrameLayout.visibility = View.GONE
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData()
        } else {
            mSmartRefreshLayout.visibility = View.GONE
            mFrameLayout.visibility = View.VISIBLE
        }
    }
}

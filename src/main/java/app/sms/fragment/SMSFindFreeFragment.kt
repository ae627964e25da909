/*
 * Shows the SMS service on/off state and a paged list of service detail records, with
 * pull-to-refresh and load-more. observeViewModel requests the state and the first page of five,
 * then subscribes to three LiveData streams: the state JSON sets the label text and colour, detail
 * pages are appended to mServiceDetailList and pushed to the adapter, and errors roll back the
 * page and show a toast. The shared page counter index is raised by onLoadMore, reset to 1 by
 * onRefresh and lowered on error. The lateinit views set in initView must exist before the
 * observers or initData touch them.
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

class SMSFindFreeFragment: BaseFragment<SMSServiceNoticeVM>(), SmartRefreshUtils.LoadMoreListener, SmartRefreshUtils.RefreshListener {

  private  lateinit var mTvState: TextView
  private  lateinit var mRecyclerView: RecyclerView
  private  lateinit var mSmartRefreshLayout: SmartRefreshLayout
  private  lateinit var mSmartRefreshUtils: SmartRefreshUtils
  private  lateinit var mFrameLayout: FrameLayout
  private var smsServiceNoticeAdapter: SMSServiceNoticeAdapter? = null
  private var mServiceDetailList: MutableList<FetchSMSServiceDetailResponseDTO.DataBean.DataListBean> = mutableListOf()
  /**
   * One-based page number sent with each detail request.
   */
  private var index = 1

  private fun addEmptyView() {
    val b = Bundle()
    b.putString("EXCEPTION_TYPE", "EXCEPTION_TYPE_COMMON_NO_DATA")
    replaceFragment(childFragmentManager, R2.id.frame_layout, ExceptionFragment(), "FRAGMENT_EXCEPTION", b)
    // A value of 2 or more means a later page came back empty: the list stays visible and further
    // load-more is stopped. On page 1 the list is hidden and the no-data fragment in frame_layout
    // is shown instead.
    if (index >= 2) {
      mSmartRefreshLayout.visibility = View.VISIBLE
      mFrameLayout.visibility = View.GONE
      mSmartRefreshLayout.finishLoadMoreWithNoMoreData()
    } else {
      mSmartRefreshLayout.visibility = View.GONE
      mFrameLayout.visibility = View.VISIBLE
    }
  }

  @SuppressLint("UseRequireInsteadOfGet")
  override fun observeViewModel() {
    showLoading()
    viewModel.requestServiceState()
    viewModel.requestServiceDetail(index, "5")
    viewModel.fetchSMSConfigInfoSuccess.observe(this,object :Observer<String?>{
      override fun onChanged(it: String?) {
        dismissLoading()
        it?.let {
          // A deviceEnableFlag of exactly "0" shows the closed text in red; any other value,
          // including null, shows the open text in green.
          val dto = Gson().fromJson<FetchSMSServiceDescResponseDTO>(it, FetchSMSServiceDescResponseDTO::class.java)
          dto?.data?.let { d->
            if (d.deviceEnableFlag == "0") {
              mTvState.text = ResourceUtils.getString(activity!!, R2.string.str_sms_close)
              mTvState.setTextColor(ResourceUtils.getColor(activity!!, R2.color.color_red_F24E44))
            } else {
              mTvState.text = ResourceUtils.getString(activity!!, R2.string.str_sms_open)
              mTvState.setTextColor(ResourceUtils.getColor(activity!!, R2.color.color_green_00AA44))
            }
          }
        }
      }
    })
    viewModel.fetchSmsServiceDetailSuccess.observe(this, object :Observer<FetchSMSServiceDetailResponseDTO>{
      override fun onChanged(it:FetchSMSServiceDetailResponseDTO?) {
        dismissLoading()
        it?.let {
          // Clears any no-more-data flag left by an earlier empty page, so load-more works again
          // once a page has data.
          mSmartRefreshLayout.setNoMoreData(false)
          if (it.data?.dataList !=null &&it.data?.dataList?.isNotEmpty() == true){
            mSmartRefreshUtils.success()
            // Pages accumulate: page 2's rows are added after page 1's, and only onRefresh empties
            // the list.
            mServiceDetailList.addAll(it.data?.dataList!!)
            smsServiceNoticeAdapter?.setData(mServiceDetailList)
            smsServiceNoticeAdapter?.notifyDataSetChanged()
            mSmartRefreshLayout.visibility = View.VISIBLE
            mFrameLayout.visibility = View.GONE
          }else{
            // A null or empty dataList ends up here.
            mSmartRefreshUtils.autoRefresh()
            addEmptyView()
          }
        }
      }
    })

    viewModel.fetchRequestError.observe(this, object :Observer<String?>{
      override fun onChanged(it:String?) {
        dismissLoading()
        // Undoes onLoadMore's increment, so the next load-more asks for the same page again; index
        // never drops below 1. For example, failing on page 3 sets index back to 2.
        if (index > 1) {
          index--
        }
        it?.let {
          activity?.let { hostActivity ->
            ToastUtils.showToast(hostActivity, it)
          }
        }
      }
    })
  }

  override fun onLoadMore() {
    // Raised before the request is sent; fetchRequestError lowers it again if the request fails.
    index++
    showLoading()
    viewModel.requestServiceDetail(index,"5")
  }

  override fun onRefresh() {
    // Notifies the adapter using the old size, before the list is cleared.
    smsServiceNoticeAdapter?.notifyItemRangeRemoved(0, mServiceDetailList.size)
    mServiceDetailList.clear()
    index = 1
    showLoading()
    viewModel.requestServiceDetail(index,"5")
  }

  override fun getLayoutId(): Int {
    return R2.layout.fragment_sms_service_type
  }

  override fun initArguments() {
  }

  override fun initData() {
    mSmartRefreshUtils.setLoadMoreListener(this)
    mSmartRefreshUtils.setRefreshListener(this)

  }

  @SuppressLint("UseRequireInsteadOfGet")
  override fun initView(inflate: View) {
    mTvState = inflate.findViewById(R2.id.tv_state)
    mRecyclerView = inflate.findViewById(R2.id.recycler_view)
    mRecyclerView.layoutManager = LinearLayoutManager(activity)
    mRecyclerView.isScrollbarFadingEnabled = false
    mSmartRefreshLayout = inflate.findViewById(R2.id.view_smart_refresh)
    // activity!! throws if the fragment is not attached when the view is built.
    mSmartRefreshUtils = SmartRefreshUtils.create(mSmartRefreshLayout, activity!!).pureScrollMode()
    mFrameLayout = inflate.findViewById(R2.id.frame_layout)

    activity?.let {
      smsServiceNoticeAdapter =SMSServiceNoticeAdapter(it)
    }
    mRecyclerView.adapter = smsServiceNoticeAdapter
    // Drops any rows this fragment instance still holds from an earlier view, so the new adapter
    // starts empty.
    smsServiceNoticeAdapter?.notifyItemRangeRemoved(0, mServiceDetailList.size)
    mServiceDetailList.clear()

  }

  override fun onViewClick(view: View) {

  }
}

/*
 * Shows a paged, pull-to-refresh list of inventory rows for the current park, optionally filtered
 * by the plate typed into edCarNumber. Every request goes through
 * viewModel.requestInventoryNowData with the park id, the plate text and the page index. The
 * fetchInventoryNowSuccess observer parses the JSON reply with Gson and appends its rows to
 * inventoryNowList, which feeds the adapter; the fetchRequestError observer rolls back a failed
 * load-more. The fields index, isLoadMore, totalSize and isNeedFetchNumber are shared by the
 * refresh, load-more, error and EventBus paths. observeViewModel starts the first request through
 * showExceptionView, which reads views assigned in initView, so initView must run first.
 */
package car.park.inventory.history

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.android.icetech.base.event.BaseEventData
import com.android.icetech.car_park.basis.inventory.InventoryRegistrationDetailActivity
import com.android.icetech.car_park.basis.inventory.InventoryStartClearActivity
import com.android.icetech.car_park.basis.inventory.entry.response.FetchInventoryRecordDataResponseDTO
import com.android.icetech.car_park.basis.inventory.entry.response.FetchInventoryRecordDataResponseDTO.DataBean.RowsBean
import com.android.icetech.car_park.basis.inventory.viewmodel.InventoryNowVM
import com.android.icetech.car_park.ui.DIYSearchKeyboardView
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import app.ui.base.BaseFragment
import com.android.icetech.base.config.AppConfig
import app.exception.ExceptionFragment
import app.ui.smart.SmartRefreshUtils
import app.net.http.NetworkUtils
import com.android.icetech.base.utils.plate.CarNumberValidator
import app.ui.ResourceUtils
import app.util.log.ToastUtils
import car.park.R
import car.park.inventory.adapter.InventoryNowAdapter
import app.keyboard.KeyboardSearchUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.Serializable

/**
 * Acts as the adapter's click listener and as both the refresh and load-more listener of
 * smartRefreshUtils; the button click reaches onViewClick.
 */
class InventoryNowFragment : BaseFragment<InventoryNowVM>(), InventoryNowAdapter.OnItemClickListener, SmartRefreshUtils.RefreshListener, SmartRefreshUtils.LoadMoreListener {
    private lateinit var smartRefreshLayout: SmartRefreshLayout
    private lateinit var smartRefreshUtils: SmartRefreshUtils
    private lateinit var recyclerView: RecyclerView
    private lateinit var inventoryNowAdapter : InventoryNowAdapter
    private lateinit var tvStartInventory : TextView
    private lateinit var keyboardView : DIYSearchKeyboardView
    // 获取编辑框的焦点，弹出键盘
    private var keyboardUtil: KeyboardSearchUtil? = null
    private lateinit var edCarNumber : EditText
    private lateinit var tvCarNum : TextView
    /**
     * Accumulates rows across pages and is handed to the adapter as the same object, so it is
     * cleared on refresh and on "EXCEPTION EVENT"; adapter click positions index straight into it.
     */
    private var inventoryNowList = mutableListOf<RowsBean>()
    /**
     * 获取图片集合
     */
    private val imageList = mutableListOf<String>()

    /**
     * 是否需要获取车辆数量
     */
    private var isNeedFetchNumber = true

    /**
     * One-based page number sent with every request; reset to 1 on refresh, raised by load-more
     * and lowered again when a load-more fails.
     */
    private var index = 1
    /**
     * True only while a load-more request is pending, so the error observer knows whether to roll
     * back index.
     */
    private var isLoadMore = false

    /**
     * Gates the start-inventory button; taken from the reply's total only when a page has rows,
     * and reset to 0 by "REFRESH_PAGE".
     */
    private var totalSize = 0
    private lateinit var frameLayout : FrameLayout

    override fun getLayoutId(): Int = R.layout.fragment_inventory_now

    override fun initView(inflate: View) {
        smartRefreshLayout = inflate.findViewById(R.id.view_smart_refresh)
        // activity!! throws if the fragment is not attached; the same holds for every other
        // activity!! here.
        smartRefreshUtils = SmartRefreshUtils.create(smartRefreshLayout, activity!!)
        recyclerView = inflate.findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(activity!!)
        inventoryNowAdapter = InventoryNowAdapter(activity!!)
        recyclerView.adapter = inventoryNowAdapter
        tvStartInventory = inflate.findViewById(R.id.tv_start_inventory)
        keyboardView = inflate.findViewById(R.id.keyboard_view)
        edCarNumber = inflate.findViewById(R.id.ed_car_number)
        tvCarNum = inflate.findViewById(R.id.tv_car_num)
        frameLayout = inflate.findViewById(R.id.frame_layout2)
        // 触摸数字键盘区域
        isActivityGone()
    }


    override fun initArguments() {
        // Events reach onEvent only between this call and the unregister in onDestroy.
        EventBus.getDefault().register(this)
    }


    override fun initData() {
        tvStartInventory.setOnClickListener(this)
        inventoryNowAdapter.setOnItemClickListener(this)
        smartRefreshUtils.setRefreshListener(this)
        smartRefreshUtils.setLoadMoreListener(this)
    }

    @SuppressLint("SetTextI18n")
    override fun observeViewModel() {
        showExceptionView()

        viewModel.fetchInventoryNowSuccess.observe(this, Observer {
            dismissLoading()
            isLoadMore = false
            if (it != null) {
                val dto = Gson().fromJson(it, FetchInventoryRecordDataResponseDTO::class.java)
                // Re-enables load-more after an earlier empty page called
                // finishLoadMoreWithNoMoreData.
                smartRefreshLayout.setNoMoreData(false)
                // The in-park count is written once per cycle: after the first reply, later pages
                // and plate searches keep the old number until "REFRESH_PAGE" sets the flag again.
                if (isNeedFetchNumber) {
                    // 当前在厂 数量
                    tvCarNum.text = "${dto.data?.total.toString()} "
                    isNeedFetchNumber = false
                }
                // An empty page means no data on page 1, or the end of the list on a load-more;
                // setTransparentStatusBar tells the two apart by index.
                if (dto.data?.rows.isNullOrEmpty()) {
                    smartRefreshUtils.autoRefresh()
                    setTransparentStatusBar()
                    return@Observer
                }
                smartRefreshUtils.success()
                // Throws if the reply has rows but a null total.
                totalSize = dto.data!!.total!!.toInt()
                // Rows are appended, so page 2 follows page 1; notifyDataSetChanged redraws
                // because the list passed to submitList is the same instance each time.
                inventoryNowList.addAll(dto.data?.rows!!)
                inventoryNowAdapter.submitList(inventoryNowList)
                inventoryNowAdapter.notifyDataSetChanged()
                smartRefreshLayout.visibility = View.VISIBLE
                frameLayout.visibility = View.GONE
            }
        })

        viewModel.fetchRequestError.observe(this, Observer {
            dismissLoading()
            // Example: a load-more moves index from 2 to 3; if it fails, index returns to 2 so the
            // next pull asks for page 3 again.
            if (isLoadMore) {
                index--
                isLoadMore = false
                smartRefreshLayout.finishLoadMore(false)
            }
            if (it != null) {
                ToastUtils.showToast(activity!!, it)
            }
        })
    }

    override fun onViewClick(view: View) {
        when(view.id) {
            R.id.tv_start_inventory -> {
               // totalSize stays 0 until a non-empty page arrives, so the clear screen opens only
               // when rows are known to exist.
               if (totalSize > 0) {
                   startActivity(Intent(activity!!, InventoryStartClearActivity::class.java))
               } else {
                   ToastUtils.showToast(
                           activity!!,
                           getString(R.string.str_no_car_record)
                   )
               }
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onRefresh() {
        refreshData()
    }

    override fun onLoadMore() {
        // The page number goes up before the request and is rolled back if the request fails.
        index += 1
        isLoadMore = true
        showLoading()

        viewModel.requestInventoryNowData(AppConfig.ParkInfoManager.instance.getParkId().toString(), edCarNumber.text.toString(), index)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun isActivityGone() {
        // The search keyboard helper is created on the first touch and reused afterwards;
        // returning false leaves the touch unconsumed, so the EditText still handles it.
        edCarNumber.setOnTouchListener { _, _ ->
            if (keyboardUtil == null) {
                keyboardUtil = KeyboardSearchUtil(activity!!, edCarNumber)
                keyboardUtil?.hideSoftInputMethod()
                keyboardUtil?.showKeyboard()
            } else {
                keyboardUtil?.showKeyboard()
            }
            false
        }
    }

    /**
     * 刷新数据
     */
    private fun refreshData() {
        // The removal is announced with the old size before the clear, since the adapter shares
        // this list.
        if (inventoryNowList.size > 0) {
            inventoryNowAdapter.notifyItemRangeRemoved(0, inventoryNowList.size)
            inventoryNowList.clear()
        }
        // Resetting index and isLoadMore makes the request below fetch page 1 and keeps a later
        // error from rolling index below 1.
        index = 1
        isLoadMore = false
        showLoading()
        viewModel.requestInventoryNowData(AppConfig.ParkInfoManager.instance.getParkId().toString(), edCarNumber.text.toString(), index)
    }


    /**
     * Adds an ExceptionFragment of the no-network type into frame_layout2; showExceptionView has
     * already made that container visible.
     */
    private fun initViewModel() {
        val bundle = Bundle()
        bundle.putString("EXCEPTION_TYPE", "EXCEPTION_TYPE_NO_NEW_WORK")
        fragmentManager?.let {
            addFragment(
                    fragmentManager = it,
                    layoutId = R.id.frame_layout2,
                    fragment = ExceptionFragment(),
                    tag = "FRAGMENT_EXCEPTION",
                    argument = bundle
            )
        }
    }

    /**
     * 显示无数据页面
     */
    private fun setTransparentStatusBar() {
        // 没有历史登记信息
        val bundle = Bundle()
        // Replaces whatever sits in frame_layout2 with the no-history page.
        bundle.putString("EXCEPTION_TYPE", "EXCEPTION_TYPE_NO_HISTORY_REGISTER_DATA")
        fragmentManager?.let {
            replaceFragment(it, R.id.frame_layout2, ExceptionFragment(), "FRAGMENT_EXCEPTION", bundle)
        }
        // index of 2 or more means the empty page came from load-more, so the existing list stays
        // on screen and paging stops; on page 1 the empty page is shown instead of the list.
        if (index >= 2) {
            smartRefreshLayout.visibility = View.VISIBLE
            frameLayout.visibility = View.GONE
            smartRefreshLayout.finishLoadMoreWithNoMoreData()
        } else {
            smartRefreshLayout.visibility = View.GONE
            frameLayout.visibility = View.VISIBLE
        }
    }

    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventMsg: BaseEventData) {
        eventMsg?.apply {
            // Handles three event types: a network-exception reset, a full refresh that also
            // re-reads the count, and a keyboard search.
            when(type) {
                "EXCEPTION EVENT" -> {
                    // 判断网络连接
                    if (inventoryNowList.size > 0) {
                        inventoryNowAdapter.notifyItemRangeRemoved(0, inventoryNowList.size)
                        inventoryNowList.clear()
                    }
                    // The list and paging are reset before showExceptionView, which either shows
                    // the offline page or requests page 1.
                    index = 1
                    isLoadMore = false
                    showExceptionView()
                }
                "REFRESH_PAGE" -> {
                    // Clearing totalSize and setting isNeedFetchNumber make the next reply refresh
                    // both the button gate and the in-park count.
                    totalSize = 0
                    isNeedFetchNumber = true
                    refreshData()
                }
                "EVENT_KEYBOARD_SEARCH" -> {
                    // The custom keyboard is hidden before searching, but only if it was ever
                    // created and is showing.
                    if (keyboardUtil != null) {
                        if (keyboardUtil!!.isShow) {
                            keyboardUtil?.hideKeyboard()
                        }
                    }
                    // Empty text reloads the unfiltered list; non-empty text must pass
                    // CarNumberValidator, otherwise only a toast is shown and the list is left as
                    // it is.
                    if (ResourceUtils.isNotEmpty(edCarNumber.text.toString())) {
                        val carPlate = edCarNumber.text.toString()
                        if (CarNumberValidator.isValid(carPlate)) {
                            refreshData()
                        } else {
                            ToastUtils.showToast(activity!!, ResourceUtils.getString(activity!!, app.R.string.str_input_true_plate_num))
                        }
                    } else {
                        refreshData()
                    }
                }
            }
        }
    }

    override fun onItemClickListener(view: View, position: Int): Unit {
        // Only the row's id travels to the detail screen.
        val bean = inventoryNowList[position]
        val intent = Intent(activity, InventoryRegistrationDetailActivity::class.java)
        intent.putExtra("INVENTORY_REGISTRATION_DETAIL_ID", bean.id)
        startActivity(intent)
    }

    private fun showExceptionView() {
        // A network type of -1 is treated as offline: the list is hidden and the no-network page
        // is added, and no request is sent.
        if (NetworkUtils.getNetworkType(activity!!) == -1) {
            smartRefreshLayout.visibility = View.GONE
            frameLayout.visibility = View.VISIBLE
            initViewModel()
        } else {
            smartRefreshLayout.visibility = View.VISIBLE
            frameLayout.visibility = View.GONE
            showLoading()
            viewModel.requestInventoryNowData(AppConfig.ParkInfoManager.instance.getParkId().toString(), edCarNumber.text.toString(), index)
        }
    }

    override fun onBigImageClickListener(view: View, position: Int) {
        // A null or empty URL opens nothing; otherwise the single-URL list is passed as a
        // Serializable extra to the ARouter path "/aisle/imageDetailActivity".
        if (imageList.size > 0) {
            imageList.clear()
        }
        if (inventoryNowList[position].imageUrl != null) {
            val imageUrl = inventoryNowList[position].imageUrl!!
            if (ResourceUtils.isNotEmpty(imageUrl)) {
                imageList.add(inventoryNowList[position].imageUrl!!)
                val instance = ARouter.getInstance()
                val post = instance.build("/aisle/imageDetailActivity")
                post.withSerializable("IMAGE_LIST", imageList as Serializable).navigation()
            }
        }
    }

}

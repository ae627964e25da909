/*
 * Shows a paged, searchable list of devices and sends the one the user taps back through EventBus
 * before closing. inject reads the currently selected serial, initView binds the views and
 * adapter, and vmAfterCreate starts the first load and observes the view model's success,
 * server-error and request-error results. Search, the clear button, typing, pull-to-refresh and
 * load-more all share the page number index and the backing deviceList. Each reset path empties
 * the list and sets index to 1 before calling requestDeviceList, and both error observers step
 * index back after a failed later page.
 */
package com.android.icetech.car_park.basis.parking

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
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.android.icetech.base.event.BaseEventData
import com.android.icetech.base.event.EventDoubleStringDTO
import app.exception.ExceptionFragment
import com.android.icetech.base.frame.BaseMVVMActivity
import app.picker.RemindPopUpWindow
import app.ui.smart.SmartRefreshUtils
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import com.android.icetech.base.utils.keyboard.KeyboardUtils
import app.startup.LoginUtils
import app.net.http.NetworkUtils
import app.ui.ResourceUtils
import app.util.log.ToastUtils
import com.android.icetech.car_park.R
import com.android.icetech.car_park.basis.parking.adapter.SelectDeviceAdapter
import com.android.icetech.car_park.basis.parking.entry.response.FetchDeviceListResponseDTO
import com.android.icetech.car_park.basis.parking.viewmodel.SelectDeviceVM
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @Description: 选择设备页面
 */
@Route(path = "/parking/selectDeviceActivity")
class SelectDeviceActivity : BaseMVVMActivity<SelectDeviceVM>(), OnTitleClickListener,
    SmartRefreshUtils.LoadMoreListener, SmartRefreshUtils.RefreshListener, TextWatcher,
    SelectDeviceAdapter.OnItemClickListener,TextView.OnEditorActionListener {

    private lateinit var titleBarView: TitleBarView
    private lateinit var edSearch: EditText
    private lateinit var viewLine: View
    private lateinit var linRootView: LinearLayout
    private lateinit var btnSearch: Button
    private lateinit var ivClear: ImageView
    private lateinit var recyclerView: RecyclerView
    private lateinit var smartRefreshLayout: SmartRefreshLayout
    private lateinit var smartRefreshUtils: SmartRefreshUtils
    private lateinit var frameLayout: FrameLayout
    /**
     * Created in initView, so the safe calls only skip work if a listener fires before that.
     */
    private var selectDeviceAdapter: SelectDeviceAdapter? = null
    /**
     * Backing rows handed to the adapter through setData; every reset clears it in place rather
     * than replacing it.
     */
    private var deviceList: MutableList<FetchDeviceListResponseDTO.DataBean> = ArrayList()
    /**
     * Page number sent with each request: 1 for a fresh search, raised by one per load-more, and
     * lowered again when that page fails.
     */
    private var index = 1
    /**
     * Serial number of the device marked as selected, first from the launch extra and then from a
     * tapped row.
     */
    private var currentSelectDevice = ""

    override val layoutId: Int
        get() = R.layout.activity_select_device

    /**
     * @describe: 全局错误
     */
    private fun commonErrorResponseData(data: FetchDeviceListResponseDTO) {
        // Sorts a server error by its code: 404 counts as an empty result, 401 forces a logout,
        // and any other code only shows its message as a toast.
        when (data.code) {
            "404" -> {
                addEmptyView()
                return
            }
            "401" -> {
                // The popup is not focusable and has a single button, so it can only be closed by
                // confirming. That confirmation logs out, opens the login screen and finishes this
                // screen. msg must be non-null here or the !! throws.
                RemindPopUpWindow(this, linRootView).initView()
                    .setContentMsg(data.msg!!)
                    .setFocusable(false)
                    .showSingleBtn(true)
                    .setSingleBtnContent(
                        ResourceUtils.instance.getString(
                            this,
                            R.string.str_base_ok
                        )
                    )
                    .setSingleOnClickListener(object :
                        RemindPopUpWindow.OnSingleClickListener {
                        override fun onClick() {
                            LoginUtils.instance.logout()
                            ARouter.getInstance()
                                .build("/login/loginActivity")
                                .navigation()
                            KeyboardUtils.hideSoftInput(edSearch, this@SelectDeviceActivity)
                            finish()
                        }
                    })
                    .show()
                return
            }
            else -> {
                ToastUtils.instance.showToast(this, data.msg!!)
            }
        }
    }

    /**
     * Shows the no-data ExceptionFragment in frame_layout, then chooses which view is visible.
     */
    private fun addEmptyView() {
        val bundle = Bundle()
        bundle.putString(
            "EXCEPTION_TYPE",
            "EXCEPTION_TYPE_NO_DATA"
        )
        replaceFragment(
            supportFragmentManager,
            R.id.frame_layout,
            ExceptionFragment(),
            "FRAGMENT_EXCEPTION",
            bundle
        )
        // An empty page after the first keeps the rows already shown and only stops further
        // load-more. For example, if page 3 comes back empty, the two loaded pages stay and the
        // footer shows no more data. An empty page 1 hides the list and shows the empty
        // placeholder instead.
        if (index >= 2) {
            smartRefreshLayout.visibility = View.VISIBLE
            frameLayout.visibility = View.GONE
            viewLine.visibility = View.VISIBLE
            smartRefreshLayout.finishLoadMoreWithNoMoreData()
        } else {
            smartRefreshLayout.visibility = View.GONE
            viewLine.visibility = View.GONE
            frameLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Same as addEmptyView but with the no-network exception type, and it leaves view visibility
     * to the caller.
     */
    private fun initExceptionView() {
        val bundle = Bundle()
        bundle.putString(
            "EXCEPTION_TYPE",
            "EXCEPTION_TYPE_NO_NEW_WORK"
        )
        supportFragmentManager?.let {
            replaceFragment(
                it,
                R.id.frame_layout,
                ExceptionFragment(),
                "FRAGMENT_EXCEPTION",
                bundle
            )
        }
    }

    /**
     * A network type of -1 is read as no connection. In that case the no-network placeholder
     * replaces the list. Otherwise the list is shown and the current page is requested with the
     * search text.
     */
    private fun showExceptionView() {
        if (NetworkUtils.instance.getNetworkType(this) == -1) {
            frameLayout.visibility = View.VISIBLE
            smartRefreshLayout.visibility = View.GONE
            viewLine.visibility = View.GONE
            initExceptionView()
        } else {
            frameLayout.visibility = View.GONE
            viewLine.visibility = View.VISIBLE
            smartRefreshLayout.visibility = View.VISIBLE
            showLoadingDialog()
            viewModel.requestDeviceList(edSearch.text.toString(), index)
        }
    }

    /**
     * @describe 搜索
     */
    private fun startSearch() {
        // Does nothing offline, so the rows already shown stay in place.
        if (NetworkUtils.instance.getNetworkType(this) != -1) {
            if (deviceList.size > 0) {
                // The removal is reported with the old size before clear, because notifying after
                // clear would report zero rows.
                selectDeviceAdapter?.notifyItemRangeRemoved(0, deviceList.size)
                deviceList.clear()
            }
            index = 1
            showLoadingDialog()
            viewModel.requestDeviceList(edSearch.text.toString(), index)
        }
    }

    override fun initListener() {
        titleBarView.setOnLeftReturnClick(this)
        smartRefreshUtils.setLoadMoreListener(this)
        smartRefreshUtils.setRefreshListener(this)
        // Clicks from the search button and the clear icon both reach viewClick, which tells them
        // apart by view id.
        btnSearch.setOnClickListener(this)
        edSearch.addTextChangedListener(this)
        selectDeviceAdapter?.setOnItemClickListener(this)
        edSearch.setOnEditorActionListener(this)
        ivClear.setOnClickListener(this)
    }

    override fun initView() {
        titleBarView = findViewById(R.id.title_bar)
        edSearch = findViewById(R.id.ed_search)
        edSearch.hint = ResourceUtils.instance.getString(this, R.string.str_input_device_code)
        KeyboardUtils.showSoftInput(edSearch, this)
        viewLine = findViewById(R.id.view_line)
        linRootView =  findViewById(R.id.lin_root_view)
        btnSearch = findViewById(R.id.btn_search)
        ivClear = findViewById(R.id.iv_clear)
        recyclerView = findViewById(R.id.view_recycler)
        smartRefreshLayout = findViewById(R.id.view_smart_refresh)
        // pureScrollMode is applied to the helper that also delivers onRefresh and onLoadMore.
        smartRefreshUtils = SmartRefreshUtils.create(smartRefreshLayout, this).pureScrollMode()
        recyclerView.layoutManager = LinearLayoutManager(this)
        frameLayout = findViewById(R.id.frame_layout)
        selectDeviceAdapter = SelectDeviceAdapter(this)
        recyclerView.adapter = selectDeviceAdapter
    }

    override fun inject() {
        ARouter.getInstance().inject(this)
        EventBus.getDefault().register(this)
        // The launching Intent must carry CURRENT_SELECT_DEVICE, or the !! throws while the screen
        // is being set up.
        currentSelectDevice = intent.getStringExtra(CURRENT_SELECT_DEVICE)!!
    }

    override fun vmAfterCreate() {
        // Starts the first load before the observers are attached.
        showExceptionView()
        viewModel.fetchDeviceListBySNSuccess.observe(
            this,
            Observer<FetchDeviceListResponseDTO> { it ->
                hideLoading()
                if (it != null) {
                    smartRefreshLayout.setNoMoreData(false)
                    // A non-empty page 1 response replaces the whole list. Later pages are
                    // appended to the rows already loaded.
                    if (it.data != null && it.data!!.isNotEmpty()) {
                        smartRefreshUtils.success()
                        // Checking index == 1 here covers replies to load-more. Reset paths clear
                        // the list before they request, so it is already empty in those cases.
                        if (index == 1 && deviceList.size > 0) {
                            selectDeviceAdapter?.notifyItemRangeRemoved(0, deviceList.size)
                            deviceList.clear()
                        }
                        deviceList.addAll(it.data!!)
                        // Passes the search text along with the selected serial so the adapter can
                        // render each row against both.
                        selectDeviceAdapter?.setData(deviceList, currentSelectDevice, edSearch.text.toString())
                        selectDeviceAdapter?.notifyDataSetChanged()
                        smartRefreshLayout.visibility = View.VISIBLE
                        frameLayout.visibility = View.GONE
                        viewLine.visibility = View.VISIBLE
                    } else {
                        // An empty or missing data list is handled by addEmptyView, which uses
                        // index to decide between the end of paging and an empty result.
                        smartRefreshUtils.autoRefresh()
                        addEmptyView()
                    }
                }
            })
        viewModel.fetchDataError.observe(
            this,
            Observer<FetchDeviceListResponseDTO> { it ->
                hideLoading()
                if (it != null)
                    commonErrorResponseData(it)
                // Rolls back the index++ from onLoadMore, so the next load-more asks for the same
                // failed page again. For example, if page 3 fails, index returns to 2.
                if (index > 1) {
                    index--
                }
            })
        viewModel.fetchRequestError.observe(
            this,
            Observer<String> { it ->
                hideLoading()
                // Same rollback as for server errors. A request that fails on page 1 leaves index
                // at 1.
                if (index > 1) {
                    index--
                }
                ToastUtils.instance.showToast(this, it)
            })
    }

    override fun leftReturnOnClick() {
        KeyboardUtils.hideSoftInput(edSearch, this)
        finish()
    }

    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    fun onEvent(eventMsg: BaseEventData) {
        // Only this event type re-runs the network check and the first load; every other type is
        // ignored.
        when (eventMsg.type) {
            "EXCEPTION EVENT" -> {
                showExceptionView()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Hides the keyboard and unregisters from EventBus so no more events arrive after the
        // screen is gone.
        KeyboardUtils.hideSoftInput(edSearch, this)
        onEvent(BaseEventData("", 0, false))
        EventBus.getDefault().unregister(this)
    }

    override fun onEditorAction(view: TextView?, actionId: Int, keyEvent: KeyEvent?): Boolean {
        // Handles both the IME send action and a hardware Enter key. The search runs only on
        // ACTION_UP, or at once when no key event is delivered, so one press searches once, and
        // the event is consumed either way.
        return if (actionId == EditorInfo.IME_ACTION_SEND || keyEvent?.keyCode == KeyEvent.KEYCODE_ENTER
        ) {
            // Returning true consumes the action, so the editor does not also apply its default
            // handling.
            if (keyEvent == null || keyEvent.action == KeyEvent.ACTION_UP) {
                startSearch()
            }
            true
        } else {
            false
        }
    }

    override fun onItemClickListener(view: View, position: Int) {
        // Marks the tapped row as selected, posts its serial under EVENT_FETCH_DEVICE_LIST, then
        // hides the keyboard and closes the screen.
        if (deviceList.size > 0) {
            selectDeviceAdapter?.setData(
                deviceList,
                deviceList[position].serialNumber,
                edSearch.text.toString()
            )
            selectDeviceAdapter?.notifyDataSetChanged()
            EventBus.getDefault()
                .post(
                    EventDoubleStringDTO(
                        "EVENT_FETCH_DEVICE_LIST",
                        deviceList[position].serialNumber
                    )
                )

            KeyboardUtils.hideSoftInput(edSearch, this)
            finish()
        }
    }

    override fun onLoadMore() {
        // index is raised before the request so that the reply, or its error rollback, refers to
        // the new page.
        index++
        showLoadingDialog()
        viewModel.requestDeviceList(edSearch.text.toString(), index)
    }

    /**
     * Pull-to-refresh restarts from page 1 with the current search text and does not check the
     * network first.
     */
    override fun onRefresh() {
        if (deviceList.size > 0) {
            selectDeviceAdapter?.notifyItemRangeRemoved(0, deviceList.size)
            deviceList.clear()
        }
        index = 1
        showLoadingDialog()
        viewModel.requestDeviceList(edSearch.text.toString(), index)
    }


    /**
     * Every edit reloads page 1 with the new text, without a loading dialog. When offline, the
     * list and the clear icon are left as they are.
     */
    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        if (NetworkUtils.instance.getNetworkType(this) != -1) {
            if (deviceList.size > 0) {
                selectDeviceAdapter?.notifyItemRangeRemoved(0, deviceList.size)
                deviceList.clear()
            }
            // The clear icon is shown only while the field has text. INVISIBLE keeps its space in
            // the layout.
            if (text != null && ResourceUtils.instance.isNotEmpty(text.toString())) {
                ivClear.visibility = View.VISIBLE
            } else {
                ivClear.visibility = View.INVISIBLE
            }
            index = 1
            viewModel.requestDeviceList(text.toString(), index)
        }
    }

    override fun afterTextChanged(editable: Editable?) {
    }

    /**
     * The search button hides the keyboard and then searches. The clear icon empties the field.
     */
    override fun viewClick(v: View) {
        if (v.id == R.id.btn_search) {
            KeyboardUtils.hideSoftInput(edSearch, this)
            startSearch()
        } else if (v.id == R.id.iv_clear) {
            ivClear.visibility = View.INVISIBLE
            // setText fires onTextChanged, which, when online, requests page 1 with an empty
            // filter.
            edSearch.setText("")
            if (deviceList.size > 0) {
                selectDeviceAdapter?.notifyItemRangeRemoved(0, deviceList.size)
                deviceList.clear()
            }
        }
    }

    companion object {
        /**
         * Intent extra key the launcher must set to the serial number of the device to mark as
         * selected.
         */
        const val CURRENT_SELECT_DEVICE = "CURRENT_SELECT_DEVICE_TYPE"
    }

}

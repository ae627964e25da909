/*
 * Shows a paged list of parking devices, with search by device code, a filter popup,
 * multi-selection and batch reboot. Every list load goes through
 * DeviceManagerVM.requestDeviceList, using the current search code (deviceSN), the filter lists,
 * offlineDuration and the page index. The fetchDeviceListSuccess observer appends each page to
 * deviceList and feeds that list to the adapter. A fresh load always follows the same order:
 * notify the adapter of the removed rows, clear deviceList and selectList, set index to 1, show
 * the loading dialog, then request. While the screen is resumed, a handled-device count is polled
 * into two badges. EventBus is registered in inject and unregistered in onDestroy; the two onEvent
 * subscribers let other screens trigger a reload.
 */
package com.android.icetech.car_park.basis.parking

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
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
import com.android.icetech.base.manager.ParkInfoManager
import com.android.icetech.base.report.ReportManager
import com.android.ellerix.base.report.entry.SelectPageReportEnum
import com.android.icetech.base.ui.msg.MsgView
import app.picker.RemindPopUpWindow
import com.android.ellerix.base.ui.pop.entry.enum_.DeviceCompileTypeScreenEnum
import app.ui.smart.SmartRefreshUtils
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnLeftAttributeClickListener
import com.android.icetech.base.ui.title.view.OnRightTitleClickListener
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import app.startup.AppCleaner
import app.ui.ResourceUtils
import app.ui.DeviceUiHelper
import app.net.http.NetworkUtils
import com.android.icetech.base.utils.poll.PollingUtils
import app.util.log.ToastUtils
import com.android.icetech.car_park.R
import app.devicemanager.adapter.DeviceManagerAdapter
import com.android.icetech.car_park.basis.parking.entry.response.FetchDeviceListResponseDTO
import com.android.icetech.car_park.basis.parking.entry.response.FetchDeviceListResponseDTO.DataBean
import com.android.icetech.car_park.basis.parking.viewmodel.DeviceManagerVM
import app.ui.popup2.DeviceManagerScreenPopUpWindow
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 设备管理主页面
 */
@Route(path = "/parking/deviceManagerActivity")
class DeviceManagerActivity : BaseMVVMActivity<DeviceManagerVM>(),
    OnTitleClickListener, OnRightTitleClickListener,
    OnLeftAttributeClickListener, DeviceManagerAdapter.OnItemClickListener,
    SmartRefreshUtils.RefreshListener, SmartRefreshUtils.LoadMoreListener {
    /**
     * Keys and values for intent and ARouter extras. DEVICE_CODE is read by inject to preset the
     * search code. onRebootClickListener sends RESOURCE_REBOOT under P2P_COMPILE_TYPE and the
     * device serial number under P2P_COMPILE_SN.
     */
    companion object {
        /**
         * 重启
         */
        const val RESOURCE_REBOOT = "RESOURCE_REBOOT"
        const val P2P_COMPILE_TYPE = "P2P_COMPILE_TYPE"
        const val DEVICE_CODE = "DEVICE_CODE"
        const val P2P_COMPILE_SN = "P2P_COMPILE_SN"
    }

    /**
     * True while the screen is in normal mode and false in selection mode. rightTitleOnClick flips
     * it and hands it to the adapter through isShowCheckType.
     */
    var isShowAllSelect = true
    /**
     * Device code sent as the search term with every list request. It is set from the launching
     * intent or from the EVENT_FETCH_DEVICE_LIST event, and the clear icon empties it.
     */
    private var deviceSN: String = ""
    /**
     * Offline-duration filter chosen in the screen popup; the popup's reset action sets it back to
     * an empty string.
     */
    var offlineDuration: String = ""
    private var deviceCode: String = ""
    /**
     * One-based page number of the last requested page. Every fresh load resets it to 1,
     * onLoadMore raises it, and the error observers lower it again when that load fails.
     */
    private var index = 1
    /**
     * Marks the request in flight as a load-more, so a failure rolls index back instead of leaving
     * a skipped page.
     */
    private var isLoadingMore = false
    /**
     * State of the title-bar select-all control. True means the next press selects every eligible
     * device; false means the next press clears every selection.
     */
    private var isShowNormal = true
    private val protocolTypes: MutableList<String> = ArrayList()
    private val statusList: MutableList<String> = ArrayList()
    private val deviceTypesList: MutableList<String> = ArrayList()
    /**
     * All rows loaded so far, in page order. The adapter is given this list, and every item
     * callback indexes into it by adapter position.
     */
    private val deviceList: MutableList<DataBean> = ArrayList()
    /**
     * Devices currently checked: a subset of deviceList whose entries also carry isSelect = true.
     * Its size drives the count text, the selection bar and the reboot confirmation.
     */
    private val selectList: MutableList<DataBean> = ArrayList()
    /**
     * Scratch list that settingAllSelect rebuilds with the rows that do not count toward a full
     * selection.
     */
    private val nonClickList: MutableList<DataBean> = ArrayList()
    /**
     * Serial numbers collected from selectList right before a batch reboot request.
     */
    private val selectSnList: MutableList<String> = ArrayList()
    private lateinit var rootView: RelativeLayout
    private lateinit var titleBarView: TitleBarView
    private lateinit var smartRefreshLayout: SmartRefreshLayout
    private lateinit var smartRefreshUtils: SmartRefreshUtils
    private lateinit var recyclerView: RecyclerView
    private lateinit var deviceManagerAdapter: DeviceManagerAdapter
    private lateinit var frameLayout: FrameLayout
    private lateinit var viewLine: View
    private lateinit var screenText: TextView
    private lateinit var searchText: TextView
    private lateinit var docImage: ImageView
    private lateinit var clearImage: ImageView
    private lateinit var screenLayout: LinearLayout
    private lateinit var msgView: MsgView
    private lateinit var selectNumLayout: LinearLayout
    private lateinit var compileLayout: LinearLayout
    private lateinit var deviceListText: TextView
    private lateinit var deviceListLayout: RelativeLayout
    private lateinit var signDeviceListLayout: RelativeLayout
    private lateinit var signSelectDeviceListLayout: LinearLayout
    private lateinit var rebootLayout: LinearLayout
    private lateinit var selectSizeText: TextView
    /**
     * Nullable because it is only assigned in initView; the copy handler checks it before use.
     */
    private var clipboardManager: ClipboardManager? = null
    private lateinit var singleMsgView: MsgView
    private lateinit var doubleMsgView: MsgView
    private lateinit var screenPopUpWindow: DeviceManagerScreenPopUpWindow


    /**
     * Registering here lets both onEvent subscribers receive events for the whole life of the
     * screen; the matching unregister is at the end of onDestroy.
     */
    override fun inject() {
        ARouter.getInstance().inject(this)
        EventBus.getDefault().register(this)
        // deviceCode is only changed when the extra is present and non-empty; initView later
        // copies it into deviceSN, so a preset code only takes effect if it is stored before
        // initView runs.
        if (null != intent.getStringExtra(DEVICE_CODE)) {
            val code = intent.getStringExtra(DEVICE_CODE)!!
            if (ResourceUtils.isNotEmpty(code)) {
                deviceCode = intent.getStringExtra(DEVICE_CODE)!!
            }
        }
    }


    override val layoutId: Int
        get() = R.layout.acitivty_device_manager

    /**
     * 初始化控件
     */
    override fun initView() {
        rootView = findViewById(R.id.rel_root_view)
        titleBarView = findViewById(R.id.title_bar)
        // Starts the left attribute in its unchecked "select all" state, which matches the empty
        // selection.
        titleBarView.setLeftAttribute(
            ResourceUtils.getString(
                this,
                R.string.str_all_choose
            ), R.drawable.ic_check_false
        )
        smartRefreshLayout = findViewById(R.id.view_smart_refresh)
        // The helper is created with this activity; its refresh and load-more callbacks are
        // attached later in initListener.
        smartRefreshUtils = SmartRefreshUtils.create(smartRefreshLayout, this)
            .pureScrollMode()
        recyclerView = findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        deviceManagerAdapter = DeviceManagerAdapter(this)
        recyclerView.adapter = deviceManagerAdapter
        frameLayout = findViewById(R.id.frame_layout)
        viewLine = findViewById(R.id.view_line)
        screenText = findViewById(R.id.tv_screen)
        searchText = findViewById(R.id.tv_search)
        // 设置搜索框占位符
        searchText.hint = ResourceUtils.getString(this, R.string.str_input_device_code)
        docImage = findViewById(R.id.iv_doc)
        clearImage = findViewById(R.id.iv_clear)
        screenLayout = findViewById(R.id.lin_screen)
        msgView = findViewById(R.id.view_msg)
        selectNumLayout = findViewById(R.id.lin_select_num)
        compileLayout = findViewById(R.id.lin_compile)
        deviceListText = findViewById(R.id.tv_device_list)
        deviceListLayout = findViewById(R.id.rel_device_list)
        signDeviceListLayout = findViewById(R.id.rel_sign_device_list)
        signSelectDeviceListLayout = findViewById(R.id.lin_sign_select_device_list)
        rebootLayout = findViewById(R.id.lin_reboot)
        selectSizeText = findViewById(R.id.tv_size)
        clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        singleMsgView = findViewById(R.id.view_msg_single_number)
        doubleMsgView = findViewById(R.id.view_msg_double_number)

        // 根据绑定设备id查询下拉框绑定哪个设备
        if (ResourceUtils.isNotEmpty(deviceCode)) {
            // A preset code becomes the active search term, fills the search box and shows the
            // clear icon, so the first request from vmAfterCreate is already filtered by it.
            deviceSN = deviceCode
            searchText.text = deviceSN
            clearImage.visibility = View.VISIBLE
        }
        // The popup is built once here, toggled later by viewClick and dismissed in onDestroy if
        // it is still showing.
        initDeviceManagerScreenPopupWindow()
        val parkMode = ParkInfoManager.instance().parkMode
        // When ParkInfoManager reports a park mode of 1, the right title text is replaced by a
        // single space.
        if (parkMode != null && parkMode == 1) {
            titleBarView.setRightTitleMessage(" ")
        }
    }

    /**
     * 在设备管理页面菜单弹框的设置
     */
    private fun initDeviceManagerScreenPopupWindow() {
        // Three popup callbacks: dismiss restores the filter label colour, while confirm and reset
        // both rebuild the filters and reload from page 1.
        screenPopUpWindow = DeviceManagerScreenPopUpWindow(this, viewLine).builder()
            .setOnDismissClickListener(object : DeviceManagerScreenPopUpWindow.OnDismissClickListener {
                override fun onDismissClick() {
                    resetScreenColor()
                }
            })
            .setConfirmListener(object : DeviceManagerScreenPopUpWindow.OnConfirmListener {
                override fun onConfirm(
                    selectNumber: Int,
                    compileTypeList: MutableList<String>,
                    deviceStateList: MutableList<String>,
                    offLine: String
                ) {
                    // The badge shows how many filters were chosen in place of the arrow icon. For
                    // example, 2 shows a "2" badge and hides docImage; 0 brings the arrow back and
                    // greys the label.
                    if (selectNumber > 0) {
                        msgView.text = selectNumber.toString()
                        msgView.visibility = View.VISIBLE
                        docImage.visibility = View.GONE
                    } else {
                        msgView.visibility = View.GONE
                        docImage.visibility = View.VISIBLE
                        resetScreenColor()
                    }
                    // clearData empties deviceTypesList and statusList, so the new choices are
                    // added only after it runs; in the reverse order the request would go out with
                    // no type or status filter.
                    clearData()
                    index = 1
                    if (!compileTypeList.isEmpty()) {
                        deviceTypesList.addAll(compileTypeList)
                    }
                    if (!deviceStateList.isEmpty()) {
                        statusList.addAll(deviceStateList)
                    }
                    offlineDuration = offLine
                    showLoadingDialog()
                    mViewModel.requestDeviceList(
                        deviceSN,
                        protocolTypes,
                        statusList,
                        offlineDuration,
                        deviceTypesList,
                        index
                    )
                }
            })
            .setResetListener(object : DeviceManagerScreenPopUpWindow.OnResetListener {
                // Reset clears the type and status filters through clearData and blanks
                // offlineDuration but keeps deviceSN, so the reload is filtered only by the search
                // code.
                override fun onReset() {
                    msgView.visibility = View.GONE
                    docImage.visibility = View.VISIBLE
                    resetScreenColor()
                    clearData()
                    offlineDuration = ""
                    index = 1
                    showLoadingDialog()
                    mViewModel.requestDeviceList(
                        deviceSN,
                        protocolTypes,
                        statusList,
                        offlineDuration,
                        deviceTypesList,
                        index
                    )
                }
            })
    }

    /**
     * Plain view clicks all go to this activity and are dispatched by id in viewClick; title,
     * adapter and refresh events use their own callbacks.
     */
    override fun initListener() {
        titleBarView.setOnLeftReturnClick(this)
        titleBarView.setOnRightTitleClick(this)
        screenLayout.setOnClickListener(this)
        searchText.setOnClickListener(this)
        signSelectDeviceListLayout.setOnClickListener(this)
        rebootLayout.setOnClickListener(this)
        deviceListLayout.setOnClickListener(this)
        clearImage.setOnClickListener(this)
        deviceManagerAdapter.setOnItemClickListener(this)
        titleBarView.setOnLeftAttributeOnClickListener(this)
        smartRefreshUtils.setRefreshListener(this)
        smartRefreshUtils.setLoadMoreListener(this)
    }

    /**
     * Issues the first load through checkNetworkAndLoad, then observes five view-model streams:
     * list pages, the handled-device count, the reboot result, server error DTOs and request
     * failure messages.
     */
    @SuppressLint("SetTextI18n")
    override fun vmAfterCreate() {
        checkNetworkAndLoad()
        mViewModel.fetchDeviceListSuccess.observe(this,
            Observer { t ->
                hideLoading()
                // A non-empty page is appended, never swapped in, so every path that needs a fresh
                // list clears deviceList before requesting page 1.
                isLoadingMore = false
                if (null != t) {
                    smartRefreshLayout.setNoMoreData(false)
                    if (null != t.data && t.data!!.isNotEmpty()) {
                        smartRefreshUtils.success()
                        deviceList.addAll(t.data!!)
                        deviceManagerAdapter.setEntry(deviceList)
                        deviceManagerAdapter.notifyDataSetChanged()
                        smartRefreshLayout.visibility = View.VISIBLE
                        frameLayout.visibility = View.GONE
                        // After each page, the selection bar shows only if selections survived,
                        // and settingAllSelect rechecks whether the new rows leave the selection
                        // full.
                        if (selectList.size > 0) {
                            selectNumLayout.visibility = View.VISIBLE
                        } else {
                            selectNumLayout.visibility = View.GONE
                        }
                        settingAllSelect()
                    } else {
                        // An empty or missing page asks the refresh helper to auto-refresh and
                        // hands off to showNoDeviceException, which tells page 1 apart from later
                        // pages.
                        smartRefreshUtils.autoRefresh()
                        showNoDeviceException()
                    }
                }
            })
        mViewModel.fetchHandlerDeviceNowCountSuccess.observe(this, Observer { t ->
            hideLoading()
            if (null != t) {
                // The count arrives as a string and is capped for display. For example, "120"
                // shows "99" on both badges, "42" shows "42", and "0" or an empty value hides
                // both.
                if (ResourceUtils.isNotEmpty(t) && t != "0") {
                    if (t.toLong() >= 100) {
                        singleMsgView.text = "99"
                        doubleMsgView.text = "99"
                    } else {
                        singleMsgView.text = t
                        doubleMsgView.text = t
                    }
                    singleMsgView.visibility = View.VISIBLE
                    doubleMsgView.visibility = View.VISIBLE
                } else {
                    singleMsgView.visibility = View.GONE
                    doubleMsgView.visibility = View.GONE
                }
            }
        })
        // After a successful reboot: refresh the count badge, drop the selection and the loaded
        // rows, reload page 1 so device states are current, and open DeviceRebootActivity on top.
        mViewModel.fetchDeviceRebootSuccess.observe(this, Observer { t ->
            hideLoading()
            if (null != t) {
                ToastUtils.showToast(
                    this@DeviceManagerActivity,
                    ResourceUtils.getString(this, R.string.str_reboot_success)
                )
                mViewModel.requestHandlerDeviceNowCount()
                if (selectList.size > 0) {
                    selectList.clear()
                }
                if (deviceList.size > 0) {
                    deviceManagerAdapter.notifyItemRangeRemoved(0, deviceList.size)
                    deviceList.clear()
                }
                index = 1
                showLoadingDialog()
                mViewModel.requestDeviceList(
                    deviceSN,
                    protocolTypes,
                    statusList,
                    offlineDuration,
                    deviceTypesList,
                    index
                )
                val intent = Intent(this@DeviceManagerActivity, DeviceRebootActivity::class.java)
                startActivity(intent)
            }
        })
        // A server error DTO goes to commonErrorResponseData. A failed load-more steps index back,
        // so if page 3 fails, index returns to 2 and the next pull requests page 3 again; the
        // index > 1 guard keeps it at 1 or more.
        mViewModel.fetchDataError.observe(this, Observer { t ->
            hideLoading()
            if (null != t) {
                commonErrorResponseData(t)
            }
            if (isLoadingMore) {
                isLoadingMore = false
                if (index > 1) index--
            }
        })
        // A transport failure uses the same load-more rollback and shows the message as a toast.
        mViewModel.fetchRequestError.observe(this, Observer { t ->
            hideLoading()
            if (isLoadingMore) {
                isLoadingMore = false
                if (index > 1) index--
            }
            ToastUtils.showToast(this@DeviceManagerActivity, t)
        })
        // 记录进入页面上报
        ReportManager.saveReportData(
            SelectPageReportEnum.create(
                "SELECT_DEVICE_MANAGER_PAGE",
                ParkInfoManager.instance().reportPageId.toString()
            )
        )
    }

    /**
     * Maps the error code string: "404" shows the no-device view, "401" asks the user to log in
     * again, and any other code toasts dto.msg.
     */
    private fun commonErrorResponseData(dto: FetchDeviceListResponseDTO) {
        when (dto.code) {
            "404" -> {
                showNoDeviceException()
            }
            "401" -> {
                //登录过期或者无效
                RemindPopUpWindow(this@DeviceManagerActivity, rootView).initView()
                    .setContentMsg(dto.msg!!)
                    .setFocusable(false)
                    .showSingleBtn(true)
                    .setSingleBtnContent(
                        ResourceUtils.getString(
                            this,
                            R.string.str_base_ok
                        )
                    )
                    .setSingleOnClickListener(object :
                        RemindPopUpWindow.OnSingleClickListener {
                        // Confirming the single-button, non-focusable 401 popup calls
                        // AppCleaner.resetAll, routes to /login/loginActivity and finishes this
                        // screen.
                        override fun onSingleClick() {
                            AppCleaner.resetAll()
                            ARouter.getInstance().build("/login/loginActivity").navigation()
                            finish()
                        }
                    })
                    .show()
            }
            else -> ToastUtils.showToast(this@DeviceManagerActivity, dto.msg!!)
        }
    }

    /**
     * 显示无设备的异常页面
     */
    private fun showNoDeviceException() {
        //没有车道设备实体异常页面不同情况不同显示
        val bundle = Bundle()
        // The fragment gets its exception type through the bundle and replaces whatever
        // frame_layout currently holds.
        bundle.putString("EXCEPTION_TYPE", "EXCEPTION_TYPE_NO_CLIENT_DEVICE")
        replaceFragment(
            supportFragmentManager,
            R.id.frame_layout,
            ExceptionFragment(),
            "FRAGMENT_EXCEPTION",
            bundle
        )
        // An index of 2 or more means a later page came back empty. For example, with pages 1–2
        // loaded and page 3 empty, the loaded rows stay visible and loading is marked as finished.
        // On page 1 the exception container is shown instead of the list.
        if (index >= 2) {
            smartRefreshLayout.visibility = View.VISIBLE
            frameLayout.visibility = View.GONE
            smartRefreshLayout.finishLoadMoreWithNoMoreData()
        } else {
            smartRefreshLayout.visibility = View.GONE
            frameLayout.visibility = View.VISIBLE
        }
    }

    override fun leftReturnOnClick() {
        finish()
    }

    /**
     * 处理标题栏全选/取消按钮的文字与图标显示
     */
    private fun settingAllSelect() {
        // With a selection and rows present, the control shows the checked "dismiss" state only
        // when selected rows plus excluded rows cover every row. For example, 10 rows with 3
        // excluded and 7 selected shows checked; 6 selected shows unchecked.
        if (selectList.size > 0 && deviceList.size > 0) {
            if (nonClickList.size > 0) {
                nonClickList.clear()
            }
            for (i in deviceList.indices) {
                //全选按钮中 已经被点击过的勾也被注释重启现场,或者是重启现场的数据id为空的都应该保留
                if ((!deviceList[i].wsRestart && !deviceList[i].isSelect) ||
                    deviceList[i].type.toString() != DeviceCompileTypeScreenEnum.TYPE_IDENTIFICATION_CAMERA.code
                    || !ResourceUtils.isNotEmpty(deviceList[i].serialNumber)
                ) {
                    nonClickList.add(deviceList[i])
                }
            }
            if (selectList.size == deviceList.size - nonClickList.size) {
                titleBarView.setLeftAttribute(
                    ResourceUtils.getString(this, R.string.str_base_dismiss),
                    R.drawable.ic_check_true
                )
            } else {
                titleBarView.setLeftAttribute(
                    ResourceUtils.getString(
                        this,
                        R.string.str_all_choose
                    ), R.drawable.ic_check_false
                )
            }
        } else {
            titleBarView.setLeftAttribute(
                ResourceUtils.getString(this, R.string.str_all_choose),
                R.drawable.ic_check_false
            )
        }
    }

    @SuppressLint("SetTextI18n")
    override fun leftAttributeOnClick() {
        // selectList is emptied before either branch; the select branch rebuilds it, so repeated
        // presses never duplicate entries.
        if (deviceList.size > 0) {
            if (selectList.size > 0) {
                selectList.clear()
            }
            if (isShowNormal) {
                // Eligible rows have wsRestart set, the identification-camera type code and a
                // non-empty serial number. Only these get isSelect = true; other rows keep their
                // flag.
                for (i in deviceList.indices) {
                    if (deviceList[i].wsRestart && deviceList[i].type
                            .toString() == DeviceCompileTypeScreenEnum.TYPE_IDENTIFICATION_CAMERA
                            .code && ResourceUtils.isNotEmpty(deviceList[i].serialNumber)
                    ) {
                        deviceList[i].isSelect = true
                        selectList.add(deviceList[i])
                    }
                }
                // With no eligible rows the user gets a toast, but isShowNormal still flips, so
                // the next press runs the clear branch.
                if (selectList.size == 0) {
                    ToastUtils.showToast(
                        this@DeviceManagerActivity,
                        ResourceUtils.getString(this, R.string.str_no_click)
                    )
                }
                if (selectList.size > 0) {
                    // The count text carries a trailing space, for example "3 " for three selected
                    // devices.
                    selectSizeText.text = selectList.size.toString() + " "
                    titleBarView.setLeftAttribute(
                        ResourceUtils.getString(this, R.string.str_base_dismiss),
                        R.drawable.ic_check_true
                    )
                } else {
                    titleBarView.setLeftAttribute(
                        ResourceUtils.getString(
                            this,
                            R.string.str_all_choose
                        ), R.drawable.ic_check_false
                    )
                }
                isShowNormal = false
            } else {
                // The clear branch resets isSelect on every row; selectList was already emptied at
                // the top of the method.
                for (i in deviceList.indices) {
                    deviceList[i].isSelect = false
                }
                titleBarView.setLeftAttribute(
                    ResourceUtils.getString(
                        this,
                        R.string.str_all_choose
                    ), R.drawable.ic_check_false
                )
                isShowNormal = true
            }
            // The selection bar follows the selection size, whichever branch ran.
            if (selectList.size > 0) {
                selectNumLayout.visibility = View.VISIBLE
            } else {
                selectNumLayout.visibility = View.GONE
            }
            //刷新列表
            deviceManagerAdapter.setEntry(deviceList)
            deviceManagerAdapter.notifyDataSetChanged()
        } else {
            // With no rows loaded the press only toasts and keeps the unchecked state;
            // isShowNormal is left unchanged.
            ToastUtils.showToast(
                this@DeviceManagerActivity,
                ResourceUtils.getString(this, R.string.str_no_device)
            )
            titleBarView.setLeftAttribute(
                ResourceUtils.getString(
                    this,
                    R.string.str_all_choose
                ), R.drawable.ic_check_false
            )
        }
    }

    /**
     * 列表中复选框点击
     *
     * @param view
     * @param position
     */
    @SuppressLint("SetTextI18n")
    override fun onCheckBoxClickListener(view: View, position: Int) {
        // Uses the same three eligibility checks as select-all. The row's isSelect flag and its
        // membership in selectList are toggled together, so they stay in step; settingAllSelect
        // then updates the title control, but isShowNormal is not touched.
        if (deviceList[position].wsRestart && deviceList[position].type.toString() == DeviceCompileTypeScreenEnum.TYPE_IDENTIFICATION_CAMERA.code && ResourceUtils.isNotEmpty(
                deviceList[position].serialNumber
            )
        ) {
            if (deviceList[position].isSelect) {
                deviceList[position].isSelect = false
                selectList.remove(deviceList[position])
                selectSizeText.text = selectList.size.toString() + " "
            } else {
                deviceList[position].isSelect = true
                selectList.add(deviceList[position])
                selectSizeText.text = selectList.size.toString() + " "
            }
            if (selectList.size > 0) {
                selectNumLayout.visibility = View.VISIBLE
            } else {
                selectNumLayout.visibility = View.GONE
            }
            //处理标题栏全选/取消的显示
            settingAllSelect()
            deviceManagerAdapter.setEntry(deviceList)
            deviceManagerAdapter.notifyDataSetChanged()
        } else {
            ToastUtils.showToast(
                this@DeviceManagerActivity,
                ResourceUtils.getString(this, R.string.str_no_click)
            )
        }
    }

    /**
     * 复制点击
     *
     * @param view
     * @param position
     */
    override fun onCopyClickListener(view: View, position: Int) {
        // Copies the row's serial number as plain text with the label "start copy"; nullToEmpty
        // turns a null serial into an empty string.
        val cd = ClipData.newPlainText(
            "start copy",
            DeviceUiHelper.nullToEmpty(deviceList[position].serialNumber)
        )
        if (clipboardManager != null) {
            clipboardManager!!.setPrimaryClip(cd)
        }
        ToastUtils.showToast(
            this@DeviceManagerActivity,
            ResourceUtils.getString(this, R.string.str_copy_success)
        )
    }

    /**
     * 设备详情页点击
     *
     * @param view
     */
    override fun onDetailClickListener(view: View, position: Int) {
        // Only rows with a serial number open the detail screen, which receives that number as
        // DEVICE_DETAIL_SN.
        if (ResourceUtils.isNotEmpty(deviceList[position].serialNumber)) {
            val intent = Intent(this, DeviceManagerDetailActivity::class.java)
            intent.putExtra(
                "DEVICE_DETAIL_SN", deviceList[position]
                    .serialNumber
            )
            startActivity(intent)
        }
    }

    /**
     * 设备重启点击
     *
     * @param view
     * @param position
     */
    override fun onRebootClickListener(view: View, position: Int) {
        //判断权限
        if (ResourceUtils.checkPermission()) {
            // A single-device reboot goes through the /base/p2PCompleteCompileActivity route, not
            // requestRebootDevice, and only when ResourceUtils.checkPermission returns true.
            ARouter.getInstance().build("/base/p2PCompleteCompileActivity")
                .withString(P2P_COMPILE_TYPE, RESOURCE_REBOOT)
                .withString(P2P_COMPILE_SN, deviceList[position].serialNumber)
                .navigation()
        }
    }

    /**
     * 设备离线点击
     *
     * @param view
     * @param position
     */
    override fun onOffLineClickListener(view: View, position: Int) {
        // The row must have a serial number, but the DEVICE_OFF_LINE_SN extra carries the row's
        // deviceNo.
        if (ResourceUtils.isNotEmpty(deviceList[position].serialNumber)) {
            val intent = Intent(this, DeviceOffLineActivity::class.java)
            intent.putExtra(
                "DEVICE_OFF_LINE_SN",
                deviceList[position].deviceNo
            )
            startActivity(intent)
        } else {
            ToastUtils.showToast(this, ResourceUtils.getString(this, R.string.str_no_off_line_device))
        }
    }

    /**
     * 设备选择/取消页点击
     *
     * @param
     */
    override fun rightTitleOnClick() {
        // Entering selection mode shows "dismiss" on the right title, hides the back button and
        // the sign layout, and shows the compile bar. Leaving restores them and hides both bars,
        // but keeps selectList and the rows' isSelect flags.
        if (isShowAllSelect) {
            titleBarView.setRightTitleMessage(
                ResourceUtils.getString(
                    this,
                    R.string.str_base_dismiss
                )
            )
            titleBarView.hideLeftBack()
            isShowAllSelect = false
            signSelectDeviceListLayout.visibility = View.GONE
            if (selectList.size > 0) {
                selectNumLayout.visibility = View.VISIBLE
            } else {
                selectNumLayout.visibility = View.GONE
            }
            compileLayout.visibility = View.VISIBLE
        } else {
            titleBarView.setRightTitleMessage(
                ResourceUtils.getString(
                    this,
                    R.string.str_device_all_reboot
                )
            )
            titleBarView.showLeftBack()
            isShowAllSelect = true
            signSelectDeviceListLayout.visibility = View.VISIBLE
            selectNumLayout.visibility = View.GONE
            compileLayout.visibility = View.GONE
        }
        // The adapter receives the new mode and redraws every row, since each visible row may
        // change its checkbox display.
        deviceManagerAdapter.isShowCheckType(isShowAllSelect)
        deviceManagerAdapter.notifyDataSetChanged()
    }

    override fun viewClick(view: View) {
        when (view.id) {
            R.id.lin_screen -> {
                // Opening the popup turns the label blue and flips the arrow up. Closing it from
                // here restores both at once; other dismissals restore them through the popup's
                // dismiss callback.
                if (screenPopUpWindow.isShowing()) {
                    screenPopUpWindow.dismiss()
                    resetScreenColor()
                } else {
                    screenPopUpWindow.show()
                    screenText.setTextColor(
                        ResourceUtils.getColor(
                            this,
                            R.color.color_blue_007EE6
                        )
                    )
                    docImage.setImageDrawable(
                        ResourceUtils.getDrawable(
                            this,
                            R.drawable.ic_up_arrow_doc
                        )
                    )
                }
            }
            R.id.tv_search -> {
                // Opens SelectDeviceActivity with the current code; a newly chosen code is applied
                // by the EVENT_FETCH_DEVICE_LIST branch of onEvent.
                val intent = Intent(this, SelectDeviceActivity::class.java)
                intent.putExtra("CURRENT_SELECT_DEVICE_TYPE", deviceSN)
                startActivity(intent)
            }
            // Both of these views open DeviceRebootActivity.
            R.id.rel_device_list, R.id.lin_sign_select_device_list -> {
                startActivity(Intent(this, DeviceRebootActivity::class.java))
            }
            R.id.lin_reboot -> {
                // The prompt formats the selection size with surrounding spaces into
                // is_sure_reboot_num, for example " 3 " for three devices; with nothing selected
                // only a toast is shown.
                if (selectList.size > 0) {
                    RemindPopUpWindow(this@DeviceManagerActivity, rootView).initView()
                        .setDefaultLeftClick()
                        .setFocusable(true)
                        .setRemindMsg(
                            ResourceUtils.getString(
                                this,
                                R.string.str_device_reboot
                            )
                        )
                        .setContentMsg(
                            ResourceUtils.getFormattedString(
                                this,
                                R.string.is_sure_reboot_num,
                                " " + selectList.size + " "
                            )
                        )
                        .setRightOnClickListener(object :
                            RemindPopUpWindow.OnRightClickListener {
                            override fun onRightClick() {
                                // selectSnList is cleared first so repeated confirmations do not
                                // pile up serials. Serials are gathered in selectList order, and
                                // the result arrives in the fetchDeviceRebootSuccess observer.
                                if (selectSnList.size > 0) {
                                    selectSnList.clear()
                                }
                                if (selectList.size > 0) {
                                    for (i in selectList.indices) {
                                        selectSnList.add(selectList[i].serialNumber)
                                    }
                                    showLoadingDialog()
                                    mViewModel.requestRebootDevice(selectSnList)
                                }
                            }
                        }).show()
                } else {
                    ToastUtils.showToast(
                        this@DeviceManagerActivity,
                        ResourceUtils.getString(
                            this,
                            R.string.str_please_select_device
                        )
                    )
                }
            }
            R.id.iv_clear -> {
                // Clearing the search drops the code, the rows and the selection, then reloads
                // page 1 with the filters that remain.
                deviceSN = ""
                searchText.text = deviceSN
                // INVISIBLE keeps the icon's layout space, so the search box does not shift.
                clearImage.visibility = View.INVISIBLE
                if (deviceList.size > 0) {
                    deviceManagerAdapter.notifyItemRangeRemoved(0, deviceList.size)
                    deviceList.clear()
                }
                if (selectList.size > 0) {
                    selectList.clear()
                }
                index = 1
                showLoadingDialog()
                mViewModel.requestDeviceList(
                    deviceSN,
                    protocolTypes,
                    statusList,
                    offlineDuration,
                    deviceTypesList,
                    index
                )
            }
            else -> {}
        }
    }

    /**
     * 页面刷新
     *
     */
    override fun onRefresh() {
        // A pull-to-refresh discards rows and selection, forces the unchecked "select all" state
        // and requests page 1 with the current search and filters.
        if (deviceList.size > 0) {
            deviceManagerAdapter.notifyItemRangeRemoved(0, deviceList.size)
            deviceList.clear()
        }
        if (selectList.size > 0) {
            selectList.clear()
        }
        settingAllSelect()
        titleBarView.setLeftAttribute(
            ResourceUtils.getString(this, R.string.str_all_choose),
            R.drawable.ic_check_false
        )
        index = 1
        showLoadingDialog()
        mViewModel.requestDeviceList(
            deviceSN,
            protocolTypes,
            statusList,
            offlineDuration,
            deviceTypesList,
            index
        )
    }

    /**
     * 页面加载
     *
     */
    override fun onLoadMore() {
        // index is raised before the request and isLoadingMore set, so the error observers can
        // undo the step if the page fails.
        index++
        isLoadingMore = true
        showLoadingDialog()
        mViewModel.requestDeviceList(
            deviceSN,
            protocolTypes,
            statusList,
            offlineDuration,
            deviceTypesList,
            index
        )
    }

    override fun onResume() {
        super.onResume()
        // Polls the handled-device count every 10 × 1000 = 10000 ms while the screen is resumed;
        // the count observer updates the badges.
        PollingUtils.getInstance().startPolling(object : PollingUtils.PollingCallBack {
            override fun onPoll() {
                // 轮询请求数据
                mViewModel.requestHandlerDeviceNowCount()
            }
        }, 10 * 1000.toLong())
    }

    override fun onPause() {
        super.onPause()
        // Stopping here keeps the poll from running while the screen is in the background;
        // onResume starts it again.
        PollingUtils.getInstance().stopPolling()
    }

    /**
     * 界面重置处理以及弹框监听选择的设备id处理
     *
     * @param eventMsg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    fun onEvent(eventMsg: EventDoubleStringDTO) {
        // EVENT_FETCH_DEVICE_LIST carries a new search code in value1, with an empty value
        // becoming "". The list is reset and page 1 reloaded with the existing filters, and the
        // clear icon is shown even when the code is empty.
        when (eventMsg.key) {
            "EVENT_FETCH_DEVICE_LIST" -> {
                if (deviceList.size > 0) {
                    deviceManagerAdapter.notifyItemRangeRemoved(0, deviceList.size)
                    deviceList.clear()
                }
                if (selectList.size > 0) {
                    selectList.clear()
                }
                settingAllSelect()
                deviceSN =
                    if (ResourceUtils.isNotEmpty(eventMsg.value1!!)) eventMsg.value1!! else ""
                index = 1
                searchText.text = deviceSN
                clearImage.visibility = View.VISIBLE
                showLoadingDialog()
                mViewModel.requestDeviceList(
                    deviceSN,
                    protocolTypes,
                    statusList,
                    offlineDuration,
                    deviceTypesList,
                    index
                )
            }
        }
    }

    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventMsg: BaseEventData) {
        // An event of type "EXCEPTION EVENT" retries the load through checkNetworkAndLoad, which
        // checks the network again first.
        if (eventMsg.type == "EXCEPTION EVENT") {
            //接收异常页面按钮点击事件
            checkNetworkAndLoad()
        }
    }

    /**
     * Drops rows, selection and the type and status filters, and resets the title control.
     * deviceSN, offlineDuration and index are left alone, so callers set those themselves.
     */
    private fun clearData() {
        if (deviceList.size > 0) {
            deviceManagerAdapter.notifyItemRangeRemoved(0, deviceList.size)
            deviceList.clear()
        }
        if (selectList.size > 0) {
            selectList.clear()
        }
        settingAllSelect()
        if (deviceTypesList.size > 0) {
            deviceTypesList.clear()
        }
        if (statusList.size > 0) {
            statusList.clear()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // The popup is dismissed if still showing before the activity goes away.
        if (screenPopUpWindow.isShowing()) {
            screenPopUpWindow.dismiss()
        }
        // 用空数据调用事件处理方法
        onEvent(BaseEventData("", 0, false))
        onEvent(EventDoubleStringDTO("", ""))
        // Unregistering last lets the two direct onEvent calls above run while the subscriber is
        // still registered.
        EventBus.getDefault().unregister(this)
    }

    /**
     * 重置筛选小图标颜色
     */
    private fun resetScreenColor() {
        // Returns the filter label to grey and the arrow to pointing down, the closed-popup look.
        screenText.setTextColor(ResourceUtils.getColor(this, R.color.color_grey_333333))
        docImage.setImageDrawable(
            ResourceUtils.getDrawable(
                this,
                R.drawable.ic_down_arrow_doc
            )
        )
    }

    private fun checkNetworkAndLoad() {
        // A network type of -1 is treated as offline: the list is hidden and the no-network
        // fragment is shown. Otherwise the list is requested with the current search, filters and
        // index.
        if (NetworkUtils.getNetworkType(this) == -1) {
            smartRefreshLayout.visibility = View.GONE
            frameLayout.visibility = View.VISIBLE
            showNoWorkException()
        } else {
            smartRefreshLayout.visibility = View.VISIBLE
            frameLayout.visibility = View.GONE
            showLoadingDialog()
            mViewModel.requestDeviceList(
                deviceSN,
                protocolTypes,
                statusList,
                offlineDuration,
                deviceTypesList,
                index
            )
        }
    }

    private fun showNoWorkException() {
        val bundle = Bundle()
        bundle.putString("EXCEPTION_TYPE", "EXCEPTION_TYPE_NO_NEW_WORK")
        // Unlike showNoDeviceException, this adds the fragment to frame_layout instead of
        // replacing what is already there.
        addFragment(
            supportFragmentManager,
            R.id.frame_layout,
            ExceptionFragment(),
            "FRAGMENT_EXCEPTION",
            bundle
        )
    }
}

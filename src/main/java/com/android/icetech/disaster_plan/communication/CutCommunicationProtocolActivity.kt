/*
 * Lists a park's devices page by page and lets the user tick devices and switch their
 * communication protocol in bulk, or open a per-device switch screen. Requests go through
 * CutCommunicationProtocolVM, and results come back through the LiveData observers set up in
 * vmAfterCreate, which append each page to deviceList and hand that list to the adapter.
 * deviceList, selectList, index and the filter state (protocolTypesList, statusList,
 * offlineDuration) are shared by every load path. Each full reload clears the selection and the
 * list, resets index to 1 and then requests the first page. Park changes and exception resets
 * arrive over EventBus between inject and onDestroy, and a pending-device badge is polled every 10
 * seconds between onResume and onPause.
 */
package com.android.icetech.disaster_plan.communication

import android.annotation.SuppressLint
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
import com.alibaba.android.arouter.launcher.ARouter
import com.android.icetech.base.event.BaseEventData
import com.android.icetech.base.event.EventThirdStringDTO
import app.exception.ExceptionFragment
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.manager.ParkInfoManager
import com.android.icetech.base.ui.msg.MsgView
import app.picker.RemindPopUpWindow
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
import com.android.icetech.disaster_plan.R
import obverex.communication.adapter.CutCommunicationProtocolAdapter
import com.android.icetech.disaster_plan.communication.viewmodel.CutCommunicationProtocolVM
import com.android.icetech.disaster_plan.entry.response.FetchDeviceListResponseDTO
import com.android.icetech.disaster_plan.parking.DisasterSelectParkingActivity
import app.jalrozo.openbrake.CommunicationProtocolFilterPopUp
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as its own listener for title-bar, refresh, load-more and adapter item callbacks; views
 * registered with setOnClickListener(this) are dispatched by id in viewClick.
 */
class CutCommunicationProtocolActivity : BaseMVVMActivity<CutCommunicationProtocolVM>(),
        OnTitleClickListener, OnRightTitleClickListener, OnLeftAttributeClickListener,
        SmartRefreshUtils.LoadMoreListener, SmartRefreshUtils.RefreshListener, CutCommunicationProtocolAdapter.OnItemClickListener {

    /**
     * Keys and values for the ARouter extras sent to the compile screen: P2P_COMPILE_TYPE carries
     * RESOURCE_CUT_WS or RESOURCE_CUT_IOT, and P2P_COMPILE_SN carries the device serial number.
     */
    companion object {
        const val P2P_COMPILE_TYPE = "P2P_COMPILE_TYPE"
        const val P2P_COMPILE_SN = "P2P_COMPILE_SN"
        const val RESOURCE_CUT_WS = "RESOURCE_CUT_WS"
        const val RESOURCE_CUT_IOT = "RESOURCE_CUT_IOT"
    }

    /**
     * Built once by initCutCommunicationProtocolPopUpWindow from initView; viewClick and onDestroy
     * dereference it with !!, so initView must have run first.
     */
    private var mCutCommunicationProtocolPopUpWindow: CommunicationProtocolFilterPopUp? = null
    private var cutCommunicationProtocolAdapter: CutCommunicationProtocolAdapter? = null
    /**
     * Filter criteria passed unchanged to every requestDeviceList call; statusList is filled with
     * "1", "2", "3" whenever no status filter is set.
     */
    private var protocolTypesList: MutableList<String> = ArrayList()
    private var statusList: MutableList<String> = ArrayList()
    /**
     * Every page loaded so far, appended in request order; the adapter is given this same list
     * through setEntry.
     */
    private var deviceList: MutableList<FetchDeviceListResponseDTO.DataBean> = ArrayList()
    /**
     * Devices currently ticked; only devices with wsProtocol set are ever added, by select-all or
     * by a single checkbox.
     */
    private var selectList: MutableList<FetchDeviceListResponseDTO.DataBean> = ArrayList()
    /**
     * Scratch list that settingAllSelect rebuilds on each call to count devices that cannot be
     * ticked.
     */
    private var nonClickList: MutableList<FetchDeviceListResponseDTO.DataBean> = ArrayList()
    /**
     * Serial numbers copied from selectList when a cut is confirmed; it is cleared and refilled on
     * each confirm.
     */
    private var selectSnList: MutableList<String> = ArrayList()
    /**
     * True while the left title button offers select-all; false once every selectable device is
     * ticked and the button offers dismiss.
     */
    private var isShowAllSelect: Boolean = true
    private var currentParkName: String = ""
    private var currentParkId: String = ""
    /**
     * Offline-duration filter, "1440" by default, and restored to that on filter reset or when the
     * filter returns an empty value.
     */
    private var offlineDuration = 1440.toString()
    /**
     * 1-based number of the last page requested; onLoadMore raises it and the error observers
     * lower it again.
     */
    private var index = 1
    /**
     * Set only by onLoadMore, so the error observers roll index back only for failed load-more
     * requests and not for reloads.
     */
    private var isLoadingMore = false
    /**
     * True in normal mode, false in the edit mode that rightTitleOnClick toggles; the adapter is
     * told on each switch.
     */
    private var isShowNormal: Boolean = true

    private lateinit var mTitleBarView: TitleBarView
    private lateinit var mTvSearch: TextView
    private lateinit var mLinAllScreen: LinearLayout
    private lateinit var mTvAllScreen: TextView
    private lateinit var mIvDoc: ImageView
    private lateinit var mIvClear: ImageView
    private lateinit var mMsgView: MsgView
    private lateinit var mViewLine: View
    private lateinit var mSmartRefreshLayout: SmartRefreshLayout
    private lateinit var mSmartRefreshUtils: SmartRefreshUtils
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mFrameLayout: FrameLayout
    private lateinit var mLinSignSelectDeviceList: LinearLayout
    private lateinit var mRelDeviceList: RelativeLayout
    private lateinit var mLinSelectNum: LinearLayout
    private lateinit var mLinCompile: LinearLayout
    private lateinit var mLinCutWS: LinearLayout
    private lateinit var mLinCutIOT: LinearLayout
    private lateinit var mRelRootView: RelativeLayout
    private lateinit var mDoubleMsgView: MsgView
    private lateinit var mSingleMsgView: MsgView
    private lateinit var mLinFaultCount: LinearLayout
    private lateinit var mTvFaultCount: TextView
    private lateinit var mTvSelectSize: TextView

    override val layoutId: Int
        get() = R.layout.activity_cut_communication_protocol

    /**
     * Item callbacks reach this activity only if initView already created the adapter, because the
     * call is skipped while the adapter is null.
     */
    override fun initListener() {
        mTitleBarView.setOnLeftReturnClick(this)
        mTvSearch.setOnClickListener(this)
        mLinAllScreen.setOnClickListener(this)
        mLinSignSelectDeviceList.setOnClickListener(this)
        mRelDeviceList.setOnClickListener(this)
        mLinCutWS.setOnClickListener(this)
        mLinCutIOT.setOnClickListener(this)
        mTitleBarView.setOnRightTitleClick(this)
        mTitleBarView.setOnLeftAttributeOnClickListener(this)
        mIvClear.setOnClickListener(this)
        mSmartRefreshUtils.setLoadMoreListener(this)
        mSmartRefreshUtils.setRefreshListener(this)
        cutCommunicationProtocolAdapter?.setOnItemClickListener(this)
    }

    override fun initView() {
        mTitleBarView = findViewById(R.id.title_bar)
        mTitleBarView.setLeftAttribute(ResourceUtils.getString(this, R.string.str_all_choose), R.drawable.ic_check_false)
        mTvSearch = findViewById(R.id.tv_search)
        mTvSearch.hint = ResourceUtils.getString(this, R.string.str_input_park_names)
        mLinAllScreen = findViewById(R.id.lin_screen)
        mTvAllScreen = findViewById(R.id.tv_screen)
        mIvDoc = findViewById(R.id.iv_doc)
        mIvClear = findViewById(R.id.iv_clear)
        mMsgView = findViewById(R.id.view_msg)
        mViewLine = findViewById(R.id.view_line)
        mSmartRefreshLayout = findViewById(R.id.view_smart_refresh)
        // The refresh helper is bound to this activity, which receives its refresh and load-more
        // callbacks once initListener registers them.
        mSmartRefreshUtils = SmartRefreshUtils.create(mSmartRefreshLayout, this).pureScrollMode()
        mRecyclerView = findViewById(R.id.recycler_view)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        cutCommunicationProtocolAdapter = CutCommunicationProtocolAdapter(this)
        mRecyclerView.adapter = cutCommunicationProtocolAdapter
        mFrameLayout = findViewById(R.id.frame_layout)
        mLinSignSelectDeviceList = findViewById(R.id.lin_sign_select_device_list)
        mRelDeviceList = findViewById(R.id.rel_device_list)
        mLinSelectNum = findViewById(R.id.lin_select_num)
        mLinCompile = findViewById(R.id.lin_compile)
        mLinCutWS = findViewById(R.id.lin_cut_ws)
        mLinCutIOT = findViewById(R.id.lin_cut_iot)
        mRelRootView = findViewById(R.id.rel_root)
        mDoubleMsgView = findViewById(R.id.view_double_msg)
        mSingleMsgView = findViewById(R.id.view_single_msg)
        mLinFaultCount = findViewById(R.id.lin_fault_count)
        mTvFaultCount = findViewById(R.id.tv_fault_count)
        mTvSelectSize = findViewById(R.id.tv_size)
        // The agreement title appears only when the agreement state is 0 and the flag is "1";
        // rightTitleOnClick restores this same text when leaving edit mode.
        if (ParkInfoManager.getInstance().getAgreementState() == 0 && ParkInfoManager.getInstance().getAgreementFlag() == "1") {
            mTitleBarView.setRightTitleMessage(ResourceUtils.getString(this, R.string.str_check_agreement2))
        }
        // Built here so the pop-up exists before any click or onDestroy dereferences it.
        initCutCommunicationProtocolPopUpWindow()
    }

    override fun inject() {
        // Enables the two onEvent subscribers; onDestroy unregisters.
        EventBus.getDefault().register(this)
    }

    @SuppressLint("SetTextI18n")
    override fun vmAfterCreate() {
        // Starts the first page and fault-count requests, or shows the no-network fragment without
        // requesting anything.
        showExceptionView()
        mViewModel.fetchDeviceListSuccess.observe(this, Observer {
            hideLoading()
            isLoadingMore = false
            it?.let {
                // A successful response clears the no-more-data flag, so a later load-more can run
                // again after an earlier empty page.
                mSmartRefreshLayout.setNoMoreData(false)
                // A non-empty page is appended, not swapped in, so selections from earlier pages
                // stay in selectList and the selection bar follows them.
                if (it.data != null && it.data!!.isNotEmpty()) {
                    mSmartRefreshUtils.success()
                    deviceList.addAll(it.data!!)
                    cutCommunicationProtocolAdapter?.setEntry(deviceList)
                    cutCommunicationProtocolAdapter?.notifyDataSetChanged()
                    mSmartRefreshLayout.visibility = View.VISIBLE
                    mFrameLayout.visibility = View.GONE
                    if (selectList.size > 0) {
                        mLinSelectNum.visibility = View.VISIBLE
                    } else {
                        mLinSelectNum.visibility = View.GONE
                    }
                    // The label is recomputed because a new page can add unticked devices: with 3
                    // of 3 ticked, a page of 2 more selectable devices turns the button back to
                    // select-all.
                    settingAllSelect()
                } else {
                    // A null or empty page ends load-more, and addEmptyView uses index to decide
                    // whether to keep the list on screen.
                    mSmartRefreshUtils.finishLoadMoreWithNoMoreData()
                    addEmptyView()
                }
            }
        })

        mViewModel.fetchHandlerDeviceNowCountSuccess.observe(this, Observer {
            hideLoading()
            it?.let {
                // Empty or "0" hides both badges; other values are capped for display, so "150"
                // shows "99" in both views and "42" shows "42".
                if (ResourceUtils.isNotEmpty(it) && "0" != it) {
                    if (it.toLong() >= 100) {
                        mSingleMsgView.text = "99"
                        mDoubleMsgView.text = "99"
                    } else {
                        mSingleMsgView.text = it
                        mDoubleMsgView.text = it
                    }
                    mSingleMsgView.visibility = View.VISIBLE
                    mDoubleMsgView.visibility = View.VISIBLE
                } else {
                    mSingleMsgView.visibility = View.GONE
                    mDoubleMsgView.visibility = View.GONE
                }
            }

        })

        mViewModel.fetchFaultDeviceCountSuccess.observe(this, Observer {
            hideLoading()
            it?.let {
                // The count is padded with spaces and put into the formatted fault string; empty
                // or "0" hides the row.
                if (ResourceUtils.isNotEmpty(it) && "0" != it) {
                    mTvFaultCount.text = ResourceUtils.getFormattedString(this, R.string.str_error_aisle, " $it ")
                    mLinFaultCount.visibility = View.VISIBLE
                } else {
                    mLinFaultCount.visibility = View.GONE
                }
            }
        })


        // After a cut succeeds, the badge is refreshed, the selection and list are reset, page 1
        // is reloaded with the current filters, and the device-list screen opens for the same
        // park.
        mViewModel.fetchCutCommunications.observe(this, Observer {
            hideLoading()
            it?.let {
                ToastUtils.showToast(this, ResourceUtils.getString(this, R.string.str_cut_success))
                mViewModel.requestHandlerDeviceNowCount()
                if (selectList.size > 0) {
                    selectList.clear()
                }
                if (deviceList.size > 0) {
                    // The removal is reported before clearing, because the range needs the old
                    // size.
                    cutCommunicationProtocolAdapter?.notifyItemRangeRemoved(0, deviceList.size)
                    deviceList.clear()
                }
                index = 1
                showLoadingDialog()
                mViewModel.requestDeviceList(currentParkId, protocolTypesList, statusList, offlineDuration, index)
                val intent = Intent(this, CutCommunicationProtocolListActivity::class.java)
                intent.putExtra("FETCH_PARKING_NAME", currentParkName)
                intent.putExtra("FETCH_PARKING_ID", currentParkId)
                startActivity(intent)
            }
        })

        mViewModel.fetchDataError.observe(this, Observer {
            hideLoading()
            it?.let {
                commonErrorResponseData(it)
            }
            // Rolls back a failed load-more: if page 3 fails, index drops back to 2, so the next
            // load-more asks for page 3 again; page 1 is never lowered.
            if (isLoadingMore) {
                isLoadingMore = false
                if (index > 1) index--
            }
        })

        mViewModel.fetchRequestError.observe(this, Observer {
            hideLoading()
            // Same rollback as for data errors; the message, if any, is shown as a toast.
            if (isLoadingMore) {
                isLoadingMore = false
                if (index > 1) index--
            }
            it?.let {
                ToastUtils.showToast(this, it)
            }
        })
    }

    /**
     * Select-all and deselect-all over the loaded devices; only wsProtocol devices can be ticked,
     * the rest are skipped.
     */
    @SuppressLint("SetTextI18n")
    override fun leftAttributeOnClick() {
        if (deviceList.size > 0) {
            // Clearing first in both branches stops a repeated select-all from adding duplicates
            // and leaves deselect-all with an empty selection.
            if (selectList.size > 0) {
                selectList.clear()
            }
            if (isShowAllSelect) {
                for (i in deviceList.indices) {
                    if (deviceList[i].wsProtocol) {
                        deviceList[i].isSelect = true
                        selectList.add(deviceList[i])
                    }
                }

                // When no loaded device has wsProtocol, a toast is shown, and the button and
                // isShowAllSelect stay on select-all.
                if (selectList.size == 0) {
                    ToastUtils.showToast(this, ResourceUtils.getString(this, R.string.str_no_click))
                }
                if (selectList.size > 0) {
                    // The count text keeps a trailing space before the surrounding label.
                    mTvSelectSize.text = "${selectList.size} "
                    mTitleBarView.setLeftAttribute(ResourceUtils.getString(this, R.string.str_base_dismiss), R.drawable.ic_check_true)
                } else {
                    mTitleBarView.setLeftAttribute(ResourceUtils.getString(this, R.string.str_all_choose), R.drawable.ic_check_false)
                }
                isShowAllSelect = selectList.size == 0
            } else {
                // selectList was already emptied above, so only the per-item flags need resetting
                // here.
                for (i in deviceList.indices) {
                    deviceList[i].isSelect = false
                }
                mTitleBarView.setLeftAttribute(ResourceUtils.getString(this, R.string.str_all_choose), R.drawable.ic_check_false)
                isShowAllSelect = true
            }

            if (selectList.size > 0) {
                mLinSelectNum.visibility = View.VISIBLE
            } else {
                mLinSelectNum.visibility = View.GONE
            }
            cutCommunicationProtocolAdapter?.setEntry(deviceList)
            cutCommunicationProtocolAdapter?.notifyDataSetChanged()

        } else {
            // With nothing loaded, the button is forced back to select-all; isShowAllSelect is
            // left as it was.
            ToastUtils.showToast(this, ResourceUtils.getString(this, R.string.str_no_device))
            mTitleBarView.setLeftAttribute(ResourceUtils.getString(this, R.string.str_all_choose), R.drawable.ic_check_false)
        }
    }

    override fun leftReturnOnClick() {
        finish()
    }

    @SuppressLint("SetTextI18n")
    override fun onCheckBoxClickListener(view: View, position: Int) {
        if (deviceList[position].wsProtocol) {
            if (deviceList[position].isSelect) {
                deviceList[position].isSelect = false
                selectList.remove(deviceList[position])
                mTvSelectSize.text = "${selectList.size} "
            } else {
                deviceList[position].isSelect = true
                selectList.add(deviceList[position])
                mTvSelectSize.text = "${selectList.size} "
            }

            if (selectList.size > 0) {
                mLinSelectNum.visibility = View.VISIBLE
            } else {
                mLinSelectNum.visibility = View.GONE
            }
            // Recomputes the label, so ticking the last selectable device switches the button to
            // dismiss.
            settingAllSelect()
            cutCommunicationProtocolAdapter?.setEntry(deviceList)
            cutCommunicationProtocolAdapter?.notifyDataSetChanged()
        } else {
            ToastUtils.showToast(this, ResourceUtils.getString(this, R.string.str_no_click))
        }
    }

    override fun onCutIOTClickListener(view: View, position: Int) {
        // A device whose dataCollection is "3" gets a toast instead of opening the compile screen
        // with its serial number.
        if ("3" == deviceList[position].dataCollection) {
            ToastUtils.showToast(this, ResourceUtils.getString(this, R.string.str_cloud_mode_tip))
        } else {
            ARouter.getInstance().build("/base/p2PCompleteCompileActivity")
                    .withString(P2P_COMPILE_TYPE, RESOURCE_CUT_IOT)
                    .withString(P2P_COMPILE_SN, deviceList[position].serialNumber)
                    .navigation()
        }
    }

    override fun onCutWSClickListener(view: View, position: Int) {
        // Same as the IoT handler but passes RESOURCE_CUT_WS as the type.
        if ("3" == deviceList[position].dataCollection) {
            ToastUtils.showToast(this, ResourceUtils.getString(this, R.string.str_cloud_mode_tip))
        } else {
            ARouter.getInstance().build("/base/p2PCompleteCompileActivity")
                    .withString(P2P_COMPILE_TYPE, RESOURCE_CUT_WS)
                    .withString(P2P_COMPILE_SN, deviceList[position].serialNumber)
                    .navigation()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The pop-up is dismissed if still open before the activity goes away.
        if (mCutCommunicationProtocolPopUpWindow!!.isShowing()) {
            mCutCommunicationProtocolPopUpWindow?.dismiss()
        }
        onEvent(BaseEventData("", 0, false))
        onEvent(EventThirdStringDTO("", "", ""))
        // Unregisters last, after both handlers have been called directly.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    fun onEvent(eventMsg: BaseEventData) {
        // Only "EXCEPTION EVENT" is handled: the selection and list are cleared, index is reset,
        // and showExceptionView either reloads page 1 or shows the no-network fragment.
        when (eventMsg.type) {
            "EXCEPTION EVENT" -> {
                if (selectList.size > 0) {
                    selectList.clear()
                }
                if (deviceList.size > 0) {
                    cutCommunicationProtocolAdapter?.notifyItemRangeRemoved(0, deviceList.size)
                    deviceList.clear()
                }
                index = 1
                showExceptionView()
            }
        }
    }

    /**
     * Requests the next page with the current filters; isLoadingMore tells the error observers to
     * undo this increment if the request fails.
     */
    override fun onLoadMore() {
        index++
        isLoadingMore = true
        showLoadingDialog()
        mViewModel.requestDeviceList(currentParkId, protocolTypesList, statusList, offlineDuration, index)

    }

    override fun onPause() {
        super.onPause()
        // Stops the badge polling started in onResume while the screen is not in front.
        PollingUtils.getInstance().stopPolling()
    }

    override fun onRefresh() {
        if (selectList.size > 0) {
            selectList.clear()
        }
        if (deviceList.size > 0) {
            cutCommunicationProtocolAdapter?.notifyItemRangeRemoved(0, deviceList.size)
            deviceList.clear()
        }
        index = 1
        showLoadingDialog()
        mViewModel.requestDeviceList(currentParkId, protocolTypesList, statusList, offlineDuration, index)
    }

    override fun onResume() {
        super.onResume()
        // Refresh the pending-device count every 10 seconds while visible
        PollingUtils.getInstance().startPolling(object : PollingUtils.PollingCallBack {
            override fun onPoll() {
                mViewModel.requestHandlerDeviceNowCount()
            }
        }, 10000)
    }

    /**
     * Toggles edit mode: entering it hides back navigation and the device-list row and shows the
     * compile bar, with the selection bar only if something is ticked; leaving it restores the
     * agreement title and hides both bars.
     */
    override fun rightTitleOnClick() {
        if (isShowNormal) {
            mTitleBarView.setRightTitleMessage(ResourceUtils.getString(this, R.string.str_base_dismiss))
            mTitleBarView.hideLeftBack()
            isShowNormal = false
            mLinSignSelectDeviceList.visibility = View.GONE
            if (selectList.size > 0) {
                mLinSelectNum.visibility = View.VISIBLE
            } else {
                mLinSelectNum.visibility = View.GONE
            }
            mLinCompile.visibility = View.VISIBLE
        } else {
            mTitleBarView.setRightTitleMessage(ResourceUtils.getString(this, R.string.str_check_agreement2))
            mTitleBarView.showLeftBack()
            isShowNormal = true
            mLinSignSelectDeviceList.visibility = View.VISIBLE
            mLinSelectNum.visibility = View.GONE
            mLinCompile.visibility = View.GONE
        }
        // The adapter gets the new mode and redraws all rows.
        cutCommunicationProtocolAdapter?.setShowNormal(isShowNormal)
        cutCommunicationProtocolAdapter?.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    fun onEvent(eventMsg: EventThirdStringDTO) {
        // A park change stores the name and id with nulls turned empty, shows the clear icon, and
        // reloads page 1 for that park with the current filters.
        when (eventMsg.key) {
            "EVENT_UPDATE_PARK_NAME" -> {
                currentParkName = DeviceUiHelper.nullToEmpty(eventMsg.value1)
                currentParkId = DeviceUiHelper.nullToEmpty(eventMsg.value2)
                mTvSearch.text = currentParkName
                mIvClear.visibility = View.VISIBLE
                if (selectList.size > 0) {
                    selectList.clear()
                }
                if (deviceList.size > 0) {
                    cutCommunicationProtocolAdapter?.notifyItemRangeRemoved(0, deviceList.size)
                    deviceList.clear()
                }
                index = 1
                showLoadingDialog()
                mViewModel.requestDeviceList(currentParkId, protocolTypesList, statusList, offlineDuration, index)
            }
        }
    }

    override fun viewClick(view: View) {
        when (view.id) {
            // Opens the park picker with the current park; a park change is handled by the
            // EVENT_UPDATE_PARK_NAME subscriber.
            R.id.tv_search -> {
                val intent = Intent(this, DisasterSelectParkingActivity::class.java)
                intent.putExtra("FETCH_PARKING_NAME", currentParkName)
                intent.putExtra("FETCH_PARKING_ID", currentParkId)
                startActivity(intent)
            }
            R.id.lin_screen -> {
                // Toggles the filter pop-up; the label turns blue with an up arrow while open, and
                // resetScreenColor restores grey with a down arrow on close.
                if (mCutCommunicationProtocolPopUpWindow!!.isShowing()) {
                    mCutCommunicationProtocolPopUpWindow?.dismiss()
                    resetScreenColor()
                } else {
                    mCutCommunicationProtocolPopUpWindow?.show()
                    mTvAllScreen.setTextColor(ResourceUtils.getColor(this, R.color.color_blue_007EE6))
                    mIvDoc.setImageDrawable(ResourceUtils.getDrawable(this, R.drawable.ic_up_arrow_doc))
                }
            }
            // Both the normal-mode row and the device-list area open the same list screen for the
            // current park.
            R.id.rel_device_list, R.id.lin_sign_select_device_list -> {
                val intent = Intent(this, CutCommunicationProtocolListActivity::class.java)
                intent.putExtra("FETCH_PARKING_NAME", currentParkName)
                intent.putExtra("FETCH_PARKING_ID", currentParkId)
                startActivity(intent)
            }
            // With at least one device ticked, a confirm dialog shows the count; otherwise a toast
            // asks the user to pick devices.
            R.id.lin_cut_ws -> {
                if (selectList.size > 0) {
                    RemindPopUpWindow(this, mRelRootView).initView().showSingleBtn(false).setDefaultLeftClick().setFocusable(true)
                            .setContentMsg(ResourceUtils.getFormattedString(this, R.string.str_cut_ws_check_num, " " + selectList.size + " "))
                            .setRightOnClickListener(object : RemindPopUpWindow.OnRightClickListener {
                                override fun onRightClick() {
                                    // Serial numbers are snapshotted from selectList at confirm
                                    // time, and the request sends mode "1"; the IoT branch is the
                                    // same but sends "2".
                                    if (selectSnList.size > 0) {
                                        selectSnList.clear()
                                    }
                                    if (selectList.size > 0) {
                                        for (i in selectList.indices) {
                                            selectSnList.add(selectList[i].serialNumber)
                                        }
                                        showLoadingDialog()
                                        mViewModel.requestCutCommunication(selectSnList, "1")
                                    }
                                }
                            }).show()
                } else {
                    ToastUtils.showToast(this, ResourceUtils.getString(this, R.string.str_check_device))
                }
            }
            R.id.lin_cut_iot -> {
                if (selectList.size > 0) {
                    RemindPopUpWindow(this, mRelRootView).initView().showSingleBtn(false).setDefaultLeftClick().setFocusable(true)
                            .setContentMsg(ResourceUtils.getFormattedString(this, R.string.str_cut_iot_check_num, " " + selectList.size + " "))
                            .setRightOnClickListener(object : RemindPopUpWindow.OnRightClickListener {
                                override fun onRightClick() {
                                    if (selectSnList.size > 0) {
                                        selectSnList.clear()
                                    }
                                    if (selectList.size > 0) {
                                        for (i in selectList.indices) {
                                            selectSnList.add(selectList[i].serialNumber)
                                        }
                                        showLoadingDialog()
                                        mViewModel.requestCutCommunication(selectSnList, "2")
                                    }
                                }
                            }).show()
                } else {
                    ToastUtils.showToast(this, ResourceUtils.getString(this, R.string.str_check_device))
                }
            }
            // Drops the park filter: the selection, list and park fields are cleared, the search
            // text is set from the just-emptied id, the clear icon is hidden, and page 1 is
            // reloaded.
            R.id.iv_clear -> {
                if (selectList.size > 0) {
                    selectList.clear()
                }
                if (deviceList.size > 0) {
                    cutCommunicationProtocolAdapter?.notifyItemRangeRemoved(0, deviceList.size)
                    deviceList.clear()
                }
                currentParkId = ""
                currentParkName = ""
                mTvSearch.text = currentParkId
                mIvClear.visibility = View.GONE
                index = 1
                showLoadingDialog()
                mViewModel.requestDeviceList(currentParkId, protocolTypesList, statusList, offlineDuration, index)

            }
        }
    }

    /**
     * Handles error bodies from the device-list request by code: "404" shows the empty view, "401"
     * opens a blocking dialog, and any other code toasts the message.
     */
    private fun commonErrorResponseData(bean: FetchDeviceListResponseDTO) {
        when (bean.code) {
            "404" -> {
                addEmptyView()
            }
            "401" -> {
                // The dialog has one OK button; it resets app state through AppCleaner, routes to
                // the login screen and finishes this activity.
                RemindPopUpWindow(this, mRelRootView).initView().setContentMsg(bean.msg!!).setFocusable(false).showSingleBtn(true)
                        .setSingleBtnContent(ResourceUtils.getString(this, R.string.str_base_ok))
                        .setSingleOnClickListener(object : RemindPopUpWindow.OnSingleClickListener {
                            override fun onSingleClick() {
                                AppCleaner.resetAll()
                                ARouter.getInstance().build("/login/loginActivity").navigation()
                                finish()
                            }
                        }).show()
            }
            else -> {
                ToastUtils.showToast(this, bean.msg!!)
            }
        }
    }

    /**
     * Puts the no-device fragment in the frame; index shows which page came back empty.
     */
    private fun addEmptyView() {
        val bundle = Bundle()
        bundle.putString("EXCEPTION_TYPE", "EXCEPTION_TYPE_NO_CLIENT_DEVICE")
        replaceFragment(supportFragmentManager, R.id.frame_layout, ExceptionFragment(), "FRAGMENT_EXCEPTION", bundle)
        // A later page that is empty (index 2 or more) keeps the list visible and marks no more
        // data; an empty first page hides the list and shows the fragment.
        if (index >= 2) {
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData()
            mSmartRefreshLayout.visibility = View.VISIBLE
            mFrameLayout.visibility = View.GONE
        } else {
            mSmartRefreshLayout.visibility = View.GONE
            mFrameLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Fills the exception frame with the no-network variant of ExceptionFragment;
     * showExceptionView makes the frame visible.
     */
    private fun initExceptionView() {
        val bundle = Bundle()
        bundle.putString("EXCEPTION_TYPE", "EXCEPTION_TYPE_NO_NEW_WORK")
        replaceFragment(supportFragmentManager, R.id.frame_layout, ExceptionFragment(), "FRAGMENT_EXCEPTION", bundle)
    }

    private fun initCutCommunicationProtocolPopUpWindow() {
        // The pop-up anchors on the divider view; its dismiss, confirm and reset callbacks all
        // restore the filter label styling when they close it.
        mCutCommunicationProtocolPopUpWindow = CommunicationProtocolFilterPopUp(this, mViewLine).build()
                .setDismissClickListener(object : CommunicationProtocolFilterPopUp.OnDismissClickListener {
                    override fun onDismissClick() {
                        resetScreenColor()
                    }
                })
                .setConfirmListener(object : CommunicationProtocolFilterPopUp.OnConfirmListener {
                    override fun onConfirm(conditionCount: Int, communicationProtocolList: List<String>, communicationSituationList: List<String>, offLine: String) {
                        // A positive conditionCount replaces the arrow with a count badge; zero
                        // restores the arrow.
                        if (conditionCount > 0) {
                            mMsgView.text = conditionCount.toString()
                            mMsgView.visibility = View.VISIBLE
                            mIvDoc.visibility = View.GONE
                        } else {
                            mMsgView.visibility = View.GONE
                            mIvDoc.visibility = View.VISIBLE
                            resetScreenColor()
                        }
                        // Any filter confirm resets the selection, list, filters and index before
                        // reloading page 1.
                        if (selectList.size > 0) {
                            selectList.clear()
                        }
                        if (deviceList.size > 0) {
                            cutCommunicationProtocolAdapter?.notifyItemRangeRemoved(0, deviceList.size)
                            deviceList.clear()
                        }
                        if (protocolTypesList.size > 0) {
                            protocolTypesList.clear()
                        }
                        if (statusList.size > 0) {
                            statusList.clear()
                        }
                        index = 1
                        // An empty offline value falls back to "1440".
                        offlineDuration = if (!ResourceUtils.isNotEmpty(offLine)) 1440.toString() else offLine
                        protocolTypesList.addAll(communicationProtocolList)
                        // Because matching uses contains, ["3"] becomes ["2", "3"] and ["1", "3"]
                        // becomes ["2", "1", "3"]; an empty status selection becomes ["1", "2",
                        // "3"].
                        if (communicationSituationList.isNotEmpty()) {
                            // Each selected status "3" also requests status "2"
                            for (i in communicationSituationList.indices) {
                                if (communicationSituationList[i].contains("3")) {
                                    statusList.add("2")
                                }
                            }
                            statusList.addAll(communicationSituationList)
                        } else {
                            statusList.add("1")
                            statusList.add("2")
                            statusList.add("3")
                        }
                        showLoadingDialog()
                        mViewModel.requestDeviceList(currentParkId, protocolTypesList, statusList, offlineDuration, index)
                    }
                }).setResetListener(object : CommunicationProtocolFilterPopUp.OnResetListener {
                    // Reset clears the badge and the protocol filter, restores statuses "1", "2",
                    // "3" and offline "1440", and reloads page 1 for the current park.
                    override fun onReset() {
                        mMsgView.visibility = View.GONE
                        mIvDoc.visibility = View.VISIBLE
                        resetScreenColor()
                        if (selectList.size > 0) {
                            selectList.clear()
                        }
                        if (deviceList.size > 0) {
                            cutCommunicationProtocolAdapter?.notifyItemRangeRemoved(0, deviceList.size)
                            deviceList.clear()
                        }
                        if (protocolTypesList.size > 0) {
                            protocolTypesList.clear()
                        }
                        if (statusList.size > 0) {
                            statusList.clear()
                        }
                        statusList.add("1")
                        statusList.add("2")
                        statusList.add("3")
                        index = 1
                        offlineDuration = 1440.toString()
                        showLoadingDialog()
                        mViewModel.requestDeviceList(currentParkId, protocolTypesList, statusList, offlineDuration, index)
                    }
                })
    }

    /**
     * Returns the filter label to its closed styling: grey text with a down arrow.
     */
    private fun resetScreenColor() {
        mTvAllScreen.setTextColor(ResourceUtils.getColor(this, R.color.color_grey_333333))
        mIvDoc.setImageDrawable(ResourceUtils.getDrawable(this, R.drawable.ic_down_arrow_doc))
    }

    /**
     * Decides the select-all label: nonClickList collects unticked devices without wsProtocol, and
     * the button shows dismiss only when every other loaded device is ticked.
     */
    private fun settingAllSelect() {
        if (selectList.size > 0 && deviceList.size > 0) {
            if (nonClickList.size > 0) {
                nonClickList.clear()
            }

            for (i in deviceList.indices) {
                if (!deviceList[i].wsProtocol) {
                    if (!deviceList[i].isSelect) {
                        nonClickList.add(deviceList[i])
                    }
                }
            }
            // For example, with 5 loaded devices, 2 of them without wsProtocol and 3 ticked, 3
            // equals 5 - 2, so the button shows dismiss and isShowAllSelect becomes false.
            if (selectList.size == deviceList.size - nonClickList.size) {
                mTitleBarView.setLeftAttribute(ResourceUtils.getString(this, R.string.str_base_dismiss), R.drawable.ic_check_true)
                isShowAllSelect = false
            } else {
                mTitleBarView.setLeftAttribute(ResourceUtils.getString(this, R.string.str_all_choose), R.drawable.ic_check_false)
                isShowAllSelect = true
            }
        } else {
            // With nothing ticked or nothing loaded, the button always offers select-all.
            mTitleBarView.setLeftAttribute(ResourceUtils.getString(this, R.string.str_all_choose), R.drawable.ic_check_false)
            isShowAllSelect = true
        }
    }

    /**
     * Used at start-up and after an exception event; index and the filters are not reset here, so
     * callers that need page 1 reset them first.
     */
    private fun showExceptionView() {
        // -1: no network available
        if (NetworkUtils.getNetworkState(this) == -1) {
            mSmartRefreshLayout.visibility = View.GONE
            mFrameLayout.visibility = View.VISIBLE
            initExceptionView()
        } else {
            mSmartRefreshLayout.visibility = View.VISIBLE
            mFrameLayout.visibility = View.GONE
            showLoadingDialog()
            // Statuses "1", "2", "3" are the default when no filter has set any, so the first
            // request always sends a status list.
            if (statusList.isEmpty()) {
                statusList.add("1")
                statusList.add("2")
                statusList.add("3")
            }
            mViewModel.requestDeviceList(currentParkId, protocolTypesList, statusList, offlineDuration, index)
            // The fault count is requested alongside the list; its result updates the fault row
            // through fetchFaultDeviceCountSuccess.
            mViewModel.requestFaultDeviceCount()
        }
    }
}

/*
 * Shows one work order's details and offers the actions its state allows. inject stores the order
 * id from the launching intent and registers for EventBus events. vmAfterCreate asks
 * WorkOrderDetailVM for the detail and observes three LiveData strings. The detail observer fills
 * the views and stores the order's id, state, park name, update time, type label and phone in
 * fields, and for pending or dismissed orders it also requests the park's service staff. viewClick
 * and the staff grid's item callback read those stored fields later, and a refresh event closes
 * the screen.
 */
package com.ellerix.android.work_order

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import androidx.lifecycle.Observer

import com.android.icetech.base.config.AppConfig
import com.android.icetech.base.event.BaseEventData
import com.android.icetech.base.frame.BaseMVVMActivity
import app.picker.RemindPopUpWindow
import com.android.icetech.base.ui.pop.entry.enum_.WorkOrderPriorityScreenEnum
import com.android.icetech.base.ui.pop.entry.enum_.WorkOrderStateEnum
import com.android.ellerix.base.ui.pop.entry.enum_.WorkOrderTypeEnum
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import app.clipboard.ClipboardHelper
import app.ui.DeviceUiHelper
import app.ui.ResourceUtils
import app.util.time.DateUtils
import app.ui.activity.DeviceInfo
import app.util.log.ToastUtils
import com.bumptech.glide.Glide
import com.ellerix.android.work_order.adapter.ShowImagesAdapter
import app.workorder.adapter.WorkOrderServerAdapter
import com.ellerix.android.work_order.entry.response.FetchWorkOrderDetailResponseDTO
import com.ellerix.android.work_order.entry.response.FetchWorkOrderServerResponseDTO
import com.ellerix.android.work_order.ui.popup.WorkOrderServerInfoPopupWindow
import com.ellerix.android.work_order.utils.ListUtils
import com.ellerix.android.work_order.viewmodel.WorkOrderDetailVM

import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson

import java.io.Serializable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import org.greenrobot.eventbus.ThreadMode

/**
 * The activity is the click listener for every tappable view and for the title bar's back arrow,
 * and the item listener for the service-staff grid. viewClick tells the views apart by their ids.
 */
class WorkOrderDetailActivity : BaseMVVMActivity<WorkOrderDetailVM>(), OnTitleClickListener,
    WorkOrderServerAdapter.OnItemClickListener {
    private lateinit var mTitleBarView: TitleBarView
    private lateinit var mTvType: TextView
    private lateinit var mIvType: ImageView
    private lateinit var mTvShellState: TextView
    /**
     * The row containers are the click targets for copying and calling. The text views inside them
     * hold the text that gets copied.
     */
    private lateinit var mLinWorkOrderCode: LinearLayout
    private lateinit var mTvWorkOrderCode: TextView
    private lateinit var mTvPerson: TextView
    private lateinit var mLinWorkOrderPhone: LinearLayout
    private lateinit var mTvPhone: TextView
    private lateinit var mTvTime: TextView
    private lateinit var mTvParkName: TextView
    private lateinit var mTvPriority: TextView
    private lateinit var mLinDevice: LinearLayout
    private lateinit var mTvChannelName: TextView
    private lateinit var mTvDeviceCode: TextView
    private lateinit var mTvVersionCode: TextView
    private lateinit var mTvSn: TextView
    private lateinit var mLinDeviceType: LinearLayout
    private lateinit var mLinVersion: LinearLayout
    private lateinit var mLinSn: LinearLayout
    private lateinit var mRelSoftWare: RelativeLayout
    private lateinit var mTvSoftWare: TextView
    private lateinit var mLinRequestBg: LinearLayout
    private lateinit var mTvRequest: TextView
    private lateinit var mIvPic1: ImageView
    private lateinit var mIvPic2: ImageView
    private lateinit var mIvPic3: ImageView
    private lateinit var mLinImage: LinearLayout
    private lateinit var mTvNoPic: TextView
    private lateinit var mTvNoServer: TextView
    /**
     * Holds the left and right action buttons. Its visibility depends on the order's status and on
     * whether the signed-in user is the assigned person or one of the park staff.
     */
    private lateinit var mLinNormal: LinearLayout
    private lateinit var mTvLeft: TextView
    private lateinit var mTvRight: TextView
    private lateinit var mIvFlowProcess: ImageView
    private lateinit var mRecyclerView: RecyclerView
    /**
     * The dismiss block is shown for dismissed and returned orders.
     */
    private lateinit var mLinDismiss: LinearLayout
    private lateinit var mTvDismissPerson: TextView
    private lateinit var mTvDismissTime: TextView
    private lateinit var mTvDismissDesc: TextView
    private lateinit var mTvDismissContent: TextView
    /**
     * The cancel block, with its picture grid, is shown only for finished orders.
     */
    private lateinit var mLinCancel: LinearLayout
    private lateinit var mTvCancelPerson: TextView
    private lateinit var mTvCancelTime: TextView
    private lateinit var mTvCancelDesc: TextView
    private lateinit var mRecyclerViewCancel: RecyclerView
    /**
     * Backs the service-staff grid and is indexed by onItemClickListener's position, so the
     * adapter must be given this list. The shown code only appends to it: the detail observer adds
     * the assigned person, and the staff observer adds the fetched staff.
     */
    private var workOrderServerList: MutableList<FetchWorkOrderServerResponseDTO.DataBean> = arrayListOf()
    /**
     * Both adapters stay null until initView creates them, so every call through them uses ?. and
     * does nothing before then.
     */
    private var workOrderServerAdapter: WorkOrderServerAdapter? = null
    private var showImagesAdapter: ShowImagesAdapter? = null

    /**
     * Id taken from the intent in inject and sent with the detail request. It keeps its initial
     * value when the extra is absent.
     */
    private var workId = ""
    /**
     * These fields are set only by the detail observer and are read by viewClick. Until a detail
     * arrives they hold their initial values, and any button pressed before then passes those
     * values on.
     */
    private var currentId = ""
    private var currentState = ""
    private var currentType = ""
    private var currentParkName = ""
    private var currentUpdateTime = ""
    /**
     * Kept apart from mTvPhone so the phone row checks and dials this value, not the view's text.
     */
    private var currentPhone = ""

    /**
     * URLs parsed from pictureDesc. Any tap in the cancel-image grid opens the viewer with this
     * whole list.
     */
    private var imageListCancel: MutableList<String> = arrayListOf()
    /**
     * URLs parsed from imageUrlStr. Each of the three thumbnails opens the viewer with this full
     * list, including URLs beyond the third.
     */
    private var imageList: MutableList<String> = arrayListOf()

    /**
     * Handles every click registered in initListener by view id. Copy branches put a view's text
     * on the clipboard and show a toast. Navigation branches open another screen and pass the
     * current* fields as extras.
     */
    override fun viewClick(view: View) {
        when (view.id) {
            R.id.iv_flow_process -> {
                // Passes currentId, the id from the response, not workId from the launching
                // intent.
                val intent = Intent(this, WorkOrderFlowDetailActivity::class.java).apply {
                    putExtra("WORK_ORDER_ID", currentId)
                }
                startActivity(intent)
            }
            R.id.lin_work_order_code -> {
                // Copies whatever the code view shows, which is resultData.code converted to text.
                val clipboardHelper = ClipboardHelper(this)
                clipboardHelper.setText(mTvWorkOrderCode.text.toString())
                ToastUtils.instance.showToast(this, ResourceUtils.instance.getString(this, R.string.str_copy_success))
            }
            R.id.lin_work_order_phone -> {
                // When the stored phone is empty, a toast is shown instead of the call prompt.
                if (ResourceUtils.instance.isNotEmpty(currentPhone)) {
                    // The prompt is anchored to the title bar. Only its right button dials; the
                    // left keeps the popup's default behaviour.
                    RemindPopUpWindow(this, mTitleBarView).initView().apply {
                        setFocusable(true)
                        setContentMsg(ResourceUtils.instance.getFormattedString(this@WorkOrderDetailActivity, R.string.str_work_order21, currentPhone))
                        setDefaultLeftClick()
                        setRightOnClickListener(object : RemindPopUpWindow.OnRightClickListener {
                            override fun onRightClick() {
                                DeviceInfo.instance.dialPhone(this@WorkOrderDetailActivity, currentPhone)
                            }
                        })
                    }.show()
                } else {
                    ToastUtils.instance.showToast(this, ResourceUtils.instance.getString(this, R.string.str_work_order22))
                }
            }
            // The device-code, version and SN branches copy only when the shown text is non-empty,
            // so an empty field gives no clipboard change and no toast.
            R.id.lin_work_order_device_type -> {
                // 复制设备编码
                if (ResourceUtils.instance.isNotEmpty(mTvDeviceCode.text.toString())) {
                    val clipboardHelper = ClipboardHelper(this)
                    clipboardHelper.setText(mTvDeviceCode.text.toString())
                    ToastUtils.instance.showToast(this, ResourceUtils.instance.getString(this, R.string.str_copy_success))
                }
            }
            R.id.lin_version -> {
                // 复制版本
                if (ResourceUtils.instance.isNotEmpty(mTvVersionCode.text.toString())) {
                    val clipboardHelper = ClipboardHelper(this)
                    clipboardHelper.setText(mTvVersionCode.text.toString())
                    ToastUtils.instance.showToast(this, ResourceUtils.instance.getString(this, R.string.str_copy_success))
                }
            }
            R.id.lin_sn -> {
                // 复制 sn
                if (ResourceUtils.instance.isNotEmpty(mTvSn.text.toString())) {
                    val clipboardHelper = ClipboardHelper(this)
                    clipboardHelper.setText(mTvSn.text.toString())
                    ToastUtils.instance.showToast(this, ResourceUtils.instance.getString(this, R.string.str_copy_success))
                }
            }
            // All three thumbnails send the same whole imageList, so the tapped slot does not
            // matter. The cast holds because arrayListOf creates a java.util.ArrayList, which is
            // Serializable.
            R.id.iv_pic1 -> {
                val intent = ARouter.getInstance().build("/aisle/imageDetailActivity")
                    .withSerializable("IMAGE_LIST", imageList as Serializable)
                intent.navigation()
            }
            R.id.iv_pic2 -> {
                val intent = ARouter.getInstance().build("/aisle/imageDetailActivity")
                    .withSerializable("IMAGE_LIST", imageList as Serializable)
                intent.navigation()
            }
            R.id.iv_pic3 -> {
                val intent = ARouter.getInstance().build("/aisle/imageDetailActivity")
                    .withSerializable("IMAGE_LIST", imageList as Serializable)
                intent.navigation()
            }
            R.id.tv_left_dis -> {
                // For a pending order the left button opens the operation screen with type "4"
                // plus the stored park name, type label and formatted update time. In any other
                // state it asks for confirmation and then only finishes this screen.
                if (currentState == WorkOrderStateEnum.TYPE_PENDING.code) {
                    // 待处理 -> 退单（回撤工单）
                    val intent = Intent(this, WorkOrderOperationActivity::class.java).apply {
                        putExtra("WORK_ORDER_TYPE", "4")
                        putExtra("WORK_ORDER_ID", currentId)
                        putExtra("PARKING_NAME", currentParkName)
                        putExtra("WORK_ORDER_OPERATION_TYPE", currentType)
                        putExtra("WORK_ORDER_OPERATION_TIME", currentUpdateTime)
                    }
                    startActivity(intent)
                } else {
                    // 其他状态 -> 弹窗确认后关闭页面
                    RemindPopUpWindow(this, mTitleBarView).initView().apply {
                        setFocusable(true)
                        setContentMsg(ResourceUtils.instance.getString(this@WorkOrderDetailActivity, R.string.str_is_sure_dismiss_work_order))
                        // In single-button mode the confirm button's listener is the only place
                        // this path calls finish.
                        showSingleBtn(true)
                        setSingleBtnContent(ResourceUtils.instance.getString(this@WorkOrderDetailActivity, R.string.str_commit))
                        setSingleOnClickListener(object : RemindPopUpWindow.OnSingleClickListener {
                            override fun onSingleClick() {
                                finish()
                            }
                        })
                    }.show()
                }
            }
            R.id.tv_right -> {
                // The pending and in-process checks each open the operation screen with their own
                // type code. currentState can equal only one code at a time, so at most one screen
                // opens, and other states do nothing.
                if (currentState == WorkOrderStateEnum.TYPE_PENDING.code) {
                    // 待处理 -> 接单
                    val intent = Intent(this, WorkOrderOperationActivity::class.java).apply {
                        putExtra("WORK_ORDER_TYPE", "3")
                        putExtra("WORK_ORDER_ID", currentId)
                    }
                    startActivity(intent)
                }
                if (currentState == WorkOrderStateEnum.TYPE_PROCESS.code) {
                    // 处理中
                    val intent = Intent(this, WorkOrderOperationActivity::class.java).apply {
                        putExtra("WORK_ORDER_TYPE", "2")
                        putExtra("WORK_ORDER_ID", currentId)
                    }
                    startActivity(intent)
                }
            }
        }
    }

    override val layoutId: Int
        get() = R.layout.activity_work_order_detail

    /**
     * Registers this activity on every tappable view. The two adapter registrations use ?., so
     * they take effect only if initView has already created the adapters.
     */
    override fun initListener() {
        mTitleBarView.setOnLeftReturnClick(this)
        mIvFlowProcess.setOnClickListener(this)
        workOrderServerAdapter?.setOnItemClickListener(this)
        mLinWorkOrderCode.setOnClickListener(this)
        mLinWorkOrderPhone.setOnClickListener(this)
        mLinDeviceType.setOnClickListener(this)
        mLinSn.setOnClickListener(this)
        mLinVersion.setOnClickListener(this)
        mIvPic1.setOnClickListener(this)
        mIvPic2.setOnClickListener(this)
        mIvPic3.setOnClickListener(this)
        mTvLeft.setOnClickListener(this)
        mTvRight.setOnClickListener(this)
        // The tapped position is ignored; the viewer always receives the full imageListCancel.
        showImagesAdapter?.setOnItemClickListener(object : ShowImagesAdapter.OnItemClickListener {
            override fun onItemClickListener(view: View, position: Int) {
                // 跳转到查看大图页面
                val intent = ARouter.getInstance().build("/aisle/imageDetailActivity")
                    .withSerializable("IMAGE_LIST", imageListCancel as Serializable)
                intent.navigation()
            }
        })
    }

    /**
     * Binds every lateinit view field and builds both grids. Reading any of these fields before
     * this method runs throws UninitializedPropertyAccessException.
     */
    override fun initView() {
        mTitleBarView = findViewById(R.id.title_bar)
        mTvType = findViewById(R.id.tv_type)
        mIvType = findViewById(R.id.iv_type)
        mTvShellState = findViewById(R.id.tv_shell_state)
        mLinWorkOrderCode = findViewById(R.id.lin_work_order_code)
        mTvWorkOrderCode = findViewById(R.id.tv_work_order_code)
        mTvPerson = findViewById(R.id.tv_person)
        mLinWorkOrderPhone = findViewById(R.id.lin_work_order_phone)
        mTvPhone = findViewById(R.id.tv_phone)
        mTvTime = findViewById(R.id.tv_time)
        mTvParkName = findViewById(R.id.tv_park_name)
        mTvPriority = findViewById(R.id.tv_priority)
        mLinDevice = findViewById(R.id.lin_device)
        mTvChannelName = findViewById(R.id.tv_channel_name)
        mTvDeviceCode = findViewById(R.id.tv_device_code)
        mTvVersionCode = findViewById(R.id.tv_version_code)
        mTvSn = findViewById(R.id.tv_sn)
        mLinDeviceType = findViewById(R.id.lin_work_order_device_type)
        mLinVersion = findViewById(R.id.lin_version)
        mLinSn = findViewById(R.id.lin_sn)
        mRelSoftWare = findViewById(R.id.rel_software)
        mTvSoftWare = findViewById(R.id.tv_software)
        mLinRequestBg = findViewById(R.id.lin_request_bg)
        mTvRequest = findViewById(R.id.tv_request)
        mIvPic1 = findViewById(R.id.iv_pic1)
        mIvPic2 = findViewById(R.id.iv_pic2)
        mIvPic3 = findViewById(R.id.iv_pic3)
        mLinImage = findViewById(R.id.lin_image)
        mTvNoPic = findViewById(R.id.tv_no_pic)
        mTvNoServer = findViewById(R.id.tv_no_server)
        mLinNormal = findViewById(R.id.lin_normal)
        mTvLeft = findViewById(R.id.tv_left_dis)
        mTvRight = findViewById(R.id.tv_right)
        mIvFlowProcess = findViewById(R.id.iv_flow_process)
        mRecyclerView = findViewById(R.id.recycler_view)
        // The staff grid has eight columns, so staff items wrap into rows of eight.
        mRecyclerView.layoutManager = GridLayoutManager(this, 8)
        workOrderServerAdapter = WorkOrderServerAdapter(this)
        mRecyclerView.adapter = workOrderServerAdapter
        mLinDismiss = findViewById(R.id.lin_dismiss)
        mTvDismissPerson = findViewById(R.id.tv_dismiss_person)
        mTvDismissTime = findViewById(R.id.tv_dismiss_time)
        mTvDismissDesc = findViewById(R.id.tv_dismiss_desc)
        mTvDismissContent = findViewById(R.id.tv_dismiss_content)
        mLinCancel = findViewById(R.id.lin_cancel)
        mTvCancelPerson = findViewById(R.id.tv_cancel_person)
        mTvCancelTime = findViewById(R.id.tv_cancel_time)
        mTvCancelDesc = findViewById(R.id.tv_cancel_desc)
        mRecyclerViewCancel = findViewById(R.id.recycler_cancel_image)
        // The cancel-image grid has three columns.
        mRecyclerViewCancel.layoutManager = GridLayoutManager(this, 3)
        showImagesAdapter = ShowImagesAdapter(this)
        mRecyclerViewCancel.adapter = showImagesAdapter
    }

    /**
     * The unregister in onDestroy is paired with this one.
     */
    override fun inject() {
        // This registration is what lets onEvent receive refresh events. EventBus throws if the
        // same object registers twice without unregistering in between.
        EventBus.getDefault().register(this)
        // 获取传递的工单 id
        val getWorkId = intent.getStringExtra("WORK_ORDER_ID")
        // A missing extra leaves workId at its initial value.
        if (getWorkId != null) {
            workId = getWorkId
        }
    }

    /**
     * Starts the detail request behind a loading dialog, then attaches the three observers, and
     * each observer hides the dialog when it fires. The request goes out before the observers
     * attach, which works because LiveData delivers its latest value to an observer that attaches
     * later.
     */
    override fun vmAfterCreate() {
        showLoadingDialog()
        mViewModel.requestWorkOrderDetail(workId)
        // Parses the JSON string with Gson. A null string is skipped. A response without data
        // leaves the screen unchanged, though the loading dialog is already hidden.
        mViewModel.fetchWorkOrderDetailSuccess.observe(this, Observer<String> {
            hideLoading()
            it?.let {
                val result = Gson().fromJson(it, FetchWorkOrderDetailResponseDTO::class.java)
                val resultData = result.data
                if (resultData != null) {
                    // The type label comes from the enum lookup on the type as text. The same
                    // label is stored later in currentType.
                    mTvType.text = WorkOrderTypeEnum.getTypeByCode(resultData.type.toString())
                    // 设置优先级颜色
                    when (resultData.priority) {
                        // Very urgent and urgent share the red background and red text and differ
                        // only in their icon. Any other priority, including null or a code the
                        // enum lacks, gets the ordinary icon and yellow style.
                        WorkOrderPriorityScreenEnum.TYPE_VERY_URGENT.code -> {
                            mIvType.setImageResource(R.drawable.ic_very_urgent)
                            mLinRequestBg.setBackgroundResource(R.drawable.ic_work_order_red_bg)
                            mTvRequest.setTextColor(ResourceUtils.instance.getColor(this, R.color.color_red_EA0000))
                        }
                        WorkOrderPriorityScreenEnum.TYPE_URGENT.code -> {
                            mIvType.setImageResource(R.drawable.ic_urgent)
                            mLinRequestBg.setBackgroundResource(R.drawable.ic_work_order_red_bg)
                            mTvRequest.setTextColor(ResourceUtils.instance.getColor(this, R.color.color_red_EA0000))
                        }
                        else -> {
                            mIvType.setImageResource(R.drawable.ic_ordinary)
                            mLinRequestBg.setBackgroundResource(R.drawable.ic_work_order_yellow_bg)
                            mTvRequest.setTextColor(ResourceUtils.instance.getColor(this, R.color.color_yellow_FF6A00))
                        }
                    }
                    mTvShellState.setText(WorkOrderStateEnum.findType(resultData.status.toString()))
                    // Only the in-process status gets its own state background; every other status
                    // uses the done background.
                    if (resultData.status == WorkOrderStateEnum.TYPE_PROCESS.code) {
                        mTvShellState.setBackgroundResource(R.drawable.ic_work_order_state_process)
                    } else {
                        mTvShellState.setBackgroundResource(R.drawable.ic_work_order_state_done)
                    }
                    mTvWorkOrderCode.text = resultData.code.toString()
                    mTvPerson.text = resultData.userName.toString()
                    mTvPhone.text = resultData.phone.toString()
                    currentPhone = resultData.phone.toString()
                    // createTime must be present: the !! throws a NullPointerException when it is
                    // null, and the rest of this binding does not run.
                    mTvTime.text = DateUtils.formatDateTime(resultData.createTime!!.toLong())
                    mTvParkName.text = resultData.parkName.toString()
                    mTvPriority.text = WorkOrderPriorityScreenEnum.findType(resultData.priority.toString())
                    mTvChannelName.text = resultData.channelName.toString()

                    // The device fields are filled for every order but are visible only when the
                    // device block is shown below.
                    mTvDeviceCode.text = resultData.productModel.toString()
                    mTvVersionCode.text = resultData.deviceVersion.toString()
                    mTvSn.text = DeviceUiHelper.instance.nullToEmpty(resultData.serialNumber)
                    mTvSoftWare.text = resultData.softwareOption.toString()

                    // 工单类型为 设备升级调试 和 设备故障报修 的时候展示设备信息
                    if (resultData.type == WorkOrderTypeEnum.TYPE_EQUIPMENT_FAILURE_REPAIR.code
                        || resultData.type == WorkOrderTypeEnum.TYPE_EQUIPMENT_UPGRADE_AND_COMMISSIONING.code
                    ) {
                        mLinDevice.visibility = View.VISIBLE
                    } else {
                        mLinDevice.visibility = View.GONE
                    }
                    // 工单类型为 软件问题 的时候展示软件信息
                    if (resultData.type == WorkOrderTypeEnum.TYPE_SOFTWARE_PROBLEM.code) {
                        mRelSoftWare.visibility = View.VISIBLE
                    } else {
                        mRelSoftWare.visibility = View.GONE
                    }
                    mTvRequest.text = resultData.remark.toString()
                    // 设置撤销信息
                    mTvDismissPerson.text = resultData.userName.toString()
                    // updateTime must be non-null here and again below. The dismiss time, the
                    // cancel time and currentUpdateTime all format the same value.
                    mTvDismissTime.text = DateUtils.formatDateTime(resultData.updateTime!!.toLong())
                    mTvDismissDesc.text = resultData.cancelReason.toString()
                    mTvDismissContent.text = resultData.textDesc.toString()

                    mTvCancelPerson.text = resultData.saasCsUserVo?.username.toString()
                    mTvCancelTime.text = DateUtils.formatDateTime(resultData.updateTime!!.toLong())
                    mTvCancelDesc.text = resultData.textDesc.toString()

                    // Requires pictureDesc to be non-null and non-empty. The viewer reads
                    // imageListCancel, while the grid gets its own list parsed again from the same
                    // string.
                    if (resultData.pictureDesc != null && ResourceUtils.instance.isNotEmpty(resultData.pictureDesc.toString())) {
                        imageListCancel.addAll(ListUtils.stringToList(resultData.pictureDesc))
                        showImagesAdapter?.setData(ListUtils.stringToList(resultData.pictureDesc))
                        showImagesAdapter?.notifyDataSetChanged()
                    }

                    // 存储数据
                    currentId = resultData.id.toString()
                    // viewClick compares currentState, the raw status text, with enum codes.
                    // currentType holds the translated label, not the type code, and that label is
                    // what the left button sends.
                    currentState = resultData.status.toString()
                    currentParkName = resultData.parkName.toString()
                    currentUpdateTime = DateUtils.formatDateTime(resultData.updateTime!!.toLong())
                    currentType = WorkOrderTypeEnum.getTypeByCode(resultData.type.toString())

                    // 设置图片
                    if (resultData.imageUrlStr != null && ResourceUtils.instance.isNotEmpty(resultData.imageUrlStr.toString())) {
                        // A non-empty imageUrlStr shows the thumbnail row and hides the no-picture
                        // text. imageList keeps every parsed URL, even beyond the three slots.
                        mTvNoPic.visibility = View.GONE
                        mLinImage.visibility = View.VISIBLE
                        imageList.addAll(ListUtils.stringToList(resultData.imageUrlStr))
                        // Three or more images fill all three slots. INVISIBLE keeps each unused
                        // slot's width, so the shown thumbnails stay left-aligned in place. The
                        // no-image path below uses GONE and hides the whole row instead.
                        when (ListUtils.stringToList(resultData.imageUrlStr).size) {
                            // If parsing yields no entries, the row stays visible with three blank
                            // slots that still take up their width.
                            0 -> {
                                mIvPic1.visibility = View.INVISIBLE
                                mIvPic2.visibility = View.INVISIBLE
                                mIvPic3.visibility = View.INVISIBLE
                            }
                            1 -> {
                                mIvPic1.visibility = View.VISIBLE
                                mIvPic2.visibility = View.INVISIBLE
                                mIvPic3.visibility = View.INVISIBLE
                                // Each thumbnail shows the normal placeholder while loading and
                                // the error drawable if the load fails. Glide.with(this) ties each
                                // request to this activity's lifecycle.
                                Glide.with(this)
                                    .load(ListUtils.stringToList(resultData.imageUrlStr)[0])
                                    .error(R.drawable.ic_list_image_error)
                                    .placeholder(R.drawable.ic_list_image_normal)
                                    .into(mIvPic1)
                            }
                            2 -> {
                                mIvPic1.visibility = View.VISIBLE
                                mIvPic2.visibility = View.VISIBLE
                                mIvPic3.visibility = View.INVISIBLE
                                Glide.with(this)
                                    .load(ListUtils.stringToList(resultData.imageUrlStr)[0])
                                    .error(R.drawable.ic_list_image_error)
                                    .placeholder(R.drawable.ic_list_image_normal)
                                    .into(mIvPic1)
                                Glide.with(this)
                                    .load(ListUtils.stringToList(resultData.imageUrlStr)[1])
                                    .error(R.drawable.ic_list_image_error)
                                    .placeholder(R.drawable.ic_list_image_normal)
                                    .into(mIvPic2)
                            }
                            else -> {
                                // Only the first three URLs get thumbnails. For example, five URLs
                                // fill slots 1 to 3, and the fourth and fifth appear only in the
                                // image viewer.
                                mIvPic1.visibility = View.VISIBLE
                                mIvPic2.visibility = View.VISIBLE
                                mIvPic3.visibility = View.VISIBLE
                                Glide.with(this)
                                    .load(ListUtils.stringToList(resultData.imageUrlStr)[0])
                                    .error(R.drawable.ic_list_image_error)
                                    .placeholder(R.drawable.ic_list_image_normal)
                                    .into(mIvPic1)
                                Glide.with(this)
                                    .load(ListUtils.stringToList(resultData.imageUrlStr)[1])
                                    .error(R.drawable.ic_list_image_error)
                                    .placeholder(R.drawable.ic_list_image_normal)
                                    .into(mIvPic2)
                                Glide.with(this)
                                    .load(ListUtils.stringToList(resultData.imageUrlStr)[2])
                                    .error(R.drawable.ic_list_image_error)
                                    .placeholder(R.drawable.ic_list_image_normal)
                                    .into(mIvPic3)
                            }
                        }
                    } else {
                        // Here the whole row and all thumbnails are GONE, so the no-picture text
                        // takes their place.
                        mIvPic1.visibility = View.GONE
                        mIvPic2.visibility = View.GONE
                        mIvPic3.visibility = View.GONE
                        mTvNoPic.visibility = View.VISIBLE
                        mLinImage.visibility = View.GONE
                    }
                    // Each of the five blocks below runs only when the status equals its enum
                    // code. A status matching none of them leaves the action row and the info
                    // blocks as the layout set them.
                    if (WorkOrderStateEnum.TYPE_PENDING.code == resultData.status) {
                        // 待处理 -> 请求服务人员
                        showLoadingDialog()
                        // Pending orders fetch the park's staff, and the staff observer later
                        // decides whether the action row is shown. The labels set here match the
                        // pending branches in viewClick: the left button returns the order and the
                        // right button accepts it.
                        mViewModel.requestWorkOrderServer(resultData.parkCode.toString())
                        mTvLeft.text = ResourceUtils.instance.getString(this, R.string.str_return_work_order)
                        mTvRight.text = ResourceUtils.instance.getString(this, R.string.str_acceptance_work_order)
                    }
                    if (WorkOrderStateEnum.TYPE_PROCESS.code == resultData.status) {
                        // 处理中 -> 展示服务人员
                        if (resultData.saasCsUserVo != null) {
                            // Copies the assigned person into the staff-list type so the same
                            // adapter and item popup can show it. Each field goes through
                            // toString, so a null field becomes the text "null".
                            val saasCsUserVo = FetchWorkOrderServerResponseDTO.DataBean().apply {
                                username = resultData.saasCsUserVo?.username.toString()
                                id = resultData.saasCsUserVo?.id.toString()
                                name = resultData.saasCsUserVo?.name.toString()
                                phone = resultData.saasCsUserVo?.phone.toString()
                                cs = resultData.saasCsUserVo?.isCs.toString()
                                csCode = resultData.saasCsUserVo?.csCode.toString()
                            }
                            workOrderServerList.add(saasCsUserVo)
                            workOrderServerAdapter?.setData(workOrderServerList)
                            workOrderServerAdapter?.notifyDataSetChanged()
                            mTvNoServer.visibility = View.GONE
                            mRecyclerView.visibility = View.VISIBLE
                            // 如果服务人员是自己则展示操作按钮,否则不展示按钮
                            if (AppConfig.parkInfoManager.getUserInfo().getUserName() == resultData.saasCsUserVo!!.username) {
                                mLinNormal.visibility = View.VISIBLE
                                mTvLeft.visibility = View.GONE
                                mTvRight.text = ResourceUtils.instance.getString(this, R.string.str_work_order20)
                            } else {
                                mLinNormal.visibility = View.GONE
                            }
                        } else {
                            // With no assigned person, the no-staff text replaces the grid and the
                            // action row is left unchanged.
                            mTvNoServer.visibility = View.VISIBLE
                            mRecyclerView.visibility = View.GONE
                        }
                    }
                    // A dismissed order also requests the park's staff. The staff observer then
                    // fills the grid and hides the action row again.
                    if (WorkOrderStateEnum.TYPE_DISMISS.code == resultData.status) {
                        // 撤销 -> 查看信息
                        mLinNormal.visibility = View.GONE
                        mLinDismiss.visibility = View.VISIBLE
                        showLoadingDialog()
                        mViewModel.requestWorkOrderServer(resultData.parkCode.toString())
                    }
                    if (WorkOrderStateEnum.TYPE_FINISH.code == resultData.status) {
                        // 完成 -> 查看信息
                        mLinCancel.visibility = View.VISIBLE
                        mLinNormal.visibility = View.GONE
                        if (resultData.saasCsUserVo != null) {
                            val saasCsUserVo = FetchWorkOrderServerResponseDTO.DataBean().apply {
                                username = resultData.saasCsUserVo?.username.toString()
                                id = resultData.saasCsUserVo?.id.toString()
                                name = resultData.saasCsUserVo?.name.toString()
                                phone = resultData.saasCsUserVo?.phone.toString()
                                cs = resultData.saasCsUserVo?.isCs.toString()
                                csCode = resultData.saasCsUserVo?.csCode.toString()
                            }
                            workOrderServerList.add(saasCsUserVo)
                            workOrderServerAdapter?.setData(workOrderServerList)
                            workOrderServerAdapter?.notifyDataSetChanged()
                        }
                    }
                    if (WorkOrderStateEnum.TYPE_RETURN.code == resultData.status) {
                        // 回撤 -> 查看信息
                        mLinDismiss.visibility = View.VISIBLE
                        mLinNormal.visibility = View.GONE
                        if (resultData.saasCsUserVo != null) {
                            val saasCsUserVo = FetchWorkOrderServerResponseDTO.DataBean().apply {
                                username = resultData.saasCsUserVo?.username.toString()
                                id = resultData.saasCsUserVo?.id.toString()
                                name = resultData.saasCsUserVo?.name.toString()
                                phone = resultData.saasCsUserVo?.phone.toString()
                                cs = resultData.saasCsUserVo?.isCs.toString()
                                csCode = resultData.saasCsUserVo?.csCode.toString()
                            }
                            workOrderServerList.add(saasCsUserVo)
                            workOrderServerAdapter?.setData(workOrderServerList)
                            workOrderServerAdapter?.notifyDataSetChanged()
                        }
                    }
                }
            }
        })

        // 服务人员
        mViewModel.fetchWorkOrderServerSuccess.observe(this, Observer<String> {
            // Appends the fetched staff after anything already in the list and refreshes the grid.
            // The action row is hidden first. For a pending order it is shown again if any staff
            // username equals the signed-in user's name; for example, staff [a, b] with user b
            // shows the row. currentState is set before the staff request is made, so this check
            // sees the loaded state.
            hideLoading()
            it?.let {
                val result = Gson().fromJson(it, FetchWorkOrderServerResponseDTO::class.java)
                if (result != null && result.data != null && result.data!!.isNotEmpty()) {
                    workOrderServerList.addAll(result.data!!)
                    workOrderServerAdapter?.setData(workOrderServerList)
                    workOrderServerAdapter?.notifyDataSetChanged()
                    mRecyclerView.visibility = View.VISIBLE
                    mTvNoServer.visibility = View.GONE
                    mLinNormal.visibility = View.GONE
                    // 多个服务人员
                    if (currentState == WorkOrderStateEnum.TYPE_PENDING.code) {
                        for (i in 0 until workOrderServerList.size) {
                            if (workOrderServerList[i].username == AppConfig.parkInfoManager.getUserInfo().getUserName()) {
                                mLinNormal.visibility = View.VISIBLE
                            }
                        }
                    }
                } else {
                    // A null result, missing data or an empty list shows the no-staff text; the
                    // action row's visibility is not touched here.
                    mRecyclerView.visibility = View.GONE
                    mTvNoServer.visibility = View.VISIBLE
                }
            }
        })

        // Shows any error message as a toast and closes the loading dialog. Views bound earlier
        // stay as they were.
        mViewModel.fetchDataError.observe(this, Observer<String> {
            hideLoading()
            it?.let {
                ToastUtils.instance.showToast(this, it)
            }
        })
    }

    override fun leftReturnOnClick() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        onEvent(BaseEventData("", 0, false))
        EventBus.getDefault().unregister(this)
    }

    /**
     * eventBus 接收刷新数据事件，收到后关闭页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    fun onEvent(eventMsg: BaseEventData) {
        // Runs on the main thread. Only the refresh type does anything, and it closes the screen
        // instead of reloading the detail in place; any other type is ignored.
        when (eventMsg.type) {
            "EVENT_REFRESH_DATA" -> {
                finish()
            }
        }
    }

    /**
     * Shows the tapped staff entry, looked up by adapter position, with an empty department field.
     * The right button dials only when that entry's phone is non-null.
     */
    override fun onItemClickListener(view: View, position: Int) {
        WorkOrderServerInfoPopupWindow(this, mTitleBarView).inflate()
            .setEntry(
                workOrderServerList[position].username,
                workOrderServerList[position].csCode,
                // 不存在服务人员部门信息
                "",
                workOrderServerList[position].phone
            )
            .setRightOnClickListener(object : WorkOrderServerInfoPopupWindow.OnRightClickListener {
                override fun onRightClick() {
                    workOrderServerList[position].phone?.let {
                        DeviceInfo.instance.dialPhone(this@WorkOrderDetailActivity, it)
                    }
                }
            })
            .show()
    }
}

/*
 * Creates a work order, or edits an existing one in mode "2". inject reads the mode, order id and
 * park from the intent and registers for EventBus events. vmAfterCreate wires every view model
 * observer first and only then starts the requests: current user, the park's service people and
 * devices, and the order detail in edit mode. The fields parkId, typeCode, priorityCode and
 * currentDevice hold the choices made through the wheel pickers, the loaded detail or a
 * park-change event. commit checks park, type and priority before sending them with the form text
 * and picture paths. done posts a refresh event and closes the screen.
 */
package com.ellerix.android.work_order

import android.Manifest
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.picker.PickerViewPopUpWindow
import app.picker.RemindPopUpWindow
import app.ui.ResourceUtils
import app.util.log.ToastUtils
import app.workorder.adapter.AddImagesAdapter
import app.workorder.adapter.WorkOrderServerAdapter
import com.alibaba.android.arouter.launcher.ARouter
import com.android.ellerix.base.ui.pop.entry.enum_.WorkOrderTypeEnum
import com.android.icetech.base.event.BaseEventData
import com.android.icetech.base.event.EventFourStringDTO
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.permission.PermissionModule
import com.android.icetech.base.ui.pop.entry.enum_.WorkOrderPriorityScreenEnum
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import com.android.icetech.vas.arrears.service.entry.FetchVideoUrlResponseDTO
import com.ellerix.android.work_order.entry.response.FetchUserDeviceListResponseDTO
import com.ellerix.android.work_order.entry.response.FetchWorkOrderDetailResponseDTO
import com.ellerix.android.work_order.entry.response.FetchWorkOrderServerResponseDTO
import com.ellerix.android.work_order.utils.ListUtils
import com.ellerix.android.work_order.viewmodel.WorkOrderCreateVM
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * 创建工单（WORK_ODER_TYPE 1）或编辑待接单的工单（WORK_ODER_TYPE 2，WORK_ORDER_ID）。
 * 车场由列表带入（FETCH_PARKING_NAME / ID / CODE），创建时可重新选择。
 */
class WorkOrderCreateActivity : BaseMVVMActivity<WorkOrderCreateVM>(), OnTitleClickListener,
    AddImagesAdapter.OnItemClickListener {

    /**
     * Supplies the layout whose views initView looks up.
     */
    override val layoutId: Int
        get() = R.layout.activity_work_order_create

    /**
     * Also anchors the permission reminder popup that onItemClickListener opens.
     */
    lateinit var mTitleBarView: TitleBarView
    /**
     * Passed to every wheel picker built by pick.
     */
    private lateinit var mRelRootView: RelativeLayout
    private lateinit var mTvParkName: TextView
    private lateinit var mTvType: TextView
    private lateinit var mTvPriority: TextView
    /**
     * Shown only for the two device work order types; see showTypeParts.
     */
    private lateinit var mLinDevice: LinearLayout
    private lateinit var mTvDevice: TextView
    private lateinit var mRelSoftWare: RelativeLayout
    private lateinit var mEdSoftWare: EditText
    private lateinit var mEdPhone: EditText
    private lateinit var mEdRemark: EditText
    private lateinit var mRecyclerImage: RecyclerView
    private lateinit var mRecyclerServer: RecyclerView
    private lateinit var mTvNoServer: TextView
    private lateinit var mTvCommit: TextView

    /** The park's service people, as the server grid shows them. */
    var serverList: MutableList<FetchWorkOrderServerResponseDTO.DataBean> = ArrayList()

    /** Addresses of the pictures, as the picture grid shows them. */
    var imageList: MutableList<String> = ArrayList()

    /** The uploaded pictures' paths, sent with the order; entry i is picture i of imageList. */
    var uploadedImagePaths: MutableList<String> = ArrayList()

    /**
     * Both adapters are created in initView, so the ?. calls before that point do nothing.
     */
    private var addImagesAdapter: AddImagesAdapter? = null
    private var workOrderServerAdapter: WorkOrderServerAdapter? = null
    /**
     * Refilled by the device list reply and emptied on its error; the device picker reads only
     * this list.
     */
    private var deviceList: MutableList<FetchUserDeviceListResponseDTO.DataBean.RowsBean> = ArrayList()

    /** "1" create, "2" edit. */
    private var workOrderType = "1"
    /**
     * Used only in edit mode, both to load the detail and to name the order being edited.
     */
    private var workOrderId = ""
    private var parkName = ""
    /**
     * Must be non-empty for commit to send anything. It is set only from the intent or a
     * park-change event.
     */
    private var parkId = ""
    /**
     * Used to load the park's service people and devices, while parkId is what commit sends.
     */
    private var parkCode = ""
    /**
     * Stays empty until a type is picked or loaded. It controls which rows showTypeParts shows and
     * is checked by commit.
     */
    private var typeCode = ""
    private var priorityCode = ""
    /**
     * A null value means no device is chosen, and commit then sends empty strings for the device
     * fields.
     */
    private var currentDevice: FetchUserDeviceListResponseDTO.DataBean.RowsBean? = null

    override fun inject() {
        // Registered here and unregistered in onDestroy, so onEvent receives park changes only
        // while the screen exists.
        EventBus.getDefault().register(this)
        // Each extra replaces its default only when present; missing extras leave create mode and
        // empty park and order values.
        intent.getStringExtra("WORK_ODER_TYPE")?.let { workOrderType = it }
        intent.getStringExtra("WORK_ORDER_ID")?.let { workOrderId = it }
        intent.getStringExtra(WorkOrderManagerActivity.FETCH_PARKING_NAME)?.let { parkName = it }
        intent.getStringExtra(WorkOrderManagerActivity.FETCH_PARKING_ID)?.let { parkId = it }
        intent.getStringExtra(WorkOrderManagerActivity.FETCH_PARKING_CODE)?.let { parkCode = it }
    }

    override fun initView() {
        mTitleBarView = findViewById(R.id.title_bar)
        mRelRootView = findViewById(R.id.rel_root_view)
        mTvParkName = findViewById(R.id.tv_park_name)
        mTvType = findViewById(R.id.tv_type)
        mTvPriority = findViewById(R.id.tv_priority)
        mLinDevice = findViewById(R.id.lin_device)
        mTvDevice = findViewById(R.id.tv_device)
        mRelSoftWare = findViewById(R.id.rel_software)
        mEdSoftWare = findViewById(R.id.ed_software)
        mEdPhone = findViewById(R.id.ed_phone)
        mEdRemark = findViewById(R.id.ed_remark)
        mRecyclerImage = findViewById(R.id.recycler_image)
        mRecyclerServer = findViewById(R.id.recycler_view)
        mTvNoServer = findViewById(R.id.tv_no_server)
        mTvCommit = findViewById(R.id.tv_commit)

        // The title follows the mode read from the intent: the edit title for "2", the create
        // title otherwise.
        mTitleBarView.setTitleMessage(ResourceUtils.getString(this,
            if (workOrderType == "2") R.string.str_work_order_edit_title else R.string.str_work_order_create))
        mTvParkName.text = parkName

        // Pictures are laid out three per row; the server grid below uses five per row.
        mRecyclerImage.layoutManager = GridLayoutManager(this, 3)
        addImagesAdapter = AddImagesAdapter(this)
        addImagesAdapter?.setData(imageList)
        mRecyclerImage.adapter = addImagesAdapter

        mRecyclerServer.layoutManager = GridLayoutManager(this, 5)
        workOrderServerAdapter = WorkOrderServerAdapter(this)
        workOrderServerAdapter?.setData(serverList)
        mRecyclerServer.adapter = workOrderServerAdapter
        // With typeCode still empty, both the device row and the software row start hidden.
        showTypeParts()
    }

    override fun initListener() {
        mTitleBarView.setOnLeftReturnClick(this)
        addImagesAdapter?.setOnItemClickListener(this)
        workOrderServerAdapter?.setOnItemClickListener(ServerItemClickListener(this))
        mTvParkName.setOnClickListener(this)
        mTvType.setOnClickListener(this)
        mTvPriority.setOnClickListener(this)
        mTvDevice.setOnClickListener(this)
        mTvCommit.setOnClickListener(this)
    }

    override fun vmAfterCreate() {
        // The user's phone fills the field only while it is still empty, so a number already typed
        // or loaded from the detail is kept. A missing data object or phone gives an empty string.
        mViewModel.fetchCurrentUserSuccess.observe(this, Observer {
            it?.let { body ->
                val phone = JSONObject(body).optJSONObject("data")?.optString("phone").orEmpty()
                if (mEdPhone.text.isEmpty()) mEdPhone.setText(phone)
            }
        })
        mViewModel.fetchCurrentUserNeedExitError.observe(this, Observer {
            hideLoading()
            it?.let { msg -> ToastUtils.showToast(this, msg) }
        })
        // Service people replace the whole list. A null or empty reply hides the grid and shows
        // the no-server text instead.
        mViewModel.fetchWorkOrderServerSuccess.observe(this, Observer {
            hideLoading()
            it?.let { body ->
                val servers = Gson().fromJson(body, FetchWorkOrderServerResponseDTO::class.java).data
                serverList.clear()
                if (servers != null) serverList.addAll(servers)
                workOrderServerAdapter?.notifyDataSetChanged()
                mTvNoServer.visibility = if (serverList.isEmpty()) View.VISIBLE else View.GONE
                mRecyclerServer.visibility = if (serverList.isEmpty()) View.GONE else View.VISIBLE
            }
        })
        // This reply does not close the loading dialog; the service people reply or an error does
        // that.
        mViewModel.fetchUserDeviceListSuccess.observe(this, Observer {
            deviceList.clear()
            // A reply without data or rows leaves the device list empty.
            it?.data?.rows?.let { rows -> deviceList.addAll(rows) }
        })
        mViewModel.fetchUserDeviceListError.observe(this, Observer {
            deviceList.clear()
        })
        // The detail arrives as JSON text and is parsed here before showDetail fills the form.
        mViewModel.fetchWorkOrderDetailSuccess.observe(this, Observer {
            hideLoading()
            it?.let { body -> showDetail(Gson().fromJson(body, FetchWorkOrderDetailResponseDTO::class.java).data) }
        })
        // A video URL found in the reply is appended to the picture grid; a reply without one
        // changes nothing.
        mViewModel.fetchPublicVideoSuccess.observe(this, Observer {
            hideLoading()
            it?.let { body ->
                Gson().fromJson(body, FetchVideoUrlResponseDTO::class.java).data?.videoUrl?.let { url ->
                    imageList.add(url)
                    addImagesAdapter?.notifyDataSetChanged()
                }
            }
        })
        // Create and edit success both end in done, each with its own message.
        mViewModel.fetchWorkOrderCreateSuccess.observe(this, Observer {
            hideLoading()
            it?.let { done(R.string.str_work_order_create_success) }
        })
        mViewModel.fetchWorkOrderEditSuccess.observe(this, Observer {
            hideLoading()
            it?.let { done(R.string.str_work_order_edit_success) }
        })
        mViewModel.fetchDataError.observe(this, Observer {
            hideLoading()
            it?.let { msg -> ToastUtils.showToast(this, msg) }
        })

        // These requests go out after every observer above is wired, so their replies have
        // somewhere to land.
        mViewModel.requestCurrentUser()
        requestParkData()
        // The detail is fetched only in edit mode and only when an order id came with the intent.
        if (workOrderType == "2" && workOrderId.isNotEmpty()) {
            showLoadingDialog()
            mViewModel.requestWorkOrderDetail(workOrderId)
        }
    }

    /** The chosen park's service people and devices. */
    private fun requestParkData() {
        // Without a park code nothing is requested, and the server and device lists keep what they
        // hold.
        if (parkCode.isEmpty()) return
        showLoadingDialog()
        // A single loading dialog covers both requests.
        mViewModel.requestWorkOrderServer(parkCode)
        mViewModel.requestUserDevice(parkCode)
    }

    private fun showDetail(data: FetchWorkOrderDetailResponseDTO.DataBean?) {
        // A null detail leaves the form as it is.
        if (data == null) return
        // The loaded codes are kept, so commit resends them unchanged unless the user picks again.
        typeCode = data.type.orEmpty()
        priorityCode = data.priority.orEmpty()
        mTvType.text = WorkOrderTypeEnum.getTypeByCode(typeCode)
        mTvPriority.text = WorkOrderPriorityScreenEnum.findType(priorityCode)
        mEdPhone.setText(data.phone.orEmpty())
        mEdRemark.setText(data.remark.orEmpty())
        mEdSoftWare.setText(data.softwareOption.orEmpty())
        // Without a serial number, currentDevice and the device text keep their previous values.
        if (!data.serialNumber.isNullOrEmpty()) {
            // Builds a device row from the detail's fields so commit can resend the same device.
            // Channel code and name go into the inandout fields, and deviceVersion goes into
            // firmwareVersion.
            currentDevice = FetchUserDeviceListResponseDTO.DataBean.RowsBean().apply {
                serialNumber = data.serialNumber
                type = data.deviceType
                inandoutCode = data.channelCode
                productModel = data.productModel
                firmwareVersion = data.deviceVersion
                inandoutName = data.channelName
            }
            // Uses the same "name serial" layout as the device picker's entries.
            mTvDevice.text = "${data.channelName.orEmpty()} ${data.serialNumber}"
        }
        // The stored picture string is split by ListUtils into a list, and the same entries fill
        // both the shown list and the path list sent on commit.
        val images = ListUtils.stringToList(data.imageUrlStr)
        imageList.clear()
        imageList.addAll(images)
        uploadedImagePaths.clear()
        uploadedImagePaths.addAll(images)
        addImagesAdapter?.notifyDataSetChanged()
        // Called after typeCode is set, so the device and software rows match the loaded type.
        showTypeParts()
    }

    /** Device repair and upgrade name a device; a software problem names the software. */
    private fun showTypeParts() {
        // Only the repair and upgrade types show the device row.
        mLinDevice.visibility = if (typeCode == WorkOrderTypeEnum.TYPE_EQUIPMENT_FAILURE_REPAIR.code
            || typeCode == WorkOrderTypeEnum.TYPE_EQUIPMENT_UPGRADE_AND_COMMISSIONING.code) View.VISIBLE else View.GONE
        mRelSoftWare.visibility = if (typeCode == WorkOrderTypeEnum.TYPE_SOFTWARE_PROBLEM.code) View.VISIBLE else View.GONE
    }

    override fun viewClick(view: View) {
        when (view.id) {
            R.id.tv_park_name -> {
                // the park of an order being edited stays
                if (workOrderType == "2") return
                // Opens the park selection screen with the current park; the chosen park comes
                // back through onEvent.
                ARouter.getInstance().build("/disaster/disasterSelectParkingActivity")
                    .withString(WorkOrderManagerActivity.FETCH_PARKING_NAME, parkName)
                    .withString(WorkOrderManagerActivity.FETCH_PARKING_CODE, parkCode)
                    .withBoolean(WorkOrderManagerActivity.NEED_PARK_CODE, false)
                    .navigation()
            }
            // The wheel lists the enum's type names, and the confirmed name is turned back into
            // its code. showTypeParts then shows the rows that fit the new type.
            R.id.tv_type -> pick(R.string.str_work_order_type, WorkOrderTypeEnum.values().map { it.type }) { name ->
                mTvType.text = name
                typeCode = WorkOrderTypeEnum.getCodeByType(name)
                showTypeParts()
            }
            R.id.tv_priority -> pick(R.string.str_work_order_priority, WorkOrderPriorityScreenEnum.values().map { it.type }) { name ->
                mTvPriority.text = name
                priorityCode = WorkOrderPriorityScreenEnum.findCode(name)
            }
            R.id.tv_device -> {
                // The device list can be empty because it has not loaded, it failed, or the park
                // has none; in each case a toast appears instead of the picker.
                if (deviceList.isEmpty()) {
                    ToastUtils.showToast(this, ResourceUtils.getString(this, R.string.str_work_order_no_device))
                    return
                }
                // Each entry reads "channel serial": channel "East" with serial "123" gives "East
                // 123".
                val names = deviceList.map { "${it.inandoutName.orEmpty()} ${it.serialNumber.orEmpty()}" }
                pick(R.string.str_work_order_device, names) { name ->
                    currentDevice = deviceList[names.indexOf(name)]
                    mTvDevice.text = name
                }
            }
            R.id.tv_commit -> commit()
        }
    }

    /**
     * Shared wheel picker: it shows the given names and passes the confirmed one to onPicked.
     */
    private fun pick(title: Int, entries: List<String>, onPicked: (String) -> Unit) {
        PickerViewPopUpWindow(this, mRelRootView).build().setFocusable(false)
            .setTitleMsg(ResourceUtils.getString(this, title))
            .setWheelEntries(entries.toTypedArray<CharSequence>())
            .setOnConfirmClickListener(object : PickerViewPopUpWindow.OnConfirmListener {
                override fun onConfirm(value: String) {
                    onPicked(value)
                }
            })
            .show()
    }

    private fun commit() {
        // The checks run in order park, type, priority, and only the first one missing is
        // reported. With a park set but neither type nor priority chosen, the toast asks for the
        // type.
        val missing = when {
            parkId.isEmpty() -> R.string.str_work_order_select_park
            typeCode.isEmpty() -> R.string.str_work_order_select_type
            priorityCode.isEmpty() -> R.string.str_work_order_select_priority
            else -> 0
        }
        if (missing != 0) {
            ToastUtils.showToast(this, ResourceUtils.getString(this, missing))
            return
        }
        // Read once into a local value so every device field below comes from the same object.
        val device = currentDevice
        showLoadingDialog()
        // Edit mode sends the same arguments as create, plus the order id in front.
        if (workOrderType == "2") {
            mViewModel.requestWorkOrderEdit(workOrderId, parkId, priorityCode, typeCode, device?.type.orEmpty(),
                mEdSoftWare.text.toString(), device?.inandoutCode.orEmpty(), device?.productModel.orEmpty(),
                device?.firmwareVersion.orEmpty(), mEdPhone.text.toString(), mEdRemark.text.toString(),
                ListUtils.listToString1(uploadedImagePaths), device?.serialNumber.toString())
        } else {
            mViewModel.requestWorkOrderCreate(parkId, priorityCode, typeCode, device?.type.orEmpty(),
                mEdSoftWare.text.toString(), device?.inandoutCode.orEmpty(), device?.productModel.orEmpty(),
                device?.firmwareVersion.orEmpty(), mEdPhone.text.toString(), mEdRemark.text.toString(),
                ListUtils.listToString1(uploadedImagePaths), device?.serialNumber.toString())
        }
    }

    /** Tells the lists to reload and closes. */
    private fun done(message: Int) {
        ToastUtils.showToast(this, ResourceUtils.getString(this, message))
        // Posts EVENT_REFRESH_DATA before closing, so any subscriber showing order lists can
        // reload.
        EventBus.getDefault().post(BaseEventData("EVENT_REFRESH_DATA", 0, true))
        finish()
    }

    /**
     * The add slot takes a photo, a picture opens the pictures; both need the storage, phone
     * state and camera permissions, asked for first when missing.
     */
    override fun onItemClickListener(view: View, position: Int) {
        // The same listener runs the photo action directly when permission is already held, or
        // from the reminder's right button.
        val rightClick = CameraPermissionRightClickListener(this, position)
        val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA)
        // All four permissions must be held; if any one is missing, the reminder popup opens
        // first.
        if (permissions.all { PermissionModule.hasPermissions(this, it) }) {
            CameraPermissionListener(rightClick).onPermissionGranted()
        } else {
            RemindPopUpWindow(this, mTitleBarView).initView()
                .setRemindMsg(ResourceUtils.getString(this, R.string.str_app_permission))
                .setContentMsg(ResourceUtils.getString(this, R.string.str_work_order_camera_permission))
                .setDefaultLeftClick()
                .setFocusable(false)
                .setRightBtnMsg(ResourceUtils.getString(this, R.string.str_work_order_type39))
                .setRightOnClickListener(rightClick)
                .show()
        }
    }

    override fun onItemDetailClickListener(view: View, position: Int) {
        // The position is removed from each list only where it is in range. A position past the
        // end of one list therefore changes only the other.
        if (position < imageList.size) imageList.removeAt(position)
        if (position < uploadedImagePaths.size) uploadedImagePaths.removeAt(position)
        addImagesAdapter?.notifyDataSetChanged()
    }

    /**
     * 接收所选停车场
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventMsg: EventFourStringDTO) {
        // Park changes are ignored in edit mode, matching the blocked park tap.
        if (eventMsg.key == "EVENT_UPDATE_PARK_NAME" && workOrderType != "2") {
            parkName = eventMsg.value1.orEmpty()
            parkId = eventMsg.value2.orEmpty()
            parkCode = eventMsg.value3.orEmpty()
            mTvParkName.text = parkName
            // The chosen device belongs to the old park, so it is cleared before the new park's
            // devices load.
            currentDevice = null
            mTvDevice.text = ""
            requestParkData()
        }
    }

    override fun leftReturnOnClick() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in inject.
        EventBus.getDefault().unregister(this)
    }
}

/*
 * Runs a form for adding (fromType 1) or editing (fromType 2) a VIP vehicle record, filling it
 * from the Intent and asking VIPCarApplyVM for VIP types and per-region charges. LiveData
 * observers drive the flow: a type list triggers a region-charge request, and saving sends a check
 * request whose server message is shown in a reminder popup before the compile request goes out.
 * Plates returned from AddPlateActivity are held twice, as display strings and as request objects,
 * matched by plate text. A park-change EventBus event reloads the types, and a layout listener
 * lifts the form while the remark field has the keyboard.
 */
package com.android.icetech.car_park.business.vip

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.android.icetech.base.event.BaseEventData
import com.android.icetech.base.event.EventThirdStringDTO
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.manager.ParkInfoManager
import app.picker.PickerViewPopUpWindow
import app.picker.RemindPopUpWindow
import com.android.icetech.base.ui.timerpicker.CustomDatePicker
import com.android.icetech.base.ui.timerpicker.YMDCustomDatePicker
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import com.android.icetech.base.utils.keyboard.KeyboardUtils
import app.util.log.AppLogger
import app.util.log.ToastUtils
import app.ui.ResourceUtils
import app.ui.DeviceUiHelper
import app.util.time.DateUtils
import com.android.icetech.car_park.R
import com.android.icetech.car_park.business.monthcard.AddPlateActivity
import car.park.monthcard.adapter.AddPlateAdapter
import app.vip.region.AddVIPCarRegionAdapter
import com.android.icetech.car_park.business.vip.entry.request.PlateNumberDataRequestDTO
import com.android.icetech.car_park.business.vip.entry.response.VIPCarManagerListResponseDTO
import com.android.icetech.car_park.business.vip.entry.response.VIPTypeListResponseDTO
import com.android.icetech.car_park.business.vip.entry.response.VIPTypeNameResponseDTO
import com.android.icetech.car_park.business.vip.viewmodel.VIPCarApplyVM
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 新增/编辑 VIP 车辆申请页
 *
 * 模块意图：
 * - 承载 VIP 车辆的 新增 与 编辑 两条流程。
 * - 负责车场选择、VIP 期限设置、车牌录入、区域费用展示、申请提交。
 * - 通过 fromType 区分新增或编辑。
 *
 */
class VIPCarApplyActivity : BaseMVVMActivity<VIPCarApplyVM>(), OnTitleClickListener,
    AddPlateAdapter.OnDeleteItemClickListener {

    private lateinit var mTitleBarView: TitleBarView
    private lateinit var mEdFeedBack: EditText
    private lateinit var mLinRoot: LinearLayout
    private lateinit var mRelSelectPark: RelativeLayout
    private lateinit var mRelAddPlate: RelativeLayout
    private lateinit var mTvStartTime: TextView
    private lateinit var mTvEndTime: TextView
    private lateinit var mTvVipType: TextView
    private lateinit var mTvDismiss: TextView
    private lateinit var mTvSave: TextView
    private lateinit var mRelVIPCarType: RelativeLayout
    private lateinit var mRecyclerArea: RecyclerView
    private lateinit var mTvParkName: TextView
    private lateinit var mTvAddPlate: TextView
    private lateinit var mRecyclerPlate: RecyclerView
    private lateinit var addPlateAdapter: AddPlateAdapter
    private var startTimeCustomDatePicker: YMDCustomDatePicker? = null
    private var endTimeCustomDatePicker: YMDCustomDatePicker? = null
    private var addVIPCarRegionAdapter: AddVIPCarRegionAdapter? = null
    /**
     * The list row being edited; it is set only when the Intent carries VIP_LIST_DATA, so in add
     * mode it stays null.
     */
    private var vipData: VIPCarManagerListResponseDTO.DataBean.DataListBean? = null
    /**
     * Plate strings shown by addPlateAdapter, newest first; adding and deleting update this list
     * and plateNumberList together by matching plate text.
     */
    private var plateList = mutableListOf<String>()
    /**
     * Types returned by the server; both type observers append to it, and it is cleared only when
     * the park changes.
     */
    private var vipTypeList = mutableListOf<VIPTypeNameResponseDTO.DataBean>()
    /**
     * Rebuilt from vipTypeList on each tap of the type row, skipping types with a null name, to
     * feed the picker wheel.
     */
    private var vipTypeNameList = mutableListOf<String>()
    /**
     * Region charges for the selected type; the same list instance is handed to
     * addVIPCarRegionAdapter.
     */
    private var vipParkRegionList =
        mutableListOf<VIPTypeListResponseDTO.DataBean.DataListBean.RegionChargeBean>()
    /**
     * The plate payload sent with both the check request and the compile request; the save check
     * rejects an empty list.
     */
    private var plateNumberList = mutableListOf<PlateNumberDataRequestDTO>()
    /**
     * 1 means add and 2 means edit; inject overwrites it with the Intent value, which is 0 when
     * the extra is missing.
     */
    private var fromType = 1
    /**
     * startTime and endTime hold the date text that is submitted; they are filled by the date
     * pickers or by the edited record.
     */
    private var startTime = ""
    private var endTime = ""
    /**
     * Starts from ParkInfoManager and is replaced when an EVENT_UPDATE_PARK_NAME event arrives.
     */
    private var parkCode = ""
    private var parkName = ""
    /**
     * Empty until a type is known: set from the first server type when adding, from vipData when
     * editing, or from the picker choice.
     */
    private var vipTypeId = ""

    companion object {
        /** 页面来源类型 Intent Key。 */
        const val VIP_FROM_TYPE = "VIP_FROM_TYPE"

        /** VIP 车辆列表项透传 Intent Key。 */
        const val VIP_LIST_DATA = "VIP_LIST_DATA"
    }

    override val layoutId: Int
        get() = R.layout.activity_vip_car_apply

    override fun initListener() {
        mTitleBarView.setOnLeftReturnClick(this)
        mRelSelectPark.setOnClickListener(this)
        mTvAddPlate.setOnClickListener(this)
        mTvStartTime.setOnClickListener(this)
        mTvEndTime.setOnClickListener(this)
        mRelVIPCarType.setOnClickListener(this)
        mTvDismiss.setOnClickListener(this)
        mTvSave.setOnClickListener(this)
        // Delete taps on a plate cell come back through onDeleteItemClick with the cell position.
        addPlateAdapter.setDeleteOnItemClickListener(this)
    }

    override fun initView() {
        mTitleBarView = findViewById(R.id.title_bar)
        mLinRoot = findViewById(R.id.lin_root)
        mEdFeedBack = findViewById(R.id.ed_feedback)
        mRelSelectPark = findViewById(R.id.rel_select_park)
        mTvParkName = findViewById(R.id.tv_park_name)
        mTvAddPlate = findViewById(R.id.tv_add_plate)
        mRelAddPlate = findViewById(R.id.rel_add_plate)
        mTvStartTime = findViewById(R.id.tv_start_time)
        mTvEndTime = findViewById(R.id.tv_end_time)
        mTvVipType = findViewById(R.id.tv_vip_type)
        mRelVIPCarType = findViewById(R.id.rel_vip_car_type)
        mTvDismiss = findViewById(R.id.tv_dismiss)
        mTvSave = findViewById(R.id.tv_save)
        mRecyclerArea = findViewById(R.id.recycler_area)
        mRecyclerArea.layoutManager = LinearLayoutManager(this)
        addVIPCarRegionAdapter = AddVIPCarRegionAdapter(this)
        mRecyclerArea.adapter = addVIPCarRegionAdapter
        mRecyclerPlate = findViewById(R.id.recycler_plate)
        // Three plates per row; the keyboard padding logic relies on this when it treats three or
        // fewer plates as a single row.
        mRecyclerPlate.layoutManager = GridLayoutManager(this, 3)
        addPlateAdapter = AddPlateAdapter(this)
        mRecyclerPlate.adapter = addPlateAdapter

        //获取车场信息
        parkCode = ParkInfoManager.getInstance().parkCode.toString()
        parkName = ParkInfoManager.getInstance().parkName.toString()
        mTvParkName.text = parkName

        // initFromType reads fromType and vipData, so the edit data only appears if inject has
        // already filled them; the views bound above must exist first.
        initFromType()
        initDatePicker()
    }

    override fun inject() {
        EventBus.getDefault().register(this)

        // A missing extra gives 0, which matches neither title branch in initFromType but takes
        // the edit-style request in vmAfterCreate.
        fromType = intent.getIntExtra(VIP_FROM_TYPE, 0)
        val vipData: Any? = intent.getSerializableExtra(VIP_LIST_DATA)
        // The value is cast without a type check, so the extra must be this list-row type when
        // present.
        if (intent.getSerializableExtra(VIP_LIST_DATA) != null) {
            this.vipData = vipData as VIPCarManagerListResponseDTO.DataBean.DataListBean
        }
    }

    override fun vmAfterCreate() {
        // Adding requests types by park code only; editing also passes the record's type name.
        if (fromType == 1) {
            showLoadingDialog()
            mViewModel.requestVIPCarType(parkCode)
        } else {
            showLoadingDialog()
            mViewModel.requestVIPCarType(parkCode, vipData?.typeName.toString())
        }
        //车辆类型
        mViewModel.fetchVIPTypeNameSuccess.observe(this, { responseDTO ->
            hideLoading()
            // On a non-empty type list, the region charges for the current type are requested
            // next; an empty or null list just ends with the loading dialog hidden.
            if (responseDTO.data != null && responseDTO.data!!.isNotEmpty()) {
                vipTypeList.addAll(responseDTO.data!!)
                showLoadingDialog()
                if (fromType == 1) {
                    // In add mode the first returned type becomes the default id, e.g. types [X,
                    // Y] give X's id; in edit mode the id copied from vipData is kept.
                    vipTypeId = responseDTO.data!![0].vipTypeId.toString()
                }
                mViewModel.requestVIPTypeList(parkCode, vipTypeId)
            }
        })
        //fromType=1，默认选择车辆类型接口
        mViewModel.fetchVIPEditTypeNameSuccess.observe(this, { responseDTO ->
            hideLoading()
            // This observer only fills the type list and sets the label; it does not request
            // region charges.
            if (responseDTO.data != null && responseDTO.data!!.isNotEmpty()) {
                vipTypeList.addAll(responseDTO.data!!)
                if (fromType == 1) {
                    mTvVipType.text =
                        ResourceUtils.getString(this, R.string.str_please_select)
                }
            } else {
                // This label is one of the two strings isSatisfySubmit rejects, so saving stays
                // blocked until a type is picked.
                mTvVipType.text = ResourceUtils.getString(this, R.string.str_vip_car_type)
            }
        })
        //区域费用
        mViewModel.fetchVIPTypeListSuccess.observe(this, { responseDTO ->
            hideLoading()
            // Old rows are announced as removed and dropped before new ones load, so switching
            // types never mixes region lists.
            if (vipParkRegionList.isNotEmpty()) {
                addVIPCarRegionAdapter?.notifyItemRangeRemoved(0, vipParkRegionList.size)
                vipParkRegionList.clear()
            }
            // Only the first dataList entry's regionCharge is shown. If dataList is empty, nothing
            // is shown.
            responseDTO?.data?.dataList?.firstOrNull()?.regionCharge?.let { regionCharge ->
                vipParkRegionList.addAll(regionCharge)
                addVIPCarRegionAdapter?.setEntry(vipParkRegionList)
                addVIPCarRegionAdapter?.notifyDataSetChanged()
            }
        })
        // Second step of saving: the check result's message is shown, and only the popup's right
        // button sends the real compile request.
        mViewModel.fetchCheckVIPCarCompileSuccess.observe(this, { response ->
            hideLoading()
            if (response != null) {
                RemindPopUpWindow(this, mTitleBarView).initView()
                    .setFocusable(true)
                    .setRemindMsg(ResourceUtils.getString(this, R.string.str_base_reminder))
                    .setContentMsg(response.msg.toString())
                    .setDefaultLeftClick()
                    .setRightOnClickListener(object : RemindPopUpWindow.OnRightClickListener {
                        override fun onRightClick() {
                            showLoadingDialog()
                            // The fields are read again at confirm time, so the request uses the
                            // form's state at that moment, not at the time of the check; adding
                            // sends an empty vipId.
                            mViewModel.requestVIPCarCompile(
                                parkCode,
                                if (fromType == 1) "" else vipData?.vipId.toString(),
                                vipTypeId,
                                startTime,
                                endTime,
                                mEdFeedBack.text.toString(),
                                plateNumberList
                            )
                        }
                    }).show()
            }
        })
        //车辆编辑
        mViewModel.fetchVIPCarCompileSuccess.observe(this, { response ->
            hideLoading()
            if (response != null) {
                ToastUtils.showToast(
                    this@VIPCarApplyActivity,
                    ResourceUtils.getString(this@VIPCarApplyActivity, R.string.str_compile_success)
                )
                // A refresh event keyed EVENT_TYPE_REFRESH_VIP_DATA is posted before the page
                // closes.
                EventBus.getDefault()
                    .post(BaseEventData("EVENT_TYPE_REFRESH_VIP_DATA", 0, true))
                finish()
            }
        })
        // Any request error hides the loading dialog and shows the error text as a toast.
        mViewModel.fetchRequestError.observe(this, { error ->
            hideLoading()
            if (error != null) {
                ToastUtils.showToast(this@VIPCarApplyActivity, error)
            }
        })
    }

    override fun viewClick(view: View) {
        when (view.id) {
            R.id.rel_select_park -> {
                // isSupportClick is true in edit mode, so the park row ignores taps while a record
                // is being edited.
                if (isSupportClick()) return
                ARouter.getInstance()
                    .build("/disaster/disasterSelectParkingActivity")
                    .withString("FETCH_PARKING_NAME", ParkInfoManager.getInstance().parkName)
                    .withString("FETCH_PARKING_CODE", parkCode)
                    .withBoolean("NEED_PARK_CODE", true)
                    .navigation()
            }
            // Request code 200 pairs with the check in onActivityResult, which also requires
            // result code 200.
            R.id.tv_add_plate -> {
                val intent = Intent(this, AddPlateActivity::class.java)
                intent.putExtra("FROM_TYPE", 2)
                startActivityForResult(intent, 200)
            }
            // Both pickers open on the current date, not on the date already shown.
            R.id.tv_start_time -> startTimeCustomDatePicker?.show(DateUtils.getCurrentDateTime())
            R.id.tv_end_time -> endTimeCustomDatePicker?.show(DateUtils.getCurrentDateTime())
            // The type picker opens only when at least one named type is loaded; confirming a name
            // updates the label and reloads the region charges.
            R.id.rel_vip_car_type -> {
                vipTypeNameList.clear()
                for (i in vipTypeList.indices) {
                    vipTypeList[i].typeName?.let { vipTypeNameList.add(it) }
                }
                if (vipTypeNameList.size > 0) {
                    PickerViewPopUpWindow(this, mTitleBarView)
                        .build().setFocusable(false)
                        .setTitleMsg(ResourceUtils.getString(this, R.string.str_vip_type))
                        .setWheelEntries(vipTypeNameList.toTypedArray<CharSequence>())
                        .setOnConfirmClickListener(object : PickerViewPopUpWindow.OnConfirmListener {
                            override fun onConfirm(itemName: String) {
                                mTvVipType.text = itemName
                                // The loop has no break, so if two types share a name the last
                                // match sets vipTypeId.
                                for (k in vipTypeList.indices) {
                                    if (vipTypeList[k].typeName == itemName) {
                                        vipTypeId = vipTypeList[k].vipTypeId.toString()
                                    }
                                }
                                showLoadingDialog()
                                mViewModel.requestVIPTypeList(parkCode, vipTypeId)
                            }
                        }).show()
                }
            }
            R.id.tv_dismiss -> finish()
            // First step of saving: after local validation, the check request is sent with the
            // same arguments the compile request will use.
            R.id.tv_save -> {
                if (isSatisfySubmit()) {
                    showLoadingDialog()
                    mViewModel.requestCheckVIPCarCompile(
                        parkCode,
                        if (fromType == 1) "" else vipData?.vipId.toString(),
                        vipTypeId,
                        startTime,
                        endTime,
                        mEdFeedBack.text.toString(),
                        plateNumberList
                    )
                }
            }
        }
    }

    /**
     * 是否满足提交条件。
     * 校验车辆类型、起止日期与车牌列表。
     *
     * @return false 表示校验未通过。
     */
    private fun isSatisfySubmit(): Boolean {
        // Validation compares label text with resource strings; while a label still equals one of
        // them the field counts as unfilled and a toast names it.
        if (mTvVipType.text.toString() == ResourceUtils.getString(
                this,
                R.string.str_please_select
            ) || mTvVipType.text.toString() == ResourceUtils.getString(
                this,
                R.string.str_vip_car_type
            )) {
            ToastUtils.showToast(this, ResourceUtils.getString(this, R.string.str_select_vip_type))
            return false
        }
        if (mTvStartTime.text.toString() == ResourceUtils.getString(this, R.string.str_start_date)) {
            ToastUtils.showToast(this, ResourceUtils.getString(this, R.string.str_tip_input_start_date))
            return false
        }
        if (mTvEndTime.text.toString() == ResourceUtils.getString(this, R.string.str_end_date)) {
            ToastUtils.showToast(this, ResourceUtils.getString(this, R.string.str_tip_input_end_date))
            return false
        }
        // Plates are checked through plateNumberList, the list actually submitted, not the display
        // list.
        if (plateNumberList.size == 0) {
            ToastUtils.showToast(this, ResourceUtils.getString(this, R.string.str_tip_input_plate))
            return false
        }
        return true
    }

    /**
     * Returns true only in edit mode; viewClick uses it to block park selection.
     */
    private fun isSupportClick(): Boolean {
        return fromType == 2
    }

    /**
     * The keyboard is hidden before finishing so it does not stay open over the previous screen.
     */
    override fun leftReturnOnClick() {
        KeyboardUtils.hideKeyboard(mEdFeedBack, this)
        finish()
    }

    /**
     * 初始化页面类型状态。
     * fromType=1 新增，fromType=2 编辑。
     */
    private fun initFromType() {
        if (fromType == 1) {
            mTitleBarView.setTitleMessage(ResourceUtils.getString(this, R.string.str_add_vip))
        } else if (fromType == 2) {
            mTitleBarView.setTitleMessage(ResourceUtils.getString(this, R.string.str_edit_vip))
            // Removing the compound drawable drops the park row's indicator, matching the blocked
            // park selection in edit mode.
            mTvParkName.setCompoundDrawables(null, null, null, null)
            vipData?.apply {
                this@VIPCarApplyActivity.vipTypeId = this.vipTypeId.toString()
                mTvVipType.text = DeviceUiHelper.nullToEmpty(this.typeName)
                AppLogger.log(
                    "fetch",
                    "接收到列表的数据 vipTypeId = ${this@VIPCarApplyActivity.vipTypeId} typeName=${this.typeName}"
                )
                startTime = this.startDate.toString()
                endTime = this.endDate.toString()
                mTvStartTime.text = DeviceUiHelper.nullToEmpty(this.startDate)
                mTvEndTime.text = DeviceUiHelper.nullToEmpty(this.endDate)
                // Stored remarks use "<br/>" for line breaks; they are turned into newlines for
                // editing.
                mEdFeedBack.setText(DeviceUiHelper.nullToEmpty(this.remark?.replace("<br/>", "\n")))
                val bean = this.plateNumData
                if (bean != null) {
                    // Each stored plate becomes a request object carrying the record's vipId, so
                    // an unchanged edit resubmits the same plates.
                    for (index in bean.indices) {
                        val numDataRequestDTO = PlateNumberDataRequestDTO()
                        numDataRequestDTO.phone = bean[index].phone
                        numDataRequestDTO.owner = bean[index].owner
                        numDataRequestDTO.plateNum = bean[index].plateNum
                        numDataRequestDTO.vipId = this.vipId
                        plateNumberList.add(numDataRequestDTO)
                    }
                    // plateList is built from the same objects in the same order, keeping both
                    // lists aligned at start.
                    for (k in plateNumberList.indices) {
                        plateNumberList[k].plateNum?.let {
                            plateList.add(it)
                        }
                    }
                    addPlateAdapter.setEntry(plateList, true)
                    addPlateAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    /** 初始化开始/结束日期选择器。 */
    private fun initDatePicker() {
        startTimeCustomDatePicker =
            YMDCustomDatePicker(this, object : YMDCustomDatePicker.OnDateSelectedListener {
                override fun onDateSelected(time: String?) {
                    // Only the first ten characters of the picker's string are kept, and they
                    // serve as both the submitted value and the label.
                    startTime = time!!.substring(0, 10)
                    mTvStartTime.text = startTime
                }
            }, CustomDatePicker.MIN_DATE, CustomDatePicker.MAX_DATE)

        // Scroll looping is turned off so the wheels stop at their ends.
        startTimeCustomDatePicker?.setScrollLoop(false)
        startTimeCustomDatePicker?.setTitle(ResourceUtils.getString(this, R.string.str_start_time))

        endTimeCustomDatePicker =
            YMDCustomDatePicker(this, object : YMDCustomDatePicker.OnDateSelectedListener {
                override fun onDateSelected(time: String?) {
                    // Same ten-character trimming as the start date; no ordering between start and
                    // end is checked here.
                    endTime = time!!.substring(0, 10)
                    mTvEndTime.text = endTime
                }
            }, CustomDatePicker.MIN_DATE, CustomDatePicker.MAX_DATE)

        endTimeCustomDatePicker?.setScrollLoop(false)
        endTimeCustomDatePicker?.setTitle(ResourceUtils.getString(this, R.string.str_end_time))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result, such as the user backing out, leaves both plate lists unchanged.
        if (requestCode == 200 && resultCode == 200) {
            val plate = data?.getStringExtra("PLATE_NUM")
            val userName = data?.getStringExtra("USER_NAME")
            val phoneNumber = data?.getStringExtra("PHONE_NUMBER")
            // An existing request object for the same plate is dropped first so that the returned
            // owner and phone replace it rather than duplicate it.
            for (index in plateNumberList.indices) {
                if (plateNumberList[index].plateNum == plate) {
                    plateNumberList.remove(plateNumberList[index])
                    // the range was fixed before removal, so stop here
                    break
                }
            }
            val plateNumberDataRequestDTO = PlateNumberDataRequestDTO()
            plateNumberDataRequestDTO.owner = userName
            plateNumberDataRequestDTO.phone = phoneNumber
            plateNumberDataRequestDTO.plateNum = plate
            // The new request object goes to the end of plateNumberList, while the display list
            // puts the plate first.
            plateNumberList.add(plateNumberDataRequestDTO)

            // A plate already shown is moved to the front: plateList [A, B] with result B becomes
            // [B, A].
            if (plateList.size > 0) {
                for (index in plateList.indices) {
                    if (plateList[index] == plate) {
                        plateList.remove(plateList[index])
                        plateList.add(0, plate!!)
                        addPlateAdapter.setEntry(plateList, true)
                        addPlateAdapter.notifyDataSetChanged()
                        return
                    }
                }
            }
            // A new plate is inserted at position 0, so the grid shows the latest addition first.
            if (plate != null) {
                plateList.add(0, plate)
                addPlateAdapter.setEntry(plateList, true)
                addPlateAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * The tapped position indexes plateList; its plate text locates the matching request object,
     * which is removed first.
     */
    override fun onDeleteItemClick(view: View, position: Int) {
        if (plateNumberList.size > 0) {
            for (index in plateNumberList.indices) {
                if (plateNumberList[index].plateNum == plateList[position]) {
                    plateNumberList.remove(plateNumberList[index])
                    // the range was fixed before removal, so stop here
                    break
                }
            }
        }
        // Removal is by value, so the first equal string is removed, which is the tapped one
        // because plates are not duplicated by onActivityResult.
        plateList.remove(plateList[position])
        addPlateAdapter.setEntry(plateList, true)
        addPlateAdapter.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        onEvent(EventThirdStringDTO("", "", ""))
        // Unregistering here pairs with the register call in inject.
        EventBus.getDefault().unregister(this)
    }

    /** 接收入参更新事件，用于更新车场信息。 */
    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventMsg: EventThirdStringDTO) {
        // Only EVENT_UPDATE_PARK_NAME is handled; other keys are ignored.
        when (eventMsg.key) {
            "EVENT_UPDATE_PARK_NAME" -> {
                // Both type lists are cleared so that the reload for the new park does not append
                // to the old park's types.
                vipTypeList.clear()
                vipTypeNameList.clear()
                parkName = DeviceUiHelper.nullToEmpty(eventMsg.value1)
                parkCode = DeviceUiHelper.nullToEmpty(eventMsg.value2)
                mTvParkName.text = parkName
                showLoadingDialog()
                // The reload goes through the add-mode request, so its observer picks the new
                // park's first type and reloads region charges.
                mViewModel.requestVIPCarType(parkCode)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The keyboard listener is attached on each resume.
        addKeyBoardShowListener(this)
    }

    /**
     * 监听键盘弹出/收起，调整根布局 paddingTop 避免遮挡输入框。
     */
    private fun addKeyBoardShowListener(activity: Activity) {
        val window: Window = activity.window
        val decorView: View = window.decorView
        decorView.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val rect = Rect()
                decorView.getWindowVisibleDisplayFrame(rect)
                val height: Int = decorView.rootView.height
                // The keyboard height is the root height minus the visible frame bottom, e.g. root
                // 2000 px and visible bottom 1200 px give 800 px.
                val keypadHeight: Int = height - rect.bottom
                // Below 200 px the keyboard counts as hidden and the padding resets to zero.
                if (keypadHeight < 200) {
                    mLinRoot.setPadding(0, 0, 0, 0)
                } else {
                    // The shift applies only while the remark field has focus; other fields leave
                    // the current padding as it is.
                    if (mEdFeedBack.hasFocus()) {
                        // Three plates or fewer fill at most one grid row. Then the shift is 180 dp
                        // plus two thirds of the region list height.
                        // With more plates, the plate and region list heights plus 80 dp are
                        // subtracted.
                        val paddingHeight = if (plateList.size <= 3) {
                            -ResourceUtils.dpToPx(this@VIPCarApplyActivity, 180f).toFloat() - mRecyclerArea.height / 1.5f
                        } else {
                            -(mRecyclerPlate.height.toFloat() + mRecyclerArea.height + ResourceUtils.dpToPx(this@VIPCarApplyActivity, 80f).toFloat())
                        }
                        // A negative top padding moves the content up so the remark field stays
                        // above the keyboard. Only the fixed offsets pass through dpToPx.
                        mLinRoot.setPadding(0, paddingHeight.toInt(), 0, 0)
                    }
                }
            }
        })
    }
}

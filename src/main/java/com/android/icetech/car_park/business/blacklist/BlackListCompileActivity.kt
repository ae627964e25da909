/*
 * Screen for adding or editing one blacklist record. It reads a mode flag and an optional existing
 * record from the launching Intent, fills the form, and collects park, plate, vehicle type, name
 * and reason from pickers, another screen and the event bus. Save sends all fields to
 * BlackListCompileVM.requestBlackListInfo. The activity then closes and broadcasts a refresh event
 * once the view model's success LiveData fires, or shows the error text it emits. Form state lives
 * in plain fields shared by the click handler, the plate result callback and the park event
 * handler, and initView relies on inject having already filled fromType and blackListData.
 */
package com.android.icetech.car_park.business.blacklist

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.android.icetech.base.event.BaseEventData
import com.android.icetech.base.event.EventThirdStringDTO
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.manager.ParkInfoManager
import app.picker.PickerViewPopUpWindow
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import app.ui.activity.DeviceInfo
import app.ui.DeviceUiHelper
import app.ui.ResourceUtils
import app.util.log.ToastUtils
import com.android.ellerix.base.voice.entry.CarTypeDetailEnum
import com.android.icetech.car_park.R
import com.android.icetech.car_park.business.blacklist.entry.response.FetchBlackListResponseDTO
import com.android.icetech.car_park.business.blacklist.viewmodel.BlackListCompileVM
import com.android.icetech.car_park.business.monthcard.AddPlateActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 黑名单编辑新增
 *
 */
class BlackListCompileActivity : BaseMVVMActivity<BlackListCompileVM>(), OnTitleClickListener {

    private lateinit var mTitleBarView: TitleBarView
    private lateinit var mTvParkName: TextView
    private lateinit var mTvCarType: TextView
    private lateinit var mReSelectPark: RelativeLayout
    private lateinit var mRelCarType: RelativeLayout
    private lateinit var mRelSelectPlate: RelativeLayout
    private lateinit var mTvPlateNum: TextView
    private lateinit var mTvDismiss: TextView
    private lateinit var mTvConfirm: TextView
    private lateinit var mEdName: EditText
    private lateinit var mEdFeedBack: EditText
    /**
     * Existing record supplied by the caller in edit mode. Its blackId is what save sends to
     * identify the record, and it stays null when adding.
     */
    private var blackListData: FetchBlackListResponseDTO.DataBean.DataListBean? = null

    /**
     * Mode taken from the Intent: "1" adds, and any other value takes the edit branch on save. It
     * stays empty if the extra is missing.
     */
    private var fromType: String = ""
    /**
     * Vehicle type code sent on save. The picker and the edit prefill overwrite this default with
     * a code, not the displayed label.
     */
    private var currentCarType: String = "1"
    /**
     * Park name and code start from the current park and are replaced together by the park event.
     * Only the code is sent on save.
     */
    private var parkName: String = ""
    private var parkCode: String = ""
    /**
     * Plate sent on save. It is set only by the edit prefill or by the plate screen's result,
     * never typed on this screen.
     */
    private var plate: String = ""

    /**
     * Picker labels. The chosen label is passed to CarTypeDetailEnum.selectCarIdByType to get the
     * code that is stored.
     */
    private val carTypeList = mutableListOf(
        ResourceUtils.getString(DeviceInfo.appContext, R.string.str_little_car), ResourceUtils.getString(DeviceInfo.appContext, R.string.str_large_car)
    )

    companion object {
        /** 编辑新增类型 */
        const val BLACK_LIST_COMPILE_TYPE = "BLACK_LIST_COMPILE_TYPE"

        /** 编辑新增数据 */
        const val BLACK_LIST_COMPILE_DATA = "BLACK_LIST_COMPILE_DATA"
    }

    override val layoutId: Int
        get() = R.layout.activity_black_list_compile

    /**
     * The activity itself is the listener for every row and button, and viewClick dispatches on
     * the view id.
     */
    override fun initListener() {
        mTitleBarView.setOnLeftReturnClick(this)
        mRelCarType.setOnClickListener(this)
        mReSelectPark.setOnClickListener(this)
        mRelSelectPlate.setOnClickListener(this)
        mTvDismiss.setOnClickListener(this)
        mTvConfirm.setOnClickListener(this)
    }


    override fun initView() {
        mTitleBarView = findViewById(R.id.title_bar)
        mTvParkName = findViewById(R.id.tv_park_name)
        // Defaults to the park held by ParkInfoManager, so a record saved without choosing a park
        // uses it.
        parkName = ParkInfoManager.getInstance().getParkName().toString()
        parkCode = ParkInfoManager.getInstance().getParkCode().toString()
        mTvParkName.text = ParkInfoManager.getInstance().getParkName().toString()
        mTvCarType = findViewById(R.id.tv_car_type)
        mReSelectPark = findViewById(R.id.rel_select_park)
        mRelCarType = findViewById(R.id.rel_car_type)
        mRelSelectPlate = findViewById(R.id.rel_select_plate)
        mTvPlateNum = findViewById(R.id.tv_plate_num)
        mTvDismiss = findViewById(R.id.tv_dismiss)
        mTvConfirm = findViewById(R.id.tv_save)
        mEdName = findViewById(R.id.edit_name)
        mEdFeedBack = findViewById(R.id.ed_feedback)
        when (fromType) {
            //添加
            "1" -> mTitleBarView.setTitleMessage(ResourceUtils.getString(this,R.string.str_add_record))
            //编辑
            "2" -> {
                mTitleBarView.setTitleMessage(ResourceUtils.getString(this,R.string.str_edit_record))
                // Fields are prefilled only in edit mode with a record present. The shown car type
                // is the enum's label, while currentCarType keeps the raw code.
                blackListData?.let {
                    mEdName.setText(DeviceUiHelper.nullToEmpty(it.owner))
                    mTvCarType.text = DeviceUiHelper.nullToEmpty(CarTypeDetailEnum.selectCarType(it.carType))
                    mTvPlateNum.text = DeviceUiHelper.nullToEmpty(it.plateNum)
                    mEdFeedBack.setText(DeviceUiHelper.nullToEmpty(it.reason))
                    currentCarType = it.carType.toString()
                    plate = it.plateNum.toString()
                }
            }
        }

    }

    /**
     * Reads the extras before the view is built and registers with EventBus so that onEvent can
     * receive park updates. onDestroy undoes the registration.
     */
    override fun inject() {
        intent.getStringExtra(BLACK_LIST_COMPILE_TYPE)?.let {
            fromType = it
        }
        // The extra is read twice: once to test for null and once to cast.
        if (intent.getSerializableExtra(BLACK_LIST_COMPILE_DATA) != null) {
            blackListData =
                intent.getSerializableExtra(BLACK_LIST_COMPILE_DATA) as FetchBlackListResponseDTO.DataBean.DataListBean?
        }
        EventBus.getDefault().register(this)
    }

    override fun vmAfterCreate() {
        // A non-null success closes the screen and posts the refresh key, so a listening list
        // screen can reload.
        getViewModel().fetchCompileBlackListSuccess.observe(this) {
            hideLoading()
            it?.let {
                ToastUtils.showToast(this@BlackListCompileActivity,ResourceUtils.getString(this,R.string.str_compile_success))
                finish()
                EventBus.getDefault().post(BaseEventData("EVENT_TYPE_REFRESH_BLACK_LIST", 0, false))
            }
        }
        // Both outcomes hide the loading dialog shown by save, so each request must end in one of
        // these two LiveData values.
        getViewModel().fetchRequestError.observe(this) {
            hideLoading()
            it?.let {
                ToastUtils.showToast(this@BlackListCompileActivity, it)
            }
        }
    }

    override fun viewClick(view: View) {
        when (view.id) {
            //车辆类型选择
            R.id.rel_car_type -> {
                // The picker is anchored on the title bar. On confirm it writes both the shown
                // label and the derived code.
                val pickerView = PickerViewPopUpWindow(this, mTitleBarView).build().setFocusable(false)
                    .setTitleMsg(ResourceUtils.getString(this,R.string.str_release_car_type))
                pickerView.setWheelEntries(carTypeList.toTypedArray<CharSequence>())
                    .setOnConfirmClickListener(object : PickerViewPopUpWindow.OnConfirmListener {
                        override fun onConfirm(itemName: String) {
                            mTvCarType.text = itemName
                            currentCarType = CarTypeDetailEnum.selectCarIdByType(itemName).toString()
                        }
                    }).show()
            }
            //选择车场
            R.id.rel_select_park -> {
                // Opens the park chooser by route, passing the current name and code. The choice
                // is applied only through onEvent, because onActivityResult reads no result for
                // it.
                ARouter.getInstance().build("/disaster/disasterSelectParkingActivity")
                        .withString("FETCH_PARKING_NAME", parkName)
                        .withString("FETCH_PARKING_CODE", parkCode)
                        .withBoolean("NEED_PARK_CODE", true).navigation()
            }
            //选择车牌
            R.id.rel_select_plate -> {
                // Passes FROM_TYPE 3 to AddPlateActivity. The chosen plate comes back through
                // onActivityResult under request code 200.
                val intent = Intent(this, AddPlateActivity::class.java)
                intent.putExtra("FROM_TYPE", 3)
                startActivityForResult(intent, 200)
            }

            //取消
            R.id.tv_dismiss -> {
                finish()
            }
            //保存
            R.id.tv_save -> {
                // Adding sends an empty id. Editing sends the existing blackId and silently does
                // nothing, with no dialog or message, if the record or its id is null.
                if (fromType == "1") {
                    showLoadingDialog()
                    getViewModel().requestBlackListInfo(parkCode, "", plate
                            , mEdName.text.toString(), currentCarType, mEdFeedBack.text.toString())
                } else {
                    blackListData?.blackId?.let {
                        showLoadingDialog()
                        getViewModel().requestBlackListInfo(parkCode, it, plate
                                , mEdName.text.toString(), currentCarType, mEdFeedBack.text.toString())
                    }
                }
            }
        }
    }

    override fun leftReturnOnClick() {
        finish()

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 200 is the request code used when AddPlateActivity is started for plate selection, and
        // the result code it sets on a confirmed plate; the plate shown and the plate saved are
        // updated together.
        if (requestCode == 200 && resultCode == 200) {
            plate = data?.getStringExtra("PLATE_NUM").toString()
            mTvPlateNum.text = plate
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in inject so the bus stops delivering events to this finished
        // activity.
        EventBus.getDefault().unregister(this)
    }

    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventMsg: EventThirdStringDTO) {
        // Only the park name key is handled: value1 becomes the name and value2 the code, and both
        // are updated together with the label.
        when (eventMsg.key) {
            //停车场名称更新
            "EVENT_UPDATE_PARK_NAME" -> {
                parkName = DeviceUiHelper.nullToEmpty(eventMsg.value1)
                parkCode = DeviceUiHelper.nullToEmpty(eventMsg.value2)
                mTvParkName.text = parkName
            }
        }
    }
}

/*
 * Lets the operator view and edit a car park's space counts and vacancy settings. vmAfterCreate
 * requests the free-space data, and its observer fills the totals, the per-region list and four
 * picker-backed settings. The pickers in viewClick change both the label shown and a matching code
 * field, and the submit button sends those codes through requestEditSpaceConfig. Editing free
 * spaces, either for the whole park or for one region through the adapter callback, reloads the
 * data when it succeeds. An intent flag can open the whole-park edit popup automatically the first
 * time the window gets focus.
 */
package com.android.icetech.car_park.basis.space

import android.annotation.SuppressLint
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.android.icetech.base.manager.ParkInfoManager
import com.android.icetech.base.frame.BaseFeatureActivity
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.report.ReportManager
import com.android.ellerix.base.report.entry.SelectPageReportEnum
import app.picker.HelpPopUpWindow
import app.picker.PickerViewPopUpWindow
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import app.ui.activity.DeviceInfo
import app.ui.DeviceUiHelper
import app.ui.ResourceUtils
import app.util.log.ToastUtils
import com.android.icetech.car_park.R
import com.android.icetech.car_park.basis.space.adapter.ParkSpaceUpdateAdapter
import com.android.icetech.car_park.basis.space.entry.response.FetchFreeSpaceResponseDTO
import com.android.icetech.car_park.basis.space.viewmodel.ParkSpaceUpdateVM
import app.ui.popup2.ParkSpaceUpdatePopUpWindow

/**
 * 车场-车位编辑
 */
@Route(path = "/parking/ParkSpaceUpdateActivity")
class ParkSpaceUpdateActivity : BaseMVVMActivity<ParkSpaceUpdateVM>(), OnTitleClickListener, ParkSpaceUpdateAdapter.OnItemClickListener {
    companion object {
        /**
         * Boolean intent extra key; when true, onWindowFocusChanged opens the whole-park
         * free-space popup once without a tap.
         */
        const val OPEN_FREE_SPACE_POP = "OPEN_FREE_SPACE_POP"
    }

    private lateinit var mTitleBarView: TitleBarView

    private lateinit var mRecyclerView: RecyclerView

    private lateinit var mTvAutoDelete: TextView

    private var parkSpaceUpdateAdapter: ParkSpaceUpdateAdapter? = null

    private lateinit var mTvVacancyCalculationMethod: TextView

    private lateinit var mTvAutoDeleteSelect: TextView

    private lateinit var mTvDeleteCar: TextView

    private lateinit var mTvCarCount: TextView

    private lateinit var mTvUpdate: TextView

    private lateinit var mTvCountNum: TextView

    private lateinit var mTvInNum: TextView

    private lateinit var mTvSpaceNum: TextView

    private lateinit var mLinArea: LinearLayout

    private var regionList: MutableList<FetchFreeSpaceResponseDTO.DataBean.RegionSpaceBean> = ArrayList()

    private lateinit var mRelSingleBtn: RelativeLayout

    private lateinit var mTvSelect: TextView

    /**
     * Calculation-method code: "1" for the first label in vacancyCalculationList, "2" otherwise;
     * replaced by the server value once data loads.
     */
    private var vacancyCalculation: String = "1"

    /**
     * Auto-delete days as a string; "0" is shown as the "please select" text.
     */
    private var vacancyAutoDelete: String = "0"

    /**
     * "1" for yes and "0" for no, as set from the delete-car picker.
     */
    private var vacancyDelOrderCalcSpaceFlag: String = "1"

    /**
     * "1" for yes and "2" for no; this no-code differs from the "0" used by
     * vacancyDelOrderCalcSpaceFlag.
     */
    private var vacancyIsCardCount: String = "1"

    /**
     * Makes the delayed popup check in onWindowFocusChanged run only on the first focus change.
     */
    private var isFirstIn = true


    // 空位计余方式列表
    private val vacancyCalculationList = listOf(ResourceUtils.getString(DeviceInfo.getAppContext(), R.string.str_vacancy_calculation_method1), ResourceUtils.getString(DeviceInfo.getAppContext(), R.string.str_vacancy_calculation_method2))

    // 自动删除时间
    private val autoDeleteList = listOf("7", "15", "30", "60", "90")

    // 是/否列表
    private val isSureList = listOf(ResourceUtils.getString(DeviceInfo.getAppContext(), R.string.str_release_yes), ResourceUtils.getString(DeviceInfo.getAppContext(), R.string.str_release_no))


    /**
     * Views registered in initListener pass this activity as their click listener, and this method
     * branches on the clicked view's id.
     */
    override fun viewClick(view: View) {
        when (view.id) {
            R.id.tv_auto_delete -> {
                HelpPopUpWindow(this, mTitleBarView).builder().setContentRes(R.string.str_help_space).
                        show()
            }
            R.id.tv_vacancy_calculation_method -> {
                val builder =
                        PickerViewPopUpWindow(this, mTitleBarView).build().setFocusable(false).setTitleMsg(ResourceUtils.getString(this, R.string.str_vacancy_calculation_method))
                builder.setWheelEntries(vacancyCalculationList.toTypedArray()).setOnConfirmClickListener(object : PickerViewPopUpWindow.OnConfirmClickListener {
                    override fun onConfirm(itemName: String) {
                        mTvVacancyCalculationMethod.text = itemName
                        // The code is derived by comparing the chosen label text, so it relies on
                        // the wheel entries coming from vacancyCalculationList with the same
                        // strings.
                        vacancyCalculation = if (itemName == ResourceUtils.getString(DeviceInfo.getAppContext(), R.string.str_vacancy_calculation_method1)) {
                            "1"
                        } else {
                            "2"
                        }
                    }
                }).show()
            }
            R.id.tv_auto_delete_select -> {
                val builder =
                        PickerViewPopUpWindow(this, mTitleBarView).build().setFocusable(false).setTitleMsg(ResourceUtils.getString(this, R.string.str_auto_delete_time))
                builder.setWheelEntries(autoDeleteList.toTypedArray()).setOnConfirmClickListener(object : PickerViewPopUpWindow.OnConfirmClickListener {
                    @SuppressLint("SetTextI18n")
                    override fun onConfirm(itemName: String) {
                        // The wheel holds bare numbers: picking "30" shows "30" plus the days
                        // string and stores "30" as the code.
                        mTvAutoDeleteSelect.text = itemName + ResourceUtils.getString(this@ParkSpaceUpdateActivity, R.string.str_days)
                        vacancyAutoDelete = itemName
                    }
                }).show()
            }
            R.id.tv_delete_car -> {
                val builder =
                        PickerViewPopUpWindow(this, mTitleBarView).build().setFocusable(false).setTitleMsg(ResourceUtils.getString(this, R.string.str_space_update))
                builder.setWheelEntries(isSureList.toTypedArray()).setOnConfirmClickListener(object : PickerViewPopUpWindow.OnConfirmClickListener {
                    override fun onConfirm(itemName: String) {
                        mTvDeleteCar.text = itemName
                        // Picking the yes label stores "1"; any other label stores "0".
                        vacancyDelOrderCalcSpaceFlag = if (itemName == ResourceUtils.getString(DeviceInfo.getAppContext(), R.string.str_release_yes)) "1" else "0"
                    }
                }).show()
            }
            R.id.tv_month_card_car_space -> {
                val builder =
                        PickerViewPopUpWindow(this, mTitleBarView).build().setFocusable(false).setTitleMsg(ResourceUtils.getString(this, R.string.str_count_car))
                builder.setWheelEntries(isSureList.toTypedArray()).setOnConfirmClickListener(object : PickerViewPopUpWindow.OnConfirmClickListener {
                    override fun onConfirm(itemName: String) {
                        mTvCarCount.text = itemName
                        // Picking the yes label stores "1"; any other label stores "2".
                        vacancyIsCardCount = if (itemName == ResourceUtils.getString(DeviceInfo.getAppContext(), R.string.str_release_yes)) "1" else "2"
                    }
                }).show()
            }
            R.id.tv_update -> {//更新车位按钮
                ParkSpaceUpdatePopUpWindow(this, mTitleBarView).builder().setOnConfirmClickListener(object : ParkSpaceUpdatePopUpWindow.OnConfirmClickListener {
                    override fun onConfirm(num: String) {
                        // An empty entry is ignored, so no loading dialog is opened that no
                        // response would close.
                        if (ResourceUtils.isNotEmpty(num)) {
                            showLoadingDialog()
                            mViewModel.requestEditFreeSpace(num)
                        }
                    }

                }).show()
            }
            R.id.rel_single_btn -> {//确定提交单独设置
                showLoadingDialog()
                mViewModel.requestEditSpaceConfig(vacancyCalculation, vacancyDelOrderCalcSpaceFlag, vacancyIsCardCount, vacancyAutoDelete)
            }
            R.id.tv_select -> {//查看详情
                val postcard = ARouter.getInstance().build("/parking/statementDataActivity")
                // Opens the detail page without a region extra, unlike the per-region path in
                // onItemClickListener.
                postcard.withInt("WEB_KEY_TYPE", 1).navigation()
            }
            else -> {}
        }
    }

    override val layoutId: Int
        get() = R.layout.activity_park_space_update

    override fun initListener() {
        mTitleBarView.setOnLeftReturnClick(this)
        mTvAutoDelete.setOnClickListener(this)
        mTvVacancyCalculationMethod.setOnClickListener(this)
        mTvAutoDeleteSelect.setOnClickListener(this)
        mTvDeleteCar.setOnClickListener(this)
        mTvCarCount.setOnClickListener(this)
        mTvUpdate.setOnClickListener(this)
        mRelSingleBtn.setOnClickListener(this)
        mTvSelect.setOnClickListener(this)
        // Depends on initView having already run: the lateinit views would throw, and a null
        // adapter would silently skip listener setup.
        parkSpaceUpdateAdapter?.setOnItemClickListener(this)
    }

    override fun initView() {
        mTitleBarView = findViewById(R.id.title_bar)
        mRecyclerView = findViewById(R.id.recycler_view)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        // The adapter is created empty here; rows arrive only after the first free-space response.
        parkSpaceUpdateAdapter = ParkSpaceUpdateAdapter(this)
        mRecyclerView.adapter = parkSpaceUpdateAdapter
        mTvAutoDelete = findViewById(R.id.tv_auto_delete)
        mTvVacancyCalculationMethod = findViewById(R.id.tv_vacancy_calculation_method)
        mTvAutoDeleteSelect = findViewById(R.id.tv_auto_delete_select)
        mTvDeleteCar = findViewById(R.id.tv_delete_car)
        mTvCarCount = findViewById(R.id.tv_month_card_car_space)
        mTvUpdate = findViewById(R.id.tv_update)
        mTvCountNum = findViewById(R.id.tv_count_num)
        mTvInNum = findViewById(R.id.tv_in_count)
        mTvSpaceNum = findViewById(R.id.tv_space_num)
        mLinArea = findViewById(R.id.lin_area)
        mRelSingleBtn = findViewById(R.id.rel_single_btn)
        mTvSelect = findViewById(R.id.tv_select)
    }

    override fun inject() {

    }

    @SuppressLint("SetTextI18n")
    override fun vmAfterCreate() {
        // The loading dialog opened here is closed by the success observer or by the error
        // observer.
        showLoadingDialog()
        mViewModel.requestFreeSpace()
        mViewModel.fetchFreeSpaceSuccess.observe(this) {
            hideLoading()
            it?.data?.let { t ->
                mTvCountNum.text = DeviceUiHelper.nullToEmpty(t.totalPark)
                mTvInNum.text = DeviceUiHelper.nullToEmpty(t.inparkNum)
                mTvSpaceNum.text = DeviceUiHelper.nullToEmpty(t.freeSpace)
                // When regions exist, the whole-park update button is hidden and the region list
                // is shown, so edits go per region; a null or empty list does the reverse.
                t.regionSpace?.let { regions ->
                    if (regions.isNotEmpty()) {
                        if (regionList.size > 0) {
                            regionList.clear()
                            parkSpaceUpdateAdapter?.notifyItemRangeRemoved(0, regionList.size)
                        }
                        regionList.addAll(regions)
                        mTvUpdate.visibility = View.INVISIBLE
                        mLinArea.visibility = View.VISIBLE
                        // Reassigns the shared list and redraws every row, so stale rows from a
                        // previous load are not kept.
                        parkSpaceUpdateAdapter?.data = regionList
                        parkSpaceUpdateAdapter?.notifyDataSetChanged()
                    } else {
                        mTvUpdate.visibility = View.VISIBLE
                        mLinArea.visibility = View.GONE
                    }
                } ?: also {
                    mTvUpdate.visibility = View.VISIBLE
                    mLinArea.visibility = View.GONE
                }


                // 计算方式
                mTvVacancyCalculationMethod.text = if (t.calcSpaceMethod == "1") ResourceUtils.getString(this, R.string.str_vacancy_calculation_method1) else ResourceUtils.getString(this, R.string.str_vacancy_calculation_method2)
                // The response values seed the code fields, so submitting without touching a
                // picker sends back what was loaded.
                vacancyCalculation = t.calcSpaceMethod.toString()
                // 为0时显示“请选择”
                if (t.autoDelete != "0") {
                    mTvAutoDeleteSelect.text = DeviceUiHelper.nullToEmpty(t.autoDelete.toString()) + ResourceUtils.getString(this, R.string.str_days)
                } else {
                    mTvAutoDeleteSelect.text = ResourceUtils.getString(this, R.string.str_please_select)
                }
                vacancyAutoDelete = t.autoDelete.toString()
                mTvDeleteCar.text = if (t.delOrderCalcSpaceFlag.toString() == "1") ResourceUtils.getString(DeviceInfo.getAppContext(), R.string.str_release_yes) else ResourceUtils.getString(DeviceInfo.getAppContext(), R.string.str_release_no)
                vacancyDelOrderCalcSpaceFlag = t.delOrderCalcSpaceFlag.toString()
                // 是否统计包月车空位数
                mTvCarCount.text = if (t.isCardcount.toString() == "1") ResourceUtils.getString(DeviceInfo.getAppContext(), R.string.str_release_yes) else ResourceUtils.getString(DeviceInfo.getAppContext(), R.string.str_release_no)
                vacancyIsCardCount = t.isCardcount.toString()
            }
        }
        // Per-region edit result: shows a toast, then reopens the loading dialog and reloads so
        // counts and regions reflect the change.
        mViewModel.fetchEditFreeSpaceNewSuccess.observe(this) {
            hideLoading()
            if (it != null) {
                ToastUtils.showToast(this, ResourceUtils.getString(this, R.string.str_compile_success))
                // 重新刷新界面
                showLoadingDialog()
                mViewModel.requestFreeSpace()
            }
        }
        // Whole-park edit result: no toast; the list is emptied and then reloaded, and the
        // response observer refills it.
        mViewModel.fetchEditFreeSpaceSuccess.observe(this) {
            hideLoading()
            if (it != null) {
                // 重新刷新界面
                if (regionList.size > 0) {
                    // The removal is notified before clear(), so the range still covers the old
                    // row count.
                    parkSpaceUpdateAdapter?.notifyItemRangeRemoved(0, regionList.size)
                    regionList.clear()
                }
                mViewModel.requestFreeSpace()
            }
        }
        // Settings save success ends the page after the toast instead of reloading.
        mViewModel.fetchEditSpaceConfigSuccess.observe(this) {
            hideLoading()
            if (it != null) {
                ToastUtils.showToast(this, ResourceUtils.getString(this, R.string.str_compile_success))
                finish()
            }
        }

        // Any failed request ends here: the dialog is hidden and the non-null message is shown as
        // a toast.
        mViewModel.fetchRequestError.observe(this) {
            hideLoading()
            it?.let { t ->
                ToastUtils.showToast(this, t)
            }
        }

        // 页面统计
        ReportManager.put(SelectPageReportEnum.create("SELECT_PARKING_SPACE_UPDATE_PAGE", ParkInfoManager.instance.getParkId().toString()))
    }

    override fun leftReturnOnClick() {
        finish()
    }

    override fun onItemClickListener(view: View, position: Int) {
        // A region with a null id opens nothing; otherwise the detail page opens filtered to that
        // region.
        val regionId = regionList[position].regionId
        if (regionId != null) {
            val postcard = ARouter.getInstance().build("/parking/statementDataActivity")
            postcard.withInt("WEB_KEY_TYPE", 1).withString("WEB_KEY_REGION", regionId).navigation()
        }
    }

    /**
     * Opens the edit popup for one region; the region id is read from regionList again when the
     * user confirms.
     */
    override fun onUpdateSpaceClickListener(view: View, position: Int) {
        val bean = regionList[position]
        ParkSpaceUpdatePopUpWindow(this, mTitleBarView).builder().setOnConfirmClickListener(object : ParkSpaceUpdatePopUpWindow.OnConfirmClickListener {
            override fun onConfirm(num: String) {
                if (ResourceUtils.isNotEmpty(num)) {
                    showLoadingDialog()
                    mViewModel.requestEditFreeSpaceNew(num, regionList[position].regionId.toString())
                }
            }

        }).show()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (isFirstIn) {
            // Runs the popup check after the delay passed to setGlobalScopeThread, so the popup
            // can anchor to the title bar once the window is shown.
            setGlobalScopeThread(500, object : BaseFeatureActivity.MainThreadListener {
                override fun onMainThread() {
                    if (intent.getBooleanExtra(OPEN_FREE_SPACE_POP, false)) {
                        ParkSpaceUpdatePopUpWindow(this@ParkSpaceUpdateActivity, mTitleBarView).builder().setOnConfirmClickListener(object : ParkSpaceUpdatePopUpWindow.OnConfirmClickListener {
                            override fun onConfirm(num: String) {
                                if (ResourceUtils.isNotEmpty(num)) {
                                    showLoadingDialog()
                                    mViewModel.requestEditFreeSpace(num)
                                }
                            }

                        }).show()
                    }
                }

            })
            // Cleared right after scheduling, so later focus changes, such as returning from a
            // popup, don't open the popup again.
            isFirstIn = false
        }
    }
}

/*
 * Runs a batch renewal of month cards whose ids arrive as a list extra. On creation it asks the
 * view model for the park's products and for a renewal task, and every later price request and
 * submission is keyed by the returned task id. Three check boxes pick the renewal method, and any
 * change of method, product, daily fee or end date requests a new price, which the
 * calculatePriceLiveData observer writes into the money label. Paying submits at once, or, once an
 * EVENT_TYPE_RENEW event has arrived, first fetches a preview and submits from its confirm dialog;
 * success posts a refresh event and closes the screen, while a conflict opens the conflict screen.
 */
package com.android.icetech.car_park.business.monthcard

import android.annotation.SuppressLint
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.icetech.base.event.BaseEventData
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.manager.ParkInfoManager
import app.picker.PickerViewPopUpWindow
import app.picker.RemindPopUpWindow
import com.android.icetech.base.ui.timerpicker.YMDCustomDatePicker
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import app.util.time.DateUtils
import com.android.icetech.base.utils.edit.EditTextHelper
import app.ui.ResourceUtils
import app.util.log.ToastUtils
import com.android.icetech.car_park.R
import com.android.icetech.car_park.business.monthcard.entry.response.MonthCardProductNameResponseDTO
import com.android.icetech.car_park.business.monthcard.viewmodel.MonthCardBatchRenewalVM

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The activity is its own click listener and the TextWatcher of the daily fee field, so viewClick
 * and onTextChanged receive all user input.
 */
class MonthCardBatchRenewalActivity : BaseMVVMActivity<MonthCardBatchRenewalVM>(), OnTitleClickListener,
    TextWatcher {
    private lateinit var mTitleBarView: TitleBarView
    private lateinit var mTvSize: TextView
    private lateinit var mIvCheck1: ImageView
    private lateinit var mIvCheck2: ImageView
    private lateinit var mIvCheck3: ImageView
    private lateinit var mIvCheck4: ImageView
    private lateinit var mIvCheck5: ImageView
    private lateinit var mEdFree: EditText
    private lateinit var mTvSelectTime: TextView
    private lateinit var mTvSelectCombo: TextView
    private lateinit var mRelSelectCombo: RelativeLayout
    private lateinit var mTvMoney: TextView
    private lateinit var mTvPreviewDetails: TextView
    private lateinit var mTvPay: TextView
    private lateinit var mLinSelectTime: LinearLayout
    private lateinit var mTvCombo2: TextView
    private lateinit var mLinFreeType: LinearLayout
    /**
     * Counts confirms that hit a duplicated product name. It is reset when a different
     * duplicated name is confirmed, so each name starts its rotation from the first match.
     */
    private var countNum = 0
    /**
     * Holds the duplicated name that the current countNum rotation belongs to; confirming a
     * different duplicated name replaces it and restarts the count.
     */
    private var countName = ""

    //是否直接续费
    private var isShowNow = false

    override val layoutId: Int
        get() = R.layout.activity_month_card_batch_renewal

    /**
     * Built once in initDatePicker and reused for every tap on the time row.
     */
    private var startTimeCustomDatePicker: YMDCustomDatePicker? = null


    /**
     * 初始化时间和时间选择器
     */
    private fun initDatePicker() {
        // Handles a picked end date: it validates it against today, stores it, and recalculates
        // the price only when a daily fee is also entered.
        val callback = object : YMDCustomDatePicker.OnDateSelectedListener {
            override fun onDateSelected(dateTimeString: String) {
                // Only the first ten characters, the date part, of both values are compared, so
                // the time of day takes no part in the check.
                val currentDateTime = DateUtils.getCurrentDateTime().substring(0, 10)
                val dateTime = dateTimeString.substring(0, 10)
                val dateRangeValid = DateUtils.isDateRangeValid(currentDateTime, dateTime)
                if (!dateRangeValid) {
                    ToastUtils.showToast(
                        this@MonthCardBatchRenewalActivity,
                        "截止日期不能小于当前时间"
                    )
                    // Returning here leaves endTime and the label untouched, so the tv_pay check
                    // still sees the placeholder text if no valid date was ever picked.
                    return
                }
                endTime = dateTimeString.substring(0, 10)
                mTvSelectTime.text = endTime
                if (ResourceUtils.isNotEmpty(mEdFree.text.toString()) && ResourceUtils.isNotEmpty(
                        endTime
                    )
                ) {
                    // This path shows the loading dialog, which the price observer hides; the fee
                    // TextWatcher requests the same price without showing it.
                    showLoadingDialog()
                    mViewModel.calculatePrice(taskId, "3", "2", "", endTime, mEdFree.text.toString())
                } else {
                    mTvMoney.text = "0.0"
                }
            }
        }

        val currentDateTime = DateUtils.getCurrentDateTime()
        // The year-month prefix plus "-01 00:00:00" makes the picker's earliest selectable date
        // the first day of the current month.
        val yearMonth = currentDateTime.substring(0, 7)
        startTimeCustomDatePicker =
            YMDCustomDatePicker(this, callback, "$yearMonth-01 00:00:00", "2028-01-31 23:59:59")
        startTimeCustomDatePicker?.title = ResourceUtils.getString(this, R.string.str_start_time)
    }

    /**
     * Each method box recalculates the price for its method, stores renewMethod, shows only the
     * input rows that method needs and redraws the three boxes as a single choice.
     */
    override fun viewClick(view: View) {
        when (view.id) {
            R.id.iv_check1 -> {
                // Method 1 needs no extra input, so the price is requested immediately, without a
                // loading dialog.
                mViewModel.calculatePrice(taskId, "1", "", "", "", "")
                renewMethod = "1"
                mRelSelectCombo.visibility = View.GONE
                mLinFreeType.visibility = View.GONE
                mIvCheck1.setImageResource(R.drawable.ic_select_check_box)
                mIvCheck2.setImageResource(R.drawable.ic_un_select_check_box)
                mIvCheck3.setImageResource(R.drawable.ic_un_select_check_box)
            }

            R.id.iv_check2 -> {
                // Reuses a product picked earlier, so switching back to method 2 restores its
                // price; with none picked the money shows zero.
                if (ResourceUtils.isNotEmpty(productId)) {
                    mViewModel.calculatePrice(taskId, "2", "", productId, "", "")
                } else {
                    mTvMoney.text = "0.0"
                }
                renewMethod = "2"
                mRelSelectCombo.visibility = View.VISIBLE
                mLinFreeType.visibility = View.GONE
                mIvCheck2.setImageResource(R.drawable.ic_select_check_box)
                mIvCheck1.setImageResource(R.drawable.ic_un_select_check_box)
                mIvCheck3.setImageResource(R.drawable.ic_un_select_check_box)
            }

            R.id.iv_check3 -> {
                // Method 3 reuses the fee and end date already entered; until both exist the money
                // shows zero.
                if (ResourceUtils.isNotEmpty(mEdFree.text.toString()) && ResourceUtils.isNotEmpty(
                        endTime
                    )
                ) {
                    mViewModel.calculatePrice(
                        taskId,
                        "3",
                        "2",
                        "",
                        endTime,
                        mEdFree.text.toString()
                    )
                } else {
                    mTvMoney.text = "0.0"
                }
                renewMethod = "3"
                mRelSelectCombo.visibility = View.GONE
                mLinFreeType.visibility = View.VISIBLE
                mIvCheck3.setImageResource(R.drawable.ic_select_check_box)
                mIvCheck1.setImageResource(R.drawable.ic_un_select_check_box)
                mIvCheck2.setImageResource(R.drawable.ic_un_select_check_box)
            }

            R.id.rel_select_combo -> {
                // productNameList stays empty until productNameLiveData delivers, so before that
                // only a toast is shown.
                if (productNameList.size > 0) {
                    PickerViewPopUpWindow(this@MonthCardBatchRenewalActivity, mTitleBarView).build()
                        .setTitleMsg(
                            ResourceUtils.getString(
                                this,
                                R.string.str_month_card_warn27
                            )
                        )
                        .setFocusable(true)
                        .setWheelEntries(productNameList.toTypedArray<CharSequence>())
                        .setOnConfirmClickListener(object :
                            PickerViewPopUpWindow.OnConfirmListener {
                            override fun onConfirm(value: String) {
                                mTvSelectCombo.text = value
                                // Names can repeat across products, so every product whose name
                                // equals the picked wheel text is collected.
                                val tempList = mutableListOf<MonthCardProductNameResponseDTO.DataBean>()
                                for (item in productList) {
                                    if (item.productName == value) {
                                        tempList.add(item)
                                    }
                                }
                                if (tempList.size > 1) {
                                    if (countName != value) {
                                        countName = value
                                        countNum = 0
                                    }
                                    // Repeated confirms of a duplicated name cycle through its
                                    // matches: with two products named A, the first confirm picks
                                    // index 0 % 2 = 0, the second 1 % 2 = 1, the third 2 % 2 = 0
                                    // again.
                                    productId =
                                        "${tempList[countNum % tempList.size].productId}"
                                    countNum += 1
                                    if (ResourceUtils.isNotEmpty(productId)) {
                                        showLoadingDialog()
                                        mViewModel.calculatePrice(taskId, "2", "", productId, "", "")
                                    } else {
                                        mTvMoney.text = "0.0"
                                    }
                                } else if (tempList.isNotEmpty()) {
                                    // A single match gives its product id directly.
                                    productId = "${tempList.first().productId}"
                                    if (ResourceUtils.isNotEmpty(productId)) {
                                        showLoadingDialog()
                                        mViewModel.calculatePrice(taskId, "2", "", productId, "", "")
                                    } else {
                                        mTvMoney.text = "0.0"
                                    }
                                } else {
                                    // No product carries the picked name, so no price can be
                                    // requested.
                                    mTvMoney.text = "0.0"
                                }
                            }
                        }).show()
                } else {
                    ToastUtils.showToast(
                        this,
                        ResourceUtils.getString(this, R.string.str_tip_select_combo)
                    )
                }
            }

            R.id.lin_select_time -> {
                startTimeCustomDatePicker?.show(DateUtils.getCurrentDateTime())
            }

            R.id.tv_pay -> {
                // Checks the inputs the chosen method needs before anything is sent; method 1 has
                // none.
                if (renewMethod == "2" && !ResourceUtils.isNotEmpty(productId)) {
                    ToastUtils.showToast(this, "请选择套餐")
                    return
                }
                if (renewMethod == "3") {
                    if (!ResourceUtils.isNotEmpty(mEdFree.text.toString())) {
                        ToastUtils.showToast(this, "请填写每日费用")
                        return
                    }
                    // The label still holding the placeholder text means no valid end date was
                    // ever accepted by the picker callback.
                    if (mTvSelectTime.text.toString() == ResourceUtils.getString(this, R.string.str_please_select)) {
                        ToastUtils.showToast(this, "请选择截止日期")
                        return
                    }
                }
                // isShowNow is set to true only by onEvent; after that, paying goes through the
                // preview dialog, whose confirm button calls submitRenew.
                if (!isShowNow) {
                    showLoadingDialog()
                    mViewModel.submitRenew(taskId)
                } else {
                    showLoadingDialog()
                    mViewModel.fetchPreviewDetail(taskId)
                }
            }

            R.id.tv_preview_details -> {
                // Method 3 inputs are checked before opening the preview; the preview screen
                // receives only the task id.
                if (renewMethod == "3") {
                    if (!ResourceUtils.isNotEmpty(mEdFree.text.toString())) {
                        ToastUtils.showToast(this, "请输入每日费用!")
                        return
                    }
                    if (mTvSelectTime.text.toString() == ResourceUtils.getString(
                            this,
                            R.string.str_please_select
                        )
                    ) {
                        ToastUtils.showToast(this, "请选择截止日期!")
                        return
                    }
                }
                val intent = Intent(this, MonthCardPreviewDetailActivity::class.java)
                intent.putExtra("TASK_ID", taskId)
                startActivity(intent)
            }
        }
    }

    /**
     * mIvCheck4 and mIvCheck5 get no click listener here, so viewClick handles only the views
     * registered below.
     */
    override fun initListener() {
        mTitleBarView.setOnLeftReturnClick(this)
        mIvCheck1.setOnClickListener(this)
        mIvCheck2.setOnClickListener(this)
        mIvCheck3.setOnClickListener(this)
        mRelSelectCombo.setOnClickListener(this)
        mLinSelectTime.setOnClickListener(this)
        mTvPay.setOnClickListener(this)
        mTvPreviewDetails.setOnClickListener(this)
        mEdFree.addTextChangedListener(this)
    }

    override fun initView() {
        mTitleBarView = findViewById(R.id.title_bar)
        mTvSize = findViewById(R.id.tv_size)
        // Shows the size of renewIdList as it stands when initView runs.
        mTvSize.text = "${renewIdList.size}"
        mIvCheck1 = findViewById(R.id.iv_check1)
        mIvCheck2 = findViewById(R.id.iv_check2)
        mIvCheck3 = findViewById(R.id.iv_check3)
        mTvCombo2 = findViewById(R.id.tv_combo2)
        mLinFreeType = findViewById(R.id.lin_free_type)
        mIvCheck4 = findViewById(R.id.iv_check4)
        mIvCheck5 = findViewById(R.id.iv_check5)
        mEdFree = findViewById(R.id.ed_free)
        EditTextHelper.setupFilter(mEdFree)
        mTvSelectTime = findViewById(R.id.tv_select_time)
        mRelSelectCombo = findViewById(R.id.rel_select_combo)
        mTvSelectCombo = findViewById(R.id.tv_select_combo)
        mTvMoney = findViewById(R.id.tv_money)
        mTvPreviewDetails = findViewById(R.id.tv_preview_details)
        mTvPay = findViewById(R.id.tv_pay)
        mLinSelectTime = findViewById(R.id.lin_select_time)
        // Runs after mEdFree and mTvSelectTime are bound, because the picker callback reads both.
        initDatePicker()
    }


    override fun inject() {
        // Registration is paired with the unregister in onDestroy; onEvent receives events only in
        // between.
        EventBus.getDefault().register(this)
        // MONTH_IDS carries the ids of the cards to renew; without the extra renewIdList stays
        // empty.
        val listExtra = intent.getSerializableExtra(MONTH_IDS)
        listExtra?.let {
            renewIdList = (listExtra as List<String>).toMutableList()
        }
    }

    override fun vmAfterCreate() {
        showLoadingDialog()
        // Product names and the task are requested together; the loading dialog is hidden by
        // whichever observer fires first.
        mViewModel.fetchProductNames("${ParkInfoManager.getInstance().parkId}")
        mViewModel.createTask(renewIdList)
        // The confirm text uses the preview's total and the amount already in mTvMoney, so it
        // shows the last calculated price.
        mViewModel.previewDetailLiveData.observe(this) {
            hideLoading()
            if (it != null) {
                RemindPopUpWindow(this, mTitleBarView)
                    .initView()
                    .setFocusable(true)
                    .setContentMsg("续费数量 ${it.data!!.total} 条，合计 ${mTvMoney.text} 元")
                    .setDefaultLeftClick()
                    .setRightOnClickListener(object : RemindPopUpWindow.OnRightClickListener {
                        override fun onRightClick() {
                            showLoadingDialog()
                            mViewModel.submitRenew(taskId)
                        }
                    }).show()
            }
        }
        mViewModel.submitLiveData.observe(this) {
            hideLoading()
            if (it != null) {
                ToastUtils.showToast(this,
                    ResourceUtils.getString(this, R.string.str_deleta_all8))
                // Tells other EventBus subscribers to refresh before this screen closes.
                EventBus.getDefault().post(BaseEventData("EVENT_TYPE_REFRESH_AND_RENEW", 0, true))
                finish()
            }
        }
        // A conflicting submission opens the conflict screen for the same task and keeps this
        // screen open.
        mViewModel.conflictLiveData.observe(this) {
            hideLoading()
            if (it != null) {
                //提交续费冲突。跳转去处理冲突
                val intent = Intent(this, MonthCardRenewalConflictActivity::class.java)
                intent.putExtra("TASK_ID", taskId)
                startActivity(intent)
            }
        }
        mViewModel.createTaskLiveData.observe(this) {
            hideLoading()
            if (it != null) {
                // Every later price and submit call needs this id, so the first price request, for
                // the default method 1, is made only here.
                taskId = it.data?.taskId.toString()
                mViewModel.calculatePrice(taskId, "1", "", "", "", "")
            }
        }
        mViewModel.calculatePriceLiveData.observe(this) {
            hideLoading()
            // A response without sumPrice leaves the previous amount on screen.
            if (it != null && it.data != null && it.data?.sumPrice != null) {
                currentPrice = it.data?.sumPrice.toString()
                mTvMoney.text = currentPrice
            }
        }
        mViewModel.productNameLiveData.observe(this) {
            hideLoading()
            // productList and productNameList are appended in the same order, so index i of the
            // wheel names matches product i.
            if (it != null && it.data != null && it.data!!.isNotEmpty()) {
                productList.addAll(it.data!!)
                for (index in it.data!!.indices) {
                    productNameList.add(it.data!![index].productName.toString())
                }
            }
        }
        mViewModel.errorMsgLiveData.observe(this) {
            hideLoading()
            if (it != null) {
                ToastUtils.showToast(this, it)
            }
        }
    }

    override fun leftReturnOnClick() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters from the EventBus registration made in inject.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Full product records; the wheel shows only names, and onConfirm maps a picked name back to
     * ids through this list.
     */
    private var productList = mutableListOf<MonthCardProductNameResponseDTO.DataBean>()
    private var productNameList = mutableListOf<String>()
    /**
     * Product id of the selected package, kept as a string because it is built by string
     * interpolation.
     */
    private var productId = ""
    private var renewMethod = "1" //续费方式：2 需选择套餐，3 需填写每日费用和截止日期
    /**
     * Set only by the picker callback, and only with a date not before today.
     */
    private var endTime = ""
    /**
     * Stays empty until createTaskLiveData delivers a task.
     */
    private var taskId = ""
    /**
     * Mirrors the last sumPrice shown in mTvMoney.
     */
    private var currentPrice = ""
    private var renewIdList = mutableListOf<String>()


    /**
     * Delivered on the main thread, so views and the view model can be used directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    fun onEvent(eventMsg: BaseEventData) {
        when (eventMsg.type) {
            "EVENT_TYPE_RENEW" -> {
                // Recomputing the price for the current method refreshes mTvMoney before the
                // preview dialog quotes it.
                isShowNow = true
                //直接续费。先调用续费预览，再调用提交接口。
                when (renewMethod) {
                    "1" -> {
                        showLoadingDialog()
                        mViewModel.calculatePrice(taskId, "1", "", "", "", "")
                    }
                    "2" -> {
                        showLoadingDialog()
                        mViewModel.calculatePrice(taskId, "2", "", productId, "", "")
                    }
                    "3" -> {
                        showLoadingDialog()
                        mViewModel.calculatePrice(taskId, "3", "2", "", endTime, mEdFree.text.toString())
                    }
                }
            }
        }
    }


    /**
     * Every edit of the daily fee recalculates the method 3 price once an end date exists;
     * clearing the field resets the money to zero.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (ResourceUtils.isNotEmpty(mEdFree.text.toString()) && ResourceUtils.isNotEmpty(
                endTime
            )
        ) {
            mViewModel.calculatePrice(taskId, "3", "2", "", endTime, mEdFree.text.toString())
        } else {
            mTvMoney.text = "0.0"
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun afterTextChanged(s: Editable?) {

    }

    companion object {
        /**
         * Intent extra key under which callers pass the list of card ids to renew.
         */
        const val MONTH_IDS = "MONTH_IDS"
    }


}

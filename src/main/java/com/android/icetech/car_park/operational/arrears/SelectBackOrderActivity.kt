/*
 * Shows the unpaid records fetched for a plate or order number, lets the user pick a subset, and
 * hands the picked records back to the caller or deletes them on the server. inject copies the
 * intent extras into fields, and vmAfterCreate then sends the list request and registers observers
 * for the list, delete, video and error results from the view model. mNotPayRecordList holds every
 * record shown by the adapter, and mSelectNotPayRecordList holds the picked ones, each also marked
 * through its isSelect flag. The item-click, select-all and confirm handlers keep the two lists,
 * the flags, the count text, the money text and the select-all icon in step.
 */
package com.android.icetech.car_park.operational.arrears

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.android.icetech.base.event.EventFetchAisleIDAndRefreshView
import com.android.icetech.base.event.FetchNotPayListResponseDTO
import com.android.icetech.base.event.NotPaidEventDTO
import app.exception.ExceptionFragment
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.manager.ParkInfoManager
import com.android.icetech.base.ui.msg.MsgView
import app.picker.RemindPopUpWindow
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import app.ui.ResourceUtils
import d.c.a.b.r.text.SpanUtils
import app.util.log.ToastUtils
import com.android.icetech.base.voice.StuckVehicleManagerActivity
import com.android.icetech.car_park.R
import app.arrears.adapter.SelectBackOrderAdapter
import com.android.icetech.car_park.operational.arrears.entry.response.FetchChainVideoResponseDTO
import com.android.icetech.car_park.operational.arrears.viewmodel.SelectBackOrderVM
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus

/**
 * ARouter opens this screen through this path, and the caller's intent extras (PLATE_NUM,
 * ORDER_NUM, PAID_ORDERS, FROM_TYPE, aisle code) decide what is fetched and what starts out
 * selected.
 */
@Route(path = "/parking/selectBackOrderActivity")
class SelectBackOrderActivity : BaseMVVMActivity<SelectBackOrderVM>(), OnTitleClickListener, SelectBackOrderAdapter.OnItemClickListener {
    /**
     * Running sum of the selected records' totalPrice. The item-click, select-all and confirm
     * handlers rebuild it from mSelectNotPayRecordList, and confirm posts its string form.
     */
    private var totalMoney: Double = 0.0
    /**
     * Sum used only when PAID_ORDERS was passed in: it adds the prices of the records whose
     * orderNum matches one of those order numbers.
     */
    private var totalPrice: Double = 0.0
    private var selectBackOrderAdapter: SelectBackOrderAdapter? = null
    /**
     * Order numbers the caller already chose. When it is non-empty, only matching records start
     * out selected; when it is empty, every record starts out selected.
     */
    private var paidOrderList: MutableList<String> = arrayListOf()
    /**
     * Sent unchanged as the last argument of the delete request.
     */
    private var aisleCode = ""

    // 进入页面的类型区分
    private var type = ""

    // 入参
    private var plateNum = ""
    private var orderNum = ""

    /**
     * Every fetched record, in adapter order, so the position from an item click indexes straight
     * into this list.
     */
    private var mNotPayRecordList: MutableList<FetchNotPayListResponseDTO.DataBean.DataListBean> = ArrayList()

    /**
     * Rebuilt from scratch each time a delete is confirmed, so ids from an earlier attempt are
     * never resent.
     */
    private var mIds: MutableList<Int> = arrayListOf()
    /**
     * Holds the same record objects as mNotPayRecordList. Its size is compared with that list's
     * size to decide whether the select-all icon shows checked.
     */
    private var mSelectNotPayRecordList: MutableList<FetchNotPayListResponseDTO.DataBean.DataListBean> = arrayListOf()

    /**
     * Extra keys read in inject and the tag carried by the NotPaidEventDTO that confirm posts.
     */
    companion object {
        const val EVENT_NOT_PAY = "EVENT_NOT_PAY"

        const val PAID_ORDERS = "PAID_ORDERS"
        const val FROM_TYPE = "FROM_TYPE"
        const val ORDER_NUM = "ORDER_NUM"
    }

    override val layoutId: Int
        get() = R.layout.activity_select_back_order

    /**
     * Uses the views and the adapter assigned in initView, so initView must run first. Otherwise
     * the lateinit reads throw, and the safe call on the still-null adapter would skip the item
     * listener.
     */
    override fun initListener() {
        mBtnDelete.setOnClickListener(this)
        mIvAllCheck.setOnClickListener(this)
        mTvAllCheck.setOnClickListener(this)
        mBtnConfirm.setOnClickListener(this)
        mTitleBarView.setOnLeftReturnClick(this)
        selectBackOrderAdapter?.setOnItemClickListener(this)
    }

    /**
     * Looks up every view and attaches a vertical LinearLayoutManager and the adapter before any
     * data arrives. The adapter starts empty until the list observer calls setData.
     */
    override fun initView() {
        mTitleBarView = findViewById(R.id.title_bar)
        mTvCount = findViewById(R.id.tv_count)
        mTvPaidPrice = findViewById(R.id.tv_paid_price)
        mRecyclerView = findViewById(R.id.recycler_view)
        val linearLayoutManager = LinearLayoutManager(this)
        mRecyclerView.layoutManager = linearLayoutManager
        selectBackOrderAdapter = SelectBackOrderAdapter(this)
        mRecyclerView.adapter = selectBackOrderAdapter
        mFrameLayout = findViewById(R.id.frame_layout)
        mIvAllCheck = findViewById(R.id.iv_all_check)
        mTvAllCheck = findViewById(R.id.tv_all_check)
        mTvMoney = findViewById(R.id.tv_money)
        mTvCountNum = findViewById(R.id.tv_count_num)
        mBtnDelete = findViewById(R.id.btn_delete)
        mBtnConfirm = findViewById(R.id.btn_confirm)
        mViewMsg = findViewById(R.id.view_msg)
        mViewMsg.setText("?")
    }

    /**
     * Each extra is copied only when present, so a missing one leaves the default: an empty
     * string, or an empty list for PAID_ORDERS, which means everything starts out selected.
     */
    override fun inject() {
        intent.getStringExtra("PLATE_NUM")?.let {
            plateNum = it
        }
        intent.getStringExtra(ORDER_NUM)?.let {
            orderNum = it
        }
        // The ArrayList read from the intent becomes the field itself.
        intent.getStringArrayListExtra(PAID_ORDERS)?.let {
            paidOrderList = it
        }
        intent.getStringExtra(StuckVehicleManagerActivity.AISLE_CODE)?.let {
            aisleCode = it
        }
        intent.getStringExtra(FROM_TYPE)?.let {
            type = it
        }
    }

    @SuppressLint("SetTextI18n")
    override fun vmAfterCreate() {
        // 请求补单信息
        showLoadingDialog()
        // Fires the list request with the fields filled in by inject. The loading dialog shown
        // just before it is hidden by whichever observer below gets a result.
        mViewModel.requestBackOrderList(plateNum, orderNum, type)

        // 补单信息请求成功
        mViewModel.fetchBackOrderListSuccess.observe(this, Observer {
            hideLoading()
            // The view model delivers raw JSON. Gson returns null for empty input, which the null
            // check below absorbs, so nothing on screen changes in that case.
            val backOrderListResponseDTO = Gson().fromJson(it, FetchNotPayListResponseDTO::class.java)
            if (backOrderListResponseDTO != null && backOrderListResponseDTO.data != null) {
                backOrderListResponseDTO.data?.let { dataBean ->
                    mTvCount.text =
                        ResourceUtils.getFormattedString(this, R.string.str_count_num, dataBean.totalNum.toString())
                    // Builds the paid-price sentence and colors the part of it that matches the
                    // total price text.
                    val stringBuilder = SpanUtils.applyColorSpan(
                        this,
                        ResourceUtils.getFormattedString(this, R.string.str_paid_price, dataBean.totalPrice),
                        dataBean.totalPrice.toString(),
                        R.color.color_yellow_FF6A00
                    )
                    mTvPaidPrice.setText(stringBuilder)
                    // With no detail rows, the empty-state fragment is shown and the observer
                    // returns early, so the record lists and selection stay empty.
                    if (dataBean.detailList == null || dataBean.detailList?.isEmpty()!!) {
                        //显示空数据页面
                        addEmptyView()
                        return@Observer
                    }
                    dataBean.detailList?.let { dataList ->
                        mNotPayRecordList.addAll(dataList)
                        // Example: records A(10.0), B(5.5), C(3.0) with PAID_ORDERS [A, C] gives A
                        // and C selected, totalPrice 13.0, and an unchecked select-all icon,
                        // because 2 picked is fewer than 3 records.
                        if (paidOrderList.isNotEmpty()) {
                            // All flags are cleared first, so a record is marked selected only if
                            // it matches a passed-in order number.
                            for (i in mNotPayRecordList.indices) {
                                //记录默认没有选中任何一个
                                mNotPayRecordList[i].isSelect = false
                            }
                            totalPrice = 0.0
                            for (i in mNotPayRecordList.indices) {
                                // Matches by orderNum string equality. Each match sets the flag,
                                // adds the price and appends the record to the selection.
                                for (j in paidOrderList.indices) {
                                    if (mNotPayRecordList[i].orderNum == paidOrderList[j]) {
                                        mNotPayRecordList[i].isSelect = true
                                        totalPrice += mNotPayRecordList[i].totalPrice
                                        mSelectNotPayRecordList.add(mNotPayRecordList[i])
                                    }
                                }
                            }
                            // Refreshes the adapter only after every flag is final, so rows are
                            // drawn with the matched selection.
                            selectBackOrderAdapter?.setData(mNotPayRecordList)
                            selectBackOrderAdapter?.notifyDataSetChanged()
                            if (mSelectNotPayRecordList.size == mNotPayRecordList.size) {
                                //选中全部
                                mIvAllCheck.setImageResource(R.drawable.ic_check_true)
                            } else {
                                //没有选中全部
                                mIvAllCheck.setImageResource(R.drawable.ic_check_false)
                            }
                           // The count comes from mSelectNotPayRecordList.size, so passed-in order
                           // numbers that matched no record are not counted.
                           mTvCountNum.text =
                                ResourceUtils.getString(this, R.string.str_select3) + " " + mSelectNotPayRecordList.size + " " + ResourceUtils.getString(this, R.string.str_arrears_pan)
                            // Shows the sum of the matched records only, not the server's total.
                            mTvMoney.text =
                                ResourceUtils.getString(this, R.string.str_count_num2) + " " + totalPrice + " " + ResourceUtils.getString(this, R.string.str_unit_yuan)

                        } else {
                            // With nothing passed in, every record starts out selected, and the
                            // money text shows the server's totalPrice rather than this loop's
                            // sum.
                            for (i in mNotPayRecordList.indices) {
                                mNotPayRecordList[i].isSelect = true
                                totalMoney += mNotPayRecordList[i].totalPrice
                            }
                            selectBackOrderAdapter?.setData(mNotPayRecordList)
                            selectBackOrderAdapter?.notifyDataSetChanged()
                            mTvCountNum.text =
                                ResourceUtils.getString(this, R.string.str_select3) + " " + dataBean.totalNum + " " + ResourceUtils.getString(this, R.string.str_arrears_pan)
                            mTvMoney.text =
                                ResourceUtils.getString(this, R.string.str_count_num2) + " " + dataBean.totalPrice+ " " + ResourceUtils.getString(this, R.string.str_unit_yuan)
                            mIvAllCheck.setImageResource(R.drawable.ic_check_true)
                            // The selection gets the same objects as the full list, so later item
                            // clicks can remove them from it by reference.
                            mSelectNotPayRecordList.addAll(dataList)
                        }
                        // Replaces any empty-state frame with the list once rows exist.
                        mRecyclerView.visibility = View.VISIBLE
                        mFrameLayout.visibility = View.GONE
                    }
                }
            }
        })

        // 补单信息-补单数据删除成功
        mViewModel.fetchNotPayDeleteListSuccess.observe(this, Observer {
            // A null result only hides the loading dialog. Any other value clears both lists,
            // tells other screens to refresh through the EVENT_REFRESH_PAID_PRICE event, and
            // closes this screen.
            hideLoading()
            it?.let {
                ToastUtils.showToast(this, ResourceUtils.getString(this, R.string.str_compile_success))

                mNotPayRecordList.clear()
                mSelectNotPayRecordList.clear()
                EventBus.getDefault().post(
                    EventFetchAisleIDAndRefreshView(
                        "EVENT_REFRESH_PAID_PRICE",
                        ""
                    )
                )
                finish()
            }
        })

        // 补单信息-补单视频地址获取成功
        mViewModel.fetchChainVideoSuccess.observe(this, Observer {
            // Parses the video lookup requested from onSelectVideoClickListener. A non-empty
            // videoUrl opens VideoActivity with saving and sharing enabled and the plate and
            // channel name.
            hideLoading()
            val fetchChainVideoResponseDTO = Gson().fromJson(it, FetchChainVideoResponseDTO::class.java)
            if (fetchChainVideoResponseDTO != null) {
                fetchChainVideoResponseDTO.data?.let { data ->
                    if (ResourceUtils.isNotEmpty(data.videoUrl)) {
                        val intent = Intent(this@SelectBackOrderActivity, VideoActivity::class.java)
                        intent.putExtra("IS_NEED_SAVE_VIDEO", true)
                        intent.putExtra("IS_SUPPORT_SHARE", true)
                        intent.putExtra("VIDEO_URL", data.videoUrl.toString())
                        intent.putExtra("PLATE_NUMBER", plateNum)
                        intent.putExtra("CHANNEL_NAME", data.channelName.toString())
                        startActivity(intent)
                    } else {
                        // Without a URL, the first matching flag picks the message: recovery not
                        // opened, then no second camera, then video expired, and otherwise a
                        // generic no-data notice.
                        if (data.isOpenRecovery == "0") { //0未开通
                            // Every dialog here is anchored to this screen's title bar.
                            RemindPopUpWindow(
                                this@SelectBackOrderActivity,
                                mTitleBarView
                            )
                                .initView()
                                .setFocusable(true)
                                .setContentMsg(ResourceUtils.getString(this@SelectBackOrderActivity, R.string.str_arrears_no_open))
                                .setDefaultLeftClick()
                                .setRightBtnMsg(
                                    ResourceUtils.getString(this@SelectBackOrderActivity, R.string.str_arrears_go_open)
                                )
                                .setRightOnClickListener(object :
                                    RemindPopUpWindow.OnRightClickListener {
                                    // The right button of the not-opened dialog navigates to the
                                    // arrears service introduction route.
                                    override fun onClick() {
                                        ARouter.getInstance()
                                            .build("/vas/arrearsServiceIntroductionActivity")
                                            .navigation()
                                    }
                                })
                                .show()
                        }else if (data.hasMorCamera == "0") {
                            //车道未配置双摄，没有视频
                            RemindPopUpWindow(
                                this@SelectBackOrderActivity,
                                mTitleBarView
                            )
                                .initView()
                                .setFocusable(true)
                                .showSingleBtn(true)
                                .setContentMsg(
                                    "${ResourceUtils.getString(
                                        this@SelectBackOrderActivity,
                                        R.string.str_arrears_no_device
                                    )}"
                                )
                                .setSingleOnClickListener(object :
                                    RemindPopUpWindow.OnSingleClickListener {
                                    override fun onClick() {

                                    }
                                })
                                .show()
                        } else if (data.videoExpire == "1") {
                            //录像过期
                            RemindPopUpWindow(
                                this@SelectBackOrderActivity,
                                mTitleBarView
                            )
                                .initView()
                                .setFocusable(true)
                                .showSingleBtn(true)
                                .setContentMsg(ResourceUtils.getString(this@SelectBackOrderActivity, R.string.str_arrears_more_7day))
                                .setSingleOnClickListener(object :
                                    RemindPopUpWindow.OnSingleClickListener {
                                    override fun onClick() {

                                    }
                                })
                                .show()
                        } else {
                            // Reached when none of the three flags matched.
                            RemindPopUpWindow(
                                this@SelectBackOrderActivity,
                                mTitleBarView
                            )
                                .initView()
                                .setFocusable(true)
                                .showSingleBtn(true)
                                .setContentMsg(
                                    ResourceUtils.getString(
                                        this@SelectBackOrderActivity,
                                        R.string.str_arrears_no_data
                                    )
                                )
                                .setSingleOnClickListener(object :
                                    RemindPopUpWindow.OnSingleClickListener {
                                    override fun onClick() {

                                    }
                                })
                                .show()
                        }
                    }
                }
            }
        })

        // 补单信息-请求异常提示
        mViewModel.fetchDataError.observe(this, Observer {
            // Any error string from the view model is shown as a toast after the loading dialog is
            // hidden.
            hideLoading()
            it?.let {
                ToastUtils.showToast(this@SelectBackOrderActivity, it)
            }
        })
    }

    /**
     * Puts a no-data ExceptionFragment into frame_layout, tagged so replaceFragment can find it,
     * and makes the frame visible. The list keeps whatever visibility it had.
     */
    private fun addEmptyView() {
        val exceptionFragment = ExceptionFragment()
        val bundle = Bundle()
        bundle.putString("EXCEPTION_TYPE", "EXCEPTION_TYPE_COMMON_NO_DATA")
        replaceFragment(
            this.supportFragmentManager,
            R.id.frame_layout,
            exceptionFragment,
            "FRAGMENT_EXCEPTION",
            bundle
        )
        mFrameLayout.visibility = View.VISIBLE
    }

    @SuppressLint("SetTextI18n")
    override fun viewClick(view: View) {
        // Branches on the clicked view's id. The ids here match the views passed as click listener
        // in initListener.
        when (view.id) {
            R.id.btn_delete -> {
                // Deleting needs at least one selected record. Otherwise only a hint toast is
                // shown.
                if (mSelectNotPayRecordList.isNotEmpty()) {
                    RemindPopUpWindow(this@SelectBackOrderActivity, mTitleBarView).initView()
                        .setFocusable(true)
                        .setContentMsg(
                            ResourceUtils.getString(
                                this,
                                R.string.str_arrears_record_tips
                            )
                        )
                        .setDefaultLeftClick()
                        .setRightOnClickListener(object :
                            RemindPopUpWindow.OnRightClickListener {
                            override fun onClick() {
                                //确定
                                mIds.clear()
                                for (i in mSelectNotPayRecordList.indices) {
                                    // Each selected record must have a non-null id that converts
                                    // to Int, or the !! throws before any request is sent.
                                    mIds.add(mSelectNotPayRecordList[i].id!!.toInt())
                                }
                                showLoadingDialog()
                                // Sends the park id from ParkInfoManager, an empty string, the
                                // collected ids and aisleCode. The result arrives in
                                // fetchNotPayDeleteListSuccess or fetchDataError.
                                mViewModel.requestNotPayDelete(
                                    ParkInfoManager.getInstance().getParkId().toString(),
                                    "",
                                    mIds,
                                    aisleCode
                                )
                            }
                        })
                        .show()
                } else {
                    ToastUtils.showToast(
                        this@SelectBackOrderActivity,
                        ResourceUtils.getString(
                            this,
                            R.string.str_tips_delete_order
                        )
                    )
                }
            }

            // Toggles select-all: a partial selection becomes the full list, and a full one is
            // cleared. With no records at all, 0 < 0 is false, so the clear branch runs.
            R.id.tv_all_check, R.id.iv_all_check -> {
                // 点击按钮
                if (mSelectNotPayRecordList.size < mNotPayRecordList.size) {
                    // Clearing before addAll keeps each record in the selection only once.
                    mSelectNotPayRecordList.clear()
                    mSelectNotPayRecordList.addAll(mNotPayRecordList)
                    totalMoney = 0.0
                    if (mSelectNotPayRecordList.isNotEmpty()) {
                        for (i in mSelectNotPayRecordList.indices) {
                            totalMoney += mSelectNotPayRecordList[i].totalPrice
                        }
                    } else {
                        totalMoney = 0.0
                    }
                    mTvCountNum.text = ResourceUtils.getString(this, R.string.str_select3) + " " + mSelectNotPayRecordList.size.toString() + " " + ResourceUtils.getString(this, R.string.str_arrears_pan)
                    mTvMoney.text = ResourceUtils.getString(this, R.string.str_count_num2) + " " + totalMoney + " " + ResourceUtils.getString(this, R.string.str_unit_yuan)
                    mIvAllCheck.setImageResource(R.drawable.ic_check_true)
                    mTvAllCheck.text = ResourceUtils.getString(this, R.string.str_all_choose)
                    // Flags are updated to match the selection list before the adapter is
                    // refreshed.
                    for (i in mNotPayRecordList.indices) {
                        mNotPayRecordList[i].isSelect = true
                    }
                    selectBackOrderAdapter?.setData(mNotPayRecordList)
                    selectBackOrderAdapter?.notifyDataSetChanged()
                } else {
                    //点击已经全选中进行取消
                    mTvAllCheck.text = ResourceUtils.getString(this, R.string.str_all_choose)
                    mIvAllCheck.setImageResource(R.drawable.ic_check_false)
                    // Deselecting resets the selection, the money to 0.0 and every row flag
                    // together.
                    mSelectNotPayRecordList.clear()
                    totalMoney = 0.0
                    mTvCountNum.text =
                        ResourceUtils.getString(this, R.string.str_select3) + " " + mSelectNotPayRecordList.size.toString() + " " + ResourceUtils.getString(this, R.string.str_arrears_pan)
                    mTvMoney.text = ResourceUtils.getString(this, R.string.str_count_num2) + " " + totalMoney + " " + ResourceUtils.getString(this, R.string.str_unit_yuan)
                    for (i in mNotPayRecordList.indices) {
                        mNotPayRecordList[i].isSelect = false
                    }
                    selectBackOrderAdapter?.setData(mNotPayRecordList)
                    selectBackOrderAdapter?.notifyDataSetChanged()
                }
            }

            // Recomputes the total from the current selection. Example: picked prices 10.0 and 3.0
            // post the string "13.0", and an empty selection posts "0.0".
            R.id.btn_confirm -> {
                totalMoney = 0.0
                if (mSelectNotPayRecordList.isNotEmpty()) {
                    for (i in mSelectNotPayRecordList.indices) {
                        totalMoney += mSelectNotPayRecordList[i].totalPrice
                    }
                }
                // 通知更新补单信息
                EventBus.getDefault().post(
                    NotPaidEventDTO(
                        EVENT_NOT_PAY,
                        mSelectNotPayRecordList.toList(), totalMoney.toString()
                    )
                )
                finish()
            }
        }
    }

    /**
     * The title bar's back arrow closes the screen without posting any event, so the caller keeps
     * its previous selection.
     */
    override fun leftReturnOnClick() {
        finish()
    }

    /**
     * Flips one row's flag and adds or removes that record in the selection. Count, money and the
     * select-all icon are then recomputed from the selection.
     */
    @SuppressLint("SetTextI18n")
    override fun onItemClickListener(view: View, position: Int) {
        // 补单点击重新选择
        if (mNotPayRecordList[position].isSelect) {
            mNotPayRecordList[position].isSelect = false
            selectBackOrderAdapter?.setData(mNotPayRecordList)
            selectBackOrderAdapter?.notifyDataSetChanged()
            // Removal looks the record up in the selection list, which holds the same objects
            // taken from mNotPayRecordList.
            mSelectNotPayRecordList.remove(mNotPayRecordList[position])
        } else {
            mNotPayRecordList[position].isSelect = true
            selectBackOrderAdapter?.setData(mNotPayRecordList)
            selectBackOrderAdapter?.notifyDataSetChanged()
            mSelectNotPayRecordList.add(mNotPayRecordList[position])
        }
        mTvCountNum.text =
            ResourceUtils.getString(this, R.string.str_select3) + " " + mSelectNotPayRecordList.size.toString() + " " + ResourceUtils.getString(this, R.string.str_arrears_pan)

        // Example: selection prices 10.0 and 5.5 give totalMoney 15.5. With 2 of 3 records picked,
        // the icon shows unchecked.
        totalMoney = 0.0
        if (mSelectNotPayRecordList.isNotEmpty()) {
            for (i in mSelectNotPayRecordList.indices) {
                totalMoney += mSelectNotPayRecordList[i].totalPrice
            }
        } else {
            totalMoney = 0.0
        }
        mTvMoney.text = ResourceUtils.getString(this, R.string.str_count_num2) + " " + totalMoney + " " + ResourceUtils.getString(this, R.string.str_unit_yuan)
        if (mSelectNotPayRecordList.size == mNotPayRecordList.size) {
            mIvAllCheck.setImageResource(R.drawable.ic_check_true)
        } else {
            mIvAllCheck.setImageResource(R.drawable.ic_check_false)
        }
    }

    /**
     * Records whose hasMorCamera is "0" are skipped with no request and no dialog. Otherwise the
     * lookup is sent with "1" and the record id, and fetchChainVideoSuccess handles the reply.
     */
    override fun onSelectVideoClickListener(view: View, position: Int) {
        if (mNotPayRecordList[position].hasMorCamera == "0") {
            return
        }
        showLoadingDialog()
        mViewModel.requestChainVideo("1", mNotPayRecordList[position].id.toString())
    }

    /**
     * These views are assigned in initView and read by every handler, so none of them may be
     * touched before initView runs.
     */
    private lateinit var mTitleBarView: TitleBarView
    private lateinit var mTvCount: TextView
    private lateinit var mTvPaidPrice: TextView
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mFrameLayout: FrameLayout
    private lateinit var mIvAllCheck: ImageView
    private lateinit var mTvAllCheck: TextView
    private lateinit var mTvMoney: TextView
    private lateinit var mTvCountNum: TextView
    private lateinit var mBtnDelete: TextView
    private lateinit var mBtnConfirm: TextView
    private lateinit var mViewMsg: MsgView
}

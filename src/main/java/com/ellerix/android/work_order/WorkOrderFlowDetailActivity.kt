/*
 * Shows the processing timeline of one work order. The order id comes from the launching intent
 * and is used to request the order detail. Once the detail has data, two more requests go out: the
 * park's server list by the detail's parkCode, and the order's transition records by id. The
 * transition records are copied into mList, and each raw status is mapped to the display fields
 * the adapter reads. Synthetic steps are then inserted or appended according to the last status,
 * and an elapsed-time line is written to tv_count_time. Both lists go to the adapter from each
 * success handler, so the view reflects whichever response arrives last.
 */
package com.ellerix.android.work_order

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.icetech.base.config.AppConfig
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import app.util.log.ToastUtils
import app.ui.ResourceUtils
import app.util.time.DateUtils
import com.google.gson.Gson
import app.workorder.adapter.WorkOrderFlowDetailAdapter
import com.ellerix.android.work_order.entry.response.FetchFlowDetailResponseDTO
import com.ellerix.android.work_order.entry.response.FetchWorkOrderDetailResponseDTO
import com.ellerix.android.work_order.entry.response.FetchWorkOrderServerResponseDTO
import com.ellerix.android.work_order.viewmodel.WorkOrderFlowDetailVM

/**
 * Each response observer calls hideLoading, so the dialog opened in vmAfterCreate closes on the
 * first response or error, not after all three requests.
 */
class WorkOrderFlowDetailActivity :
    BaseMVVMActivity<WorkOrderFlowDetailVM>(), OnTitleClickListener {

    companion object {
        /**
         * Held in the companion and assigned in initView; initListener reads it, so initView must
         * have run first or the lateinit read throws.
         */
        lateinit var mTitleBarView: TitleBarView
    }

    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mTvCountTime: TextView

    /**
     * Created in initView; the handlers reach it through ?., so a call made while it is still null
     * does nothing.
     */
    private var workOrderFlowDetailAdapter: WorkOrderFlowDetailAdapter? = null

    /**
     * Index of the last transition entry whose status is "1". The synthetic step for a last status
     * of "1" or "2" is inserted right after it. With no such entry it stays 0, so that insert
     * lands at position 1.
     */
    private var processIndex = 0
    /**
     * Index of the last entry whose status is "3". When no entry has status "1" or "4", a
     * synthetic entry is inserted at this position, ahead of that entry.
     */
    private var returnIndex = 0
    private var isContainsReturn = false
    /**
     * Set when any entry has status "1" or "4" while the last status is "3"; it is never reset, so
     * a repeated transition response keeps the earlier result.
     */
    private var isContainsServer = false

    private var workOrderDetailResponseDTO: FetchWorkOrderDetailResponseDTO? = null
    private var workOrderId = ""
    /**
     * createTime of the last status-"1" entry, used as the time of the step inserted when the last
     * status is "2".
     */
    private var processTime = ""
    /**
     * createTime of the last status-"2" entry, used as the end of the elapsed time when the last
     * status is "2".
     */
    private var dismissTime = ""
    /**
     * createTime of the last status-"3" entry, used as the end of the elapsed time when the last
     * status is "3".
     */
    private var finishTime = ""
    /**
     * Also the createTime of the last status-"3" entry, used as the time of the entry inserted at
     * returnIndex.
     */
    private var dismissTime2 = ""
    /**
     * createTime of the last status-"4" entry, used by the step appended for users whose userType
     * is not "1".
     */
    private var returnOrderTime = ""
    /**
     * Every non-empty server list received is appended here, never replaced, so a repeated
     * response duplicates its entries.
     */
    private var workOrderServerList: MutableList<FetchWorkOrderServerResponseDTO.DataBean> =
        ArrayList()

    /**
     * Timeline handed to the adapter, filled from the transition records and then extended with
     * synthetic steps; it is only appended to, never cleared.
     */
    private var mList: MutableList<FetchFlowDetailResponseDTO.DataBean> = ArrayList()

    override val layoutId: Int
        get() = R.layout.activity_work_order_flow_detail

    override fun initListener() {
        mTitleBarView.setOnLeftReturnClick(this)
    }

    override fun initView() {
        mTitleBarView = findViewById(R.id.title_bar)
        mRecyclerView = findViewById(R.id.recycler_view)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        workOrderFlowDetailAdapter = WorkOrderFlowDetailAdapter(this)
        mRecyclerView.adapter = workOrderFlowDetailAdapter
        mTvCountTime = findViewById(R.id.tv_count_time)

    }

    override fun inject() {
        // When the extra is absent, workOrderId stays "" and that empty id is passed to
        // requestWorkOrderDetail.
        val workOrderId = intent.getStringExtra("WORK_ORDER_ID")
        if (workOrderId != null) {
            this.workOrderId = workOrderId
        }
    }

    @SuppressLint("SetTextI18n")
    override fun vmAfterCreate() {
        showLoadingDialog()
        // Only the detail is requested here; the other two requests are chained from its success
        // handler because the server request needs the detail's parkCode.
        mViewModel.requestWorkOrderDetail(workOrderId)

        mViewModel.fetchWorkOrderDetailSuccess
            .observe(this, Observer<String> {
                hideLoading()
                if (it != null) {
                    workOrderDetailResponseDTO = Gson().fromJson(
                        it,
                        FetchWorkOrderDetailResponseDTO::class.java
                    )
                    // Without detail data neither follow-up request is sent, so the timeline stays
                    // empty.
                    if (workOrderDetailResponseDTO?.data != null) {
                        mViewModel.requestWorkOrderServer(workOrderDetailResponseDTO?.data!!.parkCode.toString())
                        mViewModel.requestTransitionRecord(workOrderId)
                    }
                }
            })

        mViewModel.fetchWorkOrderServerSuccess
            .observe(this, Observer<String> {
                hideLoading()
                if (it != null) {
                    val workOrderServerResponseDTO =
                        Gson().fromJson(it, FetchWorkOrderServerResponseDTO::class.java)
                    val list = workOrderServerResponseDTO?.data
                    // Also pushes mList, which is still empty if the transition records have not
                    // arrived; the transition handler pushes both lists again when it finishes.
                    if (list != null && !list.isEmpty()) {
                        workOrderServerList.addAll(list)
                        workOrderFlowDetailAdapter?.setEntry(mList, workOrderServerList)
                        workOrderFlowDetailAdapter?.notifyDataSetChanged()
                    }
                }
            })


        mViewModel.fetchWorkOrderTransitionRecordSuccess
            .observe(this, Observer<String> {
                hideLoading()
                if (it != null) {
                    val flowDetailResponseDTO =
                        Gson().fromJson(it, FetchFlowDetailResponseDTO::class.java)
                    if (flowDetailResponseDTO.data != null) {
                        val list = flowDetailResponseDTO.data!!
                        if (!list.isEmpty()) {
                            mList.addAll(list)
                            // The transition request is only sent from the detail handler, so the
                            // detail data checked here has normally been parsed already.
                            if (workOrderDetailResponseDTO != null && workOrderDetailResponseDTO?.data != null) {
                                // Each pass copies currentStatus into status for entry i only, so
                                // on earlier passes the check below reads the last entry's raw
                                // JSON status. The text is overwritten every pass, and only the
                                // final pass, where every status has been copied, decides what is
                                // shown.
                                for (i in mList.indices) {
                                    mList[i].status = mList[i].currentStatus
                                    val countStr: String
                                    countStr =
                                            if (mList[mList.size - 1].status != null) {
                                        when (mList[mList.size - 1].status) {
                                            "2" -> {
                                                for (k in mList.indices) {
                                                    if (mList[k].status == "2") {
                                                        dismissTime =
                                                            mList[k].createTime.toString()
                                                    }
                                                }
                                                // The first createTime goes through a
                                                // parse-to-millis and format round trip before it is
                                                // compared with dismissTime, which is used as
                                                // received.
                                                val startTime =
                                                    DateUtils.formatDateTime(
                                                        DateUtils.parseDateTimeMillis(
                                                            mList[0].createTime.toString()
                                                        )
                                                    )
                                                DateUtils.getDurationBetween(
                                                    startTime,
                                                    dismissTime,
                                                    "yyyy-MM-dd HH:mm"
                                                )
                                            }
                                            "3" -> {
                                                for (k in mList.indices) {
                                                    if (mList[k].status == "3") {
                                                        finishTime =
                                                            mList[k].createTime.toString()
                                                    }
                                                }
                                                val startTime =
                                                    DateUtils.formatDateTime(
                                                        DateUtils.parseDateTimeMillis(
                                                            mList[0].createTime.toString()
                                                        )
                                                    )
                                                DateUtils.getDurationBetween(
                                                    startTime,
                                                    finishTime,
                                                    "yyyy-MM-dd HH:mm"
                                                )
                                            }
                                            else -> {
                                                val startTime =
                                                    DateUtils.formatDateTime(
                                                        DateUtils.parseDateTimeMillis(
                                                            mList[0].createTime.toString()
                                                        )
                                                    )
                                                // Compared against the current time with a seconds
                                                // pattern, unlike the minute pattern used when both
                                                // ends are record times.
                                                val finishTime = DateUtils.getCurrentDateTime()
                                                DateUtils.getDurationBetween(
                                                    startTime,
                                                    finishTime,
                                                    "yyyy-MM-dd HH:mm:ss"
                                                )
                                            }
                                        }
                                    } else {
                                        val startTime = DateUtils.formatDateTime(
                                            DateUtils.parseDateTimeMillis(
                                                mList[0].createTime.toString()
                                            )
                                        )
                                        val finishTime = DateUtils.getCurrentDateTime()
                                        DateUtils.getDurationBetween(
                                            startTime,
                                            finishTime,
                                            "yyyy-MM-dd HH:mm:ss"
                                        )
                                    }

                                    mTvCountTime.text =
                                        ResourceUtils.instance.getString(
                                            this,
                                            R.string.str_work_order3
                                        ) + countStr


                                    // Status "4" is shown as currentStatus "0" with updateState
                                    // "4" and preselected; the last such entry's time becomes
                                    // returnOrderTime.
                                    if (mList[i].status == "4") {
                                        isContainsReturn = true
                                        mList[i].currentStatus = "0"
                                        mList[i].updateState = "4"
                                        mList[i].select = true
                                        returnOrderTime = mList[i].createTime.toString()
                                    }

                                    // The first entry keeps currentStatus "0"; any later
                                    // status-"0" entry becomes currentStatus "1" with processState
                                    // "1".
                                    if (mList[i].status == "0") {
                                        if (i != 0) {
                                            mList[i].currentStatus = "1"
                                            mList[i].processState = "1"
                                        }
                                    }

                                    // Status "1" is shown as currentStatus "0" with updateState
                                    // "1"; the last such entry sets processTime and processIndex.
                                    if (mList[i].status == "1") {
                                        mList[i].currentStatus = "0"
                                        mList[i].updateState = "1"
                                        processTime = mList[i].createTime.toString()
                                        processIndex = i
                                    }

                                    if (mList[i].status == "2") {
                                        mList[i].currentStatus = "6"

                                    }
                                    // Status "3" is shown as currentStatus "1" with processState
                                    // "3"; the last such entry sets returnIndex and dismissTime2.
                                    if (mList[i].status == "3") {
                                        mList[i].currentStatus = "1"
                                        mList[i].processState = "3"
                                        returnIndex = i
                                        dismissTime2 = mList[i].createTime.toString()
                                    }


                                }
                                // After the loop, the last entry's raw status picks the synthetic
                                // steps. Each later check reads whichever entry is last at that
                                // point, which may be one an earlier branch just appended. For a
                                // last status of "0", a step with updateState "0" and then a
                                // currentStatus "5" step are appended.
                                if (mList[mList.size - 1].status == "0") {
                                    val dataBean3 = FetchFlowDetailResponseDTO.DataBean()
                                    dataBean3.currentStatus = "0"
                                    dataBean3.updateState = "0"
                                    dataBean3.select = false
                                    var createTime = DateUtils.getCurrentDateTime()
                                    // Keeps the first 16 characters of the current time, the
                                    // minute-precision prefix of the seconds pattern this class
                                    // pairs with getCurrentDateTime.
                                    createTime = createTime.substring(0, 16)
                                    dataBean3.createTime = createTime
                                    mList.add(dataBean3)

                                    val dataBean4 = FetchFlowDetailResponseDTO.DataBean()
                                    dataBean4.currentStatus = "5"
                                    dataBean4.select = false
                                    var createTime2 = DateUtils.getCurrentDateTime()
                                    createTime2 = createTime2.substring(0, 16)
                                    dataBean4.createTime = createTime2
                                    mList.add(dataBean4)
                                }

                                if (mList[mList.size - 1].status == "4") {
                                    // Users of type "1" get a single currentStatus "7" step.
                                    // Others get a processState "1" step at returnOrderTime
                                    // followed by a currentStatus "5" step.
                                    if (AppConfig.ParkInfoManager.getInstance().userType == "1") {
                                        val dataBean = FetchFlowDetailResponseDTO.DataBean()
                                        dataBean.currentStatus = "7"
                                        var createTime = DateUtils.getCurrentDateTime()
                                        createTime = createTime.substring(0, 16)
                                        dataBean.createTime = createTime
                                        mList.add(dataBean)
                                    } else {
                                        val dataBean1 = FetchFlowDetailResponseDTO.DataBean()
                                        dataBean1.currentStatus = "1"
                                        dataBean1.processState = "1"
                                        dataBean1.createTime = returnOrderTime
                                        dataBean1.select = false
                                        mList.add(dataBean1)

                                        val dataBean2 = FetchFlowDetailResponseDTO.DataBean()
                                        dataBean2.currentStatus = "5"
                                        dataBean2.select = false
                                        var createTime2 = DateUtils.getCurrentDateTime()
                                        createTime2 = createTime2.substring(0, 16)
                                        dataBean2.createTime = createTime2
                                        mList.add(dataBean2)
                                    }

                                }
                                // With statuses "0","1", processIndex is 1, so the processState
                                // "2" step goes in at index 2 (the end). The "5" step is appended
                                // after it, giving four entries.
                                if (mList[mList.size - 1].status == "1") {
                                    val dataBean1 = FetchFlowDetailResponseDTO.DataBean()
                                    dataBean1.currentStatus = "1"
                                    dataBean1.processState = "2"
                                    var createTime = DateUtils.getCurrentDateTime()
                                    createTime = createTime.substring(0, 16)
                                    dataBean1.createTime = createTime
                                    mList.add((processIndex + 1), dataBean1)

                                    val dataBean2 = FetchFlowDetailResponseDTO.DataBean()
                                    dataBean2.currentStatus = "5"
                                    dataBean2.select = false
                                    var createTime2 = DateUtils.getCurrentDateTime()
                                    createTime2 = createTime2.substring(0, 16)
                                    dataBean2.createTime = createTime2
                                    mList.add(dataBean2)
                                }
                                // The inserted step reuses processTime. With statuses "0","1","2"
                                // it goes in at index 2, between the status-"1" and status-"2"
                                // entries, so the status-"2" entry stays last.
                                if (mList[mList.size - 1].status == "2") {
                                    val dataBean1 = FetchFlowDetailResponseDTO.DataBean()
                                    dataBean1.currentStatus = "1"
                                    dataBean1.processState = "2"
                                    dataBean1.createTime = processTime
                                    mList.add((processIndex + 1), dataBean1)

                                }
                                // With statuses "0","3", no entry has status "1" or "4". An
                                // updateState "5" entry is inserted at returnIndex 1, giving "0",
                                // new, "3", and then a currentStatus "7" step is appended.
                                if (mList[mList.size - 1].status == "3") {
                                    for (i in mList.indices) {
                                        if (mList[i].status == "1" || mList[i].status == "4") {
                                            isContainsServer = true
                                        }
                                    }
                                    if (!isContainsServer) {
                                        val dataBean = FetchFlowDetailResponseDTO.DataBean()
                                        dataBean.currentStatus = "0"
                                        dataBean.updateState = "5"
                                        dataBean.createTime = dismissTime2
                                        mList.add(returnIndex, dataBean)
                                    }

                                    val dataBean = FetchFlowDetailResponseDTO.DataBean()
                                    dataBean.currentStatus = "7"
                                    var createTime2 = DateUtils.getCurrentDateTime()
                                    createTime2 = createTime2.substring(0, 16)
                                    dataBean.createTime = createTime2
                                    mList.add(dataBean)


                                }
                                // Pushes the rebuilt timeline together with whatever server list
                                // has arrived so far.
                                workOrderFlowDetailAdapter?.setEntry(mList, workOrderServerList)
                                workOrderFlowDetailAdapter?.notifyDataSetChanged()

                            }

                        }
                    }
                }
            })

        // Any request failure closes the dialog and shows the error text as a toast; no retry is
        // made.
        mViewModel.fetchDataError
            .observe(this, Observer<String> {
                hideLoading()
                if (it != null) {
                    ToastUtils.instance.showToast(this, it)
                }
            })

    }

    override fun viewClick(view: View) {
    }

    /**
     * Registered on the title bar in initListener; closes the screen.
     */
    override fun leftReturnOnClick() {
        finish()
    }
}

/*
 * Lets the user settle duplicate plates before a batch month-card renewal. The month IDs read from
 * the MONTH_IDS extra are sent to the view model page by page, and the duplicate groups that come
 * back are listed. Selection events arriving on the bus keep one chosen card per group. On
 * confirm, the month ID of each loaded card that was not chosen is removed from the renewal list.
 * That list is then posted under SELECT_RENEW_MONTH_ID and the screen closes. The bus registration
 * made in inject is released in onDestroy.
 */
package com.android.icetech.car_park.business.monthcard

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.icetech.base.event.EventThirdStringDTO
import com.android.icetech.base.event.EventUnSelectMonthId
import com.android.icetech.base.frame.BaseMVVMActivity
import app.picker.RemindPopUpWindow
import app.ui.smart.SmartRefreshUtils
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import app.util.log.AppLogger
import app.util.log.ToastUtils
import com.android.icetech.car_park.R
import com.android.icetech.car_park.business.monthcard.adapter.MonthCardCheckRepeatGroupAdapter
import com.android.icetech.car_park.business.monthcard.entry.response.FetchBatchRenewRepeatListResponseDTO
import com.android.icetech.car_park.business.monthcard.entry.response.MonthCardCheckRepeatSelectDTO
import com.android.icetech.car_park.business.monthcard.viewmodel.MonthCardCheckRepeatVM
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @Desc 月卡批量续费检测检测
 */
class MonthCardCheckRepeatActivity : BaseMVVMActivity<MonthCardCheckRepeatVM>(), OnTitleClickListener,
    SmartRefreshUtils.RefreshListener, SmartRefreshUtils.LoadMoreListener {

    /**
     * Key carried in the posted EventUnSelectMonthId so the receiver can tell this result apart
     * from other events of that type.
     */
    companion object {
        /**
         * 月卡批量续费检测 eventbus key
         */
        const val SELECT_RENEW_MONTH_ID = "SELECT_RENEW_MONTH_ID"
    }

    private lateinit var titleBar: TitleBarView
    private lateinit var tvSize: TextView
    private lateinit var smartRefresh: SmartRefreshLayout
    /**
     * Created in initView; initListener uses safe calls, so its listeners are attached only if it
     * exists by then.
     */
    private var smartRefreshUtils: SmartRefreshUtils? = null
    private lateinit var recyclerView: RecyclerView
    /**
     * Holds the group rows; setData is given cardList itself, and after each page is appended the
     * whole list is notified as changed.
     */
    private var monthCardCheckRepeatGroupAdapter: MonthCardCheckRepeatGroupAdapter? = null
    private lateinit var tvSelectSize: TextView
    private lateinit var tvConfirm: TextView


    /**
     * 选择的续费月卡id
     */
    private var renewIdList = mutableListOf<String>()
    /**
     * Accumulates rows across every loaded page; confirm works out unselected IDs only from these
     * rows, so groups on pages not yet loaded contribute none.
     */
    private var cardList = mutableListOf<FetchBatchRenewRepeatListResponseDTO.DataBean.RowsBean>()
    /**
     * Kept to one entry per groupId by onEvent; its size is compared with totalSize on confirm.
     */
    private var selectedList = mutableListOf<MonthCardCheckRepeatSelectDTO>()
    /**
     * Page number of the last request, starting at 1; raised by onLoadMore and lowered again on a
     * failed request.
     */
    private var index = 1
    /**
     * Number of duplicate groups reported by the server, not the number of cards.
     */
    private var totalSize = 0

    /**
     * Called when a page comes back with no rows. For page 2 or later, e.g. index 3, load more is
     * marked as finished with no more data. For the first page the whole refresh layout is hidden.
     */
    private fun addEmptyView() {
        if (index >= 2) {
            smartRefresh.finishLoadMoreWithNoMoreData()
        } else {
            smartRefresh.visibility = View.GONE
        }
    }

    private fun refreshData() {
        if (cardList.size > 0) {
            // The removal is notified while cardList still has its old size, since the count
            // passed must match the rows being dropped.
            monthCardCheckRepeatGroupAdapter?.let { it.notifyItemRangeRemoved(0, cardList.size) }
            cardList.clear()
        }
        // Resets to the first page; selectedList is kept, so earlier selections still count after
        // a refresh.
        index = 1

        showLoadingDialog()
        getViewModel().requestRepeatList(renewIdList, index)
    }

    override fun viewClick(view: View) {
        when (view.id) {
            R.id.tv_dismiss -> finish()
            R.id.tv_confirm -> {
                // Equal counts mean every group has a selection. Otherwise a prompt shows the gap,
                // e.g. 5 groups with 3 chosen reports 2 left, and confirming it drops those
                // groups' unchosen cards from the renewal.
                if (totalSize == selectedList.size) {
                    var mListAll: MutableList<String> = ArrayList() //所有数据
                    var mListSelect: MutableList<String> = ArrayList() //选中的数据
                    var mListUnSelect: MutableList<String> = ArrayList() //未选中的数据
                    // Collects the month ID of every card in each loaded group; groupRecords must
                    // be non-null for every loaded row.
                    for (i in cardList.indices) {
                        for (j in cardList[i].groupRecords!!.indices) {
                            mListAll.add(cardList[i].groupRecords!![j].monthId.toString())
                        }
                    }
                    for (k in selectedList.indices) {
                        mListSelect.add(selectedList[k].monthId.toString())
                    }
                    //取出差集
                    mListAll.removeAll(mListSelect)
                    mListUnSelect.addAll(mListAll)
                    AppLogger.instance.debug("fetch", "未选中的数据=" + mListUnSelect.size + "---" + Gson().toJson(mListUnSelect))
                    // Example: groups {A,B} and {C} with B and C selected give all=[A,B,C], minus
                    // selected leaves [A], so only A is removed. IDs in renewIdList that belong to
                    // no loaded group stay.
                    renewIdList.removeAll(mListUnSelect)
                    // The trimmed list goes out on the bus under SELECT_RENEW_MONTH_ID for
                    // whichever screen subscribed to it.
                    EventBus.getDefault().post(EventUnSelectMonthId(SELECT_RENEW_MONTH_ID, renewIdList))
                    finish()
                } else {
                    RemindPopUpWindow(this, titleBar)
                        .initView()
                        .setDefaultLeftClick()
                        .setContentMsg(" 检测到有 ${totalSize} 组重复车牌\n 您当前已选择了 ${selectedList.size} 组\n 剩余 ${totalSize - selectedList.size} 组车牌未选择，默认将帮您取消续费。")
                        .setRightBtnMsg("确认选择")
                        .setRightOnClickListener(object : RemindPopUpWindow.OnRightClickListener {
                            // Same difference and post as the branch above, run only after the
                            // user confirms the prompt.
                            override fun onRightClick() {
                                var mListAll: MutableList<String> = ArrayList() //所有数据
                                var mListSelect: MutableList<String> = ArrayList() //选中的数据
                                var mListUnSelect: MutableList<String> = ArrayList() //未选中的数据
                                for (i in cardList.indices) {
                                    for (j in cardList[i].groupRecords!!.indices) {
                                        mListAll.add(cardList[i].groupRecords!![j].monthId.toString())
                                    }
                                }
                                for (k in selectedList.indices) {
                                    mListSelect.add(selectedList[k].monthId.toString())
                                }
                                //取出差集
                                mListAll.removeAll(mListSelect)
                                mListUnSelect.addAll(mListAll)
                                AppLogger.instance.debug("fetch", "未选中的数据=" + mListUnSelect.size + "---" + Gson().toJson(mListUnSelect))
                                renewIdList.removeAll(mListUnSelect)
                                EventBus.getDefault().post(EventUnSelectMonthId(SELECT_RENEW_MONTH_ID, renewIdList))
                                finish()
                            }

                        }).show()
                }
            }
        }
    }

    override val layoutId: Int
        get() = R.layout.activity_month_card_check_repeat

    override fun initListener() {
        titleBar.setOnLeftReturnClick(this)
        findViewById<TextView>(R.id.tv_dismiss).setOnClickListener(this)
        tvConfirm.setOnClickListener(this)
        smartRefreshUtils?.setRefreshListener(this)
        smartRefreshUtils?.setLoadMoreListener(this)
    }

    override fun initView() {
        titleBar = findViewById(R.id.title_bar)
        tvSize = findViewById(R.id.tv_size)
        smartRefresh = findViewById(R.id.view_smart_refresh)
        smartRefreshUtils = SmartRefreshUtils.create(smartRefresh, this)
        recyclerView = findViewById(R.id.view_recycler)
        recyclerView.layoutManager = LinearLayoutManager(this)
        monthCardCheckRepeatGroupAdapter = MonthCardCheckRepeatGroupAdapter(this)
        recyclerView.adapter = monthCardCheckRepeatGroupAdapter
        tvSelectSize = findViewById(R.id.tv_select_size)
        tvConfirm = findViewById(R.id.tv_confirm)
    }

    override fun inject() {
        // Registration lets onEvent receive selection events; it is undone in onDestroy.
        EventBus.getDefault().register(this)
        // The extra is cast unchecked to List<String>. Without it renewIdList stays empty and is
        // still sent in every request.
        intent.getSerializableExtra("MONTH_IDS")?.let {
            renewIdList = (it as List<String>).toMutableList()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun vmAfterCreate() {
        showLoadingDialog()
        // Requests the first page; the result and any error arrive through the two LiveData
        // observers below.
        getViewModel().requestRepeatList(renewIdList, index)

        getViewModel().fetchRepeatListSuccess.observe(this, Observer<FetchBatchRenewRepeatListResponseDTO> { fetchBatchRenewRepeatListResponseDTO ->
            hideLoading()
            if (fetchBatchRenewRepeatListResponseDTO != null) {
                // The total counts duplicate groups, not cards, and drives the confirm check
                // above. A response without data leaves the previous total.
                fetchBatchRenewRepeatListResponseDTO.data?.let { totalSize = it.total }
                tvSize.text = " " + fetchBatchRenewRepeatListResponseDTO.data?.total
                // Rows are appended, not replaced, so each page adds to what earlier pages loaded;
                // only refreshData clears them.
                if (fetchBatchRenewRepeatListResponseDTO.data != null && !fetchBatchRenewRepeatListResponseDTO.data!!.rows.isNullOrEmpty()) {
                    smartRefreshUtils?.success()
                    cardList.addAll(fetchBatchRenewRepeatListResponseDTO.data!!.rows!!)
                    monthCardCheckRepeatGroupAdapter?.setData(cardList)
                    monthCardCheckRepeatGroupAdapter?.notifyDataSetChanged()
                } else {
                    // An empty page ends loading or hides the list first, then an automatic
                    // refresh is started.
                    addEmptyView()
                    smartRefreshUtils?.autoRefresh()
                }
            }
        })

        getViewModel().fetchRequestError.observe(this, Observer<String> { string ->
            hideLoading()
            // onLoadMore raises index before requesting, so lowering it on failure makes the next
            // load more ask for the same page again; page 1 is never lowered.
            if (index > 1) {
                index--
            }
            if (string != null) {
                ToastUtils.instance.showToast(this, string)
            }
        })
    }

    override fun leftReturnOnClick() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventMsg: EventThirdStringDTO) {
        // Only EVENT_SELECT_ID is handled; other keys are ignored.
        when (eventMsg.key) {
            //选中按钮
            "EVENT_SELECT_ID" -> {
                // value1 is the group of the tapped card and value2 its month ID.
                var groupId = eventMsg.value1
                var monthId = eventMsg.value2
                AppLogger.instance.debug("fetch", "接收到的数据 groupId =$groupId --cardId =$monthId")

                AppLogger.instance.debug("fetch", "处理前数据" + selectedList.size + "--" + Gson().toJson(selectedList))
                var dto = MonthCardCheckRepeatSelectDTO()
                dto.groupId = groupId
                dto.monthId = monthId
                // The new choice is appended first, then the loop below merges it into an earlier
                // entry of the same group if one exists.
                selectedList.add(selectedList.size, dto)
                AppLogger.instance.debug("fetch", "添加后数据" + selectedList.size + "--" + Gson().toJson(selectedList))
                var k = 0
                var kSize = selectedList.size
                // For each k the inner loop runs only while a later index exists. At the first k
                // whose entry has this groupId, the last entry (the one just appended) is removed
                // and entry k takes the new monthId. Example: [(g1,m1)] plus (g1,m2) gives
                // [(g1,m1),(g1,m2)]; k=0 matches, index 1 is dropped, leaving [(g1,m2)] with count
                // 1.
                while (k < kSize) {
                    for (l in selectedList.size - 1 downTo k + 1) {
                        if (selectedList[k].groupId == groupId) {
                            //存在相同
                            selectedList.removeAt(l)
                            tvSelectSize.text = selectedList.size.toString()
                            selectedList[k].groupId = groupId
                            selectedList[k].monthId = monthId
                            AppLogger.instance.debug("fetch", "最终保留" + selectedList.size + "--" + Gson().toJson(selectedList))
                            // Returns early so no further entries are scanned after the merge.
                            return
                        }
                    }
                    k++
                }
                AppLogger.instance.debug("fetch", "最终保留" + selectedList.size + "--" + Gson().toJson(selectedList))
                // Reached when no earlier entry shares the group, so the list has grown by one.
                tvSelectSize.text = selectedList.size.toString()
            }
        }
    }

    override fun onLoadMore() {
        // Moves to the next page; the error observer moves back if this request fails.
        index++
        showLoadingDialog()
        getViewModel().requestRepeatList(renewIdList, index)
    }

    override fun onRefresh() {
        // Clears the loaded rows and starts again at page 1.
        refreshData()
    }
}

/*
 * Shows a paged, searchable list of batch-renewal preview rows for one task, together with the
 * total renewal price. The task id comes from the launching intent. Each search, refresh or
 * load-more calls the view model's requestPreview with that id, the plate and owner filter text
 * and the current page index. The observers append the returned rows to cardList and hand that
 * list to the adapter. The page index is shared state: new searches reset it to 1, load-more
 * increments it, and a failed request rolls it back. A keyboard-search EventBus event also reloads
 * from page 1, so the activity registers in inject and unregisters in onDestroy.
 */
package com.android.icetech.car_park.business.monthcard

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.icetech.base.event.BaseEventData
import app.exception.ExceptionFragment
import com.android.icetech.base.frame.BaseMVVMActivity
import app.ui.smart.SmartRefreshUtils
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import com.android.icetech.base.utils.keyboard.KeyboardUtils
import app.util.log.ToastUtils
import app.ui.ResourceUtils
import com.android.icetech.car_park.R
import car.park.monthcard.adapter.MonthCardPreviewDetailAdapter
import com.android.icetech.car_park.business.monthcard.entry.response.BatchRenewPreviewDetailResponseDTO
import com.android.icetech.car_park.business.monthcard.viewmodel.MonthCardPreviewDetailVM
import app.keyboard.KeyboardSearchUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Describe: 月卡批量续费 预览明细
 */
class MonthCardPreviewDetailActivity : BaseMVVMActivity<MonthCardPreviewDetailVM>(), OnTitleClickListener, View.OnFocusChangeListener, SmartRefreshUtils.RefreshListener, SmartRefreshUtils.LoadMoreListener {

    private lateinit var titleBar: TitleBarView
    private lateinit var searchPlateEdit: EditText
    private lateinit var clearPlateIcon: ImageView

    private lateinit var searchOwnerEdit: EditText
    private lateinit var clearOwnerIcon: ImageView

    private lateinit var moneyText :TextView

    private lateinit var smartRefresh: SmartRefreshLayout
    private lateinit var smartRefreshUtils: SmartRefreshUtils

    private lateinit var recyclerView: RecyclerView
    private lateinit var frameLayout: FrameLayout

    private var adapter: MonthCardPreviewDetailAdapter?=null

    private var keyboardSearchUtil: KeyboardSearchUtil? = null

    /**
     * Rows accumulated across pages; the adapter is given this same list, so every clear is
     * preceded by a removal notice to the adapter.
     */
    private var cardList = mutableListOf<BatchRenewPreviewDetailResponseDTO.DataBean.RowsBean>()

    /**
     * Filled from the TASK_ID extra in inject; stays empty if the extra is absent.
     */
    private var taskId: String = ""
    /**
     * One-based page number sent with every request.
     */
    private var index :Int=1




    /**
     * Called when a response has no rows. At index 2 or more, a later page came back empty, so the
     * existing rows stay visible and the footer shows no more data. On page 1 the list is hidden
     * and the no-data fragment is shown instead. Example: a load-more from page 2 to 3 that
     * returns nothing leaves index at 3 and keeps the earlier rows.
     */
    private fun addEmptyView() {
        val exceptionArgs = Bundle()
        exceptionArgs.putString("EXCEPTION_TYPE", "EXCEPTION_TYPE_COMMON_NO_DATA")
        // The fragment is put into frame_layout on every call, even on later pages where that
        // frame is then hidden.
        replaceFragment(supportFragmentManager, R.id.frame_layout, ExceptionFragment(), "FRAGMENT_EXCEPTION", exceptionArgs)

        if (index >= 2) {
            smartRefresh.visibility = View.VISIBLE
            frameLayout.visibility = View.GONE
            smartRefresh.finishLoadMoreWithNoMoreData()
        } else {
            smartRefresh.visibility = View.GONE
            frameLayout.visibility = View.VISIBLE
        }
    }



    /**
     * Restarts from page 1 with the current filters and, unlike the text watchers, shows the
     * loading dialog.
     */
    private fun refreshData(){
        if (cardList.size>0){
            // The removal range uses the old size, so this must run before clear.
            adapter?.notifyItemRangeRemoved(0,cardList.size)
            cardList.clear()
        }
        index=1
        showLoadingDialog()
        mViewModel.requestPreview(taskId,searchPlateEdit.text.toString(),searchOwnerEdit.text.toString(),index)

    }
    override val layoutId: Int
        get() = R.layout.activity_month_card_preview_detail

    override fun initListener() {
        titleBar.setOnLeftReturnClick(this)
        searchOwnerEdit.onFocusChangeListener = this
        smartRefreshUtils.setLoadMoreListener(this)
        smartRefreshUtils.setRefreshListener(this)

        // Every change to the plate text drops the shown rows and requests page 1 with both
        // filters, without a loading dialog.
        searchPlateEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(sequence: CharSequence?, pos: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(sequence: CharSequence?, pos: Int, before: Int, count: Int) {
                if (cardList.size>0){
                    adapter?.notifyItemRangeRemoved(0,cardList.size)
                    cardList.clear()
                }
                index=1
                mViewModel.requestPreview(taskId,searchPlateEdit.text.toString(),searchOwnerEdit.text.toString(),index)
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        // Same reset-and-request as the plate field, triggered by the owner text.
        searchOwnerEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(sequence: CharSequence?, pos: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(sequence: CharSequence?, pos: Int, before: Int, count: Int) {
                if (cardList.size>0){
                    adapter?.notifyItemRangeRemoved(0,cardList.size)
                    cardList.clear()
                }
                index=1
                mViewModel.requestPreview(taskId,searchPlateEdit.text.toString(),searchOwnerEdit.text.toString(),index)

            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    override fun initView() {
        titleBar = findViewById(R.id.title_bar)
        searchPlateEdit = findViewById(R.id.ed_search2)
        clearPlateIcon = findViewById(R.id.iv_clear2)
        searchOwnerEdit = findViewById(R.id.ed_search)
        searchOwnerEdit.hint = ResourceUtils.getString(this, R.string.str_deleta_all4)
        clearOwnerIcon = findViewById(R.id.iv_clear)

        moneyText=findViewById(R.id.tv_money)
        smartRefresh = findViewById(R.id.view_smart_refresh)
        smartRefreshUtils = SmartRefreshUtils.create(smartRefresh, this)
            .pureScrollMode()

        recyclerView = findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = MonthCardPreviewDetailAdapter(this)
        recyclerView.adapter = adapter

        frameLayout = findViewById(R.id.frame_layout)

        initKeyBordUtils()
    }

    /**
     * The first touch on the plate field creates the custom search keyboard, suppresses the system
     * input for that field, hides the system keyboard opened from the owner field, then shows the
     * custom one. Later touches only show it. Returning false leaves the touch for the EditText to
     * handle as well.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initKeyBordUtils() {
        searchPlateEdit.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (null == keyboardSearchUtil) {
                    keyboardSearchUtil = KeyboardSearchUtil(this@MonthCardPreviewDetailActivity, searchPlateEdit)
                    keyboardSearchUtil?.hideSoftInputMethod()
                    KeyboardUtils.hideSoftInput(searchOwnerEdit, this@MonthCardPreviewDetailActivity)

                    keyboardSearchUtil?.showKeyboard()
                } else {
                    keyboardSearchUtil?.showKeyboard()
                }
                return false
            }
        })
    }

    /**
     * Registration happens here so keyboard-search events reach onEvent; it is paired with the
     * unregister in onDestroy.
     */
    override fun inject() {
        EventBus.getDefault().register(this)
        intent.getStringExtra(TASK_ID)?.let {
            taskId =it
        }
    }

    override fun vmAfterCreate() {
        showLoadingDialog()
        // The first request uses page 1 and whatever filter text the fields hold at this point.
        mViewModel.requestPreview(taskId,searchPlateEdit.text.toString(),searchOwnerEdit.text.toString(),index)
        mViewModel.fetchMonthCardPreviewSuccess.observe(this, Observer { data ->
            hideLoading()
            if (null != data) {
                // Clears any earlier no-more-data state before this page decides it again.
                smartRefresh.setNoMoreData(false)
                // The total price is replaced on every successful page, including empty ones.
                moneyText.text=data.data!!.sumRenewPrice.toString()
                if (data.data?.rows!=null && data.data?.rows!!.isNotEmpty()){
                    smartRefreshUtils.success()

                    // Rows are appended, not replaced, so paging builds on earlier pages; resets
                    // clear the list before requesting.
                    cardList.addAll(data.data?.rows!!)
                    adapter?.data = cardList
                    adapter?.notifyDataSetChanged()
                    smartRefresh.visibility = View.VISIBLE
                    frameLayout.visibility = View.GONE
                }else{
                    smartRefreshUtils.autoRefresh()
                    addEmptyView()
                }

            }
        })
        // Undoes the increment made by onLoadMore, so the next load-more asks for the same page
        // again. Example: a load-more from 2 to 3 fails, index returns to 2. A failure on page 1
        // leaves index at 1.
        mViewModel.fetchRequestError.observe(this, Observer { errorMessage ->
            hideLoading()
            if (index > 1) {
                index--
            }
            errorMessage?.let {
                ToastUtils.showToast(this, errorMessage)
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
    fun onEvent(eventMsg: BaseEventData) {
        // Only EVENT_KEYBOARD_SEARCH is handled. It closes the custom keyboard if it is open, then
        // reloads from page 1.
        when (eventMsg.type) {
            "EVENT_KEYBOARD_SEARCH"->{
                if (keyboardSearchUtil?.isShow==true){
                    keyboardSearchUtil?.hideKeyboard()
                }
                refreshData()
            }

        }
    }

    /**
     * Registered only on the owner field: gaining focus swaps the custom keyboard for the system
     * one, and losing focus hides the system keyboard.
     */
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        if (hasFocus) {
            keyboardSearchUtil?.hideKeyboard()
            KeyboardUtils.showSoftInput(searchOwnerEdit, this)
        } else {
            KeyboardUtils.hideSoftInput(searchOwnerEdit, this)
        }
    }

    override fun onLoadMore() {
        // The page advances before the request, and the filters stay as they are; the error
        // observer rolls this back if the request fails.
        index++
        showLoadingDialog()
        mViewModel.requestPreview(taskId,searchPlateEdit.text.toString(),searchOwnerEdit.text.toString(),index)

    }

    override fun onRefresh() {
        // Pull-to-refresh discards the loaded pages and starts again from page 1.
        refreshData()

    }

    override fun viewClick(view: View) {
    }

    companion object {
        /**
         * Intent extra key for the task id read in inject.
         */
        const val TASK_ID = "TASK_ID"
    }
}

/*
 * Shows one car park's paged list of unpaid parking records, filtered by the plate typed into a
 * custom keyboard, and lets the user open a record's detail, its exit image or its linked video.
 * The park code is read from the intent in inject, and vmAfterCreate sends the first page request
 * and subscribes to the view model's record, video and error LiveData. Pull-to-refresh and
 * keyboard search clear the list and fetch page 1, and load-more fetches the next page. Each
 * record page that comes back is appended to notPayRecordList, which the adapter shows and which
 * item positions index into. The pageIndex and isLoadingMore fields are shared between the request
 * methods and the error observer, so a failed load-more rolls the page back.
 */
package com.android.icetech.car_park.operational.arrears

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.android.icetech.base.event.BaseEventData
import app.exception.ExceptionFragment
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.ui.pop.OptionalTimePickerPopUpWindow
import app.picker.RemindPopUpWindow
import app.ui.smart.SmartRefreshUtils
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import app.ui.ResourceUtils
import app.util.time.DateUtils
import app.util.log.ToastUtils
import com.android.icetech.base.voice.StuckVehicleManagerActivity
import com.android.icetech.car_park.R
import app.arrears.adapter.ArrearsDeleteRecordAdapter
import com.android.icetech.car_park.operational.arrears.entry.response.FetchChainVideoResponseDTO
import com.android.icetech.car_park.operational.arrears.entry.response.FetchNotPayRecordResponseDTO
import com.android.icetech.car_park.operational.arrears.viewmodel.ArrearsDeleteRecordVM
import app.keyboard.KeyboardSearchUtil
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @desc 欠费补录-补录记录界面
 */
class ArrearsDeleteRecordActivity : BaseMVVMActivity<ArrearsDeleteRecordVM>(), OnTitleClickListener, ArrearsDeleteRecordAdapter.OnItemClickListener, SmartRefreshUtils.RefreshListener,
    SmartRefreshUtils.LoadMoreListener {
    private lateinit var titleBarView: TitleBarView
    private lateinit var carNumberView: EditText//车牌
    private lateinit var startTimeView: TextView//补录日期

    private lateinit var smartRefreshLayout: SmartRefreshLayout
    private lateinit var smartRefreshUtils: SmartRefreshUtils
    private lateinit var recyclerView: RecyclerView
    private lateinit var frameLayout: FrameLayout//空布局

    //键盘工具类
    private var keyboardUtil: KeyboardSearchUtil? = null

    private var timePickerPopUpWindow: OptionalTimePickerPopUpWindow? = null

    private var arrearsDeleteRecordAdapter: ArrearsDeleteRecordAdapter? = null

    /**
     * Reused for every exit-image click and cleared each time, so it holds at most one image.
     */
    private val imageList = ArrayList<String>()

    /**
     * The single source for the adapter and for every position-based click handler; pages are
     * appended here and it is emptied only by refreshData.
     */
    private val notPayRecordList = ArrayList<FetchNotPayRecordResponseDTO.DataBean.RowsBean>()

    //停车场code
    private var parkCode: String = ""

    /**
     * Copied from the clicked record before a video request, because the video observer needs them
     * and reads them when the response arrives.
     */
    private var parkName: String = ""
    private var plateNum: String = ""

    /**
     * 1-based page number sent with every record request; refreshData resets it to 1 and
     * onLoadMore increments it.
     */
    private var pageIndex = 1
    /**
     * True only while a load-more request is in flight, so the error observer knows whether to
     * roll pageIndex back.
     */
    private var isLoadingMore = false

    override val layoutId: Int
        get() = R.layout.activity_arrears_delete_record

    override fun initView() {
        titleBarView = findViewById(R.id.title_bar)
        carNumberView = findViewById(R.id.ed_car_number)
        startTimeView = findViewById(R.id.tv_start_time)

        frameLayout = findViewById(R.id.frame_layout)
        smartRefreshLayout = findViewById(R.id.view_smart_refresh)
        // The activity is passed in here and is also registered as the refresh and load-more
        // listener in initListener.
        smartRefreshUtils = SmartRefreshUtils.create(smartRefreshLayout, this)
        recyclerView = findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        arrearsDeleteRecordAdapter = ArrearsDeleteRecordAdapter(this)
        recyclerView.adapter = arrearsDeleteRecordAdapter

        initKeyBordUtils()
    }

    /**
     * 初始化键盘工具类
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initKeyBordUtils() {
        // The custom keyboard is built lazily on the first touch and then reused, and the system
        // soft input is hidden once when it is built. Returning false lets the EditText still
        // handle the touch itself, so it keeps focus and its cursor.
        carNumberView.setOnTouchListener(
            View.OnTouchListener { view, event ->
                if (keyboardUtil == null) {
                    keyboardUtil = KeyboardSearchUtil(this, carNumberView)
                    keyboardUtil?.hideSoftInputMethod()
                    keyboardUtil?.showKeyboard()
                } else {
                    keyboardUtil?.showKeyboard()
                }
                return@OnTouchListener false
            })
    }

    override fun initListener() {
        titleBarView.setOnLeftReturnClick(this)
        startTimeView.setOnClickListener(this)
        arrearsDeleteRecordAdapter?.setOnItemClickListener(this)
        smartRefreshUtils.setRefreshListener(this)
        smartRefreshUtils.setLoadMoreListener(this)
    }

    /**
     * Registers with EventBus so keyboard search events reach onEvent; onDestroy unregisters. If
     * the intent has no park code, parkCode stays an empty string.
     */
    override fun inject() {
        EventBus.getDefault().register(this)
        intent.getStringExtra(StuckVehicleManagerActivity.PARK_CODE)?.let {
            parkCode = it
        }
    }

    override fun vmAfterCreate() {
        //请求补录记录
        showLoadingDialog()
        // The first page is requested before the observers below are attached; the result still
        // arrives because a LiveData observer receives the latest value once it is attached.
        vm.fetchNotPayRecord(this.parkCode, this.carNumberView.text.toString(), pageIndex)
        vm.notPayRecordLiveData.observe(this, Observer {
            hideLoading()
            isLoadingMore = false
            if (it != null && it.data != null) {
                // Every non-null response clears the earlier no-more-data state, so load-more
                // works again after a refresh.
                smartRefreshLayout.setNoMoreData(false)
                if (it.data?.rows != null && !it.data?.rows!!.isEmpty()) {
                    smartRefreshUtils.success()
                    // Pages are appended, not replaced: with 10 rows on page 1 and 10 on page 2
                    // the adapter ends with 20 entries, in that order.
                    notPayRecordList.addAll(it.data?.rows!!)
                    arrearsDeleteRecordAdapter?.setEntry(notPayRecordList)
                    arrearsDeleteRecordAdapter?.notifyDataSetChanged()
                    smartRefreshLayout.visibility = View.VISIBLE
                    frameLayout.visibility = View.GONE
                } else {
                    smartRefreshUtils.autoRefresh()
                    addEmptyView()
                }
            }
        })
        // The video response arrives as a raw JSON string and is parsed here with Gson; a response
        // without data does nothing apart from hiding the loading dialog.
        vm.requestFetchRecordVideoLiveData.observe(this, Observer {
            hideLoading()
            if (it != null) {
                val fetchChainVideoResponseDTO = Gson().fromJson(it, FetchChainVideoResponseDTO::class.java)
                if (fetchChainVideoResponseDTO?.data != null) {
                    val dataBean = fetchChainVideoResponseDTO.data
                    if (dataBean != null) {
                        // A non-empty video URL opens the player with the park and plate stored by
                        // onChainVideoClickListener. Otherwise the first flag that matches, tested
                        // in the order below, picks the message that is shown.
                        if (ResourceUtils.isNotEmpty(dataBean.videoUrl)) {
                            val intent = Intent(this, VideoActivity::class.java)
                            intent.putExtra("IS_NEED_SAVE_VIDEO", true)
                            intent.putExtra("IS_SUPPORT_SHARE", true)
                            intent.putExtra("VIDEO_URL", dataBean.videoUrl.toString())
                            intent.putExtra("PLATE_NUMBER", plateNum)
                            intent.putExtra("PARK_NAME", parkName)
                            intent.putExtra("CHANNEL_NAME", dataBean.channelName.toString())

                            startActivity(intent)
                        } else {
                            //未开启追补视频服务
                            if (dataBean.isOpenRecovery == "0") {
                                // Only this dialog has a second button, and that button routes to
                                // the service introduction screen.
                                RemindPopUpWindow(this, titleBarView).initView()
                                        .setFocusable(true)
                                        .setContentMsg(ResourceUtils.getString(this, R.string.str_arrears_no_open))
                                        .setDefaultLeftClick()
                                        .setRightBtnMsg(ResourceUtils.getString(this, R.string.str_arrears_go_open))
                                        .setRightOnClickListener(object : RemindPopUpWindow.OnRightClickListener {
                                            override fun onClick() {
                                                ARouter.getInstance().build("/vas/arrearsServiceIntroductionActivity").navigation()
                                            }
                                        }).show()
                            } else if (dataBean.hasMorCamera == "0") {
                                //无关联摄像机
                                RemindPopUpWindow(this, titleBarView).initView()
                                        .setFocusable(true)
                                        .showSingleBtn(true)
                                        .setContentMsg(ResourceUtils.getString(this, R.string.str_arrears_no_device))
                                        .setSingleOnClickListener(object : RemindPopUpWindow.OnSingleClickListener {
                                            override fun onClick() {
                                            }
                                        }).show()
                            } else if (dataBean.videoExpire == "1") {
                                //追补视频时间过长
                                RemindPopUpWindow(this, titleBarView).initView()
                                        .setFocusable(true)
                                        .showSingleBtn(true)
                                        .setContentMsg(ResourceUtils.getString(this, R.string.str_arrears_more_7day))
                                        .setSingleOnClickListener(object : RemindPopUpWindow.OnSingleClickListener {
                                            override fun onClick() {

                                            }
                                        }).show()
                            } else {
                                //网管未返回数据
                                RemindPopUpWindow(this, titleBarView).initView()
                                        .setFocusable(true)
                                        .showSingleBtn(true)
                                        .setContentMsg(ResourceUtils.getString(this, R.string.str_arrears_no_data))
                                        .setSingleOnClickListener(object : RemindPopUpWindow.OnSingleClickListener {
                                            override fun onClick() {

                                            }
                                        }).show()
                            }
                        }
                    }
                }
            }
        })
        // Rolls back a failed load-more so the same page is asked for again: if pageIndex was 3
        // when the request failed it becomes 2, and the next onLoadMore requests 3 again. A failed
        // refresh leaves pageIndex at 1.
        vm.liveErrorData.observe(this, Observer {
            hideLoading()
            if (isLoadingMore) {
                isLoadingMore = false
                if (pageIndex > 1) pageIndex--
            }
            if (it != null) {
                ToastUtils.showToast(this, it)
            }
        })
    }

    override fun viewClick(view: View) {
        when (view.id) {
            R.id.tv_start_time -> {
                //补录日期界面
                if (timePickerPopUpWindow?.isShowing == true) {
                    timePickerPopUpWindow?.dismiss()
                } else {
                    timePickerPopUpWindow?.setDate(DateUtils.getCurrentDateTime().replace("-", "/"))
                }
            }
        }
    }

    /**
     * The position comes from the adapter, whose entries are this same notPayRecordList, so the
     * index lines up with the record that was tapped.
     */
    override fun onItemClickListener(view: View, position: Int) {
        //跳转到 补录详情界面
        val intent = Intent(this, ArrearsDeleteDetailActivity::class.java)
        intent.putExtra("PARK_CODE", notPayRecordList[position].parkCode)
        intent.putExtra("ORDER_ID", notPayRecordList[position].id)

        startActivity(intent)
    }

    /**
     * pageIndex is raised before the request is sent; if the request fails, the error observer
     * lowers it again.
     */
    override fun onLoadMore() {
        //加载下一页
        pageIndex++
        isLoadingMore = true
        showLoadingDialog()
        vm.fetchNotPayRecord(this.parkCode, this.carNumberView.text.toString(), pageIndex)
    }

    override fun onRefresh() {
        //刷新
        refreshData()
    }

    /**
     * Opens the image viewer only when the record has an exit image, passing a one-element list.
     */
    override fun onSelectBigImageClickListener(view: View, position: Int) {
        //查看一张大出场图片
        imageList.clear()
        if (notPayRecordList[position].exitImg != null) {
            imageList.add(notPayRecordList[position].exitImg!!)
            ARouter.getInstance().build("/aisle/imageDetailActivity").withSerializable("IMAGE_LIST", imageList).navigation()
        }
    }

    /**
     * A record without an id, or with hasMorCamera equal to "0", sends no request.
     */
    override fun onChainVideoClickListener(view: View, position: Int) {
        //查看链接录像
        if (notPayRecordList[position].id != null) {
            if (notPayRecordList[position].hasMorCamera == "0") {

            } else {
                //网络请求
                parkName = notPayRecordList[position].parkName.toString()
                plateNum = notPayRecordList[position].plateNum.toString()
                showLoadingDialog()
                // The first argument "1" is sent unchanged with every video request made from this
                // screen.
                vm.requestFetchRecordVideo("1", notPayRecordList[position].id!!)
            }
        }
    }

    override fun leftReturnOnClick() {
        finish()
    }

    /**
     * 数据刷新
     */
    private fun refreshData() {
        // Tells the adapter the old rows are gone and clears the list before page 1 is fetched
        // again, so the new results replace the old ones instead of being appended to them.
        if (notPayRecordList.size > 0) {
            arrearsDeleteRecordAdapter?.notifyItemRangeRemoved(0, notPayRecordList.size)
            notPayRecordList.clear()
        }
        pageIndex = 1
        showLoadingDialog()
        // The plate filter is read from the EditText on every request, so a refresh or search uses
        // whatever text is currently typed.
        vm.fetchNotPayRecord(parkCode, carNumberView.text.toString(), pageIndex)
    }

    /**
     * 添加空数据视图
     */
    private fun addEmptyView() {
        // The empty-state fragment is always put into frame_layout. If page 1 comes back empty,
        // the list is hidden and the fragment is shown. If a later page comes back empty, the list
        // stays visible and its footer switches to no more data; for example, an empty page 4
        // leaves the rows from pages 1 to 3 on screen.
        val bundle = Bundle()
        bundle.putString("EXCEPTION_TYPE", "EXCEPTION_TYPE_COMMON_NO_DATA")
        replaceFragment(supportFragmentManager, R.id.frame_layout, ExceptionFragment(), "FRAGMENT_EXCEPTION", bundle)
        if (pageIndex > 1) {
            //如果不是第一次添加EmptyView
            smartRefreshLayout.visibility = View.VISIBLE
            frameLayout.visibility = View.GONE
            smartRefreshLayout.finishLoadMoreWithNoMoreData()
        } else {
            smartRefreshLayout.visibility = View.GONE
            frameLayout.visibility = View.VISIBLE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread because it may hide the keyboard and update the list. A keyboard
     * search closes the keyboard if it is open and then starts a fresh page-1 search with the
     * typed plate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    fun onEvent(eventMsg: BaseEventData) {
        when (eventMsg.type) {
            "EVENT_KEYBOARD_SEARCH" -> {
                //键盘搜索
                if (keyboardUtil != null) {
                    if (keyboardUtil!!.isShow) {
                        keyboardUtil!!.hideKeyboard()
                    }
                }
                refreshData()
            }
        }
    }
}

/*
 * Shows the parks the user can choose from: it loads the full list on start, filters it by name as
 * the user types or searches, and then records the chosen park. On creation, selectPage either
 * shows the offline exception page or asks SelectParkingVM for the full list. The observers
 * attached in vmAfterCreate put each result into the shared dataList, which goes to the adapter
 * together with the marked parkCode and the current search text. Typing, the search button and the
 * keyboard action all call requestParkByName, and its results replace dataList. Tapping a row
 * marks it and opens a confirmation popup; confirming records the park or posts its name back,
 * then finishes. EventBus is registered in inject and unregistered in onDestroy, so onEvent can
 * reload the page while the activity lives.
 */
package com.android.icetech.aisle_release

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import aisle.adapter.SelectParkingAdapter
import com.android.icetech.main.entry.response.FetchParkListResponseDTO
import com.android.icetech.aisle_release.viewmodle.SelectParkingVM
import com.android.icetech.base.event.BaseEventData
import com.android.icetech.base.event.EventFetchParkName
import app.exception.ExceptionFragment
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.manager.ParkInfoManager
import app.picker.RemindPopUpWindow
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import com.android.icetech.base.utils.keyboard.KeyboardUtils
import app.net.http.NetworkUtils
import app.ui.ResourceUtils
import app.util.log.ToastUtils
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 选择泊车场
 */
@Route(path = "/aisle/selectParkingActivity")
class SelectParkingActivity : BaseMVVMActivity<SelectParkingVM>(), OnTitleClickListener, TextView.OnEditorActionListener, SelectParkingAdapter.OnItemClickListener, TextWatcher {
    private lateinit var mLinView: LinearLayout         //页面根布局
    private lateinit var mTitleBarView: TitleBarView    //标题
    private lateinit var mBtnSearch: Button             //搜索按钮
    private lateinit var mEdSearch: EditText            //搜索输入框
    private lateinit var mIvClear: ImageView            //清除按钮
    private lateinit var mRecyclerView: RecyclerView    //泊车场列表
    private lateinit var mFrameLayout: FrameLayout      //容纳各种异常情况的布局
    private lateinit var mViewLine: View      //横线

    private lateinit var parkListAdapter: SelectParkingAdapter
    private lateinit var fetchParkListResponseDTO: FetchParkListResponseDTO

    /**
     * Shared backing list for the adapter. The result observers, the clear button and the text
     * watcher each empty it before refilling, so it holds only the latest response.
     */
    private var dataList = mutableListOf<FetchParkListResponseDTO.DataBean>()
    /**
     * Code of the park the list marks. After the full list loads it is set from the
     * CURRENT_PARKING_NAME extra or from the first park, and onItemClick sets it from the tapped
     * row. It stays empty until the first list arrives.
     */
    private var parkCode = ""   //泊车场编号

    companion object {
        //异常页面Fragment的标记
        const val PARKING_LIST = "PARKING_LIST"
        //上一个页面传递的参数,当前正在使用的泊车场
        const val CURRENT_PARKING_NAME = "CURRENT_PARKING_NAME"
        //上一个页面传递的参数,标记是来源哪边
        const val SELECT_PARKING_TYPE = "SELECT_PARKING_TYPE"
        //包月车进入泊车场列表
        const val MONTH_CARD_CAR_APPLY = "MONTH_CARD_CAR_APPLY"
        //刷新车场相关信息
        const val REFRESH_PARKING_INFO = "REFRESH_PARKING_INFO"
    }

    override val layoutId: Int
        get() = R.layout.activity_select_parking

    override fun initView() {
        mLinView = findViewById(R.id.lin_view)  //根布局
        mTitleBarView = findViewById(R.id.view_title)
        mBtnSearch = findViewById(R.id.btn_search)
        mEdSearch = findViewById(R.id.ed_search)
        mEdSearch.hint = ResourceUtils.getString(this, R.string.str_aisle_input_park_name)//输入提示
        mIvClear = findViewById(R.id.iv_clear)
        mRecyclerView = findViewById(R.id.view_recycler)

        mFrameLayout = findViewById(R.id.frame_layout)  //异常情况布局
        mViewLine = findViewById(R.id.view_line)        //横线

        mRecyclerView.layoutManager = LinearLayoutManager(this)
        parkListAdapter = SelectParkingAdapter(this)
        mRecyclerView.adapter = parkListAdapter

        // The month card flow (SELECT_PARKING_TYPE equal to MONTH_CARD_CAR_APPLY) gets the
        // str_select_park title; a missing, empty or different extra gets the aisle title.
        if (intent.getStringExtra(SELECT_PARKING_TYPE) != null && !TextUtils.isEmpty(intent.getStringExtra(SELECT_PARKING_TYPE)) && intent.getStringExtra(SELECT_PARKING_TYPE) == MONTH_CARD_CAR_APPLY) {
            mTitleBarView.setTitleMessage(ResourceUtils.getString(this, R.string.str_select_park))
        } else {
            mTitleBarView.setTitleMessage(ResourceUtils.getString(this, R.string.str_aisle_select_park))
        }
    }

    override fun initListener() {
        mTitleBarView.setOnLeftReturnClick(this)
        // The search button and the clear icon both route to viewClick, which tells them apart by
        // view id.
        mBtnSearch.setOnClickListener(this)
        mEdSearch.setOnEditorActionListener(this)
        parkListAdapter.setOnItemClickListener(this)
        mEdSearch.addTextChangedListener(this)
        mIvClear.setOnClickListener(this)
    }

    override fun inject() {
        ARouter.getInstance().inject(this)
        // Pairs with the unregister in onDestroy; without this registration onEvent never receives
        // the exception page's success event.
        EventBus.getDefault().register(this)
    }

    override fun vmAfterCreate() {
        // Starts the first load, or shows the offline page, before the result observers below are
        // attached.
        selectPage()
        /**
         * 根据平台查询泊车场列表成功
         */
        getViewModel().fetchParkListSuccess.observe(this, Observer {
            //关闭加载中
            hideLoading()

            // The emitted full-list result is parsed with Gson into FetchParkListResponseDTO
            // before any field is read.
            fetchParkListResponseDTO = Gson().fromJson(it, FetchParkListResponseDTO::class.java)
            if (dataList.size > 0) {
                parkListAdapter.notifyItemRangeRemoved(0, dataList.size)
                dataList.clear()
            }
            //item适配器数据设置
            fetchParkListResponseDTO.data?.let { list -> dataList.addAll(list) }
            // A null or empty park list shows the no-data page in place of the list.
            if (dataList.isEmpty()) {
                val bundle = Bundle().apply {
                    putString("EXCEPTION_TYPE", "EXCEPTION_TYPE_NO_DATA")
                }
                replaceFragment(supportFragmentManager, R.id.frame_layout, ExceptionFragment(), PARKING_LIST, bundle)
                mFrameLayout.visibility = View.VISIBLE
                mRecyclerView.visibility = View.GONE
                mViewLine.visibility = View.GONE
                return@Observer
            }
            // The CURRENT_PARKING_NAME extra is used as the park code when it is non-empty. For
            // example, with no extra and a list [A, B], A's parkCode becomes the marked one.
            parkCode = if (intent?.getStringExtra(CURRENT_PARKING_NAME) != null && !TextUtils.isEmpty(intent?.getStringExtra(CURRENT_PARKING_NAME))) {
                intent.getStringExtra(CURRENT_PARKING_NAME)!!
            } else {
                // With no park passed in, the first park of the list is marked.
                dataList[0].parkCode!!
            }
            // The adapter gets the same list instance, the marked code and whatever text is in the
            // search box at this moment.
            parkListAdapter.setEntry(dataList as ArrayList<FetchParkListResponseDTO.DataBean>, parkCode, mEdSearch.text.toString())
            parkListAdapter.notifyDataSetChanged()
        })

        /**
         * 根据平台查询泊车场列表错误提示
         */
        getViewModel().fetchParkListError.observe(this, Observer {
            //关闭加载中
            hideLoading()
            if (it != null) {
                ToastUtils.showToast(this, it)
            }
        })

        /**
         * 根据泊车场名查询泊车场列表成功
         */
        getViewModel().fetchParkListByNameSuccess.observe(this, Observer {
            //关闭加载中
            hideLoading()

            // A non-null, non-empty data list shows the list views and replaces dataList. A null
            // response or an empty list shows the no-data page instead, and dataList keeps its old
            // contents.
            if (it?.data != null && it.data!!.isNotEmpty()) {
                if (it.data != null && it.data?.size!! > 0) {
                    mFrameLayout.visibility = View.GONE
                    mViewLine.visibility = View.VISIBLE
                    mRecyclerView.visibility = View.VISIBLE
                } else {
                    val bundle = Bundle().apply {
                        putString("EXCEPTION_TYPE", "EXCEPTION_TYPE_NO_DATA")
                    }
                    replaceFragment(supportFragmentManager, R.id.frame_layout, ExceptionFragment(), PARKING_LIST, bundle)
                    mFrameLayout.visibility = View.VISIBLE
                    mRecyclerView.visibility = View.GONE
                    mViewLine.visibility = View.GONE
                }
                if (dataList.size > 0) {
                    parkListAdapter.notifyItemRangeRemoved(0, dataList.size)
                    dataList.clear()
                }
                //item适配器数据设置
                dataList.addAll(it.data!!)
                // A name search never changes parkCode, so the code marked before the search is
                // passed on unchanged.
                parkListAdapter.setEntry(dataList as ArrayList<FetchParkListResponseDTO.DataBean>, parkCode, mEdSearch.text.toString())
                parkListAdapter.notifyDataSetChanged()
            } else {
                val bundle = Bundle().apply {
                    putString("EXCEPTION_TYPE", "EXCEPTION_TYPE_NO_DATA")
                }
                replaceFragment(supportFragmentManager, R.id.frame_layout, ExceptionFragment(), PARKING_LIST, bundle)
                mFrameLayout.visibility = View.VISIBLE
                mRecyclerView.visibility = View.GONE
                mViewLine.visibility = View.GONE
            }
        })

        /**
         * 根据泊车场名查询泊车场列表错误
         */
        getViewModel().fetchParkListByNameError.observe(this, Observer {
            //关闭加载中
            hideLoading()
            if (it != null) {
                ToastUtils.showToast(this, it)
            }
        })

        /**
         * 根据泊车场名查询泊车场列表无数据
         */
        getViewModel().fetchParkNoDataError.observe(this, Observer {
            //关闭加载中
            hideLoading()
            // This no-data path hides the list but leaves mViewLine as it was.
            val bundle = Bundle().apply {
                putString("EXCEPTION_TYPE", "EXCEPTION_TYPE_NO_DATA")
            }
            replaceFragment(supportFragmentManager, R.id.frame_layout, ExceptionFragment(), PARKING_LIST, bundle)
            mFrameLayout.visibility = View.VISIBLE
            mRecyclerView.visibility = View.GONE
        })
    }

    override fun viewClick(view: View) {
        when (view.id) {
            R.id.btn_search    //搜索按钮 根据关键字搜索泊车场
            -> startSearch()
            R.id.iv_clear      //清除按钮
            -> {
                // Setting the text to "" also fires onTextChanged. For example, text "abc"
                // followed by a tap here empties the list, leaves the icon invisible and, when
                // online, sends requestParkByName("").
                mIvClear.visibility = View.INVISIBLE
                mEdSearch.setText("")
                if (dataList.size > 0) {
                    parkListAdapter.notifyItemRangeRemoved(0, dataList.size)
                    dataList.clear()
                }
            }
        }
    }

    /**
     * 开始搜索
     */
    private fun startSearch() {
        //判断是否有网络
        if (NetworkUtils.getNetworkState(this) != -1) {
            //开启加载中
            showLoadingDialog()
            // This runs only when the network state isn't -1. Offline, the search does nothing at
            // all and shows no loading dialog or message.
            getViewModel().requestParkByName(mEdSearch.text.toString())
        }
    }

    /**
     * 根据网络状态显示泊车场列表或异常页面
     */
    private fun selectPage() {
        //获取网络状态,判断是否有网
        if (NetworkUtils.getNetworkState(this) == -1) {
            // A state of -1 is treated as offline: the no-network exception page is added, the
            // list and line are hidden, and no request is sent.
            val bundle = Bundle().apply {
                putString("EXCEPTION_TYPE", "EXCEPTION_TYPE_NO_NEW_WORK")
            }
            addFragment(supportFragmentManager, R.id.frame_layout, ExceptionFragment(), PARKING_LIST, bundle)
            mFrameLayout.visibility = View.VISIBLE
            mRecyclerView.visibility = View.GONE
            mViewLine.visibility = View.GONE
        } else {
            //开启加载中
            showLoadingDialog()
            // Online, the loading dialog stays up until one of the fetchParkList observers calls
            // hideLoading.
            getViewModel().requestParkList()
            mFrameLayout.visibility = View.GONE
            mRecyclerView.visibility = View.VISIBLE
            mViewLine.visibility = View.VISIBLE
        }
    }

    /**
     * 点击返回按钮
     */
    override fun leftReturnOnClick() {
        // The keyboard is hidden before finishing so it does not stay open over the previous
        // screen.
        KeyboardUtils.hideKeyboard(mEdSearch, this)//强制关闭软键盘
        finish()
    }

    /**
     * 重写销毁页面处理事件
     */
    override fun onDestroy() {
        super.onDestroy()
        onEvent(BaseEventData(null, 0, false))
        // Unregistering stops EventBus from delivering events to this destroyed activity.
        EventBus.getDefault().unregister(this)
    }

    /**
     * 软键盘事件监听，处理软键盘动作按钮和回车键
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Either the IME send action or any key event with the Enter key code starts a search.
        // Returning true marks the action as handled; other actions return false and are left to
        // the system.
        return if (actionId == EditorInfo.IME_ACTION_SEND || event != null && KeyEvent.KEYCODE_ENTER == event.keyCode) {
            startSearch()
            true
        } else {
            false
        }
    }

    /**
     * 事件监听 接收到异常情况处理成功的事件时，刷新页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    fun onEvent(eventMsg: BaseEventData) {
        // Only an "EXCEPTION EVENT" with isSuccess true does anything: selectPage runs again,
        // checks the network once more and reloads the full list. Any other type, including null,
        // is ignored.
        when (eventMsg.type) {
            "EXCEPTION EVENT"
            -> {
                if (eventMsg.isSuccess) {
                    selectPage()
                }
            }
        }
    }

    /**
     * 泊车场列表item点击监听事件
     */
    override fun onItemClick(view: View, position: Int) {
        // The tapped row becomes the marked park, and the adapter is refreshed before the popup
        // opens, so the mark moves before the user answers.
        parkCode = dataList[position].parkCode!!
        parkListAdapter.setEntry(dataList as ArrayList<FetchParkListResponseDTO.DataBean>, parkCode, mEdSearch.text.toString())
        parkListAdapter.notifyDataSetChanged()
        RemindPopUpWindow(this@SelectParkingActivity, mLinView)
                .initView()
                .setFocusable(true)
                .setContentMsg(ResourceUtils.getFormattedString(this, R.string.str_is_select, dataList[position].parkName!!))
                .setDefaultLeftClick()
                .setRightOnClickListener(object : RemindPopUpWindow.OnRightClickListener {
                    override fun onRightClick() {
                        // Month card flow: only the park name is posted back through
                        // EventFetchParkName, and ParkInfoManager is left untouched.
                        if (intent.getStringExtra(SELECT_PARKING_TYPE) != null && !TextUtils.isEmpty(intent.getStringExtra(SELECT_PARKING_TYPE)) && intent.getStringExtra(SELECT_PARKING_TYPE) == MONTH_CARD_CAR_APPLY) {
                            EventBus.getDefault().post(EventFetchParkName("EVENT_UPDATE_PARK_NAME", dataList[position].parkName!!))
                            finish()
                        } else {
                            // Otherwise the chosen park's code, id and name, plus its
                            // dataCollection when present, are written to ParkInfoManager. A null
                            // dataCollection keeps the previous value. REFRESH_PARKING_INFO is
                            // then posted for subscribers.
                            ParkInfoManager.getInstance().parkCode = parkCode
                            ParkInfoManager.getInstance().parkId = dataList[position].id.toString()
                            ParkInfoManager.getInstance().parkName = dataList[position].parkName!!
                            dataList[position].dataCollection?.let {
                                ParkInfoManager.getInstance().dataCollection = it
                            }
                            EventBus.getDefault().post(BaseEventData(REFRESH_PARKING_INFO, 0, true))
                            finish()
                        }
                    }
                }).show()
    }

    /**
     * Only onTextChanged is used from TextWatcher; this method and beforeTextChanged are left
     * empty.
     */
    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    /**
     * 输入框实时更新监听
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        //判断是否有网络
        if (NetworkUtils.getNetworkState(this) != -1) {
            // Every text change, including programmatic ones such as the clear button's
            // setText(""), empties the list and sends a new name request when online. Offline, the
            // text changes but the list and the clear icon stay as they were.
            if (dataList.size > 0) {
                parkListAdapter.notifyItemRangeRemoved(0, dataList.size)
                dataList.clear()
            }
            // The clear icon shows only while the box holds non-empty text.
            if (s != null && ResourceUtils.isNotEmpty(s.toString())) {
                mIvClear.visibility = View.VISIBLE
            } else {
                mIvClear.visibility = View.INVISIBLE
            }
            getViewModel().requestParkByName(s.toString())
        }
    }
}

/*
 * Lets the user search for a parking site by name, pick one from a list, and after confirming
 * sends the pick to other screens as an EventBus event before closing. Intent extras read in
 * inject set the title, the current selection and which events are posted. Typing, the search
 * button and the keyboard search action all clear dataList and call viewModel.requestParkList with
 * the query. The view model's success, data-error and request-error LiveData are observed in
 * vmAfterCreate, which fills the adapter or swaps in an exception fragment. A view with no network
 * state is re-checked when an "EXCEPTION EVENT" arrives on the bus.
 */
package com.android.icetech.disaster_plan.parking

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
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
import com.android.icetech.base.event.BaseEventData
import com.android.icetech.base.event.EventFourStringDTO
import com.android.icetech.base.event.EventThirdStringDTO
import app.exception.ExceptionFragment
import com.android.icetech.base.frame.BaseMVVMActivity
import app.picker.RemindPopUpWindow
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import app.startup.AppCleaner
import com.android.icetech.base.utils.keyboard.KeyboardUtils
import app.net.http.NetworkUtils
import app.ui.ResourceUtils
import app.util.log.ToastUtils
import com.android.icetech.disaster_plan.R
import jalrozo.adapter.DisasterSelectParkingAdapter
import com.android.icetech.disaster_plan.entry.response.FetchParkListResponseDTO
import com.android.icetech.disaster_plan.entry.response.FetchParkListResponseDTO.DataBean
import com.android.ellerix.obverex.viewmodel.DisasterSelectParkingVM
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The route path lets other modules start this screen through ARouter and pass the extras named in
 * the companion object.
 */
@Route(path = "/disaster/disasterSelectParkingActivity")
class DisasterSelectParkingActivity : BaseMVVMActivity<DisasterSelectParkingVM>(),
    OnTitleClickListener, DisasterSelectParkingAdapter.OnItemClickListener,
    TextView.OnEditorActionListener, TextWatcher {

    /**
     * Rows from the latest successful response; the adapter gets this list through setEntry, and
     * onItemClick indexes into it by adapter position, so rows and positions must stay in step.
     */
    private var dataList: MutableList<DataBean> = mutableListOf()

    private lateinit var titleBarView: TitleBarView
    private lateinit var recyclerView: RecyclerView
    private lateinit var selectParkingAdapter: DisasterSelectParkingAdapter

    /**
     * parkName is read from the intent but not used by the code below.
     */
    private var parkName: String = ""
    private var isParkSearchTitle: Boolean = false
    /**
     * parkId and parkCode start as the caller's current selection and are replaced by the tapped
     * row in onItemClick; both are handed to the adapter with each setEntry.
     */
    private var parkId: String = ""
    private var parkCode: String = ""
    private var isNeedParkCode: Boolean = false//是否发送parkCode
    private var isNeedDuplicateRemoval: Boolean = false//是否发送去重事件

    private lateinit var searchButton: Button
    private lateinit var searchEditText: EditText
    private lateinit var frameLayout: FrameLayout
    private lateinit var linRootView: LinearLayout
    private lateinit var clearImageView: ImageView
    private lateinit var viewLine: View

    /**
     * 处理请求出现的错误数据
     * 1、首先解析字符串
     * 2、如果是401，状态码就清空本地数据，跳转到登录界面
     * 3、其他情况，就弹出Toast就可以了
     */
    private fun commonErrorResponseData(data: String) {
        // Error bodies are parsed with the same DTO as the list response, so only code and msg are
        // read here; the let skips everything when Gson yields null.
        val response = Gson().fromJson(data, FetchParkListResponseDTO::class.java)
        response?.let {
            when (it.code) {
                "401" -> {
                    // For code "401" a single-button popup is shown; its button clears local
                    // account data, opens the login screen and closes this one, in that order.
                    RemindPopUpWindow(this, linRootView)
                        .initView()
                        .setContentMsg(it.msg!!)
                        .setFocusable(false)
                        .showSingleBtn(true)
                        .setSingleBtnContent(ResourceUtils.getString(this, R.string.str_base_ok))
                        .setSingleOnClickListener(object : RemindPopUpWindow.OnSingleClickListener {
                            override fun onSingleClick() {
                                //清空本地账号数据
                                AppCleaner.resetAll()
                                ARouter.getInstance()
                                    .build("/login/loginActivity")
                                    .navigation()
                                finish()
                            }
                        })
                        .show()
                }
                else -> ToastUtils.showToast(this, it.msg!!)
            }
        }
    }


    /**
     * 初始化异常页面
     */
    private fun initExceptionView() {
        // Fills the frame with an ExceptionFragment of type EXCEPTION_TYPE_NO_NEW_WORK under the
        // tag FRAGMENT_EXCEPTION.
        val mBundle = Bundle()
        mBundle.putString(
            "EXCEPTION_TYPE",
            "EXCEPTION_TYPE_NO_NEW_WORK"
        )
        replaceFragment(
            supportFragmentManager,
            R.id.frame_layout,
            ExceptionFragment(),
            "FRAGMENT_EXCEPTION",
            mBundle
        )
    }

    /**
     * 替换成网络异常的界面
     */
    private fun showExceptionView() {
        // When getNetworkState returns -1 the list and divider are hidden and the exception
        // fragment is shown; otherwise the list is shown and a request is made for the current
        // text, with a loading dialog that an observer in vmAfterCreate hides.
        if (NetworkUtils.getNetworkState(this) == -1) {
            recyclerView.visibility = View.GONE
            frameLayout.visibility = View.VISIBLE
            viewLine.visibility = View.GONE
            initExceptionView()
        } else {
            recyclerView.visibility = View.VISIBLE
            frameLayout.visibility = View.GONE
            viewLine.visibility = View.VISIBLE
            showLoadingDialog()
            //请求站点数据
            viewModel.requestParkList(searchEditText.text.toString())
        }
    }

    override val layoutId: Int
        get() = R.layout.activity_disaster_select_parking

    /**
     * Wires search, clear, keyboard and text-change callbacks to this activity; the clear and
     * search buttons are routed by id in viewClick.
     */
    override fun initListener() {
        titleBarView.setOnLeftReturnClick(this)
        selectParkingAdapter.setOnItemClickListener(this)
        searchButton.setOnClickListener(this)
        clearImageView.setOnClickListener(this)
        searchEditText.setOnEditorActionListener(this)
        searchEditText.addTextChangedListener(this)
    }

    override fun initView() {
        titleBarView = findViewById(R.id.view_title)
        searchButton = findViewById(R.id.btn_search)
        searchEditText = findViewById(R.id.ed_search)
        searchEditText.hint = ResourceUtils.getString(this, R.string.str_aisle_input_park_name)
        recyclerView = findViewById(R.id.view_recycler)
        frameLayout = findViewById(R.id.frame_layout)
        linRootView = findViewById(R.id.lin_view)
        clearImageView = findViewById(R.id.iv_clear)
        viewLine = findViewById(R.id.view_line)
        // The title depends on isParkSearchTitle, so inject must have read the intent before this
        // runs.
        titleBarView.setTitleMessage(
            if (isParkSearchTitle) {
                ResourceUtils.getString(this, R.string.str_park_search)
            } else {
                ResourceUtils.getString(this, R.string.str_aisle_select_park)
            }
        )
        recyclerView.run {
            layoutManager = LinearLayoutManager(this@DisasterSelectParkingActivity)
            // The adapter field is set here, and initListener uses it, so initView has to run
            // before initListener.
            selectParkingAdapter = DisasterSelectParkingAdapter(this@DisasterSelectParkingActivity)
            adapter = selectParkingAdapter
        }
    }

    override fun inject() {
        ARouter.getInstance().inject(this)
        // Registration here is undone in onDestroy.
        EventBus.getDefault().register(this)
        // getStringExtra returns null when an extra is missing, and toString on that null gives
        // the text "null", so these fields are never Kotlin null.
        parkName = intent?.getStringExtra(FETCH_PARKING_NAME).toString()
        isParkSearchTitle = intent.getBooleanExtra(FETCH_TITLE_TYPE, false)
        parkId = intent?.getStringExtra(FETCH_PARKING_ID).toString()
        parkCode = intent?.getStringExtra(FETCH_PARKING_CODE).toString()
        isNeedParkCode = intent.getBooleanExtra(NEED_PARK_CODE, false)
        isNeedDuplicateRemoval = intent.getBooleanExtra(NEED_DUPLICATE_REMOVAL, false)

    }

    override fun vmAfterCreate() {

        // Runs the network check and the first request before the observers below are attached;
        // the LiveData still delivers the result when they attach.
        showExceptionView()

        with(viewModel) {
            fetchParkListSuccess.observe(this@DisasterSelectParkingActivity, Observer {
                hideLoading()
                it?.apply {
                    //成功获取站点的列表数据
                    val response = Gson().fromJson(this, FetchParkListResponseDTO::class.java)
                    // notifyItemRangeRemoved must be called before clear, while size still holds
                    // the old count; with 5 old rows this removes range 0..4, and after clear the
                    // count would be 0.
                    if (dataList.size > 0) {
                        selectParkingAdapter.notifyItemRangeRemoved(0, dataList.size)
                        dataList.clear()
                    }
                    // response.data is asserted non-null, so a success body without data throws
                    // here.
                    dataList.addAll(response.data!!)
                    //如果数据不为空 才显示数据出来
                    if (dataList.size > 0) {
                        if (isNeedParkCode) {
                            selectParkingAdapter.setEntry(
                                dataList as ArrayList<DataBean>,
                                parkId,
                                searchEditText.text.toString(),
                                parkCode
                            )
                        } else {
                            selectParkingAdapter.setEntry(
                                dataList as ArrayList<DataBean>,
                                parkId,
                                searchEditText.text.toString(),
                                parkCode
                            )
                        }

                        // After setEntry the whole list is redrawn and the exception frame hidden;
                        // an empty result goes to the else branch and shows EXCEPTION_TYPE_NO_DATA
                        // instead.
                        selectParkingAdapter.notifyDataSetChanged()
                        frameLayout.visibility = View.GONE
                        recyclerView.visibility = View.VISIBLE
                        viewLine.visibility = View.VISIBLE
                    } else {
                        //如果数据为空
                        val mBundle = Bundle()
                        mBundle.putString(
                            "EXCEPTION_TYPE",
                            "EXCEPTION_TYPE_NO_DATA"
                        )
                        replaceFragment(
                            supportFragmentManager,
                            R.id.frame_layout,
                            ExceptionFragment(),
                            "FRAGMENT_EXCEPTION",
                            mBundle
                        )
                        frameLayout.visibility = View.VISIBLE
                        recyclerView.visibility = View.GONE
                        viewLine.visibility = View.GONE
                    }
                }
            })
            // Server-side errors carry a JSON body handled by commonErrorResponseData; request
            // failures below carry a plain message that is only toasted.
            fetchDataError.observe(this@DisasterSelectParkingActivity, Observer {
                hideLoading()
                it?.apply {
                    commonErrorResponseData(this)
                }
            })
            fetchRequestError.observe(this@DisasterSelectParkingActivity, Observer {
                hideLoading()
                it?.let { msg ->
                    ToastUtils.showToast(this@DisasterSelectParkingActivity, msg)
                }
            })
        }
    }

    override fun viewClick(v: View) {
        when (v.id) {
            R.id.btn_search -> {
                startSearch()
            }
            R.id.iv_clear -> {
                clearImageView.visibility = View.INVISIBLE
                // Setting the text to empty also fires onTextChanged, which with a network state
                // other than -1 requests the list again for an empty query.
                searchEditText.setText("")
                if (dataList.size > 0) {
                    selectParkingAdapter.notifyItemRangeRemoved(0, dataList.size)
                    dataList.clear()
                }
            }
        }
    }

    override fun leftReturnOnClick() {
        // The keyboard is hidden before finish so it does not stay on screen over the previous
        // activity.
        KeyboardUtils.hideKeyboard(searchEditText, this)
        finish()
    }

    override fun onItemClick(view: View, position: Int) {
        // The tapped row becomes the selection at once, before the user confirms; leaving through
        // the popup's default left button keeps the adapter showing it but posts nothing.
        parkId = dataList[position].parkId!!
        parkCode = dataList[position].parkCode!!
        //更新数据
        selectParkingAdapter.also {
            it.setEntry(
                dataList as ArrayList<DataBean>,
                parkId,
                searchEditText.text.toString(),
                parkCode
            )
            it.notifyDataSetChanged()
            //创建弹窗
            RemindPopUpWindow(this, linRootView)
                .initView()
                .setFocusable(true)
                .setContentMsg(
                    ResourceUtils.getFormattedString(
                        this,
                        R.string.str_is_select,
                        dataList[position].parkName!!
                    )
                )
                .setDefaultLeftClick()
                .setRightOnClickListener(object : RemindPopUpWindow.OnRightClickListener {
                    // The event sent depends on both flags: with isNeedParkCode and
                    // isNeedDuplicateRemoval the type is NEED_DUPLICATE_REMOVAL with name and
                    // code; with only isNeedParkCode it is EVENT_UPDATE_PARK_NAME with name and
                    // code; otherwise two EVENT_UPDATE_PARK_NAME events go out, a three-string one
                    // with name and id and a four-string one with name, id and code.
                    override fun onRightClick() {
                        //这里判断是否需要将parkCode发送
                        if (isNeedParkCode) {
                            if (isNeedDuplicateRemoval) {
                                EventBus.getDefault().post(
                                    EventThirdStringDTO(
                                        "NEED_DUPLICATE_REMOVAL",
                                        dataList[position].parkName,
                                        dataList[position].parkCode
                                    )
                                )
                            } else {
                                EventBus.getDefault().post(
                                    EventThirdStringDTO(
                                        "EVENT_UPDATE_PARK_NAME",
                                        dataList[position].parkName,
                                        dataList[position].parkCode
                                    )
                                )
                            }
                        } else {
                            EventBus.getDefault().post(
                                EventThirdStringDTO(
                                    "EVENT_UPDATE_PARK_NAME",
                                    dataList[position].parkName,
                                    dataList[position].parkId
                                )
                            )
                            EventBus.getDefault().post(
                                EventFourStringDTO(
                                    "EVENT_UPDATE_PARK_NAME",
                                    dataList[position].parkName,
                                    dataList[position].parkId,
                                    dataList[position].parkCode
                                )
                            )
                        }
                        // The screen closes only after the events are posted, so subscribers get
                        // the pick before this activity is gone.
                        finish()
                    }
                }).show()
        }
    }

    /**
     * 搜索的时候进行判断
     * 1、检测网络并且进行搜索
     */
    private fun startSearch() {
        // Unlike showExceptionView, a state of -1 does nothing here: no exception view and no
        // request.
        if (NetworkUtils.getNetworkState(this) != -1) {
            if (dataList.size > 0) {
                selectParkingAdapter.notifyItemRangeRemoved(0, dataList.size)
                dataList.clear()
            }
            showLoadingDialog()
            viewModel.requestParkList(searchEditText.text.toString())
        }
    }

    /**
     * 键盘进行操作的监听
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Handles both the IME search action and a hardware Enter key; returning true consumes the
        // action so the editor does not treat it further.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
            || ((null != event) && (KeyEvent.KEYCODE_ENTER == event.keyCode))
        ) {
            //按下回车键的时候OnEditorAction被调用了两次，
            //通过判断event是否为抬起,是则执行搜索事件，否则不做处理
            if (event == null || event.action == KeyEvent.ACTION_UP) {
                startSearch()
            }
            return true
        }
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Called directly with an empty type, which matches no case in onEvent.
        onEvent(BaseEventData("", 0, false))
        EventBus.getDefault().unregister(this)
    }

    /**
     * eventBus 接收异常事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    fun onEvent(eventMsg: BaseEventData) {
        // An "EXCEPTION EVENT" re-runs the network check, which either keeps the exception view or
        // shows the list and requests it again; other types are ignored.
        when (eventMsg.type) {
            "EXCEPTION EVENT" -> {
                showExceptionView()
            }
        }
    }

    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    /**
     * Each change of text with a state other than -1 clears the list and requests again with the
     * full current text, without the loading dialog; the clear icon is visible only while the text
     * is non-empty.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (NetworkUtils.getNetworkState(this) != -1) {
            if (dataList.size > 0) {
                selectParkingAdapter.notifyItemRangeRemoved(0, dataList.size)
                dataList.clear()
            }
            if (s != null && ResourceUtils.isNotEmpty(s.toString())) {
                clearImageView.visibility = View.VISIBLE
            } else {
                clearImageView.visibility = View.INVISIBLE
            }
            viewModel.requestParkList(searchEditText.text.toString())
        }
    }

    /**
     * Keys of the intent extras read in inject; callers building the route must use these names.
     */
    companion object {
        /**
         * 车场搜索的常量，传进来值
         */
        const val FETCH_PARKING_NAME = "FETCH_PARKING_NAME"
        const val FETCH_TITLE_TYPE = "FETCH_TITLE_TYPE"
        const val FETCH_PARKING_ID = "FETCH_PARKING_ID"
        const val FETCH_PARKING_CODE = "FETCH_PARKING_CODE"
        const val NEED_PARK_CODE = "NEED_PARK_CODE"
        const val NEED_DUPLICATE_REMOVAL = "NEED_DUPLICATE_REMOVAL"
    }

}

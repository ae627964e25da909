/*
 * Lets the user search parking lots and pick one, then reports the chosen lot over EventBus and
 * closes. Typing, the search button or the keyboard action asks the view model for a park list.
 * Its JSON reply is parsed with Gson into dataList, which the adapter shows. Tapping a row either
 * posts the lot at once or first requests recovery details and posts the lot with their contacts.
 * parkId and parkName carry the tapped row from the click to the detail callback, so they must be
 * set before requestUserInfo is called.
 */
package com.android.icetech.vas.arrears.parking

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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.icetech.base.event.EventFourStringDTO
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import app.net.http.NetworkUtils
import app.ui.ResourceUtils
import app.util.log.ToastUtils
import com.android.icetech.vas.arrears.entry.response.FetchParkListResponseDTO
import com.android.icetech.vas.arrears.entry.response.FetchRecoveryDetailResponseDTO
import com.android.icetech.vas.arrears.parking.adapter.ArrearsParkingAdapter
import com.android.icetech.vas.arrears.parking.viewmodel.ArrearsParkingVM
import com.google.gson.Gson
import com.ice.im.membership_system.R
import org.greenrobot.eventbus.EventBus

/**
 * The activity is its own listener for the title bar, editor actions, text changes and adapter row
 * clicks, and initListener wires each of these callbacks.
 */
class ArrearsParkingActivity : BaseMVVMActivity<ArrearsParkingVM>(), OnTitleClickListener, TextView.OnEditorActionListener, TextWatcher, ArrearsParkingAdapter.OnItemClickListener {
    /**
     * LinearLayout
     */
    private lateinit var mLinView: LinearLayout
    /**
     * TitleBarView
     */
    private lateinit var mTitleBarView: TitleBarView
    /**
     * Button
     */
    private lateinit var mBtnSearch: Button
    /**
     * EditText
     */
    private lateinit var mEdSearch: EditText
    /**
     * ImageView
     */
    private lateinit var mIvClear: ImageView
    /**
     * RecyclerView
     */
    private lateinit var mRecyclerView: RecyclerView
    /**
     * FrameLayout
     */
    private lateinit var mFrameLayout: FrameLayout
    /**
     * View
     */
    private lateinit var mViewLine: View
    /**
     * 欠费车场适配器
     */
    private var arrearsParkingAdapter: ArrearsParkingAdapter? = null
    /**
     * 数据
     */
    private var dataList: MutableList<FetchParkListResponseDTO.DataBean> = ArrayList()
    /**
     * 车场编号
     */
    private var parkId: String = ""
    /**
     * 车场名称
     */
    private var parkName: String = ""

    override val layoutId: Int
        get() = R.layout.activity_arrears_parking

    override fun inject() {
    }

    override fun initView() {
        mLinView = findViewById(R.id.lin_view);
        mTitleBarView = findViewById(R.id.view_title)
        mBtnSearch = findViewById(R.id.btn_search)
        mEdSearch = findViewById(R.id.ed_search)
        mEdSearch.hint = ResourceUtils.instance.getString(this, R.string.str_input_park_names)
        mIvClear = findViewById(R.id.iv_clear)
        mRecyclerView = findViewById(R.id.view_recycler)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        // initListener registers row clicks on this adapter through a safe call, so the
        // registration only happens once this line has run.
        arrearsParkingAdapter = ArrearsParkingAdapter(this)
        mRecyclerView.adapter = arrearsParkingAdapter
        mFrameLayout = findViewById(R.id.frame_layout)
        mViewLine = findViewById(R.id.view_line)
    }

    override fun initListener() {
        mTitleBarView.setOnLeftReturnClick(this)
        mBtnSearch.setOnClickListener(this)
        mIvClear.setOnClickListener(this)
        mEdSearch.setOnEditorActionListener(this)
        mEdSearch.addTextChangedListener(this)
        arrearsParkingAdapter?.setOnItemClickListener(this)
    }

    override fun vmAfterCreate() {
        showLoadingDialog()
        // Loads the list once at start with whatever the search box holds, before the observers
        // below are attached.
        viewModel.requestParkList(mEdSearch.text.toString())
        //车场选择返回
        viewModel.fetchParkListSuccess.observe(this, { it ->
            hideLoading()
            it?.let {
                // The reply arrives as a JSON string. A null parse result or a null data array
                // leaves the current list untouched.
                val responseDTO = Gson().fromJson(it, FetchParkListResponseDTO::class.java)
                if (responseDTO != null) {
                    val data = responseDTO.data
                    if (data != null) {
                        //移除缓存数据
                        if (dataList.size > 0) {
                            // Old rows are announced as removed before the list is cleared. The
                            // whole new list is then handed to the adapter and redrawn.
                            arrearsParkingAdapter?.notifyItemRangeRemoved(0, dataList.size)
                            dataList.clear()
                        }
                        //添加数据
                        dataList.addAll(data)
                        //刷新
                        arrearsParkingAdapter?.updateData(dataList)
                        arrearsParkingAdapter?.notifyDataSetChanged()
                    }
                }
            }
        })
        //恢复详情
        viewModel.fetchUserInfoSuccess.observe(this, { it ->
            hideLoading()
            it?.let {
                val fetchRecoveryDetailResponseDTO = Gson().fromJson(it, FetchRecoveryDetailResponseDTO::class.java)
                // parkName and parkId come from the row tapped in onItemClickListener. The
                // contacts and number come from this reply and are null when its data is absent.
                // The screen closes after posting.
                EventBus.getDefault().post(EventFourStringDTO(parkName, parkId, fetchRecoveryDetailResponseDTO.data?.contacts, fetchRecoveryDetailResponseDTO.data?.contactsNumber))
                finish()
            }
        })
        //异常回调
        viewModel.fetchRequestError.observe(this, {
            hideLoading()
            run {
                it?.let {
                    // Any error message from the view model is shown as a toast, after the loading
                    // dialog is hidden.
                    ToastUtils.instance.showToast(this, it)
                }
            }
        })
    }

    override fun viewClick(view: View) {
        when (view.id) {
            //点击查询
            R.id.btn_search -> {
                startSearch()
            }
            //点击清空
            R.id.iv_clear -> {
                mIvClear.visibility = View.INVISIBLE
                // Clearing the text also fires onTextChanged through the registered watcher, which
                // requests the list again with empty input.
                mEdSearch.setText("")
                //移除缓存数据
                if (dataList.size > 0) {
                    arrearsParkingAdapter?.notifyItemRangeRemoved(0, dataList.size)
                    dataList.clear()
                }
            }
        }
    }

    /**
     * 开始搜索
     */
    private fun startSearch() {
        // When getNetworkType returns -1 the search is dropped silently, with no loading dialog
        // and no request.
        when (NetworkUtils.instance.getNetworkType(this)) {
            -1 -> {
            }
            else -> {
                //显示加载框
                showLoadingDialog()
                viewModel.requestParkList(mEdSearch.text.toString());
            }
        }
    }

    /**
     * 输入法匹配搜索
     */
    override fun onEditorAction(textView: TextView?, action: Int, keyEvent: KeyEvent?): Boolean {
        // Returning true marks the action as handled. Any other action counts as a search only
        // when it carries an Enter key event.
        return when (action) {
            //点击发送
            EditorInfo.IME_ACTION_SEND -> {
                startSearch()
                true
            }
            //点击回车
            else -> if (keyEvent?.keyCode == KeyEvent.KEYCODE_ENTER) {
                startSearch()
                true
            } else {
                false
            }
        }
    }

    /**
     * 点击监听
     */
    override fun onItemClickListener(view: View, position: Int) {
        // position must be a valid index into dataList, the same list the adapter was last given.
        val bean = dataList[position]
        when (dataList[position].recoveryStatus) {
            "1" -> {
                // Status "1" needs no lookup, so the lot is posted with empty contact fields and
                // the screen closes. For example, a row with status "1" ends the screen at once,
                // while a row with status "0" waits for requestUserInfo to answer.
                EventBus.getDefault().post(EventFourStringDTO(bean.parkName.toString(), bean.parkId, "", ""))
                finish()
            }
            else -> {
                // These are saved here because the detail callback in vmAfterCreate reads them
                // when it builds its event.
                parkName = bean.parkName.toString()
                parkId = bean.parkId.toString()
                showLoadingDialog()
                viewModel.requestUserInfo(bean.parkId.toString())
            }
        }
    }

    /**
     * 左边按钮
     */
    override fun leftReturnOnClick() {
        finish()
    }

    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // On every text change, unless getNetworkType returns -1, the shown rows are dropped and a
        // new list request is made with the current text. No loading dialog is shown for these
        // requests.
        when (NetworkUtils.instance.getNetworkType(this)) {
            -1 -> {
            }
            else -> {
                //移除缓存数据
                if (dataList.size > 0) {
                    arrearsParkingAdapter?.notifyItemRangeRemoved(0, dataList.size)
                    dataList.clear()
                }
                // The clear icon is visible only while isNotEmpty accepts the current text.
                // Otherwise it is hidden but still takes up its space.
                if (s?.toString()?.let { ResourceUtils.instance.isNotEmpty(it) } == true) {
                    mIvClear.visibility = View.VISIBLE
                } else {
                    mIvClear.visibility = View.INVISIBLE
                }
                viewModel.requestParkList(s.toString());
            }
        }
    }
}

/*
 * A park search dialog that loads the full park list when its view is created, then replaces that
 * list with name-search results as the user types or presses the keyboard's search key. Choosing a
 * row closes the dialog and posts the park's name and code, followed by a return event, over
 * EventBus. The back icon posts only the return event. dataList backs the adapter and is cleared
 * and refilled in place by every load path. The two stored Call fields let a newer search or view
 * teardown cancel requests still in flight.
 */
package app.brake.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.icetech.base.event.BaseEventData
import com.android.icetech.base.event.EventThirdStringDTO
import com.android.icetech.base.utils.keyboard.KeyboardUtils
import app.util.log.AppLogger
import app.util.log.ToastUtils
import app.net.http.NetworkUtils
import app.ui.ResourceUtils
import com.android.icetech.base.utils.http.exception.ApiException
import com.android.icetech.main.R
import com.android.icetech.main.entry.request.FetchParkByNameRequestDTO
import com.android.icetech.main.entry.response.FetchParkListResponseDTO
import app.network.RetrofitProvider
import app.ui.dialog.search.adapter.SearchParkAdapter
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The dialog is its own text watcher and row-click listener, so typing and row taps call straight
 * back into this instance's handlers.
 */
class SearchParkFragmentDialog : DialogFragment(), TextWatcher, SearchParkAdapter.OnItemClickListener {

    /**
     * Assigned only when the full-list response's msg equals the success text, and read right
     * after that assignment.
     */
    private lateinit var fetchParkListResponseDTO: FetchParkListResponseDTO

    /**
     * onItemClick indexes this list by adapter position, so it must hold the rows, in order, that
     * were last passed to setEntry.
     */
    private var dataList = mutableListOf<FetchParkListResponseDTO.DataBean>()
    private var mIvBack: ImageView? = null
    private var mIvClear: ImageView? = null
    private var mRecyclerView: RecyclerView? = null
    private var mEdPark: EditText? = null

    // 搜索结果列表适配器:
    private var searchParkAdapter: SearchParkAdapter? = null

    /**
     * Kept so the first name search, or view teardown, can cancel the initial full-list request
     * before it overwrites newer results.
     */
    private var parkListCall: Call<String>? = null
    private var parkByNameCall: Call<FetchParkListResponseDTO>? = null

    /**
     * A member function, so it needs an existing instance. The returned fragment is not
     * cancelable: back press and outside touches don't close it, only the back icon or a row
     * choice.
     */
    fun newInstance(): SearchParkFragmentDialog {
        val fragment = SearchParkFragmentDialog()
        fragment.isCancelable = false
        return fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogTransparent)
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Inflated with a null root, so the layout's own root size is ignored; onStart sets the
        // window size instead.
        return inflater.inflate(R.layout.pop_search_park, null)
    }

    override fun onItemClick(view: View, position: Int) {
        // 选中某个停车场之后，返回这个停车场名称和编码:
        dismiss()
        // dismiss() doesn't touch dataList, so reading the row after dismissing still gets the
        // tapped park.
        val dataBean = dataList[position]
        // Park info is posted before RETURN_PARAMS, so subscribers receive the selection before
        // the return signal.
        EventBus.getDefault().post(
            EventThirdStringDTO(
                "MOBILE_PARK_INFO",
                dataBean.parkName,
                dataBean.parkCode
            )
        )
        // 回到主页面:
        EventBus.getDefault().post(BaseEventData("RETURN_PARAMS", 0, true))
    }

    /**
     * Sizing runs on every start because the dialog window only exists once the dialog is created.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog

        if (dialog != null) {
            val dm = DisplayMetrics()
            activity!!.windowManager.defaultDisplay.getMetrics(dm)

            val lp = dialog.window?.attributes
            // With TOP gravity, y is an offset measured down from the top of the screen.
            lp?.gravity = Gravity.TOP
            lp?.y = ResourceUtils.getDimensionPixelSize2(
                activity!!,
                R.dimen.dimen_190_dip
            )
            dialog.window?.attributes = lp
            // Width is 95% of the screen; on a 1080 px wide display that is (1080 × 0.95).toInt()
            // = 1026 px. Height comes from a fixed dimension.
            dialog.window?.setLayout(
                (dm.widthPixels * 0.95).toInt(),
                ResourceUtils.getDimensionPixelSize2(activity!!, R.dimen.dimen_700_dip)
            )
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    /**
     * Runs on every edit, including the setText("") done by the clear icon.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // 有网络时才请求停车场数据:
        val networkType = NetworkUtils.getNetworkType(activity!!)
        // A network type of -1 skips everything: the list is not cleared, the clear icon is not
        // updated and no request is sent.
        if (networkType != -1) {
            // 输入发生改变，需要清空数据:
            if (dataList.size > 0) {
                // Clearing here means a successful search that returns no parks leaves the list
                // empty rather than showing stale rows.
                searchParkAdapter?.notifyItemRangeRemoved(0, dataList.size)
                dataList.clear()
            }

            if (s != null && ResourceUtils.isNotEmpty(s.toString())) {
                mIvClear?.visibility = View.VISIBLE
            } else {
                // INVISIBLE rather than GONE keeps the icon's space, so the edit field doesn't
                // shift.
                mIvClear?.visibility = View.INVISIBLE
            }
            // 请求数据:
            requestParkByName(s.toString())
        }
    }

    override fun afterTextChanged(s: Editable?) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mIvBack = view.findViewById(R.id.iv_back)
        mEdPark = view.findViewById(R.id.ed_park)
        mIvClear = view.findViewById(R.id.iv_clear)
        mRecyclerView = view.findViewById(R.id.recycler_view)

        mRecyclerView?.layoutManager = LinearLayoutManager(activity!!)
        searchParkAdapter = SearchParkAdapter(activity!!)
        mRecyclerView?.adapter = searchParkAdapter

        // 点击返回按钮，返回主页面:
        mIvBack?.setOnClickListener {
            EventBus.getDefault().post(BaseEventData("RETURN_PARAMS", 0, true))
            dismiss()
        }

        // Only IME_ACTION_SEARCH is consumed. Returning false for other actions leaves them to the
        // default handling. This path does not clear dataList first.
        mEdPark?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.hideSoftInput(mEdPark!!, activity!!)
                requestParkByName(mEdPark?.text.toString())
                true
            } else {
                false
            }
        }

        mEdPark?.addTextChangedListener(this)
        searchParkAdapter?.setOnItemClickListener(this)
        // setText("") below fires onTextChanged, which with a network clears the list and sends an
        // empty-name search; the clearing block here also covers the no-network case.
        mIvClear?.setOnClickListener {
            mIvClear?.visibility = View.INVISIBLE
            mEdPark?.setText("")
            // 清空列表数据:
            if (dataList.size > 0) {
                searchParkAdapter?.notifyItemRangeRemoved(0, dataList.size)
                dataList.clear()
            }
        }

        // Sent once per view creation; any later name search cancels it if it is still pending.
        requestParkList()
    }

    private fun requestParkList() {
        val call = RetrofitProvider.getInstance().provideService(true).getParkList()
        parkListCall = call
        // The body arrives as a raw String so msg can be checked with JSONObject before Gson maps
        // it into the DTO.
        call.enqueue(object : Callback<String> {
            override fun onFailure(call: Call<String>, t: Throwable) {
                // Cancellation comes from a newer search or onDestroyView, so it ends silently
                // without a toast.
                if (call.isCanceled) return
                ToastUtils.showToast(
                    activity ?: return,
                    ApiException.handleException(t, t.hashCode()).toString()
                )
            }

            override fun onResponse(call: Call<String>, response: Response<String>) {
                try {
                    AppLogger.debug(
                        "fetch park list success",
                        "response = $" + Gson().toJson(response.body())
                    )

                    val jsonObject = JSONObject(response.body())
                    // A missing or null msg falls through: no toast, and the list is left as it
                    // was.
                    if (jsonObject.has("msg") && !jsonObject.isNull("msg")) {
                        // Only the exact success text refills the list; any other msg is shown as
                        // a toast.
                        if (jsonObject.getString("msg") == "成功") {
                            // 直接解析接口返回的停车场列表:
                            fetchParkListResponseDTO =
                                Gson().fromJson(response.body(), FetchParkListResponseDTO::class.java)
                            // 先清空之前的数据:
                            if (dataList.size > 0) {
                                searchParkAdapter?.notifyItemRangeRemoved(0, dataList.size)
                                dataList.clear()
                            }
                            // 将接口返回的数据添加到停车场数据列表中:
                            dataList.addAll(fetchParkListResponseDTO.data!!)
                            // 刷新界面:
                            searchParkAdapter?.setEntry(dataList as ArrayList<FetchParkListResponseDTO.DataBean>, mEdPark?.text.toString())
                            searchParkAdapter?.notifyDataSetChanged()
                        } else {
                            // 停车场名称接口直接返回失败信息:
                            val errorMsg = jsonObject.getString("msg")
                            ToastUtils.showToast(
                                activity!!,
                                errorMsg
                            )
                        }
                    }
                } catch (e: Exception) {
                    ToastUtils.showToast(
                        activity ?: return,
                        ApiException.handleException(e, response.code()).toString()
                    )
                }
            }
        })
    }

    /**
     * Each call cancels the earlier pending requests, so only the latest request decides what
     * the list shows.
     */
    private fun requestParkByName(parkName: String) {
        // 请求参数:
        val fetchParkByNameRequestDTO = FetchParkByNameRequestDTO()
        fetchParkByNameRequestDTO.parkName = parkName

        parkListCall?.cancel()
        parkByNameCall?.cancel()
        // 发起请求:
        val call = RetrofitProvider.getInstance().provideService(false)
            .getParkByName(fetchParkByNameRequestDTO)
        parkByNameCall = call
        // 异步请求:
        call.enqueue(object : Callback<FetchParkListResponseDTO> {
            override fun onFailure(call: Call<FetchParkListResponseDTO>, t: Throwable) {
                if (call.isCanceled) return
                ToastUtils.showToast(
                    activity ?: return,
                    ApiException.handleException(t, t.hashCode()).toString()
                )
            }

            override fun onResponse(
                call: Call<FetchParkListResponseDTO>,
                response: Response<FetchParkListResponseDTO>
            ) {
                AppLogger.debug(
                    "fetch park by name success",
                    "response = $" + Gson().toJson(response.body())
                )

                // 获取停车场列表:
                if (response.body()?.code == "200") {
                    val parkList = response.body()?.data
                    if (parkList != null && parkList.isNotEmpty()) {
                        // 先清空列表之前的数据:
                        if (dataList.size > 0) {
                            searchParkAdapter?.notifyItemRangeRemoved(0, dataList.size)
                            dataList.clear()
                        }
                        dataList.addAll(parkList)
                        // 刷新列表页面:
                        searchParkAdapter?.setEntry(dataList as ArrayList<FetchParkListResponseDTO.DataBean>, mEdPark?.text.toString())
                        searchParkAdapter?.notifyDataSetChanged()
                    }
                } else {
                    // 返回了其它错误信息:
                    if (response.body()?.code == "404") {
                        ToastUtils.showToast(
                            activity ?: return,
                            "暂无搜索结果"
                        )
                    } else {
                        ToastUtils.showToast(
                            activity ?: return,
                            response.body().toString()
                        )
                    }
                }
            }
        })
    }

    override fun onDestroyView() {
        // Cancelling both calls makes their onFailure see isCanceled and skip the toasts after the
        // view is gone.
        parkListCall?.cancel()
        parkByNameCall?.cancel()
        super.onDestroyView()
    }
}

/*
 * Shows the user's page as a container whose frame holds one child fragment, chosen by network
 * state and the park list. With a network it starts with a single-park child; without one it shows
 * an exception child with a no-network bundle. When park-list JSON arrives, more than one park
 * swaps in the multi-park child, a money report fills the amount and unit labels, and errors show
 * a toast. EventBus registration in initArguments pairs with unregistering in onDestroy.
 */
package app.main.mine

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.lifecycle.Observer
import app.exception.ExceptionFragment
import text.format.NumberFormatter
import app.ui.base.BaseFragment
import app.net.http.NetworkUtils
import app.util.log.ToastUtils
import app.main.R
import com.android.icetech.base.event.BaseEventData
import com.android.icetech.main.entry.response.FetchMoneyReportResponseDTO
import com.android.icetech.main.entry.response.FetchParkListResponseDTO
import com.android.icetech.main.fragment.mine.MineMoreParkFragment
import com.android.icetech.main.fragment.mine.MineSingleParkFragment
import com.android.ellerix.main.viewmodel.MineVM
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MineFragment : BaseFragment<MineVM>() {

    companion object {
        const val imageUrlKey = "USER_INFO_IMAGE_URL"
        const val userNameKey = "USER_INFO_USER_NAME"
        const val parkCodeKey = "USER_INFO_PARK_CODE"
        const val workTimeKey = "USER_INFO_WORK_TIME"
        const val endTimeKey = "USER_INFO_END_TIME"
        const val totalPriceKey = "USER_INFO_TOTAL_PRICE"
        const val unitKey = "USER_INFO_UNIT"
        const val nameKey = "USER_INFO_NAME"
        const val phoneNumberKey = "USER_INFO_PHONE_NUMBER"
        /**
         * Tags passed with the child fragments placed in frame_mine_layout.
         */
        const val moreParkFragmentTag = "MORE_PARK_FRAGMENT"
        const val singleParkFragmentTag = "SINGLE_PARK_FRAGMENT"
    }

    private lateinit var tvMoney: TextView
    private lateinit var tvUnit: TextView
    private var moneyReport: FetchMoneyReportResponseDTO? = null
    /**
     * A single instance, reused by both initView and the retry path in onEvent whenever there is
     * no network.
     */
    val exceptionFragment = ExceptionFragment()
    lateinit var frameLayout: FrameLayout

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine
    }

    override fun initArguments() {
        // Registration here is paired with the unregister call at the end of onDestroy; onEvent
        // receives nothing from the bus before this runs.
        EventBus.getDefault().register(this)
    }

    override fun initData() {
    }

    override fun observeViewModel() {
        // The request is issued before the observers below are attached, and its result reaches
        // fetchParkListSuccess, which is parsed with Gson.
        viewModel.requestParkList()
        viewModel.fetchParkListSuccess.observe(this, Observer {
            dismissLoading()
            // A null payload only hides the loading indicator and leaves the current child in
            // place.
            if(it != null) {
                val result = Gson().fromJson(it, FetchParkListResponseDTO::class.java)
                // More than one park selects the multi-park child, while null data, an empty list
                // or exactly one park fall to the single-park child; for example, 3 parks gives
                // MineMoreParkFragment and 1 gives MineSingleParkFragment.
                if((result?.data != null) && (result.data!!.size > 1)) {
                    replaceFragment(childFragmentManager,R.id.frame_mine_layout, MineMoreParkFragment(), moreParkFragmentTag, null)
                } else {
                    replaceFragment(childFragmentManager,R.id.frame_mine_layout, MineSingleParkFragment(), singleParkFragmentTag, null)
                }
            }
        })
        viewModel.fetchMoneyReportSuccess.observe(this, Observer {
            dismissLoading()
            moneyReport = Gson().fromJson(it, FetchMoneyReportResponseDTO::class.java)
            // When the parsed report or its data is null, the labels keep their previous text.
            moneyReport?.data?.let {data->
                tvMoney.text = NumberFormatter.formatAmount(data.totalPrice)
                tvUnit.text = data.units
            }
        })
        viewModel.fetchCurrentUserError.observe(this, Observer {
            dismissLoading()
            it?.let { err->
                activity?.let { activity ->
                    ToastUtils.showToast(activity, err)
                }
            }
        })

    }

    override fun onDestroy() {
        super.onDestroy()
        // A locally built event goes through onEvent before unregistering, so it takes the same
        // type dispatch as events from the bus.
        val eventData = BaseEventData(null, 0, false)
        onEvent(eventData)
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    fun onEvent(eventMsg: BaseEventData) {
        when(eventMsg.type) {
            "EVENT_STATEMENT_DATA" -> {
                activity?.finish()
            }
            "EXCEPTION EVENT" -> {
                // Only a successful exception event triggers a retry; an unsuccessful one is
                // ignored.
                if(eventMsg.isSuccess) {
                    activity?.let { activity ->
                        // -1 表示无网络
                        if (NetworkUtils.getNetworkType(activity) != -1) {
                            // With a network, this shows loading and re-requests the park list,
                            // whose observer then replaces the child fragment.
                            showLoading()
                            viewModel.requestParkList()
                        } else {
                            exceptionFragment.let { frag ->
                                val bundle = Bundle().apply {
                                    putString("EXCEPTION_TYPE", "EXCEPTION_TYPE_NO_NEW_WORK")
                                }
                                replaceFragment(childFragmentManager,R.id.frame_mine_layout, frag, "FRAGMENT_EXCEPTION", bundle)
                            }
                        }
                    }
                }
            }
        }

    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if(isVisibleToUser) {
            setFullScreen(true)
        }
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    override fun initView(inflate: View) {
        frameLayout = inflate.findViewById(R.id.frame_mine_layout)
        // Nothing is added when the fragment has no activity.
        activity?.let { activity->
            if (NetworkUtils.getNetworkType(activity) != -1) {
                addFragment(childFragmentManager,R.id.frame_mine_layout, MineSingleParkFragment(), moreParkFragmentTag, null)
            } else {
                val bundle = Bundle().apply {
                    putString("EXCEPTION_TYPE", "EXCEPTION_TYPE_NO_NEW_WORK")
                }
                addFragment(childFragmentManager,R.id.frame_mine_layout, exceptionFragment, "FRAGMENT_EXCEPTION", bundle)
            }
        }
    }

    override fun onViewClick(view: View) {
    }
}

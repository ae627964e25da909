/*
 * Shows a list in a refresh layout, or, when the network state reads -1, hides it and puts an
 * exception fragment into a frame container a second later. It registers with the default EventBus
 * in onResume and unregisters in onPause, so its two onEvent handlers get posted events only while
 * resumed. An "EXCEPTION EVENT" message runs the network check again. showExceptionView reads the
 * lateinit views set in initView, so initView must run before it.
 */
package com.android.icetech.car_park.basis.voice.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.icetech.base.event.BaseEventData
import com.android.icetech.base.event.EventFourStringDTO
import app.exception.ExceptionFragment
import com.android.icetech.base.frame.BaseMVVMFragment
import com.android.icetech.base.frame.BaseNoneVM
import app.ui.smart.SmartRefreshUtils
import app.net.http.NetworkUtils
import app.ui.ResourceUtils
import com.android.icetech.car_park.R
import app.fragment.pager.VoiceRecordStateAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VoiceRecordAllCallsFragment : BaseMVVMFragment<BaseNoneVM>() {

    override val layoutId: Int
        get() = R.layout.item_voice_call

    override fun vmAfterCreate() {
        showExceptionView()
    }

    // Without a network connection the list is hidden and the exception page is shown after a short delay
    private fun showExceptionView() {

        // Only a state of -1 takes the offline branch. Any other value shows the list and hides
        // the container. activity!! throws if the fragment is not attached.
        if (NetworkUtils.getNetworkState(activity!!) == -1) {

            mSmartRefreshLayout.visibility = View.GONE
            mFrameLayout.visibility = View.VISIBLE
            // The coroutine runs on the main thread in GlobalScope, so it is not tied to the
            // fragment's lifecycle. After 1000 ms it replaces the container content.
            GlobalScope.launch(Dispatchers.Main) {
                delay(1000)
                initExceptionView()
            }

        } else {
            mSmartRefreshLayout.visibility = View.VISIBLE
            mFrameLayout.visibility = View.GONE
        }
    }

    private lateinit var mSmartRefreshLayout: SmartRefreshLayout
    private lateinit var mFrameLayout: FrameLayout
    private lateinit var mSmartRefreshUtils: SmartRefreshUtils
    private lateinit var mRecyclerView: RecyclerView
    private var mVoiceRecordStateAdapter: VoiceRecordStateAdapter? = null

    override fun onResume() {
        super.onResume()
        EventBus.getDefault().register(this)
    }

    override fun onPause() {
        super.onPause()
        // These direct calls pass an empty type and an empty key, which match no when branch.
        onEvent(BaseEventData("", 0, false))
        onEvent(EventFourStringDTO("", "", "", ""))

        EventBus.getDefault().unregister(this)
    }


    override fun initView(inflate: View) {
        mSmartRefreshLayout = inflate.findViewById(R.id.view_smart_refresh)
        mFrameLayout = inflate.findViewById(R.id.frame_layouts)
        mSmartRefreshUtils = SmartRefreshUtils.create(mSmartRefreshLayout, activity!!).pureScrollMode()


        mRecyclerView = inflate.findViewById(R.id.recycler_view)
        mRecyclerView.run {
            layoutManager = LinearLayoutManager(activity)
            // also stores the same adapter instance in the field that the RecyclerView uses.
            adapter = VoiceRecordStateAdapter(activity!!).also {
                this@VoiceRecordAllCallsFragment.mVoiceRecordStateAdapter = it
            }
        }
    }

    override fun viewClick(view: View) {

    }

    override fun inject() {

    }

    override fun initListener() {

    }


    private fun initExceptionView() {
        val bundle = Bundle()
        // The exception type goes to the new fragment through its arguments bundle.
        bundle.putString("EXCEPTION_TYPE", "EXCEPTION_TYPE_NO_NEW_WORK")
        // If fragmentManager is null, no fragment is placed.
        fragmentManager?.run {
            replaceFragment(this, R.id.frame_layouts, ExceptionFragment(), "FRAGMENT_EXCEPTION", bundle)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    fun onEvent(eventMsg: BaseEventData) {
        when (eventMsg.type) {
            "EXCEPTION EVENT" -> {
                showExceptionView()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    fun onEvent(eventMsg: EventFourStringDTO) {
        // Keys other than EVENT_REFRESH_TIME are ignored.
        when (eventMsg.key) {
            "EVENT_REFRESH_TIME" -> {
                if (ResourceUtils.isNotEmpty("${eventMsg.value1}")) {
                    ResourceUtils.isNotEmpty("${eventMsg.value2}")
                }
            }
        }
    }
}

/*
 * Shows a voice call record list in a pull-to-refresh layout, or hides it and swaps an exception
 * page into a frame container when the device reports no network. vmAfterCreate runs the network
 * check once. Afterwards, an EventBus event of type "EXCEPTION EVENT" reruns it, but only while
 * the fragment is resumed, because registration happens in onResume and is undone in onPause.
 */
package com.android.icetech.car_park.basis.voice.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.icetech.base.event.BaseEventData
import app.exception.ExceptionFragment
import com.android.icetech.base.frame.BaseMVVMFragment
import com.android.icetech.base.frame.BaseNoneVM
import app.ui.smart.SmartRefreshUtils
import app.net.http.NetworkUtils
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

class VoiceRecordReceivedCallFragment : BaseMVVMFragment<BaseNoneVM>(){

    override fun vmAfterCreate() {
        showExceptionView()
    }

    /**
     * Both are set in initView. showExceptionView reads them, so calling it before initView fails
     * on an uninitialized property.
     */
    lateinit var mSmartRefreshLayout: SmartRefreshLayout
    lateinit var mFrameLayout: FrameLayout
    private fun showExceptionView() {
        // A network type of -1 counts as offline: the list is hidden, the frame is shown, and the
        // exception page is added one second later on the main thread.
        if (NetworkUtils.getNetworkType(activity!!) == -1) {
            mSmartRefreshLayout.visibility = View.GONE
            mFrameLayout.visibility = View.VISIBLE
            // Without a network, switch to the exception page after a short delay
            GlobalScope.launch(Dispatchers.Main) {
                delay(1000)
                initExceptionView()
            }
        } else {
            mSmartRefreshLayout.visibility = View.VISIBLE
            mFrameLayout.visibility = View.GONE
        }
    }

    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventMsg: BaseEventData) {
        when (eventMsg.type) {
            "EXCEPTION EVENT" -> {
                showExceptionView()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // An empty type matches no branch in onEvent, so this call leaves both views unchanged.
        onEvent(BaseEventData("", 0, false))
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        EventBus.getDefault().register(this)
    }

    override fun initView(inflate: View) {
        mSmartRefreshLayout = inflate.findViewById(R.id.view_smart_refresh)
        mFrameLayout = inflate.findViewById(R.id.frame_layouts)
        mSmartRefreshUtils = SmartRefreshUtils.create(mSmartRefreshLayout, activity!!).pureScrollMode()

        mRecyclerView = inflate.findViewById(R.id.recycler_view)
        mRecyclerView.layoutManager = LinearLayoutManager(activity)
        // The adapter takes the host activity, which the non-null assertion requires to be
        // attached at this point.
        mVoiceRecordStateAdapter = VoiceRecordStateAdapter(activity!!)
        mRecyclerView.adapter = mVoiceRecordStateAdapter
    }

    lateinit var mSmartRefreshUtils: SmartRefreshUtils
    lateinit var mRecyclerView: RecyclerView
    var mVoiceRecordStateAdapter: VoiceRecordStateAdapter? = null
    private fun initExceptionView() {
        val bundle = Bundle()
        // ExceptionFragment gets this key and value as its arguments. It is placed into
        // frame_layouts, the container made visible in the offline branch.
        bundle.putString("EXCEPTION_TYPE", "EXCEPTION_TYPE_NO_NEW_WORK")
        fragmentManager?.let { replaceFragment(it, R.id.frame_layouts, ExceptionFragment(), "FRAGMENT_EXCEPTION", bundle) }
    }



    override val layoutId: Int
        get() = R.layout.item_voice_call

    override fun initListener() {

    }

    override fun inject() {

    }

    override fun viewClick(view: View) {

    }
}

/*
 * Shows a list through VoiceRecordStateAdapter in a RecyclerView inside a SmartRefreshLayout, and
 * swaps it for an error page when the device has no network. After creation, and on each EventBus
 * event of type "EXCEPTION EVENT", it checks the network type. A value of -1 hides the list, shows
 * the frame layout and, one second later, puts an ExceptionFragment into it; any other value shows
 * the list again. The fragment receives events only between onResume and onPause, and
 * showExceptionView needs the views that initView assigns.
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

class VoiceRecordHaveAnsweredFragment : BaseMVVMFragment<BaseNoneVM>() {

    private lateinit var mSmartRefreshLayout: SmartRefreshLayout
    private lateinit var mFrameLayout: FrameLayout
    private lateinit var mSmartRefreshUtils: SmartRefreshUtils
    private lateinit var mRecyclerView: RecyclerView

    private var mVoiceRecordStateAdapter: VoiceRecordStateAdapter? = null

    /**
     * Passes the "EXCEPTION_TYPE_NO_NEW_WORK" type to the ExceptionFragment through its arguments
     * and places it in the frame layout under the tag "FRAGMENT_EXCEPTION"; when fragmentManager
     * is null, nothing is replaced.
     */
    private fun initExceptionView() {
        val bundle = Bundle()
        bundle.putString(
            "EXCEPTION_TYPE",
            "EXCEPTION_TYPE_NO_NEW_WORK"
        )
        fragmentManager?.let {
            replaceFragment(
                it,
                R.id.frame_layouts,
                ExceptionFragment(),
                "FRAGMENT_EXCEPTION",
                bundle
            )
        }
    }

    private fun showExceptionView() {
        // The check throws if the fragment has no activity.
        if (NetworkUtils.getNetworkType(activity!!) == -1) {
            mSmartRefreshLayout.visibility = View.GONE
            mFrameLayout.visibility = View.VISIBLE
            // Show the exception page after a short delay when there is no network
            GlobalScope.launch(Dispatchers.Main) {
                delay(1000)
                initExceptionView()
            }
        } else {
            mSmartRefreshLayout.visibility = View.VISIBLE
            mFrameLayout.visibility = View.GONE
        }
    }

    override val layoutId: Int
        get() = R.layout.item_voice_call

    override fun vmAfterCreate() = showExceptionView()

    /**
     * Delivered on the main thread, so the visibility changes in showExceptionView are made on the
     * UI thread; types other than "EXCEPTION EVENT" are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    fun onEvent(eventMsg: BaseEventData) {
        when (eventMsg.type) {
            "EXCEPTION EVENT" -> {
                showExceptionView()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // The empty type matches no branch in onEvent, so this call changes no view.
        onEvent(BaseEventData("", 0, false))
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()

        // Paired with the unregister in onPause, so events reach this fragment only while it is
        // resumed.
        EventBus.getDefault().register(this)

    }

    override fun initView(inflate: View) {
        mSmartRefreshLayout = inflate.findViewById(R.id.view_smart_refresh) as SmartRefreshLayout
        mFrameLayout = inflate.findViewById(R.id.frame_layouts) as FrameLayout
        mSmartRefreshUtils = SmartRefreshUtils.create(mSmartRefreshLayout, activity!!).pureScrollMode()
        mRecyclerView = inflate.findViewById(R.id.recycler_view) as RecyclerView
        mRecyclerView.layoutManager = LinearLayoutManager(activity)
        mVoiceRecordStateAdapter = VoiceRecordStateAdapter(activity!!)
        mRecyclerView.adapter = mVoiceRecordStateAdapter
    }

    override fun viewClick(view: View) {

    }

    override fun initListener() {
    }

    override fun inject() {
    }
}

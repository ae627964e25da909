/*
 * Shows a pull-to-refresh list of voice records, or an error panel in its place when the network
 * check returns -1. initView binds the views and the list adapter, and vmAfterCreate then runs the
 * first network check. Events of type "EXCEPTION EVENT" repeat that check, but only while the
 * fragment is resumed, because it registers with EventBus in onResume and unregisters in onPause.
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

class VoiceRecordNoAnswerFragment : BaseMVVMFragment<BaseNoneVM>() {

    /**
     * 下拉刷新
     */
    private lateinit var mSmartRefreshLayout: SmartRefreshLayout

    private lateinit var mFrameLayout: FrameLayout

    private lateinit var mSmartRefreshUtils: SmartRefreshUtils

    /**
     * 数据View
     */
    private lateinit var mRecyclerView: RecyclerView

    private lateinit var mVoiceRecordStateAdapter: VoiceRecordStateAdapter

    override val layoutId: Int
        get() = R.layout.item_voice_call

    override fun initView(inflate: View) {
        mSmartRefreshLayout = inflate.findViewById(R.id.view_smart_refresh)
        mFrameLayout = inflate.findViewById(R.id.frame_layouts)
        mSmartRefreshUtils = SmartRefreshUtils.create(mSmartRefreshLayout, activity!!).pureScrollMode()
        mRecyclerView = inflate.findViewById(R.id.recycler_view)

        //适配器
        mRecyclerView.layoutManager = LinearLayoutManager(activity)
        // The adapter is built once per view, and nothing in this class gives it items.
        mVoiceRecordStateAdapter = VoiceRecordStateAdapter(activity!!)
        mRecyclerView.adapter = mVoiceRecordStateAdapter
    }

    override fun vmAfterCreate() {
        showExceptionView()
    }

    override fun initListener() {

    }

    override fun inject() {
    }

    override fun viewClick(view: View) {}

    /**
     * Places an ExceptionFragment in frame_layouts, passing the type argument under the
     * EXCEPTION_TYPE key. If fragmentManager is null, nothing is placed.
     */
    private fun initExceptionView() {
        val bundle = Bundle().apply {
            putString("EXCEPTION_TYPE", "EXCEPTION_TYPE_NO_NEW_WORK")
        }
        fragmentManager?.let {
            replaceFragment(it, R.id.frame_layouts, ExceptionFragment(), "FRAGMENT_EXCEPTION", bundle)
        }
    }

    private fun showExceptionView() {
        // 判断网络是否连接正常，如果否，显示异常
        if (NetworkUtils.getNetworkState(activity!!) == -1) {
            mSmartRefreshLayout.visibility = View.GONE
            mFrameLayout.visibility = View.VISIBLE
            // The frame becomes visible at once, while the error fragment is put into it one
            // second later on the main thread.
            GlobalScope.launch(Dispatchers.Main) {
                delay(1000)
                initExceptionView()
            }
        } else {
            mSmartRefreshLayout.visibility = View.VISIBLE
            // An error fragment placed by an earlier check stays in the frame, which is now
            // hidden.
            mFrameLayout.visibility = View.GONE
        }
    }

    /**------------------------------------使用 EventBus  生命周期--------------------------------------------*/

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    fun onEvent(eventMsg: BaseEventData) {
        // Only the "EXCEPTION EVENT" type triggers a recheck, and every other type is ignored.
        when (eventMsg.type) {
            "EXCEPTION EVENT" -> showExceptionView()
        }
    }

    override fun onPause() {
        super.onPause()
        onEvent(BaseEventData("", 0, false))
        // Unregistering here pairs with the register call in onResume. EventBus rejects
        // registering the same subscriber twice, so each resume needs the pause before it.
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        EventBus.getDefault().register(this)
    }
    /**------------------------------------使用 EventBus  生命周期--------------------------------------------*/
}

/*
 * Shows device reboot records in a RecyclerView and switches to an ExceptionFragment in the
 * frame_layouts container when the network is down, the result is empty, or the server answers
 * 404. Each load checks the network first. If online, it clears the list, shows loading and asks
 * DeviceRebootingVM for records, using the park id and time range stored in DeviceRebootActivity.
 * Three LiveData observers handle the results: success, error response and request failure. Each
 * one dismisses loading first. EventBus events trigger reloads or a new network check, and they
 * arrive only between onResume and onPause.
 */
package com.android.icetech.car_park.basis.parking.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.alibaba.android.arouter.launcher.ARouter
import com.android.icetech.base.event.BaseEventData
import com.android.icetech.base.event.EventThirdStringDTO
import app.exception.ExceptionFragment
import com.android.icetech.base.frame.BaseMVVMFragment
import app.startup.AppCleaner
import app.net.http.NetworkUtils
import app.ui.ResourceUtils
import app.util.log.ToastUtils
import app.picker.RemindPopUpWindow
import com.android.icetech.car_park.R
import com.android.icetech.car_park.basis.parking.DeviceRebootActivity
import com.android.icetech.car_park.basis.parking.adapter.DeviceStateRebootingAdapter
import com.android.icetech.car_park.basis.parking.entry.response.FetchDeviceCompileHistoryResponseDTO
import com.android.icetech.car_park.basis.parking.viewmodel.DeviceRebootingVM
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DeviceRebootingFragment : BaseMVVMFragment<DeviceRebootingVM>() {

    private var mRecyclerView: RecyclerView? = null
    private var mFrameLayout: FrameLayout? = null
    private var deviceStateRebootingAdapter: DeviceStateRebootingAdapter? = null
    /**
     * Backing list handed to the adapter through setData. Before any reload it is emptied with
     * notifyItemRangeRemoved, so the adapter and the list stay in step.
     */
    private var deviceList: MutableList<FetchDeviceCompileHistoryResponseDTO.DataBean> = mutableListOf()

    companion object {
        // BaseEventData type that makes onEvent reload with the start and end times stored in the
        // activity.
        const val fetchRebootingDataType = "FETCH_REBOOTING_DATA"
    }

    @SuppressLint("UseRequireInsteadOfGet")
    private fun addEmptyView() {
        val bundle = Bundle().apply {
            putString("EXCEPTION_TYPE", "EXCEPTION_NO_COMPILE_DEVICE")
        }
        // Puts the no-compile-device page into frame_layouts and hides the list. The !! on
        // fragmentManager means this throws if the fragment is not attached.
        fragmentManager!!.run {
            replaceFragment(this, R.id.frame_layouts, ExceptionFragment(),"FRAGMENT_EXCEPTION",bundle)
        }
        mRecyclerView?.visibility = View.GONE
        mFrameLayout?.visibility = View.VISIBLE
    }

    private fun initExceptionView() {
        val bundle = Bundle().apply {
            putString("EXCEPTION_TYPE", "EXCEPTION_TYPE_NO_NEW_WORK")
        }
        // Only swaps the fragment. The caller, showExceptionView, has already hidden the list and
        // shown the frame.
        fragmentManager?.run {
            replaceFragment(this, R.id.frame_layouts, ExceptionFragment(),"FRAGMENT_EXCEPTION",bundle)
        }
    }

    @SuppressLint("UseRequireInsteadOfGet")
    private fun showExceptionView(){
        // A network state of -1 is the offline case here. The frame is shown at once, and the
        // exception page is placed one second later on the main thread.
        if (NetworkUtils.getNetworkState(activity!!) == -1) {
            mRecyclerView?.visibility = View.GONE
            mFrameLayout?.visibility = View.VISIBLE
            GlobalScope.launch(Dispatchers.Main){
                delay(1000)
                initExceptionView()
            }
        }else{
            mRecyclerView?.visibility = View.VISIBLE
            mFrameLayout?.visibility = View.GONE
            // The removed range uses the size before clear(). For example, with 5 items it removes
            // positions 0 to 4, and then the list becomes empty.
            if (deviceList.size > 0) {
                deviceStateRebootingAdapter?.notifyItemRangeRemoved(0, deviceList.size)
                deviceList.clear()
            }
            showLoading()
            // The request runs 200 ms after showLoading(). It is sent only when the activity holds
            // a park id, and it uses the start and end times the activity has stored.
            GlobalScope.launch(Dispatchers.Main){
                delay(200)
                DeviceRebootActivity.getParkId()?.run {
                    viewModel.requestRebootingList(DeviceRebootActivity.getStartTime(),DeviceRebootActivity.getEndTime(),this)
                }
            }
        }
    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun vmAfterCreate() {
        // Starts the first load, then registers the result observers with this fragment as
        // lifecycle owner.
        showExceptionView()
        viewModel.fetchDeviceListSuccess.observe(this, Observer {
            dismissLoading()
            if (it != null) {
                // Null or empty data shows the empty page. Otherwise the old rows are replaced
                // with the new ones.
                when (it.data.isNullOrEmpty()) {
                    true -> addEmptyView()
                    false -> {
                        if (deviceList.size > 0) {
                            deviceStateRebootingAdapter?.notifyItemRangeRemoved(0, deviceList.size)
                            deviceList.clear()
                        }
                        // data is not null here, because the isNullOrEmpty check returned false.
                        deviceList.addAll(it.data!!)
                        deviceStateRebootingAdapter?.setData(deviceList)
                        deviceStateRebootingAdapter?.notifyDataSetChanged()
                        // Scrolls back to the top, so a new time range always starts at its first
                        // record.
                        mRecyclerView?.scrollToPosition(0)
                        mRecyclerView?.visibility = View.VISIBLE
                        mFrameLayout?.visibility = View.GONE
                    }
                }
            }
        })

        viewModel.fetchDataError.observe(this, Observer {
            dismissLoading()
            if (it != null) {
                // Branches on the response code, which sets whether the user sees a login popup,
                // the empty page or a toast.
                commonErrorResponseData(it)
            }
        })

        viewModel.fetchRequestError.observe(this, Observer {
            dismissLoading()
            if (it != null) {
                ToastUtils.instance.showToast(activity!!, it)
            }
        })
    }

    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventMsg: EventThirdStringDTO){
        when(eventMsg.key){
            "EVENT_REFRESH_TIME" ->{
                // Both event values must be non-empty. Unlike the delayed path in
                // showExceptionView, this request goes out at once and takes its times from the
                // event, not from the activity.
                if (ResourceUtils.instance.isNotEmpty(eventMsg.value1.toString()) && ResourceUtils.instance.isNotEmpty(eventMsg.value2.toString())){
                    showLoading()
                    DeviceRebootActivity.getParkId()?.run {
                        viewModel.requestRebootingList(eventMsg.value1.toString(),eventMsg.value2.toString(),this)
                    }
                }
            }
        }
    }

    /**
     * @param [eventMsg]
     * 接收EventBus
     * */
    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventMsg: BaseEventData) {
        // "EXCEPTION EVENT" repeats the whole network check and reload.
        when (eventMsg.type) {
            fetchRebootingDataType -> {
                DeviceRebootActivity.getParkId()?.run {
                    viewModel.requestRebootingList(DeviceRebootActivity.getStartTime(),DeviceRebootActivity.getEndTime(),this)
                }
            }
            "EXCEPTION EVENT" -> showExceptionView()
        }
    }

    /**
     * @param [it]
     * 处理公共异常回调
     * */
    @SuppressLint("UseRequireInsteadOfGet")
    private fun commonErrorResponseData(it: FetchDeviceCompileHistoryResponseDTO) {
        // 401 asks the user to log in again, 404 shows the empty page, and any other code shows
        // the server message as a toast.
        when(it.code){
            "401" -> {
                // The popup is anchored to the list view, is not focusable and has one button.
                // Tapping it resets app state, opens the login screen and finishes the activity.
                RemindPopUpWindow(activity!!,mRecyclerView!!).initView()
                    .setContentMsg(it.msg!!)
                    .setFocusable(false)
                    .showSingleBtn(true)
                    .setSingleBtnContent(ResourceUtils.instance.getString(activity!!,R.string.str_base_ok))
                    .setSingleOnClickListener(object : RemindPopUpWindow.OnSingleClickListener{
                        override fun onClick() {
                            AppCleaner.resetAll()
                            ARouter.getInstance().build("/login/loginActivity").navigation()
                            activity?.finish()
                        }
                    }).show()
            }
            "404"->addEmptyView()
            else -> {
                ToastUtils.instance.showToast(activity!!, it.msg!!)
            }
        }
    }

    override val layoutId: Int
        get() = R.layout.fragment_device_rebooting_state

    @SuppressLint("UseRequireInsteadOfGet")
    override fun initView(inflate: View) {
        mRecyclerView = inflate.findViewById(R.id.recycler_view)
        mRecyclerView?.layoutManager = LinearLayoutManager(activity)
        (mRecyclerView?.itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
        // The adapter is created once per view and reused for every reload.
        deviceStateRebootingAdapter = DeviceStateRebootingAdapter(activity!!)
        mRecyclerView?.adapter = deviceStateRebootingAdapter
        mFrameLayout = inflate.findViewById(R.id.frame_layouts)
    }

    override fun initListener() {
    }

    override fun viewClick(view: View) {
    }

    override fun onPause() {
        super.onPause()
        // Empties the list on pause, so the next load starts from no rows.
        if (deviceList.size > 0) {
            deviceStateRebootingAdapter?.notifyItemRangeRemoved(0, deviceList.size)
            deviceList.clear()
        }
        onEvent(BaseEventData("", 0, false))
        onEvent(EventThirdStringDTO("","",""))
        // Paired with the register in onResume, so neither onEvent handler runs while the fragment
        // is paused.
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        EventBus.getDefault().register(this)
    }

    override fun inject() {
    }

}

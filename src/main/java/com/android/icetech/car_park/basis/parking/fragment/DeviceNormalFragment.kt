/*
 * Loads reboot history entries for the park held by DeviceRebootActivity and shows them in the
 * list. vmAfterCreate and both EventBus handlers call load, which reads the park id, checks the
 * network, posts one query and, on reply, fills the list or swaps an ExceptionFragment into
 * frame_layouts. The fragment is subscribed only between onResume and onPause, so a range change
 * posted while it is paused does not reach it.
 */
package com.android.icetech.car_park.basis.parking.fragment

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config2.http.ParkingManagerHttp
import app.exception.ExceptionFragment
import app.net.http.NetworkUtils
import app.ui.ResourceUtils
import app.util.log.ToastUtils
import com.android.icetech.base.event.BaseEventData
import com.android.icetech.base.event.EventThirdStringDTO
import com.android.icetech.base.frame.BaseMVVMFragment
import com.android.icetech.base.frame.BaseNoneVM
import com.android.icetech.base.utils.http.exception.ApiException
import com.android.icetech.car_park.R
import com.android.icetech.car_park.basis.parking.DeviceRebootActivity
import com.android.icetech.car_park.basis.parking.adapter.DeviceStateOfflineAdapter
import com.android.icetech.car_park.basis.parking.entry.request.DeviceStateRequestDTO
import com.android.icetech.car_park.basis.parking.entry.response.FetchDeviceCompileHistoryResponseDTO
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 正常设备: the reboots of the park that ended with the device back to normal (state "1"), in the
 * time range the activity holds. Reloads when the tab is chosen and when the range changes.
 */
class DeviceNormalFragment : BaseMVVMFragment<BaseNoneVM>() {

    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mFrameLayout: FrameLayout
    private lateinit var deviceStateAdapter: DeviceStateOfflineAdapter
    /**
     * The same list object goes to setData on each load; it is cleared and refilled only on a
     * successful reply with rows.
     */
    private val deviceList = mutableListOf<FetchDeviceCompileHistoryResponseDTO.DataBean>()

    override val layoutId: Int
        get() = R.layout.fragment_device_rebooting_state

    override fun inject() {
    }

    override fun initView(view: View) {
        mRecyclerView = view.findViewById(R.id.recycler_view)
        mRecyclerView.layoutManager = LinearLayoutManager(activity)
        deviceStateAdapter = DeviceStateOfflineAdapter(requireActivity())
        mRecyclerView.adapter = deviceStateAdapter
        mFrameLayout = view.findViewById(R.id.frame_layouts)
    }

    override fun initListener() {
    }

    override fun vmAfterCreate() {
        load(DeviceRebootActivity.getStartTime(), DeviceRebootActivity.getEndTime())
    }

    override fun viewClick(view: View) {
    }

    override fun onResume() {
        super.onResume()
        // Paired with onPause, so the handlers below run only while this tab is resumed.
        EventBus.getDefault().register(this)
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventMsg: BaseEventData) {
        // Both notices reload with the activity's current range, not any range carried by the
        // event.
        when (eventMsg.type) {
            "EXCEPTION EVENT", DeviceRebootActivity.CHECK_NETWORK_NORMAL ->
                load(DeviceRebootActivity.getStartTime(), DeviceRebootActivity.getEndTime())
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventMsg: EventThirdStringDTO) {
        // Only EVENT_REFRESH_TIME with both values present reloads; value1 and value2 are used as
        // start and end in place of the activity's getters.
        if (eventMsg.key == DeviceRebootActivity.EVENT_REFRESH_TIME && ResourceUtils.isNotEmpty(eventMsg.value1)
                && ResourceUtils.isNotEmpty(eventMsg.value2)) {
            load(eventMsg.value1!!, eventMsg.value2!!)
        }
    }

    /**
     * Replaces whatever is in frame_layouts with an ExceptionFragment tagged FRAGMENT_EXCEPTION,
     * passing type as EXCEPTION_TYPE, then hides the list behind it.
     */
    private fun showException(type: String) {
        val bundle = Bundle()
        bundle.putString("EXCEPTION_TYPE", type)
        replaceFragment(childFragmentManager, R.id.frame_layouts, ExceptionFragment(), "FRAGMENT_EXCEPTION", bundle)
        mRecyclerView.visibility = View.GONE
        mFrameLayout.visibility = View.VISIBLE
    }

    private fun load(startTime: String, endTime: String) {
        // Without a park id there is nothing to query, so it returns before any view or loading
        // change.
        val parkId = DeviceRebootActivity.getParkId() ?: return
        // A network type of -1 counts as offline: the no-network page is shown and no request is
        // sent.
        if (NetworkUtils.getNetworkType(requireActivity()) == -1) {
            showException("EXCEPTION_TYPE_NO_NEW_WORK")
            return
        }
        val dto = DeviceStateRequestDTO()
        // Each slash becomes a dash and seconds are appended, :00 to the start and :59 to the end,
        // so the whole end minute falls inside the range.
        dto.startTime = startTime.replace("/", "-") + ":00"
        dto.endTime = endTime.replace("/", "-") + ":59"
        dto.parkId = parkId
        dto.handlerType = "2"
        dto.pageNo = 1
        // A single page of at most 1000 rows; later rows are not fetched.
        dto.pageSize = 1000
        dto.status = listOf("1")
        showLoading()
        ParkingManagerHttp.getInstance().provideDisasterService(false).fetchDeviceCompileHistory(dto)
            .enqueue(object : Callback<FetchDeviceCompileHistoryResponseDTO> {
                override fun onFailure(call: Call<FetchDeviceCompileHistoryResponseDTO>, t: Throwable) {
                    dismissLoading()
                    // activity is null once detached, so the toast is skipped then; the text comes
                    // from ApiException.handleException.
                    activity?.let { ToastUtils.showToast(it, ApiException.handleException(t, t.hashCode()).toString()) }
                }

                override fun onResponse(call: Call<FetchDeviceCompileHistoryResponseDTO>,
                                        response: Response<FetchDeviceCompileHistoryResponseDTO>) {
                    dismissLoading()
                    // The reply may land after the fragment is detached; leaving here keeps the
                    // views and requireActivity below from being touched.
                    if (!isAdded) return
                    val body = response.body()
                    // Code "200" with rows fills the list; "200" with none, or "404", shows the
                    // no-entries page; any other code, or a null body, only toasts msg and leaves
                    // the current view.
                    if (body?.code == "200" && !body.data.isNullOrEmpty()) {
                        deviceList.clear()
                        deviceList.addAll(body.data!!)
                        deviceStateAdapter.setData(deviceList)
                        deviceStateAdapter.notifyDataSetChanged()
                        mRecyclerView.visibility = View.VISIBLE
                        mFrameLayout.visibility = View.GONE
                    } else if (body?.code == "200" || body?.code == "404") {
                        showException("EXCEPTION_NO_COMPILE_DEVICE")
                    } else {
                        ToastUtils.showToast(requireActivity(), body?.msg.toString())
                    }
                }
            })
    }
}

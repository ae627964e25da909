/*
 * Shows a full-screen placeholder image for an empty, offline or unconfigured state, picked by a
 * type string that callers put in the fragment arguments under EXCEPTION_TYPE_KEY. inject must run
 * before initView, because inject stores the type and initView maps it to a drawable. initListener
 * must run after initView, since refreshButton is lateinit and is only looked up there. Only the
 * no-network type reveals the refresh button, and clicking it posts an EventBus event keyed by
 * EXCEPTION_EVENT so a subscriber can retry.
 */
package app.exception

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.android.icetech.base.R
import com.android.icetech.base.event.BaseEventData
import com.android.icetech.base.frame.BaseMVVMFragment
import com.android.icetech.base.frame.BaseNoneVM
import org.greenrobot.eventbus.EventBus

class ExceptionFragment : BaseMVVMFragment<BaseNoneVM>() {


    /**
     * Type strings are compared by exact value in initView, so a caller must pass these constants,
     * not look-alikes; some values lack the EXCEPTION_TYPE_ prefix, for example
     * EXCEPTION_NO_RECORD.
     */
    companion object {
        const val TYPE_CAR_REGISTERED = "EXCEPTION_TYPE_CAR_REGISTERED"
        const val TYPE_NO_FIND_SCAN_RECORD = "EXCEPTION_TYPE_NO_FIND_SCAN_RECORD"
        //Tag
        const val FRAGMENT_TAG = "FRAGMENT_EXCEPTION"

        //key
        const val EXCEPTION_TYPE_KEY = "EXCEPTION_TYPE"
        /**
         * Key of the BaseEventData posted when refresh is clicked; subscribers have to match on
         * this exact string, space included.
         */
        const val EXCEPTION_EVENT = "EXCEPTION EVENT"

        //无数据
        const val TYPE_NO_DATA = "EXCEPTION_TYPE_NO_DATA"

        //无网络
        const val TYPE_NO_NEW_WORK = "EXCEPTION_TYPE_NO_NEW_WORK"

        //停车没有添加车道
        const val TYPE_PARKING_NO_ADD_AISLE = "EXCEPTION_TYPE_PARKING_NO_ADD_AISLE"

        //停车没有添加摄像机
        const val TYPE_PARKING_NO_ADD_CAMERA = "EXCEPTION_TYPE_PARKING_NO_ADD_CAMERA"

        //场内摄像机没有添加到客户端
        const val TYPE_IN_CAMERA_NO_CLIENT = "EXCEPTION_TYPE_IN_CAMERA_NO_CLIENT"

        //大屏部分没有数据
        const val TYPE_SCREEN_NO_DATA = "EXCEPTION_TYPE_SCREEN_NO_DATA"

        //查询没有数据
        const val TYPE_SEARCH_NO_DATA = "EXCEPTION_TYPE_SEARCH_NO_DATA"

        //支付部分没有数据
        const val TYPE_PAY_NO_DATA = "EXCEPTION_TYPE_PAY_NO_DATA"

        //没有查看权限
        const val TYPE_NO_SEE_PERMISSION = "EXCEPTION_TYPE_NO_SEE_PERMISSION"

        //没有客户端设备
        const val TYPE_NO_CLIENT_DEVICE = "EXCEPTION_TYPE_NO_CLIENT_DEVICE"

        //没有离线设备
        const val TYPE_NO_OFFLINE_DEVICE = "EXCEPTION_NO_OFFLINE_DEVICE"

        //没有编组设备
        const val TYPE_NO_COMPILE_DEVICE = "EXCEPTION_NO_COMPILE_DEVICE"

        //没有卡滞告警
        const val TYPE_NO_STUCK_VEHICLE = "EXCEPTION_NO_STUCK_VEHICLE"

        //没有车辆记录
        const val TYPE_NO_RECORD = "EXCEPTION_NO_RECORD"

        //没有复核车牌
        const val TYPE_NO_REVIEW_PLATE = "EXCEPTION_TYPE_NO_REVIEW_PLATE"

        //没有数据(公共)
        const val TYPE_COMMON_NO_DATA = "EXCEPTION_TYPE_COMMON_NO_DATA"
        /**
         * 没有当前车牌的登记记录
         */
        const val TYPE_NO_HISTORY_REGISTER_DATA = "EXCEPTION_TYPE_NO_HISTORY_REGISTER_DATA"
    }

    private lateinit var exceptionImage: ImageView
    private lateinit var refreshButton: Button

    /**
     * Stays null when there are no arguments or the key is absent; then no branch in initView
     * matches.
     */
    private var exceptionType: String? = null

    /**
     * Nothing to set up, as the fragment works with BaseNoneVM and no view model state.
     */
    override fun vmAfterCreate() {
    }

    override fun initView(inflate: View) {
        exceptionImage = inflate.findViewById(R.id.iv_exception)
        refreshButton = inflate.findViewById(R.id.btn_refresh)

        // There is no else branch, so a null or unknown type leaves the image and the button as
        // the layout defines them.
        when (exceptionType) {
            TYPE_COMMON_NO_DATA -> {
                exceptionImage.setImageResource(R.drawable.ic_common_no_data)
            }
            TYPE_NO_DATA -> {
                exceptionImage.setImageResource(R.drawable.ic_no_data)
            }
            TYPE_SCREEN_NO_DATA -> {
                exceptionImage.setImageResource(R.drawable.ic_no_screen_data)
            }
            TYPE_SEARCH_NO_DATA -> {
                exceptionImage.setImageResource(R.drawable.ic_no_search_data)
            }
            TYPE_NO_NEW_WORK -> {
                exceptionImage.setImageResource(R.drawable.ic_no_network)
                // This is the only branch that makes the refresh button visible; every other type
                // leaves its visibility as the layout sets it.
                refreshButton.visibility = View.VISIBLE
            }
            TYPE_PAY_NO_DATA -> {
                exceptionImage.setImageResource(R.drawable.ic_no_pay_data)
            }
            TYPE_NO_SEE_PERMISSION -> {
                exceptionImage.setImageResource(R.drawable.ic_no_see_permission)
            }
            TYPE_PARKING_NO_ADD_AISLE -> {
                exceptionImage.setImageResource(R.drawable.ic_parking_no_add_aisle)
            }
            TYPE_PARKING_NO_ADD_CAMERA -> {
                exceptionImage.setImageResource(R.drawable.ic_parking_no_add_camera)
            }
            TYPE_NO_CLIENT_DEVICE -> {
                exceptionImage.setImageResource(R.drawable.ic_no_client_device)
            }
            TYPE_IN_CAMERA_NO_CLIENT -> {
                exceptionImage.setImageResource(R.drawable.ic_camera_no_clinet)
            }
            TYPE_NO_OFFLINE_DEVICE -> {
                exceptionImage.setImageResource(R.drawable.ic_no_offline_device)
            }
            TYPE_NO_COMPILE_DEVICE -> {
                exceptionImage.setImageResource(R.drawable.ic_no_compile_device)
            }
            TYPE_NO_STUCK_VEHICLE -> {
                exceptionImage.setImageResource(R.drawable.ic_no_stuck)
            }
            TYPE_NO_RECORD -> {
                exceptionImage.setImageResource(R.drawable.ic_no_record)
            }
            TYPE_CAR_REGISTERED -> {
                exceptionImage.setImageResource(R.drawable.ic_car_registered)
            }
            TYPE_NO_REVIEW_PLATE -> {
                exceptionImage.setImageResource(R.drawable.ic_no_review_plate)
            }
            TYPE_NO_FIND_SCAN_RECORD -> {
                exceptionImage.setImageResource(R.drawable.ic_no_find_scan_record)
            }
            TYPE_NO_HISTORY_REGISTER_DATA -> {
                exceptionImage.setImageResource(R.drawable.ic_no_car_register)
            }
        }
    }

    override fun viewClick(view: View) {
        if (view.id == R.id.btn_refresh) {
            // Posts to the default EventBus with EXCEPTION_EVENT, 0 and true; the fragment does
            // not hide itself or reload anything, so the retry is left to whoever subscribes.
            EventBus.getDefault().post(BaseEventData(EXCEPTION_EVENT, 0, true))
        }
    }


    override val layoutId: Int
        get() = R.layout.view_exception

    /**
     * Turns full-screen on by default and reads the type before initView consumes it.
     */
    override fun inject() {
        setFullScreen(true)
        // bundle?.getString yields null when the key is missing, so exceptionType then stays null.
        if (arguments != null) {
            val bundle: Bundle? = arguments
            exceptionType = bundle?.getString(EXCEPTION_TYPE_KEY)
        }
    }

    /**
     * Registers the fragment itself as the listener, which routes the click into viewClick.
     */
    override fun initListener() {
        refreshButton.setOnClickListener(this)
    }

    /**
     * Reverses the setFullScreen(true) applied in inject; a caller uses it after the fragment is
     * set up to drop full-screen mode.
     */
    fun setStatusBarTextWhiteColor() {
        setFullScreen(false)
    }
}

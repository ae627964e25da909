/*
 * Shows the details of one device, found by a serial number passed in the launching intent. inject
 * reads that serial and registers on EventBus, then vmAfterCreate calls refreshContentView. With
 * no network, that method swaps in an exception fragment; otherwise it shows a loading dialog and
 * asks DeviceManagerDetailVM for the detail. Three LiveData observers each hide the dialog and
 * then fill the text views, send a coded error to handleCommonResponse, or toast a request error.
 * An "EXCEPTION EVENT" on the bus reruns refreshContentView, so the exception screen can retry the
 * load.
 */
package com.android.icetech.car_park.basis.parking

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.launcher.ARouter
import app.exception.ExceptionFragment
import app.picker.RemindPopUpWindow
import app.ui.DeviceUiHelper
import app.ui.ResourceUtils
import app.startup.AppCleaner
import app.util.log.ToastUtils
import app.net.http.NetworkUtils
import com.android.icetech.base.event.BaseEventData
import com.android.icetech.base.frame.BaseMVVMActivity
import com.android.ellerix.base.ui.pop.entry.enum_.DeviceCompileTypeScreenEnum
import com.android.ellerix.base.ui.pop.entry.enum_.DeviceStateScreenEnum
import com.android.icetech.base.ui.title.TitleBarView
import com.android.icetech.base.ui.title.view.OnTitleClickListener
import com.android.icetech.car_park.R
import com.android.icetech.car_park.basis.parking.entry.response.FetchDeviceDetailResponseDTO
import com.android.icetech.car_park.basis.parking.viewmodel.DeviceManagerDetailVM
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @Class: DeviceManagerDetailActivity
 */
class DeviceManagerDetailActivity : BaseMVVMActivity<DeviceManagerDetailVM>(), OnTitleClickListener {

    private lateinit var titleBarView: TitleBarView

    /**
     * Holds the exception fragment and is visible only while getNetworkState returns -1.
     */
    private lateinit var frameLayout: FrameLayout

    /**
     * Holds the detail rows; refreshContentView keeps its visibility opposite to frameLayout's.
     */
    private lateinit var viewScroll: ScrollView

    /**
     * Anchor view for the prompt shown when handleCommonResponse gets code "401".
     */
    private lateinit var lineRootView: LinearLayout

    /**
     * 设备名称
     */
    private lateinit var tvDeviceName: TextView

    /**
     * 设备状态
     */
    private lateinit var tvDeviceState: TextView

    /**
     * 协议类型
     */
    private lateinit var tvAgreementType: TextView

    /**
     * 所属停车场
     */
    private lateinit var tvParkName: TextView

    /**
     * 所属通道
     */
    private lateinit var tvAisleName: TextView

    /**
     * 设备编号
     */
    private lateinit var tvDeviceNo: TextView

    /**
     * 版本信息
     */
    private lateinit var tvFirmwareVersion: TextView

    /**
     * ip
     */
    private lateinit var tvIp: TextView

    /**
     * sn
     */
    private lateinit var tvSn: TextView

    /**
     * 产品型号
     */
    private lateinit var tvProductModel: TextView

    /**
     * 最后更新时间
     */
    private lateinit var tvLastTime: TextView

    /**
     * 添加时间
     */
    private lateinit var tvAddTime: TextView

    /**
     * 添加人
     */
    private lateinit var tvCompilePerson: TextView

    /**
     * 设备类型
     */
    private lateinit var tvType: TextView

    /**
     * Set in inject from the DEVICE_DETAIL_SN extra and sent with every detail request, including
     * retries from the exception screen.
     */
    private var deviceSn: String = ""


    /**
     * 处理通用的code返回值
     *
     * @param response String
     */
    private fun handleCommonResponse(response: String) {
        val gson = Gson()
        // The error string is parsed with the same DTO as a success, but only code and msg are
        // read here; if parsing yields null, nothing is shown.
        val commonResponse = gson.fromJson(response, FetchDeviceDetailResponseDTO::class.java)
        if (commonResponse != null) {
            // The code is compared as a string: "401" sends the user back to login, and any other
            // code only toasts the server's msg.
            when (commonResponse.code) {
                "401" -> {
                    // A single-button prompt shows the server's message, and its button is the
                    // only action offered.
                    val remindPopUpWindow = RemindPopUpWindow(this, lineRootView).initView()
                    remindPopUpWindow.setContentMsg(commonResponse.msg!!)
                            .setFocusable(false)
                            .showSingleBtn(true)
                            .setSingleBtnContent(ResourceUtils.getString(this, R.string.str_base_ok))
                            .setSingleOnClickListener {
                                // AppCleaner.resetAll runs before the login route is opened, and
                                // finish then takes this screen off the back stack.
                                AppCleaner.resetAll()
                                ARouter.getInstance()
                                        .build("/login/loginActivity")
                                        .navigation()

                                finish()
                            }
                            .show()
                }
                else -> ToastUtils.showToast(this, commonResponse.msg!!)
            }
        }
    }

    /**
     * 显示异常 fragment
     */
    private fun showExceptionView() {
        val args = Bundle()
        // The EXCEPTION_TYPE argument tells ExceptionFragment which case to show; the fragment
        // goes into frame_layout under the tag "FRAGMENT_EXCEPTION".
        args.putString("EXCEPTION_TYPE", "EXCEPTION_TYPE_NO_NEW_WORK")
        replaceFragment(supportFragmentManager, R.id.frame_layout, ExceptionFragment(), "FRAGMENT_EXCEPTION", args)
    }

    /**
     * 刷新内容
     */
    private fun refreshContentView() {
        // -1: 无网络
        if (NetworkUtils.getNetworkState(this) == -1) {
            // Both containers are switched together, so only one of the detail rows or the
            // exception screen is visible.
            viewScroll.visibility = View.GONE
            frameLayout.visibility = View.VISIBLE
            showExceptionView()
        } else {
            viewScroll.visibility = View.VISIBLE
            frameLayout.visibility = View.GONE

            // Whichever of the three observers in vmAfterCreate fires hides this dialog.
            showLoadingDialog()

            // The answer comes back through fetchDeviceDetailSuccess, fetchDataError or
            // fetchRequestError.
            getViewModel().requestDeviceDetail(deviceSn)
        }
    }

    override val layoutId: Int
        get() = R.layout.activity_device_manager_detail

    override fun initListener() {
        titleBarView.setOnLeftReturnClick(this)
    }

    /**
     * Binds every lateinit view; reading any of them before this runs throws
     * UninitializedPropertyAccessException.
     */
    override fun initView() {
        titleBarView = findViewById(R.id.title_bar)
        frameLayout = findViewById(R.id.frame_layout)
        viewScroll = findViewById(R.id.view_scroll)
        lineRootView = findViewById(R.id.lin_root_view)
        tvDeviceName = findViewById(R.id.tv_device_name)
        tvDeviceState = findViewById(R.id.tv_device_state)
        tvAgreementType = findViewById(R.id.tv_agreement_type)
        tvParkName = findViewById(R.id.tv_park_name)
        tvAisleName = findViewById(R.id.tv_aisle_name)
        tvDeviceNo = findViewById(R.id.tv_device_no)
        tvFirmwareVersion = findViewById(R.id.tv_firmware_version)
        tvIp = findViewById(R.id.tv_ip)
        tvSn = findViewById(R.id.tv_sn)
        tvProductModel = findViewById(R.id.tv_product_model)
        tvLastTime = findViewById(R.id.tv_last_time)
        tvAddTime = findViewById(R.id.tv_add_time)
        tvCompilePerson = findViewById(R.id.tv_compile_person)
        tvType = findViewById(R.id.tv_type)
    }

    override fun viewClick(view: View) {
    }

    override fun inject() {

        // Pairs with the unregister call in onDestroy.
        EventBus.getDefault().register(this)

        // The launching intent must carry DEVICE_DETAIL_SN; without it the !! throws here.
        deviceSn = intent.getStringExtra(DEVICE_DETAIL_SN)!!
    }

    @SuppressLint("SetTextI18n")
    override fun vmAfterCreate() {
        // The request starts before the observers are added, but LiveData hands its latest value
        // to an observer once the activity is active, so an early result is still delivered.
        refreshContentView()

        getViewModel().fetchDeviceDetailSuccess.observe(this, Observer {
            hideLoading()

            val gson = Gson()
            // The success value is raw JSON; if it parses to null or has no data, the views keep
            // their layout text.
            val detailResponse = gson.fromJson(it, FetchDeviceDetailResponseDTO::class.java)

            if (detailResponse != null) {
                detailResponse.data?.let { data ->
                    tvDeviceName.text = DeviceUiHelper.nullToEmpty(DeviceCompileTypeScreenEnum.findDeviceTypeByCode(data.type.toString()))
                    tvDeviceState.text = DeviceUiHelper.nullToEmpty(DeviceStateScreenEnum.deviceStateFromCode(data.status.toString()))
                    // The background comes from the same state label that was just set as text, so
                    // the text and its colour stay in step.
                    tvDeviceState.setBackgroundDrawable(DeviceUiHelper.getStateDrawable(this, DeviceUiHelper.nullToEmpty(DeviceStateScreenEnum.deviceStateFromCode(data.status.toString()))))

                    // Only protocolType 1 and 2 are handled; any other value, or null, leaves
                    // tvAgreementType and tvType unchanged.
                    when (data.protocolType) {
                        //1:WebSocket(蓝色)
                        1 -> {
                            tvAgreementType.setTextColor(ResourceUtils.getColor(this, R.color.color_blue_007EE6))
                            tvAgreementType.setBackgroundDrawable(ResourceUtils.getDrawable(this, R.drawable.ic_compile_blue_bg))
                            tvAgreementType.text = ResourceUtils.getString(this, R.string.str_web_socket)
                            tvType.text = ResourceUtils.getString(this, R.string.str_web_socket)
                        }
                        //2:IOT（黄色）
                        2 -> {
                            tvAgreementType.setTextColor(ResourceUtils.getColor(this, R.color.color_yellow_FF8F40))
                            tvAgreementType.setBackgroundDrawable(ResourceUtils.getDrawable(this, R.drawable.ic_compile_bg))
                            tvAgreementType.text = ResourceUtils.getString(this, R.string.str_iot)
                            tvType.text = ResourceUtils.getString(this, R.string.str_iot)
                        }
                    }

                    tvParkName.text = DeviceUiHelper.nullToEmpty(data.parkName)
                    tvAisleName.text = DeviceUiHelper.nullToEmpty(data.inandoutName)
                    tvProductModel.text = DeviceUiHelper.nullToEmpty(data.productModel)
                    tvFirmwareVersion.text = DeviceUiHelper.nullToEmpty(data.firmwareVersion)
                    tvIp.text = DeviceUiHelper.nullToEmpty(data.ip)
                    tvSn.text = DeviceUiHelper.nullToEmpty(data.serialNumber)
                    tvDeviceNo.text = DeviceUiHelper.nullToEmpty(data.deviceNo)
                    // Null dates become the nullToEmpty result before being passed to
                    // formatDateSlash.
                    tvLastTime.text = DeviceUiHelper.formatDateSlash(DeviceUiHelper.nullToEmpty(data.endUpdatetime))
                    tvAddTime.text = DeviceUiHelper.formatDateSlash(DeviceUiHelper.nullToEmpty(data.createTime))
                    tvCompilePerson.text = DeviceUiHelper.nullToEmpty(data.adder)
                }
            }
        })

        // Gets a response string that handleCommonResponse parses for code and msg.
        getViewModel().fetchDataError.observe(this, Observer {
            hideLoading()
            it?.let { response ->
                handleCommonResponse(response)
            }
        })

        // Gets a plain message that is shown as it is, with no parsing.
        getViewModel().fetchRequestError.observe(this, Observer {
            hideLoading()
            it?.let { msg ->
                ToastUtils.showToast(this, msg)
            }
        })
    }

    /**
     * Called by the title bar's return button, wired up in initListener.
     */
    override fun leftReturnOnClick() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()

        onEvent(BaseEventData("", 0, false))

        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    fun onEvent(eventMsg: BaseEventData) {
        // ThreadMode.MAIN delivers on the main thread, which refreshContentView needs because it
        // changes view visibility; any other event type is ignored.
        when (eventMsg.type) {
            //异常更新
            "EXCEPTION EVENT" -> {
                refreshContentView()
            }
        }
    }

    companion object {
        /**
         * Intent extra key that inject reads; whoever starts this screen must put the device
         * serial under it.
         */
        const val DEVICE_DETAIL_SN = "DEVICE_DETAIL_SN"
    }

}

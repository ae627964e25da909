/*
 * Shows a privacy consent dialog inflated from dialog_privacy, and all four of its text views
 * route taps to onClick. The privacy and user agreement views open PrivacyActivity with
 * PRIVACY_TYPE 1 or 2, while declining closes the dialog and finishes the host activity. Accepting
 * runs a fixed sequence of SDK and service setup calls, records acceptance in the park info,
 * closes the dialog and replaces the host activity with LoginActivity. Most setup helpers use
 * activity!!, so they throw if the fragment is detached when the accept tap is handled.
 */
package parking.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.net.http.NetworkUtils
import app.net.http.UpdateHttpService
import app.router.ConfigServiceRouter
import app.ui.ResourceUtils
import app.util.log.AppLogger
import app.util.log.ToastUtils
import com.android.icetech.base.config.AppConfig
import base.config2.GlobalConfig2
import com.android.icetech.base.impl.P2PSDKConfigImpl
import com.android.icetech.base.report.ReportManager
import com.android.icetech.base.utils.exception.ExceptionHandler
import com.android.ellerix.parking.R
import com.android.icetech.parking.login.LoginActivity
import com.android.icetech.parking.privacy.PrivacyActivity
import com.xuexiang.xupdate.XUpdate
import com.xuexiang.xupdate.entity.UpdateError
import com.xuexiang.xupdate.listener.OnUpdateFailureListener
import com.xuexiang.xupdate.utils.UpdateUtils

class PrivacyFragmentDialog : DialogFragment(), View.OnClickListener {
    /**
     * Bound in onViewCreated; being lateinit, reading any of them before that throws.
     */
    lateinit var mTvPrivacy: TextView
    lateinit var mTvUserAgreement: TextView
    lateinit var mTvNo: TextView
    lateinit var mTvYes: TextView

    companion object {
        /**
         * Creates the dialog with no arguments bundle; its behaviour comes from the inflated views
         * and shared config objects.
         */
        fun newInstance(): PrivacyFragmentDialog {
            val fragment = PrivacyFragmentDialog()
            return fragment
        }
    }

    private fun closeDialog() {
        if (isShowingDialog()) {
            dialog?.dismiss()
        }
    }

    @SuppressLint("UseRequireInsteadOfGet")
    private fun initCrashHandler() {
        val appContext = activity!!.applicationContext
        ExceptionHandler.install(object : ExceptionHandler.ExceptionCallback {
            // A null throwable shows nothing. A network type of -1 picks the no-network text; any
            // other value picks the generic error text. The application context is used, so the
            // handler does not depend on the fragment staying attached.
            override fun onUncaughtException(thread: Thread?, throwable: Throwable?) {
                if (throwable != null) {
                    if (NetworkUtils.getNetworkType(appContext) == -1) {
                        ToastUtils.showToast(appContext, ResourceUtils.getString(appContext, R.string.str_base_no_network))

                    } else {
                        ToastUtils.showToast(appContext, ResourceUtils.getString(appContext, R.string.base_error_msg))
                    }
                }
            }

        })
    }

    @SuppressLint("UseRequireInsteadOfGet")
    private fun initDHVideoSDK() {
        val registerService = ConfigServiceRouter.dHVideoSDKConfigService
        registerService.registerDHVideo(activity!!)
    }

    private fun initExceptionHandler() {
        // The crash toast handler is installed only outside release mode, so release builds never
        // install it from here.
        if (!GlobalConfig2.Constants.isReleaseMode) {
            initCrashHandler()
        }
    }

    private fun initP2PSDK() {
        // The unregister call comes before registerP2P on the same router service, so in this path
        // registration always follows an unregister.
        ConfigServiceRouter.p2PSDKConfigService.unRegisterP2P()
        val registerService = ConfigServiceRouter.p2PSDKConfigService
        registerService.registerP2P()
    }

    /**
     * Reports false when there is no dialog, so closeDialog then does nothing.
     */
    private fun isShowingDialog(): Boolean {
        return dialog?.isShowing ?: false
    }

    @SuppressLint("UseRequireInsteadOfGet")
    private fun initPhotoPickerSDK() {
        val registerService = ConfigServiceRouter.photoPickerSDKConfigService
        registerService.registerPhotoPicker(activity!!)
    }

    @SuppressLint("UseRequireInsteadOfGet")
    private fun initReportData() {
        ReportManager.initReportManager(activity!!)

    }

    @SuppressLint("UseRequireInsteadOfGet")
    private fun initXGPush() {
        // Push registration is skipped entirely when the stored park info has push disabled; the
        // release-mode flag is passed through to registerXGPush.
        if (AppConfig.ParkInfoManager.getParkInfo().isPushEnabled()) {
            val registerService = ConfigServiceRouter.xGPushSDKConfigService
            registerService.registerXGPush(activity!!, GlobalConfig2.Constants.isReleaseMode)
        }
    }

    @SuppressLint("UseRequireInsteadOfGet")
    private fun initXUpdate() {
        // Configures the shared XUpdate instance with debug output on, updates allowed on any
        // network rather than Wi-Fi only, GET requests and automatic mode off.
        val update = XUpdate.get().debug(true).isWifiOnly(false).isGet(true).isAutoMode(false)
        // VersionCode gets the app's version code and AppKey gets the package name. On error, the
        // callback toasts the error's text.
        val updateWithVersion = update.param("VersionCode", UpdateUtils.getVersionCode(activity!!))
        updateWithVersion.param("AppKey", activity!!.packageName).setOnUpdateFailureListener(object : OnUpdateFailureListener {
            override fun onFailure(result: UpdateError?) {
                ToastUtils.showToast(activity!!, result!!.toString())


            }

        }).setIUpdateHttpService(UpdateHttpService())
    }

    @SuppressLint("UseRequireInsteadOfGet")
    private fun initYunEasySDK() {
        val registerService = ConfigServiceRouter.yunEasySDKConfigService
        registerService.registerYunEasySDK(activity!!)

    }

    /**
     * Safe calls skip both the start and the finish when no activity is attached.
     */
    private fun setActivity() {
        activity?.startActivity(Intent(activity, LoginActivity::class.java))
        activity?.finish()
    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun onClick(v: View?) {
        // A null view throws here because of v!!; ids not listed fall through with no action.
        when (v!!.id) {
            R.id.tv_privacy -> {
                val intent = Intent(activity!!, PrivacyActivity::class.java)
                // PRIVACY_TYPE 1 is sent from the privacy link and 2 from the user agreement link,
                // both to the same PrivacyActivity.
                intent.putExtra("PRIVACY_TYPE", 1)
                startActivity(intent)
            }
            R.id.tv_user_agreement -> {
                val intent = Intent(activity!!, PrivacyActivity::class.java)
                intent.putExtra("PRIVACY_TYPE", 2)
                startActivity(intent)
            }

            R.id.tv_no -> {
                closeDialog()
                // Declining finishes the host activity without calling setPrivacyAccepted.
                activity?.finish()
            }
//隐私政策同意后初始化下面业务
            R.id.tv_yes -> {
                // The setup steps run in this order before acceptance is stored; if any of them
                // throws, setPrivacyAccepted, closeDialog and setActivity are not reached.
                initUMSDK()
                initXGPush()
                initXUpdate()
                initP2PSDK()
                initDHVideoSDK()
//                如果so库不存在导致异常 try
                try {
                    AppLogger.debug("fetch", "未读取到so")
                } catch (e: UnsatisfiedLinkError) {
                }
                initYunEasySDK()
                initReportData()
                initPhotoPickerSDK()
                initExceptionHandler()
                // Acceptance is stored before navigation, so it is recorded even though the host
                // activity is finished right after.
                AppConfig.ParkInfoManager.getParkInfo().setPrivacyAccepted(true)
                closeDialog()
                setActivity()
            }
        }

    }

    @SuppressLint("UseRequireInsteadOfGet")
    private fun initUMSDK() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle runs in onCreate, before the dialog is built, so the DialogTransparent style
        // applies to it.
        setStyle(STYLE_NORMAL, R.style.DialogTransparent)
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflating with a null parent means the root layout params of dialog_privacy are not
        // resolved against a container.
        return inflater.inflate(R.layout.dialog_privacy, null)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mTvPrivacy = view.findViewById<View>(R.id.tv_privacy) as TextView
        mTvUserAgreement = view.findViewById<View>(R.id.tv_user_agreement) as TextView
        mTvNo = view.findViewById<View>(R.id.tv_no) as TextView
        mTvYes = view.findViewById<View>(R.id.tv_yes) as TextView

        // One listener serves all four views, and onClick tells them apart by view id.
        mTvPrivacy.setOnClickListener(this)
        mTvNo.setOnClickListener(this)
        mTvYes.setOnClickListener(this)
        mTvUserAgreement.setOnClickListener(this)

    }


}

/*
 * Builds a full-screen device-debug popup with a fluent builder, where every setter returns the
 * same instance for chaining. Call inflateLayout first, because it creates the views and the
 * PopupWindow that every other method reaches through lateinit fields. After that, callers chain
 * the visibility setters, setAreaData and the listener setters, and finally call show. The
 * fault-light buttons check the area fields stored by setAreaData only when clicked, so the last
 * setAreaData call before a click decides whether the listener runs or a toast explains the
 * refusal. Each action that reaches its listener also dismisses the popup.
 */
package app.picker

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import app.ui.ResourceUtils
import app.util.log.ToastUtils
import com.android.icetech.parking.R
/**
 * 设备调试弹框
 * */
class DeviceDebugPopUpWindow constructor(
    private val mContext: Context,
    private val mRootView: View
) {
    /**
     * Dimmed backdrop filling the popup; tapping it closes the popup.
     */
    private lateinit var mViewBg: View
    /**
     * Assigned only in initPopUpWindow, so show or any click path used before inflateLayout throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mPopUpWindow: PopupWindow
    private lateinit var mLinDeviceCall: LinearLayout
    private lateinit var mLinDeviceDebug: LinearLayout
    private lateinit var mLinDeviceRefresh: LinearLayout
    private lateinit var mTvDismiss: TextView

    /**
     * 开启/关闭故障灯
     * */
    private lateinit var mRelOpenBroken: RelativeLayout
    private lateinit var mRelCloseBroken: RelativeLayout

    /**
     * 拨打电话
     * */
    fun interface OnToCallClickListener {
        fun onToCallClick()
    }

    /**
     * 设备调试
     * */
    fun interface OnDebugClickListener {
        fun onDebugClick()
    }

    /**
     * 刷新设备
     * */
    fun interface OnDeviceRefreshListener {
        fun onDeviceRefresh()
    }

    /**
     * 关闭故障灯
     * */
    fun interface OnCloseBrokenListener {
        fun onCloseBroken()
    }

    fun interface OnOpenBrokenListener {
        fun onOpenBroken()
    }

    /**
     * Inflates pop_device_debug without a parent, binds every view field and builds the
     * PopupWindow; it must run before any setter because they all touch these lateinit views.
     */
    fun inflateLayout(): DeviceDebugPopUpWindow {
        val popDeviceDebug: View =
            View.inflate(mContext, R.layout.pop_device_debug, null)
        mViewBg = popDeviceDebug.findViewById(R.id.view_bg)
        // Half opacity lets the screen underneath show through the backdrop.
        mViewBg.alpha = 0.5f
        mLinDeviceCall = popDeviceDebug.findViewById(R.id.lin_device_call)
        mLinDeviceDebug = popDeviceDebug.findViewById(R.id.lin_device_debug)
        mLinDeviceRefresh = popDeviceDebug.findViewById(R.id.lin_device_refresh)
        mTvDismiss = popDeviceDebug.findViewById(R.id.tv_dismiss)
        mRelOpenBroken = popDeviceDebug.findViewById(R.id.rel_open_broken)
        mRelCloseBroken = popDeviceDebug.findViewById(R.id.rel_close_broken)

        // Uses the guarded private dismiss, so tapping while already hidden does nothing.
        mTvDismiss.setOnClickListener { dismiss() }

        initPopUpWindow(popDeviceDebug)
        return this
    }

    private fun initPopUpWindow(popupView: View) {
        // MATCH_PARENT in both directions makes the backdrop cover the whole window, which is why
        // tapping it works as the outside-dismiss route.
        mPopUpWindow = PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        mPopUpWindow.run {
            // A transparent drawable gives the window a background without hiding the dimmed
            // backdrop.
            setBackgroundDrawable(
                ResourceUtils.getDrawable(mContext, android.R.color.transparent)
            )
            // Inside run the PopupWindow is the innermost receiver, so this dismiss() is
            // PopupWindow.dismiss, not the class's guarded one.
            mViewBg.setOnClickListener { dismiss() }
            isOutsideTouchable = true
        }
    }

    /**
     * GONE removes the call row from layout entirely rather than leaving an empty gap.
     */
    fun setCallVisible(isSupport: Boolean): DeviceDebugPopUpWindow {
        if (isSupport) {
            mLinDeviceCall.visibility = View.VISIBLE
        } else {
            mLinDeviceCall.visibility = View.GONE
        }
        return this
    }

    fun setDebugVisible(isDebug: Boolean): DeviceDebugPopUpWindow {
        if (isDebug) {
            mLinDeviceDebug.visibility = View.VISIBLE
        } else {
            mLinDeviceDebug.visibility = View.GONE
        }
        return this
    }

    /**
     * 当前选中的列控板参数
     * */
    private var currentAisleCode: String = ""
    /**
     * Only "1", "2" and "3" produce a response in the fault-light click handlers.
     */
    private var currentDataCollection: String = ""
    /**
     * "1" marks the fault light as on; any other value, including empty, is treated as off for
     * highlighting.
     */
    private var currentEnable: String = ""
    /**
     * Parsed with String.toBoolean, so only "true" in any letter case counts as true.
     */
    private var currentVersionFlag: String = ""

    fun setAreaData(
        aisleCode: String,
        dataCollection: String,
        enable: String,
        versionFlag: String
    ): DeviceDebugPopUpWindow {
        currentAisleCode = aisleCode
        currentDataCollection = dataCollection
        currentEnable = enable
        currentVersionFlag = versionFlag
        // Highlights the button for the current state. enable "1" gives the open button the blue
        // background and makes close transparent; "0" or "" does the reverse.
        if (enable == "1") {
            mRelOpenBroken.setBackgroundResource(R.drawable.ic_blue_radius_bg3)
            mRelCloseBroken.setBackgroundColor(
                ResourceUtils.getColor(
                    mContext, R.color.transparent
                )
            )
        } else {
            mRelCloseBroken.setBackgroundResource(R.drawable.ic_blue_radius_bg3)
            mRelOpenBroken.setBackgroundColor(
                ResourceUtils.getColor(
                    mContext, R.color.transparent
                )
            )
        }
        return this
    }

    /**
     * Decision order on click: empty aisle code shows the select-area toast; dataCollection "1"
     * with versionFlag "true" and enable "1" fires the listener and dismisses; enable "0" shows
     * tip6; a false version flag shows tip4; "2" and "3" show their own tips.
     */
    fun setOnCloseBrokenListener(listener: OnCloseBrokenListener): DeviceDebugPopUpWindow {
        mRelCloseBroken.setOnClickListener {
            if (ResourceUtils.isNotEmpty(currentAisleCode)) {
                // The when has no else, so a dataCollection such as "4" or "" ignores the click
                // silently.
                when (currentDataCollection) {
                    "1" -> {
                        if (currentVersionFlag.toBoolean()) {
                            // Refuses to turn off a light that is already off, e.g. enable "0"
                            // shows tip6 and the popup stays open.
                            if (currentEnable == "0") {
                                ToastUtils.showToast(
                                    mContext,
                                    ResourceUtils.getString(
                                        mContext, R.string.str_park_type_tip6
                                    )
                                )
                            } else {
                                // Listener runs before dismiss here, unlike the call and debug
                                // rows.
                                listener.onCloseBroken()
                                dismiss()
                            }
                        } else {
                            ToastUtils.showToast(
                                mContext,
                                ResourceUtils.getString(
                                    mContext, R.string.str_park_type_tip4
                                )
                            )
                        }
                    }
                    "2" -> {
                        ToastUtils.showToast(
                            mContext,
                            ResourceUtils.getString(
                                mContext, R.string.str_park_type_tip2
                            )
                        )
                    }
                    "3" -> {
                        ToastUtils.showToast(
                            mContext,
                            ResourceUtils.getString(
                                mContext, R.string.str_park_type_tip3
                            )
                        )
                    }
                }
            } else {
                ToastUtils.showToast(
                    mContext,
                    ResourceUtils.getString(
                        mContext, R.string.str_select_area_open_broken
                    )
                )
            }
        }
        return this
    }

    /**
     * Mirror of the close handler with the enable test reversed: enable "1" shows tip5, and any
     * other value fires onOpenBroken and dismisses.
     */
    fun setOnOpenBrokenListener(listener: OnOpenBrokenListener): DeviceDebugPopUpWindow {
        mRelOpenBroken.setOnClickListener {
            if (ResourceUtils.isNotEmpty(currentAisleCode)) {
                when (currentDataCollection) {
                    "1" -> {
                        if (currentVersionFlag.toBoolean()) {
                            // Only the exact string "1" blocks; "0" or "" both pass through to the
                            // listener.
                            if (currentEnable == "1") {
                                ToastUtils.showToast(
                                    mContext,
                                    ResourceUtils.getString(
                                        mContext, R.string.str_park_type_tip5
                                    )
                                )
                            } else {
                                listener.onOpenBroken()
                                dismiss()
                            }
                        } else {
                            ToastUtils.showToast(
                                mContext,
                                ResourceUtils.getString(
                                    mContext, R.string.str_park_type_tip4
                                )
                            )
                        }
                    }
                    "2" -> {
                        ToastUtils.showToast(
                            mContext,
                            ResourceUtils.getString(
                                mContext, R.string.str_park_type_tip2
                            )
                        )
                    }
                    "3" -> {
                        ToastUtils.showToast(
                            mContext,
                            ResourceUtils.getString(
                                mContext, R.string.str_park_type_tip3
                            )
                        )
                    }
                }
            } else {
                ToastUtils.showToast(
                    mContext,
                    ResourceUtils.getString(
                        mContext, R.string.str_select_area_open_broken
                    )
                )
            }
        }
        return this
    }

    /**
     * 刷新设备
     * */
    fun setOnDeviceRefreshListener(listener: OnDeviceRefreshListener): DeviceDebugPopUpWindow {
        // Refresh has no preconditions; it always notifies, then closes.
        mLinDeviceRefresh.setOnClickListener {
            listener.onDeviceRefresh()
            dismiss()
        }
        return this
    }

    fun setOnToCallClickListener(listener: OnToCallClickListener): DeviceDebugPopUpWindow {
        mLinDeviceCall.setOnClickListener {
            // The popup closes before the listener runs, so the listener may open another screen
            // or dialog with the popup already gone.
            dismiss()
            listener.onToCallClick()
        }
        return this
    }

    fun setOnDebugClickListener(listener: OnDebugClickListener): DeviceDebugPopUpWindow {
        mLinDeviceDebug.setOnClickListener {
            dismiss()
            listener.onDebugClick()
        }
        return this
    }

    fun show(): DeviceDebugPopUpWindow {
        // The isShowing check makes repeated show calls leave a visible popup as it is.
        if (!mPopUpWindow.isShowing) {
            // Uses mRootView only for its window token; the full-size layout fills the window
            // despite BOTTOM gravity.
            mPopUpWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0)
        }
        return this
    }

    /**
     * Private, so the popup closes only through its own rows, the dismiss text or the backdrop.
     */
    private fun dismiss() {
        if (mPopUpWindow.isShowing) {
            mPopUpWindow.dismiss()
        }
    }
}

/*
 * Shows a full-screen overlay with four service counts, placed at the bottom of the root view's
 * window. builder inflates the layout, binds the views, dims the backdrop and the two grouped
 * sections, and sets three tap targets to dismiss. show, dismiss, isShowing and setEntry all use
 * the lateinit fields that builder assigns, so builder must run first. setEntry formats each count
 * with the shared str_base_count string and leaves a label unchanged when its argument is null.
 */
package app.picker

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import app.R
import app.ui.ResourceUtils

class VipServiceCountPopUpWindow(private val context: Context, private val rootView: View) {

    private lateinit var popUpWindow: PopupWindow
    private lateinit var tvStuckPush: TextView
    private lateinit var tvCloudPush: TextView
    private lateinit var tvCarManagerCall: TextView
    private lateinit var tvFreeManagerCall: TextView
    private lateinit var relSingleBtn: RelativeLayout
    private lateinit var viewBg: View
    private lateinit var btnSingle: Button
    private lateinit var linStuck: LinearLayout
    private lateinit var linCall: LinearLayout

    fun builder(): VipServiceCountPopUpWindow {
        val view = View.inflate(context, R.layout.pop_vip_service_count, null)
        tvStuckPush = view.findViewById(R.id.tv_stuck_push)
        tvCloudPush = view.findViewById(R.id.tv_cloud_push)
        tvCarManagerCall = view.findViewById(R.id.tv_car_manager_call)
        tvFreeManagerCall = view.findViewById(R.id.tv_free_manager_call)
        relSingleBtn = view.findViewById(R.id.rel_single_btn)
        viewBg = view.findViewById(R.id.view_bg)
        btnSingle = view.findViewById(R.id.btn_single)
        linStuck = view.findViewById(R.id.lin_stuck)
        linCall = view.findViewById(R.id.lin_call)
        // View alpha uses 0 to 1, so 0.5 makes the backdrop half transparent. Drawable alpha uses
        // 0 to 255, so 80 leaves the section backgrounds about 31% opaque.
        viewBg.alpha = 0.5f
        linStuck.background.alpha = 80
        linCall.background.alpha = 80
        popUpWindow = PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        popUpWindow.setBackgroundDrawable(ResourceUtils.getDrawable(context, android.R.color.transparent))
        // With clipping off, the window can extend past the screen bounds instead of being held
        // inside them.
        popUpWindow.isClippingEnabled = false
        popUpWindow.isOutsideTouchable = true
        // Tapping the dimmed backdrop, the button's container or the button itself closes the
        // overlay.
        viewBg.setOnClickListener {
            dismiss()
        }
        relSingleBtn.setOnClickListener {
            dismiss()
        }
        btnSingle.setOnClickListener {
            dismiss()
        }
        return this
    }

    fun isShowing() = popUpWindow.isShowing

    fun show(): VipServiceCountPopUpWindow? {
        if (!popUpWindow.isShowing) {
            // Gravity.BOTTOM with zero offsets puts the overlay at the bottom of the window that
            // rootView belongs to. rootView only decides which window that is.
            popUpWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0)
        }
        return this
    }

    fun dismiss() {
        if (popUpWindow.isShowing) {
            popUpWindow.dismiss()
        }
    }

    /**
     * Example: setEntry("3", null, "1", null) sets the stuck-push and car-manager labels through
     * str_base_count. The cloud-push and free-manager labels keep their earlier text.
     */
    fun setEntry(stuckCount: String?, cloudCount: String?, carManagerCallCount: String?, freeManagerCallCount: String?): VipServiceCountPopUpWindow {
        if (stuckCount != null) {
            tvStuckPush.text = ResourceUtils.getFormattedString(context, R.string.str_base_count, stuckCount)
        }
        if (cloudCount != null) {
            tvCloudPush.text = ResourceUtils.getFormattedString(context, R.string.str_base_count, cloudCount)
        }
        if (carManagerCallCount != null) {
            tvCarManagerCall.text = ResourceUtils.getFormattedString(context, R.string.str_base_count, carManagerCallCount)
        }
        if (freeManagerCallCount != null) {
            tvFreeManagerCall.text = ResourceUtils.getFormattedString(context, R.string.str_base_count, freeManagerCallCount)
        }
        return this
    }
}

/*
 * Full-screen upgrade prompt built in fluent style. build() must run first: it inflates the
 * layout, assigns every lateinit view and creates the PopupWindow. The setters then fill in the
 * version text, the list of changes and the click listeners, each returning this for chaining, and
 * show() places the window at the bottom of the root view. isWeakUpdate picks which of two button
 * sets is visible. Only the dismiss text and the weak-update button close the window; the
 * strong-update and download buttons call their listener and leave it open.
 */
package app.ui.popup.upgrade

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.ResourceUtils
import app.ui.popup.upgrade.adapter.VersionContentAdapter
import com.android.icetech.parking.R
class VersionUpgradePopUpWindow(private val mContext: Context, private val mRootView: View) {

    /**
     * Assigned only in build(); calling show() or any setter before build() throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var popUpWindow: PopupWindow
    private lateinit var backgroundView: View
    private lateinit var versionText: TextView
    private lateinit var recyclerContent: RecyclerView
    private lateinit var updateText: TextView
    private lateinit var weakUpdateLayout: LinearLayout
    private lateinit var dismissText: TextView
    private lateinit var weakUpdateText: TextView
    private lateinit var downloadText: TextView

    private fun dismissPopup() {
        // The isShowing check turns a dismiss on a hidden window into a no-op, so both close paths
        // can call this without extra checks.
        if (popUpWindow.isShowing) {
            popUpWindow.dismiss()
        }
    }

    fun show(): VersionUpgradePopUpWindow? {
        // A second show() while the window is already visible does nothing.
        if (!popUpWindow.isShowing) {
            popUpWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0)
        }
        return this
    }

    fun build(): VersionUpgradePopUpWindow {
        val view = View.inflate(mContext, R.layout.pop_version_upgrade, null)
        backgroundView = view.findViewById(R.id.view_bg)
        // 0.5 alpha makes this view a half-transparent dimming layer behind the dialog content.
        backgroundView.alpha = 0.5f
        versionText = view.findViewById(R.id.tv_version)
        recyclerContent = view.findViewById(R.id.recycler_content)
        recyclerContent.layoutManager = LinearLayoutManager(mContext)
        updateText = view.findViewById(R.id.tv_strong_update)
        weakUpdateLayout = view.findViewById(R.id.lin_weak_update)
        dismissText = view.findViewById(R.id.tv_dismiss)
        weakUpdateText = view.findViewById(R.id.tv_update)
        downloadText = view.findViewById(R.id.tv_down_load)
        // MATCH_PARENT in both directions makes the popup cover the whole root area.
        popUpWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        popUpWindow.setBackgroundDrawable(ResourceUtils.instance.getDrawable(mContext, android.R.color.transparent))
        // With clipping off, the window may extend beyond the screen bounds, so the dimming layer
        // can reach the screen edges.
        popUpWindow.isClippingEnabled = false
        popUpWindow.isOutsideTouchable = true
        dismissText.setOnClickListener {
            dismissPopup()
        }
        return this
    }

    fun isWeakUpdate(isWeakUpdate: Boolean): VersionUpgradePopUpWindow {
        // Exactly one button set is visible: true shows the weak-update row and hides the
        // strong-update text, false does the reverse.
        if (isWeakUpdate) {
            weakUpdateLayout.visibility = View.VISIBLE
            updateText.visibility = View.GONE
        } else {
            weakUpdateLayout.visibility = View.GONE
            updateText.visibility = View.VISIBLE
        }
        return this
    }

    fun setOnWeakUpdateListener(listener: OnWeakUpdateListener): VersionUpgradePopUpWindow {
        weakUpdateText.setOnClickListener {
            // The listener runs before the window closes, so it is invoked while the popup is
            // still showing.
            listener.onWeakUpdate()
            dismissPopup()
        }
        return this
    }

    fun setOnBrowserDownLoadListener(listener: OnBrowserDownLoadListener): VersionUpgradePopUpWindow {
        downloadText.setOnClickListener {
            listener.onBrowserDownLoad()
        }
        return this
    }

    fun setUpdateContent(contentList: ArrayList<String>): VersionUpgradePopUpWindow {
        // Each call builds a new adapter, replacing any content set earlier instead of adding to
        // it.
        val adapter = VersionContentAdapter(mContext, contentList)
        recyclerContent.adapter = adapter
        return this
    }

    fun setNewVersion(newVersion: String): VersionUpgradePopUpWindow {
        // An empty version string leaves the text already in the layout unchanged.
        if (ResourceUtils.instance.isNotEmpty(newVersion)) {
            versionText.text = ResourceUtils.instance.getFormattedString(mContext, R.string.str_update_version, newVersion)
        }
        return this
    }

    fun setStartUpdateListener(listener: OnStartUpdateListener): VersionUpgradePopUpWindow {
        updateText.setOnClickListener {
            listener.onStartUpdate()
        }
        return this
    }

    interface OnStartUpdateListener {
        fun onStartUpdate()
    }

    interface OnWeakUpdateListener {
        fun onWeakUpdate()
    }

    interface OnBrowserDownLoadListener {
        fun onBrowserDownLoad()
    }
}

/*
 * Shows an app-update prompt as a full-screen PopupWindow at the bottom of rootView, with release
 * notes listed in a RecyclerView. build() must run first, since it fills every lateinit view field
 * that the chained setters, dismissPopUp and show read. The setters return this, so calls chain
 * from build() to show(). In weak mode both buttons close the window, while the strong-mode button
 * leaves it open.
 */
package app.update.popup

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
import app.update.R
import app.update.popup.adapter.VersionContentAdapter

/**
 *@描述：更新
 */
class VersionUpgradePopUpWindow(private val context: Context, private val rootView: View) {

    /**
     * Assigned only in build(), so using them before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var popUpWindow: PopupWindow
    private lateinit var viewBg: View
    private lateinit var tvVersion: TextView
    private lateinit var recyclerContent: RecyclerView
    private lateinit var tvStrongUpdate: TextView
    private lateinit var linWeakUpdate: LinearLayout
    private lateinit var tvDismiss: TextView
    private lateinit var tvWeakUpdate: TextView


    fun build(): VersionUpgradePopUpWindow {
        val contentView = View.inflate(context, R.layout.pop_version_upgrade, null)
        viewBg = contentView.findViewById(R.id.view_bg)
        // Half-transparent backdrop view that dims the screen behind the dialog content.
        viewBg.alpha = 0.5f

        tvVersion = contentView.findViewById(R.id.tv_version)
        recyclerContent = contentView.findViewById(R.id.recycler_content)
        recyclerContent.layoutManager = LinearLayoutManager(context)

        linWeakUpdate = contentView.findViewById(R.id.lin_weak_update)
        tvStrongUpdate = contentView.findViewById(R.id.tv_strong_update)
        tvDismiss = contentView.findViewById(R.id.tv_dismiss)
        tvWeakUpdate = contentView.findViewById(R.id.tv_update)

        // MATCH_PARENT in both directions makes the window cover the whole screen.
        popUpWindow = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        popUpWindow.setBackgroundDrawable(ResourceUtils.getDrawable(context, android.R.color.transparent))
        // With clipping off, the window may extend past the screen edges, for example under the
        // system bars.
        popUpWindow.isClippingEnabled = false
        popUpWindow.isOutsideTouchable = true

        tvDismiss.setOnClickListener {
            dismissPopUp()
        }



        return this
    }


    /** 强制还是弱制更新**/
    fun setWeakUpdate(isWeak:Boolean): VersionUpgradePopUpWindow {
        // Exactly one of the two button areas is visible after this call.
        if(isWeak){
            linWeakUpdate.visibility = View.VISIBLE
            tvStrongUpdate.visibility = View.GONE
        }else{
            linWeakUpdate.visibility = View.GONE
            tvStrongUpdate.visibility = View.VISIBLE
        }
        return this
    }


    /** 设置最新版本**/
    fun setNewVersion(version:String) : VersionUpgradePopUpWindow{
        // When the version is empty, the text from the layout is kept.
        if(ResourceUtils.isNotEmpty(version)){
            tvVersion.text = ResourceUtils.getFormattedString(context, R.string.str_update_version,version)
        }
        return this
    }


    /**设置更新内容**/
    fun setUpdateContent(data:ArrayList<String>): VersionUpgradePopUpWindow {
        val contentAdapter = VersionContentAdapter(context, data)
        // Replaces any earlier adapter, so a second call discards the previous list.
        recyclerContent.adapter = contentAdapter
        return this
    }


    /**弱更新监听**/
    fun setOnWeakUpdateListener(onWeakUpdateListener: OnWeakUpdateListener): VersionUpgradePopUpWindow {
        // The listener runs before the window closes.
        tvWeakUpdate.setOnClickListener {
            onWeakUpdateListener.onWeakUpdate()
            dismissPopUp()
        }
        return this
    }


    /**强制更新监听**/
    fun setStartUpdateListener(onStartUpdateListener: OnStartUpdateListener): VersionUpgradePopUpWindow {
        // Does not dismiss, so the prompt stays on screen after the update starts.
        tvStrongUpdate.setOnClickListener {
            onStartUpdateListener.onStartUpdate()
        }
        return this
    }


    private fun dismissPopUp() {
        // The guard makes a repeated dismiss harmless.
        if (popUpWindow.isShowing) {
            popUpWindow.dismiss()
        }
    }

    interface OnWeakUpdateListener {
        fun onWeakUpdate()
    }

    interface OnStartUpdateListener {
        fun onStartUpdate();
    }

    fun show(): VersionUpgradePopUpWindow? {
        // Prevents showing the same window twice when show() is called again.
        if (!popUpWindow.isShowing) {
            popUpWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0)
        }
        return this
    }


}

/*
 * Shows a full-screen popup at the bottom of a root view that explains a permission and offers one
 * acknowledge button. inflate() must run first, since it binds every lateinit view and creates the
 * PopupWindow that setContentRes, setOnBtnKnowClickListener and show rely on. Each of these
 * returns the instance so calls can be chained.
 */
package app.picker

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import app.ui.ResourceUtils
import com.android.icetech.parking.R
/**
 * 权限说明弹框 自定义弹出框
 */
@Suppress("DEPRECATED_IDENTITY_EQUALS")
class PermissionPopUpWindow constructor(private val mContext: Context, private val mRootView: View) {

    private lateinit var relBackground: RelativeLayout
    private lateinit var btnKnow: Button
    private lateinit var viewBg: View
    private lateinit var tvContent: TextView
    private lateinit var popUpWindow: PopupWindow

    /**
     * 设置监听器
     */
    fun setOnBtnKnowClickListener(listener: KnowClickListener): PermissionPopUpWindow {
        // The window is dismissed before onKnowClick runs, so the callback sees it already closed;
        // a later call replaces this listener.
        btnKnow.setOnClickListener {
            dismissWindow()
            listener.onKnowClick()
        }
        return this
    }

    /**
     * 初始化弹框
     */
    @Suppress("DEPRECATION")
    fun inflate(): PermissionPopUpWindow {
        val contentView: View = View.inflate(mContext, R.layout.pop_permission, null)
        relBackground = contentView.findViewById(R.id.rel_background)
        btnKnow = contentView.findViewById(R.id.btn_know)
        viewBg = contentView.findViewById(R.id.view_bg)
        tvContent = contentView.findViewById(R.id.tv_content)
        viewBg.alpha = 0.5f
        // Full-screen; turning clipping off lets the window extend past the screen bounds.
        popUpWindow = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        popUpWindow.setBackgroundDrawable(ResourceUtils.getDrawable(mContext, android.R.color.transparent))
        popUpWindow.isClippingEnabled = false
        popUpWindow.isOutsideTouchable = true //设置点击外部消失
        return this
    }

    /**
     * 设置内容
     */
    fun setContentRes(content: Int): PermissionPopUpWindow {
        // Only positive values are treated as string resource ids; 0 or a negative number keeps
        // the text from the layout.
        if (content > 0) {
            tvContent.text = ResourceUtils.getString(mContext, content)
        }
        return this
    }

    /**
     * 显示弹框
     */
    @Suppress("deprecation")
    fun show(): PermissionPopUpWindow? {
        // Anchored at the bottom of mRootView, and a window already showing is not shown again.
        if (!popUpWindow.isShowing) {
            popUpWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0)
        }
        return this
    }

    /**
     * 关闭弹框
     */
    private fun dismissWindow() {
        // The guard makes a dismiss on a closed window do nothing.
        if (popUpWindow.isShowing) {
            popUpWindow.dismiss()
        }
    }

    interface KnowClickListener {
        /**
         * Called after the acknowledge button has already closed the window.
         */
        fun onKnowClick()
    }
}

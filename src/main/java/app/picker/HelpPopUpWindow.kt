/*
 * Shows a full-screen help popup from the pop_help layout, which closes when its dimmed backdrop
 * or its button is tapped. builder() must run first because it assigns the lateinit views that
 * show() and every setter read, and each of the other public methods returns this for chaining.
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
import app.R
import app.ui.ResourceUtils

class HelpPopUpWindow(private val mContext: Context, private val mRootView: View) {

    private lateinit var popUpWindow: PopupWindow
    private lateinit var btnKnow: Button
    private lateinit var viewBg: View
    private lateinit var tvContent: TextView
    /**
     * Nullable so that setTitle() skips layouts without tv_content2.
     */
    private var tvContent2: TextView? = null
    private lateinit var relBackground: RelativeLayout


    /**
     * 创建控件
     */
    fun builder(): HelpPopUpWindow {
        val layoutView = View.inflate(mContext, R.layout.pop_help, null)
        relBackground = layoutView.findViewById(R.id.rel_background)
        btnKnow = layoutView.findViewById(R.id.btn_know)
        viewBg = layoutView.findViewById(R.id.view_bg)
        tvContent = layoutView.findViewById(R.id.tv_content)
        tvContent2 = layoutView.findViewById(R.id.tv_content2)
        // Half opacity lets the screen behind show through the backdrop.
        viewBg.alpha = 0.5f
        popUpWindow = PopupWindow(layoutView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        popUpWindow.setBackgroundDrawable(ResourceUtils.instance.getDrawable(mContext, android.R.color.transparent))
        // Lets the window extend past the screen bounds instead of being clipped to them.
        popUpWindow.isClippingEnabled = false
        popUpWindow.isOutsideTouchable = true
        // This is the default close action, and setOnKnowListener() replaces this listener on the
        // button.
        btnKnow.setOnClickListener { dismiss() }
        viewBg.setOnClickListener { dismiss() }
        return this
    }

    fun show(): HelpPopUpWindow {
        // Calling show() again while the popup is visible does nothing.
        if (!popUpWindow.isShowing) {
            popUpWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0)
        }
        return this
    }

    private fun dismiss() {
        // Dismissing a popup that is already hidden does nothing.
        if (popUpWindow.isShowing) {
            popUpWindow.dismiss()
        }
    }

    fun setTitle(titles: String): HelpPopUpWindow {
        if (tvContent2 != null) {
            tvContent2!!.text = titles
        }
        return this
    }

    fun setContentRes(content: Int): HelpPopUpWindow {
        // Zero or negative ids are ignored, so the current text stays.
        if (content > 0) {
            this.tvContent.text = ResourceUtils.instance.getString(mContext, content)
        }
        return this
    }

    fun setContent(content: String): HelpPopUpWindow {
        tvContent.text = content
        return this
    }

    /**
     * 知道按钮点击
     */
    fun setOnKnowListener(listener: KnowListener): HelpPopUpWindow {
        // The caller's callback runs before the popup closes.
        btnKnow.setOnClickListener {
            listener.onKnow()
            dismiss()
        }
        return this
    }

    interface KnowListener {
        fun onKnow()
    }
}

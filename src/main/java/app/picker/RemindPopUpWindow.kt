/*
 * Builds a full-screen reminder popup from a layout with a dimmed backdrop, a message, an optional
 * hint and either one button or a pair, configured through chained setters that each return the
 * same instance. initView() must run first because it inflates the layout and fills every lateinit
 * view field; any other call before it throws. The setters then fill in text and click handlers,
 * and show() or showInActivity() attach the popup to the window of the view passed in.
 * setContentMsg turns text wrapped in double asterisks into bold spans.
 */
package app.picker

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.R
import app.ui.ResourceUtils
import app.utils.BoldRangeParser
import java.util.regex.Pattern

/**
 * Call initView() before any other method: every view field is lateinit and is only assigned there.
 */
@SuppressLint("NonConstantResourceId")
class RemindPopUpWindow(private val context: Context, rootView: View) {
    /**
     * Anchor view only; showAtLocation uses it to find the window that the popup attaches to.
     */
    private val rootView: View
    private lateinit var popupWindow: PopupWindow
    /**
     * Set only when the content contains "**". A later plain message leaves the old value here,
     * but nothing reads it.
     */
    private var spannable: SpannableString? = null
    private lateinit var relBg: RelativeLayout
    private lateinit var viewBg: View
    private lateinit var tvContent: TextView
    private lateinit var tvRemind: TextView
    private lateinit var btnDismiss: TextView
    private lateinit var btnConfirm: TextView
    private lateinit var relSingleBtn: RelativeLayout
    private lateinit var linDoubleBtn: LinearLayout
    private lateinit var btnSingle: Button


    init {
        this.rootView = rootView
    }

    @SuppressLint("InflateParams")
    fun initView(): RemindPopUpWindow {
        val view = View.inflate(context, R.layout.pop_reminder, null)
        relBg = view.findViewById(R.id.rel_background)
        viewBg = view.findViewById(R.id.view_bg)
        // The backdrop covers the whole popup at half opacity, so the screen behind shows through
        // dimmed.
        viewBg.alpha = 0.5f
        tvContent = view.findViewById(R.id.tv_content)
        tvRemind = view.findViewById(R.id.tv_remind)
        btnDismiss = view.findViewById(R.id.btn_dismiss)
        btnConfirm = view.findViewById(R.id.btn_confirm)
        relSingleBtn = view.findViewById(R.id.rel_single_btn)
        linDoubleBtn = view.findViewById(R.id.lin_double_btn)
        btnSingle = view.findViewById(R.id.btn_single)
        // MATCH_PARENT on both axes makes the popup cover the whole window, so the Gravity.BOTTOM
        // used when showing does not change where it appears.
        popupWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        popupWindow.setBackgroundDrawable(
            ResourceUtils.instance.getDrawable(
                context, android.R.color.transparent
            )
        )
        popupWindow.isClippingEnabled = false
        popupWindow.isOutsideTouchable = true
        return this
    }

    /**
     * Passing false sets nothing, so a listener set by an earlier true call stays on the backdrop.
     */
    fun setFocusable(isCanClick: Boolean): RemindPopUpWindow {
        if (isCanClick) {
            viewBg.setOnClickListener { dismiss() }
        }
        return this
    }

    /**
     * Reads popupWindow, so it throws before initView() has run.
     */
    val isShowing: Boolean
        get() = popupWindow.isShowing

    fun setDefaultLeftClick(): RemindPopUpWindow {
        btnDismiss.setOnClickListener { dismiss() }
        return this
    }

    /**
     * The isShowing check makes repeated calls harmless.
     */
    fun dismiss() {
        if (popupWindow.isShowing) {
            popupWindow.dismiss()
        }
    }

    fun showSingleBtn(isShow: Boolean): RemindPopUpWindow {
        if (isShow) {
            relSingleBtn.visibility = View.VISIBLE
            linDoubleBtn.visibility = View.GONE
        } else {
            relSingleBtn.visibility = View.GONE
            linDoubleBtn.visibility = View.VISIBLE
        }
        return this
    }

    fun setSingleBtnColor(color: Int): RemindPopUpWindow {
        btnSingle.setTextColor(ResourceUtils.instance.getColor(context, color))
        return this
    }

    /**
     * The popup closes before the listener runs, so the listener may show another popup. Both
     * callbacks fire on every click, in the order onClick then onSingleClick.
     */
    fun setSingleOnClickListener(listener: OnSingleClickListener): RemindPopUpWindow {
        btnSingle.setOnClickListener {
            popupWindow.dismiss()
            listener.onClick()
            listener.onSingleClick()
        }
        return this
    }

    fun setSingleOnClickListener(listener: Runnable): RemindPopUpWindow {
        btnSingle.setOnClickListener {
            popupWindow.dismiss()
            listener.run()
        }
        return this
    }

    fun setContentMsg(content: String): RemindPopUpWindow {
        // If ResourceUtils reports the text as empty, the layout's existing content stays.
        if (ResourceUtils.instance.isNotEmpty(content)) {
            if (content.contains("**")) {
                val map = mutableMapOf<Int, Int>()
                var lastEnd = 0

                // 正则表达式匹配 ** 包裹的文本
                val pattern = Pattern.compile("\\*\\*(.*?)\\*\\*")
                val matcher = pattern.matcher(content)

                val processedString = StringBuilder()

                while (matcher.find()) {
                    // 添加 ** 包裹前的部分
                    processedString.append(content, lastEnd, matcher.start())

                    // 获取加粗部分
                    val boldText = matcher.group(1)

                    // 记录加粗部分的起始和结束下标（注意这里的下标是处理后的字符串的位置）
                    val start = processedString.length
                    // Example: for "a **bc** d", the processed text is "a bc d", so start is 2 and
                    // end is 2 + 2 - 1 = 3.
                    val end = start + boldText.length - 1  // end 现在是结束下标（闭区间）

                    // 将加粗部分的下标添加到 map 中
                    map[start] = end

                    // 添加加粗部分文本到 processedString
                    processedString.append(boldText)

                    // 更新 lastEnd 为当前匹配结束的位置
                    lastEnd = matcher.end()
                }

                // 添加剩余的文本
                processedString.append(content, lastEnd, content.length)
                spannable = SpannableString(processedString)
                val parser = BoldRangeParser()
                // The ranges come from the raw content, markers included, while the spans are set
                // on the text with the markers removed.
                val ranges = parser.parse(content)

                // 输出加粗部分的下标范围
                for ((start, end) in ranges) {
                    println("加粗部分的起始下标: $start, 结束下标: $end")
                    val styleSpan = StyleSpan(Typeface.BOLD) // 设置为加粗文字
                    // Each start and end is passed to setSpan exactly as the parser returns it.
                    // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is inserted
                    // at either edge.
                    spannable?.setSpan(styleSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                tvContent.setText(spannable)
            } else {
                tvContent.setText(content)
            }

        }
        return this
    }

    /**
     * Unlike the single button, the listener runs first and the popup closes afterwards.
     */
    fun setLeftOnClickListener(listener: OnLeftClickListener): RemindPopUpWindow {
        btnDismiss.setOnClickListener {
            listener.onClick()
            dismiss()
        }
        return this
    }

    /**
     * onClick and onRightClick both fire on every click, then the popup closes.
     */
    fun setRightOnClickListener(listener: OnRightClickListener): RemindPopUpWindow {
        btnConfirm.setOnClickListener {
            listener.onClick()
            listener.onRightClick()
            dismiss()
        }
        return this
    }

    fun setRightOnClickListener(listener: Runnable): RemindPopUpWindow {
        btnConfirm.setOnClickListener {
            listener.run()
            dismiss()
        }
        return this
    }

    /**
     * Does nothing if the activity is finishing or the popup is already open, but it still returns
     * this.
     */
    fun showInActivity(activity: FragmentActivity): RemindPopUpWindow? {
        if (!activity.isFinishing) {
            if (!isShowing) {
                popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0)
            }
        }
        return this
    }

    /**
     * Empty input keeps whatever hint the layout already has.
     */
    fun setRemindMsg(tips: String): RemindPopUpWindow {
        if (ResourceUtils.instance.isNotEmpty(tips)) {
            tvRemind.text = tips
        }
        return this
    }

    fun setRightBtnMsg(msg: String): RemindPopUpWindow {
        if (ResourceUtils.instance.isNotEmpty(msg)) {
            btnConfirm.text = msg
        }
        return this
    }

    fun setSingleBtnContent(content: String): RemindPopUpWindow {
        if (ResourceUtils.instance.isNotEmpty(content)) {
            btnSingle.text = content
        }
        return this
    }

    /**
     * Unlike showInActivity(activity), this does not check whether an activity is finishing.
     */
    fun show(): RemindPopUpWindow? {
        if (!isShowing) {
            popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0)
        }
        return this
    }

    /**
     * Callers implement the one of the two that they name; the popup calls both.
     */
    interface OnSingleClickListener {
        fun onClick() {}

        fun onSingleClick() {}
    }

    /**
     * A fun interface, so callers can pass a lambda.
     */
    fun interface OnLeftClickListener {
        fun onClick()
    }

    /**
     * Callers implement the one of the two that they name; the popup calls both.
     */
    interface OnRightClickListener {
        fun onClick() {}

        fun onRightClick() {}
    }


}

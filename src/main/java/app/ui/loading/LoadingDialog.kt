/*
 * Builds its whole view in code, with no layout file: a vertical card holding the spinner and a
 * fixed text, set as the dialog content over a transparent window.
 */
package app.ui.loading

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * 网络请求等待框: a spinner with a line of text on a dark rounded card, centred over the screen.
 */
class LoadingDialog(context: Context) : Dialog(context) {

    private val progressBar = ProgressBar(context)

    init {
        val density = context.resources.displayMetrics.density
        val card = LinearLayout(context)
        card.orientation = LinearLayout.VERTICAL
        card.gravity = Gravity.CENTER
        // Sizes are dp scaled by density: at density 2.0, 20 gives 40 px of padding and the corner
        // radius becomes 16 px.
        val padding = (20 * density).toInt()
        card.setPadding(padding, padding, padding, padding)
        card.background = GradientDrawable().apply {
            setColor(Color.parseColor("#CC000000"))
            cornerRadius = 8 * density
        }
        card.addView(progressBar)
        val messageText = TextView(context)
        messageText.text = "加载中..."
        messageText.setTextColor(Color.WHITE)
        messageText.setPadding(0, (10 * density).toInt(), 0, 0)
        card.addView(messageText)
        setContentView(card)
        // Clears the window's own background so only the rounded card is visible.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Outside taps leave it open, but the back key can still cancel it, since the dialog stays
        // cancelable.
        setCanceledOnTouchOutside(false)
    }

    /**
     * 停止转动: hides the spinner before the dialog is dismissed.
     */
    fun hideLoading() {
        // Only the spinner goes; the dialog itself stays shown until dismiss is called.
        progressBar.visibility = View.GONE
    }
}

/*
 * Keeps at most one download progress dialog in process-wide fields. show builds a white rounded
 * card in code and remembers the dialog, its bar and its percent label. setProgress writes only to
 * those remembered views, and dismiss closes the dialog and clears all three. Calls before show or
 * after dismiss therefore change nothing.
 */
package com.android.icetech.main.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity

/**
 * 下载进度框: one dialog at a time, showing a message and the download's percentage.
 */
@SuppressLint("StaticFieldLeak")
object DownloadDialog {

    private var dialog: Dialog? = null
    private var progressBar: ProgressBar? = null
    private var progressText: TextView? = null

    fun show(activity: FragmentActivity, message: String, cancelable: Boolean) {
        // Closes any earlier dialog first, so a second show replaces it instead of leaving one
        // behind that setProgress can no longer reach.
        dismiss()
        // Returns after the dismiss, so a finishing activity ends with no dialog and null fields.
        if (activity.isFinishing) return
        // Sizes are in dp times density: at a density of 2.0 the padding is 40 px, the corners are
        // 16 px and the bar is 480 px wide.
        val density = activity.resources.displayMetrics.density
        val card = LinearLayout(activity)
        card.orientation = LinearLayout.VERTICAL
        card.gravity = Gravity.CENTER
        val padding = (20 * density).toInt()
        card.setPadding(padding, padding, padding, padding)
        card.background = GradientDrawable().apply {
            setColor(Color.WHITE)
            cornerRadius = 8 * density
        }
        val messageText = TextView(activity)
        messageText.text = message
        messageText.setTextColor(Color.parseColor("#333333"))
        card.addView(messageText)
        val bar = ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal)
        bar.max = 100
        card.addView(bar, LinearLayout.LayoutParams((240 * density).toInt(), LinearLayout.LayoutParams.WRAP_CONTENT))
        val percent = TextView(activity)
        percent.text = "0%"
        card.addView(percent)
        val newDialog = Dialog(activity)
        newDialog.setContentView(card)
        newDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        newDialog.setCancelable(cancelable)
        newDialog.setCanceledOnTouchOutside(cancelable)
        newDialog.show()
        // The fields are filled only after show, so they always point at the dialog on screen.
        dialog = newDialog
        progressBar = bar
        progressText = percent
    }

    /** progress: 0..100 */
    fun setProgress(progress: Int) {
        // There is no clamping here. ProgressBar keeps the bar within 0..100, but a value of 150
        // would still read as 150% in the label.
        progressBar?.progress = progress
        progressText?.text = "$progress%"
    }

    fun dismiss() {
        dialog?.let { if (it.isShowing) it.dismiss() }
        dialog = null
        progressBar = null
        progressText = null
    }
}

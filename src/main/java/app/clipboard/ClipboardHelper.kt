/*
 * Wraps the system ClipboardManager from the given context so callers read and write plain text
 * through one property. Reading takes the first item of the primary clip, and writing replaces the
 * clip with a new plain-text clip.
 */
package app.clipboard

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

class ClipboardHelper(context: Context) {
    var context: Context = context

    init {
        this.context = context
    }

    private val clipboardManager: ClipboardManager =
        context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

    //获取复制内容
    var text: String?
        get() {
            // Returns null when there is no primary clip, when the clip has no items, or when the
            // first item carries no text.
            if (clipboardManager.hasPrimaryClip()) {
                val clipData = clipboardManager.primaryClip
                if (clipData != null && clipData.itemCount > 0) {
                    val item = clipData.getItemAt(0)
                    return item.text?.toString()
                }
            }
            return null
        }
        /**
         * This gets a JVM name of its own because the default setter name would clash with the
         * setText function below, which has the same signature.
         */
        @JvmName("setClipText")
        set(text) {
            val clipData = ClipData.newPlainText("text", text)
            clipboardManager.setPrimaryClip(clipData)
        }

    /**
     * The call form most screens use to copy: the same as assigning text.
     */
    fun setText(text: String?) {
        this.text = text
    }
}

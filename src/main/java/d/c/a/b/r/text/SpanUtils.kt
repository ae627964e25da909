/*
 * Styles the first occurrence of a substring, with either a text color or an absolute text size,
 * and returns the result as a SpannableStringBuilder. Both methods follow the same search and null
 * handling.
 */
package d.c.a.b.r.text

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan

/**
 * SpanUtils
 */
object SpanUtils {
    fun applyColorSpan(
        context: Context,
        text: String?,
        hitText: String?,
        color: Int
    ): SpannableStringBuilder? {
        // Null text gives an empty builder, but null hitText gives null, so callers must handle
        // both results.
        if (text == null) return SpannableStringBuilder("")
        var builder: SpannableStringBuilder? = null
        if (hitText != null) {
            // Only the first occurrence is styled. If hitText is absent, the builder holds the
            // plain text with no span. An empty hitText gives start and end 0, which makes an
            // empty span.
            val startIndex = text.indexOf(hitText)
            val endIndex = text.indexOf(hitText) + hitText.length
            builder = SpannableStringBuilder(text)
            if (startIndex != -1 && startIndex <= endIndex) {
                // color goes to resources.getColor, so it is a color resource id, not an ARGB
                // value. With EXCLUSIVE_EXCLUSIVE, text inserted at either edge does not take the
                // color.
                builder.setSpan(
                    ForegroundColorSpan(context.resources.getColor(color)),
                    startIndex,
                    endIndex,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        return builder
    }

    fun applySizeSpan(
        context: Context,
        text: String?,
        hitText: String?,
        size: Int
    ): SpannableStringBuilder? {
        if (text == null) return SpannableStringBuilder("")
        var builder: SpannableStringBuilder? = null
        if (hitText != null) {
            val startIndex = text.indexOf(hitText)
            val endIndex = text.indexOf(hitText) + hitText.length
            builder = SpannableStringBuilder(text)
            if (startIndex != -1 && startIndex <= endIndex) {
                // The one-argument AbsoluteSizeSpan takes the size in pixels. With
                // INCLUSIVE_EXCLUSIVE, text inserted at the span's start takes the size, but text
                // inserted at its end does not.
                builder.setSpan(
                    AbsoluteSizeSpan(size),
                    startIndex,
                    endIndex,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
        }
        return builder
    }

}

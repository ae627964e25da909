package com.android.icetech.car_park.ui.video

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.JavascriptInterface
import android.webkit.WebView

/**
 * A WebView whose page can report that its video started: the evidence-video screen hooks the
 * page's last <video> so that playing it calls _VideoEnabledWebView.notifyVideoStart().
 */
@SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
class VideoEnabledWebView(context: Context) : WebView(context) {

    /** True once the page's video has started playing. */
    var isVideoPlaying = false
        private set

    init {
        addJavascriptInterface(VideoJavascriptInterface(), "_VideoEnabledWebView")
    }

    inner class VideoJavascriptInterface {
        @JavascriptInterface
        fun notifyVideoStart() {
            isVideoPlaying = true
        }
    }
}

package com.android.icetech.car_park.ui.jiaozi

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.VideoView

/**
 * 视频播放器: plays one video URL in a VideoView over its cover (thumbImageView). A tap on the
 * player starts or pauses it; the page that also shows the video in a web view is told through
 * the web listeners, and the screen through the share listener (long press).
 */
open class JZVideoPlayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    interface StartWebListener {
        fun onStart()
    }

    interface PauseWebListener {
        fun onPause()
    }

    interface ResetWebListener {
        fun onReset()
    }

    interface ShowShareListener {
        fun onShowShare()
    }

    val videoView: VideoView = VideoView(context)
    val thumbImageView: ImageView = ImageView(context)
    /** The size the player keeps (width to height), as 4:3 on the evidence screen. */
    var widthRatio = 0
    var heightRatio = 0
    var url = ""
        private set
    var title = ""
        private set
    /** The player's screen mode, as given to setUp. */
    var screen = 0
        private set
    var isPlaying = false
        private set

    private var startWebListener: StartWebListener? = null
    private var pauseWebListener: PauseWebListener? = null
    private var resetWebListener: ResetWebListener? = null
    private var showShareListener: ShowShareListener? = null

    init {
        addView(videoView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        thumbImageView.scaleType = ImageView.ScaleType.FIT_CENTER
        addView(thumbImageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        setOnClickListener { if (isPlaying) pause() else start() }
        setOnLongClickListener {
            showShareListener?.onShowShare()
            true
        }
        videoView.setOnCompletionListener { onCompletion() }
    }

    fun setUp(url: String, screen: Int, title: String) {
        this.url = url
        this.screen = screen
        this.title = title
        videoView.setVideoPath(url)
        current = this
    }

    fun start() {
        thumbImageView.visibility = View.GONE
        videoView.start()
        isPlaying = true
        startWebListener?.onStart()
    }

    fun pause() {
        videoView.pause()
        isPlaying = false
        pauseWebListener?.onPause()
    }

    /** Plays the video again from its start. */
    fun reset() {
        videoView.stopPlayback()
        videoView.setVideoPath(url)
        isPlaying = false
        thumbImageView.visibility = View.VISIBLE
        resetWebListener?.onReset()
    }

    /** Stops the video; it plays again only after a new setUp. */
    fun release() {
        videoView.stopPlayback()
        isPlaying = false
    }

    protected open fun onCompletion() {
        isPlaying = false
        thumbImageView.visibility = View.VISIBLE
    }

    fun setStartWebListener(listener: StartWebListener) {
        startWebListener = listener
    }

    fun setPauseWebListener(listener: PauseWebListener) {
        pauseWebListener = listener
    }

    fun setResetWebListener(listener: ResetWebListener) {
        resetWebListener = listener
    }

    fun setShowShareListener(listener: ShowShareListener) {
        showShareListener = listener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (widthRatio > 0 && heightRatio > 0) {
            val width = MeasureSpec.getSize(widthMeasureSpec)
            val height = width * heightRatio / widthRatio
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // A closed screen's player is not kept as the last one set up.
        if (current === this) current = null
    }

    companion object {
        /** Screen orientations the player asks for, normal and full screen. */
        @JvmField
        var NORMAL_ORIENTATION = 1
        @JvmField
        var FULLSCREEN_ORIENTATION = 0

        private var current: JZVideoPlayer? = null

        /** True when the player took the back press (it leaves full screen); this player has none. */
        @JvmStatic
        fun backPress(): Boolean = false

        /** Stops the player that was set up last. */
        @JvmStatic
        fun releaseAllVideos() {
            current?.release()
        }
    }
}

/*
 * Keeps the service alive by looping a bundled raw audio clip while holding audio focus. Each
 * start command requests music-stream focus, releases any earlier player, builds a fresh looping
 * player and starts it. It returns START_STICKY so the system recreates the service after killing
 * it. The focus listener restarts playback when focus comes back and gives focus up on permanent
 * loss, and onDestroy releases the player and abandons focus. Start and stop both go through the
 * nullable mediaPlayer field, so they do nothing once it is null.
 */
package com.android.icetech.base.voice.service

import android.annotation.SuppressLint
import android.app.Service
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.IBinder
import com.android.icetech.parking.R
import app.util.log.AppLogger

/**
 * 后台循环播放音乐, 使服务保持激活状态
 */
class KeepAlivePlayMusicService : Service() {

    /**
     * Fetched on every start command and reused by the focus listener and by onDestroy to give
     * focus back.
     */
    private var audioManager: AudioManager? = null
    private var mediaPlayer: MediaPlayer? = null

    override fun onBind(intent: Intent): IBinder? {
        throw UnsupportedOperationException("Not yet implemented")
    }

    @SuppressLint("LongLogTag")
    override fun onDestroy() {
        super.onDestroy()
        stopPlayMusic()
        audioManager?.abandonAudioFocus(audioFocusListener)
        AppLogger.instance.error(TAG, "$TAG---->stop background service play music")
    }

    /**
     * @param startId 表示启动请求的唯一整数ID, 可将此值用于[Service.stopSelfResult]
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        if (audioManager != null) {
            audioManager!!.requestAudioFocus(audioFocusListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN)
        }
        // Releasing the earlier player first means repeated start commands never leave two players
        // looping at once.
        stopPlayMusic()
        mediaPlayer = MediaPlayer.create(applicationContext, R.raw.no_notice)
        mediaPlayer!!.isLooping = true
        startPlayMusic()
        return START_STICKY
    }

    /**
     * 焦点改变监听函数
     */
    private val audioFocusListener = object : AudioManager.OnAudioFocusChangeListener {
        @SuppressLint("LongLogTag")
        override fun onAudioFocusChange(focusChange: Int) {
            when (focusChange) {
                // Regaining focus only restarts a stopped player, because startPlayMusic skips a
                // player that is already playing.
                AudioManager.AUDIOFOCUS_GAIN -> {
                    AppLogger.instance.error(TAG, "AUDIO_FOCUS_GAIN")
                    try {
                        startPlayMusic()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                AudioManager.AUDIOFOCUS_LOSS -> {
                    AppLogger.instance.error(TAG, "AUDIO_FOCUS_LOSS")
                    // On permanent loss, focus is abandoned but nothing pauses the player, so the
                    // clip keeps looping until onDestroy.
                    audioManager!!.abandonAudioFocus(this)
                }
                // Transient losses are only logged, and playback carries on.
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> AppLogger.instance.error(TAG,
                    "AUDIO_FOCUS_LOSS_TRANSIENT")
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> AppLogger.instance.error(TAG,
                    "AUDIO_FOCUS_LOSS_TRANSIENT_CAN_DUCK")
                else -> {
                }
            }
        }
    }

    /**
     * 停止播放音乐
     */
    @SuppressLint("LongLogTag")
    private fun stopPlayMusic() {
        if (mediaPlayer != null) {
            AppLogger.instance.error(TAG, "close background service play music")
            // The player is released after stop and cannot be started again.
            mediaPlayer!!.stop()
            mediaPlayer!!.release()
            // Clearing the field makes later stop and start calls skip the released player.
            mediaPlayer = null
        }
    }

    /**
     * 开始播放音乐
     */
    @SuppressLint("LongLogTag")
    private fun startPlayMusic() {
        if (mediaPlayer != null && !mediaPlayer!!.isPlaying) {
            AppLogger.instance.error(TAG, "start background service play music")
            mediaPlayer!!.start()
        }
    }

    companion object {
        const val TAG = "fetch keep alive service"
    }
}

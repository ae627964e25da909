/*
 * Keeps a looping MediaPlayer on the raw resource no_notice playing while it holds audio focus.
 * For the service's lifetime it also registers KeepAliveReceiver for screen on and off. onCreate
 * registers the receiver, each onStartCommand rebuilds and starts the player, and onDestroy
 * unregisters and releases everything. The inner focus listener resumes playback when focus
 * returns.
 */
package com.android.icetech.base.alive.service

import android.annotation.SuppressLint
import android.app.Service
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.IBinder
import com.android.icetech.parking.R
import app.util.log.AppLogger
import com.android.icetech.base.alive.receiver.KeepAliveReceiver

class KeepAlivePlayMusicService : Service() {

    /**
     * Null until the first onStartCommand and again after stopPlayMusic. Every method checks for
     * null before using it.
     */
    private var mediaPlayer: MediaPlayer? = null
    private var audioManager: AudioManager?=null

    private val audioFocusListener = AudioFocusListener()

    private val keepAliveReceiver = KeepAliveReceiver()

    /**
     * While the music plays, the screen going off and on reaches KeepAliveReceiver (these two
     * broadcasts reach only receivers registered at run time).
     */
    override fun onCreate() {
        super.onCreate()
        registerReceiver(keepAliveReceiver, IntentFilter().apply {
            addAction(Intent.ACTION_SCREEN_OFF)
            addAction(Intent.ACTION_SCREEN_ON)
        })
    }

    override fun onBind(intent: Intent): IBinder {
        throw UnsupportedOperationException("Not yet implemented")
    }

    @SuppressLint("LongLogTag")
    override fun onDestroy() {
        super.onDestroy()
        // The receiver was registered in onCreate, so it must be unregistered here or it leaks.
        unregisterReceiver(keepAliveReceiver)
        stopPlayMusic()
        AppLogger.instance.error(TAG,"fetch keep alive service---->stop background service play music")

    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
        audioManager?.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,AudioManager.AUDIOFOCUS_GAIN)
        // A start command can arrive while a player already exists, so the old one is released
        // first. Without this, a second looping player would be left running.
        mediaPlayer?.release()
        mediaPlayer = MediaPlayer.create(
            applicationContext,
            R.raw.no_notice
        )
        mediaPlayer?.let { it.isLooping = true }
        startPlayMusic()
        // START_STICKY asks the system to recreate the service after it is killed. The system then
        // calls this method with a null intent, which is why intent is nullable and never read.
        return START_STICKY
    }

    @SuppressLint("LongLogTag")
    private fun stopPlayMusic() {
        if (mediaPlayer != null) {
            AppLogger.instance.error(TAG,"close background service play music")

            mediaPlayer!!.stop()
            mediaPlayer!!.release()
            mediaPlayer = null
        }
        // Focus is abandoned even when there is no player, so the focus request made in
        // onStartCommand is always handed back.
        audioManager?.abandonAudioFocus(audioFocusListener)
    }

    @SuppressLint("LongLogTag")
    private fun startPlayMusic() {
        if (mediaPlayer != null) {
            if (!mediaPlayer!!.isPlaying) {
                AppLogger.instance.error(TAG,"start background service play music")
                mediaPlayer!!.start()
            }
        }
    }

    /**
     * 音频焦点的监听
     */
    private inner class AudioFocusListener : AudioManager.OnAudioFocusChangeListener{
        @SuppressLint("LongLogTag")
        override fun onAudioFocusChange(focusChange: Int) {
            when (focusChange) {
                AudioManager.AUDIOFOCUS_GAIN -> {
                    AppLogger.instance.error(TAG,"AUDIO_FOCUS_GAIN")
                    try {
                        startPlayMusic()
                    }catch (e:Exception){
                        e.printStackTrace()
                    }

                }
                AudioManager.AUDIOFOCUS_LOSS -> {
                    AppLogger.instance.error(TAG,"AUDIO_FOCUS_LOSS")
                    // On a permanent loss only focus is given up and playback is not paused. The
                    // transient losses below only log.
                    audioManager?.abandonAudioFocus(this)
                }
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                    AppLogger.instance.error(TAG,"AUDIO_FOCUS_LOSS_TRANSIENT")

                }
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                    AppLogger.instance.error(TAG,"AUDIO_FOCUS_LOSS_TRANSIENT_CAN_DUCK")

                }
            }
        }

    }
    companion object{
        const val TAG="fetch keep alive service"
    }
}

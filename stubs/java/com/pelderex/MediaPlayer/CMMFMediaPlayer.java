// Stand-in for the camera vendor's native media player (libmv3_*): opens a stream URL the SDK gives it and reports the states of its play (prepared, buffering, playing, error) on the main thread; it decodes and draws nothing.
package com.pelderex.MediaPlayer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

public class CMMFMediaPlayer {
    /** Message kinds: a state change (info: the state) and a series-screen event (info: the event). */
    public static final int MSG_STATE = 1;
    public static final int MSG_SERIES_SCREEN_DATA = 1000;

    /** States of a play. */
    public static final int STATE_PREPARED = 0;
    public static final int STATE_ERROR = 2;
    public static final int STATE_BUFFERING = 7;
    public static final int STATE_BUFFERED = 8;
    public static final int STATE_PLAYING = 9;

    /** How long the stand-in buffers before its first frame. */
    public static final long BUFFERING_MS = 500;

    public enum CMMFPlayerDisplayScaleMode {
    }

    /** Where the player's messages go. */
    public interface OnMessageListener {
        void onPlayerMessage(CMMFMediaPlayer player, int messageInfo, int info, int value);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final OnMessageListener listener;
    private String url;
    private boolean prepared;
    private boolean playing;
    private long playStartedAt;
    private float volume = 1f;

    public CMMFMediaPlayer(OnMessageListener listener) {
        this.listener = listener;
    }

    public static String getVersion() {
        return "stand-in";
    }

    /**
     * Opens a stream: a live view of an open stream buffer ("tcpliveview://tcphandle=N" or
     * "rtpliveview://...", N above 0), or an flv/http/file URL. Anything else is an error.
     */
    public void open(String url) {
        this.url = url;
        prepared = isPlayable(url);
        post(MSG_STATE, prepared ? STATE_PREPARED : STATE_ERROR, 0, 0);
    }

    private static boolean isPlayable(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        int at = url.indexOf("tcphandle=");
        if (at >= 0) {
            try {
                return Long.parseLong(url.substring(at + "tcphandle=".length()).split("[&;]")[0]) > 0;
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return url.contains("://") || url.startsWith("/");
    }

    /** Buffers, then plays: BUFFERING now, BUFFERED and PLAYING when the first frame is in. */
    public void play() {
        if (!prepared || playing) {
            return;
        }
        playing = true;
        post(MSG_STATE, STATE_BUFFERING, 0, 0);
        post(MSG_STATE, STATE_BUFFERED, 0, BUFFERING_MS);
        handler.postDelayed(() -> {
            if (playing) {
                playStartedAt = SystemClock.uptimeMillis();
                listener.onPlayerMessage(this, MSG_STATE, STATE_PLAYING, 0);
            }
        }, BUFFERING_MS);
    }

    public void stop() {
        playing = false;
        playStartedAt = 0;
        handler.removeCallbacksAndMessages(null);
    }

    public void release() {
        stop();
        prepared = false;
    }

    public void seekTo(int position) {
        if (playing) {
            playStartedAt = SystemClock.uptimeMillis() - position;
        }
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    /** The position in the stream, in ms since its first frame; 0 before. */
    public long getCurrentPosition() {
        return playStartedAt > 0 ? SystemClock.uptimeMillis() - playStartedAt : 0;
    }

    private void post(final int messageInfo, final int info, final int value, long delay) {
        handler.postDelayed(() -> listener.onPlayerMessage(this, messageInfo, info, value), delay);
    }
}

/*
 * Adapts Android's MediaPlayer to the PlayerBase contract. prepare builds a new player from the
 * inherited url and params, registers this object for every MediaPlayer callback, and prepares
 * asynchronously; onPrepared then starts playback. Each callback is re-posted through
 * MediaManager's handler to whichever JZVideoPlayer VideoPlayerHolder reports as active, and it is
 * dropped if there is none. The control methods forward straight to the player field, so they need
 * prepare to have run and release not to have cleared it.
 */
package app.player;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.Surface;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * android MediaPlayer封装
 */
public class MediaPlayerWrapper extends PlayerBase implements
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnVideoSizeChangedListener {
    /**
     * Public and reassigned by prepare and release, so it is null before the first prepare and
     * after release; most control methods below use it without a null check.
     */
    public MediaPlayer player;

    /**
     * 判断播放器是否有效
     *
     * @return true 有效
     */
    private boolean isActive() {
        // A prepared player still at position 0 and not playing counts as inactive, so seeks
        // requested before playback has moved are logged and not applied.
        return player != null && (player.isPlaying() || player.getCurrentPosition() > 0);
    }

    @Override
    public void seekTo2(long pos) {
        if (player == null || !isActive()) {
            Log.e("fetch", "MediaPlayer is not in a valid state for seekTo()");
            return;
        }
        // The long position is narrowed to int for MediaPlayer.seekTo, which takes milliseconds.
        player.seekTo((int) pos);
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void prepare() {
        try {
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // params comes from PlayerBase; index 1 is cast to boolean, so a non-Boolean value
            // there throws and ends in the catch below.
            if (params.length > 1) {
                player.setLooping((boolean) params[1]);
            }
            player.setOnPreparedListener(this);
            player.setOnCompletionListener(this);
            player.setOnBufferingUpdateListener(this);
            player.setScreenOnWhilePlaying(true);
            player.setOnSeekCompleteListener(this);
            player.setOnErrorListener(this);
            player.setOnInfoListener(this);
            player.setOnVideoSizeChangedListener(this);

            // setDataSource(String, Map) is called by reflection
            Method setDataSource = MediaPlayer.class.getDeclaredMethod("setDataSource", String.class, Map.class);
            // Index 2, when present, is passed as the header map; without it the map argument is
            // null, so the request carries no extra headers.
            if (params.length > 2) {
                setDataSource.invoke(player, url.toString(), params[2]);
            } else {
                setDataSource.invoke(player, url.toString(), null);

            }
            // Preparation is asynchronous; playback begins in onPrepared, not here.
            player.prepareAsync();


        } catch (Exception e) {
            e.printStackTrace();
            // Setup failures go through the same onError path as player errors, so the active view
            // sees MEDIA_ERROR_UNKNOWN with extra 0.
            onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    @Override
    public void release() {
        if (null != player) {
            player.release();
            // Nulling the field makes a second release a no-op.
            player = null;
        }
    }

    @Override
    public void start() {
        player.start();
    }


    @Override
    public void onBufferingUpdate(MediaPlayer mp, final int buffProgress) {
        // This callback and those below post to MediaManager's handler and look up the active
        // player only when the runnable runs, so a player cleared in between receives nothing.
        MediaManager.getInstance().handler.post(new Runnable() {
            @Override
            public void run() {
                if (VideoPlayerHolder.getActivePlayer() == null) return;
                VideoPlayerHolder.getActivePlayer().setBufferProgress(buffProgress);
            }
        });
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        MediaManager.getInstance().handler.post(new Runnable() {
            @Override
            public void run() {
                if (VideoPlayerHolder.getActivePlayer() == null) return;
                VideoPlayerHolder.getActivePlayer().onCompletion();
            }
        });
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, final int what, final int extra) {
        MediaManager.getInstance().handler.post(new Runnable() {
            @Override
            public void run() {
                if (VideoPlayerHolder.getActivePlayer() == null) return;
                VideoPlayerHolder.getActivePlayer().onError(what, extra);
            }
        });
        // Returning true marks the error as handled, which keeps MediaPlayer from also calling
        // onCompletion.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, final int what, final int extra) {
        MediaManager.getInstance().handler.post(new Runnable() {
            @Override
            public void run() {
                if (VideoPlayerHolder.getActivePlayer() == null) return;
                // The first rendered video frame is reported to the view as onStart; every other
                // info code is forwarded unchanged.
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    VideoPlayerHolder.getActivePlayer().onStart();
                } else
                    VideoPlayerHolder.getActivePlayer().onInfo(what, extra);
            }
        });
        // Returning false tells MediaPlayer the info was not handled here.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Playback starts as soon as preparation finishes, with no further call from the view.
        mediaPlayer.start();
        // Audio has no video frame to raise MEDIA_INFO_VIDEO_RENDERING_START, so a URL containing
        // "mp3" in any letter case, for example one ending in ".MP3", gets onStart posted here
        // instead.
        if (url.toString().toLowerCase().contains("mp3")) {
            MediaManager.getInstance().handler.post(new Runnable() {
                @Override
                public void run() {
                    if (VideoPlayerHolder.getActivePlayer() == null) return;
                    VideoPlayerHolder.getActivePlayer().onStart();
                }
            });
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
        MediaManager.getInstance().handler.post(new Runnable() {
            @Override
            public void run() {
                if (VideoPlayerHolder.getActivePlayer() == null) return;
                VideoPlayerHolder.getActivePlayer().onSeekComplete();
            }
        });
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, final int width, final int height) {
        // The dimensions are stored on MediaManager before the post, so the view's
        // onVideoSizeChanged can read them when it runs.
        MediaManager.getInstance().videoWidth = width;
        MediaManager.getInstance().videoHeight = height;
        MediaManager.getInstance().handler.post(new Runnable() {
            @Override
            public void run() {
                if (VideoPlayerHolder.getActivePlayer() == null) {
                    return;
                }
                VideoPlayerHolder.getActivePlayer().onVideoSizeChanged();
            }
        });
    }

    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }
}

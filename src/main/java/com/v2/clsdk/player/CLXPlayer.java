package com.v2.clsdk.player;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.view.SurfaceView;

import com.pelderex.MediaPlayer.CMMFMediaPlayer;
import com.v2.clsdk.common.CLLog;

import java.nio.ByteBuffer;

/**
 * One play of a device's stream: sets up the stream through the data source, opens the URL the
 * data source gives in the media player and reports the player's states and messages to the
 * delegate. start() may come before the URL is open; the play then starts once it is.
 */
public class CLXPlayer implements CLXPlayerInterface, CLXFishEyePlayerInterface, CMMFMediaPlayer.OnMessageListener {
    private static final String TAG = "CLXPlayer";

    protected Context mContext;
    protected SurfaceView mSurfaceView;
    protected CLXPlayerDataSource mPlayerDataSource;
    protected CLXPlayerDelegate mPlayerDelegate;
    protected String mUrl;
    protected long[] mTimeList;
    protected int mFeMode;
    protected CLXPlayerParam mParam;
    protected CMMFMediaPlayer mPlayer;
    protected boolean mStartWanted;
    protected boolean mPrepared;
    protected long mMP4MuxHandle;
    protected float mVolume = 1.0F;

    public CLXPlayer(Context context,
                     SurfaceView surfaceView,
                     boolean bSurface,
                     SurfaceTexture.OnFrameAvailableListener onFrameAvailableListener,
                     CLXPlayerDataSource playerDataSource,
                     CLXPlayerDelegate playerDelegate,
                     String url,
                     long[] timeList,
                     ByteBuffer byteBuffer,
                     int feMode,
                     CLXPlayerParam clxPlayerParam) {
        mContext = context;
        mSurfaceView = surfaceView;
        mPlayerDataSource = playerDataSource;
        mPlayerDelegate = playerDelegate;
        mUrl = url;
        mTimeList = timeList;
        mFeMode = feMode;
        mParam = clxPlayerParam;
    }

    /** timeList is {type, start, end}; a start of 0 is live. */
    public long getStartTime() {
        return mTimeList != null && mTimeList.length > 1 ? mTimeList[1] : 0L;
    }

    public long getEndTime() {
        return mTimeList != null && mTimeList.length > 2 ? mTimeList[2] : 0L;
    }

    /** Opens the device's stream (live, or playback from the start time) that the URL will read. */
    public void setUp() {
        int channel = mPlayerDataSource.getLiveChannel();
        if (getEndTime() > 0L) {
            mPlayerDataSource.startStream(getStartTime(), getEndTime(), channel);
        } else {
            mPlayerDataSource.startStream(getStartTime(), (String) null, channel);
        }
    }

    public void setPlayerDelegate(CLXPlayerDelegate playerDelegate) {
        mPlayerDelegate = playerDelegate;
    }

    public void open(String url) {
        CLLog.d(TAG, String.format("open url=[%s], player=[%s]", url, this));
        mUrl = url;
        mPrepared = false;
        if (mPlayer != null) {
            mPlayer.release();
        }
        mPlayer = new CMMFMediaPlayer(this);
        mPlayer.setVolume(mVolume);
        mPlayer.open(url);
    }

    /** The play cannot go on (e.g. the device's play is limited): reported as the error state. */
    public void fail() {
        mStartWanted = false;
        if (mPlayerDelegate != null) {
            mPlayerDelegate.onPlayStateChanged(CMMFMediaPlayer.STATE_ERROR, 0);
        }
    }

    @Override
    public void start() {
        mStartWanted = true;
        if (mPrepared && mPlayer != null) {
            mPlayer.play();
        }
    }

    public void release() {
        mStartWanted = false;
        mPrepared = false;
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    public void seek(int value) {
        seekTo(value);
    }

    public void seekTo(int value) {
        if (mPlayer != null) {
            mPlayer.seekTo(value);
        }
    }

    /** The next part of a playback: played on from the new URL. */
    public void updateTimelineURL(String url) {
        open(url);
    }

    public void setTimelineList(long[] timeList) {
        mTimeList = timeList;
    }

    /** The time shown for the picture: playback start plus position, or the camera's time when live. */
    public long getCurrentTime() {
        long position = mPlayer != null ? mPlayer.getCurrentPosition() : 0L;
        if (getStartTime() > 0L) {
            return getStartTime() + position;
        }
        return mPlayerDataSource.getPlayerLiveTime(position);
    }

    @Override
    public void setVolume(float volume) {
        mVolume = volume;
        if (mPlayer != null) {
            mPlayer.setVolume(volume);
        }
    }

    @Override
    public void setMP4MuxHandle(long handle) {
        mMP4MuxHandle = handle;
    }

    @Override
    public void setFishEyeMode(int mode) {
        mFeMode = mode;
    }

    // The fisheye gestures move the picture the vendor player draws; this build draws none.
    @Override
    public void updateFETouchEvent(int type, PointF start, PointF end) {
    }

    @Override
    public void updateFETouchPinch(float scale, PointF center) {
    }

    @Override
    public void updateFETouchMoveVelocity(float velocityX, float velocityY) {
    }

    /** State messages go to the delegate's state callback (a prepared player starts if asked to), others to its message callback. */
    @Override
    public void onPlayerMessage(CMMFMediaPlayer player, int messageInfo, int info, int value) {
        if (player != mPlayer) {
            return;
        }
        if (messageInfo == CMMFMediaPlayer.MSG_STATE) {
            if (info == CMMFMediaPlayer.STATE_PREPARED) {
                mPrepared = true;
                if (mStartWanted) {
                    mPlayer.play();
                }
            }
            if (mPlayerDelegate != null) {
                mPlayerDelegate.onPlayStateChanged(info, value);
            }
        } else if (mPlayerDelegate != null) {
            mPlayerDelegate.onPlayMessage(info, value);
        }
    }
}

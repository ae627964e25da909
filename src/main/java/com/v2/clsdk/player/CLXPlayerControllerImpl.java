/*
 * Every preparePlayer overload ends in the four-argument one, which releases any current player,
 * builds a new one for the data source's player type and then asks the data source for a URL
 * through a callback. Each callback first checks that mPlayer is still the player it was made for,
 * so an answer that arrives after a later prepare or release is dropped. mParam, mYUVBuffer,
 * mSurfaceView and mPlaybackType outlive releasePlayer and are read by the next prepare.
 * initRenderView should run before a prepare, because the surface is handed to the player when it
 * is built.
 */
package com.v2.clsdk.player;

import android.content.Context;
import android.view.SurfaceView;

import com.clplayer.videoview.CommonVideoView;
import com.pelderex.MediaPlayer.CMMFMediaPlayer;
import com.v2.clsdk.common.CLLog;

import java.nio.ByteBuffer;

/**
 * The controller side of CLXPlayerController: makes the render surface, chooses and prepares the
 * player for each play (HTTP for cloud and VIS streams, else the stream buffer's) and keeps the
 * settings that outlive one player.
 */
public class CLXPlayerControllerImpl implements CLXPlayerControllerInterface {
    private static final String TAG = "CLXPlayerControllerImpl";
    /** {type, start, end} of a live play. */
    private static final long[] LIVE = {1L, 0L, 0L};

    private final Context mContext;
    private final SurfaceViewInitCallback mInitCallback;
    private SurfaceView mSurfaceView;
    private CLXPlayerDataSource mDataSource;
    private CLXPlayerDelegate mDelegate;
    private CLXPlayer mPlayer;
    /**
     * Starts as an empty param. preparePlayer(param) and setPlaybackP2pToRelay replace it, and it
     * is passed to every later player and data source request.
     */
    private CLXPlayerParam mParam = new CLXPlayerParam();
    private PLAYBACK_TYPE mPlaybackType = PLAYBACK_TYPE.TYPE_NORMAL;
    /**
     * Null means no explicit choice, so isHardWareMode follows the data source until switchVCODEC
     * sets a value.
     */
    private Boolean mHardwareMode;
    private String mDistortionParam;
    private CMMFMediaPlayer.CMMFPlayerDisplayScaleMode mScaleMode;
    private double mSpeed = 1.0D;
    private int mRetryTime;
    private ByteBuffer mYUVBuffer;

    public CLXPlayerControllerImpl(Context context, SurfaceViewInitCallback initCallback) {
        mContext = context;
        mInitCallback = initCallback;
    }

    @Override
    public void initRenderView(Context context) {
        // Each call makes a fresh view; the old one is not removed here, which is why
        // resetSurfaceView tells the callback first.
        mSurfaceView = new CommonVideoView(context);
        if (mInitCallback != null) {
            mInitCallback.onSurfaceViewInit(mSurfaceView);
        }
    }

    @Override
    public void resetSurfaceView() {
        // On the first reset there is no view yet, so only the new one is created and announced.
        if (mInitCallback != null && mSurfaceView != null) {
            mInitCallback.onSurfaceViewRemove(mSurfaceView);
        }
        initRenderView(mContext);
    }

    @Override
    public void setPlayerDataSource(CLXPlayerDataSource l) {
        mDataSource = l;
    }

    @Override
    public void setPlayerStateDelegate(CLXPlayerDelegate l) {
        mDelegate = l;
        if (mPlayer != null) {
            mPlayer.setPlayerDelegate(l);
        }
    }

    @Override
    public void preparePlayer() {
        // Uses the live timeline, no URL and whatever playback type the last prepare or seek
        // stored.
        preparePlayer(null, LIVE, mPlaybackType, null);
    }

    @Override
    public void preparePlayer(CLXPlayerParam param) {
        // The param is kept for all later prepares, not just this one.
        mParam = param;
        preparePlayer();
    }

    @Override
    public void preparePlayer(String playUrl, long[] timeList, PLAYBACK_TYPE ptType) {
        preparePlayer(playUrl, timeList, ptType, null);
    }

    @Override
    public void preparePlayer(String playUrl, long[] timeList) {
        preparePlayer(playUrl, timeList, PLAYBACK_TYPE.TYPE_NORMAL, null);
    }

    @Override
    public void preparePlayer(String playUrl) {
        preparePlayer(playUrl, LIVE, PLAYBACK_TYPE.TYPE_NORMAL, null);
    }

    /**
     * Sets up the device's stream and asks the data source for its URL. In a time-limited
     * evaluation the device's play limit is asked first: a limited device is not played (error
     * state).
     */
    @Override
    public void preparePlayer(final String playUrl, long[] timeList, final PLAYBACK_TYPE ptType, String source) {
        // Returning here leaves any current player running and untouched.
        if (mDataSource == null) {
            CLLog.e(TAG, "preparePlayer without a data source");
            return;
        }
        if (mPlayer != null) {
            // Releasing closes the previous stream before the new player asks for one.
            releasePlayer();
        }
        mPlaybackType = ptType;
        // The time list is {type, start, end}: LIVE {1,0,0} gives start 0 and end 0; a two-element
        // list {t,500} gives start 500 and end 0.
        long[] times = timeList != null ? timeList : LIVE;
        final long startTime = times.length > 1 ? times[1] : 0L;
        final long endTime = times.length > 2 ? times[2] : 0L;
        CLXPlayerControllerInterface.PLAYER_TYPE type = mDataSource.getPlayerType(startTime, mDataSource.getLiveChannel(), mParam);
        // Both player classes get the same arguments; only the data source's PLAYER_HTTP answer
        // picks the HTTP one.
        final CLXPlayer player = type == PLAYER_TYPE.PLAYER_HTTP
                ? new CLXPlayerHttp(mContext, mSurfaceView, true, null, mDataSource, mDelegate, playUrl, times, mYUVBuffer, mDataSource.getFishEyeMode(), mParam)
                : new CLXPlayer(mContext, mSurfaceView, true, null, mDataSource, mDelegate, playUrl, times, mYUVBuffer, mDataSource.getFishEyeMode(), mParam);
        mPlayer = player;
        // The player is set up before any URL request, so the callback can open it directly.
        player.setUp();
        final CLXPlayerGetPlayUrl urlCallback = new CLXPlayerGetPlayUrl() {
            @Override
            public void getPlayUrl(String url, boolean isHttp) {
                // A different mPlayer means this play was replaced or released, so the URL is
                // ignored; isHttp is not read here.
                if (mPlayer == player) {
                    player.open(url);
                }
            }
        };
        if (mDataSource.isLimitedEvaluation()) {
            mDataSource.getDevicePlayLimit(new CLXPlayerGetLimit() {
                @Override
                public void getPlayLimit(boolean limited) {
                    // Same staleness check as the URL callback: a limit answer for a replaced
                    // player does nothing.
                    if (mPlayer != player) {
                        return;
                    }
                    if (limited) {
                        player.fail();
                    } else {
                        mDataSource.getPlayUrl(playUrl, startTime, endTime, ptType, mParam, urlCallback);
                    }
                }
            });
        } else {
            mDataSource.getPlayUrl(playUrl, startTime, endTime, ptType, mParam, urlCallback);
        }
    }

    /** Stops the play and closes the device's stream (a GB camera is told to stop sending). */
    @Override
    public void releasePlayer() {
        // Calling release twice is harmless: the second call finds no player.
        if (mPlayer == null) {
            return;
        }
        mPlayer.release();
        // Clearing mPlayer before closing the stream makes any pending callback of this player
        // fail its identity check.
        mPlayer = null;
        if (mDataSource != null) {
            if (mDataSource.isGBDevice()) {
                mDataSource.setGbIPCStop(null);
            }
            mDataSource.closeStream();
        }
    }

    @Override
    public CLXPlayer getMediaPlayer() {
        return mPlayer;
    }

    @Override
    public void setDistortionParam(String param) {
        mDistortionParam = param;
    }

    @Override
    public boolean isHardWareMode() {
        // An explicit choice wins; with neither a choice nor a data source the answer is false.
        return mHardwareMode != null ? mHardwareMode : mDataSource != null && mDataSource.isHardwareMode();
    }

    /** Switches between hardware and software decoding for the next play. */
    @Override
    public void switchVCODEC() {
        // Example: the data source reports true and nothing is chosen, so this stores false; the
        // next call stores true.
        mHardwareMode = !isHardWareMode();
    }

    @Override
    public void setDisplayScaleMode(CMMFMediaPlayer.CMMFPlayerDisplayScaleMode mode) {
        mScaleMode = mode;
    }

    @Override
    public PLAYBACK_TYPE getPlaybackType() {
        return mPlaybackType;
    }

    @Override
    public boolean setPlaybackSpeed(double speed) {
        mSpeed = speed;
        // The speed is stored either way; the result only says whether a player exists.
        return mPlayer != null;
    }

    @Override
    public boolean setPlayRetryTime(int time) {
        mRetryTime = time;
        return true;
    }

    @Override
    public void seek(int time) {
        if (mPlayer != null) {
            mPlayer.seek(time);
        }
    }

    @Override
    public void seek(int time, long[] timeList) {
        // The timeline is changed before the seek; without a player both steps are skipped.
        if (mPlayer != null) {
            mPlayer.setTimelineList(timeList);
        }
        seek(time);
    }

    @Override
    public void seek(int time, long[] timeList, String deviceId, PLAYBACK_TYPE ptType) {
        // The type is stored even with no player, so the next no-argument prepare uses it.
        mPlaybackType = ptType;
        seek(time, timeList);
    }

    @Override
    public void seek(int time, long[] timeList, String deviceId, PLAYBACK_TYPE ptType, String id) {
        seek(time, timeList, deviceId, ptType);
    }

    @Override
    public long getCurrentTime() {
        return mPlayer != null ? mPlayer.getCurrentTime() : 0L;
    }

    /** A cloud playback that failed over P2P is retried through the relay. */
    @Override
    public void setPlaybackP2pToRelay(CLXPlayerParam playerParam) {
        mParam = playerParam;
        // Marks the passed object itself, which is now also mParam.
        mParam.setRetryRelayBck(true);
    }

    @Override
    public void setFEYUVBuffer(ByteBuffer byteBuffer, int length) {
        mYUVBuffer = byteBuffer;
    }
}

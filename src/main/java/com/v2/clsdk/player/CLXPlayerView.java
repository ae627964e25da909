/*
 * Hosts a camera's video surface inside a FrameLayout and serves as the data source that the
 * player controller queries for play URLs, player type, stream sessions, timing and retry
 * settings. init must run first: it stores the CameraInfo and builds the CLXDeviceSession that
 * startStream uses to get a CLStreamSession, and most methods read mCameraInfo without a null
 * check. getPlayerController creates the controller lazily, and the controller hands its
 * SurfaceView back through onSurfaceViewInit, which places it at the bottom of this layout. GB and
 * VIS devices go through Closeli requests that need a region, and those regions are cached in
 * CameraRegionManager; other devices use the device command and stream sessions. Touch input
 * becomes press, move, double-tap, up, fling and pinch calls on the controller, and a
 * single-finger press is held back for DELAY_MILLISECOND.
 */
package com.v2.clsdk.player;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.arcsoft.closeli.Closeli;
import com.clplayer.videoview.CommonVideoView;
import com.pelderex.MediaPlayer.CMMFMediaPlayer;
import com.v2.clhttpclient.CloudManager;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.model.BaseResponse;
import com.v2.clhttpclient.api.model.GBCameraAwakeResult;
import com.v2.clhttpclient.api.model.GetCameraRegionResult;
import com.v2.clhttpclient.api.model.RegionInfo;
import com.v2.clhttpclient.api.model.SMBDevicePlayLimitNew;
import com.v2.clhttpclient.api.model.VisPlayUrlResult;
import com.v2.clsdk.CLXDeviceSession;
import com.v2.clsdk.CameraRegionManager;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.common.observer.CommCallBack;
import com.v2.clsdk.common.utils.DirectoryUtils;
import com.v2.clsdk.common.utils.FlowUtils;
import com.v2.clsdk.elk.ProtoLogManager;
import com.v2.clsdk.model.CameraInfo;
import com.v3.clsdk.CLMessageManager;
import com.v3.clsdk.CLXPTZType;
import com.v3.clsdk.FullRelayProxy;
import com.v3.clsdk.model.PtzDirectionEnum;
import com.v3.clsdk.protocol.CLStreamSession;
import com.v3.clsdk.session.LogonSessionProxy;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both the player data source and the surface-view callback, so getPlayerController
 * hands this one instance to the controller in both roles.
 */
public class CLXPlayerView extends FrameLayout implements CLXPlayerDataSource, CLXPlayerControllerInterface.SurfaceViewInitCallback {
    /**
     * How long a single-finger press waits before it is forwarded to the controller; a scroll,
     * fling, lift or second finger that arrives sooner forwards it at once instead.
     */
    public static final long
            DELAY_MILLISECOND = 250;
    public static final String TAG = "CLXPlayerView";
    public String cameraToken;
    public CameraInfo
            mCameraInfo;
    public boolean
            isHardware = true;
    public String
            shareToken;
    /**
     * Set from the p2ptype field of relay message 15, falling back to -1 when that field is
     * absent; getStreamChannel reads it to choose between NewReturn and NewP2P.
     */
    public int newP2PConnType = -1; //2 为反向 ，1 正向，其它未知
    /**
     * Volatile so that the double-checked creation in getPlayerController publishes a fully set-up
     * controller; until it is first requested it is null, and touch and fish-eye calls skip it.
     */
    public volatile CLXPlayerController
            mPlayerController;
    public CLXDeviceSession
            mDeviceSession;
    public CLStreamSession
            mStreamSession;
    public boolean
            mIsMultiChannels;
    public CLXPlayerViewCallback
            mCallback;
    public CLXPlayerViewInnerDataSource
            mDataSource;
    public Context
            mContext;
    public SurfaceView
            mSurfaceView;
    public boolean
            mIsFishEye;
    /**
     * Channel number from the last startStream call; a value of 0 makes getStreamChannel report
     * Relay.
     */
    public int
            liveChannel;
    /**
     * Cached fish-eye mode, starting at 1; getFishEyeMode returns it, and setFishEyeMode also
     * forwards it to an existing controller.
     */
    public int
            mFishEyeMode = 1;

    /**
     * A single worker thread, so GB PTZ requests from setPTZCtrl run one at a time, in the order
     * they were queued, off the calling thread.
     */
    public ExecutorService mGbPtzControlExecutor = Executors.newSingleThreadExecutor();

    public CLXPlayerView(Context context) {
        this(context, null);
    }

    public CLXPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // The detector feeds mSimpleListener, and onTouchEvent passes it only the events that have
        // exactly one pointer down.
        this.mGestureDetector = new GestureDetector(mContext, mSimpleListener);
    }

    public static String getPlayerVersion() {
        String version = "";
        version += CMMFMediaPlayer.getVersion();
        return version;
    }

    private void addRenderView(SurfaceView surfaceView) {
        CLLog.i(TAG, String.format("addRenderView %s to %s", surfaceView, this));
        // Index 0 puts the surface behind any other child views; it fills this layout and is
        // centered.
        addView(surfaceView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /**
     * Asks the cloud to wake a GB camera. The mode argument is "2" when startTime is positive and
     * "1" otherwise. If the answer carries both an IP and a download port, the current stream
     * session is pointed at that relay address. A missing field or an absent session leaves the
     * session unchanged.
     */
    private void gbDeviceWakeUp(String region, Long startTime, Long endTime) {
        Closeli.getInstance().gbCameraAwake(region, mCameraInfo.getToken(), mCameraInfo.getSrcId(),
                startTime > 0 ? "2" : "1", String.valueOf(startTime),
                String.valueOf(endTime), new CLCallback<GBCameraAwakeResult>() {
                    @Override
                    public void onResponse(GBCameraAwakeResult gbCameraAwakeResult) {
                        if (gbCameraAwakeResult != null && gbCameraAwakeResult.getIp() != null
                                && gbCameraAwakeResult.getDownloadPort() != null) {
                            if (mStreamSession != null) {
                                mStreamSession.updateRelayIPAndPort(gbCameraAwakeResult.getIp(), gbCameraAwakeResult.getDownloadPort());
                            }
                        }
                    }
                });
    }

    /**
     * Only GB devices are woken. A cached region is used directly. Otherwise the region is fetched
     * and cached for later calls, and the wake-up is sent from that callback. A failed lookup, or
     * one that returns no data, sends no wake-up.
     */
    private void gbPlayWakeUp(final long startTime, final long endTime) {
        if (mCameraInfo.isGBDevice()) {
            String region = CameraRegionManager.getInstance().getCameraRegion(mCameraInfo.getSrcId());
            if (region != null) {
                gbDeviceWakeUp(region, startTime, endTime);
            } else {
                Closeli.getInstance().getCameraRegion(mCameraInfo.getSrcId(), new CLCallback<GetCameraRegionResult>() {
                    @Override
                    public void onResponse(GetCameraRegionResult cameraRegionResult) {
                        if (cameraRegionResult != null && "0".equals(cameraRegionResult.getCode())
                                && cameraRegionResult.getData() != null) {
                            CameraRegionManager.getInstance().setCameraRegion(mCameraInfo.getSrcId(), cameraRegionResult.getData());
                            gbDeviceWakeUp(cameraRegionResult.getData(), startTime, endTime);
                        }
                    }
                });
            }
        }
    }

    /**
     * Builds the GB playback parameter as JSON. For example, start 1000 and end 2000 give an
     * object with hd_sd 1, start_time 1000 and end_time 2000. Non-GB devices, a startTime of 0 or
     * less, and a JSON error all yield null.
     */
    private String getGBPBParam(long startTime, long endTime) {
        if (mCameraInfo.isGBDevice() && startTime > 0) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("hd_sd", 1);
                jsonObject.put("start_time", startTime);
                jsonObject.put("end_time", endTime);
                return jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Sends a one-point touch, using the same point as both start and end; the touch is dropped
     * while no controller exists.
     */
    private void onMotionEvent(int type, float sx, float sy) {
        if (mPlayerController != null) {
            mPlayerController.updateFETouchEvent(type, new PointF(sx, sy), new PointF(sx, sy));
        }
    }

    /**
     * Forwards the stored press, either when the delayed handler message fires or when a later
     * event flushes it early.
     */
    private void processTouchDownEvent(MotionEvent event) {
        // 1: 按下
        onMotionEvent(1, event.getX(), event.getY());
    }

    private void removeRenderView(SurfaceView surfaceView) {
        if (surfaceView != null) {
            removeView(surfaceView);
        }
    }

    /**
     * Distance between the first two pointers; for example, pointers at (0,0) and (3,4) give 5.
     * Callers use it only when exactly two pointers are down.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Stops the live stream and removes the relay callback that startStream added. It then drops
     * the session, so getStreamChannel, getPlayerLiveTime and the URL builders no longer see one.
     */
    @Override
    public void closeStream() {
        if (mStreamSession != null) {
            mStreamSession.stopLiveStream();
        }
        if (mDeviceSession != null) {
            mDeviceSession.removeFullRelayCallback(fullRelayProxyCallback);
        }
        mStreamSession = null;
    }

    @Override
    public boolean enableDataCollect() {
        return true;
    }

    @Override
    public boolean enableFishEyeBackgroundStar() {
        return false;
    }

    @Override
    public boolean enableFishEyeBackgroundCloud() {
        return false;
    }

    /**
     * Retry stays off unless a view callback is set and that callback allows it.
     */
    @Override
    public boolean enableRetry() {
        return mCallback != null && mCallback.enableRetry();
    }

    @Override
    public float getVolumeVal() {
        return 1;
    }

    /**
     * 更改媒体流状态，仅对未开通服务的国标设备生效，已处理时返回true
     */
    @Override
    public Boolean gbMediaControl(String cmd, String param) {
        // The result turns true as soon as the request is sent, or queued behind a region lookup.
        // It does not wait for the server's answer or reflect it.
        Boolean bool = false;
        if (mCameraInfo.isGBDevice() && !mCameraInfo.isVISDevice() && mCameraInfo.getServiceDays() <= 0) {
            if (CameraRegionManager.getInstance().containRegion(mCameraInfo.getSrcId())) {
                String region = CameraRegionManager.getInstance().getCameraRegion(mCameraInfo.getSrcId());
                Closeli.getInstance().gbMediaControl(region, mCameraInfo.getToken(), mCameraInfo.getSrcId(), cmd, null, param, null);
            } else {
                // If the region lookup fails, the media-control request is still sent, with an
                // empty region, and no region is cached.
                Closeli.getInstance().getCameraRegion(mCameraInfo.getSrcId(), new CLCallback<GetCameraRegionResult>() {
                    @Override
                    public void onResponse(GetCameraRegionResult cameraRegionResult) {
                        if (cameraRegionResult != null && "0".equals(cameraRegionResult.getCode())
                                && cameraRegionResult.getData() != null) {
                            CameraRegionManager.getInstance().setCameraRegion(mCameraInfo.getSrcId(), cameraRegionResult.getData());
                        }
                        Closeli.getInstance().gbMediaControl(cameraRegionResult != null && "0".equals(cameraRegionResult.getCode())
                                        && cameraRegionResult.getData() != null ? cameraRegionResult.getData() : "",
                                mCameraInfo.getToken(), mCameraInfo.getSrcId(), cmd, null, param, null);
                    }
                });
            }
            bool = true;
        }
        return bool;
    }

    /**
     * 设备ptz指令，已弃用，改用 setPTZCtrl()
     * <p>
     * 国标设备（非VIS）请求接口服务；其它设备请求底层sdk发送ptz指令。
     */
    @Deprecated
    public void gbPTZCtrl(final int ptzCmd, final int ptzSpeed, final String extra) {
        // GB devices that are also VIS fall through to the device command session, like any other
        // camera.
        if (mCameraInfo.isGBDevice() && !mCameraInfo.isVISDevice()) {
            if (CameraRegionManager.getInstance().containRegion(mCameraInfo.getSrcId())) {
                String region = CameraRegionManager.getInstance().getCameraRegion(mCameraInfo.getSrcId());
                Closeli.getInstance().gbPTZControl(
                        region, mCameraInfo.getToken(), mCameraInfo.getSrcId(), String.valueOf(ptzCmd), String.valueOf(ptzSpeed),
                        new CLCallback<BaseResponse>() {
                            @Override
                            public void onResponse(BaseResponse baseResponse) {

                            }
                        });
            } else {
                // With no cached region the command waits for the lookup, and a failed lookup
                // drops it.
                Closeli.getInstance().getCameraRegion(mCameraInfo.getSrcId(), new CLCallback<GetCameraRegionResult>() {
                    @Override
                    public void onResponse(GetCameraRegionResult cameraRegionResult) {
                        if (cameraRegionResult != null && "0".equals(cameraRegionResult.getCode())
                                && cameraRegionResult.getData() != null) {
                            CameraRegionManager.getInstance().setCameraRegion(mCameraInfo.getSrcId(), cameraRegionResult.getData());
                            Closeli.getInstance().gbPTZControl(
                                    cameraRegionResult.getData(), mCameraInfo.getToken(), mCameraInfo.getSrcId(), String.valueOf(ptzCmd), String.valueOf(ptzSpeed),
                                    new CLCallback<BaseResponse>() {
                                        @Override
                                        public void onResponse(BaseResponse baseResponse) {

                                        }
                                    });
                        }
                    }
                });
            }
        } else {
            if (mDeviceSession != null) {
                mDeviceSession.getCmdSession().gbPTZCtrl(mCameraInfo.getSrcId(), ptzCmd, ptzSpeed, extra);
            }
        }
    }

    @Override
    public String getDeviceId() {
        // Returns an empty id until init has supplied camera info.
        return mCameraInfo == null ? "" : mCameraInfo.getSrcId();
    }

    @Override
    public void getDevicePlayLimit(final CLXPlayerGetLimit callBack) {
        // callBack receives the play-limit flag only when the response has data; otherwise it is
        // never called.
        Closeli.getInstance().gbSmbInnerDevicePlayLimit(mCameraInfo.getSrcId(), new CLCallback<SMBDevicePlayLimitNew>() {
            @Override
            public void onResponse(SMBDevicePlayLimitNew playLimit) {
                if (playLimit != null && playLimit.getData() != null) {
                    callBack.getPlayLimit(playLimit.getData().isFlag());
                }
            }
        });
    }

    @Override
    public int getFishEyeMode() {
        return mFishEyeMode;
    }

    @Override
    public Map<String, String> getHeaders() {
        return FlowUtils.getFlowInfoHeaders(mContext);
    }

    @Override
    public String getInitFilePath() {
        // The path is the app files directory string with the ini file name appended directly to
        // it.
        return DirectoryUtils.getAppFilesDir() + "mv3plugin.ini";
    }


    @Override
    public int getLiveChannel() {
        // Needs the mDeviceSession created by init; the channel returned depends on whether the
        // view was set up for multiple channels.
        return mDeviceSession.getLiveChannel(mIsMultiChannels);
    }

    @Override
    public float getCruiseVelocity() {
        return 1f;
    }

    @Override
    public String getNextPlayUrl(long startTime, long endTime) {
        // Only playback, meaning a positive startTime, has a next URL. The first region whose
        // range holds startTime wins, and an end_time of 0 counts as open-ended: with regions
        // [0,1000) and [1000,0), a start of 1500 matches the second. A relay source id is used
        // when one is set. Returns null for live video, an empty region list or no match.
        if (startTime > 0) {
            List<RegionInfo> list = CloudManager.getInstance().getRegionList(mCameraInfo.getSrcId());
            if (list != null && list.size() > 0) {
                for (RegionInfo regionInfo : list) {
                    if (startTime >= regionInfo.getStart_time() && (startTime < regionInfo.getEnd_time() || regionInfo.getEnd_time() == 0)) {
                        return PlayerUtils.formatPlaybackUrl(!TextUtils.isEmpty(mCameraInfo.getRelaySrcId()) ?
                                        mCameraInfo.getRelaySrcId() : mCameraInfo.getSrcId(),
                                startTime, endTime, shareToken,
                                mCameraInfo.getShareId(), mStreamSession, regionInfo.getCds_url(), mCameraInfo.getChannelNo(), getPlayerController().getPlaybackType());
                    }
                }
            }
        }
        return null;
    }

    @Override
    public long[] getNextTimeList() {
        return mCallback != null ? mCallback.getNextTimeList() : null;
    }

    /**
     * Delivers the URL through callback in one of three ways. Playback builds a CDS playback URL
     * right away. Live VIS video fetches an FLV URL asynchronously. Other live video builds a URL
     * from the current stream session. Only the FLV case passes true to callback. For VIS,
     * callback is called only when the server answers with code "200" and a non-empty FLV URL.
     */
    @Override
    public void getPlayUrl(String cdsBackUrl, long startTime, long endTime, CLXPlayerControllerInterface.PLAYBACK_TYPE playbackType, final CLXPlayerGetPlayUrl callback) {
        CLLog.d(TAG, "prepare, play url before startTime :" + startTime);
        if (startTime > 0) {
            callback.getPlayUrl(PlayerUtils.formatPlaybackUrl(!TextUtils.isEmpty(mCameraInfo.getRelaySrcId()) ?
                            mCameraInfo.getRelaySrcId() : mCameraInfo.getSrcId(),
                    startTime, endTime, shareToken,
                    mCameraInfo.getShareId(), mStreamSession, cdsBackUrl, mCameraInfo.getChannelNo(), playbackType), false);
        } else {
            // Live VIS URLs need the camera's region. A cached region is used at once; otherwise
            // the region is fetched and cached first.
            if (mCameraInfo.isVISDevice()) {
                if (CameraRegionManager.getInstance().containRegion(mCameraInfo.getSrcId())) {
                    String region = CameraRegionManager.getInstance().getCameraRegion(mCameraInfo.getSrcId());
                    Closeli.getInstance().getVisPlayUrl(region, mCameraInfo.getSrcId(), new CLCallback<VisPlayUrlResult>() {
                        @Override
                        public void onResponse(VisPlayUrlResult visPlayUrlResult) {
                            if (visPlayUrlResult != null && "200".equals(visPlayUrlResult.getCode())
                                    && visPlayUrlResult.getData() != null
                                    && !TextUtils.isEmpty(visPlayUrlResult.getData().getFlvUrl())) {
                                callback.getPlayUrl("flv://" + visPlayUrlResult.getData().getFlvUrl(), true);
                            }
                        }
                    });
                } else {
                    // If the lookup fails, the FLV request still goes out with an empty region,
                    // and no region is cached.
                    Closeli.getInstance().getCameraRegion(mCameraInfo.getSrcId(), new CLCallback<GetCameraRegionResult>() {
                        @Override
                        public void onResponse(GetCameraRegionResult cameraRegionResult) {
                            if (cameraRegionResult != null && "0".equals(cameraRegionResult.getCode())
                                    && cameraRegionResult.getData() != null) {
                                CameraRegionManager.getInstance().setCameraRegion(mCameraInfo.getSrcId(), cameraRegionResult.getData());
                            }
                            Closeli.getInstance().getVisPlayUrl(cameraRegionResult != null && "0".equals(cameraRegionResult.getCode())
                                            && cameraRegionResult.getData() != null ? cameraRegionResult.getData() : "", mCameraInfo.getSrcId(),
                                    new CLCallback<VisPlayUrlResult>() {
                                        @Override
                                        public void onResponse(VisPlayUrlResult visPlayUrlResult) {
                                            if (visPlayUrlResult != null && "200".equals(visPlayUrlResult.getCode())
                                                    && visPlayUrlResult.getData() != null
                                                    && !TextUtils.isEmpty(visPlayUrlResult.getData().getFlvUrl())) {
                                                callback.getPlayUrl("flv://" + visPlayUrlResult.getData().getFlvUrl(), true);
                                            }
                                        }
                                    });
                        }
                    });
                }
            } else {
                // Uses whatever mStreamSession holds at this moment, as set by startStream and
                // cleared by closeStream.
                callback.getPlayUrl(PlayerUtils.formatPlayUrl(mCameraInfo.getSrcId(), mStreamSession), false);
            }
        }
    }

    /**
     * Follows the same flow as the overload above, except that playerParam is passed to the
     * playback URL builder; the live branches ignore it.
     */
    @Override
    public void getPlayUrl(String cdsBackUrl, long startTime, long endTime, CLXPlayerControllerInterface.PLAYBACK_TYPE playbackType, CLXPlayerParam playerParam, final CLXPlayerGetPlayUrl callback) {
        CLLog.d(TAG, "prepare, play url before startTime :" + startTime);
        if (startTime > 0) {
            callback.getPlayUrl(PlayerUtils.formatPlaybackUrl(!TextUtils.isEmpty(mCameraInfo.getRelaySrcId()) ?
                            mCameraInfo.getRelaySrcId() : mCameraInfo.getSrcId(),
                    startTime, endTime, shareToken,
                    mCameraInfo.getShareId(), mStreamSession, cdsBackUrl, mCameraInfo.getChannelNo(), playbackType, playerParam), false);
        } else {
            if (mCameraInfo.isVISDevice()) {
                if (CameraRegionManager.getInstance().containRegion(mCameraInfo.getSrcId())) {
                    String region = CameraRegionManager.getInstance().getCameraRegion(mCameraInfo.getSrcId());
                    Closeli.getInstance().getVisPlayUrl(region, mCameraInfo.getSrcId(), new CLCallback<VisPlayUrlResult>() {
                        @Override
                        public void onResponse(VisPlayUrlResult visPlayUrlResult) {
                            if (visPlayUrlResult != null && "200".equals(visPlayUrlResult.getCode())
                                    && visPlayUrlResult.getData() != null
                                    && !TextUtils.isEmpty(visPlayUrlResult.getData().getFlvUrl())) {
                                callback.getPlayUrl("flv://" + visPlayUrlResult.getData().getFlvUrl(), true);
                            }
                        }
                    });
                } else {
                    Closeli.getInstance().getCameraRegion(mCameraInfo.getSrcId(), new CLCallback<GetCameraRegionResult>() {
                        @Override
                        public void onResponse(GetCameraRegionResult cameraRegionResult) {
                            if (cameraRegionResult != null && "0".equals(cameraRegionResult.getCode())
                                    && cameraRegionResult.getData() != null) {
                                CameraRegionManager.getInstance().setCameraRegion(mCameraInfo.getSrcId(), cameraRegionResult.getData());
                            }
                            Closeli.getInstance().getVisPlayUrl(cameraRegionResult != null && "0".equals(cameraRegionResult.getCode())
                                            && cameraRegionResult.getData() != null ? cameraRegionResult.getData() : "", mCameraInfo.getSrcId(),
                                    new CLCallback<VisPlayUrlResult>() {
                                        @Override
                                        public void onResponse(VisPlayUrlResult visPlayUrlResult) {
                                            if (visPlayUrlResult != null && "200".equals(visPlayUrlResult.getCode())
                                                    && visPlayUrlResult.getData() != null
                                                    && !TextUtils.isEmpty(visPlayUrlResult.getData().getFlvUrl())) {
                                                callback.getPlayUrl("flv://" + visPlayUrlResult.getData().getFlvUrl(), true);
                                            }
                                        }
                                    });
                        }
                    });
                }
            } else {
                callback.getPlayUrl(PlayerUtils.formatPlayUrl(mCameraInfo.getSrcId(), mStreamSession), false);
            }
        }
    }

    /**
     * Creates the controller on first use with double-checked locking on the class object, so
     * every view instance shares the one lock. The controller gets this view as its data source
     * and has its render view initialized before it is stored in the volatile field.
     */
    public CLXPlayerController getPlayerController() {
        if (mPlayerController == null) {
            synchronized (CLXPlayerView.class) {
                if (mPlayerController == null) {
                    CLXPlayerController controller = CLXPlayerProxyHandler.getController(mContext, this);
                    controller.setPlayerDataSource(this);
                    controller.initRenderView(mContext);
                    mPlayerController = controller;
                }
            }
        }
        return mPlayerController;
    }

    @Override
    public long getPlayerLiveTime(long cameraTime) {
        // Passes the session as it stands now to the synchronized helper, so each call reads the
        // field only once.
        return getPlayerLiveTime(mStreamSession, cameraTime);
    }

    @Override
    public int getPlayerLogLevel() {
        return CLLog.getPlayerLogLevel();
    }

    @Override
    public CLXPlayerControllerInterface.PLAYER_TYPE getPlayerType(long cameraTime, int caller) {
        // Starts as HTTP, which also stays the result for playback that is not from the SD card.
        // SD-card playback uses HTTP for VIS, relay for NVR and GB devices, and P2P otherwise.
        // Live video uses HTTP for VIS, P2P when a device session exists and caller is 1, and
        // relay otherwise. For example, live video on a non-VIS camera with caller 0 gets relay.
        CLXPlayerControllerInterface.PLAYER_TYPE type = CLXPlayerControllerInterface.PLAYER_TYPE.PLAYER_HTTP;
        if (cameraTime > 0) {
            if (mCallback != null && mCallback.isPlaySdCard()) {
                if (mCameraInfo.isVISDevice()) {
                    type = CLXPlayerControllerInterface.PLAYER_TYPE.PLAYER_HTTP;
                } else if (mCameraInfo.isNVRDevice() || mCameraInfo.isGBDevice()) {
                    type = CLXPlayerControllerInterface.PLAYER_TYPE.PLAYER_RELAY;
                } else {
                    type = CLXPlayerControllerInterface.PLAYER_TYPE.PLAYER_P2P;
                }
            }
        } else {
            if (mCameraInfo.isVISDevice()) {
                type = CLXPlayerControllerInterface.PLAYER_TYPE.PLAYER_HTTP;
            } else if (mDeviceSession != null && caller == 1) {
                type = CLXPlayerControllerInterface.PLAYER_TYPE.PLAYER_P2P;
            } else {
                type = CLXPlayerControllerInterface.PLAYER_TYPE.PLAYER_RELAY;
            }
        }
        CLLog.e(TAG, String.format("Player type is [%s], startTime is [%s], liveChannel is [%S]", type, cameraTime, caller));
        return type;
    }

    @Override
    public CLXPlayerControllerInterface.PLAYER_TYPE getPlayerType(long cameraTime, int caller, CLXPlayerParam playerParam) {
        // Same as the overload above, with one addition: SD-card playback also goes to relay when
        // playerParam asks for a relay retry. playerParam is read only on that branch, after the
        // VIS, NVR and GB checks.
        CLXPlayerControllerInterface.PLAYER_TYPE type = CLXPlayerControllerInterface.PLAYER_TYPE.PLAYER_HTTP;
        if (cameraTime > 0) {
            if (mCallback != null && mCallback.isPlaySdCard()) {
                if (mCameraInfo.isVISDevice()) {
                    type = CLXPlayerControllerInterface.PLAYER_TYPE.PLAYER_HTTP;
                } else if (mCameraInfo.isNVRDevice() || mCameraInfo.isGBDevice() || playerParam.isRetryRelayBck()) {
                    type = CLXPlayerControllerInterface.PLAYER_TYPE.PLAYER_RELAY;
                } else {
                    type = CLXPlayerControllerInterface.PLAYER_TYPE.PLAYER_P2P;
                }
            }
        } else {
            if (mCameraInfo.isVISDevice()) {
                type = CLXPlayerControllerInterface.PLAYER_TYPE.PLAYER_HTTP;
            } else if (mDeviceSession != null && caller == 1) {
                type = CLXPlayerControllerInterface.PLAYER_TYPE.PLAYER_P2P;
            } else {
                type = CLXPlayerControllerInterface.PLAYER_TYPE.PLAYER_RELAY;
            }
        }
        CLLog.e(TAG, String.format("Player type is [%s], startTime is [%s], liveChannel is [%S]", type, cameraTime, caller));
        return type;
    }

    @Override
    public String getReqId() {
        // An id from the inner data source takes precedence; if it is missing, null or empty, a
        // new one is generated.
        String id = "";
        if (mDataSource != null) {
            id = mDataSource.getReqId();
            CLLog.d(TAG, String.format("Use external request id, id = %s", id));
        }
        if (TextUtils.isEmpty(id)) {
            id = ProtoLogManager.generateRequestId();
            CLLog.d(TAG, String.format("Use inner request id, id = %s", id));
        }
        return id;
    }

    @Override
    public int getRetryTime() {
        // Returns -1 when no view callback is set.
        return mCallback != null ? mCallback.getRetryTime() : -1;
    }

    public String getShareToken() {
        return shareToken;
    }

    public void setShareToken(String shareToken) {
        this.shareToken = shareToken;
    }

    /**
     * Without a device session the answer is Unknown. With no stream session, and a callback that
     * is not playing from the SD card, it is Https. Otherwise channel 0 gives Relay. Old P2P gives
     * OldReturn when the logon proxy's connect type is 0 and OldP2P otherwise. New P2P maps
     * newP2PConnType 2 to NewReturn and 1 to NewP2P. Anything else stays Unknown.
     */
    public String getStreamChannel() {
        if (mDeviceSession == null) {
            return "Unknown";
        }
        boolean notOn = mStreamSession == null;
        if (notOn && mCallback != null && !mCallback.isPlaySdCard()) {
            return "Https";
        }
        String stream = "Unknown";
        if (liveChannel == 0) {
            stream = "Relay";
        } else {
            if (mStreamSession != null) {
                if (mStreamSession.isViaOldP2P() && mCameraInfo != null) {
                    int result = LogonSessionProxy.getInstance().getP2pConnectType(CLMessageManager.getInstance().getFullPeerId(mCameraInfo.getSrcId()));
                    stream = result == 0 ? "OldReturn" : "OldP2P";
                } else if (mStreamSession.isViaNewP2P()) {
                    if (newP2PConnType == 2) {
                        stream = "NewReturn";
                    } else if (newP2PConnType == 1) {
                        stream = "NewP2P";
                    }
                }
            }
        }
        return stream;
    }

    public CLStreamSession getStreamSession() {
        return mStreamSession;
    }

    public SurfaceView getmSurfaceView() {
        return mSurfaceView;
    }

    /**
     * Must run before streaming or URL requests. It stores the camera and settings and builds a
     * new CLXDeviceSession, replacing any earlier one.
     */
    public void init(boolean isFishEye, boolean isHardwareMode, CameraInfo cameraInfo, boolean isMultiChannels) {
        this.mIsFishEye = isFishEye;
        this.isHardware = isHardwareMode;
        this.mIsMultiChannels = isMultiChannels;
        this.mCameraInfo = cameraInfo;
        mDeviceSession = new CLXDeviceSession(mCameraInfo);
    }

    @Override
    public boolean isCruiseMode() {
        return false;
    }

    @Override
    public boolean isFishEye() {
        return this.mIsFishEye;
    }

    @Override
    public boolean disUseReturn() {
        return false;
    }

    @Override
    public boolean isGBDevice() {
        return mCameraInfo.isGBDevice();
    }

    @Override
    public boolean isHardwareMode() {
        return isHardware;
    }

    @Override
    public boolean isVISDevice() {
        return mCameraInfo.isVISDevice();
    }

    @Override
    public boolean isLimitedEvaluation() {
        return false;
    }

    @Override
    public boolean enableLoadingAnimation() {
        return true;
    }

    @Override
    public long muxProxyHandler() {
        // Hands over the callback's recording handler, or 0 when no callback is set.
        return mCallback != null ? mCallback.getRecordingHandler() : 0;
    }

    /**
     * Pushes the new view size to a CommonVideoView surface; other SurfaceView types are left to
     * normal layout.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        boolean hasSurfaceView = mSurfaceView != null && mSurfaceView instanceof CommonVideoView;
        CLLog.d(TAG, String.format("onSizeChanged,w:%s,h:%s,oldw:%s,oldH:%s,useCVV:%s,surface:%s", w, h, oldw, oldh, hasSurfaceView, mSurfaceView));
        if (mSurfaceView != null && hasSurfaceView) {
            ((CommonVideoView) mSurfaceView).setDisplay(w, h);
        }
    }

    /**
     * Removes the previous surface before adding the new one at the bottom. The field is updated
     * last, so removeRenderView still targets the old view.
     */
    @Override
    public void onSurfaceViewInit(SurfaceView surfaceView) {
        removeRenderView(mSurfaceView);
        addRenderView(surfaceView);
        mSurfaceView = surfaceView;
    }

    @Override
    public void onSurfaceViewRemove(SurfaceView surfaceView) {
        // Detaches the given surface but leaves mSurfaceView pointing at it.
        removeRenderView(surfaceView);
    }

    public GestureDetector mGestureDetector;

    public boolean getTouchEnabled() {
        return touchEnabled;
    }

    /**
     * Stored for onTouchEvent, and also passed on to a CommonVideoView surface, which keeps its
     * own touch setting.
     */
    public void setTouchEnabled(boolean enable) {
        this.touchEnabled = enable;
        if (mSurfaceView != null && mSurfaceView instanceof CommonVideoView) {
            ((CommonVideoView) mSurfaceView).setTouchEnabled(enable);
        }
    }

    /**
     * Rotation reaches only CommonVideoView surfaces; with any other surface the call does
     * nothing.
     */
    public void setVideoDegree(int degree) {
        if (mSurfaceView != null && mSurfaceView instanceof CommonVideoView) {
            ((CommonVideoView) mSurfaceView).setVideoDegree(degree);
        }
    }

    /**
     * These callbacks see only single-pointer events, because onTouchEvent feeds the detector only
     * when exactly one pointer is down.
     */
    public GestureDetector.OnGestureListener mSimpleListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // 3: 双击
            onMotionEvent(3, e.getX(), e.getY());
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
            // Message 0 forwards the held-back down when it fires. While it is pending, a down
            // from less than DELAY_MILLISECOND ago has not been forwarded yet; flushing it here
            // makes the controller see down before the fling velocity.
            if (mHandler.hasMessages(0) && lastDownEvent != null) {
                mHandler.removeMessages(0);
                processTouchDownEvent(lastDownEvent);
            }
            // The velocity is sent after any flushed press, and only once a controller exists.
            if (mPlayerController != null)
                mPlayerController.updateFETouchMoveVelocity(vx, vy);
            return super.onFling(e1, e2, vx, vy);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            // Flushes the press the same way as onFling, so a drag that starts within
            // DELAY_MILLISECOND still delivers press before move. The move starts at mPreX/mPreY:
            // the detector runs before onTouchEvent's switch updates them, so they still hold the
            // previous pointer position, and each move segment runs from the last point to e2.
            if (mHandler.hasMessages(0) && lastDownEvent != null) {
                mHandler.removeMessages(0);
                processTouchDownEvent(lastDownEvent);
            }

            // 2: 移动
            onMotionEvent(2, mPreX, mPreY, e2.getX(), e2.getY());

            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return super.onSingleTapConfirmed(e);
        }
    };

    /**
     * With touch disabled, the event goes to FrameLayout's default handling. Otherwise every event
     * is consumed by returning true, which keeps the rest of each gesture coming to this view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (!touchEnabled) {
            return super.onTouchEvent(motionEvent);
        }
        int action = motionEvent.getActionMasked();
        int pointCount = motionEvent.getPointerCount();

        // Only one-finger events reach the detector, so its scroll and fling callbacks fire on
        // single-finger drags; two-finger moves are handled as pinches below.
        if (pointCount == 1) {
            mGestureDetector.onTouchEvent(motionEvent);
        }

        // 双指操作时先补发尚未处理的按下事件
        if (pointCount == 2 && mHandler.hasMessages(0) && lastDownEvent != null) {
            mHandler.removeMessages(0);
            processTouchDownEvent(lastDownEvent);
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The press is held back: message 0 fires after DELAY_MILLISECOND unless a move,
                // fling, lift or second finger flushes it sooner. MotionEvent.obtain makes a copy
                // because the system may recycle the original after dispatch. mPreX/mPreY seed the
                // first move segment.
                if (pointCount == 1) {
                    mHandler.sendEmptyMessageDelayed(0, DELAY_MILLISECOND);
                    lastDownEvent = MotionEvent.obtain(motionEvent);
                    mPreX = motionEvent.getX();
                    mPreY = motionEvent.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pointCount == 1) {
                    // A quick tap lifts before the delay runs out, so the pending press is sent
                    // first and the controller receives press and then up.
                    if (mHandler.hasMessages(0) && lastDownEvent != null) {
                        mHandler.removeMessages(0);
                        processTouchDownEvent(lastDownEvent);
                    }
                    // 0: 抬起
                    onMotionEvent(0, motionEvent.getX(), motionEvent.getY());
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // When the second finger lands, the current finger spacing becomes the pinch
                // baseline.
                if (pointCount == 2) {
                    mOldDistance = spacing(motionEvent);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (pointCount == 1) {
                    // Recorded after the detector has already handled this move, so the next
                    // onScroll starts from this point.
                    mPreX = motionEvent.getX();
                    mPreY = motionEvent.getY();
                } else if (pointCount == 2) {
                    float midX = (motionEvent.getX(0) + motionEvent.getX(1)) / 2;
                    float midY = (motionEvent.getY(0) + motionEvent.getY(1)) / 2;
                    float newDistance = spacing(motionEvent);
                    // Scale is measured against the last reported spacing. Changes of 1% or less
                    // are skipped and the baseline is kept, so small steps add up. From 200, a
                    // spacing of 201 (1.005) is skipped, while 203 (1.015) is sent and becomes the
                    // new baseline.
                    float deltaScale = newDistance / mOldDistance;

                    if (mPlayerController != null && Math.abs(deltaScale - 1) > 0.01) {
                        CLLog.d(TAG, "ACTION_MOVE:" + deltaScale);
                        mPlayerController.updateFETouchPinch(deltaScale, new PointF(midX, midY));
                        mOldDistance = newDistance;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (pointCount == 2) {
                    // With two pointers down and one lifting, the remaining pointer has index 1
                    // when index 0 lifts and index 0 otherwise. Its position seeds the next
                    // single-finger move, so the drag does not jump.
                    int index = (motionEvent.getActionIndex() == 0) ? 1 : 0;
                    mPreX = motionEvent.getX(index);
                    mPreY = motionEvent.getY(index);
                }
                break;
            default:
                break;
        }

        return true;
    }

    @Override
    public int retry() {
        // Returns -1 without a device session; otherwise returns whatever the device session's
        // retry gives.
        return mDeviceSession != null ? mDeviceSession.retry() : -1;
    }

    @Override
    public void setFishEyeMode(int fishEyeMode) {
        // Stored even when no controller exists yet, so getFishEyeMode reports it later.
        mFishEyeMode = fishEyeMode;
        CLLog.i(TAG, "setFishEyeMode:" + mFishEyeMode);
        if (mPlayerController != null) {
            mPlayerController.setFishEyeMode(fishEyeMode);
        }
    }

    /**
     * 停止国标IPC，完成后回调 callBack
     */
    @Override
    public void setGbIPCStop(final CommCallBack callBack) {
        // callBack runs once the stop request gets any response, null or not. If the region is not
        // cached and the lookup fails, no stop is sent and callBack is not called.
        if (CameraRegionManager.getInstance().containRegion(mCameraInfo.getSrcId())) {
            Closeli.getInstance().setGbIpcStop(CameraRegionManager.getInstance().getCameraRegion(mCameraInfo.getSrcId()),
                    mCameraInfo.getToken(), mCameraInfo.getSrcId(), new CLCallback<BaseResponse>() {
                        @Override
                        public void onResponse(BaseResponse baseResponse) {
                            if (callBack != null) {
                                callBack.onCallback();
                            }
                        }
                    });
        } else {
            Closeli.getInstance().getCameraRegion(mCameraInfo.getSrcId(), new CLCallback<GetCameraRegionResult>() {
                @Override
                public void onResponse(GetCameraRegionResult cameraRegionResult) {
                    if (cameraRegionResult != null && "0".equals(cameraRegionResult.getCode())
                            && cameraRegionResult.getData() != null) {
                        CameraRegionManager.getInstance().setCameraRegion(mCameraInfo.getSrcId(), cameraRegionResult.getData());

                        Closeli.getInstance().setGbIpcStop(cameraRegionResult.getData(),
                                mCameraInfo.getToken(), mCameraInfo.getSrcId(), new CLCallback<BaseResponse>() {
                                    @Override
                                    public void onResponse(BaseResponse baseResponse) {
                                        if (callBack != null) {
                                            callBack.onCallback();
                                        }
                                    }
                                });
                    }
                }
            });
        }

    }

    public void setInnerDataSource(CLXPlayerViewInnerDataSource dataSource) {
        this.mDataSource = dataSource;
    }

    /**
     * 设备ptz指令
     * <p>
     * 国标设备（非VIS）请求接口服务；
     * onvif设备请求底层sdk发送onvif相应指令；
     * 其它设备请求底层sdk发送ptz指令。
     */
    public void setPTZCtrl(final PtzDirectionEnum ptzDirectionEnum, final int ptzSpeed, final String extra) {
        // GB devices that are not VIS go through the cloud with the enum's gbDirection, on the
        // single PTZ thread. A cached region is used at once. Otherwise the command is queued
        // after a region lookup, and it is dropped if that lookup fails.
        if (mCameraInfo.isGBDevice() && !mCameraInfo.isVISDevice()) {
            int ptzCmd = ptzDirectionEnum.gbDirection;
            if (CameraRegionManager.getInstance().containRegion(mCameraInfo.getSrcId())) {
                String region = CameraRegionManager.getInstance().getCameraRegion(mCameraInfo.getSrcId());
                mGbPtzControlExecutor.execute(new GBPtzControlRunnable(region, mCameraInfo.getToken(),
                        mCameraInfo.getSrcId(), String.valueOf(ptzCmd), String.valueOf(ptzSpeed)));
            } else {
                Closeli.getInstance().getCameraRegion(mCameraInfo.getSrcId(),
                        new CLCallback<GetCameraRegionResult>() {
                            @Override
                            public void onResponse(GetCameraRegionResult cameraRegionResult) {
                                if (cameraRegionResult != null && "0".equals(cameraRegionResult.getCode())
                                        && cameraRegionResult.getData() != null) {
                                    CameraRegionManager.getInstance().setCameraRegion(mCameraInfo.getSrcId(),
                                            cameraRegionResult.getData());

                                    mGbPtzControlExecutor.execute(new GBPtzControlRunnable(cameraRegionResult.getData(),
                                            mCameraInfo.getToken(), mCameraInfo.getSrcId(),
                                            String.valueOf(ptzCmd), String.valueOf(ptzSpeed)));
                                }
                            }
                        });
            }
        } else {
            // Cameras added through onvif get a position call. A non-negative onvifDirection is
            // sent as (0, degree), and a negative one as (1, 3). For example, onvifDirection 90
            // becomes (0, 90).
            if ("onvif".equals(mCameraInfo.getDeviceAddSource())) {
                int degree = ptzDirectionEnum.onvifDirection;

                mDeviceSession.getCmdSession().setVBoxPtzPosition(mCameraInfo.getSrcId(),
                        degree >= 0 ? 0 : 1, degree >= 0 ? degree : 3);
            } else {
                if (mDeviceSession != null) {
                    // Other cameras get a continuous PTZ move built from the enum's newDirection.
                    // The JSON target names the device and its channel, with type 2 for an NVR and
                    // 1 otherwise. An error while building or sending is only printed.
                    int newPtzCmd = ptzDirectionEnum.newDirection;
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("deviceId", mCameraInfo.getSrcId());
                        jsonObject.put("channelNo", mCameraInfo.getChannelNo());
                        jsonObject.put("deviceType", mCameraInfo.isNVRDevice() ? 2 : 1);
                        mDeviceSession.getCmdSession().setPtzPosition(jsonObject.toString(),
                                CLXPTZType.CLXPTZTypeDoContinuos, newPtzCmd, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public void setPlayerViewCallback(CLXPlayerViewCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public void setVisibility(int visibility) {
        // Applies the visibility to the render surface first, then to this layout.
        if (mSurfaceView != null) {
            mSurfaceView.setVisibility(visibility);
        }
        super.setVisibility(visibility);
    }

    /**
     * Starts a live stream (time 0 or less) or a time-shift stream from the device session. The GB
     * wake-up goes out first and asks for a ten-minute window: a time of 1000 gives an end of
     * 601000. VIS devices return before any of this, because getPlayerType and getPlayUrl send
     * them down the HTTP path.
     */
    @Override
    public void startStream(long time, String url, int liveChannelNumber) {
        if (mCameraInfo.isVISDevice()) {
            return;
        }
        gbPlayWakeUp(time, time + 10 * 60 * 1000);
        if (mDeviceSession != null) {
            liveChannel = liveChannelNumber;
            boolean isTimeShift = time > 0, isPlaybackDownload = false;
            // The assignment inside the argument both records whether the callback wants SD-card
            // playback and passes that value on.
            mStreamSession = mDeviceSession.getStreamSession(
                    mIsMultiChannels,
                    isTimeShift,
                    isPlaybackDownload = mCallback != null && mCallback.isPlaySdCard(),
                    liveChannel);
            CLLog.e(TAG, "mStreamSession is null ? " + (mStreamSession == null));
            if (mStreamSession != null) {
                // The relay callback is registered only when a session was obtained, and
                // closeStream removes it. It supplies the basetime and p2ptype that
                // getPlayerLiveTime and getStreamChannel use.
                mDeviceSession.addFullRelayCallback(fullRelayProxyCallback);
                // Playback-download reaches the channel choice only for NVR and GB devices.
                int liveChannelForStream = mDeviceSession.getP2PChannel(isTimeShift,
                        isPlaybackDownload && (mCameraInfo.isNVRDevice() || mCameraInfo.isGBDevice()),
                        mIsMultiChannels,
                        liveChannel);
                // The request id is read straight from the inner data source, not through
                // getReqId, so it is null when no data source is set.
                mStreamSession.startLiveStream(liveChannelForStream, time,
                        mDataSource == null ? null : mDataSource.getReqId(), url);
                CLLog.e(TAG, "mStreamSession is null ? " + (mStreamSession == null));
            }
        }
    }

    /**
     * Same as the overload above, with two differences. For expired GB devices the stream start
     * carries the JSON window from getGBPBParam. The wake-up is sent after the stream starts,
     * using the caller's endTime.
     */
    @Override
    public void startStream(long time, long endTime, int liveChannelNumber) {
        if (mCameraInfo.isVISDevice()) {
            return;
        }
        if (mDeviceSession != null) {
            liveChannel = liveChannelNumber;
            boolean isTimeShift = time > 0, isPlaybackDownload = false;
            mStreamSession = mDeviceSession.getStreamSession(
                    mIsMultiChannels,
                    isTimeShift,
                    isPlaybackDownload = mCallback != null && mCallback.isPlaySdCard(),
                    liveChannel);
            CLLog.e(TAG, "mStreamSession is null ? " + (mStreamSession == null));
            if (mStreamSession != null) {
                mDeviceSession.addFullRelayCallback(fullRelayProxyCallback);
                int liveChannelForStream = mDeviceSession.getP2PChannel(isTimeShift,
                        isPlaybackDownload && (mCameraInfo.isNVRDevice() || mCameraInfo.isGBDevice()),
                        mIsMultiChannels,
                        liveChannel);
                mStreamSession.startLiveStream(liveChannelForStream, time,
                        mDataSource == null ? null : mDataSource.getReqId(), mCameraInfo.isGBDevice()
                                && mCameraInfo.isExpired() ? getGBPBParam(time, endTime) : null);
                CLLog.e(TAG, "mStreamSession is null ? " + (mStreamSession == null));
            }
        }
        gbPlayWakeUp(time, endTime);
    }

    /**
     * Maps a camera-relative time to player time according to the transport. Old P2P adds it to
     * the session's camera time. New P2P adds it to the basetime from relay message 15: basetime
     * 5000 and cameraTime 300 give 5300. Any other session returns the session's camera time and
     * ignores the argument. With no session the result is 0. The type number only labels the log
     * line.
     */
    private synchronized long getPlayerLiveTime(CLStreamSession session, long cameraTime) {
        long time = 0;
        int type = 0;
        if (session != null) {
            if (session.isViaOldP2P()) {
                type = 1;
                time = session.getCameraTime() + cameraTime;
            } else {
                if (session.isViaNewP2P()) {
                    type = 2;
                    time = mVideoTimeForP2P + cameraTime;
                } else {
                    type = 3;
                    time = session.getCameraTime();
                }
            }
        }
        CLLog.d(TAG, "getPlayerLiveTime cameraTime :" + time + " type : " + type);
        return time;
    }

    /**
     * Touch with separate start and end points, used for move segments.
     */
    private void onMotionEvent(int type, float sx, float sy, float ex, float ey) {
        if (mPlayerController != null) {
            mPlayerController.updateFETouchEvent(type, new PointF(sx, sy), new PointF(ex, ey));
        }
    }

    /**
     * Start point of the next move segment; it is updated on each single-finger move and when one
     * of two fingers lifts.
     */
    public float mPreX = 0, mPreY = 0;
    /**
     * Pinch baseline spacing; it starts at 1 and is reset whenever a second finger lands.
     */
    public float mOldDistance = 1;
    /**
     * Copy of the last single-finger press, replayed by the handler or by an early flush. It is
     * kept after use, so only the pending message 0 shows whether a press still has to be sent.
     */
    public MotionEvent lastDownEvent;
    /**
     * Uses the Looper of the thread that constructs the view. Message 0 is the delayed press;
     * every early flush removes it first, so each press is forwarded once.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0 && lastDownEvent != null) {
                processTouchDownEvent(lastDownEvent);
            }
        }
    };

    /**
     * Checked at the top of onTouchEvent; when false, touches go to FrameLayout's default
     * handling.
     */
    public boolean touchEnabled = true;

    /**
     * startStream registers this with the device session and closeStream removes it. Only message
     * type 15 changes state here; the other callbacks just log.
     */
    public FullRelayProxy.FullRelayProxyCallback fullRelayProxyCallback = new FullRelayProxy.FullRelayProxyCallback() {
        @Override
        public void onMessage(int mType, int status, String message, byte[] extra) {
            CLLog.d(TAG, String.format("type = [%s], value = [%s], data = [%s]", mType, status, message));
            // 15: 携带 basetime 和 p2ptype 的消息
            if (mType == 15) {
                if (!TextUtils.isEmpty(message)) {
                    try {
                        JSONObject object = new JSONObject(message);
                        // A missing basetime reads as 0, and a missing p2ptype as -1, which
                        // getStreamChannel treats as neither NewReturn nor NewP2P. Malformed JSON
                        // leaves both fields unchanged.
                        mVideoTimeForP2P = object.optLong("basetime");
                        newP2PConnType = object.optInt("p2ptype", -1);
                        CLLog.d(TAG, String.format("newP2PConnType = [%s]", newP2PConnType));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onCommon(String paramString) {
            CLLog.d(TAG, String.format("onCommon， data = [%s]", paramString));
        }

        @Override
        public void onAudioTalkStatusChanged(String fullPeerId, int status) {
            CLLog.d(TAG, String.format("onAudioTalkStatusChanged， status = [%s]", status));
        }
    };
    /**
     * Base time reported by the relay for new-P2P sessions, which getPlayerLiveTime adds to the
     * camera offset; it stays 0 until a type-15 message arrives.
     */
    public long mVideoTimeForP2P;


    /**
     * Carries one GB PTZ request to the PTZ executor. Its values are captured when it is queued,
     * and the null callback means the server's answer is not handled.
     */
    public static class GBPtzControlRunnable implements Runnable {
        public final String region;
        public final String token;
        public final String srcId;
        public final String direction;
        public final String speed;

        public GBPtzControlRunnable(String region, String token, String srcId, String direction, String speed) {
            this.region = region;
            this.token = token;
            this.srcId = srcId;
            this.direction = direction;
            this.speed = speed;
        }

        @Override
        public void run() {
            Closeli.getInstance().gbPTZControl(region, token, srcId, direction, speed, null);
        }
    }
}

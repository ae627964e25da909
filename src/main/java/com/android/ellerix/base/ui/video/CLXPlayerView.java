/*
 * A FrameLayout that hosts a camera video player. It lazily creates a player controller, holds the
 * render surface that controller hands back, and serves as the controller's data source for
 * playback URLs, player type, live time, retry and display settings. Streaming starts in
 * startStream, which opens a stream session on a per-camera device session and registers a relay
 * callback; the base time and P2P type from that callback are later read by getPlayerLiveTime and
 * getStreamChannel, and closeStream undoes the session and the callback. One-finger and two-finger
 * touches become fish-eye tap, drag, fling and pinch updates on the controller. PTZ,
 * media-control, wake-up and IPC-stop requests choose a route by device kind, and the GB routes
 * first resolve the camera region from a shared cache, fetching and caching it on a miss.
 * setupDevice must run before any method that reads cameraInfo or deviceSession.
 */
package com.android.ellerix.base.ui.video;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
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
import com.v2.clsdk.player.CLXFishEyePlayerInterface;
import com.v2.clsdk.player.CLXPlayerController;
import com.v2.clsdk.player.CLXPlayerControllerInterface;
import com.v2.clsdk.player.CLXPlayerDataSource;
import com.v2.clsdk.player.CLXPlayerGetLimit;
import com.v2.clsdk.player.CLXPlayerGetPlayUrl;
import com.v2.clsdk.player.CLXPlayerParam;
import com.v2.clsdk.player.CLXPlayerProxyHandler;
import com.v2.clsdk.player.CLXPlayerViewCallback;
import com.v2.clsdk.player.CLXPlayerViewInnerDataSource;
import com.v2.clsdk.player.PlayerUtils;
import com.v3.clsdk.CLMessageManager;
import com.v3.clsdk.CLXPTZType;
import com.v3.clsdk.FullRelayProxy;
import com.v3.clsdk.model.PtzDirectionEnum;
import com.v3.clsdk.protocol.CLStreamSession;
import com.v3.clsdk.session.LogonSessionProxy;

import app.common.base.video.ipc.callback.IpcStopCallback;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the surface callback, through which the controller hands over render views, and the
 * data source the controller queries while playing. Each instance serves the one camera set by the
 * latest setupDevice call.
 */
public class CLXPlayerView extends FrameLayout implements CLXPlayerControllerInterface.SurfaceViewInitCallback, CLXPlayerDataSource {
    public static final String TAG = "CLXPlayerView";
    /**
     * Tap window after a single-finger down. While handler message 0 is still queued, a move,
     * fling or second finger first replays the saved down as a type 1 touch event.
     */
    public static final long TAP_TIMEOUT_MS = 250L;
    public Context context;
    public SurfaceView surfaceView;
    public CameraInfo cameraInfo;
    public boolean fishEye;
    public boolean hardwareMode = true;
    public boolean liveFlag;
    public String reservedText;
    /**
     * Set by startStream; getStreamChannel reports Relay whenever it is 0, whatever the session
     * type.
     */
    public int streamMode;
    /**
     * Stays -1 until a type 15 relay message supplies p2ptype. getStreamChannel maps 1 to NewP2P
     * and 2 to NewReturn, and any other value leaves new-P2P sessions at Unknown.
     */
    public int p2pConnType = -1;
    /**
     * Base time from the latest type 15 relay message. computeLiveTime adds the video time to it
     * for new-P2P sessions.
     */
    public long baseTime;
    /**
     * Null before startStream, after closeStream, for VIS devices, or when the device session
     * returns no session. The URL builders, the live-time lookup, the wake-up response and
     * getStreamChannel all read it.
     */
    public CLStreamSession streamSession;
    public int fishEyeMode = 1;
    /**
     * Single thread, so GB PTZ commands queued by setPTZCtrl run one at a time in the order they
     * were issued.
     */
    public ExecutorService executor;
    public CLXDeviceSession deviceSession;
    /**
     * Volatile, so the double-checked creation in getPlayerController publishes a fully built
     * controller to other threads. Every fish-eye helper checks it for null and drops the event
     * while it is unset.
     */
    public volatile CLXPlayerController playerController;
    public CLXPlayerViewCallback playerViewCallback;
    public CLXPlayerViewInnerDataSource innerDataSource;
    /**
     * Serves only as a timer. Message 0 is posted with no handler logic attached here, and
     * hasMessages(0) tells whether the tap window of the last down is still open.
     */
    public Handler handler;
    public boolean touchEnabled;
    /**
     * Last single-pointer position. onScroll uses it as the drag start point, so it must still
     * hold the previous point when the gesture detector runs.
     */
    public float lastTouchX;
    public float lastTouchY;
    public String shareToken;
    public GestureDetector.OnGestureListener gestureListener;
    public GestureDetector gestureDetector;
    /**
     * A copy of the latest single-finger down, made with MotionEvent.obtain because the framework
     * reuses the event object it delivers.
     */
    public MotionEvent pendingTouchEvent;
    /**
     * Pointer spacing at the last applied pinch step. It starts at 1, which keeps the scale
     * division finite before the first two-finger down sets a real baseline.
     */
    public float pinchDistance;
    /**
     * startStream registers this callback on the device session and closeStream removes it. Only
     * type 15 messages with non-empty JSON change any state.
     */
    public FullRelayProxy.FullRelayProxyCallback relayCallback = new FullRelayProxy.FullRelayProxyCallback() {
        @Override
        public void onCommon(String s) {
            CLLog.d(CLXPlayerView.TAG, String.format("onCommon， data = [%s]", s));
        }

        @Override
        public void onMessage(int type, int value, String data, byte[] bytes) {
            CLLog.d(CLXPlayerView.TAG, String.format("type = [%s], value = [%s], data = [%s]", type, value, data));
            if (type == 15 && !TextUtils.isEmpty(data)) {
                try {
                    JSONObject jsonObject = new JSONObject(data);

                    // optLong gives 0 when basetime is missing, so such a message resets baseTime
                    // to 0. p2ptype likewise falls back to -1.
                    baseTime = jsonObject.optLong("basetime");
                    int newP2PConnType = jsonObject.optInt("p2ptype", -1);
                    p2pConnType = newP2PConnType;
                    CLLog.d(CLXPlayerView.TAG, String.format("newP2PConnType = [%s]", newP2PConnType));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onAudioTalkStatusChanged(String s, int i) {
            CLLog.d(CLXPlayerView.TAG, String.format("onAudioTalkStatusChanged， status = [%s]", i));
        }
    };

    public CLXPlayerView(Context context) {
        this(context, null);
    }

    public CLXPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.executor = Executors.newSingleThreadExecutor();
        // The no-argument Handler binds to the looper of the constructing thread, which for a view
        // is the thread that then delivers its touch events.
        this.handler = new Handler();
        this.touchEnabled = true;
        this.lastTouchX = 0.0F;
        this.lastTouchY = 0.0F;
        this.pinchDistance = 1.0F;
        this.gestureListener = new GestureDetector.SimpleOnGestureListener() {
            // Runs only for single-pointer moves, because onTouchEvent feeds the detector only
            // then. A pending down inside the tap window is flushed first. A type 2 drag then goes
            // from the stored point to the current one, before onTouchEvent overwrites the stored
            // point. Example: stored (100, 50) and a move to (110, 58) send a drag from (100, 50)
            // to (110, 58).
            public boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
                if (CLXPlayerView.this.handler.hasMessages(0) && CLXPlayerView.this.pendingTouchEvent != null) {
                    CLXPlayerView.this.handler.removeMessages(0);
                    CLXPlayerView.this.sendFishEyeFromEvent(CLXPlayerView.this.pendingTouchEvent);
                }

                CLXPlayerView.this.sendFishEyeDrag(2, CLXPlayerView.this.lastTouchX, CLXPlayerView.this.lastTouchY, moveEvent.getX(), moveEvent.getY());
                return super.onScroll(downEvent, moveEvent, distanceX, distanceY);
            }

            public boolean onSingleTapConfirmed(MotionEvent event) {
                return super.onSingleTapConfirmed(event);
            }

            // Sends a type 3 event at the position of the second tap.
            public boolean onDoubleTap(MotionEvent event) {
                CLXPlayerView.this.sendFishEyeTap(3, event.getX(), event.getY());
                return super.onDoubleTap(event);
            }

            // After flushing any pending down, passes the release velocities to the controller.
            // GestureDetector reports them in pixels per second.
            public boolean onFling(MotionEvent downEvent, MotionEvent upEvent, float velocityX, float velocityY) {
                if (CLXPlayerView.this.handler.hasMessages(0) && CLXPlayerView.this.pendingTouchEvent != null) {
                    CLXPlayerView.this.handler.removeMessages(0);
                    CLXPlayerView.this.sendFishEyeFromEvent(CLXPlayerView.this.pendingTouchEvent);
                }

                if (CLXPlayerView.this.playerController != null) {
                    CLXPlayerView.this.playerController.updateFETouchMoveVelocity(velocityX, velocityY);
                }

                return super.onFling(downEvent, upEvent, velocityX, velocityY);
            }
        };
        this.context = context;
        this.gestureDetector = new GestureDetector(context, this.gestureListener);
    }

    /**
     * Must run before the streaming, PTZ and URL methods, which read cameraInfo without a null
     * check. Each call builds a new device session. closeStream removes the relay callback only
     * from the current session, so a stream opened before a later setupDevice call keeps its
     * callback registered on the old session.
     */
    public void setupDevice(boolean fishEye, boolean hardwareMode, CameraInfo cameraInfo, boolean liveFlag) {
        this.fishEye = fishEye;
        this.hardwareMode = hardwareMode;
        this.liveFlag = liveFlag;
        this.cameraInfo = cameraInfo;
        this.deviceSession = new CLXDeviceSession(this.cameraInfo);
    }

    private void removeSurfaceView(SurfaceView view) {
        if (view != null) {
            this.removeView(view);
        }
    }

    @Override
    public void startStream(long startTime, String reservedText, int streamMode) {
        if (!this.cameraInfo.isVISDevice()) {
            // The GB wake-up is requested before the session opens, with a window of 600000 from
            // startTime. startTime 1000 gives an end of 601000, and live (startTime 0) gives 0 to
            // 600000. If the wake-up reply arrives before streamSession is assigned, awakeGbCamera
            // skips the relay address update.
            ensureCameraAwake(startTime, 600000L + startTime);
            if (this.deviceSession != null) {
                this.streamMode = streamMode;
                boolean isPlayback = startTime > 0L;
                this.streamSession = this.deviceSession.getStreamSession(this.liveFlag, isPlayback, this.playerViewCallback != null && this.playerViewCallback.isPlaySdCard(), streamMode);
                CLLog.e(TAG, "mStreamSession is null ? " + (this.streamSession == null));
                if (this.streamSession != null) {
                    this.deviceSession.addFullRelayCallback(this.relayCallback);
                    // The SD-card flag for channel selection is true only for NVR or GB devices
                    // playing from the SD card. getStreamSession, by contrast, receives the
                    // SD-card flag for any device.
                    int p2pChannel = this.deviceSession.getP2PChannel(isPlayback, this.playerViewCallback != null && this.playerViewCallback.isPlaySdCard() && (this.cameraInfo.isNVRDevice() || this.cameraInfo.isGBDevice()), this.liveFlag, streamMode);
                    // The request id comes only from the inner data source and is null without
                    // one. Unlike getReqId, this path never generates an id.
                    this.streamSession.startLiveStream(p2pChannel, startTime, this.innerDataSource != null ? this.innerDataSource.getReqId() : null, reservedText);
                    CLLog.e(TAG, "mStreamSession is null ? " + (this.streamSession == null));
                }
            }
            return;
        }
    }

    @Override
    public void startStream(long startTime, long endTime, int streamMode) {
        if (!this.cameraInfo.isVISDevice()) {
            if (this.deviceSession != null) {
                this.streamMode = streamMode;
                boolean isPlayback = startTime > 0L;
                this.streamSession = this.deviceSession.getStreamSession(this.liveFlag, isPlayback, this.playerViewCallback != null && this.playerViewCallback.isPlaySdCard(), streamMode);
                CLLog.e(TAG, "mStreamSession is null ? " + (this.streamSession == null));
                if (this.streamSession != null) {
                    this.deviceSession.addFullRelayCallback(this.relayCallback);
                    int p2pChannel = this.deviceSession.getP2PChannel(isPlayback, this.playerViewCallback != null && this.playerViewCallback.isPlaySdCard() && (this.cameraInfo.isNVRDevice() || this.cameraInfo.isGBDevice()), this.liveFlag, streamMode);
                    CLStreamSession session = this.streamSession;
                    CLXPlayerViewInnerDataSource dataSource = this.innerDataSource;
                    String reqId = dataSource != null ? dataSource.getReqId() : null;
                    // Only expired GB devices get record parameters. buildRecordParams also
                    // returns null when startTime is 0 or less, so live streams pass null.
                    String recordParams = this.cameraInfo.isGBDevice() && this.cameraInfo.isExpired() ? this.buildRecordParams(startTime, endTime) : null;
                    session.startLiveStream(p2pChannel, startTime, reqId, recordParams);
                    CLLog.e(TAG, "mStreamSession is null ? " + (this.streamSession == null));
                }
            }

            this.ensureCameraAwake(startTime, endTime);
            return;
        }
    }

    public boolean getTouchEnabled() {
        return this.touchEnabled;
    }

    /**
     * Also forwards the flag to a CommonVideoView surface so its own touch handling matches. Other
     * surface types only see the field change.
     */
    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
        if (this.surfaceView != null && this.surfaceView instanceof CommonVideoView) {
            ((CommonVideoView) this.surfaceView).setTouchEnabled(touchEnabled);
        }

    }

    /**
     * Only a CommonVideoView surface can rotate. For any other surface, or with no surface, the
     * call has no effect.
     */
    public void setVideoDegree(int degree) {
        if (this.surfaceView != null && this.surfaceView instanceof CommonVideoView) {
            ((CommonVideoView) this.surfaceView).setVideoDegree(degree);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        if (this.surfaceView != null) {
            this.surfaceView.setVisibility(visibility);
        }
        super.setVisibility(visibility);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!this.touchEnabled) {
            return super.onTouchEvent(event);
        } else {
            int action = event.getActionMasked();
            int pointerCount = event.getPointerCount();
            if (pointerCount == 1) {
                // The detector runs before the switch below, so its onScroll still sees the
                // previous lastTouchX and lastTouchY.
                this.gestureDetector.onTouchEvent(event);
            }

            if (pointerCount == 1) {
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Opens the 250 ms tap window. A quick release lets the message expire,
                        // while a move, fling or second finger flushes the saved down.
                        this.handler.sendEmptyMessageDelayed(0, TAP_TIMEOUT_MS);
                        this.pendingTouchEvent = MotionEvent.obtain(event);
                        this.lastTouchX = event.getX();
                        this.lastTouchY = event.getY();
                    // ACTION_DOWN falls through into this case, which stores the same point again.
                    case MotionEvent.ACTION_MOVE:
                        this.lastTouchX = event.getX();
                        this.lastTouchY = event.getY();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE:
                    case MotionEvent.ACTION_POINTER_DOWN:
                    default:
                        break;
                    case MotionEvent.ACTION_UP:
                        // Every single-finger release sends type 0 at the release point, including
                        // a release after a drag.
                        this.sendFishEyeTap(0, event.getX(), event.getY());
                        break;
                }
            } else if (pointerCount == 2) {
                // A second finger ends any pending single-finger down by sending it as type 1
                // before pinch handling begins.
                if (this.handler.hasMessages(0) && this.pendingTouchEvent != null) {
                    this.handler.removeMessages(0);
                    this.sendFishEyeFromEvent(this.pendingTouchEvent);
                }

                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_OUTSIDE:
                    default:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float x0 = event.getX(0);
                        float x1 = event.getX(1);
                        float y0 = event.getY(0);
                        float y1 = event.getY(1);
                        float centerX = (x0 + x1) / 2.0F;
                        float centerY = (y0 + y1) / 2.0F;
                        float distance = this.getPinchDistance(event);
                        // The scale is relative to the spacing at the last applied step. Changes
                        // under 1 percent are skipped without moving the baseline, so a slow pinch
                        // accumulates. Example: with baseline 200, spacing 201 gives 1.005 and is
                        // skipped; spacing 203 gives 1.015, is sent with the midpoint, and makes
                        // 203 the new baseline.
                        float scale = distance / this.pinchDistance;
                        if (this.playerController != null && Math.abs(scale - 1.0F) > 0.01D) {
                            CLLog.d(CLXPlayerView.TAG, "ACTION_MOVE:" + scale);
                            this.playerController.updateFETouchPinch(scale, new PointF(centerX, centerY));
                            this.pinchDistance = distance;
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        // The pointer count still includes the finger being lifted, so the other
                        // index (1 when index 0 lifts, otherwise 0) is the finger that stays down.
                        // Storing its position lets the next one-finger drag start from it.
                        int actionIndex = event.getActionIndex();
                        this.lastTouchX = event.getX(actionIndex == 0 ? 1 : 0);
                        this.lastTouchY = event.getY(actionIndex == 0 ? 1 : 0);
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Resets the baseline when the second finger lands, so the first pinch
                        // step starts at a scale near 1.
                        this.pinchDistance = this.getPinchDistance(event);
                }
            }

            return true;
        }
    }

    /**
     * Straight-line distance between pointers 0 and 1, so the event must carry at least two
     * pointers. Example: (0, 0) and (3, 4) give 5.
     */
    private float getPinchDistance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Replays a saved down as a type 1 event at its original position.
     */
    private void sendFishEyeFromEvent(MotionEvent event) {
        this.sendFishEyeTap(1, event.getX(), event.getY());
    }

    /**
     * A tap uses the same point as both start and end. Events are dropped until a controller
     * exists.
     */
    private void sendFishEyeTap(int type, float x, float y) {
        if (this.playerController != null) {
            this.playerController.updateFETouchEvent(type, new PointF(x, y), new PointF(x, y));
        }

    }

    /**
     * A drag carries distinct start and end points and has the same controller null guard as a
     * tap.
     */
    private void sendFishEyeDrag(int type, float startX, float startY, float endX, float endY) {
        if (this.playerController != null) {
            this.playerController.updateFETouchEvent(type, new PointF(startX, startY), new PointF(endX, endY));
        }

    }

    @Override
    public void closeStream() {
        if (this.streamSession != null) {
            this.streamSession.stopLiveStream();
        }

        if (this.deviceSession != null) {
            this.deviceSession.removeFullRelayCallback(this.relayCallback);
        }

        this.streamSession = null;
    }

    public void setInnerDataSource(CLXPlayerViewInnerDataSource innerDataSource) {
        this.innerDataSource = innerDataSource;
    }

    /**
     * Chooses one of three routes by device kind. A GB device that is not VIS queues a cloud PTZ
     * command on the executor, using the cached region or fetching it first. A device added
     * through onvif uses the command session's VBox call. Any other device, provided a device
     * session exists, sends a continuous PTZ command described by JSON.
     */
    public void setPTZCtrl(PtzDirectionEnum direction, int speed, String data) {
        if (this.cameraInfo.isGBDevice() && !this.cameraInfo.isVISDevice()) {
            // Read into a local so the asynchronous region callback can capture it.
            int gbDirection = direction.gbDirection;
            if (CameraRegionManager.getInstance().containRegion(this.cameraInfo.getSrcId())) {
                String cameraRegion = CameraRegionManager.getInstance().getCameraRegion(this.cameraInfo.getSrcId());
                this.executor.execute(new GbPtzCommand(cameraRegion, this.cameraInfo.getToken(), this.cameraInfo.getSrcId(), "" + gbDirection, "" + speed));
            } else {
                Closeli.getInstance().getCameraRegion(this.cameraInfo.getSrcId(), new CLCallback<GetCameraRegionResult>() {
                    @Override
                    public void onResponse(GetCameraRegionResult response) {
                        // Caches the region so later PTZ, media and URL calls skip the lookup. A
                        // failed lookup (null response, a code other than 0, or no data) sends no
                        // PTZ command.
                        if (response != null && "0".equals(response.getCode()) && response.getData() != null) {
                            CameraRegionManager.getInstance().setCameraRegion(CLXPlayerView.this.cameraInfo.getSrcId(), response.getData());
                            CLXPlayerView.this.executor.execute(new GbPtzCommand(response.getData(), CLXPlayerView.this.cameraInfo.getToken(),
                                    CLXPlayerView.this.cameraInfo.getSrcId(), "" + gbDirection, "" + speed));
                        }
                    }
                });
            }
        } else {
            boolean isOnvif = "onvif".equals(this.cameraInfo.getDeviceAddSource());
            if (isOnvif) {
                int onvifDirection = direction.onvifDirection;
                // A negative onvif direction maps to mode 1 with value 3; any other direction maps
                // to mode 0 with the direction itself. Example: 2 gives (0, 2) and -1 gives (1,
                // 3).
                this.deviceSession.getCmdSession().setVBoxPtzPosition(this.cameraInfo.getSrcId(), onvifDirection >= 0 ? 0 : 1, onvifDirection < 0 ? 3 : onvifDirection);
            } else if (this.deviceSession != null) {
                int newDirection = direction.newDirection;
                try {
                    JSONObject param = new JSONObject();
                    param.put("deviceId", this.cameraInfo.getSrcId());
                    param.put("channelNo", this.cameraInfo.getChannelNo());
                    // deviceType is 2 for NVR devices and 1 for every other device.
                    param.put("deviceType", this.cameraInfo.isNVRDevice() ? 2 : 1);
                    this.deviceSession.getCmdSession().setPtzPosition(param.toString(), CLXPTZType.CLXPTZTypeDoContinuos, newDirection, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Deprecated
    public void controlPtz(int direction, int speed, String data) {
        if (this.cameraInfo.isGBDevice() && !this.cameraInfo.isVISDevice()) {
            if (CameraRegionManager.getInstance().containRegion(this.cameraInfo.getSrcId())) {
                String cameraRegion = CameraRegionManager.getInstance().getCameraRegion(this.cameraInfo.getSrcId());
                Closeli.getInstance().gbPTZControl(cameraRegion, this.cameraInfo.getToken(), this.cameraInfo.getSrcId(), "" + direction, "" + speed, new CLCallback<BaseResponse>() {
                    public void onResponse(BaseResponse response) {
                    }
                });
            } else {
                Closeli.getInstance().getCameraRegion(this.cameraInfo.getSrcId(), new CLCallback<GetCameraRegionResult>() {
                    public void onResponse(GetCameraRegionResult response) {
                        if (response != null && "0".equals(response.getCode()) && response.getData() != null) {
                            CameraRegionManager.getInstance().setCameraRegion(CLXPlayerView.this.cameraInfo.getSrcId(), response.getData());
                            Closeli.getInstance().gbPTZControl(response.getData(), CLXPlayerView.this.cameraInfo.getToken(), CLXPlayerView.this.cameraInfo.getSrcId(), "" + direction, "" + speed, new CLCallback<BaseResponse>() {
                                public void onResponse(BaseResponse controlResponse) {
                                }
                            });
                        }

                    }
                });
            }
        } else {
            if (this.deviceSession != null) {
                this.deviceSession.getCmdSession().gbPTZCtrl(this.cameraInfo.getSrcId(), direction, speed, data);
            }

        }
    }

    /**
     * Returns true only when the request is issued, which requires a GB, non-VIS device with no
     * service days left. The outcome of the request is never reported back.
     */
    public Boolean gbMediaControl(String source, String direction) {
        if (this.cameraInfo.isGBDevice() && !this.cameraInfo.isVISDevice() && this.cameraInfo.getServiceDays() <= 0) {
            if (CameraRegionManager.getInstance().containRegion(this.cameraInfo.getSrcId())) {
                Closeli.getInstance().gbMediaControl(CameraRegionManager.getInstance().getCameraRegion(this.cameraInfo.getSrcId()),
                        this.cameraInfo.getToken(), this.cameraInfo.getSrcId(), source, null, direction, null);
            } else {
                Closeli.getInstance().getCameraRegion(this.cameraInfo.getSrcId(), new CLCallback<GetCameraRegionResult>() {
                    public void onResponse(GetCameraRegionResult response) {
                        if (response != null && "0".equals(response.getCode()) && response.getData() != null) {
                            CameraRegionManager.getInstance().setCameraRegion(CLXPlayerView.this.cameraInfo.getSrcId(), response.getData());
                        }
                        // After a region miss, the media request is still sent when the lookup
                        // fails, with an empty region in place of a looked-up one.
                        String region = response != null && "0".equals(response.getCode()) && response.getData() != null ? response.getData() : "";
                        Closeli.getInstance().gbMediaControl(region,
                                CLXPlayerView.this.cameraInfo.getToken(), CLXPlayerView.this.cameraInfo.getSrcId(), source, null, direction, null);
                    }
                });
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean isHardwareMode() {
        return this.hardwareMode;
    }

    @Override
    public int getFishEyeMode() {
        return this.fishEyeMode;
    }

    @Override
    public void setFishEyeMode(int fishEyeMode) {
        this.fishEyeMode = fishEyeMode;
        CLLog.i(TAG, "setFishEyeMode:" + fishEyeMode);
        // Assigned through the fish-eye interface. With no controller yet, the mode is only
        // stored, and the controller can read it later through getFishEyeMode.
        CLXFishEyePlayerInterface fishEyePlayer = this.playerController;
        if (fishEyePlayer != null) {
            fishEyePlayer.setFishEyeMode(fishEyeMode);
        }
    }

    @Override
    public String getReqId() {
        CLXPlayerViewInnerDataSource innerDataSource = this.innerDataSource;
        String reqId;
        if (innerDataSource != null) {
            reqId = innerDataSource.getReqId();
            CLLog.d(TAG, String.format("Use external request id, id = %s", reqId));
        } else {
            reqId = "";
        }
        if (TextUtils.isEmpty(reqId)) {
            reqId = ProtoLogManager.generateRequestId();
            CLLog.d(TAG, String.format("Use inner request id, id = %s", reqId));
        }
        return reqId;
    }

    @Override
    public int retry() {
        return this.deviceSession != null ? this.deviceSession.retry() : -1;
    }

    @Override
    public int getRetryTime() {
        return this.playerViewCallback != null ? this.playerViewCallback.getRetryTime() : -1;
    }

    @Override
    public long[] getNextTimeList() {
        return this.playerViewCallback != null ? this.playerViewCallback.getNextTimeList() : null;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        // every child gets a fixed height of 300dp
        int itemHeight = (int) (getResources().getDisplayMetrics().density * 300.0F);
        int width = 0;
        int lineWidth = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            measureChild(getChildAt(i), View.MeasureSpec.makeMeasureSpec(widthSize, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(itemHeight, View.MeasureSpec.EXACTLY));
            int itemWidth = widthSize;
            lineWidth += itemWidth;
            // Example: widthSize 1080, density 3 (itemHeight 900) and three children. The second
            // and third children each overflow, which leaves width 2160, height 1800 and lineWidth
            // 1080.
            if (lineWidth > widthSize) {
                width = Math.max(width, lineWidth);
                height += itemHeight;
                lineWidth = itemWidth;
            }
        }
        int measureWidth = Math.max(width, lineWidth);
        // A non-exact spec gets the largest line width and one more row than the overflows
        // counted. For the example above that is 2160 by 2700; with no children it is 0 by 900.
        setMeasuredDimension(widthMode != View.MeasureSpec.EXACTLY ? measureWidth : widthSize,
                heightMode != View.MeasureSpec.EXACTLY ? height + itemHeight : heightSize);
    }

    @Override
    public long getPlayerLiveTime(long videoTime) {
        return this.computeLiveTime(this.streamSession, videoTime);
    }

    /**
     * Synchronized on this view. Old P2P adds videoTime to the session's camera time, and new P2P
     * adds it to baseTime from the relay message. Any other session returns camera time alone and
     * ignores videoTime; no session gives 0. Example: new P2P with baseTime 1000000 and videoTime
     * 5000 gives 1005000. The type byte only labels the log line.
     */
    private synchronized long computeLiveTime(CLStreamSession streamSession, long videoTime) {
        byte type = 0;
        long liveTime = 0L;
        long cameraTime;
        if (streamSession != null) {
            if (streamSession.isViaOldP2P()) {
                type = 1;
                cameraTime = streamSession.getCameraTime();
                liveTime = cameraTime + videoTime;
            } else if (streamSession.isViaNewP2P()) {
                type = 2;
                cameraTime = this.baseTime;
                liveTime = cameraTime + videoTime;
            } else {
                type = 3;
                liveTime = streamSession.getCameraTime();
            }
        }
        CLLog.d(TAG, "getPlayerLiveTime cameraTime :" + liveTime + " type : " + type);
        return liveTime;
    }

    /**
     * Returns an empty string before a camera is set, instead of failing.
     */
    public String getDeviceId() {
        return this.cameraInfo == null ? "" : this.cameraInfo.getSrcId();
    }

    /**
     * Created lazily with double-checked locking on the class object, so creation is serialized
     * across all instances. The controller is given this view as its data source and builds its
     * render view before being written to the volatile field. Other threads therefore never see a
     * half-built controller. Any caller, including getNextPlayUrl, can trigger creation.
     */
    public CLXPlayerController getPlayerController() {
        if (this.playerController == null) {
            synchronized (CLXPlayerView.class) {
                if (this.playerController == null) {
                    CLXPlayerController controller = CLXPlayerProxyHandler.getController(this.context, this);
                    controller.setPlayerDataSource(this);
                    controller.initRenderView(this.context);
                    this.playerController = controller;
                }
            }
        }

        return this.playerController;
    }

    private void addRenderView(SurfaceView view) {
        CLLog.i(TAG, String.format("addRenderView %s to %s", view, this));
        // Index 0 keeps the video beneath any other children. -1, -1 is match parent on both axes,
        // and 17 is Gravity.CENTER.
        this.addView(view, 0, new LayoutParams(-1, -1, 17));
    }

    public void setPlayerViewCallback(CLXPlayerViewCallback playerViewCallback) {
        this.playerViewCallback = playerViewCallback;
    }

    public String getShareToken() {
        return this.shareToken;
    }

    public void setShareToken(String shareToken) {
        this.shareToken = shareToken;
    }

    /**
     * Returns the surface last installed through onSurfaceViewInit, or null before one arrives.
     */
    public SurfaceView getmSurfaceView() {
        return this.surfaceView;
    }

    @Override
    public boolean isFishEye() {
        return this.fishEye;
    }

    @Override
    public boolean isVISDevice() {
        return this.cameraInfo.isVISDevice();
    }

    public boolean isGBDevice() {
        return this.cameraInfo.isGBDevice();
    }

    /**
     * startTime above 0 means playback. SD-card playback uses HTTP for VIS devices, P2P for plain
     * cameras, and relay for NVR or GB devices; cloud playback always uses HTTP. Live uses HTTP
     * for VIS devices, P2P when a device session exists and liveChannel is 1, and relay otherwise.
     * Example: live on a non-VIS device with liveChannel 0 gives relay.
     */
    public CLXPlayerControllerInterface.PLAYER_TYPE getPlayerType(long startTime, int liveChannel) {
        CLXPlayerControllerInterface.PLAYER_TYPE playerType;
        if (startTime > 0L) {
            if (this.playerViewCallback != null && this.playerViewCallback.isPlaySdCard()) {
                if (this.cameraInfo.isVISDevice()) {
                    playerType = CLXPlayerControllerInterface.PLAYER_TYPE.PLAYER_HTTP;
                } else if (!this.cameraInfo.isNVRDevice() && !this.cameraInfo.isGBDevice()) {
                    playerType = CLXPlayerControllerInterface.PLAYER_TYPE.PLAYER_P2P;
                } else {
                    playerType = CLXPlayerControllerInterface.PLAYER_TYPE.PLAYER_RELAY;
                }
            } else {
                playerType = CLXPlayerControllerInterface.PLAYER_TYPE.PLAYER_HTTP;
            }
        } else if (this.cameraInfo.isVISDevice()) {
            playerType = CLXPlayerControllerInterface.PLAYER_TYPE.PLAYER_HTTP;
        } else if (this.deviceSession != null && liveChannel == 1) {
            playerType = CLXPlayerControllerInterface.PLAYER_TYPE.PLAYER_P2P;
        } else {
            playerType = CLXPlayerControllerInterface.PLAYER_TYPE.PLAYER_RELAY;
        }

        CLLog.e(TAG, String.format("Player type is [%s], startTime is [%s], liveChannel is [%S]", playerType, startTime, liveChannel));
        return playerType;
    }

    public CLXPlayerControllerInterface.PLAYER_TYPE getPlayerType(long startTime, int liveChannel, CLXPlayerParam param) {
        CLXPlayerControllerInterface.PLAYER_TYPE playerType;
        if (startTime > 0L) {
            if (this.playerViewCallback != null && this.playerViewCallback.isPlaySdCard()) {
                if (this.cameraInfo.isVISDevice()) {
                    playerType = CLXPlayerControllerInterface.PLAYER_TYPE.PLAYER_HTTP;
                } else if (!this.cameraInfo.isNVRDevice() && !this.cameraInfo.isGBDevice() && !param.isRetryRelayBck()) {
                    playerType = CLXPlayerControllerInterface.PLAYER_TYPE.PLAYER_P2P;
                } else {
                    playerType = CLXPlayerControllerInterface.PLAYER_TYPE.PLAYER_RELAY;
                }
            } else {
                playerType = CLXPlayerControllerInterface.PLAYER_TYPE.PLAYER_HTTP;
            }
        } else if (this.cameraInfo.isVISDevice()) {
            playerType = CLXPlayerControllerInterface.PLAYER_TYPE.PLAYER_HTTP;
        } else if (this.deviceSession != null && liveChannel == 1) {
            playerType = CLXPlayerControllerInterface.PLAYER_TYPE.PLAYER_P2P;
        } else {
            playerType = CLXPlayerControllerInterface.PLAYER_TYPE.PLAYER_RELAY;
        }

        CLLog.e(TAG, String.format("Player type is [%s], startTime is [%s], liveChannel is [%S]", playerType, startTime, liveChannel));
        return playerType;
    }

    @Override
    public String getNextPlayUrl(long startTime, long endTime) {
        if (startTime > 0L) {
            List<RegionInfo> regionList = CloudManager.getInstance().getRegionList(this.cameraInfo.getSrcId());
            if (regionList != null && regionList.size() > 0) {
                for (RegionInfo regionInfo : regionList) {
                    // an end time of 0 means the region is still open
                    if (startTime >= regionInfo.getStart_time() && (startTime < regionInfo.getEnd_time() || regionInfo.getEnd_time() == 0L)) {
                        // The relay source id is preferred whenever it is set, so relayed devices
                        // play back under that id.
                        String deviceId = TextUtils.isEmpty(this.cameraInfo.getRelaySrcId()) ? this.cameraInfo.getSrcId() : this.cameraInfo.getRelaySrcId();
                        return PlayerUtils.formatPlaybackUrl(deviceId, startTime, endTime, this.shareToken, this.cameraInfo.getShareId(), this.streamSession,
                                regionInfo.getCds_url(), this.cameraInfo.getChannelNo(), getPlayerController().getPlaybackType());
                    }
                }
            }
        }
        return null;
    }

    /**
     * The result goes to playUrlCallback with a flag that is true only for the VIS flv URL.
     * Playback builds its URL at once, preferring the relay source id. Non-VIS live builds its URL
     * from the stream session. VIS live asks the cloud for an flv URL, using the cached region or
     * looking it up first.
     */
    public void getPlayUrl(String cdsUrl, long startTime, long endTime, CLXPlayerControllerInterface.PLAYBACK_TYPE type, final CLXPlayerGetPlayUrl playUrlCallback) {
        CLLog.d(TAG, "prepare, play url before startTime :" + startTime);
        if (startTime > 0L) {
            String deviceId = TextUtils.isEmpty(this.cameraInfo.getRelaySrcId()) ? this.cameraInfo.getSrcId() : this.cameraInfo.getRelaySrcId();
            playUrlCallback.getPlayUrl(PlayerUtils.formatPlaybackUrl(deviceId, startTime, endTime, this.shareToken, this.cameraInfo.getShareId(), this.streamSession, cdsUrl, this.cameraInfo.getChannelNo(), type), false);
        } else if (this.cameraInfo.isVISDevice()) {
            if (CameraRegionManager.getInstance().containRegion(this.cameraInfo.getSrcId())) {
                Closeli.getInstance().getVisPlayUrl(CameraRegionManager.getInstance().getCameraRegion(this.cameraInfo.getSrcId()), this.cameraInfo.getSrcId(), new CLCallback<VisPlayUrlResult>() {
                    public void onResponse(VisPlayUrlResult result) {
                        // The callback fires only on code 200 with a non-empty flv URL; in any
                        // other case the caller is never called back.
                        if (result != null && "200".equals(result.getCode()) && result.getData() != null && !TextUtils.isEmpty(result.getData().getFlvUrl())) {
                            playUrlCallback.getPlayUrl("flv://" + result.getData().getFlvUrl(), true);
                        }

                    }
                });
            } else {
                Closeli.getInstance().getCameraRegion(this.cameraInfo.getSrcId(), new CLCallback<GetCameraRegionResult>() {
                    public void onResponse(GetCameraRegionResult response) {
                        if (response != null && "0".equals(response.getCode()) && response.getData() != null) {
                            CameraRegionManager.getInstance().setCameraRegion(CLXPlayerView.this.cameraInfo.getSrcId(), response.getData());
                        }

                        // The URL request goes out even when the region lookup failed, with an
                        // empty region. Region lookups treat code 0 as success, while URL requests
                        // treat code 200 as success.
                        Closeli.getInstance().getVisPlayUrl(response != null && "0".equals(response.getCode()) && response.getData() != null ? response.getData() : "", CLXPlayerView.this.cameraInfo.getSrcId(), new CLCallback<VisPlayUrlResult>() {
                            public void onResponse(VisPlayUrlResult result) {
                                if (result != null && "200".equals(result.getCode()) && result.getData() != null && !TextUtils.isEmpty(result.getData().getFlvUrl())) {
                                    playUrlCallback.getPlayUrl("flv://" + result.getData().getFlvUrl(), true);
                                }

                            }
                        });
                    }
                });
            }
        } else {
            playUrlCallback.getPlayUrl(PlayerUtils.formatPlayUrl(this.cameraInfo.getSrcId(), this.streamSession), false);
        }

    }

    /**
     * Identical to the overload above, except that param is passed on to the playback URL builder.
     */
    public void getPlayUrl(String cdsUrl, long startTime, long endTime, CLXPlayerControllerInterface.PLAYBACK_TYPE type, final CLXPlayerParam param, final CLXPlayerGetPlayUrl playUrlCallback) {
        CLLog.d(TAG, "prepare, play url before startTime :" + startTime);
        if (startTime > 0L) {
            String deviceId = TextUtils.isEmpty(this.cameraInfo.getRelaySrcId()) ? this.cameraInfo.getSrcId() : this.cameraInfo.getRelaySrcId();
            playUrlCallback.getPlayUrl(PlayerUtils.formatPlaybackUrl(deviceId, startTime, endTime, this.shareToken, this.cameraInfo.getShareId(), this.streamSession, cdsUrl, this.cameraInfo.getChannelNo(), type, param), false);
        } else if (this.cameraInfo.isVISDevice()) {
            if (CameraRegionManager.getInstance().containRegion(this.cameraInfo.getSrcId())) {
                Closeli.getInstance().getVisPlayUrl(CameraRegionManager.getInstance().getCameraRegion(this.cameraInfo.getSrcId()), this.cameraInfo.getSrcId(), new CLCallback<VisPlayUrlResult>() {
                    public void onResponse(VisPlayUrlResult result) {
                        if (result != null && "200".equals(result.getCode()) && result.getData() != null && !TextUtils.isEmpty(result.getData().getFlvUrl())) {
                            playUrlCallback.getPlayUrl("flv://" + result.getData().getFlvUrl(), true);
                        }

                    }
                });
            } else {
                Closeli.getInstance().getCameraRegion(this.cameraInfo.getSrcId(), new CLCallback<GetCameraRegionResult>() {
                    public void onResponse(GetCameraRegionResult response) {
                        if (response != null && "0".equals(response.getCode()) && response.getData() != null) {
                            CameraRegionManager.getInstance().setCameraRegion(CLXPlayerView.this.cameraInfo.getSrcId(), response.getData());
                        }

                        Closeli.getInstance().getVisPlayUrl(response != null && "0".equals(response.getCode()) && response.getData() != null ? response.getData() : "", CLXPlayerView.this.cameraInfo.getSrcId(), new CLCallback<VisPlayUrlResult>() {
                            public void onResponse(VisPlayUrlResult result) {
                                if (result != null && "200".equals(result.getCode()) && result.getData() != null && !TextUtils.isEmpty(result.getData().getFlvUrl())) {
                                    playUrlCallback.getPlayUrl("flv://" + result.getData().getFlvUrl(), true);
                                }

                            }
                        });
                    }
                });
            }
        } else {
            playUrlCallback.getPlayUrl(PlayerUtils.formatPlayUrl(this.cameraInfo.getSrcId(), this.streamSession), false);
        }

    }

    /**
     * deviceSession is dereferenced without a check, so setupDevice must have run. liveFlag
     * chooses which live channel the session reports.
     */
    public int getLiveChannel() {
        return this.deviceSession.getLiveChannel(this.liveFlag);
    }

    public int getPlayerLogLevel() {
        return CLLog.getPlayerLogLevel();
    }

    /**
     * These methods give fixed answers to the controller's data-source queries. No return option.
     * Loading animation and data collection are on. Cruise velocity and volume are 1. Cruise mode,
     * both fish-eye backgrounds and limited evaluation are off.
     */
    public boolean disUseReturn() {
        return false;
    }

    public boolean enableLoadingAnimation() {
        return true;
    }

    public boolean enableDataCollect() {
        return true;
    }

    public Map<String, String> getHeaders() {
        return FlowUtils.getFlowInfoHeaders(this.context);
    }

    /**
     * No separator is inserted, so the path is correct only when the files directory string ends
     * with one.
     */
    public String getInitFilePath() {
        return DirectoryUtils.getAppFilesDir() + "mv3plugin.ini";
    }

    public float getCruiseVelocity() {
        return 1.0F;
    }

    public boolean isCruiseMode() {
        return false;
    }

    public boolean enableFishEyeBackgroundCloud() {
        return false;
    }

    public boolean enableFishEyeBackgroundStar() {
        return false;
    }

    public float getVolumeVal() {
        return 1.0F;
    }

    public boolean isLimitedEvaluation() {
        return false;
    }

    /**
     * With a cached region, the stop request is sent and stopCallback, when non-null, runs on any
     * response, success or not. On a miss, the region is fetched first. If that lookup fails, no
     * stop request is sent and stopCallback is not called. Otherwise the response goes to an
     * IpcStopCallback built from this view and stopCallback.
     */
    public void setGbIPCStop(final CommCallBack stopCallback) {
        if (CameraRegionManager.getInstance().containRegion(this.cameraInfo.getSrcId())) {
            Closeli.getInstance().setGbIpcStop(CameraRegionManager.getInstance().getCameraRegion(this.cameraInfo.getSrcId()),
                    this.cameraInfo.getToken(), this.cameraInfo.getSrcId(), new CLCallback<BaseResponse>() {
                        @Override
                        public void onResponse(BaseResponse baseResponse) {
                            if (stopCallback != null) {
                                stopCallback.onCallback();
                            }
                        }
                    });
        } else {
            Closeli.getInstance().getCameraRegion(this.cameraInfo.getSrcId(), getCameraRegionResult -> {
                if (getCameraRegionResult != null && "0".equals(getCameraRegionResult.getCode()) && getCameraRegionResult.getData() != null) {
                    CameraRegionManager.getInstance().setCameraRegion(this.cameraInfo.getSrcId(), getCameraRegionResult.getData());
                    Closeli.getInstance().setGbIpcStop(getCameraRegionResult.getData(),
                            this.cameraInfo.getToken(), this.cameraInfo.getSrcId(), new IpcStopCallback(this, stopCallback));
                }
            });
        }
    }

    @Override
    public void onSurfaceViewInit(SurfaceView surfaceView) {
        this.removeSurfaceView(this.surfaceView);
        this.addRenderView(surfaceView);
        this.surfaceView = surfaceView;
    }

    @Override
    public void onSurfaceViewRemove(SurfaceView surfaceView) {
        this.removeSurfaceView(surfaceView);
    }

    public long muxProxyHandler() {
        // Returns 0 when no view callback is set.
        return this.playerViewCallback != null ? this.playerViewCallback.getRecordingHandler() : 0L;
    }

    @Override
    public void onSizeChanged(int width, int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);
        boolean useCommonVideoView = this.surfaceView != null && this.surfaceView instanceof CommonVideoView;
        CLLog.d(TAG, String.format("onSizeChanged,w:%s,h:%s,oldw:%s,oldH:%s,useCVV:%s,surface:%s", width, height, oldw, oldh, useCommonVideoView, this.surfaceView));
        if (this.surfaceView != null && useCommonVideoView) {
            ((CommonVideoView) this.surfaceView).setDisplay(width, height);
        }

    }

    @Override
    public void getDevicePlayLimit(final CLXPlayerGetLimit limitCallback) {
        Closeli.getInstance().gbSmbInnerDevicePlayLimit(this.cameraInfo.getSrcId(), new CLCallback<SMBDevicePlayLimitNew>() {
            public void onResponse(SMBDevicePlayLimitNew response) {
                if (response != null && response.getData() != null) {
                    limitCallback.getPlayLimit(response.getData().isFlag());
                }

            }
        });
    }

    public boolean enableRetry() {
        return this.playerViewCallback != null && this.playerViewCallback.enableRetry();
    }

    /**
     * The checks run in order. No device session gives Unknown. No stream session while not
     * playing from the SD card gives Https. streamMode 0 gives Relay even with a P2P session. Old
     * P2P gives OldReturn when the logon proxy reports connect type 0 for the peer, and OldP2P
     * otherwise. New P2P maps p2pConnType 2 and 1 to NewReturn and NewP2P. Anything else stays
     * Unknown.
     */
    public String getStreamChannel() {
        if (this.deviceSession == null) {
            return "Unknown";
        } else if (this.streamSession == null && this.playerViewCallback != null && !this.playerViewCallback.isPlaySdCard()) {
            return "Https";
        } else {
            String channel = "Unknown";
            if (this.streamMode == 0) {
                channel = "Relay";
            } else if (this.streamSession != null) {
                if (this.streamSession.isViaOldP2P() && this.cameraInfo != null) {
                    channel = LogonSessionProxy.getInstance().getP2pConnectType(CLMessageManager.getInstance().getFullPeerId(this.cameraInfo.getSrcId())) == 0 ? "OldReturn" : "OldP2P";
                } else if (this.streamSession.isViaNewP2P()) {
                    if (this.p2pConnType == 2) {
                        channel = "NewReturn";
                    } else if (this.p2pConnType == 1) {
                        channel = "NewP2P";
                    }
                }
            }

            return channel;
        }
    }

    public static String getPlayerVersion() {
        // Returns the native player's version as a string.
        return "" + CMMFMediaPlayer.getVersion();
    }

    public CLStreamSession getStreamSession() {
        return this.streamSession;
    }

    /**
     * Only GB devices are woken. The cached region is used when present. Otherwise the region is
     * fetched and cached, and the camera is woken only on success, so a failed lookup sends no
     * wake request.
     */
    private void ensureCameraAwake(long startTime, long endTime) {
        if (this.cameraInfo.isGBDevice()) {
            String cameraRegion = CameraRegionManager.getInstance().getCameraRegion(this.cameraInfo.getSrcId());
            if (cameraRegion == null) {
                Closeli.getInstance().getCameraRegion(this.cameraInfo.getSrcId(), new CLCallback<GetCameraRegionResult>() {
                    public void onResponse(GetCameraRegionResult response) {
                        if (response != null && "0".equals(response.getCode()) && response.getData() != null) {
                            CameraRegionManager.getInstance().setCameraRegion(CLXPlayerView.this.cameraInfo.getSrcId(), response.getData());
                            CLXPlayerView.this.awakeGbCamera(response.getData(), startTime, endTime);
                        }

                    }
                });
            } else {
                this.awakeGbCamera(cameraRegion, startTime, endTime);
            }

        }
    }

    private void awakeGbCamera(String cameraRegion, long startTime, long endTime) {
        // Sends mode 2 for playback (startTime above 0) and mode 1 for live, with both times as
        // decimal strings.
        Closeli.getInstance().gbCameraAwake(cameraRegion, this.cameraInfo.getToken(), this.cameraInfo.getSrcId(),
                startTime > 0L ? "2" : "1", String.valueOf(startTime), String.valueOf(endTime), new CLCallback<GBCameraAwakeResult>() {
                    public void onResponse(GBCameraAwakeResult response) {
                        // The returned relay address is applied only when the ip and download port
                        // are present and a stream session exists at the moment the response
                        // arrives.
                        if (response != null && response.getIp() != null && response.getDownloadPort() != null && CLXPlayerView.this.streamSession != null) {
                            CLXPlayerView.this.streamSession.updateRelayIPAndPort(response.getIp(), response.getDownloadPort());
                        }

                    }
                });
    }

    /**
     * Returns null unless the device is GB and startTime is above 0. Example: startTime 1000 and
     * endTime 2000 give a JSON object holding hd_sd 1, start_time 1000 and end_time 2000. A JSON
     * error is printed and yields null.
     */
    private String buildRecordParams(long startTime, long endTime) {
        if (this.cameraInfo.isGBDevice() && startTime > 0L) {
            JSONObject param = new JSONObject();
            try {
                param.put("hd_sd", 1);
                param.put("start_time", startTime);
                param.put("end_time", endTime);
                return param.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Holds the values of one cloud PTZ request, fixed when it is queued, so the executor sends
     * exactly what setPTZCtrl captured.
     */
    public static class GbPtzCommand implements Runnable {
        public final String region;
        public final String token;
        public final String deviceId;
        public final String direction;
        public final String speed;

        public GbPtzCommand(final String region, final String token, final String deviceId, final String direction, final String speed) {
            this.region = region;
            this.token = token;
            this.deviceId = deviceId;
            this.direction = direction;
            this.speed = speed;
        }

        @Override
        public void run() {
            // Passes no response handler, so the result of the command is not observed.
            Closeli.getInstance().gbPTZControl(this.region, this.token, this.deviceId, this.direction, this.speed, null);
        }
    }
}

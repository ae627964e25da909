/*
 * Starts a live stream from a device session and grabs one frame from it as a Bitmap, reporting
 * through OnLiveUrl2ThumbnailListener. For GB devices it also wakes the camera in parallel, using
 * a cached region or fetching and caching it first. The wake reply then updates the relay IP and
 * port on mStreamSession if that is set by then. On the main path the code gets the stream
 * session, starts the live stream, formats a play URL, and feeds it to the thumbnail extractor,
 * whose YUV frame is turned into JPEG bytes and then a Bitmap. stopAndDestroy tears down the
 * extractor and the live stream.
 */
package com.v2.clsdk.fullrelay;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.arcsoft.closeli.Closeli;
import com.pelderex.Raw2Mp4.CMMFStreamThumbnail;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.model.GBCameraAwakeResult;
import com.v2.clhttpclient.api.model.GetCameraRegionResult;
import com.v2.clsdk.CLXDeviceSession;
import com.v2.clsdk.CameraRegionManager;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.model.CameraInfo;
import com.v2.clsdk.player.PlayerUtils;
import com.v3.clsdk.protocol.CLStreamSession;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class LiveUrl2ThumbnailProxy   {

    public static final String TAG = "LiveUrl2ThumbnailProxy";

    /**
     * Called with 0 and a non-null bitmap on success, and with -1 and null on each failure path
     * shown here.
     */
    public interface OnLiveUrl2ThumbnailListener {
        void success(int result, Bitmap bitmap);
    }

    public CMMFStreamThumbnail mCmmfStreamThumbnail;

    public CLStreamSession mStreamSession;

    public LiveUrl2ThumbnailProxy() {
    }

    public void start(CLXDeviceSession session, final CameraInfo cameraInfo, boolean isSubStream, final OnLiveUrl2ThumbnailListener listener) {
        final String src_id = cameraInfo.getSrcId();
        // The wake-up is asynchronous and does not delay the stream start below; its reply may
        // arrive before or after mStreamSession is assigned.
        if(cameraInfo.isGBDevice()) {
            String cameraRegion = CameraRegionManager.getInstance().getCameraRegion(cameraInfo.getSrcId());
            if (cameraRegion != null) {
                gbDeviceWakeUp(cameraInfo, cameraRegion);
            } else {
                Closeli.getInstance()
                        .getCameraRegion(cameraInfo.getSrcId(), new CLCallback<GetCameraRegionResult>() {
                    @Override
                    public void onResponse(GetCameraRegionResult response) {
                        // The region is cached and used only when the code is "0" and data is
                        // present; otherwise no wake-up happens and the listener is not told.
                        if (response != null && "0".equals(response.getCode()) && response.getData() != null) {
                            CameraRegionManager.getInstance().setCameraRegion(cameraInfo.getSrcId(), response.getData());
                            gbDeviceWakeUp(cameraInfo, response.getData());
                        }
                    }
                });
            }
        }

        // The same isSubStream flag picks both the stream session and the P2P channel, so the two
        // stay matched.
        mStreamSession = session.getStreamSession(isSubStream, false, false,0);
        CLLog.d(TAG, "mStreamSession is null ? " + (mStreamSession == null));
        if (mStreamSession!=null) {
            int channel = session.getP2PChannel(false, false, isSubStream, 0);
            mStreamSession.startLiveStream(channel, 0L, null, null);
            CLLog.d(TAG, "mStreamSession is null ? " + (mStreamSession == null));
        }
        else {
            // Returns before any extractor is created, so stopAndDestroy has only the null session
            // to skip.
            if (listener != null) {
                listener.success(-1, null);
            }
            return;
        }
        final String playUrl = PlayerUtils.formatPlayUrl(src_id, mStreamSession);

        CLLog.d(TAG, String.format("start, isMulti = %s, liveChannel = %s, srcId = %s, playUrl = %s", isSubStream, 0, src_id, playUrl));
        mCmmfStreamThumbnail = new CMMFStreamThumbnail();
        try {
            mCmmfStreamThumbnail.create(2, new CMMFStreamThumbnail.OnGetThumbnailListener() {
                @Override
                public void onMessage(long result, YuvImage mYuvImage) {
                    Bitmap bitmap=null;
                    // The full frame is compressed at quality 100 and decoded back; if decoding
                    // yields null, the listener gets -1.
                    if (result == 0) {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        mYuvImage.compressToJpeg(new Rect(0, 0, mYuvImage.getWidth(), mYuvImage.getHeight()), 100, baos);
                        byte[] rawImage = baos.toByteArray();
                        bitmap = BitmapFactory.decodeByteArray(rawImage, 0, rawImage.length);
                        if (listener != null) {
                            listener.success(bitmap != null ? 0 : -1, bitmap);
                        }
                    }
                    else {
                        if (listener != null) {
                            listener.success(-1, null);
                        }
                    }
                    CLLog.d(TAG, String.format("onMessage， result=%s, bitmap= %s",result,bitmap));
                }
            });
            // An IOException from either create or startGetThumbail reaches the listener as -1
            // with no bitmap.
            mCmmfStreamThumbnail.startGetThumbail(playUrl);
        } catch (IOException e) {
            e.printStackTrace();
            CLLog.e(TAG, String.format("Exception : %s",e.toString()));
            if (listener != null) {
                listener.success(-1, null);
            }
        }
    }

    private void gbDeviceWakeUp(final CameraInfo cameraInfo, String region) {
        Closeli.getInstance()
                .gbCameraAwake(region, cameraInfo.getToken(), cameraInfo.getSrcId(), "1", null, null,
                new CLCallback<GBCameraAwakeResult>() {
            @Override
            public void onResponse(GBCameraAwakeResult response) {
                // The relay is updated only when both IP and download port are present.
                if (response != null && response.getIp() != null && response.getDownloadPort() != null) {
                    if (mStreamSession != null) {
                        mStreamSession.updateRelayIPAndPort(response.getIp(), response.getDownloadPort());
                    }
                }
            }
        });
    }

    /**
     * The extractor is stopped, destroyed and nulled, so a repeat call skips it. mStreamSession is
     * kept, so stopLiveStream runs again on every call.
     */
    public void stopAndDestroy() {
        if (mCmmfStreamThumbnail != null) {
            mCmmfStreamThumbnail.stop();
            mCmmfStreamThumbnail.destroy();
            mCmmfStreamThumbnail = null;
        }

        if (mStreamSession != null) {
            mStreamSession.stopLiveStream();
        }
    }
}

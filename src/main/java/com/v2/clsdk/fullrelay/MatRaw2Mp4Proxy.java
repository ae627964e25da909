/*
 * Drives a CMMFRaw2Mp4 converter that pulls a recorded playback stream and writes it to an MP4
 * file, reporting through the caller's progress listener. Each of the three start variants checks
 * or prepares its inputs and builds a playback URL from timelineArr[1] and timelineArr[2]. Each
 * then runs the same create, setMp4Path, optional base name and start sequence on a fresh
 * converter. The camera-based variant first opens a download session through the session router,
 * using the data source given to setDataSource. For GB devices it also starts an asynchronous
 * wake-up that can change that session's relay address. stop releases the session, the converter
 * and the data source.
 */
package com.v2.clsdk.fullrelay;

import android.content.Context;
import android.text.TextUtils;

import com.arcsoft.closeli.Closeli;
import com.pelderex.Raw2Mp4.CMMFRaw2Mp4;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.model.GBCameraAwakeResult;
import com.v2.clhttpclient.api.model.GetCameraRegionResult;
import com.v2.clsdk.CLXDeviceSession;
import com.v2.clsdk.CameraRegionManager;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.common.utils.FlowUtils;
import com.v2.clsdk.dns.CLDNS;
import com.v2.clsdk.elk.ProtoLogManager;
import com.v2.clsdk.model.CameraInfo;
import com.v2.clsdk.player.CLXPlayerControllerInterface;
import com.v2.clsdk.player.PlayerUtils;
import com.v3.clsdk.console.CLXSessionConsoleDataSource;
import com.v3.clsdk.protocol.CLStreamSession;
import com.v3.clsdk.session.CLSessionRouter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * raw文件转换mp4文件的实现类
 */
public class MatRaw2Mp4Proxy {

    public static final String TAG = "MatRaw2Mp4Proxy";

    public static final int MP4_MUX_PROGRESS = 1;

    public static final int MP4_MUX_FILEPATH = 2;

    /**
     * Handed to the session router when the camera-based start opens a download session; stop
     * clears it, so it must be set again before each such start.
     */
    public CLXSessionConsoleDataSource mDataSource;

    /**
     * Converter for the current job; every start replaces it, and stop stops, destroys and nulls
     * it.
     */
    public CMMFRaw2Mp4 mMatRaw2Mp4;

    /**
     * Only the camera-based start sets this; the GB wake-up callback updates its relay address
     * while it is still non-null.
     */
    public CLStreamSession downloadSession;

    public void setDataSource(CLXSessionConsoleDataSource dataSource) {
        CLLog.d(TAG, "setDataSource");
        // A null source is accepted and simply clears the field; only a non-null source is logged
        // with its identifiers.
        if (dataSource != null) {
            CLLog.d("CLSessionRouter", "setDataSource DataSource value not null , UnifiledId: "
                    + dataSource.getUnifiledId() + ",Account: " + dataSource.getAccount());
        }
        mDataSource = dataSource;
    }

    public boolean start(Context context, String playbackUrl, String filePath, String fileName,
                         String region, long[] timelineArr,
                         CMMFRaw2Mp4.OnProgressListener listener, CLXPlayerControllerInterface.PLAYBACK_TYPE type) {
        // filePath, region and playbackUrl must be non-empty and timelineArr non-null, while
        // fileName may be empty; timelineArr needs at least three entries because indexes 1 and 2
        // are read as the start and end of the range.
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(region) || TextUtils.isEmpty(playbackUrl) || timelineArr == null) {
            CLLog.d(TAG, String.format("start failed, params is error, and params=[filePath=[%s],region=[%s],deviceId=[%s]]", filePath, region, playbackUrl));
            return false;
        }
        // With empty ip and port and no session, the URL is formed from playbackUrl, the time
        // range, region and type alone.
        String playUrl = PlayerUtils.formatPlaybackUrl(playbackUrl, timelineArr[1], timelineArr[2], "", "", null, region, "", type);
        CLLog.d(TAG, String.format("Start, filePath = %s, region = %s", filePath, region));
        // A fresh converter is created on each call and an earlier one is not stopped here, so
        // stop belongs between jobs.
        mMatRaw2Mp4 = new CMMFRaw2Mp4();
        try {
            // create takes the log level and progress listener and is called before the path
            // setters and start.
            mMatRaw2Mp4.create(CLLog.getPlayerLogLevel(), listener);
            mMatRaw2Mp4.setMp4Path(filePath);
            // A base name is set only for a non-empty fileName.
            if (!TextUtils.isEmpty(fileName)) {
                mMatRaw2Mp4.setMp4BaseFileName(fileName);
            }
            mMatRaw2Mp4.start(playUrl, FlowUtils.getFlowInfoHeaders(context), timelineArr);
        } catch (Exception e) {
            CLLog.e(TAG, String.format("Exception : %s", e.toString()));
            e.printStackTrace();
            // Any exception from create, the setters or start goes through stop, which also clears
            // any download session and the data source.
            stop();
        }
        return true;
    }

    public boolean startByToken(Context context, String playbackUrl, String ip, String port,
                                String filePath, String fileName, String region, long[] timelineArr,
                                CMMFRaw2Mp4.OnProgressListener listener, CLXPlayerControllerInterface.PLAYBACK_TYPE type) {
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(region) || TextUtils.isEmpty(playbackUrl) || timelineArr == null) {
            CLLog.d(TAG, String.format("start failed, params is error, and params=[filePath=[%s],region=[%s],deviceId=[%s]]", filePath, region, playbackUrl));
            return false;
        }
        // Identical to start except that ip and port are passed to formatPlaybackUrl.
        String playUrl = PlayerUtils.formatPlaybackUrl(playbackUrl, timelineArr[1], timelineArr[2], ip, port, null, region, "", type);
        CLLog.d(TAG, String.format("Start, filePath = %s, region = %s", filePath, region));
        mMatRaw2Mp4 = new CMMFRaw2Mp4();
        try {
            mMatRaw2Mp4.create(CLLog.getPlayerLogLevel(), listener);
            mMatRaw2Mp4.setMp4Path(filePath);
            if (!TextUtils.isEmpty(fileName)) {
                mMatRaw2Mp4.setMp4BaseFileName(fileName);
            }
            mMatRaw2Mp4.start(playUrl, FlowUtils.getFlowInfoHeaders(context), timelineArr);
        } catch (Exception e) {
            CLLog.e(TAG, String.format("Exception : %s", e.toString()));
            e.printStackTrace();
            stop();
        }
        return true;
    }

    public boolean start(Context context, CameraInfo cameraInfo, String filePath, String fileName, String region, long[] timelineArr,
                         CMMFRaw2Mp4.OnProgressListener listener, CLXPlayerControllerInterface.PLAYBACK_TYPE type) {
        // Supplies device id, model, relay host and port, share id, keys, relay source id and
        // channel from cameraInfo for the router call.
        CLXDeviceSession clDeviceSession = new CLXDeviceSession(cameraInfo);
        // A non-empty share id sets the shared flag, and mDataSource is passed here, so
        // setDataSource must come before this call.
        downloadSession = CLSessionRouter.getInstance().getDownloadSession(context, clDeviceSession.getDeviceId(),
                clDeviceSession.getCameraModel(),
                CLDNS.getLookupServer(), clDeviceSession.getRelayHost(), clDeviceSession.getRelayPort(), !TextUtils.isEmpty(clDeviceSession.getShareId()),
                clDeviceSession.getShareId(), false, clDeviceSession.getIv2(), clDeviceSession.getKey2(), clDeviceSession.getKey3(), mDataSource,
                clDeviceSession.getRelaySrcId(), clDeviceSession.getChannelNo());

        // GB and NVR devices request the stream with first argument 0 and the JSON range from
        // getGBPBParam; other devices pass 1 and no parameter. All of them use timelineArr[1] as
        // the start.
        if (cameraInfo.isGBDevice()) {
            downloadSession.startLiveStream(0, timelineArr[1], ProtoLogManager.generateRequestId(), getGBPBParam(timelineArr[1], timelineArr[2]),
                    2);
            // Runs after the stream request and finishes asynchronously; a returned address
            // updates this downloadSession.
            gbPlayWakeUp(cameraInfo.getSrcId(), cameraInfo.getToken(), timelineArr[1], timelineArr[2]);
        } else if (cameraInfo.isNVRDevice()) {
            downloadSession.startLiveStream(0, timelineArr[1], ProtoLogManager.generateRequestId(), getGBPBParam(timelineArr[1], timelineArr[2]),
                    2);
        } else {
            downloadSession.startLiveStream(1, timelineArr[1], ProtoLogManager.generateRequestId(), null,
                    2);
        }

        // Unlike the URL-based starts, this passes the device id in place of a caller-supplied URL
        // and adds the session itself.
        String playbackUrl = PlayerUtils.formatPlaybackUrl(clDeviceSession.getDeviceId(), timelineArr[1], timelineArr[2], "", "", downloadSession,
                region, "", type);

        CLLog.d(TAG, "playbackUrl is " + playbackUrl + " ,filePath is" + filePath + " fileName is " + fileName + " timelineArr[1] is" + timelineArr[1] + " timelineArr[2] is " + timelineArr[2]);

        mMatRaw2Mp4 = new CMMFRaw2Mp4();
        try {
            mMatRaw2Mp4.create(CLLog.getPlayerLogLevel(), listener);
            mMatRaw2Mp4.setMp4Path(filePath);
            if (!TextUtils.isEmpty(fileName)) {
                mMatRaw2Mp4.setMp4BaseFileName(fileName);
            }
            // This variant sends the headers from getFlowInfoDownloadHeaders instead of
            // getFlowInfoHeaders.
            mMatRaw2Mp4.start(playbackUrl, FlowUtils.getFlowInfoDownloadHeaders(context), timelineArr);
        } catch (Exception e) {
            CLLog.e(TAG, String.format("Exception : %s", e.toString()));
            e.printStackTrace();
            stop();
        }
        return true;
    }

    /**
     * Each step is null-guarded, so repeated calls, or a call before any start, only log. The
     * stream session is stopped before the converter is stopped and destroyed, and the result is
     * always true.
     */
    public boolean stop() {
        CLLog.d(TAG, "Stop");
        if (downloadSession != null) {
            downloadSession.stopLiveStream();
            downloadSession = null;
        }
        if (mMatRaw2Mp4 != null) {
            mMatRaw2Mp4.stop();
            mMatRaw2Mp4.destroy();
            mMatRaw2Mp4 = null;
        }
        if (mDataSource != null) {
            mDataSource = null;
        }
        return true;
    }

    /**
     * GB设备唤醒，获取下载的ip port
     *
     * @param subDeviceId
     * @param gbDeviceId
     * @param region
     * @param startTime
     * @param endTime
     */
    private void gbDeviceWakeUp(String subDeviceId, String gbDeviceId, String region,
                                Long startTime, Long endTime) {
        // The callback runs later, and a result is used only when it carries both an ip and a
        // download port.
        Closeli.getInstance().gbCameraAwake(region, gbDeviceId,
                subDeviceId, "3", String.valueOf(startTime), String.valueOf(endTime), new CLCallback<GBCameraAwakeResult>() {
                    @Override
                    public void onResponse(GBCameraAwakeResult gbCameraAwakeResult) {
                        if (gbCameraAwakeResult != null && gbCameraAwakeResult.getIp() != null && gbCameraAwakeResult.getDownloadPort() != null) {
                            // stop may have nulled the session before the response arrives; in
                            // that case the update is skipped.
                            if (downloadSession != null) {
                                downloadSession.updateRelayIPAndPort(gbCameraAwakeResult.getIp(), gbCameraAwakeResult.getDownloadPort());
                            }
                        }
                    }
                });
    }

    /**
     * gb设备唤醒
     */
    private void gbPlayWakeUp(String subDeviceId, String gbDeviceId, final long startTime, final long endTime) {
        // Uses the cached region for the sub-device when there is one; otherwise it fetches the
        // region, caches it and then wakes the device.
        String region = CameraRegionManager.getInstance().getCameraRegion(subDeviceId);
        if (region != null) {
            gbDeviceWakeUp(subDeviceId, gbDeviceId, region, startTime, endTime);
        } else {
            Closeli.getInstance().getCameraRegion(subDeviceId, new CLCallback<GetCameraRegionResult>() {
                @Override
                public void onResponse(GetCameraRegionResult getCameraRegionResult) {
                    // Only a code of "0" with non-null data is accepted; any other response ends
                    // the wake-up with no retry.
                    if (getCameraRegionResult != null && "0".equals(getCameraRegionResult.getCode()) && getCameraRegionResult.getData() != null) {
                        CameraRegionManager.getInstance().setCameraRegion(subDeviceId, getCameraRegionResult.getData());
                        gbDeviceWakeUp(subDeviceId, gbDeviceId, getCameraRegionResult.getData(), startTime, endTime);
                    }
                }
            });
        }
    }

    /**
     * 获取GB码流下载必填参数
     */
    private String getGBPBParam(long beginTime, long endTime) {
        // Stays empty when building the JSON throws.
        String params = "";
        // For beginTime 1000 and endTime 2000 the result is
        // {"hd_sd":1,"start_time":1000,"end_time":2000}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("hd_sd", 1);
            jsonObject.put("start_time", beginTime);
            jsonObject.put("end_time", endTime);
            params = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }
}

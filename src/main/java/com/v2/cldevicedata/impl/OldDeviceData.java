/*
 * Serves the IDeviceData calls for the STATIC backend by delegating to an ICdn request object
 * built from the DNS and configuration given at construction. URL, config and file calls forward
 * to mCdn at once, many passing mDns.getCloudServer() as the target server and dropping arguments
 * the ICdn call does not take. The two timeline queries each start a new thread, page through
 * results while the server reports more and the callback wants to continue, and report each page,
 * an error or completion through CLRegionCallback. Album calls throw NoSuchMethodException, and
 * several other calls do nothing.
 */
package com.v2.cldevicedata.impl;

import com.v2.cldevicedata.CLRegionCallback;
import com.v2.cldevicedata.CLXTimeSection;
import com.v2.cldevicedata.TimelineInterval;
import com.v2.cldevicedata.protocol.IDeviceData;
import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.impl.device.Cdn;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IBaseConfig;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.CheckNewAlbumResult;
import com.v2.clhttpclient.api.model.ClipStorageResult;
import com.v2.clhttpclient.api.model.ClipSumResult;
import com.v2.clhttpclient.api.model.CloudFileInfo;
import com.v2.clhttpclient.api.model.CloudRequestResult;
import com.v2.clhttpclient.api.model.CollectAlbumResult;
import com.v2.clhttpclient.api.model.EventInfo;
import com.v2.clhttpclient.api.model.GetAlbumListResult;
import com.v2.clhttpclient.api.model.GetAlbumPicListResult;
import com.v2.clhttpclient.api.model.GetClipFileListResult;
import com.v2.clhttpclient.api.model.GetEventSummaryResult;
import com.v2.clhttpclient.api.model.GetFrSummaryResult;
import com.v2.clhttpclient.api.model.GetImageListResult;
import com.v2.clhttpclient.api.model.GetRecentEventListResult;
import com.v2.clhttpclient.api.model.GetSectionSummaryResult;
import com.v2.clhttpclient.api.model.GetTimelineDataListResult;
import com.v2.clhttpclient.api.model.TimelineClipResult;
import com.v2.clhttpclient.api.model.TimelineRegionResult;
import com.v2.clhttpclient.api.protocol.device.ICdn;
import com.v2.clsdk.common.CLLog;

import java.util.List;

import org.json.JSONObject;

public class OldDeviceData extends BaseRequestWrapper implements IDeviceData, IBaseConfig {
    public ICdn mCdn;
    public static final String TAG = "OldDeviceData";

    /**
     * mDns and mConfig are inherited from BaseRequestWrapper and are assigned before mCdn is built
     * from them; the methods below reuse mDns to look up the cloud server on each call.
     */
    public OldDeviceData(IDns dns, BaseConfiguration config) {
        this.mDns = dns;
        this.mConfig = config;
        this.mCdn = Cdn.createRequest(this.mDns, this.mConfig);
    }

    @Override
    public boolean setConfig(String path, String value) {
        return mCdn.setConfig(path, value);
    }

    @Override
    public JSONObject getCommonParams(BaseConfiguration config) {
        return null;
    }

    @Override
    public String getImageUrl(String devId, String fileName, String sign) {
        return mCdn.getPhotoUrl(devId, fileName, sign);
    }

    @Override
    public String getThumbnailUrl(String devId, String fileName, String sign) {
        return mCdn.getThumbnailUrl(devId, fileName, sign);
    }

    @Override
    public String getRawUrl(String userId, String devId, String fileName, String sign) {
        return mCdn.getPlayUrlV2(userId, devId, fileName, sign);
    }

    @Override
    public boolean setDeviceDataParams(String key, String value) {
        return mCdn.setDeviceDataParams(key, value);
    }

    @Override
    public void deleteFile(String userId, String devId, long channelId, String fileName, CLCallback<CloudRequestResult> callback) {
        // userId and fileName are not sent; the CDN delete is keyed by device and channel and goes
        // to the server mDns reports at call time.
        mCdn.deleteFile(devId, channelId, mDns.getCloudServer(), callback);
    }

    @Override
    public void renameFile(String userId, String devId, String fileName, String newName, CLCallback<CloudRequestResult> callback) {
        // userId is not sent; the rename goes to the current cloud server.
        mCdn.renameFile(devId, fileName, newName, mDns.getCloudServer(), callback);
    }

    @Override
    public void getFileInfo(final String userId, final String devId, final String fileName, final long channelId, final boolean needSignature, final String uniquecode, final CLCallback<CloudFileInfo> callback) {
        // userId and uniquecode are not forwarded.
        mCdn.getFileInfo(devId, fileName, channelId, needSignature, mDns.getCloudServer(), callback);
    }

    @Override
    public TimelineRegionResult getRegionList(String userId, String devId, CLCallback<TimelineRegionResult> callback) {
        // Both returns mCdn's result and hands the callback through unchanged.
        return mCdn.getRegionList(userId, devId, callback);
    }

    @Override
    public void getTimelineEventList(int channelId, final boolean hasSubStream, final String deviceId, String userAppId, final CLXTimeSection section, final int platformId, final long countOfPage, final boolean orderDSC, String notSupportField, String extend, String userId, String deviceUdid, String extraParam, final CLRegionCallback<GetTimelineDataListResult> callback) {
        // With no callback there is nowhere to report pages, so no request is made. userAppId,
        // notSupportField, extend, userId, deviceUdid and extraParam are not used by this backend.
        if (callback == null) {
            return;
        }

        // The blocking ICdn paging calls run on a fresh thread per request, so callback methods
        // fire on that thread, not the caller's.
        new Thread(new Runnable() {
            @Override
            public void run() {
                GetTimelineDataListResult objResult = null;
                // A forward section sends -1 as the end time, leaving the range open-ended; other
                // intervals send the section's own end.
                if (section.getInterval() == TimelineInterval.Timeline_Interval_Foward) {
                    objResult = mCdn.getTimelineEventListV1(mDns.getCloudServer(), "", channelId, hasSubStream, deviceId, section.getStartTime(), -1, platformId, countOfPage, null);
                } else {
                    objResult = mCdn.getTimelineEventListV1(mDns.getCloudServer(), "", channelId, hasSubStream, deviceId, section.getStartTime(), section.getEndTime(), platformId, countOfPage, null);
                }
                // A null page means the request failed: the callback gets onDataError(-1), the
                // thread ends and onDataComplete is never called.
                if (null == objResult) {
                    if (null != callback)
                        callback.onDataError(-1);
                    return;
                } else {
                    if (null != callback)
                        callback.onDataChanged(objResult);
                }
                // Paging goes on while the server reports more and callback.isContinue() allows
                // it. Example for a backward section from 1000 to 5000: if the first page starts
                // at 3000, the next request covers 1000 to 3000, then up to that page's start, and
                // so on; a forward section instead restarts at 3000 with end -1.
                while (objResult.isHasMore() && callback.isContinue()) {
                    if (section.getInterval() == TimelineInterval.Timeline_Interval_Foward) {
                        objResult = mCdn.getTimelineEventListV1(mDns.getCloudServer(), "", channelId, hasSubStream, deviceId, objResult.getStartTime(), -1, platformId, countOfPage, null);
                    } else {
                        objResult = mCdn.getTimelineEventListV1(mDns.getCloudServer(), "", channelId, hasSubStream, deviceId, section.getStartTime(), objResult.getStartTime(), platformId, countOfPage, null);
                    }

                    if (null == objResult) {
                        if (null != callback)
                            callback.onDataError(-1);
                        return;
                    } else {
                        if (null != callback)
                            callback.onDataChanged(objResult);
                    }
                }

                // Completion reports the requested section bounds, not the span actually fetched.
                if (null != callback)
                    callback.onDataComplete(section.getStartTime(), section.getEndTime());
            }
        }).start();

    }

    @Override
    public void getFileList(String devId, long channelId, int pageSize, final CLRegionCallback<GetClipFileListResult> callback) {
        // Only logs; the callback is never invoked, so a caller waiting on it gets no result.
        CLLog.e(TAG, "error: OldDeviceData not support getFileList");
    }

    @Override
    public void getTimelineSectionList(String userId, String deviceId, final String category, final CLXTimeSection section, final long sectionDuration, final int platformId, String notSupportField, String extend, final CLRegionCallback<GetTimelineDataListResult> callback) {
        // Same flow as getTimelineEventList but over sections of sectionDuration; category,
        // notSupportField and extend are not used, while userId is sent to the server here.
        if (callback == null) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                GetTimelineDataListResult objResult = null;
                if (section.getInterval() == TimelineInterval.Timeline_Interval_Foward) {
                    objResult = mCdn.getTimelineSectionListV1(mDns.getCloudServer(), userId, deviceId, section.getStartTime(), -1, sectionDuration, platformId, "", null);
                } else {
                    objResult = mCdn.getTimelineSectionListV1(mDns.getCloudServer(), userId, deviceId, section.getStartTime(), section.getEndTime(), sectionDuration, platformId, "", null);
                }
                // A failed page ends the thread with onDataError(-1) and skips onDataComplete;
                // pages already delivered stay delivered.
                if (null == objResult) {
                    if (null != callback)
                        callback.onDataError(-1);
                    return;
                } else {
                    if (null != callback)
                        callback.onDataChanged(objResult);
                }
                // isContinue is checked only after a page has been delivered, so the first page is
                // always requested and the caller can stop only between pages.
                while (objResult.isHasMore() && callback.isContinue()) {
                    // Forward paging restarts from the last page's start time. Backward paging
                    // uses the last page's start time as the new end.
                    if (section.getInterval() == TimelineInterval.Timeline_Interval_Foward) {
                        objResult = mCdn.getTimelineSectionListV1(mDns.getCloudServer(), userId, deviceId, objResult.getStartTime(), -1, sectionDuration, platformId, "", null);
                    } else {
                        objResult = mCdn.getTimelineSectionListV1(mDns.getCloudServer(), userId, deviceId, section.getStartTime(), objResult.getStartTime(), sectionDuration, platformId, "", null);
                    }

                    if (null == objResult) {
                        if (null != callback)
                            callback.onDataError(-1);
                        return;
                    } else {
                        if (null != callback)
                            callback.onDataChanged(objResult);
                    }
                }

                // Completion echoes the section's requested start and end.
                if (null != callback)
                    callback.onDataComplete(section.getStartTime(), section.getEndTime());
            }
        }).start();
    }

    /**
     * Computes the end of a window from its interval, capped at the current time. Example:
     * startTime 1,000,000 with Timeline_Interval_6H adds 21,600,000 ms to give 22,600,000, kept
     * unless that is later than now. The forward interval uses the same 24-hour span as 24H.
     */
    private long getEndTime(long startTime, TimelineInterval interval) {
        long end = 0;
        switch (interval) {
            case Timeline_Interval_Foward: {
                end = startTime + 24 * 60 * 60 * 1000;
                break;
            }
            case Timeline_Interval_1H: {
                end = startTime + 60 * 60 * 1000;
                break;
            }
            case Timeline_Interval_6H: {
                end = startTime + 6 * 60 * 60 * 1000;
                break;
            }
            case Timeline_Interval_12H: {
                end = startTime + 12 * 60 * 60 * 1000;
                break;
            }
            case Timeline_Interval_24H: {
                end = startTime + 24 * 60 * 60 * 1000;
                break;
            }
            case Timeline_Interval_48H: {
                end = startTime + 48 * 60 * 60 * 1000;
                break;
            }
            case Timeline_Interval_7D: {
                // The constant products are int arithmetic; the largest, 7 days = 604,800,000 ms,
                // still fits in an int before being added to the long start time.
                end = startTime + 7 * 24 * 60 * 60 * 1000;
                break;
            }
        }

        // Clamping keeps the window out of the future: a 6H window starting an hour ago ends now,
        // not five hours ahead.
        long now = System.currentTimeMillis();
        if (end > now)
            end = now;
        return end;
    }


    @Override
    public void deleteTimelineEvent(String s, String s1, String s2, String s3, long l, CLCallback<CloudRequestResult> clCallback) {
    }

    @Override
    public void deleteTimelineEvents(final String index, List<EventInfo> eventList, CLRegionCallback<CloudRequestResult> callback) throws NoSuchMethodError, NoSuchMethodException{
        throw new NoSuchMethodException("Old API not support CDS");
    }

    /**
     * Does nothing and never calls the callback.
     */
    @Override
    public void deleteTimelineSection(String s, String s1, boolean b, long l1, long l2, CLCallback<CloudRequestResult> clCallback) {
    }

    @Override
    public void getClipSum(String userId, CLCallback<ClipSumResult> callback) {
        // Passes straight through with the caller's callback and no cloud server argument.
        mCdn.getClipSum(userId, callback);
    }

    @Override
    public void getClipStorage(String userId, CLCallback<ClipStorageResult> callback) {
        mCdn.getClipStorage(userId, callback);
    }

    @Override
    public void makeClip(int callbackParam, String deviceId, long startTime, long endTime, boolean hasSubStream, String userAppId, boolean priority, final CLRegionCallback<TimelineClipResult> callback) {
        // Adapts the CDN's single-result CLCallback to the region callback: the one result is
        // delivered as a page and followed at once by onDataComplete with the requested start and
        // end times; with a null callback the result is dropped.
        mCdn.makeClip(callbackParam, deviceId, startTime, endTime, hasSubStream, userAppId, priority, mDns.getCloudServer(), new CLCallback<TimelineClipResult>() {
            @Override
            public void onResponse(TimelineClipResult result) {
                if(null != callback){
                    callback.onDataChanged(result);
                    callback.onDataComplete(startTime, endTime);
                }
            }
        });
    }

    @Override
    public void getAlbumList(String appKey, long startTime, long endTime, CLRegionCallback<GetAlbumListResult> callback) throws NoSuchMethodException {
        throw new NoSuchMethodException("Old API not support CDS");
    }

    @Override
    public void collectAlbum(String appKey, String albumName, long startDate, long endDate,CLCallback<CollectAlbumResult> callback) throws NoSuchMethodException {
        throw new NoSuchMethodException("Old API not support CDS");
    }

    @Override
    public void checkNewAlbum(CLCallback<CheckNewAlbumResult> callback) throws NoSuchMethodException {
        throw new NoSuchMethodException("Old API not support CDS");
    }

    @Override
    public void getAlbumPicList(String appKey, String albumName, long startDate,long endDate, CLCallback<GetAlbumPicListResult> callback) throws NoSuchMethodException {
        throw new NoSuchMethodException("Old API not support CDS");
    }

    @Override
    public void renameAlbumPic(String appKey, String albumName, String oldName,String newName, CLCallback<CloudRequestResult> callback) throws NoSuchMethodException {
        throw new NoSuchMethodException("Old API not support CDS");
    }

    @Override
    public void deleteAlbumPicList(String appKey, String albumName,List<String> names, String albumType, String index, CLCallback<CloudRequestResult> callback) throws NoSuchMethodException {
        throw new NoSuchMethodException("Old API not support CDS");
    }

    @Override
    public void deleteAlbum(String appKey, String albumPicId, long startTime,long endTime, CLCallback<CloudRequestResult> callback) throws NoSuchMethodException {
        throw new NoSuchMethodException("Old API not support CDS");
    }

    /**
     * This and the following summary and list methods are empty, so their callbacks are never
     * called.
     */
    @Override
    public void getEventThumnailUrl(String userId, String eventType, long channelId, CLCallback<String> callback) {

    }

    @Override
    public void getEventSummary(String userId, int periodAcount, CLRegionCallback<GetEventSummaryResult> callback) {

    }

    @Override
    public void getImageList(String deviceId, int channelId, long cursor, long count, CLRegionCallback<GetImageListResult> callback) {

    }

    @Override
    public void getSectionSummary(String userId, String appId, CLRegionCallback<GetSectionSummaryResult> callback) {

    }

    @Override
    public void getFrSummary(String userId, int periodAcount, CLRegionCallback<GetFrSummaryResult> callback) {

    }

    @Override
    public void getRecentEvents(String userId, String eventType, int periodAcount, String operator, CLRegionCallback<GetRecentEventListResult> callback) {

    }

    @Override
    public void getSetionSummaryV2(String userId, String appId, int index, CLRegionCallback<String> callback) {

    }

}

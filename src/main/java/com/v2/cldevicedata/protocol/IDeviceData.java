/*
 * Declares the client operations for a device's cloud data: recorded file lists and deletes,
 * recent events, albums and their pictures, timeline sections and events, storage and summary
 * queries, media URLs and clip creation. Most results arrive asynchronously through a CLCallback
 * or CLRegionCallback passed as the last argument. The three URL getters return a String directly,
 * and getRegionList both returns a result and takes a callback. Several album and batch-delete
 * methods declare the checked NoSuchMethodException, so callers of those must catch or rethrow it.
 * The interface also inherits the configuration contract of IBaseConfig.
 */
package com.v2.cldevicedata.protocol;

import com.v2.cldevicedata.CLRegionCallback;
import com.v2.cldevicedata.CLXTimeSection;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IBaseConfig;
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

import java.util.List;

public interface IDeviceData extends IBaseConfig {

    /**
     * Unlike the other operations, reports its outcome synchronously as a boolean instead of
     * through a callback.
     */
    boolean setDeviceDataParams(String appId, String secretKey);

    void getFileList(String account, long time, int devicenum, CLRegionCallback<GetClipFileListResult> callback);

    /**
     * 查询录制事件快照
     *
     * @param account  账号
     * @param category 视频事件类型
     * @param pageSize 每页数量
     */

    void getRecentEvents(String account, String category, int pageSize, String pageIndex, CLRegionCallback<GetRecentEventListResult> callback);

    /**
     * NoSuchMethodException is checked, so callers must handle it even though only a callback is
     * passed.
     */
    void checkNewAlbum(CLCallback<CheckNewAlbumResult> clCallback) throws NoSuchMethodException;

    /**
     * Identifies the file by channel, a start time as long and a rate string; compare renameFile,
     * which takes the start time as a String.
     */
    void deleteFile(String account, String channel, long stime, String rate, CLCallback<CloudRequestResult> callback);

    void renameFile(String account, String channel, String stime, String newName, CLCallback<CloudRequestResult> callback);

    void getImageList(String account, int count, long startTime, long endTime, CLRegionCallback<GetImageListResult> callback);

    /**
     * Takes the album time range as long values, whereas deleteAlbumPicList takes its range as
     * Strings, so callers must convert accordingly.
     */
    void deleteAlbum(String account, String collect_name, long start_time, long end_time, CLCallback<CloudRequestResult> callback) throws NoSuchMethodException;

    void renameAlbumPic(String account, String collect_name, String old_name, String new_name, CLCallback<CloudRequestResult> callback) throws NoSuchMethodException;

    /**
     * Deletes several pictures of one album in a single call, naming them in delete_names.
     */
    void deleteAlbumPicList(String account, String collect_name, List<String> delete_names, String start_time, String end_time, CLCallback<CloudRequestResult> callback) throws NoSuchMethodException;

    void getAlbumList(String account, long start_time, long end_time, CLRegionCallback<GetAlbumListResult> callback) throws NoSuchMethodException;

    void getAlbumPicList(String account, String collect_name, long start_time, long end_time, CLCallback<GetAlbumPicListResult> callback) throws NoSuchMethodException;

    void collectAlbum(String account, String channel, long start_time, long end_time, CLCallback<CollectAlbumResult> callback) throws NoSuchMethodException;

    /**
     * 获取timeline区间视频数据
     *
     * @param account    账号
     * @param channel    通道号
     * @param sectiondate 日期
     * @param nType      区间类型
     */
    void getTimelineSectionList(String account, String channel, String sectiondate, CLXTimeSection nType, long offsettime, int pagenum, String timeline,
                              String request_type, CLRegionCallback<GetTimelineDataListResult> callback);

    /**
     * 获取timelineEvent
     *
     * @param account    账号
     * @param category   视频事件类型
     * @param pageIndex  页码
     * @param timeline   通道号
     * @param sectiondate 日期
     */
    void getTimelineEventList(int recordtype, boolean recordBackup, String account, String category, CLXTimeSection nType, int pagenum,
                            long offsettime, boolean iFilerImg, String timeline, String sectiondate, String orderby, String pageIndex, String category_driverbehaviour,CLRegionCallback<GetTimelineDataListResult> callback);


    /**
     * Removes one event, identified by id, type and date plus a long begin time, as opposed to
     * deleteTimelineEvents, which takes a list of EventInfo.
     */
    void deleteTimelineEvent(String account, String id, String type, String date, long beginTime, CLCallback<CloudRequestResult> callback);

    /**
     * timeline删除区间
     *
     * @param account     账号
     * @param timeline    通道号
     * @param positivetiem 日期
     * @param callback    回调
     */
    void deleteTimelineSection(String account, String timeline, boolean isWait, long positivetiem, long del_stime, CLCallback<CloudRequestResult> callback);


    /**
     * Passes the app key and token as arguments, unlike the album and timeline methods, which take
     * only account data.
     */
    void getFileInfo(String appKey, String account, String name, long time, boolean hd, String token, CLCallback<CloudFileInfo> callback);

    void getClipStorage(String apiKey, CLCallback<ClipStorageResult> callback);

    void getClipSum(String apikey, CLCallback<ClipSumResult> callback);

    /**
     * @param apikey   appId
     * @param account  云账号
     */
    void getSectionSummary(String apikey, String account, CLRegionCallback<GetSectionSummaryResult> callback);


    /**
     * The section kind is a plain int here and in getFrSummary, whereas the timeline list methods
     * take a CLXTimeSection.
     */
    void getEventSummary(String apikey, int nType, CLRegionCallback<GetEventSummaryResult> callback);


    void getFrSummary(String apikey, int nType, CLRegionCallback<GetFrSummaryResult> callback);

    /**
     * Delivers the summary to the callback as a raw String rather than a parsed result model.
     */
    void getSetionSummaryV2(String apikey, String account, int nType, CLRegionCallback<String> callback);


    /**
     * 获取缩略图
     */
    void getEventThumnailUrl(String apikey, String fileName, long time, CLCallback<String> callback);


    /**
     * Declares both a TimelineRegionResult return value and a callback of the same type.
     */
    TimelineRegionResult getRegionList(String account, String clientId, CLCallback<TimelineRegionResult> callback);

    /**
     * This and the next two methods return a URL String synchronously and need no callback.
     */
    String getImageUrl(String appKey, String account, String name);

    String getRawUrl(String appKey, String account, String fileName, String encryptType);

    String getThumbnailUrl(String appKey, String account, String name);

    /**
     * The result callback is named subscriberFactory but is a CLRegionCallback like the others;
     * clipType, the time range, the account and the flags describe the clip request.
     */
    void makeClip(int clipType, String apiKey, long beginTime, long endTime, boolean descrypt, String account, boolean addTagCloudRecorder,
                CLRegionCallback<TimelineClipResult> subscriberFactory);


    /**
     * Batch counterpart of deleteTimelineEvent, taking the events to remove as a list of EventInfo
     * and declaring the checked NoSuchMethodException.
     */
    void deleteTimelineEvents(String appKey, List<EventInfo> wantDeleteData, CLRegionCallback<CloudRequestResult> callback) throws NoSuchMethodException;
}

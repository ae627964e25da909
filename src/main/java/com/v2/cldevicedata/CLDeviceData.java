/*
 * Implements IDeviceData with bodies that do no work. The boolean methods return false, and the
 * methods returning a String or a TimelineRegionResult return null. Every void method returns at
 * once, without reading its arguments or invoking its callback. No state is kept between calls, so
 * call order does not matter. Callers that wait on a callback from this class to continue receive
 * nothing.
 */
package com.v2.cldevicedata;

import com.v2.cldevicedata.protocol.IDeviceData;
import com.v2.clhttpclient.api.interfaces.CLCallback;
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

public class CLDeviceData implements IDeviceData {

	@Override
	public boolean setDeviceDataParams(String uid, String uri) {
		// Returns false for every uid and uri, null and empty strings included.
		return false;
	}

	@Override
	public String getImageUrl(String uid, String path, String token) {
		// Returns null for any uid, path and token, so a caller building on the URL must handle
		// null; the thumbnail and raw URL methods below behave the same way.
		return null;
	}

	@Override
	public String getThumbnailUrl(String uid, String path, String token) {
		return null;
	}

	@Override
	public String getRawUrl(String uid, String path, String token, String clipId) {
		return null;
	}

    /**
     * Accepts the paging arguments and the CLXTimeSection region but reads none of them and never
     * invokes callback, so a caller waiting on it gets no result.
     */
    @Override
    public void getTimelineEventList(int chunkSize, boolean useMysql, String userToken, String serviceCode, CLXTimeSection targetRegion,
            int limit, long lastTime, boolean onlyFavoutied, String eventType, String startPageToken, String cloudType, String prefix,
            String eventId, CLRegionCallback<GetTimelineDataListResult> callback) {
        
    }

	@Override
	public void getTimelineSectionList(String userToken, String serviceCode, String cloudType, CLXTimeSection targetRegion, long lastTime,
			int limit, String cropResolution, String eventId, CLRegionCallback<GetTimelineDataListResult> callback) {
		
	}

	/**
	 * Takes a plain CLCallback rather than the CLRegionCallback used by the timeline methods, and
	 * likewise never calls it.
	 */
	@Override
	public void getClipStorage(String cloudType, CLCallback<ClipStorageResult> callback) {
		
	}

	@Override
	public void getSectionSummary(String token, String cloudType, CLRegionCallback<GetSectionSummaryResult> callback) {
		
	}

	@Override
	public void getSetionSummaryV2(String token, String cloudType, int type, CLRegionCallback<String> callback) {
		
	}

	@Override
	public void getClipSum(String cloudType, CLCallback<ClipSumResult> callback) {
		
	}

	@Override
	public void getFrSummary(String cloudType, int type, CLRegionCallback<GetFrSummaryResult> callback) {
		
	}

	@Override
	public void getEventSummary(String cloudType, int type, CLRegionCallback<GetEventSummaryResult> callback) {
		
	}

	@Override
	public void getImageList(String token, int type, long timestamp, long duration,
			CLRegionCallback<GetImageListResult> callback) {
		
	}

	@Override
	public void getRecentEvents(String eventId, String cloudType, int type, String cameraName,
			CLRegionCallback<GetRecentEventListResult> callback) {
		
	}

	@Override
	public void getFileList(String origin, long timestamp, int type, CLRegionCallback<GetClipFileListResult> callback) {
		
	}

	/**
	 * timestamp is an int here while timezoneOffset and period are long; none of them is read, and
	 * callback is not invoked.
	 */
	@Override
	public void makeClip(int timestamp, String userToken, long timezoneOffset, long period, boolean eventId,
			String cloudType, boolean retry, CLRegionCallback<TimelineClipResult> callback) {
		
	}

	/**
	 * Delivers its String through a callback instead of a return value as the URL getters above
	 * do, but the callback is never called here.
	 */
	@Override
	public void getEventThumnailUrl(String userToken, String cloudType, long timestamp, CLCallback<String> callback) {
		
	}

	@Override
	public void deleteFile(String origin, String cloudType, long fileSystemId, String cameraName,
			CLCallback<CloudRequestResult> callback) {
		
	}

	@Override
	public void deleteTimelineEvent(String device, String userToken, String cloudType, String uid, long timestamp,
			CLCallback<CloudRequestResult> callback) {
		
	}

	/**
	 * The throws NoSuchMethodException clause is part of the signature, so callers must catch or
	 * declare it even though this body never throws.
	 */
	@Override
	public void deleteTimelineEvents(String userToken, List<EventInfo> events, CLRegionCallback<CloudRequestResult> callback)
            throws NoSuchMethodException {
		
	}

    @Override
    public void deleteTimelineSection(String deviceId, String cloudType, boolean enableIndexing, long startTime, long endTime,
            CLCallback<CloudRequestResult> callback) {
        
    }


	/**
	 * Like the other album methods that declare NoSuchMethodException, this one returns
	 * immediately and never calls callback.
	 */
	@Override
	public void getAlbumList(String userToken, long timeStamp, long deviceId, CLRegionCallback<GetAlbumListResult> callback)
            throws NoSuchMethodException {
		
	}

	@Override
	public void getAlbumPicList(String userToken, String cloudType, long timeStamp, long deviceId,
			CLCallback<GetAlbumPicListResult> callback) throws NoSuchMethodException {
		
	}

	@Override
	public void deleteAlbumPicList(String userToken, String panoramaId, List<String> photoArray, String albumName,
			String cloudType, CLCallback<CloudRequestResult> callback) throws NoSuchMethodException {
		
	}

	@Override
	public void renameAlbumPic(String userToken, String panoramaInfo, String albumNumber, String newName,
			CLCallback<CloudRequestResult> callback) throws NoSuchMethodException {
		
	}

	@Override
	public void checkNewAlbum(CLCallback<CheckNewAlbumResult> callback) {
		
	}

	@Override
	public void collectAlbum(String userToken, String panoramaId, long deviceId, long timestamp,
			CLCallback<CollectAlbumResult> callback) throws NoSuchMethodException {
		
	}

	@Override
	public void deleteAlbum(String userToken, String panoramaId, long deviceId, long timestamp,
			CLCallback<CloudRequestResult> callback) throws NoSuchMethodException {
		
	}

    /**
     * Unlike the other callback methods this one also has a return value; it returns null and
     * leaves callback uncalled, so neither path carries a TimelineRegionResult.
     */
    @Override
    public TimelineRegionResult getRegionList(String userToken, String cloudType, CLCallback<TimelineRegionResult> callback) {
        return null;
    }

	@Override
	public void renameFile(String origin, String cloudType, String cameraName, String nickname,
			CLCallback<CloudRequestResult> callback) {
		
	}

	@Override
	public void getFileInfo(String origin, String cloudType, String cameraName, long fileSystemId, boolean exifInfo,
			String nickname, CLCallback<CloudFileInfo> callback) {
		
	}

	/**
	 * Accepts any key and value and returns false without storing anything, so a later call sees
	 * no effect of an earlier one.
	 */
	@Override
	public boolean setConfig(String key, String value) {
		return false;
	}

}

/*
 * Routes a device's cloud-storage requests to the server for each region the device has been
 * stored in. These requests cover timelines, events, clips, images, albums and summaries. Most
 * public methods post work to ThreadManager. There they get the device's region list, from the
 * static regionMap cache or from the server on a miss. They pick the regions that overlap the
 * requested time range and make one blocking mCdn request per region. Pages are reported through
 * onDataChanged and finished with onDataComplete or onDataError. Paged endpoints keep requesting
 * while the server reports more data and the callback's isContinue allows it. The private
 * region-selection helpers are synchronized on the instance, so background tasks from one instance
 * run their region lookups one at a time.
 */
package com.v2.cldevicedata.impl;

import android.text.TextUtils;
import android.util.Log;

import com.v2.cldevicedata.CLRegionCallback;
import com.v2.cldevicedata.CLXTimeSection;
import com.v2.cldevicedata.TimelineInterval;
import com.v2.cldevicedata.protocol.IDeviceData;
import com.v2.clhttpclient.CloudManager;
import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.impl.device.Cdn;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IBaseConfig;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.CheckNewAlbumResult;
import com.v2.clhttpclient.api.model.ClipStorageResult;
import com.v2.clhttpclient.api.model.ClipStorageUsedTime;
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
import com.v2.clhttpclient.api.model.GetTimelineEventListV5Result;
import com.v2.clhttpclient.api.model.GetTimelineSectionListV3Result;
import com.v2.clhttpclient.api.model.RecentDeviceList;
import com.v2.clhttpclient.api.model.RegionInfo;
import com.v2.clhttpclient.api.model.SectionInfo;
import com.v2.clhttpclient.api.model.SummaryResult;
import com.v2.clhttpclient.api.model.TimelineClipResult;
import com.v2.clhttpclient.api.model.TimelineRegionResult;
import com.v2.clhttpclient.api.model.util.FormatUtil;
import com.v2.clhttpclient.api.model.util.SectionUtil;
import com.v2.clhttpclient.api.protocol.device.ICdn;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.common.utils.ThreadManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as IBaseConfig: setConfig forwards to mCdn, and getCommonParams builds the
 * client_id/token body that requests use.
 */
public class NewDeviceData extends BaseRequestWrapper implements IDeviceData, IBaseConfig {
	public static final String TAG = "NewDeviceData";
	/**
	 * Built once in the constructor from the same DNS and configuration this object keeps. Every
	 * server call below goes through it, so replacing it changes the target of all requests.
	 */
	public ICdn mCdn;

	// 每个设备单独保存Region列表
	public static Map<String, List<RegionInfo>> regionMap = new ConcurrentHashMap<>();


	/**
	 * Stores dns and config in the inherited mDns and mConfig fields. supplyDownloadUrl later
	 * reads product_key and product_secret from that config.
	 */
	public NewDeviceData(IDns dns, BaseConfiguration config) {
		// Hands the static region cache to CloudManager. Every instance passes the same map
		// object, so all instances share one cache.
		CloudManager.getInstance().setRegionMap(regionMap);
		this.mCdn = Cdn.createRequest(dns, config);
		this.mDns = dns;
		mConfig = config;
	}

	/**
	 * Empties the whole cache. The next getRegionListSync call for any device then goes back to
	 * the server.
	 */
	public static void clearRegionCache() {
		regionMap.clear();
	}

	/**
	 * Evicts one device. Only that device's next lookup refetches. A device id that is not cached
	 * is a no-op.
	 */
	public static void clearRegionCache(String deviceId) {
		regionMap.remove(deviceId);
	}

	/**
	 * Returns the live static map rather than a copy, so callers that modify it change the cache
	 * every instance reads.
	 */
	public static Map<String, List<RegionInfo>> getRegionMap() {
		return regionMap;
	}


	/**
	 * Region selector used when getTimelineSectionList gets gbFlag "false". It always returns a
	 * list of at most one region, or null when the range is invalid or no regions exist. Unlike
	 * getSelectRegionList, it sets the region start to the requested start without clamping it to
	 * the region's own start.
	 */
	private synchronized List<RegionInfo> getGbSelectRegionList(final String deviceId, final long start,
                                                                final long end) {

		// GB device select region
		if (start >= end && end != -1) {
			CLLog.e(TAG, String.format("getGbSelectRegionList, input start end time illegal, start=[%s], end=[%s]",
                    start, end));
			return null;
		} else {
			// Fetches straight from the server through getRegionListSyncForSDCard and never reads
			// or fills regionMap. This path therefore always sees the server's current list.
			List<RegionInfo> regionList = getRegionListSyncForSDCard(deviceId);
			if (regionList == null || regionList.isEmpty()) {
				CLLog.e(TAG, "getGbSelectRegionList, region list is null");
				return null;
			} else {
				List<RegionInfo> selectRegionList = new ArrayList<>();
				// An end of -1 means up to now. The first region is copied, and its window is set
				// to [start, current time].
				if (end == -1) {
					RegionInfo tmpRegion = regionList.get(0).clone();
					tmpRegion.setStart_time(start);
					tmpRegion.setEnd_time(System.currentTimeMillis());
					selectRegionList.add(tmpRegion);
					CLLog.d(TAG, String.format("getGbSelectRegionList, only one region = [%s], end = %s",
                            tmpRegion.toString(), end));
					return selectRegionList;
				} else {
					// With one region, the copy takes the requested start. Its end is narrowed to
					// the requested end only when that end lies within the region.
					if (regionList.size() == 1) {
						RegionInfo tmpRegion = regionList.get(0);
						RegionInfo region = tmpRegion.clone();
						region.setStart_time(start);

						if (end <= tmpRegion.getEnd_time()) {
							region.setEnd_time(end);
						}

						// A region end of 0 or -1 marks an open region. Any positive end after the
						// region's start is accepted as is. Example: region [100, 0] with end 500
						// gives end 500, because the first check (500 <= 0) failed.
						if (tmpRegion.getEnd_time() == 0 || tmpRegion.getEnd_time() == -1) {
							if (end > 0 && end > tmpRegion.getStart_time()) {
								region.setEnd_time(end);
							}
						}
						selectRegionList.add(region);
						CLLog.d(TAG, String.format("getGbSelectRegionList, only one region = [%s], end = %s",
								region.toString(), end));
						return selectRegionList;
					}
					// With several regions, the one with the largest start time is picked, and the
					// first one wins on ties. Because maxStart begins at 0, index 0 is kept when
					// no start time is positive.
					int latestIndex = 0;
					long maxStart = 0;
					for (int i = 0; i < regionList.size(); i++) {
						RegionInfo info = regionList.get(i);
						long region_start = info.getStart_time();
						if (region_start > maxStart) {
							maxStart = region_start;
							latestIndex = i;
						}
					}
					RegionInfo tmpRegion = regionList.get(latestIndex);
					// The picked entry itself gets the requested start, without a clone. Its end
					// time is left as the server sent it.
					tmpRegion.setStart_time(start);
					selectRegionList.add(tmpRegion);
					return selectRegionList;
				}
			}
		}
	}

    /**
     * Splits [start, end] into per-region windows using the cached region list. The list is
     * treated as newest first: index 0 is the latest region and the last index the oldest. Returns
     * null for an invalid range, a missing list, or a range that cannot be placed in any region.
     */
    private synchronized List<RegionInfo> getSelectRegionList(String deviceId, long start, long end) {
        // An end of -1 means open-ended, so only a finite end has to be after start.
        if (start >= end && end != -1) {
            CLLog.e(TAG, String.format("getSelectRegionList, input start end time illegal, start=[%s], end=[%s]",
                    start, end));
            return null;
        }

        // Goes through the cache, so a stale list is used until clearRegionCache evicts it.
        List<RegionInfo> regionList = getRegionListSync(deviceId);
        if (regionList == null || regionList.isEmpty()) {
            CLLog.e(TAG, "getSelectRegionList, region list is null");
            return null;
        }

        // filter regionList between start-end
        List<RegionInfo> filterRegionMap = new ArrayList<>();

        // For an open end, the newest region is copied with its end set to now. Its own start time
        // is kept and the requested start is ignored.
        if (end == -1) {
            RegionInfo region = regionList.get(0).clone();
            region.setEnd_time(System.currentTimeMillis());
            filterRegionMap.add(region);
            CLLog.d(TAG, String.format("getSelectRegionList, only one region = [%s], end = %s", region.toString(), end));

        } else if (regionList.size() == 1) {
            // Single region: the region's bounds are narrowed toward the request but never widened
            // past its start. Example: region [100, 1000] with request [50, 400] gives [100, 400].
            RegionInfo tmpRegion = regionList.get(0);
            RegionInfo region = tmpRegion.clone();
            // A requested start earlier than the region's start keeps the region's start.
            if(start >= tmpRegion.getStart_time()) {
                region.setStart_time(start);
            }

            if (end <= tmpRegion.getEnd_time()) {
                region.setEnd_time(end);
            }

            // Open regions (end 0 or -1) accept any positive requested end after their start,
            // since the check above cannot compare against them.
            if (tmpRegion.getEnd_time() == 0 || tmpRegion.getEnd_time() == -1) {
                if (end > 0 && end > tmpRegion.getStart_time()) {
                    region.setEnd_time(end);
                }
            }
            filterRegionMap.add(region);
            CLLog.d(TAG, String.format("getSelectRegionList, only one region = [%s], end = %s", region.toString(), end));
        } else {
            // Clamps start up to the oldest region's start, so a start before all recorded regions
            // still finds a start region.
            int lastIndex = regionList.size() - 1;
            if (start < regionList.get(lastIndex).getStart_time()) {
                start = regionList.get(lastIndex).getStart_time();
            }

            // end time is not allowed to be later than now
            long currentTime = System.currentTimeMillis();
            // Clamps end down to now, so the end search can match a newest region whose end is 0,
            // which is treated as now.
            if (end > currentTime) {
                end = currentTime;
            }

            // Scans from newest to oldest and takes the first region whose (start, end] holds end.
            // It stays negative when nothing matches, which leads to the null return below.
            int endIndex = -2;
            for (int i = 0; i < regionList.size(); i++) {
                RegionInfo info = regionList.get(i);
                long region_start = info.getStart_time();
                long region_end = info.getEnd_time();
                // An end time of 0 marks the ongoing region, so it is treated as open until the
                // current time.
                if (region_end == 0) {
                    region_end = System.currentTimeMillis();
                }
                if (end > region_start && end <= region_end) {
                    endIndex = i;
                    break;
                }
            }
            // Scans from oldest to newest and takes the first region whose [start, end) holds
            // start. The start is inclusive and the end exclusive, unlike the end search.
            int startIndex = -1;
            for (int i = regionList.size() - 1; i >= 0; i--) {
                RegionInfo info = regionList.get(i);
                long region_start = info.getStart_time();
                long region_end = info.getEnd_time();
                if (region_end == 0) {
                    region_end = System.currentTimeMillis();
                }
                // Example: regions 0:[1000, 0], 1:[500, 1000], 2:[100, 500], with start 300 and
                // end clamped to now. startIndex is 2 and endIndex is 0.
                if (start >= region_start && start < region_end) {
                    startIndex = i;
                    break;
                }
            }
            // If either bound falls in a gap between regions, the whole request is rejected
            // instead of being trimmed.
            if (startIndex < 0 || endIndex < 0) {
                return null;
            } else {
                // Both bounds in one region give a single new RegionInfo carrying that region's
                // servers and exactly [start, end].
                if (startIndex == endIndex) {
                    String cds_url = regionList.get(startIndex).getCds_url();
                    String region_name = regionList.get(startIndex).getRegion();
                    String visUrl = regionList.get(startIndex).getVis_gateway();
                    String trafficPackage = regionList.get(startIndex).getTraffic_package();
                    filterRegionMap.add(new RegionInfo(region_name, cds_url, visUrl, trafficPackage,
                            start, end));
                } else if (startIndex > endIndex) {
                    // Walks the list from the newest index to the oldest. With the example above
                    // it yields region 0 as [1000, end], region 1 as [500, 1000] and region 2 as
                    // [300, 500]. When startIndex is below endIndex, nothing is added and the list
                    // returns empty.
                    for (int i = endIndex; i <= startIndex; i++) {
                        // The oldest region in the span starts at the requested start and runs to
                        // its own end.
                        if(i == startIndex) {
                            long tmp_end = regionList.get(i).getEnd_time();
                            String cds_url = regionList.get(i).getCds_url();
                            String visUrl = regionList.get(startIndex).getVis_gateway();
                            String region_name = regionList.get(i).getRegion();
                            String trafficPackage = regionList.get(i).getTraffic_package();
                            filterRegionMap.add(new RegionInfo(region_name, cds_url, visUrl, trafficPackage,
                                    start, tmp_end));
                        } else if(i == endIndex) {
                            long region_start = regionList.get(i).getStart_time();
                            String cds_url = regionList.get(i).getCds_url();
                            String visUrl = regionList.get(i).getVis_gateway();
                            String region_name = regionList.get(i).getRegion();
                            String trafficPackage = regionList.get(i).getTraffic_package();
                            filterRegionMap.add(new RegionInfo(region_name, cds_url, visUrl, trafficPackage,
                                    region_start, end));
                        } else {
                            long region_start = regionList.get(i).getStart_time();
                            long tmp_end = regionList.get(i).getEnd_time();
                            String cds_url = regionList.get(i).getCds_url();
                            String visUrl = regionList.get(i).getVis_gateway();
                            String region_name = regionList.get(i).getRegion();
                            String trafficPackage = regionList.get(i).getTraffic_package();
                            filterRegionMap.add(new RegionInfo(region_name, cds_url, visUrl, trafficPackage,
                                    region_start, tmp_end));
                        }

                    }
                }
                // The returned list holds new RegionInfo objects in every branch here, so callers
                // can change them without touching the cache.
                return filterRegionMap;

            }

        }
        return filterRegionMap;


    }

	/**
	 * Read-through cache for a device's region list. It returns the cached list when that list is
	 * present and non-empty, and otherwise makes one blocking server call. An empty or null device
	 * id returns null without a request.
	 */
	private synchronized List<RegionInfo> getRegionListSync(final String device) {
		if (TextUtils.isEmpty(device)) {
			CLLog.d(TAG, "getRegionListSync device is:" + device);
			return null;
		}
		// The null check on regionMap guards the static field. A cached empty list counts the same
		// as a missing entry, so it triggers a refetch.
		boolean contained = regionMap != null && regionMap.containsKey(device);
		List<RegionInfo> regionList = null;
		boolean isEmpty = true;
		if (contained) {
			regionList = regionMap.get(device);
			isEmpty = regionList == null || regionList.isEmpty();
		}
		// Builds the log text only for a non-empty list. logRegionList joins entries with no
		// separator.
		String regionListLog = isEmpty ? "" : logRegionList(regionList);
		CLLog.d(TAG, String.format("getRegionListSync from cache:%s,contained:%s,isEmpty:%s,regionList:%s",
				device, contained, isEmpty, regionListLog));
		if (isEmpty) {
			// A blocking call: the null callback makes mCdn return the result directly, and that
			// is what this method uses.
			TimelineRegionResult result = mCdn.getRegionList(device, "", null);
			if (result != null && result.getData() != null) {
				regionList = result.getData().getRegionList();
				// Only non-empty lists are cached. An empty server answer is returned but asked
				// for again on the next call.
				if (regionList != null && !regionList.isEmpty()) {
					regionMap.put(device, regionList);
				}
				regionListLog = logRegionList(regionList);
			}
			CLLog.d(TAG, String.format("getRegionListSync from server:%s,isEmpty:%s,regionList:%s",
                    device, result == null || result.getData() == null, regionListLog));
		}
		return regionList;
	}

	/**
	 * The same server fetch as getRegionListSync, but it neither reads nor writes regionMap. It
	 * returns null when the device id is empty or the response has no data.
	 */
	private synchronized List<RegionInfo> getRegionListSyncForSDCard(final String device) {
		if (TextUtils.isEmpty(device)) {
			CLLog.d(TAG, "getRegionListSync device is:" + device);
			return null;
		}
		List<RegionInfo> regionList = null;
		TimelineRegionResult result = mCdn.getRegionList(device, "", null);
		if (result != null && result.getData() != null) {
			regionList = result.getData().getRegionList();

		}

		return regionList;
	}

	/**
	 * @param deviceId
	 *            device id.
	 * @param info
	 *            region or cds_url.
	 * @param isGB
	 *            not used.
	 * @return the region whose region or cds_url matches info, or null.
	 */
	private RegionInfo getSelectRegionList(final String deviceId, final String info, boolean isGB) {
		// Needs both a device id and a region name or CDS URL to match against.
		if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(info)) {
			CLLog.e(TAG, "abbreviation is null");
			return null;
		}
		// Uses the cached list, so the region named by a file's abbreviation must exist in it.
		List<RegionInfo> regionList = getRegionListSync(deviceId);
		if (regionList == null || regionList.isEmpty()) {
			CLLog.d(TAG, "getSelectRegionList, region list is null");
			return null;
		}
		// Returns the first entry in list order whose region name or CDS URL equals info, ignoring
		// case. The region name is checked before the URL for each entry.
		for (RegionInfo regionInfo : regionList) {
			if (info.equalsIgnoreCase(regionInfo.getRegion())) {
				return regionInfo;
			} else if (info.equalsIgnoreCase(regionInfo.getCds_url())) {
				return regionInfo;
			}
		}
		return null;
	}

	/**
	 * Case-insensitive membership test that also handles nulls: a null element matches only a null
	 * value.
	 */
	private static boolean containsIgnoreCase(List<String> list, String value) {
		for (String s : list) {
			if (s == null ? value == null : s.equalsIgnoreCase(value)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Concatenates each region's toString with no separator. Returns null for a null list and an
	 * empty string for an empty one.
	 */
	private String logRegionList(List<RegionInfo> regionList) {
		if (regionList == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (RegionInfo region : regionList) {
			sb.append(region.toString());
		}
		return sb.toString();
	}

	/**
	 * Copies page metadata from result and sets downloadServer to the given CDS URL. Each image is
	 * rebuilt with a download URL made from the product key, product secret, device id, server and
	 * image id. The input result is left as it is.
	 */
	private GetImageListResult supplyDownloadUrl(GetImageListResult result, String downloadServer) {
		GetImageListResult data = new GetImageListResult();
		// A null result gives null, and the object allocated above is discarded.
		if (result == null) {
			return null;
		}
		data.setCode(result.getCode());
		data.setError(result.getError());
		data.setDescription(result.getDescription());
		data.setDeviceId(result.getDeviceId());
		data.setHasMore(result.isHasMore());
		data.setPageSize(result.getPageSize());
		data.setDownloadServer(downloadServer);
		// When the page has no images, setImages is never called on the copy.
		List<GetImageListResult.ImageInfo> images = result.getImages();
		List<GetImageListResult.ImageInfo> imagesnew = new ArrayList<>();
		if (images != null && images.size() > 0) {
			for (GetImageListResult.ImageInfo imageInfo : images) {
				GetImageListResult.ImageInfo imageInfoNew = new GetImageListResult.ImageInfo();
				// product_key and product_secret are read from the configuration on every image,
				// not once per page.
				imageInfoNew.setDownloadUrl(FormatUtil.getDownloadPhotoUrl((String) mConfig.getValue("product_key"),
						(String) mConfig.getValue("product_secret"), result.getDeviceId(), downloadServer,
						imageInfo.getId()));
				imageInfoNew.setFileTime(imageInfo.getFileTime());
				imageInfoNew.setId(imageInfo.getId());
				imageInfoNew.setName(imageInfo.getName());
				imagesnew.add(imageInfoNew);
			}
			data.setImages(imagesnew);
		}
		return data;
	}

	/**
	 * Forwards to mCdn, so its settings change rather than this object's.
	 */
	@Override
	public boolean setConfig(String key, String value) {
		return mCdn.setConfig(key, value);
	}

	/**
	 * Builds the common request body from config. client_id comes from product_key and token from
	 * config's token. A null config gives an empty JSONObject.
	 */
	@Override
	public JSONObject getCommonParams(BaseConfiguration config) {
		JSONObject jsonObject = new JSONObject();
		if (null != config) {
			try {
				jsonObject.put("client_id", config.getValue("product_key"));
				jsonObject.put("token", config.getValue("token"));
				// mDeviceConfig is the inherited per-device configuration. A non-empty device
				// token replaces the account token set just above.
				if(mDeviceConfig != null){
					String deviceToken = (String) mDeviceConfig.getValue("token");
					if(!TextUtils.isEmpty(deviceToken)) {
						// device token overrides the configured one
						jsonObject.put("token", deviceToken);
					}
				}

			} catch (JSONException e) {
				// A JSONException is logged and swallowed, so the caller receives whatever fields
				// were added before the failure.
				e.printStackTrace();
				CLLog.i(TAG, "getCommonParams error", e);
			}
		}
		return jsonObject;
	}

	@Override
	public boolean setDeviceDataParams(final String device, final String name) {
		return mCdn.setDeviceDataParams(device, name);
	}

	@Override
	public String getThumbnailUrl(String deviceId, String fileId, String abbreviation) {
		return mCdn.getThumbnailUrl(deviceId, fileId, abbreviation);
	}

	/**
	 * The raw-file URL comes from the V6 play-URL builder in mCdn.
	 */
	@Override
	public String getRawUrl(String deviceID, String channelId, String fileId, String abbreviation) {
		return mCdn.getPlayUrlV6(deviceID, channelId, fileId, abbreviation);
	}

	@Override
	public TimelineRegionResult getRegionList(String deviceId, String projectId, CLCallback<TimelineRegionResult> clCallback) {
		return mCdn.getRegionList(deviceId, projectId, clCallback);
	}

	@Override
	public String getImageUrl(String deviceId, String fileId, String abbreviation) {
		return mCdn.getPhotoUrl(deviceId, fileId, abbreviation);
	}

	/**
	 * Makes one clip request per selected region and trims each one to that region's window. Runs
	 * on ThreadManager, and all callbacks arrive on that worker thread.
	 */
	@Override
	public void makeClip(final int channelId, final String deviceId, final long startTime, final long endTime,
			final boolean syncFlag, final String title, final boolean hightlightFlag,
			final CLRegionCallback<TimelineClipResult> clCallback) {
		ThreadManager.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				// Uses the cached region selector. An open end of -1 selects only the newest
				// region up to now.
				List<RegionInfo> regionLs = getSelectRegionList(deviceId, startTime, endTime);
				if (regionLs != null && regionLs.size() > 0) {
					for (RegionInfo region : regionLs) {
						// Intersects the requested range with the region's bounds. Example:
						// request [300, 1200] on region [500, 1000] sends [500, 1000].
						long start = startTime > region.getStart_time() ? startTime : region.getStart_time();
						long end = endTime < region.getEnd_time() ? endTime : region.getEnd_time();
						TimelineClipResult result = mCdn.makeClipNew(channelId, deviceId, start, end, syncFlag, title, hightlightFlag, region.getCds_url(), null);
						// The first null response reports onDataError(-1) and ends the task.
						// onDataComplete is not sent in that case, and later regions are not
						// requested.
						if (result == null) {
							if (clCallback != null) {
								clCallback.onDataError(-1);
							}
							CLLog.e(TAG, "result is null");
							return;
						} else {
							if (clCallback != null) {
								clCallback.onDataChanged(result);
							}
						}
					}
					// Completion reports the original requested range, not the trimmed region
					// ranges.
					if (clCallback != null) {
						clCallback.onDataComplete(startTime, endTime);
					}
				} else {
					if (clCallback != null) {
						clCallback.onDataError(-1);
						CLLog.e(TAG, "Selected time not in regions");
					}
				}
			}
		});
	}

	/**
	 * Pages through clip files. Each page's last_clip_time becomes the cursor for the next
	 * request. No region is selected; mCdn is called with the device id only.
	 */
	@Override
	public void getFileList(final String deviceId, final long lastClipTime, final int pageSize,
			final CLRegionCallback<GetClipFileListResult> callback) {
		ThreadManager.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				boolean bErrorFile = false;
				// The first page is always requested, even when callback is null. Its result is
				// then discarded.
				GetClipFileListResult result = mCdn.getFileListNew(deviceId, lastClipTime, pageSize, null);
				if (callback != null) {
					if (result != null) {
						if (result.getCode() == 0) {
							callback.onDataChanged(result);
							// Paging continues only when the first page succeeded with code 0 and
							// the server reported has_more.
							boolean hasMore = result.getData() != null && result.getData().isHas_more();
							if (hasMore) {
								do {
									// isContinue is asked before each follow-up request, so the
									// caller can stop paging between pages.
									if (bErrorFile || !callback.isContinue()) {
										break;
									} else {
										// Uses the cursor from the most recent successful page,
										// because result is reassigned after each success.
										GetClipFileListResult tmp = mCdn.getFileListNew(deviceId,
                                                result.getData().getLast_clip_time(),
                                                pageSize, null);
										if (tmp != null) {
											// A non-zero code or a null page ends paging. The
											// failing result is kept for the error report below.
											if (tmp.getCode() != 0) {
												bErrorFile = true;
												result = tmp;
											} else {
												callback.onDataChanged(result = tmp);
												hasMore = result.getData() != null
														&& result.getData().isHas_more();
											}
										} else {
											bErrorFile = true;
											result = tmp;
										}
									}
								} while (hasMore);
							}
						} else {
							bErrorFile = true;
						}
					} else {
						bErrorFile = true;
					}
					// On error, the failing result (possibly null, or the first page when its code
					// was non-zero) is delivered first, then onDataError(-1), then
					// onDataComplete(-1, -1). A success sends only the completion.
					if (bErrorFile) {
						callback.onDataChanged(result);
						callback.onDataError(-1);
						callback.onDataComplete(-1, -1);
					} else {
						callback.onDataComplete(-1, -1);
					}
				}
			}
		});
	}

	/**
	 * Resolves the file's region from abbr (a region name or CDS URL in the cached list) and
	 * deletes the file on that region's CDS server. The outcome reaches callback through mCdn.
	 */
	@Override
	public void deleteFile(final String deviceId, final String fileId, final long version, final String abbr, final CLCallback<CloudRequestResult> callback) {
		ThreadManager.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				// The isGB argument has no effect on the lookup.
				RegionInfo info = getSelectRegionList(deviceId, abbr, false);
				if (info != null) {
					mCdn.deleteFileNew(fileId, version, info.getCds_url(), callback);
				} else {
					// When no region matches, a CloudFileInfo with code -1 and "get region failed"
					// is sent as the response. No request is made in that case.
					if (callback != null) {
						CloudFileInfo result = new CloudFileInfo();
						result.setCode(-1);
						result.setError("get region failed");
						result.setDescription("get region failed");
						callback.onResponse(result);
					}
				}
			}
		});
	}

	/**
	 * Same region resolution as deleteFile. The file info request then goes to the matching
	 * region's CDS URL with the given extra, version and useHttps flags.
	 */
	@Override
	public void getFileInfo(final String deviceId, final String fileId, final String extra, final long version,
			final boolean useHttps, final String abbr, final CLCallback<CloudFileInfo> callback) {
		ThreadManager.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				RegionInfo info = getSelectRegionList(deviceId, abbr, false);
				if (info != null) {
					mCdn.getFileInfoNew(fileId, extra, version, useHttps, info.getCds_url(), callback);
				} else {
					if (callback != null) {
						CloudFileInfo result = new CloudFileInfo();
						result.setCode(-1);
						result.setError("get region failed");
						result.setDescription("get region failed");
						callback.onResponse(result);
					}
				}
			}
		});
	}

	/**
	 * Runs on the caller's thread. The used-time response from mCdn is converted with
	 * toClipStorageResult before it is passed on.
	 */
	@Override
	public void getClipStorage(final String deviceId, final CLCallback<ClipStorageResult> callback) {
		mCdn.getClipStorageNew(deviceId, new CLCallback<ClipStorageUsedTime>() {

			@Override
			public void onResponse(ClipStorageUsedTime usedTime) {
				if (usedTime != null) {
					if (callback != null) {
						// A null response is passed on as null instead of being converted.
						callback.onResponse(usedTime.toClipStorageResult());
					}
				} else {
					callback.onResponse(null);
				}
			}
		});
	}

	/**
	 * Wraps the caller's callback, forwarding a non-null sum as is and a null response as null.
	 */
	@Override
	public void getClipSum(final String deviceId, final CLCallback<ClipSumResult> callback) {
		mCdn.getClipSum(deviceId, new CLCallback<ClipSumResult>() {

			@Override
			public void onResponse(ClipSumResult sumResult) {
				if (sumResult != null) {
					if (callback != null) {
						callback.onResponse(sumResult);
					}
				} else {
					callback.onResponse(null);
				}
			}
		});
	}

	/**
	 * Takes region from the caller and passes it to mCdn without looking it up in the region list.
	 * Only emptiness is checked.
	 */
	@Override
	public void renameFile(final String deviceId, final String fileId, final String name, final String region, final CLCallback<CloudRequestResult> callback) {
		ThreadManager.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				// An empty region answers with a code -1 "get region failed" result instead of
				// sending a request.
				if (!TextUtils.isEmpty(region)) {
					mCdn.renameFileNew(fileId, name, region, callback);
				} else {
					if (callback != null) {
						CloudFileInfo result = new CloudFileInfo();
						result.setCode(-1);
						result.setError("get region failed");
						result.setDescription("get region failed");
						callback.onResponse(result);
					}
				}
			}
		});
	}

	@Override
	public void checkNewAlbum(CLCallback<CheckNewAlbumResult> callback) {
		mCdn.checkNewAlbum(callback);
	}

	/**
	 * Requests the album list once per region selected for [startDate, endDate]. The dates decide
	 * only which regions are asked; each request carries the CDS URL and device id.
	 */
	@Override
	public void getAlbumList(final String deviceId, final long startDate, final long endDate,
			final CLRegionCallback<GetAlbumListResult> callback) {
		ThreadManager.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				// Same range rules as makeClip: a null or empty selection reports onDataError(-1)
				// with no completion.
				List<RegionInfo> regionLs = getSelectRegionList(deviceId, startDate, endDate);
				if (regionLs != null && regionLs.size() > 0) {
					for (RegionInfo region : regionLs) {
						// A null response from any region stops the loop and reports an error.
						// Results from earlier regions have already been delivered by then.
						GetAlbumListResult result = mCdn.getAlbumList(region.getCds_url(), deviceId, null);
						if (result == null) {
							if (callback != null) {
								callback.onDataError(-1);
							}
							CLLog.e(TAG, "result is null");
							return;
						}
						if (callback != null) {
							callback.onDataChanged(result);
						}
					}
					if (callback != null) {
						callback.onDataComplete(startDate, endDate);
					}
				} else {
					if (callback != null) {
						callback.onDataError(-1);
						CLLog.e(TAG, "Selected time not in regions");
					}
				}
			}
		});
	}

	/**
	 * Runs on the caller's thread and forwards straight to mCdn, with no region selection, unlike
	 * getAlbumList.
	 */
	@Override
	public void getAlbumPicList(final String deviceId, final String albumId, final long startDate, final long endDate,
			final CLCallback<GetAlbumPicListResult> callback) {
		mCdn.getAlbumPicList(deviceId, albumId, startDate, endDate, callback);
	}

	@Override
	public void collectAlbum(final String deviceId, final String albumId, final long startTime, final long endTime, final CLCallback<CollectAlbumResult> callback) {
		mCdn.collectAlbum(deviceId, albumId, startTime, endTime, callback);
	}

	@Override
	public void deleteAlbum(String albumId, String deviceId, long startDate, long endDate,
			CLCallback<CloudRequestResult> callback) {
		mCdn.deleteAlbum(albumId, deviceId, startDate, endDate, callback);
	}

	@Override
	public void renameAlbumPic(String abbreviation, String deviceId, String picId, String newName, CLCallback<CloudRequestResult> callback) {
		mCdn.renameAlbumPic(abbreviation, deviceId, picId, newName, callback);
	}

	@Override
	public void deleteAlbumPicList(String albumId, String deviceId, List<String> pictures, String pictureName, String token, CLCallback<CloudRequestResult> callback) {
		mCdn.deleteAlbumPicList(albumId, deviceId, pictures, pictureName, token, callback);
	}

	/**
	 * Loads timeline sections for each selected region and delivers one page per onDataChanged.
	 * Nothing is done when clCallback is null. Device ids containing "vis_" are served through the
	 * region's VIS gateway instead of its CDS URL.
	 */
	@Override
	public void getTimelineSectionList(final String channelId, final String deviceId, final String shareId,
			final CLXTimeSection timeSection, final long cursor, final int pageSize, final String checkPayment, final String gbFlag,
			final CLRegionCallback<GetTimelineDataListResult> clCallback) {
		if (clCallback == null) {
			return;
		}
		ThreadManager.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				List<RegionInfo> regionLs = null;
				// The string "false" picks the server-fresh single-region selector. Any other
				// value, including null, uses the cached range splitter.
				if("false".equals(gbFlag)){
					regionLs = getGbSelectRegionList(deviceId, timeSection.getStartTime(), timeSection.getEndTime());
				} else {
					regionLs = getSelectRegionList(deviceId, timeSection.getStartTime(), timeSection.getEndTime());
				}
				if (regionLs != null && regionLs.size() > 0) {
					for (RegionInfo region : regionLs) {
						GetTimelineDataListResult result = null;
						// Forward interval asks from the region start with an open end of -1.
						// Other intervals ask for the region's full [start, end].
						if (TimelineInterval.Timeline_Interval_Foward == timeSection.getInterval()) {
							GetTimelineSectionListV3Result resultV3 = null;
							// The gateway chosen here also becomes the downloadServer written onto
							// every returned section by convertToGetTimelineDataListResult.
							if(deviceId.contains("vis_")) {
								resultV3 = mCdn.getVisSectionList(region.getVis_gateway(), deviceId, region.getStart_time(), -1, null);
							} else {
								resultV3 = mCdn.getTimelineSectionListV3(region.getCds_url(), shareId, "", channelId, deviceId, region.getStart_time(), -1, checkPayment, gbFlag, null);
							}

							if(deviceId.contains("vis_")) {
								result = convertToGetTimelineDataListResult(resultV3, region.getVis_gateway());
							} else {
								result = convertToGetTimelineDataListResult(resultV3, region.getCds_url());
							}
						} else {
							GetTimelineSectionListV3Result resultV3 = null;
							if(deviceId.contains("vis_")) {
								resultV3 = mCdn.getVisSectionList(region.getVis_gateway(), deviceId, region.getStart_time(), region.getEnd_time(), null);
							} else {
								resultV3 = mCdn.getTimelineSectionListV3(region.getCds_url(), shareId, "", channelId, deviceId, region.getStart_time(), region.getEnd_time(), checkPayment, gbFlag, null);
							}
							if(deviceId.contains("vis_")) {
								result = convertToGetTimelineDataListResult(resultV3, region.getVis_gateway());
							} else {
								result = convertToGetTimelineDataListResult(resultV3, region.getCds_url());
							}
						}
						if (result == null) {
							if (clCallback != null) {
								clCallback.onDataError(-1);
							}
							return;
						} else {
							if (clCallback != null) {
								clCallback.onDataChanged(result);
							}
						}
						// Follow-up pages are fetched only when gbFlag is the string "true". With
						// any other flag, one page per region is delivered.
						while ("true".equals(gbFlag) && result.isHasMore() && clCallback.isContinue()) {
							GetTimelineSectionListV3Result resultV3 = null;
							// Forward paging restarts from the last page's start time with an open
							// end.
							if (TimelineInterval.Timeline_Interval_Foward == timeSection.getInterval()) {
								if(deviceId.contains("vis_")) {
									resultV3 = mCdn.getVisSectionList(region.getVis_gateway(), deviceId, result.getStartTime(), -1, null);
								} else {
									resultV3 = mCdn.getTimelineSectionListV3(region.getCds_url(), shareId, "", channelId, deviceId, result.getStartTime(), -1, checkPayment, gbFlag, null);
								}
								if(deviceId.contains("vis_")) {
									result = convertToGetTimelineDataListResult(resultV3, region.getVis_gateway());
								} else {
									result = convertToGetTimelineDataListResult(resultV3, region.getCds_url());
								}
							} else {
								// Backward paging needs the previous page's sections. An empty
								// page ends this region's paging without an error.
								List<SectionInfo> sectionInfos = result.getSections();
								if (sectionInfos == null || sectionInfos.size() == 0) {
									break;
								}
								// The oldest section, taken as the last entry, gives the new end
								// bound. The next page covers [region start, that section's
								// start].
								SectionInfo info = sectionInfos.get(sectionInfos.size() - 1);
								if(deviceId.contains("vis_")) {
									resultV3 = mCdn.getVisSectionList(region.getVis_gateway(), deviceId, region.getStart_time(), info.getStartTime(), null);
								} else {
									resultV3 = mCdn.getTimelineSectionListV3(region.getCds_url(), shareId, "", channelId, deviceId, region.getStart_time(), info.getStartTime(), checkPayment, gbFlag, null);
								}
								if(deviceId.contains("vis_")) {
									result = convertToGetTimelineDataListResult(resultV3, region.getVis_gateway());
								} else {
									result = convertToGetTimelineDataListResult(resultV3, region.getCds_url());
								}
							}
							if (result == null) {
								if (clCallback != null) {
									clCallback.onDataError(-1);
								}
								return;
							} else {
								if (clCallback != null) {
									clCallback.onDataChanged(result);
								}
							}
						}
					}
					// Completion is reported with the caller's time section after all regions, not
					// with the server's page bounds.
					if (clCallback != null) {
						clCallback.onDataComplete(timeSection.getStartTime(), timeSection.getEndTime());
					}
				} else {
					if (clCallback != null) {
						clCallback.onDataError(-1);
						CLLog.e(TAG, "Selected time not in regions");
					}
				}
			}
		});
	}

	/**
	 * Loads timeline events per selected region, with the same region selection and callback
	 * sequence as getTimelineSectionList. isInWhiteList picks the V4 endpoint, which returns
	 * GetTimelineDataListResult directly. Otherwise the V5 endpoint is used, and its result is
	 * converted to that type with the CDS URL as download server.
	 */
	@Override
	public void getTimelineEventList(final int channelId, final boolean filterResult, final String deviceId, final String shareId,
			final CLXTimeSection timeSection, final int pageSize, final long lastTime, final boolean isInWhiteList, final String eventType,
			final String gbFlag, final String personIds, final String personRelation, final String checkPayment,
			final CLRegionCallback<GetTimelineDataListResult> clCallback) {
		if (clCallback == null) {
			return;
		}
		ThreadManager.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				List<RegionInfo> regionLs = getSelectRegionList(deviceId, timeSection.getStartTime(), timeSection.getEndTime());
				if (regionLs != null && regionLs.size() > 0) {

					for (RegionInfo region : regionLs) {
						GetTimelineDataListResult result = null;
						// Only the V4 request takes lastTime. Only the V5 request takes eventType,
						// gbFlag, the person filters and checkPayment.
						if (isInWhiteList) {
							if (TimelineInterval.Timeline_Interval_Foward == timeSection.getInterval()) {
								result = mCdn.getTimelineEventListV4(region.getCds_url(), shareId, channelId, filterResult,
                                        deviceId, region.getStart_time(), -1, pageSize, lastTime, null);
							} else {
								result = mCdn.getTimelineEventListV4(region.getCds_url(), shareId, channelId, filterResult,
                                        deviceId, region.getStart_time(), region.getEnd_time(), pageSize, lastTime, null);
							}
						} else {
							GetTimelineEventListV5Result resultV5 = null;
							if (TimelineInterval.Timeline_Interval_Foward == timeSection.getInterval()) {
								resultV5 = mCdn.getTimelineEventListV5(region.getCds_url(), shareId, channelId, filterResult, eventType,
										deviceId, region.getStart_time(), -1, pageSize, gbFlag, personIds, personRelation, checkPayment, null);
							} else {
								resultV5 = mCdn.getTimelineEventListV5(region.getCds_url(), shareId, channelId, filterResult, eventType,
										deviceId, region.getStart_time(), region.getEnd_time(), pageSize, gbFlag, personIds, personRelation, checkPayment, null);
							}
							// convert to GetTimelineDataListResult
							result = convertToGetTimelineDataListResult(resultV5, region.getCds_url());
						}
						// A null page reports onDataError(-1) followed by onDataComplete(-1, -1)
						// and stops all regions.
						if (result == null) {
							if (clCallback != null) {
								clCallback.onDataError(-1);
								clCallback.onDataComplete(-1, -1);
							}
							return;
						} else {
							if (clCallback != null) {
								clCallback.onDataChanged(result);
							}
						}
						// Paging here does not depend on gbFlag: it runs while the server reports
						// more data.
						while (result.isHasMore()) {
							// A stop requested by the caller completes with the section start and
							// the current region's end, without moving on to later regions.
							if (!clCallback.isContinue()) {
								clCallback.onDataComplete(timeSection.getStartTime(), region.getEnd_time());
								return;
							}

							// Forward paging moves on from the page's start time. For V5 that time
							// may be the oldest event's start, filled in by the converter when the
							// server sent 0.
							if (isInWhiteList) {
								if (TimelineInterval.Timeline_Interval_Foward == timeSection.getInterval()) {
									result = mCdn.getTimelineEventListV4(region.getCds_url(), shareId, channelId, filterResult,
                                            deviceId, result.getStartTime(), -1, pageSize, lastTime, null);
								} else {
									result = mCdn.getTimelineEventListV4(region.getCds_url(), shareId, channelId, filterResult,
                                            deviceId, region.getStart_time(), result.getEndTime(), pageSize, lastTime, null);
								}
							} else {
								GetTimelineEventListV5Result resultV5 = null;
								if (TimelineInterval.Timeline_Interval_Foward == timeSection.getInterval()) {
									resultV5 = mCdn.getTimelineEventListV5(region.getCds_url(), shareId, channelId, filterResult, eventType,
											deviceId, result.getStartTime(), -1, pageSize, gbFlag, personIds, personRelation, checkPayment, null);
									result = convertToGetTimelineDataListResult(resultV5, region.getCds_url());
								} else {
									// Backward V5 paging uses the start of the last, oldest event
									// as the next end bound. The V4 branch above uses the page's
									// end time instead.
									List<EventInfo> timeLineEvents = result.getEvents();
									resultV5 = mCdn.getTimelineEventListV5(region.getCds_url(), shareId, channelId, filterResult, eventType,
											deviceId, region.getStart_time(), timeLineEvents.get(timeLineEvents.size() - 1)
                                                    .getStartTime(), pageSize, gbFlag, personIds, personRelation, checkPayment, null);
									result = convertToGetTimelineDataListResult(resultV5, region.getCds_url());
								}
							}
							if (result == null) {
								if (clCallback != null) {
									clCallback.onDataError(-1);
									clCallback.onDataComplete(-1, -1);
								}
								return;
							} else {
								if (clCallback != null) {
									clCallback.onDataChanged(result);
								}
							}
						}
					}
					// Reached only when every region's paging finished without a null page or a
					// caller stop.
					if (clCallback != null) {
						clCallback.onDataComplete(timeSection.getStartTime(), timeSection.getEndTime());
					}
				} else {
					if (clCallback != null) {
						clCallback.onDataError(-1);
						clCallback.onDataComplete(-1, -1);
						CLLog.e(TAG, "Selected time not in regions");
					}
				}
			}
		});

	}

	/**
	 * Maps a V3 section-list response onto the shared result type. The code, msg and memo fields
	 * become code, error and description. Returns null when the response itself is null.
	 */
	public GetTimelineDataListResult convertToGetTimelineDataListResult(GetTimelineSectionListV3Result result,
																		 String downloadServer) {
		if (result == null) {
			CLLog.e(TAG, "data is null");
			return null;
		}
		GetTimelineDataListResult retResult = new GetTimelineDataListResult();
		retResult.setCode(result.getCode());
		retResult.setError(result.getMsg());
		retResult.setDescription(result.getMemo());
		// Without a data block, the result carries only the status fields.
		if (result.getData() != null) {
			retResult.setStartTime(result.getData().getStart_time());
			retResult.setEndTime(result.getData().getEnd_time());
			retResult.setHasMore(result.getData().isHas_more());
			retResult.setPageSize(result.getData().getPage_size());
			// The same list object is set on the result and then changed in place below.
			retResult.setSections(result.getData().getSection_list());
			retResult.setDownloadServer(downloadServer);
			List<SectionInfo> sections = result.getData().getSection_list();
			if (sections != null && sections.size() > 0) {
				// Every section is tagged with the server it came from, so later calls can go back
				// to the same region.
				for (SectionInfo item : sections) {
					item.setRegion(downloadServer);
				}
			}

		}
		return retResult;
	}

	/**
	 * Maps a V5 event-list response onto the shared result type. Every event is tagged with the
	 * server it came from. Returns null for a null response.
	 */
	public GetTimelineDataListResult convertToGetTimelineDataListResult(GetTimelineEventListV5Result result,
																		 String downloadServer) {
		if (result == null) {
			CLLog.e(TAG, "data is null");
			return null;
		}
		GetTimelineDataListResult retResult = new GetTimelineDataListResult();
		retResult.setCode(result.getCode());
		retResult.setError(result.getMsg());
		retResult.setDescription(result.getMemo());
		if (result.getData() != null) {
			retResult.setDeviceId(result.getData().getDevice_id());
			retResult.setStartTime(result.getData().getStart_time());
			retResult.setEndTime(result.getData().getEnd_time());
			retResult.setHasMore(result.getData().isHas_more());
			retResult.setPageSize(result.getData().getPage_size());
			List<EventInfo> items = result.getData().getEvent_list();
			if (items != null && items.size() > 0) {
				// A start time of 0 from the server is replaced by the last event's start.
				// Example: events starting 900, 800, 700 give start time 700, which forward paging
				// then uses as its cursor.
				if (retResult.getStartTime() == 0) {
					retResult.setStartTime(items.get(items.size() - 1).getStartTime());
				}
				for (int i = 0; i < items.size(); i++) {
					// The events list is changed in place before it is set on the result.
					// deleteTimelineEvents later groups events by this field.
					items.get(i).setDownloadServer(downloadServer);
				}
			}
			retResult.setEvents(items);
			retResult.setDownloadServer(downloadServer);

		}
		return retResult;
	}

	/**
	 * Deletes timeline sections in [startTime, endTime] on every region that the range covers. The
	 * callback fires once per region, so a range spanning three regions produces three responses.
	 */
	@Override
	public void deleteTimelineSection(final String deviceId, final String channelId, final boolean deleteClip,
			final long startTime, final long endTime, final CLCallback<CloudRequestResult> callback) {
		final CloudRequestResult requestResult = new CloudRequestResult();
		// Shared fallback result. Code -1 reports a failed or missing server response, and code
		// 4097 below marks invalid parameters.
		requestResult.setCode(-1);

		// A missing callback or an empty or reversed range ends here before any background work.
		// The 4097 response is sent only when a callback exists.
		if (callback == null || startTime >= endTime) {
			requestResult.setCode(4097);
			if (callback != null) {
				callback.onResponse(requestResult);
			}
			CLLog.e(TAG, "deleteTimelineSection, Params error");
			return;
		}
		ThreadManager.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				List<RegionInfo> regionLs = getSelectRegionList(deviceId, startTime, endTime);
				if (regionLs != null && regionLs.size() > 0) {
					for (RegionInfo region : regionLs) {
						// Each region receives the caller's full startTime and endTime, not the
						// region's clipped window.
						CloudRequestResult result = mCdn.deleteTimelineSection(channelId, deviceId, deleteClip, startTime, endTime,
								region.getCds_url(), null);
						if (result == null) {
							callback.onResponse(requestResult);
						} else {
							callback.onResponse(result);
						}
					}
				} else {
					callback.onResponse(requestResult);
					CLLog.e(TAG, "Selected time not in regions");
				}

			}
		});

	}

	/**
	 * Deletes one event by finding the region that holds its start time. No request is made when
	 * callback is null.
	 */
	@Override
	public void deleteTimelineEvent(final String deviceId, final String channelId, final String eventId,
			final String eventType, final long start, final CLCallback<CloudRequestResult> callback) {
		final CloudRequestResult requestResult = new CloudRequestResult();
		requestResult.setCode(-1);
		if (callback == null) {
			CLLog.e(TAG, "deleteTimelineEvent, callback is null");
			return;
		}
		ThreadManager.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				// The one-millisecond window [start, start + 1] selects the single region
				// containing the event time.
				List<RegionInfo> regionLs = getSelectRegionList(deviceId, start, start + 1);
				if (regionLs != null && regionLs.size() > 0) {
					for (RegionInfo region : regionLs) {
						CloudRequestResult result = mCdn.deleteTimelineEvent(channelId, deviceId, eventId, eventType, start,
								region.getCds_url(), null);
						// A null response reports the -1 fallback and stops. Successful responses
						// are forwarded as they arrive.
						if (result == null) {
							callback.onResponse(requestResult);
							break;
						} else {
							callback.onResponse(result);
						}
					}
				} else {
					callback.onResponse(requestResult);
					CLLog.e(TAG, "Selected time not in regions");
				}
			}
		});
	}

	/**
	 * Deletes events in batches grouped by the server each event came from. All callbacks are
	 * invoked on the worker thread. Null or empty input reports error 4097 followed by
	 * onDataComplete(-1, -1).
	 */
	@Override
	public void deleteTimelineEvents(final String device, final List<EventInfo> infos,
			final CLRegionCallback<CloudRequestResult> callback) {
		ThreadManager.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				if (callback == null) {
					CLLog.w(TAG, "warning: callback is null, return!");
					return;
				} else if (infos == null) {
					CLLog.e(TAG, "error: eventInfos is null!");
					callback.onDataError(4097);
					callback.onDataComplete(-1, -1);
					return;
				} else if (infos.size() == 0) {
					CLLog.e(TAG, "error: eventInfos is empty!");
					callback.onDataError(4097);
					callback.onDataComplete(-1, -1);
					return;
				}

				// A single event uses the asynchronous form of the delete. Completion is reported
				// with that event's own start and end once mCdn responds.
				if (infos.size() == 1) {
					List<String> tmpIdList = new ArrayList<>();
					tmpIdList.add(infos.get(0).getEventId());
					final long start = infos.get(0).getStartTime();
					final long end = infos.get(0).getEndTime();
					mCdn.deleteTimelineEvents(infos.get(0).getDownloadServer(), device, tmpIdList,
							new CLCallback<CloudRequestResult>() {
								@Override
								public void onResponse(CloudRequestResult cloudRequestResult) {
									callback.onDataChanged(cloudRequestResult);
									callback.onDataComplete(start, end);
								}
							});
				} else {
					List<String> ids = new ArrayList<>();
					String downloadServer = "";
					List<String> doneServers = new ArrayList<>();
					// ids is cleared at the top of each pass, so it only ever holds one server's
					// batch.
					for (int i = 0; i < infos.size(); i++) {
						ids.clear();
						// 去除重复的
						if (!containsIgnoreCase(doneServers, infos.get(i).getDownloadServer())) {
							// Builds one batch per distinct server, ignoring case. Example:
							// servers A, b, a, B give a batch for A with events 0 and 2, and a
							// batch for b with events 1 and 3.
							downloadServer = infos.get(i).getDownloadServer();
							doneServers.add(downloadServer);
							ids.add(infos.get(i).getEventId());
							// Later events are compared with equalsIgnoreCase on their download
							// server, so every event in infos needs a non-null server here.
							for (int j = i + 1; j < infos.size(); j++) {
								if (infos.get(j).getDownloadServer().equalsIgnoreCase(downloadServer)) {
									ids.add(infos.get(j).getEventId());
								}
							}
							CloudRequestResult result = mCdn.deleteTimelineEvents(downloadServer, device, ids, null);
							// A null response reports onDataError(-1), and onDataChanged is then
							// still called with that null.
							if (result == null) {
								callback.onDataError(-1);
							}
							callback.onDataChanged(result);
							// The caller can stop between server batches. Batches not yet sent are
							// skipped, and completion is reported as (-1, -1).
							if (!callback.isContinue()) {
								CLLog.w(TAG, "warning: break by user, exit!");
								callback.onDataComplete(-1, -1);
								return;
							}
						}
					}
					// Normal completion also reports (-1, -1), unlike the single-event path.
					callback.onDataComplete(-1, -1);
				}
			}
		});
	}

	/**
	 * Pages through images per selected region. Each delivered page has download URLs filled in by
	 * supplyDownloadUrl for that region's CDS server. An empty device id returns without any
	 * callback.
	 */
	@Override
	public void getImageList(final String deviceId, final int pageSize, final long startTime, final long endTime,
			final CLRegionCallback<GetImageListResult> callback) {
		if (TextUtils.isEmpty(deviceId)) {
			return;
		}
		ThreadManager.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				List<RegionInfo> regionLs = getSelectRegionList(deviceId, startTime, endTime);
				if (regionLs != null && regionLs.size() > 0) {
					if (regionLs.size() == 0) {
						if (callback != null) {
							callback.onDataComplete(-1, -1);
							CLLog.e(TAG, "getImageList, filterRegionMap list size is 0");
						}
					} else {
						for (RegionInfo region : regionLs) {
							GetImageListResult result = mCdn.getImageList(deviceId, pageSize, startTime, endTime,
									region.getCds_url(), null);
							if (result != null) {
								if (callback == null) {
									return;
								} else {
									if (result.getCode() == 0) {
										// Pages with code 0 are delivered with download URLs
										// added. Other codes are passed to onDataError, and paging
										// may still continue below.
										callback.onDataChanged(supplyDownloadUrl(result, region.getCds_url()));
									} else {
										callback.onDataError(result.getCode());
									}
								}
							}
							// Paging walks backward in time: the last image's file time becomes
							// the next end bound, while the start stays fixed.
							while (result != null && result.isHasMore() && callback.isContinue()) {
								List<GetImageListResult.ImageInfo> imgs = result.images;
								if (imgs == null || imgs.size() == 0) {
									return;
								}
								GetImageListResult.ImageInfo info = imgs.get(imgs.size() - 1);
								if (info == null) {
									return;
								}
								// getFileTime is parsed as a decimal long, so a non-numeric value
								// throws NumberFormatException on the worker thread.
								long last = Long.valueOf(info.getFileTime());
								result = mCdn.getImageList(deviceId, pageSize, startTime, last, region.getCds_url(), null);
								if (result != null) {
									if (result.getCode() == 0) {
										callback.onDataChanged(supplyDownloadUrl(result, region.getCds_url()));
									} else {
										callback.onDataError(result.getCode());
									}
								}
							}
						}
						if (callback != null) {
							// Success completion is reported as (0, 0) rather than the requested
							// range.
							callback.onDataComplete(0, 0);
						}
					}
				} else {
					if (callback != null) {
						callback.onDataError(-1);
						callback.onDataComplete(-1, -1);
					}
					CLLog.e(TAG, "getImageList, Selected time not in regions or region list is null");
				}
			}
		});

	}

	/**
	 * Requests the event summary once per distinct CDS URL in the cached region list, with no time
	 * filtering. Nothing happens when the device id is empty or the callback is null.
	 */
	@Override
	public void getEventSummary(final String deviceId, final int channelId,
			final CLRegionCallback<GetEventSummaryResult> callback) {
		if (TextUtils.isEmpty(deviceId) || callback == null) {
			return;
		}
		ThreadManager.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				List<RegionInfo> regionLs = getRegionListSync(deviceId);
				if (regionLs != null && regionLs.size() > 0) {
					// Deduplicates by CDS URL so that several regions on one server get a single
					// request. The first region seen for each URL is kept.
					Map<String, RegionInfo> tmpMap = new HashMap<>();
					for (RegionInfo regionInfo : regionLs) {
						RegionInfo info = tmpMap.get(regionInfo.getCds_url());
						if (info == null) {
							tmpMap.put(regionInfo.getCds_url(), regionInfo);
						}
					}
					GetEventSummaryResult result = null;
					// HashMap iteration order is unspecified, so summaries from different servers
					// may arrive in any order. Null responses are passed on as they are.
					for (String url : tmpMap.keySet()) {
						result = mCdn.getEventSummary(url, deviceId, channelId, null);
						callback.onDataChanged(result);
					}
					callback.onDataComplete(0, 0);
				} else {
					callback.onDataError(-1);
					callback.onDataComplete(-1, -1);
					CLLog.e(TAG, "Selected time not in regions");
				}
			}
		});

	}

	/**
	 * Same per-server fan-out as getEventSummary, but it calls the section-summary endpoint with a
	 * string channel id.
	 */
	@Override
	public void getSectionSummary(final String deviceId, final String channelId,
			final CLRegionCallback<GetSectionSummaryResult> callback) {
		if (TextUtils.isEmpty(deviceId) || callback == null) {
			return;
		}
		ThreadManager.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				List<RegionInfo> regionLs = getRegionListSync(deviceId);
				if (regionLs != null && regionLs.size() > 0) {
					Map<String, RegionInfo> tmpMap = new HashMap<>();
					for (RegionInfo regionInfo : regionLs) {
						RegionInfo info = tmpMap.get(regionInfo.getCds_url());
						if (info == null) {
							tmpMap.put(regionInfo.getCds_url(), regionInfo);
						}
					}
					GetSectionSummaryResult result = null;
					for (String url : tmpMap.keySet()) {
						result = mCdn.getSectionSummary(url, deviceId, channelId, null);
						callback.onDataChanged(result);
					}
					callback.onDataComplete(0, 0);
				} else {
					callback.onDataError(-1);
					callback.onDataComplete(-1, -1);
					CLLog.e(TAG, "getSectionSummary, Selected time not in regions");
				}
			}
		});

	}

	/**
	 * Same per-server fan-out as getEventSummary, but it calls mCdn.getFrSummary.
	 */
	@Override
	public void getFrSummary(final String deviceID, final int channelId, final CLRegionCallback<GetFrSummaryResult> callback) {
		if(TextUtils.isEmpty(deviceID) || callback == null) {
			return;
		}
		ThreadManager.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				List<RegionInfo> regionLs = getRegionListSync(deviceID);
				if (regionLs != null && regionLs.size() > 0) {
					Map<String, RegionInfo> tmpMap = new HashMap<>();
					for (RegionInfo regionInfo : regionLs) {
						RegionInfo info = tmpMap.get(regionInfo.getCds_url());
						if (info == null) {
							tmpMap.put(regionInfo.getCds_url(), regionInfo);
						}
					}
					GetFrSummaryResult result = null;
					for (String url : tmpMap.keySet()) {
						result = mCdn.getFrSummary(url, deviceID, channelId, null);
						callback.onDataChanged(result);
					}
					callback.onDataComplete(0, 0);
				} else {
					callback.onDataError(-1);
					callback.onDataComplete(-1, -1);
					CLLog.e(TAG, "Selected time not in regions");
				}
			}
		});

	}

	/**
	 * Sends a section-summary request to every region at once and waits up to ten seconds for the
	 * responses. It then merges the collected data strings into one result with
	 * SectionUtil.mergeList.
	 */
	@Override
	public void getSetionSummaryV2(final String device, final String token, final int channelId,
			final CLRegionCallback<String> clCallback) {
		// The list is thread-safe because the response callbacks may add to it from threads other
		// than the waiting worker.
		final List<String> datas = new CopyOnWriteArrayList<String>();
		final List<RegionInfo> regions = new ArrayList<>();
		ThreadManager.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				List<RegionInfo> regionList = getRegionListSync(device);
				if (regionList != null && regionList.size() > 0) {
					regions.addAll(regionList);
					int n =regions.size();
					// One count per region. Each response counts down after its result is
					// handled, so a failed region still releases the wait.
					final CountDownLatch countDownLatch = new CountDownLatch(n);
					CLLog.d("TAG", "getSetionSummaryV2 " + n);
					for (int i = 0; i < regions.size(); i++) {
						RegionInfo info = regions.get(i);
						CLLog.d(TAG, regions.size() + info.getCds_url());
						mCdn.getSectionSummaryV2(info.getCds_url(), device, token, channelId, new CLCallback<SummaryResult>() {
							@Override
							public void onResponse(SummaryResult result) {
								Log.d("TAG", "countdown");
								if (result != null && result.getCode() == 0 && !TextUtils.isEmpty(result.getData())) {
									String data = result.getData();
									datas.add(data);
								} else if (result != null) {
									CLLog.e(TAG, result.getDescription());
								}
								countDownLatch.countDown();
							}
						});
					}
					try {
						// The boolean result of await is ignored. After a timeout, the merge runs
						// on whatever responses have arrived, possibly none.
						countDownLatch.await(10, TimeUnit.SECONDS);
					} catch (InterruptedException e) {
						e.printStackTrace();
						clCallback.onDataComplete(-1, -1);
						clCallback.onDataError(-1);
						return;
					}
					// Only non-empty data from responses with code 0 are merged. Failed regions
					// are only logged.
					String result = SectionUtil.mergeList(datas);
					CLLog.d(TAG, "getSetionSummaryV2" + result);
					if (clCallback != null) {
						clCallback.onDataChanged(result);
						clCallback.onDataComplete(-1, -1);
					}
				} else {
					clCallback.onDataError(-1);
					clCallback.onDataComplete(-1, -1);
					CLLog.e(TAG, "Selected time not in regions");
				}
			}
		});

	}

	/**
	 * Gets recent events for a comma-separated device list. Regions are tried in order until one
	 * returns a non-empty device list, and that region's CDS URL is stamped on each entry.
	 */
	@Override
	public void getRecentEvents(final String devices, final String channelId, final int num, final String type, final CLRegionCallback<GetRecentEventListResult> callback) {
		if(TextUtils.isEmpty(devices) || callback == null) {
			CLLog.e(TAG, "getRecentEvents, params is error");
			return;
		}
		ThreadManager.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				// The region list is looked up for the first device id only, and that list is used
				// for the whole group.
				List<RegionInfo> regionLs = getRegionListSync(devices.split(",")[0]);
				if (regionLs != null && regionLs.size() > 0) {
					GetRecentEventListResult result = null;
					for (RegionInfo regionInfo : regionLs) {
						result = mCdn.getRecentEventList(devices, channelId, num, type, regionInfo.getCds_url(), null);
						// Only the first region with data is delivered. onDataComplete(0, 0) still
						// follows when no region returned anything.
						if(result != null && result.getDevices() != null && result.getDevices().size() > 0) {
							List<RecentDeviceList> lists = result.getDevices();
							for(RecentDeviceList item : lists) {
								item.setDownloadServer(regionInfo.getCds_url());
							}
							callback.onDataChanged(result);
							break;
						}
					}
					callback.onDataComplete(0, 0);
				} else {
					callback.onDataError(-1);
					callback.onDataComplete(-1, -1);
					CLLog.e(TAG, "getRecentEvents, Selected time not in regions");
				}
			}
		});
	}

	/**
	 * Resolves the thumbnail URL for one event from the region that holds eventTime. Events with a
	 * time of 0 or less are rejected without a callback.
	 */
	@Override
	public void getEventThumnailUrl(final String deviceId, final String eventId, final long eventTime, final CLCallback<String> clCallback) {
		if(TextUtils.isEmpty(eventId) || eventTime <= 0 || clCallback == null) {
			CLLog.e(TAG, "getEventThumnailUrl, params is error");
			return;
		}
		ThreadManager.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				// Uses the same one-millisecond window as deleteTimelineEvent and takes the first
				// selected region's CDS URL.
				List<RegionInfo> regionLs = getSelectRegionList(deviceId, eventTime, eventTime + 1);
				if (regionLs != null && regionLs.size() > 0) {
					clCallback.onResponse(mCdn.getEventThumbnailUrl(regionLs.get(0).getCds_url(), eventId));
				} else {
					// On failure the callback receives the string "-1" instead of a URL, so
					// callers must check for that value.
					clCallback.onResponse(String.valueOf(-1));
					CLLog.e(TAG, "Selected time not in regions");
				}
			}
		});

	}
}

package com.v2.clhttpclient.api.protocol.operation;

import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.GetActiveResultInfo;
import com.v2.clhttpclient.api.model.GetActivityListResult;
import com.v2.clhttpclient.api.model.GetBootStrapAdvertResult;
import com.v2.clhttpclient.api.model.GetCameraRegionResult;
import com.v2.clhttpclient.api.model.GetH5ActivityListResult;
import com.v2.clhttpclient.api.model.RegionConfigList;
import com.v3.httpclient.http.CLResponse;
import org.json.JSONObject;

/**
 * All operation requests (adverts, regions, activities); served by Ads and Activities.
 */
public interface IOperation extends IAds, IActivities {
}

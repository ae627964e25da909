/*
 * Keeps per-region server configuration in a shared singleton list and looks up a region's
 * download URL, link gateway or vis gateway by region name.
 */
package com.v2.clhttpclient;

import com.v2.clhttpclient.api.model.RegionConfigList;

import java.util.ArrayList;
import java.util.List;

public class RegionConfigManager {

    public static RegionConfigManager instance;
    public List<RegionConfigList.RegionConfigDateBean> regionConfigDateBeans = new ArrayList<>();

    public RegionConfigManager() {

    }

    public static synchronized RegionConfigManager getInstance() {
        if (instance == null) {
            instance = new RegionConfigManager();
        }
        return instance;
    }

    /**
     * Copies the entries into the manager's own list after clearing it, so later changes to the
     * argument list are not seen.
     */
    public void setRegionMap(List<RegionConfigList.RegionConfigDateBean> map) {
        regionConfigDateBeans.clear();
        regionConfigDateBeans.addAll(map);
    }

    /**
     * Returns the live internal list, not a copy.
     */
    public List<RegionConfigList.RegionConfigDateBean> getRegionConfigDateBeans() {
        return regionConfigDateBeans;
    }

    /**
     * 返回 DownloadUrl
     */
    public String getDownloadUrlFromRegion(String region) {

        // Linear scan returning the first entry whose region equals the argument; the other two
        // lookups work the same way.
        for (int i = 0; i < regionConfigDateBeans.size(); i++) {
            if (regionConfigDateBeans.get(i).getRegion().equals(region)) {
                return regionConfigDateBeans.get(i).getCds_url();
            }
        }
        // An unknown region yields an empty string rather than null.
        return "";
    }

    /**
     * 返回 LinkGateway
     */
    public String getLinkGatewayFromRegion(String region) {

        for (int i = 0; i < regionConfigDateBeans.size(); i++) {
            if (regionConfigDateBeans.get(i).getRegion().equals(region)) {
                return regionConfigDateBeans.get(i).getLink_gateway();
            }
        }
        return "";
    }

    /**
     * 返回 VisGateway
     */
    public String getVisGatewayFromRegion(String region) {

        for (int i = 0; i < regionConfigDateBeans.size(); i++) {
            if (regionConfigDateBeans.get(i).getRegion().equals(region)) {
                return regionConfigDateBeans.get(i).getVis_gateway();
            }
        }
        return "";
    }

}

/*
 * Holds one process-wide map from a device's srcId to its region string. The holder class creates
 * the instance on first getInstance.
 */
package com.v2.clsdk;

import java.util.concurrent.ConcurrentHashMap;

public class CameraRegionManager {
    /**
     * ConcurrentHashMap rejects null, so a null srcId or region throws NullPointerException.
     */
    public final ConcurrentHashMap<String, String> cameraRegionMap = new ConcurrentHashMap<String, String>();

    public static class CameraRegionManagerInstance {
        public static final CameraRegionManager instance = new CameraRegionManager();
    }

    public static CameraRegionManager getInstance() {
        return CameraRegionManagerInstance.instance;
    }

    public boolean containRegion(String srcId) {
        return cameraRegionMap.containsKey(srcId);
    }

    public String getCameraRegion(String srcId) {
        if (cameraRegionMap.containsKey(srcId)) {
            return cameraRegionMap.get(srcId);
        }
        // Returns null when no region has been stored for the srcId.
        return null;
    }

    public void setCameraRegion(String srcId, String region) {
        cameraRegionMap.put(srcId, region);
    }

}

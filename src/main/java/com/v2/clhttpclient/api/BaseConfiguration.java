/*
 * Keeps string settings in a mutable map and resolves the product key and secret through a data
 * source instead. createConfig records that source on the new instance and also in the static
 * mDataSource, so an instance with no source of its own uses whichever source the last
 * createConfig call supplied. getValue reads the map first. For "product_key" or "product_secret"
 * (matched ignoring case) it replaces that result with the source's answer, so map entries under
 * those keys are never returned.
 */
package com.v2.clhttpclient.api;

import java.util.HashMap;
import java.util.Map;

public class BaseConfiguration {
    public interface BaseConfigDataSource{
        String getProductKey();
        String getProductSecret();
    }

    public Map<String, Object> mMap = new HashMap<>();

    /**
     * Overwritten by every createConfig call, so it always holds the most recently supplied
     * source.
     */
    public static BaseConfigDataSource mDataSource;

    private BaseConfigDataSource dataSource;

    public static final BaseConfiguration createConfig(BaseConfigDataSource iDataSource,
                                                       String flow_info, String user_agent, String device_uuid){
        mDataSource = iDataSource;
        BaseConfiguration config = new BaseConfiguration();
        config.dataSource = iDataSource;
        config.setString("flow_info", flow_info);
        config.setString("user_agent", user_agent);
        config.setString("device_uuid", device_uuid);
        return config;
    }

    public Object getValue(String key) {
        Object value = null;
        if (mMap != null) {
            value = mMap.get(key);
        }

        // The instance's own source takes priority. The static one is only a fallback for
        // instances built without createConfig.
        BaseConfigDataSource source = dataSource != null ? dataSource : mDataSource;
        if ("product_key".equalsIgnoreCase(key)){
            value = source.getProductKey();
        }else  if ("product_secret".equalsIgnoreCase(key)){
            value = source.getProductSecret();
        }

        return value;
    }

    public void setString(String key, String value) {
        if (mMap != null) {
            mMap.put(key, value);
        }
    }

    /**
     * Raw map: entries are copied as-is, and existing keys are overwritten.
     */
    public void setString(Map map) {
        if (mMap != null) {
            mMap.putAll(map);
        }
    }
}

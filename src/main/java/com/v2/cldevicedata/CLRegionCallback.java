package com.v2.cldevicedata;

/**
 * Answer of a device-data request that is served by the camera's own region.
 */
public interface CLRegionCallback<T> {
    void onResponse(T t);
}

/*
 * Each request method is generic over its result model and answers through a CLCallback. The two
 * update calls and the removal share EsdRequestResult as their bound, while the two list calls
 * have their own models.
 */
package com.v2.clhttpclient.api.protocol.fr;

import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IBaseConfig;
import com.v2.clhttpclient.api.model.EsdRequestResult;
import com.v2.clhttpclient.api.model.GetFaceInfoListResult;
import com.v2.clhttpclient.api.model.GetFacePropertyListResult;

/**
 * Face-record requests: the face list and properties of a device, and a face's name, status,
 * picture and removal.
 */
public interface IFr extends IBaseConfig {
    <T extends GetFaceInfoListResult> void getFaceInfoList(String deviceid, String personId, CLCallback<T> callback);
    <T extends GetFacePropertyListResult> void getFacePropertyList(String id, CLCallback<T> callback);
    /**
     * Takes a key and a value and returns a boolean, like setConfig inherited from IBaseConfig.
     */
    boolean setFrParams(String key, String value);
    <T extends EsdRequestResult> void unregisterFaceInfo(String personid, CLCallback<T> callback);
    <T extends EsdRequestResult> void updateFaceInfo(String deviceId, String personId, String faceName, String status, CLCallback<T> callback);
    <T extends EsdRequestResult> void updateFacePic(String id, String imgToHex, CLCallback<T> callback);
}

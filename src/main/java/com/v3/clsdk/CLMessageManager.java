/*
 * Process-wide singleton that tracks which cameras are reachable and passes camera events to
 * registered listeners. Reachable cameras fall into three groups: a device-to-peer map for own
 * cameras, one for friend cameras, and a list of LAN device ids. The notify methods post to the
 * main thread. There they update the map or list they were given, copy the listener list into an
 * array, and call each non-null listener. getFullPeerId and isCameraOnline read the same
 * collections. A separate string-to-boolean map records socket event states, and a missing key
 * reads as false.
 */
package com.v3.clsdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.v2.clsdk.common.CLLog;
import com.v3.clsdk.protocol.OnCameraMessageContainsOriginListener;
import com.v3.clsdk.protocol.OnCameraMessageListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class CLMessageManager {

    public static final String TAG = "CLMessageManager";

    /**
     * Volatile, so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    public static volatile CLMessageManager instance = null;

    public Map<String, Long> mIntercept;

    /**
     * Bound to the main looper, so every listener callback posted through it runs on the UI
     * thread, one after another.
     */
    public Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Defaults to 0; set by setTimeIntercept and returned unchanged by getTimeIntercept.
     */
    public long TimeIntercept =  0L;

    /**
     * Plain ArrayList. Additions, removals and clear lock on the list object itself, and
     * notifyCameraMessage copies it under that same lock.
     */
    public List<OnCameraMessageListener> cameraMessageListeners = new ArrayList<>();

    /**
     * Guarded the same way as cameraMessageListeners, by locking on the list object.
     */
    public List<OnCameraMessageListener> cameraFriendMessageListeners = new ArrayList<>();

    /**
     * Device id to full peer id for the user's own cameras. An entry is added on an online notice
     * whose peer id is longer than the device id, and removed on an offline notice.
     */
    public ConcurrentMap<String, String> onlineCameraMap = new ConcurrentHashMap<>();

    /**
     * Same layout as onlineCameraMap, for friend cameras. getFullPeerId consults it first.
     */
    public ConcurrentMap<String, String> onlineFriendCameraMap = new ConcurrentHashMap<>();

    /**
     * LAN device ids without a separate peer id; getFullPeerId returns the device id itself for
     * these.
     */
    public List<String> lanCameraList = new ArrayList<>();

    /**
     * Plain HashMap of event flags by key; getSocketEventState treats a missing key as false.
     */
    public Map<String, Boolean> mManagerSocketEventState = new HashMap<>();

    /**
     * The first null check skips locking once the instance exists. The second check stops two
     * racing threads from each creating one.
     */
    public static CLMessageManager getInstance() {
        if (instance == null) {
            synchronized (CLMessageManager.class) {
                if (instance == null) {
                    instance = new CLMessageManager();
                }
            }
        }
        return instance;
    }

    /**
     * Duplicates are ignored, so a listener registered twice is still called once per event.
     */
    public void addFriendMessageListener(OnCameraMessageListener listener) {
        synchronized (cameraFriendMessageListeners) {
            if (!cameraFriendMessageListeners.contains(listener)) {
                cameraFriendMessageListeners.add(listener);
            }
        }
    }

    public void addMessageListener(OnCameraMessageListener listener) {
        synchronized (cameraMessageListeners) {
            if (!cameraMessageListeners.contains(listener)) {
                cameraMessageListeners.add(listener);
            }
        }
    }

    /**
     * Empties both listener lists and all three online collections. The socket event states and
     * TimeIntercept are kept.
     */
    public void clear() {
        synchronized (cameraMessageListeners) {
            cameraMessageListeners.clear();
        }
        synchronized (cameraFriendMessageListeners) {
            cameraFriendMessageListeners.clear();
        }
        onlineCameraMap.clear();
        onlineFriendCameraMap.clear();
        lanCameraList.clear();
    }

    /**
     * Returns the live list, not a copy; this class locks on this same object when it changes the
     * list.
     */
    public List<OnCameraMessageListener> getFriendMessageListeners() {
        return cameraFriendMessageListeners;
    }

    public ConcurrentMap<String, String> getFriendOnlineCameraMap() {
        return onlineFriendCameraMap;
    }

    /**
     * Lookup order decides the result: friend map, then LAN list, then own map. Example: if "d1"
     * maps to "d1_x" in the friend map and to "d1_y" in the own map, "d1_x" is returned. An empty
     * or unknown id gives null.
     */
    public String getFullPeerId(String deviceId) {
        String peerId = null;
        if (!TextUtils.isEmpty(deviceId)) {
            if (onlineFriendCameraMap.containsKey(deviceId)) {
                peerId = onlineFriendCameraMap.get(deviceId);
            } else if (lanCameraList.contains(deviceId)) {
                peerId = deviceId;
            } else if (onlineCameraMap.containsKey(deviceId)) {
                peerId = onlineCameraMap.get(deviceId);
            }
        }
        return peerId;
    }

    public List<String> getInLanCameraList() {
        return lanCameraList;
    }

    public List<OnCameraMessageListener> getMessageListener() {
        return cameraMessageListeners;
    }

    public ConcurrentMap<String, String> getOnlineCameraMap() {
        return onlineCameraMap;
    }

    /**
     * A missing key yields false instead of null, so callers can unbox the result.
     */
    public Boolean getSocketEventState(String key) {
        if (mManagerSocketEventState.get(key)==null)
        {
            return false;
        }
        return mManagerSocketEventState.get(key);
    }

    public long getTimeIntercept() {
        return TimeIntercept;
    }

    /**
     * Checks only the own and friend maps; a camera present only in the LAN list counts as offline
     * here. An empty id gives false.
     */
    public boolean isCameraOnline(String devId) {
        if (instance == null) {
            return false;
        }
        if (!TextUtils.isEmpty(devId)) {
            if (instance.getOnlineCameraMap().containsKey(devId)
                    || instance.getFriendOnlineCameraMap().containsKey(devId)) {
                return true;
            }
        }
        return false;
    }

    @Deprecated
    private boolean isIntercept(String str) {
        // Private and always false; nothing in this class calls it.
        return false;
    }

    /**
     * The listener list is copied to an array while holding its lock, and the callbacks run
     * outside the lock. A listener can therefore register or unregister during dispatch without
     * affecting the current round.
     */
    public void notifyCameraMessage(final OnCameraMessageListener.MessageType msgType, final Object msg, final Map<String, String> extra) {
        this.mMainHandler.post(new Runnable() {
            public void run() {
                if (CLMessageManager.this.getMessageListener() != null) {
                    int i;
                    int size;
                    OnCameraMessageListener[] tempListeners;
                    synchronized (CLMessageManager.this.getMessageListener()) {
                        size = CLMessageManager.this.getMessageListener().size();
                        tempListeners = new OnCameraMessageListener[size];
                        CLMessageManager.this.getMessageListener().toArray(tempListeners);
                    }
                    for (i = 0; i < size; i++) {
                        if (tempListeners[i] != null) {
                            tempListeners[i].onCameraMessage(msgType, msg, extra);
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns without posting when either id is empty. The map and listener list are parameters,
     * so the same routine serves own and friend cameras. The map update happens on the main thread
     * just before the callbacks run.
     */
    public void notifyCameraOnlineStatus(final String devId, final String peerId, final Object conn, final boolean isOnline, final ConcurrentMap<String, String> onlineCameraMap, final List<OnCameraMessageListener> messageListeners) {
        if (!(TextUtils.isEmpty(devId) || TextUtils.isEmpty(peerId))) {
            CLLog.d(TAG, String.format("notifyCameraOnlineStatus prepare, srcId = [%s], peerId = [%s], messageListeners is null ? = [%b]", new Object[]{devId, peerId, Boolean.valueOf(messageListeners == null)}));
            this.mMainHandler.post(new Runnable() {
                public void run() {
                    int i;
                    OnCameraMessageListener[] tempListeners;
                    int size;
                    if (isOnline) {
                        // The peer id is stored only when it is longer than the device id.
                        // Example: "abc" with "abc_1" is stored, but "abc" with "abc" is not. The
                        // listeners are told the camera is online in both cases.
                        if (onlineCameraMap != null && peerId.length() > devId.length()) {
                            onlineCameraMap.put(devId, peerId);
                        }
                        if (messageListeners != null && !messageListeners.isEmpty()) {
                            size = messageListeners.size();
                            tempListeners = new OnCameraMessageListener[size];
                            messageListeners.toArray(tempListeners);
                            for (i = 0; i < size; i++) {
                                if (tempListeners[i] != null) {
                                    tempListeners[i].onCameraOnline(devId, peerId, conn);
                                }
                            }
                            // Returning here keeps the online path from falling through into the
                            // offline handling below.
                            return;
                        }
                        return;
                    }
                    // Offline: the entry is removed if present, and every listener in the snapshot
                    // gets onCameraOffline with the same devId, peerId and conn.
                    if (onlineCameraMap != null && onlineCameraMap.containsKey(devId)) {
                        onlineCameraMap.remove(devId);
                    }
                    if (messageListeners != null && !messageListeners.isEmpty()) {
                        size = messageListeners.size();
                        tempListeners = new OnCameraMessageListener[size];
                        messageListeners.toArray(tempListeners);
                        for (i = 0; i < size; i++) {
                            if (tempListeners[i] != null) {
                                tempListeners[i].onCameraOffline(devId, peerId, conn);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Only listeners that also implement OnCameraMessageContainsOriginListener receive the raw
     * message string; other listeners are skipped.
     */
    public void notifyCameraOriginMessage(final String deviceId, final String message) {
        this.mMainHandler.post(new Runnable() {
            public void run() {
                if (CLMessageManager.this.getMessageListener() != null) {
                    int i;
                    int size = CLMessageManager.this.getMessageListener().size();
                    OnCameraMessageListener[] tempListeners = new OnCameraMessageListener[size];
                    CLMessageManager.this.getMessageListener().toArray(tempListeners);
                    for (i = 0; i < size; i++) {
                        if (tempListeners[i] != null && (tempListeners[i] instanceof OnCameraMessageContainsOriginListener)) {
                            ((OnCameraMessageContainsOriginListener) tempListeners[i]).onCameraMessageOriginString(deviceId, message);
                        }
                    }
                }
            }
        });
    }

    /**
     * Joining adds the id only once, and leaving removes it. Listeners get deviceId as both id and
     * peer id, with a null connection. messageListeners must not be null, because it is read
     * without a check, unlike lanCameraList.
     */
    public void notifyLanCameraOnlineStatus(final String deviceId, final boolean isOnline, final List<String> lanCameraList, final List<OnCameraMessageListener> messageListeners) {
        CLLog.d(TAG, String.format("notifyLanCameraOnlineStatus prepare, messageListeners is null ? = [%b]", new Object[]{Boolean.valueOf(messageListeners == null)}));
        this.mMainHandler.post(new Runnable() {
            public void run() {
                if (isOnline) {
                    if (!(lanCameraList == null || lanCameraList.contains(deviceId))) {
                        lanCameraList.add(deviceId);
                    }
                } else if (lanCameraList != null) {
                    lanCameraList.remove(deviceId);
                }
                int size = messageListeners.size();
                OnCameraMessageListener[] tempListeners = new OnCameraMessageListener[size];
                messageListeners.toArray(tempListeners);
                for (int i = 0; i < size; i++) {
                    if (tempListeners[i] != null) {
                        if (isOnline) {
                            tempListeners[i].onCameraOnline(deviceId, deviceId, null);
                        } else {
                            tempListeners[i].onCameraOffline(deviceId, deviceId, null);
                        }
                    }
                }
            }
        });
    }

    /**
     * Merges the given entries; an existing key is overwritten by the new value.
     */
    public void putSocketEventState(Map<String,Boolean>_map)
    {
        mManagerSocketEventState.putAll(_map);
    }

    public void removeFriendMessageListener(OnCameraMessageListener listener) {
        synchronized (cameraFriendMessageListeners) {
            // Removing a listener that is not registered leaves the list unchanged.
            cameraFriendMessageListeners.remove(listener);
        }
    }

    public void removeMessageListener(OnCameraMessageListener listener) {
        synchronized (cameraMessageListeners) {
            if (cameraMessageListeners.contains(listener)) {
                cameraMessageListeners.remove(listener);
            }
        }
    }
    public void setTimeIntercept(long millis)
    {
        this.TimeIntercept = millis;
    }
    /**
     * Returns the live map, so changes made by the caller are seen by getSocketEventState.
     */
    public Map<String,Boolean>getSocketEventState()
    {
        return mManagerSocketEventState;
    }

    /**
     * Each of these key values equals the constant's name without the Key_ prefix; for example,
     * Key_CrossLine is "CrossLine".
     */
    public static final String Key_Take = "Take";
    public static final String Key_Linger = "Linger";
    public static final String Key_ItemsLeftOver2 = "ItemsLeftOver2";
    public static final String Key_Remnant = "Remnant";
    public static final String Key_AbnormalParking = "AbnormalParking";
    public static final String Key_CrossLine = "CrossLine";
    public static final String Key_OccupyRoad = "OccupyRoad";
    public static final String Key_OccupationFirePassage = "OccupationFirePassage";//占用消防通道
    public static final String Key_PersonIdentification = "PersonIdentification";//人脸识别
    public static final String Key_NonMotorVehicleDetection = "NonMotorVehicleDetection"; // 非机动车检测
    public static final String Key_HelmetDetection = "HelmetDetection"; // 安全帽检测
    public static final String Key_Instrusion = "Instrusion";
    public static final String Key_Person = "Person";
    public static final String Key_ManualVA = "ManualVA";
    public static final String Key_Humanoid = "Humanoid";
    public static final String Key_FloatingObjectDetection = "FloatingObjectDetection";
    public static final String Key_MaskDetection = "MaskDetection"; // 口罩
    public static final String Key_GarbageDetection = "GarbageDetection";
    public static final String Key_WaterLevelDetection = "WaterLevelDetection";
    public static final String Key_VideoAnomaly = "VideoAnomaly";
    public static final String Key_Motion = "Motion";
}

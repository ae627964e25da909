/*
 * Fans out relay events to listeners held in a process-wide singleton. Callers register
 * FullRelayProxyCallback objects, which are kept only through weak references in a copy-on-write
 * list. The notify methods walk that list and call each listener that is still reachable. A
 * separate single slot holds one weak face-registration listener. Only removeFullRelayCallback
 * removes list entries, and it also prunes references the garbage collector has already cleared.
 */
package com.v3.clsdk;

import com.v2.clsdk.common.CLLog;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FullRelayProxy {

    public static final String TAG = "FULLRELAYPROXY";

    //获取实例
    public static FullRelayProxy getInstance() {
        return FullRelayProxy.InstanceHolder.INSTANCE;
    }

    /**
     * Copy-on-write lets the notify loops iterate a snapshot while other threads add or remove
     * listeners. Weak references mean a listener nobody else holds can vanish without being
     * removed, so every reader null-checks get().
     */
    public List<WeakReference<FullRelayProxyCallback>> fullRelayCBList = new CopyOnWriteArrayList<>();

    public interface FullRelayProxyCallback {
        //消息类型
        int MessageType_LowDownstream = 2;
        int MessageType_LowUpstream = 3;
        int MessageType_NewP2P_StartTime = 15;
        int MessageType_NewP2P_ReachMaxClientConnection = 16;
        int MessageType_NewP2P_Channel_Status = 18;
        int MessageType_InvalidToken = 7;
        int MessageType_SDCard_Playback_Busy = 12;
        int MessageType_SDCard_Plug = 14;
        int MessageType_Timeline_Starttime = 13;
        int MessageType_ShareCancelled = 11;
        int MessageType_TCPBuffer_Log_Report = 17;
        int MessageType_NewP2P_Channel_RTT = 19;
        int MessageType_CurrentWatcherCount = 20;
        int MessageType_DeviceMessage = 21;
        int AudioTalkStatus_Connecting = 0;
        int AudioTalkStatus_Idle = 1;
        int AudioTalkStatus_Busy = 2;

        void onCommon(String refId);
        void onMessage(int relayId, int messageType,
                       String refId,byte[] msg);
        void onAudioTalkStatusChanged(String refId,int status);
    }

    /**
     * Duplicates are found by identity against live references, so registering the same object
     * twice leaves one entry.
     */
    public void addFullRelayCallback(FullRelayProxyCallback cb) {
        boolean exist = false;
        for(WeakReference<FullRelayProxyCallback> cbRef : fullRelayCBList) {
            if(cbRef.get() == cb) {
                exist = true;
                break;
            }
        }
        if(!exist)
            fullRelayCBList.add(new WeakReference<FullRelayProxyCallback>(cb));
    }

    public void removeFullRelayCallback(FullRelayProxyCallback cb) {
        for(WeakReference<FullRelayProxyCallback> cbRef : fullRelayCBList) {
            // Each pass removes the matching listener and also any entry whose referent has been
            // collected. Removing inside the loop works because the iterator runs over a snapshot.
            if(cbRef.get() == cb || cbRef.get() == null) {
                fullRelayCBList.remove(cbRef);
            }
        }
    }

    public interface AudioDataCallback {
        public void HandleAudioBufferCB(byte[] context, int pos, int index, int length);
    }


    /**
     * Counts only live listeners and logs that count against all entries. For example, three
     * entries with one collected logs count 2 in total 3.
     */
    public void notifyTCPBufferTypeMsg(int relayId, int messageType, String refId, byte[] msg) {
        int count = 0;
        for(WeakReference<FullRelayProxyCallback> cbRef : fullRelayCBList) {
            FullRelayProxyCallback cb = cbRef.get();
            if (cb != null) {
                count = count + 1;
                cb.onMessage(relayId, messageType, refId, msg);
            }
        }

        CLLog.d(TAG,String.format("not null callback count %s in total:%s:",count,fullRelayCBList.size()));
    }

    public void notifyTCPBufferCommonMsg(String refId) {
        for(WeakReference<FullRelayProxyCallback> cbRef : fullRelayCBList) {
            if (cbRef.get() != null) {
                cbRef.get().onCommon(refId);
            }
        }
    }

    public interface RegisterFaceInfoCallback {
        public void onMessage(String refId);
    }

    public WeakReference<RegisterFaceInfoCallback> frCallbackRef;

    /**
     * A null argument is ignored, so the previously set listener stays in place; only
     * removeFaceRegisterCallback clears the slot.
     */
    public void setFaceRegisterCallback(RegisterFaceInfoCallback cb) {
        if(cb != null) {
            frCallbackRef = new WeakReference<RegisterFaceInfoCallback>(cb);
        }
    }

    public void removeFaceRegisterCallback() {
        frCallbackRef = null;
    }

    public void notifyFaceRgisterMessage(String refId) {
        if(frCallbackRef != null) {
            RegisterFaceInfoCallback cb = frCallbackRef.get();
            if(cb != null)
                cb.onMessage(refId);
        }
    }

    public void notifyAudioTalkStatusChanged(String refId,int status) {
        for(WeakReference<FullRelayProxyCallback> cbRef : fullRelayCBList) {
            if (cbRef.get() != null) {
                cbRef.get().onAudioTalkStatusChanged(refId,status);
            }
        }
    }

    public static class InstanceHolder {
        public static FullRelayProxy INSTANCE = new FullRelayProxy();
    }

}

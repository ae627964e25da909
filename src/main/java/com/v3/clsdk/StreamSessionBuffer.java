/*
 * Caches stream sessions by source id and closes the least recently used ones once more than
 * twelve are held. objMap holds the sessions and idArray holds their ids, most recently added or
 * fetched first; locking idArray guards both. Each buffer also owns a HandlerThread that runs work
 * given to post, until uninit clears the cache and queues a quit message.
 */
package com.v3.clsdk;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.v2.clsdk.common.CLLog;
import com.v3.clsdk.protocol.CLSession;
import com.v3.clsdk.protocol.CLStreamSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StreamSessionBuffer<T extends CLStreamSession> {
    public static final int MAX_CACHE_LIMIT = 12;
    public static final String TAG = "SessionBuffer";
    public Map<String, T> objMap = new HashMap<>();
    public List<String> idArray = new ArrayList<>();

    public HandlerThread sbThread;
    public Handler sbHandler;
    public static final int MSG_QUIT = 1;

    public StreamSessionBuffer() {
        sbThread = new HandlerThread(TAG);
        sbThread.start();
        // Only MSG_QUIT is handled. Runnables posted before it run first, because the queue is
        // processed in order.
        sbHandler = new Handler(sbThread.getLooper()) {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_QUIT:
                        getLooper().quit();
                        CLLog.d(TAG, "StreamSessionBuffer looper quits:" + getLooper().getThread().getId());
                        break;
                }
            }
        };
        CLLog.d(TAG, "StreamSessionBuffer looper begins:" + (sbThread != null? sbThread.getId() : -1L));
    }

    /**
     * Drops ids from the end of idArray, the least recently used, until at most MAX_CACHE_LIMIT
     * remain. For example, adding a thirteenth session removes and uninits the id at index 12.
     */
    private void closeUnusedItems() {
        CLLog.d(TAG, "check no used items");
        synchronized (idArray) {
            // remove unused items
            while (idArray.size() > MAX_CACHE_LIMIT) {
                int i = idArray.size() - 1;
                String id = idArray.remove(i);
                CLSession item = objMap.remove(id);
                CLLog.d(TAG, String.format("remove unused streamSession [%s], srcId [%s], current cache [%s]", item, id, idArray.size()));
                item.uninit();
            }
        }
    }

    /**
     * The new id goes to the front, and the session gets a back reference to this buffer. Trimming
     * runs afterwards and takes the lock again.
     */
    public void addWhenNew(String srcId, T streamSession) {
        synchronized (idArray) {
            objMap.put(srcId, streamSession);
            idArray.add(0, srcId);
            streamSession.setSessionBuffer(this);
            CLLog.d(TAG, String.format("add new streamSession=[%s], current cache [%s]", srcId, idArray.size()));
        }
        closeUnusedItems();
    }

    /**
     * Sessions are copied out before both collections are emptied, then each one is uninited while
     * the lock is still held.
     */
    public void clear() {
        synchronized (idArray) {
            int size = idArray.size();
            CLStreamSession[] vs = new CLStreamSession[size];
            objMap.values().toArray(vs);
            objMap.clear();
            idArray.clear();
            for (int i = 0; i < size; i++) {
                vs[i].uninit();
            }
        }
    }

    /**
     * Returns true only when a cached session was found and uninited. An unknown id leaves the
     * cache unchanged and returns false.
     */
    public boolean closeItem(String srcId) {
        synchronized (idArray) {
            idArray.remove(srcId);
            CLSession item = objMap.remove(srcId);
            CLLog.d(TAG, String.format("remove obsolete streamSession=[%s],srcId=[%s],current cache [%s]", item, srcId, idArray.size()));
            if(item != null) {
                item.uninit();
                return true;
            }
            return false;
        }
    }

    /**
     * A hit moves the id to the front, so fetching counts as use and protects the session from the
     * next trim. A miss leaves the order alone.
     */
    public CLStreamSession getExist(String srcId) {
        synchronized (idArray) {
            CLStreamSession streamSession = objMap.get(srcId);
            if (streamSession != null) {
                idArray.remove(srcId);
                idArray.add(0, srcId);
            }
            return streamSession;
        }
    }

    public boolean post(Runnable action) {
        CLLog.d(TAG, "sbHandler is null" + (sbHandler == null) + ", sbThread is null" + (sbThread == null));
        // After uninit the handler is null, so post returns false and the action never runs.
        return sbHandler != null? sbHandler.post(action):false;
    }

    @Override
    public String toString() {
        if (objMap == null) {
            return "null";
        }
        Set<Map.Entry<String, T>> entrys = objMap.entrySet();
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, T> entry : entrys) {
            sb.append(entry.getKey());
            sb.append(" ");
        }
        return sb.toString();
    }

    private void postQuitMsg() {
        if (null != sbHandler) {
            Message msg = sbHandler.obtainMessage(MSG_QUIT);
            sbHandler.sendMessage(msg);
        }
    }

    /**
     * The quit message is queued before the handler field is cleared, so the thread still receives
     * it; later post calls return false.
     */
    public void uninit() {
        clear();
        postQuitMsg();
        sbHandler = null;
        sbThread = null;
    }
}

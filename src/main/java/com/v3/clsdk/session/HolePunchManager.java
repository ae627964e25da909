/*
 * Runs early hole punching for cameras and tracks which device channels have a usable punched
 * path. preHolePunch queues requests to one background HandlerThread created by init. That thread
 * either sends a hole-punch message over a logon session (old P2P) or asks a CLStreamSession to
 * pre-set up its channel (new P2P). Channel status and RTT reports arrive as JSON through the two
 * handle methods and are stored under a "deviceId_channelNo" key. containHoleSession accepts a
 * channel only when it is marked OK and has a recent low RTT; init must run before preHolePunch,
 * and uninit stops the thread and discards the singleton.
 */
package com.v3.clsdk.session;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.common.utils.UtilException;
import com.v3.clsdk.CLMessageManager;
import com.v3.clsdk.p2p.MessageDef;
import com.v3.clsdk.protocol.CLStreamSession;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理打洞消息
 */
public class HolePunchManager {

    public static final String TAG = "HolePunchManager";

    public static volatile HolePunchManager instance;

    /**
     * Lazily creates the singleton with double-checked locking; the volatile field keeps other
     * threads from seeing a half-built instance. After uninit clears it, the next call builds a
     * fresh manager with empty collections.
     */
    public static HolePunchManager getInstance() {
        if (instance == null) {
            synchronized (HolePunchManager.class) {
                if (instance == null) {
                    instance = new HolePunchManager();
                }
            }
        }
        return instance;
    }


    //最大的RTT
    public static final int LIMIT_RTT = 100;
    //最大的时间间隔，毫秒
    public static final int LIMIT_TIMESTAMP = 60 * 1000;
    //最大的打洞次数
    public static final int MAX_PRE_HOLE_SIZE = 10;

    //打洞标识
    public static final int MSG_HOLE_OLD_P2P = 1;
    public static final int MSG_HOLE_NEW_P2P = 2;

    //device_id_channel_no
    public List<String> mHoleList = new CopyOnWriteArrayList<>();
    /**
     * Holds the latest RTT report per channel key, replaced by each new report; read by meetRTT
     * and getRtt and cleared by uninit, while the hole list above is emptied only by the clear
     * methods.
     */
    public Map<String, RTTInfo> rttMap = new ConcurrentHashMap<>();

    /**
     * Static, so the thread and handler are shared by every instance; a manager recreated after
     * uninit has no handler until init runs again.
     */
    public static HandlerThread mThread;
    public static Handler mHandler;

    public static final String STATUS_OK = "1";


    /**
     * Queues an old-P2P punch only for a camera that CLMessageManager reports online; the punch
     * itself runs later on the HolePunch thread.
     */
    public void preHolePunch(String deviceId) {
        if (CLMessageManager.getInstance().isCameraOnline(deviceId)) {
            postMsg(deviceId);
        }

    }

    public void preHolePunch(CLStreamSession streamSession, String requestId) {
        postMsg(streamSession, requestId);
    }

    /**
     * Marks a channel as punched when the JSON status equals "1"; the result code is not
     * consulted. Example: {"deviceid":"abc","status":"1","channelno":2} adds "abc_2", a negative
     * channelno gives just "abc", and a missing one defaults to 0, giving "abc_0". The contains
     * check keeps duplicates out of the list.
     */
    public void handleNewP2PChannelStatusMsg(int result, String resContent) {
        if (resContent == null) {
            return;
        }
        try {
            JSONObject resObject = new JSONObject(resContent);

            String device_id = resObject.optString("deviceid");
            String status = resObject.optString("status");
            int channelNo = resObject.optInt("channelno");

            if (STATUS_OK.equals(status)) {
                StringBuilder key = new StringBuilder();
                key.append(device_id);
                if (channelNo >= 0) {
                    key.append("_");
                    key.append(channelNo);
                }
                if (!mHoleList.contains(key.toString())) {
                    mHoleList.add(key.toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the RTT for a channel, stamped with the local receive time, and skips nonzero
     * results and empty content. The key is built the same way as in the status handler so the two
     * can be matched; it is empty only when deviceid is missing and channelno is negative.
     */
    public void handleNewP2PChannelRTTMsg(int result, String resContent) {
        if (result != 0 || TextUtils.isEmpty(resContent)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(resContent);
            String deviceId = jsonObject.optString("deviceid");
            String channelId = jsonObject.optString("channelId");
            int channelNo = jsonObject.optInt("channelno");
            int rtt = jsonObject.optInt("rtt");

            StringBuilder key = new StringBuilder();
            key.append(deviceId);

            if (channelNo >= 0) {
                key.append("_");
                key.append(channelNo);
            }
            if (!TextUtils.isEmpty(key.toString())) {
                // The constructor takes channelNo before channelId, unlike the field order.
                rttMap.put(key.toString(), new RTTInfo(deviceId, channelNo, channelId, rtt, System.currentTimeMillis()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void postMsg(String deviceId) {
        // Before init, or after uninit, the handler is null and the request is dropped without
        // notice.
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage(MSG_HOLE_OLD_P2P, deviceId);
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Carries the session as the message object and the request id in a Bundle under "reqid",
     * which the handler reads back.
     */
    private void postMsg(CLStreamSession streamSession, String requestId) {
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage(MSG_HOLE_NEW_P2P, streamSession);
            Bundle data = new Bundle();
            data.putString("reqid", requestId);
            msg.setData(data);
            mHandler.sendMessage(msg);
        }
    }

    public void init() {
        mThread = new HandlerThread("HolePunch");
        mThread.start();
        // The handler runs on the HolePunch looper, so punches happen in order, one at a time, off
        // the caller's thread.
        mHandler = new Handler(mThread.getLooper()) {

            // Both message kinds share this counter and it is never reset, so each handler
            // performs at most MAX_PRE_HOLE_SIZE (10) punches in total. Later messages, and
            // messages with a null object, are ignored.
            public int count = 0;

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_HOLE_OLD_P2P: {
                        if (count < MAX_PRE_HOLE_SIZE && msg.obj != null) {
                            String deviceId = String.valueOf(msg.obj);
                            // The boolean result is ignored, so a failed attempt still uses up one
                            // of the ten slots.
                            holePunchOldP2PStart(deviceId);
                            count++;
                        }
                        break;
                    }
                    case MSG_HOLE_NEW_P2P: {
                        if (count < MAX_PRE_HOLE_SIZE && msg.obj != null) {
                            CLStreamSession streamSession = (CLStreamSession) msg.obj;
                            Bundle data = msg.getData();
                            String requestId = (data != null) ? data.getString("reqid") : null;
                            streamSession.preSetupP2PChannel(requestId);
                            count++;
                        }
                        break;
                    }
                }
            }
        };
    }

    /**
     * Drops queued punch requests and quits the thread, then clears RTT data and the singleton;
     * mHoleList is left as it is.
     */
    public void uninit() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mThread != null) {
            mThread.quit();
            mThread = null;
        }
        rttMap.clear();

        instance = null;
    }


    //清理打洞标记
    public void clearAllHoleSession() {
        mHoleList.clear();
    }

    public void clearHoleSession(String key) {
        if (mHoleList.contains(key)) {
            mHoleList.remove(key);
        }
    }

    /**
     * True only when the channel reported status OK and meetRTT also passes; either one alone is
     * not enough.
     */
    public boolean containHoleSession(String key) {
        return mHoleList.contains(key) && meetRTT(key);
    }

    public RTTInfo getRtt(String key) {
        if (!TextUtils.isEmpty(key) && rttMap != null) {
            return rttMap.get(key);
        }
        return null;
    }

    /**
     * Requires an RTT strictly below LIMIT_RTT (100) that was received less than LIMIT_TIMESTAMP
     * (60000 ms) ago. Example: rtt 80 received 30 s ago passes, while rtt 80 received 61 s ago, or
     * rtt 100 at any age, fails. A missing entry or an empty key also fails.
     */
    public boolean meetRTT(String key) {
        boolean meet = false;
        if (!TextUtils.isEmpty(key)) {
            RTTInfo rttInfo = rttMap.get(key);
            if (rttInfo != null) {
                int rtt = rttInfo.getRtt();
                long timestamp = rttInfo.getTimestamp();
                if (rtt < LIMIT_RTT) {
                    if (System.currentTimeMillis() - timestamp < LIMIT_TIMESTAMP) {
                        meet = true;
                    }
                }
            }
        }
        return meet;
    }

    /**
     * 启动提前打通旧p2p 通道：创建会话并发送打洞消息。
     */
    private boolean holePunchOldP2PStart(String deviceId) {
        // Online state is only logged here; the check that gates the request happens earlier, in
        // preHolePunch.
        boolean preStream = CLMessageManager.getInstance().isCameraOnline(deviceId);
        CLLog.i(TAG, String.format("HolePunch start oldP2P, %s is Logon online: %s", deviceId, preStream));
        long session = LogonSessionProxy.getInstance().createSession(deviceId);
        CLLog.i(TAG, "Session = " + session);
        boolean status = false;
        try {
            MessageDef.HolePunchMessage messageBody = new MessageDef.HolePunchMessage();
            byte[] data = messageBody.getBytes();
            // A zero session counts as failure and nothing is sent; otherwise the message goes
            // through the router's logon session with relay type 1, flagged as a request.
            if (session != 0) {
                status = CLSessionRouter.getInstance().getLogonSession().sendData(session, data, 1, true);
                CLLog.i(TAG, "Send message ret: " + status);
            }
        } catch (UtilException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Inner non-static class, so each instance is tied to a manager; holds one RTT sample together
     * with its receive time in milliseconds.
     */
    public class RTTInfo {

        public String deviceId;
        public String channelId;

        public int rtt;
        public long timestamp;//RTT数据对应的时间，ms

        public int channelNo;


        public RTTInfo(String deviceId, int channelno, String channelId, int rtt, long timestamp) {
            this.deviceId = deviceId;
            this.channelId = channelId;
            this.rtt = rtt;
            this.timestamp = timestamp;
            this.channelNo = channelno;
        }

        public String getChannelId() {
            return channelId;
        }

        public int getChannelNo() {
            return channelNo;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public int getRtt() {
            return rtt;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public void setChannelNo(int channelNo) {
            this.channelNo = channelNo;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setRtt(int rtt) {
            this.rtt = rtt;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        @Override
        public String toString() {
            return "RTTInfo{" +
                    "deviceId='" + deviceId + '\'' +
                    ", channelId='" + channelId + '\'' +
                    ", rtt=" + rtt +
                    ", timestamp=" + timestamp +
                    ", channelNo=" + channelNo +
                    '}';
        }
    }
}

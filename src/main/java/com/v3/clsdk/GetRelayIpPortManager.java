/*
 * Runs relay address lookups on a bounded thread pool so that callers do not block. start wraps
 * its arguments in a GetRelayIpPortTask, which queries the logon-server callback given to the
 * constructor. The task then reports the result to the listener on a pool thread.
 */
package com.v3.clsdk;

import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v3.clsdk.constants.SessionDef;
import com.v3.clsdk.model.StreamResultInfo;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class GetRelayIpPortManager {
    public final static String TAG = "GetRelayIpPortManager";
    public SessionDef.IGetLogonServerInfo mCallback;
    public final int CORE_POOL_SIZE = 10;
    public final int MAXIMUM_POOL_SIZE = 20;
    public final int KEEP_ALIVE = 1;
    public final BlockingQueue<Runnable> sWorkQueue = new LinkedBlockingQueue<Runnable>(15);
    public final ThreadFactory sThreadFactory = new ThreadFactory() {
        public final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "Get Relay IP And Port Task #" + mCount.getAndIncrement());
        }
    };

    /**
     * Tasks first fill 10 core threads, then wait in the 15-slot queue, then extra threads up to
     * 20 are created, and these idle out after one second. With everything busy, 10 + 15 + 10 = 35
     * tasks are in flight, and the 36th is rejected by the default policy.
     */
    public final ThreadPoolExecutor mExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE,
            TimeUnit.SECONDS, sWorkQueue, sThreadFactory);


    public GetRelayIpPortManager(SessionDef.IGetLogonServerInfo callback) {
        this.mCallback = callback;
    }

    /**
     * A rejected or failing submission is caught and only printed, so the listener for that
     * request is never called.
     */
    private void executeNewTask(ITaskRunnable runnable) {
        try {
            synchronized (mExecutor) {
                mExecutor.execute(runnable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    private void startGetRelayIpPortTask(String srcId, String streamName, String channelName, int channelNo, String shareId ,String token, CLCallback<StreamResultInfo> listener) {
        executeNewTask(new GetRelayIpPortTask(mCallback, listener, srcId, streamName, channelName, channelNo, shareId ,token));
    }


    public void start(String srcId, String streamName, String channelName, int channelNo, String shareId ,String token, CLCallback<StreamResultInfo> listener) {
        startGetRelayIpPortTask(srcId,streamName,channelName,channelNo,shareId,token,listener);
    }


}

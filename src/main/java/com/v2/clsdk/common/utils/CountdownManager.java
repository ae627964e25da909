/*
 * Runs one repeating one-second counter per device id on a shared five-thread scheduler and calls
 * back when a counter reaches TIME_END. addTimer stores each task's future in mTimerBuffer and its
 * tick count in mTimesBuffer. The tasks, cancelTimer and uninit touch these static maps only while
 * holding the CountdownManager.class lock. uninit shuts the scheduler down and drops the lazily
 * built singleton, so a later getInstance builds a fresh one.
 */
package com.v2.clsdk.common.utils;

import com.v2.clsdk.common.CLLog;

import java.util.HashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class CountdownManager {

    public static final String TAG = "CountdownManager";

    public static CountdownManager mInstance;
    public ScheduledExecutorService mExecutorService;
    /**
     * Keyed by device id, with at most one live future per id, because addTimer cancels and
     * removes any previous one first.
     */
    public static HashMap<String, ScheduledFuture<?>> mTimerBuffer;
    /**
     * Ticks counted so far for each future, reset to 0 after each TIME_END callback.
     */
    public static HashMap<ScheduledFuture<?>, Integer> mTimesBuffer;
    public static final Integer TIME_END = 60;
    public boolean mEnable = true;


    public static final ThreadFactory sTimerThreadFactory = new ThreadFactory() {
        public final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "CLThread-timer #" + mCount.getAndIncrement());
        }
    };

    public interface TimerCallback{
        public void timerEnd(String deviceId);
    }

    public interface TimerCancelCallback{
        public void timerCancel(Integer times);
    }

    public CountdownManager(){
        if (mExecutorService == null) {
            //5个线程
            mExecutorService = new ScheduledThreadPoolExecutor(5, sTimerThreadFactory);
            mTimerBuffer = new HashMap<>();
            mTimesBuffer = new HashMap<>();
        }
    }

    public static CountdownManager getInstance(){
        if (mInstance == null){
            synchronized (CountdownManager.class){
                if (mInstance == null){
                    mInstance = new CountdownManager();
                }
            }
        }
        return mInstance;
    }

    public boolean getEnableFlowValue(){
        return mEnable;
    }

    public void setEnableFlowValue(boolean enable){
        mEnable = enable;
    }

    public class MyRunnable implements Runnable{
        public String deviceId;
        public TimerCallback callback;

        private MyRunnable(String deviceId, TimerCallback callback) {
            this.deviceId = deviceId;
            this.callback = callback;
        }

        @Override
        public void run() {
            synchronized (CountdownManager.class) {
                if (mTimerBuffer != null && mTimesBuffer != null) {
                    ScheduledFuture<?> sfObject = mTimerBuffer.get(deviceId);
                    // The task looks up its own future by deviceId on every tick; a missing count
                    // makes the tick a no-op.
                    Integer i = mTimesBuffer.get(sfObject);
                    if (i == null) {
                        return;
                    }
                    // With a callback, the tick that finds 60 resets the count and fires. The
                    // first call therefore comes 60 seconds after addTimer and later ones every 61
                    // seconds. With no callback the count grows past 60 and never fires.
                    if (i.equals(TIME_END) && callback != null) {// 计时达到TIME_END秒后重置并回调
                        mTimesBuffer.put(sfObject, 0);
                        callback.timerEnd(deviceId);
                    } else {
                        mTimesBuffer.put(sfObject, ++i);
                        CLLog.d(TAG, String.format("deviceId=[%s], times=[%d]", deviceId, i));
                    }
                }
            }
        }
    }

    public void addTimer(String deviceId, TimerCallback callback){
        MyRunnable runnable = new MyRunnable(deviceId, callback);
        synchronized (CountdownManager.class) {
            ScheduledFuture<?> old = mTimerBuffer.remove(deviceId);
            if (old != null) {
                old.cancel(true);
                mTimesBuffer.remove(old);
            }
            // Scheduling happens while the lock is held, so even the immediate first run waits
            // until the future and its zero count are stored.
            ScheduledFuture<?> sf = mExecutorService.scheduleAtFixedRate(runnable, 0, 1, TimeUnit.SECONDS);
            mTimerBuffer.put(deviceId, sf);
            mTimesBuffer.put(sf, 0);
        }
    }
    
    public void cancelTimer(String deviceId, TimerCancelCallback callback){
        synchronized (CountdownManager.class) {
            // Reports the current tick count to the callback before cancelling. Both map entries
            // stay in place until addTimer reuses the id or uninit clears them.
            if(mTimerBuffer != null && mTimerBuffer.get(deviceId) != null){
                ScheduledFuture<?> sfObject = mTimerBuffer.get(deviceId);
                if (mTimesBuffer != null  && mTimesBuffer.get(sfObject) != null && callback != null){
                	callback.timerCancel(mTimesBuffer.get(sfObject));
                }
                mTimerBuffer.get(deviceId).cancel(true);

                CLLog.d(TAG, String.format("deviceId=[%s] cancelTimer", deviceId));
            }
        }
    }

    public void uninit(){
        synchronized (CountdownManager.class) {
            // Clears the singleton, so the next getInstance constructs a new instance whose
            // constructor creates a fresh executor and maps.
            if(mInstance != null){// 单例类，只在这里被回收
                mInstance = null;
            }
            if (mExecutorService != null) {
                // shutdownNow stops further ticks and attempts to interrupt running ones before
                // the maps are emptied and set to null.
                mExecutorService.shutdownNow();
            }
            if(mTimesBuffer != null){
                mTimesBuffer.clear();
                mTimesBuffer = null;
            }
            if(mTimerBuffer != null){
                mTimerBuffer.clear();
                mTimerBuffer = null;
            }
        }
    }

}

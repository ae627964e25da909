/*
 * Lazily created singleton that owns three executors. A fixed pool of twice the CPU count runs
 * general tasks. A single-thread executor runs tasks strictly in submission order. A pool of
 * CPU-count threads takes its waiting tasks from a priority queue, highest priority first.
 * Runnables are adapted to Callables by RunnableAdapter, and CallbackWrapper runs the task in the
 * background, then posts its result to the main thread through H. The "Main" variants differ from
 * the plain ones only in this callback delivery.
 */
package com.v2.clsdk.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * For uniform management of threads.
 */
public class ThreadManager {

    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    public static volatile ThreadManager sThreadManager;
    public ExecutorService executorService;
    public ExecutorService priorityService;
    public ExecutorService sequenceService;

    /**
     * Used to handle tasks that can be performed concurrently
     */
    public static final ThreadFactory sThreadFactory = new ThreadFactory() {
        // Each factory has its own counter, so thread names in each pool are numbered from 1.
        public final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "CLThread-default #" + mCount.getAndIncrement());
        }
    };

    /**
     * Used to deal with the task that must be sequential
     */
    public static final ThreadFactory sSequenceThreadFactory = new ThreadFactory() {
        public final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "CLThread-sequence #" + mCount.getAndIncrement());
        }
    };

    /**
     * Used to handle some tasks that have a priority
     */
    public static final ThreadFactory sPriorityThreadFactory = new ThreadFactory() {
        public final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "CLThread-priority #" + mCount.getAndIncrement());
        }
    };

    /**
     * Get a singleton
     */
    public static ThreadManager getInstance() {
        // Double-checked locking: the lock is taken only while no instance exists.
        if (sThreadManager == null) {
            synchronized (ThreadManager.class) {
                if (sThreadManager == null) {
                    sThreadManager = new ThreadManager();
                }
            }
        }
        return sThreadManager;
    }

    public ThreadManager() {
        int coreSize = Runtime.getRuntime().availableProcessors();
        // coreSize << 1 is twice the processor count, e.g. 4 processors give 8 threads.
        executorService = Executors.newFixedThreadPool(coreSize << 1, sThreadFactory);
        sequenceService = Executors.newSingleThreadExecutor(sSequenceThreadFactory);
        // Core and maximum sizes are equal, and the PriorityBlockingQueue is unbounded, so the
        // pool stays at coreSize threads and never rejects for capacity. Priority ordering applies
        // only to tasks waiting in the queue; a task that starts a new thread while fewer than
        // coreSize are running skips the queue.
        priorityService = new ThreadPoolExecutor(coreSize, coreSize, Long.MAX_VALUE,
                TimeUnit.NANOSECONDS, new PriorityBlockingQueue<Runnable>(), sPriorityThreadFactory);
    }

    /**
     * Adds no behaviour to Handler; it exists so CallbackWrapper can post to the main looper.
     */
    public static class H extends Handler {
        public H(Looper mainLooper) {
            super(mainLooper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    public static class PriorityRunnable implements Runnable, Comparable<PriorityRunnable> {

        public Runnable runnable;
        public int priority;

        public PriorityRunnable(Runnable runnable, int priority) {
            this.runnable = runnable;
            this.priority = priority;
        }

        @Override
        public void run() {
            if (runnable != null) {
                runnable.run();
            }
        }

        /**
         * Higher priority values are ordered first.
         */
        @Override
        public int compareTo(PriorityRunnable another) {
            // Reversed comparison so larger values sort first, e.g. priority 10 runs before 1.
            // Equal priorities have no guaranteed order.
            if (priority < another.priority) return 1;
            else if (priority > another.priority) return -1;
            return 0;
        }
    }

    public static class RunnableAdapter<T> implements Callable<T> {

        public Runnable runnable;
        public Callable<T> callable;
        public T result;

        public RunnableAdapter(Runnable runnable, T result) {
            this.runnable = runnable;
            this.result = result;
        }

        public RunnableAdapter(Callable<T> callable) {
            this.callable = callable;
        }

        /**
         * Runs whichever of runnable or callable was set. The Runnable constructor returns the
         * result passed in, while the Callable constructor returns callable's value.
         */
        @Override
        public T call() throws Exception {
            if (runnable != null) {
                runnable.run();
            }
            if (callable != null) {
                result = callable.call();
            }
            return result;
        }
    }

    public interface Callback<T> {
        void callback(T result);
    }

    /**
     * Runs the task and delivers its result (or null on failure) to the callback on the main thread.
     */
    public static final class CallbackWrapper<T> extends RunnableAdapter<T> implements Callable<T> {

        /**
         * Bound to the main looper at construction, so a wrapper can be built on any thread and
         * still deliver on the main thread.
         */
        public H mUiHandler = new H(Looper.getMainLooper());
        public Callback<T> callback;

        public CallbackWrapper(Runnable runnable, Callback<T> callback) {
            super(runnable, null);
            this.callback = callback;
        }

        public CallbackWrapper(Runnable runnable, T result, Callback<T> callback) {
            super(runnable, result);
            this.callback = callback;
        }

        public CallbackWrapper(Callable<T> callable, Callback<T> callback) {
            super(callable);
            this.callback = callback;
        }

        @Override
        public T call() throws Exception {
            final T finalResult;
            try {
                finalResult = super.call();
            } catch (Throwable e) {
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.callback(null);
                        }
                    }
                });
                throw e;
            }
            // finalResult is final so the posted runnable can capture it; the callback runs later
            // on the main thread.
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.callback(finalResult);
                    }
                }
            });
            return finalResult;
        }
    }

    public void execute(Runnable runnable) {
        // Wrapping in a RunnableAdapter routes the call to the Callable overload; the returned
        // Future is discarded.
        execute(new RunnableAdapter(runnable, null));
    }

    public void executeMain(Runnable runnable, Callback<Void> callback) {
        // The callback receives null, since the Runnable constructor passes a null result.
        execute(new CallbackWrapper<>(runnable, callback));
    }

    public void executePriority(Runnable runnable, int priority) {
        // execute is used rather than submit because submit would wrap the task in a FutureTask. A
        // FutureTask is not Comparable, and the PriorityBlockingQueue needs Comparable elements.
        priorityService.execute(new PriorityRunnable(runnable, priority));
    }

    public void executeSequence(Runnable runnable) {
        executeSequence(new RunnableAdapter(runnable, null));
    }

    public void executeSequenceMain(Runnable runnable, Callback<Void> callback) {
        executeSequence(new CallbackWrapper<>(runnable, callback));
    }

    public <T> Future<T> execute(Callable<T> callable) {
        // Exceptions thrown by the callable are captured in the returned Future.
        return executorService.submit(callable);
    }

    public <T> void executeMain(Callable<T> callable, Callback<T> callback) {
        execute(new CallbackWrapper<>(callable, callback));
    }

    public <T> Future<T> executeSequence(Callable<T> callable) {
        return sequenceService.submit(callable);
    }

    public <T> void executeSequenceMain(Callable<T> callable, Callback<T> callback) {
        executeSequence(new CallbackWrapper<>(callable, callback));
    }
}

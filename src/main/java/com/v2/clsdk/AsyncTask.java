/*
 * Runs a background computation on a shared thread pool and delivers its progress and final result
 * to the main thread, following the same pattern as Android's AsyncTask. execute stores the
 * parameters in a WorkerRunnable wrapped by a FutureTask and submits it to the pool. The worker
 * calls doInBackground and then posts the result through a handler bound to the main looper, which
 * calls onPostExecute or onCancelled. Each instance moves from PENDING to RUNNING to FINISHED and
 * can be executed only once.
 */
package com.v2.clsdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.v2.clsdk.common.CLLog;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;

public abstract class AsyncTask<PARAMS, PROGRESS, RESULT> {
    public static final String LOG_TAG = "ClSDKTask";

    public static final int CPU_COUNT;
    public static final int CORE_POOL_SIZE;

    public static final int MAXIMUM_POOL_SIZE = 16;
    public static final int KEEP_ALIVE = 1;

    public static final ThreadFactory sThreadFactory;
    public static final BlockingQueue<Runnable> sPoolWorkQueue;

    /**
     * An {@link Executor} that can be used to execute tasks in parallel.
     */
    public static final Executor THREAD_POOL_EXECUTOR;

    public static final InternalHandler sHandler;

    public static volatile Executor sDefaultExecutor;

    public static final int MESSAGE_POST_RESULT = 0x1;
    public static final int MESSAGE_POST_PROGRESS = 0x2;

    static {
        CPU_COUNT = Runtime.getRuntime().availableProcessors();
        CORE_POOL_SIZE = CPU_COUNT + 1;

        sThreadFactory = new ThreadFactory() {
            public final AtomicInteger mCount = new AtomicInteger(1);

            public Thread newThread(Runnable r) {
                return new Thread(r, "ClSDKTask #" + mCount.getAndIncrement());
            }
        };

        sPoolWorkQueue = new LinkedBlockingQueue<Runnable>(10);

        // Sizing example: with 4 processors the pool keeps 5 core threads. Further tasks fill the
        // 10-slot queue, and then up to 16 threads are started. A task arriving while 16 threads
        // are busy and the queue is full is rejected by the executor's default policy.
        THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE,
                MAXIMUM_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS,
                sPoolWorkQueue, sThreadFactory);

        // The handler is bound to the main looper explicitly, so the class can be first loaded
        // from any thread.
        sHandler = new InternalHandler();

        sDefaultExecutor = THREAD_POOL_EXECUTOR;
    }

    public volatile Status mStatus = Status.PENDING;

    public final AtomicBoolean mCancelled = new AtomicBoolean();
    public final AtomicBoolean mTaskInvoked = new AtomicBoolean();

    public final WorkerRunnable<PARAMS, RESULT> mWorker;
    public final FutureTask<RESULT> mFuture;

    public static class InternalHandler extends Handler {
        public InternalHandler() {
            // Binding to the main looper makes onPostExecute, onCancelled and onProgressUpdate
            // always run on the main thread.
            super(Looper.getMainLooper());
        }

        @SuppressWarnings({"unchecked"})
        @Override
        public void handleMessage(Message msg) {
            AsyncTaskResult<?> result = (AsyncTaskResult<?>) msg.obj;
            switch (msg.what) {
                case MESSAGE_POST_RESULT:
                    // A result message carries the single result value at index 0, while a
                    // progress message passes its whole array on.
                    result.mTask.finish(result.mData[0]);
                    break;
                case MESSAGE_POST_PROGRESS:
                    result.mTask.onProgressUpdate(result.mData);
                    break;
            }
        }
    }

    /**
     * Calling any static member triggers the static block, which creates the pool and the
     * main-thread handler before any task needs them.
     */
    public static void init() {
        sHandler.getLooper();
    }

    public AsyncTask() {
        mWorker = new WorkerRunnable<PARAMS, RESULT>() {
            public RESULT call() throws Exception {
                // This is set before doInBackground so that done() knows the result was already
                // posted and does not post it again.
                mTaskInvoked.set(true);

                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                // postResult hands the value back, so it also becomes the future's value returned
                // by get().
                return postResult(doInBackground(mParams));
            }
        };

        mFuture = new FutureTask<RESULT>(mWorker) {
            @SuppressWarnings("unchecked")
            @Override
            public void done() {
                try {
                    // This posts only when call() never ran, for example when the task was
                    // cancelled before a worker picked it up. It then delivers the result to
                    // finish on the main thread.
                    postResultIfNotInvoked(get());
                } catch (InterruptedException e) {
                    Log.w(LOG_TAG, e);
                } catch (ExecutionException e) {
                    // When doInBackground throws, nothing is posted, so neither onPostExecute nor
                    // onCancelled runs and the status stays RUNNING.
                    CLLog.info(LOG_TAG, e, "An error occured while executing doInBackground()");
                } catch (CancellationException e) {
                    CLLog.info(LOG_TAG, e, "An error occured while executing doInBackground() CancellationException");
                    // A cancelled future has no value, so null is passed on, and it reaches
                    // onCancelled only if the worker never started.
                    postResultIfNotInvoked(null);
                }
            }
        };
    }

    public abstract RESULT doInBackground(PARAMS... params) throws JSONException;

    public void onPreExecute() {
    }

    public void onPostExecute(RESULT result) {
    }

    public void onProgressUpdate(PROGRESS... values) {
    }

    public void onCancelled(RESULT result) {
        onCancelled();
    }

    public void onCancelled() {
    }

    public final boolean isCancelled() {
        return mCancelled.get();
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        // The flag is set before the future is cancelled, so finish sends even a result that is
        // already computed to onCancelled(result) instead of onPostExecute.
        mCancelled.set(true);
        return mFuture.cancel(mayInterruptIfRunning);
    }

    public final RESULT get() throws InterruptedException, ExecutionException {
        return mFuture.get();
    }

    public final RESULT get(long timeout, TimeUnit unit) throws InterruptedException,
            ExecutionException, TimeoutException {
        return mFuture.get(timeout, unit);
    }

    public final AsyncTask<PARAMS, PROGRESS, RESULT> execute(PARAMS... params) {
        return executeOnExecutor(sDefaultExecutor, params);
    }

    /**
     * @param params The parameters of the task.
     * @return This instance of AsyncTask.
     */
    public final AsyncTask<PARAMS, PROGRESS, RESULT> executeOnExecutor(Executor exec,
            PARAMS... params) {
        // A second call on the same instance throws, whether the task is still running or already
        // finished.
        if (mStatus != Status.PENDING) {
            switch (mStatus) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task:" + " the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task:" + " the task has already been executed "
                            + "(a task can be executed only once)");
            }
        }
        mStatus = Status.RUNNING;
        // onPreExecute runs on the calling thread before the task is submitted, so its work is
        // complete before doInBackground starts.
        onPreExecute();
        // The parameters must be stored before submission, because the worker reads them when the
        // pool runs it.
        mWorker.mParams = params;
        exec.execute(mFuture);
        return this;
    }

    public static void setDefaultExecutor(Executor exec) {
        sDefaultExecutor = exec;
    }

    /**
     * Runs a plain Runnable on the current default executor, with no status, callbacks or result
     * delivery.
     */
    public static void execute(Runnable runnable) {
        sDefaultExecutor.execute(runnable);
    }

    public final void publishProgress(PROGRESS... values) {
        // Progress published after cancel is dropped rather than posted to the main thread.
        if (!isCancelled()) {
            sHandler.obtainMessage(MESSAGE_POST_PROGRESS,
                    new AsyncTaskResult<PROGRESS>(this, values)).sendToTarget();
        }
    }

    private void finish(RESULT result) {
        if (isCancelled()) {
            onCancelled(result);
        } else {
            onPostExecute(result);
        }
        // The status becomes FINISHED only after the callback returns, and it is set on the main
        // thread.
        mStatus = Status.FINISHED;
    }

    public enum Status {
        PENDING,
        RUNNING,
        FINISHED,
    }

    public final Status getStatus() {
        return mStatus;
    }

    public static abstract class WorkerRunnable<Params, Result> implements Callable<Result> {
        public Params[] mParams;

        /**
         * The private constructor limits subclasses to code inside AsyncTask, such as the
         * anonymous worker in the constructor.
         */
        private WorkerRunnable() {
        }
    }

    public static class AsyncTaskResult<Data> {
        public final AsyncTask mTask;
        public final Data[] mData;

        public AsyncTaskResult(AsyncTask task, Data... data) {
            mTask = task;
            mData = data;
        }
    }

    private RESULT postResult(RESULT result) {
        @SuppressWarnings("unchecked")
        Message message = sHandler.obtainMessage(MESSAGE_POST_RESULT,
                new AsyncTaskResult<RESULT>(this, result));
        message.sendToTarget();
        return result;
    }

    /**
     * done() also calls this after a normal run, and the flag check keeps the result from being
     * delivered twice.
     */
    private void postResultIfNotInvoked(RESULT result) {
        final boolean wasTaskInvoked = mTaskInvoked.get();
        if (!wasTaskInvoked) {
            postResult(result);
        }
    }
}

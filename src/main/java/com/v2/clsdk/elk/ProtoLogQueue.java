/*
 * Buffers relay log messages in a bounded queue that producers fill and a single worker thread
 * drains. enqueueLog may be called at any time. start creates the worker, which sends through the
 * sender given to init, and stop detaches and interrupts it, so unsent messages stay queued until
 * the next start.
 */
package com.v2.clsdk.elk;

import android.content.Context;

import com.v2.clsdk.common.CLLog;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Holds log messages until the relay connection is up: while started, a worker sends each queued
 * message through the sender; messages queued while stopped wait for the next start.
 */
public class ProtoLogQueue {
    public static final String TAG = "ProtoLogQueue";
    public static final ProtoLogQueue INSTANCE = new ProtoLogQueue();

    /**
     * With a capacity of 200, offer fails instead of blocking once the queue is full, so
     * enqueueLog never stalls its caller; the new message is the one dropped.
     */
    public final LinkedBlockingQueue<RelayServerMessage.RelayMessage> mQueue = new LinkedBlockingQueue<>(200);
    public ILogSender mSender;
    /**
     * volatile so the worker sees the null that stop writes. The worker loops only while this
     * field still points at itself, so a start after stop creates a new thread and the old one
     * exits.
     */
    public volatile Thread mWorker;

    public static ProtoLogQueue getInstance() {
        return INSTANCE;
    }

    public void init(Context context, ILogSender sender) {
        mSender = sender;
    }

    public void enqueueLog(RelayServerMessage.RelayMessage message) {
        if (message != null && !mQueue.offer(message)) {
            CLLog.w(TAG, "log queue full, message dropped");
        }
    }

    public synchronized void start() {
        // A second start while a worker runs does nothing.
        if (mWorker != null) {
            return;
        }
        mWorker = new Thread(new Runnable() {
            @Override
            public void run() {
                while (mWorker == Thread.currentThread()) {
                    try {
                        RelayServerMessage.RelayMessage message = mQueue.take();
                        // A message taken while no sender is set is taken from the queue and not
                        // sent.
                        if (mSender != null) {
                            mSender.sendLog(message.toByteArray());
                        }
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, TAG);
        // A daemon thread, so a take that is blocked does not keep the process alive.
        mWorker.setDaemon(true);
        mWorker.start();
    }

    public synchronized void stop() {
        Thread worker = mWorker;
        mWorker = null;
        if (worker != null) {
            // The interrupt wakes a blocked take, and the worker returns from the
            // InterruptedException.
            worker.interrupt();
        }
    }
}

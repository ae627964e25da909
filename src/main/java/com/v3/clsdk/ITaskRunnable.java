package com.v3.clsdk;

/**
 * A task run on a pool that can be told to stop.
 */
public interface ITaskRunnable extends Runnable {
    void stop();
}

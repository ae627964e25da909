/*
 * Wraps one Sender and runs its send loop on a background thread. The setters pass straight
 * through to the Sender. start creates the BroadcastTask on first use and launches a thread named
 * "BroadcastThread" that calls loopRun. stop asks the loop to exit, interrupts that thread and
 * discards the task; the same Sender is reused across every start and stop.
 */
package com.v2.clsdk.smartlink;

import com.arcsoft.slink.Sender;

public class SmartLink {
    public static volatile SmartLink instance = null;
    public final Sender mSender = new Sender();
    public BroadcastTask mBroadcastTask;

    public static SmartLink getInstance() {
        if (null == instance) {
            synchronized(SmartLink.class) {
                if (null == instance) {
                    instance = new SmartLink();
                }
            }
        }

        return instance;
    }

    public void close()
    {
        this.mSender.close();
    }

    public void open()
    {
        this.mSender.open();
    }

    public boolean setContent(byte[] content) {
        return this.mSender.setContent(content);
    }

    public boolean setIPAddressAndParam(byte[] ipAddress, int firstParam, int secondParam)
    {
        return this.mSender.setParams(ipAddress, firstParam, secondParam);
    }

    public boolean setRouteInfo(byte[] DestMac, byte[] SourceMac, int subnet) {
        return mSender.setRouteInfo(DestMac, SourceMac, subnet);
    }
    public void setTransportMode(int sendModel,int sendType) {
        mSender.setTransportMode(sendModel,sendType);
    }
    public void start()
    {
        // The task is kept after start and dropped only by stop, so a second start reuses it.
        if (this.mBroadcastTask == null)
            this.mBroadcastTask = new BroadcastTask(this.mSender);
        this.mBroadcastTask.start();
    }

    public void stop()
    {
        if (this.mBroadcastTask != null)
        {
            this.mBroadcastTask.stop();
            this.mBroadcastTask = null;
        }
    }

    public final class BroadcastTask
    {
        public Sender mSender;
        public Thread mTaskThread;

        public BroadcastTask(Sender sender)
        {
            this.mSender = sender;
        }

        /**
         * Interrupts and forgets any earlier thread before creating a new one, so calling start
         * twice leaves only the newest thread referenced.
         */
        public void start()
        {
            if (this.mTaskThread != null)
            {
                this.mTaskThread.interrupt();
                this.mTaskThread = null;
            }
            this.mTaskThread = new Thread(new Runnable() {
                public void run() {
                    mSender.loopRun();
                }
            }
                    , "BroadcastThread");

            this.mTaskThread.start();
        }

        public void stop()
        {
            // loopExit is called before the interrupt, so the loop is told to end first. The
            // thread is not joined, so it may still be finishing when stop returns.
            mSender.loopExit();

            if (mTaskThread != null) {
                mTaskThread.interrupt();
                mTaskThread = null;
            }
        }
    }
}

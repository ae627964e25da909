// Stand-in for the camera vendor's native smart-link sender (libslink): holds what it would send and runs its loop until told to exit; nothing leaves this machine.
package com.arcsoft.slink;

public class Sender {
    private final Object lock = new Object();
    private boolean open;
    private boolean exit;
    private byte[] content;

    public void open() {
        synchronized (lock) {
            open = true;
            exit = false;
        }
    }

    public void close() {
        loopExit();
        synchronized (lock) {
            open = false;
        }
    }

    public boolean setContent(byte[] content) {
        this.content = content;
        return content != null;
    }

    public boolean setParams(byte[] ipAddress, int firstParam, int secondParam) {
        return ipAddress != null;
    }

    public boolean setRouteInfo(byte[] destMac, byte[] sourceMac, int subnet) {
        return destMac != null && sourceMac != null;
    }

    public void setTransportMode(int sendModel, int sendType) {
    }

    /** Blocks, as the native send loop does, until loopExit (or the sender is closed). */
    public void loopRun() {
        synchronized (lock) {
            while (open && !exit) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    public void loopExit() {
        synchronized (lock) {
            exit = true;
            lock.notifyAll();
        }
    }
}

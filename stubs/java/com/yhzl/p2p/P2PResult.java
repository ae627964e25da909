// Stand-in for the P2P library's call result (com.yhzl.p2p, a device's native library): a code and a value.
package com.yhzl.p2p;

public class P2PResult {
    /** 0 on success. */
    public int result;
    /** The handle or port the call produced. */
    public int value;

    public P2PResult(int result, int value) {
        this.result = result;
        this.value = value;
    }
}

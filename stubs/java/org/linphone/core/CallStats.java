// Stand-in for liblinphone (org.linphone.core), the SIP engine: a plain engine on this machine that reaches no SIP server.
package org.linphone.core;

public class CallStats {
    public float getUploadBandwidth() {
        return 0;
    }

    public float getDownloadBandwidth() {
        return 0;
    }

    public float getSenderLossRate() {
        return 0;
    }

    public float getReceiverLossRate() {
        return 0;
    }
}

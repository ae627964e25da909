// Stand-in for liblinphone (org.linphone.core), the SIP engine: a plain engine on this machine that reaches no SIP server.
package org.linphone.core;

public class PayloadType {
    private final String mimeType;
    private final int clockRate;
    private boolean enabled = true;
    private String recvFmtp = "";

    public PayloadType(String mimeType, int clockRate) {
        this.mimeType = mimeType;
        this.clockRate = clockRate;
    }

    public String getMimeType() {
        return mimeType;
    }

    public int getClockRate() {
        return clockRate;
    }

    public int enable(boolean enable) {
        enabled = enable;
        return 0;
    }

    public void setRecvFmtp(String fmtp) {
        recvFmtp = fmtp;
    }
}

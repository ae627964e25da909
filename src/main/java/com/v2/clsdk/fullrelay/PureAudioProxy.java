/*
 * Manages one AudioTalker for two-way audio and forwards its buffers to a callback from the
 * caller. startAudioTalker creates and initialises the talker on first use, stopAudioTalker stops
 * it but keeps it for reuse, and uninit stops and releases it.
 */
package com.v2.clsdk.fullrelay;

import com.arcsoft.fullrelayjni.AudioBufferCallback;
import com.v2.clsdk.common.CLLog;
import com.v3.clsdk.FullRelayProxy;

public class PureAudioProxy {
    public static final String TAG = "PureAudioProxy";

    public AudioTalker mAudioTalker;

    public FullRelayProxy.AudioDataCallback dataCallback;
    public AudioBufferCallback audioTalkCallback = new AudioBufferCallback() {

        @Override
        public void HandleAudioBufferCB(byte[] bytes, int start, int duration, int type) {
            // Only buffers whose start is a multiple of 1000 are logged.
            if (start % 1000 == 0) {
                CLLog.d(TAG, String.format("Rec AudioBuffer data len:%s, start:%d, duration:%d, type: %d",
                        bytes.length, start, duration, type));
            }
            if (dataCallback != null) {
                dataCallback.HandleAudioBufferCB(bytes, start, duration, type);
            }
        }
    };

    public long getAudioTalkerDecibel() {
        if (mAudioTalker == null) {
            // Returns 0 when no talker exists.
            return 0;
        } else {
            return mAudioTalker.getDecibel();
        }
    }

    public void startAudioTalker(long handler, int codec, FullRelayProxy.AudioDataCallback dtCallback) {
        CLLog.d(TAG, "startAudioTalker enter");
        // codec and handler take effect only on the first call; later calls reuse the talker and
        // only pass the new handler to start.
        if (mAudioTalker == null) {
            mAudioTalker = new AudioTalker();
            mAudioTalker.init(codec, handler);
        }

        // A null dtCallback keeps any callback set earlier.
        if (dtCallback != null) {
            dataCallback = dtCallback;
            mAudioTalker.setAudioBufferCallback(audioTalkCallback);
        }

        mAudioTalker.start(handler);
        CLLog.d(TAG, "startAudioTalker leave");
    }

    public void stopAudioTalker() {
        CLLog.d(TAG, "stopAudioTalker enter");
        if (mAudioTalker != null) {
            mAudioTalker.stop();
            CLLog.d(TAG, "mAudioTalker stopped");
        } else {
            CLLog.d(TAG, "mAudioTalker == null");
        }
        CLLog.d(TAG, "stopAudioTalker leave");
    }

    public void uninit() {
        CLLog.d(TAG, "uninit enter");
        stopAudioTalker();
        if (mAudioTalker != null) {
            mAudioTalker.uninit();
            mAudioTalker = null;
        }
        CLLog.d(TAG, "uninit leave");
    }
}

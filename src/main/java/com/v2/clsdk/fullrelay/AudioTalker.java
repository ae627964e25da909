/*
 * Wraps a native audio buffer from the "audiobuffer" library that records and encodes outgoing
 * talk audio, and adds the Android acoustic echo canceler on top of it. init creates the proxy and
 * a native handle for the chosen codec. setAudioBufferCallback must come before start so that
 * start can register the recorder callback. start then runs the buffer and, given a nonzero output
 * pointer, the echo canceler. stop undoes start in reverse order, and uninit frees the handle and
 * drops the proxy. Every native call is gated on the shared state of a non-null mAudioBufferProxy
 * and a nonzero mAudioBufferHandle.
 */
package com.v2.clsdk.fullrelay;

import android.media.audiofx.AcousticEchoCanceler;
import android.os.Build;

import com.arcsoft.fullrelayjni.AudioBufferCallback;
import com.arcsoft.fullrelayjni.AudioBufferProxy;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.common.utils.CLXSoLoader;
import com.v2.clsdk.common.utils.DirectoryUtils;

public class AudioTalker   {

    public static final String TAG = "AUDIOTALKER";

    static {
        // Runs once, when the class loads, so the native library is present before any
        // AudioBufferProxy is built.
        CLXSoLoader.loadLibrary("audiobuffer");
    }

    public static final int SAMP_RATE_FOR_G711 = 8000;
    public static final int SAMP_RATE_FOR_G726 =16000;
    public static final int SAMP_RATE_FOR_AAC = 48000;

    public static final long CODEC_TYPE_G711 = 925970785L;
    public static final long CODEC_TYPE_G726 = 926037536L;
    public static final long CODEC_TYPE_AAC = 1633772320L;

    /**
     * Static, so it applies to every instance; it is read only in init and there overrides the
     * codec argument.
     */
    public static boolean FLAG_USE_AAC = false;

    /**
     * Native handle returned by init; getDecibel, start, stop and uninit all treat 0 as not ready
     * and skip the native call.
     */
    public long mAudioBufferHandle;
    public long mAudioSessionId = 0;
    public AcousticEchoCanceler mEchoCanceler = null;

    public AudioBufferProxy mAudioBufferProxy;

    public AudioBufferCallback audioBufferCallback = null;

    public long getAudioTalkerHandle() {
        CLLog.d(TAG, "getAudioTalkerHandle: "+mAudioBufferHandle);

        return mAudioBufferHandle;
    }

    /**
     * Returns 0 when the proxy is null or the handle is 0, so a 0 result can mean either not ready
     * or a native reading of 0.
     */
    public long getDecibel() {
        long invalid_audio_decible = 0;
        long audio_decible = invalid_audio_decible;

        CLLog.d(TAG, "getDecibel start enter");
        if (null != mAudioBufferProxy) {

            if (0 != mAudioBufferHandle) {
                CLLog.d(TAG, "start getDecibel: " + mAudioBufferHandle);
                audio_decible = mAudioBufferProxy.AM_Audio_Buffer_Get_Recorder_Audio_Decibel(mAudioBufferHandle);
            } else {

                CLLog.w(TAG, "start getDecibel: " + mAudioBufferHandle);
            }


        } else {
            CLLog.w(TAG, "getDecibelAudioBufferProxy == null");
        }
        CLLog.d(TAG, "getDecibel start leave");

        return audio_decible;
    }



    public void setAudioBufferCallback(AudioBufferCallback audioBufferCallback) {
        this.audioBufferCallback = audioBufferCallback;
    }
    /**
     * Does nothing while a proxy already exists, so a second init is ignored until uninit clears
     * the proxy. The config path is the files dir with "arcplugin.ini" appended directly, with no
     * separator added. For example, with FLAG_USE_AAC false, codec 2 gives 8000 Hz with
     * CODEC_TYPE_G711, while codec 1 or any other value gives 16000 Hz with CODEC_TYPE_G726.
     */
    public void init(int codec, long audioRecrodRate) {

        String cfgFile = new StringBuilder().append(DirectoryUtils.getAppFilesDir())
                .append("arcplugin.ini")
                .toString();

        CLLog.d(TAG, "AudioTalk init enter: "+cfgFile);

        if (null == mAudioBufferProxy) {
            mAudioBufferProxy = new AudioBufferProxy();

            if (FLAG_USE_AAC) {
                mAudioBufferHandle = mAudioBufferProxy.AM_Audio_Buffer_Init(cfgFile, SAMP_RATE_FOR_AAC,
                        CODEC_TYPE_AAC, audioRecrodRate);
            } else {
                // codec 2 selects G711, anything else G726
                if (codec == 2) {
                    mAudioBufferHandle = mAudioBufferProxy.AM_Audio_Buffer_Init(cfgFile, SAMP_RATE_FOR_G711,
                            CODEC_TYPE_G711, audioRecrodRate);
                } else {
                    mAudioBufferHandle = mAudioBufferProxy.AM_Audio_Buffer_Init(cfgFile, SAMP_RATE_FOR_G726,
                            CODEC_TYPE_G726, audioRecrodRate);
                }
            }

            CLLog.d(TAG, "init AudioBufferHandle: "+mAudioBufferHandle);
        }
        CLLog.d(TAG, "AudioTalk leave");
    }

    /**
     * Frees the native handle only if it is nonzero, then clears the proxy so that the next init
     * builds a new proxy and handle.
     */
    public void uninit() {
        CLLog.d(TAG, "AudioTalk uninit enter");
        if (null != mAudioBufferProxy) {
            if (0 != mAudioBufferHandle) {
                CLLog.d(TAG, "uninit AudioBufferHandle: " + mAudioBufferHandle);
                mAudioBufferProxy.AM_Audio_Buffer_Uninit(mAudioBufferHandle);
            }

            mAudioBufferProxy = null;
        }
        CLLog.d(TAG, "AudioTalk uninit leave");
    }

    /**
     * The callback is registered before AM_Audio_Buffer_Start so recorder data reaches it from the
     * first buffer onward. The start return value is only logged and does not stop the
     * echo-canceler step.
     */
    public void start(long mAudioOutputPointer) {
        CLLog.d(TAG, "AudioBufferProxy start enter");
        if (null != mAudioBufferProxy) {
            if (0 != mAudioBufferHandle) {
                CLLog.d(TAG, "start AudioBufferHandle: " + mAudioBufferHandle);

                CLLog.d(TAG, "EchoCanceler getAudioOutputPointer():" + mAudioOutputPointer);

                // A callback set after start is not registered until the next start.
                if(null != audioBufferCallback){
                    mAudioBufferProxy.SetAudioBufferCB(audioBufferCallback);

                    //启动audio录音缓冲器录音数据回调,  录音时获取音频decible值
                    mAudioBufferProxy.AM_Audio_Buffer_Add_Recorder_Callback(mAudioBufferHandle,true);
                }

                int retval = mAudioBufferProxy.AM_Audio_Buffer_Start(mAudioBufferHandle, null);
                CLLog.d(TAG, "AM_Audio_Buffer_Start: " + retval);

                if(0!= mAudioOutputPointer)   {
                    CLLog.d(TAG, "EchoCanceler: system AcousticEchoCanceler start");
                    startEchoCanceler();
                }
            } else {

                CLLog.d(TAG, "start AudioBufferHandle: " + mAudioBufferHandle);
            }
        } else {
            CLLog.d(TAG, "AudioBufferProxy == null");
        }
        CLLog.d(TAG, "AudioBufferProxy start leave");
    }

    public void startEchoCanceler() {
        // Reads the recorder's audio session id from the native buffer, which needs a live proxy
        // and handle; start checks both before calling this.
        mAudioSessionId = mAudioBufferProxy.AM_Audio_Buffer_Get_Recorder_Audio_Sessionid(mAudioBufferHandle);

        CLLog.d(TAG, "EchoCanceler start on audioSessionId:" + mAudioSessionId);

        // AcousticEchoCanceler exists only from API level 16, so older devices skip echo
        // cancellation silently.
        if (android.os.Build.VERSION.SDK_INT >= 16) {
            if(0 != mAudioSessionId && AcousticEchoCanceler.isAvailable()) {
                // The session id is narrowed to int for the Android API; create can return null,
                // and that case is handled below.
                mEchoCanceler = AcousticEchoCanceler.create(
                        (int)mAudioSessionId);
                if(null != mEchoCanceler){
                    if(mEchoCanceler.getEnabled())      {
                        CLLog.d(TAG, "EchoCanceler getEnabled(): already enabled");
                    }else {
                        // setEnabled returns an int status, which is only logged; the state is
                        // read back afterward to confirm it.
                        int setEnablederrorCode = (int)mEchoCanceler.setEnabled(true);
                        CLLog.d(TAG, String.format("EchoCanceler setEnable(true): %s[0:success,-5:invalid operation,-7:dead object]",
                                setEnablederrorCode));
                        CLLog.d(TAG, String.format("EchoCanceler getEnabled() after setEnable(true): %s", mEchoCanceler.getEnabled()));
                    }
                }
                else                {
                    CLLog.d(TAG, "EchoCanceler create() failed!");
                }
            }

        }
    }

    /**
     * Disables the effect before releasing it, then nulls the field so a repeated call does
     * nothing.
     */
    public void releaseEchoCanceler() {
        if (mEchoCanceler != null) {
            CLLog.d(TAG, String.format("EchoCanceler getEnabled() before release: %s", mEchoCanceler.getEnabled()));

            CLLog.d(TAG, "EchoCanceler release!");

            if(mEchoCanceler.getEnabled()) {
                // disable before releasing
                int errorCode = (int)mEchoCanceler.setEnabled(false);

                CLLog.d(TAG, String.format("EchoCanceler setEnable(false): %s[0:success,-5:invalid operation,-7:dead object]",errorCode));
            }
            
            CLLog.d(TAG, String.format("EchoCanceler getEnabled() after release: %s", mEchoCanceler.getEnabled()));

            mEchoCanceler.release();
            mEchoCanceler = null;
        }

    }


    /**
     * The echo canceler is released before the buffer stops, and the recorder callback is removed
     * last, mirroring the order in start.
     */
    public void  stop() {
        CLLog.d(TAG, "AudioBufferProxy stop enter");
        if (null != mAudioBufferProxy) {
            if (0 != mAudioBufferHandle) {
                releaseEchoCanceler();

                CLLog.d(TAG, "stop AudioBufferHandle: " + mAudioBufferHandle);
                mAudioBufferProxy.AM_Audio_Buffer_Stop(mAudioBufferHandle);

                if(null != audioBufferCallback){
                    //释放audio录音缓冲器录音数据回调,  录音时获取音频decible值
                    mAudioBufferProxy.AM_Audio_Buffer_Add_Recorder_Callback(mAudioBufferHandle,false);
                }
            } else {
                CLLog.d(TAG, "stop AudioBufferHandle: " + mAudioBufferHandle);
            }
        } else {
            CLLog.d(TAG, "AudioBufferProxy == null");
        }

        CLLog.d(TAG, "AudioBufferProxy stop leave");
    }

}

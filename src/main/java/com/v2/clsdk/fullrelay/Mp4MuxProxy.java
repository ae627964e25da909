/*
 * Wraps a native MP4 muxer handle that records a stream into a directory and reports elapsed time
 * and completion to an IRecordListener. The calls run in order: init, then prepareForRecord with
 * the audio type and directory, then startRecord and stopRecord. uninit comes last and stops any
 * active recording before freeing the handle. mInRecording guards against double starts and stops,
 * and the static block loads the native libraries when the class is first initialised.
 */
package com.v2.clsdk.fullrelay;

import android.text.TextUtils;

import com.onenet.fullrelayjni.TCPBufferCallback;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.common.utils.CLXSoLoader;

import java.io.File;

public class Mp4MuxProxy {
    public static final String TAG = "Mp4MuxProxy";

    public com.onenet.fullrelayjni.Mp4MuxProxy mProxy;
    /**
     * Handle returned by the native init; every later native call passes it.
     */
    public long mHandler;
    public String mSaveDirPath;

    public static final int VIDEO_TYPE_H264 = 1;

    public static final int AUDIO_TYPE_AAC = 0;
    public static final int AUDIO_TYPE_G726 = 1;
    public static final int AUDIO_TYPE_G711 = 2;

    public interface IRecordListener {
        void onRecordTime(long time);
        void onRecordStop(boolean success, String filepath, boolean streamStoped);
    }
    public IRecordListener mRecListener;
    public boolean mInRecording = false;

    public static final long MAX_RECORD_DURATION = 3 * 60 * 1000;
    /**
     * Minimum free bytes (1 MiB) the save directory needs before startRecord begins.
     */
    public static final long MIN_RECORD_SPACE = 1024 * 1024;
    /**
     * Static, so every instance shares it; it holds the last reported raw value, and each
     * startRecord resets it to 0.
     */
    public static long lastTime = 0;

    public TCPBufferCallback mp4BufferCallback = new TCPBufferCallback() {
        @Override
        public void HandleTCPBufferCB(int type, String url) {

        }

        @Override
        public void HandleTCPBufferCBUserData(int userData, long duration) {
            // Reports only when the value divided by 1000 rises. From lastTime 0, userData 1500
            // reports 1, then 1900 reports nothing and 2100 reports 2.
            long realTime = userData / 1000;
            if (realTime > lastTime / 1000) {
                lastTime = userData;
                CLLog.d(TAG, "mp4 record time = " + userData);
                if (mRecListener != null) {
                    mRecListener.onRecordTime(realTime);
                }
            }
        }

        @Override
        public void HandleTCPBufferCBType(int type, int avTpe, String url) {

        }

        @Override
        public void HandleTCPBufferCBCommon(String msg) {

        }
    };

    /**
     * Known constants map to themselves, and any unknown type falls back to 1, the G726 value.
     */
    private int getAudioType(int type) {
        int rst = 1;
        switch (type) {
            case AUDIO_TYPE_AAC:
                rst = 0;
                break;
            case AUDIO_TYPE_G711:
                rst = 2;
                break;
            case AUDIO_TYPE_G726:
            default:
                rst = 1;
                break;
        }
        CLLog.d(TAG, String.format("set audio type=[%s]", rst));
        return rst;
    }

    public void init() {
        mProxy = new com.onenet.fullrelayjni.Mp4MuxProxy();
        mHandler = mProxy.AM_Mp4mux_Proxy_Init(0L);
        mSaveDirPath = "";
        CLLog.d(TAG, "mp4mux version:" + getVersion());
    }

    /**
     * Stores the directory that startRecord checks, sets the mapped audio type with
     * VIDEO_TYPE_H264 on the muxer, and returns the native callback handle.
     */
    public long prepareForRecord(int audioType, String saveDirPath) {
        mSaveDirPath = saveDirPath;
        mProxy.AM_mp4mux_proxy_setlibrary(mHandler, saveDirPath);
        mProxy.AM_mp4mux_proxy_setavtype(mHandler, getAudioType(audioType), VIDEO_TYPE_H264);
        return mProxy.AM_mp4mux_proxy_getcb(mHandler);
    }

    public void startRecord(IRecordListener recListener) {
        // lastTime is reset before the early return, even when a recording is already running.
        lastTime = 0;
        if (mInRecording) {
            return;
        }
        mRecListener = recListener;

        boolean mkdir = true;
        File fileDir = new File(mSaveDirPath);
        // mkdir stays true when the directory already exists. A failed mkdirs, or less than 1 MiB
        // free, ends in onRecordStop(false, dir, false) and no recording starts.
        if (!fileDir.exists()) {
            mkdir = fileDir.mkdirs();
        }
        long freeSpace = fileDir.getFreeSpace();
        CLLog.d(TAG, String.format("path:%s, mkdir:%s, freeSpace:%d MB", fileDir, mkdir, freeSpace/(1024*1024)));
        if (!mkdir || freeSpace < MIN_RECORD_SPACE) {
            if (mRecListener != null) {
                mRecListener.onRecordStop(false, mSaveDirPath, false);
            }
        } else {
            // The time callback is attached only when a listener was given.
            if (mRecListener != null) {
                mProxy.SetTCPBufferCB(mp4BufferCallback);
            }
            mInRecording = true;
            mProxy.AM_mp4mux_proxy_startrecord(mHandler);
        }
    }

    public String stopRecord() {
        return stopRecord(true);
    }

    private String stopRecord(boolean streamStoped) {
        String filepath = "";
        if (!mInRecording) {
            return filepath;
        }
        mInRecording = false;
        // An empty path from the native stop is reported as failure, and the listener is dropped,
        // so it hears one stop per recording.
        filepath = mProxy.AM_mp4mux_proxy_stoprecord(mHandler);
        if (mRecListener != null) {
            mRecListener.onRecordStop(!TextUtils.isEmpty(filepath), filepath, streamStoped);
            mRecListener = null;
        }
        return filepath;
    }

    public void uninit() {
        if (mInRecording) {
            // This path reports streamStoped as true.
            stopRecord();
        }
        mSaveDirPath = "";
        mProxy.AM_mp4mux_proxy_uninit(mHandler);
        mRecListener = null;
    }

    public static String getVersion() {
        return com.onenet.fullrelayjni.Mp4MuxProxy.AM_mp4mux_proxy_Get_Version();
    }

    static {
        // Runs before any native call; a load exception is logged and not rethrown.
        try {
            CLLog.d(TAG, "Load libraries start");
            CLXSoLoader.loadLibrary("mv3_platform");
            CLXSoLoader.loadLibrary("mv3_common");
            CLXSoLoader.loadLibrary("crypto.so");
            CLXSoLoader.loadLibrary("c++_shared");
            CLXSoLoader.loadLibrary("protobuf");
            CLXSoLoader.loadLibrary("ssl.so");
            CLXSoLoader.loadLibrary("audiobuffer");
            CLXSoLoader.loadLibrary("tcpbuffer");
            CLLog.d(TAG, "Load libraries end");
        } catch (Exception e) {
            CLLog.info(TAG, e, "Load library exception");
        }
    }
}

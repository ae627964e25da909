/*
 * Declares the player controller contract: preparing and releasing a player, wiring its data
 * source and state delegate, seeking, speed and decoder switching, display scaling and render
 * setup. The nested enums classify the playback mode and where the stream comes from, and
 * SurfaceViewInitCallback reports surface views being added and removed. Calls made through the
 * proxy built by CLXPlayerProxyHandler are matched to implementations by their return type, name
 * and parameter types, so overloads such as the several preparePlayer and seek variants are kept
 * apart by their parameter lists.
 */
package com.v2.clsdk.player;

import android.content.Context;
import android.view.SurfaceView;

import com.pelderex.MediaPlayer.CMMFMediaPlayer;

import java.nio.ByteBuffer;

public interface CLXPlayerControllerInterface {
    interface SurfaceViewInitCallback {
        void onSurfaceViewInit(SurfaceView surfaceView);

        void onSurfaceViewRemove(SurfaceView surfaceView);
    }

    // 回放类型
    // TYPE_NORMAL 普通回放
    // TYPE_AI AI智能回放
    // TYPE_FAST 快进快退回放
    // TYPE_KEY 关键帧回放
    enum PLAYBACK_TYPE {
        TYPE_NORMAL, TYPE_AI, TYPE_FAST, TYPE_KEY
    }

    // 播放器类型
    // PLAYER_RELAY 播放中转
    // PLAYER_HTTP 播放http回放或下载
    // PLAYER_PATH 播放本地文件
    // PLAYER_P2P 播放p2p
    enum PLAYER_TYPE {
        PLAYER_RELAY, PLAYER_HTTP, PLAYER_PATH, PLAYER_P2P
    }

    /**
     * 释放播放器资源
     */
    void releasePlayer();

    /**
     * 初始化播放器
     */
    void preparePlayer();

    /**
     * 初始化播放器
     *
     * @param ptType    播放类型
     */
    void preparePlayer(String playUrl, long[] timeList, PLAYBACK_TYPE ptType, String source);

    /**
     * Variant taking a CLXPlayerParam, which carries the buffering and relay-retry flags.
     */
    void preparePlayer(CLXPlayerParam param);

    void preparePlayer(String playUrl, long[] timeList, PLAYBACK_TYPE ptType);

    void preparePlayer(String playUrl, long[] timeList);

    void preparePlayer(String playUrl);

    /**
     * 设置设备id
     *
     * @param deviceId 目标设备id
     */
    void setDistortionParam(String deviceId);

    /**
     * 设置播放器数据源
     */
    void setPlayerDataSource(CLXPlayerDataSource l);

    /**
     * 设置播放器状态监听
     */
    void setPlayerStateDelegate(CLXPlayerDelegate l);

    /**
     * 是否硬解模式
     */
    boolean isHardWareMode();

    /**
     * 切换播放器解码类型
     * <p>
     * 硬解软解切换
     * </p>
     */
    void switchVCODEC();

    /**
     * 设置显示比例模式
     */
    void setDisplayScaleMode(CMMFMediaPlayer.CMMFPlayerDisplayScaleMode mode);

    /**
     * 获取播放器
     */
    CLXPlayer getMediaPlayer();

    /**
     * 重置SurfaceView
     */
    void resetSurfaceView();

    PLAYBACK_TYPE getPlaybackType();

    /**
     * 设置播放速度
     *
     * @param speed 播放速度
     */
    boolean setPlaybackSpeed(double speed);

    /**
     * 设置播放器播放失败重试时间间隔
     */
    boolean setPlayRetryTime(int time);

    /**
     * The seek overloads add, in turn, a time list, a target device with playback type, and an
     * extra id.
     */
    void seek(int time);

    void seek(int time, long[] timeList);

    void seek(int time, long[] timeList, String deviceId, PLAYBACK_TYPE ptType);

    void seek(int time, long[] timeList, String deviceId, PLAYBACK_TYPE ptType, String id);

    /**
     * Position comes back as a long, unlike the int that seek takes.
     */
    long getCurrentTime();


    void initRenderView(Context context);

    /**
     * Takes the same CLXPlayerParam, whose retryRelayBck flag marks whether cloud-recorded
     * playback retries through relay.
     */
    void setPlaybackP2pToRelay(CLXPlayerParam playerParam);

    void setFEYUVBuffer(ByteBuffer byteBuffer,int length);
}

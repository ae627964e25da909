/*
 * Supplies a player with what it needs from the app and device side: device identity and type
 * flags, fish-eye correction mode, stream start and stop, player type selection, volume and cruise
 * settings, retry policy and playback URLs. CLXPlayerHttp reads getNextTimeList and getNextPlayUrl
 * when the player asks for the next timeline segment, using entries 1 and 2 of the time list as
 * the start and end, so a list needs at least three entries to be used. URL lookups for a time
 * range are asynchronous and answer through a CLXPlayerGetPlayUrl callback, while getNextPlayUrl
 * returns its URL directly.
 */
package com.v2.clsdk.player;

import com.v2.clsdk.common.observer.CommCallBack;

import java.util.Map;

public interface CLXPlayerDataSource {
    /**
     * 是否为鱼眼
     */
    boolean isFishEye();

    int getLiveChannel();

    long getPlayerLiveTime(long id);

    /**
     * 获取设备id
     *
     * @return String, id
     */
    String getDeviceId();

    /**
     * Fish-eye correction modes accepted by setFishEyeMode and returned by getFishEyeMode; 0 means
     * no correction and the others run consecutively up to 10.
     */
    int FE_MODE_NONE = 0;
    int FE_MODE_HALFSPHERE = 1;
    int FE_MODE_RECTILINEAR = 2;
    int FE_MODE_4RECTILINEAR = 3;
    int FE_MODE_MULTIVIEWMAP = 4;
    int FE_MODE_BUCKET = 5;
    int FE_MODE_BOWL = 6;
    int FE_MODE_WALLTRIVIEW = 7;
    int FE_MODE_WALLTWOVIEW = 8;
    int FE_MODE_WALLROUND = 9;
    int FE_MODE_WALLROUND_180 = 10;

    /**
     * 设置鱼眼矫正模式
     */
    void setFishEyeMode(int value);

    /**
     * 获取鱼眼矫正模式
     *
     * @see #isFishEye()
     */
    int getFishEyeMode();

    /**
     * 设置关闭流回调
     */
    void setGbIPCStop(CommCallBack commCallBack);

    /**
     * 关闭直播流
     */
    void closeStream();

    /**
     * 打开直播流
     */
    void startStream(long id, long id1, int value);

    /**
     * Overload whose arguments are named as channel, device id and camera type.
     */
    void startStream(long iChannel, String szDevID, int ipcType);

    /**
     * 用于限时体验中做处理
     */
    boolean isLimitedEvaluation();

    /**
     * 获取设备类型是否是GB28181的设备
     */
    boolean isGBDevice();

    /**
     * Returns a boxed Boolean, so an implementation may answer null as well as true or false.
     */
    Boolean gbMediaControl(String deviceId, String operType);

    /**
     * 获取播放器类型
     */
    CLXPlayerControllerInterface.PLAYER_TYPE getPlayerType(long id, int id1);

    /**
     * 获取播放器类型
     */
    CLXPlayerControllerInterface.PLAYER_TYPE getPlayerType(long id, int id1, CLXPlayerParam clxPlayerParam);

    /**
     * 网络播放渲染模式 硬解、软解
     *
     * @return boolean，true 硬解， false 软解
     */
    boolean isHardwareMode();

    /**
     * 获取设备播放音量
     *
     * @return float，当前播放音量
     */
    float getVolumeVal();

    /**
     * 是否处于巡航状态
     */
    boolean isCruiseMode();

    /**
     * 获取设备播放巡航速率
     *
     * @return float，当前巡航速率
     */
    float getCruiseVelocity();

    int getRetryTime();

    boolean isVISDevice();

    /**
     * 获取播放地址，结果通过{@link CLXPlayerGetPlayUrl}回调
     */
    void getPlayUrl(String deviceId, long startTime, long endTime, CLXPlayerControllerInterface.PLAYBACK_TYPE playbackType, CLXPlayerGetPlayUrl callback);

    /**
     * Same lookup with an extra CLXPlayerParam; the result still arrives only through the
     * callback.
     */
    void getPlayUrl(String deviceId, long startTime, long endTime, CLXPlayerControllerInterface.PLAYBACK_TYPE playbackType, CLXPlayerParam param, CLXPlayerGetPlayUrl callback);

    /**
     * 获取下次播放地址
     */
    String getNextPlayUrl(long startTime, long endTime);

    /**
     * 获取下次播放时间
     */
    long[] getNextTimeList();

    boolean enableLoadingAnimation();

    /**
     * 是否开启数据采集
     */
    boolean enableDataCollect();

    String getInitFilePath();

    /**
     * 是否启用重试
     */
    boolean enableRetry();

    /**
     * 重试次数
     */
    int retry();

    boolean disUseReturn();

    /***
     * 获取MuxProxy句柄
     */
    long muxProxyHandler();

    /**
     * 是否开启鱼眼背景
     */
    boolean enableFishEyeBackgroundStar();

    /**
     * 是否开启鱼眼背景
     */
    boolean enableFishEyeBackgroundCloud();

    int getPlayerLogLevel();

    /**
     * Extra request headers as name-value pairs.
     */
    Map<String,String>getHeaders();

    /**
     * The limit is delivered through the CLXPlayerGetLimit argument rather than returned.
     */
    void getDevicePlayLimit(CLXPlayerGetLimit limit);

    String getReqId();

}

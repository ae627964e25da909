/*
 * Records one live-view or playback event for reporting, extending CLGPBaseMessage with the play
 * type, the device involved, the player state, a P2P status and a duration. The type field is
 * meant to hold one of the integer constants declared here, but nothing checks it, so any int is
 * stored as given.
 */
package com.v2.clsdk.model;

/**
 * 直播或者回看流畅度和一些其他相关代码信息
 */
public class CLGPAVFluencyMessage extends CLGPBaseMessage {
    /**
     * Play types fall in three bands: 1 to 8 for how a stream was opened, 100 and 101 for log
     * entries, and 1001 and 1002 for recording playback.
     */
    public static final int CLGPPLAY_TYPE_RELAY_LIVE     = 1;//直播
    public static final int CLGPPLAY_TYPE_P2P_LIVE       = 2;//P2P直播
    public static final int CLGPPLAY_TYPE_RETURN_LIVE    = 3;//返回直播
    public static final int CLGPPLAY_TYPE_HTTPS_PB       = 4;//https回看
    public static final int CLGPPLAY_TYPE_P2P_PB         = 5;//p2p回看
    public static final int CLGPPLAY_TYPE_RETURN_PB      = 6;//返回回看
    public static final int CLGPPLAY_TYPE_RELAY_PB       = 7;//relay回看
    public static final int CLGPPLAY_TYPE_FIRST_ENTER    = 8;//首次进入

    public static final int CLGPPLAY_TYPE_PLAYER_LOG     = 100;//人为抛出的播放日志
    public static final int CLGPPLAY_TYPE_TCPBUF_LOG     = 101;//网络收帧日志

    public static final int CLGPPLAY_TYPE_RECORD_PLAY_START = 1001; //云台录像播放开始
    public static final int CLGPPLAY_TYPE_RECORD_PLAY_END = 1002; //云台录像播放结束


    public int type;//类型
    public CLGPDevice device;//设备信息
    /**
     * Stays null unless setStatus is called, so readers must check it before use.
     */
    public CLGPAVPlayerStatus status;//播放出错时播放器信息
    public String msg;
    public int p2pStatus;
    public long duration;//耗时

    public CLGPDevice getDevice() {
        return device;
    }

    public long getDuration() {
        return duration;
    }

    public String getMsg() {
        return msg;
    }

    public int getP2pStatus() {
        return p2pStatus;
    }

    public CLGPAVPlayerStatus getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public void setDevice(CLGPDevice device) {
        this.device = device;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setP2pStatus(int p2pStatus) {
        this.p2pStatus = p2pStatus;
    }

    public void setStatus(CLGPAVPlayerStatus status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }
}

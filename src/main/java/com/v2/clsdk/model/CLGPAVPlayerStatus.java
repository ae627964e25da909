/*
 * Tracks one player by its ID, together with a status code drawn from the constants below.
 */
package com.v2.clsdk.model;

/**
 * 播放器信息
 */
public class CLGPAVPlayerStatus {
    public final static int CLGPAVPLAYER_STATUS_INIT  = 1;//播放器初始化
    public final static int CLGPAVPLAYER_STATUS_START = 2;//开始
    public final static int CLGPAVPLAYER_STATUS_BUF   = 3;//缓冲
    public final static int CLGPAVPLAYER_STATUS_STOP   = 4;//停止
    public final static int CLGPAVPLAYER_STATUS_ERROR   = 5;//播放出错

    public String playerId;    //player id
    /**
     * Defaults to 0, which matches none of the constants 1 to 5, so a freshly built object reports
     * no known state until setStatus is called.
     */
    public int status; //播放器状态

    public CLGPAVPlayerStatus(String playerId) {
        this.playerId = playerId;
    }

    public String getPlayerId() {
        return playerId;
    }

    public int getStatus() {
        return status;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

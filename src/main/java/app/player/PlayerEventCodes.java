/*
 * Adds three playback message codes, 101 to 103, to what MediaControl declares.
 */
package app.player;

/**
 * 播放器事件码
 */
public interface PlayerEventCodes extends MediaControl{
    int MSG_PLAYBACK_START = 101;
    int MSG_PLAYBACK_PAUSE = 102;
    int MSG_PLAYBACK_STOP = 103;
}

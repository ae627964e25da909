/*
 * Static holder for two JZVideoPlayer slots shared across the app; MediaPlayerWrapper sends its
 * callbacks to whichever getActivePlayer returns. The fields are public, so they can also be set
 * directly without the setters.
 */
package app.player;

import com.android.icetech.car_park.ui.jiaozi.JZVideoPlayer;

public class VideoPlayerHolder {
    public static JZVideoPlayer primaryPlayer;
    public static JZVideoPlayer secondaryPlayer;

    public static void setPrimaryPlayer(JZVideoPlayer player){
        primaryPlayer  = player;
    }

    public static void setSecondaryPlayer(JZVideoPlayer player){
        secondaryPlayer = player;
    }

    public static JZVideoPlayer getPrimaryPlayer(){
        return primaryPlayer;
    }

    public static JZVideoPlayer getSecondaryPlayer(){
        return secondaryPlayer;
    }


    public static void releaseAll(){
        if(secondaryPlayer != null){
            // Secondary is released before primary, and each slot is cleared so that
            // getActivePlayer afterwards returns null.
            secondaryPlayer.release();
            secondaryPlayer = null;
        }
        if(primaryPlayer != null){
            primaryPlayer.release();
            primaryPlayer = null;
        }
    }

    public static JZVideoPlayer getActivePlayer(){
        // Secondary takes precedence whenever it is set; otherwise primary is returned, which may
        // itself be null.
        if(getSecondaryPlayer() != null){
            return getSecondaryPlayer();
        }
        return getPrimaryPlayer();
    }
}

// Stand-in for the camera vendor's player surface: a plain SurfaceView that keeps the touch, rotation and display size it is given.
package com.clplayer.videoview;

import android.content.Context;
import android.view.SurfaceView;

public class CommonVideoView extends SurfaceView {
    private boolean touchEnabled = true;
    private int videoDegree;
    private int displayWidth;
    private int displayHeight;

    public CommonVideoView(Context context) {
        super(context);
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public void setVideoDegree(int degree) {
        this.videoDegree = degree;
    }

    public void setDisplay(int width, int height) {
        this.displayWidth = width;
        this.displayHeight = height;
    }
}

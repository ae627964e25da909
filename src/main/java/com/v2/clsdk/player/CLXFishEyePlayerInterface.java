package com.v2.clsdk.player;

import android.graphics.PointF;

/**
 * The fisheye controls of a player: the correction mode and the touch gestures on the picture.
 */
public interface CLXFishEyePlayerInterface {
    void setFishEyeMode(int mode);

    void updateFETouchEvent(int type, PointF start, PointF end);

    void updateFETouchPinch(float scale, PointF center);

    void updateFETouchMoveVelocity(float velocityX, float velocityY);
}

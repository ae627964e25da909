/*
 * Gives each pan-tilt-zoom command three integer codes, stored as gbDirection, onvifDirection and
 * newDirection.
 */
package com.v3.clsdk.model;

public enum PtzDirectionEnum {

    PTZ_MOVE_UP(1, 0, 3),
    PTZ_MOVE_DOWN(2, 1, 4),
    PTZ_MOVE_LEFT(3, 3, 1),
    PTZ_MOVE_RIGHT(4, 2, 2),
    PTZ_STOP_MOVE(0, -1, 0),
    PTZ_ZOOM_DOWN(9, 9, 9),
    PTZ_ZOOM_UP(10, 10, 10),
    PTZ_APERTURE_DOWN(11, 11, 11),
    PTZ_APERTURE_UP(12, 12, 12),
    ;
    public Integer onvifDirection;
    public final int newDirection;
    public final int gbDirection;

    /**
     * The arguments run gb, onvif, new, unlike the field order: PTZ_MOVE_LEFT has gb 3, onvif 3
     * and new 1, and PTZ_STOP_MOVE has onvif -1.
     */
    PtzDirectionEnum(int gbDirection, Integer onvifDirection, int newDirection) {
        this.gbDirection = gbDirection;
        if (onvifDirection != null) {
            this.onvifDirection = Integer.valueOf(onvifDirection);
        }
        this.newDirection = newDirection;
    }
}

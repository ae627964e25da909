package com.v2.clsdk.model;

import android.net.Uri;

import com.v2.clsdk.player.CLXPlayerControllerInterface;

/**
 * A recorded section of a camera's cloud timeline, as the player reads it.
 */
public class TimelineSectionInfo {

    /**
     * The cloud (CDS) URL that plays a device's recording from start to end (ms): shared plays
     * carry the share id and token, multi-channel devices their channel, and the playback type
     * names the kind of play.
     */
    public static String formatPlayUrl(String cdsUrl, long start, long end, String deviceId, String shareId, String shareToken,
                                       String channelNo, CLXPlayerControllerInterface.PLAYBACK_TYPE type) {
        Uri.Builder builder = Uri.parse(cdsUrl == null ? "" : cdsUrl).buildUpon()
                .appendQueryParameter("deviceid", deviceId)
                .appendQueryParameter("starttime", String.valueOf(start))
                .appendQueryParameter("endtime", String.valueOf(end))
                .appendQueryParameter("type", String.valueOf(type));
        if (shareId != null && !shareId.isEmpty()) {
            builder.appendQueryParameter("shareid", shareId).appendQueryParameter("token", shareToken);
        }
        if (channelNo != null && !channelNo.isEmpty()) {
            builder.appendQueryParameter("channelno", channelNo);
        }
        return builder.build().toString();
    }
}

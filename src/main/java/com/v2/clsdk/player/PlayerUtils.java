/*
 * Picks the URL the player opens for a live or recorded stream, based on the transport a
 * CLStreamSession reports. Each branch checks old P2P first, then new P2P, and otherwise falls
 * back to the live URL built from the session handle. Only the old-P2P branch keeps the caller's
 * url; the others rebuild it from the handle alone. Playback skips the session entirely and builds
 * a timeline URL from user, time range, credentials and playback type when there is no session or
 * the url contains "vis_".
 */
package com.v2.clsdk.player;

import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.model.TimelineSectionInfo;
import com.v3.clsdk.constants.SessionDef;
import com.v3.clsdk.protocol.CLStreamSession;

public class PlayerUtils {

    public static final String TAG = "PlayerUtils";

    /**
     * With no session there is nothing to route through, so the result is the empty string rather
     * than null, and that case is not logged as a URL.
     */
    public static String formatPlayUrl(String url, CLStreamSession streamSession) {
        if (null == streamSession) {
            CLLog.d(TAG, "formatPlayUrl streamSession is null");
            return "";
        }
        if (streamSession.isViaOldP2P()) {
            url = SessionDef.formatOldP2PUrl(url);
        } else if (streamSession.isViaNewP2P()) {
            url = SessionDef.formatNewP2PUrl(streamSession.getHandle());
        } else {
            url = SessionDef.formatPlayLiveUrl(streamSession.getHandle());
        }
        CLLog.d(TAG, String.format("formatPlayUrl, url:%s.", url));
        return url;
    }

    public static String formatPlaybackUrl(String url, long start, long end, String extend, String s3nickname, CLStreamSession streamSession, String userId, String passWord, CLXPlayerControllerInterface.PLAYBACK_TYPE playback_type) {
        // The null check runs first, so url may be null when streamSession is null; with a session
        // present url must be non-null because contains is called on it. A "vis_" url takes the
        // timeline path even when a session exists.
        if (null == streamSession || url.contains("vis_")) {
            CLLog.e(TAG, "formatPlaybackUrl streamSession is null");
            url = TimelineSectionInfo.formatPlayUrl(userId, start, end, url, s3nickname, extend, passWord, playback_type);
        } else {
            if (streamSession.isViaOldP2P()) {
                CLLog.e(TAG, "formatPlaybackUrl streamSession isViaOldP2P");
                url = SessionDef.formatOldP2PUrl(url);
            } else if (streamSession.isViaNewP2P()) {
                CLLog.e(TAG, "formatPlaybackUrl streamSession isViaNewP2P");
                url = SessionDef.formatNewP2PUrl(streamSession.getHandle());
            } else {
                CLLog.e(TAG, "formatPlaybackUrl streamSession is play sdCard");
                url = SessionDef.formatPlayLiveUrl(streamSession.getHandle());
            }
        }
        CLLog.d(TAG, String.format("formatPlaybackUrl, url:%s.",url));
        return url;
    }

    /**
     * Makes the same choice as the overload above, except that a retry flag in clxPlayerParam
     * forces the handle-based live URL before the P2P checks are made.
     */
    public static String formatPlaybackUrl(String url, long start, long end, String extend, String s3nickname, CLStreamSession streamSession, String userId, String passWord, CLXPlayerControllerInterface.PLAYBACK_TYPE playback_type, CLXPlayerParam clxPlayerParam) {
        if (null == streamSession || url.contains("vis_")) {
            CLLog.e(TAG, "formatPlaybackUrl streamSession is null");
            url = TimelineSectionInfo.formatPlayUrl(userId, start, end, url, s3nickname, extend, passWord, playback_type);
        } else {
            // clxPlayerParam is read only on this branch, so it may be null when the session is
            // null or the url contains "vis_", but must be non-null otherwise.
            if (clxPlayerParam.isRetryRelayBck()) {
                CLLog.e(TAG, "formatPlaybackUrl streamSession is play sdCard and clxPlayerParam.isRetryRelayBck is true");
                url = SessionDef.formatPlayLiveUrl(streamSession.getHandle());
            } else {
                if (streamSession.isViaOldP2P()) {
                    CLLog.e(TAG, "formatPlaybackUrl streamSession isViaOldP2P");
                    url = SessionDef.formatOldP2PUrl(url);
                } else if (streamSession.isViaNewP2P()) {
                    CLLog.e(TAG, "formatPlaybackUrl streamSession isViaNewP2P");
                    url = SessionDef.formatNewP2PUrl(streamSession.getHandle());
                } else {
                    CLLog.e(TAG, "formatPlaybackUrl streamSession is play sdCard");
                    url = SessionDef.formatPlayLiveUrl(streamSession.getHandle());
                }
            }
        }
        CLLog.d(TAG, String.format("formatPlaybackUrl, url:%s.", url));
        return url;
    }
}

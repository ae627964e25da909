package com.v2.clsdk.common;

/**
 * Build-time switches of the SDK.
 */
public class GlobalConfig {
    /** Whether a stream may go through the full relay server when no direct P2P path is found. */
    public static final boolean ALLOW_FULLRELAY = true;
}

// Stand-in for the camera vendor's native MP4 muxer (libmp4mux, libmp4muxproxy): reports its version; recording is not part of this stand-in.
package com.onenet.fullrelayjni;

public class Mp4MuxProxy {
    public static String AM_mp4mux_Get_Version() {
        return "stand-in";
    }

    public static String AM_mp4mux_proxy_Get_Version() {
        return "stand-in";
    }
}

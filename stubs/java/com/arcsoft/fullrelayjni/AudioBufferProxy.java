// Stand-in for the camera vendor's native audio buffer (libaudiobuffer): reports its version.
package com.arcsoft.fullrelayjni;

public class AudioBufferProxy {
    public static String AM_Audio_Buffer_Get_Version() {
        return "stand-in";
    }
}

// Stand-in for the camera vendor's native library: plain Java so that the SDK's own code runs.
package com.onenet.fullrelayjni;

public class Mp4MuxProxy {
}

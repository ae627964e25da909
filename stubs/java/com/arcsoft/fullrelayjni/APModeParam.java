// Stand-in for the camera vendor's native library: the AP-mode access parameters handed to the TCP buffer.
package com.arcsoft.fullrelayjni;

public class APModeParam {
    public String servername;
    public int port;
    public String iv;
    public String key;
    public String deskey;
}

// Stand-in for the camera vendor's native library: plain Java so that the SDK's own code runs.
package com.arcsoft.slink;

public class Sender {
}

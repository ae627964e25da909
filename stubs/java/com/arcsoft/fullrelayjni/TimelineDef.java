// Stand-in for the camera vendor's native library: the SD-card timeline query and its answer (the SDK only passes them on).
package com.arcsoft.fullrelayjni;

public class TimelineDef {
    public static class InTimeLineParam {
    }

    public static class OutTimeLineParam {
    }
}

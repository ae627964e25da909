package midevel.sdk;

/**
 * The statistics of the running call, once a second: codec, bandwidths, loss rates, resolutions
 * and frame rates.
 */
public interface MidevelCallInfoListener {
    void onCallInfoCallBack(String codec, String uploadBandwidth, String downloadBandwidth, String senderLossRate,
                            String receiverLossRate, String sentResolution, String receivedResolution, String sentFps,
                            String receivedFps);
}

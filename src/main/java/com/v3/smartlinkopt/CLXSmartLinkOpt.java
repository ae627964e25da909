package com.v3.smartlinkopt;

import com.v2.clhttpclient.api.protocol.device.IBinder;
import com.v2.clhttpclient.api.protocol.hemu.IHemuApi;

/**
 * Base of the camera set-up flows (AP, QR code, smart link): holds the cloud calls they bind a
 * new camera with.
 */
public class CLXSmartLinkOpt {
    public static IBinder sBinder;
    public static IHemuApi sHemuApi;

    public static void init(IBinder binder, IHemuApi hemuApi) {
        sBinder = binder;
        sHemuApi = hemuApi;
    }
}

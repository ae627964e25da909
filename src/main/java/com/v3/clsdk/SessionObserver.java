/*
 * Forwards Map payloads from this observer path to the websocket session as device flow values. It
 * starts a new thread for each payload, so commonProcessor returns without waiting on the send.
 */
package com.v3.clsdk;

import com.v2.clsdk.common.observer.CommObserver;
import com.v2.clsdk.common.observer.CommPath;
import com.v3.clsdk.session.WebsocketSession;

import java.util.Map;

@CommPath(path = "SessionObserver")
public class SessionObserver extends CommObserver {


    @Override
    public void commonProcessor(Object obj) {
        super.commonProcessor(obj);

        if(obj instanceof Map) {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    WebsocketSession.getInstance().sendDeviceFlowValue((Map) obj);
                }
            }).start();

        }
    }
}

package app.common.base.video.ipc.callback;

import com.android.ellerix.base.ui.video.CLXPlayerView;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.model.BaseResponse;
import com.v2.clsdk.common.observer.CommCallBack;

/**
 * The answer to a GB camera's stream stop: runs the player view's stop callback, if any, whatever
 * the answer.
 */
public class IpcStopCallback implements CLCallback<BaseResponse> {
    public final CLXPlayerView playerView;
    public final CommCallBack stopCallback;

    public IpcStopCallback(CLXPlayerView playerView, CommCallBack stopCallback) {
        this.playerView = playerView;
        this.stopCallback = stopCallback;
    }

    @Override
    public void onResponse(BaseResponse response) {
        if (stopCallback != null) {
            stopCallback.onCallback();
        }
    }
}

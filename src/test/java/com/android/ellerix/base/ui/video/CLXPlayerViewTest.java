package com.android.ellerix.base.ui.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelderex.MediaPlayer.CMMFMediaPlayer;
import com.v2.clsdk.model.CameraInfo;
import com.v2.clsdk.player.CLXPlayerController;
import com.v2.clsdk.player.CLXPlayerControllerInterface;
import com.v2.clsdk.player.CLXPlayerDelegate;
import com.v2.clsdk.player.CLXPlayerInterface;
import com.v2.clsdk.player.CLXPlayerViewCallback;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import utils.dh.DHSDKTest;
import utils.dh.DHSDKUtils;
import utils.dh.SDKInstance;

/** The live play of a stand-in camera in the player view, driven as DHVideoFragment drives it. */
@RunWith(RobolectricTestRunner.class)
public class CLXPlayerViewTest {

    @After
    public void stop() {
        if (SDKInstance.isSdkInited()) SDKInstance.uninitSdk();
        SDKInstance.oemInfo = null;
    }

    @Test
    public void theLivePlayBuffersThenPlaysTheCamerasStream() {
        DHSDKTest.start();
        DHSDKTest.login();
        AtomicReference<CameraInfo> camera = new AtomicReference<>();
        DHSDKUtils.Companion.getInstance().connectClx(DHSDKUtils.Companion.getInstance().fetchCameraInfo("SN-CAM-0101_gb"), camera::set);
        DHSDKTest.await("device list", () -> camera.get() != null);

        CLXPlayerView view = new CLXPlayerView(RuntimeEnvironment.getApplication());
        view.setupDevice(camera.get().isFishEyeCamera(), true, camera.get(), true);
        view.setPlayerViewCallback(new CLXPlayerViewCallback() {
            @Override public boolean enableRetry() { return true; }
            @Override public long[] getNextTimeList() { return new long[0]; }
            @Override public boolean isPlaySdCard() { return true; }
            @Override public long getRecordingHandler() { return 0; }
            @Override public int getRetryTime() { return -1; }
        });
        CLXPlayerController controller = view.getPlayerController();
        controller.releasePlayer();
        controller.preparePlayer(null, new long[]{1, 0, 0}, CLXPlayerControllerInterface.PLAYBACK_TYPE.TYPE_NORMAL, null);
        controller.start();
        List<Integer> states = new ArrayList<>();
        controller.setPlayerStateDelegate(new CLXPlayerDelegate() {
            @Override public void onPlayStateChanged(int state, int subState) { states.add(state); }
            @Override public void onPlayMessage(int msg, int ext) { }
            @Override public void onPlayerDataCollection(CMMFMediaPlayer player, String video, String audio) { }
            @Override public void onPlayerVideoSize(CLXPlayerInterface player, int w, int h) { }
        });

        DHSDKTest.await("playing", () -> states.contains(CMMFMediaPlayer.STATE_PLAYING));
        assertEquals(CMMFMediaPlayer.STATE_BUFFERING, (int) states.get(states.indexOf(CMMFMediaPlayer.STATE_PLAYING) - 2));
        assertTrue("a live stream session", view.getStreamSession() != null && view.getStreamSession().getHandle() > 0);
        assertTrue("the camera's time", controller.getCurrentTime() > 0);
    }
}

package com.android.icetech.base.p2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

import device.DeviceStandIn;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.R;

/**
 * The emergency gate opening: the screen opened by its route for a device, the start tapped, the
 * barrier opened over the P2P tunnel on the device stand-in, and the result back on the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class P2PCompleteCompileTest {

    @Test
    public void opensTheBarrierAndShowsTheResult() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (DeviceStandIn device = new DeviceStandIn()) {
            device.routeP2P();
            // as the emergency gate opening routes it: the route's screen and the postcard's extras
            Postcard postcard = ARouter.getInstance().build("/base/p2PCompleteCompileActivity")
                    .withString("P2P_COMPILE_TYPE", "RESOURCE_OPEN_BRAKE")
                    .withString("P2P_COMPILE_SN", "SN-CAM-0101");
            LogisticsCenter.completion(postcard);
            Intent intent = new Intent(app, postcard.getDestination()).putExtras(postcard.getExtras());
            P2PCompleteCompileActivity activity = Robolectric.buildActivity(P2PCompleteCompileActivity.class, intent).setup().get();
            activity.findViewById(R.id.tv_confirm).performClick();
            TextView result = activity.findViewById(R.id.tv_result);
            String done = app.getString(R.string.str_p2p_done);
            for (int i = 0; i < 150 && !done.contentEquals(result.getText()); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(100);
            }
            assertEquals(done, result.getText().toString());
            assertTrue(device.commands.contains(20581));
        }
    }
}

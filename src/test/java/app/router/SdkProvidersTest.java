/*
 * Checks that ConfigServiceRouter hands back the expected implementation class for each SDK
 * set-up. It then registers the intercom SDK with the application, runs MidevelService through
 * StartedServices, and asserts the SDK reports itself initialised before stopping the services.
 */
package app.router;

import static org.junit.Assert.assertTrue;

import com.android.icetech.base.StartedServices;
import com.android.icetech.base.impl.DHVideoSDKConfigImpl;
import com.android.icetech.base.impl.P2PSDKConfigImpl;
import com.android.icetech.base.impl.PhotoPickerSDKConfigImpl;
import com.android.icetech.base.impl.UMSDKConfigImpl;
import com.android.icetech.base.impl.XGPushSDKConfigImpl;
import com.android.icetech.base.voice.sdk.YunEasySDKUtils;
import midevel.sdk.MidevelService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SDK set-ups consent asks the router for: each is found, and the intercom's readies the SIP service. */
@RunWith(RobolectricTestRunner.class)
public class SdkProvidersTest {

    @Test
    public void theRouterFindsEachSetUpAndTheIntercomOneReadiesTheSipService() {
        ConfigServiceRouter router = ConfigServiceRouter.INSTANCE;
        assertTrue(router.getUMConfigService() instanceof UMSDKConfigImpl);
        assertTrue(router.getXGPushSDKConfigService() instanceof XGPushSDKConfigImpl);
        assertTrue(router.getDHVideoSDKConfigService() instanceof DHVideoSDKConfigImpl);
        assertTrue(router.getPhotoPickerSDKConfigService() instanceof PhotoPickerSDKConfigImpl);
        assertTrue(router.getP2PSDKConfigService() instanceof P2PSDKConfigImpl);

        StartedServices services = new StartedServices();
        // Registration comes before the service runs, and the assertion comes after both, so it
        // sees the state the two steps leave together.
        router.getYunEasySDKConfigService().registerYunEasySDK(RuntimeEnvironment.getApplication()); // as consent calls it
        services.run(MidevelService.class);
        assertTrue("what the main screen checks before the call service", YunEasySDKUtils.getInstance().isSdkInitialized());
        // destroyAll stops the services run through this StartedServices so they do not outlive
        // the test.
        services.destroyAll();
    }
}

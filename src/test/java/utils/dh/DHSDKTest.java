package utils.dh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import com.arcsoft.closeli.Closeli;
import com.v2.clhttpclient.RegionConfigManager;
import com.v2.clsdk.dns.CLDNS;
import com.v2.clsdk.model.CameraInfo;
import com.v3.clsdk.session.LogonSessionProxy;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The camera SDK as DHVideoFragment starts it, against the stand-in camera cloud. */
@RunWith(RobolectricTestRunner.class)
public class DHSDKTest {

    public static void await(String what, BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
        assertTrue(what, done.getAsBoolean());
    }

    /** Starts the SDK as DHVideoFragment does. */
    public static void start() {
        Context context = RuntimeEnvironment.getApplication();
        // as on a device, where the app's native libraries are unpacked
        context.getApplicationInfo().nativeLibraryDir = context.getFilesDir().getPath();
        SDKInstance.initSdkWithEnv(context, CLDNS.ServerEnv.Pro);
    }

    /** Logs in as DHVideoFragment does: "ok", or the failure's code and message. */
    public static String login() {
        AtomicReference<String> result = new AtomicReference<>();
        DHSDKUtils.Companion.getInstance().loginDH(new DHSDKUtils.DHLoginListener() {
            @Override public void onLoginSuccess(int code, String msg) { result.set("ok"); }
            @Override public void onLoginFailure(int code, String msg) { result.set(code + " " + msg); }
        });
        await("login answer", () -> result.get() != null);
        return result.get();
    }

    @After
    public void stop() {
        if (SDKInstance.isSdkInited()) SDKInstance.uninitSdk();
        SDKInstance.oemInfo = null;
    }

    @Test
    public void initStartsTheSdkOnTheOemInfoAndLoadsTheRegions() {
        start();
        assertTrue(SDKInstance.isSdkInited());
        assertEquals("parking-camera", SDKInstance.getSdkProductKey());
        // the regions come from the stand-in after the start-up domain lookup
        await("regions", () -> !RegionConfigManager.getInstance().getLinkGatewayFromRegion("china").isEmpty());
    }

    @Test
    public void loginGivesTheDecryptedProductSecretAndAWrongPasswordIsRefused() {
        start();
        assertEquals("ok", login());
        assertEquals("parking-camera-secret", SDKInstance.getProductSecret());
        SDKInstance.setPassword("wrong");
        assertEquals("1001 用户名或密码错误", login());
    }

    @Test
    public void theCameraComesFromTheDeviceListAndTheSessionLogsIn() {
        start();
        login();
        AtomicReference<CameraInfo> camera = new AtomicReference<>();
        DHSDKUtils.Companion.getInstance().connectClx(DHSDKUtils.Companion.getInstance().fetchCameraInfo("SN-CAM-0101_gb"), camera::set);
        await("device list", () -> camera.get() != null);
        assertEquals("东门入口", camera.get().getName());
        assertTrue(camera.get().isGBDevice());
        assertEquals("127.0.0.1", camera.get().getRelayServerHost());
        await("logon session", () -> LogonSessionProxy.getInstance().isConnected());
    }
}

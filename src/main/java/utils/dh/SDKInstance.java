/*
 * Sets up the Closeli SDK from an OEM JSON file in the app's assets and wraps the SDK and that OEM
 * record in static accessors. initSdk or initSdkWithEnv must run first: they load oemInfo,
 * register the auto-DNS callback that sets started, and initialise native loading, the SDK and
 * StoragePaths. The getters and setters over oemInfo then read or write that shared record, and
 * some also push values into the SDK. Calling any of them before a successful load throws
 * NullPointerException.
 */
package utils.dh;

import android.content.Context;
import android.util.Log;

import app.ui.activity.DeviceInfo;
import com.android.icetech.base.utils.dh.OemInfo;
import com.arcsoft.closeli.Closeli;
import com.facebook.soloader.SoLoader;
import com.google.gson.Gson;
import com.v2.clhttpclient.CloudManager;
import com.v2.clhttpclient.api.interfaces.IBaseConfig;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.dns.CLDNS;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class SDKInstance {

    public static final String LOG_TAG = "SDKInstance";
    public static final String OEM_INFO_FILE = "oeminfo.json";
    /**
     * Shared OEM record; it stays null until a load succeeds, and initSdk replaces it on every
     * call.
     */
    public static OemInfo oemInfo;
    /** Set when the SDK's start has ended: its callback runs once the session router is set up. */
    public static volatile boolean started;

    public static void initSdk(Context context) {
        // Reloaded from assets on each call, which discards values changed through the setters. A
        // missing or unreadable file stops initialisation before any SDK call.
        oemInfo = loadOemInfo(context, OEM_INFO_FILE);
        if (oemInfo == null) {
            CLLog.e(LOG_TAG, "OemInfo is null");
            return;
        }
        Closeli.enableDebugLog(true);
        Closeli.enableSoLoader(true);
        // The callback only sets started; its arguments are ignored.
        Closeli.enableAutoDns((autoDns, result) -> {
            started = true;
        }, 3);
        SoLoader.init(context.getApplicationContext(), false);

        // The environment comes from two flags: dev and international gives StgInt, dev only gives
        // Stg, international only gives ProInt, and neither gives Pro.
        initCloseli(
                context,
                oemInfo.getProductKey(),
                oemInfo.getProductSecret(),
                oemInfo.isDevEnv()
                        ? (oemInfo.isInternational()
                        ? CLDNS.ServerEnv.StgInt
                        : CLDNS.ServerEnv.Stg)
                        : (oemInfo.isInternational()
                        ? CLDNS.ServerEnv.ProInt
                        : CLDNS.ServerEnv.Pro)
        );
        StoragePaths.initPaths(context.getApplicationContext());
        // after initCloseli
        String ver = SDKInstance.getCloseliInstance().getSDKVersion();
        Log.d("SDKVER", "version:" + ver);
    }


    public static void initSdkWithEnv(Context context, CLDNS.ServerEnv serverEnv) {
        // Unlike initSdk, this keeps an existing oemInfo, so a key, secret or token set earlier
        // survives re-initialisation with another environment.
        if (oemInfo == null) {
            oemInfo = loadOemInfo(context, OEM_INFO_FILE);
            if (oemInfo == null) {
                CLLog.e(LOG_TAG, "OemInfo is null");
                return;
            }
        }
        Closeli.enableDebugLog(true);
        Closeli.enableSoLoader(true);
        Closeli.enableAutoDns((autoDns, result) -> {
            started = true;
        }, 3);
        // Native loading is set up here with DeviceInfo's application context instead of the
        // passed context.
        SoLoader.init(DeviceInfo.instance.getAppContext(), false);
        initCloseli(
                context,
                oemInfo.getProductKey(),
                oemInfo.getProductSecret(),
                serverEnv
        );

        StoragePaths.initPaths(context.getApplicationContext());
        // after initCloseli
        String ver = SDKInstance.getCloseliInstance().getSDKVersion();
        Log.d("SDKVER", "version:" + ver);
        // After init, the key and secret are written back through the setters so that oemInfo and
        // the SDK hold the same values.
        setProductKey(oemInfo.getProductKey());
        setProductSecret(oemInfo.getProductSecret());
    }

    public static OemInfo loadOemInfo(Context context, String oemInfoFileName) {
        OemInfo info = null;
        // try-with-resources closes the asset stream. A missing asset raises IOException and the
        // method returns null, an empty file also yields null from Gson, and malformed JSON raises
        // Gson's unchecked exception to the caller.
        try (InputStream assetStream = context.getAssets().open(oemInfoFileName)) {
            if (assetStream != null) {
                info =
                        new Gson()
                                .fromJson(
                                        new BufferedReader(new InputStreamReader(assetStream)),
                                        OemInfo.class);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return info;
    }

    public static void initCloseli(
            Context context, String productKey, String productSecret, CLDNS.ServerEnv serverEnv) {
        Closeli.init(context, productKey, productSecret, serverEnv);
    }

    public static void setApiConfig(String key, String value) {
        Closeli.setAPIConfig(key, value);
    }

    public static String getServerEnvName() {
        // Derived from oemInfo's flags with the same mapping as initSdk, so after initSdkWithEnv
        // it can name a different environment than the one passed in.
        return oemInfo.isDevEnv()
                ? (oemInfo.isInternational() ? "StgInt" : "Stg")
                : (oemInfo.isInternational() ? "ProInt" : "Pro");
    }

    public static sdk.api.SdkApi getCloseliInstance() {
        return Closeli.getInstance();
    }

    public static String getPassword() {
        return oemInfo.getPassword();
    }

    public static String getSdkProductKey() {
        // Reads the key the SDK currently holds, while getProductKey reads it from oemInfo;
        // setProductKey updates both.
        return Closeli.getProductKey();
    }

    public static String getProductSecret() {
        return oemInfo.getProductSecret();
    }

    public static String getQrKey() {
        return oemInfo.getQrKey();
    }

    public static String getToken() {
        return oemInfo.getToken();
    }

    public static String getUserId() {
        return oemInfo.getUserId();
    }

    public static boolean isGbStore() {
        return oemInfo.isGBStore();
    }

    public static boolean isSdkInited() {
        return Closeli.isInited();
    }

    public static void uninitSdk() {
        // started is cleared before the SDK is torn down, so it reads false during and after
        // uninit.
        started = false;
        Closeli.uninit();
    }

    public static void setUserId(String userId) {
        // Changes only oemInfo; the SDK is not updated, and the same holds for setPassword.
        oemInfo.setUserId(userId);
    }

    public static void setProductKey(String productKey) {
        // Updates the local record and the SDK together, keeping getProductKey and
        // getSdkProductKey in step.
        oemInfo.setProductKey(productKey);
        Closeli.setProductKey(productKey);
    }

    public static void setProductSecret(String secret) {
        oemInfo.setProductSecret(secret);
        Closeli.setProductSecret(secret);
    }

    public static void setPassword(String password) {
        oemInfo.setPassword(password);
    }

    public static String getProductKey() {
        return oemInfo.getProductKey();
    }

    /**
     * Keeps the session token of the login that just succeeded with the OEM info, where getToken
     * reads it.
     */
    public static void saveLoginInfo() {
        // Copies CloudManager's current token into oemInfo, replacing the value loaded from
        // assets.
        oemInfo.setToken(CloudManager.getInstance().getToken());
    }

    /** The product key the login gave (set through setProductKey); the SDK's current key. */
    public static String getProductKeyNew() {
        return Closeli.getProductKey();
    }

    /** The SDK's configuration, which every API shares. */
    public static IBaseConfig getConfig() {
        return Closeli.getInstance();
    }
}

/*
 * Provides the HTTP playback player built on CLXPlayer, together with a helper that sets up TLS on
 * OkHttp clients. The player adds one behaviour to the base: when a player message with code 1000
 * carries sub-code 32793, it asks the data source for the next time list and URL and swaps them
 * into the timeline so playback continues. Every player message is still passed to the base
 * handler. unsafeOKhttp sets the connection specs and an SSL socket factory backed by the platform
 * default trust manager, wrapping the factory in Tls12SocketFactory on older Android levels.
 */
package com.v2.clsdk.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.pelderex.MediaPlayer.CMMFMediaPlayer;
import com.v2.clsdk.common.CLLog;
import com.v3.httpclient.http.Tls12SocketFactory;

import java.nio.ByteBuffer;
import java.security.KeyStore;
import java.util.Arrays;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

public class CLXPlayerHttp extends CLXPlayer {

    private static final String TAG = "CLXPlayer";
    /**
     * Message code whose info argument carries a sub-code that onMessage handles.
     */
    private static final int MEDIA_P_CMD_SERIES_SCREEN_DATA = 1000;

    public CLXPlayerHttp(Context context,
                       SurfaceView surfaceView,
                       boolean bSurface,
                       SurfaceTexture.OnFrameAvailableListener onFrameAvailableListener,
                       CLXPlayerDataSource playerDataSource,
                       CLXPlayerDelegate playerDelegate,
                       String url,
                       long[] timeList,
                       ByteBuffer byteBuffer,
                       int feMode,
                       CLXPlayerParam clxPlayerParam) {
        super(context, surfaceView, bSurface, onFrameAvailableListener, playerDataSource, playerDelegate, url, timeList, byteBuffer, feMode,clxPlayerParam);
    }

    @Override
    public void setUp() {
    }

    @Override
    public void seek(int value) {
        super.seekTo(value);
    }

    @Override
    public void onPlayerMessage(CMMFMediaPlayer player, int messageInfo, int info, int value) {
        // Every branch ends with the base handler, so handling here only adds to it; the explicit
        // case 1 behaves the same as default.
        switch (messageInfo) {
            case MEDIA_P_CMD_SERIES_SCREEN_DATA: {
                // info becomes onMessage's messageInfo and value becomes what its log calls level.
                onMessage(player, info, value);
                super.onPlayerMessage(player, messageInfo, info, value);
                break;
            }
            case 1: {
                super.onPlayerMessage(player, messageInfo, info, value);
                break;
            }
            default:
                super.onPlayerMessage(player, messageInfo, info, value);
        }
    }

    private void onMessage(CMMFMediaPlayer player, int messageInfo, int value) {
        CLLog.d(TAG, String.format("onMessage, messageInfo=[%s], level=[%s], player=[%s]", messageInfo, value, this));
        switch (messageInfo) {
            // the player asks for the next playback url
            case 32793:
                long[] nextTimeList = mPlayerDataSource.getNextTimeList();
                // Three entries are needed because indexes 1 and 2 are the start and end of the
                // next segment; index 0 is not read here. For example {t0, 1000, 2000} asks for
                // the URL covering 1000 to 2000.
                if (nextTimeList == null || nextTimeList.length < 3) {
                    return;
                }
                String nextPlayUrl = mPlayerDataSource.getNextPlayUrl(nextTimeList[1], nextTimeList[2]);
                CLLog.e(TAG, String.format("onMessage, next url =[%s]", nextPlayUrl));
                if (!TextUtils.isEmpty(nextPlayUrl)) {
                    // The URL is replaced before the time list; an empty URL leaves both
                    // unchanged.
                    updateTimelineURL(nextPlayUrl);
                    setTimelineList(nextTimeList);
                } else {
                    CLLog.e(TAG, "Next url is null");
                }
                break;
            default:
        }
    }

    //https处理
    public static void unsafeOKhttp(OkHttpClient.Builder builder) {
        try {
            ConnectionSpec spec;
            // Below API 22 the MODERN_TLS defaults are kept; from API 22 on, the spec is narrowed
            // to TLS 1.2 only.
            if (Build.VERSION.SDK_INT < 22) {
                spec = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS).build();
            } else {
                spec = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                        .tlsVersions(TlsVersion.TLS_1_2)
                        .build();
            }

            CLLog.d(TAG, "connectionSpecs add ConnectionSpec.CLEARTEXT");
            // CLEARTEXT is listed alongside the TLS spec, so clients built this way can also
            // connect to plain http URLs.
            builder.connectionSpecs(Arrays.asList(spec, ConnectionSpec.CLEARTEXT));

            final X509TrustManager trustManager = defaultTrustManager();

            final SSLContext sslContext = SSLContext.getInstance("SSL");
            // The context is initialised with the platform default X509 trust manager, so server
            // certificates are checked against the system trust store.
            sslContext.init(null, new TrustManager[]{trustManager}, new java.security.SecureRandom());
            // Create an ssl socket factory with the platform's default trust manager
            final javax.net.ssl.SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            // API 16 through 21 get the factory wrapped in Tls12SocketFactory; the same trust
            // manager is passed on both paths.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
                builder.sslSocketFactory(new Tls12SocketFactory(sslSocketFactory), trustManager);
            } else {
                builder.sslSocketFactory(sslSocketFactory, trustManager);
            }
        } catch (Exception e) {
            // Any setup failure is rethrown unchecked, so callers building a client see it at
            // once.
            throw new RuntimeException(e);
        }
    }

    private static X509TrustManager defaultTrustManager() throws Exception {
        // Initialising with a null KeyStore loads the system default trust anchors; the first
        // X509TrustManager found is returned.
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                return (X509TrustManager) manager;
            }
        }
        throw new IllegalStateException("No X509TrustManager available");
    }
}

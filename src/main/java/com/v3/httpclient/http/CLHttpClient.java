/*
 * Turns CLRequest objects into OkHttp POST calls and fills CLResponse objects from the replies,
 * synchronously through perform or asynchronously through performAsync. The constructor builds the
 * OkHttp client in one of two ways. One has certificate pinning for the given hosts and TLS
 * versions chosen by API level; the other has a trust manager that defers to the platform's
 * default checks and no pinning. Both paths use convertToRequest to build the call and
 * processResponse to read the body. processResponse also extracts error fields from a JSON reply
 * and hands them to every registered failure callback. Async results are posted to the main
 * thread, while failure callbacks run on whichever thread read the response.
 */
package com.v3.httpclient.http;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.elk.ProtoLogManager;
import com.v3.httpclient.CLOnFailureCallback;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.CertificatePinner;
import okhttp3.ConnectionPool;
import okhttp3.ConnectionSpec;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.TlsVersion;

import org.json.JSONException;
import org.json.JSONObject;

public class CLHttpClient implements IBaseHttpClient {

    public static final String TAG = "CLHttpClient";
    /**
     * Header name for each request's id; convertToRequest generates the id when the request has
     * none.
     */
    public static String REQ_ID_KEY = "msgTraceId";

    /**
     * Assigned as a side effect of createSSLSocketFactory and read by getInsecureClient right
     * after; the pinning path never sets it.
     */
    public CLTrustManager mCLTrustManager;
    public OkHttpClient mOKHttpClient;
    /**
     * Bound to the main looper; runOnUiThread uses it to deliver every async result.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write so onFailure can iterate on an OkHttp worker thread while callbacks are added
     * or removed from other threads.
     */
    public List<CLOnFailureCallback> mOnFailureCallbacks = new CopyOnWriteArrayList<>();

    // 连接超时 & 读取超时 & 写入超时统一设置
    public static final int MAX_TIMEOUT = 45;

    /**
     * A failure while building is only logged, leaving mOKHttpClient null.
     */
    public CLHttpClient(List<String> domains, boolean useSSl) {
        try {
            // 安全的传输层
            if (useSSl) {
                mOKHttpClient = getSecureClient(domains);
            } else {
                mOKHttpClient = getInsecureClient();
            }
        } catch (Exception e) {
            CLLog.e(TAG, "create CLHttpClient error " + e.getMessage());
        }
    }

    /**
     * 使用系统默认证书校验的 TrustManager 创建 TLS SocketFactory
     */
    private SSLSocketFactory createSSLSocketFactory() {
        // Returns null when the context or trust manager cannot be created, including when
        // CLTrustManager's constructor throws. mCLTrustManager is assigned first so
        // getInsecureClient can hand the same instance to OkHttp.
        SSLSocketFactory ssfFactory = null;
        try {
            mCLTrustManager = new CLTrustManager();
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, new TrustManager[]{mCLTrustManager}, new SecureRandom());
            ssfFactory = sc.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ssfFactory;
    }

    /**
     * 安全的传输层
     */
    private OkHttpClient getSecureClient(List<String> domains) {
        CLLog.d(TAG, "create secure client with domain size:" + (domains == null ? -1 : domains.size()));

        // Below API 22 the spec keeps MODERN_TLS's default versions; from API 22 only TLS 1.2 is
        // allowed. tryToEnableTls12OnPreLollipop later handles API 16 to 21 separately.
        ConnectionSpec cs;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            cs = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS).build();
        } else {
            cs = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS).tlsVersions(TlsVersion.TLS_1_2).build();
        }

        // Every listed host gets both pins, and OkHttp accepts a pinned host when any certificate
        // in its chain matches either pin. A host that add rejects is logged and skipped so the
        // remaining hosts are still pinned; hosts not in the list are not pinned.
        CertificatePinner.Builder pinnerBuilder = new CertificatePinner.Builder();
        if (domains != null) {
            for (String domain : domains) {
                try {
                    pinnerBuilder.add(domain, pk1, pk2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Listed after the TLS spec so plain http URLs still work; without a cleartext spec OkHttp
        // refuses them.
        ConnectionSpec cleartextSpec = new ConnectionSpec.Builder(ConnectionSpec.CLEARTEXT).build();

        // A pool size of zero keeps no idle connections, so a finished connection is not reused by
        // the next call.
        OkHttpClient.Builder builder = new OkHttpClient.Builder().connectTimeout(MAX_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(MAX_TIMEOUT, TimeUnit.SECONDS).writeTimeout(MAX_TIMEOUT, TimeUnit.SECONDS)
                .connectionPool(new ConnectionPool(0, 5, TimeUnit.MINUTES))
                .connectionSpecs(Arrays.asList(cs, cleartextSpec))
                .certificatePinner(pinnerBuilder.build());

        // Must run after connectionSpecs is set, because on API 16 to 21 it replaces both the
        // socket factory and the specs.
        builder = tryToEnableTls12OnPreLollipop(builder);

        return builder.build();
    }

    /**
     * Passes every client and server certificate check to the platform's default X509TrustManager
     * unchanged, so it accepts the same chains the system trust store accepts.
     */
    public class CLTrustManager implements X509TrustManager {

        private final X509TrustManager mDefaultTrustManager;

        /**
         * A lookup failure becomes an IllegalStateException, which createSSLSocketFactory catches.
         */
        private CLTrustManager() {
            try {
                mDefaultTrustManager = defaultTrustManager();
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }

        // 检查客户端证书
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            mDefaultTrustManager.checkClientTrusted(chain, authType);
        }

        // 检查服务器端证书
        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            mDefaultTrustManager.checkServerTrusted(chain, authType);
        }

        // 返回受信任的X509证书数组
        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return mDefaultTrustManager.getAcceptedIssuers();
        }
    }

    /**
     * CRT
     */
    private OkHttpClient getTrustClient(InputStream inputStream) {
        X509TrustManager trustManager;
        SSLSocketFactory sslSocketFactory;
        try {
            trustManager = trustManagerForCertificates(inputStream);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            sslSocketFactory = sslContext.getSocketFactory();
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        }

        OkHttpClient client = new OkHttpClient.Builder().sslSocketFactory(sslSocketFactory, trustManager)
                .build();
        return client;
    }

    /**
     * 用输入流中的证书创建 X509TrustManager
     */
    private X509TrustManager trustManagerForCertificates(InputStream in) throws GeneralSecurityException {
        CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
        Collection<? extends Certificate> certificates = certificateFactory.generateCertificates(in);
        if (certificates.isEmpty()) {
            throw new IllegalArgumentException("expected non-empty set of trusted certificates");
        }

        // 将证书放入 keystore 中
        char[] password = "password".toCharArray();
        KeyStore keyStore = newEmptyKeyStore(password);
        int index = 0;
        for (Certificate certificate : certificates) {
            String certificateAlias = Integer.toString(index++);
            keyStore.setCertificateEntry(certificateAlias, certificate);
        }

        // 使用 key store 创建 KeyManagerFactory
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);

        // 使用 key store创建 TrustManagerFactory
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keyStore);

        // 要求只有一个 X509TrustManager
        TrustManager[] trustManagers = tmf.getTrustManagers();
        if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
            throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
        }

        return (X509TrustManager) trustManagers[0];
    }

    private KeyStore newEmptyKeyStore(char[] password) throws GeneralSecurityException {
        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            InputStream in = null; // By convention, 'null' creates an empty key store.
            keyStore.load(in, password);
            return keyStore;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * 只保留输入流中的 PEM 证书块
     */
    @RequiresApi(api = 19)
    public static InputStream reformatCrtStream(InputStream inputStream) throws IOException {
        // Reads the whole stream line by line, rejoins the lines with newlines, and keeps only
        // each BEGIN CERTIFICATE to END CERTIFICATE block. The match is non-greedy, so two blocks
        // stay separate, and each block is followed by a newline. Text around or between blocks is
        // dropped, and with no blocks the result is an empty stream. Closing the reader also
        // closes the input stream.
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder content = new StringBuilder();
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            content.append(line + "\n");
        }
        reader.close();

        Matcher matcher = Pattern.compile("(-----BEGIN CERTIFICATE-----[\\s\\S]*?-----END CERTIFICATE-----)")
                .matcher(content.toString());
        StringBuilder certificates = new StringBuilder();
        while (matcher.find()) {
            certificates.append(matcher.group(1) + "\n");
        }
        return new ByteArrayInputStream(certificates.toString().getBytes(StandardCharsets.UTF_8.name()));
    }

    public static X509TrustManager defaultTrustManager() throws NoSuchAlgorithmException, KeyStoreException {
        // Initialising with a null KeyStore selects the system's default trusted certificates.
        // Only the first returned manager is used, and it must be an X509TrustManager.
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init((KeyStore) null);
        TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
        if (trustManagers == null || trustManagers.length < 1 || !(trustManagers[0] instanceof X509TrustManager)) {
            throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
        }
        return (X509TrustManager) trustManagers[0];
    }

    private OkHttpClient.Builder tryToEnableTls12OnPreLollipop(OkHttpClient.Builder builder) {
        // Applies only from API 16 up to API 21. It installs a TLSv1.2 context, using the default
        // trust manager, through Tls12SocketFactory, and resets the specs to MODERN_TLS plus
        // cleartext. Any failure is logged, and the builder is returned as it stood, possibly with
        // the socket factory already replaced.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {

            try {
                SSLContext sc = SSLContext.getInstance("TLSv1.2");
                X509TrustManager trustManager = defaultTrustManager();
                sc.init(null, new TrustManager[]{trustManager}, new SecureRandom());
                builder.sslSocketFactory(new Tls12SocketFactory(sc.getSocketFactory()), trustManager);

                ConnectionSpec cs = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS) //
                        .build();

                ConnectionSpec cleartextSpec = new ConnectionSpec.Builder(ConnectionSpec.CLEARTEXT).build();
                builder.connectionSpecs(Arrays.asList(cs, cleartextSpec));

            } catch (Exception exc) {
                CLLog.e("OkHttpTLSCompat", "Error while setting TLS 1.2", exc);
            }
        }

        return builder;
    }

    /**
     * 不安全的传输层
     */
    private OkHttpClient getInsecureClient() {
        // No certificate pinner is set, so any server whose chain the platform trust store accepts
        // is used. Java evaluates arguments left to right, so createSSLSocketFactory runs before
        // mCLTrustManager is read and the trust manager passed is the one just created. Timeouts
        // and the empty idle pool match the pinning client.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        OkHttpClient mOKHttpClient = builder.sslSocketFactory(new Tls12SocketFactory(createSSLSocketFactory()),
                        mCLTrustManager) //
                .connectTimeout(MAX_TIMEOUT, TimeUnit.SECONDS) //
                .readTimeout(MAX_TIMEOUT, TimeUnit.SECONDS) //
                .writeTimeout(MAX_TIMEOUT, TimeUnit.SECONDS) //
                .connectionPool(new ConnectionPool(0, 5, TimeUnit.MINUTES))  // 不保留空闲连接
                .build();

        return mOKHttpClient;
    }

    /**
     * 信任所有主机 - 对于 https 请求
     */
    public class TrustAllHostnameVerifier implements HostnameVerifier {
        private TrustAllHostnameVerifier() {
        }

        @Override
        public boolean verify(String arg0, SSLSession arg1) {
            return true;
        }
    }

    /**
     * 证书 pinning
     */
    public static final String pk1 = "sha256/WoiWRyIOVNa9ihaBciRSC7XHjliYS9VwUGOIud4PB18=";
    public static final String pk2 = "sha256/r/mIkG3eEpVdm+u/ko/cwxzOMo1bk4TyHIlByibiA5E=";

    /**
     * 将CLRequest转换为okhttp3 Request
     *
     * @param request
     * @return
     */
    private okhttp3.Request convertToRequest(CLRequest request) {
        // Both body builders are created up front, and at most one of them is used.
        okhttp3.Request.Builder okRequestBuilder = new okhttp3.Request.Builder();
        MultipartBody.Builder okFormBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        FormBody.Builder requestBodyBuilder = new FormBody.Builder();

        // base url
        if (TextUtils.isEmpty(request.getDomain())) {
            CLLog.e(TAG, "domain is null");
        }

        if (TextUtils.isEmpty(request.getPath())) {
            CLLog.w(TAG, "path is null");
        }

        okRequestBuilder.url(request.getDomain() + request.getPath());

        // Default body: the raw data string as form-urlencoded. The file and form branches below
        // call post again, which replaces this body.
        okRequestBuilder.post(okhttp3.RequestBody.create(MediaType.parse("application/x-www-form-urlencoded; charset=utf-8"),
                        request.getData()));

        if (!TextUtils.isEmpty(request.getUserAgent())) {
            okRequestBuilder.addHeader("User-Agent", request.getUserAgent());
        } else {
            CLLog.e(TAG, "User-Agent is null");
        }

        if (!TextUtils.isEmpty(request.getFlowInfo())) {
            okRequestBuilder.addHeader("FLOWINFO", request.getFlowInfo());
        } else {
            CLLog.w(TAG, "FLOWINFO is null");
        }

        // A generated id is written back into the request so callers reading getReqId after the
        // call see the id that was sent.
        String reqId = request.getReqId();
        if (TextUtils.isEmpty(reqId)) {
            reqId = ProtoLogManager.generateRequestId();
            request.setReqId(reqId);
        }
        okRequestBuilder.addHeader(REQ_ID_KEY, reqId);

        // Added last with addHeader, so a key equal to User-Agent, FLOWINFO or the id header adds
        // a second value instead of replacing the first.
        if (request.getHeaderData() != null) {
            for (Map.Entry<String, String> entry : request.getHeaderData().entrySet()) {
                okRequestBuilder.addHeader(entry.getKey(), entry.getValue());
            }
        }

        // file body
        if (request.getUploadFile() != null && !TextUtils.isEmpty(request.getUploadFileKey())) {
            File uploadFile = request.getUploadFile();
            try {
                okFormBodyBuilder.addFormDataPart(request.getUploadFileKey(), URLEncoder.encode(uploadFile.getName(), "UTF-8"),
                                okhttp3.RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), uploadFile));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            if (request.getFormData() != null) {
                // form body
                for (Map.Entry<String, String> entry : request.getFormData().entrySet()) {
                    okFormBodyBuilder.addFormDataPart(entry.getKey(), entry.getValue());
                }
            }
            // wrap form body
            okRequestBuilder.post(okFormBodyBuilder.build());

        } else if (TextUtils.isEmpty(request.getData()) && request.getFormData() != null) {
            // form body
            for (Map.Entry<String, String> entry : request.getFormData().entrySet()) {
                requestBodyBuilder.add(entry.getKey(), entry.getValue());
            }
            // wrap form body
            okRequestBuilder.post(requestBodyBuilder.build());
        }

        return okRequestBuilder.build();
    }

    @Override
    public CLResponse perform(CLRequest request) {
        // Returned in every case; it stays unfilled when conversion fails or execute throws, and
        // processResponse fills it otherwise.
        CLResponse response = new CLResponse();

        Request okRequest = null;
        try {
            okRequest = convertToRequest(request);
        } catch (RuntimeException e) {
            CLLog.e(TAG, "perform convert to request error " + e.getMessage());
        }

        if (okRequest == null) {
            CLLog.e(TAG, "perform, okRequest is null");
            return response;
        }

        Response okResponse;
        try {
            // Blocks the calling thread, up to the 45 second timeouts, and any failure callbacks
            // that processResponse triggers run on this same thread.
            okResponse = mOKHttpClient.newCall(okRequest).execute();
            processResponse(okResponse, response);

            if (okResponse != null) {
                CLLog.d(TAG, String.format("requestSync: %s\nresponse: %s\n", request.toString(), okResponse.toString()));
                CLLog.d(TAG, "requestAsync: Sync返回结果: " + response.getMessage());
            } else {
                CLLog.d(TAG, String.format("requestSync， response is null， request：%s", request.toString()));
            }
        } catch (Exception e) {
            CLLog.e(TAG, String.format("requestSync error， exception: %s， request：%s", e.getMessage(), request.toString()));
        }

        return response;
    }

    /**
     * Null and already-registered callbacks are ignored with a log entry, so each callback is held
     * at most once.
     */
    public void addOnFailureCallback(CLOnFailureCallback callback) {
        if (callback == null) {
            CLLog.e(TAG, "callback is null");
            return;
        }

        if (mOnFailureCallbacks.contains(callback)) {
            CLLog.w(TAG, "callback is already added");
            return;
        }

        mOnFailureCallbacks.add(callback);
    }

    public void removeOnFailureCallback(CLOnFailureCallback callback) {
        if (callback == null) {
            CLLog.e(TAG, "callback is null");
            return;
        }

        if (mOnFailureCallbacks.contains(callback)) {
            mOnFailureCallbacks.remove(callback);
        } else {
            CLLog.e(TAG, "callback is not added");
        }
    }

    /**
     * Notifies callbacks in registration order on the current thread. An exception from one skips
     * the rest and propagates out of processResponse, since it catches only JSONException.
     */
    private void onFailure(int errorCode, String errorMessage) {
        if (mOnFailureCallbacks.size() > 0) {
            for (CLOnFailureCallback callback : mOnFailureCallbacks) {
                callback.onFailure(errorCode, errorMessage);
            }
        }
    }

    /**
     * Sets sdkCode to 0 and copies the HTTP status and the body text. string() consumes the body,
     * so it can be read only once. Nothing is set when okResponse is null.
     */
    private void processResponse(Response okResponse, CLResponse response) throws IOException {
        if (okResponse != null) {
            int errorCode = 0;
            response.setSdkCode(0);
            response.setCode(okResponse.code());
            if (okResponse.body() != null) {
                String responseBody = okResponse.body().string();
                response.setMessage(responseBody);

                //检查code
                try {
                    JSONObject jsonObject = new JSONObject(responseBody);

                    int code = jsonObject.optInt("code", -1); //http请求
                    int failflag = jsonObject.optInt("failflag", -1); //AppServer
                    String error = jsonObject.optString("error"); // http 调用失败信息
                    String description = jsonObject.optString("description");
                    String failmsg = jsonObject.optString("failmsg");
                    String msg = jsonObject.optString("msg");
                    // Code priority is "code", then "failflag", then 0. Message priority is
                    // "error", then the first non-empty of "description", "failmsg" and "msg",
                    // else null. Callbacks are told even when the code stays 0. For example,
                    // {"failflag":3,"failmsg":"busy"} gives onFailure(3, "busy"). A body that is
                    // not a JSON object is only logged.
                    if (code != -1) {
                        errorCode = code;
                    } else if (failflag != -1) {
                        errorCode = failflag;
                    }

                    if (TextUtils.isEmpty(error)) {
                        if (!TextUtils.isEmpty(description)) {
                            error = description;
                        } else if (!TextUtils.isEmpty(failmsg)) {
                            error = failmsg;
                        } else if (!TextUtils.isEmpty(msg)) {
                            error = msg;
                        } else {
                            error = null;
                        }
                    }
                    onFailure(errorCode, error);

                } catch (JSONException e) {
                    CLLog.e(TAG, e.getMessage());
                }
            }
        }
    }

    @Override
    public void performAsync(CLRequest request, InnerCallback responseCallback) {
        // Shared by every outcome; after a conversion failure or an IOException it reaches the
        // callback unfilled.
        CLResponse response = new CLResponse();
        okhttp3.Call call;

        okhttp3.Request okRequest = null;
        try {
            okRequest = convertToRequest(request);
        } catch (RuntimeException e) {
            CLLog.e(TAG, "performAsync convert to request error " + e.getMessage());
        }

        if (okRequest == null) {
            if (responseCallback != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        responseCallback.onResponse(response);
                    }
                });
            }

            return;
        }

        // enqueue runs the call on OkHttp's dispatcher threads; each outcome below hands the
        // result to the main thread through runOnUiThread.
        call = mOKHttpClient.newCall(okRequest);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                CLLog.d(TAG, String.format("requestAsync error: %s, request: %s", e.toString(), request.toString()));

                if (responseCallback != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 注意可以在 UI线程更新
                            responseCallback.onResponse(response);
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response okResponse) throws IOException {
                // processResponse runs on the OkHttp thread, so failure callbacks fire there
                // before main-thread delivery. With no callback, the reply is closed unread and no
                // failure callbacks run.
                if (responseCallback != null) {
                    processResponse(okResponse, response);

                    if (okResponse != null) {
                        // 请求结果
                        CLLog.d(TAG, String.format("requestAsync: %s\nresponse: %s\n", request.toString(), okResponse.toString()));
                        CLLog.d(TAG, "requestAsync: Async返回结果: " + response.getMessage());
                    } else {
                        CLLog.d(TAG, String.format("responseAsync: null"));
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 注意可以在 UI线程更新
                            responseCallback.onResponse(response);
                        }
                    });
                } else if (okResponse != null) {
                    okResponse.close();
                }
            }
        });
    }

    /**
     * Always posts, even from the main thread, so the callback runs on a later pass of the loop
     * rather than inline.
     */
    private void runOnUiThread(Runnable runnable) {
        mainHandler.post(runnable);
    }
}

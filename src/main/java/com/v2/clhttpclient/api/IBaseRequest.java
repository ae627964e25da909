/*
 * Contract for request wrappers. It combines typed request overloads that either return a parsed
 * model or deliver it through a CLCallback, raw CLResponse calls, InnerCallback-based async calls
 * including a file upload form, and signing and encryption helpers. BaseRequestWrapper implements
 * all of it except getCommonParams.
 */
package com.v2.clhttpclient.api;

import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v3.httpclient.http.CLResponse;
import com.v3.httpclient.http.InnerCallback;

import java.io.File;

import org.json.JSONObject;

public interface IBaseRequest {

    String encryptWithDES(String content);

    /**
     * Unlike the other signature methods, the signing key is supplied by the caller here.
     */
    String signatureWithTime(String key, String useTime);

    <T> T request(String api, String params, Class<T> classz, CLCallback<T> iCallback);

    <T> T request(String domain, String api, String params, Class<T> classz, CLCallback<T> iCallback);

    CLResponse request(String api, String params);

    CLResponse request(String domain, String api, String params);

    /**
     * entityContent comes before params here. The typed overload further down takes params before
     * entityContent.
     */
    CLResponse request(String domain, String api, String entityContent, String params);

    void requestAsync(String api, String params, final InnerCallback iCallback);

    void requestAsync(String domain, String api, String params, final InnerCallback iCallback);

    void requestAsync(String domain, String api, String entityConten, String params, final InnerCallback iCallback);

    /**
     * The file form takes params before entityConten, the reverse of the five-argument form above.
     */
    void requestAsync(String domain, String api, String params, File file, String entityConten, final InnerCallback iCallback);

    String signature(String params);

    String signatureWithMD5(String key);

    String signatureWithMD5V1(String key);

    String signatureWithMD5V2(String key);

    String signatureWithRSA(String key);

    <T> T request(String requestDomain, String apiPath, String jsonContent, String entityContent,
                  Class<T> classz, final CLCallback<T> iCallback);

    /**
     * BaseRequestWrapper leaves this abstract, so each concrete subclass must build its own common
     * parameters from the given configuration.
     */
    JSONObject getCommonParams(BaseConfiguration configuration);
}

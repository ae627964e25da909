// Stand-in for the okhttputils library: runs one request and hands the outcome to its callback on the main thread.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Every callback method gets id 0, since these builders take no id. Also, onBefore is posted to
 * the main thread instead of being run inside execute, as the library does.
 */
public class RequestCall {
    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    public <T> void execute(Callback<T> callback) {
        OkHttpUtils utils = OkHttpUtils.getInstance();
        utils.runOnMain(() -> callback.onBefore(request, 0));
        Call call = utils.getOkHttpClient().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                utils.runOnMain(() -> callback.onError(c, e, 0));
            }

            @Override
            public void onResponse(Call c, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        IOException e = new IOException("request failed, response's code is : " + r.code());
                        utils.runOnMain(() -> callback.onError(c, e, 0));
                        return;
                    }
                    T result = callback.parseNetworkResponse(r, 0);
                    utils.runOnMain(() -> callback.onResponse(result, 0));
                } catch (Exception e) {
                    utils.runOnMain(() -> callback.onError(c, e, 0));
                }
            }
        });
    }
}

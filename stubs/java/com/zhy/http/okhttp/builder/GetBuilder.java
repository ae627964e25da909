// Stand-in for the okhttputils library: a GET with the parameters in the query.
package com.zhy.http.okhttp.builder;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {
    @Override
    protected Request request() {
        HttpUrl.Builder target = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            target.addQueryParameter(e.getKey(), e.getValue());
        }
        return new Request.Builder().url(target.build()).tag(tag).get().build();
    }
}

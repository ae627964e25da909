package com.v2.clhttpclient.api.interfaces;

/**
 * Answer of an API call: the parsed model, or null when the request failed or gave no data.
 */
public interface CLCallback<T> {
    void onResponse(T t);
}

package com.v2.clhttpclient.api.interfaces;

/**
 * Every API object keeps its own configuration values (product_key, token, ...).
 */
public interface IBaseConfig {
    boolean setConfig(String key, String value);
}

package com.v2.clhttpclient.api.model;

/**
 * Answer model of a cloud API call; the SDK reads none of its fields itself.
 */
public class CloudRequestResult {
}
